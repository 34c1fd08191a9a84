/*
 * Shows a web link and an embed snippet in two titled sections. Each section has a wrapped
 * caption, a read-only text component and a Copy button. showPhotoLinks and showAlbumLinks fill
 * both sections and differ only in the localized captions. The Copy buttons place the current text
 * on the system clipboard through actionPerformed, which tells them apart by action command.
 * setEnabled is overridden to switch the inner controls together.
 */
package app.ui.album;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import app.browser.UrlOpener;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.TextContextMenu;
import app.ui.WrappedLabel;

public class ShareLinksPanel extends JPanel implements ActionListener
{
    private WrappedLabel urlField;
    private JTextField urlTextField;
    private JButton copyUrlButton;

    private WrappedLabel embedField;
    private JTextArea embedArea;
    private JButton copyEmbedButton;

    public ShareLinksPanel()
    {
        buildLayout();
    }

    private void buildLayout()
    {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(this.createUrlPanel());
        this.add(Box.createVerticalStrut(10)); 
        this.add(this.createEmbedPanel());
    }

    public JPanel createUrlPanel()
    {
        // Capping the maximum height at the preferred height stops the vertical BoxLayout from
        // stretching this section; the width can still grow.
        JPanel p = new JPanel()
            {
                public Dimension getMaximumSize() 
                {   
                    return new Dimension(super.getMaximumSize().width,  
                                         super.getPreferredSize().height); 
                }
            };
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBorder(BorderFactory.createTitledBorder(Localizer.getInstance().getString("webspace.url_title")));

        this.urlField 
            = new WrappedLabel("", 256);
        this.urlField.setFont(Fonts.dialogPlain10);
        this.urlField.setAlignmentX(Component.LEFT_ALIGNMENT);
        p.add(this.urlField);
        
        p.add(Box.createVerticalStrut(5));

        JPanel l = new JPanel();
        l.setLayout(new BoxLayout(l, BoxLayout.X_AXIS));
        l.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The URL field has a fixed preferred width of 256 pixels and the UI's usual height. Its
        // maximum equals its preferred size, so the row layout never widens it.
        this.urlTextField = new JTextField()
            {
                public Dimension getPreferredSize() 
                {
                    return new Dimension(256, super.getPreferredSize().height);
                }
                public Dimension getMaximumSize() 
                {
                    return this.getPreferredSize();
                }
            };
        // The context menu object is attached to the field when built; no reference to it is kept
        // here.
        new TextContextMenu(this.urlTextField);
        // The field cannot be edited, but its text can still be selected and copied.
        this.urlTextField.setEditable(false);
        this.urlTextField.setAlignmentY(Component.TOP_ALIGNMENT);
        l.add(this.urlTextField);
        l.add(Box.createHorizontalStrut(10));

        this.copyUrlButton 
            = new JButton(Localizer.getInstance().getString("koffeeware.copy"));
        this.copyUrlButton.setAlignmentY(Component.TOP_ALIGNMENT);
        this.copyUrlButton.setActionCommand("url");
        this.copyUrlButton.addActionListener(this);
        l.add(this.copyUrlButton);
        p.add(l);

        return p;
    }            

    public JPanel createEmbedPanel()
    {
        JPanel p = new JPanel()
            {
                public Dimension getMaximumSize() 
                {   
                    return new Dimension(super.getMaximumSize().width,  
                                         super.getPreferredSize().height); 
                }
            };
        p.setBorder(BorderFactory.createTitledBorder(Localizer.getInstance().getString("webspace.embed_title")));
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
                   
        this.embedField 
            = new WrappedLabel("", 256); 
        this.embedField.setFont(Fonts.dialogPlain10);
        this.embedField.setAlignmentX(Component.LEFT_ALIGNMENT);
        p.add(this.embedField);
        
        p.add(Box.createVerticalStrut(5));

        JPanel l = new JPanel();
        l.setLayout(new BoxLayout(l, BoxLayout.X_AXIS));
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The embed area is fixed at 256x64 pixels in both preferred and maximum size. The scroll
        // pane around it shows the overflow.
        this.embedArea = new JTextArea()
            {
                public Dimension getPreferredSize() 
                {
                    return new Dimension(256, 64);
                }
                public Dimension getMaximumSize() 
                {
                    return this.getPreferredSize();
                }
            };
        new TextContextMenu(this.embedArea);
        // A small monospaced font with word wrapping keeps long markup readable inside the narrow
        // area.
        this.embedArea.setFont(new Font("Monospaced", Font.PLAIN, 10));
        this.embedArea.setWrapStyleWord(true);
        this.embedArea.setLineWrap(true);
        this.embedArea.setEditable(false);
        this.embedArea.setAlignmentY(Component.TOP_ALIGNMENT);
        // The vertical scrollbar is always shown and the horizontal one never, since the text
        // wraps.
        l.add
            (new JScrollPane
                (this.embedArea, 
                 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        l.add(Box.createHorizontalStrut(10));
        this.copyEmbedButton 
            = new JButton(Localizer.getInstance().getString("koffeeware.copy"));
        this.copyEmbedButton.setAlignmentY(Component.TOP_ALIGNMENT);
        this.copyEmbedButton.setActionCommand("embed");
        this.copyEmbedButton.addActionListener(this);
        l.add(this.copyEmbedButton);
        p.add(l);

        return p;
    }

    /**
     * Fills both sections for a single photo. Any earlier text in the fields is replaced.
     */
    public void showPhotoLinks(String url, String embed)
    {
        this.urlField.setText(Localizer.getInstance().getString("webspace.photo_url_text"));
        this.embedField.setText(Localizer.getInstance().getString("webspace.photo_embed_text"));
        this.urlTextField.setText(url);
        this.embedArea.setText(embed);
    }

    public void showAlbumLinks(String url, String embed)
    {
        this.urlField.setText(Localizer.getInstance().getString("webspace.album_url_text"));
        this.embedField.setText(Localizer.getInstance().getString("webspace.album_embed_text"));
        this.urlTextField.setText(url);
        this.embedArea.setText(embed);
    }

    public void actionPerformed(ActionEvent ae)
    {
        String cmd = ae.getActionCommand();
        if ("url".equals(cmd))
        {
            // Copies whatever the field holds at the time of the click. A null owner means no
            // notice is received when the clipboard content is later replaced.
            StringSelection clipboardContent = new StringSelection(this.urlTextField.getText());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(clipboardContent, null);
        }
        else if ("embed".equals(cmd))
        {
            StringSelection clipboardContent = new StringSelection(this.embedArea.getText());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(clipboardContent, null);
        }
        else if ("view".equals(cmd))
        {
            UrlOpener.open(this.urlTextField.getText());
        }
    }


    /**
     * Overrides JPanel's setEnabled to switch the two copy buttons and the two text components
     * together. super is not called, so the panel's own enabled flag is left unchanged.
     */
    public void setEnabled(boolean en)
    {
        this.copyUrlButton.setEnabled(en);
        this.copyEmbedButton.setEnabled(en);
        this.urlTextField.setEnabled(en);
        this.embedArea.setEnabled(en);
    }    
}
