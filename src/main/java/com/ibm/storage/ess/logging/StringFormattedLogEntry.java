package com.ibm.storage.ess.logging;

import java.io.IOException;
import java.io.OutputStream;

//
// A formatted entry that is plain text, written in the platform encoding.
//
class StringFormattedLogEntry implements FormattedLogEntry {

    private final String text;

    StringFormattedLogEntry(String text) {
        this.text = text;
    }

    public void writeEntry(OutputStream out) throws IOException {
        // getBytes() uses the platform default charset. The flush after each entry sends it on
        // before the next one is written.
        out.write(text.getBytes());
        out.flush();
    }
}
