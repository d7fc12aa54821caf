/*
 * Converts between the SVC client's objects (consistency groups and volume identifications) and
 * CIM object paths and instances in the "root/ibm" namespace. The builder methods make
 * CIMObjectPath objects whose class name is chosen from constants and whose key properties come
 * from CIMUtils helpers. The converter methods go the other way, reading CIMInstance or
 * CIMObjectPath properties back into SVCConsistencyGroup subclasses. Cluster names are resolved
 * through static SVCMemoryMap lookups, and on ClusterNotFoundException the raw system name or a
 * marker is used instead. Each instance owns a StorageConfigurationService and a
 * RemoteClusteringService, both built with a reference to this object.
 */
package com.ibm.csm.server.hw.svc.cim.tools;

import com.ibm.csm.common.hw.base.svc.SVCAsyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.ClusterNotFoundException;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.service.RemoteClusteringService;
import com.ibm.csm.server.hw.svc.service.StorageConfigurationService;
import com.ibm.csm.server.log.HWLog;

import java.io.Serializable;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.UnsignedInt64;

/**
 * Class levels tools that are used to convert data types for the SVC
 * client to the appropriate CIM object or vice versa.
 *
 */
public class CIMConversionTools implements Serializable
{
   private static final long serialVersionUID = 1L;
   public static final String COPY_SERVICES_PROFILE_NAME = "Copy Services";
	
	// Namespace constant
	protected String namespace = "root/ibm";

	// CIM Object structure - VE
	private static final String SVC_StorageSystemConstant = "IBMTSSVC";
	private static final String SVC_VE_StorageConfigurationService = "IBMTSSVC_StorageConfigurationService";
	private static final String SVC_VE_Cluster = "IBMTSSVC_Cluster";
	private static final String SVC_VE_RemoteCluster = "IBMTSSVC_RemoteCluster";
	private static final String SVC_VE_CandidateCluster = "IBMTSSVC_CandidateCluster";
	private static final String SVC_VE_IOGroup = "IBMTSSVC_IOGroup";
	private static final String SVC_VE_StorageVolume = "IBMTSSVC_StorageVolume";

	private static final String BASE_CONSISTENCY_GROUP_CLASS_NAME =  "CIM_SynchronizedSet";

	private static final String SVC_VE_FlashCopyStorageSynchronized = "IBMTSSVC_FlashCopyStorageSynchronized";
	private static final String SVC_VE_FlashCopySyncSet = "IBMTSSVC_FlashCopySynchronizedSet";

	private static final String SVC_VE_SyncCopyStorageSynchronized = "IBMTSSVC_SyncCopyStorageSynchronized";
   private static final String SVC_VE_LocalStorageSynchronized = "BMTSSVC_LocalStorageSynchronized";
	private static final String SVC_VE_SyncCopySyncSet = "IBMTSSVC_SyncCopySynchronizedSet";

	private static final String SVC_VE_RemotePartnership ="IBMTSSVC_RemotePartnership";	
	private static final String SVC_VE_RemoteVolume = "IBMTSSVC_RemoteVolume";
	private static final String SVC_VE_CandidateVolume = "IBMTSSVC_CandidateVolume";

	// CIM Object structure - MD
	private static final String SVC_MD_AttachReplica = "AttachReplica";
	private static final String SVC_MD_ModifySynchronization = "ModifySynchronization";
	private static final String SVC_MD_CreateSynchronizedSet = "CreateSynchronizedSet";
	private static final String SVC_MD_ModifySynchronizedSet = "ModifySynchronizedSet";
	private static final String SVC_MD_DeleteSynchronizedSet = "DeleteSynchronizedSet";

	private static final String SVC_MD_CreateRemoteClusterPartnership = "CreateRemoteClusterPartnership";
	private static final String SVC_MD_DeleteRemoteClusterPartnership = "DeleteRemoteClusterPartnership";

