package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

public class MT_MM_GMRules extends CopyRules {

	/**
	 * Create Operation
	 *
	 * @param seq
	 * @param keepstate - If true then we don't want to state to change, ie leave alone
	 */
	protected Operation createStartGMOperationPhase2(String name, String seq, boolean keepstate, String endstate) throws CopyRulesFormationException {
		// Form a simple phase 2 of GM creation, just start the GM sequence
		Operation startgc_op = new Operation(name);

		if (!keepstate) {
			startgc_op.addStateTransition("complete", endstate);
		}
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(seq, 2),
				SessionSteps.runCmdAction("start", seq, ContinuousCmdOption.getCmdFlagsWithNoOptions()).unlessAlreadyStarted()));
		return startgc_op;
	}

	/**
	 * Create a cascaded GC operation without starting the first pass monitor.
	 *
	 * @param name              - operation name
	 * @param noCopysequence    - first sequence, it determines the full copy of the second one
	 * @param nocopyseqdir
	 * @param fullcopyseq       - second sequence
	 * @param fullcopyseqdir
	 * @param newproductionrole
	 * @return
	 * @throws CopyRulesFormationException
	 */
	protected Operation createStartCascadedGCOperation(String name, String noCopysequence, int nocopyseqdir,
													   String fullcopyseq, int fullcopyseqdir, String newproductionrole) throws CopyRulesFormationException {
		return createStartCascadedGCOperation(name, noCopysequence, nocopyseqdir, fullcopyseq, fullcopyseqdir, newproductionrole, false);
	}

	protected Operation createStartCascadedGCOperation(String name, String nocopyseq, int nocopyseqdir,
			String fullcopyseq, int fullcopyseqdir, String newproductionrole, boolean startgm) throws CopyRulesFormationException {
		// Create another GM cascaded session, and then start it.
		Operation op = new Operation(name);
		op.addStateTransition("complete", "Preparing");

		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(nocopyseq, nocopyseqdir),
				SessionSteps.setSeqDir(fullcopyseq, fullcopyseqdir)));

		// Assimilate existing pairs into the first sequence
		op.addStep(SessionSteps.multiActionStep("Assimilate pairs in sequence " + nocopyseq,
				SessionSteps.runCmdAction("assimilatePairs", nocopyseq, new CmdFlags(ContinuousCmdOption.NOT_SUSPENDED_PAIRS,
														ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.PATHS_NO_CG))));

		// Start the ESE target pairs of the first sequence with FULL_COPY
		op.addStep(SessionSteps.singleCmdStep("Start seq1 ESE pairs first: " + nocopyseq, "start", nocopyseq, new CmdFlags(ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.IF_TGT_ESE, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.PATHS_NO_CG)));

		// Start the second sequence with NO_COPY, the first sequence determines the full copy
		CmdFlags noCopyActionParms = new CmdFlags(ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG,
				ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING);
		noCopyActionParms.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, nocopyseq);

		op.addStep(SessionSteps.multiActionStep("Start seq2: " + fullcopyseq, SessionSteps.runCmdAction("start", fullcopyseq,
																												noCopyActionParms)));

		op.addStep(SessionSteps.multiActionStep("Start seq1: " + nocopyseq,
				SessionSteps.runCmdAction("start", nocopyseq, new CmdFlags(
						ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.CASCADING,
						ContinuousCmdOption.FULL_COPY))
		));

		if (startgm) {
			// Let a thread monitor and tell you first pass complete....
			if (nocopyseq.equals(getSequenceByJob(2))) {
				op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence", SessionSteps
						.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
						.on(nocopyseq)
						.inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
			} else {
				op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence", SessionSteps
						.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
						.on(nocopyseq)
						.inCase(UserCommand.CmdConditional.H2J2_EXISTS)));
			}
		}

		op.addStep(SessionSteps.multiActionStep("Change Production Mode to " + newproductionrole, SessionSteps.changeProdRole(newproductionrole)));
		return op;
	}

	/**
	 * @param name                - operation name
	 * @param newfullcopyseq      - first sequence to be started
	 * @param newfullcopyseqdir
	 * @param nocopyseq           - second sequence to be started
	 * @param nocopyseqdir
	 * @param NewExOHostSeq       - sequence that is terminated before the starts
	 * @param newproductionrole
	 * @param startgm             - if true a thread monitors the first pass of the first sequence
	 * @return
	 * @throws CopyRulesFormationException
	 */
	protected Operation createStartCascadedGCAfterRecoverOperation(String name, String newfullcopyseq, int newfullcopyseqdir,
																   String nocopyseq, int nocopyseqdir, String NewExOHostSeq, String newproductionrole, boolean startgm)
			throws CopyRulesFormationException {
		Operation op = new Operation(name);
		op.addStateTransition("complete", "Preparing");

		op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.setSeqDir(newfullcopyseq, newfullcopyseqdir),
				SessionSteps.setSeqDir(nocopyseq, nocopyseqdir)));

		// Terminate the third sequence in both directions
		op.addStep(SessionSteps.multiActionStep("Terminate seq3: " + NewExOHostSeq, SessionSteps.setSeqDir(NewExOHostSeq, 2),
				SessionSteps.runCmdActionIgnoreErrors("terminate", NewExOHostSeq, new CmdFlags(ContinuousCmdOption.TERM_DEFINED_PAIRS)),
				SessionSteps.setSeqDir(NewExOHostSeq, 3),
				SessionSteps.runCmdActionIgnoreErrors("terminate", NewExOHostSeq, new CmdFlags(ContinuousCmdOption.TERM_DEFINED_PAIRS))));

		// Start the first sequence
		op.addStep(SessionSteps.multiActionStep("Start seq1: " + newfullcopyseq, SessionSteps.runCmdAction("start", newfullcopyseq, new CmdFlags(
				ContinuousCmdOption.PATHS_NO_CG,
				ContinuousCmdOption.EXTENDED_DISTANCE,
				ContinuousCmdOption.CASCADING,
				ContinuousCmdOption.FULL_COPY))
		));

		// Start the second sequence
		op.addStep(SessionSteps.multiActionStep("Start seq2: " + nocopyseq,
				SessionSteps.runCmdAction("start", nocopyseq, new CmdFlags(
						ContinuousCmdOption.PATHS_NO_CG,
						ContinuousCmdOption.EXTENDED_DISTANCE,
						ContinuousCmdOption.CASCADING,
						ContinuousCmdOption.FULL_COPY))
		));

		if (startgm) {
			// Let a thread monitor and tell you first pass complete....
			if (newfullcopyseq.equals(getSequenceByJob(2))) {
				op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
						SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
						.on(newfullcopyseq).inCase(UserCommand.CmdConditional.H1J1_EXISTS)));
			} else {
				op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence",
						SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling")
						.on(newfullcopyseq).inCase(UserCommand.CmdConditional.H2J2_EXISTS)));
			}
		}

		op.addStep(SessionSteps.multiActionStep("Change Production Mode to " + newproductionrole, SessionSteps.changeProdRole(newproductionrole)));
		return op;
	}


	private Operation createStartCascadedGCOperation(String name) throws CopyRulesFormationException {

		Operation op = new Operation(name);
		return op;

	}


	/**
	 * Begin both GC sequences.
	 *
	 * @param name
	 * @param seq1
	 * @param seq2
	 * @param seq3  sequence the paths are established for and the failover is issued to
	 * @param gmseq - sequence put into GC only mode
	 * @param gmseq2 - sequence whose master is terminated
	 * @param newproductionrole
	 * @return
	 */
	private Operation createStartBothGCOperation(String name, String seq1, String seq2, String seq3, String gmseq, String gmseq2, int seqDir, int seqDir2, String newproductionrole)
			throws CopyRulesFormationException {

		Operation activeModeInitGC = new Operation(name);

		activeModeInitGC.addStateTransition("complete", "Preparing");

		activeModeInitGC.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).	ifSequenceExists("H3-I3"),
							SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).
									ifSequenceExists("H3-I3"),
				// Same action but a slightly differnt sequence name!
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).
									ifSequenceExists("H3-I3"),
							SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).
									ifSequenceExists("H3-I3")
		));

		activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("Change direction sequence " + seq1, seq1, seqDir));
		activeModeInitGC.addStep(SessionSteps.changeSeqDirStep("Change direction sequence " + seq2, seq2, seqDir2));
		activeModeInitGC.addStep(SessionSteps.changeProdRoleStep("Change Production Role " + newproductionrole, newproductionrole));

		activeModeInitGC.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", seq3, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));

		//Failover
		activeModeInitGC.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + seq3, SessionSteps
				.runCmdActionIgnoreErrors("failover", seq3, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seq1,
																	new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
							ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));
		activeModeInitGC.addStep(SessionSteps.singleCmdStep("Issue Start", "start", seq2,
																	new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
							ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));

		activeModeInitGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gmseq));

		activeModeInitGC.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Terminate Master" + gmseq2, "terminateMaster", gmseq2,
																				   new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));

		// Check whether the failover was issued
		activeModeInitGC.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(seq3, seq1, seq2)));
		return activeModeInitGC;
	}

	/**
	 * Start one GC sequence.
	 *
	 * @param name
	 * @param newfullcopyseq     - sequence to be started
	 * @param secondaryGMseq     - sequence the paths are established for and the failover is issued to
	 * @param newGMseq           - sequence put into GC only mode
	 * @param inactiveGMseq      - sequence whose master is terminated
	 * @param newproductionrole
	 * @param newfullcopyseqdir
	 * @param keepstate          - if true the state is not changed
	 * @param endstate
	 * @return
	 */
	private Operation createStartGCOperation(String name, String newfullcopyseq, String secondaryGMseq, String newGMseq, String inactiveGMseq,
											 String newproductionrole, int newfullcopyseqdir, boolean keepstate, String endstate) throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);

		if (!keepstate) {
			startgc_op.addStateTransition("complete", endstate);
		}

		startgc_op.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).	ifSequenceExists("H3-I3"),
							SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).
									ifSequenceExists("H3-I3"),
				// Same action but a slightly different sequence name!
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).
									ifSequenceExists("H3-I3"),
							SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).
									ifSequenceExists("H3-I3")
		));

		// Change first direction for start.
		startgc_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + newfullcopyseq, newfullcopyseq, newfullcopyseqdir));

		if (removeModeFromProductionRole(newproductionrole).equals(newproductionrole)) {
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + newproductionrole, newproductionrole));
		} else {
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(newproductionrole) + " " + newfullcopyseq + "ONLY",
					newproductionrole));
		}

		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", secondaryGMseq, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", secondaryGMseq, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));

		//Failover
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + secondaryGMseq,
				SessionSteps.runCmdActionIgnoreErrors("failover", secondaryGMseq, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		// Now issue the start
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", newfullcopyseq, flagsCGStart()));

		// push the master out of view, so the update from the line above does not affect me when I check for consistency
		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", newGMseq));

		startgc_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors("Terminate Master" + inactiveGMseq, "terminateMaster", inactiveGMseq,
																			 new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));

		// Check whether the failover was issued
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(secondaryGMseq, newfullcopyseq)));

		return startgc_op;
	}

	/**
	 * Start the GC sequence of the other leg from the suspended state.
	 *
	 * @return
	 */
	private Operation createStartGCOperationOfOtherLegFromSuspendedOnlyState(String name, String newfullcopyseq, String secondaryGMseq, String gmonlyseq, String newproductionrole,
																			int newfullcopyseqdir)
			throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);

		startgc_op.addStateTransition("complete", "Suspended (Partial)");

		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", newfullcopyseq, newfullcopyseqdir));

		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + newproductionrole, newproductionrole));

		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", secondaryGMseq, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", secondaryGMseq, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));

		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + secondaryGMseq,
				SessionSteps.runCmdActionIgnoreErrors("failover", secondaryGMseq, ContinuousCmdOption.getCmdFlagsWithNoOptions())));

		// Now issue the global copy start
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", newfullcopyseq, flagsCGStart()));

		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gmonlyseq));

		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(secondaryGMseq, newfullcopyseq)));

		return startgc_op;
	}

	/**
	 * Start the GC sequence while the other leg is still inactive.
	 *
	 * @return
	 * @throws CopyRulesFormationException
	 */
	private Operation createStartGCOperationOtherLegStillInactive(String name, String newfullcopyseq, String gmonlyseq, String newproductionrole, int newfullcopyseqdir)
			throws CopyRulesFormationException {
		Operation startgc_op = new Operation(name);

		startgc_op.addStateTransition("complete", "Preparing");

		startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", newfullcopyseq, newfullcopyseqdir));

		startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + newproductionrole, newproductionrole));

		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", newfullcopyseq, flagsCGStart()));

		startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gmonlyseq));

		return startgc_op;
	}


	private static CmdFlags flagsCGStart() {
		return new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS,
				ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE);
	}


	private String removeModeFromProductionRole(String newproductionrole) {
		// Strip everything from the first '*' on
		int index = newproductionrole.indexOf("*");
		if (index < 0) {
			return newproductionrole;
		}
		return newproductionrole.substring(0, index);
	}

	private Operation createConvertToMMOperation(String name, String seq, String newProdRole, String completestate, int seqDir) throws CopyRulesFormationException {

		Operation activeModeInitGCToMM = new Operation(name);

		activeModeInitGCToMM.addStateTransition("complete", completestate);

		activeModeInitGCToMM.addStep(SessionSteps.changeSeqDirStep("INIT", seq, seqDir));
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Load test " + seq, SessionSteps.runHyperswapAction("LOAD_TEST").on(seq),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()  ));

		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Start sequence " + seq, SessionSteps.changeProdRole(newProdRole),
				SessionSteps.runCmdAction("start", seq, new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.SYNCHRONOUS,
						ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS))
		));

		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction()));

		return activeModeInitGCToMM;

	}


}
