package com.ibm.csm.server.hw.svc.cim.tools;

import com.ibm.csm.common.hw.base.svc.SVCAsyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.service.RemoteClusteringService;
import com.ibm.csm.server.hw.svc.service.StorageConfigurationService;
import com.ibm.csm.server.log.HWLog;

import java.io.Serializable;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.UnsignedInt64;

/**
 * Builds CIM object paths for SVC copy-services requests (consistency groups, volumes, clusters,
 * pairs) and turns returned CIM instances and paths back into common SVC objects. Subclasses may
 * override the copy-type mapping hooks at the end.
 */
public class CIMConversionTools implements Serializable {

	private static final long serialVersionUID = 1L;


	public static final String COPY_SERVICES_PROFILE_NAME="Copy Services";

	
	/**
	 * Every object path built here is created in this namespace. The field is protected, so a
	 * subclass can point the same conversions at another namespace.
	 */
	protected String namespace = "root/ibm";

	//Base Class names
	private static final String SVC_StorageSystemConstant="IBMTSSVC";
	private static final String SVC_VE_StorageConfigurationService="IBMTSSVC_StorageConfigurationService";

	private static final String SVC_VE_Cluster = SVC_StorageSystemConstant + "_Cluster";
	private static final String SVC_VE_RemoteCluster = SVC_StorageSystemConstant + "_RemoteCluster";
	private static final String SVC_VE_CandidateCluster = SVC_StorageSystemConstant + "_CandidateCluster";
	private static final String SVC_VE_IOGroup = SVC_StorageSystemConstant + "_IOGroup";
	private static final String SVC_VE_StorageVolume = SVC_StorageSystemConstant + "_StorageVolume";
	
	private static final String BASE_CONSISTENCY_GROUP_CLASS_NAME = "CIM_SynchronizedSet";
	private static final String SVC_VE_FlashCopyStorageSynchronized = SVC_StorageSystemConstant + "_FlashCopyStorageSynchronized";						// Base Class Name for Local Assoc.
	private static final String SVC_VE_FlashCopySyncSet = SVC_StorageSystemConstant +"_FlashCopySynchronizedSet";
	private static final String SVC_VE_SyncCopyStorageSynchronized = SVC_StorageSystemConstant + "_SyncCopyStorageSynchronized";						// Base Class Name for Local Assoc.
	private static final String SVC_VE_LocalStorageSynchronized = "BMTSSVC_LocalStorageSynchronized";						// Base Class Name for Local Assoc.
	private static final String SVC_VE_SyncCopySyncSet = SVC_StorageSystemConstant +"_SyncCopySynchronizedSet";
	private static final String SVC_VE_RemotePartnership = SVC_StorageSystemConstant + "_RemotePartnership";
	private static final String SVC_VE_RemoteVolume = SVC_StorageSystemConstant + "_RemoteVolume";
	private static final String SVC_VE_CandidateVolume = SVC_StorageSystemConstant + "_CandidateVolume";
	
	//Methods
	private static final String SVC_MD_AttachReplica ="AttachReplica";
	private static final String SVC_MD_ModifySynchronization="ModifySynchronization";
	private static final String SVC_MD_CreateSynchronizedSet="CreateSynchronizedSet";
	private static final String SVC_MD_ModifySynchronizedSet="ModifySynchronizedSet";
	private static final String SVC_MD_DeleteSynchronizedSet="DeleteSynchronizedSet";
	private static final String SVC_MD_CreateRemoteClusterPartnership = "CreateRemoteClusterPartnership";
	private static final String SVC_MD_DeleteRemoteClusterPartnership = "DeleteRemoteClusterPartnership";
	
	
	private static final String PATH_STATE_FULLY_CONFIGURED = "fully_configured";
	private static final String PATH_STATE_PARTIALLY_CONFIGURED = "partially_configured_local";
	private static final String PATH_STATE_OFFLINE = "offline";


	/**
	 * Both services get this instance at field initialisation, so they are bound to whichever
	 * subclass the factory created.
	 */
	private StorageConfigurationService storageConfigurationService=new StorageConfigurationService(this);
	private RemoteClusteringService remoteClusteringService=new RemoteClusteringService(this);

	
	public String getNameSpace() {
		return namespace;
	}
	
	public StorageConfigurationService getStorageConfigurationService() {return storageConfigurationService;}
	
