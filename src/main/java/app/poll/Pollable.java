package app.poll;

/**
 * The interface representing a timer-driven pollable task. The pollers simply
 * call poll on this interface on each timer tick.
 */
public interface Pollable {
    public void poll();
}
