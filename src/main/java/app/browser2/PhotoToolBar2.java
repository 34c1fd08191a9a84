/*
 * Horizontal toolbar shown above a single photo: a button back to the album, previous and next
 * arrows around a thumbnail strip and a title, a slider, zoom buttons, and then per-photo command
 * buttons that are rebuilt from a PhotoMenu on every setPhoto. The fixed arrow and zoom buttons
 * send their action commands straight to the host, while the album button and the per-photo
 * buttons report back to actionPerformed here. Host events of type 100 carrying "previous_photo"
 * or "next_photo" move to the neighbouring photo in the same webspace. The toolbar also listens to
 * the current photo so the title follows its changes, and setPhoto moves that listener from the
 * old photo to the new one.
 */
package app.browser2;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import app.core.PhotoItem;
import app.core.PhotoListener;
import app.album.menu.MenuItemData;
import app.album.menu.PhotoMenu;
import app.main.photo.browser.slider.PhotoSlider;
import app.i18n.Localizer;
import app.ui.HoverButton;
import app.ui.IconCache;
import app.ui.KeyBinding;

// toolbar for the photo view
public class PhotoToolBar2 extends JToolBar implements EventHandler, ActionListener, PhotoListener {
	private ViewHost host;
	private PhotoItem photo;
	/**
	 * Maps each command string to the button built for it, so a command never gets two buttons and
	 * rebuildButtons can find and remove the previous photo's buttons.
	 */
	private Hashtable buttonsByCommand;
	/**
	 * Menu for the current photo, replaced in rebuildButtons; actionPerformed passes every command
	 * except "album" to it, and such commands are ignored while it is still null.
	 */
	private PhotoMenu commands;
	private int level = 0;
	private PhotoSlider slider;
	private HoverButton albumButton;
	private JButton previousButton;
	private ThumbnailView thumbnails;
	private JLabel titleLabel;
	private JButton nextButton;
	private JButton zoomInButton;
	private JButton zoomOutButton;

	/**
	 * create toolbar
	 * @param host
	 */
	public PhotoToolBar2(ViewHost host) {
		this.host = host;
		buttonsByCommand = new Hashtable();
		// Must run before any setPhoto, which writes into the thumbnails, title, slider and album
		// button created here.
		buildToolbar();
		host.addListener(this);
	}

	/**
	 * set the photo
	 * @param p
	 */
	public void setPhoto(PhotoItem p) {
		// Detach from the previous photo first so its later changes no longer rewrite this title.
		if (photo != null) {
			photo.removeListener(this);
		}

		photo = p;

		if (photo != null) {
			photo.addListener(this);
		}

		thumbnails.setPhoto(p);

		// A null photo leaves the previous title text in place.
		if (p != null) {
			titleLabel.setText(p.getName());
		}

		slider.setPhoto(p);

		albumButton.setIcon(IconCache.getInstance().getIcon("backtoalbum", 24));
		// The album button shows the name of the webspace that holds the photo, as both its text
		// and its tooltip.
		albumButton.setText(p.getWebspace().getInfo().getName());
		albumButton.setToolTipText(p.getWebspace().getInfo().getName());

		rebuildButtons(p);
	}

	/**
	 * rebuild buttons for a photo
	 * @param p
	 */
	private synchronized void rebuildButtons(PhotoItem p) {
		// Local list of the commands that should have buttons; it shadows the field of the same
		// name, which the next line sets.
		Vector commands = new Vector();
		this.commands = new PhotoMenu(host, p);

		// remove buttons
		Enumeration i = buttonsByCommand.elements();

		while (i.hasMoreElements()) {
			JButton b = (JButton) i.nextElement();
			remove(b);
		}

		buttonsByCommand.clear();

		// add buttons
		for (int t = 0; t < this.commands.getItemCount(); t++) {
			MenuItemData command = this.commands.getItem(t);

			// Only items flagged for the toolbar get a button; a command string that repeats is
			// still recorded in the list but keeps only its first button.
			if (command.isInToolBar()) {
				commands.addElement(command.getCommand());

				if (!buttonsByCommand.containsKey(command.getCommand())) {
					if (command.getPriority() != this.level) {
						level = command.getPriority();
					}

					// The button starts from the item's disabled icon, and its enabled state is
					// copied from the item.
					JButton button = new HoverButton(command.getDisabledIcon());
					button.setEnabled(command.isEnabled());
					button.setActionCommand(command.getCommand());
					button.addActionListener(this);
					button.setToolTipText(command.getTooltip());

					KeyStroke s = command.getAccelerator();

					// Items with an accelerator are also bound so the key sends the command to the
					// host while the window has focus.
					if (s != null) {
						KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, button, s, host, command.getCommand());
					}

					add(button);

					buttonsByCommand.put(command.getCommand(), button);
				}
			}
		}

		// remove invalid items
		if (commands.size() != buttonsByCommand.size()) {
			Vector remove = new Vector();
			i = buttonsByCommand.elements();

			while (i.hasMoreElements()) {
				JButton b = (JButton) i.nextElement();

				if (!commands.contains(b.getActionCommand())) {
					remove.addElement(b.getActionCommand());
				}
			}

			// Removal waits until the enumeration above has finished, so the table is not changed
			// while its elements are being walked.
			for (int t = 0; t < remove.size(); t++) {
				JButton b = (JButton) buttonsByCommand.get(remove.elementAt(t));

				if (b != null) {
					remove(b);
					buttonsByCommand.remove(remove.elementAt(t));
				}
			}
		}

