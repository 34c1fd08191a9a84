package app.lib.widgets;

import java.awt.Component;

import javax.swing.ImageIcon;

import com.toedter.calendar.JDateChooser;

/**
 * A date field with a calendar button (JDateChooser of JCalendar) that shows
 * the given icon on its button.
 */
public class DatePicker extends JDateChooser
{
    public DatePicker(ImageIcon icon)
    {
        super();
        setIcon(icon);
    }

    /**
     * True while the date is being edited: the chooser or its text field has
     * the keyboard focus.
     */
    public boolean hasFocus()
    {
        if (super.hasFocus())
            return true;
        Component editor = getDateEditor() == null ? null : getDateEditor().getUiComponent();
        return editor != null && editor.hasFocus();
    }
}
