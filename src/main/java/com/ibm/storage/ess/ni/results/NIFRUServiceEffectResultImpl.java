package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIFRUServiceEffectResult;

/**
 * NIFRUServiceEffectResultImpl
 */
public class NIFRUServiceEffectResultImpl extends NIResultImpl implements
NIFRUServiceEffectResult {

  /** Serial version uid */
  private static final long serialVersionUID = 1L;

  /** Service Effect.
   * @ibm-private
   */
  int serviceEffect;

  /**
   * Creates NIFRUServiceEffectResult
   * 
   * @param serviceEffect Service effect status
   * @param valid Transaction finished with success or failure. <b>true</b> success
   * @param timestamp Time at which this transaction was completed [ns]
   * @exception none
   * 
   * @ibm-private
   */
  public NIFRUServiceEffectResultImpl(int serviceEffect, boolean valid, int timestamp) 
  {
    // The service effect index is stored as given, with no range check.
    super(valid, timestamp);
    this.serviceEffect = serviceEffect;
  }

  /**
   * Get device service effect index
   * 
   * @return int device service effect index
   * @ibm-api
   */
  public int getServiceEffectIndex() {
    return serviceEffect;
  }

  /**
   * toString method.
   * 
   * @return String precise result status
   * @ibm-private-methods
   */
  public String toString() {

    String val = super.toString();
    // The service effect is added after the base description, separated by a space.
    return val + " serviceEffect=" + serviceEffect;
  }
}
