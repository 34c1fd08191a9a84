/*
 * Shows a red notice at the top of the welcome view telling users their account has moved and
 * offering a download button, but only after the view host sends an event of type 30, and only for
 * migrated accounts under a French default locale. The constructor registers the panel with the
 * host and hides it. handle routes type 30 to updateVisibility, which refreshes the cached session
 * and calls showBanner. showBanner rebuilds the children from scratch and makes the panel visible.
 * Clicking the button opens a fixed download page in the browser.
 */
package app.home.welcome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.browser.UrlOpener;
import app.core.Session;
import app.ui.Fonts;
import app.browser2.AppEvent;
import app.browser2.EventHandler;
import app.browser2.ViewHost;

public class MigrationBanner extends JPanel implements EventHandler, ActionListener {

	private ViewHost context;
	private JLabel titleLabel;
	private JLabel messageLabel;
	
	/**
	 * Session last read from the host; after updateVisibility it always refers to the host's
	 * current preferences.
	 */
	private Session account;

	public MigrationBanner(ViewHost context) {
		this.context = context;
		
		initLayout();
		
		context.addListener(this);
		// Hidden until showBanner runs; updateVisibility only ever shows it, so once shown it
		// stays visible.
		setVisible(false);

		setAlignmentY(0);
	}
	
	@Override
	public Dimension getMaximumSize() {
		return super.getPreferredSize();
	}
	
	private void initLayout() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
	
	public void showBanner() {
		// removeAll makes each qualifying type 30 event rebuild the banner instead of stacking
		// another copy of the labels and button.
		removeAll();
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setBackground(new Color(192, 0, 0));
		
		titleLabel = new JLabel("Votre compte a été migré vers Photonest");
		titleLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		titleLabel.setFont(Fonts.dialogBold16);
		titleLabel.setForeground(Color.white);
		add(titleLabel);
		add(Box.createVerticalStrut(5));
		
		messageLabel = new JLabel("N'utilisez Pixelbox que pour consulter vos albums. Toute modification ne sera pas prise en compte.");
		messageLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		messageLabel.setFont(Fonts.dialogPlain11);
		messageLabel.setForeground(Color.white);
		add(messageLabel);
		add(Box.createVerticalStrut(5));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		JButton linkButton = new JButton("Télécharger le logiciel Photonest");
		linkButton.addActionListener(this);
		buttonPanel.add(linkButton);
		buttonPanel.add(Box.createHorizontalGlue());
				
		add(buttonPanel);
		add(Box.createVerticalStrut(5));
				
		setVisible(true);
		revalidate();
		repaint();
	}
	
	private void updateVisibility() {		
		if (account != context.getPreferences()) {
			account = context.getPreferences();
		}
		
		// Shown only for migrated accounts with a French locale
		if (account.getUserInfo().isMigrate() && "fr".equals(Locale.getDefault().getLanguage())) {
			showBanner();
		}
	}
	   
    /**
     * Handle application events
     *
     * @param ev	application event
     */
    @Override
    public void handle(AppEvent ev) {
        switch (ev.getType()) {
            case 30:
            	updateVisibility();
                break;
        }
    }
    
    public void actionPerformed(ActionEvent e) {
    	UrlOpener.open("http://www.photonest.example/photo-software/?___store=francais");
    }
	
}
