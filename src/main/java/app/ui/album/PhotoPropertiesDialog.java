/*
 * Shows a modal dialog with a single photo's properties, using a PhotoInfoPanel. The dialog also
 * moves between photos when the panel calls back through PhotoNavigationListener. It keeps the
 * current photo and its index together: next and previous ask the photo's web space for a
 * neighbour, and onInfoChanged reloads whatever photo is now at the stored index. Every newly
 * shown photo is queued for the timeline and handed to the panel. Closing by button or by the
 * window frame saves the panel's changes before disposing.
 */
package app.ui.album;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.core.PhotoItem;
import app.i18n.Localizer;
import app.support.SwingUtils;

public class PhotoPropertiesDialog extends JDialog 
    implements PhotoNavigationListener, WindowListener, ActionListener
{   
    private ViewHost owner;
    
    /**
     * The current photo can become null after navigation. Once it is null, next, previous and
     * onInfoChanged do nothing.
     */
    private PhotoItem photo; // current photo
    /**
     * Position of the current photo inside its web space. onInfoChanged uses it to find the photo
     * again after the list changes.
     */
    private int currentIndex;

    private JButton closeButton;
    
    private PhotoInfoPanel infoPanel;

    public PhotoPropertiesDialog(ViewHost owner, PhotoItem photo)
    {
        super(owner.getFrame(), true); // modal
        this.setTitle
            (new StringBuffer()
             .append(ProductInfo.getProduct())
             .append(" - ")
             .append(Localizer.getInstance().getString("cmenu.photo_properties"))
             .toString());
        this.owner = owner;
        this.buildUi();
        // The frame's close box does nothing by itself; windowClosing saves and disposes instead,
        // so changes are not lost.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);    
        // The photo is set before pack, so the dialog is sized for real content and then centred
        // on the owner frame.
        this.setPhoto(photo); // also sets photo index's
        this.pack();      
        SwingUtils.centerWindowOn(this, owner.getFrame());
        this.addWindowListener(this);    
    }

    private void buildUi()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        // The panel gets this dialog as its navigation listener, which is how next, previous and
        // onInfoChanged are reached.
        this.infoPanel = new PhotoInfoPanel(this.owner, this);
        this.infoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        mainPanel.add(this.infoPanel);

        mainPanel.add(Box.createVerticalStrut(10));

        this.closeButton = new JButton(Localizer.getInstance().getString("koffeeware.close"));
        this.closeButton.setActionCommand("close");
        this.closeButton.addActionListener(this);

        JPanel closePanel = new JPanel();
        closePanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        closePanel.setLayout(new BoxLayout(closePanel, BoxLayout.X_AXIS));
        closePanel.add(Box.createHorizontalGlue());
        closePanel.add(this.closeButton);
        closePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        mainPanel.add(closePanel);
      
        // Enter activates Close, which saves changes as well.
        this.getRootPane().setDefaultButton(this.closeButton);

        this.getContentPane().add(mainPanel);
        this.setResizable(false);
        this.setTitle
            (new StringBuffer()
             .append(ProductInfo.getProduct())
             .append(" - ")
             .append(Localizer.getInstance().getString("cmenu.photo_properties"))
             .toString());
    }

    /**
     * The photo must not be null, because its index is read right away.
     */
    public void setPhoto(PhotoItem photo)
    {   
        this.photo = photo;
        this.currentIndex = photo.getIndex();
        this.infoPanel.setPhoto(photo);
    }

    /**
     * Reloads the photo at the stored position after the info has changed. If the index has run
     * past the end, it goes back to 0. For example, with 5 photos and index 5 it shows photo 0. If
     * the web space returns no photo, the panel is cleared.
     */
    public void onInfoChanged()
    {
        if (this.photo != null)
        {
            if (this.currentIndex >= this.photo.getWebspace().getPhotoCount())
            {
                this.currentIndex = 0;
            }

            this.photo = this.photo.getWebspace().getPhoto(this.currentIndex);
            if (this.photo != null)
            {
                this.currentIndex = this.photo.getIndex();
                this.photo.queueAddToTimeline();
                this.infoPanel.setPhoto(this.photo);
            }
            else
            {
                this.infoPanel.setPhoto(null);
            }
        }
    }

    /**
     * Moves to the photo after the current one in its web space. If there is none, the panel is
     * cleared and the stored index keeps its old value.
     */
    public void next()
    {   
        if (this.photo != null)
        {
            this.photo = this.photo.getWebspace().nextPhoto(this.photo);
            if (this.photo != null)
            {
                this.currentIndex = this.photo.getIndex();
                this.photo.queueAddToTimeline();
                this.infoPanel.setPhoto(this.photo);
            }
            else
            {
                this.infoPanel.setPhoto(null);
            }
        }
    }

    /**
     * Same as next, but moving to the previous photo.
     */
    public void previous()
    {
        if (this.photo != null)
        {
            this.photo = this.photo.getWebspace().previousPhoto(this.photo);
            if (this.photo != null)
            {
                this.currentIndex = this.photo.getIndex();
                this.photo.queueAddToTimeline();
                this.infoPanel.setPhoto(this.photo);
            }
            else
            {
                this.infoPanel.setPhoto(null);
            }
        }
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * Saves before disposing, the same as the Close button.
     */
    public void windowClosing(WindowEvent e) 
    { 
        this.infoPanel.saveChanges();
        this.dispose(); 
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    
    public void actionPerformed(ActionEvent ae)
    {   
        String cmd = ae.getActionCommand();
        if ("close".equals(cmd))
        {
            this.infoPanel.saveChanges();
            this.dispose();
        }
    }
}
