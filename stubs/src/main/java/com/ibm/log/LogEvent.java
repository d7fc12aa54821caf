/* Stand-in for the vendor logging toolkit (com.ibm.log): one log record. A message event carries a key of the
 * logger's message file and its inserts instead of text. */
package com.ibm.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogEvent {
    private final Level level;
    private final String text;
    private final long timeStamp = System.currentTimeMillis();
    private final String threadName = Thread.currentThread().getName();
    private final String loggingClass;
    private final String loggingMethod;
    private final Object component;
    private final String stackTrace;
    private final String messageFile;
    private final String messageKey;
    private final Object[] inserts;

    public LogEvent(Level level, String text, Object source, String method, Object component, Throwable thrown,
            String messageFile, String messageKey, Object[] inserts) {
        this.level = level;
        this.text = text;
        this.loggingClass = source == null ? null
                : source instanceof Class ? ((Class<?>) source).getName()
                : source instanceof String ? (String) source : source.getClass().getName();
        this.loggingMethod = method;
        this.component = component;
        if (thrown == null) {
            this.stackTrace = null;
        } else {
            StringWriter sw = new StringWriter();
            thrown.printStackTrace(new PrintWriter(sw));
            this.stackTrace = sw.toString();
        }
        this.messageFile = messageFile;
        this.messageKey = messageKey;
        this.inserts = inserts;
    }

    public Level getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getThreadName() {
        return threadName;
    }

    public String getLoggingClass() {
        return loggingClass;
    }

    public String getLoggingMethod() {
        return loggingMethod;
    }

    public Object getComponent() {
        return component;
    }

    /** The printed stack trace of the logged exception, or null. */
    public String getStackTrace() {
        return stackTrace;
    }

    public String getMessageFile() {
        return messageFile;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Object[] getInserts() {
        return inserts;
    }
}
