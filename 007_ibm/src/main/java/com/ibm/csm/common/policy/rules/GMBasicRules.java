/*
 * Builds, when the object is constructed, the state machine for a one-direction asynchronous
 * mirroring session over the roles H1, H2 and J2. It does so by filling the inherited sequences,
 * states and operations tables. It defines three sequences: H1-H2, H2-J2 and the master H1-J2.
 * Each state maps user commands to named operations and maps events either to another state or to
 * an operation. Each operation is an ordered list of steps whose actions send hardware commands,
 * change the production role, set or clear status messages, or start polling threads. Start runs
 * in two phases: START_OP starts H1-H2 and switches the production role to H1*B, and the
 * first-pass-complete event then runs START_PHASE2_OP, which starts H1-J2 and switches the role
 * back to H1.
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
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForInitialCopyStatusMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Implementation of the Session Policy Rules for GM Basic Single Direction.
 */
public final class GMBasicRules extends CopyRules {

    /**
     * Fixes the serialized form's version number so that saved instances of this class are still
     * accepted after the class is recompiled.
     */
    private static final long serialVersionUID = 17168131981100631L;

    /**
     * Passed to the superclass as this rule set's display name.
     */
    public static final String NAME = "Global Mirror Single Direction";

    /**
     * Passed to the superclass as the short name, next to the "GM" type string.
     */
    public static final String SHORT_NAME = "GMBasic";

    /** the license for this rule set */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_BASIC;

    /** the license version for this rule set */
    private static final int LICENSE_VERSION = 3;

    /** the names for the sequences in GM Basic */
    public static final String SEQUENCEH1H2 = "H1-H2";
    /**
     * The event strings further down spell these sequence names literally (for example "ALL
     * H1-J2Prepared"), so changing a constant here does not change the events that refer to it.
     */
    public static final String SEQUENCEH2J2 = "H2-J2";
    public static final String SEQUENCEH1J2 = "H1-J2";

    /** the name of the intermediate production role */
    public static final String HOST_1_B = "H1*B";

    /** the name of the Start user command */
    public static final String START_USERCMD = "Start";

    /** the name of the Stop user command */
    public static final String STOP_USERCMD = "Stop";

    /** the name of the Suspend user command */
    public static final String SUSPEND_USERCMD = "Suspend";

    /** the name of the Terminate user command */
    public static final String TERMINATE_USERCMD = "Terminate";

    /** the name of the Recover user command */
    public static final String RECOVER_USERCMD = "Recover";

    /** the list of valid commands for this rule set */
    public static final String[] CSRCvalidCmds = {START_USERCMD,
                                                  STOP_USERCMD,
                                                  SUSPEND_USERCMD,
                                                  TERMINATE_USERCMD,
                                                  RECOVER_USERCMD};

    /** the site to role mappings for this */
    public static final SessionSiteRoleMap[] sessionSites = {
                                                             new SessionSiteRoleMap("Site 1",        //$NON-NLS-1$
                                                                                    new String[] {"H1"}),   //$NON-NLS-1$
                                                             new SessionSiteRoleMap("Site 2",        //$NON-NLS-1$
                                                                                         new String[] {"H2", "J2"})}; //$NON-NLS-1$ //$NON-NLS-2$

    /** the list of roles for this rule set */
    public static final String[] roles = {"H1", "H2", "J2"};

    /** the list of hardware that this rule set supports */
    public static final String[] hwSupported = {"ESS", "DS6000", "DS8000"};

    /** the start command to run on the hardware for this rule set */
    public static final String START_HWCMD = "start";

    /** the pause command to run on the hardware for this rule set */
    public static final String PAUSE_HWCMD = "pause";

    /** the stop command to run on the hardware for this rule set */
    public static final String STOP_HWCMD = "stop";

    /** the terminate command to run on the hardware for this rule set */
    public static final String TERMINATE_HWCMD = "terminate";

    /** the recover command to run on the hardware for this rule set */
    public static final String RECOVER_HWCMD = "recover";

    /** the flash command to run on the hardware for this rule set */
    private static final String FLASH_HWCMD = "flash";

