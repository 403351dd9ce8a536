package ru.garvefen.mobilebanksdk.settings;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the application's assets by name. A missing file or key gives null
 * values (or the caller's fallback in getBoolean).
 */
public class PropertiesProvider {
    private static final String TAG = "PropertiesProvider";

    private Properties properties = new Properties();

    public PropertiesProvider(Context context, String fileName) {
        readProperties(context, fileName);
    }

    /**
     * Replaces the values held by this instance with the current contents of the file.
     */
    public void readProperties(Context context, String fileName) {
        Properties read = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            read.load(in);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + fileName, e);
        }
        properties = read;
    }

    public String getSetting(String key) {
        return properties.getProperty(key);
    }

    /**
     * A comma-separated value as an array of trimmed items; null when the key is absent.
     */
    public String[] getSettings(String key) {
        String value = getSetting(key);
        if (value == null) {
            return null;
        }
        String[] values = value.split(",");
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i].trim();
        }
        return values;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getSetting(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
