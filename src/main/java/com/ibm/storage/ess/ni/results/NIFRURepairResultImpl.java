package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIFRURepairResult;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * NIFRURepairResult
 */
public class NIFRURepairResultImpl extends NIFRUServiceEffectResultImpl implements
NIFRURepairResult {

  /** Serial version id **/
  private static final long serialVersionUID = 1L;

  /**
   * Id of our NIFRUID
   */
  NIFRUID fruId;

  /**
   * NIFRURepairResultImpl
   * 
   * @param fruID ID of the FRU
   * @param serviceEffect Service effect status
   * @param valid Transaction status
   * @param timestamp Time at which transaction was completed [ns/1000]
   * @exception none
   * 
   * @ibm-private
   */
  public NIFRURepairResultImpl(NIFRUID fruID, int serviceEffect, boolean valid, int timestamp) {
    // The service effect is stored by the parent class as a package-private field, which is read
    // directly below.
    super(serviceEffect, valid, timestamp);
    fruId = fruID;
  }

  /**
   * getServiceEffectIndex - return the device service effect at the time this transaction completed
   * 
   * @return int the device service effect index
   * @ibm-api
   */
  public int getServiceEffectIndex() {
    return serviceEffect;
  }

  /**
   * getFRUID
   * 
   * @return NIFRUID the FRU id
   * @ibm-private
   */
  public NIFRUID getFRUID() {
    // This returns the stored ID as given and may be null.
    return fruId;
  }

  /**
   * toString
   * 
   * @return String representation of this class
   * @ibm-private-methods
   */
  public String toString() {
    String val = new String(super.toString());
    // A null fruId makes this throw NullPointerException, because toString() is called on it
    // directly.
    return val + " fruID=" + fruId.toString();
  }
}
