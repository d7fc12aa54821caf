package com.ibm.storage.ess.logging;

//
// A Level is a set of log levels held as bits. The single levels are the
// int fields below; the configuration names them ("error, warning") and
// LogManager ORs them into one Level.
//
public class Level {

    public static final int NONE = 0x00;
    public static final int ERROR = 0x01;
    public static final int WARNING = 0x02;
    public static final int THROWABLE = 0x04;
    public static final int TRACE = 0x08;
    public static final int ENTER = 0x10;
    public static final int EXIT = 0x20;
    public static final int DEBUG_GENERAL = 0x40;
    public static final int DEBUG_DETAILED = 0x80;
    public static final int ALL = 0xff;

    /**
     * BITS and NAMES go in the same order so that toString can name each bit. A new level has to
     * be added to both.
     */
    private static final int[] BITS = { ERROR, WARNING, THROWABLE, TRACE, ENTER, EXIT,
            DEBUG_GENERAL, DEBUG_DETAILED };
    private static final String[] NAMES = { "ERROR", "WARNING", "THROWABLE", "TRACE", "ENTER",
            "EXIT", "DEBUG_GENERAL", "DEBUG_DETAILED" };

    public static final Level LEVEL_NONE = new Level(NONE);
    public static final Level LEVEL_ALL = new Level(ALL);
    static final Level LEVEL_ERROR = new Level(ERROR);
    static final Level LEVEL_WARNING = new Level(WARNING);
    static final Level LEVEL_THROWABLE = new Level(THROWABLE);
    static final Level LEVEL_TRACE = new Level(TRACE);
    static final Level LEVEL_ENTER = new Level(ENTER);
    static final Level LEVEL_EXIT = new Level(EXIT);
    static final Level LEVEL_DEBUG_GENERAL = new Level(DEBUG_GENERAL);
    static final Level LEVEL_DEBUG_DETAILED = new Level(DEBUG_DETAILED);

    private final int level;

    /**
     * Any int is accepted; bits above 0xff are kept but never named by toString.
     */
    public Level(int level) {
        this.level = level;
    }

    int intValue() {
        return level;
    }

    /**
     * True when every bit of l is in this level; LEVEL_NONE contains nothing.
     */
    public boolean contains(Level l) {
        // ERROR|WARNING (0x03) contains WARNING, but WARNING does not contain 0x03. Nothing
        // contains LEVEL_NONE, not even LEVEL_ALL.
        return l.level != NONE && (level & l.level) == l.level;
    }

    public String toString() {
        if (level == NONE) return "NONE";
        // ALL sets all eight bits, so it is printed as ALL instead of the list of names.
        if (level == ALL) return "ALL";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < BITS.length; i++) {
            if ((level & BITS[i]) != 0) {
                if (sb.length() > 0) sb.append(",");
                sb.append(NAMES[i]);
            }
        }
        return sb.toString();
    }
}
