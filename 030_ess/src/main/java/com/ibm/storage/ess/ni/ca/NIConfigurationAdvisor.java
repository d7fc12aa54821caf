package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIFibreChannelPort;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIConnectionCAException;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIHostConfigurationService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Configuration advisor that gives access to the configuration services and
 * delegates the advisory queries to the specialised advisor helpers.
 */
public class NIConfigurationAdvisor {
	/**
	 * Volume type that marks CKD single CU alias volumes. It is shared with the subclasses and
	 * helpers through protected access.
	 */
	protected static final NIVolumeType ALIAS_TYPE = NIVolumeTypeCKDSingleCuAlias.Option;
	private static final String CLASS_NAME = "NIConfigurationAdvisor";
	protected static final String CANNOT_GET_SERVICE = "Operation cannot continue. Service not available";
	protected static final String CONNECTION_PROBLEM = "Cannot get the needed services";
	/**
	 * The DDM_* values are consecutive indexes starting at 0, not capacities, and they are not in
	 * capacity order (DDM_500 comes before DDM_450). Keep them distinct and contiguous if they are
	 * used as array positions.
	 */
	protected static final int DDM_73 = 0;
	protected static final int DDM_146 = 1;
	protected static final int DDM_300 = 2;
	protected static final int DDM_500 = 3;
	protected static final int DDM_450 = 4;
	protected static final int DDM_900 = 5;
	protected static final String ESS = "ESS";
	protected static final String EXISTING_ARRAYS = "Existing Arrays";
	protected static final String EXISTING_RANKS = "Existing Ranks";
	protected static final String EXTENT_TYPE = "Extent Type";
	protected static final String FUTURE_ARRAYS = "Future Arrays";
	protected static final String FUTURE_RANKS = "Future Ranks";
	protected static final int HEX_0XFF = 256;
	protected static final int HEX_0XFFFF = 0xFFFF;
	protected static final String INCORRECT_ESS = "EssIDs don't match";
	protected static final String INVALID_ADDRESS_GROUP_NUMBER = " Address Group Number being used is invalid. Please check configuration";
	protected static final String INVALID_CKD_VOLUME_TYPE = "Invalid CKD Volume Type";
	protected static final String INVALID_DDM_CAPACITY = "Invalid DDM Capacity";
	protected static final String INVALID_DEVICE_TYPE = "Invalid Device Type";
	protected static final String INVALID_HOST_TYPE = "Invalid Host Type";
	protected static final String INVALID_SEGMENT_TYPE = "Invalid Extent Type";
	protected static final String INVALID_EXTENT_ALLOCATION_METHOD = "Invalid Extent Allocation Method";
	protected static final String INVALID_VOLUME_QUANTITY = "Invalid Volume Quantity. Only one volume is allowed for the nickname";
	protected static final String INVALID_VOLUME_TYPE = "Invalid Volume Type";
	protected static final String INVALID_VOLUMEGROUP_TYPE = "Invalid Volume Group Type";
	protected static final String INVALID_BASE_VOLUME_NUMBER = "Invalid Base Volume Number";
	protected static final String INVALID_STARTING_ADDRESS = "Invalid Starting Address";
	protected static final String INCORRECT_OWNER = "Object is not the owner. Unable to unattach.";
	protected static final String VOLUME_NNAME_NOT_UNIQUE = "Volume Nickname is not unique";
	protected static final String INVALID_SUFFIX = "Suffix is not numeric";
	protected static final String INVALID_PREFIX_SUFFIX_COMBINATION = "Both the prefix and suffix is either empty or null";
	/**
	 * The Class object is looked up once, kept in the static field below, and then reused for the
	 * logger.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIConfigurationAdvisor.class$com$ibm$storage$ess$ni$ca$NIConfigurationAdvisor
			== null
			? (NIConfigurationAdvisor.class$com$ibm$storage$ess$ni$ca$NIConfigurationAdvisor = class$("com.ibm.storage.ess.ni.ca.NIConfigurationAdvisor"))
			: NIConfigurationAdvisor.class$com$ibm$storage$ess$ni$ca$NIConfigurationAdvisor);
	protected static final int LSS_0XFF = 0xFF;
	protected static final int MAP_INDEX = 0x100;
	protected static final int MASK_INDEX = 0x10000;
	protected static final String NULL_ID = "Null ID";
	protected static final String NULL_PARAMETER = "Null Parameter";
	protected static final String POOL_SIZE = "Pool Size";
	protected static final String QUERY_FAILURE = "Query Failure";
	protected static final String RAID_TYPE = "Raid Type";
	/**
	 * The SITE_* values are consecutive indexes from 0 to 9. Adding one means choosing the next
	 * free number.
	 */
	protected static final int SITE_33 = 0;
	protected static final int SITE_44 = 1;
	protected static final int SITE_6PS = 2;
	protected static final int SITE_7P = 3;
	protected static final int SITE_2PS = 4;
	protected static final int SITE_3P = 5;
	protected static final int SITE_22 = 6;
	protected static final int SITE_122S = 7;
	protected static final int SITE_5PQS = 8;
	protected static final int SITE_6PQ = 9;
	protected static final String SSID_NOT_IN_RANGE = "Invalid SSID";
	protected static final String STORAGE_LIMIT = "Storage Limit";
	/**
	 * Index 0 is fixed block and index 1 is CKD. Code that indexes this array depends on that
	 * order.
	 */
	private static final NIExtentType[] storageType = { NIExtentTypeFB.Option, NIExtentTypeCKD.Option }; 
	/**
	 * -1 marks "not assigned" or "not defined" throughout, so valid numbers for these fields are
	 * never negative.
	 */
	protected static final int UNASSIGNED_RANK_GROUP = -1;
	protected static final int UNDEFINED_ADDGRP_NUMBER = -1;
	protected static final int UNDEFINED_ARRAY_NUMBER = -1;
	protected static final int UNDEFINED_LSS_NUMBER = -1;
	protected static final int UNDEFINED_LSSGRP_NUMBER = -1;
	protected static final int UNDEFINED_RANK_NUM = -1;
	protected static final int UNDEFINED_SEGMENT_POOL_NUMBER = -1;
	protected static final int UNDEFINED_SEGMENT_TYPE = -1;
	protected static final int UNDEFINED_SSID = -1;
	protected static final int UNDEFINED_VALUE = -1;
	protected static final int UNDEFINED_VOL_TYPE = -1;
	protected static final int UNDEFINED_VOLUME_NUMBER = -1;
	/**
	 * MAXIMUM_CAPACITY shares the -1 value, so comparisons against -1 cannot tell it apart from
	 * the undefined markers.
	 */
	protected static final int MAXIMUM_CAPACITY = -1;
	protected static final String USED_ARRAYSITES = "Arraysites Used";
	
