package app.ui.dialog2;

public interface DialogControl
{
	void setBusy(boolean busy);
	void setButtonIndex(int position);
	void closeWithResult(int result);
	void dispose();
}
