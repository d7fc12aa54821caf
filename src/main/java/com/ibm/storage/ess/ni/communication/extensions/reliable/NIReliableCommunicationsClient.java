package com.ibm.storage.ess.ni.communication.extensions.reliable;

import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.services.NIEventService;

import java.net.InetAddress;

/**
 * 
 * <br><b>Description:</b> <br>
 * A class to provide an interface into a reliable communications client.  
 * <p>
 * This can interact with the HMC as well as one or more remote connections.  
 *
 */
public interface NIReliableCommunicationsClient
{
  /**
   * This method provides the basics functionality for sending NICommands to the HMC.  
   * <p>
   * Upon calling this method, this instance will pass on these commands in order to 
   * have them executed.  It is still up to the communications architecture at the most low level
   * to ensure that this is delivered to the server.
   * 
   * @param command
   *            The NICommand object to be passed along for execution.
   * @return A NICommand response from the server for the commmand originally passed in.
   * @throws NIServerException
   *             If there was a server-side problem processing a command.
   * @throws NIUnauthorizedServerException
   *             If the server does not recognize the caller of the command and denies it.
   * @throws NIUnsupportedException
   *             It's possible that a particular command isn't supported by the server on the 
   *             other end, or that perhaps your client version is out of date.
   * @throws NIUnavailableServerException
   *             If the server is unavailable for the moment (for whatever reason).
   */
  
  public NICommand send(NICommand command)
              throws NIServerException,
                     NIUnauthorizedServerException,    
                     NIUnsupportedException,
                     NIUnavailableServerException;
  
  
  /**
   * This method provides the locally defined variant of {@link #send(NICommand command)}.
   * <p>
   * The notion of locality is somewhat defined as the server.  In this case thought, the server
   * will be the address of the HMC or CEC.
   * 
   * @see #send(NICommand command)
   * @param command  The NICommand object to be passed along for execution only here, on the server for this connection.
   * @return A NICommand response from the server for the commmand originally passed in.
   * @throws NIServerException
   *             If there was a server-side problem processing a command.
   * @throws NIUnauthorizedServerException
   *             If the server does not recognize the caller of the command and denies it.
   * @throws NIUnsupportedException
   *             It's possible that a particular command isn't supported by the server on the 
   *             other end, or that perhaps your client version is out of date.
   * @throws NIUnavailableServerException
   *             If the server is unavailable for the moment (for whatever reason).
   */
  public NICommand sendLocal(NICommand command)
        throws NIServerException,
               NIUnauthorizedServerException,    
               NIUnsupportedException,
               NIUnavailableServerException;
  
  /**
   * This method provides for group, order dependent submission of commands.
   * <p>
   * The responses are returned in the order of the commands passed in.
   * 
   * @param  commands The list of NICommands to be sent to the server.
   * @return The list of responses from the given list of NICommands to be sent, and their matching order. 
   * @throws NIServerException
   *             If there was a server-side problem processing a command.
   * @throws NIUnauthorizedServerException
   *             If the server does not recognize the caller of the command and denies it.
   * @throws NIUnsupportedException
   *             It's possible that a particular command isn't supported by the server on the 
   *             other end, or that perhaps your client version is out of date.
   * @throws NIUnavailableServerException
   *             If the server is unavailable for the moment (for whatever reason).
   */
  public NICommand[] sendGroup(NICommand[] commands)
      throws NIServerException,
             NIUnauthorizedServerException,    
             NIUnsupportedException,
             NIUnavailableServerException;

