package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.application.results.NIPPRCCandidateConnection;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESCONPortID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIFCPPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.identifiers.NISwitchPortID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.NISIMLevel;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NILICFeature;
import com.ibm.storage.ess.ni.option.config.NILICFeatureStorage;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.resource.NIAuxVolumeImpl;
import com.ibm.storage.ess.ni.resource.NIContactInformationImpl;
import com.ibm.storage.ess.ni.resource.NIDDMPackImpl;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.resource.NIEnterpriseImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.resource.NIOfflineLicensedFunctionImpl;
import com.ibm.storage.ess.ni.resource.NIPeerConfigurationElementImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NISCSIHostPortImpl;
import com.ibm.storage.ess.ni.resource.NISIMSettingsImpl;
import com.ibm.storage.ess.ni.resource.NISMTPSettingsImpl;
import com.ibm.storage.ess.ni.resource.NISNMPSettingsImpl;
import com.ibm.storage.ess.ni.resource.NIStorageFacilityImpl;
import com.ibm.storage.ess.ni.resource.NIStoragePlexImpl;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupEsconFiconMaskImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupMaskImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupSCSIMapImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupSCSIMaskImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupVolumeListImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeHARDDataImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.results.NIESCONDirectCandidateConnectionImpl;
import com.ibm.storage.ess.ni.results.NIESCONSwitchCandidateConnectionImpl;
import com.ibm.storage.ess.ni.results.NIFCPCandidateConnectionImpl;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.net.InetAddress;

/**
 * The NIResourceFactory provides methods for creating empty NI resources.
 * 
 */
public class NIResourceFactory
{
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------

	private static final int UNKNOWN_DEFAULT = -1;

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Private constructor. This class cannot be directly instantiated.
	 */
	private NIResourceFactory()
	{
	}

	// -------------------------------------------------------------------------
	// Implementation
	// -------------------------------------------------------------------------

