package app.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.config.Kernel2;
import app.config.ProductInfo;
import app.testing.Gui;
import app.testing.Program;
import app.ui.LinkLabel;
import app.ui.WrappedLabel;

/**
 * KoffeePhoto > About, which the application menu reaches through MainWindow and AboutPresenter:
 * the product, its version, the link to the site and the credits.
 */
public class AboutDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsProductVersionSiteAndCredits() throws Exception {
		JFrame frame = Program.startAndLogIn(folder.getRoot());
		SwingUtilities.invokeLater(Gui.menuItem(frame.getJMenuBar(), "About " + ProductInfo.getProduct())::doClick);
		AboutDialog dialog = Gui.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof AboutDialog && w.isShowing())
					return (AboutDialog) w;
			return null;
		}, 20000);

		assertEquals("About " + ProductInfo.getProduct(), dialog.getTitle());
		assertNotNull(text(dialog, WrappedLabel.class, "Version " + ProductInfo.getVersion()));
		String site = Kernel2.getInstance().getCurrentProfile().getUserInfo().getWebRootUrl();
		assertNotNull("the site's address", text(dialog, LinkLabel.class, site));
		assertNotNull("the credits", text(dialog, LinkLabel.class, "JLayer by JavaZoom"));
		Gui.click("Close");
		assertFalse(dialog.isShowing());
	}

	/** The component of that type whose text starts so. */
	private static Component text(Container c, Class type, String start) throws Exception {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				Field f = child instanceof WrappedLabel ? WrappedLabel.class.getDeclaredField("_text") : null;
				if (f != null)
					f.setAccessible(true);
				String text = f != null ? (String) f.get(child) : ((LinkLabel) child).getText();
				if (text != null && text.startsWith(start))
					return child;
			}
			if (child instanceof Container) {
				Component found = text((Container) child, type, start);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
