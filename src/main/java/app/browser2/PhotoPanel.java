package app.browser2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.core.PhotoItem;
import app.core.PhotoListener;
import app.image.scaling.ImageLoadListener;
import app.image.scaling.ImageRequest;
import app.ui.Fonts;

/**
 * A picture frame where the rendered picture will be displayed.  The view
 * frame handles rendering, scaling, and layout during events such as window
 * resizes for a single photo.
 *
 */
public class PhotoPanel extends JComponent implements PhotoListener, ImageLoadListener, AncestorListener, HighlightListener
{
    /** The photo to be displayed in this frame. */
    private PhotoItem photo;

    /** Width of the viewing area. */
    private int boundWidth;

    /** Height of the viewing area. */
    private int boundHeight;

    /** The scaled width to draw the photo. */
    private int drawWidth;

    /** The scaled height to draw the photo. */
    private int drawHeight;

    /** Set true to show a border around the photo. */
    private boolean borderShown = false;

    /** Set true while the mouse is hovered over the panel. */
    private boolean hovered = false;

    /** Set true while the panel is selected. */
    private boolean selected = false;

    /** Set true to show the caption text underneath the photo. */
    private boolean captionShown = true;

    /** Load request for loading during shrinking. */
    private ImageRequest loadRequest;

    /** Size object for returning size queries. */
    private Dimension size;

    /** Background gradient. */
    private GradientPaint backgroundPaint;

    private static final Color[] shadeColors = new Color[] { new Color(224, 224, 224),
        new Color(192, 192, 192), new Color(160, 160, 160), new Color(128, 128, 128) };

    private Font labelFont = Fonts.dialogPlain10;

    /** Reference to the main UI window. */
    private ViewHost viewContext;

    //-----------------------------------------------------------------------
    /**
     * Constructor, creates the photo scaled to suit the specified dimensions.
     */
    public PhotoPanel(ViewHost viewContext, PhotoItem photo, int width, int height)
    {
        this.viewContext = viewContext;

        // Save embedded item
        this.photo = photo;

        // Save bounding window dimensions
        boundWidth = width;
        boundHeight = height;

        // Calculate scaled dimensions, i.e. size we will draw at
        drawWidth = boundWidth;
        drawHeight = boundHeight;
        int w = photo.getWidth();
        int h = photo.getHeight();
        if (w > 0 && h > 0)
        {
            double scale = Math.min((double) drawWidth / w, (double) drawHeight / h);
            drawWidth = (int) (w * scale);
            drawHeight = (int) (h * scale);
        }

        // Update size
        updateSize();

        // Make opaque
        setOpaque(true);

        // Register for ancestor events
        addAncestorListener(this);

        // Register for photo events
        photo.addListener(this);
    }

    //-----------------------------------------------------------------------
    /**
     * Sets which photo is to be drawn.
     */
    public void setPhoto(PhotoItem photo)
    {
        // Clear listener for old photo
        if (this.photo != null)
            this.photo.removeListener(this);

        this.photo = photo;

        // Calculate scaled dimensions, i.e. size we will draw at
        drawWidth = boundWidth;
        drawHeight = boundHeight;
        int w = photo.getWidth();
        int h = photo.getHeight();
        if (w > 0 && h > 0)
        {
            double scale = Math.min((double) drawWidth / w, (double) drawHeight / h);
            drawWidth = (int) (w * scale);
            drawHeight = (int) (h * scale);
        }

        // Remove any existing listener
        if (loadRequest != null)
        {
            loadRequest.removeListener(this);
            loadRequest = null;
        }

        // Update size
        updateSize();

        // Register for photo events
        photo.addListener(this);

        // Update
        repaint();
    }

