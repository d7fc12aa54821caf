package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIFRUPanelLight;
import com.ibm.storage.ess.ni.application.results.NIFRUPanelLightResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * The NIFRUPanelLightResult class provides status information about FRU panel lights.
 * 
 */
public class NIFRUPanelLightResultImpl extends NIResultImpl
  implements NIFRUPanelLightResult {

  /**
   * The current FRU lights status.
   * 
   * @ibm-private-in-methods
   */
  protected NIFRUPanelLight panelLightStatus;

  /** Serialization id. 
   * 
   * @ibm-private
   */
  private static final long serialVersionUID = 1L;

  /** Logger */
  private static final Logger logger = NILoggerFactory.getLogger(NIFRUPanelLightResultImpl.class);

  /**
   * Create NIFRUPanelLightResult
   * 
   * @param currentStatus The status of the lights.
   * @param valid Transaction finished with success or failure. <b>true</b> success
   * @param timestamp Time at which this transaction was completed [ns]
   * @exception none
   * 
   * @ibm-private
   */
  public NIFRUPanelLightResultImpl(NIFRUPanelLight currentStatus, boolean valid, int timestamp) {
    // The timestamp is an int here and is passed to the base class with the success flag.
    super(valid, timestamp);
    // The status object is kept by reference as passed and may be null; lights() returns that same
    // object.
    this.panelLightStatus = currentStatus;
  }

  /**
   * Get the lights.
   * 
   * @return NIFRUPanelLight The last known lights status
   * @ibm-api
   **/
  public NIFRUPanelLight lights() {
    return this.panelLightStatus;
  }
}
