package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIClientDescriptor;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;

/**
 * Interface for getting communication server state and current connection 
 * status information.
 */
public interface NIESSNIService {

    /** 
     *  HMC connection status connected
     */
    public static final int HMC_CONNECTED = 0x00;
    
    /** 
     *  HMC connection status disconnected - meaning the status of the 
     *  connection from your server to the HMC is down.
     */
    public static final int HMC_DISCONNECTED = 0x01;
    
    
    /** 
     *  First HMC
     */
    public static final int FIRST_HMC = 0;
    
    /** 
     *  Second HMC.
     */
    public static final int SECOND_HMC = 1;
    
    
  /**
   * Indicates if HMC is connected. This method allows the user determine if the 
   * ESS Server is disconnected from the ESS HMC. The number of the HMC 
   * selects the connection whose status is returned.
   * 
   * @param   HMCNumber                the HMC number, FIRST_HMC or SECOND_HMC
   * @return                           status of the connection between your ESS 
   *                                   Server and the HMC.
   * @exception    NIUnsupportedException If this interface is not supported in 
   *                                      the server.
   */
  public int getStatusOfConnectionToHMC(int HMCNumber)
  throws NIUnsupportedException; 
  
    /**
     * Return an array of NIClientDescriptors: a descriptor for each of the 
     * clients that are currently connected to this server.
     * 
     * @return      An array of the NIClientDescriptors for currently connected clients.
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in
     *                                       the server.
     */
  public NIClientDescriptor[] getConnectedClients() 
  throws NIServerException, 
         NIUnavailableServerException, 
         NIUnsupportedException,
         NIUnauthorizedServerException;
    
    /**
     * Get the default communication timeout for an ESS Express instance.
     * The return value is in milliseconds.
     * 
     * @return        returns the default timeout amount (millisecond) for commands.
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public long getCommandTimeout() 
        throws  NIServerException,
                       NIUnsupportedException,
                       NIUnavailableServerException,
                       NIUnauthorizedServerException;
    
    /**
     * Set the default communication timeout for an ESS Express instance.
     * The timeout value provided is in milliseconds.
     * If timeout value is negative, than the function returns without doing any 
     * changes. If zero then infinite amount of time will be applied as the 
     * timeout value.
     * A NI client is likely to assume that change will apply to all new incoming 
     * requests as well as active requests.
     * 
     * @param timeout         new timeout value
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public void setCommandTimeout(long timeout)
        throws   NIServerException,
                        NIUnsupportedException,
                        NIUnavailableServerException,
                        NIUnauthorizedServerException;
    
    /**
     * This function allows the administrator to gain information from the server 
     * as to the default retry amount used by the server for ESS Network commands.
     * 
     * @return  the default retry amount
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public int getRetryAmount() 
        throws  NIServerException,
                        NIUnsupportedException,
                        NIUnavailableServerException,
                        NIUnauthorizedServerException;

    /**
     * This function allows the administrator to set the default retry amount 
     * used by the* server for ESS Network commands.
     * This retry amount will be used as default for all sessions that use an 
     * amount of NI_SESSION_DEFAULT_RETRY_AMOUNT.
     * This includes both new and existing sessions.
     * A retry amount that is less then 0 prevents the call from attempting to 
     * retry any action upon any failure.
     * 
     * @param amount        the default retry amount
     * @exception NIServerException          If there is an error in the server.
     * @exception NIUnsupportedException     If this interface is not supported in 
     *                                       the server.
     */
    public void setRetryAmount(int amount)
        throws  NIServerException,
                        NIUnsupportedException,
                        NIUnavailableServerException,
                        NIUnauthorizedServerException;

    /**
     * Return the number of commands currently active in this server.
     * 
     * @return      The number of active commands.
     * @exception NIServerException          If there is an error in the server.
     */
    public int getNumberOfActiveCommands() 
        throws  NIServerException,
                        NIUnsupportedException,
                        NIUnavailableServerException,
                        NIUnauthorizedServerException;
    
    /**
     * Indicates if the server is online and available.
     * 
     * @return     if server is online and available not shutting down
     * @exception NIServerException          If there is an error in the server.
     */
    public boolean isOnlineAvailable( ) 
        throws  NIServerException,
                        NIUnsupportedException,
                        NIUnavailableServerException,
                        NIUnauthorizedServerException;
    
    /**
     * Shutdown the server.
     * 
     * @exception NIServerException          If there is an error in the server.
     */
    public void stopServer( ) 
        throws  NIServerException,
                        NIUnsupportedException,
                        NIUnavailableServerException,
                        NIUnauthorizedServerException;
    
}
