/*
 * Callback that receives the LabeledField whose value has changed.
 */
package app.ui;

public interface ValueListener
{
    public void onValueChanged (LabeledField field);
}
