/*
 * One wizard step: its title, its panel, and a hook called on activation changes.
 */
package app.ui.wizard;

import javax.swing.JPanel;

public interface WizardPage {
	
	public abstract String getTitle();
	
	public abstract JPanel getPanel();
	
	public abstract void setActive(boolean active, WizardPanel frame);
	
}
