/*
 * Shows a caption, the current file's absolute path and a button that opens an OptionDialog built
 * from the same ProductInfo and FileListener. setFile updates the shown path and then notifies the
 * listener, and setOkEnabled forwards to the most recently opened dialog, if any.
 */
package app.ui.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.support.SwingUtils;
import app.ui.Fonts;

/**
 * A combination panel and dialog, used to gather an absolute file path.
 */
public class FilePathPanel extends JPanel implements ComponentHolder, ActionListener
{
    private File file;
    private app.ui.panel.FileListener listener;
    private ProductInfo model;
    private OptionDialog dialog;
    private JLabel label;
    private JLabel pathLabel;
    private JButton changeButton;

    public FilePathPanel(ProductInfo model, File file, app.ui.panel.FileListener listener)
    {
        super();
        this.model = model;
        this.file = file;
        this.listener = listener;
        buildUi();
    }

    /**
     * Height is held at the preferred height so a vertical BoxLayout parent stretches the panel
     * only sideways.
     */
    public Dimension getMaximumSize()
    {
        Dimension p = getPreferredSize();
        Dimension m = super.getMaximumSize();
        return new Dimension(m.width, p.height);
    }

    private void buildUi()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        label = new JLabel(model.getTitle());
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(label);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
        contentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The file passed to the constructor must be non-null, as its absolute path is read here.
        pathLabel = new JLabel(file.getAbsolutePath());
        pathLabel.setFont(Fonts.dialogPlain10);
        contentPanel.add(pathLabel);
        contentPanel.add(Box.createHorizontalStrut(10));

        // The button's text and icon come from the model's website and logo values.
        changeButton = SwingUtils.createButton(model.getWebsite(), model.getLogo());
        changeButton.setActionCommand("change");
        changeButton.addActionListener(this);
        changeButton.setFont(Fonts.dialogPlain10);
        contentPanel.add(changeButton);
        contentPanel.add(Box.createHorizontalGlue());

        add(contentPanel);
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    public JComponent asComponent()
    {
        return this;
    }

    public File getFile()
    {
        return file;
    }

    public void setFile(File f)
    {
        // The label is updated before the listener runs, so the panel already shows the new path
        // when the listener is told.
        file = f;
        pathLabel.setText(file.getAbsolutePath());
        listener.onFileChanged(file);
    }

    /**
     * Set the enabled state of the OK button
     *
     * @param enabled true to enable the button
     */
    public void setOkEnabled(boolean enabled)
    {
        // Does nothing until the button has been clicked at least once.
        if (dialog != null)
        {
            dialog.setOkEnabled(enabled);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        // Each click builds a fresh dialog and keeps only the newest for setOkEnabled.
        dialog = new OptionDialog(this, model, listener);
        dialog.pack();
        SwingUtils.centerWindow(dialog);
        dialog.setVisible(true);
    }
}
