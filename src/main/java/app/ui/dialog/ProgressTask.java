/*
 * Work whose progress, completion and cancellation ProgressDialog observes and controls.
 */
package app.ui.dialog;

public interface ProgressTask
{
	int getProgress();
	boolean isDone();
	void cancel();
}
