package com.ibm.storage.ess.ni.application.results.auditLog;

import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Result of an audit log export request: the key and port the export connection uses.
 */
public interface NIAuditLogResult extends NIResult {
    /**
     * The key the export connection uses; read together with getPort.
     */
    public abstract String getKey();

    public abstract int getPort();
}
