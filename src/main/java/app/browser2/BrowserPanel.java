/*
 * Builds the main browser screen: an album toolbar across the top, and below it a split pane with
 * a navigation panel on the left and a stack of views on the right. The right-hand stack shows one
 * card at a time, chosen from home, folder tree, album, photo and search. After construction the
 * panel registers with the window as a listener. Each incoming event selects a card, and for
 * album, photo and folder events it first loads the event's data into the matching view.
 */
package app.browser2;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import app.core.PhotoItem;
import app.core.Product;
import app.home.welcome.WelcomeBackgroundPanel;
import ui.search.SearchView;

public class BrowserPanel extends JPanel implements EventHandler {
   private MainWindow window;

   private AlbumToolBar albumToolBar;
   private ContentPanel content;
   private HeaderBarPanel header;
   private TreeViewPanel folderView;
   private PhotoToolBar2 photoToolBar;
   private PhotoView photoView;
   private JPanel views;
   private CardLayout cards;

   public BrowserPanel(MainWindow window) {
      this.window = window;
      buildUi();
   }

   private void buildUi() {
      setLayout(new BorderLayout());
      albumToolBar = new AlbumToolBar(window);
      add(albumToolBar, BorderLayout.NORTH);
      header = new HeaderBarPanel();
      // The content panel is given the same header instance that sits above it in the album card,
      // so both work with one title bar.
      content = new ContentPanel(window, header);
      JPanel albumView = new JPanel(new BorderLayout());
      albumView.add(header, BorderLayout.NORTH);
      albumView.add(content, BorderLayout.CENTER);
      JPanel photoPanel = new JPanel(new BorderLayout());
      photoPanel.add(photoToolBar = new PhotoToolBar2(window), BorderLayout.NORTH);
      photoPanel.add(photoView = new PhotoView(window), BorderLayout.CENTER);
      // The card names added below must match the strings passed to cards.show in handle, or
      // switching to that card silently does nothing.
      views = new JPanel(cards = new CardLayout());
      views.add(new WelcomeBackgroundPanel(window), "home");
      views.add(folderView = new TreeViewPanel(window), "folder");
      views.add(albumView, "album");
      views.add(photoPanel, "photo");
      views.add(new SearchView(window), "search");
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new NavigationPanel(window), views);
      // The navigation panel starts 256 pixels wide.
      split.setDividerLocation(256);
      add(split, BorderLayout.CENTER);
      // Registration comes last, so events only arrive once every view field has been assigned.
      window.addListener(this);
   }

   /**
    * Shows on the right the view that ViewHost.show(...) asked for: dispatch posts 70 (photo),
    * 71 (album) or 73 (tree folder), refreshView posts 76 (home), Tools > Search posts "find".
    */
   public void handle(AppEvent event) {
      // Album and photo events with null data fall through and leave the current card showing; a
      // folder event (73) passes its data on even when it is null.
      if (event.getType() == 71 && event.getData() != null) {
         content.setAlbum((Product) event.getData());
         header.setTitleWithOptions(((Product) event.getData()).getInfo().getName(), true);
         cards.show(views, "album");
      } else if (event.getType() == 70 && event.getData() != null) {
         photoToolBar.setPhoto((PhotoItem) event.getData());
         photoView.setPhoto((PhotoItem) event.getData());
         cards.show(views, "photo");
      } else if (event.getType() == 73) {
         folderView.setSelectedNode((ItemSource) event.getData());
         cards.show(views, "folder");
      } else if (event.getType() == 76) {
         cards.show(views, "home");
      } else if (event.getType() == 100 && "find".equals(event.getData())) {
         cards.show(views, "search");
      }
   }
}
