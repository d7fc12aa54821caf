package com.ibm.csm.client;

import com.ibm.csm.util.PropertyReader;

/**
 * Encapsulates configuration options and other default properties used by the CSM client.
 */
public final class CSMClientConfig {

    /**
     * The internal property reader
     */
    private static final PropertyReader pReader;

    /**
     * Static constructor that tries to load property file "csmclient.properties"
     */
    static {

        // Held in a local so the final field is assigned exactly once, after both load attempts.
        PropertyReader pReaderTmp = null;

        try {
            // The first attempt uses the base name alone; the second names the "properties"
            // extension explicitly.
            pReaderTmp = new PropertyReader("csmclient");
        } catch (Exception e) {
            try {
                pReaderTmp = new PropertyReader("csmclient", "properties");
            } catch (Exception ee) {
                // We will disable property reading.
            }
        }

        // Stays null when both attempts fail; every getter below then falls back to null or the
        // default.
        pReader = pReaderTmp;
    }

    /**
     * Loads the configuration/property value from the given property name
     * 
     * @param propertyName The name of the property
     */
    public static String get(String propertyName) {

        if (pReader == null) {
            return null;
        }

        return pReader.getPropertyValue(propertyName);
    }

    /**
     * Loads the configuration/property value from the given property name
     * 
     * @param propertyName The name of the property
     * @param defaultValue The default value to use if the property is not set
     */
    public static String get(String propertyName, String defaultValue) {

        if (pReader == null) {
            return defaultValue;
        }

        return pReader.getPropertyValue(propertyName, defaultValue);
    }

    /**
     * Loads the configuration/property value from the given property name. If
     * the property is not found or if the value of the property cannot be used
     * as an integer, the defaultValue is returned
     * 
     * @param propertyName The name of the property
     * @param defaultValue The default value to use if the property is not set
     */
    public static int get(String propertyName, int defaultValue) {

        if (pReader == null) {
            return defaultValue;
        }

        // An absent property gives a null value, which parseInt rejects with
        // NumberFormatException, so the default is returned here as well.
        String val = pReader.getPropertyValue(propertyName);

        try {
            // Surrounding whitespace is not trimmed, so " 5" falls back to the default.
            return Integer.parseInt(val);
        } catch (NumberFormatException nfe) {
            return defaultValue;
        }
    }

    /**
     * Loads the configuration/property value from the given property name. If
     * the property is not found, the defaultValue is returned; any value other
     * than "true" (ignoring case) yields false
     * 
     * @param propertyName The name of the property
     * @param defaultValue The default value to use if the property is not set
     */
    public static boolean get(String propertyName, boolean defaultValue) {

        if (pReader == null) {
            return defaultValue;
        }

        String val = pReader.getPropertyValue(propertyName);

        if (val == null) {
            return defaultValue;
        } else {
            // Whitespace is trimmed, so " TRUE " reads as true; any other value, including "yes"
            // or "1", gives false rather than the default.
            return Boolean.valueOf(val.trim()).booleanValue();
        }
    }
}
