package com.ibm.csm.common.msgs;

/**
 * The constants are the message ids for hardware layer messages.
 * Range is IWNH0xxxE - IWNH9999E. Messages can always be identified by message number.
 */
public final class HWMessage extends RMMsg
{
  // files and location for various messages
  private static final String TPC_PREFIX_ID   = "IWN";
  /**
   * Concatenated with TPC_PREFIX_ID to form PREFIX "IWNH". Every id in this class starts with it,
   * so changing either part renumbers every hardware message at once.
   */
  private static final String HW_PREFIX_ID    = "H";

  /** HW prefix for error messages */
  private static final String PREFIX          = TPC_PREFIX_ID + HW_PREFIX_ID;

  /**
   * Name of the message file that holds the text for these ids. The ids here have to match its
   * keys exactly, or the text lookup finds nothing.
   */
  public static final String HW_MESSAGE_FILE  = "HWMessages";

  // HW logging messages

  /** For HWL initialization */
  public static final String DEVICE_INITIALIZATION_COMPLETE        = PREFIX + "0001I";

  /** For HW client started message */
  public static final String HW_CLIENT_STARTED_FOR_LOCATION        = PREFIX + "0002I";

  /** Class not found in the specified class path */
  public static final String HW_CLASS_NOT_FOUND_ERROR              = PREFIX + "0003E";

  /** HWL connected to the element catalog */
  public static final String HWL_CONNECTED_TO_ELEMENT_CATALOG      = PREFIX + "0004I";

  /** HWL disconnected from element catalog */
  public static final String HWL_DISCONNECTED_FROM_RM_EC           = PREFIX + "0005E";

  /** HWL fully initialized the volumes */
  public static final String HWL_FULLY_INITIALIZED_VOLUMES         = PREFIX + "0006I";

  /** Message specifying the server location that the client was stopped */
  public static final String HW_CLIENT_STOPPED_FOR_LOCATION        = PREFIX + "0007I";

  // HW command messages
  public static final String COMMAND_SUCCESSFUL                    = PREFIX + "1000I";
  /**
   * Each id is PREFIX plus four digits plus a one-letter severity, for example "IWNH" + "1001E"
   * gives "IWNH1001E". The constant is still a compile-time constant, so it can be used as a
   * switch case label.
   */
  public static final String CHECK_OUTPUT_RESULTS                  = PREFIX + "1001E";
  public static final String COMMAND_FAILURE                       = PREFIX + "1002E";
  public static final String COMMAND_TIMEOUT                       = PREFIX + "1003E";
  public static final String INVALID_RETURN_CODE                   = PREFIX + "1004E";
  public static final String COMMUNICATIONS_ERROR                  = PREFIX + "1005E";
  public static final String COMMAND_NOT_SUPPORTED                 = PREFIX + "1006E";
  public static final String DATABASE_UPDATE_FAILURE               = PREFIX + "1007E";

  // connection status
  public static final String CONNECTED_TO_SERVER                   = PREFIX + "1030I";
  public static final String DISCONNECTED_FROM_SERVER              = PREFIX + "1031E";
  public static final String FAILED_TO_CONNECT_TO_SERVER           = PREFIX + "1032E";
  /** Appears when connecting to a server, and the agent reports a failure */
  public static final String CONNECTION_FAILURE_WITH_CODE          = PREFIX + "1033E";
  /** For if the connection attempt timeout has elapsed */
  public static final String CONNECTION_TIMEOUT_OCCURED            = PREFIX + "1034E";

  /**
   * Numbers must stay unique across the whole class because a message is identified only by its
   * number. When adding an entry, check the full list and not just this block.
   */
  public static final String VOLUME_NOT_FOUND                      = PREFIX + "1035E";
  /** Volume issue when getting the communication path */
  public static final String COMM_FAILURE_GETTING_PATH             = PREFIX + "1036E";
  public static final String DEVICE_NOT_ACCESSIBLE                 = PREFIX + "1037E";
  public static final String DEVICE_IS_NOW_ACCESSIBLE              = PREFIX + "1038I";
  public static final String DEVICE_SUBSYSTEM_NOT_FOUND            = PREFIX + "1039E";
  public static final String WRONG_VOLUMEIDENT_OBJECT_TYPE         = PREFIX + "1040E";
  public static final String WRONG_PATHIDENT_OBJECT_TYPE           = PREFIX + "1041E";
  public static final String INVALID_PATHIDENT_FORMAT              = PREFIX + "1042E";
  public static final String VOLUME_NOT_FOUND_OR_CONFIGURED        = PREFIX + "1043E";

