package app.browser2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class BrowserPanel extends JPanel {
   private MainWindow window;

   private AlbumToolBar albumToolBar;
   private ContentPanel content;

   public BrowserPanel(MainWindow window) {
      this.window = window;
      buildUi();
   }

   private void buildUi() {
      setLayout(new BorderLayout());
      albumToolBar = new AlbumToolBar(window);
      add(albumToolBar, BorderLayout.NORTH);
      content = new ContentPanel(window, null);
      add(content, BorderLayout.CENTER);
   }
}
