/*
 * Shows one photo's editable title, comment and date next to its thumbnail, resolution and file
 * size, with previous and next buttons at the sides and a toolbar of photo actions. setPhoto
 * writes edits to the current photo, moves the PhotoListener registration to the new one and
 * reloads the widgets; edits reach the photo only through writeFieldsToModel, called from setPhoto
 * or saveChanges. Navigation commands and one photo event are passed to the
 * PhotoNavigationListener, while toolbar buttons and their key shortcuts run commands on a
 * PhotoMenu rebuilt for each photo.
 */
package app.ui.album;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import app.browser2.ThumbnailView;
import app.browser2.ViewHost;
import app.album.menu.MenuItemData;
import app.album.menu.PhotoMenu;
import app.core.PhotoItem;
import app.core.PhotoListener;
import app.support.Formats;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.HoverButton;
import app.ui.IconCache;
import app.ui.KeyBinding;
import app.ui.TextContextMenu;
import app.lib.widgets.DatePicker;

public class PhotoInfoPanel extends JPanel implements ActionListener, PhotoListener {

    private ViewHost m_context;
	private JPanel m_infoPanel;
    private ThumbnailView m_thumbnail;
    private JToolBar m_toolBar;
    /**
     * Null until a non-null photo has been set; actionPerformed checks for that before running
     * toolbar commands.
     */
    private PhotoMenu m_actionMenu;
    private PhotoItem m_photo;
    private PhotoNavigationListener m_listener;
    private JLabel m_resolutionLabel;
    private JLabel m_diskSizeLabel;
    private JLabel m_titleLabel;
    private JTextField m_titleField;
    private JLabel m_commentLabel;
    private JScrollPane m_commentScroll;
    private JTextArea m_commentArea;
    private JLabel m_dateLabel;
    private DatePicker m_dateChooser;
    private JButton m_nextButton;
    private JButton m_previousButton;

    public PhotoInfoPanel(ViewHost context,
                          PhotoNavigationListener listener) {

        m_context = context;
        m_listener = listener;

        buildLayout();
    }

