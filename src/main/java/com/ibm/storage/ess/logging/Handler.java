package com.ibm.storage.ess.logging;

//
// A handler accepts entries whose Level it contains, formats them with
// its formatter and passes them to output.
//
// Note that the access to the output method is synchronized through handle.
//
public abstract class Handler {

    /**
     * Defaults let a handler validate even if the configuration never sets a formatter or level.
     */
    Formatter formatter = new SimpleFormatter();
    protected Level level = Level.LEVEL_ALL;

    // configuration methods

    void setFormatter(Formatter f) {
        formatter = f;
    }

    void setLevel(Level l) {
        level = l;
    }

    /**
     * The specified handler checks itself to ensure it was configured properly.
     */
    boolean validate() {
        return (level != null) && // do we correctly set up.
                (formatter != null);
    }

    /**
     * Synchronized so that output is never called concurrently on one handler.
     */
    synchronized void handle(LogEntry le) {
        if (level.contains(le.getLevel())) {
            output(formatter.format(le));
        }
    }

    void stopLogging() {
        stop();
    }

    protected abstract void output(FormattedLogEntry fle);

    protected void stop() {
    }

    /**
     * Returns null unless the formatter is a SimpleBinaryFormatter; subclasses supply the decoding
     * in decodeLog.
     */
    StringBuffer decode() {
        if (formatter instanceof SimpleBinaryFormatter) {
            return decodeLog();
        } else {
            return null;
        }
    }

    protected StringBuffer decodeLog() {
        return null;
    }

} // end of class definition
