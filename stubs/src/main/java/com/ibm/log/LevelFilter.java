/* Stand-in for the vendor logging toolkit (com.ibm.log): passes on the events at or above its level to its
 * listeners. */
package com.ibm.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LevelFilter implements LogEventListener {
    private final List<LogEventListener> listeners = new CopyOnWriteArrayList<>();
    private final String name;
    private volatile Level level;

    public LevelFilter(String name, Level level) {
        this.name = name;
        this.level = level == null ? Level.ALL : level;
    }

    public String getName() {
        return name;
    }

    public void setLevel(Level level) {
        this.level = level == null ? Level.ALL : level;
    }

    public Level getLevel() {
        return level;
    }

    public void addLogEventListener(LogEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLogEventListener(LogEventListener listener) {
        listeners.remove(listener);
    }

    public void handleEvent(LogEvent event) {
        if (event.getLevel().isLoggable(level)) {
            for (LogEventListener l : listeners) {
                l.handleEvent(event);
            }
        }
    }

    public void close() {
        for (LogEventListener l : listeners) {
            l.close();
        }
    }
}
