/*
 * Single callback, collectionChanged, that is handed the affected Collection.
 */
package app.core;

public interface CollectionListener  {

	public void collectionChanged(Collection collection);
}
