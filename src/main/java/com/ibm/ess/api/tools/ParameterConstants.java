package com.ibm.ess.api.tools;

/**
 * The <code>ParameterConstants</code> interface holds the constants
 * that are utilized to allow communication to occur between the client
 * and the server.
 * <p>
 *
 */
public interface ParameterConstants
{
  // first list the constants for version information
  /**
   * The max number of connections exceeded version indicator.
   */
  public static final byte VERSION_CCW_SERVER_MAX_CONNECTIONS = (byte) -1;

  /**
   * The unsupported client version indicator
   */
  public static final byte VERSION_CCW_SERVER_UNSUPPORTED_CLIENT = (byte) -2;

  /**
   * The invalid Version indicator
   */
  public static final byte VERSION_CCW_SERVER_INVALID = (byte) 0x0;

  /**
   * Version number indicator for version 1 of the CCW server
   */
  public static final byte VERSION_CCW_SERVER_1 = (byte) 0x1;

  /**
   * Version number indicator for version 2 of the CCW server
   */
  public static final byte VERSION_CCW_SERVER_2 = (byte) 0x2;

  /**
   * Version number indicator for version 3 of the CCW server
   */
  public static final byte VERSION_CCW_SERVER_3 = (byte) 0x3;

  /**
   * Version number indicator for version 10 of the CCW server
   */
  public static final byte VERSION_CCW_SERVER_10 = (byte) 0x10;

  /**
   * Version number indicator for the current version of the CCW server.
   * <p>
   * This needs to be manually updated whenever the version of the CCW server changes.
   */
  public static final byte VERSION_CCW_SERVER_CURRENT = VERSION_CCW_SERVER_10;

  /**
   * The client protocol version indicator.
   * This is the initial version for the ISART Server
   */
  public static final byte CLIENT_COMM_FORMAT_VERSION_0 = (byte) 0x0;

  /**
   * The client protocol version indicator.
   * This is the latest version for the ESS CLI Server
   */
  public static final byte CLIENT_COMM_FORMAT_VERSION_1 = (byte) 0x1;

  /**
   * This is the current version supported by the client.
   * <p>
   * This needs to be manually updated whenever the version of the Client protocol changes.
   */
  public static final byte CLIENT_COMM_FORMAT_VERSION_CURRENT =
    CLIENT_COMM_FORMAT_VERSION_1;

  /**
   * The client protocol version indicator index.
   */
  public static final int IDX_CLIENT_COMM_FORMAT_VERSION = 0;

  /**
   * Type of CCW server for the 800 rules.
   */
  public static final byte TYPE_CCW_SERVER_800 = (byte) 0x1;

  /**
   * Type of CCW server for the DS6000 rules.
   */
  public static final byte TYPE_CCW_SERVER_DS6000 = (byte) 0x2;

  /**
   * Type of CCW server for the DS8000 rules.
   */
  public static final byte TYPE_CCW_SERVER_DS8000 = (byte) 0x3;
  
  /**
   * Number used to tell the server the device is the ESS API.
   */
  public static final int ESS_API_CLIENT_ID = 4;

  /**
   * This holds the maximum size (in bytes) a CCW reponse buffer can be.
   * <p>
   * If a buffer is ever received with a buffer size larger then this size
   * then it will be immediately rejected by this class.
   */
  public static final int CCW_RESPONSE_BUFFER_MAX_SIZE = 0x800;

  /**
   * The max number of volumes per LSS is 256
   * <p>
   * We need this to be safe to indicate a range of -1 to 255 for the CSW query.
   */
  public static final int MAX_NUMBER_VOLUMES_PER_LSS = 255;

  /**
   * The max size of the sense data byte buffer.
   */
  public static final int SENSE_DATA_BYTE_ARRAY_SIZE = 32;
  
  /**
   * The number we look at to see if perform random error code checking.
   */
  public static final int SENSE_DATA_ERROR_CODE_CHECK = 0xecfedcad;
  