  // communication issues
  public static final String INIT_CONTEXT_CREATION_FAILURE         = PREFIX + "1100E";
  /** Error binding a reference in the registry */
  public static final String HW_RMI_REGISTRY_BIND_FAILED           = PREFIX + "1101E";
  /** Lookup in RMI registry failed */
  public static final String HW_RMI_REGISTRY_LOOKUP_FAILED         = PREFIX + "1102E";
  /**
   * 1104 is not assigned here. Pick free numbers deliberately instead of assuming the sequence has
   * no gaps.
   */
  public static final String HW_RMI_COMMAND_FAILURE                = PREFIX + "1103E";
  /** The Remote EJB Interface was not found in the registry */
  public static final String EJB_LOOKUP_FAILURE                    = PREFIX + "1105E";
  /** Path management error for storage device */
  public static final String PATH_MANAGEMENT_FAILURE               = PREFIX + "1110E";
  /**
   * Kept in the 111x path management block next to PATH_MANAGEMENT_FAILURE (1110E).
   */
  public static final String PATH_MANAGEMENT_NO_CANDIDATES         = PREFIX + "1111E";
  public static final String PATH_MANAGEMENT_NOT_ENOUGH_PATHS      = PREFIX + "1112E";
  /** for the case where a server location has a location delimiter, but the server location was not found. this is ok */
  public static final String SERVER_LOCATION_REMOVE_NOT_FOUND      = PREFIX + "1199W";
  /**
   * Server location errors run from 1200E upward, and the warning that goes with them is numbered
   * 1199W, just below this block.
   */
  public static final String NO_SERVER_LOCATION                    = PREFIX + "1200E";
  public static final String SERVER_LOCATION_ALREADY_DEFINED       = PREFIX + "1201E";
  public static final String SERVER_LOCATION_CREATE_FAILURE        = PREFIX + "1202E";
  public static final String SERVER_LOCATION_REMOVE_FAILURE        = PREFIX + "1203E";
  public static final String SERVER_LOCATION_NOT_FOUND             = PREFIX + "1204E";
  public static final String SERVER_LOCATION_UPDATE_FAILURE        = PREFIX + "1205E";
  public static final String NO_FREE_NOTIFICATION_PORT             = PREFIX + "1206E";
  public static final String SERVER_LOCATION_UPDATE_FAIL_CONN      = PREFIX + "1207E";
  /** the name parameter is optional. informational only */
  public static final String NO_SERVER_LOCATIONS_FOUND_IN_HWL      = PREFIX + "1208I";
  /** params: name */
  public static final String DEVICE_NAME_ALREADY_IN_USE            = PREFIX + "1209E";

  /**
   * 1210E to 1215E cover command parameter problems, with COMMAND_PARAMETER_ERROR (1214E) as the
   * general default among them.
   */
  public static final String NULL_COMMAND_PARAMETER                = PREFIX + "1210E";
  public static final String COMMAND_PARAM_ARRAY_SIZE_ERROR        = PREFIX + "1211E";
  public static final String COMMAND_PARAM_ARRAY_SIZE_ZERO         = PREFIX + "1212E";
  public static final String COMMAND_PARAM_ARRAY_LENGTH_ERROR      = PREFIX + "1213E";
  /** the general default */
  public static final String COMMAND_PARAMETER_ERROR               = PREFIX + "1214E";
  public static final String INTERNAL_COMMAND_ERROR                = PREFIX + "1215E";

  /** param 0: bad option string */
  public static final String INVALID_OPTIONS_IN_COMMAND            = PREFIX + "1216E";
  /**
   * Continues the 121x command block after INVALID_OPTIONS_IN_COMMAND (1216E).
   */
  public static final String INVALID_COMMAND_OPERATION             = PREFIX + "1217E";

  /**
   * Numbered 1218E, between the command operation error (1217E) and the site location messages
   * (1219E, 1220E).
   */
  public static final String NUMBER_OF_PATHS_NOT_SPECIFIED         = PREFIX + "1218E";

  /** param 0: site name */
  public static final String SITE_LOCATION_NOT_FOUND               = PREFIX + "1219E";
  /** param 0: site name */
  public static final String SITE_LOCATION_FAILED_REMOVE           = PREFIX + "1220E";
  /** requested connection target is unable to support the CSM Communication Pipe integration */
  public static final String SERVER_LOCATION_CREATE_FAILURE_NO_CCW_PIPE = PREFIX + "1221E";

