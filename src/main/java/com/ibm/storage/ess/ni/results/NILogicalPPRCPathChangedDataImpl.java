/*
 * Extends the logical path record with the status the path had before a change, so a change event
 * can report both the old and the new state. toString prints the two ports and both states.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathChangedData;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathStatus;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NILogicalPPRCPathChangedDataImpl 
extends NILogicalPPRCPathDataImpl 
implements NILogicalPPRCPathChangedData {
  private final static Logger logger = NILoggerFactory.getLogger(NILogicalPPRCPathChangedDataImpl.class);
  private final static long serialVersionUID = 1;
  /**
   * Status before the change; the inherited PPRCPathStatus holds the new one.
   */
  private NILogicalPPRCPathStatus PPRCPathOldState = null;
  
  public NILogicalPPRCPathChangedDataImpl(NIHostPortID localPort, NIResourceID partnerPort, NILogicalPPRCPathStatus status, NILogicalPPRCPathStatus oldStatus) {
    super(localPort, partnerPort, status);
    this.PPRCPathOldState = oldStatus;
  }

  public NILogicalPPRCPathStatus getOldStatus() {
    return PPRCPathOldState;
  }
  
  public String toString() {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("Logical Path Data Changed: \n");
      sb.append("Primary Port: " + getPrimaryPortID() + "\n");
      sb.append("Secondary Port: " + getSecondaryPortID() + "\n");
      // Reads the superclass's package-private field directly, which works because both classes
      // are in the same package.
      sb.append("Path New State: " + this.PPRCPathStatus + "\n");
      sb.append("Path Old State: " + this.PPRCPathOldState + "\n");
      return sb.toString();
    } catch (Exception e) { logger.throwable(e); }
    return "ERROR";
  }
}