  /**
   * The number we look for to indicate no FCIF for failover/failback check.
   */
  public static final int LSS_FOR_NO_FAILOVER_FAILBACK_CHECKING = (byte) 0xa2;
  
  
  /**
   * Largest command ID value allowed for callers of the client so that there is room
   * to allow heartbeat processing to send an internal command ID that is larger. 
   */
  public static final int CLIENT_MAX_INTERNAL_COMMAND_ID = 0x7fffff9b;

  /**
   * Smallest command ID value allowed for use by the server.
   */
  public static final int SERVER_MIN_INTERNAL_COMMAND_ID = 0xfead0dad;
  
  /**
   * Maximum command ID that can be allocated by the server.
   */
  public static final int SERVER_MAX_INTERNAL_COMMAND_ID = 0xffffffff;
  
  /**
   * Value to specify that a boolean is false (0)
   */
  public static final int BOOLEAN_FALSE = 0x0;
  
  /**
   * Value to specify that a boolean is true (1)
   */
  public static final int BOOLEAN_TRUE = 0x1;
  
  /**
   * Value to specify that a boolean is invalid (-1),
   */
  public static final int BOOLEAN_INVALID = -0x1;
  
  /**
   * Value to specify that a boolean is unknown (2)
   */
  public static final int BOOLEAN_UNKNOWN = 0x2;

  /**
   * Number of integer values that are to be read in on the 
   * data stream for the heartbeat identification.
   */
  public static final int HEARTBEAT_ID_INT_ARRAY_LENGTH = 4;
  
  /**
   * The index into the TimeoutToTCP data structure for the device address
   */
  public static final int HEARTBEAT_ID_IDX_DEVICE_ADDRESS = 0;
  
  /**
   * The index into the TimeoutToTCP data structure for the target lss number
   */
  public static final int HEARTBEAT_ID_IDX_TARGET_LSS = 1;
  
  /**
   * The index into the TimeoutToTCK data structure for the lowest group freeze
   * timeout value.
   */
  public static final int HEARTBEAT_ID_IDX_LOWEST_GROUP_FREEZE_TIMEOUT = 2;
  
  /**
   * The index into teh TimeoutToTCP data structure for containing hte 
   * string length of the target box name
   */
  public static final int HEARTBEAT_ID_IDX_TARGET_BOX_NAME_SIZE = 3;

  /**
   * Invalid group freeze timeout setting.
   */
  public static final int HEARTBEAT_INVALID_FREEZE_TIMEOUT = 0xffffffff;

  /**
   * Shutdown server function call
   */
  public static final int FUNCTION_SHUTDOWN = -0x1;

  /**
   * Invalid function
   */
  public static final int FUNCTION_INVALID = 0x0;

  /**
   * Process a CCW command on the server.
   */
  public static final int FUNCTION_CCW_COMMAND = 0x1;
  
  /**
   * Process a CCW query on the server.
   */
  public static final int FUNCTION_CCW_QUERY = 0x2;

  /**
   * Process a configuration query on the server.
   */
  public final static int FUNCTION_CONFIGURATION = 0xa;

  /**
   * Process a code level query (firwmware, device driver, etc...) on the server.
   */
  public final static int FUNCTION_CODE_LEVEL = 0xb;
  
  /**
   * Process the LSS configuration query on the server.
   */
   public final static int FUNCTION_LSS_CONFIGURATION = 0xc;
   
   /**
    * Issue a heartbeat check on the function.
    */
   public final static int FUNCTION_HEARTBEAT_ISSUE = 0x14;
   
   /**
    * Add heartbeat mappings from one lss to other
    */
   public final static int FUNCTION_HEARTBEAT_ADD_MAPPING = 0x15;
   
   /**
    * Remove heartbeat mappings from one lss to other
    */
   public final static int FUNCTION_HEARTBEAT_REMOVE_MAPPING = 0x16;
   
   /**
    * Update the heartbeat time for all mappings for an lss to another
    */
   public final static int FUNCTION_HEARTBEAT_UPDATE_HB_TIME = 0x17;
   
   /**
    * Toggle the ability to socket log of messages sent to the client or not.
    */
   public final static int FUNCTION_TOGGLE_SOCKET_LOGGER = 0x40;
  
