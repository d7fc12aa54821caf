/*
 * Builds the copy policy for an SVC Global Mirror session with a practice copy. It has three roles
 * (H1, H2, I2) and three sequences: H1-H2, H1-I2 and the FlashCopy sequence H2-I2. These feed a
 * state machine keyed first by production role and then by state name. Each State lists the user
 * commands it accepts and the sequence events it reacts to, and each names an Operation by key. An
 * Operation runs its Steps in order, issuing hardware commands, changing sequence direction and
 * switching the production role before its transition sets the session state. Role strings such as
 * H2*C select which state table applies next, which is how the multi-phase recover and flash flows
 * are chained; one override names the states that refuse new copy sets.
 */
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
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Rules for Global Mirror Failover/Failback with Practice One Site for SVC.
 * Policy Roles - H1, H2, and I2; I2 is the practice target and H2-I2 is the
 * practice sequence. If the session is in a Recovering or Flashing state, no
 * copy sets can be added.
 */

public final class GMPracticeOneSiteSVCRules extends CopyRules
{

    /**
     * Generated Serial Version UID
     */
    private static final long serialVersionUID = 17168131981100631L;
    /**
     * Rule Set Name - used in GUIs and Commands
     */
    public static final String NAME = "Global Mirror Failover/Failback w/ Practice";

    /**
     * Rule Set Short Name - used on the System Status Panel
     */
    public static final String SHORT_NAME = "GMPracticeOneSiteSVC";

    /**
     * the feature license required for this copy set
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;

    /**
     * the feature version required for this copy set
     */
    private static final int LICENSE_VERSION = 3;

    /**
     * sequences names defined in this set
     */
    public static final String SEQUENCEH1H2 = "H1-H2";
    /**
     * Global Mirror from H1 to the practice role I2; the constructor gives it the lowest
     * sequenceOrder and deleteSequenceOrder (0) of the three sequences.
     */
    public static final String SEQUENCEH1I2 = "H1-I2";
    /**
     * The constant name reads I2H2 but its value is "H2-I2", and every event key built for this
     * sequence, such as "ALL H2-I2Prepared", and the options key "SVCFCH2-I2" spell that value
     * out, so changing it means changing those literals too.
     */
    public static final String SEQUENCEI2H2 = "H2-I2";

    // Production Roles for state
    public static final String HOST_1_B = "H1*B"; // production site 1
    /**
     * H2*B is set by RECOVER_OP just before the practice start, and stays if that start step errs;
     * REFLASH_OP and both flash phase-two operations set it when their start or flash does not
     * succeed.
     */
    public static final String HOST_2_B = "H2*B"; // production site 2
    /**
     * H2*C is set by RECOVER_OP after the I2->H2 start step has no error, by REFLASH_OP and at the
     * end of REFLASH_PHASE2_OP; its table holds Flashing, Suspended, Recovering and Target
     * Available.
     */
    public static final String HOST_2_C = "H2*C"; // production site 2
    /**
     * H2*D is reached only from the H2 Target Available state through Enable Copy to Site 1, and
     * is left through Re-enable Copy to Site 2, which sets H2, or through Start H2->H1.
     */
    public static final String HOST_2_D = "H2*D"; // production site 2
    /**
     * H2*E is set first by RECOVER_PHASE2_OP and CHECK_FOR_BKGRD_COPY_OP; its Target Available
     * state moves the role to H2 once the H2-I2 copy-complete event arrives.
     */
    public static final String HOST_2_E = "H2*E"; // production site 2

    /*
     * The following are the allowable user commands for this rule set. The
     * following constants are used in the definition of the Java state
     * machine. DO NOT CHANGE THEM.
     */

    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    /**
     * These strings key each State's userCommands map and also appear in CSRCvalidCmds, so both
     * places must use the same constants.
     */
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    public static final String FLASH_USERCMD = "Flash";
    public static final String SUSPEND_USERCMD = "Suspend";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String RECOVER_USERCMD = "Recover";
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";

    /**
     * Lists each of the ten user-command constants once and is passed to the super constructor; a
     * command put into a State below but left out of this array would be missing from the list the
     * base class receives.
     */
    public static final String[] CSRCvalidCmds = { STARTH2H1_USERCMD, STARTH1H2_USERCMD, SUSPEND_USERCMD,
            TERMINATE_USERCMD, RECOVER_USERCMD, FLASH_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD,
            ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD };

    /**
     * the session site roles required to define this copy set
     */
    public static final SessionSiteRoleMap[] sessionSites = {
            new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
            new SessionSiteRoleMap("Site 2", new String[] { "H2", "I2" }) };

    /**
     * the aux roles required to define this copy set
     */
    public static final String[] roles = { "H1", "H2", "I2" };

    /**
     * the hardware sets required to define this copy set
     */
    public static final String[] hwSupported = { "SVC" };

    // hardware commands called from operations level
    public static final String START_HWCMD = "start";
    /**
     * Sent to H1-I2 by FREEZE_OP and to H1-H2 by FREEZE_H2_OP, in both cases with
     * setAllAffectedDrivers(true).
     */
    public static final String FREEZE_HWCMD = "freeze";
    /**
     * Used by START_OPH1, START_OPH2 and TERMINATE_OP; only in the two start operations are its
     * errors ignored, so the start still runs when nothing was there to terminate.
     */
    public static final String TERMINATE_HWCMD = "terminate";
    /**
     * The failover command goes to H1-I2 in RECOVER_OP and to H1-H2 in RECOVER_OP_H2.
     */
    public static final String RECOVER_HWCMD = "failover";
    public static final String CHECK_CONSISTENCY = "checkConsistency";
    /**
     * Sent only to H2-I2, in FLASHOP_PHASE2, RECOVER_PHASE2_OP and REFLASH_PHASE2_OP, each run by
     * an event fired after an earlier start of H2-I2 reports Prepared.
     */
    public static final String FLASH_HWCMD = "flash";