	/**
	 * This method creates a new instance of a NIArray.
	 * 
	 * @param arraySite The NIArraySiteId of the ArraySite resource to be assigned to the Array resource.
	 * @param type The type of the resource to be created.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIArray newArray(NIArraySiteID arraySite, NIRaidType type)
	{
		/** Create a temporary NIArray ID */
		NIArrayID id = new NIArrayID(arraySite.getESS(), UNKNOWN_DEFAULT);
		// The array number is left at UNKNOWN_DEFAULT (-1) so the server assigns the real number
		// when the array is added; callers must not treat the ID as final. The array site is
		// wrapped in a one-element array so this overload builds the same resource as the
		// multi-site overload. A null arraySite throws a NullPointerException before the resource
		// is built.
		NIArrayImpl array = new NIArrayImpl(id, null,null, type, null, new NIArraySiteID[]{arraySite}, 0, 0, 0, "", 0, UNKNOWN_DEFAULT, 1, 0, 0);
		return array;
	}

	/**
	 * This method creates a new instance of a NIArray.
	 * 
	 * @param arraySites The array containing the NIArraySiteID resources to be assigned to the Array
	 * @param type The type of the array to be created.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIArray newArray(NIArraySiteID[] arraySites, NIRaidType type)
	{
		/** Create a temporary NIArray ID */
		NIArrayID id = new NIArrayID(arraySites[0].getESS(), UNKNOWN_DEFAULT);
		// Only arraySites[0] supplies the ESS for the temporary ID, so every site is assumed to
		// share that ESS. An empty array throws ArrayIndexOutOfBoundsException and a null one
		// throws NullPointerException. The array passed in is handed to the resource as it stands,
		// so later changes by the caller may show through.
		NIArrayImpl array = new NIArrayImpl(id, null, null, type, null, arraySites, 0, 0, 0, "", 0, UNKNOWN_DEFAULT, 1, 0, 0);
		return array;
	}

	/**
	 * This method creates a new instance of a NIAuxVolume.
	 * 
	 * This volume will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddAuxVolumes command.
	 * 
	 * @param number The unique number to assign the volume.
	 * @param name The name of the volume.
	 * @param extentPool The NIExtentPoolID of the ExtentPool resource to be assigned to the AuxVolume.
	 * @param type The type of AuxVolume to be created.
	 * @param capacity The capacity of the AuxVolume.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIAuxVolume newAuxVolume(int number, String name, NIExtentPoolID extentPool, NIAuxVolumeType type, long capacity)
	{
		// Unlike arrays, ranks and extent pools, the aux volume ID takes the caller's number
		// directly rather than UNKNOWN_DEFAULT. The ESS comes from the extent pool, so extentPool
		// must not be null.
		NIAuxVolumeID id = new NIAuxVolumeID(extentPool.getESS(), number);
		// Only the identity, name, pool, type and capacity are set here. All counters and sizes
		// start at zero, to be filled in once the resource exists on the ESS.
		NIAuxVolumeImpl auxVolume = new NIAuxVolumeImpl(id, name, extentPool, null, 0, type, 0, 0, 0, 0, capacity, 0, 0);
		return auxVolume;
	}

	/**
	 * This method creates a new instance of an NIEnterprise.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddEnterprise command.
	 * 
	 * @param enterpriseName The name of the new enterprise
	 * @param description The description of the new enterprise
	 * @param simNotifications Allow SIM notifications
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIEnterprise newEnterprise(String enterpriseName, String description, boolean simNotifications)
	{
		// The fourth argument is always false for a newly created enterprise; this factory gives
		// no way to build one with it set.
		NIEnterprise enterprise = new NIEnterpriseImpl(enterpriseName, description, simNotifications, false);
		return enterprise;
	}

	/**
	 * This method creates a new instance of a NIExtentPool.
	 * <p>
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddExtentPools command.
	 * 
	 * 
	 * @param essId The ID of the ESS.
	 * @param number The requested number/ID of the extent pool.
	 * @param extentType The requested storage type of this extent pool.
	 * @param name The name of the Extent Pool.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIExtentPool newExtentPool(NIESSID essId, int number, NIExtentType extentType, String name)
	{
		// The ID is built with UNKNOWN_DEFAULT, and the requested number is passed separately. The
		// ID therefore stays temporary even though the caller chose a number.
		NIExtentPoolID id = new NIExtentPoolID(essId, UNKNOWN_DEFAULT);
		// This overload passes false where the overallocation overload passes true, and 0 in place
		// of the limit. A pool built here therefore carries no overallocation setting.
		NIExtentPoolImpl extentPoolImpl = new NIExtentPoolImpl(id, number, extentType, name, 0, 0, 0, 0, 0, 0, false, false, 0, 0, 0, 0, 0, 0);
		return extentPoolImpl;
	}

	/**
	 * This method creates a new instance of a NIExtentPool.
	 * <p>
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddExtentPools command.
	 * 
	 * @param essId The ID of the ESS.
	 * @param number The requested number/ID of the extent pool.
	 * @param extentType The requested storage type of this extent pool.
	 * @param overallocation The extent pool's overallocation limit.
	 * @param name The name of the Extent Pool.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIExtentPool newExtentPool(NIESSID essId, int number, NIExtentType extentType, float overallocation, String name)
	{
		NIExtentPoolID id = new NIExtentPoolID(essId, UNKNOWN_DEFAULT);
		// The true flag marks the overallocation value as given, which is what separates this pool
		// from one built by the overload without a limit. Both share the same temporary ID scheme.
		NIExtentPoolImpl extentPoolImpl = new NIExtentPoolImpl(id, number, extentType, name, 0, 0, 0, 0, 0, 0, true, false, overallocation, 0, 0, 0, 0, 0);
		return extentPoolImpl;
	}

	/**
	 * This method creates a new instance of an NILSS.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddLSSes command.
	 * 
	 * @param ess The ID of the ESS.
	 * @param subSystemIdentifier The requested Subsystem Identifier of the new LSS
	 * @param cuNumber The requested Control Unit of the LSS
	 * @param deviceType The type of device, e.g. FB
	 * @param CKDBaseCUType If the LSS is a CKD Base, the type of Base CU, e.g. 3390
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NILSS newLSS(NIESSID ess, int subSystemIdentifier, int cuNumber, NIDeviceType deviceType, NICKDBaseCUType CKDBaseCUType)
	{
		NILSSID id = new NILSSID(ess, subSystemIdentifier, cuNumber);
		// Unlike most factories here, the LSS ID is final at creation because it uses the caller's
		// subsystem identifier and CU number. The ELB active time and the copy and XRC session
		// timeouts always start at the NILSS defaults.
		NILSSImpl lss = new NILSSImpl(id, deviceType, null, 0, CKDBaseCUType, false, false, NILSS.DEFAULT_ELB_TIME, NILSS.DEFAULT_CC_SESSION_TIMEOUT, NILSS.DEFAULT_XRC_SESSION_TIMEOUT);
		return lss;
	}

	/**
	 * This method creates a new instance of an NIOfflineESS.
	 * 
	 * This resource will not be persisted on the ESS until an NIESSModificationStation applies it using an
	 * NICMDInitializeESS command.
	 * 
	 * @param serialNumber The serial number of the ESS.
	 * @param ddmPacks The DDMPack resources to initialize the instance of the ESS.
	 * @param ioPorts The IOPort resources to assign within the created resource.
	 * @param licensedFunctions The licensed features to configure within the created ESS.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIOfflineESS newOfflineESS(String serialNumber, NIDDMPack[] ddmPacks, NIIOPort[] ioPorts, NIOfflineLicensedFunction[] licensedFunctions)
	{
		// This offline ESS is built from DDM packs, so the array-site slot is null. The other
		// overload does the reverse, and exactly one of the two sources is set for any ESS made
		// here.
		NIOfflineESS ess = new NIESSImpl(serialNumber, ddmPacks, ioPorts, licensedFunctions, null);
		return ess;
	}

	/**
	 * This method creates a new instance of an NIOfflineESS.
	 * 
	 * This resource will not be persisted on the ESS until an NIESSModificationStation applies it using an
	 * NICMDInitializeESS command.
	 * 
	 * @param serialNumber The serial number of the ESS.
	 * @param arraySites The ArraySite resources to initialize the instance of the ESS.
	 * @param ioPorts The IOPort resources to assign within the created resource.
	 * @param licensedFunctions The licensed features to configure within the created ESS.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIOfflineESS newOfflineESS(String serialNumber, NIArraySite[] arraySites, NIIOPort[] ioPorts, NIOfflineLicensedFunction[] licensedFunctions)
	{
		// Built from array sites; the DDM pack slot is null, which distinguishes this from the
		// DDM-pack overload.
		NIOfflineESS ess = new NIESSImpl(serialNumber, null, ioPorts, licensedFunctions, arraySites);
		return ess;
	}

	/**
	 * This method creates a new instance of an NIOfflineStorageFacility.
	 * 
	 * This resource will not be persisted on the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreateStorageFacility command.
	 * 
	 * @param storagePlexId The NIStoragePlexID of the Storage Plex resource that will be the parent of the new
	 *        facility.
	 * @param serialNumber The serial number of the facility.
	 * @param machineType The hardware machine type of the facility
	 * @param vpd The VPD IBM type/model nomenclature
	 * @param description A user-friendly description of the facility to be created
	 * @param ess List of ESSes to create in the Facility
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIOfflineStorageFacility newOfflineStorageFacility(NIStoragePlexID storagePlexId, String serialNumber, String machineType, String vpd, String description, NIOfflineESS[] ess)
	{
		// This delegates with null admin information, so both overloads build the same facility
		// apart from that field.
		NIOfflineStorageFacility storageFacility = newOfflineStorageFacility(storagePlexId, serialNumber, machineType, vpd, description, ess, null);
		return storageFacility;
	}

	/**
	 * This method creates a new instance of an NIOfflineStorageFacility.
	 * 
	 * This resource will not be persisted on the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreateStorageFacility command.
	 * 
	 * @param storagePlexId The NIStoragePlexID of the Storage Plex resource that will be the parent of the new
	 *        facility.
	 * @param serialNumber The serial number of the facility.
	 * @param machineType The hardware machine type of the facility
	 * @param vpd The VPD IBM type/model nomenclature
	 * @param description A user-friendly description of the facility to be created
	 * @param ess List of ESSes to create in the Facility
	 * @param adminInformation Text string of administrative information, such as contact name, number, etc.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIOfflineStorageFacility newOfflineStorageFacility(NIStoragePlexID storagePlexId, String serialNumber, String machineType, String vpd, String description, NIOfflineESS[] ess, String adminInformation)
	{
		// The facility ID uses empty strings and 0 for the fields not known before creation, with
		// only the machine type and parent plex filled in. The serial number goes into the
		// resource rather than into the ID.
		NIOfflineStorageFacility storageFacility = new NIStorageFacilityImpl(new NIStorageFacilityID(machineType, "", "", 0, storagePlexId), vpd, serialNumber, description, ess, adminInformation);
		return storageFacility;
	}

	/**
	 * This method creates a new instance of an NIOfflineLicensedFunction.
	 * 
	 * This resource will not be persisted on the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddLICFeaturesStorage command.
	 * 
	 * @param licensedFeature The NILICFeature feature resource to configure in the LicensedFunction.
	 * @param licensedStorage The NILICFeatureStorage storage resource to configure in the LicensedFunction.
	 * @param capacity The capacity to license for the function.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIOfflineLicensedFunction newOfflineLicensedFunction(NILICFeature licensedFeature, NILICFeatureStorage licensedStorage, double capacity)
	{
		NIOfflineLicensedFunction licensedFunction = new NIOfflineLicensedFunctionImpl(licensedFeature, licensedStorage, capacity);
		return licensedFunction;
	}

	/**
	 * This method creates a new instance of an NIOfflineStoragePlex.
	 * 
	 * This resource will not be persisted on the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreateStoragePlex command.
	 * 
	 * @param enterpriseId The NIEnterpriseID of the enterprise that will be the parent host of this new resource.
	 * @param simNotifications Whether to enable SIM notifications.
	 * @param plexName User defined name of the plex.
	 * @param plexNote User defined description of the plex.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIOfflineStoragePlex newOfflineStoragePlex(NIEnterpriseID enterpriseId, boolean simNotifications, String plexName, String plexNote)
	{
		// The plex number 0 is a placeholder; only the parent enterprise in the ID is meaningful
		// before creation.
		NIStoragePlexID id = new NIStoragePlexID(0, enterpriseId);
		NIOfflineStoragePlex plex = new NIStoragePlexImpl(id, simNotifications, plexName, plexNote);
		return plex;
	}

	/**
	 * This method creates a new instance of an NIDDMPack.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDInitializeESS command.
	 * 
	 * @param capacity The capacity of the DDM.
	 * @param seekTime The seek rate of the DDM.
	 * @param interfaceRate The interface rate of the DMM.
	 * @param RPM The RPM of the DDM.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIDDMPack newDDMPack(double capacity, double seekTime, int interfaceRate, int RPM)
	{
		NIDDMPack pack = new NIDDMPackImpl(capacity, seekTime, interfaceRate, RPM);
		return pack;
	}

	/**
	 * This method creates a new instance of a NIRank.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddRanks command.
	 * 
	 * @param arrays The NIArrayIDs to be assigned to this Rank.
	 * @param type The Extent Pool type to be assigned to this Rank.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIRank newRank(NIArrayID[] arrays, NIExtentType type)
	{
		// Only arrays[0] supplies the ESS for the temporary rank ID, so every array is assumed to
		// be on that ESS. An empty array throws ArrayIndexOutOfBoundsException. The rank number is
		// UNKNOWN_DEFAULT until the server assigns it.
		NIRankID id = new NIRankID(arrays[0].getESS(), UNKNOWN_DEFAULT);
		NIRankImpl rank = new NIRankImpl(id, arrays, type, null, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		return rank;
	}

	/**
	 * This method creates a new instance of a NISCSIHostPort.
	 *
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddSCSIHostPorts command.
	 * 
	 * @param ess ID of the ESS which will ultimately be added to the new resource.
	 * @param wwpn The WWPN of the port.
	 * @param hostName The user-friendly name of the host.
	 * @param hostDescription The user-friendly description of the host.
	 * @param hostType The hardware model type of the host.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NISCSIHostPort newSCSIHostPort(NIESSID ess, long wwpn, String hostName, String hostDescription, String hostType)
	{
		// This delegates with a null port mask, so a port made here has no mask until setPortMask
		// is called.
		return newSCSIHostPort(ess, wwpn, hostName, hostDescription, hostType, null);
	}

	/**
	 * This method creates a new instance of a NISCSIHostPort.
	 *
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddSCSIHostPorts command.
	 * 
	 * @param ess ID of the ESS which will ultimately be added to the new resource.
	 * @param wwpn The WWPN of the port.
	 * @param hostName The user-friendly name of the host.
	 * @param hostDescription The user-friendly description of the host.
	 * @param hostType The hardware model type of the host.
	 * @param mask The mask to be applied to the host port.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NISCSIHostPort newSCSIHostPort(NIESSID ess, long wwpn, String hostName, String hostDescription, String hostType, NIPortMask mask)
	{
		// The port number is UNKNOWN_DEFAULT and is assigned later. The WWPN is what identifies
		// the host port before that happens.
		NISCSIHostPortID id = new NISCSIHostPortID(ess, UNKNOWN_DEFAULT);
		// The volume group and other server-side fields start as null or 0. The logical block size
		// and address discovery are therefore 0, which matches BLOCK_SIZE_512 and
		// ADDRESS_DISCOVERY_REPORT_LUNS in NISCSIHostPort.
		NISCSIHostPortImpl hostPort = new NISCSIHostPortImpl(id, wwpn, null, hostName, hostDescription, hostType, null, 0, 0, null, 0, mask);
		return hostPort;
	}

	/**
	 * This method creates a new instance of a NIUserAccount.
	 * 
	 * @param userName The user name of the account
	 * @param group a user role group to be assigned to the account
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIUserAccount newUserAccount(String userName, String group)
	{
		NIUserAccountImpl userAccount = new NIUserAccountImpl(userName, group);
		return userAccount;
	}

	/**
	 * This method creates a new instance of a NIUserAccount.
	 * 
	 * @param userName The user name of the account
	 * @param role a user role type for the user allowed
	 * @param allowedGroups a list of role groups to be assigned to the user
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIUserAccount newUserAccount(String userName, String role, String[] allowedGroups)
	{
		NIUserAccountImpl userAccount = new NIUserAccountImpl(userName, role, allowedGroups);
		return userAccount;
	}

	/**
	 * This method creates a new instance of a NIVolume.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddVolumes command.
	 * 
	 * @param lssId The LSS ID to assign the volume.
	 * @param number The volume number.
	 * @param name User-friendly name of the volume.
	 * @param extentPoolId The NIExtentPoolID of the ExtentPool resource to be assigned to the volume.
	 * @param dataType The NIDataType data type to be formatted on the new volume.
	 * @param type The NIVolumeType type of the volume.
	 * @param capacity The capacity of the volume.
	 * @param blockSize The block size setting of the volume.
	 * @param count Number of volumes of the same type and capacity.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIVolume newVolume(NILSSID lssId, int number, String name, NIExtentPoolID extentPoolId, NIDataType dataType, NIVolumeType type, long capacity, int blockSize, int count)
	{
		NIVolumeID id = new NIVolumeID(lssId, number);
		// The volume ID uses the caller's number, so it is final from the start. The false flag
		// and the null model volume mark this as a fresh volume rather than one copied from a
		// model.
		NIVolumeImpl volume = new NIVolumeImpl(id, name, null, null, null, extentPoolId, false, type, dataType, blockSize, capacity, 0, 0, 0, 0, count);
		return volume;
	}

	/**
	 * This method creates a new instance of a NIVolume.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddVolumes command.
	 * 
	 * @param lssId The LSS ID to assign the volume.
	 * @param number The volume number.
	 * @param name User-friendly name of the volume.
	 * @param origvol_name The volume that is being used as a model of the new volume.
	 * @param volume_type The NIVolumeType type of the new volume.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIVolume newVolume(NILSSID lssId, int number, NIVolumeID origvol_name, NIVolumeType volume_type, String name)
	{
		NIVolumeID id = new NIVolumeID(lssId, number);
		// The true flag, together with origvol_name, marks this volume as copied from a model.
		// Pool, data type and capacity are left null or 0 so they come from the model, and the
		// count is UNKNOWN_DEFAULT rather than a caller value.
		NIVolumeImpl volume = new NIVolumeImpl(id, name, origvol_name, null, null, null, true, volume_type, null, 0, 0L, 0, 0, 0, 0, UNKNOWN_DEFAULT);
		return volume;
	}

	/**
	 * This method creates a new instance of a NIVolume.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddVolumes command.
	 * 
	 * @param lssId The LSS ID to assign the volume.
	 * @param number The volume number.
	 * @param name User-friendly name of the volume.
	 * @param origvol_name The volume that is being used as a model of the new volume.
	 * @param volume_type The NIVolumeType type of the new volume.
	 * @param groupId The id of the volume group for the new volume.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIVolume newVolume(NILSSID lssId, int number, NIVolumeID origvol_name, NIVolumeType volume_type, String name, NIVolumeGroupID groupId)
	{
		NIVolumeID id = new NIVolumeID(lssId, number);
		// This is the same as the model-volume overload without a group, except that groupId is
		// also stored on the resource.
		NIVolumeImpl volume = new NIVolumeImpl(id, name, origvol_name, null, groupId, null , true, volume_type, null, 0, 0L, 0, 0, 0, 0, UNKNOWN_DEFAULT);
		return volume;
	}

	/**
	 * This method creates a new instance of a NIVolumeGroup.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreateVolumeGroups command.
	 * 
	 * @param essId The ID of the ESS.
	 * @param name User-friendly name of the volume group.
	 * @param type The volume group type to be created.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIVolumeGroup newVolumeGroup(NIESSID essId, String name, NIVolumeGroupType type)
	{
		// The volume list implementation is picked from the group type, so the list and the group
		// always agree on their representation.
		NIVolumeGroupVolumeList volumeList = newVolumeGroupVolumeList(type);
		NIVolumeGroup volumeGroup = new NIVolumeGroupImpl(new NIVolumeGroupID(essId, UNKNOWN_DEFAULT), name, type, volumeList);
		return volumeGroup;
	}

	/**
	 * This method creates a new instance of a NIVolumeGroupVolumeList.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreateVolumeGroups command.
	 * 
	 * @param type The volume group type to be created.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIVolumeGroupVolumeList newVolumeGroupVolumeList(NIVolumeGroupType type)
	{
		NIVolumeGroupVolumeListImpl volumeList;
		// Map256 types get a map list, SCSI mask and All types get a SCSI mask list, and
		// FICON/ESCON types get their own mask list. Any other type, including null, since
		// instanceof is false on null, falls back to the generic mask list. A new
		// NIVolumeGroupType subclass must be added here, or it will silently get the generic list.
		if ((type instanceof NIVolumeGroupTypeSCSI520Map256) || (type instanceof NIVolumeGroupTypeSCSIMap256))
			volumeList = new NIVolumeGroupSCSIMapImpl();
		else if ((type instanceof NIVolumeGroupTypeSCSI520Mask) || (type instanceof NIVolumeGroupTypeSCSIMask) || (type instanceof NIVolumeGroupTypeSCSIMixedMask) || (type instanceof NIVolumeGroupTypeSCSI520All) || (type instanceof NIVolumeGroupTypeSCSIAll))
			volumeList = new NIVolumeGroupSCSIMaskImpl();
		else if ((type instanceof NIVolumeGroupTypeFiconEsconMask) || (type instanceof NIVolumeGroupTypeFiconEsconMixedMask) || (type instanceof NIVolumeGroupTypeFiconEsconAll))
			volumeList = new NIVolumeGroupEsconFiconMaskImpl();
		else
			volumeList = new NIVolumeGroupMaskImpl();
		return volumeList;
	}

	/**
	 * This method creates a new instance of a NIVolumeGroupVolumeList.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreateVolumeGroups command.
	 * 
	 * @param volumeIds The NIVolumeIDs to be assigned to the NIVolumeGroupVolumeList.
	 * @param type The volume group type to be created.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 * @throws NIParameterInvalidServerException
	 */
	public static NIVolumeGroupVolumeList newVolumeGroupVolumeList(NIVolumeID[] volumeIds, NIVolumeGroupType type)
			throws NIParameterInvalidServerException
	{
		NIVolumeGroupVolumeListImpl volumeList;
		// This must use the same type-to-implementation mapping as the no-ID overload, so that a
		// group's list has one representation whichever factory made it. The constructors that
		// take volumeIds can throw NIParameterInvalidServerException.
		if ((type instanceof NIVolumeGroupTypeSCSI520Map256) || (type instanceof NIVolumeGroupTypeSCSIMap256))
			volumeList = new NIVolumeGroupSCSIMapImpl(volumeIds);
		else if ((type instanceof NIVolumeGroupTypeSCSI520Mask) || (type instanceof NIVolumeGroupTypeSCSIMask) || (type instanceof NIVolumeGroupTypeSCSIMixedMask) || (type instanceof NIVolumeGroupTypeSCSI520All) || (type instanceof NIVolumeGroupTypeSCSIAll))
			volumeList = new NIVolumeGroupSCSIMaskImpl(volumeIds);
		else if ((type instanceof NIVolumeGroupTypeFiconEsconMask) || (type instanceof NIVolumeGroupTypeFiconEsconMixedMask) || (type instanceof NIVolumeGroupTypeFiconEsconAll))
			volumeList = new NIVolumeGroupEsconFiconMaskImpl(volumeIds);
		else
			volumeList = new NIVolumeGroupMaskImpl(volumeIds);
		return volumeList;
	}

	/**
	 * This method creates a new instance of a NIESSDomainElement.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreateESSDomainElements command.
	 * 
	 * @param essId The NIESSID of the ESS which will be assigned to the ESSDomainElement.
	 * @param address The InetAddress of of the SFI cluster 0 for the ESSDomainElement.
	 * @param addressAlt The InetAddress of of the SFI cluster 1 for the ESSDomainElement.
	 * @param authentication The NIAuthenticationInfo object which will be assigned to this ESSDomainElement.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIESSDomainElement newESSDomainElement(NIESSID essId, InetAddress address, InetAddress addressAlt, NIAuthenticationInfo authentication)
	{
		NIESSDomainElement essDomainElement = new NIESSDomainElementImpl(essId, address, addressAlt, authentication);
		return essDomainElement;
	}

	/**
	 * This method creates a new instance of a NIESSDomainElement.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreateESSDomainElements command.
	 * 
	 * @param address The InetAddress of the SFI cluster 0 for the ESSDomainElement.
	 * @param addressAlt The InetAddress of the SFI cluster 1 for the ESSDomainElement.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIESSDomainElement newESSDomainElement(InetAddress address, InetAddress addressAlt)
	{
		// With no ESS ID and no authentication, this element holds only the two cluster addresses.
		NIESSDomainElement essDomainElement = new NIESSDomainElementImpl(null, address, addressAlt, null);
		return essDomainElement;
	}

	/**
	 * This method creates a new instance of a NIPeerConfigurationElement.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreatePeerConfigurationElements command.
	 * 
	 * @param address The InetAddress of the SFI cluster 0.
	 * @param altAddress The InetAddress of the SFI cluster 1.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIPeerConfigurationElement newPeerConfigurationElement(InetAddress address, InetAddress altAddress)
	{
		NIPeerConfigurationElement peerConfigurationElement = new NIPeerConfigurationElementImpl(address, altAddress);
		return peerConfigurationElement;
	}

	/**
	 * This method creates a new instance of a NIPeerConfigurationElement.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDCreatePeerConfigurationElements command.
	 * 
	 * @param address The InetAddress of the SFI cluster 0 and 1.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIPeerConfigurationElement newPeerConfigurationElement(InetAddress address)
	{
		// The same address is used for both clusters, so this is simply the two-address overload
		// with address passed twice.
		NIPeerConfigurationElement peerConfigurationElement = new NIPeerConfigurationElementImpl(address, address);
		return peerConfigurationElement;
	}

	/**
	 * This method creates a new instance of a NIPPRCCandidateConnection.
	 * 
	 * This connection candidate will be the starting point for new PPRC connections.
	 * 
	 * Once a tree of candidate resources are populated, the server will validate the entire tree. Based on the
	 * validation, each node element in the tree will refer to a valid subtree of other validated elements.
	 * 
	 * If no candidates forward references to a node, then it cannot be a valid connection point. Otherwise, you
	 * may use the forward reference traversal to discover a valid connection.
	 * 
	 * @param sourceFCPPort The FCP ID of the source port of the proposed connection.
	 * @param targetFCPPort The FCP ID of the target port of the proposed connection.
	 * @return Returns an instance of the NI resource object created from this factory.
	 */
	public static NIPPRCCandidateConnection newNIFCPCandidateConnectionImpl(NIFCPPortID sourceFCPPort, NIFCPPortID targetFCPPort)
	{
		return new NIFCPCandidateConnectionImpl(sourceFCPPort, targetFCPPort);
	}

	/**
	 * This method creates a new instance of a NIPPRCCandidateConnection.
	 * 
	 * This connection candidate will be the starting point for new PPRC connections.
	 * 
	 * Once a tree of candidate resources are populated, the server will validate the entire tree. Based on the
	 * validation, each node element in the tree will refer to a valid subtree of other validated elements.
	 * 
	 * If no candidates forward references to a node, then it cannot be a valid connection point. Otherwise, you
	 * may use the forward reference traversal to discover a valid connection.
	 * 
	 * @param sourceESCON The ESCON ID of the source port of the proposed connection.
	 * @param targetESCON The ESCON ID of the target port of the proposed connection.
	 * @param escon_path ESCON channel number.
	 * @return Returns an instance of the NI resource object created from this factory.
	 */
	public static NIPPRCCandidateConnection newNIESCONDirectCandidateConnectionImpl(NIESCONPortID sourceESCON, NIESCONPortID targetESCON, byte escon_path)
	{
		return new NIESCONDirectCandidateConnectionImpl(sourceESCON, targetESCON, escon_path);
	}

	/**
	 * This method creates a new instance of a NIPPRCCandidateConnection.
	 * 
	 * This connection candidate will be the starting point for new PPRC connections.
	 * 
	 * Once a tree of candidate resources are populated, the server will validate the entire tree. Based on the
	 * validation, each node element in the tree will refer to a valid subtree of other validated elements.
	 * 
	 * If no candidates forward references to a node, then it cannot be a valid connection point. Otherwise, you
	 * may use the forward reference traversal to discover a valid connection.
	 * 
	 * @param sourceESCON The ESCON ID of the source port of the proposed connection.
	 * @param targetESCON The switch port ID of the target port of the proposed connection.
	 * @param escon_path ESCON channel number.
	 * @param sourceDestinationESSID The destination path for the source port of the proposed connection.
	 * @return Returns an instance of the NI resource object created from this factory.
	 */
	public static NIPPRCCandidateConnection newNIESCONSwitchCandidateConnectionImpl(NIESCONPortID sourceESCON, NISwitchPortID targetESCON, byte escon_path, NIESSID sourceDestinationESSID)
	{
		return new NIESCONSwitchCandidateConnectionImpl(sourceESCON, targetESCON, escon_path, sourceDestinationESSID);
	}

	/**
	 * This method creates a new instance of NISIMSettings.
	 * 
	 * @param serviceLevel The service level SIM level.
	 * @param reportLevel The report level SIM level.
	 * @param alertLevel The alert level SIM level.
	 * @param serviceThreshold The service SIM threshold level.
	 * @param reportThreshold The report SIM threshold level.
	 * @param alertThreshold The alert SIM threshold level.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NISIMSettings newSIMSettings(NISIMLevel serviceLevel, int serviceThreshold, NISIMLevel reportLevel, int reportThreshold, NISIMLevel alertLevel, int alertThreshold)
	{
		NISIMSettings simSettings = new NISIMSettingsImpl(serviceLevel, serviceThreshold, reportLevel, reportThreshold, alertLevel, alertThreshold);
		return simSettings;
	}

	/**
	 * This method creates a new instance of a NISMTPSettings.
	 * 
	 * @param serverAddress The SMTP server address.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NISMTPSettings newSMTPSettings(NIPortInetAddress serverAddress)
	{
		NISMTPSettings smtpSettings = new NISMTPSettingsImpl(serverAddress);
		return smtpSettings;
	}

	/**
	 * This method creates a new instance of a NISNMPSettings.
	 * 
	 * @param trapAddress The NISNMP trap addresses.
	 * @param trapCommunity The NISNMP trap community setting.
	 * @param readCommunity The NISNMP read-only community string.
	 * @param writeCommunity The NISNMP writable community string.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NISNMPSettings newSNMPSettings(NIPortInetAddress[] trapAddress, int trapCommunity, String readCommunity, String writeCommunity)
	{
		NISNMPSettings snmpSettings = new NISNMPSettingsImpl(trapAddress, trapCommunity, readCommunity, writeCommunity);
		return snmpSettings;
	}

	/**
	 * This method creates a new instance of a NIContactInformation object.
	 * 
	 * @param contactName The first contact name associated with the service.
	 * @param contactTitle The title of first the contact associated with the service.
	 * @param company The name of the first contact's company.
	 * @param addressLine1 The address of the contact company.
	 * @param addressLine2 The address of the contact compaany
	 * @param city The name of the city where the service is located.
	 * @param state The name of the state where the service is located.
	 * @param zip The postal code.
	 * @param country The name of the country.
	 * @param phone The first contact's primary phone number.
	 * @param phoneExt The phone extension of the first contact, if applicable.
	 * @param faxNumber The fax number associated with the first contact.
	 * @param email The first contact's e-mail address.
	 * @param altPhone The first contact's secondary phone number.
	 * @param altPhoneExt The second contact phone extension number.
	 * @param pagerNumber The pager number for the first contact, if applicable.
	 * @param pagerId The pager ID for the first contact, if applicable.
	 * @param cellPhoneNumber The cell phone number for the first contact, if applicable.
	 * @param secondaryContact The secondary contact name, if applicable.
	 * @param secondaryPhone The phone number for the second contact, if applicable.
	 * @param secondaryEmail Second contact email.
	 * @param location The location of where the service takes place.
	 * @param notes Additional insructions for obtaining service such as gate-code, etc.
	 * @param objects The objects which the contact information is related.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIContactInformation newContactInformation(String contactName, String contactTitle, String company, String addressLine1, String addressLine2, String city, String state, String zip, String country, String phone, String phoneExt, String faxNumber, String email, String altPhone, String altPhoneExt, String pagerNumber, String pagerId, String cellPhoneNumber, String secondaryContact, String secondaryPhone, String secondaryEmail, String location, String notes, String[] objects)
	{
		NIContactInformation contactInformation = new NIContactInformationImpl(contactName, contactTitle, company, addressLine1, addressLine2, city, state, zip, country, phone, phoneExt, faxNumber, email, altPhone, altPhoneExt, pagerNumber, pagerId, cellPhoneNumber, secondaryContact, secondaryPhone, secondaryEmail, location, notes, objects);
		return contactInformation;
	}

	/**
	 * This method creates a new instance of a NIVolumeHARDData object.
	 * 
	 * This object will not be persisted in the ESS until acted upon.
	 * 
	 * @param volumeId The id of the volume about which data will be returned
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIVolumeHARDData newVolumeHARDData(NIVolumeID volumeId)
	{
		return new NIVolumeHARDDataImpl(volumeId);
	}

	/**
	 * This method creates a new instance of a NIVolume.
	 * 
	 * This resource will not be persisted in the ESS until an NIESSModificationStation applies it using an
	 * NICMDAddVolumes command.
	 * 
	 * @param lssId The LSS ID to assign the volume.
	 * @param number The volume number.
	 * @param name User-friendly name of the volume.
	 * @param extentPoolId The NIExtentPoolID of the ExtentPool resource to be assigned to the volume.
	 * @param dataType The NIDataType data type to be formatted on the new volume.
	 * @param type The NIVolumeType type of the volume.
	 * @param capacity The capacity of the volume.
	 * @param count Number of volumes of the same type and capacity.
	 * @return Returns an instance of the NI resource object created for this Resource.
	 */
	public static NIVolume newVolume(NILSSID lssId, int number, String name, NIExtentPoolID extentPoolId, NIDataType dataType, NIVolumeType type, long capacity, int count)
	{
		NIVolumeID id = new NIVolumeID(lssId, number);
		// This is the same as the overload that takes a block size, except that the block size is
		// always 0.
		NIVolumeImpl volume = new NIVolumeImpl(id, name, null, null, null, extentPoolId, false, type, dataType, 0, capacity, 0, 0, 0, 0, count);
		return volume;
	}
}
