package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.PauseOperation;

/**
 * Builds Operation definitions for GM sessions; each method only assembles steps and transitions
 * and runs nothing itself. Every first step is named "INIT", the step name that runOperationAction
 * uses to enter an operation in fullTerminateOperation.
 */
public class GMRules extends CopyRules {
	
	/**
	 * Creates a operation to wait for a OOS track count to drain
	 * 
	 * @param operationName the name of the new operation
	 * @param sequence the sequence to drain
	 * @param completionState the completion state
	 * @return the new operation
	 * @throws CopyRulesFormationException
	 */
	public Operation createWaitForOOSOp(String operationName, String sequence, String completionState) throws CopyRulesFormationException {
		// A null production role means no role-change step is appended.
		return createWaitForOOSOp(operationName, sequence, completionState, null);
	}

	/**
	 * Creates a operation to wait for a OOS track count to drain
	 * 
	 * @param operationName the name of the new operation
	 * @param sequence the sequence to drain
	 * @param completionState the completion state
	 * @param productionRole optional production role to apply toward the end of the operation
	 * @return the new operation
	 * @throws CopyRulesFormationException
	 */
	public Operation createWaitForOOSOp(String operationName, String sequence, String completionState, String productionRole) throws CopyRulesFormationException {
		Operation susOnDrainOp = new Operation(operationName);
		
		// completionState is registered as given, with no null check, unlike the bunker-site
		// builders below.
		susOnDrainOp.addStateTransition("complete", completionState);

		// The polling thread and the state-manager update share one INIT step, so the state
		// refresh belongs to the same step as the drain poll.
		susOnDrainOp.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on(sequence),
				new ForceStateMgrUpdateAction()));
		
		// The role change is a separate step added after the drain step, so it comes only after
		// the drain poll.
		if (productionRole != null) {
			susOnDrainOp.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		}
		
		return susOnDrainOp;
	}
	
	
	
	
	/**
     * Creates an operation that freezes, thaws and then checks consistency on all
     * affected drivers of the given sequence.
     *  
     *  1. Freeze the sequence
     *  2. Thaw the sequence
     *  3. Check consistency (using gcSequenceName for consistency if present)
     *  4. [ If prodRole is present: change the production role ]
     *  								
     * @param operationName		the name of the new operation
     * @param sequenceName		the sequence to be frozen
     * @param gcSequenceName	if present then use this sequence for the consistency check
     * @param completionState	if present use this as the completion state
     * @param prodRole			if present change production role
     * 
     * @return the specified operation
     * @throws CopyRulesFormationException
     */
	public Operation createFreezeBunkerSiteForConsistencyOp(String operationName, 
								String sequenceName,
								String gcSequenceName, 
								String completionState,  
								String prodRole) throws CopyRulesFormationException {
		
		Operation activeModeStop = new Operation(operationName);
		
		if (completionState != null) {
			activeModeStop.addStateTransition("complete", completionState);
		}
		
		// CHECK_OOS_DRAINED_FOR_CONSISTENCY is always set. USE_SEQ_X_CONSISTENCY gets a parameter
		// only when gcSequenceName is non-null; otherwise the check uses sequenceName alone.
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.CHECK_OOS_DRAINED_FOR_CONSISTENCY);
		if (gcSequenceName != null) {
			flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gcSequenceName);
		}
		
		// Freeze, thaw and check run on all affected drivers in this order within one step. The
		// check follows the thaw, so it sees the sequence after the freeze has been released.
		activeModeStop.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequenceName),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequenceName),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.CHECK_CONSISTENCY, sequenceName, flags)
		));
		// With a null prodRole the operation ends after the consistency step.
		if (prodRole != null) {
			activeModeStop.addStep(
					SessionSteps.multiActionStep("Change Prod Role", 
							SessionSteps.changeProdRole(prodRole)));
		}
		
		return activeModeStop;
	}
	
	/* operations for GM Mirror Failover */
		
	/**
	 * Generates a failover operation
	 * 1. Issue the recover command for the specified sequence (seqToFailover)
	 * 2. Set the direction of that sequence
	 * 
	 * @param name the name of the operation
	 * @param seqToFailover a PPRC sequence to failover
	 * @return the failover operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createFailoverOp(String name, String seqToFailover) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		// issue recover
		operation.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("recover", seqToFailover, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		// issue set direction
		operation.addStep(SessionSteps.changeSeqDirStep("set direction for sequence " + seqToFailover, seqToFailover, 3));
		
		return operation;
	}
	

	/* operations for GM Mirror Failover and Restart */
		
	/**
	 * Generates a failover and restart operation - phase 1
	 * 1. Issue the pause command for the specifed GM session
	 * 
	 * @param name the name of the operation
	 * @param seqToSuspend - GM sequence
	 * @return the phase 1 operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createFailoverAndRestart_Phase1_Op(String name, String seqToSuspend) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		// issue pause
		operation.addStateTransition("success", "Failing Over");
		// Phase 1 moves the session to "Failing Over" on "success". Phase 2 registers no
		// transition, so that state holds until phase 3 reaches "Suspended".
		operation.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction("pause", seqToSuspend, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		
		return operation;
	}
	
	/**
	 * Generates a failover and restart operation - phase 2
	 * 1. wait for the master sequence OOS counts to drain
	 * 
	 * @param name the name of the operation
	 * @param seqToDrain - the GM master sequence
	 * @return the phase 2 operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createFailoverAndRestart_Phase2_Op(String name, String seqToDrain) throws CopyRulesFormationException {
		// This adds no state transition; the session keeps the state phase 1 set.
		Operation operation = new Operation(name);
		
		// Poll until the drain completes
		operation.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on(seqToDrain),
				new ForceStateMgrUpdateAction()));
		
		return operation;
	}
	
	/**
	 * Generates a failover and restart operation - phase 3
	 * 1. Freeze, thaw and check consistency on seqToStopAndFailover (using gmGCSeq for consistency if present)
	 * 2. Run recover on seqToStopAndFailover and set its direction
	 * 3. Run resumegm on gmSeqToRestart
	 * 
	 * @param name the name of the operation
	 * @param gmGCSeq optional sequence used for the consistency check
	 * @param gmSeqToRestart the GM sequence to restart
	 * @param seqToStopAndFailover the sequence to stop and failover
	 * @return the phase 3 operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createFailoverAndRestart_Phase3_Op(String name, String gmGCSeq, String gmSeqToRestart, String seqToStopAndFailover) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		// Phase 3 is the only phase that ends the sequence in "Suspended".
		operation.addStateTransition("complete", "Suspended");
		
		// Steps run as freeze/thaw/check, then recover plus direction change in one step, then
		// resumegm with empty flags. The GM sequence restarts only after the cascaded sequence has
		// failed over.
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.CHECK_OOS_DRAINED_FOR_CONSISTENCY);
		if (gmGCSeq != null) {
			flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gmGCSeq);
		}

		//Freeze - Thaw - Check Consistency
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, seqToStopAndFailover),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, seqToStopAndFailover),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.CHECK_CONSISTENCY, seqToStopAndFailover, flags)
		));		
		// issue recover and set seq dir
		operation.addStep(SessionSteps.multiActionStep("Failover the cascaded sequence",
				SessionSteps.runCmdAction("recover", seqToStopAndFailover, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.setSeqDir(seqToStopAndFailover, 3)
		));
		// Run resumegm
		operation.addStep(SessionSteps.multiActionStep("Restart the GM session",
				SessionSteps.runCmdAction("resumegm", gmSeqToRestart, new CmdFlags()),
				new ForceStateMgrUpdateAction()
		));

		return operation;
	}
	
	
	/**
     * Creates an operation that freezes, thaws and checks consistency on the given
     * sequence, and then fails it over.
     *  
     *  1. Freeze the sequence
     *  2. Thaw the sequence
     *  3. Check consistency (using gcSequenceName for consistency if present)
     *  4. Run recover on the sequence and set its direction
     *  								
     * @param operationName			the name of the new operation
     * @param seqToStopAndFailover	the sequence to be frozen and failed over
     * @param gcSequenceName		if present then use this sequence for the consistency check
     * @param completionState		if present use this as the completion state
     * 
     * @return the specified operation
     * @throws CopyRulesFormationException
     */
	public Operation createSuspendAndFailoverBunkerSiteOp(String operationName, 
								String seqToStopAndFailover,
								String gcSequenceName, 
								String completionState) throws CopyRulesFormationException {
		
		// Same freeze/thaw/check as createFreezeBunkerSiteForConsistencyOp, followed by recover
		// and direction change. It has no production-role step and no resumegm.
		Operation operation = new Operation(operationName);
		
		// With a null completionState no "complete" transition is registered.
		if (completionState != null) {
			operation.addStateTransition("complete", completionState);
		}
		
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.CHECK_OOS_DRAINED_FOR_CONSISTENCY);
		if (gcSequenceName != null) {
			flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gcSequenceName);
		}

		//Freeze - Thaw - Check Consistency
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, seqToStopAndFailover),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, seqToStopAndFailover),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.CHECK_CONSISTENCY, seqToStopAndFailover, flags)
		));		
		// issue recover and set seq dir
		operation.addStep(SessionSteps.multiActionStep("Failover the cascaded sequence",
				SessionSteps.runCmdAction("recover", seqToStopAndFailover, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.setSeqDir(seqToStopAndFailover, 3)
		));
		
		return operation;
	}	
	/**
	 * create an operation to clean up the GM master and issue a global copy start.
	 * 
	 * @param name the name of the operation
	 * @param gcsequence - the global copy targetting sequence
	 * @param gcseqDir - the direction of the global copy relationship
	 * @param gmsequence - the GM Sessions Master Sequence
	 * @param oldgmsequence - the old GM Sessions Master Sequence
	 * @param oldgmseqDir - the direction of the old GM Sessions Master
	 * @param productionRole - the production role to set
	 * @param keepState - if true, no state transition is added
	 * @param completionState - the completion state used when keepState is false
	 * @return the specified operation
	 * @throws CopyRulesFormationException
	 */
	public static Operation createStartGCOperation(String name, String gcsequence, int gcseqDir, String gmsequence,
			String oldgmsequence, int oldgmseqDir, String productionRole, boolean keepState, String completionState) throws CopyRulesFormationException {
		
		/**
		 * Create the operation to execute the gc start
		 */
		Operation startgc_op = new Operation(name); 
			
		/**
		 * Change internal state to the completion state
		 */
		if (keepState == false) {
			// When keepState is true, completionState is ignored and the session state stays
			// unchanged.
			startgc_op.addStateTransition("complete", completionState);
		}
			
		/**
		 * Change the production role on the session
		 */
		startgc_op.addStep(SessionSteps.changeProdRoleStep("INIT", productionRole));
			
		/**
		 * Set the direction of the global copy sequence and the old GM sequence.
		 */
		startgc_op.addStep(SessionSteps.multiActionStep("Direction Change After Recover",
				SessionSteps.setSeqDir(gcsequence,gcseqDir),
				SessionSteps.setSeqDir(oldgmsequence,oldgmseqDir))
		);
			
		/**
		 * Issue terminate master sequence command to cleanup current master
		 */
		startgc_op.addStep(SessionSteps.multiActionStep("Cleanup Master",
				SessionSteps.runCmdAction("terminateMaster",gmsequence, new CmdFlags(ContinuousCmdOption.REMOVE_LSS_SESSIONS))
		));
			
		/**
		 * Issuing GC start
		 */
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", gcsequence, new CmdFlags(
				ContinuousCmdOption.FULL_COPY, 
				ContinuousCmdOption.ASYNCHRONOUS, 
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
				ContinuousCmdOption.EXTENDED_DISTANCE)));
			
		/**
		 * Enable GC only mode on the start sequence
		 */
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gcsequence));
			
		/**
		 * Enable GC only mode on the gm sequence
		 */
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gmsequence));
			
		/**
		 * Terminate the old master but keep the master selection, ignoring errors.
		 */
		startgc_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Terminate Master " + oldgmsequence, "terminateMaster", oldgmsequence, new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));
			
		// Order matters. The role change and both direction changes come before the current master
		// is terminated with REMOVE_LSS_SESSIONS. The full-copy start and GC-only mode on both
		// sequences follow. The old master's terminate comes last with KEEP_MASTER_SELECTION, and
		// its errors are ignored, so it cannot fail the steps already done.
		return startgc_op;
	}
	
	/**
	 * Create a multi-target single-leg Pause operation.
	 * Optionally add a state transition to the operation. 
	 * Add a MultiAction Step to change production role to the specified role.
	 * 
	 * @param name - name of the new operation
	 * @param sequence - sequence name
	 * @param changeState - a boolean flag that lets users control if they want to change state or not. 
	 * @param completionState - the state to transition to at the end of the operation
	 * @param prodRole - the production role to change to at the end of the operation.
	 * @return the specified operation
	 * @throws CopyRulesFormationException
	 */
	private Operation createPauseOperationWithModeChange(String name, String sequence, boolean changeState, String completionState, String prodRole) throws CopyRulesFormationException {
		// The pause steps come from PauseOperation. The state transition and role change are added
		// to that returned operation, so the role step follows its pause steps.
		FreezeOperation pauseOperation =  PauseOperation.multiTargetSingleLegPauseOp(name, sequence);
		if (changeState == true) {
			// When changeState is false, completionState is ignored.
			pauseOperation.addStateTransition("complete", completionState);
		}
		pauseOperation.addStep(SessionSteps.multiActionStep( "change mode to " + prodRole, SessionSteps.changeProdRole(prodRole)));
		return pauseOperation; 
	}

	
	/* **************************************************************************************************************************** *
	 *	Complete Tear Down Operation.											*
	 *																			* 
	 *	Run the following commands: 															*
	 *	1. terminate H1-J2																		
	 *	2. terminate H2-J1																		
	 *	3. terminate H1-H2 																		
	 *	4. terminate H2-J2																		
	 *	5. terminate H1-J1																		
	 * **************************************************************************************************************************** */
	/**
	 *	Complete Tear Down Operation
	 * @throws CopyRulesFormationException 
	 */
	public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException {
		
		Operation terminateOP = new Operation(opName);
		
		// A successful teardown returns the session to "Defined".
		terminateOP.addStateTransition("success", "Defined");
		
		// The five terminates run in a fixed order: H1-J2, H2-J1, H1-H2, H2-J2, then H1-J1. Only
		// the first is the INIT step.
		terminateOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate", "H1-J2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J1", "terminate", "H2-J1", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J2", "terminate", "H2-J2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J1", "terminate", "H1-J1", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		// stopRunningOpIfAnErrorHasOccurred comes first, so a failed terminate above stops the
		// operation before the sub-operations run. Only the enable op matching start role H1 or H2
		// runs. Any other start role runs neither, but TERMINATE_SUB_OP still runs.
		terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2")
		));

		return terminateOP;
	}
	
	/* **************************************************************************************************************************** *
	 *	Terminate a given sequence													*
	 *																								* 
	 *	Run a terminate command for the sequence that is passed in  
	 * 
	 	@throws CopyRulesFormationException 
	 	Problem creating operation
	 * **************************************************************************************************************************** */
	public Operation createTerminateSeqOperation(String opName, String jSeq) throws CopyRulesFormationException {
		
		// No state transition is registered, so this operation leaves the session state as it was.
		Operation terminateSeqOP = new Operation(opName);
		
		// jSeq is used as given; the single terminate is the whole operation.
		terminateSeqOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate", jSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

		return terminateSeqOP;
	}
}
