/*
 * Sharing page of the new-album wizard. Private/public radio buttons write the webShared flag of
 * the Product model, a RecipientStep lists contacts, and an optional communities section links to
 * the communities page. The panel is also the RecipientStep's ShareHost, supplying the model
 * through getAccount. shareAlbum sends one message per selected contact on a background thread. It
 * records each success in the account's recipients and in the FinalStep, then sends one
 * confirmation message listing the successful names. setModel must be called before shareAlbum,
 * which dereferences getAccount.
 */
package app.album.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import app.api.SendMessageRequest;
import app.support.Clock;
import app.browser2.ViewHost;
import app.core.Album;
import app.core.Folder;
import app.core.Product;
import app.core.Project;
import app.feed.SiteLinks;
import app.i18n.Localizer;
import app.service.ManagerRegistry;
import app.share.wizard.RecipientStep;
import app.share.wizard.ShareHost;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.LinkLabel;
import app.ui.WrappedLabel;
import app.ui.wizard.WizardPanel;
import app.ui.wizard.WizardPage;

public class SharingOptionsPanel extends JPanel implements WizardPage, ShareHost, ActionListener {

	private ViewHost context;

	/**
	 * Null until setModel is called; the radio handlers skip the webShared update while it is
	 * null.
	 */
	private Product model;

// UI elements -------------------------------------------------------------------------------------------------------

	private RecipientStep contactsPanel;

	/**
	 * The two buttons are not in a ButtonGroup; actionPerformed keeps exactly one selected by
	 * setting both explicitly.
	 */
	private JRadioButton privateButton;
	private JRadioButton publicButton;
	
	/**
	 * Static and read only in buildLayout, so a change affects only panels constructed afterwards.
	 */
	public static boolean showCommunities = true;

	public SharingOptionsPanel(ViewHost context) {
		this.context = context;

		buildLayout();
	}

// Build UI -----------------------------------------------------------------------------------------------------

	private void buildLayout() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(createVisibilityPanel());
		add(Box.createVerticalStrut(10));
		add(createContactsPanel());
		
		if (showCommunities) {
			add(Box.createVerticalStrut(10));
			add(createCommunitiesPanel());
		}
	}

	private JPanel createVisibilityPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(0.0f);

		JLabel label = new JLabel(
			Localizer.getInstance().getString("wizard_newalbum.sharing_public_private_title"),
			IconCache.getInstance().getIcon("sharedpage", 16), SwingConstants.LEFT);
		label.setFont(Fonts.dialogBold12);
		label.setAlignmentX(0.0f);
		panel.add(label);
		panel.add(Box.createVerticalStrut(5));
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
		panel2.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		panel2.setAlignmentX(0.0f);

		// Private is selected initially, but webShared on the model is written only when a button
		// is clicked.
		privateButton = new JRadioButton(Localizer.getInstance().getString("wizard_newalbum.sharing_private"), true);
		privateButton.setAlignmentX(0.0f);
		privateButton.setActionCommand("private");
		privateButton.addActionListener(this);
		panel2.add(privateButton);

		publicButton = new JRadioButton(Localizer.getInstance().getString("wizard_newalbum.sharing_public"), false);
		publicButton.setAlignmentX(0.0f);
		publicButton.setActionCommand("public");
		publicButton.addActionListener(this);
		panel2.add(publicButton);
		
		panel.add(panel2);

		return panel;
	}

	private JPanel createContactsPanel() {
		// Title
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(0.0f);

		JLabel label = new JLabel(Localizer.getInstance().getString("wizard_newalbum.sharing_send_to_contacts"),
		                          IconCache.getInstance().getIcon("mail", 16), SwingConstants.LEFT);
		label.setFont(Fonts.dialogBold12);
		label.setAlignmentX(0.0f);
		panel.add(label);
		panel.add(Box.createVerticalStrut(5));

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
		panel2.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		panel2.setAlignmentX(0.0f);

		// The RecipientStep receives this panel as its ShareHost, so it sees the model through
		// getAccount.
		contactsPanel = new RecipientStep(this, context);
		contactsPanel.setAlignmentX(0.0f);
		panel2.add(contactsPanel);
		
		panel.add(panel2);

		return panel;
	}
	
	private JPanel createCommunitiesPanel() {
		// Title
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(0.0f);

		JLabel label = new JLabel(Localizer.getInstance().getString("webspace.communities"),
		                          IconCache.getInstance().getIcon("communities", 16), SwingConstants.LEFT);
		label.setFont(Fonts.dialogBold12);
		label.setAlignmentX(0.0f);
		panel.add(label);
		panel.add(Box.createVerticalStrut(3));

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		panel2.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		panel2.setAlignmentX(0.0f);

		WrappedLabel text = new WrappedLabel(
			Localizer.getInstance().getString("wizard_newalbum.sharing_communities_text"), 512);
		text.setAlignmentY(0.0f);
		panel2.add(text);
		panel2.add(Box.createVerticalStrut(3));

		LinkLabel link2 = new LinkLabel(Localizer.getInstance().getString("webspace.communities"),
		                         IconCache.getInstance().getIcon("communities", 16), this, "communities");
		link2.setAlignmentY(0.0f);
		panel2.add(link2);

		panel.add(panel2);
		
		return panel;
	}

