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
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIArraySize;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType;
import com.ibm.storage.ess.ni.option.config.NIFBVolumeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.option.config.NICKDAddressPolicy;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import java.util.Arrays;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import com.ibm.storage.ess.ni.constants.NIHostConstants;
import java.math.BigDecimal;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeBlocks;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeDS;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeDSESS;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeESS;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeISeriesProtected;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeISeriesUnprotected;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeZSeries;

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

    /**
     * Retrieves a list of NILSS objects for a given list of suggested NILSS objects that are available for volume
     * creation in a z/OS configuration
     * 
     * @param nilsss
     * @param extentPool
     * @return List of NILSS objects
     * @throws NIParameterInvalidCAException
     */
    public List getAvailableLcusForVolumes(NILSS[] nilsss, NIExtentPool extentPool)
                                                                                   throws NIParameterInvalidCAException,
                                                                                                                NIUnknownCAException {
        // This string is used both for the enter/exit trace and, in some methods, as a prefix of
        // the result log. Keep it in step with the signature so traces stay searchable.
        final String methodName = "getAvailableLcusForVolumes(NILSS[], NIExtentPool)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // A null pool is rejected before the advisor is built, so neither the type check nor the
        // ID logging ever dereferences null.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // z/OS LCU queries reject fixed-block pools. Any other extent type, including a subclass
        // of a non-FB type, passes through to the z/OS advisor.
        if (extentPool.getExtentType() instanceof NIExtentTypeFB) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        // Each call builds a fresh advisor around this instance, so no advisor state carries over
        // between queries.
        NIConfigurationAdvisorZSeriesVolumes zSeriesVolumesAdvisor = new NIConfigurationAdvisorZSeriesVolumes(this);

        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // The pool ID is cast to NIExtentPoolID for logging. A pool whose ID is another type fails
        // here, before any query runs.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // nilsss is passed on without a null check. Whether a null or empty suggestion array is
        // accepted is left to the z/OS advisor.
        List lsss = zSeriesVolumesAdvisor.getAvailableLcusForVolumes(nilsss, extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        // The size is read unguarded, so a null list from the advisor would raise
        // NullPointerException here rather than being returned.
        int lssCount = lsss.size();
        resultBuffer.append("getAvailableLcusForVolumes() return values:");
        // Each LCU number is appended with a leading space. For returned LSS numbers 0 and 1 the
        // log reads "getAvailableLcusForVolumes() return values: 0 1".
        for (int i = 0; i < lssCount; i++) {
            NILSS lss = (NILSS) lsss.get(i);
            // Each returned element is cast to NILSS and its ID to NILSSID. A list holding any
            // other type fails here with ClassCastException, after the real work has already
            // finished.
            int lcuId = ((NILSSID) lss.getID()).getLSSNumber();
            resultBuffer.append(" " + lcuId);
        }
        logger.debug_general(resultBuffer.toString());
        // The exit trace is written only on normal return. The exception paths above log a debug
        // line and throw without calling exit.
        logger.exit("NIConfigurationAdvisor", methodName);
        return lsss;
    }

    /**
     * Retrieves a list of NIAvailableLSS objects for a given list of suggested NILSS objects that are available for
     * volume creation in an open systems configuration
     * 
     * @param nilsss
     * @param extentPool
     * @return List of NIAvailableLSS objects
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    public List getAvailableLSSs(NILSS[] nilsss, NIExtentPool extentPool) throws NIUnavailableServerException,
                                                                         NIServerException, NIUnsupportedException,
                                                                         NIUnauthorizedServerException,
                                                                         NIParameterInvalidCAException,
                                                                         NIQueryFailureCAException, NIUnknownCAException {
        final String methodName = "getAvailableLSSs(NILSS[], NIExtentPool)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // A null pool is rejected before the type check dereferences it.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // This is the mirror of the z/OS check: open systems LSS queries accept only fixed-block
        // pools. Every other extent type is rejected before the advisor is built.
        if (!(extentPool.getExtentType() instanceof NIExtentTypeFB)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is not of type NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        NIConfigurationAdvisorOpenSystemVolumes openSystemVolumesAdvisor = new NIConfigurationAdvisorOpenSystemVolumes(
                                                                                                                        this);

        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // The pool ID cast happens before the query, so a wrong ID type stops the call at this
        // point.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // As in the z/OS variant, nilsss is not validated here and goes straight to the open
        // systems advisor.
        List nilsss2 = openSystemVolumesAdvisor.getAvailableLSSs(nilsss, extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        int lssCount = nilsss2.size();
        resultBuffer.append("getAvailableLSSs() return values:");
        // Each LSS address is appended with a leading space, producing a single line listing every
        // returned address.
        for (int i = 0; i < lssCount; i++) {
            // This list holds NIAvailableLSS objects, not NILSS objects. Copying the z/OS logging
            // loop's cast would fail at runtime.
            NIAvailableLSS aLSS = (NIAvailableLSS) nilsss2.get(i);
            int lssAddress = aLSS.getLssAddress();
            resultBuffer.append(" " + lssAddress);
        }
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return nilsss2;
    }

    /**
     * This method returns a list of NIArraySite instances that are available to be used as primary sites for a RAID
     * array in the storage facility image specified.
     * 
     * @param ess - The NIESS which identifies the storage facility image
     * @param arraySites - an array of NIArraySite instances used to further constrain eligibility as an available
     *            primary array site
     * @param fruTypes - a list of NIStorageDeviceFRU types to which available primary array sites are to be
     *            constrained
     * @param raidType - The NIRaidType associated with the NIArrayComposite<br>
     * @return A list of NIArraySite instances which are allowed to be assigned as primaries for a RAID array.
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     * @throws NIUnavailableServerException
     * @throws NIUnknownCAException
     */
    public List getAvailablePrimaryArraySites(NIESS ess, NIArraySite[] arraySites, NIStorageDeviceFRU[] fruTypes,
                                              NIRaidType raidType) throws NIUnavailableServerException,
                                      NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
                                      NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {

        // This name string is embedded in the result log line as well as in the enter/exit trace.
        final String methodName = "getAvailablePrimaryArraySites(NIESSID, NIArraySite[], NIStorageDeviceFRU[], NIRaidType)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // All four inputs must be non-null. They are checked in the order ess, arraySites,
        // fruTypes, raidType, so the first null in that order decides which object the exception
        // carries.
        if (ess == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        // An empty array passes this check. Only null is rejected here, and what an empty array
        // means is up to the array advisor.
        if (arraySites == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(arraySites, "Null Parameter");
        }

        // An empty FRU type array is not rejected here.
        if (fruTypes == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(fruTypes, "Null Parameter");
        }

        if (raidType == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // A new array advisor is built per call and given this facade as its context.
        NIConfigurationAdvisorArray arrayAdvisor = new NIConfigurationAdvisorArray(
                                                                                   this);

        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ESS: " + ess.toString());
        buffer.append(" RaidType: " + raidType.toString());
        logger.debug_general(buffer.toString());

        // Only the count of the result is logged, not the sites themselves, so the debug output
        // stays short for large lists.
        List arraySitesList = arrayAdvisor.getAvailablePrimaryArraySites(ess,
                                                                         arraySites, fruTypes, raidType);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        // The size is read unguarded, so this assumes the advisor never returns null.
        int arraySiteCount = arraySitesList.size();
        resultBuffer.append(methodName + " return value: " + arraySiteCount + " sites");
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return arraySitesList;
    }

    /**
     * This method returns the raw storage in gigabytes available for the specified extent pool.
     * 
     * @param extentPool
     * @return double
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    public double getAvailableRawStorageGB(NIExtentPool extentPool) throws NIUnavailableServerException,
                                      NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
                                      NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
        final String methodName = "getAvailableRawStorageGB(NIExtentPool extentPool)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // A null pool is rejected before the ID logging dereferences it.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // Business logic for obtaining the available raw storage
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = new NIConfigurationAdvisorExtentPool(
                                                                                                  this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // This is the same pre-query ID cast as in the other extent pool methods.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // Raw storage is not restricted by extent type, so both FB and non-FB pools reach the
        // advisor.
        double gb = extentPoolAdvisor.getAvailableRawStorageGB(extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(methodName + " return value: " + gb);
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return gb;

    }

    /**
     * This method returns a list of NIArraySite instances that are available to be used as secondary sites for a RAID
     * array in the storage facility image specified.
     * 
     * @param ess - The NIESS which identifies the storage facility image
     * @param arraySites an array of NIArraySite instances used to further constrain eligibility as an available
     *            secondary array site<br>
     * @param fruTypes - a list of NIStorageDeviceFRU types to which available secondary array sites are to be
     *            constrained
     * @param raidType -The NIRaidType associated with the NIArrayComposite
     * @param primaryArraySite The NIArraySite that is associated with the primary array for a RAID array.
     * @return A list of NIArraySite instances which are allowed to be assigned as secondaries for a RAID array.
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     * @throws NIUnavailableServerException
     * @throws NIUnknownCAException
     */
    public List getAvailableSecondaryArraySites(NIESS ess, NIArraySite[] arraySites, NIStorageDeviceFRU[] fruTypes,
                                                NIRaidType raidType, NIArraySite primaryArraySite)
                                                                                                  throws NIUnavailableServerException,
                                                                                                  NIServerException,
                                                                                                  NIUnsupportedException,
                                                                                                  NIUnauthorizedServerException,
                                                                                                  NIParameterInvalidCAException,
                                                                                                  NIQueryFailureCAException,
                                                                                                  NIUnknownCAException {

        // This name string is embedded in the result log line as well as in the enter/exit trace.
        final String methodName = "getAvailableSecondaryArraySites(NIESSID, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // These are the same checks as for primary sites, in the same order, plus a check that the
        // primary site is non-null.
        if (ess == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        if (arraySites == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(arraySites, "Null Parameter");
        }

        if (fruTypes == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(fruTypes, "Null Parameter");
        }

        if (raidType == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // A primary site is required because secondary eligibility is computed relative to it. Its
        // ID is also logged below and cast to NIArraySiteID.
        if (primaryArraySite == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIArraySite is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(primaryArraySite, "Null Parameter");
        }

        NIConfigurationAdvisorArray arrayAdvisor = new NIConfigurationAdvisorArray(
                                                                                   this);

        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ESS: " + ess.toString());
        buffer.append(" RaidType: " + raidType.toString());
        // A primary site whose ID is not an NIArraySiteID fails here, before the advisor is
        // consulted.
        buffer.append(" PrimarySiteID: " + ((NIArraySiteID) primaryArraySite.getID()).toString());
        logger.debug_general(buffer.toString());

        List availableSecondarySites = arrayAdvisor.getAvailableSecondaryArraySites(ess,
                                                                                    arraySites, fruTypes, raidType,
                                                                                    primaryArraySite);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        // The size is read unguarded, so this assumes the advisor never returns null.
        int arraySiteCount = availableSecondarySites.size();
        resultBuffer.append(methodName + " return value: " + arraySiteCount + " sites");
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return availableSecondarySites;
    }

    /**
     * This method returns the available storage in cylinders associated with the specified extent pool.
     * 
     * @param extentPool
     * @return long
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    public long getAvailableStorageCylinder(NIExtentPool extentPool) throws NIUnavailableServerException,
                                      NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
                                      NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
        final String methodName = "getAvailableStorageCylinder()";
        logger.enter("NIConfigurationAdvisor", methodName);
        // A null pool is rejected before the type check dereferences it.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // Cylinder counts apply only to non-fixed-block pools. The pool is rejected here so the
        // extent pool advisor never sees an FB pool for this query.
        if (extentPool.getExtentType() instanceof NIExtentTypeFB) {
            StringBuffer buffer = new StringBuffer();
            buffer
                    .append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        // Business logic for obtaining the available storage
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = new NIConfigurationAdvisorExtentPool(
                                                                                                  this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // This is the same pre-query ID cast as in the other extent pool methods.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // The count is a long, so large pools do not overflow an int when totalled.
        long cylinders = extentPoolAdvisor.getAvailableStorageCylinder(extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append("getAvailableStorageCylinder(NIExtentPool extentPool) return value: " + cylinders);
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return cylinders;
    }

    /**
     * This method returns the available storage in gigabytes associated with the specified storage facility image.
     * 
     * @param ess - An NIESSID identifying the storage facility image for which available storage is being queried.
     * @return double -The available storage in Gigabytes.<br>
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */

    public double getAvailableStorageGB(NIESSID ess) throws NIUnavailableServerException, NIServerException,
                                                    NIUnsupportedException, NIUnauthorizedServerException,
                                                    NIParameterInvalidCAException, NIQueryFailureCAException,
                                                    NIUnknownCAException {
        final String methodName = "getAvailableStorageGB(NIESSID ess)";
        logger.enter("NIConfigurationAdvisor", methodName);
        // Only null is rejected here. Whether the ID refers to an existing storage facility image
        // is left to the advisor.
        if (ess == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        // Business logic for obtaining the available storage
        NIConfigurationAdvisorStorageFacilityImage sfiAdvisor = new NIConfigurationAdvisorStorageFacilityImage(
                                                                                                               this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ESSID: " + ess.toString());
        logger.debug_general(buffer.toString());

        double gb = sfiAdvisor.getAvailableStorageGB(ess);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(methodName + " return value: " + gb);
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return gb;
    }

    /**
     * This method returns the available storage in gigabytes associated with the specified extent pool.
     * 
     * @param extentPool
     * @return double
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    public double getAvailableStorageGB(NIExtentPool extentPool) throws NIUnavailableServerException,
                                                                NIServerException, NIUnsupportedException,
                                                                NIUnauthorizedServerException,
                                                                NIParameterInvalidCAException, NIQueryFailureCAException,
                                                                NIUnknownCAException {
        final String methodName = "getAvailableStorageGB(NIExtentPool extentPool)";
        logger.enter("NIConfigurationAdvisor", methodName);

        // A null pool is rejected before the ID logging dereferences it.
        if (extentPool == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }

        // Business logic for obtaining the available storage
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = new NIConfigurationAdvisorExtentPool(
                                                                                                  this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        // This is the same pre-query ID cast as in the other extent pool methods.
        buffer.append(" ExtentPoolID: " + ((NIExtentPoolID) extentPool.getID()).toString());
        logger.debug_general(buffer.toString());

        // Unlike the cylinder query, this has no extent type check, so FB and non-FB pools are
        // both accepted.
        double gb = extentPoolAdvisor.getAvailableStorageGB(extentPool);

        // Just do output parameter logging.
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(methodName + " return value: " + gb);
        logger.debug_general(resultBuffer.toString());
        logger.exit("NIConfigurationAdvisor", methodName);
        return gb;
    }

    /**
     * This method returns an estimate of the available storage that will be associated with a future extent pool
     * according to the settings for values of the input parameters which are specified.
     * 
     * @param ess -An NIESSID identifying the storage facility image for which available storage is being queried.
     * @param extentType - An NIExtentType instance representing the extent type of the extent pools to be associated
     *            with the available storage that is to be queried.<br>
     * @param raidType -The NIRaidType associated with the RAID array composite of which the future extent pool is to be
     *            composed<br>
     * @param useExisting - A boolean specifying whether to take into account array sites not currently assigned to any
     *            extent pool or to calculate based on the assumption all array sites will be used for the new extent
     *            pool<br>
     * @return double -The available storage in Gigabytes.<br>
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */

    public double getAvailableStorageGBForFutureExtentPool(NIESSID ess, NIExtentType extentType,
                                                           NIRaidType raidType, boolean useExisting)
                                                                                                    throws NIUnavailableServerException,
                                                                                                    NIServerException,
                                                                                                    NIUnsupportedException,
                                                                                                    NIUnauthorizedServerException,
                                                                                                    NIParameterInvalidCAException,
                                                                                                    NIQueryFailureCAException,
                                                                                                    NIUnknownCAException {
        final String methodName = "getAvailableStorageGBForFutureExtentPool()";
        logger.enter("NIConfigurationAdvisor", methodName);
        // The three object inputs must be non-null. useExisting is a primitive and is only logged.
        if (ess == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        // A null extent type is rejected before any lookup, so a domain service call is never made
        // with incomplete input.
        if (extentType == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIExtentType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(extentType, "Null Parameter");
        }

        // A null RAID type is rejected before any lookup, so a domain service call is never made
        // with incomplete input.
        if (raidType == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buffer.toString());
            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        new NIConfigurationAdvisorExtentPool(this);
        // Just do input parameter logging.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ESSID: " + ess.toString());
        buffer.append(" ExtentType: " + extentType.toString());
        buffer.append(" RaidType: " + raidType.toString());
        // The flag is logged so that the two estimation modes, unassigned sites only versus all
        // sites, can be told apart in traces.
        buffer.append(" useExisting: " + useExisting);
        logger.debug_general(buffer.toString());

        // Resolve the ESS for the given ID and delegate to the NIESS overload
        NIESS ress = null;
        // The try block covers only the lookup. Exceptions thrown by the delegated call below
        // reach the caller unchanged.
        try {
            // Any failure while resolving the ID is reported as an invalid parameter, including an
            // empty resource list, where get(0) throws. Only the first resource returned is used,
            // so the ID array holds exactly this one ESS ID.
            ress = (NIESS) domainService.getESSs(new NIESSID[] { ess }).getResourceList().get(0);
        } catch (Exception e) {
            StringBuffer buffer2 = new StringBuffer();
            buffer2.append("NIESSID is invalid.  Throwing invalid parameter exception.");
            logger.debug_general(buffer2.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }
        // This calls the overload that takes the resolved NIESS, not this method itself. The same
        // extent type, RAID type and useExisting flag are passed through untouched.
        return getAvailableStorageGBForFutureExtentPool(ress, extentType, raidType, useExisting);
    }

    /**
     * Gets the storage in GB that is available for a future extent pool of
     * the given extent type and RAID type.
     *
     * @param niess The storage unit.
     * @param extentType The extent type of the future extent pool.
     * @param raidType The RAID protection scheme.
     * @param sameAsExisting Whether to match existing ranks.
     * @return The available storage in GB.
     */
    public double getAvailableStorageGBForFutureExtentPool(NIESS niess, NIExtentType extentType, NIRaidType raidType, boolean sameAsExisting) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getAvailableStorageGBForFutureExtentPool()");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            // The offending argument, here null, is passed as the exception's first argument
            // together with a short reason. Every validation branch in this class follows the same
            // pattern.
            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (extentType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIExtentType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(extentType, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // The helper is built only after all three arguments pass validation, so an invalid call
        // never constructs it.
        NIConfigurationAdvisorExtentPool extentPool = new NIConfigurationAdvisorExtentPool(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" ESS: " + niess.toString());

        message.append(" ExtentType: " + extentType.toString());

        message.append(" RaidType: " + raidType.toString());

        // sameAsExisting is logged under the label "useExisting". Search the logs for that label,
        // not the parameter name.
        message.append(" useExisting: " + sameAsExisting);

        // Log Parameters.
        logger.debug_general(message.toString());

        // The available capacity is returned as a double in GB exactly as the helper computed it.
        // No rounding or range check is applied here.
        double advisor = extentPool.getAvailableStorageGBForFutureExtentPool(niess, extentType, raidType, sameAsExisting);

        // Log return value.
        message = new StringBuffer();

        message.append("getAvailableStorageGBForFutureExtentPool() return value: " + advisor);

        logger.debug_general(message.toString());

        logger.exit("NIConfigurationAdvisor", "getAvailableStorageGBForFutureExtentPool()");

        return advisor;
    }

    /**
     * This gets the CKD volume type for an existing volume.
     *
     * @param niVolume Volume to get volume type of.
     * @return CKDVolumeType.
     */
    public NICKDVolumeType getCKDVolumeType(NIVolume niVolume) throws NIParameterInvalidCAException
    {

        // Only the volume is checked. The z Series helper decides the CKD type from the volume
        // itself.
        logger.enter("NIConfigurationAdvisor", "getCKDVolumeType()");

        // Validate Parameters.
        if (niVolume == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIVolume is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niVolume, "Null Parameter");
        }

        // The helper is created after validation, so a null volume never reaches it.
        NIConfigurationAdvisorZSeriesVolumes zSeriesVolumes = new NIConfigurationAdvisorZSeriesVolumes(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        // The volume's ID is cast to NIVolumeID and its toString() is logged. The volume must
        // therefore carry a non-null ID of that type, or this line throws before the helper is
        // reached.
        message.append(" VolumeID: " + ((NIVolumeID)niVolume.getID()).toString());

        // Log Parameters.
        logger.debug_general(message.toString());

        // The helper's result is returned without being logged, unlike the capacity and list
        // methods.
        NICKDVolumeType advisor = zSeriesVolumes.getCKDVolumeType(niVolume);

        logger.exit("NIConfigurationAdvisor", "getCKDVolumeType()");

        return advisor;
    }

    /**
     * Takes no arguments, so it has nothing to validate. It returns the helper's list of CKD
     * volume types unchanged.
     */
    public java.util.List getCkdVolumeTypeList()
    {

        logger.enter("NIConfigurationAdvisor", "getCkdVolumeTypeList()");

        NIConfigurationAdvisorZSeriesVolumes zSeriesVolumes = new NIConfigurationAdvisorZSeriesVolumes(this);

        java.util.List advisor = zSeriesVolumes.getCkdVolumeTypeList();

        logger.exit("NIConfigurationAdvisor", "getCkdVolumeTypeList()");

        return advisor;
    }

    /**
     * The group type is only checked for null. Deciding which host types are compatible is left
     * entirely to the volume group helper.
     */
    public java.util.List getCompatibleHostTypes(com.ibm.storage.ess.ni.option.config.NIVolumeGroupType volumeGroupType) throws NIParameterInvalidCAException
    {

        logger.enter("NIConfigurationAdvisor", "getCompatibleHostTypes()");

        // Validate Parameters.
        if (volumeGroupType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIVolumeGroupType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(volumeGroupType, "Null Parameter");
        }

        NIConfigurationAdvisorVolumeGroups volumeGroups = new NIConfigurationAdvisorVolumeGroups(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" VolumeGroupType: " + volumeGroupType.toString());

        // Log Parameters.
        logger.debug_general(message.toString());

        java.util.List advisor = volumeGroups.getCompatibleHostTypes(volumeGroupType);

        logger.exit("NIConfigurationAdvisor", "getCompatibleHostTypes()");

        return advisor;
    }

    /**
     * Used to get existing ranks for an extent pool for a given extent type,
     * size and raid type.
     *
     * @param niess The storage unit.
     * @param existingExtentPoolID ID of ExtentPool receiving new ranks.
     * @param extentType The extent type (fixed block or CKD).
     * @param raidType The RAID protection scheme.
     * @param someExtents Size of the extent pool in GB.
     * @param sameAsExisting Whether to match existing ranks.
     * @return The list of ranks.
     */
    public java.util.List getExistingRanksForExtentPool(NIESS niess, NIExtentPoolID existingExtentPoolID, NIExtentType extentType, NIRaidType raidType, int someExtents, boolean sameAsExisting) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        // existingExtentPoolID and someExtents are not validated here. Only the storage unit,
        // extent type and RAID type must be non-null.
        logger.enter("NIConfigurationAdvisor", "getExistingRanksForExtentPool()");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (extentType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIExtentType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(extentType, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        java.util.List advisor = null;

        // The image arrays and ranks are fetched here and passed down, so the helper works from
        // one snapshot of the storage unit for the whole call. The getID() result is cast to
        // NIESSID, so the unit's ID must be of that type.
        NIArray inArrays[] = getImageArrays((NIESSID)niess.getID());

        NIRank inRanks[] = getImageRanks((NIESSID)niess.getID());

        NIConfigurationAdvisorExtentPool extentPool = new NIConfigurationAdvisorExtentPool(this);

        // The caller passes a size in binary GB, but the extent pool helper expects a count of
        // extents. The conversion depends on extentType, so it must run after extentType has been
        // checked for null. The helper receives only the converted extents, never the GB figure.
        long extents = convertBinaryGBToExtents(someExtents, extentType);

        // Log some parameters.
        StringBuffer message = new StringBuffer();

        // Only the requested size in GB is logged for this call. The other arguments are not
        // written to the debug log.
        message.append(" ExtentPoolSizeGB: " + someExtents);

        // Log Parameters.
        logger.debug_general(message.toString());

        // existingExtentPoolID is not checked for null here and is passed through unchanged, so
        // the helper decides what a null pool ID means.
        advisor = extentPool.getExistingRanksForExtentPool(niess, existingExtentPoolID, extentType, raidType, extents, inArrays, inRanks, sameAsExisting);

        // Log return value.
        message = new StringBuffer();

        // The helper must return a non-null list, because size() is called on it before it is
        // returned.
        message.append("getExistingRanksForExtentPool() return value: " + advisor.size() + " ranks");

        logger.debug_general(message.toString());

        logger.exit("NIConfigurationAdvisor", "getExistingRanksForExtentPool()");

        return advisor;
    }

    /**
     * This gets the fixed block volume type for an existing volume.
     *
     * @param niVolume Volume to get volume type of.
     * @return NIFBVolumeType.
     */
    public NIFBVolumeType getFBVolumeType(NIVolume niVolume) throws NIParameterInvalidCAException
    {

        // Validate Parameters.
        if (niVolume == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIVolume is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niVolume, "Null Parameter");
        }

        // Unlike the other methods, this path writes no enter or exit trace and does not log its
        // result. It delegates straight to the open-system helper.
        NIConfigurationAdvisorOpenSystemVolumes openSystemVolumes = new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer message = new StringBuffer();

        return openSystemVolumes.getFBVolumeType(niVolume);
    }

    /**
     * Takes no arguments, so it has nothing to validate. It returns the helper's list of fixed
     * block volume types unchanged.
     */
    public java.util.List getFBVolumeTypeList()
    {

        logger.enter("NIConfigurationAdvisor", "getFBVolumeTypeList()");

        NIConfigurationAdvisorOpenSystemVolumes openSystemVolumes = new NIConfigurationAdvisorOpenSystemVolumes(this);

        java.util.List advisor = openSystemVolumes.getFBVolumeTypeList();

        logger.exit("NIConfigurationAdvisor", "getFBVolumeTypeList()");

        return advisor;
    }

    /**
     * For future Array creation, gets a list of possible arrays.
     *
     * @param niess The storage unit.
     * @param someArraySites The array sites to build arrays from.
     * @param someNIStorageDeviceFRUs Storage device hardware.
     * @param raidType The RAID protection scheme.
     * @param quantity Number of arrays wanted.
     * @param ddmCapacity Capacity of the disks.
     * @param ddmRPM Speed of the disks.
     * @return The list of arrays.
     */
    public java.util.List getFutureArray(NIESS niess, NIArraySite someArraySites[], NIStorageDeviceFRU someNIStorageDeviceFRUs[], NIRaidType raidType, int quantity, int ddmCapacity, int ddmRPM) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        // quantity, ddmCapacity and ddmRPM are primitives and are not range-checked here. Zero or
        // negative values reach the array helper as given.
        logger.enter("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, int, int, int)");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (someArraySites == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySite[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someArraySites, "Null Parameter");
        }

        // Validate Parameters.
        if (someNIStorageDeviceFRUs == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someNIStorageDeviceFRUs, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // Every object argument has been checked by this point. The helper is created only for
        // valid input.
        NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" ESS: " + niess.toString());

        message.append(" RaidType: " + raidType.toString());

        message.append(" Quantity: " + quantity);

        message.append(" DDMCapacity: " + ddmCapacity);

        message.append(" DDMRPM: " + ddmRPM);

        // Log Parameters.
        logger.debug_general(message.toString());

        // The helper must return a non-null list, because its size() is logged before it is
        // returned.
        java.util.List advisor = array.getFutureArray(niess, someArraySites, someNIStorageDeviceFRUs, raidType, quantity, ddmCapacity, ddmRPM);

        // Log return value.
        message = new StringBuffer();

        message.append("getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, int, int, int) return value: " + advisor.size() + " arrays");

        logger.debug_general(message.toString());

        logger.exit("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, int, int, int)");

        return advisor;
    }

    /**
     * For future Array creation, gets a list of possible arrays of a
     * certain size.
     *
     * @param niess The storage unit.
     * @param someArraySites The array sites to build arrays from.
     * @param someNIStorageDeviceFRUs Storage device hardware.
     * @param raidType The RAID protection scheme.
     * @param desiredArraySize The wanted array size.
     * @param quantity Number of arrays wanted.
     * @param ddmCapacity Capacity of the disks.
     * @param ddmRPM Speed of the disks.
     * @return The list of arrays.
     */
    public java.util.List getFutureArray(NIESS niess, NIArraySite someArraySites[], NIStorageDeviceFRU someNIStorageDeviceFRUs[], NIRaidType raidType, NIArraySize desiredArraySize, int quantity, int ddmCapacity, int ddmRPM) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        // Same as the overload without a size, but the wanted array size must also be non-null.
        // That check runs last, after raidType.
        logger.enter("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySize, int, int, int)");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (someArraySites == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySite[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someArraySites, "Null Parameter");
        }

        // Validate Parameters.
        if (someNIStorageDeviceFRUs == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someNIStorageDeviceFRUs, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // Validate Parameters.
        if (desiredArraySize == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySize is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(desiredArraySize, "Null Parameter");
        }

        // The helper is created after all five object checks, including desiredArraySize, have
        // passed.
        NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" ESS: " + niess.toString());

        message.append(" RaidType: " + raidType.toString());

        message.append(" ArraySize: " + desiredArraySize.toString());

        message.append(" Quantity: " + quantity);

        message.append(" DDMCapacity: " + ddmCapacity);

        message.append(" DDMRPM: " + ddmRPM);

        // Log Parameters.
        logger.debug_general(message.toString());

        // The helper must return a non-null list, because its size() is logged before it is
        // returned.
        java.util.List advisor = array.getFutureArray(niess, someArraySites, someNIStorageDeviceFRUs, raidType, desiredArraySize, quantity, ddmCapacity, ddmRPM);

        // Log return value.
        message = new StringBuffer();

        message.append("getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySize, int, int, int) return value: " + advisor.size() + " arrays");

        logger.debug_general(message.toString());

        logger.exit("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySize, int, int, int)");

        return advisor;
    }

    /**
     * For future Array creation, gets the possible array on a given array
     * site.
     *
     * @param niess The storage unit.
     * @param someArraySites The array sites to build arrays from.
     * @param someNIStorageDeviceFRUs Storage device hardware.
     * @param raidType The RAID protection scheme.
     * @param anArraySite The array site to use.
     * @return The array, or null.
     */
    public com.ibm.storage.ess.ni.application.resource.NIArray getFutureArray(NIESS niess, NIArraySite someArraySites[], NIStorageDeviceFRU someNIStorageDeviceFRUs[], NIRaidType raidType, NIArraySite anArraySite) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        // Builds at most one array, on the given site. The site must be non-null and carry an ID.
        logger.enter("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite)");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (someArraySites == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySite[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someArraySites, "Null Parameter");
        }

        // Validate Parameters.
        if (someNIStorageDeviceFRUs == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someNIStorageDeviceFRUs, "Null Parameter");
        }

        // Validate Parameters.
        if (anArraySite != null)
        {

            // The ID is checked here because further down it is cast to NIArraySiteID and its
            // toString() goes into the log. A site without an ID is rejected with "Null ID" rather
            // than "Null Parameter".
            if (anArraySite.getID() == null)
            {

                StringBuffer message = new StringBuffer();

                message.append("NIArraySite ID is null.  Throwing invalid parameter exception.");

                logger.debug_general(message.toString());

                throw new NIParameterInvalidCAException(anArraySite, "Null ID");
            }
        } else
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySite is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(anArraySite, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // Starts as null so the logging below sees null when the helper finds no array.
        com.ibm.storage.ess.ni.application.resource.NIArray anArray = null;

        // The helper is created after the site and its ID have been validated, so it always
        // receives a site with an ID.
        NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" ESS: " + niess.toString());

        message.append(" RaidType: " + raidType.toString());

        // This cast is safe only because the ID was checked for null above. The ID must be an
        // NIArraySiteID.
        message.append(" ArraySiteID: " + ((NIArraySiteID)anArraySite.getID()).toString());

        // Log Parameters.
        logger.debug_general(message.toString());

        anArray = array.getFutureArray(niess, someArraySites, someNIStorageDeviceFRUs, raidType, anArraySite);

        // Log return value.
        message = new StringBuffer();

        // The label names only three parameter types, not the full signature, so it differs from
        // the enter trace above.
        message.append("getFutureArray(NIESS, NIRaidType, NIArraySite) return value: ");

        // The helper may return null when no array can be built on the given site, so the result
        // is logged as "null" rather than calling toString() on it.
        if (anArray == null)
            message.append("null");
        else
            message.append(anArray.toString());

        logger.debug_general(message.toString());

        // The exit label uses the same shortened signature as the return-value log line, not the
        // label given to enter.
        logger.exit("NIConfigurationAdvisor", "getFutureArray(NIESS, NIRaidType, NIArraySite)");

        // May return null. Callers must handle that case, unlike the list-returning overloads.
        return anArray;
    }

    //Will return a single array based on parameters.
    public NIArray getFutureArray( NIESS niess,
                                   NIArraySite[] iDAArraySites,
                                   NIStorageDeviceFRU[] iDADisks,
                                   NIRaidType raidType,
                                   NIArraySite primarySite,
                                   NIArraySite secondarySite )
                                   throws NIUnavailableServerException,
                                   NIServerException,
                                   NIUnsupportedException,
                                   NIUnauthorizedServerException,
                                   NIParameterInvalidCAException,
                                   NIQueryFailureCAException,
                                   NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite primarySite, NIArraySite secondarySite)");

        // The checks run in argument order, so when several arguments are null, only the first one
        // found is reported.
        if(niess == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niess , "Null Parameter");
        }

        if(iDAArraySites == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(iDAArraySites , "Null Parameter");
        }

        if(iDADisks == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(iDADisks , "Null Parameter");
        }

        if(primarySite == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Primary ArraySite is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(primarySite , "Null Parameter");
        }

        // The primary site's ID is dereferenced and cast to NIArraySiteID in the debug log. A null
        // ID is rejected here so the log cannot fail. An ID of another type would still raise
        // ClassCastException there.
        if(primarySite.getID() == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Primary ArraySite ID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(primarySite , "Null ID");
        }

        // The secondary site is optional, but if one is given it must carry an ID. Without it the
        // debug log below could not print the site ID.
        if(secondarySite != null && secondarySite.getID() == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Secondary ArraySite is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(secondarySite , "Null ID");
        }

        if(raidType == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(raidType , "Null Parameter");
        }

        // The helper is created per call and given this advisor, so it shares this advisor's
        // domain service and settings.
        NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);

        StringBuffer buf = new StringBuffer();
        buf.append(" ESS: "); buf.append(niess.toString());
        buf.append(" RaidType: "); buf.append(raidType.toString());
        buf.append(" PrimarySite: "); buf.append(((NIArraySiteID)primarySite.getID()).toString());
        // the secondary site is optional
        buf.append(" SecondarySite: "); buf.append(secondarySite == null ? "null" : ((NIArraySiteID)secondarySite.getID()).toString());

        logger.debug_general(buf.toString());

        // All array selection happens in the helper. This method only validates and logs around
        // it.
        NIArray returnArray = array.getFutureArray(niess, iDAArraySites, iDADisks, raidType , primarySite, secondarySite);

        buf = new StringBuffer();
        buf.append("getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite primarySite, NIArraySite secondarySite) return value: ");
        // The helper may return null, meaning no array could be planned. That null is logged and
        // returned to the caller as is.
        if(returnArray == null)
        {
            buf.append("null");
        }
        else
        {
            buf.append(returnArray.toString());
        }

        logger.debug_general(buf.toString());

        logger.exit("NIConfigurationAdvisor",
                     "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite primarySite, NIArraySite secondarySite)");

        return returnArray;

    }

    /**
     * Looks up the ESS by its ID, then plans arrays for the extent pool with the default flags.
     */
    public List getFutureArraysForExtentPool( NIESSID niessid,
                                              NIExtentPoolID extentPoolID,
                                              NIExtentType extentType,
                                              NIRaidType raidType,
                                              int neededStorageGB )
                                              throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException,
                                              NIParameterInvalidCAException,
                                              NIQueryFailureCAException,
                                              NIUnknownCAException
    {
        NIESS niess;
        // The ID-based entry point always asks for a plan that does not require the full capacity
        // and does not reuse existing arrays. Both flags stay false and are passed on unchanged.
        boolean capacityRequired = false;
        boolean useExisting = false;

        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }
        else
        {
            try
            {
                // Only the first ESS in the returned list is used. Any failure during the lookup
                // is reported as an invalid parameter, not as a server error. That includes a
                // failed query, an empty list, or a list element that is not an NIESS.
                List tmpList = domainService.getESSs(new NIESSID[]{niessid}).getResourceList();
                niess = (NIESS) tmpList.get(0);
            }
            catch(Exception e)
            {
                StringBuffer buf = new StringBuffer();
                buf.append("NIESSID is invalid.  Throwing invalid parameter exception.");
                logger.debug_general(buf.toString());
                throw new NIParameterInvalidCAException(niessid , "Null Parameter");
            }
        }

        // Delegates to the NIESS overload, which converts the GB figure to extents before
        // planning.
        return getFutureArraysForExtentPool(niess,
                                            extentPoolID,
                                            extentType,
                                            raidType,
                                            capacityRequired,
                                            neededStorageGB,
                                            useExisting);
    }

    /**
     * Public entry point that lets the caller choose the capacity and reuse flags.
     */
    public List getFutureArraysForExtentPool( NIESS niess,
                                              NIExtentPoolID extentPoolID,
                                              NIExtentType extentType,
                                              NIRaidType raidType,
                                              boolean fCapacityRequired,
                                              int neededStorageGB,
                                              boolean fUseExistingArrays)
                                              throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException,
                                              NIParameterInvalidCAException,
                                              NIQueryFailureCAException,
                                              NIUnknownCAException
    {

        // The requested size is converted to extents here, once, using the extent type. The
        // protected overload then receives both the GB figure and the extent count. Only the
        // extent count reaches the helper; the GB figure is used only in the log line.
        long neededExtents = this.convertBinaryGBToExtents((double)neededStorageGB , extentType);

        return getFutureArraysForExtentPool(niess,
                                            extentPoolID,
                                            extentType,
                                            raidType,
                                            fCapacityRequired,
                                            neededStorageGB,
                                            neededExtents,
                                            fUseExistingArrays,
                                            false);

    }


    /**
     * The full overload adds the express-configuration flag. The public overloads always pass
     * false for it, so only subclasses or this package can request express configuration.
     */
    protected List getFutureArraysForExtentPool( NIESS niess,
                                              NIExtentPoolID extentPoolID,
                                              NIExtentType extentType,
                                              NIRaidType raidType,
                                              boolean fCapacityRequired,
                                              int neededStorageGB,
                                              long neededExtents,
                                              boolean fUseExistingArrays,
                                              boolean bExpressConfig)
                                              throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException,
                                              NIParameterInvalidCAException,
                                              NIQueryFailureCAException,
                                              NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureArraysForExtentPool()");

        if(niess == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niess , "Null Parameter");
        }

        if(extentPoolID == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIExtentPoolID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(extentPoolID , "Null Parameter");
        }

        if(extentType == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIExtentType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(extentType , "Null Parameter");
        }

        if(raidType == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIRaidType is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(raidType , "Null Parameter");
        }


        NIConfigurationAdvisorExtentPool extentPool = new NIConfigurationAdvisorExtentPool(this);

        StringBuffer buf = new StringBuffer();
        buf.append(" ESS: "); buf.append(niess.toString());
        buf.append(" ExtentPoolID: "); buf.append(extentPoolID.toString());
        buf.append(" ExtentType: "); buf.append(extentType.toString());
        buf.append(" RaidType: "); buf.append(raidType.toString());
        buf.append(" RequestedCapacityRequired: "); buf.append(fCapacityRequired);
        buf.append(" NeededStorageGB: "); buf.append(neededStorageGB);
        buf.append(" Needed Extents: "); buf.append(neededExtents);
        buf.append(" UseExisting: "); buf.append(fUseExistingArrays);
        buf.append(" ExpressConfig: "); buf.append(bExpressConfig);

        logger.debug_general(buf.toString());


        // The helper receives the extent count, not the GB figure, so neededStorageGB has no
        // effect on the plan itself.
        List arrays = extentPool.getFutureArraysForExtentPool(niess,
                                                              extentPoolID,
                                                              extentType,
                                                              raidType,
                                                              fCapacityRequired,
                                                              neededExtents,
                                                              fUseExistingArrays ,
                                                              bExpressConfig);

        buf = new StringBuffer();
        // The result list is used directly for its size in the log, so the helper is expected to
        // return a list rather than null.
        int size = arrays.size();
        buf.append("getFutureArraysForExtentPool() return value: ");
        buf.append(size); buf.append(" arrays");

        logger.debug_general(buf.toString());

        logger.exit("NIConfigurationAdvisor",
                    "getFutureArraysForExtentPool()");

        return arrays;

    }

    /**
     * Plans alias volumes for a CKD LSS while skipping the given volume numbers.
     */
    public List getFutureCkdAliasVolumes(NIESSID niessid,
                                         NILSS lss,
                                         int[] skipVolumeNumbers,
                                         int startAddr,
                                         boolean fAscending,
                                         int iPavs,
                                         int iBases)
                                         throws NIUnavailableServerException,
                                         NIServerException,
                                         NIUnsupportedException,
                                         NIUnauthorizedServerException,
                                         NIParameterInvalidCAException,
                                         NIQueryFailureCAException,
                                         NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }

        if(lss == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Null Parameter");
        }

        // Alias volumes are planned only for CKD logical subsystems. Any other device type,
        // including a null device type, is rejected here before the helper is built.
        if(!(lss.getDeviceType() instanceof NIDeviceTypeCKD))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS not instance of NIDeviceTypeCKD.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Invalid Device Type");
        }


        // At least one base volume is required. This check throws NIUnknownCAException instead of
        // the invalid-parameter exception used for the other checks, so callers that catch only
        // NIParameterInvalidCAException will not see it.
        if(iBases <= 0)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("iBases is <= 0.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIUnknownCAException("Invalid Base Volume Number");
        }



        NIConfigurationAdvisorZSeriesVolumes volumes = new NIConfigurationAdvisorZSeriesVolumes(this);


        StringBuffer buf = new StringBuffer();
        buf.append(" ESSID: "); buf.append(niessid.toString());
        // The LSS ID is cast to NILSSID for the log line. A different ID type raises
        // ClassCastException before any planning is done.
        buf.append(" LSSID: "); buf.append(((NILSSID)lss.getID()).toString());
        // startAddr, fAscending and iPavs are passed to the helper without any range check here.
        buf.append(" AliasStartAddr: "); buf.append(startAddr);
        buf.append(" Ascending: "); buf.append(fAscending);
        buf.append(" Pavs: "); buf.append(iPavs);
        buf.append(" iBases: "); buf.append(iBases);

        logger.debug_general(buf.toString());

        // This overload supplies volume numbers to skip. The base-volume slot is passed as null,
        // so the helper has only the skip list to go on.
        List list = volumes.getFutureCkdAliasVolumes(niessid,
                                                     lss,
                                                     skipVolumeNumbers,
                                                     null,
                                                     startAddr,
                                                     fAscending,
                                                     iPavs,
                                                     iBases);

        logger.exit("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");
        return list;
    }


    /**
     * Same as the overload above, but base volumes are supplied together with the skip list.
     */
    public List getFutureCkdAliasVolumes(NIESSID niessid,
                                         NILSS lss,
                                         int[] skipVolumeNumbers,
                                         NIVolume[] baseVolumes,
                                         int startAddr,
                                         boolean fAscending,
                                         int iPavs,
                                         int iBases)
                                         throws NIUnavailableServerException,
                                         NIServerException,
                                         NIUnsupportedException,
                                         NIUnauthorizedServerException,
                                         NIParameterInvalidCAException,
                                         NIQueryFailureCAException,
                                         NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }

        if(lss == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Null Parameter");
        }

        if(!(lss.getDeviceType() instanceof NIDeviceTypeCKD))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS not instance of NIDeviceTypeCKD.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Invalid Device Type");
        }


        if(iBases <= 0)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("iBases is <= 0.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIUnknownCAException("Invalid Base Volume Number");
        }


        NIConfigurationAdvisorZSeriesVolumes volumes = new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer buf = new StringBuffer();
        buf.append(" ESSID: "); buf.append(niessid.toString());
        buf.append(" LSSID: "); buf.append(((NILSSID)lss.getID()).toString());
        buf.append(" AliasStartAddr: "); buf.append(startAddr);
        buf.append(" Ascending: "); buf.append(fAscending);
        buf.append(" Pavs: "); buf.append(iPavs);
        buf.append(" iBases: "); buf.append(iBases);

        logger.debug_general(buf.toString());

        // Both the skip list and the base volumes go to the helper. Neither array is checked for
        // null or emptiness here.
        List list = volumes.getFutureCkdAliasVolumes(niessid,
                                                     lss,
                                                     skipVolumeNumbers,
                                                     baseVolumes,
                                                     startAddr,
                                                     fAscending,
                                                     iPavs,
                                                     iBases);

        logger.exit("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        return list;
    }

    /**
     * This overload passes base volumes but no alias volumes. Its signature can clash with the one
     * taking aliasVolumes when a caller passes a bare null, so callers should cast null arguments.
     */
    public List getFutureCkdAliasVolumes(NIESSID niessid,
                                         NILSS lss,
                                         NIVolume[] baseVolumes,
                                         int startAddr,
                                         boolean fAscending,
                                         int iPavs,
                                         int iBases)
                                         throws NIUnavailableServerException,
                                         NIServerException,
                                         NIUnsupportedException,
                                         NIUnauthorizedServerException,
                                         NIParameterInvalidCAException,
                                         NIQueryFailureCAException,
                                         NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }

        if(lss == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Null Parameter");
        }

        if(!(lss.getDeviceType() instanceof NIDeviceTypeCKD))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is not instance of NIDeviceTypeCKD.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Invalid Device Type");
        }


        if(iBases <= 0)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("iBases is <= 0.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIUnknownCAException("Invalid Base Volume Number");
        }


        NIConfigurationAdvisorZSeriesVolumes volumes = new NIConfigurationAdvisorZSeriesVolumes(this);



        StringBuffer buf = new StringBuffer();
        buf.append(" ESSID: "); buf.append(niessid.toString());
        buf.append(" LSS: "); buf.append(((NILSSID)lss.getID()).toString());
        buf.append(" AliasStartAddr: "); buf.append(startAddr);
        buf.append(" Ascending: "); buf.append(fAscending);
        buf.append(" Pavs: "); buf.append(iPavs);
        buf.append(" iBases: "); buf.append(iBases);

        logger.debug_general(buf.toString());

        // The alias-volume slot is null, so the helper works from the base volumes alone.
        List list = volumes.getFutureCkdAliasVolumes(niessid,
                                                     lss,
                                                     baseVolumes,
                                                     null,
                                                     startAddr,
                                                     fAscending,
                                                     iPavs,
                                                     iBases);

        logger.exit("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        return list;

    }

    /**
     * The most specific overload: both base and alias volume arrays are passed through unchanged.
     * The validation is identical to the other three overloads, and any change to it should be
     * made in all four.
     */
    public List getFutureCkdAliasVolumes(NIESSID niessid,
                                         NILSS lss,
                                         NIVolume[] baseVolumes,
                                         NIVolume[] aliasVolumes,
                                         int startAddr,
                                         boolean fAscending,
                                         int iPavs,
                                         int iBases)
                                         throws NIUnavailableServerException,
                                         NIServerException,
                                         NIUnsupportedException,
                                         NIUnauthorizedServerException,
                                         NIParameterInvalidCAException,
                                         NIQueryFailureCAException,
                                         NIUnknownCAException
    {
        logger.enter("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");


        if(niessid == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(niessid , "Null Parameter");
        }

        if(lss == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is null.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Null Parameter");
        }

        if(!(lss.getDeviceType() instanceof NIDeviceTypeCKD))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("NILSS is not instance of NIDeviceTypeCKD.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIParameterInvalidCAException(lss , "Invalid Device Type");
        }


        if(iBases <= 0)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("iBases is <= 0.  Throwing invalid parameter exception.");
            logger.debug_general(buf.toString());
            throw new NIUnknownCAException("Invalid Base Volume Number");
        }


        NIConfigurationAdvisorZSeriesVolumes volumes = new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer buf = new StringBuffer();
        buf.append(" ESSID: "); buf.append(niessid.toString());
        buf.append(" LSS: "); buf.append(((NILSSID)lss.getID()).toString());
        buf.append(" AliasStartAddr: "); buf.append(startAddr);
        buf.append(" Ascending: "); buf.append(fAscending);
        buf.append(" Pavs: "); buf.append(iPavs);
        buf.append(" iBases: "); buf.append(iBases);

        logger.debug_general(buf.toString());

        // The helper decides which alias addresses to use, starting at startAddr and moving in the
        // direction set by fAscending.
        List list = volumes.getFutureCkdAliasVolumes(niessid,
                                                     lss,
                                                     baseVolumes,
                                                     aliasVolumes,
                                                     startAddr,
                                                     fAscending,
                                                     iPavs,
                                                     iBases);

        logger.exit("NIConfigurationAdvisor",
                     "getFutureCkdAliasVolumes()");

        return list;

    }

    /**
     * Answers a question about what will happen if CKD base volumes are created with
     * particular specifications.
     *
     * @param essid
     *            The ESSID.
     * @param volumeType
     *            The type of volume to get information.
     * @param extentAllocationMethod
     *            The allocation method (-1, 1, 2 or 3).
     * @param image
     *            The extent pool the volumes are created in; it must not use FB extents.
     * @param nextStep
     *            The LSSes the given configuration will append to.
     * @param volumeQty
     *            How many new volumes in the fulfillment
     * @param custom
     *            The custom volume size
     * @param aStart
     *            Starting base address
     * @param ascending
     *            True if addresses go in ascending order
     * @param addressingPolicyMode
     *            How to find the LCUs for the volumes
     * @param lcuQty
     *            How many LCUs
     * @param lcuStart
     *            The LCU number to start at
     * @param volumeCats
     *            Are nickname sequences to be generated for these volumes?
     * @param volumeCatPrefix
     *            The prefix of the nickname, if provided
     * @param volumeCatDigits
     *            The numeric suffix of the nickname, if provided
     * @param decimal
     *            True if the suffix is decimal, false if hexadecimal
     * @param overAlloc
     *            create the volumes as space-efficient
     * @return A List of the future volumes
     * @exception NIUnavailableServerException
     * @exception NIServerException
     * @exception NIUnsupportedException
     * @exception NIUnauthorizedServerException
     * @exception NIParameterInvalidCAException
     * @exception NIQueryFailureCAException
     * @exception NIUnknownCAException
     */
    public List getFutureCkdBaseVolumes ( NIESSID essid, NICKDVolumeType volumeType,
            int extentAllocationMethod, NIExtentPool image, NILSS[] nextStep,
            int volumeQty, int custom, int aStart, boolean ascending,
            NICKDAddressPolicy addressingPolicyMode, int lcuQty, int lcuStart,
            boolean volumeCats, String volumeCatPrefix, String volumeCatDigits,
            boolean decimal, boolean overAlloc )
            throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    {
        logger.enter("NIConfigurationAdvisor", "getFutureCkdBaseVolumes()");

        {
                // The 'essid' parameter needs to be non-null
                if (essid == null) {
                    // The log text names NICKDVolumeType even though this branch is about a null
                    // essid; the exception carries the null essid itself.
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NICKDVolumeType is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(essid, "Null Parameter");
                }

                // The 'volumeType' parameter needs to be non-null
                if (volumeType == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NICKDVolumeType is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(volumeType, "Null Parameter");
                }

                // The 'extentAllocationMethod' parameter needs to be a legal value
                if ((extentAllocationMethod != -1) &&
                    (extentAllocationMethod != 1) &&
                    (extentAllocationMethod != 2) &&
                    (extentAllocationMethod != 3)) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("Extent allocation method is invalid. Throwing invalid parameter exception");
                    logger.debug_general(strBuf.toString());

                    // The value is turned into a string so it can be reported as the offending
                    // parameter, for example "0".
                    throw new NIParameterInvalidCAException(
                            "" + extentAllocationMethod,
                            "Invalid Extent Allocation Method");
                }

                // The 'image' parameter needs to be non-null
                if (image == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIExtentPool is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(image, "Null Parameter");
                }

                // The 'image' parameter must not use FB extents
                if (image.getExtentType() instanceof NIExtentTypeFB) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIExtentPool instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(image, "Invalid Extent Type");
                }

                // If 'volumeCats' is true, then either 'volumeCatPrefix' or 'volumeCatDigits'
                // *or* both must be non-empty, and a non-empty 'volumeCatDigits' must be numeric
                if (volumeCats)
                {
                    if ((volumeCatPrefix == null) || (volumeCatPrefix.equals("")))
                    {
                        if ((volumeCatDigits == null) || (volumeCatDigits.equals("")))
                        {
                            StringBuffer strBuf = new StringBuffer();
                            strBuf.append("Both the prefix and suffix are either empty or null.  Throwing invalid parameter exception.");
                            logger.debug_general(strBuf.toString());

                            throw new NIParameterInvalidCAException(volumeCatDigits, "Both the prefix and suffix is either empty or null");
                        }
                    }

                    if ((volumeCatDigits != null) && !(volumeCatDigits.equals("")))
                    {
                        try
                        {
                            // The suffix must fit an int in the chosen radix. For example, "0A"
                            // passes only when decimal is false, and "12" passes in both modes;
                            // the parsed value itself is discarded.
                            if (decimal == true)
                                Integer.parseInt(volumeCatDigits);
                            else
                                Integer.parseInt(volumeCatDigits, 16);
                        }
                        catch (NumberFormatException e)
                        {
                            StringBuffer strBuf = new StringBuffer();
                            strBuf.append("The suffix must be a numeric value.  Throwing invalid parameter exception.");
                            logger.debug_general(strBuf.toString());

                            // The original NumberFormatException is not chained; only the suffix
                            // text is reported.
                            throw new NIParameterInvalidCAException(volumeCatDigits, "Suffix is not numeric");
                        }
                    }
                }

                // Pass the call down to the NIConfigurationAdvisorZSeriesVolumes class, which
                // effectively implements the logic there.
                NIConfigurationAdvisorZSeriesVolumes zseries;
                // A new delegate is built on every call and given this advisor, so no state is
                // kept between requests at this level.
                zseries = new NIConfigurationAdvisorZSeriesVolumes(this);

                // Plug the inputs into the debug log.
                StringBuffer strBuf2 = new StringBuffer();
                strBuf2.append(" ESSID: " + essid.toString());
                strBuf2.append(" CKDVolumeType: " + volumeType.toString());
                strBuf2.append(" ExtentAllocationMethod: " + extentAllocationMethod);
                // The pool ID is cast to NIExtentPoolID for logging. A null ID or one of another
                // type would fail here, even though the pool passed the null and extent-type
                // checks.
                strBuf2.append(" ExtentPoolID: " + ((NIExtentPoolID)image.getID()).toString());
                strBuf2.append(" VolQuantity: " + volumeQty);
                strBuf2.append(" CustomSize: " + custom);
                strBuf2.append(" BaseStartAddr: " + aStart);
                strBuf2.append(" Ascending: " + ascending);
                // addressingPolicyMode may be null; it is left out of the log then but still
                // passed on unchanged.
                if (addressingPolicyMode != null)
                    strBuf2.append(" AddressingPolicyMode: " + addressingPolicyMode);
                strBuf2.append(" LCUQuantity: " + lcuQty);
                strBuf2.append(" GenerateNicknameSequence: " + volumeCats);
                strBuf2.append(" Decimal: " + decimal);
                strBuf2.append(" SpaceEfficient: " + overAlloc);
                logger.debug_general(strBuf2.toString());

                // Make the call.
                List lst;
                // The extent allocation method is the last argument here, although it is the third
                // parameter of this method. nextStep, volumeQty, custom, aStart, lcuQty and
                // lcuStart are passed on without any checks at this level.
                lst = zseries.getFutureCkdBaseVolumes(essid, volumeType,                // from above
                                                        image, nextStep,                    // from above
                                                        volumeQty,                          // from above
                                                        custom,                             // from above
                                                        aStart,                             // from above
                                                        ascending,                          // from above
                                                        addressingPolicyMode,               // from above
                                                        lcuQty,                             // from above
                                                        lcuStart,                           // from above
                                                        volumeCats,                         // from above
                                                        volumeCatPrefix,                    // from above
                                                        volumeCatDigits,                    // from above
                                                        decimal,                            // from above
                                                        overAlloc,                          // from above
                                                        extentAllocationMethod);            // from above

                // last but not least ...
                logger.exit("NIConfigurationAdvisor", "getFutureCkdBaseVolumes()");
                return lst;
        }
    }

        /**
         * Sends a query to retrieve information about the extent pool that gets configured if the
         * request fulfillment is performed.
         *
         * @param essid
         * @param strExtentPoolNickname
         * @param extentType
         * @return An NIExtentPool object representing information about the extent pool that is
         *         created by this request.
         * @exception NIUnavailableServerException
         * @exception NIServerException
         * @exception NIUnsupportedException
         * @exception NIUnauthorizedServerException
         * @exception NIQueryFailureCAException
         * @exception NIUnknownCAException
         * @exception NIParameterInvalidCAException
         */
        public NIExtentPool getFutureExtentPool(NIESSID essid,
                String strExtentPoolNickname, NIExtentType extentType)
                throws NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException
        {
            // Both getFutureExtentPool overloads check the same three parameters, though in
            // different orders, so the exception reported first can differ when more than one of
            // them is null.
            logger.enter("NIConfigurationAdvisor", "getFutureExtentPool(NIESSID, String nickName, NIExtentType)");
            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // The 'strExtentPoolNickname' parameter needs to be non-null.
                    if (strExtentPoolNickname == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("strExtentPoolNickname is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        // An empty nickname is accepted; only null is rejected.
                        throw new NIParameterInvalidCAException(strExtentPoolNickname, "Null Parameter");
                    }

                    // The 'extentType' parameter needs to be non-null.
                    if (extentType == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIExtentType is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(extentType, "Null Parameter");
                    }

                    // Pass the call down to the NIConfigurationAdvisorExtentPool class, which
                        // implements it.
                        NIConfigurationAdvisorExtentPool extentPoolCA =
                            new NIConfigurationAdvisorExtentPool(this);

                    // Plug the inputs into the debug log.
                    StringBuffer strBuf2 = new StringBuffer();
                    strBuf2.append(" ESSID: " + essid.toString());
                    strBuf2.append(" ExtentType: " + extentType.toString());
                    logger.debug_general(strBuf2.toString());

                    // Make the call.
                    NIExtentPool pool = extentPoolCA.getFutureExtentPool(essid, strExtentPoolNickname, extentType);

                    // Plug the results into the debug log.
                    StringBuffer strBuf3 = new StringBuffer();
                    strBuf3.append("getFutureExtentPool(NIESSID, String nickName, NIExtentType) return value: ");
                    // A null pool from the delegate is returned to the caller as is; it is only
                    // made visible in the log.
                    strBuf3.append((pool == null ? "null" : pool.toString()));
                    logger.debug_general(strBuf3.toString());

                    // last but not least ...
                    logger.exit("NIConfigurationAdvisor", "getFutureExtentPool(NIESSID, String nickName, NIExtentType)");
                    return pool;
            }
        }

        /**
         * Retrieves information about the extent pool that gets configured on the given server
         * if the request fulfillment is performed.
         *
         * @param essid
         * @param strExtentPoolNickname
         * @param extentType
         * @param serverNumber
         * @return an NIExtentPool representing the next extent pool.
         * @throws NIUnavailableServerException
         * @throws NIServerException
         * @throws NIUnsupportedException
         * @throws NIUnauthorizedServerException
         * @throws NIQueryFailureCAException
         * @throws NIUnknownCAException
         * @throws NIParameterInvalidCAException
         */
        public NIExtentPool getFutureExtentPool(
                NIESSID essid,
                String strExtentPoolNickname,
                NIExtentType extentType,
                int serverNumber) throws NIUnavailableServerException,
                NIServerException, NIUnsupportedException,
                NIUnauthorizedServerException, NIQueryFailureCAException,
                NIUnknownCAException, NIParameterInvalidCAException {
            logger.enter(
                "NIConfigurationAdvisor",
                "getFutureExtentPool(NIESSID, String nickName, NIExtentType, int serverNumber)");

            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // The 'extentType' parameter needs to be non-null.
                    if (extentType == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIExtentType is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(extentType, "Null Parameter");
                    }

                    // The 'strExtentPoolNickname' parameter needs to be non-null.
                    if (strExtentPoolNickname == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("strExtentPoolNickname is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(strExtentPoolNickname, "Null Parameter");
                    }

                    // Pass this function to the NIConfigurationAdvisorExtentPool class which
                        // implements it.
                        NIConfigurationAdvisorExtentPool extentPoolCA =
                            new NIConfigurationAdvisorExtentPool(this);

                    // Plug the inputs into the debug log.
                    StringBuffer strBuf2 = new StringBuffer();
                    strBuf2.append(" ESSID: " + essid.toString());
                    strBuf2.append(" ExtentType: " + extentType.toString());
                    // serverNumber is not range-checked here; any int is passed through to the
                    // delegate.
                    strBuf2.append(" ServerNumber: " + serverNumber);
                    logger.debug_general(strBuf2.toString());

                    // Make the call.
                    NIExtentPool pool = extentPoolCA.getFutureExtentPool(essid, strExtentPoolNickname, extentType, serverNumber);

                    // Plug the results into the debug log.
                    StringBuffer strBuf3 = new StringBuffer();
                    strBuf3.append("getFutureExtentPool(NIESSID, String nickName, NIExtentType, int serverNumber) return value: ");
                    strBuf3.append((pool == null ? "null" : pool.toString()));
                    logger.debug_general(strBuf3.toString());

                    // last but not least ...
                    logger.exit("NIConfigurationAdvisor", "getFutureExtentPool(NIESSID, String nickName, NIExtentType, int serverNumber)");
                    return pool;
            }
        }

        /**
         * Retrieves the LCUs that would exist if LCUs were created with the given attributes.
         *
         * @param essid
         * @param nextAvailableLSSNumbers
         * @param startSsid
         * @param baseCUType
         * @return A list of the future LCUs.
         * @throws NIUnavailableServerException
         * @throws NIServerException
         * @throws NIUnsupportedException
         * @throws NIUnauthorizedServerException
         * @throws NIParameterInvalidCAException
         * @throws NIQueryFailureCAException
         * @throws NIUnknownCAException
         */
        public List getFutureLcus(NIESSID essid, int[] nextAvailableLSSNumbers,
                int startSsid, NICKDBaseCUType baseCUType)
                throws NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException {
            logger.enter("NIConfigurationAdvisor", "getFutureLcus()");

            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // Only essid is checked. nextAvailableLSSNumbers and baseCUType may be null
                    // and are passed on unchanged, with baseCUType left out of the log when null.
                    NIConfigurationAdvisorZSeriesLCUs zseriesLcus = new NIConfigurationAdvisorZSeriesLCUs(this);

                    // Plug the inputs into the debug log.
                    StringBuffer strBuf2 = new StringBuffer();
                    strBuf2.append(" ESSID: " + essid.toString());
                    strBuf2.append(" StartSsid: " + startSsid);
                    if (baseCUType != null)
                        strBuf2.append(" CKDBaseCUType: " + baseCUType.toString());

                    logger.debug_general(strBuf2.toString());

                    List lst;
                    lst = zseriesLcus.getFutureLcus(essid, nextAvailableLSSNumbers,
                            startSsid, baseCUType);
                    logger.exit("NIConfigurationAdvisor", "getFutureLcus()");
                    return lst;
            }
        }

        /**
         * Retrieves the rank that would be created on the given array.
         *
         * @param essid
         * @param niArrayRequested
         * @param niExtentType
         * @param niExtentPool
         * @return the rank that this request is acting on
         * @throws NIParameterInvalidCAException
         */
        public NIRank getFutureRank(NIESSID essid, NIArray niArrayRequested, NIExtentType niExtentType, NIExtentPool niExtentPool)
                throws NIParameterInvalidCAException
        {
            // This method declares only the invalid-parameter exception, so the rank delegate it
            // calls raises no checked server exceptions.
            logger.enter("NIConfigurationAdvisor", "getFutureRank(NIESSID, NIArray, NIExtentType, NIExtentPool)");

            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // The 'niArrayRequested' parameter needs to be non-null.
                    if (niArrayRequested == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIArray is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(niArrayRequested, "Null Parameter");
                    }

                    // The 'niArrayRequested' needs to have a non-null ID
                    if (niArrayRequested.getID() == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIArray ID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(niArrayRequested, "Null ID");
                    }

                    // The 'niExtentType' parameter needs to be non-null.
                    if (niExtentType == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIExtentType is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(niExtentType, "Null Parameter");
                    }

                    // Pass this function to the NIConfigurationAdvisorRank class which implements it.
                    NIConfigurationAdvisorRank rankCA = new NIConfigurationAdvisorRank(this);

                    // Plug the inputs into the debug log.
                    StringBuffer strBuf2 = new StringBuffer();
                    strBuf2.append(" ESSID: " + essid.toString());
                    strBuf2.append(" ArrayID: " + ((NIArrayID)niArrayRequested.getID()).toString());
                    strBuf2.append(" ExtentType: " + niExtentType.toString());
                    // niExtentPool is optional for this query. When it is present, its ID is cast
                    // to NIExtentPoolID and dereferenced for logging.
                    if (niExtentPool != null)
                        strBuf2.append(" ExtentPoolID: " + ((NIExtentPoolID)niExtentPool.getID()).toString());
                    logger.debug_general(strBuf2.toString());

                    // Make the call.
                    NIRank rank = rankCA.getFutureRank(essid, niArrayRequested, niExtentType, niExtentPool);

                    // Plug the results into the debug log.
                    StringBuffer strBuf3 = new StringBuffer();
                    strBuf3.append("getFutureRank(NIESSID, NIArray, NIExtentType, NIExtentPool) return value: ");
                    // A null rank is logged as "empty" and returned unchanged to the caller.
                    strBuf3.append((rank == null ? "empty" : rank.toString()));
                    logger.debug_general(strBuf3.toString());

                    // last but not least ...
                    logger.exit("NIConfigurationAdvisor", "getFutureRank(NIESSID, NIArray, NIExtentType, NIExtentPool)");
                    return rank;
            }
        }

        /**
         * Answers queries asking what would be the ranks created when extents are created in the given
         * extent pool. The ESS is looked up through the domain service; existing ranks are not used,
         * no arrays are excluded and the requested capacity is not required.
         *
         * @param essid
         * @param extentPool
         * @param extentType
         * @param raidType
         * @param neededStorageGB
         * @return a java.util.List containing NIRank objects alluding to the future state of the
         *         system if the fulfiller for extent create were called.
         * @throws NIUnavailableServerException
         * @throws NIServerException
         * @throws NIUnsupportedException
         * @throws NIUnauthorizedServerException
         * @throws NIParameterInvalidCAException
         * @throws NIQueryFailureCAException
         * @throws NIUnknownCAException
         */
        public List getFutureRanksForExtentPool(NIESSID essid,
                                                NIExtentPool extentPool,
                                                NIExtentType extentType,
                                                NIRaidType raidType,
                                                int neededStorageGB)
            throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException {
        NIESS ess = null;
        // Only essid is checked before the lookup; the other parameters are validated by the
        // worker overload after the ESS has been resolved.
        if (essid == null) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(strBuf.toString());

            throw new NIParameterInvalidCAException(essid, "Null Parameter");
        }
        try {
            // The lookup takes an array of IDs, so the single ID is wrapped in a one-element
            // array.
            NIESSID[]   essids = { essid };

            // Only the first resource returned is used. Any failure in the lookup, including an
            // empty result list that makes get(0) throw, is reported as an invalid-parameter
            // exception for the given ESSID rather than as a server or query failure.
            ess = (NIESS) domainService.getESSs(essids).getResourceList().get(0);
        } catch (Exception e) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("NIESSID is invalid.  Throwing invalid parameter exception.");
            logger.debug_general(strBuf.toString());

            throw new NIParameterInvalidCAException(essid, "Null Parameter");
        }

        // This overload fixes the defaults: existing ranks are not used, no arrays are excluded
        // (null vector), and the requested capacity is not required.
        return getFutureRanksForExtentPool(ess,
                extentPool, extentType,
                raidType, neededStorageGB,
                false,
                null,
                false);
    }

    /**
         * Answers queries asking what would be the ranks created when extents are created in the given
         * extent pool. The needed storage is converted to extents of the given type.
         *
         * @param ESS
         * @param extentPool
         * @param extentType
         * @param raidType
         * @param neededStorageGB
         * @param useExisting
         *            whether existing ranks in the pool are to be used
         * @param arraysToExclude
         *            the arrays that are to be excluded
         * @param requestedCapacityRequired
         *            whether the requested capacity is required
         * @return a java.util.List containing NIRank objects alluding to the future state of the
         *         system if the fulfiller for extent create were called.
         * @throws NIUnavailableServerException
         * @throws NIServerException
         * @throws NIUnsupportedException
         * @throws NIUnauthorizedServerException
         * @throws NIParameterInvalidCAException
         * @throws NIQueryFailureCAException
         * @throws NIUnknownCAException
         */
        public List getFutureRanksForExtentPool(NIESS ESS,
                                                NIExtentPool extentPool,
                                                NIExtentType extentType,
                                                NIRaidType raidType,
                                                int neededStorageGB,
                                                boolean useExisting,
                                                Vector arraysToExclude,
                                                boolean requestedCapacityRequired)
                throws NIUnavailableServerException, NIServerException,
                        NIUnsupportedException, NIUnauthorizedServerException,
                        NIParameterInvalidCAException, NIQueryFailureCAException,
                        NIUnknownCAException {
        // The needed GB is converted to extents here, so callers of this public overload never
        // supply an extent count; the protected overload logs both the GB figure and the converted
        // count.
        return getFutureRanksForExtentPool(ESS,
                                            extentPool,
                                            extentType,
                                            raidType,
                                            neededStorageGB,
                                            convertBinaryGBToExtents((double) neededStorageGB, extentType),
                                            useExisting,
                                            arraysToExclude,
                                            requestedCapacityRequired);
    }

    /**
     * Shared worker for both public overloads. It validates ess, extentPool, extentType and
     * raidType before delegating; neededStorageGB is only logged, and the extent count is what is
     * passed on.
     */
    protected List getFutureRanksForExtentPool(NIESS ess,
            NIExtentPool extentPool,
            NIExtentType extentType,
            NIRaidType raidType,
            int neededStorageGB,
            long neededCapacityInExtents,
            boolean useExisting,
            Vector arraysToExclude,
            boolean requestedCapacityRequired)
            throws NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException {
        logger.enter("NIConfigurationAdvisor", "getFutureRanksForExtentPool()");

        {
                // The 'ess' parameter needs to be non-null.
                if (ess == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIESS is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(ess, "Null Parameter");
                }

                // The 'extentPool' parameter needs to be non-null.
                if (extentPool == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIExtentPool is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
                }

                // The 'extentType' parameter needs to be non-null.
                if (extentType == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIExtentType is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(extentType, "Null Parameter");
                }

                // The 'raidType' parameter needs to be non-null.
                if (raidType == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("NIRaidType is null.  Throwing invalid parameter exception.");
                    logger.debug_general(strBuf.toString());

                    throw new NIParameterInvalidCAException(raidType, "Null Parameter");
                }

                // Call down to the extent pool class that does the processing for this method.
                NIConfigurationAdvisorExtentPool extentPoolCA =
                    new NIConfigurationAdvisorExtentPool(this);

                // Plug the inputs into the debug log.
                StringBuffer strBuf2 = new StringBuffer();
                strBuf2.append(" ESS: " + ess.toString());
                // The pool ID is cast to NIExtentPoolID and dereferenced for logging, so a pool
                // whose ID is null or of another ID type fails here, after validation and before
                // the delegate is called.
                strBuf2.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
                strBuf2.append(" ExtentType: " + extentType.toString());
                strBuf2.append(" RaidType: " + raidType.toString());
                strBuf2.append(" NeededStorageGB: " + neededStorageGB);
                strBuf2.append(" NeededExtents: " + neededCapacityInExtents);
                strBuf2.append(" UseExisting: " + useExisting);
                strBuf2.append(" ArraysToExclude: " + arraysToExclude);
                strBuf2.append(" RequestedCapacityRequired: " + requestedCapacityRequired);
                logger.debug_general(strBuf2.toString());

                // Perform the call.
                List lst = extentPoolCA.
                            getFutureRanksForExtentPool(
                                ess,
                                extentPool,
                                extentType,
                                raidType,
                                neededCapacityInExtents,
                                useExisting,
                                arraysToExclude,
                                requestedCapacityRequired);

                // Plug the results into the debug log.
                StringBuffer strBuf3 = new StringBuffer();
                // The result list is dereferenced here without a null check, so this method
                // expects the delegate to return a list, possibly empty, never null.
                int numRanks = lst.size();
                strBuf3.append("getFutureRanksForExtentPool() return value: " + numRanks + " ranks");
                logger.debug_general(strBuf3.toString());

                // last but not least ...
                logger.exit("NIConfigurationAdvisor", "getFutureRanksForExtentPool()");
                return lst;
        }
    }

        /**
         * Retrieves information about which clients will be configured if a particular set of
         * volumes are assigned to clients.
         *
         * @param essid
         *            ESSID of the target ESS
         * @param vol
         *            array of NIVolume objects representing each volume that will be configured for a
         *            client
         * @param includeDetails
         *            passed on to the open systems volume advisor
         * @return List of information about clients to be configured
         * @exception NIUnavailableServerException
         * @exception NIServerException
         * @exception NIUnsupportedException
         * @exception NIUnauthorizedServerException
         * @exception NIParameterInvalidCAException
         *                the ESSID or the volume array was null
         * @exception NIQueryFailureCAException
         * @exception NIUnknownCAException
         */
        public List getVolumeClientData(NIESSID essid, NIVolume[] vol, boolean includeDetails)
                throws NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException {
            logger.enter("NIConfigurationAdvisor", "getVolumeClientData()");

            {
                    // The 'essid' parameter needs to be non-null.
                    if (essid == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIESSID is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(essid, "Null Parameter");
                    }

                    // The 'vol' parameter needs to be non-null.
                    if (vol == null) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append("NIVolume[] is null.  Throwing invalid parameter exception.");
                        logger.debug_general(strBuf.toString());

                        throw new NIParameterInvalidCAException(vol, "Null Parameter");
                    }

                    // An empty volume array is accepted; only null is rejected. includeDetails is
                    // only forwarded.
                    NIConfigurationAdvisorOpenSystemVolumes os = new NIConfigurationAdvisorOpenSystemVolumes(this);
                    // The delegate's result is returned without logging, unlike the other queries
                    // in this class.
                    List clientData = os.getVolumeClientData(essid, vol, includeDetails);

                    // last but not least ...
                    logger.exit("NIConfigurationAdvisor", "getVolumeClientData()");
                    return clientData;
            }
        }

	//////////////////////////////////////////////////////////////
	// PUBLIC CONFIGURATION ADVISOR API
	//////////////////////////////////////////////////////////////

	/**
	 * Returns a list of the future volumes, along with their configurations.
	 * 
	 * @param essID
	 *            the ESSID object
	 * @param extentAllocationMethod
	 *            the extent allocation method (-1, 1, 2 or 3)
	 * @param volQty
	 *            the number of volumes to be created
	 * @param capacity
	 *            the capacity of each new volume
	 * @param fbVolumeType
	 *            the fixed block volume type
	 * @param as400VolType
	 *            the as400 volume size for the volume(s) to be created
	 * @param extentPool
	 *            the fixed block extent pool from which the volume(s) will be
	 *            allocated
	 * @param volNicknameSequence
	 *            a flag specifying whether a nickname sequence is generated
	 * @param volNicknamePrefix
	 *            the prefix portion of the nickname
	 * @param volNicknameSuffix
	 *            the suffix portion of the nickname
	 * @param decimalFormatNicknameSuffix
	 *            true if the suffix is decimal, false if it is hex
	 * @param spaceEfficient
	 *            whether the volumes are space efficient
	 * @param accessControlGroups
	 *            the volume groups for the new volumes, or null for none
	 * @param lss
	 *            the user-selected LSS addresses, or null for none
	 * @return a list of volume objects
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 *             if a parameter is null or invalid
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 */
	public List getFutureVolumes(NIESSID essID,
			int extentAllocationMethod,
			int volQty, 
			long capacity,
			NIFBVolumeType fbVolumeType,
			NIAs400VolumeSize as400VolType, 
			NIExtentPool extentPool,
			boolean volNicknameSequence, 
			String volNicknamePrefix,
			String volNicknameSuffix,
			boolean decimalFormatNicknameSuffix,
			boolean spaceEfficient,
			NIVolumeGroup[] accessControlGroups, 
			int[]  lss)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getFutureVolumes()");
		
		StringBuffer sb = new StringBuffer();
		sb.append(" ESSID: "+essID);
		sb.append(" ExtentAllocationMethod: "+extentAllocationMethod);
		sb.append(" VolQuantity: "+volQty);
		sb.append(" VolCapacity: "+capacity);	
		sb.append(" FBVolumeType: "+fbVolumeType);	
		sb.append(" As400VolumeSize: "+as400VolType);
		if (extentPool != null) sb.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
		sb.append(" GenerateNicknameSequence: "+volNicknameSequence);
		sb.append(" DecimalSuffix: "+decimalFormatNicknameSuffix);
		sb.append(" SpaceEfficient: " + spaceEfficient);
		if (accessControlGroups != null) sb.append(" Number of volume groups: " + accessControlGroups.length);
		else sb.append(" No volume groups selected");
		if (lss != null) sb.append(" Number of user-selected LSS addresses: " + lss.length);
		else sb.append(" No LSS addresses selected");
		logger.debug_general(sb.toString());

		
		List list = null;
		
        StringBuffer errString = new StringBuffer();

        // ESSID must not be null
        if (essID == null) {
            errString.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(errString.toString());
            throw new NIParameterInvalidCAException(essID, "Null Parameter");
        }
        
        
        // Extent Allocation method can only be -1, 1, 2 or 3
        if ( (extentAllocationMethod != -1) &&
             (extentAllocationMethod != 1 &&
              extentAllocationMethod != 2 &&
              extentAllocationMethod != 3) ) {
             
            errString.append("Extent allocation method is invalid. Throwing invalid parameter exception");
            logger.debug_general(errString.toString());
            throw new NIParameterInvalidCAException(""+extentAllocationMethod, 
            		"Invalid Extent Allocation Method");
 
       }

       // extent pool must not be null and must have extentType of EXTENT_TYPE_FB
       if (extentPool == null) {
           errString.append("NIExtentPool is null.  Throwing invalid parameter exception.");
           logger.debug_general(errString.toString());
           throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
       }

       // fbVolumeType must not be null
       if (fbVolumeType == null) {
           errString.append("NIFBVolumeType is null.  Throwing invalid parameter exception.");
           logger.debug_general(errString.toString());
           throw new NIParameterInvalidCAException(fbVolumeType, "Null Parameter");
       }

       // get the extent type for the pool to check
       if (!(extentPool.getExtentType() instanceof NIExtentTypeFB)) {
           errString.append("NIExtentPool is not instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
           logger.debug_general(errString.toString());
           throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
       } 

       if (volNicknameSequence) {
           if ( (volNicknamePrefix == null || volNicknamePrefix.equals("") ) &&
                (volNicknameSuffix == null || volNicknameSuffix.equals("") )  ) {
               errString.append("Both the prefix and suffix are either empty or null.  Throwing invalid parameter exception.");
               logger.debug_general(errString.toString());
               throw new NIParameterInvalidCAException(volNicknameSuffix, "Both the prefix and suffix is either empty or null");
           }
           
           // suffix must be decimal or hex numeric
           // (if the suffix is left empty, do not try to check its format)
           if (volNicknameSuffix != null && !volNicknameSuffix.equals("") ) {
               try {
            	   if (decimalFormatNicknameSuffix) Integer.parseInt(volNicknameSuffix);
            	   else Integer.parseInt(volNicknameSuffix, 16);
               } catch (NumberFormatException nfe) {
                   errString.append("The suffix must be a numeric or hex value.  Throwing invalid parameter exception.");
                   logger.debug_general(errString.toString());
                   throw new NIParameterInvalidCAException( volNicknameSuffix, "Suffix is not numeric");
               }
           }
       }
		
		NIConfigurationAdvisorOpenSystemVolumes myOSV = 
			new NIConfigurationAdvisorOpenSystemVolumes(this);
				list = myOSV.getFutureVolumes(
					essID,
					extentAllocationMethod,
					volQty,
					capacity,
					fbVolumeType,
					as400VolType,
					extentPool,
					volNicknameSequence,
					volNicknamePrefix,
					volNicknameSuffix,
					decimalFormatNicknameSuffix,
					spaceEfficient,
					accessControlGroups,
					lss);
		

		logger.exit("NIConfigurationAdvisor", "getFutureVolumes()");

		return list;
	}

	/**
	 * <p>
	 * This method returns a list of NIStorageDeviceFRU's which are the DDM
	 * packs installed in the given ESSID.
	 * </p>
	 * 
	 * @param essID
	 *            the ESSID
	 * @return List of NIStorageDeviceFRUs
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 *             if the ESSID is null
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 */
	public List getInstalledDDMPack(NIESSID essID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getInstalledDDMPack()");

		if (essID == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIESSID is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(essID, "Null Parameter");
		}

		List list = null;

		NIConfigurationAdvisorStorageFacilityImage configAdvStorageFacilityImage = 
			new NIConfigurationAdvisorStorageFacilityImage(this);
		
	    StringBuffer sb = new StringBuffer();
		sb.append(" ESSID: "+essID.toString());
		logger.debug_general(sb.toString());
		
		
		list = configAdvStorageFacilityImage.getInstalledDDMPack(essID);

		logger.exit("NIConfigurationAdvisor", "getInstalledDDMPack()");

		return list;
	}

	/**
	 * This method returns a list of supported NILCUTypes.
	 * 
	 * @return list of NILCUTypes
	 */
	public List getLcuTypeList() {

		logger.enter("NIConfigurationAdvisor", "getLcuTypeList()");

		List list = null;

		NIConfigurationAdvisorZSeriesLCUs lcuList = new NIConfigurationAdvisorZSeriesLCUs(
				this);
		list = lcuList.getLcuTypeList();

		logger.exit("NIConfigurationAdvisor", "getLcuTypeList()");

		return list;
	}

	/**
	 * <p>
	 * This method returns a list machine types which are supported.
	 * </p>
	 * 
	 * @return a list of machine types
	 * 
	 */
	public List getMachineTypes() {
		logger.enter("NIConfigurationAdvisor", "getMachineType()");

		List list = null;

		NIConfigurationAdvisorStorageFacility storageFacility = new NIConfigurationAdvisorStorageFacility(
				this);

		list = storageFacility.getMachineTypes();

		logger.exit("NIConfigurationAdvisor", "getMachineType()");

		return list;
	}

	/**
	 * <p>
	 * This method returns the maximum possible I/O adapters for a facility
	 * of the given machine type and model.
	 * </p>
	 * 
	 * @param machineType
	 *            the machine type of the facility 
	 * @param model
	 *            the model of the facility 
	 * @return the maximum possible I/O adapters
	 * @throws NIParameterInvalidCAException
	 *             if the machine type or model is null
	 */
	public int getMaxAdapters(String machineType, String model) throws NIParameterInvalidCAException {

		logger.enter("NIConfigurationAdvisor", "getMaxAdapters()");

		int maxAdapters = -1;

		if (machineType == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("machineType is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(machineType, 
					"Null Parameter");
		}
		if (model == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("modelNumber is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(model, 
					"Null Parameter");
		}

		NIConfigurationAdvisorStorageFacility storageFacility = 
			new NIConfigurationAdvisorStorageFacility(this);
		
		 StringBuffer sb = new StringBuffer();
         sb.append(" MachineType: " + machineType);
         sb.append(" ModelNumber: " + model);
         logger.debug_general(sb.toString());

		maxAdapters = storageFacility.getMaxAdapters(machineType, model);
		
		 sb = new StringBuffer();
         sb.append("getMaxAdapters() return value: " + maxAdapters);
         logger.debug_general(sb.toString());
		

		logger.exit("NIConfigurationAdvisor", "getMaxAdapters()");

		return maxAdapters;
	}

	/**
	 * <p>
	 * This method determines the maximum number of AS/400 volumes that can be
	 * created from a given extent pool with the given AS/400 volume size.
	 * </p>
	 * 
	 * @param extentPool
	 *            The extent pool to consider
	 * @param lss
	 *            The LSS to query
	 * @param groups
	 *            The volume groups to query
	 * @param nextAs400VolumeSize
	 *            The AS/400 volume size, may be null
	 * @param restricted
	 *            whether the volumes are space efficient
	 * @return The maximum number of AS/400 volumes
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIQueryFailureCAException
	 * @throws NIParameterInvalidCAException
	 *             if the extent pool is null
	 * @throws NIUnknownCAException
	 */
	public int getMaxAs400VolumeQuantity(NIExtentPool extentPool,
			NILSS[] lss, NIVolumeGroup[] groups, NIAs400VolumeSize nextAs400VolumeSize, boolean restricted)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIParameterInvalidCAException,
			NIUnknownCAException {
		logger.enter("NIConfigurationAdvisor", "getMaxAs400VolumeQuantity()");

		int vQuantity = -1;
		
		if (extentPool == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIExtentPool is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
		}

		NIConfigurationAdvisorOpenSystemVolumes  osv = 
			new NIConfigurationAdvisorOpenSystemVolumes(this);
		
		 StringBuffer sb = new StringBuffer();
         sb.append(" NIExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
         if (nextAs400VolumeSize != null) sb.append(" As400VolumeSize: " + nextAs400VolumeSize.toString());
         sb.append(" SpaceEfficient: " + restricted);
         logger.debug_general(sb.toString());
		
		vQuantity = osv.getMaxAs400VolumeQuantity(extentPool, lss, groups, nextAs400VolumeSize, restricted);
		
		 sb = new StringBuffer();
         sb.append("getMaxAs400VolumeQuantity() return value: " + vQuantity);
         logger.debug_general(sb.toString());

		logger.exit("NIConfigurationAdvisor", "getMaxAs400VolumeQuantity()");

		return vQuantity;
	}

	/**
	 * <p>
	 * This method determines the maximum AS/400 volume size for the given
	 * number of volumes in a given extent pool.
	 * </p>
	 * 
	 * @param extentPool
	 *            The extent pool to consider
	 * @param nextAs400VolumeQuantity
	 *            The desired number of volumes
	 * @param restricted
	 *            whether the volumes are space efficient
	 * @return The maximum AS/400 volume size
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 *             if the extent pool is null
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 */
	public NIAs400VolumeSize getMaxAs400VolumeSize(NIExtentPool extentPool,
			int nextAs400VolumeQuantity, boolean restricted) 
	throws NIUnavailableServerException, NIServerException,
	NIUnsupportedException, NIUnauthorizedServerException,
	NIParameterInvalidCAException, NIQueryFailureCAException,
	NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getMaxAs400VolumeSize()");

		NIAs400VolumeSize maxVolumeSize = null;

		if (extentPool == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIExtentPool is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
		}

		NIConfigurationAdvisorOpenSystemVolumes  osv = 
			new NIConfigurationAdvisorOpenSystemVolumes(this);

		StringBuffer sb = new StringBuffer();
		NIExtentPoolID epid = (NIExtentPoolID) extentPool.getID();
		sb.append(" ExtentPoolID: " + epid.toString() );
		sb.append(" VolQuantity: " + nextAs400VolumeQuantity );
        logger.debug_general(sb.toString());
        
        maxVolumeSize = osv.getMaxAs400VolumeSize(
        		extentPool,
			    nextAs400VolumeQuantity, restricted);
        
        sb = new StringBuffer();
        sb.append("getMaxAs400VolumeSize() return value: " + maxVolumeSize);
        logger.debug_general(sb.toString());

		logger.exit("NIConfigurationAdvisor", "getMaxAs400VolumeSize()");

		return maxVolumeSize;
	}


	/**
	 * <p>
	 * This method computes the number of arrays that could be added to an ESS
	 * with the given raid type, using the DDMs of the ESS image.
	 * </p>
	 * 
	 * @param ess
	 * @param disks
	 * @param raidType
	 * @param ddmCapacity
	 * @param rpm
	 * 
	 * @return the number of arrays available.
	 * 
	 */

	public int getMaxAvailableArrays(NIESS ess, NIArraySite[] disks,
			NIRaidType raidType, int ddmCapacity, int rpm)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {
		logger.enter("NIConfigurationAdvisor", "getMaxAvailableArrays()");

		int numarrays = 0;

		if (ess == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIESS is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(ess, "Null Parameter");
		}

		if (raidType == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIRaidType is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(raidType, "Null Parameter");
		}

		NIStorageDeviceFRU[] ddmPacks = 
			this.getImageDDMs(((NIESSID)ess.getID()));

		NIConfigurationAdvisorArray arrayQueryGenerator = new NIConfigurationAdvisorArray(
				this);
		
		StringBuffer sb = new StringBuffer();
		sb.append(" ESS: " + ess.toString());
		sb.append(" RaidType: " + raidType.toString());
		sb.append(" DDMCapacity: " + ddmCapacity);
		sb.append(" DDMRPM: " + rpm);
		logger.debug_general(sb.toString());

		numarrays = arrayQueryGenerator.getMaxAvailableArrays(ess,disks, ddmPacks,
				raidType, ddmCapacity, rpm);
		
		sb = new StringBuffer();
		sb.append("getMaxAvailableArrays() return value: " + numarrays);
		logger.debug_general(sb.toString());

		logger.exit("NIConfigurationAdvisor", "getMaxAvailableArrays()");
		return numarrays;
	}
	

	/**
	 * <p>
	 * This method computes the number of arrays that could be added to an ESS
	 * with the given raid type and DDMs.
	 * </p>
	 * 
	 * @param ess
	 * @param disks
	 * @param frus
	 * @param raidType
	 * @param ddmCapacity
	 * @param ddmRPM
	 * 
	 * @return the number of arrays available.
	 * 
	 */
	public int getMaxAvailableArrays(NIESS ess, NIArraySite[] disks,
			NIStorageDeviceFRU[] frus, NIRaidType raidType, int ddmCapacity,
			int ddmRPM) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException, NIParameterInvalidCAException,
			NIQueryFailureCAException, NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getMaxAvailableArrays()");

		int numarrays = -1;

		if (ess == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIESS is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(ess, "Null Parameter");
		}

		if (disks == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(disks, "Null Parameter");
		}

		if (frus == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(frus, "Null Parameter");
		}

		if (raidType == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIRaidType is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(raidType, "Null Parameter");
		}

		NIConfigurationAdvisorArray arrayQueryGenerator = 
			new NIConfigurationAdvisorArray(this);
		
		StringBuffer sb = new StringBuffer();
		sb.append(" ESS: " + ess.toString());
		sb.append(" RaidType: " + raidType.toString());
		sb.append(" DDMCapacity: " + ddmCapacity);
		sb.append(" DDMRPM: " + ddmRPM);
		logger.debug_general(sb.toString());
		
		numarrays = arrayQueryGenerator.getMaxAvailableArrays(ess, disks, frus,
				raidType, ddmCapacity, ddmRPM);
		
		sb = new StringBuffer();
		sb.append("getMaxAvailableArrays() return value: " + numarrays);
		logger.debug_general(sb.toString());
	

		logger.exit("NIConfigurationAdvisor", "getMaxAvailableArrays()");
		return numarrays;
	}

	/**
	 * <p>
	 * This method computes the number of arrays that could be added to an ESS
	 * with the given raid type, array size and DDMs.
	 * </p>
	 * 
	 * @param ess
	 * @param disks
	 * @param frus
	 * @param raidType
	 * @param arraySize
	 * @param ddmCapacity
	 * @param pknRPM
	 * 
	 * @return the maximum number of arrays able to be added
	 * 
	 * @see #getMaxAvailableArrays(NIESS, NIArraySite[], NIRaidType, int, int)
	 * @see #getMaxAvailableArrays(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, int, int)
	 */
	public int getMaxAvailableArrays(NIESS ess, NIArraySite[] disks, 
			NIStorageDeviceFRU[] frus, NIRaidType raidType, NIArraySize arraySize, int ddmCapacity,
			int pknRPM) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException, NIParameterInvalidCAException,
			NIQueryFailureCAException, NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getMaxAvailableArrays()");

		int numarrays = -1;

		if (ess == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIESS is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(ess, "Null Parameter");
		}

		if (raidType == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIRaidType is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(raidType, "Null Parameter");
		}
		
		if (disks == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(disks, "Null Parameter");
		}

		if (frus == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(frus, "Null Parameter");
		}

		if (arraySize == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIArraySize is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(arraySize, "Null Parameter");
		}

		NIConfigurationAdvisorArray arrayQueryGenerator = new NIConfigurationAdvisorArray(
				this);
		
		StringBuffer sb = new StringBuffer();
		sb.append(" ESS: " + ess.toString());
		sb.append(" RaidType: " + raidType.toString());
		sb.append(" ArraySize: " + arraySize.toString());
		sb.append(" DDMCapacity: " + ddmCapacity);
		sb.append(" DDMRPM: " + pknRPM);
		logger.debug_general(sb.toString());
		
		numarrays = arrayQueryGenerator.getMaxAvailableArrays(ess,
				disks, frus, raidType, arraySize, ddmCapacity, pknRPM);
	
		sb = new StringBuffer();
		sb.append("getMaxAvailableArrays() return value: " + numarrays);
		logger.debug_general(sb.toString());

		logger.exit("NIConfigurationAdvisor", "getMaxAvailableArrays()");
		return numarrays;

	}
    /**
     * Returns the largest custom CKD volume size that fits the given quantity in the pool. Work is
     * passed to the zSeries volume helper. pool must be non-null and must not be of fixed-block
     * extent type.
     */
    public int
    getMaxCkdCustomVolSize(NIExtentPool pool,
                           NILSS[] storageToAlloc,
                           int quantity,
                           boolean isSpaceEfficient)
        throws NIServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException
    {

        // The null and extent-type checks run before logger.enter, so a rejected call logs no
        // entry or exit trace.
        if(pool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Null Parameter");
        }
        else if(pool.getExtentType() instanceof NIExtentTypeFB)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Invalid Extent Type");
        }

        logger.enter("NIConfigurationAdvisor", "getMaxCkdCustomVolSize()");

        NIConfigurationAdvisorZSeriesVolumes zConfgAdvisor =
            new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)pool.getID()).toString());
        msgBuffer.append(" VolQuantity: " + quantity);
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int largestAvailCap = zConfgAdvisor.getMaxCkdCustomVolSize(pool,
                                                                   storageToAlloc,
                                                                   quantity,
                                                                   isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxCkdCustomVolSize() return value: " + largestAvailCap);
        logger.debug_general(msgBuffer.toString());


        logger.exit("NIConfigurationAdvisor", "getMaxCkdCustomVolSize()");
        return largestAvailCap;
    }

    /**
     * Extended-size variant of the custom CKD size query. It has the same checks, and its trace
     * lines use the getMaxCkdCustomVolSize name.
     */
    public int
    getMaxCkdExtendedVolSize(NIExtentPool extentPool,
                                 NILSS[] lssToAllocateTo,
                                 int volumeQuantity,
                                 boolean isSpaceEfficient)
        throws NIServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException
    {

        if(extentPool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }
        else if(extentPool.getExtentType() instanceof NIExtentTypeFB)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        logger.enter("NIConfigurationAdvisor", "getMaxCkdCustomVolSize()");

        NIConfigurationAdvisorZSeriesVolumes zConfgAdvisor =
            new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
        msgBuffer.append(" VolQuantity: " + volumeQuantity);
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int largestAvailCap = zConfgAdvisor.getMaxCkdExtendedVolSize(extentPool,
                                                                      lssToAllocateTo,
                                                                      volumeQuantity,
                                                                      isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxCkdCustomVolSize() return value: " + largestAvailCap);
        logger.debug_general(msgBuffer.toString());


        logger.exit("NIConfigurationAdvisor", "getMaxCkdCustomVolSize()");
        return largestAvailCap;
    }

    /**
     * Returns how many custom CKD volumes of volumeCylinder cylinders fit in the pool. Unlike the
     * size queries, the entry trace is written before validation, so a rejected call leaves an
     * enter without an exit.
     */
    public int
    getMaxCkdCustomVolumeQuantity(NIExtentPool extentPool,
                                  NILSS[] lssToAllocateTo,
                                  int volumeCylinder,
                                  boolean isSpaceEfficient)
        throws NIServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getMaxCkdCustomVolumeQuantity()");

        if(extentPool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }
        else if(extentPool.getExtentType() instanceof NIExtentTypeFB)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        NIConfigurationAdvisorZSeriesVolumes zConfgAdvisor =
            new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
        msgBuffer.append(" VolCylinder: " + volumeCylinder);
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int largestAvailNum =
            zConfgAdvisor.getMaxCkdCustomVolumeQuantity(extentPool,
                                                           lssToAllocateTo,
                                                           volumeCylinder,
                                                           isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxCkdCustomVolumeQuantity() return value: " + largestAvailNum);
        logger.debug_general(msgBuffer.toString());

        logger.exit("NIConfigurationAdvisor", "getMaxCkdCustomVolumeQuantity()");
        return largestAvailNum;
    }

    /**
     * Returns the maximum count of standard CKD volumes of volumeType. Only nulls are rejected
     * here; the extent type is not checked.
     */
    public int getMaxCkdVolumeQuantity(NIExtentPool pool,
                                       NILSS[] storageToAlloc,
                                       NICKDVolumeType volumeType,
                                       boolean isSpaceEfficient)
        throws NIServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getMaxCkdVolumeQuantity()");

        if(pool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Null Parameter");
        }

        if(volumeType == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NICKDVolumeType is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(volumeType, "Null Parameter");
        }

        NIConfigurationAdvisorZSeriesVolumes zConfgAdvisor =
            new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)pool.getID()).toString());
        msgBuffer.append(" CKDVolumeType: " + volumeType.toString());
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int largestAvailNum = zConfgAdvisor.getMaxCkdVolumeQuantity(pool,
                                                                    storageToAlloc,
                                                                    volumeType,
                                                                    isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxCkdVolumeQuantity() return value: " + largestAvailNum);
        logger.debug_general(msgBuffer.toString());


        logger.exit("NIConfigurationAdvisor", "getMaxCkdVolumeQuantity()");
        return largestAvailNum;
    }

    /**
     * Returns the maximum disk drive pack count for a machine type and model, using the storage
     * facility helper. Both strings must be non-null.
     */
    public int getMaxDDMPacks(String machineType,
                              String modelNumber)
        throws NIParameterInvalidCAException
    {

        logger.enter("NIConfigurationAdvisor", "getMaxDDMPacks()");

        if(machineType == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("machineType is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(machineType, "Null Parameter");
        }

        if(modelNumber == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("modelNumber is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(modelNumber, "Null Parameter");
        }

        NIConfigurationAdvisorStorageFacility configAdvisor =
            new NIConfigurationAdvisorStorageFacility(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" MachineType: " + machineType);
        msgBuffer.append(" ModelNumber: " + modelNumber);
        logger.debug_general(msgBuffer.toString());

        int maxPacks = configAdvisor.getMaxDDMPacks(machineType,
                                                           modelNumber);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxDDMPacks() return value: " + maxPacks);
        logger.debug_general(msgBuffer.toString());

        logger.exit("NIConfigurationAdvisor", "getMaxDDMPacks()");
        return maxPacks;

    }

    /**
     * Fixed-block counterpart of the quantity queries. The pool must use NIExtentTypeFB, the
     * reverse of the CKD checks above.
     */
    public int getMaxVolumeQuantity(NIExtentPool pool,
                                    NILSS[] storageToAlloc,
                                    NIVolumeGroup[] volumeGroups,
                                    long volumeCapacity,
                                    boolean isSpaceEfficient)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException

    {

        logger.enter("NIConfigurationAdvisor", "getMaxVolumeQuantity()");

        if(pool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Null Parameter");
        }
        else if(!(pool.getExtentType() instanceof NIExtentTypeFB))
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is not instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Invalid Extent Type");
        }

        NIConfigurationAdvisorOpenSystemVolumes configAdvisor =
            new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)pool.getID()).toString());
        msgBuffer.append(" VolCapacity: " + volumeCapacity);
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int maxVolQuant = configAdvisor.getMaxVolumeQuantity(pool,
                                                             storageToAlloc,
                                                             volumeGroups,
                                                             volumeCapacity,
                                                             isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxVolumeQuantity() return value: " + maxVolQuant);
        logger.debug_general(msgBuffer.toString());


        logger.exit("NIConfigurationAdvisor", "getMaxVolumeQuantity()");
        return maxVolQuant;
    }

    /**
     * Lists the models for a machine type. The raw List comes straight from the storage facility
     * helper.
     */
    public List getModelType(String machineType)
        throws NIParameterInvalidCAException
    {

        logger.enter("NIConfigurationAdvisor", "getModelType()");

        if(machineType == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("machineType is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(machineType, "Null Parameter");
        }

        NIConfigurationAdvisorStorageFacility configAdvisor =
            new NIConfigurationAdvisorStorageFacility(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" MachineType: " + machineType);
        logger.debug_general(msgBuffer.toString());

        List models = configAdvisor.getModelType(machineType);

        logger.exit("NIConfigurationAdvisor", "getModelType()");
        return models;
    }

    /**
     * Builds the volume group with volumesToRemove taken out. Only the group is checked for null;
     * volumesToRemove goes to the helper as it is.
     */
    public NIVolumeGroup getModifiedVolumeGroup(NIVolumeGroup originalVolumeGroup,
                                                NIVolume[] volumesToRemove)
        throws NIParameterInvalidCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getModifiedVolumeGroup()");

        if(originalVolumeGroup == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIVolumeGroup is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(originalVolumeGroup, "Null Parameter");
        }

        NIConfigurationAdvisorOpenSystemVolumes configAdvisor =
            new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" VolumeGroupID: " + ((NIVolumeGroupID)originalVolumeGroup.getID()).toString());
        logger.debug_general(msgBuffer.toString());

        NIVolumeGroup modifiedGroup =
            configAdvisor.getModifiedVolumeGroup(originalVolumeGroup,
                                                 volumesToRemove);

        logger.exit("NIConfigurationAdvisor", "getModifiedVolumeGroup()");
        return modifiedGroup;
    }

    /**
     * Returns up to quantity free array numbers for the ESS. quantity is not validated here.
     */
    public int[] getNextArrayNumber(NIESS ess, int quantity)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getNextArrayNumber()");

        if(ess == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        NIConfigurationAdvisorArray configAdvisor =
            new NIConfigurationAdvisorArray(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ESS: " + ess.toString());
        msgBuffer.append(" Quantity: " + quantity);
        logger.debug_general(msgBuffer.toString());

        int[] nextAvailArrays = configAdvisor.getNextArrayNumber(ess, quantity);

        logger.exit("NIConfigurationAdvisor", "getNextArrayNumber()");
        return nextAvailArrays;
    }

    /**
     * Single-value form that asks the three-argument overload for one SSID, passing -1 as the
     * third argument. It returns the first element of the result, so that overload must return at
     * least one entry.
     */
    public int getNextAvailableSSID(NIStorageFacilityID id)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {
        logger.enter("NIConfigurationAdvisor", "getNextAvailableSSID()");

        if(id == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIStorageFacilityID is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(id, "Null Parameter");
        }

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" StorageFacilityID: " + id.toString() );
        logger.debug_general(msgBuffer.toString());

        // An empty result array would throw ArrayIndexOutOfBoundsException here.
        int[] availSSID = getNextAvailableSSID(id, 1, -1);

        logger.exit("NIConfigurationAdvisor", "getNextAvailableSSID()");
        return availSSID[0];
    }

    /**
     * Returns up to quantity free rank numbers for the ESS, computed by the rank helper.
     */
    public int[] getNextRankNumber(NIESS ess, int quantity)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {
        logger.enter("NIConfigurationAdvisor", "getNextRankNumber()");

        if(ess == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        NIConfigurationAdvisorRank configAdvisor =
            new NIConfigurationAdvisorRank(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ESS: " + ess.toString());
        msgBuffer.append(" Quantity: " + quantity);
        logger.debug_general(msgBuffer.toString());

        int[] nextAvailRanks = configAdvisor.getNextRankNumber(ess, quantity);

        logger.exit("NIConfigurationAdvisor", "getNextRankNumber()");
        return nextAvailRanks;
    }

    /**
     * Scans the allocation table for a free slot, marked -1, starting at currentVolume and moving
     * up or down. If the first scan finds nothing, it wraps around once. Returns the index found,
     * or -1 when every slot other than currentVolume is taken. currentVolume is expected to lie
     * within the table; if it does not, the array reads can go out of bounds.
     */
    protected int getNextVolNum(int[] volumeNumberAllocTable,
                                int currentVolume,
                                boolean autoIncrement)
    {

        int index = currentVolume;

        if(autoIncrement)
        {
            // Step back one so that the do-while checks currentVolume itself first. A free
            // currentVolume is returned unchanged.
            index--;

            do
            {
                index++;
            }
            while(index < volumeNumberAllocTable.length && volumeNumberAllocTable[index] != -1);

            // The upward scan ran past the end without a free slot. Wrap around and scan from
            // index 0 up to, but not including, currentVolume.
            if(index == volumeNumberAllocTable.length)
            {
                index = -1;
                while(++index < currentVolume && volumeNumberAllocTable[index] != -1);

                // Nothing is free below currentVolume either, so the table is full and -1 is
                // returned. For example, with table {5,7,9} and currentVolume 1 the upward scan
                // stops at 3 and the wrap stops at 1, giving -1.
                if(index == currentVolume)
                {
                    index = -1;

                }
            }
        }
        else
        {
            // The pre-decrement in the loop below undoes this increment, so currentVolume is
            // tested first on the way down as well.
            index++;

            while(--index >= 0 && volumeNumberAllocTable[index] != -1);

            // Nothing is free from currentVolume down to 0. Wrap to the top end and scan downward
            // while the index stays above currentVolume.
            if(index == -1)
            {
                index = volumeNumberAllocTable.length;
                while(--index > currentVolume && volumeNumberAllocTable[index] != -1);

                // Reaching currentVolume again means no free slot exists anywhere, so -1 is
                // returned.
                if(index == currentVolume)
                {
                    index = -1;
                }
             }
        }

        return index;
    }

    /**
     * Same search as the three-argument form, but slots at or above uplimit are treated as outside
     * the range. Going down, the wrap restarts at uplimit, so uplimit must be a valid table index.
     */
    protected int getNextVolNum(int[] volumeNumberAllocTable,
                                int currentVolume,
                                boolean autoIncrement,
                                int uplimit)
    {

        int index = currentVolume;

        if(autoIncrement)
        {
            index--;

            do
            {
                index++;
            }
            // The upward scan also stops at uplimit. When it stops there, the index equals uplimit
            // rather than the table length, so no wrap happens below. The result is then uplimit
            // even when that slot is in use.
            while(index < volumeNumberAllocTable.length &&
                  index < uplimit &&
                  volumeNumberAllocTable[index] != -1);

            // The wrap only fires when the scan reached the real table end, which happens when
            // uplimit is at least the table length.
            if(index == volumeNumberAllocTable.length)
            {
                index = -1;
                while(++index < currentVolume && volumeNumberAllocTable[index] != -1);

                if(index == currentVolume)
                {
                    index = -1;

                }
            }
        }
        else
        {
            index++;

            while(--index >= 0 && volumeNumberAllocTable[index] != -1);

            if(index == -1)
            {
                // Setting this to uplimit+1 makes the pre-decrement test uplimit first. For
                // example, uplimit 255 checks slots 255 down to currentVolume+1.
                index = uplimit+1;
                while(--index > currentVolume && volumeNumberAllocTable[index] != -1);

                if(index == currentVolume)
                {
                    index = -1;
                }
             }
        }

        return index;
    }

    /**
     * Returns quantity free volume numbers in the LSS. A null id is not rejected here; it only
     * leaves the trace message empty before being passed to the helper.
     */
    public int[] getNextVolumeNumber(NILSSID id,
                                     int quantity)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getNextVolumeNumber()");

        NIConfigurationAdvisorOpenSystemVolumes volConfigAdvisor =
            new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();

        // Guards only the log line. Calling toString on a null id would throw before the helper
        // could handle it.
        if(id != null)
        {
            msgBuffer.append(" LSSID: " + id.toString());
        }
        logger.debug_general(msgBuffer.toString());

        int[] nextVolNums = volConfigAdvisor.getNextVolumeNumber(id,
                                                                 quantity);

        logger.exit("NIConfigurationAdvisor", "getNextVolumeNumber()");
        return nextVolNums;
    }

    /**
     * Single-number form of the volume number query. Null id handling is the same as in the array
     * form.
     */
    public int
    getNextVolumeNumber(NILSSID id)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getNextVolumeNumber()");

        NIConfigurationAdvisorOpenSystemVolumes volConfigAdvisor =
            new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();

        if(id != null)
        {
            msgBuffer.append(" LSSID: " + id.toString());
        }
        logger.debug_general(msgBuffer.toString());

        int newVolNum = volConfigAdvisor.getNextVolumeNumber(id);

        logger.exit("NIConfigurationAdvisor", "getNextVolumeNumber()");
        return newVolNum;
    }

    /**
       <p>Returns the total number of future ranks in the extent pool.</p>
       
       @param storageFacility     Storage facility that will contain the ranks.
       @param extentType          The type of storage, FB or CKD.
       @param raidType            Raid configuration of arrays
       @param extentPoolSizeGB    Extent pool size in GB.
       @param useExisting         Flag passed on to the extent pool calculation.
       @return                    The total number of ranks for the extent pool.
       @exception NIUnavailableServerException 
                                  An attempt to communicate with a server is 
				  refused because the server is not available
				  to accept a request.
       @exception NIServerException 
                                  Server error occurred during the execution of 
				  the query.
       @exception NIUnsupportedException 
                                  Version-specific support doesn't support
				  the request. 
       @exception NIUnauthorizedServerException 
	                          Server rejected the request because the 
				  user is not authorized.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
       @exception NIQueryFailureCAException 
                                  An error occurred during a request from the
				  GUI or CLI server.
       @exception NIUnknownCAException 
                                  Wraps an unclassified exception.
    */
    public int getNumberOfFutureRanksForExtentPool( NIESS     storageFacility,
                                                    NIExtentType extentType,
                                                    NIRaidType raidType,
                                                    int       extentPoolSizeGB,
                                                    boolean   useExisting )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {

        logger.enter( "NIConfigurationAdvisor", "getNumberOfFutureRanksForExtentPool()" );

        // Verify parameters, do not allow null storage facilities
        if ( storageFacility == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIESS is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            // The rejected value is passed to the exception. Here it is always null.
            throw new NIParameterInvalidCAException( storageFacility,
						     "Null Parameter" );
        }

        // Verify parameters, do not allow null storage types
        if ( extentType == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentType is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( extentType,
						     "Null Parameter" );
        }

        // Verify parameters, do not allow null raid types
        if ( raidType == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIRaidType is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( raidType,
						     "Null Parameter" );
        }


        // A new helper is built per call and is given this advisor as its owner.
        NIConfigurationAdvisorExtentPool advisorExtentPool = 
            new NIConfigurationAdvisorExtentPool( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
	debugBuffer.append( " ESS: " + storageFacility.toString( ) );
        debugBuffer.append( " ExtentType: " + extentType.toString( ) );
        debugBuffer.append( " RaidType: " + raidType.toString( ) );
        debugBuffer.append( " ExtentPoolSizeGB: " + extentPoolSizeGB );
        debugBuffer.append( " UseExisting: " + useExisting );

        logger.debug_general( debugBuffer.toString() );

        // The size and useExisting values are passed through without range checks. Zero or
        // negative sizes are left to the extent pool advisor to handle.
        int numRanks = advisorExtentPool.getNumberOfFutureRanksForExtentPool( storageFacility,
									      extentType,
									      raidType,
									      extentPoolSizeGB,
									      useExisting );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getNumberOfFutureRanksForExtentPool() return value: " + 
                             numRanks );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getNumberOfFutureRanksForExtentPool()" );
        
        return numRanks;
    
    }

    /**
       <p>Returns the numbers of future ranks and arrays for the extent pool.</p>
       
       @param storageFacility     Storage facility that will contain the ranks.
       @param extentType          The type of storage, FB or CKD.
       @param raidType            Raid configuration of arrays
       @param extentPoolSizeGB    Extent pool size in GB.
       @param useExisting         Flag passed on to the extent pool calculation.
       @return                    An int array that contains 3 elements indicating:
                                  1) the total number of ranks in the extent pool
                                  2) the number of new ranks
                                  3) the number of new arrays
       @exception NIUnavailableServerException 
                                  An attempt to communicate with a server is 
				  refused because the server is not available
				  to accept a request.
       @exception NIServerException 
                                  Server error occurred during the execution of 
				  the query.
       @exception NIUnsupportedException 
                                  Version-specific support doesn't support
				  the request. 
       @exception NIUnauthorizedServerException 
	                          Server rejected the request because the 
				  user is not authorized.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
       @exception NIQueryFailureCAException 
                                  An error occurred during a request from the
				  GUI or CLI server.
       @exception NIUnknownCAException 
                                  Wraps an unclassified exception.
    */    
    public int[] getNumberOfFutureArraysAndRanksForExtentPool( NIESS     storageFacility,
                                                               NIExtentType extentType,
                                                               NIRaidType raidType,
                                                               int       extentPoolSizeGB,
                                                               boolean   useExisting )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {
       
        String methodName = "getNumberOfFutureArraysAndRanksForExtentPool()" ;
        logger.enter( "NIConfigurationAdvisor", methodName );

        // Verify parameters, do not allow null storage facilities
        if ( storageFacility == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIESS is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( storageFacility,
						     "Null Parameter" );
        }

        // Verify parameters, do not allow null storage types
        if ( extentType == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentType is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( extentType,
						     "Null Parameter" );
        }

        // Verify parameters, do not allow null raid types
        if ( raidType == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIRaidType is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( raidType,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorExtentPool advisorExtentPool = 
            new NIConfigurationAdvisorExtentPool( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
	debugBuffer.append( " ESS: " + storageFacility.toString( ) );
        debugBuffer.append( " ExtentType: " + extentType.toString( ) );
        debugBuffer.append( " RaidType: " + raidType.toString( ) );
        debugBuffer.append( " ExtentPoolSizeGB: " + extentPoolSizeGB );
        debugBuffer.append( " UseExisting: " + useExisting );

        logger.debug_general( debugBuffer.toString() );

        // The trace below reads indexes 0 to 2, so the helper must return an array of at least
        // three elements. A shorter array throws ArrayIndexOutOfBoundsException after the work is
        // done.
        int numRanks[] = advisorExtentPool.getNumberOfFutureArraysAndRanksForExtentPool( storageFacility,
											 extentType,
											 raidType,
											 extentPoolSizeGB,
											 useExisting );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        // Index order is total ranks, then new ranks, then new arrays, matching the @return list.
        // Callers depend on this order.
        returnBuffer.append( methodName + " return values: " + 
			     " total number of ranks: " + numRanks[0] +
			     ", number of new ranks: " + numRanks[1] +
			     ", number of new arrays: " + numRanks[2] );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", methodName );
        
        return numRanks;
    
    }

    /**
       <p>Returns the total set of RAID Types for an Extent Pool.</p>
       @param niExtentPoolID the ID of the NIExtentPool.
       @return the set of RAID Types
    */
    public List getRaidTypesInExtentPool( NIExtentPoolID niExtentPoolID )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {

        logger.enter( "NIConfigurationAdvisor", "getRaidTypesInExtentPool()" );

	// Verify parameters 
        if ( niExtentPoolID == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentPoolID is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( niExtentPoolID,
						     "Null Parameter" );
        }

        // Get raid types from the extent pool advisor
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = 
            new NIConfigurationAdvisorExtentPool( this );

        // Trace parameter information for debug
	StringBuffer debugBuffer = new StringBuffer( );
	debugBuffer.append( " ExtentPoolID: " + niExtentPoolID.toString( ) );

	logger.debug_general( debugBuffer.toString() );

        // The result is returned without a trace of its contents. A null list from the helper
        // reaches the caller unchanged.
        List raidTypes = extentPoolAdvisor.getRaidTypesInExtentPool( niExtentPoolID );

	logger.exit( "NIConfigurationAdvisor", "getRaidTypesInExtentPool()" );

        return raidTypes;
    }

    /**
       <p>This method returns the set of Raid types that are configurable on the storage
       facility.</p>
       @param storageFacilityID The storage facility's id.
       @return the list of raid types.
       */
    public List getRaidTypesList( NIESSID storageFacilityID )
        throws NIParameterInvalidCAException {

	
        logger.enter( "NIConfigurationAdvisor", "getRaidTypesList()" );

	// Verify parameters 
        if ( storageFacilityID == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIESSID is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( storageFacilityID,
						     "Null Parameter" );
        }


        NIConfigurationAdvisorStorageFacilityImage advisorStorageFacilityImage = 
            new NIConfigurationAdvisorStorageFacilityImage( this );

        // Trace parameter information for debug
	StringBuffer debugBuffer = new StringBuffer( );
	debugBuffer.append( " ESSID: " + storageFacilityID.toString( ) );

	logger.debug_general( debugBuffer.toString() );

        // The helper is called again on the return line, so it runs twice per call. The value
        // returned is the second result, not this one.
        List raidTypes = advisorStorageFacilityImage.getRaidTypesList( storageFacilityID );

	logger.exit( "NIConfigurationAdvisor", "getRaidTypesList()" );

	return advisorStorageFacilityImage.getRaidTypesList( storageFacilityID );
    }	

    /**
       <p>This method determines the set of ranks associated with an extent pool.
       </p>
       @param niExtentPoolID   The extent pool ID.
       @return         The set of ranks in the extent pool.
       @exception NIUnavailableServerException 
                                   An attempt to communicate with a server is 
				   refused because the server is not available
				   to accept a request.
       @exception NIServerException 
                                   Server error occurred during the execution of 
				   the query.
       @exception NIUnsupportedException 
                                   Version-specific support doesn't support
				   the request. 
       @exception NIUnauthorizedServerException 
	                           Server rejected the request because the 
				   user is not authorized.
       @exception NIParameterInvalidCAException 
                                   The type of problem detected in an input 
				   parameter. This error is detected by the 
				   client host. 
       @exception NIQueryFailureCAException 
                                   An error occurred during a request from the
				   GUI or CLI server.
       @exception NIUnknownCAException 
                                   Wraps an unclassified exception.
    */    

    public List getRanksInExtentPool ( NIExtentPoolID niExtentPoolID )
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException {
	
	
        logger.enter( "NIConfigurationAdvisor", "getRanksInExtentPool()" );

        // Verify parameters, do not allow null extent pool ID
        if ( niExtentPoolID == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentPoolID is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( niExtentPoolID,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorExtentPool advisorExtentPool = 
            new NIConfigurationAdvisorExtentPool( this );

	// Trace parameter information for debug
	StringBuffer debugBuffer = new StringBuffer( );
	debugBuffer.append( " ExtentPoolID: " + niExtentPoolID.toString( ) );

	logger.debug_general( debugBuffer.toString() );

        List rankList = advisorExtentPool.getRanksInExtentPool( niExtentPoolID );

	// Trace return value for debug.
	StringBuffer returnBuffer = new StringBuffer( );
	// size() is called on the helper's result, so a null list from the helper throws
	// NullPointerException here instead of returning null.
	int numRanks = rankList.size();
	returnBuffer.append( "getRanksInExtentPool() return value: " + 
	                     numRanks + " ranks" );
	logger.debug_general( returnBuffer.toString());
        
        logger.exit( "NIConfigurationAdvisor", "getRanksInExtentPool()" );

        return rankList;
    }

    /**
       <p>This method determines the storage, in GBs, that is reserved in an
       extent pool.</p>
       @param extentPool   The extent pool.
       @return         The reserved storage in GB of the extent pool.
    */    
    public double getReservedStorageGB( NIExtentPool extentPool )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {

        logger.enter( "NIConfigurationAdvisor", "getReservedStorageGB(NIExtentPool extentPool)" );

	// Verify parameters, do not allow null extent pool
        if ( extentPool == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentPool is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( extentPool,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorExtentPool advisorExtentPool =
            new NIConfigurationAdvisorExtentPool( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
        // This traces the pool's own toString, not its ID, even though the label says
        // ExtentPoolID.
        debugBuffer.append( " ExtentPoolID: " + extentPool.toString( ) );

        logger.debug_general( debugBuffer.toString() );

        double gb = advisorExtentPool.getReservedStorageGB( extentPool );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getReservedStorageGB(NIExtentPool extentPool) return value: " +
                             gb );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getReservedStorageGB(NIExtentPool extentPool)" );
        
        return gb;
    }

    /**
       <p>This method calculates the number of gigabytes on the storage given a
       storage size and a data type.  The storage size should be reflective of
       the data type set.</p>
       @param storageSize  Storage size
       @param dataType     The data type of the storage.  If null, the 3380
                           size factor is used.
       @return             The storage size in GBs.
       @exception NIParameterInvalidCAException
                           The type of problem detected in an input 
	                   parameter. This error is detected by the 
			   client host. 
    */
    public double getStorageInGB( long     storageSize,
                                  NIDataType dataType )
        throws NIParameterInvalidCAException {

        logger.enter( "NIConfigurationAdvisor", "getStorageInGB()" );

        // Every path below assigns this value, so the zero start value is never returned as is.
        double numGBs = 0;

        
        StringBuffer debugBuffer = new StringBuffer();
        debugBuffer.append(" StorageSize: " + storageSize );

        // Only this branch appends the data type to the trace. A null type is converted without an
        // exception and is traced with the size alone.
        if ( dataType != null ) {
            debugBuffer.append(" DataType: " + dataType.toString() );
            
            if ( ( dataType instanceof NIDataTypeBlock512 ) ||
                 ( dataType instanceof NIDataTypeBlock520Protected ) || 
                 ( dataType instanceof NIDataTypeBlock520Unprotected ) ) {
                // All three block data types share the 512 factor, so 520-byte formats count the
                // same as 512-byte ones. The product is computed in long arithmetic before the
                // division. For example, 2,097,152 blocks times 512 is 1,073,741,824.
                numGBs = ( ( storageSize * 512 ) / (NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
            else if ( dataType instanceof NIDataType3380 ) {
                // The 3380 factor is also used for any unmatched data type and for a null data
                // type, so all three branches must change together. The long product overflows
                // once storageSize passes about 1.29e13.
                numGBs = ( ( storageSize * 712140 ) / 
                           ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
            else if ( dataType instanceof NIDataType3390 ) {
                // With this factor the long product overflows once storageSize passes about
                // 1.08e13. Callers must keep sizes below that or the result turns negative.
                numGBs = ( ( storageSize * 849960 ) / 
                           ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
            else if ( dataType instanceof NIDataType3390Extended ) {
                // Extended 3390 uses the same factor as plain 3390. Only the class test differs,
                // so the two branches must stay in step.
                numGBs = ( ( storageSize * 849960 ) / 
                           ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
            else {
                // Any NIDataType subclass that is not matched above falls back to the 3380 factor
                // rather than raising an error.
                numGBs = ( ( storageSize * 712140 ) / 
                           ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
        }
        else {
            // A null data type is allowed here and, as the javadoc states, is sized with the 3380
            // factor. It is not rejected like null arguments elsewhere in this class.
            numGBs = ( ( storageSize * 712140 ) / 
                       ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
        }

        logger.debug_general( debugBuffer.toString() );
        
        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getStorageInGB( ) return value: " + 
                             numGBs );
        logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getStorageInGB()" );
        
        return numGBs;
    }

    /**
       <p>Accessor for storage type list.</p>
       @return The static storage type list.
    */
    public List getStorageTypeList( ) {
        logger.enter( "NIConfigurationAdvisor", "getStorageTypeList()" );

        // The static array is copied into a new Vector on each call. Callers can change the
        // returned list without affecting the shared storageType array or later calls.
        List storageTypeList = new Vector( Arrays.asList( NIConfigurationAdvisor.storageType ) );
        
        logger.exit( "NIConfigurationAdvisor", "getStorageTypeList()" );

        return storageTypeList;
    }
    
    /**
       <p>Returns the total future storage size of a set of DDM packs.</p>
       
       @param ddmPacks            The set of DDM Packs to be converted to Arrays.
       @param raidType                 The raid type.
       @return                    The total storage size.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
    */
    public double getTotalFutureStorageGB( NIDDMPack ddmPacks[],
                                           String      raidType  )
        throws NIParameterInvalidCAException {
        logger.enter( "NIConfigurationAdvisor", "getTotalFutureStorageGB()" );

        // Verify parameters, do not allow null DDM packs
        if ( ddmPacks == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIDDMPack[] is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( ddmPacks,
						     "Null Parameter" );
        }

        // This delegates to the storage facility advisor, not the extent pool or image advisor
        // used by the other methods.
        NIConfigurationAdvisorStorageFacility advisorESS = 
            new NIConfigurationAdvisorStorageFacility( this );
        
        // Only the array reference is checked for null. A null raidType string and null elements
        // inside ddmPacks are passed on unchecked.
        double gb = advisorESS.getTotalFutureStorageGB( ddmPacks,
                                                        raidType );
        
        // Trace return value for debug.
        StringBuffer debugBuffer = new StringBuffer( );
        debugBuffer.append( "getTotalFutureStorageGB() return value: " + 
                            gb );
	    logger.debug_general( debugBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getTotalFutureStorageGB()" );
        
        return gb;
    }

    /**
       <p>This method calculates the total FB storage size (in GB) on an array.</p>
       @param array             The array.
       @return                  The total storage size in GB.
       @exception   NIParameterInvalidCAException 
                                 The type of problem detected in an input 
				 parameter. This error is detected by the 
				 client host. 
       @exception NIUnknownCAException 
                                 Wraps an unclassified exception.
    */
        public double getTotalStorageGB( NIArray array )
            throws NIParameterInvalidCAException,
                   NIUnknownCAException {

            logger.enter( "NIConfigurationAdvisor", "getTotalStorageGB(NIArray array)" );
            
            // Verify parameters, do not allow null array
            if ( array == null ) {
                StringBuffer debugBuffer = new StringBuffer();
                debugBuffer.append("NIArray is null.  " +
                                   "Throwing invalid parameter exception.");
                logger.debug_general( debugBuffer.toString() );

                throw new NIParameterInvalidCAException( array,
							 "Null Parameter" );
            }

            NIConfigurationAdvisorArray advisorArray = 
                new NIConfigurationAdvisorArray( this );

            StringBuffer debugBuffer = new StringBuffer();
            
            // The cast to NIArrayID throws ClassCastException if the array's ID has another type.
            // This happens before any work is delegated.
            debugBuffer.append( " Array: " + 
                                ((NIArrayID)array.getID( )).toString( ) );
            
            logger.debug_general( debugBuffer.toString() );
            
            // The extent type is fixed to FB here, so this overload always sizes the array as FB
            // storage, whatever the array holds.
            double gb = advisorArray.getTotalStorageGB( array, 
                                                        NIExtentTypeFB.Option );
            
            // Trace return value for debug.
            StringBuffer returnBuffer = new StringBuffer( );
            returnBuffer.append( "getTotalStorageGB(NIArray array) return value: " +
                                 gb );
	    logger.debug_general( returnBuffer.toString() );
        
            logger.exit( "NIConfigurationAdvisor", "getTotalStorageGB(NIArray array)" );
        
            return gb;
        }

    /**
       <p>Calculates the total storage size (in GB) on an ESS.</p>
       @param niess               The storage facility ID.
       @return                    The total storage size.
       @exception NIUnavailableServerException 
                                  An attempt to communicate with a server is 
				  refused because the server is not available
				  to accept a request.
       @exception NIServerException 
                                  Server error occurred during the execution of 
				  the query.
       @exception NIUnsupportedException 
                                  Version-specific support doesn't support
				  the request. 
       @exception NIUnauthorizedServerException 
	                          Server rejected the request because the 
				  user is not authorized.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
       @exception NIQueryFailureCAException 
                                  An error occurred during a request from the
				  GUI or CLI server.
       @exception NIUnknownCAException 
                                  Wraps an unclassified exception.
    */
    public double getTotalStorageGB( NIESSID niess )
	throws NIUnavailableServerException,
	       NIServerException,
	       NIUnsupportedException,
	       NIUnauthorizedServerException,
	       NIParameterInvalidCAException,
	       NIQueryFailureCAException,
	       NIUnknownCAException {

	logger.enter( "NIConfigurationAdvisor", "getTotalStorageGB(NIESSID ess)" );

        // Verify parameters, do not allow null storage facilities
        if ( niess == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIESSID is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( niess,
						     "Null Parameter" );
        }

	NIConfigurationAdvisorStorageFacilityImage advisorStorageFacilityImage = 
	    new NIConfigurationAdvisorStorageFacilityImage( this );

	StringBuffer debugBuffer = new StringBuffer( );
	debugBuffer.append( " ESSID: " + niess.toString( ) );
	logger.debug_general( debugBuffer.toString() );

	double gb = advisorStorageFacilityImage.getTotalStorageGB( niess );

	// Trace return value for debug.
	StringBuffer returnBuffer = new StringBuffer( );
	returnBuffer.append( "getTotalStorageGB(NIESSID ess) return value: " + 
	                      gb );
	logger.debug_general( returnBuffer.toString() );

	logger.exit( "NIConfigurationAdvisor", "getTotalStorageGB(NIESSID ess)" );

	return gb;
    }

    /**
       <p>Returns the total storage size (in GB) on an extent pool.</p>
       @param extentPool          The extent pool.
       @return                    The total storage size in GBs.
       @exception NIUnavailableServerException 
                                  An attempt to communicate with a server is 
				  refused because the server is not available
				  to accept a request.
       @exception NIServerException 
                                  Server error occurred during the execution of 
				  the query.
       @exception NIUnsupportedException 
                                  Version-specific support doesn't support
				  the request. 
       @exception NIUnauthorizedServerException 
	                          Server rejected the request because the 
				  user is not authorized.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
       @exception NIQueryFailureCAException 
                                  An error occurred during a request from the
				  GUI or CLI server.
       @exception NIUnknownCAException 
                                  Wraps an unclassified exception.
    */
    public double getTotalStorageGB( NIExtentPool extentPool )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {
        logger.enter( "NIConfigurationAdvisor", "getTotalStorageGB(NIExtentPool extentPool)" );

        // Verify parameters, do not allow null extent pool
        if ( extentPool == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentPool is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( extentPool,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorExtentPool advisorExtentPool =
            new NIConfigurationAdvisorExtentPool( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
        // The trace casts the ID to NIExtentPoolID. An ID of another type fails here, before the
        // size is computed.
        debugBuffer.append( " ExtentPoolID: " + 
                            ((NIExtentPoolID)extentPool.getID( )).toString( ) );
        
        logger.debug_general( debugBuffer.toString() );

        double gb = advisorExtentPool.getTotalStorageGB( extentPool );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getTotalStorageGB(NIExtentPool extentPool) return value: " +
                             gb );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getTotalStorageGB(NIExtentPool extentPool)" );
        
        return gb;
    }

    /**
       Calculates the total storage (in GB) on a rank.
       @param niRank              The rank.
       @return                    The total storage in GB.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
    */
    public double getTotalStorageGB( NIRank niRank )
        throws NIParameterInvalidCAException {

        logger.enter( "NIConfigurationAdvisor", "getTotalStorageGB(NIRank niRank)" );

        // Verify parameters, do not allow null rank
        if ( niRank == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIRank is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( niRank,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorRank advisorRank =
            new NIConfigurationAdvisorRank( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
        // The trace casts the ID to NIRankID. An ID of another type throws ClassCastException
        // before the rank advisor is called.
        debugBuffer.append( " RankID: " + 
                            ((NIRankID)niRank.getID( )).toString( ) );
        
        logger.debug_general( debugBuffer.toString() );

        double gb = advisorRank.getTotalStorageGB( niRank );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getTotalStorageGB(NIRank niRank) return value: " +
                             gb );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getTotalStorageGB(NIRank niRank)" );
        
        return gb;
    }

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
      sb.append("createDAPairTableForSites: DA pair " + index + " contains " + hashTable.size() + " sites");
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

  }

	/**
	 * Get the Logical Subsystems that are created on a storage facility.
	 *
	 * @param facilityID
	 *            Storage Facility ID of the storage facility whose Logical
	 *            Subsystems is queried
	 * @return List of Existing Logical Subsystems.
	 * @throws NIParameterInvalidCAException
	 *             Parameter Invalid
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 *
	 *
	 */
	protected List getExistingLSSs(final NIStorageFacilityID facilityID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			// A NullPointerException raised by the service call is reported as
			// NIUnknownCAException, carrying the exception text.
			ncqr = this.domainService.getESSs(facilityID);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}

		List lssList = null;
		List essList = null;
		// Code 0 with a null resource list is not an error. It leaves essList null, so no ESS is
		// examined and null is returned.
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			essList = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer
					.append("Query Failure " + "getESSs " + ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}
		int numESSs = 0;
		if (essList != null) {
			numESSs = essList.size();
		}
		// Each ESS is queried in turn, and lssList is replaced by every successful non-null
		// result. The list returned is therefore the one from the last ESS that produced a list.
		// It is null if the ESS query has no result list or no ESS returns one.
		for (int i = 0; i < numESSs; i++) {
			NIESS tempESS = (NIESS) essList.get(i);
			NIConfigQueryResult lssQResult = null;
			try {
				lssQResult = this.logicalService.getLogicalSubsystems((NIESSID) tempESS
						.getID());
			} catch (NullPointerException npe) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(npe.toString());
				logger.debug_general(buffer.toString());
				throw new NIUnknownCAException(buffer.toString());
			}

			// A non-zero code ends the whole loop with an exception. A zero code with a null list
			// leaves the previous ESS's list in place.
			if (lssQResult.getCode() == 0
					&& lssQResult.getResourceList() != null) {
				lssList = lssQResult.getResourceList();
			} else if (lssQResult.getCode() != 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Query Failure "
						+ "getLogicalSubsystems " + lssQResult.getCode());
				logger.debug_general(buffer.toString());
				throw new NIQueryFailureCAException("Query Failure");
			}

		}
		return lssList;
	}

	/**
	 * Get the Logical Subsystems that are created on a storage facility.
	 *
	 * @param niessid
	 *            ESS ID of the storage image whose Logical Subsystems is
	 *            queried.
	 * @return List of Existing Logical Subsystems.
	 * @throws NIParameterInvalidCAException
	 *             Parameter Invalid
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 *
	 *
	 */
	protected List getExistingLSSs(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {
		List lssList = null;
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getLogicalSubsystems(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		// Code 0 with a null resource list returns null rather than an empty list.
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			lssList = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure "
					+ "getLogicalSubsystems " + ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException("Query Failure");
		}

		return lssList;
	}

	/**
	 * Converts a capacity indicated in MB to capacity indicated in GB. A DDM's
	 * CapacityMB attribute retrieved retrieved from NI will not be an exact
	 * value but instead be in a range. This method will convert a DDM's
	 * CapacityMB attribute to the appropriate NIConfiguration-Advisor.GB value.
	 *
	 * @param cap
	 *            DDM Capacity in MB
	 * @return Capacity in GB
	 */
	public int convertDDMCapacityMBtoGB(final int cap) {
		int retVal = 0;
		// Each branch matches a reported MB value within 20000 of a nominal DDM size and returns
		// that nominal size divided by the MB-per-GB constant, with the integer division
		// truncating. The windows do not overlap: the 450000 window covers 430001 to 469999 and
		// the 500000 window covers 480001 to 519999. This means the order of the branches does not
		// affect the result. A value outside every window returns 0.
		if (Math.abs(cap - 300000) < 20000) {
			retVal = 300000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 146000) < 20000) {
			retVal = 146000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 73000) < 20000) {
			retVal = 73000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 500000) < 20000) {
			retVal = 500000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 450000) < 20000) {
			retVal = 450000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		} else if (Math.abs(cap - 900000) < 20000) {
			retVal = 900000
					/ (int)
					NIConfigurationConstants.MB_IN_ONE_GB_DEC;
		}
		return retVal;
	}

	/**
	 * Converts a DDM's RPM value into an exact RPM value. A
	 * DDM's RPM attribute retrieved retrieved from NI will not be exact but
	 * will be in a range. This method will convert a DDM's RPM attribute to the
	 * appropriate NIConfiguration-Advisor.RPM value.
	 *
	 * @param rpm
	 *            DDM rpm as reported
	 * @return Exact DDM rpm, or 0 if not recognized
	 */
	protected int convertDDMRPM(final int rpm) {
		int retVal = 0;
		// The two windows cover 13501 to 16499 and 8501 to 11499. They do not overlap, so at most
		// one assignment applies. For example, 14800 maps to 15000, 9700 maps to 10000, and 12000
		// maps to 0.
		if (Math.abs(rpm - 15000) < 1500) {
			retVal = 15000;
		}
		if (Math.abs(rpm - 10000) < 1500) {
			retVal = 10000;
		}
		return retVal;
	}

	/**
	 * Converts a capacity indicated in MB to a capacity that represents an
	 * exact value in GB. A DDM's CapacityMB attribute retrieved retrieved from
	 * NI will not be an exact value but instead be in a range. This method will
	 * convert a DDM's CapacityMB attribute to the appropriate
	 * NIConfiguration-Advisor's MBPerGB value.
	 *
	 * @param cap
	 *            DDM Capacity in MB
	 * @return Exact MB value for ddm capacity.
	 */
	protected int convertDDMCapacityConstant(final int cap) {
		int retVal = 0;
		// Only the 300000, 146000 and 73000 windows are recognised here. A larger drive, for
		// example one reporting 450000, returns 0 from this method, even though
		// convertDDMCapacityMBtoGB maps it to a nominal size.
		if (Math.abs(cap - 300000) < 20000) {
			retVal = 300000;
		} else if (Math.abs(cap - 146000) < 20000) {
			retVal = 146000;
		} else if (Math.abs(cap - 73000) < 20000) {
			retVal = 73000;
		}
		return retVal;
	}

	/**
	 * Get the array sites for a storage facility
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIArraySite[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 *
	 *
	 */
	protected NIArraySite[] getImageArraySites(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getArraySites(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		List arrSiteArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			arrSiteArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure " + "getArraySites "
					+ ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}

		/**
		 * Now we can create the NIArraySite array from the queried list.
		 */
		NIArraySite[] arraySites;
		// A successful query with no resource list becomes an empty array, so callers get a
		// non-null array whenever no exception is thrown.
		if (arrSiteArray != null) {
			arraySites = (NIArraySite[]) (arrSiteArray
					.toArray(new NIArraySite[0]));
		} else {
			arraySites = new NIArraySite[0];
		}
		return arraySites;

	}

	/**
	 * Get the DDMs for a storage facility
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIStorageDeviceFRU[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 */
	protected NIStorageDeviceFRU[] getImageDDMs(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			// This query does not log the wrapped exception or the failing code, unlike the other
			// queries.
			ncqr = this.physicalService.getStorageDeviceFRUs(niessid);
		} catch (NullPointerException npe) {
			throw new NIUnknownCAException(npe.toString());
		}
		List ddmArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			ddmArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			throw new NIQueryFailureCAException("Query Failure");
		}

		/**
		 * Now we can create the NIStorageDeviceFRU array from the queried list.
		 */
		NIStorageDeviceFRU[] ddms;
		// A successful query with no resource list becomes an empty array rather than null.
		if (ddmArray != null) {
			ddms = (NIStorageDeviceFRU[]) (ddmArray
					.toArray(new NIStorageDeviceFRU[0]));
		} else {
			ddms = new NIStorageDeviceFRU[0];
		}

		return ddms;
	}

	/**
	 * Get the Arrays for a storage facility.
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIArray[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 */
	protected NIArray[] getImageArrays(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getArrays(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		List arrayArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			arrayArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure " + "getArrays "
					+ ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}

		/**
		 * Now we can create the NIArray array from the queried list.
		 */
		NIArray[] arrays;
		// A successful query with no resource list becomes an empty array rather than null.
		if (arrayArray != null) {
			arrays = (NIArray[]) (arrayArray
					.toArray(new NIArray[0]));
		} else {
			arrays = new NIArray[0];
		}
		return arrays;

	}

	/**
	 * Get the ranks for a storage facility
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIRank[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 *
	 */
	protected NIRank[] getImageRanks(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getRanks(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		List rankArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			rankArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure " + "getRanks "
					+ ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}

		/**
		 * Now we can create the Rank array from the queried list.
		 */
		NIRank[] ranks;
		// A successful query with no resource list becomes an empty array rather than null.
		if (rankArray != null) {
			ranks = (NIRank[]) (rankArray
					.toArray(new NIRank[0]));
		} else {
			ranks = new NIRank[0];
		}
		return ranks;
	}

	/**
	 * Get the extent pools for a storage facility
	 *
	 * @param niessid
	 *            ID of the storage image
	 * @return NIExtentPool[]
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 * 
	 */
	protected NIExtentPool[] getImageExtentPools(final NIESSID niessid)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIConfigQueryResult ncqr = null;
		try {
			ncqr = this.logicalService.getExtentPools(niessid);
		} catch (NullPointerException npe) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(npe.toString());
			logger.debug_general(buffer.toString());
			throw new NIUnknownCAException(buffer.toString());
		}
		List poolArray = null;
		if (ncqr.getCode() == 0
				&& ncqr.getResourceList() != null) {
			poolArray = ncqr.getResourceList();
		} else if (ncqr.getCode() != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Query Failure " + "getExtentPools "
					+ ncqr.getCode());
			logger.debug_general(buffer.toString());
			throw new NIQueryFailureCAException(buffer.toString());
		}

		/**
		 * Now we can create the NIExtentPool array from the queried list.
		 */
		NIExtentPool[] extentPools;
		// A successful query with no resource list becomes an empty array rather than null.
		if (poolArray != null) {
			extentPools = (NIExtentPool[]) (poolArray
					.toArray(new NIExtentPool[0]));
		} else {
			extentPools = new NIExtentPool[0];
		}
		return extentPools;

	}

	/**
	 * Provide a list of port profiles.
	 *
	 * @return List
	 * 
	 */
	public List getPortProfiles() {
		logger.enter("NIConfigurationAdvisor",
				"getPortProfiles()");
		Vector portProfiles = new Vector();
		// Exactly 27 host rows are read. Columns 3 and 4 must hold integer text, or parseInt
		// throws NumberFormatException.
		for (int i = 0; i < 27; i++) {
			// columns 2, 3 and 4 hold the host name and the two topology values
			String name = NIHostConstants.getHostInfo(i, 2);
			int topologyDefault = Integer
					.parseInt(NIHostConstants.getHostInfo(i,
							3));
			int topologyOther = Integer
					.parseInt(NIHostConstants.getHostInfo(i,
							4));
			portProfiles.add(new NIPortProfile(name, topologyDefault,
					topologyOther));
		}
		logger.exit("NIConfigurationAdvisor",
				"getPortProfiles()");
		return portProfiles;
	}

	/**
	 * This method returns the amount of unconfigured storage in the indicated
	 * storage facility in binary GB.
	 *
	 * @param parm
	 *            ESS ID whose unconfigured storage is wanted.
	 * @return Unconfigured Storage in GB.
	 * @throws NIParameterInvalidCAException
	 *             Parameter Invalid
	 * @throws NIUnavailableServerException
	 *             Unavailable Exception
	 * @throws NIUnsupportedException
	 *             Unsupported Exception
	 * @throws NIUnauthorizedServerException
	 *             Unauthorized Exception
	 * @throws NIUnknownCAException
	 *             Unknown Exception
	 * @throws NIQueryFailureCAException
	 *             Query Failure
	 * @throws NIServerException
	 *             Server Exception
	 *
	 */
	public double getUnconfiguredStorageGB(final NIESSID parm)
			throws NIParameterInvalidCAException,
			NIUnavailableServerException, NIUnsupportedException,
			NIUnauthorizedServerException, NIUnknownCAException,
			NIQueryFailureCAException, NIServerException {
		logger.enter("NIConfigurationAdvisor",
				"getUnconfiguredStorageGB()");
		// The null check runs before any image is built, so a null ID never reaches the image
		// calculation.
		if (parm == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("NIESSID is null.  "
					+ "Throwing invalid parameter exception.");
			logger.debug_general(buffer.toString());
			throw new NIParameterInvalidCAException(parm, "Null Parameter");
		}
		// A new image is built on every call, so nothing is cached between calls.
		NIConfigurationAdvisorStorageFacilityImage img = new NIConfigurationAdvisorStorageFacilityImage(
				this);
		StringBuffer buffer = new StringBuffer();
		buffer.append("ESSID: " + parm.toString());
		logger.debug_general(buffer.toString());
		double free = img.getUnconfiguredStorageGB(parm);
		logger.exit("NIConfigurationAdvisor",
				"getUnconfiguredStorageGB()");
		return free;
	}

	/**
	 * This method converts 512 byte blocks into decimal or binary GB.
	 *
	 * @param blocks
	 *            512 byte blocks to be converted to GB.
	 * @param binary
	 *            Is the conversion to Binary Gigabytes (true)
	 * @return int Decimal or Binary GB
	 * 
	 */
	public int convertBlocksToGB(final long blocks, final boolean binary) {
		// The division is done in long and truncates toward zero before the int cast. A partial
		// gigabyte is therefore dropped rather than rounded.
		return ((int)(blocks * 512 / ((binary) ? 
				(long) NIConfigurationConstants.BYTES_IN_ONE_GB_BIN : 
				(long) NIConfigurationConstants.BYTES_IN_ONE_GB_DEC)));
	}

	/**
	 * This method converts from GB (binary or decimal to blocks. The resulting
	 * number of blocks will always be rounded up to a multiple of 64 blocks.
	 *
	 * @param GB
	 *            to be converted to 512-byte blocks.
	 * @param binary
	 *            Is the conversion from Binary Gigabytes (true) or Decimal
	 *            Gigabytes (false)
	 * @return long 512-byte blocks
	 * 
	 */
	public long convertGBToBlocks(final int GB, final boolean binary) {
		// This computes bytes / 512 to get blocks, then rounds up to a multiple of 64 with (n +
		// 63) / 64 * 64. For example, 100 blocks becomes (100 + 63) / 64 = 2, and 2 * 64 = 128
		// blocks. A count that is already a multiple of 64 is unchanged.
		return ((((GB * (binary ? 
				(long) NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
				: (long) NIConfigurationConstants.BYTES_IN_ONE_GB_DEC) / 512)
			+ 64 - 1) / 
				64)
				* 64);
	}

	/**
	 * This method converts 512 byte blocks into decimal or binary GB. The
	 * converted value will be rounded half up to have at most 1 digit to the
	 * right of the decimal. This conversion method is intended to convert to GB
	 * to a number of blocks that is equivalent to the volume sizes allowed by
	 * the ESS.
	 *
	 * @param blocks
	 *            512 byte blocks to be converted to GB.
	 * @param binary
	 *            Is the conversion to Binary Gigabytes (true)
	 * @return double Decimal or Binary GB
	 * 
	 */
	public double convertBlocksToDoubleGB(final long blocks,
			final boolean binary) {
		Math.pow(10.0, 9.0);
		Math.pow(2.0, 30.0);
		double bytes = blocks * 512;
		double factor = (binary) ? 
				NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
				: NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
		double retVal = bytes / factor;
		// The double is passed to BigDecimal as its exact binary expansion before rounding to one
		// decimal place. For example, 3145728 blocks in binary GB is 1.5, which stays 1.5. A
		// result of 2.25 rounds half up to 2.3.
		BigDecimal bd = new BigDecimal(retVal);
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * This method converts 512 byte blocks into decimal or binary GB. The
	 * converted value will be rounded down or half up depending on the
	 * roundDown parameter and will have at most 1 digit to the right of the
	 * decimal. This conversion method is intended to convert GB to a number of
	 * blocks that is equivalent to the volume sizes allowed by the ESS.
	 *
	 * @param blocks
	 *            512 byte blocks to be converted to GB.
	 * @param binary
	 *            Is the conversion to Binary Gigabytes (true)
	 * @param roundDown
	 *            Should the block conversion result be rounded down (true) or
	 *            half up (false)
	 * @return double Decimal or Binary GB
	 * 
	 */
	public double convertBlocksToDoubleGB(final long blocks,
			final boolean binary, final boolean roundDown) {
		Math.pow(10.0, 9.0);
		Math.pow(2.0, 30.0);
		double bytes = blocks * 512;
		double factor = (binary) ? 
				NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
				: NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
		double retVal = bytes / factor;
		BigDecimal bd = new BigDecimal(retVal);
		// ROUND_DOWN truncates toward zero at one decimal place, so 2.29 becomes 2.2.
		// ROUND_HALF_UP turns the same 2.29 into 2.3.
		bd = bd.setScale(1, (roundDown) ? BigDecimal.ROUND_DOWN
				: BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * This method converts from decimal or binary GB to blocks. The resulting
	 * number of blocks will always be rounded up to a multiple of 64 blocks.
	 *
	 * @param GB
	 *            GB to be converted to 512 byte blocks.
	 * @param binary
	 *            Is the conversion from Binary Gigabytes (true)
	 * @return long 512-byte blocks
	 * 
	 */
	public long convertDoubleGBToBlocks(final double GB, final boolean binary) {
		// The GB value is cast to long after multiplying by bytes per GB, so any fractional byte
		// is dropped. The block count is then rounded up to a multiple of 64, the same way as in
		// convertGBToBlocks.
		return ((((long) (GB * ((binary) ? 
				NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
				: NIConfigurationConstants.BYTES_IN_ONE_GB_DEC)) / 512)
			+ 64 - 1)
			/ 64)
			* 64;

	}

	/**
	 * This method converts from binary GB to Extents for the specified extent
	 * type. The resulting number of extents is truncated.
	 *
	 * @param gb
	 *            GB to be converted to extents.
	 * @param type
	 *            NIConfiguration-Advisor.FB or NIConfiguration-Advisor.CKD
	 * @return long Extents
	 * 
	 */
	protected long convertBinaryGBToExtents(final double gb,
			final NIExtentType type) {
		double gbf = 0.0d;
		// A CKD extent is counted as 0.88104 GB and an FB extent as 1.0 GB. For example, 10 GB of
		// CKD gives 10 / 0.88104 = 11.35, which truncates to 11 extents.
		if (type instanceof NIExtentTypeCKD) {
			gbf = 0.88104;
		} else if (type instanceof NIExtentTypeFB) {
			gbf = 1.0;
		}
		// For a type that is neither CKD nor FB, gbf stays 0.0. The double division then gives
		// infinity (or NaN when gb is 0), and the int cast turns that into Integer.MAX_VALUE (or
		// 0).
		return (int) (gb / gbf);
	}

	/**
	 * This method converts from Blocks to Extents. The resulting number of
	 * extents will always be rounded up.
	 *
	 * @param blocks
	 *            512 byte blocks to be converted to extents.
	 * @return long Extents
	 * 
	 */
	protected long convertBlocksToExtents(final long blocks) {
		// The inner step rounds blocks up to whole 128-block units. The outer step rounds those
		// units up to whole extents of 16384 units. 128 * 512 * 16384 bytes is 2^30, so one extent
		// here is one binary GB. For example, 1 block gives 1 extent, and 2097153 blocks gives
		// 16385 units and therefore 2 extents.
		return (((blocks + 128 - 1)
				/ 128
				+ 16384 - 1)
				/ 16384);
	}

	/**
	 * This method converts from Extents to Binary GB for the specified extent
	 * type.
	 *
	 * @param extents
	 *            Extents to be converted to GB.
	 * @param type
	 *            NIConfiguration-Advisor.FB or NIConfiguration-Advisor.CKD
	 * @return double Binary GB
	 * 
	 */
	public double convertExtentsToBinaryGB(final long extents,
			final NIExtentType type) {
		double gbf = 0;
		// For a type that is neither CKD nor FB, gbf stays 0, so the result is always 0.0.
		if (type instanceof NIExtentTypeCKD) {
			gbf = 0.88104;
		} else if (type instanceof NIExtentTypeFB) {
			gbf = 1.0;
		}
		double result = gbf * extents;
		return result;
	}

	/**
	 * This method converts from CKD Extents to Cylinders.
	 *
	 * @param extents
	 *            Number of CKD extents to be converted to cylinders
	 * @return long Cyilnders
	 * 
	 */
	public long convertExtentsToCylinders(final long extents) {
		// Each CKD extent is counted as 1113 cylinders. For example, 3 extents gives 3339
		// cylinders.
		return extents
				* 1113L;
	}

	/**
	 * This method converts from Extents to Binary GB for the specified extent
	 * type. The resulting number of GB will always be rounded up.
	 *
	 * @param extents
	 *            Extents to be converted to GB.
	 * @param type
	 *            NIConfiguration-Advisor.FB or NIConfiguration-Advisor.CKD
	 * @return int Binary GB
	 * 
	 */
	protected int convertExtentsToIntBinaryGB(final long extents,
			final NIExtentType type) {
		double gbf = 0;
		if (type instanceof NIExtentTypeCKD) {
			gbf = 0.88104;
		} else if (type instanceof NIExtentTypeFB) {
			gbf = 1.0;
		}
		double gigs = gbf * extents;
		BigDecimal bd = new BigDecimal(gigs);
		// ROUND_UP rounds away from zero to a whole number. For example, 3 CKD extents is 2.64312
		// GB and returns 3. Any type other than CKD or FB returns 0.
		bd = bd.setScale(0, BigDecimal.ROUND_UP);
		return bd.intValue();
	}

	/**
	 * Is this volume size compatible with an equivalent volume size compatible
	 * with the 2105 CLI?
	 *
	 * @param GB
	 *            is a double representing GB
	 * @param binary
	 *            is whether the number is binary or decimal GB.
	 * @return boolean Compatible Volume Size
	 * 
	 */
	public boolean isVolumeSize2105Compatible(final double GB, final boolean binary) {
		boolean retVal = false;
		// Sizes outside 0.1 to 982.2 GB are never compatible, whatever their block count.
		if (GB <= 982.2
				&& GB >= 0.1) {
			// The cast to long drops fractional bytes before dividing by 512. The division by 512
			// is then done in long and truncates.
			long newBlocks = (long) (GB * ((binary) ? 
					NIConfigurationConstants.BYTES_IN_ONE_GB_BIN
					: NIConfigurationConstants.BYTES_IN_ONE_GB_DEC)) / 512;
			long partialExtentCalc = ((newBlocks
					+ 128 - 1) / 
						128);
			long wholeCylCalc = ((newBlocks
				+ 64
				- 1) / 
					64);
			// ceil(n / 128) * 2 equals ceil(n / 64) only when n mod 128 is 0 or greater than 64.
			// For example, 128 and 65 blocks pass, but 64 and 129 blocks fail.
			if ((partialExtentCalc * 2) == wholeCylCalc) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * * Does this decimal GB value fall within the limits of allowed 2105 CLI
	 * "compatible" sizes?
	 *
	 * @param val
	 *            size in GB
	 * @return boolean Legal Size
	 * 
	 */
	public boolean validateDecimalVolumeSize(final double val) {
		boolean retVal = true;
		// This checks that the value has at most one decimal digit by comparing val * 10 with its
		// int truncation. The comparison is an exact floating-point test, so a product that is not
		// an exact whole double is rejected.
		double alfa = val * 10;
		if (val > 982.2
				|| val < 0.1
				|| alfa
						!= (int) alfa) {
			retVal = false;
		}
		return retVal;
	}

	/**
	 * * Does this binary GB value fall within the limits of allowed 2105 CLI
	 * sizes?
	 *
	 * @param val
	 *            size in GB
	 * @return boolean Legal Size
	 * 
	 */
	public boolean validateBinaryVolumeSize(final int val) {
		boolean retVal = false;
		int[][] intervals = NIConfigurationConstants.BINARY_SIZE_BOUNDRIES;
		for (int i = 0; i < intervals.length; i++) {
			// Each row is read as lower bound, upper bound and step. A value is legal if any row
			// contains it and it is a multiple of that row's step. The first matching row ends the
			// search.
			if (val >= intervals[i][0] && val <= intervals[i][1]
					&& val % intervals[i][2] == 0) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * * Round up a size increase to make it "compatible" with stricter size
	 * requirements of the BN code (the main limitation comes from block base
	 * allocation).
	 *
	 * @param val
	 *            size in GB
	 * @return int Rounded size in GB
	 * 
	 */
	public int roundUpBinaryVolumeSize(final int val) {
		int retVal = 0;
		// Values above 2048 clamp to 2048 and values below 1 clamp to 1, without checking them
		// against the boundary table.
		if (val > 2048) {
			retVal = 2048;
		} else if (val < 1) {
			retVal = 1;
		} else if (validateBinaryVolumeSize(val)) {
			retVal = val;
		} else {
			int[][] intervals = NIConfigurationConstants.BINARY_SIZE_BOUNDRIES;
			int upperBoundColumn = 1;
			int stepColumn = 2;
			for (int i = 0; i < intervals.length; i++) {
				// The first row whose upper bound is at least val supplies the step. The value is
				// raised to the next multiple of that step; for example, 13 with a step of 4
				// becomes 13 + (4 - 1) = 16. If no row's upper bound reaches val, the result stays
				// 0.
				if (val <= intervals[i][upperBoundColumn]) {
					retVal = val + (intervals[i][stepColumn] - val % intervals[i][stepColumn]);
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * * Round up a size increase to make it "compatible" with stricter size
	 * requirements of the BN code (the main limitation comes from block base
	 * allocation). If the rounded up value exceeds maxSize, it is rounded down
	 * instead.
	 *
	 * @param val
	 *            size in GB
	 * @param maxSize
	 *            size in GB
	 * @return int Rounded size in GB
	 * 
	 */
	 public int roundUpBinaryVolumeSize(final int val, final int maxSize) {
		int retVal = 0;
		if (val > 2048) {
			retVal = 2048;
		} else if (val < 1) {
			retVal = 1;
		} else if (validateBinaryVolumeSize(val)) {
			retVal = val;
		} else {
			int[][] intervals = NIConfigurationConstants.BINARY_SIZE_BOUNDRIES;
			int upperBoundColumn = 1;
			int stepColumn = 2;
			for (int i = 0; i < intervals.length; i++) {
				if (val <= intervals[i][upperBoundColumn]) {
					retVal = val
							+ (intervals[i][stepColumn] - val % intervals[i][stepColumn]);
					// If rounding up passes maxSize, one step is taken back to the multiple below.
					// For example, 13 with a step of 4 rounds up to 16, and with maxSize 15 it
					// becomes 12. The result is not checked again against maxSize or the row's
					// lower bound.
					if (retVal > maxSize) {
						retVal -= intervals[i][stepColumn];
					}
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * This method returns the default set of I/O adapter objects for this
	 * storage image.
	 *
	 * @param machineTypeString
	 *            String for the machine type for this image.
	 * @param modelNumberString
	 *            String for the model major for this image.
	 * @param imageCount
	 *            Number of images.
	 * @param fcswCount
	 *            FCS Short Wave Count.
	 * @param fclwCount
	 *            FCS Long Wave Count.
	 * @param esconCount
	 *            ESCON Count
	 * @return NIIOAdapter[]
	 * @throws NIParameterInvalidCAException
	 *             Parameter Invalid
	 * 
	 */
	public NIIOAdapter[] getDefaultIOAdapters(final String machineTypeString, 
			final String modelNumberString, final int imageCount, 
			final int fcswCount, final int fclwCount, final int esconCount)
			throws NIParameterInvalidCAException {
		NIIOAdapter[] ioAdapters;
		logger.enter("NIConfigurationAdvisor",
			"getDefaultIOAdapters()");
		StringBuffer buffer = new StringBuffer();
		buffer.append(" Machine Type: " + machineTypeString);
		buffer.append(" Model Number: " + modelNumberString);
		buffer.append(" Num images: " + imageCount);
		buffer.append(" Num FCSW: " + fcswCount);
		buffer.append(" Num FCLW: " + fclwCount);
		buffer.append(" Num ESCON: " + esconCount);
		logger.debug_general(buffer.toString());
		// A new image is built for each request. Any NIParameterInvalidCAException from it
		// propagates before the exit log line is written.
		NIConfigurationAdvisorStorageFacilityImage img = 
			new NIConfigurationAdvisorStorageFacilityImage(this);
		ioAdapters = img.getDefaultIOAdapters(machineTypeString, 
				modelNumberString, imageCount, fcswCount, fclwCount, 
				esconCount);
		logger.exit("NIConfigurationAdvisor",
			"getDefaultIOAdapters()");
		return ioAdapters;
	}

    /**
     * Query the list of racks from the Storage Image
     *
     * @param machineType
     *            the machine type of the storage image
     * @param model
     *            the model of the storage image
     * @return racks the list of racks in the Storage Image
     */
    public int[] getAvailableRacks(String machineType, String model) {
        
        logger.enter("NIConfigurationAdvisor","getAvailableRacks()");
        
        int[] racks = null;
        
        // machineType must not be null, because equals is called on it. Any machine type other
        // than "1750" or "2107" returns null, not an empty array.
        if (machineType.equals("1750")){
            racks = NIConfigurationConstants.RACK_NUMBERS_1750;
        }
        else if (machineType.equals("2107")){
            racks = NIConfigurationConstants.RACK_NUMBERS_2107;
        }
        
        logger.exit("NIConfigurationAdvisor","getAvailableRacks()");
        return racks;
    }

    /**
     * Query the list of io adapter enclosure numbers from the Storage Image
     *
     * @param machineType
     *            the machine type of the storage image
     * @param model
     *            the model of the storage image
     * @return ioAdapterEnclosureNumbers the list of available io adapter
     *         enclosures in the Storage Image
     */
    public int[] getAvailableIOAdapterEnclosures(String machineType,
            String model) {
        
        logger.enter("NIConfigurationAdvisor","getAvailableIOAdapterEnclosures()");

        int[] enclosures = null;
        
        // This uses the same machine type dispatch as getAvailableRacks. An unknown type returns
        // null.
        if (machineType.equals("1750")){
            enclosures = NIConfigurationConstants.ENCLOSURE_NUMBERS_1750;
        }
        else if (machineType.equals("2107")){
            enclosures = NIConfigurationConstants.ENCLOSURE_NUMBERS_2107;
        }

        logger.exit("NIConfigurationAdvisor","getAvailableIOAdapterEnclosures()");
        return enclosures;
    }

    /**
     * Query the list of io adapter locations from the Storage Image
     *
     * @param machineType
     *            the machine type of the storage image
     * @param model
     *            the model of the storage image
     * @return ioAdapterLocations the list of available io adpater locations in
     *         the Storage Image
     */
    public int[] getAvailableIOAdapterLocations(String machineType,
            String model) {
        
        logger.enter("NIConfigurationAdvisor","getAvailableIOAdapterLocations()");
        
        int[] locations = null;
        
        // This uses the same machine type dispatch as getAvailableRacks. An unknown type returns
        // null.
        if (machineType.equals("1750")){
            locations = NIConfigurationConstants.ADAPTER_LOCATIONS_1750;
        }
        else if (machineType.equals("2107")){
            locations = NIConfigurationConstants.ADAPTER_LOCATIONS_2107;
        }
        
        logger.exit("NIConfigurationAdvisor","getAvailableIOAdapterLocations()");
        return locations;
    }

    /**
     * Query the list of existing io ports given a io adapter that is installed
     * on a Storage Image
     *
     * @param io
     *            the list of installed io adapters retrieved from
     *            getInstalledIOAdapters()
     * @param machineType
     *            the machine type of the storage image
     * @param model
     *            the model of the storage image
     * @param machineSignature
     *            the serial number of the storage image
     * @param hmc
     *            the IP address to the HMC
     * @param imageNumber
     *            the SI/LPAR number
     * @return NIIOPort[] the list of available io ports for a particular SI/LPAR
     */
    public NIIOPort[] getIOPorts(NIIOAdapter[] io, String machineType,
            String model, String machineSignature, String hmc, int imageNumber) {
    
        logger.enter("NIConfigurationAdvisor","getIOPorts()");
        
        StringBuffer sb = new StringBuffer();
        sb.append(" machineType: " + machineType);
        sb.append(" model: " + model);
        sb.append(" imgageNumber: " + imageNumber);
        logger.debug_general(sb.toString());
        
        NIIOPort[] ioPorts = null;
        // A new helper is built on each call and given this advisor, so no state is kept between
        // calls.
        NIConfigurationAdvisorStorageFacilityImage storagefacilityimage = new NIConfigurationAdvisorStorageFacilityImage(this);
        
        ioPorts = storagefacilityimage.getIOPorts(io,machineType,model,machineSignature,hmc,imageNumber);
        
        logger.exit("NIConfigurationAdvisor","getIOPorts()");
        return ioPorts;
    }

    /**
     * Get the volume size type based on the data type of the volume.
     * 
     * @param volume
     *            the volume
     * @return NIVolumeSizeType the VolumeSizeType for a specific volume
     */
    public NIVolumeSizeType getVolumeSizeType(NIVolume volume) {
        // Stays null when the data type matches none of the cases below, so callers must handle a
        // null size type.
        NIVolumeSizeType sizeType = null;

        NIDataType dataType = volume.getDataType();
        long volumeCapacity = volume.getCapacity();

        //if zser
        if (dataType instanceof NIDataType3380) {
            sizeType = NIVolumeSizeTypeZSeries.Option;
        } else if (dataType instanceof NIDataType3390) {
            sizeType = NIVolumeSizeTypeZSeries.Option;
        } else if (dataType instanceof NIDataType3390Extended) {
            sizeType = NIVolumeSizeTypeZSeries.Option;
        }
        //if iseries
        else if (dataType instanceof NIDataTypeBlock520Protected) {
            sizeType = NIVolumeSizeTypeISeriesProtected.Option;
        } else if (dataType instanceof NIDataTypeBlock520Unprotected) {
            sizeType = NIVolumeSizeTypeISeriesUnprotected.Option;
        }
        //if open
        else if (dataType instanceof NIDataTypeBlock512) {
            //volumes divisible by 2^30 / 512 are DS volumes, except the 457 GB and 914 GB sizes,
            //which are DS/ESS volumes
            if ((volumeCapacity % NIConfigurationConstants.BLOCKS_IN_ONE_GB_BIN) == 0){
                int GB = convertBlocksToGB(volumeCapacity,true);
                if (GB == NIConfigurationConstants.DSESS_SIZE_457 || GB == NIConfigurationConstants.DSESS_SIZE_914){
                    sizeType = NIVolumeSizeTypeDSESS.Option;
                }
                else{
                    sizeType = NIVolumeSizeTypeDS.Option;
                }
            }
            //volumes whose size equals (numVolBlocks + 1) * 512 bytes rounded down to 100MB
            //and then rounded up to a multiple of 64 blocks are ESS volumes.
            //Any other volume is considered a user defined size in blocks.
            else if (volumeCapacity == ((((volumeCapacity+1)*512/NIConfigurationConstants.BYTES_PER_100_MB_DEC)*NIConfigurationConstants.BYTES_PER_100_MB_DEC/512 + 64 - 1)/64)*64){
                sizeType = NIVolumeSizeTypeESS.Option;
            }
            else{
                sizeType = NIVolumeSizeTypeBlocks.Option;
            }
        }

        return sizeType;
    }

    /**
     * Validates the volume size given a particular extent pool is valid.  Please note
     * that is only use for DS volumes.  For ESS volumes use validateVolumeSizeESS.
     * 
     * @param volSize
     *            the volume size that may or may not be valid
     * @return whether or not this volume size is valid
     */
     public boolean validateVolumeSizeDS(int volSize){
    	
    	logger.enter("NIConfigurationAdvisor","validateVolumeSizeDS()");
    	
        boolean isValid = true;
        // DS sizes are whole GB from 1 to 2048 inclusive.
        if ( (volSize < 1) || (volSize > 2048) ){
            isValid = false;
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append(" volSize: " + volSize);
        sb.append(" valid result: " + isValid);
        logger.debug_general(sb.toString());
        
        logger.exit("NIConfigurationAdvisor","validateVolumeSizeDS()");
        return isValid;
     }
     
     /**
     * Validates the volume size given a particular extent pool is valid.  Please note
     * that is only use for ESS volumes.  For DS volumes use validateVolumeSizeDS.
     * 
     * @param volSize
     *            the volume size that may or may not be valid
     * @return whether or not this volume size is valid
     */
     public boolean validateVolumeSizeESS(double volSize){
    	 
    	logger.enter("NIConfigurationAdvisor","validateVolumeSizeESS()");
    	
        boolean isValid = true;
        
        // The size must have at most one decimal place. Multiplying by 10 must give a whole
        // number, so 12.5 passes and 12.55 fails.
        double roundedNumber = volSize*10;
        
        
        // The valid range is 0.1 to 982.2, inclusive at both ends.
        if ( (volSize > 982.2) || (volSize < 0.1) || (roundedNumber != (int)roundedNumber ) ){ 
            isValid = false;
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append(" volSize: " + volSize);
        sb.append(" valid result: " + isValid);
        logger.debug_general(sb.toString());
        
        logger.exit("NIConfigurationAdvisor","validateVolumeSizeESS()");
        return isValid;
     }
     
     /**
     * Validates the volume size given a particular extent pool is valid.  Please note
     * that is only use for blocks.
     * 
     * @param blocks
     *            the volume size that may or may not be valid in blocks
     * @return whether or not this volume size is valid in blocks
     */
     public boolean validateVolumeSizeBlocks(long blocks){
    	
    	logger.enter("NIConfigurationAdvisor","validateVolumeSizeBlocks()");
    	
        boolean isValid = true;
        
        // The upper bound is 262144 * 16384 = 4294967296 blocks (2^32). The long literals keep the
        // product from overflowing int.
        if ( (blocks < 1) || (blocks > (262144L * 16384L)) ){
            isValid = false;
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append(" blocks: " + blocks);
        sb.append(" valid result: " + isValid);
        logger.debug_general(sb.toString());
        
        logger.exit("NIConfigurationAdvisor","validateVolumeSizeBlocks()");
        return isValid;
     }
     

      /**
     * Get the maximum valid size for a volume that is to be created in a
     * specified extent pool.
     * 
     * @param extentPool
     *            the extent pool that the volume will be allocated from
     * @param volQuantity
     *            the number of volumes to be created
     * @param VolSizeType
     *            the volume size type (VSType) corresponding to the extent pool and 
     *            storage image being used.
     * @param isSpaceEfficient
     *            indicate whether or not the volume is space efficient
     * @return the maxmium valid volume size that can be created
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */    
    public double getMaxVolumeCapacity(NIExtentPool extentPool, int volQuantity, NIVolumeSizeType VolSizeType, boolean isSpaceEfficient) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
        
    	logger.enter("NIConfigurationAdvisor","getMaxVolumeSize()");
                        
        // The checks run in this order: null pool, then size type, then extent type. A null pool
        // must be caught first, because the later checks call methods on it.
        if(extentPool == null){
        	
        	StringBuffer sb = new StringBuffer();
            sb.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
        	
        	throw new NIParameterInvalidCAException(extentPool,"Null Parameter");
        }
        
        // Only DS, ESS and block size types are accepted. z/OS and iSeries types are rejected
        // here.
        if ( !( (VolSizeType instanceof NIVolumeSizeTypeDS) || (VolSizeType instanceof NIVolumeSizeTypeESS) 
        		|| (VolSizeType instanceof NIVolumeSizeTypeBlocks))){ 
        	
        	StringBuffer sb = new StringBuffer();
            sb.append("NIVolumeSizeType is invalid.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
            
        	throw new NIParameterInvalidCAException(extentPool,"Invalid Extent Type");
        }
        
        // only fixed block extent pools are supported
        if ( !(extentPool.getExtentType() instanceof NIExtentTypeFB))
        {
        	StringBuffer sb = new StringBuffer();
            sb.append("NIExtentPool is not instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
            
            throw new NIParameterInvalidCAException(extentPool,"Invalid Extent Type");
        }

        NIConfigurationAdvisorOpenSystemVolumes oSysVolumes = new NIConfigurationAdvisorOpenSystemVolumes(this);
        
        StringBuffer sb = new StringBuffer();
        sb.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
        sb.append(" VolQuantity: " + volQuantity);
        sb.append(" VolSizeType: " + VolSizeType);
        sb.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(sb.toString());
        
        // The actual capacity calculation is done by the open systems volume helper.
        double maxVolSize =  oSysVolumes.getMaxVolumeCapacity(extentPool, volQuantity, VolSizeType, isSpaceEfficient);
       
        sb = new StringBuffer();
        sb.append("getMaxVolumeSize() return value: " + maxVolSize);
        logger.debug_general(sb.toString());
        
        logger.exit("NIConfigurationAdvisor","getMaxVolumeSize()");
    
        return maxVolSize;

      }

    // Validates the size of a volume in the given size type.
    // Only size types blocks, DS (GB) and ESS (GB) are supported.
    public boolean validateVolumeSize(double volumeSize, NIVolumeSizeType VolSizeType) throws NIParameterInvalidCAException{

        // check VolSizeType - only support DS, ESS and blocks
        if ( !( (VolSizeType instanceof NIVolumeSizeTypeDS) || (VolSizeType instanceof NIVolumeSizeTypeESS) 
                || (VolSizeType instanceof NIVolumeSizeTypeBlocks))){  	
        	StringBuffer sb = new StringBuffer();
            sb.append("NIVolumeSizeType is invalid.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
        	throw new NIParameterInvalidCAException(VolSizeType,"Invalid Extent Type");
        }
        
        // perform validation based on volume size type
        boolean validateResult = false;
        int intVolumeSize = 0;
        long longVolumeSize = 0;
        
        // DS size (in GB)
        if (VolSizeType instanceof NIVolumeSizeTypeDS){
            // truncate; sizes that are not whole numbers are rejected below
            intVolumeSize = (int)volumeSize;
            
            // A fractional DS size fails this comparison and leaves the result false, without
            // calling validateVolumeSizeDS.
            if (intVolumeSize == volumeSize){ // ensure its an integer
            	validateResult = validateVolumeSizeDS(intVolumeSize);
            }            
        }
        
        // ESS size 
        else if (VolSizeType instanceof NIVolumeSizeTypeESS){
        	validateResult = validateVolumeSizeESS(volumeSize);
        }
        
        // validate in blocks
        else{ 
            // truncate; sizes that are not whole numbers are rejected below
            longVolumeSize = (long)volumeSize;
        	
            // A fractional block count fails this comparison and leaves the result false.
            if (longVolumeSize == volumeSize){ // ensure its an integer            
            	validateResult = validateVolumeSizeBlocks(longVolumeSize);
            }
            
        }   
        return validateResult;
    }

    // convert Volume Size to blocks
    public long convertVolumeSizeToBlocks(double volumeSize, NIVolumeSizeType VolSizeType) throws NIParameterInvalidCAException{
        
        // first ensure that the volume size might be valid for the volume size type
        // other wise return an exception to indicate that invalid volume size type is used.
        if (! validateVolumeSize(volumeSize, VolSizeType)){
        	StringBuffer sb = new StringBuffer();
            sb.append("The volume size is not valid for the corresponding VolumeSizeType.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
            throw new NIParameterInvalidCAException(VolSizeType,"Invalid Volume Type");
        }
        
        // perform conversion based on volume size type
        long capacity = 0;
        
        // DS size (in GB)
        if (VolSizeType instanceof NIVolumeSizeTypeDS){
            // A DS size is an exact count of binary GB converted to blocks.
            capacity = ((long)volumeSize * NIConfigurationConstants.BLOCKS_IN_ONE_GB_BIN);        
        }
        
        // ESS size, rounded up to a multiple of 64 blocks
        else if (VolSizeType instanceof NIVolumeSizeTypeESS){          
            // An ESS size is in decimal GB. The byte count is truncated to whole 512-byte blocks,
            // then rounded up to a multiple of 64 blocks. For example, 1000 blocks become 1024.
            capacity = (( (long)(volumeSize*NIConfigurationConstants.BYTES_IN_ONE_GB_DEC) / 512 + 
                64 -1) / 64)*
                64;        
         }
        
        // blocks
        else{        	
            capacity = (long)volumeSize;
            
        }
        
        // return the capacity of the volume in blocks
        return Math.abs(capacity);
    }
    
    /**
     * Query the list of installed io adapters
     *
     * @param storageFacility
     *            the storage facility that we want to query
     * @return NIIOAdapter[] the list of existing io adapters on the Storage
     *         Image
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIServerException
     */
    public NIIOAdapter[] getInstalledIOAdapters(NIStorageFacility storageFacility)
            throws NIUnavailableServerException, NIUnsupportedException, NIUnauthorizedServerException, NIServerException{
        
        logger.enter("NIConfigurationAdvisor","getInstalledIOAdapters()");
        
        StringBuffer sb = new StringBuffer();
        sb.append(" Facility: " + storageFacility);
        logger.debug_general(sb.toString());
        
        NIConfigurationAdvisorStorageFacility facility = new NIConfigurationAdvisorStorageFacility(this);
        NIIOAdapter[] ios = facility.getInstalledIOAdapters(storageFacility); 
        
        logger.exit("NIConfigurationAdvisor","getInstalledIOAdapters()");
        return ios;
    }
    
    /**
     * Sorts the given list in place, ascending by array site number, and returns the same list
     * object. Every element must be an NIArraySite whose ID is an NIArraySiteID. Otherwise a
     * ClassCastException is thrown.
     */
    protected List sortArraySiteByNumber(List arraySites)
    {
    	logger.enter("NIConfigurationAdvisor","sortArraySiteByNumber()");
    	
        // Collections.sort is stable, so sites with equal numbers keep their original relative
        // order.
        Collections.sort(arraySites, new Comparator(){
            public int compare(Object o1, Object o2) {
                int result = 0;

                NIArraySite arraysite1 = (NIArraySite)o1;
                NIArraySite arraysite2 = (NIArraySite)o2;
                
                NIArraySiteID id1 = (NIArraySiteID) (arraysite1.getID());
                NIArraySiteID id2 = (NIArraySiteID) (arraysite2.getID());
                
                if (id1.getArraySiteNumber() > id2.getArraySiteNumber())
                    result = 1;
                else if (id1.getArraySiteNumber() < id2.getArraySiteNumber())
                    result = -1;
                
                return result;
            }
           
            // Returning false here only means that no other comparator is treated as equivalent,
            // which the Comparator contract allows.
            public boolean equals(Object obj) {
                return false;
            }
        });

        logger.exit("NIConfigurationAdvisor","sortArraySiteByNumber()");
    	return arraySites;
    }
    
    /**
     * Query the list of volumes from the storage facility.
     * 
     * @param facId,
     *            the id of the storage facility whose logical subsystems
     *            are queried
     * @param type,
     *            the device type to filter on
     * @return List the list of volumes in all logical subsystems of the
     *            storage facility
     * @throws NIUnavailableServerException,
     *             NIServerException, NIUnsupportedException,
     *             NIUnauthorizedServerException, NIParameterInvalidCAException,
     *             NIQueryFailureCAException, NIUnknownCAException
     */
     public List getVolumes(NIESSID facId, NIDeviceType type) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
    	 String MethodName = "getVolumes(NIESSID, NIDeviceType)";
    	 
    	 logger.enter("NIConfigurationAdvisor",MethodName);
    	   
        NIConfigQueryResult result = null;
        List array = null;
        List availableVolumes = null;


        // facId is checked before any service call. A null type is allowed and means the LSS query
        // is not filtered by device type.
        if( null == facId ){
        	
        	StringBuffer sb = new StringBuffer();
            sb.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
        	
            throw new NIParameterInvalidCAException(facId,"Null Parameter");
        }

        List list = new Vector();
        NILSSID eachId = null;
        NIConfigQueryResult lssResult = null;
        NIConfigQueryResult volResult = null;
        
        // Get a list of the available logical subsystems for the given
        // storage facility.
        
        try{
        	// A NullPointerException from the service is rethrown as NIUnknownCAException, with
        	// its text as the message.
        	if (type != null){
        		lssResult = logicalService.getLogicalSubsystems(facId,type);        		
        	}
        	else{
        		lssResult = logicalService.getLogicalSubsystems(facId);
        	}
        
        }catch (NullPointerException npe){
        	
        	StringBuffer sb = new StringBuffer();
            sb.append(npe.toString());
            logger.debug_general(sb.toString());
            
        	throw new NIUnknownCAException(sb.toString());
        }

        // extract a list of Logical Subsystem (lss) from the lss Result.
        // if there is no list of lss then mark it as a query failure.
        if ((lssResult != null) && (lssResult.getCode() == 0)
                && (lssResult.getResourceList() != null)){
            list = lssResult.getResourceList();
        } else { // No lss available for this storage facility.
        	StringBuffer sb = new StringBuffer();
            sb.append("Query Failure getLogicalSubsystems " + (lssResult == null ? "null" : String.valueOf(lssResult.getCode())));
            logger.debug_general(sb.toString());
        	
            throw new NIQueryFailureCAException("Query Failure");
        }

        // for each lss Id in the list of lss Ids, query the list of
        // volumes.
        for (int i = 0; i < list.size(); i++) {
            NILSS lss = (NILSS) list.get(i);
            availableVolumes = null;
            NIVolume[] logicalVolumes =  null;

            // A null entry in the LSS list is skipped and contributes no volumes.
            if( null == lss ){
                logicalVolumes = new NIVolume[0];
            }
            else{
	            // get LSSId
	            eachId = (NILSSID)lss.getID();
	            
	            // Log the LSS
	        	StringBuffer sb = new StringBuffer();
	            sb.append("Obtaining volumes for LSS " + eachId.getLSSNumber());
	            logger.debug_general(sb.toString());

	            try{
	            	volResult = logicalService.getVolumes(eachId);
	            } catch (NullPointerException npe){
	            	
	            	StringBuffer sb1 = new StringBuffer();
	                sb1.append(npe.toString());
	                logger.debug_general(sb1.toString());
	            	
	              throw new NIUnknownCAException(sb1.toString());
	            }

	            // A failure on any single LSS aborts the whole query. Volumes already gathered
	            // from earlier LSSs are discarded.
	            if ((volResult != null) && (volResult.getCode() == 0)
	                    && (volResult.getResourceList() != null)){
	                // keep the list of volumes of this LSS
	                availableVolumes = volResult.getResourceList();
	            }else{ // The volume query request failed for a specific
	                    // LSSID
	            	
	            		StringBuffer sb1 = new StringBuffer();
	            		sb1.append("Query Failure getVolumes " + (volResult == null ? "null" : String.valueOf(volResult.getCode())));
	            		logger.debug_general(sb1.toString());
	            	
	                    throw new NIQueryFailureCAException("Query Failure");
	            }

	            
	            // aggregate all resulting Logical Resources into 1
	            // Logical Resource result.
	            if (null == result){
	                result = volResult;
	            } else{ // This is not the first time through, so need to
	                    // add the list of resources we got to the current
	                    // list.
	                result.getResourceList().addAll( availableVolumes );
	            }
            }// end list of volumes
        }
        
        if (null != result){
            array = result.getResourceList();
        }
        
        logger.exit("NIConfigurationAdvisor",MethodName);
        
        // Returns an empty Vector rather than null when no LSS produced a result.
        return (array != null) ? array : new Vector();
     }
     
    // query the NI server in batches of 256 from the list of volume Ids.
	// returns list of NIVolume objects
	public List getVolumes(NIVolumeID[] volumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
	{
		String MethodName = "getVolumes(NIVolumeID[])";
		logger.enter("NIConfigurationAdvisor",MethodName);
		
		// A null array throws. An empty array yields no batches and returns an empty list.
		if( null == volumeIDs ){
        	
			StringBuffer sb = new StringBuffer();
            sb.append("NIVolumeID[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
        	
            throw new NIParameterInvalidCAException(volumeIDs,"Null Parameter");
        }
		
		final String MSG_NUM_VOLS = "Number of volumes: ";
		
		StringBuffer sb = new StringBuffer();
        sb.append(MSG_NUM_VOLS + volumeIDs.length);
        logger.debug_general(sb.toString());
	
		List resultList = new Vector();
		NIConfigQueryResult result = null;
        NIConfigQueryResult batchResult = null;
        // The server is queried at most 256 volume IDs at a time. For example, 600 IDs become
        // batches of 256, 256 and 88.
        final int BATCH_SIZE = 256;
        
        // create a set of batches
        Vector<Vector> batches = breakVolumeSetInBatches(volumeIDs, BATCH_SIZE);
        
        // process batches one at a time
        for (int i = 0; i < batches.size(); ++i){
        	batchResult = null;
        	NIVolumeID[] batch = (NIVolumeID[]) batches.get(i).toArray(new NIVolumeID[0]);
        	
        	// query the server
        	try{
        		// Any batch failure aborts the whole query, and batches already fetched are
        		// discarded.
        		batchResult = logicalService.getVolumes(batch);
        	} catch (NullPointerException npe){
        		StringBuffer sb_exc = new StringBuffer();
        		sb_exc.append(npe.toString());
        		logger.debug_general(sb_exc.toString());       		
        		throw new NIUnknownCAException(sb_exc.toString());
        	}

        	// check the query result
        	if ((batchResult == null) || (batchResult.getCode() != 0) || (batchResult.getResourceList() == null)){
        		// query failed
        		StringBuffer sb_exc = new StringBuffer();
        		sb_exc.append("Query Failure getVolumes " + (batchResult == null ? "null" : String.valueOf(batchResult.getCode())));
        		logger.debug_general(sb_exc.toString());       		
        		throw new NIQueryFailureCAException("Query Failure");
        	}

        	// extract the resource list
        	List batchList = batchResult.getResourceList();

        	// This uses the same accumulation as the LSS-based getVolumes: the first batch
        	// result's list is extended in place.
        	if (null == result){
        		result = batchResult;
        	}
        	else{ // add to the current list of volumes
        		result.getResourceList().addAll( batchList );
        	}         	  
        }
		
        // determine the final result
        if (null != result){
        	if (result.getResourceList() != null){
        		resultList= result.getResourceList();
        		
        	}        	     	
        }
        
        StringBuffer sb_result = new StringBuffer();
        sb_result.append("Number of volumes retrieved: " + resultList.size());
        logger.debug_general(sb_result.toString());
        logger.exit("NIConfigurationAdvisor",MethodName);
        
		return resultList;
	}
	
	// create a set of batches from the volume Set (volumeIDs array)
	private Vector breakVolumeSetInBatches(Object[] volumeSet, int batch_size){

		// For 600 items in batches of 256, this gives 2 full batches and a remainder of 88. The
		// count is then raised to 3, with the last batch holding 88 items.
		int full_batches = volumeSet.length / batch_size;
		int remainder_batch = volumeSet.length % batch_size;

		int next_idx = 0;
		int next_batch = 0; 

		// adjust number of batches to include the remainder
		if (remainder_batch > 0){
			full_batches += 1; // last batch is partial
		}
		else if (full_batches > 0){ //else there is no remainder batch because batch fits in neatly
			remainder_batch = batch_size;
		}

		// create a new set of batches (total number of full batches + 1 if there is a remainder)
		Vector<Vector> batches = new Vector<Vector>();

		for (int i = 0; i < full_batches; ++i){
			next_batch = batch_size;
			next_idx = i * batch_size;

			// Only the last batch uses remainder_batch. Every other batch has exactly batch_size
			// items.
			if (i == (full_batches - 1) ){ // set last batch size to be the remainder size
				next_batch = remainder_batch;
			}

			// create the batch
			Vector<Object> batch = new Vector<Object>();
			for (int j = 0; j < next_batch; ++j){
				// Batches hold the same element references, in their original order.
				batch.add((volumeSet[next_idx + j]));
			}
			batches.add(batch);
		}

		return batches;
	}

	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
