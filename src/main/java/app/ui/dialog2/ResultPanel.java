/*
 * Shows either a failure or a success message, each with its icon, above a right-aligned OK
 * button, switching between them with a CardLayout. showResult picks the card; until it is called,
 * CardLayout shows the first card added, the failure card. OK only sets result 2 on the owning
 * LoginFlowPanel, and the button becomes the default, focused button each time the panel is shown.
 */
package app.ui.dialog2;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.support.SwingUtils;
import app.ui.Fonts;
import app.ui.WrappedLabel;

public class ResultPanel extends JPanel
	implements ActionListener, AncestorListener
{
	private LoginText content;
	private InputListener listener;
	private LoginFlowPanel dialog;
	
	/**
	 * Holds two cards keyed "Failed" and "Success", and those keys must match the strings in
	 * showResult.
	 */
	private CardLayout cardLayout;
	private JPanel cardPanel;
	
	private JButton okButton;

	public ResultPanel(LoginText content, InputListener listener,
		LoginFlowPanel dialog)
	{
		this.content = content;
		this.listener = listener;
		this.dialog = dialog;
		
		buildUi();
		addAncestorListener(this);
	}
	
	/**
	 * An unknown card name would leave the current card showing, so these strings must match the
	 * keys added in buildUi.
	 */
	public void showResult(boolean success)
	{
		if (success)
			cardLayout.show(cardPanel, "Success");
		else
			cardLayout.show(cardPanel, "Failed");
	}
	
	public void buildUi()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		cardPanel = new JPanel();
		cardPanel.setAlignmentX(LEFT_ALIGNMENT);
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);
		
		WrappedLabel failedLabel = new WrappedLabel(content.getRetryText(), 350);
		failedLabel.setFont(Fonts.dialogPlain12);
		failedLabel.setAlignmentX(LEFT_ALIGNMENT);
		cardPanel.add(SwingUtils.createIconRow(content.getRetryIcon(), failedLabel),
			"Failed");
		
		WrappedLabel successLabel = new WrappedLabel(content.getLoginHint(), 350);
		successLabel.setFont(Fonts.dialogPlain12);
		successLabel.setAlignmentX(LEFT_ALIGNMENT);
		cardPanel.add(SwingUtils.createIconRow(content.getHelpIcon(), successLabel),
			"Success");
		
		add(cardPanel);
		
		add(Box.createVerticalStrut(10));
		// The strut keeps at least 10 pixels above the button row, and the glue takes the
		// remaining height.
		add(Box.createVerticalGlue());
		
		JPanel controlPanel = new JPanel();
		controlPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
		// Glue pushes the single button to the right edge.
		controlPanel.add(Box.createHorizontalGlue());
		
		okButton = SwingUtils.createButton(content.getOkText(), content.getHelpIcon());
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		controlPanel.add(okButton);
		
		add(controlPanel);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the flow panel is notified; the InputListener is not called here.
		if ("ok".equals(e.getActionCommand()))
			dialog.closeWithResult(2);
	}

	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		if (okButton != null)
		{
			// Enter activates OK whenever this panel is shown.
			dialog.getRootPane().setDefaultButton(okButton);
			okButton.requestFocus();
		}
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {}

	@Override
	public void ancestorRemoved(AncestorEvent event) {}
}
