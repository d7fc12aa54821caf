package com.ibm.storage.ess.ni.application.results.auditLog;

/**
 * Common base of NISecurityService.
 * Implemented by NIAuditLogEntryImpl, NIAuditLogTable, NIAuditLogTableEntry.
 */
public interface NIAuditLogConstants {
}
