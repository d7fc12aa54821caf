package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.State.ParticipatingSeqConditional;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.UserCommand.CmdConditional;
import com.ibm.csm.common.policy.UserCommand.SessionCommands;

public class MT_MM_GMRules extends CopyRules {

	public static final String STARTMMH1H2_USERCMD = SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2_USERCMD = SessionCommands.RC_STARTGCH1H2_USERCMD.getCommandName();
	public static final String STARTMMH2H1_USERCMD = SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
	public static final String STARTGCH2H1_USERCMD = SessionCommands.RC_STARTGCH2H1_USERCMD.getCommandName();
	public static final String STARTMMH4H3_USERCMD = SessionCommands.RC_STARTH4H3_USERCMD.getCommandName();
	public static final String STARTGCH4H3_USERCMD = SessionCommands.RC_STARTGCH4H3_USERCMD.getCommandName();
	public static final String STARTGCH1H3_USERCMD = SessionCommands.RC_STARTGCH1H3_USERCMD.getCommandName();
	public static final String STARTGCH2H3_USERCMD = SessionCommands.RC_STARTGCH2H3_USERCMD.getCommandName();
	public static final String STARTGCH4H2_USERCMD = SessionCommands.RC_STARTGCH4H2_USERCMD.getCommandName();
	public static final String STARTGCH3H1_USERCMD = SessionCommands.RC_STARTGCH3H1_USERCMD.getCommandName();
	public static final String STARTGCH3H2_USERCMD = SessionCommands.RC_STARTGCH3H2_USERCMD.getCommandName();
	public static final String STARTGCH3H4_USERCMD = SessionCommands.RC_STARTGCH3H4_USERCMD.getCommandName();
	public static final String STARTMMH3H4_USERCMD = SessionCommands.RC_STARTH3H4_USERCMD.getCommandName();
	public static final String STARTGMH3H2_USERCMD = SessionCommands.RC_STARTGMH3H2_USERCMD.getCommandName();
	public static final String STARTGMH4H2_USERCMD = SessionCommands.RC_STARTGMH4H2_USERCMD.getCommandName();
	public static final String STARTGMH1H3_USERCMD = SessionCommands.RC_STARTGMH1H3_USERCMD.getCommandName();
	public static final String STARTGMH1H2_USERCMD = SessionCommands.RC_STARTGMH1H2_USERCMD.getCommandName();
	public static final String STARTGMH2H1_USERCMD = SessionCommands.RC_STARTGMH2H1_USERCMD.getCommandName();
	public static final String STARTGMH1H4_USERCMD = SessionCommands.RC_STARTGMH1H4_USERCMD.getCommandName();
	public static final String STARTMT_H1H2H1H3_USERCMD = SessionCommands.RC_STARTH1H2H1H3_USERCMD.getCommandName();
	public static final String STARTMT_H1H2H1H4_USERCMD = SessionCommands.RC_STARTH1H2H1H4_USERCMD.getCommandName();
	public static final String STARTMT_H4H3H4H2_USERCMD = SessionCommands.RC_STARTH4H3H4H2_USERCMD.getCommandName();
	public static final String STARTGCH1H2H1H3_USERCMD = SessionCommands.RC_STARTGCH1H2H1H3_USERCMD.getCommandName();
	public static final String STARTGCH1H2H1H4_USERCMD = SessionCommands.RC_STARTGCH1H2H1H4_USERCMD.getCommandName();
	public static final String STARTGCH3H4H3H2_USERCMD = SessionCommands.RC_STARTGCH3H4H3H2_USERCMD.getCommandName();
	public static final String STARTGCH4H3H4H2_USERCMD = SessionCommands.RC_STARTGCH4H3H4H2_USERCMD.getCommandName();
	public static final String STARTGMH2H3_USERCMD = SessionCommands.RC_STARTGMH2H3_USERCMD.getCommandName();
	public static final String STARTMT_H2H1H2H3_USERCMD = SessionCommands.RC_STARTH2H1H2H3_USERCMD.getCommandName();
	public static final String STARTGCH2H1H2H3_USERCMD = SessionCommands.RC_STARTGCH2H1H2H3_USERCMD.getCommandName();
	public static final String STARTGCH3H1H2_USERCMD = SessionCommands.RC_STARTGCH3H1H2_USERCMD.getCommandName();
	public static final String STARTGCH3H2H1_USERCMD = SessionCommands.RC_STARTGCH3H2H1_USERCMD.getCommandName();
	public static final String STARTGMH3H1_USERCMD = SessionCommands.RC_STARTGMH3H1_USERCMD.getCommandName();


