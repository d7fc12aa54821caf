package com.ibm.storage.ess.logging;

//
// A logger's filter, configured by class name ("<logger>.filter"): entries it
// refuses are not logged.
//
public interface Filter {

    boolean isLoggable(LogEntry entry);
}
