package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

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
        if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
            // Swing registers a window-wide key only in a window that can take
            // focus; a JWindow can't until it shows, so register it again then
            component.addHierarchyListener(new HierarchyListener() {
                public void hierarchyChanged (HierarchyEvent event) {
                    if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
                        && component.isShowing()) {
                        component.getInputMap(condition).put(key, name);
                    }
                }
            });
        }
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
