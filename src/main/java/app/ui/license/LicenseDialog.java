package app.ui.license;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * Dialog showing a product's license; the user's choice goes to the
 * <code>LicenseCallback</code>. Closing the window accepts nothing.
 */
public class LicenseDialog extends JDialog
{
    /**
     * Creates a new <code>LicenseDialog</code> instance.
     *
     * @param owner {@code Frame} owning the dialog, may be null.
     * @param info {@code LicenseInfo} being the license shown.
     * @param listener {@code LicenseCallback} told of accept or decline.
     */
    public LicenseDialog(Frame owner, LicenseInfo info, LicenseCallback listener) {
        super(owner, info.getSubtitle());

        // Accept/decline push buttons.

        LicensePanel panel = new LicensePanel(info, listener, 2);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(panel);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
