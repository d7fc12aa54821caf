package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIPPRCCandidateConnection;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * Abstract class up for PPRC connectivity.  An object that 
 * extends NIPPRCCandidateConnectionImpl (e.g. NIPPRCCandidateESSConn, 
 * which abstracts the connections to AIX Port Addrs over SAN), describes a 
 * potential port on the source LSS of a path connection.  
 * 
 */

public abstract class NIPPRCCandidateConnectionImpl implements NIPPRCCandidateConnection, 
                                                Serializable {

    private final static Logger logger = NILoggerFactory.getLogger(NIPPRCCandidateConnectionImpl.class);
  /**
   * May be null if the subclass passes no port; it is returned as given.
   */
  private NIHostPortID source = null;
  private static final long serialVersionUID = 1L;

  /**
   * Create a candidate connection with source port location information
   *
   * @param port  source port Location Information object
   */
  protected NIPPRCCandidateConnectionImpl( NIHostPortID port ){
    // The port reference is kept as given and is not copied.
    source = port;
  }

  /**
   * Get source VolumeAccessPort for this path.
   * 
   * @return the source VolumeAccessPort
   */
  public NIHostPortID getSourcePort(){
    return source;
  }
  
  /**
   * May be NULL if nothing is attached to the port.
   * 
   * @return destination info of the connection.
   */
  public abstract String getLinkDestinationAddress();
  
  /**
   * 
   * @return the ESS, if any, at the other end of the connection
   */
  public abstract NIESSID getAttachedESS();

}
