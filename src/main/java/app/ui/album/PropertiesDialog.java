/*
 * Shows a dialog with the share URL and embed code for either an album or a photo. Callers get one
 * from a static create method. The dialog is parented modally to the host when the host's
 * component is a JFrame, and has no owner otherwise. The fields of the links panel are filled, and
 * then finishShowing sets the close handling, packs, centres and adds the window listener. create
 * does not make the dialog visible, so showing it is left to the caller. Close and the frame's
 * close box both only dispose.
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
import javax.swing.JFrame;
import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.core.PhotoItem;
import app.core.Product;
import app.i18n.Localizer;
import app.support.SwingUtils;

public class PropertiesDialog extends JDialog 
    implements WindowListener, ActionListener
{   
    private JButton closeButton;    
    private ShareLinksPanel infoPanel;

    /**
     * Builds and fills a dialog for an album, using its URL and thumbnail HTML, with the album
     * name in the title.
     */
    public static PropertiesDialog create
        (ViewHost c, Product album)
    {
        PropertiesDialog dlg = null;
        // Only a JFrame can act as owner here. Any other host component gives an ownerless,
        // non-modal dialog.
        if (c.getComponent() instanceof JFrame)
        { 
            dlg = new PropertiesDialog
                ((JFrame)c.getComponent()); 
        }
        else
        { 
            dlg = new PropertiesDialog(); 
        }
        dlg.populateAlbum(album);
        return dlg;
    }

    public static PropertiesDialog create
        (ViewHost appc, PhotoItem photo)
    {
        PropertiesDialog dlg = null;
        if (appc.getComponent() instanceof JFrame)
        { 
            dlg = new PropertiesDialog
                ((JFrame)appc.getComponent()); 
        }
        else
        { 
            dlg = new PropertiesDialog(); 
        }
        dlg.populatePhoto(photo);
        return dlg;
    }

    /**
     * Modal, so input to the owner frame is blocked while the dialog is shown.
     */
    private PropertiesDialog(JFrame jf)
    {
        super(jf, true); // modal
        this.buildUi();
    }

    /**
     * The no-argument JDialog constructor gives a dialog with no owner and no modality.
     */
    private PropertiesDialog()
    {
        this.buildUi();
    }

    /**
     * buildUi must already have run, since infoPanel is filled here. Both private constructors
     * make sure of that.
     */
    private void populateAlbum(Product album)
    {
        this.infoPanel.showAlbumLinks
            (album.getInfo().getAlbumUrl(), album.getInfo().getThumbnailHtml());
        this.setTitle
            (new StringBuffer()
             .append(ProductInfo.getProduct())
             .append(" - ")
             .append(album.getInfo().getName())
             .toString());
        this.finishShowing();
    }
    
    /**
     * Photo dialogs use the photo's name as the whole title, without the product prefix that album
     * dialogs get.
     */
    private void populatePhoto(PhotoItem photo)
    {
        this.infoPanel.showPhotoLinks(photo.getUrl(), photo.getHtml());
        this.setTitle(photo.getName());
        this.finishShowing();
    }
    
    /**
     * Runs after the text is filled in, so pack sizes the dialog to the actual links before it is
     * centred on the screen.
     */
    private void finishShowing()
    {
        // The close box is handled by windowClosing instead of the default action.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);    
        this.pack();
        SwingUtils.centerWindow(this);
        this.addWindowListener(this);    
    }
    
    private void buildUi()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        this.infoPanel = new ShareLinksPanel();
        this.infoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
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
      
        // Enter activates Close.
        this.getRootPane().setDefaultButton(this.closeButton);
        this.getContentPane().add(mainPanel);
        this.setResizable(false);
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * Nothing needs saving in this dialog, so closing only disposes it.
     */
    public void windowClosing(WindowEvent e) { this.dispose(); }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}

    public void actionPerformed(ActionEvent ae)
    {   
        String cmd = ae.getActionCommand();
        if ("close".equals(cmd))
        {
            this.dispose();
        }
    }
}
