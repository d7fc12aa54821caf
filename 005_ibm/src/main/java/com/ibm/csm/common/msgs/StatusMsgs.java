package com.ibm.csm.common.msgs;

public final class StatusMsgs extends RMMsg {

  // ///////////////////////////////////////////////////////////////////////////////////////
  // 6000-6200: StatusMsgs.java
  // ///////////////////////////////////////////////////////////////////////////////////////
  // Role Pair operations status meessages:
  // STARTING_ROLEPAIR = IWNR6000I "Starting role pair."
  public static final String STARTING_ROLEPAIR = "IWNR6000I";

  // STOPPING_ROLEPAIR = IWNR6001I "Stopping role pair."
  public static final String STOPPING_ROLEPAIR = "IWNR6001I";
  
  // SUSPENDING_ROLEPAIR = IWNR6002I "Suspending role pair."
  public static final String SUSPENDING_ROLEPAIR = "IWNR6002I";
  
  // TERMINATING_ROLEPAIR = IWNR6003I "Terminating role pair."
  public static final String TERMINATING_ROLEPAIR = "IWNR6003I";
  
  // RECOVERING_ROLEPAIR = IWNR6004I "Recovering role pair."
  public static final String RECOVERING_ROLEPAIR = "IWNR6004I";

  // PAUSING_ROLEPAIR = IWNR6005I "Pausing role pair."
  public static final String PAUSING_ROLEPAIR = "IWNR6005I";

  // Wait for state Messages
  // WAITING_FOR_ROLEPAIR_TO_REACH_STATE = IWNR6006I "Waiting for role pair to reach required state."
  public static final String WAITING_FOR_ROLEPAIR_TO_REACH_STATE = "IWNR6006I";
  
  // WAITING_FOR_ROLEPAIR_JOINED = IWNR6007I "Waiting for role pair components to join."
  public static final String WAITING_FOR_ROLEPAIR_JOINED = "IWNR6007I";
  
  // WAITING_FOR_ROLEPAIR_FIRST_PASS_COMPLETE = IWNR6008I "Waiting for role pair components to complete first pass."
  public static final String WAITING_FOR_ROLEPAIR_FIRST_PASS_COMPLETE = "IWNR6008I";

  // WAITING_FOR_ROLEPAIR_TO_BE_CONSISTENT = IWNR6009I "Waiting for role pair to be consistent."
  public static final String WAITING_FOR_ROLEPAIR_TO_BE_CONSISTENT = "IWNR6009I";

  // WAITING_FOR_ROLEPAIR_TO_COMPLETE_FRR = IWNR6010I "Waiting for FlashCopy Revertible snapshot to complete."
  public static final String WAITING_FOR_ROLEPAIR_TO_COMPLETE_FRR = "IWNR6010I";

  // BACKGROUND_COPY_IS_RUNNING_FOR_ROLEPAIR = IWNR6011I "Background copy is running for role pair."
  public static final String BACKGROUND_COPY_IS_RUNNING_FOR_ROLEPAIR = "IWNR6011I";
  
  // FLASHING_ROLEPAIR = IWNR6012I "Waiting for role pair to complete FlashCopy."
  public static final String FLASHING_ROLEPAIR = "IWNR6012I";
  
  // COPY_PROGRESS_DEFINITION = IWNR6013I "Resyncronization Progress"
  public static final String COPY_PROGRESS_DEFINITION = "IWNR6013I";

  // JOIN_PROGRESS_DEFINITION = IWNR6014I "Join Progress"
  public static final String JOIN_PROGRESS_DEFINITION = "IWNR6014I";

  // WAITING_FOR_ROLEPAIR_TO_REACH_COPY_THRESHOLD = IWNR6015I "Waiting for role pair to reach fully synchronized copy threshold."
  public static final String WAITING_FOR_ROLEPAIR_TO_REACH_COPY_THRESHOLD =
      "IWNR6015I";

  // CONFIGURING_PATHS = IWNR6016I "Configuring paths."
  public static final String CONFIGURING_PATHS = "IWNR6016I";

  // LOADING_HYPERSWAP = IWNR6017I "Loading HyperSwap configuration."
  public static final String LOADING_HYPERSWAP = "IWNR6017I";

  // PURGING_HYPERSWAP = IWNR6018I "Purging HyperSwap configuration."
  public static final String PURGING_HYPERSWAP = "IWNR6018I";

  // CHECKING_CONSISTENCY = IWNR6019I "Checking consistency."
  public static final String CHECKING_CONSISTENCY = "IWNR6019I";

  // THAWING = IWNR6020I "Thawing."
  public static final String THAWING = "IWNR6020I";
  
  // REMOVE_TA_INCONSISTENT = IWNR6021I "HyperSwap configuration is inconsistent across AIX systems.
  //                                     The TotalStorage Augmentation is being removed."
  public static final String REMOVE_TA_INCONSISTENT = "IWNR6021I";
  
  // HYPERSWAP = IWNR6022I "Waiting for role pair and all its PPRC relationships."
  public static final String HYPERSWAP = "IWNR6022I";

  // FC_COMPLETE = IWNR6023I "Waiting for FlashCopy/PPRC commands to complete."
  public static final String FC_COMPLETE = "IWNR6023I";
  
  // OPENSWAP_DISABLED = IWNR6024I "OpenSwap is disabled for a PPRC role pair. Therefore, no OpenSwap will occur."
  public static final String OPENSWAP_DISABLED = "IWNR6024I" ;
  
  //   UNPLANNED_OPENSWAP_OCCURRED = IWNR6025W "An unplanned OpenSwap occurred on the Master. Check your system logs to determine
  //                                            the cause and issue suspend and resume commands to re-establish PPRC to the H2 site."
    public static final String UNPLANNED_OPENSWAP_OCCURRED = "IWNR6025W" ;  
  
   // NO_RESTORE_CANDIDATES_AVAILABLE = "IWNR6026I  Recovery by restoring from a Tertiary site is not currently supported since there are no restore candidates available."   
    public static final String NO_RESTORE_CANDIDATES_AVAILABLE = "IWNR6026I";
    
    // MAKING_LOG_PACKAGE_IS_IN_PROGRESS = "IWNR6027I Generation of the log package is in progress. Copy will be written to the specified action profile specified location."  
    public static final String MAKING_LOG_PACKAGE_IS_IN_PROGRESS = "IWNR6027I";
    
    // RECOVER_MAY_RESULT_IN_A_FULL_COPY = "IWNR6028W Recover may result in a full copy to recreate the TOKEN17 FlashCopy" 
    public static final String RECOVER_MAY_RESULT_IN_A_FULL_COPY = "IWNR6028W";
        
    // SHARED_MASTER_PAUSE = IWNR6029W "The Master role pair is paused, so the H2 role pairs are also paused." 
    public static final String SHARED_MASTER_PAUSE = "IWNR6029W";
}
