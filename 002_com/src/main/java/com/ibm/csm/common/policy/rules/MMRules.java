/*
 * Builds, entirely in its constructor, the policy tables for a two-site synchronous copy session
 * with roles H1 and H2 joined by one sequence, H1-H2. Mode names, which are the production role
 * plus qualifiers such as GC, B, postHS, hscapable, hscmdavail and disconnected, each get a state
 * table. Each state maps user commands and incoming events to a state change or to an operation,
 * named only by a string key. The operations are registered afterwards under those same keys. They
 * are ordered steps that issue hardware commands on the sequence, flip its direction and change
 * the production role, and that role picks which mode's states apply next.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.OpenSwapOptions;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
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
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * All behaviour comes from the inherited tables (sequences, operations and the per-mode state
 * tables) that the constructor fills. Beyond the constructor it has only a helper that builds a
 * failover operation and an override that reports which states restrict adding copy sets.
 */
public final class MMRules extends CopyRules
{

    /**
     * Ties the serialized form to this class layout; changing the value makes instances serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 17168131981100631L;
    
    /**
     * NAME is handed to the superclass first; SHORT_NAME is passed as both the second and third
     * superclass arguments.
     */
    public static final String NAME = "Metro Mirror Failover/Failback";
    public static final String SHORT_NAME = "MM";
    /**
     * Both values are copied by the constructor into the inherited requiredFeatureLicense and
     * requiredFeatureVersion fields.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    private static final int LICENSE_VERSION = 3;
    
    /**
     * Mode names are a production role followed by '*'-separated qualifiers or bracketed tags. The
     * addStateToRules calls below repeat these names as literals, not through the constants. The
     * change-role operations, in turn, target the constants. Editing a value here without the
     * matching literal there breaks the link between a role change and that mode's states.
     */
    public static final String HOST_1_HSCMDAVAIL = "H1*[hscmdavail]";
    public static final String HOST_1_HSCAPABLE = "H1*[hscapable]";
    public static final String HOST_1_HSCAPABLE_DISC = "H1*[hscapable][disconnected]";
    public static final String HOST_1_HSCMDAVAIL_DISC = "H1*[hscmdavail][disconnected]";
    public static final String HOST_1_MODE_B = "H1*B";
    public static final String HOST_2_HSCMDAVAIL = "H2*[hscmdavail]";
    public static final String HOST_2_HSCAPABLE = "H2*[hscapable]";
    public static final String HOST_2_HSCAPABLE_DISC = "H2*[hscapable][disconnected]";
    public static final String HOST_2_HSCMDAVAIL_DISC = "H2*[hscmdavail][disconnected]";
    public static final String HOST_2_MODE_B = "H2*B";
    public static final String HOST_1_MODE_GC = "H1*GC";
    public static final String HOST_2_MODE_GC = "H2*GC";
    public static final String HOST_1_MODE_GC_B = "H1*GC*B";
    public static final String HOST_2_MODE_GC_B = "H2*GC*B";
    /**
     * The two postHS modes are entered only by the four hyperswap operations further down, and
     * their only state is Target Available.
     */
    public static final String HOST_2_MODE_POST_HS = "H2*[postHS]";
    public static final String HOST_1_MODE_POST_HS = "H1*[postHS]";
    
    /**
     * The one sequence name. It is the key in sequences, the single entry of defpartSeqs and
     * lseqs, and the target of every hardware command and hyperswap action. Event names such as
     * "ALL H1-H2Prepared" embed the same text literally, so renaming this constant does not rename
     * them.
     */
    public static final String SEQUENCEH1H2 = "H1-H2";

    /**
     * These strings are the keys that states register with hasCommand; the same constants fill
     * CSRCvalidCmds below.
     */
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    public static final String STARTGCH1H2_USERCMD = "StartGC H1->H2";
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    public static final String STARTGCH2H1_USERCMD = "StartGC H2->H1";
    public static final String SUSPEND_USERCMD = "Suspend";
    public static final String STOP_USERCMD = "Stop";
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String RECOVER_USERCMD = "Recover";
    public static final String UNFREEZE_USERCMD = "Release I/O";
    public static final String HYPERSWAP_USERCMD = "Hyperswap";
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";
    
    /**
     * Holds each of the fourteen user command names declared above, in this order, and is passed
     * to the superclass as the session's command list.
     */
    public static final String[] CSRCvalidCmds = { STARTH2H1_USERCMD, STARTGCH2H1_USERCMD, STARTH1H2_USERCMD, STARTGCH1H2_USERCMD,
                                                         SUSPEND_USERCMD, STOP_USERCMD, TERMINATE_USERCMD,
                                                         RECOVER_USERCMD, UNFREEZE_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD,
                                                         REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD,
                                                         HYPERSWAP_USERCMD};
    /**
     * Site 1 holds role H1 and Site 2 holds role H2; passed to the superclass with the role list.
     */
    public static final SessionSiteRoleMap[] sessionSites = { new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
                                                                      new SessionSiteRoleMap("Site 2", new String[] { "H2" }) };
    
    /**
     * The sequence below takes its two ends from getRoles()[0] and getRoles()[1], so the order H1
     * then H2 matters.
     */
    public static final String[] roles = new String[] { "H1", "H2" };
    
    /**
     * Hardware type names passed to the superclass as the supported list; they are not read
     * elsewhere in this class.
     */
    public static final String[] hwSupported = { "ESS", "DS6000", "DS8000", "SVC" };

    
    /**
     * Hardware command names passed to runCmdAction and the singleCmdStep variants. Recovery
     * issues the "failover" command through RECOVER_HWCMD.
     */
    public static final String START_HWCMD = "start";
    public static final String FREEZE_HWCMD = "freeze";
    public static final String STOP_HWCMD = "stop";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String THAW_HWCMD = "thaw";
    public static final String RECOVER_HWCMD = "failover";
    public static final String CHECK_CONSISTENCY = "checkConsistency";
    
    /**
     * Operation keys are the string values, not the constant names: START_OPH1 is "START_OP" and
     * TERMINATE_OP is "TERMINATE". Every value must stay distinct, because operations.put with a
     * repeated key replaces the earlier operation.
     */
    public static final String START_OPH1 = "START_OP";
    public static final String STARTGC_OPH1 = "STARTGC_OP";
    public static final String START_OPH2 = "START_OPH2";
    public static final String STARTGC_OPH2 = "STARTGC_OPH2";
    public static final String STOP_OP = "STOP_OP";
    public static final String STOP_GC_OP = "STOP_GC_OP";
    public static final String FREEZE_OP = "FREEZE_OP";
    public static final String SUSPEND_IOS_OP = "SUSPEND_IOS_OP";
    public static final String FREEZE_RELEASE_IO_OP = "FREEZE_RELEASE_IO_OP";
    public static final String GO_CONSISTENT_OP = "GO_CONSISTENT_OP";
    public static final String GO_CONSISTENT_OPH2 = "GO_CONSISTENT_OPH2";
    public static final String CONVERT_TO_GC_OP = "CONVERT_TO_GC_OP";
    public static final String CONVERT_TO_MM_OP = "CONVERT_TO_MM_OP";
    public static final String CONVERT_TO_GC_OPH2 = "CONVERT_TO_GC_OPH2";
    public static final String CONVERT_TO_MM_OPH2 = "CONVERT_TO_MM_OPH2";
    public static final String TERMINATE_OP = "TERMINATE";
    public static final String RECOVER_OP = "RECOVER";
    public static final String RECOVER_OP_H2 = "RECOVER H2";
    public static final String RECOVER_GC_OP = "RECOVER_GC_OP";
    public static final String RECOVER_GC_OP_H2 = "RECOVER_GC_OP_H2";
    public static final String SWAP_RECOVER_OP = "SWAP_RECOVER";
    public static final String SWAP_RECOVER_OP_H2 = "SWAP_RECOVER_H2";
    public static final String THAW_OP = "THAW_OP";
    public static final String ENABLE_TO_SITE_1_OP = "ENABLE_TO_SITE_1_OP";
    public static final String ENABLE_TO_SITE_1_GC_OP = "ENABLE_TO_SITE_1_GC_OP";
    public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
    public static final String ENABLE_TO_SITE_2_GC_OP = "ENABLE_TO_SITE_2_GC_OP";
    public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
    public static final String REENABLE_TO_SITE_1_GC_OP = "REENABLE_TO_SITE_1_GC_OP";
    public static final String REENABLE_TO_SITE_2_OP = "REENABLE_TO_SITE_2_OP";
    public static final String REENABLE_TO_SITE_2_GC_OP = "REENABLE_TO_SITE_2_GC_OP";
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
    public static final String ATTEMPT_HS_LOAD = "ATTEMPT_HS_LOAD";
    public static final String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1_OP";
    public static final String DISABLE_HYPERSWAP_OP = "DISABLE_HYPERSWAP_OP";
    public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
    public static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
    public static final String ADDCOPYSET_H1_HSCAPABLE_OP = "ADDCOPYSET_H1_HSCAPABLE_OP";
    public static final String LOST_CONNECTION = "LOST_CONNECTION";
    public static final String RESTART_OPH1 = "RESTART_OPH1";
    public static final String ALL_PAIRS_SUSPENDED = "ALL_PAIRS_SUSPENDED";
    public static final String ALL_PAIRS_DEFINED = "ALL_PAIRS_DEFINED";
    public static final String START_AFTER_REC_H1 = "START_AFTER_REC_H1";
    public static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
    public static final String ADDCOPYSET_H2_HSCAPABLE_OP = "ADDCOPYSET_H2_HSCAPABLE_OP";
    public static final String RESTART_OPH2 = "RESTART_OPH2";
    public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
    public static final String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2_OP";
    public static final String IOS_DISCONNECT_H1_HSCAPABLE_OP = "IOS_DISCONNECT_H1_HSCAPABLE_OP";
    public static final String IOS_RECONNECT_H1_HSCAPABLE_OP = "IOS_RECONNECT_H1_HSCAPABLE_OP";
    public static final String IOS_DISCONNECT_H1_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_HSCMDAVAIL_OP";
    public static final String IOS_RECONNECT_H1_HSCMDAVAIL_OP = "IOS_RECONNECT_H1_HSCMDAVAIL_OP";
    public static final String IOS_DISCONNECT_H2_HSCAPABLE_OP = "IOS_DISCONNECT_H2_HSCAPABLE_OP";
    public static final String IOS_RECONNECT_H2_HSCAPABLE_OP = "IOS_RECONNECT_H2_HSCAPABLE_OP";
    public static final String IOS_DISCONNECT_H2_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_HSCMDAVAIL_OP";
    public static final String IOS_RECONNECT_H2_HSCMDAVAIL_OP = "IOS_RECONNECT_H2_HSCMDAVAIL_OP";

