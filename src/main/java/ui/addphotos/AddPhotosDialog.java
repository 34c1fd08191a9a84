package ui.addphotos;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browser2.ViewHost;
import app.browse.BrowsePanel;
import app.browse.CacheModel;
import app.browse.ChangeListener2;
import app.gallery.photo.Photo;
import app.config.ProductInfo;
import app.core.PhotoItem;
import app.core.Product;
import app.support.SwingUtils;
import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.SpinnerIndicator;
import app.ui.WrappedLabel;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.ProgressModel;
import app.ui.dialog.ProgressTask;

public class AddPhotosDialog extends JDialog
implements AncestorListener, ChangeListener2, ActionListener, WindowListener,
ProgressModel, ProgressTask {

	//attributes
	
	private ViewHost owner;
	private JPanel panel;
	private WrappedLabel messageLabel;
	private BrowsePanel contactChooser;
	private JButton cancelButton;
	private JButton okButton;
	private Product library;
	private SpinnerIndicator progressBar;
	private int total=0;
	private int done=0;
	private boolean started=false;

	//constructors
	
	public AddPhotosDialog(ViewHost owner, Product library) {
		super(owner.getFrame(),false);
		this.owner=owner;
		this.library=library;
		buildUi();
		setResizable(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
	}
	
	//methods
	
	private void buildUi() {
		setTitle(ProductInfo.getProduct()+" - "+
			Localizer.getInstance().getString("addphotos.dialog_title"));
		panel=new JPanel();
		panel.setPreferredSize(new Dimension(700,600));
		panel.addAncestorListener(this);
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		messageLabel=new WrappedLabel(
			Localizer.getInstance().getString("addphotos.dialog_text"),400);
		messageLabel.setAlignmentX(0.0f);
		panel.add(messageLabel);
		panel.add(Box.createVerticalStrut(10));
		// shown until the photo chooser has been built
		progressBar=new SpinnerIndicator(64);
		progressBar.setAlignmentX(0.0f);
		panel.add(progressBar);
		panel.add(Box.createVerticalGlue());
		JPanel panel2=new JPanel() {
			@Override
			public Dimension getMaximumSize() {
				return new Dimension(super.getMaximumSize().width,
					super.getPreferredSize().height);
			}
		};
		panel2.setLayout(new BoxLayout(panel2,BoxLayout.X_AXIS));
		panel2.add(Box.createHorizontalGlue());
		panel2.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		panel2.setAlignmentX(0.0f);

		cancelButton=SwingUtils.createButton(
			Localizer.getInstance().getString("koffeeware.cancel"),
			IconCache.getInstance().getIcon("cancel",24));
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		panel2.add(cancelButton);
		panel2.add(Box.createHorizontalStrut(10));
		okButton=SwingUtils.createButton(
			Localizer.getInstance().getString("koffeeware.ok"),
			IconCache.getInstance().getIcon("addphoto",24));
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		okButton.setEnabled(false);
		panel2.add(okButton);
		panel.add(panel2,BorderLayout.SOUTH);
		getContentPane().add(panel);
		getRootPane().setDefaultButton(okButton);
		pack();

	}
	
	public void actionPerformed(ActionEvent e) {
		String command=e.getActionCommand();
		if("cancel".equals(command)) {
			dispose();
		}
		else if("ok".equals(command)) {
			dispose();
			final CacheModel photoSelection=contactChooser.getModel();
			if(photoSelection.getSize()>0) {
				total=photoSelection.getSize();
				done=0;
				final ProgressDialog dialog=new ProgressDialog(
					owner.getFrame(),this,this);
				new Thread("AddPhotos") {
					public void run() {
						Enumeration items=photoSelection.getElements();
						while(items.hasMoreElements()) {
							Photo photo=(Photo)items.nextElement();
							photo.waitUntilReady();
							File file=photo.getFile();
							if(file.exists()) {
								PhotoItem item=library.addFile(file);
								item.setName(photo.getName2());
								done++;
							}
						}
						done=total;
					}
				}.start();
				dialog.setVisible(true);
			}
		}
	}
	
	public void windowActivated(WindowEvent e) { }
	public void windowClosed(WindowEvent e) { }
	
	public void windowClosing(WindowEvent e) {
		dispose();
	}
	
	public void windowDeactivated(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	public void windowOpened(WindowEvent e) { }

	public String getMessage() {
		return Localizer.getInstance().getString("addphotos.progress_label");
	}

	public String getProgressTitle() {
		return Localizer.getInstance().getString("addphotos.progress_title");
	}

	public int getProgress() {
		if(total>0) {
			return done*100/total;
		}
		else {
			return 0;
		}
	}
	
	public boolean isDone() {
		return done==total;
	}

	public Icon getCancelIcon() {
		return null;
	}

	public String getCancelLabel() {
		return null;
	}

	public String getEtaLabel() {
		return null;
	}

	public boolean hasCancelButton() {
		return false;
	}

	public boolean hasEtaLabel() {
		return false;
	}

	public void cancel() {

	}

	//--- AncestorListener ---

	public void ancestorAdded(AncestorEvent e) {
		if(!started) {
			started=true;
			new Thread() {
				public void run() {
					contactChooser=new BrowsePanel(owner);
					contactChooser.getModel().addListener(AddPhotosDialog.this);
					contactChooser.setAlignmentX(0.0f);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							try {
								panel.add(contactChooser,panel.getComponentCount()-1);
								panel.remove(progressBar);
								panel.revalidate();
							}
							catch(Throwable ex) { }
						}
					});
				}
			}.start();
		}
	}

	public void ancestorRemoved(AncestorEvent e) { }
	public void ancestorMoved(AncestorEvent e) { }

	//--- ChangeListener2 ---

	public void onChanged(CacheModel model) {
		if(model.getSize()>0) {
			if(okButton!=null) {
				okButton.setEnabled(true);
			}
		}
		else {
			if(okButton!=null) {
				okButton.setEnabled(false);
			}
		}
	}
	
}
