/*
 * A HaMessage for sync failures; each constructor picks the message code and passes the reason
 * code through unchanged. Since the inherited equals ignores reason codes, two failures with the
 * same message code compare equal whatever their reasons.
 */
package com.ibm.csm.server.ha.msg;

public final class HaSyncFailureMsg extends HaMessage {

    private static final long serialVersionUID = 1913789265640001L;
    
    public static final int REASON_CODE_ACTIVE_UPDATE_OVERFLOW         = 16;
    public static final int REASON_CODE_ACTIVE_QUERY_FAILED            = 17;
    public static final int REASON_CODE_STANDBY_CMDFILE_PARSE_FAILED   = 18;
    public static final int REASON_CODE_STANDBY_CMDFILE_NOTFOUND       = 19;
    public static final int REASON_CODE_STANDBY_SQL_UPDATE_FAILED      = 20;
    public static final int REASON_CODE_STANDBY_STATUS_DB_FAILED       = 21;
    public static final int REASON_CODE_STANDBY_RESTARTED              = 22;
    public static final int REASON_CODE_INTERNAL_ERROR_EXCEPTION	   = 23;
    public static final int REASON_CODE_HEARTBEAT_SETTING_FAILURE	   = 24;
    
    public HaSyncFailureMsg(int reasonCode) {
        // Uses the generic MESSAGE_SYNC_FAILURE, 119.
        super(MESSAGE_SYNC_FAILURE, reasonCode);
    }
    
    public HaSyncFailureMsg(boolean isActive, int reasonCode) {
        // true selects MESSAGE_ACTIVE_SYNC_FAILURE (66), and false selects
        // MESSAGE_STANDBY_SYNC_FAILURE (83).
        super((isActive ? MESSAGE_ACTIVE_SYNC_FAILURE : MESSAGE_STANDBY_SYNC_FAILURE), reasonCode);
    }
    
    public HaSyncFailureMsg(int syncFailure, int reasonCode) {
        // Two int arguments pick this overload, so the first is taken as the message code and is
        // not checked against the failure codes.
        super(syncFailure, reasonCode);
    }
}
