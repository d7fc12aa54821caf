package com.ibm.storage.ess.ni.ca;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class NIConfigurationAdvisor
{
  private NILogicalConfigurationService logicalService = null;

	public double getTotalStorageGB(NIStorageFacilityID facilityID)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getTotalStorageGB(NIStorageFacilityID facility)");
		double returnValue = 0.0;
		// Every public entry point rejects null identifiers with NIParameterInvalidCAException
		// before it creates a helper service. The helper is constructed with this advisor, so that
		// it can call back into it.
		if (facilityID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIStorageFacilityID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					facilityID,
					"Null Parameter"
			);
		}

		NIConfigurationAdvisorStorageFacility service =
			new NIConfigurationAdvisorStorageFacility(this);

    StringBuffer sb = new StringBuffer();
    sb.append(" StorageFacilityID: ");
    sb.append(facilityID.toString());
    logger.debug_general(sb.toString());

		returnValue = service.getTotalStorageGB(facilityID);

		sb = new StringBuffer();
    sb.append("getTotalStorageGB(NIStorageFacilityID facility) return value: ");
    sb.append(returnValue);
    logger.debug_general(sb.toString());

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getTotalStorageGB(NIStorageFacilityID facility)");

		return returnValue;
	}

  /**
   * getVolAddrTable(NILSSID)
   * return an array with the position of each cell = VolNumber, and
   * value at that position either -1 for 'Vol not present in LSS' or
   * VolNumber for 'Vol Present in LSS'
   *
   * If the volume query fails, a NIQueryFailureCAException is thrown.
   */
  protected int[] getVolAddrTable(NILSSID id)
      throws NIUnavailableServerException,
             NIServerException,
             NIUnsupportedException,
             NIUnauthorizedServerException,
             NIQueryFailureCAException,
             NIUnknownCAException
  {
    //
    // Create a new array volAddrTable with:
    //   1) Number of Elements = the total number of Volumes
    //                           that can be defined in one LSS
    /////////////////////////////////////////////////////////////////////
    int[] volAddrTable = new int[256];
    List volumes = null;

    /////////////////////////////////////////////////////////////////////
    // Query the existing Volumes of this LSS
    /////////////////////////////////////////////////////////////////////

    NIConfigQueryResult queryResult = null;

    // A NullPointerException from the service call, including one caused by logicalService never
    // being set, is reported as NIUnknownCAException.
    try
    {
      queryResult = logicalService.getVolumes(id);
    }
    catch ( NullPointerException e )
    {
      throw new NIUnknownCAException(e.toString());
    }

    // A non-zero code or a null resource list is treated as a failure. An empty list is accepted
    // and yields a table of all -1.
    if (queryResult.getCode() == 0
        && queryResult.getResourceList() != null)
    {
      volumes = queryResult.getResourceList();
    }
    else
    {
      throw new NIQueryFailureCAException("Query Failure");
    }
    /////////////////////////////////////////////////////////////////////
    // For each possible volume
    /////////////////////////////////////////////////////////////////////
    // Set all elements of volAddrTable to -1
    Arrays.fill(volAddrTable, -1);

    // For each volume in the List of volumes, set the value
    // in volAddrTable at the position given by VolumeNumber
    int volCount = 0, volNumber = 0;
    if (volumes != null)
      volCount = volumes.size();

    for (int i = 0; i < volCount; i++)
    {
      // Volume numbers index directly into the 256-entry table, so a number outside 0..255 throws
      // ArrayIndexOutOfBoundsException. A volume number of 0 stores 0, which still differs from
      // the -1 marker for "absent".
      volNumber =
          ((NIVolumeID) ((NIVolume) volumes.get(i)).getID()).getVolNumber();
      volAddrTable[volNumber] = volNumber;
    }

    return volAddrTable;
  }

	public List getVolumeGroups(NIVolumeID volumeID)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumeGroups()");

		List returnValue = null;
		if (volumeID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIVolumeID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					volumeID,
					"Null Parameter"
			);
		}

		NIConfigurationAdvisorOpenSystemVolumes service =
    	new NIConfigurationAdvisorOpenSystemVolumes(this);

    StringBuffer sb = new StringBuffer();
    sb.append(" Volume: ");
    sb.append(volumeID.toString());
    logger.debug_general(sb.toString());

		returnValue = service.getVolumeGroups(volumeID);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumeGroups()");

		return returnValue;
	}



  /**
   * getVolumeGroupType(NIHostType type)
   * Returns the Volume Group Type for a given Host Type.
   */
	public NIVolumeGroupType getVolumeGroupType(NIHostType hostType)
			throws NIParameterInvalidCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumeGroupType()");

		NIVolumeGroupType returnValue = null;
		if (hostType == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIHostType is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					hostType,
					"Null Parameter"
			);
		}
		NIConfigurationAdvisorVolumeGroups service =
			new NIConfigurationAdvisorVolumeGroups(this);
		returnValue = service.getVolumeGroupType(hostType);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumeGroupType()");

		return returnValue;
	}

	public List getVolumes(NIVolumeGroupID volumeGroupID)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumes(NIVolumeGroupID)");

		List returnValue = null;
		if (volumeGroupID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIVolumeGroupID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					volumeGroupID,
					"Null Parameter"
			);
		}
		NIConfigurationAdvisorVolumeGroups service =
			new NIConfigurationAdvisorVolumeGroups(this);

    StringBuffer sb = new StringBuffer();
    sb.append(" VolumeGroupID: ");
    sb.append(volumeGroupID.toString());
    logger.debug_general(sb.toString());

		returnValue = service.getVolumes(volumeGroupID);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumes(NIVolumeGroupID)");

		return returnValue;
	}

	public List getVolumes(NIVolumeGroupID volumeGroupID,
			NIDeviceType deviceType)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumes(NIVolumeGroupID, NIDeviceType)");

		List returnValue = null;
		if (volumeGroupID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIVolumeGroupID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					volumeGroupID,
					"Null Parameter"
			);
		}
		NIConfigurationAdvisorVolumeGroups service =
			new NIConfigurationAdvisorVolumeGroups(this);

    StringBuffer sb = new StringBuffer();
    sb.append(" VolumeGroupID: ");
    sb.append(volumeGroupID.toString());
    logger.debug_general(sb.toString());

		// deviceType is passed through without a null check; only the group ID is validated here.
		returnValue = service.getVolumes(volumeGroupID, deviceType);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumes(NIVolumeGroupID, NIDeviceType)");

		return returnValue;
	}

	/**
	 * Return a List of NIArraySite that are available for configuration. 
	 * 
	 * @param array NIArraySite[] - The Array sites to sift through. 
	 * @param ddm the storage device FRUs (not used)
	 * @return List
	 */
	protected List getConfigurableArraySites(NIArraySite[] array,
		NIStorageDeviceFRU[] ddm)
	{
		// Temporary variable for results
		Vector result = new Vector();
		
		// Loop through the incoming array of array sites and find only those that are configurable
		for (NIArraySite site : array)
		{
			// Status 1 marks a site as configurable; every other status is filtered out. A null
			// array or a null element throws NullPointerException. The ddm argument is never read.
			if (site.getArraySiteStatus() == 1)
				result.add(site);
		}
		
    StringBuffer sb = new StringBuffer();
    int numOfSites = result.size();
    sb.append("getConfigurableSites() return value: " + numOfSites + " sites");
    logger.debug_general(sb.toString());

		return result;
	}

	protected List getConfigurableArraySiteIDs(NIArraySite[] array, NIStorageDeviceFRU[] ddmFRUs)
		throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		// Temporary variable for results
		Vector result = new Vector();
		
		// Loop through the incoming array of array sites and find only those that are configurable
		for (NIArraySite site : array)
		{
			// Same filter as getConfigurableArraySites, but this returns the site IDs instead of
			// the sites themselves.
			if (site.getArraySiteStatus() == 1)
				result.add((NIArraySiteID)site.getID());
		}
		
    StringBuffer sb = new StringBuffer();
    int numOfSites = result.size();
    sb.append("getConfigurableSiteIDs() return value: " + numOfSites + " sites");
    logger.debug_general(sb.toString());

		return result;
	}

	/**
	 * Converts a decimal number to a padded decimal String.
	 * @param n
	 *          number
	 * @param right
	 *          number of digits needed
	 * @return the padded decimal String
	 */
	protected String padding(int n, int right)
	{

		return padding(n, right, true);
	}
	
	/**
	 * Converts a number to a zero-padded String.
	 * Sometimes it may be necessary to convert number to Hex format. 
	 * @param n
	 *          number
	 * @param right
	 *          number of digits needed
	 * @param isDecimal
	 *          whether it is Decimal
	 * @return the padded String
	 */
	protected String padding(int n, int right, boolean isDecimal)
	{

		String left = "";
		String padding = null;
		// Hex output is upper-cased. A negative n keeps its minus sign in decimal, but becomes the
		// two's-complement form in hex, for example -1 gives "FFFFFFFF".
		String temp = isDecimal ? Integer.toString(n)
				: Integer.toHexString(n).toUpperCase();

		// One zero is added for each digit missing from right. If the number is already wider than
		// right, it is returned unchanged and never truncated. padding(5, 3) gives "005",
		// padding(255, 4, false) gives "00FF", and padding(1234, 2) gives "1234".
		for (int i = 0; i < (right - temp.length()); i++)
		{

			if (i == 0)
			{

				left = "0";

			}
			else
			{

				left = left + "0";

			}

		}

		padding = left + temp;

		return padding;

	}

	public boolean validateSsid(NIESSID essID, int ssid)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"validateSsid()");

		boolean returnValue = false;
		if (essID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIESSID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					essID,
					"Null Parameter"
			);
		}
		NIConfigurationAdvisorZSeriesLCUs service = 
			new NIConfigurationAdvisorZSeriesLCUs(this);

    StringBuffer sb = new StringBuffer();
    sb.append(" NIESSID: ");
    sb.append(essID.toString());
    sb.append(" SSID: ");
    sb.append(ssid);
    logger.debug_general(sb.toString());

		returnValue = service.validateSsid(essID, ssid);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"validateSsid()");

		return returnValue;
	}

	/**
	 * ssid itself is not range-checked here; judging it is left to the helper.
	 */
	public boolean validateSsid(NIStorageFacilityID storageFacilityID,
		int ssid)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"validateSsid()");
  
		boolean returnValue = false;
		if (storageFacilityID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIStorageFacilityID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					storageFacilityID,
					"Null Parameter"
			);
		}
		NIConfigurationAdvisorZSeriesLCUs service = 
			new NIConfigurationAdvisorZSeriesLCUs(this);

    StringBuffer sb = new StringBuffer();
    sb.append(" StorageFacilityID: ");
    sb.append(storageFacilityID.toString());
    sb.append(" SSID: ");
    sb.append(ssid);
    logger.debug_general(sb.toString());

		returnValue = service.validateSsid(storageFacilityID, ssid);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"validateSsid()");

		return returnValue;
	}

	public List getRankClientData(NIESSID essID, NIRank[] rankResources)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getRankClientData()");

		List returnValue = null;
		if (essID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIESSID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					essID,
					"Null Parameter"
			);
		}
		// Both arguments must be non-null. An empty rankResources array is still passed on to the
		// helper.
		if (rankResources == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIRank[] is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					rankResources,
					"Null Parameter"
			);
		}
		NIConfigurationAdvisorRank service =
			new NIConfigurationAdvisorRank(this);
		returnValue = service.getRankClientData(essID, rankResources);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getRankClientData()");

		return returnValue;
	}

	public List getExtentPoolClientData(NIESSID essID,
			NIExtentPool[] extentPoolResources)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		// This overload defaults determineAvailability to true.
		return getExtentPoolClientData(essID, extentPoolResources, true);
	}

	public List getExtentPoolClientData(NIESSID essID,
			NIExtentPool[] extentPoolResources, boolean determineAvailability)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getExtentPoolClientData()");

		List returnValue = null;
		if (essID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIESSID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					essID,
					"Null Parameter"
			);
		}
		if (extentPoolResources == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIExtentPool[] is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					extentPoolResources,
					"Null Parameter"
			);
		}
		NIConfigurationAdvisorExtentPool service =
			new NIConfigurationAdvisorExtentPool(this);
		returnValue = service.getExtentPoolClientData(essID,
				extentPoolResources, determineAvailability);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getExtentPoolClientData()");

		return returnValue;
	}

	public List getVolumeClientData(NIESSID essID, NIVolume[] volumeResources)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumeClientData()");

		List returnValue = null;
		if (essID == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIESSID is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					essID,
					"Null Parameter"
			);
		}
		if (volumeResources == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("NIVolume[] is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					volumeResources,
					"Null Parameter"
			);
		}
		NIConfigurationAdvisorOpenSystemVolumes service =
			new NIConfigurationAdvisorOpenSystemVolumes(this);
		// Availability is always requested as false here, unlike getExtentPoolClientData, which
		// defaults to true.
		returnValue = service.getVolumeClientData(essID,
				volumeResources, false);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getVolumeClientData()");

		return returnValue;
	}

  /**
   * Groups the array sites by device adapter pair.
   * @param sites the array sites to group
   * @param high number of DA pairs; sites on higher pairs are skipped
   * @return table from DA pair number to a Vector of its sites, sorted by
   *         array site number
   */
  protected Hashtable createDAPairTableForSites(NIArraySite[] sites, int high)
  {
    Hashtable result = new Hashtable(2);
    Vector tempVector = null;

    // Loop initializing all vectors of sites
    for(int index = 0; index < high; index++)
    {
      tempVector = new Vector();
      result.put
      (
          new Integer(index),
          tempVector
      );
    }


    // Loop separating out the individual sites
    for(int index = 0; index < sites.length; index++)
    {
      NIArraySite site = sites[index];
      if(site != null)
      {
        int daPair = site.getDeviceAdapterPair();
        // A negative daPair passes this test and finds no Vector for its key, which results in a
        // NullPointerException on the add.
        if (daPair < high)
        {
          tempVector =  ((Vector)result.get(new Integer(daPair)));
          tempVector.add(site);
        }
      }
    }

    // Loop sorting each Vector of sites
    for(int index = 0; index < high; index++)
    {
      Collections.sort
      (
          (Vector)result.get(new Integer(index)),
          new Comparator()
          {
            public int compare(Object obj1, Object obj2)
            {
              int result = 0;
              NIArraySite site1 = (NIArraySite)obj1;
              NIArraySite site2 = (NIArraySite)obj2;
              // Array site numbers are compared by subtraction, so each pair's Vector ends up
              // sorted in ascending site number.
              result =
                  ((NIArraySiteID)site1.getID()).getArraySiteNumber() -
                  ((NIArraySiteID)site2.getID()).getArraySiteNumber();
              return result;
            }
          }
      );
    }

    // Now send the contents of the DA pairs to the logger
    for (int index = 0; index < high; index++)
    {
      Vector hashTable = (Vector) result.get(new Integer(index));
      StringBuffer sb = new StringBuffer();
      sb.append("createDAPairTableForSites: DA pair " + (int)index + " contains " + hashTable.size() + " sites");
      logger.debug_general(sb.toString());
    }

    return result;
  }

	public List getSupportedDDMPack(String machineType, String modelNumber)
			throws NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException,
			NIParameterInvalidCAException,
			NIQueryFailureCAException,
			NIUnknownCAException
	{
		logger.enter(NIConfigurationAdvisor.class.getSimpleName(),
				"getSupportedDDMPack()");

		List returnValue = null;
		if (machineType == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("machineType is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					machineType,
					"Null Parameter"
			);
		}
		if (modelNumber == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("modelNumber is null.  " +
					"Throwing invalid parameter exception.");
			logger.debug_general(sb.toString());

			throw new NIParameterInvalidCAException
			(
					modelNumber,
					"Null Parameter"
			);
		}

		NIConfigurationAdvisorStorageFacility service =
			new NIConfigurationAdvisorStorageFacility(this);

    StringBuffer sb = new StringBuffer();
    sb.append(" MachineType: ");
    sb.append(machineType);
    sb.append(" ModelNumber: ");
    sb.append(modelNumber);
    logger.debug_general(sb.toString());

		returnValue = service.getSupportedDDMPack(machineType, modelNumber);

		logger.exit(NIConfigurationAdvisor.class.getSimpleName(),
				"getSupportedDDMPack()");

		return returnValue;
	}


   /**
    * For a given storageFacilityID and number of ssids, return list of available SSIDs.
    * Without existing LSSs, consecutive SSIDs from the requested SSID (or 0x0001) are returned.
    * Otherwise the search starts at the requested SSID (or one above the lowest existing SSID)
    * and then continues from 0x0001; unfilled entries stay -1.
    * @param storageFacilityID
    * @param quantity
    * @param requestedSsid
    * @return int array
    */
  protected int[] getNextAvailableSSID(NIStorageFacilityID storageFacilityID, int quantity, int requestedSsid)
    throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException,
      NIParameterInvalidCAException,
      NIQueryFailureCAException,
      NIUnknownCAException
  {
    int ssidUsed[] = new int[65536]; // 16-bit, all LPARs
    int highestSsid = -1; // should emulate NUL
    int[] lssList = new int[quantity];
    int lastUsed = -1;
    Arrays.fill(lssList, -1);

    // Get from Server all LSSs configured
    List modList = getExistingLSSs(storageFacilityID);
    Vector logicalLSSs = null;

    if(modList != null)
    {
      logicalLSSs = new Vector(modList);
    }
    else
    	logicalLSSs = new Vector();
    
    int count=logicalLSSs.size();
    
    // With no existing LSSs, SSIDs are handed out consecutively with no upper bound and no wrap.
    // With requestedSsid 0xFFFF and quantity 2 the result is {0xFFFF, 0x10000}.
    if(count==0)
    {
    	int tmpSsid;
    	if(requestedSsid == -1) // No SSID was specified by the caller, so start with 0x0001.
    	{
    		tmpSsid = 0x1;
    	}
    	else	//An SSID was specified in input.
    	{
    		tmpSsid = requestedSsid;
    	}
    	for(int i=0; i <quantity; i++)
    	{
    		lssList[i] = tmpSsid++;
    	}   
    	
    }
    else	//Some LSSs already exist
    {
	    // Initialze an Array of Integers with all values to
	    // -1 (NULL);  needs to be as large as MAX SSID
	    Arrays.fill(ssidUsed, -1);
	
	    ////////////////////////////////////////////////////////////////////
	
	    Collections.sort
	    (
	        logicalLSSs,
	        new Comparator()
	        {
	          public int compare(Object obj1, Object obj2)
	          {
	            int result = 0;
	            NILSS lss1 = (NILSS)obj1;
	            NILSS lss2 = (NILSS)obj2;
	            // Subtraction is fine as a comparator here because SSIDs fit in 16 bits, so the
	            // difference cannot overflow an int.
	            result =
	                ((NILSSID)lss1.getID()).getSSID() -
	                ((NILSSID)lss2.getID()).getSSID();
	            return result;
	          }
	        }
	    );
	
	    ////////////////////////////////////////////////////////////////////
	
	    // mark every SSID already used by an existing LSS
	    for (int i = 0; i < count; i++) {
	      // An SSID outside 0..65535 would index past ssidUsed and throw
	      // ArrayIndexOutOfBoundsException.
	      int ssid = ((NILSSID)((NILSS)logicalLSSs.get(i)).getID()).getSSID();
	      
	      // After the sort the first LSS holds the smallest SSID, so the default search starts one
	      // above the lowest existing SSID, not above the highest. Existing SSIDs {5, 9} give a
	      // start of 6.
	      if (i == 0) { // smallest is the first one
	    	  if(requestedSsid == -1)
	    		  highestSsid = ssid + 1;
	    	  else
	    		  highestSsid = requestedSsid;
	      }
	
	      // fill up array elements starting from the lowest
	      if (ssidUsed[ssid] == -1)
	        ssidUsed[ssid] = ssid;
	    }
	    
	    //Starting with highestSsid, find x number of SSIDs not being used.
	    //Set the lssList array to those unused SSIDs.
	    //if highestSsid and above do not have enough free SSIDs, scan from 1 to highestSsid.
	    int i = 0;
	    // The upward scan stops below 65280 (0xFF00), so SSIDs from 0xFF00 to 0xFFFF are never
	    // handed out here. A start of 65279 or more skips this scan entirely.
	    if (highestSsid < 65279) {
		    for (int ptr = highestSsid; ptr < 65280; ptr++) { // scan up to 0xFEFF
		      if(i < quantity && ssidUsed[ptr] == -1) { //-1 is unused
		    	  lssList[i] = ptr;
		    	  i++;
		      }
		      if(i== quantity) break;
		    }
	    }	    
	    // The wrap-around scan runs from 1 up to but not including the start, so 0 is never
	    // returned. SSIDs at or above the start were already covered by the first scan.
	    if(i<quantity)  //not enough SSIDs above highestSsid, scan from 1 to highestSsid
	    {
	    	for(int ptr = 1; ptr < highestSsid; ptr++)
	    	{
	    		if(i < quantity && ssidUsed[ptr] == -1) { //-1 is unused
	    			lssList[i] = ptr;
	    			i++;
	    		}
	    		if(i== quantity) break;
	    	}
	    }
    }
    
    return (lssList);

  } //getNextAvailableSSID

}