		repaint();
	}

	/**
	 * build and add existing buttons
	 */
	private void buildToolbar() {
		// back to album
		albumButton = new HoverButton("", IconCache.getInstance().getIcon("album", 24)) {
			public Dimension getMaximumSize() {
				return new Dimension(256, super.getPreferredSize().height);
			}

			public Dimension getPreferredSize() {
				return new Dimension(Math.min(256, super.getPreferredSize().width), super.getPreferredSize().height);
			}

			public Dimension getMinimumSize() {
				return new Dimension(Math.min(256, super.getMinimumSize().width), super.getMinimumSize().height);
			}
		};

		albumButton.setVerticalTextPosition(HoverButton.CENTER);
		albumButton.setHorizontalTextPosition(HoverButton.RIGHT);
		albumButton.setHorizontalAlignment(HoverButton.LEFT);
		albumButton.setActionCommand("album");
		albumButton.addActionListener(this);
		
		add(Box.createHorizontalStrut(5));		
		add(albumButton);
		add(Box.createHorizontalStrut(20));

		// previous
		previousButton = new HoverButton(IconCache.getInstance().getIcon("previous", 32));
		previousButton.setActionCommand("previous_photo");
		// Action events go to the host rather than to actionPerformed here; the bindings below
		// send the same command to the host by key.
		previousButton.addActionListener(host);
		previousButton.setToolTipText(Localizer.getInstance().getString("photo.toolbar_previous_tip"));
		// The left arrow is bound under two focus conditions, so it fires with focus anywhere in
		// the window as well as inside the toolbar itself.
		KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, previousButton, KeyEvent.VK_LEFT, 0, host, "previous_photo");
		KeyBinding.bind(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, previousButton, KeyEvent.VK_LEFT, 0, host, "previous_photo");
		add(previousButton);

		// thumbnails
		thumbnails = new ThumbnailView(host, 56, 36);
		add(thumbnails);

		// title
		titleLabel = new JLabel("") {
			public Dimension getPreferredSize() {
				return new Dimension(96, super.getPreferredSize().height);
			}
			
			public Dimension getMaximumSize() {
				return new Dimension(96, super.getPreferredSize().height);
			}
		};
		add(Box.createHorizontalStrut(4));
		add(titleLabel);
		add(Box.createHorizontalStrut(8));

		// next
		nextButton = new HoverButton(IconCache.getInstance().getIcon("next", 32));
		nextButton.setActionCommand("next_photo");
		nextButton.addActionListener(host);
		nextButton.setToolTipText(Localizer.getInstance().getString("photo.toolbar_next_tip"));
		KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, nextButton, KeyEvent.VK_RIGHT, 0, host, "next_photo");
		KeyBinding.bind(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, nextButton, KeyEvent.VK_RIGHT, 0, host, "next_photo");
		add(nextButton);

		add(Box.createHorizontalStrut(20));

		// slider
		add(slider = new PhotoSlider(host));

		add(Box.createHorizontalStrut(20));		

		// separator
		addSeparator(new Dimension(20, 20));

		// command buttons
		// zoom in
		zoomInButton = new HoverButton(IconCache.getInstance().getIcon("zoomin", 32));
		add(zoomInButton);
		zoomInButton.setActionCommand("photo_zoom_in");
		zoomInButton.addActionListener(host);
		// The numeric keypad plus key (VK_ADD) zooms in while the window has focus; the keypad
		// minus key is bound for zoom out below.
		KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, zoomInButton, KeyEvent.VK_ADD, 0, host, "photo_zoom_in");
		zoomInButton.setToolTipText(Localizer.getInstance().getString("photo.toolbar_zoom_in_tip"));

		// zoom out
		zoomOutButton = new HoverButton(IconCache.getInstance().getIcon("zoomout", 32));
		zoomOutButton.setActionCommand("photo_zoom_out");
		zoomOutButton.addActionListener(host);
		KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, zoomOutButton, KeyEvent.VK_SUBTRACT, 0, host, "photo_zoom_out");
		zoomOutButton.setToolTipText(Localizer.getInstance().getString("photo.toolbar_zoom_out_tip"));
		add(zoomOutButton);

		addSeparator();

		// Keeps the toolbar from being dragged out of its container.
		setFloatable(false);
	}

	/**
	 * handle event
	 */
	public void handle(AppEvent e) {
		// Only type 100 events are handled; their data is read as a command string.
		if (e.getType() == 100) {
			String cmd = e.getData().toString();

			if ("previous_photo".equals(cmd)) {
				if (photo != null) {
					PhotoItem p = photo.getWebspace().previousPhoto(photo);

					// When the webspace returns no neighbour the current photo stays shown.
					if (p != null) {
						host.show(p);
					}
				}
			} else if ("next_photo".equals(cmd)) {
				if (photo != null) {
					PhotoItem p = photo.getWebspace().nextPhoto(photo);

					if (p != null) {
						host.show(p);
					}
				}
			}
		}
	}

	/**
	 * button pressed
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// Returns the host to the webspace of the current photo, so it needs setPhoto to have been
		// called first.
		if ("album".equals(cmd)) {
			host.show(photo.getWebspace());
		} else if (commands != null) {
			commands.performAction(cmd);
		}
	}

	/**
	 * update title
	 */
	public void photoChanged(PhotoItem p, int property) {
		// Any property change refreshes the title from the photo's name.
		if (p != null) {
			titleLabel.setText(p.getName());
		}
	}
}
