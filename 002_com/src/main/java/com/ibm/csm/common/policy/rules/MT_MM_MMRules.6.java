package com.ibm.csm.common.policy.rules;

import static com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels;
import static com.ibm.csm.common.policy.flags.ContinuousCmdOption.getCmdFlagsWithNoOptions;
import static com.ibm.csm.common.policy.lib.SessionSteps.changeProdRole;
import static com.ibm.csm.common.policy.lib.SessionSteps.changeProdRoleStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.changeSeqDirStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.changeStartRoleStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.hyperswapCmd;
import static com.ibm.csm.common.policy.lib.SessionSteps.multiActionStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.runCmdAction;
import static com.ibm.csm.common.policy.lib.SessionSteps.runCmdActionIgnoreErrors;
import static com.ibm.csm.common.policy.lib.SessionSteps.runHyperswapAction;
import static com.ibm.csm.common.policy.lib.SessionSteps.runOperationAction;
import static com.ibm.csm.common.policy.lib.SessionSteps.setSeqDir;
import static com.ibm.csm.common.policy.lib.SessionSteps.singleCmdStep;
import static com.ibm.csm.common.policy.lib.SessionSteps.singleCmdStepButIgnoreErrors;
import static com.ibm.csm.common.policy.lib.SessionSteps.stopRunningOpIfAnErrorHasOccurred;
import static com.ibm.csm.common.policy.lib.SessionSteps.waitForConsistentOn;
import static com.ibm.csm.common.policy.lib.SessionSteps.waitForPreparedOn;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.OperationAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnInfoAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

public class MT_MM_MMRules extends CopyRules {
  private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
	
  private Operation createGoConsistentOperationWithProdRole(String opName, String seq, String prodRole) throws CopyRulesFormationException {
  	Operation goConstOp1 = new Operation(opName);
  	
  	goConstOp1.addStateTransition("success", "Suspending");

    // The production role is applied with its mode first. After the sequence is consistent and any
    // info break has passed, the role is reset without the mode.
    goConstOp1.addStep(multiActionStep("INIT", changeProdRole(prodRole),
    		runCmdAction("start", seq, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
    				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
    				ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),
    		waitForConsistentOn(seq), 
    		new StepBreakOnInfoAction(),
    		changeProdRole(removeModeFromProductionRole(prodRole))));

    return goConstOp1;
  }
  