    /**
     * Operation keys. UserCommand and Event objects refer to operations only through these
     * strings, so each key they use needs a matching operations.put in the constructor.
     */
    public static final String START_OPH1 = "START_OP";

    public static final String START_OPH2 = "START_OPH2"; // user issuing start
                                                          // from H2
    public static final String STOPH1P2_OP = "STOPH1P2_OP";
    public static final String STOPH1H2_OP = "STOPH1H2_OP";
    public static final String FREEZE_OP = "FREEZE_OP";
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String RECOVER_OP = "RECOVER";
    /**
     * Run when H2-I2 reports Prepared in the Recovering states of roles H2 and H2*C; it is the
     * flash half of RECOVER_OP.
     */
    public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";
    /**
     * The value contains a space; this is the Recover operation for the H2 production role, run
     * from the H2 Suspended state.
     */
    public static final String RECOVER_OP_H2 = "RECOVER H2";
    public static final String FLASH_OP = "FLASH_OP";
    /**
     * Run from the H1 Preparing, Prepared, Flashing and Suspended states when H2-I2 reaches
     * Prepared.
     */
    public static final String FLASHOP_PHASE2 = "FLASHOP_PHASE2";
    public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
    public static final String FREEZEH1H2_OP = "FREEZEH1H2_OP";
    public static final String STARTH1H2_H1_OP = "STARTH1H2_H1_OP";
    public static final String STARTH1H2_H1_PHASE2_OP = "STARTH1H2_H1_PHASE2_OP";
    public static final String STARTH1H2_H1_PHASE3_OP = "STARTH1H2_H1_PHASE3_OP";
    public static final String STARTH1H2_H1_PHASE4_OP = "STARTH1H2_H1_PHASE4_OP";
    /**
     * Run by Flash in the Recovering states of H2 and H2*B and in the Target Available states of
     * H2, H2*B, H2*C and H2*E.
     */
    public static final String REFLASH_OP = "REFLASH_OP";
    /**
     * Run when H2-I2 reports Prepared while the session is Flashing under role H2 or H2*C.
     */
    public static final String REFLASH_PHASE2_OP = "REFLASH_PHASE2_OP";
    public static final String THAW_OP = "THAW_OP";
    public static final String THAW_H1H2_OP = "THAW_H1H2_OP";
    /**
     * Run on the H2-I2_FC_COPY_COMPLETE event in the Target Available states of H2*C and H2*E; it
     * only sets the role to H2.
     */
    public static final String I2H2_COPY_COMPLETE = "I2H2_COPY_COMPLETE";
    public static final String FREEZE_H2_OP = "FREEZE_H2_OP";
    /**
     * The enable and re-enable operations issue no hardware command; each only switches the
     * production role, to H1*B, H2*D, H1 and H2 respectively in the order listed.
     */
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";

    /**
     * Run from the H2*C Recovering state on the ALL H2-I2Target Available event.
     */
    public static final String CHECK_FOR_BKGRD_COPY_OP = "CHECK_FOR_BKGRD_COPY_OP";

    // steps
    public static final String INIT_STEP = "INIT";
    /**
     * Every operation's first step is INIT_STEP except the two freeze operations, whose only step
     * is FREEZE_STEP; each UserCommand and Event passes the name of its operation's first step.
     */
    public static final String FREEZE_STEP = "FREEZE";

    /**
     * Event key used only in the H1 Suspended state, where it runs FREEZE_OP from FREEZE_STEP.
     */
    public static final String UNEXPECTED_SUSPEND = "UNEXPECTED Suspend";
    public static final String UNKNOWN_STATE = "Unknown";

    /*
     * default create flags for create
     */
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

    /*
     * The list of default participating sequences
     */
    private static final ArrayList defpartSeqs;

    /**
     * Fills the default participating sequences once per class load with H1-I2 and H2-I2, the same
     * pair as seList in the constructor; every instance passes this list to its super constructor.
     */
    static
    {
        defpartSeqs = new ArrayList();
        defpartSeqs.add(SEQUENCEH1I2);
        defpartSeqs.add(SEQUENCEI2H2);
    }