	private static final String PATH_STATE_FULLY_CONFIGURED = "fully_configured";
	private static final String PATH_STATE_PARTIALLY_CONFIGURED = "partially_configured_local";
	private static final String PATH_STATE_OFFLINE = "offline";
		
	/**
	 * Field initializers run in declaration order, so namespace is already "root/ibm" when these
	 * service constructors receive this partly built object.
	 */
	private StorageConfigurationService storageConfigurationService = new StorageConfigurationService(this);
	private RemoteClusteringService remoteClusteringService = new RemoteClusteringService(this);

	public CIMConversionTools()
	{
		super();
	}
	
	/**
	 * Only some builders call this getter; createCandidateVolume, createRemoteCluster and
	 * createCandidateRemoteClusterCOP read the namespace field directly, so a subclass overriding
	 * this method would not change their paths.
	 */
	public String getNameSpace()
	{
		return namespace;
	}

	public StorageConfigurationService getStorageConfigurationService()
	{
		return storageConfigurationService;
	}

	public RemoteClusteringService getRemoteClusteringService()
	{
		return remoteClusteringService;
	}
	
	/////////////////////////////////////
	// Consistency Group related methods
	/////////////////////////////////////

	public String getFlashCopyConsistencyGroupClassName()
	{
		return SVC_VE_FlashCopySyncSet;
	}
	
	public String getSyncCopyConsistencyGroupClassName()
	{
		return SVC_VE_SyncCopySyncSet;
	}
	
	public String getAsyncCopyConsistencyGroupClassName()
	{
		// Asynchronous groups use the same CIM class as synchronous ones; the two are told apart
		// only by the CopyType key.
		return SVC_VE_SyncCopySyncSet;
	}

	public CIMObjectPath convertConsistencyGroupForRemoteCluster(SVCRemoteCopyConsistencyGroup cgroup)
	{
		// Keys the path by the group's remote-side ID rather than its system ID, so the result
		// addresses the group as known on the partner cluster.
		return createConsistencyGroup(cgroup.getCopyType(), cgroup.getRemoteConsistencyGroupID(), cgroup.getConsistencyGroupName());
	}
	
