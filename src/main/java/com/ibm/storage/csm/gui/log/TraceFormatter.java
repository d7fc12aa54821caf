package com.ibm.storage.csm.gui.log;

import com.ibm.log.Formatter;
import com.ibm.log.LogEvent;

/**
 * Formats the GUI's trace entries: date and time, thread, component, the first letter of the
 * level, an entry/exit/exception marker, the logging class and method, and the message with any
 * stack trace.
 */
public class TraceFormatter extends Formatter
{
    public String format(LogEvent event)
    {
        final String sep = getSeparator();
        StringBuffer buf = new StringBuffer(256);

        long timeStamp = event.getTimeStamp();
        buf.append('[').append(getDate(timeStamp)).append(sep).append(getTime(timeStamp)).append(']').append(sep);
        buf.append(event.getThreadName()).append(sep);
        buf.append(event.getComponent()).append(sep);

        String levelName = event.getLevel().getName();
        // An empty level name gives a space, so the column count stays the same.
        buf.append(levelName.length() > 0 ? levelName.charAt(0) : ' ').append(sep);

        String message = getMessage(event);
        String stackTrace = event.getStackTrace();
        char marker = ' ';
        // The marker comes from the message text. Entry and Exit win over a stack trace, so an
        // Exit with a stack trace gets '<'.
        if (message.startsWith("Entry"))
        {
            marker = '>';
        }
        else if (message.startsWith("Exit"))
        {
            marker = '<';
        }
        else if (stackTrace != null)
        {
            marker = 'e';
        }
        buf.append(marker).append(sep);

        // A null class or method leaves out its column and separator, so such lines have fewer
        // columns.
        if (event.getLoggingClass() != null)
        {
            buf.append(event.getLoggingClass()).append(sep);
        }
        if (event.getLoggingMethod() != null)
        {
            buf.append(event.getLoggingMethod()).append(sep);
        }
        buf.append(message);
        if (stackTrace != null)
        {
            // The stack trace follows the message directly, with no separator.
            buf.append(stackTrace);
        }
        return buf.toString();
    }
}
