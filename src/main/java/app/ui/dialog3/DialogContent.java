/*
 * Loads a dialog's icon, title, message, tips, help link and buttons from a properties resource on
 * the classpath, translating display texts through Localizer and loading icons through IconLoader.
 * Loading runs once in the constructor; any Throwable stops it silently, so a missing resource
 * leaves every field null and both counts at 0, and a later failure keeps whatever was read before
 * it. Indexed getters return null outside the valid range.
 */
package app.ui.dialog3;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;

import app.support.IconLoader;
import app.i18n.Localizer;

public class DialogContent {
    private Icon icon;
    private String title;
    private String text;
    private Vector tips = new Vector();
    private Icon tipIcon;
    private String helpText;
    private String helpRef;
    private Icon helpIcon;
    private Vector buttonTexts = new Vector();
    private Vector buttonIcons = new Vector();

    public DialogContent(String resource) {
        loadFrom(resource);
    }

    private void loadFrom(String resource) {
        try {
            // The leading slash makes the name absolute, so "dialogs/x.properties" is looked up
            // from the classpath root, not this class's package.
            InputStream in = getClass().getResourceAsStream(new StringBuffer().append("/").append(resource).toString());
            Properties properties = new Properties();
            properties.load(in);

            String iconPath = properties.getProperty("icon");
            if (iconPath != null) {
                icon = IconLoader.getInstance().loadIcon(new StringBuffer().append("/").append(iconPath).toString());
            }

            // Title and text go to Localizer even when the key is absent, unlike help_text, which
            // is checked for null first.
            title = Localizer.getInstance().getString(properties.getProperty("title"));
            text = Localizer.getInstance().getString(properties.getProperty("text"));

            int tipCount = 0;
            // nb_tips defaults to 0, and an unparsable value also leaves 0, so no tips are read.
            String tipCountValue = properties.getProperty("nb_tips", "0");
            try {
                tipCount = Integer.parseInt(tipCountValue);
            } catch (Exception ignored) {
            }

            // Tip keys are numbered from 1: nb_tips=2 reads tip1 and tip2.
            for (int i = 0; i < tipCount; i++) {
                String tip = Localizer.getInstance().getString(properties.getProperty(new StringBuffer().append("tip").append(i + 1).toString()));
                addTip(tip);
            }

            String tipIconPath = properties.getProperty("tip_icon");
            if (tipIconPath != null) {
                tipIcon = IconLoader.getInstance().loadIcon(new StringBuffer().append("/").append(tipIconPath).toString());
            }

            String helpTextValue = properties.getProperty("help_text");
            if (helpTextValue != null) {
                helpText = Localizer.getInstance().getString(helpTextValue);
            }

            // help_ref is stored untranslated; MessageDialog shows the help row only when it is
            // set.
            helpRef = properties.getProperty("help_ref");

            String helpIconPath = properties.getProperty("help_icon");
            if (helpIconPath != null) {
                helpIcon = IconLoader.getInstance().loadIcon(new StringBuffer().append("/").append(helpIconPath).toString());
            }

            int buttonCount = 0;
            String buttonCountValue = properties.getProperty("nb_buttons", "0");
            try {
                buttonCount = Integer.parseInt(buttonCountValue);
            } catch (Exception ignored) {
            }

            // Buttons use button1_text and button1_icon onward; a missing icon key leaves that
            // button without an icon.
            for (int i = 0; i < buttonCount; i++) {
                String buttonText = Localizer.getInstance().getString(properties.getProperty(new StringBuffer().append("button").append(i + 1).append("_text").toString()));
                Icon buttonIcon = null;
                String buttonIconPath = properties.getProperty(new StringBuffer().append("button").append(i + 1).append("_icon").toString());
                if (buttonIconPath != null) {
                    buttonIcon = IconLoader.getInstance().loadIcon(new StringBuffer().append("/").append(buttonIconPath).toString());
                }
                addButton(buttonText, buttonIcon);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Public, so callers can append tips after loading; they follow the loaded ones in order.
     */
    public void addTip(String message) {
        tips.addElement(message);
    }

    /**
     * A plain Object placeholder stands in for a missing icon so buttonIcons stays index-aligned
     * with buttonTexts.
     */
    private void addButton(String text, Icon icon) {
        buttonTexts.addElement(text);
        if (icon != null) {
            buttonIcons.addElement(icon);
        } else {
            buttonIcons.addElement(new Object());
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Icon getTipIcon() {
        return tipIcon;
    }

    public int getTipCount() {
        return tips.size();
    }

    public String getTip(int index) {
        return (index >= 0 && index < tips.size()) ? tips.elementAt(index).toString() : null;
    }

    public int getButtonCount() {
        return buttonTexts.size();
    }

    public String getButtonText(int index) {
        return (index >= 0 && index < buttonTexts.size()) ? buttonTexts.elementAt(index).toString() : null;
    }

    public Icon getButtonIcon(int index) {
        if (index < 0 || index >= buttonIcons.size()) {
            return null;
        }
        Object value = buttonIcons.elementAt(index);
        // The placeholder is not an Icon, so buttons without icons report null here.
        return value instanceof Icon ? (Icon) value : null;
    }

    public String getHelpRef() {
        return helpRef;
    }

    public String getHelpText() {
        return helpText;
    }

    public Icon getHelpIcon() {
        return helpIcon;
    }
}