    /**
     * No-parm constructor; creates the state machine
     */
    public GMPracticeOneSiteSVCRules()
    {
        // Hands the static name, command, hardware, site and role arrays and the default
        // participating sequences to the base class before any sequence or state below is built.
        super(NAME, SHORT_NAME, "GM", LICENSE_VERSION, CSRCvalidCmds, hwSupported,
                sessionSites, roles, "Asynchronous", defpartSeqs);
        // enable freeze on SVC
        setAllowfreeze(true);
        // set to use Advanced license
        requiredFeatureLicense = LICENSE;
        // Together with requiredFeatureLicense this demands the Advanced feature at version 3; the
        // same LICENSE_VERSION also went to the super constructor.
        requiredFeatureVersion = LICENSE_VERSION;
        // The command checker is named by a class string, so renaming or moving that class is not
        // caught at compile time.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeOneSiteSVCCmdChecker");

        // All building runs in one try block: an exception is printed and the constructor still
        // returns, leaving the maps with only what was added before it.
        try
        {
            // Set again after the sequences are built; both calls pass H1, the role that
            // START_OPH1, TERMINATE_OP, RECOVER_OP_H2 and FLASHOP_PHASE2 also set.
            setStartingProductionRole("H1");

            Hashtable tmpOptions = new Hashtable();

            // The key is "SVCFC" followed by the value of SEQUENCEI2H2, so these FlashCopy options
            // belong to the H2-I2 sequence.
            tmpOptions.put("SVCFCH2-I2", new SVCFCOptions(true, SEQUENCEI2H2));

            setOptions(tmpOptions);

            // The two integers match the roles that follow: 0 and 1 for getRoles()[0] and [1]
            // here, as 0,2 and 2,1 do for the other two sequences. The order of the roles array
            // must therefore stay H1, H2, I2.
            Sequence tmpSeq = new Sequence(SEQUENCEH1H2, "GM", "GMSVC", 0, 1, getRoles()[0], getRoles()[1]);

            // set dependent sequence flag and order
            tmpSeq.sequenceOrder = 2;
            tmpSeq.deleteSequenceOrder = 1;

            // set sequence options - first param is the production role the
            // option applies to, null for any
            tmpSeq.addSequenceOption(null,
                    new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "GM"));
            // set sequence options for production role on H2
            tmpSeq.addSequenceOption("H2",
                    new SequenceOptions(true,
                            new CmdFlags(new CmdFlagOption[] { ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET }),
                            "GM"));

            // The sequences map is keyed by the sequence name constants, the same strings that
            // every CommandAction and SequenceAction below names.
            sequences.put(SEQUENCEH1H2, tmpSeq);

            Sequence seqh1i2 = new Sequence(SEQUENCEH1I2, "GM", "GMSVC", 0, 2, getRoles()[0], getRoles()[2], 4);

            // set dependent sequence flag and order
            seqh1i2.sequenceOrder = 0;
            seqh1i2.deleteSequenceOrder = 0;
            seqh1i2.addSequenceOption(null,
                    new SequenceOptions(true, ContinuousCmdOption.getCmdFlagsWithDefaultOptions(), "GM"));
            sequences.put(SEQUENCEH1I2, seqh1i2);

            // Flash Sequence
            Sequence seqi2h2 = new Sequence(SEQUENCEI2H2, "FC", "FC", 2, 1, getRoles()[2], getRoles()[1], 3);

            // set dependent sequence flag and order
            seqi2h2.sequenceOrder = 1;
            seqi2h2.deleteSequenceOrder = 2;

            sequences.put(SEQUENCEI2H2, seqi2h2);

            // set the starting production role
            setStartingProductionRole("H1");

            // SETUP THE STATE MACHINE
            Hashtable prodStates = new Hashtable();
            // states maps a production role string to that role's Hashtable of state name to
            // State. Seven role tables are registered: H1, H1*B, H2, H2*B, H2*C, H2*D and H2*E.
            states.put("H1", prodStates);

            // failover to site b
            Hashtable site1Bstates = new Hashtable();
            states.put(HOST_1_B, site1Bstates);

            Hashtable auxStates = new Hashtable();
            states.put("H2", auxStates);

            Hashtable auxSite2Bstates = new Hashtable();// failover to site b
            states.put(HOST_2_B, auxSite2Bstates);

            Hashtable auxSite2Cstates = new Hashtable();
            states.put(HOST_2_C, auxSite2Cstates);

            Hashtable site2Dstates = new Hashtable();
            states.put(HOST_2_D, site2Dstates);

            Hashtable site2Estates = new Hashtable();
            states.put(HOST_2_E, site2Estates);

            // Participating sequences for the H1 states and the transitioning Flashing and
            // Recovering states; the H2-based states build their own lists starting with H1-H2.
            ArrayList seList = new ArrayList();
            seList.add(SEQUENCEH1I2);
            seList.add(SEQUENCEI2H2);

            ArrayList partSeqs;
            String key;

            // Normal States
            State tmpState = new State("Defined");
            // Defined is the only state stored under two roles. The same State object goes into
            // the H1 and H2 tables, has no events, and its one command runs START_OPH1 under
            // either role.
            tmpState.setParticipatingSeqs(seList);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            prodStates.put("Defined", tmpState);
            auxStates.put("Defined", tmpState);

            // Preparing
            tmpState = new State("Preparing");
            tmpState.setParticipatingSeqs(seList);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            // Event keys are "ALL " + sequence name + sequence state, e.g. "ALL " + "H1-I2" +
            // "Prepared". A SessionStateChangeEvent names the session state to enter, while an
            // Event names an operation and its first step.
            key = "ALL H1-I2Prepared";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));

            // The Preparing, Prepared, Flashing, Suspended and Recovering states all map ALL
            // SEQUENCES DEFINED back to Defined; no Target Available state does.
            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H1-I2Unknown";
            // Unknown and Suspended on H1-I2 both lead to Suspended; only the Unknown entry is
            // built with the extra true argument.
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended", true));

            key = "ALL H1-I2Suspended";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));

            key = "ALL H2-I2Prepared";
            // H2-I2 reaching Prepared runs FLASHOP_PHASE2 in any of the H1 Preparing, Prepared,
            // Flashing and Suspended states, so a pending practice flash is finished whichever of
            // these H1-I2 has moved the session to.
            tmpState.events.put(key, new Event(key, FLASHOP_PHASE2, INIT_STEP));

            prodStates.put("Preparing", tmpState);

            // state for aux state
            tmpState = new State("Preparing");

            // The H2 role's Preparing follows H1-H2 instead of H1-I2, offers Start H2->H1 instead
            // of Start H1->H2, and suspends through FREEZE_H2_OP.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);
            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

            tmpState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_H2_OP, FREEZE_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            key = "ALL H1-H2Prepared";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H1-H2Unknown";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended", true));

            key = "ALL H1-H2Suspended";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));

            auxStates.put("Preparing", tmpState);

            // prepared state for prod
            tmpState = new State("Prepared");
            // Flash, running FLASH_OP, is offered in no other H1 state, so a practice copy from
            // the H1 role starts only after H1-I2 has brought the session to Prepared.
            tmpState.setParticipatingSeqs(seList);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP));

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H1-I2Unknown";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended", true));

            key = "ALL H1-I2Suspended";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));

            key = "ALL H2-I2Prepared";
            tmpState.events.put(key, new Event(key, FLASHOP_PHASE2, INIT_STEP));

            prodStates.put("Prepared", tmpState);

            // prepared for aux

            tmpState = new State("Prepared");

            // There is no Flash here; from the H2 role a practice flash starts only through
            // REFLASH_OP, in the Recovering and Target Available states.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);

            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

            tmpState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_H2_OP, FREEZE_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H1-H2Unknown";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended", true));

            key = "ALL H1-H2Suspended";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));

            auxStates.put("Prepared", tmpState);

            // flashing state prod
            tmpState = new State("Flashing");
            // Flashing under H1 keeps Start, Suspend and Terminate. H2-I2 Prepared runs the flash,
            // while H2-I2 Defined or Target Available returns the session to Prepared.
            tmpState.setTransitioningState(true);
            tmpState.setParticipatingSeqs(seList);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(SUSPEND_USERCMD, new UserCommand(SUSPEND_USERCMD, FREEZE_OP, FREEZE_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            key = "ALL H2-I2Prepared";
            tmpState.events.put(key, new Event(key, FLASHOP_PHASE2, INIT_STEP));

            key = "ALL H2-I2Defined";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));

            key = "ALL H2-I2Target Available";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H1-I2Unknown";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended", true));

            key = "ALL H1-I2Suspended";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Suspended"));

            prodStates.put("Flashing", tmpState);

            // flashing for aux

            tmpState = new State("Flashing");

            // The Flashing states of H2 and H2*C accept only Terminate. On H2-I2 Prepared they run
            // REFLASH_PHASE2_OP, which ends by setting H2*C and polling for the background copy,
            // instead of FLASHOP_PHASE2.
            tmpState.setTransitioningState(true);
            tmpState.setParticipatingSeqs(seList);

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            // copy complete
            key = "ALL H2-I2Prepared";
            tmpState.events.put(key, new Event(key, REFLASH_PHASE2_OP, INIT_STEP));

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            auxStates.put("Flashing", tmpState);

            // Flashing for site2

            tmpState = new State("Flashing");

            // Same content as the H2 Flashing state, built as a separate State object for the H2*C
            // table.
            tmpState.setTransitioningState(true);
            tmpState.setParticipatingSeqs(seList);

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            // copy complete
            key = "ALL H2-I2Prepared";
            tmpState.events.put(key, new Event(key, REFLASH_PHASE2_OP, INIT_STEP));

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            auxSite2Cstates.put("Flashing", tmpState);

            /*
             * Suspended and Recovering states
             */
            tmpState = new State("Suspended");

            // Recover (RECOVER_OP) is offered only in Suspended under H1. Start H1->H2 restarts
            // H1-I2 through START_OPH1, and Terminate tears down all three sequences.
            tmpState.setParticipatingSeqs(seList);

            // user commands
            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));

            // state changes originating from seqs

            tmpState.events.put(UNEXPECTED_SUSPEND, new Event(UNEXPECTED_SUSPEND, FREEZE_OP, FREEZE_STEP));

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H1-I2Prepared";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));

            key = "ALL H1-I2Preparing";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Preparing"));

            // H1-I2 copying but not recoverable is treated like H1-I2 Preparing and moves the
            // session to Preparing.
            key = "ALL H1-I2 COPYING BUT NOT RECOVERABLE";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Preparing"));

            // Even while suspended, H2-I2 reaching Prepared completes a pending practice flash
            // through FLASHOP_PHASE2.
            key = "ALL H2-I2Prepared";
            tmpState.events.put(key, new Event(key, FLASHOP_PHASE2, INIT_STEP));

            prodStates.put("Suspended", tmpState);

            // aux suspended

            tmpState = new State("Suspended");
            // Recover here runs RECOVER_OP_H2, failing over H1-H2 instead of H1-I2, and this table
            // has no UNEXPECTED_SUSPEND event.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);
            tmpState.setParticipatingSeqs(partSeqs);

            // user commands
            tmpState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));

            // state changes originating from seqs

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H1-H2Prepared";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Prepared"));

            key = "ALL H1-H2Preparing";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Preparing"));

            key = "ALL H1-H2 COPYING BUT NOT RECOVERABLE";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Preparing"));

            auxStates.put("Suspended", tmpState);

            // site 2 C suspended

            tmpState = new State("Suspended");
            // Only Terminate is offered and only ALL SEQUENCES DEFINED is watched, so this table
            // gives no other way out of Suspended under H2*C.
            tmpState.setParticipatingSeqs(seList);

            // user commands
            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            // state changes originating from seqs

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            auxSite2Cstates.put("Suspended", tmpState);

            // RECOVERING
            tmpState = new State("Recovering");

            // Recovering under H2 offers Flash (REFLASH_OP). H2-I2 Prepared runs
            // RECOVER_PHASE2_OP, while H2-I2 Target Available or Defined moves straight to Target
            // Available with no flash.
            tmpState.setTransitioningState(true);
            tmpState.setParticipatingSeqs(seList);

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));

            // state changes originating from seqs

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H2-I2Prepared";
            tmpState.events.put(key, new Event(key, RECOVER_PHASE2_OP, INIT_STEP));

            key = "ALL H2-I2Target Available";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Target Available"));

            key = "ALL H2-I2Defined";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Target Available"));

            auxStates.put("Recovering", tmpState);

            // Site 2 B
            tmpState = new State("Recovering");

            // The role stays H2*B after RECOVER_OP when the H2-I2 start step errs, so this table
            // has no Prepared event. H2-I2 Target Available, Defined or the combined TGT AVAIL OR
            // DEFINED key each lead to Target Available.
            tmpState.setTransitioningState(true);
            tmpState.setParticipatingSeqs(seList);

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));

            // state changes originating from seqs

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H2-I2Target Available";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Target Available"));

            key = "ALL H2-I2Defined";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Target Available"));

            key = "ALL H2-I2 TGT AVAIL OR DEFINED";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Target Available"));

            auxSite2Bstates.put("Recovering", tmpState);

            // Site 2 C
            tmpState = new State("Recovering");

            // Recovering under H2*C, the role RECOVER_OP leaves after a good start. Prepared runs
            // the flash phase, Target Available runs CHECK_FOR_BKGRD_COPY_OP, and Defined goes to
            // Target Available directly.
            tmpState.setTransitioningState(true);
            tmpState.setParticipatingSeqs(seList);

            // user commands
            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.events.put("ALL SEQUENCES DEFINED",
                    new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));

            key = "ALL H2-I2Prepared";
            tmpState.events.put(key, new Event(key, RECOVER_PHASE2_OP, INIT_STEP));

            key = "ALL H2-I2Target Available";
            tmpState.events.put(key, new Event(key, CHECK_FOR_BKGRD_COPY_OP, INIT_STEP));

            key = "ALL H2-I2Defined";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Target Available"));

            auxSite2Cstates.put("Recovering", tmpState);

            /*
             * Target Available states
             */
            tmpState = new State("Target Available");

            // H1 Target Available is where RECOVER_OP_H2 ends, with only H1-H2 participating.
            // Enable Copy to Site 2 moves the role to H1*B, whose table offers Re-enable Copy to
            // Site 1 back to H1.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);
            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));

            tmpState.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD,
                    new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP, 2));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            prodStates.put("Target Available", tmpState);

            // site 1 B
            tmpState = new State("Target Available");

            // H1*B offers Start H1->H2 instead of Start H2->H1, so a restart from here runs
            // START_OPH1, which terminates H1-H2 and starts H1-I2.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);

            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD,
                    REENABLE_TO_SITE_1_OP, INIT_STEP, 2));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            site1Bstates.put("Target Available", tmpState);

            // site 2
            tmpState = new State("Target Available");

            // Reached through I2H2_COPY_COMPLETE or Re-enable Copy to Site 2. It offers a restart
            // from H1, Enable Copy to Site 1 (to role H2*D), Terminate and a new practice Flash.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);
            partSeqs.add(SEQUENCEI2H2);
            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD,
                    ENABLE_TO_SITE_1_D_OP, INIT_STEP, 2));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));

            auxStates.put("Target Available", tmpState);

            // site 2 B
            tmpState = new State("Target Available");

            // There is no enable command here: from H2*B the session can only restart, terminate
            // or retry the practice flash through REFLASH_OP.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);
            partSeqs.add(SEQUENCEI2H2);
            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));

            auxSite2Bstates.put("Target Available", tmpState);

            // site 2 C: waiting for the I2->H2 background copy
            tmpState = new State("Target Available");
            // Unlike the other Target Available states this one is marked transitioning. The
            // copy-complete event moves the role to H2, and a new H2-I2 start reaching Preparing
            // puts the session in Flashing.
            tmpState.setTransitioningState(true);

            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);
            partSeqs.add(SEQUENCEI2H2);
            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));

            key = "H2-I2_FC_COPY_COMPLETE";
            tmpState.events.put(key, new Event(key, I2H2_COPY_COMPLETE, INIT_STEP));

            key = "ALL H2-I2Preparing";
            tmpState.events.put(key, new SessionStateChangeEvent(key, "Flashing"));

            // Registers the server thread class FCCopyCompletePolling,
            // that is executed at server startup and polls for copy complete.
            tmpState.addThreadActionforServerStartup(new ThreadAction(seqi2h2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));
            auxSite2Cstates.put("Target Available", tmpState);

            // site 2 D
            tmpState = new State("Target Available");
            // The site-2 counterpart of H1*B: Start H2->H1 restarts from H2, and Re-enable Copy to
            // Site 2 sets the role back to H2.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);
            partSeqs.add(SEQUENCEI2H2);
            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
            tmpState.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
                    REENABLE_TO_SITE_2_D_OP, INIT_STEP, 2));
            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            site2Dstates.put("Target Available", tmpState);

            // site 2 E
            tmpState = new State("Target Available");

            // Matches the H2*C Target Available state except that it is not marked transitioning
            // and has no ALL H2-I2Preparing event; both register the same polling thread for
            // server startup.
            partSeqs = new ArrayList();
            partSeqs.add(SEQUENCEH1H2);
            partSeqs.add(SEQUENCEI2H2);
            tmpState.setParticipatingSeqs(partSeqs);

            tmpState.userCommands.put(STARTH1H2_USERCMD, new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));

            tmpState.userCommands.put(TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));

            tmpState.userCommands.put(FLASH_USERCMD, new UserCommand(FLASH_USERCMD, REFLASH_OP, INIT_STEP));

            key = "H2-I2_FC_COPY_COMPLETE";
            tmpState.events.put(key, new Event(key, I2H2_COPY_COMPLETE, INIT_STEP));

            // Registers the server thread class FCCopyCompletePolling,
            // that is executed at server startup and polls for copy complete.
            tmpState.addThreadActionforServerStartup(new ThreadAction(seqi2h2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));

            site2Estates.put("Target Available", tmpState);

            /*
             * OPERATIONS
             */
            // *******START From Host 1: terminate, then start
            Operation tmpOp = new Operation(START_OPH1);
            // START_OPH1 terminates H1-H2 with errors ignored and sets direction 2 on H1-I2 and
            // H1-H2. It then starts H1-I2 asynchronously, posts a waiting-for-Prepared message and
            // sets role H1. On completion the session is Preparing until the H1-I2 Prepared event
            // moves it on.
            tmpOp.addStateTransition("complete", "Preparing");

            Step tmpStep = new Step(INIT_STEP);

            CommandAction tmpAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            tmpAction.setIgnoreErrors(true);// issue term and continue
            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Direction Change After Recover");
            // Value 2 is also what TERMINATE_OP and RECOVER_OP_H2 apply, while RECOVER_OP and
            // START_OPH2 apply 3. A start from H1 therefore returns both sequences to the setting
            // a terminate leaves.
            tmpStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            tmpStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));

            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Issue Start");
            tmpAction = new CommandAction(START_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
            tmpStep.actions.add(tmpAction);

            // change state and wait for prepared
            tmpStep.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1I2)));

            tmpOp.steps.add(tmpStep);
            tmpStep = new Step("Change prod role HOST 1");
            tmpStep.actions.add(new SessionProdRoleChangeAction("H1"));

            tmpOp.steps.add(tmpStep);

            operations.put(START_OPH1, tmpOp);

            // *******Operation - START_OPH2**************************
            tmpOp = new Operation(START_OPH2);
            // START_OPH2 clears the practice pair first. It terminates H2-I2 leaving its target
            // available, then H1-I2, both ignoring errors, before H1-H2 is given direction 3,
            // started, and the role set to H2.
            tmpOp.addStateTransition("complete", "Preparing");

            tmpStep = new Step(INIT_STEP);

            // first stop the flash copy, leaving the target available
            tmpAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2,
                    new CmdFlags(new CmdFlagOption[] { SVCFCTerminateCmdOptions.TERM_LEAVE_TGT_AVAIL }));
            tmpAction.setIgnoreErrors(true);
            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);

            // then stop H1 to I2
            tmpStep = new Step("Terminate H1I2");
            tmpAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            tmpAction.setIgnoreErrors(true);// issue term and continue
            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Direction Change After Recover h2->h1");
            tmpStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));

            tmpOp.steps.add(tmpStep);

            // Issue start host 2->h1
            tmpStep = new Step("Issue Start");
            // H1-H2 starts in the direction set by value 3 just above. The status message names
            // H1-H2, whose Prepared event in the H2 tables moves the session to Prepared.
            tmpAction = new CommandAction(START_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions());
            tmpStep.actions.add(tmpAction);

            // change state and wait for prepared
            tmpStep.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1H2)));

            tmpOp.steps.add(tmpStep);
            tmpStep = new Step("Change prod role HOST 2");
            tmpStep.actions.add(new SessionProdRoleChangeAction("H2"));

            tmpOp.steps.add(tmpStep);

            operations.put(START_OPH2, tmpOp);

            // *******Operation FREEZE_OP**************************
            tmpOp = new Operation(FREEZE_OP);
            // FREEZE_OP and FREEZE_H2_OP differ only in the sequence frozen: H1-I2 for states
            // under H1, H1-H2 for states under H2.
            tmpOp.addStateTransition("complete", "Suspended");

            tmpStep = new Step(FREEZE_STEP);

            tmpAction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            tmpAction.setAllAffectedDrivers(true);
            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);

            operations.put(FREEZE_OP, tmpOp);

            // ********Operation FREEZE_H2_OP ***************
            tmpOp = new Operation(FREEZE_H2_OP);
            tmpOp.addStateTransition("complete", "Suspended");

            tmpStep = new Step(FREEZE_STEP);

            tmpAction = new CommandAction(FREEZE_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            tmpAction.setAllAffectedDrivers(true);
            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);

            operations.put(FREEZE_H2_OP, tmpOp);

            // *******Operation- TERMINATE_OP
            tmpOp = new Operation(TERMINATE_OP);
            // TERMINATE_OP uses the "success" transition key, as FLASH_OP does, where the other
            // operations that set a state use "complete".
            tmpOp.addStateTransition("success", "Defined");

            tmpStep = new Step(INIT_STEP);

            // No break action precedes this first terminate, and unlike the start operations its
            // errors are not ignored. The later H1-H2, H2-I2 and role-change steps each open with
            // StepBreakOnErrorAction.
            tmpAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);
            tmpStep = new Step("Terminate h1h2");
            tmpStep.actions.add(new StepBreakOnErrorAction());
            tmpAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());

            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);
            tmpStep = new Step("Term p2h2");
            tmpStep.actions.add(new StepBreakOnErrorAction());

            tmpAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEI2H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());

            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);

            // All three sequences get direction 2 and the role returns to H1, the same role the
            // constructor starts with, before the session goes back to Defined.
            tmpStep = new Step("Direction Change After Terminate");
            tmpStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
            tmpStep.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            tmpStep.actions.add(new SequenceAction(SEQUENCEI2H2, 2));
            tmpOp.steps.add(tmpStep);
            tmpStep = new Step("Production Role Change");
            tmpStep.actions.add(new StepBreakOnErrorAction());

            tmpStep.actions.add(new SessionProdRoleChangeAction("H1"));

            tmpOp.steps.add(tmpStep);

            operations.put(TERMINATE_OP, tmpOp);

            // *************operation RECOVER*****************************
            tmpOp = new Operation(RECOVER_OP);
            // RECOVER_OP fails over H1-I2, sets direction 3 on H1-I2 and H1-H2, and sets role
            // H2*B. It then starts H2-I2 after checking H1-I2 consistency. H2*C replaces H2*B only
            // if that start step has no error, and the session becomes Recovering.
            tmpOp.addStateTransition("complete", "Recovering");

            tmpStep = new Step(INIT_STEP);

            tmpAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1I2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());

            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);
            // then reverse direction in these objects
            tmpStep = new Step("Direction Change After Recover");
            tmpStep.actions.add(new SequenceAction(SEQUENCEH1I2, 3));
            tmpStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));

            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Production Role Change");
            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
            tmpOp.steps.add(tmpStep);

            // Flash from I2 to H2.
            tmpStep = new Step("Flash I2 to H2 (Prepare step)");

            // CHECK_SEQ_X_CONSISTENCY_FIRST carries the H1-I2 name, so the start of H2-I2 first
            // checks that sequence; FLASH_OP builds the same flags.
            CmdFlags cmdFlagsCheckSeqXConsistency = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdFlagsCheckSeqXConsistency.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST,
                    seqh1i2.getName());

            // checks consistency of H1-I2 before the start
            tmpAction = new CommandAction(START_HWCMD, SEQUENCEI2H2, cmdFlagsCheckSeqXConsistency);
            tmpStep.actions.add(tmpAction);
            tmpStep.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));
            tmpStep.actions.add(new StepBreakOnErrorAction());

            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
            tmpOp.steps.add(tmpStep);

            operations.put(RECOVER_OP, tmpOp);

            // operation RECOVER PHASE2

            tmpOp = new Operation(RECOVER_PHASE2_OP);

            // H2*E is set before the flash. If the flash does not succeed, H2*B replaces it;
            // otherwise H2*E stays while polling runs, and its Target Available state reacts to
            // the copy-complete event.
            tmpOp.addStateTransition("complete", "Target Available");

            tmpStep = new Step(INIT_STEP);

            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_E));
            tmpOp.steps.add(tmpStep);

            // Flash the I2 to H2

            tmpStep = new Step("flash i2h2");

            // USE_SEQ_X_CONSISTENCY names H1-I2, pairing with the check flag used at start.
            // FLASHOP_PHASE2 and REFLASH_PHASE2_OP pass the same option to their flash.
            CmdFlags cmdFlagsUseSeqXConsistency = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdFlagsUseSeqXConsistency.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                    seqh1i2.getName());

            tmpAction = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, cmdFlagsUseSeqXConsistency);
            tmpStep.actions.add(tmpAction);
            tmpStep.actions.add(new StepBreakOnSuccessAction());
            // the role change below is skipped when the flash succeeds
            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));

            tmpOp.steps.add(tmpStep);

            // Start a thread polling the background copy of I2 -> H2.
            tmpStep = new Step("Wait for I2->H2 background copy to complete");
            // This step is separate from the flash step, and StepBreakOnSuccessAction ends only
            // its own step, so polling starts after the flash step whichever way it ended.
            ThreadAction copyCompleteAction = new ThreadAction(seqi2h2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            tmpStep.actions.add(copyCompleteAction);
            tmpOp.steps.add(tmpStep);

            operations.put(RECOVER_PHASE2_OP, tmpOp);

            // *******operation RECOVER H2 *****************************
            tmpOp = new Operation(RECOVER_OP_H2);
            // RECOVER_OP_H2 fails over H1-H2, sets its direction to 2 and the role to H1, and ends
            // in the H1 Target Available state without any flash.
            tmpOp.addStateTransition("complete", "Target Available");

            tmpStep = new Step(INIT_STEP);

            tmpAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());

            tmpStep.actions.add(tmpAction);

            tmpOp.steps.add(tmpStep);
            tmpStep = new Step("Direction Change After Recover");
            tmpStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));

            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Production Role Change");
            tmpStep.actions.add(new SessionProdRoleChangeAction("H1"));

            tmpOp.steps.add(tmpStep);

            operations.put(RECOVER_OP_H2, tmpOp);

            // **************** operation FLASH_OP***********************
            tmpOp = new Operation(FLASH_OP);
            // FLASH_OP only starts H2-I2 after the H1-I2 consistency check. The flash itself waits
            // for ALL H2-I2Prepared, which in the H1 Flashing state runs FLASHOP_PHASE2.
            tmpOp.addStateTransition("success", "Flashing");

            tmpStep = new Step(INIT_STEP);

            CmdFlags flags1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            flags1.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, seqh1i2.getName());
            tmpAction = new CommandAction(START_HWCMD, SEQUENCEI2H2, flags1);
            tmpStep.actions.add(tmpAction);

            tmpStep.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));

            tmpOp.steps.add(tmpStep);

            operations.put(FLASH_OP, tmpOp);

            // *********** operation FLASH Phase 2 **************
            tmpOp = new Operation(FLASHOP_PHASE2);

            // No state transition is registered here. Under H1, the Flashing state's H2-I2 Defined
            // and Target Available events are what lead back to Prepared, and the role is set to
            // H1 after the flash.
            tmpStep = new Step(INIT_STEP);

            CmdFlags flags2 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            flags2.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqh1i2.getName());

            tmpAction = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, flags2);

            tmpStep.actions.add(tmpAction);
            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Production Role Change H1");
            tmpStep.actions.add(new SessionProdRoleChangeAction("H1"));
            tmpOp.steps.add(tmpStep);

            operations.put(FLASHOP_PHASE2, tmpOp);

            // **************** operation REFLASH_OP***********************
            tmpOp = new Operation(REFLASH_OP);

            tmpStep = new Step(INIT_STEP);

            // Unlike FLASH_OP this start has no consistency-check option and no state transition.
            // From H2 Target Available, for example, the role becomes H2*C, whose Target Available
            // state turns ALL H2-I2Preparing into Flashing.
            tmpAction = new CommandAction(START_HWCMD, SEQUENCEI2H2, CmdFlagOption.getCmdFlagsWithNoOptions());

            tmpStep.actions.add(tmpAction);
            tmpStep.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEI2H2)));
            // StepBreakOnSuccessAction ends the step after a successful start, so HOST_2_B is set
            // only when the start fails; the next step then sets H2*C only when there was no
            // error.
            tmpStep.actions.add(new StepBreakOnSuccessAction());
            // the role change below is skipped when the start succeeds
            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Production Role Change H2 C");
            tmpStep.actions.add(new StepBreakOnErrorAction());
            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
            tmpOp.steps.add(tmpStep);

            operations.put(REFLASH_OP, tmpOp);

            // ********* operation Reflash phase2

            tmpOp = new Operation(REFLASH_PHASE2_OP);
            // The final step sets H2*C with no break action before it, so it runs after either
            // outcome of the flash step. The operation ends with role H2*C in Target Available,
            // where the copy-complete event is awaited.
            tmpOp.addStateTransition("complete", "Target Available");

            tmpStep = new Step(INIT_STEP);

            CmdFlags cmdFlagsUseSeqXConsistency2 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdFlagsUseSeqXConsistency2.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY,
                    seqh1i2.getName());

            tmpAction = new CommandAction(FLASH_HWCMD, SEQUENCEI2H2, cmdFlagsUseSeqXConsistency2);

            tmpStep.actions.add(tmpAction);
            tmpStep.actions.add(new StepBreakOnSuccessAction());
            // the role change below is skipped when the flash succeeds
            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
            tmpOp.steps.add(tmpStep);

            // Start a thread polling the background copy of I2 -> H2.
            tmpStep = new Step("Wait for I2->H2 background copy to complete");
            copyCompleteAction = new ThreadAction(seqi2h2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
            tmpStep.actions.add(copyCompleteAction);
            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Production Role Change H2 C");
            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
            tmpOp.steps.add(tmpStep);

            operations.put(REFLASH_PHASE2_OP, tmpOp);

            // ****************** operation H2-I2 Complete **********
            // prod role change to HOST_2

            tmpOp = new Operation(I2H2_COPY_COMPLETE);

            // Triggered from the Target Available states of H2*C and H2*E and registers no
            // transition. The role change puts the session under the H2 table, whose Target
            // Available state offers Enable Copy to Site 1.
            tmpStep = new Step(INIT_STEP);

            tmpStep.actions.add(new SessionProdRoleChangeAction("H2"));
            tmpOp.steps.add(tmpStep);

            operations.put(I2H2_COPY_COMPLETE, tmpOp);

            // **************** operation ENABLE_TO_SITE_2_OP***********************
            // perform just a prod role change

            tmpOp = new Operation(ENABLE_TO_SITE_2_OP);

            tmpStep = new Step(INIT_STEP);

            // The H1*B table holds only a Target Available state, and this operation is reached
            // only from H1 Target Available.
            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_1_B));

            tmpOp.steps.add(tmpStep);

            operations.put(ENABLE_TO_SITE_2_OP, tmpOp);

            // **************** operation ENABLE_TO_SITE_1_D_OP***********************
            // perform just a prod role change

            tmpOp = new Operation(ENABLE_TO_SITE_1_D_OP);

            tmpStep = new Step(INIT_STEP);

            // The H2*D table likewise holds only Target Available, and this operation is reached
            // only from H2 Target Available.
            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_D));

            tmpOp.steps.add(tmpStep);

            operations.put(ENABLE_TO_SITE_1_D_OP, tmpOp);

            // **************** operation REENABLE_TO_SITE_1***********************
            // Prod role change to site 1.

            tmpOp = new Operation(REENABLE_TO_SITE_1_OP);

            tmpStep = new Step(INIT_STEP);

            // Returns from H1*B to H1 without any hardware command, so the H1-H2 relationship is
            // not touched.
            tmpStep.actions.add(new SessionProdRoleChangeAction("H1"));

            tmpOp.steps.add(tmpStep);

            operations.put(REENABLE_TO_SITE_1_OP, tmpOp);

            // **************** operation REENABLE_TO_SITE_2_D***********************
            // Prod role change to site 2

            tmpOp = new Operation(REENABLE_TO_SITE_2_D_OP);

            tmpStep = new Step(INIT_STEP);

            tmpStep.actions.add(new SessionProdRoleChangeAction("H2"));

            tmpOp.steps.add(tmpStep);

            operations.put(REENABLE_TO_SITE_2_D_OP, tmpOp);

            // ************operation CHECK_FOR_BKGRD_COPY_OP***********

            /*
             * Once the H2-I2 target is available during recovery, poll for the
             * I2->H2 background copy to complete.
             */

            tmpOp = new Operation(CHECK_FOR_BKGRD_COPY_OP);
            // Same tail as RECOVER_PHASE2_OP without the flash: role H2*E, then the polling
            // thread, then Target Available. H2*E Target Available moves to role H2 on copy
            // complete.
            tmpOp.addStateTransition("complete", "Target Available");

            tmpStep = new Step(INIT_STEP);

            tmpStep.actions.add(new SessionProdRoleChangeAction(HOST_2_E));

            tmpOp.steps.add(tmpStep);

            tmpStep = new Step("Start FCCopyCompletePolling");

            tmpStep.actions.add(new ThreadAction(seqi2h2.getName(),
                    "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));

            tmpOp.steps.add(tmpStep);

            operations.put(CHECK_FOR_BKGRD_COPY_OP, tmpOp);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

	/**
	 * Builds a new fixed-size list from Arrays.asList on every call. Both names match State names
	 * used above, and every Recovering and Flashing state is marked transitioning, though the
	 * transitioning H2*C Target Available state is not in this list.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return Arrays.asList(new String[] { "Recovering", "Flashing" });
    }

}