	public RemoteClusteringService getRemoteClusteringService() {return remoteClusteringService;}
	
	
	public String getFlashCopyConsistencyGroupClassName(){
		return SVC_VE_FlashCopySyncSet;
	}
	public String getSyncCopyConsistencyGroupClassName(){
		return SVC_VE_SyncCopySyncSet;
	}
	public String getAsyncCopyConsistencyGroupClassName(){
		return SVC_VE_SyncCopySyncSet;
	}


	
	/****************************** ConsistencyGroups ***********************************/


	/**
	 * Converts SVCRemoteCopyConsistencyGroup into a Generic CIMObjectPath, keyed by the remote consistency group ID
	 * @param consistencyGRoup
	 */
	public CIMObjectPath convertConsistencyGroupForRemoteCluster(SVCRemoteCopyConsistencyGroup consistencyGRoup){
		// The path is keyed by the remote group ID instead of the local one, so the request
		// addresses the group as the partner cluster knows it.
		return createConsistencyGroup(consistencyGRoup.getCopyType(),
				consistencyGRoup.getRemoteConsistencyGroupID(),
				consistencyGRoup.getConsistencyGroupName());
	}
	
	
	/**
	 * Converts a CommonBase ConsistencyGroup into a Generic CIMObjectPath
	 * @param consistencyGroup
	 */
	public CIMObjectPath convertConsistencyGroup(SVCConsistencyGroup consistencyGroup) {
		return createConsistencyGroup(consistencyGroup.getCopyType(),consistencyGroup.getSystemConsistencyGroupID(),consistencyGroup.getConsistencyGroupName());
	}

	
	/**
	 * Converts a CIMInstance to a generic ConsistencyGroup
	 * @param instance
	 */
	public SVCConsistencyGroup convertConsistencyGroup(CIMInstance instance) {
		// InstanceID is expected to be "<clusterID>:<rest>". For example, "00000200A0:7" gives
		// clusterID "00000200A0". With no ':' the whole InstanceID becomes the cluster ID.
		int copyType=CIMUtils.getUINT16("CopyType",instance);
		String cgName=CIMUtils.getString("InstanceID",instance);
		String elementName=CIMUtils.getString("ElementName",instance);
		String clusterID = cgName.split(":")[0];	//The cluster ID is the part of the InstanceID before the first ':'
		int state=CIMUtils.getUINT32("Status",instance);
		int nativeState=CIMUtils.getUINT16("NativeState",instance);
		
		SVCConsistencyGroup group=null;
		// Only the FlashCopy set class gives an FC group. Every other class is treated as a
		// remote-copy group carrying the reported CopyType.
		if (instance.getClassName().equalsIgnoreCase(SVC_VE_FlashCopySyncSet) == true)
			group=new SVCFCConsistencyGroup(clusterID, elementName, cgName);
		else {
			SVCRemoteCopyConsistencyGroup g =  new SVCRemoteCopyConsistencyGroup(clusterID, elementName, copyType);
			g.setNativeState(nativeState);
			//SVC will report its Master ID and its Auxiliary ID on the CG object.
			//Only one of the names will be reported, while the other is not.
			//The one not reported will contain the cgName of the SVC where the call is made 
			//it is possible that the same SVC is communicating to itself, in which case
			//they will both be the same, in which case we ignore them.
			String auxilaryID = CIMUtils.getString("AuxilaryID",instance);
			String masterID = CIMUtils.getString("MasterID",instance);

			// When master and auxiliary are the same cluster, both IDs are set to cgName, so both
			// count as known.
			if (auxilaryID.equalsIgnoreCase(masterID) == true) { //They both have the same consistency Group
				g.setSystemConsistencyGroupID(cgName);	//Set all as known cgNames	
				g.setRemoteConsistencyGroupID(cgName);
			} else { //At least one of these is not the same as the call for the cg object

				// The group ID is marked known only on the side whose reported cluster matches the
				// cluster in InstanceID. The other side gets "UNKNOWN".
				if (masterID.equalsIgnoreCase(clusterID)) //Then we know this is the cg for the call
					g.setSystemConsistencyGroupID(cgName);
				else //then it is not the master for that cluster, so blank out;
					g.setSystemConsistencyGroupID("UNKNOWN");

				if (auxilaryID.equalsIgnoreCase(clusterID))
					g.setRemoteConsistencyGroupID(cgName);
				else
					g.setRemoteConsistencyGroupID("UNKNOWN");

				// If neither side matched, the local ID falls back to cgName, so the group always
				// has at least one known ID.
				if (g.isSystemConsistencyGroupIDKnown() == false && 
						g.isRemoteConsistencyGroupIDKnown() == false)
					g.setSystemConsistencyGroupID(cgName); //default to the local system

			}
			group = g;
		}
		// The group state comes from the "Status" property, read as UINT32.
		group.setGroupState(state);
		return group;
	}


