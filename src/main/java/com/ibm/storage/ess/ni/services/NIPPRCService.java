package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NICandidateConnectionResult;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.application.results.NICopyServicesQueryResult;
import com.ibm.storage.ess.ni.application.results.NILogicalPathQueryResult;
import com.ibm.storage.ess.ni.application.results.NIPPRCCandidateConnection;
import com.ibm.storage.ess.ni.application.results.NIQueryOutOfSyncResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.NIPPRCEstablish;
import com.ibm.storage.ess.ni.option.NIPPRCEstablishPath;
import com.ibm.storage.ess.ni.option.NIPPRCRemovePath;
import com.ibm.storage.ess.ni.option.NIPPRCSuspend;
import com.ibm.storage.ess.ni.option.NIPPRCTerminate;

/**
 * The common interface for managing Metro/Global Mirror sessions.
 * This interface provides methods for pairs, paths, and links management.
 * 
 */
public interface NIPPRCService {

	/** 
	 * PPRC pairs management methods
	 */
	
	/**
	 * Creates a copy relationship for each /volume pair for virtual or extended count key data (CKD) devices.
	 */
	public NICopyResult[] establish(NIResourceIDPair[] resourceIDs, NIPPRCEstablish[] pprcEstablishOptions) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
	
	/**
	 * Removes any copy relationships that are between a specified primary (source) virtual or extended count key data (CKD) device, and a specified secondary (target) virtual or extended device.
	 */
	public NICopyResult[] terminate(NIResourceIDPair[] resourceIDs, NIPPRCTerminate[] pprcTerminateOptions) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
	
	/**
	 * Suspends a PPRC (Metro Mirror/Global Copy) or Global Mirror relationship.
	 */
	public NICopyResult[] suspend(NIResourceIDPair[] resourceIDs, NIPPRCSuspend[] pprcSuspendOptions) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
	
	/** 
	 * PPRC paths management methods
	 */
	
	/**
	 * Establishes a path relationship between a primary logical subsystem (LSS) and a secondary LSS on a set of specified fiber channel port pairs.
	 */
	public NICopyResult establishPath(NILSSID primaryLSSID, NILSSID secondaryLSSID, NIPPRCEstablishPath[] pprcEstablishPathOptions, NIPPRCCandidateConnection[] fcLinksActivate) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
	
	/**
	 * Removes the logical paths between a primary (source) logical subsystem (LSS) and a secondary (target) LSS. 
	 */
	public NICopyResult removePath(NILSSID primaryLSSID, NILSSID secondaryLSSID, NIPPRCRemovePath[] pprcRemovePathOptions) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
	
	/**
	 * Resets the CGROUP long busy state for an ESS.
	 */
	public NICopyResult [] resetConsistencyGroupLongBusy (NIResourceIDPair[] resourceIDs) throws NIUnavailableServerException,NIServerException,NIUnsupportedException,NIUnauthorizedServerException;;
	
	/**
	 * Supports initiating consistency group freeze for ESS devices.
	 */
	public NICopyResult [] freezeConsistencyGroup (NIResourceIDPair[] resourceIDs) throws NIUnavailableServerException,NIServerException,NIUnsupportedException,NIUnauthorizedServerException;;
	
	/**
	 * Metro/Global Mirror Query methods.
	 */
	
	/**
	 * Queries copy services state (Metro/Global Mirror), based on source and target pairs. 
	 * Returns PPRC state information for pairs that are in the FULL_DUPLEX state on the secondary ESS. 
	 * Also returns an indicator of whether a Global Mirror session is running and ready to consistency group (CG) on the ESS.
	 */
	public NICopyServicesQueryResult queryRelationship(NIResourceIDPair[] resourceIDs)throws NIUnavailableServerException ,NIServerException,NIUnsupportedException,NIUnauthorizedServerException;
	
	/**
	 Queries the copy services state (PPRC Metro Mirror/Global Copy) on the volume relationships.
	 */
	public NICopyServicesQueryResult queryRelationship (NIVolumeID sourceVolumeID, NIVolumeID targetVolumeID) throws NIUnavailableServerException,NIServerException,NIUnsupportedException,NIUnauthorizedServerException;;
	
	/**
	 * Queries the copy services state (PPRC Metro Mirror/Global Copy) on the volume relationships.
	 */
	public NICopyServicesQueryResult syncQueryRelationship (NIVolumeID sourceVolumeID, NIVolumeID targetVolumeID) throws NIUnavailableServerException,NIServerException,NIUnsupportedException,NIUnauthorizedServerException;;
	
	/**
	 * Queries the copy services state (PPRC Metro Mirror/Global Copy) on the volume relationships. 
	 */
	public NICopyServicesQueryResult syncQueryRelationship (NIResourceIDPair[] resourceIDs)throws NIUnavailableServerException ,NIServerException,NIUnsupportedException, NIUnauthorizedServerException;
	
	/**
	 * Indicates the out of sync track count for a volume pair that is going to be assigned mirrors.
	 */
	public NIQueryOutOfSyncResult queryCopyOutOfSync(NIResourceIDPair[] resourceIDs)throws NIUnavailableServerException,NIServerException,NIUnsupportedException,NIUnauthorizedServerException;
	
	/**
	 * Retrieves information about ESCON links that are active to the specified primary and secondary logical subsystems (LSS). 
	 * The list also indicates which ESCON links are eligible to be configured so they can become available for use.
	 */
	public NICandidateConnectionResult queryESCONAvailableForPPRC(NILSSID primaryLSSID, NILSSID secondaryLSSID)throws NIUnavailableServerException,NIServerException,NIUnsupportedException,NIUnauthorizedServerException;;
	
	/**
	 * Retrieves information about FCP links that are active to the specified primary (source) and secondary (target) logical subsystems (LSS).
	 * The list also indicates which Fibre Channel Protocol (FCP) links are eligible to be configured so that it can become available for use. 
	 */
	public NICandidateConnectionResult queryFCPAvailableForPPRC(NILSSID primaryLSSID, NILSSID secondaryLSSID)throws NIUnavailableServerException,NIServerException,NIUnsupportedException,NIUnauthorizedServerException;;
	
	/**
	 * Query PPRC paths based on primary and secondary HostPortIDs, which can be Fibre Channel Protocol (FCP) or Enterprise Systems Connection (ESCON) I/O ports.
	 */
	public NILogicalPathQueryResult queryPPRCPath (NIHostPortID[] paths)throws NIUnavailableServerException ,NIServerException,NIUnsupportedException, NIUnauthorizedServerException;
	
	/** 
	 * Query based on the primary and secondary LSSIDs. Bi-Directional relationships associated with 
	 * the LSS are returned.
	 */
	public NILogicalPathQueryResult queryPPRCPath (NILSSID[] lssIDs)throws NIUnavailableServerException ,NIServerException,NIUnsupportedException, NIUnauthorizedServerException;
	
	/**
	 * Forces ESS firmware to refresh or retrieve ESCON connectivity information.
	 */
	public NIResult refreshESCONConnectivity()throws NIUnavailableServerException ,NIServerException,NIUnsupportedException, NIUnauthorizedServerException;
	
}
