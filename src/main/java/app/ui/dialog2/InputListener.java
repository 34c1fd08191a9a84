/*
 * Callbacks through which the login panels hand user input and cancellation back.
 */
package app.ui.dialog2;

public interface InputListener
{
	void submit(String uid, char[] password, boolean shouldSave, String email);
	void submit(String uid, char[] password, boolean shouldSave);
	void cancel();
	
	void showMessage(String message);
}
