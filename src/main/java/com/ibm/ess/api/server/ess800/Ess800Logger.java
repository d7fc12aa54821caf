/*
 * Implements ILogger by forwarding each call to the matching static method of
 * com.ibm.ess.api.tools.Logger. Every forwarding method catches any Throwable the logger raises
 * and prints its stack trace to standard error, so a logging failure never reaches the caller.
 */
package com.ibm.ess.api.server.ess800;

import com.ibm.ess.api.tools.ILogger;
import com.ibm.ess.api.tools.Logger;

/***************************************************************************
 * Ess800Logger
 */
public final class Ess800Logger implements ILogger {
    public void entry(Object o, String method, String message) {
        try {
            Logger.entry(o, method, message);
        } catch (Throwable t) {
            // A failing log call is reported here and otherwise ignored, and the caller's work
            // continues.
            t.printStackTrace();
        }
    }

    public void exit(Object o, String method, String message) {
        try {
            Logger.exit(o, method, message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void fatal(Object o, String method, String message) {
        try {
            Logger.fatal(o, method, message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void error(Object o, String method, String message) {
        try {
            Logger.error(o, method, message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void warn(Object o, String method, String message) {
        try {
            Logger.warn(o, method, message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void info(Object o, String method, String message) {
        try {
            Logger.info(o, method, message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void debug(Object o, String method, String message) {
        try {
            Logger.debug(o, method, message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Debug is reported as always enabled, whatever the underlying Logger is set to.
     */
    public final boolean debugEnabled() {
        return true;
    }

    public void exception(Object o, String method, Throwable throwable) {
        try {
            Logger.exception(o, method, throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
