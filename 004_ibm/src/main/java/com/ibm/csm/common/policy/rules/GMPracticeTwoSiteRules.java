/*
 * Declares a two-site replication policy entirely as data: the constructor hands static tables to
 * CopyRules, and the build overrides fill the inherited options, sequences, states and operations
 * tables. Eight sequences form two mirrored halves, one used while H1 holds the production role
 * and one while H2 does. buildStates files each State under a production-role key, and its user
 * commands and events name operations by string. buildOperations defines those operations as
 * ordered steps of hardware commands, direction codes and SessionProdRoleChangeAction calls that
 * move the session between role keys. Builders link through string constants, so a renamed key
 * must change everywhere.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.PreventReflashAfterFlashOrRecover;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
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
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Final CopyRules subclass with no methods beyond the constructor and the overrides; what it does
 * is the content of the tables they fill. One state name, for example Target Available, exists
 * under several production-role keys with different commands, events and participating sequences,
 * so the entry in force depends on the role that the operations last set through
 * SessionProdRoleChangeAction.
 */
public final class GMPracticeTwoSiteRules extends CopyRules {

    private static final long serialVersionUID = 4033102012004042107L;

    /** This is the policy name. */
    public static final String NAME = "Global Mirror Either Direction w/ Two Site Practice";

    /** This is the same policy name in short form. */
    public static final String SHORT_NAME = "GMPracticeTwoSite";
    /**
     * License handed to the base by buildLicense; LICENSE_VERSION (3) is applied separately, being
     * copied into requiredFeatureVersion by the constructor.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    private static final int LICENSE_VERSION = 3;

    /**
     * Sequence names are two role keys from roles joined by a hyphen, in the order their roles are
     * handed to the Sequence constructor. Event names are built from these texts by prefixing "ALL
     * " and appending a status word, as in "ALL " + SEQUENCEH1J2 + "Suspended" giving "ALL
     * H1-J2Suspended"; most event names in buildStates are written out as literals, so a changed
     * value here would not carry into them.
     */
    public static final String SEQUENCEI2J2 = "I2-J2";
    public static final String SEQUENCEH1J2 = "H1-J2";
    public static final String SEQUENCEH1I2 = "H1-I2";
    public static final String SEQUENCEH2I2 = "H2-I2";
    public static final String SEQUENCEH2I1 = "H2-I1";
    public static final String SEQUENCEI1J1 = "I1-J1";
    public static final String SEQUENCEH1I1 = "H1-I1";
    public static final String SEQUENCEH2J1 = "H2-J1";

    /**
     * Production-role keys beyond the plain "H1" and "H2": each names a state map created in
     * buildStates and is handed to SessionProdRoleChangeAction in buildOperations. The P0 keys are
     * set by the start and flash-pause operations, the B and C keys by the second recovery phases
     * and the re-enable operations, and the D and E keys by the enable operations.
     */
    public static final String HOST_2_P0 = "H2*P0_BEFORE_FIRST_PASS";
    public static final String HOST_2_B = "H2*B";
    public static final String HOST_2_C = "H2*C";
    public static final String HOST_2_D = "H2*D";
    public static final String HOST_2_E = "H2*E";
    public static final String HOST_1_P0 = "H1*P0_BEFORE_FIRST_PASS";
    public static final String HOST_1_B = "H1*B";
    public static final String HOST_1_C = "H1*C";
    public static final String HOST_1_D = "H1*D";
    public static final String HOST_1_E = "H1*E";

    // Reference constants for user command names used in state model
    public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD
            .getCommandName();
    public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD
            .getCommandName();
    public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
    public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
    public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
    public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
    public static final String FLASH_USERCMD = UserCommand.SessionCommands.RC_PRACTICE_FLASH_USERCMD.getCommandName();
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD
            .getCommandName();
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD
            .getCommandName();
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD
            .getCommandName();
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD
            .getCommandName();
    public static final String FREE_JOURNAL_SPACE_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_USERCMD
            .getCommandName();
    /**
     * TERMINATEH2I2_USERCMD appears on states in the H1-production maps and runs
     * FREE_PRACTICE_OPH1, which terminates H2-I2; TERMINATEH1I1_USERCMD is its mirror on the
     * H2-production maps, running FREE_PRACTICE_OPH2 against H1-I1.
     */
    public static final String TERMINATEH2I2_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2I2_USERCMD
            .getCommandName();
    public static final String TERMINATEH1I1_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH1I1_USERCMD
            .getCommandName();
    /**
     * Offered only in Preparing and Prepared states, and only under the *_PREVENT_FLASH_ON
     * conditionals; it runs ALLOW_FLASH_TO_H2_OP on the H1-production maps and
     * ALLOW_FLASH_TO_H1_OP on the H2-production maps.
     */
    public static final String ALLOW_PRACTICE_FLASH_USERCMD = UserCommand.SessionCommands.RC_ALLOW_PRACTICE_FLASH_USERCMD
            .getCommandName();

    /**
     * Fifteen user commands, passed both to the base constructor and again through setValidCmds in
     * buildValidCommands. Every command that buildStates registers on a State is in this array; a
     * command added to a state belongs here as well so the two lists stay in step.
     */
    public static final String[] CSRCvalidCmds = { STARTH1H2_USERCMD, STARTH2H1_USERCMD, SUSPEND_USERCMD,
            TERMINATE_USERCMD, RECOVER_USERCMD, FLASH_USERCMD, STOP_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
            ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD,
            FREE_JOURNAL_SPACE_USERCMD, TERMINATEH2I2_USERCMD, TERMINATEH1I1_USERCMD, ALLOW_PRACTICE_FLASH_USERCMD};