  /**
   * The indicator that a shutdown is being performed.
   */
  public static final int RETURN_TYPE_SHUTDOWN = -0x1;

  /**
   * The indicator for an invalid return type
   */
  public static final int RETURN_TYPE_INVALID = 0x0;
  
  /**
   * The indicator stating a CCW completed on the server
   */
  public static final int RETURN_TYPE_CCW_COMPLETION = 0x1;

  /**
   * The indicator stating the server send an event to the client
   */
  public static final int RETURN_TYPE_EVENT = 0x2;

  /**
   * If a return type is marked as being configuration return.
   */
  public static final int RETURN_TYPE_CONFIGURATION = 0xa;
  
  /**
   * If a return type is marked as being code level return.
   */
  public static final int RETURN_TYPE_CODE_LEVEL = 0xb;

  /**
   * Used to identify when the the LSS configuration is being received.
   */
   public static final int RETURN_TYPE_LSS_CONFIGURATION = 0xc;
   
   /**
    * Used to identify when a heartbeat request is being sent to the server.
    */
   public static final int RETURN_TYPE_HEARTBEAT_REQUEST = 0x14;
  
   /**
    * Internally set return type for these ccw type requests.
    */
   public static final int RETURN_TYPE_CONNECTION_PINGER = 0x32;
   
   /**
    * Toggle the ability to socket log of messages sent to the client or not.
    */
   public final static int RETURN_TYPE_TOGGLE_SOCKET_LOGGER = 0x40;
 
   /**
    * The event type: message indicating a subtask was successful.
    * This is used only with the deprecated
    * .SubtaskCompletedListener otherwise BULK_EVENT
    * will be used
    */
   public final static int EVENTTYPE_MESSAGE_SUBTASK_SUCCESSFUL = 0;
   
   /**
    * The event type: message indicating a subtask has failed.
    * This is used only with the deprecated
    * .SubtaskCompletedListener otherwise BULK_EVENT
    * will be used
    */
   public final static int EVENTTYPE_MESSAGE_SUBTASK_FAILED = 1;
   
   /**
    * The event type: message from asynchronous subtask.
    * This is used only with the deprecated
    * .SubtaskCompletedListener otherwise BULK_EVENT
    * will be used
    */
   public final static int EVENTTYPE_MESSAGE_ASYNC_STATUS = 2;
   
   /**
    * The event type: a CSW update occurred.
    * This is used only with the .ConfigListener
    */
   public final static int EVENTTYPE_MESSAGE_UPDATE = 3;

   /**
    * The event type:  server shutdown
    */
   public final static int EVENTTYPE_MESSAGE_SHUTDOWN = 4;
   
   /**
    * This is an indicator of a consistency group
    * CCW subtask has completed successfully.
    */
   public final static int EVENTTYPE_MESSAGE_CONSISTENCY_GROUP_TASK_SUCCESSFUL =
    5;
   
   /**
    * This is an indicator of a consistency group
    * CCW subtask has failed to complete.
    */
   public final static int EVENTTYPE_MESSAGE_CONSISTENCY_GROUP_TASK_FAILED = 6;

   /**
    * The event type: device suspended due to errors
    */
   public final static int EVENTTYPE_MESSAGE_DEVICE_SUSPENDED = 7;

   /**
    * The event type:  device suspended due to hardware errors
    */
   public final static int EVENTTYPE_MESSAGE_DEVICE_SUSPENDED_HARDWARE = 8;

   /**
    * The event type:  lss config change event
    */
   public final static int EVENTTYPE_MESSAGE_FORCE_UPDATE = 9;

   /**
    * The event type:  Reconfig request.
    */
   public final static int EVENTTYPE_MESSAGE_RECONFIG = 10; 
 
