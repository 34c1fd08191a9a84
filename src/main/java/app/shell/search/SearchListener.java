/*
 * Callbacks that SearchThread calls on its own thread, once after each added result and once when
 * the search ends.
 */
package app.shell.search;

public interface SearchListener {
  public void onSearchUpdated(SearchThread t);
  public void onSearchFinished(SearchThread t);
}
