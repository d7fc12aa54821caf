/*
 * Builds the whole policy for a two-role synchronous copy session on one H1-H2 sequence, all
 * inside the constructor. It sets up the options, the sequence and its per-mode start options, one
 * table of states per production mode, and the named operations. Each State lists the user
 * commands it accepts and the events it reacts to; each entry either names an operation stored in
 * operations or changes state directly. Operations are ordered steps that set sequence direction,
 * production mode and hardware state, and their transition keys pick the next state. States name
 * operations only through the logical-name constants, which are also the keys the operations are
 * stored under.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.OpenSwapOptions;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.ThawOperation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * <p>
 * Copy rules for Metro Mirror Failover/Failback sessions with the H1 and H2 roles
 * on a single H1-H2 sequence.
 * </p>
 */
public final class MMRules extends CopyRules
{
	private static final long serialVersionUID = 17168131981100631L;

	/**
	 * Full name passed to the superclass constructor; SHORT_NAME is passed there twice and also
	 * labels the sequence and its default start option.
	 */
	public static final String NAME = "Metro Mirror Failover/Failback";
	
	public static final String SHORT_NAME = "MM";

	/**
	 * Copied by the constructor into the inherited requiredFeatureLicense field, while
	 * LICENSE_VERSION goes into requiredFeatureVersion.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	
	private static final int LICENSE_VERSION = 3;

	/** 
	 * The mode for the H1-H2 sequence when in Host 1 production role and HSCMDAVAIL status
	 **/
	public static final String HOST_1_HSCMDAVAIL = "H1*[hscmdavail]";
	/**
	 * Mode text for Host 1 production tagged [hscapable]; ADDCOPYSET_H1_HSCAPABLE_OP sets this
	 * same text as a literal, so changing only the constant would make the two differ.
	 */
	public static final String HOST_1_HSCAPABLE = "H1*[hscapable]";
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 1 production role and HSCAPABLE status but in disconnected mode.
	 **/
	public static final String HOST_1_HSCAPABLE_DISC = "H1*[hscapable][disconnected]";
	/**
	 * Disconnected form of HOST_1_HSCMDAVAIL; IOS_DISCONNECT_H1_HSCMDAVAIL_OP enters it and
	 * IOS_RECONNECT_H1_HSCMDAVAIL_OP returns to the connected form.
	 */
	public static final String HOST_1_HSCMDAVAIL_DISC = "H1*[hscmdavail][disconnected]";
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 1 production role but in backward state.
	 **/
	public static final String HOST_1_MODE_B = "H1*B";
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 2 production role and HSCMDAVAIL status
	 **/
	public static final String HOST_2_HSCMDAVAIL = "H2*[hscmdavail]";
	/**
	 * Mode text for Host 2 production tagged [hscapable]; ADDCOPYSET_H2_HSCAPABLE_OP writes the
	 * same text as a literal, and the H2 hscapable IOS operations move between this mode and
	 * HOST_2_HSCAPABLE_DISC.
	 */
	public static final String HOST_2_HSCAPABLE = "H2*[hscapable]";
	
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 2 production role and HSCAPABLE status but in disconnected mode.
	 **/
	public static final String HOST_2_HSCAPABLE_DISC = "H2*[hscapable][disconnected]";
	/**
	 * Disconnected form of HOST_2_HSCMDAVAIL, entered and left by the H2 hscmdavail IOS disconnect
	 * and reconnect operations.
	 */
	public static final String HOST_2_HSCMDAVAIL_DISC = "H2*[hscmdavail][disconnected]";
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 2 production role but in backward state.
	 **/
	public static final String HOST_2_MODE_B = "H2*B";
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 1 production role but in Global Copy mode.
	 **/
	public static final String HOST_1_MODE_GC = "H1*GC";
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 2 production role but in Global Copy mode.
	 **/
	public static final String HOST_2_MODE_GC = "H2*GC";
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 1 production role and Global Copy mode but in backward direction.
	 **/
	public static final String HOST_1_MODE_GC_B = "H1*GC*B";
	
	/** 
	 * The mode for the H1-H2 sequence when in Host 2 production role and Global Copy mode but in backward direction.
	 **/
	public static final String HOST_2_MODE_GC_B = "H2*GC*B";
	
	/** 
	 * The mode for the H1-H2 sequence on Host 2 after a Hyperswap.
	 **/
	public static final String HOST_2_MODE_POST_HS = "H2*[postHS]";
	
	/** 
	 * The mode for the H1-H2 sequence on Host 1 after a Hyperswap.
	 **/
	public static final String HOST_1_MODE_POST_HS = "H1*[postHS]";
	
	/** 
	 * The logical name of the H1-H2 sequence for MM
	 **/
	public static final String SEQUENCEH1H2 = "H1-H2";

	/** 
	 * The logical name of the "Start H1->H2" command
	 **/
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	
	/** 
	 * The logical name of the "StartGC H1->H2" command
	 **/
	public static final String STARTGCH1H2_USERCMD = "StartGC H1->H2";
		
	/** 
	 * The logical name of the "Start H2->H1" command
	 **/
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	
	/** 
	 * The logical name of the "StartGC H2->H1" command
	 **/
	public static final String STARTGCH2H1_USERCMD = "StartGC H2->H1";
	
	/** 
	 * The logical name of the "Suspend" command
	 **/
	public static final String SUSPEND_USERCMD = "Suspend";
	
	/** 
	 * The logical name of the "Stop" command
	 **/
	public static final String STOP_USERCMD = "Stop";
	
	/** 
	 * The logical name of the "Terminate" command
	 **/
	public static final String TERMINATE_USERCMD = "Terminate";
	
	/** 
	 * The logical name of the "Recover" command
	 **/
	public static final String RECOVER_USERCMD = "Recover";
	
	/** 
	 * The logical name of the "Release I/O" command
	 **/
	public static final String UNFREEZE_USERCMD = "Release I/O";
	
	/** 
	 * The logical name of the "Hyperswap" command
	 **/
	public static final String HYPERSWAP_USERCMD = "Hyperswap";
	
	/** 
	 * The logical name of the "Enable Copy to Site 1" command
	 **/
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";

	/** 
	 * The logical name of the "Enable Copy to Site 2" command
	 **/
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";	
	
	/** 
	* The logical name of the "Re-enable Copy to Site 1" command
	**/
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
	
	/** 
	* The logical name of the "Re-enable Copy to Site 2" command
	**/
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";	
	
	
	
	/**
	 * All fourteen user command names, passed to the superclass; every hasCommand registration
	 * below uses one of them, and each state offers only the subset it registers.
	 */
	public static final String [] CSRCvalidCmds = new String []{
		STARTH2H1_USERCMD,
		STARTGCH2H1_USERCMD,
		STARTH1H2_USERCMD,
		STARTGCH1H2_USERCMD,
		SUSPEND_USERCMD,
		STOP_USERCMD,
		TERMINATE_USERCMD,
		RECOVER_USERCMD,
		UNFREEZE_USERCMD,
		ENABLE_COPY_TO_SITE_1_USERCMD,
		ENABLE_COPY_TO_SITE_2_USERCMD,
		REENABLE_COPY_TO_SITE_1_USERCMD,
		REENABLE_COPY_TO_SITE_2_USERCMD,
		HYPERSWAP_USERCMD};
	
	/**
	 * Session sites and the roles they contain
	 */
	public static final SessionSiteRoleMap[] sessionSites=new SessionSiteRoleMap[]{
		new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
		new SessionSiteRoleMap("Site 2", new String[]{"H2"})
	};

	/**
	 * Roles of the session
	 */
	public static final String[] roles=new String[]{"H1","H2"};
	
	/**
	 * Hardware currently supported 
	 */
	public static final String[] hwSupported=new String[]{
		"ESS","DS6000","DS8000","SVC"};

	/**
	 * Hardware command names passed to runCmdAction and the single-command steps; the failover
	 * command is RECOVER_HWCMD, used by every recover, swap-recover and Hyperswap command or event
	 * operation below.
	 */
	public static final String START_HWCMD = "start";
	public static final String FREEZE_HWCMD = "freeze";
	public static final String STOP_HWCMD = "stop";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String THAW_HWCMD = "thaw";
	public static final String RECOVER_HWCMD = "failover";
	public static final String CHECK_CONSISTENCY = "checkConsistency";
	public static final String ADMIN_PATHS = "administerPath";

	
	/** Logical name of the start operation from Host1 to Host2 */
	public static final String START_OPH1 = "START_OP";
	/**
	 * Global Copy start for Host 1: sets direction value 2, switches to HOST_1_MODE_GC and starts
	 * with explicit asynchronous flags, with no Hyperswap load test and no wait for Prepared.
	 */
	public static final String STARTGC_OPH1 = "STARTGC_OP";
	
	/** Logical name of the start operation from Host2 to Host1 */	
	public static final String START_OPH2 = "START_OPH2";
	/**
	 * Host 2 counterpart of STARTGC_OPH1, using direction value 3 and HOST_2_MODE_GC.
	 */
	public static final String STARTGC_OPH2 = "STARTGC_OPH2";
		
	/** Logical name of the stop operation */ 
	public static final String STOP_OP = "STOP_OP";
	/**
	 * Stop run from the Global Copy Preparing states; it issues only the hardware stop, without
	 * the Hyperswap purge and mode removal that STOP_OP adds.
	 */
	public static final String STOP_GC_OP = "STOP_GC_OP";
	
	/** Logical name of the freeze and go operation */ 
	public static final String FREEZE_OP = "FREEZE_OP";
	
	/** Logical name of the suspend I/O operation */
	public static final String SUSPEND_IOS_OP = "SUSPEND_IOS_OP";

	/** Logical name of the freeze and release I/O operation */ 
	public static final String FREEZE_RELEASE_IO_OP = "FREEZE_RELEASE_IO_OP";
	
	/** Logical name of the go consistent operation */ 
	public static final String GO_CONSISTENT_OP = "GO_CONSISTENT_OP";	
	/**
	 * Host 2 counterpart of GO_CONSISTENT_OP; its steps are the same, and only the Host 2 Global
	 * Copy Preparing state runs it.
	 */
	public static final String GO_CONSISTENT_OPH2 = "GO_CONSISTENT_OPH2";

	/** Logical name of the convert to Global Copy operation from MM */
	public static final String CONVERT_TO_GC_OP = "CONVERT_TO_GC_OP";
	
	/** Logical name of the re-start operation from Global Copy mode */
	public static final String CONVERT_TO_MM_OP = "CONVERT_TO_MM_OP";

	/** Logical name of the convert to Global Copy operation from MM */
	public static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
	
	/** Logical name of the re-start operation from Global Copy mode */
	public static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
	
	/** Logical name of the terminate operation */ 
	public static final String TERMINATE_OP = "TERMINATE";
	
	/** Logical name of the recover operation */
	public static final String RECOVER_OP = "RECOVER";
	/**
	 * Recover run from Host 2 production states; it fails over, sets direction value 2 and hands
	 * production to H1, mirroring RECOVER_OP.
	 */
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	
	/** Logical name of the recover operation from Global Copy mode */
	public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
	/**
	 * Host 2 counterpart of RECOVER_GC_OP; after the failover it sets direction value 2 and moves
	 * to HOST_1_MODE_GC.
	 */
	public static final String RECOVER_GC_OP_H2 = "RECOVER_GC_OP_H2";
	
	/** Logical name of the swap and recover operation */
	public static final String SWAP_RECOVER_OP = "SWAP_RECOVER";
	/**
	 * Swap-recover built by createSwapRecoverOperation with ending mode H1 and direction 2, where
	 * SWAP_RECOVER_OP uses H2 and 3.
	 */
	public static final String SWAP_RECOVER_OP_H2 = "SWAP_RECOVER_H2";

	/** Logical name of the release I/O operation */
	public static final String THAW_OP = "THAW_OP";

