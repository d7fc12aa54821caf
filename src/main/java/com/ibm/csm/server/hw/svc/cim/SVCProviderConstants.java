/*
 * Holds the string constants used by the SVC CIM code: CIM class names built by prefixing
 * SVC_StorageSystemConstant, CIM method names, and the PartnershipStatus values that
 * SVCPathStateProcessor compares against. Fields in an interface are implicitly public static
 * final, and the interface itself is visible only within this package.
 */
package com.ibm.csm.server.hw.svc.cim;

/**
 * SVC CIM provider constants
 */
interface SVCProviderConstants
{
	/** The name of the Storage System for which this client is configured */
	public static final String SVC_StorageSystemConstant = "IBMTSSVC";

	//VE puncuated names
	public static final String SVC_VE_StorageConfigurationService = SVC_StorageSystemConstant + "_StorageConfigurationService";
	public static final String SVC_VE_Cluster = SVC_StorageSystemConstant + "_Cluster";
	/**
	 * SVCPathStateProcessor writes its own "IBMTSSVC_RemoteCluster" literal instead of using this
	 * constant, so changing this value does not change what that class queries.
	 */
	public static final String SVC_VE_RemoteCluster = SVC_StorageSystemConstant + "_RemoteCluster";
	public static final String SVC_VE_CandidateCluster = SVC_StorageSystemConstant + "_CandidateCluster";
	public static final String SVC_VE_IOGroup = SVC_StorageSystemConstant + "_IOGroup";
	/**
	 * SVCStateMonitor.createVolumeCOP uses this both as the object path class and as the
	 * CreationClassName key value.
	 */
	public static final String SVC_VE_StorageVolume = SVC_StorageSystemConstant + "_StorageVolume";
	/**
	 * Written as a full literal, so unlike its neighbours it does not follow changes to
	 * SVC_StorageSystemConstant; SVCStateMonitor picks it for every copy type other than 2 and 3.
	 */
	public static final String SVC_VE_FlashCopyStorageSynchronized ="IBMTSSVC_FlashCopyStorageSynchronized";
	/**
	 * SVCStateMonitor.createCGroupCOP uses this only for copy type 4 and uses
	 * SVC_VE_SyncCopySyncSet for every other value.
	 */
	public static final String SVC_VE_FlashCopySyncSet = SVC_StorageSystemConstant + "_FlashCopySynchronizedSet";
	public static final String SVC_VE_SyncCopyStorageSynchronized = SVC_StorageSystemConstant + "_SyncCopyStorageSynchronized";
	public static final String SVC_VE_SyncCopySyncSet = SVC_StorageSystemConstant + "_SyncCopySynchronizedSet";
	public static final String SVC_VE_RemotePartnership = SVC_StorageSystemConstant + "_RemotePartnership";
	public static final String SVC_VE_RemoteVolume = SVC_StorageSystemConstant + "_RemoteVolume";
	public static final String SVC_VE_CandidateVolume = SVC_StorageSystemConstant + "_CandidateVolume";
	
	//Methods
	public static final String SVC_MD_AttachReplica = "AttachReplica";
	public static final String SVC_MD_ModifySynchronization = "ModifySynchronization";
	public static final String SVC_MD_CreateSynchronizedSet = "CreateSynchronizedSet";
	public static final String SVC_MD_ModifySynchronizedSet = "ModifySynchronizedSet";
	public static final String SVC_MD_DeleteSynchronizedSet = "DeleteSynchronizedSet";
	public static final String SVC_MD_CreateRemoteClusterPartnership = "CreateRemoteClusterPartnership";
	public static final String SVC_MD_DeleteRemoteClusterPartnership = "DeleteRemoteClusterPartnership";

	//Path states
	public static final String PATH_STATE_FULLY_CONFIGURED = "fully_configured";
	/**
	 * Maps to detailed state 101 and also gives generic state 1.
	 */
	public static final String PATH_STATE_PARTIALLY_CONFIGURED = "partially_configured_local";
	/**
	 * getPathState has no branch for this value, so "offline" maps to 102 like any unrecognised
	 * status.
	 */
	public static final String PATH_STATE_OFFLINE = "offline";
}
