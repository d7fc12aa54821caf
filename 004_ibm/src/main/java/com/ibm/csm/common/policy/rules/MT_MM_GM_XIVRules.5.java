package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the operations for a session with a multi-target source sequence (MT), a standby
 * multi-target sequence, and sequences named H1-H2, H1-H3 and H2-H3. Every helper returns or
 * registers an Operation whose steps run in the order they are added.
 */
public class MT_MM_GM_XIVRules extends CopyRules {

    private static final CmdFlags defaultCreateFlags;

    private Operation createStartOneLegOperation(String name, String seq_to_start, int seq_to_start_direction, String mt_sequence,
        int mt_direction, String standby_mt_sequence, int standby_mt_direction, String productionRole, String newState) throws CopyRulesFormationException{
        Operation startOP = new Operation(name);
        startOP.addStateTransition("complete", newState);
        // The start sequence and both MT sequences are given their directions before the
        // production role changes and before start runs. The start command then sees the final
        // direction for every sequence.
        startOP.addStep(SessionSteps.changeSeqDirStep("INIT", seq_to_start, seq_to_start_direction));
        startOP.addStep(SessionSteps.changeSeqDirStep("Change seq " + mt_sequence + " direction to " + mt_direction, mt_sequence, mt_direction));
        startOP.addStep(SessionSteps.changeSeqDirStep("Change seq " + standby_mt_sequence + " direction to " + standby_mt_direction,
            standby_mt_sequence, standby_mt_direction));
        startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", seq_to_start, defaultCreateFlags)));
        return startOP;
    }
    
