/*
 * Wraps java.util.Properties loaded from an Android asset and offers string, boolean and
 * comma-list lookups over it. The constructor loads at once, and load can be called again to
 * replace the contents with a freshly parsed file.
 */
package ru.garvefen.mobilebanksdk.settings;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import app.strings.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyStore {
    /**
     * Passed to String.split as a regex; trailing empty items are dropped, so "a,b," gives two
     * entries.
     */
    private final String listSeparator = ",";
    private Properties properties = new Properties();

    public PropertyStore(Application application, String propertiesFile) {
        load(application, propertiesFile);
    }

    /**
     * defaultValue must not be null, because it is unboxed to the primitive return type whenever
     * isNotBlank rejects the value.
     */
    public boolean getBoolean(String propertyName, Boolean defaultValue) {
        String value = getString(propertyName);
        if(StringUtils.isNotBlank(value)) {
            // Any non-blank value other than a case-insensitive "true" yields false; the default
            // applies only to missing or blank values.
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    public String getString(String propertyName) {
        return properties.getProperty(propertyName);
    }

    public String[] getStringArray(String propertyName) {
        String propValue = properties.getProperty(propertyName);
        if(propValue != null && !propValue.isEmpty()) {
            return propValue.split(listSeparator);
        }
        return null;
    }

    protected void load(Context context, String propertiesFile) {
        AssetManager assets = context.getAssets();
        try {
            InputStream file = assets.open(propertiesFile);
            try {
                properties = new Properties();
                properties.load(file);
            } finally {
                file.close();
            }
        } catch (IOException e) {
        }
    }
}
