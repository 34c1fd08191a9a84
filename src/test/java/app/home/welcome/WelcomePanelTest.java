package app.home.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.album.wizard.NewAlbumDialog;
import app.api.UserCreateRequest;
import app.browser2.ViewsFixture;
import app.config.Launcher;
import app.i18n.Localizer;
import app.testing.Gui;
import app.testing.Program;
import app.testing.ServiceFixture;
import app.ui.IconCard;
import app.ui.LinkLabel;

/**
 * The home page, shown after the login: the friends' albums feed, the free-account offer, the e-mail
 * validation sent again, and a quick-start card running its command.
 */
public class WelcomePanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void homePageListsTheFeedSendsTheValidationAndRunsItsCards() throws Exception {
		startWithAFriendsAlbum("Mountains");

		assertNotNull(Gui.waitFor(() -> Gui.find(WelcomePanel.class, null), 10000));
		assertNotNull("a free account is offered premium", Gui.find(PremiumCardPanel.class, null));
		assertNotNull("the friends' albums feed", Gui.waitFor(() -> ViewsFixture.find(LinkLabel.class,
				l -> "Mountains".equals(l.getText())), 20000));

		File mail = new File(folder.getRoot(), "service/mail");
		int sent = mail.list().length;
		ViewsFixture.pressLater(ViewsFixture.find(LinkLabel.class,
				l -> Localizer.getInstance().getString("welcome.validation_resend").equals(l.getText())));
		Gui.click("OK");
		File[] mails = mail.listFiles();
		assertEquals(sent + 1, mails.length);
		boolean confirming = false;
		for (File m : mails)
			confirming |= new String(Files.readAllBytes(m.toPath()), "UTF-8").contains("api/emailvalidation/");
		assertTrue(confirming);

		// an album becomes the quick start's subject, whatever characters its name holds
		QuickStartPanel quickStart = Gui.find(QuickStartPanel.class, null);
		ViewsFixture.album("Costs $5", "Paris", System.currentTimeMillis());
		assertNotNull("the album's cards", Gui.waitFor(() -> cards(quickStart) > 1 ? quickStart : null, 10000));

		// the first card of the quick start is "Create an album"
		ViewsFixture.pressLater(Gui.find(quickStart, IconCard.class, null));
		assertNotNull("the new album wizard", Gui.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof NewAlbumDialog && w.isShowing())
					return w;
			return null;
		}, 10000));
	}

	private static int cards(Container panel) {
		int count = 0;
		for (Component c : panel.getComponents())
			count += c instanceof IconCard ? 1 : c instanceof Container ? cards((Container) c) : 0;
		return count;
	}

	/** Program.startAndLogIn, with the friend's album shared on the service before the program starts. */
	private void startWithAFriendsAlbum(String title) throws Exception {
		ServiceFixture.start(folder.getRoot());
		Locale.setDefault(Locale.US);
		new UserCreateRequest(Program.LOGIN, Program.PASSWORD, "Ann Example").createUser();
		ViewsFixture.shareFriendsAlbum(title, System.currentTimeMillis());

		new Thread(() -> Launcher.main(new String[0])).start();
		Gui.click("I accept");
		final JComboBox user = Gui.waitFor(() -> Gui.find(JComboBox.class, null), 20000);
		final JPasswordField password = Gui.find(JPasswordField.class, null);
		SwingUtilities.invokeAndWait(() -> {
			user.setSelectedItem(Program.LOGIN);
			password.setText(Program.PASSWORD);
		});
		Gui.click("OK");
	}
}
