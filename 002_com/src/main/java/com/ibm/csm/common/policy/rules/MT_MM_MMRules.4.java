package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.SessionStartRoleChangeAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;
import com.ibm.csm.common.policy.lib.ops.FreezeOperation;
import com.ibm.csm.common.policy.lib.ops.ThawOperation;

/**
 * Multi target copy rules for three hosts, H1, H2 and H3, each mirrored to the others.
 */
public class MT_MM_MMRules extends CopyRules {

    /**
     * Sequence names always put the lower-numbered host first ("H1-H2", never "H2-H1"). The host
     * that acts is given by the direction number instead: 2 runs the sequence forwards, from the
     * lower host, and 3 runs it backwards, from the higher host. For example, starting from H2
     * gives H1-H2 a direction of 3 (H2 is the source) and H2-H3 a direction of 2. The
     * ENABLE_START_FROM_SITE_n operations below label 2 as Forwards and 3 as Backwards.
     */
    @Override
    protected void buildOperations() throws CopyRulesFormationException {
        
        //*******************************************************************************************************
        // MM->MM starts of both legs
        operations.put("START_OP", createStartOperation("START_OP", "H1-H2", "H1-H3", "H2-H3", 2, 2, "H1"));
        // The first two sequences are the legs that touch H2, and the third, H1-H3, is the leg
        // between the other two hosts. The two numbers are the directions of the two legs: H1-H2
        // runs from H2 (3) and H2-H3 runs from H2 (2).
        operations.put("START_OPH2", createStartOperation("START_OPH2", "H1-H2", "H2-H3", "H1-H3", 3, 2, "H2"));
        // From H3 both legs have H3 as their higher host, so both directions are 3.
        operations.put("START_OPH3", createStartOperation("START_OPH3", "H1-H3", "H2-H3", "H1-H2", 3, 3, "H3"));

        //*****************************
        // start from H1 -> H1*states
        operations.put("START_H1H2_OPH1", createStartOperation("START_H1H2_OPH1", "H1-H2", "H2-H3", "H1*H1-H2_ONLY", 2, false, "Preparing"));
        // The second sequence is the leg that does not touch the start host; for H1 that is always
        // H2-H3. The role "H1*H1-H3_ONLY" marks that only the H1-H3 leg is started.
        operations.put("START_H1H3_OPH1", createStartOperation("START_H1H3_OPH1", "H1-H3", "H2-H3", "H1*H1-H3_ONLY", 2, false, "Preparing"));

        //*****************************
        // start from H2 -> H2*states
        operations.put("START_H2H1_OPH2", createStartOperation("START_H2H1_OPH2", "H1-H2", "H1-H3", "H2*H1-H2_ONLY", 3, false, "Preparing"));
        // From H2 the H2-H3 leg runs forwards (2) but the H1-H2 leg runs backwards (3); the
        // direction depends on which host of the pair is the source.
        operations.put("START_H2H3_OPH2", createStartOperation("START_H2H3_OPH2", "H2-H3", "H1-H3", "H2*H2-H3_ONLY", 2, false, "Preparing"));

        //*****************************
        // start from H3 -> H3*states
        operations.put("START_H3H1_OPH3", createStartOperation("START_H3H1_OPH3", "H1-H3", "H1-H2", "H3*H1-H3_ONLY", 3, false, "Preparing"));
        operations.put("START_H3H2_OPH3", createStartOperation("START_H3H2_OPH3", "H2-H3", "H1-H2", "H3*H2-H3_ONLY", 3, false, "Preparing"));
        
        //*****************************
        // START FROM SUSPENDED STATES
        //******************************
        operations.put("START_H1H2_SUS_OPH1", createStartOperation("START_H1H2_SUS_OPH1", "H1-H2", "H2-H3", "H1", 2, false, "Suspended (Partial)"));
        // These variants start from the "Suspended (Partial)" state and set the plain host role
        // instead of a "*_ONLY" role. The leg and direction arguments are the same as for the
        // matching Preparing starts above.
        operations.put("START_H1H3_SUS_OPH1", createStartOperation("START_H1H3_SUS_OPH1", "H1-H3", "H2-H3", "H1", 2, false, "Suspended (Partial)"));
        operations.put("START_H2H1_SUS_OPH2", createStartOperation("START_H2H1_SUS_OPH2", "H1-H2", "H1-H3", "H2", 3, false, "Suspended (Partial)"));
        operations.put("START_H2H3_SUS_OPH2", createStartOperation("START_H2H3_SUS_OPH2", "H2-H3", "H1-H3", "H2", 2, false, "Suspended (Partial)"));
        operations.put("START_H3H1_SUS_OPH3", createStartOperation("START_H3H1_SUS_OPH3", "H1-H3", "H1-H2", "H3", 3, false, "Suspended (Partial)"));
        operations.put("START_H3H2_SUS_OPH3", createStartOperation("START_H3H2_SUS_OPH3", "H2-H3", "H1-H2", "H3", 3, false, "Suspended (Partial)"));
        
        //*******************************************************************************************************
        // GC starts
        
        operations.put("STARTGC_H1H2_OPH1", createStartGCOperation("STARTGC_H1H2_OPH1", "H1-H2", "H2-H3", "H1*H1-H2_ONLY", 2, false, "Preparing"));
        // The GC starts repeat the leg, cross-leg, role and direction arguments of the matching
        // metro mirror starts, so a change to one table should be made in the other.
        operations.put("STARTGC_H1H3_OPH1", createStartGCOperation("STARTGC_H1H3_OPH1", "H1-H3", "H2-H3", "H1*H1-H3_ONLY", 2, false, "Preparing"));
        operations.put("STARTGC_H2H1_OPH2", createStartGCOperation("STARTGC_H2H1_OPH2", "H1-H2", "H1-H3", "H2*H1-H2_ONLY", 3, false, "Preparing"));
        operations.put("STARTGC_H2H3_OPH2", createStartGCOperation("STARTGC_H2H3_OPH2", "H2-H3", "H1-H3", "H2*H2-H3_ONLY", 2, false, "Preparing"));
        operations.put("STARTGC_H3H1_OPH3", createStartGCOperation("STARTGC_H3H1_OPH3", "H1-H3", "H1-H2", "H3*H1-H3_ONLY", 3, false, "Preparing"));
        operations.put("STARTGC_H3H2_OPH3", createStartGCOperation("STARTGC_H3H2_OPH3", "H2-H3", "H1-H2", "H3*H2-H3_ONLY", 3, false, "Preparing"));
        
        //************
        operations.put("STARTGC_H1H2_SUS_OPH1", createStartGCOperation("STARTGC_H1H2_SUS_OPH1", "H1-H2", "H2-H3", "H1", 2, false, "Suspended (Partial)"));
        operations.put("STARTGC_H1H3_SUS_OPH1", createStartGCOperation("STARTGC_H1H3_SUS_OPH1", "H1-H3", "H2-H3", "H1", 2, false, "Suspended (Partial)"));
        operations.put("STARTGC_H2H1_SUS_OPH2", createStartGCOperation("STARTGC_H2H1_SUS_OPH2", "H1-H2", "H1-H3", "H2", 3, false, "Suspended (Partial)"));
        operations.put("STARTGC_H2H3_SUS_OPH2", createStartGCOperation("STARTGC_H2H3_SUS_OPH2", "H2-H3", "H1-H3", "H2", 2, false, "Suspended (Partial)"));
        operations.put("STARTGC_H3H1_SUS_OPH3", createStartGCOperation("STARTGC_H3H1_SUS_OPH3", "H1-H3", "H1-H2", "H3", 3, false, "Suspended (Partial)"));
        operations.put("STARTGC_H3H2_SUS_OPH3", createStartGCOperation("STARTGC_H3H2_SUS_OPH3", "H2-H3", "H1-H2", "H3", 3, false, "Suspended (Partial)"));
        
        //************
        // start the other leg while only one leg is suspended
        operations.put("START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED", "H1-H2", "H2-H3", "H1", 2));
        // Only the host role and a single direction are passed here. The starting state is fixed
        // inside the helper, not chosen per call.
        operations.put("START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED", "H1-H3", "H2-H3", "H1", 2));
        operations.put("START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED", "H1-H2", "H1-H3", "H2", 3));
        operations.put("START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED", "H2-H3", "H1-H3", "H2", 2));
        operations.put("START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED", "H1-H3", "H1-H2", "H3", 3));
        operations.put("START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED", createStartOfOtherLegFromSuspendedOnlyState("START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED", "H2-H3", "H1-H2", "H3", 3));

        //*****************************
        // GC start of the other leg while only one leg is suspended
        operations.put("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED", "H1-H2", "H2-H3", "H1", 2));
        operations.put("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED", "H1-H3", "H2-H3", "H1", 2));
        operations.put("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED", "H1-H2", "H1-H3", "H2", 3));
        operations.put("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED", "H2-H3", "H1-H3", "H2", 2));
        operations.put("STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED", "H1-H3", "H1-H2", "H3", 3));
        operations.put("STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED", createStartGCOperationOfOtherLegFromSuspendedOnlyState("STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED", "H2-H3", "H1-H2", "H3", 3));
        
        //*****************************
        // GC start while the other leg is still inactive
        operations.put("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1", createStartGCOperationOtherLegStillInactive("STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1", "H1-H2", "H2*H1-H2_ONLY", 3));
        // The host pairs in these keys are not sorted by host, and some keys do not follow the
        // others (for example "H2H3 ... WHILE_ONLY_H2H3"). Each key must still match the name
        // passed as the first argument.
        operations.put("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3", createStartGCOperationOtherLegStillInactive("STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3", "H2-H3", "H2*H2-H3_ONLY", 2));
        operations.put("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2", createStartGCOperationOtherLegStillInactive("STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2", "H1-H2", "H1*H1-H2_ONLY", 2));
        operations.put("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3", createStartGCOperationOtherLegStillInactive("STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3", "H1-H3", "H1*H1-H3_ONLY", 2));
        operations.put("STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2", createStartGCOperationOtherLegStillInactive("STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2", "H2-H3", "H3*H2-H3_ONLY", 3));
        operations.put("STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1", createStartGCOperationOtherLegStillInactive("STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1", "H1-H3", "H3*H1-H3_ONLY", 3));

        //*******************************************************************************************************
        // START OP FALL BACKS
        //H1
        operations.put("START_H1H2_OPH1_BOTH_ACTIVE", createStartOperation("START_H1H2_OPH1_BOTH_ACTIVE", "H1-H2", "H2-H3", "H1", 2, false, "Preparing"));
        // These BOTH_ACTIVE fallbacks start from "Preparing" like the single-leg starts, but they
        // set the plain host role, which the single-leg starts use only for the suspended
        // variants.
        operations.put("START_H1H3_OPH1_BOTH_ACTIVE", createStartOperation("START_H1H3_OPH1_BOTH_ACTIVE", "H1-H3", "H2-H3", "H1", 2, false, "Preparing"));
        
        //H2
        operations.put("START_H2H1_OPH2_BOTH_ACTIVE", createStartOperation("START_H2H1_OPH2_BOTH_ACTIVE", "H1-H2", "H1-H3", "H2", 3, false, "Preparing"));
        operations.put("START_H2H3_OPH2_BOTH_ACTIVE", createStartOperation("START_H2H3_OPH2_BOTH_ACTIVE", "H2-H3", "H1-H3", "H2", 2, false, "Preparing"));
        
        //H3
        operations.put("START_H3H1_OPH3_BOTH_ACTIVE", createStartOperation("START_H3H1_OPH3_BOTH_ACTIVE", "H1-H3", "H1-H2", "H3", 3, false, "Preparing"));
        operations.put("START_H3H2_OPH3_BOTH_ACTIVE", createStartOperation("START_H3H2_OPH3_BOTH_ACTIVE", "H2-H3", "H1-H2", "H3", 3, false, "Preparing"));
        
        //GC Starts
        operations.put("STARTGC_H1H2_OPH1_BOTH_ACTIVE", createStartGCOperation("STARTGC_H1H2_OPH1_BOTH_ACTIVE", "H1-H2", "H2-H3", "H1", 2, false, "Preparing"));
        operations.put("STARTGC_H1H3_OPH1_BOTH_ACTIVE", createStartGCOperation("STARTGC_H1H3_OPH1_BOTH_ACTIVE", "H1-H3", "H2-H3", "H1", 2, false, "Preparing"));
        
        operations.put("STARTGC_H2H1_OPH2_BOTH_ACTIVE", createStartGCOperation("STARTGC_H2H1_OPH2_BOTH_ACTIVE", "H1-H2", "H1-H3", "H2", 3, false, "Preparing"));
        operations.put("STARTGC_H2H3_OPH2_BOTH_ACTIVE", createStartGCOperation("STARTGC_H2H3_OPH2_BOTH_ACTIVE", "H2-H3", "H1-H3", "H2", 2, false, "Preparing"));
        
        operations.put("STARTGC_H3H1_OPH3_BOTH_ACTIVE", createStartGCOperation("STARTGC_H3H1_OPH3_BOTH_ACTIVE", "H1-H3", "H1-H2", "H3", 3, false, "Preparing"));
        operations.put("STARTGC_H3H2_OPH3_BOTH_ACTIVE", createStartGCOperation("STARTGC_H3H2_OPH3_BOTH_ACTIVE", "H2-H3", "H1-H2", "H3", 3, false, "Preparing"));

        //*******************************************************************************************************
        // GC STARTS
        
        operations.put("STARTGC_OP", createStartBothGCOperation("STARTGC_OP", "H1-H2", "H1-H3", "H2-H3", 2, 2, "H1"));
        // These calls use the same leg order and directions as the START_OP family; only the copy
        // mode differs.
        operations.put("STARTGC_OPH2", createStartBothGCOperation("STARTGC_OPH2", "H1-H2", "H2-H3", "H1-H3", 3, 2, "H2"));
        operations.put("STARTGC_OPH3", createStartBothGCOperation("STARTGC_OPH3", "H1-H3", "H2-H3", "H1-H2", 3, 3, "H3"));
        
        //*******************************************************************************************************
        // GO CONSISTENT
        operations.put("GO_CONSISTENT_H1_OP", buildGoConsistentOp("GO_CONSISTENT_H1_OP", "H1-H2", "H1-H3"));
        // Only the two legs that touch the given host are passed. The third leg is left out.
        operations.put("GO_CONSISTENT_H2_OP", buildGoConsistentOp("GO_CONSISTENT_H2_OP", "H1-H2", "H2-H3"));
        operations.put("GO_CONSISTENT_H3_OP", buildGoConsistentOp("GO_CONSISTENT_H3_OP", "H1-H3", "H2-H3"));

        //*******************************************************************************************************
        // CONVERT TO MM
        operations.put("CONVERT_TO_MM_H1H2_OP", createConvertToMMOperation("CONVERT_TO_MM_H1H2_OP", "H1-H2", "H1*H1-H2_ONLY", "Preparing", 2));
        // The last argument is the direction of the leg being converted, using the same rule: 3
        // only when the higher host of the pair is the source, as for H2 on H1-H2.
        operations.put("CONVERT_TO_MM_H1H3_OP", createConvertToMMOperation("CONVERT_TO_MM_H1H3_OP", "H1-H3", "H1*H1-H3_ONLY", "Preparing", 2));
        
        operations.put("CONVERT_TO_MM_H2H1_OP", createConvertToMMOperation("CONVERT_TO_MM_H2H1_OP", "H1-H2", "H2*H1-H2_ONLY", "Preparing", 3));
        operations.put("CONVERT_TO_MM_H2H3_OP", createConvertToMMOperation("CONVERT_TO_MM_H2H3_OP", "H2-H3", "H2*H2-H3_ONLY", "Preparing", 2));
        
        operations.put("CONVERT_TO_MM_H3H1_OP", createConvertToMMOperation("CONVERT_TO_MM_H3H1_OP", "H1-H3", "H3*H1-H3_ONLY", "Preparing", 3));
        operations.put("CONVERT_TO_MM_H3H2_OP", createConvertToMMOperation("CONVERT_TO_MM_H3H2_OP", "H2-H3", "H3*H2-H3_ONLY", "Preparing", 3));
        
        //***********************
        // while suspended
        operations.put("CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1", createConvertToMMOperation("CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1", "H1-H2", "H1", "Suspended (Partial)", 2));
        // The role passed here is the plain host, which the "*_ONLY" variants above do not use,
        // and the expected state is "Suspended (Partial)".
        operations.put("CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1", createConvertToMMOperation("CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1", "H1-H3", "H1", "Suspended (Partial)", 2));
        
        operations.put("CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2", createConvertToMMOperation("CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2", "H1-H2", "H2", "Suspended (Partial)", 3));
        operations.put("CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2", createConvertToMMOperation("CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2", "H2-H3", "H2", "Suspended (Partial)", 2));
        
        operations.put("CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3", createConvertToMMOperation("CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3", "H1-H3", "H3", "Suspended (Partial)", 3));
        operations.put("CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3", createConvertToMMOperation("CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3", "H2-H3", "H3", "Suspended (Partial)", 3));
        
        //***********************
        // while both legs active
        operations.put("CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE", "H1-H2", "H1", "Preparing", 2));
        operations.put("CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE", "H1-H3", "H1", "Preparing", 2));
        
        operations.put("CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE", "H1-H2", "H2", "Preparing", 3));
        operations.put("CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE", "H2-H3", "H2", "Preparing", 2));
        
        operations.put("CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE", "H1-H3", "H3", "Preparing", 3));
        operations.put("CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE", createConvertToMMOperation("CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE", "H2-H3", "H3", "Preparing", 3));
        
        //*******************************************************************************************************
        // CONVERT TO GC
        operations.put("CONVERT_TO_GC_H1H2_OP", createConvertToGCOperation("CONVERT_TO_GC_H1H2_OP", "H1-H2", "H1*H1-H2_ONLY"));
        // This overload takes the role and no direction. The WHILE_SUS variants below use the
        // overload that takes a direction number and no role.
        operations.put("CONVERT_TO_GC_H1H3_OP", createConvertToGCOperation("CONVERT_TO_GC_H1H3_OP", "H1-H3", "H1*H1-H3_ONLY"));
        
        operations.put("CONVERT_TO_GC_H2H1_OP", createConvertToGCOperation("CONVERT_TO_GC_H2H1_OP", "H1-H2", "H2*H1-H2_ONLY"));
        operations.put("CONVERT_TO_GC_H2H3_OP", createConvertToGCOperation("CONVERT_TO_GC_H2H3_OP", "H2-H3", "H2*H2-H3_ONLY"));
        
        operations.put("CONVERT_TO_GC_H3H1_OP", createConvertToGCOperation("CONVERT_TO_GC_H3H1_OP", "H1-H3", "H3*H1-H3_ONLY"));
        operations.put("CONVERT_TO_GC_H3H2_OP", createConvertToGCOperation("CONVERT_TO_GC_H3H2_OP", "H2-H3", "H3*H2-H3_ONLY"));
        
        //***********************
        // whileSuspended
        operations.put("CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1", createConvertToGCOperation("CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1", "H1-H2", 2));
        // The direction number here follows the same rule: 2 when the lower host is the source, 3
        // otherwise.
        operations.put("CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1", createConvertToGCOperation("CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1", "H1-H3", 2));
        
        operations.put("CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2", createConvertToGCOperation("CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2", "H1-H2", 3));
        operations.put("CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2", createConvertToGCOperation("CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2", "H2-H3", 2));
        
        operations.put("CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3", createConvertToGCOperation("CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3", "H1-H3", 3));
        operations.put("CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3", createConvertToGCOperation("CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3", "H2-H3", 3));
        
        //***********************
        // while both legs active
        operations.put("CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE", "H1-H2", "H1"));
        operations.put("CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE", "H1-H3", "H1"));
        
        operations.put("CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE", "H1-H2", "H2"));
        operations.put("CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE", "H2-H3", "H2"));
        
        operations.put("CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE", "H1-H3", "H3"));
        operations.put("CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE", createConvertToGCOperation("CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE", "H2-H3", "H3"));

        //*******************************************************************************************************
        // FREEZE
        
        operations.put("FREEZE_H1H2_KEEP_STATE_OP", createFreezeOperation("FREEZE_H1H2_KEEP_STATE_OP", "H1-H2", false, "Suspended"));
        // The boolean is false for the KEEP_STATE operations and true for the SUS, RELEASE and
        // plain operations. The host order in the key only names the variant; FREEZE_H1H2 and
        // FREEZE_H2H1 act on the same sequence, H1-H2.
        operations.put("FREEZE_H1H3_KEEP_STATE_OP", createFreezeOperation("FREEZE_H1H3_KEEP_STATE_OP", "H1-H3", false, "Suspended"));
        operations.put("FREEZE_H2H1_KEEP_STATE_OP", createFreezeOperation("FREEZE_H2H1_KEEP_STATE_OP", "H1-H2", false, "Suspended"));
        operations.put("FREEZE_H2H3_KEEP_STATE_OP", createFreezeOperation("FREEZE_H2H3_KEEP_STATE_OP", "H2-H3", false, "Suspended"));
        operations.put("FREEZE_H3H1_KEEP_STATE_OP", createFreezeOperation("FREEZE_H3H1_KEEP_STATE_OP", "H1-H3", false, "Suspended"));
        operations.put("FREEZE_H3H2_KEEP_STATE_OP", createFreezeOperation("FREEZE_H3H2_KEEP_STATE_OP", "H2-H3", false, "Suspended"));
        
        // keep state and ignore errors
        operations.put("FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP", "H1-H2", false, "Suspended", true));
        operations.put("FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H1H3_KEEP_STATE_IGNORE_ERRORS_OP", "H1-H3", false, "Suspended", true));
        operations.put("FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H2H1_KEEP_STATE_IGNORE_ERRORS_OP", "H1-H2", false, "Suspended", true));
        operations.put("FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H2H3_KEEP_STATE_IGNORE_ERRORS_OP", "H2-H3", false, "Suspended", true));
        operations.put("FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H3H1_KEEP_STATE_IGNORE_ERRORS_OP", "H1-H3", false, "Suspended", true));
        operations.put("FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP", createFreezeOperation("FREEZE_H3H2_KEEP_STATE_IGNORE_ERRORS_OP", "H2-H3", false, "Suspended", true));
        
        // These end in "Suspended"; the plain FREEZE_*_OP entries below end in "Suspended
        // (Partial)" with the same flag.
        operations.put("FREEZE_H1H2_SUS_OP", createFreezeOperation("FREEZE_H1H2_SUS_OP", "H1-H2", true, "Suspended"));
        operations.put("FREEZE_H1H3_SUS_OP", createFreezeOperation("FREEZE_H1H3_SUS_OP", "H1-H3", true, "Suspended"));
        operations.put("FREEZE_H2H1_SUS_OP", createFreezeOperation("FREEZE_H2H1_SUS_OP", "H1-H2", true, "Suspended"));
        operations.put("FREEZE_H2H3_SUS_OP", createFreezeOperation("FREEZE_H2H3_SUS_OP", "H2-H3", true, "Suspended"));
        operations.put("FREEZE_H3H1_SUS_OP", createFreezeOperation("FREEZE_H3H1_SUS_OP", "H1-H3", true, "Suspended"));
        operations.put("FREEZE_H3H2_SUS_OP", createFreezeOperation("FREEZE_H3H2_SUS_OP", "H2-H3", true, "Suspended"));
            
        operations.put("FREEZE_RELEASE_H1H2_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H1H2_SUS_OP", "H1-H2", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H1H3_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H1H3_SUS_OP", "H1-H3", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H2H1_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H2H1_SUS_OP", "H1-H2", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H2H3_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H2H3_SUS_OP", "H2-H3", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H3H1_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H3H1_SUS_OP", "H1-H3", true, "Suspended"));
        operations.put("FREEZE_RELEASE_H3H2_SUS_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H3H2_SUS_OP", "H2-H3", true, "Suspended"));

        operations.put("FREEZE_H1H2_OP", createFreezeOperation("FREEZE_H1H2_OP", "H1-H2", true, "Suspended (Partial)"));
        operations.put("FREEZE_H1H3_OP", createFreezeOperation("FREEZE_H1H3_OP", "H1-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_H2H1_OP", createFreezeOperation("FREEZE_H2H1_OP", "H1-H2", true, "Suspended (Partial)"));
        operations.put("FREEZE_H2H3_OP", createFreezeOperation("FREEZE_H2H3_OP", "H2-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_H3H1_OP", createFreezeOperation("FREEZE_H3H1_OP", "H1-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_H3H2_OP", createFreezeOperation("FREEZE_H3H2_OP", "H2-H3", true, "Suspended (Partial)"));
        
        operations.put("FREEZE_RELEASE_H1H2_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H1H2_OP", "H1-H2", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H1H3_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H1H3_OP", "H1-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H2H1_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H2H1_OP", "H1-H2", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H2H3_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H2H3_OP", "H2-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H3H1_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H3H1_OP", "H1-H3", true, "Suspended (Partial)"));
        operations.put("FREEZE_RELEASE_H3H2_OP", createFreezeReleaseOperation("FREEZE_RELEASE_H3H2_OP", "H2-H3", true, "Suspended (Partial)"));
        
        //*******************************************************************************************************
        // GO CONSISTENT
        operations.put("GO_CONSISTENT_H1H2_OP", createGoConsistentOperation("GO_CONSISTENT_H1H2_OP", "H1-H2"));
        operations.put("GO_CONSISTENT_H1H3_OP", createGoConsistentOperation("GO_CONSISTENT_H1H3_OP", "H1-H3"));
        
        operations.put("GO_CONSISTENT_H2H1_OP", createGoConsistentOperation("GO_CONSISTENT_H2H1_OP", "H1-H2"));
        operations.put("GO_CONSISTENT_H2H3_OP", createGoConsistentOperation("GO_CONSISTENT_H2H3_OP", "H2-H3"));
        
        operations.put("GO_CONSISTENT_H3H1_OP", createGoConsistentOperation("GO_CONSISTENT_H3H1_OP", "H1-H3"));
        operations.put("GO_CONSISTENT_H3H2_OP", createGoConsistentOperation("GO_CONSISTENT_H3H2_OP", "H2-H3"));
        
        //*****************************************************
        // while both legs active, with a wait-for production role
        operations.put("GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP", "H1-H2", "H1*WAIT_FORH1-H2"));
        operations.put("GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP", "H1-H3", "H1*WAIT_FORH1-H3"));
            
        operations.put("GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP", "H1-H2", "H2*WAIT_FORH1-H2"));
        operations.put("GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP", "H2-H3", "H2*WAIT_FORH2-H3"));
            
        operations.put("GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP", "H1-H3", "H3*WAIT_FORH1-H3"));
        operations.put("GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP", createGoConsistentOperationWithProdRole("GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP", "H2-H3", "H3*WAIT_FORH2-H3"));
        
        //*******************************************************************************************************
        // CONVERT TO GCs
        operations.put("CONVERT_TO_GC_OPH1", createConvertBothSequencesToGCOperation("CONVERT_TO_GC_OPH1", "H1-H2", 2, "H1-H3", 2, "H1"));
        operations.put("CONVERT_TO_GC_OPH2", createConvertBothSequencesToGCOperation("CONVERT_TO_GC_OPH2", "H1-H2", 3, "H2-H3", 2, "H2"));
        operations.put("CONVERT_TO_GC_OPH3", createConvertBothSequencesToGCOperation("CONVERT_TO_GC_OPH3", "H1-H3", 3, "H2-H3", 3, "H3"));
        
        //*******************************************************************************************************
        // CONVERT TO MMs
        operations.put("CONVERT_TO_MM_OPH1", createConvertBothSequencesToMMOperation("CONVERT_TO_MM_OPH1", "H1-H2", "H1-H3", "H1"));
        operations.put("CONVERT_TO_MM_OPH2", createConvertBothSequencesToMMOperation("CONVERT_TO_MM_OPH2", "H1-H2", "H2-H3", "H2"));
        operations.put("CONVERT_TO_MM_OPH3", createConvertBothSequencesToMMOperation("CONVERT_TO_MM_OPH3", "H1-H3", "H2-H3", "H3"));

        //*******************************************************************************************************
        // LEG IN MULTI STATES
        //*******************************************************************************************************
        // FREEZE ONLY
        
        //H1
        FreezeOperation freeze_op_multi_Active_H1 = new FreezeOperation("FREEZE_H1_OP", "H1-H2", "H1-H3");
        // These freezes are built directly and registered through registerOperation rather than
        // put into the map by key.
        freeze_op_multi_Active_H1.addStateTransition("complete", "Suspended");
        this.registerOperation(freeze_op_multi_Active_H1);
        
        //H2
        FreezeOperation freeze_op_multi_Active_H2 = new FreezeOperation("FREEZE_H2_OP", "H1-H2", "H2-H3");
        freeze_op_multi_Active_H2.addStateTransition("complete", "Suspended");
        this.registerOperation(freeze_op_multi_Active_H2);
        
        //H3
        FreezeOperation freeze_op_multi_Active_H3 = new FreezeOperation("FREEZE_H3_OP", "H1-H3", "H2-H3");
        freeze_op_multi_Active_H3.addStateTransition("complete", "Suspended");
        this.registerOperation(freeze_op_multi_Active_H3);
        
        //*******************************************************************************************************
        // FREEZE RELEASE
        
        //H1
        this.registerOperation(FreezeOperation.multiTargetFreezeReleaseOp("FREEZE_RELEASE_H1_OP", "H1-H2", "H1-H3", "Suspended"));
        //H2
        this.registerOperation(FreezeOperation.multiTargetFreezeReleaseOp("FREEZE_RELEASE_H2_OP", "H1-H2", "H2-H3", "Suspended"));
        //H3
        this.registerOperation(FreezeOperation.multiTargetFreezeReleaseOp("FREEZE_RELEASE_H3_OP", "H1-H3", "H2-H3", "Suspended"));
        
        //*******************************************************************************************************
        // THAW  the leg states
        this.registerOperation(ThawOperation.multiTargetThawOp("THAW_H1_OP", "H1-H2", "H1-H3", "H2-H3"));
        // The third sequence is the leg that does not touch the host. For THAW_H3 the legs are
        // listed with H2-H3 first.
        this.registerOperation(ThawOperation.multiTargetThawOp("THAW_H2_OP", "H1-H2", "H2-H3", "H1-H3"));
        this.registerOperation(ThawOperation.multiTargetThawOp("THAW_H3_OP", "H2-H3", "H1-H3", "H1-H2"));
        
        // Single-sequence thaws exist only for the three sequence names, not for each host.
        this.registerOperation(new ThawOperation("THAW_ONLYH1H2_OP", "H1-H2"));
        this.registerOperation(new ThawOperation("THAW_ONLYH1H3_OP", "H1-H3"));
        this.registerOperation(new ThawOperation("THAW_ONLYH2H3_OP", "H2-H3"));
 
        //*****************************************************
        // LEG STOPS
        operations.put("STOP_H1_OP", createStopBothOp("STOP_H1_OP", "H1-H2", "H1-H3"));
        operations.put("STOP_H2_OP", createStopBothOp("STOP_H2_OP", "H1-H2", "H2-H3"));
        operations.put("STOP_H3_OP", createStopBothOp("STOP_H3_OP", "H1-H3", "H2-H3"));
        
        // The plain stop expects "Suspended (Partial)" and the _SUS stop expects "Suspended". As
        // with freeze, STOP_H1H2 and STOP_H2H1 target the same sequence.
        operations.put("STOP_H1H2_OP", createStopOp("STOP_H1H2_OP", "H1-H2", "Suspended (Partial)"));
        operations.put("STOP_H1H3_OP", createStopOp("STOP_H1H3_OP", "H1-H3", "Suspended (Partial)"));
        operations.put("STOP_H2H1_OP", createStopOp("STOP_H2H1_OP", "H1-H2", "Suspended (Partial)"));
        operations.put("STOP_H2H3_OP", createStopOp("STOP_H2H3_OP", "H2-H3", "Suspended (Partial)"));
        operations.put("STOP_H3H1_OP", createStopOp("STOP_H3H1_OP", "H1-H3", "Suspended (Partial)"));
        operations.put("STOP_H3H2_OP", createStopOp("STOP_H3H2_OP", "H2-H3", "Suspended (Partial)"));
        
        operations.put("STOP_H1H2_SUS_OP", createStopOp("STOP_H1H2_SUS_OP", "H1-H2", "Suspended"));
        operations.put("STOP_H1H3_SUS_OP", createStopOp("STOP_H1H3_SUS_OP", "H1-H3", "Suspended"));
        operations.put("STOP_H2H1_SUS_OP", createStopOp("STOP_H2H1_SUS_OP", "H1-H2", "Suspended"));
        operations.put("STOP_H2H3_SUS_OP", createStopOp("STOP_H2H3_SUS_OP", "H2-H3", "Suspended"));
        operations.put("STOP_H3H1_SUS_OP", createStopOp("STOP_H3H1_SUS_OP", "H1-H3", "Suspended"));
        operations.put("STOP_H3H2_SUS_OP", createStopOp("STOP_H3H2_SUS_OP", "H2-H3", "Suspended"));
        
        //*****************************************************
        // FAILOVER
        operations.put("FAILOVER_H1H2_OP", createFailoverOp("FAILOVER_H1H2_OP", "H1-H2"));
        // Failover is keyed by sequence only, so there is one entry per pair and none per host.
        operations.put("FAILOVER_H1H3_OP", createFailoverOp("FAILOVER_H1H3_OP", "H1-H3"));
        operations.put("FAILOVER_H2H3_OP", createFailoverOp("FAILOVER_H2H3_OP", "H2-H3"));
        
        //*******************************************************************************************************
        // RECOVERIES
        
        //===============================================
        // At H2 below
        //===============================================
        
        //from H1
        Operation recover_oH2_h1_only = new Operation("RECOVER_H2_FROM_H1_OP");
        recover_oH2_h1_only.addStateTransition("complete", "Target Available");
        
        // The order is fixed: fail over the leg from the old site, set its direction so H2 is the
        // source (3 on H1-H2), fail over the second leg, then set the direction of H2's other leg.
        recover_oH2_h1_only.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH2_h1_only.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", 3));
        recover_oH2_h1_only.addStep(SessionSteps.singleCmdStep("recover H1-H3 at H3", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        recover_oH2_h1_only.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", 2));
        
        //clean up a relationship that was not fully failed over
        recover_oH2_h1_only.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h2h3 if not fully failed over", "terminate", "H2-H3",
              ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        // The production role changes only after every sequence direction is set. The consistency
        // check covers H2's other leg and the leg between the two other hosts.
        recover_oH2_h1_only.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));
        recover_oH2_h1_only.addStep(buildConsistencyCheck("H2-H3", "H1-H3"));
        this.operations.put("RECOVER_H2_FROM_H1_OP", recover_oH2_h1_only);
        
        //from H3
        Operation recover_oH2_FROM_H3 = new Operation("RECOVER_H2_FROM_H3_OP");
        recover_oH2_FROM_H3.addStateTransition("complete", "Target Available");
        
        // This is the mirror image of recovering from H1: H2-H3 fails over first with H2 as source
        // (2), then H1-H3, and H1-H2 is then turned to run from H2 (3).
        recover_oH2_FROM_H3.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH2_FROM_H3.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", 2));
        recover_oH2_FROM_H3.addStep(SessionSteps.singleCmdStep("recover H1-H3", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        recover_oH2_FROM_H3.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", 3));
        
        //clean up a relationship that was not fully failed over
        recover_oH2_FROM_H3.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h1h2 if not fully failed over", "terminate", "H1-H2",
                                    ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH2_FROM_H3.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2"));
        recover_oH2_FROM_H3.addStep(buildConsistencyCheck("H1-H2", "H1-H3"));
        this.operations.put("RECOVER_H2_FROM_H3_OP", recover_oH2_FROM_H3);

        Operation recover_oH2_relaxed_1 = new Operation("RECOVER_H2_ONLYH1H2_OP");
        recover_oH2_relaxed_1.addStateTransition("complete", "Target Available");
        
        // The "ONLY" recoveries fail over a single leg and run no cleanup terminate. They set both
        // of H2's directions and leave a "*_ONLY" role naming the recovered leg.
        recover_oH2_relaxed_1.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH2_relaxed_1.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", 3));
        recover_oH2_relaxed_1.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", 2));
        recover_oH2_relaxed_1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2*H1-H2_ONLY"));
        recover_oH2_relaxed_1.addStep(buildConsistencyCheck("H2-H3", "H1-H3"));
        this.operations.put("RECOVER_H2_ONLYH1H2_OP", recover_oH2_relaxed_1);
        
        Operation recover_oH2_relaxed_2 = new Operation("RECOVER_H2_ONLYH3H2_OP");
        recover_oH2_relaxed_2.addStateTransition("complete", "Target Available");
        
        recover_oH2_relaxed_2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH2_relaxed_2.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", 2));
        recover_oH2_relaxed_2.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", 3));
        recover_oH2_relaxed_2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H2*H2-H3_ONLY"));
        recover_oH2_relaxed_2.addStep(buildConsistencyCheck("H1-H2", "H1-H3"));
        this.operations.put("RECOVER_H2_ONLYH3H2_OP", recover_oH2_relaxed_2);
        
        //===============================================
        // At H1 below
        //===============================================
        
        // from H2
        Operation recover_oH1_from_h2 = new Operation("RECOVER_H1_FROM_H2_OP");
        recover_oH1_from_h2.addStateTransition("complete", "Target Available");
        
        recover_oH1_from_h2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // At H1 every leg touching H1 runs forwards, so both direction steps use 2.
        recover_oH1_from_h2.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", 2));
        recover_oH1_from_h2.addStep(SessionSteps.singleCmdStep("recover H2-H3", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_from_h2.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", 2));
        
        //clean up a relationship that was not fully failed over
        recover_oH1_from_h2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h1h3 if not fully failed over", "terminate", "H1-H3",
                            ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH1_from_h2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
        recover_oH1_from_h2.addStep(buildConsistencyCheck("H1-H3", "H2-H3"));
        this.operations.put("RECOVER_H1_FROM_H2_OP", recover_oH1_from_h2);
       
        //from H3
        Operation recover_oH1_from_h3 = new Operation("RECOVER_H1_FROM_H3_OP");
        recover_oH1_from_h3.addStateTransition("complete", "Target Available");
        
        recover_oH1_from_h3.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_from_h3.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", 2));
        recover_oH1_from_h3.addStep(SessionSteps.singleCmdStep("recover H2-H3", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_from_h3.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", 2));
        
        //clean up a relationship that was not fully failed over
        recover_oH1_from_h3.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h1h2 if not fully failed over", "terminate", "H1-H2",
                            ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH1_from_h3.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1"));
        recover_oH1_from_h3.addStep(buildConsistencyCheck("H1-H2", "H2-H3"));
        this.operations.put("RECOVER_H1_FROM_H3_OP", recover_oH1_from_h3);

        Operation recover_oH1_from_h2Relec = new Operation("RECOVER_H1_ONLYH2H1_OP");
        recover_oH1_from_h2Relec.addStateTransition("complete", "Target Available");
        
        recover_oH1_from_h2Relec.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_from_h2Relec.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", 2));
        recover_oH1_from_h2Relec.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", 2));
        recover_oH1_from_h2Relec.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1*H1-H2_ONLY"));
        recover_oH1_from_h2Relec.addStep(buildConsistencyCheck("H1-H3", "H2-H3"));
        this.operations.put("RECOVER_H1_ONLYH2H1_OP", recover_oH1_from_h2Relec);

        Operation recover_oH1_ONLYH3H1_FROM_H3 = new Operation("RECOVER_H1_ONLYH3H1_OP");
        recover_oH1_ONLYH3H1_FROM_H3.addStateTransition("complete", "Target Available");

        recover_oH1_ONLYH3H1_FROM_H3.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH1_ONLYH3H1_FROM_H3.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", 2));
        recover_oH1_ONLYH3H1_FROM_H3.addStep(SessionSteps.changeSeqDirStep("set H1-H2 direction", "H1-H2", 2));
        recover_oH1_ONLYH3H1_FROM_H3.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H1*H1-H3_ONLY"));
        recover_oH1_ONLYH3H1_FROM_H3.addStep(buildConsistencyCheck("H1-H2", "H2-H3"));
        this.operations.put("RECOVER_H1_ONLYH3H1_OP", recover_oH1_ONLYH3H1_FROM_H3);
        
        //===============================================
        // At H3 below
        //===============================================

        // from H1
        Operation recover_oH3_from_h1 = new Operation("RECOVER_H3_FROM_H1_OP");
        recover_oH3_from_h1.addStateTransition("complete", "Target Available");
        
        recover_oH3_from_h1.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // At H3 every leg touching H3 has H3 as its higher host, so the direction is 3.
        recover_oH3_from_h1.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", 3));
        recover_oH3_from_h1.addStep(SessionSteps.singleCmdStep("recover H1-H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        recover_oH3_from_h1.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", 3));
        
        //clean up a relationship that was not fully failed over
        recover_oH3_from_h1.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h2h3 if not fully failed over", "terminate", "H2-H3",
                            ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH3_from_h1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H3"));
        recover_oH3_from_h1.addStep(buildConsistencyCheck("H2-H3", "H1-H2"));
        this.operations.put("RECOVER_H3_FROM_H1_OP", recover_oH3_from_h1);
        
        //from H2
        Operation recover_oH3_from_h2 = new Operation("RECOVER_H3_FROM_H2_OP");
        recover_oH3_from_h2.addStateTransition("complete", "Target Available");
        
        recover_oH3_from_h2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        recover_oH3_from_h2.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", 3));
        recover_oH3_from_h2.addStep(SessionSteps.singleCmdStep("recover H1-H2", "failover", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        recover_oH3_from_h2.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", 3));
        
        //clean up a relationship that was not fully failed over
        recover_oH3_from_h2.addStep(SessionSteps.singleCmdStepButIgnoreErrors("terminate h1h3 if not fully failed over", "terminate", "H1-H3",
                            ContinuousCmdOption.getCmdFlagsToCleanupMultiTgtNonFailedOverRels()));
        
        recover_oH3_from_h2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H3"));
        recover_oH3_from_h2.addStep(buildConsistencyCheck("H1-H3", "H1-H2"));
        this.operations.put("RECOVER_H3_FROM_H2_OP", recover_oH3_from_h2);

        //===============================================
        // H3 single leg recoveries
        //===============================================

        Operation recover_oH3_ONLYH1H3_FROM_H1 = new Operation("RECOVER_H3_ONLYH1H3_OP");
		// Same pattern as the other single-leg recoveries: one failover, both H3 legs set to 3,
		// and a role naming the recovered leg.
		recover_oH3_ONLYH1H3_FROM_H1.addStateTransition("complete", "Target Available");

		recover_oH3_ONLYH1H3_FROM_H1.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recover_oH3_ONLYH1H3_FROM_H1.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", 3));
        recover_oH3_ONLYH1H3_FROM_H1.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", 3));
		recover_oH3_ONLYH1H3_FROM_H1.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H3*H1-H3_ONLY"));
		recover_oH3_ONLYH1H3_FROM_H1.addStep(buildConsistencyCheck("H2-H3", "H1-H2"));
		this.operations.put("RECOVER_H3_ONLYH1H3_OP", recover_oH3_ONLYH1H3_FROM_H1);

		Operation recover_oH3_ONLYH2H3_FROM_H2 = new Operation("RECOVER_H3_ONLYH2H3_OP");
		recover_oH3_ONLYH2H3_FROM_H2.addStateTransition("complete", "Target Available");

		recover_oH3_ONLYH2H3_FROM_H2.addStep(SessionSteps.singleCmdStep("INIT", "failover", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		recover_oH3_ONLYH2H3_FROM_H2.addStep(SessionSteps.changeSeqDirStep("set H2-H3 direction", "H2-H3", 3));
		recover_oH3_ONLYH2H3_FROM_H2.addStep(SessionSteps.changeSeqDirStep("set H1-H3 direction", "H1-H3", 3));
		recover_oH3_ONLYH2H3_FROM_H2.addStep(SessionSteps.changeProdRoleStep("Production Role Change", "H3*H2-H3_ONLY"));
		recover_oH3_ONLYH2H3_FROM_H2.addStep(buildConsistencyCheck("H1-H3", "H1-H2"));
		this.operations.put("RECOVER_H3_ONLYH2H3_OP", recover_oH3_ONLYH2H3_FROM_H2);

        //*****************************************************
        // LEG STOPS (registered again)
        operations.put("STOP_H1_OP", createStopBothOp("STOP_H1_OP", "H1-H2", "H1-H3"));
        operations.put("STOP_H2_OP", createStopBothOp("STOP_H2_OP", "H1-H2", "H2-H3"));
        operations.put("STOP_H3_OP", createStopBothOp("STOP_H3_OP", "H1-H3", "H2-H3"));
        
        operations.put("STOP_H1H2_OP", createStopOp("STOP_H1H2_OP", "H1-H2", "Suspended (Partial)"));
        operations.put("STOP_H1H3_OP", createStopOp("STOP_H1H3_OP", "H1-H3", "Suspended (Partial)"));
        operations.put("STOP_H2H1_OP", createStopOp("STOP_H2H1_OP", "H1-H2", "Suspended (Partial)"));
        operations.put("STOP_H2H3_OP", createStopOp("STOP_H2H3_OP", "H2-H3", "Suspended (Partial)"));
        operations.put("STOP_H3H1_OP", createStopOp("STOP_H3H1_OP", "H1-H3", "Suspended (Partial)"));
        operations.put("STOP_H3H2_OP", createStopOp("STOP_H3H2_OP", "H2-H3", "Suspended (Partial)"));
        
        operations.put("STOP_H1H2_SUS_OP", createStopOp("STOP_H1H2_SUS_OP", "H1-H2", "Suspended"));
        operations.put("STOP_H1H3_SUS_OP", createStopOp("STOP_H1H3_SUS_OP", "H1-H3", "Suspended"));
        operations.put("STOP_H2H1_SUS_OP", createStopOp("STOP_H2H1_SUS_OP", "H1-H2", "Suspended"));
        operations.put("STOP_H2H3_SUS_OP", createStopOp("STOP_H2H3_SUS_OP", "H2-H3", "Suspended"));
        operations.put("STOP_H3H1_SUS_OP", createStopOp("STOP_H3H1_SUS_OP", "H1-H3", "Suspended"));
        operations.put("STOP_H3H2_SUS_OP", createStopOp("STOP_H3H2_SUS_OP", "H2-H3", "Suspended"));

        //*******************************************************************************************************
        // TERMINATE
        Operation terminateOP = new Operation("TERMINATE");
        // A successful terminate returns the session to "Defined".
        terminateOP.addStateTransition("success", "Defined");   
        
        terminateOP.addStep(SessionSteps.multiActionStep("INIT",
                SessionSteps.runHyperswapAction("CRITICAL_PURGE").on("H1-H2"),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        
        terminateOP.addStep(SessionSteps.multiActionStep("Purge H1H3",
        		SessionSteps.runHyperswapAction("CRITICAL_PURGE").on("H1-H3"),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        
        terminateOP.addStep(SessionSteps.multiActionStep("Purge H2H3",
        		SessionSteps.runHyperswapAction("CRITICAL_PURGE").on("H2-H3"),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));
        
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        //revert to start state
        terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site", 
        		SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
        		SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3")
                ));
        
        terminateOP.addStep(SessionSteps.clearGCRoleFromSequence("Clear H1-H2 GC Mode", "H1-H2"));
        terminateOP.addStep(SessionSteps.clearGCRoleFromSequence("Clear H1-H3 GC Mode", "H1-H3"));
        terminateOP.addStep(SessionSteps.clearGCRoleFromSequence("Clear H2-H3 GC Mode", "H2-H3"));
        // The paths of all three legs are reestablished twice. This first pass uses no
        // reverse-path flag; the second pass below adds ESTABLISH_REVERSE_PATHS. Keep both passes
        // and their order if these steps are edited.
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H1-H2", "administerPath", "H1-H2", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG
                        )));

        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H1-H3", "administerPath", "H1-H3", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG
                        )));
    
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H2-H3", "administerPath", "H2-H3", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG
                        )));  
    
        // This second pass repeats the three legs with ESTABLISH_REVERSE_PATHS added to the same
        // two flags.
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H1-H2", "administerPath", "H1-H2", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG,
                        ContinuousCmdOption.ESTABLISH_REVERSE_PATHS
                        )));
     
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H1-H3", "administerPath", "H1-H3", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG,
                        ContinuousCmdOption.ESTABLISH_REVERSE_PATHS
                        )));
    
        terminateOP.addStep(SessionSteps.singleCmdStep("Unfence H2-H3", "administerPath", "H2-H3", new CmdFlags(  
                        ContinuousCmdOption.REESTABLISH_ALL_PATHS,
                        ContinuousCmdOption.PATHS_WITH_CG,
                        ContinuousCmdOption.ESTABLISH_REVERSE_PATHS
                        )));       
        
        this.operations.put("TERMINATE", terminateOP);
        
        Operation terminateSubOp = new Operation("TERMINATE_SUB_OP");
        // Invoked from the TERMINATE "Return to starting site" step. Its only action removes the
        // production role mode.
        terminateSubOp.addStateTransition("success", "Defined");
        terminateSubOp.addStep(SessionSteps.multiActionStep("INIT",
                SessionSteps.changeProdRole("REMOVE_MODE")));
        
        this.operations.put("TERMINATE_SUB_OP", terminateSubOp);
        
        //*******************************************************************************************************
        // Single leg Terminate
        this.operations.put("TERMINATE_H1_H1H2_OP", singleLegTerminateOP("TERMINATE_H1_H1H2_OP", "H1-H2", "H2-H3", "H1*H1-H3_ONLY"));
        this.operations.put("TERMINATE_H1_H1H3_OP", singleLegTerminateOP("TERMINATE_H1_H1H3_OP", "H1-H3", "H2-H3", "H1*H1-H2_ONLY"));
        
        this.operations.put("TERMINATE_H2_H1H2_OP", singleLegTerminateOP("TERMINATE_H2_H1H2_OP", "H1-H2", "H1-H3", "H2*H2-H3_ONLY"));
        this.operations.put("TERMINATE_H2_H2H3_OP", singleLegTerminateOP("TERMINATE_H2_H2H3_OP", "H2-H3", "H1-H3", "H2*H1-H2_ONLY"));
        
        this.operations.put("TERMINATE_H3_H1H3_OP", singleLegTerminateOP("TERMINATE_H3_H1H3_OP", "H1-H3", "H1-H2", "H3*H2-H3_ONLY"));
        this.operations.put("TERMINATE_H3_H2H3_OP", singleLegTerminateOP("TERMINATE_H3_H2H3_OP", "H2-H3", "H1-H2", "H3*H1-H3_ONLY"));

        // Same arguments as the plain single-leg terminates; these differ only in how the state
        // transition is set.
        this.operations.put("TERMINATE_H1_H1H2_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H1_H1H2_SET_STATE_OP", "H1-H2", "H2-H3", "H1*H1-H3_ONLY"));
        this.operations.put("TERMINATE_H1_H1H3_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H1_H1H3_SET_STATE_OP", "H1-H3", "H2-H3", "H1*H1-H2_ONLY"));
        
        this.operations.put("TERMINATE_H2_H1H2_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H2_H1H2_SET_STATE_OP", "H1-H2", "H1-H3", "H2*H2-H3_ONLY"));
        this.operations.put("TERMINATE_H2_H2H3_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H2_H2H3_SET_STATE_OP", "H2-H3", "H1-H3", "H2*H1-H2_ONLY"));
                
        this.operations.put("TERMINATE_H3_H1H3_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H3_H1H3_SET_STATE_OP", "H1-H3", "H1-H2", "H3*H2-H3_ONLY"));
        this.operations.put("TERMINATE_H3_H2H3_SET_STATE_OP", singleLegTerminateOPwithUserCommandStateTransition("TERMINATE_H3_H2H3_SET_STATE_OP", "H2-H3", "H1-H2", "H3*H1-H3_ONLY"));
        
        //*******************************************************************************************************
        // CONFIRM
        Operation confirm_prod_at_1_op = new Operation("CONFIRM_PRODUCTION_AT_SITE_1_OP");
        // These change only the starting role and leave the production role and directions alone.
        confirm_prod_at_1_op.addStep(SessionSteps.changeStartRoleStep("INIT", "H1"));
        this.operations.put("CONFIRM_PRODUCTION_AT_SITE_1_OP", confirm_prod_at_1_op);
        
        Operation confirm_prod_at_2_op = new Operation("CONFIRM_PRODUCTION_AT_SITE_2_OP");
        confirm_prod_at_2_op.addStep(SessionSteps.changeStartRoleStep("INIT", "H2"));
        this.operations.put("CONFIRM_PRODUCTION_AT_SITE_2_OP", confirm_prod_at_2_op);

        Operation confirm_prod_at_3_op = new Operation("CONFIRM_PRODUCTION_AT_SITE_3_OP");
        confirm_prod_at_3_op.addStep(SessionSteps.changeStartRoleStep("INIT", "H3"));
        this.operations.put("CONFIRM_PRODUCTION_AT_SITE_3_OP", confirm_prod_at_3_op);

        Operation reenable_orig_dir_op = new Operation("REENABLE_ORIGINAL_DIRECTION_OP");
        // The role restored is the last known starting role, not a fixed site.
        reenable_orig_dir_op.addStep(SessionSteps.changeStartRoleStep("INIT", SessionStartRoleChangeAction.LAST_KNOWN_START_ROLE));
        this.operations.put("REENABLE_ORIGINAL_DIRECTION_OP", reenable_orig_dir_op);
        
        //*******************************************************************************************************
        // ENABLES
        Operation enable_to_site_1_op = new Operation("ENABLE_TO_SITE_1_OP");
        // ENABLE_TO_SITE_1 sets the H2-based role "H2*B" and ENABLE_TO_SITE_2 sets "H1*B". No site
        // 3 versions are defined here.
        enable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2*B"));
        this.operations.put("ENABLE_TO_SITE_1_OP", enable_to_site_1_op);
        
        Operation enable_to_site_2_op = new Operation("ENABLE_TO_SITE_2_OP");
        enable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1*B"));
        this.operations.put("ENABLE_TO_SITE_2_OP", enable_to_site_2_op);
        
        Operation reenable_to_site_1_op = new Operation("REENABLE_TO_SITE_1_OP");
        reenable_to_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
        this.operations.put("REENABLE_TO_SITE_1_OP", reenable_to_site_1_op);
        
        Operation reenable_to_site_2_op = new Operation("REENABLE_TO_SITE_2_OP");
        reenable_to_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
        this.operations.put("REENABLE_TO_SITE_2_OP", reenable_to_site_2_op);
        
        Operation enable_from_site_1_op = new Operation("ENABLE_START_FROM_SITE_1_OP");        
        // The production role, starting role and both of the host's leg directions are set
        // together. The TERMINATE step depends on these operations returning the session to its
        // starting site.
        enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1")); 
        enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H1", "H1")); 
        enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Forwards", "H1-H2", 2)); 
        enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Forwards", "H1-H3", 2)); 
        this.operations.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);

        Operation enable_from_site_2_op = new Operation("ENABLE_START_FROM_SITE_2_OP");
        enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2")); 
        enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H2", "H2")); 
        // H2 is the higher host of H1-H2, so that leg runs backwards (3), while H2-H3 runs
        // forwards (2).
        enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", "H1-H2", 3)); 
        enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Forwards", "H2-H3", 2)); 
        this.operations.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);
        
        Operation enable_from_site_3_op = new Operation("ENABLE_START_FROM_SITE_3_OP");
        enable_from_site_3_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H3")); 
        enable_from_site_3_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H3", "H3")); 
        enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Backwards", "H2-H3", 3)); 
        enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Backwards", "H1-H3", 3)); 
        this.operations.put("ENABLE_START_FROM_SITE_3_OP", enable_from_site_3_op);
        
        //*****************************************************
        // HYPERSWAPS
        
        createAndPutHyperSwapOperation("HYPERSWAP_H1H2_OP",
                "H1-H2", true, //leg 1 
                "H1-H3", false, //leg 2 
                "H2-H3", true, //leg 3 
                "H2*[postHS]"); //new production role
        
        createAndPutHyperSwapOperation("HYPERSWAP_H2H1_OP",
        		"H1-H2", false, //leg 1 
        		"H2-H3", false, //leg 2 
        		"H1-H3", true, //leg 3 
        		"H1*[postHS]"); //new production role
        
        createAndPutHyperSwapOperation("HYPERSWAP_H1H3_OP",
        		"H1-H3", true, //leg 1 
        		"H1-H2", false, //leg 2 
        		"H2-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutHyperSwapOperation("HYPERSWAP_H3H1_OP",
        		"H1-H3", false, //leg 1 
        		"H2-H3", true, //leg 2 
        		"H1-H2", true, //leg 3 
        		"H1*[postHS]"); //new production role
        
        createAndPutHyperSwapOperation("HYPERSWAP_H2H3_OP",
        		"H2-H3", true, //leg 1 
        		"H1-H2", true, //leg 2 
        		"H1-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutHyperSwapOperation("HYPERSWAP_H3H2_OP",
        		"H2-H3", false, //leg 1 
        		"H1-H3", true, //leg 2 
        		"H1-H2", false, //leg 3 
        		"H2*[postHS]"); //new production role
        
        //Only Swaps H1 to H2
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H1H2_ONLY_OP",
        		"H1-H2", true, //leg 1 
        		"H1-H3", false, //leg 2
        		"H2-H3", true, //leg 3 
        		"H2*[postHS]"); //new production role
        
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H2H1_ONLY_OP",
        		"H1-H2", false, //leg 1 
        		"H2-H3", false, //leg 2 
        		"H1-H3", true, //leg 3
        		"H1*[postHS]"); //new production role
        
        //Only Swaps H1 to H3
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H1H3_ONLY_OP",
        		"H1-H3", true, //leg 1 
        		"H1-H2", false, //leg 2 
        		"H2-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H3H1_ONLY_OP",
        		"H1-H3", false, //leg 1 
        		"H2-H3", true, //leg 2 
        		"H1-H2", true, //leg 3
        		"H1*[postHS]"); //new production role
        
        //Only Swaps H2 to H3
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H2H3_ONLY_OP",
        		"H2-H3", true, //leg 1 
        		"H1-H2", true, //leg 2 
        		"H1-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutOneLegHyperSwapOperation("HYPERSWAP_H3H2_ONLY_OP", 
        		"H2-H3", false, //leg 1 
        		"H1-H3", true, //leg 2 
        		"H1-H2", false, //leg 3 
        		"H2*[postHS]"); //new production role
        
        //*****************************************************
        // HYPERSWAPS EVENTS
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H1H2_OP",
                "H1-H2", true, //leg 1 
                "H1-H3", false, //leg 2 
                "H2-H3", true, //leg 3 
                "H2*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H2H1_OP",
        		"H1-H2", false, //leg 1 
        		"H2-H3", false, //leg 2 
        		"H1-H3", true, //leg 3 
        		"H1*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H1H3_OP",
        		"H1-H3", true, //leg 1 
        		"H1-H2", false, //leg 2 
        		"H2-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H3H1_OP",
        		"H1-H3", false, //leg 1 
        		"H2-H3", true, //leg 2 
        		"H1-H2", true, //leg 3 
        		"H1*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H2H3_OP",
        		"H2-H3", true, //leg 1 
        		"H1-H2", true, //leg 2 
        		"H1-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H3H2_OP",
        		"H2-H3", false, //leg 1 
        		"H1-H3", true, //leg 2 
        		"H1-H2", false, //leg 3 
        		"H2*[postHS]"); //new production role
        
        //Only Swaps H1 to H2
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H1H2_ONLY_OP",
        		"H1-H2", true, //leg 1 
        		"H1-H3", false, //leg 2
        		"H2-H3", true, //leg 3 
        		"H2*[postHS]"); //new production role
        
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H2H1_ONLY_OP",
        		"H1-H2", false, //leg 1 
        		"H2-H3", false, //leg 2 
        		"H1-H3", true, //leg 3
        		"H1*[postHS]"); //new production role
        
        //Only Swaps H1 to H3
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H1H3_ONLY_OP",
        		"H1-H3", true, //leg 1 
        		"H1-H2", false, //leg 2 
        		"H2-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H3H1_ONLY_OP",
        		"H1-H3", false, //leg 1 
        		"H2-H3", true, //leg 2 
        		"H1-H2", true, //leg 3
        		"H1*[postHS]"); //new production role
        
        //Only Swaps H2 to H3
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H2H3_ONLY_OP",
        		"H2-H3", true, //leg 1 
        		"H1-H2", true, //leg 2 
        		"H1-H3", false, //leg 3 
        		"H3*[postHS]"); //new production role
        
        createAndPutOneLegHyperSwapEventOperation("HYPERSWAP_EVENT_H3H2_ONLY_OP", 
        		"H2-H3", false, //leg 1 
        		"H1-H3", true, //leg 2 
        		"H1-H2", false, //leg 3 
        		"H2*[postHS]"); //new production role
        
        //*****************************************************
        // MOVE BACK TO SUSPENDED
        Operation move_back_to_sus_h1_op = new Operation("MOVE_BACK_TO_SUS_H1_OP");
        // Only sites H1 and H2 have a move-back operation. Each resets the role and the H1-H2
        // direction: 2 for H1 and 3 for H2.
        move_back_to_sus_h1_op.addStateTransition("complete", "Suspended");       
        move_back_to_sus_h1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
        move_back_to_sus_h1_op.addStep(SessionSteps.changeSeqDirStep("change H1->H2 dir forward", "H1-H2", 2));
        this.operations.put("MOVE_BACK_TO_SUS_H1_OP", move_back_to_sus_h1_op);
        
        Operation move_back_to_sus_h2_op = new Operation("MOVE_BACK_TO_SUS_H2_OP");
        move_back_to_sus_h2_op.addStateTransition("complete", "Suspended");       
        move_back_to_sus_h2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
        move_back_to_sus_h2_op.addStep(SessionSteps.changeSeqDirStep("change H2<-H1 dir backwards", "H1-H2", 3));
        this.operations.put("MOVE_BACK_TO_SUS_H2_OP", move_back_to_sus_h2_op);
        
        //*****************************************************
        // OPERATIONAL PRODUCTION ROLES ONLY
        Operation all_pairs_sus_op = new Operation("ALL_PAIRS_SUSPENDED");
        all_pairs_sus_op.addStateTransition("complete", "Suspended");       
        // The purge action here is run only on H1-H2, and the hyperswap role mode is then removed.
        all_pairs_sus_op.addStep(SessionSteps.multiActionStep("INIT",
        		SessionSteps.runHyperswapAction("Purge Action").on("H1-H2"),
                SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
        
        this.operations.put("ALL_PAIRS_SUSPENDED", all_pairs_sus_op);
        
        Operation all_pairs_def_op = new Operation("ALL_PAIRS_DEFINED");
        all_pairs_def_op.addStateTransition("complete", "Defined");
        // Unlike ALL_PAIRS_SUSPENDED, this operation runs no purge and only removes the hyperswap
        // role mode.
        all_pairs_def_op.addStep(SessionSteps.multiActionStep("INIT",
        		SessionSteps.changeProdRole("REMOVE_HYPERSWAP_MODE")));
        
        this.operations.put("ALL_PAIRS_DEFINED", all_pairs_def_op);
        
        //*****************************************************
        // GC Starts with Extra Op
        this.operations.put("CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H1H2_STARTGC_H1H3_OP", "H1-H2", "H1-H3", "H2-H3", "H1") );
        this.operations.put("CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H1H3_STARTGC_H1H2_OP", "H1-H3", "H1-H2", "H2-H3", "H1") );
        
        this.operations.put("CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H2H1_STARTGC_H2H3_OP", "H1-H2", "H2-H3", "H1-H3", "H2") );
        this.operations.put("CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H2H3_STARTGC_H2H1_OP", "H2-H3", "H1-H2", "H1-H3", "H2") );
        
        this.operations.put("CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H3H2_STARTGC_H3H1_OP", "H2-H3", "H1-H3", "H1-H2", "H3") );
        this.operations.put("CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP", createConvertToGCWithStartOP("CONVERT_TO_GC_H3H1_STARTGC_H3H2_OP", "H1-H3", "H2-H3", "H1-H2", "H3") );

        //*****************************************************
        // MM Starts with Extra Op
        this.operations.put("CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H1H2_STARTMM_H1H3_OP", "H1-H2", "H1-H3", "H2-H3", "H1") );
        this.operations.put("CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H1H3_STARTMM_H1H2_OP", "H1-H3", "H1-H2", "H2-H3", "H1") );
        
        this.operations.put("CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H2H1_STARTMM_H2H3_OP", "H1-H2", "H2-H3", "H1-H3", "H2") );
        this.operations.put("CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H2H3_STARTMM_H2H1_OP", "H2-H3", "H1-H2", "H1-H3", "H2") );
        
        this.operations.put("CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H3H2_STARTMM_H3H1_OP", "H2-H3", "H1-H3", "H1-H2", "H3") );
        this.operations.put("CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP", createConvertToMMWithStartOP("CONVERT_TO_MM_H3H1_STARTMM_H3H2_OP", "H1-H3", "H2-H3", "H1-H2", "H3") );

    }
}
