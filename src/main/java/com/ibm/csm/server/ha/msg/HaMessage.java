/*
 * A status or control message made of an integer message code and a reason code, which defaults to
 * REASON_CODE_NONE. The constants here are the codes callers pass in, and HaSyncFailureMsg extends
 * this class with its own reason codes. Equality and hash use the message code only, so two
 * messages with the same code but different reasons are equal. toString leaves out a zero reason
 * code.
 */
package com.ibm.csm.server.ha.msg;

public class HaMessage implements HaMsg {

    private static final long serialVersionUID = 19782346342580001L;
    
    /**
     * The codes form blocks that start at multiples of 16 (0, 16, 32, 48, 64, 80, 112, 128, 144),
     * plus separate values from 700 up. Because equals compares only this number, a reused value
     * would make two constants indistinguishable.
     */
    public static final int MESSAGE_ACTIVE_MAKE_STANDBY             = 0;
    public static final int MESSAGE_ACTIVE_ALLOW_STANDBY            = 1;
    public static final int MESSAGE_STANDBY_MAKE_ACTIVE             = 16;
    public static final int MESSAGE_STANDBY_ALLOW_ACTIVE            = 17;
    public static final int MESSAGE_ACTIVE_TOO_MANY_STANDBYS        = 32;
    public static final int MESSAGE_ACTIVE_IS_STANDBY_INSTEAD       = 33;
    public static final int MESSAGE_ACTIVE_ALREADY_CONNECTED        = 34;
    public static final int MESSAGE_STANDBY_NOT_CURRENT_ACTIVE      = 48;
    public static final int MESSAGE_STANDBY_IS_ACTIVE_INSTEAD       = 49;
    public static final int MESSAGE_STANDBY_ALREADY_CONNECTED       = 50;
    public static final int MESSAGE_STANDBY_TOO_MANY_ACTIVES        = 51;
    public static final int MESSAGE_ACTIVE_READY_FOR_SYNC           = 64;
    public static final int MESSAGE_ACTIVE_SYNC_COMPLETE            = 65;
    public static final int MESSAGE_ACTIVE_SYNC_FAILURE             = 66;
    public static final int MESSAGE_ACTIVE_SYNCHRONIZED             = 67;
    public static final int MESSAGE_STANDBY_SYNC_PENDING            = 80;
    public static final int MESSAGE_STANDBY_READY_FOR_SYNC          = 81;
    public static final int MESSAGE_STANDBY_SYNC_COMPLETE           = 82;    
    public static final int MESSAGE_STANDBY_SYNC_FAILURE            = 83;    
    public static final int MESSAGE_CONNECTION_ESTABLISHED          = 112;
    public static final int MESSAGE_CONNECTION_SHUTDOWN             = 113;
    public static final int MESSAGE_CONNECTION_READ_FAILURE         = 114;
    public static final int MESSAGE_CONNECTION_WRITE_FAILURE        = 115;
    public static final int MESSAGE_CLASS_FORMAT_FAILURE            = 116;
    public static final int MESSAGE_SERVER_IS_A_STANDBY             = 117;
    public static final int MESSAGE_SERVERS_ARE_SAME                = 118;
    public static final int MESSAGE_SYNC_FAILURE                    = 119;
    public static final int MESSAGE_HA_DATABASE_QUERY_FAILURE       = 120;
    public static final int MESSAGE_HA_DATABASE_UPDATE_FAILURE      = 121;
    public static final int MESSAGE_DB_FAILURE_SET_TRAN_LEVEL       = 128;
    public static final int MESSAGE_DB_FAILURE_UPDATE_FAILED        = 129;
    public static final int MESSAGE_DB_FAILURE_COMMIT_TRANS_FAILED  = 130;
    public static final int MESSAGE_HW_MAPPING_UPDATE_FAILURE       = 131;
    public static final int MESSAGE_CONNECTION_EST_FAILURE          = 144;
    public static final int MESSAGE_CONNECTION_STATUS_PING          = 145;
    public static final int MESSAGE_INVALID_HA_LICENSE              = 700;
    public static final int MESSAGE_DB_SETUP_FAILURE                = 777;
    public static final int MESSAGE_UNKNOWN_REQUEST                 = 888;
    public static final int MESSAGE_UNKNOWN_FAILURE                 = 999;
    
    /**
     * These reason codes run from 0 to 2, and HaSyncFailureMsg adds 16 to 24, so the two ranges do
     * not overlap.
     */
    public static final int REASON_CODE_NONE                 = 0;
    public static final int REASON_CODE_HA_SERVER_REMOVED    = 1;
    public static final int REASON_CODE_HA_SERVER_TAKEOVER   = 2;
    
    private final int message;
    private final int reasonCode;
    
    public HaMessage(int message) {
        this(message, REASON_CODE_NONE);
    }
    
    /**
     * Neither value is range-checked; any int is stored as given.
     */
    public HaMessage(int message, int reasonCode) {
        this.message = message;
        this.reasonCode = reasonCode;
    }
    
    public final int getMessage() {
        return message;
    }
    
    public final int getReasonCode() {
        return reasonCode;
    }
    
    @Override
    public final String toString() {
        StringBuffer str = new StringBuffer("MSG=").append(message);
        // Code 119 with reason 20 prints 'MSG=119,RC=20', while code 1 with no reason prints
        // 'MSG=1'.
        if (reasonCode != 0) {
            str.append(",RC=").append(reasonCode);
        }
        return str.toString();
    }
    
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof HaMessage)) {
            return false;
        }
        HaMessage msg = (HaMessage)object;
        // reasonCode is ignored here. hashCode returns the message code itself, which keeps it
        // consistent with this test.
        return (message == msg.message);
    }
    
    @Override
    public final int hashCode() {
        return message;
    }
}
