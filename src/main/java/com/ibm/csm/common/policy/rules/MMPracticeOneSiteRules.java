/*
 * Builds the whole rule set for one session type in a single constructor, filling the inherited
 * sequences, states and operations maps. Three sequences join the roles H1, H2 and I2: H1-H2,
 * H1-I2, and an FC sequence named H2-I2. States are grouped under production-role keys such as H1,
 * H2*B or H1*GC. Each state maps user-command names and event names to an operation name. Each
 * operation runs steps whose actions issue hardware commands, flip sequence directions and set the
 * next production role, and its transition names the state the session lands in.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCPersistentOptions;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.StepBreakOnSuccessAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.ApplyFCOptionsCmdFlag;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.PointInTimeCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.ThawOperation;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Has no behaviour beyond the tables the constructor fills and the one overridden query at the
 * end. The public string constants are the keys that link user commands, events, states and
 * operations. Several of them are also written out as literals below, so a changed value must be
 * changed at every literal use too.
 */
public final class MMPracticeOneSiteRules extends CopyRules {
  private static final long serialVersionUID = 17168131981100631L;
  /**
   * NAME and SHORT_NAME are the first two CopyRules constructor arguments. LICENSE is copied into
   * requiredFeatureLicense, and LICENSE_VERSION is both passed to super and copied into
   * requiredFeatureVersion.
   */
  public final static String NAME = "Metro Mirror Failover/Failback w/ Practice";
  public final static String SHORT_NAME = "MMPracticeOneSite";
  private final static FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
  private final static int LICENSE_VERSION = 3;
  /**
   * Sequence names; each is the key into sequences and the first Sequence constructor argument.
   * SEQUENCEI2H2 holds the text "H2-I2" although that sequence is built from role index 2 (I2) to
   * role index 1 (H2). The session option key "ESSFCH2-I2" and its ESSFCPersistentOptions argument
   * use the same text.
   */
  public final static String SEQUENCEH1H2 = "H1-H2";
  public final static String SEQUENCEH1I2 = "H1-I2";
  public final static String SEQUENCEI2H2 = "H2-I2";
  /**
   * Production-role keys. Each value is used as a key into states, where it selects a table of
   * state name to State. It is also used as the argument of SessionProdRoleChangeAction, so the
   * role string an operation sets matches the key of the table that holds the session's next
   * state.
   */
  public final static String HOST_1_B = "H1*B";
  public final static String HOST_1_C = "H1*C";
  public final static String HOST_1_D = "H1*D";
  public final static String HOST_2_B = "H2*B";
  public final static String HOST_2_C = "H2*C";
  public final static String HOST_2_D = "H2*D";
  /**
   * The GC role keys are also keys given to addSequenceOption. There H1-H2 and H1-I2 attach
   * asynchronous default flags labelled "GC" to these roles, while the synchronous "MM" defaults
   * sit under the null key.
   */
  public final static String HOST_1_GC = "H1*GC";
  public final static String HOST_1_GC_B = "H1*GC*B";
  public final static String HOST_1_GC_C = "H1*GC*C";
  public final static String HOST_1_GC_D = "H1*GC*D";
  public final static String HOST_2_GC = "H2*GC";
  public final static String HOST_2_GC_B = "H2*GC*B";
  public final static String HOST_2_GC_C = "H2*GC*C";
  public final static String HOST_2_GC_D = "H2*GC*D";
  // user commands
  public final static String STARTH1H2_USERCMD = "Start H1->H2";
  /**
   * User-command names. Each is a key into a State's userCommands map and the first argument of
   * the UserCommand stored there; the second argument names the operation and the third is "INIT",
   * the same text as INIT_STEP. Every H1->H2 command leads to an operation that starts H1-I2, and
   * every H2->H1 command leads to one that starts H1-H2.
   */
  public final static String STARTGCH1H2_USERCMD = "StartGC H1->H2";
  public final static String STARTH2H1_USERCMD = "Start H2->H1";
  public final static String STARTGCH2H1_USERCMD = "StartGC H2->H1";
  public final static String FLASH_USERCMD = "Flash";
  public final static String SUSPEND_USERCMD = "Suspend";
  public final static String STOP_USERCMD = "Stop";
  public final static String TERMINATE_USERCMD = "Terminate";
  public final static String RECOVER_USERCMD = "Recover";
  /**
   * Release I/O runs THAW_OP (H1-I2) in H1 Suspended and in the H2-side Target Available states.
   * It runs THAW_H1H2_OP (H1-H2) in H2 Suspended and in the H1-side Target Available states. Every
   * such UserCommand carries new int[] {3} as its last argument.
   */
  public final static String UNFREEZE_USERCMD = "Release I/O";
  /**
   * The four enable and re-enable commands run operations that only change the production role.
   * These come in pairs that undo each other: H1 and H1*B, H1*GC and H1*GC*B, H2 and H2*C, H2*B
   * and H2*D, H2*GC and H2*GC*C, H2*GC*B and H2*GC*D. Each is built with
   * UserCommand.SITE_SWITCH_CATEGORY.
   */
  public final static String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
  public final static String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
  public final static String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
  public final static String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

  /**
   * Lists each of the 14 user-command constants declared above and is handed to the CopyRules
   * constructor.
   */
  public final static String[] CSRCvalidCmds =
      new String[] {STARTH2H1_USERCMD, STARTGCH2H1_USERCMD, STARTH1H2_USERCMD, STARTGCH1H2_USERCMD,
          SUSPEND_USERCMD, STOP_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, FLASH_USERCMD, UNFREEZE_USERCMD,
          ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD,
          REENABLE_COPY_TO_SITE_2_USERCMD};
  /**
   * Site 1 holds role H1 alone and Site 2 holds H2 and I2. Both ends of H2-I2 therefore lie at
   * Site 2, while H1-H2 and H1-I2 each join the two sites.
   */
  public static final SessionSiteRoleMap[] sessionSites =
      new SessionSiteRoleMap[] {new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
          new SessionSiteRoleMap("Site 2", new String[] {"H2", "I2"})};
  /**
   * Order matters here. The Sequence constructors below pick roles with getRoles()[0], [1] and [2]
   * and pass the same indices 0, 1 and 2 as numbers, which line up with H1, H2 and I2 in this
   * array.
   */
  public final static String[] roles = new String[] {"H1", "H2", "I2"};
  public final static String[] hwSupported = new String[] {"ESS", "DS6000", "DS8000"};
  /**
   * Hardware command names, passed as the first CommandAction argument. RECOVER_HWCMD and
   * FAILOVER_HWCMD hold the same text, "failover", so RECOVER_OP's first step and the forced
   * failover steps send the same command name and differ only in their flags.
   */
  public static final String START_HWCMD = "start";
  public static final String FREEZE_HWCMD = "freeze";
  public static final String STOP_HWCMD = "stop";
  public static final String TERMINATE_HWCMD = "terminate";
  public static final String THAW_HWCMD = "thaw";
  public static final String RECOVER_HWCMD = "failover";
  public static final String CHECK_CONSISTENCY = "checkConsistency";
  public static final String FLASH_HWCMD = "flash";
  /**
   * ADMIN_PATH is always issued with ESTABLISH_REVERSE_PATHS and REESTABLISH_ALL_PATHS, and in
   * some GC operations also with ASYNCHRONOUS and EXTENDED_DISTANCE. Each use comes before a later
   * start or failover in the same operation.
   */
  public static final String ADMIN_PATH = "administerPath";
  public final static String FAILOVER_HWCMD = "failover";
  // common operations
  public final static String START_OPH1 = "START_OP";
  /**
   * Operation names. Several values differ from their constant names: START_OPH1 is "START_OP",
   * STARTGC_OPH1 is "STARTGC_OP", TERMINATE_OP is "TERMINATE", RECOVER_OP is "RECOVER" and
   * RECOVER_OP_H2 is "RECOVER H2". Some operations are stored under a literal and reached through
   * a constant, for example operations.put("START_OP", ...) while H1 Suspended runs START_OPH1, so
   * the two must keep the same text.
   */
  public final static String STARTGC_OPH1 = "STARTGC_OP";
  public final static String START_OPH2 = "START_OPH2";
  public final static String STARTGC_OPH2 = "STARTGC_OPH2";
  public final static String STOPH1P2_OP = "STOPH1P2_OP";
  public final static String STOPH1H2_OP = "STOPH1H2_OP";
  /**
   * FREEZE_OP and FREEZEH1H2_OP are FreezeOperation instances that move the session to Suspended.
   * The two RELEASE_IO variants freeze, thaw and then start a consistency-check thread. The GC
   * Suspending states enter them at their FREEZE step.
   */
  public final static String FREEZE_OP = "FREEZE_OP";
  public final static String FREEZEH1H2_OP = "FREEZEH1H2_OP";
  public final static String FREEZEH1I2_RELEASE_IO_OP = "FREEZEH1I2_RELEASE_IO_OP";
  public final static String FREEZEH1H2_RELEASE_IO_OP = "FREEZEH1H2_RELEASE_IO_OP";
  /**
   * GO_CONSISTENT_OP1 and GO_CONSISTENT_OP2 serve Suspend in the H1*GC and H2*GC Preparing states.
   * They restart the pair synchronously and move to Suspending, and that state finishes the
   * suspend once the pairs report Prepared.
   */
  public final static String GO_CONSISTENT_OP1 = "GO_CONSISTENT_OP1";
  public final static String GO_CONSISTENT_OP2 = "GO_CONSISTENT_OP2";
  /**
   * The CONVERT operations switch a running pair between the asynchronous GC flags and the
   * synchronous MM flags, each ending in Preparing. The OPH2 forms act on H1-H2 and the others on
   * H1-I2.
   */
  public final static String CONVERT_TO_GC_OP = "CONVERT_TO_GC_OP";
  public final static String CONVERT_TO_MM_OP = "CONVERT_TO_MM_OP";
  public final static String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
  public final static String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
  public final static String TERMINATE_OP = "TERMINATE";
  public final static String RECOVER_OP = "RECOVER";
  public final static String RECOVER_OP_H2 = "RECOVER H2";
  public final static String RECOVER_GC_OP = "RECOVER_GC_OP";
  public final static String RECOVER_GC_OP_H2 = "RECOVER_GC_OP_H2";
  public final static String FLASH_OP = "FLASH_OP";
  /**
   * The STARTH1H2_* operations start H1-I2 from states other than Defined. STARTH1H2_H2_OP serves
   * Start H1->H2 in the H2-side Target Available states, and the TEMP forms serve H1*B and H1*GC*B
   * Target Available. STARTH1H2_H1_OP and its PHASE operations run flashes on H2-I2, with polling
   * between them, before H1-I2 is started again.
   */
  public final static String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
  public final static String STARTH1H2_H2_TEMP_OP = "STARTH1H2_H2_TEMP_OP";
  public final static String STARTGCH1H2_H2_TEMP_OP = "STARTGCH1H2_H2_TEMP_OP";
  public final static String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";
  public final static String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";
  public final static String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";
  public final static String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";
  public final static String STARTGCH1H2_H1_PHASE4_OP = "STARTGCH1H2_H1_PHASE4_OP";
  /**
   * RESTART_OPH2 and RESTARTGC_OPH2 start H1-H2 with its direction set backwards. They serve the
   * H2 and H2*GC Suspended states and the H1 and H1*GC Target Available states.
   */
  public final static String RESTART_OPH2 = "RESTART_OPH2";
  public final static String RESTARTGC_OPH2 = "RESTARTGC_OPH2";
  public final static String REFLASH_OP = "REFLASH_OP";
  public final static String THAW_OP = "THAW_OP";
  public final static String THAW_H1H2_OP = "THAW_H1H2_OP";
  /**
   * Each ENABLE and REENABLE operation holds one INIT step with a single
   * SessionProdRoleChangeAction. For the ENABLE_TO_SITE_1 forms, the C and D suffixes name the
   * H2-side role they set.
   */
  public final static String ENABLE_TO_SITE_1_C_OP = "ENABLE_TO_SITE_1_C_OP";
  public final static String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
  public final static String ENABLE_TO_SITE_1_GC_C_OP = "ENABLE_TO_SITE_1_GC_C_OP";
  public final static String ENABLE_TO_SITE_1_GC_D_OP = "ENABLE_TO_SITE_1_GC_D_OP";
  public final static String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
  public final static String ENABLE_TO_SITE_2_GC_OP = "ENABLE_TO_SITE_2_GC_OP";
  public final static String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
  public final static String REENABLE_TO_SITE_1_GC_OP = "REENABLE_TO_SITE_1_GC_OP";
  public final static String REENABLE_TO_SITE_2_C_OP = "REENABLE_TO_SITE_2_C_OP";
  public final static String REENABLE_TO_SITE_2_GC_C_OP = "REENABLE_TO_SITE_2_GC_C_OP";
  public final static String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
  public final static String REENABLE_TO_SITE_2_GC_D_OP = "REENABLE_TO_SITE_2_GC_D_OP";
  /**
   * ATTEMPT_HS_LOAD and its H1H2 form run an asynchronous hyperswap load on one sequence and move
   * the session to Prepared. Only the H1 and H2 Preparing states start them, on their ALL
   * ...Prepared events.
   */
  public final static String ATTEMPT_HS_LOAD = "ATTEMPT_HS_LOAD";
  public final static String ATTEMPT_HS_LOAD_H1H2 = "ATTEMPT_HS_LOAD_H1H2";
  /**
   * EXTERNAL_FAILOVER_OP runs when all H1-I2 pairs report Target Available while the session is in
   * H1 Preparing, Prepared or Suspended.
   */
  public final static String EXTERNAL_FAILOVER_OP = "EXTERNAL_FAILOVER_OP";

  /**
   * Step names. INIT_STEP has the same text as the "INIT" literal used as the third UserCommand
   * argument and as the name of most first steps. FREEZE_STEP is where the GC Suspending events
   * enter the RELEASE_IO operations, and THAW_STEP names their second step.
   */
  public final static String INIT_STEP = "INIT";
  public final static String FREEZE_STEP = "FREEZE";
  public final static String THAW_STEP = "THAW";
  public final static String FREEZE_WITH_TPCR_STEP = "FREEZE_WITH_TPCR_STEP";

  /**
   * UNEXPECTED_SUSPEND is an event key. The H1-side states that define it answer with FREEZE_OP on
   * H1-I2, and the H2-side ones with FREEZEH1H2_OP on H1-H2.
   */
  public final static String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
  public final static String UNKNOWN_STATE = "Unknown";

  /**
   * Set once in the constructor from ContinuousCmdOption.getCmdFlagsWithDefaultOptions(). This one
   * object is passed to the H1-I2 start commands of START_OP, STARTH1H2_H2_TEMP_OP,
   * STARTH1H2_H2_OP and FLASH_OP.
   */
  private CmdFlags defaultCreateFlags;