	public CIMObjectPath convertConsistencyGroup(SVCConsistencyGroup cgroup)
	{
		return createConsistencyGroup(cgroup.getCopyType(), cgroup.getSystemConsistencyGroupID(), cgroup.getConsistencyGroupName());
		
	}
	
	
	/**
	 * The system name is the InstanceID text before the first colon, e.g. "clusterA:7" gives
	 * "clusterA"; an ID with no colon is used whole.
	 */
	public SVCConsistencyGroup convertConsistencyGroup(CIMInstance cimInstance) 
	{
		int copyType = CIMUtils.getUINT16("CopyType", cimInstance);
		String cgID = CIMUtils.getString("InstanceID", cimInstance);
		String cgName = CIMUtils.getString("ElementName", cimInstance);
		String systemName =	cgID.split(":")[0];	
		int groupState = CIMUtils.getUINT32("Status", cimInstance);
		int nativeState = CIMUtils.getUINT16("NativeState", cimInstance);
		
		SVCConsistencyGroup cgroup = null;
		// The class name is matched ignoring case; every class other than the FlashCopy set,
		// synchronous or not, becomes an SVCRemoteCopyConsistencyGroup that carries the CopyType
		// read above.
		if (cimInstance.getClassName().equalsIgnoreCase(SVC_VE_FlashCopySyncSet))
		{
			cgroup = new SVCFCConsistencyGroup(systemName, cgName, cgID);			
		}
		else
		{
			SVCRemoteCopyConsistencyGroup rcgroup = new SVCRemoteCopyConsistencyGroup(systemName, cgName, copyType);
			rcgroup.setNativeState(nativeState);
			String aux = CIMUtils.getString("AuxilaryID", cimInstance);
			String master = CIMUtils.getString("MasterID", cimInstance);
			// When AuxilaryID equals MasterID (ignoring case), cgID is used for both sides and no
			// cluster lookup is made.
			if (aux.equalsIgnoreCase(master))
			{
				rcgroup.setSystemConsistencyGroupID(cgID);
				rcgroup.setRemoteConsistencyGroupID(cgID);
			}
			else
			{
				// Each side gets cgID only if SVCMemoryMap resolves its ID to the system name
				// parsed from InstanceID; a mismatch or a failed lookup stores "UNKNOWN". Example:
				// master resolves to "clusterA", systemName is "clusterA", aux resolves to
				// "clusterB", giving system ID cgID and remote ID "UNKNOWN".
				try
				{
					String masterClusterName = SVCMemoryMap.getSystemName(master);
					if (masterClusterName.equalsIgnoreCase(systemName))
					{
						rcgroup.setSystemConsistencyGroupID(cgID);
					}
					else
					{
						rcgroup.setSystemConsistencyGroupID("UNKNOWN");
					}
				}
				catch (ClusterNotFoundException e) 
				{
					rcgroup.setSystemConsistencyGroupID("UNKNOWN");
				}
				

				try
				{
					String auxClusterName = SVCMemoryMap.getSystemName(aux);
					if (auxClusterName.equalsIgnoreCase(systemName))
					{
						rcgroup.setRemoteConsistencyGroupID(cgID);
					}
					else
					{
						rcgroup.setRemoteConsistencyGroupID("UNKNOWN");
					}
					
				}
				catch (ClusterNotFoundException e) 
				{
					rcgroup.setRemoteConsistencyGroupID("UNKNOWN");					
				}
				// If neither side is reported known, cgID is still kept as the system ID so the
				// group is never left with no usable identifier.
				if (!rcgroup.isSystemConsistencyGroupIDKnown() && !rcgroup.isRemoteConsistencyGroupIDKnown())
				{
					rcgroup.setSystemConsistencyGroupID(cgID);		
				}
			}
			cgroup = rcgroup;	
		}
		// Status is applied after either branch, so FlashCopy and remote-copy groups both carry
		// the group state.
		cgroup.setGroupState(groupState);
		return cgroup;	
	}

	/**
	 * Builds the group from path keys alone; no ElementName is read, so groups made here have no
	 * display name. The class is taken from getObjectName, and any non-FlashCopy CopyType other
	 * than 3 yields an asynchronous group.
	 */
	public SVCConsistencyGroup convertConsistencyGroup(CIMObjectPath cop) 
	{
		int copyType = CIMUtils.getUINT16("CopyType", cop);
		String cgID = CIMUtils.getString("InstanceID", cop);
		String systemName = cgID.split(":")[0];
		int groupState = CIMUtils.getUINT32("Status", cop);
		int nativeState = CIMUtils.getUINT16("NativeState", cop);
		
		SVCConsistencyGroup cgroup = null;
		
		if (cop.getObjectName().equalsIgnoreCase(SVC_VE_FlashCopySyncSet))
		{
			cgroup = new SVCFCConsistencyGroup(systemName, cgID);			
		}
		else
		{
			// copy type 3 is synchronous remote copy
			if (copyType == 3)
			{
				cgroup = new SVCSyncConsistencyGroup(systemName, cgID);
				((SVCSyncConsistencyGroup)cgroup).setNativeState(nativeState);
			}
			else
			{
				cgroup = new SVCAsyncConsistencyGroup(systemName, cgID);
				((SVCAsyncConsistencyGroup)cgroup).setNativeState(nativeState);
			}
		}
		cgroup.setGroupState(groupState);
		return cgroup;
	}
	
	
	/**
	 * Copy types 2 and 3 select the sync-copy set class and every other value, including 4,
	 * selects the FlashCopy set. Example: copyType 3 and cgID "c:1" give an
	 * IBMTSSVC_SyncCopySynchronizedSet path keyed InstanceID "c:1", CopyType 3. The same mapping
	 * is kept in getPairObjectName.
	 */
	public CIMObjectPath createConsistencyGroup(int copyType, String cgID, String name)
	{
		System.out.println("now creating consistency group");
		String methodRefName = null;
		switch (copyType)
		{
			// remote copy types
			case 2:
			case 3:
			{
				methodRefName = SVC_VE_SyncCopySyncSet;
				break;
			}
			default:
			{
				methodRefName = SVC_VE_FlashCopySyncSet;
				break;
			}
		}
		CIMObjectPath cop = new CIMObjectPath(methodRefName, getNameSpace());
		cop.addKey(CIMUtils.createProperty("InstanceID", cgID));
		cop.addKey(CIMUtils.createPropertyUINT16("CopyType", copyType));		
		return cop;
	}
	
