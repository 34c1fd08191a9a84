/*
 * Supplies the wizard's numbered pages, an extra final page shown after them, the step icons, and
 * the texts and icons for the navigation buttons.
 */
package app.ui.wizard;

import javax.swing.Icon;

public interface WizardModel {
	
	public abstract int getPageCount();
	
	public abstract WizardPage getPage(int number);
	
	public abstract WizardPage getFinalPage();
	
	public abstract Icon getPendingIcon();
	
	public abstract Icon getCurrentIcon();
	
	public abstract Icon getDoneIcon();
	
	public abstract String getCancelText();
	
	public abstract String getNextText();
	
	public abstract String getPrevText();
	
	public abstract String getFinishText();
	
	public abstract Icon getCancelIcon();
	
	public abstract Icon getNextIcon();
	
	public abstract Icon getPrevIcon();
	
	public abstract Icon getFinishIcon();
	
}
