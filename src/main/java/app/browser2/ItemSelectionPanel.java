package app.browser2;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.poll.Pollable;
import app.poll.Poller;
import app.support.Platform;
import app.support.SwingUtils;
import app.ui.KeyBinding;
import app.ui.WrapPanel;
import app.ui.popup.PopupMenus;
import ui.selection.SelectionListener;
import ui.selection.SelectionManager;

/**
 * Panel displaying images with item selection strategy
 */
public class ItemSelectionPanel extends WrapPanel implements SelectionListener, MouseListener, ActionListener,
		FocusListener, Pollable, AncestorListener {

	// Hosting browser panel
	private ViewHost owner;

	// Scroll pane 
	private JScrollPane scrollPane2;

	// Drag handler
	private PhotoDragHandler dragHandler;

	// Anchor item (active element)
	private HighlightListener anchorItem;

	// Last clicked item
	private HighlightListener lastItem;

	// Scroll state
	private int scrollDirection = 0;

	// Last scroll time
	private long lastScrollTime = 0L;

	// Drag enabled flag
	private boolean enabled = true;
	
	/**
	 * Constructor
	 */
	public ItemSelectionPanel(ViewHost owner, JScrollPane scrollPane) {
		// The scroll pane is kept in its own field because poll() scrolls its vertical bar while
		// an item is dragged.
		super(scrollPane);

		// Store owner
		this.owner = owner;
		this.scrollPane2 = scrollPane;

		// Set background color
		setBackground(Color.white);

		// Add ourselves as a listener for mouse events
		addMouseListener(this);

		// Add ourselves as a listener for ui events
		addAncestorListener(this);

		// Add ourselves as a listener for focus events
		addFocusListener(this);

		// Register ourselves as a listener for the item selection
		SelectionManager.getInstance().addListener(this);

		// Key bindings (arrows)
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_LEFT, 0, this, "left");
		// Arrow bindings use WHEN_FOCUSED, so they act only while this panel holds focus.
		// mousePressed requests focus, so clicking an item is what enables keyboard navigation.
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_RIGHT, 0, this, "right");
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_UP, 0, this, "up");
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_DOWN, 0, this, "down");

		// Key bindings (Ctrl + arrows)
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_LEFT, SwingUtils.getMenuShortcutKeyMask(), this, "control_left");
		// The modifier comes from SwingUtils.getMenuShortcutKeyMask, so the "control_" commands
		// follow that mask. actionPerformed maps them to additive selection.
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_RIGHT, SwingUtils.getMenuShortcutKeyMask(), this, "control_right");
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_UP, SwingUtils.getMenuShortcutKeyMask(), this, "control_up");
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_DOWN, SwingUtils.getMenuShortcutKeyMask(), this, "control_down");

		// Key bindings (SHIFT + arrows)
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK, this, "shift_left");
		// Shift variants extend a range from anchorItem to the item reached by the arrow.
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK, this, "shift_right");
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_UP, KeyEvent.SHIFT_MASK, this, "shift_up");
		KeyBinding.bind(JComponent.WHEN_FOCUSED, this, KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK, this, "shift_down");
	}

	/**
	 * @return Parent scroll pane
	 */
	public JScrollPane getScrollPane() {
		return scrollPane2;
	}

	/**
	 * Enable drag
	 */
	public void setDragEnabled(boolean flag) {
		// Stockage de la valeur
		enabled = flag;
		
		// Drag handler existe ?
		if (dragHandler != null) dragHandler.setInternalDrag(flag);
	}

	/**
	 * Remove any displayed component
	 */
	public void clearSelection() {

		// Remove components
		removeAll();

		// Remove items from model
		SelectionManager.getInstance().clear();

		// Reset anchor and last items
		anchorItem = null;
		lastItem = null;

		// Refresh layout
		refresh();
	}

	/**
	 * Is MULTI-SELECTION modifier pressed ?
	 */
	private boolean isMultiSelectModifier(MouseEvent evt) {

		// On Mac, this is META key
		if (Platform.getInstance().getType() == 3) return (evt.getModifiers() & InputEvent.META_MASK) != 0;

		// On other systems, this is CONTROL key
		else return evt.isControlDown();
	}

	/**
	 * Is RANGE-SELECTION modifier pressed ?
	 */
	private boolean isRangeModifier(MouseEvent evt) {

		return evt.isShiftDown();
	}

	/**
	 * Is POPUP-MENU modifier pressed ?
	 */
	private boolean isPopupRequest(MouseEvent evt) {

		// On Mac, this is CONTROL key
		if (Platform.getInstance().getType() == 3) return evt.isControlDown();

		// On other systems, this is the right mouse key
		else return evt.getButton() == MouseEvent.BUTTON3;
	}

	/**
	 * Double click
	 */
	public void mouseClicked(MouseEvent evt) {

		// Double-click
		if (evt.getClickCount() == 2) {

			// Get component under cursor
			Component comp = getComponentAt(evt.getX(), evt.getY());

			// Dispatch
			if (comp instanceof PhotoInfoPanel2) owner.show(((PhotoInfoPanel2) comp).getPhoto());
			else if (comp instanceof PhotoPanel) owner.show(((PhotoPanel) comp).getPhoto());
		}
	}

	/**
	 * Empty implementation
	 */
	public void mouseEntered(MouseEvent evt) {
	}

	/**
	 * Empty implementation
	 */
	public void mouseExited(MouseEvent evt) {
	}

	/**
	 * Mouse pressed
	 */
	public void mousePressed(MouseEvent evt) {

		// Request focus
		requestFocus();

		// Get component under cursor
		Component comp = getComponentAt(evt.getX(), evt.getY());

		// Get item under cursor
		Object bn = null;
		// Only PhotoPanel and PhotoInfoPanel2 children yield an item. Anything else leaves bn null
		// and counts as a click on empty space. The casts to HighlightListener below throw if
		// either panel type does not implement it.
		if (comp instanceof PhotoPanel) bn = ((PhotoPanel) comp).getPhoto();
		else if (comp instanceof PhotoInfoPanel2) bn = ((PhotoInfoPanel2) comp).getPhoto();

		// Item found under cursor ?
		if (bn != null) {

			// Store last item
			lastItem = (HighlightListener) comp;

			// Multi-selection modifier ?
			if (isMultiSelectModifier(evt)) {

				// Store anchor item
				anchorItem = (HighlightListener) comp;

				// Item is or not selected ?
				if (SelectionManager.getInstance().containsItem(bn) && !isPopupRequest(evt)) SelectionManager
						.getInstance().removeItem(bn);
				else SelectionManager.getInstance().addItem(bn);
			}

			// Range-selection modifier ?
			else if (isRangeModifier(evt)) {

				// Is anchor defined and child of this panel
				if (anchorItem != null && isAncestorOf((JComponent) anchorItem)) {

					// Select interval
					boolean selecting = false;
					// Children are walked in display order. The first of anchor or clicked item
					// opens the interval and the second closes it. Items outside the interval are
					// removed, so a shift-click replaces the selection. Example: children A B C D
					// E, anchor B, click D gives B C D selected, A and E removed.
					for (int i = 0; i < getComponentCount(); i++) {
						JComponent item = (JComponent) getComponent(i);
						if (item instanceof HighlightListener) {

							// Not selecting yet and item matches one end of the
							// selection interval ?
							if (!selecting && (item == anchorItem || item == comp)) {
								selecting = true;
								if (item instanceof PhotoPanel) SelectionManager.getInstance().addItem(
										((PhotoPanel) item).getPhoto());
								else if (item instanceof PhotoInfoPanel2) SelectionManager.getInstance().addItem(
										((PhotoInfoPanel2) item).getPhoto());
								// If anchor and clicked item are the same component, the interval
								// is that single item. Without closing here, nothing after it
								// would close the interval and every later item would be added.
								if (anchorItem == comp) selecting = false;
							}

							// Currently selecting and item neither start or end
							// of interval ?
							else if (selecting) {
								if (item instanceof PhotoPanel) SelectionManager.getInstance().addItem(
										((PhotoPanel) item).getPhoto());
								else if (item instanceof PhotoInfoPanel2) SelectionManager.getInstance().addItem(
										((PhotoInfoPanel2) item).getPhoto());
								// Closes at whichever end comes second in display order, so the
								// anchor may lie before or after the clicked item.
								if (item == anchorItem || item == comp) selecting = false;
							}

							// Not selecting and item neither start or end of
							// interval
							else {
								if (item instanceof PhotoPanel) SelectionManager.getInstance().removeItem(
										((PhotoPanel) item).getPhoto());
								else if (item instanceof PhotoInfoPanel2) SelectionManager.getInstance().removeItem(
										((PhotoInfoPanel2) item).getPhoto());
							}
						}
					}
				}

				// If no anchor or not anchor parent component or click on a non
				// selected item, make this the new anchor item
				else if (!SelectionManager.getInstance().containsItem(bn)) {

					// Make this the anchor item
					anchorItem = (HighlightListener) comp;

					// Clear selection
					SelectionManager.getInstance().clear();

					// Add item
					SelectionManager.getInstance().addItem(bn);
				}
			}

			// Single-selection
			else {

				// Select item unless previously selected
				if (!SelectionManager.getInstance().containsItem(bn)) {

					// Make this the anchor item
					anchorItem = (HighlightListener) comp;

					// Clear selection
					SelectionManager.getInstance().clear();

					// Add item
					SelectionManager.getInstance().addItem(bn);
				}
			}

		} else if (!isMultiSelectModifier(evt) && !isRangeModifier(evt)) {

			// Clear selection
			SelectionManager.getInstance().clear();
			// An unmodified click on empty space drops both references. The arrow handlers then do
			// nothing until an item is clicked again, since they require lastItem.
			lastItem = null;
			anchorItem = null;
		}

		// Show popup
		if (evt.isPopupTrigger()) PopupMenus.show2(owner, evt, this);
	}

	/**
	 * Mouse released
	 */
	public void mouseReleased(MouseEvent evt) {

		// Show popup
		if (evt.isPopupTrigger()) PopupMenus.show2(owner, evt, this);
	}

	/**
	 * Focus gained
	 */
	public void focusGained(FocusEvent arg0) {

		// For all components
		for (int i = 0; i < getComponentCount(); i++) {
			// setSelected reflects focus only. Membership in the selection is shown separately
			// through setHovered in onSelectionChanged.
			Component comp = getComponent(i);
			if (comp instanceof HighlightListener) ((HighlightListener) comp).setSelected(true);
		}
	}

	/**
	 * Focus lost
	 */
	public void focusLost(FocusEvent arg0) {

		// For all components
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof HighlightListener) ((HighlightListener) comp).setSelected(false);
		}
	}

	/**
	 * SelectionListener implementation
	 */
	public void onSelectionChanged() {

		// Loop through all components
		for (int i = 0; i < getComponentCount(); i++) {
			// Every child is cast without an instanceof test, unlike the other loops. A child that
			// is not a HighlightListener makes this throw ClassCastException.
			HighlightListener comp = (HighlightListener) getComponent(i);
			if (comp instanceof PhotoPanel) {
				if (SelectionManager.getInstance().containsItem(((PhotoPanel) comp).getPhoto())) comp.setHovered(true);
				else comp.setHovered(false);
			} else if (comp instanceof PhotoInfoPanel2) {
				if (SelectionManager.getInstance().containsItem(((PhotoInfoPanel2) comp).getPhoto())) comp
						.setHovered(true);
				else comp.setHovered(false);
			}
		}
	}

	/**
	 * Select item contained at the designated location
	 */
	private void selectAt(int x, int y, boolean control, boolean shift) {

		// Get component under cursor
		Component comp = getComponentAt(x, y);
		// The probe point may fall outside the panel, for example left of the first column, and
		// then nothing happens. A point inside the panel but between children returns the panel
		// itself, leaving bn null, which also does nothing.
		if (comp == null) return;

		// Get item under cursor
		Object bn = null;
		if (comp instanceof PhotoPanel) bn = ((PhotoPanel) comp).getPhoto();
		else if (comp instanceof PhotoInfoPanel2) bn = ((PhotoInfoPanel2) comp).getPhoto();

		// An item was located at the cursor ?
		if (bn != null && comp instanceof HighlightListener) {

			// Multi selection
			if (control) {

				// Make the new anchor item
				anchorItem = (HighlightListener) comp;

				// Make last item
				lastItem = (HighlightListener) comp;

				// Select item if not previously selected
				if (!SelectionManager.getInstance().containsItem(bn)) SelectionManager.getInstance().addItem(bn);

				// Make sure that this component is visible
				scrollToComponent(comp);
			}

			// Range selection
			else if (shift) {

				// Make last item
				lastItem = (HighlightListener) comp;

				// Is anchor defined and child of this panel
				if (anchorItem != null && isAncestorOf((JComponent) anchorItem)) {

					// Select interval
					boolean selecting = false;
					// Here lastItem has just been set to the target while anchorItem stays fixed.
					// Repeated shift+arrow therefore grows or shrinks the interval around the
					// anchor.
					for (int i = 0; i < getComponentCount(); i++) {
						JComponent item = (JComponent) getComponent(i);
						if (item instanceof HighlightListener) {

							// Not selecting yet and item matches one end of the
							// selection interval ?
							if (!selecting && (item == anchorItem || item == lastItem)) {
								selecting = true;
								if (item instanceof PhotoPanel) SelectionManager.getInstance().addItem(
										((PhotoPanel) item).getPhoto());
								else if (item instanceof PhotoInfoPanel2) SelectionManager.getInstance().addItem(
										((PhotoInfoPanel2) item).getPhoto());
								// Same single-item case as for the mouse: anchor reached again
								// closes the interval at once.
								if (anchorItem == lastItem) selecting = false;
							}

							// Currently selecting and item neither start or end
							// of interval ?
							else if (selecting) {
								if (item instanceof PhotoPanel) SelectionManager.getInstance().addItem(
										((PhotoPanel) item).getPhoto());
								else if (item instanceof PhotoInfoPanel2) SelectionManager.getInstance().addItem(
										((PhotoInfoPanel2) item).getPhoto());
								if (item == anchorItem || item == lastItem) selecting = false;
							}

							// Not selecting and item neither start or end of
							// interval
							else {
								if (item instanceof PhotoPanel) SelectionManager.getInstance().removeItem(
										((PhotoPanel) item).getPhoto());
								else if (item instanceof PhotoInfoPanel2) SelectionManager.getInstance().removeItem(
										((PhotoInfoPanel2) item).getPhoto());
							}
						}
					}
				}

				// Make sure that this component is visible
				scrollToComponent(comp);
			}

			// Simple selection
			else {

				// Select item unless selection state is 1 or 2 and the item is already selected
				if (SelectionManager.getInstance().getSelectionState() != 1
						&& SelectionManager.getInstance().getSelectionState() != 2
						|| !SelectionManager.getInstance().containsItem(bn)) {

					// Make this the anchor item
					anchorItem = (HighlightListener) comp;

					// Make last item
					lastItem = (HighlightListener) comp;

					// Clear selection
					SelectionManager.getInstance().clear();

					// Add item
					SelectionManager.getInstance().addItem(bn);

					// Make sure that this component is visible
					scrollToComponent(comp);
				}
			}
		}
	}

	/**
	 * Select left
	 */
	private void selectLeft(boolean control, boolean shift) {

		// Can get last item ?
		if (lastItem != null) {

			// Get the component
			JComponent lastComp = (JComponent) lastItem;

			// Compute screen position
			int cx = lastComp.getLocation().x + lastComp.getWidth() / 2;
			// The probe point is the centre of lastItem, shifted by one item width. This assumes
			// neighbours have the same size. Example: x=100, width 120 gives centre 160, so the
			// left probe is at 40 and the right probe at 280.
			int cy = lastComp.getLocation().y + lastComp.getHeight() / 2;

			// Compute LEFT position from last item
			cx = cx - lastComp.getWidth();

			// Select item at this position
			selectAt(cx, cy, control, shift);
		}
	}

	/**
	 * Select right
	 */
	private void selectRight(boolean control, boolean shift) {

		// Can get last item ?
		if (lastItem != null) {

			// Get the component
			JComponent lastComp = (JComponent) lastItem;

			// Compute screen position
			int cx = lastComp.getLocation().x + lastComp.getWidth() / 2;
			// Same centre probe as selectLeft, shifted right by one width.
			int cy = lastComp.getLocation().y + lastComp.getHeight() / 2;

			// Compute RIGHT position from last item
			cx = cx + lastComp.getWidth();

			// Select item at this position
			selectAt(cx, cy, control, shift);
		}
	}

	/**
	 * Select up
	 */
	private void selectUp(boolean control, boolean shift) {

		// Can get last item ?
		if (lastItem != null) {

			// Get the component
			JComponent lastComp = (JComponent) lastItem;

			// Compute screen position
			int cx = lastComp.getLocation().x + lastComp.getWidth() / 2;
			// Vertical probe: the centre shifted by one item height. Example: y=0, height 90 gives
			// centre 45, so up probes -45 (nothing selected) and down probes 135.
			int cy = lastComp.getLocation().y + lastComp.getHeight() / 2;

			// Compute UP position from last item
			cy = cy - lastComp.getHeight();

			// Select item at this position
			selectAt(cx, cy, control, shift);
		}
	}

	/**
	 * Select down
	 */
	private void selectDown(boolean control, boolean shift) {

		// Can get last item ?
		if (lastItem != null) {

			// Get the component
			JComponent lastComp = (JComponent) lastItem;

			// Compute screen position
			int cx = lastComp.getLocation().x + lastComp.getWidth() / 2;
			int cy = lastComp.getLocation().y + lastComp.getHeight() / 2;

			// Compute DOWN position from last item
			cy = cy + lastComp.getHeight();

			// Select item at this position
			selectAt(cx, cy, control, shift);
		}
	}

	/**
	 * Arrows implementation
	 */
	public void actionPerformed(ActionEvent evt) {

		// Event
		String action = evt.getActionCommand();

		// Arrows: select next item in direction
		if ("left".equals(action)) selectLeft(false, false);
		else if ("right".equals(action)) selectRight(false, false);
		else if ("up".equals(action)) selectUp(false, false);
		else if ("down".equals(action)) selectDown(false, false);

		// Control + arrows: add next item in direction
		else if ("control_left".equals(action)) selectLeft(true, false);
		else if ("control_right".equals(action)) selectRight(true, false);
		else if ("control_up".equals(action)) selectUp(true, false);
		else if ("control_down".equals(action)) selectDown(true, false);

		// Shift + arrows: select range in direction
		else if ("shift_left".equals(action)) selectLeft(false, true);
		else if ("shift_right".equals(action)) selectRight(false, true);
		else if ("shift_up".equals(action)) selectUp(false, true);
		else if ("shift_down".equals(action)) selectDown(false, true);
	}

	/**
	 * Scroll 
	 */
	public void setScrollDirection(int direction) {

		// Store direction
		scrollDirection = direction;
	}

	/**
	 * Poll
	 */
	public void poll() {

		// Initialize first time
		if (lastScrollTime == 0L) lastScrollTime = System.currentTimeMillis();

		// Current time
		long currentTime = System.currentTimeMillis();

		// Compute number of 50 ms steps we should have passed
		int steps = (int) ((currentTime - lastScrollTime) / 50L);

		// Steps should be > 0 to do something
		if (steps <= 0) return;

		// Update last time
		lastScrollTime = currentTime;

		// Display direction (1: up, 2: down)
		switch (scrollDirection) {
			// steps counts whole 50 ms periods since the last update. lastScrollTime is reset to
			// now even when no direction is set, so leftover time is dropped and scrolling never
			// starts with a burst. Example: 130 ms elapsed gives 2 steps and discards 30 ms.
			case 1: {
				JScrollBar vertical = scrollPane2.getVerticalScrollBar();
				if (vertical != null) {
					// Moves one unit increment per step, clamped at the minimum. Example: unit 16
					// and 2 steps scroll up 32 pixels.
					vertical.setValue(Math.max(vertical.getMinimum(), vertical.getValue() - vertical.getUnitIncrement()
							* steps));
				}
				break;
			}

			case 2: {
				JScrollBar vertical = scrollPane2.getVerticalScrollBar();
				if (vertical != null) {
					// Clamped at the maximum; JScrollBar also limits the value so value plus
					// extent stays within the maximum.
					vertical.setValue(Math.min(vertical.getMaximum(), vertical.getValue() + vertical.getUnitIncrement()
							* steps));
				}
				break;
			}
		}
	}

	/**
	 * Add drag handler when visible
	 */
	public void ancestorAdded(AncestorEvent evt) {

		// Create drag handler
		dragHandler = new PhotoDragHandler(owner, this);
		
		// Set internal drag mode
		dragHandler.setInternalDrag(enabled);

		// Start poller task for scrolling
		Poller.getInstance().addTask(this);
	}

	/**
	 * Empty implementation
	 */
	public void ancestorMoved(AncestorEvent arg0) {

	}

	/**
	 * Remove drag handler when no longer visible
	 */
	public void ancestorRemoved(AncestorEvent arg0) {

		// Remove listeners
		if (dragHandler != null) dragHandler.removeListeners();

		// Stop scroll poller task
		Poller.getInstance().removeTask(this);
	}
}