    /*** Operations */
    /** the start operation name */
    public static final String START_OP = "START_OP";

    /** the start phase 2 operation name */
    public static final String START_PHASE2_OP = "START_PHASE2_OP";

    /**the pause operation name */
    public static final String PAUSE_OP = "PAUSE_OP";

    /** the stop operation name */
    public static final String STOP_OP = "STOP_OP";

    /** the terminate operation name */
    public static final String TERMINATE_OP = "TERMINATE";

    /** the recover operation name */
    public static final String RECOVER_OP = "RECOVER";

    /** the check suspended state operation name */
    public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";

    /** the flash after recover operation name */
    public static final String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";

    /** the move back to host 1 operation name */
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";

    /** all h1j2 prepared operation name on host 1 */
    public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP";

    /** the name of the first step in all the operations */
    public static final String INIT_STEP = "INIT";

    /** the valid sequences */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
    static {
        // Runs once during class initialisation, before any constructor, so the list handed to
        // super is already complete. Its order is H1-H2, H1-J2, H2-J2.
        defpartSeqs.add(SEQUENCEH1H2);
        defpartSeqs.add(SEQUENCEH1J2);
        defpartSeqs.add(SEQUENCEH2J2);
    }

    /**
     * Every instance builds its own Sequence, State and Operation objects, while the static arrays
     * above are shared by all instances.
     */
    public GMBasicRules() {
        // "GM" and "Asynchronous" are fixed strings for this rule set. The sites, roles and
        // hardware arrays are the public static ones declared above.
        super(NAME, SHORT_NAME, "GM", LICENSE_VERSION, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", defpartSeqs);

        // Records the feature license and version that the session needs, reusing the same version
        // number that is given to super.
        this.requiredFeatureLicense = LICENSE;
        this.requiredFeatureVersion = LICENSE_VERSION;

        // The checker is named by a string rather than a class reference, so a misspelled name
        // cannot be caught when this class compiles.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMCmdChecker"); //$NON-NLS-1$

        // Any exception raised while building the tables below is only printed. The constructor
        // still returns, leaving every table entry added before the failure and none after it.
        try {
           // "H1" is also the key of the first state table below, so a new session starts with the
           // states in the H1 table.
           this.setStartingProductionRole("H1");
           /* options */

           setSeqForOptions(GMBasicRules.SEQUENCEH1J2);

           // A raw Hashtable keyed by option name. The names used here are the keys that
           // setOptions receives.
           Hashtable options = new Hashtable();

           options.put("RPO", new RPOOption());
           options.put("RPO_WARNING_LEVEL_THRESHOLD", new RPOWarningLevelThresholdOption());
           options.put("RPO_SEVERE_LEVEL_THRESHOLD", new RPOSevereLevelThresholdOption());
           options.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
           options.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
           // These two options use shared enum-like constants as defaults, while the others are
           // new instances.
           options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
           options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);

           // Called only after every option has been added, so the full table is handed over at
           // once.
           setOptions(options);

           /*** sequences */
           Sequence seqH1H2 = new Sequence(SEQUENCEH1H2,
                                           "GC", "GC", 0,
                                           1, getRoles()[0], getRoles()[1]);

           // Creation order ranks H2-J2 0, H1-H2 1 and H1-J2 2. Deletion order ranks H1-H2 0,
           // H2-J2 1 and H1-J2 2. The master H1-J2 therefore has the highest number in both.
           seqH1H2.sequenceOrder = 1;
            seqH1H2.deleteSequenceOrder = 0;
            // These flags are used as the default sequence option for H1-H2. The start step at 368
            // uses its own flag set, which adds PATHS_NO_CG.
            CmdFlags cmdf5 = new CmdFlags(new ContinuousCmdOption[] {
                    ContinuousCmdOption.EXTENDED_DISTANCE,
                    ContinuousCmdOption.FULL_COPY});
            // Names H2-J2 as the sequence that this option refers to, so the value must match the
            // key under which H2-J2 is stored at 221.
            cmdf5.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEH2J2);
            
            // The null key and the true flag form this sequence's default option entry. H2-J2 and
            // H1-J2 pass false in the same position.
            seqH1H2.addSequenceOption(null, new SequenceOptions(true, cmdf5, "GC"));
            // This job name is the key under which H1-J2 records H1-H2 at 233, so it must be set
            // before that line runs.
            seqH1H2.setSequenceJob("GM_XD_RELATIONSHIP");
           
            // Links H1-H2 back to the master sequence, mirroring the links the master gets at 233
            // and 234.
            seqH1H2.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH1J2);
           sequences.put(SEQUENCEH1H2, seqH1H2);

