/*
 * Provides a collapsible options area for the tree: a toolbar whose options button and arrow
 * button both toggle a panel of sort, order and display controls. That panel is built on first
 * open from the SortModel held by the window's menu, then added to or removed from this panel on
 * each toggle. Each control change edits the shared model, saves the choice in the current
 * profile's settings, and hands the model back to the menu with setOptions. The order radios set
 * depth 1 or 2, the my-albums box sets reverse, and the friend-albums box sets grouped.
 */
package app.browser2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;

import app.gallery.ui.SortModel;
import app.gallery.ui.SortPanel;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.HoverButton;
import app.ui.IconCache;

public class TreeOptionsPanel extends JPanel implements ActionListener {
   private HoverButton optionsButton;
   private HoverButton upButton;
   private JToolBar toolBar;
   private JPanel optionsPanel;
   private MainWindow window;
   /**
    * Null until getOptionsPanel first runs. Only the openclose command can fire before then,
    * because the other commands come from controls created in the same call.
    */
   private SortModel options;
   /**
    * The two radios are not in a ButtonGroup, so actionPerformed keeps them mutually exclusive by
    * hand.
    */
   private JRadioButton chronologicRadio;
   private JRadioButton alphabeticRadio;
   private JCheckBox myAlbumsCheck;
   private JCheckBox friendAlbumsCheck;

   public TreeOptionsPanel(MainWindow window) {
      this.window = window;
      buildComponents();
   }

   private void buildComponents() {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      // Create toolbar
      toolBar = new JToolBar();
      toolBar.setFloatable(false);
      toolBar.setAlignmentX(JToolBar.LEFT_ALIGNMENT);
      // Create options button
      optionsButton = new HoverButton(Localizer.getInstance().getString("browser.options_button"), IconCache.getInstance().getIcon("treeoptions", 24));
      optionsButton.setVerticalTextPosition(JButton.CENTER);
      optionsButton.setHorizontalTextPosition(JButton.RIGHT);
      optionsButton.setActionCommand("openclose");
      optionsButton.addActionListener(this);
      toolBar.add(optionsButton);
      // Create horizontal glue
      toolBar.add(Box.createHorizontalGlue());
      // Create up button
      upButton = new HoverButton(IconCache.getInstance().getIcon("up", 24));
      // This button shares the options button's command, so either one toggles the panel.
      upButton.setActionCommand("openclose");
      upButton.addActionListener(this);
      toolBar.add(upButton);
      // Add toolbar
      add(toolBar);
   }

