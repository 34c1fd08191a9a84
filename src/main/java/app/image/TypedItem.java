/*
 * Lets callers tell item kinds apart by an integer type code.
 */
package app.image;

public interface TypedItem {
    int getType();
}
