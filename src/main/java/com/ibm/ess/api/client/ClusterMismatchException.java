/*
 * Client creation failure that also carries both cluster names, storing "UNKNOWN" for either name
 * given as null so the getters never return null.
 */
package com.ibm.ess.api.client;

public final class ClusterMismatchException
	extends ClientCreationException
{
	private final String cluster0EssName ;
	private final String cluster1EssName ;
	
	public ClusterMismatchException(String message, String cluster0EssName, String cluster1EssName)
	{
		super(message) ;
		// Each name is checked on its own, so one can be known while the other reads "UNKNOWN".
		if (cluster0EssName == null)
			this.cluster0EssName = "UNKNOWN" ;
		else
			this.cluster0EssName = cluster0EssName ;
		if (cluster1EssName == null)
			this.cluster1EssName = "UNKNOWN" ;
		else
			this.cluster1EssName = cluster1EssName ;
	}

	public final String getCluster0EssName()
	{
		return cluster0EssName ;
	}

	public final String getCluster1EssName()
	{
		return cluster1EssName ;
	}
}
