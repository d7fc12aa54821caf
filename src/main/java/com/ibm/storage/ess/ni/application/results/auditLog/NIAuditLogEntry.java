package com.ibm.storage.ess.ni.application.results.auditLog;

/**
 * Implemented by NIAuditLogEntryImpl.
 */
public interface NIAuditLogEntry {
    /**
     * Every field, including exit code and time, is a String; parse before comparing numerically
     * or chronologically.
     */
    public abstract String getExitCode();

    public abstract String getID();

    public abstract String getIDText();

    public abstract String getInputParameter();

    public abstract String getLogLocation();

    public abstract String getNodeID();

    public abstract String getObjectID();

    public abstract String getSource();

    public abstract String getTime();

    public abstract String getType();

    public abstract String getUserName();
}