           // Indices 1 and 2 of getRoles() are H2 and J2 in the roles array given to super, so
           // this sequence copies from H2 to J2.
           Sequence seqH2J2 = new Sequence(SEQUENCEH2J2,
                                           "FC", "FC",
                                           1,
                                           2,
                                           getRoles()[1], getRoles()[2]);

           // The flags for the H2-J2 copy: no background copy, with the out-of-space failure
           // behaviour for space-efficient targets enabled. INCREMENTAL has to stay first because
           // it serves as the base command.
           CmdFlags cmdf1 = new CmdFlags(new ESSFCFlashCmdOption[] {
                   ESSFCFlashCmdOption.INCREMENTAL,                        // make sure this is the base command for the multi target summary
                   ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
                   ESSFCFlashCmdOption.NO_COPY,
                   ESSFCFlashCmdOption.ENABLE_SEFC,
                   ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE
           });

           // Stored under the same null key as the other sequences, but with false as the first
           // argument.
           seqH2J2.addSequenceOption(null, new SequenceOptions(false, cmdf1, "FC"));
           seqH2J2.sequenceOrder = 0;
            seqH2J2.deleteSequenceOrder = 1;
            // ignore OOS on this sequence
            seqH2J2.setIgnoreOOS(true);
            // The job name set here is read back at 234 when the master sequence records its
            // related sequences.
            seqH2J2.setSequenceJob("GM_FC_RELATIONSHIP");
           sequences.put(SEQUENCEH2J2, seqH2J2);

           /**adding the master sequence */
           Sequence seqH1J2 = new Sequence(SEQUENCEH1J2,
                                           "GM", "GM", 0,
                                           2, getRoles()[0], getRoles()[2]);
           // H1-J2 is marked with no image of its own; its data is held through H1-H2 and H2-J2.
           seqH1J2.setNoImage(true);
            seqH1J2.sequenceOrder = 2;
            seqH1J2.deleteSequenceOrder = 2;
            seqH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
            // Marks H1-J2 as the master. It is also the only sequence that the pause, stop,
            // terminate and recover commands below are sent to.
            seqH1J2.setMasterSequence(true);
                    
            // The related sequences are keyed by job name and hold sequence names. Both jobs were
            // set at 196 and 220, so these keys are "GM_XD_RELATIONSHIP" and "GM_FC_RELATIONSHIP".
            seqH1J2.relatedSequences.put(seqH1H2.getSequenceJob(), seqH1H2.getName());
            seqH1J2.relatedSequences.put(seqH2J2.getSequenceJob(), seqH2J2.getName());
            
           
           // H1-J2 is marked not to start on a new copy set and to start first-pass-complete
           // polling.
           CmdFlags cmdf4 = new CmdFlags(new ContinuousCmdOption[] {
                   ContinuousCmdOption.DONT_START_ON_NEW_COPYSET,
                   ContinuousCmdOption.START_FPC_POLLING});
           seqH1J2.addSequenceOption(null, new SequenceOptions(false, cmdf4, "GM"));
           
           sequences.put(SEQUENCEH1J2, seqH1J2);
           
           /* *********  the states, start with production host 1          */

           ArrayList<String> seqs = new ArrayList<String>();
           // States in the H1 table get this list, ordered H1-H2, H1-J2, H2-J2. States in the H1*B
           // table pass the names directly in the order H1-H2, H2-J2, H1-J2.
           seqs.add(seqH1H2.getName());
           seqs.add(SEQUENCEH1J2);
           seqs.add(SEQUENCEH2J2);

