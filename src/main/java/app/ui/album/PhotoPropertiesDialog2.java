package app.ui.album;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import app.support.SwingUtils;
import app.browser2.ViewHost;
import app.i18n.Localizer;
import app.config.ProductInfo;

/**
 * Properties dialog for a list of photos.
 */
public class PhotoPropertiesDialog2 extends JDialog implements WindowListener,
		ActionListener {

	private ViewHost app;
	private Vector photos;
	private PhotoInfoPanel2 infoPanel;
	private JButton cancelButton, okButton;
	
	public PhotoPropertiesDialog2(ViewHost app, Vector photos) {
		super(app.getFrame(), true);
		this.app = app;
		this.photos = photos;

		initLayout();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		pack();
		SwingUtils.centerWindowOn(this, app.getFrame());
		addWindowListener(this);
	}

	private void initLayout() {
		JPanel mainPanel = new JPanel();
		BoxLayout bl = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
		mainPanel.setLayout(bl);
		infoPanel = new PhotoInfoPanel2(app);
		infoPanel.setPhotos(photos);
		infoPanel.setAlignmentX(0.0f);
		mainPanel.add(infoPanel);
		
		mainPanel.add(Box.createVerticalStrut(10));

		cancelButton = new JButton(Localizer.getInstance().getString("koffeeware.cancel")); 
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		
		okButton = new JButton(Localizer.getInstance().getString("koffeeware.ok"));
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(okButton);
		buttonPanel.setAlignmentX(0.0f);

		mainPanel.add(buttonPanel);
		
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(mainPanel);
		
		setResizable(false);
		setTitle(ProductInfo.getProduct() + " - " + //$NON-NLS-1$
				Localizer.getInstance().getString("photos.info_dialog_title")); //$NON-NLS-1$
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		infoPanel.commit(false);
		dispose();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void actionPerformed(ActionEvent evt) {
		if ("ok".equals(evt.getActionCommand())) {
			infoPanel.commit(true);
			dispose();
		} else if ("cancel".equals(evt.getActionCommand())) {
			infoPanel.commit(false);
			dispose();
		}
	}

}
