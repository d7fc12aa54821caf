/*
 * Builds the rule set for a three-site XIV session with roles H1, H2 and H3, joined by sequence
 * H1-H2 (type MM) and by sequences H1-H3 and H2-H3 (type GM). The build methods register license,
 * commands, options and sequences. buildStates then maps each user command and event, per state
 * and production mode, to an operation name, and buildOperations stores an Operation under that
 * same name in the shared operations map. Modes are role strings such as H1*H1-H2_ONLY that
 * operations switch with changeProdRoleStep. Private factories assemble the step lists, so the H1,
 * H2 and H3 variants differ only in the sequences, directions and modes passed.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;

import java.util.ArrayList;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOXIVOption;
import com.ibm.csm.common.options.ScheduleOption;
import com.ibm.csm.common.options.XIVHyperSwapOptions;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import java.util.Hashtable;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.SessionStartRoleChangeAction;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import java.util.List;

/**
 * Declares no instance fields of its own. Everything it adds lives either in static constants or
 * in base-class tables (sequences, operations, state tables) that the build methods fill.
 */
public class MT_MM_GM_XIVRules extends CopyRules {

    private static final long serialVersionUID = 1L;
    /**
     * The constructor passes these same two strings as literals rather than through the constants,
     * so renaming either value means changing it in both places.
     */
    public static final String NAME = "Metro Mirror - Global Mirror";
    public static final String SHORT_NAME = "MT_MM_GM_XIV";
    /**
     * Handed to setLicense by buildLicense, which is the only place in this class that reads it.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_PROTOTYPE;
    /**
     * The constructor and getRequiredFeatureVersion both write the literal 3 instead of using this
     * constant, so a change to the version has to be made at each of those places.
     */
    private static final int LICENSE_VERSION = 3;
    /**
     * getMaximumSessionNameLength returns the literal 58, which equals this value. A change here
     * does not reach that method on its own.
     */
    public static final int MAX_SESSION_NAME_LENGTH = 58;
    /**
     * Each value equals its constant's name and the literal key under which buildOperations stores
     * the operation, for example START_H1H2_OPH1. buildStates and buildOperations write those
     * literals directly, so a value changed here will no longer match the keys in the operations
     * map.
     */
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
    public static final String MOVE_BACK_TO_DEFINED_OP = "MOVE_BACK_TO_DEFINED_OP";
    public static final String RECOVER_H2_H1H2_ONLY = "RECOVER_H2_H1H2_ONLY";
    public static final String RECOVER_H1_H1H2_ONLY = "RECOVER_H1_H1H2_ONLY";
    public static final String RECOVER_H3_H1H3_ONLY = "RECOVER_H3_H1H3_ONLY";
    public static final String RECOVER_H3_H2H3_ONLY = "RECOVER_H3_H2H3_ONLY";
    public static final String RECOVER_H1_OPH2 = "RECOVER_H1_OPH2";
    public static final String RECOVER_H2_OPH1 = "RECOVER_H2_OPH1";
    public static final String RECOVER_H3_OPH1 = "RECOVER_H3_OPH1";
    public static final String RECOVER_H3_OPH2 = "RECOVER_H3_OPH2";
    public static final String RECOVER_H1_OPH3 = "RECOVER_H1_OPH3";
    public static final String RECOVER_H2_OPH3 = "RECOVER_H2_OPH3";
    public static final String FAILOVER_H3_OPH1 = "FAILOVER_H3_OPH1";
    public static final String FAILOVER_H3_OPH2 = "FAILOVER_H3_OPH2";
    public static final String FAILOVER_H1_OPH2 = "FAILOVER_H1_OPH2";
    public static final String FAILOVER_H2_OPH1 = "FAILOVER_H2_OPH1";
    public static final String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
    public static final String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
    public static final String ENABLE_START_FROM_SITE_3_OP = "ENABLE_START_FROM_SITE_3_OP";
    public static final String START_OPH1 = "START_OPH1";
    public static final String START_OPH2 = "START_OPH2";
    public static final String START_H1H2_OPH1 = "START_H1H2_OPH1";
    public static final String START_H1H3_OPH1 = "START_H1H3_OPH1";
    public static final String START_H2H1_OPH2 = "START_H2H1_OPH2";
    public static final String START_H2H3_OPH2 = "START_H2H3_OPH2";
    public static final String START_H1H2_BOTH_ACTIVE_OPH1 = "START_H1H2_BOTH_ACTIVE_OPH1";
    public static final String START_H2H1_BOTH_ACTIVE_OPH2 = "START_H2H1_BOTH_ACTIVE_OPH2";
    public static final String START_H1H3_BOTH_ACTIVE_OPH1 = "START_H1H3_BOTH_ACTIVE_OPH1";
    public static final String START_H2H3_BOTH_ACTIVE_OPH2 = "START_H2H3_BOTH_ACTIVE_OPH2";
    public static final String START_H3H1_OPH3 = "START_H3H1_OPH3";
    public static final String START_H3H2_OPH3 = "START_H3H2_OPH3";
    public static final String RESTART_H3H1_OPH3 = "RESTART_H3H1_OPH3";
    public static final String RESTART_H3H2_OPH3 = "RESTART_H3H2_OPH3";
    public static final String SUSPEND_OPH1 = "SUSPEND_OPH1";
    public static final String SUSPEND_OPH2 = "SUSPEND_OPH2";
    public static final String SUSPEND_H1H2_ONLY_OPH1 = "SUSPEND_H1H2_ONLY_OPH1";
    public static final String SUSPEND_H2H1_ONLY_OPH2 = "SUSPEND_H2H1_ONLY_OPH2";
    public static final String SUSPEND_H1H3_ONLY_OPH1 = "SUSPEND_H1H3_ONLY_OPH1";
    public static final String SUSPEND_H2H3_ONLY_OPH2 = "SUSPEND_H2H3_ONLY_OPH2";
    public static final String SUSPEND_H3H1_ONLY_OPH3 = "SUSPEND_H3H1_ONLY_OPH3";
    public static final String SUSPEND_H3H2_ONLY_OPH3 = "SUSPEND_H3H2_ONLY_OPH3";
    public static final String SUSPENDH1H2_OPH1 = "SUSPENDH1H2_OPH1";
    public static final String SUSPENDH1H3_OPH1 = "SUSPENDH1H3_OPH1";
    public static final String SUSPENDH2H1_OPH2 = "SUSPENDH2H1_OPH2";
    public static final String SUSPENDH2H3_OPH2 = "SUSPENDH2H3_OPH2";
    public static final String TERMINATE_OP = "TERMINATE_OP";
    public static final String TERMINATE_H3_OP = "TERMINATE_H3_OP";
    public static final String TERMINATE_H1H2_H1OP = "TERMINATE_H1H2_H1OP";
    public static final String TERMINATE_H1H3_H1OP = "TERMINATE_H1H3_H1OP";
    public static final String TERMINATE_H2H1_H2OP = "TERMINATE_H2H1_H2OP";
    public static final String TERMINATE_H2H3_H2OP = "TERMINATE_H2H3_H2OP";
    public static final String TERMINATE_H1_H1H2_SET_STATE_OP = "TERMINATE_H1_H1H2_SET_STATE_OP";
    public static final String TERMINATE_H1_H1H3_SET_STATE_OP = "TERMINATE_H1_H1H3_SET_STATE_OP";
    public static final String TERMINATE_H2_H1H2_SET_STATE_OP = "TERMINATE_H2_H1H2_SET_STATE_OP";
    public static final String TERMINATE_H2_H2H3_SET_STATE_OP = "TERMINATE_H2_H2H3_SET_STATE_OP";
    public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
    public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
    public static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
    public static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
    public static final String HYPERSWAP_H1H2_H1H2_ONLY_OP = "HYPERSWAP_H1H2_H1H2_ONLY_OP";
    public static final String HYPERSWAP_H2H1_H1H2_ONLY_OP = "HYPERSWAP_H2H1_H1H2_ONLY_OP";
    public static final String HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP = "HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP";
    public static final String HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP = "HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP";
    public static final String TERMINATE_SUB_OP = "TERMINATE_SUB_OP";
    /**
     * The three confirm-production operation names and the re-enable name are private. The Target
     * Available states reach those operations through the same strings written as literals.
     */
    private static final String CONFIRM_PRODUCTION_AT_SITE_1_OP = "CONFIRM_PRODUCTION_AT_SITE_1_OP";
    private static final String CONFIRM_PRODUCTION_AT_SITE_2_OP = "CONFIRM_PRODUCTION_AT_SITE_2_OP";
    private static final String CONFIRM_PRODUCTION_AT_SITE_3_OP = "CONFIRM_PRODUCTION_AT_SITE_3_OP";
    private static final String REENABLE_ORIGINAL_DIRECTION_OP = "REENABLE_ORIGINAL_DIRECTION_OP";
    /**
     * These are event names the Prepared, Suspended, Suspended (Partial) and Target Available
     * states register handlers under, written there as literals. For example, Switch to H2H1 runs
     * a HyperSwap event operation in the H1-H2 modes and runs START_H1H3_OPH1 in mode
     * H1*H1-H3_ONLY.
     */
    public static final String SWITCH_H1H2 = "Switch to H1H2";
    public static final String SWITCH_H2H1 = "Switch to H2H1";
    public static final String SWITCH_H1H3 = "Switch to H1H3";
    public static final String SWITCH_H3H1 = "Switch to H3H1";
    public static final String SWITCH_H2H3 = "Switch to H2H3";
    public static final String SWITCH_H3H2 = "Switch to H3H2";
    /**
     * Every operation built in this class names its first step INIT, and most commandRuns and
     * runOp calls in buildStates pass INIT as their second argument.
     */
    public static final String INIT_STEP = "INIT";
    /**
     * The operation factories write the hardware command words start, freeze, terminate and
     * recover as literals in their steps.
     */
    public static final String START_HWCMD = "start";
    public static final String FREEZE_HWCMD = "freeze";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String THAW_HWCMD = "thaw";
    public static final String RECOVER_HWCMD = "recover";
    public static final String PRETERM_HWCMD = "preterminate";
    /**
     * Each user-command constant resolves at class load to the command name of a
     * UserCommand.SessionCommands entry. The states key their command tables by these strings, and
     * VALID_USER_COMMANDS lists them.
     */
    public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
    public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
    public static final String STARTH1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH1H3_USERCMD.getCommandName();
    public static final String STARTH2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH2H3_USERCMD.getCommandName();
    public static final String STARTMT_H1H2H1H3_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2H1H3_USERCMD.getCommandName();
    public static final String STARTMT_H2H1H2H3_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1H2H3_USERCMD.getCommandName();
    public static final String STARTH3H1_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H1_USERCMD.getCommandName();
    public static final String STARTH3H2_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H2_USERCMD.getCommandName();
    public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
    public static final String SUSPENDH1H2_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H2_USERCMD.getCommandName();
    public static final String SUSPENDH1H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H3_USERCMD.getCommandName();
    public static final String SUSPENDH2H1_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H1_USERCMD.getCommandName();
    public static final String SUSPENDH2H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H3_USERCMD.getCommandName();
    public static final String SUSPENDH3H1_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH3H1_USERCMD.getCommandName();
    public static final String SUSPENDH3H2_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH3H2_USERCMD.getCommandName();
    public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
    public static final String TERMINATE_H1H2_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH1H2_USERCMD.getCommandName();
    public static final String TERMINATE_H1H3_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH1H3_USERCMD.getCommandName();
    public static final String TERMINATE_H2H1_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2H1_USERCMD.getCommandName();
    public static final String TERMINATE_H2H3_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2H3_USERCMD.getCommandName();
    public static final String RECOVERH1_USERCMD = UserCommand.SessionCommands.RC_RECOVERH1_USERCMD.getCommandName();
    public static final String RECOVERH2_USERCMD = UserCommand.SessionCommands.RC_RECOVERH2_USERCMD.getCommandName();
    public static final String RECOVERH3_USERCMD = UserCommand.SessionCommands.RC_RECOVERH3_USERCMD.getCommandName();
    public static final String FAILOVERH1_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH1_USERCMD.getCommandName();
    public static final String FAILOVERH2_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH2_USERCMD.getCommandName();
    public static final String FAILOVERH3_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH3_USERCMD.getCommandName();
    public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
    public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
    public static final String ENABLE_COPY_FROM_SITE_3_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_3_USERCMD.getCommandName();
    public static final String CONFIRM_PRODUCTION_AT_SITE_1_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_1_USERCMD.getCommandName();
    public static final String CONFIRM_PRODUCTION_AT_SITE_2_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_2_USERCMD.getCommandName();
    public static final String CONFIRM_PRODUCTION_AT_SITE_3_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_3_USERCMD.getCommandName();
    public static final String REENABLE_ORIGINAL_DIRECTION_USERCMD = UserCommand.SessionCommands.RC_REENABLE_ORIG_DIR_USERCMD.getCommandName();
    public static final String HYPERSWAP_H1_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_H1_USERCMD.getCommandName();
    public static final String HYPERSWAP_H2_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_H2_USERCMD.getCommandName();
    /**
     * The H1 and H2 Preparing, Prepared, Suspended and Suspended (Partial) states register their
     * consistency-group handler under this same text, written as a literal. Each handler runs a
     * suspend operation for the legs of its mode.
     */
    public static final String CONSISTENCY_GROUP_NOT_ACTIVE_EVENT = "Consistency Group Not Active Event";

    /**
     * Lists all 35 user commands this rule set accepts. The constructor passes this array to the
     * base class, and buildValidCommands passes it again to setValidCmds.
     */
    public static final String[] VALID_USER_COMMANDS = {
            STARTMT_H1H2H1H3_USERCMD,
            STARTMT_H2H1H2H3_USERCMD,
            STARTH2H1_USERCMD,
            STARTH1H2_USERCMD,
            STARTH1H3_USERCMD,
            STARTH2H3_USERCMD,
            STARTH3H1_USERCMD,
            STARTH3H2_USERCMD,
            SUSPEND_USERCMD,
            SUSPENDH1H2_USERCMD,
            SUSPENDH1H3_USERCMD,
            SUSPENDH2H1_USERCMD,
            SUSPENDH2H3_USERCMD,
            SUSPENDH3H1_USERCMD,
            SUSPENDH3H2_USERCMD,
            TERMINATE_USERCMD,
            TERMINATE_H1H2_USERCMD,
            TERMINATE_H1H3_USERCMD,
            TERMINATE_H2H1_USERCMD,
            TERMINATE_H2H3_USERCMD,
            FAILOVERH1_USERCMD,
            FAILOVERH2_USERCMD,
            FAILOVERH3_USERCMD,
            RECOVERH1_USERCMD,
            RECOVERH2_USERCMD,
            RECOVERH3_USERCMD,
            ENABLE_COPY_FROM_SITE_1_USERCMD,
            ENABLE_COPY_FROM_SITE_2_USERCMD,
            ENABLE_COPY_FROM_SITE_3_USERCMD,
            CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
            CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
            CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
            REENABLE_ORIGINAL_DIRECTION_USERCMD,
            HYPERSWAP_H1_USERCMD,
            HYPERSWAP_H2_USERCMD
    };

    /**
     * Defines three sites with one role each: Site 1 holds H1, Site 2 holds H2 and Site 3 holds
     * H3. These role names are the first part of every mode string used below.
     */
    public static final SessionSiteRoleMap[] sessionSites = {
        new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
        new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
        new SessionSiteRoleMap("Site 3", new String[] { "H3" })
    };

    /**
     * Passed to the base constructor in this order. buildSequences takes each sequence's endpoints
     * from getRoles() by index 0, 1 and 2, matching the index numbers it also passes to each
     * Sequence.
     */
    public static final String[] roles = { "H1", "H2", "H3" };
    /**
     * A mode string is a role followed by qualifiers joined by '*'. removeModeFromProductionRole
     * cuts at the first '*', so H2*[postHS]*H1-H2_ONLY reduces to H2 when it is used as a start
     * role. buildStates and buildOperations spell these modes out as literals.
     */
    public static final String POST_HS = "[postHS]";
    public static final String HOST_1_MODE_POST_HS = "H1*[postHS]";
    public static final String HOST_1_MODE_POST_HS_H1H2_ONLY = "H1*[postHS]*H1-H2_ONLY";
    public static final String HOST_2_MODE_POST_HS = "H2*[postHS]";
    public static final String HOST_2_MODE_POST_HS_H2H1_ONLY = "H2*[postHS]*H1-H2_ONLY";
    public static final String HOST_1_MODE_H1H2_ONLY = "H1*H1-H2_ONLY";
    public static final String HOST_1_MODE_H1H3_ONLY = "H1*H1-H3_ONLY";
    public static final String HOST_2_MODE_H1H2_ONLY = "H2*H1-H2_ONLY";
    public static final String HOST_2_MODE_H2H3_ONLY = "H2*H2-H3_ONLY";
    public static final String HOST_3_MODE_H1H3_ONLY = "H3*H1-H3_ONLY";
    public static final String HOST_3_MODE_H2H3_ONLY = "H3*H2-H3_ONLY";
    public static final String[] hwSupported = { "XIV" };
    public static final String SEQUENCEH1H2 = "H1-H2";
    public static final String SEQUENCEH1H3 = "H1-H3";
    public static final String SEQUENCEH2H3 = "H2-H3";
    /**
     * Filled in the static block with H1-H2 and H1-H3. The same list object goes to the base
     * constructor and to setParticipatingSeqs of the H1 Defined state. Because it is static, every
     * instance shares it.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
  /**
   * Built once at class load and shared by every start step that the single-leg, site 3, restart
   * and HyperSwap factories create. Only createStartBothLegsOperation builds its own flags.
   */
  private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
  /**
   * Public and not final. The constructor hands this list to setListOfPropertyEnabledOptions. Its
   * single entry, XIVHYPERSWAP, is the same key buildOptions uses for the XIVHyperSwapOptions on
   * H1-H2.
   */
  public static ArrayList<String> XIVMMGM_PROP_ENABLED_OPTIONS = new ArrayList<String>();
  
  static {
    // Runs once when the class loads, before any constructor, so both lists already hold their
    // entries when the constructor passes them on.
    defpartSeqs.add("H1-H2");
    // H2-H3 is left out of the default list, so the H1 Defined state participates only in the two
    // legs that start at H1.
    defpartSeqs.add("H1-H3");
    XIVMMGM_PROP_ENABLED_OPTIONS.add("XIVHYPERSWAP");
  }
  
  public MT_MM_GM_XIVRules() {
    // Passes the base class the display name, short name, a third name, the literal 3, the command
    // list, supported hardware, sites, roles, a topology label, the default participating
    // sequences and the CATEGORY_RC permission category.
    super("Metro Mirror - Global Mirror", "MT_MM_GM_XIV", "MT-MM-GM", 3,
      VALID_USER_COMMANDS, hwSupported, sessionSites, roles, "Three Site", defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);

    this.setAllowfreeze(false);
    // Stores the same 3 that getRequiredFeatureVersion returns.
    this.requiredFeatureVersion = 3;
    // The checker is named by a fully qualified class-name string, so renaming or moving that
    // class is not caught at compile time.
    this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_MM_GM_CmdChecker");
    // H1 matches the mode of stateDefined, the Defined state that offers STARTH1H2, STARTH1H3 and
    // the two-leg start from H1.
    this.setStartingProductionRole("H1");
    this.setListOfPropertyEnabledOptions(XIVMMGM_PROP_ENABLED_OPTIONS);
  }
  
