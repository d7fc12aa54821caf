package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import java.util.Hashtable;

/**
 *
 *
 * These rules build up the hash tables that define all the allowable commands and events for the sessions
 * depending upon the mode and state at a given moment.
 *
 */
public class GMRules extends CopyRules
{
	/**
	 * Interface Commands
	 */
	public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H2_USERCMD.getCommandName();
	public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH2H3_USERCMD.getCommandName();
	public static final String STARTGCH1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGCH1H3_USERCMD.getCommandName();
	public static final String RESUMEGM_USERCMD = UserCommand.SessionCommands.RC_RESUMEGM_USERCMD.getCommandName();
	public static final String STOP_USERCMD = UserCommand.SessionCommands.RC_STOP_USERCMD.getCommandName();
	public static final String STOP_WHEN_DRAINED_USERCMD = UserCommand.SessionCommands.RC_STOP_WHEN_DRAINED_USERCMD
			.getCommandName();
	public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String SUSPENDH2H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H3_USERCMD
			.getCommandName();
	public static final String SUSPENDH1H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H3_USERCMD
			.getCommandName();
	public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
	public static final String RECOVER_USERCMD = UserCommand.SessionCommands.RC_RECOVER_USERCMD.getCommandName();
	/**
	 * Built from RC_SUSPEND_USERCMD, so this constant holds the same command name as
	 * SUSPEND_USERCMD. A state that registers both binds one command key, not two.
	 */
	public static final String GO_CONSISTENT_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD
			.getCommandName();
	public static final String ENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD
			.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_1_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_1_USERCMD
			.getCommandName();
	public static final String REENABLE_COPY_TO_SITE_2_USERCMD = UserCommand.SessionCommands.RC_REENABLE_COPY_TO_SITE_2_USERCMD
			.getCommandName();
	/**
	 * The value is the name of the set-production-to-site-1 command, so this constant and
	 * RC_SET_PRODUCTION_TO_SITE_1_USERCMD name the same user command. It is offered in the H2
	 * Defined state.
	 */
	public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_1_USERCMD
			.getCommandName();
	/**
	 * Same pattern as the site 1 constant. The name is that of the set-production-to-site-2
	 * command, and it is offered in the H1 Defined state.
	 */
	public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = UserCommand.SessionCommands.RC_SET_PRODUCTION_TO_SITE_2_USERCMD
			.getCommandName();
	public static final String FREE_JOURNAL_SPACE_USERCMD = UserCommand.SessionCommands.RC_FREE_JOURNAL_SPACE_USERCMD.getCommandName();

	public static final String FAILOVERH3_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH3_USERCMD.getCommandName();

