/*
 * Sections supply accordion header parts and a content card; activate runs on selection.
 */
package app.browse;

import javax.swing.Icon;
import javax.swing.JPanel;

public interface Section {
	public JPanel getHeader();
	public JPanel getContent();
	public String getTitle();
	public Icon getIcon();
	public void activate();
}
