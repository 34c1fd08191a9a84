package app.ui.album;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import app.ui.TextContextMenu;
import app.ui.KeyBinding;
import app.ui.HoverButton;
import app.ui.WrapPanel;
import app.ui.IconCache;
import app.core.PhotoItem;
import app.browser2.ViewHost;
import app.browser2.ThumbnailView;
import app.album.menu.MenuItemData;
import app.album.menu.MultiPhotoMenu;
import app.i18n.Localizer;
import app.lib.widgets.DatePicker;

/**
 * Panel for viewing and editing the properties of a list of photos.
 */
public class PhotoInfoPanel2 extends JPanel implements ActionListener {
	
	private ViewHost app;
	private Vector photos;
	private MultiPhotoMenu actions;
	private JPanel detailsPanel;
	private JScrollPane thumbScroll;
	private WrapPanel thumbStrip;
	private JToolBar actionBar;
	private JLabel titleLabel;
	private JTextField titleField;
	private JLabel commentLabel;
	private JScrollPane commentScroll;
	private JTextArea commentArea;
	private JLabel dateLabel;
	private DatePicker dateField;
	
	public PhotoInfoPanel2(ViewHost app) {
		this.app = app;

		initLayout();
	}
	
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	private void initLayout() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel mainPanel;

		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
		
