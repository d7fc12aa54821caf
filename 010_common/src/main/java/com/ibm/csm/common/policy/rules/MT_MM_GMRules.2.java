package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.UserCommand;

import java.util.ArrayList;

public class MT_MM_GMRules extends CopyRules {

	public static final String	HYPERSWAP_H1_USERCMD			= UserCommand.SessionCommands.RC_HYPERSWAP_H1_USERCMD					.getCommandName();
	public static final String	HYPERSWAP_H2_USERCMD			= UserCommand.SessionCommands.RC_HYPERSWAP_H2_USERCMD					.getCommandName();

	public static final String	STARTMMH1H2_USERCMD				= UserCommand.SessionCommands.RC_STARTH1H2_USERCMD						.getCommandName();
	public static final String	STARTGCH1H2_USERCMD				= UserCommand.SessionCommands.RC_STARTGCH1H2_USERCMD					.getCommandName();
	public static final String	STARTMMH2H1_USERCMD				= UserCommand.SessionCommands.RC_STARTH2H1_USERCMD						.getCommandName();
	public static final String	STARTGCH2H1_USERCMD				= UserCommand.SessionCommands.RC_STARTGCH2H1_USERCMD					.getCommandName();
	public static final String	STARTGCH1H3_USERCMD				= UserCommand.SessionCommands.RC_STARTGCH1H3_USERCMD					.getCommandName();
	public static final String	STARTGCH2H3_USERCMD				= UserCommand.SessionCommands.RC_STARTGCH2H3_USERCMD					.getCommandName();
	public static final String	RESUMEGM_USERCMD				= UserCommand.SessionCommands.RC_RESUMEGM_USERCMD						.getCommandName();
	public static final String	STARTGMH1H3_USERCMD				= UserCommand.SessionCommands.RC_STARTGMH1H3_USERCMD					.getCommandName();

	// MTMM
	public static final String	STARTMT_H1H2H1H3_USERCMD		= UserCommand.SessionCommands.RC_STARTH1H2H1H3_USERCMD					.getCommandName();
	public static final String	STARTGCH1H2H1H3_USERCMD			= UserCommand.SessionCommands.RC_STARTGCH1H2H1H3_USERCMD				.getCommandName();
	public static final String	STARTGMH2H3_USERCMD				= UserCommand.SessionCommands.RC_STARTGMH2H3_USERCMD					.getCommandName();
	public static final String	STARTMT_H2H1H2H3_USERCMD		= UserCommand.SessionCommands.RC_STARTH2H1H2H3_USERCMD					.getCommandName();
	public static final String	STARTGCH2H1H2H3_USERCMD			= UserCommand.SessionCommands.RC_STARTGCH2H1H2H3_USERCMD				.getCommandName();
	public static final String	STARTGCH3H1H2_USERCMD			= UserCommand.SessionCommands.RC_STARTGCH3H1H2_USERCMD					.getCommandName();
	public static final String	STARTGCH3H2H1_USERCMD			= UserCommand.SessionCommands.RC_STARTGCH3H2H1_USERCMD					.getCommandName();
	public static final String	STARTMGM_H1H2H3_USERCMD			= UserCommand.SessionCommands.RC_STARTH1H2H3_USERCMD					.getCommandName();
	public static final String	STARTMGM_H2H1H3_USERCMD			= UserCommand.SessionCommands.RC_STARTH2H1H3_USERCMD					.getCommandName();
	public static final String	STARTGCH2H1H2H4_USERCMD			= UserCommand.SessionCommands.RC_STARTGCH2H1H2H4_USERCMD				.getCommandName();
	public static final String	STARTMT_H2H1H2H4_USERCMD		= UserCommand.SessionCommands.RC_STARTH2H1H2H4_USERCMD					.getCommandName();