	// Volume methods
	//
	public CIMObjectPath createLocalVolume(SVCVolumeIdentification volumeIdentification)
	{
		CIMObjectPath cop = new CIMObjectPath(SVC_VE_StorageVolume, getNameSpace());
		cop.addKey(CIMUtils.createProperty("SystemCreationClassName", SVC_StorageSystemConstant));
		cop.addKey(CIMUtils.createProperty("SystemName", volumeIdentification.getSystemName()));
		cop.addKey(CIMUtils.createProperty("CreationClassName", SVC_VE_StorageVolume));	
		cop.addKey(CIMUtils.createProperty("DeviceID", Integer.toString(volumeIdentification.getDeviceID())));
		return cop;
	}
	
	/**
	 * The property values are cast directly, so SystemName, GroupID and DeviceID must be strings
	 * and BlockSize and NumberOfBlocks must be UnsignedInt64.
	 */
	public SVCVolumeIdentification createVolumeIdentification(CIMInstance cimInstance)
	{
		String systemName = (String) cimInstance.getProperty("SystemName").getValue().getValue();
		String groupID = (String) cimInstance.getProperty("GroupID").getValue().getValue();
		int deviceID = Integer.parseInt((String) cimInstance.getProperty("DeviceID").getValue().getValue());
		
		long blockSize = ((UnsignedInt64) cimInstance.getProperty("BlockSize").getValue().getValue()).longValue();
		long numberOfBlocks = ((UnsignedInt64) cimInstance.getProperty("NumberOfBlocks").getValue().getValue()).longValue();

		SVCVolumeIdentification id = new SVCVolumeIdentification(systemName, groupID, deviceID);
		// Capacity in bytes is the product of the two values, e.g. 512 * 2097152 = 1073741824; a
		// product beyond Long.MAX_VALUE wraps to a wrong value.
		id.setCapacity(blockSize * numberOfBlocks);
		id.setCapacityUnit("Bytes");
		return id;
	}
	


	/**
	 * Keys mix both volumes: AuxClusterID and Name come from the auxiliary volume, SystemName and
	 * SourceVolumeID from the source.
	 */
	public CIMObjectPath createCandidateVolume(
		SVCVolumeIdentification sourceIdentification,
		SVCVolumeIdentification auxIdentification)
	{
		
		CIMObjectPath cop = new CIMObjectPath(SVC_VE_CandidateVolume, namespace);
		String auxClusterID = null;
		try
		{
			// If the auxiliary system is not in SVCMemoryMap, the exception is logged and its
			// system name is used as the cluster ID so a path is still returned.
			auxClusterID = SVCMemoryMap.getName(auxIdentification.getSystemName());
                } 
                catch (ClusterNotFoundException e) 
                {
                    HWLog.log.exception(this, "createCandidateVolume", e);
                    auxClusterID = auxIdentification.getSystemName();
                }
		HWLog.log.debug(this, "createCandidateVolume", new StringBuffer()
				.append("AuxClusterID=").append(auxClusterID)
				.append(", SystemName=").append(sourceIdentification.getSystemName())
				.append(", Name=").append(auxIdentification.getDeviceID())
				.append(", SourceVolumeID=").append(sourceIdentification.getDeviceID())
				.toString());
		cop.addKey(CIMUtils.createProperty("AuxClusterID", auxClusterID));
		cop.addKey(CIMUtils.createProperty("Name", Integer.toString(auxIdentification.getDeviceID())));
		cop.addKey(CIMUtils.createProperty("SystemName", sourceIdentification.getSystemName()));
		cop.addKey(CIMUtils.createProperty("SourceVolumeID", Integer.toString(sourceIdentification.getDeviceID())));
		return cop;
	}

