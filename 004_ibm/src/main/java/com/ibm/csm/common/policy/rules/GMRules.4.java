package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.status.SetStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingForConsistentMessage;

/**
 * Copy rules for GM sessions. Each operation is a named, ordered list of steps, and each step
 * holds one or more actions. Operations are stored either with operations.put under an explicit
 * key or through registerOperation.
 */
public class GMRules extends CopyRules {
	@Override
	protected void buildOperations() throws CopyRulesFormationException {

		// The two resume operations differ only in the sequence they act on: H1-J2 when running
		// from H1, H2-J1 when running from H2.
		operations.put("RESUMEGM_H1_OP", createResumeGMOperation("RESUMEGM_H1_OP", "H1-J2"));
		operations.put("RESUMEGM_H2_OP", createResumeGMOperation("RESUMEGM_H2_OP", "H2-J1"));

		// Start from H1. Sequence directions are set first, then H1-H2 is started, GC-only mode is
		// turned off on both sequences, the production role changes, and first-pass polling runs
		// last.
		Operation startOpH1 = new Operation("START_OPH1");
		startOpH1.addStateTransition("complete", "Preparing");
		Step start_dirChangeStepH2 = new Step("INIT");
		// Both sequences get direction code 2 in one step. MOVE_BACK_TO_SUS_H1_OP uses the same
		// code to return to H1, so change both places together.
		SequenceAction start_seqH1J2ActionH2 = new com.ibm.csm.common.policy.SequenceAction("H1-J2", 2);
		start_dirChangeStepH2.actions.add(start_seqH1J2ActionH2);
		SequenceAction start_seqH1H2ActionH2 = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 2);
		start_dirChangeStepH2.actions.add(start_seqH1H2ActionH2);
		startOpH1.steps.add(start_dirChangeStepH2);
		Step startOp_starth1h2Step = new Step("Start H1H2");
		// This flag set matches the H1-H2 start in STARTGC_OPH1; keep the two in step.
		ContinuousCmdOption[] cmdFlags_start = new ContinuousCmdOption[] { ContinuousCmdOption.EXTENDED_DISTANCE ,
																						ContinuousCmdOption.PATHS_NO_CG,
																						ContinuousCmdOption.FULL_COPY };
		
		CmdFlags contFlag = new CmdFlags(cmdFlags_start);
		CommandAction startOp_starth1h2Action = new CommandAction("start", "H1-H2", contFlag);
		startOp_starth1h2Step.actions.add(startOp_starth1h2Action);
		startOpH1.steps.add(startOp_starth1h2Step);

		// START_OPH1 disables GC-only mode on both sequences, and STARTGC_OPH1 enables it on the
		// same two. The two start paths differ mainly in this setting.
		startOpH1.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-H2"));
		startOpH1.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", "H1-J2"));

		// startOp_productionRoleChange =>
		Step rec_prodRoleChangeStepH1_B = new Step("Production Role Change");
		// The production role is switched before the first-pass poll is added. It therefore does
		// not depend on that poll finishing.
		SessionProdRoleChangeAction rec_roleChangeActionH1_B = new SessionProdRoleChangeAction("H1*B");
		rec_prodRoleChangeStepH1_B.actions.add(rec_roleChangeActionH1_B);
		startOpH1.steps.add(rec_prodRoleChangeStepH1_B);
		// <= startOp_productionRoleChange