    /**
     * Groups the six roles into two sites: Site 1 holds H1, I1 and J1, Site 2 holds H2, I2 and J2.
     * By these groups H1-I2, H1-J2, H2-I1 and H2-J1 cross between sites, while I2-J2, H2-I2, I1-J1
     * and H1-I1 each stay inside one site.
     */
    public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
            new SessionSiteRoleMap("Site 1", new String[] { "H1", "I1", "J1" }),
            new SessionSiteRoleMap("Site 2", new String[] { "H2", "I2", "J2" }) };

    /** This is a list of the roles (locations) supported for the replicated copysets. */
    public static final String[] roles = { "H1", "J1", "I1", "H2", "J2", "I2" };

    /** This is a list of the hardware supported by this copy rules. */
    public static final String[] hwSupported = { "ESS", "DS6000", "DS8000" };

    /**
     * Four sequences handed to the base constructor, the same four the Defined state lists as
     * participating, all from the H1-production side. The static block fills the list when the
     * class is initialised, before any constructor can read it.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
    static {
        defpartSeqs.add(SEQUENCEH1I2);
        defpartSeqs.add(SEQUENCEH1J2);
        defpartSeqs.add(SEQUENCEI2J2);
        defpartSeqs.add(SEQUENCEH2I2);
    }

    /**
     * Hardware command names given as the first argument of CommandAction and of the SessionSteps
     * command helpers; the two ignore-errors terminate steps in the start operations pass the
     * literal "terminate" instead, which equals TERMINATE_HWCMD.
     */
    public static final String START_HWCMD = "start";
    public static final String PAUSE_HWCMD = "pause";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String RECOVER_HWCMD = "recover";
    public static final String STOP_HWCMD = "stop";
    public static final String FLASH_HWCMD = "flash";
    public static final String ADMIN_PATH = "administerPath";
    public static final String FAILOVER_HWCMD = "failover";

    /**
     * Operation names. buildOperations registers one Operation under each of these except
     * INIT_STEP, and the UserCommand and Event entries in buildStates reach operations only
     * through these constants, so any name used there needs a matching registration in
     * buildOperations.
     */
    public static final String START_OPH1 = "START_OPH1";
    public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
    public static final String START_OPH2 = "START_OPH2";
    public static final String START_PHASE2_OPH2 = "START_PHASE2_OPH2";
    public static final String STOP_OPH1 = "STOP_OPH1";
    public static final String STOP_OPH2 = "STOP_OPH2";
    public static final String PAUSE_OPH1 = "PAUSE_OPH1";
    public static final String PAUSE_OPH2 = "PAUSE_OPH2";
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String RECOVER_OP_TOH2 = "RECOVER_TO_H2";
    public static final String RECOVER_OP_TOH1 = "RECOVER_TO_H1";
    public static final String RECOVER_PHASE2_OP_TOH2 = "RECOVER_PHASE2_OP_TOH2";
    public static final String RECOVER_PHASE2_OP_TOH1 = "RECOVER_PHASE2_OP_TOH1";
    public static final String FLASH_OP_TOH2 = "FLASH_OP_TOH2";
    public static final String FLASH_OP_TOH1 = "FLASH_OP_TOH1";
    public static final String FLASHP2H2_OP = "FLASHP2H2_OP";
    public static final String FLASHP1H1_OP = "FLASHP1H1_OP";
    public static final String FLASHP2H2_H1_OP = "FLASHP2H2_H1_OP";
    public static final String FLASHP1H1_H2_OP = "FLASHP1H1_H2_OP";
    public static final String FLASH_PHASE2_OP_TOH2 = "FLASH_PHASE2_OP_TOH2";
    public static final String FLASH_PHASE2_OP_TOH1 = "FLASH_PHASE2_OP_TOH1";
    public static final String SUS_SESSION_STATE_OPH1 = "SUS_SESSION_STATE_OPH1";
    public static final String SUS_SESSION_STATE_OPH2 = "SUS_SESSION_STATE_OPH2";
    public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
    public static final String ENABLE_TO_SITE_1_E_OP = "ENABLE_TO_SITE_1_E_OP";
    public static final String ENABLE_TO_SITE_2_D_OP = "ENABLE_TO_SITE_2_D_OP";
    public static final String ENABLE_TO_SITE_2_E_OP = "ENABLE_TO_SITE_2_E_OP";
    public static final String REENABLE_TO_SITE_1_D_OP = "REENABLE_TO_SITE_1_D_OP";
    public static final String REENABLE_TO_SITE_1_E_OP = "REENABLE_TO_SITE_1_E_OP";
    public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
    public static final String REENABLE_TO_SITE_2_E_OP = "REENABLE_TO_SITE_2_E_OP";
    public static final String BACK_TO_H1_OP = "BACK_TO_H1_OP";
    public static final String BACK_TO_H2_OP = "BACK_TO_H2_OP";
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
    public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";
    public static final String ALL_H1J2_PREPARED_H2_OP = "ALL_H1J2_PREPARED_H2_OP";
    public static final String FREE_JOURNAL_OPH1 = "FREE_JOURNAL_OPH1";
    public static final String FREE_JOURNAL_OPH2 = "FREE_JOURNAL_OPH2";
    public static final String FREE_PRACTICE_OPH1 = "FREE_PRACTICE_OPH1";
    public static final String FREE_PRACTICE_OPH2 = "FREE_PRACTICE_OPH2";
    public static final String ALLOW_FLASH_TO_H1_OP = "ALLOW_FLASH_TO_H1_OP";
    public static final String ALLOW_FLASH_TO_H2_OP = "ALLOW_FLASH_TO_H2_OP";
    /**
     * Every operation in buildOperations uses this as the name of its first step, and most
     * UserCommand and Event entries pass it as their step argument; entries built with
     * Event.runOp(op) alone omit it.
     */
    public static final String INIT_STEP = "INIT";

    /**
     * Hands the static tables to CopyRules: command list, hardware list, site map, roles and the
     * four default sequences, plus "GM", 6, "Asynchronous" and the replication action category as
     * they stand. The calls that follow finish setup on the new object.
     */
    public GMPracticeTwoSiteRules() {
        super(NAME, SHORT_NAME, "GM", 6, CSRCvalidCmds, hwSupported, sessionSites,
                roles, "Asynchronous", defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);
        setAllowfreeze(true);
        requiredFeatureVersion = GMPracticeTwoSiteRules.LICENSE_VERSION;
        // The checker is named by a fully qualified string, so the compiler does not tie it to any
        // class; renaming or moving that class needs this string changed by hand.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeTwoSiteCmdChecker");
        // SEQUENCEH1J2 is one of the two master sequences; in buildOptions the first option group
        // is built without a sequence argument and the second with SEQUENCEH2J1, the other master.
        setSeqForOptions(SEQUENCEH1J2);
        // Sessions start under the "H1" map, which holds the shared Defined state; TERMINATE_OP
        // ends by setting the same role, so a terminated session returns to where a new one
        // begins.
        setStartingProductionRole("H1");
    }

    /**
     * Installs the class license; the version number is set apart from it in the constructor.
     */
    @Override
    protected void buildLicense() {
        super.setLicense(LICENSE);
    }

    /**
     * Sets the same CSRCvalidCmds array the constructor already gave the base, so both places read
     * one list.
     */
    @Override
    protected void buildValidCommands() {
        super.setValidCmds(CSRCvalidCmds);
    }

    /**
     * Builds a fresh table of option objects keyed by name and installs it with setOptions. Keys
     * are matched by exact text: the ESSFC and SEQUENCEH2J1-suffixed keys are built by
     * concatenation, and two option names are repeated as literals in checkWhether calls in
     * buildOperations.
     */
    @Override
    protected void buildOptions() {

        /** Session options. */
        Hashtable<String, Options> options = new Hashtable<String, Options>();
        // First group of five: RPO, its warning and severe thresholds, and the MaxCGDrainTime and
        // XDCCoordinationInterval options, each built with no sequence argument and stored under a
        // plain key.
        Options rpo = new RPOOption();
        options.put("RPO", rpo);
        Options rpoThresholdWaring = new RPOWarningLevelThresholdOption();
        options.put("RPO_WARNING_LEVEL_THRESHOLD", rpoThresholdWaring);
        Options rpoThesholdSevere = new RPOSevereLevelThresholdOption();
        options.put("RPO_SEVERE_LEVEL_THRESHOLD", rpoThesholdSevere);
        Options maxcg = new MaxCGDrainTimeOption();
        options.put("MaxCGDrainTime", maxcg);
        Options xdccoord = new XDCCoordinationIntervalOption();
        options.put("XDCCoordinationInterval", xdccoord);

        // Second group: the same five option types built with SEQUENCEH2J1 and stored under the
        // plain key plus that name, so "RPO" + SEQUENCEH2J1 becomes "RPOH2-J1" and
        // "MaxCGDrainTime" + SEQUENCEH2J1 becomes "MaxCGDrainTimeH2-J1".
        Options rpoh2j1 = new RPOOption(SEQUENCEH2J1);
        options.put("RPO" + SEQUENCEH2J1, rpoh2j1);
        Options rpoThresholdWaringh2j1 = new RPOWarningLevelThresholdOption(SEQUENCEH2J1);
        options.put("RPO_WARNING_LEVEL_THRESHOLD" + SEQUENCEH2J1, rpoThresholdWaringh2j1);
        Options rpoThresholdSevereh2j1 = new RPOSevereLevelThresholdOption(SEQUENCEH2J1);
        options.put("RPO_SEVERE_LEVEL_THRESHOLD" + SEQUENCEH2J1, rpoThresholdSevereh2j1);
        Options maxcgh2j1 = new MaxCGDrainTimeOption(SEQUENCEH2J1);
        options.put("MaxCGDrainTime" + SEQUENCEH2J1, maxcgh2j1);
        Options xdccoordh2j1 = new XDCCoordinationIntervalOption(SEQUENCEH2J1);
        options.put("XDCCoordinationInterval" + SEQUENCEH2J1, xdccoordh2j1);

        // Two fixed settings stored as the option constants themselves rather than as newly built
        // objects.
        options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
        options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
        // Flash flags for the two sequences whose flash actions in buildOperations carry
        // ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, H1-I1 and H2-I2; the key is "ESSFC" plus the
        // name, for example "ESSFCH1-I1". Both entries set the same three flags: INCREMENTAL,
        // NO_ONLINE_TARGET and RESET_TARGET_RESERVE.
        options.put("ESSFC" + SEQUENCEH1I1, new ESSFCOptions(SEQUENCEH1I1,
                new CmdFlagOption[] { ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.NO_ONLINE_TARGET,
                        ESSFCFlashCmdOption.RESET_TARGET_RESERVE }));
        options.put("ESSFC" + SEQUENCEH2I2, new ESSFCOptions(SEQUENCEH2I2,
                new CmdFlagOption[] { ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.NO_ONLINE_TARGET,
                        ESSFCFlashCmdOption.RESET_TARGET_RESERVE }));
        // These two names are read back in buildOperations through SessionSteps.checkWhether with
        // the same literal text. With defaults of true and false, the recovery steps gated on
        // is(true) for the re-flash option match, while every lock step gated on is(true) for the
        // prevent option does not until that option is changed.
        options.put("Re-flash journal after recover", new FlashToJournalAfterRecoverOption(true));
        options.put("Prevent Reflash of Practice volume after Flash or Recover",
                new PreventReflashAfterFlashOrRecover(false));

        setOptions(options);
    }

    /**
     * Builds eight sequences in two mirrored groups and stores each in the inherited sequences map
     * under its name constant. In each constructor call the two integers equal the positions in
     * roles of the two roles that follow; for sequenceH1I2 they are 0 and 5, and roles[0] is "H1"
     * while roles[5] is "I2". Each master sequence is built last in its group.
     */
    @Override
    protected void buildSequences() {

        /*** Cascading Copy sets **/
        // Host1 Production to Production P2 ( GC)
        Sequence sequenceH1I2 = new Sequence(SEQUENCEH1I2, "GC",
                "GC", 0, 5, getRoles()[0], getRoles()[5], 4);
        // sequenceOrder values over the eight sequences: I2-J2 0, I1-J1 1, H1-I2 2, H2-I1 3, H1-J2
        // 4, H2-J1 5, H2-I2 6, H1-I1 7; each value from 0 to 7 is used once.
        sequenceH1I2.sequenceOrder = 2;
        // deleteSequenceOrder is a separate numbering: H1-I2 0, H2-I1 1, I2-J2 2, I1-J1 3, H1-J2
        // 4, H2-J1 5, H2-I2 6, H1-I1 7. Compared with sequenceOrder, H1-I2 and I2-J2 trade places,
        // as do H2-I1 and I1-J1; the other four keep theirs.
        sequenceH1I2.deleteSequenceOrder = 0;
        // Create flags for H1-I2; the option parameter names I2-J2 by its constant, and I2-J2 is
        // put into sequences just below, so both names must stay in the map.
        CmdFlags h1p2createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                ContinuousCmdOption.FULL_COPY);
        h1p2createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEI2J2);
        // A null key with true as the first SequenceOptions argument appears only on the two "GC"
        // sequences, H1-I2 and H2-I1; every other addSequenceOption call in this method passes
        // false.
        sequenceH1I2.addSequenceOption(null, new SequenceOptions(true, h1p2createFlags, "GC"));
        // Job names are plain strings used as keys: the master sequences store them in
        // relatedSequences, and H1-I2 points back at its master through the
        // "GM_MASTER_RELATIONSHIP" key and the SEQUENCEH1J2 name.
        sequenceH1I2.setSequenceJob("GM_XD_RELATIONSHIP");
        sequenceH1I2.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH1J2);
        sequences.put(SEQUENCEH1I2, sequenceH1I2);

        // Host 2 Production P2 to Host 2 Journal
        Sequence sequenceI2J2 = new Sequence(SEQUENCEI2J2, "FC",
                "FC", 5, 4, getRoles()[5], getRoles()[4]);
        // I2-J2 flags, identical to those given to I1-J1 below: INCREMENTAL,
        // FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, NO_COPY and the two SEFC flags.
        sequenceI2J2.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(
                ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
                ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC,
                ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));
        sequenceI2J2.sequenceOrder = 0;
        sequenceI2J2.deleteSequenceOrder = 2;
        // setIgnoreOOS(true) is set only on the two sequences with job GM_FC_RELATIONSHIP, I2-J2
        // and I1-J1.
        sequenceI2J2.setIgnoreOOS(true);
        sequenceI2J2.setSequenceJob("GM_FC_RELATIONSHIP");
        sequences.put(SEQUENCEI2J2, sequenceI2J2);

        // Practice copy between Host 2 and Production P2
        Sequence sequenceH2I2 = new Sequence(SEQUENCEH2I2, "FC",
                "FC", 3, 5, getRoles()[3], getRoles()[5], 2);
        // Only H2-I2 and H1-I1 get setSequenceDirection(false); TERMINATE_OP later calls
        // setSeqDirBackward on exactly these two and setSeqDirForward on the other six.
        sequenceH2I2.setSequenceDirection(false);
        sequenceH2I2.sequenceOrder = 6;
        sequenceH2I2.deleteSequenceOrder = 6;
        // Both H2-I2 and H1-I1 carry job GM_FC_PRACTICE, and each is the practice entry in its own
        // master's relatedSequences.
        sequenceH2I2.setSequenceJob("GM_FC_PRACTICE");
        sequences.put(SEQUENCEH2I2, sequenceH2I2);

        // Global Mirror master sequence Host 1 to Host 2 Journal
        Sequence sequenceH1J2 = new Sequence(SEQUENCEH1J2, "GM",
                "GM", 0, 4, getRoles()[0], getRoles()[4]);
        // setNoImage(true) is applied only to the two master sequences, H1-J2 and H2-J1.
        sequenceH1J2.setNoImage(true);
        sequenceH1J2.sequenceOrder = 4;
        sequenceH1J2.deleteSequenceOrder = 4;
        sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH1J2.setMasterSequence(true);
        // relatedSequences maps job name to sequence name, read from the three objects built above
        // through getSequenceJob and getName; those objects must already have their jobs set,
        // which is why this master is built after them. The three jobs are distinct, so the map
        // gets three entries.
        sequenceH1J2.relatedSequences.put(sequenceH1I2.getSequenceJob(), sequenceH1I2.getName());
        sequenceH1J2.relatedSequences.put(sequenceI2J2.getSequenceJob(), sequenceI2J2.getName());
        sequenceH1J2.relatedSequences.put(sequenceH2I2.getSequenceJob(), sequenceH2I2.getName());
        // Only the masters carry DONT_START_ON_NEW_COPYSET and START_FPC_POLLING, with false as
        // the first SequenceOptions argument.
        sequenceH1J2.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(
                ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING),
                "GM"));
        sequences.put(SEQUENCEH1J2, sequenceH1J2);

        /*** Cascading Copy sets **/
        // Host2 Production to Production P1 ( GC)
        Sequence sequenceH2I1 = new Sequence(SEQUENCEH2I1, "GC",
                "GC", 3, 2, getRoles()[3], getRoles()[2], 5);
        // H2-I1 mirrors H1-I2 with H2 and I1; its integers 3 and 2 are the positions of "H2" and
        // "I1" in roles. It sits one place after H1-I2 in sequenceOrder and one place after it in
        // deleteSequenceOrder.
        sequenceH2I1.sequenceOrder = 3;
        sequenceH2I1.deleteSequenceOrder = 1;
        CmdFlags h2i1createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                ContinuousCmdOption.FULL_COPY);
        // Mirrors the H1-I2 parameter: here the sequence named is I1-J1, built next.
        h2i1createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEI1J1);
        sequenceH2I1.addSequenceOption(null, new SequenceOptions(true, h2i1createFlags, "GC"));
        sequenceH2I1.setSequenceJob("GM_XD_RELATIONSHIP");
        sequenceH2I1.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH2J1);
        sequences.put(SEQUENCEH2I1, sequenceH2I1);

        // Host 1 Production P1 to Host 1 Journal
        Sequence sequenceI1J1 = new Sequence(SEQUENCEI1J1, "FC",
                "FC", 2, 1, getRoles()[2], getRoles()[1]);
        // I1-J1 uses positions 2 and 1 of roles, "I1" and "J1", and gets the same flag set as
        // I2-J2.
        sequenceI1J1.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(
                ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
                ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC,
                ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));
        sequenceI1J1.sequenceOrder = 1;
        sequenceI1J1.deleteSequenceOrder = 3;
        sequenceI1J1.setIgnoreOOS(true);
        sequenceI1J1.setSequenceJob("GM_FC_RELATIONSHIP");
        sequences.put(SEQUENCEI1J1, sequenceI1J1);

        // Practice copy between Host 1 and Production P1
        Sequence sequenceH1I1 = new Sequence(SEQUENCEH1I1, "FC",
                "FC", 0, 2, getRoles()[0], getRoles()[2], 2);
        // H1-I1 uses positions 0 and 2, "H1" and "I1"; like H2-I2 it has a trailing 2 and a
        // direction of false.
        sequenceH1I1.setSequenceDirection(false);
        sequenceH1I1.sequenceOrder = 7;
        sequenceH1I1.deleteSequenceOrder = 7;
        sequenceH1I1.setSequenceJob("GM_FC_PRACTICE");
        sequences.put(SEQUENCEH1I1, sequenceH1I1);

        // Global Mirror master sequence Host 2 to Host 1 Journal
        Sequence sequenceH2J1 = new Sequence(SEQUENCEH2J1, "GM",
                "GM", 3, 1, getRoles()[3], getRoles()[1]);
        // H2-J1 uses positions 3 and 1, "H2" and "J1", and is set up like H1-J2 apart from its
        // group.
        sequenceH2J1.setNoImage(true);
        sequenceH2J1.sequenceOrder = 5;
        sequenceH2J1.deleteSequenceOrder = 5;
        sequenceH2J1.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH2J1.setMasterSequence(true);
        // Built after H2-I1, I1-J1 and H1-I1 for the same reason as H1-J2: these entries read
        // their jobs and names.
        sequenceH2J1.relatedSequences.put(sequenceH2I1.getSequenceJob(), sequenceH2I1.getName());
        sequenceH2J1.relatedSequences.put(sequenceI1J1.getSequenceJob(), sequenceI1J1.getName());
        sequenceH2J1.relatedSequences.put(sequenceH1I1.getSequenceJob(), sequenceH1I1.getName());
        sequenceH2J1.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(
                ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING),
                "GM"));
        sequences.put(SEQUENCEH2J1, sequenceH2J1);

    }

    /**
     * Creates twelve maps, one per production-role key, registers each in the inherited states
     * table, then fills them with State objects keyed by state name. The "H1" and "H2" maps hold
     * the full life cycle, the P0 maps hold the states seen while a start or practice flash is
     * part way through, and the B to E maps hold only Recovering and Target Available. Each State
     * names its participating sequences, the user commands it accepts, and the events it reacts
     * to, either by switching state name directly or by running an operation.
     */
    @Override
    protected void buildStates() {

        // Each map is registered first and filled further down through its local variable.
        Hashtable<String, State> statesH1 = new Hashtable<String, State>();
        states.put("H1", statesH1);
        Hashtable<String, State> statesH1_P0 = new Hashtable<String, State>();
        states.put(HOST_1_P0, statesH1_P0);
        Hashtable<String, State> statesH1_B = new Hashtable<String, State>();
        states.put(HOST_1_B, statesH1_B);
        Hashtable<String, State> statesH1_C = new Hashtable<String, State>();
        states.put(HOST_1_C, statesH1_C);
        Hashtable<String, State> statesH1_D = new Hashtable<String, State>();
        states.put(HOST_1_D, statesH1_D);
        Hashtable<String, State> statesH1_E = new Hashtable<String, State>();
        states.put(HOST_1_E, statesH1_E);
        Hashtable<String, State> statesH2 = new Hashtable<String, State>();
        states.put("H2", statesH2);
        Hashtable<String, State> statesH2_P0 = new Hashtable<String, State>();
        states.put(HOST_2_P0, statesH2_P0);
        Hashtable<String, State> statesH2_B = new Hashtable<String, State>();
        states.put(HOST_2_B, statesH2_B);
        Hashtable<String, State> statesH2_C = new Hashtable<String, State>();
        states.put(HOST_2_C, statesH2_C);
        Hashtable<String, State> statesH2_D = new Hashtable<String, State>();
        states.put(HOST_2_D, statesH2_D);
        Hashtable<String, State> statesH2_E = new Hashtable<String, State>();
        states.put(HOST_2_E, statesH2_E);

        // Define the Defined state
        State stateDefined = new State("Defined");

        // Defined lists the four H1-production sequences, the same set as defpartSeqs.
        ArrayList<String> defined_seqs = new ArrayList<String>();
        defined_seqs.add(SEQUENCEH1I2);
        defined_seqs.add(SEQUENCEH1J2);
        defined_seqs.add(SEQUENCEI2J2);
        defined_seqs.add(SEQUENCEH2I2);

        stateDefined.setParticipatingSeqs(defined_seqs);

        // Defined accepts only the H1-to-H2 start in either map, running START_OPH1 from its first
        // step.
        stateDefined.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

        // The same State object is filed under both "H1" and "H2", so a change to it affects both;
        // the other ten maps have no Defined entry.
        statesH1.put("Defined", stateDefined);
        statesH2.put("Defined", stateDefined);

        /**** Define the Preparing state ********************/

        // Host 1 is prod
        State statePreparingH1 = new State("Preparing");
        // Each State gets its own participating list even where the contents repeat; this one
        // names the four H1-production sequences.
        ArrayList<String> preparingH1_seqs = new ArrayList<String>();
        preparingH1_seqs.add(SEQUENCEH1I2);
        preparingH1_seqs.add(SEQUENCEH1J2);
        preparingH1_seqs.add(SEQUENCEI2J2);
        preparingH1_seqs.add(SEQUENCEH2I2);

        statePreparingH1.setParticipatingSeqs(preparingH1_seqs);

        // Start here re-runs the whole START_OPH1, and Suspend runs PAUSE_OPH1, which pauses H1-J2
        // and moves to Suspending on success.
        statePreparingH1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
        statePreparingH1.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OPH1, INIT_STEP));
        statePreparingH1.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        // On H1-production maps the free-journal command terminates I2-J2 through
        // FREE_JOURNAL_OPH2, and the practice terminate frees H2-I2 through FREE_PRACTICE_OPH1.
        statePreparingH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        statePreparingH1.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH1));
        // Allow Practice Flash is accepted only under the H2I2_PREVENT_FLASH_ON conditional and
        // runs ALLOW_FLASH_TO_H2_OP, which calls setSeqPreventflash on H2-I2 with 14.
        statePreparingH1.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD,
                UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_TO_H2_OP, INIT_STEP)
                        .inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));

        // state transitions
        // When prepared, change state to PREPARED.
        // Transition to Defined if all sequences are defined.
        String eventNameH1 = "ALL H1-J2Prepared";
        // SessionStateChangeEvent names a target state rather than an operation, so these two
        // switch the state name and leave the production role as it is.
        statePreparingH1.events.put(eventNameH1, new SessionStateChangeEvent(eventNameH1, "Prepared"));
        statePreparingH1.events.put("ALL SEQUENCES DEFINED",
                new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

        // exception events
        String prepingunkh1j2EventName = "ALL H1-J2Unknown";
        // An unknown H1-J2 runs SUS_SESSION_STATE_OPH1, which sets role "H1" and completes into
        // Suspended, whereas a suspended H1-J2 just below switches the state name directly.
        statePreparingH1.events.put(prepingunkh1j2EventName, new Event(prepingunkh1j2EventName, SUS_SESSION_STATE_OPH1,
                INIT_STEP));
        String prepingsusEventName = "ALL H1-J2Suspended";
        statePreparingH1.events.put(prepingsusEventName, new SessionStateChangeEvent(prepingsusEventName,
                "Suspended"));
        String prepingunkh1i2EventName = "ALL H1-I2Unknown";
        statePreparingH1.events.put(prepingunkh1i2EventName, new Event(prepingunkh1i2EventName, SUS_SESSION_STATE_OPH1,
                INIT_STEP));
        // H1-I2 going Suspended or Target Available also runs SUS_SESSION_STATE_OPH1; the second
        // entry uses Event.runOp without a step argument.
        statePreparingH1.onEvent("ALL H1-I2Suspended", Event.runOp(SUS_SESSION_STATE_OPH1, INIT_STEP));
        statePreparingH1.onEvent("ALL H1-I2Target Available", Event.runOp(SUS_SESSION_STATE_OPH1));
        String preping_firstpasscompleteEventName = "H1-I2_FIRST_PASS_COMPLETE";
        // The event name matches the H1-I2 first-pass polling that START_OPH1 starts; it runs
        // START_PHASE2_OPH1, which starts H1-J2 and sets role "H1".
        statePreparingH1.events.put(preping_firstpasscompleteEventName, new Event(
                preping_firstpasscompleteEventName, START_PHASE2_OPH1, INIT_STEP));
        // Registers the same FirstPassCompletePolling class on H1-I2 that START_OPH1 runs as a
        // step, here through addThreadActionforServerStartup.
        statePreparingH1.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH1I2,
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH1.put("Preparing", statePreparingH1);

        // Preparing under HOST_1_P0 is where START_OPH1 leaves the session after its role change
        // and before START_PHASE2_OPH1 sets "H1". It differs from the "H1" Preparing in three
        // ways: Suspend runs STOP_OPH1, H1-J2 Prepared runs an operation instead of a direct
        // change, and there is no H1-J2 Suspended event.
        State statePreparingH1_P0 = new State("Preparing");
        ArrayList<String> preparingH1_P0_seqs = new ArrayList<String>();
        preparingH1_P0_seqs.add(SEQUENCEH1I2);
        preparingH1_P0_seqs.add(SEQUENCEH1J2);
        preparingH1_P0_seqs.add(SEQUENCEI2J2);
        preparingH1_P0_seqs.add(SEQUENCEH2I2);

        statePreparingH1_P0.setParticipatingSeqs(preparingH1_P0_seqs);

        statePreparingH1_P0.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                INIT_STEP));
        // STOP_OPH1 stops H1-J2, sets role "H1" and moves to Suspended on success, so a suspend in
        // this phase ends on the "H1" map.
        statePreparingH1_P0
                .userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, STOP_OPH1, INIT_STEP));
        statePreparingH1_P0.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));
        statePreparingH1_P0.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        statePreparingH1_P0.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH1));
        statePreparingH1_P0.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD,
                UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_TO_H2_OP, INIT_STEP)
                        .inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));

        String eventNameH1_P0 = "ALL H1-J2Prepared";
        // ALL_H1J2_PREPARED_H1_OP sets role "H1" first and then completes into Prepared, so the
        // Prepared reached from here is the "H1" entry with full commands rather than the
        // Terminate-only one under HOST_1_P0.
        statePreparingH1_P0.onEvent(eventNameH1_P0, Event.runOp(ALL_H1J2_PREPARED_H1_OP, INIT_STEP));
        String prepingunkh1j2EventName_P0 = "ALL H1-J2Unknown";
        statePreparingH1_P0.events.put(prepingunkh1j2EventName_P0, new Event(prepingunkh1j2EventName_P0,
                SUS_SESSION_STATE_OPH1, INIT_STEP));
        statePreparingH1_P0.events.put("ALL SEQUENCES DEFINED",
                new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
        String prepingunkh1i2EventName_P0 = "ALL H1-I2Unknown";
        statePreparingH1_P0.events.put(prepingunkh1i2EventName_P0, new Event(prepingunkh1i2EventName_P0,
                SUS_SESSION_STATE_OPH1, INIT_STEP));
        statePreparingH1_P0.onEvent("ALL H1-I2Suspended", Event.runOp(SUS_SESSION_STATE_OPH1, INIT_STEP));
        statePreparingH1_P0.onEvent("ALL H1-I2Target Available", Event.runOp(SUS_SESSION_STATE_OPH1));
        String preping_firstpasscompleteEventName_P0 = "H1-I2_FIRST_PASS_COMPLETE";
        statePreparingH1_P0.events.put(preping_firstpasscompleteEventName_P0, new Event(
                preping_firstpasscompleteEventName_P0, START_PHASE2_OPH1, INIT_STEP));
        statePreparingH1_P0.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH1I2,
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH1_P0.put("Preparing", statePreparingH1_P0);

        // Host 2 is production
        State statePreparingH2 = new State("Preparing");
        // Mirror of the "H1" Preparing state for H2 production: the four H2-side sequences,
        // START_OPH2, PAUSE_OPH2 and the H2-J1 and H2-I1 events.
        ArrayList<String> preparingH2_seqs = new ArrayList<String>();
        preparingH2_seqs.add(SEQUENCEH2I1);
        preparingH2_seqs.add(SEQUENCEH2J1);
        preparingH2_seqs.add(SEQUENCEI1J1);
        preparingH2_seqs.add(SEQUENCEH1I1);

        statePreparingH2.setParticipatingSeqs(preparingH2_seqs);

        statePreparingH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
        statePreparingH2.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OPH2, INIT_STEP));
        statePreparingH2.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        // On H2-production maps the roles swap: free journal terminates I1-J1 via
        // FREE_JOURNAL_OPH1 and the practice terminate frees H1-I1 via FREE_PRACTICE_OPH2.
        statePreparingH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        statePreparingH2.hasCommand(TERMINATEH1I1_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH2));
        statePreparingH2.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD,
                UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_TO_H1_OP, INIT_STEP)
                        .inCase(UserCommand.CmdConditional.H1I1_PREVENT_FLASH_ON)));

        String eventNameH2 = "ALL H2-J1Prepared";
        statePreparingH2.events.put(eventNameH2, new SessionStateChangeEvent(eventNameH2, "Prepared"));
        statePreparingH2.events.put("ALL SEQUENCES DEFINED",
                new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

        String prepingunkh2j1EventName = "ALL H2-J1Unknown";
        statePreparingH2.events.put(prepingunkh2j1EventName, new Event(prepingunkh2j1EventName, SUS_SESSION_STATE_OPH2,
                INIT_STEP));

        String prepingh2susEventName = "ALL H2-J1Suspended";
        statePreparingH2.events.put(prepingh2susEventName, new SessionStateChangeEvent(prepingh2susEventName,
                "Suspended"));
        String prepingh2_firstpasscompleteEventName = "H2-I1_FIRST_PASS_COMPLETE";
        statePreparingH2.events.put(prepingh2_firstpasscompleteEventName, new Event(
                prepingh2_firstpasscompleteEventName, START_PHASE2_OPH2, INIT_STEP));
        String prepingunkh2i1EventName = "ALL H2-I1Unknown";
        statePreparingH2.events.put(prepingunkh2i1EventName, new Event(prepingunkh2i1EventName, SUS_SESSION_STATE_OPH2,
                INIT_STEP));
        statePreparingH2.onEvent("ALL H2-I1Suspended", Event.runOp(SUS_SESSION_STATE_OPH2, INIT_STEP));
        statePreparingH2.onEvent("ALL H2-I1Target Available", Event.runOp(SUS_SESSION_STATE_OPH2));
        statePreparingH2.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH2I1,
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH2.put("Preparing", statePreparingH2);

        // HOST_2_P0 counterpart of the P0 Preparing state, set by START_OPH2 before
        // START_PHASE2_OPH2 sets "H2"; Suspend runs STOP_OPH2.
        State statePreparingH2_P0 = new State("Preparing");
        ArrayList<String> preparingH2_P0_seqs = new ArrayList<String>();
        preparingH2_P0_seqs.add(SEQUENCEH2I1);
        preparingH2_P0_seqs.add(SEQUENCEH2J1);
        preparingH2_P0_seqs.add(SEQUENCEI1J1);
        preparingH2_P0_seqs.add(SEQUENCEH1I1);

        statePreparingH2_P0.setParticipatingSeqs(preparingH2_P0_seqs);

        statePreparingH2_P0.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2,
                INIT_STEP));
        statePreparingH2_P0
                .userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, STOP_OPH2, INIT_STEP));
        statePreparingH2_P0.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));
        statePreparingH2_P0.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        statePreparingH2_P0.hasCommand(TERMINATEH1I1_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH2));
        statePreparingH2_P0.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD,
                UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_TO_H1_OP, INIT_STEP)
                        .inCase(UserCommand.CmdConditional.H1I1_PREVENT_FLASH_ON)));

        String eventNameH2_P0 = "ALL H2-J1Prepared";
        // Runs ALL_H1J2_PREPARED_H2_OP, which sets role "H2" and completes into Prepared, reaching
        // the "H2" Prepared entry.
        statePreparingH2_P0.onEvent(eventNameH2_P0, Event.runOp(ALL_H1J2_PREPARED_H2_OP, INIT_STEP));
        statePreparingH2_P0.events.put("ALL SEQUENCES DEFINED",
                new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

        String prepingunkh2j1EventName_P0 = "ALL H2-J1Unknown";
        statePreparingH2_P0.events.put(prepingunkh2j1EventName_P0, new Event(prepingunkh2j1EventName_P0,
                SUS_SESSION_STATE_OPH2, INIT_STEP));
        String preping_firstpasscompleteEventNameH2_P0 = "H2-I1_FIRST_PASS_COMPLETE";
        statePreparingH2_P0.events.put(preping_firstpasscompleteEventNameH2_P0, new Event(
                preping_firstpasscompleteEventNameH2_P0, START_PHASE2_OPH2, INIT_STEP));
        String prepingunkh2i1EventName_P0 = "ALL H2-I1Unknown";
        statePreparingH2_P0.events.put(prepingunkh2i1EventName_P0, new Event(prepingunkh2i1EventName_P0,
                SUS_SESSION_STATE_OPH2, INIT_STEP));
        statePreparingH2_P0.onEvent("ALL H2-I1Suspended", Event.runOp(SUS_SESSION_STATE_OPH2, INIT_STEP));
        statePreparingH2_P0.onEvent("ALL H2-I1Target Available", Event.runOp(SUS_SESSION_STATE_OPH2));
        statePreparingH2_P0.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH2I1,
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH2_P0.put("Preparing", statePreparingH2_P0);

        /**** Define the Prepared state ********************/

        // Host 1 is prod
        State statePreparedH1 = new State("Prepared");
        // Prepared under "H1" lists the same four sequences as Preparing.
        ArrayList<String> preparedH1_seqs = new ArrayList<String>();
        preparedH1_seqs.add(SEQUENCEH1I2);
        preparedH1_seqs.add(SEQUENCEH1J2);
        preparedH1_seqs.add(SEQUENCEI2J2);
        preparedH1_seqs.add(SEQUENCEH2I2);

        statePreparedH1.setParticipatingSeqs(preparedH1_seqs);

        // Start here runs only START_PHASE2_OPH1, which starts H1-J2 and sets role "H1", instead
        // of the whole START_OPH1 that terminates H2-I1 and starts H1-I2 again.
        statePreparedH1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1,
                INIT_STEP));
        statePreparedH1.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OPH1, INIT_STEP));
        statePreparedH1.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        // Flash is offered only under H2I2_PREVENT_FLASH_OFF and Allow Practice Flash only under
        // H2I2_PREVENT_FLASH_ON; Flash runs FLASH_OP_TOH2, the first step of the practice-flash
        // chain.
        statePreparedH1.hasCommand(FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(FLASH_USERCMD, FLASH_OP_TOH2,
                INIT_STEP).inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_OFF)));
        statePreparedH1.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD,
                UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_TO_H2_OP, INIT_STEP)
                        .inCase(UserCommand.CmdConditional.H2I2_PREVENT_FLASH_ON)));
        statePreparedH1.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH1));

        // Transition when all sequences are defined.
        statePreparedH1.events.put("ALL SEQUENCES DEFINED",
                new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
        // Transition to suspended state if the master sequence is suspended, unknown or defined.
        String prepsusEventName = "ALL H1-J2Suspended";
        // In Prepared, H1-J2 going Suspended, Unknown or Defined all switch straight to Suspended,
        // whereas Preparing routes Unknown through SUS_SESSION_STATE_OPH1.
        statePreparedH1.events.put(prepsusEventName, new SessionStateChangeEvent(prepsusEventName,
                "Suspended"));
        String prepunkh1j2EventName = "ALL H1-J2Unknown";
        statePreparedH1.events.put(prepunkh1j2EventName, new SessionStateChangeEvent(prepunkh1j2EventName,
                "Suspended"));
        String prepdefh1j2EventName = "ALL H1-J2Defined";
        statePreparedH1.events.put(prepdefh1j2EventName, new SessionStateChangeEvent(prepdefh1j2EventName,
                "Suspended"));
        // The first-pass event is still handled here, starting H1-J2 again through
        // START_PHASE2_OPH1.
        String preped_firstpasscompleteEventName = "H1-I2_FIRST_PASS_COMPLETE";
        statePreparedH1.events.put(preped_firstpasscompleteEventName, new Event(
                preped_firstpasscompleteEventName, START_PHASE2_OPH1, INIT_STEP));

        statesH1.put("Prepared", statePreparedH1);

        // FLASH_OP_TOH2 sets HOST_1_P0 inside its step while the state is still Prepared and only
        // moves to Flashing as its success transition; this entry covers that pairing and accepts
        // only Terminate.
        State statePreparedH1_P0 = new State("Prepared");
        ArrayList<String> preparedH1_P0_seqs = new ArrayList<String>();
        preparedH1_P0_seqs.add(SEQUENCEH1I2);
        preparedH1_P0_seqs.add(SEQUENCEH1J2);
        preparedH1_P0_seqs.add(SEQUENCEI2J2);
        preparedH1_P0_seqs.add(SEQUENCEH2I2);

        statePreparedH1_P0.setParticipatingSeqs(preparedH1_P0_seqs);

        statePreparedH1_P0.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));

        statesH1_P0.put("Prepared", statePreparedH1_P0);

        // Host 2 is production
        State statePreparedH2 = new State("Prepared");
        // H2 mirror of Prepared; Start runs START_PHASE2_OPH2 and the transitions watch H2-J1.
        ArrayList<String> preparedH2_seqs = new ArrayList<String>();
        preparedH2_seqs.add(SEQUENCEH2I1);
        preparedH2_seqs.add(SEQUENCEH2J1);
        preparedH2_seqs.add(SEQUENCEI1J1);
        preparedH2_seqs.add(SEQUENCEH1I1);

        statePreparedH2.setParticipatingSeqs(preparedH2_seqs);

        statePreparedH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_PHASE2_OPH2,
                INIT_STEP));
        statePreparedH2.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OPH2, INIT_STEP));
        statePreparedH2.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        // Flash runs FLASH_OP_TOH1 under H1I1_PREVENT_FLASH_OFF, pairing with Allow under
        // H1I1_PREVENT_FLASH_ON.
        statePreparedH2.hasCommand(FLASH_USERCMD, UserCommand.commandRuns(UserCommand.run(FLASH_USERCMD, FLASH_OP_TOH1,
                INIT_STEP).inCase(UserCommand.CmdConditional.H1I1_PREVENT_FLASH_OFF)));
        statePreparedH2.hasCommand(ALLOW_PRACTICE_FLASH_USERCMD,
                UserCommand.commandRuns(UserCommand.run(ALLOW_PRACTICE_FLASH_USERCMD, ALLOW_FLASH_TO_H1_OP, INIT_STEP)
                        .inCase(UserCommand.CmdConditional.H1I1_PREVENT_FLASH_ON)));
        statePreparedH2.hasCommand(TERMINATEH1I1_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH2));

        // Transition when all sequences are defined.
        statePreparedH2.events.put("ALL SEQUENCES DEFINED",
                new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
        // Transition to suspended state if the master sequence is suspended, unknown or defined.
        String preph2susEventName = "ALL H2-J1Suspended";
        statePreparedH2.events.put(preph2susEventName, new SessionStateChangeEvent(preph2susEventName,
                "Suspended"));
        String prepunkh2j1EventName = "ALL H2-J1Unknown";
        statePreparedH2.events.put(prepunkh2j1EventName, new SessionStateChangeEvent(prepunkh2j1EventName,
                "Suspended"));
        String prepdefh2j1EventName = "ALL H2-J1Defined";
        statePreparedH2.events.put(prepdefh2j1EventName, new SessionStateChangeEvent(prepdefh2j1EventName,
                "Suspended"));

        String prepedh2_firstpasscompleteEventName = "H2-I1_FIRST_PASS_COMPLETE";
        statePreparedH2.events.put(prepedh2_firstpasscompleteEventName, new Event(
                prepedh2_firstpasscompleteEventName, START_PHASE2_OPH2, INIT_STEP));

        statesH2.put("Prepared", statePreparedH2);

        // Terminate-only Prepared under HOST_2_P0, the role FLASH_OP_TOH1 sets before moving to
        // Flashing.
        State statePreparedH2_P0 = new State("Prepared");
        ArrayList<String> preparedH2_P0_seqs = new ArrayList<String>();
        preparedH2_P0_seqs.add(SEQUENCEH2I1);
        preparedH2_P0_seqs.add(SEQUENCEH2J1);
        preparedH2_P0_seqs.add(SEQUENCEI1J1);
        preparedH2_P0_seqs.add(SEQUENCEH1I1);

        statePreparedH2_P0.setParticipatingSeqs(preparedH2_P0_seqs);

        statePreparedH2_P0.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));

        statesH2_P0.put("Prepared", statePreparedH2_P0);

        /**** Define the Suspending state ********************/

        State stateSuspending_H1 = new State("Suspending");
        // Suspending is flagged as transitioning and is named in getRestrictedAddCopySetStates.
        // PAUSE_OPH1 enters it on success, and only Stop and Terminate are accepted until H1-J2
        // reports Suspended or Defined.
        stateSuspending_H1.setTransitioningState(true);
        ArrayList<String> suspendingH1_seqs = new ArrayList<String>();
        suspendingH1_seqs.add(SEQUENCEH1I2);
        suspendingH1_seqs.add(SEQUENCEH1J2);
        suspendingH1_seqs.add(SEQUENCEI2J2);
        suspendingH1_seqs.add(SEQUENCEH2I2);

        stateSuspending_H1.setParticipatingSeqs(suspendingH1_seqs);
        // STOP_OPH1 stops H1-J2 and sets role "H1", moving to Suspended on success.
        stateSuspending_H1.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OPH1, INIT_STEP));
        stateSuspending_H1.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

        stateSuspending_H1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        // Built by concatenation: "ALL " + "H1-J2" + "Suspended" gives "ALL H1-J2Suspended", the
        // same text written literally in other states.
        String susing_suspendH1J2EventName = "ALL " + SEQUENCEH1J2 + "Suspended";
        stateSuspending_H1.events.put(susing_suspendH1J2EventName, new SessionStateChangeEvent(
                susing_suspendH1J2EventName, "Suspended"));
        String susdefh1j2EventName = "ALL H1-J2Defined";
        stateSuspending_H1.events.put(susdefh1j2EventName, new SessionStateChangeEvent(susdefh1j2EventName,
                "Suspended"));

        statesH1.put("Suspending", stateSuspending_H1);

        // H2 mirror of Suspending, entered through PAUSE_OPH2 and left through the H2-J1 event
        // built below.
        State stateSuspending_H2 = new State("Suspending");
        stateSuspending_H2.setTransitioningState(true);
        ArrayList<String> suspendingH2_seqs = new ArrayList<String>();
        suspendingH2_seqs.add(SEQUENCEH2I1);
        suspendingH2_seqs.add(SEQUENCEH2J1);
        suspendingH2_seqs.add(SEQUENCEI1J1);
        suspendingH2_seqs.add(SEQUENCEH1I1);
        stateSuspending_H2.setParticipatingSeqs(suspendingH2_seqs);

        stateSuspending_H2.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OPH2, INIT_STEP));
        stateSuspending_H2.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

        stateSuspending_H2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        String susing_suspendH2J1EventName = "ALL " + SEQUENCEH2J1 + "Suspended";
        stateSuspending_H2.events.put(susing_suspendH2J1EventName, new SessionStateChangeEvent(
                susing_suspendH2J1EventName, "Suspended"));

        statesH2.put("Suspending", stateSuspending_H2);

        /**** Define the Suspended state ********************/

        State stateSuspendedH1 = new State("Suspended");
        // Suspended under "H1": Start re-runs the whole START_OPH1, Recover runs RECOVER_OP_TOH2,
        // and both free commands stay available.
        ArrayList<String> suspendedH1_seqs = new ArrayList<String>();
        suspendedH1_seqs.add(SEQUENCEH1I2);
        suspendedH1_seqs.add(SEQUENCEH1J2);
        suspendedH1_seqs.add(SEQUENCEI2J2);
        suspendedH1_seqs.add(SEQUENCEH2I2);

        stateSuspendedH1.setParticipatingSeqs(suspendedH1_seqs);

        stateSuspendedH1.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
        stateSuspendedH1.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

        // RECOVER_OP_TOH2 recovers H1-J2 and ends with role "H2" and the Recovering state.
        stateSuspendedH1.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_TOH2,
                INIT_STEP));
        stateSuspendedH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        stateSuspendedH1.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH1));

        stateSuspendedH1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        // Indicate that part of the session is copying but the
        // entire session is not yet recoverable
        String suspreingH1EventName = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
        // Part of the session copying again moves back to Preparing, while a fully prepared H1-J2
        // moves to Prepared; both are direct state changes.
        stateSuspendedH1.events.put(suspreingH1EventName, new SessionStateChangeEvent(suspreingH1EventName,
                "Preparing"));
        String susprepH1EventName = "ALL H1-J2Prepared";
        stateSuspendedH1.events.put(susprepH1EventName, new SessionStateChangeEvent(susprepH1EventName,
                "Prepared"));

        statesH1.put("Suspended", stateSuspendedH1);

        // HOST_1_P0 Suspended offers the same commands as the "H1" one but handles H1-J2 Prepared
        // differently.
        State stateSuspendedH1_P0 = new State("Suspended");
        ArrayList<String> suspendedH1_P0_seqs = new ArrayList<String>();
        suspendedH1_P0_seqs.add(SEQUENCEH1I2);
        suspendedH1_P0_seqs.add(SEQUENCEH1J2);
        suspendedH1_P0_seqs.add(SEQUENCEI2J2);
        suspendedH1_P0_seqs.add(SEQUENCEH2I2);

        stateSuspendedH1_P0.setParticipatingSeqs(suspendedH1_P0_seqs);

        stateSuspendedH1_P0.userCommands
                .put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
        stateSuspendedH1_P0
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        stateSuspendedH1_P0.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_TOH2,
                INIT_STEP));
        stateSuspendedH1_P0.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        stateSuspendedH1_P0.hasCommand(TERMINATEH2I2_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH1));

        // Transition when all sequences are defined.
        stateSuspendedH1_P0.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        // Indicate that part of the session is copying but the
        // entire session is not yet recoverable
        String suspreingH1_B_EventName = "ALL H1-J2 COPYING BUT NOT RECOVERABLE";
        stateSuspendedH1_P0.events.put(suspreingH1_B_EventName, new SessionStateChangeEvent(suspreingH1_B_EventName,
                "Preparing"));
        String susprepH1_P0_EventName = "ALL H1-J2Prepared";
        // Runs BACK_TO_H1_OP, whose single step sets role "H1" and which registers no state
        // transition; the "H1" map's Suspended entry is the one matching the new role.
        stateSuspendedH1_P0.events.put(susprepH1_P0_EventName, new Event(susprepH1_P0_EventName, BACK_TO_H1_OP,
                INIT_STEP));

        statesH1_P0.put("Suspended", stateSuspendedH1_P0);

        // H2 mirror of Suspended: Recover runs RECOVER_OP_TOH1 and the free commands target I1-J1
        // and H1-I1.
        State stateSuspendedH2 = new State("Suspended");
        ArrayList<String> suspendedH2_seqs = new ArrayList<String>();
        suspendedH2_seqs.add(SEQUENCEH2I1);
        suspendedH2_seqs.add(SEQUENCEH2J1);
        suspendedH2_seqs.add(SEQUENCEI1J1);
        suspendedH2_seqs.add(SEQUENCEH1I1);

        stateSuspendedH2.setParticipatingSeqs(suspendedH2_seqs);

        stateSuspendedH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
        stateSuspendedH2.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

        stateSuspendedH2.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_TOH1,
                INIT_STEP));
        stateSuspendedH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        stateSuspendedH2.hasCommand(TERMINATEH1I1_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH2));

        stateSuspendedH2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        // Indicate that part of the session is copying but the
        // entire session is not yet recoverable
        String suspreingH2EventName = "ALL H2-J1 COPYING BUT NOT RECOVERABLE";
        stateSuspendedH2.events.put(suspreingH2EventName, new SessionStateChangeEvent(suspreingH2EventName,
                "Preparing"));
        String susprepH2EventName = "ALL H2-J1Prepared";
        stateSuspendedH2.events.put(susprepH2EventName, new SessionStateChangeEvent(susprepH2EventName,
                "Prepared"));

        statesH2.put("Suspended", stateSuspendedH2);

        State stateSuspendedH2_P0 = new State("Suspended");
        ArrayList<String> suspendedH2_P0_seqs = new ArrayList<String>();
        suspendedH2_P0_seqs.add(SEQUENCEH2I1);
        suspendedH2_P0_seqs.add(SEQUENCEH2J1);
        suspendedH2_P0_seqs.add(SEQUENCEI1J1);
        suspendedH2_P0_seqs.add(SEQUENCEH1I1);

        stateSuspendedH2_P0.setParticipatingSeqs(suspendedH2_P0_seqs);

        stateSuspendedH2_P0.userCommands
                .put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
        stateSuspendedH2_P0.userCommands
                .put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        stateSuspendedH2_P0.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_TOH1,
                INIT_STEP));
        stateSuspendedH2_P0.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        stateSuspendedH2_P0.hasCommand(TERMINATEH1I1_USERCMD, UserCommand.commandRuns(FREE_PRACTICE_OPH2));

        // Transition when all sequences are defined.
        stateSuspendedH2_P0.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        // Indicate that part of the session is copying but the
        // entire session is not yet recoverable
        String suspreingH2_P0_EventName = "ALL H2-J1 COPYING BUT NOT RECOVERABLE";
        stateSuspendedH2_P0.events.put(suspreingH2_P0_EventName, new SessionStateChangeEvent(
                suspreingH2_P0_EventName, "Preparing"));
        String susprepH2_P0_EventName = "ALL H2-J1Prepared";
        // Mirror of the P0 case: BACK_TO_H2_OP sets role "H2" with no state transition.
        stateSuspendedH2_P0.events.put(susprepH2_P0_EventName, new Event(susprepH2_P0_EventName, BACK_TO_H2_OP,
                INIT_STEP));

        statesH2_P0.put("Suspended", stateSuspendedH2_P0);

        /**** Define the Flashing state ********************/

        State stateFlashing_H1 = new State("Flashing");
        // Flashing under "H1" is where FLASHP2H2_H1_OP leaves the session after setting role "H1".
        // Any of the three H2-I2 events below restarts replication through START_OPH1, which
        // completes into Preparing.
        stateFlashing_H1.setTransitioningState(true);
        ArrayList<String> flashingH1_seqs = new ArrayList<String>();
        flashingH1_seqs.add(SEQUENCEH1I2);
        flashingH1_seqs.add(SEQUENCEH1J2);
        flashingH1_seqs.add(SEQUENCEI2J2);
        flashingH1_seqs.add(SEQUENCEH2I2);

        stateFlashing_H1.setParticipatingSeqs(flashingH1_seqs);

        stateFlashing_H1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));
        // A repeated Flash re-runs FLASHP2H2_H1_OP, the H2-I2 flash that brought the session here.
        stateFlashing_H1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_H1_OP, INIT_STEP));
        stateFlashing_H1.userCommands
                .put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

        // Transition when all sequences are defined.
        stateFlashing_H1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        String flashing_definedH2P2EventName = "ALL H2-I2Defined";
        stateFlashing_H1.events.put(flashing_definedH2P2EventName, new Event(flashing_definedH2P2EventName,
                START_OPH1, INIT_STEP));
        String flashing_tgtavailordefinedH2P2EventName = "ALL H2-I2 TGT AVAIL OR DEFINED";
        stateFlashing_H1.events.put(flashing_tgtavailordefinedH2P2EventName, new Event(
                flashing_tgtavailordefinedH2P2EventName, START_OPH1, INIT_STEP));
        String flashing_tgtavailH2P2EventName = "ALL H2-I2Target Available";
        stateFlashing_H1.events.put(flashing_tgtavailH2P2EventName, new Event(flashing_tgtavailH2P2EventName,
                START_OPH1, INIT_STEP));
        statesH1.put("Flashing", stateFlashing_H1);

        // Flashing under HOST_1_P0 drives the middle of the practice-flash chain. FLASH_OP_TOH2
        // pauses H1-J2, sets this role and enters Flashing; H1-J2 Suspended then runs
        // FLASH_PHASE2_OP_TOH2 to recover H1-J2 with PRACTICE_FLASH, and H1-J2 Target Available
        // runs FLASHP2H2_H1_OP, which flashes H2-I2 and sets role "H1".
        State stateFlashing_H1_P0 = new State("Flashing");
        stateFlashing_H1_P0.setTransitioningState(true);
        ArrayList<String> flashingH1_P0_seqs = new ArrayList<String>();
        flashingH1_P0_seqs.add(SEQUENCEH1I2);
        flashingH1_P0_seqs.add(SEQUENCEH1J2);
        flashingH1_P0_seqs.add(SEQUENCEI2J2);
        flashingH1_P0_seqs.add(SEQUENCEH2I2);

        stateFlashing_H1_P0.setParticipatingSeqs(flashingH1_P0_seqs);

        stateFlashing_H1_P0.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));

        // Transition when all sequences are defined.
        stateFlashing_H1_P0.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        String flashing_suspendH1J2EventName = "ALL H1-J2Suspended";
        stateFlashing_H1_P0.events.put(flashing_suspendH1J2EventName, new Event(flashing_suspendH1J2EventName,
                FLASH_PHASE2_OP_TOH2, INIT_STEP));
        String flashing_tgtavailH1J2EventName = "ALL H1-J2Target Available";
        stateFlashing_H1_P0.events.put(flashing_tgtavailH1J2EventName, new Event(flashing_tgtavailH1J2EventName,
                FLASHP2H2_H1_OP, INIT_STEP));
        statesH1_P0.put("Flashing", stateFlashing_H1_P0);

        // H2 mirror of the "H1" Flashing state; the H1-I1 events restart replication through
        // START_OPH2.
        State stateFlashing_H2 = new State("Flashing");
        stateFlashing_H2.setTransitioningState(true);
        ArrayList<String> flashingH2_seqs = new ArrayList<String>();
        flashingH2_seqs.add(SEQUENCEH2I1);
        flashingH2_seqs.add(SEQUENCEH2J1);
        flashingH2_seqs.add(SEQUENCEI1J1);
        flashingH2_seqs.add(SEQUENCEH1I1);

        stateFlashing_H2.setParticipatingSeqs(flashingH2_seqs);

        stateFlashing_H2
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        stateFlashing_H2
                .userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP1H1_H2_OP, INIT_STEP));
        stateFlashing_H2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

        stateFlashing_H2.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        String flashing_tgtavailH1P1EventName = "ALL H1-I1Target Available";
        stateFlashing_H2.events.put(flashing_tgtavailH1P1EventName, new Event(flashing_tgtavailH1P1EventName,
                START_OPH2, INIT_STEP));
        String flashing_definedH1P1EventName = "ALL H1-I1Defined";
        stateFlashing_H2.events.put(flashing_definedH1P1EventName, new Event(flashing_definedH1P1EventName,
                START_OPH2, INIT_STEP));
        String flashing_tgtavailordefinedH1P1EventName = "ALL H1-I1 TGT AVAIL OR DEFINED";
        stateFlashing_H2.events.put(flashing_tgtavailordefinedH1P1EventName, new Event(
                flashing_tgtavailordefinedH1P1EventName, START_OPH2, INIT_STEP));
        statesH2.put("Flashing", stateFlashing_H2);

        // HOST_2_P0 Flashing mirrors HOST_1_P0: H2-J1 Suspended runs FLASH_PHASE2_OP_TOH1 and
        // H2-J1 Target Available runs FLASHP1H1_H2_OP.
        State stateFlashing_H2_P0 = new State("Flashing");
        stateFlashing_H2_P0.setTransitioningState(true);
        ArrayList<String> flashingH2_P0_seqs = new ArrayList<String>();
        flashingH2_P0_seqs.add(SEQUENCEH2I1);
        flashingH2_P0_seqs.add(SEQUENCEH2J1);
        flashingH2_P0_seqs.add(SEQUENCEI1J1);
        flashingH2_P0_seqs.add(SEQUENCEH1I1);

        stateFlashing_H2_P0.setParticipatingSeqs(flashingH2_P0_seqs);

        stateFlashing_H2_P0.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));

        // Transition when all sequences are defined.
        stateFlashing_H2_P0.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                "ALL SEQUENCES DEFINED", "Defined"));
        String flashing_suspendH2J1EventName = "ALL H2-J1Suspended";
        stateFlashing_H2_P0.events.put(flashing_suspendH2J1EventName, new Event(flashing_suspendH2J1EventName,
                FLASH_PHASE2_OP_TOH1, INIT_STEP));
        String flashing_tgtavailH2J1EventName = "ALL H2-J1Target Available";
        stateFlashing_H2_P0.events.put(flashing_tgtavailH2J1EventName, new Event(flashing_tgtavailH2J1EventName,
                FLASHP1H1_H2_OP, INIT_STEP));
        statesH2_P0.put("Flashing", stateFlashing_H2_P0);

        /**** Define the Recovering state ********************/

        State stateRecoveringH2 = new State("Recovering");
        // Recovering under "H2" is entered by RECOVER_OP_TOH2, which ends with role "H2" and a
        // complete transition to Recovering. Its participating list holds only H1-J2, H2-I2 and
        // I2-J2.
        stateRecoveringH2.setTransitioningState(true);

        // Host 1 Recovery to host 2
        ArrayList<String> recoveringdH2_seqs = new ArrayList<String>();
        recoveringdH2_seqs.add(SEQUENCEH1J2);
        recoveringdH2_seqs.add(SEQUENCEH2I2);
        recoveringdH2_seqs.add(SEQUENCEI2J2);

        stateRecoveringH2.setParticipatingSeqs(recoveringdH2_seqs);

        stateRecoveringH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));

        // If H1-I2 reports Suspended instead, MOVE_BACK_TO_SUS_H1_OP sets role "H1", gives H1-I2
        // and H1-J2 code 2 and completes into Suspended.
        String suspendedafterrecoveringEventNameH2 = "ALL H1-I2Suspended";
        stateRecoveringH2.events.put(suspendedafterrecoveringEventNameH2, new Event(
                suspendedafterrecoveringEventNameH2, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));

        // H1-J2 reaching Target Available starts the second recovery phase,
        // RECOVER_PHASE2_OP_TOH2.
        String recoveringH2EventName = "ALL H1-J2Target Available";
        stateRecoveringH2.events.put(recoveringH2EventName, new Event(recoveringH2EventName,
                RECOVER_PHASE2_OP_TOH2, INIT_STEP));

        statesH2.put("Recovering", stateRecoveringH2);

        // Recovering under HOST_2_B, the role RECOVER_PHASE2_OP_TOH2 sets in its first step;
        // unlike the "H2" entry it is not flagged as transitioning, and it only waits for H2-I2
        // Target Available to switch to Target Available.
        State stateRecoveringH2_B = new State("Recovering");
        ArrayList<String> recoveringdH2_B_seqs = new ArrayList<String>();
        recoveringdH2_B_seqs.add(SEQUENCEH1J2);
        recoveringdH2_B_seqs.add(SEQUENCEH2I2);
        recoveringdH2_B_seqs.add(SEQUENCEI2J2);

        stateRecoveringH2_B.setParticipatingSeqs(recoveringdH2_B_seqs);
        stateRecoveringH2_B.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));
        String recoveringEventNameH2_P0 = "ALL H2-I2Target Available";
        stateRecoveringH2_B.events.put(recoveringEventNameH2_P0, new SessionStateChangeEvent(recoveringEventNameH2_P0,
                "Target Available"));
        statesH2_B.put("Recovering", stateRecoveringH2_B);

        // Recovering under HOST_2_C, which RECOVER_PHASE2_OP_TOH2 sets in its flash step after the
        // flash and a StepBreakOnSuccessAction; this entry waits for H1-J2 Target Available
        // instead.
        State stateRecoveringH2_C = new State("Recovering");
        ArrayList<String> recoveringdH2_C_seqs = new ArrayList<String>();
        recoveringdH2_C_seqs.add(SEQUENCEH1J2);
        recoveringdH2_C_seqs.add(SEQUENCEH2I2);
        recoveringdH2_C_seqs.add(SEQUENCEI2J2);

        stateRecoveringH2_C.setParticipatingSeqs(recoveringdH2_C_seqs);
        stateRecoveringH2_C.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));
        String recoveringEventNameH2_C = "ALL H1-J2Target Available";
        stateRecoveringH2_C.events.put(recoveringEventNameH2_C, new SessionStateChangeEvent(recoveringEventNameH2_C,
                "Target Available"));
        statesH2_C.put("Recovering", stateRecoveringH2_C);

        // Host 2 is production Recovering to host 1
        State stateRecoveringH1 = new State("Recovering");
        // Recovering under "H1", entered by RECOVER_OP_TOH1; the mirror of the "H2" entry, listing
        // H2-J1, H1-I1 and I1-J1.
        stateRecoveringH1.setTransitioningState(true);
        ArrayList<String> recoveringdH1_seqs = new ArrayList<String>();
        recoveringdH1_seqs.add(SEQUENCEH2J1);
        recoveringdH1_seqs.add(SEQUENCEH1I1);
        recoveringdH1_seqs.add(SEQUENCEI1J1);
        stateRecoveringH1.setParticipatingSeqs(recoveringdH1_seqs);

        stateRecoveringH1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));

        // H2-I1 Suspended falls back through MOVE_BACK_TO_SUS_H2_OP to role "H2" and Suspended,
        // while H2-J1 Target Available starts RECOVER_PHASE2_OP_TOH1.
        String suspendedafterrecoveringEventNameH1_b = "ALL H2-I1Suspended";
        stateRecoveringH1.events.put(suspendedafterrecoveringEventNameH1_b, new Event(
                suspendedafterrecoveringEventNameH1_b, MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
        String recoveringEventNameH1 = "ALL H2-J1Target Available";
        stateRecoveringH1.events.put(recoveringEventNameH1, new Event(recoveringEventNameH1,
                RECOVER_PHASE2_OP_TOH1, INIT_STEP));
        statesH1.put("Recovering", stateRecoveringH1);

        // HOST_1_B and HOST_1_C Recovering mirror the HOST_2 pair, waiting on H1-I1 and H2-J1
        // Target Available respectively.
        State stateRecoveringH1_B = new State("Recovering");
        ArrayList<String> recoveringdH1_B_seqs = new ArrayList<String>();
        recoveringdH1_B_seqs.add(SEQUENCEH2J1);
        recoveringdH1_B_seqs.add(SEQUENCEH1I1);
        recoveringdH1_B_seqs.add(SEQUENCEI1J1);

        stateRecoveringH1_B.setParticipatingSeqs(recoveringdH1_B_seqs);
        stateRecoveringH1_B.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));
        String recoveringEventNameH1_B = "ALL H1-I1Target Available";
        stateRecoveringH1_B.events.put(recoveringEventNameH1_B, new SessionStateChangeEvent(recoveringEventNameH1_B,
                "Target Available"));
        statesH1_B.put("Recovering", stateRecoveringH1_B);

        State stateRecoveringH1_C = new State("Recovering");
        ArrayList<String> recoveringdH1_C_seqs = new ArrayList<String>();
        recoveringdH1_C_seqs.add(SEQUENCEH2J1);
        recoveringdH1_C_seqs.add(SEQUENCEH1I1);
        recoveringdH1_C_seqs.add(SEQUENCEI1J1);

        stateRecoveringH1_C.setParticipatingSeqs(recoveringdH1_C_seqs);
        stateRecoveringH1_C.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                INIT_STEP));
        String recoveringEventNameH1_C = "ALL H2-J1Target Available";
        stateRecoveringH1_C.events.put(recoveringEventNameH1_C, new SessionStateChangeEvent(recoveringEventNameH1_C,
                "Target Available"));
        statesH1_C.put("Recovering", stateRecoveringH1_C);

        /**** Define the Target Available state ********************/

        State statetgtAvailH1 = new State("Target Available");
        // Target Available under "H1" lists all eight sequences and accepts both starts, so
        // replication can resume in either direction from here.
        ArrayList<String> tgtavailH1_seqs = new ArrayList<String>();
        tgtavailH1_seqs.add(SEQUENCEH1J2);
        tgtavailH1_seqs.add(SEQUENCEH1I2);
        tgtavailH1_seqs.add(SEQUENCEH2I2);
        tgtavailH1_seqs.add(SEQUENCEI2J2);
        tgtavailH1_seqs.add(SEQUENCEH2J1);
        tgtavailH1_seqs.add(SEQUENCEH2I1);
        tgtavailH1_seqs.add(SEQUENCEH1I1);
        tgtavailH1_seqs.add(SEQUENCEI1J1);
        statetgtAvailH1.setParticipatingSeqs(tgtavailH1_seqs);

        statetgtAvailH1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
        statetgtAvailH1
                .userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
        statetgtAvailH1
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        // Flash here runs FLASHP1H1_OP against H1-I1, with no prevent-flash conditional attached.
        statetgtAvailH1.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP));
        statetgtAvailH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        // If H2-I1 is seen Preparing, START_OPH2 runs; the entry uses Event.runOp with no step
        // argument.
        statetgtAvailH1.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));

        statesH1.put("Target Available", statetgtAvailH1);

        // HOST_1_P0 Target Available keeps only the H1-production sequences and adds Re-enable
        // Copy to Site 1, which runs REENABLE_TO_SITE_1_D_OP and so sets role HOST_1_B.
        State statetgtAvailH1_P0 = new State("Target Available");
        ArrayList<String> tgtavailH1_P0_seqs = new ArrayList<String>();
        tgtavailH1_P0_seqs.add(SEQUENCEH1I2);
        tgtavailH1_P0_seqs.add(SEQUENCEH1J2);
        tgtavailH1_P0_seqs.add(SEQUENCEI2J2);
        tgtavailH1_P0_seqs.add(SEQUENCEH2I2);
        statetgtAvailH1_P0.setParticipatingSeqs(tgtavailH1_P0_seqs);

        statetgtAvailH1_P0.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                INIT_STEP));
        // The fourth argument 5002 appears only on the enable and re-enable commands and is passed
        // as it stands.
        statetgtAvailH1_P0.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_D_OP, INIT_STEP, 5002));
        statetgtAvailH1_P0
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH1_P0.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP));
        statetgtAvailH1_P0.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        statetgtAvailH1_P0.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));

        statesH1_P0.put("Target Available", statetgtAvailH1_P0);

        // HOST_1_B Target Available offers the H2-to-H1 start and Enable Copy to Site 2. The
        // enable runs ENABLE_TO_SITE_2_D_OP, which sets HOST_1_D, whose Target Available offers
        // the H1-to-H2 start and Re-enable Copy to Site 1; that runs REENABLE_TO_SITE_1_D_OP,
        // setting HOST_1_B again, so the two commands toggle between these maps.
        State statetgtAvailH1_B = new State("Target Available");
        ArrayList<String> tgtavailH1_B_seqs = new ArrayList<String>();
        tgtavailH1_B_seqs.add(SEQUENCEH2I1);
        tgtavailH1_B_seqs.add(SEQUENCEH2J1);
        tgtavailH1_B_seqs.add(SEQUENCEI1J1);
        tgtavailH1_B_seqs.add(SEQUENCEH1I1);
        statetgtAvailH1_B.setParticipatingSeqs(tgtavailH1_B_seqs);

        statetgtAvailH1_B.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2,
                INIT_STEP));
        statetgtAvailH1_B.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_D_OP, INIT_STEP, 5002));
        statetgtAvailH1_B
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH1_B.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP));
        statetgtAvailH1_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        // If H2-I1 is seen Suspended, MOVE_BACK_TO_SUS_H2_OP returns the session to role "H2" and
        // Suspended.
        String susRecoverH2EventName = "ALL H2-I1Suspended";
        statetgtAvailH1_B.events.put(susRecoverH2EventName, new Event(susRecoverH2EventName,
                MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
        statetgtAvailH1_B.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));
        statesH1_B.put("Target Available", statetgtAvailH1_B);

        // HOST_1_C pairs with HOST_1_E the way B pairs with D: Enable Copy to Site 2 runs
        // ENABLE_TO_SITE_2_E_OP and sets HOST_1_E, and the re-enable there runs
        // REENABLE_TO_SITE_1_E_OP and sets HOST_1_C.
        State statetgtAvailH1_C = new State("Target Available");
        ArrayList<String> tgtavailH1_C_seqs = new ArrayList<String>();
        tgtavailH1_C_seqs.add(SEQUENCEH2I1);
        tgtavailH1_C_seqs.add(SEQUENCEH2J1);
        tgtavailH1_C_seqs.add(SEQUENCEI1J1);
        tgtavailH1_C_seqs.add(SEQUENCEH1I1);
        statetgtAvailH1_C.setParticipatingSeqs(tgtavailH1_C_seqs);

        statetgtAvailH1_C.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2,
                INIT_STEP));
        statetgtAvailH1_C.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_E_OP, INIT_STEP, 5002));
        statetgtAvailH1_C
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH1_C.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP));
        statetgtAvailH1_C.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        String susRecoverH2EventName_c = "ALL H2-I1Suspended";
        statetgtAvailH1_C.events.put(susRecoverH2EventName_c, new Event(susRecoverH2EventName_c,
                MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
        statetgtAvailH1_C.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));
        statesH1_C.put("Target Available", statetgtAvailH1_C);

        // HOST_1_D lists six sequences, the four H1-production ones plus I1-J1 and H1-I1, and
        // offers the H1-to-H2 start where HOST_1_B offered H2-to-H1.
        State statetgtAvailH1_D = new State("Target Available");
        ArrayList<String> tgtavailH1_D_seqs = new ArrayList<String>();
        tgtavailH1_D_seqs.add(SEQUENCEH1I2);
        tgtavailH1_D_seqs.add(SEQUENCEH1J2);
        tgtavailH1_D_seqs.add(SEQUENCEI2J2);
        tgtavailH1_D_seqs.add(SEQUENCEH2I2);
        tgtavailH1_D_seqs.add(SEQUENCEI1J1);
        tgtavailH1_D_seqs.add(SEQUENCEH1I1);
        statetgtAvailH1_D.setParticipatingSeqs(tgtavailH1_D_seqs);

        statetgtAvailH1_D.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                INIT_STEP));
        statetgtAvailH1_D.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_D_OP, INIT_STEP, 5002));
        statetgtAvailH1_D
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH1_D.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP));
        statetgtAvailH1_D.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        statetgtAvailH1_D.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));
        statesH1_D.put("Target Available", statetgtAvailH1_D);

        // HOST_1_E matches HOST_1_D except that its re-enable runs REENABLE_TO_SITE_1_E_OP,
        // returning to HOST_1_C.
        State statetgtAvailH1_E = new State("Target Available");
        ArrayList<String> tgtavailH1_E_seqs = new ArrayList<String>();
        tgtavailH1_E_seqs.add(SEQUENCEH1I2);
        tgtavailH1_E_seqs.add(SEQUENCEH1J2);
        tgtavailH1_E_seqs.add(SEQUENCEI2J2);
        tgtavailH1_E_seqs.add(SEQUENCEH2I2);
        tgtavailH1_E_seqs.add(SEQUENCEI1J1);
        tgtavailH1_E_seqs.add(SEQUENCEH1I1);
        statetgtAvailH1_E.setParticipatingSeqs(tgtavailH1_E_seqs);

        statetgtAvailH1_E.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                INIT_STEP));
        statetgtAvailH1_E.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_E_OP, INIT_STEP, 5002));
        statetgtAvailH1_E
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH1_E.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP));
        statetgtAvailH1_E.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH1));
        statetgtAvailH1_E.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));
        statesH1_E.put("Target Available", statetgtAvailH1_E);

        // Host 2 is production
        State statetgtAvailH2 = new State("Target Available");
        // Target Available under "H2" accepts both starts; Flash runs FLASHP2H2_OP against H2-I2,
        // and H1-I2 events either fall back to Suspended through MOVE_BACK_TO_SUS_H1_OP or run
        // START_OPH1.
        ArrayList<String> tgtavailH2_seqs = new ArrayList<String>();
        tgtavailH2_seqs.add(SEQUENCEH1J2);
        tgtavailH2_seqs.add(SEQUENCEH1I2);
        tgtavailH2_seqs.add(SEQUENCEH2I2);
        tgtavailH2_seqs.add(SEQUENCEI2J2);
        tgtavailH2_seqs.add(SEQUENCEH2J1);
        tgtavailH2_seqs.add(SEQUENCEH2I1);
        tgtavailH2_seqs.add(SEQUENCEH1I1);
        tgtavailH2_seqs.add(SEQUENCEI1J1);
        statetgtAvailH2.setParticipatingSeqs(tgtavailH1_seqs);

        statetgtAvailH2.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
        statetgtAvailH2.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
        statetgtAvailH2
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH2.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
        statetgtAvailH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        String suspRecoverH1EventName = "ALL H1-I2Suspended";
        statetgtAvailH2.events.put(suspRecoverH1EventName, new Event(suspRecoverH1EventName, MOVE_BACK_TO_SUS_H1_OP,
                INIT_STEP));
        statetgtAvailH2.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));
        statesH2.put("Target Available", statetgtAvailH2);

        // HOST_2_P0 Target Available adds Re-enable Copy to Site 2, which runs
        // REENABLE_TO_SITE_2_D_OP and sets HOST_2_B.
        State statetgtAvailH2_P0 = new State("Target Available");
        ArrayList<String> tgtavailH2_P0_seqs = new ArrayList<String>();
        tgtavailH2_P0_seqs.add(SEQUENCEH1I2);
        tgtavailH2_P0_seqs.add(SEQUENCEH1J2);
        tgtavailH2_P0_seqs.add(SEQUENCEI2J2);
        tgtavailH2_P0_seqs.add(SEQUENCEH2I2);
        statetgtAvailH2_P0.setParticipatingSeqs(tgtavailH2_P0_seqs);

        statetgtAvailH2_P0
                .userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
        statetgtAvailH2_P0.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, 5002));
        statetgtAvailH2_P0
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH2_P0.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
        statetgtAvailH2_P0.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        statetgtAvailH2_P0.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));
        statesH2_P0.put("Target Available", statetgtAvailH2_P0);

        // HOST_2_B and HOST_2_D toggle like their HOST_1 counterparts: Enable Copy to Site 1 here
        // runs ENABLE_TO_SITE_1_D_OP and sets HOST_2_D.
        State statetgtAvailH2_B = new State("Target Available");
        ArrayList<String> tgtavailH2_B_seqs = new ArrayList<String>();
        tgtavailH2_B_seqs.add(SEQUENCEH1I2);
        tgtavailH2_B_seqs.add(SEQUENCEH1J2);
        tgtavailH2_B_seqs.add(SEQUENCEI2J2);
        tgtavailH2_B_seqs.add(SEQUENCEH2I2);
        statetgtAvailH2_B.setParticipatingSeqs(tgtavailH2_B_seqs);

        statetgtAvailH2_B.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                INIT_STEP));
        statetgtAvailH2_B.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, 5002));
        statetgtAvailH2_B
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH2_B.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
        statetgtAvailH2_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        String susRecoverH1EventNameb = "ALL H1-I2Suspended";
        statetgtAvailH2_B.events.put(susRecoverH1EventNameb, new Event(susRecoverH1EventNameb,
                MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
        statetgtAvailH2_B.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));
        statesH2_B.put("Target Available", statetgtAvailH2_B);

        // HOST_2_C: Enable Copy to Site 1 runs ENABLE_TO_SITE_1_E_OP and sets HOST_2_E.
        State statetgtAvailH2_C = new State("Target Available");
        ArrayList<String> tgtavailH2_C_seqs = new ArrayList<String>();
        tgtavailH2_C_seqs.add(SEQUENCEH1I2);
        tgtavailH2_C_seqs.add(SEQUENCEH1J2);
        tgtavailH2_C_seqs.add(SEQUENCEI2J2);
        tgtavailH2_C_seqs.add(SEQUENCEH2I2);
        statetgtAvailH2_C.setParticipatingSeqs(tgtavailH2_C_seqs);

        statetgtAvailH2_C.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                INIT_STEP));
        statetgtAvailH2_C.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_E_OP, INIT_STEP, 5002));
        statetgtAvailH2_C
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH2_C.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
        statetgtAvailH2_C.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        String susRecoverH1EventNamec = "ALL H1-I2Suspended";
        statetgtAvailH2_C.events.put(susRecoverH1EventNamec, new Event(susRecoverH1EventNamec,
                MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
        statetgtAvailH2_C.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));
        statesH2_C.put("Target Available", statetgtAvailH2_C);

        // HOST_2_D adds I2-J2 and H2-I2 to the H2-production sequences; Re-enable Copy to Site 2
        // returns to HOST_2_B.
        State statetgtAvailH2_D = new State("Target Available");
        ArrayList<String> tgtavailH2_D_seqs = new ArrayList<String>();
        tgtavailH2_D_seqs.add(SEQUENCEH2I1);
        tgtavailH2_D_seqs.add(SEQUENCEH2J1);
        tgtavailH2_D_seqs.add(SEQUENCEI1J1);
        tgtavailH2_D_seqs.add(SEQUENCEH1I1);
        tgtavailH2_D_seqs.add(SEQUENCEI2J2);
        tgtavailH2_D_seqs.add(SEQUENCEH2I2);
        statetgtAvailH2_D.setParticipatingSeqs(tgtavailH2_D_seqs);

        statetgtAvailH2_D.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2,
                INIT_STEP));
        statetgtAvailH2_D.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, 5002));
        statetgtAvailH2_D
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH2_D.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
        statetgtAvailH2_D.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        statetgtAvailH2_D.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));
        statesH2_D.put("Target Available", statetgtAvailH2_D);

        // HOST_2_E re-enables through REENABLE_TO_SITE_2_E_OP, returning to HOST_2_C.
        State statetgtAvailH2_E = new State("Target Available");
        ArrayList<String> tgtavailH2_E_seqs = new ArrayList<String>();
        tgtavailH2_E_seqs.add(SEQUENCEH2I1);
        tgtavailH2_E_seqs.add(SEQUENCEH2J1);
        tgtavailH2_E_seqs.add(SEQUENCEI1J1);
        tgtavailH2_E_seqs.add(SEQUENCEH1I1);
        tgtavailH2_E_seqs.add(SEQUENCEI2J2);
        tgtavailH2_E_seqs.add(SEQUENCEH2I2);
        statetgtAvailH2_E.setParticipatingSeqs(tgtavailH2_E_seqs);

        statetgtAvailH2_E.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2,
                INIT_STEP));
        statetgtAvailH2_E.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_E_OP, INIT_STEP, 5002));
        statetgtAvailH2_E
                .userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
        statetgtAvailH2_E.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
        statetgtAvailH2_E.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(FREE_JOURNAL_OPH2));
        statetgtAvailH2_E.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));
        statesH2_E.put("Target Available", statetgtAvailH2_E);

    }

    /**
     * Builds every operation the states name and stores it under its constant, through
     * operations.put for most and registerOperation for the last six. An operation is an ordered
     * list of Steps holding actions such as hardware commands, SequenceAction direction codes,
     * production-role changes and option checks; addStateTransition names the state to enter under
     * a "complete" or "success" key. Several operations change the production role part way
     * through, which decides the state map later events are matched against.
     */
    @Override
    protected void buildOperations() throws CopyRulesFormationException {

        // START_OPH1 order: terminate H2-I1, set direction codes on the four H1-production
        // sequences, start H1-I2, set role HOST_1_P0, poll for the first pass, then terminate
        // I1-J1 and allow flash on H1-I1. On complete it enters Preparing under HOST_1_P0, where
        // the first-pass event later runs START_PHASE2_OPH1.
        Operation startOpH1 = new Operation(START_OPH1);
        startOpH1.addStateTransition("complete", "Preparing");

        // H2-I1 is terminated in the first step, before H1-I2 is started in the third.
        Step startOpH1_termH2I1_Step = new Step(INIT_STEP);
        CommandAction startH1_termH2I1_Action = new CommandAction(TERMINATE_HWCMD,
                SEQUENCEH2I1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        startOpH1_termH2I1_Step.actions.add(startH1_termH2I1_Action);
        startOpH1.steps.add(startOpH1_termH2I1_Step);

        // Direction codes are passed as they stand: 2 for H1-J2, H1-I2 and I2-J2, and 3 for H2-I2.
        Step start_dirChangeStepH1 = new Step("Change Direction to H1->H2");
        start_dirChangeStepH1.actions
                .add(new SequenceAction(SEQUENCEH1J2, 2));
        start_dirChangeStepH1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
        start_dirChangeStepH1.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
        start_dirChangeStepH1.actions.add(new SequenceAction(SEQUENCEI2J2, 2));
        startOpH1.steps.add(start_dirChangeStepH1);

        Step startOp_starth1i2Step = new Step("Start H1I2");

        // H1-I2 is started with EXTENDED_DISTANCE, PATHS_NO_CG and FULL_COPY; the create options
        // in buildSequences carry the first and last of these but not PATHS_NO_CG.
        CmdFlags contFlag = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG,
                ContinuousCmdOption.FULL_COPY);
        CommandAction startOp_starth1i2Action = new CommandAction(START_HWCMD,
                SEQUENCEH1I2, contFlag);
        startOp_starth1i2Step.actions.add(startOp_starth1i2Action);
        startOpH1.steps.add(startOp_starth1i2Step);

        // Role HOST_1_P0 is set before the polling step, so the first-pass event is matched
        // against the HOST_1_P0 Preparing entry.
        Step rec_prodRoleChangeStepH1_B = new Step("Production Role Change to H1*P0");
        rec_prodRoleChangeStepH1_B.actions.add(new SessionProdRoleChangeAction(HOST_1_P0));
        startOpH1.steps.add(rec_prodRoleChangeStepH1_B);

        // Poll until the first pass of H1-I2 is complete.
        Step startOp_passcompleteStep = new Step("first pass complete H1I2");
        startOp_passcompleteStep.actions.add(new ThreadAction(SEQUENCEH1I2,
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        startOpH1.steps.add(startOp_passcompleteStep);

        // Terminates I1-J1 through the ignore-errors helper with BYPASS_IF_FREESPACE_DISABLED and
        // BYPASS_IF_DEFINED; the literal "terminate" equals TERMINATE_HWCMD.
        startOpH1.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate i1j1", "terminate", SEQUENCEI1J1,
                new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
                        ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));
        // setSeqPreventflash with 14 is the value every allow path in this method uses, each time
        // paired with ForceStateMgrUpdateAction in the same step.
        startOpH1.addStep(SessionSteps.multiActionStep("allow flash to H1 since we started from site 1",
                SessionSteps.setSeqPreventflash(SEQUENCEH1I1, 14), new ForceStateMgrUpdateAction()));
        operations.put(START_OPH1, startOpH1);

        // Second start phase: starts H1-J2 with no options and sets role "H1", completing into
        // Preparing under the "H1" map; the first-pass event and Start in Prepared both run it.
        Operation start_phase2_OpH1 = new Operation(START_PHASE2_OPH1);
        start_phase2_OpH1.addStateTransition("complete", "Preparing");

        Step startOpStepInitH1 = new Step(INIT_STEP);
        CmdFlags startActionParmsH1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction startActionH1 = new CommandAction(START_HWCMD, SEQUENCEH1J2,
                startActionParmsH1);
        startOpStepInitH1.actions.add(startActionH1);
        start_phase2_OpH1.steps.add(startOpStepInitH1);

        Step rec_prodRoleChangeStepH1 = new Step("change to production role host 1");
        rec_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
        start_phase2_OpH1.steps.add(rec_prodRoleChangeStepH1);

        operations.put(START_PHASE2_OPH1, start_phase2_OpH1);

        // START_OPH2 mirrors START_OPH1: terminate H1-I2, direction codes on the H2-production
        // sequences, start H2-I1, role HOST_2_P0, poll, terminate I2-J2 and allow flash on H2-I2.
        Operation startOpH2 = new Operation(START_OPH2);
        startOpH2.addStateTransition("complete", "Preparing");

        Step startOpH2_termH1I2_Step = new Step(INIT_STEP);
        CommandAction startH2_termH1I2_Action = new CommandAction(TERMINATE_HWCMD,
                SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        startOpH2_termH1I2_Step.actions.add(startH2_termH1I2_Action);
        startOpH2.steps.add(startOpH2_termH1I2_Step);

        Step start_dirChangeStepH2 = new Step("Direction Change After Recover");
        start_dirChangeStepH2.actions
                .add(new SequenceAction(SEQUENCEH2J1, 2));
        start_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH2I1, 2));
        start_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
        start_dirChangeStepH2.actions.add(new SequenceAction(SEQUENCEI1J1, 2));
        startOpH2.steps.add(start_dirChangeStepH2);

        Step startOp_starth2i1Step = new Step("Start H2I1");
        CmdFlags contH2Flag = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY);
        CommandAction startOp_starth2i1Action = new CommandAction(START_HWCMD,
                SEQUENCEH2I1, contH2Flag);
        startOp_starth2i1Step.actions.add(startOp_starth2i1Action);
        startOpH2.steps.add(startOp_starth2i1Step);

        Step rec_prodRoleChangeStepH2_B = new Step("Production Role Change to H2*P0");
        rec_prodRoleChangeStepH2_B.actions.add(new SessionProdRoleChangeAction(HOST_2_P0));
        startOpH2.steps.add(rec_prodRoleChangeStepH2_B);

        // Poll until the first pass of H2-I1 is complete.
        Step startOpH2_passcompleteStep = new Step("first pass complete H2I1");
        startOpH2_passcompleteStep.actions.add(new ThreadAction(SEQUENCEH2I1,
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        startOpH2.steps.add(startOpH2_passcompleteStep);

        startOpH2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate i2j2", "terminate", SEQUENCEI2J2,
                new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
                        ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));
        startOpH2.addStep(SessionSteps.multiActionStep("allow flash to H2 since we started from site 2",
                SessionSteps.setSeqPreventflash(SEQUENCEH2I2, 14), new ForceStateMgrUpdateAction()));

        operations.put(START_OPH2, startOpH2);

        // Second phase for H2: starts H2-J1 and sets role "H2".
        Operation start_phase2_OpH2 = new Operation(START_PHASE2_OPH2);
        start_phase2_OpH2.addStateTransition("complete", "Preparing");
        Step startOpStepInitH2 = new Step(INIT_STEP);
        CmdFlags startActionParmsH2 = ContinuousCmdOption.getCmdFlagsWithNoOptions();

        CommandAction startActionH2 = new CommandAction(START_HWCMD, SEQUENCEH2J1,
                startActionParmsH2);
        startOpStepInitH2.actions.add(startActionH2);
        start_phase2_OpH2.steps.add(startOpStepInitH2);

        Step rec_prodRoleChangeStepH2 = new Step("change to production role host 2");
        rec_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2"));
        start_phase2_OpH2.steps.add(rec_prodRoleChangeStepH2);

        operations.put(START_PHASE2_OPH2, start_phase2_OpH2);

        // Pause of H1-J2 with no options; success enters Suspending, which ends once H1-J2 reports
        // Suspended or Defined.
        Operation pauseOp = new Operation(PAUSE_OPH1);
        pauseOp.addStateTransition("success", "Suspending");

        Step pauseOpStepInit = new Step(INIT_STEP);
        CmdFlags pauseActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction pauseAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2,
                pauseActionParms);
        pauseOpStepInit.actions.add(pauseAction);
        pauseOp.steps.add(pauseOpStepInit);
        operations.put(PAUSE_OPH1, pauseOp);

        Operation pauseOpH2 = new Operation(PAUSE_OPH2);
        pauseOpH2.addStateTransition("success", "Suspending");

        Step pauseOpH2StepInit = new Step(INIT_STEP);
        // Reuses the CmdFlags object created for PAUSE_OPH1, so both pause actions hold the same
        // instance.
        CommandAction pauseH2Action = new CommandAction(PAUSE_HWCMD, SEQUENCEH2J1,
                pauseActionParms);
        pauseOpH2StepInit.actions.add(pauseH2Action);
        pauseOpH2.steps.add(pauseOpH2StepInit);

        operations.put(PAUSE_OPH2, pauseOpH2);

        // Stop of H1-J2 followed by a role change to "H1"; success enters Suspended. Offered in
        // Suspending and in the HOST_1_P0 Preparing state.
        Operation stopOpH1 = new Operation(STOP_OPH1);
        stopOpH1.addStateTransition("success", "Suspended");
        Step stopOpH1StepInit = new Step(INIT_STEP);
        CommandAction stopH1Action = new CommandAction(STOP_HWCMD, SEQUENCEH1J2,
                ContinuousCmdOption.getCmdFlagsWithNoOptions());
        stopOpH1StepInit.actions.add(stopH1Action);
        stopOpH1.steps.add(stopOpH1StepInit);
        Step stop_prodRoleChangeStepH1 = new Step("Production Role Change H1");
        stop_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
        stopOpH1.steps.add(stop_prodRoleChangeStepH1);
        operations.put(STOP_OPH1, stopOpH1);

        // Mirror stop for H2-J1, ending with role "H2".
        Operation stopOpH2 = new Operation(STOP_OPH2);
        stopOpH2.addStateTransition("success", "Suspended");

        Step stopOpH2StepInit = new Step(INIT_STEP);
        CommandAction stopH2Action = new CommandAction(STOP_HWCMD, SEQUENCEH2J1,
                ContinuousCmdOption.getCmdFlagsWithNoOptions());
        stopOpH2StepInit.actions.add(stopH2Action);
        stopOpH2.steps.add(stopOpH2StepInit);

        Step stop_prodRoleChangeStepH2 = new Step("Production Role Change H2");
        stop_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2"));
        stopOpH2.steps.add(stop_prodRoleChangeStepH2);
        operations.put(STOP_OPH2, stopOpH2);

        // Terminate H1-J2, H2-J1, H2-I2 and H1-I1 in that order, reset the direction settings of
        // all eight sequences, then set role "H1"; success enters Defined, which only the "H1" and
        // "H2" maps hold.
        Operation terminateOP = new Operation(TERMINATE_OP);
        terminateOP.addStateTransition("success", "Defined");
        Step terminateStepInit = new Step(INIT_STEP);
        CmdFlags terminateABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
        CommandAction terminateABAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1J2,
                terminateABActionParms);
        terminateStepInit.actions.add(terminateABAction);
        terminateOP.steps.add(terminateStepInit);

        Step terminateh2j1Step = new Step("Terminate H2J1");
        CommandAction terminateh2j1Action = new CommandAction(TERMINATE_HWCMD,
                SEQUENCEH2J1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        terminateh2j1Step.actions.add(terminateh2j1Action);
        terminateOP.steps.add(terminateh2j1Step);

        // The two practice sequences are terminated with DO_NOT_FREE_SE_SPACE; the masters are
        // terminated with no options.
        Step terminateh2p2Step = new Step("Terminate H2P2");
        CommandAction terminateh2p2Action = new CommandAction(TERMINATE_HWCMD,
                SEQUENCEH2I2,
                new CmdFlags(ESSFCTerminateCmdOption.DO_NOT_FREE_SE_SPACE));
        terminateh2p2Step.actions.add(terminateh2p2Action);
        terminateOP.steps.add(terminateh2p2Step);

        Step terminateh21i1Step = new Step("Terminate H1I1");
        CommandAction terminateh1i1Action = new CommandAction(TERMINATE_HWCMD,
                SEQUENCEH1I1,
                new CmdFlags(ESSFCTerminateCmdOption.DO_NOT_FREE_SE_SPACE));
        terminateh21i1Step.actions.add(terminateh1i1Action);
        terminateOP.steps.add(terminateh21i1Step);

        // Reset all sequence directions unless an error has occurred
        terminateOP.addStep(SessionSteps.multiActionStep("Direction Change After Terminate",
                SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
                SessionSteps.setSeqDirForward(SEQUENCEH1J2),
                SessionSteps.setSeqDirForward(SEQUENCEH1I2),
                SessionSteps.setSeqDirForward(SEQUENCEI2J2),
                SessionSteps.setSeqDirBackward(SEQUENCEH2I2),

                SessionSteps.setSeqDirForward(SEQUENCEH2J1),
                SessionSteps.setSeqDirForward(SEQUENCEH2I1),
                SessionSteps.setSeqDirForward(SEQUENCEI1J1),
                SessionSteps.setSeqDirBackward(SEQUENCEH1I1)));

        // StepBreakOnErrorAction sits before the role change, after the error check that opens the
        // direction step above.
        Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change H1");
        terminate_prodRoleChangeStepH2.actions.add(new StepBreakOnErrorAction());
        terminate_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H1"));
        terminateOP.steps.add(terminate_prodRoleChangeStepH2);

        operations.put(TERMINATE_OP, terminateOP);

        // RECOVER_OP_TOH2, offered in Suspended under the H1 keys: code 2 on H2-I1, terminate it,
        // recover H1-J2, code 1 on H1-J2 and H1-I2, then role "H2"; complete enters Recovering,
        // which under "H2" waits for H1-J2 Target Available.
        Operation recoverOP = new Operation(RECOVER_OP_TOH2);
        recoverOP.addStateTransition("complete", "Recovering");

        Step rec_h2i1dirChangeStep = new Step(INIT_STEP);
        rec_h2i1dirChangeStep.actions.add(new SequenceAction(SEQUENCEH2I1, 2));
        recoverOP.steps.add(rec_h2i1dirChangeStep);

        Step recover_termh2i1Step = new Step("terminate h2i1");
        CommandAction recover_termh2i1Action = new CommandAction(TERMINATE_HWCMD,
                SEQUENCEH2I1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        // Marked with setIgnoreErrors(true); it is the only action in this operation so marked.
        recover_termh2i1Action.setIgnoreErrors(true);

        recover_termh2i1Step.actions.add(recover_termh2i1Action);
        recoverOP.steps.add(recover_termh2i1Step);

        Step recoverStepInit = new Step("Recover h1j2");
        CommandAction recoverAction = new CommandAction(RECOVER_HWCMD,
                SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        recoverStepInit.actions.add(recoverAction);

        recoverOP.steps.add(recoverStepInit);

        Step rec_dirChangeStep = new Step("Direction Change After Recover, H1J2 <-   H1P2 <-");
        rec_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1J2, 1));
        rec_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 1));
        recoverOP.steps.add(rec_dirChangeStep);

        // The role change comes last, after the recover and the direction codes, so the Recovering
        // entry reached on completion is the one in the "H2" map.
        Step rec_prodRoleChangeStep = new Step("Production Role Change H2");
        rec_prodRoleChangeStep.actions.add(new SessionProdRoleChangeAction("H2"));
        recoverOP.steps.add(rec_prodRoleChangeStep);

        operations.put(RECOVER_OP_TOH2, recoverOP);

        // Second recovery phase, run when H1-J2 reaches Target Available. It adds no state
        // transition; its role changes to HOST_2_B and then HOST_2_C select which Recovering
        // entry, and so which finishing event, applies.
        Operation recover_phase2_op = new Operation(RECOVER_PHASE2_OP_TOH2);

        // HOST_2_B is set first; its Recovering entry waits for H2-I2 Target Available.
        Step recover_phase2_prodrolechangeh2_bStep = new Step(INIT_STEP);
        recover_phase2_prodrolechangeh2_bStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
        recover_phase2_op.steps.add(recover_phase2_prodrolechangeh2_bStep);

        // Re-flash the journal if the option is set, otherwise terminate it
        recover_phase2_op.addStep(SessionSteps.multiActionStep("Re-Flash I2J2",
                SessionSteps.checkWhether("Re-flash journal after recover").is(true),
                SessionSteps.runCmdActionIgnoreErrors(FLASH_HWCMD,
                        SEQUENCEI2J2, new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
                                ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY,
                                ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER))));

        // The two journal steps test the same option against true and false, so at most one of
        // them acts: a consistent re-flash of I2-J2 or its terminate; both go through
        // runCmdActionIgnoreErrors.
        recover_phase2_op.addStep(SessionSteps.multiActionStep("terminate I2J2 if no flash after recover",
                SessionSteps.checkWhether("Re-flash journal after recover").is(false),
                SessionSteps.runCmdActionIgnoreErrors(TERMINATE_HWCMD,
                        SEQUENCEI2J2, ESSFCFlashCmdOption.getCmdFlagsWithNoOptions())));

        // Next H2-I1 gets code 2, its paths are re-established with PATHS_NO_CG and
        // REESTABLISH_ALL_PATHS, and H2-I2 gets code 3 before the flash.
        Step recover_phase2_changeddirh2i1Step = new Step("change seq dir h2->i1");
        recover_phase2_changeddirh2i1Step.actions.add(new SequenceAction(SEQUENCEH2I1, 2));
        recover_phase2_op.steps.add(recover_phase2_changeddirh2i1Step);

        Step recover_phase2_establishPathh2i1Step = new Step("establish h2 to i1 paths");
        CommandAction recover_phase2_establishPathh2i1Action = new CommandAction(ADMIN_PATH,
                SEQUENCEH2I1, new CmdFlags(ContinuousCmdOption.PATHS_NO_CG,
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS));
        recover_phase2_establishPathh2i1Step.actions.add(recover_phase2_establishPathh2i1Action);
        recover_phase2_op.steps.add(recover_phase2_establishPathh2i1Step);

        Step recover_phase2_dirchangep2h2Step = new Step("change dir p2->h2");
        recover_phase2_dirchangep2h2Step.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
        recover_phase2_op.steps.add(recover_phase2_dirchangep2h2Step);

        // Flash of H2-I2 with FULL_COPY, ALLOW_PPRC_PRIMARY and APPLY_OPTION_FLAG, so the
        // "ESSFCH2-I2" option entry pairs with it; both option parameters name H1-I2 as the
        // sequence for USE_SEQ_X_CONSISTENCY and CHECK_SEQ_X_CONSISTENCY_FIRST.
        Step recover_phase2_flashp2h2_step = new Step("Flash P2 to H2");
        CmdFlags recover_phase2_flashp2h2_CmdFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
        recover_phase2_flashp2h2_CmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                SEQUENCEH1I2);
        recover_phase2_flashp2h2_CmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
                SEQUENCEH1I2);

        CommandAction recover_phase2_flashp2h2_Action = new CommandAction(FLASH_HWCMD,
                SEQUENCEH2I2, recover_phase2_flashp2h2_CmdFlags);
        recover_phase2_flashp2h2_step.actions.add(recover_phase2_flashp2h2_Action);
        // StepBreakOnSuccessAction sits between the flash and the change to HOST_2_C; the role
        // left at the end of this step decides between the HOST_2_B and HOST_2_C Recovering
        // entries.
        recover_phase2_flashp2h2_step.actions.add(new StepBreakOnSuccessAction());
        recover_phase2_flashp2h2_step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
        recover_phase2_op.steps.add(recover_phase2_flashp2h2_step);

        // When the prevent option is true, H2-I2 gets setSeqPreventflash 13, the value every lock
        // step in this method uses; the allow paths use 14.
        recover_phase2_op.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEH2I2, 13)));

        operations.put(RECOVER_PHASE2_OP_TOH2, recover_phase2_op);

        // RECOVER_OP_TOH1 mirrors RECOVER_OP_TOH2: code 2 on H1-I2, terminate it with errors
        // ignored, recover H2-J1, code 1 on H2-J1 and H2-I1, and role "H1" last.
        Operation recoverOPH2 = new Operation(RECOVER_OP_TOH1);
        recoverOPH2.addStateTransition("complete", "Recovering");
        Step rec_h1i2dirChangeStep = new Step(INIT_STEP);
        rec_h1i2dirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
        recoverOPH2.steps.add(rec_h1i2dirChangeStep);
        Step recover_termh1i2Step = new Step("terminate h2i1");
        CommandAction recover_termh1i2Action = new CommandAction(TERMINATE_HWCMD,
                SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        recover_termh1i2Action.setIgnoreErrors(true);
        recover_termh1i2Step.actions.add(recover_termh1i2Action);
        recoverOPH2.steps.add(recover_termh1i2Step);

        Step recoverH1StepInit = new Step("Recover h2j1");
        CommandAction recoverH2Action = new CommandAction(RECOVER_HWCMD,
                SEQUENCEH2J1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
        recoverH1StepInit.actions.add(recoverH2Action);
        recoverOPH2.steps.add(recoverH1StepInit);

        Step recH2_dirChangeStep = new Step("Direction Change After Recover, H2J1 <-   H2P1 <-");
        recH2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH2J1, 1));
        recH2_dirChangeStep.actions.add(new SequenceAction(SEQUENCEH2I1, 1));
        recoverOPH2.steps.add(recH2_dirChangeStep);

        Step recH2_prodRoleChangeStep = new Step("Production Role Change H1");
        recH2_prodRoleChangeStep.actions.add(new SessionProdRoleChangeAction("H1"));
        recoverOPH2.steps.add(recH2_prodRoleChangeStep);

        operations.put(RECOVER_OP_TOH1, recoverOPH2);

        // Second recovery phase toward H1: role HOST_1_B, re-flash or terminate I1-J1, code 2 and
        // paths on H1-I2, code 3 on H1-I1, flash H1-I1 using H2-I1 consistency, then the break
        // action, HOST_1_C and the optional lock on H1-I1.
        Operation recover_phase2_opH2 = new Operation(RECOVER_PHASE2_OP_TOH1);

        Step recover_phase2H2_prodrolechangeh1_bStep = new Step(INIT_STEP);
        recover_phase2H2_prodrolechangeh1_bStep.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
        recover_phase2_opH2.steps.add(recover_phase2H2_prodrolechangeh1_bStep);

        // Re-flash the journal if the option is set, otherwise terminate it
        recover_phase2_opH2.addStep(SessionSteps.multiActionStep("Re-Flash I1J1",
                SessionSteps.checkWhether("Re-flash journal after recover").is(true),
                SessionSteps.runCmdActionIgnoreErrors(FLASH_HWCMD,
                        SEQUENCEI1J1, new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
                                ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY,
                                ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER))));

        recover_phase2_opH2.addStep(SessionSteps.multiActionStep("terminate I1J1 if no flash after recover",
                SessionSteps.checkWhether("Re-flash journal after recover").is(false),
                SessionSteps.runCmdActionIgnoreErrors(TERMINATE_HWCMD,
                        SEQUENCEI1J1, ESSFCFlashCmdOption.getCmdFlagsWithNoOptions())));

        Step recover_phase2H2_changeddirh1i2Step = new Step("change seq dir h1->i2");
        recover_phase2H2_changeddirh1i2Step.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
        recover_phase2_opH2.steps.add(recover_phase2H2_changeddirh1i2Step);

        Step recover_phase2H2_establishPathh2i1Step = new Step("establish h2 to h1 paths");
        CommandAction recover_phase2H2_establishPathh2i1Action = new CommandAction(ADMIN_PATH,
                SEQUENCEH1I2, new CmdFlags(ContinuousCmdOption.PATHS_NO_CG,
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS));
        recover_phase2H2_establishPathh2i1Step.actions.add(recover_phase2H2_establishPathh2i1Action);
        recover_phase2_opH2.steps.add(recover_phase2H2_establishPathh2i1Step);

        Step recover_phase2H2_dirchangep1h1Step = new Step("change dir p1->h1");
        recover_phase2H2_dirchangep1h1Step.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
        recover_phase2_opH2.steps.add(recover_phase2H2_dirchangep1h1Step);

        Step recover_phase2H2_flashp1h1_step = new Step("Flash P1 to H1");
        CmdFlags recover_phase2H2_flashp1h1_CmdFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
        recover_phase2H2_flashp1h1_CmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                SEQUENCEH2I1);
        recover_phase2H2_flashp1h1_CmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
                SEQUENCEH2I1);

        CommandAction recover_phase2H2_flashp1h1_Action = new CommandAction(FLASH_HWCMD,
                SEQUENCEH1I1, recover_phase2H2_flashp1h1_CmdFlags);
        recover_phase2H2_flashp1h1_step.actions.add(recover_phase2H2_flashp1h1_Action);
        recover_phase2H2_flashp1h1_step.actions.add(new StepBreakOnSuccessAction());

        recover_phase2H2_flashp1h1_step.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
        recover_phase2_opH2.steps.add(recover_phase2H2_flashp1h1_step);

        recover_phase2_opH2.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEH1I1, 13)));

        operations.put(RECOVER_PHASE2_OP_TOH1, recover_phase2_opH2);

        // FLASHP2H2_OP is the Flash command of Target Available under all six H2 keys: code 3 on
        // H2-I2, flash it using H1-I2 consistency, then the optional lock. It changes no role and
        // no state, and unlike the recovery flash it sets no CHECK_SEQ_X_CONSISTENCY_FIRST.
        Operation flashp2h2_op = new Operation(FLASHP2H2_OP);
        Step flashp2h2_dirchangep2h2Step = new Step(INIT_STEP);
        flashp2h2_dirchangep2h2Step.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
        flashp2h2_op.steps.add(flashp2h2_dirchangep2h2Step);

        Step flashp2h2_step = new Step("Flash P2 to H2");
        CmdFlags flashp2h2_action_flags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
        flashp2h2_action_flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                SEQUENCEH1I2);
        CommandAction flashp2h2_action = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2,
                flashp2h2_action_flags);
        flashp2h2_step.actions.add(flashp2h2_action);
        flashp2h2_op.steps.add(flashp2h2_step);

        flashp2h2_op.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEH2I2, 13)));

        operations.put(FLASHP2H2_OP, flashp2h2_op);

        // FLASHP2H2_H1_OP is the same flash followed by a role change to "H1"; it ends the
        // practice-flash chain under HOST_1_P0 and brings the session to the "H1" Flashing entry,
        // whose H2-I2 events restart replication.
        Operation flashp2h2_h1_op = new Operation(FLASHP2H2_H1_OP);
        Step flashp2h2_h1_dirchangep2h2Step = new Step(INIT_STEP);
        flashp2h2_h1_dirchangep2h2Step.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
        flashp2h2_h1_op.steps.add(flashp2h2_h1_dirchangep2h2Step);

        Step flashp2h2_h1_step = new Step("Flash P2 to H2");
        CmdFlags flashp2h2_h1_action_flags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
        flashp2h2_h1_action_flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                SEQUENCEH1I2);
        CommandAction flashp2h2_h1_action = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2,
                flashp2h2_h1_action_flags);
        flashp2h2_h1_step.actions.add(flashp2h2_h1_action);
        flashp2h2_h1_op.steps.add(flashp2h2_h1_step);

        Step flashp2h1_h1_prodrolechangeh1Step = new Step("Change Production Role to Host 1");
        flashp2h1_h1_prodrolechangeh1Step.actions.add(new SessionProdRoleChangeAction("H1"));
        flashp2h2_h1_op.steps.add(flashp2h1_h1_prodrolechangeh1Step);
        flashp2h2_h1_op.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEH2I2, 13)));

        operations.put(FLASHP2H2_H1_OP, flashp2h2_h1_op);

        // FLASH_OP_TOH2 starts the practice flash from Prepared: pause H1-J2 with SKIP_SUSPEND_GC,
        // then set role HOST_1_P0; success enters Flashing under that role.
        Operation flash_op = new Operation(FLASH_OP_TOH2);
        flash_op.addStateTransition("success", "Flashing");

        Step flash_pauseh1j2_step = new Step(INIT_STEP);
        CommandAction flash_pauseh1j2_action = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, new CmdFlags(
                ContinuousCmdOption.SKIP_SUSPEND_GC));
        flash_pauseh1j2_step.actions.add(flash_pauseh1j2_action);
        // StepBreakOnErrorAction sits between the pause and the role change, the same placement
        // TERMINATE_OP uses before its own role change.
        flash_pauseh1j2_step.actions.add(new StepBreakOnErrorAction());

        flash_pauseh1j2_step.actions.add(new SessionProdRoleChangeAction(HOST_1_P0));
        flash_op.steps.add(flash_pauseh1j2_step);

        operations.put(FLASH_OP_TOH2, flash_op);

        // Run when H1-J2 is Suspended during Flashing under HOST_1_P0: recover H1-J2 with
        // PRACTICE_FLASH, staying in Flashing on success.
        Operation flash_phase2_op = new Operation(FLASH_PHASE2_OP_TOH2);
        flash_phase2_op.addStateTransition("success", "Flashing");

        Step flash_phase2_recoverh1j2_step = new Step(INIT_STEP);
        CommandAction flash_phase2_recoverh1j2_action = new CommandAction(RECOVER_HWCMD,
                SEQUENCEH1J2, new CmdFlags(ContinuousCmdOption.PRACTICE_FLASH));
        flash_phase2_recoverh1j2_step.actions.add(flash_phase2_recoverh1j2_action);
        flash_phase2_op.steps.add(flash_phase2_recoverh1j2_step);

        operations.put(FLASH_PHASE2_OP_TOH2, flash_phase2_op);

        // FLASHP1H1_OP mirrors FLASHP2H2_OP for H1-I1, using H2-I1 consistency; it is the Flash
        // command of Target Available under all six H1 keys.
        Operation flashp1h1_op = new Operation(FLASHP1H1_OP);
        Step flashp1h1_dirchangep1h1Step = new Step(INIT_STEP);
        flashp1h1_dirchangep1h1Step.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
        flashp1h1_op.steps.add(flashp1h1_dirchangep1h1Step);

        Step flashp1h1_step = new Step("Flash P1 to H1");
        CmdFlags flashp1h1_action_flags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
        flashp1h1_action_flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                SEQUENCEH2I1);
        CommandAction flashp1h1_action = new CommandAction(FLASH_HWCMD, SEQUENCEH1I1,
                flashp1h1_action_flags);
        flashp1h1_step.actions.add(flashp1h1_action);
        flashp1h1_op.steps.add(flashp1h1_step);

        flashp1h1_op.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEH1I1, 13)));

        operations.put(FLASHP1H1_OP, flashp1h1_op);

        // FLASHP1H1_H2_OP ends the H2-side practice chain: code 3 on H1-I1, flash it, set role
        // "H2", then the optional lock.
        Operation flashp1h1_h2_op = new Operation(FLASHP1H1_H2_OP);
        Step flashp1h1_h2_dirchangep1h1Step = new Step(INIT_STEP);
        flashp1h1_h2_dirchangep1h1Step.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
        flashp1h1_h2_op.steps.add(flashp1h1_h2_dirchangep1h1Step);

        Step flashp1h1_h2_step = new Step("Flash P1 to H1");
        CmdFlags flashp1h1_h2_action_flags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG);
        flashp1h1_h2_action_flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                SEQUENCEH2I1);
        CommandAction flashp1h1_h2_action = new CommandAction(FLASH_HWCMD, SEQUENCEH1I1,
                flashp1h1_h2_action_flags);
        flashp1h1_h2_step.actions.add(flashp1h1_h2_action);
        flashp1h1_h2_op.steps.add(flashp1h1_h2_step);

        Step flashp1h1_h2_prodrolechangeh1Step = new Step("Change Production Role to Host 2");
        flashp1h1_h2_prodrolechangeh1Step.actions.add(new SessionProdRoleChangeAction("H2"));
        flashp1h1_h2_op.steps.add(flashp1h1_h2_prodrolechangeh1Step);

        flashp1h1_h2_op.addStep(SessionSteps.multiActionStep("lock practice flash if option is set",
                SessionSteps.checkWhether("Prevent Reflash of Practice volume after Flash or Recover").is(true),
                SessionSteps.setSeqPreventflash(SEQUENCEH1I1, 13)));

        operations.put(FLASHP1H1_H2_OP, flashp1h1_h2_op);

        // FLASH_OP_TOH1 mirrors FLASH_OP_TOH2: pause H2-J1 with SKIP_SUSPEND_GC, break on error,
        // set HOST_2_P0, enter Flashing.
        Operation flashH1_op = new Operation(FLASH_OP_TOH1);
        flashH1_op.addStateTransition("success", "Flashing");

        Step flash_pauseh2j1_step = new Step(INIT_STEP);
        CommandAction flash_pauseh2j1_action = new CommandAction(PAUSE_HWCMD, SEQUENCEH2J1, new CmdFlags(
                ContinuousCmdOption.SKIP_SUSPEND_GC));
        flash_pauseh2j1_step.actions.add(flash_pauseh2j1_action);
        flash_pauseh2j1_step.actions.add(new StepBreakOnErrorAction());

        flash_pauseh2j1_step.actions.add(new SessionProdRoleChangeAction(HOST_2_P0));
        flashH1_op.steps.add(flash_pauseh2j1_step);

        operations.put(FLASH_OP_TOH1, flashH1_op);

        // Recovers H2-J1 with PRACTICE_FLASH when it is Suspended during Flashing under HOST_2_P0.
        Operation flashH1_phase2_op = new Operation(FLASH_PHASE2_OP_TOH1);
        flashH1_phase2_op
                .addStateTransition("success", "Flashing");

        Step flashH1_phase2_recoverh2j1_step = new Step(INIT_STEP);
        CommandAction flashH1_phase2_recoverh2j1_action = new CommandAction(RECOVER_HWCMD, SEQUENCEH2J1,
                new CmdFlags(ContinuousCmdOption.PRACTICE_FLASH));
        flashH1_phase2_recoverh2j1_step.actions.add(flashH1_phase2_recoverh2j1_action);
        flashH1_phase2_op.steps.add(flashH1_phase2_recoverh2j1_step);

        operations.put(FLASH_PHASE2_OP_TOH1, flashH1_phase2_op);

        // Sets role "H1" and completes into Suspended; the H1 Preparing states run it when H1-J2
        // is Unknown or H1-I2 is Unknown, Suspended or Target Available.
        Operation sus_sess_state_op = new Operation(SUS_SESSION_STATE_OPH1);
        sus_sess_state_op.addStateTransition("complete", "Suspended");

        Step sus_sess_state_Step = new Step(INIT_STEP);
        sus_sess_state_Step.actions.add(new SessionProdRoleChangeAction("H1"));
        sus_sess_state_op.steps.add(sus_sess_state_Step);
        operations.put(SUS_SESSION_STATE_OPH1, sus_sess_state_op);

        // Mirror for H2: role "H2" and Suspended.
        Operation susH2_sess_state_op = new Operation(SUS_SESSION_STATE_OPH2);
        susH2_sess_state_op.addStateTransition("complete", "Suspended");

        Step susH2_sess_state_Step = new Step(INIT_STEP);
        susH2_sess_state_Step.actions.add(new SessionProdRoleChangeAction("H2"));
        susH2_sess_state_op.steps.add(susH2_sess_state_Step);
        operations.put(SUS_SESSION_STATE_OPH2, susH2_sess_state_op);

        // The four enable operations each hold one role change and no state transition, differing
        // only in the role they set: TO_SITE_1_D sets HOST_2_D, TO_SITE_1_E sets HOST_2_E,
        // TO_SITE_2_D sets HOST_1_D, TO_SITE_2_E sets HOST_1_E.
        Operation enable_to_site_1_d_op = new Operation(ENABLE_TO_SITE_1_D_OP);
        Step enable_to_site_1_d_step = new Step(INIT_STEP);
        enable_to_site_1_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_D));
        enable_to_site_1_d_op.steps.add(enable_to_site_1_d_step);
        operations.put(ENABLE_TO_SITE_1_D_OP, enable_to_site_1_d_op);

        Operation enable_to_site_1_e_op = new Operation(ENABLE_TO_SITE_1_E_OP);
        Step enable_to_site_1_e_step = new Step(INIT_STEP);
        enable_to_site_1_e_step.actions.add(new SessionProdRoleChangeAction(HOST_2_E));
        enable_to_site_1_e_op.steps.add(enable_to_site_1_e_step);
        operations.put(ENABLE_TO_SITE_1_E_OP, enable_to_site_1_e_op);

        Operation enable_to_site_2_d_op = new Operation(ENABLE_TO_SITE_2_D_OP);
        Step enable_to_site_2_d_step = new Step(INIT_STEP);
        enable_to_site_2_d_step.actions.add(new SessionProdRoleChangeAction(HOST_1_D));
        enable_to_site_2_d_op.steps.add(enable_to_site_2_d_step);
        operations.put(ENABLE_TO_SITE_2_D_OP, enable_to_site_2_d_op);

        Operation enable_to_site_2_e_op = new Operation(ENABLE_TO_SITE_2_E_OP);
        Step enable_to_site_2_e_step = new Step(INIT_STEP);
        enable_to_site_2_e_step.actions.add(new SessionProdRoleChangeAction(HOST_1_E));
        enable_to_site_2_e_op.steps.add(enable_to_site_2_e_step);
        operations.put(ENABLE_TO_SITE_2_E_OP, enable_to_site_2_e_op);

        // Re-enable targets: TO_SITE_1_D sets HOST_1_B, TO_SITE_1_E sets HOST_1_C, TO_SITE_2_D
        // sets HOST_2_B, TO_SITE_2_E sets HOST_2_C, closing the toggles between B and D and
        // between C and E.
        Operation reenable_to_site_1_d_op = new Operation(REENABLE_TO_SITE_1_D_OP);
        Step reenable_to_site_1_d_step = new Step(INIT_STEP);
        reenable_to_site_1_d_step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
        reenable_to_site_1_d_op.steps.add(reenable_to_site_1_d_step);
        operations.put(REENABLE_TO_SITE_1_D_OP, reenable_to_site_1_d_op);

        Operation reenable_to_site_1_e_op = new Operation(REENABLE_TO_SITE_1_E_OP);
        Step reenable_to_site_1_e_step = new Step(INIT_STEP);
        reenable_to_site_1_e_step.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
        reenable_to_site_1_e_op.steps.add(reenable_to_site_1_e_step);
        operations.put(REENABLE_TO_SITE_1_E_OP, reenable_to_site_1_e_op);

        Operation reenable_to_site_2_d_op = new Operation(REENABLE_TO_SITE_2_D_OP);
        Step reenable_to_site_2_d_step = new Step(INIT_STEP);
        reenable_to_site_2_d_step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
        reenable_to_site_2_d_op.steps.add(reenable_to_site_2_d_step);
        operations.put(REENABLE_TO_SITE_2_D_OP, reenable_to_site_2_d_op);

        Operation reenable_to_site_2_e_op = new Operation(REENABLE_TO_SITE_2_E_OP);
        Step reenable_to_site_2_e_step = new Step(INIT_STEP);
        reenable_to_site_2_e_step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
        reenable_to_site_2_e_op.steps.add(reenable_to_site_2_e_step);
        operations.put(REENABLE_TO_SITE_2_E_OP, reenable_to_site_2_e_op);

        // Used by the HOST_1_P0 and HOST_2_P0 Suspended states when the master reports Prepared;
        // each only restores the plain role.
        Operation back_to_h1_op = new Operation(BACK_TO_H1_OP);
        Step back_to_h1_step = new Step(INIT_STEP);
        back_to_h1_step.actions.add(new SessionProdRoleChangeAction("H1"));
        back_to_h1_op.steps.add(back_to_h1_step);
        operations.put(BACK_TO_H1_OP, back_to_h1_op);

        Operation back_to_h2_op = new Operation(BACK_TO_H2_OP);
        Step back_to_h2_step = new Step(INIT_STEP);
        back_to_h2_step.actions.add(new SessionProdRoleChangeAction("H2"));
        back_to_h2_op.steps.add(back_to_h2_step);
        operations.put(BACK_TO_H2_OP, back_to_h2_op);

        // Run when H1-I2 is seen Suspended in Recovering or Target Available under the H2 keys:
        // role "H1" first, then code 2 on H1-I2 and H1-J2, the code START_OPH1 gives them, and
        // complete enters Suspended.
        Operation move_back_to_sus_h1_op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
        move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");

        Step move_back_to_sus_h1_prodh1_step = new Step(INIT_STEP);
        move_back_to_sus_h1_prodh1_step.actions.add(new SessionProdRoleChangeAction("H1"));
        move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_prodh1_step);

        Step move_back_to_sus_h1_seqdirh1h2_Step = new Step("Change Direction back to H1->I2");
        SequenceAction move_back_to_sus_h1_seqdirh1h2_Action = new SequenceAction(SEQUENCEH1I2, 2);
        move_back_to_sus_h1_seqdirh1h2_Step.actions.add(move_back_to_sus_h1_seqdirh1h2_Action);
        move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1h2_Step);

        Step move_back_to_sus_h1_seqdirh1j2_Step = new Step("Change Direction back to H1->J2");
        SequenceAction move_back_to_sus_h1_seqdirh1j2_Action = new SequenceAction(SEQUENCEH1J2, 2);
        move_back_to_sus_h1_seqdirh1j2_Step.actions.add(move_back_to_sus_h1_seqdirh1j2_Action);
        move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1j2_Step);
        operations.put(MOVE_BACK_TO_SUS_H1_OP, move_back_to_sus_h1_op);

        // Mirror for H2: role "H2", then code 2 on H2-I1 and H2-J1.
        Operation move_back_to_sus_h2_op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
        move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");

        Step move_back_to_sus_h2_prodh1_step = new Step(INIT_STEP);
        move_back_to_sus_h2_prodh1_step.actions.add(new SessionProdRoleChangeAction("H2"));
        move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_prodh1_step);

        Step move_back_to_sus_h2_seqdirh1h2_Step = new Step("Change Direction back to H2->I1");
        SequenceAction move_back_to_sus_h2_seqdirh1h2_Action = new SequenceAction(SEQUENCEH2I1, 2);
        move_back_to_sus_h2_seqdirh1h2_Step.actions.add(move_back_to_sus_h2_seqdirh1h2_Action);
        move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_seqdirh1h2_Step);

        Step move_back_to_sus_h2_seqdirh2j1_Step = new Step("Change Direction back to H2->J1");
        SequenceAction move_back_to_sus_h2_seqdirh2j1_Action = new SequenceAction(SEQUENCEH2J1, 2);
        move_back_to_sus_h2_seqdirh2j1_Step.actions.add(move_back_to_sus_h2_seqdirh2j1_Action);
        move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_seqdirh2j1_Step);
        operations.put(MOVE_BACK_TO_SUS_H2_OP, move_back_to_sus_h2_op);

        // Sets role "H1" and completes into Prepared; run from the HOST_1_P0 Preparing state on
        // H1-J2 Prepared.
        Operation all_h1j2_prepared_h1_op = new Operation(ALL_H1J2_PREPARED_H1_OP);
        all_h1j2_prepared_h1_op.addStateTransition("complete", "Prepared");

        Step remove_mode_StepH1 = new Step(INIT_STEP);
        remove_mode_StepH1.actions.add(new SessionProdRoleChangeAction("H1"));
        all_h1j2_prepared_h1_op.steps.add(remove_mode_StepH1);
        operations.put(ALL_H1J2_PREPARED_H1_OP, all_h1j2_prepared_h1_op);

        // Same for "H2", run from the HOST_2_P0 Preparing state on H2-J1 Prepared.
        Operation all_h1j2_prepared_h2_op = new Operation(ALL_H1J2_PREPARED_H2_OP);
        all_h1j2_prepared_h2_op.addStateTransition("complete", "Prepared");

        Step remove_mode_StepH2 = new Step(INIT_STEP);
        remove_mode_StepH2.actions.add(new SessionProdRoleChangeAction("H2"));
        all_h1j2_prepared_h2_op.steps.add(remove_mode_StepH2);
        operations.put(ALL_H1J2_PREPARED_H2_OP, all_h1j2_prepared_h2_op);

        // Free-journal operations each terminate one sequence in a single step, I1-J1 here and
        // I2-J2 below, and are registered with registerOperation instead of operations.put.
        Operation freeJournalOpH1 = new Operation(FREE_JOURNAL_OPH1);
        freeJournalOpH1.addStep(SessionSteps.singleCmdStep(INIT_STEP, TERMINATE_HWCMD,
                SEQUENCEI1J1, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        registerOperation(freeJournalOpH1);

        Operation freeJournalOpH2 = new Operation(FREE_JOURNAL_OPH2);
        freeJournalOpH2.addStep(SessionSteps.singleCmdStep(INIT_STEP, TERMINATE_HWCMD,
                SEQUENCEI2J2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        registerOperation(freeJournalOpH2);

        // Free-practice operations terminate the practice sequence and then set it to 14 through
        // setSeqPreventflash with a state-manager update, the same pair the allow operations use.
        Operation freePracticeOpH1 = new Operation(FREE_PRACTICE_OPH1);
        freePracticeOpH1.addStep(SessionSteps.singleCmdStep(INIT_STEP, TERMINATE_HWCMD,
                SEQUENCEH2I2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        freePracticeOpH1
                .addStep(SessionSteps.multiActionStep("Allow practice flash", SessionSteps.setSeqPreventflash(
                        SEQUENCEH2I2, 14),
                        new ForceStateMgrUpdateAction()));
        registerOperation(freePracticeOpH1);

        Operation freePracticeOpH2 = new Operation(FREE_PRACTICE_OPH2);
        freePracticeOpH2.addStep(SessionSteps.singleCmdStep(INIT_STEP, TERMINATE_HWCMD,
                SEQUENCEH1I1, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        freePracticeOpH2
                .addStep(SessionSteps.multiActionStep("Allow practice flash", SessionSteps.setSeqPreventflash(
                        SEQUENCEH1I1, 14),
                        new ForceStateMgrUpdateAction()));
        registerOperation(freePracticeOpH2);

        // Allow operations hold only that pair: setSeqPreventflash 14 on H1-I1 here and on H2-I2
        // below, plus ForceStateMgrUpdateAction.
        Operation allowFlashH1Op = new Operation(ALLOW_FLASH_TO_H1_OP);
        allowFlashH1Op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.setSeqPreventflash(SEQUENCEH1I1, 14), new ForceStateMgrUpdateAction()));
        registerOperation(allowFlashH1Op);

        Operation allowFlashH2Op = new Operation(ALLOW_FLASH_TO_H2_OP);
        allowFlashH2Op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                SessionSteps.setSeqPreventflash(SEQUENCEH2I2, 14), new ForceStateMgrUpdateAction()));
        registerOperation(allowFlashH2Op);

    }

    /**
     * Returns a new fixed-size list naming Recovering, Suspending and Flashing, which covers every
     * state flagged as transitioning in buildStates and also the unflagged Recovering entries
     * under the B and C keys.
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        return Arrays.asList("Recovering", "Suspending", "Flashing");
    }

}
