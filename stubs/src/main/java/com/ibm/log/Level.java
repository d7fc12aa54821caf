/* Stand-in for the vendor logging toolkit (com.ibm.log): a log level. Values rise with severity:
 * ALL 0, DEBUG_MAX 1000, DEBUG_MID 2000, DEBUG_MIN 3000, INFO 4000, WARN 5000, ERROR 6000, FATAL 7000. */
package com.ibm.log;

import java.io.Serializable;

public final class Level implements Serializable {
    public static final Level ALL = new Level("ALL", 0);
    public static final Level DEBUG_MAX = new Level("DEBUG_MAX", 1000);
    public static final Level DEBUG_MID = new Level("DEBUG_MID", 2000);
    public static final Level DEBUG_MIN = new Level("DEBUG_MIN", 3000);
    public static final Level INFO = new Level("INFO", 4000);
    public static final Level WARN = new Level("WARN", 5000);
    public static final Level ERROR = new Level("ERROR", 6000);
    public static final Level FATAL = new Level("FATAL", 7000);

    private static final Level[] LEVELS = { ALL, DEBUG_MAX, DEBUG_MID, DEBUG_MIN, INFO, WARN, ERROR, FATAL };

    private final String name;
    private final int value;

    private Level(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /** The level of that name (case ignored), or null for an unknown name. */
    public static Level getLevel(String name) {
        if (name != null) {
            for (Level l : LEVELS) {
                if (l.name.equalsIgnoreCase(name.trim())) {
                    return l;
                }
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /** True when an event of this level passes a threshold of the given level. */
    public boolean isLoggable(Level threshold) {
        return value >= threshold.value;
    }

    private Object readResolve() {
        return getLevel(name);
    }

    public String toString() {
        return name;
    }
}
