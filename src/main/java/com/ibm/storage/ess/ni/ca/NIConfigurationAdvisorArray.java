/*
 * Works out which array sites on a storage unit can become new arrays, builds uncommitted array
 * descriptions from them, counts how many arrays fit, finds free array numbers and sizes arrays in
 * extents. Site selection follows one path: the advisor supplies the configurable sites,
 * getCompatibleArraySites checks the unit and filters by capacity and RPM, the advisor groups the
 * survivors into a table keyed by DA pair number, and the code then walks that table row by row
 * across the DA pairs. The machine type in the unit's ID ("2107" or "1750") and the requested
 * array size decide whether an array uses one site or a primary paired with a secondary site. The
 * only shared state is the advisor and the two services captured at construction.
 */
package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.constants.NIMachineTypeModel;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIArraySize;
import com.ibm.storage.ess.ni.option.config.NIArraySize4DDM;
import com.ibm.storage.ess.ni.option.config.NIArraySize8DDM;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIRaidType10;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;
import com.ibm.storage.ess.ni.option.config.NIRaidType6;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Array helper class for the NIConfigurationAdvisor.
 */
public class NIConfigurationAdvisorArray {

	/**
	 * The logger is taken under the NIConfigurationAdvisor class, so debug output from this helper
	 * lands in the advisor's logging category.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIConfigurationAdvisor.class);
	
	/**
	 * Both services come from the advisor in the constructor; physicalService is read only for the
	 * DDM query in getArraysOnLoopList and logicalService only for the array query in
	 * getNextArrayNumber.
	 */
	private NILogicalConfigurationService logicalService = null;
	private NIPhysicalConfigurationService physicalService = null;
	private NIConfigurationAdvisor advisor = null;

	/**
	 * caObject must be non-null, because its service getters are called right away; the helper
	 * keeps a reference to it for the site grouping calls made later.
	 */
	protected NIConfigurationAdvisorArray(NIConfigurationAdvisor caObject) {
		advisor = caObject;
		logicalService = advisor.getLogicalService();
		physicalService = advisor.getPhysicalService();
	}

	/**
	 * This method finds the array sites that are valid for an array creation.
	 * A 2107 is checked with the eight DDM array size, a 1750 with the four DDM array size.
	 * Returns null for any other machine type.
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 * @return List< NIArraySite >
	 */
	protected List getAvailableArraySites(
			NIESS essResource, 
			NIArraySite[] groupedSites,
			NIStorageDeviceFRU[] ddms,
			NIRaidType raidtype) throws 
			NIUnavailableServerException,	NIServerException, NIUnsupportedException,	
			NIUnauthorizedServerException,	NIParameterInvalidCAException, 
			NIQueryFailureCAException, NIUnknownCAException {
		// The machine type comes from the unit's ID, not from its model string; a type other than
		// "2107" or "1750" leaves availableSites null. Capacity and RPM are passed as 0 so the
		// private overload keeps every compatible site regardless of disk size.
		String model = ((NIESSID) essResource.getID()).getType();
		List availableSites = null;
		if (model.equals("2107")) {
			availableSites = getAvailableArraySites(essResource, groupedSites, ddms, raidtype, NIArraySize8DDM.Option, 0, 0);
		} else if (model.equals("1750")) {
			availableSites = getAvailableArraySites(essResource, groupedSites, ddms, raidtype, NIArraySize4DDM.Option, 0, 0);
		}
		return availableSites;
	}

