/*
 * Defines the policy for a FlashCopy session with one H1-T1 pair: its options, its single
 * sequence, a state table for each production role, and named operations made of ordered steps.
 * Each state maps a user command to an operation name and an entry step, and maps event names to
 * state changes or operations, so each operation name used in buildStates must also be registered
 * by buildOperations. Operations move the session through their "success", "error" or "complete"
 * transitions. The restore path runs in role H1 until the copy-complete event switches the
 * production role to H1*B, whose "Restored" and "Suspended" entries differ from those of H1.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.BackupFrequencyOption;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.ApplyFCOptionsCmdFlag;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForPreparedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * FCRules class defines the rules that apply to FlashCopy (Point in Time)
 * sessions.
 */
public final class  FCRules extends CopyRules 
{

  private static final long serialVersionUID = 17168131981100791L;

  	/**
  	 * Both names go to the CopyRules constructor, SHORT_NAME twice, and SHORT_NAME is passed twice
  	 * more to the H1-T1 Sequence in buildSequences.
  	 */
  	public static final String NAME = "FlashCopy";
  	public static final String SHORT_NAME = "FC";
  	
    /**
     * buildLicense applies this license, and the constructor copies LICENSE_VERSION into
     * requiredFeatureVersion.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_FREE; 
    private static final int LICENSE_VERSION = 3;
                        
    /**
     * This is the only sequence: the default participating sequence, the sequence for options, the
     * key in the sequences map, and the target of each command, sequence and thread action in
     * buildOperations.
     */
    public static final String SEQUENCEH1T1 = "H1-T1";
    
    /*
     * user commands
     */
  	public static final String FLASH_USERCMD = UserCommand.SessionCommands.PIT_FLASH_USERCMD.getCommandName();
    /**
     * The names come from the PIT entries of UserCommand.SessionCommands, and each key put into a
     * state's user command map below is one of these six names.
     */
    public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.PIT_TERMINATE_USERCMD.getCommandName();
    public static final String START_USERCMD = UserCommand.SessionCommands.PIT_START_USERCMD.getCommandName();
    public static final String INITBG_USERCMD = UserCommand.SessionCommands.PIT_INITBG_USERCMD.getCommandName();
    public static final String RESTORE_USERCMD = UserCommand.SessionCommands.PIT_RESTORE_USERCMD.getCommandName();
    public static final String DISCOVER_USERCMD = UserCommand.SessionCommands.PIT_DISCOVER_USERCMD.getCommandName();
    
    // user commands that are available to the user
    public static final String[] validCmds = new String[] { FLASH_USERCMD,
                                                            START_USERCMD,
                                                            TERMINATE_USERCMD,
                                                            INITBG_USERCMD,
                                                            RESTORE_USERCMD,
                                                            DISCOVER_USERCMD
    };
    
    /**
     * Role key of the second state table, used after a restore's background copy completes;
     * RESTORED_BGC_COMP_OP switches the production role to this value, and only Restored and
     * Suspended are defined under it.
     */
    public static final String HOST_1_B =  "H1*B";
    
    // session sites that currently are available to the user
    public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[]
                                                                                   { new SessionSiteRoleMap("Site 1", new String[] {   "H1",
                                                                                                                                       "T1" })
    };
    
    // session site roles that currently are available to the user
    public static final String[] roles = new String[] { "H1",
                                                        "T1"
    };
    
    // hardware that flash copies are supported by
    public static final String[] hwSupported = new String[] { "ESS",
    																													"SVC",
                                                              						"DS6000",
                                                              						"DS8000"
    };
    
    /*
     * hardware commands
     */
    private static final String FLASH_HWCMD = "flash"; 
    /**
     * Hardware command names for CommandAction and SessionSteps.runCmdAction; "start" serves both
     * the Start operation and the flash preparation step, and "terminate" serves both terminate
     * operations and also InitBG.
     */
    private static final String START_HWCMD = "start"; 
    private static final String TERMINATE_HWCMD = "terminate";
    public static final String THAW_HWCMD = "thaw";
    private static final String DISCOVER_HWCMD = "discover";
    
