/*
 * The one callback the album wizard uses to close its window.
 */
package app.album.wizard;

public interface WizardDialog {

	public void dispose();
}
