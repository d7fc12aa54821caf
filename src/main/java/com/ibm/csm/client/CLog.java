package com.ibm.csm.client;

import com.ibm.csm.log.BasicFormatter;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * Client log
 */
public final class CLog {

    /**
     * The name for the logger
     */
    public static final String LOGGER_NAME = "com.ibm.replication";

    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Static constructor
     */
    static {

        // Any failure while configuring the logger is printed to stderr and swallowed, so class
        // initialization never fails and every logging method below stays usable.
        try {
            // Records are not passed to the root logger's handlers, so without debug enabled
            // nothing is written, even at SEVERE, unless a handler is added elsewhere.
            logger.setUseParentHandlers(false);

            // Reading the config here triggers CSMClientConfig's static initializer; a missing
            // properties file yields false and leaves debug output off.
            boolean debug = CSMClientConfig.get("log.debug", false);

            if(debug) {

                // A StreamHandler buffers its output, so records may not appear on stdout until
                // the handler is flushed or closed.
                StreamHandler consoleHandler = new StreamHandler(System.out,
                        new BasicFormatter());

                // Both the handler and the logger must be opened to ALL; either one left at its
                // default level would still drop FINE and FINER records.
                consoleHandler.setLevel(Level.ALL);
                logger.setLevel(Level.ALL);
                logger.addHandler(consoleHandler);
            }

        }
        catch(Throwable t) {
            t.printStackTrace(System.err);
        }
    }

    /**
     * Return the name of the class based on the given object
     * 
     * @param object The object to find the class name of, may be a string, class, 
     *        or object instance
     */
    private static String getClassName(Object object) {

        // Returns the literal "null" so that a null source still gives a usable class name instead
        // of a NullPointerException.
        if(object == null) {
            return "null";
        }

        // A String is taken as the class name itself, so callers in static code can pass a name
        // instead of an instance.
        if(object instanceof String) {
            return object.toString();
        }

        if(object instanceof Class) {
            return ((Class) object).getName();
        }

        return object.getClass().getName();
    }

    /**
     * Log a trace message
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param message to log.
     */
    public static void trace(Object object, String methodName, String message) {

        // The level check avoids resolving the class name when the record would be discarded
        // anyway.
        if(logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, getClassName(object), methodName, message);
        }
    }

    /**
     * Log an error message
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param message The error message
     */
    public static void error(Object object, String methodName, String message) {

        if(logger.isLoggable(Level.SEVERE)) {
            logger.logp(Level.SEVERE, getClassName(object), methodName, message);
        }
    }

    /**
     * Log an informational message
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param message The informational message
     */
    public static void info(Object object, String methodName, String message) {

        if(logger.isLoggable(Level.INFO)) {
            logger.logp(Level.INFO, getClassName(object), methodName, message);
        }
    }

    /**
     * Log a detailed trace message of an exception
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param throwable The exception to print
     */
    public static void exception(Object object, String methodName,
            Throwable throwable) {

        if(logger.isLoggable(Level.SEVERE)) {
            // The empty message leaves the throwable's stack trace as the whole content of the
            // record.
            logger.logp(Level.SEVERE, getClassName(object), methodName, "", throwable);
        }
    }

    /**
     * Log the exception regardless of the log settings
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param throwable The exception to print
     */
    public static void forceException(Object object, String methodName,
            Throwable throwable) {

        // When SEVERE is enabled and a handler is attached this behaves exactly like exception.
        if(logger.isLoggable(Level.SEVERE) && logger.getHandlers().length > 0) {
            logger.logp(Level.SEVERE, getClassName(object), methodName, "", throwable);
        }
        else if(throwable != null) {
            // Otherwise the stack trace still reaches stderr; a null
            // throwable prints nothing.
            throwable.printStackTrace(System.err);
        }
    }

    /**
     * Log an entry message
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     */
    public static void entry(Object object, String methodName) {

        if(logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, getClassName(object), methodName, "Entry");
        }
    }

    /**
     * Log an entry message and a method signature, if available.
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param signature a method signature, e.g. (int, int, int)
     */
    public static void entry(Object object, String methodName,
                             String signature) {

        if(logger.isLoggable(Level.FINE)) {
            // String concatenation turns a null signature into "Entry null".
            logger.logp(Level.FINE, getClassName(object), methodName, "Entry "
                    + signature);
        }
    }

    /**
     * Log an entry message with an object that will be displayed by
     * calling its "toString" function during formatting.
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param parameter to log the string of.
     */
    public static void entry(Object object, String methodName,
                      Object parameter) {

        if(logger.isLoggable(Level.FINE)) {
            // The parameter goes in as a record parameter, so its toString is called only by a
            // formatter, and only if one formats parameters.
            logger.logp(Level.FINE, getClassName(object), methodName, "Entry ",
                        parameter);
        }
    }

    /**
     * Log an entry message with an object that will be displayed by
     * calling its "toString" function during formatting.
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param parameters to log the strings of.
     */
    public static void entry(Object object, String methodName,
                      Object parameters[]) {

        if(logger.isLoggable(Level.FINE)) {
            // The array is passed as the record's parameter list, not as a single object.
            logger.logp(Level.FINE, getClassName(object), methodName, "Entry ",
                        parameters);
        }
    }

    /**
     * Log an exit message
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     */
    public static void exit(Object object, String methodName) {
        // Delegates with an empty result, so the record message is "Exit " with a trailing space.
        exit(object, methodName, "");
    }

    /**
     * Log an exit message, accepting a String result.
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param resultString the return code/string from the method
     */
    public static void exit(Object object, String methodName,
                     String resultString) {

        if(logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, getClassName(object), methodName, "Exit "
                    + resultString);
        }
    }

    /**
     * Log an exit message, accepting an object with a working toString method.
     * 
     * @param object The object instance, or the name of the class
     * @param methodName the name of the method
     * @param resultObject the return code/object from the method
     */
    public static void exit(Object object, String methodName,
                     Object resultObject) {

        if(logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, getClassName(object), methodName,
						"Exit ", resultObject);
        }
    }
}