		Step startOp_passcompleteStep = new Step("first pass complete H1H2");
		// The poll is referred to by its class name as a string, so a rename of that class is not
		// caught at compile time.
		ThreadAction startOp_passcompleteAction = new ThreadAction("H1-H2",
																								"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
		startOp_passcompleteStep.actions.add(startOp_passcompleteAction);
		startOpH1.steps.add(startOp_passcompleteStep);

		operations.put("START_OPH1", startOpH1);

		Operation startGCOpH1 = new Operation("STARTGC_OPH1");
		startGCOpH1.addStateTransition("complete", "Preparing");
		// The role change and both forward-direction settings share the INIT step, so they come
		// before any command is issued.
		startGCOpH1.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("H1*GC"),
																SessionSteps.setSeqDirForward("H1-J2"),
																SessionSteps.setSeqDirForward("H1-H2")));
		// The H1-J2 master is terminated with REMOVE_LSS_SESSIONS before H1-H2 is started.
		startGCOpH1.addStep(SessionSteps.multiActionStep("Cleanup Master",
																SessionSteps.runCmdAction("terminateMaster", "H1-J2",
																									new CmdFlags(ContinuousCmdOption.REMOVE_LSS_SESSIONS))));
		startGCOpH1.addStep(SessionSteps.multiActionStep("Start H1H2",
																SessionSteps.runCmdAction("start","H1-H2",
																									new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE,
																														ContinuousCmdOption.PATHS_NO_CG,
																														ContinuousCmdOption.FULL_COPY))));
		startGCOpH1.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
		startGCOpH1.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-J2"));
		
		registerOperation(startGCOpH1);

		// Second phase of the H1 start. It starts H1-J2 with no options and then sets the role to
		// plain H1, with no suffix.
		Operation start_phase2_OpH1 = new Operation("START_PHASE2_OPH1");
		start_phase2_OpH1.addStateTransition("complete", "Preparing");
		Step startOpStepInitH1 = new Step("INIT");
		CmdFlags startActionParmsH1 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction startActionH1 = new CommandAction("start", "H1-J2", startActionParmsH1);
		startOpStepInitH1.actions.add(startActionH1);
		start_phase2_OpH1.steps.add(startOpStepInitH1);
		Step rec_prodRoleChangeStepH1 = new Step("change production to Host 1");
		SessionProdRoleChangeAction rec_roleChangeActionH1 = new SessionProdRoleChangeAction("H1");
		rec_prodRoleChangeStepH1.actions.add(rec_roleChangeActionH1);
		start_phase2_OpH1.steps.add(rec_prodRoleChangeStepH1);
		operations.put("START_PHASE2_OPH1", start_phase2_OpH1);

		// Start from H2. Unlike START_OPH1, the role change to H2 is the first step, before the
		// directions are set.
		Operation startOpH2 = new Operation("START_OPH2");
		startOpH2.addStateTransition("complete", "Preparing");

		// startOp_productionRoleChange =>
		Step start_prodRoleChangeStepH2 = new Step("INIT");
		SessionProdRoleChangeAction start_roleChangeActionH2 = new SessionProdRoleChangeAction("H2");
		start_prodRoleChangeStepH2.actions.add(start_roleChangeActionH2);
		startOpH2.steps.add(start_prodRoleChangeStepH2);
		// <= startOp_productionRoleChange

		Step startH2_dirChangeStepH2 = new Step("Direction Change After Recover");
		// Direction code 3 is used with H2 as production here and in MOVE_BACK_TO_SUS_H2_OP.
		SequenceAction startH2_seqH1J2ActionH2 = new com.ibm.csm.common.policy.SequenceAction("H1-J2", 3);
		startH2_dirChangeStepH2.actions.add(startH2_seqH1J2ActionH2);
		SequenceAction startH2_seqH1H2ActionH2 = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 3);
		startH2_dirChangeStepH2.actions.add(startH2_seqH1H2ActionH2);
		startOpH2.steps.add(startH2_dirChangeStepH2);
		Step startOpStepInitH2 = new Step("Issue start");
		CmdFlags startActionParmsH2 = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction startActionH2 = new CommandAction("start", "H1-J2", startActionParmsH2);
		startOpStepInitH2.actions.add(startActionH2);
		startOpH2.steps.add(startOpStepInitH2);

		startOpH2.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
		// Errors from terminating H2-J2 are ignored, so a failure here does not fail the start.
		// The two bypass flags limit when the terminate is acted on.
		startOpH2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h2j2", "terminate",
																										"H2-J2", new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
																																			ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));

		operations.put("START_OPH2", startOpH2);

		Operation pauseOp = new Operation("PAUSE_OP");
		pauseOp.addStateTransition("success", "Suspending");
		Step pauseOpStepInit = new Step("INIT");
		CmdFlags pauseActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction pauseAction = new CommandAction("pause", "H1-J2", pauseActionParms);
		pauseOpStepInit.actions.add(pauseAction);
		pauseOp.steps.add(pauseOpStepInit);
		operations.put("PAUSE_OP", pauseOp);

		// Same pause as PAUSE_OP, but sent to all affected drivers, and followed by a role change
		// to H2*B.
		Operation pauseOp_B = new Operation("PAUSE_OP_B");
		pauseOp_B.addStateTransition("success", "Suspending");
		Step pauseOpStepInit_B = new Step("INIT");
		CmdFlags pauseActionParms_B = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction pauseAction_B = new CommandAction("pause", "H1-J2", pauseActionParms_B);
		pauseAction_B.setAllAffectedDrivers(true);
		pauseOpStepInit_B.actions.add(pauseAction_B);
		pauseOp_B.steps.add(pauseOpStepInit_B);
		Step goConst_prodRoleChangeStep = new Step("Production Role Change");
		SessionProdRoleChangeAction goConst_prodRoleChangeAction = new SessionProdRoleChangeAction("H2*B");
		goConst_prodRoleChangeStep.actions.add(goConst_prodRoleChangeAction);
		pauseOp_B.steps.add(goConst_prodRoleChangeStep);
		operations.put("PAUSE_OP_B", pauseOp_B);

		Operation pauseH2Op = new Operation("PAUSE_H2_OP");
		pauseH2Op.addStateTransition("success", "Suspending");
		Step pauseH2OpStepInit = new Step("INIT");
		CmdFlags pauseH2ActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction pauseH2Action = new CommandAction("pause", "H2-J1", pauseH2ActionParms);
		pauseH2OpStepInit.actions.add(pauseH2Action);
		pauseH2Op.steps.add(pauseH2OpStepInit);
		operations.put("PAUSE_H2_OP", pauseH2Op);
		
		// Freeze comes before thaw on H1-H2, and the consistency check runs only after both. Both
		// commands go to all affected drivers.
		Operation activeModeFrzRelIO = new Operation("FREEZE_RELEASE_IO_OP");
		activeModeFrzRelIO.addStateTransition("complete", "Suspended");
		activeModeFrzRelIO.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers("FREEZE", "freeze", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()) );
		activeModeFrzRelIO.addStep(SessionSteps.singleCmdStepOnAllAffectedDrivers("THAW", "thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()) );
		activeModeFrzRelIO.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency", 
																														SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.CheckMMConsistency").on("H1-H2")));
		operations.put("FREEZE_RELEASE_IO_OP", activeModeFrzRelIO);

		// The role is set to H1 only after the stop step, which is what the step order gives.
		Operation stopOp = new Operation("STOP_OPH1");
		stopOp.addStateTransition("success", "Suspended");
		Step stopOpStepInit = new Step("INIT");
		CmdFlags stopActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction stopAction = new CommandAction("stop", "H1-J2", stopActionParms);
		stopOpStepInit.actions.add(stopAction);
		stopOp.steps.add(stopOpStepInit);
		// after stop is issued go to Host1
		Step stop_prodRoleChangeStepH1 = new Step("Production Role Change H1");
		stop_prodRoleChangeStepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		stopOp.steps.add(stop_prodRoleChangeStepH1);
		operations.put("STOP_OPH1", stopOp);
		
		Operation stopGCOpH1 = new Operation("STOPGC_OPH1");
		stopGCOpH1.addStateTransition("complete", "Suspended");
		// STOPGC_OPH1 and STOPGC_OPH2 use default options, while STOP_OPH1 and STOP_OPH2 use none.
		stopGCOpH1.addStep(SessionSteps.multiActionStep("INIT", 
																SessionSteps.runCmdAction("stop","H1-H2", 
																								  ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
																				SessionSteps.changeProdRole("H1*GC")));
		registerOperation(stopGCOpH1);

		Operation stopH2H1Op = new Operation("STOP_OPH2");
		stopH2H1Op.addStateTransition("success", "Suspended");
		Step stopH2OpStepInit = new Step("INIT");
		CmdFlags stopH2ActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction stopH2Action = new CommandAction("stop", "H1-H2", stopH2ActionParms);
		stopH2OpStepInit.actions.add(stopH2Action);
		stopH2H1Op.steps.add(stopH2OpStepInit);
		// after stop is issued go to Host2
		Step stop_prodRoleChangeStepH2 = new Step("Production Role Change H2");
		stop_prodRoleChangeStepH2.actions.add(new SessionProdRoleChangeAction("H2"));
		stopH2H1Op.steps.add(stop_prodRoleChangeStepH2);
		operations.put("STOP_OPH2", stopH2H1Op);
		
		Operation stopGCOpH2 = new Operation("STOPGC_OPH2");
		stopGCOpH2.addStateTransition("complete", "Suspended");
		stopGCOpH2.addStep(SessionSteps.multiActionStep("INIT", 
																SessionSteps.runCmdAction("stop","H1-H2",
																									ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
																SessionSteps.changeProdRole("H2")));
		registerOperation(stopGCOpH2);
		
		// This operation only changes the production role. It issues no command and adds no state
		// transition.
		Operation prodchange_h2Op = new Operation("PROD_CHANGE_H2_OP");
		Step prodchange_h2Step = new Step("INIT");
		SessionProdRoleChangeAction prodchange_h2Action = new SessionProdRoleChangeAction("H2");
		prodchange_h2Step.actions.add(prodchange_h2Action);
		prodchange_h2Op.steps.add(prodchange_h2Step);
		operations.put("PROD_CHANGE_H2_OP", prodchange_h2Op);

		// Terminate runs first. Each later step starts with an error guard, so if the terminate
		// fails, neither the direction reset nor the role change is applied.
		Operation terminateOP = new Operation("TERMINATE");
		terminateOP.addStateTransition("success", "Defined");
		Step terminateStepInit = new Step("INIT");
		CmdFlags terminateABActionParms = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		CommandAction terminateABAction = new CommandAction("terminate", "H1-J2", terminateABActionParms);
		terminateStepInit.actions.add(terminateABAction);
		terminateOP.steps.add(terminateStepInit);
		
		terminateOP.addStep(SessionSteps.multiActionStep("Direction Change After Terminate",
																		SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
																		SessionSteps.setSeqDirForward("H1-J2"),
																		SessionSteps.setSeqDirForward("H1-H2")));

		Step terminate_prodRoleChangeStepH2 = new Step("Production Role Change");
		// The guard is added before the role-change action so that it is checked first within this
		// step.
		terminate_prodRoleChangeStepH2.actions.add(new StepBreakOnErrorAction());
		SessionProdRoleChangeAction terminate_roleChangeActionH2 = new SessionProdRoleChangeAction("H1");
		terminate_prodRoleChangeStepH2.actions.add(terminate_roleChangeActionH2);
		terminateOP.steps.add(terminate_prodRoleChangeStepH2);

		operations.put("TERMINATE", terminateOP);

		Operation terminateSubOp = new Operation("TERMINATE_SUB_OP");
		terminateSubOp.addStateTransition("success", "Defined");
		// No command is issued here; only the role changes to REMOVE_MODE, with "success" leading
		// to Defined.
		terminateSubOp.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.changeProdRole("REMOVE_MODE")));
		operations.put("TERMINATE_SUB_OP", terminateSubOp);

		// Unlike most operations here, this one adds no state transition.
		Operation freeJournalOp = new Operation("FREE_JOURNAL_OP");
		freeJournalOp.addStep(SessionSteps.singleCmdStep("INIT","terminate", "H2-J2",
																												ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		registerOperation(freeJournalOp);
		
		// The recover variants share the direction code 1 step. RECOVER then sets the role to H2,
		// and "RECOVER H2" sets it to H1.
		Operation recoverOP = new Operation("RECOVER");
		recoverOP.addStateTransition("complete", "Recovering");
		Step recoverStepInit = new Step("INIT");
		CommandAction recoverAction = new CommandAction("recover", "H1-J2",
																										ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInit.actions.add(recoverAction);
		recoverOP.steps.add(recoverStepInit);
		Step rec_dirChangeStep = new Step("Direction Change After Recover");
		SequenceAction rec_seqH1J2Action = new com.ibm.csm.common.policy.SequenceAction("H1-J2", 1);
		rec_dirChangeStep.actions.add(rec_seqH1J2Action);
		SequenceAction rec_seqH1H2Action = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 1);
		rec_dirChangeStep.actions.add(rec_seqH1H2Action);
		recoverOP.steps.add(rec_dirChangeStep);
		Step rec_prodRoleChangeStep = new Step("Production Role Change");
		SessionProdRoleChangeAction rec_roleChangeAction = new SessionProdRoleChangeAction("H2");
		rec_prodRoleChangeStep.actions.add(rec_roleChangeAction);
		recoverOP.steps.add(rec_prodRoleChangeStep);
		// This key and "RECOVER H2" below contain spaces, as does "GO CONSISTENT". Any lookup must
		// use the exact string.
		operations.put("RECOVER", recoverOP);
		
		Operation recoverGCOP = new Operation("RECOVER_GC_OP");
		recoverGCOP.addStateTransition("complete", "Target Available");
		// Failover of H1-H2 and the backward direction change share one step, so they are applied
		// together before the role becomes H2*GC.
		recoverGCOP.addStep(SessionSteps.multiActionStep("INIT", 
																SessionSteps.runCmdAction("failover","H1-H2", 
																									new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, 
																														 ContinuousCmdOption.EXTENDED_DISTANCE)),
																SessionSteps.setSeqDirBackward("H1-H2")));
		recoverGCOP.addStep(SessionSteps.changeProdRoleStep("Change Production Role to H2*GC", "H2*GC"));
		registerOperation(recoverGCOP);

		Operation recoverOPH2 = new Operation("RECOVER H2");
		recoverOPH2.addStateTransition("complete", "Recovering");
		Step recoverStepInitH2 = new Step("INIT");
		CommandAction recoverActionH2 = new CommandAction("recover", "H1-J2",
																											ContinuousCmdOption.getCmdFlagsWithNoOptions());
		recoverStepInitH2.actions.add(recoverActionH2);
		recoverOPH2.steps.add(recoverStepInitH2);
		Step rec_dirChangeStepH2 = new Step("Direction Change After Recover");
		SequenceAction rec_seqH1J2ActionH2 = new com.ibm.csm.common.policy.SequenceAction(
				"H1-J2", 1);
		rec_dirChangeStepH2.actions.add(rec_seqH1J2ActionH2);
		SequenceAction rec_seqH1H2ActionH2 = new com.ibm.csm.common.policy.SequenceAction(
				"H1-H2", 1);
		rec_dirChangeStepH2.actions.add(rec_seqH1H2ActionH2);
		recoverOPH2.steps.add(rec_dirChangeStepH2);
		Step rec_prodRoleChangeStepH2 = new Step("Production Role Change");
		SessionProdRoleChangeAction rec_roleChangeActionH2 = new SessionProdRoleChangeAction(
				"H1");
		rec_prodRoleChangeStepH2.actions.add(rec_roleChangeActionH2);
		recoverOPH2.steps.add(rec_prodRoleChangeStepH2);
		operations.put("RECOVER H2", recoverOPH2);

		Operation flashAfterRecoverOp = new Operation("FLASH_AFTER_RECOVER");
		flashAfterRecoverOp.addStateTransition("complete", "Target Available");
		// The two steps test opposite values of the same "Re-flash journal after recover" check,
		// so only one of flash or terminate on H2-J2 applies. The check string must stay identical
		// in both.
		flashAfterRecoverOp.addStep(SessionSteps.multiActionStep("INIT",
																			SessionSteps.checkWhether("Re-flash journal after recover").is(true),
																			SessionSteps.runCmdActionIgnoreErrors("flash","H2-J2", 
																															new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
																																				ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY,
																																				ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER))));
		flashAfterRecoverOp.addStep(SessionSteps.multiActionStep("terminate h2j2 if no flash after recover",
																			SessionSteps.checkWhether("Re-flash journal after recover").is(false),
																			SessionSteps.runCmdActionIgnoreErrors("terminate","H2-J2",
																																				ESSFCFlashCmdOption.getCmdFlagsWithNoOptions())));
		flashAfterRecoverOp.addStep(SessionSteps.changeProdRoleStep("Change prod role H2", "H2"));
		operations.put("FLASH_AFTER_RECOVER", flashAfterRecoverOp);
		
		// Mirror of FLASH_AFTER_RECOVER for site 1. It acts on H1-J1 and ends with role H1.
		Operation flashSite1AfterRecoverOp = new Operation("FLASH_SITE1_AFTER_RECOVER");
		flashSite1AfterRecoverOp.addStateTransition("complete", "Target Available");
		flashSite1AfterRecoverOp.addStep(SessionSteps.multiActionStep("INIT",
																				SessionSteps.checkWhether("Re-flash journal after recover").is(true),
																				SessionSteps.runCmdActionIgnoreErrors("flash","H1-J1", 
																																new CmdFlags(ESSFCFlashCmdOption.NO_COPY,
																																							 ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY,
																																							 ESSFCFlashCmdOption.FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER))));
		flashSite1AfterRecoverOp.addStep(SessionSteps.multiActionStep("terminate h1j1 if no flash after recover",
																				SessionSteps.checkWhether("Re-flash journal after recover").is(false),
																				SessionSteps.runCmdActionIgnoreErrors("terminate","H1-J1",
																																					ESSFCFlashCmdOption.getCmdFlagsWithNoOptions())));
		flashSite1AfterRecoverOp.addStep(SessionSteps.changeProdRoleStep("Change prod role H1", "H1"));
		operations.put("FLASH_SITE1_AFTER_RECOVER", flashSite1AfterRecoverOp);

		Operation goConstOp = new Operation("GO CONSISTENT");
		goConstOp.addStateTransition("success", "Suspending");
		Step goConstStepInit = new Step("INIT");
		// GO CONSISTENT and GO_CONSISTENT_H1H2_OP start H1-H2 with the same five flags. The second
		// also sets a waiting-for-consistent status message.
		CmdFlags goConstActionParms = new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS
				, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK);
		CommandAction goConstAction = new CommandAction("start", "H1-H2", goConstActionParms);
		goConstStepInit.actions.add(goConstAction);
		goConstOp.steps.add(goConstStepInit);
		operations.put("GO CONSISTENT", goConstOp);
		
		Operation goConstOp_H1 = new Operation("GO_CONSISTENT_H1H2_OP");
		goConstOp_H1.addStateTransition("success", "Suspending");
		CmdFlags goConsistentFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY,
																							ContinuousCmdOption.SYNCHRONOUS, 
																							ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																							ContinuousCmdOption.REESTABLISH_PAIRS,  
																							ContinuousCmdOption.BYPASS_MM_CHECK);
		goConstOp_H1.addStep(SessionSteps.multiActionStep("INIT", 
																			SessionSteps.runCmdAction("start","H1-H2",goConsistentFlags),
																			new SetStatusMessageAction(new WaitingForConsistentMessage("H1-H2"))));
		registerOperation(goConstOp_H1);

		Operation suspendGCH1_OP = new Operation("SUSPEND_GC_H1_OP");
		suspendGCH1_OP.addStateTransition("complete", "Suspended");
		// The error guard sits between freeze and thaw in one step, so thaw follows only a freeze
		// that raised no error. SUSPEND_GC_H2_OP repeats this shape exactly.
		suspendGCH1_OP.addStep(SessionSteps.multiActionStep("INIT",
																	SessionSteps.runCmdAction("freeze","H1-H2",
																																	ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
																	SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
																	SessionSteps.runCmdAction("thaw","H1-H2",
																																ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));
		suspendGCH1_OP.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency", 
																		new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency")));
		registerOperation(suspendGCH1_OP);
		
		Operation suspendGCH2_OP = new Operation("SUSPEND_GC_H2_OP");
		suspendGCH2_OP.addStateTransition("complete", "Suspended");
		suspendGCH2_OP.addStep(SessionSteps.multiActionStep("INIT",
																	SessionSteps.runCmdAction("freeze","H1-H2",
																																	ContinuousCmdOption.getCmdFlagsWithDefaultOptions()),
																	SessionSteps.stopRunningStepIfAnErrorHasOccurred(),
																	SessionSteps.runCmdAction("thaw","H1-H2",
																																ContinuousCmdOption.getCmdFlagsWithDefaultOptions())));
		suspendGCH2_OP.addStep(SessionSteps.singleThreadAction("Check H1H2 consistency", 
																		new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency")));
		registerOperation(suspendGCH2_OP);

		Operation suspendWhenDrainedOp = new Operation("STOP_WHEN_DRAINED_OP");
		suspendWhenDrainedOp.addStateTransition("complete", "Suspending");
		// The drained poll and a forced state-manager update share the INIT step, and "complete"
		// leads to Suspending.
		suspendWhenDrainedOp.addStep(SessionSteps.multiActionStep("INIT",
																			SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on("H1-H2"),
																			new ForceStateMgrUpdateAction()));
		operations.put("STOP_WHEN_DRAINED_OP", suspendWhenDrainedOp);

		Operation sus_sess_state_op = new Operation("SUS_SESSION_STATE_OP");
		sus_sess_state_op.addStateTransition("complete", "Suspended");
		Step sus_sess_state_Step = new Step("INIT");
		sus_sess_state_Step.actions.add(new SessionProdRoleChangeAction("H1"));
		sus_sess_state_op.steps.add(sus_sess_state_Step);
		operations.put("SUS_SESSION_STATE_OP", sus_sess_state_op);

		Operation sus_sess_state_h2op = new Operation("SUS_SESSION_STATE_H2OP");
		sus_sess_state_h2op.addStateTransition("complete", "Suspended");
		Step sus_sess_state_h2Step = new Step("INIT");
		sus_sess_state_h2Step.actions.add(new SessionProdRoleChangeAction("H2"));
		sus_sess_state_h2op.steps.add(sus_sess_state_h2Step);
		operations.put("SUS_SESSION_STATE_H2OP", sus_sess_state_h2op);

		// ENABLE_TO_SITE_1_OP sets production role H2*B with start role H2, and
		// ENABLE_TO_SITE_2_OP sets H1*B with start role H1. The REENABLE variants use the roles
		// without the B suffix.
		Operation enable_to_site_1_op = new Operation("ENABLE_TO_SITE_1_OP");
		Step enable_to_site_1_step = new Step("INIT");
		enable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H2*B"));
		enable_to_site_1_op.steps.add(enable_to_site_1_step);
		enable_to_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", "H2"));
		operations.put("ENABLE_TO_SITE_1_OP", enable_to_site_1_op);

		Operation enable_to_site_2_op = new Operation("ENABLE_TO_SITE_2_OP");
		Step enable_to_site_2_step = new Step("INIT");
		enable_to_site_2_step.actions.add(new SessionProdRoleChangeAction("H1*B"));
		enable_to_site_2_op.steps.add(enable_to_site_2_step);
		enable_to_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", "H1"));
		operations.put("ENABLE_TO_SITE_2_OP", enable_to_site_2_op);

		Operation reenable_to_site_1_op = new Operation("REENABLE_TO_SITE_1_OP");
		Step reenable_to_site_1_step = new Step("INIT");
		reenable_to_site_1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		reenable_to_site_1_op.steps.add(reenable_to_site_1_step);
		reenable_to_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", "H1"));
		operations.put("REENABLE_TO_SITE_1_OP", reenable_to_site_1_op);

		Operation reenable_to_site_2_op = new Operation("REENABLE_TO_SITE_2_OP");
		Step reenable_to_site_2_step = new Step("INIT");
		reenable_to_site_2_step.actions.add(new SessionProdRoleChangeAction("H2"));
		reenable_to_site_2_op.steps.add(reenable_to_site_2_step);
		reenable_to_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", "H2"));
		operations.put("REENABLE_TO_SITE_2_OP", reenable_to_site_2_op);

		Operation move_back_to_sus_h1_op = new Operation("MOVE_BACK_TO_SUS_H1_OP");
		move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");
		Step move_back_to_sus_h1_prodh1_step = new Step("INIT");
		move_back_to_sus_h1_prodh1_step.actions.add(new SessionProdRoleChangeAction("H1"));
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_prodh1_step);

		// The H1 move-back applies code 2 to H1-H2 and then to H1-J2 in separate steps. The H2
		// move-back only changes H1-H2, with code 3.
		Step move_back_to_sus_h1_seqdirh1h2_Step = new Step("Change Direction back to H1->H2");
		SequenceAction move_back_to_sus_h1_seqdirh1h2_Action = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 2);
		move_back_to_sus_h1_seqdirh1h2_Step.actions.add(move_back_to_sus_h1_seqdirh1h2_Action);
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1h2_Step);

		Step move_back_to_sus_h1_seqdirh1j2_Step = new Step("Change Direction back to H1->J2");
		move_back_to_sus_h1_seqdirh1j2_Step.actions.add(new com.ibm.csm.common.policy.SequenceAction("H1-J2", 2));
		move_back_to_sus_h1_op.steps.add(move_back_to_sus_h1_seqdirh1j2_Step);

		operations.put("MOVE_BACK_TO_SUS_H1_OP", move_back_to_sus_h1_op);
		
		Operation move_back_to_sus_h1_gc_op = new Operation("MOVE_BACK_TO_GC_SUS_H1_OP");
		move_back_to_sus_h1_gc_op.addStateTransition("complete", "Suspended");
		// The GC move-back to H1 sets role H1*GC and both forward directions in a single step.
		move_back_to_sus_h1_gc_op.addStep(SessionSteps.multiActionStep("INIT",
																				SessionSteps.changeProdRole("H1*GC"),
																				SessionSteps.setSeqDirForward("H1-H2"),
																				SessionSteps.setSeqDirForward("H1-J2")));
		registerOperation(move_back_to_sus_h1_gc_op);

		Operation move_back_to_sus_h2_op = new Operation("MOVE_BACK_TO_SUS_H2_OP");
		move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");
		Step move_back_to_sus_h2_prodh1_step = new Step("INIT");
		move_back_to_sus_h2_prodh1_step.actions.add(new SessionProdRoleChangeAction("H2"));
		move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_prodh1_step);
		Step move_back_to_sus_h2_seqdirh1h2_Step = new Step("Change Direction back to H1->H2");
		SequenceAction move_back_to_sus_h2_seqdirh1h2_Action = new com.ibm.csm.common.policy.SequenceAction("H1-H2", 3);
		move_back_to_sus_h2_seqdirh1h2_Step.actions.add(move_back_to_sus_h2_seqdirh1h2_Action);
		move_back_to_sus_h2_op.steps.add(move_back_to_sus_h2_seqdirh1h2_Step);

		operations.put("MOVE_BACK_TO_SUS_H2_OP", move_back_to_sus_h2_op);

		Operation allH1H2TargetAvailableOp = new Operation("ALL_H1H2_TARGET_AVAILABLE_OP");
		allH1H2TargetAvailableOp.addStateTransition("complete", "Target Available");
		allH1H2TargetAvailableOp.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
		registerOperation(allH1H2TargetAvailableOp);
		
		Operation allH1H2TargetAvailableH2Op = new Operation("ALL_H1H2_TARGET_AVAILABLE_H2OP");
		allH1H2TargetAvailableH2Op.addStateTransition("complete", "Target Available");
		allH1H2TargetAvailableH2Op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*B"));
		registerOperation(allH1H2TargetAvailableH2Op);

		Operation all_h1j2_prepared_h1_op = new Operation("ALL_H1J2_PREPARED_H1_OP");
		all_h1j2_prepared_h1_op.addStateTransition("complete", "Prepared");
		Step remove_mode_StepH1 = new Step("INIT");
		remove_mode_StepH1.actions.add(new SessionProdRoleChangeAction("H1"));
		all_h1j2_prepared_h1_op.steps.add(remove_mode_StepH1);
		operations.put("ALL_H1J2_PREPARED_H1_OP", all_h1j2_prepared_h1_op);

		Operation all_h2j1_prepared_h2_op = new Operation("ALL_H2J1_PREPARED_H2_OP");
		all_h2j1_prepared_h2_op.addStateTransition("complete", "Prepared");
		Step remove_mode_StepH2 = new Step("INIT");
		remove_mode_StepH2.actions.add(new SessionProdRoleChangeAction("H2"));
		all_h2j1_prepared_h2_op.steps.add(remove_mode_StepH2);
		operations.put("ALL_H2J1_PREPARED_H2_OP", all_h2j1_prepared_h2_op);

		Operation enable_to_site_1_gc_op = new Operation("ENABLE_TO_SITE_1_GC_OP");
		// Only the role differs from REENABLE_TO_SITE_2_GC_OP: H2*GC*B here, H2*GC there. Neither
		// adds a state transition.
		enable_to_site_1_gc_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*GC*B"));
		registerOperation(enable_to_site_1_gc_op);

		Operation reenable_to_site_2_gc_op = new Operation("REENABLE_TO_SITE_2_GC_OP");
		reenable_to_site_2_gc_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*GC"));
		registerOperation(reenable_to_site_2_gc_op);

		Operation handleGCModeExt_FailoverOp = new Operation("MOVE_TO_GC_TGT_AVAIL_EXT_FAILOVER_OP");
		handleGCModeExt_FailoverOp.addStateTransition("complete", "Target Available");
		handleGCModeExt_FailoverOp.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*GC"));
		registerOperation(handleGCModeExt_FailoverOp);

		Operation enable_from_site_1_op = new Operation("ENABLE_START_FROM_SITE_1_OP");
		enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
		enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H1", "H1"));
		// Direction codes for site 1: H1-H2 uses 2, and H1-J2 and H2-J2 use 2.
		// ENABLE_START_FROM_SITE_2_OP uses 3 for H1-H2 and 2 for H2-J1 and H1-J1.
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", "H1-H2", 2));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J2 Sequence Direction Forwards", "H1-J2", 2));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J2 Sequence Direction Forwards", "H2-J2", 2));
		// The copy type is set last, after the starting role and all direction steps.
		enable_from_site_1_op.addStep(SessionSteps.setSeqCopyType("set h1h2 as GC","H1-H2", "GC"));
		operations.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);

		Operation enable_from_site_2_op = new Operation("ENABLE_START_FROM_SITE_2_OP");
		enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H2", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", "H1-H2", 3));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J1 Sequence Direction Forwards", "H2-J1", 2));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J1 Sequence Direction Forwards", "H1-J1", 2));
		enable_from_site_2_op.addStep(SessionSteps.setSeqCopyType("set h1h12 as GC","H1-H2", "GC"));
		operations.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);

		// CASCADED GM OP
		operations.put("STARTGC_H2H3_INIT_PHASE1_OPH1",
																createStartMTGCforBunkerPhase1_Op("STARTGC_H2H3_INIT_PHASE1_OPH1"
																																	,"H1-H2",
																																	"H1-H3",
																																	2, "H2-H3"
																																	,"APPEND_CASC_SETUP_MODE"));

		operations.put("STARTGC_H2H3_INIT_PHASE2_OPH1",
																	createStartMTGCforBunkerPhase2_Op("STARTGC_H2H3_INIT_PHASE2_OPH1"
																																		,"H1-H2"
																																		,"H1-H3",
																																		2, "H2-H3"
																																		,"REMOVE_CASC_SETUP_MODE"));
		// For the H2 side, H2-H3 and H1-H3 swap places compared with the H1 operations above.
		operations.put("STARTGC_H1H3_INIT_PHASE1_OPH2",
																createStartMTGCforBunkerPhase1_Op("STARTGC_H1H3_INIT_PHASE1_OPH2"
																															,"H1-H2",
																															"H2-H3",
																															2, "H1-H3"
																															,"APPEND_CASC_SETUP_MODE"));

		operations.put("STARTGC_H1H3_INIT_PHASE2_OPH2",
				createStartMTGCforBunkerPhase2_Op("STARTGC_H1H3_INIT_PHASE2_OPH2",
				                                                    				"H1-H2",
				                                                    				"H2-H3",
				                                                    				2,
				                                                    				"H1-H3", "REMOVE_CASC_SETUP_MODE"));

		operations.put("STARTGC_H2H3_OPH1", createStartGCtoBunker("STARTGC_H2H3_OPH1",
																																	"H2-H3",
																																	2));
		operations.put("STARTGC_H1H3_OPH2", createStartGCtoBunker("STARTGC_H1H3_OPH2",
																																	"H1-H3",
																																	2));

		// The key and the name given to the helper differ here. Lookups go by the key
		// "START_TWO_SITE_OPH2".
		operations.put("START_TWO_SITE_OPH2",createStartGMOperationPhase1("START_OPH2",
		                                                    				"H1-H2",
		                                                    				3, "H2-J1", 2,
		                                                    				"H1-J1", 2,
		                                                    				"H1-J2",3,
		                                                    				"H2-J2","H2*B",false, "Preparing"));

		operations.put("START_PHASE2_OPH2", createStartGMOperationPhase2(	"START_PHASE2_OPH2",
		                                                        				"H2-J1", false, "Preparing"));

		operations.put("START_TWO_SITE_GC_OPH2",createStartGCOperation(	"START_TWO_SITE_GC_OPH2",
		                                                        				"H1-H2",
		                                                        				3, "H2-J1",
		                                                        				"H1-J2",3,
		                                                        						"H2*GC",false, "Preparing"));
		
		operations.put("FREE_JOURNAL_OPH1", createTerminateSeqOperation("FREE_JOURNAL_OPH1", "H1-J1"));

		operations.put("SUSPEND_H2H3_PHASE1_OP", createWaitForOOSOp("SUSPEND_H2H3_PHASE1_OP", "H2-H3", "Draining"));

		operations.put("SUSPEND_H1H3_PHASE1_OP", createWaitForOOSOp("SUSPEND_H1H3_PHASE1_OP", "H1-H3", "Draining"));

		operations.put("SUSPEND_H2H3_PHASE2_OP", createFreezeBunkerSiteForConsistencyOp("SUSPEND_H2H3_PHASE2_OP"
																																					,"H2-H3"
																																					,"H1-H2"
																																					,"Suspended"
																																					,"H1"));
		operations.put("SUSPEND_H1H3_PHASE2_OP", createFreezeBunkerSiteForConsistencyOp("SUSPEND_H1H3_PHASE2_OP"
																																					,"H1-H3"
																																					,"H1-H2"
																																					,"Suspended"
																																					,"H2"));
		// Both recover variants pass null as the last argument.
		operations.put("SUSPEND_H1H3_ON_RECOVER_OP",createSuspendAndFailoverBunkerSiteOp("SUSPEND_H1H3_ON_RECOVER_OP"
																																							,"H1-H3"
																																							,"H1-H2"
																																							,null ) );

		operations.put("SUSPEND_H2H3_ON_RECOVER_OP", createSuspendAndFailoverBunkerSiteOp("SUSPEND_H2H3_ON_RECOVER_OP"
																																								,"H2-H3"
																																								,"H1-H2"
																																								,null ) );
		operations.put("FAILOVER_H2H3_OP", createFailoverOp("FAILOVER_H2H3_OP", "H2-H3"));
		operations.put("FAILOVER_H1H3_OP", createFailoverOp("FAILOVER_H1H3_OP", "H1-H3"));

		// The failover-and-restart operations come in three phases per bunker path. Phase 1 takes
		// the journal sequence, phase 2 the bunker path, and phase 3 all three.
		operations.put("FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP"
															,createFailoverAndRestart_Phase1_Op("FAILOVER_H2H3_THEN_RESTARTGM_PHASE1_OP","H1-J2"));
		operations.put("FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP"
															,createFailoverAndRestart_Phase2_Op("FAILOVER_H2H3_THEN_RESTARTGM_PHASE2_OP"
																																	,"H2-H3"));

		operations.put("FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP"
											,createFailoverAndRestart_Phase3_Op("FAILOVER_H2H3_THEN_RESTARTGM_PHASE3_OP"
																												  ,"H1-H2","H1-J2","H2-H3"));

		// Mirror of the H2-H3 chain, using H2-J1 and H1-H3.
		operations.put("FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP"
															,createFailoverAndRestart_Phase1_Op("FAILOVER_H1H3_THEN_RESTARTGM_PHASE1_OP"
																																	,"H2-J1"));
		operations.put("FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP"
															,createFailoverAndRestart_Phase2_Op("FAILOVER_H1H3_THEN_RESTARTGM_PHASE2_OP"
																																	,"H1-H3"));

		operations.put("FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP"
											,createFailoverAndRestart_Phase3_Op("FAILOVER_H1H3_THEN_RESTARTGM_PHASE3_OP"
																												  ,"H1-H2","H2-J1","H1-H3"));

	} // buildOperations()

}