    /*
     * operation names (still internal names)
     */
    private static final String FLASH_OP = "FLASH_OP";
    /**
     * Operation names are keys into the operations map, and the states refer to commands and
     * events by these same strings, so renaming one must change both sides.
     */
    private static final String PREPARE_OP = "PREPARE_OP"; 
    private static final String DISCOVER_OP = "DISCOVER_OP";
    private static final String TERMINATE_OP = "TERMINATE_OP";
    private static final String INIT_BG_OP = "INIT_BG_OP";
    private static final String RESTORE_OP = "RESTORE_OP";
    private static final String RESTORED_BGC_COMP_OP = "RESTORED BGC_COMP_OP";
    private static final String RESTORED_POSTBGC_TERMINATE_OP = "RESTORED_POSTBGC_TERMINATE_OP";
    private static final String RESTORED_POSTBGC_DEFINED_OP = "RESTORED_POSTBGC_DEFINED_OP";
  	public static final String H1RESTORED_POSTBGC = "H1*PostBGC";
    
    /**
     * Entry step name given to most UserCommands and to Event.runOp; the first step of each
     * operation built below carries this name, either through this constant or the equal literal
     * "INIT".
     */
    private static final String INIT_STEP = "INIT";
    
    /**
     * An empty flag set shared by all instances because it is static; it is used only for the
     * start command of PREPARE_OP.
     */
    private static final CmdFlags usePolicy = new CmdFlags();
    
    /**
     * Default participating sequences handed to the superclass constructor; the static initializer
     * fills it when the class is initialized, so it already holds H1-T1 when any constructor runs.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();        
    static
    {
    	defpartSeqs.add(SEQUENCEH1T1);
    }
   
    public FCRules()
    {
      // Passes references to the static arrays and list, so validCmds, hwSupported, sessionSites,
      // roles and defpartSeqs are the same objects the public fields expose.
      super(NAME,
            SHORT_NAME,
            SHORT_NAME,
            2,
            validCmds,
            hwSupported,
            sessionSites,
            roles,
            "Point in Time",
            defpartSeqs,
            RMPermission.ActionCategory.CATEGORY_FC_SGC );
      // Assigned only after super(...) returns, so anything the superclass constructor does runs
      // before this field holds LICENSE_VERSION.
      requiredFeatureVersion = LICENSE_VERSION;

      // The checker is named by a string, so renaming or moving that class is not caught at
      // compile time.
      setCheckCmdClass("com.ibm.csm.server.checkcmd.FCCmdChecker");
      // Options built in buildOptions are tied to the single H1-T1 sequence, and production starts
      // in role H1, which is the key of the main state table.
      setSeqForOptions(SEQUENCEH1T1);
      setStartingProductionRole("H1");
    }
    
     
    @Override
    protected void buildLicense()
    {
      super.setLicense(LICENSE);
    }

    @Override
    protected List<String> getRestrictedAddCopySetStates()
    {
      // Adding copy sets is restricted while the session is in either preparation state;
      // Arrays.asList returns a fixed-size list, so a caller's add or remove throws
      // UnsupportedOperationException.
      return Arrays.asList(new String[] {"Preparing",
                                         "Prepared"       
      });
    }
    
    @Override
    protected void buildValidCommands()
    {
      // Applies the same static array that the constructor already passed to the superclass.
      super.setValidCmds(validCmds);
    }
    
    @Override
    protected void buildOptions() 
    {
      // A raw Hashtable keyed by option name; the ESSFC entry starts from the default flash flags
      // given by getCmdFlagsWithDefaultOptionsSEFC and the default terminate flags, while SVCFC
      // uses a no-argument SVCFCOptions.
      Hashtable options = new Hashtable();
    	options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
    	Options fcoptions = new ESSFCOptions(ESSFCFlashCmdOption.getCmdFlagsWithDefaultOptionsSEFC(), 
    			ESSFCTerminateCmdOption.getCmdFlagsWithDefaultOptions());
    	options.put("ESSFC", fcoptions);
    	Options svcfcoptions = new SVCFCOptions();
    	options.put("SVCFC", svcfcoptions);
    	options.put("Backup Frequency", new BackupFrequencyOption(0)); 
    	setOptions(options);
    }
    
    /* 
     * build the sequence map.
     */          
    @Override
    protected void buildSequences()
    { 
      // Builds the H1-T1 sequence from the first two entries of getRoles(), so that array must
      // hold at least two entries or the index throws ArrayIndexOutOfBoundsException.
      final Sequence sequenceAB = new Sequence( SEQUENCEH1T1, 
                                                FCRules.SHORT_NAME,
                                                FCRules.SHORT_NAME,
                                                0, 
                                                1,
                                                getRoles()[0], 
                                                getRoles()[1] );
      sequenceAB.setPicOrder(2); //2 is the order in which it is the 2nd row.      
      // Stored under the same name that the participating lists and each action in buildOperations
      // use.
      sequences.put(SEQUENCEH1T1, sequenceAB);
    }

