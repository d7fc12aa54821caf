package com.ibm.csm.common.msgs;

/**
 * The constants are the message ids for high availability (HA) messages. Range is IWNR3000E to
 * IWNR3xxxE. Messages can always be identified by message number.
 */
public class HaMessages extends RMMsg
{
  // HA synchronization table error
  public static final String HA_SYNC_BACKUPTABLE_DROP_FAIL                        = "IWNR3000W";

  // HA synchronization table info
  public static final String HA_SYNC_BACKUPTABLE_RENAMED                          = "IWNR3001W";

  // HA synchronization table info
  public static final String HA_SYNC_BACKUPTABLE_RENAME_FAIL                      = "IWNR3002W";

  // Set as standby server
  public static final String HA_API_SET_SERVER_AS_STANDBY_NULL_ACTIVE             = "IWNR3010E";
  /**
   * This set-as-standby block runs without gaps from 3010 to 3021. A new id added here would take
   * 3022, because 3030 opens the next block and every id must stay unique to be told apart.
   */
  public static final String HA_API_SET_SERVER_AS_STANDBY_UNKNOWN_HOST            = "IWNR3011E";
  public static final String HA_API_SET_SERVER_AS_STANDBY_SAME_SERVER             = "IWNR3012E";
  public static final String HA_API_SET_SERVER_AS_STANDBY_ALREADY_HAS_STANDBY     = "IWNR3013E";
  /**
   * 3014 ends in I, so an already existing connection is reported as informational. In this block
   * only 3014 and the success id 3020 are not errors.
   */
  public static final String HA_API_SET_SERVER_AS_STANDBY_ALREADY_CONNECTED       = "IWNR3014I";
  public static final String HA_API_SET_SERVER_AS_STANDBY_ALREADY_HAS_ACTIVE      = "IWNR3015E";
  public static final String HA_API_SET_SERVER_AS_STANDBY_CONNECTION_FAILED       = "IWNR3016E";
  public static final String HA_API_SET_SERVER_AS_STANDBY_DB_EMPTY_FAILURE        = "IWNR3017E";
  public static final String HA_API_SET_SERVER_AS_STANDBY_DB_CREATE_FAILURE       = "IWNR3018E";
  public static final String HA_API_SET_SERVER_AS_STANDBY_UPDATE_LOC_FAILURE      = "IWNR3019E";
  public static final String HA_API_SET_SERVER_AS_STANDBY_SUCCESSFUL              = "IWNR3020I";
  public static final String HA_API_SET_SERVER_AS_STANDBY_INVALID_ALT_LICENSE     = "IWNR3021E";

  // Set Standby Server
  public static final String HA_API_SET_STANDBY_SERVER_NULL_STANDBY               = "IWNR3030E";
  /**
   * Each missing argument gets its own number: standby 3030, username 3031, password 3032.
   */
  public static final String HA_API_SET_STANDBY_SERVER_NULL_USERNAME              = "IWNR3031E";
  public static final String HA_API_SET_STANDBY_SERVER_NULL_PASSWORD              = "IWNR3032E";
  public static final String HA_API_SET_STANDBY_SERVER_UNKNOWN_HOST               = "IWNR3033E";
  /**
   * The three CSM failure ids, 3034 to 3036, are all errors, so a failed connection, a failed
   * communication and an unexpected fault can each be logged apart.
   */
  public static final String HA_API_SET_STANDBY_SERVER_CSM_CONNECTION_FAILURE     = "IWNR3034E";
  public static final String HA_API_SET_STANDBY_SERVER_CSM_COMM_FAILURE           = "IWNR3035E";
  public static final String HA_API_SET_STANDBY_SERVER_CSM_UNEXPECTED_FAILURE     = "IWNR3036E";

  // RemoveHaServer
  public static final String HA_API_REMOVE_HA_SERVER_NULL_SERVER                  = "IWNR3040E";
  /**
   * Both non-success outcomes here are warnings, 3041W and 3042W, while success is 3043I. A
   * removal in this block never raises an error-severity message.
   */
  public static final String HA_API_REMOVE_HA_SERVER_HA_STOPPED_STILL_IN_DB       = "IWNR3041W";
  public static final String HA_API_REMOVE_HA_SERVER_HA_SERVER_NOT_FOUND          = "IWNR3042W";
  public static final String HA_API_REMOVE_HA_SERVER_SUCCESSFUL                   = "IWNR3043I";

  // GetHAStatus
  public static final String HA_API_GET_HA_STATUS_SUCCESSFUL                      = "IWNR3048I";

