package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Binds a key to a command: when the key is pressed on the component (under
 * the given input map condition, e.g. JComponent.WHEN_IN_FOCUSED_WINDOW), the
 * listener receives an ActionEvent from the component carrying the command.
 */
public class KeyBinding
{
    public static void bind (int condition, JComponent component, int keyCode,
                             int modifiers, ActionListener listener, String command)
    {
        bind(condition, component, KeyStroke.getKeyStroke(keyCode, modifiers),
             listener, command);
    }

    public static void bind (int condition, final JComponent component,
                             KeyStroke key, final ActionListener listener,
                             final String command)
    {
        String name = "KeyBinding:" + command + ":" + key;
        component.getInputMap(condition).put(key, name);
        component.getActionMap().put(name, new AbstractAction() {
            public boolean isEnabled () {
                return component.isEnabled();
            }

            public void actionPerformed (ActionEvent event) {
                listener.actionPerformed(new ActionEvent(
                    component, ActionEvent.ACTION_PERFORMED, command));
            }
        });
    }
}
