package com.ibm.storage.ess.logging;

//
// One log request: the level, where it came from, the message and any data
// objects, stamped with the time it was made. It remembers its logger so the
// LogProcessor can hand it back.
//
public class LogEntry {

    private static final Object[] NO_DATA = new Object[0];

    private final Logger logger;
    private final Level level;
    private final long timeStamp;
    private final String className;
    private final String methodName;
    private final String message;
    private final Object[] data;

    LogEntry(Logger logger, Level level, String message, String className, String methodName,
            Object[] data) {
        this.logger = logger;
        this.level = level;
        // The time is taken when the log request is made, not when the entry is written.
        this.timeStamp = System.currentTimeMillis();
        this.message = message;
        this.className = className;
        this.methodName = methodName;
        // A null array becomes the shared empty one, so getData never returns null, and
        // BinaryFormattedLogEntry uses its length. A given array is kept as it is, not copied.
        this.data = data == null ? NO_DATA : data;
    }

    Logger getLogger() {
        return logger;
    }

    public Level getLevel() {
        return level;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMessage() {
        return message;
    }

    public Object[] getData() {
        return data;
    }
}
