package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the Operation objects for a session that keeps two copy legs, each of which may run
 * synchronously or as Global Copy. Each builder adds steps in the order they run, so reordering
 * addStep calls changes the runtime sequence.
 */
public class MT_MM_MMRules extends CopyRules {

	/**
	 * Built once per class load and shared by every operation that passes it to a start or
	 * failover command.
	 */
	private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

	/**
	 * Same as singleLegTerminateOP, but the returned operation also has user command state
	 * transitions enabled.
	 */
	private Operation singleLegTerminateOPwithUserCommandStateTransition(String opName,
			String seqToTerminate, String mtseqToTerminate,
			String endingMode) {
		Operation op = singleLegTerminateOP(opName, seqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}

	/**
	 * Terminates both named sequences, then clears their GC role and re-establishes paths on the
	 * first one. The CRITICAL_PURGE action runs first and the operation stops there on error, so
	 * neither terminate is issued if the purge fails.
	 */
	private Operation singleLegTerminateOP(String opName, String seqToTerminate,
			String mtseqToTerminate, String endingMode) {
		Operation op = new Operation(opName);
		op.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(seqToTerminate),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		op.addStep(SessionSteps.singleCmdStep("Terminate " + seqToTerminate, "terminate", seqToTerminate,	ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.singleCmdStep("Terminate " + mtseqToTerminate, "terminate", mtseqToTerminate,	ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		// The production role changes only after both terminates, so the role never points at a
		// leg that is still being torn down.
		op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + seqToTerminate, seqToTerminate));
		op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + mtseqToTerminate, mtseqToTerminate));
		
		// Path re-establishment is applied to seqToTerminate only; mtseqToTerminate gets no
		// administerPath step here.
		op.addStep(SessionSteps.singleCmdStep("Unfence " + seqToTerminate, "administerPath", seqToTerminate,
				new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG)));
		return op;
	}	

	
	/**
	 * Converts mmSequence to Global Copy by stopping it and restarting it asynchronously, then
	 * full-copy starts gcSequence. The failover check covers all three sequences passed in.
	 */
	private Operation createConvertToGCWithStartOP(String name, String mmSequence,
			String gcSequence, String inactiveSequence, String productionRole) throws CopyRulesFormationException {

		Operation convertToGCWithStartOP = new Operation(name);
		convertToGCWithStartOP.addStateTransition("complete", "Preparing");
		// The role change, stop and asynchronous restart sit in one INIT step, so the restart
		// always follows the stop within that step.
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("stop", mmSequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("start",
						mmSequence,
						new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS,
								ContinuousCmdOption.EXTENDED_DISTANCE))));

		convertToGCWithStartOP.addStep(SessionSteps.singleCmdStep("Issue Start", "start", gcSequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));

		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep(
				"Query Failover Check", new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence)));

		return convertToGCWithStartOP;
	}
	
	/**
	 * Mirror of createConvertToGCWithStartOP. It starts gcSequence synchronously with a full copy,
	 * then starts mmSequence with the default flags and waits until mmSequence reports prepared
	 * before the failover check.
	 */
	private Operation createConvertToMMWithStartOP(String name, String gcSequence,
			String mmSequence, String inactiveSequence, String productionRole) throws CopyRulesFormationException {
		Operation activeModeInitGCToMM = new Operation(name);
		activeModeInitGCToMM.addStateTransition("complete", "Preparing");
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("start", gcSequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS))));
		// The wait keeps the failover query from running before mmSequence has reached prepared.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep(
				"Issue Start", SessionSteps.runCmdAction("start", mmSequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(mmSequence)));

		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep(
				"Query Failover Check", new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence)));
		return activeModeInitGCToMM;
	}	
	
	/**
	 * Single-step operation that issues failover on mmSequence with no options and adds no state
	 * transition.
	 */
	private Operation createFailoverOp(String name, String mmSequence) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("failover", mmSequence, 
				ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		return operation;
	}	
	
	
	/**
	 * The sequence name is fixed to H1-H2 here. The StepBreakOnErrorAction sits between the
	 * failover and the direction and role changes, so a failed failover leaves the direction and
	 * role untouched and the session goes to Suspended.
	 */
	protected Operation createSwapRecoverOperation(String operationName,
			String prodRoleAfterSwap, int seqDirectionAfterSwap)
			throws CopyRulesFormationException {
		Operation swapRecoverOp = new Operation(operationName);
		swapRecoverOp.addStateTransition("success", "Target Available");
		swapRecoverOp.addStateTransition("error", "Suspended");

		swapRecoverOp.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runCmdAction("failover", "H1-H2",
						ContinuousCmdOption.getCmdFlagsForSwapRecover()),
				new StepBreakOnErrorAction(), SessionSteps.setSeqDir("H1-H2",
						seqDirectionAfterSwap), SessionSteps
						.changeProdRole(prodRoleAfterSwap)));
		return swapRecoverOp;
	}
	
	
	/**
	 * An empty list means no session state blocks adding copy sets. A new list is returned on
	 * every call, so callers may modify it.
	 */
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<String>();
	}



	/**
	 * Starts one leg while the other stays suspended, so completion lands in Suspended (Partial)
	 * rather than Preparing. The failover on sequence3 ignores errors, so a sequence3 that has
	 * already failed over does not abort the start.
	 */
	private Operation createStartOfOtherLegFromSuspendedOnlyState(String name, String sequence,
			String sequence3, String productionRole, int direction)
			throws CopyRulesFormationException {
		Operation startOP = new Operation(name);
		startOP.addStateTransition("complete", "Suspended (Partial)");
		startOP.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));

		startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		
		// Forward paths are established before reverse paths on sequence3, in the same step.
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						  new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,ContinuousCmdOption.PATHS_WITH_CG) )));
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover",   sequence3, defaultCreateFlags)
				));

		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.waitForPreparedOn(sequence)));

		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check",
				new FailOverQueryAction(sequence3, sequence)));
		return startOP;
	}


	
	/**
	 * When keepState is true, no completion transition is added and newState is unused. A
	 * LOAD_TEST failure stops the operation before any role change or command runs.
	 */
	private Operation createStartOperation(String name, String sequence,
			String sequence3, String productionRole, int direction, boolean keepState, String newState)
			throws CopyRulesFormationException {
		Operation startOP = new Operation(name);
		if (!keepState)
			startOP.addStateTransition("complete", newState);
		startOP.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		
		startOP.addStep(SessionSteps.multiActionStep("Load test " + sequence,
				SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

		// A role without '*' is labelled as is. A role such as "H1*X" gets the label "Change prod
		// role H1 <sequence>ONLY", and the full role, with its suffix, is still passed to the
		// step.
		if (productionRole.equals(removeModeFromProductionRole(productionRole)))
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
			
		// SKIP_UNFENCE is set here, unlike the other start builders, so this path establishment
		// leaves fencing alone.
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						  new CmdFlags(ContinuousCmdOption.SKIP_UNFENCE,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS,ContinuousCmdOption.PATHS_WITH_CG) )));
		// Errors are ignored so that a sequence3 which is already failed over does not block
		// starting the other sequence.
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover",   sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())   
				));

		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence,defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)));

	
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check",
				new FailOverQueryAction(sequence3, sequence)));
		return startOP;
	}

	/**
	 * Starts both sequences as Global Copy with full copy. Both directions and the role are set
	 * before any paths or commands, and one failover check covers sequence3, sequence1 and
	 * sequence2.
	 */
	private Operation createStartBothGCOperation(String name, String sequence1,
			String sequence2, String sequence3, int sequence1Dir,
			int sequence2Dir, String prodRole) throws CopyRulesFormationException {

		Operation activeModeInitGC = new Operation(name);
		activeModeInitGC.addStateTransition("complete",
				"Preparing");
		activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("INIT", sequence1, sequence1Dir));
		activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("Change direction " + sequence2, sequence2, sequence2Dir));
		activeModeInitGC.addStep(SessionSteps.changeProdRoleStep("Change Production Role " + prodRole, prodRole));
		
		activeModeInitGC
				.addStep(SessionSteps.multiActionStep("Establish Paths",
						SessionSteps.runCmdAction("administerPath", sequence3,
								new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
						SessionSteps.runCmdAction(
								"administerPath",
								sequence3,
								new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));
		activeModeInitGC.addStep(SessionSteps.multiActionStep(
				"Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover", sequence3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		// The two starts are separate steps that share the label "Issue Start", so sequence1 is
		// started before sequence2.
		activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start",
				"start", sequence1, new CmdFlags(ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.ASYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start",
				"start", sequence2, new CmdFlags(ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.ASYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						ContinuousCmdOption.EXTENDED_DISTANCE)));
		activeModeInitGC.addStep(SessionSteps.multiActionStep(
				"Query Failover Check", new FailOverQueryAction(sequence3,
						sequence1, sequence2)));

		return activeModeInitGC;
	}
	
	/**
	 * Global Copy counterpart of createStartOperation, without the LOAD_TEST step. It uses the
	 * same keepState rule and the same '*' role labelling.
	 */
	private Operation createStartGCOperation(String name, String sequence, String sequence3,
			String productionRole, int direction, boolean keepState, String completionState)
			throws CopyRulesFormationException{

		Operation startgc_op = new Operation(name);
		if (!keepState)
			startgc_op.addStateTransition("complete", completionState);
		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		
		if (removeModeFromProductionRole(productionRole).equals(productionRole))
		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
				
		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						  new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG) ) ));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover",   sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())   
				));
		
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start",
				"start", sequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
								ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.EXTENDED_DISTANCE)));
			startgc_op.addStep(SessionSteps.multiActionStep(
					"Query Failover Check", new FailOverQueryAction(sequence3,
							sequence)));

		return startgc_op;
	}

	/**
	 * Like createStartGCOperation, but it always completes in Suspended (Partial) and uses the
	 * production role label unchanged.
	 */
	private Operation createStartGCOperationOfOtherLegFromSuspendedOnlyState(String name, String sequence, String sequence3,
			String productionRole, int direction)
			throws CopyRulesFormationException{

		Operation startgc_op = new Operation(name);
		startgc_op.addStateTransition("complete", "Suspended (Partial)");
		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));

		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						  new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.PATHS_WITH_CG) ),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG) ) ));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3,
				SessionSteps.runCmdActionIgnoreErrors("failover",   sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())   
				));
		
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start",
				"start", sequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
								ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.EXTENDED_DISTANCE)));
			startgc_op.addStep(SessionSteps.multiActionStep(
					"Query Failover Check", new FailOverQueryAction(sequence3,
							sequence)));

		return startgc_op;
	}
	
	/**
	 * Only the direction, the role and the start are issued. No paths, no failover and no failover
	 * check are run, because the other leg is left inactive.
	 */
	private Operation createStartGCOperationOtherLegStillInactive(String name, String sequence,
			String productionRole, int direction) throws CopyRulesFormationException{
			Operation startgc_op = new Operation(name);
			startgc_op.addStateTransition("complete", "Preparing");
			startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));	
			startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start",
					"start", sequence, flagsCGStart()));
			return startgc_op;
	}
	
	/**
	 * Full-copy asynchronous extended-distance start flags. A new instance is built on every call.
	 */
	private static CmdFlags flagsCGStart() {
		return new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
				ContinuousCmdOption.EXTENDED_DISTANCE);
	}	
	
	// Strips the mode suffix, which starts at the first '*', from a production role.
	private String removeModeFromProductionRole(String productionRole) {
		// If the role holds several '*' characters, the cut happens at the first one; "A*B*C"
		// gives "A".
		int index = productionRole.indexOf("*");
		if (index < 0)
			return productionRole;
		return productionRole.substring(0, index);
	}


	/**
	 * The LOAD_TEST step can stop the operation before the role change and the synchronous
	 * full-copy start, which share one step.
	 */
	private Operation createConvertToMMOperation(String name, String sequence,
			String productionRole, String completionState, int direction) throws CopyRulesFormationException {
		Operation activeModeInitGCToMM = new Operation(name);
		activeModeInitGCToMM.addStateTransition("complete", completionState);
		activeModeInitGCToMM.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));

		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Load test " + sequence,
				SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep(
				"Start sequence " + sequence,
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("start", sequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,
						ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS))));
		// This failover check takes no sequence arguments, unlike the other builders.
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Query Failover Check",
				new FailOverQueryAction()));
		return activeModeInitGCToMM;
	}


	/**
	 * Adds no state transition and does not change the production role. It only sets the
	 * direction, then stops and restarts the sequence asynchronously.
	 */
	private Operation createConvertToGCOperation(String name, String sequence, int direction) throws CopyRulesFormationException {
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		
		activeModeInitMMToGC.addStep(SessionSteps.multiActionStep(
				"Start sequence " + sequence,
				SessionSteps.runCmdAction("stop", sequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("start",
						sequence,
						new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS,
								ContinuousCmdOption.EXTENDED_DISTANCE))));
		activeModeInitMMToGC.addStep(SessionSteps.multiActionStep(
				"Query Failover Check", new FailOverQueryAction()));		
		return activeModeInitMMToGC;
	}	

	/**
	 * Overload without a direction change. It sets the role and converts in INIT, completes to
	 * Preparing, and runs no failover check.
	 */
	private Operation createConvertToGCOperation(String name, String sequence,
			 String productionRole) throws CopyRulesFormationException {
		Operation activeModeInitMMToGC = new Operation(name);
		activeModeInitMMToGC.addStateTransition("complete", "Preparing");
		activeModeInitMMToGC.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("stop", sequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("start",
						sequence,
						new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS,
								ContinuousCmdOption.EXTENDED_DISTANCE))));
		
		return activeModeInitMMToGC;
	}


	/**
	 * Delegates with ignoreErrors false, so this is always the single-leg freeze.
	 */
	private Operation createFreezeOperation(String name, String sequence,
			boolean changeState, String completionState) throws CopyRulesFormationException{
		return createFreezeOperation(name, sequence, changeState, completionState, false);
	}
	
	private Operation createFreezeReleaseOperation(String name, String sequence,
			boolean changeState, String completionState) throws CopyRulesFormationException{
		// The completion transition is added only when changeState is true; otherwise
		// completionState is ignored.
		FreezeOperation activeModeFreeze = FreezeOperation.multiTargetSingleLegFreezeReleaseOp(name, sequence);
		
		if (changeState) {
			activeModeFreeze.addStateTransition("complete", completionState);
		}
		return activeModeFreeze;
	}

	private Operation createFreezeOperation(String name, String sequence,
			boolean changeState, String completionState, boolean ignoreErrors) throws CopyRulesFormationException{
		FreezeOperation activeModeFreeze;
		// ignoreErrors selects the HyperSwap freeze variant instead of the single-leg freeze.
		if (ignoreErrors) {
			activeModeFreeze = FreezeOperation.multiTargetHyperswapFreezeOp(name, sequence);
		} else
			activeModeFreeze = FreezeOperation.multiTargetSingleLegFreezeOp(name, sequence);
		
		if (changeState) {
			activeModeFreeze.addStateTransition("complete", completionState);
		}
		return activeModeFreeze;
	}
	
	
	/**
	 * Restarts the sequence synchronously with BYPASS_MM_CHECK and DISABLE_HEARTBEAT, then waits
	 * until it is consistent. The transition fires on success, not on complete, and moves to
	 * Suspending.
	 */
	private Operation createGoConsistentOperation(String name, String sequence)
			throws CopyRulesFormationException {
		Operation goConstOp1 = new Operation(name);
		goConstOp1.addStateTransition("success", "Suspending");
		goConstOp1.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("start", sequence,
						new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
								ContinuousCmdOption.REESTABLISH_ALL_PATHS,
								ContinuousCmdOption.REESTABLISH_PAIRS, 
								ContinuousCmdOption.BYPASS_MM_CHECK,
								ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.waitForConsistentOn(sequence)));
		return goConstOp1;
	}

}
