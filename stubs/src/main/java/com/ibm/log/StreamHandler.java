/* Stand-in for the vendor logging toolkit (com.ibm.log): a handler that writes lines to a character stream,
 * starting each stream with the formatter's header. */
package com.ibm.log;

import java.io.IOException;
import java.io.Writer;

public abstract class StreamHandler extends Handler {
    private Writer out;

    /** The stream to write to, opened on first use. */
    protected abstract Writer open() throws IOException;

    protected synchronized void write(String line) {
        try {
            if (out == null) {
                out = open();
                if (out == null) {
                    return;
                }
                String header = getFormatter().getHeader();
                if (header != null && !header.isEmpty()) {
                    out.write(header);
                    out.write(System.lineSeparator());
                }
            }
            out.write(line);
            out.write(System.lineSeparator());
            out.flush();
            written(line.length() + System.lineSeparator().length());
        } catch (IOException e) {
            System.err.println(getName() + ": cannot write log: " + e);
            closeStream();
        }
    }

    /** Called after each line with the number of characters written. */
    protected void written(int chars) throws IOException {
    }

    protected synchronized void closeStream() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // already closing
            }
            out = null;
        }
    }

    public void close() {
        closeStream();
    }
}
