/*
 * Collects the integer return codes of this API as compile-time constants; an implementing class
 * can use the names unqualified, and since the values are inlined into callers when compiled,
 * changing one means recompiling every user.
 */
package com.ibm.ess.api.tools;

/**
 * Constants for return codes.
 */

public interface ReturnCodeConstants {
    
    /**
     * Returned when an internal error happens.
     */
    public static final int RETURN_CODE_INTERNAL_ERROR               = -999;
    /**
     * These negative codes, with the -999 above, sit apart from the zero-or-positive range of the
     * rest, so the sign alone separates them.
     */
    public static final int RETURN_CODE_UNSUPPORTED_COMMAND          = -555;
    public static final int RETURN_CODE_ERROR_INVOKING_JNI           = -100;
    /**
     * Zero is the only success value; every other constant here is nonzero, so any nonzero result
     * is not a success.
     */
    public static final int RETURN_CODE_SUCCESSFUL                   =    0;
    public static final int RETURN_CODE_FAILED                       =    1;
    public static final int RETURN_CODE_AGENT_COMMAND_INVOKE_ERROR   =    8;

    public static final int RETURN_CODE_CS_NO_MORE_AVAILABLE_TASKS   =   24;
    public static final int RETURN_CODE_CONFIGURATION_BUILD_ERROR    =   91;
    public static final int RETURN_CODE_CONFIGURATION_CALL_ERROR     =   92;
    public static final int RETURN_CODE_ESS_CONFIG_INITIALIZING      =   93;

    /**
     * No two constants share a value, so a switch over these names compiles without duplicate case
     * labels.
     */
    public static final int RETURN_CODE_NOT_CONNECTED_TO_SERVER      =  100;
    public static final int RETURN_CODE_LOST_CONNECTION_TO_SERVER    =  101;
    public static final int RETURN_CODE_INVALID_SERVER_VERSION       =  102;
    public static final int RETURN_CODE_COMMUNICATION_WRITE_ERROR    =  120;
    public static final int RETURN_CODE_COMMUNICATION_READ_ERROR     =  121;
    public static final int RETURN_CODE_COMMAND_TIMEOUT              =  130;
    public static final int RETURN_CODE_SERVER_COMMAND_TIMEOUT       =  131;
    public static final int RETURN_CODE_LSS_FAILOVER                 =  140;
    public static final int RETURN_CODE_LSS_INTERNAL_FAILOVER        =  141;
    public static final int RETURN_CODE_INVALID_LSS_NUMBER_FOR_CCW   =  150;
    public static final int RETURN_CODE_INVALID_ESS_NAME             =  151;
    public static final int RETURN_CODE_INVALID_PARAMETER_NULL       =  160;
    public static final int RETURN_CODE_DUPLICATE_REQUEST            =  170;
    public static final int RETURN_CODE_HEARTBEAT_NO_MAPPINGS_EXIST  =  180;
    public static final int RETURN_CODE_HEARTBEAT_NOT_SUPPORTED      =  181;
    public static final int RETURN_CODE_FAILURE_GETTING_RESULTS      =  190;
    public static final int RETURN_CODE_CCW_QUEUE_FULL               =  222;
    public static final int RETURN_CODE_CLIENT_CLOSED                =  255;
    public static final int RETURN_CODE_ZOS_AOM_ERROR                =  524288;
    /**
     * Differs from RETURN_CODE_INTERNAL_ERROR only in sign, so the two must not be compared by
     * absolute value.
     */
    public static final int RETURN_CODE_ZOS_UCB_ERROR                =  999;
}
