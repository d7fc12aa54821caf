package com.ibm.storage.ess.logging;

import java.util.LinkedList;

//
// A handler that keeps the most recent entries in memory and writes nothing
// until an entry of its trigger level arrives (or its logger is dumped); then
// it hands the kept entries, oldest first, to its target handlers.
// Configured as:
//   <name>.Handlers     = target handler names
//   <name>.TriggerLevel = level names
//   <name>.size         = number of entries kept (default 500)
//
public class TriggeredHandler extends Handler {

    private Handler[] targets = new Handler[0];
    /**
     * By default, only ERROR entries cause a dump.
     */
    private Level triggerLevel = new Level(Level.ERROR);
    private int size = 500;
    /**
     * Holds at most size entries, oldest first; the oldest is dropped when full.
     */
    private final LinkedList buffer = new LinkedList();

    public TriggeredHandler() {
    }

    void setHandlers(String handlerList) {
        targets = LogManager.buildHandlerList(handlerList);
    }

    void setTriggerLevel(String levels) throws IllegalAccessException, NoSuchFieldException {
        triggerLevel = LogManager.buildLevelObject(levels);
    }

    public void setSize(String s) {
        // Throws NumberFormatException if the value is not a decimal integer.
        size = Integer.parseInt(s);
    }

    /**
     * A missing target, or this handler as its own target, is rejected; the latter would loop back
     * into handle.
     */
    boolean validate() {
        if (!super.validate() || triggerLevel == null) return false;
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] == null || targets[i] == this) return false;
        }
        return true;
    }

    synchronized void handle(LogEntry le) {
        // Entries outside this handler's level are neither kept nor able to cause a dump.
        if (!level.contains(le.getLevel())) return;
        buffer.addLast(le);
        // With size 500, the 501st entry evicts the oldest. With size 0, even a trigger entry is
        // gone before dump.
        if (buffer.size() > size) buffer.removeFirst();
        // The trigger entry is added first, so it reaches the targets last, after its context.
        if (triggerLevel.contains(le.getLevel())) {
            dump();
        }
    }

    /**
     * Hands the kept entries to the target handlers and empties the buffer.
     */
    synchronized void dump() {
        while (!buffer.isEmpty()) {
            LogEntry le = (LogEntry) buffer.removeFirst();
            for (int i = 0; i < targets.length; i++) {
                // Targets run while this handler's lock is held.
                targets[i].handle(le);
            }
        }
    }

    protected void output(FormattedLogEntry fle) {
        // entries go to the target handlers, which format them themselves
    }
}
