/*
 * Builds the rule tables for a three-site copy session over the roles H1, H2, H3 and J3. It
 * defines six paired sequences, one state table per production-role key and a set of named
 * operations, each made of ordered steps. Each State maps user command labels and event names
 * either to an operation name or straight to another state name. Each Operation's steps issue
 * hardware commands, flip sequence direction, start polling threads or switch the production role
 * to another key of the states map. Everything is built once in the constructor into maps
 * inherited from CopyRules, and the static block fills the lists the superclass constructor needs
 * first. The wiring is carried entirely by strings, so every state, role, operation, event and
 * sequence name must match exactly wherever it is used.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

/*
 * Constants, default command flags and static tables that describe Metro Global
 * Mirror roles, sites, sequences and commands.
 */
public final class MGMRules extends CopyRules
{
	/**
	 * Fixed stream version for serialized instances. Java serialization compares this number on
	 * read, so changing it makes instances written under the old value unreadable.
	 */
	private static final long serialVersionUID = 17168131981100631L;
	
	// the session type name
	public final static String NAME = "Metro Global Mirror"; //$NON-NLS-1$
	/**
	 * NAME and SHORT_NAME hold the same text that the constructor passes as literals to the
	 * superclass. A rename has to touch both places to keep them equal.
	 */
	public final static String SHORT_NAME = "MGM"; //$NON-NLS-1$
	
	// supported feature license
	private final static FeatureLicense LICENSE = FeatureLicense.FEATURE_MGM;
	
	// minimum feature version needed
	private final static int LICENSE_VERSION = 3;
	
	/**
	 * Production-role keys for H1 in its alternate modes. Each value is also used as a literal key
	 * of the states map and as the argument of SessionProdRoleChangeAction. H1 has modes B through
	 * P plus R, with no Q. H1*G and H1*K end up holding only a Target Available state.
	 */
	public static final String HOST_1_MODE_B = "H1*B"; //$NON-NLS-1$
	public static final String HOST_1_MODE_C = "H1*C"; //$NON-NLS-1$
	public static final String HOST_1_MODE_D = "H1*D"; //$NON-NLS-1$
	public static final String HOST_1_MODE_E = "H1*E"; //$NON-NLS-1$
	public static final String HOST_1_MODE_F = "H1*F"; //$NON-NLS-1$
	public static final String HOST_1_MODE_G = "H1*G"; //$NON-NLS-1$
	public static final String HOST_1_MODE_H = "H1*H"; //$NON-NLS-1$
	public static final String HOST_1_MODE_I = "H1*I"; //$NON-NLS-1$
	public static final String HOST_1_MODE_J = "H1*J"; //$NON-NLS-1$
	public static final String HOST_1_MODE_K = "H1*K"; //$NON-NLS-1$
	public static final String HOST_1_MODE_L = "H1*L"; //$NON-NLS-1$
	public static final String HOST_1_MODE_M = "H1*M"; //$NON-NLS-1$
	public static final String HOST_1_MODE_N = "H1*N"; //$NON-NLS-1$
	public static final String HOST_1_MODE_O = "H1*O"; //$NON-NLS-1$
	public static final String HOST_1_MODE_P = "H1*P"; //$NON-NLS-1$
	public static final String HOST_1_MODE_R = "H1*R"; //$NON-NLS-1$
	
	/**
	 * H2 runs from B through R, including Q. H2*Q is set by START_H2H1_OP and RECOVERH2_H1_P_OP,
	 * and H2*R by START_H2H1_R_OP, RECOVERH2_H1_R_OP and RECOVERH3_SUSH1H3_OP. The Preparing,
	 * Prepared, Suspended and Target Available states of both modes list only the H1-H2 sequence.
	 */
	public static final String HOST_2_MODE_B = "H2*B"; //$NON-NLS-1$
	public static final String HOST_2_MODE_C = "H2*C"; //$NON-NLS-1$
	public static final String HOST_2_MODE_D = "H2*D"; //$NON-NLS-1$
	public static final String HOST_2_MODE_E = "H2*E"; //$NON-NLS-1$
	public static final String HOST_2_MODE_F = "H2*F"; //$NON-NLS-1$
	public static final String HOST_2_MODE_G = "H2*G"; //$NON-NLS-1$
	public static final String HOST_2_MODE_H = "H2*H"; //$NON-NLS-1$
	public static final String HOST_2_MODE_I = "H2*I"; //$NON-NLS-1$
	public static final String HOST_2_MODE_J = "H2*J"; //$NON-NLS-1$
	public static final String HOST_2_MODE_K = "H2*K"; //$NON-NLS-1$
	public static final String HOST_2_MODE_L = "H2*L"; //$NON-NLS-1$
	public static final String HOST_2_MODE_M = "H2*M"; //$NON-NLS-1$
	public static final String HOST_2_MODE_N = "H2*N"; //$NON-NLS-1$
	public static final String HOST_2_MODE_O = "H2*O"; //$NON-NLS-1$
	public static final String HOST_2_MODE_P = "H2*P"; //$NON-NLS-1$
	public static final String HOST_2_MODE_Q = "H2*Q"; //$NON-NLS-1$
	public static final String HOST_2_MODE_R = "H2*R"; //$NON-NLS-1$
	
	/**
	 * H3 modes stop at J. H3*C and H3*J receive a single Suspending state each. That state only
	 * waits for the H1-H2 OOS drain event and then runs a phase-three suspend operation.
	 */
	public static final String HOST_3_MODE_B = "H3*B"; //$NON-NLS-1$
	public static final String HOST_3_MODE_C = "H3*C"; //$NON-NLS-1$
	public static final String HOST_3_MODE_D = "H3*D"; //$NON-NLS-1$
	public static final String HOST_3_MODE_E = "H3*E"; //$NON-NLS-1$
	public static final String HOST_3_MODE_F = "H3*F"; //$NON-NLS-1$
	public static final String HOST_3_MODE_G = "H3*G"; //$NON-NLS-1$
	public static final String HOST_3_MODE_H = "H3*H"; //$NON-NLS-1$
	public static final String HOST_3_MODE_I = "H3*I"; //$NON-NLS-1$
	public static final String HOST_3_MODE_J = "H3*J"; //$NON-NLS-1$
	
	//Partnership Sequence Types
	public final static String SEQUENCEH1H2 = "H1-H2"; //$NON-NLS-1$
	/**
	 * Sequence names, each joining two of the four roles. The constructor uses equal string
	 * literals as keys of the sequences map, in participating-sequence lists and as prefixes of
	 * event names such as ALL H1-H2Prepared, so these values must stay equal to those literals.
	 */
	public final static String SEQUENCEH2H3 = "H2-H3"; //$NON-NLS-1$
	public final static String SEQUENCEH3J3 = "H3-J3"; //$NON-NLS-1$
	public final static String SEQUENCEH2J3 = "H2-J3"; //$NON-NLS-1$
	public final static String SEQUENCEH1H3 = "H1-H3"; //$NON-NLS-1$
	public final static String SEQUENCEH1J3 = "H1-J3"; //$NON-NLS-1$
	
	//MGM user command labels
	public static final String STARTH1H2H3_USERCMD = "Start H1->H2->H3"; //$NON-NLS-1$
	/**
	 * User command labels are the keys of each State's userCommands map, and the first argument of
	 * every UserCommand repeats its key. Each of the fifteen label constants appears exactly once
	 * in CSRCvalidCmds.
	 */
	public static final String STARTH1H2_USERCMD = "Start H1->H2"; //$NON-NLS-1$
	public static final String STARTH2H1_USERCMD = "Start H2->H1"; //$NON-NLS-1$
	public static final String STARTH1H3_USERCMD = "Start H1->H3"; //$NON-NLS-1$
	public static final String STARTH3H1H2_USERCMD = "Start H3->H1->H2"; //$NON-NLS-1$
	public static final String STARTH2H1H3_USERCMD = "Start H2->H1->H3"; //$NON-NLS-1$
	public static final String STARTH2H3_USERCMD = "Start H2->H3"; //$NON-NLS-1$
	public static final String TERMINATE_USERCMD = "Terminate"; //$NON-NLS-1$
	public static final String SUSPEND_USERCMD = "Suspend"; //$NON-NLS-1$
	/**
	 * The two partial-suspend labels have no spaces or arrows, unlike the Start labels.
	 * SuspendH2H3 is bound only in H1 Prepared. SuspendH1H3 is bound in H2*J and H2*K Preparing
	 * and in H2*D Prepared.
	 */
	public static final String SUSPENDH2H3_USERCMD = "SuspendH2H3"; //$NON-NLS-1$
	public static final String SUSPENDH1H3_USERCMD = "SuspendH1H3"; //$NON-NLS-1$
	public static final String RECOVER_USERCMD = "Recover"; //$NON-NLS-1$
	public static final String RECOVERH1_USERCMD = "RecoverH1"; //$NON-NLS-1$
	public static final String RECOVERH2_USERCMD = "RecoverH2"; //$NON-NLS-1$
	/**
	 * Each RecoverH1, RecoverH2 or RecoverH3 binding leads to an operation that leaves the
	 * production role on that host. For example, RecoverH2 in H1 Suspended runs RECOVERH2_H1_A_OP,
	 * which sets role H2. Plain Recover is bound only in states that offer a single recovery
	 * operation.
	 */
	public static final String RECOVERH3_USERCMD = "RecoverH3"; //$NON-NLS-1$
	
	// states in which nothing can be added
	public static final Hashtable NO_ADD_STATES = new Hashtable();
	
	//initialize valid cmds
	public static final String CSRCvalidCmds[] = new String[]{
		STARTH1H2H3_USERCMD,
		TERMINATE_USERCMD,
		SUSPEND_USERCMD,
		SUSPENDH2H3_USERCMD,
		SUSPENDH1H3_USERCMD,
		STARTH1H3_USERCMD,
		RECOVERH3_USERCMD,
		RECOVER_USERCMD,
		RECOVERH2_USERCMD,
		STARTH3H1H2_USERCMD,
		STARTH2H3_USERCMD,
		STARTH2H1H3_USERCMD,
		RECOVERH1_USERCMD,
		STARTH1H2_USERCMD,
		STARTH2H1_USERCMD
	};
	
	//initialize sessionsites
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[]{
		new SessionSiteRoleMap( "Site 1", new String[]{"H1"} ), //$NON-NLS-1$ //$NON-NLS-2$
		new SessionSiteRoleMap( "Site 2", new String[]{"H2"} ), //$NON-NLS-1$ //$NON-NLS-2$
		new SessionSiteRoleMap( "Site 3", new String[]{"H3","J3"} ) //$NON-NLS-1$ //$NON-NLS-2$
	};
	
	//initialize roles
	public final static String roles[] = new String[]
	                                                {
		"H1", //$NON-NLS-1$
		"H2", //$NON-NLS-1$
		"H3", //$NON-NLS-1$
		"J3" //$NON-NLS-1$
	                                                };
	
	// hardware supported by this session type
	public final static String hwSupported[] = new String[] { "DS8000" }; //$NON-NLS-1$
	
	//states
	public static final String UNKNOWN_STATE = "Unknown"; //$NON-NLS-1$
	
	//hardware commands
	public static final String START_HWCMD = "start"; //$NON-NLS-1$
	/**
	 * Hardware command names. The constructor passes the same strings as literals, such as start,
	 * terminate and failover, as the first argument of each CommandAction, so the values here and
	 * those literals must stay identical.
	 */
	public static final String TERMINATE_HWCMD = "terminate"; //$NON-NLS-1$
	/**
	 * terminateMaster is issued only against H2-J3 and H1-J3, the two sequences the constructor
	 * marks with setMasterSequence(true).
	 */
	public static final String TERMINATEMASTER_HWCMD = "terminateMaster"; //$NON-NLS-1$
	/**
	 * freeze and thaw always come as a pair on the same sequence, freeze in one step and thaw in
	 * the step right after it. Both always carry setAllAffectedDrivers(true).
	 */
	public static final String FREEZE_HWCMD = "freeze"; //$NON-NLS-1$
	public static final String THAW_HWCMD = "thaw"; //$NON-NLS-1$
	public static final String PAUSE_HWCMD = "pause"; //$NON-NLS-1$
	/**
	 * pauseNoWait appears only in the three phase-one start operations, against H2-J3, before
	 * H2-H3 is started. Plain pause is used by the partial suspend operations on H2-J3 or H1-J3.
	 */
	public static final String PAUSENOWAIT_HWCMD = "pauseNoWait"; //$NON-NLS-1$
	public static final String FAILOVER_HWCMD = "failover"; //$NON-NLS-1$
	public static final String STOP_HWCMD = "stop"; //$NON-NLS-1$
	public static final String RECOVER_HWCMD = "recover"; //$NON-NLS-1$
	/**
	 * administerPath is always issued with ESTABLISH_REVERSE_PATHS, sometimes together with
	 * REESTABLISH_ALL_PATHS, and only against H1-H3 or H2-H3.
	 */
	public static final String ADMIN_PATH = "administerPath"; //$NON-NLS-1$
	/**
	 * Consistency checks inside the suspend operations run through a ThreadAction that names a
	 * CheckMMConsistency class, not through a CommandAction carrying this string.
	 */
	public static final String CHECK_CONSISTENCY = "checkConsistency"; //$NON-NLS-1$
	
	//state operations
	public static final String START_H1H2H3PHASE1 = "StartH1H2H3Phase1"; //$NON-NLS-1$
	/**
	 * Operation names. The value, not the constant name, is the key in the operations map and the
	 * second argument of every UserCommand and Event. Several values differ from their constant
	 * names: START_H1H2H3PHASE1 holds StartH1H2H3Phase1 and START_H2H3IR_OP holds STARTH2H3IR_OP.
	 * Search by value when tracing a command.
	 */
	public static final String START_H1H2H3PHASE2 = "StartH1H2H3Phase2"; //$NON-NLS-1$
	/**
	 * The value here is the constant's own name in capitals, unlike the mixed-case phase-one value
	 * above it. The two are distinct keys in the operations map.
	 */
	public static final String START_H1H2H3PHASE1_NOREESTABLISH = "START_H1H2H3PHASE1_NOREESTABLISH"; //$NON-NLS-1$
	public static final String START_H1H3OP = "StartH1H3OP"; //$NON-NLS-1$
	public static final String START_H2H3OP = "StartH2H3OP"; //$NON-NLS-1$
	public static final String START_H1H3_PHASE2_OP = "StartH1H3_Phase2_OP"; //$NON-NLS-1$
	/**
	 * The plain string TERMINATE is what nearly every state binds to its Terminate command. The
	 * only other binding is TERMINATE_OP_H1_B, used by H3*B and H3*F Target Available.
	 */
	public static final String TERMINATE_OP = "TERMINATE"; //$NON-NLS-1$
	public static final String SUSPEND_H1H2_OP = "SUSPEND_H1H2_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H2H3_OP = "SUSPEND_H2H3_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H1J3IR_OP = "SUSPEND_H1J3IR_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_OP = "SUSPEND_H3_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_PHASE2_OP = "SUSPEND_H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_PHASE3_OP = "SUSPEND_H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3OP = "START_RETURNTO_H1H2H3OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_PHASE2_OP = "START_RETURNTO_H1H2H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_PHASE3_OP = "START_RETURNTO_H1H2H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_PHASE4_OP = "START_RETURNTO_H1H2H3_PHASE4_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_PHASE5_OP = "START_RETURNTO_H1H2H3_PHASE5_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3OP = "START_RETURNTO_H2H1H3OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE2_OP = "START_RETURNTO_H2H1H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE3_OP = "START_RETURNTO_H2H1H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE4_OP = "START_RETURNTO_H2H1H3_PHASE4_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE5_OP = "START_RETURNTO_H2H1H3_PHASE5_OP"; //$NON-NLS-1$
	public static final String RECOVERH2_H1_A_OP = "RECOVERH2_H1_A_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_H1_A_OP = "RECOVERH3_H1_A_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_H1_B_OP = "RECOVERH3_H1_B_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_H2_D_OP = "RECOVERH3_H2_D_OP"; //$NON-NLS-1$
	public static final String RECOVER_H3_OP = "RECOVER_H3_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_OPH3 = "STARTH1H2H3_OPH3"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H3_PHASE2_OP = "STARTH1H2H3_H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H3_PHASE3_OP = "STARTH1H2H3_H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String STARTH1H3_H3_MODE_B_OP = "STARTH1H3_H3_MODE_B_OP"; //$NON-NLS-1$
	public static final String STARTH1H3_H3_MODE_B_PHASE_2_OP = "STARTH1H3_H3_MODE_B_PHASE_2_OP"; //$NON-NLS-1$
	/**
	 * TERMINATE_OP_H1_B terminates the same six sequences as TERMINATE, in a different order and
	 * without TERM_DEFINED_PAIRS on H1-H2.
	 */
	public static final String TERMINATE_OP_H1_B = "TERMINATE_OP_H1_B"; //$NON-NLS-1$
	public static final String STARTH3H1H2_OP = "STARTH3H1H2_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_B_OP = "STARTH3H1H2_B_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_RESTART_OP = "STARTH3H1H2_RESTART_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H2_RESTARTOP = "STARTH1H2H3_H2_RESTARTOP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H2_RESTART_PHASE2_OP = "STARTH1H2H3_H2_RESTART_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_OP = "STARTH2H1H3_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE2_OP = "STARTH2H1H3_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE3_OP = "STARTH2H1H3_PHASE3_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE4_OP = "STARTH2H1H3_PHASE4_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE5_OP = "STARTH2H1H3_PHASE5_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H2H1_OP = "SUSPEND_H2H1_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H1H3_OP = "SUSPEND_H1H3_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_RESTART_OP = "STARTH2H1H3_RESTART_OP"; //$NON-NLS-1$
	/**
	 * Name and value differ for this constant and the phase-two one below it. The keys are
	 * STARTH2H3IR_OP and STARTH2H3IR_PHASE2_OP, without the underscore after START.
	 */
	public static final String START_H2H3IR_OP = "STARTH2H3IR_OP"; //$NON-NLS-1$
	public static final String START_H2H3IR_PHASE2_OP = "STARTH2H3IR_PHASE2_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H2J3IR_OP = "SUSPEND_H2J3IR_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_E_OP = "STARTH3H1H2_E_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_OPH3 = "STARTH2H1H3_OPH3"; //$NON-NLS-1$
	public static final String RECOVERH3_H2_F_OP = "RECOVERH3_H2_F_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_F_OP = "STARTH3H1H2_F_OP"; //$NON-NLS-1$
	public static final String STARTH2H3_H3_MODE_F_OP = "STARTH2H3_H3_MODE_F_OP"; //$NON-NLS-1$
	public static final String STARTH2H3_H3_MODE_F_PHASE_2_OP = "STARTH2H3_H3_MODE_F_PHASE_2_OP"; //$NON-NLS-1$
	public static final String RECOVERH1_H2_D_OP = "RECOVERH1_H2_D_OP"; //$NON-NLS-1$
	public static final String STARTH1H3_H1_H_OP = "STARTH1H3_H1_H_OP"; //$NON-NLS-1$
	public static final String SUSPENDH1H3_H1_H_OP = "SUSPENDH1H3_H1_H_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_OP = "STARTH1H2H3_H1_H_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE2_OP = "STARTH1H2H3_H1_H_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE3_OP = "STARTH1H2H3_H1_H_PHASE3_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE4_OP = "STARTH1H2H3_H1_H_PHASE4_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE5_OP = "STARTH1H2H3_H1_H_PHASE5_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_JK_OP = "STARTH2H1H3_JK_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_JK_PHASE2_OP = "STARTH2H1H3_JK_PHASE2_OP"; //$NON-NLS-1$
	public static final String SUSPENDH2H3_H2_OP = "SUSPENDH2H3_H2_OP"; //$NON-NLS-1$
	public static final String RECOVER_H1H3_H2_OP = "RECOVER_H1H3_H2_OP"; //$NON-NLS-1$
	public static final String RECOVER_H2H3_H1_OP = "RECOVER_H2H3_H1_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_H3_H_OP = "STARTH3H1H2_H3_H_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_I_OP = "SUSPEND_H3_I_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_I_PHASE2_OP = "SUSPEND_H3_I_PHASE2_OP"; //$NON-NLS-1$
	public static final String SUSPEND_H3_I_PHASE3_OP = "SUSPEND_H3_I_PHASE3_OP"; //$NON-NLS-1$
	public static final String RECOVER_H3_I_OP = "RECOVER_H3_I_OP"; //$NON-NLS-1$
	public static final String STARTH3H1H2_I_RESTART_OP = "STARTH3H1H2_I_RESTART_OP"; //$NON-NLS-1$
	public static final String START_H1H2H3_K_PHASE1 = "START_H1H2H3_K_PHASE1"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H3_REDO_PHASE1_OP = "STARTH1H2H3_H3_REDO_PHASE1_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_H2_J_PHASE2_OP = "STARTH2H1H3_H2_J_PHASE2_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_H2_J_PHASE3_OP = "STARTH2H1H3_H2_J_PHASE3_OP"; //$NON-NLS-1$
	/**
	 * The REDO, AGAIN and STEP3AGAIN operations are bound to the Start command of Preparing states
	 * that sit in the middle of multi-phase starts. Each one reissues a subset of the commands of
	 * an earlier phase, not the whole start.
	 */
	public static final String STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP = "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_AGAIN_OP = "STARTH2H1H3_AGAIN_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_PHASE3_AGAIN_OP = "STARTH2H1H3_PHASE3_AGAIN_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_AGAIN_OP = "STARTH1H2H3_H1_H_AGAIN_OP"; //$NON-NLS-1$
	public static final String STARTH1H2H3_H1_H_PHASE3_AGAIN_OP = "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP = "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_STEP3AGAIN_OP = "START_RETURNTO_H1H2H3_STEP3AGAIN_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H1H2H3_AGAIN_OP = "START_RETURNTO_H1H2H3_AGAIN_OP"; //$NON-NLS-1$
	public static final String START_RETURNTO_H2H1H3_AGAIN_OP = "START_RETURNTO_H2H1H3_AGAIN_OP"; //$NON-NLS-1$
	public static final String START_H1H2_OP = "START_H1H2_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_SUSH2H3_OP = "RECOVERH3_SUSH2H3_OP"; //$NON-NLS-1$
	public static final String RECOVERH2_H1_P_OP = "RECOVERH2_H1_P_OP"; //$NON-NLS-1$
	public static final String START_H2H1_OP = "START_H2H1_OP"; //$NON-NLS-1$
	public static final String RECOVERH1_H2_Q_OP = "RECOVERH1_H2_Q_OP"; //$NON-NLS-1$
	public static final String START_H1H2_R_OP = "START_H1H2_R_OP"; //$NON-NLS-1$
	public static final String START_H2H1_R_OP = "START_H2H1_R_OP"; //$NON-NLS-1$
	public static final String RECOVERH2_H1_R_OP = "RECOVERH2_H1_R_OP"; //$NON-NLS-1$
	public static final String RECOVERH1_H2_R_OP = "RECOVERH1_H2_R_OP"; //$NON-NLS-1$
	public static final String RECOVERH3_SUSH1H3_OP = "RECOVERH3_SUSH1H3_OP"; //$NON-NLS-1$
	public static final String STARTH2H1H3_H2_R_OP = "STARTH2H1H3_H2_R_OP"; //$NON-NLS-1$
	/**
	 * The add-copyset operations are run from the ADD_COPYSET event of some Preparing states. None
	 * of them registers a state transition.
	 */
	public static final String ADDCOPYSET_H2_OP = "ADDCOPYSET_H2_OP"; //$NON-NLS-1$
	public static final String ADDCOPYSET_H2_D_OP = "ADDCOPYSET_H2_D_OP"; //$NON-NLS-1$
	public static final String ADDCOPYSET_H2_F_OP = "ADDCOPYSET_H2_F_OP"; //$NON-NLS-1$
	public static final String ADDCOPYSET_H1_B_OP = "ADDCOPYSET_H1_B_OP"; //$NON-NLS-1$
	