	/**
	 * Same conversion, but the values are read from the keys of an object path, and the
	 * master/auxiliary IDs are not resolved. The FC check uses the path's object name.
	 */
	public SVCConsistencyGroup convertConsistencyGroup(CIMObjectPath consistencyGroup) {
		int copyType = CIMUtils.getUINT16("CopyType",consistencyGroup);
		String cgName = CIMUtils.getString("InstanceID",consistencyGroup);
		String clusterID = cgName.split(":")[0];
		int state=CIMUtils.getUINT32("Status",consistencyGroup);
		int nativeState=CIMUtils.getUINT16("NativeState",consistencyGroup);
		SVCConsistencyGroup group=null;
		if (consistencyGroup.getObjectName().equalsIgnoreCase(SVC_VE_FlashCopySyncSet) == true)
			group=new SVCFCConsistencyGroup(clusterID, cgName);
		else if (copyType == 3) { // global mirror
			group=new SVCSyncConsistencyGroup(clusterID, cgName);
			((SVCSyncConsistencyGroup)group).setNativeState(nativeState);

		} else {
			group = new SVCAsyncConsistencyGroup(clusterID, cgName);
			((SVCAsyncConsistencyGroup)group).setNativeState(nativeState);
		
		}

		group.setGroupState(state);
		
		return group;
	}

	public CIMObjectPath createConsistencyGroup(int copyType, String id, String cgName) {
		System.out.println("now creating consistency group");
		CIMObjectPath cg = null;
		String className = null;
		// Types 2 and 3 map to the sync-copy set class. Every other value, including unknown ones,
		// maps to the FlashCopy set class. The path's only keys are InstanceID (the id argument)
		// and CopyType.
		switch (copyType) {
		case 2: // remote copy
		case 3: // global mirror
			className = SVC_VE_SyncCopySyncSet;
			break;
		default:
			className = SVC_VE_FlashCopySyncSet;	//Need to try to always default to FlashCopy
		}
		cg = new CIMObjectPath(className, getNameSpace());
		cg.addKey(CIMUtils.createProperty("InstanceID", id));
		cg.addKey(CIMUtils.createPropertyUINT16("CopyType", copyType));
		return cg;
	}
	
	
	
	/****************************** Volumes ***********************************/
	

	
	public CIMObjectPath createLocalVolume(SVCVolumeIdentification volumeIdentification) {
		// The four keys identify a volume on its own cluster. DeviceID is the integer ID written
		// in decimal text.
		CIMObjectPath localVolume = new CIMObjectPath(SVC_VE_StorageVolume, getNameSpace());
		localVolume.addKey(CIMUtils.createProperty("SystemCreationClassName", SVC_StorageSystemConstant));
		localVolume.addKey(CIMUtils.createProperty("SystemName", volumeIdentification.getSystemName()));
		localVolume.addKey(CIMUtils.createProperty("CreationClassName", SVC_VE_StorageVolume));
		localVolume.addKey(CIMUtils.createProperty("DeviceID", Integer.toString(volumeIdentification.getDeviceID())));
		return localVolume;
	}
	
	
	public SVCVolumeIdentification createVolumeIdentification(CIMInstance instance) {
		String clusterID = (String)instance.getProperty("SystemName").getValue().getValue();
		String groupID = (String)instance.getProperty("GroupID").getValue().getValue();
		// DeviceID must be a decimal integer string, or parseInt throws NumberFormatException. A
		// missing property fails on getValue().
		int volumeID = Integer.parseInt((String)instance.getProperty("DeviceID").getValue().getValue());
		long blockSize = ((UnsignedInt64)instance.getProperty("BlockSize").getValue().getValue()).longValue();
		long numberOfBlocks = ((UnsignedInt64)instance.getProperty("NumberOfBlocks").getValue().getValue()).longValue();
		SVCVolumeIdentification ident = new SVCVolumeIdentification(clusterID, groupID, volumeID);
		// Capacity in bytes is blockSize times numberOfBlocks. For example, 512 * 2097152 =
		// 1073741824. Long multiplication wraps silently if the product exceeds Long.MAX_VALUE.
		ident.setCapacity(blockSize*numberOfBlocks);
		ident.setCapacityUnit("Bytes");
		return ident;
	}
	
	


	
	public CIMObjectPath createCandidateVolume(SVCVolumeIdentification sourceVolume, SVCVolumeIdentification targetVolume) {
		CIMObjectPath cov = new CIMObjectPath(SVC_VE_CandidateVolume, namespace);
		// AuxClusterID holds the target cluster's name, looked up from its ID in SVCMemoryMap.
		// SystemName and SourceVolumeID describe the source side.
		String clusterName = SVCMemoryMap.getClusterNameByID(targetVolume.getSystemName());
		HWLog.log.debug(this, "createCandidateVolume", new StringBuffer("AuxClusterID=").append(clusterName).append(", SystemName=").append(sourceVolume.getSystemName()).append(", Name=").append(targetVolume.getDeviceID()).append(", SourceVolumeID=").append(sourceVolume.getDeviceID()).toString());
		cov.addKey(CIMUtils.createProperty("AuxClusterID", clusterName));
		cov.addKey(CIMUtils.createProperty("Name", Integer.toString(targetVolume.getDeviceID())));
		cov.addKey(CIMUtils.createProperty("SystemName", sourceVolume.getSystemName()));
		cov.addKey(CIMUtils.createProperty("SourceVolumeID", Integer.toString(sourceVolume.getDeviceID())));
		return cov;
	}