   /**
    * The event type:  LSS Configuration change on CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_LSS_CHANGE = 11;
   
   /**
    * The event type:  LSS removed on CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_LSS_REMOVE = 12;
   
   /**
    * The event type:  LSS owner changed on CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_LSS_OWNER = 13;
   
   /**
    * The event type:  LSS label changed on CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_LSS_LABEL = 14;
   
   /**
    * The event type:  LSS state changed on CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_LSS_STATE = 15;
   
   /**
    * The event type:  LSS attributes changed on CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_LSS_ATTR = 16;
   
   /**
    * The event type:  Path notification from CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_PATH_PHYSICAL_CHANGE = 17;
   
   /**
    * The event type:  Path removal notification from CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_PATH_PHYSICAL_REMOVE = 18;
   
   /**
    * The event type:  Path notification from CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_PATH_LOGICAL_NUM = 19;
   
   /**
    * The event type:  Path notification from CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_PATH_LOGICAL = 20;
   
   /**
    * The event type:  Host link notification from CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_FCP_CONNECT = 21;
   
   /**
    * The event type:  asynchronous PPRC message from CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_ASYNC_PPRC = 22;
   
   /**
    * The event type:  XDC incomplete query on CSW device.
    */
   public final static int EVENTTYPE_CSW_MESSAGE_XDC_INC_QUERY = 23;
   
   /**
    * The event type:  BULK EVENT
    */
   public final static int EVENTTYPE_BULK_EVENT = 50;

   /**
    * The event type:  FC event
    * This is used only with the .FlashCopyListener
    * currently otherwise BULK_EVENT will be used
    */
   public final static int EVENTTYPE_FLASHCOPY_EVENT = 60;

   /**
    * The event type:  PPRC event
    * This is used only with the .PPRCListener
    */
   public final static int EVENTTYPE_PPRC_EVENT = 61;

   /**
    * The event type:  Path event.
    * This is used only with the
    * .PathEventListener been applied otherwise
    * EVENTTYPE_BULK_EVENT is used
    */
   public final static int EVENTTYPE_PATH_EVENT = 62;
   
   /**
    * The event type:  ASYNC PPRC Status message
    * Successful event type.
    * This is used only with the
    * .AsyncPprcStatusListener been applied otherwise
    * EVENTTYPE_BULK_EVENT is used
    */
   public final static int EVENTTYPE_ASYNC_PPRC_STATUS_SUCCESSFUL_EVENT =
    63;
   
   /**
    * The event type:  ASYNC PPRC Status message
    * Failed event type.
    * This is used only with the
    * .AsyncPprcStatusListener been applied otherwise
    * EVENTTYPE_BULK_EVENT is used
    */
   public final static int EVENTTYPE_ASYNC_PPRC_STATUS_FAILED_EVENT = 64;
   
   /**
    * The event type:  ASYNC PPRC Status message
    * Fatal event type.
    * This is used only with the
    * .AsyncPprcStatusListener been applied otherwise
    * EVENTTYPE_BULK_EVENT is used
    */
   public final static int EVENTTYPE_ASYNC_PPRC_STATUS_FATAL_EVENT = 65;
   
   /**
    * The event type:  Session state message
    * This is used only with the
    * .SessionEventListener been applied otherwise
    * EVENTTYPE_BULK_EVENT is used
    */
   public final static int EVENTTYPE_SESSION_EVENT = 66;

   /**
    * The event type:  Configuration message
    * This is used only with the .ConfigurationListener been
    * applied otherwise EVENTTYPE_BULK_EVENT is used.
    */
   public final static int EVENTTYPE_CONFIGURATION_EVENT = 67;
   /**
    * The event type:  ASYNC PPRC Status message
    * This is used only with the .AsyncPprcListener been applied
    * otherwise EVENTTYPE_BULK_EVENT is used.
    */
   public final static int EVENTTYPE_ASYNC_PPRC_EVENT = 68;
      
   /**
    * The event type:  Repository space events.  Applies to FlashCopy SE.
    * This is used only with the .RepositoryListener been applied
    * otherwise EVENTTYPE_BULK_EVENT is used.
    */
   public final static int EVENTTYPE_RESPOSITORY_EVENT = 69;
   
   /**
    * The event type:  Session is now being opened. Note that a
    * OPENED,FLAG will probably be shown in the next repeat edit
    * of the session.<p>
    * 
    * This event is found in the field: sesEventType of the sesEventData message.
    */
   public final static int EVENTTYPE_SESSION_OPENED_EVENT = 70;

