package app.ui.license;

/**
 * Common interface to wrap up license attributes.
 */
public interface LicenseInfo
{
    /**
     * Returns the title for this license.
     *
     * @return String being the title.
     */
    public String getSubtitle();

    /**
     * Returns the actual product license.
     *
     * @return String being the product license.
     */
    public String getText();

    /**
     * Returns the continue button label.
     *
     * @return String being the button label.
     */
    public String getContinueLabel();
        
    /**
     * Returns the decline button label.
     *
     * @return String being the button label.
     */
    public String getDeclineLabel();

    /**
     * Returns the accept button label.
     *
     * @return String being the button label.
     */
    public String getAcceptLabel();

    /**
     * Returns the cancel caption.
     *
     * @return <code>String</code> being the cancel caption.
     */
    public String getCancelLabel();

    /**
     * Returns the dialog titled used to confirm a dialog cancel.
     *
     * @return String being the message title.
     */
    public String getDialogTitle();

    /**
     * Returns the dialog messager.
     *
     * @return Object being the dialog message; <code>String</code>
     * or <code>JComponent</code>.
     */
    public Object getDialogMessage();
}
