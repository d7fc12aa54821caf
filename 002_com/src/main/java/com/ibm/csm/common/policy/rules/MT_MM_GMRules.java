/*
 * Builds the copy rules for a three-site session whose volumes take the roles H1, H2, H3 and J3.
 * It covers the session's names, license, sites, options and six sequences, the state machine, and
 * the builders for the operations that machine runs. The overridden build hooks fill settings held
 * by CopyRules, and buildStates ties each user command and event of a state to an operation name
 * or a next state. Integer job numbers such as MT_MM_LEG become sequence names through
 * getSequenceByJob, which both the state wiring and the operation builders use. The create*
 * helpers assemble Operation objects from SessionSteps; the createAndPut* helpers also store them
 * in the inherited operations map.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

import java.util.ArrayList;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import java.util.Hashtable;
import java.util.List;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.lib.SessionSteps;
import static com.ibm.csm.common.policy.lib.SessionSteps.*;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnInfoAction;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.PauseOperation;
import com.ibm.csm.common.policy.NoOpAction;
import com.ibm.csm.common.policy.OperationAction;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingToJoinStatusMessage;

/*
 * Copy rules for the three-site Metro Mirror - Global Mirror session type: names,
 * license settings, session-site roles, hardware commands, user commands and state strings.
 */
public class MT_MM_GMRules extends CopyRules
{
  private static final long serialVersionUID = 1L;
  
  /**
   * The no-argument constructor passes this same text as a literal, and SHORT_NAME's text as well,
   * so renaming the session type means changing both places. That constructor also passes a third
   * spelling, "MT-MM-GM", as the type.
   */
  public static final String NAME = "Metro Mirror - Global Mirror";
  public static final String SHORT_NAME = "MT_MM_GM";
  
  /**
   * buildLicense hands this feature constant to setLicense, which is how the three-site feature
   * requirement reaches the base class.
   */
  private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;
  /**
   * Holds 3, the same number the two-argument constructor writes as a literal into
   * requiredFeatureVersion; if either changes, the other should follow.
   */
  private static final int LICENSE_VERSION = 3;
  
  /**
   * Starts empty and is static, so all instances share it: the two-argument constructor passes
   * this one list to setListOfPropertyEnabledOptions, and anything added later is seen by every
   * instance. The trailing braces create an anonymous subclass of ArrayList, so getClass() on it
   * does not return ArrayList.class.
   */
  public static ArrayList<String> MT_MM_GM_PROP_ENABLED_OPTIONS = new ArrayList<String>() {};
  
  /* Host mode values used while waiting for a replication sequence during HyperSwap */
  private static final String WAIT_FOR = "WAIT_FOR";
  /**
   * A mode string is a host role, a '*' and a qualifier; removeModeFromProductionRole cuts at the
   * first '*', so "H1*WAIT_FORH1-H2" yields "H1". buildStates registers these modes with string
   * literals of the same text, so a change to a value has to be repeated there. The qualifier
   * names the sequence the mode's states watch: the "H1*WAIT_FORH1-H3" Suspending state reacts to
   * job 2, which getSequenceByJob maps to H1-H3.
   */
  public static final String HOST_1_MODE_WAIT_FOR_H1H2 = "H1*WAIT_FORH1-H2";
  public static final String HOST_1_MODE_WAIT_FOR_H1H3 = "H1*WAIT_FORH1-H3";
  public static final String HOST_2_MODE_WAIT_FOR_H1H2 = "H2*WAIT_FORH1-H2";
  public static final String HOST_2_MODE_WAIT_FOR_H2H3 = "H2*WAIT_FORH2-H3";
  public static final String HOST_3_MODE_WAIT_FOR_H1H3 = "H3*WAIT_FORH1-H3";
  public static final String HOST_3_MODE_WAIT_FOR_H2H3 = "H3*WAIT_FORH2-H3";
  
  public static final String ONLY = "_ONLY";
  /**
   * The _ONLY qualifier marks a mode where one leg from the host runs on its own; the Preparing,
   * Prepared, Suspending and Suspended states of such a mode list only that leg's sequences. The
   * H2 modes say "H1-H2" rather than "H2-H1" because the sequence is always named H1-H2, whichever
   * end currently produces.
   */
  public static final String HOST_1_MODE_H1H2_ONLY = "H1*H1-H2_ONLY";
  public static final String HOST_1_MODE_H1H3_ONLY = "H1*H1-H3_ONLY";
  public static final String HOST_2_MODE_H1H2_ONLY = "H2*H1-H2_ONLY";
  public static final String HOST_2_MODE_H2H3_ONLY = "H2*H2-H3_ONLY";
  public static final String HOST_3_MODE_H1H3_ONLY = "H3*H1-H3_ONLY";
  public static final String HOST_3_MODE_H2H3_ONLY = "H3*H2-H3_ONLY";
  public static final String HOST_1_MODE_B = "H1*B";
  public static final String HOST_2_MODE_B = "H2*B";
  /* Host mode values used after a HyperSwap has been performed */
  public static final String POST_HS = "[postHS]";
  /**
   * Bracketed qualifiers follow the '*' directly and can be chained with no separator, so
   * HOST_3_CASCADED_TO_H1_PAUSING is "H3*" plus CASCADED_TO_H1 plus PAUSING.
   * removeModeFromProductionRole still reduces any of them to the bare role, for example
   * "H3*[Cascaded to H2][Pausing]" to "H3".
   */
  public static final String CASCADED_TO_H1 = "[Cascaded to H1]";
  public static final String CASCADED_TO_H2 = "[Cascaded to H2]";
  public static final String PAUSING = "[Pausing]";
  public static final String HOST_3_MODE_POST_HS = "H3*[postHS]";
  public static final String HOST_2_MODE_POST_HS = "H2*[postHS]";
  public static final String HOST_1_MODE_POST_HS = "H1*[postHS]";
  public static final String HOST_3_CASCADED_TO_H1 = "H3*[Cascaded to H1]";
  public static final String HOST_3_CASCADED_TO_H2 = "H3*[Cascaded to H2]";
  public static final String HOST_1_CASCADED_TO_H1 = "H1*[Cascaded to H1]";
  public static final String HOST_2_CASCADED_TO_H2 = "H2*[Cascaded to H2]";
  public static final String HOST_3_CASCADED_TO_H1_PAUSING = "H3*[Cascaded to H1][Pausing]";
  public static final String HOST_3_CASCADED_TO_H2_PAUSING = "H3*[Cascaded to H2][Pausing]";
  
  /* Define replication sequence values */
  public static final String SEQUENCEH1H2 = "H1-H2";
  /**
   * The six names that buildSequences creates, each written "source-target"; J3 only ever appears
   * as the target. H1-J3 and H2-J3 are the two sequences marked as master, H3-J3 is the one built
   * with the FC sequence type, and H1-H2 is the only MM-type sequence.
   */
  public static final String SEQUENCEH1H3 = "H1-H3";
  public static final String SEQUENCEH2H3 = "H2-H3";
  public static final String SEQUENCEH1J3 = "H1-J3";
  public static final String SEQUENCEH2J3 = "H2-J3";
  public static final String SEQUENCEH3J3 = "H3-J3";
  
  /* Define User Command values */
  public static final String HYPERSWAP_USERCMD = "HyperSwap";
  
  /* Hyperswap Commands */
  public static final String HYPERSWAP_H1_USERCMD = "HyperSwap H1";
  /**
   * The suffix names the host to swap to: H1 Preparing, Prepared and Suspended (Partial) states
   * offer "HyperSwap H2", which runs HYPERSWAP_H1H2_OP from INIT with withChecks(8), while the
   * H1-H2 only Prepared state runs HYPERSWAP_H1H2_ONLY_OP for the same text.
   */
  public static final String HYPERSWAP_H2_USERCMD = "HyperSwap H2";
  public static final String HYPERSWAP_H3_USERCMD = "HyperSwap H3";
  
  /**
   * Bare "Start" and "StartGC" belong to the valid command list, while the states bind the
   * directional forms such as "Start H1->H2", each hasCommand call repeating its text as a
   * literal.
   */
  public static final String START_USERCMD = "Start";
  public static final String STARTGC_USERCMD = "StartGC";
  /* Starts Global Mirror replication to H3 */
  public static final String STARTGM_USERCMD = "StartGM";
  
  /* Start Commands */
  public static final String STARTMMH1H2_USERCMD = "Start H1->H2";
  /**
   * Command text is "Start" or "StartGC" followed by source->target, where "StartGC" asks for the
   * GC form of the same leg. The operation chosen also depends on the leg's current mode: in the
   * H1 Preparing state "StartGC H1->H2" runs STARTGC_H1H2_OPH1_BOTH_ACTIVE when job 1 is in GC
   * mode and CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE when it is in MM mode.
   */
  public static final String STARTGCH1H2_USERCMD = "StartGC H1->H2";
  
  public static final String STARTMMH2H1_USERCMD = "Start H2->H1";
  public static final String STARTGCH2H1_USERCMD = "StartGC H2->H1";
  
  public static final String STARTGCH1H3_USERCMD = "StartGC H1->H3";
  public static final String STARTGCH2H3_USERCMD = "StartGC H2->H3";
  
  public static final String STARTH3H1_USERCMD = "Start H3->H1";
  public static final String STARTGCH3H1_USERCMD = "StartGC H3->H1";
  
  public static final String STARTH3H2_USERCMD = "Start H3->H2";
  public static final String STARTGCH3H2_USERCMD = "StartGC H3->H2";
  
  public static final String STARTGMH1H3_USERCMD = "StartGM H1->H3";
  
  /**
   * The two-target form starts both legs from one source; "Start H1->H2 H1->H3" runs START_OP in
   * every H1 state that offers it, whether or not either leg is already running.
   */
  public static final String STARTMT_H1H2H1H3_USERCMD = "Start H1->H2 H1->H3";
  
  public static final String STARTGCH1H2H1H3_USERCMD = "StartGC H1->H2 H1->H3";
  
  public static final String STARTMGM_H1H2H3_USERCMD = "Start H1->H2->H3";
  
  public static final String STARTGMH2H3_USERCMD = "StartGM H2->H3";
  
  public static final String STARTMT_H2H1H2H3_USERCMD = "Start H2->H1 H2->H3";
  
  public static final String STARTGCH2H1H2H3_USERCMD = "StartGC H2->H1 H2->H3";
  
  /**
   * Chained forms describe a cascade through a middle host; for example "StartGC H3->H1->H2" runs
   * STARTGC_H3H1H2_OPH3 from the Defined H3 state and from the cascaded-to-H1 states.
   */
  public static final String STARTMGM_H2H1H3_USERCMD = "Start H2->H1->H3";
  
  public static final String STARTGCH3H1H3H2_USERCMD = "StartGC H3->H1 H3->H2";
  
  public static final String STARTGCH3H1H2_USERCMD = "StartGC H3->H1->H2";
  public static final String STARTGCH3H2H1_USERCMD = "StartGC H3->H2->H1";
  
  public static final String STARTGMH3H1H2_USERCMD = "StartGM H3->H1->H2";
  
  public static final String STARTGMH3H2H1_USERCMD = "StartGM H3->H2->H1";
  
  /**
   * "Suspend When Drained" is bound only in the two cascaded Preparing states, where it runs
   * WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP or its H2 counterpart.
   */
  public static final String SUSPEND_USERCMD = "Suspend";
  public static final String SUSPEND_WHEN_DRAINED_USERCMD = "Suspend When Drained";
  /* Suspend Commands */
  public static final String SUSPENDH1H2_USERCMD = "SuspendH1H2";
  /**
   * Per-leg command texts have no spaces ("SuspendH1H2"), unlike the start commands; buildStates
   * repeats each text as a literal, so both spellings have to change together.
   */
  public static final String SUSPENDH1H3_USERCMD = "SuspendH1H3";
  public static final String SUSPENDH2H1_USERCMD = "SuspendH2H1";
  public static final String SUSPENDH2H3_USERCMD = "SuspendH2H3";
  public static final String SUSPENDH3H1_USERCMD = "SuspendH3H1";
  public static final String SUSPENDH3H2_USERCMD = "SuspendH3H2";
  /* Stop Commands */
  public static final String STOP_USERCMD = "Stop";
  /**
   * Per-leg stops appear in Preparing, Prepared and Suspending states; in the wait-for Suspending
   * states their runs name the step "Optional Clear Mode Step", which is the first step
   * createStopOp adds, ahead of INIT.
   */
  public static final String STOPH1H2_USERCMD = "StopH1H2";
  public static final String STOPH1H3_USERCMD = "StopH1H3";
  public static final String STOPH2H1_USERCMD = "StopH2H1";
  public static final String STOPH2H3_USERCMD = "StopH2H3";
  public static final String STOPH3H1_USERCMD = "StopH3H1";
  public static final String STOPH3H2_USERCMD = "StopH3H2";
  /* Terminate Commands */
  public static final String TERMINATE_USERCMD = "Terminate";
  /**
   * In Suspended (Partial) states these run the SET_STATE operations with an onSuccess state
   * picked by which leg is activated; Prepared, Suspended and Target Available states run the
   * plain TERMINATE_<host>_<leg>_OP operations.
   */
  public static final String TERMINATEH1H2_USERCMD = "TerminateH1H2";
  public static final String TERMINATEH1H3_USERCMD = "TerminateH1H3";
  public static final String TERMINATEH2H3_USERCMD = "TerminateH2H3";
  
  /**
   * Flash is bound only under the H3I3_EXISTS condition; the Preparing and Suspended (Partial)
   * states also require the J3 leg Prepared. It starts a FLASH_*_PHASE1 operation, and the
   * Flashing states then run phases 2 and 3 from sequence events.
   */
  public static final String FLASH_USERCMD = "Flash";
  
  public static final String RECOVER_USERCMD = "Recover";
  /**
   * The suffix names the host recovered to: in the H1 Suspended state "RecoverH2" runs
   * RECOVER_H2_FROM_H1_OP, and "RecoverH3" runs RECOVERGM_H3_FROM_H1_OP while GC only mode is
   * disabled for the H1 J3 leg and RECOVER_H3_FROM_H1_OP while it is enabled.
   */
  public static final String RECOVERH1_USERCMD = "RecoverH1";
  public static final String RECOVERH2_USERCMD = "RecoverH2";
  public static final String RECOVERH3_USERCMD = "RecoverH3";
  
  public static final String FAILOVER_USERCMD = "Failover";
  /**
   * The suffix names the target host: "FailoverH2" in the H1 Suspended state runs FAILOVER_H1H2_OP
   * from INIT and is offered only while job 1 is not shadowing.
   */
  public static final String FAILOVERH1_USERCMD = "FailoverH1";
  public static final String FAILOVERH2_USERCMD = "FailoverH2";
  public static final String FAILOVERH3_USERCMD = "FailoverH3";
  
  /**
   * Release I/O always runs a THAW operation from INIT with withChecks(3) and an MM condition; in
   * the H1 Suspended state that condition is eitherSeqsInMode("MM",1,2), so it is offered when job
   * 1 or job 2 is in MM mode.
   */
  public static final String UNFREEZE_USERCMD = "Release I/O";
  /**
   * "Set Production to Site N" is offered in the Defined states of the other two hosts and runs
   * ENABLE_START_FROM_SITE_N_OP from INIT with allowIfNoCopysets. The Confirm and Re-enable
   * commands below are offered only in Target Available states, gated by the session start role.
   */
  public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = "Set Production to Site 1";
  public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = "Set Production to Site 2";
  public static final String ENABLE_COPY_FROM_SITE_3_USERCMD = "Set Production to Site 3";
  public static final String CONFIRM_PRODUCTION_AT_SITE_1_USERCMD = "Confirm Production at Site 1";
  public static final String CONFIRM_PRODUCTION_AT_SITE_2_USERCMD = "Confirm Production at Site 2";
  public static final String CONFIRM_PRODUCTION_AT_SITE_3_USERCMD = "Confirm Production at Site 3";
  public static final String REENABLE_ORIGINAL_DIRECTION_USERCMD = "Re-enable Original Direction";
  /**
   * The name createStopOp gives its first step, the one that changes the production role to
   * "REMOVE_MODE" before the INIT step; the wait-for Suspending states pass the same literal as
   * the step of their stop and freeze-release runs.
   */
  public static final String OPTIONAL_CLEAR_MODE_STEP = "Optional Clear Mode Step";
  
  /* User commands accepted by this rule */
  public static final String[] CSRCvalidCmds = {
      "Start H2->H1",
      "StartGC H2->H1",
      "Start H1->H2",
      "StartGC H1->H2",
      "StartGM H1->H3",
      "StartGC H1->H3",
      "StartGM H2->H3",
      "StartGC H2->H3",
      "Start H3->H1", 
      "StartGC H3->H1",
      "Start H3->H2",
      "StartGC H3->H2",
      "StartGM H1->H3",      
      "Start H1->H2 H1->H3",
      "StartGC H1->H2 H1->H3",
      "Start H1->H2->H3",
      "StartGM H2->H3",
      "Start H2->H1 H2->H3",
      "StartGC H2->H1 H2->H3",
      "Start H2->H1->H3",
      "StartGC H3->H1 H3->H2",
      "StartGC H3->H1->H2",
      "StartGC H3->H2->H1",
      "StartGM H3->H1->H2",
      "StartGM H3->H2->H1",
      SUSPEND_USERCMD,
      SUSPEND_WHEN_DRAINED_USERCMD,
      STOP_USERCMD,
      FLASH_USERCMD,
      TERMINATE_USERCMD,
      TERMINATEH1H2_USERCMD,
      TERMINATEH1H3_USERCMD,
      TERMINATEH2H3_USERCMD,
      UNFREEZE_USERCMD,
      HYPERSWAP_H1_USERCMD,
      HYPERSWAP_H2_USERCMD,
      HYPERSWAP_H3_USERCMD,
      ENABLE_COPY_FROM_SITE_1_USERCMD,
      ENABLE_COPY_FROM_SITE_2_USERCMD,
      ENABLE_COPY_FROM_SITE_3_USERCMD,
      STARTGC_USERCMD,
      START_USERCMD,
      SUSPENDH1H2_USERCMD,
      SUSPENDH1H3_USERCMD,
      SUSPENDH2H1_USERCMD,
      SUSPENDH2H3_USERCMD,
      SUSPENDH3H1_USERCMD,
      SUSPENDH3H2_USERCMD,
      STOPH1H2_USERCMD,
      STOPH1H3_USERCMD,
      STOPH2H1_USERCMD,
      STOPH2H3_USERCMD,
      STOPH3H1_USERCMD,
      STOPH3H2_USERCMD,
      FAILOVERH1_USERCMD,
      FAILOVERH2_USERCMD,
      FAILOVERH3_USERCMD,
      RECOVERH1_USERCMD,
      RECOVERH2_USERCMD,
      RECOVERH3_USERCMD,
      CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
      CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
      CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
      REENABLE_ORIGINAL_DIRECTION_USERCMD
  };
  
  /*
   * List of sites defined by the rule that will be valid for all systems
   * Note: the sites must be mapped to roles defined below 
   */
  public static final SessionSiteRoleMap[] sessionSites =
  {
    new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
    new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
    new SessionSiteRoleMap("Site 3", new String[] { "H3", "J3" })
  };
  
  /*
   * List of roles defined by this rule that will be valid for all systems 
   */
  public static final String[] roles =
  {
    "H1",
    "H2",
    "H3",
    "J3"
  };
  
  /*
   * List of supported hardware by this rule.
   */
  public static final String[] hwSupported =
  {
    "DS8000"
  };
  
  /*
   * Hardware command names exposed at rule level.
   */
  public static final String START_HWCMD = "start";
  /**
   * Hardware command verbs that operations pass to runCmdAction and singleCmdStep; the builders
   * below spell them as literals rather than using these constants.
   */
  public static final String FREEZE_HWCMD = "freeze";
  public static final String STOP_HWCMD = "stop";
  public static final String TERMINATE_HWCMD = "terminate";
  public static final String TERMINATEMASTER_HWCMD = "terminateMaster";
  public static final String THAW_HWCMD = "thaw";
  /**
   * RECOVER_HWCMD holds "failover" while RECOVERGM_HWCMD holds "recover": createFailoverGMOp and
   * createRecoverGMOp issue "recover", whereas createFailoverOp, createRecoverBasicOp and the swap
   * builders issue "failover".
   */
  public static final String RECOVER_HWCMD = "failover";
  public static final String RECOVERGM_HWCMD = "recover";
  public static final String CHECK_CONSISTENCY = "checkConsistency";
  /**
   * Start operations issue "administerPath" twice on the same sequence, first with
   * REESTABLISH_ALL_PATHS and then with ESTABLISH_REVERSE_PATHS, both with PATHS_WITH_CG, before
   * they issue the failover to that sequence.
   */
  public static final String ADMIN_PATHS = "administerPath";
  public static final String FLASH_HWCMD = "flash";
  /**
   * "assimilatePairs" is issued only by createStartCascadedGCOperation, with NOT_SUSPENDED_PAIRS,
   * against the first sequence of the cascade before any start.
   */
  public static final String ASSIMILATE_HWCMD = "assimilatePairs";
  public static final String PAUSE_HWCMD = "pause";
  
  /* Command Name Operations */
  private static final String START_OPH1 = "START_OP";
  
  /**
   * Operation names are the keys that buildStates passes to commandRuns and Event.runOp.
   * START_OPH1 holds "START_OP" with no H1 suffix, and the H1 states run exactly that text for
   * "Start H1->H2 H1->H3", while START_OPH2 keeps its suffix.
   */
  private static final String START_OPH2 = "START_OPH2";
  
  /**
   * Single-leg starts run from Defined and Target Available states; "Start H1->H2" in the H1
   * Defined state runs START_H1H2_OPH1, and in Target Available states the _SUS_ variant takes its
   * place when the other leg is activated.
   */
  private static final String START_H1H2_OPH1 = "START_H1H2_OPH1";
  
  private static final String START_H2H1_OPH2 = "START_H2H1_OPH2";
  
  private static final String START_H3H1_OPH3 = "START_H3H1_OPH3";
  
  private static final String START_H3H2_OPH3 = "START_H3H2_OPH3";
  
  // Start operations for pairs that are already suspended
  private static final String START_H1H2_SUS_OPH1 = "START_H1H2_SUS_OPH1";
  /**
   * Used by Suspended and Suspended (Partial) states and by Target Available runs guarded by
   * _ACTIVATED. For example "StartGC H1->H3" in Target Available H1 has a run naming
   * STARTGC_H1H3_SUS_OPH1 when job 1 is activated and a second run, guarded only by start role H1,
   * naming STARTGC_H1H3_OPH1.
   */
  private static final String START_H1H3_SUS_OPH1 = "START_H1H3_SUS_OPH1";
  
  private static final String START_H2H1_SUS_OPH2 = "START_H2H1_SUS_OPH2";
  private static final String START_H2H3_SUS_OPH2 = "START_H2H3_SUS_OPH2";
  
  private static final String START_H3H1_SUS_OPH3 = "START_H3H1_SUS_OPH3";
  private static final String START_H3H2_SUS_OPH3 = "START_H3H2_SUS_OPH3";
  
  /* 
   * Operations for starting Global Mirror in two separate phases.
   */
  public static final String STARTGM_H1H3_PHASE1_OPH1 = "STARTGM_H1H3_PHASE1_OPH1";
  /**
   * Phase 1 runs from the StartGM commands; createStartGMOperationPhase1 starts the GC leg and
   * launches a first-pass polling thread on it. Phase 2 has no command: the H1 Preparing, H1-H3
   * only Preparing and H1 Suspended (Partial) states run STARTGM_H1H3_PHASE2_OPH1 on
   * whenFirstPassIsComplete(2), and only while GC only mode is disabled for the H1 J3 leg.
   */
  private static final String STARTGM_H1H3_PHASE2_OPH1 = "STARTGM_H1H3_PHASE2_OPH1";
  public static final String STARTGM_H2H3_PHASE1_OPH2 = "STARTGM_H2H3_PHASE1_OPH2";
  private static final String STARTGM_H2H3_PHASE2_OPH2 = "STARTGM_H2H3_PHASE2_OPH2";
  /**
   * Phase 2 of the H3 cascades, run on whenFirstPassIsComplete(2) or whenFirstPassIsComplete(5) in
   * the cascaded Preparing and Prepared states with no further condition.
   */
  public static final String STARTGM_H3H1_PHASE2_OPH3 = "STARTGM_H3H1_PHASE2_OPH3";
  public static final String STARTGM_H3H2_PHASE2_OPH3 = "STARTGM_H3H2_PHASE2_OPH3";
  
  // Start operations used while both copy legs are active
  public static final String STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE = "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE";
  /**
   * Run when a GM leg is started while the MM leg already exists, e.g. "StartGM H1->H3" in the H1
   * Preparing, Prepared, Suspended and Suspended (Partial) states; the Flashing states run them as
   * well, naming INIT.
   */
  public static final String STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE = "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE";
  
  private static final String START_H1H2_OPH1_BOTH_ACTIVE = "START_H1H2_OPH1_BOTH_ACTIVE";
  /**
   * Single-leg starts used while both legs run; in Preparing H1, "Start H1->H2" runs
   * START_H1H2_OPH1_BOTH_ACTIVE when job 1 is in MM mode and CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE
   * when it is in GC mode.
   */
  private static final String START_H1H3_OPH1_BOTH_ACTIVE = "START_H1H3_OPH1_BOTH_ACTIVE";
  private static final String START_H2H1_OPH2_BOTH_ACTIVE = "START_H2H1_OPH2_BOTH_ACTIVE";
  private static final String START_H2H3_OPH2_BOTH_ACTIVE = "START_H2H3_OPH2_BOTH_ACTIVE";
  private static final String START_H3H1_OPH3_BOTH_ACTIVE = "START_H3H1_OPH3_BOTH_ACTIVE";
  private static final String START_H3H2_OPH3_BOTH_ACTIVE = "START_H3H2_OPH3_BOTH_ACTIVE";
  
  /**
   * Start the leg that is not running from a Suspended state of an _ONLY mode, e.g. "Start H1->H2"
   * in the H1-H3 only Suspended state. createStartOfOtherLegFromSuspendedOnlyState builds
   * operations of this shape and completes them into "Suspended (Partial)".
   */
  private static final String START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
  private static final String START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
  private static final String START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
  private static final String START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
  private static final String START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
  private static final String START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
  
  /**
   * GC counterparts of the group above; the H1-H2 only Suspended state runs
   * STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED for "StartGC H1->H3", and
   * createStartGCOperationOfOtherLegFromSuspendedOnlyState builds that shape.
   */
  private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
  private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
  private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
  private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
  private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
  private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
  
  private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1 = "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1";
  private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3 = "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3";
  
  private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2 = "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2";
  private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3 = "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3";
  
  private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1 = "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1";
  private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2 = "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2";
  
  /* StartGC operations */
  private static final String STARTGC_OPH1 = "STARTGC_OP";
  /**
   * STARTGC_OPH1 holds "STARTGC_OP" without a suffix, like START_OPH1. The two-leg GC starts run
   * from Defined, Suspended and Target Available states without mode tests, but from Preparing and
   * Suspended (Partial) states only under GC-related conditions.
   */
  private static final String STARTGC_OPH2 = "STARTGC_OPH2";
  private static final String STARTGC_H3H1H2_OPH3 = "STARTGC_H3H1H2_OPH3";
  private static final String STARTGC_H3H2H1_OPH3 = "STARTGC_H3H2H1_OPH3";
  /* StartGM operations from H3 */
  protected static final String STARTGM_H3H1H2_OPH3 = "STARTGM_H3H1H2_OPH3";
  /**
   * StartGM along a cascade from H3; the Defined H3 and cascaded-to-H1 Preparing states offer the
   * H1 path only under H1J1_EXISTS, and the H2 path only under H2J2_EXISTS.
   */
  protected static final String STARTGM_H3H2H1_OPH3 = "STARTGM_H3H2H1_OPH3";
  // StartGC operations from H3 after a recover to H3
  public static final String STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3 = "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3";
  /**
   * Started from Target Available H3 under start role H3. The StartGM forms are also run from the
   * Suspended cascaded states and, under start role H3, from Target Available H1 and H2.
   */
  public static final String STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3 = "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3";
  /**
   * PHASE2 operations run on events named getSequenceByJob(2) + "_OOS_DRAIN_COMPLETE", which is
   * "H1-H3_OOS_DRAIN_COMPLETE", or the job 5 form "H2-H3_OOS_DRAIN_COMPLETE", in the cascaded
   * Preparing and Prepared states.
   */
  public static final String STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3 = "STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3";

