package com.ibm.csm.client;

import com.ibm.csm.common.SystemStatus;
import com.ibm.csm.common.connections.ConnectionService;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.iface.PSTCopierMgrInterface;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.results.AuthenticationResult;

/**
 * Internal Interface to the Copy Services Manager.
 * This interface allows users to connect to the Copy Services Manager
 * through a common interface, regardless of the client implementation used.
 */
public interface InternalClient
{
	/**
	 * Shutdown the connection to the Copy Services Manager
	 */
	public void shutdown();

	/**
	 * Retrieve the Session Manager.
	 * @return The Session Manager instance.
	 */
	public SessionMgrInterface getSessionMgr();
	
	/**
     * Retrieve the Element Counter Manager.
     * This interface provides access to the functions required to manage 
     * Element Counter jobs.
     * @return The Element Counter Manager instance.
     */
	public ECMgrInterface getECMgr();

	/**
	 * Retrieve the ESS Manager.
	 * @return The DS8000 Series Storage Manager instance.
	 */
	public ESSMgrInterface getESSMgr();
	
	/**
	 * Retrieve the SVC Manager. 
	 * This interface provides access to the functions required to 
	 * manage SAN Volume Controller storage systems.
	 * 
	 * @return The SAN Volume Controller Manager instance.
	 */
	public SVCMgrInterface getSVCMgr();
	
	/**
	 * Retrieve the  XIV Manager. 
	 * This interface provides access to the functions required to 
	 *  manage XIV Storage Systems.
	 * 
	 * @return The XIV Manager instance.
	 */
	public XIVMgrInterface getXIVMgr();
		
	/**
	 * Retrieve the SNMP Agent Manager. 
	 * This interface provides access to the configuration and
	 * management of Alerts. 
	 * 
	 * @return The SNMP Agent Manager instance.
	 */
	public SnmpAgentMgrInterface getSnmpMgr();
	
    /**
     * Retrieve the High Availability Manager. 
     * This interface provides access to the high availability functions.
     * 
     * @return The High Availability Manager instance.
     */
    public HAMgrInterface getHAMgr();
    
    /**
     * Retrieve the User Manager. 
     * This interface provides access to the management of user accounts.
     * 
     * @return The User Manager.
     */
    public UserMgrInterface getUserMgr();

    /**
     * Retrieve the Persistent State Transition Copier Manager.
     * @return The Persistent State Transition Copier Manager instance
     */
    public PSTCopierMgrInterface getPSTCopierMgr();

    /**
     * Retrieves an instance of {@link com.ibm.csm.common.connections.ConnectionService ConnectionService}
     * that is connected to CSM.
     *
     * @return The ConnectionService instance.
     */
    public ConnectionService getConnectionService();

    /**
     * Authenticates a username / password.
     * @return May return null if authentication fails.
     */
    public AuthenticationResult authenticateUser(String username, String password) throws CSMClientException;
    
    /**
     * Used to verify credentials with the CSM server.
     * 
     * @param token The created authenticated token from the authenticateUser function.
     * 
     * @return May return null if authentication fails.
     */
	public AuthenticationResult authenticateUser(String token) throws CSMClientException;
	
	/**
	 * is the connection currently established
	 * @return true if connection established
	 */
	public boolean isConnEstablished();
	
	/**
	 * Registers a listener to be notified about reconnection events.
	 * @param listener -- register class will get called when auto reconnection happens or dies
	 */
	public void addReconnectListener(CSMClientReconnectListener listener);
	
	/**
	 * Removes the listener from the reconnect listener list.
	 * @param listener -- CSMClientReconnectListener Listener to be removed
	 */
	public void removeReconnectListener(CSMClientReconnectListener listener);
	
	/**
	 * Retrieves the status of the CSM server.
	 *
	 * @return information about the CSM server.
	 * @throws CSMClientException if there are communication errors with the CSM server while the API is
	 *                            waiting for response to the getSystemStatus request.
	 */
	public SystemStatus getSystemStatus() throws CSMClientException;
	
	/**
	 * Runs the client's connection handling.
	 */
	public void run();
}