  //
  // Crypto errors
  //
  public static final String CRYPTION_SETUP_ERROR                  = PREFIX + "1300E";
  /**
   * Crypto messages share the 130x block that starts with CRYPTION_SETUP_ERROR (1300E).
   */
  public static final String ENCRYPTION_ERROR                      = PREFIX + "1301E";
  public static final String DECRYPTION_ERROR                      = PREFIX + "1302E";

  //
  // Common Storage Element Interface messages
  //

  /** Hardware layer was unable to locate the Hardware Element Catalog properties file,
      or it is possible that the entry for the EC was invalid */
  public static final String EC_PROP_FILE_NOT_FOUND                = PREFIX + "1310E";

  /** Hardware layer was unable to register its EC communication service */
  public static final String ERROR_REGISTERING_EC_SERVICE          = PREFIX + "1311E";

  /**
   * The 132x block is separate from EC_PROP_FILE_NOT_FOUND (1310E), so each of the two cases keeps
   * its own number.
   */
  public static final String PROP_FILE_NOT_FOUND                   = PREFIX + "1320E";
  public static final String PROP_FILE_UPDATE_FAILURE              = PREFIX + "1321E";

  //
  // CIM client messages
  //

  /** CIM client errors */
  public static final String CIM_COMMAND_ERROR                     = PREFIX + "1350E";
  /**
   * The CIM client block runs from 1350E to 1357E. The authentication and agent errors (1355E to
   * 1357E) sit inside that same range.
   */
  public static final String CIM_CONNECTION_FAILURE                = PREFIX + "1351E";
  public static final String CIM_VOLUME_SPACE_CREATION_ERROR       = PREFIX + "1352E";
  public static final String CIM_STORAGE_CONFIG_FAILURE            = PREFIX + "1353E";
  public static final String CIM_CLIENT_CLOSE_FAILURE              = PREFIX + "1354E";

  /** Authentication errors */
  public static final String CLIENT_AUTHENTICATION_FAILURE         = PREFIX + "1355E";

  /** For the case where the connection host address maps to multiple localhost interfaces */
  public static final String AMBIGUOUS_LOCALHOST_FAILURE           = PREFIX + "1356E";

  /** CSM tried to access an unsupported level of agent communication/commands */
  public static final String UNSUPPORTED_CIM_AGENT                 = PREFIX + "1357E";

  //
  // Consistency group messages
  //

  public static final String CONSISTENCY_GROUP_NOT_FOUND           = PREFIX + "1400E";
  /** Error for unsupported consistency group timeout interval */
  public static final String INVALID_CONSISTENCY_GROUP_TIMEOUT     = PREFIX + "1401E";
  /**
   * Numbered 1410E, ahead of the 144x consistency group interval checks.
   */
  public static final String CANDIDATE_CLUSTER_NOT_FOUND           = PREFIX + "1410E";

  /**
   * Limit checks of the 144x block: interval, XDC coordination time and drain.
   */
  public static final String INVALID_CONSISTENCY_GROUP_INTERVAL    = PREFIX + "1440E";
  public static final String INVALID_MAX_XDC_COORDINATION_TIME     = PREFIX + "1441E";
  public static final String INVALID_MAX_CONSISTENCY_GROUP_DRAIN   = PREFIX + "1442E";
  /**
   * Numbered 1450E, after the 144x checks in the consistency group range.
   */
  public static final String SVC_IN_BAD_OPERATIONAL_STATUS         = PREFIX + "1450E";


  //
  // CCWException errors
  //
  public static final String CCW_INTERNAL_ERROR                   = PREFIX + "1500E";
  /**
   * All CCW constants use the "CCW_" name prefix and the 15xx range, beginning with
   * CCW_INTERNAL_ERROR (1500E).
   */
  public static final String CCW_UNSUPPORTED_COMMAND              = PREFIX + "1501E";
  public static final String CCW_ERROR_INVOKING_JNI               = PREFIX + "1502E";
  public static final String CCW_ERROR_INVOKING_COMMAND           = PREFIX + "1503E";
  public static final String CCW_NO_AVAILABLE_RESOURCES           = PREFIX + "1504E";

  /**
   * The 151x numbers are the server connection state errors within the CCW range.
   */
  public static final String CCW_NOT_CONNECTED_TO_SERVER          = PREFIX + "1510E";
  public static final String CCW_LOST_CONNECTION_TO_SERVER        = PREFIX + "1511E";