	// MTMM/GM
	public static final String	SUSPEND_USERCMD					= UserCommand.SessionCommands.RC_SUSPEND_USERCMD						.getCommandName();
	public static final String	SUSPEND_WHEN_DRAINED_USERCMD	= UserCommand.SessionCommands.RC_SUSPEND_WHEN_DRAINED_USERCMD			.getCommandName();
	public static final String	SUSPENDH1H2_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH1H2_USERCMD					.getCommandName();
	public static final String	SUSPENDH1H3_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH1H3_USERCMD					.getCommandName();
	public static final String	SUSPENDH3H4_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH3H4_USERCMD					.getCommandName();
	public static final String	SUSPENDH2H1_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH2H1_USERCMD					.getCommandName();
	public static final String	SUSPENDH2H3_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH2H3_USERCMD					.getCommandName();
	public static final String	SUSPENDH3H1_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH3H1_USERCMD					.getCommandName();
	public static final String	SUSPENDH3H2_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH3H2_USERCMD					.getCommandName();
	public static final String	SUSPENDH4H3_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH4H3_USERCMD					.getCommandName();
	public static final String	SUSPENDH4H1_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH4H1_USERCMD					.getCommandName();
	public static final String	SUSPENDH1H4_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH1H4_USERCMD					.getCommandName();
	public static final String	SUSPENDH2H4_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH2H4_USERCMD					.getCommandName();
	public static final String	SUSPENDH4H2_USERCMD				= UserCommand.SessionCommands.RC_SUSPENDH4H2_USERCMD					.getCommandName();

	public static final String	SUSPEND4THSITE_USERCMD			= UserCommand.SessionCommands.RC_SUSPEND4THSITE_USERCMD					.getCommandName();

	public static final String	STOP_USERCMD					= UserCommand.SessionCommands.RC_STOP_USERCMD							.getCommandName();
	public static final String	STOPH1H2_USERCMD				= UserCommand.SessionCommands.RC_STOPH1H2_USERCMD						.getCommandName();
	public static final String	STOPH1H3_USERCMD				= UserCommand.SessionCommands.RC_STOPH1H3_USERCMD						.getCommandName();
	public static final String	STOPH1H4_USERCMD				= UserCommand.SessionCommands.RC_STOPH1H4_USERCMD						.getCommandName();
	public static final String	STOPH2H1_USERCMD				= UserCommand.SessionCommands.RC_STOPH2H1_USERCMD						.getCommandName();
	public static final String	STOPH2H3_USERCMD				= UserCommand.SessionCommands.RC_STOPH2H3_USERCMD						.getCommandName();
	public static final String	STOPH3H1_USERCMD				= UserCommand.SessionCommands.RC_STOPH3H1_USERCMD						.getCommandName();
	public static final String	STOPH3H2_USERCMD				= UserCommand.SessionCommands.RC_STOPH3H2_USERCMD						.getCommandName();
	public static final String	STOPH3H4_USERCMD				= UserCommand.SessionCommands.RC_STOPH3H4_USERCMD						.getCommandName();
	public static final String	STOPH4H3_USERCMD				= UserCommand.SessionCommands.RC_STOPH4H3_USERCMD						.getCommandName();
	public static final String	STOPH4H1_USERCMD				= UserCommand.SessionCommands.RC_STOPH4H1_USERCMD						.getCommandName();
	public static final String	STOPH2H4_USERCMD				= UserCommand.SessionCommands.RC_STOPH2H4_USERCMD						.getCommandName();
	public static final String	STOPH4H2_USERCMD				= UserCommand.SessionCommands.RC_STOPH4H2_USERCMD						.getCommandName();

	public static final String	TERMINATE_USERCMD				= UserCommand.SessionCommands.RC_TERMINATE_USERCMD						.getCommandName();
	public static final String	TERMINATEH1H2_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH1H2_USERCMD					.getCommandName();
	public static final String	TERMINATEH1H4_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH1H4_USERCMD					.getCommandName();
	public static final String	TERMINATEH2H1_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH2H1_USERCMD					.getCommandName();
	public static final String	TERMINATEH1H3_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH1H3_USERCMD					.getCommandName();
	public static final String	TERMINATEH2H3_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH2H3_USERCMD					.getCommandName();
	public static final String	TERMINATEH3H4_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH3H4_USERCMD					.getCommandName();
	public static final String	TERMINATEH3H1_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH3H1_USERCMD					.getCommandName();
	public static final String	TERMINATEH3H2_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH3H2_USERCMD					.getCommandName();
	public static final String	TERMINATEH4H3_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH4H3_USERCMD					.getCommandName();
	public static final String	TERMINATEH4H1_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH4H1_USERCMD					.getCommandName();
	public static final String	TERMINATEH2H4_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH2H4_USERCMD					.getCommandName();
	public static final String	TERMINATEH4H2_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH4H2_USERCMD					.getCommandName();

