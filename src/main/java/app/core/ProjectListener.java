/*
 * Callback, projectChanged, that is handed a ProjectStore.
 */
package app.core;

public interface ProjectListener {
					
	public void projectChanged(ProjectStore store);
}
