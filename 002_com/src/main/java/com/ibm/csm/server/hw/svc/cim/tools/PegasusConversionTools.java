package com.ibm.csm.server.hw.svc.cim.tools;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.ClusterNotFoundException;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.service.PegasusStorageConfigurationService;
import com.ibm.csm.server.hw.svc.service.StorageConfigurationService;
import com.ibm.csm.server.log.HWLog;

import java.io.Serializable;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.UnsignedInt64;

/**
 * This class extends CIMConversionTools and adds the conversion tools for SVC volumes,
 * relationships and consistency groups.
 */
public class PegasusConversionTools extends CIMConversionTools implements Serializable
{
	/** Class serial version identifier */
	private static final long serialVersionUID = 2L;

	/** 
	 * SVC CIM Constants
	 */
	public static final String StorageSystemConstant = "IBMTSSVC";
	
	public static final String StorageConfigurationServiceName = StorageSystemConstant + "_StorageConfigurationService";
	
	public static final String AttachReplica = "AttachReplica";
	public static final String ModifySynchronization = "ModifySynchronization";
	public static final String CreateSynchronizedSet = "CreateSynchronizedSet";
	public static final String ModifySynchronizedSet = "ModifySynchronizedSet";
	public static final String DeleteSynchronizedSet = "DeleteSynchronizedSet"; 

	public static final String CreateRemoteClusterPartnership = "CreateRemoteClusterPartnership";
	public static final String DeleteRemoteClusterPartnership = "DeleteRemoteClusterPartnership";

	public static final String Cluster = "IBMTSSVC_Cluster";
	public static final String IOGroup = "IBMTSSVC_IOGroup";
	public static final String StorageVolume = "IBMTSSVC_StorageVolume";
	public static final String FlashCopyConsistencyGroup = "IBMTSSVC_FlashCopyStorageSynchronizedSet";
	public static final String SyncCopyConsistencyGroup = "IBMTSSVC_SyncCopyStorageSynchronizedSet";
	public static final String AsyncCopyConsistencyGroup = "IBMTSSVC_AsyncCopyStorageSynchronizedSet";
	
	public static final String LocalCopyRelationship = "IBMTSSVC_LocalStorageSynchronized";
	public static final String RemoteCopyRelationship = "IBMTSSVC_RemoteStorageSynchronized";
	public static final String MasterRemoteStorageSynchronized = "IBMTSSVC_MasterRemoteStorageSynchronized";
	public static final String AuxiliaryRemoteStorageSynchronized = "IBMTSSVC_AuxRemoteStorageSynchronized";
	public static final String RemoteVolume = "IBMTSSVC_RemoteStorageVolume";
	public static final String CandidateVolume = "IBMTSSVC_CandidateVolume";
	
	public static final String RemotePartnership = "IBMTSSVC_RemotePartnership";
	public static final String RemoteCluster = "IBMTSSVC_RemoteCluster";
	public static final String CandidateRemoteCluster = "IBMTSSVC_CandidateRemoteCluster";
	
	public static final String PATH_STATE_FULLY_CONFIGURED = "fully_configured"; 
	public static final String PATH_STATE_PARTIALLY_CONFIGURED = "partially_configured_local"; 
	public static final String PATH_STATE_OFFLINE = "offline";
	
	/** 
	 * SVC CIM Real Constants
	 */
	public static final int REAL_COPY_TYPE_SYNC_COPY = 2;
	public static final int REAL_COPY_TYPE_ASYNC_COPY = 3;
	public static final int REAL_COPY_TYPE_FLASH_COPY = 4;
	
	
	/** The storage configuration service bound to these conversion tools. */
	private StorageConfigurationService storageConfigService = new PegasusStorageConfigurationService(this);
	
	/**
	 * Each instance builds its own configuration service bound to itself at field initialization.
	 */
	public StorageConfigurationService getStorageConfigurationService()
    {
        return storageConfigService;
    }
	
