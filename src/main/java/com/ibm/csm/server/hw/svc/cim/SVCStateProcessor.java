package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.svc.QueryConsistencyGroupsResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.cim.CIMStateProcessor;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionTools;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionToolsFactory;
import com.ibm.csm.server.hw.svc.cim.tools.PegasusConversionTools;
import com.ibm.csm.server.hw.svc.cim.tools.ProfileTimeoutException;
import com.ibm.csm.server.log.HWLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.sblim.wbem.cim.CIMDateTime;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.UnsignedInt16;
import org.sblim.wbem.cim.UnsignedInt32;

/**
 * This class provides facilities to the state monitor concerning CIM objects.  
 * It is responsible for interfacing with the state processor extension and the CIM Utilities class.
 */
public final class SVCStateProcessor extends CIMStateProcessor
{

   /**
    * Default constructor
    * 
    * @param client The CIMHardwareClient workload with this StateProcessor.
    */
   public SVCStateProcessor(CIMHardwareClient client)
   {
      super(client);
   }


   /**
    * @return An extended CIMConversionTools subclass specific to SVC.
    * @throws HardwareException IWNH1204E if the profile lookup timed out.
    */
   private CIMConversionTools getConversionTools() throws HardwareException
   {
      CIMConversionTools tools = null;
      
      try 
      { 
         tools = CIMConversionToolsFactory.getConversionTools(getHardwareClient().getHardwareLocation()); 
      }
      catch(ProfileTimeoutException ex) 
      {
         HWLog.log.exception(this, "getConversionTools() - " + getHardwareClient().getHardwareLocation(), ex);
         throw new HardwareException("IWNH1204E", new String[] { getHardwareClient().getHardwareLocation() });
      }
      
      return tools;
   }


   /**
    * Always returns null.
    * 
    * @param sourceVolume The source volume to use as the basis for the search.
    * 
    * @return null
    * 
    * @see com.ibm.csm.server.hw.cim.CIMStateProcessor#getRelationships(com.ibm.csm.common.hw.base.VolumeIdentification)
    */
   public Relationship[] getRelationships(VolumeIdentification sourceVolume) throws HardwareException
   {
      return null;
   }


   /**
    * This returns a Relationship object which defines the step byte state of the given source
    * and target volume.
    * 
    * @param sourceVolume The source volume to perform the relationship state lookup on.
    * @param targetVolume The target volume to perform the relationship state lookup on.
    * 
    * @return The Relationship object which defines the interpreted state of the two given volumes, 
    *         supplied in the parameters.
    * 
    * @see com.ibm.csm.server.hw.cim.CIMStateProcessor#getRelationship(com.ibm.csm.common.hw.base.VolumeIdentification, com.ibm.csm.common.hw.base.VolumeIdentification)
    * 
    * @exception HardwareException - Thrown if the hardware client can't complete the request.
    */
   public Relationship getRelationship(VolumeIdentification sourceVolume, VolumeIdentification targetVolume) 
            throws HardwareException
   {
      HWLog.log.entry(this, "getRelationship(VolumeIdentification,VolumeIdentification)",
            "(" + getHardwareClient().getHardwareLocation() + ") Entering method with source volume " + sourceVolume + " and target volume " + targetVolume);

      // Cast input parameters
      SVCVolumeIdentification tempSVCSourceVolume = (SVCVolumeIdentification)sourceVolume;
      SVCVolumeIdentification tempSVCTargetVolume = (SVCVolumeIdentification)targetVolume;
      
      Relationship relationship = null;
      SVCStateMonitor stateMonitor = (SVCStateMonitor) getHardwareClient().getStateMonitor();
      CIMConversionTools conversionTools = getConversionTools();

      // Create source volume
      CIMObjectPath cimSourceVolume = conversionTools.createLocalVolume(tempSVCSourceVolume);
      // Volumes are on the same cluster when their system names are equal. Only then is the flash
      // copy pair (type 4) tried as a fallback.
      boolean isIntraCluster = tempSVCSourceVolume.getSystemName().equals(tempSVCTargetVolume.getSystemName());

      // Do Sync first
      CIMObjectPath syncVolume = conversionTools.createPair(3, cimSourceVolume, conversionTools.createTargetVolume(tempSVCSourceVolume, tempSVCTargetVolume));

      HWLog.log.trace(this, "getRelationship(VolumeIdentification,VolumeIdentification)",
            "(" + getHardwareClient().getHardwareLocation() + ") Before getInstance for synchronous copy..." + syncVolume);
      CIMInstance pairInsance = getInstanceHelper(stateMonitor, syncVolume);

      // This must be FC Local
      if(isIntraCluster && pairInsance == null) 
      {
         syncVolume = conversionTools.createPair(4, cimSourceVolume, conversionTools.createLocalVolume(tempSVCTargetVolume));
         HWLog.log.trace(this, "getRelationship(VolumeIdentification,VolumeIdentification)",
               "(" + getHardwareClient().getHardwareLocation() + ") Before getInstance for flash copy..." + syncVolume);
         pairInsance = getInstanceHelper(stateMonitor, syncVolume);
      }

      if(pairInsance == null) 
      {
         HWLog.log.exit(this, "getRelationship(VolumeIdentification,VolumeIdentification)",
               "(" + getHardwareClient().getHardwareLocation() + ") There is no relationship for the source volume " + 
               tempSVCSourceVolume + " -> target volume " + tempSVCTargetVolume);
         // No pair of either kind was found, so an uncopied "Defined" generic relationship is
         // returned.
         return new SVCGenericRelationship(tempSVCSourceVolume, tempSVCTargetVolume, "Defined");
      }
      
      HWLog.log.exit(this, "getRelationship(VolumeIdentification,VolumeIdentification)",
            "(" + getHardwareClient().getHardwareLocation() + ") Exiting method with source volume " + sourceVolume + " and target volume " + targetVolume);
      
      relationship = buildRelationship(pairInsance, tempSVCSourceVolume, tempSVCTargetVolume);
      
      return relationship;
   }