    private Operation createStartSite3Operation(String name, String seq_to_start, int seq_to_start_direction, String mt_sequence,
            String standby_mt_sequence, String productionRole, String newState) throws CopyRulesFormationException{
            Operation startOP = new Operation(name);
            startOP.addStateTransition("complete", newState);
            // Every existing pairing is terminated before the chosen sequence is started. H1-H3
            // and H2-H3 are each set to direction 2 before being terminated. Only then is
            // seq_to_start given its own direction. The mt_sequence and standby_mt_sequence
            // parameters are not read here.
            startOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate",
                    "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            startOP.addStep(SessionSteps.changeSeqDirStep("Change direction of sequence H1-H3 to true", 
                    "H1-H3", 2));
            startOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate",
                    "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            startOP.addStep(SessionSteps.changeSeqDirStep("Change direction of sequence H2-H3 to true", 
                    "H2-H3", 2));
            startOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate",
                    "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
            startOP.addStep(SessionSteps.changeSeqDirStep("Change direction of sequence "+ seq_to_start +" to "+ seq_to_start_direction, seq_to_start, seq_to_start_direction));
            startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
            startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", seq_to_start, defaultCreateFlags)));
            return startOP;
        }
    private Operation createReStartSite3Operation(String name, String seq_to_start, int seq_to_start_direction, String mt_sequence,
             String standby_mt_sequence, String productionRole, String newState) throws CopyRulesFormationException{
             Operation startOP = new Operation(name);
             startOP.addStateTransition("complete", newState);
             // Unlike createStartSite3Operation, this terminates nothing. It only reapplies
             // direction and role and starts again, so it assumes the other sequences are already
             // in their needed state.
             startOP.addStep(SessionSteps.changeSeqDirStep("INIT", seq_to_start, seq_to_start_direction));
             startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
             startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", seq_to_start, defaultCreateFlags)));
             return startOP;
         }
    
    private Operation createStartBothLegsOperation(String name, String mm_seq, int mm_seq_direction, String gm_seq, int gm_seq_direction, String standby_mt_sequence, int standby_mt_direction,
        String productionRole, String newState) throws CopyRulesFormationException{
        Operation startOP = new Operation(name);
        startOP.addStateTransition("complete", newState);
        startOP.addStep(SessionSteps.changeSeqDirStep("INIT", mm_seq, mm_seq_direction));
        startOP.addStep(SessionSteps.changeSeqDirStep("Change seq " + gm_seq + " direction to " + gm_seq_direction, gm_seq, gm_seq_direction));
        startOP.addStep(SessionSteps.changeSeqDirStep("Change seq " + standby_mt_sequence + " direction to " + standby_mt_direction,
            standby_mt_sequence, standby_mt_direction));
        startOP.addStep(SessionSteps.changeProdRoleStep("Change prod role " + productionRole, productionRole));
        // Both legs are started in two passes. The first pass, with XIV_START_SKIP_ACTIVATE, sets
        // up each leg without activating it. The second pass, with XIV_START_ACTIVATE_ONLY,
        // activates them. Merging the passes would fully start the first leg before the second leg
        // exists.
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", mm_seq, new CmdFlags(ContinuousCmdOption.XIV_START_SKIP_ACTIVATE))));
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", gm_seq, new CmdFlags(ContinuousCmdOption.XIV_START_SKIP_ACTIVATE))));
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", mm_seq, new CmdFlags(ContinuousCmdOption.XIV_START_ACTIVATE_ONLY))));
        startOP.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", gm_seq, new CmdFlags(ContinuousCmdOption.XIV_START_ACTIVATE_ONLY))));
        return startOP;
    }

    private Operation createRecoverOneLegOperations(String name, String seq_to_recover, int direction, String mt_sequence,
        String standby_mt_sequence, String productionRole, String newState) throws CopyRulesFormationException{
        Operation recoverOP_h1 = new Operation(name);
        recoverOP_h1.addStateTransition("complete", newState);
        // The sequence is recovered before its direction changes, and the role changes last. If
        // recover fails, the direction and role stay as they were.
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("INIT", "recover", seq_to_recover, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.changeSeqDirStep("change " + seq_to_recover + " + to dir " + direction, seq_to_recover, direction));
        recoverOP_h1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
        return recoverOP_h1;
    }

    private Operation createRecoverBothLegsActiveOperations(String name, String seq_to_recover, int direction, String mt_sequence,
        int mt_seq_direction, String standby_mt_sequence, String productionRole, String newState) throws CopyRulesFormationException{
        Operation recoverOP_h1 = new Operation(name);
        recoverOP_h1.addStateTransition("complete", newState);
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("INIT", "recover", seq_to_recover, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.changeSeqDirStep("change " + seq_to_recover + " + to dir " + direction, seq_to_recover, direction));
        // Recovers the other MT leg and the standby leg after the main one. Leaving these out
        // would leave those pairs still replicating toward the old production site.
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("recover other MT sequence " + mt_sequence, "recover", mt_sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("recover standby sequence " + standby_mt_sequence, "recover", standby_mt_sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", productionRole));
        return recoverOP_h1;
    }

    /**
     * This operation has no state transition, unlike the recover operations. After recover,
     * ForceStateMgrUpdateAction refreshes state, and the resulting session state comes from that
     * refresh.
     */
    private Operation createFailoverOperations(String name, String seq_to_failover, int direction, String mt_sequence,
        String standby_mt_sequence) throws CopyRulesFormationException{
        Operation recoverOP_h1 = new Operation(name);
        recoverOP_h1.addStep(SessionSteps.singleCmdStep("INIT", "recover", seq_to_failover, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recoverOP_h1.addStep(SessionSteps.multiActionStep("force update", new ForceStateMgrUpdateAction()));
        return recoverOP_h1;
    }

    /**
     * Only the named sequence is frozen. The MT, standby and role parameters are accepted but not
     * used.
     */
    private Operation createSuspendOneLegOperations(String name, String seq_to_suspend, String mt_sequence, String standby_mt_sequence,
        String productionRole, String newState) throws CopyRulesFormationException{
        Operation suspendOperation = new Operation(name);
        suspendOperation.addStateTransition("complete", newState);
        suspendOperation.addStep(SessionSteps.singleCmdStep("INIT", "freeze", seq_to_suspend, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        return suspendOperation;
    }

    private Operation createSuspendBothLegsOperations(String name, String mm_seq, String gm_sequence, String standby_mt_sequence,
        String productionRole, String newState) throws CopyRulesFormationException{
        Operation suspendOperation = new Operation(name);
        suspendOperation.addStateTransition("complete", newState);
        suspendOperation.addStep(SessionSteps.singleCmdStep("INIT", "freeze", mm_seq, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        suspendOperation.addStep(SessionSteps.singleCmdStep("INIT", "freeze", gm_sequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        return suspendOperation;
    }

    private void createAndPutHyperSwapOneLegOperation(String name, String sequenceToSwap, boolean direction, String targetMode)
        throws CopyRulesFormationException {
        Operation hyperswap_op = new Operation(name);
        // The hyperswap action is paired with stopRunningOpIfAnErrorHasOccurred. A failed swap
        // then ends the operation before the direction and role steps record a switch that did not
        // happen.
        hyperswap_op.addStateTransition("complete", "Prepared");
        hyperswap_op.addStep(SessionSteps.multiActionStep("INIT",
            SessionSteps.runHyperswapAction("hyperswap").on(sequenceToSwap),
            SessionSteps.stopRunningOpIfAnErrorHasOccurred()
        ));
        // The step label prints !direction, but the value stored is 3 when direction is true and 2
        // when it is false. The sequence is turned to face the site production is moving to, so
        // the label and the stored value differ on purpose.
        hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap,
            direction ? 3 : 2));//note flip direction as going to new site
        hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
        hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));
        operations.put(name, hyperswap_op);
    }

    private void createAndPutHyperSwapEventOneLegOperation(String name, String sequenceToSwap, boolean direction, String targetMode)
        throws CopyRulesFormationException {
        Operation hyperswap_op = new Operation(name);
        // The event variant uses "recover" in place of the hyperswap action, because the swap has
        // already happened. It ends in "Target Available" rather than "Prepared".
        hyperswap_op.addStateTransition("complete", "Target Available");
        hyperswap_op.addStep(SessionSteps.singleCmdStep("INIT", "recover", sequenceToSwap,
            ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap,
            direction ? 3 : 2));//note flip direction as going to new site
        hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
        hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));
        operations.put(name, hyperswap_op);
    }

    private void createAndPutHyperSwapOperation(String name, String sequenceToSwap, boolean direction, String gm_seq, int gm_seq_direction, String targetMode,
	    String standby_seq)
	throws CopyRulesFormationException {
	Operation hyperswap_op = new Operation(name);
	hyperswap_op.addStateTransition("complete", "Suspended (Partial)");
	// The global mirror sequence is frozen before the swap, so it stops copying while the
	// multi-target source moves. That is why this operation ends in "Suspended (Partial)" and not
	// in a running state.
	hyperswap_op.addStep(SessionSteps.singleCmdStep("INIT", "freeze", gm_seq, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
	hyperswap_op.addStep(SessionSteps.multiActionStep("swap " + sequenceToSwap,
	    SessionSteps.runHyperswapAction("hyperswap").on(sequenceToSwap),
	    SessionSteps.stopRunningOpIfAnErrorHasOccurred()
	));
	hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap,
	    direction ? 3 : 2));//note flip direction as going to new site
	// The swapped sequence is restarted before the standby sequence, so copying resumes from the
	// new direction before the standby leg is brought up.
	hyperswap_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", sequenceToSwap, defaultCreateFlags)));
	hyperswap_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", standby_seq, defaultCreateFlags)));
	hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
	hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));
	operations.put(name, hyperswap_op);
    }
    
    /**
     * Cuts a role string at the first '*', for example "H2*MM" becomes "H2". A string with no '*'
     * is returned unchanged. The start role is always set from this value, so it never carries the
     * mode suffix. A null role throws NullPointerException.
     */
    private String removeModeFromProductionRole(String productionRole) {
        int index = productionRole.indexOf("*");
        if (index < 0) {
            return productionRole;
        }
        return productionRole.substring(0, index);

    }

    private void createAndPutHyperSwapEventOperation(String name, String sequenceToSwap, boolean direction, String gm_seq, int gm_seq_direction, String targetMode,
        String standby_seq)
        throws CopyRulesFormationException {
        Operation hyperswap_op = new Operation(name);
        hyperswap_op.addStateTransition("complete", "Suspended (Partial)");
        // This event variant follows the same order as createAndPutHyperSwapOperation. The one
        // difference is that "recover" replaces the hyperswap action, because here the swap has
        // already been done by the event and only the pairs left outside the consistency group
        // need recovering.
        hyperswap_op.addStep(SessionSteps.singleCmdStep("INIT", "freeze", gm_seq, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        hyperswap_op.addStep(SessionSteps.singleCmdStep("recover any pairs not in cg for sequence " + sequenceToSwap,
            "recover", sequenceToSwap, ContinuousCmdOption.getCmdFlagsWithNoOptions()
        ));
        hyperswap_op.addStep(SessionSteps.changeSeqDirStep("change " + sequenceToSwap + " dir " + !direction, sequenceToSwap,
            direction ? 3 : 2));//note flip direction as going to new site
        hyperswap_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", sequenceToSwap, defaultCreateFlags)));
        hyperswap_op.addStep(SessionSteps.multiActionStep("Issue Start", SessionSteps.runCmdAction("start", standby_seq, defaultCreateFlags)));
        hyperswap_op.addStep(SessionSteps.changeProdRoleStep("Production mode change" + targetMode, targetMode));
        hyperswap_op.addStep(SessionSteps.changeStartRoleStep("Change Start Role", removeModeFromProductionRole(targetMode)));
        operations.put(name, hyperswap_op);
    }

    @Override
    public FeatureLicense getRequiredFeatureLicense() {
        return FeatureLicense.FEATURE_ADVANCED;
    }

    @Override
    public int getRequiredFeatureVersion() {
        return 3;
    }

    @Override
    protected List<String> getRestrictedAddCopySetStates() {
        // An empty list means that adding a copy set is restricted in no state.
        return new ArrayList<String>();
    }

    @Override
    public int getMaximumSessionNameLength() {
        // This is the maximum number of characters allowed in a session name for these rules.
        return 58;
    }

    /***
     * Formulates an operation named OPNAME
     * 
     * @param opName - name of operation
     * @param seqToTerminate - name of sequence to terminate
     * @param mtSeqToTerminate - name of multi-target sequence to terminate
     * @param standbySeqToTerminate - name of standby sequence to terminate
     * @param endingMode - production mode to set on termination
     * @return the terminate operation
     * @throws CopyRulesFormationException
     */
    public Operation terminateOneLegOperation(String opName, String seqToTerminate, String mtSeqToTerminate,
        String standbySeqToTerminate, String endingMode) throws CopyRulesFormationException {
        Operation terminateOP = new Operation(opName);
        // mtSeqToTerminate is accepted but never terminated. Only seqToTerminate and the standby
        // sequence are, and the production role changes afterward. No state transition is set
        // here.
        terminateOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate", seqToTerminate, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate to seq " + standbySeqToTerminate, "terminate",
            standbySeqToTerminate,
            ContinuousCmdOption.getCmdFlagsWithNoOptions()
        ));
        terminateOP.addStep(SessionSteps.changeProdRoleStep("Production Role Change", endingMode));
        return terminateOP;
    }
    
    private Operation singleLegTerminateOPwithUserCommandStateTransition(String opName, String seqToTerminate, String mtseqToTerminate,
        String standbySeqToTerminate, String endingMode) throws CopyRulesFormationException {
        Operation op = terminateOneLegOperation(opName,seqToTerminate, mtseqToTerminate, standbySeqToTerminate, endingMode);
        // This is the same terminate operation, but it lets user commands drive its state
        // transitions.
        op.enableUserCommandTransitions();
        return op;
    }

    public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException{
        Operation terminateOP = new Operation(opName);
        terminateOP.addStateTransition("success", "Defined");// on success got back to inactive state
        // H1-H2 is terminated first, then each leg to H3 is set to direction 2 and terminated. The
        // hand-back step runs only after all three.
        terminateOP.addStep(SessionSteps.singleCmdStep("INIT",
                "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.changeSeqDirStep("change H1-H3 + to dir true", 
                "H1-H3", 2));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate",
                "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.changeSeqDirStep("change H2-H3 + to dir true", 
                "H2-H3", 2));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate",
                "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // hand back to the starting site
        terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
                (SessionSteps.stopRunningOpIfAnErrorHasOccurred()),
                (SessionSteps.runOperationAction("TERMINATE_SUB_OP","INIT")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP","INIT").ifStartRole("H1")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP","INIT").ifStartRole("H2")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP","INIT").ifStartRole("H3"))
        ));
        return terminateOP;
    }
    
    public Operation fullTerminateH3Operation(String opName) throws CopyRulesFormationException{
        Operation terminateOP = new Operation(opName);
        terminateOP.addStateTransition("success", "Defined");// on success got back to inactive state
        // This is the variant for when H1-H2 is not in use. Only the legs to H3 are terminated,
        // and their direction is not changed first.
        terminateOP.addStep(SessionSteps.singleCmdStep("INIT",
                "terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate",
                "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // hand back to the starting site
        terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
                (SessionSteps.stopRunningOpIfAnErrorHasOccurred()),
                (SessionSteps.runOperationAction("TERMINATE_SUB_OP","INIT")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP","INIT").ifStartRole("H1")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP","INIT").ifStartRole("H2")),
                (SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP","INIT").ifStartRole("H3"))
        ));
        return terminateOP;
    }

}
