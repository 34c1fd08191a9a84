package app.ui.about;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * {@code AboutInfo} defines the information required to 
 * define an about dialog.
 */

public interface AboutInfo {
    /**
     * Returns the title/product name of the about dialog.
     *
     * @return {@code String} being the about title.
     */
    public String getTitle();

    /**
     * Returns the content of the about frame as a {@code JComponent}.
     *
     * @return {@code JComponent} visualising the information 
     * to display on the left hand side of the about dialog.
     */
    public JComponent getContent();

    /**
     * Returns the main icon for the product.
     *
     * @return Icon being the product's main icon.
     */
    public Icon getIcon();

    /**
     * Returns the version of this product.
     *
     * @return {@code String} being the product version.
     */
    public String getVersion();

    /**
     * Returns the label of the primary button.
     *
     * @return {@code String} being the button label.
     */
    public String getButtonText();

    /**
     * Returns the icon to display on the button.
     *
     * @return Icon being the buttons icon.
     */
    public Icon getButtonIcon();

    /**
     * The complete URL to launch from the external 
     * link button.
     *
     * @return {@code String} being the complete URL.
     */
    public String getUrl();

    /**
     * The label to display on the external link button.
     *
     * @return {@code String} being the link label text.
     */
    public String getLinkText();
}
