/*
 * Thin facade over a reliable communications client. Most methods pass straight through to the
 * client's timeout, retry, active-command and HMC connection status settings. stopServer instead
 * sends a stop command to the HMC router address and throws any failure carried in the reply.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NIStopESSNIServer;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

public class NIESSNIServiceMethods
{
  private NIReliableCommunicationsClient rcc;
  public NIESSNIServiceMethods( NIReliableCommunicationsClient rcc )
  {
    this.rcc = rcc;
  }

  public boolean isOnlineAvailable()
  {
    // connection type 10 is the offline client
    return (rcc.getConnectionType() != 10);
  }

  public long getCommandTimeout()
  {
    return rcc.getCommandTimeout();
  }
  public void setCommandTimeout( long timeoutMillis )
  {
    rcc.setCommandTimeout( timeoutMillis );
  }

  public int getRetryAmount()
  {
    return rcc.getRetryAmount();
  }

  public void setRetryAmount( int amt )
  {
    rcc.setRetryAmount( amt );
  }

  public int getNumberOfActiveCommands()
  {
    return rcc.getNumberOfActiveCommands();
  }
  /**
   * Synchronized, so one instance issues at most one stop request at a time. It uses send rather
   * than the sendLocal call used for the offline queries.
   */
  public synchronized void stopServer() throws Exception
  {
    NIMessageRouterAddress destination = new NIMessageRouterAddress( 2, "HMC" );
    NICommand command = new NIStopESSNIServer();
    command.getAddress().setDestinationAddress( destination );
    NICommand response = rcc.send( command );
    // Without this check, a failed stop would return silently.
    response.checkException ();
  }
  /**
   * The index is passed to the client unchanged and is not validated here.
   */
  public int getStatusOfConnectionToHMC(int index) {
      
    return rcc.getStatusOfConnectionToHMC(index);
    
  }
}
