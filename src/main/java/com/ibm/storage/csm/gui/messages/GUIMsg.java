/*
 * Builds the message identifiers used by the GUI as constant strings. Each identifier is the
 * product code, then the component code, then a four-digit number, then a one-letter severity, so
 * USER_CREDENTIALS_INVALID becomes "IWNG1001E". The numbers are grouped by area: 1000s for login,
 * 3000s for sessions, 4000s for paths, 5000s for request checks, 6000s for users and access, and
 * 9995 and up for generic failures. Because each number appears only once in this class, two
 * constants never produce the same identifier.
 */
package com.ibm.storage.csm.gui.messages;

/**
 * GUIMsg id's.
 */
public abstract class GUIMsg
{
    /**
     * This name does not take part in building any identifier below; it is kept beside them only
     * as a constant.
     */
    public static final String GUI_MSG_FILE     = "CGMessages";
    public static final String PRODUCT_ID = "IWN";
    public static final String COMPONENT_ID = "G";

    /**
     * Evaluates to "IWNG", the common prefix of every identifier in this class.
     */
    public static final String ID = PRODUCT_ID + COMPONENT_ID;

    /**
     * These letters are appended last, so the final character of an identifier gives its severity
     * without a lookup.
     */
    public static final String ERROR = "E";
    public static final String INFO = "I";
    public static final String WARNING = "W";

    /**
     * Worked example: ID "IWNG" + "1000" + INFO "I" gives "IWNG1000I". The 1000s cover login and
     * logout.
     */
    public static final String USER_SUCCESSFULLY_AUTHENTICATED  = ID + "1000" + INFO;
    public static final String USER_CREDENTIALS_INVALID         = ID + "1001" + ERROR;
    public static final String USER_LOGGED_OUT                          = ID + "1002" + INFO;

    /**
     * The 3000s report session queries and the lookup of sessions, tasks or devices that do not
     * exist.
     */
    public static final String SESSION_QUERY_SUCCESS            = ID + "3000" + INFO;
    public static final String SESSION_NOT_FOUND                        = ID + "3001" + ERROR;
    public static final String TASK_NOT_FOUND                           = ID + "3002" + ERROR;
    public static final String DEVICE_NOT_FOUND                         = ID + "3003" + ERROR;

        /**
         * The 3500s cover copy-set matching, and PROTECTING_ZERO_VOLUMES is the only warning in
         * that block.
         */
        public static final String COPYSET_MATCH_SUCCESSFUL = ID + "3500" + INFO;
        public static final String COPYSET_MATCH_TYPES_INCOMPATIBLE = ID + "3501" + ERROR;
        public static final String PROTECTING_ZERO_VOLUMES = ID + "3502" + WARNING;

    /**
     * The 4000s cover path queries and commands, and 4010 and 4011 report whether setting
     * locations worked. 4006 to 4009 are not used.
     */
    public static final String PATH_QUERY_SUCCESS                       = ID + "4000" + INFO;
    public static final String PATH_ERROR                       = ID + "4001" + ERROR;
    public static final String PATH_TARGET_NO_WWNN  = ID + "4002" + ERROR;
    public static final String PATH_COMMAND_SUCCEEDED       = ID + "4003" + INFO;
    public static final String PATH_COMMAND_FAILED          = ID + "4004" + ERROR;
    public static final String PATH_COMMAND_NO_CHANGE   = ID + "4005" + WARNING;
    public static final String SET_LOCATIONS_SUCCEEDED  = ID + "4010" + INFO;
    public static final String SET_LOCATIONS_FAILED             = ID + "4011" + ERROR;

