/*
 * Holds the message identifiers for connection handling as public string constants, each a fixed
 * code that callers pass or compare instead of writing message text inline. The codes share one
 * prefix and count upward from 7000 to 7023, while the internal error sits apart at 7099.
 */
package com.ibm.csm.common.msgs;

/**
 * Adds only constants to what it inherits. A new message needs its own unused code, because two
 * constants with the same value could not be told apart by anyone comparing codes.
 */
public class ConnectionMsgs extends RMMsg {
  public static final String CONNECTION_ADDED_SUCCESSFUL = "IWNR7000I";
  public static final String CONNECTION_ALREADY_EXISTS = "IWNR7001E";
  public static final String CONNECTION_REMOVED_SUCCESSFUL = "IWNR7002I";
  public static final String CONNECTION_DOES_NOT_EXIST = "IWNR7003E";
  public static final String CONNECTION_MUST_BE_DISCONNECTED_TO_UPDATE = "IWNR7004E";
  public static final String CONNECTION_UPDATE_SUCCESSFUL = "IWNR7005I";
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
  public static final String CONNECTION_ASSOCIATED_SESSION_NOT_MANAGED = "IWNR7017W";
  public static final String CONNECTION_ASSOCIATED_SESSION_REMOVE_WARNING = "IWNR7018W";
  public static final String CONNECTION_CMD_PROMPT_SUCCESSFUL = "IWNR7019I";
  public static final String CONNECTION_WRONG_MSG_TYPE_RECEIVED = "IWNR7020E";
  public static final String CONNECTION_COULD_NOT_ESTABLISH_CONNECTION_UNKNOWN_HOST = "IWNR7021E";
  public static final String CONNECTION_DUPLICATE_CONNECTION = "IWNR7022E";
  public static final String CONNECTION_SSL_EXCEPTION = "IWNR7023E";
  /**
   * Kept outside the 7000 to 7023 run, so new entries can continue the sequence at 7024 without
   * clashing with it.
   */
  public static final String CONNECTION_INTERNAL_ERROR = "IWNR7099E";
}
