/*
 * Hosts every login-related page in one CardLayout and switches between them by numeric code. Each
 * page gets this panel and calls closeWithResult or the show methods to move on. The last code
 * applied is kept in state, which starts at 2, the login card. The creating-login progress card is
 * added only when self registration is enabled.
 */
package app.ui.dialog2;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LoginFlowPanel extends JPanel implements DialogControl {
	
	/**
	 * Last code passed to closeWithResult, including codes with no matching card. It is left
	 * unchanged when code 3 is refused.
	 */
	private int state;
	
	private LoginText text;
	private InputListener controller;
	private CardLayout cards;
	private boolean showOkButtons;
	
	private LoginForm loginPanel;
	private CreateLoginForm createPanel;
	private InputPanel sendLoginPanel;
	private ResultPanel sendResultPanel;
	
	
	
	public LoginFlowPanel(LoginText text, InputListener controller, boolean showOkButtons) {
		state = 2;
		
		this.text = text;
		this.controller = controller;
		this.showOkButtons = showOkButtons;
		
		buildPages();
	}
	
	
	/**
	 * Keeps the panel at its preferred size in layouts that would otherwise stretch it.
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	
	/**
	 * Card names added here must match the strings used in closeWithResult.
	 */
	public void buildPages() {
		setLayout(cards = new CardLayout());
		
		loginPanel = new LoginForm(text, controller, this, showOkButtons);
		add(loginPanel, "Login");
		
		createPanel = new CreateLoginForm(text, controller, this, showOkButtons);
		add(createPanel, "CreateLogin");
		
		sendLoginPanel = new InputPanel(text, controller, this);
		add(sendLoginPanel, "SendLogin");
		
		if(!text.isSelfRegistrationDisabled()) {
			add(new ProgressPanel(text, controller), "CreatingLogin");
		}
		
		add(new ProgressBarPanel(text, controller), "LoggingIn");
		add(new ProgressPanel2(text, controller), "SendingLogin");
		
		sendResultPanel = new ResultPanel(text, controller, this);
		add(sendResultPanel, "SendResult");
	}
	
	/**
	 * Maps codes 2 to 8 to cards. Other codes show nothing new but still update state. Code 3 is
	 * ignored entirely while self registration is disabled.
	 */
	public void closeWithResult(int result) {
		switch(result) {
			case 2: cards.show(this, "Login"); break;
			case 3: if(text.isSelfRegistrationDisabled()) { return; } cards.show(this, "CreateLogin"); break;
			case 4: cards.show(this, "SendLogin"); break;
			case 5: cards.show(this, "CreatingLogin"); break;
			case 6: cards.show(this, "LoggingIn"); break;
			case 7: cards.show(this, "SendingLogin"); break;
			case 8: cards.show(this, "SendResult"); break;
		}
		
		state = result;
	}
	
	public void showLogin() {
		closeWithResult(2);
	}
	
	public void showCreateLogin() {
		if(!text.isSelfRegistrationDisabled()) {
			closeWithResult(3);
		}
	}
	
	/**
	 * The text is set before the card is shown, so the page opens with the given login already
	 * filled in.
	 */
	public void showSendLogin(String currentLogin) {
		sendLoginPanel.setText(currentLogin);
		closeWithResult(4);
	}
	
	/**
	 * Codes 3, 12 and 13 all show the generic error text; any other code shows nothing.
	 */
	public void showMessage(int state) {
		switch(state) {
			case 1: JOptionPane.showMessageDialog(this, text.getFatalMessage(), text.getFatalTitle(), JOptionPane.ERROR_MESSAGE); break;
			case 2: JOptionPane.showMessageDialog(this, text.getFailMessage(), text.getFailTitle(), JOptionPane.ERROR_MESSAGE); break;
			case 3: JOptionPane.showMessageDialog(this, text.getErrorMessage(), text.getErrorTitle(), JOptionPane.ERROR_MESSAGE); break;
			case 11: JOptionPane.showMessageDialog(this, text.getCancelledMessage(), text.getCancelledTitle(), JOptionPane.ERROR_MESSAGE); break;
			case 12: JOptionPane.showMessageDialog(this, text.getErrorMessage(), text.getErrorTitle(), JOptionPane.ERROR_MESSAGE); break;
			case 13: JOptionPane.showMessageDialog(this, text.getErrorMessage(), text.getErrorTitle(), JOptionPane.ERROR_MESSAGE); break;
		}
	}
	
	public void dispose() {}
	
	
	/**
	 * Passes the flag to the result page, then switches to that page whatever the flag is.
	 */
	public void setBusy(boolean busy) {
		sendResultPanel.showResult(busy);
		closeWithResult(8);
	}
	
}