	public static final String	FLASH_USERCMD					= UserCommand.SessionCommands.RC_PRACTICE_FLASH_USERCMD					.getCommandName();

	public static final String	RECOVER_USERCMD					= UserCommand.SessionCommands.RC_RECOVER_USERCMD						.getCommandName();
	public static final String	RECOVERH1_USERCMD				= UserCommand.SessionCommands.RC_RECOVERH1_USERCMD						.getCommandName();
	public static final String	RECOVERH2_USERCMD				= UserCommand.SessionCommands.RC_RECOVERH2_USERCMD						.getCommandName();
	public static final String	RECOVERH3_USERCMD				= UserCommand.SessionCommands.RC_RECOVERH3_USERCMD						.getCommandName();
	public static final String	RECOVERH4_USERCMD				= UserCommand.SessionCommands.RC_RECOVERH4_USERCMD						.getCommandName();

	public static final String	FAILOVER_USERCMD				= UserCommand.SessionCommands.RC_FAILOVER_USERCMD						.getCommandName();
	public static final String	FAILOVERH1_USERCMD				= UserCommand.SessionCommands.RC_FAILOVERH1_USERCMD						.getCommandName();
	public static final String	FAILOVERH2_USERCMD				= UserCommand.SessionCommands.RC_FAILOVERH2_USERCMD						.getCommandName();
	public static final String	FAILOVERH3_USERCMD				= UserCommand.SessionCommands.RC_FAILOVERH3_USERCMD						.getCommandName();
	public static final String	FAILOVERH4_USERCMD				= UserCommand.SessionCommands.RC_FAILOVERH4_USERCMD						.getCommandName();

	public static final String	UNFREEZE_USERCMD				= UserCommand.SessionCommands.RC_UNFREEZE_USERCMD						.getCommandName();

	public static final String	ENABLE_COPY_FROM_SITE_1_USERCMD	= UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_1_USERCMD		.getCommandName(); // "Make Site 1 the production site"
	public static final String	ENABLE_COPY_FROM_SITE_2_USERCMD	= UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_2_USERCMD		.getCommandName(); // "Make Site 2 the production site"
	public static final String	ENABLE_COPY_FROM_SITE_3_USERCMD	= UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_3_USERCMD		.getCommandName(); // "Make Site 3 the production site"
	public static final String	ENABLE_COPY_FROM_SITE_4_USERCMD	= UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_4_USERCMD		.getCommandName(); // "Make Site 4 the production site"

	public static final String	CONFIRM_PRODUCTION_AT_SITE_1_USERCMD	= UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_1_USERCMD		.getCommandName(); // "Confirm Site 1 is production"
	public static final String	CONFIRM_PRODUCTION_AT_SITE_2_USERCMD	= UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_2_USERCMD		.getCommandName(); // "Confirm Site 2 is production"
	public static final String	CONFIRM_PRODUCTION_AT_SITE_3_USERCMD	= UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_3_USERCMD		.getCommandName(); // "Confirm Site 3 is production"
	public static final String	CONFIRM_PRODUCTION_AT_SITE_4_USERCMD	= UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_4_USERCMD		.getCommandName(); // "Confirm Site 4 is production"

	public static final String	REENABLE_ORIGINAL_DIRECTION_USERCMD				= UserCommand.SessionCommands.RC_REENABLE_ORIG_DIR_USERCMD			.getCommandName(); // "Re-enable original direction"
	/* Optional Clear Mode steps */
	public static final String	OPTIONAL_CLEAR_MODE_STEP		= "Optional Clear Mode Step";
	public static final String	FREE_JOURNAL_SPACE_USERCMD		= UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_USERCMD			.getCommandName();

