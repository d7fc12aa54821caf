package com.ibm.storage.ess.ni.cl.api;

import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.io.Serializable;

/**
 * Each configuration transfer request will create an instance of the {@code NICLTransfer} class for that transfer.<br>
 * The transfer instance will contain request, status, progress, results and transfer mode information.<br><br>
 * This implements the {@code Serializable} interface so can support client side serialization.
 */
public class NICLTransfer implements Serializable
{
   private static final long serialVersionUID = 1L;

   private NIStorageFacilityID srcSfid = null;
   private NIStorageFacilityID tgtSfid = null;
   private NIESSID srcEssId = null;
   private NIServicesInfo srcHmcInfo = null;   
   private NIAuthenticationInfo srcAuth = null;
   private NIESSID tgtEssId = null;
   private NIServicesInfo tgtHmcInfo = null;
   private NIAuthenticationInfo tgtAuth = null;
   private NIResourceID[] aniResourceIdTgt; 
   /**
    * CL_UNDEFINED (-1) marks every option that the caller has not set. All defined constants are 0
    * or greater.
    */
   private int overwriteOption = NICLTransfer.CL_UNDEFINED;
   private boolean bPhysicalInScope = false;
   private boolean bLogicalInScope = false;
   private boolean bHostInScope = false;
   private int transferScope = NICLTransfer.CL_UNDEFINED;
   /**
    * srcType and tgtType stay at 0, which is ONLINE, unless a constructor or updateTarget sets
    * them. The full constructor leaves them at 0 when transferPath is CL_UNDEFINED.
    */
   private int srcType;
   private int tgtType;
   private int[] milestoneIncrements = null;
   private NIResource[] configurationObjects = null;
   private String strTransferId = null;
   private int state = NICLTransfer.CL_UNDEFINED;

   /**
    * This variable represents an undefined value for a transfer setting.
    */
   public static final int CL_UNDEFINED = -1;
   
   /**
    * This constant holds the value to not overwrite any resources on the target during a transfer.
    */
   public static final int DO_NOT_OVERWRITE = 0;
   
   /**
    * This constant holds the value to overwrite resources merged on the target during a transfer.
    */
   public static final int MERGED_OVERWRITE = 1;
   
   /**
    * This constant holds the value to completely overwrite resources on the target during a transfer.
    */
   public static final int COMPLETE_OVERWRITE = 2;
   
   /**
    * This constant holds the value to overwrite resources merged on the target during a transfer depending 
    * on the user choice set.
    */
   public static final int USER_CHOICE_MERGED_OVERWRITE = 3;
   
   /**
    * This constant holds the value that represents the transfer is running.
    */
   public static final int RUNNING_STATE = 0;
   
   /**
    *This constant holds the value that represents the transfer is paused.
    */
   public static final int PAUSED_STATE = 1;
   
   /**
    * This constant holds the value that represents the transfer has finished.
    */
   public static final int COMPLETED_STATE = 2;
   
   /**
    * This constant holds the value that represents the transfer scope of physical only.
    */
   public static final int PHYSICAL_SCOPE = 0;
   
   /**
    * This constant holds the value that represents the transfer scope of physical and logical.
    */
   public static final int PHYSICAL_AND_LOGICAL_SCOPE = 1;
   
   /**
    * This constant holds the value that represents the transfer scope of all resources.
    */
   public static final int ALL_SCOPE = 2;
   
   /**
    * This constant holds the value that represents the transfer scope of logical only.
    */
   public static final int LOGICAL_SCOPE = 3;
   
   /**
    * This constant holds the value that represents the transfer scope of logical and host connection 
    * resources.
    */
   public static final int LOGICAL_AND_HOST_SCOPE = 4;
   
   /**
    * This constant holds the value that represents the source and target for the transfer will be offline.
    */
   public static final int OFFLINE_TO_OFFLINE_TRANSFER_PATH = 0;
   
   /**
    * This constant holds the value that represents the source for the transfer will be offline and the target will 
    * be online.
    */
   public static final int OFFLINE_TO_ONLINE_TRANSFER_PATH = 1;
   
   /**
    * This constant holds the value that represents the source for the transfer will be online and the target will 
    * be offline.
    */
   public static final int ONLINE_TO_OFFLINE_TRANSFER_PATH = 2;
   
   /**
    * This constant holds the value that represents the source and target for the transfer will be online.
    */
   public static final int ONLINE_TO_ONLINE_TRANSFER_PATH = 3;
   
