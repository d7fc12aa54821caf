/*
 * Holds the connection message identifiers as public string constants, so callers can return or
 * compare a message by name instead of by literal. Each value has the same prefix and a number
 * that rises by one per constant from 7000 through 7046, then jumps to 7098 and 7099 for the two
 * internal-error codes. The class extends RMMsg and adds only these constants.
 */
package com.ibm.csm.common.msgs;

/**
 * Define connection messages returned to the caller.
 */
public class ConnectionMsgs extends RMMsg
{
    /**
     * The last letter of each code follows the outcome in its name: success codes such as this one
     * end in I, and failure codes such as the next one end in E.
     */
    public static final String CONNECTION_ADDED_SUCCESSFUL = "IWNR7000I";
    public static final String CONNECTION_ALREADY_EXISTS = "IWNR7001E";
    public static final String CONNECTION_REMOVED_SUCCESSFUL = "IWNR7002I";
    public static final String CONNECTION_DOES_NOT_EXIST = "IWNR7003E";
    public static final String CONNECTION_MUST_BE_DISCONNECTED_TO_UPDATE = "IWNR7004E";
    public static final String CONNECTION_UPDATE_SUCCESSFUL= "IWNR7005I";
    public static final String CONNECTION_COULD_NOT_ESTABLISH_CONNECTION = "IWNR7006E";
    public static final String CONNECTION_WRONG_PROTOCOL_VERSION = "IWNR7007E";
    public static final String CONNECTION_COULD_NOT_READ_INCOMING_MESSAGE = "IWNR7008E";
    public static final String CONNECTION_COULD_NOT_SEND_BECAUSE_DISCONNECTED = "IWNR7009E";
    public static final String CONNECTION_COMMAND_TIMEOUT = "IWNR7010E";
    public static final String CONNECTION_ERROR_WHILE_TRYING_TO_WRITE = "IWNR7011E";
    public static final String CONNECTION_WHILE_WAITING_FOR_RESPONSE_STOPPED_LISTENING = "IWNR7012E";
    public static final String CONNECTION_ASSOCIATED_SESSION_REMOVED = "IWNR7013I";
    public static final String CONNECTION_ASSOCIATED_SESSION_NOT_FOUND = "IWNR7014E";
    public static final String CONNECTION_ASSOCIATED_SESSION_NOT_REMOVED = "IWNR7015E";
    public static final String CONNECTION_ASSOCIATED_SESSION_IS_MANAGED_AND_ACTIVE = "IWNR7016E";
    /**
     * This is the first code ending in W; the remove warning below and the already-enabled,
     * already-disabled, reenabled and no-update constants also end in W.
     */
    public static final String CONNECTION_ASSOCIATED_SESSION_NOT_MANAGED = "IWNR7017W";
    public static final String CONNECTION_ASSOCIATED_SESSION_REMOVE_WARNING = "IWNR7018W";
    public static final String CONNECTION_CMD_PROMPT_SUCCESSFUL = "IWNR7019I";
    public static final String CONNECTION_WRONG_MSG_TYPE_RECEIVED = "IWNR7020E";
    public static final String CONNECTION_COULD_NOT_ESTABLISH_CONNECTION_UNKNOWN_HOST = "IWNR7021E";
    /**
     * Every value in this class is distinct, so each code maps to exactly one constant; a new
     * constant needs a number that is not already used.
     */
    public static final String CONNECTION_DUPLICATE_CONNECTION = "IWNR7022E";
    public static final String CONNECTION_SSL_EXCEPTION = "IWNR7023E";
    public static final String CONNECTION_CANNOT_UPDATE = "IWNR7024E";
    public static final String CONNECTION_MAXIMUM = "IWNR7025E";
    public static final String CONNECTION_INVALID_PORT = "IWNR7026E";
    public static final String CONNECTION_NOT_SUPPORTED = "IWNR7027E";
    public static final String CONNECTION_ALREADY_ENABLED = "IWNR7028W";
    public static final String CONNECTION_ALREADY_DISABLED = "IWNR7029W";
    public static final String CONNECTION_ENABLE_NOT_ALLOWED = "IWNR7030E";
    public static final String CONNECTION_ENABLED_SUCCESSFUL = "IWNR7031I";
    public static final String CONNECTION_DISABLED_SUCCESSFUL = "IWNR7032I";
    public static final String CONNECTION_REENABLED = "IWNR7033W";
    public static final String CONNECTION_CANNOT_REMOVE = "IWNR7034E";
    public static final String CONNECTION_NO_UPDATE = "IWNR7035W";
    public static final String CONNECTION_RACF_ERROR = "IWNR7036E";
    public static final String CONNECTION_DUPLICATE_CSMCB_ERROR = "IWNR7037E";
    public static final String CONNECTION_AUTHENTICATION_ERROR = "IWNR7038E";
    public static final String CONNECTION_STORAGE_REMOVE_FAIL = "IWNR7039E";
    public static final String CONNECTION_INVALID_USERNAME = "IWNR7040E";
    public static final String CONNECTION_INVALID_PASSWORD = "IWNR7041E";
    public static final String CONNECTION_INVALID_HOSTNAME = "IWNR7042E";
    public static final String CONNECTION_FAILED = "IWNR7043E";
    public static final String CONNECTION_NOT_ENABLED = "IWNR7044I";
    public static final String CONNECTION_FICON_PATH_FAILED = "IWNR7045E";
    public static final String CONNECTION_FICON_PATH_ESTABLISHED = "IWNR7046I";
    /**
     * The numbers skip from 7046 to here, and the IOS-specific internal error sits one below the
     * general internal error.
     */
    public static final String CONNECTION_IOS_INTERNAL_ERROR = "IWNR7098E";
    public static final String CONNECTION_INTERNAL_ERROR = "IWNR7099E";

}