   /**
    * The event type:  Session is now being closed. Note that a
    * OPENED,FLAG will probably be dropped in the next repeat edit
    * of this session.<p>
    * 
    * This event is found in the field: sesEventType of the sesEventData message.
    */
   public final static int EVENTTYPE_SESSION_CLOSED_EVENT = 71;

   /**
    * The event type:  Session has a pending 'join' of a volume into
    * the member list.  This will happen first as the controller
    * goes through the process of checking out the new member.
    * Note that a JOINED,PEND,FLAG will probably be shown in the 
    * next repeat edit of this session.<p>
    * 
    * This event is found in the field: sesEventType of the sesEventData message.
    */
   public final static int EVENTTYPE_SESSION_VOLUME_JOIN_PENDING_EVENT = 72;

   /**
    * The event type:  Session volume has joined the session.
    * Note that a JOINED,FLAG will probably be shown in the next
    * repeat edit of the session.<p>
    *
    * This event is found in the field: sesEventType of the sesEventData message.
    */
   public final static int EVENTTYPE_SESSION_VOLUME_JOINED_EVENT = 73;

   /**
    * The event type:  Session has a pending 'remove' of a volume from
    * the member list. Note that a JOINED,PEND,FLAG will probably be
    * dropped in the next repeat edit of this session.<p>
    * 
    * This event is found in the field: sesEventType of the sesEventData message.
    */
   public final static int EVENTTYPE_SESSION_VOLUME_REMOVE_PENDING_EVENT = 74;

   /**
    * The event type:  Session volume has been removed from the session.
    * Note that a JOINED,FLAG will probably be dropped in the next
    * repeat edit of the session.<p>
    *
    * This event is found in the field: sesEventType of the sesEventData message.
    */
   public final static int EVENTTYPE_SESSION_VOLUME_REMOVED_EVENT = 75;
   
   /**
    * The event type:  Session Event is lost so we don't
    * know what is going on with it. Note that a UNKNOWN,FLAG
    * will probably be shown in the next repeat edit of the
    * session.<p>
    *
    * This event is found in the field: sesEventType of the
    * sesEventData message.
    */
   public final static int EVENTTYPE_EVENT_LOST_EVENT = 80;
   
   /**
    * The event type:  indicates something is wrong with
    * a session.
    */
   public final static int EVENTTYPE_ERROR_OCCURED_EVENT = 81;
   
   /**
    * The event type:  indicates that a node failed
    * and the cluster has moved I/O to a partner in the cluster.
    */
   public final static int EVENTTYPE_CLUSTER_FAIL_OVER_EVENT = 90;
   
   /**
    * The event type:  indicates that a an attempt has been
    * made to get back into dual mode for a failed node. This
    * could either succeed or fail but at least an attempt has been
    * made.
    */
   public final static int EVENTTYPE_CLUSTER_FAIL_BACK_DUAL_EVENT = 91;
   
   /**
    * The event type:  indicates that a service task has
    * now moved back to a failed node from a pertner node in the cluster.
    */
   public final static int EVENTTYPE_CLUSTER_FAIL_BACK_SERVICE_EVENT = 92;
   
   
   /**
    * The event type:  UNKNOWN
    */
   public final static int EVENTTYPE_UNKNOWN_EVENT = 99;

   /**
    * The event subtype for no subtype exists.
    */
   public final static int EVENT_SUBTYPE_NOT_USED = 0;

   /**
    * The event subtype for FlashCopy point in time relationships
    */
   public final static int EVENT_SUBTYPE_COPY_CREATED = 1;

   /**
    * The event subtype for FlashCopy point in time modifications
    */
   public final static int EVENT_SUBTYPE_COPY_CHANGED = 2;

   /**
    * The event subtype for FlashCopy point in time deletions
    */
   public final static int EVENT_SUBTYPE_COPY_DELETED = 3;

   /**
    * The event subtype for FlashCopy point in time completion
    */
   public final static int EVENT_SUBTYPE_COPY_COMPLETED = 4;
   
