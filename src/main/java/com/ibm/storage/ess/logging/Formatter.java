package com.ibm.storage.ess.logging;

//
// A formatter turns a log entry into the form its handler writes.
// Configured by class name, so implementations need a public no-arg constructor.
//
public interface Formatter {

    /**
     * SimpleBinaryFormatter returns a new BinaryFormattedLogEntry for each call.
     */
    FormattedLogEntry format(LogEntry entry);
}
