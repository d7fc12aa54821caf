package com.ibm.replication.hw.conn;

import java.io.Serializable;

public abstract class Connection implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * The getters below must return values that stay stable across restarts because they identify
     * persisted connections.
     */
    public abstract ConnectionType getType();
	
    /**
     * Retrieves the parameters (e.g. host names, user names, passwords, etc) of the connection.
     * Order is not guaranteed by position although typically order is as presented in UI.
     * The order is grouped by category, e.g. all host names first in order of HW constraints
     * (such as primary first, then secondary), and then all passwords at an index after all host names.
     * 
     * @return array of parameters for this connection; null if not applicable
     */
	public abstract String[] getConnectionParameters();
	
	/**
	 * A String representative of the connection.  This should be a unique identifier string
	 * that is persistent across system restarts as a means of uniquely identifying
	 * any one connection to a device.
	 * 
	 * @return String a unique identifier for this connection
	 */
	public abstract String getIdentifier();

	/**
	 * Whether or not this connection has been modified since its creation or since
	 * the last set.  This encompasses any property of a connection (such as supplying
	 * a null for a parameter) but does not take into account administrative interaction
	 * with lifecycle of a connection or change to its properties being set directly.
	 * Irrespective, the lifecycle management of a connection is not verification that
	 * the connection in interrogating hardware is valid.
	 * 
	 * @return boolean whether or not this connection has been modified in set properties
	 */
	public abstract boolean isModified();
	
}
