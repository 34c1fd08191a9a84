/*
 * Assembles the welcome view: a migration banner along the top and, in the center, a column
 * holding the logo link beside a validation panel, then a quick-start panel, then a bottom row.
 * That row pairs the webspace panel with either a sync panel or a premium card. The migration
 * banner and webspace panel register themselves for host events, so this panel mainly composes its
 * children. Its own action opens the home page when the logo is clicked.
 */
package app.home.welcome;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.config.LocalizedProperties;
import app.feed.SiteLinks;
import app.ui.IconCache;
import app.ui.LinkLabel;
import app.browser2.AppEvent;
import app.browser2.EventHandler;
import app.browser2.ViewHost;

public class WelcomePanel extends JPanel implements ActionListener, EventHandler {
	protected ViewHost context;
	protected int alpha = 0xff;
	protected long lastRefresh = 0;
	
	protected JPanel contentPanel;
	protected JPanel premiumRow;
	protected QuickStartPanel subscriptionPanel;
	
	private LinkLabel logoLink;
	
	public WelcomePanel(ViewHost context) {
		this.context = context;
		// context must be assigned before buildLayout, since child panels built there are handed
		// it; because the constructor calls this overridable method, a subclass override runs
		// before that subclass's field initializers.
		buildLayout();
		setOpaque(false);
				
		context.addListener(this);
	}
	
	/**
	 * Creates panel layout
	 */
	protected void buildLayout() {
		setLayout(new BorderLayout());

		// --- Migration notice at top of pane
		//
		add(new MigrationBanner(context), BorderLayout.NORTH);

		// --- Content on the center of the panel
		//
		contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// Logo and validation panel
		JPanel topPanel = new JPanel();
		topPanel.setOpaque(false);
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		
		String logoFilename = LocalizedProperties.getInstance().getLocalized("logo", "");
		logoLink = new LinkLabel("", IconCache.getInstance().getIcon(logoFilename), this, "website");
		logoLink.setAlignmentY(JLabel.TOP_ALIGNMENT);
		// The 40-pixel bottom border adds space under the logo, and the horizontal glue that
		// follows pushes the validation panel to the right edge of the row.
		logoLink.setBorder(BorderFactory.createEmptyBorder(0, 0, 40, 0));
		topPanel.add(logoLink);
		topPanel.add(Box.createHorizontalGlue());
		topPanel.add(new ValidationPanel(context));
		
		contentPanel.add(topPanel);
		
		// Quick-start panel, just under the logo
		subscriptionPanel = new QuickStartPanel(context);
		subscriptionPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		contentPanel.add(subscriptionPanel);
		
		// Gap
		contentPanel.add(Box.createVerticalStrut(10));
		
		// Bottom row
		premiumRow = new JPanel();
		premiumRow.setOpaque(false);
		premiumRow.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		premiumRow.setLayout(new BoxLayout(premiumRow, BoxLayout.X_AXIS));
		
		WebspacePanel itemPanel1 = new WebspacePanel(context);
		itemPanel1.setAlignmentY(JPanel.TOP_ALIGNMENT);
		premiumRow.add(itemPanel1);
		
		// Only the exact localized value "true" selects the sync panel; a missing property
		// defaults to "false", so the premium card is shown.
		if ("true".equals(LocalizedProperties.getInstance().getLocalized("disable_premium", "false"))) {
			WelcomeSyncPanel syncPanel = new WelcomeSyncPanel();
			syncPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
			premiumRow.add(Box.createHorizontalStrut(10));
			premiumRow.add(syncPanel);
		} else {
			PremiumCardPanel premiumCard = new PremiumCardPanel(context);
			premiumCard.setAlignmentY(JPanel.TOP_ALIGNMENT);
			premiumRow.add(Box.createHorizontalStrut(10));
			premiumRow.add(premiumCard);
		}

		contentPanel.add(premiumRow);
		
		add(contentPanel, BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent e) {
		// The command is not checked; the logo link is the only component here that uses this
		// listener.
		SiteLinks.openHomePage(context.getPreferences());
	}
	
   /**
     * Handle application events
     *
     * @param ev	application event
     */
    public void handle(AppEvent ev) {
        switch (ev.getType()) {
            case 30:
                if (context.getPreferences().getUserInfo().getHashedPassword().length() > 0) {
                    // nothing to do here
                }
                break;
        }
    }
}