           // States are grouped by production role name. Both tables contain states with the same
           // names, such as "Preparing", and the role actions in the operations decide which
           // table's version applies.
           Hashtable<String, State> hwSpec = new Hashtable<String, State>();
           states.put("H1", hwSpec);

           // The H1*B table holds only Preparing, Prepared and Suspending. It is in use between
           // START_OP and the return to H1.
           Hashtable<String, State> hwSpec2 = new Hashtable<String, State>();
           states.put(HOST_1_B, hwSpec2);

           // From Defined the only user command accepted is Start.
           State defined = new State("Defined");
           defined.setParticipatingSeqs(seqs);
           defined.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));

           hwSpec.put("Defined", defined);

           // In the H1 table, Suspend pauses the session, whereas Suspend in the H1*B Preparing
           // state stops it. The first-pass event starts phase 2. For example, while in Preparing,
           // the event "H1-H2_FIRST_PASS_COMPLETE" runs START_PHASE2_OP, which ends in Preparing
           // with role H1.
           State preparing = new State("Preparing");
           preparing.setParticipatingSeqs(seqs);
           preparing.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));
           preparing.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(PAUSE_OP));
           preparing.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           preparing.onEvent("ALL H1-J2Prepared", Event.changeStateTo("Prepared"));
           preparing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
           preparing.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
           // An Unknown state on either H1-J2 or H1-H2 runs the operation that sets the role to H1
           // and moves the session to Suspended.
           preparing.onEvent("ALL H1-J2Unknown", Event.runOp(SUS_SESSION_STATE_OP));
           preparing.onEvent("ALL H1-H2Unknown", Event.runOp(SUS_SESSION_STATE_OP));
           preparing.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OP));

           // On server startup, this restarts the thread that polls H1-H2 for first pass complete,
           // so the first-pass event can still arrive after a restart.
           preparing.addThreadActionforServerStartup(new ThreadAction(seqH1H2.getName(),
                                                                      "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
           hwSpec.put("Preparing", preparing);

           /*** Preparing2 */
           State preparing2 = new State("Preparing");
           // This Preparing state is used while the role is H1*B, before H1-J2 has been started.
           preparing2.setDescription("Waiting for first pass to complete on the H1H2 pairs.");
           preparing2.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
           preparing2.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));
           // Here Suspend runs STOP_OP, which goes straight to Suspended and resets the role to
           // H1, instead of pausing.
           preparing2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(STOP_OP));
           preparing2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           // In this table, Prepared is reached through an operation so that the role is first set
           // back to H1. Without it, the session would stay on the H1*B table.
           preparing2.onEvent("ALL H1-J2Prepared", Event.runOp(ALL_H1J2_PREPARED_H1_OP));
           preparing2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
           preparing2.onEvent("ALL H1-H2Unknown", Event.runOp(SUS_SESSION_STATE_OP));

           preparing2.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OP));
           // If H1-H2 reaches Target Available during this phase, the session is moved back to H1
           // and to Suspended.
           preparing2.onEvent("ALL H1-H2Target Available", Event.runOp(SUS_SESSION_STATE_OP));
           preparing2.addThreadActionforServerStartup(new ThreadAction("H1-H2",
                                                                       "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
           hwSpec2.put("Preparing", preparing2);

           State prepared = new State("Prepared");
           prepared.setDescription("Prepared, global mirror running");
           prepared.setParticipatingSeqs(seqs);
           // Start in Prepared re-runs phase 2 only, sending start to H1-J2 again without
           // restarting H1-H2.
           prepared.hasCommand(START_USERCMD, UserCommand.commandRuns(START_PHASE2_OP));
           prepared.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(PAUSE_OP));
           prepared.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           prepared.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
           prepared.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
           // A defined or unknown master sequence is treated the same as a suspended one.
           prepared.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));
           prepared.onEvent("ALL H1-J2Unknown", Event.changeStateTo("Suspended"));
           prepared.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OP));
           hwSpec.put("Prepared", prepared);

           // The H1*B Prepared state accepts only Terminate and the first-pass event.
           State prepared2 = new State("Prepared");
           prepared2.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
           prepared2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           prepared2.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp(START_PHASE2_OP));

           hwSpec2.put("Prepared", prepared2);

           /** Supending */
           State susping = new State("Suspending");
           // Suspending is a transitional state. It accepts Stop, which runs STOP_OP with the
           // argument 2, and Terminate.
           susping.setTransitioningState(true);
           susping.setParticipatingSeqs(seqs);
           susping.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, new int[] {2}));
           susping.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           susping.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
           susping.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
           susping.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));
           hwSpec.put("Suspending", susping);

           /** Supending 2 */
           State susping2 = new State("Suspending");
           susping2.setTransitioningState(true);
           susping2.setParticipatingSeqs(SEQUENCEH1H2, SEQUENCEH2J2, SEQUENCEH1J2);
           susping2.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, new int[] {2}));
           susping2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           susping2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
           susping2.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
           susping2.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));
           hwSpec2.put("Suspending", susping2);

           // From Suspended, Start restarts from phase 1 and Recover is offered.
           // Copying-but-not-recoverable sends the session back to Preparing.
           State suspended = new State("Suspended");
           suspended.setParticipatingSeqs(seqs);
           suspended.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));
           suspended.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           suspended.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP));
           suspended.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
           suspended.onEvent("ALL H1-J2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
           suspended.onEvent("ALL H1-J2Prepared", Event.changeStateTo("Prepared"));
           hwSpec.put("Suspended", suspended);

           // Recovering waits for one of two events: H1-H2 suspended moves the session back to H1,
           // and H1-J2 target available runs the flash.
           State recovering = new State("Recovering");
           recovering.setTransitioningState(true);
           recovering.setParticipatingSeqs(seqs);
           recovering.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           recovering.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
           recovering.onEvent("ALL H1-J2Target Available", Event.runOp(FLASH_AFTER_RECOVER));
           hwSpec.put("Recovering", recovering);

           // The state reached after the post-recover flash. Start from here reruns the full
           // start.
           State recovered = new State("Target Available");
           recovered.setParticipatingSeqs(seqs);
           recovered.hasCommand(START_USERCMD, UserCommand.commandRuns(START_OP));
           recovered.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP));
           recovered.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP));
           hwSpec.put("Target Available", recovered);

           // the operations
           Operation startOp = new Operation(START_OP);
           // When the operation completes, the session enters Preparing. Because of the role
           // change at 377, that is the Preparing state from the H1*B table.
           startOp.addStateTransition("complete", "Preparing");

           Step setupsysplex = new Step(INIT_STEP);
           // Unlike cmdf5, these flags include PATHS_NO_CG.
           CmdFlags cmdf3 = new CmdFlags(new ContinuousCmdOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
                                                                    ContinuousCmdOption.PATHS_NO_CG,
                                                                    ContinuousCmdOption.FULL_COPY});
           
           // Phase 1 starts only H1-H2. H1-J2 is started later, in START_PHASE2_OP.
           CommandAction cmda4 = new CommandAction(START_HWCMD, seqH1H2.getName(), cmdf3);
           setupsysplex.actions.add(cmda4);
           startOp.steps.add(setupsysplex);

           Step changeRole = new Step("Production Role Change");
           // Switches the in-memory production role to H1*B, so the following events are looked up
           // in hwSpec2.
           SessionProdRoleChangeAction actionone = new SessionProdRoleChangeAction(HOST_1_B);
           changeRole.actions.add(actionone); // in-memory
           // Shows a waiting-for-initial-copy message for H1-H2. It is removed by the matching
           // clear action at 393, which is built from the same sequence name.
           changeRole.actions.add(new SetStatusMessageAction(new WaitingForInitialCopyStatusMessage(seqH1H2.getName())));
           startOp.steps.add(changeRole);
           
           Step pollfpc = new Step("first pass complete H1H2");
           // Polls H1-H2 until first pass complete. The resulting event triggers START_PHASE2_OP.
           ThreadAction pollfpcAction = new ThreadAction(seqH1H2.getName(),
                                                         "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
           pollfpc.actions.add(pollfpcAction);
           startOp.steps.add(pollfpc);
           operations.put(START_OP, startOp);

           // start phase 2 op
           Operation startOp2 = new Operation(START_PHASE2_OP);
           // Phase 2 also ends in Preparing, but its second step switches the role back to H1, so
           // that Preparing comes from the H1 table.
           startOp2.addStateTransition("complete", "Preparing");
           Step startJ2 = new Step(INIT_STEP);
           ClearStatusMessageAction clrWFICstatusMsg = new ClearStatusMessageAction(new WaitingForInitialCopyStatusMessage(seqH1H2.getName()));
           startJ2.actions.add(clrWFICstatusMsg);

           // Start on the master uses no extra options; the master's behaviour comes from its
           // sequence option at 240.
           CmdFlags cmdf1a = ContinuousCmdOption.getCmdFlagsWithNoOptions();
           CommandAction cmda3 = new CommandAction(START_HWCMD, seqH1J2.getName(), cmdf1a);
           startJ2.actions.add(cmda3);
           startOp2.steps.add(startJ2);

           Step changeRole2 = new Step("change to production host 1");
           // Restores H1 as the production role after H1-J2 has been started.
           SessionProdRoleChangeAction actiontwo = new SessionProdRoleChangeAction("H1");
           changeRole2.actions.add(actiontwo); // in-memory
           startOp2.steps.add(changeRole2);

           operations.put(START_PHASE2_OP, startOp2);

           // pause op
           Operation pauseOp = new Operation(PAUSE_OP);
           // Pause moves to Suspending on "success". Stop goes directly to Suspended.
           pauseOp.addStateTransition("success", "Suspending");

           Step steponea = new Step(INIT_STEP);
           // This single flag object is shared by the pause and stop commands.
           CmdFlags cmdf1az = ContinuousCmdOption.getCmdFlagsWithNoOptions();
           // do not support pause globally
           CommandAction cmda2 = new CommandAction(PAUSE_HWCMD, seqH1J2.getName(), cmdf1az);
           // Pause is sent only to H1-J2, not to every sequence.
           steponea.actions.add(cmda2);
           pauseOp.steps.add(steponea);
           operations.put(PAUSE_OP, pauseOp);

           // stop op, sharing the flags of the pause op
           Operation stopOp = new Operation(STOP_OP);
           stopOp.addStateTransition("success", "Suspended");
           Step steona = new Step(INIT_STEP);
           // Reuses cmdf1az from the pause operation.
           CommandAction milla = new CommandAction(STOP_HWCMD, seqH1J2.getName(), cmdf1az);
           steona.actions.add(milla);
           stopOp.steps.add(steona);
           Step stopProdRole = new Step("Production Role Change H1");
           // Resets the role to H1, so that stopping from the H1*B states lands on the Suspended
           // state in the H1 table.
           SessionProdRoleChangeAction actionthree = new SessionProdRoleChangeAction("H1");
           stopProdRole.actions.add(actionthree);
           stopOp.steps.add(stopProdRole);
           operations.put(STOP_OP, stopOp);

           // terminate op
           Operation terminateOp = new Operation(TERMINATE_OP);
           // Terminate ends in Defined and resets the role to H1 in its second step.
           terminateOp.addStateTransition("success", "Defined");
           Step steponez = new Step(INIT_STEP);
           CmdFlags cmdf1an = ContinuousCmdOption.getCmdFlagsWithNoOptions();
           // Terminate is sent only to the master sequence H1-J2.
           CommandAction blah = new CommandAction(TERMINATE_HWCMD, seqH1J2.getName(), cmdf1an);
           steponez.actions.add(blah);
           terminateOp.steps.add(steponez);
           Step stopProdRole2 = new Step("Production Role Change");
           SessionProdRoleChangeAction anewaction = new SessionProdRoleChangeAction("H1");
           stopProdRole2.actions.add(anewaction);
           terminateOp.steps.add(stopProdRole2);
           operations.put(TERMINATE_OP, terminateOp);

           // Recover op
           Operation recoverOp = new Operation(RECOVER_OP);
           // Recover is sent to H1-J2, and then the session waits in Recovering for the result
           // events.
           recoverOp.addStateTransition("complete", "Recovering");

           Step stepone = new Step(INIT_STEP);
           CommandAction cmda = new CommandAction(RECOVER_HWCMD, seqH1J2.getName(),
                                                  ContinuousCmdOption.getCmdFlagsWithNoOptions());
           stepone.actions.add(cmda);
           recoverOp.steps.add(stepone);
           operations.put(RECOVER_OP, recoverOp);

           // Flash After Recover op
           Operation flashOp = new Operation(FLASH_AFTER_RECOVER);
           // The flash operation ends in Target Available.
           flashOp.addStateTransition("complete", "Target Available");

           Step flashstep = new Step(INIT_STEP);

           // No background copy, and only pairs that are consistent are flashed.
           CmdFlags cmdf = new CmdFlags(new ESSFCFlashCmdOption[] {
                   ESSFCFlashCmdOption.NO_COPY,
                   ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY
           });

           // The flash is sent to H2-J2, the only use of FLASH_HWCMD.
           CommandAction cmdf2 = new CommandAction(FLASH_HWCMD, seqH2J2.getName(), cmdf);
           flashstep.actions.add(cmdf2);
           flashOp.steps.add(flashstep);

           operations.put(FLASH_AFTER_RECOVER, flashOp);

           // Runs for the Unknown and Target Available events. It only sets the role to H1 and
           // then marks the session Suspended.
           Operation recoverFailOp = new Operation(SUS_SESSION_STATE_OP);
           recoverFailOp.addStateTransition("complete", "Suspended");
           Step failstep = new Step(INIT_STEP);
           SessionProdRoleChangeAction action2 = new SessionProdRoleChangeAction("H1");
           failstep.actions.add(action2);
           recoverFailOp.steps.add(failstep);

           operations.put(SUS_SESSION_STATE_OP, recoverFailOp);

           // Moves the session back to H1 and Suspended, then passes the same argument 2 to the
           // sequence actions for H1-H2 and for H1-J2, in that order.
           Operation recoverBackOp = new Operation(MOVE_BACK_TO_SUS_H1_OP);
           recoverBackOp.addStateTransition("complete", "Suspended");
           Step backinit = new Step(INIT_STEP);
           SessionProdRoleChangeAction action5 = new SessionProdRoleChangeAction("H1");
           backinit.actions.add(action5);
           recoverBackOp.steps.add(backinit);
           
           Step backone = new Step("Change Direction back to H1->H2");
           SequenceAction action6 = new SequenceAction(seqH1H2.getName(), 2);
           backone.actions.add(action6);
           recoverBackOp.steps.add(backone);
           
           Step backtwo = new Step("Change Direction back to H1->J2");
           SequenceAction action7 = new SequenceAction(seqH1J2.getName(), 2);
           backtwo.actions.add(action7);
           recoverBackOp.steps.add(backtwo);

           operations.put(MOVE_BACK_TO_SUS_H1_OP, recoverBackOp);

           // Sets the role to H1 before entering Prepared, and is used from the H1*B Preparing
           // state.
           Operation prep1Op = new Operation(ALL_H1J2_PREPARED_H1_OP);
           prep1Op.addStateTransition("complete", "Prepared");
           Step prep1Init = new Step(INIT_STEP);
           SessionProdRoleChangeAction action8 = new SessionProdRoleChangeAction("H1");
           prep1Init.actions.add(action8);
           prep1Op.steps.add(prep1Init);

           operations.put(ALL_H1J2_PREPARED_H1_OP, prep1Op);

        } catch (Exception e) {
            // The exception is only printed and not rethrown, so callers receive an object whose
            // tables may be incomplete.
            e.printStackTrace();
        }
    }

    /**
     * Gets the states that cannot add a copy set successfully
     * 
     * @return the restricted add/copy set state list
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates() {
            // Adding copy sets is not allowed while the session is in Recovering or Suspending,
            // the two transitional states with those names.
            return Arrays.asList(new String[] { "Recovering", "Suspending" });
    }
}
