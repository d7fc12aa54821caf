package com.ibm.csm.common.hw.base.svc;

/**
 * SVC return and reason codes. Some values repeat, so a code must be read in the context of the
 * command that produced it.
 */
public interface SVCCommandReturnCodes {

	// Generic SVC CLI return codes
	int RETURN_SUCCESSFUL = 0;
	int RETURN_NOT_SUPPORTED = 1;
	int RETURN_UNSPECIFIED_ERROR = 2;
	int RETURN_COMMAND_TIMEOUT = 3;
	int RETURN_COMMAND_FAILED = 4;
	int RETURN_INVALID_PARAMETER = 5;
	/**
	 * The value 6 means three things here: copy type not supported, operation not supported, or
	 * synchronized set not empty.
	 */
	int RETURN_COPY_TYPE_NOT_SUPPORTED = 6;
	int RETURN_OPERATION_NOT_SUPPORTED = 6;
	int RETURN_SYNCHRONIZED_SET_NOT_EMPTY = 6;
	int RETURN_SYNCHRONIZATION_NOT_IN_SET = 7;
	int RETURN_SYNCHRONIZATION_ALREADY_IN_SET = 8;
	/**
	 * This signals that work started and has not yet finished, not that it failed.
	 */
	int RETURN_JOB_STARTED = 4096;

	// Possible TC-based operation failures (SVC CLI reason codes)
	int RETURN_INVALID_COPY_TYPE = 32768;
	int RETURN_SYNCHRONIZATION_IS_MEMBER_OF_SET = 32768;
	int RETURN_CLUSTER_SCOPE_VIOLATION = 33024;

	// Reason codes for mkcrcstgmap, mkfcmap return values that we process
	int OBJECT_SPECIFIED_DOESNT_EXIST = 37132;

	/* SVC CGI error codes */
	int SVC_CLI_Ic_failed_cluster_not_ready						= 37376;	// The target cluster is not ready to be used.
	int SVC_CLI_Ic_failed_not_exist								= 38656;	// The object specified does not exist.
	int SVC_CLI_Ic_failed_already_exist_vdisk					= 38657;	// The request specifies a vdisk that already exists.
	int SVC_CLI_Ic_failed_invalid_request_vdisk					= 38658;	// The request specifies a vdisk that is invalid such as a vdisk allocated to an iogrp name.
	int SVC_CLI_Ic_failed_obj_is_member_rc						= 38659;	// The request cannot be processed because the object is a member of a relationship.
	int SVC_CLI_Ic_failed_obj_is_member_fc						= 38660;	// The request cannot be processed because the object is a member of a FlashCopy mapping.
	int SVC_CLI_Ic_failed_obj_in_recovery_hws					= 38661;	// The operation failed because the target object is a hardware store resource that is undergoing a recovery action and no I/O Group is currently online to service this I/O Group.  The caller must wait until action cluster becomes operational.  
	int SVC_CLI_Ic_failed_obj_invalid_mode						= 38662;	// The request cannot be processed because the target object mode attribute is invalid for the operation.
	int SVC_CLI_Ic_failed_not_exist2							= 38663;	// The name specified does not exist.
	int SVC_CLI_Ic_failed_not_exist3							= 38664;	// The node specified does not exist.
	int SVC_CLI_Ic_failed_invalid_request_grp_0					= 38665;	// The request specifies a group 0 for chiogrp.
	int SVC_CLI_Ic_failed_invalid_request_fc_index				= 38666;	// The request specifies an invalid FlashCopy mapping index.
	int SVC_CLI_Ic_failed_already_exist_fc_group				= 38667;	// The FlashCopy group already exists.
	int SVC_CLI_Ic_failed_not_exist4							= 38668;	// The group specified does not exist.
	int SVC_CLI_Ic_failed_invalid_request_cgroup_index			= 38669;	// The request specifies a Consistency Group index where the group parameter contains an invalid value and the index is 0 or greater
	int SVC_CLI_Ic_failed_force_required						= 38670;	// The requested action could not be performed without the force parameter.
	