	/** Logical name of the Enable Copy to Site 1 operation */
	public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	/** Logical name of the Enable Copy to Site 1 operation in Global Copy mode */
	public static final String ENABLE_TO_SITE_1_GC_OP = "ENABLE_TO_SITE_1_GC_OP";
	/** Logical name of the Enable Copy to Site 2 operation */
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	/** Logical name of the Enable Copy to Site 2 operation in Global Copy mode */
	public static final String ENABLE_TO_SITE_2_GC_OP = "ENABLE_TO_SITE_2_GC_OP";
	
	/** Logical name of the Re-enable Copy to Site 1 operation */
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	/** Logical name of the Re-enable Copy to Site 1 operation in Global Copy mode */
	public static final String REENABLE_TO_SITE_1_GC_OP = "REENABLE_TO_SITE_1_GC_OP";
	/** Logical name of the Re-enable Copy to Site 2 operation */
	public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
	/** Logical name of the Re-enable Copy to Site 2 operation in Global Copy mode */
	public static final String REENABLE_TO_SITE_2_GC_OP = "REENABLE_TO_SITE_2_GC_OP";
	
	/** Logical name of the operation moving back to Suspended with Host 1 as production */
	public static final String MOVE_BACK_TO_SUS_H1_OP= "MOVE_BACK_TO_SUS_H1_OP";
	/** Logical name of the operation moving back to Suspended with Host 2 as production */
	public static final String MOVE_BACK_TO_SUS_H2_OP= "MOVE_BACK_TO_SUS_H2_OP";
	
	/**
	 * Asynchronous Hyperswap load whose completion moves the session to Prepared. The
	 * non-Global-Copy Preparing states and the plain Suspended states run it when all pairs report
	 * Prepared. The plain Prepared states run it on MODE_ACTIVATED and IOS_RECONNECTED.
	 */
	public static final String ATTEMPT_HS_LOAD= "ATTEMPT_HS_LOAD";

	/** Logical name of the Enable Hyperswap operation on Host 1 */
	public static final String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1_OP";
	/** Logical name of the Disable Hyperswap operation for any of the sites */
	public static final String DISABLE_HYPERSWAP_OP = "DISABLE_HYPERSWAP_OP";

	/** Logical name of the Hyperswap operation from Host1 to Host2. */
	public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	
	
	/** Logical name of the operation run on a hyperswap event from Host1 to Host2. */
	public static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
	
	/**
	 * Sets the literal mode H1*[hscapable] on ADD_COPYSET. Only the Host 1 hscmdavail states,
	 * connected or disconnected, listen for that event, so a copy set added in either one lands in
	 * the connected hscapable mode.
	 */
	public static final String ADDCOPYSET_H1_HSCAPABLE_OP = "ADDCOPYSET_H1_HSCAPABLE_OP";
	
	/**
	 * Runs on ALL H1-H2Unknown; it holds the heartbeat check and the Hyperswap mode removal in one
	 * step and moves the session to Suspended on success.
	 */
	public static final String LOST_CONNECTION = "LOST_CONNECTION";
	
	/**
	 * Start used by the Prepared Hyperswap states: one step that reissues the start and waits for
	 * Prepared. It changes no direction, runs no load test and sets no production mode.
	 */
	public static final String RESTART_OPH1 = "RESTART_OPH1";
	
	/**
	 * Runs when all pairs report Suspended in a Hyperswap mode, where no Suspended state is
	 * registered; it purges Hyperswap, removes the Hyperswap mode and then moves to Suspended.
	 */
	public static final String ALL_PAIRS_SUSPENDED="ALL_PAIRS_SUSPENDED";
	
	/**
	 * Defined counterpart of ALL_PAIRS_SUSPENDED; it removes the Hyperswap mode before moving to
	 * Defined, a state registered only in the plain and Global Copy modes.
	 */
	public static final String ALL_PAIRS_DEFINED="ALL_PAIRS_DEFINED";

	/**
	 * Start H1->H2 from the Target Available states with Host 2 production; it differs from
	 * START_OP in how it sets the direction around its load test.
	 */
	public static final String START_AFTER_REC_H1="START_AFTER_REC_H1";
	
	/** Logical name of the operation run on a hyperswap event from Host2 to Host1. */
	public static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
	
	/**
	 * Host 2 counterpart of ADDCOPYSET_H1_HSCAPABLE_OP, setting the literal mode H2*[hscapable].
	 */
	public static final String ADDCOPYSET_H2_HSCAPABLE_OP = "ADDCOPYSET_H2_HSCAPABLE_OP";
	
	/**
	 * Host 2 counterpart of RESTART_OPH1, built from the same single start-and-wait step.
	 */
	public static final String RESTART_OPH2 = "RESTART_OPH2";

	/** Logical name of the Hyperswap operation from Host2 to Host1. */
	public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
	
	/** Logical name of the Enable Hyperswap operation on Host 2 */
	public static final String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2_OP";
	
	/**
	 * Each IOS disconnect operation moves a connected Hyperswap mode to its [disconnected] form,
	 * and each reconnect operation moves it back. A state's IOS_DISCONNECTED or IOS_RECONNECTED
	 * handler names the pair that matches its own mode.
	 */
	public static final String IOS_DISCONNECT_H1_HSCAPABLE_OP ="IOS_DISCONNECT_H1_HSCAPABLE_OP";
	public static final String IOS_RECONNECT_H1_HSCAPABLE_OP ="IOS_RECONNECT_H1_HSCAPABLE_OP";
	public static final String IOS_DISCONNECT_H1_HSCMDAVAIL_OP ="IOS_DISCONNECT_H1_HSCMDAVAIL_OP";
	public static final String IOS_RECONNECT_H1_HSCMDAVAIL_OP ="IOS_RECONNECT_H1_HSCMDAVAIL_OP";
	public static final String IOS_DISCONNECT_H2_HSCAPABLE_OP ="IOS_DISCONNECT_H2_HSCAPABLE_OP";
	public static final String IOS_RECONNECT_H2_HSCAPABLE_OP ="IOS_RECONNECT_H2_HSCAPABLE_OP";
	public static final String IOS_DISCONNECT_H2_HSCMDAVAIL_OP ="IOS_DISCONNECT_H2_HSCMDAVAIL_OP";
	public static final String IOS_RECONNECT_H2_HSCMDAVAIL_OP ="IOS_RECONNECT_H2_HSCMDAVAIL_OP";
	
	/** Logical name for the INIT step. */
	public static final String INIT_STEP = "INIT";
	
	/** Logical name for the freeze step. */
	public static final String FREEZE_STEP = "FREEZE";
	
	/** Logical name for the freeze step used for TPC-R freeze. */
	public static final String FREEZE_WITH_TPCR_STEP = "FREEZE";
	
	/** Logical name for the thaw step. */
	public static final String THAW_STEP = "THAW";	
	
	/**Logical name for unknown state */	
	public static final String UNKNOWN_STATE = "Unknown";
	
	/** 
	 * <p>Default command flags used when starting the MM sequence.</p> 
	 */
	private CmdFlags defaultCreateFlags= ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

	
	// Sequences participating by default
	private static final ArrayList<String> defpartSeqs = new ArrayList<String>();

	static {
		// Filled in the static initializer, which runs before any constructor, so the list already
		// holds the H1-H2 sequence when it reaches the superclass; every instance shares this one
		// list.
		defpartSeqs.add(SEQUENCEH1H2);
	}
	
	/**
	 * Builds the entire rule set in this order: options, sequence, mode tables, states,
	 * operations. States hold only operation names, so the operations can be registered after the
	 * states that name them.
	 */
	public MMRules()
	{
		// defaultCreateFlags and the other instance field initializers run only after this call
		// returns, so the superclass constructor cannot see them, while everything below can.
		super(NAME, SHORT_NAME, SHORT_NAME, 2, CSRCvalidCmds, hwSupported, sessionSites, roles, "Synchronous", defpartSeqs);
		
		setAllowfreeze(true);
		requiredFeatureLicense = LICENSE;
		requiredFeatureVersion = LICENSE_VERSION;
		
		// The command checker is named by a string, so the compiler does not check that the class
		// exists, and renaming that class means editing this text.
		setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");

		// All building of options, sequence, states and operations, including the calls that
		// declare CopyRulesFormationException, sits inside this try block.
		try  {
		
			// Initialize options
			Hashtable v = new Hashtable();
			// Options are keyed by plain strings in a raw Hashtable and handed over in one
			// setOptions call once all seven are in place.
			v.put("Hardened Freeze",new ZOSHardenedFreezeOption(false));
			v.put("RESET_SECONDARY_RESERVE",ResetSecondaryReserveOption.DISABLED);
			v.put("FREEZE_POLICY",FreezePolicyOption.FREEZE_AND_GO_POLICY);
			v.put("FAIL_IF_TGT_ONLINE",MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
			// The three Hyperswap-related options are created with their no-argument constructors.
			v.put("HYPERSWAP",new HyperswapOptions());
			v.put("MMHYPER", new MMHyperswapOptions());
			v.put("OPENSWAP",new OpenSwapOptions());
			setOptions(v);
			
			// H1 is the starting production role; the Defined state accordingly offers only the
			// H1->H2 start commands.
			setStartingProductionRole("H1");
			
			// The single sequence takes the first and second entries of getRoles() as its two
			// ends, so it depends on the roles already given to the superclass.
			Sequence seqH1H2 = new Sequence(SEQUENCEH1H2, SHORT_NAME, SHORT_NAME, 0,1,getRoles()[0],getRoles()[1]);
			// Marked as able to take part in Hyperswap; the Hyperswap modes, load tests and swap
			// commands below all act on this sequence.
			seqH1H2.setHyperswapable(true);
					
			//MM
			seqH1H2.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES, SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType(SHORT_NAME));
			
			//H1 GC			
			seqH1H2.addOptionWhileInMode(HOST_1_MODE_GC,
					SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions()).andShowAsType("GC"));
			
			//H1 GC Backwards
			seqH1H2.addOptionWhileInMode(HOST_1_MODE_GC_B,
					SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions()).andShowAsType("GC"));

