package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.DelayXSecondsAction;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

/**
 * Builds the operations for starting and recovering Global Mirror sequences,
 * including the variants that route through a bunker site.
 */
public class GMRules extends CopyRules {

	protected Operation createStartGMOperationPhase1(String name, String GCSeq, int GCDir, String GMSeq, int GMDir,
			String fcSeq, int fcSeqDir, String altGMSeq, int altGMSeqDir, String altFCSeq, String prodRole,
			boolean suppressInfoMsg, String completionState) throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);
		// When info messages are suppressed, no completion transition is registered, so completing
		// this operation leaves the state unchanged.
		if (!suppressInfoMsg)
			startgc_op.addStateTransition("complete", completionState);
		startgc_op.addStep(SessionSteps.changeProdRoleStep("INIT", prodRole));
		startgc_op.addStep(SessionSteps.multiActionStep("Direction Change After Recover", SessionSteps.setSeqDir(GCSeq, GCDir),
				SessionSteps.setSeqDir(GMSeq, GMDir), SessionSteps.setSeqDir(fcSeq, fcSeqDir)));
		
		// The alternate GM master is terminated before the start, with its master selection kept.
		startgc_op.addStep(SessionSteps.multiActionStep("Cleanup",					
				SessionSteps.runCmdAction("terminateMaster", altGMSeq, new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION))					
				));
		
		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + prodRole, prodRole));
		
		// Unlike flagsGCStart, this start adds PATHS_NO_CG and is issued as a single command step
		// rather than with a forced state manager update.
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", GCSeq, 
				new CmdFlags(
					ContinuousCmdOption.FULL_COPY, 
					ContinuousCmdOption.ASYNCHRONOUS, 
					ContinuousCmdOption.PATHS_NO_CG, 
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", GCSeq));

		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", GMSeq));
		
		startgc_op.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", GMSeq));		
		
		startgc_op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread(
						"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
				.on(GCSeq)));

		// Errors are ignored so a failed cleanup of the alternate FC sequence does not fail the
		// start; the bypass flags let the terminate be skipped in those conditions.
		startgc_op.addStep(SessionSteps
				.singleCmdStepButIgnoreErrors("terminate alt FC seq", "terminate", altFCSeq,
						new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
								ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));

		return startgc_op;
	}

	protected Operation createStartGMOperationPhase2(String name, String GMSeq, boolean suppressInfoMsg, String completionState) 
			throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);
				
		if (!suppressInfoMsg)
			startgc_op.addStateTransition("complete", completionState);
		
		// The GM sequence direction is fixed at 2 here rather than taken from the caller, and is
		// set before the start in the same step.
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.setSeqDir(GMSeq, 2),
				SessionSteps.runCmdAction("start", GMSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions())));
				
		return startgc_op;
	}
	
	
	public Operation createRecoverGMOp(String name, String GMsequence, int newGM_dir, String GCsequence, int newGC_dir,
			String productionRole, boolean suppressInfoMsg, String completionState) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		if (!suppressInfoMsg)
			operation.addStateTransition("complete", completionState);
		
		// The error check sits between the recover and the direction changes, so neither
		// sequence's direction is updated if the recover fails.
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("recover", GMsequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDir(GMsequence, newGM_dir),
				SessionSteps.setSeqDir(GCsequence, newGC_dir)));
		
		operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
		
		return operation;
	}

	public Operation createRecoverOp(String name, String GCsequence, int newGCDir, String productionRole,
			boolean suppressInfoMsg, String completionState) throws CopyRulesFormationException {
		Operation recoverOp = new Operation(name);
		if (!suppressInfoMsg)
			recoverOp.addStateTransition("complete", completionState);
		recoverOp.addStep(SessionSteps.singleCmdStep("INIT", "recover", GCsequence,
				ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recoverOp.addStep(
				SessionSteps.changeSeqDirStep("set direction for sequence " + GCsequence, GCsequence, newGCDir));
		recoverOp.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
		return recoverOp;
	}

	private Operation createResumeGMOperation(String name, String rolepair) throws CopyRulesFormationException {
		Operation resumeGMOP = new Operation(name);
		
		// The state manager update is forced right after resumegm on the given role pair.
		resumeGMOP.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("resumegm", rolepair, new CmdFlags()),
				new ForceStateMgrUpdateAction()));
		
		return resumeGMOP;
	}	
	
	private Operation createStartMTGCforBunkerPhase1_Op(String name, String GMGC, String MTGC, int MTGC_Dir, String CascadeGC, String modeOfCompletion) 
			throws CopyRulesFormationException { 	
		
		Operation operation = new Operation(name);		
		operation.addStep(SessionSteps.changeSeqDirStep("INIT", MTGC, MTGC_Dir));
		// Terminate is issued once with direction 3 and again with direction 2, each ignoring
		// errors, so a failure in one direction does not stop the other attempt or the start that
		// follows.
		operation.addStep(SessionSteps.changeSeqDirStep("Change cascaded seq direction backwards for terminate", CascadeGC, 3));		
		operation.addStep(SessionSteps.multiActionStep("Issue Terminate to cascaded leg...this will allow the MT bitmaps to be created by the hw", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", CascadeGC, flagsGCStart())));
		operation.addStep(SessionSteps.changeSeqDirStep("Change cascaded seq direction forwards for terminate", CascadeGC, 2));		
		operation.addStep(SessionSteps.multiActionStep("Issue Terminate to cascaded leg...this will allow the MT bitmaps to be created by the hw", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", CascadeGC, flagsGCStart())));
		operation.addStep(SessionSteps.multiActionStep("Issue Start to create the MT relationship from the source volume", 
				SessionSteps.runCmdAction("start", MTGC, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		// Waits for the failover query across the cascaded, GM and MT sequences to toggle before
		// enabling GC only mode.
		operation.addStep(SessionSteps.multiActionStep("Query Failover Check",
				new FailOverQueryAction(CascadeGC, GMGC, MTGC).andWaitForToggle()));
		
		operation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", MTGC));
		
		// A null modeOfCompletion skips the production role change entirely.
		if( modeOfCompletion != null) {
			operation.addStep(SessionSteps.multiActionStep("Change Production Mode to " + modeOfCompletion, 
					SessionSteps.changeProdRole(modeOfCompletion)));
		}
		
		return operation;
	}
	
	private Operation createStartMTGCforBunkerPhase2_Op(String name, String GMGC, String MTGC, int CascadeGC_Dir, String CascadeGC, String modeOfCompletion) 
			throws CopyRulesFormationException { 	
		
		Operation operation = new Operation(name);		
		// Stop and recover of the MT sequence run in one step after a 1 second delay, before the
		// cascaded leg is restarted.
		operation.addStep(SessionSteps.multiActionStep("INIT", 
			new DelayXSecondsAction(1L, ".GMED_WITHGC"),
			SessionSteps.runCmdAction("stop", MTGC, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
			SessionSteps.runCmdAction("recover", MTGC, ContinuousCmdOption.getCmdFlagsWithNoOptions())
			));
		
		// A null modeOfCompletion skips the production role change.
		if( modeOfCompletion != null) {
			operation.addStep(SessionSteps.multiActionStep("Change Production Mode to " + modeOfCompletion, 
					SessionSteps.changeProdRole(modeOfCompletion)));
		}
		
		// The cascaded leg direction must be set before its start, since the start runs in
		// whichever direction the sequence holds.
		operation.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for cascaded leg " + CascadeGC, CascadeGC, CascadeGC_Dir));
		
		operation.addStep(SessionSteps.multiActionStep("Failback the cascaded leg", 
				SessionSteps.runCmdAction("start", CascadeGC, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		
		operation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", CascadeGC));
		
		// The MT leg is then terminated in both directions, errors ignored, after the cascaded leg
		// has been failed back.
		operation.addStep(SessionSteps.changeSeqDirStep("Change MT seq direction backwards for terminate", MTGC, 3));		
		operation.addStep(SessionSteps.multiActionStep("Issue Terminate to MT leg", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", MTGC, flagsGCStart())));
		operation.addStep(SessionSteps.changeSeqDirStep("Change MT seq direction forwards for terminate", MTGC, 2));		
		operation.addStep(SessionSteps.multiActionStep("Issue Terminate to MT leg", 
				SessionSteps.runCmdActionIgnoreErrors("terminate", MTGC, flagsGCStart())));
		return operation;
	}
	
	
	
	private Operation createStartGCtoBunker(String name, String GCSeq, int GCDir) 
			throws CopyRulesFormationException {
		
		Operation startgc_op = new Operation(name);

		// The direction is set before the start, then GC only mode is enabled on the same
		// sequence.
		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", GCSeq, GCDir));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Start", 
				SessionSteps.runCmdAction("start", GCSeq, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", GCSeq));		
		
		return startgc_op;
	}

	
	/**
	 * Returns a new flag set on each call, so callers never share one CmdFlags instance.
	 */
	private static CmdFlags flagsGCStart() {
		return new CmdFlags(
					ContinuousCmdOption.FULL_COPY,
					ContinuousCmdOption.ASYNCHRONOUS,
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.EXTENDED_DISTANCE);
	}	
	
	public Operation createRecoverGMwithBunkerOp(String name, 
			String GMsequence, int newGM_dir,
			String GCsequence, int newGC_dir,
			String productionRole, boolean suppressInfoMsg, String completionState,
			String cascadedSeq, 
			int cascadeSeqDir) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		if (!suppressInfoMsg)
			operation.addStateTransition("complete", completionState);
		
		// The error check follows the recover, so a failed recover leaves both sequence directions
		// unchanged.
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("recover", GMsequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDir(GMsequence, newGM_dir),
				SessionSteps.setSeqDir(GCsequence, newGC_dir)));
		
		// The cascaded leg is redirected and restarted only after the GM recover has succeeded.
		operation.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for cascaded leg " + cascadedSeq, cascadedSeq, cascadeSeqDir));
		
		operation.addStep(SessionSteps.multiActionStep("restart replication to bunker site", 
				SessionSteps.runCmdAction("start", cascadedSeq, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		
		// The production role changes only after the bunker sequence has been polled for drained
		// out-of-sync tracks.
		operation.addStep(SessionSteps.multiActionStep("Check OOS for bunker seq " + cascadedSeq,
				SessionSteps.createThread(
						"com.ibm.csm.server.session.policy.actions.OOSDrainedPolling")
				.on(cascadedSeq),
				new ForceStateMgrUpdateAction()));	
		
		operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
		
		return operation;
	}
	
	public Operation createRecoverGCGMwithBunkerOp(String name, 
			String GMsequence, int newGM_dir,
			String GCsequence, int newGC_dir,
			String productionRole, boolean suppressInfoMsg, String completionState,
			String cascadedSeq, 
			int cascadeSeqDir) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		if (!suppressInfoMsg)
			operation.addStateTransition("complete", completionState);
		
		// Only the GC sequence is recovered and redirected here; unlike the GM variant, no GM
		// sequence command or direction is part of this operation.
		operation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("recover", GCsequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.setSeqDir(GCsequence, newGC_dir)));
		
		operation.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for cascaded leg " + cascadedSeq, cascadedSeq, cascadeSeqDir));
		
		operation.addStep(SessionSteps.multiActionStep("restart replication to bunker site", 
				SessionSteps.runCmdAction("start", cascadedSeq, flagsGCStart()),
				new ForceStateMgrUpdateAction()));
		
		operation.addStep(SessionSteps.multiActionStep("Check OOS for bunker seq " + cascadedSeq,
				SessionSteps.createThread(
						"com.ibm.csm.server.session.policy.actions.OOSDrainedPolling")
				.on(cascadedSeq),
				new ForceStateMgrUpdateAction()));	
		
		operation.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
		
		return operation;
	}
	

}
