/*
 * Serializable record of a volume group's replication setup: its policy, which location is local,
 * the two location objects, the first link's status, and a server date kept both as a Date and as
 * a String. The constructor fills everything except the server date fields, which stay null until
 * their setters run. Equality needs id plus a case-insensitive name match, while the hash uses id
 * alone.
 */
package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;
import java.util.Date;

public class SVCVolumeGroupReplication implements Serializable 
{
	private static final long serialVersionUID = 1L;
	public static int NO_POLICY_DEFINED = -1;
	public static final String RUNNING = "running";
	public static final String SUSPENDED = "suspended";
	public static final String INDEPENDENT = "independent";
	public static final String DISCONNECTED = "disconnected";
	
	/**
	 * Id, policy id and local location start at NO_POLICY_DEFINED, and the constructor overwrites
	 * all three.
	 */
	private int id = NO_POLICY_DEFINED;
	private String name;
	private int repPolicyId = NO_POLICY_DEFINED;
	private String repPolicyName = null;
	private String link1Status = null;
	private int localLocation = NO_POLICY_DEFINED;
	private SVCReplicationLocation location1;
	private SVCReplicationLocation location2;
	/**
	 * Protected so subclasses can set them directly; the Date and its String form are stored
	 * independently, and nothing here keeps them in step.
	 */
	protected Date serverDate = null;
	protected String serverDateString = null;

	/**
	 * The location objects are stored by reference as passed, so later changes to them show
	 * through this object; the last argument becomes link1Status.
	 */
	public SVCVolumeGroupReplication( int id, String name, int repPolicyId, String repPolicyName, 
			int localLocation, SVCReplicationLocation location1, SVCReplicationLocation location2, String link1StatusRunning) 
	{
		this.setID( id );
		this.setName( name );
		this.repPolicyId = repPolicyId;
		this.repPolicyName = repPolicyName;
		this.localLocation = localLocation;
		this.location1 = location1;
		this.location2 = location2;
		this.setLink1Status(link1StatusRunning);
	}
	
	public int getID() {
		return id;
	}

	public void setID( int id ) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	/**
	 * Hash from id alone, consistent with equals since objects equal under it share an id.
	 */
	public int hashCode() {
		return Integer.toString( this.getID() ).hashCode();
	}
	
	/**
	 * A null argument fails the instanceof test and returns false; names compare
	 * case-insensitively.
	 */
	public boolean equals( Object o) {
		if ( !(o instanceof SVCVolumeGroupReplication ) ) {
			return false;
		}
		
		SVCVolumeGroupReplication that = (SVCVolumeGroupReplication) o;
		return (this.getID() == that.getID()) && this.getName().equalsIgnoreCase( that.getName() ) ;
}

	/**
	 * Only id and name are printed, under the same labels the volume-group class uses.
	 */
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("volGroupID: ").append( this.getID() );
		strBuilder.append(" volGroupName: ").append( this.getName() );
		return strBuilder.toString();
	}

	public int getRepPolicyId() {
		return repPolicyId;
	}

	public void setRepPolicyId(int repPolicyId) {
		this.repPolicyId = repPolicyId;
	}

	public String getRepPolicyName() {
		return repPolicyName;
	}

	public void setRepPolicyName(String repPolicyName) {
		this.repPolicyName = repPolicyName;
	}

	public int getLocalLocation() {
		return localLocation;
	}

	public void setLocalLocation(int localLocation) {
		this.localLocation = localLocation;
	}

	public SVCReplicationLocation getLocation1() {
		return location1;
	}

	public void setLocation1(SVCReplicationLocation location1) {
		this.location1 = location1;
	}

	public SVCReplicationLocation getLocation2() {
		return location2;
	}

	public void setLocation2(SVCReplicationLocation location2) {
		this.location2 = location2;
	}

	public String getLink1Status() {
		return link1Status;
	}

	public void setLink1Status(String link1Status) {
		this.link1Status = link1Status;
	}
	
	public Date getServerDate() {
		return this.serverDate;
	}

	public void setServerDate(Date date) {
		this.serverDate = date;
	}
	
	public String getServerDateString() {
		return this.serverDateString;
	}

	public void setServerDateString(String dateString) {
		this.serverDateString = dateString;
	}
}