	public String getFlashCopyConsistencyGroupClassName()
	{
		return FlashCopyConsistencyGroup;
	}

	public String getSyncCopyConsistencyGroupClassName()
	{
		return SyncCopyConsistencyGroup;
	}
	
	public String getAsyncCopyConsistencyGroupClassName()
	{
		return AsyncCopyConsistencyGroup;
	}
	
	// ==========================================================
	// ============= Generic Conversion Routines ================
	// ==========================================================
	
	/**
	 * Convert SVCVolumeIdentification to a local volume's CIMObjectPath.
	 * @param volume that we are creating the CIMObjectPath for
	 */
	public CIMObjectPath createLocalVolume(SVCVolumeIdentification volume)
	{
		CIMObjectPath path = new CIMObjectPath(StorageVolume, getNameSpace());
		path.addKey(CIMUtils.createProperty("SystemCreationClassName", IOGroup));
		// SystemName is built as "system:iogroup", the same form convertStorageVolume splits apart
		// again.
		String storageSystem = volume.getSystemName()+":"+volume.getIOGroup();
		path.addKey(CIMUtils.createProperty("SystemName", storageSystem));
		path.addKey(CIMUtils.createProperty("CreationClassName", StorageVolume));
		path.addKey(CIMUtils.createProperty("DeviceID", Integer.toString(volume.getDeviceID())));
		return path;
	}
	
	/**
	 * Convert copy type and relationship id to a consistency group COP.
	 * @param copyType for the target consistency group
	 * @param relationshipID for the target consistency group
	 * @param relationshipName for the target consistency group
	 * @return consistency group COP
	 */
	
	public CIMObjectPath createConsistencyGroup(int copyType, String relationshipID, String relationshipName)
	{
		String consistencyGroupName;
		// The mapping differs from getPairObjectName: here 2 selects the async class and 3 or
		// 32768 the sync class. Any other value, including 4, selects the FlashCopy class.
		switch (copyType)
		{
			case 2:
			{
				consistencyGroupName = AsyncCopyConsistencyGroup;
				break;
			}
			case 3:
			case 32768:
			{
				consistencyGroupName = SyncCopyConsistencyGroup;
				break;
			}
			default:
			{
				consistencyGroupName = FlashCopyConsistencyGroup;
			}
		}
		CIMObjectPath consistencyGroupCOP = new CIMObjectPath(consistencyGroupName, this.getNameSpace());
		consistencyGroupCOP.addKey(CIMUtils.createProperty("InstanceID",  relationshipID));
		// The copy type key is written as given, because getConsistencyGroupCopyType returns its
		// argument unchanged.
		consistencyGroupCOP.addKey(CIMUtils.createPropertyUINT16("CopyType", this.getConsistencyGroupCopyType(copyType)));
		return consistencyGroupCOP;
	}


