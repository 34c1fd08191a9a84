package app.support;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Images from the class path, by absolute resource path ("/dir/name.png").
 * An image that isn't there is a blank placeholder drawn in code.
 */
public class IconLoader {
	private static final int PLACEHOLDER_SIZE = 24;

	private static IconLoader instance = null;

	public static synchronized IconLoader getInstance() {
		if (instance == null) {
			instance = new IconLoader();
		}
		return instance;
	}

	private IconLoader() {
	}

	public Icon loadIcon(String path) {
		URL url = IconLoader.class.getResource(path);
		if (url != null) {
			return new ImageIcon(url);
		}
		return new ImageIcon(placeholder());
	}

	/**
	 * Copies the resource to a temporary file (a blank PNG if the resource is
	 * missing) and returns that file; null if it can't be written.
	 */
	public File getFile(String path) {
		try {
			String name = path.substring(path.lastIndexOf('/') + 1);
			int dot = name.lastIndexOf('.');
			String suffix = dot >= 0 ? name.substring(dot) : ".tmp";
			File file = File.createTempFile("resource", suffix);
			file.deleteOnExit();
			InputStream in = IconLoader.class.getResourceAsStream(path);
			if (in == null) {
				ImageIO.write(placeholder(), "png", file);
				return file;
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	private BufferedImage placeholder() {
		return new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BufferedImage.TYPE_INT_ARGB);
	}
}
