/*
 * Builds an album's edit form and keeps it in step with one Product at a time. setAlbum writes any
 * pending edits to the current product, switches to the new one and loads its info into the
 * widgets, and dispose writes once more before unregistering. Title, comment, date, theme and
 * place reach the model only through writeFieldsToModel, while the allow-comments checkbox writes
 * at once through actionPerformed. The panel also acts as the MusicPanel's music source: it reads
 * the soundtrack from the product's info and drives the shared AudioPlayer, whose stop callback
 * resets the play button.
 */
package app.ui.album;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import app.browser2.ViewHost;
import app.core.ImageSource;
import app.core.Product;
import app.core.ProductListener;
import app.audio.AudioPlayer;
import app.audio.PlaybackListener;
import app.files.FileClassifier;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.TextContextMenu;
import app.lib.widgets.DatePicker;

/**
 * 
 * This panel encapsulates the details the user enters when creating or editing
 * an album.
 * 
 */
public class AlbumInfoPanel2 extends JPanel implements ProductListener,
        MusicSource, PlaybackListener, ActionListener {

    private ViewHost m_context;
    /**
     * Album being edited; null until the first setAlbum call, so every model access outside
     * updateFields checks for null first.
     */
    private Product m_product;
    private JTextField m_nameField;
    private JScrollPane m_commentScroll;
    private JTextArea m_commentArea;
    private DatePicker m_dateChooser;
    private MusicPanel m_musicPanel;
    private JComboBox m_themeBox;
    private JComboBox m_placeBox;
    private JCheckBox m_commentBox;

    public AlbumInfoPanel2(ViewHost context) {

        m_context = context;
        buildLayout();
        // Registers with the process-wide player so onStop is called; dispose makes the matching
        // removeListener call.
        AudioPlayer.getInstance().addListener(this);
    }

    private void buildLayout() {
    
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        /* Row 1 */

        m_nameField = new JTextField(30) {

            // Capping the maximum at the preferred size stops the Y-axis BoxLayout from stretching
            // the field across the panel, so it keeps its 30-column width.
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };
        // The menu object is built only for its effect on the field; no reference to it is kept,
        // and the same pattern is used for the comment area.
        new TextContextMenu(m_nameField);
        m_nameField.setAlignmentX(0);
        add(createLabeledRow(
                Localizer.getInstance().getString("album.info_title"),
                IconCache.getInstance().getIcon("title", 24), m_nameField));

        /* Padding */

        add(Box.createVerticalStrut(10));

        /* Row 2 */

        m_commentArea = new JTextArea(3, 20);
        new TextContextMenu(m_commentArea);
        m_commentArea.setLineWrap(true);
        m_commentArea.setWrapStyleWord(true);
        m_commentArea.setFont(Fonts.dialogPlain10);
        // Word wrapping is on, so only a vertical scroll bar is ever needed.
        m_commentScroll = new JScrollPane(m_commentArea,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        m_commentScroll.setAlignmentX(0);
        add(createLabeledRow(
                Localizer.getInstance().getString("album.info_comment"),
                IconCache.getInstance().getIcon("comment", 24), m_commentScroll));

        add(Box.createVerticalStrut(5));
        // The initial checked state only lasts until updateFields copies the album's own setting
        // into the box.
        m_commentBox = new JCheckBox(Localizer.getInstance().getString("album.info_allow_comments"), true);
        // The 28-pixel left inset matches the indent in createLabeledRow, so the checkbox lines up
        // under the fields above it.
        m_commentBox.setBorder(BorderFactory.createEmptyBorder(0, 28, 0, 0));
        m_commentBox.setAlignmentX(0);
        // actionPerformed matches on this exact string; the two must stay equal.
        m_commentBox.setActionCommand("allow_comments");
        m_commentBox.addActionListener(this);
        add(m_commentBox);

        /* Padding */

        add(Box.createVerticalStrut(10));

        /* Row 3 - Shaded panels */
        JPanel panelContainer = new JPanel() {

            // Width may grow but height stays at the preferred height, so the vertical glue added
            // at the end takes spare height instead of the shaded rows.
            public Dimension getMaximumSize() {
                return new Dimension(super.getMaximumSize().width,
                        super.getPreferredSize().height);
            }
        };
        panelContainer.setOpaque(false);
        panelContainer.setAlignmentX(0);
        // Lays out two columns side by side: date and place on the left, topic and music on the
        // right.
        panelContainer.setLayout(new BoxLayout(panelContainer, BoxLayout.X_AXIS));
        add(panelContainer);
        JPanel myPanel = new JPanel() {

            public Dimension getMaximumSize() {
                return new Dimension(super.getMaximumSize().width,
                        super.getPreferredSize().height);
            }
        };
        myPanel.setOpaque(false);
        myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
        myPanel.setAlignmentY(0);
        add(myPanel);

        /* Row 3a - Date */
        panelContainer.add(myPanel);
        // Fixed 10-pixel gap between the two columns.
        panelContainer.add(Box.createHorizontalStrut(10));
        m_dateChooser = new DatePicker(
                IconCache.getInstance().getIcon("calendar", 16));
        // Width is capped at 180 pixels, or less if the picker's own maximum is smaller, and
        // height is pinned to the preferred height.
        m_dateChooser.setMaximumSize(new Dimension(Math.min(180, m_dateChooser.getMaximumSize().width),
                m_dateChooser.getPreferredSize().height));
        m_dateChooser.setAlignmentX(0);
        myPanel.add(createShadedRow(
                Localizer.getInstance().getString("album.info_date"),
                IconCache.getInstance().getIcon("date", 24), m_dateChooser));

        /* Row 3b - Place */

        m_placeBox = new JComboBox() {

            // Both sizes are capped at 256 pixels wide so a long entry cannot widen the column: a
            // wanted width of 300 becomes 256, while 120 stays 120.
            public Dimension getMaximumSize() {
                return new Dimension(256,
                        super.getPreferredSize().height);
            }

            public Dimension getPreferredSize() {
                return new Dimension(Math.min(256, super.getPreferredSize().width),
                        super.getPreferredSize().height);
            }
        };
        // Editable, so a value outside the list can be typed in.
        m_placeBox.setEditable(true);
        m_placeBox.setMaximumSize(new Dimension(
                m_placeBox.getMaximumSize().width, m_placeBox.getPreferredSize().height));
        m_placeBox.setAlignmentX(0);
        myPanel.add(createShadedRow(
                Localizer.getInstance().getString("album.info_place"),
                IconCache.getInstance().getIcon("place", 24), m_placeBox));

        /* Row 3c - Topic */

        myPanel = new JPanel() {

            public Dimension getMaximumSize() {
                return new Dimension(super.getMaximumSize().width,
                        super.getPreferredSize().height);
            }
        };
        myPanel.setOpaque(false);
        myPanel.setAlignmentX(0);
        myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
        myPanel.setAlignmentY(0);
        panelContainer.add(myPanel);

        m_themeBox = new JComboBox() {

            public Dimension getMaximumSize() {
                return new Dimension(256,
                        super.getPreferredSize().height);
            }

            public Dimension getPreferredSize() {
                return new Dimension(Math.min(256, super.getPreferredSize().width),
                        super.getPreferredSize().height);
            }
        };
        // Sized and made editable the same way as the place box.
        m_themeBox.setEditable(true);
        m_themeBox.setMaximumSize(new Dimension(
                m_themeBox.getMaximumSize().width, m_themeBox.getPreferredSize().height));
        m_themeBox.setAlignmentX(0);
        myPanel.add(createShadedRow(
                Localizer.getInstance().getString("album.topic"),
                IconCache.getInstance().getIcon("theme", 24), m_themeBox));

        /* Row 3d - Music */
        m_musicPanel = new MusicPanel(m_context, this);
        m_musicPanel.setAlignmentX(0);
        myPanel.add(createShadedRow(
                Localizer.getInstance().getString("album.music"),
                IconCache.getInstance().getIcon("music", 24), m_musicPanel));
        myPanel.add(Box.createHorizontalGlue());

        // Keeps all rows packed at the top when the panel is taller than its content.
        add(Box.createVerticalGlue());
    }

    /**
     * Puts an icon label above the component and indents the component by 28 pixels, which is the
     * 24-pixel icon plus JLabel's default 4-pixel icon-text gap, so the control starts under the
     * label text.
     */
    private JPanel createLabeledRow(String text, Icon icon, JComponent comp) {

        JPanel myPanel = new JPanel() {

            public Dimension getMaximumSize() {
                // Height is pinned to the preferred height so stacked rows are not stretched
                // vertically.
                return new Dimension(super.getMaximumSize().width,
                        super.getPreferredSize().height);
            }
        };
        myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
        myPanel.setAlignmentX(0);
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        label.setAlignmentX(0);
        myPanel.add(label);

        JPanel myRow = new JPanel();
        myRow.setLayout(new BoxLayout(myRow, BoxLayout.X_AXIS));
        myRow.setAlignmentX(0);
        myRow.add(Box.createHorizontalStrut(28));
        myRow.add(comp);
        myPanel.add(myRow);
        return myPanel;
    }

    /**
     * Places a fixed-size icon label, a 20-pixel gap and the component in one row over a
     * translucent rounded background.
     */
    private JPanel createShadedRow(String text, Icon icon, JComponent comp) {

        JPanel myPanel = new JPanel() {

            public Dimension getMaximumSize() {
                // Returning the preferred size keeps the row from growing in the parent's
                // BoxLayout.
                return getPreferredSize();
            }

            public void paintComponent(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                // The gradient runs from black at alpha 0x20 at the top-left corner to fully
                // transparent at (3, height), so the shade fades almost straight downward; because
                // the panel is not opaque, the parent shows through.
                g2d.setPaint(new GradientPaint(0, 0, new Color(0, 0, 0, 0x20),
                        3, getHeight(), new Color(0, 0, 0, 0)));
                g.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
                // Antialiasing is switched back off so the setting does not carry into the border
                // painting that uses the same Graphics object.
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };

        myPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        myPanel.setOpaque(false);
        myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.X_AXIS));
        myPanel.setAlignmentX(0);

        // Preferred, minimum and maximum sizes are all fixed at 96 by 24, so in every shaded row
        // the control starts at the same x position whatever the length of the localized text.
        JLabel label = new JLabel(text, icon, JLabel.LEFT) {

            public Dimension getPreferredSize() {
                return new Dimension(96, 24);
            }

            public Dimension getMaximumSize() {
                return getPreferredSize();
            }

            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };
        label.setAlignmentY(0);
        myPanel.add(label);
        myPanel.add(Box.createHorizontalStrut(20));
        comp.setAlignmentY(0);
        myPanel.add(comp);
        myPanel.add(Box.createHorizontalGlue());

        return myPanel;
    }

    /**
     * Order matters: pending edits are written to the previous album before m_product is replaced,
     * otherwise they would go to the new album or be lost. product must not be null, since
     * addListener and updateFields dereference it.
     */
    public void setAlbum(Product product) {
        writeFieldsToModel();
        m_product = product;
        product.addListener(this);
        updateFields();
    }

    private void updateFields() {

        // Both branches are needed because the same panel is reused across albums, so a writable
        // album must undo the previous read-only state.
        if (m_product.isReadOnly()) {
            m_nameField.setEditable(false);
            m_commentArea.setEditable(false);
            m_dateChooser.setEnabled(false);
            m_themeBox.setEnabled(false);
            m_placeBox.setEnabled(false);
            m_musicPanel.setChooseEnabled(false);
            m_commentBox.setEnabled(false);
        } else {
            m_nameField.setEditable(true);
            m_commentArea.setEditable(true);
            m_dateChooser.setEnabled(true);
            m_themeBox.setEnabled(true);
            m_placeBox.setEnabled(true);
            m_musicPanel.setChooseEnabled(true);
            m_commentBox.setEnabled(true);
        }

        // A missing name or comment is shown as empty text rather than left at the previous
        // album's value.
        String title = m_product.getInfo().getName();

        if (title != null) {
            m_nameField.setText(title);
        } else {
            m_nameField.setText("");
        }

        String comment = m_product.getInfo().getComment();

        if (comment != null) {
            m_commentArea.setText(comment);
        } else {
            m_commentArea.setText("");
        }

        m_commentBox.setSelected(m_product.getInfo().isCommentsAllowed());

        // The stored date is a millisecond time value, wrapped in a Date for the picker.
        m_dateChooser.setDate(new Date(m_product.getInfo().getDate()));

        m_musicPanel.refreshMusic();

        // Each load refills both boxes with an empty first entry, so an album without a theme or
        // place has a blank choice; theme entries come from the owner's default topics and place
        // entries from its topics.
        m_themeBox.removeAllItems();
        Vector themes = m_product.getOwner().getDefaultTopics();
        m_themeBox.addItem("");

        for (int i = 0; i < themes.size(); i++) {
            m_themeBox.addItem(themes.elementAt(i));
        }

        m_placeBox.removeAllItems();
        Vector places = m_product.getOwner().getTopics();
        m_placeBox.addItem("");

        for (int i = 0; i < places.size(); i++) {
            m_placeBox.addItem(places.elementAt(i));
        }

        // Selection is set after the lists are filled; because the boxes are editable, a stored
        // value that is not in the list still shows.
        m_themeBox.setSelectedItem(m_product.getInfo().getTheme());
        m_placeBox.setSelectedItem(m_product.getInfo().getPlace());
    }

    /**
     * Album events are ignored; the fields are reloaded only through setAlbum.
     */
    public void productChanged(Product source, int event) {
    }

    /**
     * Saves pending edits, detaches from the shared player, then stops any playback started from
     * this panel.
     */
    public void dispose() {
        writeFieldsToModel();
        AudioPlayer.getInstance().removeListener(this);
        stopMusic();
    }

    /**
     * Does nothing when no album is set or the album is read-only. A setter is called only when
     * the value differs; a stored null name or comment counts as different, so it becomes the
     * field's text, possibly an empty string.
     */
    private void writeFieldsToModel() {

        if (m_product == null) {
            return;
        }

        if (m_product.isReadOnly()) {
            return;
        }

        String title = m_nameField.getText();
        String comment = m_commentArea.getText();
        long time = m_dateChooser.getDate().getTime();
        String theme = m_themeBox.getSelectedItem() == null ? null : m_themeBox.getSelectedItem().toString();
        String place = m_placeBox.getSelectedItem() == null ? null : m_placeBox.getSelectedItem().toString();

        if (!title.equals(m_product.getInfo().getName())) {
            m_product.getInfo().setName(title);
        }

        if (!comment.equals(m_product.getInfo().getComment())) {
            m_product.getInfo().setComment(comment);
        }

        if (time != m_product.getInfo().getDate()) {
            m_product.getInfo().setDate(time);
        }

        // A null selection leaves theme and place untouched, so this method never sets them to
        // null; picking the empty first entry writes an empty string instead.
        if (theme != null && !theme.equals(m_product.getInfo().getTheme())) {
            m_product.getInfo().setTheme(theme);
        }

        if (place != null && !place.equals(m_product.getInfo().getPlace())) {
            m_product.getInfo().setPlace(place);
        }
    }

    // MusicSource implementation 
    public String getMusicName() {
    
        // Returns the soundtrack's name, or an empty string when no album is set or it has no
        // soundtrack.
        if (m_product != null) {
            ImageSource src = m_product.getInfo().getSoundtrack();
    
            if (src != null) {
                return src.getName();
            }
            return "";
        }
        return "";
    }

    public boolean hasMusic() {

        if (m_product == null) {
            return false;
        }
        return m_product.getInfo().getSoundtrack() != null;
    }

    public void playMusic() {

        if (m_product == null) {
            return;
        }
        ImageSource src = m_product.getInfo().getSoundtrack();

        if (src == null) {
            return;
        }
        // When no stream can be opened, nothing is played and no error is raised.
        InputStream asset = src.openStream();

        if (asset != null) {
            AudioPlayer.getInstance().play(asset);
        }
    }

    public void setMusicFile(File file) {
        // Playback is stopped first so the old track does not keep playing once the soundtrack
        // changes.
        stopMusic();
    
        if (m_product != null) {
    
            // Only a file whose classifier type code equals 20 becomes the soundtrack; null or any
            // other type clears the soundtrack rather than keeping the old one.
            if (file != null
                    && FileClassifier.getInstance().typeOf(file) == 20) {
                m_product.getInfo().setSoundtrack(file);
            } else {
                m_product.getInfo().setSoundtrack((File) null);
            }
        }
    }

    public void stopMusic() {
        AudioPlayer.getInstance().stop();
    }

    public void onStop() {
        // Called by the shared player whenever playback stops, including after stopMusic, so the
        // music panel's play button returns to its idle state.
        m_musicPanel.resetPlayButton();
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // The checkbox writes straight to the model instead of waiting for writeFieldsToModel;
        // clicks with no album set are ignored.
        if ("allow_comments".equals(cmd)) {

            if (m_product != null) {
                m_product.getInfo().setCommentsAllowed(m_commentBox.isSelected());
            }
        }
    }
}
