package com.ibm.csm.common.connections;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.ConnectionResult;

import java.util.Collection;

/**
 * ConnectionService manages a list of connections
 *
 */
public interface ConnectionService {

  /**
   * Add a new connection
   * 
   * @param connection The connection to add.
   * @return A result object holding the updated connection information
   */
  public ConnectionResult add( ConnectionDescriptor connection ) throws CSMException;
  
  /**
   * Get a specific connection
   * 
   * @param connection The connection to query
   * @return Return a ConnectionResult including status of the query
   */
  public ConnectionResult get( ConnectionDescriptor connection ) throws CSMException;
  
  /**
   * Get all connections of a certain type
   * 
   * @param type The class type of connections to retrieve
   * @return An result object containing any connection matching as well as a message if there was an error
   */
  public Collection<ConnectionResult> getAll( Class<? extends ConnectionDescriptor> type ) throws CSMException;
  
  /**
   * Remove a session from a connection
   * 
   * @param connection The connection
   * @param sessionName The session to remove
   * @return An result connection
   */
  public ConnectionResult removeSession( ConnectionDescriptor connection, String sessionName ) throws CSMException;
  
  /**
   * Check whether a session can be removed from a connection
   * 
   * @param connection The connection
   * @param sessionName The session to remove
   * @return An result describing the status of the check 
   */
  public CheckCmdResult checkRemoveSession( ConnectionDescriptor connection, String sessionName ) throws CSMException;
  
  /**
   * Remove a connections
   * 
   * @param connection The connection to remove.
   * @return An result connection
   */
  public ConnectionResult remove( ConnectionDescriptor connection ) throws CSMException;
  
  /**
   * Update a connection
   * 
   * @param connection The connection to update
   * @return An result connection
   */
  public ConnectionResult update( ConnectionDescriptor connection ) throws CSMException;

  /**
   * Add a listener to this connection manager that will recieve connection events
   * 
   * @param listener The listener to add
   */
  public void addConnectionStatusListener( ConnectionStatusListener listener ) throws CSMException;

  /**
   * Remove a listener from this connection manager that will no longer receive connection events
   * 
   * @param listener The listener to remove
   */
  public void removeConnectionStatusListener( ConnectionStatusListener listener ) throws CSMException;

  /**
   * Returns the connections of every type.
   */
  public Collection<ConnectionResult> getAll() throws CSMException;

  /**
   * Returns the z/OS systems and sysplexes the host connections know (ConnectionResult.getZosIdentifierMap).
   */
  public ConnectionResult getAllZosIdentifiers() throws CSMException;
}
