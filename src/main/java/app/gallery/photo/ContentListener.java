/*
 * Callback that a Node's listeners receive when that node's content changes.
 */
package app.gallery.photo;

/**
 * ContentListener
 */
public interface ContentListener
{
	public void onNodeChanged(Node node);
}
