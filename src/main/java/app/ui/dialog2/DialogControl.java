/*
 * Commands a caller uses to drive a login dialog's display and lifetime.
 */
package app.ui.dialog2;

public interface DialogControl
{
	void setBusy(boolean busy);
	void showMessage(int position);
	void closeWithResult(int result);
	void dispose();
}