	public static final String FREE_JOURNAL_SPACE_H1J1_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_H1J1_USERCMD.getCommandName();
	public static final String FREE_JOURNAL_SPACE_H2J2_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_H2J2_USERCMD.getCommandName();
	public static final String FREE_JOURNAL_SPACE_H3J3_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_H3J3_USERCMD.getCommandName();
	public static final String FREE_JOURNAL_SPACE_H4J4_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_H4J4_USERCMD.getCommandName();
	public static final String	TERMINATEH3I3_USERCMD			= UserCommand.SessionCommands.RC_TERMINATEH3I3_USERCMD					.getCommandName();

	public static final String INITIATE_BGCOPY_USERCMD = UserCommand.SessionCommands.RC_INITIATE_BACKGROUND_COPY_USERCMD.getCommandName();

	public static final String ALLOW_PRACTICE_FLASH_USERCMD = UserCommand.SessionCommands.RC_ALLOW_PRACTICE_FLASH_USERCMD.getCommandName();

	public static final ArrayList<String> baseValidCmdsList = new ArrayList<String>(){private static final long serialVersionUID = 1L; {
		// Start
		add(STARTMMH2H1_USERCMD);
		add(STARTGCH2H1_USERCMD);
		add(STARTMMH1H2_USERCMD);
		add(STARTGCH1H2_USERCMD);

		// MTMM start
		add(STARTGMH1H3_USERCMD);
		add(STARTGCH1H3_USERCMD);
		add(STARTGMH2H3_USERCMD);
		add(STARTGCH2H3_USERCMD);
		add(STARTMT_H1H2H1H3_USERCMD);
		add(STARTGCH1H2H1H3_USERCMD);
		add(STARTMT_H2H1H2H3_USERCMD);
		add(STARTGCH2H1H2H3_USERCMD);
		add(STARTMGM_H1H2H3_USERCMD);
		add(STARTMGM_H2H1H3_USERCMD);
		add(RESUMEGM_USERCMD);

		// Suspend
		add(SUSPEND_USERCMD);
		add(SUSPENDH1H2_USERCMD);
		add(SUSPENDH1H3_USERCMD);
		add(SUSPENDH2H1_USERCMD);
		add(SUSPENDH2H3_USERCMD);

		// Stop
		add(STOP_USERCMD);
		add(STOPH1H2_USERCMD);
		add(STOPH1H3_USERCMD);

		add(STOPH2H1_USERCMD);
		add(STOPH2H3_USERCMD);

		// Failover and recover
		add(FAILOVERH1_USERCMD);
		add(FAILOVERH2_USERCMD);
		add(FAILOVERH3_USERCMD);
		
		add(RECOVERH1_USERCMD);
		add(RECOVERH2_USERCMD);
		add(RECOVERH3_USERCMD);

		// Terminate
		add(TERMINATE_USERCMD);
		add(TERMINATEH1H2_USERCMD);
		add(TERMINATEH1H3_USERCMD);
		add(TERMINATEH2H3_USERCMD);
		add(TERMINATEH2H1_USERCMD);

		// Unfreeze and production site handling
		add(UNFREEZE_USERCMD);
		add(ENABLE_COPY_FROM_SITE_1_USERCMD);
		add(ENABLE_COPY_FROM_SITE_2_USERCMD);
		add(ENABLE_COPY_FROM_SITE_3_USERCMD);
		add(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD);
		add(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		add(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		add(REENABLE_ORIGINAL_DIRECTION_USERCMD);
		
		add(FREE_JOURNAL_SPACE_USERCMD);

		// Hyperswap 
		add(HYPERSWAP_H1_USERCMD);
		add(HYPERSWAP_H2_USERCMD);
	}};

	public static final ArrayList<String> MT_MM_GM_CSRCvalidCmdsList = new ArrayList<String>(){private static final long serialVersionUID = 1L; {
		addAll(baseValidCmdsList); // Start with base list	
		add(STARTGCH3H1H2_USERCMD);
		add(STARTGCH3H2H1_USERCMD);
		add(SUSPEND_WHEN_DRAINED_USERCMD);
	}};

	public static final String[] CSRCvalidCmds = MT_MM_GM_CSRCvalidCmdsList.toArray(new String[MT_MM_GM_CSRCvalidCmdsList.size()]);


	public static final SessionSiteRoleMap sessionSites[] = {
	        new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
	        new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
	        new SessionSiteRoleMap("Site 3", new String[] { "H3", "J3" }),
	};

	public static final String[] roles = {
			"H1",
			"H2",
			"H3",
			"J3",
	};

	public static final String[] hwSupported = { "DS8000" };

	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";

	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String TERMINATEMASTER_HWCMD = "terminateMaster";
	public static final String THAW_HWCMD = "thaw";

	public static final String RECOVER_HWCMD = "failover";
	public static final String RECOVERGM_HWCMD = "recover";
	
	public static final String CHECK_CONSISTENCY = "checkConsistency";

	public static final String ADMIN_PATHS = "administerPath";

	public static final String FLASH_HWCMD = "flash";
	public static final String ASSIMILATE_HWCMD = "assimilatePairs";

	public static final String PAUSE_HWCMD = "pause";

	public static final String QUICK_SUSPEND = "freezeAndThaw";

	public static final String RESUMEGM_HWCMD = "resumegm";


	// Parts for StartProcedures
	private static final String START_OPH1 = "START_OP";

	private static final String START_OPH1_4SITECIR = "START_OPH1_4SITECIR";

	private static final String START_OPH3 = "START_OPH3";
	protected static final String START_OPH3_4SITECIR = "START_OPH3_4SITECIR";

	private static final String START_OPH4 = "START_OPH4";
	protected static final String START_OPH4_4SITECIR = "START_OPH4_4SITECIR";

	private static final String START_OPH2_4SITECIR = "START_OPH2_4SITECIR";

	private static final String START_OPH2 = "START_OPH2";


	private static final String START_H1H2_OPH1 = "START_H1H2_OPH1";
	private static final String START_H2H1_OPH2 = "START_H2H1_OPH2";
	private static final String START_H3H1_OPH3 = "START_H3H1_OPH3";
	private static final String START_H3H2_OPH3 = "START_H3H2_OPH3";
	private static final String START_H3H4_OPH3 = "START_H3H4_OPH3";
	private static final String START_H4H3_OPH4 = "START_H4H3_OPH4";

	private static final String START_H1H2_SUS_OPH1 = "START_H1H2_SUS_OPH1";// Start procedure for Start H1-H2 and wait for pairs suspended
	private static final String START_H1H3_SUS_OPH1 = "START_H1H3_SUS_OPH1";// Start procedure for Start H1-H3 and wait for pairs suspended
	private static final String START_H2H1_SUS_OPH2 = "START_H2H1_SUS_OPH2";// Start procedure for Start H2-H1 and wait for pairs suspended
	private static final String START_H2H3_SUS_OPH2 = "START_H2H3_SUS_OPH2";// Start procedure for Start H2-H3 and wait for pairs suspended
	private static final String START_H3H1_SUS_OPH3 = "START_H3H1_SUS_OPH3";// Start procedure for Start H3-H1 and wait for pairs suspended

	private static final String START_H3H2_SUS_OPH3 = "START_H3H2_SUS_OPH3";// Start procedure for Start H3-H2 and wait for pairs suspended

	private static final String START_H3H4_SUS_OPH3 = "START_H3H4_SUS_OPH3";// Start procedure for Start H3-H4 and wait for pairs suspended
	private static final String START_H4H3_SUS_OPH4 = "START_H4H3_SUS_OPH4";// Start procedure for Start H4-H3 and wait for pairs suspended

	// Four site
	private static final String START_H1H2_SUS_OPH1_4SITECIR = "START_H1H2_SUS_OPH1_4SITECIR";// Start procedure for Start H1-H2 and wait for pairs suspended
	private static final String START_H2H1_SUS_OPH2_4SITECIR = "START_H2H1_SUS_OPH2_4SITECIR";// Start procedure for Start H2-H1 and wait for pairs suspended


}
