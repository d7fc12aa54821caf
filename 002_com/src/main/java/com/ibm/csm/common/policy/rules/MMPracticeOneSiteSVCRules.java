package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.SVCFCOptions;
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
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.SVCFCTerminateCmdOptions;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Metro Mirror failover/failback policy for SVC with a practice FlashCopy.
 * <p>H1 is at Site 1; H2 and the intermediate volume I2 are at Site 2.
 * <br>H1-H2 and H1-I2 are Metro Mirror sequences, H2-I2 is a FlashCopy sequence
 * used for recovery and practice.</p>
 */
public final class MMPracticeOneSiteSVCRules extends CopyRules {
    private static final long serialVersionUID = 17168131981100631L;

    /** The descriptive name of the policy. (Not used as a command prefix.) */
    public static final String NAME = "Metro Mirror Failover/Failback w/ Practice";
    /** The short name of the policy. (Used as a command prefix.) */
    public static final String SHORT_NAME = "MMPracticeOneSiteSVC";
    /** The required feature license for this policy. */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    /** The required feature version for this policy. */
    private static final int LICENSE_VERSION = 3;

    // Sequence definitions for the policy
    /** H1 to H2 sequence */
    public static final String SEQUENCEH1H2 = "H1-H2";
    /** H1 to I2 sequence */
    public static final String SEQUENCEH1I2 = "H1-I2";
    /** H2 to I2 FlashCopy sequence */
    public static final String SEQUENCEI2H2 = "H2-I2";

    // Additional production roles used while recovering, flashing and enabling copies
    /** Site 1 role after enabling the copy to site 2. */
    public static final String HOST_1_B = "H1*B";
    /** Site 2 role B. */
    public static final String HOST_2_B = "H2*B";
    /** Site 2 role C. */
    public static final String HOST_2_C = "H2*C";
    /** Site 2 role D. */
    public static final String HOST_2_D = "H2*D";
    /** Site 2 role E. */
    public static final String HOST_2_E = "H2*E";

    // Users commands for the policy
    /** Start H1 --> H2 UserCommand */
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    /** Start H2 --> H1 UserCommand */
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    /** Flash I2 --> H2 UserCommand */
    public static final String FLASH_USERCMD = "Flash";
    /** Suspend UserCommand */
    public static final String SUSPEND_USERCMD = "Suspend";
    /** Terminate UserCommand */
    public static final String TERMINATE_USERCMD = "Terminate";
    /** Recover UserCommand */
    public static final String RECOVER_USERCMD = "Recover";
    /** Enable copy to Site 1 UserCommand */
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
    /** Enable copy to Site 2 UserCommand */
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
    /** Re-enable copy to Site 1 UserCommand */
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
    /** Re-enable copy to Site 2 UserCommand */
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

    // States which do not allow a sequence to be added to the SessionGroup
    public static final Hashtable NO_ADD_STATES = new Hashtable();
    static {
        // Sequences cannot be added while the session is in either of these transitioning states;
        // key and value are both the state name.
        NO_ADD_STATES.put("Recovering", "Recovering");
        NO_ADD_STATES.put("Flashing", "Flashing");
    }

    /**
     * The valid commands for the Policy.
     */
    public static final String[] CSRCvalidCmds = {
            STARTH2H1_USERCMD,
            STARTH1H2_USERCMD,
            SUSPEND_USERCMD,
            TERMINATE_USERCMD,
            RECOVER_USERCMD,
            FLASH_USERCMD,
            ENABLE_COPY_TO_SITE_1_USERCMD,
            ENABLE_COPY_TO_SITE_2_USERCMD,
            REENABLE_COPY_TO_SITE_1_USERCMD,
            REENABLE_COPY_TO_SITE_2_USERCMD };

    /**
     * Site role mappings.
     */
    public static final SessionSiteRoleMap[] sessionSites = {
            new SessionSiteRoleMap("Site 1",
                    new String[] { "H1" }),
            new SessionSiteRoleMap("Site 2",
                    new String[] { "H2", "I2" }) };

    /**
     * The valid roles for the Policy.
     */
    public static final String[] roles = { "H1", "H2", "I2" };

    /**
     * Copy Services supported by this policy.
     */
    public static final String[] hwSupported = { "SVC" };

    // Hardware commands.
    /**
     * Start command.
     */
    public static final String START_HWCMD = "start";
    /**
     * Freeze command.
     */
    public static final String FREEZE_HWCMD = "freeze";
    /**
     * Terminate command.
     */
    public static final String TERMINATE_HWCMD = "terminate";
    /**
     * Recover command.
     */
    public static final String RECOVER_HWCMD = "failover";
    /**
     * Check Consistency command.
     */
    public static final String CHECK_CONSISTENCY = "checkConsistency";
    /**
     * Flash command.
     */
    public static final String FLASH_HWCMD = "flash";
    // Operations in the policy
    /** Start Operation - Issues start command for H1-I2, product role -> H1. */
    public static final String START_OPH1 = "START_OP";
    /** Start Operation - Issues start command for H1-H2 from H2, product role -> H2. */
    public static final String START_OPH2 = "START_OPH2";
    public static final String STOPH1P2_OP = "STOPH1P2_OP";
    public static final String STOPH1H2_OP = "STOPH1H2_OP";
    /**
     * Freeze operation - issues a freeze to the H1-I2 sequence.
     */
    public static final String FREEZE_OP = "FREEZE_OP";
    /** Terminate operation, all sequences terminated. */
    public static final String TERMINATE_OP = "TERMINATE";
    /**
     * Recover operation, fails over H1-I2 and starts the H2-I2 flash preparation.
     */
    public static final String RECOVER_OP = "RECOVER";
    /** Recover operation phase 2, flashes H2-I2 and waits for the background copy. */
    public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";
    /**
     * Recover operation for H1-H2 sequence, product role -> H1
     */
    public static final String RECOVER_OP_H2 = "RECOVER H2";
    /** Issues the start command for the H2-I2 sequence, user command. */
    public static final String FLASH_OP = "FLASH_OP";
    /** Does the flashcopy, product role -> H1 - automatic operation. */
    public static final String FLASHOP_PHASE2 = "FLASHOP_PHASE2";
    public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
    public static final String FREEZEH1H2_OP = "FREEZEH1H2_OP";
    public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";
    public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";
    public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";
    public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";
    /**
     * The Reflash operation, starts the H2-I2 flash preparation.
     */
    public static final String REFLASH_OP = "REFLASH_OP";
    /**
     * The Phase 2 Reflash operation, flashes H2-I2 and waits for the background copy.
     */
    public static final String REFLASH_PHASE2_OP = "REFLASH_PHASE2_OP";
    public static final String THAW_OP = "THAW_OP";
    public static final String THAW_H1H2_OP = "THAW_H1H2_OP";
    /**
     * The copy complete operation, product role -> H2.
     */
    public static final String I2H2_COPY_COMPLETE = "I2H2_COPY_COMPLETE";
    /**
     * The Freeze operation for the H1-H2 Sequence.
     */
    public static final String FREEZE_H2_OP = "FREEZE_H2_OP";
    /**
     * Enable copy to site 1 - product role = H2*D
     */
    public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
    /**
     * Enable copy to site 2 - product role = H1*B
     */
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    /**
     * Re-enable copy to site 1 - product role = H1
     */
    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    /**
     * Re-enable copy to site 2 - product role = H2
     */
    public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
    /**
     * Starts the thread that checks for the background copy to complete.
     */
    public static final String CHECK_FOR_BKGRD_COPY_OP = "CHECK_FOR_BKGRD_COPY_OP";

