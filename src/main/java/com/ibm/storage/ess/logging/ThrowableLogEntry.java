package com.ibm.storage.ess.logging;

//
// A log entry made by Logger.throwable: it carries the throwable itself so a
// formatter can print its stack trace.
//
public class ThrowableLogEntry extends LogEntry {

    private final Throwable throwable;

    ThrowableLogEntry(Logger logger, Throwable t, String className, String methodName) {
        // The message is String.valueOf(t), so a null throwable gives the text "null". The entry
        // carries no data items.
        super(logger, Level.LEVEL_THROWABLE, String.valueOf(t), className, methodName, null);
        throwable = t;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
