package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.UserCommand;
import java.util.Hashtable;

public class MT_MM_GMRules  extends CopyRules 
{

	@Override
	protected void buildStates() throws CopyRulesFormationException
	{
		// First create the modes
		Hashtable<String,State> statesH1 = addStateToRules("H1");
		Hashtable<String,State> statesH1_waitForH1H2 = addStateToRules("H1*WAIT_FORH1-H2");
		Hashtable<String,State> statesH1_waitForH1H3 = addStateToRules("H1*WAIT_FORH1-H3");
		Hashtable<String,State> statesH1_H1H2_ONLY = addStateToRules("H1*H1-H2_ONLY");
		Hashtable<String,State> statesH1_H1H3_ONLY = addStateToRules("H1*H1-H3_ONLY");
		Hashtable<String,State> statesH1_posths = addStateToRules("H1*[postHS]");
		Hashtable<String,State> statesH1_Cascaded_to_h1 = addStateToRules("H1*[Cascaded to H1]");
		Hashtable<String,State> statesH2 = addStateToRules("H2");
		Hashtable<String,State> statesH2_waitForH1H2 = addStateToRules("H2*WAIT_FORH1-H2");
		Hashtable<String,State> statesH2_waitForH2H3 = addStateToRules("H2*WAIT_FORH2-H3");
		Hashtable<String,State> statesH2_H2H1_ONLY = addStateToRules("H2*H1-H2_ONLY");
		Hashtable<String,State> statesH2_H2H3_ONLY = addStateToRules("H2*H2-H3_ONLY");
		Hashtable<String,State> statesH2_posths = addStateToRules("H2*[postHS]");
		Hashtable<String,State> statesH2_Cascaded_to_h2 = addStateToRules("H2*[Cascaded to H2]");
		Hashtable<String,State> statesH3 = addStateToRules("H3");
		Hashtable<String,State> statesH3_waitForH1H3 = addStateToRules("H3*WAIT_FORH1-H3");
		Hashtable<String,State> statesH3_waitForH2H3 = addStateToRules("H3*WAIT_FORH2-H3");
		Hashtable<String,State> statesH3_H1H3_ONLY = addStateToRules("H3*H1-H3_ONLY");
		Hashtable<String,State> statesH3_H2H3_ONLY = addStateToRules("H3*H2-H3_ONLY");
		addStateToRules("H3*[postHS]");
		Hashtable<String,State> statesH3_cascadedToH1 = addStateToRules("H3*[Cascaded to H1]");
		Hashtable<String,State> statesH3_cascadedToH2 = addStateToRules("H3*[Cascaded to H2]");
		Hashtable<String,State> statesH3_cascadedToH1_pausing = addStateToRules("H3*[Cascaded to H1][Pausing]");
		Hashtable<String,State> statesH3_cascadedToH2_pausing = addStateToRules("H3*[Cascaded to H2][Pausing]");

		// Add the link states
		State stateDefinedH1 = new State("Defined").addToMode(statesH1);
		stateDefinedH1.setParticipatingSeqs(getSequencesH1());
		stateDefinedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1"));
		stateDefinedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1"));
		stateDefinedH1.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1"));
		stateDefinedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		stateDefinedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateDefinedH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateDefinedH1.hasCommand("Set Production to Site 2", UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH1.hasCommand("Set Production to Site 3", UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		State stateDefinedH2 = new State("Defined").addToMode(statesH2);
		stateDefinedH2.setParticipatingSeqs(getSequencesH2());
		stateDefinedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2"));
		stateDefinedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		stateDefinedH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateDefinedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateDefinedH2.hasCommand("Set Production to Site 1", UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH2.hasCommand("Set Production to Site 3", UserCommand.commandRuns("ENABLE_START_FROM_SITE_3_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		State stateDefinedH3 = new State("Defined").addToMode(statesH3);
		stateDefinedH3.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateDefinedH3.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns("STARTGC_H3H1H2_OPH3"));
		stateDefinedH3.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns("STARTGC_H3H2H1_OPH3"));
		stateDefinedH3.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists
		stateDefinedH3.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateDefinedH3.hasCommand("Set Production to Site 1", UserCommand.commandRuns("ENABLE_START_FROM_SITE_1_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support
		stateDefinedH3.hasCommand("Set Production to Site 2", UserCommand.commandRuns("ENABLE_START_FROM_SITE_2_OP","INIT").inCategory(5002).allowIfNoCopysets()); // SiteSwap support

		State statePreparingH1 = new State("Preparing").addToMode(statesH1);
		statePreparingH1.setDescription("Running with both H1->H2 and H1->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparingH1.setParticipatingSeqs(getSequencesH1());
		statePreparingH1.hasCommand("StartGC H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2", "CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE").inCase(allSeqsInMode("MM",1))));
		statePreparingH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparingH1.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1_BOTH_ACTIVE").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2", "CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1))));
		statePreparingH1.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparingH1.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("Stop",UserCommand.commandRuns(UserCommand.run("Stop","STOP_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_OP","INIT"));
		statePreparingH1.hasCommand("StopH1H3",UserCommand.commandRuns(UserCommand.run("StopH1H3","STOP_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP").inCase(allSeqsInMode("GC",1))));
		statePreparingH1.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH1.hasCommand("Suspend",UserCommand.commandRuns(
				UserCommand.run("Suspend","FREEZE_AND_PAUSE_H1_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H1_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H1_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_AND_PAUSE_H1_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		statePreparingH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(
				UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H1J3_PREPARED)));
		statePreparingH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		statePreparingH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		statePreparingH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
		statePreparingH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparingH1.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(3)), Event.changeStateTo("Prepared"));
		statePreparingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparingH1.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent(whenSequencesAreInState("Target Available",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		statePreparingH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		statePreparingH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		
		State statePreparingH2 = new State("Preparing").addToMode(statesH2);
		statePreparingH2.setDescription("Running with both H2->H1 and H2->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparingH2.setParticipatingSeqs(getSequencesH2());
		statePreparingH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE").inCase(allSeqsInMode("MM",1))));
		statePreparingH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparingH2.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2_BOTH_ACTIVE").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1", "CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE").inCase(allSeqsInMode("GC",1))));
		statePreparingH2.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparingH2.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Stop",UserCommand.commandRuns(UserCommand.run("Stop","STOP_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_OP","INIT"));
		statePreparingH2.hasCommand("StopH2H3",UserCommand.commandRuns(UserCommand.run("StopH2H3","STOP_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Suspend",UserCommand.commandRuns(
				UserCommand.run("Suspend","FREEZE_AND_PAUSE_H2_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H2_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_H2_OP").inCase(allSeqsInMode("MM", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("Suspend","GO_CONSISTENT_AND_PAUSE_H2_OP").inCase(allSeqsInMode("GC", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		statePreparingH2.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP").inCase(allSeqsInMode("GC",1))));
		statePreparingH2.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparingH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(
				UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H2J3_PREPARED)));
		statePreparingH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		statePreparingH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		statePreparingH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
		statePreparingH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparingH2.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(6)), Event.changeStateTo("Prepared"));
		statePreparingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparingH2.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent(whenSequencesAreInState("Target Available",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		statePreparingH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		statePreparingH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		
		State statePreparingH3 = new State("Preparing").addToMode(statesH3);
		statePreparingH3.setDescription("Running with both H3->H1 and H3->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparingH3.setParticipatingSeqs(getSequencesH3());
		statePreparingH3.hasCommand("StartGC H3->H1", UserCommand.commandRuns( "STARTGC_H3H1_OPH3_BOTH_ACTIVE"));
		statePreparingH3.hasCommand("StartGC H3->H2", UserCommand.commandRuns( "STARTGC_H3H2_OPH3_BOTH_ACTIVE"));
		statePreparingH3.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_OP","INIT"));
		statePreparingH3.hasCommand("StopH3H1",UserCommand.commandRuns("STOP_H3H1_OP","INIT"));
		statePreparingH3.hasCommand("StopH3H2",UserCommand.commandRuns("STOP_H3H2_OP","INIT"));
		statePreparingH3.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_OP"));
		statePreparingH3.hasCommand("SuspendH3H1",UserCommand.commandRuns( "GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP"));
		statePreparingH3.hasCommand("SuspendH3H2",UserCommand.commandRuns( "GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP"));
		statePreparingH3.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H3_H1H3_OP"));
		statePreparingH3.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H3_H2H3_OP"));
		statePreparingH3.onEvent(whenSequencesAreInState("Prepared",new Integer(7),new Integer(8)), Event.changeStateTo("Prepared"));
		statePreparingH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Target Available",new Integer(7)), Event.changeStateTo("Suspended (Partial)"));
		statePreparingH3.onEvent(whenSequencesAreInState("Target Available",new Integer(8)), Event.changeStateTo("Suspended (Partial)"));
		
		State statePreparingH3_CascadedToH1 = new State("Preparing").addToMode(statesH3_cascadedToH1);
		statePreparingH3_CascadedToH1.setDescription("Running with both H3->H1->H2 in GC mode");
		statePreparingH3_CascadedToH1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		statePreparingH3_CascadedToH1.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		statePreparingH3_CascadedToH1.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		statePreparingH3_CascadedToH1.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H1_OP","INIT"));
		statePreparingH3_CascadedToH1.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_CASCADED_TO_H1_OP"));
		statePreparingH3_CascadedToH1.hasCommand("Suspend When Drained",UserCommand.commandRuns( "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_OP"));
		statePreparingH3_CascadedToH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3_CascadedToH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3_CascadedToH1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		statePreparingH3_CascadedToH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H3H1_PHASE2_OPH3"));
		statePreparingH3_CascadedToH1.onEvent(whenSequencesAreInState("Prepared",new Integer(10)), Event.changeStateTo("Prepared"));
		statePreparingH3_CascadedToH1.onEvent(getSequenceByJob(2)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		State statePreparingH3_CascadedToH2 = new State("Preparing").addToMode(statesH3_cascadedToH2);
		statePreparingH3_CascadedToH2.setDescription("Running with both H3->H1->H2 in GC mode");
		statePreparingH3_CascadedToH2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		statePreparingH3_CascadedToH2.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		statePreparingH3_CascadedToH2.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		statePreparingH3_CascadedToH2.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H2_OP","INIT"));
		statePreparingH3_CascadedToH2.hasCommand("Suspend",UserCommand.commandRuns( "GO_CONSISTENT_H3_CASCADED_TO_H2_OP"));
		statePreparingH3_CascadedToH2.hasCommand("Suspend When Drained",UserCommand.commandRuns( "WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_OP"));
		statePreparingH3_CascadedToH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparingH3_CascadedToH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparingH3_CascadedToH2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));
		statePreparingH3_CascadedToH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H3H2_PHASE2_OPH3"));
		statePreparingH3_CascadedToH2.onEvent(whenSequencesAreInState("Prepared",new Integer(11)), Event.changeStateTo("Prepared"));
		statePreparingH3_CascadedToH2.onEvent(getSequenceByJob(5)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		State statePreparing_H1H2_ONLY = new State("Preparing").addToMode(statesH1_H1H2_ONLY);
		statePreparing_H1H2_ONLY.setDescription("Running with only H1->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H1H2_ONLY.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparing_H1H2_ONLY.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2", "CONVERT_TO_MM_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H2", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "CONVERT_TO_GC_H1H2_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H2_ONLY.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H2_ONLY.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2 H1->H3", "CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(allSeqsInMode("MM", 1))));
		statePreparing_H1H2_ONLY.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));//Switch to both
		statePreparing_H1H2_ONLY.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_SUS_OP"));
		statePreparing_H1H2_ONLY.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H1H2_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H1H2_ONLY.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP","INIT").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.changeStateTo("Prepared"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparing_H1H2_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H1H2_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparing_H1H2_ONLY.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		
		State statePreparing_H1H3_ONLY = new State("Preparing").addToMode(statesH1_H1H3_ONLY);
		statePreparing_H1H3_ONLY.setDescription("Running with only H1->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H1H3_ONLY.setParticipatingSeqs(geth1h3OnlySequences());
		statePreparing_H1H3_ONLY.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H3","STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H3_ONLY.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparing_H1H3_ONLY.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparing_H1H3_ONLY.hasCommand("StopH1H3",UserCommand.commandRuns(UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H1H3_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(2)), Event.changeStateTo("Defined"));
		statePreparing_H1H3_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended"));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparing_H1H3_ONLY.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		statePreparing_H1H3_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(3)), Event.changeStateTo("Prepared"));
		statePreparing_H1H3_ONLY.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));
		
		State statePreparing_H2H1_ONLY = new State("Preparing").addToMode(statesH2_H2H1_ONLY);
		statePreparing_H2H1_ONLY.setDescription("Running with only H2->H1 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H2H1_ONLY.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparing_H2H1_ONLY.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1", "CONVERT_TO_MM_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H1_ONLY.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H1_ONLY.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1 H2->H3", "CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(allSeqsInMode("MM", 1))));
		statePreparing_H2H1_ONLY.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparing_H2H1_ONLY.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_SUS_OP"));
		statePreparing_H2H1_ONLY.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparing_H2H1_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H2H1_ONLY.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP","INIT").inCase(allSeqsInMode("MM", 1))); // MM only
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.changeStateTo("Prepared"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparing_H2H1_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H2H1_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparing_H2H1_ONLY.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		
		State statePreparing_H2H3_ONLY = new State("Preparing").addToMode(statesH2_H2H3_ONLY);
		statePreparing_H2H3_ONLY.setDescription("Running with only H2->H3 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H2H3_ONLY.setParticipatingSeqs(geth2h3OnlySequences());
		statePreparing_H2H3_ONLY.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H3","STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H3_ONLY.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparing_H2H3_ONLY.hasCommand("StartGC H2->H1 H2->H3",UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparing_H2H3_ONLY.hasCommand("StopH2H3",UserCommand.commandRuns(UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		statePreparing_H2H3_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(5)), Event.changeStateTo("Defined"));
		statePreparing_H2H3_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended"));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED));
		statePreparing_H2H3_ONLY.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		statePreparing_H2H3_ONLY.onEvent(whenSequencesAreInState("Prepared",new Integer(6)), Event.changeStateTo("Prepared"));
		statePreparing_H2H3_ONLY.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		
		State statePreparing_H3H1_ONLY = new State("Preparing").addToMode(statesH3_H1H3_ONLY);
		statePreparing_H3H1_ONLY.setDescription("Running with only H3->H1 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H3H1_ONLY.setParticipatingSeqs(geth3h1OnlySequences());
		statePreparing_H3H1_ONLY.hasCommand("StartGC H3->H1", UserCommand.commandRuns("STARTGC_H3H1_OPH3"));
		statePreparing_H3H1_ONLY.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		statePreparing_H3H1_ONLY.hasCommand("StopH3H1",UserCommand.commandRuns("STOP_H3H1_SUS_OP"));
		statePreparing_H3H1_ONLY.hasCommand("SuspendH3H1",UserCommand.commandRuns( "GO_CONSISTENT_H3H1_OP"));
		statePreparing_H3H1_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(7)), Event.changeStateTo("Preparing"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(7)), Event.changeStateTo("Defined"));
		statePreparing_H3H1_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H3H1_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		
		State statePreparing_H3H2_ONLY = new State("Preparing").addToMode(statesH3_H2H3_ONLY);
		statePreparing_H3H2_ONLY.setDescription("Running with only H3->H2 active and either in GC mode or at least one pair still Preparing");
		statePreparing_H3H2_ONLY.setParticipatingSeqs(geth3h2OnlySequences());
		statePreparing_H3H2_ONLY.hasCommand("StartGC H3->H2", UserCommand.commandRuns("STARTGC_H3H2_OPH3"));
		statePreparing_H3H2_ONLY.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		statePreparing_H3H2_ONLY.hasCommand("StopH3H2",UserCommand.commandRuns("STOP_H3H2_SUS_OP"));
		statePreparing_H3H2_ONLY.hasCommand("SuspendH3H2",UserCommand.commandRuns( "GO_CONSISTENT_H3H2_OP"));
		statePreparing_H3H2_ONLY.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Preparing",new Integer(8)), Event.changeStateTo("Preparing"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Defined",new Integer(8)), Event.changeStateTo("Defined"));
		statePreparing_H3H2_ONLY.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparing_H3H2_ONLY.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));

		
		// Wait for link states
		State statePreparingH1_waitForH1H2=new State("Preparing").addToMode(statesH1_waitForH1H2);
		statePreparingH1_waitForH1H2.setTransitioningState(true);
		statePreparingH1_waitForH1H2.setParticipatingSeqs(getSequencesH1());
		
		State statePreparingH1_waitForH1H3=new State("Preparing").addToMode(statesH1_waitForH1H3);
		statePreparingH1_waitForH1H3.setTransitioningState(true);
		statePreparingH1_waitForH1H3.setParticipatingSeqs(getSequencesH1());
		statePreparingH1_waitForH1H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		
		State statePreparingH2_waitForH1H2=new State("Preparing").addToMode(statesH2_waitForH1H2);
		statePreparingH2_waitForH1H2.setTransitioningState(true);
		statePreparingH2_waitForH1H2.setParticipatingSeqs(getSequencesH2());
		
		State statePreparingH2_waitForH2H3=new State("Preparing").addToMode(statesH2_waitForH2H3);
		statePreparingH2_waitForH2H3.setTransitioningState(true);
		statePreparingH2_waitForH2H3.setParticipatingSeqs(getSequencesH2());
		statePreparingH2_waitForH2H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		
		State statePreparingH3_waitForH1H3=new State("Preparing").addToMode(statesH3_waitForH1H3);
		statePreparingH3_waitForH1H3.setTransitioningState(true);
		statePreparingH3_waitForH1H3.setParticipatingSeqs(getSequencesH3());
		
		State statePreparingH3_waitForH2H3=new State("Preparing").addToMode(statesH3_waitForH2H3);
		statePreparingH3_waitForH2H3.setTransitioningState(true);
		statePreparingH3_waitForH2H3.setParticipatingSeqs(getSequencesH3());
		
		// After Prepared
		State statePreparedH1 = new State("Prepared").addToMode(statesH1);
		statePreparedH1.setDescription("Running with both H1->H2 and H1->H3 active and all Prepared");
		statePreparedH1.setParticipatingSeqs(getSequencesH1());
		statePreparedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns("CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		statePreparedH1.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_OP","INIT"));
		statePreparedH1.hasCommand("SuspendH1H2",UserCommand.commandRuns("FREEZE_H1H2_OP","INIT"));
		statePreparedH1.hasCommand("SuspendH1H3",UserCommand.commandRuns("SUSPEND_H1H3_SUS_OP"));
		statePreparedH1.hasCommand("Suspend",UserCommand.commandRuns("FREEZE_AND_PAUSE_H1_OP"));
		statePreparedH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		statePreparedH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		statePreparedH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
		statePreparedH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_OP","INIT"));
		statePreparedH1.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparedH1.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent(whenSequencesAreInState("Target Available",new Integer(2)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		statePreparedH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));

		State statePreparedH2 = new State("Prepared").addToMode(statesH2);
		statePreparedH2.setDescription("Running with both H2->H1 and H2->H3 active and all Prepared");
		statePreparedH2.setParticipatingSeqs(getSequencesH2());
		statePreparedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns("CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		statePreparedH2.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_OP","INIT"));
		statePreparedH2.hasCommand("Suspend",UserCommand.commandRuns("FREEZE_AND_PAUSE_H2_OP"));
		statePreparedH2.hasCommand("SuspendH2H1",UserCommand.commandRuns("FREEZE_H2H1_OP","INIT"));
		statePreparedH2.hasCommand("SuspendH2H3",UserCommand.commandRuns("SUSPEND_H2H3_SUS_OP"));
		statePreparedH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		statePreparedH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		statePreparedH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
		statePreparedH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_OP","INIT"));
		statePreparedH2.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2.onEvent("ALL SEQUENCES DEFINED", Event.runOp("ALL_PAIRS_DEFINED","INIT"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparedH2.onEvent(whenSequencesAreInState("Target Available",new Integer(1)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent(whenSequencesAreInState("Target Available",new Integer(5)), Event.changeStateTo("Suspended (Partial)"));
		statePreparedH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		statePreparedH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));
		
		State statePreparedH1_h1h2_only = new State("Prepared").addToMode(statesH1_H1H2_ONLY);
		statePreparedH1_h1h2_only.setDescription("Running with only H1->H2 active and all Prepared");
		statePreparedH1_h1h2_only.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparedH1_h1h2_only.hasCommand("Start H1->H2",UserCommand.commandRuns("START_H1H2_OPH1"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H2",UserCommand.commandRuns("CONVERT_TO_GC_H1H2_OP"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H3",UserCommand.commandRuns("STARTGC_H1H3_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h2_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h2_only.hasCommand("StartGC H1->H2 H1->H3",UserCommand.commandRuns("CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP"));
		statePreparedH1_h1h2_only.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparedH1_h1h2_only.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_ONLY_OP","INIT").withChecks(8));
		statePreparedH1_h1h2_only.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_SUS_OP"));
		statePreparedH1_h1h2_only.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_OP").inCase(allSeqsInMode("GC",1))));
		statePreparedH1_h1h2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH1_h1h2_only.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP","INIT"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH1_h1h2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1_h1h2_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparedH1_h1h2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));

		State statePreparedH1_h1h3_only = new State("Prepared").addToMode(statesH1_H1H3_ONLY);
		statePreparedH1_h1h3_only.setDescription("Running with only H1->H3 active and all Prepared");
		statePreparedH1_h1h3_only.setParticipatingSeqs(geth1h3OnlySequences());
		statePreparedH1_h1h3_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		statePreparedH1_h1h3_only.hasCommand("StartGC H1->H2",UserCommand.commandRuns("STARTGC_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h3_only.hasCommand("Start H1->H2",UserCommand.commandRuns("START_H1H2_OPH1_BOTH_ACTIVE"));
		statePreparedH1_h1h3_only.hasCommand("Start H1->H2 H1->H3",UserCommand.commandRuns("START_OP"));
		statePreparedH1_h1h3_only.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparedH1_h1h3_only.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH1_h1h3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Defined",new Integer(2)), Event.changeStateTo("Defined"));
		statePreparedH1_h1h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended"));
		statePreparedH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		statePreparedH1_h1h3_only.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));

		State statePreparedH2_h2h1_only = new State("Prepared").addToMode(statesH2_H2H1_ONLY);
		statePreparedH2_h2h1_only.setDescription("Running with only H2->H1 active and all Prepared");
		statePreparedH2_h2h1_only.setParticipatingSeqs(geth1h2OnlySequences());
		statePreparedH2_h2h1_only.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_ONLY_OP","INIT").withChecks(8));
		statePreparedH2_h2h1_only.hasCommand("Start H2->H1",UserCommand.commandRuns("START_H2H1_OPH2"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H1",UserCommand.commandRuns("CONVERT_TO_GC_H2H1_OP"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H3",UserCommand.commandRuns("STARTGC_H2H3_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h1_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h1_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP"));
		statePreparedH2_h2h1_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		statePreparedH2_h2h1_only.hasCommand("StopH2H1", UserCommand.commandRuns("STOP_H2H1_SUS_OP"));
		statePreparedH2_h2h1_only.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_OP").inCase(allSeqsInMode("GC",1))));
		statePreparedH2_h2h1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH2_h2h1_only.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP","INIT"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Preparing",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		statePreparedH2_h2h1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH2_h2h1_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		statePreparedH2_h2h1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));

		State statePreparedH2_h2h3_only = new State("Prepared").addToMode(statesH2_H2H3_ONLY);
		statePreparedH2_h2h3_only.setDescription("Running with only H2->H3 active and all Prepared");
		statePreparedH2_h2h3_only.setParticipatingSeqs(geth2h3OnlySequences());
		statePreparedH2_h2h3_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		statePreparedH2_h2h3_only.hasCommand("StartGC H2->H1",UserCommand.commandRuns("STARTGC_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h3_only.hasCommand("Start H2->H1",UserCommand.commandRuns("START_H2H1_OPH2_BOTH_ACTIVE"));
		statePreparedH2_h2h3_only.hasCommand("Start H2->H1 H2->H3",UserCommand.commandRuns("START_OPH2"));
		statePreparedH2_h2h3_only.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		statePreparedH2_h2h3_only.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS)));
		statePreparedH2_h2h3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Defined",new Integer(5)), Event.changeStateTo("Defined"));
		statePreparedH2_h2h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended"));
		statePreparedH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		statePreparedH2_h2h3_only.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));

		
		State statePreparedH3_CascadedToH1 = new State("Prepared").addToMode(statesH3_cascadedToH1);
		statePreparedH3_CascadedToH1.setDescription("Running with both H3->H1->H2 in GM-GC mode");
		statePreparedH3_CascadedToH1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		statePreparedH3_CascadedToH1.hasCommand("StartGM H3->H1->H2", UserCommand.commandRuns( "STARTGM_H3H1H2_OPH3"));
		statePreparedH3_CascadedToH1.hasCommand("Suspend",UserCommand.commandRuns( "SUSPEND_H3H1_SUS_OP"));
		statePreparedH3_CascadedToH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH3_CascadedToH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH3_CascadedToH1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		statePreparedH3_CascadedToH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H3H1_PHASE2_OPH3"));
		statePreparedH3_CascadedToH1.onEvent(whenSequencesAreInState("Prepared",new Integer(10)), Event.changeStateTo("Prepared"));
		statePreparedH3_CascadedToH1.onEvent(getSequenceByJob(2)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		
		State statePreparedH3_CascadedToH2 = new State("Prepared").addToMode(statesH3_cascadedToH2);
		statePreparedH3_CascadedToH2.setDescription("Running with both H3->H1->H2 in GM-GC mode");
		statePreparedH3_CascadedToH2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		statePreparedH3_CascadedToH2.hasCommand("StartGM H3->H2->H1", UserCommand.commandRuns( "STARTGM_H3H2H1_OPH3"));
		statePreparedH3_CascadedToH2.hasCommand("Suspend",UserCommand.commandRuns( "SUSPEND_H3H2_SUS_OP"));
		statePreparedH3_CascadedToH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		statePreparedH3_CascadedToH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		statePreparedH3_CascadedToH2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));
		statePreparedH3_CascadedToH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H3H2_PHASE2_OPH3"));
		statePreparedH3_CascadedToH2.onEvent(whenSequencesAreInState("Prepared",new Integer(11)), Event.changeStateTo("Prepared"));
		statePreparedH3_CascadedToH2.onEvent(getSequenceByJob(5)+"_OOS_DRAIN_COMPLETE", 
				Event.runOp("STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3","INIT"));

		
		// Intermediate (transitioning)
		State stateFlashingH1 = new State("Flashing").addToModes(statesH1);
		stateFlashingH1.setDescription("Waiting for H1-H3 to flash practice copy"); 
		stateFlashingH1.setTransitioningState(true);
		stateFlashingH1.setParticipatingSeqs(getSequencesH1());
		stateFlashingH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH1.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE","INIT"));
		stateFlashingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH1.onEvent(whenSequencesAreInState("Suspended",3), Event.runOp("FLASH_H1_PHASE2_OP"));
		stateFlashingH1.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_H1_PHASE3_OP"));
		stateFlashingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		
		State stateFlashingH1_h1h3_only = new State("Flashing").addToModes(statesH1_H1H3_ONLY);
		stateFlashingH1_h1h3_only.setDescription("Waiting for H1-H3 to flash practice copy"); 
		stateFlashingH1_h1h3_only.setTransitioningState(true);
		stateFlashingH1_h1h3_only.setParticipatingSeqs(geth1h3OnlySequences());
		stateFlashingH1_h1h3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH1_h1h3_only.hasCommand("StartGM H1->H3",UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE","INIT"));
		stateFlashingH1_h1h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH1_h1h3_only.onEvent(whenSequencesAreInState("Suspended",3), Event.runOp("FLASH_H1_H1H3_ONLY_PHASE2_OP"));
		stateFlashingH1_h1h3_only.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_H1_H1H3_ONLY_PHASE3_OP"));

		State stateFlashingH2 = new State("Flashing").addToModes(statesH2);
		stateFlashingH2.setDescription("Waiting for H2-H3 to flash practice copy"); 
		stateFlashingH2.setTransitioningState(true);
		stateFlashingH2.setParticipatingSeqs(getSequencesH2());
		stateFlashingH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH2.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE","INIT"));
		stateFlashingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH2.onEvent(whenSequencesAreInState("Suspended",6), Event.runOp("FLASH_H2_PHASE2_OP"));
		stateFlashingH2.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_H2_PHASE3_OP"));
		stateFlashingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		
		State stateFlashingH2_h2h3_only = new State("Flashing").addToModes(statesH2_H2H3_ONLY);
		stateFlashingH2_h2h3_only.setDescription("Waiting for H2-H3 to flash practice copy");
		stateFlashingH2_h2h3_only.setTransitioningState(true);
		stateFlashingH2_h2h3_only.setParticipatingSeqs(geth2h3OnlySequences());
		stateFlashingH2_h2h3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFlashingH2_h2h3_only.hasCommand("StartGM H2->H3",UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE","INIT"));
		stateFlashingH2_h2h3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateFlashingH2_h2h3_only.onEvent(whenSequencesAreInState("Suspended",6), Event.runOp("FLASH_H2_H2H3_ONLY_PHASE2_OP"));
		stateFlashingH2_h2h3_only.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_H2_H2H3_ONLY_PHASE3_OP"));
		
		State stateSuspendingH1 = new State("Suspending").addToMode(statesH1);
		stateSuspendingH1.setDescription("Waiting for H1-H2 and H1-H3 to become prepared or suspended");
		stateSuspendingH1.setTransitioningState(true);
		stateSuspendingH1.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH1.hasCommand("Stop",UserCommand.commandRuns("STOP_H1_OP","INIT"));
		stateSuspendingH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(2)), Event.runOp("FREEZE_RELEASE_H1_OP","INIT"));
		stateSuspendingH1.onEvent(whenSequencesAreInState(new Integer(1),"Prepared",new Integer(2),"Suspended"), Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP","INIT")); 
		stateSuspendingH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED )); 
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2),new Integer(3)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 2)));
		stateSuspendingH1.onEvent(whenSequencesAreInState(new Integer(2),"Prepared",new Integer(1),"Suspended"), Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP","INIT")); 
		stateSuspendingH1.onEvent(whenSequencesAreInState(new Integer(2),"Prepared",new Integer(1),"Target Available"), Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP","INIT"));
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		stateSuspendingH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		
		State stateSuspendingH2 = new State("Suspending").addToMode(statesH2);
		stateSuspendingH2.setDescription("Waiting for H2-H1 and H2-H3 to become prepared or suspended");
		stateSuspendingH2.setTransitioningState(true);
		stateSuspendingH2.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH2.hasCommand("Stop",UserCommand.commandRuns("STOP_H2_OP","INIT"));
		stateSuspendingH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Prepared",new Integer(1),new Integer(5)), Event.runOp("FREEZE_RELEASE_H2_OP","INIT"));
		stateSuspendingH2.onEvent(whenSequencesAreInState(new Integer(1),"Prepared",new Integer(5),"Suspended"), Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP","INIT")); 
		stateSuspendingH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED )); 
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5),new Integer(6)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 5)));
		stateSuspendingH2.onEvent(whenSequencesAreInState(new Integer(5),"Prepared",new Integer(1),"Suspended"), Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP","INIT")); 
		stateSuspendingH2.onEvent(whenSequencesAreInState(new Integer(5),"Prepared",new Integer(1),"Target Available"), Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP","INIT"));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		stateSuspendingH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		
		
		State stateSuspendingH3 = new State("Suspending").addToMode(statesH3);
		stateSuspendingH3.setDescription("Waiting for H3-H1 and H3-H2 to become prepared or suspended");
		stateSuspendingH3.setTransitioningState(true);
		stateSuspendingH3.setParticipatingSeqs(getSequencesH3());
		stateSuspendingH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_OP","INIT"));
		stateSuspendingH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH3.onEvent(whenSequencesAreInState("Prepared",new Integer(7),new Integer(8)), Event.runOp("FREEZE_RELEASE_H3_OP","INIT"));
		stateSuspendingH3.onEvent(whenSequencesAreInState(new Integer(8),"Prepared",new Integer(7),"Suspended"), Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP","INIT"));
		stateSuspendingH3.onEvent(whenSequencesAreInState(new Integer(7),"Prepared",new Integer(8),"Suspended"), Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP","INIT"));
		
		State stateSuspendingH1_H1H2_only = new State("Suspending").addToMode(statesH1_H1H2_ONLY);
		stateSuspendingH1_H1H2_only.setTransitioningState(true);
		stateSuspendingH1_H1H2_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendingH1_H1H2_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH1_H1H2_only.hasCommand("StopH1H2",UserCommand.commandRuns("STOP_H1H2_SUS_OP","INIT"));
		stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP","INIT"));
		stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		stateSuspendingH1_H1H2_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		
		State stateSuspendingH1_H1H3_only = new State("Suspending").addToMode(statesH1_H1H3_ONLY);
		stateSuspendingH1_H1H3_only.setTransitioningState(true);
		stateSuspendingH1_H1H3_only.setParticipatingSeqs(geth1h3OnlySequences());
		stateSuspendingH1_H1H3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH1_H1H3_only.hasCommand("StopH1H3",UserCommand.commandRuns("STOP_H1H3_SUS_OP","INIT"));
		stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Prepared",new Integer(2)), Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP","INIT"));
		stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED ));
		stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendingH1_H1H3_only.onEvent(whenSequencesAreInState("Defined",new Integer(2)), Event.changeStateTo("Defined"));
		stateSuspendingH1_H1H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH2_H2H1_only = new State("Suspending").addToMode(statesH2_H2H1_ONLY);
		stateSuspendingH2_H2H1_only.setTransitioningState(true);
		stateSuspendingH2_H2H1_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendingH2_H2H1_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH2_H2H1_only.hasCommand("StopH2H1",UserCommand.commandRuns("STOP_H2H1_SUS_OP","INIT"));
		stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP","INIT"));
		stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), Event.changeStateTo("Suspended"));
		stateSuspendingH2_H2H1_only.onEvent(whenSequencesAreInState("Defined",new Integer(1)), Event.changeStateTo("Defined"));
		stateSuspendingH2_H2H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendingH2_H2H1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		
		State stateSuspendingH2_H2H3_only = new State("Suspending").addToMode(statesH2_H2H3_ONLY);
		stateSuspendingH2_H2H3_only.setTransitioningState(true);
		stateSuspendingH2_H2H3_only.setParticipatingSeqs(geth2h3OnlySequences());
		stateSuspendingH2_H2H3_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH2_H2H3_only.hasCommand("StopH2H3",UserCommand.commandRuns("STOP_H2H3_SUS_OP","INIT"));
		stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Prepared",new Integer(5)), Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP","INIT"));
		stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED ));
		stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendingH2_H2H3_only.onEvent(whenSequencesAreInState("Defined",new Integer(5)), Event.changeStateTo("Defined"));
		stateSuspendingH2_H2H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_H3H1_only = new State("Suspending").addToMode(statesH3_H1H3_ONLY);
		stateSuspendingH3_H3H1_only.setTransitioningState(true);
		stateSuspendingH3_H3H1_only.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendingH3_H3H1_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_H3H1_only.hasCommand("StopH3H1",UserCommand.commandRuns("STOP_H3H1_SUS_OP","INIT"));
		stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Prepared",new Integer(7)), Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP","INIT"));
		stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.changeStateTo("Suspended"));
		stateSuspendingH3_H3H1_only.onEvent(whenSequencesAreInState("Defined",new Integer(7)), Event.changeStateTo("Defined"));
		stateSuspendingH3_H3H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_H3H2_only = new State("Suspending").addToMode(statesH3_H2H3_ONLY);
		stateSuspendingH3_H3H2_only.setTransitioningState(true);
		stateSuspendingH3_H3H2_only.setParticipatingSeqs(geth3h2OnlySequences());
		stateSuspendingH3_H3H2_only.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_H3H2_only.hasCommand("StopH3H2",UserCommand.commandRuns("STOP_H3H2_SUS_OP","INIT"));
		stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Prepared",new Integer(8)), Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP","INIT"));
		stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.changeStateTo("Suspended"));
		stateSuspendingH3_H3H2_only.onEvent(whenSequencesAreInState("Defined",new Integer(8)), Event.changeStateTo("Defined"));
		stateSuspendingH3_H3H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_Cascaded_to_H1 = new State("Suspending").addToMode(statesH3_cascadedToH1);
		stateSuspendingH3_Cascaded_to_H1.setTransitioningState(true);
		stateSuspendingH3_Cascaded_to_H1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendingH3_Cascaded_to_H1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_Cascaded_to_H1.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Prepared",new Integer(7)), Event.runOp("FREEZE_RELEASE_H3_CASCADED_TO_H1_SUS_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), Event.runOp("STOP_H3_CASCADED_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("GO_CONSISTENT_H3_CASCADED_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_Cascaded_to_H2 = new State("Suspending").addToMode(statesH3_cascadedToH2);
		stateSuspendingH3_Cascaded_to_H2.setTransitioningState(true);
		stateSuspendingH3_Cascaded_to_H2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendingH3_Cascaded_to_H2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_Cascaded_to_H2.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Prepared",new Integer(8)), Event.runOp("FREEZE_RELEASE_H3_CASCADED_TO_H2_SUS_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), Event.runOp("STOP_H3_CASCADED_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("GO_CONSISTENT_H3_CASCADED_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_Cascaded_to_H1_pausing = new State("Suspending").addToMode(statesH3_cascadedToH1_pausing);
		stateSuspendingH3_Cascaded_to_H1_pausing.setTransitioningState(true);
		stateSuspendingH3_Cascaded_to_H1_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendingH3_Cascaded_to_H1_pausing.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_Cascaded_to_H1_pausing.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_GM_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Suspended",new Integer(10)), Event.runOp("WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H1_PAUSING_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1_pausing.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOP_H3_CASCADED_GM_TO_H1_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H1_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		
		State stateSuspendingH3_Cascaded_to_H2_pausing = new State("Suspending").addToMode(statesH3_cascadedToH2_pausing);
		stateSuspendingH3_Cascaded_to_H2_pausing.setTransitioningState(true);
		stateSuspendingH3_Cascaded_to_H2_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendingH3_Cascaded_to_H2_pausing.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_Cascaded_to_H2_pausing.hasCommand("Stop",UserCommand.commandRuns("STOP_H3_CASCADED_GM_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Suspended",new Integer(11)), Event.runOp("WAIT_FOR_DRAINED_H1H2_CASCADED_TO_H2_PAUSING_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2_pausing.onEvent("H1-H2_OOS_DRAIN_COMPLETE", Event.runOp("STOP_H3_CASCADED_GM_TO_H2_OP","INIT"));
		stateSuspendingH3_Cascaded_to_H2_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
				
		State stateSuspendingH1_waitForH1H2 = new State("Suspending").addToMode(statesH1_waitForH1H2);
		stateSuspendingH1_waitForH1H2.setTransitioningState(true);
		stateSuspendingH1_waitForH1H2.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1_waitForH1H2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		// We may have H1-H2 in some form of shadow mode
		stateSuspendingH1_waitForH1H2.hasCommand("StopH1H2",UserCommand.commandRuns(
				UserCommand.run("StopH1H2","STOP_H1H2_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 2)),
				UserCommand.run("StopH1H2","STOP_H1H2_OP","Optional Clear Mode Step")));
		stateSuspendingH1_waitForH1H2.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), new Event(
				whenSequencesAreInState("Prepared",new Integer(1)), 
				Event.runOp("FREEZE_RELEASE_H1H2_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 2)),
				Event.runOp("FREEZE_RELEASE_H1H2_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 2))));
	
		stateSuspendingH1_waitForH1H2.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), new Event(
				whenSequencesAreInState("Suspended",new Integer(1)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H1").inCase(allSeqsInMode("_SHADOWING", 2)),
				Event.changeStateAndProdRoleTo("Suspended","H1").inCase(allSeqsInMode("_NOT_SHADOWING", 2))));
		stateSuspendingH1_waitForH1H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		stateSuspendingH1_waitForH1H2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		
		State stateSuspendingH1_waitForH1H3 = new State("Suspending").addToMode(statesH1_waitForH1H3);
		stateSuspendingH1_waitForH1H3.setTransitioningState(true);
		stateSuspendingH1_waitForH1H3.setParticipatingSeqs(getSequencesH1());
		stateSuspendingH1_waitForH1H3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH1_waitForH1H3.hasCommand("StopH1H3",UserCommand.commandRuns(
				UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 1)),
				UserCommand.run("StopH1H3","STOP_H1H3_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendingH1_waitForH1H3.onEvent(whenSequencesAreInState("Prepared",new Integer(2)), new Event(
				whenSequencesAreInState("Prepared",new Integer(2)), 
				Event.runOp("FREEZE_RELEASE_H1H3_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 1)),
				Event.runOp("FREEZE_RELEASE_H1H3_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
	
		stateSuspendingH1_waitForH1H3.onEvent(whenSequencesAreInState("Suspended",new Integer(2)), new Event(
				whenSequencesAreInState("Suspended",new Integer(2)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H1").inCase(allSeqsInMode("_SHADOWING", 1)),
				Event.changeStateAndProdRoleTo("Suspended","H1").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendingH1_waitForH1H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		stateSuspendingH1_waitForH1H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		
		
		State stateSuspendingH2_waitForH2H1 = new State("Suspending").addToMode(statesH2_waitForH1H2);
		stateSuspendingH2_waitForH2H1.setTransitioningState(true);
		stateSuspendingH2_waitForH2H1.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2_waitForH2H1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		// We may have H2-H1 in some form of shadow mode
		stateSuspendingH2_waitForH2H1.hasCommand("StopH2H1",UserCommand.commandRuns(
				UserCommand.run("StopH2H1","STOP_H2H1_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 5)),
				UserCommand.run("StopH2H1","STOP_H2H1_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 5))));
		stateSuspendingH2_waitForH2H1.onEvent(whenSequencesAreInState("Prepared",new Integer(1)), new Event(
				whenSequencesAreInState("Prepared",new Integer(1)), 
				Event.runOp("FREEZE_RELEASE_H2H1_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 5)),
				Event.runOp("FREEZE_RELEASE_H2H1_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 5))));
	
		stateSuspendingH2_waitForH2H1.onEvent(whenSequencesAreInState("Suspended",new Integer(1)), new Event(
				whenSequencesAreInState("Suspended",new Integer(1)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H2").inCase(allSeqsInMode("_SHADOWING", 5)),
				Event.changeStateAndProdRoleTo("Suspended","H2").inCase(allSeqsInMode("_NOT_SHADOWING", 5))));
		stateSuspendingH2_waitForH2H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		stateSuspendingH2_waitForH2H1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		
		State stateSuspendingH2_waitForH2H3 = new State("Suspending").addToMode(statesH2_waitForH2H3);
		stateSuspendingH2_waitForH2H3.setTransitioningState(true);
		stateSuspendingH2_waitForH2H3.setParticipatingSeqs(getSequencesH2());
		stateSuspendingH2_waitForH2H3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH2_waitForH2H3.hasCommand("StopH2H3",UserCommand.commandRuns(
				UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 1)),
				UserCommand.run("StopH2H3","STOP_H2H3_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendingH2_waitForH2H3.onEvent(whenSequencesAreInState("Prepared",new Integer(5)), new Event(
				whenSequencesAreInState("Prepared",new Integer(5)), 
				Event.runOp("FREEZE_RELEASE_H2H3_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 1)),
				Event.runOp("FREEZE_RELEASE_H2H3_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 1))));
	
		stateSuspendingH2_waitForH2H3.onEvent(whenSequencesAreInState("Suspended",new Integer(5)), new Event(
				whenSequencesAreInState("Suspended",new Integer(5)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H2").inCase(allSeqsInMode("_SHADOWING", 1)),
				Event.changeStateAndProdRoleTo("Suspended","H2").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendingH2_waitForH2H3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		stateSuspendingH2_waitForH2H3.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_KEEP_STATE_OP").inCase(allSeqsInMode("MM", 1))); // MM only
		
		
		State stateSuspendingH3_waitForH3H1 = new State("Suspending").addToMode(statesH3_waitForH1H3);
		stateSuspendingH3_waitForH3H1.setTransitioningState(true);
		stateSuspendingH3_waitForH3H1.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendingH3_waitForH3H1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_waitForH3H1.hasCommand("StopH3H1",UserCommand.commandRuns(
				UserCommand.run("StopH3H1","STOP_H3H1_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 8)),
				UserCommand.run("StopH3H1","STOP_H3H1_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 8))));
		stateSuspendingH3_waitForH3H1.onEvent(whenSequencesAreInState("Prepared",new Integer(7)), new Event(
				whenSequencesAreInState("Prepared",new Integer(7)), 
				Event.runOp("FREEZE_RELEASE_H3H1_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 8)),
				Event.runOp("FREEZE_RELEASE_H3H1_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 8))));
	
		stateSuspendingH3_waitForH3H1.onEvent(whenSequencesAreInState("Suspended",new Integer(7)), new Event(
				whenSequencesAreInState("Suspended",new Integer(7)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H3").inCase(allSeqsInMode("_SHADOWING", 8)),
				Event.changeStateAndProdRoleTo("Suspended","H3").inCase(allSeqsInMode("_NOT_SHADOWING", 8))));
		stateSuspendingH3_waitForH3H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		
		
		State stateSuspendingH3_waitForH3H2 = new State("Suspending").addToMode(statesH3_waitForH2H3);
		stateSuspendingH3_waitForH3H2.setTransitioningState(true);
		stateSuspendingH3_waitForH3H2.setParticipatingSeqs(geth3h2OnlySequences());
		stateSuspendingH3_waitForH3H2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendingH3_waitForH3H2.hasCommand("StopH3H2",UserCommand.commandRuns(
				UserCommand.run("StopH3H2","STOP_H3H2_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 7)),
				UserCommand.run("StopH3H2","STOP_H3H2_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 7))));
		stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Prepared",new Integer(8)), new Event(
				whenSequencesAreInState("Prepared",new Integer(8)), 
				Event.runOp("FREEZE_RELEASE_H3H2_SUS_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_NOT_SHADOWING", 7)),
				Event.runOp("FREEZE_RELEASE_H3H2_OP","Optional Clear Mode Step").inCase(allSeqsInMode("_SHADOWING", 7))));
	
		stateSuspendingH3_waitForH3H2.onEvent(whenSequencesAreInState("Suspended",new Integer(8)), new Event(
				whenSequencesAreInState("Suspended",new Integer(8)), 
				Event.changeStateAndProdRoleTo("Suspended (Partial)","H3").inCase(allSeqsInMode("_SHADOWING", 7)),
				Event.changeStateAndProdRoleTo("Suspended","H3").inCase(allSeqsInMode("_NOT_SHADOWING", 7))));
		stateSuspendingH3_waitForH3H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateAndProdRoleTo("Defined","H1"));
		
		State stateSuspendedH1 = new State("Suspended").addToMode(statesH1);
		stateSuspendedH1.setParticipatingSeqs(getSequencesH1());
		stateSuspendedH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));

		stateSuspendedH1.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_SUS_OPH1"));
		stateSuspendedH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns( "STARTGC_H1H2_SUS_OPH1"));
		stateSuspendedH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		stateSuspendedH1.hasCommand("StartGC H1->H3",UserCommand.commandRuns("STARTGC_H1H3_SUS_OPH1"));
		stateSuspendedH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH1.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H1_H1H2_OP"));
		stateSuspendedH1.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H1_H1H3_OP"));
		stateSuspendedH1.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,2))));
		stateSuspendedH1.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedH1.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_FROM_H1_OP","INIT"));
		stateSuspendedH1.hasCommand("RecoverH3",UserCommand.commandRuns( 
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));

		stateSuspendedH1.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",1,2), Event.changeStateTo("Preparing"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Preparing",2), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH1.onEvent(whenSequencesAreInState("Prepared",1,2), Event.changeStateTo("Prepared"));
		stateSuspendedH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		
		
		State stateSuspendedH2 = new State("Suspended").addToMode(statesH2);
		stateSuspendedH2.setParticipatingSeqs(getSequencesH2());
		stateSuspendedH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_SUS_OPH2"));
		stateSuspendedH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns( "STARTGC_H2H1_SUS_OPH2"));
		stateSuspendedH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns( "STARTGC_H2H3_SUS_OPH2"));
		stateSuspendedH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2.hasCommand("TerminateH1H2",UserCommand.commandRuns("TERMINATE_H2_H1H2_OP"));
		stateSuspendedH2.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H2_H2H3_OP"));
		stateSuspendedH2.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,5))));
		stateSuspendedH2.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedH2.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));


		stateSuspendedH2.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_FROM_H2_OP","INIT"));
		stateSuspendedH2.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",5), Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Preparing",1,5), Event.changeStateTo("Preparing"));
		stateSuspendedH2.onEvent(whenSequencesAreInState("Prepared",1,5), Event.changeStateTo("Prepared"));
		stateSuspendedH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		stateSuspendedH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		
		State stateSuspendedH3 = new State("Suspended").addToMode(statesH3);
		stateSuspendedH3.setParticipatingSeqs(getSequencesH3());

		stateSuspendedH3.hasCommand("StartGC H3->H2", UserCommand.commandRuns("STARTGC_H3H2_SUS_OPH3"));
		stateSuspendedH3.hasCommand("StartGC H3->H1", UserCommand.commandRuns("STARTGC_H3H1_SUS_OPH3"));
		stateSuspendedH3.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3.hasCommand("TerminateH1H3",UserCommand.commandRuns("TERMINATE_H3_H1H3_OP"));
		stateSuspendedH3.hasCommand("TerminateH2H3",UserCommand.commandRuns("TERMINATE_H3_H2H3_OP"));
		stateSuspendedH3.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H3H1_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 7))));
		stateSuspendedH3.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H3H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 8))));
		stateSuspendedH3.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_FROM_H3_OP","INIT"));
		stateSuspendedH3.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_FROM_H3_OP","INIT"));
		stateSuspendedH3.onEvent(whenSequencesAreInState("Defined",7), Event.changeStateTo("Defined"));
		stateSuspendedH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3.onEvent(whenSequencesAreInState("Preparing",7,8), Event.changeStateTo("Preparing"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(7,8), Event.changeStateTo("Preparing"));
		stateSuspendedH3.onEvent(whenSequencesAreInState("Prepared",7,8), Event.changeStateTo("Prepared"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(7), Event.changeStateTo("Suspended (Partial)"));
		stateSuspendedH3.onEvent(whenSequencesAreShadowing(8), Event.changeStateTo("Suspended (Partial)"));

		
		// Suspended (Partial)
		State stateSuspendedPartialH1 = new State("Suspended (Partial)").addToModes(statesH1,statesH1_waitForH1H2,statesH1_waitForH1H3);
		stateSuspendedPartialH1.setParticipatingSeqs(getSequencesH1());
		stateSuspendedPartialH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedPartialH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2 H1->H3","STARTGC_OP").inCase(allSeqsInMode("GC",1,2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H2 H1->H3","CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(bothSeqsInMode("MM",1,"GC",2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H2 H1->H3","STARTGC_OP").inCase(allSeqsInMode("GC",1,2),allSeqsInMode("_NOT_SHADOWING", 2)),
				UserCommand.run("StartGC H1->H2 H1->H3","CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP").inCase(bothSeqsInMode("MM",1,"GC",2),allSeqsInMode("_NOT_SHADOWING", 2)) ));

		stateSuspendedPartialH1.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2","START_H1H2_SUS_OPH1").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H1->H2","CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1").inCase(allSeqsInMode("GC",1))));
		stateSuspendedPartialH1.hasCommand("StartGC H1->H2", UserCommand.commandRuns( 
				UserCommand.run("StartGC H1->H2","STARTGC_H1H2_SUS_OPH1").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H1->H2","CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1").inCase(allSeqsInMode("MM", 1))));
		stateSuspendedPartialH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		stateSuspendedPartialH1.hasCommand("StartGC H1->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3","STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H1->H3","STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH1.hasCommand("StopH1H2",UserCommand.commandRuns(UserCommand.run("StopH1H2","STOP_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendedPartialH1.hasCommand("StopH1H3",UserCommand.commandRuns(
				UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED,allSeqsInMode("_SHADOWING", 2)),
				UserCommand.run("StopH1H3","STOP_H1H3_SUS_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,allSeqsInMode("_SHADOWING", 2))));
		stateSuspendedPartialH1.hasCommand("SuspendH1H2",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H2","GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP").inCase(allSeqsInMode("_SHADOWING_GC", 1)),
				UserCommand.run("SuspendH1H2","FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))));
		stateSuspendedPartialH1.hasCommand("SuspendH1H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH1H3","SUSPEND_H1H3_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH1H3","GO_CONSISTENT_H1H3_OP").inCase(allSeqsInMode("_SHADOWING_GC", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedPartialH1.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H1_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H1J3_PREPARED)));
		stateSuspendedPartialH1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedPartialH1.hasCommand("TerminateH1H2",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2", "TERMINATE_H1_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_NOT_SHADOWING", 2)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H2", "TERMINATE_H1_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 1),allSeqsInMode("_ACTIVATED", 2)).onSuccess("Preparing")));
		stateSuspendedPartialH1.hasCommand("TerminateH1H3",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3", "TERMINATE_H1_H1H3_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_NOT_SHADOWING", 1)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H3", "TERMINATE_H1_H1H3_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 2),allSeqsInMode("_ACTIVATED", 1)).onSuccess("Preparing")));
		stateSuspendedPartialH1.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedPartialH1.hasCommand("FailoverH2",UserCommand.commandRuns(UserCommand.run("FailoverH2", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedPartialH1.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H1J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH1.hasCommand("HyperSwap H2",UserCommand.commandRuns("HYPERSWAP_H1H2_OP","INIT").withChecks(8));
	
		
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(2),new Integer(3)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 2)));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(3)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.FIRSTPASSPOLLERNOTRUNNING ));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Suspended",new Integer(2),new Integer(3)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 1),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH1.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH1.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_OP","INIT"));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Preparing",1,2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH1.onEvent(whenSequencesAreInState("Prepared",1,3), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH1.onEvent(whenSequencesAreShadowing(1,2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH1.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H1H2_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		stateSuspendedPartialH1.onEvent(whenFirstPassIsComplete(2), Event.runOp("STARTGM_H1H3_PHASE2_OPH1").inCase(allSeqsInMode("_SHADOWING", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH1.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H1_GC_OP","INIT"));

		
		State stateSuspendedPartialH2 = new State("Suspended (Partial)").addToModes(statesH2,statesH2_waitForH1H2,statesH2_waitForH2H3);
		stateSuspendedPartialH2.setParticipatingSeqs(getSequencesH2());
		stateSuspendedPartialH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1 H2->H3","STARTGC_OPH2").inCase(allSeqsInMode("GC",1,5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H1 H2->H3","CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(bothSeqsInMode("MM",1,"GC",5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H1 H2->H3","STARTGC_OPH2").inCase(allSeqsInMode("GC",1,5),allSeqsInMode("_NOT_SHADOWING", 5)),
				UserCommand.run("StartGC H2->H1 H2->H3","CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP").inCase(bothSeqsInMode("MM",1,"GC",5),allSeqsInMode("_NOT_SHADOWING", 5))));
		stateSuspendedPartialH2.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1","START_H2H1_SUS_OPH2").inCase(allSeqsInMode("MM", 1)),
				UserCommand.run("Start H2->H1","CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2").inCase(allSeqsInMode("GC",1))));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H1", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(allSeqsInMode("GC",1)),
				UserCommand.run("StartGC H2->H1", "CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2").inCase(allSeqsInMode("MM", 1))));
		stateSuspendedPartialH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedPartialH2.hasCommand("StartGC H2->H3",UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H3","STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("StartGC H2->H3","STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH2.hasCommand("StopH2H1",UserCommand.commandRuns(UserCommand.run("StopH2H1","STOP_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 1))));
		stateSuspendedPartialH2.hasCommand("StopH2H3",UserCommand.commandRuns(
				UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED,allSeqsInMode("_SHADOWING", 5)),
				UserCommand.run("StopH2H3","STOP_H2H3_SUS_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,allSeqsInMode("_SHADOWING", 5))));
		stateSuspendedPartialH2.hasCommand("SuspendH2H1",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H1","GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP").inCase(allSeqsInMode("_SHADOWING_GC", 1)),
				UserCommand.run("SuspendH2H1","FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))));
		stateSuspendedPartialH2.hasCommand("SuspendH2H3",UserCommand.commandRuns(
				UserCommand.run("SuspendH2H3","SUSPEND_H2H3_SUS_OP").inCase(allSeqsInMode("_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("SuspendH2H3","GO_CONSISTENT_H2H3_OP").inCase(allSeqsInMode("_SHADOWING_GC", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED)));
		stateSuspendedPartialH2.hasCommand("Flash",UserCommand.commandRuns(UserCommand.run("Flash","FLASH_H2_PHASE1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.H2J3_PREPARED)));
		stateSuspendedPartialH2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedPartialH2.hasCommand("TerminateH1H2",UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_NOT_SHADOWING", 5)).onSuccess("Suspended"),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 1),allSeqsInMode("_ACTIVATED", 5)).onSuccess("Preparing")));
		stateSuspendedPartialH2.hasCommand("TerminateH2H3",UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3", "TERMINATE_H2_H2H3_SET_STATE_OP").inCase(allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_NOT_SHADOWING", 1)).onSuccess("Suspended"),
				UserCommand.run("TerminateH2H3", "TERMINATE_H2_H2H3_SET_STATE_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 5),allSeqsInMode("_ACTIVATED", 1)).onSuccess("Preparing")));
		stateSuspendedPartialH2.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedPartialH2.hasCommand("FailoverH1",UserCommand.commandRuns(UserCommand.run("FailoverH1", "FAILOVER_H1H2_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 1))));
		stateSuspendedPartialH2.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP","INIT").inCase(allSeqsInMode("_NOT_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.H2J3_GM_LEG_SUSPENDED)));

		stateSuspendedPartialH2.hasCommand("HyperSwap H1",UserCommand.commandRuns("HYPERSWAP_H2H1_OP","INIT").withChecks(8));
	

		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(5),new Integer(6)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 5)));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(1),new Integer(6)), Event.changeStateTo("Suspended").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED,UserCommand.CmdConditional.FIRSTPASSPOLLERNOTRUNNING ));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Suspended",new Integer(5),new Integer(6)),Event.changeStateTo("Suspended").inCase(allSeqsInMode("_NOT_SHADOWING", 1),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH2.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH2.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_OP","INIT"));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Preparing",1,5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH2.onEvent(whenSequencesAreInState("Prepared",1,6), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH2.onEvent(whenSequencesAreShadowing(1,5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GM_LEG_NOT_SUSPENDED));
		stateSuspendedPartialH2.onEvent("UNEXPECTED Suspend", Event.runOp("FREEZE_H2H1_SUS_OP").inCase(allSeqsInMode("_SHADOWING_MM", 1))); // MM only
		stateSuspendedPartialH2.onEvent(whenFirstPassIsComplete(5), Event.runOp("STARTGM_H2H3_PHASE2_OPH2").inCase(allSeqsInMode("_SHADOWING", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED));
		stateSuspendedPartialH2.onEvent("ADD_COPYSET", Event.runOp("FIRST_PASS_H2_GC_OP","INIT"));

		
		State stateSuspendedPartialH3 = new State("Suspended (Partial)").addToModes(statesH3,statesH3_waitForH1H3,statesH3_waitForH2H3);
		stateSuspendedPartialH3.setParticipatingSeqs(getSequencesH3());
		stateSuspendedPartialH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Suspended",7,8), Event.changeStateTo("Suspended"));
		stateSuspendedPartialH3.onEvent("ALL SEQUENCES NOT SHADOWING",Event.changeStateTo("Suspended"));
		stateSuspendedPartialH3.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Preparing",7,8), Event.changeStateTo("Preparing"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreInState("Prepared",7,8), Event.changeStateTo("Prepared"));
		stateSuspendedPartialH3.onEvent(whenSequencesAreShadowing(7,8), Event.changeStateTo("Preparing"));
		
		State stateSuspendedH1_H1H2_only = new State("Suspended").addToMode(statesH1_H1H2_ONLY);
		stateSuspendedH1_H1H2_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendedH1_H1H2_only.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED"));
		stateSuspendedH1_H1H2_only.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1_H1H2_only.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateSuspendedH1_H1H2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH1_H1H2_only.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_ONLYH1H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedH1_H1H2_only.hasCommand("FailoverH2",UserCommand.commandRuns("FAILOVER_H1H2_OP","INIT"));
		stateSuspendedH1_H1H2_only.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_ONLYH1H2_OP","INIT"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Prepared"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Preparing"));
		stateSuspendedH1_H1H2_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H1H2_ONLY_OP","INIT"));
		stateSuspendedH1_H1H2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		
		State stateSuspendedH1_H1H3_only = new State("Suspended").addToMode(statesH1_H1H3_ONLY);
		stateSuspendedH1_H1H3_only.setParticipatingSeqs(geth1h3OnlySequences());
		stateSuspendedH1_H1H3_only.hasCommand("Start H1->H2", UserCommand.commandRuns("START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H2", UserCommand.commandRuns("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGM H1->H3", UserCommand.commandRuns("STARTGM_H1H3_PHASE1_OPH1"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H3", UserCommand.commandRuns("STARTGC_H1H3_OPH1"));
		stateSuspendedH1_H1H3_only.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns("START_OP"));
		stateSuspendedH1_H1H3_only.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns("STARTGC_OP"));
		stateSuspendedH1_H1H3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH1_H1H3_only.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H1H3_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H1H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 3),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1_H1H3_only.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Defined",2), Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Prepared",2), Event.changeStateTo("Prepared"));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState("Preparing",2), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH1_H1H3_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(2)), Event.changeStateTo("Preparing"));
	
		
		State stateSuspendedH2_H2H1_only = new State("Suspended").addToMode(statesH2_H2H1_ONLY);
		stateSuspendedH2_H2H1_only.setParticipatingSeqs(geth1h2OnlySequences());
		stateSuspendedH2_H2H1_only.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED"));
		stateSuspendedH2_H2H1_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2_H2H1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2_H2H1_only.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_ONLYH1H2_OP","INIT").withChecks(3).inCase(allSeqsInMode("MM",1))));
		stateSuspendedH2_H2H1_only.hasCommand("FailoverH1",UserCommand.commandRuns("FAILOVER_H1H2_OP","INIT"));
		stateSuspendedH2_H2H1_only.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_ONLYH2H1_OP","INIT"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Defined",1), Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Prepared",1), Event.changeStateTo("Prepared"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState("Preparing",1), Event.changeStateTo("Preparing"));
		stateSuspendedH2_H2H1_only.onEvent("hyperswap event", Event.runOp("HYPERSWAP_EVENT_H2H1_ONLY_OP","INIT"));
		stateSuspendedH2_H2H1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(1)), Event.changeStateTo("Preparing"));
		
		
		State stateSuspendedH2_H2H3_only = new State("Suspended").addToMode(statesH2_H2H3_ONLY);
		stateSuspendedH2_H2H3_only.setParticipatingSeqs(geth2h3OnlySequences());
		stateSuspendedH2_H2H3_only.hasCommand("Start H2->H1", UserCommand.commandRuns("START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H1", UserCommand.commandRuns("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGM H2->H3", UserCommand.commandRuns("STARTGM_H2H3_PHASE1_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H3", UserCommand.commandRuns("STARTGC_H2H3_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns("START_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns("STARTGC_OPH2"));
		stateSuspendedH2_H2H3_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH2_H2H3_only.hasCommand("FailoverH3",UserCommand.commandRuns(
				UserCommand.run("FailoverH3", "FAILOVER_H2H3_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("FailoverH3", "FAILOVERGM_H2H3_OP").inCase(allSeqsInMode("_NOT_SHADOWING", 6),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH2_H2H3_only.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED),
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED)));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Defined",5), Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H3_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Prepared",5), Event.changeStateTo("Prepared"));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState("Preparing",5), Event.changeStateTo("Preparing").inCase(UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_ENABLED));
		stateSuspendedH2_H2H3_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(5)), Event.changeStateTo("Preparing"));
		
		
		State stateSuspendedH3_H3H1_only = new State("Suspended").addToMode(statesH3_H1H3_ONLY);
		stateSuspendedH3_H3H1_only.setParticipatingSeqs(geth3h1OnlySequences());
		stateSuspendedH3_H3H1_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Defined",7), Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H1_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Prepared",7), Event.changeStateTo("Prepared"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_H3H1_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));

		State stateSuspendedH3_H3H2_only = new State("Suspended").addToMode(statesH3_H2H3_ONLY);
		stateSuspendedH3_H3H2_only.setParticipatingSeqs(geth3h2OnlySequences());
		stateSuspendedH3_H3H2_only.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Defined",8), Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H2_only.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Prepared",8), Event.changeStateTo("Prepared"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_H3H2_only.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));

		
		//SUSPENDED
		State stateSuspendedH3_Cascaded_to_H1 = new State("Suspended").addToMode(statesH3_cascadedToH1);
		stateSuspendedH3_Cascaded_to_H1.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendedH3_Cascaded_to_H1.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		stateSuspendedH3_Cascaded_to_H1.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2","STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		stateSuspendedH3_Cascaded_to_H1.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H1.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVER_H1_CASCADED_TO_H1_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H1.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H1.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H1.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));

		State stateSuspendedH3_Cascaded_to_H2 = new State("Suspended").addToMode(statesH3_cascadedToH2);
		stateSuspendedH3_Cascaded_to_H2.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendedH3_Cascaded_to_H2.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		stateSuspendedH3_Cascaded_to_H2.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1","STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateSuspendedH3_Cascaded_to_H2.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H2.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVER_H2_CASCADED_TO_H2_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H2.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H2.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H2.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));
		
		//SUSPENDED
		State stateSuspendedH3_Cascaded_to_H1_pausing = new State("Suspended").addToMode(statesH3_cascadedToH1_pausing);
		stateSuspendedH3_Cascaded_to_H1_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h1());
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns( "STARTGC_H3H1H2_OPH3"));
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("StartGM H3->H1->H2",UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS)));// only if a H1 -> J1 relationship exists

		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H1_pausing.hasCommand("RecoverH1",UserCommand.commandRuns( "RECOVERGM_H1_FROM_H3_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState("Preparing",7), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H1_pausing.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(7)), Event.changeStateTo("Preparing"));

		State stateSuspendedH3_Cascaded_to_H2_pausing = new State("Suspended").addToMode(statesH3_cascadedToH2_pausing);
		stateSuspendedH3_Cascaded_to_H2_pausing.setParticipatingSeqs(getSequencesH3_cascaded_to_h2());
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns( "STARTGC_H3H2H1_OPH3"));
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("StartGM H3->H2->H1",UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1", "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS)));// only if a H2 -> J2 relationship exists
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("Terminate",UserCommand.commandRuns("TERMINATE","INIT"));
		stateSuspendedH3_Cascaded_to_H2_pausing.hasCommand("RecoverH2",UserCommand.commandRuns( "RECOVERGM_H2_FROM_H3_OP","INIT"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent("ALL SEQUENCES DEFINED", Event.changeStateTo("Defined"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState("Preparing",8), Event.changeStateTo("Preparing"));
		stateSuspendedH3_Cascaded_to_H2_pausing.onEvent(whenSequencesAreInState(" COPYING BUT NOT RECOVERABLE",new Integer(8)), Event.changeStateTo("Preparing"));

		
		//FailingOver States
		State stateFailingOverH1 = new State("Failing Over").addToModes(statesH1,statesH1_H1H3_ONLY);
		stateFailingOverH1.setParticipatingSeqs(getSequencesH1());
		stateFailingOverH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFailingOverH1.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_AFTER_FAILOVER_H1_OP"));
		stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended",1,3), Event.changeStateTo("Suspended"));
		stateFailingOverH1.onEvent(whenSequencesAreInState("Suspended",3), Event.changeStateTo("Suspended (Partial)"));
	
		State stateFailingOverH2 = new State("Failing Over").addToModes(statesH2,statesH2_H2H3_ONLY);
		stateFailingOverH2.setParticipatingSeqs(getSequencesH2());
		stateFailingOverH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateFailingOverH2.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_AFTER_FAILOVER_H2_OP"));
		stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended",1,6), Event.changeStateTo("Suspended"));
		stateFailingOverH2.onEvent(whenSequencesAreInState("Suspended",6), Event.changeStateTo("Suspended (Partial)"));

		State stateRecoveringH1 = new State("Recovering").addToModes(statesH1);
		stateRecoveringH1.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
		stateRecoveringH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateRecoveringH1.onEvent(whenSequencesAreInState("Target Available",10), Event.runOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP"));
		stateRecoveringH1.onEvent(whenSequencesAreInState("Suspended",10), Event.changeStateTo("Suspended (Partial)"));
		
		// Shares the commands and events of the plain H1 recovering state
		State stateRecoverinH1_Cascaded = new State("Recovering").addToModes(statesH1_Cascaded_to_h1);
		stateRecoverinH1_Cascaded.setParticipatingSeqs(getConditionalSequencesH1Cascaded_TargetAvailable());
		stateRecoverinH1_Cascaded.setUserCommands(stateRecoveringH1.userCommands);
		stateRecoverinH1_Cascaded.setEvents(stateRecoveringH1.events);

		
		State stateRecoveringH2 = new State("Recovering").addToModes(statesH2);
		stateRecoveringH2.setParticipatingSeqs(getDefaultSequencesH2_TargetAvailable());
		stateRecoveringH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateRecoveringH2.onEvent(whenSequencesAreInState("Target Available",11), Event.runOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP"));
		stateRecoveringH2.onEvent(whenSequencesAreInState("Suspended",11), Event.changeStateTo("Suspended (Partial)"));

		
		// Shares the commands and events of the plain H2 recovering state
		State stateRecoverinH2_Cascaded = new State("Recovering").addToModes(statesH2_Cascaded_to_h2);
		stateRecoverinH2_Cascaded.setParticipatingSeqs(getConditionalSequencesH2Cascaded_TargetAvailable());
		stateRecoverinH2_Cascaded.setUserCommands(stateRecoveringH2.userCommands);
		stateRecoverinH2_Cascaded.setEvents(stateRecoveringH2.events);

		
		State stateRecoveringH3 = new State("Recovering").addToModes(statesH3);
		stateRecoveringH3.setParticipatingSeqs(getSequencesH3_TargetAvailable());
		stateRecoveringH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateRecoveringH3.onEvent(whenSequencesAreInState("Target Available",6), Event.runOp("FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
		stateRecoveringH3.onEvent(whenSequencesAreInState("Target Available",3), Event.runOp("FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
		stateRecoveringH3.onEvent(whenSequencesAreInState("Suspended",3),Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1));
		stateRecoveringH3.onEvent(whenSequencesAreInState("Suspended",6),Event.changeStateTo("Suspended (Partial)").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2));
		
		// Stable (Target Available) 
		State stateTargetAvailableH1 = new State("Target Available").addToModes(statesH1,statesH1_H1H2_ONLY,statesH1_H1H3_ONLY);
		stateTargetAvailableH1.setParticipatingSeqs(getDefaultSequencesH1_TargetAvailable());
		stateTargetAvailableH1.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("Start H2->H1 H2->H3","START_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
	
		stateTargetAvailableH1.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand("StartGC H2->H1", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand("StartGM H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH1.hasCommand("StartGC H2->H3",UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H3","STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		//AR = Reverse Cascade
		stateTargetAvailableH1.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns(UserCommand.run("StartGC H3->H1->H2", "STARTGC_H3H1H2_OPH3").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH1.hasCommand("StartGM H3->H1->H2", UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS, UserCommand.CmdConditional.SESS_START_ROLE_H3)));// only if a H1 -> J1 relationship exists

		stateTargetAvailableH1.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("Start H1->H2 H1->H3","START_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("Start H1->H2", UserCommand.commandRuns( 
				UserCommand.run("Start H1->H2", "START_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("StartGC H1->H2",  UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("StartGM H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("StartGC H1->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGC H1->H3","STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),UserCommand.CmdConditional.H2J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		stateTargetAvailableH1.hasCommand("RecoverH2",UserCommand.commandRuns( 
				UserCommand.run("RecoverH2", "RECOVER_H2_FROM_H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 8))));

		// SiteSwap
		stateTargetAvailableH1.hasCommand("Confirm Production at Site 1",UserCommand.commandRuns(
				UserCommand.run("Confirm Production at Site 1","CONFIRM_PRODUCTION_AT_SITE_1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2).inCategory(5002),
				UserCommand.run("Confirm Production at Site 1","CONFIRM_PRODUCTION_AT_SITE_1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3).inCategory(5002)));		
		stateTargetAvailableH1.hasCommand("Re-enable Original Direction",UserCommand.commandRuns(UserCommand.run("Re-enable Original Direction","REENABLE_ORIGINAL_DIRECTION_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1).inCategory(5002)));

				
		stateTargetAvailableH1.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH1.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH1.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		
		stateTargetAvailableH1.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		stateTargetAvailableH1.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,2))));

		State stateTargetAvailableH1_Cascaded = new State("Target Available").addToModes(statesH1_Cascaded_to_h1);
		stateTargetAvailableH1_Cascaded.setParticipatingSeqs(getConditionalSequencesH1Cascaded_TargetAvailable());
		stateTargetAvailableH1_Cascaded.setUserCommands(stateTargetAvailableH1.userCommands);
		stateTargetAvailableH1_Cascaded.setEvents(stateTargetAvailableH1.events);
				
		State stateTargetAvailableH2 = new State("Target Available").addToModes(statesH2,statesH2_H2H1_ONLY,statesH2_H2H3_ONLY);
		stateTargetAvailableH2.setParticipatingSeqs(getSequencesH2_TargetAvailable());
		stateTargetAvailableH2.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("Start H1->H2 H1->H3","START_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		
		stateTargetAvailableH2.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH2.hasCommand("StartGC H1->H2",  UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand("StartGM H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand("StartGC H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH2.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns(UserCommand.run("StartGC H3->H2->H1", "STARTGC_H3H2H1_OPH3").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH2.hasCommand("StartGM H3->H2->H1", UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1","STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H3)));
	
		stateTargetAvailableH2.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("Start H2->H1 H2->H3","START_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2.hasCommand("Start H2->H1", UserCommand.commandRuns( 
				UserCommand.run("Start H2->H1", "START_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2.hasCommand("StartGC H2->H1",  UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2.hasCommand("StartGM H2->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2.hasCommand("StartGC H2->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH2.hasCommand("RecoverH3",UserCommand.commandRuns(
				UserCommand.run("RecoverH3", "RECOVERGM_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_DISABLED),
				UserCommand.run("RecoverH3", "RECOVER_H3_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 2),UserCommand.CmdConditional.H1J3_GCONLYMODE_IS_ENABLED)));
		stateTargetAvailableH2.hasCommand("RecoverH1",UserCommand.commandRuns( 
				UserCommand.run("RecoverH1",  "RECOVER_H1_FROM_H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 7))));

		// SiteSwap
		stateTargetAvailableH2.hasCommand("Confirm Production at Site 2",UserCommand.commandRuns(
				UserCommand.run("Confirm Production at Site 2","CONFIRM_PRODUCTION_AT_SITE_2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1).inCategory(5002),
				UserCommand.run("Confirm Production at Site 2","CONFIRM_PRODUCTION_AT_SITE_2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3).inCategory(5002)));		
		stateTargetAvailableH2.hasCommand("Re-enable Original Direction",UserCommand.commandRuns(UserCommand.run("Re-enable Original Direction","REENABLE_ORIGINAL_DIRECTION_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));

		stateTargetAvailableH2.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH2.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH2.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		
		stateTargetAvailableH2.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		stateTargetAvailableH2.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,5))));

		State stateTargetAvailableH2_Cascaded = new State("Target Available").addToModes(statesH2_Cascaded_to_h2);
		stateTargetAvailableH2_Cascaded.setParticipatingSeqs(getConditionalSequencesH2Cascaded_TargetAvailable());
		stateTargetAvailableH2_Cascaded.setUserCommands(stateTargetAvailableH2.userCommands);
		stateTargetAvailableH2_Cascaded.setEvents(stateTargetAvailableH2.events);
		
		State stateTargetAvailableH3 = new State("Target Available").addToModes(statesH3,statesH3_H1H3_ONLY,statesH3_H2H3_ONLY);
		stateTargetAvailableH3.setParticipatingSeqs(getSequencesH3_TargetAvailable());
		stateTargetAvailableH3.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("Start H1->H2 H1->H3","START_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("Start H1->H2", UserCommand.commandRuns(
				UserCommand.run("Start H1->H2", "START_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("StartGC H1->H2",  UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("StartGM H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH3.hasCommand("StartGC H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH3.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("Start H2->H1 H2->H3","START_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("Start H2->H1", UserCommand.commandRuns(
				UserCommand.run("Start H2->H1", "START_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1","STARTGC_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("StartGM H2->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH3.hasCommand("StartGC H2->H3", UserCommand.commandRuns( 
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH3.hasCommand("StartGC H3->H1->H2", UserCommand.commandRuns(UserCommand.run("StartGC H3->H1->H2",  "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH3.hasCommand("StartGC H3->H2->H1", UserCommand.commandRuns(UserCommand.run("StartGC H3->H2->H1",  "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH3.hasCommand("StartGM H3->H1->H2", UserCommand.commandRuns(UserCommand.run("StartGM H3->H1->H2", "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H1J1_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH3.hasCommand("StartGM H3->H2->H1", UserCommand.commandRuns(UserCommand.run("StartGM H3->H2->H1","STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3").inCase(UserCommand.CmdConditional.H2J2_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H3)));
		stateTargetAvailableH3.hasCommand("RecoverH1", UserCommand.commandRuns( 
				UserCommand.run("RecoverH1",  "RECOVER_H1_FROM_H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1))));
		stateTargetAvailableH3.hasCommand("RecoverH2", UserCommand.commandRuns( 
				UserCommand.run("RecoverH2", "RECOVER_H2_FROM_H1_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1))));
		stateTargetAvailableH3.hasCommand("Flash", UserCommand.commandRuns(
				UserCommand.run("Flash",  "FLASH_AFTER_RECOVER_FROM_H1_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H1),
				UserCommand.run("Flash", "FLASH_AFTER_RECOVER_FROM_H2_OP").inCase(UserCommand.CmdConditional.H3I3_EXISTS,UserCommand.CmdConditional.SESS_START_ROLE_H2)));

		// SiteSwap
		stateTargetAvailableH3.hasCommand("Confirm Production at Site 3",UserCommand.commandRuns(
				UserCommand.run("Confirm Production at Site 3","CONFIRM_PRODUCTION_AT_SITE_3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1).inCategory(5002),
				UserCommand.run("Confirm Production at Site 3","CONFIRM_PRODUCTION_AT_SITE_3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2).inCategory(5002)));		
		stateTargetAvailableH3.hasCommand("Re-enable Original Direction",UserCommand.commandRuns(UserCommand.run("Re-enable Original Direction","REENABLE_ORIGINAL_DIRECTION_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3).inCategory(5002)));

		
		stateTargetAvailableH3.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH3.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH3.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		stateTargetAvailableH3.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));
		stateTargetAvailableH3.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H3_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",2,5))));

		//H1_POSTHS
		State stateTargetAvailableH1_postHs = new State("Target Available").addToMode(statesH1_posths);
		stateTargetAvailableH1_postHs.setParticipatingSeqs(getSequencesH1());

		stateTargetAvailableH1_postHs.hasCommand("Start H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("Start H1->H2 H1->H3", "START_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand("StartGC H1->H2 H1->H3", UserCommand.commandRuns(UserCommand.run("StartGC H1->H2 H1->H3", "STARTGC_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		stateTargetAvailableH1_postHs.hasCommand("Start H1->H2", UserCommand.commandRuns( 
				UserCommand.run("Start H1->H2", "START_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("Start H1->H2", "START_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

		
		stateTargetAvailableH1_postHs.hasCommand("StartGC H1->H2", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 5)),
				UserCommand.run("StartGC H1->H2", "STARTGC_H1H2_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		
		stateTargetAvailableH1_postHs.hasCommand("StartGM H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H1->H3", "STARTGM_H1H3_PHASE1_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));

		stateTargetAvailableH1_postHs.hasCommand("StartGC H1->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_SUS_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H1->H3", "STARTGC_H1H3_OPH1").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1)));
		
		stateTargetAvailableH1_postHs.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH1_postHs.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH1_postHs.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		
		stateTargetAvailableH1_postHs.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));
		stateTargetAvailableH1_postHs.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H1_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,2))));

		//H2_POSTHS
		State stateTargetAvailableH2_postHs = new State("Target Available").addToMode(statesH2_posths);
		stateTargetAvailableH2_postHs.setParticipatingSeqs(getSequencesH2());

		stateTargetAvailableH2_postHs.hasCommand("Start H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("Start H2->H1 H2->H3","START_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		stateTargetAvailableH2_postHs.hasCommand("StartGC H2->H1 H2->H3", UserCommand.commandRuns(UserCommand.run("StartGC H2->H1 H2->H3", "STARTGC_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));

		stateTargetAvailableH2_postHs.hasCommand("Start H2->H1", UserCommand.commandRuns( 
				UserCommand.run("Start H2->H1", "START_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("Start H2->H1", "START_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		
		stateTargetAvailableH2_postHs.hasCommand("StartGC H2->H1", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("StartGC H2->H1", "STARTGC_H2H1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2_postHs.hasCommand("StartGM H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGM H2->H3", "STARTGM_H2H3_PHASE1_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2_postHs.hasCommand("StartGC H2->H3", UserCommand.commandRuns(
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_SUS_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("StartGC H2->H3", "STARTGC_H2H3_OPH2").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2)));
		
		stateTargetAvailableH2_postHs.hasCommand("Terminate", UserCommand.commandRuns("TERMINATE","INIT"));
		stateTargetAvailableH2_postHs.hasCommand("TerminateH1H2", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H2","TERMINATE_H1_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H2", "TERMINATE_H2_H1H2_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 5))));
		
		stateTargetAvailableH2_postHs.hasCommand("TerminateH1H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH1H3","TERMINATE_H1_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H1,allSeqsInMode("_ACTIVATED", 1),allSeqsInMode("_ACTIVATED", 2)),
				UserCommand.run("TerminateH1H3", "TERMINATE_H3_H1H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));

		
		stateTargetAvailableH2_postHs.hasCommand("TerminateH2H3", UserCommand.commandRuns(
				UserCommand.run("TerminateH2H3","TERMINATE_H2_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H2,allSeqsInMode("_ACTIVATED", 5),allSeqsInMode("_ACTIVATED", 1)),
				UserCommand.run("TerminateH2H3", "TERMINATE_H3_H2H3_OP").inCase(UserCommand.CmdConditional.SESS_START_ROLE_H3,allSeqsInMode("_ACTIVATED", 2),allSeqsInMode("_ACTIVATED", 5))));
		stateTargetAvailableH2_postHs.hasCommand("Release I/O",UserCommand.commandRuns(UserCommand.run("Release I/O", "THAW_H2_OP","INIT").withChecks(3).inCase(eitherSeqsInMode("MM",1,5))));

	
	}

}