	/**
	 * Convert an SVCConsistencyGroup object to a CIMObjectPath
	 * @param consistencyGroup
	 * @return CIMObjectPath representing the SVCConsistencyGroup object passed in.
	 */
	public CIMObjectPath convertConsistencyGroup(SVCConsistencyGroup consistencyGroup)
	{
		/* 
		 * Get the cop attributes we need to create the cop
		 */
		int copyType = consistencyGroup.getCopyType(); 
		String instanceID = consistencyGroup.getSystemConsistencyGroupID();
		String name = consistencyGroup.getConsistencyGroupName();
		
		return createConsistencyGroup(copyType,instanceID,name);
	}
	
	
	/**
	 * Convert a CIMInstance to an SVCConsistencyGroup object
	 * @param cgInstance
	 * @return SVCConsistencyGroup object representing the CIMInstance passed in.
	 */
	public SVCConsistencyGroup convertConsistencyGroup(CIMInstance cgInstance)
	{
		//get the CopyTypes
		int cgCopyType = CIMUtils.getUINT16("CopyType", cgInstance);
		
		String instanceID = CIMUtils.getString("InstanceID", cgInstance);
		String elementName = CIMUtils.getString("ElementName", cgInstance);

		// The system name is the part of InstanceID before the first colon. An InstanceID without
		// a colon is used whole.
		String systemName = instanceID.split(":")[0];
		
		int status = CIMUtils.getUINT32("Status", cgInstance);
		int nativeState = CIMUtils.getUINT16("NativeState", cgInstance);

		SVCConsistencyGroup svcConsistencyGroup = null;
	
		if (cgInstance.getClassName().equalsIgnoreCase(FlashCopyConsistencyGroup))
		{
			svcConsistencyGroup = new SVCFCConsistencyGroup(systemName, elementName, instanceID);
		}
		else
		{
			SVCRemoteCopyConsistencyGroup svcRemoteCopyCG = new SVCRemoteCopyConsistencyGroup(systemName, elementName, cgCopyType);
			
			svcRemoteCopyCG.setNativeState(nativeState);
			
			String auxiliaryID = CIMUtils.getString("AuxiliaryID", cgInstance);
			String masterID = CIMUtils.getString("MasterID", cgInstance);	

			// When the master and auxiliary IDs are equal, the instance ID is used for both the
			// system and the remote group ID without looking up any cluster.
			if( auxiliaryID.equalsIgnoreCase(masterID) == true )
			{
				svcRemoteCopyCG.setSystemConsistencyGroupID(instanceID);
				svcRemoteCopyCG.setRemoteConsistencyGroupID(instanceID);
			}
			else
			{
				// The master side keeps the instance ID only when the master's cluster is the
				// system named in the InstanceID. A remote master or an unknown cluster gives the
				// placeholder "UNKNOWN".
				try
				{
					String aMasterCluster = SVCMemoryMap.getSystemName(masterID);
					if(aMasterCluster.equalsIgnoreCase (systemName))
						svcRemoteCopyCG.setSystemConsistencyGroupID(instanceID);
					else //relationship is remote - instance id is virtual
						svcRemoteCopyCG.setSystemConsistencyGroupID("UNKNOWN");
				}
				catch( ClusterNotFoundException cnf)
				{
					svcRemoteCopyCG.setSystemConsistencyGroupID("UNKNOWN");
				}

				try
				{
					String anAuxiliaryCluster = SVCMemoryMap.getSystemName(auxiliaryID);
					if(anAuxiliaryCluster.equalsIgnoreCase (systemName))
						svcRemoteCopyCG.setRemoteConsistencyGroupID(instanceID);
					else //relationship is remote - instance id is virtual
						svcRemoteCopyCG.setRemoteConsistencyGroupID("UNKNOWN");
				}
				catch( ClusterNotFoundException cnf)
				{
					svcRemoteCopyCG.setRemoteConsistencyGroupID("UNKNOWN");
				}
				
				// If neither side could be matched, the system ID falls back to the instance ID,
				// so at least one ID is always real.
				if(svcRemoteCopyCG.isSystemConsistencyGroupIDKnown() == false  &&
						 	svcRemoteCopyCG.isRemoteConsistencyGroupIDKnown() == false )
						 	svcRemoteCopyCG.setSystemConsistencyGroupID(instanceID);//default
			}
		
			svcConsistencyGroup = svcRemoteCopyCG;		
		}

		// Status is applied to both the FlashCopy and the remote copy group types.
		svcConsistencyGroup.setGroupState(status);
		
		return svcConsistencyGroup;
	}


