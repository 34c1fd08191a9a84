/*
 * A label shows a file's image above a caption, loaded at the requested size through an
 * ImageLoadTask. The constructor sets the icon at once if the task already returns an image;
 * otherwise onImageReady sets it when the request completes. The label stops listening to the
 * request when it is removed from its ancestor hierarchy.
 */
package app.browser2;

import java.awt.Image;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.ui.Fonts;
import app.image.scaling.ImageLoadListener;
import app.image.scaling.ImageRequest;
import app.image.scaling.ImageLoadTask;

/**
 * Implements a photo thumbnail with a caption below it
 */
public class ThumbnailLabel extends JLabel implements ImageLoadListener, AncestorListener {
    private File file;
    private ImageRequest imageLoader;
    private int requestedWidth;
    private int requestedHeight;
    private int width;
    private int height;

    public ThumbnailLabel(File f, String caption, int width, int height) {
        super(caption);
        this.file = f;
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.width = width;
        this.height = height;
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setVerticalTextPosition(JLabel.BOTTOM);
        setHorizontalTextPosition(JLabel.CENTER);
        setFont(Fonts.dialogPlain10);
        // The listener is registered before the first getImage call; a null result here leaves the
        // label without an icon until onImageReady delivers one.
        imageLoader = new ImageLoadTask(f, width, height);
        imageLoader.addListener(this);
        Image img = imageLoader.getImage();
        if (img != null) {
            setIcon(new ImageIcon(img));
        }
        addAncestorListener(this);
    }

    public void onImageReady(ImageRequest request) {
        Image img = request.getImage();
        // A null image leaves the current icon, if any, unchanged.
        if (img != null) {
            setIcon(new ImageIcon(img));
        }
    }

    public void ancestorAdded(AncestorEvent evt) {
    }

    public void ancestorMoved(AncestorEvent evt) {
    }

    public void ancestorRemoved(AncestorEvent evt) {
        // After removal the label gets no more load callbacks; ancestorAdded does not register it
        // again.
        imageLoader.removeListener(this);
    }
}
