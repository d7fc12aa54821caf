package com.ibm.storage.ess.logging;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

//
// One log entry as a binary record: time stamp (long), level bits (int),
// class, method and message, the number of data items (int) and each item
// as text; each text is its UTF-8 byte count (int) and the bytes. readEntry reads the same record back; translate turns
// records into text lines.
//
public class BinaryFormattedLogEntry implements FormattedLogEntry {

    private long timeStamp;
    private int level;
    private String className;
    private String methodName;
    private String message;
    private String[] data;

    /**
     * Lets a reader make an empty entry and fill it with readEntry.
     */
    public BinaryFormattedLogEntry() {
    }

    BinaryFormattedLogEntry(LogEntry entry) {
        timeStamp = entry.getTimeStamp();
        level = entry.getLevel().intValue();
        // String.valueOf turns a null into the text "null", so writeString never gets a null.
        className = String.valueOf(entry.getClassName());
        methodName = String.valueOf(entry.getMethodName());
        message = String.valueOf(entry.getMessage());
        Object[] d = entry.getData();
        // A throwable entry gets its stack trace text as one extra, last data item.
        int extra = entry instanceof ThrowableLogEntry ? 1 : 0;
        data = new String[d.length + extra];
        for (int i = 0; i < d.length; i++) {
            data[i] = String.valueOf(d[i]);
        }
        if (extra == 1) {
            StringWriter sw = new StringWriter();
            ((ThrowableLogEntry) entry).getThrowable().printStackTrace(new PrintWriter(sw));
            data[d.length] = sw.toString();
        }
    }

    public void writeEntry(OutputStream out) throws IOException {
        // built whole first, so a record is written in one piece
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytes);
        dos.writeLong(timeStamp);
        dos.writeInt(level);
        writeString(dos, className);
        writeString(dos, methodName);
        writeString(dos, message);
        // The count comes before the items; readEntry rejects a negative one.
        dos.writeInt(data.length);
        for (int i = 0; i < data.length; i++) {
            writeString(dos, data[i]);
        }
        dos.flush();
        bytes.writeTo(out);
        out.flush();
    }

    /**
     * Reads one record; an EOFException at its start means the end of the log.
     */
    public void readEntry(DataInputStream in) throws IOException {
        timeStamp = in.readLong();
        level = in.readInt();
        className = readString(in);
        methodName = readString(in);
        message = readString(in);
        int count = in.readInt();
        if (count < 0) throw new IOException("bad data count " + count);
        data = new String[count];
        for (int i = 0; i < count; i++) {
            data[i] = readString(in);
        }
    }

    private static void writeString(DataOutputStream dos, String s) throws IOException {
        // The length is in bytes, not characters: "abc" takes 4 + 3 = 7 bytes, and "é" takes 2
        // bytes after its length.
        byte[] b = s.getBytes("UTF-8");
        dos.writeInt(b.length);
        dos.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        int len = in.readInt();
        // A negative length means the stream is not a valid record, and it is refused before an
        // array is made.
        if (len < 0) throw new IOException("bad text length " + len);
        byte[] b = new byte[len];
        in.readFully(b);
        return new String(b, "UTF-8");
    }

    /**
     * Gives one line per entry, with data items separated by spaces. A stack trace keeps its own
     * line breaks.
     */
    public static StringBuffer translate(BinaryFormattedLogEntry[] entries) {
        // Made per call, since SimpleDateFormat is not safe to share between threads. Times are
        // shown in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        String nl = System.getProperty("line.separator", "\n");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < entries.length; i++) {
            BinaryFormattedLogEntry e = entries[i];
            sb.append(sdf.format(new Date(e.timeStamp)));
            // Level prints the names of the bits that are set, e.g. 0x03 gives ERROR,WARNING.
            sb.append(" [").append(new Level(e.level)).append("] ");
            sb.append(e.className).append('.').append(e.methodName).append("() ");
            sb.append(e.message);
            for (int j = 0; j < e.data.length; j++) {
                sb.append(' ').append(e.data[j]);
            }
            sb.append(nl);
        }
        return sb;
    }
}
