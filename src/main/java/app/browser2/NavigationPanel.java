/*
 * Builds the side panel around the album tree, with a NavigatorHeader on top, a scrollable
 * PhotoTree in the middle and a TreeOptionsPanel footer, all created by buildLayout from the same
 * MainWindow. paint draws a two-pixel gradient frame before Swing paints the children over it. An
 * action event with command "tree_sort" opens a SortPopup built from the window and sortButton.
 */
package app.browser2;

import java.awt.BorderLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.gallery.ui.SortPopup;

/**
 * Panel displays the albums tree.
 */
public class NavigationPanel extends JPanel implements ActionListener {
    private MainWindow album;
    private PhotoTree treeView;
    private TreeOptionsPanel footerBar;
    private JButton sortButton;

    public NavigationPanel(MainWindow album) {
        this.album = album;
        buildLayout();
        // Being non-opaque, the panel covers only what the frame and the children paint.
        setOpaque(false);
    }

    /**
     * Creates the GUI
     */
    public void buildLayout() {
        setLayout(new BorderLayout());
        // The 2-pixel empty border keeps the children clear of the two outline rectangles that
        // paint draws on the outermost pixels.
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // panel header
        NavigatorHeader header = new NavigatorHeader(album);
        add(header, BorderLayout.NORTH);

        // tree
        JScrollPane scroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // PhotoTree receives the scroll pane it lives in before being set as that pane's viewport
        // view.
        treeView = new PhotoTree(album, scroll);
        scroll.setViewportView(treeView);
        add(scroll, BorderLayout.CENTER);
        // footer bar
        footerBar = new TreeOptionsPanel(album);
        add(footerBar, BorderLayout.SOUTH);
    }

    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // The gradient runs horizontally from x=0 to the panel width, so the frame shades from
        // headerStart on the left to headerEnd on the right.
        g2d.setPaint(new GradientPaint(0, 0, Theme.headerStart,
                getWidth(), 0, Theme.headerEnd));
        // Two nested rectangles at offsets 0 and 1 form a 2-pixel frame; for a 100x50 panel they
        // cover x 0..99 and 1..98.
        g2d.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g2d.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        // Painting the children last puts them on top of the frame.
        super.paint(g);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Events handler
    ////////////////////////////////////////////////////////////////////////////////////
    public void actionPerformed(ActionEvent evt) {
        // Only "tree_sort" is handled; any other command is ignored.
        if ("tree_sort".equals(evt.getActionCommand())) {
            SortPopup popup = new SortPopup(album, sortButton);
            popup.setVisible(true);
        }
    }
}
