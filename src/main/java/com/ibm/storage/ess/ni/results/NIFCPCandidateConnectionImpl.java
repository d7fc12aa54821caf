package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIFCPCandidateConnection;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIFCPPortID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * NIFCPCandidateConnection implementation
 *
 */
public class NIFCPCandidateConnectionImpl 
               extends NIPPRCCandidateConnectionImpl implements 
                   NIFCPCandidateConnection, Serializable
{  
  /** Logger */
  private static final Logger logger =
      NILoggerFactory.getLogger(NIFCPCandidateConnectionImpl.class);

  /** Serialization id */
  private static final long serialVersionUID = 1L;
  
  private NIFCPPortID attachedPort; 

  /** 
   * Constructor
   */
  public NIFCPCandidateConnectionImpl(NIFCPPortID sourcePort, NIFCPPortID attachedPort) {

    // The source port is kept by the parent class; only the attached port lives here, and it may
    // be null.
    super(sourcePort);
    this.attachedPort = attachedPort;
  }

  /**
   * Get the FCP port this source port is connected to
   * 
   * @return NIFCPPortID  FCP port id
   * @ibm-api
   **/
  public NIFCPPortID getAttachedPort() {
    return this.attachedPort;
  }

  /**
   * Get the link destination address
   *
   * @return String Hex string value of the FCP ports port id
   * @ibm-api
   *
   */
  public String getLinkDestinationAddress() {
    String linkDestAddr = null;
    if (this.attachedPort != null) {
      // The hex port ID is padded with zeros to the left up to four characters, as in 0x1f giving
      // "001f" and 0x5 giving "0005".
      String portId = Integer.toHexString(this.attachedPort.getPortID());
      linkDestAddr = "0000".substring(Math.min(4, portId.length()))+portId; 
    }
    // The result is null when there is no attached port.
    return linkDestAddr;
  }
  
  /**
   * Get the ESS connected to this port
   * 
   * @return NIESSID  ESS id
   * @ibm-api
   **/
  public NIESSID getAttachedESS() {
    NIESSID ess = null;
    if (this.attachedPort != null) {
      ess = this.attachedPort.getESS();
    }
    // The result is null when there is no attached port.
    return ess;
  }

  /**
   * To string method
   *  
   * @return String
   * @ibm-api
   */
  public String toString() {
    // Any exception while building the text is logged, and "ERROR" is returned in place of the
    // description.
    try {
      StringBuffer s = new StringBuffer();
      s.append("FCP Candidate Connection: \n");
      s.append("Source Port: "+getSourcePort()+"\n");
      s.append("Attached Port: "+getAttachedPort()+"\n");
      s.append("Link Destination Address: "+getLinkDestinationAddress()+"\n");
      s.append("Attached ESS: "+getAttachedESS()+"\n");
      return s.toString();
    }
    catch (Exception ex) {
      logger.throwable(ex);
      return "ERROR";
    }

  }


}
