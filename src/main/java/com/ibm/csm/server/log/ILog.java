/*
 * Declares a logging contract: matching entry and exit calls that take the calling object and a
 * message, output methods for each severity level, message output from plain text, inserts or a
 * CmdResult, and boolean queries for which levels are on.
 */
package com.ibm.csm.server.log;

import com.ibm.csm.common.results.CmdResult;

/** 
*	Logging and tracing functionality. 
*/

public
interface ILog {
   
    void entry(Object obj, String msg);
    void entry(Object obj, String msg, String parm);
    void entry(Object obj, String msg, Object[] parms);
    void exit(Object obj, String msg);
    void exit(Object obj, String msg, Object rc);
    void exception(Object obj, String msg, Throwable t);
    void trace(Object obj, String msg, String text);
    /**
     * The overloads taking an intro and a String array pass a heading together with several data
     * lines in one call.
     */
    void trace(Object obj, String msg, String intro, String[] data);
    void debug(Object obj, String msg, String text);
    void fatal(Object obj, String msg, String text);
    void error(Object obj, String msg, String text);
    void error(Object obj, String msg, String intro, String[] data);
    void warning(Object obj, String msg, String text);
    void info(Object obj, String msg, String text);
    void info(Object obj, String msg, String intro, String[] data);
    void message(Object obj, String method, String msg);
    void message(Object obj, String method, String msg, String[] inserts);
    void message(Object obj, String method, CmdResult results);
    /**
     * Each of these queries takes no arguments and returns a boolean for one kind of output.
     */
    boolean isLogging();
    boolean isDebug();
    boolean isTrace();
    boolean isFatal();
    boolean isWarning();
    boolean isError();
    boolean isInfo();
    boolean isEntryExit();
}