   /**
    * This variable represents the online target/source type for a transfer.
    */
   public static final int ONLINE = 0;
   
   /**
    * This variable represents the offline target/source type for a transfer.
    */
   public static final int OFFLINE = 1;

   
   /**
    * Constructor for a source given by ESS ID together with the configuration objects to transfer.<br>
    * The given authentication information is used for both source and target.
    * 
    * @param essId ESS ID for the source
    * @param servicesInfo Services related information 
    * @param authInfo Authentication information required to log into subsystem
    * @param srcType source type (0 = online, 1 = offline)
    * @param configurationObjects Array of configuration objects which contain the configurations to transfer
    */
   public NICLTransfer(NIESSID essId, NIServicesInfo servicesInfo, NIAuthenticationInfo authInfo, int srcType, NIResource[] configurationObjects)
   {
      // The same authInfo is passed as both source and target authentication. The target ESS ID
      // and services info stay null until updateTarget is called.
      this(essId, servicesInfo, authInfo, null, null, authInfo, NICLTransfer.CL_UNDEFINED, NICLTransfer.CL_UNDEFINED, NICLTransfer.CL_UNDEFINED);
      // The delegated call passes CL_UNDEFINED as the path, so the source and target types are set
      // here afterwards.
      this.srcType = srcType;
      this.configurationObjects = configurationObjects;
      // The type is reset to undefined because the delegated constructor leaves it at 0, which
      // would otherwise read as ONLINE.
      this.tgtType = NICLTransfer.CL_UNDEFINED;
   }
   
   /**
    * Constructor for a source given by SFID<br>
    * The transfer instance will contain request, status, progress, results and transfer mode information.
    * 
    * @param sfid SFID for the source
    * @param srcHmcInfo Services related information for HMC
    * @param srcAuth Authentication information for the source
    * @param srcType Source type (0 = online, 1 = offline)
    */
   public NICLTransfer(NIStorageFacilityID sfid, NIServicesInfo srcHmcInfo, NIAuthenticationInfo srcAuth, int srcType)
   {
      this.srcSfid = sfid;
      this.srcEssId = null;
      this.srcHmcInfo = srcHmcInfo;
      this.srcAuth = srcAuth;
      this.tgtEssId = null;
      this.tgtHmcInfo = null;
      this.tgtAuth = null;
      this.overwriteOption = NICLTransfer.CL_UNDEFINED;
      this.srcType = srcType;
      this.tgtType = NICLTransfer.CL_UNDEFINED;
      // This assignment repeats the one two lines above and has no further effect.
      this.srcType = srcType;
   }
   
   /**
    * Constructor when full transfer parameters are provided by API caller<br>
    * The transfer instance will contain request, status, progress, results and transfer mode information.
    * 
    * @param srcEssId ESS ID for the source
    * @param srcHmcInfo Services related information for HMC
    * @param srcAuth Authentication necessary for HMC
    * @param tgtEssId ESS ID for the target
    * @param tgtHmcInfo Services related information for HMC
    * @param tgtAuth Security related information for the transfer
    * @param overwriteOption Identifies how transfer should handle overwriting the target
    * @param transferScope Identifies the scope to use for the transfer
    * @param transferPath Identifies the source to target relationship
    */
   public NICLTransfer(NIESSID srcEssId, NIServicesInfo srcHmcInfo, NIAuthenticationInfo srcAuth, NIESSID tgtEssId, NIServicesInfo tgtHmcInfo, NIAuthenticationInfo tgtAuth, 
                       int overwriteOption, int transferScope, int transferPath)
   {
      this.srcEssId = srcEssId;
      this.srcHmcInfo = srcHmcInfo;
      this.srcAuth = srcAuth;
      this.tgtEssId = tgtEssId;
      this.tgtHmcInfo = tgtHmcInfo;
      this.tgtAuth = tgtAuth;
      this.overwriteOption = overwriteOption;
      this.transferScope = transferScope;

      // If transferPath has been provided use it and set source offline/online and target offline/online for transfer.
      if(transferPath != NICLTransfer.CL_UNDEFINED)
      {         
         // The first word of a path name gives the source type. For example, ONLINE_TO_OFFLINE (2)
         // gives an ONLINE source.
         if(transferPath == NICLTransfer.ONLINE_TO_OFFLINE_TRANSFER_PATH ||
            transferPath == NICLTransfer.ONLINE_TO_ONLINE_TRANSFER_PATH)
         {
            this.srcType = NICLTransfer.ONLINE;
         }
         else
         {
            // Any value that is not 2 or 3, including values outside 0 to 3, makes the source
            // OFFLINE.
            this.srcType = NICLTransfer.OFFLINE;
         }
         
         // The word after TO gives the target type. For example, OFFLINE_TO_ONLINE (1) gives an
         // ONLINE target.
         if(transferPath == NICLTransfer.ONLINE_TO_ONLINE_TRANSFER_PATH ||
            transferPath == NICLTransfer.OFFLINE_TO_ONLINE_TRANSFER_PATH)
         {
            this.tgtType = NICLTransfer.ONLINE;
         }
         else
         {
            this.tgtType = NICLTransfer.OFFLINE;
         }
      }
      
      // Each scope value turns on its flags. For example, ALL_SCOPE (2) sets all three flags, and
      // LOGICAL_AND_HOST_SCOPE (4) sets logical and host. An unknown value sets none.
      if(transferScope == NICLTransfer.PHYSICAL_SCOPE)
      {
         this.bPhysicalInScope = true;
      }
      else if(transferScope == NICLTransfer.PHYSICAL_AND_LOGICAL_SCOPE)
      {
         this.bPhysicalInScope = true;
         this.bLogicalInScope = true;
      }
      else if(transferScope == NICLTransfer.ALL_SCOPE)
      {
         this.bPhysicalInScope = true;
         this.bLogicalInScope = true;
         this.bHostInScope = true;
      }
      else if(transferScope == NICLTransfer.LOGICAL_SCOPE)
      {
         this.bLogicalInScope = true;
      }
      else  if(transferScope == NICLTransfer.LOGICAL_AND_HOST_SCOPE)
      {
         this.bLogicalInScope = true;
         this.bHostInScope = true;
      }
   }