   /**
    * Lists every pair of class IBMTSSVC_RemoteStorageSynchronized, limited to the listed
    * properties. An empty enumeration gives an empty list.
    */
   public Collection getRemoteCopyRelationships() 
            throws HardwareException
   {
      HWLog.log.entry(this, "getRemoteCopyRelationships()",
            "(" + getHardwareClient().getHardwareLocation() + ")");
      
      ArrayList remoteCopyRelationships = new ArrayList();
      
      CIMObjectPath copyPath = new CIMObjectPath("IBMTSSVC_RemoteStorageSynchronized");      
      String RC_PROPERTIES[]= {
            "SyncedElement", 
            "SystemElement", 
            "CopyType", 
            "ElementName",
            "NativeState",
            "Primary",
            "Status",
            "SynchronizedSet",
            "SynchronizedSetID",
            "SynchronizedSetName",
            "SyncState"
      };
      
      Enumeration enumPairs = ((SVCHardwareClient)getHardwareClient()).enumInstances(copyPath, true, false, RC_PROPERTIES);
      
      while(enumPairs.hasMoreElements())
      {
         CIMInstance pair = (CIMInstance)enumPairs.nextElement();
         remoteCopyRelationships.add(PegasusConversionTools.convertRelationship(pair));
      }
      
      HWLog.log.exit(this, "getRemoteCopyRelationships()", 
            "(" + getHardwareClient().getHardwareLocation() + ") " +
            "Returning " + remoteCopyRelationships.size() + " relationships.");
      
      return remoteCopyRelationships;
   }


   /**
    * Looks up one pair of the given copy type. If no instance exists, the result is a "Defined"
    * relationship built from the caller's own volume objects.
    */
   public SVCContinuousRelationship getRemoteCopyRelationship(SVCVolumeIdentification sourceVolume, 
                                                              SVCVolumeIdentification targetVolume,
                                                              int copyType)
            throws HardwareException
   {
      HWLog.log.entry(this, "getRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
            "(" + getHardwareClient().getHardwareLocation() + ") Entering method with source volume " + sourceVolume + 
            " and target volume " + targetVolume + " and copyType = " + copyType);
      
      SVCStateMonitor stateMonitor = (SVCStateMonitor) getHardwareClient().getStateMonitor();
      CIMConversionTools conversionTools = getConversionTools();

      // Create source volume
      CIMObjectPath cimSourceVolume = conversionTools.createLocalVolume(sourceVolume);

      CIMObjectPath copyPath = conversionTools.createPair(copyType, cimSourceVolume, conversionTools.createTargetVolume(sourceVolume, targetVolume));
      
      HWLog.log.trace(this, "getRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
            "(" + getHardwareClient().getHardwareLocation() + ") Before getInstance for synchronous copy..." + copyPath);
      
      CIMInstance pairInsance = getInstanceHelper(stateMonitor, copyPath);
      
      if(pairInsance == null) 
      {
         HWLog.log.exit(this, "getRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
               "(" + getHardwareClient().getHardwareLocation() + ") There is no relationship for the source volume " + 
               sourceVolume + " -> target volume " + targetVolume);
         return new SVCContinuousRelationship(sourceVolume, targetVolume, "Defined");
      }
      
      HWLog.log.exit(this, "getRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
            "(" + getHardwareClient().getHardwareLocation() + ") Exiting method with source volume " + sourceVolume + 
            " and target volume " + targetVolume + " and copyType = " + copyType);
      
      // Can throw ClassCastException if the instance's copy type makes buildRelationship return a
      // point-in-time relationship.
      return (SVCContinuousRelationship)buildRelationship(pairInsance, sourceVolume, targetVolume);
   }
   
   
   /**
    * Lists every pair of class IBMTSSVC_LocalStorageSynchronized, limited to the listed
    * properties.
    */
   public Collection getFlashCopyRelationships() 
            throws HardwareException
   {
      HWLog.log.entry(this, "getFlashCopyRelationships()",
            "(" + getHardwareClient().getHardwareLocation() + ")");
      
      ArrayList flashCopyRelationships = new ArrayList();
      
      CIMObjectPath copyPath = new CIMObjectPath("IBMTSSVC_LocalStorageSynchronized");      
      String FC_PROPERTIES[]= {
            "SyncedElement", 
            "SystemElement", 
            "CopyType", 
            "ElementName",
            "NativeState",
            "Primary",
            "Status",
            "SynchronizedSet",
            "SynchronizedSetID",
            "SynchronizedSetName",
            "SyncState"
      };
      
      Enumeration enumPairs = ((SVCHardwareClient)getHardwareClient()).enumInstances(copyPath, true, false, FC_PROPERTIES);
      
      while(enumPairs.hasMoreElements())
      {
         CIMInstance pair = (CIMInstance)enumPairs.nextElement();
         flashCopyRelationships.add(PegasusConversionTools.convertRelationship(pair));
      }
      
      HWLog.log.exit(this, "getFlashCopyRelationships()", 
            "(" + getHardwareClient().getHardwareLocation() + ") " +
            "Returning " + flashCopyRelationships.size() + " relationships.");
      
      return flashCopyRelationships;
   }