	private NIDomainService domainService = null;
	private NIHostConfigurationService hostService = null;
	private NILogicalConfigurationService logicalService = null;
	private NIPhysicalConfigurationService physicalService = null;
	private NIServices	services = null;
    /**
     * Constant flags, so any branch on them is fixed when the code is compiled.
     */
    protected static final boolean LOG_RETURN_VALUES = true;
    protected static final boolean LOG_RETURN_VALUES_DETAIL = false;
    static Class class$com$ibm$storage$ess$ni$ca$NIConfigurationAdvisor;
    

	/**
	 * Constructor: NIConfigurationAdvisor
	 * 
	 * The constructor initializes the object with the references to access all the configuration services
	 * 
	 * @param services NIServices - The reference to the NIServices object
	 * @exception NIParameterInvalidCAException - if the passed in object is null
	 * @exception NIConnectionCAException - if one of the configuration services is null  
	 */
	public NIConfigurationAdvisor(NIServices services) throws NIParameterInvalidCAException, NIConnectionCAException {
		super();
		
		// The reference is stored before the null check, so the exception receives the null value
		// that was passed in.
		this.services = services;

		if ( this.services == null ) {
			throw new NIParameterInvalidCAException(this.services, NULL_PARAMETER);
		}
		
		// All four services are fetched once and cached for the object's lifetime. The helper
		// advisors reach them through the protected getters below.
		this.domainService = this.services.getDomainService();
		this.physicalService = this.services.getPhysicalConfigurationService();
		this.logicalService = this.services.getLogicalConfigurationService();
		this.hostService = this.services.getHostConfigurationService();
		
		// Every service must be present. A missing one fails construction, so no later call has to
		// check these fields for null.
		if (domainService == null || physicalService == null || logicalService == null || hostService == null) {
			throw new NIConnectionCAException(this.services, CONNECTION_PROBLEM);
		}
	}
	
	/**
	 * The getters below give the helper advisors the services checked in the constructor. None of
	 * them returns null.
	 */
	protected NIDomainService getDomainService() {
		return this.domainService;
	}
	
	protected NILogicalConfigurationService getLogicalService() {
		return this.logicalService;
	}
	
