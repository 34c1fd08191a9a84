/*
 * Modal dialog that collects free text and posts it as a comment to the given Collection, using
 * the host's preferences. Cancel, the window close box and Add all end by disposing the dialog;
 * only Add with non-empty text posts. Its Swing layout is built once in the constructor, and
 * button clicks and window events route back to this dialog as listener.
 */
package app.ui.thumbs;

import java.awt.BorderLayout;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.core.Collection;
import app.i18n.Localizer;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.TextContextMenu;

public class AddBlogDialog extends JDialog implements ActionListener, WindowListener {
    private ViewHost owner;
    private Collection store;
    private JTextArea textArea;
    private JButton addButton;
    private JButton cancelButton;

    public AddBlogDialog( ViewHost owner, Collection store ) {
        // Modal on the host's frame, so the caller's show call blocks until the dialog is
        // disposed.
        super( owner.getFrame(), true );
        this.owner = owner;
        this.store = store;
        buildUi();
        // The close box is handled by windowClosing, so every way of closing goes through dispose.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        addWindowListener( this );
        // Makes Add the root pane's default button.
        this.getRootPane().setDefaultButton( addButton );
        setResizable( false );
    }

    private void buildUi() {
        setTitle( ProductInfo.getProduct()
                + " - "
                + Localizer.getInstance().getString( "blogview.add_title" ) );
        JPanel panel = new JPanel();
        BorderLayout lm = new BorderLayout();
        lm.setVgap( 10 );
        panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        panel.setLayout( lm );
        // Five rows by forty columns sets the preferred size that pack uses; word wrapping with no
        // horizontal scrollbar keeps long text inside the fixed width.
        textArea = new JTextArea( 5, 40 );
        new TextContextMenu(textArea);
        textArea.setLineWrap( true );
        textArea.setWrapStyleWord( true );
        JScrollPane scroll = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        scroll.setViewportView( textArea );
        panel.add( scroll, BorderLayout.CENTER );
        JPanel ctrlPanel = new JPanel();
        ctrlPanel.setLayout( new BoxLayout ( ctrlPanel, BoxLayout.X_AXIS ) );
        // The leading glue pushes the buttons to the right edge, with Cancel left of Add and a 10
        // pixel gap between them.
        ctrlPanel.add( Box.createHorizontalGlue() );
        cancelButton = SwingUtils.createButton(
                Localizer.getInstance().getString( "koffeeware.cancel" ),
                IconCache.getInstance().getIcon( "cancel", 24 ) );
        cancelButton.setActionCommand( "cancel" );
        cancelButton.addActionListener( this );
        ctrlPanel.add( cancelButton );
        ctrlPanel.add( Box.createHorizontalStrut( 10 ) );
        addButton = SwingUtils.createButton(
                Localizer.getInstance().getString( "blogview.add_button" ),
                IconCache.getInstance().getIcon( "check", 24 ) );
        addButton.setActionCommand( "ok" );
        addButton.addActionListener( this );
        ctrlPanel.add( addButton );
        panel.add( ctrlPanel, BorderLayout.SOUTH );
        this.getContentPane().add( panel );
        // Packing must come before centering, since centering needs the final window size.
        this.pack();
        SwingUtils.centerWindow( this );
    }

    public void actionPerformed( ActionEvent e ) {
        String cmd = e.getActionCommand();
        if ("cancel".equals( cmd )) {
            this.dispose();
        }
        else if ("ok".equals( cmd )) {
            String text = textArea.getText();
            // Only a zero-length text is skipped, so text of only spaces or newlines is still
            // posted.
            if (text.length() > 0) {
                store.postComment(owner.getPreferences(), text );
            }
            // The dialog closes after Add even when nothing was posted.
            this.dispose();
        }
    }

    public void windowActivated( WindowEvent e ) {
    }

    public void windowClosed( WindowEvent e ) {
    }

    public void windowClosing( WindowEvent e ) {
        this.dispose();
    }

    public void windowDeactivated( WindowEvent e ) {
    }

    public void windowDeiconified( WindowEvent e ) {
    }

    public void windowIconified( WindowEvent e ) {
    }

    public void windowOpened( WindowEvent e ) {
    }
}