    /**
     * The 5000s are all errors for requests, commands and wizard pages that arrive with a missing,
     * unrecognized or incomplete argument. For example, NULL_MAP gives "IWNG5000E".
     */
    public static final String NULL_MAP                         = ID + "5000" + ERROR;
    public static final String NULL_REQEST                      = ID + "5001" + ERROR;
    public static final String NULL_DEVICE_NAME         = ID + "5002" + ERROR;
    public static final String NULL_SESSION_NAME        = ID + "5003" + ERROR;
    public static final String NULL_ROLE_PAIR_NAME      = ID + "5004" + ERROR;
    public static final String NULL_TASK_ID                     = ID + "5005" + ERROR;
    public static final String UNRECOGNIZED_REQUEST = ID + "5006" + ERROR;
    public static final String NULL_WIZARD_REQUEST      = ID + "5007" + ERROR;
    public static final String UNRECOGNIZED_WIZARD_REQEUST = ID + "5008" + ERROR;
    public static final String NULL_WIZARD_PAGE_NAME    = ID + "5009" + ERROR;
    public static final String UNRECOGNIZED_WIZARD_PAGE_NAME    = ID + "5010" + ERROR;
    public static final String NULL_COMMAND                             = ID + "5011" + ERROR;
    public static final String NULL_COMMAND_SESSION_NAME        = ID + "5012" + ERROR;
    public static final String NULL_COMMAND_DEVICE_NAME = ID + "5013" + ERROR;
    public static final String INADEQUATE_ADD_ESS_INFO  = ID + "5014" + ERROR;
    public static final String INADEQUATE_ADD_SVC_INFO  = ID + "5015" + ERROR;
    public static final String INADEQUATE_MODIFY_ESS_INFO       = ID + "5016" + ERROR;
    public static final String INADEQUATE_MODIFY_SVC_INFO       = ID + "5017" + ERROR;
    public static final String UNRECOGNIZED_COMMAND     = ID + "5018" + ERROR;
    public static final String NULL_COMMAND_SESSION_TYPE        = ID + "5019" + ERROR;
    public static final String NULL_COPY_SETS   = ID + "5020" + ERROR;
    public static final String NULL_VOLUME_NAME = ID + "5021" + ERROR;
    public static final String NULL_FORCE_ARG   = ID + "5022" + ERROR;
    public static final String NULL_FILTER              = ID + "5023" + ERROR;
    public static final String INVALID_DEVICE_TYPE      = ID + "5024" + ERROR;
    public static final String NULL_SOURCE_LSS  = ID + "5025" + ERROR;
    public static final String NULL_TARGET_LSS  = ID + "5026" + ERROR;
    public static final String NULL_PAGE_FACTORY_RESPONSE       = ID + "5027" + ERROR;
    public static final String NULL_LSS_PARAMETER = ID + "5028" + ERROR;
    public static final String INADEQUATE_COMMAND_ARGS  = ID + "5029" + ERROR;
    public static final String NON_NUMERIC_MAX  = ID + "5030" + ERROR;
    /**
     * This line opens the 6000s user and access block, even though it sits directly under the
     * 5000s.
     */
    public static final String USER_QUERY_ERROR = ID + "6000" + ERROR;

    public static final String USER_QUERY_SUCCESS = ID + "6001" + INFO;
    public static final String NO_USERS_OR_GROUPS_FOUND = ID + "6002" + ERROR;
    public static final String USER_CONTROL_LIST_ERROR = ID + "6003" + ERROR;
    public static final String SET_ACCESS_ERROR = ID + "6004" + ERROR;
    public static final String SET_ACCESS_WARNING = ID + "6005" + WARNING;
    public static final String SET_ACCESS_SUCCESS = ID + "6006" + INFO;
    public static final String NULL_USER_NAME = ID + "6007" + ERROR;
    public static final String NULL_GROUP = ID + "6008" + ERROR;
    public static final String NULL_SESSION_TABLE_KEY = ID + "6009" + ERROR;
    public static final String NULL_USER_TABLE_KEY = ID + "6010" + ERROR;
    public static final String NULL_ACCESS_LEVEL = ID + "6011" + ERROR;
    public static final String INSUFFICIENT_PERMISSIONS = ID + "6012" + ERROR;

    /**
     * 6020 and 6021 tell apart the two ways an export can fail, and 6013 to 6019 are left unused.
     */
    public static final String EXPORT_CS_CSM_EXCEPTION = ID + "6020" + ERROR;
    public static final String EXPORT_CS_IOEXCEPTION = ID + "6021" + ERROR;


    /**
     * The top numbers, 9995 to 9999, are generic errors for network, server, data and internal
     * faults. UNKNOWN_ERROR gives "IWNG9999E".
     */
    public static final String NETWORK_ERROR                            = ID + "9995" + ERROR;
    public static final String SERVER_ERROR                             = ID + "9996" + ERROR;
    public static final String SERVER_INVALID_DATA              = ID + "9997" + ERROR;
    public static final String INTERNAL_ERROR                           = ID + "9998" + ERROR;
    public static final String UNKNOWN_ERROR                            = ID + "9999" + ERROR;

}