	public static Relationship convertRelationship(CIMInstance instance)
	{
		Relationship relationship = null;
		// A null object path is only logged. The class name checks below then dereference it and
		// throw.
		CIMObjectPath relationshipCOP = instance.getObjectPath();
		if( relationshipCOP == null )
			HWLog.log.warning(PegasusConversionTools.class,"convertRelationship","Warning - relationshipCOP from instance is null!");
		
			// 32768 is the default when CopyType cannot be read. It matches neither case below, so
			// the method logs an error and returns null.
			int copyType = 32768;
			try		
			{
				copyType = CIMUtils.getUINT16("CopyType", instance);
			}
			catch( Exception e)
			{
				//copyType keeps the above default value
			}
				
			int copyState = 0;
			try
			{
				copyState = CIMUtils.getUINT16("SyncState", instance);
			}
			catch( Exception e)
			{
				//copy state keeps the above default value
			}
			
			SVCVolumeIdentification sourceVolume = null;
			SVCVolumeIdentification targetVolume = null;
			
			// Relationships of the three remote classes may have either end as a local storage
			// volume or a remote volume, so each end is checked by its class. An end of any other
			// class stays null.
			if ( relationshipCOP.getObjectName().equals("IBMTSSVC_MasterRemoteStorageSynchronized") ||
				 relationshipCOP.getObjectName().equals("IBMTSSVC_AuxRemoteStorageSynchronized") ||
				 relationshipCOP.getObjectName().equals(RemoteCopyRelationship))
			{
				CIMObjectPath SourceOP 	= CIMUtils.getRef("SystemElement", instance);
				String sourceVolumeClassName = SourceOP.getObjectName();
				
				if (sourceVolumeClassName.equals(StorageVolume))
				{
					sourceVolume = convertStorageVolume(SourceOP);
				}
				else if (sourceVolumeClassName.equals(RemoteVolume))
				{
					sourceVolume = convertRemoteStorageVolume(SourceOP);
				}

				CIMObjectPath TargetOP 	= CIMUtils.getRef("SyncedElement", instance);
				String targetVolumeClassName = TargetOP.getObjectName();
				
				if (targetVolumeClassName.equals(StorageVolume))
				{
					targetVolume = convertStorageVolume(TargetOP);
				}
				else if (targetVolumeClassName.equals(RemoteVolume))
				{
					targetVolume = convertRemoteStorageVolume(TargetOP);
				}
			}
			else if ( relationshipCOP.getObjectName().equals(LocalCopyRelationship) )
				{
					CIMObjectPath SourceOP 	= CIMUtils.getRef("SystemElement", instance);
					sourceVolume = convertStorageVolume(SourceOP);
							
					CIMObjectPath TargetOP 	= CIMUtils.getRef("SyncedElement", instance);
					targetVolume = convertStorageVolume(TargetOP);
				}
					
		// Copy types 2 and 3 become continuous relationships and 4 becomes a point-in-time
		// relationship. Any other value returns null before the copy type or states are set.
		switch ( copyType )
		{
			case 2:
			case 3:
			{
				relationship = new SVCContinuousRelationship(sourceVolume, targetVolume );
			
				int nativeState = -1;
				try
				{	
					nativeState = CIMUtils.getUINT16("NativeState", instance);
				}
				catch(Exception e)
				{
					//nativeState keeps the above default value
				}
				
				((SVCContinuousRelationship)relationship).setNativeState(nativeState); //For inSync/outOfSync
				
				// A missing SynchronizedSet reference throws, and the exception is swallowed, so
				// the consistency group stays null for a relationship that is not in a group.
				String scgKey = null;
				try
				{	
					 scgKey = CIMUtils.getString("InstanceID",CIMUtils.getRef("SynchronizedSet", instance));
				}
				catch(Exception e)
				{
					//the relationship is not in a consistency group
				}
				((SVCContinuousRelationship)relationship).setConsistencyGroup(scgKey);

				HWLog.log.trace("PegasusConversionTools","convertRelationship",  "nativeState = "+nativeState+", copyState = "+ copyState);

				// The pair state depends on SyncState. Case 4 also uses NativeState, and reports
				// SUSPENDED only for native states 7 and 4. An unknown SyncState leaves the pair
				// state unset and only writes a trace.
				switch(copyState)
				{

					case 4:
					{
						if (nativeState == 7 || nativeState == 4)
						{
							relationship.setPairState("SUSPENDED");
						}
						else
						{
							relationship.setPairState("Defined");
						}
						break;
					}
					case 5:
					{
						relationship.setPairState("SYNCHRONIZING");
						break;
					}
					case 6:
					{
						relationship.setPairState("DUPLEX");
						break;
					}
					case 12: //broken
					{
						relationship.setPairState("BROKEN");
						break;
					}
					case 13: //suspended
					{
						relationship.setPairState("SUSPENDED");
						break;
					}
					case 33025:
				    {
				    	 // 0x8101
				    	relationship.setPairState("FRACTURED_IDLE");
				        break;
				    }
					default:
					{
						HWLog.log.trace(PegasusConversionTools.class,"convertRelationship(CIMInstance)","Invalid continuous copy state " + copyState);
					}
				}
				break;
			}
			case 4:
			{
				relationship = new SVCPITRelationship(sourceVolume, targetVolume);
		
				switch(copyState)
				{
					case 2:
					{
						relationship.setPairState("Defined");
						break;
					}
					case 3:	//Preparing
					{
						relationship.setPairState("PIT_PREPARING");
						break;
					}
					case 4:	//Prepared
					{
						relationship.setPairState("PIT_PREPARED");
						break;
					}
					case 5:
					{
						relationship.setPairState("PIT_ESTABLISHED");
						break;
					}
					case 11: //Idle
					{
						relationship.setPairState("PIT_IDLE");
						break;
					}
					case 12:
					{
						relationship.setPairState("PIT_BROKEN");
						break;
					}
					case 0x8001:
					{
						relationship.setPairState("PIT_STOPPED");
						break;
					}
					default:
					{
						HWLog.log.trace(PegasusConversionTools.class,"convertRelationship(CIMInstance)","Invalid point-in-time copy state " + copyState);
					}
				}
				break;
			}
			default:
			{
				HWLog.log.error(PegasusConversionTools.class,"convertRelationship(CIMInstance)","Invalid copy type specified: " + copyType );
				return null;
			}
		}
		// The same SyncState value is stored as both the source and the target state.
		relationship.setCopyType(copyType);
		relationship.setSourceState(copyState);
		relationship.setTargetState(copyState);
		return relationship;
	}



