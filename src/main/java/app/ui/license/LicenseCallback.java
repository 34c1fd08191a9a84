package app.ui.license;

/**
 * Call back receiving the user's license choices from the 
 * <code>LicensePanel</code>.
 */
public interface LicenseCallback
{
    /**
     * Called when the license has been accepted via the radio buttons 
     * and the continue button has been enabled.
     */
    public void enableContinue();

    /**
     * Called when the user has declined the license or confirmed 
     * a cancel.
     */
    public void onDecline();

    /**
     * Called when the user has accepted the license.
     */
    public void onAccept();

    /**
     * Called when the license has been declined via the radio buttons 
     * and the continue button has been disabled.
     */
    public void disableContinue();
}
