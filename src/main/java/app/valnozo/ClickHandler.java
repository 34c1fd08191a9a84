/*
 * Mouse adapter that attaches itself to the given image panel as both mouse and motion listener in
 * its constructor, so creating one is enough to start receiving events. Clicks are routed to
 * handleClick, which does nothing here and is protected so subclasses can override it; the other
 * handlers are empty.
 */
package app.valnozo;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class ClickHandler extends MouseAdapter implements MouseMotionListener {
	
    Point lastPoint = new Point (-1,-1), startPoint = new Point (-1,-1);
	
    private ImagePanel panel;
    private FixDialog dialog;
	
    public ClickHandler (ImagePanel panel, FixDialog dialog) {
		
	this.panel = panel;
	this.dialog = dialog;
		
	lastPoint = new Point (-1,-1);
		
	panel.addMouseListener (this);
	panel.addMouseMotionListener (this);
		
    }
	
    public void mouseClicked (MouseEvent ev) { 
	handleClick (ev);
    }
	
    public void mousePressed (MouseEvent ev) {
		
    }
	
    public void mouseDragged (MouseEvent ev) {

    }
	
    public void mouseReleased (MouseEvent ev) {

    }
	
    protected void handleClick (MouseEvent ev) {
		
    }		

    public void mouseMoved (MouseEvent ev) {
    }
	    
}
