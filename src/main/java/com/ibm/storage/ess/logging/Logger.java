package com.ibm.storage.ess.logging;

//
// A Logger is obtained from the LogManager by name. Each call makes a
// LogEntry when the logger's level holds the call's level; the entry is
// queued on the LogProcessor (or, with the processor off, logged at once),
// passed through the filter, written by the logger's handlers and, when
// logWithParent is set, by its parent's.
//
public class Logger {

    // set by the LogManager from com.ibm.storage.ess.logging.LogProcessor.on
    private static boolean processorOn = false;

    private final Logger parent;
    private Level level;
    private Handler[] handlers = new Handler[0];
    private Filter filter = null;
    private boolean withParent = true;
    private volatile boolean stopped = false;

    private Logger(Logger parent) {
        this.parent = parent;
        if (parent != null) {
            level = parent.level;
            filter = parent.filter;
        } else {
            level = Level.LEVEL_NONE;
        }
    }

    /**
     * A new logger starts with its parent's level and filter and no handlers of its own.
     */
    static Logger newLoggerInstance(Logger parent) {
        return new Logger(parent);
    }

    static void setProcessorOn(boolean on) {
        processorOn = on;
    }

    void setHandlers(Handler[] h) {
        handlers = h;
    }

    void setLevel(Level l) {
        level = l;
    }

    void setFilter(Filter f) {
        filter = f;
    }

    void logWithParent(boolean b) {
        withParent = b;
    }

    /**
     * A logger is usable when it has a level and every handler named for it exists and is
     * usable.
     */
    boolean validate() {
        if (level == null || handlers == null) return false;
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i] == null || !handlers[i].validate()) return false;
        }
        return true;
    }

    void stopLogging() {
        stopped = true;
    }

    /**
     * Writes the entry with this logger's handlers, then its parent's.
     */
    void log(LogEntry le) {
        if (filter != null && !filter.isLoggable(le)) return;
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].handle(le);
        }
        if (withParent && parent != null) {
            parent.log(le);
        }
    }

    private void submit(LogEntry le) {
        LogProcessor lp = processorOn ? LogManager.getLogProcessor() : null;
        if (lp != null && !stopped) {
            lp.enqueueMessage(le);
        } else {
            log(le);
        }
    }

    private void make(Level l, String message, String className, String methodName, Object[] data) {
        if (!level.contains(l)) return;
        if (className == null && methodName == null) {
            // find the caller: the first frame outside this class
            StackTraceElement[] st = new Throwable().getStackTrace();
            for (int i = 0; i < st.length; i++) {
                if (!st[i].getClassName().equals(Logger.class.getName())) {
                    className = st[i].getClassName();
                    methodName = st[i].getMethodName();
                    break;
                }
            }
        }
        submit(new LogEntry(this, l, message, className, methodName, data));
    }

    public void error(String message) {
        make(Level.LEVEL_ERROR, message, null, null, null);
    }

    public void error(String message, String className, String methodName, Object[] data) {
        make(Level.LEVEL_ERROR, message, className, methodName, data);
    }

    public void warning(String message) {
        make(Level.LEVEL_WARNING, message, null, null, null);
    }

    public void warning(String message, String className, String methodName, Object[] data) {
        make(Level.LEVEL_WARNING, message, className, methodName, data);
    }

    public void trace(String message) {
        make(Level.LEVEL_TRACE, message, null, null, null);
    }

    public void debug_general(String message) {
        make(Level.LEVEL_DEBUG_GENERAL, message, null, null, null);
    }

    public void debug_general(String message, String className, String methodName, Object[] data) {
        make(Level.LEVEL_DEBUG_GENERAL, message, className, methodName, data);
    }

    public void debug_detailed(String message) {
        make(Level.LEVEL_DEBUG_DETAILED, message, null, null, null);
    }

    public void debug_detailed(String message, String className, String methodName, Object[] data) {
        make(Level.LEVEL_DEBUG_DETAILED, message, className, methodName, data);
    }

    public void enter(String className, String methodName) {
        make(Level.LEVEL_ENTER, "enter", className, methodName, null);
    }

    public void exit(String className, String methodName) {
        make(Level.LEVEL_EXIT, "exit", className, methodName, null);
    }

    public void throwable(Throwable t) {
        if (!level.contains(Level.LEVEL_THROWABLE)) return;
        StackTraceElement[] st = t.getStackTrace();
        String className = st.length > 0 ? st[0].getClassName() : null;
        String methodName = st.length > 0 ? st[0].getMethodName() : null;
        submit(new ThrowableLogEntry(this, t, className, methodName));
    }

    /**
     * Makes the triggered handlers of this logger (and its parents) write what they keep.
     */
    public void dump() {
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i] instanceof TriggeredHandler) {
                ((TriggeredHandler) handlers[i]).dump();
            }
        }
        if (withParent && parent != null) {
            parent.dump();
        }
    }
}
