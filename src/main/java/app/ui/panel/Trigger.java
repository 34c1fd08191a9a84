package app.ui.panel;

/**
 * Call back used to request the performing of some common action.
 */
public interface Trigger {
    /**
     * Called to request that the desired action be taken.
     */
    public void fire();
}
