package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.List;

public class MT_MM_GMRules extends CopyRules  {
	
	private static final CmdFlags defaultCreateFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.SYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS);
	
//**********************************************************************************************
//************************************Individual Operations*************************************
//**********************************************************************************************	
	
	private Operation singleLegTerminateOPwithUserCommandStateTransition(String opName, String seqToTerminate, String mtseqToTerminate, String endingMode) {
		
		Operation op = singleLegTerminateOP(opName, seqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}	
	
	private Operation singleLegGMTerminateOPwithUserCommandStateTransition(String opName, String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String mtseqToTerminate, String endingMode) {
		
		Operation op = singleLegGMTerminateOP(opName, gmSeqToTerminate, gcSeqToTerminate, fcSeqToTerminate, mtseqToTerminate, endingMode);
		op.enableUserCommandTransitions();
		return op;
	}	
	
	public Operation fullTerminateOperation(String opName)  throws CopyRulesFormationException {
		
		Operation terminateOP = new Operation(opName);
		
		terminateOP.addStateTransition("success","Defined");
		
		terminateOP.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(getSequenceByJob(1)),
				SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H1H2", "terminate",  getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H1J3", "terminate",  getSequenceByJob(3), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H2J3", "terminate",  getSequenceByJob(6), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H1H3", "terminate",  getSequenceByJob(2), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H2H3", "terminate",  getSequenceByJob(5), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H3H2", "terminate",  getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep( "Terminate H3H1", "terminate",  getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site", 
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.runOperationAction("TERMINATE_SUB_OP","INIT"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3")
				));
		
		return terminateOP;
	}

    private Operation singleLegTerminateOP(String opName,
            String seqToTerminate, String mtseqToTerminate, String endingMode) {
        
        Operation op = new Operation(opName);
        
        op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(seqToTerminate),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        
        op.addStep(SessionSteps.singleCmdStep( "Terminate " + seqToTerminate, "terminate",  seqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        op.addStep(SessionSteps.singleCmdStep( "Terminate " + mtseqToTerminate, "terminate",  mtseqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
        op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + seqToTerminate, seqToTerminate));
        op.addStep(SessionSteps.clearGCRoleFromSequence("Clear GC Mode from " + mtseqToTerminate, mtseqToTerminate));
        
        return op;
    }
	
	private Operation singleLegGMTerminateOP(String opName,
			String gmSeqToTerminate, String gcSeqToTerminate, String fcSeqToTerminate, String mtseqToTerminate, String endingMode) {
		
		Operation op = new Operation(opName);
		
		op.addStep(SessionSteps.singleCmdStep("INIT", "terminate", gmSeqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		
		op.addStep(SessionSteps.singleCmdStep( "Terminate " + gcSeqToTerminate, "terminate",  gcSeqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.singleCmdStep( "Terminate " + fcSeqToTerminate, "terminate",  fcSeqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.singleCmdStep( "Terminate " + mtseqToTerminate, "terminate",  mtseqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		op.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));

		
		return op;
	}
	
	
	
	
	private Operation createConvertToGCWithStartOP(String name, String mmSequence,
			String gcSequence, int gcSequenceDir, String inactiveSequence, String sequenceGM, String productionRole) throws CopyRulesFormationException {
		
		Operation convertToGCWithStartOP = new Operation(name);
		
		convertToGCWithStartOP.addStateTransition("complete","Preparing");
		
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("stop", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.runCmdAction("start", mmSequence, new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS,ContinuousCmdOption.EXTENDED_DISTANCE))));		
		convertToGCWithStartOP.addStep(SessionSteps.changeSeqDirStep("INIT", gcSequence, gcSequenceDir));
		convertToGCWithStartOP.addStep(SessionSteps.singleCmdStep("Issue Start", "start", gcSequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.ASYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.EXTENDED_DISTANCE)));
		convertToGCWithStartOP.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
		convertToGCWithStartOP.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence))); 
		return convertToGCWithStartOP;
	}	
	
	private Operation createConvertToMMWithStartOP(String name, String gcSequence,
			String mmSequence, String inactiveSequence, String productionRole) throws CopyRulesFormationException {
		
		Operation activeModeInitGCToMM = new Operation(name);
		
		activeModeInitGCToMM.addStateTransition("complete","Preparing");
		
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.changeProdRole(productionRole),
				SessionSteps.runCmdAction("start", gcSequence, new CmdFlags(ContinuousCmdOption.FULL_COPY,ContinuousCmdOption.SYNCHRONOUS,ContinuousCmdOption.REESTABLISH_ALL_PATHS,ContinuousCmdOption.REESTABLISH_PAIRS))));
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", mmSequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(mmSequence)));
		activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(inactiveSequence, gcSequence, mmSequence))); 
		
		
		return activeModeInitGCToMM;
		
	}
	
	private Operation createFailoverOp(String name, String mmSequence) throws CopyRulesFormationException {
		
		Operation operation = new Operation(name);
		
		operation.addStep(SessionSteps.multiActionStep("INIT",SessionSteps.runCmdAction("failover", mmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()))); 
				
		return operation;
	}
	
	
	
	public Operation createFailoverGMOp(String name, String gmSequence) throws CopyRulesFormationException {
		
		Operation operation = new Operation(name);
		
		operation.addStateTransition("complete","Failing Over");
		operation.addStep(SessionSteps.multiActionStep("INIT",SessionSteps.runCmdAction("recover", gmSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()))); 
				
		return operation;
	}
	
	
	protected Operation createSwapRecoverOperation(String operationName, String prodRoleAfterSwap, int seqDirectionAfterSwap)
				throws CopyRulesFormationException {
		
		Operation swapRecoverOp = new Operation(operationName);
		
		swapRecoverOp.addStateTransition("success","Target Available");
		swapRecoverOp.addStateTransition("error","Suspended");
		
		swapRecoverOp.addStep(SessionSteps.multiActionStep("INIT",
				SessionSteps.runCmdAction("failover", getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsForSwapRecover()),
				new StepBreakOnErrorAction(),
				SessionSteps.setSeqDir(getSequenceByJob(1), seqDirectionAfterSwap),
				SessionSteps.changeProdRole(prodRoleAfterSwap)));
		
		return swapRecoverOp;
	}
	
