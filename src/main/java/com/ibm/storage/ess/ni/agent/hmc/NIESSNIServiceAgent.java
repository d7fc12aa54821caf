package com.ibm.storage.ess.ni.agent.hmc;

import com.ibm.storage.ess.ni.application.results.NIClientDescriptor;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.services.NIESSNIService;

/**
 *  Provides the NIESSNIService interface support for connection information.
 */
public class NIESSNIServiceAgent implements NIESSNIService {
    //**********************************************************************
    // Instance Variables.

    NICommunicationServer commServer;

    /**
     * The server is stored without a null check; getConnectedClients is the only method that uses
     * it.
     */
    public NIESSNIServiceAgent(NICommunicationServer server) {
      commServer = server;
    }

    /**
     * Retrieves a list of currently connected clients from the
     * communication server.
     * 
     * @return An array of NIClientDescriptor values (one per currently connected
     *          client) representing information about each.
     */  
    public synchronized NIClientDescriptor[] getConnectedClients() throws NIUnavailableServerException,
                                                                           NIServerException,
                                                                           NIUnsupportedException,
                                                                           NIUnauthorizedServerException {
        return commServer.getConnectedClients();
    }
    
    /**
     * Retrieves the global command execution timeout value.
     * 
     * @return Always 0.
     */
    
    public long getCommandTimeout() throws NIUnavailableServerException,
                                           NIServerException,
                                           NIUnsupportedException,
                                           NIUnauthorizedServerException {
        return 0L;
    }
    
    /**
     * Sets the global command execution timeout value.
     * 
     * @param timeout Ignored.
     */
    
    public void setCommandTimeout(long timeout) throws NIUnavailableServerException,
                                                       NIServerException,
                                                       NIUnsupportedException,
                                                       NIUnauthorizedServerException {
        //ignored
    }
    
    /**
     * Retrieves the global number of retry attempts to be made when 
     * executing a command.
     * 
     * @return Always 0.
     */
    
    public int getRetryAmount() throws NIUnavailableServerException,
                                       NIServerException,
                                       NIUnsupportedException,
                                       NIUnauthorizedServerException {
        return 0;
    }
    
    /**
     * Sets the global number of retry attempts to be made when executing 
     * a command.
     * 
     * @param amount Ignored.
     */
    
    public void setRetryAmount(int amount) throws NIUnavailableServerException,
                                                  NIServerException,
                                                  NIUnsupportedException,
                                                  NIUnauthorizedServerException {
        //ignored
    }
    
    /**
     * Retrieves the current number of active commands being processed on the server.
     * 
     * @return Always 0.
     */
    
    public int getNumberOfActiveCommands() throws NIUnavailableServerException,
                                                  NIServerException,
                                                  NIUnsupportedException,
                                                  NIUnauthorizedServerException {
        return 0;
    }
 
    /**
     * Determines if this server instance will allow online connections.
     * 
     * @return Always false.
     */
    
    public boolean isOnlineAvailable() throws NIUnavailableServerException,
                                              NIServerException,
                                              NIUnsupportedException,
                                              NIUnauthorizedServerException {
        return false;
    }
    
    /**
     * Instructs the NI server that it should terminate.  Ignored by this
     * implementation.
     */

    public void stopServer() throws NIUnavailableServerException,
                                    NIServerException,
                                    NIUnsupportedException,
                                    NIUnauthorizedServerException {
        //ignored
    }

	/**
	 * Always reports 0 for any HMC index, including out-of-range ones; no connection is checked.
	 */
	@Override
	public int getStatusOfConnectionToHMC(int hmcIndex)
			throws NIUnsupportedException {
		return 0;
	}
}