	protected NIPhysicalConfigurationService getPhysicalService() {
		return this.physicalService;
	}
	
	protected NIHostConfigurationService getHostService() {
		return this.hostService;
	}
	
	protected NIServices getServices() {
		return this.services;
	}
		
	/**
	 * Method: getResourceList
	 * <p />
	 * This method validates the NIConfigQueryResult and extracts the list of resources from it.
	 * 
	 * @param result - the query result object to be processed
	 * @return List - a Collection of requested resources
	 * @throws NIQueryFailureCAException if the result is not successful 
	 */
	public static List getResourceList(NIConfigQueryResult result) throws NIQueryFailureCAException {
		// The result is dereferenced without a check, so a null result throws NullPointerException
		// rather than the query exception.
		List list = null;
		
		
		// A failed query throws instead of returning partial data. The error code is printed to
		// standard error and put in the exception message in hex, so code 255 shows as "0xff". The
		// raw code also goes into the exception for callers that branch on it.
		if ( !result.isSuccessful()) {
			System.err.println(new StringBuffer().append("ERROR: NIConfigQueryResult error code: 0x").append(Integer.toHexString(result.getCode())).toString());
			throw new NIQueryFailureCAException(new StringBuffer().append(QUERY_FAILURE).append(" ERROR: NIConfigQueryResult error code: 0x").append(Integer.toHexString(result.getCode())).toString(), result.getCode());
		}
		list = result.getResourceList();
		
		// A successful query with no resource list gives an empty list, never null. Callers here
		// call size() on the result without a null check, so this keeps an empty result from being
		// treated as a failure.
		if ( list == null ) {
			list = new ArrayList();
		}
		
		return(list);
	}
	
	/**
	 * Protected method: checkAllLSS
	 * 
	 * @param essID - the ESS ID every LSS has to belong to
	 * @param lss - the LSSs to check
	 * @return true if all LSSs belong to the given ESS
	 */
	protected boolean checkAllLSS(NIESSID essID, NILSS[] lss) {
		boolean	sameID = true;
		
		// Stops at the first LSS whose ESS differs. An empty array returns true. Each element's ID
		// is cast to NILSSID, and a null element would throw.
		for( int index = 0; index < lss.length; index++) {
			if ( !((NILSSID)lss[index].getID()).getESS().equals(essID) ) {
				sameID = false;
				break;
			}
		}
		
		StringBuffer buffer = new StringBuffer();
		// The message names the parameters as (NIExtentPool, NILSS[]), but the method actually
		// takes an ESS ID and an LSS array.
		buffer.append(new StringBuffer().append("checkAllLSS(NIExtentPool, NILSS[]) return value: ").append(sameID).toString());
		logger.debug_general(buffer.toString());
		
		return(sameID);
	}


	//-- Open Systems Volume Configuration ----------------------------------------------------------------------------
	/**
	 * Method: getAs400VolumeSizeList
	 * 
	 * Method return a list of AS400 Volume sizes available in the given extent pool.
	 * 
	 * @param extentPool - the extent pool to be checked for available AS400 Volume sizes
	 * @return a list of the available AS400 Volume sizes for the given extent pool
	 * @throws NIServerException The service knows the operation, but the operation invocation did not complete successfully.
	 * @throws NIUnavailableServerException The service terminated abnormally or did not respond.
	 * @throws NIUnauthorizedServerException An operation was attempted and the user was not authorized to perform the requested operation.
	 * @throws NIQueryFailureCAException Error occurs querying for list resources.
	 * @throws NIUnsupportedException If the operation requested is not supported by this service.
	 * @throws NIUnknownCAException Unknown exception thrown.
	 * @throws NIParameterInvalidCAException The given extent pool is null.
	 * @see NIAs400VolumeSize
	 */
	public List getAs400VolumeSizeList(NIExtentPool extentPool) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		List list = null;
		
