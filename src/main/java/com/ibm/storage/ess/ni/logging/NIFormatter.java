/*
 * Turns log entries into text for NIFileHandler. A plain entry gets a header line with the padded
 * level and Class.method(), then the timestamp, the quoted message and each non-null data item as
 * "type: value", with that line cut into 1023-character pieces. A throwable entry gets its level,
 * timestamp and full stack trace instead.
 */
package com.ibm.storage.ess.ni.logging;

import com.ibm.storage.ess.logging.FormattedLogEntry;
import com.ibm.storage.ess.logging.Formatter;
import com.ibm.storage.ess.logging.LogEntry;
import com.ibm.storage.ess.logging.ThrowableLogEntry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NIFormatter implements Formatter {
    /**
     * SimpleDateFormat is not thread-safe, so every format call uses this single shared instance
     * under its own lock.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:S");

    public FormattedLogEntry format(LogEntry entry) {
        // Throwable entries go to the private overload, which writes no class, method, message or
        // data.
        if((Object)entry instanceof ThrowableLogEntry)
            return format((ThrowableLogEntry)(Object)entry);
        StringBuffer output = new StringBuffer();
        StringBuffer main_entry = new StringBuffer();
        output.append("[").append(entry.getLevel()).append("]");
        // "[INFO]" is 6 characters, so spaces are added until the length is 21, and one more space
        // makes the class name start at column 22.
        while(output.length() <= 20)
            output.append(" ");
        output.append(" ");
        output.append(entry.getClassName()).append(".");
        output.append(entry.getMethodName()).append("()");
        output.append("\n");
        main_entry.append(" [").append(formatDate(entry.getTimeStamp())).append("] ");
        main_entry.append("\"").append(entry.getMessage()).append("\"");
        Object[] data = entry.getData();
        for(int i = 0; i < data.length; i++) {
            if(data[i] != null) {
                main_entry.append(" ");
                main_entry.append(data[i].getClass().getName()).append(": ");
                main_entry.append(data[i]);
            }
        }
        // A 2,500-character body is written as 1,023 + 1,023 characters on their own lines, then
        // the last 454.
        while(main_entry.length() > 1023) {
            output.append(main_entry.substring(0, 1023)).append("\n");
            main_entry.delete(0, 1023);

        }
        output.append(main_entry.toString());

        // The size passed on is a char count, which NIFileHandler adds to its byte estimate.
        return new NIStringFormattedLogEntry(output.toString(), output.length());
    }

    private FormattedLogEntry format(ThrowableLogEntry entry) {
        StringBuffer output = new StringBuffer();
        output.append("[").append(entry.getLevel()).append("]");
        while(output.length() <= 20)
            output.append(" ");
        output.append(" [").append(formatDate(entry.getTimeStamp()));
        output.append("]").append("\n");
        output.append(getStackTrace(entry.getThrowable()));

        return new NIStringFormattedLogEntry(output.toString(), output.length());
    }

    /**
     * The "S" pattern prints milliseconds unpadded, so 5 ms shows as ":5".
     */
    private static String formatDate(long timeStamp) {
        synchronized(sdf) {
            return sdf.format(new Date(timeStamp));
        }
    }

    private String getStackTrace(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }
}