    //-----------------------------------------------------------------------
    /**
     * Updates the scaled size of the image to fit the specified size.  The
     * scaled size will be adjusted until it will be fully contained within
     * the specified bounds.
     */
    public void setBoundSize(int width, int height)
    {
        // Calculate scaled dimensions, i.e. size we will draw at
        drawWidth = width;
        drawHeight = height;

        try
        {
            int w = photo.getWidth();
            int h = photo.getHeight();
            if (w > 0 && h > 0)
            {
                double scale = Math.min((double) drawWidth / w, (double) drawHeight / h);
                drawWidth = (int) (w * scale);
                drawHeight = (int) (h * scale);
            }
        }
        catch (Exception e)
        {
            // Ignore, keep the unscaled size
        }

        boundWidth = width;
        boundHeight = height;

        updateSize();

        if (loadRequest != null)
        {
            loadRequest.removeListener(this);
            loadRequest = null;
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Updates the size based on current parameters.
     */
    private void updateSize()
    {
        // Update size
        size = new Dimension(Math.max(boundWidth, boundHeight) + 24,
            Math.max(boundWidth, boundHeight) + 44);

        backgroundPaint = new GradientPaint(0F, 0F, Color.lightGray, size.width,
            size.height, Color.white);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    //-----------------------------------------------------------------------
    /**
     * Returns the photo item being displayed.
     */
    public PhotoItem getPhoto()
    {
        return photo;
    }

    //-----------------------------------------------------------------------
    /**
     * Sets the hovered state of the photo.
     *
     * @param   hovered     set true if the panel is hovered
     */
    public void setHovered(boolean hovered)
    {
        if (hovered != this.hovered)
        {
            this.hovered = hovered;
            repaint();
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Overrides default paint method to paint the image.
     */
    public void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();

        // Get the image for drawing
        BufferedImage image = null;
        File f = photo.getThumbnailFile();
        if (f != null)
            image = viewContext.getImageLoader().loadImage(f, boundWidth, boundHeight);

        BubblePainter.paintBubble(g, image, photo.getName(), w, h, drawWidth,
            drawHeight, borderShown, hovered, selected, captionShown, this);
    }

    //-----------------------------------------------------------------------
    /**
     * An image load request was completed.
     *
     * @param   request     image request that was completed
     */
    public void onImageReady(ImageRequest request)
    {
        repaint();
    }

    //-----------------------------------------------------------------------
    /**
     * Added to component tree, add photo as a listener.
     *
     * @param   event   the ancestor event
     */
    public void ancestorAdded(AncestorEvent event)
    {
        if (photo != null)
        {
            // Register the for photo event
            photo.addListener(this);

            // Resize according to photo
            resizeTo(photo.getWidth(), photo.getHeight());
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Panel was moved in the component tree.
     *
     * @param   event   the ancestor event
     */
    public void ancestorMoved(AncestorEvent event)
    {
    }

    //-----------------------------------------------------------------------
    /**
     * Removed from component tree, remove photo as a listener.
     *
     * @param   event   the ancestor event
     */
    public void ancestorRemoved(AncestorEvent event)
    {
        if (photo != null)
            photo.removeListener(this);

        if (loadRequest != null)
        {
            loadRequest.removeListener(this);
            loadRequest = null;
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Resizes this panel to the specified dimension.
     *
     * @param   w   the image width
     * @param   h   the image height
     */
    private void resizeTo(int w, int h)
    {
        if (w > 0 && h > 0)
        {
            double s = Math.min((double) boundWidth / w, (double) boundHeight / h);
            int newDrawWidth = (int) (w * s);
            int newDrawHeight = (int) (h * s);

            if (newDrawWidth != drawWidth || newDrawHeight != drawHeight)
            {
                drawWidth = newDrawWidth;
                drawHeight = newDrawHeight;

                updateSize();

                // Notify the owner that the image size has changed.
                JPanel p = (JPanel) getParent();
                if (p != null)
                    p.revalidate();
            }
        }
    }

    //-----------------------------------------------------------------------
    /**
     * A photo was changed.
     *
     * @param   photo       the photo that was changed
     * @param   eventType   the type of the change
     */
    public void photoChanged(PhotoItem photo, int eventType)
    {
        if (eventType == 2)
        {
            // Resize according to photo dimensions
            resizeTo(photo.getWidth(), photo.getHeight());
            repaint();
        }
        else if (eventType == 5)
        {
            // Repaint
            repaint();
        }
    }

    /**
     * Set the selection status of the view panel.
     */
    public void setSelected(boolean selected)
    {
        if (selected != this.selected)
        {
            this.selected = selected;
            repaint();
        }
    }
}