	//events
	public static final String INIT_STEP = "INIT"; //$NON-NLS-1$
	/**
	 * Event key for an unplanned suspend. States bind it to SUSPEND_H1H2_OP in the H1, H1*P and
	 * H1*R tables and to SUSPEND_H2H1_OP in the H2 modes that carry it.
	 */
	public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend"; //$NON-NLS-1$
	
	// default settings
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
	// supported partnership sequences
	// (i.e. sequence a -> b -> c) are in this order: a-b, b-c
	private final static ArrayList defpartSeqs;
	
	/**
	 * Runs once when the class is initialized, before any constructor, so defpartSeqs is already
	 * filled when the constructor hands it to super.
	 */
	static
	{
		// The keys equal the Recovering and Suspending state names used throughout the
		// constructor, and each value repeats its key. The table is static and the constructor
		// assigns this same object to noAddCopysetStates, so every instance shares it.
		NO_ADD_STATES.put( "Recovering", "Recovering" ); //$NON-NLS-1$ //$NON-NLS-2$
		NO_ADD_STATES.put( "Suspending", "Suspending" ); //$NON-NLS-1$ //$NON-NLS-2$
		
		// The four sequences are listed in a-b, b-c order: H1-H2, H2-H3, H3-J3, H2-J3. The same
		// four, in the same order, are the participating sequences of Defined and of the H1
		// Preparing, Prepared, Suspending, Suspended and SuspendedH2H3 states.
		defpartSeqs = new ArrayList( );
		defpartSeqs.add(SEQUENCEH1H2);
		defpartSeqs.add(SEQUENCEH2H3);
		defpartSeqs.add(SEQUENCEH3J3);
		defpartSeqs.add(SEQUENCEH2J3);
	}

