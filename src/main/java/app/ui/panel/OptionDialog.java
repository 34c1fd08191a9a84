/*
 * Shows a modal dialog around a directory tree that hides plain files, shows hidden entries and
 * starts on the file held by the FilePathPanel. Each selection in the tree is passed on to the
 * handler at once. Only the "ok" button writes the tree's selection back to the FilePathPanel;
 * "cancel" and closing the window just dispose. The OK button starts disabled, and setOkEnabled is
 * the only method here that can change that.
 */
package app.ui.panel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import app.ui.WrappedLabel;
import ui.filechooser.FileListener;
import ui.filechooser.FileTree;

public class OptionDialog extends JDialog implements FileListener, ActionListener, WindowListener
{
	private FileTree fileTree;
	private FilePathPanel model;
	private ProductInfo source;
	/**
	 * Fully qualified because the tree's listener interface implemented by this class has the same
	 * simple name.
	 */
	private app.ui.panel.FileListener handler;
	private JButton okButton;

	public OptionDialog(FilePathPanel model, ProductInfo source, app.ui.panel.FileListener handler)
	{
		// The owner comes from source, and modal is true, so showing the dialog blocks its caller
		// until dispose.
		super(source.getDialog(), true);
		this.model = model;
		this.source = source;
		this.handler = handler;

		buildUi();
		// Closing the window is routed to windowClosing, which disposes without touching the
		// model, just as cancel does.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(source.getVersion());
		addWindowListener(this);
	}

	private void buildUi()
	{
		JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.Y_AXIS));
		layoutPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		WrappedLabel l = new WrappedLabel(source.getCopyright(), 384);
		l.setAlignmentX(Component.LEFT_ALIGNMENT);
		layoutPanel.add(l);

		// The tree reports selections back to this dialog through fileSelected.
		fileTree = new FileTree(this);
		fileTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fileTree.setShowFiles(false);
		fileTree.setShowHidden(true);
		fileTree.setSelectedFile(model.getFile());
		fileTree.setAlignmentX(Component.LEFT_ALIGNMENT);
		layoutPanel.add(new JScrollPane(fileTree));

		layoutPanel.add(Box.createVerticalStrut(10));
		layoutPanel.add(source.getAboutPanel());

		layoutPanel.add(Box.createVerticalStrut(10));
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottomPanel.add(Box.createHorizontalGlue());
		JButton cancelButton = app.support.SwingUtils.createButton(source.getCredits(), source.getIcon());
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		bottomPanel.add(cancelButton);
		bottomPanel.add(Box.createHorizontalStrut(10));
		okButton = app.support.SwingUtils.createButton(source.getLicenseText(), source.getSmallIcon());
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		// Disabled until a caller uses setOkEnabled, so the model cannot be updated before then.
		okButton.setEnabled(false);
		bottomPanel.add(okButton);
		layoutPanel.add(bottomPanel);

		getContentPane().add(layoutPanel);

	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		if ("cancel".equals(command))
		{
			dispose();
		}
		else if ("ok".equals(command))
		{
			// The only place the dialog changes the FilePathPanel's file.
			model.setFile(fileTree.getSelectedFile());
			dispose();
		}
	}

	public void setOkEnabled(boolean enabled)
	{
		okButton.setEnabled(enabled);
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		dispose();
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void fileSelected(File file)
	{
		// Forwards the tree's current selection, not the file argument.
		File f = fileTree.getSelectedFile();
		handler.onFileAccepted(f);
	}
}