	/**
	 * Convert CIMObjectPath to a Storage Volume
	 * @param storageVolumeCOP - a storage volume CIMObjectPath
	 * @return SVCVolumeIdentification for the storage volume, or null if the DeviceID is not a number.
	 */
	
	private static SVCVolumeIdentification convertStorageVolume(CIMObjectPath storageVolumeCOP)
	{
		String systemName;
		
		String regex=":";	
		String[] rtnvals=null;
	
		String ioGroup="";
		// A DeviceID that is missing or not a number logs the error and returns null. The caller
		// then stores a null volume in the relationship.
		int deviceID = -1;
		try 
		{
			deviceID = Integer.parseInt(CIMUtils.getString("DeviceID", storageVolumeCOP));
		} 
		catch (Exception e)
		{
			HWLog.log.error(PegasusConversionTools.class,"convertStorageVolume(CIMObjectPath)","Error converting DeviceID to an integer - " + e.getMessage());
			HWLog.log.exception(PegasusConversionTools.class,"convertStorageVolume(CIMObjectPath)", e);
			return null;
		}

		regex=":";
		// SystemName must have the form "system:iogroup". Without a colon, reading the second
		// element throws ArrayIndexOutOfBoundsException, which is not caught here.
		rtnvals = CIMUtils.getString("SystemName", storageVolumeCOP).split(regex);
		systemName = rtnvals[0];
		ioGroup = rtnvals[1];
		
		return new SVCVolumeIdentification(systemName, ioGroup, deviceID);
	}

	
	/**
	 * Convert CIMObjectPath to a Remote Storage Volume - see also convertStorageVolume()
	 * @param storageVolumeCOP - a remote storage volume CIMObjectPath
	 * @return SVCVolumeIdentification for the storage volume, or null if the Name is not a number.
	 */
	