   /**
    * This method returns the ID for the transfer.
    * 
    * @return transfer ID meant to uniquely identify the transfer.
    */
   public String getTransferID()
   {
      return this.strTransferId;
   }
   
   /**
    * This method returns the state of the transfer (RUNNING, PAUSED, COMPLETED, etc.).
    * 
    * @return state of the transfer
    */
   public int getState()
   {
      return this.state;
   }
   
   /**
    * This method sets the transfer state.
    * 
    * @param state value of state to associate with the transfer
    */
   public void setState(int state)
   {
      this.state = state;
   }
   
   /**
    * This method returns the SFID if used for the source.
    * 
    * @return an object describing SFID
    */
   public NIStorageFacilityID getSourceFacilityID()
   {
      return this.srcSfid;
   }
   
   /**
    * This method returns the SFID if used for the target.
    * 
    * @return an object describing SFID
    */
   public NIStorageFacilityID getTargetFacilityID()
   {
      return this.tgtSfid;
   }
   
   /**
    * Gets the source ESS ID.
    * 
    * @return a descriptor for the source ESS
    */
   public NIESSID getSourceESSID()
   {
      return this.srcEssId;
   }
   
   /**
    * Gets services information for source.
    * 
    * @return an object describing services information
    */
   public NIServicesInfo getSourceServicesInfo()
   {
      return this.srcHmcInfo;
   }
   
   /**
    * Gets authentication information needed for source.
    * 
    * @return an object describing authentication information
    */
   public NIAuthenticationInfo getSourceAuthenticationInfo()
   {
      return this.srcAuth;
   }
   
   /**
    * Gets the target ESS ID.
    * 
    * @return a descriptor for the target ESS
    */
   public NIESSID getTargetESSID()
   {
      return this.tgtEssId;
   }
   
   /**
    * Gets the services information for target.
    * 
    * @return an object describing services information
    */
   public NIServicesInfo getTargetServicesInfo()
   {
      return this.tgtHmcInfo;
   }
   
   /**
    * Gets authentication information needed for target.
    * 
    * @return object describing authentication information
    */
   public NIAuthenticationInfo getTargetAuthenticationInfo()
   {
      return this.tgtAuth;
   }
   
   /**
    * This method returns the resource IDs for the target.
    * 
    * @return array of descriptors for target resources
    */
   public NIResourceID[] getTargetResourceIds()
   {
      return this.aniResourceIdTgt;
   }
    
   /**
    * Gets the overwrite setting for the transfer.<br>
    * 0 = do not overwrite<br>
    * 1 = merged overwrite<br>
    * 2 = complete overwrite<br>
    * 3 = merged overwrite depending on the user choice<br>
    * 
    * @return an integer corresponding to overwrite option for transfer
    */
   public int getOverwrite()
   {
      return this.overwriteOption;
   }
   
