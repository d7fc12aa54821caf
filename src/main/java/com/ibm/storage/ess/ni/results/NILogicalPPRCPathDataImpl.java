/*
 * Holds one logical path between a local host port and a partner resource, together with its
 * status, exactly as passed to the constructor, and returns them unchanged from the getters.
 * NILogicalPPRCPathImpl reads the first entry of an array of these for its port and state, and
 * NILogicalPPRCPathChangedDataImpl extends this class with the previous status.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathData;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathStatus;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NILogicalPPRCPathDataImpl 
implements NILogicalPPRCPathData, Serializable {
  private final static Logger logger = NILoggerFactory.getLogger(NILogicalPPRCPathDataImpl.class);
  private final static long serialVersionUID = 1;
  private NIHostPortID primaryHostPort = null;
  private NIResourceID secondaryHostPort = null;
  /**
   * Package-private rather than private so the changed-data subclass can print it directly.
   */
  NILogicalPPRCPathStatus PPRCPathStatus = null;
  
  public NILogicalPPRCPathDataImpl(NIHostPortID primaryHostPort, NIResourceID secondaryHostPort, NILogicalPPRCPathStatus status) {
    this.primaryHostPort = primaryHostPort;
    this.secondaryHostPort = secondaryHostPort;
    this.PPRCPathStatus = status;
  }
  
  public NIHostPortID getPrimaryPortID() {
    return primaryHostPort;
  }
  
  public NIResourceID getSecondaryPortID() {
    return secondaryHostPort;
  }
  
  public NILogicalPPRCPathStatus getPPRCPathStatus() {
    return PPRCPathStatus;
  }
  
  public String toString() {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("Logical Path Info: \n");
      sb.append("Primary Host Port ESS/ID: " + primaryHostPort + "\n");
      sb.append("Secondary Host Port ESS/ID: " + secondaryHostPort + "\n");
      // The status is appended through its own toString; a null status prints as "null".
      sb.append(getPPRCPathStatus() + "\n");
      return sb.toString();
    } catch (Exception e) { logger.throwable(e); }
    return "ERROR";
  }
}
