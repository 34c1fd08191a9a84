/*
 * A header toolbar that shows the current album's title and a rating panel, plus two groups of
 * buttons built from menu models. The menu buttons come from an AlbumMenu for the item given to
 * setItem; the tool buttons come from a PhotoMenu or MultiPhotoMenu chosen by the current
 * selection. Each group is rebuilt only when the commands of its toolbar entries change, tracked
 * in menuKey and toolKey. After each layout, the horizontal extent of both groups is reported to
 * the HeaderBarPanel. The toolbar listens to the selection only while it has an ancestor.
 */
package app.browser2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.album.menu.AlbumMenu;
import app.album.menu.MenuBase;
import app.album.menu.MenuItemData;
import app.album.menu.MultiPhotoMenu;
import app.album.menu.PhotoMenu;
import app.core.Product;
import app.rating.RatingPanel;
import app.ui.HoverButton;
import app.ui.IconCache;
import app.ui.KeyBinding;
import ui.selection.SelectionListener;
import ui.selection.SelectionManager;

public class PhotoToolBar extends JToolBar implements EventHandler, SelectionListener, AncestorListener, ActionListener {
   private ViewHost mainWindow;
   /**
    * Holds the concatenated commands of the toolbar entries last built. A model with no toolbar
    * entries also yields "", so in that case nothing is rebuilt.
    */
   private String menuKey = "";
   private String toolKey = "";
   private HeaderBarPanel listener;

   private Product currentItem;
   private AlbumMenu menuModel;
   private MenuBase toolModel;

   /**
    * These vectors are locked by layoutButtons while it reads the button positions.
    */
   private Vector menuButtons;
   private Vector toolButtons;

   private JLabel titleLabel;
   private RatingPanel rateButton;

   public PhotoToolBar(ViewHost mainWindow, HeaderBarPanel listener) {
      this.mainWindow = mainWindow;
      this.listener = listener;
      menuButtons = new Vector();
      toolButtons = new Vector();
      buildComponents();
      mainWindow.addListener(this);
      addAncestorListener(this);
   }

   public void doLayout() {
      super.doLayout();
      layoutButtons();
   }

   /**
    * For each group, computes the start x and the span from the first button to the right edge of
    * the last; an empty group reports -1 for both. Example: a first button at x=300 and a last at
    * x=380 that is 24 wide give width 104. minTool is 1 only for a MultiPhotoMenu.
    */
   private void layoutButtons() {
      int menuStart = -1;
      int menuWidth = -1;
      int toolStart = -1;
      int toolWidth = -1;
      int minTool = 0;
      synchronized (menuButtons) {
         if (menuButtons.size() > 0) {
            menuStart = ((Component)menuButtons.elementAt(0)).getLocation().x;
            Component btn = (Component)menuButtons.elementAt(menuButtons.size() - 1);
            menuWidth = btn.getLocation().x + btn.getWidth() - menuStart;
         }
      }
      synchronized (toolButtons) {
         if (toolButtons.size() > 0) {
            toolStart = ((Component)toolButtons.elementAt(0)).getLocation().x;
            Component btn = (Component)toolButtons.elementAt(toolButtons.size() - 1);
            toolWidth = btn.getLocation().x + btn.getWidth() - toolStart;
            if (toolModel instanceof MultiPhotoMenu) {
               minTool = 1;
            }
         }
      }
      if (listener != null) {
         listener.setOptionsBounds(menuStart, menuWidth);
         listener.setPhotoBounds(toolStart, toolWidth, minTool);
      }
   }

   /**
    * product must be non-null, since it is dereferenced at once.
    */
   public void setItem(Product product) {
      currentItem = product;
      rateButton.setItem(product);
      titleLabel.setIcon(product.getIcon());
      titleLabel.setText(product.getInfo().getName());
      titleLabel.setToolTipText(product.getInfo().getName());
      rebuildMenu(product);
   }

