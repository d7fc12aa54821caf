/*
 * Defines a two-site Global Mirror copy policy that can replicate from H1 toward site 2 or from H2
 * toward site 1. It also defines FC-typed sequences I2-J2 and I1-J1 at the far sites and H2-I2 and
 * H1-I1 inside each site. All work happens in the constructor, which fills tables inherited from
 * CopyRules: options, one state table per production-role key, eight sequences and the named
 * operations. A State maps user-command labels and event keys to an operation name, with INIT as
 * the step to start at. The operation's ordered Steps run hardware commands, set sequence values
 * or switch the production role, and its state transition names the next State. Since each role
 * key owns a separate table, an operation that changes the role also picks which variant of the
 * next state applies, such as Preparing under H1 or under H1*P0_BEFORE_FIRST_PASS.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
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
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * All states, sequences and operations are registered by the no-argument constructor, and the
 * single override only lists state names. Every operation name that a UserCommand or Event below
 * refers to is put into operations later in the constructor under the same constant. A new command
 * or event therefore needs a matching operations.put, or it names an operation that was never
 * built.
 */
public final class GMPracticeTwoSiteRules extends CopyRules {

    private static final long serialVersionUID = 4033102012004042107L;
    
    /**
     * Display name and short name, passed as the first two arguments to the CopyRules constructor.
     */
    public static final String NAME = "Global Mirror Either Direction w/ Two Site Practice"; //$NON-NLS-1$
    public static final String SHORT_NAME = "GMPracticeTwoSite"; //$NON-NLS-1$
    
    /**
     * Copied into the inherited requiredFeatureLicense and requiredFeatureVersion fields by the
     * constructor.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    private static final int LICENSE_VERSION = 3;
    
    /**
     * Sequence names in the form source-target role, each matching a sequences key. They are also
     * used in participating-sequence lists, as the targets of CommandAction and SequenceAction,
     * and inside event keys such as "ALL H1-J2Prepared" or "H1-I2_FIRST_PASS_COMPLETE". Changing
     * one of these strings changes every event key built from it.
     */
    public static final String SEQUENCEI2J2 = "I2-J2"; //$NON-NLS-1$
    public static final String SEQUENCEH1J2 = "H1-J2"; //$NON-NLS-1$
    public static final String SEQUENCEH1I2 = "H1-I2"; //$NON-NLS-1$
    public static final String SEQUENCEH2I2 = "H2-I2"; //$NON-NLS-1$
    public static final String SEQUENCEH2I1 = "H2-I1"; //$NON-NLS-1$
    public static final String SEQUENCEI1J1 = "I1-J1"; //$NON-NLS-1$
    public static final String SEQUENCEH1I1 = "H1-I1"; //$NON-NLS-1$
    public static final String SEQUENCEH2J1 = "H2-J1"; //$NON-NLS-1$
    
    /**
     * Production-role keys. Each names a state table in states and is the argument of some
     * SessionProdRoleChangeAction. START_OPH1 and FLASH_OP_TOH2 set H1*P0_BEFORE_FIRST_PASS. The
     * first step of Recover phase 2 sets H1*B or H2*B, and the end of its flash step sets *C. The
     * Enable Copy operations move *B to *D and *C to *E on the opposite host, and the Re-enable
     * operations move *D back to *B and *E back to *C.
     */
    public static final String HOST_2_P0 = "H2*P0_BEFORE_FIRST_PASS"; //$NON-NLS-1$
    public static final String HOST_2_B = "H2*B"; //$NON-NLS-1$
    public static final String HOST_2_C = "H2*C"; //$NON-NLS-1$
    public static final String HOST_2_D = "H2*D"; //$NON-NLS-1$
    public static final String HOST_2_E = "H2*E"; //$NON-NLS-1$
    public static final String HOST_1_P0 = "H1*P0_BEFORE_FIRST_PASS"; //$NON-NLS-1$
    public static final String HOST_1_B = "H1*B"; //$NON-NLS-1$
    public static final String HOST_1_C = "H1*C"; //$NON-NLS-1$
    public static final String HOST_1_D = "H1*D"; //$NON-NLS-1$
    public static final String HOST_1_E = "H1*E"; //$NON-NLS-1$
    
    /**
     * Labels for user commands; each State maps a subset of them to operations, so the same label
     * can run different operations in different states and roles.
     */
    public static final String STARTH1H2_USERCMD = "Start H1->H2";   //$NON-NLS-1$
    public static final String STARTH2H1_USERCMD = "Start H2->H1";   //$NON-NLS-1$
    public static final String SUSPEND_USERCMD = "Suspend";   //$NON-NLS-1$
    public static final String TERMINATE_USERCMD = "Terminate";   //$NON-NLS-1$
    public static final String RECOVER_USERCMD = "Recover";   //$NON-NLS-1$
    public static final String FLASH_USERCMD = "Flash";   //$NON-NLS-1$
    public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1"; //$NON-NLS-1$
    public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2"; //$NON-NLS-1$
    public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1"; //$NON-NLS-1$
    public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2"; //$NON-NLS-1$
    
    /**
     * All ten command labels, handed to the CopyRules constructor; every UserCommand created below
     * uses one of them.
     */
    public static final String[] CSRCvalidCmds = {STARTH1H2_USERCMD, STARTH2H1_USERCMD,
                            SUSPEND_USERCMD, TERMINATE_USERCMD, RECOVER_USERCMD, FLASH_USERCMD,
                            ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_COPY_TO_SITE_2_USERCMD,
                            REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD};
    
    /**
     * Site 1 holds H1, I1 and J1, and Site 2 holds H2, I2 and J2. So H1-I2 and H1-J2 cross from
     * Site 1 to Site 2, I2-J2 and H2-I2 stay inside Site 2, and the H2 direction mirrors this.
     */
    public static final SessionSiteRoleMap[] sessionSites = {
        new SessionSiteRoleMap("Site 1", new String[]{"H1", "I1", "J1"}), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        new SessionSiteRoleMap("Site 2", new String[]{"H2", "I2", "J2"}) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        };
    
