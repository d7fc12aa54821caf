package com.ibm.ess.api.tools;

/**
 * The <code>ReturnCodeConstants</code> interface holds the
 * constants used by the client API code to indicate back
 * error information to the caller.
 * <p>
 * 
 * 
 */
public interface ReturnCodeConstants
{
  /**
   * The return code when an unexpected internal
   * error has occurred.
   */
  public static final int RETURN_CODE_INTERNAL_ERROR = -999;

  /**
   * The return code when a command is not supported yet by the ESS API.
   */
  public final static int RETURN_CODE_UNSUPPORTED_COMMAND = -555;

  /**
   * The return code when a JNI call failed to work properly.
   */
  public static final int RETURN_CODE_ERROR_INVOKING_JNI = -100;
  
  /**
   * The return value if the command was successful
   */
  public static final int RETURN_CODE_SUCCESSFUL = 0;

  /**
   * The return value if the command failed
   */
  public static final int RETURN_CODE_FAILED = 1;
  /**
   * The return value if the command failed on the server side CCW invocation.
   */
  public static final int RETURN_CODE_AGENT_COMMAND_INVOKE_ERROR = 8;

  /**
   * No more available tasks constant
   */
  public static final int RETURN_CODE_CS_NO_MORE_AVAILABLE_TASKS = 24;
  
  /**
   * Used to indicate that there was a problem building the current subsystem configuration
   * information.
   */
  public static final int RETURN_CODE_CONFIGURATION_BUILD_ERROR = 91;
  
  /**
   * Used to indicate that there was a problem calling the configuration
   * related APIs and performing the configuration building.
   */
  public static final int RETURN_CODE_CONFIGURATION_CALL_ERROR = 92;
   
  /**
   * Used to indicate that the ESS configuration information is still being
   * initialized with the ESS Server.
   */
  public static final int RETURN_CODE_ESS_CONFIG_INITIALIZING = 93;

  /**
   * Constant used to state not connected to server.
   */
  public static final int RETURN_CODE_NOT_CONNECTED_TO_SERVER = 100;
  
  /**
   * Constant used to state that the connection to the server was lost.
   */
  public static final int RETURN_CODE_LOST_CONNECTION_TO_SERVER = 101;

  /**
   * Constant used to state that the version information from the server was not valid.
   */
  public static final int RETURN_CODE_INVALID_SERVER_VERSION = 102;
 
  /**
   * Constant used to state there was a write error.
   */
  public static final int RETURN_CODE_COMMUNICATION_WRITE_ERROR = 120;

  /**
   * Constant used to state there was a read error.
   */
  public static final int RETURN_CODE_COMMUNICATION_READ_ERROR = 121;
  
  /**
   * Constant used to state there was a commit error.
   */
  public static final int RETURN_CODE_COMMUNICATION_COMMIT_ERROR = 122;

  /**
   * Constant used to state the command timed out on the client API.
   */
  public static final int RETURN_CODE_COMMAND_TIMEOUT = 130;

  /**
   * Constant used to state the command timed out on the server API.
   */
  public static final int RETURN_CODE_SERVER_COMMAND_TIMEOUT = 131;
  
  /**
   * Constant used to state the LSS failed over and the
   * agent is failing over to another LSS. 
   */
  public final static int RETURN_CODE_LSS_FAILOVER = 140;
  
  /**
   * Constant used to state the LSS failed over and the
   * server is failing over to another LSS. 
   */
  public final static int RETURN_CODE_LSS_INTERNAL_FAILOVER = 141;

  /**
   * Constant used to state the LSS number is invalid for the CCW.
   */
  public static final int RETURN_CODE_INVALID_LSS_NUMBER_FOR_CCW = 150;
  
  /**
   * Constant used to state the ESS Name is invalid for the CCW.
   */
  public static final int RETURN_CODE_INVALID_ESS_NAME = 151;

   /**
   * Constant used to state a parameter was null.
   */
  public static final int RETURN_CODE_INVALID_PARAMETER_NULL = 160;

   /**
   * Constant used to state a duplicate request was submitted for the lss
   */
  public static final int RETURN_CODE_DUPLICATE_REQUEST = 170;

  /**
   * Constant used to state that no heartbeat mappings exist currently.
   */
  public static final int RETURN_CODE_HEARTBEAT_NO_MAPPINGS_EXIST = 180;
  
  /**
   * Constant used to state that heartbeat processing is not supported.
   */
  public static final int RETURN_CODE_HEARTBEAT_NOT_SUPPORTED = 181;

  /**
   * Constant used to state that result information was not coming through.
   */
  public static final int RETURN_CODE_FAILURE_GETTING_RESULTS = 190;

  /**
   * Constant used to state that the CCW queue is full.
   */
  public static final int RETURN_CODE_CCW_QUEUE_FULL = 222;
  
  /**
   * Constant used to state that client is closed.
   */
  public static final int RETURN_CODE_CLIENT_CLOSED = 255;
  
  /**
   * The return value if the command failed with the system logic for the Z/OS AOM call.
   */
  public static final int RETURN_CODE_ZOS_AOM_ERROR = 512 * 1024;

  /**
   * The return value if the command failed with the system logic for the Z/OS UCB call.
   */
  public static final int RETURN_CODE_ZOS_UCB_ERROR = 999;
}