	public CIMObjectPath createRemoteVolume(String remoteVolumeAccessLocation, SVCVolumeIdentification remoteVolume) {
		CIMObjectPath volume = new CIMObjectPath(SVC_VE_RemoteVolume, getNameSpace());
		// SVCMemoryMap translates the remote volume's cluster ID into the cluster name used as the
		// ClusterID key. SystemName is the cluster through which the remote volume is accessed.
		String clusterID = SVCMemoryMap.getClusterNameByID(remoteVolume.getSystemName()); //Make sure the name to cluster id mappings are set up correctly
		String systemName = remoteVolumeAccessLocation;
		HWLog.log.trace(this, "createRemoteVolume", "systemName = " + systemName + ", ClusterID = " + clusterID + ", Name = " + remoteVolume.getDeviceID());
		volume.addKey(CIMUtils.createProperty("SystemName", systemName));
		volume.addKey(CIMUtils.createProperty("ClusterID", clusterID));
		volume.addKey(CIMUtils.createProperty("Name", Integer.toString(remoteVolume.getDeviceID())));
		return volume;
	}
	
	
	public CIMObjectPath createTargetVolume(SVCVolumeIdentification sourceVolume, SVCVolumeIdentification targetVolume) {
		// A case-sensitive system-name comparison decides local or remote. Equal names give a
		// plain storage volume path.
		if (sourceVolume.getSystemName().equals(targetVolume.getSystemName()) == true)
			return createLocalVolume(targetVolume);
		return createRemoteVolume(sourceVolume.getSystemName(), targetVolume);
	}


	/******************************************************************************/

	
	
	/****************************** Clusters ***********************************/
	

	public CIMObjectPath createRemoteCluster(String systemName, String auxiliaryID) {
		// Returns null when there is no auxiliary cluster, so callers must handle a null path.
		if (auxiliaryID == null) // Remote Cluster does not exist
			return null;
		CIMObjectPath remoteCluster = new CIMObjectPath(SVC_VE_RemoteCluster, this.namespace);
		String clusterName = SVCMemoryMap.getClusterNameByID(auxiliaryID); //Make sure the name to cluster id mappings are set up correctly
		remoteCluster.addKey(CIMUtils.createProperty("SystemName", systemName));
		remoteCluster.addKey(CIMUtils.createProperty("Name", clusterName));
		return remoteCluster;
	}
	
	
	public CIMObjectPath createCandidateRemoteClusterCOP(String clusterName) {
		// Returns null for an unknown cluster name instead of a path with a null key.
		if (clusterName == null) // Remote Cluster is not known.
			return null;
		CIMObjectPath candidate  = new CIMObjectPath(SVC_VE_CandidateCluster, namespace);
		candidate.addKey(CIMUtils.createProperty("Name", clusterName));
		return candidate;
	}

	

