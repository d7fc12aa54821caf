/*
 * Progress-status codes for actions on a session's role pairs, such as starting, stopping,
 * copying, swapping or checking them. Each is a constant in the IWNR6xxx range ending in I. The
 * codes run from 6000 to 6024 with no gaps, so the next code added takes 6025.
 */
package com.ibm.csm.common.msgs;

public final class StatusMsgs extends RMMsg
{
  //-----------------------------------------------------------------------
  //-----------------------------------------------------------------------
  // Informational Messages (6000-6999)
  //-----------------------------------------------------------------------
  //-----------------------------------------------------------------------
  public static final String STARTING_ROLEPAIR = "IWNR6000I";
  public static final String STOPPING_ROLEPAIR = "IWNR6001I";
  public static final String SUSPENDING_ROLEPAIR = "IWNR6002I";
  public static final String TERMINATING_ROLEPAIR = "IWNR6003I";
  public static final String RECOVERING_ROLEPAIR = "IWNR6004I";
  public static final String PAUSING_ROLEPAIR = "IWNR6005I";
  /**
   * Codes 6006 to 6010 and 6015 describe waits for a role pair to reach a condition, such as
   * joining, finishing its first pass or reaching a copy threshold.
   */
  public static final String WAITING_FOR_ROLEPAIR_TO_REACH_STATE = "IWNR6006I";
  public static final String WAITING_FOR_ROLEPAIR_JOINED = "IWNR6007I";
  public static final String WAITING_FOR_ROLEPAIR_FIRST_PASS_COMPLETE = "IWNR6008I";
  public static final String WAITING_FOR_ROLEPAIR_TO_BE_CONSISTENT = "IWNR6009I";
  public static final String WAITING_FOR_ROLEPAIR_TO_COMPLETE_FRR = "IWNR6010I";
  public static final String BACKGROUND_COPY_IS_RUNNING_FOR_ROLEPAIR = "IWNR6011I";
  public static final String FLASHING_ROLEPAIR = "IWNR6012I";
  public static final String COPY_PROGRESS_DEFINITION = "IWNR6013I";
  public static final String JOIN_PROGRESS_DEFINITION = "IWNR6014I";
  public static final String WAITING_FOR_ROLEPAIR_TO_REACH_COPY_THRESHOLD = "IWNR6015I";
  public static final String CONFIGURING_PATHS = "IWNR6016I";
  public static final String LOADING_HYPERSWAP = "IWNR6017I";
  public static final String PURGING_HYPERSWAP = "IWNR6018I";
  public static final String CHECKING_CONSISTENCY = "IWNR6019I";
  public static final String THAWING = "IWNR6020I";
  public static final String REMOVE_TA_INCONSISTENT = "IWNR6021I";
  public static final String HYPERSWAP = "IWNR6022I";
  public static final String FC_COMPLETE = "IWNR6023I";
  public static final String OPENSWAP_DISABLED = "IWNR6024I";
}
