package com.ibm.csm.client;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Logging class for the CSM client.
 */
public final class CLog {
	/**
	 * Read once at class load from log.debug; when false, every public method is a no-op.
	 */
	private static boolean debug;

	static {
		debug = CSMClientConfig.get("log.debug", false);
	}

	/**
	 * Records an informational message in the debug output.
	 * @param obj Extracts the caller's Java name.
	 * @param  methName  Name of Java method.
	 * @param  comment  Information to include in entry.
	 */
	public static void trace(Object obj, String methName, String comment) {
		if (debug) {
			StringBuffer buff = new StringBuffer();

			// obj must not be null, since its class name heads every line.
			buff.append(obj.getClass().getName());
			buff.append(" ").append(methName).append(" ").append(comment);

			output(buff.toString());
		}
	}

	/**
	 * Records an exception in the debug error output.
	 * @param  obj Extracts the caller's Java name.
	 * @param  methName  Name of Java method.
	 * @param  e  Exception to be formatted and recorded.
	 */
	public static void exception(Object obj, String methName, Throwable e) {
		// Errors also print only in debug mode, and they go to System.err with one indented stack
		// frame per line.
		if (debug) {
			StringBuffer buff = new StringBuffer();

			buff.append(obj.getClass().getName());
			buff.append(" ").append(methName).append(" ").append(e.toString()).append(
					System.getProperty("line.separator"));

			// getStackTrace is called on each pass; each frame is written on its own line, ending
			// with the platform line separator.
			for (int i = 0; i < e.getStackTrace().length; i++) {
				buff.append("     ").append(e.getStackTrace()[i].toString()).append(
						System.getProperty("line.separator"));
			}

			error(buff.toString());
		}
	}

	/**
	 * Records an entry in the debug output.
	 * @param  obj Extracts the caller's Java name.
	 * @param  methName  Name of Java method entered.
	 */
	public static void entry(Object obj, String methName) {
		if (debug) {
			StringBuffer buff = new StringBuffer();

			buff.append(obj.getClass().getName());
			buff.append(" ").append(methName).append(" Entry");

			output(buff.toString());
		}
	}

	/**
	 * Records an entry in the debug output.
	 * @param  obj Extracts the caller's Java name.
	 * @param  methName  Name of Java method entered.
	 * @param  comment  Information to include in entry.
	 */
	public static void entry(Object obj, String methName, String comment) {
		if (debug) {
			StringBuffer buff = new StringBuffer();

			buff.append(obj.getClass().getName());
			buff.append(" ").append(methName).append(" Entry ").append(comment);

			output(buff.toString());
		}
	}

	/**
	 * Records an exit in the debug output.
	 * @param  obj Extracts the caller's Java name.
	 * @param  methName  Name of Java method returned.
	 */
	public static void exit(Object obj, String methName) {
		if (debug) {
			StringBuffer buff = new StringBuffer();

			buff.append(obj.getClass().getName());
			buff.append(" ").append(methName).append(" Exit");

			output(buff.toString());
		}
	}

	private static void error(String msg) {
		StringBuffer buff = new StringBuffer("[").append(
				new Timestamp(new Date().getTime()).toString());

		// Timestamp.toString trims trailing zeros from the fraction, so "[" plus a full
		// millisecond stamp is 24 characters. Padding keeps columns aligned, e.g. a fraction ".5"
		// becomes ".500".
		if (buff.length() < 24) {
			int diff = 24 - buff.length();

			for (int i = 0; i < diff; i++) {
				buff.append("0");
			}
		}

		buff.append("]   ").append(msg);

		System.err.println(buff.toString());
	}

	private static void output(String msg) {
		StringBuffer buff = new StringBuffer("[").append(
				new Timestamp(new Date().getTime()).toString());

		// Same padding as in error, so stdout and stderr lines share one layout.
		if (buff.length() < 24) {
			int diff = 24 - buff.length();

			for (int i = 0; i < diff; i++) {
				buff.append("0");
			}
		}

		buff.append("]   ").append(msg);

		System.out.println(buff.toString());
	}
}