    @Override
    protected void buildStates()
    {
      // Two role-keyed tables: H1 holds the full set of states, while H1*B holds only the Restored
      // and Suspended variants used after a restore's background copy completes.
      final Hashtable statesH1 = new Hashtable();
      states.put("H1", statesH1);
      
      final Hashtable statesH1_B = new Hashtable();
      states.put(HOST_1_B, statesH1_B);
      
      /*
       * participating seqs for these states
       */
      final ArrayList functionalSeqs = new ArrayList();
      functionalSeqs.add(SEQUENCEH1T1);
      
      /*
       * define states
       */
      
      /**
       * DEFINED state
       */
      final State stateDefined = new State("Defined");
      // Defined offers only Start, Flash and Discover, with no Terminate; Start here carries the
      // extra int array {1}, as each Start command in this method does.
      stateDefined.setParticipatingSeqs(functionalSeqs);
      stateDefined.userCommands.put(START_USERCMD,
                                    new UserCommand(START_USERCMD,
                                                    PREPARE_OP,
                                                    INIT_STEP,
                                                    new int[] { 1 }));
      
      stateDefined.userCommands.put(FLASH_USERCMD,
                                    new UserCommand(FLASH_USERCMD,
                                                    FLASH_OP,
                                                    INIT_STEP));

      stateDefined.userCommands.put(DISCOVER_USERCMD,
                                    new UserCommand(DISCOVER_USERCMD,
                                                    DISCOVER_OP,
                                                    INIT_STEP));
      
      statesH1.put("Defined", stateDefined);
      
      /**
       * Preparing state
       */
      final State statePreparing = new State("Preparing");
      // Preparing is marked transitioning and offers only Terminate while its two events wait for
      // the hardware to report Prepared or Defined.
      statePreparing.setTransitioningState(true);
      statePreparing.setParticipatingSeqs(functionalSeqs);

      statePreparing.userCommands.put(TERMINATE_USERCMD,                                      
                                      new UserCommand(TERMINATE_USERCMD,
                                                      TERMINATE_OP,
                                                      INIT_STEP));

      // Event names follow the pattern "ALL " + sequence name + reported state; for example, "ALL
      // H1-T1Prepared" moves the session to Prepared.
      final String eventName = "ALL H1-T1Prepared";
      statePreparing.events.put(eventName, new SessionStateChangeEvent(eventName, "Prepared"));
      
      //if they terminated a preparing session while it was still defining, just move to defined.
      final String prepingDefEventName = "ALL H1-T1Defined";
      statePreparing.events.put(prepingDefEventName, new SessionStateChangeEvent(prepingDefEventName, "Defined"));
      
      statesH1.put("Preparing", statePreparing);

      /**
       * Prepared State
       */
      final State statePrepared = new State("Prepared");
      // Prepared accepts Start again, Flash or Terminate; it has no event leading onward, so the
      // session reaches Target Available only through FLASH_OP, whose success transition names
      // that state.
      statePrepared.setTransitioningState(true);
      statePrepared.setParticipatingSeqs(functionalSeqs);

      statePrepared.userCommands.put(START_USERCMD,
                                     new UserCommand(START_USERCMD,
                                                     PREPARE_OP,
                                                     INIT_STEP,
                                                     new int[] { 1 }));

         
      statePrepared.userCommands.put(FLASH_USERCMD,
                                    new UserCommand(FLASH_USERCMD,
                                                    FLASH_OP,
                                                    INIT_STEP));
      
      statePrepared.userCommands.put(TERMINATE_USERCMD,
                                     new UserCommand(TERMINATE_USERCMD,
                                                     TERMINATE_OP,     
                                                     INIT_STEP));
      
      final String prepDefEventName = "ALL H1-T1Defined";
      statePrepared.events.put(prepDefEventName, new SessionStateChangeEvent(prepDefEventName, "Defined"));
      
      statesH1.put("Prepared", statePrepared);
      
      /**
       * Target Available state
       */
      final State stateTargetAvailable = new State("Target Available");
      // Target Available is reached by FLASH_OP success and by DISCOVER_OP completion, and it is
      // the only state that offers InitBG.
      stateTargetAvailable.setParticipatingSeqs(functionalSeqs);
      
      stateTargetAvailable.userCommands.put(START_USERCMD, 
                                            new UserCommand(START_USERCMD,
                                                            PREPARE_OP,
                                                            INIT_STEP,
                                                            new int[] { 1 }));
      
      stateTargetAvailable.userCommands.put(FLASH_USERCMD,
                                           new UserCommand(FLASH_USERCMD, 
                                                          FLASH_OP,
                                                          INIT_STEP));
      
      stateTargetAvailable.userCommands.put(TERMINATE_USERCMD,
                                           new UserCommand(TERMINATE_USERCMD,
                                                          TERMINATE_OP,
                                                          INIT_STEP));

      stateTargetAvailable.userCommands.put(INITBG_USERCMD, 
                                            new UserCommand(INITBG_USERCMD,
                                                            INIT_BG_OP,
                                                            INIT_STEP,
                                                            new int[] { 2 }));	
      
      // Restore is offered here only under the H1T1_FC_PERSISTENT conditional, and it runs
      // RESTORE_OP without naming an entry step, unlike the userCommands.put entries.
      stateTargetAvailable.hasCommand(RESTORE_USERCMD,        
                                      UserCommand.commandRuns( UserCommand.run(RESTORE_USERCMD,
                                                                               RESTORE_OP)
                                                              .inCase(UserCommand.CmdConditional.H1T1_FC_PERSISTENT) ));
      

      stateTargetAvailable.userCommands.put(DISCOVER_USERCMD,
                                            new UserCommand(DISCOVER_USERCMD,
                                                            DISCOVER_OP,
                                                            INIT_STEP));
      
      final String tgtavailDefEventName = "ALL H1-T1Defined";
      // A Defined report from the hardware returns the session to Defined from here, as it does
      // from each H1 state except Defined itself.
      stateTargetAvailable.events.put(tgtavailDefEventName, new SessionStateChangeEvent(tgtavailDefEventName, "Defined"));
      
      statesH1.put("Target Available", stateTargetAvailable);
      
      /**
       * Suspended State
       */
      final State stateSuspended = new State("Suspended");
      // Suspended is where PREPARE_OP, FLASH_OP and RESTORE_OP send the session on error; it moves
      // on to Target Available or Defined when the hardware reports either state.
      stateSuspended.setParticipatingSeqs(functionalSeqs);
      
      stateSuspended.userCommands.put(START_USERCMD,
                                      new UserCommand(START_USERCMD,
                                                        PREPARE_OP,
                                                        INIT_STEP,
                                                        new int[] { 1 }));
      
      stateSuspended.userCommands.put(FLASH_USERCMD,
                                      new UserCommand(FLASH_USERCMD,
                                                      FLASH_OP,
                                                      INIT_STEP));
      
      stateSuspended.userCommands.put(TERMINATE_USERCMD,
                                     new UserCommand(TERMINATE_USERCMD,
                                                    TERMINATE_OP,
                                                    INIT_STEP));
      
      final String susEventName = "ALL H1-T1Target Available";
      stateSuspended.events.put(susEventName, new SessionStateChangeEvent(susEventName,  "Target Available"));
      
      final String susDefEventName = "ALL H1-T1Defined";
      stateSuspended.events.put(susDefEventName, new SessionStateChangeEvent(susDefEventName,  "Defined"));
      
      statesH1.put("Suspended", stateSuspended);
      
      
      /**
       * Terminating State
       */
      final State stateTerminating = new State("Terminating");
      // Terminating is entered on success of both terminate operations, offers no user commands,
      // and leaves only on the Defined event.
      stateTerminating.setTransitioningState(true);
      stateTerminating.setParticipatingSeqs(functionalSeqs);
      final String termDefEventName = "ALL H1-T1Defined";
      stateTerminating.events.put(termDefEventName, new SessionStateChangeEvent(termDefEventName, "Defined"));
            
      statesH1.put("Terminating", stateTerminating);    

      /**
       * Restored State
       */
      final State stateRestored = new State("Restored");
      // Restored in role H1 is where RESTORE_OP lands on success while the T1->H1 background copy
      // runs; it stays transitioning and offers only a conditional Restore and Terminate.
      stateRestored.setTransitioningState(true);
      stateRestored.setParticipatingSeqs(functionalSeqs);
      
      stateRestored.hasCommand(RESTORE_USERCMD,        
                               UserCommand.commandRuns( UserCommand.run(RESTORE_USERCMD,
                                                                               RESTORE_OP)
                                                                               .inCase(UserCommand.CmdConditional.H1T1_FRR)  ));
      
      stateRestored.hasCommand(TERMINATE_USERCMD, 
                               UserCommand.commandRuns(TERMINATE_OP, INIT_STEP));
      
      // On H1-T1_FC_COPY_COMPLETE the session runs RESTORED_BGC_COMP_OP from its INIT step; that
      // operation only switches the production role to H1*B and defines no state transition.
      final Event cpyCompEvent = Event.runOp(RESTORED_BGC_COMP_OP, INIT_STEP);
      stateRestored.onEvent("H1-T1_FC_COPY_COMPLETE", cpyCompEvent);
      
      stateRestored.onEvent("ALL H1-T1Defined",
                            Event.changeStateTo("Defined"));
      
      // Registers for server startup the same polling class, on the same sequence, that the final
      // step of RESTORE_OP starts.
      stateRestored.addThreadActionforServerStartup(new ThreadAction(SEQUENCEH1T1, 
                                                                     "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling") );
      
      statesH1.put("Restored", stateRestored);
      
      /**
       * RestoreState/H1*PostBGC
       */
      final State stateRestored_PostBGC = new State("Restored");
      // Has the same state name as the H1 Restored state, but it is not transitioning, offers
      // Start and Flash as well, and is stored only under H1*B.
      stateRestored_PostBGC.setTransitioningState(false);
      stateRestored_PostBGC.setParticipatingSeqs(functionalSeqs);
      
      stateRestored_PostBGC.userCommands.put(START_USERCMD,    
                                         new UserCommand(START_USERCMD,
                                                         PREPARE_OP,
                                                         INIT_STEP,
                                                         new int[] { 1 }) );
                                                          
      stateRestored_PostBGC.hasCommand(FLASH_USERCMD,
                                             UserCommand.commandRuns(FLASH_OP, INIT_STEP));
      
      stateRestored_PostBGC.hasCommand(RESTORE_USERCMD,        
                                             UserCommand.commandRuns(UserCommand.run(RESTORE_USERCMD,
                                                                                     RESTORE_OP)
                                                                                     .inCase(UserCommand.CmdConditional.H1T1_FRR) ));
      
      // Terminate here runs RESTORED_POSTBGC_TERMINATE_OP, which returns the production role to H1
      // first, whereas the H1 Restored state runs TERMINATE_OP.
      stateRestored_PostBGC.hasCommand(TERMINATE_USERCMD, 
                                             UserCommand.commandRuns(RESTORED_POSTBGC_TERMINATE_OP, INIT_STEP));
            
      // On Defined, both the state and the production role change, so a terminated session ends in
      // Defined with role H1.
      stateRestored_PostBGC.onEvent("ALL H1-T1Defined",
                            Event.changeStateAndProdRoleTo("Defined", "H1"));
      
      //this state is different in the H1*B role.
      statesH1_B.put("Restored", stateRestored_PostBGC);
      
      
      /*
       * RESTORED/SUSPENDED STATE.
       */
      final State postRestore_stateSuspended = new State("Suspended");
      postRestore_stateSuspended.setParticipatingSeqs(functionalSeqs);

      // Uses the post-restore terminate operation, so the role is back to H1 before the terminate
      // command is sent.
      postRestore_stateSuspended.userCommands.put(TERMINATE_USERCMD,
                                                 new UserCommand(TERMINATE_USERCMD,
                                                                 RESTORED_POSTBGC_TERMINATE_OP,
                                                                 INIT_STEP));
      // Start and Flash as in role H1: their operations put the production role back to H1 first.
      postRestore_stateSuspended.userCommands.put(START_USERCMD, stateSuspended.getUserCommand(START_USERCMD));
      postRestore_stateSuspended.userCommands.put(FLASH_USERCMD, stateSuspended.getUserCommand(FLASH_USERCMD));
      
      // A Target Available report returns this state to Restored through changeStateTo, which
      // names no production role, unlike the Defined event below.
      postRestore_stateSuspended.onEvent("ALL H1-T1Target Available", 
                                        Event.changeStateTo("Restored"));
      
      //if they terminate it while its not up to the server, then make it defined again.
      postRestore_stateSuspended.onEvent("ALL H1-T1Defined",
                                        Event.changeStateAndProdRoleTo("Defined", "H1"));
      
      // The H1*B role maps "Suspended" to postRestore_stateSuspended built above, which puts the
      // production role back to H1 when the session returns to Defined.
      statesH1_B.put("Suspended", postRestore_stateSuspended); //it differs from the suspended state in Role H1.
      
    }

