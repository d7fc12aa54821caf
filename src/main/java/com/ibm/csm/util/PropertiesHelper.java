package com.ibm.csm.util;

import java.util.Properties;

/**
 * The PropertiesHelper provides various functional methods around
 * Properties.
 *
 * <p>
 * Covered use cases include:
 * <ul>
 *   <li>Key mapped to integer.</li>
 *   <li>Key mapped to port number.</li>
 *   <li>Key mapped to hostname, possibly with brackets,
 *       which will be stripped.</li>
 * </ul>
 * </p>
 *
 * <p>
 * The PropertiesHelper automatically trims all strings being returned by
 * retrieved values.  Although, invalid values in the properties class,
 * based on the type are not changed.  For example, a key mapped to a
 * non-numeric value will not be modified (i.e. alphanumerics).
 * </p>
 */
public class PropertiesHelper {

    /** Map the value back to a Properties object. */
    private static final String INTERNAL_KEY = "key";

    /** Encapsulated properties. */
    private final Properties properties;


    /**
     * Create a new helper with the specified {@code properties}.
     *
     * @param properties Properties to wrap, must not be null.
     * @throws NullPointerException properties is null.
     */
    public PropertiesHelper(final Properties properties) {
        if (null == properties)
            throw new NullPointerException("Properties cannot be null");

        this.properties = properties;
    }

    /** Map integer. */
    public int getInt(final String key) throws NumberFormatException {
        String value = getProperty(key);
        if (null == value)
            throw new NullPointerException("No value mapped to key: " + key);

        // The value is already trimmed, so " 42 " parses as 42.
        return Integer.parseInt(value);
    }

    public int getInt(final String key, final int dflt) {
        // A missing key uses the default as a string, but a present non-numeric value still throws
        // NumberFormatException.
        String value = getProperty(key, String.valueOf(dflt));
        return Integer.parseInt(value);
    }

    /** Hostname with default = null. */
    public String getHostname(final String key) {
        return getHostname(key, null);
    }

    /**
     * Hostname with default. If the value is an IPv6 address in
     * brackets, then the brackets will be stripped.
     */
    public String getHostname(final String key, final String dflt) {
        String value = getProperty(key, dflt);
        if (null == value)
            return dflt;

        // Only values containing a colon (IPv6) are modified.
        if (value.contains(":")) {
            // IPv6 with brackets ~ "[::1]"
            if (value.startsWith("[")) {
                // The first and last characters are both removed, e.g. "[::1]" becomes "::1", even
                // if the last one is not ']'.
                value = value.substring(1, value.length() - 1);
            }

            // If there is no left-bracket, then the right
            // bracket is still the last character
            if (value.endsWith("]")) {
                  // Strips a lone closing bracket, e.g. "::1]" becomes "::1".
                  value = value.substring(0, value.length() - 1);
            }
        }

        return value;
    }

    /**
     * Given a string, convert it to a hostname handling the
     * detail of losing the brackets, and makes it more
     * convenient to abstract from the Properties class.
     *
     * @param hostname Hostname to convert.
     * @param defaultHostname Default, in case the hostname is null.
     *
     * @return The value provided as a hostname.
     */
    public static String asHostname(final String hostname, final String defaultHostname) {
        Properties properties = new Properties();
        if (null != hostname)
            properties.setProperty(INTERNAL_KEY, hostname);
        // Wraps the value in a temporary Properties so it goes through the same trim and bracket
        // rules as getHostname.
        return new PropertiesHelper(properties).getHostname(INTERNAL_KEY, defaultHostname);
    }

    /** Port without a default. */
    public int getPort(final String key) {
        return getPort(key, -1);
    }

    /** Port with a default. */
    public int getPort(final String key, final int defaultPort) {
        String stringPort = getProperty(key);
        // A value that is empty after trimming, or missing, returns the default.
        if (StringUtil.isEmptyOrNull(stringPort)) return defaultPort;

        // Radix 10
        int port = Integer.parseInt(stringPort, 10);
        // Accepts 0 through 65535 inclusive; non-numeric text throws NumberFormatException from
        // parseInt.
        if (port < 0 || port > 0xFFFF) throw new NumberFormatException("Port '" + port + "' for key '" + key + "' is not within a valid port range (0-65535].");
        return port;
    }

    /**
     * Parse a string to be a port number. If the value is null, then
     * the default port is returned instead.
     *
     * @param value String handle to be parsed as a port value ("0" to "65535").
     * @param defaultPort Default value to return if value is null.
     *
     * @return int  Port number parsed from value ("0" to "65535").
     */
    public static int asPort(final String value, final int defaultPort) {
        Properties properties = new Properties();
        if (null != value)
            properties.setProperty(INTERNAL_KEY, value);
        // An empty string is treated like null and returns defaultPort.
        return new PropertiesHelper(properties).getPort(INTERNAL_KEY, defaultPort);
    }

    /** Get property without a default for the key. */
    public String getProperty(final String key) {
        return StringUtil.safeTrim(properties.getProperty(key));
    }

    /** Get property for a key with a default. */
    public String getProperty(final String key, final String defaultValue) {
        // The default is trimmed as well as the stored value.
        return StringUtil.safeTrim(properties.getProperty(key, defaultValue));
    }

}
