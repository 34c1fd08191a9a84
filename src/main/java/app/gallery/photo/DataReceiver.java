package app.gallery.photo;

/**
 * receives downloaded data
 */
public interface DataReceiver
{
	public void onDataReceived(int type, byte[] data);
	
}
