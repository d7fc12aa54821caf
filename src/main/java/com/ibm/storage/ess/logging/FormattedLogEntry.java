package com.ibm.storage.ess.logging;

import java.io.IOException;
import java.io.OutputStream;

//
// A log entry in its output form; it writes itself to a handler's stream.
//
public interface FormattedLogEntry {

    /**
     * Writes the whole entry to out; the IOException comes from the stream.
     */
    void writeEntry(OutputStream out) throws IOException;
}