  protected void buildLicense() {
    // Registers LICENSE with the base class. No version is passed in this call.
    super.setLicense(LICENSE);
  }
  
  protected void buildValidCommands() {
    // Registers again the VALID_USER_COMMANDS array that the constructor already handed to the
    // base class.
    super.setValidCmds(VALID_USER_COMMANDS);
  }
  
  /**
   * Creates five options and installs them with one setOptions call. The GM legs each get an RPO
   * option and a schedule option, and the MM leg gets only the HyperSwap option.
   */
  protected void buildOptions() {
    // Most keys are a prefix followed by a sequence name, for example RPOH1-H3 and
    // SCHEDULE_TYPEH2-H3. XIVHYPERSWAP has no sequence suffix and matches the entry in
    // XIVMMGM_PROP_ENABLED_OPTIONS.
    Hashtable<String, Options> options = new Hashtable();
    
    // The HyperSwap options attach only to H1-H2, the one sequence that buildSequences marks
    // hyperswapable. The boolean passed is true.
    options.put("XIVHYPERSWAP", new XIVHyperSwapOptions("H1-H2", true));
    // The two GM legs, H1-H3 and H2-H3, each get an RPO option and a schedule option, while H1-H2
    // gets neither.
    RPOOption rpoh1h3 = new RPOXIVOption("H1-H3");
    options.put("RPOH1-H3", rpoh1h3);
    RPOOption rpoh2h3 = new RPOXIVOption("H2-H3");
    options.put("RPOH2-H3", rpoh2h3);
    ScheduleOption soh1h3 = new ScheduleOption("H1-H3");
    options.put("SCHEDULE_TYPEH1-H3", soh1h3);
    ScheduleOption soh2h3 = new ScheduleOption("H2-H3");
    options.put("SCHEDULE_TYPEH2-H3", soh2h3);
    
    // Hands the finished table to the base class in one call, after all five entries are in place.
    setOptions(options);
  }
  
