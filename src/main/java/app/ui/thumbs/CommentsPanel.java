package app.ui.thumbs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.WrappedLabel;
import app.ui.HoverButton;
import app.core.Product;
import app.core.PhotoItem;
import app.core.Cart;
import app.core.PhotoListener;
import app.core.Collection;
import app.core.CollectionListener;
import app.browser2.ViewHost;
import app.album.menu.PhotoMenu;
import app.album.menu.AlbumMenu;
import app.core.ProductListener;
import app.i18n.Localizer;

public class CommentsPanel extends JPanel
			implements ActionListener, CollectionListener,
				AncestorListener, PhotoListener, ProductListener {

	private ViewHost app;
	private Object subject;
	private Collection comments;
	private WrappedLabel commentInput;
	private JButton addButton;
	private JPanel commentList;
	private JComponent section;
	private Hashtable rows;
	
	private static final Color headerColor = new Color(128, 144, 160);
	
	public CommentsPanel(ViewHost app, Object subject, Collection comments) {
		super();
		this.app = app;
		this.subject = subject;
		this.comments = comments;
		
		rows = new Hashtable();
		
		initLayout();
		addAncestorListener(this);
	}
	
	private void initLayout() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JLabel titleLabel = new JLabel(((PhotoItem)subject).getName());
		titleLabel.setOpaque(false);
		titleLabel.setAlignmentX(LEFT_ALIGNMENT);
		add(titleLabel);
		commentInput = new WrappedLabel("", 320); //$NON-NLS-1$
		commentInput.setAlignmentX(LEFT_ALIGNMENT);
		commentInput.setBorder(BorderFactory.createEmptyBorder(0, 28, 0, 0));
		add(commentInput);

		add(Box.createVerticalStrut(10));
		
		commentList = new JPanel();
		commentList.setOpaque(false);
		commentList.setLayout(new BoxLayout(commentList, BoxLayout.Y_AXIS));
		syncRows();

		section = SwingUtils.createLabeledRow(Localizer.getInstance().getString("blogview.comments_label"), IconCache.getInstance().getIcon("bloggers", 24), 
			commentList);
		section.setOpaque(false);
		add(section);
		
		add(Box.createVerticalStrut(10));

		if (subject instanceof PhotoItem)
			addButton = new HoverButton(
					Localizer.getInstance().getString("blogview.add_comment_to_photo"),
					IconCache.getInstance().getIcon("addblog", 24));
		addButton.setVerticalTextPosition(SwingConstants.CENTER);
		addButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		addButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		addButton.setActionCommand("add"); //$NON-NLS-1$
		addButton.addActionListener(this);
		add(addButton);

		refreshAddEnabled();

		add(Box.createVerticalStrut(10));
		
		add(Box.createVerticalGlue());
	}
	
	/**
	 * Updates the enabled state of the add button, by checking the write access
	 * to the parent object.
	 */
	private void refreshAddEnabled() {
		if (subject instanceof PhotoItem) {
			((PhotoItem)subject).getComment();
			addButton.setEnabled((!((PhotoItem)subject).getWebspace()
					.isReadOnly()));
		} else if (subject instanceof Product) {
			((Product)subject).getOwner().getUserInfo();
			addButton.setEnabled((!((Product)subject)
					.isReadOnly()));
		}
	}
	
	/**
	 * Keeps the row list in sync with the model list.
	 */
	private void syncRows() {
		Vector found = new Vector();
		
		Enumeration it = comments.getComments();
		while (it.hasMoreElements()) {
			Cart comment = (Cart)it.nextElement();
			found.addElement(comment);
			if (!rows.containsKey(comment))
				addRow(comment);
		}
		
		Vector remove = new Vector();
		
		for (int i = 0; i < commentList.getComponentCount(); i++) {
			Component c = commentList.getComponent(i);
			if (c != null && c instanceof BlogEntryPanel) {
				if (!found.contains(((BlogEntryPanel)c).getEntry()))
					remove.addElement(c);
			}
		}
		
		for (int i = 0; i < remove.size(); i++) {
			BlogEntryPanel c = (BlogEntryPanel)remove.elementAt(i);
			commentList.remove(c);
			rows.remove(c.getEntry());
		}
		commentList.revalidate();
		commentList.repaint();
	}
	
	private void addRow(Cart comment) {
		// figure out where to place it, so that the rows are sorted by date
		for (int i = 0; i < commentList.getComponentCount(); i++) {
			Component c = commentList.getComponent(i);
			if (c != null && c instanceof BlogEntryPanel) {
				Cart c2 = ((BlogEntryPanel)c).getEntry();
				if (comment.getDate() < c2.getDate()) {
					BlogEntryPanel panel = new BlogEntryPanel(comment);
					rows.put(comment, panel);
					commentList.add(panel, i);
					return;
				}
			}
		}

		BlogEntryPanel panel = new BlogEntryPanel(comment);
		rows.put(comment, panel);
		commentList.add(panel);
	}
	
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		
		if ("add".equals(cmd)) { //$NON-NLS-1$
			new AddBlogDialog(app, comments).setVisible(true);
		} else if ("edit".equals(cmd)) { //$NON-NLS-1$
			if (subject instanceof PhotoItem)
				new PhotoMenu(app, (PhotoItem)subject).performAction("photo_edit_info"); //$NON-NLS-1$
			else if (subject instanceof Product)
				new AlbumMenu(app, (Product)subject).performAction("album_edit_info"); //$NON-NLS-1$
		}
	}

	public void collectionChanged(Collection comment) {
		syncRows();
	}

	public void ancestorAdded(AncestorEvent event) {
		comments.addListener(this);

		if (subject instanceof PhotoItem)
			((PhotoItem)subject).addListener(this);
		else if (subject instanceof Product)
			((Product)subject).addListener(this);
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
		comments.removeListener(this);

		if (subject instanceof PhotoItem)
			((PhotoItem)subject).removeListener(this);
		else if (subject instanceof Product)
			((Product)subject).removeListener(this);
	}

	public void productChanged(Product album, int code) {
		if (code == 1)
			refreshAddEnabled();
	}

	public void photoChanged(PhotoItem photo, int code) {
		if (code == 5)
			refreshAddEnabled();
	}

	public void scrollToComment(Cart comment) {
		BlogEntryPanel entry = (BlogEntryPanel)rows.get(comment);
		if (entry != null) {
			entry.scrollRectToVisible(new Rectangle(0, 0, Math.max(
					1, entry.getWidth()), Math.max(1, entry.getHeight())));
			entry.startHighlight();
		}
	}

}
