package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogResult;

/**
 * Result of an audit log export request, carrying the key and port of the export connection.
 */
public class NIAuditLogResultImpl extends NIResultImpl implements NIAuditLogResult {
    private static final long serialVersionUID = 1L;

    private final String key;

    private final int port;

    /**
     * key and port are kept exactly as given, with no null or range check.
     */
    public NIAuditLogResultImpl(boolean status, long rc, String key, int port) {
        super(status, rc);
        this.key = key;
        this.port = port;
    }

    public String getKey() {
        return key;
    }

    public int getPort() {
        return port;
    }

    /**
     * Appends both values to the base result text; a null key prints as "null".
     */
    public String toString() {
        return super.toString() + "; key: " + key + "; port: " + port;
    }
}
