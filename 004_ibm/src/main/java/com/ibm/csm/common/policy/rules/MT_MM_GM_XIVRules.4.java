package com.ibm.csm.common.policy.rules;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.SessionStartRoleChangeAction;
import com.ibm.csm.common.policy.lib.SessionSteps;

/**
 * Copy rules that register the operations for starting, suspending,
 * recovering, failing over, hyperswapping, terminating and moving sites.
 */
public class MT_MM_GM_XIVRules extends CopyRules {

	@Override
	protected void buildOperations() {
		// Direction codes follow this file's own comments: 2 turns a sequence forwards and 3 turns
		// it backwards. Each key is also passed as the operation's name, so the two strings must
		// stay identical.
		try {
			// The arguments are the leg to start and its direction, the other two sequences with
			// their directions, the role string and the state name. The role string marks which
			// site is production and which single leg is in use.
			operations
					.put("START_H1H2_OPH1",
							createStartOneLegOperation("START_H1H2_OPH1",
									"H1-H2", 2, // direction
									"H1-H3", 2, "H2-H3", 2, "H1*H1-H2_ONLY",
									"Preparing"));
			operations
					.put("START_H1H3_OPH1",
							createStartOneLegOperation("START_H1H3_OPH1",
									"H1-H3", 2, // direction
									"H1-H2", 2, "H2-H3", 2, "H1*H1-H3_ONLY",
									"Preparing"));
			// Starting from H2 turns H1-H2 to 3 but leaves H2-H3 at 2, because H2 is already the
			// source end of that pair.
			operations
					.put("START_H2H1_OPH2",
							createStartOneLegOperation("START_H2H1_OPH2",
									"H1-H2", 3, // direction
									"H2-H3", 2, "H1-H3", 2, "H2*H1-H2_ONLY",
									"Preparing"));
			// H1-H2 is passed as 3 here so that H2 stays its source while H2-H3 runs at 2.
			operations
					.put("START_H2H3_OPH2",
							createStartOneLegOperation("START_H2H3_OPH2",
									"H2-H3", 2, // direction
									"H1-H2", 3, "H1-H3", 2, "H2*H2-H3_ONLY",
									"Preparing"));

			// These BOTH_ACTIVE variants differ from the *_ONLY starts only in passing a bare site
			// role, "H1" or "H2", instead of a site*leg role.
			operations
					.put("START_H1H2_BOTH_ACTIVE_OPH1",
							createStartOneLegOperation(
									"START_H1H2_BOTH_ACTIVE_OPH1", "H1-H2", 2,// direction
									"H1-H3", 2, "H2-H3", 2, "H1", "Preparing"));
			operations
					.put("START_H2H1_BOTH_ACTIVE_OPH2",
							createStartOneLegOperation(
									"START_H2H1_BOTH_ACTIVE_OPH2", "H1-H2", 3,// direction
									"H2-H3", 2, "H1-H3", 2, "H2", "Preparing"));
			operations
					.put("START_H1H3_BOTH_ACTIVE_OPH1",
							createStartOneLegOperation(
									"START_H1H3_BOTH_ACTIVE_OPH1", "H1-H3", 2,// direction
									"H1-H2", 2, "H2-H3", 2, "H1", "Preparing"));
			operations
					.put("START_H2H3_BOTH_ACTIVE_OPH2",
							createStartOneLegOperation(
									"START_H2H3_BOTH_ACTIVE_OPH2", "H2-H3", 2,// direction
									"H1-H2", 3, "H1-H3", 2, "H2", "Preparing"));

			operations.put("START_OPH1", createStartBothLegsOperation(
					"START_OPH1", "H1-H2", 2, // direction
					"H1-H3", 2, "H2-H3", 2, "H1", "Preparing"));

			operations.put("START_OPH2", createStartBothLegsOperation(
					"START_OPH2", "H1-H2", 3, "H2-H3", 2, "H1-H3", 2, "H2",
					"Preparing"));

			// Start from site 3.
			operations.put("START_H3H1_OPH3", createStartSite3Operation(
					"START_H3H1_OPH3", "H1-H3", 3, "H1-H2", "H2-H3",
					"H3*H1-H3_ONLY", "Preparing"));

			operations.put("START_H3H2_OPH3", createStartSite3Operation(
					"START_H3H2_OPH3", "H2-H3", 3, "H1-H2", "H1-H3",
					"H3*H2-H3_ONLY", "Preparing"));

			// Restart from site 3.
			operations.put("RESTART_H3H1_OPH3", createReStartSite3Operation(
					"RESTART_H3H1_OPH3", "H1-H3", 3, "H1-H2", "H2-H3",
					"H3*H1-H3_ONLY", "Preparing"));

			operations.put("RESTART_H3H2_OPH3", createReStartSite3Operation(
					"RESTART_H3H2_OPH3", "H2-H3", 3, "H1-H2", "H1-H3",
					"H3*H2-H3_ONLY", "Preparing"));

			operations
					.put("SUSPEND_H1H2_ONLY_OPH1",
							createSuspendOneLegOperations(
									"SUSPEND_H1H2_ONLY_OPH1", "H1-H2", // Suspend
									"H1-H3", "H2-H3", "H1*H1-H2_ONLY",
									"Suspended"));

			operations
					.put("SUSPEND_H2H1_ONLY_OPH2",
							createSuspendOneLegOperations(
									"SUSPEND_H2H1_ONLY_OPH2", "H1-H2", // Suspend
									"H2-H3", "H1-H3", "H2*H1-H2_ONLY",
									"Suspended"));

			operations
					.put("SUSPEND_H1H3_ONLY_OPH1",
							createSuspendOneLegOperations(
									"SUSPEND_H1H3_ONLY_OPH1", "H1-H3", // Suspend
									"H1-H2", "H2-H3", "H1*H1-H3_ONLY",
									"Suspended"));

			operations
					.put("SUSPEND_H2H3_ONLY_OPH2",
							createSuspendOneLegOperations(
									"SUSPEND_H2H3_ONLY_OPH2", "H2-H3", // Suspend
									"H1-H2", "H1-H3", "H2*H2-H3_ONLY",
									"Suspended"));

			operations.put("SUSPEND_OPH1", createSuspendBothLegsOperations(
					"SUSPEND_OPH1", "H1-H2", // Suspend
					"H1-H3", "H2-H3", "H1", "Suspended"));

			operations.put("SUSPEND_OPH2", createSuspendBothLegsOperations(
					"SUSPEND_OPH2", "H1-H2", // Suspend
					"H2-H3", "H1-H3", "H2", "Suspended"));

			// Suspend the H1->H2 sequence partially.
			operations
					.put("SUSPENDH1H2_OPH1",
							createSuspendOneLegOperations(
									"SUSPENDH1H2_OPH1", "H1-H2", // Suspend
									"H1-H3", "H2-H3", "H1",
									"Suspended (Partial)"));

			// Suspend the H1->H3 sequence partially.
			operations
					.put("SUSPENDH1H3_OPH1",
							createSuspendOneLegOperations(
									"SUSPENDH1H3_OPH1", "H1-H3", // Suspend
									"H1-H2", "H2-H3", "H1",
									"Suspended (Partial)"));

			// Suspend the H1->H2 sequence partially.
			operations
					.put("SUSPENDH2H1_OPH2",
							createSuspendOneLegOperations(
									"SUSPENDH2H1_OPH2", "H1-H2", // Suspend
									"H2-H3", "H1-H3", "H2",
									"Suspended (Partial)"));

			// Suspend the H2->H3 sequence partially.
			operations
					.put("SUSPENDH2H3_OPH2",
							createSuspendOneLegOperations(
									"SUSPENDH2H3_OPH2", "H2-H3", // Suspend
									"H1-H2", "H1-H3", "H2",
									"Suspended (Partial)"));

			operations
					.put("SUSPEND_H3H1_ONLY_OPH3",
							createSuspendOneLegOperations(
									"SUSPEND_H3H1_ONLY_OPH3", "H1-H3", // Suspend
									"H2-H3", "H1-H2", "H3*H1-H3_ONLY",
									"Suspended"));

			operations
					.put("SUSPEND_H3H2_ONLY_OPH3",
							createSuspendOneLegOperations(
									"SUSPEND_H3H2_ONLY_OPH3", "H2-H3", // Suspend
									"H1-H3", "H1-H2", "H3*H2-H3_ONLY",
									"Suspended"));

			// The number after the leg is the direction it takes after recovery. Recovering at H1
			// uses 2 and recovering at H2 or H3 uses 3.
			operations.put("RECOVER_H1_H1H2_ONLY",
					createRecoverOneLegOperations("RECOVER_H1_H1H2_ONLY",
							"H1-H2", // Recover
							2, // Change sequence direction forwards
							"H2-H3", "H1-H3", "H1", "Target Available"));

			operations.put("RECOVER_H2_H1H2_ONLY",
					createRecoverOneLegOperations("RECOVER_H2_H1H2_ONLY",
							"H1-H2", // Recover
							3, // new direction backward
							"H1-H3", "H2-H3", "H2", "Target Available"));

			operations.put("RECOVER_H3_H1H3_ONLY",
					createRecoverOneLegOperations("RECOVER_H3_H1H3_ONLY",
							"H1-H3", // Recover
							3, // new direction backward
							"H1-H2", "H2-H3", "H3", "Target Available"));

			operations.put("RECOVER_H3_H2H3_ONLY",
					createRecoverOneLegOperations("RECOVER_H3_H2H3_ONLY",
							"H2-H3", // Recover
							3, // new direction backward
							"H1-H2", "H1-H3", "H3", "Target Available"));

			// The two numbers are the directions for the recovered leg and for the second active
			// leg. The last sequence named is given no direction.
			operations.put("RECOVER_H1_OPH2",
					createRecoverBothLegsActiveOperations("RECOVER_H1_OPH2",
							"H1-H2", // Recover
							2, // Change sequence direction forwards
							"H2-H3",
							3, // direction backward
							"H1-H3", "H1", "Target Available"));

			operations.put("RECOVER_H2_OPH1",
					createRecoverBothLegsActiveOperations("RECOVER_H2_OPH1",
							"H1-H2", 3, "H1-H3", 3, "H2-H3", "H2",
							"Target Available"));
			operations.put("RECOVER_H3_OPH1",
					createRecoverBothLegsActiveOperations("RECOVER_H3_OPH1",
							"H1-H3", 3, "H1-H2", 3, "H2-H3", "H3",
							"Target Available"));
			operations.put("RECOVER_H3_OPH2",
					createRecoverBothLegsActiveOperations("RECOVER_H3_OPH2",
							"H2-H3", 3, "H1-H2", 2, "H1-H3", "H3",
							"Target Available"));

			operations.put("RECOVER_H1_OPH3",
					createRecoverBothLegsActiveOperations("RECOVER_H1_OPH3",
							"H1-H3", 2, "H1-H2", 2, "H2-H3", "H1",
							"Target Available"));
			operations.put("RECOVER_H2_OPH3",
					createRecoverBothLegsActiveOperations("RECOVER_H2_OPH3",
							"H2-H3", 2, "H1-H2", 2, "H1-H3", "H2",
							"Target Available"));

			// Failover to H3 sets the leg into H3 to 3, and failover to H1 sets H1-H2 to 2, so the
			// new site becomes the source of that leg.
			operations.put("FAILOVER_H3_OPH1",
					createFailoverOperations("FAILOVER_H3_OPH1", "H1-H3", 3,
							"H1-H2", "H2-H3"));
			operations.put("FAILOVER_H3_OPH2",
					createFailoverOperations("FAILOVER_H3_OPH2", "H2-H3", 3,
							"H1-H2", "H1-H3"));

			operations.put("FAILOVER_H1_OPH2",
					createFailoverOperations("FAILOVER_H1_OPH2", "H1-H2", 2,
							"H2-H3", "H1-H3"));
			operations.put("FAILOVER_H2_OPH1",
					createFailoverOperations("FAILOVER_H2_OPH1", "H1-H2", 3,
							"H1-H3", "H2-H3"));

			// Return to Defined with production at H1 and all sequences forward.
			Operation move_back_to_def_h1_op = new Operation(
					"MOVE_BACK_TO_DEFINED_OP");
			move_back_to_def_h1_op.addStateTransition("complete", "Defined");
			move_back_to_def_h1_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H1"));
			move_back_to_def_h1_op.addStep(SessionSteps.changeSeqDirStep(
					"change H1->H2 dir forward", "H1-H2", 2));
			move_back_to_def_h1_op.addStep(SessionSteps.changeSeqDirStep(
					"change H1->H3 dir forward", "H1-H3", 2));
			move_back_to_def_h1_op.addStep(SessionSteps.changeSeqDirStep(
					"change H2->H3 dir forward", "H2-H3", 2));
			operations.put("MOVE_BACK_TO_DEFINED_OP", move_back_to_def_h1_op);

			// Only H1-H2 is reset here and the two legs into H3 are left as they are.
			Operation move_back_to_sus_h1_op = new Operation(
					"MOVE_BACK_TO_SUS_H1_OP");
			move_back_to_sus_h1_op
					.addStateTransition("complete", "Suspended");
			move_back_to_sus_h1_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H1"));
			move_back_to_sus_h1_op.addStep(SessionSteps.changeSeqDirStep(
					"change H1->H2 dir forward", "H1-H2", 2));
			operations.put("MOVE_BACK_TO_SUS_H1_OP", move_back_to_sus_h1_op);

			// This mirrors the H1 version, with H2 as production and H1-H2 turned backward to 3.
			Operation move_back_to_sus_h2_op = new Operation(
					"MOVE_BACK_TO_SUS_H2_OP");
			move_back_to_sus_h2_op
					.addStateTransition("complete", "Suspended");
			move_back_to_sus_h2_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H2"));
			move_back_to_sus_h2_op.addStep(SessionSteps.changeSeqDirStep(
					"change H2<-H1 dir backwards", "H1-H2", 3));
			operations.put("MOVE_BACK_TO_SUS_H2_OP", move_back_to_sus_h2_op);

			// These confirm steps change only the start role. They add no state transition and no
			// direction change.
			Operation confirm_prod_at_1_op = new Operation(
					"CONFIRM_PRODUCTION_AT_SITE_1_OP");
			confirm_prod_at_1_op.addStep(SessionSteps.changeStartRoleStep(
					"INIT", "H1"));
			operations.put("CONFIRM_PRODUCTION_AT_SITE_1_OP",
					confirm_prod_at_1_op);

			Operation confirm_prod_at_2_op = new Operation(
					"CONFIRM_PRODUCTION_AT_SITE_2_OP");
			confirm_prod_at_2_op.addStep(SessionSteps.changeStartRoleStep(
					"INIT", "H2"));
			operations.put("CONFIRM_PRODUCTION_AT_SITE_2_OP",
					confirm_prod_at_2_op);

			Operation confirm_prod_at_3_op = new Operation(
					"CONFIRM_PRODUCTION_AT_SITE_3_OP");
			confirm_prod_at_3_op.addStep(SessionSteps.changeStartRoleStep(
					"INIT", "H3"));
			operations.put("CONFIRM_PRODUCTION_AT_SITE_3_OP",
					confirm_prod_at_3_op);

			Operation reenable_orig_dir_op = new Operation(
					"REENABLE_ORIGINAL_DIRECTION_OP");
			// This restores the start role recorded earlier instead of naming a fixed site.
			reenable_orig_dir_op
					.addStep(SessionSteps
							.changeStartRoleStep(
									"INIT",
									SessionStartRoleChangeAction.LAST_KNOWN_START_ROLE));
			operations
					.put("REENABLE_ORIGINAL_DIRECTION_OP", reenable_orig_dir_op);

			// Each enable operation sets the production role, then the start role, then all three
			// directions, always in that order.
			Operation enable_from_site_1_op = new Operation(
					"ENABLE_START_FROM_SITE_1_OP");
			enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H1"));
			enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep(
					"Change Starting Role to H1", "H1"));
			enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H2 Sequence Direction Forwards", "H1-H2", 2));
			enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H3 Sequence Direction Forwards", "H1-H3", 2));
			enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H2-H3 Sequence Direction Forwards", "H2-H3", 2));

			operations
					.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);