    public static final String STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3 = "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3";

    public static final String STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3 = "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3";

    public static final String STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3 =
            "STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3";

    /**
     * Plain per-leg GC starts, offered from the Defined states and some _ONLY modes, e.g. "StartGC
     * H1->H2" in the H1 Defined state runs STARTGC_H1H2_OPH1.
     */
    private static final String STARTGC_H1H2_OPH1 = "STARTGC_H1H2_OPH1";

    private static final String STARTGC_H1H3_OPH1 = "STARTGC_H1H3_OPH1";

    private static final String STARTGC_H2H1_OPH2 = "STARTGC_H2H1_OPH2";

    private static final String STARTGC_H2H3_OPH2 = "STARTGC_H2H3_OPH2";

    private static final String STARTGC_H3H1_OPH3 = "STARTGC_H3H1_OPH3";

    private static final String STARTGC_H3H2_OPH3 = "STARTGC_H3H2_OPH3";

    /**
     * Used for the GC start of one leg in the Suspended and Suspended (Partial) states and in
     * Target Available states when the other leg is activated.
     */
    private static final String STARTGC_H1H2_SUS_OPH1 = "STARTGC_H1H2_SUS_OPH1";

    private static final String STARTGC_H1H3_SUS_OPH1 = "STARTGC_H1H3_SUS_OPH1";

    private static final String STARTGC_H2H1_SUS_OPH2 = "STARTGC_H2H1_SUS_OPH2";

    private static final String STARTGC_H2H3_SUS_OPH2 = "STARTGC_H2H3_SUS_OPH2";

    private static final String STARTGC_H3H1_SUS_OPH3 = "STARTGC_H3H1_SUS_OPH3";

    private static final String STARTGC_H3H2_SUS_OPH3 = "STARTGC_H3H2_SUS_OPH3";

    /**
     * GC starts while both legs are active; in Preparing H1, STARTGC_H1H3_OPH1_BOTH_ACTIVE is
     * offered only while GC only mode is enabled for the H1 J3 leg.
     */
    private static final String STARTGC_H1H2_OPH1_BOTH_ACTIVE = "STARTGC_H1H2_OPH1_BOTH_ACTIVE";

    private static final String STARTGC_H1H3_OPH1_BOTH_ACTIVE = "STARTGC_H1H3_OPH1_BOTH_ACTIVE";

    private static final String STARTGC_H2H1_OPH2_BOTH_ACTIVE = "STARTGC_H2H1_OPH2_BOTH_ACTIVE";

    private static final String STARTGC_H2H3_OPH2_BOTH_ACTIVE = "STARTGC_H2H3_OPH2_BOTH_ACTIVE";

    private static final String STARTGC_H3H1_OPH3_BOTH_ACTIVE = "STARTGC_H3H1_OPH3_BOTH_ACTIVE";

    private static final String STARTGC_H3H2_OPH3_BOTH_ACTIVE = "STARTGC_H3H2_OPH3_BOTH_ACTIVE";

    // STOP OPERATIONS
    private static final String STOP_H1_OP = "STOP_H1_OP";

    /**
     * Whole-session stops per host. Preparing H1 and H2 offer "Stop" only while GC only mode is
     * enabled for their J3 leg, whereas Preparing H3 and the Suspending H1, H2 and H3 states offer
     * it unconditionally, naming INIT.
     */
    private static final String STOP_H2_OP = "STOP_H2_OP";

    private static final String STOP_H3_OP = "STOP_H3_OP";

    /**
     * Stops for the H3 cascades. Each cascaded Suspending state also runs
     * STOP_H3_CASCADED_TO_H1_OP (or the H2 form) by itself when job 7 (or 8) reaches Suspended,
     * and the pausing Suspending states run the _GM_ variants when "H1-H2_OOS_DRAIN_COMPLETE"
     * arrives.
     */
    private static final String STOP_H3_CASCADED_TO_H1_OP = "STOP_H3_CASCADED_TO_H1_OP";

    private static final String STOP_H3_CASCADED_TO_H2_OP = "STOP_H3_CASCADED_TO_H2_OP";

    private static final String STOP_H3_CASCADED_GM_TO_H1_OP = "STOP_H3_CASCADED_GM_TO_H1_OP";

    private static final String STOP_H3_CASCADED_GM_TO_H2_OP = "STOP_H3_CASCADED_GM_TO_H2_OP";

    /**
     * Per-leg stops; the _SUS_ forms below are run when the other leg is not running, such as in
     * _ONLY modes, in Suspended (Partial) states while the leg is shadowing, and in the wait-for
     * states when the other leg is not shadowing.
     */
    private static final String STOP_H1H2_OP = "STOP_H1H2_OP";

    private static final String STOP_H1H3_OP = "STOP_H1H3_OP";

    private static final String STOP_H2H1_OP = "STOP_H2H1_OP";

    private static final String STOP_H2H3_OP = "STOP_H2H3_OP";

    private static final String STOP_H3H1_OP = "STOP_H3H1_OP";

    private static final String STOP_H3H2_OP = "STOP_H3H2_OP";

    private static final String STOP_H1H2_SUS_OP = "STOP_H1H2_SUS_OP";

    private static final String STOP_H1H3_SUS_OP = "STOP_H1H3_SUS_OP";

    private static final String STOP_H2H1_SUS_OP = "STOP_H2H1_SUS_OP";

    private static final String STOP_H2H3_SUS_OP = "STOP_H2H3_SUS_OP";

    private static final String STOP_H3H1_SUS_OP = "STOP_H3H1_SUS_OP";

    private static final String STOP_H3H2_SUS_OP = "STOP_H3H2_SUS_OP";

    // FREEZE / PAUSE + STATE OPERATIONS
    private static final String FREEZE_AND_PAUSE_H1_OP = "FREEZE_AND_PAUSE_H1_OP";

    /**
     * Run by "Suspend" in Preparing and Prepared H1 and H2: FREEZE_AND_PAUSE while job 1 is in MM
     * mode with GC only mode disabled, GO_CONSISTENT_AND_PAUSE while it is in GC mode with GC only
     * mode disabled. createFreezeAndPauseOperation and createGoConsistentAndPauseOperation take an
     * MM and a GM sequence for this two-leg shape.
     */
    private static final String FREEZE_AND_PAUSE_H2_OP = "FREEZE_AND_PAUSE_H2_OP";

    private static final String GO_CONSISTENT_AND_PAUSE_H1_OP = "GO_CONSISTENT_AND_PAUSE_H1_OP";

    private static final String GO_CONSISTENT_AND_PAUSE_H2_OP = "GO_CONSISTENT_AND_PAUSE_H2_OP";

    /**
     * Single-leg freezes and suspends. FREEZE_H1H2_OP is run by "SuspendH1H2" in Preparing H1 when
     * job 1 is in MM mode, by the same command in Prepared H1 unconditionally, and by the
     * UNEXPECTED Suspend event of both states.
     */
    private static final String FREEZE_H3_OP = "FREEZE_H3_OP";

    private static final String FREEZE_H1H2_OP = "FREEZE_H1H2_OP";

    private static final String SUSPEND_H1H3_OP = "SUSPEND_H1H3_OP";

    private static final String FREEZE_H2H1_OP = "FREEZE_H2H1_OP";

    private static final String FREEZE_H2H3_OP = "FREEZE_H2H3_OP";

    private static final String FREEZE_H3H1_OP = "FREEZE_H3H1_OP";

    private static final String FREEZE_H3H2_OP = "FREEZE_H3H2_OP";

    /**
     * Run from the wait-for Suspending states once the watched sequence is Prepared; e.g. the
     * "H1*WAIT_FORH1-H3" state runs FREEZE_RELEASE_H1H3_OP when job 2 is Prepared and job 1 is
     * shadowing.
     */
    private static final String FREEZE_RELEASE_H1H2_OP = "FREEZE_RELEASE_H1H2_OP";

    private static final String FREEZE_RELEASE_H1H3_OP = "FREEZE_RELEASE_H1H3_OP";

    private static final String FREEZE_RELEASE_H2H1_OP = "FREEZE_RELEASE_H2H1_OP";

    private static final String FREEZE_RELEASE_H2H3_OP = "FREEZE_RELEASE_H2H3_OP";

    private static final String FREEZE_RELEASE_H3H1_OP = "FREEZE_RELEASE_H3H1_OP";

    private static final String FREEZE_RELEASE_H3H2_OP = "FREEZE_RELEASE_H3H2_OP";

    /**
     * Run by "Suspend" in the Prepared cascaded states.
     */
    protected static final String SUSPEND_H3H1_SUS_OP = "SUSPEND_H3H1_SUS_OP";

    protected static final String SUSPEND_H3H2_SUS_OP = "SUSPEND_H3H2_SUS_OP";

    // FREEZE / PAUSE + STATE OPERATIONS - IF ANY OF THE PAIRS IS SUSPENDED
    private static final String FREEZE_H1H2_SUS_OP = "FREEZE_H1H2_SUS_OP";

    /**
     * "SuspendH1H3" in Prepared H1 runs SUSPEND_H1H3_SUS_OP without a condition, and Preparing H1
     * runs it while GC only mode is disabled for the H1 J3 leg.
     */
    private static final String SUSPEND_H1H3_SUS_OP = "SUSPEND_H1H3_SUS_OP";

    private static final String FREEZE_H2H1_SUS_OP = "FREEZE_H2H1_SUS_OP";

    private static final String SUSPEND_H2H3_SUS_OP = "SUSPEND_H2H3_SUS_OP";

    private static final String FREEZE_H3H1_SUS_OP = "FREEZE_H3H1_SUS_OP";

    private static final String FREEZE_H3H2_SUS_OP = "FREEZE_H3H2_SUS_OP";

    /**
     * Run from Suspending states when one leg is Prepared and the other Suspended: Suspending H1
     * runs FREEZE_RELEASE_H1H2_SUS_OP for job 1 Prepared with job 2 Suspended, and
     * FREEZE_RELEASE_H1H3_SUS_OP for job 2 Prepared with job 1 Suspended or Target Available.
     */
    private static final String FREEZE_RELEASE_H1H2_SUS_OP = "FREEZE_RELEASE_H1H2_SUS_OP";

    private static final String FREEZE_RELEASE_H1H3_SUS_OP = "FREEZE_RELEASE_H1H3_SUS_OP";

    private static final String FREEZE_RELEASE_H2H1_SUS_OP = "FREEZE_RELEASE_H2H1_SUS_OP";

    private static final String FREEZE_RELEASE_H2H3_SUS_OP = "FREEZE_RELEASE_H2H3_SUS_OP";

    private static final String FREEZE_RELEASE_H3H1_SUS_OP = "FREEZE_RELEASE_H3H1_SUS_OP";

    private static final String FREEZE_RELEASE_H3H2_SUS_OP = "FREEZE_RELEASE_H3H2_SUS_OP";

    /**
     * Run by the cascaded Suspending states when job 7 (or job 8 for the H2 cascade) reaches
     * Prepared.
     */
    private static final String FREEZE_RELEASE_H3_CASCADED_TO_H1_SUS_OP =
            "FREEZE_RELEASE_H3_CASCADED_TO_H1_SUS_OP";

    private static final String FREEZE_RELEASE_H3_CASCADED_TO_H2_SUS_OP =
            "FREEZE_RELEASE_H3_CASCADED_TO_H2_SUS_OP";

    // KEEP STATE FREEZE
    private static final String FREEZE_H1H2_KEEP_STATE_OP = "FREEZE_H1H2_KEEP_STATE_OP";

    /**
     * Keep-state freezes: "UNEXPECTED Suspend" in the "H1*WAIT_FORH1-H3" Preparing and Suspending
     * states runs FREEZE_H1H2_KEEP_STATE_OP, and the "H2*WAIT_FORH2-H3" states run
     * FREEZE_H2H1_KEEP_STATE_OP, both only while job 1 is in MM mode.
     */
    private static final String FREEZE_H1H3_KEEP_STATE_OP = "FREEZE_H1H3_KEEP_STATE_OP";

    private static final String FREEZE_H2H1_KEEP_STATE_OP = "FREEZE_H2H1_KEEP_STATE_OP";

    private static final String FREEZE_H2H3_KEEP_STATE_OP = "FREEZE_H2H3_KEEP_STATE_OP";

    private static final String FREEZE_H3H1_KEEP_STATE_OP = "FREEZE_H3H1_KEEP_STATE_OP";

    private static final String FREEZE_H3H2_KEEP_STATE_OP = "FREEZE_H3H2_KEEP_STATE_OP";

    // KEEP STATE FREEZE IGNORING ERRORS
    private static final String FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP =
            "FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP";

    /**
     * findFreezeOperationName returns one of these three names for a sequence name; both
     * createAndPutHyperSwapOperation and createAndPutHyperSwapEventOperation run the chosen
     * operation from INIT as their "suspend" step on the other active sequence.
     */
    private static final String FREEZE_MT_H1_GC_KEEP_STATE_IGNORE_ERRORS_OP =
            "FREEZE_MT_H1_GC_KEEP_STATE_IGNORE_ERRORS_OP";

    private static final String FREEZE_MT_H2_GC_KEEP_STATE_IGNORE_ERRORS_OP =
            "FREEZE_MT_H2_GC_KEEP_STATE_IGNORE_ERRORS_OP";

    // FREEZE_RELEASE OPERATIONS
    private static final String FREEZE_RELEASE_H1_OP = "FREEZE_RELEASE_H1_OP";

    /**
     * Whole-host freeze releases, run from INIT by Suspending H1, H2 and H3 when both watched legs
     * are Prepared (jobs 1 and 2, 1 and 5, or 7 and 8).
     */
    private static final String FREEZE_RELEASE_H2_OP = "FREEZE_RELEASE_H2_OP";

    private static final String FREEZE_RELEASE_H3_OP = "FREEZE_RELEASE_H3_OP";

    // GO CONSISTENT OPERATIONS
    private static final String GO_CONSISTENT_H1_OP = "GO_CONSISTENT_H1_OP";

    /**
     * "Suspend" in Preparing H1 runs GO_CONSISTENT_H1_OP whenever GC only mode is enabled for the
     * H1 J3 leg, whether job 1 is in MM or GC mode; Preparing H3 runs GO_CONSISTENT_H3_OP without
     * conditions.
     */
    private static final String GO_CONSISTENT_H2_OP = "GO_CONSISTENT_H2_OP";

    private static final String GO_CONSISTENT_H3_OP = "GO_CONSISTENT_H3_OP";

    /**
     * Run by "Suspend" in the cascaded Preparing states and, from INIT, by the cascaded Suspending
     * states when "H1-H2_OOS_DRAIN_COMPLETE" arrives.
     */
    private static final String GO_CONSISTENT_H3_CASCADED_TO_H1_OP =
            "GO_CONSISTENT_H3_CASCADED_TO_H1_OP";

    private static final String GO_CONSISTENT_H3_CASCADED_TO_H2_OP =
            "GO_CONSISTENT_H3_CASCADED_TO_H2_OP";

    /**
     * Per-leg go-consistent runs used by the _ONLY modes, e.g. "SuspendH1H2" in the H1-H2 only
     * states when job 1 is in GC mode.
     */
    private static final String GO_CONSISTENT_H1H2_OP = "GO_CONSISTENT_H1H2_OP";

    private static final String GO_CONSISTENT_H1H3_OP = "GO_CONSISTENT_H1H3_OP";

    private static final String GO_CONSISTENT_H2H1_OP = "GO_CONSISTENT_H2H1_OP";

    private static final String GO_CONSISTENT_H2H3_OP = "GO_CONSISTENT_H2H3_OP";

    private static final String GO_CONSISTENT_H3H1_OP = "GO_CONSISTENT_H3H1_OP";

    private static final String GO_CONSISTENT_H3H2_OP = "GO_CONSISTENT_H3H2_OP";

    /**
     * "SuspendH1H2" runs GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP in Preparing H1 when job 1 is in GC
     * mode and in Suspended (Partial) H1 when job 1 is in _SHADOWING_GC.
     */
    private static final String GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP";

    // CONVERT_TO OPERATIONS
    private static final String CONVERT_TO_MM_H1H2_OP = "CONVERT_TO_MM_H1H2_OP";

    /**
     * Mode conversions in _ONLY modes: "StartGC H1->H2" in the H1-H2 only Preparing state runs
     * CONVERT_TO_GC_H1H2_OP when job 1 is in MM mode, and the H1-H2 only Prepared state runs it
     * unconditionally.
     */
    private static final String CONVERT_TO_MM_H1H3_OP = "CONVERT_TO_MM_H1H3_OP";

    private static final String CONVERT_TO_MM_H2H1_OP = "CONVERT_TO_MM_H2H1_OP";

    private static final String CONVERT_TO_MM_H2H3_OP = "CONVERT_TO_MM_H2H3_OP";

    private static final String CONVERT_TO_MM_H3H1_OP = "CONVERT_TO_MM_H3H1_OP";

    private static final String CONVERT_TO_MM_H3H2_OP = "CONVERT_TO_MM_H3H2_OP";

    private static final String CONVERT_TO_GC_H1H2_OP = "CONVERT_TO_GC_H1H2_OP";

    private static final String CONVERT_TO_GC_H1H3_OP = "CONVERT_TO_GC_H1H3_OP";

    private static final String CONVERT_TO_GC_H2H1_OP = "CONVERT_TO_GC_H2H1_OP";

    private static final String CONVERT_TO_GC_H2H3_OP = "CONVERT_TO_GC_H2H3_OP";

    private static final String CONVERT_TO_GC_H3H1_OP = "CONVERT_TO_GC_H3H1_OP";

    private static final String CONVERT_TO_GC_H3H2_OP = "CONVERT_TO_GC_H3H2_OP";

    // CONVERT_TO OPERATIONS WHILE SUSPENDED
    private static final String CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1 =
            "CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1";

    /**
     * Conversions from Suspended (Partial): "Start H1->H2" runs CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1
     * when job 1 is in GC mode, START_H1H2_SUS_OPH1 when it is in MM mode.
     */
    private static final String CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1 =
            "CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1";

    private static final String CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2 =
            "CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2";

    private static final String CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2 =
            "CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2";

    private static final String CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3 =
            "CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3";

    private static final String CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3 =
            "CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3";

    private static final String CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1 =
            "CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1";

    private static final String CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1 =
            "CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1";

    private static final String CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2 =
            "CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2";

    private static final String CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2 =
            "CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2";

    private static final String CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3 =
            "CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3";

    private static final String CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3 =
            "CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3";

    // CONVERT_TO OPERATIONS - BOTH PAIRS ACTIVE
    private static final String CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE";

    /**
     * Conversions while both legs run, offered from the Preparing and Prepared states of each
     * host.
     */
    private static final String CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE";

    // TERMINATE OPERATIONS
    public static final String TERMINATE_OP = "TERMINATE";

    /**
     * TERMINATE_OP ("TERMINATE") is what nearly every state's "Terminate" runs.
     * fullTerminateOperation ends with a step that runs TERMINATE_SUB_OP from INIT and then the
     * ENABLE_START_FROM_SITE operation for the current start role.
     */
    public static final String TERMINATE_SUB_OP = "TERMINATE_SUB_OP";

    /**
     * The first host in the name is the production side: TerminateH1H2 runs TERMINATE_H1_H1H2_OP
     * in H1 states and TERMINATE_H2_H1H2_OP in H2 states. singleLegTerminateOP and
     * singleLegGMTerminateOP build operations of this shape.
     */
    private static final String TERMINATE_H1_H1H2_OP = "TERMINATE_H1_H1H2_OP";

    private static final String TERMINATE_H1_H1H3_OP = "TERMINATE_H1_H1H3_OP";

    private static final String TERMINATE_H2_H1H2_OP = "TERMINATE_H2_H1H2_OP";

    private static final String TERMINATE_H2_H2H3_OP = "TERMINATE_H2_H2H3_OP";

    private static final String TERMINATE_H3_H1H3_OP = "TERMINATE_H3_H1H3_OP";

    private static final String TERMINATE_H3_H2H3_OP = "TERMINATE_H3_H2H3_OP";

    /**
     * Used only by the Suspended (Partial) states, whose runs add onSuccess("Suspended") or
     * onSuccess("Preparing") depending on which leg is activated and which is not shadowing.
     */
    private static final String TERMINATE_H1_H1H2_SET_STATE_OP = "TERMINATE_H1_H1H2_SET_STATE_OP";

    private static final String TERMINATE_H1_H1H3_SET_STATE_OP = "TERMINATE_H1_H1H3_SET_STATE_OP";

    private static final String TERMINATE_H2_H1H2_SET_STATE_OP = "TERMINATE_H2_H1H2_SET_STATE_OP";

    private static final String TERMINATE_H2_H2H3_SET_STATE_OP = "TERMINATE_H2_H2H3_SET_STATE_OP";

    private static final String TERMINATE_H3_H1H3_SET_STATE_OP = "TERMINATE_H3_H1H3_SET_STATE_OP";

	private static final String TERMINATE_H3_H2H3_SET_STATE_OP = "TERMINATE_H3_H2H3_SET_STATE_OP";
	/**
	 * createFailoverOp builds a single INIT step that issues "failover" on one sequence and adds
	 * no state transition, the shape these names use.
	 */
	private static final String FAILOVER_H1H2_OP = "FAILOVER_H1H2_OP";
	private static final String FAILOVER_H1H3_OP = "FAILOVER_H1H3_OP";
	private static final String FAILOVER_H2H3_OP = "FAILOVER_H2H3_OP";
	private static final String FAILOVER_H3H1_OP = "FAILOVER_H3H1_OP";
	private static final String FAILOVER_H3H2_OP = "FAILOVER_H3H2_OP";
	/**
	 * Run by "FailoverH3" while GC only mode is disabled. createFailoverGMOp issues "recover" on
	 * the GM sequence and completes into "Failing Over", whose state runs
	 * FLASH_AFTER_FAILOVER_H1_OP or the H2 form once job 3 or job 6 is Target Available.
	 */
	public static final String FAILOVERGM_H1H3_OP = "FAILOVERGM_H1H3_OP";
	public static final String FAILOVERGM_H2H3_OP = "FAILOVERGM_H2H3_OP";
	/**
	 * Named target first, source second: "RecoverH2" in Suspended H1 runs RECOVER_H2_FROM_H1_OP.
	 * createRecoverBasicOp has this shape, failing over two sequences and checking consistency of
	 * the third.
	 */
	private static final String RECOVER_H1_FROM_H2_OP = "RECOVER_H1_FROM_H2_OP";
	private static final String RECOVER_H1_FROM_H3_OP = "RECOVER_H1_FROM_H3_OP";
	private static final String RECOVER_H2_FROM_H1_OP = "RECOVER_H2_FROM_H1_OP";
	private static final String RECOVER_H2_FROM_H3_OP = "RECOVER_H2_FROM_H3_OP";
	private static final String RECOVER_H3_FROM_H1_OP = "RECOVER_H3_FROM_H1_OP";
	private static final String RECOVER_H3_FROM_H2_OP = "RECOVER_H3_FROM_H2_OP";
	/**
	 * createRecoverGMOp completes into "Recovering", where the Recovering states wait for job 3,
	 * 6, 10 or 11 to be Target Available before flashing.
	 */
	public static final String RECOVERGM_H3_FROM_H1_OP = "RECOVERGM_H3_FROM_H1_OP";
	public static final String RECOVERGM_H3_FROM_H2_OP = "RECOVERGM_H3_FROM_H2_OP";
	public static final String RECOVERGM_H1_FROM_H3_OP = "RECOVERGM_H1_FROM_H3_OP";
	public static final String RECOVERGM_H2_FROM_H3_OP = "RECOVERGM_H2_FROM_H3_OP";
	/**
	 * "RecoverH1" in the Suspended cascaded-to-H1 state runs RECOVER_H1_CASCADED_TO_H1_OP, while
	 * the pausing variant runs RECOVERGM_H1_FROM_H3_OP instead.
	 */
	public static final String RECOVER_H1_CASCADED_TO_H1_OP = "RECOVER_H1_CASCADED_TO_H1_OP";
	public static final String RECOVER_H2_CASCADED_TO_H2_OP = "RECOVER_H2_CASCADED_TO_H2_OP";
	/**
	 * Recovers offered only by the Suspended states of the _ONLY modes, e.g. "RecoverH2" in the
	 * H1-H2 only state.
	 */
	private static final String RECOVER_H2_ONLYH1H2_OP = "RECOVER_H2_ONLYH1H2_OP";
	private static final String RECOVER_H3_ONLYH1H3_OP = "RECOVER_H3_ONLYH1H3_OP";
	private static final String RECOVER_H1_ONLYH2H1_OP = "RECOVER_H1_ONLYH2H1_OP";
	private static final String RECOVER_H3_ONLYH2H3_OP = "RECOVER_H3_ONLYH2H3_OP";
	private static final String RECOVER_H1_ONLYH3H1_OP = "RECOVER_H1_ONLYH3H1_OP";
	private static final String RECOVER_H2_ONLYH3H2_OP = "RECOVER_H2_ONLYH3H2_OP";
	/**
	 * Run by "Release I/O"; THAW_ONLYH1H2_OP serves both H1-H2 only and H2-H1 only Suspended
	 * states.
	 */
	private static final String THAW_H1_OP = "THAW_H1_OP";
	private static final String THAW_H2_OP = "THAW_H2_OP";
	private static final String THAW_H3_OP = "THAW_H3_OP";
	private static final String THAW_ONLYH1H2_OP = "THAW_ONLYH1H2_OP";
	private static final String THAW_ONLYH1H3_OP = "THAW_ONLYH1H3_OP";
	private static final String THAW_ONLYH2H3_OP = "THAW_ONLYH2H3_OP";
	private static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
	private static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	private static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	private static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";

	private static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	private static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	/**
	 * Run from INIT by the "HyperSwap" user commands with withChecks(8);
	 * createAndPutHyperSwapOperation begins such a swap with the hyperswap command step itself.
	 */
	private static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
	private static final String HYPERSWAP_H1H3_OP = "HYPERSWAP_H1H3_OP";
	private static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
	private static final String HYPERSWAP_H2H3_OP = "HYPERSWAP_H2H3_OP";
	private static final String HYPERSWAP_H3H2_OP = "HYPERSWAP_H3H2_OP";
	private static final String HYPERSWAP_H3H1_OP = "HYPERSWAP_H3H1_OP";

	private static final String HYPERSWAP_H1H2_ONLY_OP = "HYPERSWAP_H1H2_ONLY_OP";
	private static final String HYPERSWAP_H1H3_ONLY_OP = "HYPERSWAP_H1H3_ONLY_OP";
	private static final String HYPERSWAP_H2H1_ONLY_OP = "HYPERSWAP_H2H1_ONLY_OP";
	private static final String HYPERSWAP_H2H3_ONLY_OP = "HYPERSWAP_H2H3_ONLY_OP";
	private static final String HYPERSWAP_H3H2_ONLY_OP = "HYPERSWAP_H3H2_ONLY_OP";
	private static final String HYPERSWAP_H3H1_ONLY_OP = "HYPERSWAP_H3H1_ONLY_OP";
	/**
	 * Run from INIT on the "hyperswap event" event; createAndPutHyperSwapEventOperation differs
	 * from the command form by having no hyperswap command step.
	 */
	private static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
	private static final String HYPERSWAP_EVENT_H1H3_OP = "HYPERSWAP_EVENT_H1H3_OP";
	private static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
	private static final String HYPERSWAP_EVENT_H2H3_OP = "HYPERSWAP_EVENT_H2H3_OP";
	private static final String HYPERSWAP_EVENT_H3H1_OP = "HYPERSWAP_EVENT_H3H1_OP";
	private static final String HYPERSWAP_EVENT_H3H2_OP = "HYPERSWAP_EVENT_H3H2_OP";
	private static final String HYPERSWAP_EVENT_H1H2_ONLY_OP = "HYPERSWAP_EVENT_H1H2_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H1H3_ONLY_OP = "HYPERSWAP_EVENT_H1H3_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H2H1_ONLY_OP = "HYPERSWAP_EVENT_H2H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H2H3_ONLY_OP = "HYPERSWAP_EVENT_H2H3_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H3H1_ONLY_OP = "HYPERSWAP_EVENT_H3H1_ONLY_OP";
	private static final String HYPERSWAP_EVENT_H3H2_ONLY_OP = "HYPERSWAP_EVENT_H3H2_ONLY_OP";
	/**
	 * Prepared H2 runs ALL_PAIRS_DEFINED from INIT on "ALL SEQUENCES DEFINED", whereas the other
	 * states that handle that event change to Defined directly.
	 */
	private static final String ALL_PAIRS_SUSPENDED = "ALL_PAIRS_SUSPENDED";
	private static final String ALL_PAIRS_DEFINED = "ALL_PAIRS_DEFINED";

