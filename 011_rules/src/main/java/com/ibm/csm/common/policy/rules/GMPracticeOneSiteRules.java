/*
 * Builds, entirely in its constructor, the policy tables for a GM session type that links the
 * roles H1, H2, I2 and J2 through five named sequences. The constructor first registers options
 * and the five Sequence objects, then fills seven state tables keyed by production role ("H1",
 * H1*B, "H2" and H2*B to H2*E), each mapping a state name to the user commands and events accepted
 * there. Commands and events name operations by string, and the operations, built last, are
 * ordered lists of steps whose actions issue hardware commands, set sequence values or switch the
 * production role. The role names used by those switches are the same strings that key the state
 * tables, and every table is an inherited field, so all of these string keys must match exactly
 * between states, events and operations.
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
import java.util.Hashtable;

/**
 * Policy rules for the Global Mirror Failover/Failback with Practice (ESS/DS) session type.
 */
public final class GMPracticeOneSiteRules extends CopyRules {
	private static final long serialVersionUID = 17168131981100631L;
	
	/**
	 * NAME and SHORT_NAME are the first two arguments of the superclass constructor call, so every
	 * instance of this policy carries exactly these strings.
	 */
	public static final String NAME = "Global Mirror Failover/Failback w/ Practice (ESS/DS)";
	public static final String SHORT_NAME = "GMPracticeOneSite";
	/**
	 * Copied into the inherited requiredFeatureLicense and requiredFeatureVersion fields by the
	 * constructor, so the advanced feature at version 3 is required by every instance of this
	 * policy.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
	private static final int LICENSE_VERSION = 3;
	
	
	// Sequence names
	/** H1 to H2 sequence */
	public static final String SEQUENCEH1H2 = "H1-H2";
	
	/** I2 to J2 FC sequence */
	public static final String SEQUENCEI2J2 = "I2-J2";
	
	/** H1 to J2 sequence */
	public static final String SEQUENCEH1J2 = "H1-J2";
	
	/** H1 to I2 sequence */
	public static final String SEQUENCEH1I2 = "H1-I2";
	
	/** H2 to I2 sequence */
	public static final String SEQUENCEH2I2 = "H2-I2";
	
	
	// Production role variants used as state table keys
	public static final String HOST_2_B = "H2*B";
	/**
	 * These keys pair up through the enable and re-enable operations: in Target Available, Enable
	 * Copy to Site 1 moves H2*B to H2*D and H2*C to H2*E, and Re-enable Copy to Site 2 moves H2*D
	 * back to H2*B and H2*E back to H2*C. Each pair therefore offers a different command set under
	 * the same state name.
	 */
	public static final String HOST_2_C = "H2*C";
	public static final String HOST_2_D = "H2*D";
	public static final String HOST_2_E = "H2*E";
	/**
	 * H1*B is the role that START_OPH1, STARTH1H2_H2_OP, STARTH1H2_REVERSE_OP, FLASH_OP and
	 * ENABLE_TO_SITE_2_OP switch to; its table holds its own Preparing, Prepared, Suspended,
	 * Flashing and Target Available states, separate from those in the "H1" table.
	 */
	public static final String HOST_1_B = "H1*B";
	
	
	// The User commands
	/**
	 * Start host 1 to host 2
	 */
	public static final String STARTH1H2_USERCMD = "Start H1->H2";
	
	/**
	 * Start host 2 to host 1
	 */
	public static final String STARTH2H1_USERCMD = "Start H2->H1";
	
	/**
	 * Suspend the relationship
	 */
	public static final String SUSPEND_USERCMD = "Suspend";
	
	/**
	 * Terminate the relationship
	 */
	public static final String TERMINATE_USERCMD = "Terminate";
	
	/**
	 * Recover
	 */
	public static final String RECOVER_USERCMD = "Recover";
	
	/**
	 * Same command name as Suspend; in the H2 states it runs the go consistent operation.
	 */
	public static final String GO_CONSISTENT_USERCMD = "Suspend";
	
	
	/**
	 * Flash
	 */
	public static final String FLASH_USERCMD = "Flash";
	
	/**
	 * Offered only in the H2*B and H2*C Target Available states, which map it to different
	 * operations: from H2*B it runs ENABLE_TO_SITE_1_D_OP (role H2*D), from H2*C it runs
	 * ENABLE_TO_SITE_1_E_OP (role H2*E).
	 */
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = "Enable Copy to Site 1";
	
	/**
	 * Offered only in the H1 Target Available state, where ENABLE_TO_SITE_2_OP switches the role
	 * to H1*B and so brings up the H1*B Target Available command set.
	 */
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = "Enable Copy to Site 2";
	
	/**
	 * Re-enable to Site 1 is offered in H1*B Target Available and returns the role to H1;
	 * Re-enable to Site 2 is offered in H2*D and H2*E Target Available and returns the role to
	 * H2*B and H2*C respectively.
	 */
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = "Re-enable Copy to Site 1";
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = "Re-enable Copy to Site 2";
	
	
	/**
	 * The states in which copy sets cannot be added.
	 */
	public static final Hashtable NO_ADD_STATES = new Hashtable();
    static{
        // Each key maps to itself, so only the key matters. The table is public and mutable, and
        // the constructor stores this same object in noAddCopysetStates, so every instance shares
        // one set; each name covers that state in every role table, for example Recovering in the
        // H2, H2*B and H2*C tables.
        NO_ADD_STATES.put("Recovering", "Recovering");    
        NO_ADD_STATES.put("Suspending", "Suspending");
        NO_ADD_STATES.put("Flashing", "Flashing");
    }
	
	
	/**
	 * The user commands supported by this policy.
	 */
	public static final String[] CSRCvalidCmds = 
	{STARTH1H2_USERCMD, STARTH2H1_USERCMD, SUSPEND_USERCMD, TERMINATE_USERCMD, 
		RECOVER_USERCMD, GO_CONSISTENT_USERCMD, FLASH_USERCMD, ENABLE_COPY_TO_SITE_1_USERCMD, 
		ENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_COPY_TO_SITE_2_USERCMD};
	
	/**
	 * The defined sites on this session
	 */
	public static final SessionSiteRoleMap[] sessionSites = 
        new SessionSiteRoleMap[] 	    
        {	        
        	new SessionSiteRoleMap("Site 1", new String[]{SEQUENCEH1H2.substring(0, SEQUENCEH1H2.indexOf('-'))}),
            new SessionSiteRoleMap("Site 2", new String[]{SEQUENCEH2I2.substring(0, SEQUENCEH2I2.indexOf('-')), 
                    SEQUENCEH1J2.substring(SEQUENCEH1J2.indexOf('-') + 1, SEQUENCEH1J2.length()),
                    SEQUENCEI2J2.substring(0, SEQUENCEI2J2.indexOf('-'))})	        	        
        };
	
	
	/**
	 * Defines the valid roles for this policy/session
	 */
	public static final String[] roles = {
	    SEQUENCEH1H2.substring(0, SEQUENCEH1H2.indexOf('-')), 
	    SEQUENCEH1H2.substring(SEQUENCEH1H2.indexOf('-') + 1, SEQUENCEH1H2.length()),
		SEQUENCEH1J2.substring(SEQUENCEH1J2.indexOf('-') + 1, SEQUENCEH1J2.length()),
	    SEQUENCEI2J2.substring(0, SEQUENCEI2J2.indexOf('-'))
	};
	
	
	/** Array of valid Hardware */
	public static final String[] hwSupported = { "ESS", "DS6000", "DS8000" };
	
	
	/**
	 * Hardware command names passed as the first argument of every CommandAction below; ADMIN_PATH
	 * is used in that same position for the path steps of START_OPH1, RECOVER_PHASE2_OP and
	 * FLASHP2H2_OP.
	 */
	public static final String START_HWCMD = "start";
	public static final String PAUSE_HWCMD = "pause";
	public static final String TERMINATE_HWCMD = "terminate";
	public static final String RECOVER_HWCMD = "recover";
	public static final String STOP_HWCMD = "stop";
	public static final String FLASH_HWCMD = "flash";	
	public static final String FREEZE_HWCMD = "freeze";	
	public static final String THAW_HWCMD = "thaw";
	public static final String ADMIN_PATH = "administerPath";
	public static final String FAILOVER_HWCMD = "failover";
	
	
	/**
	 * The operation names
	 */
	public static final String START_OPH1 = "START_OPH1";
	/**
	 * Operation names are the keys of the inherited operations table and also the values that
	 * UserCommand and Event entries name, so the pairing between a state entry and its operation
	 * is by exact equality of these constants.
	 */
	public static final String START_PHASE2_OPH1 = "START_PHASE2_OPH1";
	public static final String START_OPH2 = "START_OPH2";
	public static final String STOP_OP = "STOP_OP";
	public static final String PAUSE_OP = "PAUSE_OP";
	public static final String PAUSE_OP_B = "PAUSE_OP_B";
	
	/**
	 * Several values differ from their constant names, for example TERMINATE_OP is "TERMINATE",
	 * RECOVER_OP_H2 is "RECOVER H2" and GO_CONSISTENT_OP is "GO CONSISTENT", so a search by value
	 * will not find the constant.
	 */
	public static final String TERMINATE_OP = "TERMINATE";
	public static final String RECOVER_OP = "RECOVER";
	public static final String RECOVER_OP_H2 = "RECOVER H2";
	public static final String GO_CONSISTENT_OP = "GO CONSISTENT";
	public static final String PROD_CHANGE_H2_OP = "PROD_CHANGE_H2_OP";
	public static final String FLASHP2H2_OP = "FLASHP2H2_OP";
	public static final String FLASHP2H2_H1_OP = "FLASHP2H2_H1_OP";
	public static final String FLASH_OP = "FLASH_OP";
	public static final String STARTH1H2_REVERSE_OP = "STARTH1H2_REVERSE_OP";
	public static final String STARTH1H2_REVERSE_PHASE2_OP = "STARTH1H2_REVERSE_PHASE2_OP";
	public static final String STARTH1H2_REVERSE_PHASE3_OP = "STARTH1H2_REVERSE_PHASE3_OP";
	public static final String STARTH1H2_REVERSE_PHASE4_OP = "STARTH1H2_REVERSE_PHASE4_OP";
	public static final String RECOVER_PHASE2_OP = "RECOVER_PHASE2_OP";
	public static final String STARTH1H2_H2_OP = "STARTH1H2_H2_OP";
	public static final String FLASH_PHASE2_OP = "FLASH_PHASE2_OP";
	public static final String SUS_SESSION_STATE_OP = "SUS_SESSION_STATE_OP";
	/**
	 * Each of the six enable and re-enable operations is a single step that only changes the
	 * production role; none registers a state transition, so the session keeps the Target
	 * Available name while the role, and with it the table whose commands apply, changes.
	 */
	public static final String ENABLE_TO_SITE_1_D_OP = "ENABLE_TO_SITE_1_D_OP";
	public static final String ENABLE_TO_SITE_1_E_OP = "ENABLE_TO_SITE_1_E_OP";
	public static final String ENABLE_TO_SITE_2_OP = "ENABLE_TO_SITE_2_OP";
	
	public static final String REENABLE_TO_SITE_1_OP = "REENABLE_TO_SITE_1_OP";
	public static final String REENABLE_TO_SITE_2_D_OP = "REENABLE_TO_SITE_2_D_OP";
	public static final String REENABLE_TO_SITE_2_E_OP = "REENABLE_TO_SITE_2_E_OP";
	
	/**
	 * BACK_TO_H1_OP only resets the role to H1 and registers no transition; the two MOVE_BACK
	 * operations also reset sequence values and register a complete transition into Suspended.
	 */
	public static final String BACK_TO_H1_OP = "BACK_TO_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
	public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
	
	/**
	 * Passed as the third argument of every UserCommand and every operation-running Event here,
	 * and used as the name of the first step of most operations; several operations spell the same
	 * value as the literal "INIT" instead.
	 */
	public static final String INIT_STEP = "INIT";
	
