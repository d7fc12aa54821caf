package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.HyperswapAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.OperationBreakOnErrorAction;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

/**
 * Holds the replication policy for one session type as a set of named operations. Each operation
 * is a fixed, ordered list of steps, and each step is an ordered list of actions. Nothing here
 * runs a command; it only describes what will run.
 */
public final class MGMRules extends CopyRules
{

    // Builds every operation with its steps and actions and registers it in the operations map.
    // Sequence direction 2 is forward, 3 is backward.
    public void configOperations()
    {    

        // Everything is built inside one try block. An exception partway through stops the build
        // there. The operations already put stay registered, and those after the failing point are
        // never added.
        try {
            Operation op;
            Step step;

            op = new Operation("START_H1H2_OP");
            // Marks which state this operation maps "complete" to. Operations with no transition
            // call, such as the phase-2 and later ones, leave the state to whatever else drives
            // it.
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // A SessionProdRoleChangeAction takes a role string. Plain host names, "H1*P"-style
            // host-and-mode forms and tagged forms such as "[hscmdavail]" or "-POST-ENABLE" all
            // appear below. These strings are matched elsewhere, so keep them exactly as written.
            step.actions.add(new SessionProdRoleChangeAction("H1*P"));
            op.steps.add(step); 

            // The direction of H1-H2 is set before the start that follows, so the start runs
            // against the sequence already pointing the intended way.
            step = new Step("Direction Change H1H2 forward");
            SequenceAction tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            // Only the forward H1H2 start carries INCREMENTAL_RESYNC_INIT. The backward start and
            // both R-mode starts pass FULL_COPY alone.
            CmdFlags cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});
            CommandAction commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2_OP", op);