    /**
     * The order matters: each Sequence constructor below passes two positions in this array and
     * also reads the same positions through getRoles(). For example, H1-I2 uses 0 and 5, which are
     * H1 and I2 here. Reordering the array without updating those indices would pair sequences
     * with the wrong roles.
     */
    public static final String[] roles = {"H1", "J1", "I1", "H2", "J2", "I2"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    
    public static final String[] hwSupported = new String[] {"ESS", "DS6000", "DS8000"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    
    /**
     * Hardware command names given to CommandAction; ADMIN_PATH is used only in Recover phase 2,
     * where paths are re-established with REESTABLISH_ALL_PATHS.
     */
    public static final String START_HWCMD = "start"; //$NON-NLS-1$
    public static final String PAUSE_HWCMD = "pause"; //$NON-NLS-1$
    public static final String TERMINATE_HWCMD = "terminate"; //$NON-NLS-1$
    public static final String RECOVER_HWCMD = "recover"; //$NON-NLS-1$
    public static final String STOP_HWCMD = "stop"; //$NON-NLS-1$
    public static final String FLASH_HWCMD = "flash"; //$NON-NLS-1$
    public static final String ADMIN_PATH = "administerPath";   //$NON-NLS-1$
    public static final String FAILOVER_HWCMD = "failover";     //$NON-NLS-1$
    
    /**
     * Operation keys. The *_OPH1 and *_TOH2 forms act when H1 is the source, or when recovering
     * from H1 toward H2, and their H2 and TOH1 counterparts mirror them on the other sequences.
     * Each key is both the name given to new Operation(...) and the key used in operations.put.
     */
    public static final String START_OPH1 = "START_OPH1";  //$NON-NLS-1$
    public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";  //$NON-NLS-1$
    
    public static final String START_OPH2 = "START_OPH2";   //$NON-NLS-1$
    public static final String START_PHASE2_OPH2 = "START_PHASE2_OPH2";  //$NON-NLS-1$
    
    public static final String STOP_OPH1 = "STOP_OPH1";    //$NON-NLS-1$
    public static final String STOP_OPH2 = "STOP_OPH2";    //$NON-NLS-1$
    
    public static final String PAUSE_OPH1 = "PAUSE_OPH1";    //$NON-NLS-1$
    public static final String PAUSE_OPH2 = "PAUSE_OPH2";    //$NON-NLS-1$
    
    public static final String TERMINATE_OP = "TERMINATE";  //$NON-NLS-1$
    
    /**
     * The Recover operations run their first phase from a Suspended state. Their PHASE2
     * counterparts run from the Recovering state when the recovered master reports Target
     * Available.
     */
    public static final String RECOVER_OP_TOH2 = "RECOVER_TO_H2";  //$NON-NLS-1$
    public static final String RECOVER_OP_TOH1 = "RECOVER_TO_H1";  //$NON-NLS-1$
    
    public static final String RECOVER_PHASE2_OP_TOH2 = "RECOVER_PHASE2_OP_TOH2";  //$NON-NLS-1$
    public static final String RECOVER_PHASE2_OP_TOH1 = "RECOVER_PHASE2_OP_TOH1";  //$NON-NLS-1$
    
    public static final String FLASH_OP_TOH2 = "FLASH_OP_TOH2";  //$NON-NLS-1$
    public static final String FLASH_OP_TOH1 = "FLASH_OP_TOH1";  //$NON-NLS-1$
    
    public static final String FLASHP2H2_OP = "FLASHP2H2_OP";  //$NON-NLS-1$
    public static final String FLASHP1H1_OP = "FLASHP1H1_OP";  //$NON-NLS-1$
    
    public static final String FLASHP2H2_H1_OP = "FLASHP2H2_H1_OP";  //$NON-NLS-1$
    public static final String FLASHP1H1_H2_OP = "FLASHP1H1_H2_OP";  //$NON-NLS-1$
    
    public static final String FLASH_PHASE2_OP_TOH2 = "FLASH_PHASE2_OP_TOH2";  //$NON-NLS-1$
    public static final String FLASH_PHASE2_OP_TOH1 = "FLASH_PHASE2_OP_TOH1";  //$NON-NLS-1$
    
    /**
     * Run when a Preparing state sees its sequences Unknown, or the Global Copy leg Suspended. The
     * operation sets plain H1 or H2 as the role and completes into Suspended.
     */
    public static final String SUS_SESSION_STATE_OPH1 = "SUS_SESSION_STATE_OPH1";  //$NON-NLS-1$
    public static final String SUS_SESSION_STATE_OPH2 = "SUS_SESSION_STATE_OPH2";  //$NON-NLS-1$
    
    /**
     * Role-only operations for the Enable Copy and Re-enable Copy commands. Each has one step that
     * changes the production role and no state transition.
     */
    public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";  //$NON-NLS-1$
    public static final String ENABLE_TO_SITE_1_E_OP = "ENABLE_TO_SITE_1_E_OP";  //$NON-NLS-1$
    public static final String ENABLE_TO_SITE_2_D_OP = "ENABLE_TO_SITE_2_D_OP";  //$NON-NLS-1$
    public static final String ENABLE_TO_SITE_2_E_OP = "ENABLE_TO_SITE_2_E_OP";  //$NON-NLS-1$
    
    public static final String REENABLE_TO_SITE_1_D_OP = "REENABLE_TO_SITE_1_D_OP"; //$NON-NLS-1$
    public static final String REENABLE_TO_SITE_1_E_OP = "REENABLE_TO_SITE_1_E_OP"; //$NON-NLS-1$
    public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP"; //$NON-NLS-1$
    public static final String REENABLE_TO_SITE_2_E_OP = "REENABLE_TO_SITE_2_E_OP"; //$NON-NLS-1$
    
    public static final String BACK_TO_H1_OP = "BACK_TO_H1_OP"; //$NON-NLS-1$
    public static final String BACK_TO_H2_OP = "BACK_TO_H2_OP"; //$NON-NLS-1$
    
    /**
     * Run when the Global Copy leg of the original direction reports Suspended while the session
     * is in Recovering or Target Available. The operation restores role and direction values and
     * completes into Suspended.
     */
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP"; //$NON-NLS-1$
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP"; //$NON-NLS-1$
    
    /**
     * Despite the H1J2 in both names, the _H2 variant is triggered by H2-J1 becoming Prepared and
     * sets role H2.
     */
    public static final String ALL_H1J2_PREPARED_H1_OP = "ALL_H1J2_PREPARED_H1_OP"; //$NON-NLS-1$
    public static final String ALL_H1J2_PREPARED_H2_OP = "ALL_H1J2_PREPARED_H2_OP"; //$NON-NLS-1$
    
    /**
     * Every operation below starts with a Step of this name, and every UserCommand, Event and
     * runOp call passes it as the step to begin at.
     */
    public static final String INIT_STEP = "INIT"; //$NON-NLS-1$
    
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
    
    
    //Static block
    private static final ArrayList defpartSeqs = new ArrayList();
    
    static{
        // Default participating sequences for the CopyRules constructor: the four sequences of the
        // H1 direction, the same set the Defined state lists.
        defpartSeqs.add(SEQUENCEH1I2);
        defpartSeqs.add(SEQUENCEH1J2);
        defpartSeqs.add(SEQUENCEI2J2);
        defpartSeqs.add(SEQUENCEH2I2);
    }
    
    /**
     * Builds the whole policy. Objects are read back in several places, so order matters. Each
     * sequence's job must be set before the master reads getSequenceJob(), and h1j2, i2j2, h2j1
     * and i1j1 must exist before their names go into the flash flags of the recover and flash
     * operations. The role tables are put into states while still empty and filled later; this
     * works because states holds the Hashtable objects themselves.
     */
    public GMPracticeTwoSiteRules() {
        // Only static fields can be passed here, because instance fields are not yet usable before
        // the super call; CSRCvalidCmds, hwSupported, sessionSites, roles and defpartSeqs are all
        // static.
        super(NAME, SHORT_NAME, "GM", 6, CSRCvalidCmds, hwSupported, sessionSites, roles, 
                "Asynchronous", defpartSeqs);
        
        setAllowfreeze(true);
        
        requiredFeatureLicense = LICENSE;
        requiredFeatureVersion = LICENSE_VERSION;
        
        // The checker is named by a string, so renaming or moving that class is not caught when
        // this class compiles.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMPracticeTwoSiteCmdChecker");
        
        // Any exception thrown while building ends the build at that point. It is printed in the
        // catch below and the constructor still returns normally, so the tables filled so far stay
        // and everything after the failing line is missing.
        try {
            //Set the master sequence
            setSeqForOptions(SEQUENCEH1J2);
            
            //need to immediately update session with options specified when creating session template
            setImmediateUpdateNecessary(true);
            
            //Options
            Hashtable options = new Hashtable();
            
            //Set the relevant options for this policy
            options.put("RPO", new RPOOption());
            // The unsuffixed RPO option put just above, and the MaxCGDrainTime and
            // XDCCoordinationInterval options here, use no-argument constructors. The three puts
            // below repeat them for H2-J1 under keys with the sequence name appended. For example,
            // "RPO" + "H2-J1" gives the key "RPOH2-J1", so H2-J1 gets its own entries next to the
            // unsuffixed ones.
            options.put("MaxCGDrainTime", new MaxCGDrainTimeOption());
            options.put("XDCCoordinationInterval", new XDCCoordinationIntervalOption());
            options.put("RPO" + SEQUENCEH2J1, new RPOOption(SEQUENCEH2J1));
            options.put("MaxCGDrainTime" + SEQUENCEH2J1, new MaxCGDrainTimeOption(SEQUENCEH2J1));
            options.put("XDCCoordinationInterval" + SEQUENCEH2J1, new XDCCoordinationIntervalOption(SEQUENCEH2J1));
            
            // These two options start from fixed constant values rather than new option objects.
            options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
            options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
            
            // Called only after every option has been put, so the base class receives the complete
            // table.
            setOptions(options);
            
            // The session starts with role H1, so its first states are looked up in the h1 table;
            // Defined is the same State object in both the h1 and h2 tables.
            setStartingProductionRole("H1");
            
               
            //States
            //Local state for every start/pause/setup etc to happen and live on Site 1
            Hashtable h1 = new Hashtable();
            // Each role table maps a state name to the State used while that role is current. The
            // same name, such as "Preparing", can therefore offer different commands and events
            // under H1 and under H1*P0_BEFORE_FIRST_PASS.
            states.put("H1", h1);
            
            // Tables for the H1 variants (P0, B, C, D, E). Not every table gets every state: for
            // example, only Recovering and Target Available are put into the B and C tables, and
            // only Target Available into D and E.
            Hashtable h1HP = new Hashtable();
            states.put(HOST_1_P0, h1HP);
            
            Hashtable h1HB = new Hashtable();
            states.put(HOST_1_B, h1HB);
            
            Hashtable h1HC = new Hashtable();
            states.put(HOST_1_C, h1HC);
            
            Hashtable h1HD = new Hashtable();
            states.put(HOST_1_D, h1HD);
            
            Hashtable h1HE = new Hashtable();
            states.put(HOST_1_E, h1HE);
            
            // The H2 tables mirror the H1 ones, with each state built on the H2 direction's
            // sequences.
            Hashtable h2 = new Hashtable();
            states.put("H2", h2);
            
            Hashtable h2HP = new Hashtable();
            states.put(HOST_2_P0, h2HP);
            
            Hashtable h2HB = new Hashtable();
            states.put(HOST_2_B, h2HB);
            
            Hashtable h2HC = new Hashtable();
            states.put(HOST_2_C, h2HC);
            
            Hashtable h2HD = new Hashtable();
            states.put(HOST_2_D, h2HD);
            
            Hashtable h2HE = new Hashtable();
            states.put(HOST_2_E, h2HE);
            
            //Sequences
            //H1I2 Sequence
            Sequence h1i2 = new Sequence(SEQUENCEH1I2, "GC", "GC", 0, 5, getRoles()[0], getRoles()[5], 4);
            // Positions 0 and 5 in roles are H1 and I2, matching the name. Across all eight
            // sequences, sequenceOrder and deleteSequenceOrder each use the values 0 to 7 exactly
            // once. sequenceOrder ranks I2-J2 (0) and I1-J1 (1) first, then H1-I2, H2-I1, the
            // masters H1-J2 and H2-J1, and last H2-I2 and H1-I1. deleteSequenceOrder ranks H1-I2
            // and H2-I1 first.
            h1i2.sequenceOrder = 2;
            h1i2.deleteSequenceOrder = 0;
            // EXTENDED_DISTANCE and FULL_COPY are stored as this sequence's own options. The
            // START_OPH1 start command below passes its own flag set, which adds PATHS_NO_CG.
            CmdFlags h1i2Options = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE
                                                                        , ContinuousCmdOption.FULL_COPY }); 
            // Names I2-J2, built next, as the sequence that this option parameter refers to; H2-I1
            // passes I1-J1 in the same way.
            h1i2Options.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEI2J2);
            h1i2.addSequenceOption(null, new SequenceOptions(true, h1i2Options, "GC")) ;
            // The job string becomes the key under which the master H1-J2 lists this sequence in
            // relatedSequences.
            h1i2.setSequenceJob("GM_XD_RELATIONSHIP");
            sequences.put(SEQUENCEH1I2, h1i2);
            
            //I2J2
            Sequence i2j2 = new Sequence(SEQUENCEI2J2, "FC", "FC", 5, 4, getRoles()[5], getRoles()[4]);
            // Both FC sequences at the far sites get the same flash flags: INCREMENTAL,
            // FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, NO_COPY, ENABLE_SEFC and
            // FAIL_FC_SEFC_OUT_OF_SPACE.
            i2j2.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.INCREMENTAL,ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, 
                    ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC,ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE }), "FC"));
            i2j2.sequenceOrder = 0;
            i2j2.deleteSequenceOrder = 2;
            i2j2.setIgnoreOOS(true);
            i2j2.setSequenceJob("GM_FC_RELATIONSHIP");
            sequences.put(SEQUENCEI2J2,i2j2);
            
            //H1J2
            Sequence h1j2 = new Sequence(SEQUENCEH1J2, "GM", "GM", 0, 4, getRoles()[0], getRoles()[4]);
            // Positions 0 and 4 are H1 and J2. This is the Global Mirror master for the H1
            // direction, and setSeqForOptions above names it.
            h1j2.setNoImage(true);
            h1j2.sequenceOrder = 4;
            h1j2.deleteSequenceOrder = 4;
            h1j2.setSequenceJob("GM_MASTER_RELATIONSHIP");
            // The related-sequence entries below read getSequenceJob() from h1i2 and i2j2, so
            // their jobs must already be set. Their jobs differ (GM_XD_RELATIONSHIP and
            // GM_FC_RELATIONSHIP), so the two entries do not overwrite each other. H2-I2 has no
            // job and is not listed.
            h1j2.setMasterSequence(true);
            //relatedSequences should be on master
            h1j2.relatedSequences.put(h1i2.getSequenceJob(), h1i2.getName());
            h1j2.relatedSequences.put(i2j2.getSequenceJob(), i2j2.getName());
            
            // Both masters get DONT_START_ON_NEW_COPYSET and START_FPC_POLLING as their sequence
            // options.
            h1j2.addSequenceOption(null,new SequenceOptions(false,new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DONT_START_ON_NEW_COPYSET
                    , ContinuousCmdOption.START_FPC_POLLING }), "GM"));
            sequences.put(SEQUENCEH1J2,h1j2);
           
            //H2I2 
            Sequence h2i2 = new Sequence(SEQUENCEH2I2, "FC", "FC", 3, 5, getRoles()[3], getRoles()[5], 2);
            // Positions 3 and 5 are H2 and I2. This sequence gets no SequenceOptions and no job.
            // Every SequenceAction below that names it passes 3, and apart from those the only
            // commands aimed at it are flash and terminate.
            h2i2.setSequenceDirection(false);
            h2i2.sequenceOrder = 6;
            h2i2.deleteSequenceOrder = 6;
            sequences.put(SEQUENCEH2I2, h2i2);
            
            
            //H2I1 Sequence
            Sequence h2i1 = new Sequence(SEQUENCEH2I1, "GC", "GC", 3, 2, getRoles()[3], getRoles()[2], 5);
            // The H2 direction's Global Copy leg, with positions 3 and 2 (H2 and I1), mirroring
            // H1-I2 with the opposite sequenceOrder and deleteSequenceOrder ranks.
            h2i1.sequenceOrder = 3;
            h2i1.deleteSequenceOrder = 1;
            CmdFlags h2i1Options = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE
                                                                        , ContinuousCmdOption.FULL_COPY }); 
            h2i1Options.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEI1J1);
            h2i1.addSequenceOption(null, new SequenceOptions(true, h2i1Options, "GC")) ;
            h2i1.setSequenceJob("GM_XD_RELATIONSHIP");
            sequences.put(SEQUENCEH2I1, h2i1);
            
            //I1J1
            Sequence i1j1 = new Sequence(SEQUENCEI1J1, "FC", "FC", 2, 1, getRoles()[2], getRoles()[1]);
            // Positions 2 and 1 are I1 and J1; built like I2-J2, with the FC flags and
            // setIgnoreOOS(true).
            i1j1.addSequenceOption(null, new SequenceOptions(false, new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.INCREMENTAL,ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, 
                    ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC,ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE }), "FC"));
            i1j1.sequenceOrder = 1;
            i1j1.deleteSequenceOrder = 3;
            i1j1.setIgnoreOOS(true);
            i1j1.setSequenceJob("GM_FC_RELATIONSHIP");
            sequences.put(SEQUENCEI1J1,i1j1);
            
            //H2J1
            Sequence h2j1 = new Sequence(SEQUENCEH2J1, "GM", "GM", 3, 1, getRoles()[3], getRoles()[1]);
            // The H2 direction's master, with positions 3 and 1 (H2 and J1). Its related sequences
            // are H2-I1 and I1-J1, whose jobs were set just above.
            h2j1.setNoImage(true);
            h2j1.sequenceOrder = 5;
            h2j1.deleteSequenceOrder = 5;
            h2j1.setSequenceJob("GM_MASTER_RELATIONSHIP");
            h2j1.setMasterSequence(true);
            //relatedSequences should be on master
            h2j1.relatedSequences.put(h2i1.getSequenceJob(), h2i1.getName());
            h2j1.relatedSequences.put(i1j1.getSequenceJob(), i1j1.getName());
            
            h2j1.addSequenceOption(null,new SequenceOptions(false,new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DONT_START_ON_NEW_COPYSET
                    , ContinuousCmdOption.START_FPC_POLLING }), "GM"));
            sequences.put(SEQUENCEH2J1,h2j1);
            
            //H1I1 
            Sequence h1i1 = new Sequence(SEQUENCEH1I1, "FC", "FC", 0, 2, getRoles()[0], getRoles()[2], 2);
            // Positions 0 and 2 are H1 and I1. Like H2-I2, this sequence has
            // setSequenceDirection(false), no options and no job, and every SequenceAction on it
            // passes 3.
            h1i1.setSequenceDirection(false);
            h1i1.sequenceOrder = 7;
            h1i1.deleteSequenceOrder = 7;
            sequences.put(SEQUENCEH1I1, h1i1);
            
            //States
                
            //Defined
            State sDefined = new State("Defined");
            // A new ArrayList is built for each state. Each State therefore gets its own list of
            // participating sequences, except the two plain Target Available states, which share
            // seqs1.
            ArrayList seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sDefined.setParticipatingSeqs(seqs);
            
            // Start H1->H2 is the only command in Defined. Start H2->H1 first appears in the
            // Target Available states reached through Recover or Enable Copy.
            UserCommand ucH1Defined = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            sDefined.userCommands.put(STARTH1H2_USERCMD, ucH1Defined);
            
            // The same State object is put into both the h1 and h2 tables, so Defined looks the
            // same whichever plain role is current. TERMINATE sets role H1 when it completes into
            // Defined.
            h1.put("Defined", sDefined);
            h2.put("Defined", sDefined);
            
            //Source Site Preparing
            State sPrepare1 = new State("Preparing");
            // Preparing under plain H1 is reached from START_PHASE2_OPH1, which has already
            // started H1-J2 before switching the role to H1. Suspend here therefore pauses H1-J2,
            // while the P0 variant stops H1-I2.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sPrepare1.setParticipatingSeqs(seqs);
            
            UserCommand ucH1Preparing = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            sPrepare1.userCommands.put(STARTH1H2_USERCMD, ucH1Preparing);
            
            UserCommand ucSussH1Prepare = new UserCommand(SUSPEND_USERCMD, PAUSE_OPH1, INIT_STEP);
            sPrepare1.userCommands.put(SUSPEND_USERCMD, ucSussH1Prepare);
            
            UserCommand ucTerminateH1Prepare = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sPrepare1.userCommands.put(TERMINATE_USERCMD, ucTerminateH1Prepare);
            
            //can go to Prepared even if I2J2 is suspended
            String eventKey = "ALL " + SEQUENCEH1J2 + "Prepared";
            // Keys are built as "ALL " + sequence + state with no space before the state, so this
            // one is "ALL H1-J2Prepared". The " COPYING BUT NOT RECOVERABLE" and " TGT AVAIL OR
            // DEFINED" forms carry their own leading space. A key must equal the raised event's
            // text exactly, or the map lookup misses.
            sPrepare1.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Prepared"));
            
            // Preparing, Suspending, Suspended, Flashing and the plain H1/H2 Prepared states map
            // this event back to Defined. The Recovering and Target Available states and the P0
            // Prepared states do not.
            sPrepare1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            //if sequences in unknown status because of a planned/unplanned reset adjust correct role
            eventKey = "ALL " + SEQUENCEH1J2 + "Unknown";
            // SUS_SESSION_STATE_OPH1 sets role H1 and completes into Suspended, so an Unknown
            // master or Global Copy leg lands the session in the h1 Suspended state.
            sPrepare1.events.put(eventKey, new Event(eventKey, SUS_SESSION_STATE_OPH1, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Suspended";
            sPrepare1.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            //if sequences in unknown status because of a planned/unplanned reset adjust correct role
            eventKey = "ALL " + SEQUENCEH1I2 + "Unknown";
            sPrepare1.events.put(eventKey, new Event(eventKey, SUS_SESSION_STATE_OPH1, INIT_STEP));
            
            // Registered through onEvent and Event.runOp rather than a direct events.put, pointing
            // at the same suspend operation as the Unknown events.
            sPrepare1.onEvent("ALL " + SEQUENCEH1I2 + "Suspended", Event.runOp(SUS_SESSION_STATE_OPH1, INIT_STEP));
            
            // The key is "H1-I2_FIRST_PASS_COMPLETE", with no "ALL " prefix. Here it reruns
            // START_PHASE2_OPH1, which starts H1-J2 again and keeps the role at H1.
            eventKey = SEQUENCEH1I2 + "_FIRST_PASS_COMPLETE";
            sPrepare1.events.put(eventKey, new Event(eventKey, START_PHASE2_OPH1, INIT_STEP));
            
            // Registers the first-pass poll on H1-I2 for server startup. The event that drives
            // phase 2 is then polled for again at that point, not only in the last step of
            // START_OPH1.
            sPrepare1.addThreadActionforServerStartup(new ThreadAction(h1i2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            
            h1.put("Preparing", sPrepare1);
            
            //Host-1 production role Preparing
            State sH1Prepare = new State("Preparing");
            // Preparing under H1*P0_BEFORE_FIRST_PASS is entered straight from START_OPH1. At that
            // point only H1-I2 has been started; H1-J2 is started by START_PHASE2_OPH1 when the
            // first pass completes. When H1-J2 later reports Prepared, ALL_H1J2_PREPARED_H1_OP
            // sets role H1 and completes into Prepared, so the session ends in the h1 Prepared
            // state.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sH1Prepare.setParticipatingSeqs(seqs);
            
            // Start here reruns the whole of START_OPH1, including the terminate of H2-I1 and the
            // direction step.
            UserCommand ucH1P0Prepare = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            sH1Prepare.userCommands.put(STARTH1H2_USERCMD, ucH1P0Prepare);
            
            // Suspend maps to STOP_OPH1 rather than PAUSE_OPH1 because H1-J2 is not yet running in
            // this role. STOP_OPH1 stops H1-I2 and sets role H1, so its "success" transition lands
            // in the h1 Suspended state.
            UserCommand ucSussH1P0Prepare = new UserCommand(SUSPEND_USERCMD, STOP_OPH1, INIT_STEP);
            sH1Prepare.userCommands.put(SUSPEND_USERCMD, ucSussH1P0Prepare);
            
            UserCommand ucTerminateH1P0Prepare = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH1Prepare.userCommands.put(TERMINATE_USERCMD, ucTerminateH1P0Prepare);
            
            //Now we are truly prepared since Host 1 role is valid
            sH1Prepare.onEvent("ALL " + SEQUENCEH1J2 + "Prepared", Event.runOp(ALL_H1J2_PREPARED_H1_OP, INIT_STEP));
            
            //if sequences in unknown status because of a planned/unplanned reset adjust correct role
            eventKey = "ALL " + SEQUENCEH1J2 + "Unknown";
            sH1Prepare.events.put(eventKey, new Event(eventKey, SUS_SESSION_STATE_OPH1, INIT_STEP));
            
            sH1Prepare.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            //if sequences in unknown status because of a planned/unplanned reset adjust correct role
            eventKey = "ALL " + SEQUENCEH1I2 + "Unknown";
            sH1Prepare.events.put(eventKey, new Event(eventKey, SUS_SESSION_STATE_OPH1, INIT_STEP));
            
            sH1Prepare.onEvent("ALL " + SEQUENCEH1I2 + "Suspended", Event.runOp(SUS_SESSION_STATE_OPH1, INIT_STEP));
            
            eventKey = SEQUENCEH1I2 + "_FIRST_PASS_COMPLETE";
            sH1Prepare.events.put(eventKey, new Event(eventKey, START_PHASE2_OPH1, INIT_STEP));
            
            sH1Prepare.addThreadActionforServerStartup(new ThreadAction(h1i2.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            
            // Filed under H1*P0_BEFORE_FIRST_PASS, so it applies only until START_PHASE2_OPH1,
            // STOP_OPH1 or one of the suspend operations sets role H1.
            h1HP.put("Preparing", sH1Prepare);
            
            //Host-2 production role Preparing
            State sH2Prepare = new State("Preparing");
            // The H2 direction's Preparing state, reached from START_PHASE2_OPH2. It mirrors the
            // H1 state: pause H2-J1 on Suspend, Prepared or Suspended of H2-J1 as state changes,
            // and the first pass of H2-I1 rerunning phase 2.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sH2Prepare.setParticipatingSeqs(seqs);
            
            // Rerunning START_OPH2 from here terminates H1-I2 again before resetting directions
            // and restarting H2-I1.
            UserCommand ucH2P0Prepare = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            sH2Prepare.userCommands.put(STARTH2H1_USERCMD, ucH2P0Prepare);
            
            UserCommand ucSussH2P0Prepare = new UserCommand(SUSPEND_USERCMD, PAUSE_OPH2, INIT_STEP);
            sH2Prepare.userCommands.put(SUSPEND_USERCMD, ucSussH2P0Prepare);
            
            UserCommand ucTerminateH2P0Prepare = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH2Prepare.userCommands.put(TERMINATE_USERCMD, ucTerminateH2P0Prepare);
            
            //can go to Prepared even if I1J1 is suspended
            eventKey = "ALL " + SEQUENCEH2J1 + "Prepared";
            sH2Prepare.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Prepared"));
            
            sH2Prepare.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            //if sequences in unknown status because of a planned/unplanned reset adjust correct role
            eventKey = "ALL " + SEQUENCEH2J1 + "Unknown";
            sH2Prepare.events.put(eventKey, new Event(eventKey, SUS_SESSION_STATE_OPH2, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Suspended";
            sH2Prepare.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            eventKey = SEQUENCEH2I1 + "_FIRST_PASS_COMPLETE";
            sH2Prepare.events.put(eventKey, new Event(eventKey, START_PHASE2_OPH2, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH2I1 + "Unknown";
            sH2Prepare.events.put(eventKey, new Event(eventKey, SUS_SESSION_STATE_OPH2, INIT_STEP));
            
            sH2Prepare.onEvent("ALL " + SEQUENCEH2I1 + "Suspended", Event.runOp(SUS_SESSION_STATE_OPH2, INIT_STEP));
            
            sH2Prepare.addThreadActionforServerStartup(new ThreadAction(h2i1.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            
            h2.put("Preparing", sH2Prepare);
            
            //Host-2 P0 production role Preparing
            State sH2P0Prepare = new State("Preparing");
            // Preparing while role H2*P0_BEFORE_FIRST_PASS is current, after START_OPH2. Suspend
            // stops H2-I1 through STOP_OPH2. When H2-J1 reports Prepared, the operation keyed
            // ALL_H1J2_PREPARED_H2_OP sets role H2 and completes into Prepared.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sH2P0Prepare.setParticipatingSeqs(seqs);
            
            UserCommand ucH2HP0Prepare = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            sH2P0Prepare.userCommands.put(STARTH2H1_USERCMD, ucH2HP0Prepare);
            
            UserCommand ucSussH2HP0Prepare = new UserCommand(SUSPEND_USERCMD, STOP_OPH2, INIT_STEP);
            sH2P0Prepare.userCommands.put(SUSPEND_USERCMD, ucSussH2HP0Prepare);
            
            UserCommand ucTerminateH2HP0Prepare = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH2P0Prepare.userCommands.put(TERMINATE_USERCMD, ucTerminateH2HP0Prepare);
            
            //Now we are truly prepared since Host 2 role is valid
            sH2P0Prepare.onEvent("ALL " + SEQUENCEH2J1 + "Prepared", Event.runOp(ALL_H1J2_PREPARED_H2_OP, INIT_STEP));
            
            //if sequences in unknown status because of a planned/unplanned reset adjust correct role
            eventKey = "ALL " + SEQUENCEH2J1 + "Unknown";
            sH2P0Prepare.events.put(eventKey, new Event(eventKey, SUS_SESSION_STATE_OPH2, INIT_STEP));
            
            sH2P0Prepare.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = SEQUENCEH2I1 + "_FIRST_PASS_COMPLETE";
            sH2P0Prepare.events.put(eventKey, new Event(eventKey, START_PHASE2_OPH2, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH2I1 + "Unknown";
            sH2P0Prepare.events.put(eventKey, new Event(eventKey, SUS_SESSION_STATE_OPH2, INIT_STEP));
            
            sH2P0Prepare.onEvent("ALL " + SEQUENCEH2I1 + "Suspended", Event.runOp(SUS_SESSION_STATE_OPH2, INIT_STEP));
            
            sH2P0Prepare.addThreadActionforServerStartup(new ThreadAction(h2i1.getName(), "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            
            h2HP.put("Preparing", sH2P0Prepare);
            
            //Source Prepared
            State sPrepared1 = new State("Prepared");
            // Prepared under plain H1. Start here runs only START_PHASE2_OPH1, restarting H1-J2
            // and setting role H1, without the terminate, direction and H1-I2 steps of START_OPH1.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sPrepared1.setParticipatingSeqs(seqs);
            
            UserCommand ucH1Prepared = new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1, INIT_STEP);
            sPrepared1.userCommands.put(STARTH1H2_USERCMD, ucH1Prepared);
            
            UserCommand ucSussH1Prepared = new UserCommand(SUSPEND_USERCMD, PAUSE_OPH1, INIT_STEP);
            sPrepared1.userCommands.put(SUSPEND_USERCMD, ucSussH1Prepared);
            
            UserCommand ucTerminateH1Prepared = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sPrepared1.userCommands.put(TERMINATE_USERCMD, ucTerminateH1Prepared);
            
            // Flash runs FLASH_OP_TOH2. It pauses H1-J2 with SKIP_SUSPEND_GC, sets role
            // H1*P0_BEFORE_FIRST_PASS and on success enters Flashing, so the P0 Flashing state
            // takes the follow-up events.
            UserCommand ucF = new UserCommand(FLASH_USERCMD, FLASH_OP_TOH2, INIT_STEP);
            sPrepared1.userCommands.put(FLASH_USERCMD, ucF);
            
            sPrepared1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Suspended";
            // Suspended, Unknown and Defined reported for H1-J2 all move Prepared straight to
            // Suspended, with no operation and so no role change.
            sPrepared1.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Unknown";
            sPrepared1.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Defined";
            sPrepared1.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            eventKey = SEQUENCEH1I2 + "_FIRST_PASS_COMPLETE";
            // A late first-pass event for H1-I2 still reruns phase 2 from Prepared, starting H1-J2
            // again.
            sPrepared1.events.put(eventKey, new Event(eventKey, START_PHASE2_OPH1, INIT_STEP));
            
            h1.put("Prepared", sPrepared1);
            
            //Host-1 production role Prepared
            State sH1Prepared = new State("Prepared");
            // ALL_H1J2_PREPARED_H1_OP switches to role H1 in its only step before its transition
            // to Prepared, so that path reaches the h1 Prepared state, not this one. This P0
            // variant offers only Terminate and has no events.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sH1Prepared.setParticipatingSeqs(seqs);
            
            UserCommand ucHP1Prepared = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH1Prepared.userCommands.put(TERMINATE_USERCMD, ucHP1Prepared);
            
            h1HP.put("Prepared", sH1Prepared);
            
            //Host-2 production role Prepared
            State sH2Prepared = new State("Prepared");
            // The H2 direction's Prepared state: Start reruns START_PHASE2_OPH2, Suspend pauses
            // H2-J1, and Flash runs FLASH_OP_TOH1.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sH2Prepared.setParticipatingSeqs(seqs);
            
            UserCommand ucH2Prepared = new UserCommand(STARTH2H1_USERCMD, START_PHASE2_OPH2, INIT_STEP);
            sH2Prepared.userCommands.put(STARTH2H1_USERCMD, ucH2Prepared);
            
            UserCommand ucSussH2Prepared = new UserCommand(SUSPEND_USERCMD, PAUSE_OPH2, INIT_STEP);
            sH2Prepared.userCommands.put(SUSPEND_USERCMD, ucSussH2Prepared);
            
            UserCommand ucTerminateH2Prepared = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH2Prepared.userCommands.put(TERMINATE_USERCMD, ucTerminateH2Prepared);
            
            UserCommand ucFH2Prepared = new UserCommand(FLASH_USERCMD, FLASH_OP_TOH1, INIT_STEP);
            sH2Prepared.userCommands.put(FLASH_USERCMD, ucFH2Prepared);
            
            sH2Prepared.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Suspended";
            sH2Prepared.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Unknown";
            sH2Prepared.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Defined";
            sH2Prepared.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            eventKey = SEQUENCEH2I1 + "_FIRST_PASS_COMPLETE";
            sH2Prepared.events.put(eventKey, new Event(eventKey, START_PHASE2_OPH2, INIT_STEP));
            
            h2.put("Prepared", sH2Prepared);
            
            //Host-2 P0 production role Prepared
            State sH2P0Prepared = new State("Prepared");
            // Like the H1 P0 Prepared state, this offers only Terminate and reacts to no events.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sH2P0Prepared.setParticipatingSeqs(seqs);
            
            UserCommand ucP0H2Prepared = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH2P0Prepared.userCommands.put(TERMINATE_USERCMD, ucP0H2Prepared);
            
            h2HP.put("Prepared", sH2P0Prepared);
            
            //Suspending
            State sSuspending = new State("Suspending");
            // Entered on PAUSE_OPH1 success and flagged as transitioning. Only Terminate is
            // accepted until H1-J2 reports Suspended or Defined, either of which moves to
            // Suspended.
            sSuspending.setTransitioningState(true);
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sSuspending.setParticipatingSeqs(seqs);
            
            UserCommand ucTerminateStarting = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sSuspending.userCommands.put(TERMINATE_USERCMD, ucTerminateStarting);
            
            sSuspending.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Suspended";
            sSuspending.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Defined";
            sSuspending.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            h1.put("Suspending", sSuspending);
            
            //Host-2 production role Suspending
            State sH2Suspending = new State("Suspending");
            // Entered on PAUSE_OPH2 success and flagged as transitioning. It leaves only when
            // H2-J1 reports Suspended, or when all sequences are Defined.
            sH2Suspending.setTransitioningState(true);
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sH2Suspending.setParticipatingSeqs(seqs);
            
            UserCommand ucHP2Suspending = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH2Suspending.userCommands.put(TERMINATE_USERCMD, ucHP2Suspending);
            
            sH2Suspending.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Suspended";
            sH2Suspending.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Suspended"));
            
            h2.put("Suspending", sH2Suspending);
            
            //Suspended
            State sSuspended = new State("Suspended");
            // Suspended under plain H1. Start reruns the full START_OPH1 and Recover begins
            // RECOVER_OP_TOH2. If H1-J2 reports copying-but-not-recoverable, the session returns
            // to Preparing, and Prepared returns it to Prepared.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sSuspended.setParticipatingSeqs(seqs);
            
            UserCommand ucH1Suspended = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            sSuspended.userCommands.put(STARTH1H2_USERCMD, ucH1Suspended);
            
            UserCommand ucTerminateSuspended = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sSuspended.userCommands.put(TERMINATE_USERCMD, ucTerminateSuspended);
            
            // Recover runs RECOVER_OP_TOH2. It ends with role H2 and completes into Recovering, so
            // the next state comes from the h2 table.
            UserCommand ucRSuspended1 = new UserCommand(RECOVER_USERCMD, RECOVER_OP_TOH2, INIT_STEP);
            sSuspended.userCommands.put(RECOVER_USERCMD, ucRSuspended1);
            
            sSuspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + " COPYING BUT NOT RECOVERABLE";
            sSuspended.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Preparing"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Prepared";
            sSuspended.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Prepared"));
            
            h1.put("Suspended", sSuspended);
            
            //Host-1 production role Suspended
            State sH1Suspended = new State("Suspended");
            // Suspended under H1*P0_BEFORE_FIRST_PASS. It matches plain H1 Suspended except for
            // the Prepared event, which changes role instead of state.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sH1Suspended.setParticipatingSeqs(seqs);
            
            UserCommand ucH1PSuspended = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            sH1Suspended.userCommands.put(STARTH1H2_USERCMD, ucH1PSuspended);
            
            UserCommand ucTerminateH1PSuspended = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH1Suspended.userCommands.put(TERMINATE_USERCMD, ucTerminateH1PSuspended);
            
            UserCommand ucRSuspendedH11 = new UserCommand(RECOVER_USERCMD, RECOVER_OP_TOH2, INIT_STEP);
            sH1Suspended.userCommands.put(RECOVER_USERCMD, ucRSuspendedH11);
            
            sH1Suspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + " COPYING BUT NOT RECOVERABLE";
            sH1Suspended.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Preparing"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Prepared";
            // BACK_TO_H1_OP only sets role H1 and has no state transition, so the session stays
            // Suspended. The h1 Suspended state maps the same Prepared event to Prepared.
            sH1Suspended.events.put(eventKey, new Event(eventKey, BACK_TO_H1_OP, INIT_STEP));
            h1HP.put("Suspended", sH1Suspended);
            
            //Host-2 production role Suspended
            State sH2Suspended = new State("Suspended");
            // The H2 direction's Suspended state. Recover runs RECOVER_OP_TOH1, which ends with
            // role H1 and completes into Recovering in the h1 table.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sH2Suspended.setParticipatingSeqs(seqs);
            
            UserCommand ucH2Suspended1 = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            sH2Suspended.userCommands.put(STARTH2H1_USERCMD, ucH2Suspended1);
            
            UserCommand ucTerminateSuspendedH2 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH2Suspended.userCommands.put(TERMINATE_USERCMD, ucTerminateSuspendedH2);
            
            UserCommand ucRSuspended2 = new UserCommand(RECOVER_USERCMD, RECOVER_OP_TOH1, INIT_STEP);
            sH2Suspended.userCommands.put(RECOVER_USERCMD, ucRSuspended2);
            
            sH2Suspended.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + " COPYING BUT NOT RECOVERABLE";
            sH2Suspended.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Preparing"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Prepared";
            sH2Suspended.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Prepared"));
            
            h2.put("Suspended", sH2Suspended);
            
            //Host-2 P0 production role Suspended
            State sH2PSuspended1 = new State("Suspended");
            // The H2*P0 Suspended variant; as on the H1 side, Prepared runs BACK_TO_H2_OP and
            // leaves the state change to the h2 Suspended state.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sH2PSuspended1.setParticipatingSeqs(seqs);
            
            
            UserCommand ucH2PSuspended1Start = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            sH2PSuspended1.userCommands.put(STARTH2H1_USERCMD, ucH2PSuspended1Start);
            
            UserCommand ucTerminateSuspendedH2P = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH2PSuspended1.userCommands.put(TERMINATE_USERCMD, ucTerminateSuspendedH2P);
            
            UserCommand ucRSuspendedH2P1 = new UserCommand(RECOVER_USERCMD, RECOVER_OP_TOH1, INIT_STEP);
            sH2PSuspended1.userCommands.put(RECOVER_USERCMD, ucRSuspendedH2P1);
            
            sH2PSuspended1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + " COPYING BUT NOT RECOVERABLE";
            sH2PSuspended1.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Preparing"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Prepared";
            sH2PSuspended1.events.put(eventKey, new Event(eventKey, BACK_TO_H2_OP, INIT_STEP));
            
            h2HP.put("Suspended", sH2PSuspended1);
            
            //Flashing State
            State sFlashing = new State("Flashing");
            // Flashing under plain H1. It is reached when FLASHP2H2_H1_OP, run from the P0
            // Flashing state, sets role H1 without changing state. The three H2-I2 events
            // (Defined, TGT AVAIL OR DEFINED, Target Available) each run START_OPH1, whose
            // completion returns the session to Preparing.
            sFlashing.setTransitioningState(true);
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sFlashing.setParticipatingSeqs(seqs);
            
            UserCommand ucFlashT = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sFlashing.userCommands.put(TERMINATE_USERCMD, ucFlashT);
            
            // Flash here reruns FLASHP2H2_H1_OP: set the H2-I2 value to 3, flash H2-I2 with H1-J2
            // as the consistency sequence, and set role H1.
            UserCommand ucFlashH1 = new UserCommand(FLASH_USERCMD, FLASHP2H2_H1_OP, INIT_STEP);
            sFlashing.userCommands.put(FLASH_USERCMD, ucFlashH1);
            
            UserCommand ucFlashContH1 = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            sFlashing.userCommands.put(STARTH1H2_USERCMD, ucFlashContH1);
            
            sFlashing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH2I2 + "Defined";
            sFlashing.events.put(eventKey, new Event(eventKey, START_OPH1, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH2I2 + " TGT AVAIL OR DEFINED";
            sFlashing.events.put(eventKey, new Event(eventKey, START_OPH1, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH2I2 + "Target Available";
            sFlashing.events.put(eventKey, new Event(eventKey, START_OPH1, INIT_STEP));
            
            h1.put("Flashing", sFlashing);
            
            //Flashing State Host 1 P0
            State sH1P0Flashing = new State("Flashing");
            // Flashing under H1*P0_BEFORE_FIRST_PASS, entered from FLASH_OP_TOH2. Trace: the pause
            // of H1-J2 raises "ALL H1-J2Suspended", which runs FLASH_PHASE2_OP_TOH2 (terminate
            // H2-I2 leaving the target available, then recover H1-J2). The next "ALL H1-J2Target
            // Available" runs FLASHP2H2_H1_OP, which flashes H2-I2 and sets role H1, so the H2-I2
            // events are then handled by the plain H1 Flashing state.
            sH1P0Flashing.setTransitioningState(true);
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            sH1P0Flashing.setParticipatingSeqs(seqs);
            
            UserCommand ucFlashP0T = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH1P0Flashing.userCommands.put(TERMINATE_USERCMD, ucFlashP0T);
            
            sH1P0Flashing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Suspended";
            sH1P0Flashing.events.put(eventKey, new Event(eventKey, FLASH_PHASE2_OP_TOH2, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Target Available";
            sH1P0Flashing.events.put(eventKey, new Event(eventKey, FLASHP2H2_H1_OP, INIT_STEP));
            
            h1HP.put("Flashing", sH1P0Flashing);
            
            //Flashing State Host 2
            State sFlashing1 = new State("Flashing");
            // The H2 direction's Flashing state after FLASHP1H1_H2_OP sets role H2. The H1-I1
            // events restart with START_OPH2.
            sFlashing1.setTransitioningState(true);
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sFlashing1.setParticipatingSeqs(seqs);
            
            UserCommand ucFlashT1 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sFlashing1.userCommands.put(TERMINATE_USERCMD, ucFlashT1);
            
            UserCommand ucFlashH1i = new UserCommand(FLASH_USERCMD, FLASHP1H1_H2_OP, INIT_STEP);
            sFlashing1.userCommands.put(FLASH_USERCMD, ucFlashH1i);
            
            UserCommand ucFlashContH1i = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            sFlashing1.userCommands.put(STARTH2H1_USERCMD, ucFlashContH1i);
            
            sFlashing1.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH1I1 + "Target Available";
            sFlashing1.events.put(eventKey, new Event(eventKey, START_OPH2, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH1I1 + "Defined";
            sFlashing1.events.put(eventKey, new Event(eventKey, START_OPH2, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH1I1 + " TGT AVAIL OR DEFINED";
            sFlashing1.events.put(eventKey, new Event(eventKey, START_OPH2, INIT_STEP));
            
            h2.put("Flashing", sFlashing1);
            
            //Flashing State Host 2 P0
            State sH2P0Flashing = new State("Flashing");
            // Entered from FLASH_OP_TOH1 (pause H2-J1, role H2*P0). H2-J1 Suspended runs the
            // phase-2 terminate of H1-I1 and the recover of H2-J1. H2-J1 Target Available then
            // flashes H1-I1 and moves to role H2.
            sH2P0Flashing.setTransitioningState(true);
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            sH2P0Flashing.setParticipatingSeqs(seqs);
            
            UserCommand ucFlashT1H2 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            sH2P0Flashing.userCommands.put(TERMINATE_USERCMD, ucFlashT1H2);
            
            sH2P0Flashing.events.put("ALL SEQUENCES DEFINED", new SessionStateChangeEvent("ALL SEQUENCES DEFINED", "Defined"));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Suspended";
            sH2P0Flashing.events.put(eventKey, new Event(eventKey, FLASH_PHASE2_OP_TOH1, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Target Available";
            sH2P0Flashing.events.put(eventKey, new Event(eventKey, FLASHP1H1_H2_OP, INIT_STEP));
            
            h2HP.put("Flashing", sH2P0Flashing);
            
            //Recovering
            State rSuspended = new State("Recovering");
            // Recovering under plain H2, entered from RECOVER_OP_TOH2. Only H1-J2, H2-I2 and I2-J2
            // participate. If H1-I2 reports Suspended, MOVE_BACK_TO_SUS_H1_OP returns the session
            // to H1 and Suspended. When H1-J2 reaches Target Available, Recover phase 2 runs.
            rSuspended.setTransitioningState(true);
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI2J2);
            rSuspended.setParticipatingSeqs(seqs);
            
            UserCommand ucRecoverT = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            rSuspended.userCommands.put(TERMINATE_USERCMD, ucRecoverT);
            
            eventKey = "ALL " + SEQUENCEH1I2 + "Suspended";
            rSuspended.events.put(eventKey, new Event(eventKey, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Target Available";
            rSuspended.events.put(eventKey, new Event(eventKey, RECOVER_PHASE2_OP_TOH2, INIT_STEP));
            
            h2.put("Recovering", rSuspended);
            
            //Host-2 Production Role Recovering
            State rSuspendedHP = new State("Recovering");
            // Recovering under H2*B, the role set by the first step of RECOVER_PHASE2_OP_TOH2. It
            // waits for H2-I2, the sequence flashed in that operation's last step, to report
            // Target Available. Unlike the plain Recovering state, this one is not flagged as
            // transitioning.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI2J2);
            rSuspendedHP.setParticipatingSeqs(seqs);
            
            UserCommand ucRecover1 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            rSuspendedHP.userCommands.put(TERMINATE_USERCMD, ucRecover1);
            
            eventKey = "ALL " + SEQUENCEH2I2 + "Target Available";
            rSuspendedHP.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Target Available"));
            
            h2HB.put("Recovering", rSuspendedHP);
            
            //Host-2 Production Role C Recovering
            State rSuspendedHPC = new State("Recovering");
            // Recovering under H2*C, the role set at the end of phase 2's flash step. This variant
            // waits for H1-J2, not H2-I2, to report Target Available before moving to Target
            // Available.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI2J2);
            rSuspendedHPC.setParticipatingSeqs(seqs);
            
            UserCommand ucRecover1C = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            rSuspendedHPC.userCommands.put(TERMINATE_USERCMD, ucRecover1C);
            
            eventKey = "ALL " + SEQUENCEH1J2 + "Target Available";
            rSuspendedHPC.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Target Available"));
            
            h2HC.put("Recovering", rSuspendedHPC);
            
            //Recovering - Host-1 production role Recovering
            State r1Suspended = new State("Recovering");
            // The H1-side Recovering state, entered from RECOVER_OP_TOH1, which ends with role H1.
            // Only H2-J1, H1-I1 and I1-J1 participate, and H2-J1 Target Available starts
            // RECOVER_PHASE2_OP_TOH1.
            r1Suspended.setTransitioningState(true);
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEH1I1);
            seqs.add(SEQUENCEI1J1);
            r1Suspended.setParticipatingSeqs(seqs);
            
            UserCommand ucRecover2T = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            r1Suspended.userCommands.put(TERMINATE_USERCMD, ucRecover2T);
            
            eventKey = "ALL " + SEQUENCEH2I1 + "Suspended";
            r1Suspended.events.put(eventKey, new Event(eventKey, MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Target Available";
            r1Suspended.events.put(eventKey, new Event(eventKey, RECOVER_PHASE2_OP_TOH1, INIT_STEP));
            
            h1.put("Recovering", r1Suspended);
            
            //Host-1 Production Role Recovering
            State r1SuspendedHP = new State("Recovering");
            // Recovering under H1*B, after the first step of RECOVER_PHASE2_OP_TOH1; it waits for
            // the flashed H1-I1 to report Target Available.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEH1I1);
            seqs.add(SEQUENCEI1J1);
            r1SuspendedHP.setParticipatingSeqs(seqs);
            
            UserCommand ucRecover2Sus = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            r1SuspendedHP.userCommands.put(TERMINATE_USERCMD, ucRecover2Sus);
            
            eventKey = "ALL " + SEQUENCEH1I1 + "Target Available";
            r1SuspendedHP.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Target Available"));
            
            h1HB.put("Recovering", r1SuspendedHP);
            
            //Host-1 Production Role C Recovering
            State r1SuspendedHPC = new State("Recovering");
            // Recovering under H1*C; it waits for H2-J1 to report Target Available.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEH1I1);
            seqs.add(SEQUENCEI1J1);
            r1SuspendedHPC.setParticipatingSeqs(seqs);
            
            UserCommand ucRecover2SusC = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            r1SuspendedHPC.userCommands.put(TERMINATE_USERCMD, ucRecover2SusC);
            
            eventKey = "ALL " + SEQUENCEH2J1 + "Target Available";
            r1SuspendedHPC.events.put(eventKey, new SessionStateChangeEvent(eventKey, "Target Available"));
            
            h1HC.put("Recovering", r1SuspendedHPC);
            
            //Target Available
            State targetAvailable = new State("Target Available");
            // Target Available under plain H1 lists all eight sequences and offers both Start
            // commands. Flash here runs FLASHP1H1_OP, which flashes H1-I1 using H2-J1 as the
            // consistency sequence and changes neither role nor state.
            ArrayList seqs1 = new ArrayList();
            seqs1.add(SEQUENCEH1J2);
            seqs1.add(SEQUENCEH1I2);
            seqs1.add(SEQUENCEH2I2);
            seqs1.add(SEQUENCEI2J2);
            seqs1.add(SEQUENCEH2J1);
            seqs1.add(SEQUENCEH2I1);
            seqs1.add(SEQUENCEH1I1);
            seqs1.add(SEQUENCEI1J1);
            targetAvailable.setParticipatingSeqs(seqs1);
            
            UserCommand ucTargetAvailable2 = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            targetAvailable.userCommands.put(STARTH2H1_USERCMD, ucTargetAvailable2);
            
            UserCommand ucTargetAvailableH1J2 = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            targetAvailable.userCommands.put(STARTH1H2_USERCMD, ucTargetAvailableH1J2);
            
            UserCommand ucTerminateTargetAvaliable = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailable.userCommands.put(TERMINATE_USERCMD, ucTerminateTargetAvaliable);
            
            UserCommand ucFlashTargetAvailable = new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP);
            targetAvailable.userCommands.put(FLASH_USERCMD, ucFlashTargetAvailable);
            
            h1.put("Target Available", targetAvailable);
            
            //Host 1 Production Role Target Available
            State targetAvailabletoH1P = new State("Target Available");
            // Target Available under H1*P0_BEFORE_FIRST_PASS. Besides Start H1->H2, Re-enable Copy
            // to Site 1 runs REENABLE_TO_SITE_1_D_OP, whose only step sets role H1*B.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            targetAvailabletoH1P.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH1P = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            targetAvailabletoH1P.userCommands.put(STARTH1H2_USERCMD, ucTargetAvailableH1P);
            
            UserCommand ucRCopyH1B = new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_D_OP, INIT_STEP, 2);
            targetAvailabletoH1P.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, ucRCopyH1B);
            
            UserCommand ucTERMINATE = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH1P.userCommands.put(TERMINATE_USERCMD, ucTERMINATE);
            
            UserCommand ucFlash = new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP);
            targetAvailabletoH1P.userCommands.put(FLASH_USERCMD, ucFlash);
            
            h1HP.put("Target Available", targetAvailabletoH1P);
            
            //Host 1 B Production Role Target Available
            State targetAvailabletoH1PB = new State("Target Available");
            // Target Available under H1*B, reached after Recover phase 2 toward H1. Here Start
            // H2->H1 is offered, and Enable Copy to Site 2 sets role H1*D, where Start H1->H2
            // becomes the offered start. If H2-I1 reports Suspended, MOVE_BACK_TO_SUS_H2_OP
            // returns the session to role H2 and Suspended.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            targetAvailabletoH1PB.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH1PB = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            targetAvailabletoH1PB.userCommands.put(STARTH2H1_USERCMD, ucTargetAvailableH1PB);
            
            UserCommand ucRCopyH1BB = new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_D_OP, INIT_STEP, 2);
            targetAvailabletoH1PB.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, ucRCopyH1BB);
            
            UserCommand ucTERMINATEB = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH1PB.userCommands.put(TERMINATE_USERCMD, ucTERMINATEB);
            
            UserCommand ucFlashB = new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP);
            targetAvailabletoH1PB.userCommands.put(FLASH_USERCMD, ucFlashB);
            
            eventKey = "ALL " + SEQUENCEH2I1 + "Suspended";
            targetAvailabletoH1PB.events.put(eventKey, new Event(eventKey, MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
            
            h1HB.put("Target Available", targetAvailabletoH1PB);
            
            //Host 1 C Production Role Target Available
            State targetAvailabletoH1PC = new State("Target Available");
            // The H1*C variant of the state above; Enable Copy to Site 2 here sets H1*E instead of
            // H1*D.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            targetAvailabletoH1PC.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH1PC = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            targetAvailabletoH1PC.userCommands.put(STARTH2H1_USERCMD, ucTargetAvailableH1PC);
            
            UserCommand ucRCopyH1CC = new UserCommand(ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_E_OP, INIT_STEP, 2);
            targetAvailabletoH1PC.userCommands.put(ENABLE_COPY_TO_SITE_2_USERCMD, ucRCopyH1CC);
            
            UserCommand ucTERMINATEC = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH1PC.userCommands.put(TERMINATE_USERCMD, ucTERMINATEC);
            
            UserCommand ucFlashC = new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP);
            targetAvailabletoH1PC.userCommands.put(FLASH_USERCMD, ucFlashC);
            
            eventKey = "ALL " + SEQUENCEH2I1 + "Suspended";
            targetAvailabletoH1PC.events.put(eventKey, new Event(eventKey, MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
            
            h1HC.put("Target Available", targetAvailabletoH1PC);
            
            //Host 1 D Production Role Target Available
            State targetAvailabletoH1PD = new State("Target Available");
            // Target Available under H1*D adds I1-J1 and H1-I1 to the four H1-direction sequences.
            // Start H1->H2 runs START_OPH1, and Re-enable Copy to Site 1 sets role H1*B again. No
            // events are mapped.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            targetAvailabletoH1PD.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH1PD = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            targetAvailabletoH1PD.userCommands.put(STARTH1H2_USERCMD, ucTargetAvailableH1PD);
            
            UserCommand ucRCopyH1DD = new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_D_OP, INIT_STEP, 2);
            targetAvailabletoH1PD.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, ucRCopyH1DD);
            
            UserCommand ucTERMINATED = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH1PD.userCommands.put(TERMINATE_USERCMD, ucTERMINATED);
            
            UserCommand ucFlashD = new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP);
            targetAvailabletoH1PD.userCommands.put(FLASH_USERCMD, ucFlashD);
            
            h1HD.put("Target Available", targetAvailabletoH1PD);
            
            //Host 1 E Production Role Target Available
            State targetAvailabletoH1PE = new State("Target Available");
            // The H1*E variant; Re-enable Copy to Site 1 here sets H1*C, keeping the C/E pairing.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            targetAvailabletoH1PE.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH1PE = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            targetAvailabletoH1PE.userCommands.put(STARTH1H2_USERCMD, ucTargetAvailableH1PE);
            
            UserCommand ucRCopyH1EE = new UserCommand(REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_E_OP, INIT_STEP, 2);
            targetAvailabletoH1PE.userCommands.put(REENABLE_COPY_TO_SITE_1_USERCMD, ucRCopyH1EE);
            
            UserCommand ucTERMINATEE = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH1PE.userCommands.put(TERMINATE_USERCMD, ucTERMINATEE);
            
            UserCommand ucFlashE = new UserCommand(FLASH_USERCMD, FLASHP1H1_OP, INIT_STEP);
            targetAvailabletoH1PE.userCommands.put(FLASH_USERCMD, ucFlashE);
            
            h1HE.put("Target Available", targetAvailabletoH1PE);
            
            //Host 2 Target Available, shares the participating sequence list of the Host 1 state
            State targetAvailable1 = new State("Target Available");
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH2I2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH1I1);
            seqs.add(SEQUENCEI1J1);
            targetAvailable1.setParticipatingSeqs(seqs1);
            
            // Target Available under plain H2 offers both Starts. Flash runs FLASHP2H2_OP, which
            // flashes H2-I2 using H1-J2 as the consistency sequence, with no role or state change.
            UserCommand ucTargetAvailable1 = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            targetAvailable1.userCommands.put(STARTH1H2_USERCMD, ucTargetAvailable1);
            
            UserCommand ucTargetAvailableH2J1 = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            targetAvailable1.userCommands.put(STARTH2H1_USERCMD, ucTargetAvailableH2J1);
            
            UserCommand ucTerminate1 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailable1.userCommands.put(TERMINATE_USERCMD, ucTerminate1);
            
            UserCommand ucFlashTargetAvailable1 = new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP);
            targetAvailable1.userCommands.put(FLASH_USERCMD, ucFlashTargetAvailable1);
            
            eventKey = "ALL " + SEQUENCEH1I2 + "Suspended";
            targetAvailable1.events.put(eventKey, new Event(eventKey, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            
            h2.put("Target Available", targetAvailable1);
            
            //Host 2 Production Role Target Available
            State targetAvailabletoH2P = new State("Target Available");
            // Target Available under H2*P0_BEFORE_FIRST_PASS; Re-enable Copy to Site 2 sets role
            // H2*B.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            targetAvailabletoH2P.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH2P = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            targetAvailabletoH2P.userCommands.put(STARTH2H1_USERCMD, ucTargetAvailableH2P);
            
            UserCommand ucRCopyH2B = new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, 2);
            targetAvailabletoH2P.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, ucRCopyH2B);
            
            UserCommand ucTERMINATEH2 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH2P.userCommands.put(TERMINATE_USERCMD, ucTERMINATEH2);
            
            UserCommand ucFlashP2 = new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP);
            targetAvailabletoH2P.userCommands.put(FLASH_USERCMD, ucFlashP2);
            
            h2HP.put("Target Available", targetAvailabletoH2P);
            
            //Host 2 B Production Role Target Available
            State targetAvailabletoH2PB = new State("Target Available");
            // Target Available under H2*B, reached after Recover phase 2 toward H2. The Start
            // offered here is H1->H2. Start H2->H1 appears only after Enable Copy to Site 1 sets
            // H2*D, or H2*E from the C variant.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            targetAvailabletoH2PB.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH2PB = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            targetAvailabletoH2PB.userCommands.put(STARTH1H2_USERCMD, ucTargetAvailableH2PB);
            
            UserCommand ucRCopyH2BB = new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, 2);
            targetAvailabletoH2PB.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, ucRCopyH2BB);
            
            UserCommand ucTERMINATEBH2 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH2PB.userCommands.put(TERMINATE_USERCMD, ucTERMINATEBH2);
            
            UserCommand ucFlashBP2 = new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP);
            targetAvailabletoH2PB.userCommands.put(FLASH_USERCMD, ucFlashBP2);
            
            eventKey = "ALL " + SEQUENCEH1I2 + "Suspended";
            targetAvailabletoH2PB.events.put(eventKey, new Event(eventKey, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            
            h2HB.put("Target Available", targetAvailabletoH2PB);
            
            //Host 2 C Production Role Target Available
            State targetAvailabletoH2PC = new State("Target Available");
            // The H2*C variant; Enable Copy to Site 1 sets H2*E.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH1I2);
            seqs.add(SEQUENCEH1J2);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            targetAvailabletoH2PC.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH2PC = new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP);
            targetAvailabletoH2PC.userCommands.put(STARTH1H2_USERCMD, ucTargetAvailableH2PC);
            
            UserCommand ucRCopyH2CC = new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_E_OP, INIT_STEP, 2);
            targetAvailabletoH2PC.userCommands.put(ENABLE_COPY_TO_SITE_1_USERCMD, ucRCopyH2CC);
            
            UserCommand ucTERMINATECH2 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH2PC.userCommands.put(TERMINATE_USERCMD, ucTERMINATECH2);
            
            UserCommand ucFlashCP2 = new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP);
            targetAvailabletoH2PC.userCommands.put(FLASH_USERCMD, ucFlashCP2);
            
            eventKey = "ALL " + SEQUENCEH1I2 + "Suspended";
            targetAvailabletoH2PC.events.put(eventKey, new Event(eventKey, MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
            
            h2HC.put("Target Available", targetAvailabletoH2PC);
            
            //Host 2 D Production Role Target Available
            State targetAvailabletoH2PD = new State("Target Available");
            // Target Available under H2*D. It lists the H2-direction sequences plus I2-J2 and
            // H2-I2, offers Start H2->H1, and Re-enable Copy to Site 2 returns to H2*B.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            targetAvailabletoH2PD.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH2PD = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            targetAvailabletoH2PD.userCommands.put(STARTH2H1_USERCMD, ucTargetAvailableH2PD);
            
            UserCommand ucRCopyH2DD = new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP, 2);
            targetAvailabletoH2PD.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, ucRCopyH2DD);
            
            UserCommand ucTERMINATEDH2 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH2PD.userCommands.put(TERMINATE_USERCMD, ucTERMINATEDH2);
            
            UserCommand ucFlashDP2 = new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP);
            targetAvailabletoH2PD.userCommands.put(FLASH_USERCMD, ucFlashDP2);
            
            h2HD.put("Target Available", targetAvailabletoH2PD);
            
            //Host 2 E Production Role Target Available
            State targetAvailabletoH2PE = new State("Target Available");
            // The H2*E variant; Re-enable Copy to Site 2 returns to H2*C.
            seqs = new ArrayList();
            seqs.add(SEQUENCEH2I1);
            seqs.add(SEQUENCEH2J1);
            seqs.add(SEQUENCEI1J1);
            seqs.add(SEQUENCEH1I1);
            seqs.add(SEQUENCEI2J2);
            seqs.add(SEQUENCEH2I2);
            targetAvailabletoH2PE.setParticipatingSeqs(seqs);
            
            UserCommand ucTargetAvailableH2PE = new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP);
            targetAvailabletoH2PE.userCommands.put(STARTH2H1_USERCMD, ucTargetAvailableH2PE);
            
            UserCommand ucRCopyH2EE = new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_E_OP, INIT_STEP, 2);
            targetAvailabletoH2PE.userCommands.put(REENABLE_COPY_TO_SITE_2_USERCMD, ucRCopyH2EE);
            
            UserCommand ucTERMINATEEH2 = new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP);
            targetAvailabletoH2PE.userCommands.put(TERMINATE_USERCMD, ucTERMINATEEH2);
            
            UserCommand ucFlashEP2 = new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP);
            targetAvailabletoH2PE.userCommands.put(FLASH_USERCMD, ucFlashEP2);
            
            h2HE.put("Target Available", targetAvailabletoH2PE);
            
            //Operations
            //Start Operation H1
            Operation startOpLeg1 = new Operation(START_OPH1);
            // START_OPH1 runs five steps in order: terminate H2-I1, set direction values on the
            // four H1-direction sequences, start H1-I2, switch role to H1*P0_BEFORE_FIRST_PASS,
            // and start the first-pass poll. Its "complete" transition therefore lands in the P0
            // Preparing state.
            startOpLeg1.addStateTransition("complete", "Preparing");
            Step initStepLeg1 = new Step(INIT_STEP);
            // The opposite direction's Global Copy leg is terminated first, before the direction
            // values change and before H1-I2 is started.
            CommandAction cmdActionLeg1i = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            initStepLeg1.actions.add(cmdActionLeg1i);
            startOpLeg1.steps.add(initStepLeg1);
            
            Step execStepLeg1 = new Step("Change Direction to H1->H2");
            // H1-J2, H1-I2 and I2-J2 get 2 and H2-I2 gets 3. TERMINATE's reset step gives these
            // four sequences the same values.
            execStepLeg1.actions.add(new SequenceAction(SEQUENCEH1J2, 2));
            execStepLeg1.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            execStepLeg1.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
            execStepLeg1.actions.add(new SequenceAction(SEQUENCEI2J2, 2));
            startOpLeg1.steps.add(execStepLeg1);
            
            Step execStep0Leg1 = new Step("Start H1I2");
            // The start command carries PATHS_NO_CG on top of the sequence's own EXTENDED_DISTANCE
            // and FULL_COPY options.
            CmdFlags cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY });
            cmdActionLeg1i = new CommandAction(START_HWCMD, SEQUENCEH1I2, cmdFlags);
            execStep0Leg1.actions.add(cmdActionLeg1i);
            startOpLeg1.steps.add(execStep0Leg1);
            
            //Session Prod Role Change
            Step changeProdRole = new Step("Production Role Change to H1*P0");
            // The role is switched before the polling step, so by the time the operation completes
            // the session is under H1*P0_BEFORE_FIRST_PASS.
            changeProdRole.actions.add(new SessionProdRoleChangeAction(HOST_1_P0));
            startOpLeg1.steps.add(changeProdRole);
            
            Step firstPass = new Step("first pass complete H1I2"); 
            // The poll on H1-I2 is what later raises "H1-I2_FIRST_PASS_COMPLETE", which the
            // Preparing states map to START_PHASE2_OPH1.
            firstPass.actions.add(new ThreadAction(SEQUENCEH1I2, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            startOpLeg1.steps.add(firstPass);
            
            operations.put(START_OPH1, startOpLeg1);
            
            //Second Phase Start Operation
            Operation startSecondPhaseOpLeg1a = new Operation(START_PHASE2_OPH1);
            // Phase 2 starts the master H1-J2 with no extra flags, then sets role H1, so
            // "complete" reaches the plain H1 Preparing state that waits for "ALL H1-J2Prepared".
            startSecondPhaseOpLeg1a.addStateTransition("complete", "Preparing");
            Step execStepLeg1a = new Step(INIT_STEP);
            cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdActionLeg1i = new CommandAction(START_HWCMD, SEQUENCEH1J2, cmdFlags);
            execStepLeg1a.actions.add(cmdActionLeg1i);
            startSecondPhaseOpLeg1a.steps.add(execStepLeg1a);
            
            Step execStep1Leg1a = new Step("change to production role host 1");
            execStep1Leg1a.actions.add(new SessionProdRoleChangeAction("H1"));
            startSecondPhaseOpLeg1a.steps.add(execStep1Leg1a);
            
            operations.put(START_PHASE2_OPH1, startSecondPhaseOpLeg1a);
            
            //Start Operation H2
            Operation startOpLeg = new Operation(START_OPH2);
            // The mirror of START_OPH1 for the H2 direction. It terminates H1-I2, sets values on
            // H2-J1, H2-I1, H1-I1 (3) and I1-J1, starts H2-I1 with the same three flags, sets role
            // H2*P0 and polls H2-I1 for its first pass.
            startOpLeg.addStateTransition("complete", "Preparing");
            Step initStep2 = new Step(INIT_STEP);
            CommandAction cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            initStep2.actions.add(cmdAction);
            startOpLeg.steps.add(initStep2);
            
            Step execStep2 = new Step("Direction Change After Recover");
            execStep2.actions.add(new SequenceAction(SEQUENCEH2J1, 2));
            execStep2.actions.add(new SequenceAction(SEQUENCEH2I1, 2));
            execStep2.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
            execStep2.actions.add(new SequenceAction(SEQUENCEI1J1, 2));
            startOpLeg.steps.add(execStep2);
            
            Step execStep0H2 = new Step("Start H2I1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.FULL_COPY });
            cmdAction = new CommandAction(START_HWCMD, SEQUENCEH2I1, cmdFlags);
            execStep0H2.actions.add(cmdAction);
            startOpLeg.steps.add(execStep0H2);
            
            //Session Prod Role Change
            Step changeProdRole1 = new Step("Production Role Change to H2*P0");
            changeProdRole1.actions.add(new SessionProdRoleChangeAction(HOST_2_P0));
            startOpLeg.steps.add(changeProdRole1);
            
            Step firstPass2 = new Step("first pass complete H2I1");
            firstPass2.actions.add(new ThreadAction(SEQUENCEH2I1, "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
            
            startOpLeg.steps.add(firstPass2);
            operations.put(START_OPH2, startOpLeg);
            
            //Second Phase Start Operation
            Operation startSecondPhaseOpLeg2a = new Operation(START_PHASE2_OPH2);
            // Starts the master H2-J1 and sets role H2, landing in the h2 Preparing state.
            startSecondPhaseOpLeg2a.addStateTransition("complete", "Preparing");
            Step execStepLeg2a = new Step(INIT_STEP);
            cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdActionLeg1i = new CommandAction(START_HWCMD, SEQUENCEH2J1, cmdFlags);
            execStepLeg2a.actions.add(cmdActionLeg1i);
            startSecondPhaseOpLeg2a.steps.add(execStepLeg2a);
            
            Step execStep1Leg2a = new Step("change to production role host 2");
            execStep1Leg2a.actions.add(new SessionProdRoleChangeAction("H2"));
            startSecondPhaseOpLeg2a.steps.add(execStep1Leg2a);
            
            operations.put(START_PHASE2_OPH2, startSecondPhaseOpLeg2a);
            
            //Suspend Operations
            Operation pauseOp = new Operation(PAUSE_OPH1);
            // Pauses only the master H1-J2; the Suspending state then waits for the Suspended
            // event. This transition uses the "success" key where the start operations use
            // "complete".
            pauseOp.addStateTransition("success", "Suspending");
            
            Step pauseOpStep0 = new Step(INIT_STEP);
            cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, cmdFlags);
            pauseOpStep0.actions.add(cmdAction);
            pauseOp.steps.add(pauseOpStep0);
            operations.put(PAUSE_OPH1, pauseOp);
            
            pauseOp = new Operation(PAUSE_OPH2);
            pauseOp.addStateTransition("success", "Suspending");
            pauseOpStep0 = new Step(INIT_STEP);
            ContinuousCmdOption.getCmdFlagsWithNoOptions();
            // The pause targets H2-J1, reusing the cmdFlags object set for the H1 pause above.
            cmdAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH2J1, cmdFlags);
            pauseOpStep0.actions.add(cmdAction);
            pauseOp.steps.add(pauseOpStep0);
            operations.put(PAUSE_OPH2, pauseOp);
                
            //Stop Operations
            Operation stopOp = new Operation(STOP_OPH1);
            // Used while H1-J2 has not been started: stops H1-I2 and then sets role H1, so
            // "success" lands in the h1 Suspended state.
            stopOp.addStateTransition("success", "Suspended");
            Step stopOpStep0 = new Step(INIT_STEP);
            cmdAction = new CommandAction(STOP_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            stopOpStep0.actions.add(cmdAction);
            stopOp.steps.add(stopOpStep0);
            
            Step execStep2Stop = new Step("Production Role Change H1");
            execStep2Stop.actions.add(new SessionProdRoleChangeAction("H1"));
            stopOp.steps.add(execStep2Stop);
            operations.put(STOP_OPH1, stopOp);
            
            stopOp = new Operation(STOP_OPH2);
            stopOp.addStateTransition("success", "Suspended");
            stopOpStep0 = new Step(INIT_STEP);
            cmdAction = new CommandAction(STOP_HWCMD, SEQUENCEH2I1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            stopOpStep0.actions.add(cmdAction);
            stopOp.steps.add(stopOpStep0);
            
            Step execStep2StopH2 = new Step("Production Role Change H2");
            execStep2StopH2.actions.add(new SessionProdRoleChangeAction("H2"));
            stopOp.steps.add(execStep2StopH2);
            
            operations.put(STOP_OPH2, stopOp);
            
            //Terminate Operations
            Operation terminateOp = new Operation(TERMINATE_OP);
            // Terminates H1-J2, H2-J1, H2-I2 and H1-I1, each in its own step. It then resets
            // direction values on all eight sequences, with 3 for H2-I2 and H1-I1 and 2 for the
            // rest, and sets role H1 before entering Defined.
            terminateOp.addStateTransition("success", "Defined");
            Step terminateOpStep0 = new Step(INIT_STEP); 
            cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1J2, cmdFlags);
            terminateOpStep0.actions.add(cmdAction);
            terminateOp.steps.add(terminateOpStep0);
            
            Step terminateOpStepH2J1 = new Step("Terminate H2J1");
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2J1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateOpStepH2J1.actions.add(cmdAction);
            terminateOp.steps.add(terminateOpStepH2J1);
            
            Step terminateOpStepH2I2 = new Step("Terminate H2P2");
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateOpStepH2I2.actions.add(cmdAction);
            terminateOp.steps.add(terminateOpStepH2I2);
            
            Step terminateOpStepH1I1 = new Step("Terminate H1I1");
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            terminateOpStepH1I1.actions.add(cmdAction);
            terminateOp.steps.add(terminateOpStepH1I1);
                        
            Step execStepTerminate = new Step("Direction Change After Terminate");
            execStepTerminate.actions.add(new SequenceAction(SEQUENCEH1J2, 2));
            execStepTerminate.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            execStepTerminate.actions.add(new SequenceAction(SEQUENCEI2J2, 2));
            execStepTerminate.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
            execStepTerminate.actions.add(new SequenceAction(SEQUENCEH2J1, 2));
            execStepTerminate.actions.add(new SequenceAction(SEQUENCEH2I1, 2));
            execStepTerminate.actions.add(new SequenceAction(SEQUENCEI1J1, 2));
            execStepTerminate.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
            terminateOp.steps.add(execStepTerminate);
            
            Step execStepTerminate2 = new Step("Production Role Change H1");
            // The break action comes before the role change within this last step.
            execStepTerminate2.actions.add(new StepBreakOnErrorAction());
            execStepTerminate2.actions.add(new SessionProdRoleChangeAction("H1"));
            terminateOp.steps.add(execStepTerminate2);
            
            operations.put(TERMINATE_OP, terminateOp);
            
            //Recover Host 2  Operation
            Operation recoverOp = new Operation(RECOVER_OP_TOH2);
            // RECOVER_OP_TOH2 terminates H2-I2 leaving its target available, sets the H2-I1 value,
            // terminates H2-I1 and recovers the master H1-J2. It then sets H1-J2 and H1-I2 to 1
            // and role H2, so "complete" enters the plain H2 Recovering state.
            recoverOp.addStateTransition("complete", "Recovering");
            Step recoverOpStep0 = new Step(INIT_STEP);
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2, new CmdFlags(new CmdFlagOption[]{ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
            // Errors from this terminate are set to be ignored, as are those from the H2-I1
            // terminate below; the recover of H1-J2 has no such setting.
            cmdAction.setIgnoreErrors(true);
            recoverOpStep0.actions.add(cmdAction);
            recoverOp.steps.add(recoverOpStep0);
            
            Step execStepx = new Step("Direction Change After Recover, H2 -> I1");
            execStepx.actions.add(new SequenceAction(SEQUENCEH2I1, 2));
            recoverOp.steps.add(execStepx);
            
            Step execStep1x = new Step("terminate h2i1");
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmdAction.setIgnoreErrors(true);
            execStep1x.actions.add(cmdAction);
            recoverOp.steps.add(execStep1x);
            
            execStep2 = new Step("Recover h1j2");
            cmdAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            execStep2.actions.add(cmdAction);
            recoverOp.steps.add(execStep2);
            
            Step execStepyy = new Step("Direction Change After Recover, H1J2 <-   H1P2 <-");
            // 1 is given only here and in the H1 mirror. MOVE_BACK_TO_SUS_H1_OP sets these two
            // sequences to 2, the value START_OPH1 uses.
            execStepyy.actions.add(new SequenceAction(SEQUENCEH1J2, 1));
            execStepyy.actions.add(new SequenceAction(SEQUENCEH1I2, 1));
            recoverOp.steps.add(execStepyy);
            
            Step execStepxx = new Step("Production Role Change H2");
            execStepxx.actions.add(new SessionProdRoleChangeAction("H2"));
            recoverOp.steps.add(execStepxx);
            
            operations.put(RECOVER_OP_TOH2, recoverOp);
            
            //Phase 2 Recover Operation
            Operation recoverSecondPhaseOp = new Operation(RECOVER_PHASE2_OP_TOH2);
            // RECOVER_PHASE2_OP_TOH2 has no state transition, so the session stays in Recovering.
            // The role set first here, H2*B, makes the H2*B Recovering state handle the next
            // Target Available event.
            Step recoverSPOpStep0 = new Step(INIT_STEP);
            recoverSPOpStep0.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
            recoverSecondPhaseOp.steps.add(recoverSPOpStep0);
            
            Step recoverSPOpStep1 = new Step("Re-Flash I2J2");
            // Re-flashes I2-J2 with NO_COPY and FLASH_CONSISTENT_PAIRS_ONLY; errors are set to be
            // ignored, so the following steps still follow a failed flash.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEI2J2, cmdFlags);
            cmdAction.setIgnoreErrors(true);
            recoverSPOpStep1.actions.add(cmdAction);
            recoverSecondPhaseOp.steps.add(recoverSPOpStep1);
            
            Step recoverSPOpStep2 = new Step("change seq dir h2->i1");
            recoverSPOpStep2.actions.add(new SequenceAction(SEQUENCEH2I1, 2));
            recoverSecondPhaseOp.steps.add(recoverSPOpStep2);
            
            // Re-establishes all paths on H2-I1, after its direction value was set in the previous
            // step.
            Step recoverSPOpStep2H2 = new Step("establish h2 to i1 paths");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.REESTABLISH_ALL_PATHS});
            cmdAction = new CommandAction(ADMIN_PATH, SEQUENCEH2I1, cmdFlags);
            recoverSPOpStep2H2.actions.add(cmdAction);
            recoverSecondPhaseOp.steps.add(recoverSPOpStep2H2);
           
            Step recoverSPOpStep3 = new Step("change dir p2->h2");
            recoverSPOpStep3.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
            recoverSecondPhaseOp.steps.add(recoverSPOpStep3);
            
            Step recoverSPOpStep4 = new Step("Flash P2 to H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
            //update to seq x consistency
            cmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2.getName());
            //update flash
            cmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, i2j2.getName());
            // Flashes H2-I2 with FULL_COPY and ALLOW_PPRC_PRIMARY. USE_SEQ_X_CONSISTENCY names
            // H1-J2 and CHECK_SEQ_X_CONSISTENCY_FIRST names I2-J2, both read from the sequence
            // objects built earlier.
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, cmdFlags);
                        
            recoverSPOpStep4.actions.add(cmdAction);
            // StepBreakOnSuccessAction sits between the flash and the change to H2*C. Where it
            // ends the step, the role stays H2*B and the H2*B Recovering state waits for H2-I2;
            // otherwise the role becomes H2*C and that state waits for H1-J2.
            recoverSPOpStep4.actions.add(new StepBreakOnSuccessAction());
            recoverSPOpStep4.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
            recoverSecondPhaseOp.steps.add(recoverSPOpStep4);
            operations.put(RECOVER_PHASE2_OP_TOH2, recoverSecondPhaseOp);
            
            
            //Recover Host 1  Operation
            recoverOp = new Operation(RECOVER_OP_TOH1);
            // The mirror of RECOVER_OP_TOH2: it terminates H1-I1 leaving its target available,
            // handles H1-I2, recovers H2-J1, sets H2-J1 and H2-I1 to 1, and ends with role H1.
            recoverOp.addStateTransition("complete", "Recovering");
            recoverOpStep0 = new Step(INIT_STEP);
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I1, new CmdFlags(new CmdFlagOption[]{ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
            cmdAction.setIgnoreErrors(true);
            recoverOpStep0.actions.add(cmdAction);
            recoverOp.steps.add(recoverOpStep0);
            
            execStepx = new Step("Direction Change After Recover, H1 -> I2");
            execStepx.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            recoverOp.steps.add(execStepx);
            
            execStep1x = new Step("terminate h2i1");
            // This step terminates H1-I2, the Global Copy leg whose direction value was just set,
            // with errors ignored.
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            cmdAction.setIgnoreErrors(true);
            execStep1x.actions.add(cmdAction);
            recoverOp.steps.add(execStep1x);
            
            execStep2 = new Step("Recover h2j1");
            cmdAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH2J1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            execStep2.actions.add(cmdAction);
            recoverOp.steps.add(execStep2);
            
            execStepyy = new Step("Direction Change After Recover, H2J1 <-   H2P1 <-");
            execStepyy.actions.add(new SequenceAction(SEQUENCEH2J1, 1));
            execStepyy.actions.add(new SequenceAction(SEQUENCEH2I1, 1));
            recoverOp.steps.add(execStepyy);
            
            execStepxx = new Step("Production Role Change H1");
            execStepxx.actions.add(new SessionProdRoleChangeAction("H1"));
            recoverOp.steps.add(execStepxx);
            
            operations.put(RECOVER_OP_TOH1, recoverOp);
            
            //Phase 2 Recover H1 Operation
            recoverSecondPhaseOp = new Operation(RECOVER_PHASE2_OP_TOH1);
            // Phase 2 toward H1: role H1*B, re-flash I1-J1, set the H1-I2 value, re-establish its
            // paths, set H1-I1 to 3, and flash H1-I1 from the H2-J1 and I1-J1 consistency
            // sequences, with H1*C after the break action.
            recoverSPOpStep0 = new Step(INIT_STEP);
            recoverSPOpStep0.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
            recoverSecondPhaseOp.steps.add(recoverSPOpStep0);
            
            recoverSPOpStep1 = new Step("Re-Flash I1J1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEI1J1, cmdFlags);
            cmdAction.setIgnoreErrors(true);
            recoverSPOpStep1.actions.add(cmdAction);
            recoverSecondPhaseOp.steps.add(recoverSPOpStep1);
            
            recoverSPOpStep2 = new Step("change seq dir h1->i2");
            recoverSPOpStep2.actions.add(new SequenceAction(SEQUENCEH1I2, 2));
            recoverSecondPhaseOp.steps.add(recoverSPOpStep2);
            
            recoverSPOpStep2H2 = new Step("establish h2 to h1 paths");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.REESTABLISH_ALL_PATHS});
            // The path command targets H1-I2, the sequence whose direction value was set in the
            // step before.
            cmdAction = new CommandAction(ADMIN_PATH, SEQUENCEH1I2, cmdFlags);
            recoverSPOpStep2H2.actions.add(cmdAction);
            recoverSecondPhaseOp.steps.add(recoverSPOpStep2H2);
            
            recoverSPOpStep3 = new Step("change dir p1->h1");
            recoverSPOpStep3.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
            recoverSecondPhaseOp.steps.add(recoverSPOpStep3);
            
            recoverSPOpStep4 = new Step("Flash P1 to H1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
            //update to seq x consistency
            cmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h2j1.getName());
            //update flash
            cmdFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, i1j1.getName());
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEH1I1, cmdFlags);
            recoverSPOpStep4.actions.add(cmdAction);
            recoverSPOpStep4.actions.add(new StepBreakOnSuccessAction());
            recoverSPOpStep4.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
            recoverSecondPhaseOp.steps.add(recoverSPOpStep4);
            operations.put(RECOVER_PHASE2_OP_TOH1, recoverSecondPhaseOp);
            
            
            //Flash Site 2
            
            Operation flashOp = new Operation(FLASHP2H2_OP);
           
            // FLASHP2H2_OP sets H2-I2 to 3 and flashes it with H1-J2 as the consistency sequence.
            // It has no role change and no state transition, so the state that ran it stays
            // current. Unlike the recover phase-2 flash, it sets no CHECK_SEQ_X_CONSISTENCY_FIRST
            // parameter.
            Step flashStep = new Step(INIT_STEP);
            flashStep.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
            flashOp.steps.add(flashStep);
            
            flashStep = new Step("Flash P2 to H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
            //update to seq x consistency
            cmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2.getName());
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, cmdFlags);
            flashStep.actions.add(cmdAction);
            flashOp.steps.add(flashStep);
            operations.put(FLASHP2H2_OP, flashOp);
            
            
            // The same flash as FLASHP2H2_OP followed by a role change to H1, which moves the
            // session from the P0 Flashing table to the plain H1 Flashing state.
            flashOp = new Operation(FLASHP2H2_H1_OP);
            flashStep = new Step(INIT_STEP);
            flashStep.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
            flashOp.steps.add(flashStep);
            
            flashStep = new Step("Flash P2 to H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
            //update to seq x consistency
            cmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1j2.getName());
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, cmdFlags);
            flashStep.actions.add(cmdAction);
            flashOp.steps.add(flashStep);
            
            flashStep = new Step("Change Production Role to Host 1");
            flashStep.actions.add(new SessionProdRoleChangeAction("H1"));
            flashOp.steps.add(flashStep);
            operations.put(FLASHP2H2_H1_OP, flashOp);
            
            //Flash Op for Host 2
            flashOp = new Operation(FLASH_OP_TOH2);
            // Flash from the H1 Prepared state. It pauses H1-J2 with SKIP_SUSPEND_GC, then the
            // break action, then role H1*P0_BEFORE_FIRST_PASS; "success" enters the P0 Flashing
            // state.
            flashOp.addStateTransition("success", "Flashing");
            flashStep = new Step(INIT_STEP);
            cmdAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, new CmdFlags(new CmdFlagOption[]{ ContinuousCmdOption.SKIP_SUSPEND_GC }));
            flashStep.actions.add(cmdAction);
            flashStep.actions.add(new StepBreakOnErrorAction());
            flashStep.actions.add(new SessionProdRoleChangeAction(HOST_1_P0));
            flashOp.steps.add(flashStep);
            operations.put(FLASH_OP_TOH2, flashOp);
            
            //Flash Phase 2 OP for Host-2: terminate H2-I2 leaving the target available, then recover H1-J2
            flashOp = new Operation(FLASH_PHASE2_OP_TOH2);
            // Run when H1-J2 reports Suspended in the P0 Flashing state. Recovering H1-J2 after
            // the H2-I2 terminate leads to the Target Available event that triggers the H2-I2
            // flash.
            flashOp.addStateTransition("success", "Flashing");
            flashStep = new Step(INIT_STEP);
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH2I2, new CmdFlags(new CmdFlagOption[]{ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
            flashStep.actions.add(cmdAction);
                 
            flashOp.steps.add(flashStep);            
            
            //Flash Phase 2 Recover
            flashStep = new Step("recover h1j2");
            cmdAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            flashStep.actions.add(cmdAction);
            
            flashOp.steps.add(flashStep);
            
            operations.put(FLASH_PHASE2_OP_TOH2, flashOp);
          
            //Equivalent local operations only Host 1
            flashOp = new Operation(FLASHP1H1_OP);
            // The H1-side local flash: H1-I1 is set to 3 and flashed using H2-J1 as the
            // consistency sequence, with no role or state change.
            flashStep = new Step(INIT_STEP);
            flashStep.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
            flashOp.steps.add(flashStep);
            
            flashStep = new Step("Flash P1 to H1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
            //update to seq x consistency
            cmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h2j1.getName());
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEH1I1, cmdFlags);
            flashStep.actions.add(cmdAction);
            flashOp.steps.add(flashStep);
            operations.put(FLASHP1H1_OP, flashOp);
            
            // Like FLASHP1H1_OP, then role H2, moving the session from the H2*P0 Flashing state to
            // the plain H2 Flashing state.
            flashOp = new Operation(FLASHP1H1_H2_OP);
            flashStep = new Step(INIT_STEP);
            flashStep.actions.add(new SequenceAction(SEQUENCEH1I1, 3));
            flashOp.steps.add(flashStep);
            
            flashStep = new Step("Flash P1 to H1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY});
            //update to seq x consistency
            cmdFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h2j1.getName());
            cmdAction = new CommandAction(FLASH_HWCMD, SEQUENCEH1I1, cmdFlags);
            flashStep.actions.add(cmdAction);
            flashOp.steps.add(flashStep);
            
            flashStep = new Step("Change Production Role to Host 2");
            flashStep.actions.add(new SessionProdRoleChangeAction("H2"));
            flashOp.steps.add(flashStep);
            operations.put(FLASHP1H1_H2_OP, flashOp);
            
            // Flash from the H2 Prepared state: pauses H2-J1 with SKIP_SUSPEND_GC and sets role
            // H2*P0_BEFORE_FIRST_PASS before entering Flashing.
            flashOp = new Operation(FLASH_OP_TOH1);
            flashOp.addStateTransition("success", "Flashing");
            flashStep = new Step(INIT_STEP);
            cmdAction = new CommandAction(PAUSE_HWCMD, SEQUENCEH2J1, new CmdFlags(new CmdFlagOption[]{ ContinuousCmdOption.SKIP_SUSPEND_GC }));
            flashStep.actions.add(cmdAction);
            flashStep.actions.add(new StepBreakOnErrorAction()); 
            flashStep.actions.add(new SessionProdRoleChangeAction(HOST_2_P0));
            flashOp.steps.add(flashStep);
            operations.put(FLASH_OP_TOH1, flashOp);
            
            // Run on H2-J1 Suspended in the H2*P0 Flashing state: terminates H1-I1 leaving its
            // target available, then recovers H2-J1.
            flashOp = new Operation(FLASH_PHASE2_OP_TOH1);
            flashOp.addStateTransition("success", "Flashing");
            flashStep = new Step(INIT_STEP);
            cmdAction = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1I1, new CmdFlags(new CmdFlagOption[]{ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
            flashStep.actions.add(cmdAction);
                 
            flashOp.steps.add(flashStep);            
            
            //Flash Phase 2 Recover
            flashStep = new Step("recover h2j1");
            cmdAction = new CommandAction(RECOVER_HWCMD, SEQUENCEH2J1, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            flashStep.actions.add(cmdAction);
            
            flashOp.steps.add(flashStep);
            
            operations.put(FLASH_PHASE2_OP_TOH1, flashOp);
            
            //Suspending Site States Session States
           
            flashOp = new Operation(SUS_SESSION_STATE_OPH1);
            // The role step runs before the "complete" transition, so Suspended is looked up in
            // the plain H1 table whichever role the Preparing state had.
            flashOp.addStateTransition("complete", "Suspended");
            flashStep = new Step(INIT_STEP);
            
            flashStep.actions.add(new SessionProdRoleChangeAction("H1"));
                 
            flashOp.steps.add(flashStep);            
            
            operations.put(SUS_SESSION_STATE_OPH1, flashOp);
            
            // The H2 counterpart, used by the H2 Preparing states; it lands in the plain H2
            // Suspended state.
            flashOp = new Operation(SUS_SESSION_STATE_OPH2);
            flashOp.addStateTransition("complete", "Suspended");
            flashStep = new Step(INIT_STEP);
            
            flashStep.actions.add(new SessionProdRoleChangeAction("H2"));
                 
            flashOp.steps.add(flashStep);            
            
            operations.put(SUS_SESSION_STATE_OPH2, flashOp);
            
            //Enabled to D
            flashOp = new Operation(ENABLE_TO_SITE_1_D_OP);
           
            // Enable Copy to Site 1 from H2*B: the only effect is role H2*D, whose Target
            // Available state offers Start H2->H1 and Re-enable Copy to Site 2.
            flashStep = new Step(INIT_STEP);            
            flashStep.actions.add(new SessionProdRoleChangeAction(HOST_2_D));
            flashOp.steps.add(flashStep);
            operations.put(ENABLE_TO_SITE_1_D_OP, flashOp);
            
            //Enabled to E
            flashOp = new Operation(ENABLE_TO_SITE_1_E_OP);
            
            // From H2*C the same command sets H2*E, so the C path keeps its own D/E-side variant.
            flashStep = new Step(INIT_STEP);            
            flashStep.actions.add(new SessionProdRoleChangeAction(HOST_2_E));
            flashOp.steps.add(flashStep);
            operations.put(ENABLE_TO_SITE_1_E_OP, flashOp);
          
            //Enabled to D
            flashOp = new Operation(ENABLE_TO_SITE_2_D_OP);
           
            // Enable Copy to Site 2 from H1*B sets H1*D, and from H1*C the next operation sets
            // H1*E.
            flashStep = new Step(INIT_STEP);            
            flashStep.actions.add(new SessionProdRoleChangeAction(HOST_1_D));
            flashOp.steps.add(flashStep);
            operations.put(ENABLE_TO_SITE_2_D_OP, flashOp);
            
            //Enabled to E
            flashOp = new Operation(ENABLE_TO_SITE_2_E_OP);
            
            flashStep = new Step(INIT_STEP);            
            flashStep.actions.add(new SessionProdRoleChangeAction(HOST_1_E));
            flashOp.steps.add(flashStep);
            operations.put(ENABLE_TO_SITE_2_E_OP, flashOp);
            
            //Re-enable Copy to Site 1
            Operation rcopyOp = new Operation(REENABLE_TO_SITE_1_D_OP);
            // Re-enable Copy to Site 1 from H1*P0 or H1*D returns to H1*B; the E variant below
            // returns H1*E to H1*C.
            Step rcopyStep = new Step(INIT_STEP);  
            rcopyStep.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
            rcopyOp.steps.add(rcopyStep);
            operations.put(REENABLE_TO_SITE_1_D_OP, rcopyOp);
            
            rcopyOp = new Operation(REENABLE_TO_SITE_1_E_OP);
            rcopyStep = new Step(INIT_STEP);  
            rcopyStep.actions.add(new SessionProdRoleChangeAction(HOST_1_C));
            rcopyOp.steps.add(rcopyStep);
            operations.put(REENABLE_TO_SITE_1_E_OP, rcopyOp);
            
            //Re-enable Copy to Site 2
            rcopyOp = new Operation(REENABLE_TO_SITE_2_D_OP);
            // Re-enable Copy to Site 2 from H2*P0 or H2*D returns to H2*B, and the E variant
            // returns H2*E to H2*C.
            rcopyStep = new Step(INIT_STEP);  
            rcopyStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
            rcopyOp.steps.add(rcopyStep);
            operations.put(REENABLE_TO_SITE_2_D_OP, rcopyOp);
            
            rcopyOp = new Operation(REENABLE_TO_SITE_2_E_OP);
            rcopyStep = new Step(INIT_STEP);  
            rcopyStep.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
            rcopyOp.steps.add(rcopyStep);
            operations.put(REENABLE_TO_SITE_2_E_OP, rcopyOp);
            
            //Move back to H1 after being in target available state
            rcopyOp = new Operation(BACK_TO_H1_OP);
            // Role-only operation with no transition, used by the H1*P0 Suspended state on "ALL
            // H1-J2Prepared".
            rcopyStep = new Step(INIT_STEP);  
            rcopyStep.actions.add(new SessionProdRoleChangeAction("H1"));
            rcopyOp.steps.add(rcopyStep);
            operations.put(BACK_TO_H1_OP, rcopyOp);
            
            //Move back to H2 after being in target available state
            rcopyOp = new Operation(BACK_TO_H2_OP);
            rcopyStep = new Step(INIT_STEP);  
            rcopyStep.actions.add(new SessionProdRoleChangeAction("H2"));
            rcopyOp.steps.add(rcopyStep);
            operations.put(BACK_TO_H2_OP, rcopyOp);
            
            //Moves the direction and prod role back to H1
            Operation moveToSuspend = new Operation(MOVE_BACK_TO_SUS_H1_OP);
            // Sets role H1 first, then puts 2 back on H1-I2 and H1-J2, replacing the 1 that
            // RECOVER_OP_TOH2 gave them, and completes into the plain H1 Suspended state. It is
            // run from the H2 Recovering and H2 Target Available states when H1-I2 reports
            // Suspended.
            moveToSuspend.addStateTransition("complete", "Suspended");
            Step changeProdRolePause = new Step(INIT_STEP);
            changeProdRolePause.actions.add(new SessionProdRoleChangeAction("H1"));
            moveToSuspend.steps.add(changeProdRolePause);
            
            Step changeSeqDir10 = new Step("Change Direction back to H1->I2");
            SequenceAction seqAction = new SequenceAction(SEQUENCEH1I2, 2);
            changeSeqDir10.actions.add(seqAction);
            moveToSuspend.steps.add(changeSeqDir10);
            
            Step changeSeqDir20 = new Step("Change Direction back to H1->J2");
            changeSeqDir20.actions.add(new SequenceAction(SEQUENCEH1J2, 2));
            moveToSuspend.steps.add(changeSeqDir20);
            
            operations.put(MOVE_BACK_TO_SUS_H1_OP, moveToSuspend);
            
            //Moves the direction and prod role back to H2
            moveToSuspend = new Operation(MOVE_BACK_TO_SUS_H2_OP);
            // The H2 mirror: role H2, then 2 on H2-I1 and H2-J1, completing into the plain H2
            // Suspended state.
            moveToSuspend.addStateTransition("complete", "Suspended");
            Step changeProdRolePause1 = new Step(INIT_STEP);
            changeProdRolePause1.actions.add(new SessionProdRoleChangeAction("H2"));
            moveToSuspend.steps.add(changeProdRolePause1);
            
            Step changeSeqDir11 = new Step("Change Direction back to H2->I1");
            SequenceAction seqAction1 = new SequenceAction(SEQUENCEH2I1, 2);
            changeSeqDir11.actions.add(seqAction1);
            moveToSuspend.steps.add(changeSeqDir11);
            
            Step changeSeqDir21 = new Step("Change Direction back to H2->J1");
            changeSeqDir21.actions.add(new SequenceAction(SEQUENCEH2J1, 2));
            moveToSuspend.steps.add(changeSeqDir21);
            operations.put(MOVE_BACK_TO_SUS_H2_OP, moveToSuspend);
            
            //ALL H1-J2 Prepared when Production Role is Host-1
            Operation allPrepDefine = new Operation(ALL_H1J2_PREPARED_H1_OP);
            // Run from the H1*P0 Preparing state; the role change to H1 before "complete" makes
            // the resulting Prepared the plain H1 state.
            allPrepDefine.addStateTransition("complete", "Prepared");
            Step allPrepDefineStep = new Step(INIT_STEP);  
            allPrepDefineStep.actions.add(new SessionProdRoleChangeAction("H1"));
            allPrepDefine.steps.add(allPrepDefineStep);
            operations.put(ALL_H1J2_PREPARED_H1_OP, allPrepDefine);
            
            //ALL H2-J1 Prepared when Production Role is H2
            allPrepDefine = new Operation(ALL_H1J2_PREPARED_H2_OP);
            // Triggered by "ALL H2-J1Prepared" in the H2*P0 Preparing state; sets role H2 before
            // the transition to Prepared.
            allPrepDefine.addStateTransition("complete", "Prepared");
            allPrepDefineStep = new Step(INIT_STEP);  
            allPrepDefineStep.actions.add(new SessionProdRoleChangeAction("H2"));
            allPrepDefine.steps.add(allPrepDefineStep);
            operations.put(ALL_H1J2_PREPARED_H2_OP, allPrepDefine);
            
                
        } catch (Exception e) {
            // Only the stack trace is printed; nothing is rethrown, so callers get an instance
            // even if building stopped partway.
            e.printStackTrace();
        }
    }
    
    
    /**
     * Returns a new fixed-size list on each call, so add or remove on it throws
     * UnsupportedOperationException. The match is by state name alone, so every role's Recovering
     * state is covered, including the *B and *C variants that are not flagged as transitioning.
     */
    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        return Arrays.asList(new String[] {"Recovering", "Suspending", "Flashing"});
    }
}
