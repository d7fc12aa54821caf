package com.ibm.storage.ess.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

//
// The default formatter: one text line per entry,
// "time [LEVEL] class.method() message data...", followed by the stack
// trace for a throwable entry.
//
public class SimpleFormatter implements Formatter {

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so all threads share this one
     * instance only under a lock.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    public FormattedLogEntry format(LogEntry entry) {
        StringBuffer sb = new StringBuffer();
        // Lock the shared date format; concurrent format calls on it can garble the timestamp.
        synchronized (sdf) {
            sb.append(sdf.format(new Date(entry.getTimeStamp())));
        }
        sb.append(" [").append(entry.getLevel()).append("] ");
        sb.append(entry.getClassName()).append('.').append(entry.getMethodName()).append("() ");
        sb.append(entry.getMessage());
        Object[] data = entry.getData();
        // Each data item follows its own space, using toString(); a null item prints as "null".
        for (int i = 0; i < data.length; i++) {
            sb.append(' ').append(data[i]);
        }
        // If the property is missing, "\n" is used.
        sb.append(System.getProperty("line.separator", "\n"));
        if (entry instanceof ThrowableLogEntry) {
            StringWriter sw = new StringWriter();
            ((ThrowableLogEntry) entry).getThrowable().printStackTrace(new PrintWriter(sw));
            sb.append(sw);
        }
        return new StringFormattedLogEntry(sb.toString());
    }
}
