package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.PhotoItem;
import app.core.Product;
import app.filewatch.ModifiedFileDialog;
import app.i18n.Localizer;
import app.testing.Gui;
import app.testing.Program;

/**
 * Drag and drop with the mouse: photos reordered in an album and moved to another album of the tree,
 * a JPEG dropped from outside into an album, and a photo dragged out as a file whose outside edit
 * brings the "file modified" dialog.
 */
public class PhotoDragHandlerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Robot robot = new Robot();
	private List<File> droppedOut;

	public PhotoDragHandlerTest() throws Exception {
	}

	@Test
	public void photosAreDraggedWithinBetweenIntoAndOutOfAlbums() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		File pics = folder.newFolder("pics");
		Product summer = ViewsFixture.album("Summer", "Paris", System.currentTimeMillis(), ViewsFixture.jpeg(pics, "r", 320, 240, Color.red),
				ViewsFixture.jpeg(pics, "g", 320, 240, Color.green), ViewsFixture.jpeg(pics, "b", 320, 240, Color.blue));
		Product winter = ViewsFixture.album("Winter", "Oslo", System.currentTimeMillis(), ViewsFixture.jpeg(pics, "w", 320, 240, Color.white));
		JLabel source = desk(ViewsFixture.jpeg(folder.newFolder("outside"), "outside", 320, 240, Color.yellow));
		ViewsFixture.host().getSettings().putInt("ui.photothumb.width", 64);
		ViewsFixture.onEdt(() -> {
			ViewsFixture.host().show(summer);
			return null;
		});
		NormalView view = Gui.waitFor(() -> Gui.find(NormalView.class, null), 5000);
		PhotoItem r = summer.getPhoto(0), b = summer.getPhoto(2);

		drag(view.getComponent(2), at(view.getComponent(0), 0.1));
		assertEquals("reordered", b, Gui.waitFor(() -> summer.getPhoto(0) == b ? b : null, 5000));

		PhotoTree tree = Gui.find(PhotoTree.class, null);
		TreePath winterPath = ViewsFixture.host().getMenu().getSourcePath(winter);
		Rectangle row = ViewsFixture.onEdt(() -> {
			tree.scrollPathToVisible(winterPath);
			return tree.getPathBounds(winterPath);
		});
		Point node = ViewsFixture.onEdt(() -> {
			Point p = tree.getLocationOnScreen();
			return new Point(p.x + row.x + 20, p.y + row.y + row.height / 2);
		});
		drag(component(view, r), node);
		assertNotNull("moved to the album of the tree", Gui.waitFor(() -> winter.getPhotoCount() == 2 ? winter : null, 5000));
		assertEquals(2, summer.getPhotoCount());

		drag(source, at(view, 0.9));
		assertNotNull("the JPEG is imported", Gui.waitFor(() -> summer.getPhotoCount() == 3 ? summer : null, 5000));

		PhotoItem out = summer.getPhoto(0);
		drag(component(view, out), at(source.getParent().getComponent(1), 0.5));
		assertNotNull("dragged out as a file", Gui.waitFor(() -> droppedOut, 5000));
		File exported = droppedOut.get(0);
		assertTrue(exported.isFile());
		Thread.sleep(1100);
		ViewsFixture.jpeg(exported.getParentFile(), exported.getName().replaceAll("\\.jpg$", ""), 200, 100, Color.black);
		assertNotNull("the outside edit is noticed", Gui.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ModifiedFileDialog && w.isShowing())
					return w;
			return null;
		}, 10000));
		Gui.click(Localizer.getInstance().getString("extmodified.button_replace"));
		assertNotNull("the edit replaces the photo", Gui.waitFor(() -> out.getWidth() == 200 ? out : null, 5000));
	}

	/** A window beside the program: a file to drag in, and a place to drop files dragged out. */
	private JLabel desk(File file) throws Exception {
		return ViewsFixture.onEdt(() -> {
			JFrame frame = new JFrame("Desk");
			frame.setLayout(new java.awt.GridLayout(1, 2));
			JLabel source = new JLabel(file.getName());
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(source, DnDConstants.ACTION_COPY,
					e -> e.startDrag(DragSource.DefaultCopyDrop, new Transferable() {
						public DataFlavor[] getTransferDataFlavors() {
							return new DataFlavor[] { DataFlavor.javaFileListFlavor };
						}

						public boolean isDataFlavorSupported(DataFlavor flavor) {
							return DataFlavor.javaFileListFlavor.equals(flavor);
						}

						public Object getTransferData(DataFlavor flavor) {
							return List.of(file);
						}
					}));
			JLabel target = new JLabel("drop");
			new DropTarget(target, new DropTargetAdapter() {
				public void drop(DropTargetDropEvent e) {
					try {
						e.acceptDrop(DnDConstants.ACTION_COPY);
						droppedOut = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
						e.dropComplete(true);
					} catch (Exception x) {
						e.dropComplete(false);
					}
				}
			});
			frame.add(source);
			frame.add(target);
			frame.setBounds(0, 880, 600, 120);
			frame.setVisible(true);
			return source;
		});
	}

	private static Component component(NormalView view, PhotoItem photo) {
		for (Component c : view.getComponents())
			if (((PhotoPanel) c).getPhoto() == photo)
				return c;
		throw new AssertionError("no panel of " + photo.getName());
	}

	/** A point on the component's middle line, at the fraction of its width given. */
	private static Point at(Component c, double x) throws Exception {
		return ViewsFixture.onEdt(() -> {
			Point p = c.getLocationOnScreen();
			return new Point(p.x + (int) (c.getWidth() * x), p.y + c.getHeight() / 2);
		});
	}

	/** Presses the mouse on the component's middle (after a click that selects it) and moves it to the point. */
	private void drag(Component c, Point to) throws Exception {
		Point from = at(c, 0.5);
		robot.mouseMove(from.x, from.y);
		robot.delay(200);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(300);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
			robot.delay(40);
		}
		robot.delay(300);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(500);
	}
}
