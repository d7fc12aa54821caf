/*
 * Extends SGCRules into a Safeguarded Copy policy for SVC, with one site holding the H1, R1 and B1
 * roles, of which only H1 is a session role. buildSequences defines the H1-B1 backup sequence and
 * the FC-type H1-R1 and B1-R1 sequences, each naming the other two as related sequences. The
 * constructor then adds operations and H1 states on top of the parent's. A restore gains a polling
 * step appended to the inherited RESTORE_OP, the Restoring state answers the H1-B1 copy-complete
 * event by running a completion operation, and that operation returns the session to Target
 * Available. Exceptions raised by these changes are printed and swallowed.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.SVCBackupRecoveryOptions;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;
import java.util.Hashtable;

public class SGCSVCRules extends SGCRules {
    private static final long serialVersionUID = 1L;
    public static final String SHORT_NAME = "SGCSVC";
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;
    /**
     * Key of the operation that finishes a restore; built by createRestoreBGCCompleteOp and run
     * from the Restoring state.
     */
    private static final String RESTORED_BGC_COMP_OP = "RESTORED BGC_COMP_OP";

    public static final String[] hwSupported = {"SVC"};

    /* Relationship names */
    public static final String SEQUENCEB1R1 = "B1-R1";

    public static final SessionSiteRoleMap[] sessionSites = {
            new SessionSiteRoleMap("Site 1", new String[]{"H1", "R1", "B1"})};

    public static final String[] roles = {"H1"};

    /**
     * defpartSeqs and functionalSeqs hold the same two sequences, H1-B1 and B1-R1; H1-R1 is in
     * neither list.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();

    static {
        // BCSVC Policy Default Participating Seqs
        defpartSeqs.add("H1-B1");
        defpartSeqs.add(SEQUENCEB1R1);
    }

    public static final ArrayList<String> functionalSeqs = new ArrayList<String>();

    static {
        // Functional sequences
        functionalSeqs.add("H1-B1");
        functionalSeqs.add(SEQUENCEB1R1);
    }

    public SGCSVCRules() {
        super("Safeguarded Copy", SHORT_NAME, "Backup", 1, validCmds, hwSupported, sessionSites, roles, "Point in Time", defpartSeqs);

        // modifyOperations reads RESTORE_OP from the table built by the parent; any Throwable here
        // is printed, and the object keeps whatever changes were applied before it.
        try {

            modifyOperations();

            modifyStates();

        } catch (Throwable T) {
            T.printStackTrace();
        }

    }

    @Override
    protected void buildOptions() {
        // Writes into the inherited options table; the FC options for B1-R1 are keyed "SVCFC" +
        // "B1-R1", that is "SVCFCB1-R1".
        SVCBackupRecoveryOptions recoveryOptions = new SVCBackupRecoveryOptions();
        options.put("SVC Backup Recovery", recoveryOptions );
        Options svcfcoptions = new SVCFCOptions(0, SEQUENCEB1R1);
        options.put("SVCFC" + SEQUENCEB1R1, svcfcoptions );
        this.setOptions(options);
    }

    @Override
    protected void buildSequences() {

        // H1-B1 is marked backup-capable and set to ignore OOS; its related-sequence entries point
        // recovery at B1-R1 and restore at H1-R1.
        Sequence sequenceHB = new Sequence("H1-B1", "Backup", "Backup", 0, 0, "H1", "B1", -1, Sequence.SEQ_ORDER_1, 1, Sequence.SEQ_ORDER_2);
        sequenceHB.setBackupSupported(true);
        sequenceHB.setIgnoreOOS(true);
        sequenceHB.relatedSequences.put("BACKUP_RECOVERY_RELATIONSHIP", SEQUENCEB1R1);
        sequenceHB.relatedSequences.put("BACKUP_RESTORE_RELATIONSHIP", "H1-R1");
        sequences.put("H1-B1", sequenceHB);

		Sequence sequenceHR = new Sequence("H1-R1", "FC", "FC", 0, 0, "H1", "R1");
		sequenceHR.setPicOrder(2);
		sequenceHR.setSequenceOrder(0);
		sequenceHR.setDeleteSequenceOrder(0);
		sequenceHR.setIgnoreOOS(true);
		sequenceHR.relatedSequences.put("BACKUP_RELATIONSHIP", "H1-B1");
		sequenceHR.relatedSequences.put("BACKUP_RECOVERY_RELATIONSHIP", SEQUENCEB1R1);
		sequences.put("H1-R1", sequenceHR);

		// Unlike the other two sequences, B1-R1 does not call setIgnoreOOS; its relations point
		// back to H1-B1 and H1-R1.
		Sequence sequenceBR = new Sequence(SEQUENCEB1R1, "FC", "FC", 0, 0, "B1", "R1");
		sequenceBR.setPicOrder(3);
		sequenceBR.setSequenceOrder(2);
		sequenceBR.setDeleteSequenceOrder(1);
		sequenceBR.relatedSequences.put("BACKUP_RELATIONSHIP", "H1-B1");
		sequenceBR.relatedSequences.put("BACKUP_RECOVERY_RELATIONSHIP", "H1-R1");
		sequences.put(SEQUENCEB1R1, sequenceBR);
    }

    @Override
    protected void buildLicense() {
        super.setLicense(LICENSE);
    }

    protected void modifyStates() {
        Hashtable<String, State> statesH1 = states.get("H1");

        // Target Available
        State stateTargetAvailable = new State("Target Available").addToMode(statesH1);
        stateTargetAvailable.setDoNotGoDefinedIfAllSeqDefined(true);
        stateTargetAvailable.setParticipatingSeqs(functionalSeqs);
        stateTargetAvailable.hasCommand(BACKUP_USERCMD, UserCommand.commandRuns("BACKUP_OP_TARGETAVAIL_STATE"));
        stateTargetAvailable.hasCommand(RECOVER_USERCMD, UserCommand.commandRuns("RECOVER_OP"));
        stateTargetAvailable.hasCommand(RESTORE_USERCMD, UserCommand.commandRuns("RESTORE_OP"));
        stateTargetAvailable.hasCommand(TERMINATEH1R1_USERCMD, UserCommand.commandRuns("TERMINATE_H1R1_OP"));
        stateTargetAvailable.hasCommand(TERMINATEH1R1_KEEPR1_USERCMD, UserCommand.commandRuns("TERMINATE_H1R1_KEEPR1_OP"));

        // Target Available moves to Protected once all B1-R1 relationships report Defined, and to
        // Defined when no backups remain.
        stateTargetAvailable.onEvent("ALL B1-R1Defined", new SessionStateChangeEvent("ALL B1-R1Defined", "Protected"));
        stateTargetAvailable.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST", "Defined"));

        // Restoring
        State stateRestoring = new State("Restoring").addToMode(statesH1);
        stateRestoring.setDoNotGoDefinedIfAllSeqDefined(true);
        stateRestoring.setTransitioningState(true);
        stateRestoring.setParticipatingSeqs(defpartSeqs);
        stateRestoring.hasCommand(TERMINATEH1R1_USERCMD, UserCommand.commandRuns("TERMINATE_H1R1_OP"));
        stateRestoring.hasCommand(TERMINATEH1R1_KEEPR1_USERCMD, UserCommand.commandRuns("TERMINATE_H1R1_KEEPR1_OP"));
        // The H1-B1 copy-complete event runs RESTORED_BGC_COMP_OP from its INIT step, whose
        // completion leads to Target Available.
        stateRestoring.onEvent("H1-B1_FC_COPY_COMPLETE", Event.runOp(RESTORED_BGC_COMP_OP, "INIT"));
        stateRestoring.onEvent("NO BACKUPS EXIST", new SessionStateChangeEvent("NO BACKUPS EXIST", "Defined"));
    }

    protected void modifyOperations() throws CopyRulesFormationException{

        // The terminate operation comes from the inherited createTerminateRecoveredBackupOp, built
        // for H1-B1 with no command options.
        operations.put("TERMINATE_H1R1_OP", createTerminateRecoveredBackupOp("TERMINATE_H1R1_OP", "H1-B1", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        operations.put(RESTORED_BGC_COMP_OP, createRestoreBGCCompleteOp(RESTORED_BGC_COMP_OP, "H1-B1"));

        // RESTORE_OP must already be in operations; the new step is appended as its last step and
        // starts a thread action on H1-B1 named FCCopyCompletePolling.
        Operation restoreOp = operations.get("RESTORE_OP");
        Step restore_fccopycompleteStep = new Step("Wait for H1->B1 background copy complete");
        ThreadAction restore_fccopycompleteAction = new ThreadAction("H1-B1", "com.ibm.csm.server.session.policy.actions.FCCopyCompletePolling");
        restore_fccopycompleteStep.actions.add(restore_fccopycompleteAction);
        restoreOp.steps.add(restore_fccopycompleteStep);
        operations.put("RESTORE_OP", restoreOp);
    }

    /**
     * Builds a one-step INIT operation that runs completeRestore on H1-B1 with an empty flag set,
     * ignoring its errors, and then forces a state manager update; completion moves the session to
     * Target Available.
     */
    public Operation createRestoreBGCCompleteOp(String opName, String seq) throws CopyRulesFormationException{
        Operation restoreCompleteOp = new Operation(opName);
        restoreCompleteOp.addStateTransition("complete", "Target Available");
        restoreCompleteOp.addStep(SessionSteps.multiActionStep("INIT",
                SessionSteps.runBackupIDCmdAction("completeRestore", "H1-B1", new CmdFlags(new CmdFlagOption[0])).ignoreErrors(),
                new ForceStateMgrUpdateAction()
        ));
        return restoreCompleteOp;
    }
}