	/**
	 * All keys come from the auxiliary volume; ClusterID is its resolved cluster name, falling
	 * back to its system name when the lookup fails.
	 */
	public CIMObjectPath createRemoteVolume(String clusterName, SVCVolumeIdentification auxVolumeIdentification)
	{
		CIMObjectPath cop = new CIMObjectPath(SVC_VE_RemoteVolume, getNameSpace());

		String clusterID = null;
		try
		{
			clusterID = SVCMemoryMap.getName(auxVolumeIdentification.getSystemName()); 
		} 
		catch (ClusterNotFoundException e) 
		{
			HWLog.log.exception(this, "createRemoteVolume", e);
			clusterID = auxVolumeIdentification.getSystemName();
		}
				
		String systemName = auxVolumeIdentification.getSystemName();
		HWLog.log.trace(this, "createRemoteVolume", new StringBuffer()
		    .append("systemName = ").append(systemName)
				.append(", ClusterID = ").append(clusterID)
				.append(", Name = ").append(auxVolumeIdentification.getDeviceID())
				.toString());

		cop.addKey(CIMUtils.createProperty("SystemName", systemName));
		cop.addKey(CIMUtils.createProperty("ClusterID", clusterID));
		cop.addKey(CIMUtils.createProperty("Name", Integer.toString(auxVolumeIdentification.getDeviceID())));
		return cop;
	}

												
	public CIMObjectPath createTargetVolume(SVCVolumeIdentification sourceVolumeID, SVCVolumeIdentification targetVolumeID)
	{
		// System names are compared exactly and case-sensitively; equal names give a local
		// storage-volume path, different ones a remote-volume path.
		if (sourceVolumeID.getSystemName().equals(targetVolumeID.getSystemName()))

			return createLocalVolume(targetVolumeID);
		else
			return createRemoteVolume(sourceVolumeID.getSystemName(), targetVolumeID);
	}

	public CIMObjectPath createRemoteCluster(String systemName, String copyToClusterName)
	{
		// A null partner name yields null, so callers must check the result before use.
		if (copyToClusterName == null)
		{
			return null;
		}
		CIMObjectPath cop = new CIMObjectPath(SVC_VE_RemoteCluster, namespace);
		String clusterID = null;
		try
		{
			// On a failed lookup, the error and exception are logged and the given name itself is
			// used for the Name key.
			clusterID = SVCMemoryMap.getName(copyToClusterName);
		}
		catch (ClusterNotFoundException e) 
		{
			HWLog.log.error(this, "createRemoteCluster", new StringBuffer()
		       .append("Unable to create a remote cimCluster for localCluster: ").append(systemName)
		       .append(" and remote cluster: ").append(copyToClusterName).toString());
			HWLog.log.exception(this, "createRemoteCluster", e);
			clusterID = copyToClusterName;
				
		}
		cop.addKey(CIMUtils.createProperty("SystemName", systemName));
		cop.addKey(CIMUtils.createProperty("Name", clusterID));
		return cop;
	}

	
	/**
	 * Keyed only by the name as given, with no SVCMemoryMap lookup; null input returns null.
	 */
	public CIMObjectPath createCandidateRemoteClusterCOP(String remoteClusterName)
	{
		if (remoteClusterName == null) return null;
		CIMObjectPath cop = new CIMObjectPath(SVC_VE_CandidateCluster, namespace);
		cop.addKey(CIMUtils.createProperty("Name", remoteClusterName));
		return cop;
	}

