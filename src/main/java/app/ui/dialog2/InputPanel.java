/*
 * Shows a prompt, one labeled text field and two buttons, and reports the button choice through
 * the owning LoginFlowPanel and the InputListener. The cancel button returns the flow panel to its
 * login view. The OK button sets result 7 on the flow panel and then passes the field's text to
 * the listener's showMessage. Whenever the panel enters a shown hierarchy, OK becomes the root
 * pane's default button and takes focus, so pressing Enter submits.
 */
package app.ui.dialog2;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.support.SwingUtils;
import app.ui.Fonts;
import app.ui.TextContextMenu;
import app.ui.WrappedLabel;

public class InputPanel extends JPanel
	implements ActionListener, AncestorListener
{
	private LoginText content;
	private InputListener listener;
	private LoginFlowPanel dialog;
	private JTextField textField;
	private JButton okButton;
	private JButton cancelButton;
	
	public InputPanel(LoginText content, InputListener listener, LoginFlowPanel dialog)
	{
		this.content = content;
		this.listener = listener;
		this.dialog = dialog;
		
		buildUi();
		addAncestorListener(this);
	}
	
	public void setText(String text)
	{
		textField.setText(text);
	}
	
	public void buildUi()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		WrappedLabel signInLabel = new WrappedLabel(content.getSignInText(), 350);
		signInLabel.setFont(Fonts.dialogPlain12);
		signInLabel.setAlignmentX(LEFT_ALIGNMENT);
		add(signInLabel);
		
		add(Box.createVerticalStrut(10));

		textField = new JTextField()
		{
			@Override
			public Dimension getMaximumSize()
			{
				// Width may grow with the container but height stays at the preferred value, so
				// the vertical BoxLayout does not stretch the field into a tall box.
				Dimension prefMax = super.getPreferredSize();
				Dimension max = super.getMaximumSize();
				return new Dimension(max.width, prefMax.height);
			}
		};
		
		new TextContextMenu(textField);
		textField.setEditable(true);
		textField.setAlignmentX(LEFT_ALIGNMENT);
		add(SwingUtils.createLabeledRow(content.getUserLabel(),
			content.getUserIcon(), textField));
		
		add(Box.createVerticalStrut(10));
		// The strut keeps at least 10 pixels under the field and the glue takes any extra height,
		// so the buttons stay at the bottom.
		add(Box.createVerticalGlue());
		
		JPanel controlPanel = new JPanel()
		{
			@Override
			public Dimension getMaximumSize()
			{
				// Same rule as the text field: full width, preferred height, so the button row
				// never grows taller.
				Dimension max = super.getMaximumSize();
				Dimension pref = super.getPreferredSize();
				
				return new Dimension(max.width, pref.height);
			}
		};
		controlPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
		// Leading glue pushes both buttons to the right edge.
		controlPanel.add(Box.createHorizontalGlue());
		
		cancelButton = SwingUtils.createButton(content.getHelpText(), content.getRetryIcon());
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		controlPanel.add(cancelButton);
		
		controlPanel.add(Box.createHorizontalStrut(10));
		
		okButton = SwingUtils.createButton(content.getOkText(), content.getHelpIcon());
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		controlPanel.add(okButton);
		
		add(controlPanel);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The branch is chosen by action command, not by source, and any other command is ignored.
		if ("cancel".equals(e.getActionCommand()))
			dialog.showLogin();
		else if ("ok".equals(e.getActionCommand()))
		{
			// Result 7 is set on the flow panel before the text reaches the listener.
			dialog.closeWithResult(7);
			listener.showMessage(textField.getText());
		}
	}

	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		// Making OK the default button lets Enter trigger it, and focus moves to it each time the
		// panel is shown.
		if (okButton != null)
		{
			dialog.getRootPane().setDefaultButton(okButton);
			okButton.requestFocus();
		}
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {}

	@Override
	public void ancestorRemoved(AncestorEvent event) {}
}