	/**
	 * Run from INIT by "Set Production to Site N" and by fullTerminateOperation's final step
	 * according to the start role.
	 */
	public static final String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
	public static final String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
	public static final String ENABLE_START_FROM_SITE_3_OP = "ENABLE_START_FROM_SITE_3_OP";

	private static final String CONVERT_TO_GC_OPH1 = "CONVERT_TO_GC_OPH1";
	private static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
	private static final String CONVERT_TO_GC_OPH3 = "CONVERT_TO_GC_OPH3";
	private static final String CONVERT_TO_MM_OPH1 = "CONVERT_TO_MM_OPH1";
	private static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
	private static final String CONVERT_TO_MM_OPH3 = "CONVERT_TO_MM_OPH3";

	/**
	 * "StartGC H1->H2 H1->H3" runs CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP in H1-H2 only states and
	 * Suspended (Partial) H1 when job 1 is in MM mode; createConvertToGCWithStartOP stops and
	 * restarts the MM sequence asynchronously, then starts the GC one.
	 */
	private static final String CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP = "CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP";
	private static final String CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP = "CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP";
	private static final String CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP = "CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP";
	private static final String CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP = "CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP";
	private static final String CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP = "CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP";
	private static final String CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP = "CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP";

	private static final String CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP = "CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP";
	private static final String CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP = "CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP";
	private static final String CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP = "CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP";
	private static final String CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP = "CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP";
	private static final String CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP = "CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP";
	private static final String CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP = "CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP";

	/**
	 * Run by the Confirm Production commands in the Target Available states, under a start role
	 * that differs from the site being confirmed.
	 */
	private static final String CONFIRM_PRODUCTION_AT_SITE_1_OP = "CONFIRM_PRODUCTION_AT_SITE_1_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_2_OP = "CONFIRM_PRODUCTION_AT_SITE_2_OP";
	private static final String CONFIRM_PRODUCTION_AT_SITE_3_OP = "CONFIRM_PRODUCTION_AT_SITE_3_OP";
	private static final String REENABLE_ORIGINAL_DIRECTION_OP = "REENABLE_ORIGINAL_DIRECTION_OP";

	/**
	 * Run from INIT on the "ADD_COPYSET" event in H1 states where H1-H3 may be running;
	 * createFirstPassPollerOperation builds the polling shape these names suggest.
	 */
	private static final String FIRST_PASS_H1_GC_OP = "FIRST_PASS_H1_GC_OP";
	private static final String FIRST_PASS_H2_GC_OP = "FIRST_PASS_H2_GC_OP";

	/**
	 * Run by the Failing Over states when job 3 (H1) or job 6 (H2) reaches Target Available.
	 */
	public static final String FLASH_AFTER_FAILOVER_H1_OP = "FLASH_AFTER_FAILOVER_H1_OP";
	public static final String FLASH_AFTER_FAILOVER_H2_OP = "FLASH_AFTER_FAILOVER_H2_OP";
	/**
	 * Recovering H3 runs FLASH_AFTER_RECOVER_FROM_H1_OP when job 3 is Target Available under start
	 * role H1 and FROM_H2 when job 6 is under role H2; Target Available H3 offers them for
	 * "Flash".
	 */
	public static final String FLASH_AFTER_RECOVER_FROM_H1_OP = "FLASH_AFTER_RECOVER_FROM_H1_OP";
	public static final String FLASH_AFTER_RECOVER_FROM_H2_OP = "FLASH_AFTER_RECOVER_FROM_H2_OP";
	/**
	 * Run by Recovering H1 when job 10 is Target Available and by Recovering H2 when job 11 is.
	 */
	public static final String FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP = "FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP";
	public static final String FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP = "FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP";
	/**
	 * A three-step flash chain: "Flash" runs PHASE1, the Flashing state runs PHASE2 when job 3 (or
	 * 6) is Suspended and PHASE3 when it is Target Available; the _ONLY forms serve the H1-H3 and
	 * H2-H3 only modes.
	 */
	public static final String FLASH_H1_PHASE1_OP = "FLASH_H1_PHASE1_OP";
	public static final String FLASH_H2_PHASE1_OP = "FLASH_H2_PHASE1_OP";
	public static final String FLASH_H1_PHASE2_OP = "FLASH_H1_PHASE2_OP";
	public static final String FLASH_H1_H1H3_ONLY_PHASE2_OP = "FLASH_H1_H1H3_ONLY_PHASE2_OP";
	public static final String FLASH_H2_PHASE2_OP = "FLASH_H2_PHASE2_OP";
	public static final String FLASH_H2_H2H3_ONLY_PHASE2_OP = "FLASH_H2_H2H3_ONLY_PHASE2_OP";
	public static final String FLASH_H1_PHASE3_OP = "FLASH_H1_PHASE3_OP";
	public static final String FLASH_H1_H1H3_ONLY_PHASE3_OP = "FLASH_H1_H1H3_ONLY_PHASE3_OP";
	public static final String FLASH_H2_PHASE3_OP = "FLASH_H2_PHASE3_OP";
	public static final String FLASH_H2_H2H3_ONLY_PHASE3_OP = "FLASH_H2_H2H3_ONLY_PHASE3_OP";

	/**
	 * The non-pausing names are run by "Suspend When Drained" in the cascaded Preparing states;
	 * the PAUSING names are run from the pausing Suspending states when job 10 (or 11) is
	 * Suspended.
	 */
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP";
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP";
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP";
	public static final String WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP = "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP";

	/**
	 * "INIT" is the name nearly every builder gives its first step and the text passed as second
	 * argument to commandRuns and runOp. createConvertToGCWithStartOP gives this name to both of
	 * its first two steps.
	 */
	public static final String INIT_STEP = "INIT";