	private static SVCVolumeIdentification convertRemoteStorageVolume(CIMObjectPath storageVolumeCOP)
	{
		String systemName;
		
		String regex=":";	
		String[] rtnvals=null;
	
		String ioGroup="";
		int deviceID = -1;
		try 
		{
			deviceID = Integer.parseInt(CIMUtils.getString("Name", storageVolumeCOP));
		} 
		catch (Exception e)
		{
			HWLog.log.error(PegasusConversionTools.class,"convertRemoteStorageVolume(CIMObjectPath)","Error converting Name to an integer - " + e.getMessage());
			HWLog.log.exception(PegasusConversionTools.class,"convertRemoteStorageVolume(CIMObjectPath)", e);
			return null;
		}

		ioGroup = "0";	//the io group is not available for remote volumes
				
		regex=":";
		// Only the part of ClusterName before the first colon is kept. The I/O group is fixed at
		// "0" because remote volumes carry none.
		rtnvals = CIMUtils.getString("ClusterName", storageVolumeCOP).split(regex);
		systemName = rtnvals[0];
		
	
		return new SVCVolumeIdentification(systemName, ioGroup, deviceID);
	}

	
	/**
	 * Convert local and remote cluster UIDs to a COP
	 * @param localClusterID id of the local cluster
	 * @param remoteClusterID id of the remote cluster
	 * @return COP for the remote cluster, or null if no remote cluster id is given.
	 */
	public CIMObjectPath createRemoteCluster(String localClusterID, String remoteClusterID)
	{
		if( remoteClusterID == null )
			return null;
		
		CIMObjectPath cop = new CIMObjectPath(RemoteCluster, namespace);
		String remoteClusterName = null;
		
		try
		{
			// The remote Name key is "id:name". If the cluster is not in the memory map, the bare
			// ID is used and the error is logged.
			remoteClusterName = remoteClusterID + ":"+ SVCMemoryMap.getName(remoteClusterID);
		}
		catch( ClusterNotFoundException cnf)
		{
			HWLog.log.error(this,"createRemoteCluster", "Unable to create a remote cimCluster for localCluster: "+localClusterID+" and remote cluster: "+remoteClusterID);
			HWLog.log.exception(this,"createRemoteCluster",cnf);
			remoteClusterName = remoteClusterID;
		}
		
		String localCluster = localClusterID;
		localCluster = localClusterID;
		
		cop.addKey( CIMUtils.createProperty("SystemName", localCluster));
		cop.addKey( CIMUtils.createProperty("Name", remoteClusterName));
		return cop;
	}
	
	/**
	 * Convert two SVC volumes to a hypothetical (non-existent) target volume which can be created.
	 * @param sourceVolume volumes information for the source volume.
	 * @param targetVolume volumes information for the target volume.
	 * @return COP for the hypothetical target volume.
	 */
	
	public CIMObjectPath createCandidateVolume(SVCVolumeIdentification sourceVolume, SVCVolumeIdentification targetVolume)
	{
		CIMObjectPath targetCOP = new CIMObjectPath(CandidateVolume, namespace);
		String clusterID = null;
		String name = null;
		try
		{
			// If the target cluster cannot be found, the raw system name is used as the auxiliary
			// cluster ID.
			clusterID  = SVCMemoryMap.getName(targetVolume.getSystemName());
		}
		catch( ClusterNotFoundException cnf)
		{
			HWLog.log.exception(this,"createCandidateVolume",cnf);
			clusterID = targetVolume.getSystemName();
		}

		name = Integer.toString(targetVolume.getDeviceID());
		String id = Integer.toString(sourceVolume.getDeviceID());
		String clusterName = sourceVolume.getSystemName();
		try
		{
			// On a lookup failure SystemName stays as the bare source system name, without the
			// ":name" suffix.
			clusterName = clusterName + ":" + SVCMemoryMap.getName(sourceVolume.getSystemName());
		}
		catch( ClusterNotFoundException cnf)
		{
			HWLog.log.exception(this,"createCandidateVolume", cnf);
		}

		targetCOP.addKey( CIMUtils.createProperty("AuxiliaryClusterID", clusterID));
		targetCOP.addKey( CIMUtils.createProperty("Name", name));
		targetCOP.addKey( CIMUtils.createProperty("SourceVolumeID", id));
		targetCOP.addKey( CIMUtils.createProperty("SystemName",clusterName));
		return targetCOP;
	}
	