  /**
   * This method is to provide a mechanism to send NICommands to all available 
   * clients.  
   * <p>
   * For this purpose, this is similar to the {@link #sendLocal(NICommand command)} method.
   * 
   * @param  command the NICommands to be sent to all clients.
   * @return The list of responses from the given NICommands being sent to all clients 
   * @throws NIServerException
   *             If there was a server-side problem processing a command.
   * @throws NIUnauthorizedServerException
   *             If the server does not recognize the caller of the command and denies it.
   * @throws NIUnsupportedException
   *             It's possible that a particular command isn't supported by the server on the 
   *             other end, or that perhaps your client version is out of date.
   * @throws NIUnavailableServerException
   *             If the server is unavailable for the moment (for whatever reason).
   */
  public NICommand[] sendAll(NICommand[] command)
              throws NIServerException,
                     NIUnauthorizedServerException,    
                     NIUnsupportedException,
                     NIUnavailableServerException;
  
  
  /**
   * To disconnect this client.
   */
  public void disconnect();
  
  /**
   * This allows the user to check that the connection is still alive.
   */
  public boolean checkConnection();

  /**
   * To establish a connection to the Hardware Management Console.
   * 
   * @return a RetCode denoting the success of the connection..
   * @throws NIAuthenticationFailureException
   *             If the user validation was unsuccessful
   * @throws NIUnavailableServerException
   *             If the Hardware Management Console is not yet available for more operations.
   */
  public int connect()
          throws NIAuthenticationFailureException,
                 NIUnavailableServerException;
  
  /**
   * Will provide the default (or user modified) timeout value used when waiting for
   * a command to complete, before it is resent (internally).
   * 
   * @see #setCommandTimeout
   * @return the timeout value in seconds
   */
  public long getCommandTimeout();
  
  /**
   * Will set the timeout value used when waiting for
   * a command to complete, before it is resent (internally).
   * <p>
   * By default, this will be set to 15 minutes.
   * @see #getCommandTimeout
   * @param timeout 
   *            in seconds; the commandTimeout
   */
  public void setCommandTimeout(long timeout);
  
  /**
   * @return an int signaling the amount of retries to attempted for this reliable commands object.
   */
  public int getRetryAmount();
  
  /**
   * Will enable the client to set the amount of retries to use on this object.
   * @param newVal an int signaling the amount of retries to attempted for this reliable commands object.
   */
  public void setRetryAmount(int newVal);
  
  /**
   * @return an event service interface for interfacing with HMC services.
   */
  public NIEventService getEventService();
  
  /**
   * Provides the HMC connection status.
   * <p>
   * This information is relevant for failovers, and disconnections from the remote console client.
   * @param which server
   * @return a status of the connection.
   */
  public int getStatusOfConnectionToHMC(int which);
  
  /**
   * @return which type of connection is used.
   */
  public int getConnectionType();
  
  /**
   * To retrieve how many commands are currently active for this client.
   * 
   * @return the number of commands outstanding between the client side, and the HMC.
   */
  public int getNumberOfActiveCommands();
  
  /**
   * To update the password on an existing connection facility.  
   * <p>The old password is the one used when building the connection facility
   * and the new password would be used for all commands 
   * transacted after the client has been notified of the change.
   * @pre this reliableCommand facility is already connected and operational.
   * @param oldPassword that we will (required) use to authenticate the user to the 
   * facility, 
   * @param newPassword to be used to all operations following the code which performed 
   * the update of the password call..
   */
  public void updateConnectionPassword(String oldPassword, String newPassword);
  
  /**
   * To set the end-point address of where commands that are still queued need to be reverted to. 
   * @param curEndPointAddr the current remote address
   */
  public void setRevertToAddress(InetAddress curEndPointAddr);
  
  /**
   * @param which server
   * @return the matching InetAddress of which server.
   */
  public InetAddress getServerAddressByIndex(int which);
  
  /**
   * @return the revert to address.
   */
  public InetAddress getRevertToAddress();
  
  /**
   * @return an array of InetAddresses matching the 
   * addresses of all remote connections being used. 
   */
  public InetAddress[] getHMCsAddress();
  
  
  /**
   * Will provide some mechanism for the client to see which connection facility is being used.
   * @return the client connection facility token
   */
  public NIClientConnectionToken getClientConnectionToken();  
}
