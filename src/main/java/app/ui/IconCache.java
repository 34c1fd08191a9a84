package app.ui;

import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Loads the icons of the current skin from the class path and keeps them, so
 * that each one is read once. Icons are looked up under a prefix (the skin
 * folder, e.g. "/skins/koffeephoto/"); an icon that has no file there is a
 * blank, transparent placeholder of the asked size.
 */
public class IconCache
{
    private static IconCache instance;

    public static synchronized IconCache getInstance()
    {
        if (instance == null)
            instance = new IconCache();
        return instance;
    }

    /** The size of the placeholder for a file name that tells no size. */
    private static final int PLAIN_SIZE = 16;

    private String prefix = "/";
    private Hashtable icons = new Hashtable();

    private IconCache()
    {
    }

    /**
     * Sets the class path folder that the icons are read from.
     */
    public synchronized void setPrefix(String prefix)
    {
        this.prefix = prefix;
        icons.clear();
    }

    /**
     * Returns the icon <code>name</code> in the given size, read from the
     * file <code>&lt;prefix&gt;&lt;name&gt;&lt;size&gt;.png</code>.
     */
    public ImageIcon getIcon(String name, int size)
    {
        return load(name + size + ".png", size);
    }

    /**
     * Returns the icon read from the file <code>&lt;prefix&gt;fileName</code>.
     */
    public ImageIcon getIcon(String fileName)
    {
        return load(fileName, sizeOf(fileName));
    }

    private synchronized ImageIcon load(String fileName, int size)
    {
        String path = prefix + fileName;
        ImageIcon icon = (ImageIcon) icons.get(path);
        if (icon != null)
            return icon;

        URL url = IconCache.class.getResource(path);
        if (url != null)
        {
            icon = new ImageIcon(url);
            if (icon.getImageLoadStatus() != MediaTracker.COMPLETE || icon.getIconWidth() <= 0)
                icon = null;
        }
        if (icon == null)
            icon = new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));

        icons.put(path, icon);
        return icon;
    }

    /**
     * The size that a file name tells by the digits that end its base name
     * ("emptyicon24.gif" is 24), else the plain size.
     */
    private static int sizeOf(String fileName)
    {
        int end = fileName.lastIndexOf('.');
        if (end < 0)
            end = fileName.length();
        int start = end;
        while (start > 0 && Character.isDigit(fileName.charAt(start - 1)))
            start--;
        if (start < end && end - start <= 3)
        {
            int size = Integer.parseInt(fileName.substring(start, end));
            if (size > 0)
                return size;
        }
        return PLAIN_SIZE;
    }
}