	// Default Flags	
	private static final CmdFlags defaultCreateFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY,
			ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
			ContinuousCmdOption.REESTABLISH_PAIRS);

	// source H1, Target H2, H3
	private static final ArrayList<String> sequencesH1 = new ArrayList<String>();

	
	/**
	 * Job descriptors for getSequenceByJob: 1 becomes H1-H2, 2 H1-H3, 3 H1-J3, 5 H2-H3, 6 H2-J3, 7
	 * H1-H3, 8 H2-H3 and 9 H3-J3; 4 and 10 to 13 have no case and yield null. buildStates passes
	 * integers with these same values to whenSequencesAreInState, allSeqsInMode and
	 * whenFirstPassIsComplete.
	 */
	public static final int MT_MM_LEG = 1;
	public static final int MT_H1_GC_LEG = 2;
	public static final int MT_H1_GM_LEG = 3;
	public static final int MT_H3_PRACTICE_LEG = 4;
	public static final int MT_H2_GC_LEG = 5;
	public static final int MT_H2_GM_LEG = 6;
	public static final int MT_H3_GC_TO_1_LEG = 7;
	public static final int MT_H3_GC_TO_2_LEG = 8;
	public static final int MT_GM_FC = 9;
	public static final int MT_H3_GM_TO_1_LEG = 10;
	public static final int MT_H3_GM_TO_2_LEG = 11;
	public static final int MT_GM_H1_FC = 12;
	public static final int MT_GM_H2_FC = 13;
	/**
	 * Fills the static list at class initialization, before any constructor runs, so the
	 * no-argument constructor passes a list that already holds the four H1 sequences.
	 */
	static
	{
		sequencesH1.add("H1-H2");
		sequencesH1.add("H1-H3");
		sequencesH1.add("H1-J3");
		sequencesH1.add("H3-J3");
	}

	// source H1, Target H2, H3
	public ArrayList<String> getSequencesH1()
	{
		// Returns a new list on each call with the same four names as sequencesH1, so callers may
		// change it without affecting other states or the static list.
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H1-H3");
		sequences.add("H1-J3");
		sequences.add("H3-J3");
		return sequences;
	}

	// source H1, Target H2, H3
	public ArrayList<String> getDefaultSequencesH1_TargetAvailable()
	{
		// The H1 set without H1-J3, used by the Recovering H1 and Target Available H1 states and,
		// through getConditionalSequencesH1Cascaded_TargetAvailable, by their cascaded copies.
		ArrayList<String> defaultSequences = new ArrayList<String>();

		defaultSequences.add("H1-H2"); //Base sequences	
		defaultSequences.add("H1-H3");
		defaultSequences.add("H3-J3");
		return defaultSequences;
	}

	// source H2, Target H1, H3
	public ArrayList<String> getDefaultSequencesH2_TargetAvailable()
	{
		// The H2 counterpart of the H1 Target Available set: H1-H2, H2-H3 and H3-J3, without
		// H2-J3; the Recovering H2 state uses it.
		ArrayList<String> defaultSequences = new ArrayList<String>();
		defaultSequences.add("H1-H2"); //Base sequences
		defaultSequences.add("H2-H3");
		defaultSequences.add("H3-J3");
		return defaultSequences;
	}

	public ArrayList<String> getConditionalSequencesH1Cascaded_TargetAvailable()
	{
		// Delegates so that the cascaded-to-H1 Recovering and Target Available states participate
		// in exactly the plain H1 Target Available sequences.
		return MT_MM_GMRules.this.getDefaultSequencesH1_TargetAvailable();
	}

	//================== source H2, Target H1, H3===================
	public ArrayList<String> getSequencesH2()
	{
		// All four H2 sequences including H2-J3; used by the Defined, Preparing, Prepared,
		// Suspending and Suspended H2 states and the H2 post-swap state.
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H2-H3");
		sequences.add("H2-J3");
		sequences.add("H3-J3");
		return sequences;
	}

	public ArrayList<String> getSequencesH2_TargetAvailable()
	{
		// Same three names as getDefaultSequencesH2_TargetAvailable, returned as a separate list;
		// Target Available H2 uses this one.
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H2-H3");
		sequences.add("H3-J3");
		return sequences;
	}

	/**
	 * Returns the H2 Target Available set so the cascaded-to-H2 states share it, mirroring the H1
	 * method above.
	 */
	public ArrayList<String> getConditionalSequencesH2Cascaded_TargetAvailable()
	{
		//use the same default sequences
		return MT_MM_GMRules.this.getSequencesH2_TargetAvailable();

	}

	//================== source H3, Target H1, H2===================
	public ArrayList<String> getSequencesH3()
	{
		// H1-H3 and H1-H2, the same content as getSequencesH3_cascaded_to_h1; Preparing,
		// Suspending, Suspended and Suspended (Partial) H3 use it.
		ArrayList<String> sequences = new ArrayList<String>();

		sequences.add("H1-H3");
		sequences.add("H1-H2");
		return sequences;
	}

	/**
	 * Used by the Defined H3 state and every cascaded-to-H1 state, whichever of Preparing,
	 * Prepared, Suspending or Suspended.
	 */
	public ArrayList<String> getSequencesH3_cascaded_to_h1()
	{
		ArrayList<String> sequences = new ArrayList<String>();

		sequences.add("H1-H3");
		sequences.add("H1-H2");
		return sequences;
	}

	/**
	 * H2-H3 and H1-H2, used by every cascaded-to-H2 state.
	 */
	public ArrayList<String> getSequencesH3_cascaded_to_h2()
	{
		ArrayList<String> sequences = new ArrayList<String>();

		sequences.add("H2-H3");
		sequences.add("H1-H2");
		return sequences;
	}

	public ArrayList<String> getSequencesH3_TargetAvailable()
	{
		// Five sequences, every one except H1-H2; Recovering H3 and Target Available H3 use it.
		ArrayList<String> sequences = new ArrayList<String>();

		sequences.add("H1-H3");
		sequences.add("H2-H3");
		sequences.add("H1-J3");
		sequences.add("H2-J3");
		sequences.add("H3-J3");
		return sequences;
	}

	// Getting Different Sequences depends of the State
	public ArrayList<String> geth1h2OnlySequences()
	{
		// The single H1-H2 sequence, shared by the H1-H2 only and H2-H1 only modes since both legs
		// use the one sequence name.
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		return sequences;
	}

	public ArrayList<String> geth1h3OnlySequences()
	{
		// Builds the list from job numbers: 2, 3 and 9 give H1-H3, H1-J3 and H3-J3, so the H1-H3
		// only states track the GC leg, its GM master and the FC sequence.
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H1_GC_LEG));
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H1_GM_LEG));
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_GM_FC));
		return sequences;
	}

	public ArrayList<String> geth2h3OnlySequences()
	{
		// Jobs 5, 6 and 9 give H2-H3, H2-J3 and H3-J3.
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H2_GC_LEG));
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H2_GM_LEG));
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_GM_FC));
		return sequences;
	}

	public ArrayList<String> geth3h2OnlySequences()
	{
		// Job 8 gives H2-H3, so the H3-to-H2 only states track just that one sequence.
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H3_GC_TO_2_LEG));
		return sequences;
	}

	public ArrayList<String> geth3h1OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		// Job 7 gives H1-H3.
		sequences.add(MT_MM_GMRules.this.getSequenceByJob(MT_H3_GC_TO_1_LEG));
		return sequences;
	}

    /**
     * Returns the default direction of the given sequence for the given production role.
     * Unknown production roles are treated as H3.
     */
    @Override
    public Boolean defaultSequenceDirection(String sequence, String productionRole) {
        // Maps the role text to 1, 2 or 3; anything other than "H1" or "H2", including null,
        // becomes 3. The result is false exactly when production sits at the site of the
        // sequence's second endpoint, counting J3 as site 3; for example ("H1-H2","H2") gives
        // false and ("H2-H3","H1") gives true.
        int prodRole = 0;
        if ("H1".equals(productionRole)) {
            prodRole = 1;
        } else if ("H2".equals(productionRole)) {
            prodRole = 2;
        } else {
            prodRole = 3;
        }

        // H3-J3 below returns true for every role, since its first endpoint is itself at site 3;
        // the other four sequences ending at site 3 return false only for role 3.
        if ("H1-H2".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return false;

                case 3:
                    return true;
            }
            return true;
        } else if ("H1-H3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return false;
            }
            return true;
        } else if ("H1-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return false;
            }
            return true;
        } else if ("H2-H3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return false;
            }
            return true;
        } else if ("H2-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return false;
            }
            return true;
        } else if ("H3-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return true;
            }
            return true;
        } else {
            // Thrown for any sequence text not among the six, including null, so callers must pass
            // one of the names from buildSequences.
            throw new IllegalArgumentException("Don't know " + productionRole + " " + sequence);
        }
    }

    /**
     * Constructs an instance of this Metro Mirror - Global Mirror (MT-MM-GM) configuration.
     */
    public MT_MM_GMRules() {
        // Passes 4 as the volume count, the literal type "MT-MM-GM" and the static sequencesH1
        // list as default participating sequences; the arrays and list are the static ones, not
        // copies.
        this("Metro Mirror - Global Mirror",
                "MT_MM_GM",
                "MT-MM-GM",
                4,
                CSRCvalidCmds,
                hwSupported, sessionSites,
                roles,
                "Three Site", sequencesH1);
    }

    /**
     * Constructs an instance of this configuration given the associated parameters.
     * @param name the name of this configuration
     * @param shortName the short name of this configuration
     * @param type MT-MM-GM
     * @param numVolumes the number of volumes, for MT-MM-GM, this value is 4
     * @param validCmds the list of valid commands for this configuration
     * @param supportedHW supported hardware for this configuration, DS8000
     * @param sessionSites the sites of the session and their roles
     * @param roleNames list of host role names (H1, H2, H3, J3)
     * @param category Three Site
     * @param defaultParticipatingSeqs default participating sequences
     */
    public MT_MM_GMRules(String name,
            String shortName,
            String type,
            int numVolumes,
            String[] validCmds,
            String[] supportedHW,
            SessionSiteRoleMap[] sessionSites,
            String[] roleNames,
            String category,
            List<String> defaultParticipatingSeqs) {
        // The base constructor runs first; the settings after it are applied on top of whatever it
        // set.
        super(name, shortName, type, numVolumes, validCmds, supportedHW, sessionSites, roleNames, category, defaultParticipatingSeqs);

        // Enables freeze for this rule set, which the freeze, freeze-release and keep-state
        // operations named above rely on.
        setAllowfreeze(true);
        // Written as the literal 3, the same value as LICENSE_VERSION.
        requiredFeatureVersion = 3;
        // The command checker is named by a fully qualified string, so renaming or moving that
        // class is not caught when this file compiles.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_MM_GM_CmdChecker");
        // H1 matches the first mode buildStates registers and the H1 branch that sessions start
        // from.
        setStartingProductionRole("H1");
        // Hands over the shared static list; with the current code that list is empty.
        setListOfPropertyEnabledOptions(MT_MM_GM_PROP_ENABLED_OPTIONS);
    }

    /**
     * Sets the license for the three site Metro Mirror - Global Mirror configuration.
     */
    @Override
    protected void buildLicense() {
        // Sets the three-site feature license; the base class decides when this hook runs.
        super.setLicense(LICENSE);
    }

    /**
     * Assign valid commands for Metro Mirror - Global Mirror configuration processed by CSRC.
     */
    @Override
    protected void buildValidCommands() {
        // Re-applies CSRCvalidCmds, the same array the no-argument constructor already passes to
        // the base constructor.
        super.setValidCmds(CSRCvalidCmds);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.policy.rules.CopyRules#buildOptions()
     */
    @Override
    protected void buildOptions() {
        // Option keys for per-sequence settings are a prefix plus the sequence name with no
        // separator, so the RPO option for H1-J3 is stored under "RPOH1-J3". Hashtable refuses
        // null keys and values, so every entry here must be non-null.
        Hashtable<String, Options> options = new Hashtable<String, Options>();

        options.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
        options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
        options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
        options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
        options.put("HYPERSWAP", new HyperswapOptions());
        options.put("MMHYPER", new MMHyperswapOptions());
        options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);

        // H2-J3 and H1-J3 are the two sequences buildSequences marks as master, and only they
        // receive the RPO, threshold, drain time and coordination options.
        options.put("RPOH2-J3", new RPOOption("H2-J3"));
        options.put("RPO_WARNING_LEVEL_THRESHOLDH2-J3", new RPOWarningLevelThresholdOption("H2-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH2-J3", new RPOSevereLevelThresholdOption("H2-J3"));
        options.put("MaxCGDrainTimeH2-J3", new MaxCGDrainTimeOption("H2-J3"));
        options.put("XDCCoordinationIntervalH2-J3", new XDCCoordinationIntervalOption("H2-J3"));

        options.put("RPOH1-J3", new RPOOption("H1-J3"));
        options.put("RPO_WARNING_LEVEL_THRESHOLDH1-J3", new RPOWarningLevelThresholdOption("H1-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH1-J3", new RPOSevereLevelThresholdOption("H1-J3"));
        options.put("MaxCGDrainTimeH1-J3", new MaxCGDrainTimeOption("H1-J3"));
        options.put("XDCCoordinationIntervalH1-J3", new XDCCoordinationIntervalOption("H1-J3"));
        // Replaces the option table in one call, after all fourteen entries are in place.
        setOptions(options);
    }

    /**
     * Returns the name of a sequence given a job descriptor.
     * @param uniqueJobDescriptor the job descriptor
     * @return the name of the sequence, or null if the descriptor is unknown
     */
    @Override
    public String getSequenceByJob(int uniqueJobDescriptor) {
        // Pure lookup: jobs 7 and 8 reuse the names of jobs 2 and 5 (H1-H3 and H2-H3), so two job
        // numbers can name the same sequence; an unknown job, such as 4 or 10, returns null.
        switch (uniqueJobDescriptor) {
            case 1:
                return "H1-H2";
            case 2:
                return "H1-H3";
            case 3:
                return "H1-J3";

            case 5:
                return "H2-H3";
            case 6:
                return "H2-J3";
            case 7:
                return "H1-H3";
            case 8:
                return "H2-H3";
            case 9:
                return "H3-J3";
        }
        // Callers that concatenate or compare the result, such as findFreezeOperationName calling
        // equals on it, need a job that has a case above.
        return null;
    }

    /**
     * Returns the proposed inactive sequence given the production site.
     */
    @Override
    public String getProposedInactiveSequence(String productionSite) {
        // Returns the one sequence that does not touch the production site, e.g. "H2" gives H1-H3;
        // any other text, including null, throws.
        if ("H1".equals(productionSite)) {
            return "H2-H3";
        } else if ("H2".equals(productionSite)) {
            return "H1-H3";
        } else if ("H3".equals(productionSite)) {
            return "H1-H2";
        } else {
            throw new IllegalArgumentException("Unmapped host to sequence case: " + productionSite);
        }
    }

    /**
     * Gets the corresponding sequence.
     * @param inactiveSeq the inactive sequence
     * @param failoverToSite1 the direction
     * @return the sequence associated with the inactive sequence in the given direction
     */
    @Override
    public String getAssociatedSequence(String inactiveSeq, boolean failoverToSite1) {
        // Pairs an inactive sequence with a failover side: "H1-H2" with true gives H1-H3 and with
        // false gives H2-H3; "H1-H3" gives H1-H2 or H2-H3, and "H2-H3" gives H1-H2 or H1-H3.
        // Sequences ending in J3 are not handled and throw.
        if ("H1-H2".equals(inactiveSeq)) {
            if (failoverToSite1) {
                return "H1-H3";
            } else {
                return "H2-H3";
            }
        } else if ("H1-H3".equals(inactiveSeq)) {
            if (failoverToSite1) {
                return "H1-H2";
            } else {
                return "H2-H3";
            }

        } else if ("H2-H3".equals(inactiveSeq)) {
            if (failoverToSite1) {
                return "H1-H2";
            } else {
                return "H1-H3";
            }
        } else {
            throw new IllegalArgumentException("Unable to handle the case.");
        }
    }

    /**
     * This method defines the sequences to be built and relates them.
     */
    @Override
    protected void buildSequences() {
        // H1-H2 is the MM-type sequence and the only one marked as swappable here; it is created
        // first so it can carry the cascading option set below.
        Sequence sequenceH1H2 = createSequence("H1-H2", Sequence.baseSeqTypes.ESSMMSEQ, "H1", "H2");
        sequenceH1H2.setHyperswapable(true);
        sequenceH1H2.setSequenceOrder(0);
        // An option set attached to H1-H2 under the key "H3", carrying the cascading no-copy flags
        // NO_COPY, PATHS_NO_CG, EXTENDED_DISTANCE and CASCADING and the mode tag "GC".
        SequenceOptions sequence1Options = new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.NO_COPY,
                ContinuousCmdOption.PATHS_NO_CG,
                ContinuousCmdOption.EXTENDED_DISTANCE,
                ContinuousCmdOption.CASCADING), "GC");
        sequenceH1H2.addSequenceOption("H3", sequence1Options);

        Sequence sequenceH1H3 = createSequence("H1-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H3");
        sequenceH1H3.setSequenceOrder(1);
        // Tags H1-H3 as the XD relationship and points it at H1-J3 as its master; a session member
        // for H1-H3 is not added until H3-J3 is active.
        sequenceH1H3.setSequenceJob("GM_XD_RELATIONSHIP");
        sequenceH1H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J3");
        sequenceH1H3.doNotAddSessionMemberUntilFollowingSeqActive("H3-J3");

        // Same arrangement for H2-H3, linked to the H2-J3 master and also waiting on H3-J3.
        Sequence sequenceH2H3 = createSequence("H2-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H3");
        sequenceH2H3.setSequenceOrder(3);
        sequenceH2H3.setSequenceJob("GM_XD_RELATIONSHIP");
        sequenceH2H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H2-J3");
        sequenceH2H3.doNotAddSessionMemberUntilFollowingSeqActive("H3-J3");

        Sequence sequenceH3J3 = createSequence("H3-J3", Sequence.baseSeqTypes.ESSFCSEQ, "H3", "J3");
        sequenceH3J3.setSequenceOrder(5);
        sequenceH3J3.setSequenceJob("GM_FC_RELATIONSHIP");
        // Built with the FC sequence type, tagged as the FC relationship, and set to ignore OOS.
        sequenceH3J3.setIgnoreOOS(true);

        Sequence sequenceH1J3 = createSequence("H1-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J3");
        sequenceH1J3.setSequenceOrder(2);
        sequenceH1J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
        // H1-J3 is a master GM sequence, with creation order 2 between H1-H3 and H2-H3.
        sequenceH1J3.setMasterSequence(true);

        // Keys the related sequences by getSequenceJob(), so setSequenceJob must already have run
        // on H1-H3 and H3-J3; that is why H3-J3 is created before H1-J3.
        sequenceH1J3.relatedSequences.put(sequenceH1H3.getSequenceJob(), sequenceH1H3.getName());
        sequenceH1J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());


        // H1-J3 is not started when it is added; H2-J3 below gets the same setting.
        sequenceH1J3.doNotStartOnAdd();

        Sequence sequenceH2J3 = createSequence("H2-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J3");
        sequenceH2J3.setSequenceOrder(4);
        sequenceH2J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH2J3.setMasterSequence(true);

        sequenceH2J3.relatedSequences.put(sequenceH2H3.getSequenceJob(), sequenceH2H3.getName());
        sequenceH2J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());
        sequenceH2J3.doNotStartOnAdd();

        // Delete order differs from creation order: H2-H3 (created third at order 3) is deleted
        // third, before both master sequences, and H3-J3 is last in both orders.
        sequenceH1H2.setDeleteSequenceOrder(0);
        sequenceH1H3.setDeleteSequenceOrder(1);
        sequenceH2H3.setDeleteSequenceOrder(2);
        sequenceH1J3.setDeleteSequenceOrder(3);
        sequenceH2J3.setDeleteSequenceOrder(4);
        sequenceH3J3.setDeleteSequenceOrder(5);

        // Per start role, the sequences on that role's path come first and H3-J3 precedes the
        // master sequence that relates to it; for H3 the two GC legs lead and H1-H2 is second to
        // last.
        addSeqOrderForCopysetCreation("H1", sequenceH1H2, sequenceH1H3, sequenceH3J3, sequenceH1J3, sequenceH2H3, sequenceH2J3);
        addSeqOrderForCopysetCreation("H2", sequenceH1H2, sequenceH2H3, sequenceH3J3, sequenceH2J3, sequenceH1H3, sequenceH1J3);
        addSeqOrderForCopysetCreation("H3", sequenceH1H3, sequenceH2H3, sequenceH3J3, sequenceH1J3, sequenceH1H2, sequenceH2J3);
    }

	/**
	 * Registers every mode with addStateToRules, then creates State objects inside those modes and
	 * wires them. setParticipatingSeqs picks the sequences a state looks at, hasCommand maps a
	 * command text to one or more conditional operation runs, and onEvent maps an event text or a
	 * whenSequencesAreInState or whenFirstPassIsComplete trigger to a state change or an
	 * operation. The integers in those calls have the values of the MT_* job constants, so 1 is
	 * MT_MM_LEG. All modes are created first because every addToMode call needs the table
	 * addStateToRules returned.
	 */
	@Override
	protected void buildStates() throws CopyRulesFormationException
	{
		// First create the modes
		Hashtable<String,State> statesH1 = addStateToRules("H1");
		// Mode names are repeated as literals that match the HOST_* constants; the H2-only mode is
		// "H2*H1-H2_ONLY" because the sequence name stays H1-H2.
		Hashtable<String,State> statesH1_waitForH1H2 = addStateToRules("H1*WAIT_FORH1-H2");
		Hashtable<String,State> statesH1_waitForH1H3 = addStateToRules("H1*WAIT_FORH1-H3");
		Hashtable<String,State> statesH1_H1H2_ONLY = addStateToRules("H1*H1-H2_ONLY");
		Hashtable<String,State> statesH1_H1H3_ONLY = addStateToRules("H1*H1-H3_ONLY");
		Hashtable<String,State> statesH1_posths = addStateToRules("H1*[postHS]");
		Hashtable<String,State> statesH1_Cascaded_to_h1 = addStateToRules("H1*[Cascaded to H1]");
		Hashtable<String,State> statesH2 = addStateToRules("H2");
		Hashtable<String,State> statesH2_waitForH1H2 = addStateToRules("H2*WAIT_FORH1-H2");
		Hashtable<String,State> statesH2_waitForH2H3 = addStateToRules("H2*WAIT_FORH2-H3");
		Hashtable<String,State> statesH2_H2H1_ONLY = addStateToRules("H2*H1-H2_ONLY");
		Hashtable<String,State> statesH2_H2H3_ONLY = addStateToRules("H2*H2-H3_ONLY");
		Hashtable<String,State> statesH2_posths = addStateToRules("H2*[postHS]");
		Hashtable<String,State> statesH2_Cascaded_to_h2 = addStateToRules("H2*[Cascaded to H2]");
		Hashtable<String,State> statesH3 = addStateToRules("H3");
		Hashtable<String,State> statesH3_waitForH1H3 = addStateToRules("H3*WAIT_FORH1-H3");
		Hashtable<String,State> statesH3_waitForH2H3 = addStateToRules("H3*WAIT_FORH2-H3");
		Hashtable<String,State> statesH3_H1H3_ONLY = addStateToRules("H3*H1-H3_ONLY");
		Hashtable<String,State> statesH3_H2H3_ONLY = addStateToRules("H3*H2-H3_ONLY");
		// Registered without keeping the table, so no state is added to this mode in this method.
		addStateToRules("H3*[postHS]");
		Hashtable<String,State> statesH3_cascadedToH1 = addStateToRules("H3*[Cascaded to H1]");
		Hashtable<String,State> statesH3_cascadedToH2 = addStateToRules("H3*[Cascaded to H2]");
		Hashtable<String,State> statesH3_cascadedToH1_pausing = addStateToRules("H3*[Cascaded to H1][Pausing]");
		Hashtable<String,State> statesH3_cascadedToH2_pausing = addStateToRules("H3*[Cascaded to H2][Pausing]");

		// Add the link states
		State stateDefinedH1 = new State("Defined").addToMode(statesH1);
		// Defined H1 participates in all four H1 sequences and offers every way to start from H1;
		// each command here runs one operation with no condition.
		stateDefinedH1.setParticipatingSeqs(getSequencesH1());
		stateDefinedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1"));
		stateDefinedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1"));
		stateDefinedH1.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1"));
		stateDefinedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		stateDefinedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateDefinedH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateDefinedH1.hasCommand("Set Production to Site 2", UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH1.hasCommand("Set Production to Site 3", UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		State stateDefinedH2 = new State("Defined").addToMode(statesH2);
		stateDefinedH2.setParticipatingSeqs(getSequencesH2());
		stateDefinedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2"));
		stateDefinedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateDefinedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateDefinedH2.hasCommand("Set Production to Site 1", UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH2.hasCommand("Set Production to Site 3", UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		State stateDefinedH3 = new State("Defined").addToMode(statesH3);
		// Defined H3 uses the cascaded-to-H1 list (H1-H3, H1-H2), which has the same names as
		// getSequencesH3.
		stateDefinedH3.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateDefinedH3.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns("STARTGC_H3H1H2_OPH3"));
		stateDefinedH3.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns("STARTGC_H3H2H1_OPH3"));
		stateDefinedH3.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists
		stateDefinedH3.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateDefinedH3.hasCommand("Set Production to Site 1", UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH3.hasCommand("Set Production to Site 2", UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support

		// Preparing H1 is used while both H1 legs run and either is in GC mode or still Preparing;
		// many commands choose between two operations by the mode of job 1 or by whether GC only
		// mode is enabled for the H1 J3 leg.
		State statePreparingH1 = new State("Preparing").addToMode(statesH1);
		statePreparingH1.setDescription("Running with both H1->H2 and H1->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparingH1.setParticipatingSeqs(getSequencesH1());
		statePreparingH1.hasCommand("StartGC H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		// Two conditional runs for one command: job 1 in GC mode runs the both-active start, job 1
		// in MM mode converts it to GC.
		statePreparingH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2", "CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE").inCase(allSeqsInMode("MM",1))));
		statePreparingH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparingH1.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1_BOTH_ACTIVE").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2", "CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1))));
		statePreparingH1.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparingH1.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		// Whole-session stop is offered only in GC only mode; otherwise the per-leg StopH1H2 below
		// is the way to stop.
		statePreparingH1.hasCommand("Stop",UserCommand.commandRuns(UserCommand.run("Stop","STOP_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_OP","INIT"));
		statePreparingH1.hasCommand("StopH1H3",UserCommand.commandRuns(UserCommand.run("StopH1H3","STOP_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP").inCase(allSeqsInMode("GC",1))));
		statePreparingH1.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		// Four combinations of job 1's mode and the H1 J3 GC only setting: MM with GC only off
		// freezes and pauses, GC with it off goes consistent and pauses, and either mode with it
		// on runs GO_CONSISTENT_H1_OP.
		statePreparingH1.hasCommand("Suspend",UserCommand.commandRuns(
				UserCommand.run("Suspend","FREEZE_AND_PAUSE_H1_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H1_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H1_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_AND_PAUSE_H1_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		// Needs both H3I3_EXISTS and H1J3_PREPARED; either missing leaves Flash unavailable in
		// this state.
		statePreparingH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(
				UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H1J3_PREPARED)));
		statePreparingH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		statePreparingH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		// Swap to H2 runs from INIT; withChecks(8) is passed unchanged to the command.
		statePreparingH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
		// Reacts to an unexpected suspend only when job 1 is in MM mode.
		statePreparingH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		// Moves to Prepared once jobs 1 and 3 (H1-H2 and H1-J3) are Prepared.
		statePreparingH1.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(3)), Event.changeStateTo("Prepared"));
		statePreparingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		// A Suspended job 1 or 2 gives Suspended (Partial); job 3 does so only when GC only mode
		// is disabled and the GM leg is marked suspended.
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		// A Target Available job 1 or 2 is treated like a suspension and also gives Suspended
		// (Partial).
		statePreparingH1.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Target Available",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		// A hyperswap event runs HYPERSWAP_EVENT_H1H2_OP from INIT regardless of leg modes.
		statePreparingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		// Second half of the two-phase GM start: when the first pass of job 2 (H1-H3) is complete
		// and GC only mode is disabled, phase 2 starts the GM sequence.
		statePreparingH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		// Adding a copy set restarts first-pass tracking through FIRST_PASS_H1_GC_OP from INIT.
		statePreparingH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		
		// Mirrors Preparing H1 for production at H2, with job 5 (H2-H3) for the GC leg and job 6
		// (H2-J3) for the GM leg.
		State statePreparingH2 = new State("Preparing").addToMode(statesH2);
		statePreparingH2.setDescription("Running with both H2->H1 and H2->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparingH2.setParticipatingSeqs(getSequencesH2());
		statePreparingH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE").inCase(allSeqsInMode("MM",1))));
		statePreparingH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparingH2.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2_BOTH_ACTIVE").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1", "CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1))));
		statePreparingH2.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparingH2.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Stop",UserCommand.commandRuns(UserCommand.run("Stop","STOP_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_OP","INIT"));
		statePreparingH2.hasCommand("StopH2H3",UserCommand.commandRuns(UserCommand.run("StopH2H3","STOP_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Suspend",UserCommand.commandRuns(
				UserCommand.run("Suspend","FREEZE_AND_PAUSE_H2_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H2_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H2_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_AND_PAUSE_H2_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		statePreparingH2.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP").inCase(allSeqsInMode("GC",1))));
		statePreparingH2.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(
				UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H2J3_PREPARED)));
		statePreparingH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		statePreparingH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		statePreparingH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
		statePreparingH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		// Prepared requires jobs 1 and 6 to be Prepared.
		statePreparingH2.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(6)), Event.changeStateTo("Prepared"));
		statePreparingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparingH2.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Target Available",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		// Phase 2 for H2 runs when the first pass on job 5 completes and GC only mode is disabled
		// for the H2 J3 leg.
		statePreparingH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		statePreparingH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		
		// Preparing H3 has no conditional runs, no freeze, flash or swap handling; it moves to
		// Prepared once jobs 7 and 8 are Prepared.
		State statePreparingH3 = new State("Preparing").addToMode(statesH3);
		statePreparingH3.setDescription("Running with both H3->H1 and H3->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparingH3.setParticipatingSeqs(getSequencesH3());
		statePreparingH3.hasCommand("StartGC H3->H1", UserCommand.commandRuns( "STARTGC_H3H1_OPH3_BOTH_ACTIVE"));
		statePreparingH3.hasCommand("StartGC H3->H2", UserCommand.commandRuns( "STARTGC_H3H2_OPH3_BOTH_ACTIVE"));
		statePreparingH3.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_OP","INIT"));
		statePreparingH3.hasCommand("StopH3H1",UserCommand.commandRuns("STOP_H3H1_OP","INIT"));
		statePreparingH3.hasCommand("StopH3H2",UserCommand.commandRuns("STOP_H3H2_OP","INIT"));
		statePreparingH3.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_OP"));
		statePreparingH3.hasCommand("SuspendH3H1",UserCommand.commandRuns( "GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP"));
		statePreparingH3.hasCommand("SuspendH3H2",UserCommand.commandRuns( "GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP"));
		statePreparingH3.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H3_H1H3_OP"));
		statePreparingH3.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H3_H2H3_OP"));
		// Jobs 7 and 8 map to H1-H3 and H2-H3, the two legs leaving H3.
		statePreparingH3.onEvent(whenSequencesAreInState("Prepared",new Integer(7),new Integer(8)), Event.changeStateTo("Prepared"));
		statePreparingH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Target Available",new Integer(7)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Target Available",new Integer(8)), Event.changeStateTo("Suspended (Partial)"));
		
		// The cascade H3->H1->H2 while in GC mode; its phase 2 runs on the first pass of job 2,
		// its Prepared trigger uses job 10, and a drain-complete event on H1-H3 runs the
		// after-recover phase 2.
		State statePreparingH3_CascadedToH1 = new State("Preparing").addToMode(statesH3_cascadedToH1);
		statePreparingH3_CascadedToH1.setDescription("Running with both H3->H1->H2 in GC mode");
		statePreparingH3_CascadedToH1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		statePreparingH3_CascadedToH1.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		statePreparingH3_CascadedToH1.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		statePreparingH3_CascadedToH1.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H1_OP","INIT"));
		statePreparingH3_CascadedToH1.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_CASCADED_TO_H1_OP"));
		// Suspend When Drained is available only in this state and its H2 counterpart.
		statePreparingH3_CascadedToH1.hasCommand("Suspend When Drained",UserCommand.commandRuns( "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP"));
		statePreparingH3_CascadedToH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3_CascadedToH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3_CascadedToH1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		statePreparingH3_CascadedToH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H3H1_PHASE2_OPH3"));
		// Job 10 is MT_H3_GM_TO_1_LEG, a value getSequenceByJob has no case for.
		statePreparingH3_CascadedToH1.onEvent(whenSequencesAreInState("Prepared",new Integer(10)), Event.changeStateTo("Prepared"));
		// The event name is built from getSequenceByJob(2), which gives
		// "H1-H3_OOS_DRAIN_COMPLETE".
		statePreparingH3_CascadedToH1.onEvent(getSequenceByJob(2)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		// The H2 cascade mirrors the H1 cascade with jobs 5, 8 and 11 and the H2J2_EXISTS
		// condition for StartGM.
		State statePreparingH3_CascadedToH2 = new State("Preparing").addToMode(statesH3_cascadedToH2);
		statePreparingH3_CascadedToH2.setDescription("Running with both H3->H1->H2 in GC mode");
		statePreparingH3_CascadedToH2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		statePreparingH3_CascadedToH2.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		statePreparingH3_CascadedToH2.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		statePreparingH3_CascadedToH2.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H2_OP","INIT"));
		statePreparingH3_CascadedToH2.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_CASCADED_TO_H2_OP"));
		statePreparingH3_CascadedToH2.hasCommand("Suspend When Drained",UserCommand.commandRuns( "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP"));
		statePreparingH3_CascadedToH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3_CascadedToH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3_CascadedToH2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));
		statePreparingH3_CascadedToH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H3H2_PHASE2_OPH3"));
		statePreparingH3_CascadedToH2.onEvent(whenSequencesAreInState("Prepared",new Integer(11)), Event.changeStateTo("Prepared"));
		statePreparingH3_CascadedToH2.onEvent(getSequenceByJob(5)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		// Preparing in the H1-H2 only mode: adding the H1-H3 leg runs the both-active forms
		// because H1-H2 is already running.
		State statePreparing_H1H2_ONLY = new State("Preparing").addToMode(statesH1_H1H2_ONLY);
		statePreparing_H1H2_ONLY.setDescription("Running with only H1->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H1H2_ONLY.setParticipatingSeqs(geth1h2OnlySequences());
		// MM in job 1 restarts in place, GC converts back to MM; the StartGC command below has the
		// opposite pairing.
		statePreparing_H1H2_ONLY.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2", "CONVERT_TO_MM_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H2", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "CONVERT_TO_GC_H1H2_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H2_ONLY.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2 H1->H3", "CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(allSeqsInMode("MM", 1))));
		statePreparing_H1H2_ONLY.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));//Switch to both
		statePreparing_H1H2_ONLY.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_SUS_OP"));
		statePreparing_H1H2_ONLY.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		// The unexpected suspend handler uses the _SUS_ freeze, run from INIT, because only one
		// leg exists in this mode.
		statePreparing_H1H2_ONLY.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP","INIT").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.changeStateTo("Prepared"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparing_H1H2_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparing_H1H2_ONLY.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		
		// Preparing in the H1-H3 only mode participates in H1-H3, H1-J3 and H3-J3, and moves to
		// Prepared once job 3 is Prepared.
		State statePreparing_H1H3_ONLY = new State("Preparing").addToMode(statesH1_H1H3_ONLY);
		statePreparing_H1H3_ONLY.setDescription("Running with only H1->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H1H3_ONLY.setParticipatingSeqs(geth1h3OnlySequences());
		// StartGM runs the single-leg phase 1 here, while starting H1-H2 runs the both-active
		// forms.
		statePreparing_H1H3_ONLY.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H3","STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H3_ONLY.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparing_H1H3_ONLY.hasCommand("StopH1H3",UserCommand.commandRuns(UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(2)), Event.changeStateTo("Defined"));
		statePreparing_H1H3_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended"));
		// Job 3 suspending moves to Suspended only when GC only mode is disabled and the GM leg is
		// marked suspended.
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparing_H1H3_ONLY.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(3)), Event.changeStateTo("Prepared"));
		statePreparing_H1H3_ONLY.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		
		// Uses the same single-sequence list as the H1-H2 only mode, since both modes work on the
		// sequence H1-H2.
		State statePreparing_H2H1_ONLY = new State("Preparing").addToMode(statesH2_H2H1_ONLY);
		statePreparing_H2H1_ONLY.setDescription("Running with only H2->H1 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H2H1_ONLY.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparing_H2H1_ONLY.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1", "CONVERT_TO_MM_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H1_ONLY.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1 H2->H3", "CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(allSeqsInMode("MM", 1))));
		statePreparing_H2H1_ONLY.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparing_H2H1_ONLY.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_SUS_OP"));
		statePreparing_H2H1_ONLY.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H2H1_ONLY.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP","INIT").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.changeStateTo("Prepared"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparing_H2H1_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparing_H2H1_ONLY.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		
		// H2 version of the H1-H3 only Preparing state, with jobs 5 and 6.
		State statePreparing_H2H3_ONLY = new State("Preparing").addToMode(statesH2_H2H3_ONLY);
		statePreparing_H2H3_ONLY.setDescription("Running with only H2->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H2H3_ONLY.setParticipatingSeqs(geth2h3OnlySequences());
		statePreparing_H2H3_ONLY.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H3","STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H3_ONLY.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparing_H2H3_ONLY.hasCommand("StopH2H3",UserCommand.commandRuns(UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(5)), Event.changeStateTo("Defined"));
		statePreparing_H2H3_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
		statePreparing_H2H3_ONLY.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(6)), Event.changeStateTo("Prepared"));
		statePreparing_H2H3_ONLY.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		
		// Preparing in the H3-to-H1 only mode offers GC starts, a stop, a go-consistent suspend
		// and terminate; there is no event for job 7 becoming Prepared here.
		State statePreparing_H3H1_ONLY = new State("Preparing").addToMode(statesH3_H1H3_ONLY);
		statePreparing_H3H1_ONLY.setDescription("Running with only H3->H1 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H3H1_ONLY.setParticipatingSeqs(geth3h1OnlySequences());
		statePreparing_H3H1_ONLY.hasCommand("StartGC H3->H1", UserCommand.commandRuns("STARTGC_H3H1_OPH3"));
		statePreparing_H3H1_ONLY.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		statePreparing_H3H1_ONLY.hasCommand("StopH3H1",UserCommand.commandRuns("STOP_H3H1_SUS_OP"));
		statePreparing_H3H1_ONLY.hasCommand("SuspendH3H1",UserCommand.commandRuns( "GO_CONSISTENT_H3H1_OP"));
		statePreparing_H3H1_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(7)), Event.changeStateTo("Preparing"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(7)), Event.changeStateTo("Defined"));
		statePreparing_H3H1_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		
		// H3-to-H2 only counterpart, tracking job 8.
		State statePreparing_H3H2_ONLY = new State("Preparing").addToMode(statesH3_H2H3_ONLY);
		statePreparing_H3H2_ONLY.setDescription("Running with only H3->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H3H2_ONLY.setParticipatingSeqs(geth3h2OnlySequences());
		statePreparing_H3H2_ONLY.hasCommand("StartGC H3->H2", UserCommand.commandRuns("STARTGC_H3H2_OPH3"));
		statePreparing_H3H2_ONLY.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		statePreparing_H3H2_ONLY.hasCommand("StopH3H2",UserCommand.commandRuns("STOP_H3H2_SUS_OP"));
		statePreparing_H3H2_ONLY.hasCommand("SuspendH3H2",UserCommand.commandRuns( "GO_CONSISTENT_H3H2_OP"));
		statePreparing_H3H2_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(8)), Event.changeStateTo("Preparing"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(8)), Event.changeStateTo("Defined"));
		statePreparing_H3H2_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));

		
		// Wait for link states
		State statePreparingH1_waitForH1H2=new State("Preparing").addToMode(statesH1_waitForH1H2);
		// The wait-for Preparing states are transitioning states with only participating sequences
		// set; the H1-H3 and H2-H3 waits also react to an unexpected suspend.
		statePreparingH1_waitForH1H2.setTransitioningState(true);
		statePreparingH1_waitForH1H2.setParticipatingSeqs(getSequencesH1());
		
		State statePreparingH1_waitForH1H3=new State("Preparing").addToMode(statesH1_waitForH1H3);
		statePreparingH1_waitForH1H3.setTransitioningState(true);
		statePreparingH1_waitForH1H3.setParticipatingSeqs(getSequencesH1());
		// A keep-state freeze here, unlike the plain freeze that Preparing H1 runs for the same
		// event.
		statePreparingH1_waitForH1H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		
		State statePreparingH2_waitForH1H2=new State("Preparing").addToMode(statesH2_waitForH1H2);
		statePreparingH2_waitForH1H2.setTransitioningState(true);
		statePreparingH2_waitForH1H2.setParticipatingSeqs(getSequencesH2());
		
		State statePreparingH2_waitForH2H3=new State("Preparing").addToMode(statesH2_waitForH2H3);
		statePreparingH2_waitForH2H3.setTransitioningState(true);
		statePreparingH2_waitForH2H3.setParticipatingSeqs(getSequencesH2());
		statePreparingH2_waitForH2H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		
		State statePreparingH3_waitForH1H3=new State("Preparing").addToMode(statesH3_waitForH1H3);
		statePreparingH3_waitForH1H3.setTransitioningState(true);
		statePreparingH3_waitForH1H3.setParticipatingSeqs(getSequencesH3());
		
		State statePreparingH3_waitForH2H3=new State("Preparing").addToMode(statesH3_waitForH2H3);
		statePreparingH3_waitForH2H3.setTransitioningState(true);
		statePreparingH3_waitForH2H3.setParticipatingSeqs(getSequencesH3());
		
		// After Prepared
		State statePreparedH1 = new State("Prepared").addToMode(statesH1);
		// Prepared H1 offers conversions and starts without mode conditions, since all legs are
		// known to be Prepared.
		statePreparedH1.setDescription("Running with both H1->H2 and H1->H3 active and all Prepared");
		statePreparedH1.setParticipatingSeqs(getSequencesH1());
		statePreparedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns("CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		statePreparedH1.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_OP","INIT"));
		statePreparedH1.hasCommand("SuspendH1H2",UserCommand.commandRuns("FREEZE_H1H2_OP","INIT"));
		statePreparedH1.hasCommand("SuspendH1H3",UserCommand.commandRuns("SUSPEND_H1H3_SUS_OP"));
		statePreparedH1.hasCommand("Suspend",UserCommand.commandRuns("FREEZE_AND_PAUSE_H1_OP"));
		statePreparedH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		statePreparedH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		statePreparedH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
		// Unlike Preparing H1, the unexpected suspend here freezes H1-H2 from INIT with no MM
		// condition.
		statePreparedH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP","INIT"));
		statePreparedH1.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		// The state text starts with a space and is spelled the same way in every such event in
		// this method; a job 1 that is copying but not recoverable sends the state back to
		// Preparing.
		statePreparedH1.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparedH1.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Target Available",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		statePreparedH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));

		State statePreparedH2 = new State("Prepared").addToMode(statesH2);
		statePreparedH2.setDescription("Running with both H2->H1 and H2->H3 active and all Prepared");
		statePreparedH2.setParticipatingSeqs(getSequencesH2());
		statePreparedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns("CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		statePreparedH2.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_OP","INIT"));
		statePreparedH2.hasCommand("Suspend",UserCommand.commandRuns("FREEZE_AND_PAUSE_H2_OP"));
		statePreparedH2.hasCommand("SuspendH2H1",UserCommand.commandRuns("FREEZE_H2H1_OP","INIT"));
		statePreparedH2.hasCommand("SuspendH2H3",UserCommand.commandRuns("SUSPEND_H2H3_SUS_OP"));
		statePreparedH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		statePreparedH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		statePreparedH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
		statePreparedH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_OP","INIT"));
		statePreparedH2.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		// On all sequences Defined, Prepared H2 runs ALL_PAIRS_DEFINED from INIT instead of
		// changing to Defined directly as Prepared H1 does.
		statePreparedH2.onEvent("ALL SEQUENCES DEFINED", Event.runOp("ALL_PAIRS_DEFINED","INIT"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparedH2.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Target Available",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		statePreparedH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		
		// Prepared with only H1-H2: StartGC converts it to GC, and the two-leg GC start converts
		// it and starts H1-H3 together.
		State statePreparedH1_h1h2_only = new State("Prepared").addToMode(statesH1_H1H2_ONLY);
		statePreparedH1_h1h2_only.setDescription("Running with only H1->H2 active and all Prepared");
		statePreparedH1_h1h2_only.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparedH1_h1h2_only.hasCommand("Start H1->H2",UserCommand.commandRuns("START_H1H2_OPH1"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H2",UserCommand.commandRuns("CONVERT_TO_GC_H1H2_OP"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H3",UserCommand.commandRuns("STARTGC_H1H3_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h2_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns("CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP"));
		statePreparedH1_h1h2_only.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		// Swaps with the _ONLY operation, which createAndPutOneLegHyperSwapOperation builds
		// without touching a second active leg.
		statePreparedH1_h1h2_only.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_ONLY_OP","INIT").withChecks(8));
		statePreparedH1_h1h2_only.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_SUS_OP"));
		statePreparedH1_h1h2_only.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparedH1_h1h2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH1_h1h2_only.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP","INIT"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1_h1h2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparedH1_h1h2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));

		// Prepared H1-H3 only offers StartGM, H1-H2 starts in both-active form, suspend by GC only
		// setting, Flash and Terminate.
		State statePreparedH1_h1h3_only = new State("Prepared").addToMode(statesH1_H1H3_ONLY);
		statePreparedH1_h1h3_only.setDescription("Running with only H1->H3 active and all Prepared");
		statePreparedH1_h1h3_only.setParticipatingSeqs(geth1h3OnlySequences());
		statePreparedH1_h1h3_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		statePreparedH1_h1h3_only.hasCommand("StartGC H1->H2",UserCommand.commandRuns("STARTGC_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h3_only.hasCommand("Start H1->H2",UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h3_only.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparedH1_h1h3_only.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparedH1_h1h3_only.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH1_h1h3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Defined",new Integer(2)), Event.changeStateTo("Defined"));
		statePreparedH1_h1h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended"));
		// In this _ONLY mode a suspended job 3 still gives Suspended (Partial), while a suspended
		// job 2 gives Suspended.
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparedH1_h1h3_only.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));

		// The H2-H1 only Prepared state: its swap runs HYPERSWAP_H2H1_ONLY_OP and the other
		// commands mirror Prepared H1-H2 only.
		State statePreparedH2_h2h1_only = new State("Prepared").addToMode(statesH2_H2H1_ONLY);
		statePreparedH2_h2h1_only.setDescription("Running with only H2->H1 active and all Prepared");
		statePreparedH2_h2h1_only.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparedH2_h2h1_only.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_ONLY_OP","INIT").withChecks(8));
		statePreparedH2_h2h1_only.hasCommand("Start H2->H1",UserCommand.commandRuns("START_H2H1_OPH2"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H1",UserCommand.commandRuns("CONVERT_TO_GC_H2H1_OP"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H3",UserCommand.commandRuns("STARTGC_H2H3_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h1_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP"));
		statePreparedH2_h2h1_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		statePreparedH2_h2h1_only.hasCommand("StopH2H1", UserCommand.commandRuns("STOP_H2H1_SUS_OP"));
		statePreparedH2_h2h1_only.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparedH2_h2h1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH2_h2h1_only.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP","INIT"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2_h2h1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparedH2_h2h1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));

		// H2 counterpart of Prepared H1-H3 only, watching jobs 5 and 6.
		State statePreparedH2_h2h3_only = new State("Prepared").addToMode(statesH2_H2H3_ONLY);
		statePreparedH2_h2h3_only.setDescription("Running with only H2->H3 active and all Prepared");
		statePreparedH2_h2h3_only.setParticipatingSeqs(geth2h3OnlySequences());
		statePreparedH2_h2h3_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		statePreparedH2_h2h3_only.hasCommand("StartGC H2->H1",UserCommand.commandRuns("STARTGC_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h3_only.hasCommand("Start H2->H1",UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h3_only.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparedH2_h2h3_only.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparedH2_h2h3_only.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH2_h2h3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Defined",new Integer(5)), Event.changeStateTo("Defined"));
		statePreparedH2_h2h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparedH2_h2h3_only.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));

		
		// Prepared cascade from H3 through H1: StartGM reruns the cascade start, Suspend runs
		// SUSPEND_H3H1_SUS_OP, and the phase 2 and drain-complete triggers match the cascaded
		// Preparing state.
		State statePreparedH3_CascadedToH1 = new State("Prepared").addToMode(statesH3_cascadedToH1);
		statePreparedH3_CascadedToH1.setDescription("Running with both H3->H1->H2 in GM-GC mode");
		statePreparedH3_CascadedToH1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		// No H1J1_EXISTS condition guards StartGM here, unlike the Preparing and Defined states.
		statePreparedH3_CascadedToH1.hasCommand("StartGM H3->H1->H2", UserCommand.commandRuns( "STARTGM_H3H1H2_OPH3"));
		statePreparedH3_CascadedToH1.hasCommand("Suspend",UserCommand.commandRuns( "SUSPEND_H3H1_SUS_OP"));
		statePreparedH3_CascadedToH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH3_CascadedToH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH3_CascadedToH1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		// First pass on job 2 can arrive while already Prepared, so the same phase 2 trigger is
		// wired here too.
		statePreparedH3_CascadedToH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H3H1_PHASE2_OPH3"));
		statePreparedH3_CascadedToH1.onEvent(whenSequencesAreInState("Prepared",new Integer(10)), Event.changeStateTo("Prepared"));
		statePreparedH3_CascadedToH1.onEvent(getSequenceByJob(2)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		
		State statePreparedH3_CascadedToH2 = new State("Prepared").addToMode(statesH3_cascadedToH2);
		statePreparedH3_CascadedToH2.setDescription("Running with both H3->H1->H2 in GM-GC mode");
		statePreparedH3_CascadedToH2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		statePreparedH3_CascadedToH2.hasCommand("StartGM H3->H2->H1", UserCommand.commandRuns( "STARTGM_H3H2H1_OPH3"));
		statePreparedH3_CascadedToH2.hasCommand("Suspend",UserCommand.commandRuns( "SUSPEND_H3H2_SUS_OP"));
		statePreparedH3_CascadedToH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH3_CascadedToH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH3_CascadedToH2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));
		statePreparedH3_CascadedToH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H3H2_PHASE2_OPH3"));
		statePreparedH3_CascadedToH2.onEvent(whenSequencesAreInState("Prepared",new Integer(11)), Event.changeStateTo("Prepared"));
		statePreparedH3_CascadedToH2.onEvent(getSequenceByJob(5)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		
		// Intermediate (transitioning)
		State stateFlashingH1 = new State("Flashing").addToModes(statesH1);
		// Flashing H1 is a transitioning state fed by the Flash command: a Suspended job 3 runs
		// phase 2 and a Target Available job 3 runs phase 3.
		stateFlashingH1.setDescription("Waiting for H1-H3 to flash practice copy"); 
		stateFlashingH1.setTransitioningState(true);
		stateFlashingH1.setParticipatingSeqs(getSequencesH1());
		stateFlashingH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH1.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE","INIT"));
		stateFlashingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		// A plain int is passed here where other calls use new Integer; autoboxing makes both the
		// same Integer value.
		stateFlashingH1.onEvent(whenSequencesAreInState("Suspended",3), Event.runOp("FLASH_H1_PHASE2_OP"));
		stateFlashingH1.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_H1_PHASE3_OP"));
		stateFlashingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		
		// The H1-H3 only Flashing state runs the _ONLY phase operations and has no swap handler.
		State stateFlashingH1_h1h3_only = new State("Flashing").addToModes(statesH1_H1H3_ONLY);
		stateFlashingH1_h1h3_only.setDescription("Waiting for H1-H3 to flash practice copy"); 
		stateFlashingH1_h1h3_only.setTransitioningState(true);
		stateFlashingH1_h1h3_only.setParticipatingSeqs(geth1h3OnlySequences());
		stateFlashingH1_h1h3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH1_h1h3_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE","INIT"));
		stateFlashingH1_h1h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",3), Event.runOp("FLASH_H1_H1H3_ONLY_PHASE2_OP"));
		stateFlashingH1_h1h3_only.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_H1_H1H3_ONLY_PHASE3_OP"));

		// H2 version, keyed on job 6 (H2-J3) for both phases.
		State stateFlashingH2 = new State("Flashing").addToModes(statesH2);
		stateFlashingH2.setDescription("Waiting for H2-H3 to flash practice copy"); 
		stateFlashingH2.setTransitioningState(true);
		stateFlashingH2.setParticipatingSeqs(getSequencesH2());
		stateFlashingH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH2.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE","INIT"));
		stateFlashingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH2.onEvent(whenSequencesAreInState("Suspended",6), Event.runOp("FLASH_H2_PHASE2_OP"));
		stateFlashingH2.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_H2_PHASE3_OP"));
		stateFlashingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		
		State stateFlashingH2_h2h3_only = new State("Flashing").addToModes(statesH2_H2H3_ONLY);
		stateFlashingH2_h2h3_only.setDescription("Waiting for H2-H3 to flash practice copy");
		stateFlashingH2_h2h3_only.setTransitioningState(true);
		stateFlashingH2_h2h3_only.setParticipatingSeqs(geth2h3OnlySequences());
		stateFlashingH2_h2h3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH2_h2h3_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE","INIT"));
		stateFlashingH2_h2h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",6), Event.runOp("FLASH_H2_H2H3_ONLY_PHASE2_OP"));
		stateFlashingH2_h2h3_only.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_H2_H2H3_ONLY_PHASE3_OP"));
		
		// Suspending H1 is a transitioning state that waits for both H1 legs to settle; freeze
		// releases run while one leg is Prepared and the other is not.
		State stateSuspendingH1 = new State("Suspending").addToMode(statesH1);
		stateSuspendingH1.setDescription("Waiting for H1-H2 and H1-H3 to become prepared or suspended");
		stateSuspendingH1.setTransitioningState(true);
		stateSuspendingH1.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH1.hasCommand("Stop",UserCommand.commandRuns("STOP_H1_OP","INIT"));
		stateSuspendingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		// Both jobs 1 and 2 Prepared release the freeze for the whole host from INIT.
		stateSuspendingH1.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(2)), Event.runOp("FREEZE_RELEASE_H1_OP","INIT"));
		// A per-job trigger: job 1 Prepared while job 2 is Suspended runs the H1-H2 _SUS_ release.
		stateSuspendingH1.onEvent(whenSequencesAreInState(new Integer(1),"Prepared",new Integer(2),"Suspended"), Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP","INIT")); 
		stateSuspendingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		// Which pair of suspended jobs completes the move to Suspended depends on GC only mode:
		// jobs 1 and 2 when enabled, jobs 1 and 3 when disabled with the GM leg marked suspended.
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED )); 
		// All three jobs suspended also completes the move, when job 2 is not shadowing.
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2),new Integer(3)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 2)));
		// Job 2 Prepared with job 1 Suspended or Target Available releases the H1-H3 leg.
		stateSuspendingH1.onEvent(whenSequencesAreInState(new Integer(2),"Prepared",new Integer(1),"Suspended"), Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP","INIT")); 
		stateSuspendingH1.onEvent(whenSequencesAreInState(new Integer(2),"Prepared",new Integer(1),"Target Available"), Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP","INIT"));
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		
		// Mirrors Suspending H1 for H2, with jobs 5 and 6 in place of 2 and 3.
		State stateSuspendingH2 = new State("Suspending").addToMode(statesH2);
		stateSuspendingH2.setDescription("Waiting for H2-H1 and H2-H3 to become prepared or suspended");
		stateSuspendingH2.setTransitioningState(true);
		stateSuspendingH2.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH2.hasCommand("Stop",UserCommand.commandRuns("STOP_H2_OP","INIT"));
		stateSuspendingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(5)), Event.runOp("FREEZE_RELEASE_H2_OP","INIT"));
		stateSuspendingH2.onEvent(whenSequencesAreInState(new Integer(1),"Prepared",new Integer(5),"Suspended"), Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP","INIT")); 
		stateSuspendingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED )); 
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5),new Integer(6)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 5)));
		stateSuspendingH2.onEvent(whenSequencesAreInState(new Integer(5),"Prepared",new Integer(1),"Suspended"), Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP","INIT")); 
		stateSuspendingH2.onEvent(whenSequencesAreInState(new Integer(5),"Prepared",new Integer(1),"Target Available"), Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP","INIT"));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		
		
		// Suspending H3 only releases freezes; it has no event that changes state to Suspended.
		State stateSuspendingH3 = new State("Suspending").addToMode(statesH3);
		stateSuspendingH3.setDescription("Waiting for H3-H1 and H3-H2 to become prepared or suspended");
		stateSuspendingH3.setTransitioningState(true);
		stateSuspendingH3.setParticipatingSeqs(getSequencesH3());
		stateSuspendingH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_OP","INIT"));
		stateSuspendingH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		// Job 8 Prepared with job 7 Suspended releases H3-H2, and the reverse releases H3-H1.
		stateSuspendingH3.onEvent(whenSequencesAreInState("Prepared",new Integer(7),new Integer(8)), Event.runOp("FREEZE_RELEASE_H3_OP","INIT"));
		stateSuspendingH3.onEvent(whenSequencesAreInState(new Integer(8),"Prepared",new Integer(7),"Suspended"), Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP","INIT"));
		stateSuspendingH3.onEvent(whenSequencesAreInState(new Integer(7),"Prepared",new Integer(8),"Suspended"), Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP","INIT"));
		
		// The _ONLY Suspending states release the single leg when it is Prepared and change to
		// Suspended once it is Suspended.
		State stateSuspendingH1_H1H2_only = new State("Suspending").addToMode(statesH1_H1H2_ONLY);
		stateSuspendingH1_H1H2_only.setTransitioningState(true);
		stateSuspendingH1_H1H2_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendingH1_H1H2_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH1_H1H2_only.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_SUS_OP","INIT"));
		// Job 1 Prepared releases the H1-H2 freeze using the _SUS_ operation.
		stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP","INIT"));
		stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		
		// The H1-H3 only Suspending state picks its completing job by GC only mode: job 3 with the
		// GM leg suspended when disabled, job 2 when enabled.
		State stateSuspendingH1_H1H3_only = new State("Suspending").addToMode(statesH1_H1H3_ONLY);
		stateSuspendingH1_H1H3_only.setTransitioningState(true);
		stateSuspendingH1_H1H3_only.setParticipatingSeqs(geth1h3OnlySequences());
		stateSuspendingH1_H1H3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH1_H1H3_only.hasCommand("StopH1H3",UserCommand.commandRuns("STOP_H1H3_SUS_OP","INIT"));
		stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Prepared",new Integer(2)), Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP","INIT"));
		stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Defined",new Integer(2)), Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH2_H2H1_only = new State("Suspending").addToMode(statesH2_H2H1_ONLY);
		stateSuspendingH2_H2H1_only.setTransitioningState(true);
		stateSuspendingH2_H2H1_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendingH2_H2H1_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH2_H2H1_only.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_SUS_OP","INIT"));
		stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP","INIT"));
		stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		stateSuspendingH2_H2H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_H2H1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		
		State stateSuspendingH2_H2H3_only = new State("Suspending").addToMode(statesH2_H2H3_ONLY);
		stateSuspendingH2_H2H3_only.setTransitioningState(true);
		stateSuspendingH2_H2H3_only.setParticipatingSeqs(geth2h3OnlySequences());
		stateSuspendingH2_H2H3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH2_H2H3_only.hasCommand("StopH2H3",UserCommand.commandRuns("STOP_H2H3_SUS_OP","INIT"));
		stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Prepared",new Integer(5)), Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP","INIT"));
		stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Defined",new Integer(5)), Event.changeStateTo("Defined"));
		stateSuspendingH2_H2H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_H3H1_only = new State("Suspending").addToMode(statesH3_H1H3_ONLY);
		stateSuspendingH3_H3H1_only.setTransitioningState(true);
		stateSuspendingH3_H3H1_only.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendingH3_H3H1_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_H3H1_only.hasCommand("StopH3H1",UserCommand.commandRuns("STOP_H3H1_SUS_OP","INIT"));
		stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Prepared",new Integer(7)), Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP","INIT"));
		stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Defined",new Integer(7)), Event.changeStateTo("Defined"));
		stateSuspendingH3_H3H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_H3H2_only = new State("Suspending").addToMode(statesH3_H2H3_ONLY);
		stateSuspendingH3_H3H2_only.setTransitioningState(true);
		stateSuspendingH3_H3H2_only.setParticipatingSeqs(geth3h2OnlySequences());
		stateSuspendingH3_H3H2_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_H3H2_only.hasCommand("StopH3H2",UserCommand.commandRuns("STOP_H3H2_SUS_OP","INIT"));
		stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Prepared",new Integer(8)), Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP","INIT"));
		stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));
		stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Defined",new Integer(8)), Event.changeStateTo("Defined"));
		stateSuspendingH3_H3H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		// Suspending in the cascade to H1: job 7 Prepared releases the freeze, job 7 Suspended
		// runs the cascade stop, and the H1-H2 drain event runs the go-consistent operation.
		State stateSuspendingH3_Cascaded_to_H1 = new State("Suspending").addToMode(statesH3_cascadedToH1);
		stateSuspendingH3_Cascaded_to_H1.setTransitioningState(true);
		stateSuspendingH3_Cascaded_to_H1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendingH3_Cascaded_to_H1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_Cascaded_to_H1.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Prepared",new Integer(7)), Event.runOp("FREEZE_RELEASE_H3_CASCADED_TO_H1_SUS_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.runOp("STOP_H3_CASCADED_TO_H1_OP","INIT"));
		// The event name here is the literal "H1-H2_OOS_DRAIN_COMPLETE", not a name built with
		// getSequenceByJob.
		stateSuspendingH3_Cascaded_to_H1.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("GO_CONSISTENT_H3_CASCADED_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_Cascaded_to_H2 = new State("Suspending").addToMode(statesH3_cascadedToH2);
		stateSuspendingH3_Cascaded_to_H2.setTransitioningState(true);
		stateSuspendingH3_Cascaded_to_H2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendingH3_Cascaded_to_H2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_Cascaded_to_H2.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Prepared",new Integer(8)), Event.runOp("FREEZE_RELEASE_H3_CASCADED_TO_H2_SUS_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.runOp("STOP_H3_CASCADED_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("GO_CONSISTENT_H3_CASCADED_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		// The pausing cascade waits for job 10 to be Suspended, then runs the pausing drain wait;
		// when H1-H2 drains, the GM cascade stop runs.
		State stateSuspendingH3_Cascaded_to_H1_pausing = new State("Suspending").addToMode(statesH3_cascadedToH1_pausing);
		stateSuspendingH3_Cascaded_to_H1_pausing.setTransitioningState(true);
		stateSuspendingH3_Cascaded_to_H1_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendingH3_Cascaded_to_H1_pausing.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_Cascaded_to_H1_pausing.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_GM_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Suspended",new Integer(10)), Event.runOp("WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1_pausing.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOP_H3_CASCADED_GM_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_Cascaded_to_H2_pausing = new State("Suspending").addToMode(statesH3_cascadedToH2_pausing);
		stateSuspendingH3_Cascaded_to_H2_pausing.setTransitioningState(true);
		stateSuspendingH3_Cascaded_to_H2_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendingH3_Cascaded_to_H2_pausing.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_Cascaded_to_H2_pausing.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_GM_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Suspended",new Integer(11)), Event.runOp("WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2_pausing.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOP_H3_CASCADED_GM_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
				
		// The wait-for-H1-H2 Suspending state handles H1-H2 possibly in a shadow mode; its freeze
		// release and state change depend on whether job 2 is shadowing.
		State stateSuspendingH1_waitForH1H2 = new State("Suspending").addToMode(statesH1_waitForH1H2);
		stateSuspendingH1_waitForH1H2.setTransitioningState(true);
		stateSuspendingH1_waitForH1H2.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1_waitForH1H2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		// We may have H1-H2 in some form of shadow mode
		stateSuspendingH1_waitForH1H2.hasCommand("StopH1H2",UserCommand.commandRuns(
				UserCommand.run("StopH1H2","STOP_H1H2_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 2)),
				UserCommand.run("StopH1H2","STOP_H1H2_OP","Optional Clear Mode Step")));
		// new Event repeats the trigger and lists alternatives: the plain release when job 2 is
		// shadowing and the _SUS_ release when it is not, both starting at "Optional Clear Mode
		// Step".
		stateSuspendingH1_waitForH1H2.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), new Event(
				whenSequencesAreInState("Prepared",new Integer(1)), 
				Event.runOp("FREEZE_RELEASE_H1H2_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 2)),
				Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 2))));
	
		// Changes both state and production role; setting the role to "H1" drops the wait-for
		// qualifier, and job 2 shadowing picks Suspended (Partial) over Suspended.
		stateSuspendingH1_waitForH1H2.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), new Event(
				whenSequencesAreInState("Suspended",new Integer(1)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H1").inCase(allSeqsInMode("_SHADOWING", 2)),
				Event.changeStateAndProdRoleTo("Suspended","H1").inCase(allSeqsInMode("_NOT_SHADOWING", 2))));
		// Even on Defined, the production role is reset to plain "H1".
		stateSuspendingH1_waitForH1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		stateSuspendingH1_waitForH1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		
		// The wait-for-H1-H3 Suspending state mirrors the previous one with job 2 watched and job
		// 1's shadowing deciding.
		State stateSuspendingH1_waitForH1H3 = new State("Suspending").addToMode(statesH1_waitForH1H3);
		stateSuspendingH1_waitForH1H3.setTransitioningState(true);
		stateSuspendingH1_waitForH1H3.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1_waitForH1H3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		// Unlike the H1-H2 wait, each of the two stop runs here carries a condition.
		stateSuspendingH1_waitForH1H3.hasCommand("StopH1H3",UserCommand.commandRuns(
				UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 1)),
				UserCommand.run("StopH1H3","STOP_H1H3_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendingH1_waitForH1H3.onEvent(whenSequencesAreInState("Prepared",new Integer(2)), new Event(
				whenSequencesAreInState("Prepared",new Integer(2)), 
				Event.runOp("FREEZE_RELEASE_H1H3_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 1)),
				Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
	
		stateSuspendingH1_waitForH1H3.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), new Event(
				whenSequencesAreInState("Suspended",new Integer(2)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H1").inCase(allSeqsInMode("_SHADOWING", 1)),
				Event.changeStateAndProdRoleTo("Suspended","H1").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendingH1_waitForH1H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		stateSuspendingH1_waitForH1H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		
		
		// H2 wait state for H1-H2, using job 5's shadowing to decide.
		State stateSuspendingH2_waitForH2H1 = new State("Suspending").addToMode(statesH2_waitForH1H2);
		stateSuspendingH2_waitForH2H1.setTransitioningState(true);
		stateSuspendingH2_waitForH2H1.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2_waitForH2H1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		// We may have H2-H1 in some form of shadow mode
		stateSuspendingH2_waitForH2H1.hasCommand("StopH2H1",UserCommand.commandRuns(
				UserCommand.run("StopH2H1","STOP_H2H1_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 5)),
				UserCommand.run("StopH2H1","STOP_H2H1_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 5))));
		stateSuspendingH2_waitForH2H1.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), new Event(
				whenSequencesAreInState("Prepared",new Integer(1)), 
				Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 5)),
				Event.runOp("FREEZE_RELEASE_H2H1_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 5))));
	
		stateSuspendingH2_waitForH2H1.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), new Event(
				whenSequencesAreInState("Suspended",new Integer(1)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H2").inCase(allSeqsInMode("_SHADOWING", 5)),
				Event.changeStateAndProdRoleTo("Suspended","H2").inCase(allSeqsInMode("_NOT_SHADOWING", 5))));
		stateSuspendingH2_waitForH2H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		stateSuspendingH2_waitForH2H1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		
		State stateSuspendingH2_waitForH2H3 = new State("Suspending").addToMode(statesH2_waitForH2H3);
		stateSuspendingH2_waitForH2H3.setTransitioningState(true);
		stateSuspendingH2_waitForH2H3.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2_waitForH2H3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH2_waitForH2H3.hasCommand("StopH2H3",UserCommand.commandRuns(
				UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 1)),
				UserCommand.run("StopH2H3","STOP_H2H3_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendingH2_waitForH2H3.onEvent(whenSequencesAreInState("Prepared",new Integer(5)), new Event(
				whenSequencesAreInState("Prepared",new Integer(5)), 
				Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 1)),
				Event.runOp("FREEZE_RELEASE_H2H3_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 1))));
	
		stateSuspendingH2_waitForH2H3.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), new Event(
				whenSequencesAreInState("Suspended",new Integer(5)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H2").inCase(allSeqsInMode("_SHADOWING", 1)),
				Event.changeStateAndProdRoleTo("Suspended","H2").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendingH2_waitForH2H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		stateSuspendingH2_waitForH2H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		
		
		// H3 wait states use the _ONLY sequence lists, job 7 or 8 as the watched leg, and reset
		// the role to "H3" on suspension.
		State stateSuspendingH3_waitForH3H1 = new State("Suspending").addToMode(statesH3_waitForH1H3);
		stateSuspendingH3_waitForH3H1.setTransitioningState(true);
		stateSuspendingH3_waitForH3H1.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendingH3_waitForH3H1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_waitForH3H1.hasCommand("StopH3H1",UserCommand.commandRuns(
				UserCommand.run("StopH3H1","STOP_H3H1_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 8)),
				UserCommand.run("StopH3H1","STOP_H3H1_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 8))));
		stateSuspendingH3_waitForH3H1.onEvent(whenSequencesAreInState("Prepared",new Integer(7)), new Event(
				whenSequencesAreInState("Prepared",new Integer(7)), 
				Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 8)),
				Event.runOp("FREEZE_RELEASE_H3H1_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 8))));
	
		stateSuspendingH3_waitForH3H1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), new Event(
				whenSequencesAreInState("Suspended",new Integer(7)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H3").inCase(allSeqsInMode("_SHADOWING", 8)),
				Event.changeStateAndProdRoleTo("Suspended","H3").inCase(allSeqsInMode("_NOT_SHADOWING", 8))));
		stateSuspendingH3_waitForH3H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		
		
		State stateSuspendingH3_waitForH3H2 = new State("Suspending").addToMode(statesH3_waitForH2H3);
		stateSuspendingH3_waitForH3H2.setTransitioningState(true);
		stateSuspendingH3_waitForH3H2.setParticipatingSeqs(geth3h2OnlySequences());
		stateSuspendingH3_waitForH3H2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_waitForH3H2.hasCommand("StopH3H2",UserCommand.commandRuns(
				UserCommand.run("StopH3H2","STOP_H3H2_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 7)),
				UserCommand.run("StopH3H2","STOP_H3H2_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 7))));
		stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Prepared",new Integer(8)), new Event(
				whenSequencesAreInState("Prepared",new Integer(8)), 
				Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 7)),
				Event.runOp("FREEZE_RELEASE_H3H2_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 7))));
	
		stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), new Event(
				whenSequencesAreInState("Suspended",new Integer(8)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H3").inCase(allSeqsInMode("_SHADOWING", 7)),
				Event.changeStateAndProdRoleTo("Suspended","H3").inCase(allSeqsInMode("_NOT_SHADOWING", 7))));
		stateSuspendingH3_waitForH3H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		
		// Suspended H1 offers restarts of either or both legs, failovers, recovers and Release
		// I/O; the events track jobs 1 and 2 to leave the state again.
		State stateSuspendedH1 = new State("Suspended").addToMode(statesH1);
		stateSuspendedH1.setParticipatingSeqs(getSequencesH1());
		stateSuspendedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));

		// The single-leg restarts run the _SUS_ operations since the other leg is suspended too.
		stateSuspendedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_SUS_OPH1"));
		stateSuspendedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns( "STARTGC_H1H2_SUS_OPH1"));
		stateSuspendedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		stateSuspendedH1.hasCommand("StartGC H1->H3",UserCommand.commandRuns("STARTGC_H1H3_SUS_OPH1"));
		stateSuspendedH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		stateSuspendedH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		// Release I/O here needs either job 1 or job 2 in MM mode.
		stateSuspendedH1.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,2))));
		// Failover to H2 is offered only while job 1 is not shadowing.
		stateSuspendedH1.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		// Failover to H3 picks FAILOVER_H1H3_OP when job 2 is not shadowing and GC only mode is
		// enabled, and FAILOVERGM_H1H3_OP when job 3 is not shadowing and GC only mode is
		// disabled.
		stateSuspendedH1.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_FROM_H1_OP","INIT"));
		stateSuspendedH1.hasCommand("RecoverH3",UserCommand.commandRuns( 
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));

		// Job 1 returning to Defined moves the whole state to Defined.
		stateSuspendedH1.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		// Both jobs Preparing gives Preparing, one gives Suspended (Partial); job 2 alone counts
		// only when GC only mode is enabled.
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",1,2), Event.changeStateTo("Preparing"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",2), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Prepared",1,2), Event.changeStateTo("Prepared"));
		// An unexpected suspend re-freezes H1-H2 with the _SUS_ operation only when job 1 is in
		// _SHADOWING_MM.
		stateSuspendedH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		
		
		// Suspended H2 mirrors Suspended H1 with job 5 for the GC leg and job 6 for the GM leg.
		State stateSuspendedH2 = new State("Suspended").addToMode(statesH2);
		stateSuspendedH2.setParticipatingSeqs(getSequencesH2());
		stateSuspendedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_SUS_OPH2"));
		stateSuspendedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns( "STARTGC_H2H1_SUS_OPH2"));
		stateSuspendedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns( "STARTGC_H2H3_SUS_OPH2"));
		stateSuspendedH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		stateSuspendedH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		stateSuspendedH2.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,5))));
		stateSuspendedH2.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedH2.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));


		stateSuspendedH2.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_FROM_H2_OP","INIT"));
		stateSuspendedH2.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",5), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",1,5), Event.changeStateTo("Preparing"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Prepared",1,5), Event.changeStateTo("Prepared"));
		stateSuspendedH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		stateSuspendedH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		
		// Suspended H3 has no Release I/O or Flash; shadowing of jobs 7 and 8 decides whether it
		// moves to Preparing or Suspended (Partial).
		State stateSuspendedH3 = new State("Suspended").addToMode(statesH3);
		stateSuspendedH3.setParticipatingSeqs(getSequencesH3());

		stateSuspendedH3.hasCommand("StartGC H3->H2", UserCommand.commandRuns("STARTGC_H3H2_SUS_OPH3"));
		stateSuspendedH3.hasCommand("StartGC H3->H1", UserCommand.commandRuns("STARTGC_H3H1_SUS_OPH3"));
		stateSuspendedH3.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H3_H1H3_OP"));
		stateSuspendedH3.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H3_H2H3_OP"));
		stateSuspendedH3.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H3H1_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 7))));
		stateSuspendedH3.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H3H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 8))));
		stateSuspendedH3.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_FROM_H3_OP","INIT"));
		stateSuspendedH3.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_FROM_H3_OP","INIT"));
		stateSuspendedH3.onEvent(whenSequencesAreInState("Defined",7), Event.changeStateTo("Defined"));
		stateSuspendedH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		// Both jobs Preparing or both shadowing give Preparing, and one shadowing job gives
		// Suspended (Partial).
		stateSuspendedH3.onEvent(whenSequencesAreInState("Preparing",7,8), Event.changeStateTo("Preparing"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(7,8), Event.changeStateTo("Preparing"));
		stateSuspendedH3.onEvent(whenSequencesAreInState("Prepared",7,8), Event.changeStateTo("Prepared"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(7), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(8), Event.changeStateTo("Suspended (Partial)"));

		
		// Suspended (Partial)
		State stateSuspendedPartialH1 = new State("Suspended (Partial)").addToModes(statesH1,statesH1_waitForH1H2,statesH1_waitForH1H3);
		// This single state is added to the H1 mode and to both H1 wait-for modes, so the wait
		// states' change to "Suspended (Partial)" uses these commands.
		stateSuspendedPartialH1.setParticipatingSeqs(getSequencesH1());
		stateSuspendedPartialH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		// Four runs: the first two need GC only mode enabled, the last two need job 2 not
		// shadowing. Within each pair, both jobs in GC mode run STARTGC_OP, while job 1 in MM with
		// job 2 in GC runs the convert-and-start operation.
		stateSuspendedPartialH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2 H1->H3","STARTGC_OP").inCase(allSeqsInMode("GC",1,2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H2 H1->H3","CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(bothSeqsInMode("MM",1,"GC",2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H2 H1->H3","STARTGC_OP").inCase(allSeqsInMode("GC",1,2),allSeqsInMode("_NOT_SHADOWING", 2)),
				UserCommand.run("StartGC H1->H2 H1->H3","CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(bothSeqsInMode("MM",1,"GC",2),allSeqsInMode("_NOT_SHADOWING", 2)) ));

		// Job 1 in MM mode restarts with the _SUS_ start; in GC mode it is converted to MM while
		// the host is suspended.
		stateSuspendedPartialH1.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2","START_H1H2_SUS_OPH1").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2","CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1").inCase(allSeqsInMode("GC",1))));
		stateSuspendedPartialH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns( 
				UserCommand.run("StartGC H1->H2","STARTGC_H1H2_SUS_OPH1").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2","CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1").inCase(allSeqsInMode("MM", 1))));
		stateSuspendedPartialH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		// Both runs name the same operation, so either GC only mode enabled or the GM leg marked
		// suspended makes this command available.
		stateSuspendedPartialH1.hasCommand("StartGC H1->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3","STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H3","STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED)));

		// Stops are offered only for a leg that is shadowing.
		stateSuspendedPartialH1.hasCommand("StopH1H2",UserCommand.commandRuns(UserCommand.run("StopH1H2","STOP_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendedPartialH1.hasCommand("StopH1H3",UserCommand.commandRuns(
				UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED,allSeqsInMode("_SHADOWING", 2)),
				UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,allSeqsInMode("_SHADOWING", 2))));
		// SuspendH1H2 picks by shadowing mode: _SHADOWING_GC goes consistent, _SHADOWING_MM
		// freezes.
		stateSuspendedPartialH1.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP").inCase(allSeqsInMode("_SHADOWING_GC", 1)),
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))));
		stateSuspendedPartialH1.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(allSeqsInMode("_SHADOWING_GC", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedPartialH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H1J3_PREPARED)));
		stateSuspendedPartialH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		// The leg that is activated while the other is not shadowing picks onSuccess: terminating
		// an activated H1-H2 with H1-H3 not shadowing ends Suspended; the reverse ends Preparing.
		stateSuspendedPartialH1.hasCommand("TerminateH1H2",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2", "TERMINATE_H1_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_NOT_SHADOWING", 2)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H2", "TERMINATE_H1_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 1),allSeqsInMode("_ACTIVATED", 2)).onSuccess("Preparing")));
		stateSuspendedPartialH1.hasCommand("TerminateH1H3",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3", "TERMINATE_H1_H1H3_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_NOT_SHADOWING", 1)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H3", "TERMINATE_H1_H1H3_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 2),allSeqsInMode("_ACTIVATED", 1)).onSuccess("Preparing")));
		// Release I/O here needs job 1 in MM mode, a stricter test than the either-leg test of
		// Suspended H1.
		stateSuspendedPartialH1.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedPartialH1.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedPartialH1.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED)));

		// Swap remains available in the partial suspension, from INIT with withChecks(8).
		stateSuspendedPartialH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
	
		
		// Which suspended jobs complete the move to Suspended depends on GC only mode and
		// shadowing: jobs 1 and 2 with GC only enabled, all three with job 2 not shadowing.
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2),new Integer(3)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 2)));
		// Jobs 1 and 3 suspended move to Suspended only while GC only mode is disabled and no
		// first-pass poller is running.
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.FIRSTPASSPOLLERNOTRUNNING ));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2),new Integer(3)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		// When every sequence stops shadowing, the state becomes Suspended with no further
		// condition.
		stateSuspendedPartialH1.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		// Going back to Preparing requires the GM leg not to be marked suspended, whether the
		// trigger is Preparing or shadowing on jobs 1 and 2.
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Preparing",1,2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Prepared",1,3), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH1.onEvent(whenSequencesAreShadowing(1,2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		// Phase 2 can still run here, but only while job 2 is shadowing and GC only mode is
		// disabled.
		stateSuspendedPartialH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(allSeqsInMode("_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));

		
		// H2 version of Suspended (Partial), added to the H2 mode and both H2 wait-for modes, with
		// jobs 1, 5 and 6.
		State stateSuspendedPartialH2 = new State("Suspended (Partial)").addToModes(statesH2,statesH2_waitForH1H2,statesH2_waitForH2H3);
		stateSuspendedPartialH2.setParticipatingSeqs(getSequencesH2());
		stateSuspendedPartialH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1 H2->H3","STARTGC_OPH2").inCase(allSeqsInMode("GC",1,5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H1 H2->H3","CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(bothSeqsInMode("MM",1,"GC",5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H1 H2->H3","STARTGC_OPH2").inCase(allSeqsInMode("GC",1,5),allSeqsInMode("_NOT_SHADOWING", 5)),
				UserCommand.run("StartGC H2->H1 H2->H3","CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(bothSeqsInMode("MM",1,"GC",5),allSeqsInMode("_NOT_SHADOWING", 5))));
		stateSuspendedPartialH2.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1","START_H2H1_SUS_OPH2").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1","CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2").inCase(allSeqsInMode("GC",1))));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2").inCase(allSeqsInMode("MM", 1))));
		stateSuspendedPartialH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H3","STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H3","STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH2.hasCommand("StopH2H1",UserCommand.commandRuns(UserCommand.run("StopH2H1","STOP_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendedPartialH2.hasCommand("StopH2H3",UserCommand.commandRuns(
				UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED,allSeqsInMode("_SHADOWING", 5)),
				UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,allSeqsInMode("_SHADOWING", 5))));
		stateSuspendedPartialH2.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP").inCase(allSeqsInMode("_SHADOWING_GC", 1)),
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))));
		stateSuspendedPartialH2.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(allSeqsInMode("_SHADOWING_GC", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedPartialH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H2J3_PREPARED)));
		stateSuspendedPartialH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedPartialH2.hasCommand("TerminateH1H2",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_NOT_SHADOWING", 5)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 1),allSeqsInMode("_ACTIVATED", 5)).onSuccess("Preparing")));
		stateSuspendedPartialH2.hasCommand("TerminateH2H3",UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3", "TERMINATE_H2_H2H3_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_NOT_SHADOWING", 1)).onSuccess("Suspended"),
				UserCommand.run("TerminateH2H3", "TERMINATE_H2_H2H3_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 5),allSeqsInMode("_ACTIVATED", 1)).onSuccess("Preparing")));
		stateSuspendedPartialH2.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedPartialH2.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedPartialH2.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
	

		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5),new Integer(6)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 5)));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.FIRSTPASSPOLLERNOTRUNNING ));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5),new Integer(6)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH2.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Preparing",1,5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Prepared",1,6), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH2.onEvent(whenSequencesAreShadowing(1,5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		stateSuspendedPartialH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(allSeqsInMode("_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));

		
		// Suspended (Partial) H3 offers only Terminate and moves by the states and shadowing of
		// jobs 7 and 8.
		State stateSuspendedPartialH3 = new State("Suspended (Partial)").addToModes(statesH3,statesH3_waitForH1H3,statesH3_waitForH2H3);
		stateSuspendedPartialH3.setParticipatingSeqs(getSequencesH3());
		stateSuspendedPartialH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Suspended",7,8), Event.changeStateTo("Suspended"));
		stateSuspendedPartialH3.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Preparing",7,8), Event.changeStateTo("Preparing"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Prepared",7,8), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreShadowing(7,8), Event.changeStateTo("Preparing"));
		
		// Suspended with only H1-H2: restarts, adding the H1-H3 leg, failover and recover of H2,
		// and Release I/O when job 1 is in MM mode.
		State stateSuspendedH1_H1H2_only = new State("Suspended").addToMode(statesH1_H1H2_ONLY);
		stateSuspendedH1_H1H2_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendedH1_H1H2_only.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		// Starting H1-H3 while H1-H2 stays suspended runs the WHILE_ONLY operation, which
		// completes into Suspended (Partial).
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED"));
		stateSuspendedH1_H1H2_only.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateSuspendedH1_H1H2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH1_H1H2_only.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_ONLYH1H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedH1_H1H2_only.hasCommand("FailoverH2",UserCommand.commandRuns("FAILOVER_H1H2_OP","INIT"));
		// Recovers with the _ONLY operation, which failover, direction and consistency steps
		// specific to the single leg.
		stateSuspendedH1_H1H2_only.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_ONLYH1H2_OP","INIT"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Prepared"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Preparing"));
		stateSuspendedH1_H1H2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		
		// Suspended with only H1-H3: starting H1-H2 runs the WHILE_ONLY operations, and GC only
		// mode decides between GC and GM failover and recovery.
		State stateSuspendedH1_H1H3_only = new State("Suspended").addToMode(statesH1_H1H3_ONLY);
		stateSuspendedH1_H1H3_only.setParticipatingSeqs(geth1h3OnlySequences());
		stateSuspendedH1_H1H3_only.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1"));
		stateSuspendedH1_H1H3_only.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateSuspendedH1_H1H3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		// The GM failover also needs job 3 not shadowing; the GC failover only needs GC only mode
		// enabled.
		stateSuspendedH1_H1H3_only.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1_H1H3_only.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Defined",2), Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Prepared",2), Event.changeStateTo("Prepared"));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Preparing",2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(2)), Event.changeStateTo("Preparing"));
	
		
		// H2-H1 only counterpart of the H1-H2 only Suspended state.
		State stateSuspendedH2_H2H1_only = new State("Suspended").addToMode(statesH2_H2H1_ONLY);
		stateSuspendedH2_H2H1_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendedH2_H2H1_only.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED"));
		stateSuspendedH2_H2H1_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2_H2H1_only.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_ONLYH1H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedH2_H2H1_only.hasCommand("FailoverH1",UserCommand.commandRuns("FAILOVER_H1H2_OP","INIT"));
		stateSuspendedH2_H2H1_only.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_ONLYH2H1_OP","INIT"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Prepared"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Preparing"));
		stateSuspendedH2_H2H1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		
		
		// H2-H3 only counterpart of the H1-H3 only Suspended state, watching jobs 5 and 6.
		State stateSuspendedH2_H2H3_only = new State("Suspended").addToMode(statesH2_H2H3_ONLY);
		stateSuspendedH2_H2H3_only.setParticipatingSeqs(geth2h3OnlySequences());
		stateSuspendedH2_H2H3_only.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2_H2H3_only.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH2_H2H3_only.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Defined",5), Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Prepared",5), Event.changeStateTo("Prepared"));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Preparing",5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(5)), Event.changeStateTo("Preparing"));
		
		
		// The H3 _ONLY Suspended states offer only Terminate and follow job 7 (or 8) back to
		// Defined, Prepared or Preparing.
		State stateSuspendedH3_H3H1_only = new State("Suspended").addToMode(statesH3_H1H3_ONLY);
		stateSuspendedH3_H3H1_only.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendedH3_H3H1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Defined",7), Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Prepared",7), Event.changeStateTo("Prepared"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));

		State stateSuspendedH3_H3H2_only = new State("Suspended").addToMode(statesH3_H2H3_ONLY);
		stateSuspendedH3_H3H2_only.setParticipatingSeqs(geth3h2OnlySequences());
		stateSuspendedH3_H3H2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Defined",8), Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Prepared",8), Event.changeStateTo("Prepared"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));

		
		//SUSPENDED
		State stateSuspendedH3_Cascaded_to_H1 = new State("Suspended").addToMode(statesH3_cascadedToH1);
		// Suspended cascade to H1 offers restarting the GC cascade, the after-recover GM cascade
		// under H1J1_EXISTS, Terminate, and a cascaded recover to H1.
		stateSuspendedH3_Cascaded_to_H1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendedH3_Cascaded_to_H1.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		stateSuspendedH3_Cascaded_to_H1.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2","STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		stateSuspendedH3_Cascaded_to_H1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		// The non-pausing cascade recovers with RECOVER_H1_CASCADED_TO_H1_OP from INIT.
		stateSuspendedH3_Cascaded_to_H1.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_CASCADED_TO_H1_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H1.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));

		State stateSuspendedH3_Cascaded_to_H2 = new State("Suspended").addToMode(statesH3_cascadedToH2);
		stateSuspendedH3_Cascaded_to_H2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendedH3_Cascaded_to_H2.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		stateSuspendedH3_Cascaded_to_H2.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1","STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateSuspendedH3_Cascaded_to_H2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H2.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_CASCADED_TO_H2_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H2.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));
		
		//SUSPENDED
		State stateSuspendedH3_Cascaded_to_H1_pausing = new State("Suspended").addToMode(statesH3_cascadedToH1_pausing);
		// The pausing cascade offers the same starts, but its recover runs
		// RECOVERGM_H1_FROM_H3_OP.
		stateSuspendedH3_Cascaded_to_H1_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVERGM_H1_FROM_H3_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));

		State stateSuspendedH3_Cascaded_to_H2_pausing = new State("Suspended").addToMode(statesH3_cascadedToH2_pausing);
		stateSuspendedH3_Cascaded_to_H2_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVERGM_H2_FROM_H3_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));

		
		//FailingOver States
		State stateFailingOverH1 = new State("Failing Over").addToModes(statesH1,statesH1_H1H3_ONLY);
		// Failing Over H1 is added to the H1 mode and the H1-H3 only mode and is entered when
		// createFailoverGMOp completes. Job 3 Target Available starts the flash, jobs 1 and 3
		// suspended give Suspended, and job 3 alone gives Suspended (Partial).
		stateFailingOverH1.setParticipatingSeqs(getSequencesH1());
		stateFailingOverH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFailingOverH1.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_AFTER_FAILOVER_H1_OP"));
		stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended",1,3), Event.changeStateTo("Suspended"));
		stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended",3), Event.changeStateTo("Suspended (Partial)"));
	
		// H2 version keyed on job 6 and on jobs 1 and 6.
		State stateFailingOverH2 = new State("Failing Over").addToModes(statesH2,statesH2_H2H3_ONLY);
		stateFailingOverH2.setParticipatingSeqs(getSequencesH2());
		stateFailingOverH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFailingOverH2.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_AFTER_FAILOVER_H2_OP"));
		stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended",1,6), Event.changeStateTo("Suspended"));
		stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended",6), Event.changeStateTo("Suspended (Partial)"));

		// Recovering H1 is entered when an operation built by createRecoverGMOp completes; it
		// waits for job 10 to be Target Available and then flashes.
		State stateRecoveringH1 = new State("Recovering").addToModes(statesH1);
		stateRecoveringH1.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
		stateRecoveringH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		// Job 10 is MT_H3_GM_TO_1_LEG; a Suspended job 10 moves to Suspended (Partial) without
		// flashing.
		stateRecoveringH1.onEvent(whenSequencesAreInState("Target Available",10), Event.runOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP"));
		stateRecoveringH1.onEvent(whenSequencesAreInState("Suspended",10), Event.changeStateTo("Suspended (Partial)"));
		
		// Shares the commands and events of the plain H1 recovering state
		State stateRecoverinH1_Cascaded = new State("Recovering").addToModes(statesH1_Cascaded_to_h1);
		// The cascaded Recovering state takes the H1 Target Available set through the delegating
		// method.
		stateRecoverinH1_Cascaded.setParticipatingSeqs(getConditionalSequencesH1Cascaded_TargetAvailable());
		// Reuses the plain Recovering H1 state's command and event collections, taken after that
		// state is fully wired, so a change to Recovering H1 wiring also has to suit the cascaded
		// mode.
		stateRecoverinH1_Cascaded.setUserCommands(stateRecoveringH1.userCommands);
		stateRecoverinH1_Cascaded.setEvents(stateRecoveringH1.events);

		
		// H2 version waiting on job 11.
		State stateRecoveringH2 = new State("Recovering").addToModes(statesH2);
		stateRecoveringH2.setParticipatingSeqs(getDefaultSequencesH2_TargetAvailable());
		stateRecoveringH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateRecoveringH2.onEvent(whenSequencesAreInState("Target Available",11), Event.runOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP"));
		stateRecoveringH2.onEvent(whenSequencesAreInState("Suspended",11), Event.changeStateTo("Suspended (Partial)"));

		
		// Shares the commands and events of the plain H2 recovering state
		State stateRecoverinH2_Cascaded = new State("Recovering").addToModes(statesH2_Cascaded_to_h2);
		// Same sharing as the cascaded H1 Recovering state, using the Recovering H2 collections.
		stateRecoverinH2_Cascaded.setParticipatingSeqs(getConditionalSequencesH2Cascaded_TargetAvailable());
		stateRecoverinH2_Cascaded.setUserCommands(stateRecoveringH2.userCommands);
		stateRecoverinH2_Cascaded.setEvents(stateRecoveringH2.events);

		
		// Recovering H3 decides by start role: role H2 flashes when job 6 is Target Available,
		// role H1 when job 3 is, and each role's job suspending gives Suspended (Partial).
		State stateRecoveringH3 = new State("Recovering").addToModes(statesH3);
		stateRecoveringH3.setParticipatingSeqs(getSequencesH3_TargetAvailable());
		stateRecoveringH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateRecoveringH3.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
		stateRecoveringH3.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
		stateRecoveringH3.onEvent(whenSequencesAreInState("Suspended",3),Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
		stateRecoveringH3.onEvent(whenSequencesAreInState("Suspended",6),Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
		
		// Stable (Target Available) 
		State stateTargetAvailableH1 = new State("Target Available").addToModes(statesH1,statesH1_H1H2_ONLY,statesH1_H1H3_ONLY);
		// Target Available H1 is added to the H1 mode and both H1 _ONLY modes; every start,
		// recover and terminate here is guarded by the session start role, so the same state
		// serves sessions started from any host.
		stateTargetAvailableH1.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
		// Start role H2 enables the H2 starts, which run the _SUS_ forms when job 5 is activated.
		stateTargetAvailableH1.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("Start H2->H1 H2->H3","START_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
	
		// Two runs: the _SUS_ start when start role is H2 and job 5 is activated, and the plain
		// start guarded by the start role alone.
		stateTargetAvailableH1.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand("StartGC H2->H1", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand("StartGM H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand("StartGC H2->H3",UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H3","STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		//AR = Reverse Cascade
		stateTargetAvailableH1.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns(UserCommand.run("StartGC H3->H1->H2", "STARTGC_H3H1H2_OPH3").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		// The after-recover GM cascade from H3 needs both H1J1_EXISTS and start role H3.
		stateTargetAvailableH1.hasCommand("StartGM H3->H1->H2", UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS, UserCommand.CmdConditional.SESS_START_ROLE_H3)));// only if a H1 -> J1 relationship exists

		stateTargetAvailableH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("Start H1->H2 H1->H3","START_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("Start H1->H2", UserCommand.commandRuns( 
				UserCommand.run("Start H1->H2", "START_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("StartGC H1->H2",  UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("StartGC H1->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGC H1->H3","STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		// With start role H2 and job 5 activated, GC only mode on the H2 J3 leg decides between
		// the GM and GC recover to H3.
		stateTargetAvailableH1.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		// Recovering H2 from H3 needs start role H3 and job 8 activated.
		stateTargetAvailableH1.hasCommand("RecoverH2",UserCommand.commandRuns( 
				UserCommand.run("RecoverH2", "RECOVER_H2_FROM_H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 8))));

		// SiteSwap
		stateTargetAvailableH1.hasCommand("Confirm Production at Site 1",UserCommand.commandRuns(
				UserCommand.run("Confirm Production at Site 1","CONFIRM_PRODUCTION_AT_SITE_1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2).inCategory(5002),
				UserCommand.run("Confirm Production at Site 1","CONFIRM_PRODUCTION_AT_SITE_1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3).inCategory(5002)));		
		// Re-enable is offered only when the start role is H1, the host this state belongs to; the
		// Confirm command above needs role H2 or H3.
		stateTargetAvailableH1.hasCommand("Re-enable Original Direction",UserCommand.commandRuns(UserCommand.run("Re-enable Original Direction","REENABLE_ORIGINAL_DIRECTION_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1).inCategory(5002)));

				
		stateTargetAvailableH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		// Terminate per leg names the producing host's operation by start role, and each run
		// requires both listed jobs activated.
		stateTargetAvailableH1.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH1.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		
		stateTargetAvailableH1.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		// Release I/O needs job 1 or job 2 in MM mode, the same test as in Suspended H1.
		stateTargetAvailableH1.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,2))));

		// The cascaded Target Available H1 state takes the delegating sequence list and the plain
		// state's commands and events.
		State stateTargetAvailableH1_Cascaded = new State("Target Available").addToModes(statesH1_Cascaded_to_h1);
		stateTargetAvailableH1_Cascaded.setParticipatingSeqs(getConditionalSequencesH1Cascaded_TargetAvailable());
		// These calls come after Target Available H1 is fully wired, so the cascaded state
		// receives every command added above.
		stateTargetAvailableH1_Cascaded.setUserCommands(stateTargetAvailableH1.userCommands);
		stateTargetAvailableH1_Cascaded.setEvents(stateTargetAvailableH1.events);
				
		// Target Available H2 across the H2 mode and both H2 _ONLY modes, with the same start-role
		// guards as Target Available H1.
		State stateTargetAvailableH2 = new State("Target Available").addToModes(statesH2,statesH2_H2H1_ONLY,statesH2_H2H3_ONLY);
		stateTargetAvailableH2.setParticipatingSeqs(getSequencesH2_TargetAvailable());
		stateTargetAvailableH2.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("Start H1->H2 H1->H3","START_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		
		stateTargetAvailableH2.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH2.hasCommand("StartGC H1->H2",  UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand("StartGM H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand("StartGC H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns(UserCommand.run("StartGC H3->H2->H1", "STARTGC_H3H2H1_OPH3").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH2.hasCommand("StartGM H3->H2->H1", UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1","STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H3)));
	
		stateTargetAvailableH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("Start H2->H1 H2->H3","START_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2.hasCommand("Start H2->H1", UserCommand.commandRuns( 
				UserCommand.run("Start H2->H1", "START_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2.hasCommand("StartGC H2->H1",  UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH2.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		stateTargetAvailableH2.hasCommand("RecoverH1",UserCommand.commandRuns( 
				UserCommand.run("RecoverH1",  "RECOVER_H1_FROM_H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 7))));

		// SiteSwap
		stateTargetAvailableH2.hasCommand("Confirm Production at Site 2",UserCommand.commandRuns(
				UserCommand.run("Confirm Production at Site 2","CONFIRM_PRODUCTION_AT_SITE_2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1).inCategory(5002),
				UserCommand.run("Confirm Production at Site 2","CONFIRM_PRODUCTION_AT_SITE_2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3).inCategory(5002)));		
		stateTargetAvailableH2.hasCommand("Re-enable Original Direction",UserCommand.commandRuns(UserCommand.run("Re-enable Original Direction","REENABLE_ORIGINAL_DIRECTION_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));

		stateTargetAvailableH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH2.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH2.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		
		stateTargetAvailableH2.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		stateTargetAvailableH2.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,5))));

		State stateTargetAvailableH2_Cascaded = new State("Target Available").addToModes(statesH2_Cascaded_to_h2);
		stateTargetAvailableH2_Cascaded.setParticipatingSeqs(getConditionalSequencesH2Cascaded_TargetAvailable());
		stateTargetAvailableH2_Cascaded.setUserCommands(stateTargetAvailableH2.userCommands);
		stateTargetAvailableH2_Cascaded.setEvents(stateTargetAvailableH2.events);
		
		// Target Available H3 serves starts from any host by start role and adds Flash after
		// recovery from H1 or H2 when H3-I3 exists.
		State stateTargetAvailableH3 = new State("Target Available").addToModes(statesH3,statesH3_H1H3_ONLY,statesH3_H2H3_ONLY);
		stateTargetAvailableH3.setParticipatingSeqs(getSequencesH3_TargetAvailable());
		stateTargetAvailableH3.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("Start H1->H2 H1->H3","START_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("StartGC H1->H2",  UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("StartGM H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("StartGC H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH3.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("Start H2->H1 H2->H3","START_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1","STARTGC_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("StartGM H2->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("StartGC H2->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));

		// Start role H3 restarts the cascades with the after-recover operations rather than the
		// plain cascade starts.
		stateTargetAvailableH3.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns(UserCommand.run("StartGC H3->H1->H2",  "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH3.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns(UserCommand.run("StartGC H3->H2->H1",  "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH3.hasCommand("StartGM H3->H1->H2", UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH3.hasCommand("StartGM H3->H2->H1", UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1","STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH3.hasCommand("RecoverH1", UserCommand.commandRuns( 
				UserCommand.run("RecoverH1",  "RECOVER_H1_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1))));
		stateTargetAvailableH3.hasCommand("RecoverH2", UserCommand.commandRuns( 
				UserCommand.run("RecoverH2", "RECOVER_H2_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1))));
		// Flash picks the after-recover operation from the start role: H1 or H2.
		stateTargetAvailableH3.hasCommand("Flash", UserCommand.commandRuns(
				UserCommand.run("Flash",  "FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H1),
				UserCommand.run("Flash", "FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H2)));

		// SiteSwap
		stateTargetAvailableH3.hasCommand("Confirm Production at Site 3",UserCommand.commandRuns(
				UserCommand.run("Confirm Production at Site 3","CONFIRM_PRODUCTION_AT_SITE_3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1).inCategory(5002),
				UserCommand.run("Confirm Production at Site 3","CONFIRM_PRODUCTION_AT_SITE_3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));		
		stateTargetAvailableH3.hasCommand("Re-enable Original Direction",UserCommand.commandRuns(UserCommand.run("Re-enable Original Direction","REENABLE_ORIGINAL_DIRECTION_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3).inCategory(5002)));

		
		stateTargetAvailableH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH3.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH3.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		stateTargetAvailableH3.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));
		// Release I/O runs THAW_H3_OP when job 2 or job 5 is in MM mode.
		stateTargetAvailableH3.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H3_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",2,5))));

		//H1_POSTHS
		State stateTargetAvailableH1_postHs = new State("Target Available").addToMode(statesH1_posths);
		// The post-swap H1 state uses all four H1 sequences, including H1-J3, unlike Target
		// Available H1.
		stateTargetAvailableH1_postHs.setParticipatingSeqs(getSequencesH1());

		stateTargetAvailableH1_postHs.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("Start H1->H2 H1->H3", "START_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand("Start H1->H2", UserCommand.commandRuns( 
				UserCommand.run("Start H1->H2", "START_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

		
		stateTargetAvailableH1_postHs.hasCommand("StartGC H1->H2", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		
		stateTargetAvailableH1_postHs.hasCommand("StartGM H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH1_postHs.hasCommand("StartGC H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		
		stateTargetAvailableH1_postHs.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH1_postHs.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH1_postHs.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		
		stateTargetAvailableH1_postHs.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));
		stateTargetAvailableH1_postHs.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,2))));

		//H2_POSTHS
		State stateTargetAvailableH2_postHs = new State("Target Available").addToMode(statesH2_posths);
		// The post-swap H2 state mirrors the post-swap H1 state with the four H2 sequences and the
		// H2 start commands.
		stateTargetAvailableH2_postHs.setParticipatingSeqs(getSequencesH2());

		stateTargetAvailableH2_postHs.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("Start H2->H1 H2->H3","START_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2_postHs.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH2_postHs.hasCommand("Start H2->H1", UserCommand.commandRuns( 
				UserCommand.run("Start H2->H1", "START_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		
		stateTargetAvailableH2_postHs.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2_postHs.hasCommand("StartGM H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2_postHs.hasCommand("StartGC H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2_postHs.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH2_postHs.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH2_postHs.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		
		stateTargetAvailableH2_postHs.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));
		stateTargetAvailableH2_postHs.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,5))));

	
	}
	
//**********************************************************************************************
//************************************Individual Operations*************************************
//**********************************************************************************************	
	
	private Operation singleLegTerminateOPwithUserCommandStateTransition(String opName, String seqToTerminate, String mtseqToTerminate, String endingMode) {
		
		// Builds a single-leg terminate and then enables user-command state transitions on it, so
		// runs such as TERMINATE_H1_H1H2_SET_STATE_OP can apply their onSuccess state.
		Operation op = singleLegTerminateOP(opName, seqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}	
	
	private Operation singleLegGMTerminateOPwithUserCommandStateTransition(String opName, String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String mtseqToTerminate, String endingMode) {
		
		// GM counterpart: builds the four-sequence terminate and enables user-command state
		// transitions on it.
		Operation op = singleLegGMTerminateOP(opName, gmSeqToTerminate, gcSeqToTerminate, fcSeqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}	
	
	/**
	 * Ends every relationship and returns the session to Defined. After a critical purge on H1-H2
	 * that stops the operation on error, it terminates jobs 1, 3, 6, 2, 5, 8 and 7, so both master
	 * sequences go before the GC legs. Jobs 8 and 7 resolve to H2-H3 and H1-H3 again, so those two
	 * are terminated twice.
	 */
	public Operation fullTerminateOperation(String opName)  throws CopyRulesFormationException {
		
		Operation terminateOP = new Operation(opName);
		
		// Only "success" is mapped; no transition is added for other results.
		terminateOP.addStateTransition("success","Defined");
		
		terminateOP.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(getSequenceByJob(1)),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H1H2", "terminate",  getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H1J3", "terminate",  getSequenceByJob(3), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H2J3", "terminate",  getSequenceByJob(6), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H1H3", "terminate",  getSequenceByJob(2), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H2H3", "terminate",  getSequenceByJob(5), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H3H2", "terminate",  getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H3H1", "terminate",  getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		// The final step stops if an earlier step failed, then runs TERMINATE_SUB_OP and the one
		// ENABLE_START_FROM_SITE operation whose ifStartRole matches, so the session ends ready to
		// start from its start site.
		terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site", 
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.runOperationAction("TERMINATE_SUB_OP","INIT"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3")
				));
		
		return terminateOP;
	}

    /**
     * Terminates one leg and the sequence given as mtseqToTerminate, changes the production role
     * to endingMode, then clears the GC role from both sequences.
     */
    private Operation singleLegTerminateOP(String opName,
            String seqToTerminate, String mtseqToTerminate, String endingMode) {
        
        Operation op = new Operation(opName);
        
        // The critical purge runs on the leg first and stops the operation on error, before any
        // terminate is issued.
        op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(seqToTerminate),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        
        op.addStep(SessionSteps.singleCmdStep( "Terminate " + seqToTerminate, "terminate",  seqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        op.addStep(SessionSteps.singleCmdStep( "Terminate " + mtseqToTerminate, "terminate",  mtseqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // The role change comes after both terminates and before the GC role is cleared.
        op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
        op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + seqToTerminate, seqToTerminate));
        op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + mtseqToTerminate, mtseqToTerminate));
        
        return op;
    }
	
	/**
	 * Terminates the GM sequence first in the INIT step, then the GC, FC and other sequence, then
	 * changes the role; unlike singleLegTerminateOP there is no purge and no GC role clearing.
	 */
	private Operation singleLegGMTerminateOP(String opName,
			String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String mtseqToTerminate, String endingMode) {
		
		Operation op = new Operation(opName);
		
		op.addStep(SessionSteps.singleCmdStep("INIT", "terminate", gmSeqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		op.addStep(SessionSteps.singleCmdStep( "Terminate " + gcSeqToTerminate, "terminate",  gcSeqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.singleCmdStep( "Terminate " + fcSeqToTerminate, "terminate",  fcSeqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.singleCmdStep( "Terminate " + mtseqToTerminate, "terminate",  mtseqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));

		
		return op;
	}
	
	
	
	
	/**
	 * Converts an MM sequence to GC and starts a second GC sequence: the INIT step changes the
	 * role, stops the MM sequence and restarts it asynchronously with EXTENDED_DISTANCE. Then the
	 * GC sequence's direction is set, it is started with full copy, GC only mode is enabled on the
	 * GM sequence, and a failover check covers all three sequences.
	 */
	private Operation createConvertToGCWithStartOP(String name, String mmSequence,
			String gcSequence, int gcSequenceDir, String inactiveSequence, String sequenceGM, String productionRole) throws CopyRulesFormationException {
		
		Operation convertToGCWithStartOP = new Operation(name);
		
		convertToGCWithStartOP.addStateTransition("complete","Preparing");
		
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("stop", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("start", mmSequence, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.EXTENDED_DISTANCE))));		
		// This direction step also carries the name INIT, so two steps of the operation share that
		// name.
		convertToGCWithStartOP.addStep(SessionSteps.changeSeqDirStep("INIT", gcSequence, gcSequenceDir));
		convertToGCWithStartOP.addStep(SessionSteps.singleCmdStep("Issue Start", "start", gcSequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		convertToGCWithStartOP.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
		// FailOverQueryAction receives the inactive sequence first, then the GC and MM sequences.
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence))); 
		return convertToGCWithStartOP;
	}	
	
	/**
	 * Converts a GC sequence back to MM and starts another MM sequence: the INIT step changes the
	 * role and restarts gcSequence with FULL_COPY and SYNCHRONOUS. Then mmSequence starts with
	 * defaultCreateFlags (full copy, synchronous, re-establish paths and pairs) and waits until it
	 * is Prepared.
	 */
	private Operation createConvertToMMWithStartOP(String name, String gcSequence,
			String mmSequence, String inactiveSequence, String productionRole) throws CopyRulesFormationException {
		
		Operation activeModeInitGCToMM = new Operation(name);
		
		activeModeInitGCToMM.addStateTransition("complete","Preparing");
		
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("start", gcSequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.SYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS))));
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", mmSequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(mmSequence)));
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence))); 
		
		
		return activeModeInitGCToMM;
		
	}
	
	/**
	 * A single INIT step issuing "failover" with no options; no state transition is added, so the
	 * caller's state stays unless events change it.
	 */
	private Operation createFailoverOp(String name, String mmSequence) throws CopyRulesFormationException {
		
		Operation operation = new Operation(name);
		
		operation.addStep(SessionSteps.multiActionStep("INIT",SessionSteps.runCmdAction("failover", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()))); 
				
		return operation;
	}
	
	
	
	/**
	 * Issues "recover" on the GM sequence and completes into "Failing Over", where the Failing
	 * Over state waits for the GM leg to become Target Available.
	 */
	public Operation createFailoverGMOp(String name, String gmSequence) throws CopyRulesFormationException {
		
		Operation operation = new Operation(name);
		
		operation.addStateTransition("complete","Failing Over");
		operation.addStep(SessionSteps.multiActionStep("INIT",SessionSteps.runCmdAction("recover", gmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()))); 
				
		return operation;
	}
	
	
	/**
	 * Fails over H1-H2 with the swap-recover flags, then sets its direction and production role.
	 * The break action sits between the failover and those changes; "success" leads to Target
	 * Available and "error" to Suspended.
	 */
	protected Operation createSwapRecoverOperation(String operationName, String prodRoleAfterSwap, int seqDirectionAfterSwap)
				throws CopyRulesFormationException {
		
		Operation swapRecoverOp = new Operation(operationName);
		
		swapRecoverOp.addStateTransition("success","Target Available");
		swapRecoverOp.addStateTransition("error","Suspended");
		
		swapRecoverOp.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("failover", getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsForSwapRecover()),
				new StepBreakOnErrorAction(),
				SessionSteps.setSeqDir(getSequenceByJob(1), seqDirectionAfterSwap),
				SessionSteps.changeProdRole(prodRoleAfterSwap)));
		
		return swapRecoverOp;
	}
	
//*******************************************************************************************	
//*********************************State Rules***********************************************
//*******************************************************************************************	

	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		// Returns a new empty list on each call, so no state is listed as restricted for adding
		// copy sets.
		return new ArrayList<>();
	}
	
	
//*******************************************************************************************	
//*********************************START Operations******************************************
//******************************************************************************************* 	  	
    
    
	private Operation createStartOfOtherLegFromSuspendedOnlyState(String name, String sequence, String sequence3,
			String productionRole, int direction)  throws CopyRulesFormationException {

		// Starts the second leg while the first stays suspended and completes into "Suspended
		// (Partial)". It sets the direction, changes the role, establishes both path directions
		// and fails over sequence3 ignoring errors, then starts the sequence and waits for
		// Prepared before the failover check.
		Operation startOP = new Operation(name);

		startOP.addStateTransition("complete", "Suspended (Partial)");

		startOP.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));
		// The failover here passes defaultCreateFlags, where the other start builders pass no
		// options.
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, SessionSteps.runCmdActionIgnoreErrors("failover", sequence3, defaultCreateFlags)));		
		// The start uses no options, unlike createStartOperation's default create flags.
		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.waitForPreparedOn(sequence)));
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(sequence3, sequence)));

		return startOP;
	}
	
	
	
//*******************************************************************************************	
//*******************Base Operation Methods (Create based on scaffolding)********************
//*******************************************************************************************	

	
	private Operation createStartOperation(String name, String sequence,
			String sequence3, String inactiveGMSequence, String productionRole, int direction, boolean keepState, String newState) throws CopyRulesFormationException {
		
		// Starts one MM leg. INIT terminates jobs 7 and 8 after setting their direction to 3, only
		// when H3-I3 exists. Then the sequence direction is set, the load test stops the operation
		// on error, the role is changed, paths are established, sequence3 is failed over ignoring
		// errors, the start waits for Prepared, and the inactive GM master is terminated, ignoring
		// errors.
		Operation startOP = new Operation(name);

		// With keepState true no transition is added, so the state is left to events.
		if (!keepState)
		startOP.addStateTransition("complete",newState);

		startOP.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")
				
						));
		startOP.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + sequence, sequence, direction));
		startOP.addStep(SessionSteps.multiActionStep("Load test " + sequence, SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		// A role without '*' keeps a plain step name; a role such as "H1*H1-H2_ONLY" with sequence
		// "H1-H2" gives the step name "Change prod role H1 H1-H2ONLY", with the full role still
		// applied.
		if (productionRole.equals(removeModeFromProductionRole(productionRole)))//If no migration
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else//If Migration exists
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
		
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));
		// Failover errors on sequence3 are ignored; FailOverQueryAction at the end checks the
		// outcome.
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, SessionSteps.runCmdActionIgnoreErrors("failover", sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())));		
		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)));
		// KEEP_MASTER_SELECTION is passed when terminating the master of the inactive GM sequence,
		// and errors are ignored.
		startOP.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "Terminate Master" + inactiveGMSequence, "terminateMaster",  inactiveGMSequence, new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(sequence3, sequence))); 
				
		return startOP;
	}
	
	
	/**
	 * Phase 1 of a GM start: same pre-clean, direction and role steps as createStartOperation, but
	 * the inactive master is terminated before the failover of sequence3 and the start is
	 * asynchronous with full copy and PATHS_NO_CG. GC only mode is then disabled, the GM leg's
	 * suspended mark cleared, and a first-pass polling thread watches the sequence so the
	 * first-pass event can later run phase 2.
	 */
	private Operation createStartGMOperationPhase1(String name, String sequence,
			String sequence3, String sequenceGM, String inactiveGMSequence, String productionRole, int direction, boolean keepState, String completionState
			) throws CopyRulesFormationException {
		
		Operation startgc_op = new Operation(name);
		
		if (!keepState)
		startgc_op.addStateTransition("complete",completionState);
		
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")
				));
		startgc_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + sequence, sequence, direction));
		
		
		
		if (removeModeFromProductionRole(productionRole).equals(productionRole))//If no migration
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else//If Migration exists
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));
		startgc_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "Terminate Master" + inactiveGMSequence, "terminateMaster",  inactiveGMSequence, new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, SessionSteps.runCmdActionIgnoreErrors("failover", sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())));		
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", sequence,
				new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));		
		// Disabling GC only mode is what lets the phase 2 events, which require GC only mode
		// disabled, fire later.
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", sequenceGM));
		startgc_op.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", sequenceGM));
		// The polling action class is named by string and attached to the started GC sequence.
		startgc_op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence", SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(sequence)));
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(sequence3, sequence))); 
				
		return startgc_op;
	}

	/**
	 * Create Operation
	 *
	 * @param seq
	 * @param keepstate - If true then we don't want to state to change, ie leave alone
	 */
	protected Operation createStartGMOperationPhase2(String name, String seq, boolean keepstate, String endstate) throws CopyRulesFormationException {
		// Form a simple phase 2 of GM creation, just start the GM sequence
		Operation startgc_op = new Operation(name);

		// keepstate true adds no transition, leaving the state unchanged.
		if (!keepstate) {
			startgc_op.addStateTransition("complete", endstate);
		}
		// Sets direction 2 and starts the GM sequence only unless it is already started, so a
		// repeated first-pass event does not restart it.
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(seq, 2),
				SessionSteps.runCmdAction("start", seq, ContinuousCmdOption.getCmdFlagsWithNoOptions()).unlessAlreadyStarted()));
		return startgc_op;
	}

	/**
	 * Create a cascaded GC operation without starting the first pass monitor.
	 *
	 * @param name              - operation name
	 * @param noCopysequence    - first sequence, it determines the full copy of the second one
	 * @param nocopyseqdir
	 * @param fullcopyseq       - second sequence
	 * @param fullcopyseqdir
	 * @param newproductionrole
	 * @return
	 * @throws CopyRulesFormationException
	 */
	protected Operation createStartCascadedGCOperation(String name, String noCopysequence, int nocopyseqdir,
													   String fullcopyseq, int fullcopyseqdir, String newproductionrole) throws CopyRulesFormationException {
		// Same as the seven-argument form with startgm false, so no first-pass thread is created.
		return createStartCascadedGCOperation(name, noCopysequence, nocopyseqdir, fullcopyseq, fullcopyseqdir, newproductionrole, false);
	}

	protected Operation createStartCascadedGCOperation(String name, String nocopyseq, int nocopyseqdir,
			String fullcopyseq, int fullcopyseqdir, String newproductionrole, boolean startgm) throws CopyRulesFormationException {
		// Create another GM cascaded session, and then start it.
		Operation op = new Operation(name);
		// Completes into Preparing; the direction of both sequences is set in the INIT step.
		op.addStateTransition("complete", "Preparing");

		// Both directions are set in one INIT step before any command.
		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(nocopyseq, nocopyseqdir),
				SessionSteps.setSeqDir(fullcopyseq, fullcopyseqdir)));

		// Assimilate existing pairs into the first sequence
		op.addStep(SessionSteps.multiActionStep("Assimilate pairs in sequence " + nocopyseq,
				SessionSteps.runCmdAction("assimilatePairs", nocopyseq, new CmdFlags(ContinuousCmdOption.NOT_SUSPENDED_PAIRS,
														ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.PATHS_NO_CG))));

		// Start the ESE target pairs of the first sequence with FULL_COPY
		op.addStep(SessionSteps.singleCmdStep("Start seq1 ESE pairs first: " + nocopyseq, "start", nocopyseq, new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.IF_TGT_ESE, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.PATHS_NO_CG)));

		// Start the second sequence with NO_COPY, the first sequence determines the full copy
		CmdFlags noCopyActionParms = new CmdFlags(ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG,
				ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING);
		// The second sequence starts with NO_COPY and names the first as the sequence that
		// determines full copy, so only the first sequence copies data.
		noCopyActionParms.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, nocopyseq);

		op.addStep(SessionSteps.multiActionStep("Start seq2: " + fullcopyseq, SessionSteps.runCmdAction("start", fullcopyseq,
																												noCopyActionParms)));

		// The first sequence is started twice: ESE targets with IF_TGT_ESE before the second
		// sequence, then all pairs after it.
		op.addStep(SessionSteps.multiActionStep("Start seq1: " + nocopyseq,
				SessionSteps.runCmdAction("start", nocopyseq, new CmdFlags(
						ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.CASCADING,
						ContinuousCmdOption.FULL_COPY))
		));

		// With startgm, the polling thread watches the first sequence; H1-H3 (job 2) requires
		// H1J1_EXISTS and any other sequence H2J2_EXISTS.
		if (startgm) {
			// Let a thread monitor and tell you first pass complete....
			if (nocopyseq.equals(getSequenceByJob(2))) {
				op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence", SessionSteps
						.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
						.on(nocopyseq)
						.inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
			} else {
				op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence", SessionSteps
						.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
						.on(nocopyseq)
						.inCase(UserCommand.CmdConditional.H2J2_EXISTS)));
			}
		}

		// The production role changes last, after all starts.
		op.addStep(SessionSteps.multiActionStep("Change Production Mode to " + newproductionrole, SessionSteps.changeProdRole(newproductionrole)));
		return op;
	}

	/**
	 * @param name                - operation name
	 * @param newfullcopyseq      - first sequence to be started
	 * @param newfullcopyseqdir
	 * @param nocopyseq           - second sequence to be started
	 * @param nocopyseqdir
	 * @param NewExOHostSeq       - sequence that is terminated before the starts
	 * @param newproductionrole
	 * @param startgm             - if true a thread monitors the first pass of the first sequence
	 * @return
	 * @throws CopyRulesFormationException
	 */
	protected Operation createStartCascadedGCAfterRecoverOperation(String name, String newfullcopyseq, int newfullcopyseqdir,
																   String nocopyseq, int nocopyseqdir, String NewExOHostSeq, String newproductionrole, boolean startgm)
			throws CopyRulesFormationException {
		// Restarts a cascade after a recover to H3: sets both directions, terminates NewExOHostSeq
		// in direction 2 and then 3 with TERM_DEFINED_PAIRS, ignoring errors, then starts both
		// sequences with full copy and optionally the polling thread.
		Operation op = new Operation(name);
		op.addStateTransition("complete", "Preparing");

		// Direction is set before the terminate step because that step changes the third
		// sequence's direction twice.
		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(newfullcopyseq, newfullcopyseqdir),
				SessionSteps.setSeqDir(nocopyseq, nocopyseqdir)));

		// Terminate the third sequence in both directions
		op.addStep(SessionSteps.multiActionStep("Terminate seq3: " + NewExOHostSeq, SessionSteps.setSeqDir(NewExOHostSeq, 2),
				SessionSteps.runCmdActionIgnoreErrors("terminate", NewExOHostSeq, new CmdFlags(ContinuousCmdOption.TERM_DEFINED_PAIRS)),
				SessionSteps.setSeqDir(NewExOHostSeq, 3),
				SessionSteps.runCmdActionIgnoreErrors("terminate", NewExOHostSeq, new CmdFlags(ContinuousCmdOption.TERM_DEFINED_PAIRS))));

		// Start the first sequence
		op.addStep(SessionSteps.multiActionStep("Start seq1: " + newfullcopyseq, SessionSteps.runCmdAction("start", newfullcopyseq, new CmdFlags(
				ContinuousCmdOption.PATHS_NO_CG,
				ContinuousCmdOption.EXTENDED_DISTANCE,
				ContinuousCmdOption.CASCADING,
				ContinuousCmdOption.FULL_COPY))
		));

		// Start the second sequence
		op.addStep(SessionSteps.multiActionStep("Start seq2: " + nocopyseq,
				SessionSteps.runCmdAction("start", nocopyseq, new CmdFlags(
						ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.CASCADING,
						ContinuousCmdOption.FULL_COPY))
		));

		// Same H1J1_EXISTS or H2J2_EXISTS choice as createStartCascadedGCOperation, keyed on
		// newfullcopyseq.
		if (startgm) {
			// Let a thread monitor and tell you first pass complete....
			if (newfullcopyseq.equals(getSequenceByJob(2))) {
				op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
						SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
						.on(newfullcopyseq).inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
			} else {
				op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
						SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
						.on(newfullcopyseq).inCase(UserCommand.CmdConditional.H2J2_EXISTS)));
			}
		}

		op.addStep(SessionSteps.multiActionStep("Change Production Mode to " + newproductionrole, SessionSteps.changeProdRole(newproductionrole)));
		return op;
	}


	private Operation createStartCascadedGCOperation(String name) throws CopyRulesFormationException {

		// Returns an operation with only a name and no steps or transitions.
		Operation op = new Operation(name);
		return op;

	}


	/**
	 * Begin both GC sequences.
	 *
	 * @param name
	 * @param seq1
	 * @param seq2
	 * @param seq3  sequence the paths are established for and the failover is issued to
	 * @param gmseq - sequence put into GC only mode
	 * @param gmseq2 - sequence whose master is terminated
	 * @param newproductionrole
	 * @return
	 */
	private Operation createStartBothGCOperation(String name, String seq1, String seq2, String seq3, String gmseq, String gmseq2, int seqDir, int seqDir2, String newproductionrole)
			throws CopyRulesFormationException {

		// Starts two GC legs at once: after the H3-I3 pre-clean, both directions and the role are
		// set, paths are established and seq3 failed over ignoring errors. seq1 and seq2 start
		// asynchronously with full copy, GC only mode is enabled on gmseq, gmseq2's master is
		// terminated ignoring errors, and the failover check covers all three.
		Operation activeModeInitGC = new Operation(name);

		activeModeInitGC.addStateTransition("complete", "Preparing");

		activeModeInitGC.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).	ifSequenceExists("H3-I3"),
							SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).
									ifSequenceExists("H3-I3"),
				// Same action but a slightly differnt sequence name!
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).
									ifSequenceExists("H3-I3"),
							SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).
									ifSequenceExists("H3-I3")
		));

		activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("Change direction sequence " + seq1, seq1, seqDir));
		activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("Change direction sequence " + seq2, seq2, seqDir2));
		activeModeInitGC.addStep(SessionSteps.changeProdRoleStep("Change Production Role " + newproductionrole, newproductionrole));

		activeModeInitGC.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));

		//Failover
		activeModeInitGC.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + seq3, SessionSteps
				.runCmdActionIgnoreErrors("failover", seq3, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		// Both start steps share the name "Issue Start".
		activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seq1,
																	new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
							ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));
		activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seq2,
																	new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
							ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));

		// GC only mode is enabled only after both starts are issued.
		activeModeInitGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gmseq));

		activeModeInitGC.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Terminate Master" + gmseq2, "terminateMaster", gmseq2,
																				   new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));

		// Check whether the failover was issued
		activeModeInitGC.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(seq3, seq1, seq2)));
		return activeModeInitGC;
	}

	/**
	 * Start one GC sequence.
	 *
	 * @param name
	 * @param newfullcopyseq     - sequence to be started
	 * @param secondaryGMseq     - sequence the paths are established for and the failover is issued to
	 * @param newGMseq           - sequence put into GC only mode
	 * @param inactiveGMseq      - sequence whose master is terminated
	 * @param newproductionrole
	 * @param newfullcopyseqdir
	 * @param keepstate          - if true the state is not changed
	 * @param endstate
	 * @return
	 */
	private Operation createStartGCOperation(String name, String newfullcopyseq, String secondaryGMseq, String newGMseq, String inactiveGMseq,
											 String newproductionrole, int newfullcopyseqdir, boolean keepstate, String endstate) throws CopyRulesFormationException {
		// Starts one GC leg: after the H3-I3 pre-clean and direction change, the role and paths
		// are set, secondaryGMseq is failed over ignoring errors, newfullcopyseq starts with
		// flagsCGStart, GC only mode is enabled on newGMseq, and the inactive master is terminated
		// before the failover check. keepstate true adds no transition.
		Operation startgc_op = new Operation(name);

		if (!keepstate) {
			startgc_op.addStateTransition("complete", endstate);
		}

		startgc_op.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).	ifSequenceExists("H3-I3"),
							SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).
									ifSequenceExists("H3-I3"),
				// Same action but a slightly different sequence name!
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).
									ifSequenceExists("H3-I3"),
							SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).
									ifSequenceExists("H3-I3")
		));

		// Change first direction for start.
		startgc_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + newfullcopyseq, newfullcopyseq, newfullcopyseqdir));

		// The same plain or "ONLY" step naming as createStartOperation, based on whether the role
		// carries a '*' mode.
		if (removeModeFromProductionRole(newproductionrole).equals(newproductionrole)) {
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + newproductionrole, newproductionrole));
		} else {
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(newproductionrole) + " " + newfullcopyseq + "ONLY",
					newproductionrole));
		}

		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", secondaryGMseq, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", secondaryGMseq, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));

		//Failover
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + secondaryGMseq,
				SessionSteps.runCmdActionIgnoreErrors("failover", secondaryGMseq, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		// Now issue the start
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", newfullcopyseq, flagsCGStart()));

		// push the master out of view, so the update from the line above does not affect me when I check for consistency
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", newGMseq));

		// The inactive GM master is terminated only after GC only mode is enabled on the new GM
		// sequence.
		startgc_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Terminate Master" + inactiveGMseq, "terminateMaster", inactiveGMseq,
																			 new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));

		// Check whether the failover was issued
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(secondaryGMseq, newfullcopyseq)));

		return startgc_op;
	}

	/**
	 * Start the GC sequence of the other leg from the suspended state.
	 *
	 * @return
	 */
	private Operation createStartGCOperationOfOtherLegFromSuspendedOnlyState(String name, String newfullcopyseq, String secondaryGMseq, String gmonlyseq, String newproductionrole,
																			int newfullcopyseqdir)
			throws CopyRulesFormationException {
		// GC version of createStartOfOtherLegFromSuspendedOnlyState: completes into "Suspended
		// (Partial)", sets direction and role, establishes paths and fails over secondaryGMseq
		// ignoring errors, starts with flagsCGStart, enables GC only mode, then runs the failover
		// check.
		Operation startgc_op = new Operation(name);

		startgc_op.addStateTransition("complete", "Suspended (Partial)");

		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", newfullcopyseq, newfullcopyseqdir));

		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + newproductionrole, newproductionrole));

		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", secondaryGMseq, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", secondaryGMseq, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));

		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + secondaryGMseq,
				SessionSteps.runCmdActionIgnoreErrors("failover", secondaryGMseq, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		// Now issue the global copy start
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", newfullcopyseq, flagsCGStart()));

		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gmonlyseq));

		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(secondaryGMseq, newfullcopyseq)));

		return startgc_op;
	}

	/**
	 * Start the GC sequence while the other leg is still inactive.
	 *
	 * @return
	 * @throws CopyRulesFormationException
	 */
	private Operation createStartGCOperationOtherLegStillInactive(String name, String newfullcopyseq, String gmonlyseq, String newproductionrole, int newfullcopyseqdir)
			throws CopyRulesFormationException {
		// Starts a GC leg without paths, failover or failover check: direction, role, start with
		// flagsCGStart, then GC only mode, completing into Preparing.
		Operation startgc_op = new Operation(name);

		startgc_op.addStateTransition("complete", "Preparing");

		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", newfullcopyseq, newfullcopyseqdir));

		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + newproductionrole, newproductionrole));

		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", newfullcopyseq, flagsCGStart()));

		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gmonlyseq));

		return startgc_op;
	}


	/**
	 * Returns a new CmdFlags on each call (full copy, asynchronous, re-establish all paths,
	 * extended distance), so a caller changing one set does not affect another start.
	 */
	private static CmdFlags flagsCGStart() {
		return new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
	}


	/**
	 * "H3*[Cascaded to H1]" becomes "H3" and "H2" stays "H2"; a null role throws
	 * NullPointerException at indexOf.
	 */
	private String removeModeFromProductionRole(String newproductionrole) {
		// Strip everything from the first '*' on
		int index = newproductionrole.indexOf("*");
		if (index < 0) {
			return newproductionrole;
		}
		// Everything before the first '*' is kept, so chained qualifiers after it are all dropped.
		return newproductionrole.substring(0, index);
	}

	/**
	 * Converts a GC leg back to MM: direction, a load test that stops the operation on error, then
	 * the role change and a synchronous full-copy start in one step, and a failover check with no
	 * sequences given.
	 */
	private Operation createConvertToMMOperation(String name, String seq, String newProdRole, String completestate, int seqDir) throws CopyRulesFormationException {

		Operation activeModeInitGCToMM = new Operation(name);

		activeModeInitGCToMM.addStateTransition("complete", completestate);

		activeModeInitGCToMM.addStep(SessionSteps.changeSeqDirStep("INIT", seq, seqDir));
		// The load test runs before the role change, so an error leaves the production role
		// untouched.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Load test " + seq, SessionSteps.runHyperswapAction("LOAD_TEST").on(seq),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()  ));

		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Start sequence " + seq, SessionSteps.changeProdRole(newProdRole),
				SessionSteps.runCmdAction("start", seq, new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS))
		));

		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction()));

		return activeModeInitGCToMM;

	}

	/**
	 * Direction-based conversion to GC with no state transition: after the direction change, it
	 * stops the sequence and restarts it asynchronously in one step, enables GC only mode and runs
	 * a failover check with no sequences given.
	 */
	private Operation createConvertToGCOperation(String name, String sequence, String sequenceGM, int direction)
																					throws CopyRulesFormationException
	{
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStep(changeSeqDirStep("INIT", sequence, direction));
		activeModeInitMMToGC.addStep(multiActionStep("Start sequence " + sequence,
						runCmdAction("stop", sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						runCmdAction("start", sequence, new CmdFlags(
																	ContinuousCmdOption.ASYNCHRONOUS,
																	ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																	ContinuousCmdOption.REESTABLISH_PAIRS,
																	ContinuousCmdOption.EXTENDED_DISTANCE))));

		activeModeInitMMToGC.addStep(enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
		activeModeInitMMToGC.addStep(multiActionStep("Query Failover Check", new FailOverQueryAction()));
		return activeModeInitMMToGC;
	}
	/**
	 * Role-based conversion to GC: completes into Preparing, changes the role in the same INIT
	 * step as the stop and asynchronous restart, and has no direction change or failover check;
	 * the last argument's type, int or String, selects the overload.
	 */
	private Operation createConvertToGCOperation(String name, String sequence, String sequenceGM, String productionRole)
																							throws CopyRulesFormationException
	{
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStateTransition("complete", "Preparing");
		activeModeInitMMToGC.addStep(multiActionStep("INIT",changeProdRole(productionRole),
														runCmdAction("stop", sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
														runCmdAction("start", sequence, new CmdFlags(
																									ContinuousCmdOption.ASYNCHRONOUS,
																									ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																									ContinuousCmdOption.REESTABLISH_PAIRS,
																									ContinuousCmdOption.EXTENDED_DISTANCE))));

		activeModeInitMMToGC.addStep(enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
		return activeModeInitMMToGC;
	}
	/**
	 * Delegates with ignoreErrors false.
	 */
	private Operation createFreezeOperation(String name, String sequence, boolean changeState, String completionState)
																				throws CopyRulesFormationException
	{
		return createFreezeOperation(name, sequence, changeState, completionState, false);
	}
	/**
	 * The freeze release shape comes from FreezeOperation.multiTargetSingleLegFreezeReleaseOp;
	 * this method only adds the completion state when changeState is true.
	 */
	private Operation createFreezeReleaseOperation(String name, String sequence, boolean changeState, String completionState)
																							throws CopyRulesFormationException
	{
		FreezeOperation activeModeFreeze = FreezeOperation.multiTargetSingleLegFreezeReleaseOp(name, sequence);
		if (changeState) {
			activeModeFreeze.addStateTransition("complete", completionState);
		}
		return activeModeFreeze;
	}

	/**
	 * The only difference between the two branches is the last FreezeOperation constructor
	 * argument, true when ignoreErrors is set.
	 */
	private Operation createFreezeOperation(String name, String sequence, boolean changeState, String completionState, boolean ignoreErrors)
																														throws CopyRulesFormationException
	{
		FreezeOperation	activeModeFreeze;
		if(ignoreErrors) {
			activeModeFreeze = new FreezeOperation(name, sequence, false, true);
		}else {
			activeModeFreeze = new FreezeOperation(name, sequence, false, false);
		}
		if (changeState) {
			activeModeFreeze.addStateTransition("complete", completionState);
		}
		return activeModeFreeze;
	}

	/**
	 * The pause comes from PauseOperation.multiTargetSingleLegPauseOp; the method adds a
	 * completion state when changeState is true.
	 */
	private Operation createPauseOperation(String name, String sequence, boolean changeState, String completionState)
																			throws CopyRulesFormationException
	{
		FreezeOperation pauseOperation = PauseOperation.multiTargetSingleLegPauseOp(name, sequence);
		if (changeState) {
			pauseOperation.addStateTransition("complete", completionState);
		}
		return pauseOperation;
	}

	/**
	 * Takes both an MM and a GM sequence and delegates to
	 * PauseOperation.multiTargetFreezeandPauseOp.
	 */
	private Operation createFreezeAndPauseOperation(String name, String mmSequence, String gmSequence, boolean changeState, String completionState)
	throws CopyRulesFormationException
	{
		FreezeOperation pauseOperation = PauseOperation.multiTargetFreezeandPauseOp(name, mmSequence, gmSequence);
		if (changeState) {
			pauseOperation.addStateTransition("complete", completionState);
		}
		return pauseOperation;
	}

	/**
	 * Same pattern with PauseOperation.multiTargetGoConsistentandPauseOp.
	 */
	private Operation createGoConsistentAndPauseOperation(String name, String mmSequence, String gmSequence, boolean changeState, String completionState)
	throws CopyRulesFormationException
	{
		FreezeOperation pauseOperation = PauseOperation.multiTargetGoConsistentandPauseOp(name, mmSequence, gmSequence);
		if (changeState) {
			pauseOperation.addStateTransition("complete", completionState);
		}
		return pauseOperation;
	}

	/**
	 * Issues a synchronous start with BYPASS_MM_CHECK and DISABLE_HEARTBEAT and waits for the
	 * sequence to be consistent, all in the INIT step; success leads to Suspending, where the
	 * Suspending states wait for sequence events.
	 */
	private Operation createGoConsistentOperation(String name, String sequence) throws CopyRulesFormationException
	{
		Operation goConstOp1 = new Operation(name);
		goConstOp1.addStateTransition("success", "Suspending");
		goConstOp1.addStep(multiActionStep("INIT",
				runCmdAction("start", sequence, new CmdFlags(
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.BYPASS_MM_CHECK,
						ContinuousCmdOption.DISABLE_HEARTBEAT)),
				waitForConsistentOn(sequence)));
		return goConstOp1;
	}

	/**
	 * Like createGoConsistentOperation but sets prodRole first and, after the consistency wait and
	 * the info break action, sets the role with its mode stripped, e.g. "H3*[Cascaded to H1]" back
	 * to "H3".
	 */
	private Operation createGoConsistentOperationWithProdRole(String name, String sequence, String prodRole) throws CopyRulesFormationException
	{
		Operation goConstOp1 = new Operation(name);
		goConstOp1.addStateTransition("success", "Suspending");
		goConstOp1.addStep(multiActionStep("INIT",
				changeProdRole(prodRole),
				runCmdAction("start", sequence, new CmdFlags(
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.BYPASS_MM_CHECK,
						ContinuousCmdOption.DISABLE_HEARTBEAT)),
				waitForConsistentOn(sequence),
				new StepBreakOnInfoAction(),
				changeProdRole(removeModeFromProductionRole(prodRole))));

		return goConstOp1;
	}

	/**
	 * Converts both sequences to GC in two steps, each setting direction, stopping and restarting
	 * asynchronously; the role change sits in the first step, and GC only mode is enabled on
	 * sequenceGM last.
	 */
	private Operation createConvertBothSequencesToGCOperation(String name, String sequence1, int seq1Dir, String sequence2, int seq2Dir,
															String sequenceGM, String productionRole)
															throws CopyRulesFormationException
	{
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStateTransition("complete", "Preparing");
		activeModeInitMMToGC.addStep(multiActionStep("INIT",changeProdRole(productionRole),
												setSeqDir(sequence1, seq1Dir),
												runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
														runCmdAction("start", sequence1, new CmdFlags(
																			ContinuousCmdOption.ASYNCHRONOUS,
																			ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																			ContinuousCmdOption.REESTABLISH_PAIRS,
																			ContinuousCmdOption.EXTENDED_DISTANCE))));
		activeModeInitMMToGC.addStep(multiActionStep("Second Step",
				setSeqDir(sequence2, seq2Dir),
				runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				runCmdAction("start", sequence2, new CmdFlags(
						ContinuousCmdOption.ASYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.EXTENDED_DISTANCE))));

		activeModeInitMMToGC.addStep(enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));

		return activeModeInitMMToGC;
	}
	/**
	 * Restarts both sequences synchronously with full copy, one per step, after changing the role
	 * in the first; there is no direction change.
	 */
	private Operation createConvertBothSequencesToMMOperation(String name, String sequence1, String sequence2,
			String productionRole)
	throws CopyRulesFormationException
	{
		Operation activeModeInitGCToMM = new Operation(name);
		activeModeInitGCToMM.addStateTransition("complete", "Preparing");
		activeModeInitGCToMM.addStep(multiActionStep("INIT",changeProdRole(productionRole),
				runCmdAction("start", sequence1, new CmdFlags(
						ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS))));

		activeModeInitGCToMM.addStep(multiActionStep("Start Sequence: " + sequence2,
				runCmdAction("start", sequence2, new CmdFlags(
						ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS))));
		return activeModeInitGCToMM;
	}
	/**
	 * Starts both legs from one host. After the H3-I3 pre-clean, both directions are set and a
	 * load test on sequence1 stops the operation on error. Then paths are established on
	 * sequence3, the role changes, sequence3 is failed over ignoring errors, sequence1 starts
	 * synchronously and is waited on until Prepared, and sequence2 starts asynchronously.
	 */
	private Operation createStartOperation(String name, String sequence1, String sequence2, String sequence3, String sequenceGM,
										String inactiveGMSequence, int sequence1Direction, int sequence2Direction, String productionRole)
																										throws CopyRulesFormationException
	{
		Operation activeModeInit = new Operation(name);
		activeModeInit.addStateTransition("complete", "Preparing");
		activeModeInit.addStep(multiActionStep("INIT",
												setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
												runCmdAction("terminate", getSequenceByJob(7),
															ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),

												setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
												runCmdAction("terminate", getSequenceByJob(8),
															ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")));
		activeModeInit.addStep(changeSeqDirStep("Change sequence direction " + sequence1, sequence1, sequence1Direction));
		activeModeInit.addStep(changeSeqDirStep("Change sequence direction " + sequence2, sequence2, sequence2Direction));
		activeModeInit.addStep(multiActionStep("Load test " + sequence1,
												runHyperswapAction("LOAD_TEST").on(sequence1),
												stopRunningOpIfAnErrorHasOccurred()));

		activeModeInit.addStep(multiActionStep("Establish Paths",
				runCmdAction("administerPath", sequence3, new CmdFlags(
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.PATHS_WITH_CG)),
				runCmdAction("administerPath", sequence3, new CmdFlags(
						ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
						ContinuousCmdOption.PATHS_WITH_CG))));

		// Here the role changes after the paths step, whereas createStartOperation changes it
		// before.
		activeModeInit.addStep(changeProdRoleStep("Change prod role " + productionRole, productionRole));

		activeModeInit.addStep(multiActionStep("Issue Failover to sequence " + sequence3,
				runCmdActionIgnoreErrors("failover", sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		activeModeInit.addStep(multiActionStep("Issue Start",
												runCmdAction("start", sequence1,
														new CmdFlags(ContinuousCmdOption.FULL_COPY,
																	ContinuousCmdOption.SYNCHRONOUS,
																	ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																	ContinuousCmdOption.REESTABLISH_PAIRS)),
												waitForPreparedOn(sequence1)));
		// sequence2 is started only after sequence1 is Prepared, since the previous step waits for
		// it.
		activeModeInit.addStep(singleCmdStep("Issue Start", "start", sequence2,
				new CmdFlags(ContinuousCmdOption.FULL_COPY,
							ContinuousCmdOption.ASYNCHRONOUS,
							ContinuousCmdOption.PATHS_NO_CG,
							ContinuousCmdOption.REESTABLISH_ALL_PATHS,
							ContinuousCmdOption.EXTENDED_DISTANCE)));
		// GC only mode is disabled and the GM leg's suspended mark removed so the phase 2
		// first-pass events can run; the inactive master is then terminated ignoring errors.
		activeModeInit.addStep(disableSeqGCOnlyMode("Disable GC Only mode", sequenceGM));

		activeModeInit.addStep(removeGMLegSuspended("Remove GM Leg Suspended", sequenceGM));
		activeModeInit.addStep(singleCmdStepButIgnoreErrors("Terminate Master" + inactiveGMSequence, "terminateMaster", inactiveGMSequence,
				new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));

		// The polling thread watches sequence2, the GC leg, and the failover check covers all
		// three sequences.
		activeModeInit.addStep(multiActionStep("first pass complete GC sequence",createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(sequence2)));
		activeModeInit.addStep(multiActionStep("Query Failover Check", new FailOverQueryAction(sequence3, sequence1, sequence2)));

		return activeModeInit;
	}

	/**
	 * Runs "Optional Clear Mode Step" first, which sets the role to "REMOVE_MODE", then INIT
	 * purges and stops the sequence and sets "REMOVE_HYPERSWAP_MODE"; runs naming INIT skip ahead
	 * of the first step only if the runner starts at the named step.
	 */
	public Operation createStopOp(String operationName, String sequenceName, String sequenceGM, String completionState)
	throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		activeModeStop.addStateTransition("complete", completionState);
		activeModeStop.addStep(multiActionStep("Optional Clear Mode Step", changeProdRole("REMOVE_MODE")));
		activeModeStop.addStep(multiActionStep("INIT",
												runHyperswapAction("Purge Action").on(sequenceName),
												runCmdAction("stop", sequenceName, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
												changeProdRole("REMOVE_HYPERSWAP_MODE")));
		return activeModeStop;
	}

	/**
	 * Purges both sequences, stops both and removes the hyperswap mode in one INIT step, then
	 * completes into Suspended.
	 */
	public Operation createStopBothOp(String operationName, String sequence1, String sequence2, String sequenceGM)
	throws CopyRulesFormationException {
		Operation activeModeStop = new Operation(operationName);
		activeModeStop.addStateTransition("complete", "Suspended");
		activeModeStop.addStep(multiActionStep("INIT",
				runHyperswapAction("Purge Action").on(sequence1),
				runHyperswapAction("Purge Action").on(sequence2),
				runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				changeProdRole("REMOVE_HYPERSWAP_MODE")));
		return activeModeStop;
	}

	/**
	 * Same steps as createStopBothOp, except that the final role change sets prodRole.
	 */
	public Operation createStopBothOpWithModeChange(String operationName, String sequence1, String sequence2,
			String sequenceGM, String prodRole) throws CopyRulesFormationException {
		Operation activeModeStop = new Operation(operationName);
		activeModeStop.addStateTransition("complete", "Suspended");
		activeModeStop.addStep(multiActionStep("INIT",
				runHyperswapAction("Purge Action").on(sequence1),
				runHyperswapAction("Purge Action").on(sequence2),
				runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				changeProdRole(prodRole)));
		return activeModeStop;
	}

	/**
	 * Same single INIT step as createStopBothOp: two purges, two stops and
	 * "REMOVE_HYPERSWAP_MODE", completing into Suspended.
	 */
	public Operation createStopBothWithOOSWaitOp(String operationName, String sequence1, String sequence2,
			String sequenceGM) throws CopyRulesFormationException {
		Operation activeModeStop = new Operation(operationName);
		activeModeStop.addStateTransition("complete", "Suspended");
		activeModeStop.addStep(multiActionStep("INIT",
				runHyperswapAction("Purge Action").on(sequence1),
				runHyperswapAction("Purge Action").on(sequence2),
				runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				changeProdRole("REMOVE_HYPERSWAP_MODE")));
		return activeModeStop;
	}

	/**
	 * Two-sequence go-consistent: both synchronous starts are issued before either consistency
	 * wait, then success leads to Suspending.
	 */
	public Operation buildGoConsistentOp(String operationName, String sequence1, String sequence2)
			throws CopyRulesFormationException
	{
		Operation goConstOp1 = new Operation(operationName);
		goConstOp1.addStateTransition("success", "Suspending");
		goConstOp1.addStep(multiActionStep("INIT",
				runCmdAction("start", sequence1, new CmdFlags(
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.BYPASS_MM_CHECK,
						ContinuousCmdOption.DISABLE_HEARTBEAT)),
				runCmdAction("start", sequence2, new CmdFlags(
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.BYPASS_MM_CHECK,
						ContinuousCmdOption.DISABLE_HEARTBEAT)),
				waitForConsistentOn(sequence1),
				waitForConsistentOn(sequence2)));
		return goConstOp1;
	}

	// Failover on seqToSet, using the consistency of seqToCheck
	private Step buildConsistencyCheck(String seqToSet, String seqToCheck){
		// Builds a failover step for seqToSet that uses the consistency of seqToCheck through
		// USE_SEQ_X_CONSISTENCY; the step is named "recover" plus the sequence.
		CmdFlags flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqToCheck);
		return singleCmdStep("recover "+seqToSet, "failover", seqToSet, flags);
	}

	/**
	 * Builds a user-command swap and stores it under name. It swaps sequenceToSwap, fails it over
	 * with direction flipped, establishes both path directions on the other active sequence,
	 * suspends and thaws it, and fails it over. It then cleans up the internal sequence, checks
	 * its consistency against the other sequence, and sets directions, production role, start role
	 * and the status message.
	 */
	private void createAndPutHyperSwapOperation(String name, String sequenceToSwap, boolean direction,
			String otherActiveSequence, boolean otherSequenceDir,
				String internalSequence, boolean internalSequenceDir, String gmSequence, String targetMode)
				throws CopyRulesFormationException {
		
		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");

		// Treat hyperswap as complete and mimic failover
		
		hyperswap_op.addStep(SessionSteps.hyperswapCmd("INIT", sequenceToSwap));
		// true becomes direction 2 and false 3; the later step uses the opposite value, so the
		// swapped sequence ends with its direction flipped.
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + direction, sequenceToSwap, direction?2:3));
		// Stop and failover of the swapped sequence ignore errors, while the later failover of the
		// other active sequence does not.
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap,
				"stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap,
				"failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction?3:2));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStep("Establish Paths " + otherActiveSequence,
				"administerPath", otherActiveSequence,
				new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG)));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStep("Establish Paths " + otherActiveSequence,
				"administerPath", otherActiveSequence,
				new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)));
		
		// The freeze operation is chosen by the other sequence's name; the direction argument is
		// passed but does not affect the choice.
		String freezeOperationName = findFreezeOperationName(otherActiveSequence, !otherSequenceDir);
		OperationAction freezeAction = SessionSteps.runOperationAction(freezeOperationName, "INIT");
		hyperswap_op.addStep(SessionSteps.multiActionStep("suspend " + otherActiveSequence, freezeAction));
		
		// Thaw the other active sequence, ignoring errors
		hyperswap_op.addStep(SessionSteps.multiActionStep("thaw " + otherActiveSequence, SessionSteps.runCmdActionIgnoreErrors("thaw", 
				otherActiveSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		
		// This failover has no ignore-errors wrapper, so a failure here fails the step.
		hyperswap_op.addStep(SessionSteps.singleCmdStep("failover " + otherActiveSequence,
				"failover", otherActiveSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		// Cleanup any non failed over, non participating relationships, yet to be terminated
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over",
				"terminate", internalSequence, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
		
		// The internal sequence is failed over using the other active sequence's consistency,
		// after the cleanup terminate of relationships that were not failed over.
		hyperswap_op.addStep(this.buildConsistencyCheck(internalSequence, otherActiveSequence));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + otherActiveSequence + " dir " + otherSequenceDir, otherActiveSequence, otherSequenceDir?2:3));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir "
				+ internalSequenceDir, internalSequence, internalSequenceDir?2:3));
		
		// Both production role and start role change; the start role is the target mode with its
		// qualifier removed, e.g. "H2*[postHS]" gives "H2".
		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change"+targetMode, targetMode)); 
		hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode))); 
		// Clears any waiting-to-join status message on the GM sequence once the swap is complete.
		hyperswap_op.addStep(SessionSteps.multiActionStep("remove waiting for joined status message on sequence " + gmSequence, new ClearStatusMessageAction(new WaitingToJoinStatusMessage(gmSequence)))); 
						
		// Stores the operation directly in the operations map under name, replacing any earlier
		// entry.
		operations.put(name, hyperswap_op);
	}

	/**
	 * One-leg swap: the same swap, stop, failover and direction flip as the two-leg form, but with
	 * no second active sequence to suspend or fail over; it only sets the inactive and internal
	 * directions and both roles before storing.
	 */
	private void createAndPutOneLegHyperSwapOperation(String name, String sequenceToSwap, boolean direction,
															String inactiveSequence, boolean inactiveSequenceDir,
															String internalSequence, boolean internalSequenceDir, String targetMode)
			throws CopyRulesFormationException {

		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");

		// Treat hyperswap as complete and mimic failover

		hyperswap_op.addStep(SessionSteps.hyperswapCmd("INIT", sequenceToSwap));
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + direction, sequenceToSwap, direction?2:3));
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap,
				"stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap,
				"failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction?3:2));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + inactiveSequence + " dir " + inactiveSequenceDir, inactiveSequence, inactiveSequenceDir ? 2 : 3));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir "
				+ internalSequenceDir, internalSequence, internalSequenceDir?2:3));

		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change"+targetMode, targetMode));
		hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));

		operations.put(name, hyperswap_op);
	}
	
	/**
	 * Event form of the two-leg swap: no hyperswap command step, the first step setting the
	 * direction is named INIT, and paths on the other active sequence are established in one
	 * direction only.
	 */
	private void createAndPutHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction,
			String otherActiveSequence, boolean otherSequenceDir,
				String internalSequence, boolean internalSequenceDir, String gmSequence, String targetMode)
				throws CopyRulesFormationException {
		
		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");

		// Treat hyperswap as complete and mimic failover
		
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"INIT", sequenceToSwap, direction?2:3));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap,
				"stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap,
				"failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction?3:2));
		
		// Only the forward path step; the command form adds a second step with
		// ESTABLISH_REVERSE_PATHS.
		hyperswap_op.addStep(SessionSteps.singleCmdStep("Establish Paths " + otherActiveSequence,
				"administerPath", otherActiveSequence,
				new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG)));
		
		// Uses the same freeze-name choice as the command form.
		String freezeOperationName = findFreezeOperationName(otherActiveSequence, !otherSequenceDir);
		OperationAction freezeAction = SessionSteps.runOperationAction(freezeOperationName, "INIT");
		hyperswap_op.addStep(SessionSteps.multiActionStep("suspend " + otherActiveSequence, freezeAction));
		
		// Thaw the other active sequence, ignoring errors
		hyperswap_op.addStep(SessionSteps.multiActionStep("thaw " + otherActiveSequence, SessionSteps.runCmdActionIgnoreErrors("thaw", 
				otherActiveSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStep("failover " + otherActiveSequence,
				"failover", otherActiveSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		// Cleanup any non failed over, non participating relationships, yet to be terminated
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over",
				"terminate", internalSequence, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
		
		hyperswap_op.addStep(this.buildConsistencyCheck(internalSequence, otherActiveSequence));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + otherActiveSequence + " dir " + otherSequenceDir, otherActiveSequence, otherSequenceDir?2:3));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir "
				+ internalSequenceDir, internalSequence, internalSequenceDir?2:3));
		
		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change"+targetMode, targetMode)); 
		hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode))); 
		hyperswap_op.addStep(SessionSteps.multiActionStep("remove waiting for joined status message on sequence " + gmSequence, new ClearStatusMessageAction(new WaitingToJoinStatusMessage(gmSequence)))); 
						
		operations.put(name, hyperswap_op);
	}
	
	/**
	 * H1-H2 gives the H1-H2 freeze, H1-H3 gives the H1 GC freeze, and any other text, including
	 * H2-H3 or null, gives the H2 GC freeze.
	 */
	private String findFreezeOperationName(String sequence, boolean otherSequenceDir) {
		if (getSequenceByJob(1).equals(sequence)) {
			return "FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP";
		}

		// equals is called on the job name, so a null sequence argument falls through instead of
		// throwing.
		if (getSequenceByJob(2).equals(sequence)) {
			return "FREEZE_MT_H1_GC_KEEP_STATE_IGNORE_ERRORS_OP";
		}

		return "FREEZE_MT_H2_GC_KEEP_STATE_IGNORE_ERRORS_OP";
	}

	/**
	 * Event form of the one-leg swap: no hyperswap command step, direction set in INIT, then the
	 * same stop, failover, direction and role steps as createAndPutOneLegHyperSwapOperation.
	 */
	private void createAndPutOneLegHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction,
														   String inactiveSequence, boolean inactiveSequenceDir,
														   String internalSequence, boolean internalSequenceDir, String targetMode)
			throws CopyRulesFormationException {

		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");

		// Treat hyperswap as complete and mimic failover

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"INIT", sequenceToSwap, direction?2:3));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap,
				"stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap,
				"failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction?3:2));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + inactiveSequence + " dir " + inactiveSequenceDir, inactiveSequence, inactiveSequenceDir ? 2 : 3));


		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir "
				+ internalSequenceDir, internalSequence, internalSequenceDir?2:3));

		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change"+targetMode, targetMode));
		hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));

		operations.put(name, hyperswap_op);
	}
	
	/**
	 * Disables GC only mode and clears the GM leg's suspended mark on the GM sequence, then starts
	 * a first-pass polling thread on the sentinel sequence; uponCompleteState is applied on
	 * "complete".
	 */
	private Operation createFirstPassPollerOperation(String name, String sentinelSequenceName,
			String sequenceGMName, String uponCompleteState) throws CopyRulesFormationException {

		Operation fpcOp = new Operation(name);
		fpcOp.addStateTransition("complete", uponCompleteState);
		// GC only mode is disabled before the thread starts because the phase 2 events require it
		// disabled.
		fpcOp.addStep(SessionSteps.disableSeqGCOnlyMode("INIT", sequenceGMName));
		fpcOp.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", sequenceGMName));	
		fpcOp.addStep(SessionSteps.multiActionStep("First Pass complete Thread", 
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(sentinelSequenceName)));
		
		return fpcOp;
	}
	
	/**
	 * A single INIT step that flashes the FC sequence with NO_COPY and
	 * FLASH_CONSISTENT_PAIRS_ONLY, then the given completion state; the GM and GC sequence
	 * parameters are not used by any step.
	 */
	@SuppressWarnings("deprecation")
	public Operation createFlashAfterGMRecoverOp(String name,
													String fcSequenceName,
													String gmSequenceName,
													String gcSequence1,
													String gcSequence2,
													String uponCompletionState) throws CopyRulesFormationException {
		
		Operation fpcOp = new Operation(name);

		fpcOp.addStateTransition("complete", uponCompletionState);
				
		fpcOp.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("flash", fcSequenceName, 
						new CmdFlags(ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY))));

		return fpcOp;
	}
	
	/**
	 * Fails over seq1, turns it backwards (3), fails over seq2, sets seqToTerminate forwards (2)
	 * and terminates relationships that did not fail over, ignoring errors. Then it changes the
	 * role, sets terminateReturnDir and checks seqToTerminate against seq2's consistency,
	 * completing into Target Available.
	 */
	@SuppressWarnings("deprecation")
	public Operation createRecoverBasicOp(String name, String seq1, String seq2, String seqToTerminate,
			int terminateReturnDir, String tgtProdMode) throws CopyRulesFormationException {
		Operation recoverOPH2 = new Operation(name);
		
		recoverOPH2.addStateTransition("complete", "Target Available");
		// The seq1 failover is in INIT and not wrapped in ignore-errors, so a failure here stops
		// before any direction change.
		recoverOPH2.addStep(SessionSteps.singleCmdStep("INIT", "failover", seq1, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction backwards for" + seq1, seq1, 3));
		recoverOPH2.addStep(SessionSteps.singleCmdStep("failover " + seq2, "failover", seq2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction forwards for " + seqToTerminate, seqToTerminate, 2));
		// The cleanup uses the multi-target cleanup flags and ignores errors, since some
		// relationships may already be failed over.
		recoverOPH2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate if not fully failed over " + seqToTerminate, "terminate", seqToTerminate, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
		recoverOPH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", tgtProdMode));
		// Direction is set a second time, now to terminateReturnDir, so the cleanup above always
		// runs with direction 2 regardless of the caller's final value.
		recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction forwards for " + seqToTerminate, seqToTerminate, terminateReturnDir));
		recoverOPH2.addStep(this.buildConsistencyCheck(seqToTerminate, seq2));
		return recoverOPH2;
	}
	
	/**
	 * Fails over one sequence, turns it backwards (3) and rightMMSeq forwards (2), changes the
	 * role, then fails over rightMMSeq using seqToCheck's consistency; completes into Target
	 * Available.
	 */
	public Operation createRecoverSingleLegModeOp(String name, String seqToFailover, String seqToCheck, String rightMMSeq, String tgtProdMode) throws CopyRulesFormationException{
		Operation recoverOp = new Operation(name);
		
		recoverOp.addStateTransition("complete", "Target Available");
		recoverOp.addStep(SessionSteps.singleCmdStep("INIT", "failover", seqToFailover, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOp.addStep(SessionSteps.changeSeqDirStep("set direction backwards for sequence " + seqToFailover, seqToFailover, 3));
		recoverOp.addStep(SessionSteps.changeSeqDirStep("set direction forwards for sequence " + rightMMSeq, rightMMSeq, 2));
		recoverOp.addStep(SessionSteps.changeProdRoleStep("Production Role Change", tgtProdMode));
		recoverOp.addStep((this.buildConsistencyCheck(rightMMSeq, seqToCheck)));
		return recoverOp;
	}
	
	/**
	 * One INIT step issues "recover" on the GC sequence, "failover" on the MM sequence and sets
	 * recoverDirSeq to direction 3; the role change is added only when tgtProdMode is not null,
	 * and completion leads to Recovering.
	 */
	@SuppressWarnings("deprecation")
	public Operation createRecoverGMOp(String name, String gcSeq, String mmSeq, String recoverDirSeq, String tgtProdMode) throws CopyRulesFormationException {
		Operation op = new Operation(name);
		
		op.addStateTransition("complete", "Recovering");
		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("recover",gcSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						SessionSteps.runCmdAction("failover", mmSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						SessionSteps.setSeqDir(recoverDirSeq, 3)
						));

		if (tgtProdMode!=null) {
			op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", tgtProdMode));
		}
		
		return op;
	}
	
	/**
	 * Sets each sequence's cascaded direction just before its failover, all in one INIT step; the
	 * role change is added only when tgtProdMode is not null, and completion leads to Target
	 * Available.
	 */
	@SuppressWarnings("deprecation")
	public Operation createRecoverCascadedOp(String name, String seq1, int seq1CascadedDir, String seq2, int seq2CascadedDir, String tgtProdMode) throws CopyRulesFormationException {
		Operation op = new Operation(name);
		
		op.addStateTransition("complete", "Target Available");
		op.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(seq1, seq1CascadedDir),
				SessionSteps.runCmdAction("failover",seq1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.setSeqDir(seq2, seq2CascadedDir),
				SessionSteps.runCmdAction("failover", seq2, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				));

		if(tgtProdMode!=null){
			op.addStep(SessionSteps.changeProdRoleStep("Production Role Change to " + tgtProdMode, tgtProdMode));
		}
		
		return op;
	}
	
	/**
	 * An operation whose only step, INIT, holds a NoOpAction, for names that must exist but change
	 * nothing.
	 */
	public Operation createNoOpOperation(String name) throws CopyRulesFormationException {
		Operation op = new Operation(name);
		
		op.addStep(SessionSteps.multiActionStep("INIT", new NoOpAction()));
		return op;
	}
}
