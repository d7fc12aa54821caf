package com.ibm.ess.api.tools;

/**
 *  A common interface for internal logger and external logger
 *  so that internal classes don't need to know if running in
 *  an internal or external environment, it just uses this
 *  interface.
 */
public interface ILogger
{
    /**
     * In every method the caller passes the object that is logging and the method name, so output
     * shows where it came from.
     */
    public void entry(Object loggingClass, String method, String message);
    public void exit(Object loggingClass, String method, String message);
    public void fatal(Object loggingClass, String method, String message);
    public void error(Object loggingClass, String method, String message);
    public void warn(Object loggingClass, String method, String message);
    public void info(Object loggingClass, String method, String message);
    public void debug(Object loggingClass, String method, String message);
    /**
     * Lets callers skip building a debug message when debug output is off.
     */
    public boolean debugEnabled();
    /**
     * Takes the Throwable itself rather than a message, so its details can be logged.
     */
    public void exception(Object loggingClass, String method, Throwable t);
}