    // Step names as constants
    /** Initialize step. */
    public static final String INIT_STEP = "INIT";
    /** Freeze step. */
    public static final String FREEZE_STEP = "FREEZE";

    // The special condition states
    /** Special state "Unexpected Suspend". */
    public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";

    /**
     * Unknown session state.
     */
    public static final String UNKNOWN_STATE = "Unknown";

    // Default participating sequences
    private static final ArrayList defpartSeqs = new ArrayList();

    static {
        defpartSeqs.add(SEQUENCEH1I2);
        defpartSeqs.add(SEQUENCEI2H2);
    }

    /* The default create flag options. */
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

    /**
     * Creates the policy with its sequences, states and operations.
     */
    public MMPracticeOneSiteSVCRules() {
        // call the constructor for CopyRules
        super(NAME, SHORT_NAME, "MM", LICENSE_VERSION, CSRCvalidCmds, hwSupported,
              sessionSites,
              roles, "Synchronous", defpartSeqs);
        // Allow freeze
        this.setAllowfreeze(true);
        // Set the required features and versions
        this.requiredFeatureLicense = LICENSE;
        this.requiredFeatureVersion = LICENSE_VERSION;
        // Sets the class to do additional checks of Commands
        this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MMPracticeOneSiteCmdChecker");

        try {
            // Set starting role
            this.setStartingProductionRole("H1");

            // Set SVC Options
            Hashtable newOptions = new Hashtable();
            // The FlashCopy options are keyed by "SVCFC" plus the sequence name; the key must
            // track SEQUENCEI2H2 if that name changes.
            newOptions.put("SVCFCH2-I2", new SVCFCOptions(true, SEQUENCEI2H2));
            this.setOptions(newOptions);

            // create the sequences for the policy
            // SEQUENCE H1 to H2
            Sequence H1Hoop = new Sequence(SEQUENCEH1H2, "MM", "MM",
                                                 0, 1, this.getRoles()[0], this
                                                         .getRoles()[1]);
            // Sequence order sets the start sequence: H1-I2 is 0, H2-I2 is 1, H1-H2 is 2, so the
            // Metro Mirror to I2 comes first. Delete order differs: H1-I2 0, H1-H2 1, H2-I2 2.
            H1Hoop.sequenceOrder = 2;
            H1Hoop.deleteSequenceOrder = 1;
            H1Hoop.addSequenceOption(null,
                                     new SequenceOptions(true,
                                                         ContinuousCmdOption
                                                                 .getCmdFlagsWithDefaultOptions(),
                                                         "MM"));
            // Under the H2 production role, H1-H2 may be started even though its target is the
            // production site, which the start from H2 needs.
            H1Hoop.addSequenceOption("H2",
                                     new SequenceOptions(true,
                                                         new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET }),
                                                         "MM"));
            this.sequences.put(SEQUENCEH1H2, H1Hoop);
            
            // SEQUENCE H1 to I2
            Sequence H1Ho = new Sequence(SEQUENCEH1I2, "MM", "MM",
                                                 0, 2, this.getRoles()[0], this
                                                         .getRoles()[2], 4);
            H1Ho.sequenceOrder = 0;
            H1Ho.deleteSequenceOrder = 0;
            H1Ho.addSequenceOption(null,
                                     new SequenceOptions(true,
                                                         ContinuousCmdOption
                                                                 .getCmdFlagsWithDefaultOptions(),
                                                         "MM"));
            this.sequences.put(SEQUENCEH1I2, H1Ho);
            
            // SEQUENCE H2 to I2
            Sequence H2Ho2 = new Sequence(SEQUENCEI2H2, "FC", "FC",
                                                 2, 1, this.getRoles()[2], this
                                                         .getRoles()[1], 3);
            H2Ho2.sequenceOrder = 1;
            H2Ho2.deleteSequenceOrder = 2;
            this.sequences.put(SEQUENCEI2H2, H2Ho2);

            // Set starting role
            this.setStartingProductionRole("H1");

            // ***** STATES

            // create the ROLES list
            Hashtable H1 = new Hashtable();
            this.states.put("H1", H1);
            Hashtable H1B = new Hashtable();
            this.states.put(HOST_1_B, H1B);
            Hashtable H2 = new Hashtable();
            this.states.put("H2", H2);
            Hashtable H2B = new Hashtable();
            this.states.put(HOST_2_B, H2B);
            Hashtable H2C = new Hashtable();
            this.states.put(HOST_2_C, H2C);
            Hashtable H2D = new Hashtable();
            this.states.put(HOST_2_D, H2D);
            Hashtable H2E = new Hashtable();
            this.states.put(HOST_2_E, H2E);
           
            // create list used by most of the states
            ArrayList seqs2 = new ArrayList();
            seqs2.add(SEQUENCEH1I2);
            seqs2.add(SEQUENCEI2H2);

