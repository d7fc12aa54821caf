/*
 * Builds the Global Mirror failover/failback rule set as plain data: three copy sequences, tables
 * of session states grouped by production role name, and the named operations that those states'
 * user commands and events run. All of the building happens in the constructor. It passes fixed
 * metadata and the default participating-sequence list to the CopyRules constructor, then fills
 * the inherited sequences, states and operations tables. The state tables are keyed H1, H1*B, H2
 * and H2*B, and operations switch the production role with SessionProdRoleChangeAction steps. For
 * example, START_OPH1 ends with role H1*B, and the H1-H2 first-pass event there runs
 * START_PHASE2_OPH1, which sets H1 again. The static initializer fills NO_ADD_STATES and
 * defpartSeqs before any instance exists.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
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
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class represents the global mirror failover/failback rules.
 */
public final class GMRules extends CopyRules {
    /**
     * When instances are serialized, Java compares this fixed value with the one stored alongside
     * the data, so changing it makes earlier serialized rule objects unreadable.
     */
    private static final long serialVersionUID = 17168131981100631L;

    /**
     * Display name, passed as the first argument to the CopyRules constructor.
     */
    public static final String NAME = "Global Mirror Failover/Failback";

    /**
     * Passed twice to the CopyRules constructor, as both its second and third arguments.
     */
    public static final String SHORT_NAME = "GM";

    /**
     * Copied into the inherited requiredFeatureLicense field by the constructor.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    /**
     * Used twice: it is passed to the CopyRules constructor and also copied into
     * requiredFeatureVersion.
     */
    private static final int LICENSE_VERSION = 3;

    // this is the Global Copy sequence
	public static final String SEQUENCEH1H2 = "H1-H2";
	
	// this is the FlashCopy sequence
	public static final String SEQUENCEH2J2 = "H2-J2";
	
	// this is the GM master sequence
	public static final String SEQUENCEH1J2 = "H1-J2";
	
	// this is when the session is suspended and the production has
	// been changed from H1 to H2
	public static final String HOST_2_B = "H2*B";
	
	/**
	 * Key of the H1*B state table. START_OPH1 sets this as the production role after starting
	 * H1-H2, and START_PHASE2_OPH1 and STOP_OP set plain H1 again.
	 */
	public static final String HOST_1_B = "H1*B";
	
    // Create User Commands
    public static final String STARTH1H2_USERCMD = "Start H1->H2";
    /**
     * Runs START_OPH2 from the H2 Preparing state, the H2 Suspended state and both Target
     * Available states.
     */
    public static final String STARTH2H1_USERCMD = "Start H2->H1";
    /**
     * The operation this command runs depends on the state: PAUSE_OP in H1 Preparing and Prepared,
     * STOP_OP in H1*B Preparing, and GO_CONSISTENT_OP in H2 Preparing and Suspending.
     */
    public static final String SUSPEND_USERCMD = "Suspend";
    /**
     * Every state built here except Defined offers this command, and each one maps it to
     * TERMINATE_OP.
     */
    public static final String TERMINATE_USERCMD = "Terminate";
    /**
     * Runs RECOVER_OP from H1 Suspended and RECOVER_OP_H2 from H2 Suspended. These two operations
     * differ only in the production role they set in their last step.
     */
    public static final String RECOVER_USERCMD = "Recover";
    /**
     * Has the same text as SUSPEND_USERCMD, so both names are one command key. In the H2 states
     * that key runs GO_CONSISTENT_OP.
     */
    public static final String GO_CONSISTENT_USERCMD = SUSPEND_USERCMD;
    /**
     * Assigned in the static initializer, which maps the names Recovering and Suspending to
     * themselves. The constructor hands this shared table to noAddCopysetStates. These are also
     * the only state names marked as transitioning below.
     */
    public static final Hashtable NO_ADD_STATES;
    
    // If you add any new user commands to the CSR window add them here.
    public static final String[] CSRCvalidCmds = { STARTH1H2_USERCMD,
                                                    STARTH2H1_USERCMD,
                                                    SUSPEND_USERCMD,
                                                    TERMINATE_USERCMD,
                                                    RECOVER_USERCMD,
                                                    SUSPEND_USERCMD };

    // normally there should only be 1 role per site; in this case
    // J2 is at site 2 as well.
    public static final SessionSiteRoleMap[] sessionSites = { 
    														new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
                                                            new SessionSiteRoleMap("Site 2", new String[] {"H2","J2"}),
    														  };
    
    /**
     * The Sequence constructors below use the index pairs 0/1, 1/2 and 0/2 for H1-H2, H2-J2 and
     * H1-J2. These indices match positions in this array, where H1 is 0, H2 is 1 and J2 is 2.
     */
    public static final String[] roles = {"H1","H2","J2"};
    
    // Select the hardware that is supported for this copy set
    public static final String[] hwSupported = {"ESS",
                                                  "DS6000",
                                                  "DS8000"};

    
    /**
     * Issued on H1-H2 by START_OPH1 and GO_CONSISTENT_OP, and on H1-J2 by START_PHASE2_OPH1 and
     * START_OPH2.
     */
    public static final String START_HWCMD = "start";
    /**
     * Issued only against H1-J2, by PAUSE_OP and PAUSE_OP_B.
     */
    public static final String PAUSE_HWCMD = "pause";
    /**
     * Issued only by TERMINATE_OP, against H1-J2.
     */
    public static final String TERMINATE_HWCMD = "terminate";
    /**
     * Issued by RECOVER_OP and RECOVER_OP_H2, both against H1-J2.
     */
    public static final String RECOVER_HWCMD = "recover";
    /**
     * Issued only by STOP_OP, against H1-H2.
     */
    public static final String STOP_HWCMD = "stop";
    
    // This is for the create to transition into preparing
    public static final String START_OPH1 = "START_OPH1";
    
    // This is for the first pass complete operation
    public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
    
    // This is for the swap (H2 -> H1)
    public static final String START_OPH2 = "START_OPH2";

    // Stop H1-H2
    public static final String STOP_OP = "STOP_OP";
    
    // Pause H1-J2
    public static final String PAUSE_OP = "PAUSE_OP";
    /**
     * Failover form of PAUSE_OP. It pauses H1-J2 on all affected drivers and then sets the
     * production role to H2*B. The H2 Suspending state runs it when all of H1-H2 reports Prepared.
     */
    public static final String PAUSE_OP_B = "PAUSE_OP_B";    