   /**
    * This method returns scope which is used for the transfer.<br>
    * 0 = physical in scope only<br>
    * 1 = physical and logical in scope<br>
    * 2 = physical, logical and host connection (all) in scope<br>
    * 3 = logical in scope only<br>
    * 4 = logical and host connection in scope<br>
    * 
    * @return an integer corresponding to the scope for the transfer
    */
   public int getScope()
   {
      return this.transferScope;
   }
   
   /**
    * This method gets source type for transfer.<br>
    * 0 = when source is online<br>
    * 1 = when source is offline<br>
    * 
    * @return an integer corresponding to source type for transfer
    */
   public int getSourceType()
   {
      return this.srcType;
   }
   
   /**
    * This method gets target type for transfer.<br>
    * 0 = when target is online<br>
    * 1 = when target is offline<br>
    * 
    * @return an integer corresponding to target type for transfer
    */
   public int getTargetType()
   {
      return this.tgtType;
   }
  
   /**
    * This method returns the milestone percentages set for the transfer.
    * 
    * @return an array of integers
    */
   public int[] getMilestoneIncrements()
   {
      return this.milestoneIncrements;
   }
   
   /**
    * Determines if the physical resources are being included for the transfer.
    * 
    * @return {@code true} if physical resources in scope for transfer
    */
   public boolean isPhysicalInScope()
   {
      return this.bPhysicalInScope;
   }
   
   /**
    * Determines if the logical resources are being included for the transfer.
    * 
    * @return true if logical resources in scope for transfer
    */
   public boolean isLogicalInScope()
   {
      return this.bLogicalInScope;
   }
   
   /**
    * Determines if the host resources are being included for the transfer.
    * 
    * @return {@code true} if host resources are in scope for transfer
    */
   public boolean isHostInScope()
   {
      return this.bHostInScope;
   }

   /**
    * Sets the milestone increment for the transfer.
    * 
    * @param increment amount to purposefully set for the milestones
    */
   public void setMilestones(int increment)
   {      
      // Building array of integers for milestone percentages of progress based on increment value.
      int size = 100 / increment;
      // size is 100 / increment, using integer division. An increment of 30 gives [30, 60, 90], so
      // no milestone reaches 100 unless the increment divides 100 evenly. An increment of 0 throws
      // ArithmeticException, a negative increment makes the array size negative and throws, and an
      // increment above 100 gives an empty array.
      this.milestoneIncrements = new int[size];

      for(int x = 0; x < size; x++) 
      {
         this.milestoneIncrements[x] = (increment * (x+1));
      }
   }
   
   /**
    * Sets the milestone increment for the transfer.
    * 
    * @param ai integer array representing a range of milestones for the transfer
    */
   public void setMilestones(int[] ai)
   {
      // The caller's array is stored as given, so later changes the caller makes to it show up
      // here.
      this.milestoneIncrements = ai;
   }
   
   /**
    * This method returns all the configuration objects set for the transfer.
    * 
    * @return an array of configuration objects
    */
   public NIResource[] getConfigurationObjects()
   {
      return this.configurationObjects;
   }
   
   /**
    * This method sets the configuration objects for the transfer.
    * 
    * @param aObjs an array containing configuration objects
    */
   public void setConfigurationObjects(NIResource[] aObjs)
   {
      this.configurationObjects = aObjs;
   }
   