        logger.enter(CLASS_NAME, "getAs400VolumeSizeList(NIExtentPool)");

        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, NULL_PARAMETER);
        }
		
		// A new helper is built on every call and given this advisor, so it works through the same
		// cached services and keeps no state between calls.
		NIConfigurationAdvisorOpenSystemVolumes openSystems = new NIConfigurationAdvisorOpenSystemVolumes(this);
        StringBuffer buffer = new StringBuffer();
        // The pool ID is cast to NIExtentPoolID for logging. This runs only after the null check
        // above.
        buffer.append(new StringBuffer().append(" ExtentPoolID: ").append(((NIExtentPoolID) extentPool.getID()).toString()).toString());
		logger.debug_general(buffer.toString());
	
		list = openSystems.getAs400VolumeSizeList(extentPool);
       
        StringBuffer buffer2 = new StringBuffer();
        // The helper's result is used without a null check. The loop casts every element to
        // NIAs400VolumeSize and logs its binary GB value.
        int size = list.size();

        buffer2.append("getAs400VolumeSizeList(NIExtentPool) return values:");
        for (int i = 0; i < size; i++) {
            NIAs400VolumeSize as400Volume = (NIAs400VolumeSize) list.get(i);
            double d = as400Volume.getStorageBinaryGB();
            buffer2.append(new StringBuffer().append(" ").append(d).toString());
        }
        logger.debug_general(buffer2.toString());
        

        logger.exit("NIConfigurationAdvisor", "getAs400VolumeSizeList(NIExtentPool)");
		
		return(list);
	}

	
	//-- zSeries Volume Configuration ---------------------------------------------------------------------------------


	
	/**
	 * getAvailableAddresses
	 * 
	 * @param nilss - list of NILSS(assumed to be sorted lower to higher)
	 * @param extentPool - the extent pool to check
	 * @return the number of available addresses
	 * @throws NIParameterInvalidCAException The given extent pool is null.
	 * @throws NIUnknownCAException Unknown exception thrown.
	 */
	public int getAvailableAddresses(NILSS[] nilss, NIExtentPool extentPool) throws NIParameterInvalidCAException, NIUnknownCAException {
		// The -1 starting value is always replaced by the helper's result before it is returned.
		int		addresses = UNDEFINED_VALUE;

  
		logger.enter("NIConfigurationAdvisor", "getAvailableAddresses(NILSS[], NIExtentPool)");
		
		if (extentPool == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(extentPool, NULL_PARAMETER);
		}
		
		NIConfigurationAdvisorZSeriesVolumes zpv = new NIConfigurationAdvisorZSeriesVolumes(this);
		StringBuffer buffer = new StringBuffer();
		buffer.append(new StringBuffer().append(" ExtentPoolID: ").append(((NIExtentPoolID) extentPool.getID()).toString()).toString());
		logger.debug_general(buffer.toString());

		// The LSS array is passed on without a null check here. As documented, it is expected to
		// be sorted from lower to higher.
		addresses = zpv.getAvailableAddresses(nilss, extentPool);
		StringBuffer returnValue = new StringBuffer();
		returnValue.append(new StringBuffer().append("getAvailableAddresses(NILSS[], NIExtentPool) return value: ").append(addresses).toString());
		logger.debug_general(returnValue.toString());

		logger.exit("NIConfigurationAdvisor", "getAvailableAddresses(NILSS[], NIExtentPool)");
		
		return(addresses);
	}
		
	
	//-- Advisor Calls ------------------------------------------------------------------------------------------------
	
	/**
	 * Method: getAvailableArraySites
	 * 
	 * The method returns a list of the available array sites on 
	 * the ESS for the given RAID type.
	 * 
	 * @param ess - the ESS from which the arraysites will be retrieved
	 * @param existingSites - the array sites to check
	 * @param valueDDMFRUs - the storage device FRUs
	 * @param raidType - the RAID type of the requested arrays
	 * @return a list containing the available arraysites 
	 * @exception NIServerException The service knows the operation, but the operation 
	 * 		invocation did not complete successfully.
	 * @exception NIUnavailableServerException The service terminated abnormally or 
	 * 		did not respond.
	 * @exception NIUnsupportedException If the operation requested is not supported by 
	 * 		this service.
	 * @exception NIUnauthorizedServerException An operation was attempted and the user 
	 * 		was not authorized to perform the requested operation.
	 * @exception NIQueryFailureCAException Error occurs querying for list resources.
	 * @exception NIParameterInvalidCAException One of the given parameters is null.
	 * @exception NIUnknownCAException Catch all exception for all other uncaught exceptions 
	 */
	public List getAvailableArraySites(NIESS ess, NIArraySite[] existingSites, NIStorageDeviceFRU[] valueDDMFRUs, NIRaidType raidType) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		List sites = null;
		
		logger.enter("NIConfigurationAdvisor", "getAvailableArraySites(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType)");
		// The parameters are checked in declaration order. Only the first null one is reported.
		if (ess == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIESS is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(ess, NULL_PARAMETER);
		}
		if (existingSites == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(existingSites, NULL_PARAMETER);
		}
		if (valueDDMFRUs == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(valueDDMFRUs, NULL_PARAMETER);
		}
		if (raidType == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIRaidType is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(raidType, NULL_PARAMETER);
		}

		
	
		NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(new StringBuffer().append(" ESS: ").append(ess.toString()).toString());
		buffer.append(new StringBuffer().append(" RaidType: ").append(raidType.toString()).toString());
		logger.debug_general(buffer.toString());

		// The returned list is assumed to be non-null, because size() is called on it for the log.
		sites = array.getAvailableArraySites(ess, existingSites, valueDDMFRUs, raidType);
       
        StringBuffer buffer2 = new StringBuffer();
        int size = sites.size();

		buffer2.append(new StringBuffer().append("getAvailableArraySites() return value: ").append(size).append(" sites").toString());
        logger.debug_general(buffer2.toString());
        
        
		// This exit message names NIESSID, while the enter message above names NIESS. Log searches
		// that pair enter and exit by text will not match the two.
		logger.exit("NIConfigurationAdvisor", "getAvailableArraySites(NIESSID, NIArraySite[], NIStorageDeviceFRU[], NIRaidType)");
		
		return(sites);
	}
	
	
	/**
	 * Method: getImageHostAttachments
	 * 
	 * Method that returns a reference to the list of host attachments available within this image.
	 * 
	 * @param essID - The ID for the ESS from which the host attachments will be retrieved.
	 * @return a list of NIImageHostAttachment objects.
	 * @throws NIServerException The service knows the operation, but the operation invocation did not complete successfully.
	 * @throws NIUnavailableServerException The service terminated abnormally or did not respond.
	 * @throws NIUnauthorizedServerException An operation was attempted and the user was not authorized to perform the requested operation.
	 * @throws NIQueryFailureCAException Error occurs querying for list resources.
	 * @throws NIUnsupportedException If the operation requested is not supported by this service.
	 * @throws NIUnknownCAException Unknown exception thrown.
	 * @throws NIParameterInvalidCAException The given essID is null.
	 * @see NIImageHostAttachment 
	 */
	public List getImageHostAttachments(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		List list = null;
		
        logger.enter("NIConfigurationAdvisor", "getImageHostAttachments()");
        if (essID == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(essID, NULL_PARAMETER);
        }

		// The volume group helper is shared by the attachment queries. This call has no
		// return-value logging, unlike the other queries here.
		NIConfigurationAdvisorVolumeGroups groups = new NIConfigurationAdvisorVolumeGroups(this);
		list = groups.getImageHostAttachments(essID);
		logger.exit("NIConfigurationAdvisor", "getImageHostAttachments()");		

		return(list);
	}
	

	/**
	 * Method: getNumberOfHostAttachments
	 * 
	 * @param imageHostAttachments - the list of Image host attachments to validate against
	 * @param volumeGroups - the volume groups to check for host attachments
	 * @return the number of host attachments for the given volume groups
	 * @throws NIParameterInvalidCAException One of the given parameters is null.
	 * @see NIImageHostAttachment 
	 */
	public int getNumberOfHostAttachments(NIImageHostAttachment[] imageHostAttachments, NIVolumeGroup[] volumeGroups) throws NIParameterInvalidCAException {
		
		if (imageHostAttachments == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIImageHostAttachment[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(imageHostAttachments, NULL_PARAMETER);
		}
		if (volumeGroups == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIVolumeGroup[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(volumeGroups, NULL_PARAMETER);
		}

		// Unlike the other public queries, this overload adds no enter or exit log entries.
		NIConfigurationAdvisorVolumeGroups groups = new NIConfigurationAdvisorVolumeGroups(this);
		return groups.getNumberOfHostAttachments(imageHostAttachments, volumeGroups);
		
	}

	/**
	 * Method: getNumberOfHostAttachments
	 * 
	 * @param imageHostAttachments - the list of Image host attachments to validate against
	 * @param fcPort - the fibre channel port to search for as part of the host attachments
	 * @return an integer of the total number of host attachments that use the given port
	 * @throws NIParameterInvalidCAException One of the given parameters is null.
	 * @see NIImageHostAttachment 
	 */
	public int getNumberOfHostAttachments(NIImageHostAttachment[] imageHostAttachments, NIFibreChannelPort fcPort) throws NIParameterInvalidCAException {
		
		// Unlike the other public queries, this overload adds no enter or exit log entries. The
		// check and count happen directly here, without a helper.
		if (imageHostAttachments == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIImageHostAttachment[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(imageHostAttachments, NULL_PARAMETER);
		}
		if (fcPort == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIFibreChannelPort is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(fcPort, NULL_PARAMETER);
		}

		int count = 0;
		Vector scsiHostPorts;
		NISCSIHostPort imageHostPort;
		// Returns 0 when the attachment array is empty. Each attachment adds at most one to the
		// count, so this counts attachments that use the port, not matching ports.
		for( int i = 0; i < imageHostAttachments.length; i++ ) {
			// only the first SCSI host port of each NIImageHostAttachment is checked.
			scsiHostPorts = imageHostAttachments[i].getSCSIHostPorts();
			// Attachments with no SCSI host ports are skipped rather than failing on get(0).
			if ( scsiHostPorts.size() > 0 ) {
				imageHostPort = (NISCSIHostPort)scsiHostPorts.get(0);
				// count the port if its portMask includes the NIFibreChannelPort
				// and the topologies match
				if ( imageHostPort.getPortMask().contains(fcPort) ) {
					// The attachment's topology is the receiver of equals(), so a null port
					// topology gives false rather than an exception.
					if ( imageHostPort.getAttachingPortTopology().equals(fcPort.getTopology()) ) {
						count++;
					}
				}
			}			
		}

		return(count);		
	}


	
	/**
	 * Method: getHostAttachments
	 * 
	 * @param imageHostAttachments - the list of Image host attachments to validate against
	 * @param volumeGroupIDs - the volume groups to check for host attachments
	 * @return a list of the NIImageHostAttachment objects that match the requested volume groups
	 * @throws NIParameterInvalidCAException One of the given parameters is null.
	 * @see NIImageHostAttachment 
	 */
	public List getHostAttachments(NIImageHostAttachment[] imageHostAttachments, NIVolumeGroupID[] volumeGroupIDs) throws NIParameterInvalidCAException {
		List list = null;
		
	    logger.enter("NIConfigurationAdvisor", "getHostAttachments(NIImageHostAttachment[], NIVolumeGroupID[])");
		
		if (imageHostAttachments == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIImageHostAttachment[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(imageHostAttachments, NULL_PARAMETER);
		}
		if (volumeGroupIDs == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIVolumeGroupID[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(volumeGroupIDs, NULL_PARAMETER);
		}
		
		NIConfigurationAdvisorVolumeGroups groups = new NIConfigurationAdvisorVolumeGroups(this);
		// The returned list is assumed to be non-null, because its size is logged right away.
		list = groups.getHostAttachments(imageHostAttachments, volumeGroupIDs);
		StringBuffer buffer2 = new StringBuffer();
		int size = list.size();
		buffer2.append(new StringBuffer().append("getHostAttachments(NIImageHostAttachment[], NIVolumeGroupID[]) return value: ").append(size).append(" attachments").toString());
		logger.debug_general(buffer2.toString());
        

		logger.exit("NIConfigurationAdvisor", "getHostAttachments(NIImageHostAttachment[], NIVolumeGroupID[])");
		return(list);
	}


	/**
	 * getAvailableLCUIDs
	 * 
	 * @param essID - the ID of the ESS to check
	 * @return the available LCU ids
	 * @throws NIUnknownCAException Unknown exception thrown.
	 */
	public int[] getAvailableLCUIDs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		int[] ids = null;
		
        logger.enter("NIConfigurationAdvisor", "getAvailableLCUIDs(NIESSID)");
        
        if (essID == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(essID, NULL_PARAMETER);
        }

		NIConfigurationAdvisorZSeriesLCUs lcu = new NIConfigurationAdvisorZSeriesLCUs(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append(new StringBuffer().append(" ESSID: ").append(essID.toString()).toString());
        logger.debug_general(buffer.toString());

		// The returned array is assumed to be non-null. Every ID is written to the debug log on
		// one line.
		ids = lcu.getAvailableLCUIDs(essID);

		StringBuffer buffer2 = new StringBuffer();
        int length = ids.length;
		
        buffer2.append("getAvailableLCUIDs() return values:");
        for(int i = 0; i < length; i++) {
            buffer2.append(new StringBuffer().append(" ").append(ids[i]).toString());
        }
        logger.debug_general(buffer2.toString());

        logger.exit("NIConfigurationAdvisor", "getAvailableLCUIDs(NIESSID)");
        
		return(ids);
	}


}
