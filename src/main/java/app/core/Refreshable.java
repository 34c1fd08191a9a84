/*
 * Single refresh callback; ProductFactory.addListener accepts this type.
 */
package app.core;

public interface Refreshable {

	public void refresh();

}
