package app.ui.panel;

/**
 * Choice listener.
 */
public interface ChoiceListener {
    /**
     * Called when a choice has been made in the <code>TextEntryPanel</code>
     * registered to this instance.
     *
     * @param source TextEntryPanel being the source of this event.
     * @param choice String choice being the choice.
     */
    public void onChoice(TextEntryPanel source, String choice);
}
