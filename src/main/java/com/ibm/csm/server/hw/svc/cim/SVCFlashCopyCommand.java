package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.server.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.csm.server.hw.svc.ClusterNotFoundException;
import com.ibm.csm.server.log.HWLog;

import org.sblim.wbem.cim.CIMObjectPath;

final class SVCFlashCopyCommand extends SVCCommandProcessor {
   
   /**
    * Creates a new SVCFlashCopy object
    * @param hwClient the parent hardware client
    * @throws CIMCommandProcessorStartupException if the constructor fails
    */
   SVCFlashCopyCommand(SVCHardwareClient hwClient) throws CIMCommandProcessorStartupException {
      super(hwClient);
   }
   
   /**
    * Returns a FlashCopy StorageSynchronized CIMObjectPath used to form a flashcopy relationship.
    * @param source the source volume of the flashcopy relationship
    * @param target the target volume of the flashcopy relationship
    * @return the StorageSynchronized CIMObjectPath
    * @throws ClusterNotFoundException if the cluster of a volume cannot be found
    */
   private CIMObjectPath createFCPairCOP(SVCVolumeIdentification source, SVCVolumeIdentification target) throws ClusterNotFoundException {
      return createPairCOP("IBMTSSVC_FlashCopyStorageSynchronized", source, target);
   }
   
   /**
    * Creates a FlashCopy between a source and target volume.
    * @param source the source volume of the FlashCopy
    * @param target the target volume of the FlashCopy
    */
   public CommandResult createFlashCopy(String preFlash, int backgroundCopy, SVCVolumeIdentification source, SVCVolumeIdentification target) {
      // Copy type 4 is the FlashCopy code that this class passes to every attach and group call.
      // The false flag and the argument order follow attachReplica.
      return attachReplica(4, preFlash, backgroundCopy, false, source, target);
   }
   
   /**
    * Modifies a FlashCopy between a source and target volume.
    * @param source the source volume of the FlashCopy
    * @param target the target volume of the FlashCopy   
    */
   public CommandResult modifyFlashCopy(int backgroundCopy, boolean usePreferredVolume, SVCVolumeIdentification source, SVCVolumeIdentification target) {
      try {
         return modifySynchronization(backgroundCopy, createFCPairCOP(source, target), source, target,
                                      false, usePreferredVolume, false, false);
      } catch (ClusterNotFoundException e) {
         HWLog.log.exception(this, "modifyFlashCopy", e);
      }
      // Reached only when the cluster lookup failed. The message names the target volume's system.
      return new CommandResult("IWNH1204E", new String[] { target.getSystemName() });
   }
   
   /**
    * Creates a group of FlashCopy pairs.
    * @param preFlash the pre-flash value for the copy group of FlashCopy pairs
    * @param groupName the name of the consistency group
    */
   public CommandResult createFlashCopyGroup(String preFlash, String groupName) {      
      return createSynchronizationGroup(preFlash, 4, groupName, null);
   }
   
   /**
    * Modifies a group of FlashCopy pairs.
    * @param backgroundCopy the background copy to modify the copy group to
    * @param groupName the name of the consistency group
    * @param usePreferredVolume a boolean flag indicating whether the preferred volume (source) should be used
    * @param source the source SVCVolumeIdentification of a pair, or null
    * @param target the target SVCVolumeIdentification of a pair, or null
    * @return a CommandResult containing the messages for the operation
    */
   public CommandResult modifyFlashCopyGroup(String preFlash, int backgroundCopy, String groupName,
                                             boolean usePreferredVolume, SVCVolumeIdentification source, SVCVolumeIdentification target) {
      CIMObjectPath groupCOP = ((SVCStateMonitor)getHardwareClient().getStateMonitor()).
         createCGroupCOP(4, groupName);
      // The group CIM path could not be built from the group name. This returns an error that
      // names the group and the hardware location, and no CIM call is made.
      if (groupCOP == null) {
         return new CommandResult("IWNH1400E", new String[] {
            groupName, getHardwareClient().getHardwareLocation() });
      }
      CIMObjectPath pairCOP = null;
      // The pair path is built only when both volumes are given. Otherwise pairCOP stays null and
      // the change applies to the whole group.
      if (source != null && target != null) {
         try {
            pairCOP = createFCPairCOP(source, target);
         } catch (ClusterNotFoundException e) {
            HWLog.log.exception(this, "modifyFlashCopyGroup", e);
            // Returns early, so a group change is never attempted when the pair's cluster cannot
            // be resolved.
            return new CommandResult("IWNH1204E", new String[] { target.getSystemName() });
         }
      }
      return modifySynchronizationGroup(preFlash, backgroundCopy, groupCOP, pairCOP, false, usePreferredVolume,
                                        false, false, 4, groupName);
   }
   
   /**
    * Deletes a group of FlashCopy pairs.
    * @param groupName the name of the consistency group
    */
   public CommandResult deleteFlashCopyGroup(String requestName, boolean usePreferredVolume, String groupName) {
      CIMObjectPath groupCOP = ((SVCStateMonitor)getHardwareClient().getStateMonitor()).
         createCGroupCOP(4, groupName);
      // Same guard as in modifyFlashCopyGroup: a group that cannot be resolved gives an error
      // result, and deleteSynchronizationGroup is not called.
      if (groupCOP == null) {
         return new CommandResult("IWNH1400E", new String[] {
            groupName, getHardwareClient().getHardwareLocation() });
      }
      return deleteSynchronizationGroup(requestName, usePreferredVolume, groupCOP,
                                  4, groupName);
   }
}
