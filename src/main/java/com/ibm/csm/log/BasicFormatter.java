package com.ibm.csm.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats each LogRecord as one line: bracketed timestamp, thread id, level initial, an
 * entry/exit/error marker, source class and method, the message, any stack trace, and any
 * parameters in braces.
 */
public class BasicFormatter extends Formatter
{
    // DateFormat for logs
    private SimpleDateFormat m_d = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");

    /**************************************************************************
     * Converts a Throwable to a stack trace.
     */
    private final String stackTrace(Throwable t)
    {
        // A record without a throwable yields null, which format() reads as "no trace" when
        // picking the marker character.
        if (t == null)
            return null;

        StringBuffer buffer = new StringBuffer(t.getClass().toString());
        if (t.getMessage() != null)
            buffer.append(": ").append(t.getMessage());

        appendStackTraceElements(buffer, t.getStackTrace());

        // Only the first cause is written; deeper causes in the chain are left out.
        if (t.getCause() != null)
        {
            Throwable cause = t.getCause();
            buffer.append(System.getProperty("line.separator"))
                  .append("Caused By: ").append(cause.getClass().toString());
            if (cause.getMessage() != null)
                buffer.append(": ").append(cause.getMessage());
            appendStackTraceElements(buffer, cause.getStackTrace());
        }

        return buffer.toString();
    }

    /**************************************************************************
     * Appends stack trace elements to StringBuffer.
     * @param buffer  StringBuffer to which to append the stack trace elements
     * @param elements  stack elements from which to get stack trace data
     */
    private final void appendStackTraceElements(StringBuffer buffer,
                                                StackTraceElement[] elements)
    {
        // A null element array adds nothing, so the header line still stands alone.
        if (elements == null)
            return;

        for (int i = 0; i < elements.length; ++i)
            buffer.append(System.getProperty("line.separator")).append("\t").append(elements[i]);
    }

    /**************************************************************************
     * Overrides <code>Formatter.format</code>.
     * Return a string for the logs based on a LogRecord.
     * @param r  the LogRecord to be formatted
     * @return  a formatted log record
     */
    @Override
    public String format(LogRecord r)
    {
        StringBuffer sb = new StringBuffer(256);
        Date d = new Date (r.getMillis());

        sb.append("[").append(m_d.format(d)).append("]").append(" ");

        // Thread ID
        sb.append ("Thread-" + r.getThreadID ()).append(" ");

        // Get the first char of logging level
        String level = r.getLevel().getName();
        if (level.length() > 0)
            sb.append(level.substring(0, 1));
        else
            sb.append(' ');
        sb.append(" ");

        // Message
        String msg = r.getMessage();

        // The trace is built before the marker is picked because its presence decides the 'e'
        // marker.
        String trace = stackTrace(r.getThrown());

        char c = ' ';
        // A null message gets neither the entry nor the exit marker. Entry and exit markers take
        // precedence over 'e', even when a throwable is attached.
        if (msg != null && (msg.startsWith("Entry") || msg.startsWith("ENTRY")))
        {
            c = '>';  // Entry
        }
        else if (msg != null && (msg.startsWith("Exit") || msg.startsWith("EXIT") || msg.startsWith("RETURN")))
        {
            c = '<';  // Exit
        }
        else
        {
            if (trace != null)
                c = 'e';  // Stack trace available
            else
                c = ' ';
        }
        sb.append(c);
        sb.append(" ");

        // Class info if available
        String className = r.getSourceClassName();
        if (className != null)
        {
            sb.append(className).append(" ");
        }

        String method = r.getSourceMethodName();
        if (method != null)
        {
            sb.append(method).append(" ");
        }

        // The message is appended raw, so {0}-style placeholders are not filled in; the parameters
        // are listed after it instead.
        sb.append(msg);

        // Stack trace if available
        if (trace != null)
        {
            // The trace begins with the exception class and no separator, so it runs on directly
            // after the message text.
            sb.append(trace);
        }

        // Parameters if available
        if (r.getParameters() != null)
        {
            sb.append("{");
            for (int i=0; i<r.getParameters().length; i++)
            {
                if (i != 0)
                    sb.append(", ");
                sb.append(r.getParameters()[i]);
            }
            sb.append("}");
        }

        // Every record ends with the platform line separator, so each record starts on a new line.
        sb.append(System.getProperty("line.separator"));
        return sb.toString();
    }
}
