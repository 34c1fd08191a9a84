package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.Product;
import app.testing.Gui;
import app.testing.Program;
import app.ui.popup.VectorPopupMenu;
import ui.selection.SelectionManager;

/**
 * An album's photos in the content view (size slider, multi-selection, context menu), and a photo
 * opened from there in the photo viewer, zoomed and paged with the viewer's toolbar.
 */
public class NormalViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void albumPhotosAreSelectedSizedAndOpenedInTheViewer() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		File pics = folder.newFolder("pics");
		Product album = ViewsFixture.album("Colours", "Rome", System.currentTimeMillis(),
				ViewsFixture.jpeg(pics, "red", 1600, 1200, Color.red), ViewsFixture.jpeg(pics, "green", 1600, 1200, Color.green),
				ViewsFixture.jpeg(pics, "blue", 1600, 1200, Color.blue));
		ViewsFixture.onEdt(() -> {
			ViewsFixture.host().show(album);
			return null;
		});
		NormalView view = Gui.waitFor(() -> Gui.find(NormalView.class, null), 5000);
		assertEquals(3, view.getComponentCount());

		JSlider slider = Gui.find(JSlider.class, null);
		int before = view.getComponent(0).getPreferredSize().width;
		ViewsFixture.onEdt(() -> {
			slider.setValue(slider.getMinimum());
			return null;
		});
		assertEquals(slider.getMinimum(), ViewsFixture.host().getSettings().getInt("ui.photothumb.width", 0));
		assertTrue(view.getComponent(0).getPreferredSize().width < before);
		ViewsFixture.onEdt(() -> {
			view.doLayout();
			return null;
		});

		Component red = view.getComponent(0), green = view.getComponent(1);
		ViewsFixture.click(view, red.getX() + 10, red.getY() + 10, 0, 1);
		ViewsFixture.click(view, green.getX() + 10, green.getY() + 10, InputEvent.CTRL_DOWN_MASK, 1);
		assertEquals(Arrays.asList(album.getPhoto(0), album.getPhoto(1)), SelectionManager.getInstance().getPhotos());
		ViewsFixture.click(view, green.getX() + 10, green.getY() + 10, InputEvent.BUTTON3_DOWN_MASK, 1);
		JPopupMenu menu = Gui.waitFor(() -> Gui.find(JPopupMenu.class, null), 5000);
		assertTrue("the menu of the selected photos", menu instanceof VectorPopupMenu && menu.getComponentCount() > 0);
		ViewsFixture.onEdt(() -> {
			menu.setVisible(false);
			return null;
		});

		ViewsFixture.click(view, red.getX() + 10, red.getY() + 10, 0, 2);
		PhotoView viewer = Gui.waitFor(() -> Gui.find(PhotoView.class, null), 5000);
		assertNotNull("a double click opens the photo viewer", viewer);
		PhotoToolBar2 toolBar = Gui.find(PhotoToolBar2.class, null);
		assertTrue(shows(toolBar, "red"));

		BufferedImage whole = paint(viewer);
		ViewsFixture.onEdt(() -> {
			button(toolBar, "photo_zoom_in").doClick();
			return null;
		});
		assertFalse("zoomed in", Arrays.equals(pixels(whole), pixels(paint(viewer))));

		ViewsFixture.onEdt(() -> {
			button(toolBar, "next_photo").doClick();
			return null;
		});
		assertTrue(shows(toolBar, "green"));
		ViewsFixture.onEdt(() -> {
			button(toolBar, "previous_photo").doClick();
			return null;
		});
		assertTrue(shows(toolBar, "red"));
	}

	private static boolean shows(Container c, String text) {
		for (Component child : c.getComponents())
			if (child instanceof JLabel && text.equals(((JLabel) child).getText()))
				return true;
		return false;
	}

	private static AbstractButton button(Container c, String command) {
		for (Component child : c.getComponents())
			if (child instanceof AbstractButton && command.equals(((AbstractButton) child).getActionCommand()))
				return (AbstractButton) child;
		throw new AssertionError("no button " + command);
	}

	private static BufferedImage paint(PhotoView viewer) throws Exception {
		return ViewsFixture.onEdt(() -> {
			BufferedImage image = new BufferedImage(viewer.getWidth(), viewer.getHeight(), BufferedImage.TYPE_INT_RGB);
			viewer.paint(image.getGraphics());
			return image;
		});
	}

	private static int[] pixels(BufferedImage image) {
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
