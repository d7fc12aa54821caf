/*
 * Pairs a cluster name with a server location in an immutable value object; both fields are set
 * once by the constructor and only read afterward.
 */
package com.ibm.csm.server.hw.svc.db;

/**
 * Defines a mapping between an SVC cluster name and server location
 */


public final class ClusterServerMapping
{
	
	//==========================================================================
	// Fields
	//==========================================================================
	
	private final String clusterName;
	
	private final String serverLocation;
	
	
	//==========================================================================
	// Constructor
	//==========================================================================
	
	public ClusterServerMapping( String clusterName, String serverLocation )
	{
		// Values are stored exactly as passed, with no null check, trimming or case change, so
		// either getter can return null.
		this.clusterName = clusterName;
		this.serverLocation = serverLocation;
	}
	
	
	//==========================================================================
	// Public Methods
	//==========================================================================
	
	public String getClusterName() { return clusterName; }
	public String getServerLocation() { return serverLocation; }

}
