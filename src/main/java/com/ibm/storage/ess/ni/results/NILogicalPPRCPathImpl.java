/*
 * Describes one logical path from a source LSS to a target LSS, built in one of two ways: from
 * separate scalar values, or from a source/target resource pair plus an array of per-port path
 * data. Each getter reads from the pair or the array when that was supplied, and otherwise falls
 * back to the scalar field, so callers get answers from either constructor. toString picks its
 * format in the same way.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPath;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathData;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NILogicalPPRCPathImpl 
implements NILogicalPPRCPath, Serializable {
  private final static Logger logger = NILoggerFactory.getLogger(NILogicalPPRCPathImpl.class);
  private final static long serialVersionUID = 1;
  private NILSSID sourceLSS = null;
  private int targetLSS = -1;
  private int targetSSID = -1;
  private String targetSequenceNumber = "Unknown";
  /**
   * Default state until a constructor sets it; the pair constructor leaves it at this value,
   * because its getState reads the path data instead.
   */
  private int state = 0xFFFF;
  private NIHostPortID localPort = null;
  private NIResourceID destinationPort = null;
  private long targetWWNN;
  private NIResourceIDPair resourceIDPair = null;
  private NILogicalPPRCPathData[] PPRCPathData = null;
  
  public NILogicalPPRCPathImpl(NILSSID sourceLSS, int targetLSS, int targetSSID, String targetSequenceNumber, NIHostPortID localPort, NIResourceID destinationPort, int state, long targetWWNN) {
    this.sourceLSS = sourceLSS;
    this.targetLSS = targetLSS;
    this.targetSSID = targetSSID;
    this.targetSequenceNumber = targetSequenceNumber;
    this.localPort = localPort;
    this.destinationPort = destinationPort;
    this.state = state;
    this.targetWWNN =targetWWNN;
  }
  
  /**
   * Only the pair and the array are set here; the scalar fields keep their defaults, which the
   * getters bypass as long as these arguments are not null.
   */
  public NILogicalPPRCPathImpl(NIResourceIDPair resourceIDPair, NILogicalPPRCPathData[] PPRCPathData) {
    this.resourceIDPair = resourceIDPair;
    this.PPRCPathData = PPRCPathData;
  }

  public NILSSID getSourceLSS() {
    if (resourceIDPair != null) {
      // The pair's source must be an NILSSID; any other type fails with ClassCastException.
      return (NILSSID)(this.resourceIDPair.getSource());
    }
    return sourceLSS;
  }
  
  public int getTargetLSSNumber() {
    if (resourceIDPair != null) {
      return ((NILSSID)(this.resourceIDPair.getTarget())).getLSSNumber();
    }
    return targetLSS;
  }

  public int getTargetSSID() {
    if (resourceIDPair != null) {
      return ((NILSSID)(this.resourceIDPair.getTarget())).getSSID();
    }
    return targetSSID;
  }
  
  public int getState() {
    if (PPRCPathData != null) {
      // Only the first path data entry supplies the state. Its status must be an
      // NILogicalPPRCPathStatusImpl so that the raw 2105 code can be returned, and an empty array
      // throws ArrayIndexOutOfBoundsException.
      return ((NILogicalPPRCPathStatusImpl)PPRCPathData[0].getPPRCPathStatus()).get2105PathState();
    }
    return state;
  }

  public NIHostPortID getPort() {
    if (PPRCPathData != null) {
      // As in getState, the first entry stands for the whole path.
      return PPRCPathData[0].getPrimaryPortID();
    }
    return localPort;
  }

  public NIResourceID getDestinationPort() {
    if (PPRCPathData != null) {
      return PPRCPathData[0].getSecondaryPortID();
    }
    return destinationPort;
  }

  public String getTargetSequenceNumber() {
    if (resourceIDPair != null) {
      return this.resourceIDPair.getTarget().getESS().getSequence();
    }
    return targetSequenceNumber;
  }

  public long getTargetWWNN() {
    if (resourceIDPair != null) {
      return this.resourceIDPair.getTarget().getESS().getWWNN();
    }
    return targetWWNN;
  }
  
  public NIResourceIDPair getResourcePair() {
    return resourceIDPair;
  }
  
  public NILogicalPPRCPathData[] getPPRCPathData() {
    return PPRCPathData;
  }

  public String toString() {
    try {
      StringBuffer dtb = new StringBuffer();
      // The pair format needs both values; if either is null, the scalar fields are printed
      // instead.
      if (this.resourceIDPair != null && PPRCPathData != null) {
        dtb.append(":Local:");
        dtb.append((NILSSID)this.resourceIDPair.getSource());
        dtb.append(":Remote:");
        dtb.append(this.resourceIDPair.getTarget().getESS().getSequence());
        dtb.append(".");
        dtb.append((NILSSID)this.resourceIDPair.getTarget());
        dtb.append(".0x");
        dtb.append(Long.toHexString(((NILSSID)this.resourceIDPair.getTarget()).getSSID()));
        dtb.append(".0x");
        dtb.append(Long.toHexString(this.resourceIDPair.getTarget().getESS().getWWNN()));
        // Every path data entry is listed with its index, its two ports and its basic path state.
        for (int i = 0; i < PPRCPathData.length; i++) {
          dtb.append(":Port: " + i + " - ");
          dtb.append(PPRCPathData[i].getPrimaryPortID());
          dtb.append(PPRCPathData[i].getSecondaryPortID());
          dtb.append(":State: " + i + " ");
          dtb.append(PPRCPathData[i].getPPRCPathStatus().getPathState());
        }
      } else {
        dtb.append(":Local:");
        dtb.append(sourceLSS);
        dtb.append(localPort);
        dtb.append(":Remote:");
        dtb.append(targetSequenceNumber);
        dtb.append(".");
        dtb.append(targetLSS);
        dtb.append(".0x");
        // The int is widened to long before formatting, so the default -1 prints as
        // ffffffffffffffff rather than ffffffff.
        dtb.append(Long.toHexString(targetSSID));
        dtb.append(destinationPort);
        dtb.append(".0x");
        dtb.append(Long.toHexString(targetWWNN));
        dtb.append(":State:");
        dtb.append(state);
      }
      return dtb.toString();
    } catch (Exception e) { logger.throwable(e); }
    return "ERROR";
  }

}
