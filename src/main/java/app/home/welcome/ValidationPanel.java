/*
 * Shows a translucent rounded notice asking the user to confirm the account email, made visible by
 * updateState only while the current session's user info reports the email as not validated.
 * updateState runs on application event type 30 and whenever the session's user info calls visit,
 * and it moves this panel's listener registration whenever the host hands back a different session
 * object. Both links route through actionPerformed, which always stops validation on the session's
 * manager first, then either opens preferences or requests a new validation email and reports the
 * outcome in a modal dialog.
 */
package app.home.welcome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.api.EmailValidationRequest;
import app.api.WebspaceConfig;
import app.core.Options;
import app.core.Session;
import app.core.Visitor;
import app.i18n.Localizer;
import app.service.ManagerRegistry;
import app.support.Clock;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.LinkLabel;
import app.ui.WrappedLabel;
import app.browser2.AppEvent;
import app.browser2.EventHandler;
import app.browser2.ViewHost;

/**
 * Panel to validate account email
 */
public class ValidationPanel extends JPanel implements EventHandler, ActionListener, Visitor {
	
	/**
	 * Host that supplies the current session through getPreferences, the application event
	 * registry and the preferences view.
	 */
	private ViewHost context;

	/** Validation label title */
	private JLabel validationTitle;

	/** Validation email is currently waiting for validation */
	private WrappedLabel validationText;
	
	/** Warning label */
	private WrappedLabel warningText;
	
	/** Resend button */
	private LinkLabel resendButton;
	
	/** Modify button */
	private LinkLabel modifyButton;
	
	/** Reference account */
	private Session account;
	
	/**
	 * Create validation panel
	 * 
	 * @param context		reference application context
	 */
	public ValidationPanel(ViewHost context) {
		this.context = context;
		
		buildLayout();
		// Registered only after buildLayout, because handle calls updateState, which writes into
		// the labels created there.
		context.addListener(this);	
		
		setOpaque(false);
		// Stays hidden until the first updateState finds the email unvalidated.
		setVisible(false);
				// do not extend upper and lower edges for this panel
        setAlignmentY(0);
	}
	
	@Override
	public Dimension getMaximumSize() {
		// Capping the maximum at the preferred size stops a parent BoxLayout from stretching the
		// panel to fill extra space.
		return super.getPreferredSize();
	}
	
	/**
	 * Builds panel interface
	 */
	private void buildLayout() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		validationTitle = new JLabel(Localizer.getInstance().getString("welcome.validation_title"));
		validationTitle.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		validationTitle.setFont(Fonts.dialogBold12);
		add(validationTitle);
		
		// Details label (may contain multiple lines)
		validationText = new WrappedLabel("", 320);
		validationText.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		validationText.setAntialias(true);
		validationText.setFont(Fonts.dialogPlain12);
		add(validationText);
		
		add(Box.createVerticalStrut(5));
		
		resendButton = new LinkLabel(Localizer.getInstance().getString("welcome.validation_resend"), IconCache.getInstance().getIcon("stepcurrent", 16), this, "resend");
		resendButton.setAlignmentX(JLabel.LEFT_ALIGNMENT);	
		add(resendButton);
		
		modifyButton = new LinkLabel(Localizer.getInstance().getString("welcome.validation_modify"), IconCache.getInstance().getIcon("stepcurrent", 16), this, "modify");
		modifyButton.setAlignmentX(JLabel.LEFT_ALIGNMENT);	
		add(modifyButton);
		
		add(Box.createVerticalStrut(5));
		
		// Starts empty; updateState fills it only for unvalidated accounts older than fourteen
		// days.
		warningText = new WrappedLabel("", 320);
		warningText.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		warningText.setAntialias(true);
		warningText.setForeground(new Color(0xc0, 0x00, 0x00));
		warningText.setFont(Fonts.dialogBold12);
		add(warningText);
		
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	/**
	 * Paints the backdrop under the children: white at alpha 0xe0, with an outline inset by one
	 * pixel so the right and bottom edges stay inside the bounds.
	 */
	public void paintComponent(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		g.setColor(new Color(0xff,0xff,0xff, 0xe0));
		g.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
		g.setColor(new Color(0x40, 0x00, 0x00, 0x80));
		g.drawRoundRect(0, 0, getWidth()-1, getHeight()-1, 10, 10);
	}
	