   /**
    * The event subtype for UNKNOWN
    */
   public final static int EVENT_SUBTYPE_UNKNOWN = -1;
   
   /**
    * The event subtype if repository space is completely
    * full.  No writes will happen to this repository until
    * space is freed up.
    */
   public final static int EVENT_SUBTYPE_REPOSITORY_FULL = 1;
   
   /**
    * The event subtype if repository space is filling up
    */
   public final static int EVENT_SUBTYPE_REPOSITORY_ALMOST_FULL = 2;
   
   /**
    * The event subtype if the repository event if of an unknown
    * subtype.
    */
   public final static int EVENT_SUBTYPE_REPOSITORY_UNKNOWN = -1;
   
   /**
    * The event lost reason unknown flag
    */
   public final static short EVENT_LOST_REASON_UNKNOWN = 0;
   
   /**
    * The event lost reason for communication loss with the server
    */
   public final static short EVENT_LOST_REASON_COMMUNICATION_LOSS = 1;
   
   /**
    * The event lost reason for some server error (probably a
    * safe server error type)
    */
   public final static short EVENT_LOST_REASON_SERVER_ERROR = 2;
   
   /**
    * The event lost reason for lost caused by event buffer
    * being full on client
    */
   public final static short EVENT_LOST_REASON_CLIENT_QUEUE_FULL = 3;
   
   /**
    * The event lost reason for lost caused by event buffer
    * being full on server
    */
   public final static short EVENT_LOST_REASON_SERVER_QUEUE_FULL = 4;
   
   /**
    * The event lost reason for lost caused by internal error
    * on the client
    */
   public final static short EVENT_LOST_REASON_INTERNAL_ERROR = 5;
   
   /**
    * The event lost reason for lost caused by no network connection
    * to server
    */
   public final static short EVENT_LOST_REASON_NETWORK_CONNECTION_LOST = 6;

   /**
    * The number of integer value in the info packet.
    */
  public final static int INFO_PACKET_INTEGER_SIZE = 0x6;

  /**
    * The number of bytes in the info packet.
    */
  public final static int INFO_PACKET_BYTE_SIZE = 
    4 * INFO_PACKET_INTEGER_SIZE;
    
  /**
    * The index of the function integer value
    */
  public final static int INFO_PACKET_INDEX_FUNCTION = 0x0;
  
  /**
    * The index of the return type in the returning object for the
    * command ID.
    */
  public final static int INFO_PACKET_INDEX_COMMAND_ID = 0x1;

  /** 
    * The integer index into the array data for the number of CCW's.
    */
  public final static int INFO_PACKET_INDEX_NUMBER_CCWS = 0x2;

  /**
    * The integer index into the array data for the CCW buffer total size.
    */
  public final static int INFO_PACKET_INDEX_CCW_BUFFER_TOTAL_SIZE_BYTES = 0x3;

  /**
    * The integer index into the array data for the CCW buffer actual size.
    */
  public final static int INFO_PACKET_INDEX_CCW_BUFFER_ACTUAL_SIZE_BYTES = 0x4;

  /**
    * The index of the LSS integer value.
    */
  public final static int INFO_PACKET_INDEX_LSS_NUMBER = 0x5;
  
  /**
    * The number of integer value in the result packet.
    */
  public final static int RESULT_PACKET_INTEGER_SIZE = 0x4;
  
  /**
    * The number of bytes in the result packet.
    */
  public final static int RESULT_PACKET_BYTE_SIZE =
    4 * RESULT_PACKET_INTEGER_SIZE;
  
  /**
    * The index of the return type integer value
    */
  public final static int RESULT_PACKET_INDEX_RETURN_TYPE = 0x0;
  
  /**
   * The index of the return type in the returning object for the
   * command ID.
   */
  public final static int RESULT_PACKET_INDEX_COMMAND_ID = 0x1;
  
  /**
   * The index of the return type in the returning object for the
   * command status.
   */
  public final static int RESULT_PACKET_INDEX_COMMAND_STATUS = 0x2;
  
  /**
   * The index of the return type in the returning object for the
   * end result data total size.
   */
  public final static int RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES = 0x3;
}
