package com.ibm.storage.ess.ni.logging;

import com.ibm.storage.ess.logging.FormattedLogEntry;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text entry made by NIFormatter; its size lets NIFileHandler decide when to trim its file.
 */
public class NIStringFormattedLogEntry implements FormattedLogEntry {

    private final String text;
    /**
     * The caller supplies the size rather than it being measured from the text, so it need not
     * match the bytes written.
     */
    private final int size;

    public NIStringFormattedLogEntry(String text, int size) {
        this.text = text;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void writeEntry(OutputStream out) throws IOException {
        // Each entry ends with a newline and is flushed at once, encoded with the platform default
        // charset.
        out.write((text + "\n").getBytes());
        out.flush();
    }
}