    /**
     * Each command and event pairs an operation with a step name. In every operation built below,
     * that name equals the name of its first step. For example, SUSPEND_IOS_OP is started at
     * FREEZE_STEP, and its only step is named by the literal "FREEZE".
     */
    public static final String INIT_STEP = "INIT";
    public static final String FREEZE_STEP = "FREEZE";
    public static final String THAW_STEP = "THAW";
    public static final String UNKNOWN_STATE = "Unknown";
    
    /**
     * Field initializers run after super() returns and before the constructor body, so this is
     * already set when the start operations below read it. START_OPH1, START_AFTER_REC_H1,
     * START_OPH2 and both restart operations all share this one flags object.
     */
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
    
    // All MM failover fallback rules have the same sequence called h1-h2:
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
    /**
     * Runs once at class load, before any constructor, so the list already holds its one entry
     * when the superclass receives it. Every instance is handed this same static list object.
     */
    static
    {
        defpartSeqs.add(SEQUENCEH1H2);
    }
    
    /**
     * Order matters here. Each mode's state table must exist (addStateToRules) before states
     * attach to it. States, however, name operations only as strings, so the operations can be
     * registered after them.
     */
    public MMRules()
    {
        // The literal 2 and "Synchronous" are passed as they stand. The last argument is the
        // shared single-sequence list.
        super(NAME, SHORT_NAME, SHORT_NAME,
              2, CSRCvalidCmds, hwSupported, sessionSites,
              roles, "Synchronous", defpartSeqs);
        
        // The suspend paths below (FREEZE_OP, FREEZE_RELEASE_IO_OP) issue the freeze hardware
        // command.
        this.setAllowfreeze(true);
        // Assigns the inherited protected fields directly rather than through setters.
        requiredFeatureLicense = LICENSE;
        requiredFeatureVersion = LICENSE_VERSION;
        
        // The checker is named by a string, so the compiler does not check that class name.
        this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MMCmdChecker");
        
        // One try block covers all table building; any exception lands in the catch at the end of
        // the constructor.
        try
        {
            // Add and set the options related to this session type
            final Hashtable options = new Hashtable();
            // The keys matter beyond this table. FREEZE_OP later tests
            // checkWhether("FREEZE_POLICY") and checkWhether("HYPERSWAP"), so renaming a key here
            // detaches those checks.
            options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
            options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
            options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
            // Fresh option objects are created per instance, so two MMRules objects do not share
            // these three option values.
            options.put("HYPERSWAP", new HyperswapOptions());
            options.put("MMHYPER", new MMHyperswapOptions());
            options.put("OPENSWAP", new OpenSwapOptions());
            // The raw Hashtable is handed over as is; Hashtable rejects null keys and values, so
            // every option here must be non-null.
            this.setOptions(options); 
            
            // Say whether or not session enters suspended when total hardware loss
            this.setFreezeOnHWLoss(true);
            
            // First set the starting production role
            this.setStartingProductionRole("H1");

            // Create the sequences
            Sequence seq;
            // The ends are H1 then H2, taken from getRoles(). The 0 and 1 are passed as they
            // stand.
            seq = new Sequence(SEQUENCEH1H2, "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
            // Marks the sequence as the one the hyperswap actions and steps below (LOAD_TEST,
            // SUSPEND, purge, hyperswapCmd) operate on.
            seq.setHyperswapable(true);
            // This entry is the fallback for any mode without its own entry. Twelve modes are
            // listed below, so H1, H2, H1*B, H2*B and both postHS modes fall back here. For
            // example, in H1*B the sequence uses default options and shows as type "MM".
            seq.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("MM"));
            // The four GC modes (plain and B) switch to the default asynchronous flag set and show
            // as type "GC".
            seq.addOptionWhileInMode(HOST_1_MODE_GC,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions())
                    .andShowAsType("GC"));
            seq.addOptionWhileInMode(HOST_1_MODE_GC_B,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions())
                    .andShowAsType("GC"));
            seq.addOptionWhileInMode(HOST_2_MODE_GC,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions())
                    .andShowAsType("GC"));
            seq.addOptionWhileInMode(HOST_2_MODE_GC_B,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultAsyncOptions())
                    .andShowAsType("GC"));
            // The eight hscapable and hscmdavail modes, connected or disconnected, keep the
            // default synchronous flags. Only the shown type changes, to "HSIB".
            seq.addOptionWhileInMode(HOST_1_HSCAPABLE,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("HSIB"));
            seq.addOptionWhileInMode(HOST_1_HSCAPABLE_DISC,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("HSIB"));
            seq.addOptionWhileInMode(HOST_1_HSCMDAVAIL,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("HSIB"));
            seq.addOptionWhileInMode(HOST_1_HSCMDAVAIL_DISC,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("HSIB"));
            seq.addOptionWhileInMode(HOST_2_HSCAPABLE,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("HSIB"));
            seq.addOptionWhileInMode(HOST_2_HSCMDAVAIL,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("HSIB"));
            seq.addOptionWhileInMode(HOST_2_HSCMDAVAIL_DISC,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("HSIB"));
            seq.addOptionWhileInMode(HOST_2_HSCAPABLE_DISC,
                    SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions())
                    .andShowAsType("HSIB"));
            // Registered in the inherited sequences table under the same name the states and
            // operations use.
            sequences.put(SEQUENCEH1H2, seq);

            // Second define the modes this configuration supports
            Hashtable H1MODE;
            // Each local holds the state table returned for one mode name. States attach to it
            // through addToMode or addToModes, or by a direct put, as with H1MODEGC below.
            Hashtable H1MODEHSCMDAVAIL;
            Hashtable H1MODEHSCAPABLE;
            Hashtable H1MODEHSCAPABLEDISC;
            Hashtable H1MODEHSCMDAILDISC;
            Hashtable H1MODEB;
            Hashtable H1MODEGC;
            Hashtable H1MODEGCB;
            Hashtable H1MODEPOSTHS;
            Hashtable H2MODE;
            Hashtable H2MODEHSCMDAVAIL;
            Hashtable H2MODEHSCAPABLE;
            Hashtable H2MODEHSCAPABLEDISC;
            Hashtable H2MODEHSCMDAILDISC;
            Hashtable H2MODEB;
            Hashtable H2MODEGC;
            Hashtable H2MODEGCB;
            Hashtable H2MODEPOSTHS;

            this.setStartingProductionRole("H1");
            // These literals must equal the mode constants above character for character. A
            // change-role step selects a mode by that string, and this table is where the mode's
            // states live.
            H1MODE = this.addStateToRules("H1");
            H1MODEHSCMDAVAIL = this.addStateToRules("H1*[hscmdavail]");
            H1MODEHSCAPABLE = this.addStateToRules("H1*[hscapable]");
            H1MODEHSCAPABLEDISC = this.addStateToRules("H1*[hscapable][disconnected]");
            H1MODEHSCMDAILDISC = this.addStateToRules("H1*[hscmdavail][disconnected]");
            H1MODEB = this.addStateToRules("H1*B");
            H1MODEGC = this.addStateToRules("H1*GC");
            H1MODEGCB = this.addStateToRules("H1*GC*B");
            H1MODEPOSTHS = this.addStateToRules("H1*[postHS]");
            
            // The H2 modes mirror the H1 set one for one, with the same nine qualifiers.
            H2MODE = this.addStateToRules("H2");
            H2MODEHSCMDAVAIL = this.addStateToRules("H2*[hscmdavail]");
            H2MODEHSCAPABLE = this.addStateToRules("H2*[hscapable]");
            H2MODEHSCAPABLEDISC = this.addStateToRules("H2*[hscapable][disconnected]");
            H2MODEHSCMDAILDISC = this.addStateToRules("H2*[hscmdavail][disconnected]");
            H2MODEB = this.addStateToRules("H2*B");
            H2MODEGC = this.addStateToRules("H2*GC");
            H2MODEGCB = this.addStateToRules("H2*GC*B");
            H2MODEPOSTHS = this.addStateToRules("H2*[postHS]");
            
            // Define the states the session can enter and which commands are allowed in each state
            State state;

            // The one list object is handed to every state below through setParticipatingSeqs.
            final ArrayList<String> lseqs = new ArrayList<String>();
            lseqs.add(SEQUENCEH1H2);
            
            
            // /////////////////////////////////////////////
            // Define the session modes and commands/events/ops
            // run when in that mode
            // /////////////////////////////////////////////
            
            // ////// DEFINED //////
            state = new State("Defined").addToModes(H1MODE, H2MODE, H1MODEGC, H2MODEGC);
            // Defined is shared by four modes: plain H1, plain H2 and both GC modes. It offers
            // only the two H1->H2 starts. Even in H2 mode a fresh start therefore goes H1->H2, and
            // START_OPH1 sets the production role back to H1.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            // The GC start runs STARTGC_OPH1, which does a full asynchronous copy. Its check level
            // 2 is passed as it stands.
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            
            // ////// PREPARING H1 //////
            state = new State("Preparing").addToMode(H1MODE);
            // Plain H1 Preparing moves on through events. "ALL H1-H2Prepared" runs
            // ATTEMPT_HS_LOAD, whose completion moves to Prepared. The Defined and Suspended
            // events change state directly, and Unknown runs LOST_CONNECTION. Here StartGC runs
            // CONVERT_TO_GC_OP, which stops and restarts the existing pairs asynchronously.
            // Defined instead starts them with a full copy.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(CONVERT_TO_GC_OP, INIT_STEP).withChecks(2));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            // The Suspend path depends on the mode. Plain H1 runs FREEZE_OP. The connected
            // hscapable and hscmdavail modes run SUSPEND_IOS_OP instead. Their disconnected
            // variants return to FREEZE_OP with check level 4.
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            // An unexpected suspension from the hardware runs the same operation and step as the
            // Suspend command in this mode.
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            // LOST_CONNECTION ends in Suspended on success, and it drops the hyperswap mode only
            // when continueIfHeartbeatIsOn lets the step continue.
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            // ENABLE_HYPERSWAP_H1_OP adds no state transition. It only changes the production role
            // to H1*[hscmdavail], and that mode defines its own Preparing state.
            state.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            
            // ////// PREPARING H1 HSCAPABLE //////
            state = new State("Preparing").addToMode(H1MODEHSCAPABLE);
            // In hscapable Preparing, the Defined and Suspended events run ALL_PAIRS_DEFINED or
            // ALL_PAIRS_SUSPENDED instead of a bare state change. Those operations also change the
            // role to REMOVE_HYPERSWAP_MODE. No StartGC command is offered in this mode.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            // HYPERSWAP_EVENT_H1H2_OP switches the role to H2*[postHS], stops and fails over the
            // sequence, and leaves it in direction 3. Completion moves to Target Available.
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            // Disconnect and reconnect only toggle between the mode and its [disconnected] variant
            // by a role change. IOS_RECONNECTED in the variant runs the matching reconnect
            // operation and returns here.
            state.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H1_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
            
            // ////// PREPARING H1 HSCAPABLE DISCONNECTED //////
            state = new State("Preparing").addToMode(H1MODEHSCAPABLEDISC);
            // Unlike the connected variant, this mode has no DISABLE_HYPERSWAP handler. Its
            // Suspend and unexpected suspension go through FREEZE_OP, with the command at check
            // level 4.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP).withChecks(4));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            state.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H1_HSCAPABLE_OP, INIT_STEP));
            
            // ////// PREPARING H1 HSCMDAVAIL //////
            state = new State("Preparing").addToMode(H1MODEHSCMDAVAIL);
            // hscmdavail Preparing matches hscapable but adds ADD_COPYSET. That event runs
            // ADDCOPYSET_H1_HSCAPABLE_OP, which changes the role from H1*[hscmdavail] to
            // H1*[hscapable].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            state.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
            state.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H1_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H1_HSCMDAVAIL_OP, INIT_STEP));
            
            // ////// PREPARING H1 HSCMDAVAIL DISCONNECTED //////
            state = new State("Preparing").addToMode(H1MODEHSCMDAILDISC);
            // The disconnected hscmdavail variant keeps ADD_COPYSET, lacks DISABLE_HYPERSWAP, and
            // uses FREEZE_OP with check level 4 for Suspend.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP).withChecks(4));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            state.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H1_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H1_HSCMDAVAIL_OP, INIT_STEP));
            
            // /////// PREPARING H2 //////
            state = new State("Preparing").addToMode(H2MODE);
            // The plain H2 mirror of Preparing H1. Its start is Start H2->H1 through START_OPH2,
            // StartGC converts with CONVERT_TO_GC_OPH2, and ENABLE_HYPERSWAP moves to
            // H2*[hscmdavail].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(CONVERT_TO_GC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H2_OP, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            
            // /////// PREPARING H2 HSCAPABLE //////
            state = new State("Preparing").addToMode(H2MODEHSCAPABLE);
            // The H2 mirror of hscapable Preparing. The hyperswap event runs
            // HYPERSWAP_EVENT_H2H1_OP, which ends in role H1*[postHS].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            state.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
            state.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H2_HSCAPABLE_OP, INIT_STEP));
            
            // /////// PREPARING H2 HSCAPABLE DISCONNECTED //////
            state = new State("Preparing").addToMode(H2MODEHSCAPABLEDISC);
            // The H2 disconnected hscapable mirror. It has no DISABLE_HYPERSWAP handler, and
            // IOS_RECONNECTED returns to H2*[hscapable].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP).withChecks(4));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            state.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H2_HSCAPABLE_OP, INIT_STEP));
            
            // /////// PREPARING H2 HSCMDAVAIL //////
            state = new State("Preparing").addToMode(H2MODEHSCMDAVAIL);
            // The H2 hscmdavail mirror. ADD_COPYSET drops the role to H2*[hscapable].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            state.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
            state.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H2_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H2_HSCMDAVAIL_OP, INIT_STEP));
            
            // /////// PREPARING H2 HSCMDAVAIL DISCONNECTED //////
            state = new State("Preparing").addToMode(H2MODEHSCMDAILDISC);
            // The H2 disconnected hscmdavail mirror. IOS_RECONNECTED returns to H2*[hscmdavail].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP).withChecks(4));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            state.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H2_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H2_HSCMDAVAIL_OP, INIT_STEP));
            
            // /////// PREPARING H1 GC MODE //////
            state = new State("Preparing").addToMode(H1MODEGC);
            // H1 GC Preparing differs in several ways. Start H1->H2 runs CONVERT_TO_MM_OP, a
            // synchronous restart in role H1. Stop uses STOP_GC_OP, which has no hyperswap purge.
            // There is no unexpected-suspend handler, and "ALL H1-H2Preparing" changes state to
            // Preparing.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(CONVERT_TO_MM_OP, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_GC_OP, INIT_STEP).withChecks(2));
            // Suspend goes through consistency, not freeze. GO_CONSISTENT_OP sets role H1,
            // restarts synchronously, waits for consistency, and on success moves to Suspending.
            // In Suspending, "ALL H1-H2Prepared" then runs FREEZE_RELEASE_IO_OP, which ends in
            // Suspended.
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(GO_CONSISTENT_OP, INIT_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            
            // /////// PREPARING H2 GC MODE //////
            state = new State("Preparing").addToMode(H2MODEGC);
            // The H2 GC mirror. Start H2->H1 converts back through CONVERT_TO_MM_OPH2, and Suspend
            // uses GO_CONSISTENT_OPH2, which sets role H2.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(CONVERT_TO_MM_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_GC_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(GO_CONSISTENT_OPH2, INIT_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            
            // /////// PREPARED H1 FO/FB MODE //////
            state = new State("Prepared").addToMode(H1MODE);
            // Plain H1 Prepared falls back to Preparing on either "ALL H1-H2Preparing" or "COPYING
            // BUT NOT RECOVERABLE". The Defined and Suspended events change state directly, as in
            // plain H1 Preparing.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(CONVERT_TO_GC_OP, INIT_STEP).withChecks(2));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            state.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
            // MODE_ACTIVATED reruns the asynchronous hyperswap load, with retry allowed. Its
            // completion targets Prepared again, the state it is already in.
            state.onEvent("MODE_ACTIVATED", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP).andAllowRetry());
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            
            // /////// PREPARED H1 HSCMDAVAIL FO/FB MODE //////
            state = new State("Prepared").addToMode(H1MODEHSCMDAVAIL);
            // hscmdavail Prepared restarts with RESTART_OPH1. That operation keeps the current
            // direction and role and skips the load test, so the mode survives the restart. This
            // mode and its H2 counterpart are the only ones that offer the Hyperswap command.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(RESTART_OPH1, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            // HYPERSWAP_H1H2_OP runs the swap, sets direction 2, then stops and fails over,
            // ignoring errors from both. It then sets direction 3 and role H2*[postHS], and
            // completion lands in Target Available.
            state.hasCommand(HYPERSWAP_USERCMD, UserCommand.commandRuns(HYPERSWAP_H1H2_OP, INIT_STEP));
            // Suspend here uses SUSPEND_IOS_OP at check level 5, unlike the plain hscapable entry
            // below, which has no check level.
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP).withChecks(5));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            state.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H1_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H1_HSCMDAVAIL_OP, INIT_STEP));
            
            // /////// PREPARED H1 HSCMDAVAIL DISCONNECTED FO/FB MODE //////
            state = new State("Prepared").addToMode(H1MODEHSCMDAILDISC);
            // The disconnected hscmdavail variant drops the Hyperswap command and
            // DISABLE_HYPERSWAP. It suspends through FREEZE_OP at check level 4.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(RESTART_OPH1, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP).withChecks(4));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            state.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H1_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H1_HSCMDAVAIL_OP, INIT_STEP));
            
            // /////// PREPARED H1 HSCAPABLE FO/FB MODE //////
            state = new State("Prepared").addToMode(H1MODEHSCAPABLE);
            // hscapable Prepared offers no Hyperswap command. It handles both ENABLE_HYPERSWAP,
            // which moves to H1*[hscmdavail], and DISABLE_HYPERSWAP, which removes the hyperswap
            // mode.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(RESTART_OPH1, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            state.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
            state.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
            state.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H1_HSCAPABLE_OP, INIT_STEP));
            
            // /////// PREPARED H1 HSCAPABLE DISCONNECTED FO/FB MODE //////
            state = new State("Prepared").addToMode(H1MODEHSCAPABLEDISC);
            // The disconnected hscapable variant keeps ENABLE_HYPERSWAP but has no
            // DISABLE_HYPERSWAP. IOS_RECONNECTED returns to H1*[hscapable].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(RESTART_OPH1, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP).withChecks(4));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            state.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H1_OP, INIT_STEP));
            state.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H1_HSCAPABLE_OP, INIT_STEP));
            
            // /////// PREPARED H2 FO/FB MODE //////
            state = new State("Prepared").addToMode(H2MODE);
            // Plain H2 Prepared differs from plain H1 Prepared in one way. Here the Defined and
            // Suspended events run ALL_PAIRS_DEFINED and ALL_PAIRS_SUSPENDED, which also remove
            // the hyperswap mode, instead of changing state directly.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(CONVERT_TO_GC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H2_OP, INIT_STEP));
            state.onEvent("MODE_ACTIVATED", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP).andAllowRetry());
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            
            // /////// PREPARED H2 HSCMDAVAIL FO/FB MODE //////
            state = new State("Prepared").addToMode(H2MODEHSCMDAVAIL);
            // The H2 hscmdavail mirror. Hyperswap runs HYPERSWAP_H2H1_OP, which ends in role
            // H1*[postHS].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(RESTART_OPH2, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(HYPERSWAP_USERCMD, UserCommand.commandRuns(HYPERSWAP_H2H1_OP, INIT_STEP));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP).withChecks(5));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            state.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
            state.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H2_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H2_HSCMDAVAIL_OP, INIT_STEP));
            
            // /////// PREPARED H2 HSCMDAVAIL DISCONNECTED FO/FB MODE //////
            state = new State("Prepared").addToMode(H2MODEHSCMDAILDISC);
            // The H2 disconnected hscmdavail mirror, with no Hyperswap command. Suspend uses
            // FREEZE_OP at check level 4.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(RESTART_OPH2, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP).withChecks(4));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            state.onEvent("ADD_COPYSET", Event.runOp(ADDCOPYSET_H2_HSCAPABLE_OP, INIT_STEP));
            state.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H2_HSCMDAVAIL_OP, INIT_STEP));
            
            // /////// PREPARED H2 HSCAPABLE FO/FB MODE //////
            state = new State("Prepared").addToMode(H2MODEHSCAPABLE);
            // The H2 hscapable mirror. Its Suspend carries check level 5.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(RESTART_OPH2, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(SUSPEND_IOS_OP, FREEZE_STEP).withChecks(5));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(SUSPEND_IOS_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            state.onEvent("DISABLE_HYPERSWAP", Event.runOp(DISABLE_HYPERSWAP_OP, INIT_STEP));
            state.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H2_OP, INIT_STEP));
            state.onEvent("IOS_DISCONNECTED", Event.runOp(IOS_DISCONNECT_H2_HSCAPABLE_OP, INIT_STEP));
            
            // /////// PREPARED H2 HSCAPABLE DISCONNECTED FO/FB MODE //////
            state = new State("Prepared").addToMode(H2MODEHSCAPABLEDISC);
            // The H2 disconnected hscapable mirror. IOS_RECONNECTED returns to H2*[hscapable].
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(RESTART_OPH2, INIT_STEP));
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(FREEZE_OP, FREEZE_STEP).withChecks(4));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL SEQUENCES DEFINED", Event.runOp(ALL_PAIRS_DEFINED, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(ALL_PAIRS_SUSPENDED, INIT_STEP));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            state.onEvent("ENABLE_HYPERSWAP", Event.runOp(ENABLE_HYPERSWAP_H2_OP, INIT_STEP));
            state.onEvent("IOS_RECONNECTED", Event.runOp(IOS_RECONNECT_H2_HSCAPABLE_OP, INIT_STEP));
            
            // /////// PREPARED GC MODE //////
            state = new State("Prepared").addToModes(H1MODEGC, H2MODEGC);
            // One Prepared state serves both GC modes. It offers only Terminate and otherwise
            // reacts to the Defined, Unknown and Suspended events.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            
            // /////// SUSPENDING H1 MODE //////
            state = new State("Suspending").addToModes(H1MODE, H2MODE);
            // Suspending is marked as a transitioning state and shared by plain H1 and H2. It is
            // entered through the success transition of the GO_CONSISTENT operations. "ALL
            // H1-H2Prepared" then completes the suspension through FREEZE_RELEASE_IO_OP.
            state.setTransitioningState(true);
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STOP_USERCMD, UserCommand.commandRuns(STOP_OP, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.onEvent("UNEXPECTED Suspend", Event.runOp(FREEZE_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Unknown", Event.runOp(LOST_CONNECTION, INIT_STEP));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(FREEZE_RELEASE_IO_OP, FREEZE_STEP));
            state.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
            
            // ////// SUSPENDED H1 FO/FB MODE //////
            state = new State("Suspended").addToMode(H1MODE);
            // Plain H1 Suspended offers restart, Recover and Release I/O, but no Stop or Suspend.
            // If the pairs report Prepared on their own, ATTEMPT_HS_LOAD moves the session to
            // Prepared.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            // Worked trace: RECOVER_OP fails over, sets direction 3 and sets role H2, and
            // completion lands in Target Available of mode H2. There Start H1->H2 runs
            // START_AFTER_REC_H1, and a later "ALL H1-H2Suspended" runs MOVE_BACK_TO_SUS_H1_OP.
            state.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP, INIT_STEP));
            // THAW_OP has no state transition, so Release I/O leaves the state name unchanged.
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H1H2_OP, INIT_STEP));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            
            // ////// SUSPENDED H2 FO/FB MODE //////
            state = new State("Suspended").addToMode(H2MODE);
            // Plain H2 Suspended recovers through RECOVER_OP_H2. That operation sets direction 1
            // and role H1, so it lands in Target Available of mode H1.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_OP_H2, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Prepared", Event.runOp(ATTEMPT_HS_LOAD, INIT_STEP));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            state.onEvent("hyperswap event", Event.runOp(HYPERSWAP_EVENT_H2H1_OP, INIT_STEP));
            
            // ////// SUSPENDED H1 GC MODE //////
            state = new State("Suspended").addToMode(H1MODEGC);
            // GC Suspended offers no Release I/O and does not react to Prepared or hyperswap
            // events. Recover runs RECOVER_GC_OP with asynchronous flags and ends in role H2*GC.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_GC_OP, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            
            // ////// SUSPENDED H2 GC MODE //////
            state = new State("Suspended").addToMode(H2MODEGC);
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(RECOVER_GC_OP_H2, INIT_STEP));
            state.onEvent("ALL H1-H2Defined", Event.changeStateTo("Defined"));
            state.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
            state.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
            state.onEvent("ALL H1-H2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
            
            // ////// TARGET AVAILABLE H1 FO/FB MODE //////
            state = new State("Target Available").addToMode(H1MODE);
            // H1 Target Available is reached after recovery from the H2 side. Enable Copy to Site
            // 2 switches only the role, to H1*B. "ALL H1-H2Suspended" runs MOVE_BACK_TO_SUS_H2_OP,
            // which sets role H2 and direction 3 and ends in Suspended.
            state.setParticipatingSeqs(lseqs);
            // The category value 2 is passed to inCategory as it stands; the other commands in
            // this state set none.
            state.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_2_OP, INIT_STEP).inCategory(2));
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
            
            // ////// TARGET AVAILABLE H1 at local B FO/FB MODE //////
            state = new State("Target Available").addToMode(H1MODEB);
            // Reached through ENABLE_TO_SITE_2_OP. Re-enable Copy to Site 1 changes the role back
            // to plain H1. This mode has no events at all.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            state.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_1_OP, INIT_STEP).inCategory(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            
            // ////// TARGET AVAILABLE H1 GC FO/FB MODE //////
            state = new State("Target Available");
            // This state is not attached through addToMode. The put into H1MODEGC below registers
            // it instead, under its state name. RECOVER_GC_OP_H2 ends in role H1*GC and state
            // Target Available, which reaches it.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_2_GC_OP, INIT_STEP).inCategory(2));
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
            // Hashtable.put replaces any earlier value stored under "Target Available" in this
            // mode's table.
            H1MODEGC.put("Target Available", state);
            
            // ////// TARGET AVAILABLE H1 AT LOCAL B GC FO/FB MODE //////
            state = new State("Target Available").addToMode(H1MODEGCB);
            // Reached through ENABLE_TO_SITE_2_GC_OP. Re-enable Copy to Site 1 returns the role to
            // H1*GC.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            state.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_1_GC_OP, INIT_STEP).inCategory(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            
            // ////// TARGET AVAILABLE H1 AT LOCAL POST HS FO/FB MODE //////
            state = new State("Target Available").addToMode(H1MODEPOSTHS);
            // Entered through HYPERSWAP_H2H1_OP or HYPERSWAP_EVENT_H2H1_OP. It offers only start,
            // Terminate and Release I/O, and it defines no events.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_OPH1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            
            // ////// TARGET AVAILABLE H2 FO/FB MODE //////
            state = new State("Target Available").addToMode(H2MODE);
            state.setParticipatingSeqs(lseqs);
            // START_AFTER_REC_H1 sets direction 2 and then runs the load test. It then sets the
            // direction backward and, if an error has occurred by that point, stops the operation
            // with the sequence left backward. Otherwise it sets the direction forward again and
            // goes on to change the role to H1 and start.
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_AFTER_REC_H1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            // ENABLE_TO_SITE_1_OP only changes the role to H2*B; with no state transition, the
            // Target Available state of mode H2*B applies next.
            state.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_1_OP, INIT_STEP).inCategory(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            
            // ////// TARGET AVAILABLE H2 at local B FO/FB MODE //////
            state = new State("Target Available").addToMode(H2MODEB);
            // Reached through ENABLE_TO_SITE_1_OP. Re-enable Copy to Site 2 changes the role back
            // to plain H2.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_2_OP, INIT_STEP).inCategory(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            
            // ////// TARGET AVAILABLE H2 GC FO/FB MODE //////
            state = new State("Target Available").addToMode(H2MODEGC);
            // The GC version of H2 Target Available. Enable Copy to Site 1 moves to H2*GC*B, and
            // "ALL H1-H2Suspended" returns to Suspended in role H1.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns(START_AFTER_REC_H1, INIT_STEP));
            state.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(STARTGC_OPH1, INIT_STEP).withChecks(2));
            state.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns(ENABLE_TO_SITE_1_GC_OP, INIT_STEP).inCategory(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            state.onEvent("ALL H1-H2Suspended", Event.runOp(MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            
            // ////// TARGET AVAILABLE H2 AT LOCAL B GC FO/FB MODE //////
            state = new State("Target Available").addToMode(H2MODEGCB);
            // Reached through ENABLE_TO_SITE_1_GC_OP. Re-enable Copy to Site 2 returns the role to
            // H2*GC.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns(REENABLE_TO_SITE_2_GC_OP, INIT_STEP).inCategory(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            
            // ////// TARGET AVAILABLE H2 AT LOCAL POST HS FO/FB MODE //////
            state = new State("Target Available").addToMode(H2MODEPOSTHS);
            // Entered through HYPERSWAP_H1H2_OP or HYPERSWAP_EVENT_H1H2_OP. Like its H1
            // counterpart, it has no events.
            state.setParticipatingSeqs(lseqs);
            state.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(START_OPH2, INIT_STEP));
            state.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(STARTGC_OPH2, INIT_STEP).withChecks(2));
            state.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
            state.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(THAW_OP, INIT_STEP).withChecks(3));
            
            // ///////////////////////////////////////////////////////////////////////////
            
            // /////////////////////////////////////////////////
            // Define the operations used in this configuration
            // /////////////////////////////////////////////////
            // ///// Start H1 -> H2 /////
            Operation op = new Operation(START_OPH1);
            // START_OPH1 sets direction 2, runs the load test and stops the operation on error.
            // Only then does it set role H1 and start with the shared default flags, waiting for
            // Prepared. Because the load test comes before the role change, a failed test leaves
            // the production role as it was.
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, this.SEQUENCEH1H2, 2)); // start h1 -> h2
            op.addStep(SessionSteps.multiActionStep("Load test H1->H2", 
            		SessionSteps.runHyperswapAction("LOAD_TEST").on("H1-H2"),
            		SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
            op.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));
            // The start command and the wait for Prepared sit in one multi-action step; completion
            // then moves to Preparing.
            op.addStep(SessionSteps.multiActionStep("Issue Start",
                                                     SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                defaultCreateFlags),
                                                     SessionSteps.waitForPreparedOn(this.SEQUENCEH1H2)));
            operations.put(START_OPH1, op);
            
            // ///// Start H1 -> H2 (from target available) /////
            op = new Operation(START_AFTER_REC_H1);
            // Used only from Target Available in the H2 and H2*GC modes. It differs from
            // START_OPH1 only in how the load-test step handles direction.
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, this.SEQUENCEH1H2, 2)); // start h1 -> h2
            op.addStep(SessionSteps.multiActionStep("Load test H1->H2", 
            		SessionSteps.runHyperswapAction("LOAD_TEST").on("H1-H2"),
            		SessionSteps.setSeqDirBackward("H1-H2"),
            		SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
            		SessionSteps.setSeqDirForward("H1-H2")));
            op.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1", "H1"));
            op.addStep(SessionSteps.multiActionStep("Issue Start",
                                                     SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                defaultCreateFlags),
                                                     SessionSteps.waitForPreparedOn(this.SEQUENCEH1H2)));
            operations.put(START_AFTER_REC_H1, op);
            
            // ///// Restart H1 -> H2 /////
            op = new Operation(RESTART_OPH1);
            // A single step that neither changes direction nor changes role, so an hscapable or
            // hscmdavail mode is kept across the restart.
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                                  this.SEQUENCEH1H2,
                                                                                                  defaultCreateFlags),
                                                     SessionSteps.waitForPreparedOn(this.SEQUENCEH1H2)));
            operations.put(RESTART_OPH1, op);
            
            // /////// Restart H2 -> H1 /////
            op = new Operation(RESTART_OPH2);
            // Builds the same single start-and-wait step as RESTART_OPH1; it relies on the
            // direction the sequence already has.
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                                      this.SEQUENCEH1H2,
                                                                                                      defaultCreateFlags),
                                                     SessionSteps.waitForPreparedOn(this.SEQUENCEH1H2)));
            operations.put(RESTART_OPH2, op);
            // ///// Attempt to activate Hyperswap /////
            op = new Operation(ATTEMPT_HS_LOAD);
            // Loads hyperswap asynchronously on the sequence. Completion moves to Prepared, which
            // is why the Prepared events reach this state through it.
            op.addStateTransition("complete", "Prepared");
            op.addStep(SessionSteps.hyperswapLoadAsync(INIT_STEP, this.SEQUENCEH1H2));
            operations.put(ATTEMPT_HS_LOAD, op);
            
            // ///// Start H2 -> H1 /////
            op = new Operation(START_OPH2);
            // The mirror of START_OPH1. It sets direction 3 and still runs the load test on
            // "H1-H2", then sets role H2 before starting.
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, this.SEQUENCEH1H2, 3)); // start h2 -> h1
            op.addStep(SessionSteps.multiActionStep("Load test H2->H1", 
                    SessionSteps.runHyperswapAction("LOAD_TEST").on("H1-H2"),
                    SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
            op.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 2", "H2"));
            op.addStep(SessionSteps.multiActionStep("Issue Start",
                                                     SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                defaultCreateFlags),
                                                     SessionSteps.waitForPreparedOn(this.SEQUENCEH1H2)));
            operations.put(START_OPH2, op);
            
            // ///// StartGC H1 -> H2 /////
            op = new Operation(STARTGC_OPH1);
            // A GC start with no load test and no wait for Prepared. It sets direction 2 and role
            // H1*GC, then starts with a full copy, asynchronous, reestablishing all paths and
            // extended distance.
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, this.SEQUENCEH1H2, 2)); // start h1 -> h2
            op.addStep(SessionSteps.changeProdRoleStep("Change prod role Host 1 mode GC", HOST_1_MODE_GC));
            op.addStep(SessionSteps.singleCmdStep("Issue Start",
                                                   MMRules.START_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY,
                                                                ContinuousCmdOption.ASYNCHRONOUS,
                                                                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                ContinuousCmdOption.EXTENDED_DISTANCE})));
            operations.put(STARTGC_OPH1, op);
            
            // ///// StartGC H2 -> H1 /////
            op = new Operation(STARTGC_OPH2);
            // The H2 mirror of STARTGC_OPH1, with direction 3 and role H2*GC.
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.changeSeqDirStep(INIT_STEP, this.SEQUENCEH1H2, 3)); // start h2 -> h1
            op.addStep(SessionSteps.changeProdRoleStep("Change prod role HOST 2 mode GC", HOST_2_MODE_GC));
            op.addStep(SessionSteps.singleCmdStep("Issue Start",
                                                   MMRules.START_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY,
                                                                ContinuousCmdOption.ASYNCHRONOUS,
                                                                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                ContinuousCmdOption.EXTENDED_DISTANCE})));
            operations.put(STARTGC_OPH2, op);
            
            // /////// GO CONSISTENT ///////
            op = new Operation(GO_CONSISTENT_OP);
            // The role change to H1 comes first, so the session leaves GC mode before the
            // synchronous restart. The flags bypass the mode check and disable the heartbeat. The
            // step waits for consistency, and success moves to Suspending.
            op.addStateTransition("success", "Suspending");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole("H1"),
                                                     SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                                                                                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                                             ContinuousCmdOption.REESTABLISH_PAIRS,
                                                                                             ContinuousCmdOption.BYPASS_MM_CHECK,
                                                                                             ContinuousCmdOption.DISABLE_HEARTBEAT})),
                                                     SessionSteps.waitForConsistentOn(this.SEQUENCEH1H2)));
            operations.put(GO_CONSISTENT_OP, op);
            
            // /////// GO CONSISTENT ///////
            op = new Operation(GO_CONSISTENT_OPH2);
            // The H2 mirror of GO_CONSISTENT_OP; it sets role H2 before the restart.
            op.addStateTransition("success", "Suspending");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole("H2"),
                                                     SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.SYNCHRONOUS,
                                                                                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                                             ContinuousCmdOption.REESTABLISH_PAIRS,
                                                                                             ContinuousCmdOption.BYPASS_MM_CHECK,
                                                                                             ContinuousCmdOption.DISABLE_HEARTBEAT})),
                                                     SessionSteps.waitForConsistentOn(this.SEQUENCEH1H2)));
            operations.put(GO_CONSISTENT_OPH2, op);
            
            // Has no wait step. It sets role H1 and restarts synchronously with a full copy and
            // reestablished pairs, then completion moves to Preparing.
            op = new Operation(CONVERT_TO_MM_OP);
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                     SessionSteps.changeProdRole("H1"),
                                                     SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY,
                                                                                             ContinuousCmdOption.SYNCHRONOUS,
                                                                                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                                             ContinuousCmdOption.REESTABLISH_PAIRS}))));
            operations.put(CONVERT_TO_MM_OP, op);
            
            // The H2 mirror of CONVERT_TO_MM_OP, setting role H2.
            op = new Operation(CONVERT_TO_MM_OPH2);
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                     SessionSteps.changeProdRole("H2"),
                                                     SessionSteps.runCmdAction(MMRules.START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.FULL_COPY,
                                                                                             ContinuousCmdOption.SYNCHRONOUS,
                                                                                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                                             ContinuousCmdOption.REESTABLISH_PAIRS}))));
            operations.put(CONVERT_TO_MM_OPH2, op);
            
            // Stops with no options, sets role H1*GC, then restarts asynchronously with
            // reestablished pairs instead of the full copy STARTGC_OPH1 uses. The role change sits
            // between the stop and the start.
            op = new Operation(CONVERT_TO_GC_OP);
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                     SessionSteps.runCmdAction(MMRules.STOP_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                                                     SessionSteps.changeProdRole(HOST_1_MODE_GC),
                                                     SessionSteps.runCmdAction(START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ASYNCHRONOUS,
                                                                                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                                             ContinuousCmdOption.REESTABLISH_PAIRS,
                                                                                             ContinuousCmdOption.EXTENDED_DISTANCE}))));
            operations.put(CONVERT_TO_GC_OP, op);
            
            // The H2 mirror of CONVERT_TO_GC_OP, setting role H2*GC.
            op = new Operation(CONVERT_TO_GC_OPH2);
            op.addStateTransition("complete", "Preparing");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                     SessionSteps.runCmdAction(MMRules.STOP_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                                                     SessionSteps.changeProdRole(HOST_2_MODE_GC),
                                                     SessionSteps.runCmdAction(START_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ASYNCHRONOUS,
                                                                                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                                                                                             ContinuousCmdOption.REESTABLISH_PAIRS,
                                                                                             ContinuousCmdOption.EXTENDED_DISTANCE}))));
            operations.put(CONVERT_TO_GC_OPH2, op);
            
            op = new Operation(FREEZE_OP);
            op.addStateTransition("success", "Suspended");
            // Freezes on all affected drivers. The thaw and the CheckMMConsistency thread come
            // after checkWhether("FREEZE_POLICY").is(false) and a stop-on-error action, either of
            // which can end the step before them. This step uses the step-level stop, not the
            // operation-level one used elsewhere.
            op.addStep(SessionSteps.multiActionStep(FREEZE_STEP,
                                                     SessionSteps.runCmdActionAllAffectedDrivers(MMRules.FREEZE_HWCMD,
                                                                                                  this.SEQUENCEH1H2,
                                                                                                  ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                                                     SessionSteps.checkWhether("FREEZE_POLICY").is(false),
                                                     SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
                                                     SessionSteps.runCmdActionAllAffectedDrivers(THAW_HWCMD,
                                                                                                  this.SEQUENCEH1H2,
                                                                                                  ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                                                    SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(this.SEQUENCEH1H2)
                                                    ));
            // Purges the hyperswap configuration, gated by the "HYPERSWAP" option key set at the
            // top of the constructor.
            op.addStep(SessionSteps.multiActionStep("Purge Hyperswap Configuration",
                                                    SessionSteps.checkWhether("HYPERSWAP").is(true),
                                                    SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
                                                    SessionSteps.runHyperswapAction("Purge Action").on(this.SEQUENCEH1H2)));
            // The last step of FREEZE_OP, setting the role to REMOVE_HYPERSWAP_MODE; success then
            // moves to Suspended.
            op.addStep(SessionSteps.multiActionStep("Hyperswap Mode Maintenance",
            		SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
            operations.put(FREEZE_OP, op);
            
            op = new Operation(SUSPEND_IOS_OP);
            op.addStateTransition("success", "Suspended");
            // A single step whose name "FREEZE" equals FREEZE_STEP. It runs the hyperswap SUSPEND
            // action and a stop, then the operation-level stop on error. On an error the role
            // change to REMOVE_HYPERSWAP_MODE is skipped.
            op.addStep(SessionSteps.multiActionStep("FREEZE", SessionSteps.runHyperswapAction("SUSPEND").on(this.SEQUENCEH1H2),
            		SessionSteps.runCmdAction(MMRules.STOP_HWCMD, this.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            		SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
            		SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
            operations.put(SUSPEND_IOS_OP, op);
            
            // Three separate steps, in this order: freeze on all affected drivers, thaw on all
            // affected drivers, then start the consistency-check thread. Completion moves to
            // Suspended.
            op = new Operation(FREEZE_RELEASE_IO_OP);
            op.addStateTransition("complete", "Suspended");
            // Call freeze
            op.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers("FREEZE", MMRules.FREEZE_HWCMD, this.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            // call release
            op.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers("THAW", MMRules.THAW_HWCMD, this.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            
            // Check after freeze is completed that consistency is as expected.
            op.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency", SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on(this.SEQUENCEH1H2)));
            
            operations.put(FREEZE_RELEASE_IO_OP, op);
            
            op = new Operation(THAW_OP);
            // Thaws only on the sequence, not on all affected drivers, and adds no state
            // transition.
            op.addStep(SessionSteps.singleCmdStep(INIT_STEP, MMRules.THAW_HWCMD, this.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            operations.put(THAW_OP, op);
            
            
            op = new Operation(STOP_OP);
            op.addStateTransition("complete", "Suspended");
            // Purge, stop and role removal share one step with no error gate between them;
            // completion moves to Suspended.
            op.addStep(SessionSteps.multiActionStep(INIT_STEP,
            		SessionSteps.runHyperswapAction("Purge Action").on(this.SEQUENCEH1H2),
                                                     SessionSteps.runCmdAction(MMRules.STOP_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                                                     SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
            operations.put(STOP_OP, op);
            
            op = new Operation(STOP_GC_OP);
            op.addStateTransition("complete", "Suspended");
            // Issues only the stop command: no purge and no role change, so the GC mode is kept.
            op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                     SessionSteps.runCmdAction(MMRules.STOP_HWCMD,
                                                                                this.SEQUENCEH1H2,
                                                                                ContinuousCmdOption.getCmdFlagsWithNoOptions())));
            operations.put(STOP_GC_OP, op);
            
            op = new Operation(TERMINATE_OP);
            op.addStateTransition("success", "Defined");
            // If the critical purge reports an error, the operation stops before the terminate
            // command is issued.
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(this.SEQUENCEH1H2), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
            op.addStep(SessionSteps.singleCmdStep("Terminate H1H2",
                                                   MMRules.TERMINATE_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            // After terminating, the sequence is set back to direction 2 and the role to H1,
            // unless an error occurred. Success then lands in Defined.
            op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forwards", SEQUENCEH1H2, 2));
            op.addStep(SessionSteps.changeProdRoleUnlessError("Production Role Change", "H1"));
            operations.put(TERMINATE_OP, op);
            
            op = new Operation(RECOVER_OP);
            op.addStateTransition("complete", "Target Available");
            // After the failover, the direction is set to 3 and the role to H2, so completion
            // lands in Target Available of mode H2.
            op.addStep(SessionSteps.singleCmdStep(INIT_STEP,
                                                   MMRules.RECOVER_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", this.SEQUENCEH1H2, 3));
            op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));
            operations.put(RECOVER_OP, op);
            
            op = new Operation(RECOVER_OP_H2);
            op.addStateTransition("complete", "Target Available");
            // The H2 side uses direction 1, not 2, and then sets role H1.
            op.addStep(SessionSteps.singleCmdStep(INIT_STEP,
                                                   MMRules.RECOVER_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.changeSeqDirStep("reverse H1-H2 direction", this.SEQUENCEH1H2, 1));
            op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
            operations.put(RECOVER_OP_H2, op);
            
            op = new Operation(RECOVER_GC_OP);
            op.addStateTransition("complete", "Target Available");
            // Failover with asynchronous and extended-distance flags, then direction 1 and role
            // H2*GC, ending in H2*GC Target Available.
            op.addStep(SessionSteps.singleCmdStep(INIT_STEP,
                                                   MMRules.RECOVER_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ASYNCHRONOUS,
                                                                ContinuousCmdOption.EXTENDED_DISTANCE})));
            op.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir forward", this.SEQUENCEH1H2, 1));
            op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", this.HOST_2_MODE_GC));
            
            operations.put(RECOVER_GC_OP, op);
            
            op = new Operation(RECOVER_GC_OP_H2);
            op.addStateTransition("complete", "Target Available");
            // Sets role H1*GC, so completion reaches the Target Available state put straight into
            // H1MODEGC.
            op.addStep(SessionSteps.singleCmdStep(INIT_STEP,
                                                   MMRules.RECOVER_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.ASYNCHRONOUS,
                                                                ContinuousCmdOption.EXTENDED_DISTANCE})));
            op.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir forward", this.SEQUENCEH1H2, 1));
            op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", this.HOST_1_MODE_GC));
            operations.put(RECOVER_GC_OP_H2, op);
            
            // SWAP_RECOVER_OP passes role "H2" with direction 3; the H2 variant below passes "H1"
            // with direction 2.
            op = createSwapRecoverOperation(SWAP_RECOVER_OP, "H2", 3);
            operations.put(SWAP_RECOVER_OP, op);
            
            op = createSwapRecoverOperation(SWAP_RECOVER_OP_H2, "H1", 2);
            operations.put(SWAP_RECOVER_OP_H2, op);
            
            op = new Operation(ENABLE_TO_SITE_1_OP);
            // Only a role change, with no state transition: from H2 Target Available it moves to
            // H2*B, whose Target Available offers Re-enable Copy to Site 2.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, this.HOST_2_MODE_B));
            operations.put(ENABLE_TO_SITE_1_OP, op);
            
            op = new Operation(ENABLE_TO_SITE_1_GC_OP);
            // Role H2*GC*B, reached from H2*GC Target Available.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, this.HOST_2_MODE_GC_B));
            operations.put(ENABLE_TO_SITE_1_GC_OP, op);
            
            op = new Operation(ENABLE_TO_SITE_2_OP);
            // Role H1*B, reached from H1 Target Available.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, this.HOST_1_MODE_B));
            operations.put(ENABLE_TO_SITE_2_OP, op);
            
            op = new Operation(ENABLE_TO_SITE_2_GC_OP);
            // Role H1*GC*B, reached from the Target Available state put into H1MODEGC.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, this.HOST_1_MODE_GC_B));
            operations.put(ENABLE_TO_SITE_2_GC_OP, op);
            
            op = new Operation(REENABLE_TO_SITE_1_OP);
            // Re-enabling returns from H1*B to plain H1, keeping the Target Available state.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H1"));
            operations.put(REENABLE_TO_SITE_1_OP, op);
            
            op = new Operation(REENABLE_TO_SITE_1_GC_OP);
            // Re-enabling returns from H1*GC*B to H1*GC.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,  this.HOST_1_MODE_GC));
            operations.put(REENABLE_TO_SITE_1_GC_OP, op);
            
            op = new Operation(REENABLE_TO_SITE_2_OP);
            // Re-enabling returns from H2*B to plain H2.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));
            operations.put(REENABLE_TO_SITE_2_OP, op);
            
            op = new Operation(REENABLE_TO_SITE_2_GC_OP);
            // Re-enabling returns from H2*GC*B to H2*GC.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, this.HOST_2_MODE_GC));
            operations.put(REENABLE_TO_SITE_2_GC_OP, op);
            
            op = new Operation(HYPERSWAP_H1H2_OP);
            op.addStateTransition("complete", "Target Available");
            // The swap itself is the first step. Its error handling comes from hyperswapCmd, while
            // the later stop and failover ignore their errors.
            op.addStep(SessionSteps.hyperswapCmd(INIT_STEP, SEQUENCEH1H2));
            op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", SEQUENCEH1H2, 2));
            // Both hardware steps ignore errors, so the direction and role changes after them
            // still run even if the stop or failover fails.
            op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop H1H2",
                                                                  MMRules.STOP_HWCMD,
                                                                  this.SEQUENCEH1H2,
                                                                  ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2",
                                                                  MMRules.RECOVER_HWCMD,
                                                                  this.SEQUENCEH1H2,
                                                                  ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", SEQUENCEH1H2, 3));
            op.addStep(SessionSteps.changeProdRoleStep("Production mode change H2", HOST_2_MODE_POST_HS));
            operations.put(HYPERSWAP_H1H2_OP, op);
            
            op = new Operation(HYPERSWAP_H2H1_OP);
            op.addStateTransition("complete", "Target Available");
            // The mirror of HYPERSWAP_H1H2_OP. It sets direction 3 before the hardware steps and
            // direction 2 after, ending in role H1*[postHS].
            op.addStep(SessionSteps.hyperswapCmd(INIT_STEP, SEQUENCEH1H2));
            op.addStep(SessionSteps.changeSeqDirStep("change H1<-H2 dir backwards", SEQUENCEH1H2, 3));
            op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop H1H2",
                                                                  MMRules.STOP_HWCMD,
                                                                  this.SEQUENCEH1H2,
                                                                  ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2",
                                                                  MMRules.RECOVER_HWCMD,
                                                                  this.SEQUENCEH1H2,
                                                                  ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", SEQUENCEH1H2, 2));
            op.addStep(SessionSteps.changeProdRoleStep("Production mode change H2", HOST_1_MODE_POST_HS));
            operations.put(HYPERSWAP_H2H1_OP, op);
            
            op = new Operation(MOVE_BACK_TO_SUS_H1_OP);
            op.addStateTransition("complete", "Suspended");
            // Triggered by "ALL H1-H2Suspended" in H2 Target Available. It sets role H1 and
            // direction 2, so completion lands in plain H1 Suspended.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP,  "H1"));
            op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", SEQUENCEH1H2, 2));
            operations.put(MOVE_BACK_TO_SUS_H1_OP, op);
            
            op = new Operation(MOVE_BACK_TO_SUS_H2_OP);
            op.addStateTransition("complete", "Suspended");
            // Triggered from H1 Target Available. It sets role H2 and direction 3, so completion
            // lands in plain H2 Suspended.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "H2"));
            op.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", SEQUENCEH1H2, 3));
            operations.put(MOVE_BACK_TO_SUS_H2_OP, op);
            
            op = new Operation(ENABLE_HYPERSWAP_H1_OP);
            // A role change only: the current state name is kept, and the hscmdavail mode's
            // version of that state applies.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_HSCMDAVAIL));
            operations.put(ENABLE_HYPERSWAP_H1_OP, op);
            
            op = new Operation(ENABLE_HYPERSWAP_H2_OP);
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_HSCMDAVAIL));
            operations.put(ENABLE_HYPERSWAP_H2_OP, op);
            
            op = new Operation(DISABLE_HYPERSWAP_OP);
            // Only the role REMOVE_HYPERSWAP_MODE, which is not one of the mode names added above,
            // is passed here.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, "REMOVE_HYPERSWAP_MODE"));
            operations.put(DISABLE_HYPERSWAP_OP, op);
            
            op = new Operation(HYPERSWAP_EVENT_H1H2_OP);
            op.addStateTransition("complete", "Target Available");
            // Unlike HYPERSWAP_H1H2_OP, the role change comes first, before any hardware command.
            // The stop here also does not ignore errors.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_MODE_POST_HS));
            op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", SEQUENCEH1H2, 2));
            op.addStep(SessionSteps.singleCmdStep("Stop H1H2",
            		MMRules.STOP_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            // The failover ignores errors, so the final direction change to 3 still runs after it.
            op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2", MMRules.RECOVER_HWCMD,
            		this.SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", SEQUENCEH1H2, 3));
            operations.put(HYPERSWAP_EVENT_H1H2_OP, op);
            
            op = new Operation(HYPERSWAP_EVENT_H2H1_OP);
            op.addStateTransition("complete", "Target Available");
            // Sets role H1*[postHS] first. The direction goes to 3 before the stop and to 2 after
            // the failover.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_MODE_POST_HS));
            op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", SEQUENCEH1H2, 3));
            op.addStep(SessionSteps.singleCmdStep("Stop H1H2",
                                                   MMRules.STOP_HWCMD,
                                                   this.SEQUENCEH1H2,
                                                   ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover H1H2",
                                                                  MMRules.RECOVER_HWCMD,
                                                                  this.SEQUENCEH1H2,
                                                                  ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forwards", SEQUENCEH1H2, 2));
            operations.put(HYPERSWAP_EVENT_H2H1_OP, op);
            
            op = new Operation(ADDCOPYSET_H1_HSCAPABLE_OP);
            // Moves from hscmdavail to hscapable in response to the ADD_COPYSET event; it has no
            // state transition.
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_1_HSCAPABLE));
            operations.put(ADDCOPYSET_H1_HSCAPABLE_OP, op);
            
            op = new Operation(ADDCOPYSET_H2_HSCAPABLE_OP);
            op.addStep(SessionSteps.changeProdRoleStep(INIT_STEP, HOST_2_HSCAPABLE));
            operations.put(ADDCOPYSET_H2_HSCAPABLE_OP, op);
            
            op = new Operation(IOS_DISCONNECT_H1_HSCAPABLE_OP);
            // Each of the eight IOS operations below is a single one-action step that swaps the
            // role between a mode and its [disconnected] variant.
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_1_HSCAPABLE_DISC)));
            operations.put(IOS_DISCONNECT_H1_HSCAPABLE_OP, op);
            
            op = new Operation(IOS_RECONNECT_H1_HSCAPABLE_OP);
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_1_HSCAPABLE)));
            operations.put(IOS_RECONNECT_H1_HSCAPABLE_OP, op);
            
            op = new Operation(IOS_DISCONNECT_H1_HSCMDAVAIL_OP);
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_1_HSCMDAVAIL_DISC)));
            operations.put(IOS_DISCONNECT_H1_HSCMDAVAIL_OP, op);
            
            op = new Operation(IOS_RECONNECT_H1_HSCMDAVAIL_OP);
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_1_HSCMDAVAIL)));
            operations.put(IOS_RECONNECT_H1_HSCMDAVAIL_OP, op);
            
            op = new Operation(IOS_DISCONNECT_H2_HSCAPABLE_OP);
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_2_HSCAPABLE_DISC)));
            operations.put(IOS_DISCONNECT_H2_HSCAPABLE_OP, op);
            
            op = new Operation(IOS_RECONNECT_H2_HSCAPABLE_OP);
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_2_HSCAPABLE)));
            operations.put(IOS_RECONNECT_H2_HSCAPABLE_OP, op);
            
            op = new Operation(IOS_DISCONNECT_H2_HSCMDAVAIL_OP);
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_2_HSCMDAVAIL_DISC)));
            operations.put(IOS_DISCONNECT_H2_HSCMDAVAIL_OP, op);
            
            op = new Operation(IOS_RECONNECT_H2_HSCMDAVAIL_OP);
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, SessionSteps.changeProdRole(HOST_2_HSCMDAVAIL)));
            operations.put(IOS_RECONNECT_H2_HSCMDAVAIL_OP, op);
            
            op = new Operation(LOST_CONNECTION); // this operation is about handling HS unavailable for various reasons
            op.addStateTransition("success", "Suspended");
            // The heartbeat check runs before the role change, in the same step, so it can keep
            // the step from removing the hyperswap mode.
            op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                     SessionSteps.continueIfHeartbeatIsOn(),
                                                     SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
            operations.put(LOST_CONNECTION, op);
            
            op = new Operation(ALL_PAIRS_SUSPENDED);
            // Used by the hyperswap-capable states in place of a direct change to Suspended, so
            // the hyperswap mode is removed too.
            op.addStateTransition("complete", "Suspended");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP,
                                                     SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
            operations.put(ALL_PAIRS_SUSPENDED, op);
            
            op = new Operation(ALL_PAIRS_DEFINED);
            // The Defined counterpart of ALL_PAIRS_SUSPENDED, removing the hyperswap mode before
            // completion moves to Defined.
            op.addStateTransition("complete", "Defined");
            op.addStep(SessionSteps.multiActionStep(INIT_STEP, 
            		SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
            operations.put(ALL_PAIRS_DEFINED, op);
        }
        catch (final Exception e)
        {
            // The constructor still returns normally. Whatever was put into the tables before the
            // exception stays, and everything after it is absent.
            e.printStackTrace();
        }
    } // end constructor
    

    // Builds an operation that fails over the H1-H2 sequence, then sets the
    // new sequence direction and production role.
    protected Operation createSwapRecoverOperation(String opName, String newProdRole, int newDir)
            throws CopyRulesFormationException
    {
        // A single step named "INIT", equal to INIT_STEP. It fails over with the swap-recover
        // flags. StepBreakOnErrorAction sits after the failover, so the direction and role are set
        // only when the failover produced no error.
        final Operation op = new Operation(opName);
        op.addStateTransition("success", "Target Available");
        // The only operation in this class that also maps an "error" result to a state, here
        // Suspended.
        op.addStateTransition("error", "Suspended");
        op.addStep(SessionSteps.multiActionStep("INIT",
                                                 SessionSteps.runCmdAction(MMRules.RECOVER_HWCMD,
                                                                            this.SEQUENCEH1H2,
                                                                            ContinuousCmdOption.getCmdFlagsForSwapRecover()),
                                                 new StepBreakOnErrorAction(),
                                                 SessionSteps.setSeqDir(this.SEQUENCEH1H2, newDir),
                                                 SessionSteps.changeProdRole(newProdRole)));
        return op;
    }
    
    /**
     * Returns a new empty list on each call, so a caller adding to it changes nothing shared.
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates()
    {
        // This session does not restrict adding copy sets on any states
        return new ArrayList<String>();
    }

}
