package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;

/**
 * <p>Title: NIAuxVolume</p>
 * <p>Description: Class describes NI
 * Auxilary Volume resource</p>
 * @see NIAuxVolume
 */
public class NIAuxVolumeImpl extends NIResourceImpl
                         implements NIAuxVolume {

	/**
	 * Auxiliary volume resource. Only the user name and logical track threshold setters record
	 * changed methods.
	 */
	private static final long serialVersionUID = 1L;
   protected NIAuxVolumeID id;
   protected String userName;
   protected NIExtentPoolID extentPool;
   protected NIVirtualRankID virtualRank;
   protected int storageAllocationMethod;
   protected NIAuxVolumeType auxVolumeType;
   protected int logicalTrackThreshold;
   protected int logicalTrackStatus;
   protected long capacityUsable;
   protected long capacityAllocated;
   protected long capacityRequested;
   protected int dataState;
   protected int configState;
   protected long errorCode;

   /**
    * errorCode is not a constructor argument, so it stays 0 until setErrorCode is called.
    */
   public NIAuxVolumeImpl(NIAuxVolumeID id, String userName, NIExtentPoolID extentPool,
                          NIVirtualRankID virtualRank,
                          int storageAllocationMethod, NIAuxVolumeType auxVolumeType,
                          int logicalTrackThreshold, int logicalTrackStatus, long capacityUsable,
                          long capacityAllocated, long capacityRequested,
                          int dataState, int configState) {
      this.id = id;
      this.userName = userName;
      this.extentPool = extentPool;
      this.virtualRank = virtualRank;
      this.storageAllocationMethod = storageAllocationMethod;
      this.auxVolumeType = auxVolumeType;
      this.logicalTrackThreshold = logicalTrackThreshold;
      this.logicalTrackStatus = logicalTrackStatus;
      this.capacityUsable = capacityUsable;
      this.capacityAllocated = capacityAllocated;
      this.capacityRequested = capacityRequested;
      this.dataState = dataState;
      this.configState = configState;
   }

  /**
   * Empty constructor
   */
  public NIAuxVolumeImpl() {

   }

   /**
    * Returns the id of Auxilary Volume
    * @return id of Auxilary Volume
    */
   public NIResourceID getID() {
      return id;
   }

   /**
    * Returns volume user name
    * @return volume user name
    */
   public String getUserName() {
      return userName;
   }

   /**
    * Returns Extent pool that aggregate volume's ranks
    * @return Extent pool that aggregate volume's ranks
    */
   public NIExtentPoolID getExtentPool() {
      return extentPool;
   }

   /**
    * Returns method used for storage allocation
    * @return method used for storage allocation
    */
   public int getStorageAllocMethod () {
      return storageAllocationMethod;
   }

   /**
    * Returns volume type
    * @return volume type
    */
   public NIAuxVolumeType getAuxVolumeType() {
      return auxVolumeType;
   }

   /**
    * Returns volume's capacity in logical tacks that can
    * be used to store data
    * @return volume's capacity in logical tacks that can
    * be used to store data
    */
   public long getCapacityUsable() {
      return capacityUsable;
   }

   /**
    * Returns amount of volume's storage that allocated for user's data
    * @return amount of volume's storage that allocated for user's data
    */
   public long getCapacityAllocated() {
      return capacityAllocated;
   }

   /**
    * Returns amount of volume's storage that was requested by user
    * @return amount of volume's storage that was requested by user
    */
   public long getCapacityRequested() {
      return capacityRequested;
   }

   /**
    * Returns volume data state
    * @return volume data state
    */
   public int getDataState() {
      return dataState;
   }

   /**
    * Returns logical track extension threshold
    * @return logical track extension threshold
    */
   public int getLogicalTrackThreshold() {
      return logicalTrackThreshold;
   }
   /**
    * Sets logical track extension threshold
    * @param logicalTrackThreshold logical track extension threshold
    */
   public void setLogicalTrackThreshold(int logicalTrackThreshold) {
      // The capacity, state and virtual rank setters below assign without recording a changed
      // method.
      addChangedMethod("setLogicalTrackThreshold");
      this.logicalTrackThreshold = logicalTrackThreshold;
   }

   /**
    * Gets logical track status
    * @return logical track status
    */
   public int getLogicalTrackStatus() {
      return logicalTrackStatus;
   }

   /**
    * Returns volume config state
    * @return volume config state
    */
   public int getConfigState() {
      return configState;
   }

   /**
    * Returns volume virtual rank associated with the volume
    * @return volume virtual rank associated with the volume
    */
   public NIVirtualRankID getVirtualRank() {
      return virtualRank;
   }

   /**
    * Sets volume user name
    * @param userName volume user name
    */
   public void setUserName(String userName) {
      addChangedMethod("setUserName");
      this.userName = userName;
   }

   /**
    * Sets the volume ID
    * @param id auxilary volume ID
    */
   public void setID(NIResourceID id) {
      // Throws ClassCastException for any NIResourceID that is not an NIAuxVolumeID.
      this.id=(NIAuxVolumeID)id;
   }

   /**
    * Sets capacity in logical tacks that can be used to store data
    * @param capacityUsable capacity in logical tacks that can be used to store data
    */
   public void setCapacityUsable(long capacityUsable) {
      this.capacityUsable=capacityUsable;
   }

   /**
    * Sets logical volume's storage that allocated for user's data
    * @param capacityAllocated logical volume's storage that
    * allocated for user's data
    */
   public void setCapacityAllocated(long capacityAllocated) {
      this.capacityAllocated=capacityAllocated;
   }

   /**
    * Sets logical volume's storage capacity that was requested by user
    * @param capacityRequested logical volume's storage capacity
    * that was requested by user
    */
   public void setCapacityRequested(long capacityRequested) {
      this.capacityRequested=capacityRequested;
   }

   /**
    * Sets volume data state
    * @param dataState volume data state
    */
   public void setDataState(int dataState) {
      this.dataState=dataState;
   }

   /**
    * Sets volume config state
    * @param configState volume config state
    */
   public void setConfigState(int configState) {
      this.configState=configState;
   }

   /**
    * Sets volume virtual rank
    * @param virtualRank volume virtual rank
    */
   public void setVirtualRank(NIVirtualRankID virtualRank) {
      this.virtualRank=virtualRank;
   }

   public int getErrorCode(){
      // The cast keeps only the low 32 bits. For example, 4294967297L returns 1, and values above
      // Integer.MAX_VALUE turn negative.
      return (int)errorCode;
   }

   public void setErrorCode(long errorCode) {
      this.errorCode = errorCode;
   }

   /**
    * Returns textual representation of the object
    * @return textual representation of the object
    */
   public String toString() {
      // The output lists capacityRequested before capacityUsable and capacityAllocated.
      StringBuffer buf = new StringBuffer("NIAuxVolume: [");
      buf.append("id = "+ id + ", ");
      buf.append("userName = "+ userName +", ");
      buf.append("extentPool = "+ extentPool+", ");
      buf.append("virtualRank = "+ virtualRank +", ");
      buf.append("auxiliary volumeType = "+ auxVolumeType +", ");
      buf.append("storageAllocationMethod = "+ storageAllocationMethod +", ");
      buf.append("logicalTrackThreshold = "+ logicalTrackThreshold +", ");
      buf.append("logicalTrackStatus = "+ logicalTrackStatus +", ");
      buf.append("capacityRequested = "+ capacityRequested +", ");
      buf.append("capacityUsable = "+ capacityUsable +", ");
      buf.append("capacityAllocated = "+ capacityAllocated +", ");
      buf.append("dataState = "+ dataState +", ");
      buf.append("configState = "+ configState +", ");
      buf.append("errorCode = "+ errorCode +"] ");

      return buf.toString();
   }
 public String toXml() {
    // Always returns an empty string for this resource.
    String output = "";

    return output;
 }

}
