/*
 * Stacks a label over a single-line text field and reports every edit of the field's document to a
 * ValueListener. The constructor stores the label text, initial value and handler, then builds the
 * children at once, so the field exists before any getter or listener method is used. Action
 * listeners and action commands added later go straight to the inner field.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel containing a label above a text field.
 */
public class LabeledField extends JPanel implements DocumentListener
{
    private String labelText;
    private String value;
    /**
     * Called with this panel on every insert, remove or attribute change of the field's document,
     * so it must be non-null before the first edit.
     */
    private ValueListener changeHandler;
    private JLabel label;
    private JTextField field;
    private boolean passwordMode = false;

    public LabeledField(String label, String value, ValueListener changeHandler)
    {
        super();
        this.labelText = label;
        this.value = value;
        this.changeHandler = changeHandler;
        layoutComponents();
    }

    public void addFieldActionListener(ActionListener handler)
    {
        field.addActionListener(handler);
    }

    public void setFieldActionCommand(String command)
    {
        field.setActionCommand(command);
    }

    private void layoutComponents()
    {
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        label = new JLabel(labelText);
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(label);
        // passwordMode is read only here, during construction, so it picks the field class once.
        if (passwordMode)
        {
            field = new JPasswordField(value)
            {
                public Dimension getMaximumSize()
                {
                    // Height is clamped to the preferred height so a vertical BoxLayout widens the
                    // field but never makes it taller.
                    Dimension d = super.getPreferredSize();
                    Dimension m = super.getMaximumSize();
                    return new Dimension(m.width, d.height);
                }
            }
            ;
        }
        else
        {
            field = new JTextField(value)
            {
                public Dimension getMaximumSize()
                {
                    Dimension d = super.getPreferredSize();
                    Dimension m = super.getMaximumSize();
                    return new Dimension(m.width, d.height);
                }
            }
            ;
        }
        field.setAlignmentX(Component.LEFT_ALIGNMENT);
        field.getDocument().addDocumentListener(this);
        new TextContextMenu(field);
        add(field);
    }

    public String getText()
    {
        return field.getText();
    }

    /**
     * Replacing the text fires the document events below, so the handler also runs for changes
     * made in code.
     */
    public void setText(String text)
    {
        field.setText(text);
    }

    public void changedUpdate(DocumentEvent event)
    {
        changeHandler.onValueChanged(this);
    }

    public void insertUpdate(DocumentEvent event)
    {
        changeHandler.onValueChanged(this);
    }

    public void removeUpdate(DocumentEvent event)
    {
        changeHandler.onValueChanged(this);
    }
}
