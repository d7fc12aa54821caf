/*
 * Translates between the storage product's internal model objects (volume identifications,
 * consistency groups, copy relationships) and the CIM object paths and instances exchanged with
 * its CIM agent. The create methods build CIMObjectPath values whose key properties name a volume,
 * remote cluster, consistency group or copy pair, and createPair composes the volume-path builders
 * into a relationship path. The convert methods go the other way: they read properties and
 * references from returned CIMInstance objects and map numeric CopyType, SyncState, NativeState
 * and Status values onto model objects and pair-state strings. Relationship copy types (2 sync, 3
 * async, 4 flash) differ from consistency group copy types, and getRelationshipCopyType converts
 * between the two numberings.
 */
package com.ibm.csm.server.hw.svc.cim.tools;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.service.PegasusStorageConfigurationService;
import com.ibm.csm.server.hw.svc.service.StorageConfigurationService;
import com.ibm.csm.server.log.HWLog;

import java.io.Serializable;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.UnsignedInt64;

/**
 * Concrete conversion tools for this CIM agent, supplying the class names and key layouts that the
 * CIMConversionTools base class asks for through its overridden accessors and builders.
 */
public class PegasusConversionTools extends CIMConversionTools implements Serializable
{
   private static final long serialVersionUID = 2L;
   
   // constant strings
   public static final String StorageSystemConstant = "IBMTSSVC";
   public static final String StorageConfigurationServiceName = "IBMTSSVC_StorageConfigurationService";
   public static final String AttachReplica = "AttachReplica";
   public static final String ModifySynchronization = "ModifySynchronization";
   public static final String CreateSynchronizedSet = "CreateSynchronizedSet";
   public static final String ModifySynchronizedSet = "ModifySynchronizedSet";
   public static final String DeleteSynchronizedSet = "DeleteSynchronizedSet";
   public static final String CreateRemoteClusterPartnership = "CreateRemoteClusterPartnership";
   public static final String DeleteRemoteClusterPartnership = "DeleteRemoteClusterPartnership";
   
   // object name constants
   public static final String Cluster = "IBMTSSVC_Cluster";
   /**
    * Used as the SystemCreationClassName key of a local volume path, whose SystemName key carries
    * the cluster name and I/O group joined by ':'.
    */
   public static final String IOGroup = "IBMTSSVC_IOGroup";
   public static final String StorageVolume = "IBMTSSVC_StorageVolume";

   // consistency group names:
   public static final String FlashCopyConsistencyGroup = "IBMTSSVC_FlashCopyStorageSynchronizedSet";
   /**
    * Class used for consistency groups whose group copy type is 3 or 32768; type 2 selects the
    * async class and every other value the flash copy class.
    */
   public static final String SyncCopyConsistencyGroup = "IBMTSSVC_SyncCopyStorageSynchronizedSet";
   public static final String AsyncCopyConsistencyGroup = "IBMTSSVC_AsyncCopyStorageSynchronizedSet";

   // object relationship classes
   public static final String LocalCopyRelationship = "IBMTSSVC_LocalStorageSynchronized";
   /**
    * Recognised by convertRelationship as a remote relationship class, while createPair builds
    * remote pairs with MasterRemoteStorageSynchronized instead.
    */
   public static final String RemoteCopyRelationship = "IBMTSSVC_RemoteStorageSynchronized";
   public static final String MasterRemoteStorageSynchronized = "IBMTSSVC_MasterRemoteStorageSynchronized";
   public static final String AuxiliaryRemoteStorageSynchronized = "IBMTSSVC_AuxRemoteStorageSynchronized";
   /**
    * Class of a volume on another cluster; its Name key holds the device id and its ClusterName
    * key starts with the cluster name before a ':'.
    */
   public static final String RemoteVolume = "IBMTSSVC_RemoteStorageVolume";
   public static final String CandidateVolume = "IBMTSSVC_CandidateVolume";
   public static final String RemotePartnership = "IBMTSSVC_RemotePartnership";
   public static final String RemoteCluster = "IBMTSSVC_RemoteCluster";

   // candidate object classes
   public static final String CandidateRemoteCluster = "IBMTSSVC_CandidateRemoteCluster";

