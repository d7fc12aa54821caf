/*
 * Converts a raw path status code into a basic state (1 for established, 2 otherwise) and a reason
 * code, while keeping the raw code for get2105PathState. The constructor first adjusts the raw
 * value depending on whether it came from CIM, then setPPRCPathStatus does the mapping. For CIM
 * values, the constructor afterwards replaces the mapped reason code with the raw value.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathStatus;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NILogicalPPRCPathStatusImpl 
implements Serializable, NILogicalPPRCPathStatus {
  private static final long serialVersionUID = 1;
  private final static Logger logger = NILoggerFactory.getLogger(NILogicalPPRCPathImpl.class);

  private static final int PATH_STATE_NONE = 0x00;
  private static final int PATH_ESTABLISHED_ESCON = 0x01;
  private static final int PATH_ESTABLISHED_FCP = 0x0C;
  private static final int PATH_ESTABLISHED_FCP_MC = 0x13;
  
  private int PPRCPathStatus = -1;
  private int reasonCode = -1;
  private int PPRCPathStatus2105;
  /**
   * Same value the state field holds before setPPRCPathStatus runs.
   */
  public static final int UNKNOWN_PATHSTATUS = -1;

  public NILogicalPPRCPathStatusImpl(int pprcPathStatus, boolean valueFromCIM) {
    if (!valueFromCIM) {
      // a value of 19 (0x13) is treated as an established FCP path
      if (pprcPathStatus == 0x13) {
        // Remapped before setPPRCPathStatus, so the stored 2105 state is 12 and the path counts as
        // established.
        pprcPathStatus = 12; //PATH_ESTABLISHED_FCP
      }
      setPPRCPathStatus(pprcPathStatus);
    } else {
      setPPRCPathStatus(pprcPathStatus);
      // CIM codes keep the raw value as their reason; for example, 0x13 is mapped below to reason
      // 13, but that is then overwritten with 19, and its state stays 2.
      if (pprcPathStatus != PATH_ESTABLISHED_ESCON && pprcPathStatus != PATH_ESTABLISHED_FCP && pprcPathStatus != PATH_STATE_NONE) {
        reasonCode = pprcPathStatus;
      }
    }
  }
    
  // Extract fromthe MI Code defined values so save
  // both the 2105 style error codes as well as the
  // PPRCStatusCode set to basic status
  private void setPPRCPathStatus(int pprcPathStatus) { 
    // Keep the original MICode status
    this.PPRCPathStatus2105 = pprcPathStatus;
    if (pprcPathStatus == PATH_STATE_NONE) {
        //path not established.
        PPRCPathStatus = 2;
        reasonCode = 0;
    } else if (pprcPathStatus == PATH_ESTABLISHED_ESCON || 
               pprcPathStatus == PATH_ESTABLISHED_FCP) {
        PPRCPathStatus = 1;
        reasonCode = -1;
    } else if (pprcPathStatus != 0) {
      switch (pprcPathStatus) {
          case 0x0a:
             reasonCode = 0xff;
             break;
          case 0x1a:
             reasonCode = 0xfe;
             break;
          case 0x1b:
             reasonCode = 0xfd;
             break;
          case 0x1c:
             reasonCode = 0xfc;
             break;
          default:
          {
              // Decode the low byte as two BCD digits:
              // subtract 6 for every unit of the high nibble.
              int basecode = (pprcPathStatus & 0x000000f0) >>> 4;
              reasonCode = pprcPathStatus - (basecode * 6);
          }
        }
        // Every code other than 0, 1 and 12 reaches this line and marks the path as not
        // established.
        PPRCPathStatus = 2;
    }
  }

  public int getReasonCode() {
    return reasonCode;
  }

  public int getPathState() {
    return PPRCPathStatus;
  }
  
  public int get2105PathState() {
    // Returns the value after any 0x13 remapping done by the constructor.
    return PPRCPathStatus2105;
  }

  public String toString() {
      try {
          StringBuffer r = new StringBuffer();
          r.append(":PPRCPathStatus:");
          r.append(PPRCPathStatus);
          r.append("PPRCPath ReasonCode:");
          r.append(reasonCode);
          return r.toString();
      } catch (Exception e) { logger.throwable(e); }
      return "ERROR";
  }
}
