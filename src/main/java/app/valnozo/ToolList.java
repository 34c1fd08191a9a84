/*
 * Vertical column of tool buttons inside a 10-pixel empty border. Each added tool becomes a
 * SelectButtonPanel bound to the owning ToolPanel, and spacers add 20-pixel gaps between groups.
 */
package app.valnozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.image.ImageItem;

public class ToolList extends JPanel 
	implements ActionListener {
	
    private ToolPanel owner;
	
    public ToolList (ToolPanel owner) {

	this.owner = owner;

	build();

    }
	
    private void build() {

	setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
	setBorder (BorderFactory.createEmptyBorder (10,10,10,10));

    }

    public void addTool (ImageItem tool) {
	add (new SelectButtonPanel (tool, owner));
    }

    public void addSpacer() {
	add (Box.createVerticalStrut (20));
    }

    public void actionPerformed (ActionEvent ev) { 
    }
}
