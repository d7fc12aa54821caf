/* Stand-in for the vendor logging toolkit (com.ibm.log): a level logger that records the source class and method,
 * entry and exit, exceptions and messages looked up by key in the logger's message file. */
package com.ibm.log;

import java.text.MessageFormat;

public class CorporateLevelLogger extends LevelLogger {
    private String component = "";
    private String messageFile;

    public void setComponent(String component) {
        this.component = component;
    }

    public String getComponent() {
        return component;
    }

    public void setMessageFile(String messageFile) {
        this.messageFile = messageFile;
    }

    public String getMessageFile() {
        return messageFile;
    }

    protected Object getComponentName() {
        return component;
    }

    private void log(Level level, Object source, String method, String text, Throwable t, String key, Object[] inserts) {
        if (isLoggable(level)) {
            fire(new LogEvent(level, text, source, method, component, t, messageFile, key, inserts));
        }
    }

    public void text(Level level, Object source, String method, String text) {
        log(level, source, method, text, null, null, null);
    }

    /** Text with {0}-style parameters. */
    public void text(Level level, Object source, String method, String text, Object... params) {
        if (isLoggable(level)) {
            String t = text;
            if (params != null && params.length > 0 && text != null) {
                try {
                    t = MessageFormat.format(text, params);
                } catch (IllegalArgumentException e) {
                    t = text;
                }
            }
            log(level, source, method, t, null, null, null);
        }
    }

    public void entry(Level level, Object source, String method) {
        log(level, source, method, "Entry", null, null, null);
    }

    public void entry(Level level, Object source, String method, Object... args) {
        if (isLoggable(level)) {
            StringBuilder sb = new StringBuilder("Entry");
            if (args != null) {
                for (Object a : args) {
                    sb.append(' ').append(a);
                }
            }
            log(level, source, method, sb.toString(), null, null, null);
        }
    }

    public void exit(Level level, Object source, String method) {
        log(level, source, method, "Exit", null, null, null);
    }

    public void exit(Level level, Object source, String method, Object result) {
        log(level, source, method, "Exit " + result, null, null, null);
    }

    public void exception(Level level, Object source, String method, Throwable t) {
        log(level, source, method, null, t, null, null);
    }

    public void exception(Level level, Object source, String method, Throwable t, String text) {
        log(level, source, method, text, t, null, null);
    }

    public void message(Level level, Object source, String method, String key) {
        log(level, source, method, null, null, key, new Object[0]);
    }

    public void message(Level level, Object source, String method, String key, String... inserts) {
        log(level, source, method, null, null, key, inserts);
    }
}
