package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.constants.NIMachineTypeModel;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyFCArbitratedLoop;
import com.ibm.storage.ess.ni.resource.NIESCONPortImpl;
import com.ibm.storage.ess.ni.resource.NIFibreChannelPortImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * EnterpriseStorageImage Configuration Advisor's Support Class
 */
public class NIConfigurationAdvisorStorageFacilityImage
{   
    /**
     * Internal Usage Only
     */
    private NIPhysicalConfigurationService physicalService = null;
    private NILogicalConfigurationService logicalService = null;
    private NIConfigurationAdvisor ca = null;
	private static final Logger logger =
			NILoggerFactory.getLogger(NIConfigurationAdvisor.class);

    /**
     * Internal Usage Only
     */
    protected NIConfigurationAdvisorStorageFacilityImage(NIConfigurationAdvisor ca)
    {
			this.ca = ca;
			physicalService = this.ca.getPhysicalService();
			logicalService = this.ca.getLogicalService();
    }

    /**
     * Internal Usage Only
     */
    protected double getTotalStorageGB(NIESSID essID) 
			throws NIUnavailableServerException, NIServerException,
						 NIUnsupportedException, NIUnauthorizedServerException,
						 NIParameterInvalidCAException,
						 NIQueryFailureCAException, NIUnknownCAException
    {
			// Total storage space in GB in this ESS image
			// =====================================================

			// Disks per array site
			int bankCapacity = 0;

			// Compute the real installed storage capacity
			// Step 1 - Get the machine type of this image
			String bankType = essID.getType();
			// Disks per array site: 8 for 2107, 4 for 1750. Any other type leaves this at 0, so
			// the total becomes 0. A null type throws here.
			if (bankType.equals("2107"))
					bankCapacity = 8;
			else if (bankType.equals("1750"))
					bankCapacity = 4;

			// Step 2 - Add up the array sites' disk capacity
			int totalCapacity = 0;

			// Query the array sites under this bank
			NIConfigQueryResult result = null;
			// A NullPointerException from the service is reported as an unknown CA failure. A null
			// result returned without an exception would still throw further down.
			try {
				result = logicalService.getArraySites(essID);
			}
			catch (NullPointerException npe) {
				StringBuffer sb = new StringBuffer();
				sb.append(npe.toString());
				logger.debug_general(sb.toString());
				throw new NIUnknownCAException(npe.toString());
			}
			 
			// Analyze the query result
			if (result.getCode() == 0 &&
					result.getResourceList() != null)
			{
					// Add up the array site capacity
					List params = result.getResourceList();
					if (params != null)
					{
							int total = params.size();
							for (int i = 0; i < total; i++)
								totalCapacity += ((NIArraySite)params.get(i)).getDiskCapacity() * 
																	bankCapacity;
					}
			}
			else if (result.getCode() != 0)
			{
					StringBuffer sb = new StringBuffer();
					sb.append("Query Failure");
					logger.debug_general(sb.toString());
					throw new NIQueryFailureCAException("Query Failure");
			}

			// Capacity is summed in MB across all sites. The int sum can overflow on very large
			// images before it is converted to GB.
			return totalCapacity/NIConfigurationConstants.MB_IN_ONE_GB_DEC;
    }