//*******************************************************************************************	
//*********************************State Rules***********************************************
//*******************************************************************************************	

	@Override
	protected List<String> getRestrictedAddCopySetStates() {
		return new ArrayList<>();
	}
	
	
//*******************************************************************************************	
//*********************************START Operations******************************************
//******************************************************************************************* 	  	
    
    
	private Operation createStartOfOtherLegFromSuspendedOnlyState(String name, String sequence, String sequence3,
			String productionRole, int direction)  throws CopyRulesFormationException {

		Operation startOP = new Operation(name);

		startOP.addStateTransition("complete", "Suspended (Partial)");

		startOP.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
		startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, SessionSteps.runCmdActionIgnoreErrors("failover", sequence3, defaultCreateFlags)));		
		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),
				SessionSteps.waitForPreparedOn(sequence)));
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(sequence3, sequence)));

		return startOP;
	}
	
	
	
//*******************************************************************************************	
//*******************Base Operation Methods (Create based on scaffolding)********************
//*******************************************************************************************	

	
	private Operation createStartOperation(String name, String sequence,
			String sequence3, String inactiveGMSequence, String productionRole, int direction, boolean keepState, String newState) throws CopyRulesFormationException {
		
		Operation startOP = new Operation(name);

		if (!keepState)
		startOP.addStateTransition("complete",newState);

		startOP.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")
				
						));
		startOP.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + sequence, sequence, direction));
		startOP.addStep(SessionSteps.multiActionStep("Load test " + sequence, SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence), SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
		if (productionRole.equals(removeModeFromProductionRole(productionRole)))//If no migration
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else//If Migration exists
			startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
		
		startOP.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));
		startOP.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, SessionSteps.runCmdActionIgnoreErrors("failover", sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())));		
		startOP.addStep(SessionSteps.multiActionStep("Issue Start",
				SessionSteps.runCmdAction("start", sequence, defaultCreateFlags),
				SessionSteps.waitForPreparedOn(sequence)));
		startOP.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "Terminate Master" + inactiveGMSequence, "terminateMaster",  inactiveGMSequence, new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));
		startOP.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(sequence3, sequence))); 
				
		return startOP;
	}
	
	
	private Operation createStartGMOperationPhase1(String name, String sequence,
			String sequence3, String sequenceGM, String inactiveGMSequence, String productionRole, int direction, boolean keepState, String completionState
			) throws CopyRulesFormationException {
		
		Operation startgc_op = new Operation(name);
		
		if (!keepState)
		startgc_op.addStateTransition("complete",completionState);
		
		startgc_op.addStep(SessionSteps.multiActionStep("INIT", 
				SessionSteps.setSeqDir(getSequenceByJob(7), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(7), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3"),
				SessionSteps.setSeqDir(getSequenceByJob(8), 3).ifSequenceExists("H3-I3"),
				SessionSteps.runCmdAction("terminate", getSequenceByJob(8), ContinuousCmdOption.getCmdFlagsWithNoOptions()).ifSequenceExists("H3-I3")
				));
		startgc_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction " + sequence, sequence, direction));
		
		
		
		if (removeModeFromProductionRole(productionRole).equals(productionRole))//If no migration
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
		else//If Migration exists
			startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role " + removeModeFromProductionRole(productionRole) + " " + sequence + "ONLY", productionRole));
		
		startgc_op.addStep(SessionSteps.multiActionStep("Establish Paths",
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_WITH_CG)),
				SessionSteps.runCmdAction("administerPath", sequence3,
						new CmdFlags(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.PATHS_WITH_CG))));
		startgc_op.addStep(SessionSteps.singleCmdStepButIgnoreErrors( "Terminate Master" + inactiveGMSequence, "terminateMaster",  inactiveGMSequence, new CmdFlags(ContinuousCmdOption.KEEP_MASTER_SELECTION)));
		startgc_op.addStep(SessionSteps.multiActionStep("Issue Failover to sequence " + sequence3, SessionSteps.runCmdActionIgnoreErrors("failover", sequence3, ContinuousCmdOption.getCmdFlagsWithNoOptions())));		
		startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", sequence,
				new CmdFlags(ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.ASYNCHRONOUS, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.EXTENDED_DISTANCE)));		
		startgc_op.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", sequenceGM));
		startgc_op.addStep(SessionSteps.removeGMLegSuspended("Remove GM Leg Suspended", sequenceGM));
		startgc_op.addStep(SessionSteps.multiActionStep("first pass complete GC sequence", SessionSteps.createThread("com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling").on(sequence)));
		startgc_op.addStep(SessionSteps.multiActionStep("Query Failover Check", new FailOverQueryAction(sequence3, sequence))); 
				
		return startgc_op;
	}
	
}