  /**
   * Static list filled once by the static block before any constructor runs, holding H1-I2 and
   * H2-I2, and passed to CopyRules as the last constructor argument. All instances share it;
   * allseqs in the constructor holds the same two names in a separate list.
   */
  private static final ArrayList<String> defpartSeqs = new ArrayList<String>();

  static {
    defpartSeqs.add(SEQUENCEH1I2);
    defpartSeqs.add(SEQUENCEI2H2);
  }

  /**
   * Builds every table in a fixed order: options and sequences first, then the role tables and
   * their states, then the operations the states name. States refer to operations only by name
   * string. Steps that need a sequence name take it from i2h2seq or h1i2seq, which are built
   * earlier. Everything after setCheckCmdClass sits in one try. If any call throws, the stack
   * trace is printed, the remaining tables stay unfilled, and the constructor still returns.
   */
  public MMPracticeOneSiteRules() {
    // Passes the name, short name, the text "MM", the license version, the 14 valid commands,
    // supported hardware, sites, roles, the text "Synchronous" and defpartSeqs to CopyRules.
    super(NAME, SHORT_NAME, "MM", LICENSE_VERSION, CSRCvalidCmds, hwSupported, sessionSites, roles, "Synchronous", defpartSeqs);
    // Assigned before the try block, so this field is set even when building the tables fails.
    defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
    setAllowfreeze(true);
    requiredFeatureLicense = LICENSE;
    requiredFeatureVersion = LICENSE_VERSION;
    // set the check command class
    setCheckCmdClass("com.ibm.csm.server.checkcmd.MMPracticeOneSiteCmdChecker");
    // The check-command class above is given by name as a string, so renaming that class is not
    // caught at compile time here.
    try {
      // Session options, keyed by text. "FREEZE_POLICY" starts as FREEZE_AND_GO_POLICY. The same
      // key is given to every CheckBinarySessionOptionAction below, in STARTH1H2_H2_OP,
      // STARTH1H2_H1_PHASE2_OP, START_OPH2 and STARTGC_OPH2, so the text must match in all five
      // places.
      Hashtable sessionOptions = new Hashtable();
      sessionOptions.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
      sessionOptions.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
      sessionOptions.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
      sessionOptions.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
      // Keyed "ESSFCH2-I2" and built with "H2-I2", the same text as SEQUENCEI2H2, the only FC
      // sequence.
      sessionOptions.put("ESSFCH2-I2", new ESSFCPersistentOptions("H2-I2"));
      setOptions(sessionOptions);
      // H1 is also the role TERMINATE_OP sets in its last step, so a terminated session returns to
      // this starting role.
      setStartingProductionRole("H1");
      // H1-H2
      Sequence h1h2seq = new Sequence(SEQUENCEH1H2, "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
      // H1-H2 joins role 0 (H1) to role 1 (H2). sequenceOrder places H1-I2 first (0), H2-I2 second
      // (1) and H1-H2 last (2). deleteSequenceOrder places H1-I2 first (0), H1-H2 second (1) and
      // H2-I2 last (2), the order in which TERMINATE_OP terminates them.
      h1h2seq.sequenceOrder = 2;
      h1h2seq.deleteSequenceOrder = 1;
      // H1-H2 and H1-I2 are marked hyperswapable; H2-I2 is not. TERMINATE_OP's hyperswap purge and
      // ATTEMPT_HS_LOAD_H1H2 both target H1-H2.
      h1h2seq.setHyperswapable(true);
      // The null key holds the synchronous "MM" defaults. On this sequence the role keys H1*GC,
      // H2*GC, H2*GC*B, H2*GC*C and H2*GC*D get the asynchronous defaults labelled "GC".
      h1h2seq.addSequenceOption(null,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
      h1h2seq.addSequenceOption(HOST_1_GC,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
      h1h2seq.addSequenceOption(HOST_2_GC,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
      h1h2seq.addSequenceOption(HOST_2_GC_B,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
      h1h2seq.addSequenceOption(HOST_2_GC_C,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
      h1h2seq.addSequenceOption(HOST_2_GC_D,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));

      sequences.put(SEQUENCEH1H2, h1h2seq);
      // H1-I2
      Sequence h1i2seq = new Sequence(SEQUENCEH1I2, "MM", "MM", 0, 2, getRoles()[0],
          getRoles()[2], 4);
      // H1-I2 joins role 0 (H1) to role 2 (I2) and, like H2-I2, takes one more trailing
      // constructor argument than H1-H2.
      h1i2seq.sequenceOrder = 0;
      h1i2seq.deleteSequenceOrder = 0;
      h1i2seq.setHyperswapable(true);
      h1i2seq.addSequenceOption(null,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "MM"));
      // On H1-I2 only H1*GC and H1*GC*B get GC options; the null key again holds the MM defaults.
      h1i2seq.addSequenceOption(HOST_1_GC,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
      h1i2seq.addSequenceOption(HOST_1_GC_B,
          new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions(), "GC"));
      sequences.put(SEQUENCEH1I2, h1i2seq);

      // I2H2
      Sequence i2h2seq = new Sequence(SEQUENCEI2H2, "FC", "FC", 2, 1, getRoles()[2],
          getRoles()[1], 3);
      // H2-I2 is an "FC" sequence from role 2 (I2) to role 1 (H2). It gets no sequence options and
      // no hyperswap flag.
      i2h2seq.sequenceOrder = 1;
      i2h2seq.deleteSequenceOrder = 2;
      sequences.put(SEQUENCEI2H2, i2h2seq);

      setStartingProductionRole("H1");
      // States
      // h1
      Hashtable<String, State> h1states = new Hashtable<String, State>();
      // states maps each production-role key to a table of state name to State. Each inner table
      // is put in the map empty and filled later in the constructor.
      states.put("H1", h1states);
      // h1b
      Hashtable<String, State> h1bstates = new Hashtable<String, State>();
      states.put(HOST_1_B, h1bstates);
      Hashtable<String, State> h1cstates = new Hashtable<String, State>();
      states.put(HOST_1_C, h1cstates);
      Hashtable<String, State> h1dstates = new Hashtable<String, State>();
      states.put(HOST_1_D, h1dstates);

      Hashtable<String, State> h1gcstates = new Hashtable<String, State>();
      states.put(HOST_1_GC, h1gcstates);
      Hashtable<String, State> h1gcbstates = new Hashtable<String, State>();
      states.put(HOST_1_GC_B, h1gcbstates);

      // h2
      Hashtable<String, State> h2states = new Hashtable<String, State>();
      states.put("H2", h2states);
      Hashtable<String, State> h2bstates = new Hashtable<String, State>();
      states.put(HOST_2_B, h2bstates);
      Hashtable<String, State> h2cstates = new Hashtable<String, State>();
      states.put(HOST_2_C, h2cstates);
      Hashtable<String, State> h2dstates = new Hashtable<String, State>();
      states.put(HOST_2_D, h2dstates);

      Hashtable<String, State> h2gcstates = new Hashtable<String, State>();
      states.put(HOST_2_GC, h2gcstates);
      Hashtable<String, State> h2gcbstates = new Hashtable<String, State>();
      states.put(HOST_2_GC_B, h2gcbstates);
      Hashtable<String, State> h2gccstates = new Hashtable<String, State>();
      states.put(HOST_2_GC_C, h2gccstates);
      Hashtable<String, State> h2gcdstates = new Hashtable<String, State>();
      states.put(HOST_2_GC_D, h2gcdstates);

      // allseqs holds H1-I2 and H2-I2 and is the participating list of the H1-side states and of
      // H2*GC Prepared. The other H2-side states list H1-H2 alone, or H1-H2 with H2-I2 in Target
      // Available.
      ArrayList<String> allseqs = new ArrayList<String>();
      allseqs.add(SEQUENCEH1I2);
      allseqs.add(SEQUENCEI2H2);
      // H1
      // Defined
      State h1DefinedState = new State("Defined");
      // One Defined State object serves four role tables, H1, H2, H1*GC and H2*GC, so a change to
      // it affects all four. The B, C and D role tables have no Defined entry. From Defined only
      // the two H1->H2 starts are offered.
      h1DefinedState.setParticipatingSeqs(allseqs);
      // "START_OP" and "STARTGC_OP" are the values of START_OPH1 and STARTGC_OPH1, the names under
      // which those operations are stored.
      h1DefinedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, "START_OP", "INIT"));
      h1DefinedState.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, "STARTGC_OP", "INIT"));
      h1states.put("Defined", h1DefinedState);
      h2states.put("Defined", h1DefinedState);
      h1gcstates.put("Defined", h1DefinedState);
      h2gcstates.put("Defined", h1DefinedState);

      // H1 Preparing
      State h1Preparing = new State("Preparing");
      // H1 Preparing. Start re-runs START_OP, StartGC converts the running pair with
      // CONVERT_TO_GC_OP, Stop runs STOPH1P2_OP, and Suspend runs FREEZE_OP.
      h1Preparing.setParticipatingSeqs(allseqs);
      h1Preparing.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, "START_OP", "INIT"));
      h1Preparing.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, "CONVERT_TO_GC_OP", "INIT"));
      h1Preparing.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, "INIT"));
      h1Preparing.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, "INIT"));
      h1Preparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      // When all H1-I2 pairs are Prepared, ATTEMPT_HS_LOAD runs from INIT and ends in Prepared.
      // All Unknown moves to Suspended through changeStateToIfHeartbeatOn, and all Suspended moves
      // there directly. All Target Available runs EXTERNAL_FAILOVER_OP.
      h1Preparing.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZE_OP));
      h1Preparing.onEvent("ALL H1-I2Prepared", Event.runOp(ATTEMPT_HS_LOAD, "INIT"));
      h1Preparing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
      h1Preparing.onEvent("ALL H1-I2Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
      h1Preparing.onEvent("ALL H1-I2Suspended", Event.changeStateTo("Suspended"));
      h1Preparing.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
      h1states.put("Preparing", h1Preparing);

      // H1GC Preparing
      State h1gcPreparingState = new State("Preparing");
      // H1*GC Preparing mirrors H1 Preparing with GC operations. Start H1->H2 converts back with
      // CONVERT_TO_MM_OP, Suspend runs GO_CONSISTENT_OP1 instead of a freeze, and all Target
      // Available runs RECOVER_GC_OP. It defines no UNEXPECTED_SUSPEND and no ALL H1-I2Prepared
      // event, so no hyperswap load starts from it.
      h1gcPreparingState.setParticipatingSeqs(allseqs);
      h1gcPreparingState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, CONVERT_TO_MM_OP, "INIT"));
      h1gcPreparingState.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, "INIT"));
      h1gcPreparingState.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, "INIT"));
      h1gcPreparingState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP1, "INIT"));
      h1gcPreparingState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1gcPreparingState.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
      h1gcPreparingState.onEvent("ALL H1-I2Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
      h1gcPreparingState.onEvent("ALL H1-I2Suspended", Event.changeStateTo("Suspended"));
      h1gcPreparingState.onEvent("ALL H1-I2Target Available", Event.runOp(RECOVER_GC_OP));
      h1gcstates.put("Preparing", h1gcPreparingState);

      // H1B Preparing
      State h1bPreparing = new State("Preparing");
      // H1*B Preparing is the first of three transitioning Preparing states (H1*B, H1*C, H1*D)
      // moved along by the H2-I2_FC_COPY_COMPLETE event. Terminate is the only user command
      // offered.
      h1bPreparing.setTransitioningState(true);
      h1bPreparing.setParticipatingSeqs(allseqs);
      h1bPreparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1bPreparing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
      // Copy complete runs STARTH1H2_H1_PHASE2_OP. That operation sets role H1*C while the state
      // name stays Preparing, so the next copy-complete event is handled by H1*C Preparing below.
      // The same FCCopyCompletePolling thread on H2-I2 is also registered for server startup on
      // this state and on its two successors.
      h1bPreparing.onEvent("H2-I2_FC_COPY_COMPLETE", Event.runOp(STARTH1H2_H1_PHASE2_OP));
      // POLLING agent
      h1bPreparing.addThreadActionforServerStartup(new ThreadAction(i2h2seq.getName(),
          "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
      h1bstates.put("Preparing", h1bPreparing);

      // H1CPreparing
      State h1cPreparing = new State("Preparing");
      // H1*C Preparing answers copy complete with STARTH1H2_H1_PHASE3_OP, which sets role H1*D and
      // starts polling again.
      h1cPreparing.setTransitioningState(true);
      h1cPreparing.setParticipatingSeqs(allseqs);
      h1cPreparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1cPreparing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h1cPreparing.events.put("H2-I2_FC_COPY_COMPLETE", new Event("H2-I2_FC_COPY_COMPLETE",
          STARTH1H2_H1_PHASE3_OP, INIT_STEP));
      // POLLING agent
      h1cPreparing.addThreadActionforServerStartup(new ThreadAction(i2h2seq.getName(),
          "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
      h1cstates.put("Preparing", h1cPreparing);

      // H1DPreparing
      State h1dPreparing = new State("Preparing");
      // H1*D Preparing answers copy complete with STARTH1H2_H1_PHASE4_OP. That operation restarts
      // H1-I2 and sets role H1, ending the chain in H1 Preparing.
      h1dPreparing.setTransitioningState(true);
      h1dPreparing.setParticipatingSeqs(allseqs);
      h1dPreparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1dPreparing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h1dPreparing.events.put("H2-I2_FC_COPY_COMPLETE", new Event("H2-I2_FC_COPY_COMPLETE",
          STARTH1H2_H1_PHASE4_OP, INIT_STEP));
      // POLLING agent
      h1dPreparing.addThreadActionforServerStartup(new ThreadAction(i2h2seq.getName(),
          "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
      h1dstates.put("Preparing", h1dPreparing);

      // H2 Preparing
      State h2Preparing = new State("Preparing");
      // H2 Preparing is the H1-H2 counterpart of H1 Preparing. Start H2->H1 re-runs START_OPH2,
      // and Stop and Suspend act on H1-H2. All Prepared runs ATTEMPT_HS_LOAD_H1H2, and all Target
      // Available runs RECOVER_OP_H2 instead of an external failover.
      h2Preparing.setParticipatingSeqs(SEQUENCEH1H2);
      h2Preparing.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, "START_OPH2", "INIT"));
      h2Preparing.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, "CONVERT_TO_GC_OPH2", "INIT"));
      h2Preparing.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, "INIT"));
      h2Preparing.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, "INIT"));
      h2Preparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2Preparing.onEvent(UNEXPECTED_SUSPEND, Event.runOp(FREEZEH1H2_OP));
      h2Preparing.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD_H1H2, INIT_STEP));
      h2Preparing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
      h2Preparing.onEvent("ALL H1-H2Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
      h2Preparing.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
      h2Preparing.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
      h2states.put("Preparing", h2Preparing);

      // H2GC Preparing
      State h2gcPreparing = new State("Preparing");
      // H2*GC Preparing. Start H2->H1 converts back with CONVERT_TO_MM_OPH2, and Suspend runs
      // GO_CONSISTENT_OP2. Like H1*GC Preparing, it has no Prepared event.
      h2gcPreparing.setParticipatingSeqs(SEQUENCEH1H2);
      h2gcPreparing.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, CONVERT_TO_MM_OPH2, "INIT"));
      h2gcPreparing.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, "INIT"));
      h2gcPreparing.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, "INIT"));
      h2gcPreparing.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP2, "INIT"));
      h2gcPreparing.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2gcPreparing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
      h2gcPreparing.onEvent("ALL H1-H2Unknown", Event.changeStateToIfHeartbeatOn("Suspended"));
      h2gcPreparing.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
      h2gcPreparing.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
      h2gcstates.put("Preparing", h2gcPreparing);

      // H1
      // Prepared
      State h1PreparedState = new State("Prepared");
      // H1 Prepared adds Flash (FLASH_OP), which ends in Preparing. Pairs dropping to Preparing or
      // to COPYING BUT NOT RECOVERABLE send the session back to Preparing, where ALL H1-I2Prepared
      // runs the hyperswap load again.
      h1PreparedState.setParticipatingSeqs(allseqs);
      h1PreparedState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, "START_OP", "INIT"));
      h1PreparedState.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, CONVERT_TO_GC_OP, "INIT"));
      h1PreparedState.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, "INIT"));
      h1PreparedState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, "INIT"));
      h1PreparedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1PreparedState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP, "INIT"));
      h1PreparedState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, "INIT"));
      h1PreparedState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h1PreparedState.events.put("ALL H1-I2Unknown", new SessionStateChangeEvent("ALL H1-I2Unknown",
          "Suspended", true));
      h1PreparedState.events.put("ALL H1-I2Preparing", new SessionStateChangeEvent("ALL H1-I2Preparing",
          "Preparing"));
      h1PreparedState.events.put("ALL H1-I2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
          "ALL H1-I2 COPYING BUT NOT RECOVERABLE", "Preparing"));
      h1PreparedState.events.put("ALL H1-I2Suspended", new SessionStateChangeEvent("ALL H1-I2Suspended", "Suspended"));
      h1PreparedState.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
      h1states.put("Prepared", h1PreparedState);

      // H2 Prepared
      State h2PreparedState = new State("Prepared");
      // H2 Prepared mirrors H1 Prepared on H1-H2 but offers no Flash, and all Target Available
      // runs RECOVER_OP_H2.
      h2PreparedState.setParticipatingSeqs(SEQUENCEH1H2);
      h2PreparedState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, "START_OPH2", "INIT"));
      h2PreparedState.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, CONVERT_TO_GC_OPH2,
          "INIT"));
      h2PreparedState.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, "INIT"));
      h2PreparedState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZEH1H2_OP, "INIT"));
      h2PreparedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2PreparedState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, "INIT"));
      h2PreparedState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h2PreparedState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown",
          "Suspended", true));
      h2PreparedState.events.put("ALL H1-H2Preparing", new SessionStateChangeEvent("ALL H1-H2Preparing",
          "Preparing"));
      h2PreparedState.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
          "ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
      h2PreparedState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
      h2PreparedState.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
      h2states.put("Prepared", h2PreparedState);

      // H1GC Prepared
      State h1gcPreparedState = new State("Prepared");
      // H1*GC Prepared offers only Terminate. Events alone move it: to Defined when all H1-I2
      // pairs or all sequences are Defined, to Suspended on Unknown or Suspended, and to
      // RECOVER_GC_OP on Target Available.
      h1gcPreparedState.setParticipatingSeqs(allseqs);
      h1gcPreparedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1gcPreparedState.events.put("ALL H1-I2Defined", new SessionStateChangeEvent("ALL H1-I2Defined", "Defined"));
      h1gcPreparedState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h1gcPreparedState.events.put("ALL H1-I2Unknown", new SessionStateChangeEvent("ALL H1-I2Unknown",
          "Suspended", true));
      h1gcPreparedState.events.put("ALL H1-I2Suspended", new SessionStateChangeEvent("ALL H1-I2Suspended", "Suspended"));
      h1gcPreparedState.onEvent("ALL H1-I2Target Available", Event.runOp(RECOVER_GC_OP));
      h1gcstates.put("Prepared", h1gcPreparedState);

      // H2GC Prepared
      State h2gcPreparedState = new State("Prepared");
      // H2*GC Prepared offers only Terminate. It reacts to H1-H2 events as H1*GC Prepared does to
      // H1-I2 events, running RECOVER_GC_OP_H2 on Target Available.
      h2gcPreparedState.setParticipatingSeqs(allseqs);
      h2gcPreparedState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2gcPreparedState.events.put("ALL H1-H2Defined", new SessionStateChangeEvent("ALL H1-H2Defined", "Defined"));
      h2gcPreparedState.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h2gcPreparedState.events.put("ALL H1-H2Unknown", new SessionStateChangeEvent("ALL H1-H2Unknown",
          "Suspended", true));
      h2gcPreparedState.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
      h2gcPreparedState.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
      h2gcstates.put("Prepared", h2gcPreparedState);

      // H1 GC Suspending
      State h1gcSuspending = new State("Suspending");
      // H1*GC Suspending is entered when GO_CONSISTENT_OP1 succeeds. Once all H1-I2 pairs report
      // Prepared, it runs FREEZEH1I2_RELEASE_IO_OP from the FREEZE step, which freezes, thaws and
      // checks consistency before moving to Suspended. ALL H1-I2Suspending keeps the session here.
      h1gcSuspending.setTransitioningState(true);
      h1gcSuspending.setParticipatingSeqs(allseqs);
      h1gcSuspending.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1P2_OP, "INIT"));
      h1gcSuspending.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      // if someone passes through and suspends
      h1gcSuspending.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, "INIT"));
      h1gcSuspending.events.put("ALL H1-I2Suspending", new SessionStateChangeEvent("ALL H1-I2Suspending",
          "Suspending"));
      h1gcSuspending.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h1gcSuspending.events.put("ALL H1-I2Prepared", new Event("ALL H1-I2Prepared", FREEZEH1I2_RELEASE_IO_OP,
          "FREEZE"));
      h1gcSuspending.events.put("ALL H1-I2Suspended", new SessionStateChangeEvent("ALL H1-I2Suspended", "Suspended"));
      h1gcSuspending.onEvent("ALL H1-I2Target Available", Event.runOp(RECOVER_GC_OP));
      h1gcstates.put("Suspending", h1gcSuspending);

      // H2 GC Suspending
      State h2gcSuspending = new State("Suspending");
      // H2*GC Suspending does the same on H1-H2: GO_CONSISTENT_OP2 enters it and
      // FREEZEH1H2_RELEASE_IO_OP finishes it.
      h2gcSuspending.setTransitioningState(true);
      h2gcSuspending.setParticipatingSeqs(SEQUENCEH1H2);
      h2gcSuspending.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOPH1H2_OP, "INIT"));
      h2gcSuspending.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      // if someone passes through and suspends
      h2gcSuspending.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, "INIT"));
      h2gcSuspending.events.put("ALL H1-H2Suspending", new SessionStateChangeEvent("ALL H1-H2Suspending",
          "Suspending"));
      h2gcSuspending.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h2gcSuspending.events.put("ALL H1-H2Prepared", new Event("ALL H1-H2Prepared", FREEZEH1H2_RELEASE_IO_OP,
          "FREEZE"));
      h2gcSuspending.events.put("ALL H1-H2Suspended", new SessionStateChangeEvent("ALL H1-H2Suspended", "Suspended"));
      h2gcSuspending.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
      h2gcstates.put("Suspending", h2gcSuspending);

      // H1 suspended
      State h1Suspended = new State("Suspended");
      // H1 Suspended. Start H1->H2 runs START_OPH1 (stored as "START_OP"), Recover runs
      // RECOVER_OP, and Release I/O runs THAW_OP on H1-I2. All pairs Prepared moves straight to
      // Prepared, without a hyperswap load.
      h1Suspended.setParticipatingSeqs(allseqs);
      h1Suspended.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, "INIT"));
      h1Suspended.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, "INIT"));
      h1Suspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1Suspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, "INIT"));
      h1Suspended.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT",
          new int[] {3}));
      // if someone passes through and suspends
      h1Suspended.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, "INIT"));
      h1Suspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h1Suspended.events.put("ALL H1-I2Prepared", new SessionStateChangeEvent("ALL H1-I2Prepared",
          "Prepared"));
      h1Suspended.events.put("ALL H1-I2Preparing", new SessionStateChangeEvent("ALL H1-I2Preparing",
          "Preparing"));
      h1Suspended.events.put("ALL H1-I2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
          "ALL H1-I2 COPYING BUT NOT RECOVERABLE", "Preparing"));
      h1Suspended.onEvent("ALL H1-I2Target Available", Event.runOp(EXTERNAL_FAILOVER_OP));
      h1states.put("Suspended", h1Suspended);

      // H2 Suspended
      State h2Suspended = new State("Suspended");
      // H2 Suspended restarts H1-H2 with RESTART_OPH2 or RESTARTGC_OPH2 rather than START_OPH2. It
      // recovers with RECOVER_OP_H2 and releases I/O on H1-H2 with THAW_H1H2_OP.
      h2Suspended.setParticipatingSeqs(SEQUENCEH1H2);
      h2Suspended.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, "INIT"));
      h2Suspended.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, RESTARTGC_OPH2, "INIT"));
      h2Suspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2Suspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, "INIT"));
      h2Suspended.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, "INIT",
          new int[] {3}));
      // if someone passes through and suspends
      h2Suspended.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZEH1H2_OP, "INIT"));
      h2Suspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h2Suspended.events.put("ALL H1-H2Prepared", new SessionStateChangeEvent("ALL H1-H2Prepared",
          "Prepared"));
      h2Suspended.events.put("ALL H1-H2Preparing", new SessionStateChangeEvent("ALL H1-H2Preparing",
          "Preparing"));
      h2Suspended.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
          "ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
      h2Suspended.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_OP_H2));
      h2states.put("Suspended", h2Suspended);

      // H1 Gc Suspended
      State h1gcSuspended = new State("Suspended");
      // H1*GC Suspended offers no Release I/O and recovers with RECOVER_GC_OP. Start H1->H2 runs
      // START_OPH1, which sets role H1 and so leaves the GC role.
      h1gcSuspended.setParticipatingSeqs(allseqs);
      h1gcSuspended.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, "INIT"));
      h1gcSuspended.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, "INIT"));
      h1gcSuspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1gcSuspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP, "INIT"));
      h1gcSuspended.events.put("ALL H1-I2Defined", new SessionStateChangeEvent("ALL H1-I2Defined", "Defined"));
      h1gcSuspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h1gcSuspended.events.put("ALL H1-I2Preparing", new SessionStateChangeEvent("ALL H1-I2Preparing",
          "Preparing"));
      h1gcSuspended.events.put("ALL H1-I2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
          "ALL H1-I2 COPYING BUT NOT RECOVERABLE", "Preparing"));
      h1gcSuspended.onEvent("ALL H1-I2Target Available", Event.runOp(RECOVER_GC_OP));
      h1gcstates.put("Suspended", h1gcSuspended);

      // H2 Gc Suspended
      State h2gcSuspended = new State("Suspended");
      // H2*GC Suspended. Both starts use the RESTART operations, which set role H2 or H2*GC, and
      // Recover runs RECOVER_GC_OP_H2.
      h2gcSuspended.setParticipatingSeqs(SEQUENCEH1H2);
      h2gcSuspended.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, "INIT"));
      h2gcSuspended.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, RESTARTGC_OPH2, "INIT"));
      h2gcSuspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2gcSuspended.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_GC_OP_H2, "INIT"));
      h2gcSuspended.events.put("ALL H1-H2Defined", new SessionStateChangeEvent("ALL H1-H2Defined", "Defined"));
      h2gcSuspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
      h2gcSuspended.events.put("ALL H1-H2Preparing", new SessionStateChangeEvent("ALL H1-H2Preparing",
          "Preparing"));
      h2gcSuspended.events.put("ALL H1-H2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
          "ALL H1-H2 COPYING BUT NOT RECOVERABLE", "Preparing"));
      h2gcSuspended.onEvent("ALL H1-H2Target Available", Event.runOp(RECOVER_GC_OP_H2));
      h2gcstates.put("Suspended", h2gcSuspended);

      // State target available
      // The last argument of the enable/re-enable and release I/O commands holds their prompt flags

      // H1
      State h1Targetavail = new State("Target Available");
      // H1 Target Available is reached from RECOVER_OP_H2, which sets role H1. Start H2->H1 runs
      // RESTART_OPH2 and ends in H2 Preparing, and Enable Copy to Site 2 switches the role to
      // H1*B. If the H1-H2 pairs report Preparing or Prepared, START_OPH2 runs without a user
      // command.
      h1Targetavail.setParticipatingSeqs(SEQUENCEH1H2);
      h1Targetavail.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, "INIT"));
      h1Targetavail.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, RESTARTGC_OPH2, "INIT"));
      h1Targetavail.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD,
          ENABLE_TO_SITE_2_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h1Targetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1Targetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, "INIT", new int[] {3}));
      h1Targetavail.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
      h1Targetavail.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
      h1states.put("Target Available", h1Targetavail);

      // h1B
      State h1Btargetavail = new State("Target Available");
      // H1*B Target Available offers the H1->H2 starts through the TEMP operations. These
      // terminate H1-H2 and H1-I2 before starting H1-I2 under role H1 or H1*GC. Re-enable Copy to
      // Site 1 returns to role H1.
      h1Btargetavail.setParticipatingSeqs(SEQUENCEH1H2);
      h1Btargetavail.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_TEMP_OP, "INIT"));
      h1Btargetavail.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGCH1H2_H2_TEMP_OP,
          "INIT"));
      h1Btargetavail.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
          REENABLE_TO_SITE_1_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h1Btargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1Btargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, "INIT", new int[] {3}));
      h1Btargetavail.onEvent("ALL H1-H2Preparing", Event.runOp(START_OPH2));
      h1Btargetavail.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
      h1bstates.put("Target Available", h1Btargetavail);

      // h2
      State h2targetavail = new State("Target Available");
      // H2 Target Available is where RECOVER_OP ends after a successful flash, with role H2. Start
      // H1->H2 runs STARTH1H2_H2_OP, Flash runs REFLASH_OP (which adds no state transition), and
      // Enable Copy to Site 1 switches to H2*C. ALL H1-I2Preparing or Prepared runs
      // STARTH1H2_H2_OP without a user command.
      h2targetavail.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
      h2targetavail.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, "INIT"));
      h2targetavail.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, "INIT"));
      h2targetavail.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
          ENABLE_TO_SITE_1_C_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h2targetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2targetavail.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, "INIT"));
      h2targetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT", new int[] {3}));
      h2targetavail.onEvent("ALL H1-I2Preparing", Event.runOp(STARTH1H2_H2_OP));
      h2targetavail.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
      h2states.put("Target Available", h2targetavail);

      // h2b
      State h2btargetavail = new State("Target Available");
      // H2*B Target Available is reached from EXTERNAL_FAILOVER_OP, from RECOVER_OP when its flash
      // fails, and from REENABLE_TO_SITE_2_D_OP. It offers the same starts, Flash and Release I/O
      // as H2, and Enable Copy to Site 1 switches to H2*D.
      h2btargetavail.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
      h2btargetavail.userCommands.put(STARTH1H2_USERCMD, new UserCommand("Start H1->H2", STARTH1H2_H2_OP, "INIT"));
      h2btargetavail.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, "INIT"));
      h2btargetavail.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
          ENABLE_TO_SITE_1_D_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h2btargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2btargetavail.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, "INIT"));
      h2btargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT", new int[] {3}));
      h2btargetavail.onEvent("ALL H1-I2Preparing", Event.runOp(STARTH1H2_H2_OP));
      h2btargetavail.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
      h2bstates.put("Target Available", h2btargetavail);

      // h2c
      State h2ctargetavail = new State("Target Available");
      // H2*C Target Available, reached from H2 by Enable Copy to Site 1, offers the H2->H1 starts
      // instead. START_OPH2 and STARTGC_OPH2 start H1-H2 backwards. Re-enable Copy to Site 2
      // returns to role H2.
      h2ctargetavail.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
      h2ctargetavail.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, "INIT"));
      h2ctargetavail.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, "INIT"));
      h2ctargetavail.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
          REENABLE_TO_SITE_2_C_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h2ctargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2ctargetavail.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, "INIT"));
      h2ctargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT", new int[] {3}));
      h2ctargetavail.onEvent("ALL H1-I2Preparing", Event.runOp(STARTH1H2_H2_OP));
      h2ctargetavail.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
      h2cstates.put("Target Available", h2ctargetavail);

      // h2d
      State h2dtargetavail = new State("Target Available");
      // H2*D Target Available is to H2*B what H2*C is to H2. Re-enable Copy to Site 2 returns to
      // role H2*B.
      h2dtargetavail.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
      h2dtargetavail.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, "INIT"));
      h2dtargetavail.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, "INIT"));
      h2dtargetavail.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
          REENABLE_TO_SITE_2_D_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h2dtargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2dtargetavail.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, "INIT"));
      h2dtargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT", new int[] {3}));
      h2dtargetavail.onEvent("ALL H1-I2Preparing", Event.runOp(STARTH1H2_H2_OP));
      h2dtargetavail.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
      h2dstates.put("Target Available", h2dtargetavail);

      // H1 Gc
      State h1gctargetavail = new State("Target Available");
      // H1*GC Target Available is reached from RECOVER_GC_OP_H2. ALL H1-H2Preparing runs
      // STARTGC_OPH2 and ALL H1-H2Prepared runs START_OPH2. Enable Copy to Site 2 switches to
      // H1*GC*B.
      h1gctargetavail.setParticipatingSeqs(SEQUENCEH1H2);
      h1gctargetavail.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, RESTART_OPH2, "INIT"));
      h1gctargetavail.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, RESTARTGC_OPH2, "INIT"));
      h1gctargetavail.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD,
          ENABLE_TO_SITE_2_GC_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h1gctargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1gctargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, "INIT", new int[] {3}));
      h1gctargetavail.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH2));
      h1gctargetavail.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
      h1gcstates.put("Target Available", h1gctargetavail);

      // H1B Gc
      State h1gcBtargetavail = new State("Target Available");
      // H1*GC*B Target Available. The H1->H2 starts use the TEMP operations, and Re-enable Copy to
      // Site 1 returns to role H1*GC.
      h1gcBtargetavail.setParticipatingSeqs(SEQUENCEH1H2);
      h1gcBtargetavail.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_TEMP_OP, "INIT"));
      h1gcBtargetavail.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGCH1H2_H2_TEMP_OP,
          "INIT"));
      h1gcBtargetavail.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
          REENABLE_TO_SITE_1_GC_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h1gcBtargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h1gcBtargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_H1H2_OP, "INIT", new int[] {3}));
      h1gcBtargetavail.onEvent("ALL H1-H2Preparing", Event.runOp(STARTGC_OPH2));
      h1gcBtargetavail.onEvent("ALL H1-H2Prepared", Event.runOp(START_OPH2));
      h1gcbstates.put("Target Available", h1gcBtargetavail);

      // h2 gc
      State h2gctargetavail = new State("Target Available");
      // H2*GC Target Available is the role RECOVER_GC_OP sets in the step before its flash. ALL
      // H1-I2Preparing runs STARTGC_OPH1 and ALL H1-I2Prepared runs STARTH1H2_H2_OP. Enable Copy
      // to Site 1 switches to H2*GC*C.
      h2gctargetavail.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
      h2gctargetavail.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, "INIT"));
      h2gctargetavail.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, "INIT"));
      h2gctargetavail.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
          ENABLE_TO_SITE_1_GC_C_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h2gctargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2gctargetavail.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, "INIT"));
      h2gctargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT", new int[] {3}));
      h2gctargetavail.onEvent("ALL H1-I2Preparing", Event.runOp(STARTGC_OPH1));
      h2gctargetavail.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
      h2gcstates.put("Target Available", h2gctargetavail);

      // h2 gc B
      State h2gcBtargetavail = new State("Target Available");
      // H2*GC*B Target Available is the role RECOVER_GC_OP sets after StepBreakOnSuccessAction in
      // its flash step, and the role REENABLE_TO_SITE_2_GC_D_OP sets. Enable Copy to Site 1
      // switches to H2*GC*D.
      h2gcBtargetavail.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
      h2gcBtargetavail.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, "INIT"));
      h2gcBtargetavail.userCommands.put(STARTGCH1H2_USERCMD, new UserCommand(STARTGCH1H2_USERCMD, STARTGC_OPH1, "INIT"));
      h2gcBtargetavail.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
          ENABLE_TO_SITE_1_GC_D_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h2gcBtargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2gcBtargetavail.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, "INIT"));
      h2gcBtargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT", new int[] {3}));
      h2gcBtargetavail.onEvent("ALL H1-I2Preparing", Event.runOp(STARTGC_OPH1));
      h2gcBtargetavail.onEvent("ALL H1-I2Prepared", Event.runOp(STARTH1H2_H2_OP));
      h2gcbstates.put("Target Available", h2gcBtargetavail);

      // h2 gc C
      State h2gcCtargetavail = new State("Target Available");
      // H2*GC*C offers the H2->H1 starts. Its ALL H1-I2Prepared event runs START_OPH1 rather than
      // STARTH1H2_H2_OP, and Re-enable Copy to Site 2 returns to H2*GC.
      h2gcCtargetavail.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
      h2gcCtargetavail.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, "INIT"));
      h2gcCtargetavail.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, "INIT"));
      h2gcCtargetavail.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
          REENABLE_TO_SITE_2_GC_C_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h2gcCtargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2gcCtargetavail.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, "INIT"));
      h2gcCtargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT", new int[] {3}));
      h2gcCtargetavail.onEvent("ALL H1-I2Preparing", Event.runOp(STARTGC_OPH1));
      h2gcCtargetavail.onEvent("ALL H1-I2Prepared", Event.runOp(START_OPH1));
      h2gccstates.put("Target Available", h2gcCtargetavail);

      // h2 gc D
      State h2gcDtargetavail = new State("Target Available");
      // H2*GC*D matches H2*GC*C, except that Re-enable Copy to Site 2 returns to H2*GC*B.
      h2gcDtargetavail.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEI2H2);
      h2gcDtargetavail.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, "INIT"));
      h2gcDtargetavail.userCommands.put(STARTGCH2H1_USERCMD, new UserCommand(STARTGCH2H1_USERCMD, STARTGC_OPH2, "INIT"));
      h2gcDtargetavail.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
          REENABLE_TO_SITE_2_GC_D_OP, "INIT", UserCommand.SITE_SWITCH_CATEGORY));
      h2gcDtargetavail.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, "INIT"));
      h2gcDtargetavail.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, "INIT"));
      h2gcDtargetavail.userCommands.put(UNFREEZE_USERCMD, new UserCommand(UNFREEZE_USERCMD, THAW_OP, "INIT", new int[] {3}));
      h2gcDtargetavail.onEvent("ALL H1-I2Preparing", Event.runOp(STARTGC_OPH1));
      h2gcDtargetavail.onEvent("ALL H1-I2Prepared", Event.runOp(START_OPH1));
      h2gcdstates.put("Target Available", h2gcDtargetavail);

      // Operations

      // START_OP H1
      Operation startOPH1 = new Operation("START_OP");
      // START_OP, run from Defined and the H1 states. It sets H1-I2 and H1-H2 forward, sets role
      // H1, and establishes reverse paths on H1-H2. It then starts H1-I2 with defaultCreateFlags
      // and posts a waiting-for-prepared message. On complete it lands in H1 Preparing, which
      // waits for ALL H1-I2Prepared.
      startOPH1.addStateTransition("complete", "Preparing");
      Step initStartH1Step = new Step("INIT");
      initStartH1Step.actions.add(new SequenceAction("H1-I2", SequenceAction.FORWARD_DIRECTION));
      initStartH1Step.actions.add(new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION));
      startOPH1.steps.add(initStartH1Step);
      // change production role H1
      Step changeProdHost1Step = new Step("Change prod role HOST 1");
      changeProdHost1Step.actions.add(new SessionProdRoleChangeAction("H1"));
      startOPH1.steps.add(changeProdHost1Step);
      // change paths
      Step changePathsStep = new Step("establish h2 to h1 paths");
      // The path command targets H1-H2, while the start in the next step targets H1-I2.
      CommandAction changePathsCmdAction = new CommandAction(ADMIN_PATH, "H1-H2", new CmdFlags(
          ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
      changePathsStep.actions.add(changePathsCmdAction);
      startOPH1.steps.add(changePathsStep);
      // build h1p2
      Step createH1P2Step = new Step("Issue Start");
      CommandAction createCmdAction = new CommandAction(START_HWCMD, "H1-I2", defaultCreateFlags);
      createH1P2Step.actions.add(createCmdAction);
      createH1P2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage("H1-I2")));
      startOPH1.steps.add(createH1P2Step);
      operations.put("START_OP", startOPH1);

      // START_OP H1 GC
      Operation startGCOPH1 = new Operation("STARTGC_OP");
      // STARTGC_OP differs from START_OP in three ways. The role is H1*GC, there is no
      // reverse-path step, and H1-I2 starts with FULL_COPY, ASYNCHRONOUS, REESTABLISH_ALL_PATHS
      // and EXTENDED_DISTANCE and no waiting message.
      startGCOPH1.addStateTransition("complete", "Preparing");
      Step initStartGCH1Step = new Step("INIT");
      initStartGCH1Step.actions.add(new SequenceAction("H1-I2", SequenceAction.FORWARD_DIRECTION));
      initStartGCH1Step.actions.add(new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION));
      startGCOPH1.steps.add(initStartGCH1Step);
      // change production role H1
      Step changeProdGCHost1Step = new Step("Change prod role HOST 1 GC");
      changeProdGCHost1Step.actions.add(new SessionProdRoleChangeAction("H1*GC"));
      startGCOPH1.steps.add(changeProdGCHost1Step);
      // build h1p2

      Step createGCH1P2Step = new Step("Issue Start");
      CmdFlags h1p2GCCFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
          ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
      CommandAction createH1P2GCCAction = new CommandAction(START_HWCMD, "H1-I2", h1p2GCCFlags);
      createGCH1P2Step.actions.add(createH1P2GCCAction);
      startGCOPH1.steps.add(createGCH1P2Step);
      operations.put("STARTGC_OP", startGCOPH1);

      // START_OP H1 ->H2
      Operation startTempH1H2OPH2 = new Operation("STARTH1H2_H2_TEMP_OP");
      // STARTH1H2_H2_TEMP_OP, from the H1*B Target Available states. After setting both sequences
      // forward, it terminates H1-H2 and then H1-I2 and establishes reverse paths on H1-H2. It
      // then sets role H1 and starts H1-I2 with defaultCreateFlags, ending in H1 Preparing.
      startTempH1H2OPH2.addStateTransition("complete", "Preparing");
      Step initStartTempH1H2OPH2Step = new Step("INIT");
      initStartTempH1H2OPH2Step.actions.add(new SequenceAction("H1-I2", SequenceAction.FORWARD_DIRECTION));
      initStartTempH1H2OPH2Step.actions.add(new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION));
      startTempH1H2OPH2.steps.add(initStartTempH1H2OPH2Step);

      Step pretermSequencs = new Step("Terminate h1h2 ");
      CommandAction pretermSequencsAction = new CommandAction(TERMINATE_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
      pretermSequencs.actions.add(pretermSequencsAction);
      startTempH1H2OPH2.steps.add(pretermSequencs);

      Step pretermsequnecOneI2 = new Step("Terminate h1i2 ");
      CommandAction pretermSequenceOneI2Action = new CommandAction(TERMINATE_HWCMD, "H1-I2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
      pretermsequnecOneI2.actions.add(pretermSequenceOneI2Action);
      startTempH1H2OPH2.steps.add(pretermsequnecOneI2);

      Step changeTempPathsStep = new Step("establish h2 to h1 paths");
      CommandAction changeTempPathsCmdAction = new CommandAction(ADMIN_PATH, "H1-H2", new CmdFlags(
          ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
      changeTempPathsStep.actions.add(changeTempPathsCmdAction);
      startTempH1H2OPH2.steps.add(changeTempPathsStep);

      // change production role H1
      Step changeTempProdHost1Step = new Step("Change prod role HOST 1");
      changeTempProdHost1Step.actions.add(new SessionProdRoleChangeAction("H1"));
      startTempH1H2OPH2.steps.add(changeTempProdHost1Step);

      // build h1p2
      Step createTempH1P2Step = new Step("Issue Start");
      CommandAction createTempPCmdAction = new CommandAction(START_HWCMD, "H1-I2", defaultCreateFlags);
      createTempH1P2Step.actions.add(createTempPCmdAction);
      createTempH1P2Step.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage("H1-I2")));
      startTempH1H2OPH2.steps.add(createTempH1P2Step);
      operations.put("STARTH1H2_H2_TEMP_OP", startTempH1H2OPH2);

      // START_OP H1 GC ->H2
      Operation tempGCH1H2OPH2 = new Operation("STARTGCH1H2_H2_TEMP_OP");
      // The GC form does the same terminations and paths. It then sets role H1*GC and starts H1-I2
      // with the asynchronous extended-distance flags, without a waiting message.
      tempGCH1H2OPH2.addStateTransition("complete", "Preparing");
      Step initTempGCH1H2OPH2Step = new Step("INIT");
      initTempGCH1H2OPH2Step.actions.add(new SequenceAction("H1-I2", SequenceAction.FORWARD_DIRECTION));
      initTempGCH1H2OPH2Step.actions.add(new SequenceAction("H1-H2", SequenceAction.FORWARD_DIRECTION));
      tempGCH1H2OPH2.steps.add(initTempGCH1H2OPH2Step);

      Step pretermTHGSequencs = new Step("Terminate h1h2 ");
      CommandAction pretermTHGSequencsAction = new CommandAction(TERMINATE_HWCMD, "H1-H2", ContinuousCmdOption
          .getCmdFlagsWithNoOptions());
      pretermTHGSequencs.actions.add(pretermTHGSequencsAction);
      tempGCH1H2OPH2.steps.add(pretermTHGSequencs);

      Step pretermTHGsequnecOneI2 = new Step("Terminate h1i2 ");
      CommandAction pretermTHGSequenceOneI2Action = new CommandAction(TERMINATE_HWCMD, "H1-I2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
      pretermTHGsequnecOneI2.actions.add(pretermTHGSequenceOneI2Action);
      tempGCH1H2OPH2.steps.add(pretermTHGsequnecOneI2);

      Step changeTempH2H1PathsStep = new Step("establish h2 to h1 paths");
      CommandAction changeTempH2H1PathsCmdAction = new CommandAction(ADMIN_PATH, "H1-H2", new CmdFlags(
          ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
      changeTempH2H1PathsStep.actions.add(changeTempH2H1PathsCmdAction);
      tempGCH1H2OPH2.steps.add(changeTempH2H1PathsStep);

      // change production role HOST 1 GC
      Step changeProdH1GCTempStep = new Step("Change prod HOST 1 GC");
      changeProdH1GCTempStep.actions.add(new SessionProdRoleChangeAction("H1*GC"));
      tempGCH1H2OPH2.steps.add(changeProdH1GCTempStep);

      // build h1p2
      Step createGCTempH1P2Step = new Step("Issue Start");
      CmdFlags createGCTempFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
          ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);

      CommandAction createGCCmdAction = new CommandAction(START_HWCMD, "H1-I2", createGCTempFlags);
      createGCTempH1P2Step.actions.add(createGCCmdAction);
      tempGCH1H2OPH2.steps.add(createGCTempH1P2Step);
      operations.put("STARTGCH1H2_H2_TEMP_OP", tempGCH1H2OPH2);

      // STARTH1H2_H2_OP
      Operation opH2 = new Operation("STARTH1H2_H2_OP");
      // STARTH1H2_H2_OP, the H1->H2 start from the H2-side Target Available states. It thaws
      // H1-I2, terminates H1-H2, sets H1-I2 and H1-H2 forward, establishes reverse paths on H1-H2
      // and sets role H1. It then starts H1-I2 and posts the waiting-for-prepared message, landing
      // in H1 Preparing.
      opH2.addStateTransition("complete", "Preparing");

      Step initStepH2 = new Step(INIT_STEP);
      // The FREEZE_POLICY check is the first action of the step that thaws H1-I2. The thaw goes to
      // all affected drivers, and its errors are ignored.
      initStepH2.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
      CommandAction thawH1I2 = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      thawH1I2.setAllAffectedDrivers(true);
      thawH1I2.setIgnoreErrors(true);
      initStepH2.actions.add(thawH1I2);
      opH2.steps.add(initStepH2);

      Step pretermSequenceStepH2 = new Step("Terminate h1h2 ");
      CommandAction cmdpretermSequenceStepH2 = new CommandAction(TERMINATE_HWCMD, "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
      pretermSequenceStepH2.actions.add(cmdpretermSequenceStepH2);
      opH2.steps.add(pretermSequenceStepH2);

      // Both directions are set in one step. Reassigning changeSequenceDirUp after the first add
      // leaves the H1-I2 action in the list and adds a second action for H1-H2.
      Step h2ChangeDirH2 = new Step("Direction Change After Recover");
      SequenceAction changeSequenceDirUp = new SequenceAction("H1-I2", SequenceAction.FORWARD_DIRECTION);
      h2ChangeDirH2.actions.add(changeSequenceDirUp);
      changeSequenceDirUp = new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION);
      h2ChangeDirH2.actions.add(changeSequenceDirUp);
      opH2.steps.add(h2ChangeDirH2);

      // change paths
      Step changePathsStepH2 = new Step("establish h2 to h1 paths");
      CommandAction changePathsCmdActionH2 = new CommandAction(ADMIN_PATH, "H1-H2", new CmdFlags(
          ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
      changePathsStepH2.actions.add(changePathsCmdActionH2);
      opH2.steps.add(changePathsStepH2);

      // change production role H1
      Step changeProdHost1StepH2 = new Step("Change prod role HOST 1");
      changeProdHost1StepH2.actions.add(new SessionProdRoleChangeAction("H1"));
      opH2.steps.add(changeProdHost1StepH2);
      // build h1p2
      Step createH1P2StepH2 = new Step("Issue Start");
      CommandAction createCmdActionH2 = new CommandAction(START_HWCMD, "H1-I2", defaultCreateFlags);
      createH1P2StepH2.actions.add(createCmdActionH2);
      createH1P2StepH2.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage("H1-I2")));
      opH2.steps.add(createH1P2StepH2);

      operations.put("STARTH1H2_H2_OP", opH2);

      // start_op h1 b

      Operation opH1B = new Operation("STARTH1H2_H1_OP");
      // STARTH1H2_H1_OP sets H1-I2 forward, establishes reverse paths on H1-I2, forces a failover
      // on H1-I2, and sets H1-I2 backwards. It then starts the FCCopyCompletePolling thread on
      // H2-I2 and sets role H1*B. Three of its steps share the name INIT. On complete it lands in
      // H1*B Preparing, where the copy-complete event starts the PHASE chain.
      opH1B.addStateTransition("complete", "Preparing");

      Step h1bsattbivGC = new Step(INIT_STEP);
      h1bsattbivGC.actions.add(new SequenceAction("H1-I2", SequenceAction.FORWARD_DIRECTION));
      opH1B.steps.add(h1bsattbivGC);

      // change paths
      Step changePathsh1bp2h1 = new Step("establish h1i2 paths");
      CommandAction changePathsH1P2H1 = new CommandAction(ADMIN_PATH, "H1-I2", new CmdFlags(
          ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
      changePathsh1bp2h1.actions.add(changePathsH1P2H1);
      opH1B.steps.add(changePathsh1bp2h1);

      Step h1b2h2H1P2Createg = new Step("failover h1 to i2 force");
      // The failover on H1-I2 carries only INCREMENTAL_RESYNC_FAILBACK_FORCE. H1-I2 is set
      // backwards in the following step, after the failover is issued.
      CommandAction h1b2h2H1P2StartGCCmd = new CommandAction(FAILOVER_HWCMD, "H1-I2", new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
      h1b2h2H1P2Createg.actions.add(h1b2h2H1P2StartGCCmd);
      opH1B.steps.add(h1b2h2H1P2Createg);

      Step waitStep3 = new Step(INIT_STEP);
      waitStep3.actions.add(new SequenceAction("H1-I2", SequenceAction.BACKWARDS_DIRECTION));
      opH1B.steps.add(waitStep3);

      Step waitStep = new Step(INIT_STEP);
      ThreadAction cfp = new ThreadAction(i2h2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
      waitStep.actions.add(cfp);
      opH1B.steps.add(waitStep);

      Step correctServerStatwStep = new Step("Change Production Role H1 B");
      correctServerStatwStep.actions.add(new SessionProdRoleChangeAction("H1*B"));
      opH1B.steps.add(correctServerStatwStep);

      operations.put("STARTH1H2_H1_OP", opH1B);

      // STARTH1H2_H1_PHASE2_OP adds no state transition, so the state name stays Preparing while
      // the role moves from H1*B to H1*C. It sets H2-I2 backwards and thaws H1-H2 after the
      // FREEZE_POLICY check, ignoring errors. It then flashes H2-I2 with RESTORE and
      // ALLOW_PPRC_PRIMARY, sets the role and starts the poller.
      Operation opH1BPhase1 = new Operation("STARTH1H2_H1_PHASE2_OP");
      Step h1bp2Phase1step = new Step(INIT_STEP);
      h1bp2Phase1step.actions.add(new SequenceAction(SEQUENCEI2H2, SequenceAction.BACKWARDS_DIRECTION));
      opH1BPhase1.steps.add(h1bp2Phase1step);

      Step thawH2H1Step = new Step("Thaw h2h1 if necessary at h2");
      thawH2H1Step.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
      CommandAction tsStepCmd1 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      tsStepCmd1.setAllAffectedDrivers(true);
      tsStepCmd1.setIgnoreErrors(true);
      thawH2H1Step.actions.add(tsStepCmd1);
      opH1BPhase1.steps.add(thawH2H1Step);

      Step h1b2h2H1P2CreateStep = new Step("Reverse Flash H2 to P2");

      // PHASE3 issues the same RESTORE and ALLOW_PPRC_PRIMARY flags after setting H2-I2 forward.
      // The two restore flashes therefore run with opposite H2-I2 directions.
      CmdFlags h1p2flags = new CmdFlags(ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
      CommandAction h1b2h2H1P2StartCmd = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, h1p2flags);
      h1b2h2H1P2CreateStep.actions.add(h1b2h2H1P2StartCmd);
      opH1BPhase1.steps.add(h1b2h2H1P2CreateStep);

      Step corect1 = new Step("Change Production Role H1 C");
      corect1.actions.add(new SessionProdRoleChangeAction("H1*C"));
      opH1BPhase1.steps.add(corect1);

      Step wforthecopy3 = new Step("Wait for H2->P2 background copy complete");
      ThreadAction wfc3 = new ThreadAction(i2h2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
      wforthecopy3.actions.add(wfc3);
      opH1BPhase1.steps.add(wforthecopy3);

      operations.put("STARTH1H2_H1_PHASE2_OP", opH1BPhase1);

      // STARTH1H2_H1_PHASE3_OP repeats the restore flash with H2-I2 set forward, sets role H1*D
      // and starts polling. Like PHASE2, it adds no state transition.
      Operation opH1BPhase3 = new Operation("STARTH1H2_H1_PHASE3_OP");
      Step h1bp2Phase3step = new Step(INIT_STEP);
      h1bp2Phase3step.actions.add(new SequenceAction(SEQUENCEI2H2, SequenceAction.FORWARD_DIRECTION));
      opH1BPhase3.steps.add(h1bp2Phase3step);

      Step reverseFlashStep = new Step("Reverse Flash H2 to P2");
      CmdFlags h1p2flagsp3 = new CmdFlags(ESSFCFlashCmdOption.RESTORE, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
      CommandAction h1b2h2H2PStartCmd3 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, h1p2flagsp3);
      reverseFlashStep.actions.add(h1b2h2H2PStartCmd3);
      opH1BPhase3.steps.add(reverseFlashStep);

      // change production role H1 D
      Step correctt = new Step("Change Production Role H1 D");
      correctt.actions.add(new SessionProdRoleChangeAction("H1*D"));
      opH1BPhase3.steps.add(correctt);

      Step wforthecopy2 = new Step("Wait for H2->P2 background copy complete");
      ThreadAction wfc2 = new ThreadAction(i2h2seq.getName(), "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
      wforthecopy2.actions.add(wfc2);
      opH1BPhase3.steps.add(wforthecopy2);

      operations.put("STARTH1H2_H1_PHASE3_OP", opH1BPhase3);

      Operation opH1BPhase4 = new Operation("STARTH1H2_H1_PHASE4_OP");
      // STARTH1H2_H1_PHASE4_OP ends the chain. It sets H1-I2 forward, terminates H1-H2, and sets
      // role H1. It then starts H1-I2 with INCREMENTAL_RESYNC_FAILBACK_FORCE and FULL_COPY and
      // posts the waiting-for-prepared message, so H1 Preparing can run the hyperswap load once
      // the pairs are Prepared.
      Step h1bp2Phase4step = new Step(INIT_STEP);
      h1bp2Phase4step.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
      opH1BPhase4.steps.add(h1bp2Phase4step);

      Step h1h2aboutToStart = new Step("change seq dir h2->h1");
      // H1-H2 is set to BACKWARDS_DIRECTION before it is terminated, and the termination ignores
      // errors.
      h1h2aboutToStart.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
      opH1BPhase4.steps.add(h1h2aboutToStart);

      Step doTerminate = new Step("Terminate H2 H1");
      CommandAction pretermH1P2CreateStep = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      pretermH1P2CreateStep.setIgnoreErrors(true);
      doTerminate.actions.add(pretermH1P2CreateStep);
      opH1BPhase4.steps.add(doTerminate);

      // change production role H1
      Step changeProdHost1StepPhase4 = new Step("Change Production Role H1");
      changeProdHost1StepPhase4.actions.add(new SessionProdRoleChangeAction("H1"));
      opH1BPhase4.steps.add(changeProdHost1StepPhase4);

      // build h1p2
      Step createH1P2Step2 = new Step("start h1->i2");
      CmdFlags flagsStartH1I2 = new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY);
      CommandAction createH1P2CmdAction2 = new CommandAction(START_HWCMD, SEQUENCEH1I2, flagsStartH1I2);
      createH1P2Step2.actions.add(createH1P2CmdAction2);
      createH1P2Step2.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));
      opH1BPhase4.steps.add(createH1P2Step2);

      operations.put("STARTH1H2_H1_PHASE4_OP", opH1BPhase4);

      // Start op h2
      Operation opH2b = new Operation("START_OPH2");
      // START_OPH2 thaws H1-I2 after the FREEZE_POLICY check, terminates H1-I2 when H1-H2 is
      // defined, sets H1-H2 backwards and sets role H2. It then starts H1-H2 with
      // INCREMENTAL_RESYNC_FAILBACK_FORCE and FULL_COPY. Last, it issues a
      // NO_FLASH_MARK_INCONSISTENT flash on H2-I2 whose errors are ignored. It ends in H2
      // Preparing.
      opH2b.addStateTransition("complete", "Preparing");

      Step initStepH2b = new Step(INIT_STEP);
      initStepH2b.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
      CommandAction thawH1I2b = new CommandAction(THAW_HWCMD, "H1-I2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
      thawH1I2b.setAllAffectedDrivers(true);
      thawH1I2b.setIgnoreErrors(true);
      initStepH2b.actions.add(thawH1I2b);
      opH2b.steps.add(initStepH2b);

      // runCmdAction builds the terminate, and onlyIfTheFollowingSeqIsDefined ties it to H1-H2
      // being a defined sequence.
      opH2b.addStep(SessionSteps.multiActionStep("term I2->H1 if h1h2 defined",
          SessionSteps.runCmdAction(TERMINATE_HWCMD, SEQUENCEH1I2, new CmdFlags()).onlyIfTheFollowingSeqIsDefined(SEQUENCEH1H2)));

      Step h2changeDir = new Step("Direction Change After Recover h2->h1");
      h2changeDir.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
      opH2b.steps.add(h2changeDir);

      // correct prod role
      Step correctProdRole = new Step("Change prod role HOST 2");
      correctProdRole.actions.add(new SessionProdRoleChangeAction("H2"));
      opH2b.steps.add(correctProdRole);

      // start h1h2
      Step startH1H2tmpRequest = new Step("Issue Start");
      CmdFlags startH1H2tmpflags = new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.FULL_COPY);
      CommandAction startH1H2cmdtmp = new CommandAction(START_HWCMD, SEQUENCEH1H2, startH1H2tmpflags);
      startH1H2tmpRequest.actions.add(startH1H2cmdtmp);
      startH1H2tmpRequest.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));
      opH2b.steps.add(startH1H2tmpRequest);

      Step trytomarkinconsistent = new Step("Mark I2 to H2");
      CommandAction flashi2h2 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT));
      flashi2h2.setIgnoreErrors(true);
      trytomarkinconsistent.actions.add(flashi2h2);
      opH2b.steps.add(trytomarkinconsistent);

      operations.put("START_OPH2", opH2b);

      // Start op h2 GC
      Operation opGCH2b = new Operation("STARTGC_OPH2");
      // STARTGC_OPH2 follows START_OPH2 with two differences. It terminates H1-I2 without the
      // defined-sequence condition, and it uses role H2*GC with an asynchronous, extended-distance
      // start of H1-H2.
      opGCH2b.addStateTransition("complete", "Preparing");

      Step initgcStepH2b = new Step(INIT_STEP);
      initgcStepH2b.actions.add(new CheckBinarySessionOptionAction("FREEZE_POLICY", true));
      CommandAction thawgcH1I2b = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      thawgcH1I2b.setAllAffectedDrivers(true);
      thawgcH1I2b.setIgnoreErrors(true);
      initgcStepH2b.actions.add(thawgcH1I2b);
      opGCH2b.steps.add(initgcStepH2b);

      Step expectedFaulted2 = new Step("Term i2->h1");
      CommandAction expectedFaulted2cmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      expectedFaulted2.actions.add(expectedFaulted2cmd);
      opGCH2b.steps.add(expectedFaulted2);

      Step h2gcchangeDir = new Step("Direction Change After Recover");
      h2gcchangeDir.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
      opGCH2b.steps.add(h2gcchangeDir);

      // correct prod role
      Step correctgcProdRole = new Step("Change prod role HOST 2 GC");
      correctgcProdRole.actions.add(new SessionProdRoleChangeAction("H2*GC"));
      opGCH2b.steps.add(correctgcProdRole);

      // start h1h2
      Step startH1H2tmpRequestgc = new Step("Issue Start");
      // Five flags here against two in START_OPH2: the GC start adds ASYNCHRONOUS,
      // REESTABLISH_ALL_PATHS and EXTENDED_DISTANCE.
      CmdFlags startH1H2tmpflagsgc = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
          ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
      CommandAction startH1H2cmdtmpgc = new CommandAction(START_HWCMD, SEQUENCEH1H2, startH1H2tmpflagsgc);
      startH1H2tmpRequestgc.actions.add(startH1H2cmdtmpgc);
      opGCH2b.steps.add(startH1H2tmpRequestgc);

      Step trytomarkinconsistentgc = new Step("Mark I2 to H2");
      CommandAction flashi2h2gc = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT));
      flashi2h2gc.setIgnoreErrors(true);
      trytomarkinconsistentgc.actions.add(flashi2h2gc);
      opGCH2b.steps.add(trytomarkinconsistentgc);
      operations.put("STARTGC_OPH2", opGCH2b);

      // restart op 2
      Operation restartop2b = new Operation("RESTART_OPH2");
      // RESTART_OPH2 neither thaws nor terminates. It starts H1-H2 synchronously with FULL_COPY,
      // and the waiting action comes from SessionSteps.waitForPreparedOn in the same step as the
      // start.
      restartop2b.addStateTransition("complete", "Preparing");

      // The direction is set to BACKWARDS_DIRECTION before the start, and the role changes to H2
      // only after the start and its wait-for-prepared message.
      restartop2b.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));

      restartop2b.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2,
          new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.FULL_COPY)), SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));

      restartop2b.addStep(SessionSteps.changeProdRoleStep("Change prod role HOST 2", "H2"));

      operations.put("RESTART_OPH2", restartop2b);

      // restart op 2GC
      Operation restartGCop2b = new Operation("RESTARTGC_OPH2");
      // RESTARTGC_OPH2 matches RESTART_OPH2 but starts H1-H2 asynchronously with extended distance
      // and re-established paths, and it sets role H2*GC.
      restartGCop2b.addStateTransition("complete", "Preparing");

      restartGCop2b.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));

      restartGCop2b.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction(START_HWCMD, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
          ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
          SessionSteps.waitForPreparedOn(SEQUENCEH1H2)));

      restartGCop2b.addStep(SessionSteps.changeProdRoleStep("Change prod role HOST 2", "H2*GC"));

      operations.put("RESTARTGC_OPH2", restartGCop2b);

      // GO_CONSISTENT
      Operation goConsistentOPH1 = new Operation("GO_CONSISTENT_OP1");
      // GO_CONSISTENT_OP1 uses the transition key "success" rather than "complete", as
      // TERMINATE_OP does. Its single INIT step restarts H1-I2 synchronously with re-established
      // paths and pairs, BYPASS_MM_CHECK and DISABLE_HEARTBEAT. It also posts a
      // waiting-for-consistent message. The role stays H1*GC, so H1*GC Suspending then waits for
      // ALL H1-I2Prepared.
      goConsistentOPH1.addStateTransition("success", "Suspending");
      Step initGOConsistH1Step = new Step(INIT_STEP);
      CmdFlags gcH1Flags = new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
          ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT);
      CommandAction initGOCH1CmdAction = new CommandAction(START_HWCMD, SEQUENCEH1I2, gcH1Flags);
      initGOConsistH1Step.actions.add(initGOCH1CmdAction);
      initGOConsistH1Step.actions.add(new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1I2)));
      goConsistentOPH1.steps.add(initGOConsistH1Step);
      operations.put("GO_CONSISTENT_OP1", goConsistentOPH1);

      // GO_CONSISTENT
      Operation goConsistentOPH2 = new Operation("GO_CONSISTENT_OP2");
      // GO_CONSISTENT_OP2 does the same on H1-H2, run from H2*GC Preparing, and so ends in H2*GC
      // Suspending.
      goConsistentOPH2.addStateTransition("success", "Suspending");
      Step initGOConsistH2Step = new Step(INIT_STEP);
      CmdFlags gcH2Flags = new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
          ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT);

      CommandAction initGOCH2CmdAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, gcH2Flags);
      initGOConsistH2Step.actions.add(initGOCH2CmdAction);
      initGOConsistH2Step.actions.add(new SetStatusMessageAction(new WaitingForConsistentMessage(SEQUENCEH1H2)));
      goConsistentOPH2.steps.add(initGOConsistH2Step);
      operations.put("GO_CONSISTENT_OP2", goConsistentOPH2);

      // Convert to GC
      Operation operation = new Operation(CONVERT_TO_GC_OP);
      // CONVERT_TO_GC_OP puts every action in one INIT step. It stops H1-I2, starts it again
      // asynchronously over extended distance, clears the waiting-for-prepared message that
      // START_OP posts, and sets role H1*GC. It ends in H1*GC Preparing, which has no ALL
      // H1-I2Prepared event.
      operation.addStateTransition("complete", "Preparing");
      Step gcConvert = new Step(INIT_STEP);

      CommandAction stopCmd = new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      gcConvert.actions.add(stopCmd);

      CmdFlags startFlags = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
          ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE);
      CommandAction startCmd = new CommandAction(START_HWCMD, SEQUENCEH1I2, startFlags);
      gcConvert.actions.add(startCmd);
      gcConvert.actions.add(new ClearStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));

      SessionProdRoleChangeAction sprca = new SessionProdRoleChangeAction(HOST_1_GC);
      gcConvert.actions.add(sprca);

      operation.steps.add(gcConvert);
      operations.put("CONVERT_TO_GC_OP", operation);

      // Convert to GC (2)
      Operation operationH2 = new Operation(CONVERT_TO_GC_OPH2);
      // CONVERT_TO_GC_OPH2 does the same on H1-H2 and sets role H2*GC.
      operationH2.addStateTransition("complete", "Preparing");
      Step gcConvertH2 = new Step(INIT_STEP);

      CommandAction stopCmdH2 = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      gcConvertH2.actions.add(stopCmdH2);

      CmdFlags startFlagsH2 = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
          ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE);
      CommandAction startCmdH2 = new CommandAction(START_HWCMD, SEQUENCEH1H2, startFlagsH2);
      gcConvertH2.actions.add(startCmdH2);
      gcConvertH2.actions.add(new ClearStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));

      SessionProdRoleChangeAction sprcaH2 = new SessionProdRoleChangeAction(HOST_2_GC);
      gcConvertH2.actions.add(sprcaH2);

      operationH2.steps.add(gcConvertH2);
      operations.put(CONVERT_TO_GC_OPH2, operationH2);

      // Convert to MM
      Operation convert2MMOP = new Operation(CONVERT_TO_MM_OP);
      // CONVERT_TO_MM_OP issues no stop before restarting H1-I2 synchronously with FULL_COPY. It
      // sets role H1 and posts the waiting-for-prepared message, so the session returns to H1
      // Preparing and its hyperswap-load event.
      convert2MMOP.addStateTransition("complete", "Preparing");
      Step convert2MMStep = new Step(INIT_STEP);

      CmdFlags startMMFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS,
          ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS);
      CommandAction createMMcaf = new CommandAction(START_HWCMD, SEQUENCEH1I2, startMMFlags);
      convert2MMStep.actions.add(createMMcaf);

      SessionProdRoleChangeAction mmPRCAH1 = new SessionProdRoleChangeAction("H1");
      convert2MMStep.actions.add(mmPRCAH1);

      convert2MMStep.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));

      convert2MMOP.steps.add(convert2MMStep);
      operations.put(CONVERT_TO_MM_OP, convert2MMOP);

      // Convert to MM H2
      Operation convert2MMOPH2 = new Operation(CONVERT_TO_MM_OPH2);
      // CONVERT_TO_MM_OPH2 does the same on H1-H2 and sets role H2.
      convert2MMOPH2.addStateTransition("complete", "Preparing");
      Step convert2MMStepH2 = new Step(INIT_STEP);

      CmdFlags startMMFlagsH2 = new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS,
          ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS);
      CommandAction createMMcafH2 = new CommandAction(START_HWCMD, SEQUENCEH1H2, startMMFlagsH2);
      convert2MMStepH2.actions.add(createMMcafH2);

      SessionProdRoleChangeAction mmPRCAH2 = new SessionProdRoleChangeAction("H2");
      convert2MMStepH2.actions.add(mmPRCAH2);

      convert2MMStepH2.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));

      convert2MMOPH2.steps.add(convert2MMStepH2);
      operations.put(CONVERT_TO_MM_OPH2, convert2MMOPH2);

      // freezeop
      FreezeOperation freezeop = new FreezeOperation(FREEZE_OP, SEQUENCEH1I2);
      // FREEZE_OP is built by FreezeOperation for H1-I2 and given a complete transition to
      // Suspended. It is added with registerOperation rather than by a direct put into operations.
      freezeop.addStateTransition("complete", "Suspended");
      registerOperation(freezeop);

      // freeze h1 i2 and release IO
      Operation freezeh1i2OP = new Operation(FREEZEH1I2_RELEASE_IO_OP);
      // FREEZEH1I2_RELEASE_IO_OP runs FREEZE, then THAW on all affected drivers, then a
      // consistency thread, and ends in Suspended. The GC Suspending event enters it at its FREEZE
      // step.
      freezeh1i2OP.addStateTransition("complete", "Suspended");
      Step freezeStep = new Step(FREEZE_STEP);
      CommandAction freezeCmd = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      freezeCmd.setAllAffectedDrivers(true);
      freezeStep.actions.add(freezeCmd);
      freezeh1i2OP.steps.add(freezeStep);

      Step thawsStep = new Step(THAW_STEP);
      CommandAction thawCmd = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      thawCmd.setAllAffectedDrivers(true);
      thawsStep.actions.add(thawCmd);
      freezeh1i2OP.steps.add(thawsStep);

      Step checkconsistency = new Step("Check H1P2 consistency");
      // CheckMMConsistency runs as a ThreadAction keyed to H1-I2 after the thaw, as the last step
      // before the move to Suspended.
      ThreadAction tpcrCtA = new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
      checkconsistency.actions.add(tpcrCtA);
      freezeh1i2OP.steps.add(checkconsistency);
      operations.put(FREEZEH1I2_RELEASE_IO_OP, freezeh1i2OP);

      // freezeop
      FreezeOperation freezeh1h2 = new FreezeOperation(FREEZEH1H2_OP, SEQUENCEH1H2);
      // FREEZEH1H2_OP is the H1-H2 FreezeOperation, run by Suspend and by UNEXPECTED_SUSPEND in
      // the H2 states.
      freezeh1h2.addStateTransition("complete", "Suspended");
      registerOperation(freezeh1h2);

      // freeze h1 h2 and release IO
      Operation freezeh1h2Op = new Operation(FREEZEH1H2_RELEASE_IO_OP);
      // FREEZEH1H2_RELEASE_IO_OP repeats the freeze, thaw and consistency thread on H1-H2 for
      // H2*GC Suspending.
      freezeh1h2Op.addStateTransition("complete", "Suspended");
      Step freezeStepclonetarget2 = new Step(FREEZE_STEP);
      CommandAction freezeCmd2 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      freezeCmd2.setAllAffectedDrivers(true);
      freezeStepclonetarget2.actions.add(freezeCmd2);
      freezeh1h2Op.steps.add(freezeStepclonetarget2);

      Step thawsStepclonetarget2 = new Step(THAW_STEP);
      CommandAction thawCmd2 = new CommandAction(THAW_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      thawCmd2.setAllAffectedDrivers(true);
      thawsStepclonetarget2.actions.add(thawCmd2);
      freezeh1h2Op.steps.add(thawsStepclonetarget2);

      Step checkconsistency2 = new Step("Check H1H2 consistency");
      ThreadAction tpcrCtAGC = new ThreadAction(SEQUENCEH1H2, "com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
      checkconsistency2.actions.add(tpcrCtAGC);
      freezeh1h2Op.steps.add(checkconsistency2);

      operations.put(FREEZEH1H2_RELEASE_IO_OP, freezeh1h2Op);

      // Thaw operations for Release I/O, one per sequence. No state transition is added to them
      // here.
      ThawOperation thawOp = new ThawOperation(THAW_OP, SEQUENCEH1I2);
      registerOperation(thawOp);
      ThawOperation thawOpH1H2 = new ThawOperation(THAW_H1H2_OP, SEQUENCEH1H2);
      registerOperation(thawOpH1H2);

      // Stop/suspend
      Operation stopH1P2Op = new Operation(STOPH1P2_OP);
      // STOPH1P2_OP stops H1-I2 and moves to Suspended. It serves Stop in H1 Preparing, H1
      // Prepared, H1*GC Preparing and H1*GC Suspending.
      stopH1P2Op.addStateTransition("complete", "Suspended");
      Step stopH1P2Step = new Step(INIT_STEP);
      CommandAction stopH1P2Cmd = new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      stopH1P2Step.actions.add(stopH1P2Cmd);
      stopH1P2Op.steps.add(stopH1P2Step);
      operations.put(STOPH1P2_OP, stopH1P2Op);

      Operation stopH1H2Op = new Operation(STOPH1H2_OP);
      // STOPH1H2_OP is the H1-H2 stop for the matching H2 and H2*GC states.
      stopH1H2Op.addStateTransition("complete", "Suspended");
      Step stopH1H2Step = new Step(INIT_STEP);
      CommandAction stopH1H2Cmd = new CommandAction(STOP_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      stopH1H2Step.actions.add(stopH1H2Cmd);
      stopH1H2Op.steps.add(stopH1H2Step);
      operations.put(STOPH1H2_OP, stopH1H2Op);

      // terminate
      Operation terminateOperation = new Operation(TERMINATE_OP);
      // TERMINATE_OP, offered by every state except Defined, ends in Defined on "success". It
      // terminates H1-I2, H1-H2 and H2-I2 in deleteSequenceOrder order, resets all three
      // directions forward, and sets role H1.
      terminateOperation.addStateTransition("success", "Defined");
      // The first step holds the CRITICAL_PURGE hyperswap action on H1-H2 followed by
      // stopRunningOpIfAnErrorHasOccurred in the same step, ahead of every terminate command.
      terminateOperation.addStep(SessionSteps.multiActionStep(INIT_STEP,
          SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(SEQUENCEH1H2), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

      Step terminateStep = new Step("Terminate H1I2");
      CommandAction termCmd = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      terminateStep.actions.add(termCmd);
      terminateOperation.steps.add(terminateStep);

      Step terminateh1h2Step = new Step("Terminate h1h2");
      CommandAction termCmdH1H2 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      terminateh1h2Step.actions.add(termCmdH1H2);
      terminateOperation.steps.add(terminateh1h2Step);

      Step terminateH2P2Step = new Step("Term p2h2");
      CommandAction termCmdH2P2 = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      terminateH2P2Step.actions.add(termCmdH2P2);
      terminateOperation.steps.add(terminateH2P2Step);

      // This step opens with stopRunningOpIfAnErrorHasOccurred ahead of the three
      // forward-direction actions. The role step after it opens with StepBreakOnErrorAction.
      terminateOperation.addStep(SessionSteps.multiActionStep("Direction change after terminate",
          SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
          SessionSteps.setSeqDirForward(SEQUENCEH1H2), SessionSteps.setSeqDirForward(SEQUENCEH1I2),
          SessionSteps.setSeqDirForward(SEQUENCEI2H2)));

      Step setProductionRole = new Step("Production Role Change");
      setProductionRole.actions.add(new StepBreakOnErrorAction());
      SessionProdRoleChangeAction swRoleH1 = new SessionProdRoleChangeAction("H1");
      setProductionRole.actions.add(swRoleH1);
      terminateOperation.steps.add(setProductionRole);
      operations.put(TERMINATE_OP, terminateOperation);

      // external failover
      Operation externalFOOpH1 = new Operation(EXTERNAL_FAILOVER_OP);
      // EXTERNAL_FAILOVER_OP sets H1-I2 backwards. In one step it then flashes H2-I2 with
      // NO_FLASH_EXTERNAL_FAILOVER and sets role H2*B, ending in H2*B Target Available. It is
      // added with registerOperation.
      externalFOOpH1.addStateTransition("complete", "Target Available");
      externalFOOpH1.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.setSeqDirBackward(SEQUENCEH1I2)));
      externalFOOpH1.addStep(SessionSteps.multiActionStep("Flash I2 to H2",
          SessionSteps.runCmdAction(FLASH_HWCMD, SEQUENCEI2H2, new CmdFlags(PointInTimeCmdOption.NO_FLASH_EXTERNAL_FAILOVER)),
          SessionSteps.changeProdRole(HOST_2_B)));
      registerOperation(externalFOOpH1);

      // recover host 1

      Operation recoverOperation = new Operation(RECOVER_OP);
      // RECOVER_OP, run by Recover in H1 Suspended. It fails over H1-I2 and flashes H2-I2 with
      // full copy. It then sets H1-H2 forward, establishes reverse paths, forces a failover on
      // H1-H2, sets H1-H2 backwards and sets role H2. It ends in Target Available, so a run
      // through every step gives H2 Target Available.
      recoverOperation.addStateTransition("complete", "Target Available");

      Step initRecoverStep = new Step(INIT_STEP);
      // RECOVER_HWCMD holds "failover", the same command text as the forced failovers; here it
      // carries no options.
      CommandAction recoverCmd = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      initRecoverStep.actions.add(recoverCmd);
      // BACKWARDS_DIRECTION is set right after the failover, in the same step. The step named for
      // the h2->h1 direction change also uses BACKWARDS_DIRECTION.
      initRecoverStep.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.BACKWARDS_DIRECTION));
      recoverOperation.steps.add(initRecoverStep);

      Step flashi2h2step = new Step("Flash P2 to H2");
      // The flash uses FULL_COPY, ALLOW_PPRC_PRIMARY and APPLY_OPTION_FLAG. Both consistency
      // parameters carry the H1-I2 name taken from h1i2seq.
      CmdFlags flashFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
      flashFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2seq.getName());
      flashFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, h1i2seq.getName());

      CommandAction flashCmd = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, flashFlags);
      flashi2h2step.actions.add(flashCmd);
      // The role change to H2*B follows a StepBreakOnSuccessAction in this step. Every later step
      // begins with StepBreakOnErrorAction, so after a failed flash the session keeps role H2*B
      // and the H1-H2 steps are left to the reflash.
      flashi2h2step.actions.add(new StepBreakOnSuccessAction());
      flashi2h2step.actions.add(new SessionProdRoleChangeAction("H2*B"));
      recoverOperation.steps.add(flashi2h2step);

      Step directionChangeStep = new Step("Direction Change H1->H2");
      directionChangeStep.actions.add(new StepBreakOnErrorAction());
      directionChangeStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
      recoverOperation.steps.add(directionChangeStep);

      // start the H2 -> h1 replication.
      // change paths
      Step changeTempPaths1Step = new Step("establish h2 to h1 paths");
      changeTempPaths1Step.actions.add(new StepBreakOnErrorAction());
      CommandAction changeTempPaths1CmdAction = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(
          ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
      // Errors from this path command and from the forced failover are ignored. Each of these
      // later steps still opens with StepBreakOnErrorAction.
      changeTempPaths1CmdAction.setIgnoreErrors(true);
      changeTempPaths1Step.actions.add(changeTempPaths1CmdAction);
      recoverOperation.steps.add(changeTempPaths1Step);

      // failover h2 to h1
      Step rebuildP2Step = new Step("failover h2 to h1 force");
      rebuildP2Step.actions.add(new StepBreakOnErrorAction());
      CommandAction rebuildP2CmdAction = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, new CmdFlags(
          ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
      rebuildP2CmdAction.setIgnoreErrors(true);
      rebuildP2Step.actions.add(rebuildP2CmdAction);
      // H1-H2 is marked BACKWARDS_DIRECTION only after the forced failover is issued.
      rebuildP2Step.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
      recoverOperation.steps.add(rebuildP2Step);

      // correct server status
      Step correctserStatwStep = new Step("Production Role Change");
      correctserStatwStep.actions.add(new StepBreakOnErrorAction());
      // Role H2 selects the H2 table, whose Target Available state matches this operation's
      // complete transition.
      correctserStatwStep.actions.add(new SessionProdRoleChangeAction("H2"));
      recoverOperation.steps.add(correctserStatwStep);

      operations.put(RECOVER_OP, recoverOperation);

      // recover host 1
      Operation recoverOperationGC = new Operation(RECOVER_GC_OP);
      // RECOVER_GC_OP, from the H1*GC states, orders the work differently from RECOVER_OP. H1-I2
      // fails over with ASYNCHRONOUS and EXTENDED_DISTANCE, and H1-H2 is set forward. The paths
      // and forced failover run with errors ignored, both sequences go backwards, and role H2*GC
      // is set. The flash of H2-I2 comes last, and no step holds StepBreakOnErrorAction.
      recoverOperationGC.addStateTransition("complete", "Target Available");

      Step initRecoverGCStep = new Step(INIT_STEP);
      CmdFlags gcRecoverFlags = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
      CommandAction recoverGCCmd = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2, gcRecoverFlags);
      initRecoverGCStep.actions.add(recoverGCCmd);
      recoverOperationGC.steps.add(initRecoverGCStep);

      Step directionChangeGCStep = new Step("Direction Change H1->H2");
      directionChangeGCStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
      recoverOperationGC.steps.add(directionChangeGCStep);

      // start the H2 -> h1 replication.
      // change paths
      Step changePathsGCStep = new Step("establish h2 to h1 paths");
      CmdFlags gcChangePathFlags = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
          ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
      CommandAction changePathsGCCmdAction = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, gcChangePathFlags);
      changePathsGCCmdAction.setIgnoreErrors(true);

      changePathsGCStep.actions.add(changePathsGCCmdAction);
      recoverOperationGC.steps.add(changePathsGCStep);

      // failover h2 to h1
      Step rebuildP2gcStep = new Step("failover h2 to h1 force");
      CmdFlags gcRebuildH1P2Flags = new CmdFlags(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.ASYNCHRONOUS,
          ContinuousCmdOption.EXTENDED_DISTANCE);
      CommandAction rebuildP2gcCmdAction = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, gcRebuildH1P2Flags);
      rebuildP2gcCmdAction.setIgnoreErrors(true);
      rebuildP2gcStep.actions.add(rebuildP2gcCmdAction);
      recoverOperationGC.steps.add(rebuildP2gcStep);

      // Both sequences are set to BACKWARDS_DIRECTION together, after the forced H1-H2 failover.
      Step rebuildP2cgreamin = new Step("Direction Change After Recover");
      rebuildP2cgreamin.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.BACKWARDS_DIRECTION));
      rebuildP2cgreamin.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
      recoverOperationGC.steps.add(rebuildP2cgreamin);

      // correct server status
      Step correctserStatgcw3Step = new Step("Production Role Change");
      correctserStatgcw3Step.actions.add(new SessionProdRoleChangeAction("H2*GC"));
      recoverOperationGC.steps.add(correctserStatgcw3Step);

      Step flashi2h2stepgc = new Step("Flash P2 to H2");
      CmdFlags flashFlagsgc = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
      flashFlagsgc.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2seq.getName());
      flashFlagsgc.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, h1i2seq.getName());

      CommandAction flashCmdgc = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, flashFlagsgc);
      flashi2h2stepgc.actions.add(flashCmdgc);
      // As in RECOVER_OP, the role change after StepBreakOnSuccessAction, here H2*GC*B, is the one
      // kept when the flash fails. Otherwise H2*GC, set by the previous step, stands.
      flashi2h2stepgc.actions.add(new StepBreakOnSuccessAction());

      // correct server status
      flashi2h2stepgc.actions.add(new SessionProdRoleChangeAction("H2*GC*B"));
      recoverOperationGC.steps.add(flashi2h2stepgc);

      operations.put(RECOVER_GC_OP, recoverOperationGC);

      // recover operation from host2
      Operation recoverFailoverHost2Op = new Operation(RECOVER_OP_H2);
      // RECOVER_OP_H2, from the H2 states. It sets the H1-I2 direction, establishes reverse paths
      // on H1-I2, fails over H1-H2 with no options, sets H1-H2 forward and sets role H1, ending in
      // H1 Target Available. No step here breaks on error, and no command ignores errors.
      recoverFailoverHost2Op.addStateTransition("complete", "Target Available");

      Step initRecoverH2Step = new Step(INIT_STEP);
      // The recover from H2 sets H1-I2 to BACKWARDS_DIRECTION before the H1-H2 failover. The GC
      // variant below sets it to FORWARD_DIRECTION instead.
      initRecoverH2Step.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.BACKWARDS_DIRECTION));
      recoverFailoverHost2Op.steps.add(initRecoverH2Step);

      // Reverse paths are established on H1-I2 in the step before the H1-H2 failover.
      Step rebuildRisei2h1 = new Step("establish h1i2 paths");
      CommandAction rebuildRisei2h1cmd = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, new CmdFlags(
          ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS));
      rebuildRisei2h1.actions.add(rebuildRisei2h1cmd);
      recoverFailoverHost2Op.steps.add(rebuildRisei2h1);

      Step recoverh1h2failover = new Step("recover h1h2");
      CommandAction recoverh1h2failovercmd = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      recoverh1h2failover.actions.add(recoverh1h2failovercmd);
      recoverFailoverHost2Op.steps.add(recoverh1h2failover);

      Step directionChangeFailoverStep = new Step("Direction Change After Recover");
      directionChangeFailoverStep.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));
      recoverFailoverHost2Op.steps.add(directionChangeFailoverStep);

      // correct server status
      Step correctserStatwStepFailover = new Step("Production Role Change");
      correctserStatwStepFailover.actions.add(new SessionProdRoleChangeAction("H1"));
      recoverFailoverHost2Op.steps.add(correctserStatwStepFailover);
      operations.put(RECOVER_OP_H2, recoverFailoverHost2Op);

      // recover GC operation from host2
      Operation recoverFailoverHost2GCOp = new Operation(RECOVER_GC_OP_H2);
      // RECOVER_GC_OP_H2 follows RECOVER_OP_H2, but adds ASYNCHRONOUS and EXTENDED_DISTANCE to the
      // path and failover commands, sets H1-I2 forward, and ends with role H1*GC.
      recoverFailoverHost2GCOp.addStateTransition("complete", "Target Available");

      Step initRecoverH2GCStep = new Step(INIT_STEP);
      initRecoverH2GCStep.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
      recoverFailoverHost2GCOp.steps.add(initRecoverH2GCStep);

      Step rebuildRisei2h1gc = new Step("establish h1i2 paths");
      CmdFlags ebogc = new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS,
          ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);
      CommandAction rebuildRisei2h1gccmd = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, ebogc);
      rebuildRisei2h1gc.actions.add(rebuildRisei2h1gccmd);
      recoverFailoverHost2GCOp.steps.add(rebuildRisei2h1gc);

      Step recoverh1h2failovergc = new Step("recover h1h2");
      CmdFlags recoverh1h2failovergcflag = new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.EXTENDED_DISTANCE);

      CommandAction recoverh1h2failovercmdgc = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, recoverh1h2failovergcflag);
      recoverh1h2failovergc.actions.add(recoverh1h2failovercmdgc);
      recoverFailoverHost2GCOp.steps.add(recoverh1h2failovergc);

      Step directionChangeFailoverStepgc = new Step("Direction Change After Recover");
      directionChangeFailoverStepgc.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));

      recoverFailoverHost2GCOp.steps.add(directionChangeFailoverStepgc);

      // correct server status
      Step correctserStatwStepFailovergc = new Step("Production Role Change");
      correctserStatwStepFailovergc.actions.add(new SessionProdRoleChangeAction("H1*GC"));
      recoverFailoverHost2GCOp.steps.add(correctserStatwStepFailovergc);
      operations.put(RECOVER_GC_OP_H2, recoverFailoverHost2GCOp);

      // flash op
      Operation flashOpH1 = new Operation(FLASH_OP);
      // FLASH_OP, the Flash command of H1 Prepared. It freezes H1-I2 on all affected drivers,
      // thaws in a step that opens with StepBreakOnErrorAction, and flashes H2-I2. It then starts
      // H1-I2 again with defaultCreateFlags. It moves Prepared back to Preparing, where ALL
      // H1-I2Prepared runs the hyperswap load again.
      flashOpH1.addStateTransition("complete", "Preparing");

      Step freezeOperation = new Step(INIT_STEP);
      CommandAction freezeCmdOperation = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      freezeCmdOperation.setAllAffectedDrivers(true);
      freezeOperation.actions.add(freezeCmdOperation);
      flashOpH1.steps.add(freezeOperation);

      Step thawOperation = new Step("THAW");
      StepBreakOnErrorAction sboa = new StepBreakOnErrorAction();
      thawOperation.actions.add(sboa);
      CommandAction thawCmd2Operation = new CommandAction(THAW_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
      thawCmd2Operation.setAllAffectedDrivers(true);
      thawOperation.actions.add(thawCmd2Operation);
      flashOpH1.steps.add(thawOperation);

      Step flashOp2Operation = new Step("Flash P2 to H2");
      // Unlike the recover flashes, this one has no ALLOW_PPRC_PRIMARY and sets only
      // USE_SEQ_X_CONSISTENCY, not CHECK_SEQ_X_CONSISTENCY_FIRST.
      CmdFlags fcflashFlags = new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, ESSFCFlashCmdOption.FULL_COPY);
      fcflashFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2seq.getName());
      CommandAction fcflashCmdOperation = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, fcflashFlags);
      flashOp2Operation.actions.add(fcflashCmdOperation);
      flashOpH1.steps.add(flashOp2Operation);

      Step startH1P2Operation = new Step("Issue Start h1p2");
      // This restart posts no waiting-for-prepared message, unlike START_OP.
      CommandAction startCmdH1P2Operation = new CommandAction(START_HWCMD, SEQUENCEH1I2, defaultCreateFlags);
      startH1P2Operation.actions.add(startCmdH1P2Operation);
      flashOpH1.steps.add(startH1P2Operation);

      operations.put(FLASH_OP, flashOpH1);

      // reflash op
      Operation reflashOp = new Operation(REFLASH_OP);

      // REFLASH_OP, the Flash command of the H2-side Target Available states, adds no state
      // transition and sets no role. Its first step flashes H2-I2 with FULL_COPY,
      // ALLOW_PPRC_PRIMARY and the H1-I2 consistency parameter.
      Step reflashOperation3 = new Step(INIT_STEP);
      CmdFlags fcflash3Flags = new CmdFlags(ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, ESSFCFlashCmdOption.FULL_COPY,
          ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
      fcflash3Flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1i2seq.getName());
      CommandAction flash3Cmd = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, fcflash3Flags);
      reflashOperation3.actions.add(flash3Cmd);
      reflashOp.steps.add(reflashOperation3);

      Step recoverStep3 = new Step("failover h2 to h1 force");
      recoverStep3.actions.add(new StepBreakOnErrorAction());
      // FORWARD_DIRECTION, the paths, the forced extended-distance failover and BACKWARDS_DIRECTION
      // all run in one step. The StepBreakOnErrorAction at the front guards the whole group.
      recoverStep3.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.FORWARD_DIRECTION));

      CommandAction startCmdRepairP2 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
          ContinuousCmdOption.REESTABLISH_ALL_PATHS));
      recoverStep3.actions.add(startCmdRepairP2);

      // failover h2 to h1
      CmdFlags createH2P2Flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE);
      // The forced failover uses EXTENDED_DISTANCE and INCREMENTAL_RESYNC_FAILBACK_FORCE without
      // ASYNCHRONOUS, and none of this step's commands ignores errors.
      CommandAction failoverCmdh2P2 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, createH2P2Flags);
      recoverStep3.actions.add(failoverCmdh2P2);

      recoverStep3.actions.add(new SequenceAction(SEQUENCEH1H2, SequenceAction.BACKWARDS_DIRECTION));
      reflashOp.steps.add(recoverStep3);

      operations.put(REFLASH_OP, reflashOp);

      // set host 2 to C
      Operation enableToSite1COp = new Operation(ENABLE_TO_SITE_1_C_OP);

      // This operation and the ones after it each hold one INIT step with a single
      // SessionProdRoleChangeAction. They issue no hardware command and add no state transition.
      // This one moves H2 to H2*C, and REENABLE_TO_SITE_2_C_OP moves it back.
      Step setProdRoleHost2C = new Step(INIT_STEP);
      setProdRoleHost2C.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
      enableToSite1COp.steps.add(setProdRoleHost2C);

      operations.put(ENABLE_TO_SITE_1_C_OP, enableToSite1COp);

      // set host 2 GC to C
      Operation enableToSite1OP2GCC = new Operation(ENABLE_TO_SITE_1_GC_C_OP);

      // Run from H2*GC Target Available; REENABLE_TO_SITE_2_GC_C_OP, which sets H2*GC, undoes it.
      Step enableToSite1OP2GCCStep = new Step(INIT_STEP);
      enableToSite1OP2GCCStep.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_C));
      enableToSite1OP2GCC.steps.add(enableToSite1OP2GCCStep);

      operations.put(ENABLE_TO_SITE_1_GC_C_OP, enableToSite1OP2GCC);

      // set host 2 to D
      Operation enableToSite1DOp = new Operation(ENABLE_TO_SITE_1_D_OP);

      // Run from H2*B Target Available; REENABLE_TO_SITE_2_D_OP, which sets H2*B, undoes it.
      Step setProdRoleHost2D = new Step(INIT_STEP);
      setProdRoleHost2D.actions.add(new SessionProdRoleChangeAction(HOST_2_D));
      enableToSite1DOp.steps.add(setProdRoleHost2D);

      operations.put(ENABLE_TO_SITE_1_D_OP, enableToSite1DOp);

      // set host 2 GC to D
      Operation enableToSite1OP2GCD = new Operation(ENABLE_TO_SITE_1_GC_D_OP);

      // Run from H2*GC*B Target Available; REENABLE_TO_SITE_2_GC_D_OP, which sets H2*GC*B, undoes
      // it.
      Step enableToSite1OP2GCDStep = new Step(INIT_STEP);
      enableToSite1OP2GCDStep.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_D));
      enableToSite1OP2GCD.steps.add(enableToSite1OP2GCDStep);

      operations.put(ENABLE_TO_SITE_1_GC_D_OP, enableToSite1OP2GCD);

      // set host 1 to B
      Operation enableToSite2Op = new Operation(ENABLE_TO_SITE_2_OP);

      // Run from H1 Target Available; REENABLE_TO_SITE_1_OP, which sets H1, undoes it.
      Step setProdRoleHost1B = new Step(INIT_STEP);
      setProdRoleHost1B.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
      enableToSite2Op.steps.add(setProdRoleHost1B);

      operations.put(ENABLE_TO_SITE_2_OP, enableToSite2Op);

      // set host 1 GC to B
      Operation enableToSite2GCOp = new Operation(ENABLE_TO_SITE_2_GC_OP);

      // Run from H1*GC Target Available; REENABLE_TO_SITE_1_GC_OP, which sets H1*GC, undoes it.
      Step setProdRoleHost1GCB = new Step(INIT_STEP);
      setProdRoleHost1GCB.actions.add(new SessionProdRoleChangeAction(HOST_1_GC_B));
      enableToSite2GCOp.steps.add(setProdRoleHost1GCB);

      operations.put(ENABLE_TO_SITE_2_GC_OP, enableToSite2GCOp);

      // set H1
      Operation reenableToCS1Op = new Operation(REENABLE_TO_SITE_1_OP);

      // Run from H1*B Target Available, returning to role H1.
      Step setProdRoleHost1 = new Step(INIT_STEP);
      setProdRoleHost1.actions.add(new SessionProdRoleChangeAction("H1"));
      reenableToCS1Op.steps.add(setProdRoleHost1);

      operations.put(REENABLE_TO_SITE_1_OP, reenableToCS1Op);

      // set H1 GC
      Operation reenableToCS1OpGc = new Operation(REENABLE_TO_SITE_1_GC_OP);

      // Run from H1*GC*B Target Available, returning to role H1*GC.
      Step setProdRoleHost1Gc = new Step(INIT_STEP);
      setProdRoleHost1Gc.actions.add(new SessionProdRoleChangeAction(HOST_1_GC));
      reenableToCS1OpGc.steps.add(setProdRoleHost1Gc);

      operations.put(REENABLE_TO_SITE_1_GC_OP, reenableToCS1OpGc);

      // set H2
      Operation reenableToCS2COp = new Operation(REENABLE_TO_SITE_2_C_OP);

      // Run from H2*C Target Available, returning to role H2.
      Step setProdRoleHost2CORSC = new Step(INIT_STEP);
      setProdRoleHost2CORSC.actions.add(new SessionProdRoleChangeAction("H2"));
      reenableToCS2COp.steps.add(setProdRoleHost2CORSC);

      operations.put(REENABLE_TO_SITE_2_C_OP, reenableToCS2COp);

      // set H2 GC
      Operation reenableToCS2GCCOp = new Operation(REENABLE_TO_SITE_2_GC_C_OP);

      // Run from H2*GC*C Target Available, returning to role H2*GC.
      Step setProdRoleHost2GCCORSC = new Step(INIT_STEP);
      setProdRoleHost2GCCORSC.actions.add(new SessionProdRoleChangeAction(HOST_2_GC));
      reenableToCS2GCCOp.steps.add(setProdRoleHost2GCCORSC);

      operations.put(REENABLE_TO_SITE_2_GC_C_OP, reenableToCS2GCCOp);

      // set host 2 to B
      Operation reenableToCS2DOp = new Operation(REENABLE_TO_SITE_2_D_OP);

      // Run from H2*D Target Available, returning to role H2*B.
      Step setProdRoleHost2DCORS = new Step(INIT_STEP);
      setProdRoleHost2DCORS.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
      reenableToCS2DOp.steps.add(setProdRoleHost2DCORS);

      operations.put(REENABLE_TO_SITE_2_D_OP, reenableToCS2DOp);

      // set host 2 GC to B
      Operation reenableToCS2GCDOp = new Operation(REENABLE_TO_SITE_2_GC_D_OP);

      // Run from H2*GC*D Target Available, returning to role H2*GC*B.
      Step setProdRoleHost2GCDCORS = new Step(INIT_STEP);
      setProdRoleHost2GCDCORS.actions.add(new SessionProdRoleChangeAction(HOST_2_GC_B));
      reenableToCS2GCDOp.steps.add(setProdRoleHost2GCDCORS);

      operations.put(REENABLE_TO_SITE_2_GC_D_OP, reenableToCS2GCDOp);

      // ATTEMPT_HS_LOAD runs one asynchronous hyperswap-load step on H1-I2 and ends in Prepared.
      // H1 Preparing starts it at INIT when all H1-I2 pairs are Prepared.
      Operation attemptHL = new Operation(ATTEMPT_HS_LOAD);
      attemptHL.addStateTransition("complete", "Prepared");
      attemptHL.addStep(SessionSteps.hyperswapLoadAsync(INIT_STEP, SEQUENCEH1I2));
      operations.put(ATTEMPT_HS_LOAD, attemptHL);

      // The H1-H2 form is started from H2 Preparing and also ends in Prepared.
      Operation attemptHLH1H2 = new Operation(ATTEMPT_HS_LOAD_H1H2);
      attemptHLH1H2.addStateTransition("complete", "Prepared");
      attemptHLH1H2.addStep(SessionSteps.hyperswapLoadAsync(INIT_STEP, SEQUENCEH1H2));
      operations.put(ATTEMPT_HS_LOAD_H1H2, attemptHLH1H2);

    } catch (Exception e) {
      // The exception is not rethrown, so the caller receives an instance whose tables stop at the
      // call that failed.
      e.printStackTrace();
    }
  }

  /**
   * Returns a new, empty list on each call, so callers never share or receive any state names from
   * it.
   */
  @Override
  protected List<String> getRestrictedAddCopySetStates() {
    return new ArrayList<String>();
  }
}
