package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

public class MT_MM_GMRules extends CopyRules {

	protected Operation createStartCascadedGCOperation(String name, String seq1, int seq1Dir, String seq2,
			int seq2Dir, String endingMode, boolean startGC) throws CopyRulesFormationException {
		Operation startCascadedGCOperation = new Operation(name);
		startCascadedGCOperation.addStateTransition("complete", "Preparing");

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(seq1, seq1Dir), SessionSteps.setSeqDir(seq2, seq2Dir)));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Assimilate pairs in sequence " + seq1,
				SessionSteps.runCmdAction("assimilatePairs", seq1, new CmdFlags(
						ContinuousCmdOption.NOT_SUSPENDED_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.CASCADING, ContinuousCmdOption.PATHS_NO_CG))));

		startCascadedGCOperation.addStep(SessionSteps.singleCmdStep("Start seq1 ESE pairs first: " + seq1,
				"start", seq1, new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.IF_TGT_ESE,
						ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.PATHS_NO_CG)));

		CmdFlags noCopyActionParms = new CmdFlags(ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG,
				ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING);
		noCopyActionParms.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, seq1);

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Start seq2: " + seq2,
				SessionSteps.runCmdAction("start", seq2, noCopyActionParms)));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Start seq1: " + seq1,
				SessionSteps.runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY))));

		if (startGC) {
			// start GC polling when start GC action occurred
			if (seq1.equals(getSequenceByJob(2))) {
				startCascadedGCOperation
						.addStep(SessionSteps
								.multiActionStep(
										"first pass complete GC sequence",
										SessionSteps
												.createThread(
														"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
												.on(seq1).inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
			} else {
				startCascadedGCOperation
						.addStep(SessionSteps
								.multiActionStep(
										"first pass complete GC sequence",
										SessionSteps
												.createThread(
														"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
												.on(seq1).inCase(UserCommand.CmdConditional.H2J2_EXISTS)));
			}
			startCascadedGCOperation.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", seq1));
		} else {
			startCascadedGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq1));
		}
		startCascadedGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq2));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Change Production Mode to " + endingMode
				,SessionSteps.changeProdRole(endingMode)));

		return startCascadedGCOperation;
	}

	protected Operation createStartCascadedGCAfterRecoverOperation(String name, String seq1, int seq1Dir,
			String seq2, int seq2Dir, String seq3, String oldFCseq, String endingMode,
			boolean startGC) throws CopyRulesFormationException {
		Operation startCascadedGCOperation = new Operation(name);
		startCascadedGCOperation.addStateTransition("complete", "Preparing");

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(seq1, seq1Dir), SessionSteps.setSeqDir(seq2, seq2Dir)));

		// terminate seq3 in both directions
		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Terminate seq3: " + seq3,
				SessionSteps.setSeqDir(seq3, 2), SessionSteps.runCmdActionIgnoreErrors("terminate", seq3,
						new CmdFlags(ContinuousCmdOption.TERM_DEFINED_PAIRS)), SessionSteps.setSeqDir(seq3, 3),
				SessionSteps.runCmdActionIgnoreErrors("terminate", seq3, new CmdFlags(
						ContinuousCmdOption.TERM_DEFINED_PAIRS))));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Start seq1: " + seq1,
				SessionSteps.runCmdAction("start", seq1, new CmdFlags(
						ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING,
						ContinuousCmdOption.FULL_COPY))));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Start seq2: " + seq2,
				SessionSteps.runCmdAction("start", seq2, new CmdFlags(
						ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING,
						ContinuousCmdOption.FULL_COPY))));

		if (startGC) {
			// start GC polling when start GC action occurred
			if (seq1.equals(getSequenceByJob(2))) {
				startCascadedGCOperation
						.addStep(SessionSteps
								.multiActionStep(
										"first pass complete GC sequence",
										SessionSteps
												.createThread(
														"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
												.on(seq1).inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
			} else {
				startCascadedGCOperation
						.addStep(SessionSteps
								.multiActionStep(
										"first pass complete GC sequence",
										SessionSteps
												.createThread(
														"com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
												.on(seq1).inCase(UserCommand.CmdConditional.H2J2_EXISTS)));
			}
			startCascadedGCOperation.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", seq1));
		} else {
			startCascadedGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq1));
		}
		startCascadedGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq2));

		startCascadedGCOperation.addStep(SessionSteps.multiActionStep("Change Production Mode to " + endingMode,
				SessionSteps.changeProdRole(endingMode)));

		startCascadedGCOperation
				.addStep(SessionSteps
						.singleCmdStepButIgnoreErrors(
								"terminate old GM FC seq",
								"terminate",
								oldFCseq,
								new CmdFlags(
										ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
										ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)));

		return startCascadedGCOperation;
	}

	private Operation createStartCascadedGCOperation(String name) throws CopyRulesFormationException {
		Operation startCascadedGCOperation = new Operation(name);

		return startCascadedGCOperation;
	}

	private Operation createStartBothGCOperation(String name, String seq1, String seq2, String seq3,
			String seqGM, String seqGM2, String inactiveGMSequence, int direction1, int direction2,
			String productionRole, boolean cleanGMFC, String prodSiteJournals) throws CopyRulesFormationException {
		Operation startBothGCOperation = new Operation(name);

		startBothGCOperation.addStateTransition("complete", "Preparing");

		startBothGCOperation.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(
				getSequenceByJob(7), 3).ifSequenceExists("H3-I3"), SessionSteps.runCmdAction(
				"terminate", getSequenceByJob(7),
				ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"), SessionSteps.setSeqDir(
				getSequenceByJob(8), 3).ifSequenceExists("H3-I3"), SessionSteps.runCmdAction(
				"terminate", getSequenceByJob(8),
				ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")));

		if (cleanGMFC && !(this instanceof MT_4SiteEnhancedRules)) {
			startBothGCOperation.addStep(SessionSteps.multiActionStep("Clean GM FCs", SessionSteps.runCmdAction(
					"terminate", getSequenceByJob(12),
					new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
							ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction("terminate",
					getSequenceByJob(13),
					new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
							ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H2-J2")));

		}
		
		if (prodSiteJournals != null) {
			startBothGCOperation.addStep(SessionSteps.multiActionStep("Clean FCs at prod site", SessionSteps.runCmdAction(
					"terminate", prodSiteJournals,
					ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(
					prodSiteJournals)));

		}
		
		startBothGCOperation.addStep(SessionSteps.changeSeqDirStep(("Change direction sequence " + seq1), seq1 , direction1));
		startBothGCOperation.addStep(SessionSteps.changeSeqDirStep("Change direction sequence " + seq2, seq2 , direction2));
		
		startBothGCOperation.addStep(SessionSteps.changeProdRoleStep("Change Production Role " +  productionRole, productionRole));
		
		startBothGCOperation
				.addStep(SessionSteps.multiActionStep(
						"Establish Paths",
						SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(
								ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
						SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(
								ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG))));

		startBothGCOperation.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + seq3,
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("recover", inactiveGMSequence, new CmdFlags(
						ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))));

		startBothGCOperation.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seq1,new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startBothGCOperation.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seq2,new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startBothGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq1));
		startBothGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seq2));
		startBothGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGM));
		if (seqGM2 != null) {
			startBothGCOperation.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGM2));
		}
		
		// failover check is the last step
		startBothGCOperation.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(
				seq3, seq1, seq2)));

		return startBothGCOperation;

	}

	private Operation createStartGCOperation(String name, String seqGC, String seq3, String seqGM,
			String inactiveGMSequence, String productionRole, int direction3, boolean keepState, String
			completionState, boolean cleanGMFC, String prodSiteJournals, String cirSeqToCleanup, String
			newCIRSeq, String site4seq) throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);
		if (!keepState)
			startgc_op.addStateTransition("complete", completionState);

		// terminate sequences of jobs 7 and 8 if H3-I3 exists
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(
				getSequenceByJob(7), 3).ifSequenceExists("H3-I3"), SessionSteps.runCmdAction(
				"terminate", getSequenceByJob(7),
				ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"), SessionSteps.setSeqDir(
				getSequenceByJob(8), 3).ifSequenceExists("H3-I3"), SessionSteps.runCmdAction(
				"terminate", getSequenceByJob(8),
				ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")));

		if (cleanGMFC && !(this instanceof MT_4SiteEnhancedRules)) {
			startgc_op.addStep(SessionSteps.multiActionStep("Clean GM FCs", SessionSteps.runCmdAction(
					"terminate", getSequenceByJob(12),
					new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
							ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H1-J1"),
					SessionSteps.runCmdAction("terminate",
					getSequenceByJob(13),
					new CmdFlags(ESSFCTerminateCmdOption.BYPASS_IF_FREESPACE_DISABLED,
							ESSFCTerminateCmdOption.BYPASS_IF_DEFINED)).ifSequenceExists("H2-J2")));

		}
		
		if (prodSiteJournals != null) {
			startgc_op.addStep(SessionSteps.multiActionStep("Clean FCs at prod site", SessionSteps.runCmdAction(
					"terminate", prodSiteJournals,
					ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(
					prodSiteJournals)));

		}
		
		startgc_op.addStep(SessionSteps.changeSeqDirStep(("Change sequence direction " + seqGC), seqGC, direction3));
		
		if(removeModeFromProductionRole(productionRole).equals(productionRole))
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + seqGC + "ONLY", productionRole));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + seq3,
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("recover", inactiveGMSequence, new CmdFlags(
						ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER))));

		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seqGC,new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGC));
		
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGM));

		startgc_op
		.addStep(SessionSteps
				.multiActionStep(
						"Establish site 3 paths to reserve CUTAB",
						SessionSteps.runCmdActionIgnoreErrors(
								"administerPath",
								getSequenceByJob(7),
								new CmdFlags(
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)),
						SessionSteps.runCmdActionIgnoreErrors(
								"administerPath",
								getSequenceByJob(8),
								new CmdFlags(
										ContinuousCmdOption.PATHS_NO_CG,
										ContinuousCmdOption.ESTABLISH_REVERSE_PATHS))));
		
		if (cirSeqToCleanup != null && this instanceof MT_4SiteEnhancedRules) {
			startgc_op
					.addStep(SessionSteps
							.multiActionStep("Cleanup Old CIR", SessionSteps.runCmdAction("terminate", cirSeqToCleanup,
									ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(cirSeqToCleanup)));	
		}
		
		// the cascaded IR failover only runs while site4seq is active
		if (newCIRSeq != null && this instanceof MT_4SiteEnhancedRules) {

			startgc_op
					.addStep(SessionSteps
							.multiActionStep("Setup Cascaded IR relationship IF NEEDED (aka if seq " + site4seq + " is active)", 
									SessionSteps.runCmdActionIgnoreErrors("terminate", newCIRSeq,ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists(newCIRSeq),
									SessionSteps.runCmdActionIgnoreErrors("failover",
									newCIRSeq,
									MT_MM_GMRules.flagsForCascadedIRStart()).withChecks(CommandAction.onlyRunIfSequenceIsActive(site4seq)).ifSequenceExists(newCIRSeq)
									));
		
		}
		
		// failover check is the last step
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(
				seq3, seqGC)));

		return startgc_op;
	}
	
	private Operation createStartGCOperationOfOtherLegFromSuspendedOnlyState(String name, String seqGC, String seq3, String seqGM,
			String productionRole, int direction3) throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);
		startgc_op.addStateTransition("complete", "Suspended (Partial)");

		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", seqGC, direction3));

		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		startgc_op
				.addStep(SessionSteps.multiActionStep(
						"Establish Paths",
						SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(
								ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
						SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(
								ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_NO_CG))));

		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + seq3,
				SessionSteps.runCmdActionIgnoreErrors("freezeAndThaw", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdActionIgnoreErrors("failover", seq3,
						ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seqGC,new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGC));
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGM));

		// failover check is the last step
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(
				seq3, seqGC)));

		return startgc_op;
	}
	
	public Operation createStartGCSite4Leg(String name, String seqGC, 
			int site4GCDirection,
			String cirSequence,
			int cirSeqDir,
			String gmSeqTo4thSite) throws CopyRulesFormationException {
			Operation startgc_op = new Operation(name);
		
			startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", seqGC, site4GCDirection));

			startgc_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps
					.runCmdAction("start", seqGC,MT_MM_GMRules.flagsCGStart()) , new ForceStateMgrUpdateAction()));
	
				
			startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", seqGC));
			
			return startgc_op;
			
}

}
