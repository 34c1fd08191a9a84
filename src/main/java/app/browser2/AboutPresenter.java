/*
 * Supplies the about dialog with its title, button text, icons, version, side content and home
 * link by implementing AboutInfo, and shows that dialog over the host frame. The constructor
 * creates, packs and centres the dialog once, so every later show call reuses the same window.
 */
package app.browser2;

import javax.swing.Icon;
import javax.swing.JComponent;

import app.ui.sidebanner.SideBanner;
import app.config.ProductInfo;
import app.feed.SiteLinks;
import app.support.BuildInfo;
import app.support.SwingUtils;
import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.about.AboutDialog;
import app.ui.about.AboutInfo;

public class AboutPresenter implements AboutInfo {
    private AboutDialog dialog;
    private ViewHost host;

    public AboutPresenter(ViewHost host) {
        this.host = host;
        this.dialog = new AboutDialog(host.getFrame(), this);
        // Pack runs first so the dialog already has its laid-out size when it is centred on the
        // frame.
        dialog.pack();
        SwingUtils.centerWindowOn(dialog, host.getFrame());
    }

    public void show() {
        dialog.setVisible(true);
    }

    public String getTitle() {
        return Localizer.getInstance().getString("about.dialog_title");
    }

    public String getButtonText() {
        return Localizer.getInstance().getString("koffeeware.close");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("stepcurrent", 16);
    }

    /**
     * The build suffix is appended straight after the product version, with no separator between
     * them.
     */
    public String getVersion() {
            return new StringBuffer()
                .append(ProductInfo.getVersion())
                .append(BuildInfo.getBuildSuffix())
                .toString();
    }

    public Icon getButtonIcon() {
        return IconCache.getInstance().getIcon("check", 24);
    }

    public JComponent getContent() {
            return new SideBanner();
    }

    public String getUrl() {
        return SiteLinks.getHomeUrl(host.getPreferences());
    }

    /**
     * Both the link text and the URL come from the same home address, so the visible link shows
     * its own target.
     */
    public String getLinkText() {
        return SiteLinks.getHomeUrl(host.getPreferences());
    }
}
