/*
 * Identifies a storage plex either by a cluster ID inside an enterprise or, for an offline plex,
 * by an ESS alone with cluster -1 and no enterprise. compareTo orders plexes by enterprise, then
 * by cluster ID, then by ESS. isOffline reads the offline state from the enterprise.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NIStoragePlexID extends NIResourceID {
	private static final long serialVersionUID = 1L;
	/**the primary key */
	private int preClusterID;
	/**enterprise in which the storage plex resides */
	private NIEnterpriseID enterprise;
	
	/**the essID is the offline ID */
	private NIESSID essID;

	public NIStoragePlexID(int clusterid, NIEnterpriseID ent) {
		super();
		this.preClusterID = clusterid;
		this.enterprise = ent;
	}

	public NIStoragePlexID(NIESSID ess) {
		super();
		this.essID = ess;
		// -1 marks a plex that has no cluster ID, so ESS-based plexes sort by cluster ID before
		// any cluster 0.
		this.preClusterID = -1;
		this.enterprise = null;
	}
	
	/**
	 * @return Returns the primary key.
	 */
	public int getPrimaryKey() {
		return preClusterID;
	}
	/**
	 * @return Returns the enterprise.
	 */
	public NIEnterpriseID getEnterprise() {
		return this.enterprise;
	}

	public String toString() {
		// Null parts print as "null", so an ESS-based plex prints as "null/<ess>/-1".
		return new StringBuffer().append(enterprise).append("/").append(essID).append("/").append(preClusterID).toString();
	}

	public int compareTo(Object o)
	{
		int result = -1;
		if ((o != null) && (getClass() == o.getClass())) {
			NIStoragePlexID vgid = (NIStoragePlexID) o;
			// Two null enterprises count as equal, and a null enterprise sorts after a non-null
			// one.
			if((this.enterprise == null) && (vgid.enterprise == null))
				result = 0;
			else
			if(this.enterprise == null)
				result = 1;
			else
			if(vgid.enterprise == null)
				result = -1;
			else
				result = this.enterprise.compareTo(vgid.enterprise);
			
			if(result == 0)
				result = this.preClusterID - vgid.preClusterID;
			// The ESS IDs are compared only when they are different objects; a null essID sorts
			// after a non-null one.
			if((result == 0) && (this.essID != vgid.essID))
				result = (this.essID == null) ? 1 : (vgid.essID == null) ? -1 : this.essID.compareTo(vgid.essID);
		}

		return result;
	}

	public int hashCode()
	{
		return (this.enterprise == null ? 0 : this.enterprise.hashCode()) + (this.essID == null ? 0 : this.essID.hashCode()) + this.preClusterID + this.getClass().hashCode();
	}
	 
	public NIESSID getESS()
	{
		return this.essID;
	}
	
	/**
	 * A plex built from an ESS has no enterprise and so reports false here.
	 */
	public boolean isOffline()
	{
		boolean isOffline = false;
		if(enterprise != null)
			isOffline = enterprise.isOffline();
		return isOffline;
	}
}