   /**
    * Flash copy pairs are looked up as type 4, with the target built as a local volume.
    */
   public SVCPITRelationship getFCRelationship(SVCVolumeIdentification sourceVolume, 
                                               SVCVolumeIdentification targetVolume) 
            throws HardwareException
   {
      HWLog.log.entry(this, "getFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
            "(" + getHardwareClient().getHardwareLocation() + ") Entering method with source volume " + sourceVolume + 
            " and target volume " + targetVolume);
      
      SVCStateMonitor stateMonitor = (SVCStateMonitor) getHardwareClient().getStateMonitor();
      CIMConversionTools conversionTools = getConversionTools();

      // Create source volume
      CIMObjectPath cimSourceVolume = conversionTools.createLocalVolume(sourceVolume);

      // SVC will have targetCluster = sourceCluster for flash copies
      SVCVolumeIdentification targetCluster = targetVolume;
      CIMObjectPath copyPath = conversionTools.createPair(4, cimSourceVolume, conversionTools.createLocalVolume(targetCluster));
      
      HWLog.log.trace(this, "getFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
            "(" + getHardwareClient().getHardwareLocation() + ") Before getInstance for synchronous copy..." + copyPath);
      
      CIMInstance pairInsance = getInstanceHelper(stateMonitor, copyPath);
      
      if(pairInsance == null) 
      {
         HWLog.log.exit(this, "getFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
               "(" + getHardwareClient().getHardwareLocation() + ") There is no relationship for the source volume " + 
               sourceVolume + " -> target volume " + targetVolume);
         return new SVCPITRelationship(sourceVolume, targetCluster, "Defined");
          }
      
      HWLog.log.exit(this, "getFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
            "(" + getHardwareClient().getHardwareLocation() + ") Exiting method with source volume " + sourceVolume + 
            " and target volume " + targetVolume);
      
      // Throws ClassCastException if the pair is reported with copy type 2 or 3, or if
      // buildRelationship falls back to a continuous relationship.
      return (SVCPITRelationship)buildRelationship(pairInsance, sourceVolume, targetVolume);
   }