    /**
     * Returning the preferred size keeps an enclosing layout from stretching the panel.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    private void buildLayout() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
        JPanel editPanel = new JPanel();
        editPanel.setLayout(new BoxLayout(editPanel, BoxLayout.X_AXIS));
        editPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        JPanel leftPanel = new JPanel();
        leftPanel.setAlignmentY(0);
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        // Thumbnail area of 256 by 192 pixels; the toolbar under it is filled by rebuildActions.
        m_thumbnail = new ThumbnailView(m_context, 256, 192);
        m_thumbnail.setAlignmentX(0);
        leftPanel.add(m_thumbnail);

        m_toolBar = new JToolBar();
        m_toolBar.setFloatable(false);
        m_toolBar.setLayout(new BoxLayout(m_toolBar, BoxLayout.X_AXIS));
        m_toolBar.setAlignmentX(0);
        leftPanel.add(m_toolBar);
        leftPanel.add(Box.createVerticalGlue());

        m_infoPanel = new JPanel();
        m_infoPanel.setAlignmentY(0);
        m_infoPanel.setLayout(new BoxLayout(m_infoPanel, BoxLayout.Y_AXIS));

        m_titleLabel = new JLabel(Localizer.getInstance().getString("photo.info_title"));
        m_titleLabel.setAlignmentX(0);
        m_infoPanel.add(m_titleLabel);
        
        m_titleField = new JTextField(30) {
                // Preferred and maximum width are both fixed at 220 pixels regardless of the
                // 30-column hint, and only the height comes from the field itself.
                public Dimension getMaximumSize() {
                    int height = super.getPreferredSize().height;

                    return new Dimension(220, height);
                }
                public Dimension getPreferredSize() {
                    int height = super.getPreferredSize().height;

                    return new Dimension(220, height);
                }
            };
        new TextContextMenu(m_titleField);
        m_titleField.setAlignmentX(0);
        m_infoPanel.add(m_titleField);

        m_infoPanel.add(Box.createVerticalStrut(10));

        m_commentLabel = new JLabel(Localizer.getInstance().getString("photo.info_comment"));
        m_commentLabel.setAlignmentX(0);
        m_infoPanel.add(m_commentLabel);
        
        m_commentArea = new JTextArea(3, 20);
           new TextContextMenu(m_commentArea);
        m_commentArea.setFont(Fonts.dialogPlain10);
        m_commentArea.setLineWrap(true);
        m_commentArea.setWrapStyleWord(true);
        m_commentScroll = new JScrollPane(m_commentArea, 
                                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        m_commentScroll.setAlignmentX(0);
        m_infoPanel.add(m_commentScroll);

        m_infoPanel.add(Box.createVerticalStrut(10));

        m_resolutionLabel = new JLabel(IconCache.getInstance().getIcon("resolution", 16));
        m_resolutionLabel.setAlignmentX(0);
        m_resolutionLabel.setFont(Fonts.dialogPlain10);
        m_infoPanel.add(m_resolutionLabel);

        m_diskSizeLabel = new JLabel(IconCache.getInstance().getIcon("disksize", 16));
        m_diskSizeLabel.setAlignmentX(0);
        m_diskSizeLabel.setFont(Fonts.dialogPlain10);
        m_infoPanel.add(m_diskSizeLabel);

        m_infoPanel.add(Box.createVerticalStrut(10));

        m_dateLabel = new JLabel(Localizer.getInstance().getString("photo.info_date"));
        m_dateLabel.setAlignmentX(0);
        m_infoPanel.add(m_dateLabel);

        m_dateChooser = new DatePicker(
                    IconCache.getInstance().getIcon("calendar", 16));
        m_dateChooser.setMaximumSize(new Dimension(Math.min(180, m_dateChooser.getMaximumSize().width), 
                                                   m_dateChooser.getPreferredSize().height));
        m_dateChooser.setAlignmentX(0);
        m_infoPanel.add(m_dateChooser);
        m_infoPanel.add(Box.createVerticalGlue());

        editPanel.add(leftPanel);
        editPanel.add(Box.createHorizontalStrut(10));
        editPanel.add(m_infoPanel);
        add(editPanel, BorderLayout.CENTER);
        
        m_nextButton = new JButton(IconCache.getInstance().getIcon("next", 32));
        m_nextButton.setActionCommand("next");
        m_nextButton.addActionListener(this);
        m_nextButton.setToolTipText(Localizer.getInstance().getString("koffeeware.next"));
        // The Right arrow fires "next" while the window has focus; this command has no
        // "_keyoption" suffix, so actionPerformed does not apply its focus check to it, and the
        // same holds for Left and "previous".
        KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, m_nextButton, KeyEvent.VK_RIGHT, 0, this, "next");

        add(m_nextButton, BorderLayout.EAST);

        m_previousButton = new JButton(IconCache.getInstance().getIcon("previous", 32));
        m_previousButton.setActionCommand("previous");
        m_previousButton.addActionListener(this);
        m_previousButton.setToolTipText(Localizer.getInstance().getString("koffeeware.previous"));
        KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, m_previousButton, KeyEvent.VK_LEFT, 0, this, "previous");
        add(m_previousButton, BorderLayout.WEST);
    }

    public void setPhoto(PhotoItem photo) {

        
        // Edits are written to the outgoing photo before the listener and field contents switch,
        // otherwise they would be lost or applied to the new photo. A null photo is accepted and
        // clears the panel.
        writeFieldsToModel();

        if (m_photo != null) {
            m_photo.removeListener(this);
        }

        m_photo = photo;

        if (m_photo != null) {
            m_photo.addListener(this);
            m_photo.queueAddToAlbum();
        }

        updateFields();

        if (m_photo != null) {
            rebuildActions(m_photo);
        }
    }

    /**
     * Refills the toolbar from a new PhotoMenu for this photo, keeping only items flagged for the
     * properties toolbar and putting a 10-pixel gap wherever the priority changes between shown
     * items. With priorities 1, 1, 2 the result is button, button, gap, button.
     */
    private void rebuildActions(PhotoItem photo) {

        m_toolBar.removeAll();
        // Glue added first pushes all the buttons to the right end of the toolbar.
        m_toolBar.add(Box.createHorizontalGlue());
        m_actionMenu = new PhotoMenu(m_context, photo);
        // -1 marks that no shown item has been seen yet, so no gap is placed before the first
        // button.
        int priority = -1;

        for (int i=0; i<m_actionMenu.getItemCount(); i++) {
            MenuItemData item = m_actionMenu.getItem(i);

            if (item.isInPropertiesToolBar()) {
                if (priority == -1) {
                    priority = item.getPriority();
                }
                if (item.getPriority() != priority) {
                    priority=item.getPriority();
                    m_toolBar.add(Box.createHorizontalStrut(10));
                }
                HoverButton button = new HoverButton(item.getIcon());
                button.setToolTipText(item.getTooltip());
                button.setActionCommand(item.getCommand());
                button.addActionListener(this);
                KeyStroke accelerator = item.getAccelerator();

                if (accelerator != null) {
                    // The suffix lets actionPerformed tell a key press from a button click and
                    // ignore the key while an edit field has the focus.
                    KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, button, accelerator, this, item.getCommand()+ "_keyoption");
                }
                m_toolBar.add(button);
            }
        }

