package app.ui.panel;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Provides information on the product.
 */
public interface ProductInfo
{
    /**
     * Returns the "official" product title.
     *
     * @return String being the product title.
     */
    public String getTitle();
    
    /**
     * Returns the "official" product version.
     *
     * @return String being the product version.
     */
    public String getVersion();
    
    /**
     * Returns the "official" copyright information for the product.
     *
     * @return String being the copywrite information.
     */
    public String getCopyright();
    
    /**
     * Returns the absolute address of the product's website.
     *
     * @return String being the address of the product's website.
     */
    public String getWebsite();
    
    /**
     * Returns the product logo.
     *
     * @return Icon being the product logo.
     */
    public Icon getLogo();

    /**
     * Returns the product licensing text.
     *
     * @return String being the license text.
     */
    public String getLicenseText();
    
    /**
     * Returns the product credits.
     *
     * @return String being the product credits.
     */
    public String getCredits();
    
    /**
     * Returns the small product logo.
     *
     * @return Icon being product logo.
     */
    public Icon getSmallIcon();
    
    /**
     * Returns the product icon.
     *
     * @return Icon being the product icon.
     */
    public Icon getIcon();
    
    /**
     * Returns the visualisation to use for the about panel.
     *
     * @return <code>JPanel</code> being the about panel.
     */
    public JPanel getAboutPanel();
    
    /**
     * Returns the dialog containing the license for this product.
     *
     * @return <code>JDialog</code> being the license dialog.
     */
    public JDialog getDialog();
}
