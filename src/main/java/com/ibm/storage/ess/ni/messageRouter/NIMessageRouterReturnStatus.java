/*
 * Holds the integer result code of one message router operation. Negative constants are failure
 * codes and positive ones are non-error outcomes. Callers build a status from one of these
 * constants and read it back through getStatus or isSuccessful. validateStatus logs any code
 * outside the valid range and replaces it with MR_ERROR.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Stores the status of a message router operation.
 */
public class NIMessageRouterReturnStatus
{
  /**
   * Failure codes run from -1 to -24, but they are not declared in numeric order:
   * MR_NODE_UNASSIGNED (-24) is declared before MR_FENCED (-22) and MR_TIMEOUT (-23).
   */
  public static final int MR_MESSAGE_FAILED = -1;
  public static final int MR_MESSAGE_FAILED_TCP = -2;
  public static final int MR_UNKNOWN_DESTINATION = -3;
  public static final int MR_NO_MESSAGE_TO_SEND = -4;
  public static final int MR_INVALID_DESTINATION = -5;
  public static final int MR_ESS_SERVER_UNAVAILABLE = -6;
  public static final int MR_INVALID_NUMBER_OF_OUTBOUND_MESSAGES = -7;
  public static final int MR_NONSERIALIZABLE_MESSAGE = -8;
  public static final int MR_IO_ERROR = -9;
  public static final int MR_CLOSE_ERROR = -10;
  public static final int MR_NO_LOCAL_PORT_ERROR = -11;
  public static final int MR_ESS_SERVER_OFFLINE = -12;
  public static final int MR_SSL_EXCEPTION = -13;
  public static final int MR_BROKEN_PIPE = -14;
  public static final int MR_UNABLE_TO_CREATE_OUTPUT_STREAM = -15;
  public static final int MR_CONNECTION_REFUSED = -16;
  public static final int MR_THREAD_INTERRUPTED = -17;
  public static final int MR_ESS_SERVER_TIMEOUT = -18;
  public static final int MR_UNABLE_TO_UPDATE_REMOTE_NODE = -19;
  public static final int MR_ERROR = -20;
  public static final int MR_SECURITY_TABLE_LOCKED = -21;
  public static final int MR_NODE_UNASSIGNED = -24;
  public static final int MR_FENCED = -22;
  public static final int MR_TIMEOUT = -23;

  /**
   * Positive values are non-error outcomes, and only MR_SUCCESS makes isSuccessful true.
   */
  public static final int MR_MESSAGE_SENT = 1;
  public static final int MR_MESSAGE_RECEIVED = 2;
  public static final int MR_SUCCESS = 9;

  private static final Logger logger =
    NILoggerFactory.getLogger(NIMessageRouterReturnStatus.class);

  /**
   * Package-private and not final, so code in the same package can change it after construction.
   */
  int status;

  public NIMessageRouterReturnStatus(int status)
  {
    // Any int is stored as given, with no range check.
    this.status = status;
  }

  public int getStatus()
  {
    return status;
  }

  private void validateStatus()
  {
    // Valid codes lie from MR_NODE_UNASSIGNED (-24) to MR_SUCCESS (9).
    if (status < MR_NODE_UNASSIGNED || status > MR_SUCCESS)
    {
      logger.error("Invalid status " + status);
      // An out-of-range code is logged and overwritten rather than thrown, so for example -30
      // becomes MR_ERROR (-20).
      status = MR_ERROR;
    }
  }

  /**
   * Only MR_SUCCESS counts as success; MR_MESSAGE_SENT and MR_MESSAGE_RECEIVED return false.
   */
  public boolean isSuccessful()
  {
    if (status == MR_SUCCESS)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