	/**
	 * The FlashCopy state-transition codes run in sequence from 38816. Each one names the
	 * operation and the state that rejected it.
	 */
	int SVC_CLI_Ic_failed_fc_delete_preparing					= 38816;	// Deleting a FlashCopy map which is preparing should be failed    
	int SVC_CLI_Ic_failed_fc_delete_prepared					= 38817;	// Deleting a FlashCopy map in prepared states should be failed    
	int SVC_CLI_Ic_failed_fc_delete_copying						= 38818;	// Deleting a FlashCopy map in copying state should be failed      
	int SVC_CLI_Ic_failed_fc_delete_stopped						= 38819;	// Deleting a FlashCopy map in stopped state should be failed      
	int SVC_CLI_Ic_failed_fc_delete_suspended					= 38820;	// Deleting a FlashCopy map in suspended state should be failed    
	int SVC_CLI_Ic_failed_fc_prepare_preparing					= 38821;	// Preparing a FlashCopy map in preparing state should be failed   
	int SVC_CLI_Ic_failed_fc_prepare_prepared					= 38822;	// Preparing a FlashCopy map in prepared state should be failed    
	int SVC_CLI_Ic_failed_fc_prepare_copying					= 38823;	// Preparing a FlashCopy map in copying state should be failed     
	int SVC_CLI_Ic_failed_fc_prepare_suspended					= 38824;	// Preparing a FlashCopy map in suspended state should be failed   
	int SVC_CLI_Ic_failed_fc_start_idle							= 38825;	// Starting a FlashCopy map in idle state should be failed         
	int SVC_CLI_Ic_failed_fc_start_preparing					= 38826;	// Starting a preparing FlashCopy map should be failed             
	int SVC_CLI_Ic_failed_fc_start_copying						= 38827;	// Starting a copying FlashCopy map should be failed               
	int SVC_CLI_Ic_failed_fc_start_stopped						= 38828;	// Starting a stopped FlashCopy map should be failed               
	int SVC_CLI_Ic_failed_fc_start_suspended					= 38829;	// Starting a suspended FlashCopy map should be failed             
	int SVC_CLI_Ic_failed_fc_stop_idle							= 38830;	// Stopping a FlashCopy map in idle state should be failed         
	int SVC_CLI_Ic_failed_fc_stop_preparing						= 38831;	// Stopping a FlashCopy map in preparing state should be failed    
	int SVC_CLI_Ic_failed_fc_stop_stopped						= 38832;	// Stopping a FlashCopy map in stopped state should be failed      
	int SVC_CLI_Ic_failed_fc_modify_preparing					= 38833;	// Modifying a FlashCopy map in preparing state should be failed    
	int SVC_CLI_Ic_failed_fc_modify_prepared					= 38834;	// Modifying a FlashCopy map in prepared state should be failed    
	int SVC_CLI_Ic_failed_fc_modify_copying						= 38835;	// Modifying a FlashCopy map in copying state should be failed     
	int SVC_CLI_Ic_failed_fc_modify_suspended					= 38836;	// Modifying a FlashCopy map in suspended state should be failed   
	int SVC_CLI_Ic_failed_fc_create_no_memory					= 38837;	// Could not create a FlashCopy map: no memory available           
	int SVC_CLI_Ic_failed_fc_prepare_stopped_suspended			= 38838;	// Preparing a FlashCopy map in stopped or suspended state should be failed.
	int SVC_CLI_Ic_failed_fc_start_stopped_suspended			= 38839;	// Starting a stopped or suspended FlashCopy map should be failed.  
	int SVC_CLI_Ic_failed_fc_create_constgrp_not_idle			= 38840;	// Creating a FlashCopy map with a consistency group that is not in an IDLE state should be failed
	int SVC_CLI_Ic_failed_fc_modify_constgrp_not_idle			= 38841;	// Modifying a FlashCopy map with a consistency group that is not in an IDLE state should be failed
	int SVC_CLI_Ic_failed_fc_vdisk_too_small					= 38842;	// Destination vdisk is too small                                  
	int SVC_CLI_Ic_failed_fc_create_no_hws_nodes_online		    = 38843;	// Could not create a FlashCopy map: the HWS processing nodes are not online.
	int SVC_CLI_Ic_failed_fc_create_vdisks_diff_sizes			= 38844;	// Could not create a FlashCopy group: the source and destination vdisks are of different sizes.
	/**
	 * This range has gaps, so 38845 and the values between 38847 and 38859 are not defined here.
	 */
	int SVC_CLI_Ic_FC_group_not_started_contains_no_mapping	 	= 38846;    // FlashCopy group contains no mappings.  The group cannot be started.	
	int SVC_CLI_Ic_FC_group_not_stopped_contains_no_mapping	 	= 38860;    // FlashCopy group contains no mappings.  The group cannot be stopped.  chfcgroup
	int SVC_CLI_Ic_failed_pair_not_in_simplex					= 38926;	// Attempt to modify key attributes of a Metro Mirror or Global Mirror relationship that is not in a simplex state.
}