   /**
    * Builds the panel once and caches it, so control states persist between openings.
    */
   private JPanel getOptionsPanel() {
      if (optionsPanel == null) {
         // Fetch current sort options
         options = window.getMenu().getOptions();
         // Build options panel
         optionsPanel = new JPanel();
         optionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
         optionsPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
         // Add sort panel
         SortPanel sortPanel = new SortPanel(window);
         optionsPanel.add(wrapTitled(Localizer.getInstance().getString("browser.options_sort_by"), sortPanel));
         // Create order panel
         JPanel orderPanel = new JPanel();
         orderPanel.setLayout(new BoxLayout(orderPanel, BoxLayout.Y_AXIS));
         // Create chronologic button
         chronologicRadio = new JRadioButton(Localizer.getInstance().getString("browser.options_chronologic"));
         chronologicRadio.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
         chronologicRadio.setActionCommand("chronologic");
         chronologicRadio.addActionListener(this);
         chronologicRadio.setFont(Fonts.dialogPlain10);
         // A depth of 1 selects chronologic and 2 selects alphabetic; any other depth leaves both
         // radios unselected.
         chronologicRadio.setSelected(options.getDepth() == 1);
         orderPanel.add(chronologicRadio);
         // Create alphabetic button
         alphabeticRadio = new JRadioButton(Localizer.getInstance().getString("browser.options_alphabetic"));
         alphabeticRadio.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
         alphabeticRadio.setActionCommand("alphabetic");
         alphabeticRadio.addActionListener(this);
         alphabeticRadio.setFont(Fonts.dialogPlain10);
         alphabeticRadio.setSelected(options.getDepth() == 2);
         orderPanel.add(alphabeticRadio);
         // Add order panel
         optionsPanel.add(wrapTitled(Localizer.getInstance().getString("browser.options_order"), orderPanel));
         // Create display panel
         JPanel displayPanel = new JPanel();
         displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));
         // Create show my albums button
         myAlbumsCheck = new JCheckBox(Localizer.getInstance().getString("browser.options_show_my_albums"));
         myAlbumsCheck.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
         myAlbumsCheck.setActionCommand("myalbums");
         myAlbumsCheck.addActionListener(this);
         myAlbumsCheck.setFont(Fonts.dialogPlain10);
         // The initial states of the two check boxes come from isReverse and isGrouped.
         myAlbumsCheck.setSelected(options.isReverse());
         displayPanel.add(myAlbumsCheck);
         // Create show friend albums button
         friendAlbumsCheck = new JCheckBox(Localizer.getInstance().getString("browser.options_show_my_friends_albums"));
         friendAlbumsCheck.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
         friendAlbumsCheck.setActionCommand("friendalbums");
         friendAlbumsCheck.addActionListener(this);
         friendAlbumsCheck.setFont(Fonts.dialogPlain10);
         friendAlbumsCheck.setSelected(options.isGrouped());
         displayPanel.add(friendAlbumsCheck);
         // Add display panel
         optionsPanel.add(wrapTitled(Localizer.getInstance().getString("browser.options_display"), displayPanel));
      }
      return optionsPanel;
   }

   /*
      * Wraps panel into a titled panel.
    */
   private JPanel wrapTitled(String title, JPanel panel) {
      JPanel wrapped = new JPanel();
      wrapped.setBorder(BorderFactory.createTitledBorder(title));
      wrapped.setLayout(new BoxLayout(wrapped, BoxLayout.X_AXIS));
      wrapped.setAlignmentX(JPanel.LEFT_ALIGNMENT);
      panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
      wrapped.add(panel);
      wrapped.add(Box.createHorizontalGlue());
      return wrapped;
   }

   public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();
      if ("openclose".equals(command)) {
         // On the first click optionsPanel is still null, so isAncestorOf returns false and the
         // open branch builds the panel.
         if (!this.isAncestorOf(optionsPanel)) {
            // The arrow icon points down while the panel is open and up while it is closed.
            upButton.setIcon(IconCache.getInstance().getIcon("down", 24));
            add(getOptionsPanel());
            revalidate();
         } else {
            upButton.setIcon(IconCache.getInstance().getIcon("up", 24));
            remove(getOptionsPanel());
            revalidate();
         }
      } else if ("chronologic".equals(command)) {
         // Clicking the already-selected radio toggles it off because there is no group, so it is
         // forced back on below. The stored value 1 in tree_sort_type matches the depth.
         alphabeticRadio.setSelected(false);
         if (!chronologicRadio.isSelected()) {
            chronologicRadio.setSelected(true);
         }
         options.setDepth(1);
         window.getController().getCurrentProfile().getSettings().setInt("tree_sort_type", 1);
         window.getMenu().setOptions(options);
      } else if ("alphabetic".equals(command)) {
         chronologicRadio.setSelected(false);
         if (!alphabeticRadio.isSelected()) {
            alphabeticRadio.setSelected(true);
         }
         // Mirrors the chronologic branch, storing 2 for both the depth and tree_sort_type.
         options.setDepth(2);
         window.getController().getCurrentProfile().getSettings().setInt("tree_sort_type", 2);
         window.getMenu().setOptions(options);
      } else if ("myalbums".equals(command)) {
         // The box has already toggled when this runs, so isSelected gives the new state that is
         // saved.
         boolean checked = myAlbumsCheck.isSelected();
         options.setReverse(checked);
         window.getController().getCurrentProfile().getSettings().setBoolean("display_user_albums", checked);
         window.getMenu().setOptions(options);
      } else if ("friendalbums".equals(command)) {
         boolean checked = friendAlbumsCheck.isSelected();
         options.setGrouped(checked);
         window.getController().getCurrentProfile().getSettings().setBoolean("display_friend_albums", checked);
         window.getMenu().setOptions(options);
      }
   }
}