	/**
	 * Copy types 2 and 3 map to the sync-copy storage-synchronized association, any other value to
	 * the FlashCopy one.
	 */
	protected String getPairObjectName(int copyType)
	{
		HWLog.log.entry(this, "getPairTypeString", new StringBuffer()
		    .append("CopyType = ").append(copyType).toString());
		String pairType = null;
		switch (copyType)
		{
			// remote copy types
			case 2:
			case 3:
			{
				pairType = SVC_VE_SyncCopyStorageSynchronized;
				HWLog.log.exit(this, "getPairTypeString", new StringBuffer()
				    .append("Returning ").append(pairType).toString());
					break;
			}
			default:
			{
				pairType = SVC_VE_FlashCopyStorageSynchronized;
				HWLog.log.exit(this, "getPairTypeString", new StringBuffer()
				    .append("Returning ").append(pairType).toString());
			}
		}
		return pairType;
	}

	/**
	 * Builds the association path from two ready-made element paths stored as reference keys; the
	 * association class is chosen by copyType.
	 */
	public CIMObjectPath createPair(int copyType, CIMObjectPath systemElementCOP,
		CIMObjectPath syncedElementCOP)
	{
		String pairType = getPairObjectName(copyType);
		CIMObjectPath cop = new CIMObjectPath(pairType, getNameSpace());
		cop.addKey(CIMUtils.createPropertyRef("SystemElement", systemElementCOP));
		cop.addKey(CIMUtils.createPropertyRef("SyncedElement", syncedElementCOP));
		return cop;
	}
	
	
	/**
	 * The source is always addressed as a local volume. The target is local when both system names
	 * match exactly; otherwise it goes through createTargetVolume, which repeats the comparison
	 * and returns a remote-volume path.
	 */
	public CIMObjectPath createPair(int copyType, boolean bCreatePairIfNonExistant, SVCVolumeIdentification sourceIdentification,
		SVCVolumeIdentification targetIdentification)
	{
		String pairType = getPairObjectName(copyType);
		CIMObjectPath cop = new CIMObjectPath(pairType, getNameSpace());
		
		String targetObjectType = SVC_VE_StorageVolume;
		HWLog.log.trace(this, "createPair", new StringBuffer().append("sourceVolume systemName = ").append(sourceIdentification.getSystemName()).toString());
		HWLog.log.trace(this, "createPair", new StringBuffer().append("targetVolume systemName = ").append(targetIdentification.getSystemName()).toString());
		
		if (!sourceIdentification.getSystemName().equals(targetIdentification.getSystemName()))
		{
			HWLog.log.trace(this, "createPairCOP", "not the same cluster...using remote object = ");
			targetObjectType = SVC_VE_RemoteVolume; 
		}
		cop.addKey(CIMUtils.createPropertyRef("SystemElement", createLocalVolume(sourceIdentification)));
		if (targetObjectType.equals(SVC_VE_StorageVolume))
		{
			cop.addKey(CIMUtils.createPropertyRef("SyncedElement", createLocalVolume(targetIdentification)));	
		}
		else
		{
			cop.addKey(CIMUtils.createPropertyRef("SyncedElement", createTargetVolume(sourceIdentification, targetIdentification)));
		}
		return cop;
	}
	
	public int getRelationshipCopyType(int copyType)
	{
		return copyType;
	}

	/**
	 * Copy type 4 is returned unchanged and every other value becomes 3; e.g. 2 gives 3. Passed to
	 * createConsistencyGroup, 3 selects the sync-copy set and 4 the FlashCopy set.
	 */
	public int getConsistencyGroupCopyType(int copyType)
	{
		switch (copyType)
		{
			case 4:
			{
				return copyType;
			}
			default:
			{
				return 3;
			}
		}
	}
}