            op = new Operation("START_H2H1_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*Q"));
            op.steps.add(step); 

            step = new Step("Direction Change H1H2 backward");
            // Same shape as START_H1H2_OP, but the H1-H2 sequence is turned backward before the
            // start. The command still names "H1-H2", so the direction set here decides which way
            // it copies.
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H2H1_OP", op);

            // The R variants differ from the plain ones only in the role string passed in the INIT
            // step and in the start flags.
            op = new Operation("START_H1H2_R_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H1*R"));
            op.steps.add(step); 

            step = new Step("Direction Change H1H2 forward");
            tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2_R_OP", op);

            op = new Operation("START_H2H1_R_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            step.actions.add(new SessionProdRoleChangeAction("H2*R"));
            op.steps.add(step); 

            step = new Step("Direction Change H1H2 backward");
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H2H1_R_OP", op);

            // Phase 1 of bringing up the three-site cascade. Later operations such as
            // StartH1H2H3Phase2 and START_H1H2H3PHASE2B continue from where this one leaves off.
            op = new Operation("StartH1H2H3Phase1");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            SessionProdRoleChangeAction sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            step = new Step("Direction Change After Recover");
            // All three sequences involved in the cascade are set forward in one step. This
            // happens before any of the path, pause or start commands below use them.
            SequenceAction sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Load test H1->H2");
            // The hyperswap load test is followed in the same step by OperationBreakOnErrorAction.
            // A failure of the load test therefore ends the whole operation before any path or
            // copy command is issued.
            HyperswapAction hyperswapAction = new HyperswapAction("LOAD_TEST");  
            step.actions.add(hyperswapAction);
            OperationBreakOnErrorAction breakOnError = new OperationBreakOnErrorAction();
            step.actions.add(breakOnError);
            op.steps.add(step); 

            // Reverse paths from H3 are set up before H2-H3 is started. This way they already
            // exist if copying later has to run back toward H1 or H2.
            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // H2-J3 is paused without waiting, before H1-H2 is assimilated and H2-H3 is restarted
            // on top of it.
            step = new Step("pause H2J3");
            CmdFlags pauseCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pauseNoWait", "H2-J3", pauseCmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // Existing H1-H2 pairs are taken over with INCREMENTAL_RESYNC_INIT rather than
            // restarted. The later start of H1-H2 in this operation then runs against assimilated
            // pairs.
            step = new Step("Assimilate H1H2");
            commandAction = new CommandAction("assimilatePairs", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H3");
            // H2-H3 is started with NO_COPY and CASCADING. The two option parameters tie it to
            // other sequences by name. H1-H2 decides whether a full copy is needed, and H3-J3 has
            // to reach target-available first. Renaming either sequence breaks these links
            // silently, because they are plain strings.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY,ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            // H1-H2 is started last and with NO_CASCADING. The cascade from H2 to H3 is already
            // defined at this point, so this start only drives the H1 to H2 leg.
            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.NO_CASCADING});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("StartH1H2H3Phase1", op);

            // Same as StartH1H2H3Phase1 except for three differences. It runs a real LOAD instead
            // of LOAD_TEST. It has no assimilate step. Its final H1-H2 start leaves out
            // NO_CASCADING.
            op = new Operation("START_H1H2H3PHASE1_WITH_LOAD");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            step = new Step("Direction Change After Recover");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Load H1H2");
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            breakOnError = new OperationBreakOnErrorAction();
            step.actions.add(breakOnError);
            op.steps.add(step); 

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("pause H2J3");
            pauseCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pauseNoWait", "H2-J3", pauseCmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY,ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2H3PHASE1_WITH_LOAD", op);

            op = new Operation("StartH1H2H3Phase2");
            step = new Step("INIT");
            // Phase 2 has no state transition of its own. It asks hyperswap for an asynchronous
            // load and then polls H2-H3 for first-pass completion in a separate step.
            hyperswapAction = new HyperswapAction("LOAD_ASYNC");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("first pass complete H2H3");
            // ThreadAction names its worker class by a fully qualified string. That class is
            // loaded by name elsewhere, so a rename of the class has to be mirrored here by hand.
            ThreadAction threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("StartH1H2H3Phase2", op);

            op = new Operation("START_H1H2H3PHASE2B");
            step = new Step("INIT");
            // setCheckIfAlreadyStarted lets this start be issued when H2-J3 may already be
            // running, which makes phase 2B repeatable.
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setCheckIfAlreadyStarted(true);
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("START_H1H2H3PHASE2B", op);

            // Unlike the other phase-1 variants, this one skips the hyperswap load and the
            // H3-to-H2 path step. Its final H1-H2 start adds REESTABLISH_PAIRS.
            op = new Operation("START_H1H2H3PHASE1_NOREESTABLISH");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            step = new Step("Direction Change After Recover");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("pause H2J3");
            pauseCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pauseNoWait", "H2-J3", pauseCmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY,ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2H3PHASE1_NOREESTABLISH", op);

            op = new Operation("START_H1H2H3_K_PHASE1");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            step = new Step("Direction Change After Recover");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("term h1h2 at h2");
            // H1-H2 is ended at the secondary (ISSUE_TO_SEC) before the cascade is rebuilt. The
            // final start then begins H1-H2 with SYNCHRONOUS and FULL_COPY from scratch.
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("pause H2J3");
            pauseCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pauseNoWait", "H2-J3", pauseCmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY,ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Issue startH1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.FULL_COPY});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            
            operations.put("START_H1H2H3_K_PHASE1", op);

            op = new Operation("StartH1H3OP");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            // Stop and thaw on H1-H2 are marked to ignore errors. The operation therefore reaches
            // the purge and role change even when H1-H2 is already stopped or was never frozen.
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("unfreeze H1H2");
            // Thaw uses the dedicated internal-thaw-on-start flag set rather than the empty one.
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsForInternalThawOnStart());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // The hyperswap purge comes after H1-H2 is stopped and thawed and before the role
            // moves to mode L.
            step = new Step("issue HS purge");
            hyperswapAction = new HyperswapAction("Purge Action");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode L");
            sprca = new SessionProdRoleChangeAction("H1*L");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("StartH1H3OP", op);

            // Phase 2 of StartH1H3. It ends the H2-J3 master, fails H2-H3 over, then starts H1-H3
            // and H1-J3. The order matters: the master and the H2-H3 leg are released before H1-H3
            // is resynchronised incrementally.
            op = new Operation("StartH1H3_Phase2_OP");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*L");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("term master h2j3");
            commandAction = new CommandAction("terminateMaster", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failoverH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("startH1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.RESYNC, ContinuousCmdOption.REESTABLISH_ALL_PATHS});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("startH1J3");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode B");
            sprca = new SessionProdRoleChangeAction("H1*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            // H2-H3 is turned backward only after the role has moved to mode B. Its direction is
            // therefore left reversed for later failback operations.
            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("StartH1H3_Phase2_OP", op);

            // This is the mirror of StartH1H3OP for the H2 side, with the same ignore-errors stop
            // and thaw followed by a purge.
            op = new Operation("STARTH2H3IR_OP");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("unfreeze H2H1");
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsForInternalThawOnStart());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("issue HS purge");
            hyperswapAction = new HyperswapAction("Purge Action");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H2*E");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H3IR_OP", op);

            // This is the mirror of StartH1H3_Phase2_OP with H1 and H2 swapped. Here the direction
            // change comes before the role change instead of after.
            op = new Operation("STARTH2H3IR_PHASE2_OP");
             
            step = new Step("INIT");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failoverH1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("startH2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.RESYNC});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("startH2J3");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H2*F");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H3IR_PHASE2_OP", op);

            // Return to H1H2H3

            op = new Operation("START_RETURNTO_H1H2H3OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            // H1-H2 is ended at the secondary first, so the failback of H2-H3 below is not
            // cascaded behind an active H1-H2.
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode O");
            sprca = new SessionProdRoleChangeAction("H1*O");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("failback H2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            // Within the failback step, the break-on-error action sits right after the start. The
            // role change to H1*C and the first-pass polling come after it, so its position
            // decides which of those it can guard.
            StepBreakOnErrorAction stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H1*C");  
            step.actions.add(sprca);
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("START_RETURNTO_H1H2H3OP", op);

            // The retry form of START_RETURNTO_H1H2H3OP. It first ends H2-H3, with errors ignored,
            // so the forced failback can be issued again from a clean pair.
            op = new Operation("START_RETURNTO_H1H2H3_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failback H2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H1*C");  
            step.actions.add(sprca);
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H1H2H3_AGAIN_OP", op);

            op = new Operation("START_RETURNTO_H1H2H3_PHASE2_OP");
           
            step = new Step("INIT");
            // H1-H3 is started with INCREMENTAL_RESYNC_NO_INIT and REESTABLISH_PAIRS. Then the
            // H1-J3 master is ended and H1-H3 stopped, before the out-of-sync drain on H2-H3 is
            // polled.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Terminate Master for H1J3");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Stop H1H3");
            commandAction = new CommandAction("stop", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("OOS drain complete H3H2");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H1H2H3_PHASE2_OP", op);

            op = new Operation("START_RETURNTO_H1H2H3_PHASE3_OP");
    
            step = new Step("INIT");
            // Phase 3 swaps the legs back. It turns H2-H3 forward after its failover and before
            // the failback start. H1-H2 is started twice: first with a forced incremental resync,
            // then again with INCREMENTAL_RESYNC_INIT once H1-H3 has been ended at the secondary.
            commandAction = new CommandAction("stop", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failover H2H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change H2H3");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            // The forced resync has to come before H1-H3 is ended. The second start of H1-H2, with
            // INCREMENTAL_RESYNC_INIT, is issued only after H2-H3 has been failed back.
            step = new Step("start h1h2 with force");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("term h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC});
            commandAction = new CommandAction("terminate", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failback h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2 with init");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H1H2H3_PHASE3_OP", op);

            // A retry point for phase 3. It only restarts H2-H3 and waits for first pass, without
            // touching H1-H2 again.
            op = new Operation("START_RETURNTO_H1H2H3_STEP3AGAIN_OP");

            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Wait for First Pass Complete for H2H3");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H1H2H3_STEP3AGAIN_OP", op);

            op = new Operation("START_RETURNTO_H1H2H3_PHASE4_OP");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*D");  
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Wait for First Pass Complete for H2H3");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H1H2H3_PHASE4_OP", op);

            op = new Operation("START_RETURNTO_H1H2H3_PHASE5_OP");

            step = new Step("INIT");
            // The final phase starts H2-J3 before the role returns to plain H1.
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change to H1 Mode A");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("START_RETURNTO_H1H2H3_PHASE5_OP", op);

            // Return to H2H1H3

            op = new Operation("START_RETURNTO_H2H1H3OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            // TERM_DEFINED_PAIRS is added here, unlike the H1H2H3 return path. The terminate also
            // covers pairs that are only defined.
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2 Mode O");
            sprca = new SessionProdRoleChangeAction("H2*O");  
            step.actions.add(sprca);
            op.steps.add(step); 

            // H1-H3 is turned backward before its forced failback, so the start runs from H3
            // toward H1.
            step = new Step("Direction Change H3 -> H1");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("failback H1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H2*G");  
            step.actions.add(sprca);
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("START_RETURNTO_H2H1H3OP", op);

            // The retry form. Both INIT steps are marked to ignore errors, so a second attempt
            // proceeds when H1-H3 or H1-H2 is already ended. Step names need not be unique; two
            // steps here are both called INIT.
            op = new Operation("START_RETURNTO_H2H1H3_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS}));  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failback H1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H2*G");  
            step.actions.add(sprca);
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H2H1H3_AGAIN_OP", op);

            op = new Operation("START_RETURNTO_H2H1H3_PHASE2_OP");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Terminate Master for H2J3");
            commandAction = new CommandAction("terminateMaster", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Stop H2H3");
            commandAction = new CommandAction("stop", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // Unlike the H1H2H3 phase 2, the role change to H2*N is placed before the drain
            // polling.
            step = new Step("Production Role Change to H2 Mode N");
            sprca = new SessionProdRoleChangeAction("H2*N");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("OOS drain complete H3H1");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H2H1H3_PHASE2_OP", op);

            // This retry has a "complete" transition, while START_RETURNTO_H2H1H3_PHASE2_OP has
            // none.
            op = new Operation("START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("OOS drain complete H3H1");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP", op);

            //PHASE3

            op = new Operation("START_RETURNTO_H2H1H3_PHASE3_OP");
    
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*G");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Stop h1h3");
            commandAction = new CommandAction("stop", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failover H1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change H1H3");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start h2h1 with force");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("term h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC});
            commandAction = new CommandAction("terminate", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failback h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h2h1 with init");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS});
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H2H1H3_PHASE3_OP", op);

            op = new Operation("START_RETURNTO_H2H1H3_PHASE4_OP");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*H");  
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Wait for First Pass Complete for H1H3");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("START_RETURNTO_H2H1H3_PHASE4_OP", op);

            op = new Operation("START_RETURNTO_H2H1H3_PHASE5_OP");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change to H2 Mode D");
            sprca = new SessionProdRoleChangeAction("H2*D");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("START_RETURNTO_H2H1H3_PHASE5_OP", op);
        
            // Used when H3 is the current production site. H1-H3 is ended, and both H3 legs are
            // turned forward before H2-H3 is failed back with DO_NOT_ADD_TO_GROUP and H1-H2 is
            // started.
            op = new Operation("STARTH1H2H3_OPH3");
            op.addStateTransition("complete", "Preparing");
             
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start H2H3 failback");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start H1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode E");
            sprca = new SessionProdRoleChangeAction("H1*E");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_OPH3", op);

            op = new Operation("STARTH2H1H3_OPH3");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // Here H1-H2 is turned backward instead. The H1-H2 start below then copies from H2 to
            // H1.
            sequenceAction = new SequenceAction("H1-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start H1H3 failback");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP});  
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start H1H2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2 Mode B");
            sprca = new SessionProdRoleChangeAction("H2*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_OPH3", op);

            // The mode B restart from H3. A full-copy failback of H1-H3 is followed by the role
            // change. Only after that does it wait for first pass. H1-J3 is started in the
            // separate phase 2 operation.
            op = new Operation("STARTH1H3_H3_MODE_B_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sequenceAction = new SequenceAction("H1-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("failback h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 Mode B");
            sprca = new SessionProdRoleChangeAction("H1*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Wait for First Pass Complete for H1H3");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("STARTH1H3_H3_MODE_B_OP", op);

            op = new Operation("STARTH1H3_H3_MODE_B_PHASE_2_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("STARTH1H3_H3_MODE_B_PHASE_2_OP", op);

            // Re-runs only the two starts of STARTH1H2H3_OPH3, without its terminate or direction
            // changes.
            op = new Operation("STARTH1H2H3_H3_REDO_PHASE1_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.DO_NOT_ADD_TO_GROUP}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start H1H2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}));  
            step.actions.add(commandAction);
            op.steps.add(step);
            operations.put("STARTH1H2H3_H3_REDO_PHASE1_OP", op);

            op = new Operation("STARTH1H2H3_H3_PHASE2_OP");
            step = new Step("INIT");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H3_PHASE2_OP", op);

            op = new Operation("STARTH2H3_H3_MODE_F_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sequenceAction = new SequenceAction("H2-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("failback h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2 Mode F");
            sprca = new SessionProdRoleChangeAction("H2*F");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Wait for First Pass Complete for H2H3");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("STARTH2H3_H3_MODE_F_OP", op);

            op = new Operation("STARTH2H3_H3_MODE_F_PHASE_2_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("STARTH2H3_H3_MODE_F_PHASE_2_OP", op);

            op = new Operation("STARTH1H2H3_H3_PHASE3_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change to H1");
            sprca = new SessionProdRoleChangeAction("H1");  
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H3_PHASE3_OP", op);

            op = new Operation("StartH2H3OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("StartH2H3OP", op);

            op = new Operation("START_H2H3_H2_POST_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2");
            sprca = new SessionProdRoleChangeAction("H2");  
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("START_H2H3_H2_POST_OP", op);

            op = new Operation("STARTH1H3_H1_H_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("STARTH1H3_H1_H_OP", op);

            op = new Operation("STARTH2H1H3_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // H1-H3 is turned backward before the H2-J3 master is ended and H1-H3 is failed back
            // with force.
            sequenceAction = new SequenceAction("H1-H3", 3);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 2 MODE L");
            sprca = new SessionProdRoleChangeAction("H2*L");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("term master h2j3");
            commandAction = new CommandAction("terminateMaster", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Failback h3h1");
            // Only this first attempt adds REESTABLISH_ALL_PATHS. The AGAIN form below drops it.
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            sprca = new SessionProdRoleChangeAction("H2*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_OP", op);

            op = new Operation("STARTH2H1H3_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            sprca = new SessionProdRoleChangeAction("H2*B");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_AGAIN_OP", op);

            op = new Operation("STARTH2H1H3_PHASE2_OP");

            step = new Step("INIT");
            sequenceAction = new SequenceAction("H2-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT,  ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_PAIRS});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("stop h2h3");
            // MARK_SUS_AFTER_STOP leaves H2-H3 marked suspended. The drain wait that follows is on
            // H1-H3, not on H2-H3.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.MARK_SUS_AFTER_STOP});  
            commandAction = new CommandAction("stop", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("wait for H3H1 OOS to Drain");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_PHASE2_OP", op);

            op = new Operation("STARTH2H1H3_PHASE3_OP");
    
            step = new Step("INIT");
            commandAction = new CommandAction("stop", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("term h2h3 at h3");
            commandAction = new CommandAction("terminate", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            // H1-H3 is turned backward for the failover and forward again for the failback. Each
            // direction change has to sit between those two commands, because both name the same
            // sequence.
            step = new Step("change dir h1h3 backwards");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("failover h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            commandAction = new CommandAction("failover", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("failback h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("change dir h1h2 backwards");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            // Two steps share the name "start h2h1". The first is the forced incremental resync.
            // The second reinitialises with REESTABLISH_PAIRS. Both run with H1-H2 set backward by
            // the step above.
            step = new Step("start h2h1");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("start h2h1");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change HOST 2 MODE M");
            sprca = new SessionProdRoleChangeAction("H2*M");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_PHASE3_OP", op);

            // The retry form of phase 3. H2-H3 is ended with errors ignored, and H1-H2 is
            // restarted with FULL_COPY instead of the forced incremental pass.
            op = new Operation("STARTH2H1H3_PHASE3_AGAIN_OP");

            step = new Step("INIT");
            sequenceAction = new SequenceAction("H1-H3", 2);  
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("term h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("change dir h1h2 backwards");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("start h2h1");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("STARTH2H1H3_PHASE3_AGAIN_OP", op);

            op = new Operation("STARTH2H1H3_PHASE4_OP");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE }));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("first pass complete h1h3");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            step = new Step("Production Role Change HOST 2 MODE C");
            sprca = new SessionProdRoleChangeAction("H2*C");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_PHASE4_OP", op);

            op = new Operation("STARTH2H1H3_PHASE5_OP");
    
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*D");  
            step.actions.add(sprca);
            op.steps.add(step); 

            // As in phase 1, a failed hyperswap LOAD ends the operation before H1-J3 is started.
            step = new Step("Load H2H1");
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            breakOnError = new OperationBreakOnErrorAction();
            step.actions.add(breakOnError);
            op.steps.add(step);

            step = new Step("start h1j3");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("STARTH2H1H3_PHASE5_OP", op);

            op = new Operation("STARTH2H1H3_LOAD_OP");

            step = new Step("INIT");
            // The option check sits before the LOAD in the same step. The load is meant to be
            // reached only when the session has HYPERSWAP set to true.
            CheckBinarySessionOptionAction checkBinaryAction = new CheckBinarySessionOptionAction("HYPERSWAP", true);
            step.actions.add(checkBinaryAction);
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            op.steps.add(step);

            operations.put("STARTH2H1H3_LOAD_OP", op);

            op = new Operation("STARTH2H1H3_H2_J_PHASE2_OP");
            step = new Step("INIT");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            step.actions.add(threadAction);
            op.steps.add(step);

            step = new Step("Production Role Change HOST 2 MODE K");
            sprca = new SessionProdRoleChangeAction("H2*K");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_H2_J_PHASE2_OP", op);
            
            op = new Operation("STARTH2H1H3_H2_J_PHASE3_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*D");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("start h1j3");
            commandAction = new CommandAction("start", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("STARTH2H1H3_H2_J_PHASE3_OP", op);

            op = new Operation("STARTH2H1H3_RESTART_OP");
            op.addStateTransition("complete", "Preparing");

            // The restart starts H1-H2 and H1-H3 unconditionally. Only the hyperswap load step is
            // gated by the HYPERSWAP option check.
            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("start h1h3 xd");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("load hyperswap");
            checkBinaryAction = new CheckBinarySessionOptionAction("HYPERSWAP", true);
            step.actions.add(checkBinaryAction);
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            op.steps.add(step);

            step = new Step("Production Role Change HOST 2 MODE J");
            sprca = new SessionProdRoleChangeAction("H2*J");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_RESTART_OP", op);

            //START H3H1H2

            op = new Operation("STARTH3H1H2_OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 3 MODE D");
            sprca = new SessionProdRoleChangeAction("H3*D");  
            step.actions.add(sprca);
            op.steps.add(step); 

            //reverse direction of h1h2

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2");
            // H1-H2 is started with EXTENDED_DISTANCE and NO_COPY. It is made part of the H3-led
            // topology here, not run as a synchronous leg.
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            // H1-H3 is turned backward first, so this start copies from H3 to H1 with a full copy
            // and fresh paths.
            step = new Step("start h3h1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG});  
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_OP", op);

            op = new Operation("STARTH3H1H2_H3_H_OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            //change h1h2 direction
            step = new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step= new Step("start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("start h3h1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG});  
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 3 MODE I");
            sprca = new SessionProdRoleChangeAction("H3*I");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_H3_H_OP", op);

            op = new Operation("STARTH3H1H2_B_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // H3*D is set before the terminates in this variant. The E and F variants set it at
            // other points in their own step lists.
            commandAction = new CommandAction("terminateMaster", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*D");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Term h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - backward");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("Start h3h1");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step =  new Step("Start h1h2");
            // H1-H2 is started CASCADING behind H3-to-H1. H1-H3 has to be running first, so this
            // start comes last.
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.EXTENDED_DISTANCE}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_B_OP", op);

            op = new Operation("STARTH3H1H2_E_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step =  new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step =  new Step("Direction Change for H1H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step =  new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("start h3h1");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 3 MODE D");
            sprca = new SessionProdRoleChangeAction("H3*D");  
            step.actions.add(sprca);
            op.steps.add(step); 
            
            operations.put("STARTH3H1H2_E_OP", op);

            op = new Operation("STARTH3H1H2_F_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Term h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - backward");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H2 - forward");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("Start h3h1");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step =  new Step("Start h1h2");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.EXTENDED_DISTANCE}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*D");
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("STARTH3H1H2_F_OP", op);

            op = new Operation("STARTH3H1H2_RESTART_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // The restart restarts H1-H2 cascading before H1-H3 is turned backward and started
            // again.
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change prod role h3");
            sprca = new SessionProdRoleChangeAction("H3*D");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - backward");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("Start h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_RESTART_OP", op);

            op = new Operation("STARTH3H1H2_I_RESTART_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change prod role h3");
            sprca = new SessionProdRoleChangeAction("H3*I");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - backward");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step =  new Step("Start h1h3");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH3H1H2_I_RESTART_OP", op);

            // STARTH1H2H3_H2_RESTARTOP

            op = new Operation("STARTH1H2H3_H2_RESTARTOP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            // Both INIT steps set a sequence forward. H1-H3 is then turned backward just for the
            // terminate that ends only a failed-over secondary, and forward again afterwards.
            tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 
             
            step = new Step("INIT");
            tempSequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("change h1h3 dir backward");
            tempSequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("term h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("change h1h3 dir forward");
            tempSequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("term h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("stop h2h3");
            cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("stop", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2");
            // The synchronous H1-H2 restart comes before H2-J3 is recovered. The flash and the
            // H2-H3 restart are left to phase 2.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("recover h2j3");
            commandAction = new CommandAction("recover", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H2_RESTARTOP", op);

            op = new Operation("STARTH1H2H3_H2_RESTART_PHASE2_OP");

            step = new Step("INIT");
            // This uses the FlashCopy option set instead of the continuous one. The H3-J3 flash
            // takes its NO_COPY from ESSFCFlashCmdOption.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY});
            commandAction = new CommandAction("flash", "H3-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Start h2h3");
            cmdFlags =  new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H1 MODE F");           
            sprca = new SessionProdRoleChangeAction("H1*F"); 
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H2_RESTART_PHASE2_OP", op);

            op = new Operation("STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h2h3");
            cmdFlags =  new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            commandAction = new CommandAction("start", "H2-H3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP", op);

            op = new Operation("STARTH2H1H3_JK_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*P");
            step.actions.add(sprca);
            op.steps.add(step);
             
            step = new Step("terminate h2h3");
            // H2-H3 is ended twice with errors ignored. The first, before the direction change,
            // ends only a failed-over secondary. The second, after it, ends the rest.
            commandAction = new CommandAction("terminate", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY}));
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            tempSequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("terminate h2h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h1h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("termMaster h1j3");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("INIT");
            // H1-H3 is started CASCADING with NO_COPY before H1-H2 is started synchronously with
            // NO_CASCADING.
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING, ContinuousCmdOption.NO_COPY}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("start h1h2");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change to H2 MODE I");           
            sprca = new SessionProdRoleChangeAction("H2*I"); 
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("STARTH2H1H3_JK_OP", op);

            op = new Operation("STARTH2H1H3_JK_AGAIN_OP");

            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.FULL_COPY});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("STARTH2H1H3_JK_AGAIN_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*M");           
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("TerminateMaster h1j3");
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("failback h3 to h2");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            sprca = new SessionProdRoleChangeAction("H1*I"); 
            step.actions.add(sprca);
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H1_H_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_AGAIN_OP");
            op.addStateTransition("complete", "Preparing");

            // In this retry, the polling is placed before the role change, which is the reverse of
            // the order in the first attempt above.
            step= new Step("INIT");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            sprca = new SessionProdRoleChangeAction("H1*I"); 
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H1_H_AGAIN_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_PHASE2_OP");

            step= new Step("INIT");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_NO_INIT, ContinuousCmdOption.REESTABLISH_PAIRS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Stop h1h3");
            commandAction = new CommandAction("stop", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("terminate h1h3 at h3");
            // H1-H3 is stopped and then ended at the secondary, before the drain wait on H2-H3.
            commandAction = new CommandAction("terminate", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("wait for H3H2 OOS to Drain");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H1_H_PHASE2_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_PHASE3_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("stop", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("failover h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover", "H2-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Failback h2h3");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            // H1-H2 is started twice: a forced incremental resync first, then a start with init
            // and re-established pairs. The role change to H1*N is left to the last step.
            step = new Step("start h1h2 IR force");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.RESYNC}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("start h1h2 IR with init");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step= new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*N"); 
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H1_H_PHASE3_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_PHASE3_AGAIN_OP");
            step= new Step("INIT");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Start h2h3");
            commandAction = new CommandAction("start", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE}));  
            step.actions.add(commandAction); 
            op.steps.add(step); 

            step = new Step("start h1h2 IR with init");
            commandAction = new CommandAction("start", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_INIT, ContinuousCmdOption.REESTABLISH_PAIRS}));  
            step.actions.add(commandAction);
            op.steps.add(step); 

            operations.put("STARTH1H2H3_H1_H_PHASE3_AGAIN_OP", op);

            op = new Operation("STARTH1H2H3_H1_H_PHASE4_OP");
            step= new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*J"); 
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("First pass h2h3");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("STARTH1H2H3_H1_H_PHASE4_OP", op);

            //Phase 5 for STARTH1H2H3_H1_H_OP

            op = new Operation("STARTH1H2H3_H1_H_PHASE5_OP");
            step= new Step("INIT");
            // As in START_H1H2H3PHASE2B, an already running H2-J3 is allowed here, so repeating
            // phase 5 does not fail on the start.
            commandAction = new CommandAction("start", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            commandAction.setCheckIfAlreadyStarted(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("mode change h1");
            sprca = new SessionProdRoleChangeAction("H1"); 
            step.actions.add(sprca);
            op.steps.add(step); 
            operations.put("STARTH1H2H3_H1_H_PHASE5_OP", op);

            op = new Operation("STARTH2H1H3_H2_R_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            tempSequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step); 

            step = new Step("failback h1h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING});  
            // Unlike the phase 1 starts, only the full-copy link to H1-H2 is set here. No H3-J3
            // target-available parameter is given.
            cmdFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, "H1-H2");
            commandAction = new CommandAction("start", "H1-H3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("change dir h1h2 backwards");
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("start h2h1");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.FULL_COPY, ContinuousCmdOption.INCREMENTAL_RESYNC_INIT});  
            commandAction = new CommandAction("start", "H1-H2", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Production Role Change HOST 2 MODE M");
            sprca = new SessionProdRoleChangeAction("H2*M"); 
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("STARTH2H1H3_H2_R_OP", op);

            //suspend
            op = new Operation("SUSPEND_H1H2_OP");
            // Suspend splits on the HYPERSWAP option. The first step asks hyperswap to suspend and
            // then stops H1-H2 when HYPERSWAP is true. The second step freezes and thaws directly
            // when it is false.
            op.addStateTransition("complete", "Suspended"); 
            
            step = new Step("INIT");
            checkBinaryAction = new CheckBinarySessionOptionAction("HYPERSWAP", true);
            step.actions.add(checkBinaryAction); 

            hyperswapAction = new HyperswapAction("SUSPEND");  
            step.actions.add(hyperswapAction);

            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Freeze h1h2 if non hyperswap mode");
            CheckBinarySessionOptionAction hyperswapNotPresent = new CheckBinarySessionOptionAction("HYPERSWAP", false);
            step.actions.add(hyperswapNotPresent);

            commandAction = new CommandAction("freeze", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            // setAllAffectedDrivers widens the freeze beyond this session's own pairs. The
            // matching thaw below sets it too, so both reach the same set.
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  

            // The FREEZE_POLICY check and the break-on-error action sit between freeze and thaw.
            // Whether the thaw runs depends on that check and on the break placed just before it.
            checkBinaryAction = new CheckBinarySessionOptionAction("FREEZE_POLICY");
            step.actions.add(checkBinaryAction);

            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  

            // The consistency check on H1-H2 runs last, after the thaw decision.
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H1H2_OP", op);

            op = new Operation("SUSPEND_H2H1_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            // No HYPERSWAP check is made in this direction. Freeze is always issued, and only the
            // thaw depends on FREEZE_POLICY.
            commandAction = new CommandAction("freeze", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step);

            step = new Step("Thaw");
            checkBinaryAction = new CheckBinarySessionOptionAction("FREEZE_POLICY");
            step.actions.add(checkBinaryAction);

            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 
            
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step);

            step = new Step("Check H1H2 consistency");
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step.actions.add(threadAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H2H1_OP", op);

            op = new Operation("THAW_OP");

            step = new Step("INIT");
            commandAction = new CommandAction("thaw", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step); 
            operations.put("THAW_OP", op);

            //suspend

            op = new Operation("SUSPEND_H2H3_OP");
            // These suspend operations map "success" rather than "complete" to Suspending.
            op.addStateTransition("success", "Suspending");  
    
            step = new Step("INIT");
            cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
            commandAction = new CommandAction("pause", "H2-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H2H3_OP", op);

            op = new Operation("SUSPEND_H1H3_OP");
            op.addStateTransition("success", "Suspending");  
    
            step = new Step("INIT");
            commandAction = new CommandAction("pause", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H1H3_OP", op);

            //Suspend H1J3IR

            op = new Operation("SUSPEND_H1J3IR_OP");
            op.addStateTransition("success", "Suspending");  
    
            step = new Step("INIT");
            commandAction = new CommandAction("pause", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPEND_H1J3IR_OP", op);

            //Suspend H2J3IR
            op = new Operation("SUSPEND_H2J3IR_OP");
            op.addStateTransition("success", "Suspending");

            step = new Step("INIT");
            commandAction = new CommandAction("pause", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);
            operations.put("SUSPEND_H2J3IR_OP", op);

            op = new Operation("SUSPEND_H3_OP");
            op.addStateTransition("success", "Suspending");

            step = new Step("INIT");
            // The suspend of H3 is done by starting H1-H3 synchronously with BYPASS_MM_CHECK. The
            // freeze, thaw and drain are left to the later phase operations.
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.BYPASS_MM_CHECK}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("SUSPEND_H3_OP", op);

            op = new Operation("SUSPEND_H3_PHASE2_OP");
    
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*C");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("freeze h1h3");
            commandAction = new CommandAction("freeze", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step);

            step = new Step("Thaw H1H3");
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 

            commandAction = new CommandAction("thaw", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);  
            step.actions.add(commandAction);  
            op.steps.add(step);

            step = new Step("Check H1H3 consistency");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step.actions.add(threadAction);
            op.steps.add(step);

            step= new Step("wait for H1H2 OOS");
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("SUSPEND_H3_PHASE2_OP", op);

            op = new Operation("SUSPEND_H3_PHASE2_PLUS_OP");
    
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*C");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step= new Step("wait for H1H2 OOS");
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");  
            step.actions.add(threadAction);
            op.steps.add(step);
            operations.put("SUSPEND_H3_PHASE2_PLUS_OP", op);

            op = new Operation("SUSPEND_H3_PHASE3_OP");
    
            step = new Step("INIT");
            // MM_CONSISTENT_AFTER_STOP is passed on the H1-H2 stop. The role moves to H3*D only
            // after the stop.
            commandAction = new CommandAction("stop", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.MM_CONSISTENT_AFTER_STOP}));  
            step.actions.add(commandAction); 
            op.steps.add(step); 

            step = new Step("Production Role Change H3");
            sprca = new SessionProdRoleChangeAction("H3*D");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("SUSPEND_H3_PHASE3_OP", op);

            op = new Operation("SUSPEND_H3_I_OP");
            op.addStateTransition("success", "Suspending");

            step = new Step("INIT");
            commandAction = new CommandAction("start", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_PAIRS, ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.BYPASS_MM_CHECK}));
            step.actions.add(commandAction);
            op.steps.add(step);
            operations.put("SUSPEND_H3_I_OP", op);

            op = new Operation("SUSPEND_H3_I_PHASE2_OP");
            step = new Step("INIT");
            commandAction = new CommandAction("freeze", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Thaw H1H3");
            checkBinaryAction = new CheckBinarySessionOptionAction("FREEZE_POLICY");    
            step.actions.add(checkBinaryAction);
            
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction); 

            commandAction = new CommandAction("thaw", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setAllAffectedDrivers(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Check H1H3 consistency");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.CheckMMConsistency");
            step.actions.add(threadAction);
            op.steps.add(step);

            step= new Step("Production Role Change H3 Mode J");
            sprca = new SessionProdRoleChangeAction("H3*J");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("wait for H1H2 OOS");
            threadAction = new ThreadAction("H1-H2","com.ibm.csm.server.session.policy.actions.OOSDrainedPolling");
            step.actions.add(threadAction);
            op.steps.add(step);

            operations.put("SUSPEND_H3_I_PHASE2_OP", op);

            op = new Operation("SUSPEND_H3_I_PHASE3_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*I");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("SUSPEND_H3_I_PHASE3_OP", op);

            op = new Operation("SUSPENDH1H3_H1_H_OP");
            op.addStateTransition("complete", "Suspending");  
            step = new Step("INIT");

            commandAction = new CommandAction("pause", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPENDH1H3_H1_H_OP", op);

            op = new Operation("SUSPENDH2H3_H2_OP");
            op.addStateTransition("complete", "Suspending");  
            step = new Step("INIT");

            commandAction = new CommandAction("pause", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("SUSPENDH2H3_H2_OP", op);

            // Recovery to H2 from A mode. H1-H3 is turned forward for the reverse-path setup and
            // the forced failover. It is turned backward afterwards, and then H1-H2 is ended at H2
            // with DO_NOT_MAKE_DEFINED.
            op = new Operation("RECOVERH2_H1_A_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");

            sprca = new SessionProdRoleChangeAction("H2");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("change dir h1h3 forwards");
            tempSequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h1");
            commandAction = new CommandAction("failover", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 backwards");
            tempSequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h1h2 at h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            operations.put("RECOVERH2_H1_A_OP", op);

            op = new Operation("RECOVERH2_H1_P_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*Q");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("terminate h2 to h3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            tempSequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            // H1-H2 is failed over while the sequence is still forward. It is turned backward only
            // after the failover.
            step = new Step("failover h2 to h1");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 backwards");
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);
            operations.put("RECOVERH2_H1_P_OP", op);

            op = new Operation("RECOVERH2_H1_R_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*R");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("failover h2 to h1");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 backwards");
            tempSequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);
            operations.put("RECOVERH2_H1_R_OP", op);

            op = new Operation("RECOVERH1_H2_Q_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");

            sprca = new SessionProdRoleChangeAction("H1*P");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("failover h1 to h2");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 forwards");
            tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);
            operations.put("RECOVERH1_H2_Q_OP", op);

            op = new Operation("RECOVERH1_H2_R_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*R");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("terminate h1 to h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 forwards");
            tempSequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            step = new Step("failover h1 to h2");
            commandAction = new CommandAction("failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h2 forwards");
            tempSequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(tempSequenceAction);
            op.steps.add(step);

            operations.put("RECOVERH1_H2_R_OP", op);
//RECOVERH3_H1_A_OP
            op = new Operation("RECOVERH3_H1_A_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");

            // DO_NOT_STOP_XD_FOR_GM_RECOVER is given on the recover, so the extended-distance leg
            // is not stopped during it.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER});
            commandAction = new CommandAction("recover", "H2-J3",cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_H1_A_OP", op);

            op = new Operation("RECOVERH3_H1_B_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");
            commandAction = new CommandAction("terminate","H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*B");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("failover H1H3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover","H1-H3",cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("recover H1J3");
            commandAction = new CommandAction("recover","H1-J3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);
            operations.put("RECOVERH3_H1_B_OP", op);

            op = new Operation("RECOVERH1_H2_D_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");
            
            //Ignore errors
            commandAction = new CommandAction("terminateMaster", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            //Establish path for H3 to H2
            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h2");
            commandAction = new CommandAction("failover", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            // The stop of H1-H2 at the secondary, with errors ignored, comes before the terminate
            // at the secondary. The terminate is not marked to ignore errors.
            step = new Step("issue stop to h1h1 at h1");
            commandAction = new CommandAction("stop","H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate h2h1 at h1");
            commandAction = new CommandAction("terminate","H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Production Role Change H1 Mode H");
            sprca = new SessionProdRoleChangeAction("H1*H");
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("RECOVERH1_H2_D_OP", op);
//RECOVERH3_H2_D_OP
            op = new Operation("RECOVERH3_H2_D_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER});
            commandAction = new CommandAction("recover", "H1-J3",cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*E");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_H2_D_OP", op);

            op = new Operation("RECOVERH3_H2_F_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h2h3");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.EXTENDED_DISTANCE});
            commandAction = new CommandAction("failover","H2-H3",cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("recover H2J3");
            commandAction = new CommandAction("recover","H2-J3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change");
            sprca = new SessionProdRoleChangeAction("H3*F");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_H2_F_OP", op);

            op = new Operation("RECOVER_H3_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");

            sprca = new SessionProdRoleChangeAction("H1*G");  
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("terminate h1h3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3 - forward");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            operations.put("RECOVER_H3_OP", op);

            op = new Operation("RECOVER_H3_I_OP");
            op.addStateTransition("complete", "Target Available");  
            step = new Step("INIT");

            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Direction Change for H1H3 - forward");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step= new Step("Production Role Change H1");
            sprca = new SessionProdRoleChangeAction("H1*K");  
            step.actions.add(sprca);
            op.steps.add(step); 

            operations.put("RECOVER_H3_I_OP", op);

            op = new Operation("RECOVER_H2H3_H1_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");

            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("term h3h1");
            // Terminate is given an empty flag array here, not getCmdFlagsWithNoOptions, and
            // errors are ignored.
            commandAction = new CommandAction("terminate", "H1-H3", new CmdFlags(new CmdFlagOption[]{}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step= new Step("Production Role Change H3 mode G");
            sprca = new SessionProdRoleChangeAction("H3*G");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step= new Step("recover h2j3");
            commandAction = new CommandAction("recover", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("RECOVER_H2H3_H1_OP", op);

            op = new Operation("RECOVER_H1H3_H2_OP");
            op.addStateTransition("complete", "Recovering");  
            step = new Step("INIT");

            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-H3", new CmdFlags(new CmdFlagOption[]{}));
            commandAction.setIgnoreErrors(true);
            step.actions.add(commandAction);
            op.steps.add(step);

            step= new Step("Production Role Change H3 mode H");
            sprca = new SessionProdRoleChangeAction("H3*H");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step= new Step("recover h1j3");
            commandAction = new CommandAction("recover", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("RECOVER_H1H3_H2_OP", op);

            op = new Operation("RECOVERH3_SUSH2H3_OP");
            op.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER});
            commandAction = new CommandAction("recover", "H2-J3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H2H3");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change H1 mode P");
            sprca = new SessionProdRoleChangeAction("H1*P");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_SUSH2H3_OP", op);

            op = new Operation("RECOVERH3_SUSH1H3_OP");
            op.addStateTransition("complete", "Recovering");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER});
            commandAction = new CommandAction("recover", "H1-J3", cmdFlags);
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step= new Step("Production Role Change H2 mode R");
            sprca = new SessionProdRoleChangeAction("H2*R");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("RECOVERH3_SUSH1H3_OP", op);

            //Terminate

            op = new Operation("TERMINATE");
            op.addStateTransition("success", "Defined");
            // Terminate ends every sequence in turn. It purges hyperswap, and then sets all six
            // sequences forward in one step, so the next start finds every sequence in its default
            // direction.
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1J3");
            commandAction = new CommandAction("terminate", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H2H3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H3J3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1H3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1H2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.TERM_DEFINED_PAIRS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("issue HS purge");
            hyperswapAction = new HyperswapAction("Purge Action");  
            step.actions.add(hyperswapAction);
            op.steps.add(step);

            step = new Step("Direction Change After Terminate");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H3-J3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            // The break-on-error action comes before the role change in the last step. Its
            // position decides whether the role change to plain H1 is guarded.
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction);
            sprca = new SessionProdRoleChangeAction("H1");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("TERMINATE", op);

            op = new Operation("TERMINATE_OP_H1_B");
            op.addStateTransition("success", "Defined");
            step = new Step("INIT");
            commandAction = new CommandAction("terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Direction Change for H1H3");
            // H1-H3 is set forward before any terminate in this variant, since B mode may have
            // left it backward.
            SequenceAction sequenceActionReverse = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceActionReverse);
            op.steps.add(step);

            step = new Step("terminate H1J3");
            commandAction = new CommandAction("terminate", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H2H3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H3J3");
            commandAction = new CommandAction("terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1H3");
            commandAction = new CommandAction("terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("terminate H1H2");
            commandAction = new CommandAction("terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("issue HS purge");
            hyperswapAction = new HyperswapAction("Purge Action");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Direction Change After Terminate");
            sequenceAction = new SequenceAction("H2-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-J3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            sequenceAction = new SequenceAction("H3-J3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step); 

            step = new Step("Production Role Change");
            stepBreakOnErrorAction = new StepBreakOnErrorAction();
            step.actions.add(stepBreakOnErrorAction);
            sprca = new SessionProdRoleChangeAction("H1");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("TERMINATE_OP_H1_B", op);

            //Add Copy Set

            op = new Operation("ADDCOPYSET_H2_OP");
            // The add-copy-set operations only poll first pass, or set a role, on the sequence
            // that feeds H3. They carry no state transition.
            step = new Step("INIT");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            step.actions.add(threadAction);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H2_OP", op);

            op = new Operation("ADDCOPYSET_H2_D_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*J"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H2_D_OP", op);

            op = new Operation("ADDCOPYSET_H2_F_OP");
            step = new Step("INIT");
            threadAction = new ThreadAction("H2-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            step.actions.add(threadAction);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H2_F_OP", op);

            op = new Operation("ADDCOPYSET_H1_B_OP");
            step = new Step("INIT");
            threadAction = new ThreadAction("H1-H3","com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling");
            step.actions.add(threadAction);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H1_B_OP", op);

            //SUS Session State

            op = new Operation("SUS_SESSION_STATE_H1_B_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*B");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("SUS_SESSION_STATE_H1_B_OP", op);

            op = new Operation("SUS_SESSION_STATE_H2_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("SUS_SESSION_STATE_H2_OP", op);

            op = new Operation("SUS_SESSION_STATE_H1_H_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*H");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("SUS_SESSION_STATE_H1_H_OP", op);

            op = new Operation("SUS_SESSION_STATE_H2_F_OP");
            op.addStateTransition("complete", "Suspended"); 

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*F");  
            step.actions.add(sprca);
            op.steps.add(step);

            operations.put("SUS_SESSION_STATE_H2_F_OP", op);
            
            //Post Enable

            op = new Operation("ENABLE_TO_SITE_2_POST_OP");
            step = new Step("INIT");
            // The post-enable role strings carry a suffix after the mode letter. The plain form
            // "H1*-POST-ENABLE" has an empty mode between the star and the suffix.
            sprca = new SessionProdRoleChangeAction("H1*-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_G_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*G-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_G_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_H_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*H-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_H_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_K_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*K-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_K_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_P_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_P_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_2_R_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*R-POST-ENABLE");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_2_R_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_Q_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*Q-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_Q_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_R_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*R-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_R_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_H3_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_H3_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_H3_B_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*B-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_H3_B_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_H3_E_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*E-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_H3_E_POST_OP", op);

            op = new Operation("ENABLE_TO_SITE_1_H3_F_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*F-POST-ENABLE"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_TO_SITE_1_H3_F_POST_OP", op);

            // The re-enable operations set the bare host-and-mode role, without the post-enable
            // suffix that the enable operations use.
            op = new Operation("REENABLE_TO_SITE_1_G_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*G"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_G_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_H_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*H"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_H_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_K_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*K"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_K_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_P_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_P_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_R_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*R"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_R_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_Q_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*Q"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_Q_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_R_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*R"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_R_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_H3_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_H3_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_2_H3_B_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*B"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_2_H3_B_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_1_H3_E_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*E"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_1_H3_E_POST_OP", op);

            op = new Operation("REENABLE_TO_SITE_3_H3_F_POST_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H3*F"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("REENABLE_TO_SITE_3_H3_F_POST_OP", op);

//FLASH_AFTER_RECOVER
            op = new Operation("FLASH_AFTER_RECOVER");
            op.addStateTransition("complete", "Target Available");
            step = new Step("INIT");
            // The flash uses FLASH_CONSISTENT_PAIRS_ONLY, unlike the restart flash, which passes
            // NO_COPY alone.
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
            commandAction = new CommandAction("flash", "H3-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 
            operations.put("FLASH_AFTER_RECOVER", op);

            op = new Operation("FLASH_AFTER_RECOVER_WHEN_SUSH2H3");
           
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
            commandAction = new CommandAction("flash", "H3-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 
            step = new Step("Set Production Role to H1 Mode P After Flash");
            // The after-flash role suffix goes in a step separate from the flash. It runs in
            // order, after the flash step.
            sprca = new SessionProdRoleChangeAction("H1*P-AFTER-FLASH"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("FLASH_AFTER_RECOVER_WHEN_SUSH2H3", op);

            op = new Operation("FLASH_AFTER_RECOVER_WHEN_SUSH1H3");
            step = new Step("INIT");
            cmdFlags = new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.FLASH_CONSISTENT_PAIRS_ONLY});
            commandAction = new CommandAction("flash", "H3-J3", cmdFlags);  
            step.actions.add(commandAction);
            op.steps.add(step); 

            step = new Step("Set Production Role to H2 Mode R After Flash");
            sprca = new SessionProdRoleChangeAction("H2*R-AFTER-FLASH");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("FLASH_AFTER_RECOVER_WHEN_SUSH1H3", op);

            op = new Operation("ENABLE_HYPERSWAP_H1_OP");
            step = new Step("INIT");
            // The "[hscmdavail]" and "[hscapable]" tags are part of the role string itself, not
            // separate parameters.
            sprca = new SessionProdRoleChangeAction("H1*[hscmdavail]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_HYPERSWAP_H1_OP", op);

            op = new Operation("ENABLE_HYPERSWAP_H1_P_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P[hscmdavail]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_HYPERSWAP_H1_P_OP", op);

            op = new Operation("DISABLE_HYPERSWAP_H1_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("DISABLE_HYPERSWAP_H1_OP", op);

            op = new Operation("DISABLE_HYPERSWAP_H1_P_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("DISABLE_HYPERSWAP_H1_P_OP", op);

            op = new Operation("ENABLE_HYPERSWAP_H2_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*[hscmdavail]");
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ENABLE_HYPERSWAP_H2_OP", op);

            op = new Operation("DISABLE_HYPERSWAP_H2_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*D"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("DISABLE_HYPERSWAP_H2_OP", op);

            op = new Operation("HYPERSWAP_H1H2_OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            // A planned hyperswap from H1 to H2. After the swap, H1-H2 is turned forward just so
            // it can be stopped. H1-H3 is then turned forward for paths and failover and backward
            // after it. Finally H1-H2 is ended at H2 and left backward.
            hyperswapAction = new HyperswapAction("hyperswap");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Production mode change H2");
            sprca = new SessionProdRoleChangeAction("H2");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H1H2");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h1");
            commandAction = new CommandAction("failover", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 backwards");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h1h2 at h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_H1H2_OP", op);

            op = new Operation("HYPERSWAP_H2H1_OP");
            op.addStateTransition("complete", "Preparing");
            
            step = new Step("INIT");
            hyperswapAction = new HyperswapAction("hyperswap");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Production mode change H2");
            // The H2-to-H1 mirror. The role string is H1*H even though the step name says H2.
            sprca = new SessionProdRoleChangeAction("H1*H");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H2H1");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h2");
            commandAction = new CommandAction("failover", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 backwards");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h2h1 at h1");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_H2H1_OP", op);

            op = new Operation("HYPERSWAP_H1H2_PRACTICE_OP");
            // The practice swap maps to Target Available instead of Preparing. It only turns H1-H2
            // backward; it does not stop or fail over H3.
            op.addStateTransition("complete", "Target Available"); 

            step = new Step("INIT");
            hyperswapAction = new HyperswapAction("hyperswap");  
            step.actions.add(hyperswapAction);
            op.steps.add(step); 

            step = new Step("Prodcution Mode Change H2");
            sprca = new SessionProdRoleChangeAction("H2");
            step.actions.add(sprca);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_H1H2_PRACTICE_OP", op);

            op = new Operation("HYPERSWAP_EVENT_PREPARING_H1H2_OP");
            // The event variants repeat the planned hyperswap steps without issuing the hyperswap
            // themselves. They start from the role change.
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2");  
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H1H2");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 forwards");
            sequenceAction = new SequenceAction("H1-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h1 paths");
            commandAction = new CommandAction("administerPath", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h1");
            commandAction = new CommandAction("failover", "H1-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h1h3 backwards");
            sequenceAction = new SequenceAction("H1-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h1h2 at h2");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_EVENT_PREPARING_H1H2_OP", op);

            op = new Operation("HYPERSWAP_EVENT_PREPARING_H2H1_OP");
            op.addStateTransition("complete", "Preparing");

            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*H");
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Stop H2H1");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 forwards");
            sequenceAction = new SequenceAction("H2-H3", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("establish h3 to h2 paths");
            commandAction = new CommandAction("administerPath", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ESTABLISH_REVERSE_PATHS, ContinuousCmdOption.REESTABLISH_ALL_PATHS}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("failover h3 to h2");
            commandAction = new CommandAction("failover", "H2-H3", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("change dir h2h3 backwards");
            sequenceAction = new SequenceAction("H2-H3", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            step = new Step("Terminate h2h1 at h1");
            commandAction = new CommandAction("terminate", "H1-H2", new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ISSUE_TO_SEC, ContinuousCmdOption.DO_NOT_MAKE_DEFINED}));  
            step.actions.add(commandAction);
            op.steps.add(step);

            step = new Step("Sequence Direction Change to H1->H2");
            sequenceAction = new SequenceAction("H1-H2", 2);
            step.actions.add(sequenceAction);
            op.steps.add(step);

            operations.put("HYPERSWAP_EVENT_PREPARING_H2H1_OP", op);

            op = new Operation("HYPERSWAP_EVENT_H1H2_PRACTICE_OP");
            op.addStateTransition("complete", "Target Available");

            step = new Step("INIT");
            // The "[post hyperswap]" tag is part of the role string.
            sprca = new SessionProdRoleChangeAction("H2*Q[post hyperswap]");
            step.actions.add(sprca);
            op.steps.add(step); 

            step = new Step("Stop H1H2");
            commandAction = new CommandAction("stop", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions());
            step.actions.add(commandAction);
            op.steps.add(step);
            
            step = new Step("Sequence Direction Change to H2->H1");
            sequenceAction = new SequenceAction("H1-H2", 3);
            step.actions.add(sequenceAction);
            op.steps.add(step);
            operations.put("HYPERSWAP_EVENT_H1H2_PRACTICE_OP", op);

            op = new Operation("ADDCOPYSET_H1_HSCAPABLE_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*[hscapable]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H1_HSCAPABLE_OP", op);

            op = new Operation("ADDCOPYSET_H1_P_HSCAPABLE_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H1*P[hscapable]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H1_P_HSCAPABLE_OP", op);

            op = new Operation("ADDCOPYSET_H2_HSCAPABLE_OP");
            step = new Step("INIT");
            sprca = new SessionProdRoleChangeAction("H2*D[hscapable]"); 
            step.actions.add(sprca);
            op.steps.add(step);
            operations.put("ADDCOPYSET_H2_HSCAPABLE_OP", op);

            op = new Operation("HYPERSWAP_MODE_ACTIVATED_OP");
            step = new Step("INIT");
            // Activation only issues a LOAD. There is no HYPERSWAP option check and no
            // break-on-error action in front of it.
            hyperswapAction = new HyperswapAction("LOAD");  
            step.actions.add(hyperswapAction);
            op.steps.add(step);
            operations.put("HYPERSWAP_MODE_ACTIVATED_OP", op);

        } catch (Exception e) {
            // The exception is printed and swallowed, so a partial build leaves configOperations
            // returning normally.
            e.printStackTrace();
        }

    }

}