    /**
     * Creates the Metro Global Mirror copy rules together with all of the
     * sequences, states and operations that the policy needs.
     */
    public MGMRules()
    {
        // The first three strings equal NAME and SHORT_NAME; the number 4 and the Three Site text
        // are passed on unchanged. Java runs this call before any other line of the constructor,
        // so nothing assigned below is visible to the superclass while its own constructor runs.
        super("Metro Global Mirror", "MGM", "MGM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", defpartSeqs);

        // License requirements go straight into inherited fields. The version literal 3 is the
        // same value that LICENSE_VERSION holds.
        this.requiredFeatureLicense = LICENSE;
        this.requiredFeatureVersion = 3;
        // Assigns the shared static table by reference, so every instance reads the same two keys
        // through noAddCopysetStates.
        this.noAddCopysetStates = NO_ADD_STATES;

        // The checker is named by its fully qualified class name as a string, so the compiler does
        // not catch a rename or move of that class.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MGMCmdChecker");

        // Everything to the end of the constructor sits in one try block. An exception from any
        // step stops the remaining construction, is printed, and the constructor returns normally
        // with the tables filled only up to that point.
        try
        {
            // These locals equal the SEQUENCE* constants. The same six strings key the sequences
            // map, fill participating-sequence lists and prefix event names such as
            // H2-H3_FIRST_PASS_COMPLETE.
            String h1h2Name = "H1-H2";
            String h1h3Name = "H1-H3";
            String h2h3Name = "H2-H3";
            String h2j3Name = "H2-J3";
            String h1j3Name = "H1-J3";
            String h3j3Name = "H3-J3";

            // Inherited setters. H2-J3, chosen for options here, is one of the two sequences
            // marked as master below.
            setFreezeOnHWLoss(true);
            setSeqForOptions(h2j3Name);
            setImmediateUpdateNecessary(true);

            // Create the options and add them to the options table
            Hashtable options = new Hashtable<>();
            // Options are keyed by option name. Each of the three kinds has an unscoped entry plus
            // copies scoped to a sequence, whose key is the option name followed by the sequence
            // name: RPO plus H2-J3 gives RPOH2-J3. The two scoped sets cover H2-J3 and H1-J3, the
            // two master sequences.
            options.put("RPO", new RPOOption());
            options.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
            options.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
            options.put("RPOH2-J3", new RPOOption(h2j3Name));
            options.put("MaxCGDrainTimeH2-J3", new MaxCGDrainTimeOption(h2j3Name));
            options.put("XDCCoordinationIntervalH2-J3", new XDCCoordinationIntervalOption(h2j3Name));
            options.put("RPOH1-J3", new RPOOption(h1j3Name));
            options.put("MaxCGDrainTimeH1-J3", new MaxCGDrainTimeOption(h1j3Name));
            options.put("XDCCoordinationIntervalH1-J3", new XDCCoordinationIntervalOption(h1j3Name));
            // The table is filled in full before it is handed over.
            setOptions(options);

            // Create the sequences and add them to the sequences table

            // H1H2 Sequence
            Sequence h1h2Seq = new Sequence(h1h2Name, "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
            // The two integers passed to the Sequence constructor match the positions, in the
            // roles array, of the two roles passed after them: H1 is 0, H2 is 1, H3 is 2 and J3 is
            // 3, so H1-H2 uses 0 and 1. sequenceOrder and deleteSequenceOrder each take the values
            // 0 to 5 exactly once across the six sequences; here H1-H2 is 1 and 4.
            h1h2Seq.sequenceOrder = 1;
            h1h2Seq.deleteSequenceOrder = 4;
            // Option entries are keyed by a production-role string or by null. The null entry
            // carries FULL_COPY and INCREMENTAL_RESYNC_INIT with type MM. The keys H1*G, H3, H3*C
            // and H3*D carry EXTENDED_DISTANCE, FULL_COPY and CASCADING, with type GC for the
            // starred modes and MM for plain H3.
            h1h2Seq.addSequenceOption(null, new SequenceOptions(true, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}), "MM"));
            h1h2Seq.addSequenceOption("H1*G", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING}), "GC"));
            h1h2Seq.addSequenceOption("H3", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING}), "MM"));
            h1h2Seq.addSequenceOption("H3*C", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING}), "GC"));
            h1h2Seq.addSequenceOption("H3*D", new SequenceOptions(true, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.CASCADING}), "GC"));
            // CASCADING_MM_RELATIONSHIP is set only here. The master sequences read the jobs of
            // H2-H3, H1-H3 and H3-J3, not this one.
            h1h2Seq.setSequenceJob("CASCADING_MM_RELATIONSHIP");
            // Keyed by its own name, the same string every action below passes to refer to this
            // sequence.
            sequences.put(h1h2Name, h1h2Seq);

            // H3J3 Sequence
            Sequence h3j3Seq = new Sequence(h3j3Name, "FC", "FC", 2, 3, getRoles()[2], getRoles()[3]);
            // H3-J3 joins roles 2 and 3. It is built second because H2-H3, H1-H3 and both masters
            // read its name or its job when they are built.
            h3j3Seq.sequenceOrder = 2;
            h3j3Seq.deleteSequenceOrder = 3;
            // setIgnoreOOS(true) is applied to this sequence alone.
            h3j3Seq.setIgnoreOOS(true);
            // The null-key entry has no command flags and type FC. Under the key H1*B it instead
            // carries INCREMENTAL, FLASH_ALWAYS_SET_ISCONSISTENT_FALSE and NO_COPY. The first
            // SequenceOptions argument is false here and for both masters, and true for H1-H2,
            // H2-H3 and H1-H3.
            h3j3Seq.addSequenceOption(null, new SequenceOptions(false, ContinuousCmdOption.getCmdFlagsWithNoOptions(), "FC"));
            h3j3Seq.addSequenceOption("H1*B", new SequenceOptions(false, new CmdFlags(new CmdFlagOption[] {ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY}), "FC"));
            // Sets GM_FC_RELATIONSHIP, which both masters use as the key for recording H3-J3 among
            // their related sequences.
            h3j3Seq.setSequenceJob("GM_FC_RELATIONSHIP");
            sequences.put(h3j3Name, h3j3Seq);

            // H2H3 Sequence
            Sequence h2h3Seq = new Sequence(h2h3Name, "GC", "GC", 1, 2, getRoles()[1], getRoles()[2]);
            // sequenceOrder 0 puts H2-H3 first of all six; deleteSequenceOrder 1 puts it second,
            // after H1-H3.
            h2h3Seq.sequenceOrder = 0;
            h2h3Seq.deleteSequenceOrder = 1;
            // The null-key option starts H2-H3 with NO_COPY and two parameters. H1-H2 is named as
            // the sequence that determines full copy, and H3-J3 as the one whose target must be
            // available first. Both names come from sequences built above, which is why H1-H2 and
            // H3-J3 are created before H2-H3.
            CmdFlags flags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.NO_COPY});
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, h1h2Seq.getName());
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3Seq.getName());
            h2h3Seq.addSequenceOption(null, new SequenceOptions(true, flags, "GC"));
            // A fresh CmdFlags object is built before each setOptionParameter call, so the three
            // option sets of H2-H3 never share one flags instance. The H2 and H2*F entries use
            // FULL_COPY instead of NO_COPY and drop the full-copy parameter.
            flags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3Seq.getName());
            h2h3Seq.addSequenceOption("H2", new SequenceOptions(true, flags, "GC"));
            flags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3Seq.getName());
            h2h3Seq.addSequenceOption("H2*F", new SequenceOptions(true, flags, "GC"));
            // GM_XD_RELATIONSHIP becomes the key under which H2-J3 records H2-H3, so it must be
            // set before H2-J3 reads it.
            h2h3Seq.setSequenceJob("GM_XD_RELATIONSHIP");
            sequences.put(h2h3Name, h2h3Seq);

            // H2J3 Sequence
            Sequence h2j3Seq = new Sequence(h2j3Name, "GM", "GMTurbo", 1, 3, getRoles()[1], getRoles()[3]);
            // H2-J3 pairs H2 with J3, indexes 1 and 3. Its two type strings differ (GM and
            // GMTurbo); only H1-J3 uses the same unequal pair.
            h2j3Seq.sequenceOrder = 3;
            h2j3Seq.deleteSequenceOrder = 2;
            h2j3Seq.setSequenceJob("GM_MASTER_RELATIONSHIP");
            // Marked as master. relatedSequences is keyed by job name and valued by sequence name,
            // giving GM_XD_RELATIONSHIP mapped to H2-H3 and GM_FC_RELATIONSHIP mapped to H3-J3.
            h2j3Seq.setMasterSequence(true);
            h2j3Seq.relatedSequences.put(h2h3Seq.getSequenceJob(), h2h3Seq.getName());
            h2j3Seq.relatedSequences.put(h3j3Seq.getSequenceJob(), h3j3Seq.getName());
            // The master's only option entry, under the null key, is DONT_START_ON_NEW_COPYSET
            // with type GM.
            h2j3Seq.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DONT_START_ON_NEW_COPYSET}), "GM"));
            sequences.put(h2j3Name, h2j3Seq);

            // H1H3 Sequence
            Sequence h1h3Seq = new Sequence(h1h3Name, "GC", "GC", 0, 2, getRoles()[0], getRoles()[2]);
            // H1-H3 gets sequenceOrder 4 and deleteSequenceOrder 0, first in delete order. Its
            // single null-key option matches the H2 entry of H2-H3: EXTENDED_DISTANCE,
            // PATHS_NO_CG, FULL_COPY, with H3-J3 named as the sequence whose target must be
            // available first.
            h1h3Seq.sequenceOrder = 4;
            h1h3Seq.deleteSequenceOrder = 0;
            flags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY});
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3Seq.getName());
            h1h3Seq.addSequenceOption(null, new SequenceOptions(true, flags, "GC"));
            // GM_XD_IR_RELATIONSHIP is read by H1-J3 below as the key for H1-H3 in its
            // related-sequence map.
            h1h3Seq.setSequenceJob("GM_XD_IR_RELATIONSHIP");
            sequences.put(h1h3Name, h1h3Seq);

            // H1J3 Sequence
            Sequence h1j3Seq = new Sequence(h1j3Name, "GM", "GMTurbo", 0, 3, getRoles()[0], getRoles()[3]);
            // H1-J3 is last in both orders, with 5. It mirrors H2-J3 with H1 in place of H2:
            // master flag, same single option, and related sequences H1-H3 and H3-J3.
            h1j3Seq.sequenceOrder = 5;
            h1j3Seq.deleteSequenceOrder = 5;
            h1j3Seq.setSequenceJob("GM_MASTER_IR_RELATIONSHIP");
            h1j3Seq.setMasterSequence(true);
            h1j3Seq.relatedSequences.put(h1h3Seq.getSequenceJob(), h1h3Seq.getName());
            h1j3Seq.relatedSequences.put(h3j3Seq.getSequenceJob(), h3j3Seq.getName());
            h1j3Seq.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DONT_START_ON_NEW_COPYSET}), "GM"));
            sequences.put(h1j3Name, h1j3Seq);

            // Assign the starting role
            setStartingProductionRole("H1");

            // Create the state tables, one per production role
            Hashtable h1States = new Hashtable<>();
            // One Hashtable per production role, each keyed by state name. The role strings used
            // as keys here are the ones SessionProdRoleChangeAction receives below; for example,
            // START_H1H2_OP switches to H1*P and then completes into Preparing, which exists in
            // the H1*P table. Each table is registered in states before it is filled, so the later
            // puts land in the registered objects.
            states.put("H1", h1States);
            Hashtable h1bStates = new Hashtable<>();
            states.put("H1*B", h1bStates);
            Hashtable h1cStates = new Hashtable<>();
            states.put("H1*C", h1cStates);
            Hashtable h1dStates = new Hashtable<>();
            states.put("H1*D", h1dStates);
            Hashtable h1eStates = new Hashtable<>();
            states.put("H1*E", h1eStates);
            Hashtable h1fStates = new Hashtable<>();
            states.put("H1*F", h1fStates);
            Hashtable h1gStates = new Hashtable<>();
            states.put("H1*G", h1gStates);
            Hashtable h1hStates = new Hashtable<>();
            states.put("H1*H", h1hStates);
            Hashtable h1iStates = new Hashtable<>();
            states.put("H1*I", h1iStates);
            Hashtable h1jStates = new Hashtable<>();
            states.put("H1*J", h1jStates);
            Hashtable h1kStates = new Hashtable<>();
            states.put("H1*K", h1kStates);
            Hashtable h1lStates = new Hashtable<>();
            states.put("H1*L", h1lStates);
            Hashtable h1mStates = new Hashtable<>();
            states.put("H1*M", h1mStates);
            Hashtable h1nStates = new Hashtable<>();
            states.put("H1*N", h1nStates);
            Hashtable h1oStates = new Hashtable<>();
            states.put("H1*O", h1oStates);
            Hashtable h1pStates = new Hashtable<>();
            states.put("H1*P", h1pStates);
            Hashtable h1rStates = new Hashtable<>();
            states.put("H1*R", h1rStates);
            // The H2 tables include Q, which H1 lacks.
            Hashtable h2States = new Hashtable<>();
            states.put("H2", h2States);
            Hashtable h2bStates = new Hashtable<>();
            states.put("H2*B", h2bStates);
            Hashtable h2cStates = new Hashtable<>();
            states.put("H2*C", h2cStates);
            Hashtable h2dStates = new Hashtable<>();
            states.put("H2*D", h2dStates);
            Hashtable h2eStates = new Hashtable<>();
            states.put("H2*E", h2eStates);
            Hashtable h2fStates = new Hashtable<>();
            states.put("H2*F", h2fStates);
            Hashtable h2gStates = new Hashtable<>();
            states.put("H2*G", h2gStates);
            Hashtable h2hStates = new Hashtable<>();
            states.put("H2*H", h2hStates);
            Hashtable h2iStates = new Hashtable<>();
            states.put("H2*I", h2iStates);
            Hashtable h2jStates = new Hashtable<>();
            states.put("H2*J", h2jStates);
            Hashtable h2kStates = new Hashtable<>();
            states.put("H2*K", h2kStates);
            Hashtable h2lStates = new Hashtable<>();
            states.put("H2*L", h2lStates);
            Hashtable h2mStates = new Hashtable<>();
            states.put("H2*M", h2mStates);
            Hashtable h2nStates = new Hashtable<>();
            states.put("H2*N", h2nStates);
            Hashtable h2oStates = new Hashtable<>();
            states.put("H2*O", h2oStates);
            Hashtable h2pStates = new Hashtable<>();
            states.put("H2*P", h2pStates);
            Hashtable h2qStates = new Hashtable<>();
            states.put("H2*Q", h2qStates);
            Hashtable h2rStates = new Hashtable<>();
            states.put("H2*R", h2rStates);
            // The H3 tables stop at J. H3*C and H3*J each end up holding a single Suspending
            // state.
            Hashtable h3States = new Hashtable<>();
            states.put("H3", h3States);
            Hashtable h3bStates = new Hashtable<>();
            states.put("H3*B", h3bStates);
            Hashtable h3cStates = new Hashtable<>();
            states.put("H3*C", h3cStates);
            Hashtable h3dStates = new Hashtable<>();
            states.put("H3*D", h3dStates);
            Hashtable h3eStates = new Hashtable<>();
            states.put("H3*E", h3eStates);
            Hashtable h3fStates = new Hashtable<>();
            states.put("H3*F", h3fStates);
            Hashtable h3gStates = new Hashtable<>();
            states.put("H3*G", h3gStates);
            Hashtable h3hStates = new Hashtable<>();
            states.put("H3*H", h3hStates);
            Hashtable h3iStates = new Hashtable<>();
            states.put("H3*I", h3iStates);
            Hashtable h3jStates = new Hashtable<>();
            states.put("H3*J", h3jStates);

            // currentState and partSeqs are reassigned for every state, and each state gets a
            // freshly built list, so no two states share a participating-sequence list.
            State currentState;
            ArrayList partSeqs;

            // State for Defined, shared by H1, H1*B, H2 and H3
            currentState = new State("Defined");
            // This one State object goes into four tables (H1, H1*B, H2 and H3), so any change to
            // it shows in all four. Its only command, Start H1->H2->H3, runs StartH1H2H3Phase1,
            // which switches the role to H1 and completes into H1 Preparing. TERMINATE and
            // TERMINATE_OP_H1_B both switch back to H1 before their success transition to Defined.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            // The third argument of every UserCommand and Event in this constructor is INIT, which
            // is also the name of the first step of every operation built below.
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            h1States.put("Defined", currentState);
            h1bStates.put("Defined", currentState);
            h2States.put("Defined", currentState);
            h3States.put("Defined", currentState);

            // Preparing H1
            currentState = new State("Preparing");
            // Reached from StartH1H2H3Phase1. ALL H1-H2Prepared runs StartH1H2H3Phase2 to start
            // H2-J3, and the combined H1-H2/H2-J3 Prepared event moves the session to Prepared. A
            // user Suspend or an unexpected suspend runs SUSPEND_H1H2_OP. Event keys follow ALL +
            // sequence name + state, for example ALL + H1-H2 + Prepared.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            // This is an Event rather than a SessionStateChangeEvent. StartH1H2H3Phase2 registers
            // no transition, so reaching Prepared is left to the combined event two lines below.
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "StartH1H2H3Phase2", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("Sequences H1-H2/H2-J3 Prepared", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Prepared", "Prepared"));
            currentState.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
            h1States.put("Preparing", currentState);

            // Preparing H1 Mode B
            currentState = new State("Preparing");
            // Reached when StartH1H3_Phase2_OP or STARTH1H3_H3_MODE_B_OP switches to H1*B and
            // completes. H1-H3_FIRST_PASS_COMPLETE starts H1-J3, ALL H1-J3Prepared moves to
            // Prepared, and Start H1->H2->H3 begins the return path START_RETURNTO_H1H2H3OP.
            // ADD_COPYSET starts FirstPassCompletePolling on H1-H3 through ADDCOPYSET_H1_B_OP.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared", "Prepared"));
            currentState.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_B_OP", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));
            h1bStates.put("Preparing", currentState);

            // Preparing H1 Mode C
            currentState = new State("Preparing");
            // Set part way through START_RETURNTO_H1H2H3OP, after the forced H2-H3 failback. The
            // three events chain the return phases in order: the H2-H3 first pass runs phase 2,
            // the H2-H3 OOS drain runs phase 3, and ALL H1-H2Prepared runs phase 4, which switches
            // to H1*D. Only Terminate is offered while the phases run.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
            currentState.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
            h1cStates.put("Preparing", currentState);

            // Preparing H1 Mode D
            currentState = new State("Preparing");
            // Final leg of the return to H1. H2-H3_FIRST_PASS_COMPLETE runs phase 5, which starts
            // H2-J3 and switches the role back to plain H1. Start H1->H2->H3 reruns the H2-H3
            // start and its first-pass poll through START_RETURNTO_H1H2H3_STEP3AGAIN_OP.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3_STEP3AGAIN_OP", "INIT"));
            currentState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE5_OP", "INIT"));
            h1dStates.put("Preparing", currentState);

            // Preparing H1 Mode E
            currentState = new State("Preparing");
            // Entered from STARTH1H2H3_OPH3, the start from H3 Target Available. ALL H1-H2Prepared
            // runs STARTH1H2H3_H3_PHASE2_OP, which polls the H2-H3 first pass.
            // H2-H3_FIRST_PASS_COMPLETE runs phase 3, which starts H2-J3 and returns the role to
            // H1. The Start command reissues the two starts of phase one.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H3_REDO_PHASE1_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H3_PHASE2_OP", "INIT"));
            currentState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H3_PHASE3_OP", "INIT"));
            h1eStates.put("Preparing", currentState);

            // Preparing H1 Mode F
            currentState = new State("Preparing");
            // Entered from STARTH1H2H3_H2_RESTART_PHASE2_OP. ALL H1-H2Prepared reuses
            // START_RETURNTO_H1H2H3_PHASE4_OP, which switches to H1*D, so this flow also ends
            // through H1*D Preparing. The Start command reissues the H1-H2 and H2-H3 starts.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
            h1fStates.put("Preparing", currentState);

            // Preparing H1 Mode H
            currentState = new State("Preparing");
            // H1*H Preparing is entered when STARTH1H3_H1_H_OP completes while H1*H is the role.
            // Both Start H1->H3 and the H1-H3 first-pass event run that same operation, which
            // starts H1-J3. ALL H1-J3Prepared and ALL H1-J3Suspended move straight to Prepared and
            // Suspended.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
            currentState.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared", "Prepared"));
            currentState.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_B_OP", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H1_H_OP", "INIT"));
            currentState.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "STARTH2H1H3_JK_PHASE2_OP", "INIT"));
            currentState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
            h1hStates.put("Preparing", currentState);

            // Preparing H1 Mode I
            currentState = new State("Preparing");
            // Set by STARTH1H2H3_H1_H_OP after the forced H2-H3 failback. The H2-H3 first pass
            // runs phase 2, the H2-H3 OOS drain runs phase 3 (which ends by switching to H1*N),
            // and ALL H1-H2Prepared runs phase 4 (which switches to H1*J). The layout matches H1*C
            // on the return from H1*B.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H1_H_PHASE2_OP", "INIT"));
            currentState.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "STARTH1H2H3_H1_H_PHASE3_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));
            h1iStates.put("Preparing", currentState);

            // Preparing H1 Mode J
            currentState = new State("Preparing");
            // Last wait of the H1*H-based start. When H2-H3 reports its first pass, phase 5
            // switches the role to plain H1. Its list has three sequences, with neither H2-J3 nor
            // H1-J3.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH1H2H3_H1_H_PHASE5_OP", "INIT"));
            h1jStates.put("Preparing", currentState);

            // Preparing H1 Mode L
            currentState = new State("Preparing");
            // Set by StartH1H3OP after H1-H2 is stopped. ALL H1-H2Suspended runs
            // StartH1H3_Phase2_OP, which moves the work to H1-H3 and ends in H1*B. The H1-H3
            // first-pass event starts H1-J3, as it does in H1*B.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H3_MODE_B_PHASE_2_OP", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new Event("ALL H1-H2Suspended", "StartH1H3_Phase2_OP", "INIT"));
            h1lStates.put("Preparing", currentState);

            // Preparing H1 Mode M
            currentState = new State("Preparing");
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_AGAIN_OP", "INIT"));
            h1mStates.put("Preparing", currentState);

            // Preparing H1 Mode N
            currentState = new State("Preparing");
            // Set at the end of STARTH1H2H3_H1_H_PHASE3_OP. ALL H1-H2Prepared runs phase 4. The
            // Start command reissues the H2-H3 start and the H1-H2 start with
            // INCREMENTAL_RESYNC_INIT and REESTABLISH_PAIRS.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH1H2H3_H1_H_PHASE4_OP", "INIT"));
            h1nStates.put("Preparing", currentState);

            // Preparing H1 Mode O
            currentState = new State("Preparing");
            // Set at the start of START_RETURNTO_H1H2H3OP, before the forced H2-H3 failback
            // switches to H1*C. It carries the same three phase events as H1*C, plus a Start
            // command that retries the failback through START_RETURNTO_H1H2H3_AGAIN_OP.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3_AGAIN_OP", "INIT"));
            currentState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H1H2H3_PHASE2_OP", "INIT"));
            currentState.events.put("H2-H3_OOS_DRAIN_COMPLETE", new Event("H2-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H1H2H3_PHASE3_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H1H2H3_PHASE4_OP", "INIT"));
            h1oStates.put("Preparing", currentState);

            // Preparing H1 Mode P
            currentState = new State("Preparing");
            // H1-H2-only mode, set by START_H1H2_OP, RECOVERH1_H2_Q_OP and RECOVERH3_SUSH2H3_OP.
            // Unlike H1 Preparing, ALL H1-H2Prepared is a direct state change here, since no H2-J3
            // start follows. Start H1->H2->H3 goes back to StartH1H2H3Phase1, which switches to
            // plain H1.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h1pStates.put("Preparing", currentState);

            // Preparing H1 Mode R
            currentState = new State("Preparing");
            // Same shape as H1*P, but without Start H1->H2->H3. Its Start H1->H2 runs
            // START_H1H2_R_OP, which starts H1-H2 with FULL_COPY alone instead of FULL_COPY plus
            // INCREMENTAL_RESYNC_INIT.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h1rStates.put("Preparing", currentState);

            // Preparing H2
            currentState = new State("Preparing");
            // Start H2->H3 and H2-H3_FIRST_PASS_COMPLETE both run StartH2H3OP, which starts H2-J3,
            // and ALL H2-J3Prepared moves to Prepared. ALL H2-J3Target Available runs
            // STARTH1H2H3_H2_RESTART_PHASE2_OP, which restarts H2-H3 and switches to H1*F.
            // ADD_COPYSET polls the H2-H3 first pass.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H2-J3Prepared", new SessionStateChangeEvent("ALL H2-J3Prepared", "Prepared"));
            currentState.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H2_OP", "INIT"));
            currentState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "StartH2H3OP", "INIT"));
            currentState.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "STARTH1H2H3_H2_RESTART_PHASE2_OP", "INIT"));
            h2States.put("Preparing", currentState);

            // Preparing H2 Mode B
            currentState = new State("Preparing");
            // Set at the end of STARTH2H1H3_OP and by STARTH2H1H3_OPH3. The H1-H3 first pass runs
            // phase 2, the H1-H3 OOS drain runs phase 3 (which ends in H2*M), and ALL
            // H1-H2Prepared runs phase 4 (which ends in H2*C). An unexpected suspend runs
            // SUSPEND_H2H1_OP.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH2H1H3_PHASE2_OP", "INIT"));
            currentState.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "STARTH2H1H3_PHASE3_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_OP", "INIT"));
            h2bStates.put("Preparing", currentState);

            // Preparing H2 Mode C
            currentState = new State("Preparing");
            // Only the closing H1-H3 first-pass event is bound. It runs STARTH2H1H3_PHASE5_OP,
            // which switches to H2*D and starts H1-J3.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH2H1H3_PHASE5_OP", "INIT"));
            h2cStates.put("Preparing", currentState);

            // Preparing H2 Mode D
            currentState = new State("Preparing");
            // H2*D is the role left at the end of the H2->H1->H3 starts. Start H2->H3 leaves it
            // through STARTH2H3IR_OP, and ADD_COPYSET switches to H2*J through ADDCOPYSET_H2_D_OP.
            // ALL H1-J3Prepared moves to Prepared and ALL H1-H2Suspended to Suspended.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H2_D_OP", "INIT"));
            currentState.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h2dStates.put("Preparing", currentState);

            // Preparing H2 Mode E
            currentState = new State("Preparing");
            // Set by STARTH2H3IR_OP after H1-H2 is stopped. ALL H1-H2Suspended runs phase 2, which
            // moves the work from H1-H3 and H1-J3 to H2-H3 and H2-J3 and switches to H2*F. This
            // matches H1*L on the H1 side.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Suspended", new Event("ALL H1-H2Suspended", "STARTH2H3IR_PHASE2_OP", "INIT"));
            h2eStates.put("Preparing", currentState);

            // Preparing H2 Mode F
            currentState = new State("Preparing");
            // Matches H1*B Preparing with H2 in place of H1. The H2-H3 first pass starts H2-J3,
            // ALL H2-J3Prepared moves to Prepared, and Start H2->H1->H3 begins
            // START_RETURNTO_H2H1H3OP. ADD_COPYSET starts a new H2-H3 first-pass poll.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H2_F_OP", "INIT"));
            currentState.events.put("ALL H2-J3Prepared", new SessionStateChangeEvent("ALL H2-J3Prepared", "Prepared"));
            currentState.events.put("H2-H3_FIRST_PASS_COMPLETE", new Event("H2-H3_FIRST_PASS_COMPLETE", "STARTH2H3_H3_MODE_F_PHASE_2_OP", "INIT"));
            h2fStates.put("Preparing", currentState);

            // Preparing H2 Mode G
            currentState = new State("Preparing");
            // Set after the forced H1-H3 failback in START_RETURNTO_H2H1H3OP, and again at the
            // start of its phase 3. The first pass runs phase 2, the OOS drain runs phase 3, and
            // ALL H1-H2Prepared runs phase 4, which switches to H2*H.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
            currentState.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
            h2gStates.put("Preparing", currentState);

            // Preparing H2 Mode H
            currentState = new State("Preparing");
            // The H1-H3 first-pass event runs phase 5, which starts H1-J3 and switches to H2*D,
            // ending the return to H2->H1->H3.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H2H1H3_PHASE5_OP", "INIT"));
            h2hStates.put("Preparing", currentState);

            // Preparing H2 Mode I
            currentState = new State("Preparing");
            // Set by STARTH2H1H3_JK_OP after it rebuilds H1-H3 and H1-H2. ALL H1-H2Prepared reuses
            // the return path's phase 4, so the flow goes on through H2*H and ends in H2*D.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
            h2iStates.put("Preparing", currentState);

            // Preparing H2 Mode J
            currentState = new State("Preparing");
            // Set by STARTH2H1H3_RESTART_OP and by ADDCOPYSET_H2_D_OP. ALL H1-H2Prepared runs
            // STARTH2H1H3_H2_J_PHASE2_OP, which polls the H1-H3 first pass and switches to H2*K.
            // It offers the same commands as H2*D Preparing plus SuspendH1H3.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_H2_J_PHASE2_OP", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h2jStates.put("Preparing", currentState);

            // Preparing H2 Mode K
            currentState = new State("Preparing");
            // Same commands as H2*J. H1-H3_FIRST_PASS_COMPLETE runs STARTH2H1H3_H2_J_PHASE3_OP,
            // which switches to H2*D and starts H1-J3.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH2H1H3_H2_J_PHASE3_OP", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h2kStates.put("Preparing", currentState);

            // Preparing H2 Mode L
            currentState = new State("Preparing");
            // Set by STARTH2H1H3_OP before its forced H1-H3 failback. The Start command retries
            // only that failback step, through STARTH2H1H3_AGAIN_OP.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_AGAIN_OP", "INIT"));
            h2lStates.put("Preparing", currentState);

            // Preparing H2 Mode M
            currentState = new State("Preparing");
            // Set at the end of STARTH2H1H3_PHASE3_OP and by STARTH2H1H3_H2_R_OP. ALL
            // H1-H2Prepared runs phase 4, which polls the first pass and then switches to H2*C.
            // The Start command reruns a shortened phase 3 through STARTH2H1H3_PHASE3_AGAIN_OP.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_PHASE3_AGAIN_OP", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_OP", "INIT"));
            h2mStates.put("Preparing", currentState);

            // Preparing H2 Mode N
            currentState = new State("Preparing");
            // Set inside START_RETURNTO_H2H1H3_PHASE2_OP, before its H1-H3 OOS drain poll. The
            // drain runs phase 3 and ALL H1-H2Prepared runs phase 4. The Start command reissues
            // the forced H1-H3 start and the drain poll.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP", "INIT"));
            currentState.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
            h2nStates.put("Preparing", currentState);

            // Preparing H2 Mode O
            currentState = new State("Preparing");
            // Set at the start of START_RETURNTO_H2H1H3OP. It holds the same three phase events as
            // H2*G and retries the forced failback through START_RETURNTO_H2H1H3_AGAIN_OP.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3_AGAIN_OP", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "START_RETURNTO_H2H1H3_PHASE2_OP", "INIT"));
            currentState.events.put("H1-H3_OOS_DRAIN_COMPLETE", new Event("H1-H3_OOS_DRAIN_COMPLETE", "START_RETURNTO_H2H1H3_PHASE3_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "START_RETURNTO_H2H1H3_PHASE4_OP", "INIT"));
            h2oStates.put("Preparing", currentState);

            // Preparing H2 Mode P
            currentState = new State("Preparing");
            // Set by the first step of STARTH2H1H3_JK_OP. Its five events match H1*H Preparing
            // exactly, including the ADD_COPYSET and H1-H3 first-pass bindings. Unlike H1*H it is
            // marked transitioning and offers no command but Terminate.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-J3Prepared", new SessionStateChangeEvent("ALL H1-J3Prepared", "Prepared"));
            currentState.events.put("ADD_COPYSET", new Event("ADD_COPYSET", "ADDCOPYSET_H1_B_OP", "INIT"));
            currentState.events.put("H1-H3_FIRST_PASS_COMPLETE", new Event("H1-H3_FIRST_PASS_COMPLETE", "STARTH1H3_H1_H_OP", "INIT"));
            currentState.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "STARTH2H1H3_JK_PHASE2_OP", "INIT"));
            currentState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
            h2pStates.put("Preparing", currentState);

            // Preparing H2 Mode Q
            currentState = new State("Preparing");
            // Matches H1*P for the H2->H1 direction. START_H2H1_OP restarts H1-H2 backward with
            // FULL_COPY, and both the user Suspend and the unexpected suspend run SUSPEND_H2H1_OP.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h2qStates.put("Preparing", currentState);

            // Preparing H2 Mode R
            currentState = new State("Preparing");
            // Like H2*Q, with two differences: Start H2->H1 runs START_H2H1_R_OP, and Start
            // H2->H1->H3 runs STARTH2H1H3_H2_R_OP, which brings H1-H3 back before restarting H1-H2
            // and switching to H2*M.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h2rStates.put("Preparing", currentState);

            // Preparing H3
            currentState = new State("Preparing");
            // Suspend runs SUSPEND_H3_OP, which restarts H1-H3 synchronously and moves to
            // Suspending. Start H3->H1->H2 runs STARTH3H1H2_RESTART_OP, which switches to H3*D.
            // The H3*D Preparing state holds these same three commands.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_OP", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
            h3States.put("Preparing", currentState);

            // Preparing H3 Mode B
            currentState = new State("Preparing");
            // Offers only Terminate. Its list is H1-H3, H3-J3 and H1-J3, the same three sequences
            // the H1*B states use.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            h3bStates.put("Preparing", currentState);

            // Preparing H3 Mode D
            currentState = new State("Preparing");
            // H3*D is set by STARTH3H1H2_OP, its B, E and F variants, STARTH3H1H2_RESTART_OP and
            // SUSPEND_H3_PHASE3_OP. This state binds no events, only commands.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_OP", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
            h3dStates.put("Preparing", currentState);

            // Preparing H3 Mode I
            currentState = new State("Preparing");
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H3_I_OP", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
            h3iStates.put("Preparing", currentState);

            // Prepared H1
            currentState = new State("Prepared");
            // Steady state of the H1->H2->H3 layout. ALL H2-J3Suspended moves to SuspendedH2H3
            // rather than Suspended. ALL H1-H2Unknown maps to Suspended with an extra true
            // argument. SuspendH2H3 pauses H2-J3 through SUSPEND_H2H3_OP, whose success transition
            // leads to Suspending.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.userCommands.put("SuspendH2H3", new UserCommand("SuspendH2H3", "SUSPEND_H2H3_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
            currentState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
            currentState.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
            h1States.put("Prepared", currentState);

            // Prepared H1 Mode B
            currentState = new State("Prepared");
            // Suspend pauses H1-J3 through SUSPEND_H1J3IR_OP and moves to Suspending, where ALL
            // H1-J3Suspended leads to Suspended. Start H1->H3 reruns StartH1H3OP, whose first step
            // stops H1-H2 with errors ignored.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1J3IR_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
            h1bStates.put("Prepared", currentState);

            // Prepared H1 Mode H
            currentState = new State("Prepared");
            // Like H1*B Prepared but wired to the _H1_H_ operations. Start H1->H2->H3 runs
            // STARTH1H2H3_H1_H_OP, which switches through H1*M and H1*I.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH1H3_H1_H_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
            h1hStates.put("Prepared", currentState);

            // Prepared H1 Mode L
            currentState = new State("Prepared");
            // Offers only Terminate.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            h1lStates.put("Prepared", currentState);

            // Prepared H1 Mode P
            currentState = new State("Prepared");
            // Same commands and events as H1*P Preparing, plus ALL H1-H2Unknown mapped to
            // Suspended with the extra true argument.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
            h1pStates.put("Prepared", currentState);

            // Prepared H1 Mode R
            currentState = new State("Prepared");
            // Same as H1*R Preparing, plus ALL H1-H2Unknown mapped to Suspended with the extra
            // true argument.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
            h1rStates.put("Prepared", currentState);

            // Prepared H2
            currentState = new State("Prepared");
            // Start H2->H1->H3 runs STARTH2H1H3_OP. Suspend pauses H2-J3 through
            // SUSPENDH2H3_H2_OP, whose transition key is complete rather than success. No events
            // are bound here.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPENDH2H3_H2_OP", "INIT"));
            h2States.put("Prepared", currentState);

            // Prepared H2 Mode B
            currentState = new State("Prepared");
            // Offers only Terminate.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            h2bStates.put("Prepared", currentState);

            // Prepared H2 Mode D
            currentState = new State("Prepared");
            // Counterpart of H1 Prepared in the H2->H1->H3 layout. ALL H1-J3Suspended moves to
            // SuspendedH1H3, SuspendH1H3 pauses H1-J3, and an unknown H1-H2 maps to Suspended with
            // the extra true argument.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h1j3Name);
            partSeqs.add(h3j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.userCommands.put("SuspendH1H3", new UserCommand("SuspendH1H3", "SUSPEND_H1H3_OP", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
            currentState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
            h2dStates.put("Prepared", currentState);

            // Prepared H2 Mode F
            currentState = new State("Prepared");
            // Counterpart of H1*B Prepared. Suspend pauses H2-J3 through SUSPEND_H2J3IR_OP, and
            // ALL H2-J3Suspended moves to Suspended.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2J3IR_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
            h2fStates.put("Prepared", currentState);

            // Prepared H2 Mode M
            currentState = new State("Prepared");
            // Marked transitioning like H2*M Preparing and holds the same phase-4 event, so ALL
            // H1-H2Prepared runs STARTH2H1H3_PHASE4_OP in either state. It has no Start retry
            // command.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", "STARTH2H1H3_PHASE4_OP", "INIT"));
            h2mStates.put("Prepared", currentState);

            // Prepared H2 Mode Q
            currentState = new State("Prepared");
            // Same as H2*Q Preparing, plus ALL H1-H2Unknown mapped to Suspended with the extra
            // true argument.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
            h2qStates.put("Prepared", currentState);

            // Prepared H2 Mode R
            currentState = new State("Prepared");
            // Same as H2*R Preparing, plus ALL H1-H2Unknown mapped to Suspended with the extra
            // true argument.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared", "Prepared"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown", "Suspended", true));
            h2rStates.put("Prepared", currentState);

            // Suspending H1
            currentState = new State("Suspending");
            // Entered through SUSPEND_H2H3_OP. H2-J3 suspended leads to SuspendedH2H3, while H1-H2
            // suspended or the combined event leads to Suspended. An unexpected suspend still runs
            // SUSPEND_H1H2_OP. Suspending is one of the two NO_ADD_STATES keys.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "SuspendedH2H3"));
            currentState.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
            h1States.put("Suspending", currentState);

            // Suspending H1 Mode B
            currentState = new State("Suspending");
            // Entered through SUSPEND_H1J3IR_OP; waits for ALL H1-J3Suspended.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
            h1bStates.put("Suspending", currentState);

            // Suspending H1 Mode H
            currentState = new State("Suspending");
            // Entered through SUSPENDH1H3_H1_H_OP; waits for ALL H1-J3Suspended.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "Suspended"));
            h1hStates.put("Suspending", currentState);

            // Suspending H2
            currentState = new State("Suspending");
            // Entered through SUSPENDH2H3_H2_OP from H2 Prepared; ALL H2-J3Suspended leads to
            // Suspended.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
            h2States.put("Suspending", currentState);

            // Suspending H2 Mode D
            currentState = new State("Suspending");
            // Entered through SUSPEND_H1H3_OP. It matches H1 Suspending with the H1-J3 master in
            // place of H2-J3: ALL H1-J3Suspended leads to SuspendedH1H3, and the H1-H2 or combined
            // H1-H2/H1-J3 events lead to Suspended.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("ALL H1-J3Suspended", new SessionStateChangeEvent("ALL H1-J3Suspended", "SuspendedH1H3"));
            currentState.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
            h2dStates.put("Suspending", currentState);

            // Suspending H2 Mode F
            currentState = new State("Suspending");
            // Entered through SUSPEND_H2J3IR_OP; waits for ALL H2-J3Suspended.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H2-J3Suspended", new SessionStateChangeEvent("ALL H2-J3Suspended", "Suspended"));
            h2fStates.put("Suspending", currentState);

            // Suspending H3
            currentState = new State("Suspending");
            // Entered through SUSPEND_H3_OP. ALL H1-H3Prepared runs SUSPEND_H3_PHASE2_OP, which
            // switches to H3*C. H3*C Suspending waits for the H1-H2 OOS drain, and phase 3 then
            // switches to H3*D, whose Suspending state turns ALL H1-H2Suspended into Suspended.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_PHASE2_OP", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h3States.put("Suspending", currentState);

            // Suspending H3 Mode C
            currentState = new State("Suspending");
            // Only the H1-H2 OOS drain is bound here; it runs SUSPEND_H3_PHASE3_OP.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("H1-H2_OOS_DRAIN_COMPLETE", new Event("H1-H2_OOS_DRAIN_COMPLETE", "SUSPEND_H3_PHASE3_OP", "INIT"));
            h3cStates.put("Suspending", currentState);

            // Suspending H3 Mode D
            currentState = new State("Suspending");
            // Same two events as H3 Suspending, so a suspend started from H3*D Preparing follows
            // the same phase-2 path.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_PHASE2_OP", "INIT"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            h3dStates.put("Suspending", currentState);

            // Suspending H3 Mode I
            currentState = new State("Suspending");
            // ALL H1-H3Prepared runs SUSPEND_H3_I_PHASE2_OP, which switches to H3*J. Phase 3, run
            // from H3*J, switches back to H3*I, where ALL H1-H3Suspended leads to Suspended.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-H3Prepared", new Event("ALL H1-H3Prepared", "SUSPEND_H3_I_PHASE2_OP", "INIT"));
            currentState.events.put("ALL H1-H3Suspended", new SessionStateChangeEvent("ALL H1-H3Suspended", "Suspended"));
            h3iStates.put("Suspending", currentState);

            // Suspending H3 Mode J
            currentState = new State("Suspending");
            // Only the H1-H2 OOS drain is bound; it runs SUSPEND_H3_I_PHASE3_OP, returning the
            // role to H3*I.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("H1-H2_OOS_DRAIN_COMPLETE", new Event("H1-H2_OOS_DRAIN_COMPLETE", "SUSPEND_H3_I_PHASE3_OP", "INIT"));
            h3jStates.put("Suspending", currentState);

            // Suspended H1
            currentState = new State("Suspended");
            // RecoverH3 runs RECOVERH3_H1_A_OP, which ends as role H3 in Recovering. RecoverH2
            // runs RECOVERH2_H1_A_OP, which ends as role H2 in Target Available. Both Start
            // commands use the same operations as H1 Prepared.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H1_A_OP", "INIT"));
            currentState.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_A_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
            h1States.put("Suspended", currentState);

            // Suspended H1 Mode B
            currentState = new State("Suspended");
            // Start H1->H3 runs StartH1H3_Phase2_OP directly, so the H1-H2 stop of StartH1H3OP is
            // not issued. Recover runs RECOVERH3_H1_B_OP, which fails over H1-H3 and switches to
            // H3*B.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "StartH1H3_Phase2_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_RETURNTO_H1H2H3OP", "INIT"));
            currentState.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H1_B_OP", "INIT"));
            h1bStates.put("Suspended", currentState);

            // Suspended H1 Mode H
            currentState = new State("Suspended");
            // Recover runs RECOVER_H1H3_H2_OP, which ends as H3*H in Recovering.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
            currentState.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H1H3_H2_OP", "INIT"));
            h1hStates.put("Suspended", currentState);

            // Suspended H1 Mode P
            currentState = new State("Suspended");
            // RecoverH2 runs RECOVERH2_H1_P_OP, which ends as H2*Q in Target Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_P_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            h1pStates.put("Suspended", currentState);

            // Suspended H1 Mode R
            currentState = new State("Suspended");
            // RecoverH2 runs RECOVERH2_H1_R_OP, which ends as H2*R in Target Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("RecoverH2", new UserCommand("RecoverH2", "RECOVERH2_H1_R_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            h1rStates.put("Suspended", currentState);

            // Suspended H2
            currentState = new State("Suspended");
            // Recover runs RECOVER_H2H3_H1_OP, which ends as H3*G in Recovering. Start H2->H1->H3
            // runs STARTH2H1H3_OP, as in H2 Prepared.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            currentState.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H2H3_H1_OP", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            h2States.put("Suspended", currentState);

            // Suspended H2 Mode B
            currentState = new State("Suspended");
            // Start H2->H1->H3 runs STARTH2H1H3_RESTART_OP, which ends in H2*J. RecoverH3 runs
            // RECOVERH3_H2_D_OP, which ends as H3*E in Recovering.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            h2bStates.put("Suspended", currentState);

            // Suspended H2 Mode C
            currentState = new State("Suspended");
            // Only the restart and Terminate are offered here; there is no recover command.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            h2cStates.put("Suspended", currentState);

            // Suspended H2 Mode D
            currentState = new State("Suspended");
            // RecoverH1 runs RECOVERH1_H2_D_OP, which ends as H1*H in Target Available. RecoverH3
            // runs RECOVERH3_H2_D_OP, and Start H2->H3 runs STARTH2H3IR_OP.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            currentState.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            h2dStates.put("Suspended", currentState);

            // Suspended H2 Mode F
            currentState = new State("Suspended");
            // Recover runs RECOVERH3_H2_F_OP, which ends as H3*F in Recovering. Start H2->H1->H3
            // begins START_RETURNTO_H2H1H3OP.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "START_RETURNTO_H2H1H3OP", "INIT"));
            currentState.userCommands.put("Recover", new UserCommand("Recover", "RECOVERH3_H2_F_OP", "INIT"));
            h2fStates.put("Suspended", currentState);

            // Suspended H2 Mode J
            currentState = new State("Suspended");
            // Same five commands, bound to the same operations, as H2*D Suspended.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            currentState.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            h2jStates.put("Suspended", currentState);

            // Suspended H2 Mode K
            currentState = new State("Suspended");
            // Same five commands, bound to the same operations, as H2*D and H2*J Suspended.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_H2_D_OP", "INIT"));
            currentState.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_D_OP", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3IR_OP", "INIT"));
            h2kStates.put("Suspended", currentState);

            // Suspended H2 Mode Q
            currentState = new State("Suspended");
            // RecoverH1 runs RECOVERH1_H2_Q_OP, which ends as H1*P in Target Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_Q_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            h2qStates.put("Suspended", currentState);

            // Suspended H2 Mode R
            currentState = new State("Suspended");
            // RecoverH1 runs RECOVERH1_H2_R_OP, which ends as H1*R in Target Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_H2_R_OP", "INIT"));
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("RecoverH1", new UserCommand("RecoverH1", "RECOVERH1_H2_R_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            h2rStates.put("Suspended", currentState);

            // Suspended H3
            currentState = new State("Suspended");
            // Recover runs RECOVER_H3_OP, which ends as H1*G in Target Available. Start H3->H1->H2
            // runs STARTH3H1H2_RESTART_OP.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
            h3States.put("Suspended", currentState);

            // Suspended H3 Mode D
            currentState = new State("Suspended");
            // Same commands as H3 Suspended.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_OP", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
            h3dStates.put("Suspended", currentState);

            // Suspended H3 Mode I
            currentState = new State("Suspended");
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Recover", new UserCommand("Recover", "RECOVER_H3_I_OP", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
            h3iStates.put("Suspended", currentState);

            // SuspendedH2H3 for H1
            currentState = new State("SuspendedH2H3");
            // Reached from H1 Prepared or H1 Suspending when only H2-J3 suspends. RecoverH3 runs
            // RECOVERH3_SUSH2H3_OP, which ends as H1*P in Recovering. H1*P Recovering then runs
            // START_H1H2_OP when H2-J3 reports Target Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "StartH1H2H3Phase1", "INIT"));
            currentState.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH2H3_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H1H2_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("Sequences H1-H2/H2-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H2-J3 Suspended", "Suspended"));
            h1States.put("SuspendedH2H3", currentState);

            // SuspendedH1H3 for H2 Mode D
            currentState = new State("SuspendedH1H3");
            // Counterpart of SuspendedH2H3 for the H2*D layout. RecoverH3 runs
            // RECOVERH3_SUSH1H3_OP, which ends as H2*R in Recovering. H2*R Recovering runs
            // START_H2H1_R_OP on ALL H1-J3Target Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_RESTART_OP", "INIT"));
            currentState.userCommands.put("RecoverH3", new UserCommand("RecoverH3", "RECOVERH3_SUSH1H3_OP", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Suspend", new UserCommand("Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("UNEXPECTED Suspend", new Event("UNEXPECTED Suspend", "SUSPEND_H2H1_OP", "INIT"));
            currentState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            currentState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
            currentState.events.put("Sequences H1-H2/H1-J3 Suspended", new SessionStateChangeEvent("Sequences H1-H2/H1-J3 Suspended", "Suspended"));
            h2dStates.put("SuspendedH1H3", currentState);

            // Recovering H1
            currentState = new State("Recovering");
            // Recovering is the other NO_ADD_STATES key. The event bound here moves to Target
            // Available when H1-H3 reports Target Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-H3Target Available", new SessionStateChangeEvent("ALL H1-H3Target Available", "Target Available"));
            h1States.put("Recovering", currentState);

            // Recovering H1 Mode B
            currentState = new State("Recovering");
            // Offers only Terminate; no event is bound.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            h1bStates.put("Recovering", currentState);

            // Recovering H1 Mode P
            currentState = new State("Recovering");
            // Entered through RECOVERH3_SUSH2H3_OP. ALL H2-J3Target Available runs START_H1H2_OP
            // rather than changing state, and that operation completes into H1*P Preparing.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H2-J3Target Available", new Event("ALL H2-J3Target Available", "START_H1H2_OP", "INIT"));
            h1pStates.put("Recovering", currentState);

            // Recovering H2
            currentState = new State("Recovering");
            // ALL H2-J3Target Available moves to H2 Target Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H2-J3Target Available", new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available"));
            h2States.put("Recovering", currentState);

            // Recovering H2 Mode R
            currentState = new State("Recovering");
            // Entered through RECOVERH3_SUSH1H3_OP. ALL H1-J3Target Available runs
            // START_H2H1_R_OP, which completes into H2*R Preparing.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-J3Target Available", new Event("ALL H1-J3Target Available", "START_H2H1_R_OP", "INIT"));
            h2rStates.put("Recovering", currentState);

            // Recovering H3
            currentState = new State("Recovering");
            // Entered through RECOVERH3_H1_A_OP. ALL H2-J3Target Available moves to H3 Target
            // Available.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H2-J3Target Available", new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available"));
            h3States.put("Recovering", currentState);

            // Recovering H3 Mode B
            currentState = new State("Recovering");
            // Entered through RECOVERH3_H1_B_OP, which recovers H1-J3, so this state waits for ALL
            // H1-J3Target Available.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-J3Target Available", new SessionStateChangeEvent("ALL H1-J3Target Available", "Target Available"));
            h3bStates.put("Recovering", currentState);

            // Recovering H3 Mode E
            currentState = new State("Recovering");
            // Entered through RECOVERH3_H2_D_OP; waits for ALL H1-J3Target Available.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-J3Target Available", new SessionStateChangeEvent("ALL H1-J3Target Available", "Target Available"));
            h3eStates.put("Recovering", currentState);

            // Recovering H3 Mode F
            currentState = new State("Recovering");
            // Entered through RECOVERH3_H2_F_OP; waits for ALL H2-J3Target Available.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H2-J3Target Available", new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available"));
            h3fStates.put("Recovering", currentState);

            // Recovering H3 Mode G
            currentState = new State("Recovering");
            // Entered through RECOVER_H2H3_H1_OP, which recovers H2-J3; waits for ALL H2-J3Target
            // Available.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H2-J3Target Available", new SessionStateChangeEvent("ALL H2-J3Target Available", "Target Available"));
            h3gStates.put("Recovering", currentState);

            // Recovering H3 Mode H
            currentState = new State("Recovering");
            // Entered through RECOVER_H1H3_H2_OP, which recovers H1-J3; waits for ALL H1-J3Target
            // Available.
            currentState.setTransitioningState(true);
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.events.put("ALL H1-J3Target Available", new SessionStateChangeEvent("ALL H1-J3Target Available", "Target Available"));
            h3hStates.put("Recovering", currentState);

            // Target Available H1
            currentState = new State("Target Available");
            // Start H3->H1->H2 runs STARTH3H1H2_RESTART_OP. Start H1->H2->H3 runs
            // START_H1H2H3PHASE1_NOREESTABLISH, which starts H1-H2 with REESTABLISH_PAIRS.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
            h1States.put("Target Available", currentState);

            // Target Available H1 Mode G
            currentState = new State("Target Available");
            // Same commands as H1 Target Available. This is the state RECOVER_H3_OP completes into
            // after switching to H1*G.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_RESTART_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3PHASE1_NOREESTABLISH", "INIT"));
            h1gStates.put("Target Available", currentState);

            // Target Available H1 Mode H
            currentState = new State("Target Available");
            // Entered through RECOVERH1_H2_D_OP. Three starts are offered: H1->H3 starts H1-J3,
            // H1->H2->H3 runs STARTH1H2H3_H1_H_OP, and H2->H1->H3 runs STARTH2H1H3_JK_OP.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H1_H_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_OP", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_JK_OP", "INIT"));
            h1hStates.put("Target Available", currentState);

            // Target Available H1 Mode K
            currentState = new State("Target Available");
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_I_RESTART_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "START_H1H2H3_K_PHASE1", "INIT"));
            h1kStates.put("Target Available", currentState);

            // Target Available H1 Mode P
            currentState = new State("Target Available");
            // Start H1->H2 switches to H1*P and Start H2->H1 to H2*Q, each restarting H1-H2 in its
            // direction.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            h1pStates.put("Target Available", currentState);

            // Target Available H1 Mode R
            currentState = new State("Target Available");
            // Same pair of starts as H1*P Target Available, but through the R operations, which
            // start H1-H2 with FULL_COPY alone.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            h1rStates.put("Target Available", currentState);

            // Target Available H1 Mode M
            currentState = new State("Target Available");
            // Only the retry of the H1*H-based start is offered, through
            // STARTH1H2H3_H1_H_AGAIN_OP.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H1_H_AGAIN_OP", "INIT"));
            h1mStates.put("Target Available", currentState);

            // Target Available H2
            currentState = new State("Target Available");
            // Entered from H2 Recovering or through RECOVERH2_H1_A_OP. Start H2->H3 starts H2-J3,
            // Start H1->H2->H3 runs STARTH1H2H3_H2_RESTARTOP, and Start H2->H1->H3 runs
            // STARTH2H1H3_OP.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "StartH2H3OP", "INIT"));
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_H2_RESTARTOP", "INIT"));
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OP", "INIT"));
            h2States.put("Target Available", currentState);

            // Target Available H2 Mode Q
            currentState = new State("Target Available");
            // Entered through RECOVERH2_H1_P_OP. Start H2->H1 leads to H2*Q and Start H1->H2 to
            // H1*P.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            h2qStates.put("Target Available", currentState);

            // Target Available H2 Mode R
            currentState = new State("Target Available");
            // Entered through RECOVERH2_H1_R_OP. Both starts use the R operations.
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_R_OP", "INIT"));
            h2rStates.put("Target Available", currentState);

            // Target Available H3
            currentState = new State("Target Available");
            // Entered from H3 Recovering. Start H1->H2->H3 runs STARTH1H2H3_OPH3 (ends in H1*E),
            // Start H3->H1->H2 runs STARTH3H1H2_OP (ends in H3*D), and Start H1->H2 runs
            // START_H1H2_OP (ends in H1*P).
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H1->H2->H3", new UserCommand("Start H1->H2->H3", "STARTH1H2H3_OPH3", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
            currentState.userCommands.put("Start H1->H2", new UserCommand("Start H1->H2", "START_H1H2_OP", "INIT"));
            h3States.put("Target Available", currentState);

            // Target Available H3 Mode B
            currentState = new State("Target Available");
            // One of only two states whose Terminate runs TERMINATE_OP_H1_B. Start H3->H1->H2 runs
            // STARTH3H1H2_B_OP (ends in H3*D), and Start H1->H3 runs STARTH1H3_H3_MODE_B_OP (ends
            // in H1*B).
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h3Name);
            partSeqs.add(h1j3Name);
            partSeqs.add(h3j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_B_OP", "INIT"));
            currentState.userCommands.put("Start H1->H3", new UserCommand("Start H1->H3", "STARTH1H3_H3_MODE_B_OP", "INIT"));
            h3bStates.put("Target Available", currentState);

            // Target Available H3 Mode E
            currentState = new State("Target Available");
            // Start H2->H1->H3 runs STARTH2H1H3_OPH3 (ends in H2*B), Start H3->H1->H2 runs
            // STARTH3H1H2_E_OP (ends in H3*D), and Start H2->H1 runs START_H2H1_R_OP (ends in
            // H2*R).
            partSeqs = new ArrayList<>();
            partSeqs.add(h1h2Name);
            partSeqs.add(h1h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h1j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Start H2->H1->H3", new UserCommand("Start H2->H1->H3", "STARTH2H1H3_OPH3", "INIT"));
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_E_OP", "INIT"));
            currentState.userCommands.put("Start H2->H1", new UserCommand("Start H2->H1", "START_H2H1_R_OP", "INIT"));
            h3eStates.put("Target Available", currentState);

            // Target Available H3 Mode F
            currentState = new State("Target Available");
            // Also binds Terminate to TERMINATE_OP_H1_B. Start H3->H1->H2 runs STARTH3H1H2_F_OP
            // (ends in H3*D), and Start H2->H3 runs STARTH2H3_H3_MODE_F_OP (ends in H2*F).
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h2j3Name);
            partSeqs.add(h3j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE_OP_H1_B", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_F_OP", "INIT"));
            currentState.userCommands.put("Start H2->H3", new UserCommand("Start H2->H3", "STARTH2H3_H3_MODE_F_OP", "INIT"));
            h3fStates.put("Target Available", currentState);

            // Target Available H3 Mode G
            currentState = new State("Target Available");
            // Start H3->H1->H2 runs STARTH3H1H2_OP, the same operation bound in H3 Target
            // Available.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_OP", "INIT"));
            h3gStates.put("Target Available", currentState);

            // Target Available H3 Mode H
            currentState = new State("Target Available");
            // Start H3->H1->H2 runs STARTH3H1H2_H3_H_OP, which ends in H3*I.
            partSeqs = new ArrayList<>();
            partSeqs.add(h2h3Name);
            partSeqs.add(h3j3Name);
            partSeqs.add(h2j3Name);
            currentState.setParticipatingSeqs(partSeqs);
            currentState.userCommands.put("Terminate", new UserCommand("Terminate", "TERMINATE", "INIT"));
            currentState.userCommands.put("Start H3->H1->H2", new UserCommand("Start H3->H1->H2", "STARTH3H1H2_H3_H_OP", "INIT"));
            h3hStates.put("Target Available", currentState);

            // Create the operations and add them to the operations table
            Operation opApply;
            // opApply, step and cmd are reassigned for every operation, step and configured
            // command. Each object is created new before it is configured and added, so later
            // reassignment does not alter what was already added.
            Step step;
            CommandAction cmd;

            // START_H1H2_OP
            opApply = new Operation("START_H1H2_OP");
            // Switches to H1*P, turns H1-H2 forward and starts it with FULL_COPY and
            // INCREMENTAL_RESYNC_INIT; completion lands in H1*P Preparing. The second argument of
            // SequenceAction is always 2 or 3, and the step labels throughout pair 2 with forward
            // and 3 with backward, as the label of this step does.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*P"));
            opApply.steps.add(step);
            step = new Step("Direction Change H1H2 forward");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            step = new Step("Issue startH1H2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT})));
            opApply.steps.add(step);
            operations.put("START_H1H2_OP", opApply);

            // START_H2H1_OP
            opApply = new Operation("START_H2H1_OP");
            // Reverse of START_H1H2_OP: switches to H2*Q, turns H1-H2 backward with 3 and starts
            // it with FULL_COPY alone.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*Q"));
            opApply.steps.add(step);
            step = new Step("Direction Change H1H2 backward");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            step = new Step("Issue startH2H1");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            operations.put("START_H2H1_OP", opApply);

            // START_H1H2_R_OP
            opApply = new Operation("START_H1H2_R_OP");
            // Same steps as START_H1H2_OP, but with role H1*R and FULL_COPY alone, without
            // INCREMENTAL_RESYNC_INIT.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*R"));
            opApply.steps.add(step);
            step = new Step("Direction Change H1H2 forward");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            step = new Step("Issue startH1H2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            operations.put("START_H1H2_R_OP", opApply);

            // START_H2H1_R_OP
            opApply = new Operation("START_H2H1_R_OP");
            // Same steps as START_H2H1_OP with role H2*R. Besides its user commands, the H2*R
            // Recovering event ALL H1-J3Target Available runs this operation.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*R"));
            opApply.steps.add(step);
            step = new Step("Direction Change H1H2 backward");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            step = new Step("Issue startH2H1");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            operations.put("START_H2H1_R_OP", opApply);

            // StartH1H2H3Phase1
            opApply = new Operation("StartH1H2H3Phase1");
            // Switches to H1 and turns H2-J3, H1-H2 and H2-H3 forward. It then opens reverse paths
            // on H1-H3 and H2-H3 and pauses H2-J3 without waiting. Next, H2-H3 starts with NO_COPY
            // and CASCADING, and H1-H2 starts last. H2-J3 is started again only by phase 2, when
            // ALL H1-H2Prepared arrives in H1 Preparing.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1"));
            opApply.steps.add(step);
            step = new Step("Direction Change After Recover");
            // All three direction changes sit in a single step, ahead of every hardware command of
            // this operation.
            step.actions.add(new SequenceAction(h2j3Name, 2));
            step.actions.add(new SequenceAction(h1h2Name, 2));
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("establish h3 to h1 paths");
            step.actions.add(new CommandAction("administerPath", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS})));
            opApply.steps.add(step);
            step = new Step("establish h3 to h2 paths");
            step.actions.add(new CommandAction("administerPath", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            opApply.steps.add(step);
            step = new Step("pause H2J3");
            // H2-J3 is paused here and started again by StartH1H2H3Phase2, which skips the start
            // if it is already running.
            step.actions.add(new CommandAction("pauseNoWait", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Issue startH2H3");
            flags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, h1h2Seq.getName());
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3Seq.getName());
            // This flag set equals the null-key option of the H2-H3 sequence plus CASCADING: it
            // names H1-H2 to decide full copy and H3-J3 as the sequence whose target must be
            // available first.
            step.actions.add(new CommandAction("start", h2h3Name, flags));
            opApply.steps.add(step);
            step = new Step("Issue startH1H2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT})));
            opApply.steps.add(step);
            operations.put("StartH1H2H3Phase1", opApply);

            // StartH1H2H3Phase2: the H2J3 start is skipped when it was already started
            opApply = new Operation("StartH1H2H3Phase2");
            step = new Step("INIT");
            cmd = new CommandAction("start", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setCheckIfAlreadyStarted(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            operations.put("StartH1H2H3Phase2", opApply);

            // START_H1H2H3PHASE1_NOREESTABLISH
            opApply = new Operation("START_H1H2H3PHASE1_NOREESTABLISH");
            // Bound to Start H1->H2->H3 in the H1 and H1*G Target Available states. It differs
            // from StartH1H2H3Phase1 in two places: the H2-H3 reverse-path step is absent, and
            // H1-H2 starts with REESTABLISH_PAIRS added. The same H1 Preparing event then runs
            // phase 2.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1"));
            opApply.steps.add(step);
            step = new Step("Direction Change After Recover");
            step.actions.add(new SequenceAction(h2j3Name, 2));
            step.actions.add(new SequenceAction(h1h2Name, 2));
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("establish h3 to h1 paths");
            step.actions.add(new CommandAction("administerPath", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS})));
            opApply.steps.add(step);
            step = new Step("pause H2J3");
            step.actions.add(new CommandAction("pauseNoWait", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Issue startH2H3");
            flags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, h1h2Seq.getName());
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3Seq.getName());
            step.actions.add(new CommandAction("start", h2h3Name, flags));
            opApply.steps.add(step);
            step = new Step("Issue startH1H2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            operations.put("START_H1H2H3PHASE1_NOREESTABLISH", opApply);

            // START_H1H2H3_K_PHASE1
            opApply = new Operation("START_H1H2H3_K_PHASE1");
            // Bound in H1*K Target Available. Before the phase-one path and start steps it
            // terminates H1-H2 with ISSUE_TO_SEC. At the end it starts H1-H2 with SYNCHRONOUS,
            // INCREMENTAL_RESYNC_INIT and FULL_COPY. Like the NOREESTABLISH variant, it has no
            // H2-H3 reverse-path step.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1"));
            opApply.steps.add(step);
            step = new Step("Direction Change After Recover");
            step.actions.add(new SequenceAction(h2j3Name, 2));
            step.actions.add(new SequenceAction(h1h2Name, 2));
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("term h1h2 at h2");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC})));
            opApply.steps.add(step);
            step = new Step("establish h3 to h1 paths");
            step.actions.add(new CommandAction("administerPath", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS})));
            opApply.steps.add(step);
            step = new Step("pause H2J3");
            step.actions.add(new CommandAction("pauseNoWait", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Issue startH2H3");
            flags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, h1h2Seq.getName());
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, h3j3Seq.getName());
            step.actions.add(new CommandAction("start", h2h3Name, flags));
            opApply.steps.add(step);
            step = new Step("Issue startH1H2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            operations.put("START_H1H2H3_K_PHASE1", opApply);

            // StartH1H3OP
            opApply = new Operation("StartH1H3OP");
            // First phase of moving work from H2 to H1-H3. It stops H1-H2 with errors ignored, so
            // a failing stop does not end the operation, then switches to H1*L. H1*L Preparing
            // waits for ALL H1-H2Suspended and runs phase 2.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            cmd = new CommandAction("stop", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Production Role Change to H1 Mode L");
            step.actions.add(new SessionProdRoleChangeAction("H1*L"));
            opApply.steps.add(step);
            operations.put("StartH1H3OP", opApply);

            // StartH1H3_Phase2_OP
            opApply = new Operation("StartH1H3_Phase2_OP");
            // Switches to H1*L first, which matters when this operation is run straight from H1*B
            // Suspended. It terminates the H2-J3 master, fails over H2-H3, starts H1-H3 with
            // INCREMENTAL_RESYNC, RESYNC and REESTABLISH_ALL_PATHS, and starts H1-J3. It then
            // switches to H1*B and turns H2-H3 backward, and completion lands in H1*B Preparing.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*L"));
            opApply.steps.add(step);
            step = new Step("term master h2j3");
            step.actions.add(new CommandAction("terminateMaster", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("failoverH2H3");
            step.actions.add(new CommandAction("failover", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("startH1H3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.RESYNC, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            opApply.steps.add(step);
            step = new Step("startH1J3");
            step.actions.add(new CommandAction("start", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H1 Mode B");
            step.actions.add(new SessionProdRoleChangeAction("H1*B"));
            opApply.steps.add(step);
            step = new Step("Direction Change for H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 3));
            opApply.steps.add(step);
            operations.put("StartH1H3_Phase2_OP", opApply);

            // STARTH2H3IR_OP
            opApply = new Operation("STARTH2H3IR_OP");
            // Matches StartH1H3OP on the H2 side: it stops H1-H2 with errors ignored and switches
            // to H2*E, where ALL H1-H2Suspended runs phase 2.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            cmd = new CommandAction("stop", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H2*E"));
            opApply.steps.add(step);
            operations.put("STARTH2H3IR_OP", opApply);

            // STARTH2H3IR_PHASE2_OP
            opApply = new Operation("STARTH2H3IR_PHASE2_OP");
            // Terminates the H1-J3 master, fails over H1-H3, starts H2-H3 with incremental resync
            // and H2-J3, turns H1-H3 backward and switches to H2*F. It registers no transition,
            // unlike StartH1H3_Phase2_OP.
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminateMaster", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("failoverH1H3");
            step.actions.add(new CommandAction("failover", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("startH2H3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.RESYNC})));
            opApply.steps.add(step);
            step = new Step("startH2J3");
            step.actions.add(new CommandAction("start", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H2*F"));
            opApply.steps.add(step);
            operations.put("STARTH2H3IR_PHASE2_OP", opApply);

            // START_RETURNTO_H1H2H3OP
            opApply = new Operation("START_RETURNTO_H1H2H3OP");
            // First phase of the return from H1*B to H1->H2->H3. It terminates H1-H2 with
            // ISSUE_TO_SEC, switches to H1*O, then runs the single failback step. The switch to
            // H1*C and the first-pass poll share that step with the failback, after the break
            // action, so H1*O is the role left when the step stops at the break, and H1*O's Start
            // command retries through the AGAIN operation.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC})));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H1 Mode O");
            step.actions.add(new SessionProdRoleChangeAction("H1*O"));
            opApply.steps.add(step);
            // Failback with force, stop on error, then wait for the first pass of H2H3
            step = new Step("failback H2H3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE})));
            step.actions.add(new StepBreakOnErrorAction());
            step.actions.add(new SessionProdRoleChangeAction("H1*C"));
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H1H2H3OP", opApply);

            // START_RETURNTO_H1H2H3_AGAIN_OP
            opApply = new Operation("START_RETURNTO_H1H2H3_AGAIN_OP");
            // Retry bound in H1*O. It terminates H2-H3 with errors ignored, then repeats the
            // failback step of START_RETURNTO_H1H2H3OP unchanged, including the switch to H1*C and
            // the first-pass poll.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            cmd = new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("failback H2H3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE})));
            step.actions.add(new StepBreakOnErrorAction());
            step.actions.add(new SessionProdRoleChangeAction("H1*C"));
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H1H2H3_AGAIN_OP", opApply);

            // START_RETURNTO_H1H2H3_PHASE2_OP
            opApply = new Operation("START_RETURNTO_H1H2H3_PHASE2_OP");
            // Run on the H2-H3 first pass in H1*C or H1*O. It starts H1-H3 with
            // INCREMENTAL_RESYNC_NO_INIT and REESTABLISH_PAIRS, terminates the H1-J3 master, stops
            // H1-H3, then starts OOSDrainedPolling on H2-H3; the drain event runs phase 3.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            step = new Step("Terminate Master for H1J3");
            step.actions.add(new CommandAction("terminateMaster", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Stop H1H3");
            step.actions.add(new CommandAction("stop", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("OOS drain complete H3H2");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.OOSDrainedPolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H1H2H3_PHASE2_OP", opApply);

            // START_RETURNTO_H1H2H3_PHASE3_OP
            opApply = new Operation("START_RETURNTO_H1H2H3_PHASE3_OP");
            // Stops and fails over H2-H3, turns it forward, and force-starts H1-H2 synchronously
            // with incremental resync. It then terminates H1-H3 with ISSUE_TO_SEC, fails H2-H3
            // back, and starts H1-H2 again with INCREMENTAL_RESYNC_INIT and REESTABLISH_PAIRS.
            // H1-H2 is started twice: with the force flags while H1-H3 still exists, and with init
            // after it is terminated.
            step = new Step("INIT");
            step.actions.add(new CommandAction("stop", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("failover H2H3");
            step.actions.add(new CommandAction("failover", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("Direction Change H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("start h1h2 with force");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC})));
            opApply.steps.add(step);
            step = new Step("term h1h3");
            step.actions.add(new CommandAction("terminate", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC})));
            opApply.steps.add(step);
            step = new Step("failback h2h3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("start h1h2 with init");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H1H2H3_PHASE3_OP", opApply);

            // START_RETURNTO_H1H2H3_STEP3AGAIN_OP
            opApply = new Operation("START_RETURNTO_H1H2H3_STEP3AGAIN_OP");
            // Retry bound in H1*D. It restarts H2-H3 with EXTENDED_DISTANCE and polls its first
            // pass again, so the H1*D first-pass binding can run phase 5.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("Wait for First Pass Complete for H2H3");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H1H2H3_STEP3AGAIN_OP", opApply);

            // START_RETURNTO_H1H2H3_PHASE4_OP
            opApply = new Operation("START_RETURNTO_H1H2H3_PHASE4_OP");
            // The role is switched to H1*D before the poll starts. In the H1*D table the H2-H3
            // first-pass event is bound to phase 5, whereas in H1*C and H1*O it is bound to phase
            // 2.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*D"));
            opApply.steps.add(step);
            step = new Step("Wait for First Pass Complete for H2H3");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H1H2H3_PHASE4_OP", opApply);

            // START_RETURNTO_H1H2H3_PHASE5_OP
            opApply = new Operation("START_RETURNTO_H1H2H3_PHASE5_OP");
            // Starts H2-J3 and returns the role to plain H1. It registers no transition; plain H1
            // Preparing holds the combined H1-H2/H2-J3 Prepared event.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H1 Mode A");
            step.actions.add(new SessionProdRoleChangeAction("H1"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H1H2H3_PHASE5_OP", opApply);

            // START_RETURNTO_H2H1H3OP
            opApply = new Operation("START_RETURNTO_H2H1H3OP");
            // Matches START_RETURNTO_H1H2H3OP on the H2 side. It terminates H1-H2 with
            // ISSUE_TO_SEC and TERM_DEFINED_PAIRS and switches to H2*O. It then force-fails-back
            // H1-H3, and after the break action it switches to H2*G and polls the H1-H3 first
            // pass.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS})));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H2 Mode O");
            step.actions.add(new SessionProdRoleChangeAction("H2*O"));
            opApply.steps.add(step);
            step = new Step("failback H1H3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE})));
            step.actions.add(new StepBreakOnErrorAction());
            step.actions.add(new SessionProdRoleChangeAction("H2*G"));
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H2H1H3OP", opApply);

            // START_RETURNTO_H2H1H3_AGAIN_OP
            opApply = new Operation("START_RETURNTO_H2H1H3_AGAIN_OP");
            // Retry bound in H2*O. It terminates H1-H3 with errors ignored, then repeats the
            // failback step with the switch to H2*G and the first-pass poll.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            cmd = new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("failback H1H3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE})));
            step.actions.add(new StepBreakOnErrorAction());
            step.actions.add(new SessionProdRoleChangeAction("H2*G"));
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H2H1H3_AGAIN_OP", opApply);

            // START_RETURNTO_H2H1H3_PHASE2_OP
            opApply = new Operation("START_RETURNTO_H2H1H3_PHASE2_OP");
            // Starts H2-H3 with INCREMENTAL_RESYNC_NO_INIT and REESTABLISH_PAIRS, terminates the
            // H2-J3 master and stops H2-H3. It then switches to H2*N before polling the H1-H3 OOS
            // drain, whereas the H1 counterpart of this phase changes no role.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            step = new Step("Terminate Master for H2J3");
            step.actions.add(new CommandAction("terminateMaster", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Stop H2H3");
            step.actions.add(new CommandAction("stop", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H2 Mode N");
            step.actions.add(new SessionProdRoleChangeAction("H2*N"));
            opApply.steps.add(step);
            step = new Step("OOS drain complete H3H1");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.OOSDrainedPolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H2H1H3_PHASE2_OP", opApply);

            // START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP
            opApply = new Operation("START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP");
            // Retry bound in H2*N. It force-starts H1-H3 and polls its OOS drain again. Unlike the
            // phase it repeats, it registers a complete transition to Preparing.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE})));
            opApply.steps.add(step);
            step = new Step("OOS drain complete H3H1");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.OOSDrainedPolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP", opApply);

            // START_RETURNTO_H2H1H3_PHASE3_OP
            opApply = new Operation("START_RETURNTO_H2H1H3_PHASE3_OP");
            // Switches to H2*G first, then mirrors the H1 phase 3 with H1-H3 in place of H2-H3. It
            // stops, fails over and turns H1-H3 forward, force-starts H1-H2, terminates H2-H3 with
            // ISSUE_TO_SEC, fails H1-H3 back, and starts H1-H2 with init. No H1-H2 direction
            // change is made here.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*G"));
            opApply.steps.add(step);
            step = new Step("Stop h1h3");
            step.actions.add(new CommandAction("stop", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("failover H1H3");
            step.actions.add(new CommandAction("failover", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("Direction Change H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("start h2h1 with force");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC})));
            opApply.steps.add(step);
            step = new Step("term h2h3");
            step.actions.add(new CommandAction("terminate", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC})));
            opApply.steps.add(step);
            step = new Step("failback h1h3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("start h2h1 with init");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H2H1H3_PHASE3_OP", opApply);

            // START_RETURNTO_H2H1H3_PHASE4_OP
            opApply = new Operation("START_RETURNTO_H2H1H3_PHASE4_OP");
            // Switches to H2*H before polling. The H2*H table binds the H1-H3 first-pass event to
            // phase 5, where H2*G, H2*N and H2*O bind it to phase 2.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*H"));
            opApply.steps.add(step);
            step = new Step("Wait for First Pass Complete for H1H3");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H2H1H3_PHASE4_OP", opApply);

            // START_RETURNTO_H2H1H3_PHASE5_OP
            opApply = new Operation("START_RETURNTO_H2H1H3_PHASE5_OP");
            // Starts H1-J3 and switches to H2*D, which holds the steady H2->H1->H3 commands.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H2 Mode D");
            step.actions.add(new SessionProdRoleChangeAction("H2*D"));
            opApply.steps.add(step);
            operations.put("START_RETURNTO_H2H1H3_PHASE5_OP", opApply);

            // STARTH1H2H3_OPH3
            opApply = new Operation("STARTH1H2H3_OPH3");
            // Bound in H3 Target Available. It terminates H1-H3, turns H1-H3 and H2-H3 forward and
            // switches to H1*E. It then fails H2-H3 back with DO_NOT_ADD_TO_GROUP and starts H1-H2
            // with FULL_COPY and INCREMENTAL_RESYNC_INIT. H1*E Preparing polls the H2-H3 first
            // pass on ALL H1-H2Prepared and starts H2-J3 after it.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("Direction Change for H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H1 Mode E");
            step.actions.add(new SessionProdRoleChangeAction("H1*E"));
            opApply.steps.add(step);
            step = new Step("start H2H3 failback");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP})));
            opApply.steps.add(step);
            step = new Step("start H1H2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT})));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_OPH3", opApply);

            // STARTH2H1H3_OPH3
            opApply = new Operation("STARTH2H1H3_OPH3");
            // Bound in H3*E Target Available. It turns H1-H3 forward and H1-H2 backward, fails
            // H1-H3 back with DO_NOT_ADD_TO_GROUP and starts H1-H2. The switch to H2*B comes last
            // here, whereas STARTH1H2H3_OPH3 switches roles before its starts.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H2");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            step = new Step("start H1H3 failback");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP})));
            opApply.steps.add(step);
            step = new Step("start H1H2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT})));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H2 Mode B");
            step.actions.add(new SessionProdRoleChangeAction("H2*B"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_OPH3", opApply);

            // STARTH1H3_H3_MODE_B_OP
            opApply = new Operation("STARTH1H3_H3_MODE_B_OP");
            // Bound in H3*B Target Available. It turns H1-H3 forward, fails it back with
            // FULL_COPY, switches to H1*B and polls the H1-H3 first pass. H1*B Preparing then
            // starts H1-J3 on the first-pass event.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("failback h1h3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H1 Mode B");
            step.actions.add(new SessionProdRoleChangeAction("H1*B"));
            opApply.steps.add(step);
            step = new Step("Wait for First Pass Complete for H1H3");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("STARTH1H3_H3_MODE_B_OP", opApply);

            // STARTH1H3_H3_MODE_B_PHASE_2_OP
            opApply = new Operation("STARTH1H3_H3_MODE_B_PHASE_2_OP");
            // Issues only a start of H1-J3 and registers no transition. It is bound to the H1-H3
            // first-pass event in H1*B and H1*L Preparing.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("STARTH1H3_H3_MODE_B_PHASE_2_OP", opApply);

            // STARTH1H2H3_H3_REDO_PHASE1_OP
            opApply = new Operation("STARTH1H2H3_H3_REDO_PHASE1_OP");
            // Retry bound in H1*E. It reissues the last two starts of STARTH1H2H3_OPH3 without its
            // terminate, direction changes or role switch.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP})));
            opApply.steps.add(step);
            step = new Step("start H1H2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT})));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H3_REDO_PHASE1_OP", opApply);

            // STARTH1H2H3_H3_PHASE2_OP
            opApply = new Operation("STARTH1H2H3_H3_PHASE2_OP");
            // Only polls the H2-H3 first pass. It is run by ALL H1-H2Prepared in H1*E, and the
            // resulting first-pass event runs phase 3.
            step = new Step("INIT");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H3_PHASE2_OP", opApply);

            // STARTH2H3_H3_MODE_F_OP
            opApply = new Operation("STARTH2H3_H3_MODE_F_OP");
            // Matches STARTH1H3_H3_MODE_B_OP on the H2 side. It turns H2-H3 forward, fails it back
            // with FULL_COPY, switches to H2*F and polls the H2-H3 first pass.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("failback h2h3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H2 Mode F");
            step.actions.add(new SessionProdRoleChangeAction("H2*F"));
            opApply.steps.add(step);
            step = new Step("Wait for First Pass Complete for H2H3");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("STARTH2H3_H3_MODE_F_OP", opApply);

            // STARTH2H3_H3_MODE_F_PHASE_2_OP
            opApply = new Operation("STARTH2H3_H3_MODE_F_PHASE_2_OP");
            // Issues only a start of H2-J3. It is bound to the H2-H3 first-pass event in H2*F
            // Preparing.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("STARTH2H3_H3_MODE_F_PHASE_2_OP", opApply);

            // STARTH1H2H3_H3_PHASE3_OP
            opApply = new Operation("STARTH1H2H3_H3_PHASE3_OP");
            // Starts H2-J3 and switches back to plain H1, ending the start that began in H3 Target
            // Available.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H1");
            step.actions.add(new SessionProdRoleChangeAction("H1"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H3_PHASE3_OP", opApply);

            // StartH2H3OP
            opApply = new Operation("StartH2H3OP");
            // Issues a single start on H2-J3. It is bound to Start H2->H3 in several H2 and H2*F
            // states and to the H2-H3 first-pass event in H2 Preparing.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("StartH2H3OP", opApply);

            // STARTH1H3_H1_H_OP
            opApply = new Operation("STARTH1H3_H1_H_OP");
            // Issues a single start on H1-J3. It is bound to Start H1->H3 and the H1-H3 first-pass
            // event in H1*H and H2*P states.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("STARTH1H3_H1_H_OP", opApply);

            // STARTH2H1H3_OP
            opApply = new Operation("STARTH2H1H3_OP");
            // Bound in H2 Prepared, Suspended and Target Available. It turns H1-H3 backward,
            // switches to H2*L and terminates the H2-J3 master. Then one step force-fails-back
            // H1-H3 with REESTABLISH_ALL_PATHS, passes the break action, polls the first pass and
            // only then switches to H2*B. H2*L's Start command retries that step.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 2 MODE L");
            step.actions.add(new SessionProdRoleChangeAction("H2*L"));
            opApply.steps.add(step);
            step = new Step("term master h2j3");
            step.actions.add(new CommandAction("terminateMaster", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Failback h3h1");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            step.actions.add(new StepBreakOnErrorAction());
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            step.actions.add(new SessionProdRoleChangeAction("H2*B"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_OP", opApply);

            // STARTH2H1H3_AGAIN_OP
            opApply = new Operation("STARTH2H1H3_AGAIN_OP");
            // Retry of the failback step of STARTH2H1H3_OP without REESTABLISH_ALL_PATHS; the poll
            // still precedes the switch to H2*B.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE})));
            step.actions.add(new StepBreakOnErrorAction());
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            step.actions.add(new SessionProdRoleChangeAction("H2*B"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_AGAIN_OP", opApply);

            // STARTH2H1H3_PHASE2_OP
            opApply = new Operation("STARTH2H1H3_PHASE2_OP");
            // Run on the H1-H3 first pass in H2*B. It turns H2-H3 forward, opens reverse paths,
            // starts H2-H3 with INCREMENTAL_RESYNC_NO_INIT and REESTABLISH_PAIRS, and stops it
            // with MARK_SUS_AFTER_STOP. It then polls the H1-H3 OOS drain.
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("establish h3 to h2 paths");
            step.actions.add(new CommandAction("administerPath", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            opApply.steps.add(step);
            step = new Step("start h2h3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            step = new Step("stop h2h3");
            step.actions.add(new CommandAction("stop", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.MARK_SUS_AFTER_STOP})));
            opApply.steps.add(step);
            step = new Step("wait for H3H1 OOS to Drain");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.OOSDrainedPolling"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_PHASE2_OP", opApply);

            // STARTH2H1H3_PHASE3_OP
            opApply = new Operation("STARTH2H1H3_PHASE3_OP");
            // H1-H3 is turned backward for a failover with CASCADING, then forward again for the
            // failback. H1-H2 is then turned backward and started twice: first with the forced
            // incremental resync, then with INCREMENTAL_RESYNC_INIT and REESTABLISH_PAIRS. The
            // role switches to H2*M only at the end.
            step = new Step("INIT");
            step.actions.add(new CommandAction("stop", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("term h2h3 at h3");
            step.actions.add(new CommandAction("terminate", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC})));
            opApply.steps.add(step);
            step = new Step("change dir h1h3 backwards");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("failover h1h3");
            step.actions.add(new CommandAction("failover", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING})));
            opApply.steps.add(step);
            step = new Step("change dir h1h3 forwards");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("failback h1h3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("change dir h1h2 backwards");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            step = new Step("start h2h1");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC})));
            opApply.steps.add(step);
            step = new Step("start h2h1");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT})));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 2 MODE M");
            step.actions.add(new SessionProdRoleChangeAction("H2*M"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_PHASE3_OP", opApply);

            // STARTH2H1H3_PHASE3_AGAIN_OP
            opApply = new Operation("STARTH2H1H3_PHASE3_AGAIN_OP");
            // Retry bound in H2*M Preparing. It restarts H1-H3, terminates H2-H3 with errors
            // ignored, turns H1-H2 backward and starts it with FULL_COPY, without the failover
            // steps of phase 3.
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("start h1h3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("change dir h2h3 forwards");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("term h2h3");
            cmd = new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("change dir h1h2 backwards");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            step = new Step("start h2h1");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_PHASE3_AGAIN_OP", opApply);

            // STARTH2H1H3_PHASE4_OP
            opApply = new Operation("STARTH2H1H3_PHASE4_OP");
            // Polls the H1-H3 first pass first and switches to H2*C after it. H2*C binds the next
            // first-pass event to phase 5.
            step = new Step("INIT");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 2 MODE C");
            step.actions.add(new SessionProdRoleChangeAction("H2*C"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_PHASE4_OP", opApply);

            // STARTH2H1H3_PHASE5_OP
            opApply = new Operation("STARTH2H1H3_PHASE5_OP");
            // Switches to H2*D before starting H1-J3, the reverse of the order used in
            // START_RETURNTO_H2H1H3_PHASE5_OP.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*D"));
            opApply.steps.add(step);
            step = new Step("start h1j3");
            step.actions.add(new CommandAction("start", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_PHASE5_OP", opApply);

            // STARTH2H1H3_H2_J_PHASE2_OP
            opApply = new Operation("STARTH2H1H3_H2_J_PHASE2_OP");
            // Same shape as STARTH2H1H3_PHASE4_OP but ends in H2*K, which binds the H1-H3 first
            // pass to the J phase 3.
            step = new Step("INIT");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 2 MODE K");
            step.actions.add(new SessionProdRoleChangeAction("H2*K"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_H2_J_PHASE2_OP", opApply);

            // STARTH2H1H3_H2_J_PHASE3_OP
            opApply = new Operation("STARTH2H1H3_H2_J_PHASE3_OP");
            // Same two steps as STARTH2H1H3_PHASE5_OP.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*D"));
            opApply.steps.add(step);
            step = new Step("start h1j3");
            step.actions.add(new CommandAction("start", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_H2_J_PHASE3_OP", opApply);

            // STARTH2H1H3_RESTART_OP
            opApply = new Operation("STARTH2H1H3_RESTART_OP");
            // Starts H1-H2 synchronously with init and H1-H3 with EXTENDED_DISTANCE, then switches
            // to H2*J. Completion lands in H2*J Preparing, whose ALL H1-H2Prepared continues
            // through H2*K to H2*D.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT})));
            opApply.steps.add(step);
            step = new Step("start h1h3 xd");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 2 MODE J");
            step.actions.add(new SessionProdRoleChangeAction("H2*J"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_RESTART_OP", opApply);

            // STARTH3H1H2_OP
            opApply = new Operation("STARTH3H1H2_OP");
            // Bound in H3 and H3*G Target Available. It terminates H2-J3 and switches to H3*D.
            // H1-H2 is terminated once with each direction, backward then forward, with
            // TERM_DEFINED_PAIRS and errors ignored. H2-H3 is then terminated, H1-H2 started with
            // NO_COPY, and H1-H3 turned backward and started with FULL_COPY.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            // Uses terminate here, while the B variant issues terminateMaster on H2-J3.
            step.actions.add(new CommandAction("terminate", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 3 MODE D");
            step.actions.add(new SessionProdRoleChangeAction("H3*D"));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H2");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            step = new Step("terminate h1h2");
            cmd = new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H2");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            step = new Step("terminate h1h2");
            cmd = new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("terminate h2h3");
            step.actions.add(new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("start h1h2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("start h3h1");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG})));
            opApply.steps.add(step);
            operations.put("STARTH3H1H2_OP", opApply);

            // STARTH3H1H2_H3_H_OP
            opApply = new Operation("STARTH3H1H2_H3_H_OP");
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H2");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            step = new Step("terminate h1h2");
            cmd = new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H2");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            step = new Step("start h1h2");
            cmd = new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("terminate h1h2");
            cmd = new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("terminate h2h3");
            step.actions.add(new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("start h1h2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("start h3h1");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG})));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 3 MODE I");
            step.actions.add(new SessionProdRoleChangeAction("H3*I"));
            opApply.steps.add(step);
            operations.put("STARTH3H1H2_H3_H_OP", opApply);

            // STARTH3H1H2_B_OP
            opApply = new Operation("STARTH3H1H2_B_OP");
            // Bound in H3*B Target Available. It terminates the H2-J3 master, switches to H3*D,
            // and terminates H2-H3 and H1-H2, the latter with ISSUE_TO_SEC and TERM_DEFINED_PAIRS.
            // It then turns H1-H3 backward, starts it with FULL_COPY, and starts H1-H2 with
            // CASCADING and FULL_COPY.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminateMaster", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H3*D"));
            opApply.steps.add(step);
            step = new Step("Terminate h2h3");
            step.actions.add(new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Term h1h2");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3 - backward");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Start h3h1");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG})));
            opApply.steps.add(step);
            step = new Step("Start h1h2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY,
                    ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            operations.put("STARTH3H1H2_B_OP", opApply);

            // STARTH3H1H2_E_OP
            opApply = new Operation("STARTH3H1H2_E_OP");
            // Bound in H3*E Target Available. It terminates H1-J3, H1-H2 and H1-H3 with no flags
            // and turns H1-H2 forward. It starts H1-H2 with NO_COPY, then turns H1-H3 backward and
            // starts it with FULL_COPY. The switch to H3*D comes last.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate h1h2");
            step.actions.add(new CommandAction("terminate", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate h1h3");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H2");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            step = new Step("start h1h2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("start h3h1");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG})));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 3 MODE D");
            step.actions.add(new SessionProdRoleChangeAction("H3*D"));
            opApply.steps.add(step);
            operations.put("STARTH3H1H2_E_OP", opApply);

            // STARTH3H1H2_F_OP
            opApply = new Operation("STARTH3H1H2_F_OP");
            // Bound in H3*F Target Available. It matches STARTH3H1H2_B_OP but terminates the H1-J3
            // master instead of H2-J3, adds a forward turn of H1-H2, and switches to H3*D only at
            // the end.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminateMaster", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Terminate h2h3");
            step.actions.add(new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Term h1h2");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3 - backward");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H2 - forward");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            step = new Step("Start h3h1");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG})));
            opApply.steps.add(step);
            step = new Step("Start h1h2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY,
                    ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H3*D"));
            opApply.steps.add(step);
            operations.put("STARTH3H1H2_F_OP", opApply);

            // STARTH3H1H2_RESTART_OP
            opApply = new Operation("STARTH3H1H2_RESTART_OP");
            // Starts H1-H2 with CASCADING before switching to H3*D. It then turns H1-H3 backward
            // and starts it with FULL_COPY, REESTABLISH_ALL_PATHS and PATHS_NO_CG. No terminate is
            // issued.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("change prod role h3");
            step.actions.add(new SessionProdRoleChangeAction("H3*D"));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3 - backward");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Start h1h3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG})));
            opApply.steps.add(step);
            operations.put("STARTH3H1H2_RESTART_OP", opApply);

            // STARTH3H1H2_I_RESTART_OP
            opApply = new Operation("STARTH3H1H2_I_RESTART_OP");
            // Identical steps to STARTH3H1H2_RESTART_OP except that the role becomes H3*I.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("change prod role h3");
            step.actions.add(new SessionProdRoleChangeAction("H3*I"));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3 - backward");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Start h1h3");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG})));
            opApply.steps.add(step);
            operations.put("STARTH3H1H2_I_RESTART_OP", opApply);

            // STARTH1H2H3_H2_RESTARTOP
            opApply = new Operation("STARTH1H2H3_H2_RESTARTOP");
            // Bound in H2 Target Available. It turns H1-H2 and H2-H3 forward, and briefly turns
            // H1-H3 backward so it can terminate it with TERM_FAILED_OVER_SECONDARY_ONLY before
            // turning it forward again. It then terminates H1-H2 and the H2-J3 master, stops
            // H2-H3, starts H1-H2 and recovers H2-J3.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("change h1h3 dir backward");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("term h1h3");
            // Both terminates in this operation ignore errors, so a pair already gone does not
            // stop the later steps.
            cmd = new CommandAction("terminate", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("change h1h3 dir forward");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("term h1h2");
            cmd = new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("termMaster h2j3");
            step.actions.add(new CommandAction("terminateMaster", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("stop h2h3");
            step.actions.add(new CommandAction("stop", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("start h1h2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            step = new Step("recover h2j3");
            step.actions.add(new CommandAction("recover", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H2_RESTARTOP", opApply);

            // STARTH1H2H3_H2_RESTART_PHASE2_OP
            opApply = new Operation("STARTH1H2H3_H2_RESTART_PHASE2_OP");
            // Run by ALL H2-J3Target Available in H2 Preparing. It starts H2-H3 with CASCADING and
            // switches to H1*F, whose ALL H1-H2Prepared continues through H1*D.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING})));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H1 MODE F");
            step.actions.add(new SessionProdRoleChangeAction("H1*F"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H2_RESTART_PHASE2_OP", opApply);

            // STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP
            opApply = new Operation("STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP");
            // Retry bound in H1*F. It reissues the H1-H2 start of STARTH1H2H3_H2_RESTARTOP and the
            // H2-H3 start of phase 2, without the role switch.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            step = new Step("start h2h3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING})));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP", opApply);

            // STARTH2H1H3_JK_OP
            opApply = new Operation("STARTH2H1H3_JK_OP");
            // Bound in H1*H Target Available. It switches to H2*P first and terminates H2-H3
            // twice, once backward with TERM_FAILED_OVER_SECONDARY_ONLY and once forward, both
            // with errors ignored. It then terminates H1-H2, the H1-J3 master and H1-H3, rebuilds
            // H1-H3 with NO_COPY and CASCADING, starts H1-H2, and switches to H2*I.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*P"));
            opApply.steps.add(step);
            step = new Step("terminate h2h3");
            cmd = new CommandAction("terminate", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Direction Change for H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("terminate h2h3");
            cmd = new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("terminate h1h2");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_DEFINED_PAIRS})));
            opApply.steps.add(step);
            step = new Step("termMaster h1j3");
            step.actions.add(new CommandAction("terminateMaster", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate h1h3");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.CASCADING, ContinuousCmdOption.NO_COPY})));
            opApply.steps.add(step);
            step = new Step("start h1h2");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY})));
            opApply.steps.add(step);
            step = new Step("Production Role Change to H2 MODE I");
            step.actions.add(new SessionProdRoleChangeAction("H2*I"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_JK_OP", opApply);

            // STARTH1H2H3_H1_H_OP
            opApply = new Operation("STARTH1H2H3_H1_H_OP");
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*M"));
            opApply.steps.add(step);
            step = new Step("TerminateMaster h1j3");
            step.actions.add(new CommandAction("terminateMaster", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("failback h3 to h2");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            step.actions.add(new StepBreakOnErrorAction());
            step.actions.add(new SessionProdRoleChangeAction("H1*I"));
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H1_H_OP", opApply);

            // STARTH1H2H3_H1_H_AGAIN_OP
            opApply = new Operation("STARTH1H2H3_H1_H_AGAIN_OP");
            // Retry bound in H1*M. Here the poll comes before the switch to H1*I, the reverse of
            // the order in STARTH1H2H3_H1_H_OP.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE})));
            step.actions.add(new StepBreakOnErrorAction());
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            step.actions.add(new SessionProdRoleChangeAction("H1*I"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H1_H_AGAIN_OP", opApply);

            // STARTH1H2H3_H1_H_PHASE2_OP
            opApply = new Operation("STARTH1H2H3_H1_H_PHASE2_OP");
            // Run on the H2-H3 first pass in H1*I. It restarts H1-H3 with
            // INCREMENTAL_RESYNC_NO_INIT, stops it, terminates it with ISSUE_TO_SEC, and polls the
            // H2-H3 OOS drain.
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            step = new Step("Stop h1h3");
            step.actions.add(new CommandAction("stop", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate h1h3 at h3");
            step.actions.add(new CommandAction("terminate", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC})));
            opApply.steps.add(step);
            step = new Step("wait for H3H2 OOS to Drain");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.OOSDrainedPolling"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H1_H_PHASE2_OP", opApply);

            // STARTH1H2H3_H1_H_PHASE3_OP
            opApply = new Operation("STARTH1H2H3_H1_H_PHASE3_OP");
            // Stops, fails over, turns forward and fails back H2-H3. It then turns H1-H2 forward
            // and starts it twice, first forced with incremental resync and then with init and
            // REESTABLISH_PAIRS. It ends by switching to H1*N.
            step = new Step("INIT");
            step.actions.add(new CommandAction("stop", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("failover h2h3");
            step.actions.add(new CommandAction("failover", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("Failback h2h3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            step = new Step("start h1h2 IR force");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC,
                    ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC})));
            opApply.steps.add(step);
            step = new Step("start h1h2 IR with init");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*N"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H1_H_PHASE3_OP", opApply);

            // STARTH1H2H3_H1_H_PHASE3_AGAIN_OP
            opApply = new Operation("STARTH1H2H3_H1_H_PHASE3_AGAIN_OP");
            // Retry bound in H1*N. It turns H2-H3 forward, starts it, and reissues the H1-H2 start
            // with init.
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("Start h2h3");
            step.actions.add(new CommandAction("start", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("start h1h2 IR with init");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS})));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H1_H_PHASE3_AGAIN_OP", opApply);

            // STARTH1H2H3_H1_H_PHASE4_OP
            opApply = new Operation("STARTH1H2H3_H1_H_PHASE4_OP");
            // Switches to H1*J before polling, so the next H2-H3 first-pass event is met by the
            // H1*J binding to phase 5.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*J"));
            opApply.steps.add(step);
            step = new Step("First pass h2h3");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H1_H_PHASE4_OP", opApply);

            // STARTH1H2H3_H1_H_PHASE5_OP
            opApply = new Operation("STARTH1H2H3_H1_H_PHASE5_OP");
            // A single role switch back to plain H1 closes the H1*H-based start.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1"));
            opApply.steps.add(step);
            operations.put("STARTH1H2H3_H1_H_PHASE5_OP", opApply);

            // STARTH2H1H3_H2_R_OP
            opApply = new Operation("STARTH2H1H3_H2_R_OP");
            // Bound in the H2*R states. It turns H1-H3 forward and fails it back with the same
            // flags as the H2-H3 start of phase one, except that H3-J3 is not named. It then turns
            // H1-H2 backward, starts it with FULL_COPY and switches to H2*M.
            opApply.addStateTransition("complete", "Preparing");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("failback h1h3");
            flags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, h1h2Seq.getName());
            step.actions.add(new CommandAction("start", h1h3Name, flags));
            opApply.steps.add(step);
            step = new Step("change dir h1h2 backwards");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            step = new Step("start h2h1");
            step.actions.add(new CommandAction("start", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT})));
            opApply.steps.add(step);
            step = new Step("Production Role Change HOST 2 MODE M");
            step.actions.add(new SessionProdRoleChangeAction("H2*M"));
            opApply.steps.add(step);
            operations.put("STARTH2H1H3_H2_R_OP", opApply);

            // SUSPEND_H1H2_OP: freeze, thaw and then check the H1H2 consistency
            opApply = new Operation("SUSPEND_H1H2_OP");
            // The break action opens the Thaw step ahead of the thaw command, so it sits between
            // freeze and thaw. Both commands go to all affected drivers, and the consistency
            // thread runs on H1-H2 afterwards. Completion leads to Suspended.
            opApply.addStateTransition("complete", "Suspended");
            step = new Step("INIT");
            cmd = new CommandAction("freeze", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setAllAffectedDrivers(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Thaw");
            step.actions.add(new StepBreakOnErrorAction());
            cmd = new CommandAction("thaw", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setAllAffectedDrivers(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Check H1H2 consistency");
            step.actions.add(new ThreadAction(h1h2Seq.getName(), "com.ibm.csm.server.session.policy.actions.CheckMMConsistency"));
            opApply.steps.add(step);
            operations.put("SUSPEND_H1H2_OP", opApply);

            // SUSPEND_H2H1_OP
            opApply = new Operation("SUSPEND_H2H1_OP");
            // Same steps as SUSPEND_H1H2_OP under its own key, which the H2 modes bind for both
            // user and unexpected suspends.
            opApply.addStateTransition("complete", "Suspended");
            step = new Step("INIT");
            cmd = new CommandAction("freeze", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setAllAffectedDrivers(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Thaw");
            step.actions.add(new StepBreakOnErrorAction());
            cmd = new CommandAction("thaw", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setAllAffectedDrivers(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Check H1H2 consistency");
            step.actions.add(new ThreadAction(h1h2Seq.getName(), "com.ibm.csm.server.session.policy.actions.CheckMMConsistency"));
            opApply.steps.add(step);
            operations.put("SUSPEND_H2H1_OP", opApply);

            // SUSPEND_H2H3_OP
            opApply = new Operation("SUSPEND_H2H3_OP");
            // A single pause of H2-J3. The transition key is success rather than complete, and it
            // leads to Suspending, where the H2-J3 event moves the session on.
            opApply.addStateTransition("success", "Suspending");
            step = new Step("INIT");
            step.actions.add(new CommandAction("pause", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("SUSPEND_H2H3_OP", opApply);

            // SUSPEND_H1H3_OP
            opApply = new Operation("SUSPEND_H1H3_OP");
            // A single pause of H1-J3, leading to H2*D Suspending on success.
            opApply.addStateTransition("success", "Suspending");
            step = new Step("INIT");
            step.actions.add(new CommandAction("pause", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("SUSPEND_H1H3_OP", opApply);

            // SUSPEND_H1J3IR_OP
            opApply = new Operation("SUSPEND_H1J3IR_OP");
            // Same step as SUSPEND_H1H3_OP, bound in H1*B Prepared.
            opApply.addStateTransition("success", "Suspending");
            step = new Step("INIT");
            step.actions.add(new CommandAction("pause", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("SUSPEND_H1J3IR_OP", opApply);

            // SUSPEND_H2J3IR_OP
            opApply = new Operation("SUSPEND_H2J3IR_OP");
            // A single pause of H2-J3, bound in H2*F Prepared.
            opApply.addStateTransition("success", "Suspending");
            step = new Step("INIT");
            step.actions.add(new CommandAction("pause", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("SUSPEND_H2J3IR_OP", opApply);

            // SUSPEND_H3_OP
            opApply = new Operation("SUSPEND_H3_OP");
            // Restarts H1-H3 with SYNCHRONOUS, REESTABLISH_PAIRS and REESTABLISH_ALL_PATHS. The
            // Suspending state then waits for ALL H1-H3Prepared before phase 2 freezes it.
            opApply.addStateTransition("success", "Suspending");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            opApply.steps.add(step);
            operations.put("SUSPEND_H3_OP", opApply);

            // SUSPEND_H3_PHASE2_OP
            opApply = new Operation("SUSPEND_H3_PHASE2_OP");
            // Switches to H3*C first, then freezes, thaws and checks H1-H3 the same way
            // SUSPEND_H1H2_OP does for H1-H2. It ends by polling the H1-H2 OOS drain, which H3*C
            // binds to phase 3.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H3*C"));
            opApply.steps.add(step);
            step = new Step("freeze h1h3");
            cmd = new CommandAction("freeze", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setAllAffectedDrivers(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Thaw H1H3");
            step.actions.add(new StepBreakOnErrorAction());
            cmd = new CommandAction("thaw", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setAllAffectedDrivers(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Check H1H3 consistency");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.CheckMMConsistency"));
            opApply.steps.add(step);
            step = new Step("wait for H1H2 OOS");
            step.actions.add(new ThreadAction(h1h2Seq.getName(), "com.ibm.csm.server.session.policy.actions.OOSDrainedPolling"));
            opApply.steps.add(step);
            operations.put("SUSPEND_H3_PHASE2_OP", opApply);

            // SUSPEND_H3_PHASE3_OP
            opApply = new Operation("SUSPEND_H3_PHASE3_OP");
            // Stops H1-H2 with MM_CONSISTENT_AFTER_STOP and switches to H3*D, whose Suspending
            // state turns ALL H1-H2Suspended into Suspended.
            step = new Step("INIT");
            step.actions.add(new CommandAction("stop", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.MM_CONSISTENT_AFTER_STOP})));
            opApply.steps.add(step);
            step = new Step("Production Role Change H3");
            step.actions.add(new SessionProdRoleChangeAction("H3*D"));
            opApply.steps.add(step);
            operations.put("SUSPEND_H3_PHASE3_OP", opApply);

            // SUSPEND_H3_I_OP
            opApply = new Operation("SUSPEND_H3_I_OP");
            // Same single restart of H1-H3 as SUSPEND_H3_OP, under the key bound in H3*I
            // Preparing.
            opApply.addStateTransition("success", "Suspending");
            step = new Step("INIT");
            step.actions.add(new CommandAction("start", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            opApply.steps.add(step);
            operations.put("SUSPEND_H3_I_OP", opApply);

            // SUSPEND_H3_I_PHASE2_OP
            opApply = new Operation("SUSPEND_H3_I_PHASE2_OP");
            // Freezes, thaws and checks H1-H3 before switching to H3*J. This differs from
            // SUSPEND_H3_PHASE2_OP, which switches roles first. It ends by polling the H1-H2 OOS
            // drain.
            step = new Step("INIT");
            cmd = new CommandAction("freeze", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setAllAffectedDrivers(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Thaw H1H3");
            step.actions.add(new StepBreakOnErrorAction());
            cmd = new CommandAction("thaw", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setAllAffectedDrivers(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Check H1H3 consistency");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.CheckMMConsistency"));
            opApply.steps.add(step);
            step = new Step("Production Role Change H3 Mode J");
            step.actions.add(new SessionProdRoleChangeAction("H3*J"));
            opApply.steps.add(step);
            step = new Step("wait for H1H2 OOS");
            step.actions.add(new ThreadAction(h1h2Seq.getName(), "com.ibm.csm.server.session.policy.actions.OOSDrainedPolling"));
            opApply.steps.add(step);
            operations.put("SUSPEND_H3_I_PHASE2_OP", opApply);

            // SUSPEND_H3_I_PHASE3_OP
            opApply = new Operation("SUSPEND_H3_I_PHASE3_OP");
            // A single switch back to H3*I; no H1-H2 stop is issued here, unlike
            // SUSPEND_H3_PHASE3_OP.
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H3*I"));
            opApply.steps.add(step);
            operations.put("SUSPEND_H3_I_PHASE3_OP", opApply);

            // SUSPENDH1H3_H1_H_OP
            opApply = new Operation("SUSPENDH1H3_H1_H_OP");
            // Pauses H1-J3 and uses a complete transition to Suspending.
            opApply.addStateTransition("complete", "Suspending");
            step = new Step("INIT");
            step.actions.add(new CommandAction("pause", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("SUSPENDH1H3_H1_H_OP", opApply);

            // SUSPENDH2H3_H2_OP
            opApply = new Operation("SUSPENDH2H3_H2_OP");
            // Pauses H2-J3 and uses a complete transition to Suspending.
            opApply.addStateTransition("complete", "Suspending");
            step = new Step("INIT");
            step.actions.add(new CommandAction("pause", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("SUSPENDH2H3_H2_OP", opApply);

            // RECOVERH2_H1_A_OP
            opApply = new Operation("RECOVERH2_H1_A_OP");
            // Switches to H2 first and terminates the H2-J3 master with errors ignored. It turns
            // H1-H3 forward, opens reverse paths and fails H1-H3 over with CASCADING and the force
            // flag. It then turns H1-H3 backward and terminates H1-H2 with ISSUE_TO_SEC and
            // DO_NOT_MAKE_DEFINED. Completion lands in H2 Target Available.
            opApply.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2"));
            opApply.steps.add(step);
            step = new Step("term master H2J3");
            cmd = new CommandAction("terminateMaster", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("change dir h1h3 forwards");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("establish h3 to h1 paths");
            step.actions.add(new CommandAction("administerPath", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            opApply.steps.add(step);
            step = new Step("failover h3 to h1");
            step.actions.add(new CommandAction("failover", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CASCADING,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE})));
            opApply.steps.add(step);
            step = new Step("change dir h1h3 backwards");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Terminate h1h2 at h2");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED})));
            opApply.steps.add(step);
            operations.put("RECOVERH2_H1_A_OP", opApply);

            // RECOVERH2_H1_P_OP
            opApply = new Operation("RECOVERH2_H1_P_OP");
            // Switches to H2*Q, terminates H2-H3 and turns it forward, then fails over H1-H2 and
            // turns it backward. Completion lands in H2*Q Target Available.
            opApply.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*Q"));
            opApply.steps.add(step);
            step = new Step("terminate h2 to h3");
            step.actions.add(new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("change dir h2h3 forwards");
            step.actions.add(new SequenceAction(h2h3Name, 2));
            opApply.steps.add(step);
            step = new Step("failover h2 to h1");
            step.actions.add(new CommandAction("failover", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("change dir h1h2 backwards");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            operations.put("RECOVERH2_H1_P_OP", opApply);

            // RECOVERH2_H1_R_OP
            opApply = new Operation("RECOVERH2_H1_R_OP");
            // Same as RECOVERH2_H1_P_OP without the H2-H3 terminate and direction change; ends in
            // H2*R Target Available.
            opApply.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*R"));
            opApply.steps.add(step);
            step = new Step("failover h2 to h1");
            step.actions.add(new CommandAction("failover", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("change dir h1h2 backwards");
            step.actions.add(new SequenceAction(h1h2Name, 3));
            opApply.steps.add(step);
            operations.put("RECOVERH2_H1_R_OP", opApply);

            // RECOVERH1_H2_Q_OP
            opApply = new Operation("RECOVERH1_H2_Q_OP");
            // Switches to H1*P, fails over H1-H2 and turns it forward; completion lands in H1*P
            // Target Available.
            opApply.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*P"));
            opApply.steps.add(step);
            step = new Step("failover h1 to h2");
            step.actions.add(new CommandAction("failover", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("change dir h1h2 forwards");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            operations.put("RECOVERH1_H2_Q_OP", opApply);

            // RECOVERH1_H2_R_OP
            opApply = new Operation("RECOVERH1_H2_R_OP");
            // Switches to H1*R and terminates H1-H3 and turns it forward before failing over H1-H2
            // and turning it forward.
            opApply.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*R"));
            opApply.steps.add(step);
            step = new Step("terminate h1 to h3");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("change dir h1h3 forwards");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("failover h1 to h2");
            step.actions.add(new CommandAction("failover", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("change dir h1h2 forwards");
            step.actions.add(new SequenceAction(h1h2Name, 2));
            opApply.steps.add(step);
            operations.put("RECOVERH1_H2_R_OP", opApply);

            // RECOVERH3_H1_A_OP
            opApply = new Operation("RECOVERH3_H1_A_OP");
            // Terminates the H2-J3 master with CLEAR_GM_INFO_ON_SUCCESS and errors ignored. It
            // then fails over H2-H3 with NO_CASCADING and recovers H2-J3 with
            // DO_NOT_STOP_XD_FOR_GM_RECOVER. Last, it turns H2-H3 backward and switches to H3.
            // Completion lands in H3 Recovering, which waits for ALL H2-J3Target Available.
            opApply.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            cmd = new CommandAction("terminateMaster", h2j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CLEAR_GM_INFO_ON_SUCCESS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("failover H2H3");
            step.actions.add(new CommandAction("failover", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_CASCADING})));
            opApply.steps.add(step);
            step = new Step("recover H2J3");
            step.actions.add(new CommandAction("recover", h2j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H3"));
            opApply.steps.add(step);
            operations.put("RECOVERH3_H1_A_OP", opApply);

            // RECOVERH3_H1_B_OP
            opApply = new Operation("RECOVERH3_H1_B_OP");
            // Terminates H2-H3 and switches to H3*B before failing over H1-H3 and recovering
            // H1-J3. It then turns H1-H3 backward, and completion lands in H3*B Recovering.
            opApply.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H3*B"));
            opApply.steps.add(step);
            step = new Step("failover H1H3");
            step.actions.add(new CommandAction("failover", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("recover H1J3");
            step.actions.add(new CommandAction("recover", h1j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            operations.put("RECOVERH3_H1_B_OP", opApply);

            // RECOVERH1_H2_D_OP
            opApply = new Operation("RECOVERH1_H2_D_OP");
            // Terminates the H1-J3 master with errors ignored, opens reverse paths on H2-H3 and
            // fails it over with the force flag, also with errors ignored. It turns H2-H3
            // backward, stops and terminates H1-H2 with ISSUE_TO_SEC, and switches to H1*H.
            // Completion lands in H1*H Target Available.
            opApply.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            cmd = new CommandAction("terminateMaster", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("establish h3 to h2 paths");
            step.actions.add(new CommandAction("administerPath", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS})));
            opApply.steps.add(step);
            step = new Step("failover h3 to h2");
            cmd = new CommandAction("failover", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
                    ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Direction Change for H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 3));
            opApply.steps.add(step);
            step = new Step("issue stop to h1h1 at h1");
            cmd = new CommandAction("stop", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("terminate h2h1 at h1");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED})));
            opApply.steps.add(step);
            step = new Step("Production Role Change H1 Mode H");
            step.actions.add(new SessionProdRoleChangeAction("H1*H"));
            opApply.steps.add(step);
            operations.put("RECOVERH1_H2_D_OP", opApply);

            // RECOVERH3_H2_D_OP
            opApply = new Operation("RECOVERH3_H2_D_OP");
            // Matches RECOVERH3_H1_A_OP with the H1-J3 master and H1-H3 in place of H2-J3 and
            // H2-H3. It ends as H3*E in Recovering.
            opApply.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            cmd = new CommandAction("terminateMaster", h1j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CLEAR_GM_INFO_ON_SUCCESS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("failover H1H3");
            step.actions.add(new CommandAction("failover", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_CASCADING})));
            opApply.steps.add(step);
            step = new Step("recover H1J3");
            step.actions.add(new CommandAction("recover", h1j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H3*E"));
            opApply.steps.add(step);
            operations.put("RECOVERH3_H2_D_OP", opApply);

            // RECOVERH3_H2_F_OP
            opApply = new Operation("RECOVERH3_H2_F_OP");
            // Turns H1-H3 forward and terminates it, then fails over H2-H3, recovers H2-J3 and
            // turns H2-H3 backward. It ends as H3*F in Recovering.
            opApply.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("terminate h1h3");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("failover h2h3");
            step.actions.add(new CommandAction("failover", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE})));
            opApply.steps.add(step);
            step = new Step("recover H2J3");
            step.actions.add(new CommandAction("recover", h2j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H3*F"));
            opApply.steps.add(step);
            operations.put("RECOVERH3_H2_F_OP", opApply);

            // RECOVER_H3_OP
            opApply = new Operation("RECOVER_H3_OP");
            // Switches to H1*G first, then terminates H1-H3 and turns it forward; completion lands
            // in H1*G Target Available.
            opApply.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*G"));
            opApply.steps.add(step);
            step = new Step("terminate h1h3");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3 - forward");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            operations.put("RECOVER_H3_OP", opApply);

            // RECOVER_H3_I_OP
            opApply = new Operation("RECOVER_H3_I_OP");
            // Same terminate and direction change as RECOVER_H3_OP, but the switch to H1*K comes
            // last.
            opApply.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3 - forward");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("Production Role Change H1");
            step.actions.add(new SessionProdRoleChangeAction("H1*K"));
            opApply.steps.add(step);
            operations.put("RECOVER_H3_I_OP", opApply);

            // RECOVER_H2H3_H1_OP
            opApply = new Operation("RECOVER_H2H3_H1_OP");
            // Turns H1-H3 backward, terminates it with errors ignored, switches to H3*G and
            // recovers H2-J3. H3*G Recovering then waits for ALL H2-J3Target Available.
            opApply.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("term h3h1");
            // new CmdFlagOption[0] is a zero-length array, so this terminate carries no options.
            cmd = new CommandAction("terminate", h1h3Name, new CmdFlags(new CmdFlagOption[0]));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Production Role Change H3 mode G");
            step.actions.add(new SessionProdRoleChangeAction("H3*G"));
            opApply.steps.add(step);
            step = new Step("recover h2j3");
            step.actions.add(new CommandAction("recover", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("RECOVER_H2H3_H1_OP", opApply);

            // RECOVER_H1H3_H2_OP
            opApply = new Operation("RECOVER_H1H3_H2_OP");
            // Matches RECOVER_H2H3_H1_OP with H2-H3 and H1-J3: H2-H3 is turned backward and
            // terminated, the role becomes H3*H, and H1-J3 is recovered.
            opApply.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            step.actions.add(new SequenceAction(h2h3Name, 3));
            opApply.steps.add(step);
            step = new Step("INIT");
            cmd = new CommandAction("terminate", h2h3Name, new CmdFlags(new CmdFlagOption[0]));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("Production Role Change H3 mode H");
            step.actions.add(new SessionProdRoleChangeAction("H3*H"));
            opApply.steps.add(step);
            step = new Step("recover h1j3");
            step.actions.add(new CommandAction("recover", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            operations.put("RECOVER_H1H3_H2_OP", opApply);

            // RECOVERH3_SUSH2H3_OP
            opApply = new Operation("RECOVERH3_SUSH2H3_OP");
            // Same failover and recover steps as RECOVERH3_H1_A_OP, but it ends as H1*P.
            // Completion lands in H1*P Recovering, which runs START_H1H2_OP on ALL H2-J3Target
            // Available.
            opApply.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            cmd = new CommandAction("terminateMaster", h2j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CLEAR_GM_INFO_ON_SUCCESS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("failover H2H3");
            step.actions.add(new CommandAction("failover", h2h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_CASCADING})));
            opApply.steps.add(step);
            step = new Step("recover H2J3");
            step.actions.add(new CommandAction("recover", h2j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H2H3");
            step.actions.add(new SequenceAction(h2h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Production Role Change H1 mode P");
            step.actions.add(new SessionProdRoleChangeAction("H1*P"));
            opApply.steps.add(step);
            operations.put("RECOVERH3_SUSH2H3_OP", opApply);

            // RECOVERH3_SUSH1H3_OP
            opApply = new Operation("RECOVERH3_SUSH1H3_OP");
            // Same steps as RECOVERH3_H2_D_OP, but it ends as H2*R. Completion lands in H2*R
            // Recovering, which runs START_H2H1_R_OP on ALL H1-J3Target Available.
            opApply.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            cmd = new CommandAction("terminateMaster", h1j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.CLEAR_GM_INFO_ON_SUCCESS}));
            cmd.setIgnoreErrors(true);
            step.actions.add(cmd);
            opApply.steps.add(step);
            step = new Step("failover H1H3");
            step.actions.add(new CommandAction("failover", h1h3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_CASCADING})));
            opApply.steps.add(step);
            step = new Step("recover H1J3");
            step.actions.add(new CommandAction("recover", h1j3Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER})));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 3));
            opApply.steps.add(step);
            step = new Step("Production Role Change H2 mode R");
            step.actions.add(new SessionProdRoleChangeAction("H2*R"));
            opApply.steps.add(step);
            operations.put("RECOVERH3_SUSH1H3_OP", opApply);

            // TERMINATE
            opApply = new Operation("TERMINATE");
            // Terminates all six sequences in the order H2-J3, H1-J3, H2-H3, H3-J3, H1-H3, H1-H2,
            // the last with TERM_DEFINED_PAIRS. It then turns all six forward and switches to H1
            // before the success transition to Defined, which exists in the H1 table.
            opApply.addStateTransition("success", "Defined");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H1J3");
            step.actions.add(new CommandAction("terminate", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H2H3");
            step.actions.add(new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H3J3");
            step.actions.add(new CommandAction("terminate", h3j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H1H3");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H1H2");
            step.actions.add(new CommandAction("terminate", h1h2Name, new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.TERM_DEFINED_PAIRS})));
            opApply.steps.add(step);
            // All six direction changes share one step, so every sequence is forward before the
            // role returns to H1.
            step = new Step("Direction Change After Terminate");
            step.actions.add(new SequenceAction(h2j3Name, 2));
            step.actions.add(new SequenceAction(h1j3Name, 2));
            step.actions.add(new SequenceAction(h1h2Name, 2));
            step.actions.add(new SequenceAction(h2h3Name, 2));
            step.actions.add(new SequenceAction(h1h3Name, 2));
            step.actions.add(new SequenceAction(h3j3Name, 2));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H1"));
            opApply.steps.add(step);
            operations.put("TERMINATE", opApply);

            // TERMINATE_OP_H1_B
            opApply = new Operation("TERMINATE_OP_H1_B");
            // Bound in H3*B and H3*F Target Available. It terminates H2-J3 first, then turns H1-H3
            // forward before the remaining terminates. H1-H2 is terminated without
            // TERM_DEFINED_PAIRS. The final direction reset and switch to H1 match TERMINATE.
            opApply.addStateTransition("success", "Defined");
            step = new Step("INIT");
            step.actions.add(new CommandAction("terminate", h2j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Direction Change for H1H3");
            step.actions.add(new SequenceAction(h1h3Name, 2));
            opApply.steps.add(step);
            step = new Step("terminate H1J3");
            step.actions.add(new CommandAction("terminate", h1j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H2H3");
            step.actions.add(new CommandAction("terminate", h2h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H3J3");
            step.actions.add(new CommandAction("terminate", h3j3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H1H3");
            step.actions.add(new CommandAction("terminate", h1h3Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("terminate H1H2");
            step.actions.add(new CommandAction("terminate", h1h2Name, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            opApply.steps.add(step);
            step = new Step("Direction Change After Terminate");
            step.actions.add(new SequenceAction(h2j3Name, 2));
            step.actions.add(new SequenceAction(h1j3Name, 2));
            step.actions.add(new SequenceAction(h1h2Name, 2));
            step.actions.add(new SequenceAction(h2h3Name, 2));
            step.actions.add(new SequenceAction(h1h3Name, 2));
            step.actions.add(new SequenceAction(h3j3Name, 2));
            opApply.steps.add(step);
            step = new Step("Production Role Change");
            step.actions.add(new SessionProdRoleChangeAction("H1"));
            opApply.steps.add(step);
            operations.put("TERMINATE_OP_H1_B", opApply);

            // Add copyset operations
            opApply = new Operation("ADDCOPYSET_H2_OP");
            // Polls the H2-H3 first pass when a copy set is added in H2 Preparing; H2 Preparing
            // binds the resulting first-pass event to StartH2H3OP.
            step = new Step("INIT");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("ADDCOPYSET_H2_OP", opApply);

            // Only switches to H2*J, whose ALL H1-H2Prepared event continues through
            // STARTH2H1H3_H2_J_PHASE2_OP.
            opApply = new Operation("ADDCOPYSET_H2_D_OP");
            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*J"));
            opApply.steps.add(step);
            operations.put("ADDCOPYSET_H2_D_OP", opApply);

            // Same poll as ADDCOPYSET_H2_OP, bound in H2*F Preparing, where the first-pass event
            // starts H2-J3.
            opApply = new Operation("ADDCOPYSET_H2_F_OP");
            step = new Step("INIT");
            step.actions.add(new ThreadAction(h2h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("ADDCOPYSET_H2_F_OP", opApply);

            // Polls the H1-H3 first pass; bound in H1*B, H1*H and H2*P Preparing, each of which
            // binds that first-pass event to an H1-J3 start.
            opApply = new Operation("ADDCOPYSET_H1_B_OP");
            step = new Step("INIT");
            step.actions.add(new ThreadAction(h1h3Seq.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            opApply.steps.add(step);
            operations.put("ADDCOPYSET_H1_B_OP", opApply);
        }
        catch (Exception e)
        {
            // Prints the trace and returns, so a caller cannot tell from the constructor whether
            // every table was built.
            e.printStackTrace();
        }
    }
}
