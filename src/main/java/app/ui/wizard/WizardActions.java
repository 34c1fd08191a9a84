/*
 * Callbacks the wizard uses to cancel, finish, and check whether moves are blocked.
 */
package app.ui.wizard;

public interface WizardActions {
	
	public abstract void finish();
	
	public abstract void cancel();
	
	public abstract boolean isNextBlocked();
	
	public abstract boolean isPrevBlocked();
	
}
