/* Stand-in for the vendor logging toolkit (com.ibm.log): a logger that sends the events at or above its level to
 * its listeners (filters and handlers). */
package com.ibm.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LevelLogger {
    private final List<LogEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Level level = Level.ALL;
    private volatile boolean logging = true;
    private String name = "";

    public void setName(String name) {
        this.name = name;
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

    public boolean isLogging() {
        return logging;
    }

    public boolean isLoggable(Level eventLevel) {
        return logging && eventLevel != null && eventLevel.isLoggable(level);
    }

    public void addLogEventListener(LogEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLogEventListener(LogEventListener listener) {
        listeners.remove(listener);
    }

    public LogEventListener[] getLogEventListeners() {
        return listeners.toArray(new LogEventListener[0]);
    }

    protected void fire(LogEvent event) {
        for (LogEventListener l : listeners) {
            l.handleEvent(event);
        }
    }

    protected Object getComponentName() {
        return name;
    }

    public void text(Level level, String text) {
        if (isLoggable(level)) {
            fire(new LogEvent(level, text, null, null, getComponentName(), null, null, null, null));
        }
    }

    public void exception(Level level, Throwable thrown) {
        if (isLoggable(level)) {
            fire(new LogEvent(level, null, null, null, getComponentName(), thrown, null, null, null));
        }
    }
}