   public QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup consistencyGroup) 
            throws HardwareException
   {
       // Runs the query with RemoteCopyCGFlags(-2). A group that is not an SVCConsistencyGroup
       // fails with ClassCastException.
       return queryConsistencyGroup(new RemoteCopyCGFlags(-2), (SVCConsistencyGroup) consistencyGroup);
   }
     
   /**
    * This returns the step byte state of the given consistency group.
    * 
    * @param flags Options controlling where the query is issued.
    * @param consistencyGroup The consistency group to perform the lookup on.
    * 
    * @return The query result holding the interpreted state of the provided consistency group, or an error.
    * 
    * @see com.ibm.csm.server.hw.cim.CIMStateProcessor#queryConsistencyGroup(com.ibm.csm.common.hw.base.ConsistencyGroup)
    * 
    * @throws HardwareException
    */
   public QueryConsistencyGroupResult queryConsistencyGroup(CGFlags flags, SVCConsistencyGroup consistencyGroup) 
             throws HardwareException
   {
      HWLog.log.entry(this, "queryConsistencyGroup(CGFlags, ConsistencyGroup)",
            "(" + getHardwareClient().getHardwareLocation() + ") Entering method with consistency group " + consistencyGroup + "|copyType=" + consistencyGroup.getCopyType());
      ConsistencyGroup relationship = null;
      CIMInstance pair = null;

      // By default reset the group state and mark the native state unknown
      consistencyGroup.setGroupState(0);
      if(consistencyGroup instanceof SVCRemoteCopyConsistencyGroup) 
      {
         ((SVCRemoteCopyConsistencyGroup)consistencyGroup).setNativeState(-1);
      }
      
      CIMConversionTools conversionTools = getConversionTools();
      CIMObjectPath copyPathCOP = conversionTools.convertConsistencyGroup(consistencyGroup);
      
      // The instance can be null if the consistency group cannot be found
      // definitely this will be the case initially when the consistency group does not exist
      HWLog.log.debug(this, "queryConsistencyGroup(ConsistencyGroup)",
            "(" + getHardwareClient().getHardwareLocation() + ") Before getInstance for consistency group: " + copyPathCOP);
      
      if (consistencyGroup instanceof SVCRemoteCopyConsistencyGroup) 
      {
         HWLog.log.debug(this, "queryConsistencyGroup(CGFlags,ConsistencyGroup)",
                  "(" + getHardwareClient().getHardwareLocation() + ")" + "Performing remote copy consistency group query.");
         SVCRemoteCopyConsistencyGroup rccGroup = (SVCRemoteCopyConsistencyGroup)consistencyGroup;
         
         // With option 507 set and the remote ID known, the query goes straight to the path
         // converted for the remote cluster.
         if (flags.hasOption(507) && rccGroup.isRemoteConsistencyGroupIDKnown()) 
         {
            HWLog.log.debug(this, "queryConsistencyGroup(CGFlags,ConsistencyGroup)",
                  "(" + getHardwareClient().getHardwareLocation() + ") Issuing against the secondary - ID is known and is: " + rccGroup.getRemoteConsistencyGroupID());
            // We use the secondary as the primary since it's going to the remote cluster anyway
            CIMObjectPath convertedCG = conversionTools.convertConsistencyGroupForRemoteCluster(rccGroup);
            pair = getConsistencyGroupInstanceHelper(convertedCG);
         }         
         else if (flags.hasOption(507)) 
         {
            HWLog.log.debug(this, "queryConsistencyGroup(CGFlags,ConsistencyGroup)",
                  "(" + getHardwareClient().getHardwareLocation() + ") Issuing against the secondary - ID is unknown - name is: " + rccGroup.getCGroupName());

            // All groups are on the local cluster in this case,  Need the name for the correct primary and secondary
            // and the rccGroup is configured on the secondary
            CIMHardwareClient hardwareClient = (CIMHardwareClient) getHardwareClient();
            QueryConsistencyGroupsResult groupsResult = conversionTools.getStorageConfigurationService().queryConsistencyGroups(hardwareClient);
            
            // A non-zero result type is an error. Its message key and inserts are returned as the
            // result instead of throwing.
            if (groupsResult.getResultType() != CmdResult.INFO_RESULT)
            {
               // Since the scope was with the query flags, simply return the error...
               HWLog.log.exit(this, "queryConsistencyGroup(CGFlags,ConsistencyGroup)",
               "(" + getHardwareClient().getHardwareLocation() + ") An error occurred while querying for the consistency group: " + groupsResult.toString());
   
               // since we have an error indicate it to the client
               return new QueryConsistencyGroupResult(consistencyGroup, groupsResult.getMsgKey(), groupsResult.getInserts());
            }
            
            // we're looking for the right name and id set
            for (Iterator iterator = groupsResult.getConsistencyGroups().iterator(); iterator.hasNext();) 
            {
               SVCConsistencyGroup svcCG = (SVCConsistencyGroup) iterator.next();
               if (svcCG.getConsistencyGroupName().equalsIgnoreCase(consistencyGroup.getConsistencyGroupName())) 
               {
                  // ok, if we found something, cast it we get here
                  if (svcCG instanceof SVCRemoteCopyConsistencyGroup) 
                  {
                     if (((SVCRemoteCopyConsistencyGroup)svcCG).isRemoteConsistencyGroupIDKnown()) 
                     { 
                              // we have found the one we want
                              HWLog.log.exit(this, "queryConsistencyGroup(CGFlags,ConsistencyGroup)",
                                    "(" + getHardwareClient().getHardwareLocation() + ") Found the consistency group we are looking for: " + svcCG);
                              return new QueryConsistencyGroupResult(svcCG);
                           }
                     else 
                     {
                              // This is the primary - we need to keep looking for the right consistency group as the idflag is not set
                              HWLog.log.exit(this, "queryConsistencyGroup(CGFlags,ConsistencyGroup)",
                                    "(" + getHardwareClient().getHardwareLocation() + ") Found the primary consistency group...");
                           }
                  }
                  else 
                  {
                     // we have found the one we want
                     HWLog.log.exit(this, "queryConsistencyGroup(CGFlags,ConsistencyGroup)",
                           "(" + getHardwareClient().getHardwareLocation() + ") Found the consistency group we are looking for: " + svcCG);
                     return new QueryConsistencyGroupResult(svcCG);
                        }
               }
            }
            
            HWLog.log.exit(this, "queryConsistencyGroup(CGFlags,ConsistencyGroup)",
                  "(" + getHardwareClient().getHardwareLocation() + ") Could not find the consistency group we are looking for");
            // No suitable group matched by name, so the same not-found message is returned as for
            // a missing instance.
            return new QueryConsistencyGroupResult(consistencyGroup, "IWNH1400E", new String[] {consistencyGroup.toString(), getHardwareClient().getHardwareLocation()});
         }         
         else 
         {
            pair = getConsistencyGroupInstanceHelper(copyPathCOP);
         }         
      }
      else 
      {
         pair = getConsistencyGroupInstanceHelper(copyPathCOP);
      }
      
      if (pair == null) 
      {
         HWLog.log.exit(this, "queryConsistencyGroup(ConsistencyGroup)",
               "(" + getHardwareClient().getHardwareLocation() + ") There is no consistency group for the specified group " + consistencyGroup);
         return new QueryConsistencyGroupResult(consistencyGroup, "IWNH1400E", new String[] {consistencyGroup.toString(), getHardwareClient().getHardwareLocation()});
      }
   
      relationship = conversionTools.convertConsistencyGroup(pair);
      
      HWLog.log.exit(this, "queryConsistencyGroup(ConsistencyGroup)",
            "(" + getHardwareClient().getHardwareLocation() + ") Exiting method with consistency group " + relationship);
      return new QueryConsistencyGroupResult(relationship);
      
   }


   /**
    * This is a helper method which housed the common functionality to fetch a single CIM object instance.
    * 
    * @param stateMonitor State monitor used to fetch the instance.
    * @param pathRef Reference class path to search for instance with.
    * 
    * @return Fetched instance, or null if the instance does not exist.
    * 
    * @throws HardwareException
    */
   private final static CIMInstance getInstanceHelper(SVCStateMonitor stateMonitor, CIMObjectPath pathRef) 
      throws HardwareException 
   {
      CIMInstance instance;
      try 
      {
         instance = stateMonitor.getObjectInstance(pathRef);
      }
      catch(CIMHardwareException chex) 
      {
         if(!"IWNH1000I".equals(chex.hwMessage())) 
         { throw (HardwareException)chex.fillInStackTrace(); }
         instance = null;
      }
      return instance;
   }


   /**
    * This method fetches the CIMInstance of a consistency group by enumerating the instances of the given
    * path and matching them on their InstanceID.  On Pegasus systems, groups which are not FlashCopy groups
    * are also looked up among the sync copy synchronized sets.
    *
    * @param cGroupInstanceCOP CIMObjectPath representation of consistency group.
    *
    * @return CIMInstance representation of consistency group fetch, or null if none matched.
    *
    * @throws HardwareException Thrown if a request to the client goes wrong.
    */
   private final CIMInstance getConsistencyGroupInstanceHelper(CIMObjectPath cGroupInstanceCOP) throws HardwareException
   {
       
       CIMConversionTools tools = getConversionTools();
       
       Enumeration enumeration = ((SVCHardwareClient)getHardwareClient()).enumInstances(cGroupInstanceCOP, true, false);
       String targetInstanceID = CIMUtils.getString("InstanceID", cGroupInstanceCOP);
       
       while(enumeration.hasMoreElements()) 
       {
           CIMInstance inst = (CIMInstance)enumeration.nextElement();
           
           // Throws NullPointerException if an enumerated instance has no InstanceID.
           if(CIMUtils.getString("InstanceID", inst).equalsIgnoreCase(targetInstanceID))
           {
               HWLog.log.debug(this, "getConsistencyGroupInstanceHelper - " + getHardwareClient().getHardwareLocation(), "Found group instance!!");
               return inst;
           }
       }
       
       // This means we're hitting a pegasus Hardware System so build the storage var and use it
       if(tools instanceof PegasusConversionTools && !cGroupInstanceCOP.getObjectName().equalsIgnoreCase("IBMTSSVC_FlashCopyStorageSynchronizedSet")) 
       {
           CIMObjectPath storagePath = new CIMObjectPath("IBMTSSVC_SyncCopyStorageSynchronizedSet", "root/ibm");
           storagePath.addKey(CIMUtils.createProperty("CopyType", 32768));
           storagePath.addKey(CIMUtils.createProperty("InstanceID", targetInstanceID));
           
           Enumeration instances = ((SVCHardwareClient)getHardwareClient()).enumInstances(storagePath, true, false);
           
           while(instances.hasMoreElements()) 
           {
               CIMInstance instance = (CIMInstance)instances.nextElement();
               String inInstID = CIMUtils.getString("InstanceID", instance);
               HWLog.log.debug(this, "getConsistencyGroupInstanceHelper - " + getHardwareClient().getHardwareLocation(),
                     "Found instance: " + instance + "\t\t - Comparing '" + targetInstanceID + "' to '" + inInstID +"'");
               
               if(inInstID.equalsIgnoreCase(targetInstanceID))
               {
                  HWLog.log.debug(this, "getConsistencyGroupInstanceHelper - " + getHardwareClient().getHardwareLocation(), "Found group instance!!");
                  return instance;
               }
           }
       }      
       
       return null;
   }


   /**
    * Builds a relationship from a synchronization instance by resolving its system and synced elements
    * to local volumes.
    * 
    * @param sync Synchronization instance to interpret.
    * 
    * @return The built relationship, or null if the elements are missing or invalid.
    */
   protected Relationship buildRelationship(CIMInstance sync)
   {
      CIMObjectPath obj1 = null;
      CIMObjectPath obj2 = null;
      try
      {
         obj1 = (CIMObjectPath)sync.getProperty("SystemElement").getValue().getValue();
         obj2 = (CIMObjectPath)sync.getProperty("SyncedElement").getValue().getValue();
      }
      catch (NullPointerException ex)
      {
         HWLog.log.exit(this, "buildRelationship(CIMInstance)",
               "Exiting cause SystemElement (" + obj1 + ") or SyncedElement (" + obj2 + 
               ") were null with instance=" + sync.toString());
         return null;
      }
      
      SVCVolumeIdentification source = null, target = null;
      // A SyncedElement that is not a storage volume is resolved as a remote volume.
      if(obj1.getObjectName().equals("IBMTSSVC_StorageVolume"))
      { 
         source = getLocalVolume(obj1); 
      }
      if(obj2.getObjectName().equals("IBMTSSVC_StorageVolume"))
      {
      	target = getLocalVolume(obj2);
      }
      else
      {
      	target = getRemoteVolume(obj2);
      }

      if(target == null || source == null)
      {
         HWLog.log.exit(this, "buildRelationship(CIMInstance)",
               "Exiting cause SystemElement (" + obj1 + ") or SyncedElement (" + obj2 + 
               ") were invalid with instance=" + sync.toString());
         return null;
      }
      
      return buildRelationship(sync, source, target);
   }
   

   /**
    * This builds a relationship object from supplied server output, by performing the necessary translation.  This
    * method is for use with remote copy and flash copy relationships.
    * 
    * @param cimInstance Current state from server to be interpreted.
    * @param sourceVolume Source volume reference to be output.
    * @param targetVolume Target volume reference to be output.
    * 
    * @return Built up correctly interpreted relationship from the supplied parameters.
    */
   protected Relationship buildRelationship(CIMInstance cimInstance, SVCVolumeIdentification sourceVolume, SVCVolumeIdentification targetVolume)
   { 
      // Every failure path falls back to a "Defined" SVCContinuousRelationship, even for flash
      // copy pairs. Callers that cast the result to SVCPITRelationship would then get a
      // ClassCastException.
      HWLog.log.entry(this, "buildRelationship(CIMInstance,SVCVolumeIdentification,SVCVolumeIdentification) - (" + getHardwareClient().getHardwareLocation() + ")",
            new Object[]{cimInstance, sourceVolume, targetVolume});
      
      try
      {
         CIMProperty cimTypeProperty = cimInstance.getProperty("CopyType");
   
         // Protect the NPE
         if (cimTypeProperty == null) 
         { return new SVCContinuousRelationship(sourceVolume, targetVolume, "Defined"); }
         // A missing CopyType property or value means the pair cannot be classified, so the result
         // is a "Defined" continuous relationship.
         if (cimTypeProperty.getValue() == null || cimTypeProperty.getValue().getValue() == null) 
         { return new SVCContinuousRelationship(sourceVolume, targetVolume, "Defined"); }
         
         int copyType = ((UnsignedInt16)cimTypeProperty.getValue().getValue()).intValue();
         // SyncState is required. If it is absent, the resulting exception is caught by the outer
         // handler and the method returns "Defined".
         int syncState = ((UnsignedInt16)cimInstance.getProperty("SyncState").getValue().getValue()).intValue();
         
         // NativeState, WhenSynced and the consistency group name are optional. Each one is read
         // in its own try block, so a missing value leaves only that field at -1 or null.
         int nativeState = -1; 
         try 
         { nativeState = ((UnsignedInt16)cimInstance.getProperty("NativeState").getValue().getValue()).intValue(); }
         catch (Exception ex) { }
         
         // Get any more information available
         String whenSynced = null;
         try 
         { whenSynced = ((CIMDateTime)cimInstance.getProperty("WhenSynced").getValue().getValue()).toString(); }
         catch (Exception ex) { }
   
         // get the CG if it is available
         String cgName = null;
         // The consistency group name is the InstanceID of the SynchronizedSet reference. It stays
         // null when the pair is not in a group.
         try 
         { cgName = CIMUtils.getString("InstanceID", CIMUtils.getRef("SynchronizedSet", cimInstance)); }
         catch (Exception ex) { }
         
         HWLog.log.trace(this, "buildRelationship(CIMInstance,SVCVolumeIdentification,SVCVolumeIdentification) - (" + getHardwareClient().getHardwareLocation() + ")", 
               "cgName = " + cgName);
         
         Relationship rel = buildRelationship(sourceVolume, targetVolume, copyType, syncState, nativeState, whenSynced, cgName);
         HWLog.log.exit(this, "buildRelationship(CIMInstance,SVCVolumeIdentification,SVCVolumeIdentification) - (" + getHardwareClient().getHardwareLocation() + ")", 
               "relation = " + rel);
         
         return rel;
      }
      catch (Throwable ex) 
      { 
         HWLog.log.exception(this, "buildRelationship", ex); }
      
      return new SVCContinuousRelationship(sourceVolume, targetVolume, "Defined");
   }


   /**
    * This builds a relationship object from supplied server output, by performing the necessary translation.  This
    * method is for used with remote and flash copy relationships.  It will confirm to the "Defined" information
    * {@link com.ibm.csm.common.hw.base.Relationship} object.
    * 
    * @param syncCOP CIMObjectPath representation of the particular instance of the relationship requested.
    * @param copyType Copy type to be interpreted.
    * @param syncProgress Progress reading from the server to be interpreted.
    * @param nativeState Native state reading from the server.
    * @param mostRecentSync Time of the most recent synchronization.
    * 
    * @return Valid {@link com.ibm.csm.common.hw.base.Relationship} object representing the relationship supplied.
    */
   protected Relationship buildRelationship(CIMObjectPath syncCOP, int copyType, int syncProgress, int nativeState, String mostRecentSync)
   {
      CIMObjectPath obj1 = null;
      CIMObjectPath obj2 = null;
      Vector keys = syncCOP.getKeys();
      for(int i = 0, x = keys.size(); i < x; i++)
      {
         CIMProperty key = (CIMProperty)keys.get(i);
         if(key.getName().equals("SystemElement"))
         { 
         	obj1 = buildCOPFromCIMProperty(key); 
         }
         else if(key.getName().equals("SyncedElement"))
         { 
         	obj2 = buildCOPFromCIMProperty(key); 
         }
      }
	   
      if(obj1 == null || obj2 == null)
      {
      	HWLog.log.exit(this, "buildRelationship(CIMObjectPath)",
           		"Exiting cause SystemElement (" + obj1 + ") or SyncedElement (" + obj2 + ") were null with syncCOP=" + syncCOP.toString());
      	return null;
      }
      
      // check for either possibility of object
      SVCVolumeIdentification source = null, target = null;
      // A SystemElement of any other class leaves source null, and the method returns null below.
      if(obj1.getObjectName().equals("IBMTSSVC_StorageVolume")) 
      { 
         source = getLocalVolume(obj1); 
      }
      if(obj2.getObjectName().equals("IBMTSSVC_StorageVolume")) 
      {
      	target = getLocalVolume(obj2); 
      }
      else 
      { 
      	target = getRemoteVolume(obj2); 
      }
      
      if(target == null || source == null)
      {
      	HWLog.log.exit(this, "buildRelationship(CIMInstance)",
           		"Exiting cause SystemElement (" + obj1 + ") or SyncedElement (" + obj2 + ") were invalid with instance=" + syncCOP.toString());
      	return null;
      }
      
      // get the CG if it is available
      String cgName = null;
      // A missing or malformed SynchronizedSet reference only leaves cgName null. It does not stop
      // the relationship from being built.
      try 
      { cgName = CIMUtils.getString("InstanceID", CIMUtils.getRef("SynchronizedSet", syncCOP)); }
      catch (Exception ex) { }
      
      return buildRelationship(source, target, copyType, syncProgress, nativeState, mostRecentSync, cgName);
   }


   /**
    * This builds the actual relationship object, and is called by all the other <code>buildRelationship</code> methods to actually
    * do the translation for both continuous and point-in-time copies.
    * 
    * @param source Source volume for copy being built.
    * @param target Target volume for copy being built.
    * @param ctype Type of copy being represented.
    * @param progress State of copy.
    * @param nProgress Native state of copy.
    * @param sDate Time of the most recent synchronization.
    * @param cgName Consistency group the copy belongs to.
    * 
    * @return The required {@link com.ibm.csm.common.hw.base.Relationship} object.
    */
   private Relationship buildRelationship(SVCVolumeIdentification source, SVCVolumeIdentification target, int ctype, int progress, int nProgress, String sDate, String cgName)
   {
      // cloning is safe since nothing will be equal anyway right away.
      SVCVolumeIdentification cSourceVolume = new SVCVolumeIdentification(source);
      SVCVolumeIdentification cTargetVolume = new SVCVolumeIdentification(target);
      
      Relationship rel = null;
      
      if(ctype == 2 || ctype == 3)
      {
         rel = new SVCContinuousRelationship(cSourceVolume, cTargetVolume);
         ((SVCContinuousRelationship)rel).setNativeState(nProgress);
         ((SVCContinuousRelationship)rel).setConsistencyGroup(cgName);
         
         if(progress == 5)
         { 
            rel.setPairState("SYNCHRONIZING"); 
         }
         else if(progress == 6) 
         { 
            rel.setPairState("DUPLEX"); 
         }
         else if(progress == 12) 
         { 
            rel.setPairState("BROKEN"); 
         }
         else if(progress == 13) 
         { 
            rel.setPairState("SUSPENDED"); 
         }
         else if(progress == 11){
            rel.setPairState("IDLE");
         }
         else if(progress == 33025) {
            rel.setPairState("FRACTURED_IDLE");
         }
         // SUSPENDED is same as defined
         else if(progress == 4)
         {
            // Progress 4 on a continuous copy only counts as SUSPENDED when the native state is 7
            // or 4. Any other native state, including the -1 used when it is unknown, maps to
            // "Defined".
            if(nProgress == 7 || nProgress == 4)
            { 
            rel.setPairState("SUSPENDED"); 
            }
            else 
            { 
               rel.setPairState("Defined"); 
            }
          }
         else
         { 
            HWLog.log.trace(this, "buildRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int,int)",
               "(" + getHardwareClient().getHardwareLocation() + ") Invalid continuous copy state " + progress);  
         }
      }
      else
      {
         rel = new SVCPITRelationship(cSourceVolume, cTargetVolume);
         
         if(progress == 3) 
         { 
            rel.setPairState("PIT_PREPARING"); 
         }
         else if(progress == 4) 
         { 
            rel.setPairState("PIT_PREPARED"); 
         }
         else if(progress == 5) 
         { 
            rel.setPairState("PIT_ESTABLISHED"); 
         }
         else if(progress == 11) 
         { 
            rel.setPairState("PIT_IDLE"); 
         }
         else if (progress == 12) 
         { 
            rel.setPairState("PIT_BROKEN"); 
         }
         else if (progress == 32769) 
         { 
            rel.setPairState("PIT_STOPPED"); 
         }
         // the pair has been defined or is suspended
         else if(progress == 2)
         { 
            rel.setPairState("Defined"); 
         }
            else 
            { 
             HWLog.log.trace(this, "buildRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int,int)",
                     "(" + getHardwareClient().getHardwareLocation() + ") Invalid point-in-time copy state " + progress);
            }
      }
      
      // The raw progress code is written to both source and target state, whichever state branch
      // was taken above.
      rel.setCopyType(ctype);
      rel.setSourceState(progress);
      rel.setTargetState(progress);
      
      HWLog.log.trace(this, "buildRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int,int)",
            "Returning rel - " + rel);
      return rel;
   }


    /**
     * Updates the given consistency group with the status and native state read from a CIMInstance.
     * 
     * @param cimInstance The CIMInstance of the consistency group.
     * @param relationship The consistency group to update.
     * 
     * @return The updated consistency group, or the unchanged group if the instance is null.
     */
   protected ConsistencyGroup buildConsistencyGroup(CIMInstance cimInstance, ConsistencyGroup relationship) 
   {
      HWLog.log.trace(this, "buildConsistencyGroup", "cimInstance = "+cimInstance+", consistencyGroup = "+relationship);
      
      if (cimInstance == null) 
      {
         HWLog.log.error(this, "buildConsistencyGroup", "cimInstance was null - cannot build consistency group information for this!");
         return relationship;
      }

      int groupState = 0;

       try 
       { groupState = ((UnsignedInt32)cimInstance.getProperty("Status").getValue().getValue()).intValue(); }
       catch (Exception ex) 
       { 
           HWLog.log.error(this, "buildConsistencyGroup", "Error fetching the copy state from the CIMInstance.");
           HWLog.log.exception(this, "buildConsistencyGroup(CIMInstance,ConsistencyGroup)", ex);
       }

     int nState = -1;
     // The cast to the remote copy group type sits inside the try block, so a FlashCopy group or a
     // missing NativeState silently keeps its current native state.
     try 
     {
         nState = ((UnsignedInt16)cimInstance.getProperty("NativeState").getValue().getValue()).intValue();
         ((SVCRemoteCopyConsistencyGroup)relationship).setNativeState(nState);
     }
     catch (Exception ex) { }

      // now set the overall state
      relationship.setGroupState(groupState);

      return relationship;
   }


   /**
    * Builds a consistency group from its CIMObjectPath.  This method exists to support the 
    * query Consistency Group logic employed by SVCStorageConfigurationService.
    * 
    * @param cGroupCOP The CIMObject path for the consistency group.
    * @param groupState The current group state.
    * @param nativeState The native state of the group.
    * @param desiredState The command that is currently being issue to the consistency group.
    * 
    * @return A built up instance of the consistency group object, or null if the path or its InstanceID is missing.
    */
   protected ConsistencyGroup buildConsistencyGroup(CIMObjectPath cGroupCOP, int groupState, int nativeState, String desiredState)
   {
      if(cGroupCOP == null) 
      {
      	HWLog.log.exit(this, "buildRelationship(CIMObjectPath)",
        		"Exiting cause the consistency group COP was null");
        return null;
      }
      
      String groupDevID = null;
      int copyType = -1;
      
      // read the InstanceID and the copy type from the path keys
      Vector keys = cGroupCOP.getKeys();
      for(int i = 0, x = keys.size(); i < x; i++)
      {
         CIMProperty key = (CIMProperty)keys.get(i);
         if(key.getName().equals("InstanceID"))
         { 
        	groupDevID = (String)key.getValue().getValue(); 
         }
        
         if(key.getName().equals("CopyType"))
         {
            HWLog.log.trace(this, "buildRelationship(CIMObjectPath)",
                    "CopyType is " + key.getValue().getValue() + " and data type is of type: " + key.getType().getStringType());
            // CopyType may arrive as UnsignedInt16 or as some other value. Other values are parsed
            // from their string form, and an unparseable value becomes -1.
            try { 
                copyType = ((UnsignedInt16)key.getValue().getValue()).intValue(); }
            catch (ClassCastException cce) {  
                try {
                    copyType = Integer.parseInt("" + key.getValue().getValue());
                }
                catch (NumberFormatException nfe) {
                    copyType = -1;
                }
                
            }
            // fall back to a default copy type when none could be read
            if (copyType <= 0) {
                copyType = 2;
            }
            HWLog.log.trace(this, "buildRelationship(CIMObjectPath)",
                    "CopyType value is: " + copyType);
         }
      }
      
      if(groupDevID == null) 
      { 
     	HWLog.log.exit(this, "buildRelationship(CIMObjectPath)",
               	"Exiting cause the InstanceID from the consistency group COP was null with cGroupCOP=" + cGroupCOP.toString());
      	return null; 
      }
      
      // The group name is the part of the InstanceID before the first ":". For example, "cg1:5"
      // gives "cg1". An InstanceID with no ":" is used whole, and an empty InstanceID makes
      // nextToken throw NoSuchElementException.
      String cgName = new StringTokenizer(groupDevID, ":").nextToken();
      ConsistencyGroup cGroup = null; 
      if(cGroupCOP.getObjectName().equals("IBMTSSVC_FlashCopySynchronizedSet")
      		|| cGroupCOP.getObjectName().equals("IBMTSSVC_FlashCopyStorageSynchronizedSet")) 
      {
      	cGroup = new SVCFCConsistencyGroup(cgName, "UNKNOWN", groupDevID);
      } 
      else 
      {
         cGroup = new SVCRemoteCopyConsistencyGroup(cgName, "UNKNOWN", copyType);
         ((SVCRemoteCopyConsistencyGroup) cGroup).setSystemConsistencyGroupID(groupDevID);
         ((SVCRemoteCopyConsistencyGroup) cGroup).setNativeState(nativeState);
      }
      
      cGroup.setGroupState(groupState);
      cGroup.setOperation(desiredState);
      
      return cGroup;
   }


   /**
    * Builds the identification of a local volume from its CIMObjectPath.
    * @param obj1 the CIMObjectPath representation of the volume
    * @return the volume identification, or null if the path is null
    */
   private SVCVolumeIdentification getLocalVolume(CIMObjectPath obj1)
   {
      if(obj1 == null) { return null; }
      SVCStateMonitor stateMonitor = (SVCStateMonitor) getHardwareClient().getStateMonitor();
      HWLog.log.trace(this, "getLocalVolume", "have to get a remote volume");
      
      // Placeholder identity, overwritten by the keys found below. If a key is missing, the
      // lookups further down run with these placeholder values.
      SVCVolumeIdentification systemVolume = new SVCVolumeIdentification("null", "-1", -1);
      Vector obj1Keys = obj1.getKeys();
      
      for(int i = 0; i < obj1Keys.size(); i++)
      {
         CIMProperty key = (CIMProperty) obj1Keys.get(i);
         if(key.getName().equals("SystemName")) { systemVolume.setSystemName((String)key.getValue().getValue()); }
         else if(key.getName().equals("DeviceID")) { systemVolume.setDeviceID(Integer.parseInt((String)key.getValue().getValue())); } 
      }
      
      SVCMemoryMap smem = (SVCMemoryMap)stateMonitor.getMemoryMap();
      // The memory map is tried first. EC is consulted only when the map has no IO group for this
      // system and device.
      String ioGroup = smem.getIOGroupFromVolume(systemVolume.getSystemName(), systemVolume.getDeviceID());
      
      if(ioGroup == null)
      {
         ioGroup = getIOGroupFromEc(systemVolume);
      }
      
      systemVolume.setIOGroup(ioGroup);
      return systemVolume;
   }


   /**
    * Builds the identification of a remote volume from its CIMObjectPath.
    * @param obj2 the CIMObjectPath representation of the volume
    * @return the volume identification, or null if the path is null
    */
   private SVCVolumeIdentification getRemoteVolume(CIMObjectPath obj2)
   {
      if(obj2 == null) { return null; }
      SVCStateMonitor stateMonitor = (SVCStateMonitor) getHardwareClient().getStateMonitor();
      HWLog.log.trace(this, "getRemoteVolume", "have to get a remote volume");
      
      SVCMemoryMap smem = (SVCMemoryMap)stateMonitor.getMemoryMap();
      SVCVolumeIdentification systemVolume = new SVCVolumeIdentification("null", "-1", -1);
      Vector obj2Keys = obj2.getKeys();
      
      for(int i = 0; i < obj2Keys.size(); i++)
      {
         CIMProperty key = (CIMProperty) obj2Keys.get(i);         
         // If both ClusterID and AuxClusterID are present, the key that comes later in the path
         // sets the system name.
         if(key.getName().equals("ClusterID") || key.getName().equals("AuxClusterID")) 
         { 
            String clusterId = (String) key.getValue().getValue();            
            // "UNKNOWN" is kept as the system name if the cluster ID cannot be mapped. The IO
            // group lookup then runs with that name.
            String systemName = "UNKNOWN";
            
            try 
            { systemName = SVCMemoryMap.getSystemName(clusterId); }
            catch(Exception ex)
            {
               HWLog.log.exception(this, "getRemoteVolume(CIMObjectPath):SVCMemoryMap.getSystemName:" + clusterId, ex);
            }
            systemVolume.setSystemName(systemName); 
         }
         else if(key.getName().equals("Name")) { systemVolume.setDeviceID(Integer.parseInt((String)key.getValue().getValue())); }
      }
         
      String ioGroup = smem.getIOGroupFromVolume(systemVolume.getSystemName(), systemVolume.getDeviceID());
      
      if(ioGroup == null)
      {
         ioGroup = getIOGroupFromEc(systemVolume);
      }
      
      systemVolume.setIOGroup(ioGroup);
      return systemVolume;
   }


   /**
    * Resolves the IO group for a volume the memory map does not know. Builds a copy of the volume
    * with IO group "%", looks that ID up in EC, and parses the IO group back out of the element ID
    * found. If no element matches, or the element ID cannot be parsed, the volume's own IO group
    * is returned unchanged.
    */
   private final static String getIOGroupFromEc(SVCVolumeIdentification slun)
   {
      // the volume was not found in the memory map, go to EC to get it
      SVCVolumeIdentification llun = new SVCVolumeIdentification(slun);
      // The element lookup runs on the string form of this copy, so the IO group part of the ID
      // becomes "%" while system name and device ID are kept. The caller's volume is left
      // untouched.
      llun.setIOGroup("%");
      Element lele = ECDBCmdHandler.findElementByElementID(llun.toString());
      
      // take the IO group from the EC element
      if(lele != null)
      { 
         try 
         {
            // The stored element ID is parsed as a volume identification, and only its IO group is
            // used. A malformed ID throws and is logged below, which falls through to the caller's
            // IO group.
            return new SVCVolumeIdentification(lele.getElementID()).getIOGroup();
         }
         catch(Exception ex)
         {
            HWLog.log.exception("SVCStateProcessor", 
                  "getIOGroupFromEc():" + llun.toString(), 
                  ex);
         } 
      }
      
      HWLog.log.debug("SVCStateProcessor", "getIOGroupFromEc()", "The IO group was not found in the EC for the volume " + llun.toString());
      // Reached when EC has no match or parsing failed. The caller then receives whatever IO group
      // the volume already carried.
      return slun.getIOGroup();
   }
}
