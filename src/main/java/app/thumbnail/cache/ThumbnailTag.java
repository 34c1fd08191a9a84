/*
 * Declares an empty interface with no methods.
 */
package app.thumbnail.cache;

public interface ThumbnailTag {

}