			Operation enable_from_site_2_op = new Operation(
					"ENABLE_START_FROM_SITE_2_OP");
			enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H2"));
			enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep(
					"Change Starting Role to H2", "H2"));
			// This label says Forwards but the value passed is 3, the same value other steps here
			// use for backwards. The value decides the direction, not the label.
			enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H2 Sequence Direction Forwards", "H1-H2", 3));
			enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H3 Sequence Direction Forwards", "H1-H3", 2));
			enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H2-H3 Sequence Direction Forwards", "H2-H3", 2));

			operations
					.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);

			Operation enable_from_site_3_op = new Operation(
					"ENABLE_START_FROM_SITE_3_OP");
			enable_from_site_3_op.addStep(SessionSteps.changeProdRoleStep(
					"INIT", "H3"));
			enable_from_site_3_op.addStep(SessionSteps.changeStartRoleStep(
					"Change Starting Role to H3", "H3"));
			enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H2 Sequence Direction Forwards", "H1-H2", 2));
			// This label says Forwards but passes 3, so H1-H3 ends up with the opposite value to
			// the other two sequences.
			enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H1-H3 Sequence Direction Forwards", "H1-H3", 3));
			enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep(
					"Change H2-H3 Sequence Direction Forwards", "H2-H3", 2));

			operations
					.put("ENABLE_START_FROM_SITE_3_OP", enable_from_site_3_op);

			// HyperSwap Operations
			createAndPutHyperSwapOperation("HYPERSWAP_H1H2_OP", "H1-H2", true,
					"H1-H3", 3, "H2", "H2-H3");

			createAndPutHyperSwapOperation("HYPERSWAP_H2H1_OP", "H1-H2", false,
					"H2-H3", 3, "H1", "H1-H3");

			// The event versions take the same arguments as the commanded swaps above and differ
			// only in how they are registered.
			createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H1H2_OP",
					"H1-H2", true, "H1-H3", 3, "H2", "H2-H3");

			createAndPutHyperSwapEventOperation("HYPERSWAP_EVENT_H2H1_OP",
					"H1-H2", false, "H2-H3", 3, "H1", "H1-H3");

			// HyperSwap operations for the H1-H2 only leg.
			createAndPutHyperSwapOneLegOperation("HYPERSWAP_H1H2_H1H2_ONLY_OP",
					"H1-H2", true, "H2*H1-H2_ONLY");
			createAndPutHyperSwapOneLegOperation("HYPERSWAP_H2H1_H1H2_ONLY_OP",
					"H1-H2", false, "H1*H1-H2_ONLY");

			// The "[postHS]" marker in the role keeps the role after a swap event separate from
			// the role set by a commanded swap.
			createAndPutHyperSwapEventOneLegOperation(
					"HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP", "H1-H2", true,
					"H2*[postHS]*H1-H2_ONLY");
			createAndPutHyperSwapEventOneLegOperation(
					"HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP", "H1-H2", false,
					"H1*[postHS]*H1-H2_ONLY");

			// Terminate operations
			operations.put("TERMINATE_OP", fullTerminateOperation("TERMINATE_OP"));

			operations.put("TERMINATE_H3_OP", fullTerminateH3Operation("TERMINATE_H3_OP"));

			// Each call names the leg to terminate and the two other sequences, then gives the
			// role left afterwards. Terminating H1-H2 from H1 leaves the role "H1*H1-H3_ONLY".
			operations.put("TERMINATE_H1H2_H1OP", terminateOneLegOperation(
					"TERMINATE_H1H2_H1OP", 
					"H1-H2","H1-H3","H2-H3",
					"H1*H1-H3_ONLY"));

			operations.put("TERMINATE_H1H3_H1OP", terminateOneLegOperation(
					"TERMINATE_H1H3_H1OP", 
					"H1-H3","H1-H2","H2-H3",
					"H1*H1-H2_ONLY"));

			operations.put("TERMINATE_H2H1_H2OP", terminateOneLegOperation(
					"TERMINATE_H2H1_H2OP", 
					"H1-H2","H2-H3","H1-H3",
					"H2*H2-H3_ONLY"));

			operations.put("TERMINATE_H2H3_H2OP", terminateOneLegOperation(
					"TERMINATE_H2H3_H2OP", 
					"H2-H3","H1-H2","H1-H3",
					"H2*H1-H2_ONLY"));

			// These use the same legs and roles as the terminate operations above, but they change
			// state through a user-command transition.
			operations.put("TERMINATE_H1_H1H2_SET_STATE_OP",
					singleLegTerminateOPwithUserCommandStateTransition(
							"TERMINATE_H1_H1H2_SET_STATE_OP", 
							"H1-H2","H1-H3","H2-H3",
							"H1*H1-H3_ONLY"));

			operations.put("TERMINATE_H1_H1H3_SET_STATE_OP", 
					singleLegTerminateOPwithUserCommandStateTransition(
							"TERMINATE_H1_H1H3_SET_STATE_OP", 
							"H1-H3","H1-H2","H2-H3","H1*H1-H2_ONLY"));

			operations.put("TERMINATE_H2_H1H2_SET_STATE_OP", 
					singleLegTerminateOPwithUserCommandStateTransition(
							"TERMINATE_H2_H1H2_SET_STATE_OP", 
							"H1-H2","H2-H3","H1-H3","H2*H2-H3_ONLY"));

			operations.put("TERMINATE_H2_H2H3_SET_STATE_OP", 
					singleLegTerminateOPwithUserCommandStateTransition(
							"TERMINATE_H2_H2H3_SET_STATE_OP",
							"H2-H3","H1-H2","H1-H3","H2*H1-H2_ONLY"));
			
			// This operation goes to Defined on "success" rather than "complete", and its only
			// step changes the production role to REMOVE_MODE.
			Operation terminateSubOp = new Operation("TERMINATE_SUB_OP");
			terminateSubOp.addStateTransition("success", "Defined");
			terminateSubOp.addStep((SessionSteps.multiActionStep(
			"INIT", SessionSteps.changeProdRole("REMOVE_MODE"))));
			operations.put("TERMINATE_SUB_OP", terminateSubOp);
			
		} catch (Throwable t) {
			// Any exception or error thrown while building is only printed, so every registration
			// after the failing one is skipped and the map keeps only the operations put before
			// it.
			t.printStackTrace();

		}
	}
}
