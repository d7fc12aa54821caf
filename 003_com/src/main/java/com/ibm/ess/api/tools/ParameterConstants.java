/*
 * Defines the shared codes that the agent server and this Java client exchange across a JNI
 * boundary: version and type bytes, request function codes, reply return types, event types and
 * subtypes, event-lost reasons, and the slot layouts of the heartbeat, info and result int arrays.
 * It holds only compile-time constants and no state, so callers read them directly. Any change to
 * a value or slot index here must be mirrored by the native side.
 */
package com.ibm.ess.api.tools;

/**
 * This interface contains public constants used to pass information between the
 * ESS Agent Server and the Java Client portion of the ESS Agent.
 * 
 */
public interface ParameterConstants {
    /*
     * All of this needs to be kept in sync with the other side of the JNI
     * interface
     */
    public final static byte VERSION_CCW_SERVER_INVALID = (byte) 0x00;
    /**
     * Version codes count up from 1, and 0 is reserved as the invalid marker.
     */
    public final static byte VERSION_CCW_SERVER_1 = (byte) 0x01;
    public final static byte VERSION_CCW_SERVER_2 = (byte) 0x02;
    public final static byte VERSION_CCW_SERVER_3 = (byte) 0x03;
    /**
     * The type codes reuse the values 1 to 3 of the version codes, so a byte is meaningful only
     * once it is known which of the two fields it was read from.
     */
    public final static byte TYPE_CCW_SERVER_800 = (byte) 0x01;
    public final static byte TYPE_CCW_SERVER_DS6000 = (byte) 0x02;
    public final static byte TYPE_CCW_SERVER_DS8000 = (byte) 0x03;
    public final static int ESS_API_CLIENT_ID = 0x0004;
    /**
     * The upper bound, in bytes, for a single command response buffer.
     */
    public final static int CCW_RESPONSE_BUFFER_MAX_SIZE = 2048;
    /**
     * 255 is the largest value an unsigned byte can hold.
     */
    public final static int MAX_NUMBER_VOLUMES_PER_LSS = 255;
    public final static int SENSE_DATA_BYTE_ARRAY_SIZE = 32;
    /**
     * Hex int literals above 0x7FFFFFFF are negative in Java, so this and several constants below
     * compare as negative numbers when read as signed ints.
     */
    public final static int SENSE_DATA_ERROR_CODE_CHECK = 0xECFEDCAD;
    /**
     * As a Java int this is -94, because the literal's top bit is set.
     */
    public final static int LSS_FOR_NO_FAILOVER_FAILBACK_CHECKING = 0xFFFFFFA2;
    /**
     * This equals Integer.MAX_VALUE minus 100, which is 2147483547, so it is the largest positive
     * id in the client range.
     */
    public final static int CLIENT_MAX_INTERNAL_COMMAND_ID = 0x7FFFFF9B;
    /**
     * As signed ints the server range runs from -22213203 (0xFEAD0DAD) up to -1 (0xFFFFFFFF), so
     * MIN is below MAX under ordinary int comparison and the range lies entirely below zero, apart
     * from the client maximum.
     */
    public final static int SERVER_MIN_INTERNAL_COMMAND_ID = 0xFEAD0DAD;
    public final static int SERVER_MAX_INTERNAL_COMMAND_ID = 0xFFFFFFFF;
    /**
     * Truth values travel as ints rather than Java booleans so that a fourth and fifth state,
     * unknown (2) and invalid (-1), can be carried alongside false (0) and true (1).
     */
    public final static int BOOLEAN_FALSE = 0x0000;
    public final static int BOOLEAN_TRUE = 0x0001;
    public final static int BOOLEAN_INVALID = 0xFFFFFFFF;
    public final static int BOOLEAN_UNKNOWN = 0x0002;
    /**
     * A heartbeat id is an int array of length 4, and the four index constants below name slots 0
     * to 3 in that array.
     */
    public final static int HEARTBEAT_ID_INT_ARRAY_LENGTH = 0x00000004;
    public final static int HEARTBEAT_ID_IDX_DEVICE_ADDRESS = 0x00000000;
    public final static int HEARTBEAT_ID_IDX_TARGET_LSS = 0x00000001;
    public final static int HEARTBEAT_ID_IDX_LOWEST_GROUP_FREEZE_TIMEOUT = 0x00000002;
    public final static int HEARTBEAT_ID_IDX_TARGET_BOX_NAME_SIZE = 0x00000003;
    /**
     * -1 as a signed int, the same bit pattern as BOOLEAN_INVALID and the shutdown codes.
     */
    public final static int HEARTBEAT_INVALID_FREEZE_TIMEOUT = 0xFFFFFFFF;
    /**
     * Function codes share the same values as the return-type codes below for shutdown (-1),
     * invalid (0), command (1), configuration, code level, LSS configuration, heartbeat issue and
     * socket logger. The heartbeat add, remove and update functions (0x15 to 0x17) have no return
     * type of their own, and CCW_QUERY's value 2 is the same as RETURN_TYPE_EVENT.
     */
    public final static int FUNCTION_SHUTDOWN = (int) 0xFFFFFFFF;
    public final static int FUNCTION_INVALID = (int) 0x00000000;
    public final static int FUNCTION_CCW_COMMAND = (int) 0x00000001;
    public final static int FUNCTION_CCW_QUERY = (int) 0x00000002;
    public final static int FUNCTION_CONFIGURATION = (int) 0x0000000A;
    public final static int FUNCTION_CODE_LEVEL = (int) 0x0000000B;
    public final static int FUNCTION_LSS_CONFIGURATION = (int) 0x0000000C;
    public final static int FUNCTION_HEARTBEAT_ISSUE = (int) 0x00000014;
    public final static int FUNCTION_HEARTBEAT_ADD_MAPPING = (int) 0x00000015;
    public final static int FUNCTION_HEARTBEAT_REMOVE_MAPPING = (int) 0x00000016;
    public final static int FUNCTION_HEARTBEAT_UPDATE_HB_TIME = (int) 0x00000017;
    public final static int FUNCTION_TOGGLE_SOCKET_LOGGER = (int) 0x00000040;
    /**
     * Return-type codes, which the result packet carries in slot RESULT_PACKET_INDEX_RETURN_TYPE.
     */
    public final static int RETURN_TYPE_SHUTDOWN = (int) 0xFFFFFFFF;
    public final static int RETURN_TYPE_INVALID = (int) 0x00000000;
    public final static int RETURN_TYPE_CCW_COMPLETION = (int) 0x00000001;
    public final static int RETURN_TYPE_EVENT = (int) 0x00000002;
    public final static int RETURN_TYPE_CONFIGURATION = (int) 0x0000000A;
    public final static int RETURN_TYPE_CODE_LEVEL = (int) 0x0000000B;
    public final static int RETURN_TYPE_LSS_CONFIGURATION = (int) 0x0000000C;
    public final static int RETURN_TYPE_HEARTBEAT_REQUEST = (int) 0x00000014;
    public final static int RETURN_TYPE_TOGGLE_SOCKET_LOGGER = (int) 0x00000040;
    /**
     * Event type codes form several numbered blocks with gaps between them: 0 to 0x17, then 0x32,
     * 0x3C to 0x4B, 0x50 and 0x51, 0x5A to 0x5C, and finally 0x63 for unknown.
     */
    public final static int EVENTTYPE_MESSAGE_SUBTASK_SUCCESSFUL = 0x00000000;
    public final static int EVENTTYPE_MESSAGE_SUBTASK_FAILED = 0x00000001;
    public final static int EVENTTYPE_MESSAGE_ASYNC_STATUS = 0x00000002;
    public final static int EVENTTYPE_MESSAGE_UPDATE = 0x00000003;
    public final static int EVENTTYPE_MESSAGE_SHUTDOWN = 0x00000004;
    public final static int EVENTTYPE_MESSAGE_CONSISTENCY_GROUP_TASK_SUCCESSFUL = 0x00000005;
    public final static int EVENTTYPE_MESSAGE_CONSISTENCY_GROUP_TASK_FAILED = 0x00000006;
    public final static int EVENTTYPE_MESSAGE_DEVICE_SUSPENDED = 0x00000007;
    public final static int EVENTTYPE_MESSAGE_DEVICE_SUSPENDED_HARDWARE = 0x00000008;
    public final static int EVENTTYPE_MESSAGE_FORCE_UPDATE = 0x00000009;
    public final static int EVENTTYPE_MESSAGE_RECONFIG = 0x0000000A;
    public final static int EVENTTYPE_CSW_MESSAGE_LSS_CHANGE = 0x0000000B;
    public final static int EVENTTYPE_CSW_MESSAGE_LSS_REMOVE = 0x0000000C;
    public final static int EVENTTYPE_CSW_MESSAGE_LSS_OWNER = 0x0000000D;
    public final static int EVENTTYPE_CSW_MESSAGE_LSS_LABEL = 0x0000000E;
    public final static int EVENTTYPE_CSW_MESSAGE_LSS_STATE = 0x0000000F;
    public final static int EVENTTYPE_CSW_MESSAGE_LSS_ATTR = 0x00000010;
    public final static int EVENTTYPE_CSW_MESSAGE_PATH_PHYSICAL_CHANGE = 0x00000011;
    public final static int EVENTTYPE_CSW_MESSAGE_PATH_PHYSICAL_REMOVE = 0x00000012;
    public final static int EVENTTYPE_CSW_MESSAGE_PATH_LOGICAL_NUM = 0x00000013;
    public final static int EVENTTYPE_CSW_MESSAGE_PATH_LOGICAL = 0x00000014;
    public final static int EVENTTYPE_CSW_MESSAGE_FCP_CONNECT = 0x00000015;
    public final static int EVENTTYPE_CSW_MESSAGE_ASYNC_PPRC = 0x00000016;
    public final static int EVENTTYPE_CSW_MESSAGE_XDC_INC_QUERY = 0x00000017;
    public final static int EVENTTYPE_BULK_EVENT = 0x00000032;
    public final static int EVENTTYPE_FLASHCOPY_EVENT = 0x0000003C;
    public final static int EVENTTYPE_PPRC_EVENT = 0x0000003D;
    public final static int EVENTTYPE_PATH_EVENT = 0x0000003E;
    public final static int EVENTTYPE_ASYNC_PPRC_STATUS_SUCCESSFUL_EVENT = 0x0000003F;
    public final static int EVENTTYPE_ASYNC_PPRC_STATUS_FAILED_EVENT = 0x00000040;
    public final static int EVENTTYPE_ASYNC_PPRC_STATUS_FATAL_EVENT = 0x00000041;
    public final static int EVENTTYPE_SESSION_EVENT = 0x00000042;
    public final static int EVENTTYPE_CONFIGURATION_EVENT = 0x00000043;
    public final static int EVENTTYPE_ASYNC_PPRC_EVENT = 0x00000044;
    public final static int EVENTTYPE_SESSION_OPENED_EVENT = 0x00000046;
    public final static int EVENTTYPE_SESSION_CLOSED_EVENT = 0x00000047;
    public final static int EVENTTYPE_SESSION_VOLUME_JOIN_PENDING_EVENT = 0x00000048;
    public final static int EVENTTYPE_SESSION_VOLUME_JOINED_EVENT = 0x00000049;
    public final static int EVENTTYPE_SESSION_VOLUME_REMOVE_PENDING_EVENT = 0x0000004A;
    public final static int EVENTTYPE_SESSION_VOLUME_REMOVED_EVENT = 0x0000004B;
    public final static int EVENTTYPE_EVENT_LOST_EVENT = 0x00000050;
    public final static int EVENTTYPE_ERROR_OCCURED_EVENT = 0x00000051;
    public final static int EVENTTYPE_CLUSTER_FAIL_OVER_EVENT = 0x0000005A;
    public final static int EVENTTYPE_CLUSTER_FAIL_BACK_DUAL_EVENT = 0x0000005B;
    public final static int EVENTTYPE_CLUSTER_FAIL_BACK_SERVICE_EVENT = 0x0000005C;
    public final static int EVENTTYPE_UNKNOWN_EVENT = 0x00000063;
    /**
     * Subtype 0 means the subtype is not used, and -1 (0xFFFFFFFF) means unknown.
     */
    public final static int EVENT_SUBTYPE_NOT_USED = 0x00000000;
    public final static int EVENT_SUBTYPE_COPY_CREATED = 0x00000001;
    public final static int EVENT_SUBTYPE_COPY_CHANGED = 0x00000002;
    public final static int EVENT_SUBTYPE_COPY_DELETED = 0x00000003;
    public final static int EVENT_SUBTYPE_COPY_COMPLETED = 0x00000004;
    public final static int EVENT_SUBTYPE_UNKNOWN = 0xFFFFFFFF;
    /**
     * These reasons are declared as short, unlike the int codes around them, so anything that
     * reads or writes them must use a 16-bit field.
     */
    public final static short EVENT_LOST_REASON_UNKNOWN = 0x0000;
    public final static short EVENT_LOST_REASON_COMMUNICATION_LOSS = 0x0001;
    public final static short EVENT_LOST_REASON_SERVER_ERROR = 0x0002;
    public final static short EVENT_LOST_REASON_CLIENT_QUEUE_FULL = 0x0003;
    public final static short EVENT_LOST_REASON_SERVER_QUEUE_FULL = 0x0004;
    public final static short EVENT_LOST_REASON_INTERNAL_ERROR = 0x0005;
    public final static short EVENT_LOST_REASON_NETWORK_CONNECTION_LOST = 0x0006;
    public final static int INFO_PACKET_INTEGER_SIZE = 6; /*
                                                             * Change this when
                                                             * changing the
                                                             * info packet
                                                             * definition on
                                                             * the C side.
                                                             */
    public final static int INFO_PACKET_BYTE_SIZE = INFO_PACKET_INTEGER_SIZE * 4;
    /**
     * The six indexes 0 to 5 cover every slot of an INFO_PACKET_INTEGER_SIZE array. Its byte size
     * of 6 times 4, which is 24, relies on each slot being a 4-byte int, as Java ints always are.
     */
    public final static int INFO_PACKET_INDEX_FUNCTION = 0;
    public final static int INFO_PACKET_INDEX_COMMAND_ID = 1;
    public final static int INFO_PACKET_INDEX_NUMBER_CCWS = 2;
    public final static int INFO_PACKET_INDEX_CCW_BUFFER_TOTAL_SIZE_BYTES = 3;
    public final static int INFO_PACKET_INDEX_CCW_BUFFER_ACTUAL_SIZE_BYTES = 4;
    public final static int INFO_PACKET_INDEX_LSS_NUMBER = 5;
    /**
     * The result packet has 4 int slots, or 16 bytes, indexed 0 to 3. Adding a slot means raising
     * this size and adding an index together, otherwise the byte size no longer covers every
     * index.
     */
    public final static int RESULT_PACKET_INTEGER_SIZE = 4;
    public final static int RESULT_PACKET_BYTE_SIZE = RESULT_PACKET_INTEGER_SIZE * 4;
    public final static int RESULT_PACKET_INDEX_RETURN_TYPE = 0;
    public final static int RESULT_PACKET_INDEX_COMMAND_ID = 1;
    public final static int RESULT_PACKET_INDEX_COMMAND_STATUS = 2;
    public final static int RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES = 3;
}
