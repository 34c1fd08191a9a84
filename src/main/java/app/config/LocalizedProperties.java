/*
 * Loads settings from the classpath resource version.properties and resolves each key by trying a
 * country-prefixed key, then a language-prefixed key, then the bare key. One lazily created shared
 * instance is offered, though the public constructor also allows separate copies.
 */
package app.config;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import app.i18n.Localizer;

public class LocalizedProperties extends Properties {
    private static LocalizedProperties instance;

    public static synchronized LocalizedProperties getInstance() {
        if (instance == null) {
            instance = new LocalizedProperties();
        }
        return instance;
    }

    public LocalizedProperties() {
        try {
            // If the resource is absent the stream is null, load throws, the exception is
            // swallowed and the table stays empty, so lookups return their defaults.
            InputStream stream = getClass().getResourceAsStream("/version.properties");
            load(stream);
            stream.close();
        } catch (Exception ex) {
            // ignore
        }
    }

    public String getLocalized(String key, String defaultValue) {
        String country = Locale.getDefault().getCountry();
        String keyCountry = country + "." + key;
        // With default country DE and key k, this tries DE.k, then the language-prefixed key, then
        // k with the default.
        String localized = getProperty(keyCountry);
        if (localized != null) {
            return localized;
        }
        String language = Localizer.getInstance().getLocale().getLanguage();
        String keyLanguage = language + "." + key;
        localized = getProperty(keyLanguage);
        if (localized != null) {
            return localized;
        }
        return getProperty(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return "true".equals(getLocalized(key, String.valueOf(defaultValue)));
    }
}