    /**
     * Internal Usage Only
     */    
    protected double getAvailableStorageGB(NIESSID essID)
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {
	// Compute the total storage space left in this ESS image
	// =======================================================
	NIConfigQueryResult extentPoolResult = null, rankResult = null, 
			    arrayResult = null, arraySiteResult = null; 
	NIExtentAvailabilityResult extentResult = null;
	try {
		extentPoolResult = logicalService.getExtentPools(essID);
		rankResult = logicalService.getRanks(essID);
		arrayResult = logicalService.getArrays(essID);
		arraySiteResult = logicalService.getArraySites(essID);
	}
	catch (NullPointerException npe) {
		StringBuffer sb = new StringBuffer();
		sb.append(npe.toString());
		logger.debug_general(sb.toString());
		throw new NIUnknownCAException(npe.toString());
	}
	// Analyze the query result
	if (extentPoolResult.getCode() == 0 && 
	    extentPoolResult.getResourceList() != null &&
	    rankResult.getCode() == 0 && 
	    rankResult.getResourceList() != null &&
	    arrayResult.getCode() == 0 && 
	    arrayResult.getResourceList() != null &&
	    arraySiteResult.getCode() == 0 && 
	    arraySiteResult.getResourceList() != null) 
	{
	    // Add up the array site capacity
	    List extentPoolParams = extentPoolResult.getResourceList();
	    List rankParams = rankResult.getResourceList();
	    List arrayParams = arrayResult.getResourceList();
	    List arraySiteParams = arraySiteResult.getResourceList();
	    
	    double result = 0.0;

	    // disks per array site
	    int bankCapacity = 0;

	    // Compute the real installed storage capacity
	    // Step 1 - Get the machine type of this image
	    String bankType = essID.getType();
	    if (bankType.equals("2107"))
		bankCapacity = 8;
	    else if (bankType.equals("1750"))
		bankCapacity = 4;

	    // Step 2.1 - Add up the array sites' disk capacity in all free array sites
	    for (int i = 0; i < arraySiteParams.size(); i++) {
		NIArraySite arraySite = (NIArraySite)arraySiteParams.get(i);
		// Status 1 marks an array site as free. Only free sites add raw capacity; sites already in
		// arrays are counted through the array, rank or extent pool steps below.
		if (arraySite.getArraySiteStatus() == 1) {
		    // Example: disk capacity 146000 on a 2107 gives 146000 * 8 / MB_IN_ONE_GB_DEC. The
		    // product is int arithmetic and may overflow for very large capacities before the
		    // division happens.
		    result += (arraySite.getDiskCapacity() * bankCapacity/NIConfigurationConstants.MB_IN_ONE_GB_DEC);
		}
	    }

	    // Step 2.2 - Add up the storage in an array (storage capacity minus overhead) 
	    // in all free array. 
	    for (int i = 0; i < arrayParams.size(); i++) {
		NIArray array = (NIArray)arrayParams.get(i);
		if (array.getArrayStatus() == 1) {
		    result += ca.getTotalStorageGB(array);
		}
	    }
        
	    // Step 2.3 - Add up the storage in a rank (storage capacity minus overhead) 
	    // in all unassigned ranks. 
	    for (int i = 0; i < rankParams.size(); i++) {
		NIRank rank = (NIRank)rankParams.get(i);
		// Configuration state 2 is the rank state that counts here. Ranks already in pools are
		// counted only through their free extents in step 2.4.
		if (rank.getConfigurationState() == 2) {
		    result += ca.getTotalStorageGB(rank);
		}
	    }
	    
	    // Step 2.4 - add up the storage space in all free extents from all 
	    // existing extent pools on this image
	    for (int i = 0; i < extentPoolParams.size(); i++) {
		NIExtentPool extentPool = (NIExtentPool)extentPoolParams.get(i);
		NIExtentType extentType = extentPool.getExtentType();

		// Query extent availability
		try {
		    extentResult = logicalService.queryExtentAvailability((NIExtentPoolID)extentPool.getID());
		}
		catch (NullPointerException npe) {
		    StringBuffer sb = new StringBuffer();
		    sb.append(npe.toString());
		    logger.debug_general(sb.toString());
		    throw new NIUnknownCAException(npe.toString());
		}
		int extentResultSize = 0;
		// A failed extent query for any pool aborts the whole sum rather than skipping that pool.
		if (extentResult.getCode() != 0) {
		    StringBuffer sb = new StringBuffer();
		    sb.append("Query Failure queryExtentAvailability "+extentResult.getCode());
		    logger.debug_general(sb.toString());
		    throw new NIQueryFailureCAException(sb.toString());
		}
		else {
			extentResultSize = extentResult.getNumAvailableExtents();
		}
		result += ca.convertExtentsToBinaryGB(extentResultSize, extentType);
	    }

	    return result;
	}
	else 
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append("Query Failure");
	    logger.debug_general(sb.toString());
	    throw new NIQueryFailureCAException("Query Failure");
	}
    }

    /**
     * Internal Usage Only
     */
    protected List getRaidTypesList(NIESSID essID) throws NIParameterInvalidCAException
    {
			// Return the supported RAID types in this image
			List result = new Vector();
			
			// Get the machine type from this ESS Image
			String bankType = essID.getType();
			// An unknown or null machine type returns an empty list rather than failing.
			if (bankType != null)
			{
					if (bankType.equals("2107"))
					{
							result = new Vector(Arrays.asList(
									NIMachineTypeModel.supportedRaidTypes_2107));
					}
					else if (bankType.equals("1750"))
					{
							result = new Vector(Arrays.asList(
									NIMachineTypeModel.supportedRaidTypes_1750));
					}
			}
			return result;
    }

    /**
     * Internal Usage Only
     */
    protected List getInstalledDDMPack(NIESSID essID) 
			throws NIUnavailableServerException, NIServerException,
						 NIUnsupportedException, NIUnauthorizedServerException,
						 NIParameterInvalidCAException,
						 NIQueryFailureCAException, NIUnknownCAException
    {
			// Simplification: to classify the type of protection
			// if the difference in RPM is less than 1500rpm and 
			// capacity less than 20GB, it's treated as the same type
			List result = new Vector();

			// Query the array sites under this bank
			NIConfigQueryResult query_res = null;
			try {
				query_res = logicalService.getArraySites(essID);
			}
			catch (NullPointerException npe) {
				StringBuffer sb = new StringBuffer();
				sb.append(npe.toString());
				logger.debug_general(sb.toString());
                                throw new NIUnknownCAException(npe.toString());
			}
			            
			// Analyze the query result
			if (query_res.getCode() == 0 &&
					query_res.getResourceList() != null)
			{
					// Add up the array site capacity
					List params = query_res.getResourceList();
					if (params != null)
					{
							boolean exist;
							int datacapacity;
							int datarpm;
							int total = params.size();							
							for (int i = 0; i < total; i++)
							{
									exist = false;
									datacapacity = ((NIArraySite) params.get(i)).getDiskCapacity();
									datarpm = ((NIArraySite) params.get(i)).getDiskRPM();
                                                                        int diskClass = ((NIArraySite) params.get(i)).getDiskClass();
									int result_total = result.size();
									for (int n = 0; n < result_total; n++) 
									{
											// The difference in the capacity should be less than 20GB.
											if ((Math.abs(((NIDDMPack) result.get(n)).getCapacity() - datacapacity) < 20000.0) &&
													(Math.abs(((NIDDMPack) result.get(n)).getRPM() - datarpm) < 1500.0))
												exist = true;
									}
									if (!exist) 
									{
											result.add(NIResourceFactory.newDDMPack(datacapacity,datarpm,1, diskClass));
									}
							}
					}
			}
			else if (query_res.getCode() != 0)
			{
					StringBuffer sb = new StringBuffer();
					sb.append("Query Failure");
					logger.debug_general(sb.toString());
					throw new NIQueryFailureCAException("Query Failure");
			}
			
			return result;
    }

    /**
     * Internal Usage Only
     */
    protected List getAllInstalledDDMPack(NIESSID essID) 
			throws NIUnavailableServerException, NIServerException,
						 NIUnsupportedException, NIUnauthorizedServerException,
						 NIParameterInvalidCAException,
						 NIQueryFailureCAException, NIUnknownCAException
    {
			// Hashtable use for keep counting of packs but with the same characteristic
			Hashtable result = new Hashtable();

			int numberHalfLoops = 1;
			// Get the machine type from this ESS Image
			String bankType = essID.getType();
			// 2107 counts each DDM pack over two half loops, and everything else over one.
			// Quantities are divided by this factor at the end.
			if (bankType.equals("2107"))
					numberHalfLoops = 2;

			// Query the array sites under this bank
			NIConfigQueryResult query_res = null;
			try {
				query_res = logicalService.getArraySites(essID);
			}
			catch (NullPointerException npe) {
				StringBuffer sb = new StringBuffer();
				sb.append(npe.toString());
				logger.debug_general(sb.toString());
                                throw new NIUnknownCAException(npe.toString());
			}
			 
			// Analyze the query result
			if (query_res.getCode() == 0 &&
					query_res.getResourceList() != null)
			{
					// Add up the array site capacity
					List params = query_res.getResourceList();
					if (params != null)
					{
							int datacapacity;
							int datarpm;
							for (int i = 0, total = params.size(); i < total; i++)
							{
									datacapacity = ca.convertDDMCapacityConstant(
											 ((NIArraySite) params.get(i)).getDiskCapacity());
									datarpm = ca.convertDDMRPM(
											 ((NIArraySite) params.get(i)).getDiskRPM());
									int diskClass = ((NIArraySite) params.get(i)).getDiskClass();
									// hashkey 1 number (remove . and works as String)
									String hashkey = String.valueOf(datacapacity)+String.valueOf(datarpm);

									if (result.containsKey(hashkey)) 
									{
										NIDDMPack pack = (NIDDMPack) result.get(hashkey);
										pack.setQuantity(pack.getQuantity() + 1);
									}
									else 
									{
										result.put(hashkey,NIResourceFactory.newDDMPack(datacapacity,datarpm,1,diskClass));
									}
							}
					}
			}
			else if (query_res.getCode() != 0)
			{
					StringBuffer sb = new StringBuffer();
					sb.append("Query Failure");
					logger.debug_general(sb.toString());
					throw new NIQueryFailureCAException("Query Failure");
			}

			// Divide the pack counts by the number of half loops
			ArrayList al = new ArrayList(result.values());
			for (int i=0;i<al.size();i++) {
				((NIDDMPack)al.get(i)).setQuantity(((NIDDMPack)al.get(i)).getQuantity()/numberHalfLoops);
			}

			return al;
    }

	/**
	 * Internal Usage Only
	 */
	protected double getUnconfiguredStorageGB(NIESSID essID)
		throws NIParameterInvalidCAException, NIUnavailableServerException,
		       NIUnsupportedException, NIUnauthorizedServerException,
		       NIServerException, NIUnknownCAException, NIQueryFailureCAException
	{
		// Disks per array site
		int bankCapacity = 0;
		
		// Compute the real installed storage capacity
		// Step 1 - Get the machine type of this image
		String bankType = essID.getType();
		if (bankType.equals("2107"))
			bankCapacity = 8; 
		else if (bankType.equals("1750"))
			bankCapacity = 4; 
		
		// Step 2 - Add up the array sites' disk capacity
		int totalCapacity = 0;
		// Query the array sites under this bank
		NIConfigQueryResult result = null;
		try {
			result = logicalService.getArraySites(essID);
		}
		catch (NullPointerException npe) {
			StringBuffer sb = new StringBuffer();
			sb.append(npe.toString());
			logger.debug_general(sb.toString());
			throw new NIUnknownCAException(npe.toString());
		}
		// Analyze the query result
		if (result.getCode() == 0 && 
			result.getResourceList() != null) 
		{
			// Add up the array site capacity
			List params = result.getResourceList();
			if (params != null) 
			{
				for (int i = 0, total = params.size(); i < total; i++) {
				    NIArraySite arraySite = (NIArraySite)params.get(i);
				    // Only free array sites (status 1) count as unconfigured. This method differs
				    // from getTotalStorageGB in that filter alone.
				    if (arraySite.getArraySiteStatus() == 1) {
					totalCapacity += (arraySite.getDiskCapacity() * bankCapacity);
				    }
				}
			}
		}
		else if (result.getCode() != 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Query Failure");
			logger.debug_general(sb.toString());
			throw new NIQueryFailureCAException("Query Failure");
		}
		
		return totalCapacity/NIConfigurationConstants.MB_IN_ONE_GB_DEC;
	}

	/**
	 * Internal Usage Only
	 * 
	 * @param machineType
	 * @param moduleType
	 * @param numBanks
	 * @param numAdapterType21
	 * @param numAdapterType20
	 * @param numAdapterType10
	 * @return the default IO adapters
	 */
	protected NIIOAdapter[] getDefaultIOAdapters(String machineType, String moduleType, int numBanks,
									int numAdapterType21, int numAdapterType20, int numAdapterType10)
	{
		NIIOAdapter[] ioAdapters = null;

		// for a single storage facility image
		if (numBanks == 1) {
			ioAdapters = getDefaultAdaptersOneImage(machineType, moduleType, numAdapterType21, numAdapterType20, numAdapterType10);
		}
		// for all others
		else {
			ioAdapters = getDefaultAdaptersTwoImages(machineType, moduleType, numAdapterType21, numAdapterType20, numAdapterType10);
		}

		return ioAdapters;

	} // End getDefaultIOAdapters()

	/**
	* Internal Usage Only
	*
	* for a single storage facility image
	*/
	private NIIOAdapter[] getDefaultAdaptersOneImage(String machineType, String moduleType, int numAdapterType21, int numAdapterType20, int numAdapterType10)
	{
		int [] rackLocations = ca.getAvailableRacks(machineType, moduleType);
		int [] enclosureLocations = ca.getAvailableIOAdapterEnclosures(machineType, moduleType);
		int [] adapterLocations = ca.getAvailableIOAdapterLocations(machineType, moduleType);
		int [] imageLocations= NIConfigurationConstants.IMAGE_NUMBERS;

		NIIOAdapter ioAdapter = null;
		NIIOAdapter[] ioAdapters = null;
		int rackCount = rackLocations.length;
		int enclosureCount = enclosureLocations.length;
		int adapterCount = adapterLocations.length;
		// Upper bound on adapters for one image is every slot in every enclosure of every rack.
		// Larger requests are truncated to this.
		int maxAdapters = rackCount * enclosureCount * adapterCount;
		int rackIndex = 0;
		int enclosureIndex = 0;
		int adapterIndex = 0;
		int ioAdapterCounter = 0;
		int imageIndex = 0;
		int adapterType = 21;

		int totalNumAdapters = numAdapterType20 + numAdapterType21 + numAdapterType10;
		if (totalNumAdapters > maxAdapters) {
			totalNumAdapters = maxAdapters;
		}

		ioAdapters = new NIIOAdapter[totalNumAdapters];

		// Fills positions rack by rack, enclosure by enclosure, slot by slot, and stops placing
		// adapters once the requested total is reached. The outer loop still runs through the
		// remaining racks without adding anything.
		while ((rackIndex < rackCount)) {
			while ((enclosureIndex < enclosureCount) && (ioAdapterCounter < totalNumAdapters)) {
				while ((adapterIndex < adapterCount) && (ioAdapterCounter < totalNumAdapters)) {

					// Adapters are handed out in type order: first numAdapterType21 of type 21,
					// then type 20, then type 10. With counts 2, 1, 1 the counter values 0-1 are
					// type 21, 2 is type 20, 3 is type 10. When a count is zero, both checks can
					// fire on the same counter and the later one wins.
					if (ioAdapterCounter == numAdapterType21) {
						adapterType = 20;
					}
					if (ioAdapterCounter == (numAdapterType21 + numAdapterType20)) {
						adapterType = 10;
					}

					ioAdapter =	new NIIOAdapter(imageLocations[imageIndex],
								rackLocations[rackIndex],
								enclosureLocations[enclosureIndex],
								adapterLocations[adapterIndex],
								adapterType);
					ioAdapters[ioAdapterCounter++] = ioAdapter;
					adapterIndex++;
				}
				adapterIndex = 0;
				enclosureIndex++;
			}
			enclosureIndex = 0;
			rackIndex++;
		}
		return ioAdapters;
	}

	/**
	* Internal Usage Only
	*
	* for two storage facility images, alternating adapters between the images
	*/
	private NIIOAdapter[] getDefaultAdaptersTwoImages(String machineType, String moduleType, int numAdapterType21, int numAdapterType20, int numAdapterType10)
	{
		int [] rackLocations = ca.getAvailableRacks(machineType, moduleType);
		int [] enclosureLocations = ca.getAvailableIOAdapterEnclosures(machineType, moduleType);
		int [] adapterLocations = ca.getAvailableIOAdapterLocations(machineType, moduleType);
		int [] imageLocations= NIConfigurationConstants.IMAGE_NUMBERS;

		NIIOAdapter ioAdapter = null;
		NIIOAdapter[] ioAdapters = null;
		int rackCount = rackLocations.length;
		// only need to fill one half of enclosures
		int enclosureCount = (enclosureLocations.length)/2;
		int adapterCount = adapterLocations.length;
		int rackIndex = 0;
		int enclosureIndex = 0;
		int adapterIndex = 0;
		int ioAdapterCounter = 0;
		int imageIndex = 0;
		int adapterType = 21;

		int totalNumAdapters = numAdapterType20 + numAdapterType21 + numAdapterType10;
		// Here the total is not capped at rack capacity. If more adapters are requested than
		// positions exist, the trailing array entries stay null.
		ioAdapters = new NIIOAdapter[totalNumAdapters];

		while ((rackIndex < rackCount)) {
			while ((enclosureIndex < enclosureCount) && (ioAdapterCounter < totalNumAdapters)) {
				while ((adapterIndex < adapterCount) && (ioAdapterCounter < totalNumAdapters)) {

					if (ioAdapterCounter == numAdapterType21) {
						adapterType = 20;
					}
					if (ioAdapterCounter == (numAdapterType21 + numAdapterType20)) {
						adapterType = 10;
					}

					// Odd counter values go to the next image at the mirror enclosure two
					// positions further on. That assumes the enclosure list holds at least
					// enclosureCount + 2 entries and IMAGE_NUMBERS holds at least two. Only after
					// the odd entry does the adapter slot advance, so each slot is used once per
					// image.
					if(ioAdapterCounter % 2 == 1) {
						imageIndex++;
						ioAdapter =	new NIIOAdapter(imageLocations[imageIndex],
									rackLocations[rackIndex],
									enclosureLocations[enclosureIndex+2],
									adapterLocations[adapterIndex],
									adapterType);
						adapterIndex++;
					}
					else {
						// Even counter values reset to the first image, so the pattern alternates
						// image 0, image 1, image 0, and so on. With three adapters the images are
						// 0, 1, 0 and slots 0, 0, 1.
						imageIndex = 0;
						ioAdapter =	new NIIOAdapter(imageLocations[imageIndex],
									rackLocations[rackIndex],
									enclosureLocations[enclosureIndex],
									adapterLocations[adapterIndex],
									adapterType);
					}
					ioAdapters[ioAdapterCounter++] = ioAdapter;
				}
				adapterIndex = 0;
				enclosureIndex++;
			}
			enclosureIndex = 0;
			rackIndex++;
		}
		return ioAdapters;
	}

	/**
	* Internal Usage Only
	*
	* creates the IO ports of the adapters that belong to the given image
	*/
	protected NIIOPort[] getIOPorts(NIIOAdapter[] ioAdapters, String machineType, String moduleType, String serialNumber, String checkDigit, int imageNumber)
	{
		ArrayList ioPortList = new ArrayList();
		NIIOPort ioPort = null;
		NIIOAdapter ioAdapter = null;

		for (int i=0; i < ioAdapters.length; i++)
		{
			ioAdapter = ioAdapters[i];
			// Only adapters assigned to the requested image contribute ports. Null entries in the
			// array would throw here.
			if (ioAdapter.getImageNumber() == imageNumber) {

				int adapterType = ioAdapter.getAdapterType();

				// number of ports on the adapter
				int numberOfPorts = 4;
				// Type 10 adapters carry 2 ports and get ESCON ports; all other types carry 4 and
				// get Fibre Channel ports.
				if (adapterType == 10) numberOfPorts = 2;

				//create ports
				for(int j=0; j<numberOfPorts; j++) {

					// calls method to create IOPort ID
					NIIOPortID ioPortID = getIOPortID(machineType, moduleType, serialNumber, checkDigit, ioAdapter, j);

					// calls method to create IOPort Location String
					String ioPortLocation = getIOPortLocation(machineType, moduleType, serialNumber, checkDigit, ioAdapter.getAdapterNumber(), j);

					if (adapterType == 10) {
						ioPort = createEsconPort(ioPortID, ioPortLocation, adapterType, ioPortID.getInterfaceIdentifier());
					}
					else {
						ioPort = createFCPort(ioPortID, machineType, j, ioAdapter.getAdapterNumber(), ioAdapter.getEnclosureNumber(), ioPortLocation, adapterType, ioPortID.getInterfaceIdentifier());
					}
					ioPortList.add(ioPort);
				}//end for each port
			}//end if image number in ioadapters matches the image number parameter
		}//end for each io adapter

		return (NIIOPort[])ioPortList.toArray(new NIIOPort[0]);

	} // End getIOPorts

	/**
	* Internal Usage Only
	*/

	// creates an escon port object
	private NIIOPort createEsconPort(NIIOPortID ioPortID, String ioPortLocation,
					int adapterType, int interfaceIdentifier) {

		NIIOPort ioPort = null;
		int state = 0;
		int wwpn = 0;
		NIAddressGroupID reserved2 = null;
		NIVolumeGroupID reserved3 = null;
		int reserved4 = 0;

		ioPort = new NIESCONPortImpl (ioPortID, ioPortLocation, adapterType, state, wwpn, reserved2, reserved3, interfaceIdentifier, reserved4);

		return ioPort;

	} // End createEsconPort

	/**
	* Internal Usage Only
	*/

	// creates an FCport object
	private NIIOPort createFCPort(NIIOPortID ioPortID, String machineType, int portNumber, int adapterNumber,
					int enclosureNumber, String ioPortLocation,
					int adapterType, int interfaceIdentifier) {

		NIIOPort ioPort = null;
		NIFabricTopologyFCArbitratedLoop fabricTopology = NIFabricTopologyFCArbitratedLoop.Option;


		int state = 0, reserved2 = 0, attachedHostCount = 0;
		long wwpn = 0;
		NIVolumeGroupID attachedHostWWPN = null;

		// convert port mask
		int portMaskBitIndex = getPortMaskBitIndex(machineType, portNumber, adapterNumber, enclosureNumber);

		ioPort = new NIFibreChannelPortImpl(ioPortID, ioPortLocation, adapterType, state, wwpn, reserved2, attachedHostCount, attachedHostWWPN, portMaskBitIndex, fabricTopology, interfaceIdentifier);
		return ioPort;

	} // End createFCPort

	/**
	* Internal Usage Only
	*/
	private int getPortMaskBitIndex(String machineType, int portNumber, int adapterNumber, int enclosureNumber) {

		// On 2107, adapter numbers below 3 shift down by one and higher ones by two, so the slot
		// fed into the mask is smaller than the adapter number. Adapter 1 becomes 0 and adapter 4
		// becomes 2.
		if (machineType.equalsIgnoreCase("2107")) {
			if (adapterNumber < 3) {
				--adapterNumber;
			}
			else {
				adapterNumber -= 2;
			}
		}

		// Each adapter takes 4 bits and each enclosure 16. Port 1 on adapter slot 2 in enclosure 1
		// gives 1 + 8 + 16 = 25.
		int result = portNumber + adapterNumber * 4 + enclosureNumber* 16;
		return result;
	}

	/**
	* Internal Usage Only
	*/
	private String getIOPortLocation(String machineType, String moduleType, String serialNumber, String checkDigit, int adapterNumber, int portNumber) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("U");
		buffer.append(machineType).append(moduleType);
		buffer.append(serialNumber).append(checkDigit);
		// The location takes the form U<type><model><serial><check>-P1-C<adapter>-T<port>, for
		// example U2107921ABCDEF1-P1-C3-T0.
		buffer.append("-P1-C");
		buffer.append(adapterNumber);
		buffer.append("-T").append(portNumber);
		return buffer.toString();

	} // End getIOPortLocation

	/**
	* Internal Usage Only
	*/
	private NIIOPortID getIOPortID(String machineType, String moduleType, String serialNumber, String checkDigit, NIIOAdapter ioAdapter, int portNumber) {

		// create a new ES image ID
		NIStorageFacilityID storageFacilityID = new NIStorageFacilityID(machineType, serialNumber, checkDigit, 0L);
		NIESSID esID = new NIESSID (storageFacilityID, ioAdapter.getImageNumber());
		int ioPortID = 0;

		if(machineType.equals("2107")) {

			int ioPortNumber, ioPortLoop, ioPortAdapterSlot;

			ioPortNumber = 0;
			// Rack numbers index the 2107 enclosure table from 1, hence the -1; the enclosure
			// number is used as-is. Rack 1, enclosure 2 reads row 0, column 2. A rack or enclosure
			// outside the table throws ArrayIndexOutOfBoundsException.
			ioPortLoop = NIConfigurationConstants.ENCLOSURE_ARRAY_2107[ioAdapter.getRackNumber()-1][ioAdapter.getEnclosureNumber()];
			ioPortAdapterSlot = ioAdapter.getAdapterNumber();

			// The ID packs port, loop and adapter slot into one int through the shift constants.
			// The port-number field is always 0 here, so only the slot, loop and port bits vary.
			ioPortID = portNumber + (ioPortNumber << NIConfigurationConstants.PORT_SHIFT_INDEX) + (ioPortLoop <<NIConfigurationConstants.ENCLOSURE_SHIFT_INDEX)+
				   (ioPortAdapterSlot << NIConfigurationConstants.ADAPTER_SHIFT_INDEX);
		}
		else if(machineType.equals("1750")) {

			int ioPortNumber, ioPortLoop, ioPortAdapterSlot;

			ioPortNumber = 0;
			ioPortLoop = ioAdapter.getEnclosureNumber();
			// On 1750 the adapter slot field is always 0, so ports are told apart only by
			// enclosure loop and port number.
			ioPortAdapterSlot = 0;

			ioPortID = portNumber + (ioPortNumber << NIConfigurationConstants.PORT_SHIFT_INDEX) + (ioPortLoop <<NIConfigurationConstants.ENCLOSURE_SHIFT_INDEX)+
				   (ioPortAdapterSlot << NIConfigurationConstants.ADAPTER_SHIFT_INDEX);
		}
		// A machine type other than 2107 or 1750 leaves the ID at 0 for every port.
		return new NIIOPortID(esID, ioPortID);

	} // End getIOPortID

}
