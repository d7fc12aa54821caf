package com.ibm.csm.log;

import com.ibm.csm.common.results.CmdResult;

/**
 * Logging contract keyed by the calling object and method name, with separate calls for entry/exit
 * tracing, keyed events, severity levels and progress messages, and is* checks for each level.
 */
public interface ILog
{
    /**
     * Entry and exit calls are expected to come in pairs around one method so a trace shows where
     * each call begins and ends.
     */
    public abstract void entry(Object caller, String method);

    public abstract void entry(Object caller, String method, String message);

    /**************************************************************************
     * Logs an entry with a key to the log file.
     *
     * @param caller  object making this call
     * @param method  method used
     * @param key  key to use in logging
     * @param message  message to log
     */
    public abstract void keyEntry(Object caller, String method, String key, String message);

    /**
     * args are the call's arguments, recorded along with the entry.
     */
    public abstract void entry(Object caller, String method, Object[] args);

    public abstract void exit(Object caller, String method);

    /**************************************************************************
     * Logs an exit with a key to the log file.
     *
     * @param caller  object making this call
     * @param method  method used
     * @param key  key to use in logging
     */
    public abstract void keyExit(Object caller, String method, String key);

    /**
     * ret is the value the traced method returns, recorded with the exit.
     */
    public abstract void exit(Object caller, String method, Object ret);

    /**************************************************************************
     * Logs an exit with a key to the log file.
     *
     * @param caller  object making this call
     * @param method  method used
     * @param ret  return value
     * @param key  key to use in logging
     */
    public abstract void keyExit(Object caller, String method, Object ret, String key);

    /**
     * Use for a caught throwable so its stack trace is kept, not only its message.
     */
    public abstract void exception(Object caller, String method, Throwable t);

    public abstract void trace(Object caller, String method, String message);

    /**
     * args fill placeholders in message.
     */
    public abstract void trace(Object caller, String method, String message, String[] args);

    public abstract void debug(Object caller, String method, String message);

    public abstract void fatal(Object caller, String method, String message);

    public abstract void error(Object caller, String method, String message);

    /**************************************************************************
     * Logs an error with parameters.
     *
     * @param caller  object making this call
     * @param method  method used
     * @param message  message to log
     * @param args  parameters for filling in message
     */
    public abstract void error(Object caller, String method, String message, String[] args);

    public abstract void warning(Object caller, String method, String message);

    public abstract void info(Object caller, String method, String message);

    public abstract void info(Object caller, String method, String message, String[] args);

    /**
     * key groups related events; desc is the readable description.
     */
    public abstract void keyEvent(Object caller, String method, String key, String desc);

    public abstract void keyEvent(Object caller, String method, String key, String[] args, String desc);

    public abstract void message(Object caller, String method, String message);

    /**************************************************************************
     * Logs a progress message in the form of the format string and args.
     *
     * @param caller  object making this call
     * @param method  method used
     * @param message  message format to use in logging
     * @param args  parameters for filling in message
     */
    public abstract void message(Object caller, String method, String message, String[] args);

    public abstract void message(Object caller, String method, CmdResult cmdResult);

    /**
     * These checks let callers skip building costly messages when that level is off.
     */
    public abstract boolean isLogging();

    public abstract boolean isDebug();

    public abstract boolean isTrace();

    public abstract boolean isFatal();

    public abstract boolean isWarning();

    public abstract boolean isError();

    public abstract boolean isInfo();

    public abstract boolean isEntryExit();

}
