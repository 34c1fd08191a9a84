/*
 * Label showing the "folder" icon at size 64 from IconCache.
 */
package app.browse;

import javax.swing.JLabel;

import app.ui.IconCache;

public class FolderLabel extends JLabel {
	public FolderLabel() {
		super(IconCache.getInstance().getIcon("folder", 64));
	}
	
	
}