            // Create **DEFINED** state
            State defined = new State("Defined");
            defined.setParticipatingSeqs(seqs2);
            // Define the USER commands
            defined.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                                                                              START_OPH1,
                                                                              INIT_STEP));
            
            H1.put("Defined", defined);
            H2.put("Defined", defined);

            // *** Create **preparing** state for the H1 role
            State preparingH1B = new State("Preparing");
            preparingH1B.setParticipatingSeqs(seqs2);

            // Define the USER commands
            preparingH1B.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                                                                         START_OPH1,
                                                                         INIT_STEP));
            preparingH1B.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD,
                                                                     FREEZE_OP, FREEZE_STEP));
            preparingH1B.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            // Define the EVENTS
            String eventlabel = "ALL H1-I2Prepared";
            preparingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                         "Prepared"));
            // Define event
            eventlabel = "ALL SEQUENCES DEFINED";
            preparingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                  "Defined"));

            // Unknown event
            eventlabel = "ALL H1-I2Unknown";
            preparingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                  "Suspended",
                                                                                  true));

            // Suspended event
            eventlabel = "ALL H1-I2Suspended";
            preparingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                  "Suspended"));
            // The event runs an operation instead of changing state: once H2-I2 is prepared,
            // FLASHOP_PHASE2 flashes it and returns the role to H1.
            eventlabel = "ALL H2-I2Prepared";
            preparingH1B.events.put(eventlabel, new Event(eventlabel,
                                                               FLASHOP_PHASE2, INIT_STEP));

            H1.put("Preparing", preparingH1B);

            // *** Create **preparing** state for the H2 role
            State preparingC = new State("Preparing");
            ArrayList preparingCsequences = new ArrayList();
            preparingCsequences.add(SEQUENCEH1H2);
            preparingC.setParticipatingSeqs(preparingCsequences);

            // Define the USER commands
            preparingC.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                                                                         START_OPH2,
                                                                         INIT_STEP));
            preparingC.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD,
                                                                     FREEZE_H2_OP, FREEZE_STEP));
            preparingC.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            // Define the EVENTS
            eventlabel = "ALL H1-H2Prepared";
            preparingC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                "Prepared"));
            // Define event
            eventlabel = "ALL SEQUENCES DEFINED";
            preparingC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                "Defined"));

            // Unknown event
            eventlabel = "ALL H1-H2Unknown";
            preparingC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                "Suspended",
                                                                                true));

            // Suspended event
            eventlabel = "ALL H1-H2Suspended";
            preparingC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                "Suspended"));

            H2.put("Preparing", preparingC);

            // create the prepared state for the H1 Role
            State preparedH1B = new State("Prepared");
            preparedH1B.setParticipatingSeqs(seqs2);
            // USER COMMANDS
            preparedH1B.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                                                                          START_OPH1,
                                                                          INIT_STEP));
            
            preparedH1B.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD,
                                                                      FREEZE_OP, FREEZE_STEP));

            preparedH1B.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            preparedH1B.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP,
                                                                        INIT_STEP));
            
            // create the event for received defined
            eventlabel = "ALL SEQUENCES DEFINED";
            preparedH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                             "Defined"));
            // Unknown event
            eventlabel = "ALL H1-I2Unknown";
            preparedH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                             "Suspended",
                                                                             true));

            // create the event for suspended
            eventlabel = "ALL H1-I2Suspended";
            preparedH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                "Suspended"));

            // create the event for H2-I2 prepared
            eventlabel = "ALL H2-I2Prepared";
            preparedH1B.events.put(eventlabel, new Event(eventlabel,
                                                               FLASHOP_PHASE2, INIT_STEP));

            H1.put("Prepared", preparedH1B);

            // create the prepared state for the H2 Role
            State preparedC = new State("Prepared");
            ArrayList prepareCseqs = new ArrayList();
            prepareCseqs.add(SEQUENCEH1H2);
            
            preparedC.setParticipatingSeqs(prepareCseqs);

            // USER COMMANDS
            preparedC.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                                                                         START_OPH2,
                                                                         INIT_STEP));
            preparedC.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD,
                                                                     FREEZE_H2_OP, FREEZE_STEP));
            preparedC.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
                                   
            // create the event for received defined
            eventlabel = "ALL SEQUENCES DEFINED";
            preparedC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                             "Defined"));
            // Unknown event
            eventlabel = "ALL H1-H2Unknown";
            preparedC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                             "Suspended",
                                                                             true));

            // create the event for suspended
            eventlabel = "ALL H1-H2Suspended";
            preparedC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                "Suspended"));
            H2.put("Prepared", preparedC);

            // create the flashing state for the H1 role
            State flashingH1B = new State("Flashing");
            // Flashing, Recovering and one Target Available state are transitioning states;
            // Flashing and Recovering also appear in NO_ADD_STATES.
            flashingH1B.setTransitioningState(true);
            flashingH1B.setParticipatingSeqs(seqs2);
            // Define the USER commands
            flashingH1B.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                                                                       START_OPH1,
                                                                       INIT_STEP));
            flashingH1B.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD,
                                                                 FREEZE_OP, FREEZE_STEP));
            flashingH1B.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Define the EVENT H2-I2 Prepared from phase 1
            eventlabel = "ALL H2-I2Prepared";
            flashingH1B.events.put(eventlabel, new Event(eventlabel,
                                                          FLASHOP_PHASE2, INIT_STEP));
            // create the event for received H2-I2 defined
            eventlabel = "ALL H2-I2Defined";
            flashingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                             "Prepared"));
             // create the event for received target available
            eventlabel = "ALL H2-I2Target Available";
            flashingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                             "Prepared"));
            // create the event for defined
            eventlabel = "ALL SEQUENCES DEFINED";
            flashingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                           "Defined"));
            // Unknown event
            eventlabel = "ALL H1-I2Unknown";
            flashingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                             "Suspended",
                                                                             true));

            // create the event for suspended
            eventlabel = "ALL H1-I2Suspended";
            flashingH1B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                "Suspended"));

            H1.put("Flashing", flashingH1B);

            // create the flashing state for the H2 role
            State flashingC = new State("Flashing");
            flashingC.setTransitioningState(true);
            flashingC.setParticipatingSeqs(seqs2);
            // Define the USER commands
            flashingC.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Define the EVENTS
            eventlabel = "ALL H2-I2Prepared";
            // operation event
            flashingC.events.put(eventlabel, new Event(eventlabel, REFLASH_PHASE2_OP,
                                                          INIT_STEP));
            eventlabel = "ALL SEQUENCES DEFINED";
            flashingC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                              "Defined"));
            H2.put("Flashing", flashingC);
            
            // add the flashing state for the H2*C role
            State flashingfCC = new State("Flashing");
            flashingfCC.setTransitioningState(true);
            flashingfCC.setParticipatingSeqs(seqs2);
            // Define the USER commands
            flashingfCC.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Define the EVENTS
            eventlabel = "ALL H2-I2Prepared";
            // operation event
            flashingfCC.events.put(eventlabel, new Event(eventlabel, REFLASH_PHASE2_OP,
                                                              INIT_STEP));
            eventlabel = "ALL SEQUENCES DEFINED";
            flashingfCC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                "Defined"));
                                                              
            H2C.put("Flashing", flashingfCC);

            // create the suspended state for the H1 role
            State suspended = new State("Suspended");
            suspended.setParticipatingSeqs(seqs2);
            // Define the USER commands
            suspended.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD,
                                                                           START_OPH1,
                                                                           INIT_STEP));
            suspended.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspended.userCommands.put(RECOVER_USERCMD, new UserCommand(
                    RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
            // Define the EVENTS
            // unexpected suspend event
            eventlabel = UNEXPECTED_SUSPEND;
            suspended.events.put(eventlabel, new Event(eventlabel,
                                                           FREEZE_OP, FREEZE_STEP));
            // create the event for received defined
            eventlabel = "ALL SEQUENCES DEFINED";
            suspended.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                              "Defined"));

            // create the event for received prepared
            eventlabel = "ALL H1-I2Prepared";
            suspended.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                              "Prepared"));
            // create the event for received PREPARING
            eventlabel = "ALL H1-I2Preparing";
            suspended.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                              "Preparing"));

            // copying but not yet recoverable
            eventlabel = "ALL H1-I2 COPYING BUT NOT RECOVERABLE";
            suspended.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                              "Preparing"));
            
            // create the event for received H2-I2 prepared
            eventlabel = "ALL H2-I2Prepared";
            suspended.events.put(eventlabel, new Event(eventlabel,
                                                         FLASHOP_PHASE2, INIT_STEP));
            H1.put("Suspended", suspended);

            // create the suspended state for the H2 role
            State suspendedC = new State("Suspended");
            ArrayList suspendedCseqs = new ArrayList();
            suspendedCseqs.add(SEQUENCEH1H2);
            suspendedC.setParticipatingSeqs(suspendedCseqs);
            // Define the USER commands
            suspendedC.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                                                                             START_OPH2,
                                                                             INIT_STEP));
           
            suspendedC.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            suspendedC.userCommands.put(RECOVER_USERCMD, new UserCommand(
                    RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
            // Define the EVENTS
           
            // create the event for received defined
            eventlabel = "ALL SEQUENCES DEFINED";
            suspendedC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                               "Defined"));

            // create the event for received prepared
            eventlabel = "ALL H1-H2Prepared";
            suspendedC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                               "Prepared"));
            // create the event for received PREPARING
            eventlabel = "ALL H1-H2Preparing";
            suspendedC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                               "Preparing"));

            // copying but not yet recoverable
            eventlabel = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            suspendedC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                               "Preparing"));
            H2.put("Suspended", suspendedC);

            // suspended state for the H2*C role
            State freezingC = new State("Suspended");
            freezingC.setParticipatingSeqs(seqs2);
            // Define the USER commands
            freezingC.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            // Define the EVENTS
            eventlabel = "ALL SEQUENCES DEFINED";
            freezingC.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                              "Defined"));
            H2C.put("Suspended", freezingC);
            
            // recovering state for the H2 role
            State recoveringH2 = new State("Recovering");
            recoveringH2.setTransitioningState(true);
            recoveringH2.setParticipatingSeqs(seqs2);
            // Define the USER commands
            recoveringH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            recoveringH2.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                                                                          REFLASH_OP, INIT_STEP));

            // create the event for received defined
            eventlabel = "ALL SEQUENCES DEFINED";
            recoveringH2.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                  "Defined"));
            // create the event for received H2-I2 prepared
            eventlabel = "ALL H2-I2Prepared";
            recoveringH2.events.put(eventlabel, new Event(eventlabel,
                    RECOVER_PHASE2_OP, INIT_STEP));
            // create the event for received target available
            eventlabel = "ALL H2-I2Target Available";
            // Both the target available and defined results for H2-I2 move the session to Target
            // Available in the H2 role.
            recoveringH2.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                  "Target Available"));
            // create the event for received H2-I2 defined
            eventlabel = "ALL H2-I2Defined";
            recoveringH2.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                  "Target Available"));

            H2.put("Recovering", recoveringH2);

            // recovering state for the H2*B role
            State recoveringH2B = new State("Recovering");
            recoveringH2B.setTransitioningState(true);
            recoveringH2B.setParticipatingSeqs(seqs2);
            // Define the USER commands
            recoveringH2B.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
            recoveringH2B.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                                                                         REFLASH_OP,
                                                                         INIT_STEP));

            // create the event for received defined
            eventlabel = "ALL SEQUENCES DEFINED";
            recoveringH2B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                 "Defined"));
            // create the event for received target available
            eventlabel = "ALL H2-I2Target Available";
            recoveringH2B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                    "Target Available"));
            // create the event for received H2-I2 defined
            eventlabel = "ALL H2-I2Defined";
            recoveringH2B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                    "Target Available"));
            // create the event for target available or defined
            eventlabel = "ALL H2-I2 TGT AVAIL OR DEFINED";
            recoveringH2B.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                    "Target Available"));

            H2B.put("Recovering", recoveringH2B);
            
            // recovering state for the H2*C role
            State recoveringH2C = new State("Recovering");
            recoveringH2C.setTransitioningState(true);
            recoveringH2C.setParticipatingSeqs(seqs2);
            // Define the USER commands
            recoveringH2C.userCommands.put(TERMINATE_USERCMD, new UserCommand(
                    TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            // create the event for received defined
            eventlabel = "ALL SEQUENCES DEFINED";
            recoveringH2C.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                                                                                   "Defined"));
            // create the event for received H2-I2 prepared
            eventlabel = "ALL H2-I2Prepared";
            recoveringH2C.events.put(eventlabel, new Event(eventlabel,
                    RECOVER_PHASE2_OP, INIT_STEP));
            // create the event for received target available, start polling for the background copy
            eventlabel = "ALL H2-I2Target Available";
            // Under H2*C, target available does not change state directly; it starts background
            // copy polling, which sets H2*E first.
            recoveringH2C.events.put(eventlabel, new Event(eventlabel,
                    CHECK_FOR_BKGRD_COPY_OP, INIT_STEP));
            // create the event for received H2-I2 defined
            eventlabel = "ALL H2-I2Defined";
            recoveringH2C.events.put(eventlabel, new SessionStateChangeEvent(eventlabel,
                    "Target Available"));

            H2C.put("Recovering", recoveringH2C);

            // Create Target available states
            // *** Target available state for the H1 role
            State targetH1 = new State("Target Available");
            ArrayList targetSeq = new ArrayList();
            targetSeq.add(SEQUENCEH1H2);
           
            targetH1.setParticipatingSeqs(targetSeq);

            // Define the USER commands
            targetH1.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                                                                             START_OPH2,
                                                                             INIT_STEP));
            // The trailing 2 is passed to UserCommand along with each enable and re-enable
            // command.
            targetH1.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                    ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP,
                    2));
            targetH1.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                                                                         TERMINATE_OP, INIT_STEP));
            
            H1.put("Target Available", targetH1);

            // *** Target available state for the H1*B role
            State targetH1BA = new State("Target Available");
            ArrayList targetSeqH1ba = new ArrayList();
            targetSeqH1ba.add(SEQUENCEH1H2);
           
            targetH1BA.setParticipatingSeqs(targetSeqH1ba);

            // Define the USER commands
            targetH1BA.userCommands.put(STARTH1H2_USERCMD,
                                        new UserCommand(STARTH1H2_USERCMD,
                                                        START_OPH1,
                                                        INIT_STEP));
            targetH1BA.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                                                                           TERMINATE_OP, INIT_STEP));
            targetH1BA.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                    REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_OP, INIT_STEP,
                    2));
            H1B.put("Target Available", targetH1BA);

            // Target Available state for the H2 role
            State targetH2 = new State("Target Available");
            ArrayList targetSeqH2 = new ArrayList();
            targetSeqH2.add(SEQUENCEH1H2);
            targetSeqH2.add(SEQUENCEI2H2);
            targetH2.setParticipatingSeqs(targetSeqH2);

            // Define the USER commands
            targetH2.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                                                                         INIT_STEP));
            targetH2.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
                    ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP,
                    2));
            targetH2.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                                                                         TERMINATE_OP, INIT_STEP));
            targetH2.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                                                                     REFLASH_OP, INIT_STEP));
            H2.put("Target Available", targetH2);

            // Target Available state for the H2*B role
            State targetBb = new State("Target Available");
            ArrayList targetSeqbb = new ArrayList();
            targetSeqbb.add(SEQUENCEH1H2);
            targetSeqbb.add(SEQUENCEI2H2);

            targetBb.setParticipatingSeqs(targetSeqbb);

            // Define the USER commands
            targetBb.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                                                                     INIT_STEP));
            targetBb.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                                                                         TERMINATE_OP, INIT_STEP));
            targetBb.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                                                                     REFLASH_OP, INIT_STEP));

            H2B.put("Target Available", targetBb);

            // Target Available state for the H2*C role
            State targetBc = new State("Target Available");
            // This state waits for the background copy to finish; the copy complete event runs
            // I2H2_COPY_COMPLETE, which changes the role to H2.
            targetBc.setTransitioningState(true);
            ArrayList targetSeqBc = new ArrayList();
            targetSeqBc.add(SEQUENCEH1H2);
            targetSeqBc.add(SEQUENCEI2H2);

            targetBc.setParticipatingSeqs(targetSeqBc);

            // Define the USER commands
            targetBc.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                                                                         INIT_STEP));
            targetBc.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                                                                         TERMINATE_OP, INIT_STEP));
            targetBc.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                                                                     REFLASH_OP, INIT_STEP));
            // background copy complete event
            String eventlabelHostBc = "H2-I2_FC_COPY_COMPLETE";
            targetBc.events.put(eventlabelHostBc, new Event(eventlabelHostBc,
                                                                 I2H2_COPY_COMPLETE, INIT_STEP));

            // Define the EVENTS
            eventlabelHostBc = "ALL H2-I2Preparing";
            targetBc.events.put(eventlabelHostBc, new SessionStateChangeEvent(
                    eventlabelHostBc, "Flashing"));

            // create the thread for polling the flashcopysequence status
            // to determine current state
            final ThreadAction fccopyComplete = new ThreadAction(H2Ho2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            // The polling thread is registered for server startup so an interrupted background
            // copy wait resumes after a restart in this state.
            targetBc.addThreadActionforServerStartup(fccopyComplete);
            H2C.put("Target Available", targetBc);

            // Target Available state for the H2*D role
            State targetBd = new State("Target Available");
            ArrayList targetSeqBd = new ArrayList();
            targetSeqBd.add(SEQUENCEH1H2);
            targetSeqBd.add(SEQUENCEI2H2);

            targetBd.setParticipatingSeqs(targetSeqBd);

            // Define the USER commands
            targetBd.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD,
                                                                         START_OPH2, INIT_STEP));
            targetBd.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                                                                         TERMINATE_OP, INIT_STEP));
            targetBd.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
                    REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP,
                    2));
            H2D.put("Target Available", targetBd);

            // Target Available state for the H2*E role
            State targetBe = new State("Target Available");
            ArrayList targetSeqBe = new ArrayList();
            targetSeqBe.add(SEQUENCEH1H2);
            targetSeqBe.add(SEQUENCEI2H2);

            targetBe.setParticipatingSeqs(targetSeqBe);

            // Define the USER commands
            targetBe.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1,
                                                                     INIT_STEP));
          
            targetBe.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD,
                                                                         TERMINATE_OP, INIT_STEP));
            targetBe.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD,
                                                                     REFLASH_OP, INIT_STEP));
            // background copy complete event
            String eventlabelHostBe = "H2-I2_FC_COPY_COMPLETE";
            targetBe.events.put(eventlabelHostBe, new Event(eventlabelHostBe,
                                                                 I2H2_COPY_COMPLETE, INIT_STEP));

            // create the thread for polling the flashcopysequence status
            // to determine current state
            final ThreadAction fccopyComplete2 = new ThreadAction(H2Ho2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            // Same as for H2*C: polling restarts after a server restart so copy completion can
            // still move the role to H2.
            targetBe.addThreadActionforServerStartup(fccopyComplete2);

            H2E.put("Target Available", targetBe);

            // CREATE OPERATIONS
            // *** Start OPH1 Operation
            Operation startOphO = new Operation(START_OPH1);
            startOphO.addStateTransition("complete", "Preparing");
            // init step
            Step startInit = new Step(INIT_STEP);
            // Terminate the H1-H2 sequence first
            CommandAction startInitTerminateAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            // Errors are ignored because H1-H2 is often not running when this policy starts from
            // H1; a failed terminate must not block starting H1-I2.
            startInitTerminateAction.setIgnoreErrors(true);
            startInit.actions.add(startInitTerminateAction);
            startOphO.steps.add(startInit);
            // step to change directions if after a recovery occurred
            Step checkDirection = new Step("Direction Change After Recover");

            // Direction-change actions on H1-I2 and H1-H2 realign sequences reversed by an earlier
            // recover before H1-I2 is restarted.
            SequenceAction performChangeE = new SequenceAction(SEQUENCEH1I2, 2);

            checkDirection.actions.add(performChangeE);
            SequenceAction performChangeHoH2 = new SequenceAction(SEQUENCEH1H2, 2);

            checkDirection.actions.add(performChangeHoH2);
            startOphO.steps.add(checkDirection);
            // step to issue the start on the H1-I2 sequence
            Step issuestart2 = new Step("Issue Start");
            CommandAction cmdActionHost2 = new CommandAction(START_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithDefaultOptions());
            issuestart2.actions.add(cmdActionHost2);
            SetStatusMessageAction setStatusMsg = new SetStatusMessageAction(
                    new WaitingForPreparedMessage(SEQUENCEH1I2));
            issuestart2.actions.add(setStatusMsg);
            startOphO.steps.add(issuestart2);

            // change the production role to H1
            Step stepRole = new Step("Change prod role HOST 1");
            SessionProdRoleChangeAction roleAction = new SessionProdRoleChangeAction("H1");
            stepRole.actions.add(roleAction);
            startOphO.steps.add(stepRole);

            this.operations.put(START_OPH1, startOphO);

            // *** Start OPH2
            Operation startOpH2 = new Operation(START_OPH2);
           
            startOpH2.addStateTransition("complete", "Preparing");

            // Despite its name, this flag set is applied to the H2-I2 terminate, not to any start
            // of H1.
            CmdFlags startH1Options = new CmdFlags(new CmdFlagOption[] { SVCFCTerminateCmdOptions.TERM_LEAVE_TGT_AVAIL });
            CmdFlags terminateIonOptions = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

            // init step
            Step startInitH2 = new Step(INIT_STEP);
            // step to terminate the H2-I2 if still running
            CommandAction cmdActionTermHoIon = new CommandAction(TERMINATE_HWCMD,
                    SEQUENCEI2H2, startH1Options);
            // H2-I2 may already be stopped; ignoring errors lets the start from H2 proceed. The
            // terminate keeps the target available so H2 stays usable as the new source.
            cmdActionTermHoIon.setIgnoreErrors(true);
            startInitH2.actions.add(cmdActionTermHoIon);
            startOpH2.steps.add(startInitH2);

            Step termIon = new Step("Terminate H1I2");
            CommandAction termActionHotoIon = new CommandAction(TERMINATE_HWCMD,
                    SEQUENCEH1I2, terminateIonOptions);
            // H1-I2 may already be terminated after a recovery; the error is ignored so the H1-H2
            // start from H2 can still be issued.
            termActionHotoIon.setIgnoreErrors(true);
            termIon.actions.add(termActionHotoIon);
            startOpH2.steps.add(termIon);

            // step to change directions if after a recovery occurred
            Step checkDirectionH2 = new Step("Direction Change After Recover h2->h1");
            // Code 3 here, unlike the 2 used when starting from H1, sets H1-H2 for the direction
            // needed to copy from H2.
            SequenceAction performChangeH2 = new SequenceAction(SEQUENCEH1H2, 3);
            checkDirectionH2.actions.add(performChangeH2);
           
            startOpH2.steps.add(checkDirectionH2);

            // step to issue the start on the H1H2 sequence
            final Step issuestart = new Step("Issue Start");
            CommandAction cmdAction = new CommandAction(START_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithDefaultOptions());
          
            issuestart.actions.add(cmdAction);
            final SetStatusMessageAction setStatusMsgH2 = new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2));
            issuestart.actions.add(setStatusMsgH2);
            startOpH2.steps.add(issuestart);
           
            Step stepRoleHost2 = new Step("Change prod role HOST 2");
            SessionProdRoleChangeAction roleActionHost2 = new SessionProdRoleChangeAction("H2");
            stepRoleHost2.actions.add(roleActionHost2);
            startOpH2.steps.add(stepRoleHost2);

            this.operations.put(START_OPH2, startOpH2);

            // add the freeze operation
            Operation freeze = new Operation(FREEZE_OP);
            freeze.addStateTransition("complete", "Suspended");
            Step freezeHO = new Step(FREEZE_STEP);
            // freeze the H1-I2 sequence
            CommandAction freezeAction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2,
                                                    ContinuousCmdOption.getCmdFlagsWithNoOptions());

            freezeAction.setAllAffectedDrivers(true);
            freezeHO.actions.add(freezeAction);
            freeze.steps.add(freezeHO);

            this.operations.put(FREEZE_OP, freeze);

            // Add the freeze_H2 operation
            Operation freezeH2 = new Operation(FREEZE_H2_OP);
            freezeH2.addStateTransition("complete", "Suspended");
            Step freezeHOH2 = new Step(FREEZE_STEP);
            // freeze the H1-H2 sequence
            CommandAction freezeActionH2 = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2,
                                                      ContinuousCmdOption
                                                              .getCmdFlagsWithNoOptions());

            freezeActionH2.setAllAffectedDrivers(true);
            freezeHOH2.actions.add(freezeActionH2);
            freezeH2.steps.add(freezeHOH2);

            this.operations.put(FREEZE_H2_OP, freezeH2);

            // *** terminate operation
            Operation terminate = new Operation(TERMINATE_OP);
            terminate.addStateTransition("success", "Defined");

            // terminate step for the H1-I2 sequence
            Step initTerminate = new Step(INIT_STEP);
            CommandAction terminateAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
          
            initTerminate.actions.add(terminateAction);
            terminate.steps.add(initTerminate);

            // add the step to terminate sequence H1-H2
            Step terminateIon = new Step("Terminate h1h2");
            CommandAction terminateActionIon = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            // Placed before the terminate so an error on the previous step stops the operation
            // here, leaving H1-H2 untouched after a failed H1-I2 terminate.
            terminateIon.actions.add(new StepBreakOnErrorAction());
            terminateIon.actions.add(terminateActionIon);
            terminate.steps.add(terminateIon);

            // add the step to terminate sequence H2-I2
            Step terminateH2 = new Step("Term p2h2");
            CommandAction terminateActionH2 = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            // Stops before terminating H2-I2 if the H1-H2 terminate failed, so the sequences are
            // never left with only the FlashCopy torn down.
            terminateH2.actions.add(new StepBreakOnErrorAction());
            terminateH2.actions.add(terminateActionH2);
            terminate.steps.add(terminateH2);

            // add a step to change the direction of the sequences
            Step reversedir = new Step("Direction Change After Terminate");
            // Terminate resets all three sequences with code 2 so a later start works from a known
            // direction.
            final SequenceAction hoAction = new SequenceAction(SEQUENCEH1H2, 2);
            reversedir.actions.add(hoAction);
            final SequenceAction icAction = new SequenceAction(SEQUENCEH1I2, 2);
            reversedir.actions.add(icAction);
            final SequenceAction icAction2 = new SequenceAction(SEQUENCEI2H2, 2);
            reversedir.actions.add(icAction2);
            terminate.steps.add(reversedir);

            // add final step to reset production role to H1
            Step stepRole2 = new Step("Production Role Change");
            SessionProdRoleChangeAction roleAction2 = new SessionProdRoleChangeAction("H1");
            // The production role resets to H1 only when all earlier steps succeeded; a failure
            // keeps the current role so the session still reflects where production is.
            stepRole2.actions.add(new StepBreakOnErrorAction());
            stepRole2.actions.add(roleAction2);
            terminate.steps.add(stepRole2);
          
            this.operations.put(TERMINATE_OP, terminate);

            // operation to recover the sequence once the freeze operation is finished
            Operation recovery = new Operation(RECOVER_OP);
            recovery.addStateTransition("complete", "Recovering");

            // add the first step to recover the H1-I2 sequence
            Step init = new Step(INIT_STEP);
            CommandAction failAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            init.actions.add(failAction);
            recovery.steps.add(init);
            
            // add a step to reverse the direction of the sequences
            final Step recoverdir = new Step("Direction Change After Recover");
            // After failover both Metro Mirror sequences are set with code 3 so their direction
            // matches recovery at Site 2.
            final SequenceAction hoAction2 = new SequenceAction(SEQUENCEH1I2, 3);
            recoverdir.actions.add(hoAction2);
            final SequenceAction ihAction2 = new SequenceAction(SEQUENCEH1H2, 3);
            recoverdir.actions.add(ihAction2);
            recovery.steps.add(recoverdir);

            // add the step to set the new prod role to be H2*B
            Step stepRole3 = new Step("Production Role Change");
            SessionProdRoleChangeAction roleAction3 = new SessionProdRoleChangeAction(HOST_2_B);
            stepRole3.actions.add(roleAction3);
            recovery.steps.add(stepRole3);
            
            // Start of phase 1 recovery issue flash and wait for state prepared.

            // add the flash step
            Step flashPhase1 = new Step("Flash I2 to H2 (Prepare step)");
            CmdFlags flashPhase1Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            // The FlashCopy start is checked against the consistency of H1-I2 first, so I2 is only
            // copied to H2 when it holds a consistent image.
            flashPhase1Flags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
                    H1Ho.getName());

            CommandAction flashcopy = new CommandAction(START_HWCMD, SEQUENCEI2H2, flashPhase1Flags);
            flashPhase1.actions.add(flashcopy);

            // set the status return
            SetStatusMessageAction setStatusMsg2 = new SetStatusMessageAction(new WaitingForPreparedMessage(
                    SEQUENCEI2H2));
            flashPhase1.actions.add(setStatusMsg2);

            // break on error
            StepBreakOnErrorAction stepAction2 = new StepBreakOnErrorAction();
            flashPhase1.actions.add(stepAction2);

            // add the new production role
            SessionProdRoleChangeAction roleActionFlash = new SessionProdRoleChangeAction(HOST_2_C);
            flashPhase1.actions.add(roleActionFlash);
            recovery.steps.add(flashPhase1);

            this.operations.put(RECOVER_OP, recovery);
            
            // Start of the recovery Phase2
            Operation recoveryPhase2 = new Operation(RECOVER_PHASE2_OP);
            recoveryPhase2.addStateTransition("complete",
                                              "Target Available");
            // add the first step to change role to E*
            Step recoverInit = new Step(INIT_STEP);
            SessionProdRoleChangeAction recovRoleAction = new SessionProdRoleChangeAction(HOST_2_E);
            recoverInit.actions.add(recovRoleAction);
            recoveryPhase2.steps.add(recoverInit);

            // add copy step
            Step copyPhase = new Step("flash i2h2");
            CmdFlags useXflags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            // The flash uses the H1-I2 consistency already established, tying the I2 to H2 copy to
            // the state of the Metro Mirror target.
            useXflags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                                         H1Ho.getName());
            CommandAction failCopy = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, useXflags);
            copyPhase.actions.add(failCopy);
            // break on success, otherwise change the role to B*
            StepBreakOnSuccessAction stepHaction = new StepBreakOnSuccessAction();
            copyPhase.actions.add(stepHaction);
            SessionProdRoleChangeAction recovRoleAction2 = new SessionProdRoleChangeAction(HOST_2_B);
            copyPhase.actions.add(recovRoleAction2);
            
            recoveryPhase2.steps.add(copyPhase);
            // create the thread for polling the flashcopysequence status
            // to determine current state
            Step newStep = new Step("Wait for I2->H2 background copy to complete");

            final ThreadAction fccopyComplete3 = new ThreadAction(H2Ho2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            newStep.actions.add(fccopyComplete3);
            recoveryPhase2.steps.add(newStep);

            this.operations.put(RECOVER_PHASE2_OP, recoveryPhase2);

            // alternate recover for the H1-H2 sequence
            Operation recoveryH2 = new Operation(RECOVER_OP_H2);
            recoveryH2.addStateTransition("complete", "Target Available");
           
            // add the step to recover the H1-H2 sequence
            Step initH2 = new Step(INIT_STEP);
            CommandAction failActionH0 = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            initH2.actions.add(failActionH0);
            recoveryH2.steps.add(initH2);

            // steps for changing direction
            Step recoverdirH2 = new Step("Direction Change After Recover");
            SequenceAction aH2 = new SequenceAction(SEQUENCEH1H2, 2);
            recoverdirH2.actions.add(aH2);
           
            recoveryH2.steps.add(recoverdirH2);

            // set the new role to be H1
            final Step stepRoleH2 = new Step("Production Role Change");
            final SessionProdRoleChangeAction roleActionH2 = new SessionProdRoleChangeAction("H1");
            stepRoleH2.actions.add(roleActionH2);
            recoveryH2.steps.add(stepRoleH2);
           
            this.operations.put(RECOVER_OP_H2, recoveryH2);

            Operation flash = new Operation(FLASH_OP);
            // Flash moves to Flashing on "success", while most other operations here use
            // "complete"; the later prepared event leads to FLASHOP_PHASE2.
            flash.addStateTransition("success", "Flashing");

            // Start the H2-I2 FC to prepare for flash
            Step prepstep = new Step(INIT_STEP);
            CmdFlags p1Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            p1Flags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
                    H1Ho.getName());
            CommandAction failStep = new CommandAction(START_HWCMD, SEQUENCEI2H2, p1Flags);
            prepstep.actions.add(failStep);
            // set the status return
            SetStatusMessageAction setStatusMsg3 = new SetStatusMessageAction(new WaitingForPreparedMessage(
                    SEQUENCEI2H2));
            prepstep.actions.add(setStatusMsg3);
            flash.steps.add(prepstep);
            this.operations.put(FLASH_OP, flash);

            // Operation to flash H2-I2 and update role.
            Operation flashPhase2 = new Operation(FLASHOP_PHASE2);

            Step flashInit = new Step(INIT_STEP);

            CmdFlags useXflagsH1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            useXflagsH1.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                                           H1Ho.getName());

            CommandAction flashCopyH1 = new CommandAction(FLASH_HWCMD,
                                                                       SEQUENCEI2H2,
                                                                       useXflagsH1);
            flashInit.actions.add(flashCopyH1);
            flashPhase2.steps.add(flashInit);

            // change the role back to H1
            Step flashRoleStep = new Step("Production Role Change H1");
            SessionProdRoleChangeAction roleActionFlashH1 = new SessionProdRoleChangeAction("H1");
            flashRoleStep.actions.add(roleActionFlashH1);
            flashPhase2.steps.add(flashRoleStep);
            
            this.operations.put(FLASHOP_PHASE2, flashPhase2);

            // Alternate reflash operation
            Operation reflash = new Operation(REFLASH_OP);           
            // This first one needs a flash and wait for the cg go to prepared
            Step reFlashInit = new Step(INIT_STEP);

            // Unlike the other FlashCopy starts, reflash does not check H1-I2 consistency first.
            CommandAction altstartFC = new CommandAction(START_HWCMD, SEQUENCEI2H2,
                    CmdFlagOption.getCmdFlagsWithNoOptions());
            reFlashInit.actions.add(altstartFC);
            // set the status return
            SetStatusMessageAction reFlashSetStatusMsg = new SetStatusMessageAction(new WaitingForPreparedMessage(
                    SEQUENCEI2H2));
            reFlashInit.actions.add(reFlashSetStatusMsg);
            // break on success, otherwise change the role to B*
            reFlashInit.actions.add(new StepBreakOnSuccessAction());
            reFlashInit.actions.add(new SessionProdRoleChangeAction(HOST_2_B));

            reflash.steps.add(reFlashInit);

            final Step reFlashInit2 = new Step("Production Role Change H2 C");
            final SessionProdRoleChangeAction reFlashInit2Action = new SessionProdRoleChangeAction(HOST_2_C);
            reFlashInit2.actions.add(new StepBreakOnErrorAction());
            reFlashInit2.actions.add(reFlashInit2Action);
            reflash.steps.add(reFlashInit2);
            this.operations.put(REFLASH_OP, reflash);

            // alternate reflash operation, second phase
            Operation reflashPhase2 = new Operation(REFLASH_PHASE2_OP);
            reflashPhase2.addStateTransition("complete",
                                             "Target Available");
            Step reflashInit2 = new Step(INIT_STEP);
            CmdFlags p3Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            p3Flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                    H1Ho.getName());
            CommandAction ActionH2 = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, p3Flags);
            
            reflashInit2.actions.add(ActionH2);
            // break on success, otherwise change the role to B*
            reflashInit2.actions.add(new StepBreakOnSuccessAction());
          
            reflashInit2.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
            reflashPhase2.steps.add(reflashInit2);

            Step reflashcopy = new Step("Wait for I2->H2 background copy to complete");

            final ThreadAction fccopyComplete4 = new ThreadAction(H2Ho2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            reflashcopy.actions.add(fccopyComplete4);
            reflashPhase2.steps.add(reflashcopy);

            Step reflashRoleStep = new Step("Production Role Change H2 C");
            reflashRoleStep.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
            reflashPhase2.steps.add(reflashRoleStep);

            this.operations.put(REFLASH_PHASE2_OP, reflashPhase2);

            // No state transition is set; only the role changes to H2 once the copy complete event
            // arrives.
            Operation targetAvailable = new Operation(I2H2_COPY_COMPLETE);
            Step finishstep = new Step(INIT_STEP);
            final SessionProdRoleChangeAction targetRole = new SessionProdRoleChangeAction("H2");
            finishstep.actions.add(targetRole);
            targetAvailable.steps.add(finishstep);
            this.operations.put(I2H2_COPY_COMPLETE, targetAvailable);

            // change the production role to H2*D
            Operation to2D = new Operation(ENABLE_TO_SITE_1_D_OP);

            final Step toSite2Dstep = new Step(INIT_STEP);
            final SessionProdRoleChangeAction toSite2Droless = new SessionProdRoleChangeAction(HOST_2_D);
            toSite2Dstep.actions.add(toSite2Droless);
            to2D.steps.add(toSite2Dstep);
            this.operations.put(ENABLE_TO_SITE_1_D_OP, to2D);

            // change the production role to H1*B
            Operation taTOC = new Operation(ENABLE_TO_SITE_2_OP);
           
            final Step toSitestepC = new Step(INIT_STEP);
            final SessionProdRoleChangeAction toSiteCrole = new SessionProdRoleChangeAction(HOST_1_B);

            toSitestepC.actions.add(toSiteCrole);
            taTOC.steps.add(toSitestepC);
            this.operations.put(ENABLE_TO_SITE_2_OP, taTOC);

            // change the production role back to H1
            Operation operation2 = new Operation(REENABLE_TO_SITE_1_OP);
            Step init2 = new Step(INIT_STEP);
            SessionProdRoleChangeAction roleAction8 = new SessionProdRoleChangeAction("H1");
            init2.actions.add(roleAction8);
            operation2.steps.add(init2);
           
            this.operations.put(REENABLE_TO_SITE_1_OP, operation2);
            
            // change the production role back to H2
            final Operation operation3 = new Operation(REENABLE_TO_SITE_2_D_OP);
            final Step init3 = new Step(INIT_STEP);
            SessionProdRoleChangeAction roleAction9 = new SessionProdRoleChangeAction("H2");
            init3.actions.add(roleAction9);
            operation3.steps.add(init3);
            
            this.operations.put(REENABLE_TO_SITE_2_D_OP, operation3);

            // operation to poll for the background copy to complete
            final Operation pollForBKComplete = new Operation(CHECK_FOR_BKGRD_COPY_OP);
            // The role changes to H2*E before polling starts, so the copy complete event is
            // handled by the H2*E Target Available state.
            pollForBKComplete.addStateTransition("complete",
                                                 "Target Available");
            // first update the production role
            Step setProdRolePfb = new Step(INIT_STEP);

            SessionProdRoleChangeAction changeprodrole = new SessionProdRoleChangeAction(HOST_2_E);
            setProdRolePfb.actions.add(changeprodrole);
            pollForBKComplete.steps.add(setProdRolePfb);

            // now start the polling.
            Step pollStep = new Step("Start FCCopyCompletePolling");

            // create the thread for polling the flashcopysequence status
            // to determine current state
            final ThreadAction fccopyComplete5 = new ThreadAction(H2Ho2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            pollStep.actions.add(fccopyComplete5);
            pollForBKComplete.steps.add(pollStep);

            // add the operation for polling
            this.operations.put(CHECK_FOR_BKGRD_COPY_OP, pollForBKComplete);

        } catch (Exception e) {
            // Any exception thrown while building the policy is only printed; the constructor
            // still returns, so sequences, states or operations added after the failing line are
            // simply absent from the maps.
            e.printStackTrace();
        }
    }

    /**
     * Returns the states in which adding copy sets is restricted. None for this policy.
     * 
     * @return an empty list
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates() {

        // A new empty list is returned each time, so no state restricts adding copy sets.
        return new ArrayList();
    }
    
}
