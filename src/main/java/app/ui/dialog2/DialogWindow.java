/*
 * Shows the login flow in a dialog: building the UI creates a LoginFlowPanel, sets a fixed size
 * and centers the window. Later calls for closing, messages and the busy state go to that panel.
 * Closing from the title bar calls the listener's cancel.
 */
package app.ui.dialog2;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.support.SwingUtils;

public class DialogWindow extends JDialog
	implements WindowListener, DialogControl
{
	private Frame owner;
	private LoginText content;
	private InputListener listener;
	private int mode;
	/**
	 * Null until buildUi runs, so closeWithResult, showMessage and setBusy need showDialog or
	 * buildUi to have run first.
	 */
	private LoginFlowPanel panel;

	public DialogWindow(Frame owner, int mode, LoginText content,
		InputListener listener)
	{
		this.owner = owner;
		this.content = content;
		this.listener = listener;
	
		setTitle(content.getAppTitle());
		this.mode = mode;
		// The window does not hide or dispose itself on a title-bar close; windowClosing handles
		// it instead.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		addWindowListener(this);
	}

	public void showDialog()
	{
		buildUi();
		pack();
		
		// Centering comes after pack because the window's size is only fixed once packed.
		SwingUtils.centerWindow(this);
		setVisible(true);
		
		toFront();
	}
	
	public void buildUi()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		panel = new LoginFlowPanel(content, listener, true);
		panel.closeWithResult(mode);
		
		JComponent comp = content.getFooterComponent();
		// When there is no footer component, the row holds only the login panel, with no strut.
		if (comp != null)
		{
			comp.setAlignmentY(TOP_ALIGNMENT);
			mainPanel.add(comp);
			mainPanel.add(Box.createHorizontalStrut(10));
		}
		// Both children are top-aligned so that, in the horizontal BoxLayout, the shorter one sits
		// at the top of the row.
		panel.setAlignmentY(TOP_ALIGNMENT);
		mainPanel.add(panel);
		
		getContentPane().add(mainPanel);
		
		pack();
		setResizable(false);
	}
	
	public void closeWithResult(int result)
	{
		panel.closeWithResult(result);
	}
	
	public void showMessage(int position)
	{
		panel.showMessage(position);
	}

	@Override
	public void windowActivated(WindowEvent e) {}
	@Override
	public void windowClosed(WindowEvent e) {}
	@Override
	public void windowClosing(WindowEvent e)
	{
		// This is what we do if the user closes the window (clicking the
		// titlebar 'x')
		listener.cancel();
	}
	
	@Override
	public void windowDeactivated(WindowEvent e) {}
	@Override
	public void windowDeiconified(WindowEvent e) {}
	@Override
	public void windowIconified(WindowEvent e) {}
	@Override
	public void windowOpened(WindowEvent e) {}
	
	@Override
	public void setBusy(boolean busy)
	{
		panel.setBusy(busy);
	}
}
