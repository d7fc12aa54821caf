package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.UserCommand;

// Copy rules for Global Mirror Failover/Failback sessions.
public class GMRules extends CopyRules {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	
	public static final String NAME = "Global Mirror Failover/Failback";
	public static final String SHORT_NAME = "GM";
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;

	/**
	 * Sequence names are two role names joined by "-", for example "H1-H2".
	 */
	public static final String SEQUENCEH1H2 = "H1-H2";
	public static final String SEQUENCEH2J2 = "H2-J2";
	public static final String SEQUENCEH1J2 = "H1-J2";
	public static final String SEQUENCEH1J1 = "H1-J1";
	public static final String SEQUENCEH2J1 = "H2-J1";
	public static final String SEQUENCEH2H3 = "H2-H3";
	public static final String SEQUENCEH1H3 = "H1-H3";
	
	/**
	 * Host-role strings join their parts with "*". The _CASC_SETUP names below reuse the same
	 * strings as prefixes.
	 */
	public static final String HOST_2_B = "H2*B";
	public static final String HOST_1_B = "H1*B";
	public static final String HOST_1_GC = "H1*GC";
	public static final String HOST_2_GC = "H2*GC";
	public static final String HOST_2_GC_B = "H2*GC*B";
	
	public static final String CASC_SETUP = "_CASC_SETUP";
	public static final String HOST_1_CASC_SETUP = "H1" + CASC_SETUP;
	/**
	 * Built by appending CASC_SETUP to a host-role string, for example "H1*B" + "_CASC_SETUP"
	 * gives "H1*B_CASC_SETUP". The prefix is a separate literal, so it must be kept equal to
	 * HOST_1_B if either changes. The same applies to HOST_1_GC, HOST_2_B and HOST_2_GC in the
	 * lines below.
	 */
	public static final String HOST_1_B_CASC_SETUP = "H1*B" + CASC_SETUP;
	public static final String HOST_1_GC_CASC_SETUP = "H1*GC" + CASC_SETUP;
	public static final String HOST_2_CASC_SETUP = "H2" + CASC_SETUP;
	public static final String HOST_2_B_CASC_SETUP = "H2*B" + CASC_SETUP;
	public static final String HOST_2_GC_CASC_SETUP = "H2*GC" + CASC_SETUP;

	public static final String APPEND_CASC_SETUP_MODE = "APPEND_CASC_SETUP_MODE";
	public static final String REMOVE_CASC_SETUP_MODE = "REMOVE_CASC_SETUP_MODE";
	/**
	 * These names are read from UserCommand.SessionCommands when the class initializes, so their
	 * text follows that enum, not anything written here.
	 */
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H3_USERCMD.getCommandName();
	public static final String STARTGCH1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H3_USERCMD.getCommandName();
	public static final String RESUMEGM_USERCMD = UserCommand.SessionCommands.RC_RESUMEGM_USERCMD.getCommandName();
	public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
	public static final String STOP_WHEN_DRAINED_USERCMD = UserCommand.SessionCommands.RC_STOP_WHEN_DRAINED_USERCMD.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String SUSPENDH2H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H3_USERCMD.getCommandName();
	public static final String SUSPENDH1H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H3_USERCMD.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
	// GoConsistent command
	public static final String GO_CONSISTENT_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
		
	// enable commands
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	// re-enable commands
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
	// set production to commands
    public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_1_USERCMD.getCommandName();
    /**
     * Both ENABLE_COPY_FROM_SITE constants take their text from the set-production-to-site
     * commands, not from an enable-copy command.
     */
    public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_2_USERCMD.getCommandName();
    public static final String FREE_JOURNAL_SPACE_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_USERCMD.getCommandName();
    public static final String FAILOVERH3_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH3_USERCMD.getCommandName();
	
