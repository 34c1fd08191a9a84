package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import app.i18n.Localizer;

/**
 * Gives a text field or area the usual cut / copy / paste / select all popup
 * menu on a right click.
 */
public class TextContextMenu extends MouseAdapter
    implements ActionListener
{
    private JTextComponent field;

    public TextContextMenu (JTextComponent field)
    {
        this.field = field;
        field.addMouseListener(this);
    }

    public void mousePressed (MouseEvent event)
    {
        if (event.isPopupTrigger()) {
            show(event);
        }
    }

    public void mouseReleased (MouseEvent event)
    {
        if (event.isPopupTrigger()) {
            show(event);
        }
    }

    private void show (MouseEvent event)
    {
        if (!field.isEnabled()) {
            return;
        }
        field.requestFocusInWindow();
        boolean editable = field.isEditable();
        boolean selected = field.getSelectionStart() != field.getSelectionEnd();

        JPopupMenu menu = new JPopupMenu();
        menu.add(createItem("koffeeware.cut", "cut", editable && selected));
        menu.add(createItem("koffeeware.copy", "copy", selected));
        menu.add(createItem("koffeeware.paste", "paste", editable));
        menu.addSeparator();
        menu.add(createItem("koffeeware.select_all", "select_all",
                            field.getDocument().getLength() > 0));
        menu.show(field, event.getX(), event.getY());
    }

    private JMenuItem createItem (String key, String command, boolean enabled)
    {
        JMenuItem item = new JMenuItem(Localizer.getInstance().getString(key));
        item.setActionCommand(command);
        item.addActionListener(this);
        item.setEnabled(enabled);
        return item;
    }

    public void actionPerformed (ActionEvent event)
    {
        String command = event.getActionCommand();
        if ("cut".equals(command)) {
            field.cut();
        } else if ("copy".equals(command)) {
            field.copy();
        } else if ("paste".equals(command)) {
            field.paste();
        } else if ("select_all".equals(command)) {
            field.selectAll();
        }
    }
}
