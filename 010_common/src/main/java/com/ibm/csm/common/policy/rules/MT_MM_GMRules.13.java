package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

/**
 * Builds the start, stop, wait and go-consistent operations of the
 * multi-target Metro Mirror / Global Mirror rules.
 */
public class MT_MM_GMRules extends CopyRules
{

	private Operation createStartOperation(
			String name, 
			String mmSeq, 
			String gcSeq,
			String mtBitmapSeq,
			String gmSeq,
			String inactiveGMSequence,
			int mmSeqDir,
			int gcSeqDir,
			String productionRole,
			boolean cleanGMFC,
			String prodSiteJournals,
			String cirSeqToCleanup,
			String newCIRSeq, 
			String site4seq) throws CopyRulesFormationException
	{
		Operation activeModeInit = new Operation(name);


		activeModeInit.addStateTransition("complete", "Preparing");
		
		activeModeInit.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")
				));
			
		if (cleanGMFC && !(this instanceof MT_4SiteEnhancedRules))
		{
			// On the original ssid clean up freeze consistency groups.
			activeModeInit.addStep(SessionSteps.multiActionStep("Clean GM FCs",
					SessionSteps.runCmdAction(
							"terminate", 
							getSequenceByJob(12), 
							new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED))
							.ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction(
							"terminate", 
							getSequenceByJob(13), 
							new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED, ESSFCTerminateCmdOption.BYPASS_IF_DEFINED))
							.ifSequenceExists("H2-J2")
					));
		}
		
		
		if (prodSiteJournals != null)
		{
			activeModeInit.addStep(SessionSteps.multiActionStep("Clean FCs at prod site",
					SessionSteps.runCmdAction(
							"terminate", 
							prodSiteJournals, 
							ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(prodSiteJournals)
			));
		}
		
		// Change Directions
		activeModeInit.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + mmSeq, mmSeq, mmSeqDir));
		activeModeInit.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + gcSeq, gcSeq, gcSeqDir));
		
		// HyperSwap load test on the MM sequence
		activeModeInit.addStep(SessionSteps.multiActionStep(
				"Load test " + mmSeq, 
				SessionSteps.runHyperswapAction("LOAD_TEST").on(mmSeq),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()
				));
		
		// Reestablish paths
		activeModeInit.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", mtBitmapSeq, 
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
				SessionSteps.runCmdAction("administerPath", mtBitmapSeq,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG))
				));
		
		
		// Issue failover and change production
		activeModeInit.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		activeModeInit.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + mtBitmapSeq,
				SessionSteps.runCmdActionIgnoreErrors(
						"freezeAndThaw", 
						mtBitmapSeq, 
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors(
						"failover",
						mtBitmapSeq, 
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors(
						"recover", 
						inactiveGMSequence, 
						new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
				));
		
		activeModeInit.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction(
						"start", 
						mmSeq, 
						new CmdFlags(
								ContinuousCmdOption.FULL_COPY, 
								ContinuousCmdOption.SYNCHRONOUS, 
								ContinuousCmdOption.REESTABLISH_ALL_PATHS)),
				SessionSteps.waitForPreparedOn(mmSeq)
				));
		
		activeModeInit.addStep(SessionSteps.singleCmdStep("Issue Start", 
				 "start", 
				 gcSeq, 
				 new CmdFlags(
						 ContinuousCmdOption.FULL_COPY,
						 ContinuousCmdOption.ASYNCHRONOUS,
						 ContinuousCmdOption.PATHS_NO_CG,
						 ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						 ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", mmSeq));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gcSeq));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gmSeq));
		
		
		activeModeInit.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", gmSeq));
		

		//////////////////////////////////////////////////////////////////////////
		// Establish paths on the freeze sequences
		//////////////////////////////////////////////////////////////////////////
		activeModeInit.addStep(SessionSteps.multiActionStep("Establish site 3 paths to reserve CUTAB",
				SessionSteps.runCmdActionIgnoreErrors("administerPath", getSequenceByJob(7),
						new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)),
				SessionSteps.runCmdActionIgnoreErrors("administerPath", getSequenceByJob(8),
						new CmdFlags(ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS))
				));

		////////////////////////////////////////////////////////////////////////////////
		// Cascaded IR handling
		////////////////////////////////////////////////////////////////////////////////
		if (cirSeqToCleanup != null && this instanceof MT_4SiteEnhancedRules)
		{
			// clean up the old CIR relationship
			activeModeInit.addStep(SessionSteps.multiActionStep(
					"Cleanup Old CIR", 
					SessionSteps.runCmdAction("terminate", 
							cirSeqToCleanup, ContinuousCmdOption.getCmdFlagsWithNoOptions())
							.ifSequenceExists(cirSeqToCleanup)
					));
		}
		if (newCIRSeq != null)
		{
			// create the new CIR relationship, only while the site 4 sequence is active
			activeModeInit.addStep(SessionSteps.multiActionStep(
					"Setup Cascaded IR relationship IF NEEDED (aka if seq " + site4seq + " is active)", 
					SessionSteps.runCmdActionIgnoreErrors("terminate", 
							newCIRSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions())
							.ifSequenceExists(newCIRSeq),
					SessionSteps.runCmdActionIgnoreErrors(
							"failover", 
							newCIRSeq, 
							flagsForCascadedIRStart())
						.withChecks(CommandAction.onlyRunIfSequenceIsActive(site4seq))
						.ifSequenceExists(newCIRSeq)
					));
		}
		
		
		activeModeInit.addStep(SessionSteps.multiActionStep("Query Failover Check",			
				new FailOverQueryAction(mtBitmapSeq, mmSeq, gcSeq)
				));

		activeModeInit.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(gcSeq)
				));
		
		return activeModeInit;
	}
	
	private Operation createStartTwoGMOperation(
			String name, 
			String gcsequence1, 
			String gcsequence2,
			String gcinactivesequence,
			String gmsequence1,
			String gmsequence2,
			String inactiveGMSequence,
			int sequence1Direction,
			int sequence2Direction,
			String productionRole,
			String prodSiteJournals) throws CopyRulesFormationException
	{
		Operation activeModeInit = new Operation(name);


		activeModeInit.addStateTransition("complete", "Preparing");
		
		activeModeInit.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("administerPath", gcinactivesequence, 
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
				SessionSteps.runCmdAction("administerPath", gcinactivesequence,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG))
				));
			
		if (prodSiteJournals != null)
		{
			activeModeInit.addStep(SessionSteps.multiActionStep("Clean FCs at prod site",
					SessionSteps.runCmdAction(
							"terminate", 
							prodSiteJournals, 
							ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(prodSiteJournals)
			));
		}
		
		// Change Directions
		activeModeInit.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + gcsequence1, gcsequence1, sequence1Direction));
		activeModeInit.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + gcsequence2, gcsequence2, sequence2Direction));
		
		// Issue failover and change production
		activeModeInit.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		activeModeInit.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + gcinactivesequence,
				SessionSteps.runCmdActionIgnoreErrors(
						"freezeAndThaw", 
						gcinactivesequence, 
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors(
						"failover", 
						gcinactivesequence,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors(
						"recover", 
						inactiveGMSequence, 
						new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))
				));
		
		activeModeInit.addStep(SessionSteps.singleCmdStep("Issue Start to sequence " + gcsequence1, 
				 "start", 
				 gcsequence1, 
				 new CmdFlags(
						 ContinuousCmdOption.FULL_COPY,
						 ContinuousCmdOption.ASYNCHRONOUS,
						 ContinuousCmdOption.PATHS_NO_CG,
						 ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						 ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		activeModeInit.addStep(SessionSteps.singleCmdStep("Issue Start to sequence " + gcsequence2, 
				 "start", 
				 gcsequence2, 
				 new CmdFlags(
						 ContinuousCmdOption.FULL_COPY,
						 ContinuousCmdOption.ASYNCHRONOUS,
						 ContinuousCmdOption.PATHS_NO_CG,
						 ContinuousCmdOption.REESTABLISH_ALL_PATHS,
						 ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gcsequence1));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gcsequence2));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gmsequence1));
		activeModeInit.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", gmsequence2));
		
		
		activeModeInit.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", gmsequence1));
		activeModeInit.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", gmsequence2));

		activeModeInit.addStep(SessionSteps.multiActionStep("Query Failover Check",			
				new FailOverQueryAction(gcinactivesequence, gcsequence1, gcsequence2)
				));

		activeModeInit.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(gcsequence1),
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(gcsequence2)
				));
		
		return activeModeInit;
	}
	
	
	public Operation createStopOp(String operationName, String sequenceName, String sequenceGM, String completionState) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		if (completionState != null)
			activeModeStop.addStateTransition("complete", completionState);
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"Optional Clear Mode Step", 
				SessionSteps.changeProdRole("REMOVE_MODE")));
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runHyperswapAction("Purge Action").on(sequenceName),
				SessionSteps.runCmdAction("stop", sequenceName, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")
				));

		return activeModeStop;
	}
	
	public Operation createStopSite4Op(String operationName, String sequenceName, String completionState) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		if (completionState != null)
			activeModeStop.addStateTransition("complete", completionState);
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runCmdAction("stop", sequenceName, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				new ForceStateMgrUpdateAction()
				));

		return activeModeStop;
	}

	public Operation createFreezeSite4ForConsistencyOp(
			String operationName, String sequenceName, String gcSequenceName, String completionState, String prodRole) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		if (completionState != null)
			activeModeStop.addStateTransition("complete", completionState);
		
		
		// CMD_TYPE_CHECK_CONSISTENCY 
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.CHECK_OOS_DRAINED_FOR_CONSISTENCY);
		
		if (gcSequenceName != null)
			// Set the consistency from the given GC sequence instead of the frozen one.
			flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, gcSequenceName);
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.FREEZE, sequenceName),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.THAW, sequenceName),
				SessionSteps.runCmdActionAllAffectedDrivers(DriverCommand.CHECK_CONSISTENCY, sequenceName, flags),
				SessionSteps.changeProdRole(prodRole)
				));

		return activeModeStop;
	}
		
	public Operation createStopBothOp(String operationName, String sequence1, String sequence2, String sequenceGM) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		activeModeStop.addStateTransition("complete", "Suspended");
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runHyperswapAction("Purge Action").on(sequence1),
				SessionSteps.runHyperswapAction("Purge Action").on(sequence2),
				SessionSteps.runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")
				));

		return activeModeStop;
	}
	
	public Operation createStopBothOpWithModeChange(String operationName, String sequence1, String sequence2, String sequenceGM, String prodRole) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		activeModeStop.addStateTransition("complete", "Suspended");
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runHyperswapAction("Purge Action").on(sequence1),
				SessionSteps.runHyperswapAction("Purge Action").on(sequence2),
				SessionSteps.runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole(prodRole)
				));

		return activeModeStop;
	}
	
	public Operation createStopBothWithOOSWaitOp(String operationName, String sequence1, String sequence2, String sequenceGM) throws CopyRulesFormationException
	{
		Operation activeModeStop = new Operation(operationName);
		
		activeModeStop.addStateTransition("complete", "Suspended");
		
		activeModeStop.addStep(SessionSteps.multiActionStep(
				"INIT", 
				SessionSteps.runHyperswapAction("Purge Action").on(sequence1),
				SessionSteps.runHyperswapAction("Purge Action").on(sequence2),
				SessionSteps.runCmdAction("stop", sequence1, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("stop", sequence2, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")
				));

		return activeModeStop;
	}

	public Operation createWaitForOOSOp(String operationName, String sequence, String completionState) throws CopyRulesFormationException
	{
		return createWaitForOOSOp(operationName, sequence, completionState, null);
	}
	
	public Operation createWaitForOOSOp(String operationName, String sequence, String completionState, String productionRole) throws CopyRulesFormationException
	{
		Operation susOnDrainOp = new Operation(operationName);
		susOnDrainOp.addStateTransition("complete", completionState);
		
		susOnDrainOp.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.OOSDrainedPolling").on(sequence),
				new ForceStateMgrUpdateAction()
				));
		
		if (productionRole != null)
			susOnDrainOp.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		
		return susOnDrainOp;
	}
	
	public Operation buildGoConsistentOp(String operationName, String sequence1, String sequence2, String targetMode) throws CopyRulesFormationException
	{
		Operation goConstOp1 = new Operation(operationName);
		goConstOp1.addStateTransition("success", "Suspending");

		goConstOp1.addStep(SessionSteps.changeProdRoleStep("INIT", targetMode));
		
		goConstOp1.addStep(SessionSteps.multiActionStep("start both legs in MM mode",     
				SessionSteps.runCmdAction("start",
						sequence1, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.runCmdAction("start",
						sequence2, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),
				SessionSteps.waitForConsistentOn(sequence1),
				SessionSteps.waitForConsistentOn(sequence2)
				));

		return goConstOp1;
	}
	
	/**
	 * Set the consistency of a sequence by taking the consistency from another sequence
	 * 
	 * @param seqToSet
	 * @param seqToCheck
	 * @return Returns a failover command setup for one sequence to use another to set it's consistency bitmap
	 */
	protected Step setConsistencyFromUsingAnotherSeq(String seqToSet, String seqToCheck)
	{
		// A failover with USE_SEQ_X_CONSISTENCY takes the consistency from the other sequence.
		CmdFlags flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

		flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqToCheck);
		
		
		return SessionSteps.singleCmdStep("Set the consistency or seq " + seqToSet + " from the pair on sequence " + seqToCheck,
				"failover", 
				seqToSet, 
				flags);
	}
	
}