  /**
   * Creates the three sequences, stores each in the sequences map under its own name, sets
   * creation and deletion order, and registers a copyset creation order for each starting role.
   */
  protected void buildSequences() {
    // H1-H2 joins role indexes 0 and 1, that is H1 and H2, with type MM. It is the only sequence
    // marked hyperswapable.
    Sequence sequenceAB = new Sequence("H1-H2", "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
    sequenceAB.setHyperswapable(true);
    // Sequence order runs 0, 1, 2 across H1-H2, H1-H3 and H2-H3, and the delete order set further
    // down repeats the same numbers.
    sequenceAB.setSequenceOrder(0);
    // In every mode not given its own option, starting H1-H2 pairs uses the default continuous
    // command flags and shows the type as MM. The GM sequences below do the same but show GM.
    sequenceAB.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES, 
      SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("MM"));
    // H1-H2 is the only sequence with job MM_RELATIONSHIP. Both GM legs carry
    // GM_MASTER_RELATIONSHIP and are told apart through relatedSequences.
    sequenceAB.setSequenceJob("MM_RELATIONSHIP");
    // relatedSequences links job names to the other sequences. From H1-H2, GM_MASTER_RELATIONSHIP
    // points to H1-H3 and the reverse relationship to H2-H3. Each GM sequence points back to H1-H2
    // as MM_RELATIONSHIP and to the other GM leg as GM_MASTER_IR_RELATIONSHIP.
    sequenceAB.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-H3");
    sequenceAB.relatedSequences.put("GM_MASTER_REVERSE_RELATIONSHIP", "H2-H3");
    this.sequences.put("H1-H2", sequenceAB);
    // H1-H3 joins indexes 0 and 2, that is H1 and H3, with types GM and GMXIV.
    Sequence sequenceAC = new Sequence("H1-H3", "GM", "GMXIV", 0, 2, getRoles()[0], getRoles()[2]);
    sequenceAC.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES,
      SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("GM"));
    sequenceAC.setSequenceOrder(1);
    sequenceAC.setSequenceJob("GM_MASTER_RELATIONSHIP");
    sequenceAC.relatedSequences.put("GM_MASTER_IR_RELATIONSHIP", "H2-H3");
    sequenceAC.relatedSequences.put("MM_RELATIONSHIP", "H1-H2");
    this.sequences.put("H1-H3", sequenceAC);
    // H2-H3 joins indexes 1 and 2, that is H2 and H3, with the same types and job as H1-H3 but
    // order 2.
    Sequence sequenceBC = new Sequence("H2-H3", "GM", "GMXIV", 1, 2, getRoles()[1], getRoles()[2]);
    sequenceBC.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES,
      SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("GM"));
    sequenceBC.setSequenceOrder(2);
    sequenceBC.setSequenceJob("GM_MASTER_RELATIONSHIP");
    sequenceBC.relatedSequences.put("GM_MASTER_IR_RELATIONSHIP", "H1-H3");
    sequenceBC.relatedSequences.put("MM_RELATIONSHIP", "H1-H2");
    this.sequences.put("H2-H3", sequenceBC);
    // Delete orders are set after the three sequences are already in the map. The map holds these
    // same objects, so the stored entries receive the orders.
    sequenceAB.setDeleteSequenceOrder(0);
    sequenceAC.setDeleteSequenceOrder(1);
    sequenceBC.setDeleteSequenceOrder(2);
    // For each starting role, the two sequences that touch that role come first and the remaining
    // one last. H1 gives H1-H2, H1-H3, H2-H3. H2 gives H1-H2, H2-H3, H1-H3. H3 gives H1-H3, H2-H3,
    // H1-H2.
    addSeqOrderForCopysetCreation("H1", new Sequence[]{
      sequenceAB, sequenceAC, sequenceBC }); 
    addSeqOrderForCopysetCreation("H2", new Sequence[]{
      sequenceAB, sequenceBC, sequenceAC }); 
    addSeqOrderForCopysetCreation("H3", new Sequence[]{
      sequenceAC, sequenceBC, sequenceAB });
  }

    /**
     * Creates one state table per mode and fills each with State objects. A state reacts to events
     * through onEvent, either by changing to a named state or by running an operation. It offers
     * user commands through hasCommand, each naming an operation that buildOperations registers.
     * Commands built from UserCommand.run entries attach inCase conditions to the command, and
     * onSuccess on an entry names a state.
     */
    @Override
    protected void buildStates() {
        // Any exception or error during building is caught at the end and printed. States added
        // before it stay registered, and the method still returns normally.
        try {
            // META SEQ SHADOWING MODES
            Hashtable<String, State> statesH1 = addStateToRules("H1");
            Hashtable<String, State> statesH1_H1H2_ONLY = addStateToRules(
                    "H1*H1-H2_ONLY");
            Hashtable<String, State> statesH1_H1H3_ONLY = addStateToRules(
                    "H1*H1-H3_ONLY");
            Hashtable<String, State> statesH1_postHS = addStateToRules(
                    "H1*[postHS]");
            Hashtable<String, State> statesH1_postHS_h1h2only = addStateToRules(
                    "H1*[postHS]*H1-H2_ONLY");

            Hashtable<String, State> statesH2 = addStateToRules("H2");
            Hashtable<String, State> statesH2_H1H2_ONLY = addStateToRules(
                    "H2*H1-H2_ONLY");
            Hashtable<String, State> statesH2_H2H3_ONLY = addStateToRules(
                    "H2*H2-H3_ONLY");
            Hashtable<String, State> statesH2_postHS = addStateToRules(
                    "H2*[postHS]");
            Hashtable<String, State> statesH2_postHS_h2h1only = addStateToRules(
                    "H2*[postHS]*H1-H2_ONLY");

            Hashtable<String, State> statesH3 = addStateToRules("H3");
            Hashtable<String, State> statesH3_h1h3_only = addStateToRules(
                    "H3*H1-H3_ONLY");
            Hashtable<String, State> statesH3_h2h3_only = addStateToRules(
                    "H3*H2-H3_ONLY");

            // functional session sequences
            ArrayList<String> functionalSeqs = new ArrayList<String>();
            // This list object, holding only H1-H2, is the participating-sequence list of all six
            // H1-H2-only states: Preparing, Prepared and Suspended for H1 and for H2.
            functionalSeqs.add("H1-H2");

            // State = Defined
            State stateDefined = new State("Defined").addToModes(statesH1);
            // The Defined state in mode H1 participates in H1-H2 and H1-H3 through the shared
            // defpartSeqs list.
            stateDefined.setParticipatingSeqs(defpartSeqs);
            // From Defined with H1 producing, STARTH1H2 runs START_H1H2_OPH1, which starts only
            // H1-H2 and moves the mode to H1*H1-H2_ONLY. The two-leg command runs START_OPH1,
            // which starts both legs and keeps mode H1.
            stateDefined.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_OPH1", "INIT"));
            stateDefined.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_OPH1", "INIT"));
            stateDefined.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            // Each Defined state offers the enable commands for the two other sites only: H1
            // offers sites 2 and 3, H2 offers sites 1 and 3, and H3 offers sites 2 and 1. All six
            // are placed in the site-switch category.
            stateDefined.hasCommand(ENABLE_COPY_FROM_SITE_2_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP", "INIT")
                            .inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets());
            stateDefined.hasCommand(ENABLE_COPY_FROM_SITE_3_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP", "INIT")
                            .inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets());

            // The Defined state in mode H2 participates in H1-H2 and H2-H3, the two sequences that
            // touch H2. ENABLE_START_FROM_SITE_2_OP moves a Defined session into this mode by
            // setting the production role to H2.
            State stateDefinedH2 = new State("Defined").addToModes(statesH2);
            ArrayList definedH2_seqs = new ArrayList();
            definedH2_seqs.add("H1-H2");
            definedH2_seqs.add("H2-H3");
            stateDefinedH2.setParticipatingSeqs(definedH2_seqs);

            // STARTH2H1 runs START_H2H1_OPH2. That operation sets H1-H2 to BACKWARDS_DIRECTION so
            // H2 is its source, starts it, and moves the mode to H2*H1-H2_ONLY.
            stateDefinedH2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_OPH2", "INIT"));
            stateDefinedH2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_OPH2", "INIT"));
            stateDefinedH2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            // From mode H2, ENABLE_START_FROM_SITE_1_OP sets production and start role to H1 and
            // every direction forward. This puts a Defined session back in the Defined state of
            // mode H1.
            stateDefinedH2.hasCommand(ENABLE_COPY_FROM_SITE_1_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP", "INIT")
                            .inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets());
            stateDefinedH2.hasCommand(ENABLE_COPY_FROM_SITE_3_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP", "INIT")
                            .inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets());

            // The Defined state in mode H3 lists only H1-H3 as participating. Its starts run the
            // site 3 operations, which terminate all three sequences before starting one leg
            // toward H1 or H2.
            State stateDefinedH3 = new State("Defined").addToModes(statesH3);
            ArrayList definedH3_seqs = new ArrayList();
            definedH3_seqs.add("H1-H3");
            stateDefinedH3.setParticipatingSeqs(definedH3_seqs);

            // From mode H3, the site 2 switch sets H1-H2 to BACKWARDS_DIRECTION and the other two
            // forward, while the site 1 switch sets all three forward.
            stateDefinedH3.hasCommand(ENABLE_COPY_FROM_SITE_2_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP", "INIT")
                            .inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets());
            stateDefinedH3.hasCommand(ENABLE_COPY_FROM_SITE_1_USERCMD,
                    UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP", "INIT")
                            .inCategory(UserCommand.SITE_SWITCH_CATEGORY).allowIfNoCopysets());
            // START_H3H1_OPH3 ends with mode H3*H1-H3_ONLY and state Preparing, which lands in
            // statePreparing_H3_h1h3. START_H3H2_OPH3 likewise lands in statePreparing_H3_h2h3.
            stateDefinedH3.hasCommand(STARTH3H1_USERCMD,
                    UserCommand.commandRuns("START_H3H1_OPH3", "INIT"));
            stateDefinedH3.hasCommand(STARTH3H2_USERCMD,
                    UserCommand.commandRuns("START_H3H2_OPH3", "INIT"));

            // State = Preparing
            State statePreparing_H1H2_ONLY = new State("Preparing")
                    .addToMode(statesH1_H1H2_ONLY);
            // Preparing in mode H1*H1-H2_ONLY watches only H1-H2. When all of it is Defined,
            // MOVE_BACK_TO_DEFINED_OP returns production to H1 with every direction forward and
            // enters Defined. All Suspended or all Prepared changes the state directly.
            statePreparing_H1H2_ONLY.setParticipatingSeqs(functionalSeqs);
            // Single-sequence event names join ALL, the sequence name and the state name with no
            // space before the state, as in ALL H1-H2Defined. The same spelling is used throughout
            // this file.
            statePreparing_H1H2_ONLY.onEvent("ALL H1-H2Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePreparing_H1H2_ONLY.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            statePreparing_H1H2_ONLY.onEvent("ALL H1-H2Prepared",
                    Event.changeStateTo("Prepared"));
            // Available H1-H2 targets while H1 produces run RECOVER_H2_H1H2_ONLY. It recovers
            // H1-H2, turns it BACKWARDS_DIRECTION, sets production to plain H2 and enters Target
            // Available, so the session continues in statetgtAvail_H2 rather than in an _ONLY
            // mode.
            statePreparing_H1H2_ONLY
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H2_H1H2_ONLY"));
            // A consistency group that is no longer active runs the same single-leg suspend as the
            // SUSPENDH1H2 command: H1-H2 is frozen and the state becomes Suspended.
            statePreparing_H1H2_ONLY.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            // A hyperswap event runs HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP. It recovers H1-H2, turns
            // it BACKWARDS_DIRECTION, sets mode H2*[postHS]*H1-H2_ONLY and start role H2, and
            // enters Target Available, which is statetgtAvail_H2_postHS_h2h1only.
            statePreparing_H1H2_ONLY.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP", "INIT"));
            // Issuing the start again while preparing reruns START_H1H2_OPH1. That resets all
            // three directions to forward and the mode to H1*H1-H2_ONLY before H1-H2 is started
            // again.
            statePreparing_H1H2_ONLY.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_OPH1", "INIT"));
            statePreparing_H1H2_ONLY.hasCommand(SUSPENDH1H2_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            // Terminate in every single-leg H1 or H2 state runs the full TERMINATE_OP. It
            // terminates all three sequences and then hands the session back to its start site.
            statePreparing_H1H2_ONLY.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Mirror of the H1 version for mode H2*H1-H2_ONLY. Target availability runs
            // RECOVER_H1_H1H2_ONLY instead, which sets H1-H2 to FORWARD_DIRECTION and production
            // to H1. The hyperswap event runs HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP toward H1.
            State statePreparing_H2H1_ONLY = new State("Preparing")
                    .addToMode(statesH2_H1H2_ONLY);
            statePreparing_H2H1_ONLY.setParticipatingSeqs(functionalSeqs);
            statePreparing_H2H1_ONLY.onEvent("ALL H1-H2Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePreparing_H2H1_ONLY.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            statePreparing_H2H1_ONLY.onEvent("ALL H1-H2Prepared",
                    Event.changeStateTo("Prepared"));
            statePreparing_H2H1_ONLY
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H1_H1H2_ONLY"));
            statePreparing_H2H1_ONLY.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            statePreparing_H2H1_ONLY.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP", "INIT"));
            statePreparing_H2H1_ONLY.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_OPH2", "INIT"));
            statePreparing_H2H1_ONLY.hasCommand(SUSPENDH2H1_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            statePreparing_H2H1_ONLY.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Preparing in mode H1*H1-H3_ONLY watches only H1-H3. Like every H1-H3-only and
            // H2-H3-only state, it registers no hyperswap event, because the HyperSwap operations
            // here act only on H1-H2. Target availability runs RECOVER_H3_H1H3_ONLY, moving
            // production to H3.
            State statePreparing_H1H3_ONLY = new State("Preparing")
                    .addToMode(statesH1_H1H3_ONLY);
            ArrayList preparingH1H3_seqs = new ArrayList<String>();
            preparingH1H3_seqs.add("H1-H3");
            statePreparing_H1H3_ONLY.setParticipatingSeqs(preparingH1H3_seqs);
            statePreparing_H1H3_ONLY.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePreparing_H1H3_ONLY.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended"));
            statePreparing_H1H3_ONLY.onEvent("ALL H1-H3Prepared",
                    Event.changeStateTo("Prepared"));
            statePreparing_H1H3_ONLY
                    .onEvent("ALL H1-H3Target Available",
                            Event.runOp("RECOVER_H3_H1H3_ONLY"));
            statePreparing_H1H3_ONLY.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            statePreparing_H1H3_ONLY.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_OPH1", "INIT"));
            statePreparing_H1H3_ONLY.hasCommand(SUSPENDH1H3_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            statePreparing_H1H3_ONLY.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Mode H2*H2-H3_ONLY follows the same pattern on H2-H3. RECOVER_H3_H2H3_ONLY moves
            // production to H3, and the suspend and start commands name the H2H3 operations.
            State statePreparing_H2H3_ONLY = new State("Preparing")
                    .addToMode(statesH2_H2H3_ONLY);
            ArrayList preparingH2H3_seqs = new ArrayList<String>();
            preparingH2H3_seqs.add("H2-H3");
            statePreparing_H2H3_ONLY.setParticipatingSeqs(preparingH2H3_seqs);
            statePreparing_H2H3_ONLY.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePreparing_H2H3_ONLY.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended"));
            statePreparing_H2H3_ONLY.onEvent("ALL H2-H3Prepared",
                    Event.changeStateTo("Prepared"));
            statePreparing_H2H3_ONLY
                    .onEvent("ALL H2-H3Target Available",
                            Event.runOp("RECOVER_H3_H2H3_ONLY"));
            statePreparing_H2H3_ONLY.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            statePreparing_H2H3_ONLY.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_OPH2", "INIT"));
            statePreparing_H2H3_ONLY.hasCommand(SUSPENDH2H3_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            statePreparing_H2H3_ONLY.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Preparing in plain mode H1 tracks both legs. Unlike the single-leg states, most of
            // its events are built by whenSequencesAreNotShadowing and whenSequencesAreInState,
            // helpers this class calls without defining.
            State statePreparing_h1 = new State("Preparing").addToModes(statesH1);
            ArrayList statePreparing_h1_seqs = new ArrayList<String>();
            statePreparing_h1_seqs.add("H1-H2");
            statePreparing_h1_seqs.add("H1-H3");
            statePreparing_h1.setParticipatingSeqs(statePreparing_h1_seqs);
            statePreparing_h1.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            // Each condition is built from an array of sequences: H1-H2 alone, H1-H3 alone, or
            // both. One leg not shadowing gives Suspended (Partial), and both not shadowing gives
            // Suspended.
            statePreparing_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePreparing_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H3"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePreparing_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Suspended"));
            // The Suspended, Prepared and Preparing handlers each name both H1-H2 and H1-H3, so
            // they fire on the legs being in that state together.
            statePreparing_h1.onEvent(
                    whenSequencesAreInState("Suspended",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Suspended"));
            statePreparing_h1.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Prepared"));
            // Both legs still Preparing maps to Preparing, the state this handler already belongs
            // to.
            statePreparing_h1.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Preparing"));
            // Losing consistency group activity in mode H1 runs SUSPEND_OPH1, which freezes H1-H2
            // and then H1-H3 and enters Suspended.
            statePreparing_h1.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH1", "INIT"));
            // A hyperswap event here runs HYPERSWAP_EVENT_H1H2_OP. It freezes H1-H3, recovers
            // H1-H2 and turns it BACKWARDS_DIRECTION, starts H1-H2 and H2-H3, sets production and
            // start role to H2, and enters Suspended (Partial).
            statePreparing_h1.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
            // With both legs in play, single-leg starts use the BOTH_ACTIVE operations. These
            // start the named leg but keep production mode H1 instead of switching to an _ONLY
            // mode.
            statePreparing_h1.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            statePreparing_h1.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1", "INIT"));
            // The two-leg start reruns START_OPH1. It resets all three directions to forward and
            // issues the skip-activate and activate-only start passes on both legs.
            statePreparing_h1.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            // SUSPEND stops both legs through SUSPEND_OPH1. TERMINATE runs TERMINATE_OP, and the
            // single-leg terminates run the H1OP operations.
            statePreparing_h1.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH1", "INIT"));
            // Suspending one leg runs SUSPENDH1H2_OPH1 or SUSPENDH1H3_OPH1. Each freezes only that
            // sequence and enters Suspended (Partial) while staying in mode H1.
            statePreparing_h1.hasCommand(SUSPENDH1H2_USERCMD,
                    UserCommand.commandRuns("SUSPENDH1H2_OPH1", "INIT"));
            statePreparing_h1.hasCommand(SUSPENDH1H3_USERCMD,
                    UserCommand.commandRuns("SUSPENDH1H3_OPH1", "INIT"));
            statePreparing_h1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // TERMINATE_H1H2_H1OP terminates H1-H2 and H2-H3, keeps H1-H3, and sets mode
            // H1*H1-H3_ONLY. TERMINATE_H1H3_H1OP does the reverse and lands in H1*H1-H2_ONLY.
            // Neither adds a state transition of its own.
            statePreparing_h1.hasCommand(TERMINATE_H1H2_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H1H2_H1OP", "INIT"));
            statePreparing_h1.hasCommand(TERMINATE_H1H3_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H1H3_H1OP", "INIT"));

            // Plain mode H2 mirrors plain mode H1, with H2-H3 in place of H1-H3 and the H2
            // operations throughout.
            State statePreparing_h2 = new State("Preparing").addToModes(statesH2);
            ArrayList statePreparing_h2_seqs = new ArrayList<String>();
            statePreparing_h2_seqs.add("H1-H2");
            statePreparing_h2_seqs.add("H2-H3");
            statePreparing_h2.setParticipatingSeqs(statePreparing_h2_seqs);
            statePreparing_h2.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            statePreparing_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePreparing_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H2-H3"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePreparing_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Suspended"));
            statePreparing_h2.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Prepared"));
            statePreparing_h2.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Preparing"));
            statePreparing_h2.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH2", "INIT"));
            // The hyperswap event in mode H2 runs HYPERSWAP_EVENT_H2H1_OP. It freezes H2-H3,
            // recovers H1-H2 and sets it FORWARD_DIRECTION, starts H1-H2 and H1-H3, and sets
            // production and start role to H1.
            statePreparing_h2.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
            // From mode H2, single-leg starts use the H2 BOTH_ACTIVE operations. These keep mode
            // H2 and set H1-H2 to BACKWARDS_DIRECTION.
            statePreparing_h2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            statePreparing_h2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            statePreparing_h2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            statePreparing_h2.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH2", "INIT"));
            statePreparing_h2.hasCommand(SUSPENDH2H1_USERCMD,
                    UserCommand.commandRuns("SUSPENDH2H1_OPH2", "INIT"));
            statePreparing_h2.hasCommand(SUSPENDH2H3_USERCMD,
                    UserCommand.commandRuns("SUSPENDH2H3_OPH2", "INIT"));
            statePreparing_h2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePreparing_h2.hasCommand(TERMINATE_H2H1_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H2H1_H2OP", "INIT"));
            statePreparing_h2.hasCommand(TERMINATE_H2H3_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H2H3_H2OP", "INIT"));

            // Preparing in mode H3*H1-H3_ONLY, reached by START_H3H1_OPH3. All its events, and its
            // start and suspend commands, carry the H1H3_SHADOWING condition. Terminate has no
            // condition and runs TERMINATE_H3_OP.
            State statePreparing_H3_h1h3 = new State("Preparing")
                    .addToMode(statesH3_h1h3_only);
            ArrayList preparingH3_H1H3seqs = new ArrayList<String>();
            preparingH3_H1H3seqs.add("H1-H3");
            statePreparing_H3_h1h3.setParticipatingSeqs(preparingH3_H1H3seqs);
            statePreparing_H3_h1h3.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePreparing_H3_h1h3.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePreparing_H3_h1h3.onEvent("ALL H1-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            // The start here runs RESTART_H3H1_OPH3. It only sets H1-H3 BACKWARDS_DIRECTION, sets
            // mode H3*H1-H3_ONLY and starts H1-H3, without the terminate steps of START_H3H1_OPH3.
            statePreparing_H3_h1h3.hasCommand(STARTH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H1_USERCMD,
                            "RESTART_H3H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_SHADOWING)));
            statePreparing_H3_h1h3.hasCommand(SUSPENDH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H1_USERCMD,
                            "SUSPEND_H3H1_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_SHADOWING)));
            // TERMINATE_H3_OP terminates H1-H3 and H2-H3, issues no command on H1-H2, and then
            // hands back to the start site the same way TERMINATE_OP does.
            statePreparing_H3_h1h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // Same as the H1-H3 version above but for mode H3*H2-H3_ONLY, using H2-H3, the
            // H2H3_SHADOWING condition and the H3H2 operations.
            State statePreparing_H3_h2h3 = new State("Preparing")
                    .addToMode(statesH3_h2h3_only);
            ArrayList preparingH3_H2H3seqs = new ArrayList<String>();
            preparingH3_H2H3seqs.add("H2-H3");
            statePreparing_H3_h2h3.setParticipatingSeqs(preparingH3_H2H3seqs);
            statePreparing_H3_h2h3.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePreparing_H3_h2h3.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePreparing_H3_h2h3.onEvent("ALL H2-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePreparing_H3_h2h3.hasCommand(STARTH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H2_USERCMD,
                            "RESTART_H3H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_SHADOWING)));
            statePreparing_H3_h2h3.hasCommand(SUSPENDH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H2_USERCMD,
                            "SUSPEND_H3H2_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_SHADOWING)));
            statePreparing_H3_h2h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // State = Prepared
            State statePrepared_h1_h1h2_only = new State("Prepared")
                    .addToModes(statesH1_H1H2_ONLY);
            // Prepared in mode H1*H1-H2_ONLY adds two kinds of handler: targets copying but not
            // yet recoverable drop back to Preparing, and the Switch events.
            statePrepared_h1_h1h2_only.setParticipatingSeqs(functionalSeqs);
            statePrepared_h1_h1h2_only.onEvent("ALL H1-H2Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePrepared_h1_h1h2_only.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            statePrepared_h1_h1h2_only
                    .onEvent("ALL H1-H2Preparing",
                            Event.changeStateTo("Preparing"));
            // As in Preparing, a consistency group that is not active freezes H1-H2 through
            // SUSPEND_H1H2_ONLY_OPH1 and enters Suspended.
            statePrepared_h1_h1h2_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            // H1-H2 copying but not recoverable sends Prepared back to Preparing. The suspended
            // single-leg states register the same handler.
            statePrepared_h1_h1h2_only.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h1_h1h2_only
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H2_H1H2_ONLY"));
            // Switch to H2H1 runs HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP, which ends with production at
            // H2 and H1-H2 in BACKWARDS_DIRECTION. Switch to H1H2 runs the H2H1 operation, which
            // ends with production at H1.
            statePrepared_h1_h1h2_only.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP"));
            statePrepared_h1_h1h2_only.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP"));
            // An unplanned hyperswap event in mode H1*H1-H2_ONLY runs the H1H2 event operation,
            // moving production to H2 in mode H2*[postHS]*H1-H2_ONLY.
            statePrepared_h1_h1h2_only.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP", "INIT"));
            statePrepared_h1_h1h2_only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_OPH1", "INIT"));
            // STARTH1H3 adds the second leg with START_H1H3_BOTH_ACTIVE_OPH1. That starts H1-H3
            // and sets production to plain H1, moving the session out of the H1-H2-only mode.
            statePrepared_h1_h1h2_only.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1",
                            "INIT"));
            statePrepared_h1_h1h2_only.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            // Only the single-leg suspend is offered here. The combined SUSPEND command is
            // registered only in states whose mode covers two legs.
            statePrepared_h1_h1h2_only.hasCommand(SUSPENDH1H2_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            statePrepared_h1_h1h2_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // Planned HyperSwap to H2 runs HYPERSWAP_H1H2_H1H2_ONLY_OP. It runs the hyperswap
            // action on H1-H2 and stops if that reported an error, turns H1-H2
            // BACKWARDS_DIRECTION, sets mode H2*H1-H2_ONLY and start role H2, and stays Prepared.
            // Every HyperSwap command in this class passes withChecks the same 12.
            statePrepared_h1_h1h2_only.hasCommand(HYPERSWAP_H2_USERCMD,
                    UserCommand
                            .commandRuns("HYPERSWAP_H1H2_H1H2_ONLY_OP", "INIT")
                            .withChecks(12));

            // H2 counterpart: its events and commands use the H2H1 operations, and HYPERSWAP_H1
            // swaps production back to H1 in mode H1*H1-H2_ONLY.
            State statePrepared_h2_h1h2_only = new State("Prepared")
                    .addToModes(statesH2_H1H2_ONLY);
            statePrepared_h2_h1h2_only.setParticipatingSeqs(functionalSeqs);
            statePrepared_h2_h1h2_only.onEvent("ALL H1-H2Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePrepared_h2_h1h2_only.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            statePrepared_h2_h1h2_only
                    .onEvent("ALL H1-H2Preparing",
                            Event.changeStateTo("Preparing"));
            statePrepared_h2_h1h2_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h2_h1h2_only
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H1_H1H2_ONLY"));
            statePrepared_h2_h1h2_only.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP"));
            statePrepared_h2_h1h2_only.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP"));
            // In mode H2*H1-H2_ONLY, the hyperswap event runs the H2H1 event operation, moving
            // production to H1 in mode H1*[postHS]*H1-H2_ONLY.
            statePrepared_h2_h1h2_only.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(SUSPENDH2H1_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePrepared_h2_h1h2_only.hasCommand(HYPERSWAP_H1_USERCMD,
                    UserCommand
                            .commandRuns("HYPERSWAP_H2H1_H1H2_ONLY_OP", "INIT")
                            .withChecks(12));

            // In mode H1*H1-H3_ONLY, both Switch events rerun START_H1H3_OPH1, whichever direction
            // the event names. No HyperSwap operation is tied to this mode.
            State statePrepared_h1_h1h3_only = new State("Prepared")
                    .addToModes(statesH1_H1H3_ONLY);
            ArrayList preparedH1H3_seqs = new ArrayList<String>();
            preparedH1H3_seqs.add("H1-H3");
            statePrepared_h1_h1h3_only.setParticipatingSeqs(preparedH1H3_seqs);
            statePrepared_h1_h1h3_only.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePrepared_h1_h1h3_only.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended"));
            statePrepared_h1_h1h3_only
                    .onEvent("ALL H1-H3Preparing",
                            Event.changeStateTo("Preparing"));
            statePrepared_h1_h1h3_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.onEvent(
                    "ALL H1-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h1_h1h3_only
                    .onEvent("ALL H1-H3Target Available",
                            Event.runOp("RECOVER_H3_H1H3_ONLY"));
            statePrepared_h1_h1h3_only.onEvent("Switch to H1H3",
                    Event.runOp("START_H1H3_OPH1"));
            statePrepared_h1_h1h3_only.onEvent("Switch to H3H1",
                    Event.runOp("START_H1H3_OPH1"));
            statePrepared_h1_h1h3_only.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_OPH1", "INIT"));
            // STARTH1H2 from mode H1*H1-H3_ONLY adds H1-H2 through START_H1H2_BOTH_ACTIVE_OPH1.
            // That sets plain mode H1, so the two-leg states apply again.
            statePrepared_h1_h1h3_only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.hasCommand(SUSPENDH1H3_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            statePrepared_h1_h1h3_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Mode H2*H2-H3_ONLY repeats the H1-H3-only pattern on H2-H3. Both Switch events run
            // START_H2H3_OPH2, and target availability moves production to H3.
            State statePrepared_h2_h2h3_only = new State("Prepared")
                    .addToModes(statesH2_H2H3_ONLY); // h2h3 only
            ArrayList preparedH2H3_seqs = new ArrayList<String>();
            preparedH2H3_seqs.add("H2-H3");
            statePrepared_h2_h2h3_only.setParticipatingSeqs(preparedH2H3_seqs);
            statePrepared_h2_h2h3_only.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            statePrepared_h2_h2h3_only.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended"));
            statePrepared_h2_h2h3_only
                    .onEvent("ALL H2-H3Preparing",
                            Event.changeStateTo("Preparing"));
            statePrepared_h2_h2h3_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.onEvent(
                    "ALL H2-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h2_h2h3_only
                    .onEvent("ALL H2-H3Target Available",
                            Event.runOp("RECOVER_H3_H2H3_ONLY"));
            statePrepared_h2_h2h3_only.onEvent("Switch to H2H3",
                    Event.runOp("START_H2H3_OPH2"));
            statePrepared_h2_h2h3_only.onEvent("Switch to H3H2",
                    Event.runOp("START_H2H3_OPH2"));
            statePrepared_h2_h2h3_only.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.hasCommand(SUSPENDH2H3_USERCMD,
                    UserCommand.commandRuns("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            statePrepared_h2_h2h3_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Prepared in plain mode H1 uses the same combined-leg events as Preparing and adds
            // the Switch events. Unlike Preparing, it also offers planned HyperSwap.
            State statePrepared_h1 = new State("Prepared").addToModes(statesH1);
            ArrayList statePrepared_h1_seqs = new ArrayList<String>();
            statePrepared_h1_seqs.add("H1-H2");
            statePrepared_h1_seqs.add("H1-H3");
            statePrepared_h1.setParticipatingSeqs(statePrepared_h1_seqs);
            statePrepared_h1.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            statePrepared_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePrepared_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H3"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePrepared_h1.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Suspended"));
            statePrepared_h1.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Prepared"));
            statePrepared_h1.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Preparing"));
            statePrepared_h1.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH1", "INIT"));
            // Switch to H1H2 runs HYPERSWAP_EVENT_H2H1_OP, returning production to H1, and Switch
            // to H2H1 runs HYPERSWAP_EVENT_H1H2_OP, moving it to H2. Each freezes one GM leg,
            // H2-H3 for the move to H1 and H1-H3 for the move to H2, and ends in Suspended
            // (Partial).
            statePrepared_h1.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            statePrepared_h1.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            // The hyperswap event in mode H1 runs the same operation as Switch to H2H1, starting
            // at its INIT step.
            statePrepared_h1.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
            statePrepared_h1.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            statePrepared_h1.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1", "INIT"));
            statePrepared_h1.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            statePrepared_h1.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH1", "INIT"));
            statePrepared_h1.hasCommand(SUSPENDH1H2_USERCMD,
                    UserCommand.commandRuns("SUSPENDH1H2_OPH1", "INIT"));
            statePrepared_h1.hasCommand(SUSPENDH1H3_USERCMD,
                    UserCommand.commandRuns("SUSPENDH1H3_OPH1", "INIT"));
            statePrepared_h1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePrepared_h1.hasCommand(TERMINATE_H1H2_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H1H2_H1OP", "INIT"));
            statePrepared_h1.hasCommand(TERMINATE_H1H3_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H1H3_H1OP", "INIT"));
            // HYPERSWAP_H1H2_OP freezes H1-H3, swaps H1-H2 and stops on a reported error, turns
            // H1-H2 BACKWARDS_DIRECTION, and starts H1-H2 and H2-H3. It then sets production and
            // start role to H2 and ends in Suspended (Partial).
            statePrepared_h1.hasCommand(HYPERSWAP_H2_USERCMD,
                    UserCommand.commandRuns("HYPERSWAP_H1H2_OP", "INIT")
                            .withChecks(12));

            // Plain mode H2 mirrors plain mode H1 with H2-H3 as its second leg. HYPERSWAP_H1 runs
            // HYPERSWAP_H2H1_OP, which freezes H2-H3, swaps H1-H2 back to FORWARD_DIRECTION,
            // starts H1-H2 and H1-H3, and returns production to H1.
            State statePrepared_h2 = new State("Prepared").addToModes(statesH2);
            ArrayList statePrepared_h2_seqs = new ArrayList<String>();
            statePrepared_h2_seqs.add("H1-H2");
            statePrepared_h2_seqs.add("H2-H3");
            statePrepared_h2.setParticipatingSeqs(statePrepared_h2_seqs);
            statePrepared_h2.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            statePrepared_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePrepared_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H2-H3"}),
                    Event.changeStateTo("Suspended (Partial)"));
            statePrepared_h2.onEvent(
                    whenSequencesAreNotShadowing(new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Suspended"));
            statePrepared_h2.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Prepared"));
            statePrepared_h2.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Preparing"));
            statePrepared_h2.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH2", "INIT"));
            statePrepared_h2.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h2.onEvent(
                    "ALL H1-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            statePrepared_h2.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            statePrepared_h2.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            statePrepared_h2.onEvent("hyperswap event",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));
            statePrepared_h2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            statePrepared_h2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            statePrepared_h2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            statePrepared_h2.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH2", "INIT"));
            statePrepared_h2.hasCommand(SUSPENDH2H1_USERCMD,
                    UserCommand.commandRuns("SUSPENDH2H1_OPH2", "INIT"));
            statePrepared_h2.hasCommand(SUSPENDH2H3_USERCMD,
                    UserCommand.commandRuns("SUSPENDH2H3_OPH2", "INIT"));
            statePrepared_h2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statePrepared_h2.hasCommand(TERMINATE_H2H1_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H2H1_H2OP", "INIT"));
            statePrepared_h2.hasCommand(TERMINATE_H2H3_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H2H3_H2OP", "INIT"));
            statePrepared_h2.hasCommand(HYPERSWAP_H1_USERCMD,
                    UserCommand.commandRuns("HYPERSWAP_H2H1_OP", "INIT")
                            .withChecks(12));

            // Prepared in mode H3*H1-H3_ONLY offers the restart under H1H3_ACTIVATED, where the
            // Preparing state used H1H3_SHADOWING. The events and the suspend still need
            // H1H3_SHADOWING.
            State statePrepared_H3_h1h3 = new State("Prepared")
                    .addToMode(statesH3_h1h3_only);
            ArrayList preparedH3_H1H3seqs = new ArrayList<String>();
            preparedH3_H1H3seqs.add("H1-H3");
            statePrepared_H3_h1h3.setParticipatingSeqs(preparedH3_H1H3seqs);
            statePrepared_H3_h1h3.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePrepared_H3_h1h3.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePrepared_H3_h1h3.onEvent("ALL H1-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            statePrepared_H3_h1h3.hasCommand(STARTH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H1_USERCMD,
                            "RESTART_H3H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_ACTIVATED)));
            statePrepared_H3_h1h3.hasCommand(SUSPENDH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H1_USERCMD,
                            "SUSPEND_H3H1_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_SHADOWING)));
            statePrepared_H3_h1h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // Same as the H1-H3 version above but for H2-H3, with H2H3_ACTIVATED on the restart
            // and H2H3_SHADOWING elsewhere.
            State statePrepared_H3_h2h3 = new State("Prepared")
                    .addToMode(statesH3_h2h3_only);
            ArrayList preparedH3_H2H3seqs = new ArrayList<String>();
            preparedH3_H2H3seqs.add("H2-H3");
            statePrepared_H3_h2h3.setParticipatingSeqs(preparedH3_H2H3seqs);
            statePrepared_H3_h2h3.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePrepared_H3_h2h3.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePrepared_H3_h2h3.onEvent("ALL H2-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            statePrepared_H3_h2h3.hasCommand(STARTH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H2_USERCMD,
                            "RESTART_H3H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_ACTIVATED)));
            statePrepared_H3_h2h3.hasCommand(SUSPENDH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H2_USERCMD,
                            "SUSPEND_H3H2_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_SHADOWING)));
            statePrepared_H3_h2h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // State = Suspended
            State stateSuspended_h1_h1h2_only = new State("Suspended")
                    .addToModes(statesH1_H1H2_ONLY);
            // Suspended in mode H1*H1-H2_ONLY reacts to H1-H2 moving back to Preparing or
            // Prepared. RECOVERH2 runs RECOVER_H2_H1H2_ONLY, the same operation that target
            // availability triggers, moving production to H2.
            stateSuspended_h1_h1h2_only.setParticipatingSeqs(functionalSeqs);
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Defined",
                            Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Suspended",
                            Event.changeStateTo("Suspended"));
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Preparing",
                            Event.changeStateTo("Preparing"));
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Prepared",
                            Event.changeStateTo("Prepared"));
            // Even while suspended, a consistency-group-not-active event issues the freeze again
            // through SUSPEND_H1H2_ONLY_OPH1.
            stateSuspended_h1_h1h2_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H2_ONLY_OPH1", "INIT"));
            stateSuspended_h1_h1h2_only.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            // Target availability on H1-H2 runs the same RECOVER_H2_H1H2_ONLY as in Preparing and
            // Prepared, moving production to plain H2.
            stateSuspended_h1_h1h2_only
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H2_H1H2_ONLY"));
            stateSuspended_h1_h1h2_only.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP"));
            stateSuspended_h1_h1h2_only.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP"));
            // STARTH1H2 reruns START_H1H2_OPH1, which sets all directions forward, starts H1-H2
            // again and completes into Preparing.
            stateSuspended_h1_h1h2_only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_OPH1", "INIT"));
            stateSuspended_h1_h1h2_only.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1",
                            "INIT"));
            stateSuspended_h1_h1h2_only.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            stateSuspended_h1_h1h2_only.hasCommand(RECOVERH2_USERCMD,
                    UserCommand.commandRuns("RECOVER_H2_H1H2_ONLY", "INIT"));
            stateSuspended_h1_h1h2_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // H2 counterpart of the state above. RECOVERH1 moves production back to H1 through
            // RECOVER_H1_H1H2_ONLY.
            State stateSuspended_h2_h1h2_only = new State("Suspended")
                    .addToModes(statesH2_H1H2_ONLY);
            stateSuspended_h2_h1h2_only.setParticipatingSeqs(functionalSeqs);
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Defined",
                            Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Suspended",
                            Event.changeStateTo("Suspended"));
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Preparing",
                            Event.changeStateTo("Preparing"));
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Prepared",
                            Event.changeStateTo("Prepared"));
            stateSuspended_h2_h1h2_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H1_ONLY_OPH2", "INIT"));
            stateSuspended_h2_h1h2_only.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h2_h1h2_only
                    .onEvent("ALL H1-H2Target Available",
                            Event.runOp("RECOVER_H1_H1H2_ONLY"));
            stateSuspended_h2_h1h2_only.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP"));
            stateSuspended_h2_h1h2_only.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP"));
            stateSuspended_h2_h1h2_only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_OPH2", "INIT"));
            stateSuspended_h2_h1h2_only.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            stateSuspended_h2_h1h2_only.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            stateSuspended_h2_h1h2_only.hasCommand(RECOVERH1_USERCMD,
                    UserCommand.commandRuns("RECOVER_H1_H1H2_ONLY", "INIT"));
            stateSuspended_h2_h1h2_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Suspended in mode H1*H1-H3_ONLY. RECOVERH3 runs RECOVER_H3_H1H3_ONLY, which recovers
            // H1-H3, turns it BACKWARDS_DIRECTION, sets production to H3 and ends in Target
            // Available in mode H3.
            State stateSuspended_h1_h1h3_only = new State("Suspended")
                    .addToModes(statesH1_H1H3_ONLY);
            ArrayList suspendedH1H3_seqs = new ArrayList<String>();
            suspendedH1H3_seqs.add("H1-H3");
            stateSuspended_h1_h1h3_only.setParticipatingSeqs(suspendedH1H3_seqs);
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Defined",
                            Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Suspended",
                            Event.changeStateTo("Suspended"));
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Preparing",
                            Event.changeStateTo("Preparing"));
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Prepared",
                            Event.changeStateTo("Prepared"));
            stateSuspended_h1_h1h3_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H1H3_ONLY_OPH1", "INIT"));
            stateSuspended_h1_h1h3_only.onEvent(
                    "ALL H1-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h1_h1h3_only
                    .onEvent("ALL H1-H3Target Available",
                            Event.runOp("RECOVER_H3_H1H3_ONLY"));
            stateSuspended_h1_h1h3_only.onEvent("Switch to H1H3",
                    Event.runOp("START_H1H3_OPH1"));
            stateSuspended_h1_h1h3_only.onEvent("Switch to H3H1",
                    Event.runOp("START_H1H3_OPH1"));
            stateSuspended_h1_h1h3_only.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_OPH1", "INIT"));
            stateSuspended_h1_h1h3_only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            stateSuspended_h1_h1h3_only.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            stateSuspended_h1_h1h3_only.hasCommand(RECOVERH3_USERCMD,
                    UserCommand.commandRuns("RECOVER_H3_H1H3_ONLY", "INIT"));
            stateSuspended_h1_h1h3_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Suspended in mode H2*H2-H3_ONLY, where RECOVERH3 recovers H2-H3 toward H3 and sets
            // production to H3.
            State stateSuspended_h2_h2h3_only = new State("Suspended")
                    .addToModes(statesH2_H2H3_ONLY);
            ArrayList suspendedH2H3_seqs = new ArrayList<String>();
            suspendedH2H3_seqs.add("H2-H3");
            stateSuspended_h2_h2h3_only.setParticipatingSeqs(suspendedH2H3_seqs);
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Defined",
                            Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT"));
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Suspended",
                            Event.changeStateTo("Suspended"));
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Preparing",
                            Event.changeStateTo("Preparing"));
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Prepared",
                            Event.changeStateTo("Prepared"));
            stateSuspended_h2_h2h3_only.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_H2H3_ONLY_OPH2", "INIT"));
            stateSuspended_h2_h2h3_only.onEvent(
                    "ALL H2-H3 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h2_h2h3_only
                    .onEvent("ALL H2-H3Target Available",
                            Event.runOp("RECOVER_H3_H2H3_ONLY"));
            stateSuspended_h2_h2h3_only.onEvent("Switch to H2H3",
                    Event.runOp("START_H2H3_OPH2"));
            stateSuspended_h2_h2h3_only.onEvent("Switch to H3H2",
                    Event.runOp("START_H2H3_OPH2"));
            stateSuspended_h2_h2h3_only.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_OPH2", "INIT"));
            stateSuspended_h2_h2h3_only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            stateSuspended_h2_h2h3_only.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            stateSuspended_h2_h2h3_only.hasCommand(RECOVERH3_USERCMD,
                    UserCommand.commandRuns("RECOVER_H3_H2H3_ONLY", "INIT"));
            stateSuspended_h2_h2h3_only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Suspended in plain mode H1 is marked transitioning, as are both Suspended (Partial)
            // states and every Target Available state. Its events watch only H1-H2, and ALL
            // H1-H2Defined changes straight to Defined instead of running MOVE_BACK_TO_DEFINED_OP.
            State stateSuspended_h1 = new State("Suspended").addToModes(statesH1);
            stateSuspended_h1.setTransitioningState(true);
            ArrayList stateSuspended_h1_seqs = new ArrayList<String>();
            stateSuspended_h1_seqs.add("H1-H2");
            stateSuspended_h1_seqs.add("H1-H3");
            stateSuspended_h1.setParticipatingSeqs(stateSuspended_h1_seqs);
            stateSuspended_h1.onEvent("ALL H1-H2Defined",
                    Event.changeStateTo("Defined"));
            stateSuspended_h1.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            stateSuspended_h1.onEvent("ALL H1-H2Preparing",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h1.onEvent("ALL H1-H2Prepared",
                    Event.changeStateTo("Prepared"));
            // Consistency group loss runs SUSPEND_OPH1 again, freezing both legs.
            stateSuspended_h1.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH1", "INIT"));
            stateSuspended_h1.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            // The Switch events here run the same two HyperSwap event operations as in Prepared,
            // each ending in Suspended (Partial).
            stateSuspended_h1.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            stateSuspended_h1.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            // Starts use the BOTH_ACTIVE operations, so a single-leg start keeps plain mode H1
            // while the other leg stays suspended.
            stateSuspended_h1.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns("START_H1H2_BOTH_ACTIVE_OPH1", "INIT"));
            stateSuspended_h1.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns("START_H1H3_BOTH_ACTIVE_OPH1", "INIT"));
            stateSuspended_h1.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns("START_OPH1", "INIT"));
            // RECOVERH2 runs RECOVER_H2_OPH1: recover H1-H2 and turn it BACKWARDS_DIRECTION,
            // recover H1-H3 and H2-H3, set production to H2, and enter Target Available. RECOVERH3
            // runs RECOVER_H3_OPH1, which turns H1-H3 instead and sets production to H3.
            stateSuspended_h1.hasCommand(RECOVERH2_USERCMD,
                    UserCommand.commandRuns("RECOVER_H2_OPH1", "INIT"));
            stateSuspended_h1.hasCommand(RECOVERH3_USERCMD,
                    UserCommand.commandRuns("RECOVER_H3_OPH1", "INIT"));
            // Failover is offered under a condition that the leg to the target site is in mode
            // _NOT_SHADOWING. The operation recovers that one leg and runs
            // ForceStateMgrUpdateAction. It changes no production role, direction or state itself.
            stateSuspended_h1.hasCommand(FAILOVERH2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH2_USERCMD, "FAILOVER_H2_OPH1",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H2"}))));
            // Failover to H3 needs H1-H3 in mode _NOT_SHADOWING and runs FAILOVER_H3_OPH1, which
            // recovers H1-H3.
            stateSuspended_h1.hasCommand(FAILOVERH3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH3_USERCMD, "FAILOVER_H3_OPH1",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H3"}))));
            stateSuspended_h1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // Terminating H1-H2 carries the conditions H1H3_NOT_TA and H1H2_NOT_TA.
            // TERMINATE_H1H2_H1OP keeps H1-H3 and ends in mode H1*H1-H3_ONLY.
            stateSuspended_h1.hasCommand(TERMINATE_H1H2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(TERMINATE_H1H2_USERCMD, "TERMINATE_H1H2_H1OP")
                            .inCase(UserCommand.CmdConditional.H1H3_NOT_TA,
                                    UserCommand.CmdConditional.H1H2_NOT_TA)));
            // TERMINATE_H1H3_H1OP carries the same two NOT_TA conditions and keeps H1-H2 in mode
            // H1*H1-H2_ONLY.
            stateSuspended_h1.hasCommand(TERMINATE_H1H3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(TERMINATE_H1H3_USERCMD, "TERMINATE_H1H3_H1OP")
                            .inCase(UserCommand.CmdConditional.H1H3_NOT_TA,
                                    UserCommand.CmdConditional.H1H2_NOT_TA)));

            // Plain mode H2 counterpart. Recovers go through RECOVER_H1_OPH2 and RECOVER_H3_OPH2,
            // failovers check H1-H2 or H2-H3 for _NOT_SHADOWING, and single-leg terminates carry
            // H2H3_NOT_TA and H1H2_NOT_TA.
            State stateSuspended_h2 = new State("Suspended").addToModes(statesH2);
            stateSuspended_h2.setTransitioningState(true);
            ArrayList stateSuspended_h2_seqs = new ArrayList<String>();
            stateSuspended_h2_seqs.add("H1-H2");
            stateSuspended_h2_seqs.add("H2-H3");
            stateSuspended_h2.setParticipatingSeqs(stateSuspended_h2_seqs);
            stateSuspended_h2.onEvent("ALL H1-H2Defined",
                    Event.changeStateTo("Defined"));
            stateSuspended_h2.onEvent("ALL H1-H2Suspended",
                    Event.changeStateTo("Suspended"));
            stateSuspended_h2.onEvent("ALL H1-H2Preparing",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h2.onEvent("ALL H1-H2Prepared",
                    Event.changeStateTo("Prepared"));
            stateSuspended_h2.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_h2.onEvent("Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH2", "INIT"));
            stateSuspended_h2.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            stateSuspended_h2.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            stateSuspended_h2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns("START_H2H1_BOTH_ACTIVE_OPH2", "INIT"));
            stateSuspended_h2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns("START_H2H3_BOTH_ACTIVE_OPH2", "INIT"));
            stateSuspended_h2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns("START_OPH2", "INIT"));
            // RECOVER_H1_OPH2 recovers H1-H2 and sets it FORWARD_DIRECTION, recovers H2-H3 and
            // H1-H3, and sets production to H1. RECOVER_H3_OPH2 turns H2-H3 BACKWARDS_DIRECTION
            // and sets production to H3.
            stateSuspended_h2.hasCommand(RECOVERH1_USERCMD,
                    UserCommand.commandRuns("RECOVER_H1_OPH2", "INIT"));
            stateSuspended_h2.hasCommand(RECOVERH3_USERCMD,
                    UserCommand.commandRuns("RECOVER_H3_OPH2", "INIT"));
            // FAILOVER_H1_OPH2 needs H1-H2 in mode _NOT_SHADOWING. FAILOVER_H3_OPH2 needs H2-H3 in
            // that mode and recovers H2-H3.
            stateSuspended_h2.hasCommand(FAILOVERH1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH1_USERCMD, "FAILOVER_H1_OPH2",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_h2.hasCommand(FAILOVERH3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH3_USERCMD, "FAILOVER_H3_OPH2",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H2-H3"}))));
            stateSuspended_h2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // TERMINATE_H2H1_H2OP keeps H2-H3 in mode H2*H2-H3_ONLY, and TERMINATE_H2H3_H2OP keeps
            // H1-H2 in mode H2*H1-H2_ONLY.
            stateSuspended_h2.hasCommand(TERMINATE_H2H1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(TERMINATE_H2H1_USERCMD, "TERMINATE_H2H1_H2OP")
                            .inCase(UserCommand.CmdConditional.H2H3_NOT_TA,
                                    UserCommand.CmdConditional.H1H2_NOT_TA)));
            stateSuspended_h2.hasCommand(TERMINATE_H2H3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(TERMINATE_H2H3_USERCMD, "TERMINATE_H2H3_H2OP")
                            .inCase(UserCommand.CmdConditional.H2H3_NOT_TA,
                                    UserCommand.CmdConditional.H1H2_NOT_TA)));

            // Suspended in mode H3*H1-H3_ONLY. The Suspended event needs H1H3_ACTIVATED, while the
            // Defined, Preparing and Prepared events need H1H3_SHADOWING. Target availability has
            // no condition and runs RECOVER_H1_OPH3, which turns H1-H3 FORWARD_DIRECTION, recovers
            // H1-H2 and H2-H3, and moves production to H1.
            State stateSuspended_H3_h1h3 = new State("Suspended")
                    .addToMode(statesH3_h1h3_only);
            ArrayList suspendedH3_H1H3seqs = new ArrayList<String>();
            suspendedH3_H1H3seqs.add("H1-H3");
            stateSuspended_H3_h1h3.setParticipatingSeqs(suspendedH3_H1H3seqs);
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H1H3_ACTIVATED));
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Preparing",
                    Event.changeStateTo("Preparing").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H1H3_SHADOWING));
            stateSuspended_H3_h1h3.onEvent("ALL H1-H3Target Available",
                    Event.runOp("RECOVER_H1_OPH3"));
            // Restarting toward H1 needs H1H3_ACTIVATED, while suspending H1-H3 from H3 needs
            // H1H3_SHADOWING.
            stateSuspended_H3_h1h3.hasCommand(STARTH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H1_USERCMD,
                            "RESTART_H3H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_ACTIVATED)));
            stateSuspended_H3_h1h3.hasCommand(SUSPENDH3H1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H1_USERCMD,
                            "SUSPEND_H3H1_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_SHADOWING)));
            // RECOVERH1 runs the same RECOVER_H1_OPH3 as the target-available event, but only
            // under H1H3_ACTIVATED.
            stateSuspended_H3_h1h3.hasCommand(RECOVERH1_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(RECOVERH1_USERCMD,
                            "RECOVER_H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H1H3_ACTIVATED)));
            stateSuspended_H3_h1h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // H2-H3 counterpart. RECOVER_H2_OPH3 turns H2-H3 FORWARD_DIRECTION and moves
            // production to H2.
            State stateSuspended_H3_h2h3 = new State("Suspended")
                    .addToMode(statesH3_h2h3_only);
            ArrayList suspendedH3_H2H3seqs = new ArrayList<String>();
            suspendedH3_H2H3seqs.add("H2-H3");
            stateSuspended_H3_h2h3.setParticipatingSeqs(suspendedH3_H2H3seqs);
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Defined",
                    Event.runOp("MOVE_BACK_TO_DEFINED_OP", "INIT").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Suspended",
                    Event.changeStateTo("Suspended").inCase(
                            UserCommand.CmdConditional.H2H3_ACTIVATED));
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Preparing",
                    Event.changeStateTo("Preparing").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Prepared",
                    Event.changeStateTo("Prepared").inCase(
                            UserCommand.CmdConditional.H2H3_SHADOWING));
            stateSuspended_H3_h2h3.onEvent("ALL H2-H3Target Available",
                    Event.runOp("RECOVER_H2_OPH3"));
            // For H2-H3, the restart needs H2H3_ACTIVATED, and RECOVERH2 runs RECOVER_H2_OPH3
            // under the same condition.
            stateSuspended_H3_h2h3.hasCommand(STARTH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(STARTH3H2_USERCMD,
                            "RESTART_H3H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_ACTIVATED)));
            stateSuspended_H3_h2h3.hasCommand(SUSPENDH3H2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(SUSPENDH3H2_USERCMD,
                            "SUSPEND_H3H2_ONLY_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_SHADOWING)));
            stateSuspended_H3_h2h3.hasCommand(RECOVERH2_USERCMD, UserCommand
                    .commandRuns(UserCommand.run(RECOVERH2_USERCMD,
                            "RECOVER_H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.H2H3_ACTIVATED)));
            stateSuspended_H3_h2h3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_H3_OP", "INIT"));

            // The H1 Suspended (Partial) state is one State object added to three modes, H1,
            // H1*H1-H2_ONLY and H1*H1-H3_ONLY, so a single-leg suspend can land here from any of
            // them. It tracks both H1-H2 and H1-H3.
            State stateSuspended_partial_h1 = new State("Suspended (Partial)")
                    .addToModes(statesH1, statesH1_H1H2_ONLY, statesH1_H1H3_ONLY);
            stateSuspended_partial_h1.setTransitioningState(true);
            ArrayList stateSuspended_partial_h1_seqs = new ArrayList<String>();
            stateSuspended_partial_h1_seqs.add("H1-H2");
            stateSuspended_partial_h1_seqs.add("H1-H3");
            stateSuspended_partial_h1.setParticipatingSeqs(stateSuspended_partial_h1_seqs);

            // When all sequences are Defined, the state returns straight to Defined. All not
            // shadowing, or both legs Suspended, gives full Suspended.
            stateSuspended_partial_h1.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            // ALL SEQUENCES NOT SHADOWING is a fixed event name here. The Preparing and Prepared
            // states build the per-leg version through whenSequencesAreNotShadowing.
            stateSuspended_partial_h1.onEvent("ALL SEQUENCES NOT SHADOWING",
                    Event.changeStateTo("Suspended"));
            stateSuspended_partial_h1.onEvent(
                    whenSequencesAreInState("Suspended",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Suspended"));
            stateSuspended_partial_h1.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Prepared"));
            stateSuspended_partial_h1.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H1-H3"}),
                    Event.changeStateTo("Preparing"));
            // Consistency group loss freezes both legs with SUSPEND_OPH1, turning the partial
            // suspension into a full one.
            stateSuspended_partial_h1.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH1", "INIT"));
            stateSuspended_partial_h1.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            // The Switch events run the two-leg HyperSwap event operations, each of which freezes
            // one GM leg and starts the other two. They complete into Suspended (Partial) again.
            stateSuspended_partial_h1.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            stateSuspended_partial_h1.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            // Restarting one leg requires the other leg not to be preparing: STARTH1H2 needs
            // H1H3_NOT_PREPARING and STARTH1H3 needs H1H2_NOT_PREPARING.
            stateSuspended_partial_h1.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTH1H2_USERCMD,
                                            "START_H1H2_BOTH_ACTIVE_OPH1",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H1H3_NOT_PREPARING)));
            stateSuspended_partial_h1.hasCommand(STARTH1H3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTH1H3_USERCMD,
                                            "START_H1H3_BOTH_ACTIVE_OPH1",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H1H2_NOT_PREPARING)));
            // The two-leg start lists both H1H3_NOT_PREPARING and H1H2_NOT_PREPARING and runs
            // START_OPH1.
            stateSuspended_partial_h1.hasCommand(STARTMT_H1H2H1H3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand.run(STARTMT_H1H2H1H3_USERCMD,
                                    "START_OPH1", "INIT").inCase(
                                    UserCommand.CmdConditional.H1H3_NOT_PREPARING,
                                    UserCommand.CmdConditional.H1H2_NOT_PREPARING)));
            stateSuspended_partial_h1.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH1", "INIT"));
            // Suspending a leg here carries a condition, built by allSeqsInMode on that leg alone,
            // that the leg is in mode _SHADOWING.
            stateSuspended_partial_h1.hasCommand(SUSPENDH1H2_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(SUSPENDH1H2_USERCMD, "SUSPENDH1H2_OPH1", "INIT")
                            .inCase(allSeqsInMode("_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_partial_h1.hasCommand(SUSPENDH1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(SUSPENDH1H3_USERCMD, "SUSPENDH1H3_OPH1", "INIT")
                            .inCase(allSeqsInMode("_SHADOWING",
                                    new String[]{"H1-H3"}))));
            // Planned HyperSwap is offered even while one leg is suspended. HYPERSWAP_H1H2_OP
            // leaves the session in Suspended (Partial) with production on H2.
            stateSuspended_partial_h1.hasCommand(HYPERSWAP_H2_USERCMD,
                    UserCommand.commandRuns("HYPERSWAP_H1H2_OP", "INIT")
                            .withChecks(12));
            // Failovers use the same _NOT_SHADOWING conditions as the Suspended state of mode H1.
            stateSuspended_partial_h1.hasCommand(FAILOVERH2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH2_USERCMD, "FAILOVER_H2_OPH1",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_partial_h1.hasCommand(FAILOVERH3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH3_USERCMD, "FAILOVER_H3_OPH1",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H3"}))));
            // The full terminate has no condition and returns the session to Defined through
            // TERMINATE_OP.
            stateSuspended_partial_h1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // Two entries for the same command differ in which leg is still copying. If H1-H2 is
            // _ACTIVATED and H1-H3 is _NOT_SHADOWING, success goes to Suspended; in the reverse
            // case it goes to Preparing. TERMINATE_H1_H1H2_SET_STATE_OP terminates H1-H2 and H2-H3
            // and sets mode H1*H1-H3_ONLY. It adds no state transition of its own but enables
            // user-command transitions.
            stateSuspended_partial_h1.hasCommand(TERMINATE_H1H2_USERCMD,
                    UserCommand
                            .commandRuns(UserCommand
                                            .run(TERMINATE_H1H2_USERCMD,
                                                    "TERMINATE_H1_H1H2_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H1-H2"}),
                                                    allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H1-H3"}),
                                                    UserCommand.CmdConditional.H1H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Suspended"),
                                    UserCommand
                                            .run(TERMINATE_H1H2_USERCMD,
                                                    "TERMINATE_H1_H1H2_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H1-H2"}),
                                                    allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H1-H3"}),
                                                    UserCommand.CmdConditional.H1H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Preparing")));
            // Same split for terminating H1-H3. The remaining leg is H1-H2 and the mode becomes
            // H1*H1-H2_ONLY. Success gives Suspended when H1-H2 is _NOT_SHADOWING and Preparing
            // when it is _ACTIVATED.
            stateSuspended_partial_h1.hasCommand(TERMINATE_H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                                    .run(TERMINATE_H1H3_USERCMD,
                                            "TERMINATE_H1_H1H3_SET_STATE_OP")
                                    .inCase(allSeqsInMode("_ACTIVATED",
                                                    new String[]{"H1-H3"}),
                                            allSeqsInMode("_NOT_SHADOWING",
                                                    new String[]{"H1-H2"}),
                                            UserCommand.CmdConditional.H1H3_NOT_TA,
                                            UserCommand.CmdConditional.H1H2_NOT_TA)
                                    .onSuccess("Suspended"),
                            UserCommand
                                    .run(TERMINATE_H1H3_USERCMD,
                                            "TERMINATE_H1_H1H3_SET_STATE_OP")
                                    .inCase(allSeqsInMode("_NOT_SHADOWING",
                                                    new String[]{"H1-H3"}),
                                            allSeqsInMode("_ACTIVATED",
                                                    new String[]{"H1-H2"}),
                                            UserCommand.CmdConditional.H1H3_NOT_TA,
                                            UserCommand.CmdConditional.H1H2_NOT_TA)
                                    .onSuccess("Preparing")));

            // The H2 Suspended (Partial) state spans modes H2, H2*H1-H2_ONLY and H2*H2-H3_ONLY. It
            // follows the H1 version with H2-H3 in place of H1-H3.
            State stateSuspended_partial_h2 = new State("Suspended (Partial)")
                    .addToModes(statesH2, statesH2_H1H2_ONLY, statesH2_H2H3_ONLY);
            stateSuspended_partial_h2.setTransitioningState(true);
            ArrayList stateSuspended_partial_h2_seqs = new ArrayList<String>();
            stateSuspended_partial_h2_seqs.add("H1-H2");
            stateSuspended_partial_h2_seqs.add("H2-H3");
            stateSuspended_partial_h2.setParticipatingSeqs(stateSuspended_partial_h2_seqs);

            stateSuspended_partial_h2.onEvent("ALL SEQUENCES DEFINED",
                    Event.changeStateTo("Defined"));
            stateSuspended_partial_h2.onEvent("ALL SEQUENCES NOT SHADOWING",
                    Event.changeStateTo("Suspended"));
            stateSuspended_partial_h2.onEvent(
                    whenSequencesAreInState("Suspended",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Suspended"));
            stateSuspended_partial_h2.onEvent(
                    whenSequencesAreInState("Prepared",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Prepared"));
            stateSuspended_partial_h2.onEvent(
                    whenSequencesAreInState("Preparing",
                            new String[]{"H1-H2", "H2-H3"}),
                    Event.changeStateTo("Preparing"));
            stateSuspended_partial_h2.onEvent(
                    "Consistency Group Not Active Event",
                    Event.runOp("SUSPEND_OPH2", "INIT"));
            stateSuspended_partial_h2.onEvent(
                    "ALL H1-H2 COPYING BUT NOT RECOVERABLE",
                    Event.changeStateTo("Preparing"));
            stateSuspended_partial_h2.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            stateSuspended_partial_h2.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));
            // STARTH2H1 needs H2H3_NOT_PREPARING and STARTH2H3 needs H1H2_NOT_PREPARING. Each
            // starts one leg while keeping mode H2.
            stateSuspended_partial_h2.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTH2H1_USERCMD,
                                            "START_H2H1_BOTH_ACTIVE_OPH2",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H2H3_NOT_PREPARING)));
            stateSuspended_partial_h2.hasCommand(STARTH2H3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTH2H3_USERCMD,
                                            "START_H2H3_BOTH_ACTIVE_OPH2",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H1H2_NOT_PREPARING)));
            stateSuspended_partial_h2.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2",
                                            "INIT").inCase(
                                    UserCommand.CmdConditional.H2H3_NOT_PREPARING,
                                    UserCommand.CmdConditional.H1H2_NOT_PREPARING)));
            stateSuspended_partial_h2.hasCommand(SUSPEND_USERCMD,
                    UserCommand.commandRuns("SUSPEND_OPH2", "INIT"));
            stateSuspended_partial_h2.hasCommand(SUSPENDH2H1_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(SUSPENDH2H1_USERCMD, "SUSPENDH2H1_OPH2", "INIT")
                            .inCase(allSeqsInMode("_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_partial_h2.hasCommand(SUSPENDH2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(SUSPENDH2H3_USERCMD, "SUSPENDH2H3_OPH2", "INIT")
                            .inCase(allSeqsInMode("_SHADOWING",
                                    new String[]{"H2-H3"}))));
            // HYPERSWAP_H1 from mode H2 runs HYPERSWAP_H2H1_OP, which freezes H2-H3 and returns
            // production to H1.
            stateSuspended_partial_h2.hasCommand(HYPERSWAP_H1_USERCMD,
                    UserCommand.commandRuns("HYPERSWAP_H2H1_OP", "INIT")
                            .withChecks(12));
            stateSuspended_partial_h2.hasCommand(FAILOVERH1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH1_USERCMD, "FAILOVER_H1_OPH2",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H1-H2"}))));
            stateSuspended_partial_h2.hasCommand(FAILOVERH3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(FAILOVERH3_USERCMD, "FAILOVER_H3_OPH2",
                                    "INIT")
                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                    new String[]{"H2-H3"}))));
            stateSuspended_partial_h2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // As for H1, two entries choose Suspended or Preparing by which leg stays active.
            // TERMINATE_H2_H1H2_SET_STATE_OP terminates H1-H2 and H1-H3 and leaves H2-H3 in mode
            // H2*H2-H3_ONLY.
            stateSuspended_partial_h2.hasCommand(TERMINATE_H2H1_USERCMD,
                    UserCommand
                            .commandRuns(UserCommand
                                            .run(TERMINATE_H2H1_USERCMD,
                                                    "TERMINATE_H2_H1H2_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H1-H2"}),
                                                    allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H2-H3"}),
                                                    UserCommand.CmdConditional.H2H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Suspended"),
                                    UserCommand
                                            .run(TERMINATE_H2H1_USERCMD,
                                                    "TERMINATE_H2_H1H2_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H1-H2"}),
                                                    allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H2-H3"}),
                                                    UserCommand.CmdConditional.H2H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Preparing")));
            // TERMINATE_H2_H2H3_SET_STATE_OP terminates H2-H3 and H1-H3, keeps H1-H2 and sets mode
            // H2*H1-H2_ONLY. The remaining leg's mode again chooses between Suspended and
            // Preparing.
            stateSuspended_partial_h2.hasCommand(TERMINATE_H2H3_USERCMD,
                    UserCommand
                            .commandRuns(UserCommand
                                            .run(TERMINATE_H2H3_USERCMD,
                                                    "TERMINATE_H2_H2H3_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H2-H3"}),
                                                    allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H1-H2"}),
                                                    UserCommand.CmdConditional.H2H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Suspended"),
                                    UserCommand
                                            .run(TERMINATE_H2H3_USERCMD,
                                                    "TERMINATE_H2_H2H3_SET_STATE_OP")
                                            .inCase(allSeqsInMode("_NOT_SHADOWING",
                                                            new String[]{"H2-H3"}),
                                                    allSeqsInMode("_ACTIVATED",
                                                            new String[]{"H1-H2"}),
                                                    UserCommand.CmdConditional.H2H3_NOT_TA,
                                                    UserCommand.CmdConditional.H1H2_NOT_TA)
                                            .onSuccess("Preparing")));

            // State = Target Available
            State statetgtAvail_H1 = new State("Target Available").addToMode(statesH1);
            // Target Available in plain mode H1 accepts starts from any start role, each command
            // split by SESS_START_ROLE_H1, _H2 or _H3. Where both a BOTH_ACTIVE start and a plain
            // start exist, the entry with the extra _ACTIVATED condition is listed first.
            statetgtAvail_H1.setTransitioningState(true);
            ArrayList taH1_seqs = new ArrayList<String>();
            taH1_seqs.add("H1-H2");
            taH1_seqs.add("H1-H3");
            statetgtAvail_H1.setParticipatingSeqs(taH1_seqs);
            // With start role H1, STARTH1H2 has a START_H1H2_BOTH_ACTIVE_OPH1 entry that needs
            // H2-H3 _ACTIVATED. It also has a START_H1H2_OPH1 entry that needs only the start-role
            // condition.
            statetgtAvail_H1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            // With start role H2, STARTH2H1 runs START_H2H1_BOTH_ACTIVE_OPH2 when H2-H3 is
            // _ACTIVATED. Its second entry runs START_H2H1_OPH2 under the same start-role and
            // H2-H3 conditions.
            statetgtAvail_H1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}),
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            // STARTH1H3 with start role H1 requires both legs _ACTIVATED for the BOTH_ACTIVE
            // start, and only H1-H3 _ACTIVATED for the single-leg start.
            statetgtAvail_H1.hasCommand(STARTH1H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"}),
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                    UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            // STARTH2H3 with start role H2 uses the BOTH_ACTIVE start when H1-H2 is _ACTIVATED. It
            // also has a single-leg entry that needs only the start role.
            statetgtAvail_H1.hasCommand(STARTH2H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                    UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            // Both two-leg starts need the matching start role and H1-H3 _ACTIVATED, for
            // START_OPH1 and START_OPH2 alike.
            statetgtAvail_H1.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H1H2H1H3_USERCMD, "START_OPH1", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            statetgtAvail_H1.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            // A restart from H3 is offered when the start role is H3 and H1-H3 is _ACTIVATED. It
            // uses RESTART_H3H1_OPH3, so nothing is terminated first.
            statetgtAvail_H1.hasCommand(STARTH3H1_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH3H1_USERCMD, "RESTART_H3H1_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            statetgtAvail_H1.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // Confirming production at site 1 is offered when the start role is H2 or H3, as two
            // entries in the site-switch category. The operation only changes the start role to
            // H1.
            statetgtAvail_H1.hasCommand(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_1_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY),
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_1_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
            // Re-enabling the original direction needs start role H1 here. It sets the start role
            // to LAST_KNOWN_START_ROLE.
            statetgtAvail_H1.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                                            "REENABLE_ORIGINAL_DIRECTION_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
            // RECOVERH1 and RECOVERH3 run the OPH2 recover operations here and are offered only
            // with start role H2.
            statetgtAvail_H1.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(RECOVERH1_USERCMD, "RECOVER_H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H1.hasCommand(RECOVERH3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(RECOVERH3_USERCMD, "RECOVER_H3_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            // H1-H2 reaching Suspended runs MOVE_BACK_TO_SUS_H2_OP, which sets production to H2,
            // turns H1-H2 BACKWARDS_DIRECTION and enters Suspended. H1-H2 reaching Preparing or
            // Prepared restarts it from H2 with START_H2H1_OPH2, which sets mode H2*H1-H2_ONLY.
            statetgtAvail_H1.onEvent("ALL H1-H2Suspended",
                    Event.runOp("MOVE_BACK_TO_SUS_H2_OP", "INIT"));
            statetgtAvail_H1.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H2H1_OPH2"));
            statetgtAvail_H1.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H2H1_OPH2"));
            // The Switch events run the same two-leg HyperSwap event operations as in the Prepared
            // and Suspended states of mode H1.
            statetgtAvail_H1.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            statetgtAvail_H1.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));

            // transitioning states that take user commands while both targets
            // are available in the post-hyperswap modes
            State statetgtAvail_H1_postHS = new State("Target Available")
                    .addToMode(statesH1_postHS);
            // Target Available after a HyperSwap, in mode H1*[postHS], offers only terminate and
            // the H1 starts, each start needing start role H1. H1-H2 reaching Preparing or
            // Prepared runs START_H1H2_BOTH_ACTIVE_OPH1, which sets directions forward, starts
            // H1-H2 and sets plain mode H1.
            statetgtAvail_H1_postHS.setTransitioningState(true);
            ArrayList taH1_post_seqs = new ArrayList<String>();
            taH1_post_seqs.add("H1-H2");
            taH1_post_seqs.add("H1-H3");
            statetgtAvail_H1_postHS.setParticipatingSeqs(taH1_post_seqs);
            // Terminate is the only command in this state without a start-role condition.
            statetgtAvail_H1_postHS.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statetgtAvail_H1_postHS.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                            UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1_postHS.hasCommand(STARTH1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                            UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            // The two-leg start here needs only start role H1, with no _ACTIVATED condition.
            statetgtAvail_H1_postHS.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H1H2H1H3_USERCMD, "START_OPH1", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1_postHS.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H1H2_BOTH_ACTIVE_OPH1"));
            statetgtAvail_H1_postHS.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H1H2_BOTH_ACTIVE_OPH1"));

            State statetgtAvail_H1_postHS_h1h2only = new State(
                    "Target Available").addToMode(statesH1_postHS_h1h2only);
            // Target Available in mode H1*[postHS]*H1-H2_ONLY, entered when
            // HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP completes. When H1-H2 then reaches Preparing or
            // Prepared, START_H1H2_OPH1 sets mode H1*H1-H2_ONLY, taking the session out of the
            // post-HyperSwap mode.
            statetgtAvail_H1_postHS_h1h2only.setTransitioningState(true);
            ArrayList taH1_post_h1h2only_seqs = new ArrayList<String>();
            taH1_post_h1h2only_seqs.add("H1-H2");
            statetgtAvail_H1_postHS_h1h2only
                    .setParticipatingSeqs(taH1_post_h1h2only_seqs);
            statetgtAvail_H1_postHS_h1h2only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // The single-leg starts are the same two-entry commands as in mode H1*[postHS].
            statetgtAvail_H1_postHS_h1h2only.hasCommand(STARTH1H2_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                            UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1_postHS_h1h2only.hasCommand(STARTH1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                            UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H1_postHS_h1h2only.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H1H2_OPH1"));
            statetgtAvail_H1_postHS_h1h2only.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H1H2_OPH1"));

            State statetgtAvail_H2 = new State("Target Available").addToMode(statesH2);
            // Target Available in plain mode H2, entered for example when RECOVER_H2_OPH1 or
            // RECOVER_H2_H1H2_ONLY completes. Commands are split by start role as in the H1 state.
            // H1-H2 reaching Suspended runs MOVE_BACK_TO_SUS_H1_OP, and reaching Preparing or
            // Prepared runs START_H1H2_OPH1.
            statetgtAvail_H2.setTransitioningState(true);
            ArrayList taH2_seqs = new ArrayList<String>();
            taH2_seqs.add("H1-H2");
            taH2_seqs.add("H2-H3");
            statetgtAvail_H2.setParticipatingSeqs(taH2_seqs);
            statetgtAvail_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_OPH1", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_OPH2", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            // STARTH1H3 in mode H2 needs start role H1, and its BOTH_ACTIVE entry also needs H1-H2
            // and H1-H3 _ACTIVATED.
            statetgtAvail_H2.hasCommand(STARTH1H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"}),
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                    UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"}))));
            // STARTH2H3 with start role H2 requires H1-H2 and H2-H3 _ACTIVATED for the BOTH_ACTIVE
            // start, and only H2-H3 _ACTIVATED for START_H2H3_OPH2.
            statetgtAvail_H2.hasCommand(STARTH2H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"}),
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            // The two-leg starts from mode H2 need H2-H3 _ACTIVATED, where the ones from mode H1
            // need H1-H3.
            statetgtAvail_H2.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H1H2H1H3_USERCMD, "START_OPH1", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            statetgtAvail_H2.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            // A restart from H3 toward H2 needs start role H3 and H2-H3 _ACTIVATED.
            statetgtAvail_H2.hasCommand(STARTH3H2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH3H2_USERCMD, "RESTART_H3H2_OPH3", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"}))));
            statetgtAvail_H2.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            // RECOVERH2 and RECOVERH3 run the OPH1 recover operations and are offered only with
            // start role H1.
            statetgtAvail_H2.hasCommand(RECOVERH2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H2.hasCommand(RECOVERH3_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(RECOVERH3_USERCMD, "RECOVER_H3_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

            // Confirming production at site 2 is offered with start role H1 or H3 and only changes
            // the start role to H2. Re-enabling the original direction needs start role H2.
            statetgtAvail_H2.hasCommand(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_2_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY),
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_2_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
            statetgtAvail_H2.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                                            "REENABLE_ORIGINAL_DIRECTION_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
            // MOVE_BACK_TO_SUS_H1_OP sets production to H1 and H1-H2 to FORWARD_DIRECTION, leaves
            // the other two directions unchanged, and enters Suspended.
            statetgtAvail_H2.onEvent("ALL H1-H2Suspended",
                    Event.runOp("MOVE_BACK_TO_SUS_H1_OP", "INIT"));
            statetgtAvail_H2.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H1H2_OPH1"));
            statetgtAvail_H2.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H1H2_OPH1"));
            // The Switch events in mode H2 run the same HyperSwap event operations as in mode H1.
            statetgtAvail_H2.onEvent("Switch to H1H2",
                    Event.runOp("HYPERSWAP_EVENT_H2H1_OP"));
            statetgtAvail_H2.onEvent("Switch to H2H1",
                    Event.runOp("HYPERSWAP_EVENT_H1H2_OP"));

            // transitioning states that take user commands while both targets
            // are available in the post-hyperswap modes
            State statetgtAvail_H2_postHS = new State("Target Available")
                    .addToMode(statesH2_postHS);
            // Post-HyperSwap Target Available in mode H2*[postHS] offers only the H2 starts and
            // terminate, each start needing start role H2. H1-H2 reaching Preparing or Prepared
            // runs START_H2H1_BOTH_ACTIVE_OPH2, which sets plain mode H2.
            statetgtAvail_H2_postHS.setTransitioningState(true);
            ArrayList taH2_post_seqs = new ArrayList<String>();
            taH2_post_seqs.add("H1-H2");
            taH2_post_seqs.add("H2-H3");
            statetgtAvail_H2_postHS.setParticipatingSeqs(taH2_post_seqs);
            statetgtAvail_H2_postHS.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                            UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS.hasCommand(STARTH2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                            UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            // The two-leg H2 start here needs only start role H2.
            statetgtAvail_H2_postHS.hasCommand(STARTMT_H2H1H2H3_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2", "INIT")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statetgtAvail_H2_postHS.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H2H1_BOTH_ACTIVE_OPH2"));
            statetgtAvail_H2_postHS.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H2H1_BOTH_ACTIVE_OPH2"));

            State statetgtAvail_H2_postHS_h2h1only = new State(
                    "Target Available").addToMode(statesH2_postHS_h2h1only);
            // Entered when HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP completes with mode
            // H2*[postHS]*H1-H2_ONLY. H1-H2 reaching Preparing or Prepared runs START_H2H1_OPH2,
            // which sets mode H2*H1-H2_ONLY.
            statetgtAvail_H2_postHS_h2h1only.setTransitioningState(true);
            ArrayList taH2_post_h2h1only_seqs = new ArrayList<String>();
            taH2_post_h2h1only_seqs.add("H1-H2");
            statetgtAvail_H2_postHS_h2h1only
                    .setParticipatingSeqs(taH2_post_h2h1only_seqs);
            statetgtAvail_H2_postHS_h2h1only.hasCommand(STARTH2H1_USERCMD,
                    UserCommand.commandRuns(UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                            UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS_h2h1only.hasCommand(STARTH2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                            UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H2_postHS_h2h1only.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));
            statetgtAvail_H2_postHS_h2h1only.onEvent(
                    "ALL H1-H2Preparing",
                    Event.runOp("START_H2H1_OPH2"));
            statetgtAvail_H2_postHS_h2h1only.onEvent(
                    "ALL H1-H2Prepared",
                    Event.runOp("START_H2H1_OPH2"));

            State statetgtAvail_H3 = new State("Target Available").addToMode(statesH3);
            // Target Available in mode H3, reached when a recover moves production to H3. No
            // events are registered. It only offers commands split by start role, including the
            // site 3 starts that terminate every sequence first.
            statetgtAvail_H3.setTransitioningState(true);
            ArrayList taH3_seqs = new ArrayList<String>();
            taH3_seqs.add("H1-H3");
            taH3_seqs.add("H2-H3");
            statetgtAvail_H3.setParticipatingSeqs(taH3_seqs);
            // From mode H3, starts back toward H1 or H2 need start role H1 or H2. The two-leg
            // starts here run START_OPH1 and START_OPH2 without an INIT argument.
            statetgtAvail_H3.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H1H2H1H3_USERCMD, "START_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H3.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H2_USERCMD, "START_H1H2_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H3"})),
                    UserCommand.run(STARTH1H2_USERCMD, "START_H1H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H3.hasCommand(STARTH1H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH1H3_USERCMD, "START_H1H3_BOTH_ACTIVE_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                    UserCommand.run(STARTH1H3_USERCMD, "START_H1H3_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H3.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand
                    .commandRuns(UserCommand
                            .run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H3.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H1_USERCMD, "START_H2H1_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H2-H3"})),
                    UserCommand.run(STARTH2H1_USERCMD, "START_H2H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            statetgtAvail_H3.hasCommand(STARTH2H3_USERCMD, UserCommand.commandRuns(
                    UserCommand
                            .run(STARTH2H3_USERCMD, "START_H2H3_BOTH_ACTIVE_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,
                                    allSeqsInMode("_ACTIVATED",
                                            new String[]{"H1-H2"})),
                    UserCommand.run(STARTH2H3_USERCMD, "START_H2H3_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            // START_H3H1_OPH3 and START_H3H2_OPH3 need start role H3. They run the full site 3
            // start, terminating H1-H2, H1-H3 and H2-H3 before starting one leg.
            statetgtAvail_H3.hasCommand(STARTH3H1_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH3H1_USERCMD, "START_H3H1_OPH3")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
            statetgtAvail_H3.hasCommand(STARTH3H2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(STARTH3H2_USERCMD, "START_H3H2_OPH3")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
            statetgtAvail_H3.hasCommand(TERMINATE_USERCMD,
                    UserCommand.commandRuns("TERMINATE_OP", "INIT"));

            // RECOVERH2 uses the OPH1 operation under start role H1, and RECOVERH1 uses the OPH2
            // operation under start role H2.
            statetgtAvail_H3.hasCommand(RECOVERH2_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_OPH1")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
            statetgtAvail_H3.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
                    UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_OPH2")
                            .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
            // Confirming production at site 3 is offered with start role H1 or H2, as two
            // site-switch entries.
            statetgtAvail_H3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_3_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY),
                            UserCommand
                                    .run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
                                            "CONFIRM_PRODUCTION_AT_SITE_3_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
            // Re-enabling the original direction needs start role H3 in this state.
            statetgtAvail_H3.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                    UserCommand.commandRuns(
                            UserCommand
                                    .run(REENABLE_ORIGINAL_DIRECTION_USERCMD,
                                            "REENABLE_ORIGINAL_DIRECTION_OP")
                                    .inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)
                                    .inCategory(UserCommand.SITE_SWITCH_CATEGORY)));
        } catch (Throwable t) {
            // The failure is only printed and not rethrown, so the caller of buildStates sees a
            // normal return.
            t.printStackTrace();
        }
    }

	/**
	 * Registers, under their names, the operations that buildStates refers to. Most come from the
	 * private factories, and the move-back, confirm, enable and terminate-sub operations are
	 * assembled inline from SessionSteps.
	 */
	@Override
	protected void buildOperations() {
		// Each key is also passed as the operation's name, so the two strings must stay identical.
		try {
			// START_H1H2_OPH1, traced through createStartOneLegOperation: set H1-H2 forward in the
			// INIT step, set H1-H3 forward, set H2-H3 forward, set production to H1*H1-H2_ONLY,
			// then start H1-H2 with the default flags. Completion moves the state to Preparing.
			operations
					.put("START_H1H2_OPH1",
							createStartOneLegOperation("START_H1H2_OPH1",
									"H1-H2", SequenceAction.FORWARD_DIRECTION,
									"H1-H3", SequenceAction.FORWARD_DIRECTION, "H2-H3", SequenceAction.FORWARD_DIRECTION, "H1*H1-H2_ONLY",
									"Preparing"));
			// START_H1H3_OPH1 runs the same steps with H1-H3 as the leg started and ends in mode
			// H1*H1-H3_ONLY.
			operations
					.put("START_H1H3_OPH1",
							createStartOneLegOperation("START_H1H3_OPH1",
									"H1-H3", SequenceAction.FORWARD_DIRECTION,
									"H1-H2", SequenceAction.FORWARD_DIRECTION, "H2-H3", SequenceAction.FORWARD_DIRECTION, "H1*H1-H3_ONLY",
									"Preparing"));
			// Starting from H2 turns H1-H2 to BACKWARDS_DIRECTION but leaves H2-H3 at
			// FORWARD_DIRECTION, because H2 is already the source end of that pair.
			operations
					.put("START_H2H1_OPH2",
							createStartOneLegOperation("START_H2H1_OPH2",
									"H1-H2", SequenceAction.BACKWARDS_DIRECTION,
									"H2-H3", SequenceAction.FORWARD_DIRECTION, "H1-H3", SequenceAction.FORWARD_DIRECTION, "H2*H1-H2_ONLY",
									"Preparing"));
			// H1-H2 is passed as BACKWARDS_DIRECTION here so that H2 stays its source while H2-H3
			// runs at FORWARD_DIRECTION.
			operations
					.put("START_H2H3_OPH2",
							createStartOneLegOperation("START_H2H3_OPH2",
									"H2-H3", SequenceAction.FORWARD_DIRECTION,
									"H1-H2", SequenceAction.BACKWARDS_DIRECTION, "H1-H3", SequenceAction.FORWARD_DIRECTION, "H2*H2-H3_ONLY",
									"Preparing"));

			// The BOTH_ACTIVE variants pass the plain role, here H1, as the production mode.
			// Starting one leg therefore leaves the session in the two-leg mode instead of an
			// _ONLY mode.
			operations
					.put("START_H1H2_BOTH_ACTIVE_OPH1",
							createStartOneLegOperation(
									"START_H1H2_BOTH_ACTIVE_OPH1", "H1-H2", SequenceAction.FORWARD_DIRECTION,
									"H1-H3", SequenceAction.FORWARD_DIRECTION, "H2-H3", SequenceAction.FORWARD_DIRECTION, "H1", "Preparing"));
			// From H2, the same BOTH_ACTIVE pattern sets H1-H2 BACKWARDS_DIRECTION and keeps mode
			// H2.
			operations
					.put("START_H2H1_BOTH_ACTIVE_OPH2",
							createStartOneLegOperation(
									"START_H2H1_BOTH_ACTIVE_OPH2", "H1-H2", SequenceAction.BACKWARDS_DIRECTION,
									"H2-H3", SequenceAction.FORWARD_DIRECTION, "H1-H3", SequenceAction.FORWARD_DIRECTION, "H2", "Preparing"));
			operations
					.put("START_H1H3_BOTH_ACTIVE_OPH1",
							createStartOneLegOperation(
									"START_H1H3_BOTH_ACTIVE_OPH1", "H1-H3", SequenceAction.FORWARD_DIRECTION,
									"H1-H2", SequenceAction.FORWARD_DIRECTION, "H2-H3", SequenceAction.FORWARD_DIRECTION, "H1", "Preparing"));
			operations
					.put("START_H2H3_BOTH_ACTIVE_OPH2",
							createStartOneLegOperation(
									"START_H2H3_BOTH_ACTIVE_OPH2", "H2-H3", SequenceAction.FORWARD_DIRECTION,
									"H1-H2", SequenceAction.BACKWARDS_DIRECTION, "H1-H3", SequenceAction.FORWARD_DIRECTION, "H2", "Preparing"));

			// START_OPH1 starts both legs from H1 through createStartBothLegsOperation, with H1-H2
			// as the MM leg and H1-H3 as the GM leg, and keeps mode H1.
			operations.put("START_OPH1", createStartBothLegsOperation(
					"START_OPH1", "H1-H2", SequenceAction.FORWARD_DIRECTION,
					"H1-H3", SequenceAction.FORWARD_DIRECTION, "H2-H3", SequenceAction.FORWARD_DIRECTION, "H1", "Preparing"));

			// START_OPH2 does the same from H2, with H1-H2 in BACKWARDS_DIRECTION as the MM leg
			// and H2-H3 as the GM leg.
			operations.put("START_OPH2", createStartBothLegsOperation(
					"START_OPH2", "H1-H2", SequenceAction.BACKWARDS_DIRECTION, "H2-H3", SequenceAction.FORWARD_DIRECTION, "H1-H3", SequenceAction.FORWARD_DIRECTION, "H2",
					"Preparing"));

			// Start from site 3.
			operations.put("START_H3H1_OPH3", createStartSite3Operation(
					"START_H3H1_OPH3", "H1-H3", SequenceAction.BACKWARDS_DIRECTION, "H1-H2", "H2-H3",
					"H3*H1-H3_ONLY", "Preparing"));

			// START_H3H2_OPH3 terminates all three sequences, then sets H2-H3 BACKWARDS_DIRECTION,
			// sets mode H3*H2-H3_ONLY and starts H2-H3, ending in Preparing.
			operations.put("START_H3H2_OPH3", createStartSite3Operation(
					"START_H3H2_OPH3", "H2-H3", SequenceAction.BACKWARDS_DIRECTION, "H1-H2", "H1-H3",
					"H3*H2-H3_ONLY", "Preparing"));

			// Restart from site 3.
			operations.put("RESTART_H3H1_OPH3", createReStartSite3Operation(
					"RESTART_H3H1_OPH3", "H1-H3", SequenceAction.BACKWARDS_DIRECTION, "H1-H2", "H2-H3",
					"H3*H1-H3_ONLY", "Preparing"));

			// The RESTART variants keep only the direction, production mode and start steps, so
			// they restart the H3 leg without terminating anything.
			operations.put("RESTART_H3H2_OPH3", createReStartSite3Operation(
					"RESTART_H3H2_OPH3", "H2-H3", SequenceAction.BACKWARDS_DIRECTION, "H1-H2", "H1-H3",
					"H3*H2-H3_ONLY", "Preparing"));

			// The single-leg suspends freeze just the named sequence. SUSPEND_H1H2_ONLY_OPH1
			// freezes H1-H2 and enters Suspended, leaving the production mode as it was.
			operations
					.put("SUSPEND_H1H2_ONLY_OPH1",
							createSuspendOneLegOperations(
									"SUSPEND_H1H2_ONLY_OPH1", "H1-H2", // Suspend
									"H1-H3", "H2-H3", "H1*H1-H2_ONLY",
									"Suspended"));

			// SUSPEND_H2H1_ONLY_OPH2 freezes the same H1-H2 sequence and enters Suspended. It is
			// run from the H2*H1-H2_ONLY states.
			operations
					.put("SUSPEND_H2H1_ONLY_OPH2",
							createSuspendOneLegOperations(
									"SUSPEND_H2H1_ONLY_OPH2", "H1-H2", // Suspend
									"H2-H3", "H1-H3", "H2*H1-H2_ONLY",
									"Suspended"));

			operations
					.put("SUSPEND_H1H3_ONLY_OPH1",
							createSuspendOneLegOperations(
									"SUSPEND_H1H3_ONLY_OPH1", "H1-H3", // Suspend
									"H1-H2", "H2-H3", "H1*H1-H3_ONLY",
									"Suspended"));

			operations
					.put("SUSPEND_H2H3_ONLY_OPH2",
							createSuspendOneLegOperations(
									"SUSPEND_H2H3_ONLY_OPH2", "H2-H3", // Suspend
									"H1-H2", "H1-H3", "H2*H2-H3_ONLY",
									"Suspended"));

			// SUSPEND_OPH1 freezes H1-H2 and then H1-H3, and enters Suspended.
			operations.put("SUSPEND_OPH1", createSuspendBothLegsOperations(
					"SUSPEND_OPH1", "H1-H2", // Suspend
					"H1-H3", "H2-H3", "H1", "Suspended"));

			// SUSPEND_OPH2 freezes H1-H2 and then H2-H3, the two legs that touch H2.
			operations.put("SUSPEND_OPH2", createSuspendBothLegsOperations(
					"SUSPEND_OPH2", "H1-H2", // Suspend
					"H2-H3", "H1-H3", "H2", "Suspended"));

			// Suspend the H1->H2 sequence partially.
			operations
					.put("SUSPENDH1H2_OPH1",
							createSuspendOneLegOperations(
									"SUSPENDH1H2_OPH1", "H1-H2", // Suspend
									"H1-H3", "H2-H3", "H1",
									"Suspended (Partial)"));

			// Suspend the H1->H3 sequence partially.
			operations
					.put("SUSPENDH1H3_OPH1",
							createSuspendOneLegOperations(
									"SUSPENDH1H3_OPH1", "H1-H3", // Suspend
									"H1-H2", "H2-H3", "H1",
									"Suspended (Partial)"));

			// Suspend the H1->H2 sequence partially.
			operations
					.put("SUSPENDH2H1_OPH2",
							createSuspendOneLegOperations(
									"SUSPENDH2H1_OPH2", "H1-H2", // Suspend
									"H2-H3", "H1-H3", "H2",
									"Suspended (Partial)"));

			// Suspend the H2->H3 sequence partially.
			operations
					.put("SUSPENDH2H3_OPH2",
							createSuspendOneLegOperations(
									"SUSPENDH2H3_OPH2", "H2-H3", // Suspend
									"H1-H2", "H1-H3", "H2",
									"Suspended (Partial)"));

			// SUSPEND_H3H1_ONLY_OPH3 freezes H1-H3, the only leg in play in mode H3*H1-H3_ONLY,
			// and enters Suspended.
			operations
					.put("SUSPEND_H3H1_ONLY_OPH3",
							createSuspendOneLegOperations(
									"SUSPEND_H3H1_ONLY_OPH3", "H1-H3", // Suspend
									"H2-H3", "H1-H2", "H3*H1-H3_ONLY",
									"Suspended"));

			// SUSPEND_H3H2_ONLY_OPH3 freezes H2-H3 for mode H3*H2-H3_ONLY.
			operations
					.put("SUSPEND_H3H2_ONLY_OPH3",
							createSuspendOneLegOperations(
									"SUSPEND_H3H2_ONLY_OPH3", "H2-H3", // Suspend
									"H1-H3", "H1-H2", "H3*H2-H3_ONLY",
									"Suspended"));

			// The direction after the leg is the one it takes after recovery. Recovering at H1 uses
			// FORWARD_DIRECTION and recovering at H2 or H3 uses BACKWARDS_DIRECTION.
			operations.put("RECOVER_H1_H1H2_ONLY",
					createRecoverOneLegOperations("RECOVER_H1_H1H2_ONLY",
							"H1-H2", // Recover
							SequenceAction.FORWARD_DIRECTION,
							"H2-H3", "H1-H3", "H1", "Target Available"));

			// RECOVER_H2_H1H2_ONLY: recover H1-H2, set it BACKWARDS_DIRECTION, set production to
			// plain H2, then enter Target Available.
			operations.put("RECOVER_H2_H1H2_ONLY",
					createRecoverOneLegOperations("RECOVER_H2_H1H2_ONLY",
							"H1-H2", // Recover
							SequenceAction.BACKWARDS_DIRECTION,
							"H1-H3", "H2-H3", "H2", "Target Available"));

			// RECOVER_H3_H1H3_ONLY recovers H1-H3 and sets production to H3, landing in
			// statetgtAvail_H3. RECOVER_H3_H2H3_ONLY below does the same through H2-H3.
			operations.put("RECOVER_H3_H1H3_ONLY",
					createRecoverOneLegOperations("RECOVER_H3_H1H3_ONLY",
							"H1-H3", // Recover
							SequenceAction.BACKWARDS_DIRECTION,
							"H1-H2", "H2-H3", "H3", "Target Available"));

			operations.put("RECOVER_H3_H2H3_ONLY",
					createRecoverOneLegOperations("RECOVER_H3_H2H3_ONLY",
							"H2-H3", // Recover
							SequenceAction.BACKWARDS_DIRECTION,
							"H1-H2", "H1-H3", "H3", "Target Available"));

			// RECOVER_H1_OPH2, traced through createRecoverBothLegsActiveOperations: recover
			// H1-H2, set it FORWARD_DIRECTION, recover H2-H3, recover H1-H3, set production to H1,
			// and enter Target Available.
			operations.put("RECOVER_H1_OPH2",
					createRecoverBothLegsActiveOperations("RECOVER_H1_OPH2",
							"H1-H2", // Recover
							SequenceAction.FORWARD_DIRECTION,
							"H2-H3",
							SequenceAction.BACKWARDS_DIRECTION,
							"H1-H3", "H1", "Target Available"));

			// RECOVER_H2_OPH1 recovers H1-H2 and turns it BACKWARDS_DIRECTION, then recovers H1-H3
			// and H2-H3 and moves production to H2. RECOVER_H3_OPH1 turns H1-H3 instead and moves
			// production to H3.
			operations.put("RECOVER_H2_OPH1",
					createRecoverBothLegsActiveOperations("RECOVER_H2_OPH1",
							"H1-H2", SequenceAction.BACKWARDS_DIRECTION, "H1-H3", SequenceAction.BACKWARDS_DIRECTION, "H2-H3", "H2",
							"Target Available"));
			operations.put("RECOVER_H3_OPH1",
					createRecoverBothLegsActiveOperations("RECOVER_H3_OPH1",
							"H1-H3", SequenceAction.BACKWARDS_DIRECTION, "H1-H2", SequenceAction.BACKWARDS_DIRECTION, "H2-H3", "H3",
							"Target Available"));
			// RECOVER_H3_OPH2 recovers H2-H3 and turns it BACKWARDS_DIRECTION, recovers H1-H2 and
			// H1-H3, and moves production to H3.
			operations.put("RECOVER_H3_OPH2",
					createRecoverBothLegsActiveOperations("RECOVER_H3_OPH2",
							"H2-H3", SequenceAction.BACKWARDS_DIRECTION, "H1-H2", SequenceAction.FORWARD_DIRECTION, "H1-H3", "H3",
							"Target Available"));

			// RECOVER_H1_OPH3 and RECOVER_H2_OPH3 turn their leg back to FORWARD_DIRECTION,
			// returning production from H3 to H1 or to H2.
			operations.put("RECOVER_H1_OPH3",
					createRecoverBothLegsActiveOperations("RECOVER_H1_OPH3",
							"H1-H3", SequenceAction.FORWARD_DIRECTION, "H1-H2", SequenceAction.FORWARD_DIRECTION, "H2-H3", "H1",
							"Target Available"));
			operations.put("RECOVER_H2_OPH3",
					createRecoverBothLegsActiveOperations("RECOVER_H2_OPH3",
							"H2-H3", SequenceAction.FORWARD_DIRECTION, "H1-H2", SequenceAction.FORWARD_DIRECTION, "H1-H3", "H2",
							"Target Available"));

			// Failover to H3 sets the leg into H3 to BACKWARDS_DIRECTION, and failover to H1 sets
			// H1-H2 to FORWARD_DIRECTION, so the new site becomes the source of that leg.
			operations.put("FAILOVER_H3_OPH1",
					createFailoverOperations("FAILOVER_H3_OPH1", "H1-H3", SequenceAction.BACKWARDS_DIRECTION,
							"H1-H2", "H2-H3"));
			// Each failover operation has two steps: a recover of its one sequence and a
			// ForceStateMgrUpdateAction. It adds no state transition, direction change or
			// production change.
			operations.put("FAILOVER_H3_OPH2",
					createFailoverOperations("FAILOVER_H3_OPH2", "H2-H3", SequenceAction.BACKWARDS_DIRECTION,
							"H1-H2", "H1-H3"));

			// FAILOVER_H1_OPH2 and FAILOVER_H2_OPH1 both recover H1-H2. They differ in name and in
			// the suspended states whose commands run them.
			operations.put("FAILOVER_H1_OPH2",
					createFailoverOperations("FAILOVER_H1_OPH2", "H1-H2", SequenceAction.FORWARD_DIRECTION,
							"H2-H3", "H1-H3"));
			operations.put("FAILOVER_H2_OPH1",
					createFailoverOperations("FAILOVER_H2_OPH1", "H1-H2", SequenceAction.BACKWARDS_DIRECTION,
							"H1-H3", "H2-H3"));

			// Return to Defined with production at H1 and all sequences forward.
			Operation move_back_to_def_h1_op = new Operation(
					"MOVE_BACK_TO_DEFINED_OP");
			move_back_to_def_h1_op.addStateTransition("complete", "Defined");
			// Production is set back to H1 in the INIT step before the three directions are reset.
			// Completion enters Defined, which puts the session in stateDefined of mode H1.
			move_back_to_def_h1_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H1"));
			move_back_to_def_h1_op.addStep(SessionSteps.changeSeqDirStep(
					"change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
			move_back_to_def_h1_op.addStep(SessionSteps.changeSeqDirStep(
					"change H1->H3 dir forward", "H1-H3", SequenceAction.FORWARD_DIRECTION));
			move_back_to_def_h1_op.addStep(SessionSteps.changeSeqDirStep(
					"change H2->H3 dir forward", "H2-H3", SequenceAction.FORWARD_DIRECTION));
			operations.put("MOVE_BACK_TO_DEFINED_OP", move_back_to_def_h1_op);

			Operation move_back_to_sus_h1_op = new Operation(
					"MOVE_BACK_TO_SUS_H1_OP");
			// Only H1-H2 is reset, and H1-H3 and H2-H3 keep whatever direction they had.
			// statetgtAvail_H2 runs this operation when H1-H2 reaches Suspended.
			move_back_to_sus_h1_op
					.addStateTransition("complete", "Suspended");
			move_back_to_sus_h1_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H1"));
			move_back_to_sus_h1_op.addStep(SessionSteps.changeSeqDirStep(
					"change H1->H2 dir forward", "H1-H2", SequenceAction.FORWARD_DIRECTION));
			operations.put("MOVE_BACK_TO_SUS_H1_OP", move_back_to_sus_h1_op);

			// This mirrors the H1 version, with H2 as production and H1-H2 turned to
			// BACKWARDS_DIRECTION.
			Operation move_back_to_sus_h2_op = new Operation(
					"MOVE_BACK_TO_SUS_H2_OP");
			// statetgtAvail_H1 runs this operation when H1-H2 reaches Suspended.
			move_back_to_sus_h2_op
					.addStateTransition("complete", "Suspended");
			move_back_to_sus_h2_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H2"));
			move_back_to_sus_h2_op.addStep(SessionSteps.changeSeqDirStep(
					"change H2<-H1 dir backwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
			operations.put("MOVE_BACK_TO_SUS_H2_OP", move_back_to_sus_h2_op);

			// Each of the three confirm operations has one step that changes only the start role,
			// and none adds a state transition. They are offered from Target Available states
			// whose start role is elsewhere.
			Operation confirm_prod_at_1_op = new Operation(
					"CONFIRM_PRODUCTION_AT_SITE_1_OP");
			confirm_prod_at_1_op.addStep(SessionSteps.changeStartRoleStep(
					"INIT", "H1"));
			operations.put("CONFIRM_PRODUCTION_AT_SITE_1_OP",
					confirm_prod_at_1_op);

			Operation confirm_prod_at_2_op = new Operation(
					"CONFIRM_PRODUCTION_AT_SITE_2_OP");
			confirm_prod_at_2_op.addStep(SessionSteps.changeStartRoleStep(
					"INIT", "H2"));
			operations.put("CONFIRM_PRODUCTION_AT_SITE_2_OP",
					confirm_prod_at_2_op);

			Operation confirm_prod_at_3_op = new Operation(
					"CONFIRM_PRODUCTION_AT_SITE_3_OP");
			confirm_prod_at_3_op.addStep(SessionSteps.changeStartRoleStep(
					"INIT", "H3"));
			operations.put("CONFIRM_PRODUCTION_AT_SITE_3_OP",
					confirm_prod_at_3_op);

			Operation reenable_orig_dir_op = new Operation(
					"REENABLE_ORIGINAL_DIRECTION_OP");
			// Sets the start role to SessionStartRoleChangeAction.LAST_KNOWN_START_ROLE instead of
			// naming a role.
			reenable_orig_dir_op
					.addStep(SessionSteps
							.changeStartRoleStep(
									"INIT",
									SessionStartRoleChangeAction.LAST_KNOWN_START_ROLE));
			operations
					.put("REENABLE_ORIGINAL_DIRECTION_OP", reenable_orig_dir_op);

			// Sets production and start role to H1, then every sequence to FORWARD_DIRECTION. It
			// is offered from the Defined states of modes H2 and H3, and the terminate hand-back
			// runs it when the start role is H1.
			Operation enable_from_site_1_op = new Operation(
					"ENABLE_START_FROM_SITE_1_OP");
			enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H1"));
			enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep(
					"Change Starting Role to H1", "H1"));
			enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H2 Sequence Direction Forwards", "H1-H2", SequenceAction.FORWARD_DIRECTION));
			enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H3 Sequence Direction Forwards", "H1-H3", SequenceAction.FORWARD_DIRECTION));
			enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H2-H3 Sequence Direction Forwards", "H2-H3", SequenceAction.FORWARD_DIRECTION));

			operations
					.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);

			// Site 2 sets production and start role to H2, H1-H2 to BACKWARDS_DIRECTION and the GM
			// legs forward. These are the same directions START_OPH2 uses.
			Operation enable_from_site_2_op = new Operation(
					"ENABLE_START_FROM_SITE_2_OP");
			enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H2"));
			enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep(
					"Change Starting Role to H2", "H2"));
			// This label says Forwards but the value passed is BACKWARDS_DIRECTION. The value
			// decides the direction, not the label.
			enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H2 Sequence Direction Forwards", "H1-H2", SequenceAction.BACKWARDS_DIRECTION));
			enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H3 Sequence Direction Forwards", "H1-H3", SequenceAction.FORWARD_DIRECTION));
			enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H2-H3 Sequence Direction Forwards", "H2-H3", SequenceAction.FORWARD_DIRECTION));

			operations
					.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);

			// Site 3 sets production and start role to H3, with H1-H2 and H2-H3 forward. None of
			// the three enable operations adds a state transition.
			Operation enable_from_site_3_op = new Operation(
					"ENABLE_START_FROM_SITE_3_OP");
			enable_from_site_3_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H3"));
			enable_from_site_3_op.addStep(SessionSteps.changeStartRoleStep(
					"Change Starting Role to H3", "H3"));
			enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H2 Sequence Direction Forwards", "H1-H2", SequenceAction.FORWARD_DIRECTION));
			// This label says Forwards but passes BACKWARDS_DIRECTION, so H1-H3 ends up with the
			// opposite value to the other two sequences.
			enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H3 Sequence Direction Forwards", "H1-H3", SequenceAction.BACKWARDS_DIRECTION));
			enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H2-H3 Sequence Direction Forwards", "H2-H3", SequenceAction.FORWARD_DIRECTION));

			operations
					.put("ENABLE_START_FROM_SITE_3_OP", enable_from_site_3_op);

			// HyperSwap Operations
			createAndPutHyperSwapOperation("HYPERSWAP_H1H2_OP", "H1-H2", true,
					"H1-H3", SequenceAction.BACKWARDS_DIRECTION, "H2", "H2-H3");

			// HYPERSWAP_H2H1_OP, traced through createAndPutHyperSwapOperation: freeze H2-H3, swap
			// H1-H2 and stop on error, set H1-H2 FORWARD_DIRECTION since direction is false, start
			// H1-H2 and H1-H3, set production and start role to H1, then Suspended (Partial). The
			// H1H2 call above mirrors it by freezing H1-H3, using BACKWARDS_DIRECTION, starting
			// H2-H3 and setting production to H2.
			createAndPutHyperSwapOperation("HYPERSWAP_H2H1_OP", "H1-H2", false,
					"H2-H3", SequenceAction.BACKWARDS_DIRECTION, "H1", "H1-H3");

			// The event versions replace the hyperswap action with a recover of H1-H2 and
			// otherwise run the same freeze, direction, start and role steps.
			// HYPERSWAP_EVENT_H1H2_OP ends with production at H2.
			createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H1H2_OP",
					"H1-H2", true, "H1-H3", SequenceAction.BACKWARDS_DIRECTION, "H2", "H2-H3");

			// HYPERSWAP_EVENT_H2H1_OP freezes H2-H3, recovers H1-H2 and sets it FORWARD_DIRECTION,
			// starts H1-H2 and H1-H3, and ends with production at H1.
			createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H2H1_OP",
					"H1-H2", false, "H2-H3", SequenceAction.BACKWARDS_DIRECTION, "H1", "H1-H3");

			// HyperSwap operations for the H1-H2 only leg.
			createAndPutHyperSwapOneLegOperation("HYPERSWAP_H1H2_H1H2_ONLY_OP",
					"H1-H2", true, "H2*H1-H2_ONLY");
			// HYPERSWAP_H2H1_H1H2_ONLY_OP swaps H1-H2 back to FORWARD_DIRECTION and sets mode
			// H1*H1-H2_ONLY with start role H1. The one-leg swaps freeze and start no other
			// sequence.
			createAndPutHyperSwapOneLegOperation("HYPERSWAP_H2H1_H1H2_ONLY_OP",
					"H1-H2", false, "H1*H1-H2_ONLY");

			// The one-leg event operations land in the [postHS] modes with state Target Available.
			// The start role comes from the mode, so H2*[postHS]*H1-H2_ONLY gives start role H2.
			createAndPutHyperSwapEventOneLegOperation(
					"HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP", "H1-H2", true,
					"H2*[postHS]*H1-H2_ONLY");
			// HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP sets H1-H2 FORWARD_DIRECTION, mode
			// H1*[postHS]*H1-H2_ONLY and start role H1.
			createAndPutHyperSwapEventOneLegOperation(
					"HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP", "H1-H2", false,
					"H1*[postHS]*H1-H2_ONLY");

			// Terminate operations
			operations.put("TERMINATE_OP", fullTerminateOperation("TERMINATE_OP"));

			// TERMINATE_H3_OP terminates only H1-H3 and H2-H3, then runs the same hand-back as
			// TERMINATE_OP.
			operations.put("TERMINATE_H3_OP", fullTerminateH3Operation("TERMINATE_H3_OP"));

			// The arguments are the sequence to terminate, the sequence that is kept, the second
			// sequence to terminate, and the ending mode. TERMINATE_H1H2_H1OP terminates H1-H2 and
			// H2-H3, keeps H1-H3 and sets mode H1*H1-H3_ONLY.
			operations.put("TERMINATE_H1H2_H1OP", terminateOneLegOperation(
					"TERMINATE_H1H2_H1OP", 
					"H1-H2","H1-H3","H2-H3",
					"H1*H1-H3_ONLY"));

			// TERMINATE_H1H3_H1OP terminates H1-H3 and H2-H3, keeping H1-H2 in mode H1*H1-H2_ONLY.
			operations.put("TERMINATE_H1H3_H1OP", terminateOneLegOperation(
					"TERMINATE_H1H3_H1OP", 
					"H1-H3","H1-H2","H2-H3",
					"H1*H1-H2_ONLY"));

			// TERMINATE_H2H1_H2OP terminates H1-H2 and H1-H3, keeping H2-H3 in mode H2*H2-H3_ONLY.
			operations.put("TERMINATE_H2H1_H2OP", terminateOneLegOperation(
					"TERMINATE_H2H1_H2OP", 
					"H1-H2","H2-H3","H1-H3",
					"H2*H2-H3_ONLY"));

			// TERMINATE_H2H3_H2OP terminates H2-H3 and H1-H3, keeping H1-H2 in mode H2*H1-H2_ONLY.
			operations.put("TERMINATE_H2H3_H2OP", terminateOneLegOperation(
					"TERMINATE_H2H3_H2OP", 
					"H2-H3","H1-H2","H1-H3",
					"H2*H1-H2_ONLY"));

			// The SET_STATE variants take the same arguments as the four operations above but
			// enable user-command transitions. The Suspended (Partial) commands that run them give
			// the next state through onSuccess.
			operations.put("TERMINATE_H1_H1H2_SET_STATE_OP",
					singleLegTerminateOPwithUserCommandStateTransition(
							"TERMINATE_H1_H1H2_SET_STATE_OP", 
							"H1-H2","H1-H3","H2-H3",
							"H1*H1-H3_ONLY"));

			operations.put("TERMINATE_H1_H1H3_SET_STATE_OP", 
					singleLegTerminateOPwithUserCommandStateTransition(
							"TERMINATE_H1_H1H3_SET_STATE_OP", 
							"H1-H3","H1-H2","H2-H3","H1*H1-H2_ONLY"));

			operations.put("TERMINATE_H2_H1H2_SET_STATE_OP", 
					singleLegTerminateOPwithUserCommandStateTransition(
							"TERMINATE_H2_H1H2_SET_STATE_OP", 
							"H1-H2","H2-H3","H1-H3","H2*H2-H3_ONLY"));

			operations.put("TERMINATE_H2_H2H3_SET_STATE_OP", 
					singleLegTerminateOPwithUserCommandStateTransition(
							"TERMINATE_H2_H2H3_SET_STATE_OP",
							"H2-H3","H1-H2","H1-H3","H2*H1-H2_ONLY"));
			
			// In this class, TERMINATE_SUB_OP is run only by the hand-back step of TERMINATE_OP
			// and TERMINATE_H3_OP.
			Operation terminateSubOp = new Operation("TERMINATE_SUB_OP");
			// Completion here is keyed success, as in the full terminate operations, where most
			// other operations use complete.
			terminateSubOp.addStateTransition("success", "Defined");
			// A single multi-action INIT step changes the production role to REMOVE_MODE. In the
			// hand-back it runs before the matching ENABLE_START_FROM_SITE operation sets the role
			// again.
			terminateSubOp.addStep((SessionSteps.multiActionStep(
			"INIT", SessionSteps.changeProdRole("REMOVE_MODE"))));
			operations.put("TERMINATE_SUB_OP", terminateSubOp);
			
		} catch (Throwable t) {
			// As in buildStates, a failure is printed and not rethrown, so operations put before
			// it stay registered.
			t.printStackTrace();

		}
	}

    /**
     * Builds a one-leg start. INIT sets seq_to_start's direction, the next two steps set the other
     * two sequences' directions, then the production mode is set and start is issued on
     * seq_to_start alone. The step labels print the direction ints.
     */
    private Operation createStartOneLegOperation(String name, String seq_to_start, int seq_to_start_direction, String mt_sequence,
        int mt_direction, String standby_mt_sequence, int standby_mt_direction, String productionRole, String newState) throws CopyRulesFormationException{
        Operation startOP = new Operation(name);
        // Completion is keyed complete, and every start built here passes Preparing as newState.
        startOP.addStateTransition("complete", newState);
        startOP.addStep(SessionSteps.changeSeqDirStep("INIT", seq_to_start, seq_to_start_direction));
        startOP.addStep(SessionSteps.changeSeqDirStep("Change seq " + mt_sequence + " direction to " + mt_direction, mt_sequence, mt_direction));
        startOP.addStep(SessionSteps.changeSeqDirStep("Change seq " + standby_mt_sequence + " direction to " + standby_mt_direction,
            standby_mt_sequence, standby_mt_direction));
        startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
        // Start runs on one sequence with the shared defaultCreateFlags. The other two sequences
        // only have their directions set.
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", seq_to_start, defaultCreateFlags)));
        return startOP;
    }
    
    private Operation createStartSite3Operation(String name, String seq_to_start, int seq_to_start_direction, String mt_sequence,
            String standby_mt_sequence, String productionRole, String newState) throws CopyRulesFormationException{
            Operation startOP = new Operation(name);
            startOP.addStateTransition("complete", newState);
            // Every existing pairing is terminated before the chosen sequence is started. H1-H3
            // and H2-H3 are each set to FORWARD_DIRECTION before being terminated. Only then is
            // seq_to_start given its own direction. The mt_sequence and standby_mt_sequence
            // parameters are not read here.
            startOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate",
                    "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            startOP.addStep(SessionSteps.changeSeqDirStep("Change direction of sequence H1-H3 to true", 
                    "H1-H3", SequenceAction.FORWARD_DIRECTION));
            startOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate",
                    "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            startOP.addStep(SessionSteps.changeSeqDirStep("Change direction of sequence H2-H3 to true", 
                    "H2-H3", SequenceAction.FORWARD_DIRECTION));
            startOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate",
                    "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            // For START_H3H1_OPH3 this leaves H1-H3 in BACKWARDS_DIRECTION and H2-H3 in
            // FORWARD_DIRECTION. The mode is then set to H3*H1-H3_ONLY and H1-H3 alone is started.
            startOP.addStep(SessionSteps.changeSeqDirStep("Change direction of sequence "+ seq_to_start +" to "+ seq_to_start_direction, seq_to_start, seq_to_start_direction));
            startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
            // Start is issued only on seq_to_start. The other two sequences stay terminated.
            startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", seq_to_start, defaultCreateFlags)));
            return startOP;
        }
    /**
     * Restart from site 3 without the terminate steps: set the leg's direction, set the production
     * mode, start the leg, and enter newState on completion.
     */
    private Operation createReStartSite3Operation(String name, String seq_to_start, int seq_to_start_direction, String mt_sequence,
             String standby_mt_sequence, String productionRole, String newState) throws CopyRulesFormationException{
             Operation startOP = new Operation(name);
             startOP.addStateTransition("complete", newState);
             startOP.addStep(SessionSteps.changeSeqDirStep("INIT", seq_to_start, seq_to_start_direction));
             startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
             startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", seq_to_start, defaultCreateFlags)));
             return startOP;
         }
    
    /**
     * Starts both legs in two passes. First each leg is started with XIV_START_SKIP_ACTIVATE, MM
     * leg then GM leg. Only after both have run does a second pass start each with
     * XIV_START_ACTIVATE_ONLY, in the same order. All three directions and the production mode are
     * set before any start.
     */
    private Operation createStartBothLegsOperation(String name, String mm_seq, int mm_seq_direction, String gm_seq, int gm_seq_direction, String standby_mt_sequence, int standby_mt_direction,
        String productionRole, String newState) throws CopyRulesFormationException{
        Operation startOP = new Operation(name);
        // Completion enters newState, which is Preparing for both START_OPH1 and START_OPH2.
        startOP.addStateTransition("complete", newState);
        startOP.addStep(SessionSteps.changeSeqDirStep("INIT", mm_seq, mm_seq_direction));
        startOP.addStep(SessionSteps.changeSeqDirStep("Change seq " + gm_seq + " direction to " + gm_seq_direction, gm_seq, gm_seq_direction));
        startOP.addStep(SessionSteps.changeSeqDirStep("Change seq " + standby_mt_sequence + " direction to " + standby_mt_direction,
            standby_mt_sequence, standby_mt_direction));
        startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
        // These four steps share the label Issue Start. Each builds its own CmdFlags instead of
        // using defaultCreateFlags.
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", mm_seq, new CmdFlags(ContinuousCmdOption.XIV_START_SKIP_ACTIVATE))));
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", gm_seq, new CmdFlags(ContinuousCmdOption.XIV_START_SKIP_ACTIVATE))));
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", mm_seq, new CmdFlags(ContinuousCmdOption.XIV_START_ACTIVATE_ONLY))));
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", gm_seq, new CmdFlags(ContinuousCmdOption.XIV_START_ACTIVATE_ONLY))));
        return startOP;
    }

    /**
     * One-leg recover: recover runs in INIT before the direction change, then the production role
     * is set and completion enters newState. Only seq_to_recover receives a hardware command, and
     * every caller passes Target Available.
     */
    private Operation createRecoverOneLegOperations(String name, String seq_to_recover, int direction, String mt_sequence,
        String standby_mt_sequence, String productionRole, String newState) throws CopyRulesFormationException{
        Operation recoverOP_h1 = new Operation(name);
        recoverOP_h1.addStateTransition("complete", newState);
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("INIT", "recover", seq_to_recover, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.changeSeqDirStep("change " + seq_to_recover + " + to dir " + direction, seq_to_recover, direction));
        recoverOP_h1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
        return recoverOP_h1;
    }

    /**
     * Recovers three sequences. seq_to_recover has its direction changed right after its recover,
     * then mt_sequence and standby_mt_sequence are recovered with no direction step. The
     * production role changes last.
     */
    private Operation createRecoverBothLegsActiveOperations(String name, String seq_to_recover, int direction, String mt_sequence,
        int mt_seq_direction, String standby_mt_sequence, String productionRole, String newState) throws CopyRulesFormationException{
        Operation recoverOP_h1 = new Operation(name);
        recoverOP_h1.addStateTransition("complete", newState);
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("INIT", "recover", seq_to_recover, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.changeSeqDirStep("change " + seq_to_recover + " + to dir " + direction, seq_to_recover, direction));
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("recover other MT sequence " + mt_sequence, "recover", mt_sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("recover standby sequence " + standby_mt_sequence, "recover", standby_mt_sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
        return recoverOP_h1;
    }

    /**
     * Recovers seq_to_failover in INIT, then runs ForceStateMgrUpdateAction in a multi-action
     * step. No state transition is added.
     */
    private Operation createFailoverOperations(String name, String seq_to_failover, int direction, String mt_sequence,
        String standby_mt_sequence) throws CopyRulesFormationException{
        Operation recoverOP_h1 = new Operation(name);
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("INIT", "recover", seq_to_failover, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // ForceStateMgrUpdateAction gets its own multi-action step, labelled force update, after
        // the recover.
        recoverOP_h1.addStep(SessionSteps.multiActionStep("force update", new ForceStateMgrUpdateAction()));
        return recoverOP_h1;
    }

    /**
     * Issues freeze on seq_to_suspend only and enters newState on completion. The production role
     * is not changed.
     */
    private Operation createSuspendOneLegOperations(String name, String seq_to_suspend, String mt_sequence, String standby_mt_sequence,
        String productionRole, String newState) throws CopyRulesFormationException{
        Operation suspendOperation = new Operation(name);
        suspendOperation.addStateTransition("complete", newState);
        // The flags come from getCmdFlagsWithNoOptions, as for every freeze, recover and terminate
        // step in this class. Only starts use defaultCreateFlags or the XIV start flags.
        suspendOperation.addStep(SessionSteps.singleCmdStep("INIT", "freeze", seq_to_suspend, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        return suspendOperation;
    }

    /**
     * Freezes mm_seq, then gm_sequence, each in its own step, and both steps carry the INIT label.
     */
    private Operation createSuspendBothLegsOperations(String name, String mm_seq, String gm_sequence, String standby_mt_sequence,
        String productionRole, String newState) throws CopyRulesFormationException{
        Operation suspendOperation = new Operation(name);
        suspendOperation.addStateTransition("complete", newState);
        suspendOperation.addStep(SessionSteps.singleCmdStep("INIT", "freeze", mm_seq, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        suspendOperation.addStep(SessionSteps.singleCmdStep("INIT", "freeze", gm_sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        return suspendOperation;
    }

    private void createAndPutHyperSwapOneLegOperation(String name, String sequenceToSwap, boolean direction, String targetMode)
        throws CopyRulesFormationException {
        Operation hyperswap_op = new Operation(name);
        // Completion keeps the state at Prepared. The mode change that follows is what moves
        // production to the other host.
        hyperswap_op.addStateTransition("complete", "Prepared");
        // The stop action follows the hyperswap action in the same multi-action step, so an error
        // from the swap stops the operation before the direction, mode and start role change.
        hyperswap_op.addStep(SessionSteps.multiActionStep("INIT",
            SessionSteps.runHyperswapAction("hyperswap").on(sequenceToSwap),
            SessionSteps.stopRunningOpIfAnErrorHasOccurred()
        ));
        // The step label prints !direction, but the value stored is BACKWARDS_DIRECTION when
        // direction is true and FORWARD_DIRECTION when it is false. The sequence is turned to face
        // the site production is moving to, so the label and the stored value differ on purpose.
        hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap,
            direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));//note flip direction as going to new site
        // The mode is set in full, for example H2*H1-H2_ONLY, while the start role gets only its
        // role part, H2, through removeModeFromProductionRole.
        hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
        hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));
        operations.put(name, hyperswap_op);
    }

    private void createAndPutHyperSwapEventOneLegOperation(String name, String sequenceToSwap, boolean direction, String targetMode)
        throws CopyRulesFormationException {
        Operation hyperswap_op = new Operation(name);
        // Unlike the planned swap, the event version completes into Target Available, uses recover
        // instead of the hyperswap action, and has no error-stop step.
        hyperswap_op.addStateTransition("complete", "Target Available");
        hyperswap_op.addStep(SessionSteps.singleCmdStep("INIT", "recover", sequenceToSwap,
            ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap,
            direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));//note flip direction as going to new site
        hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
        hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));
        operations.put(name, hyperswap_op);
    }

    private void createAndPutHyperSwapOperation(String name, String sequenceToSwap, boolean direction, String gm_seq, int gm_seq_direction, String targetMode,
	    String standby_seq)
	throws CopyRulesFormationException {
	Operation hyperswap_op = new Operation(name);
	// The INIT step freezes gm_seq, and no later step starts it again. sequenceToSwap and
	// standby_seq are started after the swap, and completion enters Suspended (Partial).
	hyperswap_op.addStateTransition("complete", "Suspended (Partial)");
	hyperswap_op.addStep(SessionSteps.singleCmdStep("INIT", "freeze", gm_seq, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
	hyperswap_op.addStep(SessionSteps.multiActionStep("swap " + sequenceToSwap,
	    SessionSteps.runHyperswapAction("hyperswap").on(sequenceToSwap),
	    SessionSteps.stopRunningOpIfAnErrorHasOccurred()
	));
	hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap,
	    direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));//note flip direction as going to new site
	// sequenceToSwap is started before standby_seq, each with defaultCreateFlags, and only then do
	// the production mode and start role change.
	hyperswap_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", sequenceToSwap, defaultCreateFlags)));
	hyperswap_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", standby_seq, defaultCreateFlags)));
	hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
	hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));
	operations.put(name, hyperswap_op);
    }
    
    /**
     * Returns the role part of a mode string. In H2*[postHS]*H1-H2_ONLY the first '*' is at index
     * 2, so substring(0, 2) gives H2. A plain role such as H1 has no '*', indexOf gives -1, and it
     * is returned unchanged. A null argument throws at indexOf.
     */
    private String removeModeFromProductionRole(String productionRole) {
        int index = productionRole.indexOf("*");
        if (index < 0) {
            return productionRole;
        }
        return productionRole.substring(0, index);

    }

    private void createAndPutHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction, String gm_seq, int gm_seq_direction, String targetMode,
        String standby_seq)
        throws CopyRulesFormationException {
        // The event version freezes gm_seq, then recovers sequenceToSwap instead of swapping it.
        // The remaining steps match createAndPutHyperSwapOperation.
        Operation hyperswap_op = new Operation(name);
        hyperswap_op.addStateTransition("complete", "Suspended (Partial)");
        // Freezing gm_seq comes first here too, so the event and planned versions differ only in
        // their second step.
        hyperswap_op.addStep(SessionSteps.singleCmdStep("INIT", "freeze", gm_seq, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_op.addStep(SessionSteps.singleCmdStep("recover any pairs not in cg for sequence " + sequenceToSwap,
            "recover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()
        ));
        hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap,
            direction ? SequenceAction.BACKWARDS_DIRECTION : SequenceAction.FORWARD_DIRECTION));//note flip direction as going to new site
        hyperswap_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", sequenceToSwap, defaultCreateFlags)));
        hyperswap_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", standby_seq, defaultCreateFlags)));
        hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
        hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));
        operations.put(name, hyperswap_op);
    }

    @Override
    public FeatureLicense getRequiredFeatureLicense() {
        return FeatureLicense.FEATURE_ADVANCED;
    }

    @Override
    public int getRequiredFeatureVersion() {
        // Returns the literal 3, the same number the constructor stores in requiredFeatureVersion.
        return 3;
    }

    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        // Returns a new empty list on every call, so no state is listed as restricted, and a
        // caller that adds to the list does not affect later calls.
        return new ArrayList<String>();
    }

    @Override
    public int getMaximumSessionNameLength() {
        // Returns the literal 58, equal to MAX_SESSION_NAME_LENGTH.
        return 58;
    }

    /***
     * Formulates an operation named OPNAME
     * 
     * @param opName - name of operation
     * @param seqToTerminate - name of sequence to terminate
     * @param mtSeqToTerminate - name of multi-target sequence to terminate
     * @param standbySeqToTerminate - name of standby sequence to terminate
     * @param endingMode - production mode to set on termination
     * @return the terminate operation
     * @throws CopyRulesFormationException
     */
    public Operation terminateOneLegOperation(String opName, String seqToTerminate, String mtSeqToTerminate,
        String standbySeqToTerminate, String endingMode) throws CopyRulesFormationException {
        // Terminates seqToTerminate in INIT and then standbySeqToTerminate. mtSeqToTerminate gets
        // no step and stays as it is. The production role is set to endingMode last, and no state
        // transition is added.
        Operation terminateOP = new Operation(opName);
        terminateOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate", seqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate to seq " + standbySeqToTerminate, "terminate",
            standbySeqToTerminate,
            ContinuousCmdOption.getCmdFlagsWithNoOptions()
        ));
        terminateOP.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
        return terminateOP;
    }
    
    private Operation singleLegTerminateOPwithUserCommandStateTransition(String opName, String seqToTerminate, String mtseqToTerminate,
        String standbySeqToTerminate, String endingMode) throws CopyRulesFormationException {
        // Builds the ordinary one-leg terminate and then turns on user-command transitions, which
        // is its only difference from terminateOneLegOperation.
        Operation op = terminateOneLegOperation(opName,seqToTerminate, mtseqToTerminate, standbySeqToTerminate, endingMode);
        op.enableUserCommandTransitions();
        return op;
    }

    /**
     * Success enters Defined. The final multi-action step first stops if an earlier step reported
     * an error, then runs TERMINATE_SUB_OP to set production role REMOVE_MODE, then the
     * ENABLE_START_FROM_SITE operation whose ifStartRole matches. For example, start role H2 runs
     * ENABLE_START_FROM_SITE_2_OP, and the session ends in mode H2.
     */
    public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException{
        Operation terminateOP = new Operation(opName);
        terminateOP.addStateTransition("success", "Defined");// on success got back to inactive state
        // H1-H2 is terminated first, then each leg to H3 is set to FORWARD_DIRECTION and terminated.
        // The hand-back step runs only after all three.
        terminateOP.addStep(SessionSteps.singleCmdStep("INIT",
                "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.changeSeqDirStep("change H1-H3 + to dir true", 
                "H1-H3", SequenceAction.FORWARD_DIRECTION));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate",
                "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.changeSeqDirStep("change H2-H3 + to dir true", 
                "H2-H3", SequenceAction.FORWARD_DIRECTION));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate",
                "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // hand back to the starting site
        terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
                (SessionSteps.stopRunningOpIfAnErrorHasOccurred()),
                (SessionSteps.runOperationAction("TERMINATE_SUB_OP","INIT")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP","INIT").ifStartRole("H1")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP","INIT").ifStartRole("H2")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP","INIT").ifStartRole("H3"))
        ));
        return terminateOP;
    }
    
    /**
     * Uses the same hand-back as fullTerminateOperation, but terminates only H1-H3 and then H2-H3,
     * with no direction steps before them. H1-H2 gets no step.
     */
    public Operation fullTerminateH3Operation(String opName) throws CopyRulesFormationException{
        Operation terminateOP = new Operation(opName);
        terminateOP.addStateTransition("success", "Defined");// on success got back to inactive state
        terminateOP.addStep(SessionSteps.singleCmdStep("INIT",
                "terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate",
                "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // hand back to the starting site
        terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
                (SessionSteps.stopRunningOpIfAnErrorHasOccurred()),
                (SessionSteps.runOperationAction("TERMINATE_SUB_OP","INIT")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP","INIT").ifStartRole("H1")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP","INIT").ifStartRole("H2")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP","INIT").ifStartRole("H3"))
        ));
        return terminateOP;
    }
}
