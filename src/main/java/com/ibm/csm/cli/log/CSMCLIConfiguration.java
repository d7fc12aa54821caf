package com.ibm.csm.cli.log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The properties load once, when the class is first used; if nothing is found, every lookup
 * returns null or the given default.
 */
public class CSMCLIConfiguration {
	private static Properties props = new Properties();

	/**
	 * Static constructor.
	 */
	static {
		InputStream in = null;
		try {
			in = ClassLoader.getSystemResourceAsStream("rmserver.properties");
			if (in == null) {
				in = ClassLoader.getSystemResourceAsStream("com/ibm/storage/rmserver.properties");
			}

			if (in == null) {
				// use rm.prop Java prop value if supplied
				String file = System.getProperty("rm.prop", "rmserver.properties");
				in = new FileInputStream(file);
			}
			// Any failure in this block leaves props empty and only prints a notice to stderr, so
			// class loading still succeeds.
			props.load(in);
		} catch (SecurityException e) {
			System.err.println("Unable to find properties file.");
		} catch (NullPointerException e) {
			System.err.println("Unable to find properties file.");
		} catch (IllegalArgumentException e) {
			System.err.println("Unable to find properties file.");
		} catch (IOException e) {
			System.err.println("Unable to find properties file."); // nothing
																															// else can
																															// be done
		} finally {
			// The stream is closed on every path, and a failed close is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					// can't do anything more here in the static constructor
				}
			}
		}
	}

	/**
	 * Gets the property with the specified name.
	 * 
	 * @param name
	 *            the name of the property to retrieve
	 * @return the value of the specified property
	 */
	public static String get(final String name) {
		return props.getProperty(name);
	}

	/**
	 * Gets the property with the specified name and default value.
	 * 
	 * @param name
	 *            the name of the property to retrieve
	 * @param valueDefault
	 *            the default value of the property if not found
	 * @return the value of the specified property
	 */
	public static String get(final String name, final String valueDefault) {
		return props.getProperty(name, valueDefault);
	}

	/**
	 * Gets the property with the specified name and default integer value.
	 * 
	 * @param name
	 *            the name of the property to retrieve
	 * @param defaultIntValue
	 *            the default value of the property if not found or the value
	 *            cannot be parsed
	 * @return the value of the specified property
	 */
	public static int get(final String name, final int defaultIntValue) {
		// A missing key gives null, and parseInt then throws NumberFormatException, so a missing
		// value and a non-numeric value both return the default.
		final String value = props.getProperty(name);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			return defaultIntValue;
		}
	}
}