   /**
    * A new AlbumMenu is made on every call, but the buttons are replaced only when the key
    * changes. Buttons are inserted from index 4, after the title, a strut, the rating panel and a
    * strut, so they sit before the last strut. Menu buttons show the entry's disabled icon.
    */
   private synchronized void rebuildMenu(Product product) {
      menuModel = new AlbumMenu(mainWindow, product);
      StringBuffer key = new StringBuffer("");
      for (int i = 0; i < menuModel.getItemCount(); i++) {
         MenuItemData entry = menuModel.getItem(i);
         if (entry.isInToolBar()) {
            key.append(entry.getCommand());
         }
      }
      if (!menuKey.equals(key.toString())) {
         menuKey = key.toString();
         // Rebuild toolbar menu buttons
         for (int i = 0; i < menuButtons.size(); i++) {
            remove((Component)menuButtons.elementAt(i));
         }
         menuButtons.clear();
         int priority = -1;
         int startAt = 4;
         for (int j = 0; j < menuModel.getItemCount(); j++) {
            MenuItemData entry = menuModel.getItem(j);
            if (entry.isInToolBar()) {
               if (entry.getPriority() != priority) {
                  priority = entry.getPriority();
               }
               JButton button = new HoverButton(entry.getDisabledIcon());
               button.setActionCommand(entry.getCommand());
               button.addActionListener(this);
               button.setToolTipText(entry.getTooltip());
               KeyStroke accelerator = entry.getAccelerator();
               if (accelerator != null) {
                  // The accelerator fires while the window has focus and routes the entry's
                  // command to this toolbar.
                  KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, button, accelerator, this, entry.getCommand());
               }
               add(button, startAt++);
               menuButtons.addElement(button);
            }
         }
         updateUI();
         repaint();
      }
   }

   /**
    * A null model gives an empty key. Each button's enabled state is read only when it is built,
    * so it is not refreshed while the commands stay the same.
    */
   private synchronized void rebuildToolButtons() {
      StringBuffer key = new StringBuffer("");
      if (toolModel != null) {
         for (int i = 0; i < toolModel.getItemCount(); i++) {
            MenuItemData entry = toolModel.getItem(i);
            if (entry.isInToolBar()) {
               key.append(entry.getCommand());
            }
         }
      }
      if (!toolKey.equals(key.toString())) {
         toolKey = key.toString();
         // Rebuild toolbar tool buttons
         for (int i = 0; i < toolButtons.size(); i++) {
            remove((Component)toolButtons.elementAt(i));
         }
         // Make sure menu buttons are up-to-date
         if (currentItem != null) {
            // Clearing menuKey forces the menu to rebuild; its buttons go in at fixed indexes,
            // while tool buttons are appended at the end.
            menuKey = "";
            rebuildMenu(currentItem);
         }
         toolButtons.clear();
         int priority = -1;
         if (toolModel != null) {
            for (int j = 0; j < toolModel.getItemCount(); j++) {
               MenuItemData entry = toolModel.getItem(j);
               if (entry.isInToolBar()) {
                  if (entry.getPriority() != priority) {
                     priority = entry.getPriority();
                  }
                  JButton button = new HoverButton(entry.getIcon());
                  button.setEnabled(entry.isEnabled());
                  button.setActionCommand(entry.getCommand());
                  button.addActionListener(this);
                  button.setToolTipText(entry.getTooltip());
                  KeyStroke accelerator = entry.getAccelerator();
                  if (accelerator != null) {
                     KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, button, accelerator, this, entry.getCommand());
                  }
                  add(button);
                  toolButtons.addElement(button);
               }
            }
         }
         // Called directly because the tool buttons are appended without updateUI.
         layoutButtons();
         repaint();
      }
   }

   private void buildComponents() {
      // The label is capped at 256 px wide (maximum, preferred and minimum), so a long name cannot
      // push the buttons aside; the full name is in the tooltip.
      titleLabel = new JLabel("...", IconCache.getInstance().getIcon("album", 24), LEFT) {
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
      add(titleLabel);
      add(Box.createHorizontalStrut(20));
      rateButton = new RatingPanel(mainWindow);
      add(rateButton);
      add(Box.createHorizontalStrut(20));
      // Menu buttons are inserted between this strut and the previous one.
      add(Box.createHorizontalStrut(20));
      setFloatable(false);
   }

   public void handle(AppEvent event) {
   }

   /**
    * State 1 gives a PhotoMenu and state 3 a MultiPhotoMenu; any other state sets the model to
    * null, which removes the tool buttons.
    */
   public void onSelectionChanged() {
      if (SelectionManager.getInstance().getSelectionState() == 1) {
         toolModel = new PhotoMenu(mainWindow, SelectionManager.getInstance().getSinglePhoto());
      } else if (SelectionManager.getInstance().getSelectionState() == 3) {
         toolModel = new MultiPhotoMenu(mainWindow, SelectionManager.getInstance().getPhotos());
      } else {
         toolModel = null;
      }
      rebuildToolButtons();
   }

   /**
    * Registration follows the ancestor events, and a fresh layout reports bounds once the toolbar
    * is placed.
    */
   public void ancestorAdded(AncestorEvent event) {
      layoutButtons();
      SelectionManager.getInstance().addListener(this);
   }

   public void ancestorMoved(AncestorEvent event) {
   }

   public void ancestorRemoved(AncestorEvent event) {
      SelectionManager.getInstance().removeListener(this);
   }

   /**
    * Every command goes to both models, whichever group of buttons sent it.
    */
   public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();
      if (menuModel != null) {
         menuModel.performAction(command);
      }
      if (toolModel != null) {
         toolModel.performAction(command);
      }
   }
}
