/*
 * Builds, once in the constructor, a table-driven description of a replication session that can
 * run with either H1 or H2 as production. The inherited sequences map receives eight copy
 * relationships between the six roles. The operations map receives named lists of steps whose
 * actions send hardware commands to sequences, set sequence directions or switch the production
 * role. The states map is keyed by production role, the plain H1 and H2 and their starred
 * variants, and each role table maps a state name to a State whose user commands and events name
 * operations. Each role change chooses the table looked up next, so one state name can behave
 * differently under each role.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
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
 * Command sequence rules for a Global Mirror session that can run in either direction, with two site practice
 * volumes.
 */
public final class GMPracticeTwoSiteRules extends CopyRules {
    private static final long serialVersionUID = 4033102012004042107L;

    public static final String NAME = "Global Mirror Either Direction w/ Two Site Practice";
    public static final String SHORT_NAME = "GMPracticeTwoSite";
    /**
     * The constructor copies LICENSE and LICENSE_VERSION into requiredFeatureLicense and
     * requiredFeatureVersion. NAME and SHORT_NAME are the first two arguments of the super call.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    private static final int LICENSE_VERSION = 3;

    /**
     * Sequence names. Each one is the key of one entry in sequences. The state tables also embed
     * them in literal event keys such as "ALL H1-J2Prepared" and "H1-I2_FIRST_PASS_COMPLETE", so
     * renaming a sequence means editing those strings too. The four names in this group make up
     * defpartSeqs and the participating list of most H1-role states. The four starting at
     * SEQUENCEH2I1 form the matching list for the H2-role states.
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
     * Keys of the extra role tables beside the plain "H2". START_OPH2 and FLASH_OP_TOH1 take the
     * P0 role, and START_PHASE2_OPH2, ALL_H1J2_PREPARED_H2_OP or FLASHP1H1_H2_OP leave it again
     * for H2. RECOVER_PHASE2_OP_TOH1 sets B, and may set C. Enable Copy to Site 1 moves H2*B to
     * H2*D and H2*C to H2*E. Re-enable Copy to Site 2 moves D back to B and E back to C.
     */
    public static final String HOST_2_P0 = "H2*P0_BEFORE_FIRST_PASS";
    public static final String HOST_2_B = "H2*B";
    public static final String HOST_2_C = "H2*C";
    public static final String HOST_2_D = "H2*D";
    public static final String HOST_2_E = "H2*E";

    /**
     * The same role keys on the H1 side, with the sites crossed. From H1*B or H1*C, Enable Copy to
     * Site 2 moves to H1*D or H1*E. From H1*D or H1*E, Re-enable Copy to Site 1 moves back to H1*B
     * or H1*C. The P0 role is taken by START_OPH1 and FLASH_OP_TOH2.
     */
    public static final String HOST_1_P0 = "H1*P0_BEFORE_FIRST_PASS";
    public static final String HOST_1_B = "H1*B";
    public static final String HOST_1_C = "H1*C";
    public static final String HOST_1_D = "H1*D";
    public static final String HOST_1_E = "H1*E";

    /**
     * User command labels. Each is a key in some State's userCommands and is also listed in
     * CSRCvalidCmds, which goes to the super call. States offer only a subset. For example,
     * Defined offers only Start H1->H2, and because one State object is stored as Defined under
     * both H1 and H2, a session in the H2 role sees only that command there too.
     */
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    public static final String SUSPEND_USERCMD = "Suspend";
    public static final String STOP_USERCMD = "Stop";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String RECOVER_USERCMD = "Recover";
    public static final String FLASH_USERCMD = "Flash";
    /**
     * The four enable and re-enable commands are the only ones built with
     * UserCommand.SITE_SWITCH_CATEGORY. They appear only in the Target Available states of the P0,
     * B, C, D and E role tables, never in the plain H1 or H2 tables.
     */
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

    // Allowed user commands for this session type
    public static final String[] CSRCvalidCmds = { STARTH1H2_USERCMD, STARTH2H1_USERCMD, SUSPEND_USERCMD,
            TERMINATE_USERCMD, RECOVER_USERCMD, FLASH_USERCMD, STOP_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
            ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD };

    /**
     * Define the CSM maps for each site for sessions using this rule.
     */
    static public final SessionSiteRoleMap[] sessionSites = { new SessionSiteRoleMap("Site 1", new String[] { "H1",
            "I1", "J1" }), new SessionSiteRoleMap("Site 2", new String[] { "H2", "I2", "J2" }) };

    // The roles played by the volumes at each of the sites
    static public final String[] roles = { "H1", "J1", "I1", "H2", "J2", "I2" };

    // Supported Hardware for this command sequence rules
    public static final String[] hwSupported = { "ESS", "DS6000", "DS8000" };

    // hardware managed commands (hwcmds), these are the client commands that map to actual PPRC commands.
    public static final String START_HWCMD = "start";
    /**
     * Hardware command names passed as the first argument of each CommandAction. The operations
     * below send pause, stop, terminate, recover, flash, start and administerPath to individual
     * sequences.
     */
    public static final String PAUSE_HWCMD = "pause";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String RECOVER_HWCMD = "recover";
    public static final String STOP_HWCMD = "stop";
    public static final String FLASH_HWCMD = "flash";
    /**
     * administerPath is issued only with REESTABLISH_ALL_PATHS, on H2-I1 in RECOVER_PHASE2_OP_TOH2
     * and on H1-I2 in RECOVER_PHASE2_OP_TOH1.
     */
    public static final String ADMIN_PATH = "administerPath";
    public static final String FAILOVER_HWCMD = "failover";

    /**
     * Operation names. The constructor stores an Operation under each of these in operations, and
     * every one of them is registered. UserCommand and Event objects refer to operations only
     * through these strings. That is why the states, built first, can name operations that are
     * created later in the constructor.
     */
    public static final String START_OPH1 = "START_OPH1";
    /**
     * Starting is split into two runs. The START op starts H1-I2 or H2-I1 with a full copy and
     * launches first-pass polling. The START_PHASE2 op is run by the first-pass event and by Start
     * in Prepared, and it issues start only to the master H1-J2 or H2-J1.
     */
    public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
    public static final String START_OPH2 = "START_OPH2";
    public static final String START_PHASE2_OPH2 = "START_PHASE2_OPH2";
    public static final String STOP_OPH1 = "STOP_OPH1";
    public static final String STOP_OPH2 = "STOP_OPH2";
    /**
     * PAUSE ops lead to the transitioning Suspending state, and STOP ops go straight to Suspended.
     * STOP also resets the role to plain H1 or H2. The P0 Preparing states map Suspend to STOP
     * because the P0 tables have no Suspending state.
     */
    public static final String PAUSE_OPH1 = "PAUSE_OPH1";
    public static final String PAUSE_OPH2 = "PAUSE_OPH2";
    public static final String TERMINATE_OP = "TERMINATE";
    /**
     * Recover and flash each run in two phases. A user command runs the first operation, and an
     * event in the resulting state runs the PHASE2 one. For example, ALL H1-J2Target Available in
     * the H2-table Recovering state runs RECOVER_PHASE2_OP_TOH2, and ALL H1-J2Suspended in the
     * H1*P0 Flashing state runs FLASH_PHASE2_OP_TOH2.
     */
    public static final String RECOVER_OP_TOH2 = "RECOVER_TO_H2";
    public static final String RECOVER_OP_TOH1 = "RECOVER_TO_H1";
    public static final String RECOVER_PHASE2_OP_TOH2 = "RECOVER_PHASE2_OP_TOH2";
    public static final String RECOVER_PHASE2_OP_TOH1 = "RECOVER_PHASE2_OP_TOH1";
    public static final String FLASH_OP_TOH2 = "FLASH_OP_TOH2";
    public static final String FLASH_OP_TOH1 = "FLASH_OP_TOH1";
    /**
     * FLASHP2H2 ops flash H2-I2, and FLASHP1H1 ops flash H1-I1. Each first sets its sequence
     * BACKWARDS. The _H1 and _H2 suffixed variants add a final step that sets the plain H1 or H2
     * role, respectively.
     */
    public static final String FLASHP2H2_OP = "FLASHP2H2_OP";
    public static final String FLASHP1H1_OP = "FLASHP1H1_OP";
    public static final String FLASHP2H2_H1_OP = "FLASHP2H2_H1_OP";
    public static final String FLASHP1H1_H2_OP = "FLASHP1H1_H2_OP";
    public static final String FLASH_PHASE2_OP_TOH2 = "FLASH_PHASE2_OP_TOH2";
    public static final String FLASH_PHASE2_OP_TOH1 = "FLASH_PHASE2_OP_TOH1";
    /**
     * SUS_SESSION_STATE ops move to Suspended and set the plain H1 or H2 role. Failure events seen
     * in a P0 Preparing state therefore also leave the P0 table.
     */
    public static final String SUS_SESSION_STATE_OPH1 = "SUS_SESSION_STATE_OPH1";
    public static final String SUS_SESSION_STATE_OPH2 = "SUS_SESSION_STATE_OPH2";
    /**
     * These eight operations only change the production role. Enable D and E ops go to the D or E
     * role of the opposite side's name, and re-enable D and E ops go back to B and C respectively.
     */
    public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
    public static final String ENABLE_TO_SITE_1_E_OP = "ENABLE_TO_SITE_1_E_OP";
    public static final String ENABLE_TO_SITE_2_D_OP = "ENABLE_TO_SITE_2_D_OP";
    public static final String ENABLE_TO_SITE_2_E_OP = "ENABLE_TO_SITE_2_E_OP";
    public static final String REENABLE_TO_SITE_1_D_OP = "REENABLE_TO_SITE_1_D_OP";
    public static final String REENABLE_TO_SITE_1_E_OP = "REENABLE_TO_SITE_1_E_OP";
    public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
    public static final String REENABLE_TO_SITE_2_E_OP = "REENABLE_TO_SITE_2_E_OP";
    /**
     * BACK_TO ops only set the plain role and declare no state transition. MOVE_BACK ops also
     * declare Suspended and set the H1-I2 and H1-J2 (or H2-I1 and H2-J1) sequences FORWARD.
     */
    public static final String BACK_TO_H1_OP = "BACK_TO_H1_OP";
    public static final String BACK_TO_H2_OP = "BACK_TO_H2_OP";

    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";

