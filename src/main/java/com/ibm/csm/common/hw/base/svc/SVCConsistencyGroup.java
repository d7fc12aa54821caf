package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.ConsistencyGroup;

/**
 * 
 * User-defined grouping at an application view of volume pairs in order to provide
 * application consistent data in synchronous or asynchronous copy relationships.
 * Often it is the case that business applications, such as databases, need to
 * duplicate data to a remote system in order to be able to recover from a 
 * disaster. One copy relationship does not suffice in this case, since multiple 
 * volumes could contain correlated data; a disaster could occur while only part 
 * of the data is copied. In order for recovery to be possible, the data would 
 * have to be restored to the same point in time, a consistent state, for all 
 * the volumes containing dependent business objects and their data.
 * 
 *
 */
public abstract class SVCConsistencyGroup extends ConsistencyGroup
{

	private static final long serialVersionUID = 1L;
	
	/** 
	 * State of the consistency group, which is empty if it has no relationships 
	 */
	public static final int STATE_EMPTY = 4096;
	
	/** 
	 * Used to identify that the consistency group does not have a SVC assigned id
	 */ 
	public static final String CONSISTENCY_GROUP_ID_UNKNOWN = "UNKNOWN";
	
	/** 
	 * Used to identify that the consistency group has no name 
	 */ 
	public static final String CONSISTENCY_GROUP_NAME_UNKNOWN = "UNKNOWN";
	
	/** 
	 * Prefix of consistency group names in the version 2 format 
	 */ 
	public static final String FORMAT_VERSION_2 = "@CGIDV2 ";
	
	/** 
	 * SVC Assigned id of the consistency group 
	 */ 
	protected String systemConsistencyGroupId = null;
	
	/** 
	 * Name of the consistency group defined by the user 
	 */ 
	protected String consistencyGroupName = null;
	
	/** 
	 * The primary cluster for this consistency group 
	 */ 
	protected PrimaryCluster primary = PrimaryCluster.Unknown;
	
	/**
	 * Name and consistency group name are separate: the first goes to the base class, the second
	 * is the user-defined name.
	 */
	public SVCConsistencyGroup( String name, String consistencyGroupName )
	{
		super( name, null );
		setConsistencyGroupName( consistencyGroupName );		
	}
	
	public SVCConsistencyGroup( String name, String consistencyGroupName, int state )
	{
		super( name, null, state );
		setConsistencyGroupName( consistencyGroupName );
	}
	
	/**
	 * Get the system consistency group ID that is returned by SVC commands
	 */
	public String getSystemConsistencyGroupID()
	{
		return systemConsistencyGroupId;
	}
	
	/**
	 * Set the system consistency group ID that will be returned by SVC commands.
	 * 
	 * @param systemConsistencyGroupId the system consistency group ID assigned by the SVC 
	 */
	public void setSystemConsistencyGroupID( String systemConsistencyGroupId )
	{
		this.systemConsistencyGroupId = systemConsistencyGroupId;
	}
	
	/**
	 * Indicate whether the consistency group name was not yet defined by the
	 * user
	 * 
	 * @return true if the consistency group name is unknown
	 */
	public boolean isConsistencyGroupNameUnknown()
	{
		// getCGroupName always adds the prefix and "/ID", so this compares the bare user name,
		// not the whole built string.
		return this.getConsistencyGroupName() == null || this.getConsistencyGroupName().equals( CONSISTENCY_GROUP_NAME_UNKNOWN );
	}
	
	/**
	 * Indicate whether the consistency group name was defined by the
	 * user
	 * 
	 * @return true if the consistency group name has been set
	 */	
	public boolean isConsistencyGroupNameKnown()
	{
		return ( ! isConsistencyGroupNameUnknown() );
	}
	
	/**
	 * Indicate whether the system consistency group ID is known, not "UNKNOWN"
	 * 
	 * @return true if the consistency group id has been determined, not UNKNOWN
	 */
	public boolean isSystemConsistencyGroupIDKnown()
	{
		if( getSystemConsistencyGroupID() == null )
		{
			return false;
		}
		
		// Null and "UNKNOWN" both count as an unknown id.
		return ! getSystemConsistencyGroupID().equals( CONSISTENCY_GROUP_ID_UNKNOWN );
	}
	
	/**
	 * Obtain the name of the consistency group in the version 2 format:
	 * the FORMAT_VERSION_2 prefix followed by "NAME/ID".
	 */
	@Override
	public String getCGroupName()
	{
	    // Example: name "db" with id "7" gives "@CGIDV2 db/7"; unset parts print as "null".
	    StringBuffer buff = new StringBuffer();
	    buff.append(FORMAT_VERSION_2);
	    buff.append(getConsistencyGroupName());
	    buff.append("/");
	    buff.append(getSystemConsistencyGroupID());

	    return buff.toString();
	}
	
	/**
	 * Set the consistency group name 
	 */
	public void setConsistencyGroupName(String consistencyGroupName)
	{
		this.consistencyGroupName = consistencyGroupName;
	}
	
	/**
	 * Obtain the consistency group name
	 */	
	public String getConsistencyGroupName()
	{
		return this.consistencyGroupName;
	}
	
	/**
	 * Return the primary cluster of this consistency group
	 * 
	 * @return the primary cluster or Unknown if it was never set
	 */
	public PrimaryCluster getPrimary()
	{
	    return primary;
	}

	/**
	 * Set the primary cluster associated with this consistency group
	 * 
	 * @param primary cluster that is primary
	 */
	public void setPrimary(PrimaryCluster primary)
	{
        this.primary = primary;
    }
	
	/**
	 * Return a string representation of the consistency group
	 */
	public String toString()
	{
		return getCGroupName();
	}
	
	
    /** 
     * Indicates the primary role for this consistency group
     */ 
    public static enum PrimaryCluster
    {
		/**
		 * Default for new groups and relationships until a role is determined.
		 */
		Unknown /** Primary role not identified */, 
		None /** No primary role */, 
		Master /** Primary role is the master cluster */, 
		Auxiliary /** Primary role is the auxiliary cluster */
    }
	
}