   // path state constants
   public static final String PATH_STATE_FULLY_CONFIGURED = "fully_configured";
   public static final String PATH_STATE_PARTIALLY_CONFIGURED = "partially_configured_local";
   public static final String PATH_STATE_OFFLINE = "offline";

   // copy types as reported by the CIM relationship instances
   public static final int REAL_COPY_TYPE_SYNC_COPY = 2;
   /**
    * Relationship copy types as read from the CopyType property of relationship instances;
    * consistency group copy types use 2 for async and 3 for sync, the reverse order, and
    * getRelationshipCopyType maps between them.
    */
   public static final int REAL_COPY_TYPE_ASYNC_COPY = 3;
   public static final int REAL_COPY_TYPE_FLASH_COPY = 4;
   
   // the storage configuration service
   private StorageConfigurationService storageConfigService;
   
   // default constructor for this class
   public PegasusConversionTools()
   {
      super();
      // The service receives this instance so that it builds its CIM paths with the class names
      // and key layouts defined here.
      storageConfigService = new PegasusStorageConfigurationService(this);
   }
   
   // class accessor methods
   @Override
   public StorageConfigurationService getStorageConfigurationService() { return storageConfigService; }
   @Override
   public String getFlashCopyConsistencyGroupClassName() { return FlashCopyConsistencyGroup; }
   @Override
   public String getSyncCopyConsistencyGroupClassName() { return SyncCopyConsistencyGroup; }
   @Override
   public String getAsyncCopyConsistencyGroupClassName() { return AsyncCopyConsistencyGroup; }
   
   @Override
   public CIMObjectPath createLocalVolume(SVCVolumeIdentification volumeIdentification)
   {
      // Four keys identify a storage volume on this agent; they must match the layout that
      // convertStorageVolume later parses from returned references.
      CIMObjectPath localVolume = new CIMObjectPath(StorageVolume, getNameSpace());
      
      // set volume key values
      String systemCreationClassName = IOGroup;
      // For example system "svc1" and I/O group "0" give the SystemName key "svc1:0", which
      // convertStorageVolume splits back into the same two parts.
      String systemName = volumeIdentification.getSystemName() + ":" + volumeIdentification.getIOGroup();
      String creationClassName = StorageVolume;
      String deviceID = Integer.toString(volumeIdentification.getDeviceID());
      CIMProperty systemCreationClassNameProperty = CIMUtils.createProperty("SystemCreationClassName", systemCreationClassName);
      CIMProperty systemNameProperty = CIMUtils.createProperty("SystemName", systemName);
      CIMProperty creationClassNameProperty = CIMUtils.createProperty("CreationClassName", creationClassName);
      CIMProperty deviceIDProperty = CIMUtils.createProperty("DeviceID", deviceID);
      
      // add key values to object path
      localVolume.addKey(systemCreationClassNameProperty);
      localVolume.addKey(systemNameProperty);
      localVolume.addKey(creationClassNameProperty);
      localVolume.addKey(deviceIDProperty);
      return localVolume;
   }

   @Override
   public CIMObjectPath createConsistencyGroup(int copyType, String systemConsistencyGroupID, String consistencyGroupName)
   {
      // flash copy consistency group unless the copy type says otherwise:
      String cimClassName = FlashCopyConsistencyGroup;

      // need to change the classname according to the copytype
      // each class has different CopyType marshalling...
      switch (copyType)
      {
         // Group copy type 2 denotes async copy in the consistency group numbering, so it selects
         // the async class rather than the sync one.
         case 2:
           {
             cimClassName = AsyncCopyConsistencyGroup;
             break;
           }
         case 3:
         // An unknown copy type (32768) is treated like sync copy when picking the class.
         case 32768:
           {
             cimClassName = SyncCopyConsistencyGroup;
             break;
           }
      }

      // now create the path to the consistency group
      CIMObjectPath consistencyGroup = new CIMObjectPath(cimClassName, getNameSpace());
      
      // set the copy type and instanceid
      int convertedCopyType = getConsistencyGroupCopyType(copyType);
      // getConsistencyGroupCopyType returns its argument unchanged, so the CopyType key equals the
      // supplied copy type, e.g. 2 stays 2 on an async group.
      CIMProperty copyTypeProperty = CIMUtils.createPropertyUINT16("CopyType", convertedCopyType);
      CIMProperty instanceIDProperty = CIMUtils.createProperty("InstanceID", systemConsistencyGroupID);
      
      // add the properties to the consistency group object path
      consistencyGroup.addKey(instanceIDProperty);
      // InstanceID and CopyType form the key of the path; the group name is not part of it.
      consistencyGroup.addKey(copyTypeProperty);
	
      // return the populated object path
      return consistencyGroup;            
   }
   