	/**
	 * Convert the target of two SVC volumes to a remote storage volume COP.
	 * @param sourceVolume volumes information for the source volume.
	 * @param targetVolume volumes information for the target volume.
	 * @return COP for the remote target volume.
	 */
	
	public CIMObjectPath createTargetVolume(SVCVolumeIdentification sourceVolume, SVCVolumeIdentification targetVolume)
	{
		CIMObjectPath targetCOP = new CIMObjectPath(RemoteVolume, this.getNameSpace());
		String name = null;
		String clusterID  =  "";
		try
		{
			// If the lookup fails, clusterID stays empty, so ClusterName and SystemName end with a
			// trailing colon, for example "sys:".
			clusterID  = SVCMemoryMap.getName(targetVolume.getSystemName());
		}
		catch( ClusterNotFoundException cnf)
		{
			HWLog.log.exception(this,"createTargetVolume - targetCluster", cnf);

		}
		name = Integer.toString(targetVolume.getDeviceID());
		String clusterName = targetVolume.getSystemName()+":"+clusterID;

		targetCOP.addKey( CIMUtils.createProperty("ClusterID", clusterID));
		targetCOP.addKey( CIMUtils.createProperty("ClusterName", clusterName));
		targetCOP.addKey( CIMUtils.createProperty("Name", name));
		targetCOP.addKey( CIMUtils.createProperty("SystemName", clusterName));
		
		return targetCOP;
	}

	/**
	 * Convert the CIMInstance for a block volume to an SVCVolumeIdentification object.
	 * @param instance 
	 * @return SVCVolumeIdentification object for the volume.
	 */

	public SVCVolumeIdentification createVolumeIdentification(CIMInstance instance)
	{
		String systemName = (String)instance.getProperty("SystemName").getValue().getValue();
		// Only the part before the first colon is kept, so "sys:0" and "sys" both yield "sys".
		if (systemName.indexOf(':') >= 0 )
		{
			systemName = systemName.split(":")[0];
		}	
		String ioGroupID= (String)instance.getProperty("GroupID").getValue().getValue();
		int volumeID = Integer.parseInt((String)instance.getProperty("DeviceID").getValue().getValue());
	
		long blockSize = ((UnsignedInt64) instance.getProperty("BlockSize").getValue().getValue()).longValue();
		long numberOfBlocks = ((UnsignedInt64) instance.getProperty("NumberOfBlocks").getValue().getValue()).longValue();
		
	
		SVCVolumeIdentification systemVolume = new SVCVolumeIdentification(systemName, ioGroupID, volumeID );
	
		// Capacity in bytes is block size times block count. For example, 512 × 2097152 gives
		// 1073741824. The long product can overflow for very large values.
		long capacity = blockSize * numberOfBlocks;
		
		systemVolume.setCapacity(capacity);
		systemVolume.setCapacityUnit("Bytes");
	
		return systemVolume;

	}

	/**
	 * Copy types 2 and 3 map to the remote class name. Every other value, including 0x8000, maps
	 * to the local class name.
	 */
	private String getPairTypeString(int copyType)
	{

		String pairTypeString = null;
		switch (copyType)
		{
			case 0x2:
			case 0x3:				
			{
				pairTypeString = RemoteCopyRelationship;
				break;
			}
			case 0x8000:
			default:
			{
				pairTypeString = LocalCopyRelationship;
			}
		}
		return pairTypeString;
	}
	