  // Reconnect
  public static final String HA_API_RECONNECT_NO_SERVERS_FOUND                    = "IWNR3050I";
  /**
   * Per-server results, 3051E to 3053I, are numbered apart from the overall results, 3054I and
   * 3055E. This lets one reconnect run report each server and then a single total.
   */
  public static final String HA_API_RECONNECT_FAILED_TO_RECONNECT                 = "IWNR3051E";
  public static final String HA_API_RECONNECT_SUCCESSFULLY_CONNECTED              = "IWNR3052I";
  public static final String HA_API_RECONNECT_ALREADY_CONNECTED                   = "IWNR3053I";
  public static final String HA_API_RECONNECT_OVERALL_SUCCESSFUL                  = "IWNR3054I";
  public static final String HA_API_RECONNECT_OVERALL_FAILURE                     = "IWNR3055E";
  public static final String HA_API_RECONNECT_INVALID_ALT_LICENSE                 = "IWNR3056E";

  // TakeOver
  public static final String HA_API_TAKEOVER_FAILED_SERVER_IS_ACTIVE              = "IWNR3060E";
  /**
   * All three takeover refusals, 3060 to 3062, are errors, and 3063 is the informational success.
   */
  public static final String HA_API_TAKEOVER_FAILED_NO_ACTIVE_FOR_STANDBY         = "IWNR3061E";
  public static final String HA_API_TAKEOVER_FAILED_NOT_CONSISTENT                = "IWNR3062E";
  public static final String HA_API_TAKEOVER_SUCCESSFUL                           = "IWNR3063I";

  // license not supported
  public static final String HA_LICENSE_NOT_SUPPORTED                             = "IWNR3070E";

  // Server started, shutdown and error
  public static final String HA_MSG_SERVER_STARTED                                = "IWNR3080I";
  /**
   * Start and shutdown, 3080 and 3081, are informational; socket and database failures, 3082 and
   * 3083, are errors.
   */
  public static final String HA_MSG_SERVER_SHUTDOWN                               = "IWNR3081I";
  public static final String HA_MSG_SOCKET_CREATION_FAILURE                       = "IWNR3082E";
  public static final String HA_MSG_FAILURE_UPDATING_HA_STATE_IN_DB               = "IWNR3083E";

  // Takeover
  public static final String HA_MSG_TAKEOVER_FAILED_REMOVE_ACTIVE_FROM_DB         = "IWNR3084W";
  /**
   * 3084 is only a warning while 3085 is an error, so the two database steps of a takeover carry
   * different severity.
   */
  public static final String HA_MSG_TAKEOVER_FAILED_UPDATE_LOCAL_IN_DB            = "IWNR3085E";
  public static final String HA_MSG_TAKEOVER_SUCCESS                              = "IWNR3086I";

  /**
   * These two ids keep counting in the takeover run, 3087 and 3088, though they concern removal
   * and configuration.
   */
  public static final String HA_MSG_REMOVE_FAILED_UPDATE_LOCAL_IN_DB              = "IWNR3087E";
  public static final String HA_MSG_CONFIG_REMOVED_FOR_NEW_CONNECTION             = "IWNR3088I";

  // synchronization issue for types: HA_TRUNCATE_SYNCHRONIZE, HA_NEW_ACTIVE_SYNCHRONIZE
  public static final String HA_MSG_SYNC_FAILURE_REASON                           = "IWNR3089E";

  // message queue full
  public static final String HA_MSG_ACTIVE_MESSAGE_QUEUE_FULL                     = "IWNR3090E";

  // connection issue: failed to connect to standby (testconnection)
  public static final String HA_MSG_CONN_FAILURE_REASON                           = "IWNR3091E";

  // HACONTROL command
  public static final String HA_MSG_CMD_PROMPT_SUCCESSFUL                         = "IWNR3100I";
  /**
   * Command prompt results use 3100I for success and 3101E for an invalid command.
   */
  public static final String HA_MSG_CMD_PROMPT_INVALID_COMMAND                    = "IWNR3101E";

  // HA command prompt warnings
  public static final String HA_MSG_CMD_PROMPT_RECONNECT                          = "IWNR3110W";
  /**
   * Every prompt id from 3110 to 3114 ends in W, and the remove-active id 3115 below carries on
   * the same run, also with W.
   */
  public static final String HA_MSG_CMD_PROMPT_DEFINE_STANDBY                     = "IWNR3111W";
  public static final String HA_MSG_CMD_PROMPT_REMOVE_STANDBY                     = "IWNR3112W";
  public static final String HA_MSG_CMD_PROMPT_SET_SERVER_AS_STANDBY              = "IWNR3113W";
  public static final String HA_MSG_CMD_PROMPT_TAKEOVER                           = "IWNR3114W";

  // CSMMENU removeall
  public static final String HA_MSG_CMD_PROMPT_REMOVE_ACTIVE                      = "IWNR3115W";

}
