package com.ibm.replication.hw.conn;

/**
 * <p>Common super class describing the class <code>Connection</code>,
 * an abstract object that represents the base of connection to a LSS</p>
 *
 */
public abstract class Connection{

	/**
	 * Return the type of connection
	 * @return <code>ConnectionType</code> representing the type of connection
	 */
	public abstract ConnectionType getType();
	
	/**
	 * Obtain the connection relevant information in a string array
	 * @return String array of relevant connection information
	 */
	public abstract String[] getConnectionParameters();

	/**
	 * Return a string identifying the address of the connection
	 * @return String representing the connection identifier
	 */
	public abstract String getIdentifier();
	
	/**
	 * Determine if any components of the connection have been modified.  
	 * @return boolean true if connection values have been modified, otherwise false
	 */
	public abstract boolean isModified();
}
