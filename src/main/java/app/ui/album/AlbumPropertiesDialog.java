package app.ui.album;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import app.support.SwingUtils;
import app.core.Product;
import app.browser2.ViewHost;
import app.i18n.Localizer;
import app.config.ProductInfo;

/**
 * Album properties dialog.
 */
public class AlbumPropertiesDialog extends JDialog implements WindowListener,
		ActionListener {

	private ViewHost app;
	private Product album;
	private AlbumInfoPanel infoPanel;
	private JButton closeButton;
	
	public AlbumPropertiesDialog(ViewHost app, Product album) {
		super(app.getFrame(), true);
		this.app = app;

		initLayout();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setAlbum(album);
		pack();
		SwingUtils.centerWindowOn(this, app.getFrame());
		addWindowListener(this);
	}

	private void initLayout() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		infoPanel = new AlbumInfoPanel(app);
		infoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPanel.add(infoPanel);
		
		mainPanel.add(Box.createVerticalStrut(10));

		closeButton = new JButton(Localizer.getInstance().getString("koffeeware.close")); 
		closeButton.setActionCommand("close");
		closeButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(closeButton);
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		mainPanel.add(buttonPanel);
		
		getRootPane().setDefaultButton(closeButton);
		getContentPane().add(mainPanel);
		
		setResizable(false);
	}

	public void setAlbum(Product album) {
		this.album = album;
		
		infoPanel.setAlbum(album);
		setTitle(ProductInfo.getProduct() + " - " +
				Localizer.getInstance().getString("cmenu.album_properties"));
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		infoPanel.refresh();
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
		if ("close".equals(evt.getActionCommand())) {
			infoPanel.refresh();
			dispose();
		}
	}

}