			//H2 GC
			seqH1H2.addOptionWhileInMode(HOST_2_MODE_GC,
					SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions()).andShowAsType("GC"));

			//H2 GC Backwards
			seqH1H2.addOptionWhileInMode(HOST_2_MODE_GC_B,
					SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions()).andShowAsType("GC"));


			//Hyperswap modes for H1H2
			seqH1H2.addOptionWhileInMode(HOST_1_HSCAPABLE,SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("HSIB"));
			// All eight Hyperswap modes, connected and disconnected, start pairs with the same
			// default options as the ALL_NON_SPECIFIED_MODES entry and differ only in the HSIB
			// type label; H1*B, H2*B and the postHS modes get no entry of their own here.
			seqH1H2.addOptionWhileInMode(HOST_1_HSCAPABLE_DISC,SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("HSIB"));
			seqH1H2.addOptionWhileInMode(HOST_1_HSCMDAVAIL,SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("HSIB"));
			seqH1H2.addOptionWhileInMode(HOST_1_HSCMDAVAIL_DISC,SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("HSIB"));
			seqH1H2.addOptionWhileInMode(HOST_2_HSCAPABLE,SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("HSIB"));
			seqH1H2.addOptionWhileInMode(HOST_2_HSCMDAVAIL,SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("HSIB"));
			seqH1H2.addOptionWhileInMode(HOST_2_HSCMDAVAIL_DISC,SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("HSIB"));
			seqH1H2.addOptionWhileInMode(HOST_2_HSCAPABLE_DISC,SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("HSIB"));
			
			// The sequence is registered under its logical name only after all its mode options
			// are set.
			sequences.put(SEQUENCEH1H2,seqH1H2);

			setStartingProductionRole("H1");

			//MODES 
			//First define all modes
			//The next "State" blocks refer to these modes.
			Hashtable<String,State> modeH1=addStateToRules("H1");
			// Each addStateToRules call returns a table that states are put into by state name.
			// All eighteen modes exist before any state is built, so one state can be placed into
			// several tables.
			Hashtable<String,State> modeH1HsCmdAvail= addStateToRules(HOST_1_HSCMDAVAIL);
			Hashtable<String,State> modeH1HsCapable= addStateToRules(HOST_1_HSCAPABLE);
			Hashtable<String,State> modeH1HsCapableDisc= addStateToRules(HOST_1_HSCAPABLE_DISC);
			Hashtable<String,State> modeH1HsCmdAvailDisc= addStateToRules(HOST_1_HSCMDAVAIL_DISC);			
			Hashtable<String,State> modeH1B = addStateToRules(HOST_1_MODE_B);
			Hashtable<String,State> modeH1GC = addStateToRules(HOST_1_MODE_GC);			
			Hashtable<String,State> modeH1GCB = addStateToRules(HOST_1_MODE_GC_B);
			Hashtable<String,State> modeH1PostHs = addStateToRules(HOST_1_MODE_POST_HS);

			Hashtable<String,State> modeH2=addStateToRules("H2");
			Hashtable<String,State> modeH2HsCmdAvail= addStateToRules(HOST_2_HSCMDAVAIL);
			Hashtable<String,State> modeH2HsCapable= addStateToRules(HOST_2_HSCAPABLE);
			Hashtable<String,State> modeH2HsCapableDisc= addStateToRules(HOST_2_HSCAPABLE_DISC);
			Hashtable<String,State> modeH2HsCmdAvailDisc= addStateToRules(HOST_2_HSCMDAVAIL_DISC);
			Hashtable<String,State> modeH2B = addStateToRules(HOST_2_MODE_B);
			Hashtable<String,State> modeH2GC = addStateToRules(HOST_2_MODE_GC);			
			Hashtable<String,State> modeH2GCB = addStateToRules(HOST_2_MODE_GC_B);
			Hashtable<String,State> modeH2PostHs = addStateToRules(HOST_2_MODE_POST_HS);
			
			// One-element list naming the only sequence; every state below receives this same list
			// instance as its participating sequences.
			ArrayList<String> lSequence = new ArrayList<String>();
			lSequence.add(SEQUENCEH1H2);
			
			//******* Defined
			State defined = new State("Defined").addToModes(modeH1,modeH2,modeH1GC,modeH2GC);

			// This one Defined instance is shared by the H1, H2 and both Global Copy modes. The
			// Hyperswap, backward and postHS modes have no Defined state, and the Hyperswap-mode
			// states reach Defined through ALL_PAIRS_DEFINED, which removes the Hyperswap mode
			// first.
			defined.setParticipatingSeqs(lSequence);
			
			// Both starts from Defined run H1->H2; the Global Copy start carries withChecks(2), as
			// every StartGC and Stop command in this file does.
			defined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1,INIT_STEP));
			defined.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));
		
			
			//******* Preparing H1
			State preparingH1 = new State("Preparing").addToMode(modeH1);

			// Preparing with plain Host 1 production: Start reruns START_OP, StartGC converts the
			// running pairs to Global Copy, and Suspend freezes through FREEZE_OP.
			preparingH1.setParticipatingSeqs(lSequence);
			preparingH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			preparingH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(CONVERT_TO_GC_OP, INIT_STEP).withChecks(2));
			preparingH1.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			// An unexpected suspension is handled the same way as the Suspend command, by running
			// FREEZE_OP.
			preparingH1.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			// When all pairs are Prepared the state does not change directly; ATTEMPT_HS_LOAD
			// loads Hyperswap asynchronously, and its completion moves the session to Prepared.
			preparingH1.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			// The sequence-level and session-level Defined events both lead to Defined; every
			// state that handles one of them handles the other with the same action.
			preparingH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			preparingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			// Losing contact with all pairs runs LOST_CONNECTION, which ends in Suspended when it
			// succeeds.
			preparingH1.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingH1.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
			// ENABLE_HYPERSWAP_H1_OP only sets mode HOST_1_HSCMDAVAIL and registers no state
			// transition; that mode has its own Preparing state, defined below.
			preparingH1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			// If all pairs report Target Available, RECOVER_OP runs; it fails over and ends in
			// Target Available with production on H2.
			preparingH1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP));
			
			// Preparing in H1*[hscapable][disconnected]. In every disconnected Hyperswap-mode
			// state here, Suspend and unexpected suspensions use FREEZE_OP, while the connected
			// Hyperswap modes use SUSPEND_IOS_OP.
			State preparingHscapableDisc = new State("Preparing").addToMode(modeH1HsCapableDisc);

			preparingHscapableDisc.setParticipatingSeqs(lSequence);
			preparingHscapableDisc.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			preparingHscapableDisc.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingHscapableDisc.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparingHscapableDisc.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingHscapableDisc.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparingHscapableDisc.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			// Defined and Suspended events here run ALL_PAIRS_DEFINED and ALL_PAIRS_SUSPENDED,
			// which remove the Hyperswap mode before changing state, because neither Defined nor
			// Suspended is registered in this mode.
			preparingHscapableDisc.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingHscapableDisc.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingHscapableDisc.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingHscapableDisc.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			// A Hyperswap event in any Host 1 Hyperswap mode runs HYPERSWAP_EVENT_H1H2_OP, which
			// sets H2*[postHS] and ends in Target Available.
			preparingHscapableDisc.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			// DISABLE_HYPERSWAP runs DISABLE_HYPERSWAP_OP, which sets the production mode
			// REMOVE_HYPERSWAP_MODE; every Hyperswap-mode state has this handler.
			preparingHscapableDisc.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			// Reconnection returns to the connected H1*[hscapable] mode; this disconnected state
			// has no IOS_DISCONNECTED handler.
			preparingHscapableDisc.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H1_HSCAPABLE_OP,INIT_STEP));
			
			
			
			// Preparing in the connected H1*[hscapable] mode; Suspend and unexpected suspensions
			// run SUSPEND_IOS_OP starting at FREEZE_STEP, the name of that operation's only step.
			State preparingHscapable = new State("Preparing").addToMode(modeH1HsCapable);

			preparingHscapable.setParticipatingSeqs(lSequence);
			preparingHscapable.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			preparingHscapable.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingHscapable.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
			preparingHscapable.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingHscapable.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
			preparingHscapable.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparingHscapable.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingHscapable.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingHscapable.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingHscapable.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparingHscapable.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			// Disconnection moves to H1*[hscapable][disconnected], whose Preparing state is
			// defined above.
			preparingHscapable.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H1_HSCAPABLE_OP));
			preparingHscapable.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
		
			
			//Preparing [hscmdavail] and [hscmdavail][disconnected] 
			
			State preparingHsCmdAvailDisc = new State("Preparing").addToMode(modeH1HsCmdAvailDisc);

			// Preparing in H1*[hscmdavail][disconnected]. Besides the hscapable handlers it reacts
			// to ADD_COPYSET, which sets the connected H1*[hscapable] mode even from this
			// disconnected one.
			preparingHsCmdAvailDisc.setParticipatingSeqs(lSequence);
			preparingHsCmdAvailDisc.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			preparingHsCmdAvailDisc.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingHsCmdAvailDisc.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparingHsCmdAvailDisc.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingHsCmdAvailDisc.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparingHsCmdAvailDisc.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparingHsCmdAvailDisc.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingHsCmdAvailDisc.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingHsCmdAvailDisc.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingHsCmdAvailDisc.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparingHsCmdAvailDisc.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			preparingHsCmdAvailDisc.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparingHsCmdAvailDisc.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H1_HSCAPABLE_OP,INIT_STEP));
			// Reconnection returns to H1*[hscmdavail], the connected mode paired with this one.
			preparingHsCmdAvailDisc.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H1_HSCMDAVAIL_OP,INIT_STEP));
			
			// Preparing in the connected H1*[hscmdavail] mode; Suspend and unexpected suspensions
			// go through SUSPEND_IOS_OP, as in the other connected Hyperswap modes.
			State preparingHsCmdAvail = new State("Preparing").addToMode(modeH1HsCmdAvail);

			preparingHsCmdAvail.setParticipatingSeqs(lSequence);
			preparingHsCmdAvail.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			preparingHsCmdAvail.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingHsCmdAvail.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
			preparingHsCmdAvail.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingHsCmdAvail.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
			preparingHsCmdAvail.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparingHsCmdAvail.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingHsCmdAvail.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingHsCmdAvail.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingHsCmdAvail.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparingHsCmdAvail.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			// This state listens for "DISABLE_HYPERSWAP", as the other Hyperswap states do.
			preparingHsCmdAvail.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparingHsCmdAvail.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H1_HSCAPABLE_OP,INIT_STEP));
			// Disconnection moves to H1*[hscmdavail][disconnected], whose Preparing state is
			// defined above.
			preparingHsCmdAvail.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H1_HSCMDAVAIL_OP, INIT_STEP));
							
			
			
			//******* Preparing with Host 2 as production
			State preparingH2 = new State("Preparing").addToMode(modeH2);
			// Mirror of the plain Host 1 Preparing state: the commands start or convert H2->H1,
			// and ENABLE_HYPERSWAP moves to HOST_2_HSCMDAVAIL.
			preparingH2.setParticipatingSeqs(lSequence);

			preparingH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			preparingH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(CONVERT_TO_GC_OPH2, INIT_STEP).withChecks(2));
			preparingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingH2.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparingH2.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparingH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			preparingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			preparingH2.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingH2.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H2_OP, INIT_STEP));
			preparingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			// All pairs at Target Available run RECOVER_OP_H2, which ends with production on H1.
			preparingH2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
			
			// Host 2 connected [hscapable] Preparing state; its handlers match the Host 1 state
			// but run the H2H1 Hyperswap event operation and the H2 IOS operations.
			State preparingH2Hscapable = new State("Preparing").addToMode(modeH2HsCapable);

			preparingH2Hscapable.setParticipatingSeqs(lSequence);
			preparingH2Hscapable.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			preparingH2Hscapable.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingH2Hscapable.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
			preparingH2Hscapable.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingH2Hscapable.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
			preparingH2Hscapable.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparingH2Hscapable.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingH2Hscapable.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingH2Hscapable.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingH2Hscapable.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparingH2Hscapable.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			preparingH2Hscapable.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparingH2Hscapable.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H2_HSCAPABLE_OP,INIT_STEP));

			// Host 2 disconnected [hscapable] Preparing state; Suspend uses FREEZE_OP, and
			// IOS_RECONNECTED is its only connectivity handler.
			State preparingH2HscapableDisc = new State("Preparing").addToMode(modeH2HsCapableDisc);

			preparingH2HscapableDisc.setParticipatingSeqs(lSequence);
			preparingH2HscapableDisc.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			preparingH2HscapableDisc.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingH2HscapableDisc.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparingH2HscapableDisc.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingH2HscapableDisc.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparingH2HscapableDisc.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparingH2HscapableDisc.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingH2HscapableDisc.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingH2HscapableDisc.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingH2HscapableDisc.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparingH2HscapableDisc.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			preparingH2HscapableDisc.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparingH2HscapableDisc.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H2_HSCAPABLE_OP,INIT_STEP));
				
			
			// Host 2 disconnected [hscmdavail] Preparing state; ADD_COPYSET here sets the
			// connected H2*[hscapable] mode.
			State preparingH2HsCmdAvailDisc = new State("Preparing").addToMode(modeH2HsCmdAvailDisc);

			preparingH2HsCmdAvailDisc.setParticipatingSeqs(lSequence);
			preparingH2HsCmdAvailDisc.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			preparingH2HsCmdAvailDisc.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingH2HsCmdAvailDisc.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparingH2HsCmdAvailDisc.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingH2HsCmdAvailDisc.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H2_HSCAPABLE_OP,INIT_STEP));
			preparingH2HsCmdAvailDisc.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H2_HSCMDAVAIL_OP,INIT_STEP));

							
			// Host 2 connected [hscmdavail] Preparing state, the counterpart of
			// preparingHsCmdAvail.
			State preparingH2HsCmdAvail = new State("Preparing").addToMode(modeH2HsCmdAvail);

			preparingH2HsCmdAvail.setParticipatingSeqs(lSequence);
			preparingH2HsCmdAvail.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			preparingH2HsCmdAvail.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparingH2HsCmdAvail.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
			preparingH2HsCmdAvail.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingH2HsCmdAvail.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
			preparingH2HsCmdAvail.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparingH2HsCmdAvail.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingH2HsCmdAvail.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparingH2HsCmdAvail.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingH2HsCmdAvail.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparingH2HsCmdAvail.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			// The event name here is "DISABLE_HYPERSWAP", matching preparingHsCmdAvail on the H1
			// side.
			preparingH2HsCmdAvail.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparingH2HsCmdAvail.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H2_HSCAPABLE_OP,INIT_STEP));
			preparingH2HsCmdAvail.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H2_HSCMDAVAIL_OP,INIT_STEP));
			
			
			//****** Preparing GC H1(GC) 
			State preparingH1GC = new State("Preparing").addToMode(modeH1GC);
			// Preparing while Host 1 copies in Global Copy: Start converts back to synchronous
			// copy, StartGC restarts Global Copy, Stop uses STOP_GC_OP, and Suspend first drives
			// the pairs consistent.
			preparingH1GC.setParticipatingSeqs(lSequence);
			preparingH1GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(CONVERT_TO_MM_OP, INIT_STEP));
			preparingH1GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));
			preparingH1GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_GC_OP, INIT_STEP).withChecks(2));
			// Global Copy suspend path: GO_CONSISTENT_OP restarts synchronously and waits for
			// consistency, moving to Suspending on success. That Suspending state runs
			// FREEZE_RELEASE_IO_OP once all pairs report Prepared and ends in Suspended.
			preparingH1GC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(GO_CONSISTENT_OP, INIT_STEP));
			preparingH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingH1GC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			preparingH1GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			preparingH1GC.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION));
			// No Hyperswap load is attempted in Global Copy; an all-Preparing event changes to
			// Preparing, and no handler exists for all pairs Prepared.
			preparingH1GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));					
			preparingH1GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			// Target Available here runs the Global Copy recover, which ends in H2*GC.
			preparingH1GC.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP));
			
			//****** Preparing GC H2(GC) 
			State preparingH2GC = new State("Preparing").addToMode(modeH2GC);
			// Host 2 Global Copy Preparing state; it mirrors the Host 1 state with the H2
			// operations.
			preparingH2GC.setParticipatingSeqs(lSequence);
			preparingH2GC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(CONVERT_TO_MM_OPH2, INIT_STEP));
			preparingH2GC.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
			preparingH2GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_GC_OP, INIT_STEP).withChecks(2));
			// Suspend here runs GO_CONSISTENT_OPH2, which leads to the Host 2 Global Copy
			// Suspending state.
			preparingH2GC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(GO_CONSISTENT_OPH2, INIT_STEP));
			preparingH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparingH2GC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			preparingH2GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			preparingH2GC.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparingH2GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));					
			preparingH2GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			preparingH2GC.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));


			//******* Prepared H1H2
		
			State preparedH1 = new State("Prepared").addToMode(modeH1);

			// Prepared with plain Host 1 production: Start reruns the full START_OP, and
			// MODE_ACTIVATED or IOS_RECONNECTED run the asynchronous Hyperswap load.
			preparedH1.setParticipatingSeqs(lSequence);
			preparedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			preparedH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(CONVERT_TO_GC_OP,INIT_STEP).withChecks(2));
			preparedH1.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparedH1.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));

			preparedH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));					
			preparedH1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			// Pairs that copy but are not recoverable send the session back to Preparing, the same
			// as an all-Preparing event.
			preparedH1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			preparedH1.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			preparedH1.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
			preparedH1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP));
			// MODE_ACTIVATED runs the load with andAllowRetry, which the IOS_RECONNECTED handler
			// does not request.
			preparedH1.onEvent("MODE_ACTIVATED", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP).andAllowRetry());
			preparedH1.onEvent("IOS_RECONNECTED", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			// A Hyperswap event can also reach this plain Prepared state and runs the same H1H2
			// event operation as the Hyperswap modes.
			preparedH1.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			
			// Prepared in the connected H1*[hscmdavail] mode, the only Host 1 state that offers
			// the Hyperswap command; Start here runs RESTART_OPH1, which keeps the direction and
			// mode.
			State preparedH1HscmdAvail = new State("Prepared").addToMode(modeH1HsCmdAvail);

			preparedH1HscmdAvail.setParticipatingSeqs(lSequence);
			preparedH1HscmdAvail.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(RESTART_OPH1, INIT_STEP));
			preparedH1HscmdAvail.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH1HscmdAvail.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			// The Hyperswap command runs HYPERSWAP_H1H2_OP, which swaps, stops, fails over and
			// ends in Target Available under H2*[postHS].
			preparedH1HscmdAvail.hasCommand(HYPERSWAP_USERCMD,UserCommand.commandRuns(HYPERSWAP_H1H2_OP,INIT_STEP));
			preparedH1HscmdAvail.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));

			preparedH1HscmdAvail.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
			preparedH1HscmdAvail.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH1HscmdAvail.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH1HscmdAvail.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH1HscmdAvail.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH1HscmdAvail.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH1HscmdAvail.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH1HscmdAvail.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparedH1HscmdAvail.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));	
			preparedH1HscmdAvail.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H1_HSCAPABLE_OP,INIT_STEP));
			// From the HSCMDAVAIL state this runs the HSCMDAVAIL disconnect operation, so the
			// session moves to HOST_1_HSCMDAVAIL_DISC.
			preparedH1HscmdAvail.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H1_HSCMDAVAIL_OP, INIT_STEP));
			
								
			// Disconnected [hscmdavail] Prepared state; it has no Hyperswap command, and Suspend
			// uses FREEZE_OP.
			State preparedH1HscmdAvailDisc = new State("Prepared").addToMode(modeH1HsCmdAvailDisc);

			preparedH1HscmdAvailDisc.setParticipatingSeqs(lSequence);
			preparedH1HscmdAvailDisc.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(RESTART_OPH1, INIT_STEP));
			preparedH1HscmdAvailDisc.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH1HscmdAvailDisc.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			preparedH1HscmdAvailDisc.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));

			preparedH1HscmdAvailDisc.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparedH1HscmdAvailDisc.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH1HscmdAvailDisc.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH1HscmdAvailDisc.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH1HscmdAvailDisc.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH1HscmdAvailDisc.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH1HscmdAvailDisc.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH1HscmdAvailDisc.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			preparedH1HscmdAvailDisc.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparedH1HscmdAvailDisc.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H1_HSCAPABLE_OP,INIT_STEP));
			preparedH1HscmdAvailDisc.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H1_HSCMDAVAIL_OP, INIT_STEP));
			
			
			// Connected [hscapable] Prepared state; it has no Hyperswap command, but
			// ENABLE_HYPERSWAP moves it to H1*[hscmdavail], where that command is offered.
			State preparedH1Hscapable = new State("Prepared").addToMode(modeH1HsCapable);
								
			preparedH1Hscapable.setParticipatingSeqs(lSequence);
			preparedH1Hscapable.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(RESTART_OPH1, INIT_STEP));
			preparedH1Hscapable.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH1Hscapable.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
			preparedH1Hscapable.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			
			preparedH1Hscapable.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
			preparedH1Hscapable.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH1Hscapable.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH1Hscapable.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH1Hscapable.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH1Hscapable.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH1Hscapable.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH1Hscapable.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			preparedH1Hscapable.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparedH1Hscapable.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
			preparedH1Hscapable.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H1_HSCAPABLE_OP, INIT_STEP));
			
			// Disconnected [hscapable] Prepared state; ENABLE_HYPERSWAP here also sets the
			// connected H1*[hscmdavail] mode, the only target ENABLE_HYPERSWAP_H1_OP has.
			State preparedH1HscapableDisc = new State("Prepared").addToMode(modeH1HsCapableDisc);
								
			preparedH1HscapableDisc.setParticipatingSeqs(lSequence);
			preparedH1HscapableDisc.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(RESTART_OPH1, INIT_STEP));
			preparedH1HscapableDisc.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH1HscapableDisc.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparedH1HscapableDisc.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			
			preparedH1HscapableDisc.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparedH1HscapableDisc.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH1HscapableDisc.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH1HscapableDisc.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH1HscapableDisc.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH1HscapableDisc.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH1HscapableDisc.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH1HscapableDisc.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			preparedH1HscapableDisc.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
			preparedH1HscapableDisc.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparedH1HscapableDisc.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H1_HSCAPABLE_OP, INIT_STEP));
			
			
			// Prepared with plain Host 2 production. Unlike preparedH1, its Defined and Suspended
			// events run ALL_PAIRS_DEFINED and ALL_PAIRS_SUSPENDED, which also set
			// REMOVE_HYPERSWAP_MODE, instead of changing state directly.
			State preparedH2 = new State("Prepared").addToMode(modeH2);
				
			preparedH2.setParticipatingSeqs(lSequence);
			preparedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			preparedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(CONVERT_TO_GC_OPH2,INIT_STEP).withChecks(2));
			preparedH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparedH2.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));

			preparedH2.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH2.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH2.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH2.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH2.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H2_OP, INIT_STEP));
			preparedH2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
			preparedH2.onEvent("MODE_ACTIVATED", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP).andAllowRetry());
			preparedH2.onEvent("IOS_RECONNECTED", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			preparedH2.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
	
			// Host 2 connected [hscapable] Prepared state; Start runs RESTART_OPH2, and
			// ENABLE_HYPERSWAP moves it to H2*[hscmdavail].
			State preparedH2Hscapable = new State("Prepared").addToMode(modeH2HsCapable);
								
			preparedH2Hscapable.setParticipatingSeqs(lSequence);
			preparedH2Hscapable.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(RESTART_OPH2, INIT_STEP));
			preparedH2Hscapable.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH2Hscapable.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
			preparedH2Hscapable.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparedH2Hscapable.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
			preparedH2Hscapable.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH2Hscapable.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH2Hscapable.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH2Hscapable.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH2Hscapable.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH2Hscapable.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH2Hscapable.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			preparedH2Hscapable.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP,INIT_STEP));
			preparedH2Hscapable.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H2_OP,INIT_STEP));
			preparedH2Hscapable.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H2_HSCAPABLE_OP,INIT_STEP));
			
			
			// Host 2 disconnected [hscapable] Prepared state; Suspend uses FREEZE_OP, and
			// reconnection returns to H2*[hscapable].
			State preparedH2HscapableDisc = new State("Prepared").addToMode(modeH2HsCapableDisc);
			preparedH2HscapableDisc.setParticipatingSeqs(lSequence);
			preparedH2HscapableDisc.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(RESTART_OPH2, INIT_STEP));
			preparedH2HscapableDisc.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH2HscapableDisc.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			preparedH2HscapableDisc.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));

			preparedH2HscapableDisc.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparedH2HscapableDisc.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH2HscapableDisc.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH2HscapableDisc.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH2HscapableDisc.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH2HscapableDisc.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH2HscapableDisc.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH2HscapableDisc.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			preparedH2HscapableDisc.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP,INIT_STEP));
			preparedH2HscapableDisc.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H2_OP,INIT_STEP));
			preparedH2HscapableDisc.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H2_HSCAPABLE_OP,INIT_STEP));
		
			
											
			// Host 2 disconnected [hscmdavail] Prepared state; it has no Hyperswap command until
			// IOS_RECONNECTED restores H2*[hscmdavail].
			State preparedH2HsCmdAvailDisc = new State("Prepared").addToMode(modeH2HsCmdAvailDisc);
			
			preparedH2HsCmdAvailDisc.setParticipatingSeqs(lSequence);
			preparedH2HsCmdAvailDisc.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(RESTART_OPH2, INIT_STEP));
			preparedH2HsCmdAvailDisc.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));				
			preparedH2HsCmdAvailDisc.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			preparedH2HsCmdAvailDisc.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, INIT_STEP));
			
			preparedH2HsCmdAvailDisc.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			preparedH2HsCmdAvailDisc.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH2HsCmdAvailDisc.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH2HsCmdAvailDisc.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH2HsCmdAvailDisc.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH2HsCmdAvailDisc.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH2HsCmdAvailDisc.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH2HsCmdAvailDisc.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			preparedH2HsCmdAvailDisc.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP,INIT_STEP));
			preparedH2HsCmdAvailDisc.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H2_HSCAPABLE_OP,INIT_STEP));	
			preparedH2HsCmdAvailDisc.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H2_HSCMDAVAIL_OP,INIT_STEP));	
			
			// Host 2 connected [hscmdavail] Prepared state, the only Host 2 state that offers the
			// Hyperswap command.
			State preparedH2HsCmdAvail = new State("Prepared").addToMode(modeH2HsCmdAvail);
			
			preparedH2HsCmdAvail.setParticipatingSeqs(lSequence);
			preparedH2HsCmdAvail.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(RESTART_OPH2, INIT_STEP));
			preparedH2HsCmdAvail.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			preparedH2HsCmdAvail.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			// The Hyperswap command runs HYPERSWAP_H2H1_OP, ending in Target Available under
			// H1*[postHS].
			preparedH2HsCmdAvail.hasCommand(HYPERSWAP_USERCMD,UserCommand.commandRuns(HYPERSWAP_H2H1_OP,INIT_STEP));
					
			preparedH2HsCmdAvail.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
			
			preparedH2HsCmdAvail.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
			preparedH2HsCmdAvail.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));					
			preparedH2HsCmdAvail.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			preparedH2HsCmdAvail.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			preparedH2HsCmdAvail.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
			preparedH2HsCmdAvail.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedH2HsCmdAvail.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
			preparedH2HsCmdAvail.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
			preparedH2HsCmdAvail.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
			preparedH2HsCmdAvail.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H2_HSCAPABLE_OP,INIT_STEP));	
			preparedH2HsCmdAvail.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H2_HSCMDAVAIL_OP,INIT_STEP));	
			
			
			//Prepared in Global Copy mode for Host 1: only Terminate is allowed
			State preparedNoMode = new State("Prepared");			
			// Built without addToMode and placed by name into modeH1GC below; all pairs at Target
			// Available here run RECOVER_OP.
			preparedNoMode.setParticipatingSeqs(lSequence);
			preparedNoMode.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			preparedNoMode.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			preparedNoMode.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			preparedNoMode.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedNoMode.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			preparedNoMode.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP));
				
			// Stored directly under the key "Prepared" in the Host 1 Global Copy table.
			modeH1GC.put("Prepared",preparedNoMode);

			
			//Prepared in Global Copy mode for Host 2: only Terminate is allowed
			preparedNoMode = new State("Prepared");			
			// The variable now refers to a new State, so the instance already stored in modeH1GC
			// is untouched; this one goes into modeH2GC and recovers with RECOVER_OP_H2.
			preparedNoMode.setParticipatingSeqs(lSequence);
			preparedNoMode.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			preparedNoMode.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			preparedNoMode.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			preparedNoMode.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			preparedNoMode.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			preparedNoMode.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
				
			modeH2GC.put("Prepared",preparedNoMode);
							
			// Suspending exists only in the two Global Copy modes, is reached from
			// GO_CONSISTENT_OP, and accepts only Stop and Terminate.
			State suspendingH1GC = new State("Suspending");
			// The two Suspending states are the only states here flagged as transitioning.
			suspendingH1GC.setTransitioningState(true);
			suspendingH1GC.setParticipatingSeqs(lSequence);
			
			suspendingH1GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			suspendingH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			
			suspendingH1GC.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			
			suspendingH1GC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			suspendingH1GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));				
			suspendingH1GC.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			// Once all pairs report Prepared, FREEZE_RELEASE_IO_OP runs from FREEZE_STEP; it
			// freezes, releases I/O and checks consistency, and ends in Suspended.
			suspendingH1GC.onEvent("ALL H1-H2Prepared", Event.runOp(FREEZE_RELEASE_IO_OP, FREEZE_STEP));
			suspendingH1GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			suspendingH1GC.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP));
				
			// Stored directly under "Suspending" in the Host 1 Global Copy table.
			modeH1GC.put("Suspending",suspendingH1GC);
			
			
			// Host 2 counterpart, reached from GO_CONSISTENT_OPH2 and recovering with
			// RECOVER_GC_OP_H2.
			State suspendingH2GC = new State("Suspending");
			suspendingH2GC.setTransitioningState(true);
			suspendingH2GC.setParticipatingSeqs(lSequence);
			
			suspendingH2GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
			suspendingH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			
			suspendingH2GC.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, INIT_STEP));
			
			suspendingH2GC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
			suspendingH2GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));				
			suspendingH2GC.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
			suspendingH2GC.onEvent("ALL H1-H2Prepared", Event.runOp(FREEZE_RELEASE_IO_OP, FREEZE_STEP));
			suspendingH2GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
			suspendingH2GC.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
				
			modeH2GC.put("Suspending",suspendingH2GC);
			
			
			//******* Suspended
			State suspendedH1 = new State("Suspended").addToMode(modeH1);
			
			// Suspended with plain Host 1 production: Recover fails over to H2, and Release I/O
			// runs THAW_OP with withChecks(3), as every Release I/O command in this file does.
			suspendedH1.setParticipatingSeqs(lSequence);
			suspendedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			suspendedH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));

			suspendedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			suspendedH1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP, INIT_STEP));
			suspendedH1.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));

			suspendedH1.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));					
			suspendedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			// All pairs Prepared again goes through the Hyperswap load instead of changing
			// straight to Prepared.
			suspendedH1.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			suspendedH1.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			suspendedH1.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
			suspendedH1.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			suspendedH1.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP));
			
			// Host 2 mirror of suspendedH1; it starts H2->H1 and recovers with RECOVER_OP_H2.
			State suspendedH2 = new State("Suspended").addToMode(modeH2);
			
			suspendedH2.setParticipatingSeqs(lSequence);
			suspendedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			suspendedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2,INIT_STEP).withChecks(2));
			suspendedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			suspendedH2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP_H2,INIT_STEP));
			suspendedH2.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));

			suspendedH2.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));					
			suspendedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			suspendedH2.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
			suspendedH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			suspendedH2.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			suspendedH2.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
			suspendedH2.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));

			// Suspended in Host 1 Global Copy: Start H1->H2 runs the full START_OP, Recover uses
			// the Global Copy failover, and there is no Release I/O command.
			State suspendedH1GC = new State("Suspended").addToMode(modeH1GC);
			
			suspendedH1GC.setParticipatingSeqs(lSequence);
			suspendedH1GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
			suspendedH1GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));
			suspendedH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			suspendedH1GC.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_GC_OP, INIT_STEP));


			suspendedH1GC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));					
			suspendedH1GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			suspendedH1GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			suspendedH1GC.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			suspendedH1GC.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP));

			// Host 2 Global Copy Suspended state, recovering through RECOVER_GC_OP_H2.
			State suspendedH2GC = new State("Suspended").addToMode(modeH2GC);

			suspendedH2GC.setParticipatingSeqs(lSequence);
			suspendedH2GC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			suspendedH2GC.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2,INIT_STEP).withChecks(2));
			suspendedH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			suspendedH2GC.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_GC_OP_H2, INIT_STEP));


			suspendedH2GC.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));					
			suspendedH2GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
			suspendedH2GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
			suspendedH2GC.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
			suspendedH2GC.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
				
			//*****  Target Available with Host 1 modes

			State targetAvailableH1 = new State("Target Available").addToMode(modeH1);
			// Target Available with plain H1 production, as RECOVER_OP_H2 leaves it. Start runs
			// H2->H1 and Enable Copy to Site 2 switches to H1*B; every Enable and Re-enable
			// command carries inCategory(5002).
			targetAvailableH1.setParticipatingSeqs(lSequence);
			targetAvailableH1.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_2_OP,INIT_STEP).inCategory(5002));
			targetAvailableH1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			targetAvailableH1.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2,INIT_STEP).withChecks(2));
			targetAvailableH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH1.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));

			// All pairs Suspended runs MOVE_BACK_TO_SUS_H2_OP, which restores H2 production and
			// direction value 3 before entering Suspended.
			targetAvailableH1.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
			// Pairs seen Preparing or Prepared here run START_OPH2, the same operation as the
			// Start H2->H1 command.
			targetAvailableH1.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
			targetAvailableH1.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
			
			//Backward Host 1 mode where copy to Site 1 can be re-enabled
			State targetAvailableH1B = new State("Target Available").addToMode(modeH1B);
			// Target Available in H1*B, entered through Enable Copy to Site 2 from the plain H1
			// state; Re-enable Copy to Site 1 sets plain H1 again, and Start here runs H1->H2.
			targetAvailableH1B.setParticipatingSeqs(lSequence);
			targetAvailableH1B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1,INIT_STEP));
			targetAvailableH1B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));
			targetAvailableH1B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_1_OP,INIT_STEP).inCategory(5002));
			targetAvailableH1B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH1B.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));
			
			targetAvailableH1B.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
			targetAvailableH1B.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));

			//H1 GC				
			State targetAvailableH1GC = new State("Target Available");
			// Built without addToMode and stored by name into modeH1GC below; its Enable Copy to
			// Site 2 sets H1*GC*B.
			targetAvailableH1GC.setParticipatingSeqs(lSequence);
			targetAvailableH1GC.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_2_GC_OP,INIT_STEP).inCategory(5002));
			targetAvailableH1GC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
			targetAvailableH1GC.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2,INIT_STEP).withChecks(2));
			targetAvailableH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH1GC.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));
			
			targetAvailableH1GC.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
			// All pairs Preparing start Global Copy H2->H1, while all pairs Prepared start the
			// synchronous START_OPH2.
			targetAvailableH1GC.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH2));
			targetAvailableH1GC.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
			
			modeH1GC.put("Target Available",targetAvailableH1GC);

			//H1 GC Backwards
			State targetAvailableH1GCB = new State("Target Available").addToMode(modeH1GCB);
			// Backward Host 1 Global Copy state; Re-enable Copy to Site 1 restores H1*GC.
			targetAvailableH1GCB.setParticipatingSeqs(lSequence);
			targetAvailableH1GCB.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1,INIT_STEP));
			targetAvailableH1GCB.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));
			targetAvailableH1GCB.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_1_GC_OP,INIT_STEP).inCategory(5002));
			targetAvailableH1GCB.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH1GCB.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));

			targetAvailableH1GCB.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH2));
			targetAvailableH1GCB.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));

			// Target Available in H1*[postHS], entered by HYPERSWAP_H2H1_OP and
			// HYPERSWAP_EVENT_H2H1_OP; it offers starts, Terminate and Release I/O but no Enable
			// Copy command, and handles no events.
			State targetAvailableH1PostHs = new State("Target Available").addToMode(modeH1PostHs);
			targetAvailableH1PostHs.setParticipatingSeqs(lSequence);
			targetAvailableH1PostHs.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1,INIT_STEP));
			targetAvailableH1PostHs.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));
			targetAvailableH1PostHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH1PostHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));

			
			//*****  Target Available with Host 2 modes

			State targetAvailableH2 = new State("Target Available").addToMode(modeH2);
			// Target Available with plain H2 production, as RECOVER_OP leaves it; Start H1->H2
			// runs START_AFTER_REC_H1, and Enable Copy to Site 1 switches to H2*B.
			targetAvailableH2.setParticipatingSeqs(lSequence);
			targetAvailableH2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_AFTER_REC_H1, INIT_STEP));
			targetAvailableH2.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));
			targetAvailableH2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_1_OP,INIT_STEP).inCategory(5002));
			targetAvailableH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH2.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));

			// All pairs Suspended runs MOVE_BACK_TO_SUS_H1_OP, restoring H1 production and
			// direction value 2.
			targetAvailableH2.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			targetAvailableH2.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));
			targetAvailableH2.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));
			
			// Backward Host 2 state entered through Enable Copy to Site 1; Re-enable Copy to Site
			// 2 sets plain H2 again.
			State targetAvailableH2B = new State("Target Available").addToMode(modeH2B);
			targetAvailableH2B.setParticipatingSeqs(lSequence);
			targetAvailableH2B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2,INIT_STEP));
			targetAvailableH2B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2,INIT_STEP).withChecks(2));
			targetAvailableH2B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_2_OP,INIT_STEP).inCategory(5002));
			targetAvailableH2B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH2B.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));

			targetAvailableH2B.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));
			targetAvailableH2B.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH1));

			//GC
		
			State targetAvailableH2GC = new State("Target Available").addToMode(modeH2GC);
			// Host 2 Global Copy Target Available, as RECOVER_GC_OP leaves it; like the plain H2
			// state it starts H1->H2 through START_AFTER_REC_H1.
			targetAvailableH2GC.setParticipatingSeqs(lSequence);
			targetAvailableH2GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_AFTER_REC_H1, INIT_STEP));
			targetAvailableH2GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1,INIT_STEP).withChecks(2));
			targetAvailableH2GC.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_1_GC_OP,INIT_STEP).inCategory(5002));
			targetAvailableH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH2GC.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));

			targetAvailableH2GC.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			targetAvailableH2GC.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));
			targetAvailableH2GC.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH1));

			//GC Backwards
			State targetAvailableH2GCB = new State("Target Available").addToMode(modeH2GCB);
			// Backward Host 2 Global Copy state; Re-enable Copy to Site 2 restores H2*GC.
			targetAvailableH2GCB.setParticipatingSeqs(lSequence);
			targetAvailableH2GCB.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2,INIT_STEP));
			targetAvailableH2GCB.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2,INIT_STEP).withChecks(2));
			targetAvailableH2GCB.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_2_GC_OP,INIT_STEP).inCategory(5002));
			targetAvailableH2GCB.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH2GCB.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));

			targetAvailableH2GCB.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH1));
			targetAvailableH2GCB.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH1));
			
			// Target Available in H2*[postHS], entered after a Host 1 to Host 2 Hyperswap; like
			// its Host 1 twin it handles no events.
			State targetAvailableH2PostHs = new State("Target Available").addToMode(modeH2PostHs);
			targetAvailableH2PostHs.setParticipatingSeqs(lSequence);
			targetAvailableH2PostHs.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2,INIT_STEP));
			targetAvailableH2PostHs.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2,INIT_STEP).withChecks(2));
			targetAvailableH2PostHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
			targetAvailableH2PostHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP,INIT_STEP).withChecks(3));
			
			
			//******* Defining the Operations
			
			//************* Start Operations from host 1 to host 2 

			//START_OP
			Operation startOp = new Operation(START_OPH1);
			startOp.addStateTransition("complete", "Preparing");
			
			// Sets direction value 2 first, the same value that RECOVER_OP_H2,
			// MOVE_BACK_TO_SUS_H1_OP and the other operations ending in an H1 mode set.
			startOp.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, 2));
							
			// The Hyperswap load test runs before the production role changes;
			// stopRunningOpIfAnErrorHasOccurred ends the operation if the test failed, so neither
			// the role change nor the start is issued.
			startOp.addStep(SessionSteps.multiActionStep("Load test H1->H2",
				SessionSteps.runHyperswapAction("LOAD_TEST").on(SEQUENCEH1H2),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
			
			startOp.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));

			// defaultCreateFlags holds the default continuous-copy options; the same step then
			// waits until the sequence reports Prepared.
			startOp.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2, defaultCreateFlags)
				, SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));
		
			
			operations.put(START_OPH1, startOp);
			
			//START_AFTER_REC_H1
			Operation startAfterRecH1Op = new Operation(START_AFTER_REC_H1);
			// Ends in Preparing like START_OP; the only difference lies in the direction handling
			// around the load test.
			startAfterRecH1Op.addStateTransition("complete", "Preparing");
			
			startAfterRecH1Op.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, 2));
						
			// The direction is set backward right after the load test and forward again only after
			// the error check. A failed test therefore stops the operation with the sequence left
			// backward, while a passing test leaves it forward before the role change.
			startAfterRecH1Op.addStep(SessionSteps.multiActionStep("Load test H1->H2",
				SessionSteps.runHyperswapAction("LOAD_TEST").on(SEQUENCEH1H2),
				SessionSteps.setSeqDirBackward(SEQUENCEH1H2),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDirForward(SEQUENCEH1H2)));
		
			startAfterRecH1Op.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));
			
			startAfterRecH1Op.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,defaultCreateFlags)
				, SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));
		
			
			operations.put(START_AFTER_REC_H1, startAfterRecH1Op);
			
			Operation restartOpH1 = new Operation(RESTART_OPH1);
			
			restartOpH1.addStateTransition("complete", "Preparing");
			// The single step is named INIT_STEP, matching the step name the Prepared Hyperswap
			// states pass when they run RESTART_OPH1.
			restartOpH1.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,defaultCreateFlags),
				SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));
			
			operations.put(RESTART_OPH1, restartOpH1);
			
			Operation restartOpH2 = new Operation(RESTART_OPH2);
			
			restartOpH2.addStateTransition("complete", "Preparing");
			restartOpH2.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,defaultCreateFlags),
				SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));
			
			operations.put(RESTART_OPH2, restartOpH2);
			
			//Asynchronous Hyperswap load, reaching Prepared when complete
			Operation attemptHsLoadOp = new Operation(ATTEMPT_HS_LOAD);
			// ATTEMPT_HS_LOAD is the only operation here whose completion leads to Prepared.
			attemptHsLoadOp.addStateTransition("complete", "Prepared");
			attemptHsLoadOp.addStep(SessionSteps.hyperswapLoadAsync(INIT_STEP,SEQUENCEH1H2));
			operations.put(ATTEMPT_HS_LOAD, attemptHsLoadOp);
			
			//START_OPH2
			Operation startOpH2 = new Operation(START_OPH2);
			startOpH2.addStateTransition("complete", "Preparing");

			//Starting from Host 2 reverses the sequence direction
			startOpH2.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2,3));

			// Same load test as START_OP, run after the direction change and before production
			// moves to H2.
			startOpH2.addStep(SessionSteps.multiActionStep("Load test H2->H1",
				SessionSteps.runHyperswapAction("LOAD_TEST").on(SEQUENCEH1H2),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));	
			
			startOpH2.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 2", "H2"));


			startOpH2.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,defaultCreateFlags)
				, SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));												
		
			
			operations.put(START_OPH2, startOpH2);
			
							
			
			//************* Start Global Copy Operations

			//STARTGC_OP
			Operation startGCOp = new Operation(STARTGC_OPH1);
			startGCOp.addStateTransition("complete", "Preparing");
			startGCOp.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, 2));
			// Passes the mode name HOST_1_MODE_GC, not plain H1, as the production role.
			startGCOp.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1 mode GC", HOST_1_MODE_GC));
			// The flags are given explicitly (full copy, asynchronous, all paths reestablished,
			// extended distance) instead of defaultCreateFlags, and unlike START_OP there is no
			// wait for Prepared.
			startGCOp.addStep(SessionSteps.singleCmdStep("Issue Start",
				START_HWCMD,  SEQUENCEH1H2
				,new CmdFlags( ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE )));	

			operations.put(STARTGC_OPH1, startGCOp);
			
			//STARTGC_OPH2
			Operation startGCOpH2 = new Operation(STARTGC_OPH2);
			startGCOpH2.addStateTransition("complete", "Preparing");
			startGCOpH2.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, 3));
			startGCOpH2.addStep(SessionSteps.changeProdRoleStep("Change prod role HOST 2 mode GC", HOST_2_MODE_GC));
			startGCOpH2.addStep(SessionSteps.singleCmdStep("Issue Start",
				START_HWCMD,  SEQUENCEH1H2,
				new CmdFlags( ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE )));	
										
			operations.put(STARTGC_OPH2, startGCOpH2);
			
			
			//GO_CONSISTENT_OP for H1 -> H2

			Operation goConsistentOp = new Operation(GO_CONSISTENT_OP);

			// Uses the "success" key instead of "complete", as do TERMINATE_OP, LOST_CONNECTION
			// and the swap-recover operation.
			goConsistentOp.addStateTransition("success", "Suspending");

			// Restarts the running pairs synchronously with reestablished paths and pairs,
			// BYPASS_MM_CHECK and DISABLE_HEARTBEAT, then waits in the same step for consistency
			// before the move to Suspending.
			goConsistentOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,new CmdFlags(
					ContinuousCmdOption.SYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.BYPASS_MM_CHECK,ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.waitForConsistentOn(SEQUENCEH1H2)
				));

			operations.put(GO_CONSISTENT_OP, goConsistentOp);

			//GO_CONSISTENT_OP for H2 -> H1

			Operation goConsistentOpH2 = new Operation(GO_CONSISTENT_OPH2);

			goConsistentOpH2.addStateTransition("success", "Suspending");
			goConsistentOpH2.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.BYPASS_MM_CHECK,ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.waitForConsistentOn(SEQUENCEH1H2)
				)
				);

			operations.put(GO_CONSISTENT_OPH2, goConsistentOpH2);
			
			//CONVERT_TO_MM_OP

			Operation convertToMMOp = new Operation(CONVERT_TO_MM_OP);

			convertToMMOp.addStateTransition("complete", "Preparing");

			// Sets plain H1 production before restarting with full-copy synchronous flags; no stop
			// comes first and there is no wait for Prepared.
			convertToMMOp.addStep(SessionSteps.multiActionStep(INIT_STEP,  
				SessionSteps.changeProdRole("H1"),
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,new CmdFlags(ContinuousCmdOption.FULL_COPY,
					ContinuousCmdOption.SYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS))));

			operations.put(CONVERT_TO_MM_OP, convertToMMOp);
			
			//CONVERT_TO_MM_OPH2

			Operation convertToMMOpH2 = new Operation(CONVERT_TO_MM_OPH2);

			convertToMMOpH2.addStateTransition("complete", "Preparing");

			convertToMMOpH2.addStep(SessionSteps.multiActionStep(INIT_STEP,  
				SessionSteps.changeProdRole("H2"),
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,new CmdFlags(ContinuousCmdOption.FULL_COPY,
					ContinuousCmdOption.SYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS))));

			operations.put(CONVERT_TO_MM_OPH2, convertToMMOpH2);
			
			
			//CONVERT_TO_GC_OP
			Operation convertToGCOp = new Operation(CONVERT_TO_GC_OP);

			convertToGCOp.addStateTransition("complete", "Preparing");

			// Order matters within the step: the pairs are stopped, the mode becomes H1*GC, and
			// only then are they restarted asynchronously with extended distance. StartGC from the
			// plain Host 1 Preparing and Prepared states runs this.
			convertToGCOp.addStep(SessionSteps.multiActionStep(INIT_STEP,  
				SessionSteps.runCmdAction(STOP_HWCMD,SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions()),					
				SessionSteps.changeProdRole(HOST_1_MODE_GC),
				SessionSteps.runCmdAction(START_HWCMD,SEQUENCEH1H2,new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.EXTENDED_DISTANCE))));				

			operations.put(CONVERT_TO_GC_OP, convertToGCOp);
			
			//CONVERT_TO_GC_OPH2
			Operation convertToGCOpH2 = new Operation(CONVERT_TO_GC_OPH2);

			convertToGCOpH2.addStateTransition("complete", "Preparing");

			convertToGCOpH2.addStep(SessionSteps.multiActionStep(INIT_STEP,  
				SessionSteps.runCmdAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole(HOST_2_MODE_GC),
				SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.EXTENDED_DISTANCE))));				
						
			operations.put(CONVERT_TO_GC_OPH2, convertToGCOpH2);
		
			
			//FREEZE_OP

			FreezeOperation freezeOp = new FreezeOperation(FREEZE_OP, SEQUENCEH1H2);
			// FreezeOperation supplies its own steps for the H1-H2 sequence; only its transition
			// to Suspended is set here.
			freezeOp.addStateTransition("complete", "Suspended" );
			
			// Registered through registerOperation instead of operations.put, as the thaw
			// operation below is.
			registerOperation(freezeOp);

			
			//SUSPEND I/O

			Operation suspendOp = new Operation(SUSPEND_IOS_OP);
			suspendOp.addStateTransition("complete", "Suspended" );

			// One step holds the Hyperswap SUSPEND action, the hardware stop and then the error
			// check; REMOVE_HYPERSWAP_MODE comes last, so it is skipped when an earlier action
			// failed. Callers pass FREEZE_STEP, this step's name, where most callers pass
			// INIT_STEP.
			suspendOp.addStep(SessionSteps.multiActionStep(FREEZE_STEP,
					SessionSteps.runHyperswapAction("SUSPEND").on(SEQUENCEH1H2),
					SessionSteps.runCmdAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));

			operations.put(SUSPEND_IOS_OP, suspendOp);

			
			//FREEZE_RELEASE_IO_OP

			Operation freezeReleaseIOOP = new Operation(FREEZE_RELEASE_IO_OP);
			freezeReleaseIOOP.addStateTransition("complete", "Suspended" );

			// The freeze is issued on every affected driver as its own step, and the thaw follows
			// as a separate step, so I/O is released only after the whole freeze step has run.
			freezeReleaseIOOP.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers(FREEZE_STEP, FREEZE_HWCMD,SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			freezeReleaseIOOP.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers(THAW_STEP, THAW_HWCMD, SEQUENCEH1H2,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			
			// The consistency check runs last, in a thread action created from a class name that
			// the compiler does not check.
			freezeReleaseIOOP.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(SEQUENCEH1H2)
				));
			operations.put(FREEZE_RELEASE_IO_OP, freezeReleaseIOOP);

			
			//THAW_OP
			ThawOperation thawOp = new ThawOperation( SEQUENCEH1H2);				

			// ThawOperation is built from the sequence alone and registered the same way as
			// FREEZE_OP.
			registerOperation(thawOp);
			
			
			//STOP_OP
			Operation stopOp = new Operation(STOP_OP);

			stopOp.addStateTransition("complete", "Suspended");

			// Stop purges Hyperswap, stops the pairs and removes the Hyperswap mode in one step,
			// with no error check between the actions.
			stopOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.runHyperswapAction("Purge Action").on(SEQUENCEH1H2),
				SessionSteps.runCmdAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				, SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")
				));
			operations.put(STOP_OP, stopOp);

			//STOP_OP GC
			Operation stopGCOp = new Operation(STOP_GC_OP);

			stopGCOp.addStateTransition("complete", "Suspended");

			stopGCOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.runCmdAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
			operations.put(STOP_GC_OP, stopGCOp);

			Operation terminateOp = new Operation(TERMINATE_OP);

			// Success leads to Defined; the steps below end by setting direction forward and
			// production to H1, each guarded against earlier errors.
			terminateOp.addStateTransition("success", "Defined");
			// A critical Hyperswap purge comes first, and any error stops the operation before the
			// hardware terminate is sent.
			terminateOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(SEQUENCEH1H2),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
						
			terminateOp.addStep( SessionSteps.singleCmdStep("Terminate H1H2", TERMINATE_HWCMD, SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions()));

			// Direction is set forward only if no error has occurred so far, including a failed
			// terminate.
			terminateOp.addStep(SessionSteps.multiActionStep("change H1->H2 dir forwards",
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDirForward(SEQUENCEH1H2)));				
			// changeProdRoleUnlessError returns production to H1, the starting role, unless an
			// earlier step failed.
			terminateOp.addStep(SessionSteps.changeProdRoleUnlessError("Production Role Change", "H1"));				

			operations.put(TERMINATE_OP, terminateOp);						

			Operation recoverOp = new Operation(RECOVER_OP);

			recoverOp.addStateTransition("complete", "Target Available");

			// Failover comes first; the change to direction value 3 and the move to H2 production
			// follow as separate steps.
			recoverOp.addStep(SessionSteps.singleCmdStep(INIT_STEP,RECOVER_HWCMD,SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			recoverOp.addStep(SessionSteps.changeSeqDirStep( "change H1<-H2 dir backwards",SEQUENCEH1H2, 3));
			recoverOp.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));

			operations.put(RECOVER_OP, recoverOp);
			
			Operation recoverOpH2 = new Operation(RECOVER_OP_H2);

			recoverOpH2.addStateTransition("complete", "Target Available");

			// Host 2 mirror: failover, then direction value 2, then H1 production.
			recoverOpH2.addStep(SessionSteps.singleCmdStep(INIT_STEP,RECOVER_HWCMD,SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions()));
			recoverOpH2.addStep(SessionSteps.changeSeqDirStep( "reverse H1-H2 direction",SEQUENCEH1H2, 2));									
			recoverOpH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));

			operations.put(RECOVER_OP_H2, recoverOpH2);
			
			Operation recoverGCOp = new Operation(RECOVER_GC_OP);

			recoverGCOp.addStateTransition("complete", "Target Available");

			// The Global Copy recover passes asynchronous and extended-distance flags to the
			// failover, then sets direction value 3 and H2*GC.
			recoverGCOp.addStep(SessionSteps.singleCmdStep(INIT_STEP,RECOVER_HWCMD,SEQUENCEH1H2,
				new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.EXTENDED_DISTANCE)));
										
			recoverGCOp.addStep(SessionSteps.changeSeqDirStep( "change H1<-H2 dir forward",SEQUENCEH1H2, 3));
			recoverGCOp.addStep(SessionSteps.changeProdRoleStep("Production Role Change", HOST_2_MODE_GC));

			operations.put(RECOVER_GC_OP, recoverGCOp);
			
			Operation recoverGCOpH2 = new Operation(RECOVER_GC_OP_H2);

			recoverGCOpH2.addStateTransition("complete", "Target Available");

			recoverGCOpH2.addStep(SessionSteps.singleCmdStep(INIT_STEP,RECOVER_HWCMD,SEQUENCEH1H2,
				new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.EXTENDED_DISTANCE)));
										
			recoverGCOpH2.addStep(SessionSteps.changeSeqDirStep( "change H1<-H2 dir forward",SEQUENCEH1H2, 2));
			recoverGCOpH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", HOST_1_MODE_GC));

			operations.put(RECOVER_GC_OP_H2, recoverGCOpH2);
			
			
			// Host 1 to Host 2 swap-recover, ending in H2 production with direction value 3, the
			// same pair that RECOVER_OP sets.
			Operation swapRecoverOp = createSwapRecoverOperation(SWAP_RECOVER_OP,"H2",3);				
			operations.put(SWAP_RECOVER_OP, swapRecoverOp);
			
			// Host 2 swap-recover, ending in H1 with direction value 2, like RECOVER_OP_H2.
			Operation swapRecoverOpH2 = createSwapRecoverOperation(SWAP_RECOVER_OP_H2,"H1",2);				
			operations.put(SWAP_RECOVER_OP_H2, swapRecoverOpH2);				
		
			// The Enable and Re-enable operations each consist of one production-mode change and
			// register no state transition; each target mode, such as H2*B here, has its own
			// Target Available state defined above.
			Operation enableToSite1Op = new Operation(ENABLE_TO_SITE_1_OP);									
			enableToSite1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,HOST_2_MODE_B));				
			operations.put(ENABLE_TO_SITE_1_OP, enableToSite1Op);
			
			Operation enableToSite1GcOp = new Operation(ENABLE_TO_SITE_1_GC_OP);									
			enableToSite1GcOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,HOST_2_MODE_GC_B));				
			operations.put(ENABLE_TO_SITE_1_GC_OP,enableToSite1GcOp);
			
			// Enable Copy to Site 2 moves plain H1 to H1*B.
			Operation enableToSite2Op = new Operation(ENABLE_TO_SITE_2_OP);									
			enableToSite2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,HOST_1_MODE_B));				
			operations.put(ENABLE_TO_SITE_2_OP, enableToSite2Op);
			
			Operation enableToSite2GcOp = new Operation(ENABLE_TO_SITE_2_GC_OP);									
			enableToSite2GcOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,HOST_1_MODE_GC_B));				
			operations.put(ENABLE_TO_SITE_2_GC_OP, enableToSite2GcOp);
			
			
			
			// Re-enable Copy to Site 1 returns H1*B to plain H1.
			Operation reenableToSite1Op = new Operation(REENABLE_TO_SITE_1_OP);									
			reenableToSite1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,"H1"));				
			operations.put(REENABLE_TO_SITE_1_OP, reenableToSite1Op);
			
			Operation reenableToSite1GcOp = new Operation(REENABLE_TO_SITE_1_GC_OP);									
			reenableToSite1GcOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,HOST_1_MODE_GC));				
			operations.put(REENABLE_TO_SITE_1_GC_OP, reenableToSite1GcOp);
			
			Operation reenableToSite2Op = new Operation(REENABLE_TO_SITE_2_OP);									
			reenableToSite2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,"H2"));				
			operations.put(REENABLE_TO_SITE_2_OP, reenableToSite2Op);
			
			Operation reenableToSite2GcOp = new Operation(REENABLE_TO_SITE_2_GC_OP);									
			reenableToSite2GcOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,HOST_2_MODE_GC));				
			operations.put(REENABLE_TO_SITE_2_GC_OP, reenableToSite2GcOp);
			
			
			//******** HYPERSWAP Commands				
			Operation hsH1H2Op = new Operation(HYPERSWAP_H1H2_OP);
			hsH1H2Op.addStateTransition("complete", "Target Available" );			
				
			// The Hyperswap command runs first; the following steps set direction value 2, stop
			// and fail over the pairs, then set value 3 and H2*[postHS].
			hsH1H2Op.addStep(SessionSteps.hyperswapCmd(INIT_STEP, SEQUENCEH1H2));
			hsH1H2Op.addStep(SessionSteps.changeSeqDirStep( "change H1->H2 dir forward", SEQUENCEH1H2, 2));
						
			// Stop and failover use the ignore-errors variant, so a failure in either does not
			// prevent the direction and mode changes that follow.
			hsH1H2Op.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "Stop H1H2",
				STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()
				));	
			
			hsH1H2Op.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "failover H1H2", RECOVER_HWCMD, SEQUENCEH1H2,
				 ContinuousCmdOption.getCmdFlagsWithNoOptions()));	
			 
			hsH1H2Op.addStep(SessionSteps.changeSeqDirStep( "change H1<-H2 dir backwards",SEQUENCEH1H2, 3));
			hsH1H2Op.addStep(SessionSteps.changeProdRoleStep("Production mode change H2", HOST_2_MODE_POST_HS));
		
			operations.put(HYPERSWAP_H1H2_OP,hsH1H2Op);
			
			//Hyperswap from H2 to H1
			Operation hsH2H1Op = new Operation(HYPERSWAP_H2H1_OP);
			// Host 2 to Host 1 mirror: direction value 3 before the stop and failover, value 2 and
			// H1*[postHS] after.
			hsH2H1Op.addStateTransition("complete", "Target Available" );			

		
			hsH2H1Op.addStep(SessionSteps.hyperswapCmd(INIT_STEP, SEQUENCEH1H2));
			hsH2H1Op.addStep(SessionSteps.changeSeqDirStep( "change H1<-H2 dir backwards", SEQUENCEH1H2, 3));
			
			hsH2H1Op.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "Stop H1H2", STOP_HWCMD,
				SEQUENCEH1H2,ContinuousCmdOption.getCmdFlagsWithNoOptions()
				));	
			
			hsH2H1Op.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "failover H1H2", RECOVER_HWCMD,
				SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));	
			
			hsH2H1Op.addStep(SessionSteps.changeSeqDirStep( "change H1->H2 dir forward",SEQUENCEH1H2, 2));
			hsH2H1Op.addStep(SessionSteps.changeProdRoleStep("Production mode change H2", HOST_1_MODE_POST_HS));
		
			operations.put(HYPERSWAP_H2H1_OP,hsH2H1Op);
			
			
			//******** Move back to Suspended states from Target Available states

			Operation moveBackToSusH1Op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
			// Production goes back to H1 before direction value 2 is set; the Target Available
			// states with H2 production run this when all pairs report Suspended.
			moveBackToSusH1Op.addStateTransition("complete", "Suspended" );			
							
			moveBackToSusH1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H1"));								
			moveBackToSusH1Op.addStep(SessionSteps.changeSeqDirStep( "change H1->H2 dir forward",SEQUENCEH1H2, 2));
			operations.put(MOVE_BACK_TO_SUS_H1_OP, moveBackToSusH1Op);

			
			Operation moveBackToSusH2Op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
			moveBackToSusH2Op.addStateTransition("complete", "Suspended" );			
							
			moveBackToSusH2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));								
			moveBackToSusH2Op.addStep(SessionSteps.changeSeqDirStep( "change H2<-H1 dir backwards",SEQUENCEH1H2, 3));
			operations.put(MOVE_BACK_TO_SUS_H2_OP, moveBackToSusH2Op);
			
			//******** Enable and disable Hyperswap
			
			Operation enableHyperswapH1Op = new Operation (ENABLE_HYPERSWAP_H1_OP);
			// Enabling Hyperswap only switches to the connected [hscmdavail] mode; no hardware
			// command is issued.
			enableHyperswapH1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_HSCMDAVAIL));
			
			operations.put(ENABLE_HYPERSWAP_H1_OP, enableHyperswapH1Op);
			
			Operation enableHyperswapH2Op = new Operation (ENABLE_HYPERSWAP_H2_OP);
			enableHyperswapH2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_HSCMDAVAIL));
			
			operations.put(ENABLE_HYPERSWAP_H2_OP, enableHyperswapH2Op);
			
			Operation disableHyperswapOp = new Operation (DISABLE_HYPERSWAP_OP);		
			
			// Disabling sets the production mode REMOVE_HYPERSWAP_MODE, the value also used by the
			// stop, suspend, lost-connection and all-pairs operations.
			disableHyperswapOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "REMOVE_HYPERSWAP_MODE"));
			
			operations.put(DISABLE_HYPERSWAP_OP, disableHyperswapOp);
							
			
			//******* Hyperswap event operations
			
			Operation hyperswapEventH1H2Op = new Operation(HYPERSWAP_EVENT_H1H2_OP);
			// Unlike HYPERSWAP_H1H2_OP, the event operation sets H2*[postHS] first, and its stop
			// is a plain single-command step, so a stop failure is not ignored; only the failover
			// ignores errors.
			hyperswapEventH1H2Op.addStateTransition("complete", "Target Available" );											
			
			hyperswapEventH1H2Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,HOST_2_MODE_POST_HS));	
			hyperswapEventH1H2Op.addStep(SessionSteps.changeSeqDirStep( "change H1->H2 dir forward",SEQUENCEH1H2, 2));

			hyperswapEventH1H2Op.addStep(SessionSteps.singleCmdStep( "Stop H1H2",
				STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()
				));	
			
			hyperswapEventH1H2Op.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "failover H1H2", RECOVER_HWCMD, SEQUENCEH1H2,
				 ContinuousCmdOption.getCmdFlagsWithNoOptions()));	
			 
			hyperswapEventH1H2Op.addStep(SessionSteps.changeSeqDirStep( "change H2<-H1 dir backwards",SEQUENCEH1H2, 3));			
		
			
			operations.put(HYPERSWAP_EVENT_H1H2_OP, hyperswapEventH1H2Op);
			
			
			// Host 2 to Host 1 event operation: H1*[postHS] first, then direction value 3, stop,
			// failover ignoring errors, and finally value 2.
			Operation hyperswapEventH2H1Op = new Operation(HYPERSWAP_EVENT_H2H1_OP);
			hyperswapEventH2H1Op.addStateTransition("complete", "Target Available" );			
			

			hyperswapEventH2H1Op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_MODE_POST_HS));	
			hyperswapEventH2H1Op.addStep(SessionSteps.changeSeqDirStep( "change H1->H2 dir forward", SEQUENCEH1H2, 3));
																					
			hyperswapEventH2H1Op.addStep(SessionSteps.singleCmdStep( "Stop H1H2",
				STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()
				));	
			
			hyperswapEventH2H1Op.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "failover H1H2", RECOVER_HWCMD, SEQUENCEH1H2,
				 ContinuousCmdOption.getCmdFlagsWithNoOptions()));	
			 
			hyperswapEventH2H1Op.addStep(SessionSteps.changeSeqDirStep( "change H1->H2 dir forwards",SEQUENCEH1H2, 2));
			
			operations.put(HYPERSWAP_EVENT_H2H1_OP, hyperswapEventH2H1Op);
			
			
			Operation addCopysetH1HscapableOp = new Operation (ADDCOPYSET_H1_HSCAPABLE_OP);
			
			addCopysetH1HscapableOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H1*[hscapable]" ));			
			operations.put(ADDCOPYSET_H1_HSCAPABLE_OP, addCopysetH1HscapableOp);
							
			Operation addCopysetH2HscapableOp = new Operation (ADDCOPYSET_H2_HSCAPABLE_OP);				
			
			addCopysetH2HscapableOp.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2*[hscapable]" ));			
			operations.put(ADDCOPYSET_H2_HSCAPABLE_OP, addCopysetH2HscapableOp);
			
			// Each IOS disconnect or reconnect operation wraps a single production-mode change in
			// a multi-action step named INIT_STEP and registers no state transition.
			Operation iosDisconnectH1HscapableOp = new Operation(IOS_DISCONNECT_H1_HSCAPABLE_OP);
			iosDisconnectH1HscapableOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.changeProdRole(HOST_1_HSCAPABLE_DISC)));
									
			operations.put(IOS_DISCONNECT_H1_HSCAPABLE_OP, iosDisconnectH1HscapableOp);
			

			Operation iosReconnectH1HscapableOp = new Operation(IOS_RECONNECT_H1_HSCAPABLE_OP);
			iosReconnectH1HscapableOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.changeProdRole(HOST_1_HSCAPABLE)));
									
			operations.put(IOS_RECONNECT_H1_HSCAPABLE_OP, iosReconnectH1HscapableOp);
			
			
			Operation iosDisconnectH1HscmdAvailOp = new Operation(IOS_DISCONNECT_H1_HSCMDAVAIL_OP);
			iosDisconnectH1HscmdAvailOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.changeProdRole(HOST_1_HSCMDAVAIL_DISC)));
									
			operations.put(IOS_DISCONNECT_H1_HSCMDAVAIL_OP, iosDisconnectH1HscmdAvailOp);

			Operation iosReconnectH1HscmdAvailOp = new Operation(IOS_RECONNECT_H1_HSCMDAVAIL_OP);
			iosReconnectH1HscmdAvailOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.changeProdRole(HOST_1_HSCMDAVAIL)));
									
			operations.put(IOS_RECONNECT_H1_HSCMDAVAIL_OP, iosReconnectH1HscmdAvailOp);
			
			
			Operation iosDisconnectH2HscapableOp = new Operation(IOS_DISCONNECT_H2_HSCAPABLE_OP);
			iosDisconnectH2HscapableOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.changeProdRole(HOST_2_HSCAPABLE_DISC)));
									
			operations.put(IOS_DISCONNECT_H2_HSCAPABLE_OP, iosDisconnectH2HscapableOp);
			

			Operation iosReconnectH2HscapableOp = new Operation(IOS_RECONNECT_H2_HSCAPABLE_OP);
			iosReconnectH2HscapableOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.changeProdRole(HOST_2_HSCAPABLE)));
									
			operations.put(IOS_RECONNECT_H2_HSCAPABLE_OP, iosReconnectH2HscapableOp);
			
			
			Operation iosDisconnectH2HscmdAvailOp = new Operation(IOS_DISCONNECT_H2_HSCMDAVAIL_OP);
			iosDisconnectH2HscmdAvailOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.changeProdRole(HOST_2_HSCMDAVAIL_DISC)));
									
			operations.put(IOS_DISCONNECT_H2_HSCMDAVAIL_OP, iosDisconnectH2HscmdAvailOp);

			Operation iosReconnectH2HscmdAvailOp = new Operation(IOS_RECONNECT_H2_HSCMDAVAIL_OP);
			iosReconnectH2HscmdAvailOp.addStep(SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.changeProdRole(HOST_2_HSCMDAVAIL)));
									
			operations.put(IOS_RECONNECT_H2_HSCMDAVAIL_OP, iosReconnectH2HscmdAvailOp);
			
			
			
			Operation lostConnectionOp = new Operation (LOST_CONNECTION);
			
			lostConnectionOp.addStateTransition("success", "Suspended");
			
			// The heartbeat check is the first action, and the Hyperswap mode removal comes after
			// it in the same step.
			lostConnectionOp.addStep(SessionSteps.multiActionStep(
				INIT_STEP,SessionSteps.continueIfHeartbeatIsOn(),
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")
				));	
			
			operations.put(LOST_CONNECTION, lostConnectionOp);
			
			
			Operation allPairsSuspendedOper=new Operation(ALL_PAIRS_SUSPENDED);
			
			allPairsSuspendedOper.addStateTransition("complete", "Suspended");
			
			// Purges Hyperswap and then removes the Hyperswap mode; no hardware stop is issued,
			// because it runs when the pairs already report Suspended.
			allPairsSuspendedOper.addStep( SessionSteps.multiActionStep(INIT_STEP,
				SessionSteps.runHyperswapAction("Purge Action").on(SEQUENCEH1H2),					
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
			
			operations.put(ALL_PAIRS_SUSPENDED,allPairsSuspendedOper);
			
			Operation allPairsDefinedOper=new Operation(ALL_PAIRS_DEFINED);
			allPairsDefinedOper.addStateTransition("complete", "Defined");				
			allPairsDefinedOper.addStep(SessionSteps.multiActionStep(INIT_STEP,					
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
			
			operations.put(ALL_PAIRS_DEFINED, allPairsDefinedOper);
			
			
		}catch(Exception ex){
			// An exception is printed and not rethrown, so the constructor returns normally with
			// only the states and operations registered before the failure; an error in this table
			// shows up only in the log.
			ex.printStackTrace();
		}

	}
	
	/**
	 * Creates the swap and recover operation: a failover on the H1-H2 sequence, then the given sequence direction and production mode.
	 * @param logicalName name of the operation
	 * @param classOfEndingMode the production mode set once the failover succeeded
	 * @param autoDir the sequence direction set once the failover succeeded
	 * @return the created operation
	 * @throws CopyRulesFormationException 
	 */
	
	protected Operation createSwapRecoverOperation(String logicalName, String classOfEndingMode, int autoDir) throws CopyRulesFormationException  {
		
		// Unlike the other operations, this one defines both a success transition to Target
		// Available and an error transition to Suspended.
		Operation swapRecover = new Operation(logicalName);
		swapRecover.addStateTransition("success", "Target Available");
		swapRecover.addStateTransition("error", "Suspended");
		// StepBreakOnErrorAction sits between the failover and the direction and mode changes, so
		// those changes follow only a failover without error; getCmdFlagsForSwapRecover supplies
		// the failover flags.
		swapRecover.addStep(SessionSteps.multiActionStep(INIT_STEP,				
			SessionSteps.runCmdAction(RECOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsForSwapRecover()),
			new StepBreakOnErrorAction(),
			SessionSteps.setSeqDir(SEQUENCEH1H2, autoDir),
			SessionSteps.changeProdRole(classOfEndingMode)));
		return swapRecover;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.policy.CopyRules#getRestrictedAddCopySetStates()
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates(){
		// Returns a new empty list on each call, so no state is listed as restricted, and a caller
		// that adds to the result changes nothing here.
		return new ArrayList<>();
	}
	
}