	/**
	 * Convert two SVC volumes to a relationships definition which can be created.
	 * @param copyType of the new relationship.
	 * @param remoteViewOfRemoteRel, targetVolume info of the new relationship, if true then remote view of remote relationship.
	 * @param sourceVolume volume identification details for the source volume.
	 * @param targetVolume volume identification details for the target volume.
	 * @return COP for the new relationship
	 */
	public CIMObjectPath createPair(int copyType, boolean remoteViewOfRemoteRel, SVCVolumeIdentification sourceVolume, SVCVolumeIdentification targetVolume)
	{
		CIMObjectPath sourceCOP = createLocalVolume(sourceVolume);
		
		CIMObjectPath targetCOP = null;
		
		// In the remote view, a target on the same system is addressed as a local volume, and a
		// target on another system as a remote volume. Otherwise a candidate volume that can still
		// be created is used.
		if( remoteViewOfRemoteRel == true )
		{
			if( sourceVolume.getSystemName().equalsIgnoreCase( targetVolume.getSystemName() )==true )
			{
				targetCOP = createLocalVolume(targetVolume);
			}
			else
				targetCOP = createTargetVolume(sourceVolume, targetVolume);
			
		}
		else 
			targetCOP = createCandidateVolume(sourceVolume, targetVolume);
		
		return createPair(copyType, sourceCOP, targetCOP);
		
	}
	
	/**
	 * Convert two COPs and copyType to a relationships' COP
	 * @param copyType of the new relationship.
	 * @param sourceCOP of the new relationship.
	 * @param targetCOP of the new relationship.
	 * @return COP for the new relationship
	 */
	public CIMObjectPath createPair(int copyType, CIMObjectPath sourceCOP, CIMObjectPath targetCOP)
	{
		String name = getPairObjectName(copyType);
		CIMObjectPath pairCOP = new CIMObjectPath(name, getNameSpace());
		pairCOP.addKey( CIMUtils.createPropertyRef("SystemElement", sourceCOP));
		pairCOP.addKey( CIMUtils.createPropertyRef("SyncedElement", targetCOP));
		pairCOP.addKey( CIMUtils.createPropertyUINT16("CopyType", copyType));
		return pairCOP;
	}

	protected String getPairObjectName(int copyType) 
	{

		// The trace names "getPairTypeString" although this method is getPairObjectName.
		HWLog.log.entry(this,"getPairTypeString", "CopyType = "+copyType);
		
		String name = null;
		// Copy types 2 and 3 always use the master-side remote class. Every other type uses the
		// local class.
		if( copyType == 3 
			|| copyType == 2 )
		{
			name = MasterRemoteStorageSynchronized;
			HWLog.log.exit(this,"getPairTypeString", "Returning "+name+" ");
		}
		else
		{
			name = LocalCopyRelationship;
			HWLog.log.exit(this,"getPairTypeString", "Returning "+LocalCopyRelationship);
		}
		return name;
	}
	
	/**
	 * Convert copyType of relationship to diffent copyType
	 * @param copyType of the relationship.
	 * @return new copyType for the relationship
	 */
	public int getRelationshipCopyType(int copyType)
	{
		int type=0;
		// Types 2 and 3 are swapped with each other. Every other value, including 0x8000, maps to
		// 4.
		switch (copyType)
		{
			case 0x2:
		    {
				type =0x3;
				break;
			}
			case 0x3:
			{
				type =0x2;
				break;
			}
			case 0x4:
			case 0x8000:
			default:
			{
				type =0x4;
			}
		}
		return type;
	}


	/**
	 * Convert copyType of consistency group; the copy type is used unchanged.
	 * @param copyType of the consistency group
	 * @return copyType for the consistency group
	 */
	public int getConsistencyGroupCopyType(int copyType)
	{
		return copyType;
	}
}