   /**
    * Sets the target information for making a transfer request.
    * 
    * @param essId ESS ID descriptor
    * @param servicesInfo services informaton for HMC
    * @param authInfo authentication information needed for services
    * @param resources resource IDs for the target
    * @param targetType integer value representing type of target (1 = offline, 0 = online)
    * @param overwriteOption integer value representing overwrite setting
    * @param transferScope  integer value representing the choice of scope for transfer
    */
   public void updateTarget(NIESSID essId, NIServicesInfo servicesInfo, NIAuthenticationInfo authInfo, NIResourceID[] resources, int targetType, int overwriteOption, int transferScope)
   {
      this.tgtEssId = essId;
      this.tgtHmcInfo = servicesInfo;
      this.tgtAuth = authInfo;
      this.aniResourceIdTgt = resources;
      this.tgtType = targetType;
      this.overwriteOption = overwriteOption;
      // The scope flags are cleared and then set again from the chosen scope, so changing from
      // ALL_SCOPE to PHYSICAL_SCOPE reports only physical as in scope.
      this.transferScope = transferScope;
      this.bPhysicalInScope = false;
      this.bLogicalInScope = false;
      this.bHostInScope = false;
      
      // These are the same scope-to-flag mappings used in the full constructor.
      if(transferScope == NICLTransfer.PHYSICAL_SCOPE)
      {
         this.bPhysicalInScope = true;
      }
      else if(transferScope == NICLTransfer.PHYSICAL_AND_LOGICAL_SCOPE)
      {
         this.bPhysicalInScope = true;
         this.bLogicalInScope = true;
      }
      else if(transferScope == NICLTransfer.ALL_SCOPE)
      {
         this.bPhysicalInScope = true;
         this.bLogicalInScope = true;
         this.bHostInScope = true;
      }
      else if(transferScope == NICLTransfer.LOGICAL_SCOPE)
      {
         this.bLogicalInScope = true;
      }
      else  if(transferScope == NICLTransfer.LOGICAL_AND_HOST_SCOPE)
      {
         this.bLogicalInScope = true;
         this.bHostInScope = true;
      }
   }
   
   /**
    * Sets the target information for making a transfer request and sets the transfer in scope properties.
    * 
    * @param sfid SFID to set for target
    * @param servicesInfo services information for HMC
    * @param authInfo authentication information needed for services
    * @param tgtType integer value representing type of target (1 = offline, 0 = online)
    * @param overwriteOption integer value representing overwrite setting
    * @param transferScope  integer value representing the choice of scope for transfer
    */
   public void updateTarget(NIStorageFacilityID sfid, NIServicesInfo servicesInfo, NIAuthenticationInfo authInfo, int tgtType, int overwriteOption, int transferScope)
   {
      this.tgtSfid = sfid;
      this.tgtHmcInfo = servicesInfo;
      this.tgtAuth = authInfo;
      // The source SFID constructor sets no transferScope and leaves it at CL_UNDEFINED, so this
      // is where its scope flags first get set.
      this.tgtType = tgtType;
      this.overwriteOption = overwriteOption;
      this.transferScope = transferScope;
      
      // As with the other updateTarget, earlier flags are cleared when the scope changes.
      this.bPhysicalInScope = false;
      this.bLogicalInScope = false;
      this.bHostInScope = false;
      if(transferScope == NICLTransfer.PHYSICAL_SCOPE)
      {
         this.bPhysicalInScope = true;
      }
      else if(transferScope == NICLTransfer.PHYSICAL_AND_LOGICAL_SCOPE)
      {
         this.bPhysicalInScope = true;
         this.bLogicalInScope = true;
      }
      else if(transferScope == NICLTransfer.ALL_SCOPE)
      {
         this.bPhysicalInScope = true;
         this.bLogicalInScope = true;
         this.bHostInScope = true;
      }
      else if(transferScope == NICLTransfer.LOGICAL_SCOPE)
      {
         this.bLogicalInScope = true;
      }
      else  if(transferScope == NICLTransfer.LOGICAL_AND_HOST_SCOPE)
      {
         this.bLogicalInScope = true;
         this.bHostInScope = true;
      }
   }
   
   /**
    * This method sets the transfer ID for the transfer.
    * 
    * @param transferID value to use for the transfer ID
    */
   public void setTransferID(String transferID)
   {
      this.strTransferId = transferID;
   }
   
   /**
    * Overrides the Object classes equals method for a NICLTransfer object.
    * 
    * @return {@code true} if transfer IDs of objects are matching
    */
   public boolean equals(Object o1)
   {
      // Equality depends only on the transfer ID, compared without regard to case. Two transfers
      // that both have a null ID are never equal, although an object always equals itself.
      // hashCode is overridden to match.
      boolean bResult = false;
      if(o1 == this)
      {
         bResult = true;
      }
      else if(o1 instanceof NICLTransfer)
      {
         String otherId = ((NICLTransfer)o1).getTransferID();
         if(otherId != null && otherId.equalsIgnoreCase(this.strTransferId))
         {
            bResult = true;
         }
      }
      
      return bResult;
   }
   
   /**
    * Overrides the Object classes hashCode method for a NICLTransfer object.
    * 
    * @return hash code based on the transfer ID without regard to case
    */
   public int hashCode()
   {
      int hash = 0;
      if(this.strTransferId != null)
      {
         for(int x = 0; x < this.strTransferId.length(); x++)
         {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(this.strTransferId.charAt(x)));
         }
      }
      return hash;
   }
}