	/**
	 * The default create flags.
	 */
	private CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
    /**
     * Sequences that participate in the session by default
     */
    private static final ArrayList defpartSeqs = new ArrayList();
    static{
    	// Four of the five sequences; H1-H2 is left out. The Defined, Preparing, Prepared,
    	// Suspending, Suspended and Flashing states of the H1 and H1*B tables list exactly these
    	// four as participating, while every H2-family state and both H1 Target Available states
    	// include H1-H2.
    	defpartSeqs.add(SEQUENCEH1I2);    	
    	defpartSeqs.add(SEQUENCEH1J2);    	
    	defpartSeqs.add(SEQUENCEI2J2);
    	defpartSeqs.add(SEQUENCEH2I2);
    }	

	
	/**
	 * Builds every table in a fixed order: sequences first, because later steps read their names
	 * and jobs, then the states, then the operations that the states name. Everything after the
	 * first few setters runs in one try block whose catch only prints the stack trace, so an
	 * exception partway leaves the tables filled up to that point and the constructor still
	 * returns normally.
	 */
	public GMPracticeOneSiteRules()
	{
	    // CSRCvalidCmds holds eleven entries but only ten distinct strings, because
	    // GO_CONSISTENT_USERCMD and SUSPEND_USERCMD are both "Suspend". sessionSites is built by
	    // cutting sequence names at '-': Site 1 gets {"H1"} from the left of "H1-H2", and Site 2
	    // gets {"H2", "J2", "I2"} from the left of "H2-I2", the right of "H1-J2" and the left of
	    // "I2-J2".
	    super(NAME, SHORT_NAME, "GM", 4, 
	            CSRCvalidCmds, hwSupported, sessionSites,
		            roles, "Asynchronous", defpartSeqs);    		      
		
		//can we freeze the policy
		this.setAllowfreeze(true);
	    
		// Sets the inherited license fields from the static constants, so the value is the same
		// for every instance.
		requiredFeatureLicense = LICENSE;
	    requiredFeatureVersion = LICENSE_VERSION;
	    
	    this.noAddCopysetStates = NO_ADD_STATES;
	    
	    //Set the checkcmd class.
	    setCheckCmdClass(
	            "com.ibm.csm.server.checkcmd.GMPracticeOneSiteCmdChecker");
	    
		try {
		    //set the sequence for options desc.	    
			this.setSeqForOptions(SEQUENCEH1J2);
			
			this.setImmediateUpdateNecessary(true);
			
			// These are the options that are common for GM sessions.
			Hashtable options = new Hashtable();
			
			// Options are stored under fixed string keys in a raw Hashtable. RPO, MaxCGDrainTime
			// and XDCCoordinationInterval get new option objects for each instance, while
			// FAIL_IF_TGT_ONLINE and RESET_SECONDARY_RESERVE take constants from their option
			// classes.
			options.put("RPO", (new RPOOption()));
			
			options.put("MaxCGDrainTime", 
					(new MaxCGDrainTimeOption()));

			options.put("XDCCoordinationInterval", 
			    (new XDCCoordinationIntervalOption()));
			
			options.put("FAIL_IF_TGT_ONLINE", 
			        MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
			
			options.put("RESET_SECONDARY_RESERVE",			    
			        ResetSecondaryReserveOption.DISABLED);
			
			this.setOptions(options);
			
			// roles[0] is "H1". The roles array is built from the sequence names by cutting at
			// '-': both halves of "H1-H2", the right half of "H1-J2" and the left half of "I2-J2"
			// give {"H1", "H2", "J2", "I2"}, so renaming a sequence constant also renames a role
			// and the indices 0 to 3 used throughout this constructor.
			this.setStartingProductionRole( roles[0] );			
			
			//Create the state tables, one per production role
			Hashtable h1States = new Hashtable();
			// All seven role tables are registered in states before any State is created, and each
			// State is later put into the local table variable, which is the same object already
			// stored under its role key.
			states.put("H1", h1States);			
			
			Hashtable h1Bstates = new Hashtable();
			states.put(HOST_1_B, h1Bstates);		
			
			Hashtable h2States = new Hashtable();
			states.put("H2", h2States);	
			
			Hashtable h2BStates = new Hashtable();
			states.put(HOST_2_B, h2BStates);
			
			Hashtable h2CStates = new Hashtable();
			states.put(HOST_2_C, h2CStates);
			
			Hashtable h2DStates = new Hashtable();
			states.put(HOST_2_D, h2DStates);
			
			Hashtable h2EStates = new Hashtable();
			states.put(HOST_2_E, h2EStates);
			
			
			//Base Sequence 
            Sequence h1Toh2Sequence = new Sequence(SEQUENCEH1H2, 
                    "GC", "GC", 
                    0, 
                    1, getRoles()[0], getRoles()[1]);		
            //last in sequence order
            h1Toh2Sequence.sequenceOrder = 4;
            // sequenceOrder runs 0 to 4 across the five sequences with no repeats (I2-J2 0, H1-I2
            // 1, H1-J2 2, H2-I2 3, H1-H2 4), and deleteSequenceOrder does too (H1-I2 0, I2-J2 1,
            // H1-J2 2, H1-H2 3, H2-I2 4); changing one value without adjusting the others produces
            // a tie.
            h1Toh2Sequence.deleteSequenceOrder = 3;
            
            //We set the create flags to be extdistance and full copy
            CmdFlags seq1CreateFlags = new CmdFlags(
            	new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE,
            	        ContinuousCmdOption.FULL_COPY }
            );
            
            // Every addSequenceOption call here passes null as the first argument. H1-H2 and H1-I2
            // pass true as the SequenceOptions boolean together with EXTENDED_DISTANCE and
            // FULL_COPY create flags, while I2-J2 and H1-J2 pass false.
            h1Toh2Sequence.addSequenceOption(null, 
                new SequenceOptions(true, seq1CreateFlags, 
                        "GC"));
            
            // H1-H2 and H1-I2 share the job GM_XD_RELATIONSHIP, but only H1-I2 is recorded in
            // H1-J2's relatedSequences, which is keyed by job name.
            h1Toh2Sequence.setSequenceJob("GM_XD_RELATIONSHIP");
                                    
            sequences.put(SEQUENCEH1H2, h1Toh2Sequence);
            
            
            //H1 to I2 Global Copy sequence
            Sequence h1Toi2Sequence = new Sequence(SEQUENCEH1I2, 
                    "GC", "GC", 
                    0, 3, 
                    getRoles()[0], getRoles()[3], 4);
            h1Toi2Sequence.sequenceOrder = 1;
            h1Toi2Sequence.deleteSequenceOrder = 0;      
            
            //We set the create flags to be extdistance and full copy
            CmdFlags h1i2CreateFlags = new CmdFlags(
            	new CmdFlagOption[] { ContinuousCmdOption.EXTENDED_DISTANCE,
            	        ContinuousCmdOption.FULL_COPY }
            );
            
            // Only H1-I2's create flags carry a SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST parameter,
            // naming "I2-J2"; the H1-H2 flags above start from the same two options without it.
            h1i2CreateFlags.setOptionParameter(
        			ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
        			SEQUENCEI2J2);
            
            h1Toi2Sequence.addSequenceOption(null, 
                new SequenceOptions(true, h1i2CreateFlags,
                		"GC"));
            
            h1Toi2Sequence.setSequenceJob("GM_XD_RELATIONSHIP");

            sequences.put(SEQUENCEH1I2, h1Toi2Sequence);
             
            //this is the FC sequence from I2 to J2
            Sequence i2Toj2Sequence = new Sequence(SEQUENCEI2J2, 
            	"FC", "FC", 
            	3, 2, getRoles()[3], getRoles()[2]);	            
            // I2-J2 is created with five flash flags including INCREMENTAL and NO_COPY;
            // RECOVER_PHASE2_OP later re-flashes this same sequence with NO_COPY and
            // FLASH_CONSISTENT_PAIRS_ONLY instead.
            i2Toj2Sequence.addSequenceOption(null,
                new SequenceOptions(false, 
                	new CmdFlags(new CmdFlagOption[] 
            		{                	    
              		    ESSFCFlashCmdOption.INCREMENTAL,
              		    ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
              		    ESSFCFlashCmdOption.NO_COPY,
              		    ESSFCFlashCmdOption.ENABLE_SEFC,
              		    ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE
                	}),
                	"FC")
            );
            i2Toj2Sequence.sequenceOrder = 0;
            i2Toj2Sequence.deleteSequenceOrder = 1;
            // I2-J2 is the only sequence given setIgnoreOOS(true); it also carries the job
            // GM_FC_RELATIONSHIP that H1-J2 records as related.
            i2Toj2Sequence.setIgnoreOOS(true);
            i2Toj2Sequence.setSequenceJob("GM_FC_RELATIONSHIP");
            
            sequences.put(SEQUENCEI2J2, i2Toj2Sequence);   	
            
            //This is the global mirror master sequence from H1 to J2. 
            //No images
            Sequence h1Toj2Sequence = new Sequence(SEQUENCEH1J2, 
                    "GM", "GM", 
                    0, 2, 
                    getRoles()[0], getRoles()[2]);
            h1Toj2Sequence.setNoImage(true);
            h1Toj2Sequence.sequenceOrder = 2;
            h1Toj2Sequence.deleteSequenceOrder = 2;
            h1Toj2Sequence.setSequenceJob("GM_MASTER_RELATIONSHIP");
            h1Toj2Sequence.setMasterSequence(true);
            // Both relatedSequences entries read getSequenceJob() from sequences whose jobs were
            // set earlier, giving "GM_XD_RELATIONSHIP" mapped to "H1-I2" and "GM_FC_RELATIONSHIP"
            // mapped to "I2-J2"; moving these lines above those setSequenceJob calls would store
            // whatever job those sequences held at that point.
            h1Toj2Sequence.relatedSequences.put(h1Toi2Sequence.getSequenceJob(), h1Toi2Sequence.getName());
            h1Toj2Sequence.relatedSequences.put(i2Toj2Sequence.getSequenceJob(), i2Toj2Sequence.getName());
            
            //we set the don't start copy sets on create flag for the sequence
            //along with start fpc polling.
            h1Toj2Sequence.addSequenceOption(null,
                new SequenceOptions(false, 
            	    new CmdFlags(new CmdFlagOption[] 
            		{
                	    ContinuousCmdOption.DONT_START_ON_NEW_COPYSET,
                	    ContinuousCmdOption.START_FPC_POLLING
                	}),
                	"GM")
            );
            
            sequences.put(SEQUENCEH1J2, h1Toj2Sequence);

            
            //FC sequence between H2 and I2, starting in the recovery direction
            Sequence h2Toi2Sequence = new Sequence(SEQUENCEH2I2, 
                "FC", "FC", 
                1, 3, 
                    getRoles()[1], getRoles()[3], 2);
            // H2-I2 is the only sequence given setSequenceDirection(false), and every
            // SequenceAction on H2-I2 in the operations below uses value 3, whereas H1-J2, H1-I2
            // and I2-J2 mostly get 2.
            h2Toi2Sequence.setSequenceDirection(false);
            h2Toi2Sequence.sequenceOrder = 3;
            h2Toi2Sequence.deleteSequenceOrder = 4;
                        
            sequences.put(SEQUENCEH2I2, h2Toi2Sequence);
            
			
			//H1 Defined
			State h1DefinedState = new State("Defined");
			// The H1 Defined state lists all four default sequences and offers only Start H1->H2,
			// which runs START_OPH1.
			ArrayList h1SeqStates = new ArrayList();
			h1SeqStates.add(SEQUENCEH1I2);			
			h1SeqStates.add(SEQUENCEH1J2);
			h1SeqStates.add(SEQUENCEI2J2);
			h1SeqStates.add(SEQUENCEH2I2);
			h1DefinedState.setParticipatingSeqs(h1SeqStates);										
			h1DefinedState.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));				
			h1States.put("Defined", h1DefinedState);
			//H2 Defined is the same
			h2States.put("Defined", h1DefinedState);
			
			
			//H1 Preparing state
			State h1PreparingState = new State("Preparing");
			ArrayList h1PreparingStates = new ArrayList();
			h1PreparingStates.add(SEQUENCEH1I2);
			h1PreparingStates.add(SEQUENCEH1J2);
			h1PreparingStates.add(SEQUENCEI2J2);
			h1PreparingStates.add(SEQUENCEH2I2);
			h1PreparingState.setParticipatingSeqs(h1PreparingStates);
			h1PreparingState.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			// Suspend here runs PAUSE_OP, which pauses H1-J2 and moves to Suspending; the H1*B
			// Preparing state maps the same command to STOP_OP instead.
			h1PreparingState.userCommands.put(SUSPEND_USERCMD, 
					new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
			h1PreparingState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			//Prepared Event
			String eventName = "ALL " + SEQUENCEH1J2 + "Prepared";
			// Event keys are built by concatenation with no space before the state word, so this
			// key is "ALL H1-J2Prepared"; the copying event in the Suspended states is "ALL H1-J2
			// COPYING BUT NOT RECOVERABLE" with a space, and each key must match its reported
			// string exactly.
			h1PreparingState.events.put(eventName, 
					new SessionStateChangeEvent(
							eventName, "Prepared"
							));
			String defEventName = "ALL SEQUENCES DEFINED";
			
			h1PreparingState.events.put(defEventName, 
			        new SessionStateChangeEvent(
			                defEventName, 
			                    "Defined"));
			
			// Here an Unknown H1-J2 runs SUS_SESSION_STATE_OP, which sets the role to H1 and then
			// completes into Suspended, whereas the H1 Prepared state below moves straight to
			// Suspended on the same event.
			eventName = "ALL " + 
				SEQUENCEH1J2 + "Unknown";
			h1PreparingState.events.put(eventName, 
					new Event(	
							eventName, SUS_SESSION_STATE_OP, INIT_STEP));
			
			eventName = "ALL " + 
				SEQUENCEH1J2 + "Suspended";
			h1PreparingState.events.put(eventName, 
					new SessionStateChangeEvent(
							eventName, "Suspended"));
			
			// This key is "H1-I2_FIRST_PASS_COMPLETE", joined with an underscore unlike the "ALL
			// ..." keys; it runs START_PHASE2_OPH1, which starts H1-J2 and sets the role to H1.
			eventName = SEQUENCEH1I2 + "_" + "FIRST_PASS_COMPLETE";			
			h1PreparingState.events.put(eventName, 
					new Event(	
							eventName, START_PHASE2_OPH1, INIT_STEP));
			
	        // Registers the FirstPassCompletePolling class for H1-I2 as a server-startup thread
	        // action of this state; the H1*B Preparing and H1 Prepared states register the same
	        // class, and START_OPH1 and STARTH1H2_REVERSE_OP run it as their last step.
	        ThreadAction fpca = new ThreadAction(h1Toi2Sequence.getName(),
	                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");     
	        
	        h1PreparingState.addThreadActionforServerStartup(fpca);
			
			h1States.put("Preparing", h1PreparingState);
			

			//H1*B preparing state
			State h2PreparingState = new State("Preparing");
			// This Preparing state is stored in the H1*B table (see the put at its end).
			// START_OPH1, STARTH1H2_H2_OP and STARTH1H2_REVERSE_OP switch the role to H1*B before
			// completing into Preparing, so the commands and events here are the ones defined for
			// that phase.
			ArrayList h2PreparingStates = new ArrayList();
			h2PreparingStates.add(SEQUENCEH1I2);
			h2PreparingStates.add(SEQUENCEH1J2);
			h2PreparingStates.add(SEQUENCEI2J2);
			h2PreparingStates.add(SEQUENCEH2I2);
			h2PreparingState.setParticipatingSeqs(h2PreparingStates);
			h2PreparingState.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			// In H1*B Preparing, Suspend runs STOP_OP, which stops H1-I2, sets the role back to H1
			// and moves directly to Suspended, with no Suspending state in between.
			h2PreparingState.userCommands.put(SUSPEND_USERCMD, 
					new UserCommand(SUSPEND_USERCMD, STOP_OP, INIT_STEP));
			h2PreparingState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			//Prepared Event
			eventName = "ALL " + SEQUENCEH1J2 + "Prepared";
			h2PreparingState.events.put(eventName, 
					new SessionStateChangeEvent(
							eventName, "Prepared"
							));
			defEventName = "ALL " + SEQUENCEH1J2 + "Unknown";
			h2PreparingState.events.put(defEventName, 
					new Event(defEventName, SUS_SESSION_STATE_OP, INIT_STEP)
			);
			
			eventName = "ALL SEQUENCES DEFINED";
            h2PreparingState.events.put(
                    eventName, 
                    new SessionStateChangeEvent(eventName,
                                                "Defined"));
                        
			eventName = SEQUENCEH1I2 + "_" + "FIRST_PASS_COMPLETE";			
			h2PreparingState.events.put(eventName, 
					new Event(	
							eventName, START_PHASE2_OPH1, INIT_STEP));
						
	        ThreadAction h2Actions = new ThreadAction(h1Toi2Sequence.getName(),
	                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");     
	        
	        h2PreparingState.addThreadActionforServerStartup(h2Actions);
			
			h1Bstates.put("Preparing", h2PreparingState);
			
			//H2 Preparing on the H1-H2 leg
			State h1BPreparingState = new State("Preparing");
			// Used after START_OPH2, with only H1-H2 participating. The H2 table has no Prepared
			// state: when all H1-H2 pairs report Prepared, PAUSE_OP_B runs (freeze, thaw,
			// consistency check) and completes into Suspended.
			ArrayList h1BPreparingStates = new ArrayList();
			h1BPreparingStates.add(SEQUENCEH1H2);
			h1BPreparingState.setParticipatingSeqs(h1BPreparingStates);
			h1BPreparingState.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));				
			h1BPreparingState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Keyed by "Suspend", the same string as SUSPEND_USERCMD, so in this state the Suspend
			// command runs GO_CONSISTENT_OP rather than a pause.
			h1BPreparingState.userCommands.put(			
					GO_CONSISTENT_USERCMD, new UserCommand(
							GO_CONSISTENT_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
			eventName = "ALL " + SEQUENCEH1H2 + "Prepared";
			h1BPreparingState.events.put(eventName, 
					new Event(eventName, PAUSE_OP_B, INIT_STEP));
			defEventName = "ALL SEQUENCES DEFINED";
			h1BPreparingState.events.put(
					defEventName, 
					new SessionStateChangeEvent(defEventName,
							"Defined"));
			h2States.put("Preparing", h1BPreparingState);
			
			// H1 Prepared
			State h1PreparedState = new State("Prepared");
			ArrayList h1PreparedStates = new ArrayList();
			h1PreparedStates.add(SEQUENCEH1I2);
			h1PreparedStates.add(SEQUENCEH1J2);
			h1PreparedStates.add(SEQUENCEI2J2);
			h1PreparedStates.add(SEQUENCEH2I2);
			h1PreparedState.setParticipatingSeqs(h1PreparedStates);
			// In Prepared, Start H1->H2 runs START_PHASE2_OPH1, which only restarts H1-J2 and
			// resets the role to H1, instead of START_OPH1 with its path and H1-I2 full-copy
			// steps.
			h1PreparedState.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, START_PHASE2_OPH1, INIT_STEP));
			h1PreparedState.userCommands.put(SUSPEND_USERCMD, 
					new UserCommand(SUSPEND_USERCMD, PAUSE_OP, INIT_STEP));
			h1PreparedState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Of the H1 and H1*B Preparing and Prepared states, only this one offers Flash.
			// FLASH_OP pauses H1-J2, switches the role to H1*B and moves to Flashing, where the
			// H1*B Flashing state carries the rest of the flash sequence.
			h1PreparedState.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, FLASH_OP, INIT_STEP));
			defEventName = "ALL SEQUENCES DEFINED";
            h1PreparedState.events.put(
                    defEventName, 
                    new SessionStateChangeEvent(defEventName,
                                                "Defined"));

			
			// Suspended, Unknown and Defined reports for all of H1-J2 each move this state
			// directly to Suspended through a SessionStateChangeEvent.
			defEventName = "ALL " + SEQUENCEH1J2 + "Suspended";
			
			h1PreparedState.events.put(
					defEventName, 
					new SessionStateChangeEvent(defEventName,
							"Suspended"));
			
			defEventName = "ALL " + SEQUENCEH1J2 + "Unknown";
			
			h1PreparedState.events.put(
					defEventName, 
					new SessionStateChangeEvent(defEventName,
							"Suspended"));
			
			defEventName = "ALL " + SEQUENCEH1J2 + "Defined";
			
			h1PreparedState.events.put(
					defEventName, 
					new SessionStateChangeEvent(defEventName,
							"Suspended"));
			
		
			eventName = SEQUENCEH1I2 + "_" + "FIRST_PASS_COMPLETE";			
			h1PreparedState.events.put(eventName, 
					new Event(	
							eventName, START_PHASE2_OPH1, INIT_STEP));
			
            ThreadAction fb = new ThreadAction(h1Toi2Sequence.getName(),
                    "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");     
            
            h1PreparedState.addThreadActionforServerStartup(fb);
						
			h1States.put("Prepared", h1PreparedState);
			
			
			// H1*B Prepared
			State h1BPreparedState = new State("Prepared");
			// The H1*B Prepared state accepts only Terminate and registers no events.
			ArrayList h1BPreparedStates = new ArrayList();
			h1BPreparedStates.add(SEQUENCEH1I2);
			h1BPreparedStates.add(SEQUENCEH1J2);
			h1BPreparedStates.add(SEQUENCEI2J2);
			h1BPreparedStates.add(SEQUENCEH2I2);
			h1BPreparedState.setParticipatingSeqs(h1BPreparedStates);			
						
			h1BPreparedState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			h1Bstates.put("Prepared", h1BPreparedState);
			
			//Suspending
			State h1SuspendingState = new State("Suspending");
			// Suspending (H1 and H2 tables), Flashing (H1 and H1*B tables) and the H2 table's
			// Recovering state are marked as transitioning; the Recovering states of the H2*B and
			// H2*C tables are not.
			h1SuspendingState.setTransitioningState( true );
			ArrayList h1SuspendingStates = new ArrayList();
			h1SuspendingStates.add(SEQUENCEH1I2);
			h1SuspendingStates.add(SEQUENCEH1J2);
			h1SuspendingStates.add(SEQUENCEI2J2);
			h1SuspendingStates.add(SEQUENCEH2I2);
			h1SuspendingState.setParticipatingSeqs(h1SuspendingStates);				
						
			h1SuspendingState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
            defEventName = "ALL SEQUENCES DEFINED";
            h1SuspendingState.events.put(
                    defEventName, 
                    new SessionStateChangeEvent(defEventName,
                                                "Defined"));

            
			defEventName = "ALL " + SEQUENCEH1J2 + "Suspended";
			
			h1SuspendingState.events.put(
					defEventName, 
					new SessionStateChangeEvent(defEventName,
							"Suspended"));
						
			h1States.put("Suspending", h1SuspendingState);							
			
			//h2 suspending state - only works for certain events on the replication leg.
            State h2SuspendingState = new State("Suspending");
            h2SuspendingState.setTransitioningState( true );
            ArrayList h2SuspendingStates = new ArrayList();
            
            // Only H1-H2 participates. This state is entered through GO_CONSISTENT_OP's success
            // transition; a Prepared H1-H2 then runs PAUSE_OP_B and a Suspended one moves straight
            // to Suspended, and Suspend is mapped to GO_CONSISTENT_OP so it can be issued again
            // here.
            h2SuspendingStates.add(SEQUENCEH1H2);
            h2SuspendingState.setParticipatingSeqs(h2SuspendingStates);
            
            h2SuspendingState.userCommands.put(TERMINATE_USERCMD, 
                    new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
 
            h2SuspendingState.userCommands.put(SUSPEND_USERCMD, 
                    new UserCommand(SUSPEND_USERCMD, GO_CONSISTENT_OP, INIT_STEP));
            
            defEventName = "ALL " + 
            	SEQUENCEH1H2 + "Prepared";                        
            
            h2SuspendingState.events.put(
            		defEventName, 
                    new Event(defEventName, PAUSE_OP_B, INIT_STEP));
                        
            defEventName = "ALL " + SEQUENCEH1H2 + "Suspended";             
			
			h2SuspendingState.events.put(
					defEventName, 
					new SessionStateChangeEvent(defEventName,
							"Suspended"));					
            
            h2States.put("Suspending", h2SuspendingState);      
					
			
			//Suspended state
			State h1SuspendedState = new State("Suspended");
			ArrayList h1SuspendedStates = new ArrayList();
			h1SuspendedStates.add(SEQUENCEH1I2);
			h1SuspendedStates.add(SEQUENCEH1J2);
			h1SuspendedStates.add(SEQUENCEI2J2);
			h1SuspendedStates.add(SEQUENCEH2I2);
			h1SuspendedState.setParticipatingSeqs(h1SuspendedStates);			
			
			// From H1 Suspended the session can restart with START_OPH1, terminate, or recover
			// with RECOVER_OP; an H1-J2 that reports copying but not recoverable brings it back to
			// Preparing, and one that reports Prepared moves it to Prepared.
			h1SuspendedState.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1SuspendedState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1SuspendedState.userCommands.put(
					RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
			defEventName = "ALL SEQUENCES DEFINED";
            h1SuspendedState.events.put(
                    defEventName, 
                    new SessionStateChangeEvent(defEventName,
                                                "Defined"));
			// The leading space in the suffix makes this key "ALL H1-J2 COPYING BUT NOT
			// RECOVERABLE", unlike the "ALL H1-J2Prepared" style keys.
			eventName = "ALL " + SEQUENCEH1J2 + " COPYING BUT NOT RECOVERABLE";
			
			h1SuspendedState.events.put(
					eventName, 
					new SessionStateChangeEvent(eventName,
							"Preparing"));
			
			eventName = "ALL " + SEQUENCEH1J2 + "Prepared";			
			h1SuspendedState.events.put(eventName, 
					new SessionStateChangeEvent(eventName, "Prepared"));
			
			
			h1States.put("Suspended", h1SuspendedState);
			
			
			//Suspended state for H1*B; a prepared H1-J2 moves back to H1.				
			State h1BSuspendedState = new State("Suspended");
			ArrayList h1BSuspendedStates = new ArrayList();
			h1BSuspendedStates.add(SEQUENCEH1I2);
			h1BSuspendedStates.add(SEQUENCEH1J2);
			h1BSuspendedStates.add(SEQUENCEI2J2);
			h1BSuspendedStates.add(SEQUENCEH2I2);
			h1BSuspendedState.setParticipatingSeqs(h1BSuspendedStates);			
			
			h1BSuspendedState.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));
			h1BSuspendedState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			h1BSuspendedState.userCommands.put(
					RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP, INIT_STEP));
			defEventName = "ALL SEQUENCES DEFINED";
            h1BSuspendedState.events.put(
                    defEventName, 
                    new SessionStateChangeEvent(defEventName,
                                                "Defined"));

			eventName = "ALL " + SEQUENCEH1J2 + " COPYING BUT NOT RECOVERABLE";
			
			h1BSuspendedState.events.put(
					eventName, 
					new SessionStateChangeEvent(eventName,
							"Preparing"));
						
			// Unlike the H1 Suspended state, a Prepared H1-J2 here runs BACK_TO_H1_OP, which only
			// resets the role to H1 and registers no transition, so the session keeps the
			// Suspended name but under the H1 table.
			eventName = "ALL " + SEQUENCEH1J2 + "Prepared";
			h1BSuspendedState.events.put(eventName, 
					new Event(
							eventName, BACK_TO_H1_OP, INIT_STEP));
			
			h1Bstates.put("Suspended", h1BSuspendedState);
			
			
			//Suspended state for H2.
			State h2SuspendedState = new State("Suspended");
			ArrayList h2SuspendedStates = new ArrayList();
			h2SuspendedStates.add(SEQUENCEH1H2);
			h2SuspendedState.setParticipatingSeqs(h2SuspendedStates);			
			
			h2SuspendedState.userCommands.put(STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			h2SuspendedState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// In H2 Suspended, Recover runs RECOVER_OP_H2: it recovers H1-H2, sets H1-J2 and H1-H2
			// to value 2, sets the role to H1 and completes into Target Available, which is the H1
			// table's Target Available state.
			h2SuspendedState.userCommands.put(
					RECOVER_USERCMD, new UserCommand(RECOVER_USERCMD, RECOVER_OP_H2, INIT_STEP));
			defEventName = "ALL SEQUENCES DEFINED";
            h2SuspendedState.events.put(
                    defEventName, 
                    new SessionStateChangeEvent(defEventName,
                                                "Defined"));
            
			h2States.put("Suspended",	h2SuspendedState);
			

			//Flashing
			State h1FlashingState = new State("Flashing");
			h1FlashingState.setTransitioningState( true );
			ArrayList h1FlashingStates = new ArrayList();
			h1FlashingStates.add(SEQUENCEH1I2);
			h1FlashingStates.add(SEQUENCEH1J2);
			h1FlashingStates.add(SEQUENCEI2J2);
			h1FlashingStates.add(SEQUENCEH2I2);
			h1FlashingState.setParticipatingSeqs(h1FlashingStates);			
			
			h1FlashingState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			// Flash here runs FLASHP2H2_H1_OP, the last phase of the flash sequence, which flashes
			// H2-I2 again and resets the role to H1.
			h1FlashingState.userCommands.put(FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, FLASHP2H2_H1_OP, INIT_STEP));
			defEventName = "ALL SEQUENCES DEFINED";
            h1FlashingState.events.put(
                    defEventName, 
                    new SessionStateChangeEvent(defEventName,
                                                "Defined"));
			
			h1FlashingState.userCommands.put(STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, START_OPH1, INIT_STEP));			
						
			// The H1 Flashing state applies after FLASHP2H2_H1_OP resets the role to H1 without a
			// state transition. Any of three H2-I2 reports, "ALL H2-I2Defined", "ALL H2-I2 TGT
			// AVAIL OR DEFINED" (with spaces) and "ALL H2-I2Target Available", then runs
			// START_OPH1.
			defEventName = "ALL " + SEQUENCEH2I2 + "Defined";
			h1FlashingState.events.put(defEventName, 
					new Event(defEventName, START_OPH1, INIT_STEP));
			
			defEventName = "ALL " + SEQUENCEH2I2 + " TGT AVAIL OR DEFINED";
			h1FlashingState.events.put(defEventName, 
					new Event(defEventName, START_OPH1, INIT_STEP));
			
			defEventName = "ALL " + SEQUENCEH2I2 + "Target Available";
			h1FlashingState.events.put(defEventName, 
					new Event(defEventName, START_OPH1, INIT_STEP));
			
			
			h1States.put("Flashing", h1FlashingState);
			
			
			
			//H1*B Flashing
			State h1BFlashingState = new State("Flashing");
			h1BFlashingState.setTransitioningState( true );
			ArrayList h1BFlashingStates = new ArrayList();
			h1BFlashingStates.add(SEQUENCEH1I2);
			h1BFlashingStates.add(SEQUENCEH1J2);
			h1BFlashingStates.add(SEQUENCEI2J2);
			h1BFlashingStates.add(SEQUENCEH2I2);
			h1BFlashingState.setParticipatingSeqs(h1BFlashingStates);			
			
			h1BFlashingState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			defEventName = "ALL SEQUENCES DEFINED";
            h1BFlashingState.events.put(
                    defEventName, 
                    new SessionStateChangeEvent(defEventName,
                                                "Defined"));
			
			
			// Flash runs in phases: FLASH_OP paused H1-J2; when all of H1-J2 reports Suspended,
			// FLASH_PHASE2_OP terminates H2-I2 leaving targets available and recovers H1-J2,
			// staying in Flashing; when H1-J2 reports Target Available, FLASHP2H2_H1_OP flashes
			// H2-I2 and returns the role to H1.
			defEventName = "ALL " + SEQUENCEH1J2 + "Suspended";
			h1BFlashingState.events.put(defEventName, 
					new Event(defEventName, FLASH_PHASE2_OP, INIT_STEP));
			
			defEventName = "ALL " + SEQUENCEH1J2 + "Target Available";
			h1BFlashingState.events.put(defEventName, 
					new Event(defEventName, FLASHP2H2_H1_OP, INIT_STEP));
			
			
			h1Bstates.put("Flashing", h1BFlashingState);
			
			
			//Recovering Host 2
			State h2BRecoveringState = new State("Recovering");
			h2BRecoveringState.setTransitioningState( true );
			ArrayList h2RecoveringStates = new ArrayList();
			
			// Entered from RECOVER_OP, which ends by switching the role to H2. When all of H1-J2
			// reports Target Available, RECOVER_PHASE2_OP runs; note that H1-J2 is not among this
			// state's participating sequences.
			h2RecoveringStates.add(SEQUENCEH1H2);
			h2RecoveringStates.add(SEQUENCEH2I2);
			h2RecoveringStates.add(SEQUENCEI2J2);
			h2BRecoveringState.setParticipatingSeqs(h2RecoveringStates);         			
			
			h2BRecoveringState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
						
			eventName = "ALL " + 
				SEQUENCEH1J2 + "Target Available";			
			
			h2BRecoveringState.events.put(eventName, 
					new Event(
							eventName, RECOVER_PHASE2_OP, INIT_STEP));
			
			h2States.put("Recovering", h2BRecoveringState);
			
			
			//Recovering H2*B
			State h1RecoveringState = new State("Recovering");
			ArrayList h1RecoveringStates = new ArrayList();
			
			// RECOVER_PHASE2_OP sets the role to H2*B in its first step and to H2*C in its flash
			// step, so which Recovering state applies afterwards depends on how far that operation
			// got; this H2*B one moves to Target Available when all of H2-I2 reports Target
			// Available.
			h1RecoveringStates.add(SEQUENCEH1H2);
			h1RecoveringStates.add(SEQUENCEH2I2);
			h1RecoveringStates.add(SEQUENCEI2J2);
			h1RecoveringState.setParticipatingSeqs(h1RecoveringStates);
			
			h1RecoveringState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
									
			eventName = "ALL " + SEQUENCEH2I2 + "Target Available";			
			
			h1RecoveringState.events.put(eventName, 
					new SessionStateChangeEvent(
							eventName, "Target Available"));
			
			h2BStates.put("Recovering", h1RecoveringState);
			
			
			//Recovering H2*C
			State h1BRecoveringState = new State("Recovering");
			ArrayList h1BRecoveringStates = new ArrayList();			
			
			// The H2*C Recovering state moves to Target Available on an all-H1-J2 Target Available
			// report instead of the H2-I2 report used by H2*B.
			h1BRecoveringStates.add(SEQUENCEH1H2);
			h1BRecoveringStates.add(SEQUENCEH2I2);
			h1BRecoveringStates.add(SEQUENCEI2J2);
			h1BRecoveringState.setParticipatingSeqs(h1BRecoveringStates);
			
			h1BRecoveringState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
									
						
			eventName = "ALL " + 
				SEQUENCEH1J2 + "Target Available";			
			
			h1BRecoveringState.events.put(eventName, 
					new SessionStateChangeEvent(
							eventName, "Target Available"));
			
			h2CStates.put("Recovering", h1BRecoveringState);
			
			//Host 1 target available state.
			State h1TargetAvailableState = new State("Target Available");
			ArrayList h1TargetAvailableStates = new ArrayList();
			// Reached through RECOVER_OP_H2, with only H1-H2 participating. If all H1-H2 pairs
			// report Suspended, MOVE_BACK_TO_SUS_H2_OP sets the role to H2, sets H1-H2 to value 3
			// and completes into Suspended in the H2 table.
			h1TargetAvailableStates.add(SEQUENCEH1H2);			
			h1TargetAvailableState.setParticipatingSeqs(h1TargetAvailableStates);			
			
			///Commands we can allow...
			h1TargetAvailableState.userCommands.put(
					STARTH2H1_USERCMD, new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			
			h1TargetAvailableState.userCommands.put(
					ENABLE_COPY_TO_SITE_2_USERCMD, new UserCommand(
							ENABLE_COPY_TO_SITE_2_USERCMD, ENABLE_TO_SITE_2_OP, INIT_STEP, 
							2));			
			
			h1TargetAvailableState.userCommands.put(TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
									
			h1TargetAvailableState.events.put(
					"ALL " + SEQUENCEH1H2 + "Suspended", 
					new Event(
							"ALL " + SEQUENCEH1H2 + "Suspended", 
							MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
			
			h1States.put("Target Available", h1TargetAvailableState);

			//Host 1*B target available state.
			State h1TargetBAvailableState = new State("Target Available");
			ArrayList h1TargetBAvailableStates = new ArrayList();
			h1TargetBAvailableStates.add(SEQUENCEH1H2);			
			h1TargetBAvailableState.setParticipatingSeqs(h1TargetBAvailableStates);			
			
			///Commands we can allow...
			h1TargetBAvailableState.userCommands.put(
					STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_REVERSE_OP, INIT_STEP));
			
			h1TargetBAvailableState.userCommands.put(
					REENABLE_COPY_TO_SITE_1_USERCMD, 
					new UserCommand(
							REENABLE_COPY_TO_SITE_1_USERCMD, REENABLE_TO_SITE_1_OP, INIT_STEP, 
							2));			
			
			h1TargetBAvailableState.userCommands.put(
					TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
						
			h1TargetBAvailableState.events.put(
					"ALL " + SEQUENCEH1H2 + "Suspended", 
					new Event(
							"ALL " + SEQUENCEH1H2 + "Suspended", 
							MOVE_BACK_TO_SUS_H2_OP, INIT_STEP));
			
			h1Bstates.put("Target Available", h1TargetBAvailableState);
			
			
			//Host 2 target available state.
			State h1FullAvailableState = new State("Target Available");
			ArrayList h1FullAvailableStates = new ArrayList();
			
			// The H2, H2*B and H2*C Target Available states all map Start H1->H2 to
			// STARTH1H2_H2_OP and Flash to FLASHP2H2_OP, and run MOVE_BACK_TO_SUS_H1_OP when all
			// of H1-I2 reports Suspended; they differ in the remaining commands.
			h1FullAvailableStates.add(SEQUENCEH1H2);
			h1FullAvailableStates.add(SEQUENCEH2I2);
			h1FullAvailableStates.add(SEQUENCEI2J2);			
			h1FullAvailableState.setParticipatingSeqs(h1FullAvailableStates);
			
			///Commands we can allow...
			h1FullAvailableState.userCommands.put(
					STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));		
			
			h1FullAvailableState.userCommands.put(
					STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));								
			
			h1FullAvailableState.userCommands.put(
					TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			h1FullAvailableState.userCommands.put(
					FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
						
			h1FullAvailableState.events.put(
					"ALL " + SEQUENCEH1I2 + "Suspended", 
					new Event(
							"ALL " + SEQUENCEH1I2 + "Suspended", 
							MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			
			h2States.put("Target Available", h1FullAvailableState);
			
			
			
			//Host 2*B target available state.			
			State h2IFullAvailableState = new State("Target Available");
			ArrayList h2IFullAvailableStates = new ArrayList();
			
			h2IFullAvailableStates.add(SEQUENCEH1H2);
			h2IFullAvailableStates.add(SEQUENCEH2I2);
			h2IFullAvailableStates.add(SEQUENCEI2J2);			
			h2IFullAvailableState.setParticipatingSeqs(h2IFullAvailableStates);
			
			///Commands we can allow...
			h2IFullAvailableState.userCommands.put(
					STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));
			
			h2IFullAvailableState.userCommands.put(
					ENABLE_COPY_TO_SITE_1_USERCMD, new UserCommand(
							ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_D_OP, INIT_STEP, 
							2));
			
			h2IFullAvailableState.userCommands.put(
					TERMINATE_USERCMD, new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			h2IFullAvailableState.userCommands.put(
					FLASH_USERCMD, new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));						
			
						
			h2IFullAvailableState.events.put(
					"ALL " + SEQUENCEH1I2 + "Suspended", 
					new Event(
							"ALL " + SEQUENCEH1I2 + "Suspended", 
							MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			
			h2BStates.put("Target Available", h2IFullAvailableState);

			//Host 2*C target available state.
			State h1FullAvailableBState = new State("Target Available");
			ArrayList h1FullAvailableBStates = new ArrayList();
						
			h1FullAvailableBStates.add(SEQUENCEH1H2);
			h1FullAvailableBStates.add(SEQUENCEH2I2);
			h1FullAvailableBStates.add(SEQUENCEI2J2);			
			h1FullAvailableBState.setParticipatingSeqs(h1FullAvailableBStates);
			
			///Commands we can allow...
			h1FullAvailableBState.userCommands.put(
					STARTH1H2_USERCMD, 
					new UserCommand(STARTH1H2_USERCMD, STARTH1H2_H2_OP, INIT_STEP));						
			
			h1FullAvailableBState.userCommands.put(
					ENABLE_COPY_TO_SITE_1_USERCMD, 
					new UserCommand(ENABLE_COPY_TO_SITE_1_USERCMD, ENABLE_TO_SITE_1_E_OP, INIT_STEP,
							2));						
			
			h1FullAvailableBState.userCommands.put(
					TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			h1FullAvailableBState.userCommands.put(
					FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
																	
			h1FullAvailableBState.events.put(
					"ALL " + SEQUENCEH1I2 + "Suspended", 
					new Event(
							"ALL " + SEQUENCEH1I2 + "Suspended", 
							MOVE_BACK_TO_SUS_H1_OP, INIT_STEP));
			
			h2CStates.put("Target Available", h1FullAvailableBState);
			
			//Host 2*D target available state.
			State hBFullAvailableState = new State("Target Available");
			ArrayList hBFullAvailableStates = new ArrayList();
						
			hBFullAvailableStates.add(SEQUENCEH1H2);
			hBFullAvailableStates.add(SEQUENCEH2I2);
			hBFullAvailableStates.add(SEQUENCEI2J2);			
			hBFullAvailableState.setParticipatingSeqs(hBFullAvailableStates);
			
			///Commands we can allow...
			hBFullAvailableState.userCommands.put(
					STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));			
						
			// The H2*D and H2*E Target Available states register no events, unlike the H2, H2*B
			// and H2*C ones that react to an all-H1-I2 Suspended report.
			hBFullAvailableState.userCommands.put(
					REENABLE_COPY_TO_SITE_2_USERCMD, 
					new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_D_OP, INIT_STEP,
							2));
			
			hBFullAvailableState.userCommands.put(
					TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			hBFullAvailableState.userCommands.put(
					FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP)); 						  
			
			h2DStates.put("Target Available", hBFullAvailableState);
			
			//Host 2*E target available state.
			State h2EFullAvailableState = new State("Target Available");
			ArrayList h2EFullAvailableStates = new ArrayList();
			
			h2EFullAvailableStates.add(SEQUENCEH1H2);
			h2EFullAvailableStates.add(SEQUENCEH2I2);
			h2EFullAvailableStates.add(SEQUENCEI2J2);
			h2EFullAvailableState.setParticipatingSeqs(h2EFullAvailableStates);
			
			h2EFullAvailableState.userCommands.put(
					STARTH2H1_USERCMD, 
					new UserCommand(STARTH2H1_USERCMD, START_OPH2, INIT_STEP));
			
			h2EFullAvailableState.userCommands.put(
					REENABLE_COPY_TO_SITE_2_USERCMD, 
					new UserCommand(REENABLE_COPY_TO_SITE_2_USERCMD, REENABLE_TO_SITE_2_E_OP, INIT_STEP,
							2));
			
			h2EFullAvailableState.userCommands.put(
					TERMINATE_USERCMD, 
					new UserCommand(TERMINATE_USERCMD, TERMINATE_OP, INIT_STEP));
			
			h2EFullAvailableState.userCommands.put(
					FLASH_USERCMD, 
					new UserCommand(FLASH_USERCMD, FLASHP2H2_OP, INIT_STEP));
			
			h2EStates.put("Target Available", h2EFullAvailableState);

			
			//Definitions of the operations.
			Operation stH1Phase1Op = new Operation(
					START_OPH1);
			// START_OPH1 runs six steps in order: set the role to H1, apply sequence values,
			// administer H1-H2 paths with ESTABLISH_REVERSE_PATHS, REESTABLISH_ALL_PATHS and
			// PATHS_NO_CG, start H1-I2 with full copy, switch the role to H1*B, then poll H1-I2
			// for first pass complete. Completion moves to Preparing.
			stH1Phase1Op.addStateTransition(
					"complete", "Preparing");
			
			Step initStep = new Step(
					INIT_STEP);

			SessionProdRoleChangeAction prcOpt = new SessionProdRoleChangeAction(roles[0]);
			initStep.actions.add(prcOpt);
			stH1Phase1Op.steps.add(initStep);
			
			Step changeAftRec = new Step("Direction Change After Recover");
			// Values applied: H1-J2, H1-H2, H1-I2 and I2-J2 get 2 and H2-I2 gets 3.
			// STARTH1H2_H2_OP applies exactly this set, and TERMINATE_OP applies it except that
			// H1-H2 gets 3.
			SequenceAction seactioni2j2 = new SequenceAction(SEQUENCEH1J2, 2);
			SequenceAction seactionh1h2 = new SequenceAction(SEQUENCEH1H2, 2);
			SequenceAction seactionh1i2 = new SequenceAction(SEQUENCEH1I2, 2);
			
            SequenceAction seactioni2j2a = new SequenceAction(SEQUENCEI2J2, 2);
            SequenceAction seactionH2i2a = new SequenceAction(SEQUENCEH2I2, 3);
			changeAftRec.actions.add(seactioni2j2);
			changeAftRec.actions.add(seactionh1h2);
			changeAftRec.actions.add(seactionh1i2);
			changeAftRec.actions.add(seactionH2i2a);
			changeAftRec.actions.add(seactioni2j2a);
			
			stH1Phase1Op.steps.add(changeAftRec);
			
			Step phase1HAStep = new Step(
					"establish h2 to h1 paths");
			CommandAction phase1HBact = new CommandAction(ADMIN_PATH, 
				SEQUENCEH1H2, new CmdFlags(new CmdFlagOption[] 
						{            
					    ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
					    ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					    ContinuousCmdOption.PATHS_NO_CG}    
				)
			);

			phase1HAStep.actions.add(phase1HBact);
			stH1Phase1Op.steps.add(phase1HAStep);		
			
			Step phase1HBStep = new Step(
					"Start H1P2");
			
			CmdFlags startGMFlags = new CmdFlags(new CmdFlagOption[]
                                          		{            
            			ContinuousCmdOption.EXTENDED_DISTANCE,
            			ContinuousCmdOption.PATHS_NO_CG,
            			ContinuousCmdOption.FULL_COPY                            			
                            			}    
                            	);

			CommandAction startC = new CommandAction(START_HWCMD, 
				SEQUENCEH1I2, startGMFlags);
			phase1HBStep.actions.add(startC);							
			
			stH1Phase1Op.steps.add(phase1HBStep);
			
			Step phase1HCStep = new Step(
					"Production Role Change to H1*B");
			
			// The role moves to H1*B before the polling step, so the Preparing state entered on
			// completion is the H1*B one, whose Suspend runs STOP_OP and whose first-pass event
			// runs START_PHASE2_OPH1.
			SessionProdRoleChangeAction prcBOpt = new SessionProdRoleChangeAction(HOST_1_B);
			phase1HCStep.actions.add(prcBOpt);
			stH1Phase1Op.steps.add(phase1HCStep);								
					
			//The step that handles waiting for first pass
			Step waitForFP = new Step(
					"first pass complete H1P2");
			
			// The polling action is given the SEQUENCEH1I2 constant directly, which holds the same
			// "H1-I2" that h1Toi2Sequence.getName() supplies to the other polling registrations.
			ThreadAction fpComplete = new ThreadAction(SEQUENCEH1I2,
		        "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			waitForFP.actions.add(fpComplete);			
			stH1Phase1Op.steps.add(waitForFP);
			
			operations.put(START_OPH1, stH1Phase1Op);
			
			//START JUST PHASE 2
			Operation stH1Phase2Op = new Operation(
					START_PHASE2_OPH1);
			
			// Two steps: start H1-J2 with no options, then set the role to H1, so the Preparing
			// transition lands in the H1 table, where an all-Prepared H1-J2 moves the session on
			// to Prepared.
			stH1Phase2Op.addStateTransition(
					"complete", "Preparing");
			
			Step initStepPh2 = new Step(
					INIT_STEP);
			
			//Start the H1-J2 sequence
			CmdFlags phase2HAFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			
			CommandAction phase2HAC = new CommandAction(START_HWCMD,
				SEQUENCEH1J2, phase2HAFlags);
			
			initStepPh2.actions.add(phase2HAC);
			
			stH1Phase2Op.steps.add(initStepPh2);
			
			Step prChangeStepH1Ph2 = new Step(
					"change to production role host 1");
			SessionProdRoleChangeAction prcOptH1ph2 = new SessionProdRoleChangeAction(roles[0]);
			prChangeStepH1Ph2.actions.add(prcOptH1ph2);
			stH1Phase2Op.steps.add(prChangeStepH1Ph2);
			
			operations.put(START_PHASE2_OPH1, stH1Phase2Op);
			
			
			// Used from the H2, H2*B and H2*C Target Available states. It terminates H1-H2 first,
			// then matches START_OPH1 from the sequence values onward, except that it has no path
			// step and never sets the role to H1 at the start.
			Operation stH1Phase2FFOp = new Operation(STARTH1H2_H2_OP);
			
			stH1Phase2FFOp.addStateTransition(
					"complete", "Preparing");
							
			Step initStepPh2ff = new Step(
					INIT_STEP);		
			
			//Terminate host1 h2 relationships
            CommandAction stopH1H2NP2 = new CommandAction(
            		TERMINATE_HWCMD, SEQUENCEH1H2,
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
                        
            initStepPh2ff.actions.add(stopH1H2NP2);
            
            stH1Phase2FFOp.steps.add(initStepPh2ff);
			
			Step changeAftRecH1 = new Step("Direction Change After Recover");
			SequenceAction seactionH1j2 = new SequenceAction(SEQUENCEH1J2, 2);
			SequenceAction seactionh1h2a = new SequenceAction(SEQUENCEH1H2, 2);
			SequenceAction seactionh1i2a = new SequenceAction(SEQUENCEH1I2, 2);
			
            SequenceAction seactioni2j2ba = new SequenceAction(SEQUENCEI2J2, 2);
            SequenceAction seactionH2i2ba = new SequenceAction(SEQUENCEH2I2, 3);
            
			changeAftRecH1.actions.add(seactionH1j2);
			changeAftRecH1.actions.add(seactionh1h2a);
			changeAftRecH1.actions.add(seactionh1i2a);
			changeAftRecH1.actions.add(seactionH2i2ba);
			changeAftRecH1.actions.add(seactioni2j2ba);
			
			
			stH1Phase2FFOp.steps.add(changeAftRecH1);
			
			Step phase2FFHAStep = new Step(
					"Start h1p2");		
			CommandAction start1p2Phase2FF = new CommandAction(START_HWCMD, 
				SEQUENCEH1I2, new CmdFlags(new CmdFlagOption[] 
		                      		{            
		            ContinuousCmdOption.EXTENDED_DISTANCE,
		            ContinuousCmdOption.PATHS_NO_CG,
		            ContinuousCmdOption.FULL_COPY    
		                      		}    
		)
			);			
			
			phase2FFHAStep.actions.add(start1p2Phase2FF);
			stH1Phase2FFOp.steps.add(phase2FFHAStep);								
		
			Step makeChangeParth1 = new Step(
			"Production Role Change to H1*B");
			
			SessionProdRoleChangeAction prcBOpth1 = new SessionProdRoleChangeAction(HOST_1_B);
			makeChangeParth1.actions.add(prcBOpth1);
			stH1Phase2FFOp.steps.add(makeChangeParth1);
			
    		//The step that handles waiting for first pass
    		Step waitForFPForAllPairs = new Step(
    		    "first pass complete H1P2");
    		
    		ThreadAction fpCompleteForAllPairs = new 
    			ThreadAction(SEQUENCEH1I2,
    		        "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
    		
    		waitForFPForAllPairs.actions.add(fpCompleteForAllPairs);			
    		stH1Phase2FFOp.steps.add(waitForFPForAllPairs);
			
			operations.put(STARTH1H2_H2_OP, stH1Phase2FFOp);
			
			
			//Host 2 start
			Operation botherDosStOp = new Operation(START_OPH2);
			
			// START_OPH2 runs five steps: set role H2, terminate H1-I2 with TERM_6K_ESS_PAIRS_ONLY
			// and TERM_FAILED_OVER_SECONDARY_ONLY, set H1-H2 to value 3, start H1-H2 with
			// INCREMENTAL_RESYNC_FAILBACK_FORCE and full copy, then flash H2-I2. Completion moves
			// to Preparing in the H2 table.
			botherDosStOp.addStateTransition(
					"complete", "Preparing");
			
			Step initStBothers = new Step(INIT_STEP);
			
			SessionProdRoleChangeAction prcbosphase = new 
				SessionProdRoleChangeAction(roles[1]);
			
			initStBothers.actions.add(prcbosphase);
			
			botherDosStOp.steps.add(initStBothers);
			
			//Terminate the 6k and ESS H1-I2 relationships.
			CommandAction terminateH1H2NP2Bothers = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH1I2, 
					new CmdFlags(new CmdFlagOption[]{          
	          		    ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY,
	          			ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY
					})					
				);
			
			// This terminate is marked to ignore errors, as are the H2-I2 mark at the end of this
			// operation and the cleanup terminates in STARTH1H2_REVERSE_OP.
			terminateH1H2NP2Bothers.setIgnoreErrors(true);
			
			Step terminateH1H2NP2BStep = new Step("Terminate 6k and ESS H1I2 relationships");
			
			terminateH1H2NP2BStep.actions.add(terminateH1H2NP2Bothers);
			
			botherDosStOp.steps.add(terminateH1H2NP2BStep);
						
			
			//Direction change H1-H2 to recovery dir.
			Step changeAftRecH2 = new Step("Direction Change After Recover");
			SequenceAction seactionH1h2aa = new SequenceAction(SEQUENCEH1H2, 3);
			changeAftRecH2.actions.add(seactionH1h2aa);
			
			botherDosStOp.steps.add(changeAftRecH2);
					
						
			Step phase1HBStepHostDos = new Step(
					"Start H2H1");
			
						
			CmdFlags startGMFlagsH2 = new CmdFlags(new CmdFlagOption[]{            
            			ContinuousCmdOption.EXTENDED_DISTANCE,
            			ContinuousCmdOption.PATHS_NO_CG,
            			ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE,
            			ContinuousCmdOption.REESTABLISH_ALL_PATHS,
            			ContinuousCmdOption.FULL_COPY 
                		});

			CommandAction startH1H2 = new CommandAction(START_HWCMD, 
				SEQUENCEH1H2, startGMFlagsH2);
			
			phase1HBStepHostDos.actions.add(startH1H2);
			
			botherDosStOp.steps.add(phase1HBStepHostDos);			
			
			// The last step of START_OPH2 flashes H2-I2 with only NO_FLASH_MARK_INCONSISTENT,
			// after H1-H2 has been started from H2, and its errors are ignored.
			Step flashSafety = new Step("Mark I2 to H2");
			CmdFlags markSefcInconsistent = new CmdFlags(new CmdFlagOption[] {               		    
          		    ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT
            	});
			
			CommandAction fcInconsistent = new CommandAction(
					FLASH_HWCMD, SEQUENCEH2I2, markSefcInconsistent);
			
			fcInconsistent.setIgnoreErrors(true);
			flashSafety.actions.add(fcInconsistent);
			botherDosStOp.steps.add(flashSafety);
						
			operations.put(START_OPH2, botherDosStOp);										
			
			
			//Restart H1 to I2 after running from H1*B.
			Operation hostABtoPhase2Op = new Operation(STARTH1H2_REVERSE_OP);
			
			// Nine steps: role H1*B; terminate H1-H2, H2-I2 and I2-J2, each ignoring errors; set
			// H1-I2 to 2 and terminate it too; start H1-I2 with full copy and
			// REESTABLISH_ALL_PATHS; set H1-J2 2, H2-I2 3 and I2-J2 2; then poll H1-I2 for first
			// pass complete.
			hostABtoPhase2Op.addStateTransition(
							"complete", "Preparing");		
			
			Step flipPhase1toBStep = new Step(INIT_STEP);
				
			SessionProdRoleChangeAction prcphase2OpH1B = new 
				SessionProdRoleChangeAction(HOST_1_B);
			flipPhase1toBStep.actions.add(prcphase2OpH1B);			

			hostABtoPhase2Op.steps.add(flipPhase1toBStep);					
			
			//Terminate host2 H1			
			CommandAction terminateH1H2 = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH1H2,
						ContinuousCmdOption.getCmdFlagsWithNoOptions());
						
			Step terminateStepHost1Host2 = new Step("Terminate H2 H1");
			terminateH1H2.setIgnoreErrors(true);
			terminateStepHost1Host2.actions.add(terminateH1H2);			
			hostABtoPhase2Op.steps.add(terminateStepHost1Host2);
			
			//Terminate I2 to H2
			CommandAction terminateI2H2 = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH2I2,
						ContinuousCmdOption.getCmdFlagsWithNoOptions());
			
			Step terminateH2I2PStep = new Step("Terminate I2 H2");
			terminateI2H2.setIgnoreErrors(true);
			terminateH2I2PStep.actions.add(terminateI2H2);			
			hostABtoPhase2Op.steps.add(terminateH2I2PStep);
			
			CommandAction terminatei2j2 = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEI2J2, 
						ContinuousCmdOption.getCmdFlagsWithNoOptions());
			
			Step terminateStepi2j2 = new Step("Terminate I2 j2");
			terminatei2j2.setIgnoreErrors(true);
			terminateStepi2j2.actions.add(terminatei2j2);			
			hostABtoPhase2Op.steps.add(terminateStepi2j2);
			
			
			//Change direction H1 to p2(I2)
			Step changeDirStepH1JP2 = new Step("Direction Changes forward H1->P2");
			
			// H1-I2 receives value 2 before it is terminated and restarted, while the values for
			// the other three sequences are applied only after the restart.
			SequenceAction seactionh1i2fwd = new SequenceAction(SEQUENCEH1I2, 2);
			
			changeDirStepH1JP2.actions.add(seactionh1i2fwd);
			
			hostABtoPhase2Op.steps.add(changeDirStepH1JP2);
			
			
			//Terminate H1 to I2	
			CommandAction terminateH1I2 = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH1I2,
						ContinuousCmdOption.getCmdFlagsWithNoOptions());
						
			Step terminateStepHost1I2 = new Step("Terminate H1P2");
			terminateH1I2.setIgnoreErrors(true);
			terminateStepHost1I2.actions.add(terminateH1I2);			
			hostABtoPhase2Op.steps.add(terminateStepHost1I2);

			
			//Full copy H1 P2
			CommandAction startFCH1I2 = new CommandAction(START_HWCMD, 
					SEQUENCEH1I2, new CmdFlags(new CmdFlagOption[]
                 {            
          			ContinuousCmdOption.EXTENDED_DISTANCE,
          			ContinuousCmdOption.PATHS_NO_CG,
          			ContinuousCmdOption.REESTABLISH_ALL_PATHS,
          			ContinuousCmdOption.FULL_COPY
             }    
             )
					);
			
			Step fullCopyH1P2Step = new Step("Fullcopy H1 to P2");
			
			fullCopyH1P2Step.actions.add(startFCH1I2);
			
			hostABtoPhase2Op.steps.add(fullCopyH1P2Step);
			
			
			//Switch the directions of H1->J2, P2->H2 and P2->J2
			Step changeH2I2Step = new Step("Direction Changes H1->J2  P2->H2  P2->J2");			
			
			SequenceAction seactionI2H1j2i2bak = new SequenceAction(SEQUENCEH1J2, 2);
			SequenceAction seactionH2i2bak = new SequenceAction(SEQUENCEH2I2, 3);
			SequenceAction seactioni2j2bak = new SequenceAction(SEQUENCEI2J2, 2);
			
			changeH2I2Step.actions.add(seactionI2H1j2i2bak);
			changeH2I2Step.actions.add(seactionH2i2bak);
			changeH2I2Step.actions.add(seactioni2j2bak);
			
			hostABtoPhase2Op.steps.add(changeH2I2Step);
			
			
			// Wait for first pass complete on H1-I2
			Step waitForFct2 = new Step(
				"Wait for first pass complete on H1P2");
			
			ThreadAction fpCompleteOp = new ThreadAction(h1Toi2Sequence.getName(),
				"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
			waitForFct2.actions.add(fpCompleteOp);
			hostABtoPhase2Op.steps.add(waitForFct2);
			
			operations.put(STARTH1H2_REVERSE_OP, hostABtoPhase2Op);
			
			
			//Pause Operation
			Operation pauseOp = new Operation(PAUSE_OP);			
			// A single pause of H1-J2; on success the session shows Suspending until all of H1-J2
			// reports Suspended, which moves the H1 Suspending state to Suspended.
			pauseOp.addStateTransition("success", "Suspending");
			
			Step pauseOpStep = new Step(INIT_STEP);
			
			CommandAction pauseH1J2 = new CommandAction(
					PAUSE_HWCMD, SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			
			pauseOpStep.actions.add(pauseH1J2);
			
			pauseOp.steps.add(pauseOpStep);
			
			operations.put(PAUSE_OP, pauseOp);	

			// PAUSE_OP_B freezes H1-H2, then a Thaw step headed by a break-on-error action thaws
			// it, then CheckMMConsistency runs against H1-H2; completion moves to Suspended.
			Operation pauseOpBonus = new Operation(PAUSE_OP_B);			
			pauseOpBonus.addStateTransition("complete", "Suspended");
			
			Step pauseOpStepBon = new Step(INIT_STEP);
			
			// The freeze and the thaw below both call setAllAffectedDrivers(true), so the two
			// commands are configured alike; changing one without the other makes them differ.
			CommandAction pauseH1H2 = new CommandAction(
					FREEZE_HWCMD, SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			pauseH1H2.setAllAffectedDrivers(true);
			
			pauseOpStepBon.actions.add(pauseH1H2);
			
			pauseOpBonus.steps.add(pauseOpStepBon);
					
		    Step thawStep = new Step("Thaw");
		    StepBreakOnErrorAction stopfordosky = new  
		    	StepBreakOnErrorAction();
		    
		    thawStep.actions.add(stopfordosky);
		    
            CommandAction thawop = new CommandAction(                
                    THAW_HWCMD, SEQUENCEH1H2, 
                    ContinuousCmdOption.getCmdFlagsWithNoOptions());
            thawop.setAllAffectedDrivers(true);		    
            thawStep.actions.add(thawop);
            pauseOpBonus.steps.add(thawStep);
			
			//Check the H1-H2 consistency
			Step waitForCons = new Step(
				"Check H1H2 consistency");
			
			ThreadAction fpCheckCon = new ThreadAction(h1Toh2Sequence.getName(),
				"com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
			
			waitForCons.actions.add(fpCheckCon);
			pauseOpBonus.steps.add(waitForCons);
			
			operations.put(PAUSE_OP_B, pauseOpBonus);				
						
			
			//Stop Operation.
			Operation stopOp = new Operation(STOP_OP);			
			// STOP_OP stops H1-I2 and then resets the role to H1, so its success transition lands
			// in the H1 table's Suspended state.
			stopOp.addStateTransition("success", "Suspended");
			
			Step stopOpStep = new Step(INIT_STEP);
			
			CommandAction stopH2J2 = new CommandAction(
					STOP_HWCMD, SEQUENCEH1I2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			
			stopOpStep.actions.add(stopH2J2);
			stopOp.steps.add(stopOpStep);
			
			Step stStopStep = new Step(
				"Production Role Change H1");
			SessionProdRoleChangeAction prcOptSTNew = new 
				SessionProdRoleChangeAction(roles[0]);
			
			stStopStep.actions.add(prcOptSTNew);
			
			stopOp.steps.add(stStopStep);							
			
			operations.put(STOP_OP, stopOp);						
			
			//Terminate
			Operation termOp = new Operation(
					TERMINATE_OP);
			// Terminates H1-J2, then H1-H2, then H2-I2 without ignoring errors, applies sequence
			// values, and ends with a step that places a break-on-error action ahead of resetting
			// the role to H1; success moves to Defined.
			termOp.addStateTransition(
					"success", "Defined");
			
			Step termOpInitStep = new Step(
					INIT_STEP);
			
			CommandAction terminateH1J2 = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH1J2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions()
			);
			
			termOpInitStep.actions.add(terminateH1J2);										
			
			termOp.steps.add(termOpInitStep);
							
			Step terminate1H1H2Step = new Step(
					"Terminate H1H2");
			
			CommandAction terminateH1H2Stp = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH1H2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			
			terminate1H1H2Step.actions.add(terminateH1H2Stp);			
					
			termOp.steps.add(terminate1H1H2Step);
			
			Step terminateH2P2Step = new Step(
					"Terminate H2P2");
			//Terminate H2-I2
			CommandAction terminateI2H2Stp = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH2I2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			
			terminateH2P2Step.actions.add(terminateI2H2Stp);			
					
			termOp.steps.add(terminateH2P2Step);	
			
			Step changeAfTerm = new Step("Direction Change After Terminate");		    
			SequenceAction seIH1j2bA = new SequenceAction(SEQUENCEH1J2, 
					2);
			
			SequenceAction seIH1h2bA = new SequenceAction(SEQUENCEH1H2, 
					3);
			
			SequenceAction seIH1i2bA = new SequenceAction(SEQUENCEH1I2, 
					2);
			
			SequenceAction seIi2j2bA = new SequenceAction(SEQUENCEI2J2, 
					2);			
			
			SequenceAction seactioni2h2abc = new SequenceAction(
					SEQUENCEH2I2, 3);
						
			changeAfTerm.actions.add(seIH1j2bA);
			changeAfTerm.actions.add(seIH1h2bA);
			changeAfTerm.actions.add(seIH1i2bA);
			changeAfTerm.actions.add(seIi2j2bA);
			changeAfTerm.actions.add(seactioni2h2abc);
			
			termOp.steps.add(changeAfTerm);					
			
			Step stFinalTerm = new Step("Production Role Change H1");
			// The break-on-error action is placed ahead of the role change in the same step, so
			// reordering the two actions changes what the break precedes.
			stFinalTerm.actions.add(new StepBreakOnErrorAction());
			SessionProdRoleChangeAction vseone = new SessionProdRoleChangeAction(roles[0]);
			stFinalTerm.actions.add(vseone);
			termOp.steps.add(stFinalTerm);					
			
			operations.put(TERMINATE_OP, termOp);
			
			
			//The recover operation
			Operation recoveryStep = new Operation(RECOVER_OP);
			// RECOVER_OP terminates H2-I2 leaving targets available, sets H1-H2 to 3, terminates
			// H1-H2, recovers H1-J2, sets H1-J2 and H1-I2 to 1 and switches the role to H2;
			// completion moves to Recovering in the H2 table.
			recoveryStep.addStateTransition("complete", "Recovering");
			
			Step recoveryInitStep = new Step(INIT_STEP);			
			
			//We need to Terminate the H2 Copy sets
			CommandAction termH2I2 = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH2I2, 
					new CmdFlags(new CmdFlagOption[]{ESSFCTerminateCmdOption.
					     TERM_LEAVE_TGT_AVAIL})
				);
			// Errors are ignored here, while FLASH_PHASE2_OP issues the same TERM_LEAVE_TGT_AVAIL
			// terminate on H2-I2 without ignoring them.
			termH2I2.setIgnoreErrors(true);
			
			recoveryInitStep.actions.add(termH2I2);
			
			recoveryStep.steps.add(recoveryInitStep);			
			
			//Change direction of H1H2
			Step ficirecdirup = new Step("Direction Change After Recover, H2 -> H1");
			SequenceAction seacrR2H1 = new SequenceAction(SEQUENCEH1H2, 3);
			ficirecdirup.actions.add(seacrR2H1);
			
			recoveryStep.steps.add(ficirecdirup);
			
			Step changeDirectionToRecoverStep = new Step("terminate h2h1");
			CommandAction termSeq = new CommandAction(TERMINATE_HWCMD, SEQUENCEH1H2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			termSeq.setIgnoreErrors(true);
			
			changeDirectionToRecoverStep.actions.add(termSeq);
			
			recoveryStep.steps.add(changeDirectionToRecoverStep);
			
				
			Step phase1RecoverStep = new Step("Recover h1j2");
			CommandAction recH1J2 = new CommandAction(RECOVER_HWCMD, 
					SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			
			phase1RecoverStep.actions.add(recH1J2);
			
	        recoveryStep.steps.add(phase1RecoverStep);
	        
	        //Change direction to reverse.
	        Step fifthStep = new Step("Direction Change After Recover, H1J2 <-   H1P2 <-");
	        
	        // Value 1 is used only here, for H1-J2 and H1-I2 after the recover;
	        // MOVE_BACK_TO_SUS_H1_OP later sets both back to 2.
	        SequenceAction revsh1j2 = new SequenceAction(SEQUENCEH1J2, 
	                1);
	        
	        fifthStep.actions.add(revsh1j2);
	            
            SequenceAction revsh1p2 = new SequenceAction(SEQUENCEH1I2, 
                    1);
            
            fifthStep.actions.add(revsh1p2);
            
            recoveryStep.steps.add(fifthStep);
	        
	        Step changeProductionRole = new Step("Production Role Change H2");
	        
	        // Switching to H2 last means the Recovering state that applies is the H2 table's,
	        // which waits for all of H1-J2 to report Target Available before running
	        // RECOVER_PHASE2_OP.
	        SessionProdRoleChangeAction prcCHRole = new SessionProdRoleChangeAction(roles[1]);
	        
	        changeProductionRole.actions.add(prcCHRole);        
	        
	        recoveryStep.steps.add(changeProductionRole);           	        	        	       
	        	        
	        operations.put(RECOVER_OP, recoveryStep);			
			
	        
	        //Second phase of recover, run once H1-J2 is target available
	        Operation recoverPhase2Op = new Operation(RECOVER_PHASE2_OP);
	        
	        // RECOVER_PHASE2_OP registers no state transition; the session leaves Recovering only
	        // through the events of the H2*B or H2*C Recovering states, chosen by the role this
	        // operation last set.
	        Step recoverPhase2InitStep = new Step(INIT_STEP);
	        recoverPhase2InitStep.actions.add(new SessionProdRoleChangeAction(HOST_2_B));
	        recoverPhase2Op.steps.add(recoverPhase2InitStep);
	        
	        Step reflashI2J2Step = new Step("Re-Flash I2J2");
	        CmdFlags reflashFlags = new CmdFlags(new CmdFlagOption[] {
	        		ESSFCFlashCmdOption.NO_COPY,
	        		ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY
	        });
	        CommandAction reflashI2J2 = new CommandAction(FLASH_HWCMD, SEQUENCEI2J2, reflashFlags);
	        // The re-flash of I2-J2 ignores errors, so the following H2-I2 value change and flash
	        // are reached even if it fails.
	        reflashI2J2.setIgnoreErrors(true);
	        reflashI2J2Step.actions.add(reflashI2J2);
	        recoverPhase2Op.steps.add(reflashI2J2Step);
	        
	        Step changeDirP2H2Step = new Step("change dir p2->h2");
	        changeDirP2H2Step.actions.add(new SequenceAction(SEQUENCEH2I2, 3));
	        recoverPhase2Op.steps.add(changeDirP2H2Step);
	        
	        Step recoverFlashP2H2Step = new Step("Flash P2 to H2");
	        CmdFlags recoverFlashFlags = new CmdFlags(new CmdFlagOption[] {
	        		ESSFCFlashCmdOption.FULL_COPY,
	        		ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY
	        });
	        // This flash of H2-I2 names H1-J2 for USE_SEQ_X_CONSISTENCY and I2-J2 for
	        // CHECK_SEQ_X_CONSISTENCY_FIRST; FLASHP2H2_OP and FLASHP2H2_H1_OP set only the first
	        // of these.
	        recoverFlashFlags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1Toj2Sequence.getName());
	        recoverFlashFlags.setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, i2Toj2Sequence.getName());
	        CommandAction recoverFlashP2H2 = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, recoverFlashFlags);
	        recoverFlashP2H2Step.actions.add(recoverFlashP2H2);
	        // The break-on-success action sits between the flash and the change to H2*C, so moving
	        // either action across it changes which of them the break governs.
	        recoverFlashP2H2Step.actions.add(new StepBreakOnSuccessAction());
	        recoverFlashP2H2Step.actions.add(new SessionProdRoleChangeAction(HOST_2_C));
	        recoverPhase2Op.steps.add(recoverFlashP2H2Step);
	        
	        Step recoverFailoverStep = new Step("failover h2 to h1 force");
	        // Break-on-error heads this step, then H1-H2 is set to 2 around the path and failover
	        // commands and to 3 afterwards; the action list matches the last step of FLASHP2H2_OP.
	        recoverFailoverStep.actions.add(new StepBreakOnErrorAction());
	        recoverFailoverStep.actions.add(new SequenceAction(SEQUENCEH1H2, 2));
	        CommandAction recoverPathH2H1 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, 
	        		new CmdFlags(new CmdFlagOption[] {
	        				ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
	        				ContinuousCmdOption.REESTABLISH_ALL_PATHS
	        		}));
	        recoverFailoverStep.actions.add(recoverPathH2H1);
	        CommandAction recoverFailoverH2H1 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, 
	        		new CmdFlags(new CmdFlagOption[] {
	        				ContinuousCmdOption.EXTENDED_DISTANCE,
	        				ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE
	        		}));
	        recoverFailoverStep.actions.add(recoverFailoverH2H1);
	        recoverFailoverStep.actions.add(new SequenceAction(SEQUENCEH1H2, 3));
	        recoverPhase2Op.steps.add(recoverFailoverStep);
	        
	        operations.put(RECOVER_PHASE2_OP, recoverPhase2Op);
		    
	        
            //H2 Recovery operation
            Operation recoveryStepH2 = new Operation(RECOVER_OP_H2);
            // Three steps: recover H1-H2, set H1-J2 and H1-H2 to 2, set the role to H1; completion
            // moves to Target Available in the H1 table.
            recoveryStepH2.addStateTransition("complete", 
            	"Target Available");
            
            Step recoveryInitStepH2 = new Step(INIT_STEP);        
           
            //Recover the h1h2 pairs
            CommandAction startH2H1 = new CommandAction(RECOVER_HWCMD,
            		SEQUENCEH1H2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
            
            recoveryInitStepH2.actions.add(startH2H1);
            
            recoveryStepH2.steps.add(recoveryInitStepH2);            
            
            //Change direction back to the H1 Direction
            Step changeAftRecH2Cpy = new Step("Direction Change After Recover");
            SequenceAction seactionH1J2Cpy = new SequenceAction(SEQUENCEH1J2, 2);
            SequenceAction seactionH1H2Cpy = new SequenceAction(SEQUENCEH1H2, 2);
            changeAftRecH2Cpy.actions.add(seactionH1J2Cpy);
            changeAftRecH2Cpy.actions.add(seactionH1H2Cpy);
            
            recoveryStepH2.steps.add(changeAftRecH2Cpy);
            
            Step recoverH2ProdRoleStep = new Step("Production Role Change");
            recoverH2ProdRoleStep.actions.add(new SessionProdRoleChangeAction(roles[0]));
            recoveryStepH2.steps.add(recoverH2ProdRoleStep);
            
            operations.put(RECOVER_OP_H2, recoveryStepH2);            
            
            
            //This is the go consistent operation for GM
            Operation goConsOp = new Operation(GO_CONSISTENT_OP);
            // One command starts H1-H2 with FULL_COPY, SYNCHRONOUS, REESTABLISH_ALL_PATHS,
            // REESTABLISH_PAIRS and BYPASS_MM_CHECK; the role is not changed, so success moves to
            // the H2 table's Suspending state, where an H1-H2 Prepared report runs PAUSE_OP_B.
            goConsOp.addStateTransition("success", 
        	"Suspending");
            
            Step goConsInitStep = new Step(INIT_STEP);          

            //Start the h1h2 pairs
            CmdFlags goConsFlags = new CmdFlags(new CmdFlagOption[]
                                                  { 
	            ContinuousCmdOption.FULL_COPY,
	            ContinuousCmdOption.SYNCHRONOUS,
	            ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.REESTABLISH_PAIRS,
                ContinuousCmdOption.BYPASS_MM_CHECK
                                                  }
                                             );

			CommandAction goConsStartH1H2 = new CommandAction(
				    		START_HWCMD, SEQUENCEH1H2, 
				    		goConsFlags);
			goConsInitStep.actions.add(goConsStartH1H2);                        
        	goConsOp.steps.add(goConsInitStep);
        	operations.put(GO_CONSISTENT_OP, goConsOp);		        	
			
			
			//Flash Operation
			Operation flashOp = new Operation(FLASH_OP);
			// FLASH_OP pauses H1-J2, has a break-on-error action after the pause, then switches
			// the role to H1*B; success moves to Flashing in the H1*B table.
			flashOp.addStateTransition("success", "Flashing");			
		
			Step flashStep1 = new Step(
					INIT_STEP);			
			
			CommandAction stopWorkByOp = new CommandAction(PAUSE_HWCMD, SEQUENCEH1J2, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions());
			flashStep1.actions.add(stopWorkByOp);
			StepBreakOnErrorAction breakOn = new StepBreakOnErrorAction();
		
			flashStep1.actions.add(breakOn);
			
			//Set production role to the b host.
			SessionProdRoleChangeAction prcba = new SessionProdRoleChangeAction(HOST_1_B);
			
			flashStep1.actions.add(prcba);
			
			flashOp.steps.add(flashStep1);
			
			operations.put(FLASH_OP, flashOp);
			
			
			//Second phase of flash, run once H1-J2 is suspended
			Operation flashPhase2Op = new Operation(FLASH_PHASE2_OP);
			// FLASH_PHASE2_OP terminates H2-I2 leaving targets available, then recovers H1-J2; its
			// success transition keeps the session in Flashing, now waiting for H1-J2 Target
			// Available.
			flashPhase2Op.addStateTransition("success", "Flashing");
			
			Step flashPhase2InitStep = new Step(INIT_STEP);
			CommandAction flashPhase2TermH2I2 = new CommandAction(
					TERMINATE_HWCMD, SEQUENCEH2I2, 
					new CmdFlags(new CmdFlagOption[]{ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL}));
			flashPhase2InitStep.actions.add(flashPhase2TermH2I2);
			flashPhase2Op.steps.add(flashPhase2InitStep);
			
			Step flashPhase2RecoverStep = new Step("recover h1j2");
			CommandAction flashPhase2RecH1J2 = new CommandAction(RECOVER_HWCMD, 
					SEQUENCEH1J2, ContinuousCmdOption.getCmdFlagsWithNoOptions());
			flashPhase2RecoverStep.actions.add(flashPhase2RecH1J2);
			flashPhase2Op.steps.add(flashPhase2RecoverStep);
			
			operations.put(FLASH_PHASE2_OP, flashPhase2Op);
			
			
			//Move the session to suspended on H1
			Operation susSessionStateOp = new Operation(SUS_SESSION_STATE_OP);
			// The role is reset to H1 before the complete transition, so an Unknown H1-J2 seen in
			// either Preparing state ends in the H1 table's Suspended state.
			susSessionStateOp.addStateTransition("complete", "Suspended");
			
			Step susSessionStateStep = new Step(INIT_STEP);
			susSessionStateStep.actions.add(new SessionProdRoleChangeAction(roles[0]));
			susSessionStateOp.steps.add(susSessionStateStep);
			
			operations.put(SUS_SESSION_STATE_OP, susSessionStateOp);
			
			
			//Flash P2 to H2 and fail over H2 to H1
			Operation flashOpP2 = new Operation(FLASHP2H2_OP);
			
			// FLASHP2H2_OP registers no state transition; "INIT" is the same value as INIT_STEP.
			// It sets H2-I2 to 3, flashes H2-I2, then runs the break-on-error failover step on
			// H1-H2.
			Step flashB2Cstep = new Step("INIT");
			
			SequenceAction revsi2j2 = new SequenceAction(SEQUENCEH2I2, 
					3);
			flashB2Cstep.actions.add(revsi2j2);
			
			flashOpP2.steps.add(flashB2Cstep);			
			
			Step flashB2Cstep2 = new Step("Flash P2 to H2");
			
			CmdFlags gmp2h2 = new CmdFlags(
	        	new CmdFlagOption[] {        		
	        	    ESSFCFlashCmdOption.FULL_COPY,
	        	    ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY
	        	}
			);  
			
			// Only USE_SEQ_X_CONSISTENCY is set here, naming H1-J2; RECOVER_PHASE2_OP's flash of
			// H2-I2 also sets CHECK_SEQ_X_CONSISTENCY_FIRST.
			gmp2h2.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1Toj2Sequence.getName());						
			
			CommandAction flashH2h2cmds = new CommandAction(FLASH_HWCMD, SEQUENCEH2I2, gmp2h2);
			
			flashB2Cstep2.actions.add(flashH2h2cmds);
			
			flashOpP2.steps.add(flashB2Cstep2);
			
			Step startH2Step = new Step("failover h2 to h1 force");
				
			//stop the stepping
			StepBreakOnErrorAction sbe = new StepBreakOnErrorAction();
			startH2Step.actions.add(sbe);
			
			SequenceAction revsh1h2 = new SequenceAction(SEQUENCEH1H2, 
				    2);
			
			startH2Step.actions.add(revsh1h2);
			
	        CommandAction gmpathh2h1 = new CommandAction(ADMIN_PATH, SEQUENCEH1H2, 
            		new CmdFlags(
            			new CmdFlagOption[] {            
            			    ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
            			    ContinuousCmdOption.REESTABLISH_ALL_PATHS
            			}
            		));
	        
	        startH2Step.actions.add(gmpathh2h1);
	        
	        CommandAction gmh2h1 = new CommandAction(FAILOVER_HWCMD, SEQUENCEH1H2, 
            		new CmdFlags(
            			new CmdFlagOption[] {            
            			    ContinuousCmdOption.EXTENDED_DISTANCE,
            			    ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE
            			}
            		));
	        startH2Step.actions.add(gmh2h1);

			SequenceAction revsh2h1 = new SequenceAction(SEQUENCEH1H2, 
				    3);
			startH2Step.actions.add(revsh2h1);
			
			flashOpP2.steps.add(startH2Step);
			
			operations.put(FLASHP2H2_OP, flashOpP2);
			
			
			//Flash P2 to H2 and move back to H1
			Operation flashOpP2b = new Operation(FLASHP2H2_H1_OP);
			
			// The first two steps match FLASHP2H2_OP (H2-I2 to 3, flash H2-I2 with H1-J2
			// consistency), but the last step resets the role to H1 instead of failing H1-H2 over;
			// no state transition is registered.
			Step flashB2Cstep1New = new Step("INIT");
			
			SequenceAction revsi2j2b = new SequenceAction(SEQUENCEH2I2, 
					3);
			flashB2Cstep1New.actions.add(revsi2j2b);
			
			flashOpP2b.steps.add(flashB2Cstep1New);							
			
			Step flashB2Cstep2aftab = new Step("Flash P2 to H2");					
			
			CmdFlags gmp2h2b = new CmdFlags(
	        	new CmdFlagOption[] {        		
	        	    ESSFCFlashCmdOption.FULL_COPY,
	        	    ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY
	        	}
			);  
			
			gmp2h2b.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, h1Toj2Sequence.getName());	
						
			CommandAction flashH2h2cmds2 = new CommandAction(FLASH_HWCMD, 
				SEQUENCEH2I2, gmp2h2b);			
			flashB2Cstep2aftab.actions.add(flashH2h2cmds2);
			
			flashOpP2b.steps.add(flashB2Cstep2aftab);								
			
			//Change the production role back to H1 after the flash completes
			Step flashBackToH1Step = new Step("Change Production Role to Host 1");
			SessionProdRoleChangeAction prflashHRole = new SessionProdRoleChangeAction(roles[0]);			
			flashBackToH1Step.actions.add(prflashHRole);									
			flashOpP2b.steps.add(flashBackToH1Step);
			
			operations.put(FLASHP2H2_H1_OP, flashOpP2b);
			
			//BACK_TO_H1_OP
			Operation backToH1OP = new Operation(BACK_TO_H1_OP);
			
			// Only resets the role to H1 and registers no transition; used by the H1*B Suspended
			// state's Prepared event.
			Step backToStep = new Step("INIT");
			
			SessionProdRoleChangeAction prh1 = new SessionProdRoleChangeAction(roles[0]);
			backToStep.actions.add(prh1);
			
			backToH1OP.steps.add(backToStep);
			
			operations.put(BACK_TO_H1_OP, backToH1OP);
			

			//Operation for switch backs to H1 and H2
			Operation swToH1 = new Operation(MOVE_BACK_TO_SUS_H1_OP);
			// Resets the role to H1, then sets H1-I2 and H1-J2 to 2, undoing the value 1 that
			// RECOVER_OP gave them; completion moves to the H1 table's Suspended state.
			swToH1.addStateTransition(
					"complete", "Suspended");
			
			Step swToStep = new Step("INIT");
			
			SessionProdRoleChangeAction swh1 = new SessionProdRoleChangeAction(roles[0]);
			swToStep.actions.add(swh1);
			swToH1.steps.add(swToStep);
			
			Step SwRHStep = new Step("Change Direction back to H1->I2");
			SequenceAction seactioni2h1abroad = new SequenceAction(SEQUENCEH1I2, 2);
			SwRHStep.actions.add(seactioni2h1abroad);
			swToH1.steps.add(SwRHStep);
			
			Step SwRHStep2 = new Step("Change Direction back to H1->J2");
			SequenceAction seactioni2h1ab = new SequenceAction(SEQUENCEH1J2, 2);
			SwRHStep2.actions.add(seactioni2h1ab);
			swToH1.steps.add(SwRHStep2);
			
			operations.put(MOVE_BACK_TO_SUS_H1_OP, swToH1);
			
			//MOVE_BACK_TO_SUS_H2_OP
			Operation swToH2 = new Operation(MOVE_BACK_TO_SUS_H2_OP);
			// Resets the role to H2 and sets H1-H2 to 3; used by the H1 and H1*B Target Available
			// states when all of H1-H2 reports Suspended.
			swToH2.addStateTransition("complete", "Suspended");
			
			Step swToStepH2 = new Step("INIT");
			
			SessionProdRoleChangeAction prh2 = new SessionProdRoleChangeAction(roles[1]);
			swToStepH2.actions.add(prh2);
			swToH2.steps.add(swToStepH2);
			
			Step hpStep2H2 = new Step("Change Direction back to H1->H2");
			SequenceAction seactionh1h2bak = new SequenceAction(SEQUENCEH1H2, 3);
			hpStep2H2.actions.add(seactionh1h2bak);
			swToH2.steps.add(hpStep2H2);
			
			operations.put(MOVE_BACK_TO_SUS_H2_OP, swToH2);
							
			
			//ENABLE_TO_SITE_1_D_OP
			Operation enableSite1d = new Operation(ENABLE_TO_SITE_1_D_OP);			
			
			Step enableSite1dstep = new Step("INIT");			
					
			// H2*B to H2*D: the H2*D Target Available state offers Re-enable Copy to Site 2, which
			// returns the role to H2*B.
			SessionProdRoleChangeAction enbleH2D = new SessionProdRoleChangeAction(HOST_2_D);
			enableSite1dstep.actions.add(enbleH2D);
			
			enableSite1d.steps.add(enableSite1dstep);
				
			operations.put(ENABLE_TO_SITE_1_D_OP, enableSite1d);
			
			//ENABLE_TO_SITE_1_E_OP
			Operation enableSite1OP = new Operation(ENABLE_TO_SITE_1_E_OP);			
			
			Step enableSite1estep = new Step("INIT");
			
			// H2*C to H2*E: the H2*E Target Available state offers Re-enable Copy to Site 2, which
			// returns the role to H2*C.
			SessionProdRoleChangeAction enableH2E = new SessionProdRoleChangeAction(HOST_2_E);			
			enableSite1estep.actions.add(enableH2E);
			
			enableSite1OP.steps.add(enableSite1estep);
				
			operations.put(ENABLE_TO_SITE_1_E_OP, enableSite1OP);
			
			//ENABLE_TO_SITE_2
			Operation enableOPSite2 = new Operation(ENABLE_TO_SITE_2_OP);			
			
			Step enableSite2Step = new Step("INIT");
			
			// H1 to H1*B: the H1*B Target Available state offers Re-enable Copy to Site 1 and
			// Start H1->H2 through STARTH1H2_REVERSE_OP.
			SessionProdRoleChangeAction enbleh1B = new SessionProdRoleChangeAction(HOST_1_B);			
			enableSite2Step.actions.add(enbleh1B);
					
			enableOPSite2.steps.add(enableSite2Step);
				
			operations.put(ENABLE_TO_SITE_2_OP, enableOPSite2);		
			
			//REENABLE_TO_SITE_1_OP
			Operation enabletoSite1OP = new Operation(REENABLE_TO_SITE_1_OP);			
			
			Step enableToSite1Step = new Step("INIT");
			
			// H1*B back to H1, whose Target Available state offers Start H2->H1 and Enable Copy to
			// Site 2 again.
			SessionProdRoleChangeAction enableToseh1 = new SessionProdRoleChangeAction(roles[0]);			
			enableToSite1Step.actions.add(enableToseh1);
					
			enabletoSite1OP.steps.add(enableToSite1Step);
				
			operations.put(REENABLE_TO_SITE_1_OP, enabletoSite1OP);
						
			
			//REENABLE_TO_SITE_2_D_OP
			Operation reenableOPSite2BD = new Operation(REENABLE_TO_SITE_2_D_OP);				
			Step reenableSite2Step = new Step("INIT");
			
			// The D variant of Re-enable to Site 2 returns to H2*B, the role from which
			// ENABLE_TO_SITE_1_D_OP reached H2*D.
			SessionProdRoleChangeAction enbleh2B = new SessionProdRoleChangeAction(HOST_2_B);			
			reenableSite2Step.actions.add(enbleh2B);
					
			reenableOPSite2BD.steps.add(reenableSite2Step);
				
			operations.put(REENABLE_TO_SITE_2_D_OP, reenableOPSite2BD);
			
			//REENABLE_TO_SITE_2_E_OP
			Operation reenableOPSite2 = new Operation(REENABLE_TO_SITE_2_E_OP);				
			Step reenableSite2EStep = new Step("INIT");
			
			// The E variant of Re-enable to Site 2 returns to H2*C, the role from which
			// ENABLE_TO_SITE_1_E_OP reached H2*E.
			SessionProdRoleChangeAction enbleh2C = new SessionProdRoleChangeAction(HOST_2_C);			
			reenableSite2EStep.actions.add(enbleh2C);
			
			reenableOPSite2.steps.add(reenableSite2EStep);
				
			operations.put(REENABLE_TO_SITE_2_E_OP, reenableOPSite2);
		} catch (Exception e) {
			// Only the stack trace is printed; no exception leaves the constructor, and the tables
			// keep whatever entries were added before the failure.
			e.printStackTrace();
		}
	}
    
} // GMPracticeOneSiteRules