  /**
   * 152x is for communication read and write errors, and 153x for command timeouts. Keep new
   * entries in the decade of their kind.
   */
  public static final String CCW_COMMUNICATION_WRITE_ERROR        = PREFIX + "1520E";
  public static final String CCW_COMMUNICATION_READ_ERROR         = PREFIX + "1521E";
  public static final String CCW_COMMAND_TIMEOUT                  = PREFIX + "1530E";
  public static final String CCW_LSS_FAILOVER                     = PREFIX + "1540E";
  public static final String CCW_LSS_INTERNAL_FAILOVER            = PREFIX + "1541E";
  public static final String CCW_INVALID_LSS_NUMBER_FOR_CCW       = PREFIX + "1550E";
  public static final String CCW_ERROR_BUILDING_COMMAND           = PREFIX + "1551E";
  public static final String CCW_NO_DEVICE_ADDRESSES_FOUND        = PREFIX + "1552E";
  /**
   * The 156x to 157x numbers run without gaps from 1560E to 1576E. The next free number after this
   * block is 1577.
   */
  public static final String CCW_FAILED_SERVER_CONNECTION         = PREFIX + "1560E";
  public static final String CCW_CONFIGURATION_BUILD_ERROR        = PREFIX + "1561E";
  public static final String CCW_CONFIGURATION_CALL_ERROR         = PREFIX + "1562E";
  public static final String CCW_ESS_CONFIG_INITIALIZING          = PREFIX + "1563E";
  public static final String CCW_INVALID_SERVER_VERSION           = PREFIX + "1564E";
  public static final String CCW_SERVER_COMMAND_TIMEOUT           = PREFIX + "1565E";
  public static final String CCW_INVALID_ESS_NAME                 = PREFIX + "1566E";
  public static final String CCW_INVALID_PARAMETER_NULL           = PREFIX + "1567E";
  public static final String CCW_DUPLICATE_REQUEST                = PREFIX + "1568E";
  public static final String CCW_HEARTBEAT_NO_MAPPINGS_EXIST      = PREFIX + "1569E";
  public static final String CCW_HEARTBEAT_NOT_SUPPORTED          = PREFIX + "1570E";
  /**
   * Name keeps the doubled "CCW_CCW_" prefix. Callers refer to it by this exact name.
   */
  public static final String CCW_CCW_QUEUE_FULL                   = PREFIX + "1571E";
  public static final String CCW_CLIENT_CLOSED                    = PREFIX + "1572E";
  public static final String CCW_FAILURE_GETTING_RESULTS          = PREFIX + "1573E";
  public static final String CCW_CLUSTER_MISMATCH_FAILURE         = PREFIX + "1574E";
  public static final String CCW_ZOS_AOM_ERROR                    = PREFIX + "1575E";
  public static final String CCW_ZOS_UCB_ERROR                    = PREFIX + "1576E";

  //
  // SNMP Listener
  //
  public static final String SNMP_LISTENER_STARTED_SUCCESS        = PREFIX + "1600I";
  /**
   * Pairs with SNMP_LISTENER_STARTED_SUCCESS (1600I), differing only in number and severity
   * letter.
   */
  public static final String SNMP_LISTENER_STARTUP_FAILURE        = PREFIX + "1601E";

  // Success Messages
  /** DSCLI query hardware mapping success */
  public static final String QUERY_HARDWARE_MAPPING_SUCCESSFUL    = PREFIX + "1610I";

  /** DSCLI refresh config success */
  public static final String REFRESH_CONFIG_SUCCESSFUL            = PREFIX + "1611I";

  /** DSCLI add hardware mapping success */
  public static final String ADD_HARDWARE_MAPPING_SUCCESSFUL      = PREFIX + "1612I";

  /** DSCLI update hardware mapping success */
  public static final String UPDATE_HARDWARE_MAPPING_SUCCESSFUL   = PREFIX + "1613I";

  /** DSCLI remove hardware mapping success */
  public static final String REMOVE_HARDWARE_MAPPING_SUCCESSFUL   = PREFIX + "1614I";

  /** DSCLI query status details success */
  public static final String QUERY_SD_DETAILS_SUCCESSFUL          = PREFIX + "1615I";

  /**
   * The 162x path results all end in I, including PATH_ALREADY_EXISTS_SUCCESSFUL.
   */
  public static final String PATH_ESTABLISH_SUCCESSFUL            = PREFIX + "1620I";
  public static final String PATH_REMOVE_SUCCESSFUL               = PREFIX + "1621I";
  /**
   * An existing path is reported with an informational id (1622I), not as an error.
   */
  public static final String PATH_ALREADY_EXISTS_SUCCESSFUL       = PREFIX + "1622I";

  // Remaining messages
  /** general default message */
  public static final String UNKNOWN_ERROR                        = PREFIX + "9999E";
}