    /**
     * Run from the P0 Preparing states when the master reports Prepared. Both declare Prepared.
     * The _H2 variant sets the H2 role even though its name contains H1J2.
     */
    public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";
    public static final String ALL_H1J2_PREPARED_H2_OP = "ALL_H1J2_PREPARED_H2_OP";
    /**
     * Name of the first step of every operation built here. It is also passed as the step argument
     * of every UserCommand and of most Events. The Event.runOp calls that omit it are all on
     * Target Available or Preparing copy-state events.
     */
    public static final String INIT_STEP = "INIT";

    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
    /**
     * Default participating sequences handed to the super call: the H1-side four, matching each
     * H1-role Preparing, Prepared and Suspended list. The static block fills this list once at
     * class load, before any constructor runs, and every instance shares it.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
    static {
        defpartSeqs.add(SEQUENCEH1I2);
        defpartSeqs.add(SEQUENCEH1J2);
        defpartSeqs.add(SEQUENCEI2J2);
        defpartSeqs.add(SEQUENCEH2I2);
    }

    /**
     * Constructs the rules with the necessary states, operations and sequences for the session.
     */
    public GMPracticeTwoSiteRules() {

        // The order of roles matters throughout. roles[0] ("H1") and roles[3] ("H2") are the plain
        // role-table keys and the starting role, and roles.length gives 6 here. The integer pairs
        // in the Sequence constructors below equal positions in this array: 0 and 5 for H1 and I2,
        // 3 and 2 for H2 and I1.
        super(NAME, SHORT_NAME, "GM", roles.length, CSRCvalidCmds, hwSupported, sessionSites, roles,
                "Asynchronous", defpartSeqs);

        // Set the feature level of this sequence rules
        setAllowfreeze(true);
        this.requiredFeatureLicense = LICENSE;
        this.requiredFeatureVersion = LICENSE_VERSION;

        // set class for back end checks of the policy
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeTwoSiteCmdChecker");

        // Everything from here to the end of the constructor is in one try block. If any statement
        // throws, the stack trace is printed and the constructor returns normally. The tables then
        // hold only what was built before the failing statement.
        try {
            // Options set with plain keys below belong to H1-J2. Options for the other master use
            // keys made by appending its name, e.g. "RPO" + SEQUENCEH2J1 gives "RPOH2-J1", and are
            // constructed with that sequence name as the argument.
            setSeqForOptions(SEQUENCEH1J2);
            // Set default options for this rule
            Hashtable tmpOpts = new Hashtable();
            tmpOpts.put("RPO", new RPOOption());
            tmpOpts.put("RPO_WARNING_LEVEL_THRESHOLD", new RPOWarningLevelThresholdOption());
            tmpOpts.put("RPO_SEVERE_LEVEL_THRESHOLD", new RPOSevereLevelThresholdOption());
            tmpOpts.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
            tmpOpts.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
            tmpOpts.put("RPO" + SEQUENCEH2J1, new RPOOption(SEQUENCEH2J1));
            tmpOpts.put("RPO_WARNING_LEVEL_THRESHOLD" + SEQUENCEH2J1,
                    new RPOWarningLevelThresholdOption(SEQUENCEH2J1));
            tmpOpts.put("RPO_SEVERE_LEVEL_THRESHOLD" + SEQUENCEH2J1,
                    new RPOSevereLevelThresholdOption(SEQUENCEH2J1));
            tmpOpts.put("MaxCGDrainTime" + SEQUENCEH2J1, new MaxCGDrainTimeOption(SEQUENCEH2J1));
            tmpOpts.put("XDCCoordinationInterval" + SEQUENCEH2J1, new XDCCoordinationIntervalOption(SEQUENCEH2J1));
            // FAIL_IF_TGT_ONLINE and RESET_SECONDARY_RESERVE get a single value each, with no
            // per-sequence H2-J1 copy.
            tmpOpts.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
            tmpOpts.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
            setOptions(tmpOpts);
            // A new session starts in the plain H1 role, so the shared Defined state must be
            // present in the H1 table.
            setStartingProductionRole(roles[0]);

            // State tables for each production role
            Hashtable<String, State> role1StateMap = new Hashtable<String, State>();
            // Twelve role tables: plain H1 and H2, plus P0, B, C, D and E for each side. Each map
            // is put into states while still empty. Later puts into the local variable therefore
            // change the registered table. The extra tables receive only the state names their
            // roles can reach; H2*B, for instance, gets only Recovering and Target Available.
            states.put(roles[0], role1StateMap);
            Hashtable<String, State> role1P0StateMap = new Hashtable<String, State>();
            states.put(HOST_1_P0, role1P0StateMap);
            Hashtable<String, State> role1BStateMap = new Hashtable<String, State>();
            states.put(HOST_1_B, role1BStateMap);
            Hashtable<String, State> role1CStateMap = new Hashtable<String, State>();
            states.put(HOST_1_C, role1CStateMap);
            Hashtable<String, State> role1DStateMap = new Hashtable<String, State>();
            states.put(HOST_1_D, role1DStateMap);
            Hashtable<String, State> role1EStateMap = new Hashtable<String, State>();
            states.put(HOST_1_E, role1EStateMap);
            Hashtable<String, State> role2StateMap = new Hashtable<String, State>();
            states.put(roles[3], role2StateMap);
            Hashtable<String, State> role2P0StateMap = new Hashtable<String, State>();
            states.put(HOST_2_P0, role2P0StateMap);
            Hashtable<String, State> role2BStateMap = new Hashtable<String, State>();
            states.put(HOST_2_B, role2BStateMap);
            Hashtable<String, State> role2CStateMap = new Hashtable<String, State>();
            states.put(HOST_2_C, role2CStateMap);
            Hashtable<String, State> role2DStateMap = new Hashtable<String, State>();
            states.put(HOST_2_D, role2DStateMap);
            Hashtable<String, State> role2EStateMap = new Hashtable<String, State>();
            states.put(HOST_2_E, role2EStateMap);

            // Create the sequences
            Sequence h1i2Seq = new Sequence(SEQUENCEH1I2, "GC", "GC", 0, 5, getRoles()[0], getRoles()[5], 4);
            // h1-i2 is added after the flash sequences i2-j2 and i1-j1
            h1i2Seq.sequenceOrder = 2;
            // Creation order across the eight sequences is I2-J2 0, I1-J1 1, H1-I2 2, H2-I1 3,
            // H1-J2 4, H2-J1 5, H2-I2 6, H1-I1 7. Deletion order instead puts the two GC sequences
            // first (H1-I2 0, H2-I1 1), then I2-J2 and I1-J1, then the masters, then H2-I2 and
            // H1-I1.
            h1i2Seq.deleteSequenceOrder = 0;
            // control flags for this sequence
            CmdFlags cmgH1I2Flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY);
            // The parameter names I2-J2, whose source I2 is this sequence's target. The H2-I1
            // sequence below names I1-J1 in the same way.
            cmgH1I2Flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEI2J2);
            h1i2Seq.addSequenceOption(null, new SequenceOptions(true, cmgH1I2Flags, "GC"));
            h1i2Seq.setSequenceJob("GM_XD_RELATIONSHIP");
            // relatedSequences links sequences by job name. H1-I2 points to its master H1-J2 here.
            // H1-J2 points back to H1-I2 and to I2-J2 under their own job names.
            h1i2Seq.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH1J2);
            sequences.put(SEQUENCEH1I2, h1i2Seq);

            // I2-J2 runs from I2 (position 5) to J2 (position 4) with incremental NO_COPY flash
            // flags. setIgnoreOOS is set only on this sequence and on I1-J1.
            Sequence i2j2Seq = new Sequence(SEQUENCEI2J2, "FC", "FC", 5, 4, getRoles()[5], getRoles()[4]);
            i2j2Seq.addSequenceOption(null,
                    new SequenceOptions(false,
                            new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL,
                                    ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
                                    ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC,
                                    ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));
            i2j2Seq.sequenceOrder = 0;
            i2j2Seq.deleteSequenceOrder = 2;
            i2j2Seq.setIgnoreOOS(true);
            i2j2Seq.setSequenceJob("GM_FC_RELATIONSHIP");
            sequences.put(SEQUENCEI2J2, i2j2Seq);

            // master sequence h1 -> j2
            Sequence h1j2Seq = new Sequence(SEQUENCEH1J2, "GM", "GM", 0, 4, getRoles()[0], getRoles()[4]);
            h1j2Seq.setNoImage(true);
            h1j2Seq.sequenceOrder = 4;
            h1j2Seq.deleteSequenceOrder = 4;
            h1j2Seq.setSequenceJob("GM_MASTER_RELATIONSHIP");
            // H1-J2 and H2-J1 are the only sequences marked as master and given setNoImage. They
            // are the sequences the pause, stop, recover and first terminate commands are sent to.
            h1j2Seq.setMasterSequence(true);
            // add in the related sequence names and sequence job names
            h1j2Seq.relatedSequences.put(h1i2Seq.getSequenceJob(), h1i2Seq.getName());
            // These lookups read the job names set on h1i2Seq and i2j2Seq above, so those
            // setSequenceJob calls must stay ahead of this point. H2-J1 depends on h2i1Seq and
            // i1j1Seq in the same way.
            h1j2Seq.relatedSequences.put(i2j2Seq.getSequenceJob(), i2j2Seq.getName());
            // do not start the master sequence on a new copyset, start the first pass complete polling instead
            CmdFlags cmgH1J2Flags = new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET,
                    ContinuousCmdOption.START_FPC_POLLING);
            // Because of these options, START_PHASE2_OPH1 is the operation that issues the start
            // command for H1-J2.
            h1j2Seq.addSequenceOption(null, new SequenceOptions(false, cmgH1J2Flags, "GM"));
            sequences.put(SEQUENCEH1J2, h1j2Seq);

            // H2-I2 runs from H2 (3) to I2 (5) and is created with setSequenceDirection(false).
            // Every direction step in this class sets it BACKWARDS. It is the sequence flashed by
            // the steps named "Flash P2 to H2".
            Sequence h2i2Seq = new Sequence(SEQUENCEH2I2, "FC", "FC", 3, 5, getRoles()[3], getRoles()[5], 2);
            h2i2Seq.setSequenceDirection(false);
            h2i2Seq.sequenceOrder = 6;
            h2i2Seq.deleteSequenceOrder = 6;
            sequences.put(SEQUENCEH2I2, h2i2Seq);

            // H2-I1 mirrors H1-I2 for the H2 side: GC from H2 (3) to I1 (2). It is tied to I1-J1
            // through the option parameter and to its master H2-J1 through relatedSequences.
            Sequence h2i1Seq = new Sequence(SEQUENCEH2I1, "GC", "GC", 3, 2, getRoles()[3], getRoles()[2], 5);
            h2i1Seq.sequenceOrder = 3;
            h2i1Seq.deleteSequenceOrder = 1;
            CmdFlags cmgH2I1Flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY);
            cmgH2I1Flags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEI1J1);
            h2i1Seq.addSequenceOption(null, new SequenceOptions(true, cmgH2I1Flags, "GC"));
            h2i1Seq.setSequenceJob("GM_XD_RELATIONSHIP");
            h2i1Seq.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH2J1);
            sequences.put(SEQUENCEH2I1, h2i1Seq);

            // flash sequence i1 -> j1
            Sequence i1j1Seq = new Sequence(SEQUENCEI1J1, "FC", "FC", 2, 1, getRoles()[2], getRoles()[1]);
            i1j1Seq.addSequenceOption(null,
                    new SequenceOptions(false,
                            new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL,
                                    ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
                                    ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC,
                                    ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));
            i1j1Seq.sequenceOrder = 1;
            i1j1Seq.deleteSequenceOrder = 3;
            i1j1Seq.setIgnoreOOS(true);
            i1j1Seq.setSequenceJob("GM_FC_RELATIONSHIP");
            sequences.put(SEQUENCEI1J1, i1j1Seq);

            // master sequence h2 -> j1
            Sequence h2j1Seq = new Sequence(SEQUENCEH2J1, "GM", "GM", 3, 1, getRoles()[3], getRoles()[1]);
            h2j1Seq.setNoImage(true);
            h2j1Seq.sequenceOrder = 5;
            h2j1Seq.deleteSequenceOrder = 5;
            h2j1Seq.setSequenceJob("GM_MASTER_RELATIONSHIP");
            h2j1Seq.setMasterSequence(true);
            h2j1Seq.relatedSequences.put(h2i1Seq.getSequenceJob(), h2i1Seq.getName());
            h2j1Seq.relatedSequences.put(i1j1Seq.getSequenceJob(), i1j1Seq.getName());
            // set default PPRC options for
            // master sequence
            CmdFlags cmgH2J1Flags = new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET,
                    ContinuousCmdOption.START_FPC_POLLING);
            h2j1Seq.addSequenceOption(null, new SequenceOptions(false, cmgH2J1Flags, "GM"));
            sequences.put(SEQUENCEH2J1, h2j1Seq);

            // H1-I1 is the H1-side counterpart of H2-I2. It is also created with direction false,
            // kept BACKWARDS by every direction step, and flashed by the "Flash P1 to H1" steps.
            Sequence h1i1Seq = new Sequence(SEQUENCEH1I1, "FC", "FC", 0, 2, getRoles()[0], getRoles()[2], 2);
            h1i1Seq.setSequenceDirection(false);
            h1i1Seq.sequenceOrder = 7;
            h1i1Seq.deleteSequenceOrder = 7;
            sequences.put(SEQUENCEH1I1, h1i1Seq);

            // Create the sequence states and the user commands valid at each of those respective states.
            State role1DefinedStateObj = new State("Defined");

            // Add the sequences in participating at this state
            ArrayList<String> participatingSeqs = new ArrayList<String>();
            // participatingSeqs is reassigned to a new ArrayList before each state instead of
            // being cleared. Each State therefore owns its own list, and no two states share a
            // list object.
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1DefinedStateObj.setParticipatingSeqs(participatingSeqs);

            // This object is also stored as Defined for the H2 role. Terminate ends with role H1
            // and Defined, and the P0, B, C, D and E tables have no Defined entry.
            role1DefinedStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                    INIT_STEP));
            role1StateMap.put("Defined", role1DefinedStateObj);
            role2StateMap.put("Defined", role1DefinedStateObj);

            // This Preparing object serves the plain H1 role. It is entered after
            // START_PHASE2_OPH1 resets the role to H1. START_OPH1 itself ends in role H1*P0, so
            // the P0 Preparing object below handles the time before the first pass.
            State role1PreparingStateObj = new State("Preparing");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1PreparingStateObj.setParticipatingSeqs(participatingSeqs);

            // Start here reruns all of START_OPH1: terminate H2-I2's sibling H2-I1, reset
            // directions, start H1-I2 with a full copy, and return to the P0 role.
            role1PreparingStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                    INIT_STEP));
            role1PreparingStateObj.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OPH1,
                    INIT_STEP));
            role1PreparingStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));

            // create the on event matrix for the state of preparing
            role1PreparingStateObj.events.put("ALL H1-J2Prepared", new SessionStateChangeEvent("ALL H1-J2Prepared",
                    "Prepared"));
            role1PreparingStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            // Unknown on H1-J2 or H1-I2 runs SUS_SESSION_STATE_OPH1, which sets role H1 and
            // Suspended. Suspended on H1-J2 is a plain state change, since the role is already H1.
            // Suspended or Target Available on H1-I2 also run SUS_SESSION_STATE_OPH1; the Target
            // Available event passes no start step.
            role1PreparingStateObj.events.put("ALL H1-J2Unknown", new Event("ALL H1-J2Unknown", SUS_SESSION_STATE_OPH1,
                    INIT_STEP));
            role1PreparingStateObj.events.put("ALL H1-J2Suspended", new SessionStateChangeEvent("ALL H1-J2Suspended",
                    "Suspended"));
            role1PreparingStateObj.events.put("ALL H1-I2Unknown", new Event("ALL H1-I2Unknown", SUS_SESSION_STATE_OPH1,
                    INIT_STEP));
            role1PreparingStateObj.onEvent("ALL H1-I2Suspended", Event.runOp(SUS_SESSION_STATE_OPH1, INIT_STEP));
            role1PreparingStateObj.onEvent("ALL H1-I2Target Available", Event.runOp(SUS_SESSION_STATE_OPH1));
            // This runs START_PHASE2_OPH1 again. Prepared registers the same event, so the event
            // reissues start to H1-J2 in both states.
            role1PreparingStateObj.events.put("H1-I2_FIRST_PASS_COMPLETE",
                    new Event("H1-I2_FIRST_PASS_COMPLETE", START_PHASE2_OPH1, INIT_STEP));
            // Registers the FirstPassCompletePolling thread on H1-I2 as a server-startup action
            // for this state. It is the same thread START_OPH1 starts in its last step.
            role1PreparingStateObj.addThreadActionforServerStartup(new ThreadAction(h1i2Seq.getName(),
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            role1StateMap.put("Preparing", role1PreparingStateObj);

            // The Preparing state reached right after START_OPH1, while the role is H1*P0. Suspend
            // here runs STOP_OPH1, not PAUSE_OPH1, because the P0 table has no Suspending state
            // and STOP also puts the role back to H1 on its way to Suspended.
            State role1P0PreparingStateObj = new State("Preparing");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1P0PreparingStateObj.setParticipatingSeqs(participatingSeqs);

            role1P0PreparingStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            role1P0PreparingStateObj.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, STOP_OPH1,
                    INIT_STEP));
            role1P0PreparingStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));

            // create the on event matrix for the state of preparing for H1*P0
            role1P0PreparingStateObj.onEvent("ALL H1-J2Prepared", Event.runOp(ALL_H1J2_PREPARED_H1_OP, INIT_STEP));
            // Above this, ALL H1-J2Prepared runs ALL_H1J2_PREPARED_H1_OP instead of a plain state
            // change. A plain change would land in the P0 Prepared state, which offers only
            // Terminate. The operation switches to role H1 before declaring Prepared.
            role1P0PreparingStateObj.events.put("ALL H1-J2Unknown", new Event("ALL H1-J2Unknown",
                    SUS_SESSION_STATE_OPH1, INIT_STEP));
            role1P0PreparingStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role1P0PreparingStateObj.events.put("ALL H1-I2Unknown", new Event("ALL H1-I2Unknown",
                    SUS_SESSION_STATE_OPH1, INIT_STEP));
            role1P0PreparingStateObj.onEvent("ALL H1-I2Suspended", Event.runOp(SUS_SESSION_STATE_OPH1, INIT_STEP));
            role1P0PreparingStateObj.onEvent("ALL H1-I2Target Available", Event.runOp(SUS_SESSION_STATE_OPH1));
            role1P0PreparingStateObj.events.put("H1-I2_FIRST_PASS_COMPLETE",
                    new Event("H1-I2_FIRST_PASS_COMPLETE", START_PHASE2_OPH1, INIT_STEP));
            role1P0PreparingStateObj.addThreadActionforServerStartup(new ThreadAction(h1i2Seq.getName(),
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            role1P0StateMap.put("Preparing", role1P0PreparingStateObj);

            // Now the reverse state preparing
            State role2PreparingStateObj = new State("Preparing");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            // H2 mirror of the plain-role Preparing state, with H2-J1 as master and H2-I1 as the
            // polled GC sequence. Suspend pauses H2-J1, Unknown on either sequence runs
            // SUS_SESSION_STATE_OPH2, and H2-I1_FIRST_PASS_COMPLETE runs START_PHASE2_OPH2.
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);

            role2PreparingStateObj.setParticipatingSeqs(participatingSeqs);

            role2PreparingStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2,
                    INIT_STEP));
            role2PreparingStateObj.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OPH2,
                    INIT_STEP));
            role2PreparingStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            // create the on event matrix for the state of preparing
            role2PreparingStateObj.events.put("ALL H2-J1Prepared", new SessionStateChangeEvent("ALL H2-J1Prepared",
                    "Prepared"));
            role2PreparingStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role2PreparingStateObj.events.put("ALL H2-J1Unknown", new Event("ALL H2-J1Unknown", SUS_SESSION_STATE_OPH2,
                    INIT_STEP));
            role2PreparingStateObj.events.put("ALL H2-J1Suspended", new SessionStateChangeEvent("ALL H2-J1Suspended",
                    "Suspended"));
            role2PreparingStateObj.events.put("H2-I1_FIRST_PASS_COMPLETE",
                    new Event("H2-I1_FIRST_PASS_COMPLETE", START_PHASE2_OPH2, INIT_STEP));

            role2PreparingStateObj.events.put("ALL H2-I1Unknown", new Event("ALL H2-I1Unknown", SUS_SESSION_STATE_OPH2,
                    INIT_STEP));
            role2PreparingStateObj.onEvent("ALL H2-I1Suspended", Event.runOp(SUS_SESSION_STATE_OPH2, INIT_STEP));
            role2PreparingStateObj.onEvent("ALL H2-I1Target Available", Event.runOp(SUS_SESSION_STATE_OPH2));
            role2PreparingStateObj.addThreadActionforServerStartup(new ThreadAction(h2i1Seq.getName(),
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            role2StateMap.put("Preparing", role2PreparingStateObj);

            // H2*P0 Preparing, entered by START_OPH2. As on the H1 side, Suspend uses STOP_OPH2,
            // and a Prepared master goes through an operation that sets the plain H2 role.
            State role2P0PreparingStateObj = new State("Preparing");
            // Add the sequences in participating at this
            // state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role2P0PreparingStateObj.setParticipatingSeqs(participatingSeqs);

            role2P0PreparingStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role2P0PreparingStateObj.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, STOP_OPH2,
                    INIT_STEP));
            role2P0PreparingStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));

            // create the on event matrix for the state of preparing for H2*P0
            role2P0PreparingStateObj.onEvent("ALL H2-J1Prepared", Event.runOp(ALL_H1J2_PREPARED_H2_OP, INIT_STEP));
            // ALL_H1J2_PREPARED_H2_OP sets the H2 role and declares Prepared, despite the H1J2 in
            // its name.
            role2P0PreparingStateObj.events.put("ALL H2-J1Unknown", new Event("ALL H2-J1Unknown",
                    SUS_SESSION_STATE_OPH2, INIT_STEP));
            role2P0PreparingStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role2P0PreparingStateObj.events.put("H2-I1_FIRST_PASS_COMPLETE",
                    new Event("H2-I1_FIRST_PASS_COMPLETE", START_PHASE2_OPH2, INIT_STEP));
            role2P0PreparingStateObj.events.put("ALL H2-I1Unknown", new Event("ALL H2-I1Unknown",
                    SUS_SESSION_STATE_OPH2, INIT_STEP));
            role2P0PreparingStateObj.onEvent("ALL H2-I1Suspended", Event.runOp(SUS_SESSION_STATE_OPH2, INIT_STEP));
            role2P0PreparingStateObj.onEvent("ALL H2-I1Target Available", Event.runOp(SUS_SESSION_STATE_OPH2));
            role2P0PreparingStateObj.addThreadActionforServerStartup(new ThreadAction(h2i1Seq.getName(),
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            role2P0StateMap.put("Preparing", role2P0PreparingStateObj);

            // In Prepared, Start runs only START_PHASE2_OPH1, which reissues start to H1-J2 rather
            // than redoing the H1-I2 full copy. This H1 Prepared state is also the only one whose
            // Flash command runs FLASH_OP_TOH2.
            State role1PreparedStateObj = new State("Prepared");
            // Add the sequences in participating at this
            // state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1PreparedStateObj.setParticipatingSeqs(participatingSeqs);

            role1PreparedStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_PHASE2_OPH1, INIT_STEP));
            role1PreparedStateObj.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OPH1,
                    INIT_STEP));
            role1PreparedStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));

            role1PreparedStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP_TOH2,
                    INIT_STEP));

            role1PreparedStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role1PreparedStateObj.events.put("ALL H1-J2Suspended", new SessionStateChangeEvent("ALL H1-J2Suspended",
                    "Suspended"));
            // Unknown and Defined on H1-J2 both move a Prepared session to Suspended with no
            // operation. In Preparing, Unknown runs SUS_SESSION_STATE_OPH1 instead.
            role1PreparedStateObj.events.put("ALL H1-J2Unknown", new SessionStateChangeEvent(
                    "ALL H1-J2Unknown", "Suspended"));
            role1PreparedStateObj.events.put("ALL H1-J2Defined", new SessionStateChangeEvent(
                    "ALL H1-J2Defined", "Suspended"));
            role1PreparedStateObj.events.put("H1-I2_FIRST_PASS_COMPLETE", new Event(
                    "H1-I2_FIRST_PASS_COMPLETE", START_PHASE2_OPH1, INIT_STEP));

            role1StateMap.put("Prepared", role1PreparedStateObj);

            // In the P0 role, Prepared offers only Terminate and registers no events.
            State role1P0PreparedStateObj = new State("Prepared");
            // Add the sequences in participating at this
            // state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1P0PreparedStateObj.setParticipatingSeqs(participatingSeqs);

            role1P0PreparedStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));

            role1P0StateMap.put("Prepared", role1P0PreparedStateObj);

            // H2 mirror of Prepared. Flash here is the only place FLASH_OP_TOH1 is offered, and
            // Start runs START_PHASE2_OPH2.
            State role2PreparedStateObj = new State("Prepared");
            // Add the sequences in participating at this
            // state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role2PreparedStateObj.setParticipatingSeqs(participatingSeqs);

            role2PreparedStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_PHASE2_OPH2, INIT_STEP));
            role2PreparedStateObj.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, PAUSE_OPH2,
                    INIT_STEP));
            role2PreparedStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));

            role2PreparedStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP_TOH1,
                    INIT_STEP));

            role2PreparedStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role2PreparedStateObj.events.put("ALL H2-J1Suspended", new SessionStateChangeEvent("ALL H2-J1Suspended",
                    "Suspended"));
            role2PreparedStateObj.events.put("ALL H2-J1Unknown", new SessionStateChangeEvent(
                    "ALL H2-J1Unknown", "Suspended"));
            role2PreparedStateObj.events.put("ALL H2-J1Defined", new SessionStateChangeEvent(
                    "ALL H2-J1Defined", "Suspended"));
            role2PreparedStateObj.events.put("H2-I1_FIRST_PASS_COMPLETE", new Event(
                    "H2-I1_FIRST_PASS_COMPLETE", START_PHASE2_OPH2, INIT_STEP));

            role2StateMap.put("Prepared", role2PreparedStateObj);

            State role2P0PreparedStateObj = new State("Prepared");
            // Add the sequences in participating at this
            // state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role2P0PreparedStateObj.setParticipatingSeqs(participatingSeqs);

            role2P0PreparedStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));

            role2P0StateMap.put("Prepared", role2P0PreparedStateObj);

            // Suspending: the session moves to suspended once the master sequence has suspended
            State role1SuspendingStateObj = new State("Suspending");
            // Only Suspending, Flashing and the two plain-role Recovering states are marked
            // transitioning. Those three names are what getRestrictedAddCopySetStates returns.
            role1SuspendingStateObj.setTransitioningState(true);
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1SuspendingStateObj.setParticipatingSeqs(participatingSeqs);

            // valid commands at this state
            role1SuspendingStateObj.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OPH1, INIT_STEP));
            // Stop during Suspending runs STOP_OPH1, which issues stop to H1-J2 and sets role H1
            // on the way to Suspended.
            role1SuspendingStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            // setup the event processing
            role1SuspendingStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            // Only the master decides the outcome here. ALL H1-J2Suspended or ALL H1-J2Defined
            // completes the move to Suspended. The H2 version registers only the Suspended event.
            role1SuspendingStateObj.events.put("ALL H1-J2Suspended", new SessionStateChangeEvent("ALL H1-J2Suspended",
                    "Suspended"));
            role1SuspendingStateObj.events.put("ALL H1-J2Defined", new SessionStateChangeEvent(
                    "ALL H1-J2Defined", "Suspended"));

            role1StateMap.put("Suspending", role1SuspendingStateObj);

            // Suspending: the session moves to suspended once the master sequence has suspended
            State role2SuspendingStateObj = new State("Suspending");
            role2SuspendingStateObj.setTransitioningState(true);
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role2SuspendingStateObj.setParticipatingSeqs(participatingSeqs);

            // valid commands at this state
            role2SuspendingStateObj.userCommands.put(STOP_USERCMD, new UserCommand(STOP_USERCMD, STOP_OPH2, INIT_STEP));
            role2SuspendingStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));

            // setup the event processing
            role2SuspendingStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role2SuspendingStateObj.events.put("ALL H2-J1Suspended", new SessionStateChangeEvent("ALL H2-J1Suspended",
                    "Suspended"));
            role2StateMap.put("Suspending", role2SuspendingStateObj);

            // Suspended is where Recover is offered. From the H1 role it runs RECOVER_OP_TOH2;
            // from the H2 role it runs RECOVER_OP_TOH1.
            State role1SuspendedStateObj = new State("Suspended");
            // Add the sequences in participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1SuspendedStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user
            // commands.
            role1SuspendedStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                    INIT_STEP));
            role1SuspendedStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1SuspendedStateObj.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD,
                    RECOVER_OP_TOH2, INIT_STEP));

            // States that can be transistioned to when
            // internal events occur
            role1SuspendedStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            // A master reporting copying-but-not-recoverable returns the session to Preparing, and
            // a master reporting Prepared returns it to Prepared. Neither runs an operation.
            role1SuspendedStateObj.events.put("ALL H1-J2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
                    "ALL H1-J2 COPYING BUT NOT RECOVERABLE", "Preparing"));

            // Could get back to prepared once h1 comes back up again
            role1SuspendedStateObj.events.put("ALL H1-J2Prepared", new SessionStateChangeEvent("ALL H1-J2Prepared",
                    "Prepared"));

            role1StateMap.put("Suspended", role1SuspendedStateObj);

            State role1P0SuspendedStateObj = new State("Suspended");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1P0SuspendedStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user
            // commands.
            role1P0SuspendedStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            role1P0SuspendedStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1P0SuspendedStateObj.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD,
                    RECOVER_OP_TOH2, INIT_STEP));

            // States that can be transistioned to when
            // internal events occur
            role1P0SuspendedStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role1P0SuspendedStateObj.events.put("ALL H1-J2 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
                    "ALL H1-J2 COPYING BUT NOT RECOVERABLE", "Preparing"));

            // Unlike the plain H1 Suspended state, a Prepared master here runs BACK_TO_H1_OP. That
            // operation changes the role to H1 and declares no state transition.
            role1P0SuspendedStateObj.events.put("ALL H1-J2Prepared", new Event("ALL H1-J2Prepared", BACK_TO_H1_OP,
                    INIT_STEP));

            role1P0StateMap.put("Suspended", role1P0SuspendedStateObj);

            State role2SuspendedStateObj = new State("Suspended");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role2SuspendedStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user
            // commands.
            role2SuspendedStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2,
                    INIT_STEP));
            role2SuspendedStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2SuspendedStateObj.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD,
                    RECOVER_OP_TOH1, INIT_STEP));

            // States that can be transistioned to when
            // internal events occur
            role2SuspendedStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role2SuspendedStateObj.events.put("ALL H2-J1 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
                    "ALL H2-J1 COPYING BUT NOT RECOVERABLE", "Preparing"));
            role2SuspendedStateObj.events.put("ALL H2-J1Prepared", new SessionStateChangeEvent("ALL H2-J1Prepared",
                    "Prepared"));
            role2StateMap.put("Suspended", role2SuspendedStateObj);

            State role2P0SuspendedStateObj = new State("Suspended");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role2P0SuspendedStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user
            // commands.
            role2P0SuspendedStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role2P0SuspendedStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2P0SuspendedStateObj.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD,
                    RECOVER_OP_TOH1, INIT_STEP));

            // States that can be transistioned to when
            // internal events occur
            role2P0SuspendedStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role2P0SuspendedStateObj.events.put("ALL H2-J1 COPYING BUT NOT RECOVERABLE", new SessionStateChangeEvent(
                    "ALL H2-J1 COPYING BUT NOT RECOVERABLE", "Preparing"));

            role2P0SuspendedStateObj.events.put("ALL H2-J1Prepared", new Event("ALL H2-J1Prepared", BACK_TO_H2_OP,
                    INIT_STEP));

            role2P0StateMap.put("Suspended", role2P0SuspendedStateObj);

            // FLASHP2H2_H1_OP, run from the H1*P0 Flashing state, ends with role H1 and declares
            // no transition, and this is the H1-table Flashing entry. The three H2-I2 copy-state
            // events below run START_OPH1 to restart from H1, and Flash repeats FLASHP2H2_H1_OP.
            State role1FlashStateObj = new State("Flashing");
            role1FlashStateObj.setTransitioningState(true);

            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1FlashStateObj.setParticipatingSeqs(participatingSeqs);

            // valid commands at this state
            role1FlashStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                    INIT_STEP));
            role1FlashStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_H1_OP,
                    INIT_STEP));
            role1FlashStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                    INIT_STEP));

            // add in the event handling
            role1FlashStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            // these should happen when the <- h2 copy state updates.
            role1FlashStateObj.events.put("ALL H2-I2Defined", new Event("ALL H2-I2Defined", START_OPH1, INIT_STEP));
            role1FlashStateObj.events.put("ALL H2-I2 TGT AVAIL OR DEFINED", new Event("ALL H2-I2 TGT AVAIL OR DEFINED",
                    START_OPH1, INIT_STEP));
            role1FlashStateObj.events.put("ALL H2-I2Target Available", new Event("ALL H2-I2Target Available",
                    START_OPH1, INIT_STEP));

            role1StateMap.put("Flashing", role1FlashStateObj);

            // FLASH_OP_TOH2 pauses H1-J2, sets role H1*P0 and declares Flashing, so the session
            // lands here. ALL H1-J2Suspended then runs FLASH_PHASE2_OP_TOH2, which terminates
            // H2-I2 leaving its target available and recovers H1-J2. ALL H1-J2Target Available
            // then runs FLASHP2H2_H1_OP, which flashes H2-I2 and returns to role H1.
            State role1P0FlashStateObj = new State("Flashing");
            role1P0FlashStateObj.setTransitioningState(true);

            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1P0FlashStateObj.setParticipatingSeqs(participatingSeqs);

            // valid commands at this state
            role1P0FlashStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                    INIT_STEP));

            // add in the event handling
            role1P0FlashStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));
            role1P0FlashStateObj.events.put("ALL H1-J2Suspended", new Event("ALL H1-J2Suspended",
                    FLASH_PHASE2_OP_TOH2, INIT_STEP));
            role1P0FlashStateObj.events.put("ALL H1-J2Target Available", new Event("ALL H1-J2Target Available",
                    FLASHP2H2_H1_OP, INIT_STEP));
            role1P0StateMap.put("Flashing", role1P0FlashStateObj);

            State role2FlashStateObj = new State("Flashing");
            role2FlashStateObj.setTransitioningState(true);

            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role2FlashStateObj.setParticipatingSeqs(participatingSeqs);
            // valid commands at this state
            role2FlashStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                    INIT_STEP));
            role2FlashStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP1H1_H2_OP,
                    INIT_STEP));
            role2FlashStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2,
                    INIT_STEP));

            // add in the event handling
            role2FlashStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));

            // these should happen when the <- h1 copy state updates.
            role2FlashStateObj.events.put("ALL H1-I1Defined", new Event("ALL H1-I1Defined", START_OPH2, INIT_STEP));
            role2FlashStateObj.events.put("ALL H1-I1 TGT AVAIL OR DEFINED", new Event("ALL H1-I1 TGT AVAIL OR DEFINED",
                    START_OPH2, INIT_STEP));
            role2FlashStateObj.events.put("ALL H1-I1Target Available", new Event("ALL H1-I1Target Available",
                    START_OPH2, INIT_STEP));

            role2StateMap.put("Flashing", role2FlashStateObj);

            // H2*P0 Flashing mirrors the H1*P0 one. ALL H2-J1Suspended runs FLASH_PHASE2_OP_TOH1,
            // and ALL H2-J1Target Available runs FLASHP1H1_H2_OP.
            State role2P0FlashStateObj = new State("Flashing");
            role2P0FlashStateObj.setTransitioningState(true);

            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role2P0FlashStateObj.setParticipatingSeqs(participatingSeqs);
            // valid commands at this state
            role2P0FlashStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP,
                    INIT_STEP));

            // add in the event handling
            role2P0FlashStateObj.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent(
                    "ALL SEQUENCES DEFINED", "Defined"));

            role2P0FlashStateObj.events.put("ALL H2-J1Suspended", new Event("ALL H2-J1Suspended",
                    FLASH_PHASE2_OP_TOH1, INIT_STEP));
            role2P0FlashStateObj.events.put("ALL H2-J1Target Available", new Event("ALL H2-J1Target Available",
                    FLASHP1H1_H2_OP, INIT_STEP));

            role2P0StateMap.put("Flashing", role2P0FlashStateObj);

            // recovering states after a recover to h2
            State role1RecoveringStateObj = new State("Recovering");
            // RECOVER_OP_TOH2 ends with role H2 and declares Recovering, so this object is stored
            // in the H2 table despite its role1 variable name. If H1-J2 reaches Target Available,
            // the event runs RECOVER_PHASE2_OP_TOH2. If H1-I2 reports Suspended instead,
            // MOVE_BACK_TO_SUS_H1_OP returns to role H1 and Suspended.
            role1RecoveringStateObj.setTransitioningState(true);
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEH2I2);
            participatingSeqs.add(SEQUENCEI2J2);
            role1RecoveringStateObj.setParticipatingSeqs(participatingSeqs);
            // valid commands at this state
            role1RecoveringStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            // setup the event processing
            role1RecoveringStateObj.events.put("ALL H1-I2Suspended", new Event("ALL H1-I2Suspended",
                    MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            role1RecoveringStateObj.events.put("ALL H1-J2Target Available", new Event("ALL H1-J2Target Available",
                    RECOVER_PHASE2_OP_TOH2, INIT_STEP));

            role2StateMap.put("Recovering", role1RecoveringStateObj);

            // RECOVER_PHASE2_OP_TOH2 sets role H2*B in its first step, so the session waits here
            // until H2-I2 reports Target Available and then moves to Target Available in this
            // table. This state is not marked transitioning, but its name is still in the
            // restricted list.
            State role1BRecoveringStateObj = new State("Recovering");
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEH2I2);
            participatingSeqs.add(SEQUENCEI2J2);
            role1BRecoveringStateObj.setParticipatingSeqs(participatingSeqs);
            // valid commands at this state
            role1BRecoveringStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1BRecoveringStateObj.events.put("ALL H2-I2Target Available", new SessionStateChangeEvent(
                    "ALL H2-I2Target Available", "Target Available"));

            role2BStateMap.put("Recovering", role1BRecoveringStateObj);

            // H2*C Recovering waits for H1-J2 rather than H2-I2 to report Target Available. The
            // H2*C role is set by the last action of the "Flash P2 to H2" step.
            State role1CRecoveringStateObj = new State("Recovering");
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEH2I2);
            participatingSeqs.add(SEQUENCEI2J2);
            role1CRecoveringStateObj.setParticipatingSeqs(participatingSeqs);
            // valid commands at this state
            role1CRecoveringStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1CRecoveringStateObj.events.put("ALL H1-J2Target Available", new SessionStateChangeEvent(
                    "ALL H1-J2Target Available", "Target Available"));

            role2CStateMap.put("Recovering", role1CRecoveringStateObj);

            // recovering states after a recover to h1
            State role2RecoveringStateObj = new State("Recovering");
            // Mirror for a recover to H1. It is stored in the H1 table because RECOVER_OP_TOH1
            // ends with role roles[0].
            role2RecoveringStateObj.setTransitioningState(true);
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEH1I1);
            participatingSeqs.add(SEQUENCEI1J1);
            role2RecoveringStateObj.setParticipatingSeqs(participatingSeqs);
            // valid commands at this state
            role2RecoveringStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            // setup the event processing
            role2RecoveringStateObj.events.put("ALL H2-I1Suspended", new Event("ALL H2-I1Suspended",
                    MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
            role2RecoveringStateObj.events.put("ALL H2-J1Target Available", new Event("ALL H2-J1Target Available",
                    RECOVER_PHASE2_OP_TOH1, INIT_STEP));

            role1StateMap.put("Recovering", role2RecoveringStateObj);

            State role2BRecoveringStateObj = new State("Recovering");
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEH1I1);
            participatingSeqs.add(SEQUENCEI1J1);
            role2BRecoveringStateObj.setParticipatingSeqs(participatingSeqs);
            // valid commands at this state
            role2BRecoveringStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2BRecoveringStateObj.events.put("ALL H1-I1Target Available", new SessionStateChangeEvent(
                    "ALL H1-I1Target Available", "Target Available"));

            role1BStateMap.put("Recovering", role2BRecoveringStateObj);

            State role2CRecoveringStateObj = new State("Recovering");
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEH1I1);
            participatingSeqs.add(SEQUENCEI1J1);
            role2CRecoveringStateObj.setParticipatingSeqs(participatingSeqs);
            // valid commands at this state
            role2CRecoveringStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2CRecoveringStateObj.events.put("ALL H2-J1Target Available", new SessionStateChangeEvent(
                    "ALL H2-J1Target Available", "Target Available"));

            role1CStateMap.put("Recovering", role2CRecoveringStateObj);

            // Target Available in the plain H1 table lists all eight sequences and offers both
            // Start commands. Flash here runs FLASHP1H1_OP, and ALL H2-I1Preparing runs START_OPH2
            // without naming a start step.
            State role1TargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH2I2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH1I1);
            participatingSeqs.add(SEQUENCEI1J1);
            role1TargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role1TargetAvailableStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role1TargetAvailableStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            role1TargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1TargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                    FLASHP1H1_OP, INIT_STEP));

            role1TargetAvailableStateObj.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));

            role1StateMap.put("Target Available", role1TargetAvailableStateObj);

            // H1*P0 Target Available adds Re-enable Copy to Site 1. That command runs
            // REENABLE_TO_SITE_1_D_OP, which moves the role to H1*B.
            State role1P0TargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role1P0TargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role1P0TargetAvailableStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            // SITE_SWITCH_CATEGORY is passed only to the enable and re-enable commands.
            role1P0TargetAvailableStateObj.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                    REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role1P0TargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1P0TargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                    FLASHP1H1_OP, INIT_STEP));

            role1P0TargetAvailableStateObj.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));

            role1P0StateMap.put("Target Available", role1P0TargetAvailableStateObj);

            // Reached when the H1*B Recovering state sees H1-I1 Target Available after
            // RECOVER_PHASE2_OP_TOH1. Enable Copy to Site 2 moves to H1*D. If H2-I1 reports
            // Suspended, MOVE_BACK_TO_SUS_H2_OP returns to role H2 and Suspended.
            State role1BTargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role1BTargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role1BTargetAvailableStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role1BTargetAvailableStateObj.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                    ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role1BTargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1BTargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                    FLASHP1H1_OP, INIT_STEP));

            role1BTargetAvailableStateObj.events.put("ALL H2-I1Suspended", new Event("ALL H2-I1Suspended",
                    MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));

            role1BTargetAvailableStateObj.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));

            role1BStateMap.put("Target Available", role1BTargetAvailableStateObj);

            // H1*C counterpart of the H1*B state. Enable Copy to Site 2 runs
            // ENABLE_TO_SITE_2_E_OP, moving to H1*E.
            State role1CTargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role1CTargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role1CTargetAvailableStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role1CTargetAvailableStateObj.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                    ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_E_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role1CTargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1CTargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                    FLASHP1H1_OP, INIT_STEP));
            role1CTargetAvailableStateObj.events.put("ALL H2-I1Suspended", new Event("ALL H2-I1Suspended",
                    MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));

            role1CTargetAvailableStateObj.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));

            role1CStateMap.put("Target Available", role1CTargetAvailableStateObj);

            // H1*D lists six sequences: the H1-side four plus I1-J1 and H1-I1. Re-enable Copy to
            // Site 1 returns to H1*B, so a session toggles H1*B to H1*D and back through the two
            // commands.
            State role1DTargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role1DTargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role1DTargetAvailableStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            role1DTargetAvailableStateObj.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                    REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role1DTargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1DTargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                    FLASHP1H1_OP, INIT_STEP));

            role1DTargetAvailableStateObj.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));

            role1DStateMap.put("Target Available", role1DTargetAvailableStateObj);

            // H1*E pairs with H1*C the way H1*D pairs with H1*B. Re-enable Copy to Site 1 here
            // runs REENABLE_TO_SITE_1_E_OP, which moves the role to H1*C.
            State role1ETargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            role1ETargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role1ETargetAvailableStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            role1ETargetAvailableStateObj.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                    REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_E_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role1ETargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role1ETargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                    FLASHP1H1_OP, INIT_STEP));

            role1ETargetAvailableStateObj.onEvent("ALL H2-I1Preparing", Event.runOp(START_OPH2));

            role1EStateMap.put("Target Available", role1ETargetAvailableStateObj);

            // H2 mirror of the plain Target Available state. Flash here runs FLASHP2H2_OP, and
            // H1-I2 reporting Suspended runs MOVE_BACK_TO_SUS_H1_OP.
            State role2TargetAvailableStateObj = new State("Target Available");
            // Add the sequences in participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH2I2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH1I1);
            participatingSeqs.add(SEQUENCEI1J1);
            role2TargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user
            // commands.
            role2TargetAvailableStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            role2TargetAvailableStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role2TargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2TargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                    FLASHP2H2_OP, INIT_STEP));

            role2TargetAvailableStateObj.events.put("ALL H1-I2Suspended", new Event("ALL H1-I2Suspended",
                    MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));

            role2TargetAvailableStateObj.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));

            role2StateMap.put("Target Available", role2TargetAvailableStateObj);

            State role2P0TargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role2P0TargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user
            // commands.
            role2P0TargetAvailableStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role2P0TargetAvailableStateObj.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                    REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role2P0TargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2P0TargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                    FLASHP2H2_OP, INIT_STEP));

            role2P0TargetAvailableStateObj.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));

            role2P0StateMap.put("Target Available", role2P0TargetAvailableStateObj);

            // The H2*B, H2*C, H2*D and H2*E Target Available states mirror the H1 ones with the
            // sites swapped. B and C offer Enable Copy to Site 1 (to D or E), D and E offer
            // Re-enable Copy to Site 2 (back to B or C), and all four flash H2-I2 through
            // FLASHP2H2_OP.
            State role2BTargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role2BTargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role2BTargetAvailableStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            role2BTargetAvailableStateObj.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                    ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role2BTargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2BTargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP,
                    INIT_STEP));

            role2BTargetAvailableStateObj.events.put("ALL H1-I2Suspended", new Event("ALL H1-I2Suspended",
                    MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));

            role2BTargetAvailableStateObj.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));

            role2BStateMap.put("Target Available", role2BTargetAvailableStateObj);

            State role2CTargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH1I2);
            participatingSeqs.add(SEQUENCEH1J2);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role2CTargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role2CTargetAvailableStateObj.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                    START_OPH1, INIT_STEP));
            role2CTargetAvailableStateObj.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                    ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_E_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role2CTargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2CTargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP,
                    INIT_STEP));

            role2CTargetAvailableStateObj.events.put("ALL H1-I2Suspended", new Event("ALL H1-I2Suspended",
                    MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));

            role2CTargetAvailableStateObj.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));

            role2CStateMap.put("Target Available", role2CTargetAvailableStateObj);

            State role2DTargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role2DTargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user commands.
            role2DTargetAvailableStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role2DTargetAvailableStateObj.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                    REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role2DTargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2DTargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP,
                    INIT_STEP));

            role2DTargetAvailableStateObj.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));

            role2DStateMap.put("Target Available", role2DTargetAvailableStateObj);

            State role2ETargetAvailableStateObj = new State("Target Available");
            // Add the sequences in
            // participating at this state
            participatingSeqs = new ArrayList<String>();
            participatingSeqs.add(SEQUENCEH2I1);
            participatingSeqs.add(SEQUENCEH2J1);
            participatingSeqs.add(SEQUENCEI1J1);
            participatingSeqs.add(SEQUENCEH1I1);
            participatingSeqs.add(SEQUENCEI2J2);
            participatingSeqs.add(SEQUENCEH2I2);
            role2ETargetAvailableStateObj.setParticipatingSeqs(participatingSeqs);

            // States that can be transistioned to by user
            // commands.
            role2ETargetAvailableStateObj.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                    START_OPH2, INIT_STEP));
            role2ETargetAvailableStateObj.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                    REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_E_OP, INIT_STEP, UserCommand.SITE_SWITCH_CATEGORY));
            role2ETargetAvailableStateObj.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                    TERMINATE_OP, INIT_STEP));
            role2ETargetAvailableStateObj.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP,
                    INIT_STEP));

            role2ETargetAvailableStateObj.onEvent("ALL H1-I2Preparing", Event.runOp(START_OPH1));

            role2EStateMap.put("Target Available", role2ETargetAvailableStateObj);

            // Add the operations that are needed
            Operation oph1StartOp = new Operation(START_OPH1);
            // Operations are built after every state, which already names them. START_OPH1
            // declares Preparing on complete. Its role step sets H1*P0, so the P0 Preparing state
            // receives the following events.
            oph1StartOp.addStateTransition("complete", "Preparing");

            // start by making sure that h2i1 is terminated
            Step start1InitStep = new Step(INIT_STEP);
            // H2-I1, the GC sequence of the opposite side, is terminated before any H1-side
            // sequence is touched.
            CommandAction h2Ico2i1 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I1,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            start1InitStep.actions.add(h2Ico2i1);
            oph1StartOp.steps.add(start1InitStep);

            // set the copy direction of the h1 -> h2 sequences
            Step setDirectionStep = new Step("Change Direction to H1->H2");
            // Directions are reset on the four H1-side sequences before starting. RECOVER_OP_TOH2
            // leaves H1-J2 and H1-I2 in REVERSE_DIRECTION, and this step returns them to FORWARD.
            setDirectionStep.actions.add(new SequenceAction(SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION));
            setDirectionStep.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
            setDirectionStep.actions.add(new SequenceAction(SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            setDirectionStep.actions.add(new SequenceAction(SEQUENCEI2J2, SequenceAction.FORWARD_DIRECTION));
            oph1StartOp.steps.add(setDirectionStep);

            Step startH1I2Step = new Step("Start H1I2");
            // H1-I2 is started with PATHS_NO_CG in addition to EXTENDED_DISTANCE and FULL_COPY,
            // which its sequence option also carries.
            CmdFlags tocgH1I2Flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY);
            CommandAction startH1I2Action = new CommandAction(START_HWCMD, SEQUENCEH1I2, tocgH1I2Flags);
            startH1I2Step.actions.add(startH1I2Action);
            oph1StartOp.steps.add(startH1I2Step);

            Step startH1I2ProdRoleStep = new Step("Production Role Change to H1*P0");
            // The role becomes H1*P0 in this step, before the next step starts the polling thread
            // on H1-I2.
            startH1I2ProdRoleStep.actions.add(new SessionProdRoleChangeAction(HOST_1_P0));
            oph1StartOp.steps.add(startH1I2ProdRoleStep);

            Step wh1I2FirstPass = new Step("first pass complete H1I2");
            wh1I2FirstPass.actions.add(new ThreadAction(SEQUENCEH1I2,
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            oph1StartOp.steps.add(wh1I2FirstPass);

            operations.put(START_OPH1, oph1StartOp);

            // start after going to prepared state
            Operation ph1StartOp = new Operation(START_PHASE2_OPH1);
            // START_PHASE2_OPH1 also declares Preparing, but its role step sets plain H1. The
            // plain H1 Preparing state, which waits for ALL H1-J2Prepared, is therefore the one
            // used.
            ph1StartOp.addStateTransition("complete", "Preparing");

            Step start2InitStep = new Step(INIT_STEP);
            CmdFlags togcH1J2Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction startH1J2Action = new CommandAction(START_HWCMD, SEQUENCEH1J2, togcH1J2Flags);
            start2InitStep.actions.add(startH1J2Action);
            ph1StartOp.steps.add(start2InitStep);

            Step ph1StartProdRoleStep = new Step("change to production role host 1");
            ph1StartProdRoleStep.actions.add(new SessionProdRoleChangeAction("H1"));
            ph1StartOp.steps.add(ph1StartProdRoleStep);

            operations.put(START_PHASE2_OPH1, ph1StartOp);

            Operation oph2StartOp = new Operation(START_OPH2);
            oph2StartOp.addStateTransition("complete", "Preparing");

            // start by making sure that h1i2 is terminated
            Step startH2InitStep = new Step(INIT_STEP);
            // START_OPH2 mirrors START_OPH1. It terminates H1-I2, sets the H2-side directions with
            // H1-I1 BACKWARDS, starts H2-I1 with full copy, switches to H2*P0, and polls H2-I1.
            CommandAction h1Ioh2i2 = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            startH2InitStep.actions.add(h1Ioh2i2);
            oph2StartOp.steps.add(startH2InitStep);

            Step startH2DirChangeStep = new Step("Direction Change After Recover");
            startH2DirChangeStep.actions.add(new SequenceAction(SEQUENCEH2J1, SequenceAction.FORWARD_DIRECTION));
            startH2DirChangeStep.actions.add(new SequenceAction(SEQUENCEH2I1, SequenceAction.FORWARD_DIRECTION));
            startH2DirChangeStep.actions.add(new SequenceAction(SEQUENCEH1I1, SequenceAction.BACKWARDS_DIRECTION));
            startH2DirChangeStep.actions.add(new SequenceAction(SEQUENCEI1J1, SequenceAction.FORWARD_DIRECTION));
            oph2StartOp.steps.add(startH2DirChangeStep);

            Step startH2I1Step = new Step("Start H2I1");
            CmdFlags tocgH2I1Flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY);
            CommandAction startH2I1Action = new CommandAction(START_HWCMD, SEQUENCEH2I1, tocgH2I1Flags);
            startH2I1Step.actions.add(startH2I1Action);
            oph2StartOp.steps.add(startH2I1Step);

            Step startH2ProdRoleStep = new Step("Production Role Change to H2*P0");
            startH2ProdRoleStep.actions.add(new SessionProdRoleChangeAction(HOST_2_P0));
            oph2StartOp.steps.add(startH2ProdRoleStep);

            Step wh2I1FirstPass = new Step("first pass complete H2I1");
            wh2I1FirstPass.actions.add(new ThreadAction(SEQUENCEH2I1,
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            oph2StartOp.steps.add(wh2I1FirstPass);

            operations.put(START_OPH2, oph2StartOp);

            // start after going to prepared state
            Operation ph2StartOp = new Operation(START_PHASE2_OPH2);
            ph2StartOp.addStateTransition("complete", "Preparing");

            Step start2DInitStep = new Step(INIT_STEP);
            CmdFlags togcH2J1Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction startH2J1Action = new CommandAction(START_HWCMD, SEQUENCEH2J1, togcH2J1Flags);
            start2DInitStep.actions.add(startH2J1Action);
            ph2StartOp.steps.add(start2DInitStep);

            Step ph2StartProdRoleStep = new Step("change to production role host 2");
            ph2StartProdRoleStep.actions.add(new SessionProdRoleChangeAction("H2"));
            ph2StartOp.steps.add(ph2StartProdRoleStep);

            operations.put(START_PHASE2_OPH2, ph2StartOp);

            Operation oph1PauseOp = new Operation(PAUSE_OPH1);
            // PAUSE_OPH1 sends pause only to H1-J2 and declares Suspending on success. There, ALL
            // H1-J2Suspended finishes the move.
            oph1PauseOp.addStateTransition("success", "Suspending");
            Step pause1InitStep = new Step(INIT_STEP);
            // pauseOpFlags is one CmdFlags object passed to both the H1-J2 and the H2-J1 pause
            // actions. Changing it affects both.
            CmdFlags pauseOpFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

            CommandAction pauseH1J2Action = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, pauseOpFlags);
            pause1InitStep.actions.add(pauseH1J2Action);
            oph1PauseOp.steps.add(pause1InitStep);
            operations.put(PAUSE_OPH1, oph1PauseOp);

            Operation oph2PauseOp = new Operation(PAUSE_OPH2);
            oph2PauseOp.addStateTransition("success", "Suspending");
            Step pause2InitStep = new Step(INIT_STEP);
            CommandAction pauseH2J1Action = new CommandAction(PAUSE_HWCMD, SEQUENCEH2J1, pauseOpFlags);
            pause2InitStep.actions.add(pauseH2J1Action);
            oph2PauseOp.steps.add(pause2InitStep);
            operations.put(PAUSE_OPH2, oph2PauseOp);

            // stop operations
            Operation op1StopOp = new Operation(STOP_OPH1);
            // STOP_OPH1 sends stop to H1-J2, then sets the plain H1 role, and declares Suspended
            // on success.
            op1StopOp.addStateTransition("success", "Suspended");
            Step stop1InitStep = new Step(INIT_STEP);

            CommandAction stopH1J2Action = new CommandAction(STOP_HWCMD, SEQUENCEH1J2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            stop1InitStep.actions.add(stopH1J2Action);
            op1StopOp.steps.add(stop1InitStep);
            Step stop1ProdRoleStep = new Step("Production Role Change H1");
            stop1ProdRoleStep.actions.add(new SessionProdRoleChangeAction(roles[0]));
            op1StopOp.steps.add(stop1ProdRoleStep);

            operations.put(STOP_OPH1, op1StopOp);

            Operation op2StopOp = new Operation(STOP_OPH2);
            op2StopOp.addStateTransition("success", "Suspended");
            Step stop2InitStep = new Step(INIT_STEP);
            CommandAction stopH2J1Action = new CommandAction(STOP_HWCMD, SEQUENCEH2J1,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            stop2InitStep.actions.add(stopH2J1Action);
            op2StopOp.steps.add(stop2InitStep);
            Step stop2ProdRoleStep = new Step("Production Role Change H2");
            stop2ProdRoleStep.actions.add(new SessionProdRoleChangeAction(roles[3]));
            op2StopOp.steps.add(stop2ProdRoleStep);

            operations.put(STOP_OPH2, op2StopOp);

            // Every state built above except Defined offers Terminate. On success this operation
            // declares Defined, and its last step sets role H1, the starting role, so the shared
            // Defined state is found.
            Operation terminateOp = new Operation(TERMINATE_OP);
            terminateOp.addStateTransition("success", "Defined");

            Step terminateInitStep = new Step(INIT_STEP);
            CmdFlags terminateOpFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

            // Terminate is sent to H1-J2, H2-J1, H2-I2 and H1-I1, each in a step of its own.
            CommandAction terminateH1J2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1J2, terminateOpFlags);
            terminateInitStep.actions.add(terminateH1J2Action);

            terminateOp.steps.add(terminateInitStep);

            Step terminateH2J1Step = new Step("Terminate H2J1");
            CommandAction terminateH2J1Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2J1,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateH2J1Step.actions.add(terminateH2J1Action);
            terminateOp.steps.add(terminateH2J1Step);

            Step terminateH2I2Step = new Step("Terminate H2P2");
            CommandAction terminateH2I2Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateH2I2Step.actions.add(terminateH2I2Action);
            terminateOp.steps.add(terminateH2I2Step);

            Step terminateH1I1Step = new Step("Terminate H1I1");
            CommandAction terminateH1I1Action = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I1,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateH1I1Step.actions.add(terminateH1I1Action);
            terminateOp.steps.add(terminateH1I1Step);

            // This step returns all eight sequences to the layout START_OPH1 and START_OPH2 use:
            // FORWARD everywhere except H2-I2 and H1-I1, which are BACKWARDS.
            // stopRunningOpIfAnErrorHasOccurred is its first action.
            terminateOp
                    .addStep(SessionSteps
                            .multiActionStep(
                                    "Direction Change After Terminate",
                                    SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
                                    SessionSteps.setSeqDirForward(SEQUENCEH1J2),
                                    SessionSteps.setSeqDirForward(SEQUENCEH1I2),
                                    SessionSteps.setSeqDirForward(SEQUENCEI2J2),
                                    SessionSteps.setSeqDirBackward(SEQUENCEH2I2),
                                    SessionSteps.setSeqDirForward(SEQUENCEH2J1),
                                    SessionSteps.setSeqDirForward(SEQUENCEH2I1),
                                    SessionSteps.setSeqDirForward(SEQUENCEI1J1),
                                    SessionSteps.setSeqDirBackward(SEQUENCEH1I1)));

            // change the production role back to host 1
            Step terminateOpProdRoleStep = new Step("Production Role Change H1");
            // StepBreakOnErrorAction comes before the role change to roles[0] within this final
            // step.
            terminateOpProdRoleStep.actions.add(new StepBreakOnErrorAction());
            terminateOpProdRoleStep.actions.add(new SessionProdRoleChangeAction(roles[0]));
            terminateOp.steps.add(terminateOpProdRoleStep);

            operations.put(TERMINATE_OP, terminateOp);

            // terminate h2i2, recover h1j2 and reverse the direction of the sequences
            Operation recoverToH2Op = new Operation(RECOVER_OP_TOH2);
            // Recover from the H1 Suspended state. H2-I2 is terminated leaving its target
            // available, and H2-I1 is terminated; both actions have errors ignored. H1-J2 is then
            // recovered, H1-J2 and H1-I2 are reversed, the role becomes H2, and the state becomes
            // Recovering.
            recoverToH2Op.addStateTransition("complete", "Recovering");

            // need to make sure that h2i2 pair is terminated
            Step recoverInitStep = new Step(INIT_STEP);
            CmdFlags terminatefromh2i2FailoverFlags = new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL);
            CommandAction termianteH2I2FailoverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2,
                    terminatefromh2i2FailoverFlags);
            termianteH2I2FailoverAction.setIgnoreErrors(true);
            recoverInitStep.actions.add(termianteH2I2FailoverAction);
            recoverToH2Op.steps.add(recoverInitStep);

            // now reverse the direction for the seqeunce h2i1
            Step reverseDirFromh2Step = new Step("Direction Change After Recover, H2 -> I1");
            // H2-I1 is set FORWARD before it is terminated. RECOVER_PHASE2_OP_TOH2 sets it FORWARD
            // again before reestablishing its paths.
            reverseDirFromh2Step.actions.add(new SequenceAction(SEQUENCEH2I1, SequenceAction.FORWARD_DIRECTION));
            recoverToH2Op.steps.add(reverseDirFromh2Step);

            // make sure h2i1 is terminated
            Step termianteH2I1FailoverStep = new Step("terminate h2i1");
            CommandAction termianteH2I1FailoverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I1,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            termianteH2I1FailoverAction.setIgnoreErrors(true);
            termianteH2I1FailoverStep.actions.add(termianteH2I1FailoverAction);
            recoverToH2Op.steps.add(termianteH2I1FailoverStep);

            // recover h1j2
            Step recoverH1J2Step = new Step("Recover h1j2");
            CommandAction recoverH1J2Action = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            recoverH1J2Step.actions.add(recoverH1J2Action);
            recoverToH2Op.steps.add(recoverH1J2Step);

            // after recovering h1j2 reverse the copy direction of h1i2 and h1j2
            Step reverseDirectionH1Step = new Step("Direction Change After Recover, H1J2 <-   H1P2 <-");
            // The reversed H1-J2 and H1-I2 are set FORWARD again by MOVE_BACK_TO_SUS_H1_OP,
            // START_OPH1 and TERMINATE_OP.
            reverseDirectionH1Step.actions.add(new SequenceAction(SEQUENCEH1J2, SequenceAction.REVERSE_DIRECTION));
            reverseDirectionH1Step.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.REVERSE_DIRECTION));
            recoverToH2Op.steps.add(reverseDirectionH1Step);

            Step roleChangeStep = new Step("Production Role Change H2");
            roleChangeStep.actions.add(new SessionProdRoleChangeAction(roles[3]));
            recoverToH2Op.steps.add(roleChangeStep);
            operations.put(RECOVER_OP_TOH2, recoverToH2Op);

            // No state transition is declared. The first step moves the role to H2*B. I2-J2 is
            // then reflashed NO_COPY with FLASH_CONSISTENT_PAIRS_ONLY, ignoring errors, H2-I1
            // paths are reestablished, H2-I2 is set BACKWARDS, and H2-I2 is flashed with FULL_COPY
            // and ALLOW_PPRC_PRIMARY.
            Operation recoverH2FinishP1Op = new Operation(RECOVER_PHASE2_OP_TOH2);

            Step initStep = new Step(INIT_STEP);
            initStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
            recoverH2FinishP1Op.steps.add(initStep);

            Step recoverH1J2FlashStep = new Step("Re-Flash I2J2");
            CmdFlags i2j2flashOpticsFlags = new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
                    ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY);
            CommandAction recoverFlashH2I2Action = new CommandAction(FLASH_HWCMD, SEQUENCEI2J2, i2j2flashOpticsFlags);
            recoverFlashH2I2Action.setIgnoreErrors(true);
            recoverH1J2FlashStep.actions.add(recoverFlashH2I2Action);
            recoverH2FinishP1Op.steps.add(recoverH1J2FlashStep);

            Step changeSeqDirToI1Step = new Step("change seq dir h2->i1");
            changeSeqDirToI1Step.actions.add(new SequenceAction(SEQUENCEH2I1, SequenceAction.FORWARD_DIRECTION));
            recoverH2FinishP1Op.steps.add(changeSeqDirToI1Step);

            Step establishH2I1PathsStep = new Step("establish h2 to i1 paths");
            CmdFlags h2i1EstablishPathsFlags = new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS);
            CommandAction h2i1EstablishPathAction = new CommandAction(ADMIN_PATH, SEQUENCEH2I1,
                    h2i1EstablishPathsFlags);
            establishH2I1PathsStep.actions.add(h2i1EstablishPathAction);
            recoverH2FinishP1Op.steps.add(establishH2I1PathsStep);

            Step changeSeqDirToH2Step = new Step("change dir p2->h2");
            changeSeqDirToH2Step.actions.add(new SequenceAction(SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            recoverH2FinishP1Op.steps.add(changeSeqDirToH2Step);

            Step flashH2I2Step = new Step("Flash P2 to H2");
            CmdFlags h2p2flashOpticsFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                    ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
            // use the consistency of h1j2 and check it first
            h2p2flashOpticsFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH1J2);
            // This flash both uses H1-J2's consistency and checks it first. FLASHP2H2_OP and
            // FLASHP2H2_H1_OP pass only USE_SEQ_X_CONSISTENCY.
            h2p2flashOpticsFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEH1J2);
            CommandAction flashH2P2Action = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, h2p2flashOpticsFlags);
            flashH2I2Step.actions.add(flashH2P2Action);
            // StepBreakOnSuccessAction sits between the flash and the change to H2*C. Whether the
            // session stays in H2*B, waiting for H2-I2, or moves to H2*C, waiting for H1-J2,
            // therefore hinges on that action and the flash result.
            flashH2I2Step.actions.add(new StepBreakOnSuccessAction());
            flashH2I2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
            recoverH2FinishP1Op.steps.add(flashH2I2Step);
            operations.put(RECOVER_PHASE2_OP_TOH2, recoverH2FinishP1Op);

            // Host 1 Recover
            Operation recoverToH1Op = new Operation(RECOVER_OP_TOH1);
            // Mirror of RECOVER_OP_TOH2, run from the H2 Suspended state. H1-I1 and H1-I2 are
            // terminated with errors ignored, H2-J1 is recovered, H2-J1 and H2-I1 are reversed,
            // the role becomes H1, and the state becomes Recovering in the H1 table.
            recoverToH1Op.addStateTransition("complete", "Recovering");

            // need to make sure that h1i1 pair is terminated
            Step h1RecoverInitStep = new Step(INIT_STEP);
            CmdFlags terminatefromh1i1FailoverFlags = new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL);
            CommandAction termianteH1I1FailoverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I1,
                    terminatefromh1i1FailoverFlags);
            termianteH1I1FailoverAction.setIgnoreErrors(true);
            h1RecoverInitStep.actions.add(termianteH1I1FailoverAction);
            recoverToH1Op.steps.add(h1RecoverInitStep);

            // now reverse the direction for the seqeunce h1i2
            Step h1SeqDirectionStep = new Step("Direction Change After Recover, H1 -> I2");
            h1SeqDirectionStep.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
            recoverToH1Op.steps.add(h1SeqDirectionStep);

            // make sure h1i2 is terminated
            Step termianteH1I2FailoverStep = new Step("terminate h2i1");
            CommandAction termianteH1I2FailoverAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            termianteH1I2FailoverAction.setIgnoreErrors(true);
            termianteH1I2FailoverStep.actions.add(termianteH1I2FailoverAction);
            recoverToH1Op.steps.add(termianteH1I2FailoverStep);

            // recover h2j1
            Step recoverH2J1Step = new Step("Recover h2j1");
            CommandAction recoverH2J1Action = new CommandAction(RECOVER_HWCMD, SEQUENCEH2J1,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            recoverH2J1Step.actions.add(recoverH2J1Action);
            recoverToH1Op.steps.add(recoverH2J1Step);

            // after recovering h2j1 reverse the copy direction of h2j1 and h2i1
            Step reverseDirectionH2Step = new Step("Direction Change After Recover, H2J1 <-   H2P1 <-");
            reverseDirectionH2Step.actions.add(new SequenceAction(SEQUENCEH2J1, SequenceAction.REVERSE_DIRECTION));
            reverseDirectionH2Step.actions.add(new SequenceAction(SEQUENCEH2I1, SequenceAction.REVERSE_DIRECTION));
            recoverToH1Op.steps.add(reverseDirectionH2Step);

            Step roleH1ChangeStep = new Step("Production Role Change H1");
            roleH1ChangeStep.actions.add(new SessionProdRoleChangeAction(roles[0]));
            recoverToH1Op.steps.add(roleH1ChangeStep);
            operations.put(RECOVER_OP_TOH1, recoverToH1Op);

            // Mirror of RECOVER_PHASE2_OP_TOH2. The role becomes H1*B, I1-J1 is reflashed, H1-I2
            // paths are reestablished, and H1-I1 is flashed using and first checking H2-J1's
            // consistency before the possible move to H1*C.
            Operation recoverH1FinishP1Op = new Operation(RECOVER_PHASE2_OP_TOH1);

            Step initH1Step = new Step(INIT_STEP);
            initH1Step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
            recoverH1FinishP1Op.steps.add(initH1Step);

            Step recoverH2J1FlashStep = new Step("Re-Flash I1J1");
            CmdFlags i1j1flashOpticsFlags = new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
                    ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY);
            CommandAction recoverFlashI1J1Action = new CommandAction(FLASH_HWCMD, SEQUENCEI1J1, i1j1flashOpticsFlags);
            recoverFlashI1J1Action.setIgnoreErrors(true);
            recoverH2J1FlashStep.actions.add(recoverFlashI1J1Action);
            recoverH1FinishP1Op.steps.add(recoverH2J1FlashStep);

            Step changeSeqDirToH2I2Step = new Step("change seq dir h1->i2");
            changeSeqDirToH2I2Step.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
            recoverH1FinishP1Op.steps.add(changeSeqDirToH2I2Step);

            Step establishH1I2PathsStep = new Step("establish h2 to h1 paths");
            CmdFlags h2h1EstablishPathsFlags = new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS);
            CommandAction h2h1EstablishPathAction = new CommandAction(ADMIN_PATH, SEQUENCEH1I2,
                    h2h1EstablishPathsFlags);
            establishH1I2PathsStep.actions.add(h2h1EstablishPathAction);
            recoverH1FinishP1Op.steps.add(establishH1I2PathsStep);

            Step changeSeqDirToH1Step = new Step("change dir p1->h1");
            changeSeqDirToH1Step.actions.add(new SequenceAction(SEQUENCEH1I1, SequenceAction.BACKWARDS_DIRECTION));
            recoverH1FinishP1Op.steps.add(changeSeqDirToH1Step);

            Step flashP1H1Step = new Step("Flash P1 to H1");
            CmdFlags p1h1flashOpticsFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                    ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
            // use the consistency of h2j1 and check it first
            p1h1flashOpticsFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, SEQUENCEH2J1);
            p1h1flashOpticsFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, SEQUENCEH2J1);
            CommandAction flashP1Action = new CommandAction(FLASH_HWCMD, SEQUENCEH1I1, p1h1flashOpticsFlags);
            flashP1H1Step.actions.add(flashP1Action);
            flashP1H1Step.actions.add(new StepBreakOnSuccessAction());
            flashP1H1Step.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
            recoverH1FinishP1Op.steps.add(flashP1H1Step);
            operations.put(RECOVER_PHASE2_OP_TOH1, recoverH1FinishP1Op);

            // flash P2 to H2
            Operation flashP2H2Op = new Operation(FLASHP2H2_OP);
            // FLASHP2H2_OP is run by Flash in the H2-role Target Available states. It sets H2-I2
            // BACKWARDS, then flashes it with FULL_COPY and ALLOW_PPRC_PRIMARY. It declares no
            // state transition and no role change.
            Step flashP2M1Step = new Step(INIT_STEP);
            flashP2M1Step.actions.add(new SequenceAction(SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            flashP2H2Op.steps.add(flashP2M1Step);
            // Now flash back to h2
            Step flashP2I2Step = new Step("Flash P2 to H2");
            CmdFlags h2p2OnlyflashOpticsFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                    ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
            // use the consistency of h1j2
            h2p2OnlyflashOpticsFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2Seq.getName());
            CommandAction flashP2Action = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, h2p2OnlyflashOpticsFlags);
            flashP2I2Step.actions.add(flashP2Action);
            flashP2H2Op.steps.add(flashP2I2Step);
            operations.put(FLASHP2H2_OP, flashP2H2Op);

            // flash P2 to H2, then return to the host 1 production role
            Operation flashP2H1Op = new Operation(FLASHP2H2_H1_OP);
            // Same two steps as FLASHP2H2_OP, followed by a role change to H1. It runs on ALL
            // H1-J2Target Available in the H1*P0 Flashing state and on Flash in the H1 Flashing
            // state.
            Step flashP2IR2Step = new Step(INIT_STEP);
            flashP2IR2Step.actions.add(new SequenceAction(SEQUENCEH2I2, SequenceAction.BACKWARDS_DIRECTION));
            flashP2H1Op.steps.add(flashP2IR2Step);
            // Now flash back to h2
            Step flashP2IR2H1Step = new Step("Flash P2 to H2");
            CmdFlags h2p2H1OnlyflashOpticsFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                    ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
            // use the consistency of h1j2
            h2p2H1OnlyflashOpticsFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2Seq.getName());
            CommandAction flashP2H1Action = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, h2p2H1OnlyflashOpticsFlags);
            flashP2IR2H1Step.actions.add(flashP2H1Action);
            flashP2H1Op.steps.add(flashP2IR2H1Step);

            // change the production role back to host 1
            Step flashH1ProdRoleStep = new Step("Change Production Role to Host 1");
            flashH1ProdRoleStep.actions.add(new SessionProdRoleChangeAction("H1"));
            flashP2H1Op.steps.add(flashH1ProdRoleStep);
            operations.put(FLASHP2H2_H1_OP, flashP2H1Op);

            // flash P1 to H1
            Operation flashP1Op = new Operation(FLASHP1H1_OP);
            // FLASHP1H1_OP is run by Flash in the H1-role Target Available states. It sets H1-I1
            // BACKWARDS and flashes it using H2-J1's consistency, with no transition or role
            // change.
            Step flashP1H2Step = new Step(INIT_STEP);
            flashP1H2Step.actions.add(new SequenceAction(SEQUENCEH1I1, SequenceAction.BACKWARDS_DIRECTION));
            flashP1Op.steps.add(flashP1H2Step);
            // Now flash back to h1
            Step flashP1I1Step = new Step("Flash P1 to H1");
            CmdFlags h1p1OnlyflashOpticsFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                    ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
            // use the consistency of h2j1
            h1p1OnlyflashOpticsFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h2j1Seq.getName());
            CommandAction flashH1Action = new CommandAction(FLASH_HWCMD, SEQUENCEH1I1, h1p1OnlyflashOpticsFlags);
            flashP1I1Step.actions.add(flashH1Action);
            flashP1Op.steps.add(flashP1I1Step);
            operations.put(FLASHP1H1_OP, flashP1Op);

            // flash P1 to H1, then return to the host 2 production role
            Operation flashP1H2Op = new Operation(FLASHP1H1_H2_OP);
            // FLASHP1H1_H2_OP repeats FLASHP1H1_OP and then sets role H2. It is run from the H2*P0
            // Flashing state and by Flash in the H2 Flashing state.
            Step flashP1H2DirStep = new Step(INIT_STEP);
            flashP1H2DirStep.actions.add(new SequenceAction(SEQUENCEH1I1, SequenceAction.BACKWARDS_DIRECTION));
            flashP1H2Op.steps.add(flashP1H2DirStep);
            // Now flash back to h1
            Step flashP1IR2Step = new Step("Flash P1 to H1");
            CmdFlags p1h2flashOpticsFlags = new CmdFlags(ESSFCFlashCmdOption.FULL_COPY,
                    ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
            // use the consistency of h2j1
            p1h2flashOpticsFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h2j1Seq.getName());
            CommandAction flashH2Action = new CommandAction(FLASH_HWCMD, SEQUENCEH1I1, p1h2flashOpticsFlags);
            flashP1IR2Step.actions.add(flashH2Action);
            flashP1H2Op.steps.add(flashP1IR2Step);

            // change the production role back to host 2
            Step flashH1ToH2ProdRoleStep = new Step("Change Production Role to Host 2");
            flashH1ToH2ProdRoleStep.actions.add(new SessionProdRoleChangeAction("H2"));
            flashP1H2Op.steps.add(flashH1ToH2ProdRoleStep);
            operations.put(FLASHP1H1_H2_OP, flashP1H2Op);

            Operation flashOpTOH2 = new Operation(FLASH_OP_TOH2);
            // First phase of a flash from the H1 Prepared state. It pauses H1-J2, and on success
            // the state is Flashing with role H1*P0. There, ALL H1-J2Suspended continues with
            // FLASH_PHASE2_OP_TOH2.
            flashOpTOH2.addStateTransition("success", "Flashing");
            Step flashInittoH2Step = new Step(INIT_STEP);
            // pause h1j2 without suspending the global copy
            CommandAction pauseWithOutCgAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, new CmdFlags(
                        ContinuousCmdOption.SKIP_SUSPEND_GC));
            flashInittoH2Step.actions.add(pauseWithOutCgAction);
            flashInittoH2Step.actions.add(new StepBreakOnErrorAction());
            // the H1*P0 flashing state handles the outcome of the pause
            flashInittoH2Step.actions.add(new SessionProdRoleChangeAction(HOST_1_P0));
            flashOpTOH2.steps.add(flashInittoH2Step);
            operations.put(FLASH_OP_TOH2, flashOpTOH2);

            // second phase of the flash to h2 after h1j2 has suspended
            Operation flashP2OpTOH2 = new Operation(FLASH_PHASE2_OP_TOH2);
            // Terminates H2-I2 with TERM_LEAVE_TGT_AVAIL, this time without ignoring errors, and
            // then recovers H1-J2. The role stays H1*P0, so the next ALL H1-J2Target Available
            // event runs FLASHP2H2_H1_OP.
            flashP2OpTOH2.addStateTransition("success", "Flashing");
            Step flashPOopTOH2Init = new Step(INIT_STEP);

            CommandAction termianteH2I2FlashAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2,
                    new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL));
            flashPOopTOH2Init.actions.add(termianteH2I2FlashAction);
            flashP2OpTOH2.steps.add(flashPOopTOH2Init);

            // now just recover h1j2
            Step flashP2RecoverFromh2Step = new Step("recover h1j2");
            CommandAction recoverFromH2FlashAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            flashP2RecoverFromh2Step.actions.add(recoverFromH2FlashAction);
            flashP2OpTOH2.steps.add(flashP2RecoverFromh2Step);
            operations.put(FLASH_PHASE2_OP_TOH2, flashP2OpTOH2);

            // flash operation from host 2
            Operation flashOpTOH1 = new Operation(FLASH_OP_TOH1);
            // H2 mirror of FLASH_OP_TOH2. It pauses H2-J1, switches to H2*P0, and declares
            // Flashing on success.
            flashOpTOH1.addStateTransition("success", "Flashing");
            Step flashInittoH1Step = new Step(INIT_STEP);
            // pause h2j1 without suspending the global copy
            CommandAction pauseH2WithOutCgAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH2J1, new CmdFlags(
                    ContinuousCmdOption.SKIP_SUSPEND_GC));
            flashInittoH1Step.actions.add(pauseH2WithOutCgAction);
            flashInittoH1Step.actions.add(new StepBreakOnErrorAction());
            // the H2*P0 flashing state handles the outcome of the pause
            flashInittoH1Step.actions.add(new SessionProdRoleChangeAction(HOST_2_P0));
            flashOpTOH1.steps.add(flashInittoH1Step);
            operations.put(FLASH_OP_TOH1, flashOpTOH1);

            // second phase of the flash to h1 after h2j1 has suspended
            Operation flashP1OpTOH1 = new Operation(FLASH_PHASE2_OP_TOH1);
            // H2 mirror of the second flash phase. It terminates H1-I1 leaving its target
            // available, then recovers H2-J1, keeping role H2*P0.
            flashP1OpTOH1.addStateTransition("success", "Flashing");
            Step flashPIopTOH1Init = new Step(INIT_STEP);

            CommandAction termianteH1I1FlashAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I1,
                    new CmdFlags(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL));
            flashPIopTOH1Init.actions.add(termianteH1I1FlashAction);

            flashP1OpTOH1.steps.add(flashPIopTOH1Init);

            // now just recover h2j1
            Step flashPIRecoverFromh1Step = new Step("recover h2j1");
            CommandAction recoverFromH1DFlashAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH2J1,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            flashPIRecoverFromh1Step.actions.add(recoverFromH1DFlashAction);
            flashP1OpTOH1.steps.add(flashPIRecoverFromh1Step);
            operations.put(FLASH_PHASE2_OP_TOH1, flashP1OpTOH1);

            // moves the session to suspended
            Operation susSessionStateH1 = new Operation(SUS_SESSION_STATE_OPH1);
            // Run from Preparing states on Unknown, Suspended or Target Available of the GC
            // sequence or the master. Setting roles[0] first means the Suspended state is looked
            // up in the plain H1 table even when the session was in H1*P0.
            susSessionStateH1.addStateTransition("complete", "Suspended");
            Step sessionStateStep1 = new Step(INIT_STEP);
            // make sure we come back into a state with a known
            // production role.
            sessionStateStep1.actions.add(new SessionProdRoleChangeAction(roles[0]));
            susSessionStateH1.steps.add(sessionStateStep1);
            operations.put(SUS_SESSION_STATE_OPH1, susSessionStateH1);

            Operation susSessionStateH2 = new Operation(SUS_SESSION_STATE_OPH2);
            susSessionStateH2.addStateTransition("complete", "Suspended");
            Step sessionStateStep2 = new Step(INIT_STEP);
            // make sure we come back into a state with a known
            // production role.
            sessionStateStep2.actions.add(new SessionProdRoleChangeAction(roles[3]));
            susSessionStateH2.steps.add(sessionStateStep2);
            operations.put(SUS_SESSION_STATE_OPH2, susSessionStateH2);

            // enable copy to site 1, moves to the H2*D role
            Operation enableToH1D = new Operation(ENABLE_TO_SITE_1_D_OP);
            // Enable and re-enable operations declare no state transition and hold a single
            // role-change step. For example, a session in H1*B goes to H1*D through Enable Copy to
            // Site 2 and back to H1*B through Re-enable Copy to Site 1.
            Step enableToD1Step = new Step(INIT_STEP);
            enableToD1Step.actions.add(new SessionProdRoleChangeAction(HOST_2_D));
            enableToH1D.steps.add(enableToD1Step);
            operations.put(ENABLE_TO_SITE_1_D_OP, enableToH1D);

            // enable copy to site 1, moves to the H2*E role
            Operation enableToH1E = new Operation(ENABLE_TO_SITE_1_E_OP);
            Step enableToE1Step = new Step(INIT_STEP);
            enableToE1Step.actions.add(new SessionProdRoleChangeAction(HOST_2_E));
            enableToH1E.steps.add(enableToE1Step);
            operations.put(ENABLE_TO_SITE_1_E_OP, enableToH1E);

            // enable copy to site 2, moves to the H1*D role
            Operation enableToH2D = new Operation(ENABLE_TO_SITE_2_D_OP);
            Step enableToD2Step = new Step(INIT_STEP);
            enableToD2Step.actions.add(new SessionProdRoleChangeAction(HOST_1_D));
            enableToH2D.steps.add(enableToD2Step);
            operations.put(ENABLE_TO_SITE_2_D_OP, enableToH2D);

            // enable copy to site 2, moves to the H1*E role
            Operation enableToH2E = new Operation(ENABLE_TO_SITE_2_E_OP);
            Step enableToE2Step = new Step(INIT_STEP);
            enableToE2Step.actions.add(new SessionProdRoleChangeAction(HOST_1_E));
            enableToH2E.steps.add(enableToE2Step);
            operations.put(ENABLE_TO_SITE_2_E_OP, enableToH2E);

            // re-enable copy to site 1, moves to the H1*B role
            Operation reenableToH1D = new Operation(REENABLE_TO_SITE_1_D_OP);
            Step reenableToD1Step = new Step(INIT_STEP);
            reenableToD1Step.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
            reenableToH1D.steps.add(reenableToD1Step);
            operations.put(REENABLE_TO_SITE_1_D_OP, reenableToH1D);

            // re-enable copy to site 1, moves to the H1*C role
            Operation reenableToH1E = new Operation(REENABLE_TO_SITE_1_E_OP);
            Step reenableToE1Step = new Step(INIT_STEP);
            reenableToE1Step.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
            reenableToH1E.steps.add(reenableToE1Step);
            operations.put(REENABLE_TO_SITE_1_E_OP, reenableToH1E);

            // re-enable copy to site 2, moves to the H2*B role
            Operation reenableToH2D = new Operation(REENABLE_TO_SITE_2_D_OP);
            Step reenableToD2Step = new Step(INIT_STEP);
            reenableToD2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
            reenableToH2D.steps.add(reenableToD2Step);
            operations.put(REENABLE_TO_SITE_2_D_OP, reenableToH2D);

            // re-enable copy to site 2, moves to the H2*C role
            Operation reenableToH2E = new Operation(REENABLE_TO_SITE_2_E_OP);
            Step reenableToE2Step = new Step(INIT_STEP);
            reenableToE2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
            reenableToH2E.steps.add(reenableToE2Step);
            operations.put(REENABLE_TO_SITE_2_E_OP, reenableToH2E);

            // operation that changes back to h1 production role state
            Operation backToH1Op = new Operation(BACK_TO_H1_OP);
            // BACK_TO_H1_OP sets role H1 with no declared transition. It runs from the H1*P0
            // Suspended state when the master reports Prepared.
            Step backToH1Step = new Step(INIT_STEP);
            backToH1Step.actions.add(new SessionProdRoleChangeAction("H1"));
            backToH1Op.steps.add(backToH1Step);
            operations.put(BACK_TO_H1_OP, backToH1Op);

            // operation that changes back to h2 production role state
            Operation backToH2Op = new Operation(BACK_TO_H2_OP);
            Step backToH2Step = new Step(INIT_STEP);
            backToH2Step.actions.add(new SessionProdRoleChangeAction("H2"));
            backToH2Op.steps.add(backToH2Step);
            operations.put(BACK_TO_H2_OP, backToH2Op);

            // moves back to the suspended h1 role and restores the h1 -> h2 direction of h1i2 and h1j2
            Operation moveBackToSusH1 = new Operation(MOVE_BACK_TO_SUS_H1_OP);
            // Run when H1-I2 reports Suspended in the H2 Recovering state or in the H2, H2*B and
            // H2*C Target Available states. It returns to H1 and Suspended and sets H1-I2 and
            // H1-J2 FORWARD, undoing the REVERSE_DIRECTION applied by RECOVER_OP_TOH2.
            moveBackToSusH1.addStateTransition("complete", "Suspended");
            Step moveBackSusH1Step0 = new Step(INIT_STEP);
            moveBackSusH1Step0.actions.add(new SessionProdRoleChangeAction("H1"));
            moveBackToSusH1.steps.add(moveBackSusH1Step0);

            Step moveBackSusH1Step1 = new Step("Change Direction back to H1->I2");
            moveBackSusH1Step1.actions.add(new SequenceAction(SEQUENCEH1I2, SequenceAction.FORWARD_DIRECTION));
            moveBackToSusH1.steps.add(moveBackSusH1Step1);

            Step moveBackSusH1Step2 = new Step("Change Direction back to H1->J2");
            moveBackSusH1Step2.actions.add(new SequenceAction(SEQUENCEH1J2, SequenceAction.FORWARD_DIRECTION));
            moveBackToSusH1.steps.add(moveBackSusH1Step2);
            operations.put(MOVE_BACK_TO_SUS_H1_OP, moveBackToSusH1);

            // moves back to the suspended h2 role and restores the h2 -> h1 direction of h2i1 and h2j1
            Operation moveBackToSusH2 = new Operation(MOVE_BACK_TO_SUS_H2_OP);
            // H2 mirror. It runs when H2-I1 reports Suspended in the H1 Recovering state or in the
            // H1*B and H1*C Target Available states, and sets H2-I1 and H2-J1 FORWARD.
            moveBackToSusH2.addStateTransition("complete", "Suspended");

            Step moveBackSusH2Step0 = new Step(INIT_STEP);
            moveBackSusH2Step0.actions.add(new SessionProdRoleChangeAction("H2"));
            moveBackToSusH2.steps.add(moveBackSusH2Step0);

            Step moveBackSusH2Step1 = new Step("Change Direction back to H2->I1");
            moveBackSusH2Step1.actions.add(new SequenceAction(SEQUENCEH2I1, SequenceAction.FORWARD_DIRECTION));
            moveBackToSusH2.steps.add(moveBackSusH2Step1);

            Step moveBackSusH2Step2 = new Step("Change Direction back to H2->J1");
            moveBackSusH2Step2.actions.add(new SequenceAction(SEQUENCEH2J1, SequenceAction.FORWARD_DIRECTION));
            moveBackToSusH2.steps.add(moveBackSusH2Step2);
            operations.put(MOVE_BACK_TO_SUS_H2_OP, moveBackToSusH2);

            // master sequence is prepared, move to prepared with the host 1 role
            Operation allH1J2Prepared = new Operation(ALL_H1J2_PREPARED_H1_OP);
            // Run by the H1*P0 Preparing state when H1-J2 reports Prepared. Setting role H1 means
            // the Prepared state found is the plain H1 one, with its Start, Suspend and Flash
            // commands.
            allH1J2Prepared.addStateTransition("complete", "Prepared");
            Step allH1J2PreparedH1Step = new Step(INIT_STEP);
            allH1J2PreparedH1Step.actions.add(new SessionProdRoleChangeAction("H1"));
            allH1J2Prepared.steps.add(allH1J2PreparedH1Step);
            operations.put(ALL_H1J2_PREPARED_H1_OP, allH1J2Prepared);

            // master sequence is prepared, move to prepared with the host 2 role
            Operation allH1J2PreparedH2 = new Operation(ALL_H1J2_PREPARED_H2_OP);
            allH1J2PreparedH2.addStateTransition("complete", "Prepared");
            Step allH1J2PreparedH2Step = new Step(INIT_STEP);
            allH1J2PreparedH2Step.actions.add(new SessionProdRoleChangeAction("H2"));
            allH1J2PreparedH2.steps.add(allH1J2PreparedH2Step);
            operations.put(ALL_H1J2_PREPARED_H2_OP, allH1J2PreparedH2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the states in this command sequence rule in which no new copyset can be added.
     *
     * @return the restricted state names
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove names. The
        // three names cover every state marked transitioning, and also the B and C Recovering
        // states, which share the name Recovering.
        return Arrays.asList(new String[] { "Recovering", "Suspending", "Flashing" });
    }
}
