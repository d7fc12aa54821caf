/*
 * Sends all client-library logging through one java.util.logging logger, which the static
 * initializer configures once from CSMClientConfig. Parent handlers are always switched off. A
 * handler is added only when log.debug is true, so otherwise records are discarded, except that
 * forceException falls back to stderr. Each public method checks isLoggable before building a
 * record. It then calls logp with a class name resolved by getClassName, so the source class and
 * method come from the caller's arguments rather than from stack inspection.
 */
package com.ibm.csm.client;

import com.ibm.csm.log.BasicFormatter;

import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * Internal logging class of the client library.
 * <p>
 * Debug output is enabled by the client configuration key <code>log.debug</code>;
 * <code>log.file</code> optionally names the output file, otherwise stdout is used.
 */
public final class CLog {
	/**
	 * Logger.getLogger returns the same instance for this name anywhere in the JVM, so other code
	 * using it shares the configuration below.
	 */
	public static final String LOGGER_NAME = "com.ibm.replication";


	//========================================
	// Static Fields

	private static Logger logger = Logger.getLogger(LOGGER_NAME);

	static{

		try {

			// Without this, records would also reach the root logger's console handler. With it, a
			// logger that has no handler of its own drops every record.
			logger.setUseParentHandlers(false);
	
			if(CSMClientConfig.get("log.debug", false)){
				// The logger and the handler must both be lowered to ALL. Otherwise the FINE
				// entry/exit and FINER trace records would be filtered out, and StreamHandler's
				// default level is INFO.
				logger.setLevel(Level.ALL);
				Handler handler = null;
				String logFile = CSMClientConfig.get("log.file");
				if(logFile != null){
					// Opening the file can throw. The catch below then leaves the level at ALL but
					// attaches no handler.
					handler = new FileHandler(logFile);
					handler.setFormatter(new BasicFormatter());
				}
				else {
					handler = new StreamHandler(System.out, new BasicFormatter());
				}
				handler.setLevel(Level.ALL);
				logger.addHandler(handler);
			}
			
		} catch (Throwable e) {
			// Catching Throwable keeps any configuration failure from aborting class
			// initialization, which would make every later CLog call fail.
			e.printStackTrace(System.err);
		}

	}
	
	/**
	 * Accepts a String, a Class or an instance. For example, "Foo" gives "Foo", Foo.class gives
	 * Foo's full name, and a Foo object gives its runtime class name. This lets static methods
	 * pass a Class or a literal name.
	 */
	private static String getClassName(Object caller) {
		if(caller == null){
			return "null";
		}
		else if(caller instanceof String){
			return caller.toString();
		}
		else if(caller instanceof Class<?>){
			return ((Class<?>)caller).getName();
		}
		else {
			return caller.getClass().getName();
		}
	}


	public static void trace(Object caller, String methodName, String text) {
		if(logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, getClassName(caller), methodName, text);
		}
	}

	public static void error(Object caller, String methodName, String text) {
		if(logger.isLoggable(Level.SEVERE)){
			logger.logp(Level.SEVERE, getClassName(caller), methodName, text);
		}
	}

	public static void info(Object caller, String methodName, String text) {
		if(logger.isLoggable(Level.INFO)){
			logger.logp(Level.INFO, getClassName(caller), methodName, text);
		}
	}

	public static void exception(Object caller, String methodName,
			Throwable thrown) {
		if(logger.isLoggable(Level.SEVERE)){
			// The message is empty; only the attached throwable carries content, and the formatter
			// decides how to render it.
			logger.logp(Level.SEVERE, getClassName(caller), methodName, "", thrown);
		}
	}

	/**
	 * Unlike exception, the stack trace is not dropped when SEVERE is not loggable or no handler
	 * is attached: it goes to stderr instead. A null throwable in that case prints nothing.
	 */
	public static void forceException(Object caller, String methodName,
			Throwable thrown) {
		// Requiring a handler too means a record is only handed to the logger when something will
		// actually output it.
		if(logger.isLoggable(Level.SEVERE) && logger.getHandlers().length > 0){
			logger.logp(Level.SEVERE, getClassName(caller), methodName, "", thrown);
		}
		else if(thrown != null){
			thrown.printStackTrace(System.err);
		}
	}

	public static void entry(Object caller, String methodName) {
		if(logger.isLoggable(Level.FINE)){
			logger.logp(Level.FINE, getClassName(caller), methodName, "Entry");
		}
	}

	public static void entry(Object caller, String methodName, String args) {
		if(logger.isLoggable(Level.FINE)){
			// The check also skips the string concatenation when FINE is disabled.
			logger.logp(Level.FINE, getClassName(caller), methodName, "Entry "+args);
		}
	}

	public static void entry(Object caller, String methodName, Object arg1) {
		if(logger.isLoggable(Level.FINE)){
			// The argument is attached as a record parameter rather than concatenated, so turning
			// it into text is left to the formatter.
			logger.logp(Level.FINE, getClassName(caller), methodName, "Entry ", arg1);
		}
	}

	public static void entry(Object caller, String methodName, Object args[]) {
		if(logger.isLoggable(Level.FINE)){
			logger.logp(Level.FINE, getClassName(caller), methodName, "Entry ", args);
		}
	}

	public static void exit(Object caller, String methodName) {
		// The empty string selects the String overload, so the message is just "Exit ".
		exit(caller, methodName, "");
	}

	public static void exit(Object caller, String methodName, String args) {
		if(logger.isLoggable(Level.FINE)){
			logger.logp(Level.FINE, getClassName(caller), methodName, "Exit "+args);
		}
	}

	public static void exit(Object caller, String methodName, Object result) {
		if(logger.isLoggable(Level.FINE)){
			// A String passed through a variable typed Object lands here rather than in the String
			// overload, and it becomes a parameter instead of being appended.
			logger.logp(Level.FINE, getClassName(caller), methodName, "Exit ", result);
		}
	}

}