	/**
	 * Only commands listed here are in this set. GO_CONSISTENT_USERCMD has no entry of its own
	 * because it takes the same command name as SUSPEND_USERCMD, so the two cannot be told apart
	 * by name.
	 */
	public static final String[] CSRCvalidCmds = {STARTH1H2_USERCMD,  STARTGCH1H2_USERCMD, STARTH2H1_USERCMD,  STARTGCH2H1_USERCMD, STARTGCH2H3_USERCMD, 
	          								      STARTGCH1H3_USERCMD, RESUMEGM_USERCMD, SUSPEND_USERCMD, SUSPENDH2H3_USERCMD, SUSPENDH1H3_USERCMD, 
	          								      FAILOVERH3_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD, 
	          	    	   							  ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD, STOP_USERCMD, 
	          	    	   							  STOP_WHEN_DRAINED_USERCMD, ENABLE_COPY_FROM_SITE_1_USERCMD, ENABLE_COPY_FROM_SITE_2_USERCMD, FREE_JOURNAL_SPACE_USERCMD};
    /**
     * Site 1 holds role H1 and Site 2 holds H2 and J2. A role added to a site here must also be
     * added to roles below, which currently lists exactly these three.
     */
    public static final SessionSiteRoleMap[] sessionSites = {new SessionSiteRoleMap("Site 1", new String[]{"H1"}), 
    	                                                     new SessionSiteRoleMap("Site 2", new String[]{"H2", "J2"})};
    /**
     * Keep this in step with the roles named in sessionSites.
     */
    public static final String[] roles = {"H1", "H2", "J2"};
    public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};
    
    //////////////////   low-level commands and operations
    public static final String START_HWCMD = "start";
	public static final String PAUSE_HWCMD = "pause";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "recover";
	public static final String STOP_HWCMD = "stop";
	private static final String FLASH_HWCMD = "flash";
	private static final String FAILOVER_HWCMD = "failover";
	private static final String FREEZE_HWCMD = "freeze";
	private static final String THAW_HWCMD = "thaw";
	public static final String ADMIN_PATHS = "administerPath";
	public static final String TERMINATEMASTER_HWCMD = "terminateMaster";
	public static final String RESUMEGM_HWCMD = "resumegm";
    
	//////////////////   operations and operation groups
	//forward or PPRC
	public static final String START_OPH1 = "START_OPH1";
	public static final String STARTGC_OPH1 = "STARTGC_OPH1";
	public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
	public static final String START_PHASE2_OPH2 = "START_PHASE2_OPH2";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STARTGC_H2H3_OPH1 = "STARTGC_H2H3_OPH1";
	public static final String STARTGC_H1H3_OPH2 = "STARTGC_H1H3_OPH2";    	
	public static final String STARTGC_H2H3_INIT_PHASE1_OPH1 = "STARTGC_H2H3_INIT_PHASE1_OPH1";
	public static final String STARTGC_H1H3_INIT_PHASE1_OPH2 = "STARTGC_H1H3_INIT_PHASE1_OPH2";
	public static final String STARTGC_H2H3_INIT_PHASE2_OPH1 = "STARTGC_H2H3_INIT_PHASE2_OPH1";
	public static final String STARTGC_H1H3_INIT_PHASE2_OPH2 = "STARTGC_H1H3_INIT_PHASE2_OPH2";
	public static final String RESUMEGM_H1_OP = "RESUMEGM_H1_OP";
	public static final String RESUMEGM_H2_OP = "RESUMEGM_H2_OP";
	public static final String FREEZE_RELEASE_IO_OP = "FREEZE_RELEASE_IO_OP";
	
	//stop
	public final static String STOP_OPH1 = "STOP_OPH1";
	public final static String STOPGC_OPH1 = "STOPGC_OPH1";
	public final static String STOP_OPH2 = "STOP_OPH2";
	public final static String STOPGC_OPH2 = "STOPGC_OPH2";
	public final static String STOP_WHEN_DRAINED_OP = "STOP_WHEN_DRAINED_OP";
	
	//pause
	public static final String PAUSE_OP = "PAUSE_OP";
	public final static String PAUSE_H2_OP = "PAUSE_H2_OP";
	public final static String PAUSE_OP_B = "PAUSE_OP_B";
	
	//terminate
	public final static String TERMINATE_OP = "TERMINATE";
	public final static String TERMINATE_SUB_OP = "TERMINATE_SUB_OP";
	
	//recover
	public final static String RECOVER_OP = "RECOVER";
	public final static String RECOVER_GC_OP = "RECOVER_GC_OP";
	/**
	 * This value contains a space ("RECOVER H2") where most operation names here use underscores,
	 * so it must be matched exactly as written.
	 */
	public final static String RECOVER_OP_H2 = "RECOVER H2";
	public final static String RECOVER_GC_OP_H2 = "RECOVER_GC_OP_H2";
	
	//consistent
	public final static String GO_CONSISTENT_OP = "GO CONSISTENT";
	public final static String GO_CONSISTENT_H1H2_OP = "GO_CONSISTENT_H1H2_OP";
	public final static String SUSPEND_GC_H1_OP = "SUSPEND_GC_H1_OP";
	public final static String SUSPEND_GC_H2_OP = "SUSPEND_GC_H2_OP";
	
	//Change
	public final static String PROD_CHANGE_H2_OP = "PROD_CHANGE_H2_OP";
	
	//suspended state
	public final static String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";
	public final static String SUS_SESSION_STATE_H2OP = "SUS_SESSION_STATE_H2OP";
	
	//enable
	public final static String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	public final static String ENABLE_TO_SITE_1_GC_OP = "ENABLE_TO_SITE_1_GC_OP";
	public final static String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	
	//reenable
	public final static String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public final static String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
	public final static String REENABLE_TO_SITE_2_GC_OP = "REENABLE_TO_SITE_2_GC_OP";

	//flash
	public final static String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";
	public final static String FLASH_SITE1_AFTER_RECOVER = "FLASH_SITE1_AFTER_RECOVER";
	
	//Move
	public final static String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public final static String MOVE_BACK_TO_GC_SUS_H1_OP = "MOVE_BACK_TO_GC_SUS_H1_OP";
	public final static String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	public final static String MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP = "MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP";
	
	//All Prepared and All H1
	public final static String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";
	public final static String ALL_H2J1_PREPARED_H2_OP = "ALL_H2J1_PREPARED_H2_OP";
	
	//All Target Available
	public final static String ALL_H1H2_TARGET_AVAILABLE_OP = "ALL_H1H2_TARGET_AVAILABLE_OP";
	public final static String ALL_H1H2_TARGET_AVAILABLE_H2OP = "ALL_H1H2_TARGET_AVAILABLE_H2OP";

	//Host
	public final static String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
	public final static String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
	
	/**
	 * The value is "START_TWO_SITE_OPH2", not the constant's name. Anything matching operations by
	 * string must use this value, and renaming the constant leaves the value unchanged.
	 */
	public final static String START_PHASE1_OPH2 = "START_TWO_SITE_OPH2";
}
