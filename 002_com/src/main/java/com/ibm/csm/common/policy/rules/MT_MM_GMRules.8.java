package com.ibm.csm.common.policy.rules;
import static com.ibm.csm.common.policy.lib.SessionSteps.*;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnInfoAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.PauseOperation;

public class MT_MM_GMRules extends CopyRules {

	private Operation createConvertToGCOperation(String name, String sequence, String sequenceGM, int direction)
																					throws CopyRulesFormationException
	{
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStep(changeSeqDirStep("INIT", sequence, direction));
		activeModeInitMMToGC.addStep(multiActionStep("Start sequence " + sequence,
						runCmdAction("stop", sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
						runCmdAction("start", sequence, new CmdFlags(
																	ContinuousCmdOption.ASYNCHRONOUS,
																	ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																	ContinuousCmdOption.REESTABLISH_PAIRS,
																	ContinuousCmdOption.EXTENDED_DISTANCE))));

		activeModeInitMMToGC.addStep(enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
		activeModeInitMMToGC.addStep(multiActionStep("Query Failover Check", new FailOverQueryAction()));
		return activeModeInitMMToGC;
	}
	private Operation createConvertToGCOperation(String name, String sequence, String sequenceGM, String productionRole)
																							throws CopyRulesFormationException
	{
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStateTransition("complete", "Preparing");
		activeModeInitMMToGC.addStep(multiActionStep("INIT",changeProdRole(productionRole),
														runCmdAction("stop", sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
														runCmdAction("start", sequence, new CmdFlags(
																									ContinuousCmdOption.ASYNCHRONOUS,
																									ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																									ContinuousCmdOption.REESTABLISH_PAIRS,
																									ContinuousCmdOption.EXTENDED_DISTANCE))));

		activeModeInitMMToGC.addStep(enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
		return activeModeInitMMToGC;
	}
	private Operation createFreezeOperation(String name, String sequence, boolean changeState, String completionState)
																				throws CopyRulesFormationException
	{
		return createFreezeOperation(name, sequence, changeState, completionState, false);
	}
	private Operation createFreezeReleaseOperation(String name, String sequence, boolean changeState, String completionState)
																							throws CopyRulesFormationException
	{
		FreezeOperation activeModeFreeze = FreezeOperation.multiTargetSingleLegFreezeReleaseOp(name, sequence);
		if (changeState) {
			activeModeFreeze.addStateTransition("complete", completionState);
		}
		return activeModeFreeze;
	}

	private Operation createFreezeOperation(String name, String sequence, boolean changeState, String completionState, boolean ignoreErrors)
																														throws CopyRulesFormationException
	{
		FreezeOperation	activeModeFreeze;
		if(ignoreErrors) {
			activeModeFreeze = new FreezeOperation(name, sequence, false, true);
		}else {
			activeModeFreeze = new FreezeOperation(name, sequence, false, false);
		}
		if (changeState) {
			activeModeFreeze.addStateTransition("complete", completionState);
		}
		return activeModeFreeze;
	}

	private Operation createPauseOperation(String name, String sequence, boolean changeState, String completionState)
																			throws CopyRulesFormationException
	{
		FreezeOperation pauseOperation = PauseOperation.multiTargetSingleLegPauseOp(name, sequence);
		if (changeState) {
			pauseOperation.addStateTransition("complete", completionState);
		}
		return pauseOperation;
	}

	private Operation createFreezeAndPauseOperation(String name, String mmSequence, String gmSequence, boolean changeState, String completionState)
	throws CopyRulesFormationException
	{
		FreezeOperation pauseOperation = PauseOperation.multiTargetFreezeandPauseOp(name, mmSequence, gmSequence);
		if (changeState) {
			pauseOperation.addStateTransition("complete", completionState);
		}
		return pauseOperation;
	}

	private Operation createGoConsistentAndPauseOperation(String name, String mmSequence, String gmSequence, boolean changeState, String completionState)
	throws CopyRulesFormationException
	{
		FreezeOperation pauseOperation = PauseOperation.multiTargetGoConsistentandPauseOp(name, mmSequence, gmSequence);
		if (changeState) {
			pauseOperation.addStateTransition("complete", completionState);
		}
		return pauseOperation;
	}

	private Operation createGoConsistentOperation(String name, String sequence) throws CopyRulesFormationException
	{
		Operation goConstOp1 = new Operation(name);
		goConstOp1.addStateTransition("success", "Suspending");
		goConstOp1.addStep(multiActionStep("INIT",
				runCmdAction("start", sequence, new CmdFlags(
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.BYPASS_MM_CHECK,
						ContinuousCmdOption.DISABLE_HEARTBEAT)),
				waitForConsistentOn(sequence)));
		return goConstOp1;
	}

	private Operation createGoConsistentOperationWithProdRole(String name, String sequence, String prodRole) throws CopyRulesFormationException
	{
		Operation goConstOp1 = new Operation(name);
		goConstOp1.addStateTransition("success", "Suspending");
		goConstOp1.addStep(multiActionStep("INIT",
				changeProdRole(prodRole),
				runCmdAction("start", sequence, new CmdFlags(
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.BYPASS_MM_CHECK,
						ContinuousCmdOption.DISABLE_HEARTBEAT)),
				waitForConsistentOn(sequence),
				new StepBreakOnInfoAction(),
				changeProdRole(removeModeFromProductionRole(prodRole))));

		return goConstOp1;
	}

	private Operation createConvertBothSequencesToGCOperation(String name, String sequence1, int seq1Dir, String sequence2, int seq2Dir,
															String sequenceGM, String productionRole)
															throws CopyRulesFormationException
	{
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStateTransition("complete", "Preparing");
		activeModeInitMMToGC.addStep(multiActionStep("INIT",changeProdRole(productionRole),
												setSeqDir(sequence1, seq1Dir),
												runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
														runCmdAction("start", sequence1, new CmdFlags(
																			ContinuousCmdOption.ASYNCHRONOUS,
																			ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																			ContinuousCmdOption.REESTABLISH_PAIRS,
																			ContinuousCmdOption.EXTENDED_DISTANCE))));
		activeModeInitMMToGC.addStep(multiActionStep("Second Step",
				setSeqDir(sequence2, seq2Dir),
				runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				runCmdAction("start", sequence2, new CmdFlags(
						ContinuousCmdOption.ASYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.EXTENDED_DISTANCE))));

		activeModeInitMMToGC.addStep(enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));

		return activeModeInitMMToGC;
	}
	private Operation createConvertBothSequencesToMMOperation(String name, String sequence1, String sequence2,
			String productionRole)
	throws CopyRulesFormationException
	{
		Operation activeModeInitGCToMM = new Operation(name);
		activeModeInitGCToMM.addStateTransition("complete", "Preparing");
		activeModeInitGCToMM.addStep(multiActionStep("INIT",changeProdRole(productionRole),
				runCmdAction("start", sequence1, new CmdFlags(
						ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS))));

		activeModeInitGCToMM.addStep(multiActionStep("Start Sequence: " + sequence2,
				runCmdAction("start", sequence2, new CmdFlags(
						ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS))));
		return activeModeInitGCToMM;
	}
	private Operation createStartOperation(String name, String sequence1, String sequence2, String sequence3, String sequenceGM,
										String inactiveGMSequence, int sequence1Direction, int sequence2Direction, String productionRole)
																										throws CopyRulesFormationException
	{
		Operation activeModeInit = new Operation(name);
		activeModeInit.addStateTransition("complete", "Preparing");
		activeModeInit.addStep(multiActionStep("INIT",
												setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
												runCmdAction("terminate", getSequenceByJob(7),
															ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),

												setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
												runCmdAction("terminate", getSequenceByJob(8),
															ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")));
		activeModeInit.addStep(changeSeqDirStep("Change sequence direction " + sequence1, sequence1, sequence1Direction));
		activeModeInit.addStep(changeSeqDirStep("Change sequence direction " + sequence2, sequence2, sequence2Direction));
		activeModeInit.addStep(multiActionStep("Load test " + sequence1,
												runHyperswapAction("LOAD_TEST").on(sequence1),
												stopRunningOpIfAnErrorHasOccurred()));

		activeModeInit.addStep(multiActionStep("Establish Paths",
				runCmdAction("administerPath", sequence3, new CmdFlags(
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.PATHS_WITH_CG)),
				runCmdAction("administerPath", sequence3, new CmdFlags(
						ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,
						ContinuousCmdOption.PATHS_WITH_CG))));

		activeModeInit.addStep(changeProdRoleStep("Change prod role " + productionRole, productionRole));

		activeModeInit.addStep(multiActionStep("Issue Failover to sequence " + sequence3,
				runCmdActionIgnoreErrors("failover", sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		activeModeInit.addStep(multiActionStep("Issue Start",
												runCmdAction("start", sequence1,
														new CmdFlags(ContinuousCmdOption.FULL_COPY,
																	ContinuousCmdOption.SYNCHRONOUS,
																	ContinuousCmdOption.REESTABLISH_ALL_PATHS,
																	ContinuousCmdOption.REESTABLISH_PAIRS)),
												waitForPreparedOn(sequence1)));
		activeModeInit.addStep(singleCmdStep("Issue Start", "start", sequence2,
				new CmdFlags(ContinuousCmdOption.FULL_COPY,
							ContinuousCmdOption.ASYNCHRONOUS,
							ContinuousCmdOption.PATHS_NO_CG,
							ContinuousCmdOption.REESTABLISH_ALL_PATHS,
							ContinuousCmdOption.EXTENDED_DISTANCE)));
		activeModeInit.addStep(disableSeqGCOnlyMode("Disable GC Only mode", sequenceGM));

		activeModeInit.addStep(removeGMLegSuspended("Remove GM Leg Suspended", sequenceGM));
		activeModeInit.addStep(singleCmdStepButIgnoreErrors("Terminate Master" + inactiveGMSequence, "terminateMaster", inactiveGMSequence,
				new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));

		activeModeInit.addStep(multiActionStep("first pass complete GC sequence",createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(sequence2)));
		activeModeInit.addStep(multiActionStep("Query Failover Check", new FailOverQueryAction(sequence3, sequence1, sequence2)));

		return activeModeInit;
	}

	public Operation createStopOp(String operationName, String sequenceName, String sequenceGM, String completionState)
	throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		activeModeStop.addStateTransition("complete", completionState);
		activeModeStop.addStep(multiActionStep("Optional Clear Mode Step", changeProdRole("REMOVE_MODE")));
		activeModeStop.addStep(multiActionStep("INIT",
												runHyperswapAction("Purge Action").on(sequenceName),
												runCmdAction("stop", sequenceName, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
												changeProdRole("REMOVE_HYPERSWAP_MODE")));
		return activeModeStop;
	}

	public Operation createStopBothOp(String operationName, String sequence1, String sequence2, String sequenceGM)
	throws CopyRulesFormationException {
		Operation activeModeStop = new Operation(operationName);
		activeModeStop.addStateTransition("complete", "Suspended");
		activeModeStop.addStep(multiActionStep("INIT",
				runHyperswapAction("Purge Action").on(sequence1),
				runHyperswapAction("Purge Action").on(sequence2),
				runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				changeProdRole("REMOVE_HYPERSWAP_MODE")));
		return activeModeStop;
	}

	public Operation createStopBothOpWithModeChange(String operationName, String sequence1, String sequence2,
			String sequenceGM, String prodRole) throws CopyRulesFormationException {
		Operation activeModeStop = new Operation(operationName);
		activeModeStop.addStateTransition("complete", "Suspended");
		activeModeStop.addStep(multiActionStep("INIT",
				runHyperswapAction("Purge Action").on(sequence1),
				runHyperswapAction("Purge Action").on(sequence2),
				runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				changeProdRole(prodRole)));
		return activeModeStop;
	}

	public Operation createStopBothWithOOSWaitOp(String operationName, String sequence1, String sequence2,
			String sequenceGM) throws CopyRulesFormationException {
		Operation activeModeStop = new Operation(operationName);
		activeModeStop.addStateTransition("complete", "Suspended");
		activeModeStop.addStep(multiActionStep("INIT",
				runHyperswapAction("Purge Action").on(sequence1),
				runHyperswapAction("Purge Action").on(sequence2),
				runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				changeProdRole("REMOVE_HYPERSWAP_MODE")));
		return activeModeStop;
	}

	public Operation buildGoConsistentOp(String operationName, String sequence1, String sequence2)
			throws CopyRulesFormationException
	{
		Operation goConstOp1 = new Operation(operationName);
		goConstOp1.addStateTransition("success", "Suspending");
		goConstOp1.addStep(multiActionStep("INIT",
				runCmdAction("start", sequence1, new CmdFlags(
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.BYPASS_MM_CHECK,
						ContinuousCmdOption.DISABLE_HEARTBEAT)),
				runCmdAction("start", sequence2, new CmdFlags(
						ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.REESTABLISH_PAIRS,
						ContinuousCmdOption.BYPASS_MM_CHECK,
						ContinuousCmdOption.DISABLE_HEARTBEAT)),
				waitForConsistentOn(sequence1),
				waitForConsistentOn(sequence2)));
		return goConstOp1;
	}

	// Failover on seqToSet, using the consistency of seqToCheck
	private Step buildConsistencyCheck(String seqToSet, String seqToCheck){
		CmdFlags flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqToCheck);
		return singleCmdStep("recover "+seqToSet, "failover", seqToSet, flags);
	}

}