	/**
	 * Update this panel state
	 */
	private void updateState() {
		// Reference comparison, so the listener moves only when the host returns a different
		// session object; unregistering from the old one keeps its later changes from refreshing
		// this panel. getPreferences must not return null here, or the addListener call throws.
		if (account != context.getPreferences()) {
			if (account != null) {
				account.getUserInfo().removeListener(this);
			}
			account = context.getPreferences();
			account.getUserInfo().addListener(this);
		}

		// Update validation text
		String text = Localizer.getInstance().getString("welcome.validation_text");
		text = text.replaceAll("%EMAIL%", context.getPreferences().getUserInfo().getEmail());
		validationText.setText(text);
		
		// Update warning text
		if (account.getUserInfo().getAccountCreationDate() > 0) {
			// The constant is 14 days in milliseconds, 1,209,600,000. An unvalidated account
			// created 15 days ago shows the warning, while one created 10 days ago clears it.
			if ((Clock.getInstance().currentTime() - account.getUserInfo().getAccountCreationDate()) > 14L*24L*60L*60L*1000L
				&& ! account.getUserInfo().isEmailValidated()) {
				warningText.setText(Localizer.getInstance().getString("welcome.validation_warning"));
			} else {
				warningText.setText("");
			}
		} else {
			warningText.setText("");
		}
		
		// Change visibility
		if (account.getUserInfo().isEmailValidated() == true) {
			setVisible(false);
		} else {
			setVisible(true);
		}
	}
  
    /**
     * Handle application events
     *
     * @param ev	application event
     */
    public void handle(AppEvent ev) {
        // Only event type 30 refreshes the panel; every other type is ignored.
        switch (ev.getType()) {
            case 30:
            	updateState();
                break;
        }
    }
    
    /**
	 * Handles the resend and modify links
	 * 
	 * @param event			link event
	 */
    public void actionPerformed(ActionEvent event) {	
    	// Stop validate
    	ManagerRegistry.getInstance().getManager(context.getPreferences()).stopValidation();
    	
    	// Validation has already been stopped by this point, whatever the command. A command other
    	// than modify or resend does nothing further.
    	String command = event.getActionCommand();
    	if ("modify".equals(command)) {
    		context.showPreferences();
    	} else if ("resend".equals(command)) {
    		// Mark email validation as not processed
    		context.getPreferences().getUserInfo().setEmailValidated(false);
    		
    		// Resend new validation email
			String mailUrl = ManagerRegistry.getInstance().getManager(context.getPreferences()).fetchSessionToken();
            // The request is built from the token just fetched from the session's manager, so a
            // fresh token is used for each resend.
            EmailValidationRequest request = new EmailValidationRequest(WebspaceConfig.apiBaseUrl, mailUrl);
            // A result code of 0 counts as success; any other code shows the generic error dialog.
            // Both dialogs are modal and block this handler until they are dismissed.
            if (request.validateEmail().getCode() == 0) {
            	String text = Localizer.getInstance().getString("welcome.validation_resent_text");
        		text = text.replaceAll("%ADDRESS%", context.getPreferences().getUserInfo().getEmail());
            	JOptionPane.showMessageDialog(this, text, Localizer.getInstance().getString("welcome.validation_resent_title"), JOptionPane.INFORMATION_MESSAGE);
            } else {
            	JOptionPane.showMessageDialog(this, Localizer.getInstance().getString("welcome.validation_resend_error_text"), Localizer.getInstance().getString("koffeeware.error"), JOptionPane.ERROR_MESSAGE);
            }
    	}
    }
    
    /**
     * Called when the account options change
	 * 
     * @param options			changed options
	 */
	public void visit(Options options) {
		// Reached through the user-info listener that updateState registers, so option changes on
		// the current account refresh the text, the warning and the visibility.
		updateState();
	}
}