   @Override
   public CIMObjectPath convertConsistencyGroup(SVCConsistencyGroup consistencyGroup)
   {
      // Delegates to the path builder, so a model group and a freshly built path share one key
      // layout.
      return createConsistencyGroup(consistencyGroup.getCopyType(), consistencyGroup.getSystemConsistencyGroupID(), consistencyGroup.getConsistencyGroupName());
   }

   @Override
   public SVCConsistencyGroup convertConsistencyGroup(CIMInstance consistencyGroupInstance)
   {      
      SVCConsistencyGroup remoteCopyConsistencyGroup = null;      
      
      // The copy type is read before the class check because only remote copy groups keep it.
      int copyType = CIMUtils.getUINT16("CopyType", consistencyGroupInstance);
      
      String instanceID = CIMUtils.getString("InstanceID", consistencyGroupInstance);
      String consistencyGroupName = CIMUtils.getString("ElementName", consistencyGroupInstance);
      // InstanceID is expected in "cluster:id" form; the part before the first ':' is taken as the
      // cluster name, e.g. "svc1:7" gives "svc1".
      String[] splitValues = instanceID.split(":");
      String clusterName = splitValues[0];
      int status = CIMUtils.getUINT32("Status", consistencyGroupInstance);
      int nativeState = CIMUtils.getUINT16("NativeState", consistencyGroupInstance);
      
      // check the name of the class, as all consistency groups are returned from the 
      // consistency group association
      if (consistencyGroupInstance.getClassName().equalsIgnoreCase(FlashCopyConsistencyGroup))
      {
         // Flash copy groups keep the whole InstanceID as their identifier, with no master or
         // auxiliary cluster resolution.
         remoteCopyConsistencyGroup = new SVCFCConsistencyGroup(clusterName, consistencyGroupName, instanceID);
      }
      else
      {
         // Remote copy groups must record which side's ID the InstanceID is, since a group has one
         // ID on the master cluster and one on the auxiliary cluster.
         remoteCopyConsistencyGroup = new SVCRemoteCopyConsistencyGroup(clusterName, consistencyGroupName, copyType);

         ((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).setNativeState(nativeState);

         // Need to get the master and auxiliary cluster IDs of CG:
         String auxClusterID = CIMUtils.getString("AuxiliaryID", consistencyGroupInstance);
         String masterClusterID = CIMUtils.getString("MasterID", consistencyGroupInstance);

         // Equal master and auxiliary IDs mean both ends are the same cluster, so the InstanceID
         // serves as both IDs. Otherwise each cluster ID is resolved to a name through
         // SVCMemoryMap and compared with the InstanceID's cluster name; a match stores the
         // InstanceID on that side and a mismatch stores "UNKNOWN". Example: InstanceID "svc1:7",
         // master resolves to "svc1", auxiliary to "svc2", giving system "svc1:7" and remote
         // "UNKNOWN". When neither side is reported as known, the InstanceID is put on the system
         // side.
         if (auxClusterID.equalsIgnoreCase(masterClusterID))
         {
            // got the scenario where the system and remote IDs are the same as the supplied InstanceID:
            ((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).setSystemConsistencyGroupID(instanceID);
            ((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).setRemoteConsistencyGroupID(instanceID);
         }
         else
         {
            // determine if the supplied instanceID is the system or remote system ID:
            if (SVCMemoryMap.getClusterNameByID(masterClusterID).equalsIgnoreCase(clusterName))
               ((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).setSystemConsistencyGroupID(instanceID);
            else
               ((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).setSystemConsistencyGroupID("UNKNOWN");

            // now do the same for the remote:
            if (SVCMemoryMap.getClusterNameByID(auxClusterID).equalsIgnoreCase(clusterName))
               ((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).setRemoteConsistencyGroupID(instanceID);
            else
               ((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).setRemoteConsistencyGroupID("UNKNOWN");

            // if both system and remote IDs are unknown, set the system one to the supplied InstanceID
            // so that the supplied ID is always assigned to something:
            if (!((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).isSystemConsistencyGroupIDKnown() &&
                !((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).isRemoteConsistencyGroupIDKnown())
               ((SVCRemoteCopyConsistencyGroup)remoteCopyConsistencyGroup).setSystemConsistencyGroupID(instanceID);
         }
      }
       
      // adjust group state accordingly
      remoteCopyConsistencyGroup.setGroupState(status);
      
      // Status is applied after the concrete type is chosen, so both group kinds get their group
      // state from it.
      return remoteCopyConsistencyGroup;
   }
   
   /**
    * Builds a continuous or point-in-time relationship from a relationship instance, resolving its
    * two volume references and mapping SyncState to a pair-state string; returns null when the
    * copy type is not 2, 3 or 4.
    */
   public static Relationship convertRelationship(CIMInstance copyInstance)
   {
      CIMObjectPath relationshipCOP = copyInstance.getObjectPath();
      if (relationshipCOP == null)
      {
         HWLog.log.warning(PegasusConversionTools.class, "convertRelationship", "Warning - relationshipCOP from instance is null!");
      }

      // 32768 is kept when the instance has no CopyType property, which then reaches the default
      // branch below and yields null.
      int copyType = 32768; /* Unknown */
      try
      {
         copyType = CIMUtils.getUINT16("CopyType", copyInstance);
      }
      catch (Exception ex){}; // Exception caught when copy type item does not exist on instance, just do nothing (don't want the log of errors)
    
      // A missing SyncState leaves 0, which no branch below maps, so the pair state is left unset
      // and only a trace is logged.
      int copyState = 0;
      try 
      {
         copyState = CIMUtils.getUINT16("SyncState", copyInstance);
      }
      catch (Exception ex) {}; // Exception caught when copy state item does not exist on instance, just do nothing
      
      // create a new relationship object
      SVCVolumeIdentification localVolId = null;
      SVCVolumeIdentification targetVolId = null;
	
      // the cim path should contain two volume references (SystemElement and SyncedElement properties)
      if (relationshipCOP.getObjectName().equals(MasterRemoteStorageSynchronized) ||
          relationshipCOP.getObjectName().equals(AuxiliaryRemoteStorageSynchronized) ||
          relationshipCOP.getObjectName().equals(RemoteCopyRelationship))
      {
         // each end may be either a local or a remote volume
         CIMObjectPath systemElement = CIMUtils.getRef("SystemElement", copyInstance);
         // Each end is resolved by the referenced class: a local StorageVolume or a
         // RemoteStorageVolume on another cluster. A reference of any other class leaves that end
         // null.
         if (systemElement.getObjectName().equals(StorageVolume))
         {
            localVolId = convertStorageVolume(systemElement);
         }
         else if (systemElement.getObjectName().equals(RemoteVolume))
         {
            localVolId = convertRemoteStorageVolume(systemElement);
         }
         
         CIMObjectPath syncedElement = CIMUtils.getRef("SyncedElement", copyInstance);
         if (syncedElement.getObjectName().equals(StorageVolume))
         {
            targetVolId = convertStorageVolume(syncedElement);
         }
         else if (syncedElement.getObjectName().equals(RemoteVolume))
         {
            targetVolId = convertRemoteStorageVolume(syncedElement);
         }                  
      }
      else if (relationshipCOP.getObjectName().equals(LocalCopyRelationship))
      {
         // Local copy relationships always reference two local volumes, so both ends use the local
         // volume parser. For a relationship of any other class both volume ids stay null.
         localVolId = convertStorageVolume(CIMUtils.getRef("SystemElement", copyInstance));
         targetVolId = convertStorageVolume(CIMUtils.getRef("SyncedElement", copyInstance)); 
      }

      Relationship relationship = null;
      
      // instantiate the relationship object accordingly, based on the type of the copy
      switch (copyType)
      {
         // Sync and async relationships share one model class; the copy type set after the switch
         // tells them apart.
         case REAL_COPY_TYPE_SYNC_COPY:
         case REAL_COPY_TYPE_ASYNC_COPY:
            { 
               // create new relationship:
               relationship = new SVCContinuousRelationship(localVolId, targetVolId);
               
               // give the continuous relationship the nativeState:
               int nativeState = -1;

               // NativeState is -1 when absent, so a SyncState of 4 then maps to "Defined" rather
               // than "SUSPENDED".
               try
               {
                  nativeState = CIMUtils.getUINT16("NativeState", copyInstance);
               }
               catch (Exception ex) {}; // Exception caught when native state item does not exist on instance, just do nothing
               
               ((SVCContinuousRelationship)relationship).setNativeState(nativeState); 
               
               // set the continuous relationship consistency group id:
               String consistencyGroupId = null;
               
               // The consistency group id is the InstanceID of the SynchronizedSet reference; a
               // relationship with no such reference keeps null.
               try
               {
                  consistencyGroupId =  CIMUtils.getString("InstanceID", CIMUtils.getRef("SynchronizedSet", copyInstance));
               }
               catch (Exception ex) {} // may not be a relationship in a consistency group
               
               ((SVCContinuousRelationship)relationship).setConsistencyGroup(consistencyGroupId);

               HWLog.log.trace("PegasusConversionTools", "convertRelationship", "nativeState = " + nativeState + ", copyState = " + copyState);
               
               // adjust copy state accordingly:
               switch(copyState)
               {
                  // SyncState 4 is ambiguous for continuous copies: NativeState 4 or 7 gives
                  // "SUSPENDED", any other value gives "Defined". Example: SyncState 4 with
                  // NativeState 7 gives "SUSPENDED", with NativeState 1 gives "Defined".
                  case 4:
                     {
                        // only suspended when the native state is 4 or 7, otherwise the pair is defined
                        if (nativeState != 7 && nativeState != 4)
                        {
                           relationship.setPairState("Defined");
                        }
                        else
                        {
                           relationship.setPairState("SUSPENDED");
                        }
                        break;
                     }
                  // SyncState 13 is suspended regardless of the native state.
                  case 13:
                     {
                        relationship.setPairState("SUSPENDED");
                        break;
                     }
                  case 5:
                     {
                        relationship.setPairState("SYNCHRONIZING");
                        break;
                     }            
                  case 12:
                     {
                        relationship.setPairState("BROKEN");
                        break;
                     }
                  case 6:
                     {
                        relationship.setPairState("DUPLEX");
                        break;
                     }
                  // 33025 is outside the standard SyncState range and maps to the fractured idle
                  // state.
                  case 33025:
                     {
                        relationship.setPairState("FRACTURED_IDLE");             
                        break;
                     }
                  default:
                     {
                        HWLog.log.trace(PegasusConversionTools.class, "convertRelationship(CIMInstance)", "Invalid continuous copy state " + copyState);
                        break;
                     }
               }
               break;
            }
         // Point-in-time relationships map SyncState directly, with no native state involved.
         case REAL_COPY_TYPE_FLASH_COPY:
            {
               relationship = new SVCPITRelationship(localVolId, targetVolId);
               
               // there's a direct mapping for PIT copy states into the internal pair state:
               switch(copyState)
               {
                  case 2:
                     {
                        relationship.setPairState("Defined");
                        break;
                     }
                  case 3:
                     {
                        relationship.setPairState("PIT_PREPARING");
                        break;
                     }
                  case 4:
                     {
                        relationship.setPairState("PIT_PREPARED");
                        break;
                     }
                  case 5:
                     {
                        relationship.setPairState("PIT_ESTABLISHED");
                        break;
                     }
                  case 11:
                     {
                        relationship.setPairState("PIT_IDLE");
                        break;
                     }
                  case 12:
                     {
                        relationship.setPairState("PIT_BROKEN");
                        break;
                     }
                  // 32769 is outside the standard SyncState range and maps to the stopped state.
                  case 32769:
                     {
                        relationship.setPairState("PIT_STOPPED");
                        break;
                     }
                  default:
                     {
                        HWLog.log.trace(PegasusConversionTools.class, "convertRelationship(CIMInstance)", "Invalid point-in-time copy state " + copyState);
                        break;
                     }
               }
               break;
            }
         default:
            {
               // Returning here skips the copy type and state setters below, which need a
               // relationship object.
               HWLog.log.error(PegasusConversionTools.class, "convertRelationship(CIMInstance)", "Invalid copy type specified: " + copyType);
               return null;
            }
      }
      
      // set the relationship copy type:
      relationship.setCopyType(copyType);
     
      // only the copy state is available, so use it for both source and target states
      relationship.setSourceState(copyState);
      // The instance has a single SyncState, so source and target state get the same number.
      relationship.setTargetState(copyState);
      
      return relationship;
   }
   
   /**
    * Parses a local volume reference into cluster name, I/O group and device id; returns null when
    * DeviceID is not an integer.
    */
   private static SVCVolumeIdentification convertStorageVolume(CIMObjectPath instance)
   {
      int deviceID = -1;
      
      try
      {               
         // Parse failure is logged and ends the conversion, so callers get null instead of a
         // volume with device id -1.
         deviceID = Integer.parseInt(CIMUtils.getString("DeviceID", instance));
      }
      catch (Exception ex)
      {
         HWLog.log.error(PegasusConversionTools.class, "convertStorageVolume(CIMObjectPath)", "Error converting DeviceID to an integer - " + ex.getMessage());
	      HWLog.log.exception(PegasusConversionTools.class, "convertStorageVolume(CIMObjectPath)", ex);
         return null;
      }
      
      // now split the system name to extract the cluster name and io group id
      String systemName = CIMUtils.getString("SystemName", instance);
      // SystemName must hold the cluster name and I/O group separated by ':', as built by
      // createLocalVolume; e.g. "svc1:0" gives cluster "svc1" and I/O group "0".
      String[] splitvalues = systemName.split(":");
      String clusterName = splitvalues[0];
      String ioGroupID = splitvalues[1];
      // now create our volident object:
      return new SVCVolumeIdentification(clusterName, ioGroupID, deviceID);
   }
   
   /**
    * Parses a remote volume reference, whose device id is carried in the Name key rather than
    * DeviceID; returns null when Name is not an integer.
    */
   private static SVCVolumeIdentification convertRemoteStorageVolume(CIMObjectPath instance)
   {
      int deviceID = -1;
      
      try
      {               
         // Parse failure is logged and ends the conversion, so callers get null instead of a
         // volume with device id -1.
         deviceID = Integer.parseInt(CIMUtils.getString("Name", instance));
      }
      catch (Exception ex)
      {
         HWLog.log.error(PegasusConversionTools.class, "convertRemoteStorageVolume(CIMObjectPath)", "Error converting Name to an integer - " + ex.getMessage());
	      HWLog.log.exception(PegasusConversionTools.class, "convertRemoteStorageVolume(CIMObjectPath)", ex);
         return null;
      }
      
      // hard-coded IO group
      String ioGroupID = "0";

      // now split the cluster name property to extract the cluster name
      String clusterName = CIMUtils.getString("ClusterName", instance);
      // Only the part of ClusterName before the first ':' is kept, e.g. "svc2:abc" gives "svc2"; a
      // value without ':' is used whole.
      String[] splitvalues = clusterName.split(":");
      clusterName = splitvalues[0];
      
      // now create our volident object:
      return new SVCVolumeIdentification(clusterName, ioGroupID, deviceID);
   }
   
   /**
    * Returns null when remoteClusterId is null; otherwise the id is used as the Name key.
    */
   @Override
   public CIMObjectPath createRemoteCluster(String localSystemName, String remoteClusterId)
   {
      // ensure we've supplied a remote cluster id:
      if (remoteClusterId == null)
	 return null;

      // SystemName and Name make up the key of a remote cluster path.
      CIMObjectPath remoteCluster = new CIMObjectPath(RemoteCluster, namespace);
      String systemName = localSystemName;
		String name = remoteClusterId;
      
      // create properties:
      CIMProperty systemNameProp = CIMUtils.createProperty("SystemName", systemName);
      CIMProperty nameProp = CIMUtils.createProperty("Name", name);
	
      // add keys to the object path:
      remoteCluster.addKey(systemNameProp);
      remoteCluster.addKey(nameProp);
      return remoteCluster;
   }

   @Override
   public CIMObjectPath createCandidateVolume(SVCVolumeIdentification source, SVCVolumeIdentification target)
   {
      // A candidate volume stands for a target that does not yet exist; its keys mix the source's
      // system and device id with the target's device id.
      CIMObjectPath candidateVolume = new CIMObjectPath(CandidateVolume, namespace);
      // AuxiliaryClusterID is added as a key with a null value.
      String auxiliaryClusterID = null;
      // Only the target's device id is used from the target; its system name does not enter this
      // path.
      String name = Integer.toString(target.getDeviceID());
      String sourceVolumeID = Integer.toString(source.getDeviceID());
      String systemName = source.getSystemName();
      
      // create properties:
      CIMProperty auxClusterIDProp = CIMUtils.createProperty("AuxiliaryClusterID", auxiliaryClusterID);
      CIMProperty nameProp = CIMUtils.createProperty("Name", name);
      CIMProperty sourceIDProp = CIMUtils.createProperty("SourceVolumeID", sourceVolumeID);
      CIMProperty systemNameProp = CIMUtils.createProperty("SystemName", systemName);
      
      // add keys to the object path:
      candidateVolume.addKey(auxClusterIDProp);
      candidateVolume.addKey(nameProp);
      candidateVolume.addKey(sourceIDProp);
      candidateVolume.addKey(systemNameProp);
      return candidateVolume;
   }
   
   @Override
   public CIMObjectPath createTargetVolume(SVCVolumeIdentification source, SVCVolumeIdentification target)
   {
      // create the path to the remote volume
      CIMObjectPath remoteVolume = new CIMObjectPath(RemoteVolume, getNameSpace());
      
      // hardcoded:
      String clusterID = "";
      
      // set volume key values
      String clusterName = target.getSystemName() + ":" + clusterID;
      // ClusterName and SystemName both join the target system name and the ClusterID value with
      // ':', matching the "cluster:..." form that convertRemoteStorageVolume splits.
      String name = Integer.toString(target.getDeviceID());
      String systemName = target.getSystemName() + ":" + clusterID;

      // create properties:
      CIMProperty clusterIDProperty = CIMUtils.createProperty("ClusterID", clusterID);
      CIMProperty clusterNameProperty = CIMUtils.createProperty("ClusterName", clusterName);
      CIMProperty nameProperty = CIMUtils.createProperty("Name", name);
      CIMProperty systemNameProperty = CIMUtils.createProperty("SystemName", systemName);
      
      // add key values to object path
      remoteVolume.addKey(clusterIDProperty);
      remoteVolume.addKey(clusterNameProperty);
      remoteVolume.addKey(nameProperty);
      remoteVolume.addKey(systemNameProperty);
      
      return remoteVolume;
   }
   
   @Override
   public SVCVolumeIdentification createVolumeIdentification(CIMInstance instance)
   {
      // SystemName, GroupID, DeviceID, BlockSize and NumberOfBlocks must all be present on the
      // instance, since each property value is read without a null check.
      String systemName = (String)instance.getProperty("SystemName").getValue().getValue();
      
      // strip anything after ':' from the "SystemName" field:
      if (systemName.indexOf(':') >= 0)
      {
         // Only the cluster name before the first ':' is kept, e.g. "svc1:0" becomes "svc1"; the
         // I/O group comes from GroupID instead.
         String[] splitvalues = systemName.split(":");
         systemName = splitvalues[0];
      }
      
      String createdID = (String)instance.getProperty("GroupID").getValue().getValue();
      
      String deviceID = (String)instance.getProperty("DeviceID").getValue().getValue();
      // DeviceID arrives as a string and must parse as an integer, otherwise NumberFormatException
      // propagates to the caller.
      int nDeviceID = Integer.parseInt(deviceID);
      
      UnsignedInt64 blockSize = (UnsignedInt64)instance.getProperty("BlockSize").getValue().getValue();
      UnsignedInt64 blocks = (UnsignedInt64)instance.getProperty("NumberOfBlocks").getValue().getValue();
      
      // construct the return value, including the capacity:
      SVCVolumeIdentification volumeIdentification = new SVCVolumeIdentification(systemName, createdID, nDeviceID);
      // Capacity in bytes is block size times block count, e.g. 512 × 2097152 = 1073741824 bytes.
      volumeIdentification.setCapacity(blockSize.longValue() * blocks.longValue());
      volumeIdentification.setCapacityUnit("Bytes");
      
      return volumeIdentification;
   }

   private String getPairTypeString(int copyType)
   {
      switch (copyType)
      {
         case REAL_COPY_TYPE_FLASH_COPY:
            {
                return LocalCopyRelationship;
            }
         case REAL_COPY_TYPE_SYNC_COPY:
         case REAL_COPY_TYPE_ASYNC_COPY:
            {
                return RemoteCopyRelationship;
            }
         default:
            {
                return LocalCopyRelationship;
            }
      }
   }
   
   /**
    * Builds a pair path from model volumes: the source is always a local volume, and the target is
    * a local, remote or candidate volume depending on where it lives and whether it exists yet.
    */
   @Override
   public CIMObjectPath createPair(int copyType, boolean useExistingTarget, SVCVolumeIdentification source, SVCVolumeIdentification target)
   {
      CIMObjectPath sourcePath = createLocalVolume(source);
      CIMObjectPath targetPath;

      // An existing target on the same system, compared case-insensitively, is a local volume; on
      // another system it is addressed as a remote volume.
      if (useExistingTarget)
      {
         // target on the same system is a local volume, otherwise a remote one
         if (source.getSystemName().equalsIgnoreCase(target.getSystemName()))
         {
            targetPath = createLocalVolume(target);
         }
         else
         {
            targetPath = createTargetVolume(source, target);
         }
      }
      else
      {
         // A target that does not exist yet is described as a candidate volume, keyed by the
         // source system and both device ids.
         targetPath = createCandidateVolume(source, target);
      }

      // The relationship class and keys are chosen by the path-based overload below.
      return createPair(copyType, sourcePath, targetPath);
   }

   @Override
   public CIMObjectPath createPair(int copyType, CIMObjectPath source, CIMObjectPath target)
   {
       // create the path to the copy relationship:
       String cimClassName = getPairObjectName(copyType);
       // The class comes from getPairObjectName, so copy types 2 and 3 give a master remote
       // relationship and every other value a local one.
       CIMObjectPath copyRelationship = new CIMObjectPath(cimClassName, getNameSpace());

       // set the properties on the relationship objects
       CIMProperty sourceProp = CIMUtils.createPropertyRef("SystemElement", source);
       CIMProperty targetProp = CIMUtils.createPropertyRef("SyncedElement", target);
       // The relationship copy type goes into the key as given, with no mapping from the
       // consistency group numbering.
       CIMProperty copyTypeProp = CIMUtils.createPropertyUINT16("CopyType", copyType);

       // add the properties to the relationship object path
       copyRelationship.addKey(sourceProp);
       copyRelationship.addKey(targetProp);
       copyRelationship.addKey(copyTypeProp);

       return copyRelationship;
   }

   @Override
   protected String getPairObjectName(int copyType)
   {
	   String cimClassName;
		  HWLog.log.entry(this, "getPairTypeString", "CopyType = "+copyType);
	   
	   // Sync and async copy types both map to the master remote class; every other type,
	   // including flash copy and unknown values, falls back to the local class.
	   switch (copyType)
	   {
		  case REAL_COPY_TYPE_SYNC_COPY:
		  case REAL_COPY_TYPE_ASYNC_COPY:
			 {
			    cimClassName = MasterRemoteStorageSynchronized;
		        HWLog.log.exit(this, "getPairTypeString", "Returning IBMTSSVC_MasterRemoteStorageSynchronized ");
				
			    break;
			 }
		  default:
		     {
				// DEFAULTS TO LOCAL...
				cimClassName = LocalCopyRelationship;
	            HWLog.log.exit(this, "getPairTypeString", "Returning IBMTSSVC_LocalStorageSynchronized");
		     }
	   }

	   return cimClassName;
   }
   
   /**
    * Maps a consistency group copy type to the relationship numbering: 2 becomes 3 (async), 3
    * becomes 2 (sync), and any other value becomes 4 (flash copy), including 32768.
    */
   @Override
   public int getRelationshipCopyType(int consistencyGroupCopyType)
   {
      int transformedCopyType = 4;
      
      switch (consistencyGroupCopyType)
      {
         case 2:
             {
               transformedCopyType = 3;
               break;
             }
         case 3:
            {
               transformedCopyType = 2;
               break;
            }
      }
      
      // Flash Copy
      return transformedCopyType;
   }

   /**
    * Consistency group copy types are passed through unchanged here, so createConsistencyGroup
    * writes its CopyType key with the value it was given.
    */
   @Override
   public int getConsistencyGroupCopyType(int relationshipCopyType)
   {
      return relationshipCopyType;
   }
}