	/**
	 * This method finds the primary array sites that are valid for an array creation
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 * @return Vector< NIArraySite >
	 */
	protected List getAvailablePrimaryArraySites(
			NIESS essResource, 
			NIArraySite[] groupedSites, 
			NIStorageDeviceFRU[] ddms,
			NIRaidType raidtype)
	throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, 
	NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		// Always asks for the four DDM size, which makes the private overload accept every
		// compatible site as a primary without a partner check; getArraysToCreateUsing2Sites calls
		// this on a slice of one DA pair's sites.
		return new Vector(getAvailableArraySites(essResource, groupedSites, ddms, raidtype, NIArraySize4DDM.Option, 0, 0));
	}

	/**
	 * This method finds all secondary sites on the same DA pair that can be paired with the given primary site
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 * @return List< NIArraySite >
	 */
	protected List getAvailableSecondaryArraySites(
			NIESS essResource, 
			NIArraySite[] groupedSites, 
			NIStorageDeviceFRU[] ddms,
			NIRaidType raidtype,
			NIArraySite primarySite) 
	throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
	NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		Vector availablePrimarySites = new Vector();
		List availableSecondarySites = new ArrayList();
		NIESSID essID = (NIESSID)essResource.getID();
		String model = essResource.getModel();
		// The maximum DA pair count from the machine type and model bounds the DA pair table built
		// below.
		int maxDAPairs = new NIMachineTypeModel(essID.getType(),model).getMaxDAPairs();
		// Only sites the advisor reports as configurable for these grouped sites and DDMs are
		// considered as partners.
		NIArraySite[] availableSites = (NIArraySite[])advisor.getConfigurableArraySites(groupedSites, ddms).toArray(new NIArraySite[0]);
		NIArraySite[] availableSitesInThisClump = null; 
		// a primary site of about 500000 capacity is matched by capacity and RPM
		if (Math.abs(primarySite.getDiskCapacity() - 500000) < 20000){
			// getCompatibleArraySites throws NIParameterInvalidCAException if any configurable
			// site belongs to a different unit than essID.
			availableSitesInThisClump = (NIArraySite[]) getCompatibleArraySites(essID,availableSites, primarySite.getDiskCapacity(), primarySite.getDiskRPM()).toArray(new NIArraySite[0]);
		}
		else{ // otherwise no capacity and RPM filter
			availableSitesInThisClump = (NIArraySite[]) getCompatibleArraySites(essID,availableSites,0,0).toArray(new NIArraySite[0]);
		}
		// Starts as an empty table so the size check below sees zero when no site survived the
		// filter and the table was never built.
		Hashtable availablePrimarySitesInThisClump = new Hashtable();
		if (availableSitesInThisClump.length > 0)
			availablePrimarySitesInThisClump = advisor.createDAPairTableForSites(availableSitesInThisClump,maxDAPairs);
		if (availablePrimarySitesInThisClump.size() > 0) {
				// sites on the DA pair of the primary site
				NIArraySite[] sites = (NIArraySite[])((Vector)availablePrimarySitesInThisClump.get(new Integer(primarySite.getDeviceAdapterPair()))).toArray(new NIArraySite[0]);
		 		// The private overload drops the primary itself and keeps sites with close
		 		// capacity and RPM on the same dual loop; the result is copied into a new
		 		// ArrayList.
		 		availableSecondarySites = new ArrayList(getAvailableSecondaryArraySites(sites,raidtype, primarySite));
		}
		return availableSecondarySites;
	}
	
	/** 
	 * @throws NIUnavailableServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIServerException
	 */
	@SuppressWarnings("unchecked") 
	private List getArraysOnLoopList(NIESSID essID, NIArraySite site, List arraysList) 
			throws NIUnavailableServerException, NIUnsupportedException, NIUnauthorizedServerException, NIServerException {
		// Returns the sites from arraysList whose DDM is on the same dual loop as the given site's
		// DDM; a non-zero query code returns an empty list.
		ArrayList sitesList = new ArrayList();
		//Get a list of DDMs
		NIConfigQueryResult siteDDMs = physicalService.getStorageDeviceFRUs(essID);
		if (siteDDMs.getCode() == 0){
			List ddms = siteDDMs.getResourceList();
			HashMap ddmsHash = new HashMap(ddms.size());
			//Create a key value pair of array site ID's vs DDMs
			for (int i = 0; i < ddms.size(); i++) {
				NIStorageDeviceFRU ddm = (NIStorageDeviceFRU)ddms.get(i);
				// Keyed by array site ID, so when a site has several DDMs the last one read
				// replaces the earlier ones and stands for that site's loop.
				ddmsHash.put(ddm.getArraySite(),ddm);
			}
				
			
			// The given site's loop is the reference value every candidate is compared against.
			int loop = ((NIStorageDeviceFRU)ddmsHash.get((NIArraySiteID)site.getID())).getDualLoop();
			//Keep the sites whose DDM is on the same loop
			for (int i=0; i < arraysList.size(); i++) {
				NIArraySite ddmArraySite = (NIArraySite)arraysList.get(i);
				if(((NIStorageDeviceFRU)ddmsHash.get((NIArraySiteID)(ddmArraySite.getID()))).getDualLoop() == loop){
					sitesList.add(ddmArraySite);
				}
				
			}
		}
		return sitesList;
	}

	/*
	 * this method returns a list of one or more arrays that can be created from the passed array sites,
	 * using the eight DDM array size.
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 * return List< NIArrays >
	 */
	protected List getFutureArray(
			NIESS essResource,
			NIArraySite[] groupedSites,
			NIStorageDeviceFRU[] ddms, 
			NIRaidType raidtype,
			int availableRaidArraySlot,
			int diskCapacity, 
			int diskRPM
	) throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
	NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		// Defaults the array size to eight DDMs and hands the result back as a Vector.
		return new Vector(getFutureArray(essResource, groupedSites, ddms, raidtype,NIArraySize8DDM.Option, availableRaidArraySlot, diskCapacity, diskRPM));
	}
	
	protected List getFutureArray(
			NIESS essResource,
			NIArraySite[] groupedSites,
			NIStorageDeviceFRU[] ddms,
			NIRaidType raidtype,
			NIArraySize arrayType, 
			int availableRaidArraySlot,
			int diskCapacity, 
			int diskRPM
	) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		NIESSID essID = (NIESSID)essResource.getID();
		// Machine type and model together supply both the DA pair bound and the number of DDMs per
		// site.
		NIMachineTypeModel mtm = new NIMachineTypeModel(essID.getType(),essResource.getModel());
		int maxDAPairs = mtm.getMaxDAPairs();
		// The DDMs per site decide below whether an eight DDM array takes one site (8 per site) or
		// a pair of sites (4 per site).
		int totalRaidArraySlots = mtm.getNumDDMsPerSite(); 
		
		NIArraySite[] configurableSites = (NIArraySite[]) new Vector(advisor.getConfigurableArraySites(groupedSites, ddms)).toArray(new NIArraySite[0]);
		
		Hashtable availablePrimarySitesInThisClump = new Hashtable();
		Vector availableCompatibleSites = new Vector();
		List availablePrimarySiteBasedOnArrayType = new Vector();
		// With no grouped sites the filter is skipped, the DA pair table stays empty and the
		// builders below return an empty list.
		if (groupedSites.length > 0) {
			//Filter the configurable sites by size and RPM
			availableCompatibleSites = getCompatibleArraySites(essID,configurableSites,diskCapacity,diskRPM);
		}
		if (availableCompatibleSites.size() > 0){
			NIArraySite[] availablePrimarySites = (NIArraySite[])availableCompatibleSites.toArray(new NIArraySite[0]);
			// The table groups the compatible sites by DA pair so the builders can spread arrays
			// across DA pairs.
			availablePrimarySitesInThisClump = advisor.createDAPairTableForSites(availablePrimarySites,maxDAPairs);
		}
		// Example: an eight DDM array on a machine with 4 DDMs per site pairs two sites per array,
		// while 8 DDMs per site need one site; a four DDM array always takes one site. Any other
		// DDM count per site, or another array size, leaves the list empty.
		if (arrayType instanceof NIArraySize8DDM) {
			if (totalRaidArraySlots == 8)
				availablePrimarySiteBasedOnArrayType = new Vector(getArraysToCreateUsing1Site(essID,availablePrimarySitesInThisClump,maxDAPairs,raidtype, availableRaidArraySlot, NIArraySize8DDM.Option));
			else if (totalRaidArraySlots == 4)
				availablePrimarySiteBasedOnArrayType = new Vector(getArraysToCreateUsing2Sites(essResource, groupedSites, ddms, availablePrimarySitesInThisClump,maxDAPairs,raidtype,availableRaidArraySlot, NIArraySize4DDM.Option));
		} 
		else if (arrayType instanceof NIArraySize4DDM) {
			availablePrimarySiteBasedOnArrayType = new Vector(getArraysToCreateUsing1Site(essID,availablePrimarySitesInThisClump,maxDAPairs, raidtype, availableRaidArraySlot, NIArraySize4DDM.Option));
		}
		// Each element is an NIArrayImpl with array number 0 that has not been created on the
		// unit.
		return availablePrimarySiteBasedOnArrayType;
	}
	
	protected NIArray getFutureArray(
			NIESS essResource,
			NIArraySite[] groupedSites,
			NIStorageDeviceFRU[] ddms, 
			NIRaidType raidtype,
			NIArraySite firstChosenSite
	) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		// Passing a null second site asks for a one-site array.
		return getFutureArray(essResource, groupedSites, ddms, raidtype, firstChosenSite, null);
	}
	/**
	 * Builds one uncommitted array from the chosen site or pair of sites, or returns null when any
	 * check fails.
	 */
	protected NIArray getFutureArray(
			NIESS essResource,
			NIArraySite[] groupedSites,
			NIStorageDeviceFRU[] ddms, 
			NIRaidType raidtype,
			NIArraySite firstChosenSite, 
			NIArraySite secondChosenSite
	) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		
		NIESSID essID = (NIESSID)essResource.getID();
		StringBuffer sb = new StringBuffer();
		sb.append(">>>Number of sites: "+groupedSites.length);
		sb.append(">>>Number of ddms: "+ddms.length);
		logger.debug_general(sb.toString());
		// Holds the IDs, not the site objects, so the contains checks below rely on NIArraySiteID
		// equality.
		Vector configurableSites = new Vector(advisor.getConfigurableArraySiteIDs(groupedSites, ddms));
		NIArrayImpl primaryArray = null;
		NIArrayImpl secondaryArray = null;
		NIArray arrayObject = null;
		NIArraySiteID firstSiteID = (NIArraySiteID)firstChosenSite.getID();
		// Each chosen site must be on this unit, report status 1 and be configurable; failing any
		// check leaves both arrays null.
		if (firstSiteID.getESS().equals(essID)){
			if (firstChosenSite.getArraySiteStatus() == 1){
				if (configurableSites.contains(firstSiteID)){
					//Valid site for creating an array
					if (secondChosenSite != null){
						NIArraySiteID secondSiteID = (NIArraySiteID)secondChosenSite.getID();
						if (secondSiteID.getESS().equals(essID)){
							if (secondChosenSite.getArraySiteStatus() == 1){
								if (configurableSites.contains(secondSiteID)){
									NIArraySiteID[] ids = {(NIArraySiteID)firstChosenSite.getID(),(NIArraySiteID)secondChosenSite.getID()};
									// The two-site array takes its DA pair, capacity and disk
									// class from the first site only; the second site is only
									// checked for unit, status and configurability.
									secondaryArray = new NIArrayImpl(new NIArrayID(((NIArraySiteID)firstChosenSite.getID()).getESS(),0),
										null,null,raidtype,null,ids,firstChosenSite.getDeviceAdapterPair(),
										firstChosenSite.getDiskCapacity(),0,"",0,firstChosenSite.getDiskClass(),
										1,0,0);
								}
							}
						}
					} else {
						NIArraySiteID[] ids = {(NIArraySiteID)firstChosenSite.getID()};
						// Array number 0 is used for the ID; a real number comes from elsewhere,
						// such as getNextArrayNumber.
						primaryArray = new NIArrayImpl(new NIArrayID(((NIArraySiteID)firstChosenSite.getID()).getESS(),0), 
										null, null, raidtype, null,ids, 
										firstChosenSite.getDeviceAdapterPair(), firstChosenSite.getDiskCapacity(),0, "", 0, 
										firstChosenSite.getDiskClass(), 1, 0, 0);
					}
				}
			}
		}
		// The one-site and two-site branches exclude each other, so at most one of the two arrays
		// is set.
		if (primaryArray != null)
			arrayObject = primaryArray;
		else
			arrayObject = secondaryArray;
		return (NIArrayImpl)arrayObject;
	}
	/** 
	 * returns the number of arrays that can be created from the available array sites
	 * @throws NIUnavailableServerException
	 * @throws NIParameterInvalidCAException 
	 * @throws NIUnknownCAException 
	 * @throws NIQueryFailureCAException 
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 */
	protected int getMaxAvailableArrays(
			NIESS essResource, 
			NIArraySite[] groupedSites, 
			NIStorageDeviceFRU[] ddms,
			NIRaidType raidtype,
			int diskCapacity, 
			int diskRPM
	) throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
	NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		// Defaults the array size to eight DDMs.
		return getMaxAvailableArrays(essResource, groupedSites, ddms, raidtype, NIArraySize8DDM.Option, diskCapacity, diskRPM); 
	}

	protected int getMaxAvailableArrays(
			NIESS essResource, 
			NIArraySite[] groupedSites, 
			NIStorageDeviceFRU[] ddms,
			NIRaidType raidtype,
			NIArraySize arrayType, 
			int diskCapacity, 
			int diskRPM
	) throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
	NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
	
		NIESSID essID = (NIESSID)essResource.getID();
		// Each entry is a site accepted as a primary for this array size after capacity and RPM
		// filtering.
		Vector availableArrays = new Vector(getAvailableArraySites(essResource, groupedSites, ddms, raidtype, arrayType, diskCapacity, diskRPM));
		String storageType = essID.getType();
		int countArrays = 0;
		// && binds tighter than ||: "2107" with eight DDMs or "1750" with four DDMs gives one
		// array per site. For "1750" with eight DDMs two sites make one array, so 7 sites give 7 /
		// 2 = 3. Any other pairing counts 0.
		if (arrayType instanceof NIArraySize8DDM && storageType.equals("2107") || arrayType instanceof NIArraySize4DDM && storageType.equals("1750"))
			countArrays = availableArrays.size();
		else if (arrayType instanceof NIArraySize8DDM && storageType.equals("1750"))
			countArrays = availableArrays.size() / 2;
		return countArrays;
	}
	
	/**
	 * Returns an array of available array numbers on an ESS.
	 * An empty array is returned if fewer than the requested numbers are free.
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 * @return int[] 
	 */
	protected int[] getNextArrayNumber(NIESS essResource, 
			int requestedAvailableArrays) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException,  NIUnknownCAException {
		NIESSID essID = (NIESSID)essResource.getID();
		String model =  essResource.getModel(); 
		// The scan for free numbers below stops at this maximum array count.
		int maxArrayNumber = new NIMachineTypeModel(essID.getType(),model).getMaxNumArrays();
		int[] array = new int[] {}; 
		int[] mayReturnAArray = new int[] {};

		if ( requestedAvailableArrays > 0 )
			array = new int[requestedAvailableArrays];
		// The marker array is sized by the maximum site count from getMaxArrayNumber; -1 marks a
		// free number.
		int[] nextArray = new int[getMaxArrayNumber(essResource)];

		Arrays.fill(nextArray, -1);
		NIConfigQueryResult result = null;
		// A NullPointerException from the array query is logged and rethrown as
		// NIUnknownCAException carrying its text.
		try{
			result = logicalService.getArrays(essID);
		} catch ( NullPointerException cce ) {
			StringBuffer sb = new StringBuffer(); 
			sb.append(cce.toString());
			logger.debug_general(sb.toString()); 
			throw new NIUnknownCAException( cce.toString() );
		}
		// A success code with a null list marks nothing, so every number counts as free; a
		// non-zero code throws NIQueryFailureCAException.
		if ( result.getCode() == 0 && result.getResourceList() != null){
			List  list = result.getResourceList();
			int elements = list.size();
			if (list != null) {
				// Mark the array numbers already in use
				for (int i = 0; i < elements; i++) {
					NIArrayID id = (NIArrayID)((NIArray)list.get(i)).getID();
					int index  = id.getArrayNumber();
					// Each existing array's number is used directly as its index, so array numbers
					// must be below the marker array's length.
					nextArray[index] = index;
				}
			}
		} else if ( result.getCode() != 0) {
			StringBuffer sb = new StringBuffer(); 
			sb.append("Query Failure");
			logger.debug_general(sb.toString()); 
			throw new NIQueryFailureCAException("Query Failure");
		}

		int count = 0;
		int k = 0;
		// Collects free numbers in ascending order; with numbers 0 and 2 in use and 2 requested,
		// the result is {1, 3}.
		for ( int i =0; count < requestedAvailableArrays && i < maxArrayNumber; i++ ){
			if ( nextArray[i] == -1 ){
				array[k++] = i;
				count++;
			}
		}
		// All or nothing: fewer free numbers than requested returns an empty array instead of a
		// partial one; a request of 0 or less also returns an empty array.
		if ( count < requestedAvailableArrays)
			return mayReturnAArray;
		return array;
	}
	
	/**
	 * Finds the total storage of a rank (array) in GB
	 * @throws NIParameterInvalidCAException 
	 * @throws NIUnknownCAException 
	 * @return double
	 */
	protected double getTotalStorageGB(NIArray arrayObject, NIExtentType extentType) throws NIParameterInvalidCAException, NIUnknownCAException {
		double resultSizeGB = 0.0d;
		int resultSizeExtents = 0;
		long diskCapacity = arrayObject.getDiskCapacity();
		NIRaidType raidType = arrayObject.getRaidType();
		// FB extents keep a factor of 1.0; any other extent type scales the extent count by
		// 0.88104.
		double FB2CKDFactor = (extentType instanceof NIExtentTypeFB) ? 1.0d : 0.88104d ;
		NIESSID essID = ((NIArrayID)arrayObject.getID()).getESS();
		NIArraySiteConfiguration[] arraySiteConfig = arrayObject.getArraySiteConfiguration();
		if (arraySiteConfig != null) {
			// The array's size is the sum over its site configurations; a null configuration array
			// leaves the sum at 0.
			for (NIArraySiteConfiguration arraySite : arraySiteConfig) {
				resultSizeExtents += getTotalExtents(essID, raidType, arraySite, extentType, diskCapacity);
			}
		}
		// Returns the extent sum times the factor; two configurations of 500 extents each with CKD
		// give 1000 × 0.88104 = 881.04.
		return resultSizeExtents * FB2CKDFactor;
	}
	
	/**
	 * Returns the number of extents in the given array
	 * @throws NIParameterInvalidCAException 
	 * @throws NIUnknownCAException 
	 * @return long
	 */
	protected long getArrayExtents(NIArray arrayObject, NIExtentType extentType) throws NIParameterInvalidCAException, NIUnknownCAException {
		// Same summation as getTotalStorageGB without the extent type factor, kept as a long.
		long resultSizeExtents = 0;
		long diskCapacity = arrayObject.getDiskCapacity();
		NIRaidType raidType = arrayObject.getRaidType();
		NIESSID essID = ((NIArrayID)arrayObject.getID()).getESS();
		NIArraySiteConfiguration[] arraySiteConfig = arrayObject.getArraySiteConfiguration();
		if (arraySiteConfig != null) {
			for (NIArraySiteConfiguration arraySite : arraySiteConfig) {
				resultSizeExtents += getTotalExtents(essID, raidType, arraySite, extentType, diskCapacity);
			}
		}
		return resultSizeExtents;
	}
	
	/**
	 * Looks up the number of extents of one array site configuration
	 * by disk size, RAID configuration and extent type.
	 * @throws NIUnknownCAException 
	 */
	private int getTotalExtents(NIESSID essID, NIRaidType raidType, NIArraySiteConfiguration arraySite, NIExtentType extentType, long diskCapacity) throws NIUnknownCAException {
		// diskIndex picks the table row and stays 0 when the capacity fits no band; configIndex
		// picks the column and stays 2 when no RAID rule matches.
		int diskIndex = 0;
		int configIndex = 2;
		int resultSizeExtents = 0;
		int raidParity = arraySite.getNumParity();
		int numSpares = arraySite.getNumSpares();
		int numDDMs = arraySite.getNumDDMs();
		String model = essID.getType();
		
		// Each band is ±20000 around its value: a capacity of 140000 gives |140000 - 146000| =
		// 6000 < 20000, so row 1. Rows do not follow capacity order, as 450000 maps to 4 and
		// 500000 to 3.
		if (Math.abs(diskCapacity - 73000L) < 20000)
			diskIndex = 0;
		else if (Math.abs(diskCapacity - 146000L) < 20000)
			diskIndex = 1;
		else if (Math.abs(diskCapacity - 300000L) < 20000)
			diskIndex = 2;
		else if (Math.abs(diskCapacity - 450000L) < 20000)
			diskIndex = 4;
		else if (Math.abs(diskCapacity - 500000L) < 20000)
			diskIndex = 3;		
		else if (Math.abs(diskCapacity - 900000L) < 20000)
			diskIndex = 5;
		
		// Determine Array Type
		if (model.equals("2107") || numDDMs == 8) {
			// Storage Type 2107 or an eight DDM array site
			if (raidType instanceof NIRaidType5) {
				if (numSpares == 0)
					configIndex = 3;	//7+P
				else
					configIndex = 2;	//6+P+S
			} else if (raidType instanceof NIRaidType10) {
				if (numSpares == 0)
					configIndex = 1; 	//4+4
				else
					configIndex = 0; 	//3+3+2S
			} else if (raidType instanceof NIRaidType6) {
				if (numSpares == 0)
					configIndex = 9; 	//6+P+Q
				else
					configIndex = 8; 	//5+P+Q+S
			}
		} else if (model.equals("1750")) {
			//Storage Type 1750 
			if (raidType instanceof NIRaidType5 && raidParity == 1) {
				if (numSpares == 1) {
					//2+P+S 
					configIndex = 4;
				} else if (numSpares == 0) {
					//3+P
					configIndex = 5;
				}
			} else if (raidType instanceof NIRaidType10) {
				if (numSpares == 0) { 
					configIndex = 6;
				} else if (numSpares == 2) {
					// 1+1+2S
					configIndex = 7;
				}
			}
		}

		// Determine Extent Type FB or CKD
		if (extentType instanceof NIExtentTypeCKD) {
			if (model.equals("2107"))			
				resultSizeExtents = NIConfigurationConstants.EXTENTS_IN_CKD_ARRAY_2107[diskIndex][configIndex];
			else
				resultSizeExtents = NIConfigurationConstants.EXTENTS_IN_CKD_ARRAY_1750[diskIndex][configIndex];
		} else {
			if (model.equals("2107"))			
				resultSizeExtents = NIConfigurationConstants.EXTENTS_IN_FB_ARRAY_2107[diskIndex][configIndex];
			else
				resultSizeExtents = NIConfigurationConstants.EXTENTS_IN_FB_ARRAY_1750[diskIndex][configIndex];
		}
		return resultSizeExtents;
	}
	
	/**
	 * Returns the maximum site count for the machine type and model, which getNextArrayNumber uses
	 * to size its marker array.
	 */
	private int getMaxArrayNumber(NIESS essResource) {
		int maxArrayNumber = 0; 
		NIESSID essID = (NIESSID)essResource.getID();
		String type = essID.getType(); 
		String model =  essResource.getModel(); 
		maxArrayNumber = new NIMachineTypeModel(type,model).getMaxNumSites(); 
		return maxArrayNumber; 
	}
	
	/**
	 * Builds arrays of one array site each, taking sites round-robin over the DA pairs.
	 * @param availablePrimarySites
	 * @param arrayType
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 * @return List
	 */
	private List getArraysToCreateUsing1Site(NIESSID essID, Hashtable availablePrimarySites, int maxDAPairs, 
			NIRaidType raidtype, int availableRaidArraySlot, NIArraySize arrayType) 
	throws NIUnavailableServerException, NIServerException, NIUnsupportedException, 
	NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		// Guards against building two arrays on the same site.
		Vector usedSiteIDs = new Vector();
		Vector availableArrays = new Vector();
		int numberOfArrays = 0;
		int maxElements = 0;
		// The first loop calls size() on every entry, so the table must hold a Vector for each DA
		// pair number below maxDAPairs.
		if (availablePrimarySites != null && availablePrimarySites.size() > 0) {
			for (int i = 0; i < maxDAPairs; i++) {
				Vector dapairSites = (Vector)availablePrimarySites.get(new Integer(i));
				if (dapairSites.size() > maxElements)
					maxElements = dapairSites.size();
			}
			// Round robin: row k is taken across all DA pairs before row k + 1. With DA pair 0
			// holding [a, b], DA pair 1 holding [c] and 3 slots, the order is a, c, b.
			for (int k = 0; k < maxElements; k++) {
				if (numberOfArrays >= availableRaidArraySlot)
					break;
				for (int i = 0; i < maxDAPairs; i++) {
					if (numberOfArrays >= availableRaidArraySlot)
						break;
					Vector sites = (Vector)availablePrimarySites.get(new Integer(i));
					if (sites != null && sites.size() > k) {
						NIArraySite primarySite = (NIArraySite)sites.elementAt(k); 
						NIArraySiteID checkSiteID = (NIArraySiteID)primarySite.getID();
						if (!usedSiteIDs.contains(checkSiteID)) {
							// Each one-site array gets array number 0 and capacity 0, taking only
							// DA pair and disk class from its site.
							availableArrays.add(new NIArrayImpl(new NIArrayID(((NIArraySiteID)primarySite.getID()).getESS(), 0), 
									null, null, raidtype, null,new NIArraySiteID[]{(NIArraySiteID)primarySite.getID()}, primarySite.getDeviceAdapterPair(),
									0,0, "", 0, primarySite.getDiskClass(), 1, 0, 0));
							usedSiteIDs.add(checkSiteID);
							numberOfArrays++;
						}
					}
				}
			}
		}
		// All or nothing: if fewer arrays than availableRaidArraySlot could be built, the partial
		// list is dropped and an empty one returned.
		if (numberOfArrays < availableRaidArraySlot)
			availableArrays = new Vector();
		StringBuffer sb = new StringBuffer();
		int s = availableArrays.size();
		sb.append(new StringBuffer().append("getArraysToCreateUsing1Site() return value: ").append(s).append(" arrays").toString());
		logger.debug_general(sb.toString());
		return availableArrays;
	}
	
	/**
	 * Builds arrays of a primary and a secondary array site on the same DA pair.
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 * @return List
	 */
	private List getArraysToCreateUsing2Sites(NIESS essResource, NIArraySite[] groupedSites, 
			NIStorageDeviceFRU[] ddms,
			Hashtable availablePrimarySitesInThisClump,
			int maxDAPairs, 
			NIRaidType raidType, 
			int availableRaidArraySlot, 
			NIArraySize arrayType
	) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, 
	NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		// A site used as primary or secondary in one array is excluded from both roles afterwards.
		Vector usedPrimarySiteIDs = new Vector();
		Vector usedSecondarySiteIDs = new Vector();
		Vector availablePrimarySitesOnThisArrayType = new Vector();
		int maxElements = 0;
		int numberOfArrays = 0;
		if (availablePrimarySitesInThisClump != null && availablePrimarySitesInThisClump.size() > 0) {
			for (int i = 0; i < maxDAPairs; i++) {
				Vector dapairSites = (Vector)availablePrimarySitesInThisClump.get(new Integer(i));
				if (dapairSites.size() > maxElements)
					maxElements = dapairSites.size();
			}
			for (int k = 0; k < maxElements; k++) {
				if (numberOfArrays >= availableRaidArraySlot)
					break;
				for (int i = 0; i < maxDAPairs; i++) {
					if (numberOfArrays >= availableRaidArraySlot)
						break;
					Vector sites = (Vector)availablePrimarySitesInThisClump.get(new Integer(i));
					// A pair needs at least two sites from position k onward on this DA pair.
					if (sites != null && sites.size() > k + 1) {
						// The slice holds the sites from position k to the end, so earlier rows of
						// this DA pair are not offered again.
						NIArraySite[] arraySites = new NIArraySite[sites.size() - k];
						for (int x = 0; x < arraySites.length; x++) {
							arraySites[x] = (NIArraySite)sites.get(k + x);
						} 
						// Goes through the public four DDM path, which asks the advisor for the
						// configurable sites within the slice and applies no capacity or RPM
						// filter.
						List availablePrimarySites = getAvailablePrimaryArraySites(essResource, arraySites, ddms, raidType);
						for (int m = 0; m < availablePrimarySites.size(); m++) {
							NIArraySite primarySite = (NIArraySite)availablePrimarySites.get(m);
							if (!usedPrimarySiteIDs.contains(primarySite.getID()) && !usedSecondarySiteIDs.contains(primarySite.getID())) {
								// Partners come from the same slice and must match the primary's
								// capacity, RPM and dual loop.
								List availableSecondarySites = getAvailableSecondaryArraySites(arraySites, raidType, primarySite);
								NIArraySite secondarySite = null;
								int size = availableSecondarySites.size();
								// The first partner not yet used in either role is taken.
								for (int n = 0; n < size; n++) {
									NIArraySite currentSecondarySite = (NIArraySite)availableSecondarySites.get(n); 
									if (!usedPrimarySiteIDs.contains(currentSecondarySite.getID()) && !usedSecondarySiteIDs.contains(currentSecondarySite.getID())) {
										secondarySite = currentSecondarySite;
										break;
									}
								}
								if (secondarySite != null) {
									usedPrimarySiteIDs.add(primarySite.getID());
									usedSecondarySiteIDs.add(secondarySite.getID());
									NIArraySiteID[] ids = {(NIArraySiteID)primarySite.getID(), (NIArraySiteID)secondarySite.getID()};
									availablePrimarySitesOnThisArrayType.add(new NIArrayImpl(new NIArrayID(((NIArraySiteID)primarySite.getID()).getESS(), 0), 
											null, null, raidType, null,ids, primarySite.getDeviceAdapterPair(),
											0, 0, "", 0, primarySite.getDiskClass(), 1, 0, 0));
									numberOfArrays++;
									// At most one pair is built per DA pair per row, so the walk
									// moves on to the next DA pair and spreads arrays across DA
									// pairs.
									break;
								}
							}
						}
					}
				}
			}
		}
		// All or nothing, as in the one-site builder: a shortfall against availableRaidArraySlot
		// returns an empty list.
		if (numberOfArrays < availableRaidArraySlot)
			availablePrimarySitesOnThisArrayType = new Vector();
		StringBuffer sb = new StringBuffer();
		int s = availablePrimarySitesOnThisArrayType.size();
		sb.append(new StringBuffer().append("getArraysToCreateUsing2Sites() return value: ").append(s).append(" arrays").toString());
		logger.debug_general(sb.toString());
		return availablePrimarySitesOnThisArrayType;
	}
	
	/**
	 * Returns the other sites with similar capacity and RPM on the same dual loop as the given site
	 * @throws NIParameterInvalidCAException
	 * @return List< NIArraySite >
	 */
	private List getAvailableSecondaryArraySites(NIArraySite[] groupedSites, NIRaidType raidType, NIArraySite pSite) throws NIParameterInvalidCAException {
		Vector availablePrimarySites = new Vector();
		for (int k = 0; k < groupedSites.length; k++) {
			NIArraySite primarySite = groupedSites[k]; 
			// Sites are compared by ID, so the given site never pairs with itself even when it is
			// in the list.
			if (!primarySite.getID().equals(pSite.getID())) {
				int pSiteCapacity = pSite.getDiskCapacity();
				int pSiteRPM = pSite.getDiskRPM();
				// Example: a given site of 146000 capacity and 15000 RPM rejects a site of 140000
				// and 10000, since the capacity difference 6000 passes but the RPM difference 5000
				// is not below 1500; the dual loop must also match.
				if (Math.abs(primarySite.getDiskCapacity() - pSiteCapacity) < 20000
					&& Math.abs(primarySite.getDiskRPM() - pSiteRPM) < 1500 && pSite.getDualLoop() == primarySite.getDualLoop())
				availablePrimarySites.add(primarySite);
			}
		}
		return availablePrimarySites;
	}
	
	/*
	 * this method returns the array sites that can be used as primary sites for the given array size,
	 * taking sites round-robin over the DA pairs.
	 * A 1750 with the eight DDM array size only takes sites that have a matching secondary site.
	 * @throws NIParameterInvalidCAException
	 * return List< NIArraySite >
	 */
	private List getAvailableArraySites(
			NIESS essResource, 
			NIArraySite[] groupedSites,
			NIStorageDeviceFRU[] ddms,
			NIRaidType raidType,
			NIArraySize arrayType, 
			int diskCapacity, 
			int diskRPM
	) throws NIParameterInvalidCAException{

		NIESSID essID = (NIESSID)essResource.getID();
		String model = essID.getType(); 
		String modelWithVersion = essResource.getModel(); 
		int maxDAPairs = new NIMachineTypeModel(model,modelWithVersion).getMaxDAPairs();
		Vector availablePrimarySiteBasedOnArrayType = new Vector();
		Vector usedPrimaryIDs = new Vector();
		Hashtable availablePrimarySitesInThisClump = new Hashtable();
		NIArraySite[] availablePrimarySites =(NIArraySite[])advisor.getConfigurableArraySites(groupedSites, ddms).toArray(new NIArraySite[0]);
		// Only RAID 5, 6 and 10 are handled; any other RAID type returns an empty list.
		if (raidType instanceof NIRaidType5 || raidType instanceof NIRaidType6 || raidType instanceof NIRaidType10) {
			//Now filter array sites based on size and RPM
			NIArraySite[] arraySitesInThisClump = (NIArraySite[]) getCompatibleArraySites(essID, availablePrimarySites,
					diskCapacity, diskRPM).toArray(new NIArraySite[0]);
			// Sites are grouped by DA pair so that the walk below takes them round robin across DA
			// pairs.
			availablePrimarySitesInThisClump = advisor.createDAPairTableForSites(arraySitesInThisClump,maxDAPairs);
			if (availablePrimarySitesInThisClump != null && availablePrimarySitesInThisClump.size() > 0) {
				int maxElements = 0;
				for (int i = 0; i < maxDAPairs; i++) {
					Vector dapairSites = (Vector)availablePrimarySitesInThisClump.get(new Integer(i));
					if (dapairSites.size() > maxElements)
						maxElements = dapairSites.size();
				}
				for (int k = 0; k < maxElements; k++) {
					for (int i = 0; i < maxDAPairs; i++) {
						Vector sites = (Vector)availablePrimarySitesInThisClump.get(new Integer(i));
						// The partner candidates are the whole DA pair list, which includes the
						// primary; the secondary check excludes it by ID.
						NIArraySite[] possibleSecondarySites =(NIArraySite[]) sites.toArray(new NIArraySite[0]);
						if (sites != null && sites.size() > k) {
							NIArraySite primarySite = (NIArraySite)sites.elementAt(k); 
							if (!usedPrimaryIDs.contains(primarySite.getID())) {
								// && binds tighter than ||: every "2107" site, or a "1750" site
								// for the four DDM size, is accepted as a primary at once.
								if (model.equals("2107") || model.equals("1750") && arrayType instanceof NIArraySize4DDM) {
									availablePrimarySiteBasedOnArrayType.add(primarySite);
									usedPrimaryIDs.add(primarySite.getID());
								} else if (model.equals("1750") && arrayType instanceof NIArraySize8DDM) {
									if (new Vector(getAvailableSecondaryArraySites(possibleSecondarySites, raidType, primarySite)).size() > 0) {
										availablePrimarySiteBasedOnArrayType.add(primarySite);
										usedPrimaryIDs.add(primarySite.getID());
									}
								} 
							}
						}
					}
				}
			}
		}
		return availablePrimarySiteBasedOnArrayType;
	}
	
	/**
	 * Takes as input an array of NIArraySite and filters the sites that don't
	 * have the same size or RPM. No filtering is done if the size or RPM is 0.
	 * 
	 * @param groupedSites
	 *            is the array of NIArraySite to be filtered
	 * @return a Vector of NIArraySite compatible for creating a logical array
	 * @throws NIParameterInvalidCAException if a site belongs to another ESS
	 * @see NIArraySite
	 * @see NIArray
	 */
	private Vector getCompatibleArraySites(NIESSID essID,NIArraySite[] groupedSites, int diskCapacity, int diskRPM) throws NIParameterInvalidCAException {
				
		Vector compatibleArraySites = new Vector();
		NIArraySite arraySite = null;
		for (int i = 0; i < groupedSites.length; i++) {
			// The unit check covers every site before any filtering, so one foreign site throws
			// even if it would have been filtered out.
			if (!((NIArraySiteID)groupedSites[i].getID()).getESS().equals(essID)){
				StringBuffer sb = new StringBuffer();
				sb.append("EssIDs don't match");
				logger.debug_general(sb.toString());
				throw new NIParameterInvalidCAException(essID, "EssIDs don't match");
			}
		}
		for (int i = 0; i < groupedSites.length; i++) {
			arraySite = groupedSites[i];
			// Example: a target of 300000 and 10000 keeps a site of 310000 and 11000, since the
			// differences 10000 and 1000 are below 20000 and 1500.
			if (diskCapacity != 0 && diskRPM != 0) {
				if (Math.abs(arraySite.getDiskCapacity() - diskCapacity) < 20000
						&& Math.abs(arraySite.getDiskRPM() - diskRPM) < 1500)
					compatibleArraySites.add(groupedSites[i]);
			} else {
				compatibleArraySites.add(groupedSites[i]);
			}
		}
		StringBuffer sb = new StringBuffer();
		int s = compatibleArraySites.size();
		sb.append(new StringBuffer().append("getCompatibleSites() return value: ").append(s).append(" sites").toString());
		logger.debug_general(sb.toString());
		return compatibleArraySites;
	}
}