	/******************************************************************************/

	
	

	
	
	/****************************** PAIRS ***********************************/


	protected String getPairObjectName(int copyType) {
		HWLog.log.entry(this, "getPairTypeString", "CopyType = " + copyType);
		String relationObjectName = null;
		// Types 2 and 3 use the sync-copy association class. Every other type uses the FlashCopy
		// association class.
		switch (copyType) {
		case 2:  case 3: // remote copy, global mirror
			relationObjectName = SVC_VE_SyncCopyStorageSynchronized;
			break;
		default: 
			relationObjectName = SVC_VE_FlashCopyStorageSynchronized;
		}
		HWLog.log.exit(this, "getPairTypeString", "Returning " + relationObjectName);
		return relationObjectName;
	}
	


	/**
	 * Both elements are added as reference keys, so they must already be complete object paths.
	 */
	public CIMObjectPath createPair(int copyType, CIMObjectPath systemElement, CIMObjectPath syncedElement) {
		String pairObjectName = getPairObjectName(copyType); //Need to be able to return the right class for the copyType
		CIMObjectPath pair = new CIMObjectPath(pairObjectName, getNameSpace());
		pair.addKey(CIMUtils.createPropertyRef("SystemElement", systemElement));
		pair.addKey(CIMUtils.createPropertyRef("SyncedElement", syncedElement));
		return pair;
	}
	
	
	public CIMObjectPath createPair(int copyType, boolean remoteVolumeMustBeCandidate, SVCVolumeIdentification sourceVolumeIdentification, SVCVolumeIdentification targetVolumeIdentification) {
		String pairObjectName = getPairObjectName(copyType); //Need to be able to return the right class for the copyType
		CIMObjectPath pair = new CIMObjectPath(pairObjectName, getNameSpace());
		String targetAccess = SVC_VE_StorageVolume; // Default to the local machine...
		HWLog.log.trace(this, "createPair", "sourceVolume systemName = " + sourceVolumeIdentification.getSystemName());
		HWLog.log.trace(this, "createPair", "targetVolume systemName = " + targetVolumeIdentification.getSystemName());
		// Differing system names mean the target sits on another cluster, so it is addressed
		// through the remote-volume class.
		if (sourceVolumeIdentification.getSystemName().equals(targetVolumeIdentification.getSystemName()) == false) { 	// Then it is not the same cluster...use the REmoteVolume Object
			HWLog.log.trace(this, "createPairCOP", "not the same cluster...using remote object = " );
			targetAccess = SVC_VE_RemoteVolume ;
		}
		// The SystemElement is always built as a local volume from the source identification.
		pair.addKey(CIMUtils.createPropertyRef("SystemElement", createLocalVolume(sourceVolumeIdentification))); //Must always be local.
		if (targetAccess.equals(SVC_VE_StorageVolume) ==  true)
			pair.addKey(CIMUtils.createPropertyRef("SyncedElement", createLocalVolume(targetVolumeIdentification)));
		else
			pair.addKey(CIMUtils.createPropertyRef("SyncedElement", createTargetVolume(sourceVolumeIdentification, targetVolumeIdentification)));
		return pair;
	}
	
	
	/**
	 * Base Implementation will just return the copyType.
	 * A profile implementational specific versio of CIMConversionTools may override this method
	 * if a particular profile implementation supports Sync and Async localy.
	 * For example, SVC uses the same type for both relationships and Consistency Groups for sync and async.
	 * Consistency groups do have two indicators, one for G_MIRROR and one for G_MIRROR with Changed Volumes.
	 * But, relationships only have 1 type is used for both Sync and Async.
	 * So, relationships may return a derivitive resolved type, however consistency groups cannot.
	 * @param copyType
	 */
	public int getRelationshipCopyType(int copyType) {
		return copyType;
	}
	

	/**
	 * Base Implementation returns the flash copy type unchanged and maps every other type to G_MIRROR.
	 * A profile implementational specific version of CIMCOnversionTools may overwrite this method
	 * to return the actual conversion type.
	 * @param copyType
	 */
	public int getConsistencyGroupCopyType(int copyType) {
		// Only type 4 is kept. Every other type becomes 3, so consistency groups never use type 2.
		if (copyType == 4) // flash copy
			return copyType;
		return 3; // global mirror
	}
	
}