// Model --------------------------------------------------------------------------------------------------------

	public void setModel(Product model) {
		this.model = model;
	}

// Wizard page implementation -----------------------------------------------------------------------------------

	public String getTitle() {
		return Localizer.getInstance().getString("wizard_newalbum.steptitle_sharing_options");
	}

	public JPanel getPanel() {
		return this;
	}

	public void setActive(boolean active, WizardPanel wizard) {
		if (active) {
			wizard.setNextEnabled(true);
			wizard.setPrevEnabled(true);
			wizard.setCancelEnabled(false);
		}
	}

	public Product getAccount() {
		return model;
	}

	/**
	 * Left empty: recipient selection never changes the wizard's navigation buttons on this page.
	 */
	public void setSendEnabled(boolean enabled) {
		//nothing
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if ("communities".equals(cmd)) {
			SiteLinks.openCommunitiesPage(context.getPreferences());
		} else if ("public".equals(cmd)) {
			// Both states are set by hand because the buttons are not grouped, and the model flag
			// follows the choice.
			publicButton.setSelected(true);
			privateButton.setSelected(false);
			if (model != null) {
				model.getInfo().setWebShared(true);
			}
		} else if ("private".equals(cmd)) {
			publicButton.setSelected(false);
			privateButton.setSelected(true);
			if (model != null) {
				model.getInfo().setWebShared(false);
			}
		}
	}

	public void shareAlbum(final FinalStep panel) {
		// The subject's %USER_NAME% and %ALBUM_TITLE% placeholders are filled on the calling
		// thread, before the worker starts.
		String subject = Localizer.getInstance().getString("wizard_share.email_title")
		                 .replace("%USER_NAME%", context.getPreferences().getUserInfo().getFullName())
		                 .replace("%ALBUM_TITLE%", getAccount().getInfo().getName());

		try {
			// The selection is read on the calling thread; the worker only reads this final
			// Vector.
			final Vector mail = contactsPanel.getSelectedContacts();

			new Thread() {
				public  void run() {
					Vector sent = new Vector();
					Vector fail = new Vector();
					for (int i=0; i<mail.size(); i++) {
						// Each selected contact is a Project. An Album fills the album argument
						// from getEmail and a Folder fills the folder argument from getUserId; any
						// other type leaves both empty.
						Project project = (Project) mail.elementAt(i);
						String album = "";
						String folder = "";
						if (project instanceof Album) {
							album = ((Album)project).getEmail();
						} else if (project instanceof Folder) {
							folder = ((Folder)project).getUserId();
						}
						// One request per contact, with an empty body and a session token fetched
						// again for every message.
						SendMessageRequest request = new SendMessageRequest(getAccount().getOwner().getUserInfo().getApiRootUrl(),
																			getAccount().getInfo().getWebspaceId(),
																			subject, "", project.getDisplayName(),
																			album, folder, false,
																			ManagerRegistry.getInstance().getManager(getAccount().getOwner()).fetchSessionToken());
						// Result code 0 counts as sent: the recipient is stored with the current
						// time and the name is shown in the FinalStep. Any other code lands in
						// fail.
						if (request.sendMessage().getCode() == 0) {
							sent.addElement(project);
							getAccount().getRecipients().addOrUpdateRecipient(folder, album, project.getDisplayName(), Clock.getInstance().now());
							panel.addSentEmail(project.getDisplayName());
						} else {
							fail.addElement(project);
						}
					}

					//notify user of sending
					if (sent.size() > 0) {
						String mailTitle = Localizer.getInstance().getString("wizard_share.confirmation_title")
										   .replace("%ALBUM_TITLE%", getAccount().getInfo().getName());
						String mailBody = Localizer.getInstance().getString("wizard_share.confirmation_text1")
										  .replace("%ALBUM_TITLE%", getAccount().getInfo().getName());
						mailBody += "\n\n";
						for (int i=0; i<sent.size(); i++) {
							Project project = (Project)sent.elementAt(i);
							mailBody += project.getDisplayName() + "\n";
						}
						mailBody += "\n";
						mailBody += Localizer.getInstance().getString("wizard_share.confirmation_text2");
						mailBody += "\n\n";

						// The confirmation goes to the user's own webspace id under their full
						// name, and its result is not checked.
						SendMessageRequest confirmMsg = new SendMessageRequest(getAccount().getOwner().getUserInfo().getApiRootUrl(),
																			   getAccount().getInfo().getWebspaceId(),
																			   mailTitle, mailBody,
																			   context.getPreferences().getUserInfo().getFullName(),
																			   "", context.getPreferences().getUserInfo().getWebspaceId(),
																			   false,
																			   ManagerRegistry.getInstance().getManager(getAccount().getOwner()).fetchSessionToken());
						confirmMsg.sendMessage();
					}
					
					if (fail.size() == 0) {
					}
				}
			}.start();
		} catch (Throwable th) {

		}
	}
}