  private Operation createConvertBothSequencesToGCOperation(String opName, String seq1,  int seq1Direction, String seq2, int seq2Direction, String prodRole) throws CopyRulesFormationException {
    Operation activeModeInitMMToGC = new Operation(opName);

    activeModeInitMMToGC.addStateTransition("complete", "Preparing");

    // The stop must come before the restart with the asynchronous and extended-distance flags. The
    // first sequence is converted completely before the second sequence is touched.
    activeModeInitMMToGC.addStep(multiActionStep("INIT", changeProdRole(prodRole),
    		setSeqDir(seq1, seq1Direction),
    		runCmdAction("stop", seq1, getCmdFlagsWithNoOptions()), 
			runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, 
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE))
    		));

    activeModeInitMMToGC.addStep(multiActionStep("Second Step",
    		setSeqDir(seq2, seq2Direction), 
			runCmdAction("stop", seq2, getCmdFlagsWithNoOptions()), 
			runCmdAction("start", seq2, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS, 
					ContinuousCmdOption.REESTABLISH_ALL_PATHS,
					ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.EXTENDED_DISTANCE))
    		));

    return activeModeInitMMToGC;
  }    
  
  private Operation createConvertBothSequencesToMMOperation(String opName, String seq1, String seq2, String prodRole) throws CopyRulesFormationException {
    Operation activeModeInitGCToMM = new Operation(opName);

    activeModeInitGCToMM.addStateTransition("complete", "Preparing");

    // Both sequences are restarted synchronously with FULL_COPY, and no stop is issued first,
    // unlike the GC conversion.
    activeModeInitGCToMM.addStep(multiActionStep("INIT", changeProdRole(prodRole),
    		runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.FULL_COPY, 
    				ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
    				ContinuousCmdOption.REESTABLISH_PAIRS))
    		));

    activeModeInitGCToMM.addStep(multiActionStep("Start Sequence: " + seq2, 
			runCmdAction("start", seq2, new CmdFlags(ContinuousCmdOption.FULL_COPY, 
					ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, 
					ContinuousCmdOption.REESTABLISH_PAIRS))
    		));

    return activeModeInitGCToMM;
  } 

  private Operation createStartOperation(String opName, String seq1, String seq2, String nonParticipating, int seq1Direction, int seq2Direction, String prodRole) throws CopyRulesFormationException {
    Operation activeModeInit = new Operation(opName);

    activeModeInit.addStateTransition("complete", "Preparing");

    // Directions are set before the load tests, so each test runs against the direction the starts
    // will use.
    activeModeInit.addStep(changeSeqDirStep("INIT",seq1, seq1Direction));
	activeModeInit.addStep(changeSeqDirStep("Sequence " + seq2 + " init", seq2, seq2Direction));

    // Each load test stops the operation at once on error, so no paths, role change or start
    // happen after a failed test.
    activeModeInit.addStep(multiActionStep("Load test " + seq1, runHyperswapAction("LOAD_TEST").on(seq1), stopRunningOpIfAnErrorHasOccurred()));
    activeModeInit.addStep(multiActionStep("Load test " + seq2, runHyperswapAction("LOAD_TEST").on(seq2), stopRunningOpIfAnErrorHasOccurred()));

    // Forward paths and then reverse paths are set up on the non-participating sequence before it
    // is failed over.
    activeModeInit.addStep(multiActionStep("Establish Paths", 
			runCmdAction("administerPath", nonParticipating, new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),    		
			runCmdAction("administerPath", nonParticipating, new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))    		
    		));

    activeModeInit.addStep(changeProdRoleStep("Change prod role " + prodRole, prodRole));
    // Failover of the non-participating sequence ignores errors, and the query step afterward
    // checks its state against both started sequences.
    activeModeInit.addStep(multiActionStep("Issue Failover to sequence " + nonParticipating, 
			runCmdActionIgnoreErrors("failover", nonParticipating, getCmdFlagsWithNoOptions())    		
    		));
    
    // Each start waits for its sequence to reach prepared before the next step, so seq2 starts
    // only after seq1 is prepared.
    activeModeInit.addStep(multiActionStep("Issue Start", runCmdAction("start", seq1, defaultCreateFlags), waitForPreparedOn(seq1) ));
    activeModeInit.addStep(multiActionStep("Issue Start", runCmdAction("start", seq2, defaultCreateFlags), waitForPreparedOn(seq2) ));

    activeModeInit.addStep(multiActionStep("Query Failover Check", 
    		new FailOverQueryAction(nonParticipating, seq1, seq2)    		
    		));

    return activeModeInit;
  }

  public Operation createStopOp(String opName, String session, String newState) throws CopyRulesFormationException {
  	Operation activeModeStop = new Operation(opName);
    activeModeStop.addStateTransition("complete", newState);
    // The mode is cleared in its own step before the purge, the stop and the removal of hyperswap
    // mode. The new state comes from the caller.
    activeModeStop.addStep(multiActionStep("Optional Clear Mode Step", changeProdRole("REMOVE_MODE")));
    activeModeStop.addStep(multiActionStep("INIT",
    		runHyperswapAction("Purge Action").on(session), 
    		runCmdAction("stop", session, getCmdFlagsWithNoOptions()), 
    		changeProdRole("REMOVE_HYPERSWAP_MODE")));
    return activeModeStop;
  }
  
  public Operation createStopBothOp(String opName, String seq1, String seq2) throws CopyRulesFormationException {
  	Operation activeModeStop = new Operation(opName);
    activeModeStop.addStateTransition("complete", "Suspended");
    // Both purges run before either stop, and the hyperswap mode is removed only after both
    // sequences are stopped.
    activeModeStop.addStep(multiActionStep("INIT",
    		runHyperswapAction("Purge Action").on(seq1), 
    		runHyperswapAction("Purge Action").on(seq2),
    		runCmdAction("stop", seq1, getCmdFlagsWithNoOptions()), 
    		runCmdAction("stop", seq2, getCmdFlagsWithNoOptions()), 
    		changeProdRole("REMOVE_HYPERSWAP_MODE")));

    return activeModeStop;
  }
    
  public Operation buildGoConsistentOp(String opName, String seq1, String seq2) throws CopyRulesFormationException {
  	Operation goConstOp1 = new Operation(opName);
  	
  	goConstOp1.addStateTransition("success", "Suspending");

    // Both starts are issued before either wait, so the two sequences copy at the same time.
    // Unlike the single-sequence form, the production role is left as it is.
    goConstOp1.addStep(multiActionStep("INIT", 
    		runCmdAction("start", seq1, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
    				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
    				ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),    				
    		runCmdAction("start", seq2, new CmdFlags(ContinuousCmdOption.SYNCHRONOUS,
    				ContinuousCmdOption.REESTABLISH_ALL_PATHS,
    				ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.DISABLE_HEARTBEAT)),
    		waitForConsistentOn(seq1), 
    		waitForConsistentOn(seq2)));

    return goConstOp1;
  }
  
  /**
   * Builds a failover of seqToSet that takes its consistency from seqToCheck through
   * USE_SEQ_X_CONSISTENCY. Errors from this step are not ignored.
   */
  private Step buildConsistencyCheck(String seqToSet, String seqToCheck) {
    CmdFlags flags = getCmdFlagsWithNoOptions();
    flags.setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, seqToCheck);
    Step s = singleCmdStep("recover " + seqToSet, "failover", seqToSet, flags);  
    return s;
  } 

  /**
   * Direction booleans map to the integer codes used by changeSeqDirStep, with true giving 2 and
   * false giving 3. The built operation is stored in operations under opName, and a later call
   * with the same name replaces it.
   */
  private void createAndPutHyperSwapOperation(String opName, String seqToHotswap, boolean newHotswapSeqDirection, 
  		String seqToFailover, boolean newFailoverSeqDirection, String seqThatIsNonParticipating, 
  		boolean newNonParticipatingSeqDir, String newProdMode) throws CopyRulesFormationException {
  	Operation hyperswap_op = new Operation(opName);
  	
  	// Every hyperswap variant reports completion as "Target Available", whichever leg is swapped.
  	hyperswap_op.addStateTransition("complete", "Target Available");

  	hyperswap_op.addStep(hyperswapCmd("INIT", seqToHotswap));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? 2 : 3));
  	// Stop and failover on the hotswapped sequence ignore errors, so the operation continues to
  	// the path and freeze steps even when these commands fail.
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("Stop " + seqToHotswap, "stop", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("failover " + seqToHotswap, "failover", seqToHotswap, getCmdFlagsWithNoOptions()));
  	// Restores the hotswapped sequence to the opposite of the direction set in the earlier
  	// direction step. For example, with newHotswapSeqDirection true the sequence is set to 2 first
  	// and to 3 here. Only the stop and failover run between the two direction changes.
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + !newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? 3 : 2));

  	hyperswap_op.addStep(singleCmdStep("Establish Paths " + seqToFailover, "administerPath", seqToFailover, 
  			new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG)));
  	
  	// The second administerPath adds ESTABLISH_REVERSE_PATHS to the same flags as the first, so
  	// paths exist in both directions before the freeze. The event variant issues only the forward
  	// request.
  	hyperswap_op.addStep(singleCmdStep("Establish Paths " + seqToFailover, "administerPath", seqToFailover, 
  			new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG, ContinuousCmdOption.ESTABLISH_REVERSE_PATHS)));
  	
  	// The freeze operation is looked up by name and run as a nested action. It must already be
  	// registered under that name, for example by a subclass, or the suspend step has nothing to
  	// run.
  	String operationName = findFreezeOperationName(seqToFailover, newFailoverSeqDirection);
  	
  	OperationAction action = runOperationAction(operationName, "INIT");
  	hyperswap_op.addStep(multiActionStep("suspend " + seqToFailover, action));
  	// Thaw ignores errors, so a sequence the freeze left unfrozen does not stop the operation.
  	// Failover on seqToFailover comes next and is not ignored, so an error there is the first one
  	// that counts.
  	hyperswap_op.addStep(multiActionStep("thaw " + seqToFailover, runCmdActionIgnoreErrors("thaw", seqToFailover, getCmdFlagsWithNoOptions())));

  	hyperswap_op.addStep(singleCmdStep("failover " + seqToFailover, "failover", seqToFailover, getCmdFlagsWithNoOptions()));
    // Terminate runs with cleanup flags for multi-target relationships that did not fail over, and
    // ignores errors. The consistency failover that follows then works on whatever remains.
    hyperswap_op.addStep(singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over", "terminate", seqThatIsNonParticipating, getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));    
    // This must come after the failover of seqToFailover, because the recovery of the
    // non-participating sequence uses seqToFailover's consistency.
    hyperswap_op.addStep(buildConsistencyCheck(seqThatIsNonParticipating, seqToFailover));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqToFailover + " dir " + newFailoverSeqDirection, seqToFailover, newFailoverSeqDirection ? 2 : 3));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqThatIsNonParticipating + " dir " + newNonParticipatingSeqDir, seqThatIsNonParticipating, newNonParticipatingSeqDir ? 2 : 3));
    // The step label is joined to newProdMode without a separator, for example "Production mode
    // changeH2". The start role is the production role with its mode removed.
    hyperswap_op.addStep(changeProdRoleStep("Production mode change" + newProdMode, newProdMode));
    hyperswap_op.addStep(changeStartRoleStep("Change Start Role", removeModeFromProductionRole(newProdMode)));
            
    operations.put(opName, hyperswap_op);
  }
  
  /**
   * In the one-leg variant no sequence is frozen or failed over. After the hotswap, only the
   * directions of the other two sequences and the roles are updated.
   */
  private void createAndPutOneLegHyperSwapOperation(String opName, String seqToHotswap, boolean newHotswapSeqDirection, 
  		String seqToNonParticipate, boolean newSeqToNonParticipateDir, String seqThatIsNonParticipating, 
  		boolean newNonParticipatingSeqDir, String newProdMode) throws CopyRulesFormationException {
  	Operation hyperswap_op = new Operation(opName);
  	
  	hyperswap_op.addStateTransition("complete", "Target Available");

  	hyperswap_op.addStep(hyperswapCmd("INIT", seqToHotswap));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? 2 : 3));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("Stop " + seqToHotswap, "stop", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("failover " + seqToHotswap, "failover", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + !newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? 3 : 2));

    hyperswap_op.addStep(changeSeqDirStep("change " + seqToNonParticipate + " dir " + newSeqToNonParticipateDir, seqToNonParticipate, newSeqToNonParticipateDir ? 2 : 3));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqThatIsNonParticipating + " dir " + newNonParticipatingSeqDir, seqThatIsNonParticipating, newNonParticipatingSeqDir ? 2 : 3));
    hyperswap_op.addStep(changeProdRoleStep("Production mode change" + newProdMode, newProdMode));
    hyperswap_op.addStep(changeStartRoleStep("Change Start Role", removeModeFromProductionRole(newProdMode)));
            
    operations.put(opName, hyperswap_op);
  }
  
  private void createAndPutHyperSwapEventOperation(String opName, String seqToHotswap, boolean newHotswapSeqDirection, 
  		String seqToFailover, boolean newFailoverSeqDirection, String seqThatIsNonParticipating, 
  		boolean newNonParticipatingSeqDir, String newProdMode) throws CopyRulesFormationException {
  	Operation hyperswap_op = new Operation(opName);
  	
  	hyperswap_op.addStateTransition("complete", "Target Available");

  	// The event variant has no hyperswapCmd step, so the first step already changes the direction.
  	// Otherwise the sequence is the same as createAndPutHyperSwapOperation, except that only the
  	// forward path request is issued.
  	hyperswap_op.addStep(changeSeqDirStep("INIT", seqToHotswap, newHotswapSeqDirection ? 2 : 3));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("Stop " + seqToHotswap, "stop", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("failover " + seqToHotswap, "failover", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + !newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? 3 : 2));

  	hyperswap_op.addStep(singleCmdStep("Establish Paths " + seqToFailover, "administerPath", seqToFailover, 
  			new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.SKIP_UNFENCE, ContinuousCmdOption.PATHS_WITH_CG)));

  	String operationName = findFreezeOperationName(seqToFailover, newFailoverSeqDirection);
  	OperationAction action = runOperationAction(operationName, "INIT");

  	
  	hyperswap_op.addStep(multiActionStep("suspend " + seqToFailover, action));
  	hyperswap_op.addStep(multiActionStep("thaw " + seqToFailover, runCmdActionIgnoreErrors("thaw", seqToFailover, getCmdFlagsWithNoOptions())));
  	hyperswap_op.addStep(singleCmdStep("failover " + seqToFailover, "failover", seqToFailover, getCmdFlagsWithNoOptions()));
    hyperswap_op.addStep(singleCmdStepButIgnoreErrors("terminate non-participating seq if not fully failed over", "terminate", seqThatIsNonParticipating, getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));    
    hyperswap_op.addStep(buildConsistencyCheck(seqThatIsNonParticipating, seqToFailover));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqToFailover + " dir " + newFailoverSeqDirection, seqToFailover, newFailoverSeqDirection ? 2 : 3));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqThatIsNonParticipating + " dir " + newNonParticipatingSeqDir, seqThatIsNonParticipating, newNonParticipatingSeqDir ? 2 : 3));
    hyperswap_op.addStep(changeProdRoleStep("Production mode change" + newProdMode, newProdMode));
    hyperswap_op.addStep(changeStartRoleStep("Change Start Role", removeModeFromProductionRole(newProdMode)));
            
    operations.put(opName, hyperswap_op);
  }
  
  /**
   * Maps a pair name and a direction to a freeze operation name. "H1-H2" and "H1-H3" match
   * exactly, and any other value, including null, falls through to the H2/H3 pair. For example,
   * ("H1-H3", false) gives "FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP".
   */
  private String findFreezeOperationName(String seqToFailover, boolean newFailoverSeqDirection) {
  	String operationName;
  	if("H1-H2".equals(seqToFailover)) {
  		if (newFailoverSeqDirection) {
  			operationName = "FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP";
  		} else {
  			operationName = "FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP";
  		}
  	} else if("H1-H3".equals(seqToFailover)) {
  		if (newFailoverSeqDirection) {
  			operationName = "FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP";
  		} else {
  			operationName = "FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP";
  		}
  	} else {  		
  		if (newFailoverSeqDirection) {
  			operationName = "FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP";
  		} else {
  			operationName = "FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP";
  		}
  	}
	return operationName;
  }

  private void createAndPutOneLegHyperSwapEventOperation(String opName, String seqToHotswap, boolean newHotswapSeqDirection, 
  		String seqToNonParticipate, boolean newSeqToNonParticipateDir, String seqThatIsNonParticipating, 
  		boolean newNonParticipatingSeqDir, String newProdMode) throws CopyRulesFormationException {
  	Operation hyperswap_op = new Operation(opName);
  	
  	hyperswap_op.addStateTransition("complete", "Target Available");

  	hyperswap_op.addStep(changeSeqDirStep("INIT", seqToHotswap, newHotswapSeqDirection ? 2 : 3));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("Stop " + seqToHotswap, "stop", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(singleCmdStepButIgnoreErrors("failover " + seqToHotswap, "failover", seqToHotswap, getCmdFlagsWithNoOptions()));
  	hyperswap_op.addStep(changeSeqDirStep("change " + seqToHotswap + " dir " + !newHotswapSeqDirection, seqToHotswap, newHotswapSeqDirection ? 3 : 2));

    hyperswap_op.addStep(changeSeqDirStep("change " + seqToNonParticipate + " dir " + newSeqToNonParticipateDir, seqToNonParticipate, newSeqToNonParticipateDir ? 2 : 3));
    hyperswap_op.addStep(changeSeqDirStep("change " + seqThatIsNonParticipating + " dir " + newNonParticipatingSeqDir, seqThatIsNonParticipating, newNonParticipatingSeqDir ? 2 : 3));
    hyperswap_op.addStep(changeProdRoleStep("Production mode change" + newProdMode, newProdMode));
    hyperswap_op.addStep(changeStartRoleStep("Change Start Role", removeModeFromProductionRole(newProdMode)));
            
    operations.put(opName, hyperswap_op);
  }

}
