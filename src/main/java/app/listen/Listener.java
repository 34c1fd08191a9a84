package app.listen;

/**
 * A tagging interface that signifies a new listener.
 */
public interface Listener {
}