   /**
    * Fills states with one table per mode, each mapping a state name to its State. Mode keys name
    * the site (H1 or H2) plus flags such as *B, *GC and _CASC_SETUP. The same state name, for
    * example "Suspended", resolves to a different State in each mode, with its own commands,
    * events and participating sequences.
    */
   @Override
    protected void buildStates()
    {
        // Each table is put into states before it is filled. Because put stores the reference,
        // every later put into statesH1 is seen through states. Hashtable rejects null keys and
        // values, and a second put under the same state name replaces the first.
        Hashtable<String, State> statesH1 = new Hashtable<>();
        states.put("H1", statesH1);
        Hashtable<String, State> statesH1_B = new Hashtable<>();
        states.put("H1*B", statesH1_B);
        Hashtable<String, State> statesH1_GC = new Hashtable<>();
        states.put("H1*GC", statesH1_GC);
        Hashtable<String, State> statesH2 = new Hashtable<>();
        states.put("H2", statesH2);
        Hashtable<String, State> statesH2_B = new Hashtable<>();
        states.put("H2*B", statesH2_B);
        Hashtable<String, State> statesH2_GC = new Hashtable<>();
        states.put("H2*GC", statesH2_GC);
        Hashtable<String, State> statesH2_GC_B = new Hashtable<>();
        // Within this method only the "Target Available" state is put into the H2*GC*B table.
        states.put("H2*GC*B", statesH2_GC_B);
        Hashtable<String, State> statesH1_casc_setup = new Hashtable<>();
        states.put("H1_CASC_SETUP", statesH1_casc_setup);
        Hashtable<String, State> statesH1_b_casc_setup = new Hashtable<>();
        states.put("H1*B_CASC_SETUP", statesH1_b_casc_setup);
        Hashtable<String, State> statesH1_gc_casc_setup = new Hashtable<>();
        states.put("H1*GC_CASC_SETUP", statesH1_gc_casc_setup);
        Hashtable<String, State> statesH2_casc_setup = new Hashtable<>();
        states.put("H2_CASC_SETUP", statesH2_casc_setup);
        Hashtable<String, State> statesH2_b_casc_setup = new Hashtable<>();
        states.put("H2*B_CASC_SETUP", statesH2_b_casc_setup);
        Hashtable<String, State> statesH2_gc_casc_setup = new Hashtable<>();
        states.put("H2*GC_CASC_SETUP", statesH2_gc_casc_setup);

        State stateDefined = new State("Defined");
        stateDefined.setParticipatingSeqs(getSequencesH1());
        // Allow start from site 1
        stateDefined.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        stateDefined.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));

        // allowIfNoCopysets is set only on the two production-change commands in the Defined
        // states. Category 5002 is shared with the enable and re-enable copy commands in the
        // Target Available states.
        stateDefined.hasCommand(ENABLE_COPY_FROM_SITE_2_USERCMD, UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP", "INIT").inCategory(5002).allowIfNoCopysets());

        statesH1.put("Defined", stateDefined);
        // The same State instance goes into both the H1 and H1*GC tables, so any later change to
        // stateDefined shows up in both modes.
        statesH1_GC.put("Defined", stateDefined);

        State stateDefinedH2 = new State("Defined");
        stateDefinedH2.setParticipatingSeqs(getSequencesH2());
        // Allow start from site 2
        stateDefinedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        stateDefinedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));

        stateDefinedH2.hasCommand(ENABLE_COPY_FROM_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP", "INIT").inCategory(5002).allowIfNoCopysets());

        statesH2.put("Defined", stateDefinedH2);
        // As with stateDefined, one instance serves both H2 and H2*GC.
        statesH2_GC.put("Defined", stateDefinedH2);

        State statePreparingH1 = new State("Preparing");
        statePreparingH1.setParticipatingSeqs(getSequencesH1());
        statePreparingH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1", "INIT"));
        statePreparingH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("PAUSE_OP", "INIT"));
        statePreparingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
        // Two alternatives for the cascade start. Both need H2H3_EXISTS and H1H2_ACTIVATED, and
        // the first also needs H2H3_ACTIVATED. Unlike in the Suspended states, the init-phase
        // alternative here does not require H2H3_NOT_ACTIVATED. When H2H3 is activated both guards
        // are met, and UserCommand decides between them.
        statePreparingH1.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        // Event names take the form "ALL <pair><status>" with no space before the status, such as
        // "ALL H1-J2Prepared". Pair-level signals such as "H1-H2_FIRST_PASS_COMPLETE" use
        // underscores.
        statePreparingH1.onEvent("ALL H1-J2Prepared", Event.changeStateTo("Prepared"));
        statePreparingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        // TODO should there be a common op handler for unknown statuses from snapshot?
        statePreparingH1.onEvent("ALL H1-J2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1.onEvent("ALL H1-H2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        // Thread action registered for server startup on the H1-H2 pair. The plain mode uses
        // FCCopyCompletePolling, and the B modes use FirstPassCompletePolling.
        statePreparingH1.addThreadActionforServerStartup(new ThreadAction("H1-H2",
                "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling"));

        statesH1.put("Preparing", statePreparingH1);

        // The cascade-setup variant starts from cloneExceptEvents, and its handlers are the ones
        // added on the clone below. The first-pass handler is repeated so phase 2 is triggered as
        // in the base state.
        State statePreparingH1_CASC_SETUP = statePreparingH1.cloneExceptEvents();
        // This is the second half of the cascade setup. STARTGC_H2H3_INIT_PHASE1_OPH1, issued from
        // the start command, is followed by STARTGC_H2H3_INIT_PHASE2_OPH1 once every H2-H3 pair
        // reports Target Available. Only the _CASC_SETUP tables carry this event.
        statePreparingH1_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statePreparingH1_CASC_SETUP.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statesH1_casc_setup.put("Preparing", statePreparingH1_CASC_SETUP);


        State statePreparingH1_B = new State("Preparing");
        statePreparingH1_B.setParticipatingSeqs(getSequencesH1());
        statePreparingH1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statePreparingH1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statePreparingH1_B.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));

        statePreparingH1_B.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("STOP_OPH1"));
        statePreparingH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        // The B mode runs ALL_H1J2_PREPARED_H1_OP on this event, where the plain H1 mode changes
        // straight to Prepared.
        statePreparingH1_B.onEvent("ALL H1-J2Prepared", Event.runOp("ALL_H1J2_PREPARED_H1_OP"));
        statePreparingH1_B.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // In B mode, Unknown, Suspended and Target Available reports on the pairs all run
        // SUS_SESSION_STATE_OP rather than changing state.
        statePreparingH1_B.onEvent("ALL H1-J2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1_B.onEvent("ALL H1-H2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1_B.onEvent("ALL H1-H2Suspended", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statePreparingH1_B.onEvent("ALL H1-H2Target Available", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH1_B.addThreadActionforServerStartup(new ThreadAction("H1-H2",
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH1_B.put("Preparing", statePreparingH1_B);

        // Only the cascade phase-2 event is added on this clone. The B-mode event handlers set on
        // the base state above are not repeated here.
        State statePreparingH1_B_CASC_SETUP = statePreparingH1_B.cloneExceptEvents();
        statePreparingH1_B_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statesH1_b_casc_setup.put("Preparing", statePreparingH1_B_CASC_SETUP);


        State statePreparingH1_GC = new State("Preparing");
        // GC-only sequence set. The GC Preparing, Suspending and Suspended states use it, while
        // the plain and B states use getSequencesH1().
        statePreparingH1_GC.setParticipatingSeqs(getSequencesH1_GC_Only());

        statePreparingH1_GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statePreparingH1_GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statePreparingH1_GC.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));

        statePreparingH1_GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH1"));
        statePreparingH1_GC.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("STOP_WHEN_DRAINED_OP", "INIT"));
        // In GC mode, SUSPEND runs GO_CONSISTENT_H1H2_OP rather than a pause or stop op.
        statePreparingH1_GC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("GO_CONSISTENT_H1H2_OP"));
        statePreparingH1_GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        statePreparingH1_GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH1_GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // In GC mode, all H1-H2 pairs Target Available runs MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP.
        statePreparingH1_GC.onEvent("ALL H1-H2Target Available", Event.runOp("MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP"));
        statesH1_GC.put("Preparing", statePreparingH1_GC);
        // The GC cascade clone adds the move to Suspended again. The base state's Defined and
        // Target Available handlers are not added to it.
        State statePreparingH1_GC_CASC_SETUP = statePreparingH1_GC.cloneExceptEvents();
        statePreparingH1_GC_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statePreparingH1_GC_CASC_SETUP.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statesH1_gc_casc_setup.put("Preparing", statePreparingH1_GC_CASC_SETUP);

        State statePreparingH2 = new State("Preparing");
        statePreparingH2.setParticipatingSeqs(getSequencesH2());
        statePreparingH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));

        statePreparingH2.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        statePreparingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH2"));
        statePreparingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparingH2.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("STOP_WHEN_DRAINED_OP", "INIT"));
        // PAUSE_H2_OP needs H1J1 to exist and H2J1 GC-only mode to be disabled. "GO CONSISTENT"
        // needs only H1H2_ACTIVATED, so both guards can hold at once and UserCommand decides.
        statePreparingH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPEND_USERCMD, "PAUSE_H2_OP").inCase(UserCommand.CmdConditional.H1J1_EXISTS,
                        UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED), UserCommand.run(SUSPEND_USERCMD,
                        "GO CONSISTENT").inCase(UserCommand.CmdConditional.H1H2_ACTIVATED)));
        // This op runs only when H2J1 GC-only mode is disabled.
        statePreparingH2.onEvent("ALL H2-J1Prepared", Event.runOp("ALL_H2J1_PREPARED_H2_OP")
                .inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED));
        statePreparingH2.onEvent("ALL H1-H2Prepared", Event.runOp("PAUSE_OP"));
        statePreparingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH2.onEvent("ALL H1-H2Target Available", Event.runOp("SUS_SESSION_STATE_H2OP"));
        statePreparingH2.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2.put("Preparing", statePreparingH2);
        State statePreparingH2_CASC_SETUP = statePreparingH2.cloneExceptEvents();
        statePreparingH2_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statePreparingH2_CASC_SETUP.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2_casc_setup.put("Preparing", statePreparingH2_CASC_SETUP);

        State statePreparingH2_B = new State("Preparing");
        statePreparingH2_B.setParticipatingSeqs(getSequencesH2());
        // In B mode the two-site ops run without the H1J1 guard used in the plain H2 states.
        statePreparingH2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_TWO_SITE_OPH2"));
        statePreparingH2_B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns("START_TWO_SITE_GC_OPH2"));
        statePreparingH2_B.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));

        statePreparingH2_B.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("STOP_OPH2"));
        statePreparingH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        statePreparingH2_B.onEvent("ALL H2-J1Prepared", Event.runOp("ALL_H2J1_PREPARED_H2_OP"));
        statePreparingH2_B.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH2_B.onEvent("ALL H2-J1Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH2_B.onEvent("ALL H1-H2Unknown", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH2_B.onEvent("ALL H1-H2Suspended", Event.runOp("SUS_SESSION_STATE_OP"));
        statePreparingH2_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statePreparingH2_B.onEvent("ALL H1-H2Target Available", Event.runOp("SUS_SESSION_STATE_H2OP"));
        statePreparingH2_B.addThreadActionforServerStartup(new ThreadAction("H1-H2",
                "com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling"));
        statesH2_B.put("Preparing", statePreparingH2_B);
        State statePreparingH2_B_CASC_SETUP = statePreparingH2_B.cloneExceptEvents();
        statePreparingH2_B_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statesH2_b_casc_setup.put("Preparing", statePreparingH2_B_CASC_SETUP);

        State statePreparingH2_GC = new State("Preparing");
        statePreparingH2_GC.setParticipatingSeqs(getSequencesH2_GC_Only());
        statePreparingH2_GC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statePreparingH2_GC.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statePreparingH2_GC.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        statePreparingH2_GC.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH2"));
        statePreparingH2_GC.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("GO_CONSISTENT_H1H2_OP"));
        statePreparingH2_GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparingH2_GC.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statePreparingH2_GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparingH2_GC.onEvent("ALL H1-H2Target Available", Event.runOp("MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP"));
        statePreparingH2_GC.hasCommand(STOP_WHEN_DRAINED_USERCMD, UserCommand.commandRuns("STOP_WHEN_DRAINED_OP", "INIT"));
        statesH2_GC.put("Preparing", statePreparingH2_GC);
        State statePreparingH2_GC_CASC_SETUP = statePreparingH2_GC.cloneExceptEvents();
        statePreparingH2_GC_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statePreparingH2_GC_CASC_SETUP.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        statesH2_gc_casc_setup.put("Preparing", statePreparingH2_GC_CASC_SETUP);

        State statePreparedH1 = new State("Prepared");
        statePreparedH1.setParticipatingSeqs(getSequencesH1());

        // Starting again from Prepared runs START_PHASE2_OPH1 directly, the same op the first-pass
        // event runs.
        statePreparedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_PHASE2_OPH1"));
        statePreparedH1.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        // Phase 1 of the H2H3 failover starts from Prepared only while H2H3 exists, is activated
        // and is shadowing. Phases 2 and 3 run from events in the H1 "Failing Over" state.
        statePreparedH1.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP", "INIT").
                        inCase(UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H2H3_SHADOWING)));
        statePreparedH1.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("PAUSE_OP"));
        statePreparedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparedH1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        // In Prepared, H1-J2 pairs reporting Defined or Unknown move the session to Suspended.
        // Preparing runs SUS_SESSION_STATE_OP on Unknown instead.
        statePreparedH1.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));
        statePreparedH1.onEvent("ALL H1-J2Unknown", Event.changeStateTo("Suspended"));
        statePreparedH1.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statesH1.put("Prepared", statePreparedH1);
        State statePreparedH1_CASC_SETUP = statePreparedH1.cloneExceptEvents();
        statePreparedH1_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statePreparedH1_CASC_SETUP.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statesH1_casc_setup.put("Prepared", statePreparedH1_CASC_SETUP);

        // In B mode, Prepared accepts only TERMINATE and reacts only to the first-pass event.
        State statePreparedH1_B = new State("Prepared");
        statePreparedH1_B.setParticipatingSeqs(getSequencesH1());
        statePreparedH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparedH1_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH1"));
        statesH1_B.put("Prepared", statePreparedH1_B);


        State statePreparedH2 = new State("Prepared");
        statePreparedH2.setParticipatingSeqs(getSequencesH2());

        statePreparedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns("START_PHASE2_OPH2"));

        statePreparedH2.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H2_ACTIVATED)));
        statePreparedH2.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP", "INIT")
                .inCase(UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_ACTIVATED,
                        UserCommand.CmdConditional.H1H3_SHADOWING)));
        statePreparedH2.hasCommand(SUSPEND_USERCMD, UserCommand.commandRuns("PAUSE_H2_OP"));
        statePreparedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        statePreparedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        statePreparedH2.onEvent("ALL H2-J1Suspended", Event.changeStateTo("Suspended"));
        statePreparedH2.onEvent("ALL H2-J1Defined", Event.changeStateTo("Suspended"));
        statePreparedH2.onEvent("ALL H2-J1Unknown", Event.changeStateTo("Suspended"));
        statePreparedH2.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2.put("Prepared", statePreparedH2);
        State statePreparedH2_CASC_SETUP = statePreparedH2.cloneExceptEvents();
        statePreparedH2_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statePreparedH2_CASC_SETUP.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2_casc_setup.put("Prepared", statePreparedH2_CASC_SETUP);


        State statePreparedH2_B = new State("Prepared");
        statePreparedH2_B.setParticipatingSeqs(getSequencesH2());
        statePreparedH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statePreparedH2_B.onEvent("H1-H2_FIRST_PASS_COMPLETE", Event.runOp("START_PHASE2_OPH2"));
        statesH2_B.put("Prepared", statePreparedH2_B);

        // Carries the failover started by FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP. Phase 2 runs
        // when all H1-H2 pairs are Suspended, and phase 3 runs when H2-H3_OOS_DRAIN_COMPLETE
        // arrives.
        State stateFailingOverH2H3H1 = new State("Failing Over");
        stateFailingOverH2H3H1.setParticipatingSeqs(getSequencesH1());
        stateFailingOverH2H3H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH1"));
        stateFailingOverH2H3H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateFailingOverH2H3H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateFailingOverH2H3H1.onEvent("ALL H1-H2Suspended", Event.runOp("FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP"));
        stateFailingOverH2H3H1.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP", "INIT"));
        statesH1.put("Failing Over", stateFailingOverH2H3H1);

        // Mirror of the H1 failover for H1H3. Phase 1 comes from Prepared H2, and phases 2 and 3
        // come from these events.
        State stateFailingOverH1H3H2 = new State("Failing Over");
        stateFailingOverH1H3H2.setParticipatingSeqs(getSequencesH2());
        stateFailingOverH1H3H2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH2"));
        stateFailingOverH1H3H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateFailingOverH1H3H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateFailingOverH1H3H2.onEvent("ALL H1-H2Suspended", Event.runOp("FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP"));
        stateFailingOverH1H3H2.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP", "INIT"));
        statesH2.put("Failing Over", stateFailingOverH1H3H2);


        // Passed to addToModes with both the H1 and H1_CASC_SETUP tables rather than put into one,
        // so one instance serves both modes.
        State stateSuspending_H1 = new State("Suspending").addToModes(statesH1, statesH1_casc_setup);
        stateSuspending_H1.setDescription("Waiting for the hardware to complete the pause/terminate of the master.");
        stateSuspending_H1.setTransitioningState(true);
        stateSuspending_H1.setParticipatingSeqs(getSequencesH1());
        stateSuspending_H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OPH1", new int[]{2}));
        stateSuspending_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspending_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspending_H1.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        stateSuspending_H1.onEvent("ALL H1-J2Defined", Event.changeStateTo("Suspended"));

        State stateSuspendingGC_H1 = new State("Suspending").addToModes(statesH1_GC, statesH1_gc_casc_setup);
        stateSuspendingGC_H1.setDescription("Waiting for the H1H2 pairs to reach consistent state.");
        stateSuspendingGC_H1.setTransitioningState(true);
        stateSuspendingGC_H1.setParticipatingSeqs(getSequencesH1_GC_Only());
        stateSuspendingGC_H1.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH1"));
        stateSuspendingGC_H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendingGC_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingGC_H1.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        // The GC suspend ends one of three ways. SUSPEND_GC_H1_OP runs when all pairs are
        // Prepared, STOPGC_OPH1 runs once the H1-H2 drain completes, and all pairs Suspended moves
        // the session to Suspended.
        stateSuspendingGC_H1.onEvent("ALL H1-H2Prepared", Event.runOp("SUSPEND_GC_H1_OP"));
        stateSuspendingGC_H1.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOPGC_OPH1", "INIT"));

        // In B mode, all H1-J2 pairs reaching Defined move the session to Defined. The plain H1
        // Suspending state moves to Suspended on the same event.
        State stateSuspending_H1_B = new State("Suspending").addToModes(statesH1_B, statesH1_b_casc_setup);
        stateSuspending_H1_B.setTransitioningState(true);
        stateSuspending_H1_B.setParticipatingSeqs(getSequencesH1());
        stateSuspending_H1_B.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OPH1", "INIT", new int[]{2}));
        stateSuspending_H1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspending_H1_B.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspending_H1_B.onEvent("ALL H1-J2Suspended", Event.changeStateTo("Suspended"));
        stateSuspending_H1_B.onEvent("ALL H1-J2Defined", Event.changeStateTo("Defined"));


        State stateSuspendingH2 = new State("Suspending").addToModes(statesH2, statesH2_casc_setup);
        stateSuspendingH2.setTransitioningState(true);
        stateSuspendingH2.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OPH2", "INIT", new int[]{2}));
        stateSuspendingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        // GO_CONSISTENT_USERCMD carries the suspend command name. This entry is therefore keyed
        // exactly as a SUSPEND_USERCMD entry would be, and runs "GO CONSISTENT" when suspend is
        // issued in this state.
        stateSuspendingH2.hasCommand(GO_CONSISTENT_USERCMD, UserCommand.commandRuns("GO CONSISTENT"));
        // The GC Suspending states run SUSPEND_GC_H2_OP or SUSPEND_GC_H1_OP on this event. This
        // state runs FREEZE_RELEASE_IO_OP with "FREEZE" instead.
        stateSuspendingH2.onEvent("ALL H1-H2Prepared", Event.runOp("FREEZE_RELEASE_IO_OP", "FREEZE"));
        stateSuspendingH2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        // All H2-J1 pairs Suspended leads to Suspended only when H2J1 GC-only mode is disabled.
        // All H1-H2 pairs Suspended leads there with no guard.
        stateSuspendingH2.onEvent("ALL H2-J1Suspended", Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED));
        stateSuspendingH2.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOPGC_OPH2", "INIT"));
        stateSuspendingH2.onEvent("ALL H1-H2Target Available", Event.runOp("ALL_H1H2_TARGET_AVAILABLE_H2OP"));

        // The only event handled in this mode is all H1-H2 pairs Suspended, which runs
        // PROD_CHANGE_H2_OP. There is no move to Defined here.
        State stateSuspendingH2_B = new State("Suspending").addToModes(statesH2_B, statesH2_b_casc_setup);
        stateSuspendingH2_B.setTransitioningState(true);
        stateSuspendingH2_B.setParticipatingSeqs(getSequencesH2());
        stateSuspendingH2_B.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_OPH2", new int[]{2}));
        stateSuspendingH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));

        stateSuspendingH2_B.onEvent("ALL H1-H2Suspended", Event.runOp("PROD_CHANGE_H2_OP"));

        State stateSuspendingGC_H2 = new State("Suspending").addToModes(statesH2_GC, statesH2_gc_casc_setup);
        stateSuspendingGC_H2.setDescription("Waiting for the H1H2 pairs to reach consistent state.");
        stateSuspendingGC_H2.setTransitioningState(true);
        stateSuspendingGC_H2.setParticipatingSeqs(getSequencesH2_GC_Only());
        stateSuspendingGC_H2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOPGC_OPH2"));
        stateSuspendingGC_H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendingGC_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendingGC_H2.onEvent("ALL H1-H2Suspended", Event.changeStateTo("Suspended"));
        stateSuspendingGC_H2.onEvent("ALL H1-H2Prepared", Event.runOp("SUSPEND_GC_H2_OP"));
        stateSuspendingGC_H2.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOPGC_OPH2", "INIT"));

        State stateSuspendedH1 = new State("Suspended");
        stateSuspendedH1.setParticipatingSeqs(getSequencesH1());
        stateSuspendedH1.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        stateSuspendedH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        // Here the init-phase run also requires H2H3_NOT_ACTIVATED, so the two guards differ on
        // H2H3 activation. Activated H2H3 runs STARTGC_H2H3_OPH1, and unactivated H2H3 runs
        // STARTGC_H2H3_INIT_PHASE1_OPH1.
        stateSuspendedH1.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_NOT_ACTIVATED,
                        UserCommand.CmdConditional.H1H2_ACTIVATED)));
        // SUSPENDH2H3 starts SUSPEND_H2H3_PHASE1_OP only while H2H3 is shadowing and H1H2 is not.
        // Phase 2 runs from a Draining state on H2-H3_OOS_DRAIN_COMPLETE.
        stateSuspendedH1.hasCommand(SUSPENDH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPENDH2H3_USERCMD, "SUSPEND_H2H3_PHASE1_OP").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_SHADOWING, UserCommand.CmdConditional.H1H2_NOT_SHADOWING)));
        // In Suspended, FAILOVERH3 runs the single FAILOVER_H2H3_OP and needs H2H3_NOT_SHADOWING.
        // This is the opposite guard to Prepared, where a shadowing H2H3 starts the phased
        // failover.
        stateSuspendedH1.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H2H3_OP", "INIT").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_ACTIVATED,
                        UserCommand.CmdConditional.H2H3_NOT_SHADOWING)));
        stateSuspendedH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendedH1.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER"));
        stateSuspendedH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        stateSuspendedH1.hasCommand(RESUMEGM_USERCMD, UserCommand.commandRuns("RESUMEGM_H1_OP", "INIT"));
        stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        // Pairs that are copying but not yet recoverable send the session back to Preparing. All
        // H1-J2 pairs Prepared moves it on to Prepared.
        stateSuspendedH1.onEvent("ALL H1-J2 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedH1.onEvent("ALL H1-J2Prepared", Event.changeStateTo("Prepared"));
        statesH1.put("Suspended", stateSuspendedH1);

        State stateSuspendedH1_CASC_SETUP = stateSuspendedH1.cloneExceptEvents();
        stateSuspendedH1_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statesH1_casc_setup.put("Suspended", stateSuspendedH1_CASC_SETUP);

        State stateSuspendedH1GC = new State("Suspended");
        stateSuspendedH1GC.setParticipatingSeqs(getSequencesH1_GC_Only());
        stateSuspendedH1GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        stateSuspendedH1GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        stateSuspendedH1GC.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH1").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_INIT_PHASE1_OPH1").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_NOT_ACTIVATED,
                        UserCommand.CmdConditional.H1H2_ACTIVATED)));
        stateSuspendedH1GC.hasCommand(SUSPENDH2H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPENDH2H3_USERCMD, "SUSPEND_H2H3_PHASE1_OP").inCase(UserCommand.CmdConditional.H2H3_EXISTS,
                        UserCommand.CmdConditional.H2H3_SHADOWING, UserCommand.CmdConditional.H1H2_NOT_SHADOWING)));
        stateSuspendedH1GC.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H2H3_OP", "INIT").inCase(
                        UserCommand.CmdConditional.H2H3_EXISTS, UserCommand.CmdConditional.H2H3_ACTIVATED,
                        UserCommand.CmdConditional.H2H3_NOT_SHADOWING)));
        stateSuspendedH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendedH1GC.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER_GC_OP"));
        stateSuspendedH1GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        stateSuspendedH1GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH1GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statesH1_GC.put("Suspended", stateSuspendedH1GC);
        State stateSuspendedH1_GC_CASC_SETUP = stateSuspendedH1GC.cloneExceptEvents();
        stateSuspendedH1_GC_CASC_SETUP.onEvent("ALL H2-H3Target Available", Event.runOp("STARTGC_H2H3_INIT_PHASE2_OPH1"));
        statesH1_gc_casc_setup.put("Suspended", stateSuspendedH1_GC_CASC_SETUP);

        State stateSuspendedH2 = new State("Suspended");
        stateSuspendedH2.setParticipatingSeqs(getSequencesH2());
        stateSuspendedH2.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        stateSuspendedH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        stateSuspendedH2.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_NOT_ACTIVATED,
                        UserCommand.CmdConditional.H1H2_ACTIVATED)));
        stateSuspendedH2.hasCommand(SUSPENDH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPENDH1H3_USERCMD, "SUSPEND_H1H3_PHASE1_OP").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_SHADOWING, UserCommand.CmdConditional.H1H2_NOT_SHADOWING)));
        stateSuspendedH2.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H1H3_OP", "INIT").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_ACTIVATED,
                        UserCommand.CmdConditional.H1H3_NOT_SHADOWING)));
        // Here FREE_JOURNAL_SPACE runs FREE_JOURNAL_OPH1, and only when H1J1 exists. Suspended H1
        // runs FREE_JOURNAL_OP with no guard.
        stateSuspendedH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1", "INIT").inCase(
                        UserCommand.CmdConditional.H1J1_EXISTS)));
        // RESUMEGM is offered from Suspended H2 only when H1J1 exists. Suspended H1 offers it with
        // no guard.
        stateSuspendedH2.hasCommand(RESUMEGM_USERCMD,
                UserCommand.commandRuns(UserCommand.run(RESUMEGM_USERCMD, "RESUMEGM_H2_OP",
                        "INIT").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
        stateSuspendedH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        // Three guarded runs. "RECOVER H2" runs when H1J1 does not exist, or when H2J1 GC-only
        // mode is disabled. RECOVER_GC_OP_H2 runs only when H1J1 exists and GC-only mode is
        // enabled. For example, H1J1 present with GC-only disabled takes "RECOVER H2".
        stateSuspendedH2.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns(UserCommand
                .run(RECOVER_USERCMD, "RECOVER H2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST),
                UserCommand.run(RECOVER_USERCMD, "RECOVER H2").inCase(
                        UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED),
                UserCommand.run(RECOVER_USERCMD, "RECOVER_GC_OP_H2").inCase(
                        UserCommand.CmdConditional.H1J1_EXISTS, UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED)));
        stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH2.onEvent("ALL H1-H2Target Available", Event.runOp("ALL_H1H2_TARGET_AVAILABLE_H2OP"));
        stateSuspendedH2.onEvent("ALL H2-J1 COPYING BUT NOT RECOVERABLE", Event.changeStateTo("Preparing"));
        stateSuspendedH2.onEvent("ALL H2-J1Prepared", Event.changeStateTo("Prepared"));
        // H1-H2 pairs Preparing move the session back to Preparing only in H2J1 GC-only mode.
        // Otherwise the H2-J1 events above drive the move.
        stateSuspendedH2.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing")
                .inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_ENABLED));
        statesH2.put("Suspended", stateSuspendedH2);
        State stateSuspendedH2_CASC_SETUP = stateSuspendedH2.cloneExceptEvents();
        stateSuspendedH2_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statesH2_casc_setup.put("Suspended", stateSuspendedH2_CASC_SETUP);

        State stateSuspendedH2GC = new State("Suspended");
        stateSuspendedH2GC.setParticipatingSeqs(getSequencesH2_GC_Only());
        stateSuspendedH2GC.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        // Unlike STARTH2H1 above it, this command runs START_TWO_SITE_GC_OPH2 with no H1J1 guard.
        stateSuspendedH2GC.hasCommand(STARTGCH2H1_USERCMD,
                UserCommand.commandRuns("START_TWO_SITE_GC_OPH2"));
        stateSuspendedH2GC.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH2").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_ACTIVATED, UserCommand.CmdConditional.H1H2_ACTIVATED),
                UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_INIT_PHASE1_OPH2").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_NOT_ACTIVATED,
                        UserCommand.CmdConditional.H1H2_ACTIVATED)));
        stateSuspendedH2GC.hasCommand(SUSPENDH1H3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(SUSPENDH1H3_USERCMD, "SUSPEND_H1H3_PHASE1_OP").inCase(UserCommand.CmdConditional.H1H3_EXISTS,
                        UserCommand.CmdConditional.H1H3_SHADOWING, UserCommand.CmdConditional.H1H2_NOT_SHADOWING)));
        stateSuspendedH2GC.hasCommand(FAILOVERH3_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FAILOVERH3_USERCMD, "FAILOVER_H1H3_OP", "INIT").inCase(
                        UserCommand.CmdConditional.H1H3_EXISTS, UserCommand.CmdConditional.H1H3_ACTIVATED,
                        UserCommand.CmdConditional.H1H3_NOT_SHADOWING)));
        stateSuspendedH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateSuspendedH2GC.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER_GC_OP_H2"));
        stateSuspendedH2GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        stateSuspendedH2GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateSuspendedH2GC.onEvent("ALL H1-H2Preparing", Event.changeStateTo("Preparing"));
        statesH2_GC.put("Suspended", stateSuspendedH2GC);
        State stateSuspendedH2_GC_CASC_SETUP = stateSuspendedH2GC.cloneExceptEvents();
        stateSuspendedH2_GC_CASC_SETUP.onEvent("ALL H1-H3Target Available", Event.runOp("STARTGC_H1H3_INIT_PHASE2_OPH2"));
        statesH2_gc_casc_setup.put("Suspended", stateSuspendedH2_GC_CASC_SETUP);

        // Sits in the H1 table but tracks getSequencesH2(), as does the H1 Target Available state
        // it moves to. The H2 Recovering state mirrors this with getSequencesH1().
        State stateRecoveringH1 = new State("Recovering");
        stateRecoveringH1.setTransitioningState(true);
        stateRecoveringH1.setParticipatingSeqs(getSequencesH2());
        stateRecoveringH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateRecoveringH1.onEvent("ALL H1-J2 TGT AVAIL OR DEFINED", Event.changeStateTo("Target Available"));
        stateRecoveringH1.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H3_ON_RECOVER_OP", "INIT"));
        // When all H1-H2 pairs are suspended during recovery, MOVE_BACK_TO_SUS_H2_OP runs instead
        // of a direct state change.
        stateRecoveringH1.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H2_OP"));
        // Moves to Target Available on this event only while H2J1 GC-only mode is disabled. The H2
        // Recovering state guards its H1-H2 event with H1J2 GC-only mode enabled instead.
        stateRecoveringH1.onEvent("ALL H1-H2Target Available", Event.changeStateTo("Target Available")
                .inCase(UserCommand.CmdConditional.H2J1_GCONLYMODE_IS_DISABLED));
        // Runs FLASH_SITE1_AFTER_RECOVER, whereas the H2 Recovering state runs FLASH_AFTER_RECOVER
        // on its matching event.
        stateRecoveringH1.onEvent("ALL H2-J1Target Available", Event.runOp("FLASH_SITE1_AFTER_RECOVER"));
        statesH1.put("Recovering", stateRecoveringH1);


        State stateRecoveringH2 = new State("Recovering");
        stateRecoveringH2.setTransitioningState(true);
        stateRecoveringH2.setParticipatingSeqs(getSequencesH1());
        stateRecoveringH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateRecoveringH2.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H1_OP"));
        stateRecoveringH2.onEvent("ALL H1-H2Target Available", Event.changeStateTo("Target Available")
                .inCase(UserCommand.CmdConditional.H1J2_GCONLYMODE_IS_ENABLED));
        stateRecoveringH2.onEvent("ALL H1-J2Target Available", Event.runOp("FLASH_AFTER_RECOVER"));
        stateRecoveringH2.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H3_ON_RECOVER_OP", "INIT"));
        statesH2.put("Recovering", stateRecoveringH2);

        // Carries phase 2 of the H2H3 suspend started by SUSPENDH2H3_USERCMD. While here, only
        // TERMINATE is accepted.
        State stateDrainingH1 = new State("Draining");
        stateDrainingH1.setParticipatingSeqs(getSequencesH1());
        stateDrainingH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateDrainingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateDrainingH1.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H3_PHASE2_OP", "INIT"));
        statesH1.put("Draining", stateDrainingH1);

        // Uses getSequencesH1(), not the GC-only set that the other H1*GC states use.
        State stateDrainingH1GC = new State("Draining");
        stateDrainingH1GC.setParticipatingSeqs(getSequencesH1());
        stateDrainingH1GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateDrainingH1GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateDrainingH1GC.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H3_PHASE2_OP", "INIT"));
        statesH1_GC.put("Draining", stateDrainingH1GC);

        State stateDrainingH2 = new State("Draining");
        stateDrainingH2.setParticipatingSeqs(getSequencesH2());
        stateDrainingH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateDrainingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateDrainingH2.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H3_PHASE2_OP", "INIT"));
        statesH2.put("Draining", stateDrainingH2);

        // Uses getSequencesH2(), not the GC-only set that the other H2*GC states use.
        State stateDrainingH2GC = new State("Draining");
        stateDrainingH2GC.setParticipatingSeqs(getSequencesH2());
        stateDrainingH2GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        stateDrainingH2GC.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
        stateDrainingH2GC.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H3_PHASE2_OP", "INIT"));
        statesH2_GC.put("Draining", stateDrainingH2GC);

        // Uses the H2 sequences although it sits in the H1 table, and offers the H2-to-H1 start
        // commands. Its *B counterpart offers the H1 starts instead.
        State statetgtAvailH1 = new State("Target Available");
        statetgtAvailH1.setParticipatingSeqs(getSequencesH2());
        statetgtAvailH1.hasCommand(ENABLE_COPY_TO_SITE_2_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_2_OP").inCategory(5002));
        statetgtAvailH1.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH1.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1", "INIT").inCase(
                        UserCommand.CmdConditional.H1J1_EXISTS)));
        statetgtAvailH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH1.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H2_OP"));
        // H1-H2 pairs going to Preparing run START_OPH2 here, as they also do in the H1*B Target
        // Available state.
        statetgtAvailH1.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH2"));
        statetgtAvailH1.onEvent("H1-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H3_ON_RECOVER_OP", "INIT"));
        statesH1.put("Target Available", statetgtAvailH1);

        State statetgtAvailH1_B = new State("Target Available");
        statetgtAvailH1_B.setDescription("Target Available at Site 1 After confirm production at Site 1 command");
        statetgtAvailH1_B.setParticipatingSeqs(getSequencesH2());
        statetgtAvailH1_B.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statetgtAvailH1_B.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statetgtAvailH1_B.hasCommand(REENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("REENABLE_TO_SITE_1_OP").
                inCategory(5002));
        statetgtAvailH1_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH1_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns(UserCommand
                .run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1", "INIT").inCase(
                        UserCommand.CmdConditional.H1J1_EXISTS)));
        statetgtAvailH1_B.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H2_OP"));
        statetgtAvailH1_B.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH2"));
        statesH1_B.put("Target Available", statetgtAvailH1_B);

        State statetgtAvailH2 = new State("Target Available");
        statetgtAvailH2.setParticipatingSeqs(getSequencesH1());
        statetgtAvailH2.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statetgtAvailH2.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statetgtAvailH2.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_1_OP").
                inCategory(5002));
        statetgtAvailH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        statetgtAvailH2.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H1_OP"));
        statetgtAvailH2.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH1"));
        statetgtAvailH2.onEvent("H2-H3_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H3_ON_RECOVER_OP", "INIT"));
        statesH2.put("Target Available", statetgtAvailH2);

        State statetgtAvailH2_B = new State("Target Available");
        statetgtAvailH2_B.setDescription("Target Available at Site 2 After confirm production at Site 2 command");
        statetgtAvailH2_B.setParticipatingSeqs(getSequencesH1());
        statetgtAvailH2_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH2_B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH2_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
                UserCommand.commandRuns("REENABLE_TO_SITE_2_OP").inCategory(5002));
        statetgtAvailH2_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH2_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        statetgtAvailH2_B.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_SUS_H1_OP"));
        statetgtAvailH2_B.onEvent("ALL H1-H2Preparing", Event.runOp("START_OPH2"));
        statesH2_B.put("Target Available", statetgtAvailH2_B);

        State statetgtAvailH2_GC = new State("Target Available");
        statetgtAvailH2_GC.setParticipatingSeqs(getSequencesH1_GC_Only());
        statetgtAvailH2_GC.hasCommand(STARTH1H2_USERCMD, UserCommand.commandRuns("START_OPH1"));
        statetgtAvailH2_GC.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns("STARTGC_OPH1"));
        statetgtAvailH2_GC.hasCommand(ENABLE_COPY_TO_SITE_1_USERCMD, UserCommand.commandRuns("ENABLE_TO_SITE_1_GC_OP").
                inCategory(5002));
        statetgtAvailH2_GC.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH2_GC.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        // The GC Target Available states use GC ops on these events: MOVE_BACK_TO_GC_SUS_H1_OP and
        // STARTGC_OPH1. The non-GC states use MOVE_BACK_TO_SUS_H1_OP and START_OPH1 or START_OPH2.
        statetgtAvailH2_GC.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_GC_SUS_H1_OP"));
        statetgtAvailH2_GC.onEvent("ALL H1-H2Preparing", Event.runOp("STARTGC_OPH1"));
        statesH2_GC.put("Target Available", statetgtAvailH2_GC);

        State statetgtAvailH2_GC_B = new State("Target Available");
        statetgtAvailH2_GC_B.setParticipatingSeqs(getSequencesH1_GC_Only());
        statetgtAvailH2_GC_B.hasCommand(STARTH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTH2H1_USERCMD, "START_TWO_SITE_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS), UserCommand
                .run(STARTH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH2_GC_B.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(UserCommand
                .run(STARTGCH2H1_USERCMD, "START_TWO_SITE_GC_OPH2").inCase(UserCommand.CmdConditional.H1J1_EXISTS),
                UserCommand.run(STARTGCH2H1_USERCMD, "START_OPH2").inCase(UserCommand.CmdConditional.H1J1_DOES_NOT_EXIST)));
        statetgtAvailH2_GC_B.hasCommand(REENABLE_COPY_TO_SITE_2_USERCMD,
                UserCommand.commandRuns("REENABLE_TO_SITE_2_GC_OP").inCategory(5002));
        statetgtAvailH2_GC_B.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE"));
        statetgtAvailH2_GC_B.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OP"));
        statetgtAvailH2_GC_B.onEvent("ALL H1-H2Suspended", Event.runOp("MOVE_BACK_TO_GC_SUS_H1_OP"));
        statetgtAvailH2_GC_B.onEvent("ALL H1-H2Preparing", Event.runOp("STARTGC_OPH1"));
        statesH2_GC_B.put("Target Available", statetgtAvailH2_GC_B);
    }

}
