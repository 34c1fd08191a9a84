/*
 * Shows who is subscribed to an album and who it was sent to, as two scrollable vertical lists of
 * labels under bold headings. setAlbum stores the product and rebuilds both lists at once through
 * refreshLists. Each rebuild empties a list, fills it from the product's enumerations, and
 * revalidates it. A placeholder label is shown when a list has no entries.
 */
package app.ui.album;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.core.FileInfo;
import app.core.Named;
import app.core.Product;
import app.support.Formats;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.IconCache;

public class AlbumSharingPanel extends JPanel
{
    private Product album;

    private JPanel subscriberList;
    private JPanel recipientList;

    public AlbumSharingPanel()
    {
        this.buildUi();
    }

    private void buildUi()
    {
        // The 10-pixel empty border on every side keeps the headings and lists away from the tab
        // edges.
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JLabel l = new JLabel
            (Localizer.getInstance().getString("album.subscribers_label"));
        l.setFont(Fonts.dialogBold12);
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(l);
        this.add(Box.createVerticalStrut(10));
        this.subscriberList = new JPanel();
        this.subscriberList.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.subscriberList.setLayout(new BoxLayout(this.subscriberList, BoxLayout.Y_AXIS));
        JScrollPane pane = new JScrollPane
            (this.subscriberList, 
             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Each list pane asks for 250x100 pixels. With no horizontal scrollbar, long names are cut
        // off instead of scrolling sideways.
        pane.setPreferredSize(new Dimension(250, 100));
        pane.setBorder(BorderFactory.createEmptyBorder());
        this.add(pane);

        this.add(Box.createVerticalStrut(30));

        l = new JLabel
            (Localizer.getInstance().getString("album.recipients_label"));
        l.setFont(Fonts.dialogBold12);
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(l);
        this.add(Box.createVerticalStrut(10));        
        this.recipientList = new JPanel();
        this.recipientList.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.recipientList.setLayout(new BoxLayout(this.recipientList, BoxLayout.Y_AXIS));
        pane = new JScrollPane(this.recipientList, 
                               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setAlignmentX(Component.LEFT_ALIGNMENT);
        pane.setPreferredSize(new Dimension(250, 100));
        pane.setBorder(BorderFactory.createEmptyBorder());
        this.add(pane);

        // Vertical glue takes up leftover height, so both sections stay at the top when the tab is
        // taller than its content.
        this.add(Box.createVerticalGlue());
    }

    /**
     * Rebuilds both lists from the current album. When album is null, both lists end up empty with
     * no placeholder, because the fill code is skipped.
     */
    public void refreshLists()
    {
        this.subscriberList.removeAll();
        if (this.album != null)
        {
            // The subscriber enumeration is consumed once. Each element is cast to Named and shown
            // by its display name with a 16-pixel user icon.
            Enumeration en = this.album.getDbSubscribers().getSubscribers();
            if (!en.hasMoreElements())
            {
                JLabel l = new JLabel
                    (Localizer.getInstance().getString("album.no_subscriber"));
                l.setAlignmentX(Component.LEFT_ALIGNMENT);
                this.subscriberList.add(l);
            }
            else
            {
                while(en.hasMoreElements())
                {
                    Named n = (Named)en.nextElement();
                    JLabel l = new JLabel
                        (n.getDisplayName(), 
                         IconCache.getInstance().getIcon("user", 16), 
                         JLabel.LEFT);
                    l.setAlignmentX(Component.LEFT_ALIGNMENT);
                    this.subscriberList.add(l);
                }
            }
        }
        // revalidate is needed after removeAll and add, or the layout keeps the old children's
        // sizes.
        this.subscriberList.revalidate();
        this.recipientList.removeAll();
        if (this.album != null)
        {
            Enumeration en = this.album.getRecipients().getRecipients();
            if (!en.hasMoreElements())
            {
                JLabel l = new JLabel
                    (Localizer.getInstance().getString("album.no_recipient"));
                l.setAlignmentX(Component.LEFT_ALIGNMENT);
                this.recipientList.add(l);
            }
            else
            {
                while(en.hasMoreElements())
                {
                    FileInfo r = (FileInfo)en.nextElement();
                    // Label text depends on which fields are filled. With name "Ann" and email
                    // "a@b" it is "Ann <a@b> (date)". With an empty name it is "a@b (date)". With
                    // an empty email it is "Ann (date)". The formatted date is always appended in
                    // parentheses.
                    String s = r.getFullName();
                    if (r.getEmail().length() > 0)
                    {
                        if (s.length() > 0)
                        {
                            s = new StringBuffer()
                                .append(s)
                                .append(" <")
                                .append(r.getEmail())
                                .append(">")
                                .toString();
                        }
                        else
                        {
                            s = r.getEmail();
                        }
                    }                   
                    JLabel l = new JLabel
                        (new StringBuffer()
                         .append(s)
                         .append(" (")
                         .append(Formats.formatDate(r.getDate()))
                         .append(")").toString(), 
                         IconCache.getInstance().getIcon("mail", 16),
                         JLabel.LEFT);             
                    l.setAlignmentX(Component.LEFT_ALIGNMENT);
                    this.recipientList.add(l);
                }
            }
        }
        this.recipientList.revalidate();
    }
   
    /**
     * Storing the album and then rebuilding keeps the lists in step with the album just set.
     */
    public void setAlbum(Product p)
    { 
        this.album = p; 
        this.refreshLists();
    }
    
    /**
     * Has an empty body, so a refresh from the tab container leaves both lists as they are.
     */
    public void clear() {}   
}