        // The toolbar's children changed after it may already be on screen, so it must be laid out
        // and painted again.
        m_toolBar.revalidate();
        m_toolBar.repaint();
    }

    private void updateFields() {
        // With no photo, the fields are emptied and locked, and the thumbnail and info labels are
        // cleared.
        if (m_photo == null) {
            m_titleField.setEditable(false);
            m_commentArea.setEditable(false);
            m_dateChooser.setEnabled(false);
            m_titleField.setText("");
            m_commentArea.setText("");
            m_thumbnail.setPhoto(null);
            m_resolutionLabel.setText("");
            m_diskSizeLabel.setText("");
            return;
        }

        if (m_photo.isReadOnly()) {
            m_titleField.setEditable(false);
            m_commentArea.setEditable(false);
            m_dateChooser.setEnabled(false);
        } else {
            m_titleField.setEditable(true);
            m_commentArea.setEditable(true);
            m_dateChooser.setEnabled(true);
        }

        String title = m_photo.getName();

        if (title != null) {
            m_titleField.setText(title);
        } else {
            m_titleField.setText("");
        }

        String comment = m_photo.getComment();

        if (comment != null) {
            m_commentArea.setText(comment);
        } else {
            m_commentArea.setText("");
        }

        m_dateChooser.setDate(new Date(m_photo.getDate()));
        m_thumbnail.setPhoto(m_photo);

        // Megapixels are rounded to one decimal by adding 50,000 pixels before dividing: 3264 x
        // 2448 = 7,990,272, plus 50,000 gives 8,040,272, so mpixm is 8, mpixk is 0 and the label
        // shows 8.0. The int product only overflows above about 2.1 billion pixels.
        int mpix = m_photo.getWidth() * m_photo.getHeight();
        mpix += 50000;
        int mpixm = mpix/1000000;
        int mpixk = (mpix-mpixm*1000000)/100000;
        m_resolutionLabel.setText(
                    m_photo.getWidth() + " x " + m_photo.getHeight() + 
                    " (" + mpixm + "." + mpixk +
                    " " + Localizer.getInstance().getString("koffeeware.megapixels") + ")");

        m_diskSizeLabel.setText(Formats.formatSize(m_photo.getByteSize()));
    }

    public void actionPerformed(ActionEvent e) {
        // next and previous go to the navigation listener; every other command is a toolbar action
        // run by the current PhotoMenu.
        String cmd = e.getActionCommand();

        if ("next".equals(cmd)) {
            m_listener.next();
        } else if ("previous".equals(cmd)) {
            m_listener.previous();
        } else {
            if (m_actionMenu != null) {
                // Keyboard shortcuts are ignored while an edit field has the focus
                if (cmd.endsWith("_keyoption")) { 
                    if (m_commentArea.hasFocus()) {
                        return;
                    }
                    if (m_titleField.hasFocus()) {
                        return;
                    }
                    if (m_dateChooser.hasFocus()) {
                        return;
                    }
                    // Removes the 10-character "_keyoption" suffix, so "x_keyoption" runs the same
                    // menu action as the button's "x" command.
                    cmd = cmd.substring(0, cmd.length()-10);
               }
                m_actionMenu.performAction(cmd);
            }
        }
    }

    public void photoChanged(PhotoItem source, int event) {
        // Events from photos other than the one shown are ignored.
        if (source != m_photo) {
            return;
        }
        switch (event) {
            case 1:
            {
                // Same megapixel rounding as in updateFields.
                int mpix = source.getWidth() * source.getHeight();
                mpix += 50000;
                int mpixm = mpix/1000000;
                int mpixk = (mpix-mpixm*1000000)/100000;
                m_resolutionLabel.setText(source.getWidth() + " x " + source.getHeight() + 
                      " (" + mpixm + "." + mpixk
                      + " " + Localizer.getInstance().getString("koffeeware.megapixels") + ")");
                break;
            }
            case 5:
            {
                // Reloads the comment, title and date from the photo, which replaces any unsaved
                // text in those fields.
                String comment = source.getComment();

                if (comment != null) {
                    m_commentArea.setText(comment);
                } else {
                    m_commentArea.setText("");
                }

                String title = source.getName();

                if (title != null) {
                    m_titleField.setText(title);
                } else {
                    m_titleField.setText("");
                }

                m_dateChooser.setDate(new Date(source.getDate()));
                break;
            }
            case 10:
            {
                m_listener.onInfoChanged();
                break;
            }
        }
    }

    /**
     * Public way to write pending edits without changing the photo.
     */
    public void saveChanges() {
        writeFieldsToModel();
    }

    /**
     * Does nothing when no photo is set or it is read-only; each setter is called only when the
     * field value differs from the stored one, and a stored null name or comment counts as
     * different.
     */
    private void writeFieldsToModel() {

        if (m_photo == null) {
            return;
        }

        if (m_photo.isReadOnly()) {
            return;
        }

        String title = m_titleField.getText();
        String comment = m_commentArea.getText();
        long time = m_dateChooser.getDate().getTime();

        if (!title.equals(m_photo.getName())) {
            m_photo.setName(title);
        }

        if (!comment.equals(m_photo.getComment())) {
            m_photo.setComment(comment);
        }       

        if (time != m_photo.getDate()) {
            m_photo.setDate(time);
        }
    }
}