	/**
	 * Builds the draining states and the target available states, including
	 * the post-hyperswap variants, with their commands and events.
	 */
	protected void buildStatesPartFour() throws CopyRulesFormationException
	{
		/* 
		 * Draining states on H1: wait for H3H4 (or H1H2) to drain, then suspend
		 * and go to the Suspended state
		 */
		State stateSuspendingH1_H3H4 = new State("Draining").addToModes(statesH1, statesH1_waitForH1H2, statesH1_waitForH1H3);
		stateSuspendingH1_H3H4.setDescription("Waiting for H3H4 OOS if Suspended H1 or H1H2 OOS if TAH1 from H3, before suspending");
		stateSuspendingH1_H3H4.setTransitioningState(true);
		stateSuspendingH1_H3H4.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_H3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "INIT")
													.inCase(CmdConditional.H3H4_SHADOWING)));
		stateSuspendingH1_H3H4.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));
		stateSuspendingH1_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH1_H3H4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH1_H3H4.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H1_PHASE2_OP", "INIT"));
		stateSuspendingH1_H3H4.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H1_PHASE2_OP", "INIT"));
		stateSuspendingH1_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
		
		// 4 site circular replication case
		State stateSuspendingH1_H3H4_4sitecir = new State("Draining").addToModes(statesH1_4sitecir, statesH1_waitForH1H2_4sitecir, statesH1_waitForH1H4_4sitecir);
		stateSuspendingH1_H3H4_4sitecir.setDescription("Waiting for H3H4 OOS if Suspended H1 or H1H2 OOS if TAH1 from H3, before suspending");
		stateSuspendingH1_H3H4_4sitecir.setTransitioningState(true);
		stateSuspendingH1_H3H4_4sitecir.setParticipatingSeqs(getSequencesH1_4siteCIR());
		stateSuspendingH1_H3H4_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.hasCommand(STOPH4H3_USERCMD, UserCommand.commandRuns(
					UserCommand.run(STOPH4H3_USERCMD, "STOP_H3H4_OP", "INIT")
						.inCase(CmdConditional.H3H4_SHADOWING)));
		stateSuspendingH1_H3H4_4sitecir.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
					UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
						.inCase(CmdConditional.H1H2_SHADOWING)));
		stateSuspendingH1_H3H4_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H3H4_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP_4SITECIR", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H4H3_H1_PHASE2_OP_4SITECIR", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H1_PHASE2_OP_4SITECIR", "INIT"));
		stateSuspendingH1_H3H4_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H1 before going back to target available:
		 * wait for H3H4 to drain, then suspend
		 */
		State stateDraining_TAFROMH2 = new State("Draining").addToModes(statesH1_ta_draining);
		stateDraining_TAFROMH2.setDescription("Waiting for H3H4 OOS to drain before suspending and going back to target available");		
		stateDraining_TAFROMH2.setTransitioningState(true);
		stateDraining_TAFROMH2.setParticipatingSeqs(getSequencesH1());
		stateDraining_TAFROMH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDraining_TAFROMH2.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
					UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "INIT")
						.inCase(CmdConditional.H3H4_SHADOWING)));
		stateDraining_TAFROMH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDraining_TAFROMH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateDraining_TAFROMH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateDraining_TAFROMH2.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_TAH1_FROMH2_PHASE2_OP", "INIT"));
		stateDraining_TAFROMH2.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H1 after a hyperswap
		 */
		State stateSuspendingH1_posths = new State("Draining").addToModes(statesH1_posths);
		stateSuspendingH1_posths.setDescription("Waiting for H1H2 OOS to drain before suspending");		
		stateSuspendingH1_posths.setTransitioningState(true);
		stateSuspendingH1_posths.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_posths.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH1_posths.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_posths.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH1_posths.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH1_posths.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H1_posths_PHASE2_OP", "INIT"));
		stateSuspendingH1_posths.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H1 for H1H3 ONLY
		 */
		State stateSuspendingH1_H1H3ONLY_H3H4 = new State("Draining").addToModes(statesH1_H1H3_ONLY);
		stateSuspendingH1_H1H3ONLY_H3H4.setDescription("Waiting for H3H4 OOS if Suspended H1 or H1H2 OOS if TAH1 from H3, before suspending");
		stateSuspendingH1_H1H3ONLY_H3H4.setTransitioningState(true);
		stateSuspendingH1_H1H3ONLY_H3H4.setParticipatingSeqs(geth1h3OnlySequences());
		stateSuspendingH1_H1H3ONLY_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1H3_ONLY_OP", "INIT")
													.inCase(CmdConditional.H3H4_SHADOWING)));
		stateSuspendingH1_H1H3ONLY_H3H4.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H1_H1H3_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H1_PHASE2_OP", "INIT"));
		stateSuspendingH1_H1H3ONLY_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
	
		/*
		 * Draining on H1 for H1H4 ONLY in 4 site circular mode:
		 * wait for H4H3 to drain, then stop and suspend
		 */
		State stateSuspendingH1_H1H4ONLY_H3H4 = new State("Draining").addToModes(statesH1_H1H4_ONLY_4sitecir);
		stateSuspendingH1_H1H4ONLY_H3H4.setDescription("Waiting for H4H3 OOS if Suspended H1 in 4 site CIR mode or H1H2 OOS if TAH1 from H3, before suspending");
		stateSuspendingH1_H1H4ONLY_H3H4.setTransitioningState(true);
		stateSuspendingH1_H1H4ONLY_H3H4.setParticipatingSeqs(geth1h4OnlySequences());
		stateSuspendingH1_H1H4ONLY_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH1_H1H4ONLY_H3H4.hasCommand(STOPH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH4H3_USERCMD, "STOP_H4H3_H1H4_ONLY_OP", "INIT")
					.inCase(CmdConditional.H3H4_SHADOWING)));
		stateSuspendingH1_H1H4ONLY_H3H4.hasCommand(STOPH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH2H1_USERCMD, "STOP_H2H1_OP", "INIT")
					.inCase(CmdConditional.H1H2_SHADOWING)));
		stateSuspendingH1_H1H4ONLY_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H4ONLY_H3H4.onEvent(getSequenceByJob(26)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H4H3_H1_H1H4_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH1_H1H4ONLY_H3H4.onEvent(getSequenceByJob(24)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H2H1_H1_PHASE2_OP", "INIT"));
		stateSuspendingH1_H1H4ONLY_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/* 
		 * Draining states on H2: wait for H3H4 to drain, then suspend
		 * and go to the Suspended state
		 */
		State stateSuspendingH2_H3H4 = new State("Draining").addToModes(statesH2, statesH2_waitForH1H2, statesH2_waitForH2H3, statesH2_H2H3_ONLY);
		stateSuspendingH2_H3H4.setDescription("Waiting for H3H4 OOS to drain before suspending");		
		stateSuspendingH2_H3H4.setTransitioningState(true);
		stateSuspendingH2_H3H4.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH2_H3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH2_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_H3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH2_H3H4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH2_H3H4.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H2_PHASE2_OP", "INIT"));
		stateSuspendingH2_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H2 before going back to target available
		 */
		State stateDraining_FROMH1 = new State("Draining").addToModes(statesH2_ta_draining);
		stateDraining_FROMH1.setDescription("Waiting for H3H4 OOS to drain before suspending");		
		stateDraining_FROMH1.setTransitioningState(true);
		stateDraining_FROMH1.setParticipatingSeqs(getSequencesH2());
		stateDraining_FROMH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDraining_FROMH1.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateDraining_FROMH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDraining_FROMH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateDraining_FROMH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateDraining_FROMH1.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_TAH2_FROMH1_PHASE2_OP", "INIT"));
		stateDraining_FROMH1.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H2 after a hyperswap
		 */
		State stateSuspendingH2_posths = new State("Draining").addToModes(statesH2_posths);
		stateSuspendingH2_posths.setDescription("Waiting for H3H4 OOS to drain before suspending");		
		stateSuspendingH2_posths.setTransitioningState(true);
		stateSuspendingH2_posths.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH2_posths.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH2_posths.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_posths.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH2_posths.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH2_posths.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H2_posths_PHASE2_OP", "INIT"));
		stateSuspendingH2_posths.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H2 after a hyperswap in 4 site circular mode
		 */
		State stateSuspendingH2_posths_4sitecir = new State("Draining").addToModes(statesH2_posths_4sitecir);
		stateSuspendingH2_posths_4sitecir.setDescription("Waiting for H3H4 OOS to drain before suspending while in 4sitecir config");		
		stateSuspendingH2_posths_4sitecir.setTransitioningState(true);
		stateSuspendingH2_posths_4sitecir.setParticipatingSeqs(getSequencesH2_4SiteCIR());
		stateSuspendingH2_posths_4sitecir.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH2_posths_4sitecir.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH2_posths_4sitecir.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_posths_4sitecir.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP_4SITECIR", "INIT"));
		stateSuspendingH2_posths_4sitecir.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH2_posths_4sitecir.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H2_posths_PHASE2_OP_4SITECIR", "INIT"));
		stateSuspendingH2_posths_4sitecir.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H2 for H2H3 ONLY
		 */
		State stateSuspendingH2_H2H3_ONLY_H3H4 = new State("Draining").addToModes(statesH2_H2H3_ONLY);
		stateSuspendingH2_H2H3_ONLY_H3H4.setDescription("Waiting for H3H4 OOS to drain before suspending");		
		stateSuspendingH2_H2H3_ONLY_H3H4.setTransitioningState(true);
		stateSuspendingH2_H2H3_ONLY_H3H4.setParticipatingSeqs(geth2h3OnlySequences());
		stateSuspendingH2_H2H3_ONLY_H3H4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns("STOP_H3H4_OP", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H2_H2H3_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH2_H2H3_ONLY_H3H4.onEvent(whenSequencesAreInState("Suspended", new int[]{14}), Event.changeStateTo("Suspended"));

		/*
		 * Draining states on H3: wait for H1H2 to drain, then suspend
		 * and go to the Suspended state
		 */
		State stateSuspendingH3_H1H2 = new State("Draining").addToModes(statesH3, statesH3_waitForH3H4, statesH3_waitForH3H4);
		stateSuspendingH3_H1H2.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateSuspendingH3_H1H2.setTransitioningState(true);
		stateSuspendingH3_H1H2.setParticipatingSeqs(getSequencesH3());
		stateSuspendingH3_H1H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH3_H1H2.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));		
		stateSuspendingH3_H1H2.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "INIT")
													.inCase(CmdConditional.H3H4_SHADOWING)));		
		stateSuspendingH3_H1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH3_H1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
		stateSuspendingH3_H1H2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_OP", "INIT"));
		stateSuspendingH3_H1H2.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H3_PHASE2_OP", "INIT"));
		stateSuspendingH3_H1H2.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H3_PHASE2_OP", "INIT"));
		stateSuspendingH3_H1H2.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H3 before going back to target available:
		 * stop H1H2 when drain complete, then set state to suspended
		 */
		State stateDraining_TAFromH4 = new State("Draining").addToModes(statesH3_ta_draining);
		stateDraining_TAFromH4.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateDraining_TAFromH4.setTransitioningState(true);
		stateDraining_TAFromH4.setParticipatingSeqs(getSequencesH3());
		stateDraining_TAFromH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDraining_TAFromH4.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));		
		stateDraining_TAFromH4.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDraining_TAFromH4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
		stateDraining_TAFromH4.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_OP", "INIT"));
		stateDraining_TAFromH4.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_TAH3_FROMH4_PHASE2_OP", "INIT"));
		stateDraining_TAFromH4.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H3 after a hyperswap
		 */
		State stateSuspendingH3_posths = new State("Draining").addToModes(statesH3_posths);
		stateSuspendingH3_posths.setDescription("Waiting for H3h4 OOS to drain before suspending");
		stateSuspendingH3_posths.setTransitioningState(true);
		stateSuspendingH3_posths.setParticipatingSeqs(getSequencesH3());
		stateSuspendingH3_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH3_posths.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_OP", "INIT"));		
		stateSuspendingH3_posths.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH3_posths.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
		stateSuspendingH3_posths.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_OP", "INIT"));
		stateSuspendingH3_posths.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H3_posths_PHASE2_OP", "INIT"));
		stateSuspendingH3_posths.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H3 for H3H1 ONLY
		 */
		State stateSuspendingH3_H3H1ONLY_H1H2 = new State("Draining").addToModes(statesH3_H3H1_ONLY);
		stateSuspendingH3_H3H1ONLY_H1H2.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateSuspendingH3_H3H1ONLY_H1H2.setTransitioningState(true);
		stateSuspendingH3_H3H1ONLY_H1H2.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendingH3_H3H1ONLY_H1H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_OP", "INIT")
													.inCase(CmdConditional.H1H2_SHADOWING)));		
		stateSuspendingH3_H3H1ONLY_H1H2.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_OP", "INIT")
													.inCase(CmdConditional.H3H4_SHADOWING)));		
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H3H4_OP", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H3_H3H1_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent(getSequenceByJob(14)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H3H4_H3_PHASE2_OP", "INIT"));
		stateSuspendingH3_H3H1ONLY_H1H2.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Draining states on H4: wait for H1H2 to drain, then suspend
		 * and go to the Suspended state
		 */
		State stateSuspendingH4_H4H1 = new State("Draining").addToModes(statesH4, statesH4_waitForH4H3, statesH4_waitForH4H1, statesH4_H4H1_ONLY);
		stateSuspendingH4_H4H1.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateSuspendingH4_H4H1.setTransitioningState(true);
		stateSuspendingH4_H4H1.setParticipatingSeqs(getSequencesH4());
		stateSuspendingH4_H4H1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH4_H4H1.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_H4_OP", "INIT"));		
		stateSuspendingH4_H4H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH4_H4H1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
		stateSuspendingH4_H4H1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_OP", "INIT"));
		stateSuspendingH4_H4H1.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H4_PHASE2_OP", "INIT"));
		stateSuspendingH4_H4H1.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));
		
		/*
		 * Draining on H4 before going back to target available:
		 * stop H1H2 when drain complete, then set state to suspended
		 */
		State stateDraining_FROMH3 = new State("Draining").addToModes(statesH4_ta_draining);
		stateDraining_FROMH3.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateDraining_FROMH3.setTransitioningState(true);
		stateDraining_FROMH3.setParticipatingSeqs(getSequencesH4());
		stateDraining_FROMH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDraining_FROMH3.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_H4_OP", "INIT"));		
		stateDraining_FROMH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDraining_FROMH3.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
		stateDraining_FROMH3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_OP", "INIT"));
		stateDraining_FROMH3.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_TAH4_FROMH3_PHASE2_OP", "INIT"));
		stateDraining_FROMH3.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H4 after a hyperswap
		 */
		State stateDrainingH4_posths = new State("Draining").addToModes(statesH4_posths);
		stateDrainingH4_posths.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateDrainingH4_posths.setTransitioningState(true);
		stateDrainingH4_posths.setParticipatingSeqs(getSequencesH4());
		stateDrainingH4_posths.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateDrainingH4_posths.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns("STOP_H1H2_H4_OP", "INIT"));		
		stateDrainingH4_posths.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateDrainingH4_posths.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
		stateDrainingH4_posths.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_OP", "INIT"));
		stateDrainingH4_posths.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H4_posths_PHASE2_OP", "INIT"));
		stateDrainingH4_posths.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Draining on H4 for H4H1 ONLY
		 */
		State stateSuspendingH4_H4H1_ONLY_H1H2 = new State("Draining").addToModes(statesH4_H4H1_ONLY);
		stateSuspendingH4_H4H1_ONLY_H1H2.setDescription("Waiting for H1H2 OOS to drain before suspending");
		stateSuspendingH4_H4H1_ONLY_H1H2.setTransitioningState(true);
		stateSuspendingH4_H4H1_ONLY_H1H2.setParticipatingSeqs(geth4h1OnlySequences());
		stateSuspendingH4_H4H1_ONLY_H1H2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateSuspendingH4_H4H1_ONLY_H1H2.hasCommand(STOP_USERCMD, UserCommand.commandRuns("STOP_H1H2_H4_OP", "INIT"));		
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H4H3_OP", "INIT"));
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent(getSequenceByJob(1)+"_OOS_DRAIN_COMPLETE", Event.runOp("SUSPEND_H1H2_H4_H4H1_ONLY_PHASE2_OP", "INIT"));
		stateSuspendingH4_H4H1_ONLY_H1H2.onEvent(whenSequencesAreInState("Suspended", new int[]{1}), Event.changeStateTo("Suspended"));

		/*
		 * Target available on H1
		 */
		State stateTargetAvailableH1 = new State("Target Available").addToModes(statesH1, statesH1_H1H2_ONLY, statesH1_H1H3_ONLY);
		stateTargetAvailableH1.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
		stateTargetAvailableH1.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH1.hasCommand(STARTGM_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H2H1H2H3_USERCMD, "START_TWO_GM_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH1.hasCommand(STARTGMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_ACTIVATED", new int[]{1, 5}))));

		// 4 site control rules
		stateTargetAvailableH1.hasCommand(STARTGCH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H4_USERCMD, "STARTGC_H2H4_OPH2", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH1.hasCommand(STARTGMH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H4_USERCMD, "STARTGM_H2H4_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH1.hasCommand(STARTGCH2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H4_USERCMD, "STARTGC_OPH2_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH1.hasCommand(STARTMT_H2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H4_USERCMD, "START_OPH2_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		// Rules for restart after recovery
		stateTargetAvailableH1.hasCommand(STARTGCH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3I3_EXISTS, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{7}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3I3_EXISTS, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{8}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGMH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1H2_USERCMD, "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H1J1_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGMH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2H1_USERCMD, "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		
		// 3 site control rules
		stateTargetAvailableH1.hasCommand(STARTMT_H3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H1_USERCMD, "START_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H1_USERCMD, "STARTGC_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS,allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGMH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGM_H3H1H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H3H1H3H2_USERCMD, "START_TWO_GM_OPH3", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH3H1H3H2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(STARTGCH3H1H3H2_USERCMD, "STARTGC_MTGM_OPH3","INIT")
										.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		// Cascaded rules
		stateTargetAvailableH1.hasCommand(STARTMGM_H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMGM_H1H2H3_USERCMD, "START_MGM_FROM_SUS_OPH1")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H1,
							allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED)));
	
		stateTargetAvailableH1.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7}), CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,  CmdConditional.H1H3_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{1, 7})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1, 7})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_NOT_ACTIVATED", new int[]{1}),CmdConditional.H1H3_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{1, 7})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1, 7})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.H1H3_ACTIVATED, allSeqsInMode("_NOT_ACTIVATED", new int[]{1}))));
		stateTargetAvailableH1.hasCommand(STARTGM_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H1H2H1H3_USERCMD, "START_TWO_GM_OPH1","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH1.hasCommand(STARTGMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H2_USERCMD, "STARTGM_H1H2_PHASE1_OPH1","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGMH1H2_USERCMD, "STARTGM_H1H2_PHASE1_OPH1_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_ACTIVATED", new int[]{1, 2}))));

		// 4 SITE CIR restart rules
		stateTargetAvailableH1.hasCommand(STARTGCH1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H4_USERCMD, "STARTGC_H1H4_OPH1_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTGMH1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H4_USERCMD, "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTGCH1H2H1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H4_USERCMD, "STARTGC_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTMT_H1H2H1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H4_USERCMD, "START_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1.hasCommand(STARTMT_H4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H1_USERCMD, "START_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTGCH4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H1_USERCMD, "STARTGC_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14}), CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH1.hasCommand(STARTGMH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE" )
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH1.hasCommand(STARTGCH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_SUS_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_OPH4")
				.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		

		stateTargetAvailableH1.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H3_OP")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));
		stateTargetAvailableH1.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_PHASE1_OP")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, 
												CmdConditional.H1H3_NOT_SHADOWING)));		
		stateTargetAvailableH1.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));		
		stateTargetAvailableH1.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
									UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));		
		stateTargetAvailableH1.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
									UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_TAH1_FROMH2_PHASE1_OP")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H2H3_NOT_SHADOWING)));		
		stateTargetAvailableH1.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
									UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
										.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		stateTargetAvailableH1.hasCommand(RECOVERH4_USERCMD, UserCommand.commandRuns(
											UserCommand.run(RECOVERH4_USERCMD, "RECOVER_H4_FROM_H3_OP") 
												.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14}))));		
		stateTargetAvailableH1.hasCommand(RECOVERH3_USERCMD, UserCommand.commandRuns(
											UserCommand.run(RECOVERH3_USERCMD, "RECOVERGM_H3_FROM_H2_OP") 
												.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
											UserCommand.run(RECOVERH3_USERCMD, "RECOVER_H3_FROM_H2_OP") 
												.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
											UserCommand.run(RECOVERH3_USERCMD, "RECOVER_H3_FROM_H4_OP") 
												.inCase(CmdConditional.SESS_START_ROLE_H4, allSeqsInMode("_ACTIVATED", new int[]{7}))));		
		stateTargetAvailableH1.hasCommand(RECOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_FROM_H3_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{8})),
			UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_FROM_H1_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.LAST_START_ROLE_NOT_H2, 
						CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_ACTIVATED,CmdConditional.H1H2_NOT_SHADOWING)));
		
		stateTargetAvailableH1.hasCommand(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4).inCategory(5002)));		
		stateTargetAvailableH1.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(5002)));
		
		stateTargetAvailableH1.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateTargetAvailableH1.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H1_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 1, 2))));

		stateTargetAvailableH1.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns( 
			UserCommand.run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1")
				.inCase(CmdConditional.H1J1_EXISTS, CmdConditional.SESS_START_ROLE_H3, 
						CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		
		// Free journal space per journal in an MT GM session
		stateTargetAvailableH1.hasCommand(FREE_JOURNAL_SPACE_H1J1_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H1J1_USERCMD, "FREE_JOURNAL_OPH1")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH1.hasCommand(FREE_JOURNAL_SPACE_H2J2_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H2J2_USERCMD, "FREE_JOURNAL_OPH2")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH1.hasCommand(FREE_JOURNAL_SPACE_H3J3_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H3J3_USERCMD, "FREE JOURNAL_OPH3")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH1.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		
		
		stateTargetAvailableH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP", "INIT"));

		// Same commands and events as the direct case, for the cascaded mode
		State stateTargetAvailableH1_Cascaded = new State("Target Available").addToModes(statesH1_Cascaded_to_h1);
		stateTargetAvailableH1_Cascaded.setParticipatingSeqs(getConditionalSequencesH1Cascaded_TargetAvailable());
		stateTargetAvailableH1_Cascaded.setUserCommands(stateTargetAvailableH1.userCommands);
		stateTargetAvailableH1_Cascaded.setEvents(stateTargetAvailableH1.events);

		// Target available on H1 when cascaded to H3
		State stateTargetAvailableH1_mgm_Cascaded_to_h3 = new State("Target Available").addToModes(statesH1_cascadedToH3);
		stateTargetAvailableH1_mgm_Cascaded_to_h3.setParticipatingSeqs(getSequencesH1_TargetAvailable());
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(STARTMGM_H2H1H3_USERCMD, UserCommand.commandRuns(
	    		UserCommand.run(STARTMGM_H2H1H3_USERCMD, "START_MGM_FROM_SUS_OPH2")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_1_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(5002)));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateTargetAvailableH1_mgm_Cascaded_to_h3.setEvents(stateTargetAvailableH1.events);

 		/*
		 * Target available on H2
		 */
		State stateTargetAvailableH2 = new State("Target Available").addToModes(statesH2,statesH2_H2H1_ONLY, statesH2_H2H3_ONLY);
		stateTargetAvailableH2.setParticipatingSeqs(getSequencesH2_TargetAvailable());
		stateTargetAvailableH2.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		
		stateTargetAvailableH2.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH2.hasCommand(STARTGM_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H1H2H1H3_USERCMD, "START_TWO_GM_OPH1","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH2.hasCommand(STARTGMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H2_USERCMD, "STARTGM_H1H2_PHASE1_OPH1","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED,allSeqsInMode("_NOT_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGMH1H2_USERCMD, "STARTGM_H1H2_PHASE1_OPH1_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_MT_GM_SUPPORTED,allSeqsInMode("_ACTIVATED", new int[]{1, 2}))));

		// 4 SITE CIR restart rules
		stateTargetAvailableH2.hasCommand(STARTGCH1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H4_USERCMD, "STARTGC_H1H4_OPH1_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGMH1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H4_USERCMD, "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGCH1H2H1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H4_USERCMD, "STARTGC_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTMT_H1H2H1H4_USERCMD,  UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H4_USERCMD, "START_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		// Cascaded restarts
		stateTargetAvailableH2.hasCommand(STARTGCH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{8}),CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{7}),CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGMH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2H1_USERCMD, "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{8}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGMH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1H2_USERCMD, "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{7}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		// 3 site control rules
		stateTargetAvailableH2.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGM_H3H1H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H3H1H3H2_USERCMD, "START_TWO_GM_OPH3", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH3H1H3H2_USERCMD, UserCommand.commandRuns(
									UserCommand.run(STARTGCH3H1H3H2_USERCMD, "STARTGC_MTGM_OPH3","INIT")
										.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGMH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED),
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_PHASE1_OPH3_4SITECIR")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGCH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED),
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		stateTargetAvailableH2.hasCommand(STARTGCH3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H2_USERCMD, "STARTGC_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTMT_H3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H2_USERCMD, "START_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3_4SITECIR")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.H3H4_EXISTS,CmdConditional.IS_4SITE_ENHANCED_SESSION,
							allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.IS_MM_SUPPORTED)));
		
		// Cascaded rules
		stateTargetAvailableH2.hasCommand(STARTMGM_H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMGM_H2H1H3_USERCMD, "START_MGM_FROM_SUS_OPH2")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H2,
							allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8})),
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));		
		stateTargetAvailableH2.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{1, 8})),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1, 8})),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_NOT_ACTIVATED", new int[]{1}),CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{1, 8})),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1, 8})),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_NOT_ACTIVATED", new int[]{1}),CmdConditional.H2H3_ACTIVATED)));
		
		stateTargetAvailableH2.hasCommand(STARTGM_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H2H1H2H3_USERCMD, "START_TWO_GM_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH2.hasCommand(STARTGMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED,allSeqsInMode("_ACTIVATED", new int[]{1, 5}))));

		// 4 SITE control rules
		stateTargetAvailableH2.hasCommand(STARTGCH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H4_USERCMD, "STARTGC_H2H4_OPH2_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTGMH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H4_USERCMD, "STARTGM_H2H4_PHASE1_OPH2_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTGCH2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H4_USERCMD, "STARTGC_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH2.hasCommand(STARTMT_H2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H4_USERCMD, "START_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H4_ACTIVATED)));

		// Start rules from H4
		stateTargetAvailableH2.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH2.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH2.hasCommand(STARTGCH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H2_USERCMD, "STARTGC_H4H2_OPH4_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGMH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H2_USERCMD, "STARTGM_H4H2_PHASE1_OPH4_4SITECIR")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTGCH4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H2_USERCMD, "STARTGC_OPH4_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH2.hasCommand(STARTMT_H4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H2_USERCMD, "START_OPH4_4SITECIR", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		stateTargetAvailableH2.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));		
		stateTargetAvailableH2.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_TAH2_FROMH1_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H2H3_NOT_SHADOWING)));		
		stateTargetAvailableH2.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		stateTargetAvailableH2.hasCommand(RECOVERH3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH3_USERCMD, "RECOVERGM_H3_FROM_H1_OP") 
					.inCase(CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run(RECOVERH3_USERCMD, "RECOVER_H3_FROM_H1_OP") 
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{2}),CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));		
		stateTargetAvailableH2.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_FROM_H3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{7}), CmdConditional.H3H4_DOES_NOT_EXIST)));		

		stateTargetAvailableH2.hasCommand(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_2_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_2_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_2_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H4,CmdConditional.IS_4SITE_ENHANCED_SESSION).inCategory(5002)));	
		stateTargetAvailableH2.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));

		stateTargetAvailableH2.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		stateTargetAvailableH2.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H2_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 1, 5))));

		stateTargetAvailableH2.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH2")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.SESS_START_ROLE_H3,
							CmdConditional.IS_MT_GM_NOT_SUPPORTED)));		

		stateTargetAvailableH2.hasCommand(FREE_JOURNAL_SPACE_H1J1_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H1J1_USERCMD, "FREE_JOURNAL_OPH1")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH2.hasCommand(FREE_JOURNAL_SPACE_H2J2_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H2J2_USERCMD, "FREE_JOURNAL_OPH2")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH2.hasCommand(FREE_JOURNAL_SPACE_H3J3_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H3J3_USERCMD, "FREE JOURNAL_OPH3")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH2.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		

		stateTargetAvailableH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP", "INIT"));

		// Same commands and events as the direct case, for the cascaded mode
		State stateTargetAvailableH2_Cascaded = new State("Target Available").addToModes(statesH2_Cascaded_to_h2);
		stateTargetAvailableH2_Cascaded.setParticipatingSeqs(getConditionalSequencesH2Cascaded_TargetAvailable());
		stateTargetAvailableH2_Cascaded.setUserCommands(stateTargetAvailableH2.userCommands);
		stateTargetAvailableH2_Cascaded.setEvents(stateTargetAvailableH2.events);

		// Target available on H2 when cascaded to H3
		State stateTargetAvailableH2_mgm_Cascaded_to_h3 = new State("Target Available").addToModes(statesH2_cascadedToH3);
		stateTargetAvailableH2_mgm_Cascaded_to_h3.setParticipatingSeqs(getSequencesH2_TargetAvailable());
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(STARTMGM_H1H2H3_USERCMD, UserCommand.commandRuns(
	    		UserCommand.run(STARTMGM_H1H2H3_USERCMD, "START_MGM_FROM_SUS_OPH1")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_2_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_2_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(5002)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		stateTargetAvailableH2_mgm_Cascaded_to_h3.setEvents(stateTargetAvailableH2.events);

		/*
		 * Target available on H3
		 */
		State stateTargetAvailableH3 = new State("Target Available").addToModes(statesH3, statesH3_H3H4_ONLY, statesH3_H3H1_ONLY, statesH3_H3H2_ONLY);
		stateTargetAvailableH3.setParticipatingSeqs(getSequencesH3_TargetAvailable())
			.unlessConditionIs(ParticipatingSeqConditional.RECOVERED_FROM_H4)
				.thenSetParticipatingSequences(getSequencesH3_FromH4_TargetAvailable());
		stateTargetAvailableH3.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH3.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
				.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH1")
				.inCase(CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH3.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
				.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2,  allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH2")
				.inCase(CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH3.hasCommand(STARTGM_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H2H1H2H3_USERCMD, "START_TWO_GM_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH3.hasCommand(STARTGMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGMH2H1_USERCMD, "STARTGM_H2H1_PHASE1_OPH2_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_MT_GM_SUPPORTED,allSeqsInMode("_ACTIVATED", new int[]{1, 5}))));

		// Restart after recovery rules
		stateTargetAvailableH3.hasCommand(STARTGCH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGCH3H1H2_USERCMD, "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_NOT_ACTIVATED", new int[]{2, 5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGCH3H2H1_USERCMD, "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_NOT_ACTIVATED", new int[]{2, 5}),CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGMH3H1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1H2_USERCMD, "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H1J1_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{2}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGMH3H1H2_USERCMD, "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H1J1_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_NOT_ACTIVATED", new int[]{2, 5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGMH3H2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2H1_USERCMD, "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_ACTIVATED", new int[]{5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED),
				UserCommand.run(STARTGMH3H2H1_USERCMD, "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3")
					.inCase(CmdConditional.H2J2_EXISTS, CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_DOES_NOT_EXIST, allSeqsInMode("_NOT_ACTIVATED", new int[]{2, 5}), CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		
		// 3 site control rules
		stateTargetAvailableH3.hasCommand(STARTMT_H3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H1_USERCMD, "START_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H1_USERCMD, "STARTGC_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14}), CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_MTGM_PHASE1_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED, allSeqsInMode("_NOT_ACTIVATED", new int[]{8})),				
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGM_H3H1H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGM_H3H1H3H2_USERCMD, "START_TWO_GM_OPH3", "INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H1H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1H3H2_USERCMD, "STARTGC_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGMH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_MTGM_PHASE1_OPH3_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED),
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_PHASE1_OPH3_4SITECIR")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH3.hasCommand(STARTGCH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_SUS_MTGM_OPH3","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_MT_GM_SUPPORTED),
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));

		stateTargetAvailableH3.hasCommand(STARTGCH3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H2_USERCMD, "STARTGC_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH3.hasCommand(STARTMT_H3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H2_USERCMD, "START_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));

		// Start rules from H4
		stateTargetAvailableH3.hasCommand(STARTMT_H4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H1_USERCMD, "START_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTGCH4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H1_USERCMD, "STARTGC_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3.hasCommand(STARTGMH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH3.hasCommand(STARTGCH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS,allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		

		stateTargetAvailableH3.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H4_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));
		stateTargetAvailableH3.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_TAH3_FROMH4_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, CmdConditional.H1H4_NOT_SHADOWING)));		
		stateTargetAvailableH3.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
					.inCase(CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));		
		stateTargetAvailableH3.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));
		stateTargetAvailableH3.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H1H3_NOT_SHADOWING)));
		stateTargetAvailableH3.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING)));		
		stateTargetAvailableH3.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_FROM_H2_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_FROM_H4_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4, allSeqsInMode("_ACTIVATED", new int[]{15}),CmdConditional.H4J1_GCONLYMODE_IS_ENABLED),
				UserCommand.run(RECOVERH1_USERCMD, "RECOVERGM_H1_FROM_H4_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4, allSeqsInMode("_ACTIVATED", new int[]{15}),CmdConditional.H4J1_GCONLYMODE_IS_DISABLED)));		
		stateTargetAvailableH3.hasCommand(RECOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH2_USERCMD, "RECOVER_H2_FROM_H1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(RECOVERH2_USERCMD, "RECOVERGM_H2_FROM_H1_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1}),CmdConditional.IS_MT_GM_SUPPORTED)));		
		stateTargetAvailableH3.hasCommand(RECOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH4_USERCMD, "RECOVER_H4_FROM_H3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.LAST_START_ROLE_NOT_H4,
							CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING)));		
		stateTargetAvailableH3.hasCommand(FLASH_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FLASH_USERCMD, "FLASH_AFTER_RECOVER_FROM_H1_OP") 
					.inCase(CmdConditional.H3I3_EXISTS,CmdConditional.SESS_START_ROLE_H1),
				UserCommand.run(FLASH_USERCMD, "FLASH_AFTER_RECOVER_FROM_H2_OP") 
					.inCase(CmdConditional.H3I3_EXISTS,CmdConditional.SESS_START_ROLE_H2)));		

		stateTargetAvailableH3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4).inCategory(5002)));		
		// Multi GM variants first, then the plain rule
		stateTargetAvailableH3.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_PRODUCTION_AT_SITE_1_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.LAST_SESS_START_ROLE_H1, allSeqsInMode("_NOT_ACTIVATED", new int[]{2})).inCategory(5002),
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_PRODUCTION_AT_SITE_2_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.LAST_SESS_START_ROLE_H2, allSeqsInMode("_NOT_ACTIVATED", new int[]{5})).inCategory(5002),
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3).inCategory(5002)));

		stateTargetAvailableH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		
		stateTargetAvailableH3.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H3_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 2, 5))));

		stateTargetAvailableH3.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_USERCMD, "FREE JOURNAL_OPH3")
					.inCase(CmdConditional.IS_MT_GM_NOT_SUPPORTED)));
		
		// Free journal space per journal in an MT GM session
		stateTargetAvailableH3.hasCommand(FREE_JOURNAL_SPACE_H1J1_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H1J1_USERCMD, "FREE_JOURNAL_OPH1")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH3.hasCommand(FREE_JOURNAL_SPACE_H2J2_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H2J2_USERCMD, "FREE_JOURNAL_OPH2")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));
		
		stateTargetAvailableH3.hasCommand(FREE_JOURNAL_SPACE_H3J3_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_H3J3_USERCMD, "FREE JOURNAL_OPH3")
					.inCase(CmdConditional.IS_MT_GM_SUPPORTED)));

		stateTargetAvailableH3.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		

		stateTargetAvailableH3.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H4H3_OP", "INIT"));

		// Target available on H3 when cascaded to H3
		State stateTargetAvailableH3_casacdedToH3 = new State("Target Available").addToModes(statesH3_cascadedtoH3);
		stateTargetAvailableH3_casacdedToH3.setParticipatingSeqs(getSequencesH3_cascadedToH3_TargetAvailable());
		stateTargetAvailableH3_casacdedToH3.hasCommand(STARTMGM_H1H2H3_USERCMD, UserCommand.commandRuns(
	    		UserCommand.run(STARTMGM_H1H2H3_USERCMD, "START_MGM_FROM_SUS_OPH1")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3_casacdedToH3.hasCommand(STARTMGM_H2H1H3_USERCMD, UserCommand.commandRuns(
	    		UserCommand.run(STARTMGM_H2H1H3_USERCMD, "START_MGM_FROM_SUS_OPH2")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH3_casacdedToH3.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));
		stateTargetAvailableH3_casacdedToH3.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		stateTargetAvailableH3_casacdedToH3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));
		stateTargetAvailableH3_casacdedToH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		// Target available on H3 when cascaded with IR to H3
		State stateTargetAvailableH3_casacdedIRToH3 = new State("Target Available").addToModes(statesH3_cascadedIRtoH3);
		stateTargetAvailableH3_casacdedIRToH3.setParticipatingSeqs(getSequencesH3_TargetAvailable());
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "START_RESTART_MGM_IR_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "START_RESTART_MGM_IR_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_3_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_3_MGM_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));
		stateTargetAvailableH3_casacdedIRToH3.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		/*		
		 * Target available on H4
		 */
		State stateTargetAvailableH4 = new State("Target Available").addToModes(statesH4, statesH4_H4H1_ONLY, statesH4_H4H3_ONLY);
		stateTargetAvailableH4.setParticipatingSeqs(getSequencesH4_TargetAvailable());
		stateTargetAvailableH4.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5}),CmdConditional.IS_MM_SUPPORTED),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_MM_SUPPORTED)));
		stateTargetAvailableH4.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H3I3_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{8})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));		
		stateTargetAvailableH4.hasCommand(STARTGCH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H4_USERCMD, "STARTGC_H2H4_OPH2","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTGMH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H4_USERCMD, "STARTGM_H2H4_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTGCH2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H4_USERCMD, "STARTGC_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTMT_H2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H4_USERCMD, "START_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION)));

		stateTargetAvailableH4.hasCommand(STARTMT_H3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H1_USERCMD, "START_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTGCH3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H1_USERCMD, "STARTGC_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS,allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTGCH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTMT_H4H3H4H1_USERCMD,UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H1_USERCMD, "START_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH4.hasCommand(STARTGCH4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H1_USERCMD, "STARTGC_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH4.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTGMH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTGCH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4.hasCommand(STARTGCH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H2_USERCMD, "STARTGC_H4H2_OPH4_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4.hasCommand(STARTGMH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H2_USERCMD, "STARTGM_H4H2_PHASE1_OPH4_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH4.hasCommand(STARTGCH4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H2_USERCMD, "STARTGC_OPH4_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4.hasCommand(STARTMT_H4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H2_USERCMD, "START_OPH4_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH4.hasCommand(STARTGCH1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H4_USERCMD, "STARTGC_H1H4_OPH1_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTGMH1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H4_USERCMD, "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTGCH1H2H1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H4_USERCMD, "STARTGC_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTMT_H1H2H1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H4_USERCMD, "START_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION)));
		stateTargetAvailableH4.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1_4SITECIR_BOTH_ACTIVE")
				.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_MM_SUPPORTED)));	
		stateTargetAvailableH4.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));	

		stateTargetAvailableH4.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H4_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));
		stateTargetAvailableH4.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_TAH4_FROMH3_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, CmdConditional.H1H4_NOT_SHADOWING)));		
		stateTargetAvailableH4.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
					.inCase(CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));		
		stateTargetAvailableH4.hasCommand(RECOVERH1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(RECOVERH1_USERCMD, "RECOVER_H1_FROM_H3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.H3J1_GCONLYMODE_IS_ENABLED),
				UserCommand.run(RECOVERH1_USERCMD, "RECOVERGM_H1_FROM_H3_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3, allSeqsInMode("_ACTIVATED", new int[]{14}),CmdConditional.H3J1_GCONLYMODE_IS_DISABLED)));		

		stateTargetAvailableH4.hasCommand(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_4_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H3).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_4_OP")
				.inCase(CmdConditional.SESS_START_ROLE_H2,CmdConditional.IS_4SITE_ENHANCED_SESSION).inCategory(5002),
				UserCommand.run(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD, "CONFIRM_PRODUCTION_AT_SITE_4_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.IS_4SITE_ENHANCED_SESSION).inCategory(5002)));	
		stateTargetAvailableH4.hasCommand(REENABLE_ORIGINAL_DIRECTION_USERCMD, UserCommand.commandRuns(
				UserCommand.run(REENABLE_ORIGINAL_DIRECTION_USERCMD, "REENABLE_ORIGINAL_DIRECTION_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H4).inCategory(5002)));

		stateTargetAvailableH4.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		stateTargetAvailableH4.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H4_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 14, 15))));

		stateTargetAvailableH4.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(FREE_JOURNAL_SPACE_USERCMD, "FREE_JOURNAL_OPH1")
					.inCase(CmdConditional.IS_MT_GM_NOT_SUPPORTED)));

		stateTargetAvailableH4.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H3H4_OP", "INIT"));

		/*
		 * Target available on H1 after a hyperswap
		 */
		State stateTargetAvailableH1_postHs = new State("Target Available").addToMode(statesH1_posths);
		stateTargetAvailableH1_postHs.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
		stateTargetAvailableH1_postHs.hasCommand(STARTMGM_H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMGM_H1H2H3_USERCMD, "START_MGM_FROM_SUS_OPH1")
					.inCase(CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", new int[]{5}))));
		stateTargetAvailableH1_postHs.hasCommand(STARTMT_H1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H3_USERCMD, "START_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1,CmdConditional.H1H3_ACTIVATED)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H3_USERCMD, "STARTGC_OP")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.H1H3_ACTIVATED)));
		stateTargetAvailableH1_postHs.hasCommand(STARTMMH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTMMH1H2_USERCMD, "START_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{5})),
				UserCommand.run(STARTGCH1H2_USERCMD, "STARTGC_H1H2_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGMH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGMH1H3_USERCMD, "STARTGM_H1H3_PHASE1_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_SUS_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1, allSeqsInMode("_ACTIVATED", new int[]{1})),
				UserCommand.run(STARTGCH1H3_USERCMD, "STARTGC_H1H3_OPH1")
					.inCase(CmdConditional.SESS_START_ROLE_H1)));
		// 4 SITE CIR start rules
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H4_USERCMD, "STARTGC_H1H4_OPH1_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));		
		stateTargetAvailableH1_postHs.hasCommand(STARTGMH1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH1H4_USERCMD, "STARTGM_H1H4_PHASE1_OPH1_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH1_postHs.hasCommand(STARTGCH1H2H1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH1H2H1H4_USERCMD, "STARTGC_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));		
		stateTargetAvailableH1_postHs.hasCommand(STARTMT_H1H2H1H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H1H2H1H4_USERCMD, "START_OPH1_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H1, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H1H4_ACTIVATED)));		
		stateTargetAvailableH1_postHs.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));		
		stateTargetAvailableH1_postHs.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H2H3_NOT_SHADOWING)));		
		stateTargetAvailableH1_postHs.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		

		stateTargetAvailableH1_postHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		
		stateTargetAvailableH1_postHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H1_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 1, 2))));
		
		stateTargetAvailableH1_postHs.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		

		// Automatic restart after the swap, depending on the sequence state
		stateTargetAvailableH1_postHs.onEvent(whenSequencesAreInState("Prepared", new int[]{6}), 
				Event.runOp("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE", "INIT")
					.inCase(CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH1_postHs.onEvent(whenSequencesAreInState("Preparing", new int[]{5}), 
				Event.runOp("STARTGC_H1H3_SUS_OPH1", "INIT")
					.inCase(CmdConditional.H2J3_GCONLYMODE_IS_ENABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH1_postHs.onEvent(whenSequencesAreInState("Unknown", new int[]{5}), 
				Event.runOp("STARTGC_H1H3_SUS_OPH1", "INIT")
					.inCase(CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));

		/*
		 * Target available on H2 after a hyperswap
		 */
		State stateTargetAvailableH2_postHs = new State("Target Available").addToMode(statesH2_posths);
		stateTargetAvailableH2_postHs.setParticipatingSeqs(getDefaultSequencesH2_TargetAvailable());
		stateTargetAvailableH2_postHs.hasCommand(STARTMGM_H2H1H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMGM_H2H1H3_USERCMD, "START_MGM_FROM_SUS_OPH2")
					.inCase( CmdConditional.H3H4_DOES_NOT_EXIST, CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{2}))));
		stateTargetAvailableH2_postHs.hasCommand(STARTMT_H2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H3_USERCMD, "START_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H1H2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H3_USERCMD, "STARTGC_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H2H3_ACTIVATED)));
		
		stateTargetAvailableH2_postHs.hasCommand(STARTMMH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTMMH2H1_USERCMD, "START_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{2})),
				UserCommand.run(STARTGCH2H1_USERCMD, "STARTGC_H2H1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2_postHs.hasCommand(STARTGMH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1}),CmdConditional.H2H3_ACTIVATED),
				UserCommand.run(STARTGMH2H3_USERCMD, "STARTGM_H2H3_PHASE1_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_SUS_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, allSeqsInMode("_ACTIVATED", new int[]{1}),CmdConditional.H2H3_ACTIVATED),
				UserCommand.run(STARTGCH2H3_USERCMD, "STARTGC_H2H3_OPH2")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.H2H3_ACTIVATED)));

		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H4_USERCMD, "STARTGC_H2H4_OPH2_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH2_postHs.hasCommand(STARTGMH2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH2H4_USERCMD, "STARTGM_H2H4_PHASE1_OPH2_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH2_postHs.hasCommand(STARTGCH2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH2H1H2H4_USERCMD, "STARTGC_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH2_postHs.hasCommand(STARTMT_H2H1H2H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H2H1H2H4_USERCMD, "START_OPH2_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H2, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		

		stateTargetAvailableH2_postHs.hasCommand(STOPH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH3H4_USERCMD, "STOP_H3H4_H1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING)));		
		stateTargetAvailableH2_postHs.hasCommand(SUSPENDH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH3H4_USERCMD, "SUSPEND_H3H4_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_SHADOWING, CmdConditional.H2H3_NOT_SHADOWING)));		
		stateTargetAvailableH2_postHs.hasCommand(FAILOVERH4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH4_USERCMD, "FAILOVER_H3H4_OP", "INIT")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H3H4_ACTIVATED, CmdConditional.H3H4_NOT_SHADOWING )));		
		
		stateTargetAvailableH2_postHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		
		stateTargetAvailableH2_postHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H2_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 1, 5))));

		stateTargetAvailableH2_postHs.hasCommand(INITIATE_BGCOPY_USERCMD, UserCommand.commandRuns( 
				UserCommand.run(INITIATE_BGCOPY_USERCMD, "INITIATE_BGCOPY_OP", "INIT")
				.inCase(CmdConditional.H3I3_EXISTS)));		

		// Automatic restart after the swap, depending on the sequence state
		stateTargetAvailableH2_postHs.onEvent(whenSequencesAreInState("Prepared", new int[]{3}), 
											Event.runOp("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE", "INIT")
												.inCase(CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH2_postHs.onEvent(whenSequencesAreInState("Preparing", new int[]{2}), Event.runOp("STARTGC_H2H3_SUS_OPH2", "INIT")
								.inCase(CmdConditional.H1J3_GCONLYMODE_IS_ENABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH2_postHs.onEvent(whenSequencesAreInState("Unknown", new int[]{2}), Event.runOp("STARTGC_H2H3_SUS_OPH2", "INIT")
								.inCase(CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));

		/*
		 * Target available on H3 after a hyperswap
		 */
		State stateTargetAvailableH3_postHs = new State("Target Available").addToMode(statesH3_posths);
		stateTargetAvailableH3_postHs.setParticipatingSeqs(getDefaultSequencesH3_TargetAvailable());
		stateTargetAvailableH3_postHs.hasCommand(STARTMT_H3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H1_USERCMD, "START_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H4H3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H1_USERCMD, "STARTGC_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));

		stateTargetAvailableH3_postHs.hasCommand(STARTMMH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTMMH3H4_USERCMD, "START_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H4_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTGCH3H4_USERCMD, "STARTGC_H3H4_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTGMH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH3H1_USERCMD, "STARTGM_H3H1_PHASE1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_SUS_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH3H1_USERCMD, "STARTGC_H3H1_OPH3")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTGMH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH3H2_USERCMD, "STARTGM_H3H2_PHASE1_OPH3_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H2_USERCMD, "STARTGC_H3H2_OPH3_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H3_ACTIVATED)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTGCH3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH3H4H3H2_USERCMD, "STARTGC_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H3_ACTIVATED)));		
		stateTargetAvailableH3_postHs.hasCommand(STARTMT_H3H4H3H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H3H4H3H2_USERCMD, "START_OPH3_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H3,CmdConditional.IS_4SITE_ENHANCED_SESSION,CmdConditional.H2H3_ACTIVATED)));		

		stateTargetAvailableH3_postHs.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H3_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));		
		stateTargetAvailableH3_postHs.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, CmdConditional.H1H4_NOT_SHADOWING)));		
		stateTargetAvailableH3_postHs.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
												UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
					.inCase(CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));		

		stateTargetAvailableH3_postHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));

		stateTargetAvailableH3_postHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H3_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 14, 7))));

		// Automatic restart after the swap, depending on the sequence state
		stateTargetAvailableH3_postHs.onEvent(whenSequencesAreInState("Prepared", new int[]{10}), 
				Event.runOp("STARTGM_H3H1_PHASE1_OPH3_BOTH_ACTIVE", "INIT")
				.inCase(CmdConditional.H3J1_GCONLYMODE_IS_DISABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH3_postHs.onEvent(whenSequencesAreInState("Preparing", new int[]{7}), 
				Event.runOp("STARTGC_H3H1_SUS_OPH3", "INIT")
				.inCase(CmdConditional.H3J1_GCONLYMODE_IS_ENABLED,CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));
		stateTargetAvailableH3_postHs.onEvent(whenSequencesAreInState("Unknown", new int[]{7}), 
				Event.runOp("STARTGC_H3H1_SUS_OPH3", "INIT")
				.inCase(CmdConditional.AUTO_RESTART_AFTER_SWAP_ENABLED));

		/*
		 * Target available on H4 after a hyperswap
		 */
		State stateTargetAvailableH4_postHs = new State("Target Available").addToModes(statesH4_posths);
		stateTargetAvailableH4_postHs.setParticipatingSeqs(getDefaultSequencesH4_TargetAvailable());
		stateTargetAvailableH4_postHs.hasCommand(STARTMT_H4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H1_USERCMD, "START_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS,CmdConditional.H1H4_ACTIVATED)));
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H3H4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H1_USERCMD, "STARTGC_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS,CmdConditional.H1H4_ACTIVATED)));
		
		stateTargetAvailableH4_postHs.hasCommand(STARTMMH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTMMH4H3_USERCMD, "START_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H3_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{7})),
				UserCommand.run(STARTGCH4H3_USERCMD, "STARTGC_H4H3_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));
		stateTargetAvailableH4_postHs.hasCommand(STARTGMH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGMH4H1_USERCMD, "STARTGM_H4H1_PHASE1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H1_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_SUS_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS, allSeqsInMode("_ACTIVATED", new int[]{14})),
				UserCommand.run(STARTGCH4H1_USERCMD, "STARTGC_H4H1_OPH4")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.H3H4_EXISTS)));		
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H2_USERCMD, "STARTGC_H4H2_OPH4_4SITECIR_BOTH_ACTIVE","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4_postHs.hasCommand(STARTGMH4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGMH4H2_USERCMD, "STARTGM_H4H2_PHASE1_OPH4_4SITECIR_BOTH_ACTIVE")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));
		stateTargetAvailableH4_postHs.hasCommand(STARTGCH4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTGCH4H3H4H2_USERCMD, "STARTGC_OPH4_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4_postHs.hasCommand(STARTMT_H4H3H4H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STARTMT_H4H3H4H2_USERCMD, "START_OPH4_4SITECIR","INIT")
					.inCase(CmdConditional.SESS_START_ROLE_H4, CmdConditional.IS_4SITE_ENHANCED_SESSION, CmdConditional.H2H4_ACTIVATED)));		
		stateTargetAvailableH4_postHs.hasCommand(STOPH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(STOPH1H2_USERCMD, "STOP_H1H2_H4_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING)));
		stateTargetAvailableH4_postHs.hasCommand(SUSPENDH1H2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(SUSPENDH1H2_USERCMD, "SUSPEND_H1H2_PHASE1_OP")
					.inCase(CmdConditional.H3H4_EXISTS, CmdConditional.H1H2_SHADOWING, CmdConditional.H1H4_NOT_SHADOWING)));
		stateTargetAvailableH4_postHs.hasCommand(FAILOVERH2_USERCMD, UserCommand.commandRuns(
				UserCommand.run(FAILOVERH2_USERCMD, "FAILOVER_H1H2_OP", "INIT")
					.inCase(CmdConditional.H1H2_ACTIVATED, CmdConditional.H1H2_NOT_SHADOWING)));

		stateTargetAvailableH4_postHs.hasCommand(TERMINATE_USERCMD, UserCommand.commandRuns("TERMINATE", "INIT"));
		
		stateTargetAvailableH4_postHs.hasCommand(UNFREEZE_USERCMD, UserCommand.commandRuns(
				UserCommand.run(UNFREEZE_USERCMD, "THAW_H4_OP", "INIT")
					.withChecks(3)
					.inCase(eitherSeqsInMode("MM", 14, 15))));

		stateTargetAvailableH4_postHs.hasCommand(FREE_JOURNAL_SPACE_USERCMD, UserCommand.commandRuns("FREE_JOURNAL_OPH1"));
	}
}
