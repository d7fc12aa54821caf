/*
 * Holds the message identifiers used for status and progress reporting on role pair and session
 * operations, derived consistency group events, the Stop Global Copy restore flow and migration to
 * ghost pairs. The class is final and declares only public static String constants, so callers
 * refer to the identifiers through the class name without creating an instance. Every identifier
 * has the IWNR prefix, a four-digit number and a trailing letter, and the numbers run from 6000 to
 * 6062 across all groups with no gap or repeat.
 */
package com.ibm.csm.common.msgs;

/**
 * Inherits from RMMsg and adds no methods or instance state, only the constants below, and being
 * final it cannot be subclassed to add more.
 */
public final class StatusMsgs extends RMMsg
{

	// Role Pair/Session Status Messages
	// ====================================
	public static final String STARTING_ROLEPAIR = "IWNR6000I";
	/**
	 * No two constants share a number, so each identifier string maps back to exactly one constant
	 * in this class.
	 */
	public static final String STOPPING_ROLEPAIR = "IWNR6001I";
	public static final String SUSPENDING_ROLEPAIR = "IWNR6002I";
	public static final String TERMINATING_ROLEPAIR = "IWNR6003I";
	public static final String RECOVERING_ROLEPAIR = "IWNR6004I";
	public static final String PAUSING_ROLEPAIR = "IWNR6005I";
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
	/**
	 * The trailing letter is not fixed: this one ends in W while its neighbours end in I, so code
	 * matching on identifiers has to compare the whole string, letter included.
	 */
	public static final String UNPLANNED_OPENSWAP_OCCURRED = "IWNR6025W";
	public static final String NO_RESTORE_CANDIDATES_AVAILABLE = "IWNR6026I";
	public static final String MAKING_LOG_PACKAGE_IS_IN_PROGRESS = "IWNR6027I";
	public static final String RECOVER_MAY_RESULT_IN_A_FULL_COPY = "IWNR6028W";
	public static final String SHARED_MASTER_PAUSE = "IWNR6029W";
	public static final String SITE4_SUSPENDED = "IWNR6030W";
	public static final String CGMODE_ON_FOR_GC_PAIRS = "IWNR6031W";
	public static final String CGMODE_OFF_FOR_MM_PAIRS = "IWNR6032W";
	public static final String PREPARING_BACKUP_ROLEPAIR = "IWNR6033I";
	public static final String HYPERSWAP_DISABLED = "IWNR6034W";
	
	// DERIVED CONSISTENCY GROUP messages
	public static final String DC_EVENT_RUNCMD = "IWNR6035W";
	public static final String DC_EVENT_SETOPTIONS = "IWNR6036W";
	public static final String DC_EVENT_COPYSETACTION = "IWNR6037W";
	public static final String DC_EVENT_SETCGNAME = "IWNR6038W";
	
	// STOP GLOBAL COPY
	public static final String RESTORE_SGC_VALIDATING_ASSOC_SESS_SUSPENDED = "IWNR6039I";
	public static final String RESTORE_SGC_FAILING_OVER_ASSOC_SESS = "IWNR6040I";
	public static final String RESTORE_SGC_RECOVERING_BACKUP = "IWNR6041I";
	public static final String RESTORE_SGC_PREPARING_FOR_RESTORE = "IWNR6042I";
	public static final String RESTORE_SGC_RESTORING_PROD = "IWNR6043I";
	public static final String RESTORE_SGC_CLEANUP = "IWNR6044I";
	public static final String RESTORE_SGC_FAILED_RESTORING_PROD = "IWNR6045E";
	public static final String RESTORE_SGC_SUSPENDED_WHILE_RESTORING_PROD = "IWNR6046E";
	public static final String ASSOCIATED_ROLES_DO_NOT_MATCH = "IWNR6047W";
	public static final String RESTORE_SGC_SESSION_ROLE_IS_BEING_RESTORED = "IWNR6048W";
	public static final String RESTORE_SGC_SESSION_ROLE_IS_BEING_PREPARED_FOR_RESTORE = "IWNR6049W";
	
	// Migration to Ghost pairs
	public static final String VALIDATING_VOLS_ARE_SECONDARIES = "IWNR6050I";
	public static final String SETUP_MGMT_OF_EXISTING_PAIRS_ON_SERVER = "IWNR6051I";
	public static final String BUILD_NEW_MIGRATION_SESSION = "IWNR6052I";
	public static final String SETUP_IR_ON_EXISTING_PAIRS = "IWNR6053I";
	public static final String SUSPENDING_EXISTING_RELATIONSHIPS = "IWNR6054I";
	public static final String WAITING_FOR_DATA_TO_DRAIN_TO_NEW_TGTS = "IWNR6055I";
	public static final String STOP_AND_FAILOVER_MIGRATION_PAIRS = "IWNR6056I";
	public static final String START_SRCS_TO_NEW_TGTS_WITH_IR = "IWNR6057I";
	public static final String CLEANUP_OLD_RELATIONSHIPS = "IWNR6058I";
	public static final String CLEANUP_SESSION_ASSOCIATIONS = "IWNR6059I";
	public static final String ESTABLISH_PATHS_SRC_NEWTGTS = "IWNR6060I";
	public static final String VALIDATING_VOLS_ARE_PRIMARIES = "IWNR6061I";
	public static final String SESSION_CONTAINS_SHARED_PAIRS = "IWNR6062W";
	

	
}
