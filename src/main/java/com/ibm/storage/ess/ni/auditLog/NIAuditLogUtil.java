package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;

/**
 * Helpers for building audit log entries.
 */
public final class NIAuditLogUtil
{
    private NIAuditLogUtil()
    {
    }

    /**
     * The location an audit log entry is taken at: the name of this console's server.
     */
    public static String getLogLocation()
    {
        String name = NIMessageRouterMetaData.getEssServerName();
        // An unset server name becomes an empty string, so callers never get null.
        return name == null ? "" : name;
    }
}