    // Terminate
    public static final String TERMINATE_OP = "TERMINATE";
    
    // Recover
    public static final String RECOVER_OP = "RECOVER";    
    /**
     * Run from the H2 Suspended state. It does the same hardware recover and direction changes as
     * RECOVER_OP but sets production role H1 at the end instead of H2.
     */
    public static final String RECOVER_OP_H2 = "RECOVER H2";

    // Go consistent
    public static final String GO_CONSISTENT_OP = "GO CONSISTENT";
    
    // change the production from H1 to H2
    public static final String PROD_CHANGE_H2_OP = "PROD_CHANGE_H2_OP";
    
    /**
     * The H1 and H1*B Preparing states run this when all of H1-J2 reports Unknown. It sets
     * production role H1 and completes into Suspended.
     */
    public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";
    
    private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
    
    /**
     * Name of the first step of every operation here, and the step named by each user command and
     * Event. START_OPH2 spells its first step as the literal "INIT", which is the same text.
     */
    public static final String INIT_STEP = "INIT";
    
    /**
     * Filled in the static initializer with H1-H2, H1-J2 and H2-J2 and passed to the CopyRules
     * constructor. Because the field is static, every instance receives the same list object.
     */
    private static final ArrayList defpartSeqs;

    /**
     * Construct a GM rule object
     */
    public GMRules() {
        // The super call runs before anything else in the constructor. It can use defpartSeqs here
        // because static initialization always finishes before the first instance is created.
        super(NAME,
              SHORT_NAME,
              SHORT_NAME,
              LICENSE_VERSION,
              CSRCvalidCmds,
              hwSupported,
              sessionSites,
              roles,
              "Bi-Directional",
              defpartSeqs);
    	
    	setAllowfreeze(true);
    	
        // noAddCopysetStates receives the static table itself rather than a copy, so all GMRules
        // instances share one Hashtable.
        requiredFeatureLicense = LICENSE;
        requiredFeatureVersion = LICENSE_VERSION;
        noAddCopysetStates = NO_ADD_STATES;

        // The checker is named by a class-name string, so the compiler does not check that the
        // class exists.
        setCheckCmdClass("com.ibm.csm.server.checkcmd.GMCmdChecker");
        
        // define the rules
        try {
        	
        	// set the sequence rules for collecting options
        	setSeqForOptions(SEQUENCEH1J2);
        	setImmediateUpdateNecessary(true);
        	
            // Copy-set options keyed by name. Three of them get new option objects for each
            // GMRules instance, while RESET_SECONDARY_RESERVE uses the DISABLED constant.
            Hashtable copySetOptions = new Hashtable();
            copySetOptions.put( "RPO", new RPOOption() );
            copySetOptions.put( "MaxCGDrainTime", new MaxCGDrainTimeOption() );
            copySetOptions.put( "XDCCoordinationInterval",new XDCCoordinationIntervalOption());
            copySetOptions.put( "RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED );
            setOptions( copySetOptions );
            
            // Matches the key of the first state table built below and the role that START_OPH1,
            // TERMINATE_OP and SUS_SESSION_STATE_OP set.
            setStartingProductionRole( "H1" );
            
            // create the different states that the session may transition into
            // when going through its states
            Hashtable h1States = new Hashtable();
            // Each table is stored in states before it is filled. This works because states holds
            // the Hashtable reference, so entries put into it later show through.
            states.put("H1",h1States);

            Hashtable h1BStates = new Hashtable();
            states.put(HOST_1_B,h1BStates);

            Hashtable h2States = new Hashtable();
            states.put("H2",h2States);
            
            Hashtable h2BStates = new Hashtable();
            states.put(HOST_2_B,h2BStates);
            
            // create sequence H1-H2
            //   Note this is where all of the special cmd options are being set up to
            //   be used when this sequence is used. 
            Sequence GCSeq = new Sequence( SEQUENCEH1H2, "GC", "GC", 0, 1, getRoles()[0], getRoles()[1]);
            // The sequenceOrder values are H2-J2 0, H1-H2 1 and H1-J2 2. The deleteSequenceOrder
            // values swap the first two, giving H1-H2 0, H2-J2 1 and H1-J2 2.
            GCSeq.sequenceOrder = 1;
            GCSeq.deleteSequenceOrder = 0;
            
            // these are the default create flags for this object
            CmdFlags GMHostGCDefaultCreateFlags = new CmdFlags( new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,ContinuousCmdOption.FULL_COPY});
            // The SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST option takes the H2-J2 sequence name as its
            // parameter, tying these create flags to the FlashCopy sequence built next.
            GMHostGCDefaultCreateFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, SEQUENCEH2J2);
            // Registered under a null key with the label GC. The FC and master sequences also
            // register their single option set under null, but with false where this one passes
            // true.
            GCSeq.addSequenceOption(null,new SequenceOptions(true, GMHostGCDefaultCreateFlags, "GC"));
            
            // Must be set before the master sequence is built, because the master reads this job
            // name back with getSequenceJob to key its relatedSequences entry.
            GCSeq.setSequenceJob( "GM_XD_RELATIONSHIP" );
            sequences.put(SEQUENCEH1H2,GCSeq);
            
            
            // create sequence H2-J2, incremental no-copy FlashCopy
            Sequence FC2FRRISeq = new Sequence(SEQUENCEH2J2, "FC", "FC", 1, 2, getRoles()[1], getRoles()[2]); // second two setting up the source and the target
            FC2FRRISeq.addSequenceOption(null, new SequenceOptions(false,new CmdFlags( new CmdFlagOption[] {ESSFCFlashCmdOption.INCREMENTAL,
                                                                                         ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
                                                                                         ESSFCFlashCmdOption.NO_COPY}),"FC"));
            FC2FRRISeq.sequenceOrder = 0;
            FC2FRRISeq.deleteSequenceOrder = 1;      
            FC2FRRISeq.setIgnoreOOS(true);
            FC2FRRISeq.setSequenceJob( "GM_FC_RELATIONSHIP" );
            sequences.put(SEQUENCEH2J2,FC2FRRISeq);
            
            // now generate the master sequence.  This one is the overall summation of all of the states of the GC and FC sequences.
            // master switchable sequence which will always be H1-J2.
            Sequence GMHostSuperSeq = new Sequence(SEQUENCEH1J2, "GM", "GM", 0, 2, getRoles()[0], getRoles()[2]);
            // Last in both orderings, with value 2 for each.
            GMHostSuperSeq.sequenceOrder = 2;
            GMHostSuperSeq.deleteSequenceOrder = 2;
            GMHostSuperSeq.setSequenceJob( "GM_MASTER_RELATIONSHIP" );
            GMHostSuperSeq.setMasterSequence(true);
            // relatedSequences maps each job name to a sequence name: GM_XD_RELATIONSHIP to H1-H2,
            // and GM_FC_RELATIONSHIP to H2-J2.
            GMHostSuperSeq.relatedSequences.put(GCSeq.getSequenceJob(), GCSeq.getName());
            GMHostSuperSeq.relatedSequences.put(FC2FRRISeq.getSequenceJob(), FC2FRRISeq.getName());
            // The master's options are DONT_START_ON_NEW_COPYSET and START_FPC_POLLING, under a
            // null key with the label GM.
            GMHostSuperSeq.addSequenceOption(null,new SequenceOptions(false,
					 				     new CmdFlags(
									       		 	new CmdFlagOption[] { 
									       		 							ContinuousCmdOption.DONT_START_ON_NEW_COPYSET,
									       		 							ContinuousCmdOption.START_FPC_POLLING}),
									       		 	"GM"));
            sequences.put(SEQUENCEH1J2,GMHostSuperSeq);
            
            // State machine information for GM
            
            // H1 - state machine **************************************************************************************************
            State defStateFromH1 = new State("Defined");
            // On the H1 side every state lists all three sequences as participating, while the
            // H2-side states list only H1-H2.
            ArrayList defStateFromH1Seq = new ArrayList();
            defStateFromH1Seq.add(SEQUENCEH1H2);
            defStateFromH1Seq.add(SEQUENCEH2J2);
            defStateFromH1Seq.add(SEQUENCEH1J2);
            defStateFromH1.setParticipatingSeqs(defStateFromH1Seq);
            
            // start command from the defined state
            defStateFromH1.userCommands.put(STARTH1H2_USERCMD,new UserCommand(STARTH1H2_USERCMD, GMRules.START_OPH1,INIT_STEP));
            // The same State object is also stored in the H2 table just below, so a change to it
            // affects both tables. The H1*B and H2*B tables get no Defined entry.
            h1States.put("Defined",defStateFromH1);
            
            // same transition for hosts
            h2States.put("Defined",defStateFromH1);
            
            // H1 - preparing
            State preparingFromH1 = new State("Preparing");
            ArrayList prepFromHSeq = new ArrayList();
            prepFromHSeq.add(SEQUENCEH1H2);
            prepFromHSeq.add(SEQUENCEH2J2);
            prepFromHSeq.add(SEQUENCEH1J2);
            preparingFromH1.setParticipatingSeqs(prepFromHSeq);
            // Repeating Start H1->H2 while preparing runs START_OPH1 again from its first step.
            preparingFromH1.userCommands.put(STARTH1H2_USERCMD,new UserCommand(STARTH1H2_USERCMD, GMRules.START_OPH1,INIT_STEP));
            preparingFromH1.userCommands.put(SUSPEND_USERCMD,new UserCommand(SUSPEND_USERCMD, GMRules.PAUSE_OP,INIT_STEP));
            preparingFromH1.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));            
            // Event keys are built by concatenation with no space before the state word, so "ALL "
            // + "H1-J2" + "Prepared" gives "ALL H1-J2Prepared". In this constructor the key and
            // the event's own name are always the same string.
            String SUMPreh1j2 = "ALL "+SEQUENCEH1J2+"Prepared";
            preparingFromH1.events.put(SUMPreh1j2,new SessionStateChangeEvent(SUMPreh1j2,"Prepared"));
            // This event appears in several states and always targets Defined.
            preparingFromH1.events.put("ALL SEQUENCES DEFINED",new SessionStateChangeEvent("ALL SEQUENCES DEFINED","Defined"));
            String sumSusH1j2 = "ALL "+SEQUENCEH1J2+"Suspended";
            preparingFromH1.events.put(sumSusH1j2,new SessionStateChangeEvent(sumSusH1j2,"Suspended"));
            
            // This is the GM status reporting functions.
            String sumUnkH1j2 = "ALL "+SEQUENCEH1J2+"Unknown";
            // In the Prepared state an all-Unknown report changes straight to Suspended. Here it
            // instead runs SUS_SESSION_STATE_OP, which also sets production role H1 before
            // reaching Suspended.
            preparingFromH1.events.put(sumUnkH1j2,new Event(sumUnkH1j2,GMRules.SUS_SESSION_STATE_OP,INIT_STEP));
            // Builds "H1-H2_FIRST_PASS_COMPLETE". The same key runs START_PHASE2_OPH1 in the H1
            // and H1*B Preparing states and in both Prepared states.
            String eventNamePh2PrepFromH1 = SEQUENCEH1H2+"_FIRST_PASS_COMPLETE";
            preparingFromH1.events.put(eventNamePh2PrepFromH1,new Event(eventNamePh2PrepFromH1,GMRules.START_PHASE2_OPH1,GMRules.INIT_STEP)); // phase 2 
            h1States.put("Preparing",preparingFromH1);
            
            // H1*B - preparing
            State preparingFromH1B = new State("Preparing");
            // START_OPH1 sets production role H1*B before completing into Preparing. This state
            // matches H1 Preparing except that Suspend runs STOP_OP and there is no all-Suspended
            // event.
            ArrayList prepFromH1BSeq = new ArrayList();
            prepFromH1BSeq.add(SEQUENCEH1H2);
            prepFromH1BSeq.add(SEQUENCEH2J2);
            prepFromH1BSeq.add(SEQUENCEH1J2);
            preparingFromH1B.setParticipatingSeqs(prepFromH1BSeq);
            preparingFromH1B.userCommands.put(STARTH1H2_USERCMD,new UserCommand(STARTH1H2_USERCMD, GMRules.START_OPH1,INIT_STEP));
            preparingFromH1B.userCommands.put(SUSPEND_USERCMD,new UserCommand(SUSPEND_USERCMD, GMRules.STOP_OP,INIT_STEP));
            preparingFromH1B.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            String preh1j2B = "ALL "+SEQUENCEH1J2+"Prepared";
            preparingFromH1B.events.put(preh1j2B,new SessionStateChangeEvent(preh1j2B,"Prepared"));
            preparingFromH1B.events.put("ALL SEQUENCES DEFINED",new SessionStateChangeEvent("ALL SEQUENCES DEFINED","Defined"));
            
            // This is the GM status reporting functions.
            preparingFromH1B.events.put(sumUnkH1j2,new Event(sumUnkH1j2,GMRules.SUS_SESSION_STATE_OP,INIT_STEP));
            preparingFromH1B.events.put(eventNamePh2PrepFromH1,new Event(eventNamePh2PrepFromH1,GMRules.START_PHASE2_OPH1,GMRules.INIT_STEP)); // phase 2 
            h1BStates.put("Preparing",preparingFromH1B);
            
            // H2 - preparing
            State preparingFromH2 = new State("Preparing");
            // Only H1-H2 participates on the H2 side.
            ArrayList prepFromH2Seq = new ArrayList();
            prepFromH2Seq.add(SEQUENCEH1H2);
            preparingFromH2.setParticipatingSeqs(prepFromH2Seq);
            preparingFromH2.userCommands.put(STARTH2H1_USERCMD,new UserCommand(STARTH2H1_USERCMD, GMRules.START_OPH2,INIT_STEP));
            preparingFromH2.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            preparingFromH2.userCommands.put(SUSPEND_USERCMD,new UserCommand(SUSPEND_USERCMD, GMRules.GO_CONSISTENT_OP,INIT_STEP));
            String prepFromh2h1 = "ALL "+SEQUENCEH1H2+"Prepared";
            // When all of H1-H2 reports Prepared, this event runs PAUSE_OP, a pause on H1-J2,
            // rather than changing the state directly.
            preparingFromH2.events.put(prepFromh2h1,new Event(prepFromh2h1,GMRules.PAUSE_OP,INIT_STEP));
            preparingFromH2.events.put("ALL SEQUENCES DEFINED",new SessionStateChangeEvent("ALL SEQUENCES DEFINED","Defined"));
            h2States.put("Preparing",preparingFromH2);
            
            // H1 - prepared
            State preparedFromH1 = new State("Prepared");
            ArrayList prepedFromH1Seq = new ArrayList();
            prepedFromH1Seq.add(SEQUENCEH1H2);
            prepedFromH1Seq.add(SEQUENCEH2J2);
            prepedFromH1Seq.add(SEQUENCEH1J2);
            preparedFromH1.setParticipatingSeqs(prepedFromH1Seq);
            // Here Start H1->H2 runs START_PHASE2_OPH1, which starts only H1-J2. Every other state
            // that offers this command runs START_OPH1 instead.
            preparedFromH1.userCommands.put(STARTH1H2_USERCMD,new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1,INIT_STEP));
            preparedFromH1.userCommands.put(SUSPEND_USERCMD,new UserCommand(SUSPEND_USERCMD, GMRules.PAUSE_OP,INIT_STEP));
            preparedFromH1.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));                        
            preparedFromH1.events.put("ALL SEQUENCES DEFINED",new SessionStateChangeEvent("ALL SEQUENCES DEFINED","Defined"));
            preparedFromH1.events.put(sumSusH1j2,new SessionStateChangeEvent(sumSusH1j2,"Suspended"));
            // From Prepared, three H1-J2 summaries lead to Suspended: Suspended, Defined and
            // Unknown.
            String duplex = "ALL "+SEQUENCEH1J2+"Defined";
            preparedFromH1.events.put(duplex,new SessionStateChangeEvent(duplex,"Suspended"));
            String sumUnkH1j2Prep = "ALL "+SEQUENCEH1J2+"Unknown";  
            preparedFromH1.events.put(sumUnkH1j2Prep,new SessionStateChangeEvent(sumUnkH1j2Prep,"Suspended"));
            String eventNamePh2PrepFromHA = SEQUENCEH1H2+"_FIRST_PASS_COMPLETE";
            preparedFromH1.events.put(eventNamePh2PrepFromHA,new Event(eventNamePh2PrepFromHA,GMRules.START_PHASE2_OPH1,GMRules.INIT_STEP)); // phase 2
             
            h1States.put("Prepared",preparedFromH1);
            
            // H1*B - prepared, when failed over
            State preparedFromH1B = new State("Prepared");
            // H1*B Prepared offers only Terminate and reacts only to the first-pass event. It has
            // no Suspend command and no state-change events.
            ArrayList prepedFromH1BSeq = new ArrayList();
            prepedFromH1BSeq.add(SEQUENCEH1H2);
            prepedFromH1BSeq.add(SEQUENCEH2J2);
            prepedFromH1BSeq.add(SEQUENCEH1J2);
            preparedFromH1B.setParticipatingSeqs(prepedFromH1BSeq);
            preparedFromH1B.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));                        
            String eventNamePh2PrepFromHAB = SEQUENCEH1H2+"_FIRST_PASS_COMPLETE";
            preparedFromH1B.events.put(eventNamePh2PrepFromHAB,new Event(eventNamePh2PrepFromHAB,GMRules.START_PHASE2_OPH1,GMRules.INIT_STEP)); // phase 2
            
            h1BStates.put("Prepared",preparedFromH1B);
            
            // H1 - suspending
            State suspendingFromH1 = new State("Suspending");
            // All four Suspending states and both Recovering states are marked transitioning, the
            // same two names listed in NO_ADD_STATES.
            suspendingFromH1.setTransitioningState(true);
            ArrayList suspFromHSeq = new ArrayList();
            suspFromHSeq.add(SEQUENCEH1H2);
            suspFromHSeq.add(SEQUENCEH2J2);
            suspFromHSeq.add(SEQUENCEH1J2);
            suspendingFromH1.setParticipatingSeqs(suspFromHSeq);
            // Suspending offers only Terminate. It leaves when all of H1-J2 reports Suspended or
            // when all sequences report Defined.
            suspendingFromH1.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));            
            suspendingFromH1.events.put("ALL SEQUENCES DEFINED",new SessionStateChangeEvent("ALL SEQUENCES DEFINED","Defined"));            
            String suspAllSuspended = "ALL " + SEQUENCEH1J2 + "Suspended";
            suspendingFromH1.events.put(suspAllSuspended,new SessionStateChangeEvent(suspAllSuspended,"Suspended"));            
            h1States.put("Suspending",suspendingFromH1);
            
            // H1*B - suspending, in the case of a failover
            State suspendingFromH1B = new State("Suspending");
            suspendingFromH1B.setTransitioningState(true);
            ArrayList suspFromHBSeq = new ArrayList();
            suspFromHBSeq.add(SEQUENCEH1H2);
            suspFromHBSeq.add(SEQUENCEH2J2);
            suspFromHBSeq.add(SEQUENCEH1J2);
            suspendingFromH1B.setParticipatingSeqs(suspFromHBSeq);
            suspendingFromH1B.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));            
            suspendingFromH1B.events.put("ALL SEQUENCES DEFINED",new SessionStateChangeEvent("ALL SEQUENCES DEFINED","Defined"));
            String suspAllSuspendedB = "ALL " + SEQUENCEH1J2 + "Suspended";
            suspendingFromH1B.events.put(suspAllSuspendedB,new SessionStateChangeEvent(suspAllSuspendedB,"Suspended"));            
            h1BStates.put("Suspending",suspendingFromH1B);
            
            // HOST2 - suspending operation
            State suspendingFromH2 = new State("Suspending");
            // On the H2 side Suspending watches only H1-H2.
            suspendingFromH2.setTransitioningState(true);
            ArrayList suspendingFromH2Seq = new ArrayList();
            suspendingFromH2Seq.add(SEQUENCEH1H2);
            suspendingFromH2.setParticipatingSeqs(suspendingFromH2Seq);
            suspendingFromH2.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            // Issuing Suspend again runs GO_CONSISTENT_OP again.
            suspendingFromH2.userCommands.put(SUSPEND_USERCMD,new UserCommand(SUSPEND_USERCMD, GMRules.GO_CONSISTENT_OP,INIT_STEP));
            String prepFromh2h1susp = "ALL "+SEQUENCEH1H2+"Prepared";
            // Once all of H1-H2 reports Prepared, PAUSE_OP_B pauses H1-J2 and switches the
            // production role to H2*B, whose Suspending state is built next.
            suspendingFromH2.events.put(prepFromh2h1susp,new Event(prepFromh2h1susp,GMRules.PAUSE_OP_B,INIT_STEP));
            String susH2h1 = "ALL "+SEQUENCEH1H2+"Suspended";
            suspendingFromH2.events.put(susH2h1,new SessionStateChangeEvent(susH2h1,"Suspended"));
            h2States.put("Suspending",suspendingFromH2);
            
            // HOST2*B
            State suspendingFromH2B = new State("Suspending");
            suspendingFromH2B.setTransitioningState(true);
            // H2*B Suspending has no Suspend command and no state-change event. Its only event
            // runs PROD_CHANGE_H2_OP, which sets role H2 and has no state transition of its own.
            ArrayList suspendingFromH2SeqB = new ArrayList();
            suspendingFromH2SeqB.add(SEQUENCEH1H2);
            suspendingFromH2B.setParticipatingSeqs(suspendingFromH2SeqB);
            suspendingFromH2B.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            String susFromH2SBh1 = "ALL "+SEQUENCEH1H2+"Suspended";
            suspendingFromH2B.events.put(susFromH2SBh1,new Event(susFromH2SBh1,PROD_CHANGE_H2_OP,INIT_STEP));            
            h2BStates.put("Suspending",suspendingFromH2B);

            // HOST1 - suspended
            State suspendedFromH1 = new State("Suspended");
            ArrayList suspendedFromHSeq = new ArrayList();
            suspendedFromHSeq.add(SEQUENCEH1H2);
            suspendedFromHSeq.add(SEQUENCEH2J2);
            suspendedFromHSeq.add(SEQUENCEH1J2);
            suspendedFromH1.setParticipatingSeqs(suspendedFromHSeq);
            suspendedFromH1.userCommands.put(STARTH1H2_USERCMD,new UserCommand(STARTH1H2_USERCMD, GMRules.START_OPH1,INIT_STEP));
            suspendedFromH1.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            // RECOVER_OP recovers H1-J2, sets both sequence directions to 1 and sets production
            // role H2, completing into Recovering.
            suspendedFromH1.userCommands.put(RECOVER_USERCMD,new UserCommand(RECOVER_USERCMD, RECOVER_OP,INIT_STEP));
            suspendedFromH1.events.put("ALL SEQUENCES DEFINED",new SessionStateChangeEvent("ALL SEQUENCES DEFINED","Defined"));            
            // Unlike the other summaries, this key has a space before its suffix: "ALL H1-J2
            // COPYING BUT NOT RECOVERABLE".
            String beingRev = "ALL "+SEQUENCEH1J2+" COPYING BUT NOT RECOVERABLE";
            suspendedFromH1.events.put(beingRev,new SessionStateChangeEvent(beingRev,"Preparing"));
            String sumPreH1J2Sus = "ALL "+SEQUENCEH1J2+"Prepared";
            suspendedFromH1.events.put(sumPreH1J2Sus,new SessionStateChangeEvent(sumPreH1J2Sus,"Prepared"));            
            h1States.put("Suspended",suspendedFromH1);
            
            // H2 - to the state of suspended
            State suspendedFromH2 = new State("Suspended");
            ArrayList suspendedFromH2Seq = new ArrayList();
            suspendedFromH2Seq.add(SEQUENCEH1H2);
            suspendedFromH2.setParticipatingSeqs(suspendedFromH2Seq);
            suspendedFromH2.userCommands.put(STARTH2H1_USERCMD,new UserCommand(STARTH2H1_USERCMD, GMRules.START_OPH2,INIT_STEP));
            suspendedFromH2.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            suspendedFromH2.userCommands.put(RECOVER_USERCMD,new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2,INIT_STEP));            
            suspendedFromH2.events.put("ALL SEQUENCES DEFINED",new SessionStateChangeEvent("ALL SEQUENCES DEFINED","Defined"));
            h2States.put("Suspended",suspendedFromH2);
            
            // HOST1 - Recovering
            State recoveringFromH1 = new State("Recovering");
            recoveringFromH1.setTransitioningState(true);
            ArrayList recfromHSeq = new ArrayList();
            recfromHSeq.add(SEQUENCEH1H2);
            recfromHSeq.add(SEQUENCEH2J2);
            recfromHSeq.add(SEQUENCEH1J2);
            recoveringFromH1.setParticipatingSeqs(recfromHSeq);
            recoveringFromH1.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            // H1 Recovering waits on the H1-H2 Target Available summary, while H2 Recovering waits
            // on the H1-J2 one.
            String recovTgtAvail = "ALL " + SEQUENCEH1H2 + "Target Available";
            recoveringFromH1.events.put(recovTgtAvail,new SessionStateChangeEvent(recovTgtAvail,"Target Available"));
            h1States.put("Recovering",recoveringFromH1);
            
            // H2 - Recovering
            State recoveringFromH2 = new State("Recovering");
            recoveringFromH2.setTransitioningState(true);
            ArrayList recFromH2Seq = new ArrayList();
            recFromH2Seq.add(SEQUENCEH1H2);
            recoveringFromH2.setParticipatingSeqs(recFromH2Seq);
            recoveringFromH2.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            String recFromH2B = "ALL "+SEQUENCEH1J2+"Target Available";
            recoveringFromH2.events.put(recFromH2B,new SessionStateChangeEvent(recFromH2B,"Target Available"));    
            h2States.put("Recovering",recoveringFromH2);
            
            // HOST1 - target available
            State targAvailFromH1 = new State("Target Available");
            // Target Available offers both start directions, Start H1->H2 and Start H2->H1.
            ArrayList targAvailFromHSeq = new ArrayList();
            targAvailFromHSeq.add(SEQUENCEH1H2);
            targAvailFromHSeq.add(SEQUENCEH2J2);
            targAvailFromHSeq.add(SEQUENCEH1J2);
            targAvailFromH1.setParticipatingSeqs(targAvailFromHSeq);
            targAvailFromH1.userCommands.put(STARTH1H2_USERCMD,new UserCommand(STARTH1H2_USERCMD, GMRules.START_OPH1,INIT_STEP));
            targAvailFromH1.userCommands.put(STARTH2H1_USERCMD,new UserCommand(STARTH2H1_USERCMD, GMRules.START_OPH2,INIT_STEP));
            targAvailFromH1.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            h1States.put("Target Available",targAvailFromH1);
            
            // H2 - target available
            State targAvailFromH2 = new State("Target Available");
            ArrayList targAvailFromH2Seq = new ArrayList();
            targAvailFromH2Seq.add(SEQUENCEH1H2);
            targAvailFromH2.setParticipatingSeqs(targAvailFromH2Seq);
            targAvailFromH2.userCommands.put(STARTH1H2_USERCMD,new UserCommand(STARTH1H2_USERCMD, GMRules.START_OPH1,INIT_STEP));
            targAvailFromH2.userCommands.put(STARTH2H1_USERCMD,new UserCommand(STARTH2H1_USERCMD, GMRules.START_OPH2,INIT_STEP));
            targAvailFromH2.userCommands.put(TERMINATE_USERCMD,new UserCommand(TERMINATE_USERCMD, GMRules.TERMINATE_OP,INIT_STEP));
            h2States.put("Target Available",targAvailFromH2);
 
            // start H1 -> H2
            Operation h1H2 = new Operation(START_OPH1);
            // state after the operation is complete
            h1H2.addStateTransition("complete","Preparing");
            
            // START_OPH1 adds five steps in this list order: role H1, directions set to 2,
            // hardware start of H1-H2, role H1*B, then first-pass polling. Its "complete"
            // transition goes to Preparing.
            Step startH1allH1H2H1J2 = new Step(INIT_STEP);
			SessionProdRoleChangeAction failoverProdChange = new SessionProdRoleChangeAction("H1");
			startH1allH1H2H1J2.actions.add(failoverProdChange);
            h1H2.steps.add(startH1allH1H2H1J2);
            
            Step dirH2H1AfterRec = new Step("Direction Change After Recover");
            // H1-J2 needs to go to state 2
            SequenceAction setH1J2Dir2 = new SequenceAction(SEQUENCEH1J2,2);
            // Direction values used across the operations are 2 for a start from H1 and after
            // terminate, 3 for a start from H2, and 1 after either recover.
            dirH2H1AfterRec.actions.add(setH1J2Dir2);
            
            // H1-H2 needs to go to state 2.
            SequenceAction setH1H2Dir2 = new SequenceAction(SEQUENCEH1H2,2);
            dirH2H1AfterRec.actions.add(setH1H2Dir2);
            h1H2.steps.add(dirH2H1AfterRec);
			
            Step startH1H2Step = new Step("Start H1H2");
            // Adds PATHS_NO_CG to the EXTENDED_DISTANCE and FULL_COPY pair used in the H1-H2
            // sequence's default create flags.
            CmdFlags startSeq1Flags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE,
													  				   ContinuousCmdOption.PATHS_NO_CG,
													  				   ContinuousCmdOption.FULL_COPY});
            CommandAction cmdStartH1H2 =  new CommandAction(START_HWCMD,SEQUENCEH1H2,startSeq1Flags);
            startH1H2Step.actions.add(cmdStartH1H2);
            h1H2.steps.add(startH1H2Step);
            
            Step startProdChangeStep = new Step("Production Role Change");
			// Follows the hardware start in the step list. The H1*B tables it selects map Suspend
			// to STOP_OP rather than PAUSE_OP.
			SessionProdRoleChangeAction failoverProdChange1 = new SessionProdRoleChangeAction(HOST_1_B);
			startProdChangeStep.actions.add(failoverProdChange1);
            h1H2.steps.add(startProdChangeStep);        
            
            Step waitForPh1Complete = new Step("first pass complete H1H2");
            // The polling class is named by a string together with the sequence H1-H2, so the
            // compiler does not check that the class exists.
            ThreadAction waitForFPC = new ThreadAction(GMRules.SEQUENCEH1H2,"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            waitForPh1Complete.actions.add(waitForFPC);
            h1H2.steps.add(waitForPh1Complete);
            
           operations.put(START_OPH1,h1H2);
            
           // phase 2 after the first pass of H1-H2 is complete: start H1-J2
           Operation firstPassComplete = new Operation(START_PHASE2_OPH1);
           // Phase 2 also completes into Preparing, after first setting production role H1 and
           // then starting H1-J2.
           firstPassComplete.addStateTransition("complete","Preparing");
           
           Step firstPassSwitchRole = new Step(INIT_STEP);
           // set the production up to host1
           SessionProdRoleChangeAction p222 = new SessionProdRoleChangeAction("H1");
           firstPassSwitchRole.actions.add(p222);
           firstPassComplete.steps.add(firstPassSwitchRole);
           
           Step firstPassStartJ2 = new Step("start h1j2");               
           // H1-J2 is started with no options, as START_OPH2 also does.
           CmdFlags startflags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
           CommandAction multicmd22 = new CommandAction( GMRules.START_HWCMD, SEQUENCEH1J2, startflags);
           firstPassStartJ2.actions.add(multicmd22);           
           firstPassComplete.steps.add(firstPassStartJ2);
           
           operations.put(START_PHASE2_OPH1,firstPassComplete);
             
            // HOST2 - to the transition for swapping FROM H2 TO H1
            Operation h2H1 = new Operation(START_OPH2);
            // state after the operation is complete
            h2H1.addStateTransition("complete","Preparing");
            // The literal "INIT" has the same text as INIT_STEP.
            Step dirHwas2h1 = new Step("INIT");
			// START_OPH2 sets role H2, then sets both sequence directions to 3 and starts H1-J2,
			// completing into Preparing.
			SessionProdRoleChangeAction failoverProdChangeToH2 = new SessionProdRoleChangeAction("H2");
			dirHwas2h1.actions.add(failoverProdChangeToH2);           
			h2H1.steps.add(dirHwas2h1);
            
            Step dirChangeStep = new Step("Direction Change After Recover");
            // H1-J2 needs to go to state 3
            SequenceAction setH1J2Dir3 = new SequenceAction(SEQUENCEH1J2,3);
            dirChangeStep.actions.add(setH1J2Dir3);
            
            // H1-H2 needs to go to state 3.
            SequenceAction setH1H2Dir3 = new SequenceAction(SEQUENCEH1H2,3);
            dirChangeStep.actions.add(setH1H2Dir3);
            h2H1.steps.add(dirChangeStep);            
            Step restartJ2 = new Step("Issue start");
            
            CmdFlags h2h1jCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction cmdStartH1J2 =  new CommandAction(START_HWCMD,SEQUENCEH1J2,h2h1jCmdFlags);
            restartJ2.actions.add(cmdStartH1J2);
            h2H1.steps.add(restartJ2);
            
            operations.put(START_OPH2,h2H1);
            
            // operation to issue a pause toward the H1J2 sequence
            Operation pauseOp = new Operation(PAUSE_OP);
            // Transitions here use one of two keys: "complete" for the starts, the recovers and
            // SUS_SESSION_STATE_OP, and "success" for the pauses, stop, terminate and go
            // consistent.
            pauseOp.addStateTransition("success", "Suspending");
            Step sH1Pauseh1j2 = new Step(INIT_STEP);
            CmdFlags PAUSEDEFLAG = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction multicmd23 = new CommandAction( GMRules.PAUSE_HWCMD, SEQUENCEH1J2, PAUSEDEFLAG);
            sH1Pauseh1j2.actions.add(multicmd23);
            pauseOp.steps.add(sH1Pauseh1j2);
            operations.put(PAUSE_OP,pauseOp);
            
            // HOST1/HOST1* - in the failover case
            Operation pauseOpB = new Operation(PAUSE_OP_B);
            pauseOpB.addStateTransition("success", "Suspending");
            Step sH1Pauseh1j2B = new Step(INIT_STEP);
            CmdFlags PAUSEDEFLAGB = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction multicmdB = new CommandAction( GMRules.PAUSE_HWCMD, SEQUENCEH1J2, PAUSEDEFLAGB);
            // Set only on this pause, not on PAUSE_OP's otherwise matching pause of H1-J2.
            multicmdB.setAllAffectedDrivers(true);
            sH1Pauseh1j2B.actions.add(multicmdB);
            pauseOpB.steps.add(sH1Pauseh1j2B);
            Step pauseOpProdId = new Step("Production Role Change");
            // After the pause, the production role becomes H2*B.
            SessionProdRoleChangeAction fromHAtoHB = new SessionProdRoleChangeAction(HOST_2_B);
            pauseOpProdId.actions.add(fromHAtoHB);            
            pauseOpB.steps.add(pauseOpProdId);
            operations.put(PAUSE_OP_B,pauseOpB);
            
            // HOST1/HOST1*.  This gets executed from the CSR window and does a stop on H1-H2.
            Operation stopop = new Operation(STOP_OP);
            // STOP_OP goes straight to Suspended, while the pause operations go to Suspending.
            stopop.addStateTransition("success", "Suspended");
            Step sH1 = new Step(INIT_STEP);
            CmdFlags flagStPh1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction multicmd3 = new CommandAction( GMRules.STOP_HWCMD, SEQUENCEH1H2, PAUSEDEFLAG);
            sH1.actions.add(multicmd3);

            stopop.steps.add(sH1);
            Step waitForPause1 = new Step("Production Role Change H1");
            // After the stop, the production role returns to plain H1.
            SessionProdRoleChangeAction makeH1Now = new SessionProdRoleChangeAction("H1");
            waitForPause1.actions.add(makeH1Now);
            stopop.steps.add(waitForPause1);
            
            operations.put(STOP_OP,stopop);
            
            // this is the operation when the production host is changed
            Operation prodOp = new Operation(PROD_CHANGE_H2_OP);
            // PROD_CHANGE_H2_OP has one step and no state transition, so it changes only the
            // production role.
            Step p1 = new Step(INIT_STEP);
            SessionProdRoleChangeAction p23 = new SessionProdRoleChangeAction("H2");
            p1.actions.add(p23);
            prodOp.steps.add(p1);
            operations.put(PROD_CHANGE_H2_OP,prodOp);
            
            // Generic GM hardware Termination command
            Operation termCmd = new Operation(TERMINATE_OP);
            // move back to defined after the termination
            termCmd.addStateTransition("success", "Defined");
            // in order to terminate the session we have
            // to terminate the H1J2 sequence
            Step steptermH1J2 = new Step(INIT_STEP);
            // Terminate acts on the H1-J2 master sequence only.
            CmdFlags h1j2Flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction cmdH1J2 =  new CommandAction(TERMINATE_HWCMD, SEQUENCEH1J2, h1j2Flags);
            steptermH1J2.actions.add(cmdH1J2);
            termCmd.steps.add(steptermH1J2);
            
            // set the sequences H1-J2 and H1-H2 to the state of 2
            Step setSeqDirections = new Step("Direction Change After Terminate");
            // Both directions are reset to 2, the same values START_OPH1 sets.
            SequenceAction setDir2 = new SequenceAction(SEQUENCEH1J2,2);
            setSeqDirections.actions.add(setDir2);
            SequenceAction setDir3 = new SequenceAction(SEQUENCEH1H2,2);
            setSeqDirections.actions.add(setDir3);            
            termCmd.steps.add(setSeqDirections);
            
            // now set the production role to H1
            Step steptermIO = new Step("Production Role Change");
            // The break-on-error action is placed ahead of the role change in the same step.
            StepBreakOnErrorAction b1 = new StepBreakOnErrorAction();
            steptermIO.actions.add(b1);
            SessionProdRoleChangeAction p2 = new SessionProdRoleChangeAction("H1");
            steptermIO.actions.add(p2);
            termCmd.steps.add(steptermIO);
            operations.put(TERMINATE_OP,termCmd);
            
            // generic hardware Recovery command
            Operation recCmd = new Operation(RECOVER_OP);
            // move to recovering after the recovery
            recCmd.addStateTransition("complete", "Recovering");
            Step stepRec = new Step(INIT_STEP);
            CmdFlags h1j2recFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction cmdH1J2recCMD =  new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2, h1j2recFlags);
            stepRec.actions.add(cmdH1J2recCMD);
            recCmd.steps.add(stepRec);
            
            // set the sequences to direction=1
            Step setDirStep = new Step("Direction Change After Recover");
            SequenceAction seqh1j2dir2 = new SequenceAction(SEQUENCEH1J2,1);
            setDirStep.actions.add(seqh1j2dir2);
            SequenceAction seqh1h2dir2 = new SequenceAction(SEQUENCEH1H2,1);
            setDirStep.actions.add(seqh1h2dir2);            
            recCmd.steps.add(setDirStep);
            
            Step prodH1Re = new Step("Production Role Change");
            // After recovering from H1, the production role becomes H2.
            SessionProdRoleChangeAction prodWaR = new SessionProdRoleChangeAction("H2");
            prodH1Re.actions.add(prodWaR);
            recCmd.steps.add(prodH1Re);
            operations.put(RECOVER_OP,recCmd);
            
            // H2 recovery command
            Operation recCmdH2 = new Operation(RECOVER_OP_H2);
            // move to recovering after the recovery
            recCmdH2.addStateTransition("complete", "Recovering");
            Step stepRecH2 = new Step(INIT_STEP);
            CmdFlags h1j2recFlagsH2 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            CommandAction cmdH1J2recCMDH2 =  new CommandAction(RECOVER_HWCMD, SEQUENCEH1J2, h1j2recFlagsH2);
            stepRecH2.actions.add(cmdH1J2recCMDH2);
            recCmdH2.steps.add(stepRecH2);
            
            // set the sequences to direction=1
            Step setDirStepH2 = new Step("Direction Change After Recover");
            SequenceAction seqh1j2dir2H2 = new SequenceAction(SEQUENCEH1J2,1);
            setDirStepH2.actions.add(seqh1j2dir2H2);
            SequenceAction seqh1h2dir2H2 = new SequenceAction(SEQUENCEH1H2,1);
            setDirStepH2.actions.add(seqh1h2dir2H2);            
            recCmdH2.steps.add(setDirStepH2);
            
            Step prodH2Re = new Step("Production Role Change");
            // After recovering from H2, the production role becomes H1. This is the only
            // difference from RECOVER_OP.
            SessionProdRoleChangeAction prodWaR2 = new SessionProdRoleChangeAction("H1");
            prodH2Re.actions.add(prodWaR2);
            recCmdH2.steps.add(prodH2Re);
            operations.put(RECOVER_OP_H2,recCmdH2);
            
            // state transition is from Prepared/Duplex to Prepared/Suspended
            Operation goConsistentGC = new Operation(GO_CONSISTENT_OP);
            // Go consistent moves the session to Suspending on success.
            goConsistentGC.addStateTransition("success", "Suspending");
            
            Step sH2 = new Step(INIT_STEP);
            
            // we want the GC copy set to go to consistent immediately.
            CmdFlags sgcFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, 
															 ContinuousCmdOption.SYNCHRONOUS, 
															 ContinuousCmdOption.REESTABLISH_ALL_PATHS,
															 ContinuousCmdOption.REESTABLISH_PAIRS, 
															 ContinuousCmdOption.BYPASS_MM_CHECK});            
            // Restarts H1-H2 with SYNCHRONOUS, REESTABLISH_ALL_PATHS, REESTABLISH_PAIRS,
            // BYPASS_MM_CHECK and FULL_COPY. H1-J2 is not touched here; the H2 Suspending state's
            // Prepared event later runs PAUSE_OP_B for it.
            CommandAction multicmd4 = new CommandAction( GMRules.START_HWCMD, SEQUENCEH1H2, sgcFlags);
            sH2.actions.add(multicmd4);
            goConsistentGC.steps.add(sH2);
            operations.put(GO_CONSISTENT_OP,goConsistentGC);
            
            // move the session to suspended with H1 as production
            Operation susSession = new Operation(SUS_SESSION_STATE_OP);
            // Completes into Suspended after setting production role H1.
            susSession.addStateTransition("complete", "Suspended");
            Step st2 = new Step(INIT_STEP);
            SessionProdRoleChangeAction p24 = new SessionProdRoleChangeAction("H1");
            st2.actions.add(p24);
            susSession.steps.add(st2);
            operations.put(SUS_SESSION_STATE_OP,susSession);

        } catch (Exception e) {
            // Any exception while building is printed and swallowed. The constructor then returns
            // normally, with only the tables built before the failing statement.
            e.printStackTrace();
        }
    }
    
    static {
    	// Runs once at class initialization, before the first constructor's super call reads these
    	// fields.
    	NO_ADD_STATES = new Hashtable();
    	NO_ADD_STATES.put("Recovering", "Recovering");
    	NO_ADD_STATES.put("Suspending", "Suspending");
    	// default participating sequences
    	defpartSeqs = new ArrayList();
    	// The order here is H1-H2, H1-J2, H2-J2. The participating lists of the H1-side states put
    	// H2-J2 before H1-J2.
    	defpartSeqs.add(SEQUENCEH1H2);
    	defpartSeqs.add(SEQUENCEH1J2);
    	defpartSeqs.add(SEQUENCEH2J2);
    }
}
