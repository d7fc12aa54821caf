package com.ibm.ess.api.client;

import com.ibm.ess.api.client.essni.ESSNIClient;
import com.ibm.ess.api.tools.io.FccwConnection;
import com.ibm.ess.api.tools.io.FccwEssniConnection;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;

import java.io.IOException;

/**
 *  An extension of a Socket Connection Monitor providing access to an ESSNI endpoint.
 *  Since ESSNI endpoints do not provide a socket, this class provides a Socket Connection Monitor
 *  with all the functionality if it wraps an ESSNI endpoint instead.<p>
 */
final class ESSNIConnectionMonitor extends SocketConnectionMonitor {

  /**
   * Kept here as well as passed to the parent, because setupFccwConnection needs the name and
   * cluster as given to open the ESSNI stream.
   */
  private final String essName;
  private final int clusterNumber;

  /**
   *  Creates a Socket Connection Monitor extension that will wrap an ESSNI endpoint.
   *  @param serverHostname  name of host containing ESS to connect to
   *  @param essName  name of ESS to connect to
   *  @param clusterNumber  cluster of server to connect to
   *  @param beingUsedBySI true if being used by SI
   *  @param beingUsedByAHLlib true if being used by AHLLib
   *  @param scParent parent for this class
   *  @param evh event handler for generating client events
   *  @param servicesFlag indicates if services are used
   *  @param initialConnectionFlag used to determine when initial connection
   */
  ESSNIConnectionMonitor(String serverHostname,String essName,int clusterNumber,
    boolean beingUsedBySI,boolean beingUsedByAHLlib,SocketCommunicationHandler scParent,
    EventHandler evh,boolean servicesFlag,boolean initialConnectionFlag) throws ClientCreationException {
    // No socket is opened for ESSNI, so the port argument is a fixed value that
    // setupFccwConnection ignores; the cluster number is passed on as a string.
    super(serverHostname,-559038737,essName,Integer.toString(clusterNumber),beingUsedBySI,beingUsedByAHLlib,
      scParent,evh,servicesFlag,initialConnectionFlag);
    this.essName=essName;
    this.clusterNumber=clusterNumber;
  }

  ////////////////////////////////////////////////////////////////////////////
  //  OVERRIDE METHODS
  ////////////////////////////////////////////////////////////////////////////

  /**
   *  Overrides method of parent class to allow for an ESSNI stream instead of a socket. 
   */
  protected final FccwConnection setupFccwConnection(String serverHostname,int portNumber) throws IOException,
    ServerUnsupportedException,ServerAuthenticationException {

    // Uses getServerHostname(), the stored essName and clusterNumber, and ignores both parameters
    // of this method.
    NIFastCCWIOStream ngfccwIOStream=ESSNIClient.getEssniFccwIOStream(getServerHostname(),essName,clusterNumber);
    // A null stream is turned into an IOException so it is reported the same way as a failed
    // socket connection.
    if (ngfccwIOStream == null) {
      throw new IOException("FCCW IO Stream from ESSNI is null");
    }
    return new FccwEssniConnection(ngfccwIOStream);
  }

  ////////////////////////////////////////////////////////////////////////////
  //  CHILD METHODS
  ////////////////////////////////////////////////////////////////////////////

  /**
   *  Retrieve the ESS name for which this monitor attempts to connect with.
   */
  protected final String getEssName() {
    return this.essName;
  }

}