		JPanel leftPanel = new JPanel();
		leftPanel.setAlignmentY(0.0f);
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		
		// thumbnails at top
		thumbScroll = new JScrollPane(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		thumbScroll.setPreferredSize(new Dimension(256, 192));
		
		thumbStrip = new WrapPanel(thumbScroll);
		thumbStrip.setMinimumSize(new Dimension(16, 16));
		thumbScroll.setViewportView(thumbStrip);
		thumbScroll.setAlignmentX(0.0f);
		
		leftPanel.add(thumbScroll);

		// action toolbar
		actionBar = new JToolBar();
		actionBar.setFloatable(false);
		actionBar.setLayout(new BoxLayout(actionBar, BoxLayout.X_AXIS));
		actionBar.setAlignmentX(0.0f);
		leftPanel.add(actionBar);

		leftPanel.add(Box.createVerticalStrut(10));
		leftPanel.add(Box.createVerticalGlue());
		
		detailsPanel = new JPanel();
		detailsPanel.setAlignmentY(0.0f);
		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.Y_AXIS));

		// title label
		titleLabel = new JLabel(Localizer.getInstance().getString("photo.info_title"));
		titleLabel.setAlignmentX(0.0f);
		detailsPanel.add(titleLabel);
		
		// title field
		titleField = new JTextField(30) {
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
		new TextContextMenu(titleField);
		titleField.setAlignmentX(0.0f);
		detailsPanel.add(titleField);

		detailsPanel.add(Box.createVerticalStrut(10));
		
		// comment label
		commentLabel = new JLabel(Localizer.getInstance().getString("photo.info_comment"));
		commentLabel.setAlignmentX(0.0f);
		detailsPanel.add(commentLabel);

		// comment text area
		commentArea = new JTextArea(5, 20);
		new TextContextMenu(commentArea);
		commentArea.setLineWrap(true);
		commentArea.setWrapStyleWord(true);
		
		commentScroll = new JScrollPane(commentArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		commentScroll.setAlignmentX(0.0f);
		detailsPanel.add(commentScroll);

		detailsPanel.add(Box.createVerticalStrut(10));
		
		// date label
		dateLabel = new JLabel(Localizer.getInstance().getString("photo.info_date"));
		dateLabel.setAlignmentX(0.0f);
		detailsPanel.add(dateLabel);

		// date field
		dateField = new DatePicker(IconCache.getInstance().getIcon("calendar", 16));
		// limit the date picker's maximum width to 180 and its height to the preferred height
		dateField.setMaximumSize(new Dimension(
				Math.min(180, dateField.getMaximumSize().width),
				dateField.getPreferredSize().height));
		dateField.setAlignmentX(0.0f);
		detailsPanel.add(dateField);
		
		detailsPanel.add(Box.createVerticalStrut(10));
		detailsPanel.add(Box.createVerticalGlue());
		
		mainPanel.add(leftPanel);
		mainPanel.add(Box.createHorizontalStrut(10));
		mainPanel.add(detailsPanel);
		
		add(mainPanel, BorderLayout.CENTER);
	}
	
	public void setPhotos(Vector photos) {
		this.photos = photos;
		loadFields();
		if (this.photos != null)
			populateActions(this.photos);
	}

	/**
	 * Create the list of action buttons.
	 */
	private void populateActions(Vector photos) {
		actionBar.removeAll();
		actionBar.add(Box.createHorizontalGlue());
		
		actions = new MultiPhotoMenu(app, photos);
		
		int lastPrio = -1;
		
		for (int i = 0; i < actions.getItemCount(); i++) {
			MenuItemData data = actions.getItem(i);
			
			if (data.isInPropertiesToolBar()) {
				if (lastPrio == -1)
					lastPrio = data.getPriority();
				if (data.getPriority() != lastPrio) {
					lastPrio = data.getPriority();
					actionBar.add(Box.createHorizontalStrut(10));
				}
				
				HoverButton button = new HoverButton(data.getIcon());
				button.setToolTipText(data.getTooltip());
				button.setActionCommand(data.getCommand());
				button.addActionListener(this);
				
				// handle key accelerators to control the active button..
				KeyStroke accel = data.getAccelerator();
				if (accel != null) {
					KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, button, accel, this, data.getCommand() + "_keyoption"); //$NON-NLS-1$
				}
				
				actionBar.add(button);
			}
		}
		
		actionBar.revalidate();
		actionBar.repaint();
	}

	/**
	 * Clears the edit fields, takes the date from the first photo in the list
	 * and adds a thumbnail for each photo.
	 */
	private void loadFields() {
		titleField.setEditable(true);
		commentArea.setEditable(true);
		dateField.setEnabled(true);
		
		titleField.setText(""); //$NON-NLS-1$
		commentArea.setText(""); //$NON-NLS-1$
		
		dateField.setDate(new Date(((PhotoItem)photos.elementAt(0)).getDate()));
	
		for (int i = 0; i < photos.size(); i++) {
			ThumbnailView thumb = new ThumbnailView(app, 56, 56);
			thumb.setPhoto((PhotoItem)photos.elementAt(i));
			
			thumbStrip.add(thumb);
		}
		
		thumbStrip.refresh();
	}
	
	/**
	 * Process a button click.
	 * 
	 * @param evt the event.
	 */
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		
		if (actions != null) {
			// handle key accelerators
			boolean accel = cmd.endsWith("_keyoption"); //$NON-NLS-1$
			if (accel) {
				// make sure input boxes don't have focus, because they dun want to lose the key event!!!!!!
				if (commentArea.hasFocus())
					return;
				if (titleField.hasFocus())
					return;
				if (dateField.hasFocus())
					return;
				
				cmd = cmd.substring(0, cmd.length() - "_keyoption".length()); //$NON-NLS-1$
			}
			
			actions.performAction(cmd);
		}
	}

	/**
	 * Copies the contents of the edit fields back into the photos
	 * in the list.
	 * 
	 * @param ok <code>true</code> to commit the contents back to the photo
	 * objects, <code>false</code> to ignore changes
	 */
	public void commit(boolean ok) {
		if (ok)
			saveEdits();
	}
	
	/**
	 * Saves all photo fields in the edit fields back to the model.
	 */
	private void saveEdits() {
		if (photos != null) {
			String title = titleField.getText();
			String comment = commentArea.getText();
			long date = dateField.getDate().getTime();
			long shownDate = ((PhotoItem)photos.elementAt(0)).getDate();
			
			for (int i = 0; i < photos.size(); i++) {
				PhotoItem photo2 = (PhotoItem)photos.elementAt(i);
				
				// we're not locked, are we?
				if (!photo2.isReadOnly()) {
					if (title.length() > 0 && !title.equals(photo2.getName()))
						photo2.setName(title);
					if (comment.length() > 0 && !comment.equals(photo2.getComment()))
						photo2.setComment(comment);
					if (date != shownDate)
						photo2.setDate(date);
				}
			}
		}
	}

}
