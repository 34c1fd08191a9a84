package app.ui.about;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.browser.UrlOpener;
import app.i18n.Localizer;
import app.support.SwingUtils;
import app.ui.Fonts;
import app.ui.LinkLabel;
import app.ui.WrappedLabel;

/**
 * {@code AboutDialog} displays information about the product.  
 * <ul>
 * <li>Product content, version and copyright</li>
 * <li>Product external website link</li>
 * <li>General product credits and acknowledgements</li>
 * </ul>
 */

public class AboutDialog extends JDialog implements ActionListener, WindowListener {
    /** Defines the dialog's contents. */
    private AboutInfo info;

    /** The content and about panel row. */
    private JPanel topPanel;

    /* The buttons at the bottom of the panel. */
    private JPanel buttonPanel;

    /**
     * Creates a new <code>AboutDialog</code> instance.
     *
     * @param parent {@code Frame} owning the dialog.
     * @param info {@code AboutInfo} instance defining the 
     * dialog's contents.
     */
    public AboutDialog(Frame parent, AboutInfo info) {
        super(parent, true); // Modal

        this.info = info;
        
        buildLayout();

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        setResizable(false);
    }

    /**
     * Displays the elements of the dialog in two distinct 
     * rows:
     * <ol><li>Top consisting of the product main content visualisation 
     * and the about panel;</li>
     * <li>Bottom consisting of a button;</li></ol>
     */

    private void buildLayout() {
        // Root container.

        JPanel box = new JPanel();
        BorderLayout layout = new BorderLayout();

        box.setLayout(layout);
        box.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        layout.setVgap(10);

        buildTopRow();
        box.add(topPanel, BorderLayout.CENTER);

        buildButtons();
        box.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(box);
        setTitle(info.getTitle());
    }

    /**
     * Builds the side panel containing the version, copyright, 
     * product link and acknowledgements.
     */

    private JPanel buildAboutPanel() {
        // Some of the about properties come from localisation values.

        JPanel top = new JPanel() {
            public void paintComponent(Graphics g) {
                g.setColor(Color.white);
                g.fillRect(0, 0, getWidth(), getHeight());

                g.setColor(Color.gray);
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        };

        top.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        top.setAlignmentY(TOP_ALIGNMENT);
        top.setBackground(Color.white);
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));

        // Product name and version.

        String version = Localizer.getInstance().getString("about.version");
        version = version.replaceAll("%VERSION%", info.getVersion());

        WrappedLabel versionLabel = new WrappedLabel(version, 320);

        versionLabel.setFont(Fonts.dialogBold14);
        versionLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        top.add(versionLabel);

        // Copyright.

        WrappedLabel copyrightLabel = new WrappedLabel("(c) Example Software 2005-2008", 320);

        copyrightLabel.setFont(Fonts.dialogPlain10);
        copyrightLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        top.add(copyrightLabel);

        top.add(Box.createVerticalStrut(16));

        // Product link.

        LinkLabel link = new LinkLabel(info.getLinkText(), this, info.getUrl());

        link.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        top.add(link);

        top.add(Box.createVerticalStrut(40));

        // Acknowledgements.

        top.add(Box.createVerticalGlue());

        WrappedLabel label = new WrappedLabel(Localizer.getInstance().getString("about.acknowledgements"), 320);

        label.setFont(Fonts.dialogBold12);
        label.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        top.add(label);

        top.add(Box.createVerticalStrut(5));

        top.add(createLinkRow("JLayer by JavaZoom", "http://www.javazoom.net"));
        top.add(createLinkRow("JRegistryKey by BEC Technologies, Inc.", "http://sourceforge.net/projects/jregistrykey"));
        top.add(createLinkRow("JCalendar by Alex Sample", "http://www.alex-sample.example"));
        top.add(createLinkRow("EXIF metadata extractor by Sam Example", "http://www.sam-example.example/code/exif/"));
        top.add(createLinkRow("Sanselan by Chris Placeholder", "http://www.chris-placeholder.example/sanselan/"));

        return(top);
    }

    /**
     * Creates a row holding the product icon followed by a link label.
     */
    private JPanel createLinkRow(String text, String link) {
        JPanel row = new JPanel() {
            public Dimension getMaximumSize() {
                return(getPreferredSize());
            }
        };

        row.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        row.setOpaque(false);
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));

        JLabel icon = new JLabel(info.getIcon());

        row.add(icon);
        row.add(Box.createHorizontalStrut(10));

        LinkLabel label = new LinkLabel(text, this, link);

        label.setFont(Fonts.dialogPlain10);
        row.add(label);

        return(row);
    }

    /**
     * Builds the bottom row holding the close button.
     */

    private void buildButtons() {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        buttonPanel.add(Box.createHorizontalGlue());
        JButton button;

        button = SwingUtils.createButton(info.getButtonText(), info.getButtonIcon());
        button.addActionListener(this);
        button.setActionCommand("close");
        buttonPanel.add(button);
    }
    
    /**
     * Places the product content and the about panel into the top row.
     */

    private void buildTopRow() {
        topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

        JComponent comp = info.getContent();
        comp.setAlignmentY(TOP_ALIGNMENT);

        topPanel.add(comp);
        topPanel.add(Box.createHorizontalStrut(10));
        topPanel.add(buildAboutPanel());
    }

    public void actionPerformed(ActionEvent ae) {
        String act = ae.getActionCommand();
        
        if ("close".equals(act)) {
            dispose();
        } else {
            UrlOpener.open(act);
        }
    }

   // Window listeners.

    public void windowOpened(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}

    public void windowClosing(WindowEvent we) {
        dispose();
    }
}
