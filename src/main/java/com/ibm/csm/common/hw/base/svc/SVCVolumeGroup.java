/*
 * Serializable description of a volume group, built through one of two constructors that record
 * different views: one a group derived from a source group and snapshot, with type, source id and
 * name, snapshot and population time; the other volume count, backup status and time, and
 * safeguarded and replication policy. Fields outside the chosen view keep Java defaults, null or
 * 0, not NO_POLICY_DEFINED. Backup status, last backup time, safeguarded policy and start time
 * have private setters, so only the second constructor fills them. Equality needs both id and a
 * case-insensitive name match, while the hash uses the id alone.
 */
package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;

public class SVCVolumeGroup implements Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starting value of id; both constructors overwrite it through setID, so it does not survive
	 * construction.
	 */
	public static int NO_POLICY_DEFINED = -1;
	public static final String TYPE_CLONE = "clone";
	public static final String TYPE_THINCLONE = "thinclone";
	
	private String systemName;
	private String systemID;
	private int id = NO_POLICY_DEFINED;
	private String name;
	private int volumeCount;
	private String backupStatus;
	private long lastBackupTime;
	private int safeguardedPolicyID;
	private String safeguardedPolicyName;
	private int replicationPolicyID;
	private String replicationPolicyName;
	private String startAtTime = null;
	private String type = null;
	private int srcVolumeGroupId;
	private String srcVolumeGroupName;
	private String srcSnapshot;
	private String populationTime;
	private String completionTime;
	
	/**
	 * The last argument is stored as the population time; completion time, volume count and all
	 * policy fields stay at their defaults.
	 */
	public SVCVolumeGroup( int id, String name, String type, int srvVolumeGroupId, 
			String srcVolumeGroupName, String srcSnapshot, String time)
	{
		this.setID( id );
		this.setName( name );
		this.setType( type );
		this.setSrcVolumeGroupId( srvVolumeGroupId );
		this.setSrcVolumeGroupName( srcVolumeGroupName );
		this.setSrcSnapshot( srcSnapshot );
		this.setPopTime( time );
	}

	/**
	 * Replication policy name comes before its id here, the reverse of the safeguarded pair, so
	 * callers must keep that order; type, source group fields and population time stay null or 0.
	 */
	public SVCVolumeGroup( int id, String name, int volumeCount, String backupStatus, 
			long backupTime, int safeguardedPolicyID, String safeguardedPolicyName, 
			String startAtTime, String replicationPolicyName, int replicationPolicyID )
	{
		this.setID( id );
		this.setName( name );
		this.setVolumeCount( volumeCount );
		this.setBackupStatus( backupStatus );
		this.setLastBackupTime( backupTime );
		this.setSafeguardedPolicyID( safeguardedPolicyID );
		this.setSafeguardedPolicyName( safeguardedPolicyName );
		this.setStartAtTime( startAtTime );
		this.setReplicationPolicyName( replicationPolicyName );
		this.setReplicationPolicyID(replicationPolicyID);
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

	public int getVolumeCount() {
		return volumeCount;
	}

	public void setVolumeCount( int volumeCount ) {
		this.volumeCount = volumeCount;
	}

	/**
	 * The hash comes only from id: groups equal under equals share an id and so share a hash,
	 * while groups with one id but different names collide yet stay unequal.
	 */
	public int hashCode() {
		return Integer.toString( this.getID() ).hashCode();
	}
	
	/**
	 * instanceof is false for null, so null returns false; names compare case-insensitively, so id
	 * 3 named Gold and id 3 named gold are equal.
	 */
	public boolean equals( Object o) {
		if ( !(o instanceof SVCVolumeGroup ) ) {
			return false;
		}
		
		SVCVolumeGroup that = (SVCVolumeGroup) o;
		return (this.getID() == that.getID()) && this.getName().equalsIgnoreCase( that.getName() ) ;
}

	/**
	 * Private, as are the other backup and safeguarded setters and setStartAtTime, so these values
	 * change only through the second constructor.
	 */
	private void setBackupStatus( String backupStatus ) {
		this.backupStatus = backupStatus;
	}

	private void setLastBackupTime( long lastBackupTime ) {
		this.lastBackupTime = lastBackupTime;
	}

	private void setSafeguardedPolicyID( int safeguardedPolicyID ) {
		this.safeguardedPolicyID = safeguardedPolicyID;
	}
	
	private void setSafeguardedPolicyName( String safeguardedPolicyName ) {
		this.safeguardedPolicyName = safeguardedPolicyName;
	}
	
	public String getBackupStatus() {
		return backupStatus;
	}

	public long getLastBackupTime() {
		return lastBackupTime;
	}

	public int getSafeguardedPolicyID() {
		return safeguardedPolicyID;
	}

	public String getSafeguardedPolicyName() {
		return safeguardedPolicyName;
	}

	/**
	 * Lists id, name, count, backup and safeguarded data only; type, source, replication and
	 * system fields are left out.
	 */
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("volGroupID: ").append( this.getID() );
		strBuilder.append(" volGroupName: ").append( this.getName() );
		strBuilder.append(" volCount: ").append( this.getVolumeCount() );
		strBuilder.append(" backupStatus: ").append( this.getBackupStatus() );
		strBuilder.append(" lastBackupTime: ").append( this.getLastBackupTime() );
		strBuilder.append(" sgcPolicyID: ").append( this.getSafeguardedPolicyID() );
		strBuilder.append(" sgcPolicyName: ").append( this.getSafeguardedPolicyName());
		return strBuilder.toString();
	}

	private void setStartAtTime( String startAtTime ) {

		this.startAtTime = startAtTime;
	}

	public String getStartAtTime() {
		return startAtTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSrcVolumeGroupId() {
		return srcVolumeGroupId;
	}

	public void setSrcVolumeGroupId(int srcVolumeGroupId) {
		this.srcVolumeGroupId = srcVolumeGroupId;
	}

	public String getSrcVolumeGroupName() {
		return srcVolumeGroupName;
	}

	public void setSrcVolumeGroupName(String srcVolumeGroupName) {
		this.srcVolumeGroupName = srcVolumeGroupName;
	}

	public String getSrcSnapshot() {
		return srcSnapshot;
	}

	public void setSrcSnapshot(String srcSnapshot) {
		this.srcSnapshot = srcSnapshot;
	}

	public String getPopTime() {
		return populationTime;
	}

	public void setPopTime( String time ) {
		this.populationTime = time;
	}

	public String getCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(String completionTime) {
		this.completionTime = completionTime;
	}

	/**
	 * Neither constructor touches the system name or system id; they are filled only through their
	 * setters.
	 */
	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemID() {
		return systemID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}

	public int getReplicationPolicyID() {
		return replicationPolicyID;
	}

	public void setReplicationPolicyID(int replicationPolicyID) {
		this.replicationPolicyID = replicationPolicyID;
	}

	public String getReplicationPolicyName() {
		return replicationPolicyName;
	}

	public void setReplicationPolicyName(String replicationPolicyName) {
		this.replicationPolicyName = replicationPolicyName;
	}

}
