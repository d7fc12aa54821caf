package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.FailOverQueryAction;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.StepBreakOnInfoAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.PauseOperation;

public class MT_MM_GMRules extends CopyRules {

    public Operation createStartGCwith4SiteCIR(String name, String cir_seq, int direction_cir,
        String cirGMSequence, int cirDirection,
        String gc_seq_to_site4, int site4Direction,
        String gm_seq_to_site4, String other_gc_seq,
        String other_gm_seq, String completing_state,
        String new_prod_role) throws CopyRulesFormationException {

        Operation startGC_op = new Operation(name);
        if (completing_state != null) {
            startGC_op.addStateTransition("complete", completing_state);
        }
        startGC_op.addStep(SessionSteps.changeSeqDirStep("INIT", cir_seq, direction_cir));
        startGC_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for 4th site role pair "
            + gc_seq_to_site4, gc_seq_to_site4, site4Direction));

        startGC_op.addStep(
            SessionSteps.multiActionStep("Issue Start",
            SessionSteps.runCmdAction("stop", gc_seq_to_site4,
                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            SessionSteps.runCmdActionIgnoreErrors("recover", gm_seq_to_site4,
            new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER)),
            SessionSteps.runCmdAction("failover", gc_seq_to_site4,
                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            SessionSteps.runCmdActionIgnoreErrors("recover", other_gm_seq,
            new CmdFlags(ContinuousCmdOption.SKIP_GM_FRR_DURING_RECOVER)),
            SessionSteps.runCmdActionIgnoreErrors("failover", other_gc_seq,
                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            SessionSteps.runCmdAction("start", cir_seq, flagsForDefaultGCStart()),
            new ForceStateMgrUpdateAction()));

        startGC_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for 4th site role pair "
            + gc_seq_to_site4, gc_seq_to_site4, getOppositeDirection(site4Direction)));

        startGC_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", cirGMSequence));
        startGC_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", cir_seq));
        startGC_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", gc_seq_to_site4));

        if (new_prod_role != null) {
            startGC_op.addStep(SessionSteps.changeProdRoleStep("Change prod role "
                + new_prod_role, new_prod_role));
        }

        return startGC_op;
    }

    protected int getOppositeDirection(int direction) {
        switch (direction) {
            case 2:
                return 3;
            case 3:
                return 2;
            default: return 3;
        }
    }

    private Operation createStartGCOperationOtherLegStillInactive(String name, String sequence,
        String sequenceGM, String productionRole, int direction) throws CopyRulesFormationException {

        Operation startgc_op = new Operation(name);
        startgc_op.addStateTransition("complete", "Preparing");

        startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
        startgc_op.addStep(SessionSteps.changeProdRoleStep("Change prod role "
            + productionRole, productionRole));

        startgc_op.addStep(SessionSteps.singleCmdStep("Issue Start", "start", sequence,
            flagsCGStart()));

        startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence));
        startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));

        return startgc_op;
    }

    protected static CmdFlags flagsCGStart() {

        return new CmdFlags(
                ContinuousCmdOption.FULL_COPY,
                ContinuousCmdOption.ASYNCHRONOUS,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.EXTENDED_DISTANCE);
    }

    protected static CmdFlags flagsForCascadedIRStart() {

        return new CmdFlags(ContinuousCmdOption.CASCADED_INCREMENTAL_RESYNC);
    }

    protected static CmdFlags flagsForDefaultGCStart() {

        return new CmdFlags(
                ContinuousCmdOption.FULL_COPY,
                ContinuousCmdOption.ASYNCHRONOUS,
                ContinuousCmdOption.PATHS_NO_CG,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.EXTENDED_DISTANCE);
    }

    private String removeModeFromProductionRole(String productionRole) {

        int index = productionRole.indexOf("*");
        if (index < 0) {
            return productionRole;
        }
        return (productionRole.substring(0, index));
    }

    private Operation createConvertToMMOperation(String name, String sequence, String productionRole,
            String completionState, int direction) throws CopyRulesFormationException {

        Operation activeModeInitGCToMM = new Operation(name);
        activeModeInitGCToMM.addStateTransition("complete", completionState);
        activeModeInitGCToMM.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));

        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Load test " + sequence,
               SessionSteps.runHyperswapAction("LOAD_TEST").on(sequence),
               SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Start sequence " + sequence,
            SessionSteps.changeProdRole(productionRole),
            SessionSteps.runCmdAction("start", sequence,
            new CmdFlags(
            ContinuousCmdOption.FULL_COPY,
            ContinuousCmdOption.SYNCHRONOUS,
            ContinuousCmdOption.REESTABLISH_ALL_PATHS,
            ContinuousCmdOption.REESTABLISH_PAIRS))));

        activeModeInitGCToMM.addStep(SessionSteps.disableSeqGCOnlyMode("Disable GC Only mode", sequence));
        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Query Failover Check",
            new FailOverQueryAction()));
        return activeModeInitGCToMM;
    }

    private Operation createConvertToGCOperation(String name, String sequence, String sequenceGM,int direction)
                throws CopyRulesFormationException {

        Operation activeModeInitMMToGC = new Operation(name);

        activeModeInitMMToGC.addStep(SessionSteps.changeSeqDirStep("INIT", sequence, direction));
        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("Start sequence "+sequence,
            SessionSteps.runCmdAction("stop", sequence,
                ContinuousCmdOption.getCmdFlagsWithNoOptions()),
            SessionSteps.runCmdAction("start", sequence,
            new CmdFlags(
                ContinuousCmdOption.ASYNCHRONOUS,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.REESTABLISH_PAIRS,
                ContinuousCmdOption.EXTENDED_DISTANCE))));

        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));
        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("Query Failover Check",
            new FailOverQueryAction()));

        return activeModeInitMMToGC;
    }

    private Operation createConvertToGCOperation(String name, String sequence,
        String sequenceGM, String productionRole)
        throws CopyRulesFormationException {

        Operation activeModeInitMMToGC = new Operation(name);
        activeModeInitMMToGC.addStateTransition("complete", "Preparing");

        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("INIT",
            SessionSteps.changeProdRole(productionRole),
                SessionSteps.runCmdAction("stop", sequence,
                       ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                   SessionSteps.runCmdAction("start", sequence,
                       new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
                       ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                       ContinuousCmdOption.REESTABLISH_PAIRS,
                       ContinuousCmdOption.EXTENDED_DISTANCE))));

        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));

        return activeModeInitMMToGC;
    }

    private Operation createFreezeOperation(String name, String sequence, boolean changeState,
            String completing_state) throws CopyRulesFormationException {

        return createFreezeOperation(name, sequence, changeState, completing_state, false);
    }

    private Operation createFreezeReleaseOperation(String name, String sequence, boolean changeState,
            String completing_state) throws CopyRulesFormationException {

        FreezeOperation activeModeFreeze = FreezeOperation.multiTargetSingleLegFreezeReleaseOp(name,
                sequence);
        if (changeState) {
            activeModeFreeze.addStateTransition("complete", completing_state);
        }
        return activeModeFreeze;
    }

    private Operation createFreezeOperation(String name, String sequence, boolean changeState,
            String completing_state, boolean ignore_errors)
            throws CopyRulesFormationException {

        FreezeOperation activeModeFreeze;
        if (ignore_errors) {
            activeModeFreeze = new FreezeOperation(name, sequence, false, true);
        } else {
            activeModeFreeze = new FreezeOperation(name, sequence, false, false);
        }
        if (changeState) {
            activeModeFreeze.addStateTransition("complete", completing_state);
        }
        return activeModeFreeze;
    }

    private Operation createPauseOperation(String name, String sequence,
                String gcSequence, boolean changeState, String completing_state)
                throws CopyRulesFormationException {

        FreezeOperation pauseOperation = PauseOperation.multiTargetSingleLegPauseOp(name, sequence);

        if(changeState){
            pauseOperation.addStateTransition("complete", completing_state);
        }
        return pauseOperation;
    }

    private Operation createPauseToSite4Operation(String name, String gm_seq_to_site4, String gm_seq, String completing_state)
            throws CopyRulesFormationException {

        Operation op = new Operation(name);
        if (completing_state != null) {
            op.addStateTransition("success", completing_state);
        }
        CmdFlags pauseOptionParms = new CmdFlags();
        pauseOptionParms.setOptionParameter(ContinuousCmdOption.RESUME_SEQ_X_WHEN_PAUSED, gm_seq);

        op.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runCmdAction(
                DriverCommand.PAUSE_WITH_CONSISTENCY_NO_CHECKS, gm_seq_to_site4)));
        op.addStep(SessionSteps.multiActionStep("Wait for role pair " + gm_seq_to_site4 + " to pause then resume role pair " + gm_seq,
                SessionSteps.runCmdAction(
                DriverCommand.WAIT_FOR_PAUSE_THEN_RESUME_OTHER_ROLEPAIR, gm_seq_to_site4, pauseOptionParms)));
        op.addStep(SessionSteps.multiActionStep("Pause GM seq " + gm_seq, SessionSteps.runCmdAction(
                DriverCommand.PAUSE_WITH_CONSISTENCY_NO_CHECKS, gm_seq)));
        op.addStep(SessionSteps.multiActionStep("Wait until GM seq " + gm_seq_to_site4 + " is paused now as well", SessionSteps.runCmdAction(
                DriverCommand.WAIT_FOR_PAUSED_AND_CHECK_CONSISTENCY, gm_seq_to_site4)));
        return op;
    }

    private Operation createPauseAndPauseOperation(String name, String gmSequence1, String gmSequence2,
            boolean changeState, String completing_state) throws CopyRulesFormationException {

        FreezeOperation pauseOperation = PauseOperation.multiTargetPauseandPauseOp(name,
                gmSequence1, gmSequence2);

        if(changeState) {
            pauseOperation.addStateTransition("complete", completing_state);
        }
        return pauseOperation;
    }

    private Operation createFreezeAndPauseOperation(String name,
            String mmSequence,String gmSequence, String gcSequence,
            boolean changeState, String completing_state) throws CopyRulesFormationException {

        FreezeOperation pauseOperation = PauseOperation.multiTargetFreezeandPauseOp(name,
                mmSequence,gmSequence);

        if(changeState) {
            pauseOperation.addStateTransition("complete", completing_state);
        }
        return pauseOperation;
    }

    private Operation createGoConsistentAndPauseOperation(String name,
            String mmSequence,String gmSequence, String gcSequence,
            boolean changeState, String completing_state) throws CopyRulesFormationException {

        FreezeOperation pauseOperation = PauseOperation.multiTargetGoConsistentandPauseOp(name,
              mmSequence, gmSequence);

        if(changeState) {
            pauseOperation.addStateTransition("complete", completing_state);
        }
        return pauseOperation;
    }

    private Operation createGoConsistentOperation(String name,String sequence)
            throws CopyRulesFormationException {

        Operation goConstOp1 = new Operation(name);
        goConstOp1.addStateTransition("success", "Suspending");

        goConstOp1.addStep(
            SessionSteps.multiActionStep("INIT",
            SessionSteps.runCmdAction("start", sequence,
            new CmdFlags(
                ContinuousCmdOption.SYNCHRONOUS,
                ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                ContinuousCmdOption.REESTABLISH_PAIRS,
                ContinuousCmdOption.BYPASS_MM_CHECK,
                ContinuousCmdOption.DISABLE_HEARTBEAT)),
                SessionSteps.waitForConsistentOn(sequence)));
        return goConstOp1;
    }


    private Operation createGoConsistentOperationWithProdRole(String name,String sequence,
            String prodRole) throws CopyRulesFormationException {

        Operation goConstOp1 = new Operation(name);
        goConstOp1.addStateTransition("success", "Suspending");

        goConstOp1.addStep(
            SessionSteps.multiActionStep("INIT",
            SessionSteps.changeProdRole(prodRole),
            SessionSteps.runCmdAction("start", sequence,
                new CmdFlags(
                    ContinuousCmdOption.SYNCHRONOUS,
                    ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                    ContinuousCmdOption.REESTABLISH_PAIRS,
                    ContinuousCmdOption.BYPASS_MM_CHECK,
                    ContinuousCmdOption.DISABLE_HEARTBEAT)),
                    SessionSteps.waitForConsistentOn(sequence),
                    new StepBreakOnInfoAction(),
                    SessionSteps.changeProdRole(removeModeFromProductionRole(prodRole))));
        return goConstOp1;
    }

    private Operation createConvertBothSequencesToGCOperation(String name, String sequence1,
        int seq1Dir, String sequence2, int seq2Dir, String sequenceGM, String productionRole)
            throws CopyRulesFormationException {

        Operation activeModeInitMMToGC = new Operation(name);
        activeModeInitMMToGC.addStateTransition("complete", "Preparing");

        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("INIT",
            SessionSteps.changeProdRole(productionRole),
                SessionSteps.setSeqDir(sequence1, seq1Dir),
                SessionSteps.runCmdAction("stop", sequence1,
                       ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                   SessionSteps.runCmdAction("start", sequence1,
                       new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
                       ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                       ContinuousCmdOption.REESTABLISH_PAIRS,
                       ContinuousCmdOption.EXTENDED_DISTANCE))));

        activeModeInitMMToGC.addStep(SessionSteps.multiActionStep("Second Step",
            SessionSteps.setSeqDir(sequence2, seq2Dir),
            SessionSteps.runCmdAction("stop", sequence2,
                       ContinuousCmdOption.getCmdFlagsWithNoOptions()),
                       SessionSteps.runCmdAction("start", sequence2,
                       new CmdFlags(ContinuousCmdOption.ASYNCHRONOUS,
                       ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                       ContinuousCmdOption.REESTABLISH_PAIRS,
                       ContinuousCmdOption.EXTENDED_DISTANCE))));

        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence1));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequence2));
        activeModeInitMMToGC.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode", sequenceGM));

        return activeModeInitMMToGC;
    }

    private Operation createConvertBothSequencesToMMOperation(String name, String sequence1,
            String sequence2, String productionRole) throws CopyRulesFormationException {

        Operation activeModeInitGCToMM = new Operation(name);
        activeModeInitGCToMM.addStateTransition("complete", "Preparing");

        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("INIT",
            SessionSteps.changeProdRole(productionRole),
            SessionSteps.runCmdAction("start", sequence1,
                new CmdFlags(ContinuousCmdOption.FULL_COPY,
                             ContinuousCmdOption.SYNCHRONOUS,
                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                             ContinuousCmdOption.REESTABLISH_PAIRS))));

        activeModeInitGCToMM.addStep(SessionSteps.multiActionStep("Start Sequence: "+sequence2,
            SessionSteps.runCmdAction("start", sequence2,
                new CmdFlags(ContinuousCmdOption.FULL_COPY,
                             ContinuousCmdOption.SYNCHRONOUS,
                             ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                             ContinuousCmdOption.REESTABLISH_PAIRS))));
        return activeModeInitGCToMM;
    }

}
