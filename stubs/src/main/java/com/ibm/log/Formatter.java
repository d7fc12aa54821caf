/* Stand-in for the vendor logging toolkit (com.ibm.log): turns a log event into a line of text. By default a line
 * is a prefix (date, time, level, class, method) and the message; a message event's key is looked up in the
 * message file (a resource bundle) and formatted with its inserts. The message texts begin with their key, as the
 * command-line client and CmdResult.toString show them; a key missing from the file is written with its inserts. */
package com.ibm.log;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Formatter {
    protected String lineSep = System.getProperty("line.separator", "\n");

    private String separator = " ";

    /** The text written at the top of each new log file. */
    public String getHeader() {
        return "";
    }

    public String format(LogEvent event) {
        return getText(event);
    }

    protected String getText(LogEvent event) {
        StringBuilder sb = new StringBuilder(getPrefix(event)).append(getMessage(event));
        if (event.getStackTrace() != null) {
            sb.append(lineSep).append(event.getStackTrace());
        }
        return sb.toString();
    }

    protected String getPrefix(LogEvent event) {
        String sep = getSeparator();
        StringBuilder sb = new StringBuilder();
        sb.append(getDate(event.getTimeStamp())).append(sep).append(getTime(event.getTimeStamp())).append(sep);
        sb.append(event.getLevel().getName()).append(sep);
        if (event.getLoggingClass() != null) {
            sb.append(event.getLoggingClass()).append(sep);
        }
        if (event.getLoggingMethod() != null) {
            sb.append(event.getLoggingMethod()).append(sep);
        }
        return sb.toString();
    }

    /** The event's text, or its message resolved from the message file; "" when it has neither. */
    public String getMessage(LogEvent event) {
        if (event.getMessageKey() == null) {
            return event.getText() == null ? "" : event.getText();
        }
        Object[] inserts = event.getInserts() == null ? new Object[0] : event.getInserts();
        String pattern = null;
        if (event.getMessageFile() != null) {
            try {
                pattern = ResourceBundle.getBundle(event.getMessageFile()).getString(event.getMessageKey());
            } catch (MissingResourceException e) {
                pattern = null;
            }
        }
        if (pattern == null) {
            StringBuilder sb = new StringBuilder(event.getMessageKey());
            for (Object o : inserts) {
                sb.append(' ').append(o);
            }
            return sb.toString();
        }
        return MessageFormat.format(pattern, inserts);
    }

    public String getSeparator() {
        return separator;
    }

    public String getDate(long time) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
    }

    public String getTime(long time) {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(time));
    }
}
