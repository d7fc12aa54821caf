package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.NoOpAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.OperationAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.status.ClearStatusMessageAction;
import com.ibm.csm.common.policy.status.WaitingToJoinStatusMessage;

public class MT_MM_GMRules extends CopyRules {

	private void createAndPutHyperSwapOperation(String name, String sequenceToSwap, boolean direction,
			String otherActiveSequence, boolean otherSequenceDir,
				String internalSequence, boolean internalSequenceDir, String gmSequence, String targetMode)
				throws CopyRulesFormationException {
		
		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");

		// Treat hyperswap as complete and mimic failover
		
		hyperswap_op.addStep(SessionSteps.hyperswapCmd("INIT", sequenceToSwap));
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + direction, sequenceToSwap, direction?2:3));
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap,
				"stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap,
				"failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction?3:2));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStep("Establish Paths " + otherActiveSequence,
				"administerPath", otherActiveSequence,
				new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG)));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStep("Establish Paths " + otherActiveSequence,
				"administerPath", otherActiveSequence,
				new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)));
		
		String freezeOperationName = findFreezeOperationName(otherActiveSequence, !otherSequenceDir);
		OperationAction freezeAction = SessionSteps.runOperationAction(freezeOperationName, "INIT");
		hyperswap_op.addStep(SessionSteps.multiActionStep("suspend " + otherActiveSequence, freezeAction));
		
		// Thaw the other active sequence, ignoring errors
		hyperswap_op.addStep(SessionSteps.multiActionStep("thaw " + otherActiveSequence, SessionSteps.runCmdActionIgnoreErrors("thaw", 
				otherActiveSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStep("failover " + otherActiveSequence,
				"failover", otherActiveSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		// Cleanup any non failed over, non participating relationships, yet to be terminated
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over",
				"terminate", internalSequence, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
		
		hyperswap_op.addStep(this.buildConsistencyCheck(internalSequence, otherActiveSequence));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + otherActiveSequence + " dir " + otherSequenceDir, otherActiveSequence, otherSequenceDir?2:3));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir "
				+ internalSequenceDir, internalSequence, internalSequenceDir?2:3));
		
		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change"+targetMode, targetMode)); 
		hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode))); 
		hyperswap_op.addStep(SessionSteps.multiActionStep("remove waiting for joined status message on sequence " + gmSequence, new ClearStatusMessageAction(new WaitingToJoinStatusMessage(gmSequence)))); 
						
		operations.put(name, hyperswap_op);
	}

	private void createAndPutOneLegHyperSwapOperation(String name, String sequenceToSwap, boolean direction,
															String inactiveSequence, boolean inactiveSequenceDir,
															String internalSequence, boolean internalSequenceDir, String targetMode)
			throws CopyRulesFormationException {

		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");

		// Treat hyperswap as complete and mimic failover

		hyperswap_op.addStep(SessionSteps.hyperswapCmd("INIT", sequenceToSwap));
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + direction, sequenceToSwap, direction?2:3));
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap,
				"stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap,
				"failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction?3:2));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + inactiveSequence + " dir " + inactiveSequenceDir, inactiveSequence, inactiveSequenceDir ? 2 : 3));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir "
				+ internalSequenceDir, internalSequence, internalSequenceDir?2:3));

		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change"+targetMode, targetMode));
		hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));

		operations.put(name, hyperswap_op);
	}
	
	private void createAndPutHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction,
			String otherActiveSequence, boolean otherSequenceDir,
				String internalSequence, boolean internalSequenceDir, String gmSequence, String targetMode)
				throws CopyRulesFormationException {
		
		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");

		// Treat hyperswap as complete and mimic failover
		
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"INIT", sequenceToSwap, direction?2:3));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap,
				"stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap,
				"failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction?3:2));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStep("Establish Paths " + otherActiveSequence,
				"administerPath", otherActiveSequence,
				new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG)));
		
		String freezeOperationName = findFreezeOperationName(otherActiveSequence, !otherSequenceDir);
		OperationAction freezeAction = SessionSteps.runOperationAction(freezeOperationName, "INIT");
		hyperswap_op.addStep(SessionSteps.multiActionStep("suspend " + otherActiveSequence, freezeAction));
		
		// Thaw the other active sequence, ignoring errors
		hyperswap_op.addStep(SessionSteps.multiActionStep("thaw " + otherActiveSequence, SessionSteps.runCmdActionIgnoreErrors("thaw", 
				otherActiveSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		
		hyperswap_op.addStep(SessionSteps.singleCmdStep("failover " + otherActiveSequence,
				"failover", otherActiveSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		// Cleanup any non failed over, non participating relationships, yet to be terminated
		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over",
				"terminate", internalSequence, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
		
		hyperswap_op.addStep(this.buildConsistencyCheck(internalSequence, otherActiveSequence));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + otherActiveSequence + " dir " + otherSequenceDir, otherActiveSequence, otherSequenceDir?2:3));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir "
				+ internalSequenceDir, internalSequence, internalSequenceDir?2:3));
		
		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change"+targetMode, targetMode)); 
		hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode))); 
		hyperswap_op.addStep(SessionSteps.multiActionStep("remove waiting for joined status message on sequence " + gmSequence, new ClearStatusMessageAction(new WaitingToJoinStatusMessage(gmSequence)))); 
						
		operations.put(name, hyperswap_op);
	}
	
	private String findFreezeOperationName(String sequence, boolean otherSequenceDir) {
		if (getSequenceByJob(1).equals(sequence)) {
			return "FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP";
		}

		if (getSequenceByJob(2).equals(sequence)) {
			return "FREEZE_MT_H1_GC_KEEP_STATE_IGNORE_ERRORS_OP";
		}

		return "FREEZE_MT_H2_GC_KEEP_STATE_IGNORE_ERRORS_OP";
	}

	private void createAndPutOneLegHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction,
														   String inactiveSequence, boolean inactiveSequenceDir,
														   String internalSequence, boolean internalSequenceDir, String targetMode)
			throws CopyRulesFormationException {

		Operation hyperswap_op = new Operation(name);
		hyperswap_op.addStateTransition("complete", "Target Available");

		// Treat hyperswap as complete and mimic failover

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"INIT", sequenceToSwap, direction?2:3));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Stop " + sequenceToSwap,
				"stop", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("failover " + sequenceToSwap,
				"failover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep(
				"change " + sequenceToSwap + " dir " + !direction, sequenceToSwap, direction?3:2));

		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + inactiveSequence + " dir " + inactiveSequenceDir, inactiveSequence, inactiveSequenceDir ? 2 : 3));


		hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + internalSequence + " dir "
				+ internalSequenceDir, internalSequence, internalSequenceDir?2:3));

		hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change"+targetMode, targetMode));
		hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));

		operations.put(name, hyperswap_op);
	}
	
	private Operation createFirstPassPollerOperation(String name, String sentinelSequenceName,
			String sequenceGMName, String uponCompleteState) throws CopyRulesFormationException {

		Operation fpcOp = new Operation(name);
		fpcOp.addStateTransition("complete", uponCompleteState);
		fpcOp.addStep(SessionSteps.disableSeqGCOnlyMode("INIT", sequenceGMName));
		fpcOp.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", sequenceGMName));	
		fpcOp.addStep(SessionSteps.multiActionStep("First Pass complete Thread", 
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(sentinelSequenceName)));
		
		return fpcOp;
	}
	
	@SuppressWarnings("deprecation")
	public Operation createFlashAfterGMRecoverOp(String name,
													String fcSequenceName,
													String gmSequenceName,
													String gcSequence1,
													String gcSequence2,
													String uponCompletionState) throws CopyRulesFormationException {
		
		Operation fpcOp = new Operation(name);

		fpcOp.addStateTransition("complete", uponCompletionState);
				
		fpcOp.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("flash", fcSequenceName, 
						new CmdFlags(ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY))));

		return fpcOp;
	}
	
	@SuppressWarnings("deprecation")
	public Operation createRecoverBasicOp(String name, String seq1, String seq2, String seqToTerminate,
			int terminateReturnDir, String tgtProdMode) throws CopyRulesFormationException {
		Operation recoverOPH2 = new Operation(name);
		
		recoverOPH2.addStateTransition("complete", "Target Available");
		recoverOPH2.addStep(SessionSteps.singleCmdStep("INIT", "failover", seq1, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction backwards for" + seq1, seq1, 3));
		recoverOPH2.addStep(SessionSteps.singleCmdStep("failover " + seq2, "failover", seq2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction forwards for " + seqToTerminate, seqToTerminate, 2));
		recoverOPH2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate if not fully failed over " + seqToTerminate, "terminate", seqToTerminate, ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
		recoverOPH2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", tgtProdMode));
		recoverOPH2.addStep(SessionSteps.changeSeqDirStep("set direction forwards for " + seqToTerminate, seqToTerminate, terminateReturnDir));
		recoverOPH2.addStep(this.buildConsistencyCheck(seqToTerminate, seq2));
		return recoverOPH2;
	}
	
	public Operation createRecoverSingleLegModeOp(String name, String seqToFailover, String seqToCheck, String rightMMSeq, String tgtProdMode) throws CopyRulesFormationException{
		Operation recoverOp = new Operation(name);
		
		recoverOp.addStateTransition("complete", "Target Available");
		recoverOp.addStep(SessionSteps.singleCmdStep("INIT", "failover", seqToFailover, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOp.addStep(SessionSteps.changeSeqDirStep("set direction backwards for sequence " + seqToFailover, seqToFailover, 3));
		recoverOp.addStep(SessionSteps.changeSeqDirStep("set direction forwards for sequence " + rightMMSeq, rightMMSeq, 2));
		recoverOp.addStep(SessionSteps.changeProdRoleStep("Production Role Change", tgtProdMode));
		recoverOp.addStep((this.buildConsistencyCheck(rightMMSeq, seqToCheck)));
		return recoverOp;
	}
	
	@SuppressWarnings("deprecation")
	public Operation createRecoverGMOp(String name, String gcSeq, String mmSeq, String recoverDirSeq, String tgtProdMode) throws CopyRulesFormationException {
		Operation op = new Operation(name);
		
		op.addStateTransition("complete", "Recovering");
		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("recover",gcSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						SessionSteps.runCmdAction("failover", mmSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						SessionSteps.setSeqDir(recoverDirSeq, 3)
						));

		if (tgtProdMode!=null) {
			op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", tgtProdMode));
		}
		
		return op;
	}
	
	@SuppressWarnings("deprecation")
	public Operation createRecoverCascadedOp(String name, String seq1, int seq1CascadedDir, String seq2, int seq2CascadedDir, String tgtProdMode) throws CopyRulesFormationException {
		Operation op = new Operation(name);
		
		op.addStateTransition("complete", "Target Available");
		op.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(seq1, seq1CascadedDir),
				SessionSteps.runCmdAction("failover",seq1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.setSeqDir(seq2, seq2CascadedDir),
				SessionSteps.runCmdAction("failover", seq2, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				));

		if(tgtProdMode!=null){
			op.addStep(SessionSteps.changeProdRoleStep("Production Role Change to " + tgtProdMode, tgtProdMode));
		}
		
		return op;
	}
	
	public Operation createNoOpOperation(String name) throws CopyRulesFormationException {
		Operation op = new Operation(name);
		
		op.addStep(SessionSteps.multiActionStep("INIT", new NoOpAction()));
		return op;
	}
}
