package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.NoOpAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.List;

public class MT_MM_GMRules extends CopyRules {

	/**
	 * Root level operation for enabling a transport session which would be run initially from H1
	 */
	public Operation createEnableToSite1_OP() {
		Operation enable_from_site_1_op = new Operation("ENABLE_START_FROM_SITE_1_OP");
		//change production roles if required
		enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
		enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H1", "H1"));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Forwards", getSequenceByJob(1), 2));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Forwards", getSequenceByJob(2), 2));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H1 Sequence Direction Forwards", getSequenceByJob(7), 2));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H2 Sequence Direction Forwards", getSequenceByJob(8), 2));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J3 Sequence Direction Forwards", getSequenceByJob(3), 2));
        enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J3 Sequence Direction Forwards", getSequenceByJob(6), 2));
		enable_from_site_1_op.addStep(SessionSteps.setSeqCopyType("set h1h12 as MM", "H1-H2", "MM"));
		enable_from_site_1_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for h1h2", "H1-H2"));
		enable_from_site_1_op.addStep(SessionSteps.setSeqCopyType("set h3h4 as MM", getSequenceByJob(14), "GC"));
		enable_from_site_1_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", getSequenceByJob(14)));
	
		
		operations.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);
		return enable_from_site_1_op;
	}
	

	/**
	 * Root level operation for enabling a transport session which would be run initially from Site 2
	 */
	public Operation createEnableToSite2_OP() {
		Operation enable_from_site_2_op = new Operation("ENABLE_START_FROM_SITE_2_OP");
		//change production roles if required
		enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H2", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", getSequenceByJob(1), 3));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Forwards", getSequenceByJob(5), 2));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H1 Sequence Direction Forwards", getSequenceByJob(7), 2));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H2 Sequence Direction Forwards", getSequenceByJob(8), 2));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J3 Sequence Direction Forwards", getSequenceByJob(3), 2));
        enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J3 Sequence Direction Forwards", getSequenceByJob(6), 2));
		enable_from_site_2_op.addStep(SessionSteps.setSeqCopyType("set h1h12 as MM", "H1-H2", "MM"));
		enable_from_site_2_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for h1h2", "H1-H2"));
		enable_from_site_2_op.addStep(SessionSteps.setSeqCopyType("set h3h4 as MM", getSequenceByJob(14), "GC"));
		enable_from_site_2_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", getSequenceByJob(14)));
	

		operations.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);
		return enable_from_site_2_op;
	}
	
	
	/**
	 * Root level operation for enabling a transport session which would be run initially from Site 3
	 */
	public Operation createEnableToSite3_OP() {
		Operation enable_from_site_3_op = new Operation("ENABLE_START_FROM_SITE_3_OP");
		//change production roles if required
		enable_from_site_3_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H3"));
		enable_from_site_3_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H3", "H3"));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Backwards", getSequenceByJob(7), 3));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Backwards", getSequenceByJob(8), 3));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", getSequenceByJob(1), 2));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H3-H4 Sequence Direction Forwards", getSequenceByJob(14), 2));
 		enable_from_site_3_op.addStep(SessionSteps.setSeqCopyType("set h1h12 as GC", "H1-H2", "GC"));
		enable_from_site_3_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
		enable_from_site_3_op.addStep(SessionSteps.setSeqCopyType("set h3h4 as MM", getSequenceByJob(14), "MM"));
		enable_from_site_3_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode for h1h2", getSequenceByJob(14)));

		operations.put("ENABLE_START_FROM_SITE_3_OP", enable_from_site_3_op);
		return enable_from_site_3_op;
	}
	
	
	private Operation singleLegTerminateOPwithUserCommandStateTransition(String opName, String  seqToTerminate, String mtseqToTerminate, String endingMode) {
		Operation op = singleLegTerminateOP(opName, seqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}

	private Operation singleLegGMTerminateOPwithUserCommandStateTransition(String opName, String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String  mtseqToTerminate, String endingMode) {
		Operation op = singleLegGMTerminateOP(opName, gmSeqToTerminate, gcSeqToTerminate, fcSeqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}

	public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException {
		Operation terminateOP = new Operation(opName);
		
		terminateOP.addStateTransition("success", "Defined");
		
		terminateOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(getSequenceByJob(1)),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J3", "terminate", getSequenceByJob(3), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J3", "terminate", getSequenceByJob(6), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate", getSequenceByJob(2), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate", getSequenceByJob(5), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3H2", "terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3H1", "terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		
		//revert back related sequences back to starting site
		terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3")));
		
		return terminateOP;
	}
	
	
	/**
	 * Method to create full terminate operations for both MM and GC sequences required between two sites and then
	 * sets the production role to end on the ending mode.
	 * @param opName
	 * @param seqToTerminate
	 * @param mtseqToTerminate
	 * @param endingMode
	 */
	private Operation singleLegTerminateOP(String opName, String  seqToTerminate, String mtseqToTerminate, String endingMode) {
		Operation op = new Operation(opName);
		
		op.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(seqToTerminate),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		op.addStep(SessionSteps.singleCmdStep("Terminate " + seqToTerminate, "terminate", seqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.singleCmdStep("Terminate " + mtseqToTerminate, "terminate", mtseqToTerminate, 
				new CmdFlags(ContinuousCmdOption.DO_NOT_TERM_TO_SEC_AS_SEC)));
		op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		
		op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + seqToTerminate, seqToTerminate));
		op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + mtseqToTerminate, mtseqToTerminate));
		
		
		return op;
	}
	
	
	/**
	 * Method to create terminate operations for each of the given sequences that is not null and then
	 * sets the production role to end on the ending mode.
	 * @param opName
	 * @param gmSeqToTerminate
	 * @param gcSeqToTerminate
	 * @param fcSeqToTerminate
	 * @param mtseqToTerminate
	 * @param endingMode
	 */
	private Operation singleLegGMTerminateOP(String opName, String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String mtseqToTerminate, String endingMode) {
		Operation op = new Operation(opName);
		
		op.addStep(SessionSteps.multiActionStep(
				"INIT",				
				new NoOpAction()));
		if (gmSeqToTerminate != null) {
			op.addStep(SessionSteps.singleCmdStep("Terminate " + gmSeqToTerminate, "terminate", gmSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		}
		if (gcSeqToTerminate != null) {
			op.addStep(SessionSteps.singleCmdStep("Terminate " + gcSeqToTerminate, "terminate", gcSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		}
		if (fcSeqToTerminate != null) {
			op.addStep(SessionSteps.singleCmdStep("Terminate " + fcSeqToTerminate, "terminate", fcSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		}
		if (mtseqToTerminate != null) {
			op.addStep(SessionSteps.singleCmdStep("Terminate " + mtseqToTerminate, "terminate", mtseqToTerminate, 
				new CmdFlags(ContinuousCmdOption.DO_NOT_TERM_TO_SEC_AS_SEC)));
		}
		op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		
		return op;
	}
	
	
	/**
	 * Method which will run terminate on the sequences provided and not validate the
	 * output.  The production role change step is skipped if endingMode is null.
	 * @param opName
	 * @param gmSeqToTerminate
	 * @param gcSeqToTerminate
	 * @param fcSeqToTerminate
	 * @param otherSeqToTerminate
	 * @param endingMode
	 */
	protected Operation createFullCleanupOfPotentialGMLegOP(String opName, String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String otherSeqToTerminate, String endingMode) {
		Operation op = new Operation(opName);
		
		op.addStep(SessionSteps.multiActionStep(
				"INIT",				
				new NoOpAction()));
		if (gmSeqToTerminate != null) {
			op.addStep(SessionSteps.multiActionStep("Terminate " + gmSeqToTerminate, 
					SessionSteps.runCmdActionIgnoreErrors("terminate", gmSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		}
		if (gcSeqToTerminate != null) {
			op.addStep(SessionSteps.multiActionStep("Terminate " + gcSeqToTerminate, 
					SessionSteps.runCmdActionIgnoreErrors("terminate", gcSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		}
		if (fcSeqToTerminate != null) {
			op.addStep(SessionSteps.multiActionStep("Terminate " + fcSeqToTerminate, 
					SessionSteps.runCmdActionIgnoreErrors("terminate", fcSeqToTerminate, 
					ContinuousCmdOption.getCmdFlagsWithNoOptions())));
		}
		if (otherSeqToTerminate != null) {
			op.addStep(SessionSteps.multiActionStep("Terminate " + otherSeqToTerminate, 
					SessionSteps.runCmdActionIgnoreErrors("terminate", otherSeqToTerminate, 
					new CmdFlags(ContinuousCmdOption.DO_NOT_TERM_TO_SEC_AS_SEC))));		
		}
		if (endingMode != null) {
			op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
		}		
		return op;
	}
	
	/**
	 * Method to create an operation with no state checks to terminate a single journal sequence.
	 * @param opName
	 * @param seq
	 * @throws CopyRulesFormationException
	 */
	public Operation createTerminateJournalSeqOp(String opName, String seq) throws CopyRulesFormationException {		
		return createTerminateSingleSeqOp(opName, seq);
	}
	
	
	
	/**
	 * Method to create a single operation with no state checks to terminate a single sequence from a single step.
	 * @param opName
	 * @param jSeq
	 * @throws CopyRulesFormationException
	 */
	public Operation createTerminateSingleSeqOp(String opName, String jSeq) throws CopyRulesFormationException {		
		Operation terminateSeqOP = new Operation(opName);
		
		terminateSeqOP.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.runCmdAction("terminate", jSeq, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				new ForceStateMgrUpdateAction()));
		
		return terminateSeqOP;
	}
	
	

	/**
	 * Method to terminate a single sequence and then allow practice flash on it.
	 * @param opName
	 * @param seq
	 * @throws CopyRulesFormationException
	 */
	public Operation createTerminatePracticeSeqOp(String opName, String seq) throws CopyRulesFormationException {		
		Operation termPracticeOp = createTerminateSingleSeqOp(opName, seq);
		
		termPracticeOp.addStep(SessionSteps.multiActionStep("allow practice flash", 
				SessionSteps.setSeqPreventflash(seq, 14),
				new ForceStateMgrUpdateAction()));
		
		return termPracticeOp;
	}
	
	
	private Operation createConvertToGCWithStartOP(String name, String mmSequence, String gcSequence, int gcSequenceDir, String inactiveSequence, String sequenceGM, String productionRole) throws CopyRulesFormationException {
		Operation convertToGCWithStartOP = new Operation(name);
		
		convertToGCWithStartOP.addStateTransition("complete", "Preparing");
		
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep("INIT",
																	SessionSteps.changeProdRole(productionRole),
																	SessionSteps.runCmdAction("stop", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
																	SessionSteps.runCmdAction("start", mmSequence, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
																			ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE))	
																	));
		
		convertToGCWithStartOP.addStep(
				SessionSteps.changeSeqDirStep("INIT", gcSequence, gcSequenceDir));
		
			convertToGCWithStartOP.addStep(SessionSteps.singleCmdStep(
					"Issue Start", 
					"start", 
					gcSequence, 
					new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));
			
			convertToGCWithStartOP.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", mmSequence));
			convertToGCWithStartOP.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gcSequence));
			convertToGCWithStartOP.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
			
			convertToGCWithStartOP.addStep(
					SessionSteps.multiActionStep("Query Failover Check", 
							new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence)
					));
		return convertToGCWithStartOP;
	}
	
	
	private Operation createConvertToMMWithStartOP(String name, String gcSequence, String mmSequence, String inactiveSequence, String productionRole) 
			throws CopyRulesFormationException {
		Operation activeModeInitGCToMM = new Operation(name);
		
		activeModeInitGCToMM.addStateTransition("complete", "Preparing");
		
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT",
																 SessionSteps.changeProdRole(productionRole),
																 SessionSteps.runCmdAction("start", gcSequence, 
																		 new CmdFlags(ContinuousCmdOption.FULL_COPY, 
																				 ContinuousCmdOption.SYNCHRONOUS,
																				 ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
																				 ContinuousCmdOption.REESTABLISH_PAIRS)
																		 )
								)
		);
		
		
		activeModeInitGCToMM.addStep(
				SessionSteps.multiActionStep("Issue Start", 
						SessionSteps.runCmdAction("start", mmSequence, 
								new CmdFlags(ContinuousCmdOption.FULL_COPY, 
										ContinuousCmdOption.SYNCHRONOUS, 
										ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.REESTABLISH_PAIRS)),
										SessionSteps.waitForPreparedOn(mmSequence)));
		
		activeModeInitGCToMM.addStep(
				SessionSteps.multiActionStep("Query Failover Check", 
						new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence)
						));	
		
		return activeModeInitGCToMM;
	}
	
	
	private Operation createFailoverOp(String name, String mmSequence) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		operation.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runCmdAction("failover", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				));
		
		return operation;
	}
	
	
	public Operation createFailoverGMOp(String name, String gmSequence) throws CopyRulesFormationException {
		Operation operation = new Operation(name);
		
		operation.addStateTransition("complete", "Failing Over");
		
		operation.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runCmdAction("recover", gmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions())
				));
		
		return operation;
	}
	
	
	
	/**
	 * Method which creates a swap recover operation.
	 * @param operationName
	 * @param prodRoleAfterSwap
	 * @param seqDirectionAfterSwap
	 * @throws CopyRulesFormationException
	 */
	protected Operation createSwapRecoverOperation(String operationName, String prodRoleAfterSwap, int seqDirectionAfterSwap) 
																throws CopyRulesFormationException {
		Operation swapRecoverOp = new Operation(operationName);
		
		swapRecoverOp.addStateTransition("success", "Target Available");
		swapRecoverOp.addStateTransition("error",   "Suspended");
					
		swapRecoverOp.addStep(SessionSteps.multiActionStep(
				"INIT",
				SessionSteps.runCmdAction("failover", getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsForSwapRecover()),
				new StepBreakOnErrorAction(),
				SessionSteps.setSeqDir(getSequenceByJob(1), seqDirectionAfterSwap),  
				SessionSteps.changeProdRole(prodRoleAfterSwap) 							
				));
		
		return swapRecoverOp;
	}
	
	
	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		List<String> states = new ArrayList<>();
		return states;
	}
}