    /**
     * Each operation gets its steps in the order added, and its transition keys are "success",
     * "error" or, for discover, "complete".
     */
    @Override
    protected void buildOperations() throws CopyRulesFormationException
    {
      /*
       * DISCOVER
       */
      operations.put(DISCOVER_OP, createDiscoverOperation(DISCOVER_OP,
                                                          "Target Available"));
      
      
      /*
       * Start ("Prepare")
       */
      final Operation prepareInit = new Operation(PREPARE_OP); 
      // On success the session becomes Preparing and then waits for the Prepared event; on error
      // it becomes Suspended.
      prepareInit.addStateTransition("success", "Preparing");
      prepareInit.addStateTransition("error", "Suspended");

      /*
       * Prepare Step INIT
       */
      Step prepareInitStepInit = new Step(INIT_STEP);
      // Sequence action value 2, the same value used by FLASH_OP, TERMINATE_OP and the step named
      // Change Direction to Forward.
      prepareInitStepInit.actions.add(new SequenceAction(SEQUENCEH1T1, 
                                                         2));
      prepareInit.steps.add(prepareInitStepInit);

      // Change Production Roles Step
      Step prepareInit_prodRoleChangeStepH1 = new Step("Production Role Change H1");
      // Comes before the start command, so a Start issued from an H1*B state has already returned
      // to role H1 when the hardware start runs.
      prepareInit_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
      prepareInit.steps.add(prepareInit_prodRoleChangeStepH1);
      
      /*
       * Prepare Step: issue the start command.
       */
      Step prepareInitStepStart = new Step("Start Step");
      final CommandAction prepareABAction = new CommandAction(START_HWCMD, 
                                                              SEQUENCEH1T1, 
                                                              FCRules.usePolicy);
      prepareInitStepStart.actions.add(prepareABAction);
      // Sets the waiting status message in the same step as the start command, for the same
      // sequence.
      prepareInitStepStart.actions.add(new SetStatusMessageAction(new WaitingForPreparedMessage(SEQUENCEH1T1)));
      prepareInit.steps.add(prepareInitStepStart);    
           
      operations.put(PREPARE_OP, prepareInit);

      /*
       * Activate Mode
       */
      final Operation activeModeInit = new Operation(FLASH_OP);
      // FLASH_OP goes straight to Target Available on success, whether it was issued from Defined,
      // Prepared, Target Available, Suspended or one of the H1*B states.
      activeModeInit.addStateTransition("success", "Target Available");
      activeModeInit.addStateTransition("error", "Suspended");

      /*
       * Step 0: Change Direction to Forward
       */
      final Step activeModeInit_DirChangeStep = new Step(INIT_STEP);
      final SequenceAction dirReverseAction = new SequenceAction(SEQUENCEH1T1, 
                                                               2);
      activeModeInit_DirChangeStep.actions.add(dirReverseAction);
      activeModeInit.steps.add(activeModeInit_DirChangeStep);

      /*
       * Active Mode Step INIT Production Role Change Step
       */
      final Step activeModeInit_prodRoleChangeStepH1 = new Step("Production Role Change H1");
      activeModeInit_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
      activeModeInit.steps.add(activeModeInit_prodRoleChangeStepH1);
            
      // The preparation start is issued again even when FLASH_OP is run from the Prepared state.
      Step prepflashStepInit = new Step("Prep 8k for Flash Step");
      CommandAction prepABAction = new CommandAction(START_HWCMD, 
                                                    SEQUENCEH1T1, 
                                                    new CmdFlags(ESSFCFlashCmdOption.PREPARE_FOR_FLASH));
      prepABAction.ignoreErrors = true; //errors of this preparation step are ignored
      prepflashStepInit.actions.add(prepABAction);
      // The Flash and Thaw step below groups three actions: the IOS flash action, the flash
      // command and thaw. The flash command and thaw carry DO_NOT_EXECUTE_IF_SYSPLEX_ASSOCIATED,
      // while the IOS action gets the other four flash flags without it, plus an empty second flag
      // set.
      activeModeInit.steps.add(prepflashStepInit);
      
      /*
       * Flash and Thaw
       */
      activeModeInit.addStep(
            SessionSteps.multiActionStep("Flash and Thaw Step",
            	SessionSteps.runIOSFlashAction(
            			  SEQUENCEH1T1, 
        	              new CmdFlags(ESSFCFlashCmdOption.FREEZE, 
        	                           ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, 
        	                           ESSFCFlashCmdOption.BYPASS_PERSISTENT_CHECK_FOR_PRACTICE,
        	                           ESSFCFlashCmdOption.FLASH_IS_PREPARED ), 
        	              new CmdFlags()),
        	              
        	   SessionSteps.runCmdAction(FLASH_HWCMD, 
	                    SEQUENCEH1T1, 
	                    new CmdFlags(ESSFCFlashCmdOption.FREEZE, 
	                                 ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG, 
	                                 ESSFCFlashCmdOption.BYPASS_PERSISTENT_CHECK_FOR_PRACTICE,
	                                 ESSFCFlashCmdOption.FLASH_IS_PREPARED, 
	                                 ESSFCFlashCmdOption.DO_NOT_EXECUTE_IF_SYSPLEX_ASSOCIATED 
	                                 ) ),
	                 
	            SessionSteps.runCmdAction(THAW_HWCMD, 
	                                                     SEQUENCEH1T1, 
	                                                     new CmdFlags(ESSFCFlashCmdOption.DO_NOT_EXECUTE_IF_SYSPLEX_ASSOCIATED ) )) );

      operations.put(FLASH_OP, activeModeInit);
      
      /*
       * RESTORE operation
       */
      final Operation restoreOp = new Operation(RESTORE_OP);
      // RESTORE_OP lands in Restored on success and in Suspended on error; its last step starts
      // the copy-complete polling.
      restoreOp.addStateTransition("success", "Restored");
      restoreOp.addStateTransition("error", "Suspended");
      
      final Step restoreDirChangeStep = new Step(INIT_STEP);
      // This is the only sequence action with value 3; each other sequence action in this method
      // uses 2.
      restoreDirChangeStep.actions.add(new SequenceAction(SEQUENCEH1T1, 
                                                          3));
      restoreOp.steps.add(restoreDirChangeStep);
      
      //Production Role Change Step
      final Step restore_prodRoleChangeStepH1 = new Step("Production Role Change H1");
      // Role H1 is set before the reverse-restore flash, so a Restore issued from the H1*B
      // Restored state runs in role H1.
      restore_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
      restoreOp.steps.add(restore_prodRoleChangeStepH1);
      
      /*
       * Issue the reverse restore flash command.
       */
      final Step restoreStep = new Step("Restore Step");
      // Sends a flash on the same H1-T1 sequence, with REVERSE_RESTORE added to the
      // APPLY_OPTION_FLAG that the forward flash also carries.
      final CommandAction restoreFlashAction = new CommandAction(FLASH_HWCMD, 
                                                                 SEQUENCEH1T1, 
                                                                 new CmdFlags(ESSFCFlashCmdOption.REVERSE_RESTORE, 
                                                                              ApplyFCOptionsCmdFlag.APPLY_OPTION_FLAG) );
      restoreStep.actions.add(restoreFlashAction);      
      restoreOp.steps.add(restoreStep);

      /*
       * WAIT FOR BG Copy To Complete
       */
      final Step restore_fccopycompleteStep = new Step("Wait for T1->H1 background copy complete");
      // The polling class is named by a string, like the command checker, so it is not checked at
      // compile time.
      final ThreadAction restore_fccopycompleteAction = new ThreadAction(SEQUENCEH1T1, 
                                                                         "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
      restore_fccopycompleteStep.actions.add(restore_fccopycompleteAction);      
      restoreOp.steps.add(restore_fccopycompleteStep);  
      
      operations.put(RESTORE_OP,  restoreOp);
      
      
      /*
       * RESTORE COMPLETE OPERATION
       */
      final Operation restoreCompleteOp = new Operation(RESTORED_BGC_COMP_OP);
      
      //change prod role to H1*B
      final Step restoreCompleteOp_prodRoleChangeStepH1_B = new Step(INIT_STEP);
      // The role switch to H1*B is this operation's only action, and the operation has no state
      // transitions.
      restoreCompleteOp_prodRoleChangeStepH1_B.actions.add(new SessionProdRoleChangeAction(HOST_1_B));
      restoreCompleteOp.steps.add(restoreCompleteOp_prodRoleChangeStepH1_B);
      
      operations.put(RESTORED_BGC_COMP_OP,  restoreCompleteOp);      

      /*
       * TERMINATE (core) Operation  
       */
      final Operation terminateOP = new Operation(TERMINATE_OP);
      // Only a success transition, to Terminating, is defined; Defined then follows from the
      // hardware event handled in Terminating.
      terminateOP.addStateTransition("success", "Terminating");
      
      // Here the sequence action comes before the terminate command, whereas the post-restore
      // terminate runs it last.
      final Step terminateDirChangeStep = new Step(INIT_STEP);
      terminateDirChangeStep.actions.add(new SequenceAction(SEQUENCEH1T1, 
                                                             2));
      terminateOP.steps.add(terminateDirChangeStep);

      /*
       * Terminate Step
       */
      final Step terminateStepInit = new Step("Terminate");                                       
      // DO_NOT_FREE_SE_SPACE is passed by both terminate operations.
      final CommandAction terminateABAction = new CommandAction (TERMINATE_HWCMD, 
                                                          SEQUENCEH1T1, 
                                                          new CmdFlags(ESSFCTerminateCmdOption.DO_NOT_FREE_SE_SPACE));
      
      terminateStepInit.actions.add(terminateABAction);
    		  
      terminateOP.steps.add(terminateStepInit);
      operations.put(TERMINATE_OP, terminateOP);      

      /*
       * RESTORED_POSTBGC TERMINATE  
       */
      final Operation postRestore_terminateOP = new Operation(RESTORED_POSTBGC_TERMINATE_OP);
      postRestore_terminateOP.addStateTransition("success", "Terminating");
            
      //Production Role Change Step
      final Step postRestore_terminateProdRoleChangeStepH1 = new Step("INIT");
      postRestore_terminateProdRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
      postRestore_terminateOP.steps.add(postRestore_terminateProdRoleChangeStepH1);
      
      /*
       * Terminate Step
       */
      final Step postRestore_terminateStep = new Step("Terminate");                                       
      final CommandAction postRestore_terminateABAction = new CommandAction (TERMINATE_HWCMD, 
                                                                          SEQUENCEH1T1, 
                                                                          new CmdFlags(ESSFCTerminateCmdOption.DO_NOT_FREE_SE_SPACE));
      postRestore_terminateStep.actions.add(postRestore_terminateABAction);
      postRestore_terminateOP.steps.add(postRestore_terminateStep);

      /*
       * Terminate Forward Direction Change Step
       */
      final Step postRestore_terminateDirChangeStep = new Step("Change Direction to Forward");
      // Runs after the terminate command and uses the same sequence value 2 as the Start, Flash
      // and core Terminate operations.
      postRestore_terminateDirChangeStep.actions.add(new SequenceAction(SEQUENCEH1T1, 
                                                             2));
      postRestore_terminateOP.steps.add(postRestore_terminateDirChangeStep);
      
      operations.put(RESTORED_POSTBGC_TERMINATE_OP, postRestore_terminateOP);   
      
      /*
       * InitBG
       */
      final Operation initBGOP = new Operation(INIT_BG_OP);  

      /*
       * Start InitBG Step
       */
      final Step initBGStepInit = new Step(INIT_STEP);   
      // InitBG sends the terminate hardware command with INITIATE_BACKGROUND_COPY, not a separate
      // command, and INIT_BG_OP defines no state transitions.
      final CmdFlags initBGFlags = new CmdFlags( ESSFCTerminateCmdOption.INITIATE_BACKGROUND_COPY );
      final CommandAction initBGAction = new CommandAction (TERMINATE_HWCMD, 
                                                             SEQUENCEH1T1,
                                                             initBGFlags);
      initBGStepInit.actions.add(initBGAction);
      initBGOP.steps.add(initBGStepInit);
          
      operations.put(INIT_BG_OP, initBGOP);                          
    }
         
    /**
     * Builds an operation with one INIT step that runs the discover command on H1-T1 with empty
     * flags; its only transition is on "complete", to newState, which buildOperations passes as
     * Target Available.
     */
    private Operation createDiscoverOperation(final String name,
                                              final String newState) throws CopyRulesFormationException
    {
      final Operation discoverOp = new Operation(name);
      discoverOp.addStateTransition("complete", newState);
            
      discoverOp.addStep(SessionSteps.multiActionStep(INIT_STEP, 
                                                    SessionSteps.runCmdAction(DISCOVER_HWCMD, 
                                                                              SEQUENCEH1T1,
                                                                              new CmdFlags() )));

      return discoverOp;
    }
}
