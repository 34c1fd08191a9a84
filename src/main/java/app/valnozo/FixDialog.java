/*
 * A modal dialog for editing one photo, with a tool panel on the left, the image panel in the
 * centre and undo, redo and close buttons below. Selecting a tool previews its effect through a
 * PreviewImage. Applying a tool first shows a DownloadDialog; if that returns true, the tool is
 * queued on the photo, the dialog waits until the photo is no longer registered, and then the
 * tool's description goes into UndoHistory. Undo, redo and reset reload or discard the preview and
 * then refresh the history buttons. Closing by button or by the window frame runs one close path
 * that interrupts the RenderQueue and clears the history.
 */
package app.valnozo;

import java.awt.BorderLayout;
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

import app.support.SwingUtils;
import app.ui.IconCache;
import app.core.PhotoItem;
import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.i18n.Localizer;
import app.image.ImageItem;
import app.download.DownloadDialog;

public class FixDialog extends JDialog 
    implements WindowListener, ActionListener {

    private ViewHost context;
    private PreviewImage session;
    private UndoHistory history;
	
    private ImagePanel imagePanel;
    private ImageItem currentTool = null;
    private ClickHandler clickHandler = null;
	
    private RenderQueue toolPanelHolder;
    private ToolPanel toolPanel;

    private JButton undoButton;
    private JButton redoButton;

    public FixDialog (ViewHost context, PhotoItem photo) {

	// The dialog is modal and owned by the host frame, and its title is the product name and the
	// photo name joined by " - ".
	super (context.getFrame(), ProductInfo.getProduct() + " - " + photo.getName(), true);
	this.context = context;
	session = new PreviewImage (photo);
	history = new UndoHistory (photo);

	buildUi();
		
	// The frame's close box does nothing by itself, so windowClosing can route it through close().
	setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
	addWindowListener (this);

	// The queue is created after buildUi, so recordEdit and isModified must not run while the UI
	// is being built.
	toolPanelHolder = new RenderQueue (this);
		
    }
	
    private void buildUi() {
		
	JPanel panel = new JPanel();
	panel.setBorder (BorderFactory.createEmptyBorder (10,10,10,10));
	panel.setLayout (new BorderLayout());		
	((BorderLayout)panel.getLayout()).setVgap (10);
	((BorderLayout)panel.getLayout()).setHgap (10);

	// Tool panel

	toolPanel = new ToolPanel (this);
	panel.add (toolPanel, BorderLayout.WEST);

	// Photo

	imagePanel = new ImagePanel (this, session);	
	clickHandler = new ClickHandler (imagePanel, this);
	panel.add (imagePanel, BorderLayout.CENTER);

	JPanel buttons = new JPanel();
	buttons.setLayout (new BoxLayout (buttons, BoxLayout.X_AXIS));

	undoButton = SwingUtils.createButton (Localizer.getInstance().getString("koffeeware.undo"), IconCache.getInstance().getIcon("undo",24));
	undoButton.setActionCommand ("undo");
	undoButton.addActionListener (this);

	redoButton = SwingUtils.createButton (Localizer.getInstance().getString("koffeeware.redo"), IconCache.getInstance().getIcon("redo",24));
	redoButton.setActionCommand ("redo");
	redoButton.addActionListener (this);

	JButton wrap = SwingUtils.createButton (Localizer.getInstance().getString("koffeeware.close"), IconCache.getInstance().getIcon("check",24));
	wrap.setActionCommand ("close");
	wrap.addActionListener (this);

	buttons.add (undoButton);
	buttons.add (Box.createHorizontalStrut (10));
	buttons.add (redoButton);
	buttons.add (Box.createHorizontalGlue());
	buttons.add (wrap);

	panel.add (buttons, BorderLayout.SOUTH);

	getContentPane().add (panel);

	// Sets the button labels and enabled state from the history before the dialog is first shown.
	updateButtons();

    }

    public void windowActivated (WindowEvent ev) { }
    public void windowClosed (WindowEvent ev) { }
    public void windowClosing (WindowEvent ev) { close(); }
    public void windowDeactivated (WindowEvent ev) { }
    public void windowDeiconified (WindowEvent ev) { }
    public void windowIconified (WindowEvent ev) { }
    public void windowOpened (WindowEvent ev) { }

    public void recordEdit (ImageItem tool) {

	// Hands the tool to the RenderQueue, whose pending state isModified reports.
	toolPanelHolder.enqueue (tool);

    }

    public void selectTool (ImageItem tool) {

	// Switching to a different tool commits the previous tool's preview first. The first
	// selection, or picking the same tool again, only reapplies effects.
	if (currentTool != null && tool != currentTool) 

	    session.commitPreview();

	currentTool = tool;

	session.applyEffects (tool);

	imagePanel.repaint();

    }

    public void applyTool (ImageItem tool) {

	// Both history buttons stay disabled while applying, and updateButtons re-enables them from
	// the history afterwards, even if the dialog was cancelled.
	undoButton.setEnabled (false);
	redoButton.setEnabled (false);

	if (new DownloadDialog (context, session.getPhoto()).showDialog()) {

	    // block until the queued action has been processed
	    
	    session.getPhoto().queueAction (tool);

	    // Polls every 100 ms on the calling thread and ignores interruption, so this call blocks
	    // until the photo's queued action is done.
	    while (session.getPhoto().isRegistered()) 
		
		try { Thread.sleep (100); } catch (InterruptedException ex) { }
	    
	    // The description becomes the label that updateButtons puts into the undo button text.
	    history.push (tool.getDescription());
	    
	    toolPanel.showToolSelect();
	    
	    session.reloadImage();
	    
	    imagePanel.repaint();

	}

	updateButtons();

    }

    public void reset() {

	// Drops the uncommitted preview and returns to tool selection, leaving the history untouched.
	toolPanel.showToolSelect();

	session.discardPreview();
			    
	imagePanel.repaint();

	updateButtons();

    }

    public void undo() {
		
	history.undo();

	session.reloadImage();

	imagePanel.repaint();

	updateButtons();

    }

    public void redo() {
		
	history.redo();

	session.reloadImage();

	imagePanel.repaint();

	updateButtons();

    }

    private void close() {

	// Stops queued rendering before the history is cleared and the window is disposed.
	toolPanelHolder.interrupt();

	history.clear();

	dispose();

    }

    private void updateButtons() {

	if (history.canUndo()) {
			
	    undoButton.setEnabled (true);
	    // Every %SOMETHING% marker in the localized template is replaced by the label of the step
	    // that undo would revert.
	    undoButton.setText (Localizer.getInstance().getString("koffeeware.undo_something").replaceAll("%SOMETHING%",history.undoLabel()));
	    
	} else {

	    undoButton.setEnabled (false);
	    undoButton.setText (Localizer.getInstance().getString("koffeeware.undo"));

	}

	if (history.canRedo()) {

	    redoButton.setEnabled (true);
	    redoButton.setText (Localizer.getInstance().getString("koffeeware.redo_something").replaceAll("%SOMETHING%",history.redoLabel()));

	} else {

	    redoButton.setEnabled (false);
	    redoButton.setText (Localizer.getInstance().getString("koffeeware.redo"));

	}

    }

    public void actionPerformed (ActionEvent ev) { 

	String cmd = ev.getActionCommand();

	// These strings match the action commands set in buildUi, and any other command is ignored.
	if ("undo".equals (cmd)) 
	    undo();
	else if ("redo".equals (cmd)) 
	    redo();
	else if ("close".equals (cmd)) 
	    close();
	
    }

    public boolean isModified() {
	// Reports pending work in the RenderQueue, not whether the history has entries.
	return toolPanelHolder.isPending();
    }

}
