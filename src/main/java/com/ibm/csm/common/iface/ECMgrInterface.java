package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.ElementCatalogResult;

/**
 * Element Catalog manager interface, which defines the methods available to interact with an element
 * catalog.  Using the RMCore element catalog provides RM with knowledge of the current volume
 * volume pairings on your storage system. They need not have previously been created by RM.
 */
public interface ECMgrInterface {
	
	/**
	 * Queries the element catalog for the list of all volume elements which match the input
	 * query criteria.
	 * 
	 * @param theAttrs	a set of attributes to filter the response list (leave {@code null} to get everything) 
	 * @return	the result of the query to the element catalog
	 * @throws CSMException	an exception which occurred during processing
	 */
	ElementCatalogResult getElement(java.util.Hashtable<String, ?> theAttrs) throws CSMException;

	/**
	 * For each of the input volumes, lookup whether they have any pairs/matches in the element catalog
	 * and return that data.
	 * 
	 * @param theDeviceId	an identifier to specify a specific hardware (leave {@code null} to scan all systems)
	 * @param theVolumes	the set of volumes to get the element catalog for
	 * @return	the result of the query to the element catalog
	 * @throws CSMException	an exception which occurred during processing
	 */
	CopySetMatches getCopySetMatches(String theDeviceId, String[] theVolumes) throws CSMException;
	
	/**
	 * For each of the input volumes, lookup whether they have any pairs/matches in the element catalog
	 * and return that data.
	 * 
	 * @param theDeviceId	an identifier to specify a specific hardware (leave {@code null} to scan all systems)
	 * @param theVolumes	the set of volumes to get the element catalog for
	 * @param theListener	the command status listener which should be called to notify of the associated command
	 * @return	the result of the query to the element catalog
	 * @throws CSMException	an exception which occurred during processing
	 */
	CopySetMatches getCopySetMatches(String theDeviceId, String[] theVolumes, CommandStatusListener theListener) throws CSMException;
	
	/**
	 * For each of the input volumes, lookup whether they have any pairs/matches in the element catalog
	 * and mask them with the input mask.  This will return a set of volumes which are in
	 * the element catalog but do not exist in any RM session.
	 * 
	 * @param theVolumeIds the set of volume ids
	 * @param theMask	the mask to use (in traditional {@code storageSerial:volume} format); can contain wildcards
	 * @return	the result of the query to the element catalog
	 * @throws CSMException	an exception which occurred during processing
	 */
	ElementCatalogResult getVolumeElementsWithMask(String[] theVolumeIds, String theMask) throws CSMException;
	
	/**
	 * For each of the input volumes, set the protection flag individually for each volume; the index
	 * in the input arrays is the same to match up the volumes. This can be used to protect
	 * or unprotect a volume in the element catalog.
	 * 
	 * @param theVolumeIds 	the set of volume ids
	 * @param protectionFlags	set to indicate for each element the status of the protection flag 
	 * 		(the {@code true} flag means the element is protected)
	 * @return	the result of this command on the specified volumes
	 * @throws CSMException	an exception which occurred during processing
	 */
	ElementCatalogResult setElementProtection(String[] theVolumeIds, boolean[] protectionFlags) throws CSMException;
	
	/**
	 * For each of the input volumes, set the protection flag individually for each volume; the index
	 * in the input arrays is the same to match up the volumes. This can be used to protect
	 * or unprotect a volume in the element catalog.
	 * 
	 * @param theVolumeIds 	the set of volume ids
	 * @param protectionFlags	set to indicate for each element the status of the protection flag 
	 * 		(the {@code true} flag means the element is protected)
	 * @param theListener	the command status listener which should be called to notify of the associated command
	 * @return	the result of this command on the specified volumes
	 * @throws CSMException	an exception which occurred during processing
	 */
	ElementCatalogResult setElementProtection(String[] theVolumeIds, boolean[] protectionFlags, CommandStatusListener theListener) throws CSMException;
	
	/**
	 * Queries the element catalog for the list of all sites' locations, and their assigned orders / names within the results table.
	 * 
	 * @return	a set of site indicators, and their assigned orders / names within the results table
	 * @throws CSMException	an exception which occurred during processing
	 */
	ElementCatalogResult getSiteLocations() throws com.ibm.csm.common.CSMException;
}
