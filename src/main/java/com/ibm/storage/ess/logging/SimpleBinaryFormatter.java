package com.ibm.storage.ess.logging;

//
// Formats entries into the compact binary record of BinaryFormattedLogEntry;
// BinaryFileLogReader turns a file of them back into text.
//
public class SimpleBinaryFormatter implements Formatter {

    /**
     * Each entry is turned into text fields at once, when it is formatted.
     */
    public FormattedLogEntry format(LogEntry entry) {
        return new BinaryFormattedLogEntry(entry);
    }
}
