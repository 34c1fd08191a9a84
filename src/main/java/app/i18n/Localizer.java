/*
 * Holds one shared set of string resources loaded from classpath properties files, with an
 * optional override file read from disk. A caller first runs loadBundle or
 * loadBundleWithOverrides, which fill the defaults table and the localized table. getString then
 * looks in the localized table, falls back to the defaults, and substitutes the product name.
 * Until a bundle is loaded, every lookup returns the missing-resource marker.
 */
package app.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Provides an application-wide string resource mechanism, ready for
 * internationalization.
 */
public class Localizer {
    private static Localizer instance;

    /**
     * Creates the single instance on first use; synchronization keeps two threads from each
     * building one.
     */
    public static synchronized Localizer getInstance() {
        if(instance == null) {
            instance = new Localizer();
        }
        return instance;
    }

    /**
     * Changes only when a language-specific bundle loads, so after a failed load it keeps its
     * previous value.
     */
    private Locale locale = Locale.ENGLISH;
    private Properties strings;
    private Properties defaults;
    private String productName = "";
    
    private Localizer() {
    }

    /**
     * Load a bundle for the application-wide locale.
     */
    public void loadBundle(String basename, String productName) {
        this.productName = productName;
        
        this.strings = new Properties();
        defaults = new Properties();
        Locale loadLocale = Locale.getDefault();
        
        try {
            String propname = "/" + basename;
            String defaultsPath = propname + ".properties";

            // A missing resource gives a null stream, so load throws and the catch leaves defaults
            // empty instead of failing the call.
            InputStream defaultBundle = getClass().getResourceAsStream(defaultsPath);
            defaults.load(defaultBundle);
            defaultBundle.close();
        } catch (Throwable t) {
        }
        
        try {
            String propname = "/" + basename;
            String languagePath;
            // English reuses the base file; another language, say French, reads
            // /basename_fr.properties.
            if(Locale.ENGLISH.getLanguage().equals(loadLocale.getLanguage())) {
                languagePath = propname + ".properties";
            }
            else {
                languagePath = propname + "_" + loadLocale.getLanguage() + ".properties";
            }

            InputStream bundle = getClass().getResourceAsStream(languagePath);
            strings.load(bundle);
            bundle.close();
            
            locale = loadLocale;
        } catch (Throwable t) {
            // If the language file cannot be read, lookups use the defaults table directly.
            strings = defaults;
        }
    }
    
    /**
     * Load the bundle, then replace the localized strings with a file
     * on disk if one can be read.
     */
    public void loadBundleWithOverrides(String basename, File diskBased, String productName) {
        loadBundle(basename, productName);

        try {
            // Unlike loadBundle, English also gets a suffixed name here, e.g. app_en.properties
            // inside diskBased.
            String languagePath = basename + "_" + Locale.getDefault().getLanguage() + ".properties";

            InputStream bundle = new FileInputStream(new File(diskBased, languagePath));
            // The table is replaced only after the file opens, so a missing file keeps the
            // classpath strings. A loaded override fully replaces them, while defaults still cover
            // any absent key.
            strings = new Properties();
            strings.load(bundle);
            bundle.close();
        }
        catch (Throwable e) {
        }
    }
    
    public Locale getLocale() {
        return locale;
    }
    
    /**
     * Retrieve a string for the specified key from the current properties
     * bundle, which should have been loaded.
     */
    public String getString(String key) {
        try {
            if(strings == null) {
                return "[" + key + "]: " + "MISSING RESOURCE";
            }
            String result = strings.getProperty(key);
            // An empty value counts as missing, so a key left blank in the language file falls
            // through to its default.
            if(result == null || result.length() == 0) {
                String backup = defaults.getProperty(key);
                if(backup == null) {
                    return "[" + key + "]: " + "MISSING RESOURCE";
                }
                return backup.replaceAll("%PRODUCT_NAME%", productName);
            }
            return result.replaceAll("%PRODUCT_NAME%", productName);
        } catch (Exception e) {
            return "[" + key + "]: " + "MISSING RESOURCE";
        }
    }
}
