package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This SVCIOGroup represents an I/O Group of a SVC cluster, together with its node, vDisk and host
 * counts and the vDisks that belong to it.
 * 
 *
 */
public class SVCIOGroup implements Serializable
{
    /**
     * Describes one I/O group of a cluster with its counts and its vDisks; identity is id plus
     * name.
     */
    private static final long serialVersionUID = 1;

    /** Name of the first I/O Group */
    public static final String IOGROUP_0_NAME = "io_grp0";

    /** Name of the second I/O Group */
    public static final String IOGROUP_1_NAME = "io_grp1";

    /** Name of the third I/O Group */
    public static final String IOGROUP_2_NAME = "io_grp2";

    /** Name of the fourth I/O Group */
    public static final String IOGROUP_3_NAME = "io_grp3";

    /** Name of the recovery I/O Group */
    public static final String RECOVERY_IOGROUP_NAME = "recovery_io_grp";

    /** The internal data storage SVC ID */
    private int id;

    /** The name of the I/O Group */
    private String name;

    /** The number of nodes in the I/O group */
    private int nodeCount = 2;

    /** The number of vDisks (volumes) in the I/O group */
    private int vdiskCount;

    /** The number of hosts mapped to the I/O group */
    private int hostCount;

    /** The vDisks (volumes) */
    private ArrayList vdisks = new ArrayList();

    /**
     * Data constructor for an I/O Group of a cluster.
     * 
     * @param id The storage data id for the io group
     * @param name The name of the group
     * @param numberOfNodes The number of nodes in this group
     * @param vDiskCount The number of VDisks available through this group
     * @param hostCount the number of hosts currently connected to the I/O group. 
     */
    public SVCIOGroup( int id, String name, int numberOfNodes, int vDiskCount, int hostCount )
    {
        setID( id );
        setName( name );
        setNodeCount( numberOfNodes );
        setVDiskCount( vDiskCount );
        setHostCount( hostCount );
    }

    /**
     * Retrieves the I/O Group ID that is given to it by the SVC Software.
     * 
     * @return The id of this IO Group
     */
    public int getID()
    {
        return id;
    }

    /**
     * Sets the I/O Group ID.
     * 
     * @param id The new I/O Group ID
     */
    public void setID( int id )
    {
        this.id = id;
    }

    /**
     * Retrieves the name of the I/O Group.
     * 
     * @return The name of this I/O Group
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Indicates whether this is the recovery I/O group name
     * 
     * @return true if this is the recovery I/O Group; false otherwise
     */
    public boolean isRecoveryIoGroup()
    {
    	// Case-insensitive, and returns false when name is null.
    	return RECOVERY_IOGROUP_NAME.equalsIgnoreCase( name );
    }

    /**
     * Sets the name of the I/O Group.
     * 
     * @param name The new name of the I/O Group
     */
    public void setName( String name )
    {
        this.name = name;
    }

    /**
     * Gets the number of nodes in this I/O Group.
     * 
     * @return The number of nodes in the IO Group
     */
    public int getNodeCount()
    {
        return nodeCount;
    }

    /**
     * Sets the number of nodes in this I/O Group.
     * 
     * @param nodeCount The number of nodes in the I/O Group
     */
    public void setNodeCount( int nodeCount )
    {
        this.nodeCount = nodeCount;
    }

    /**
     * Gets the number of VDisks available in this I/O Group.
     * 
     * @return The vdisk count in the IO Group
     */
    public int getVDiskCount()
    {
        return vdiskCount;
    }

    /**
     * Sets the number of VDisks available in this I/O Group.
     * 
     * @param vDiskCount The vdisk count in the IO Group
     */
    public void setVDiskCount( int vDiskCount )
    {
        this.vdiskCount = vDiskCount;
    }

    /**
     * Gets the number of Hosts currently available with this I/O Group.
     * 
     * @return The number of hosts currently available with this SVC I/O Group
     */
    public int getHostCount()
    {
        return hostCount;
    }

    /**
     * Sets the number of Hosts currently available with this I/O Group.
     * 
     * @param hostCount The number of hosts currently available with this SVC I/O Group
     */
    public void setHostCount( int hostCount )
    {
        this.hostCount = hostCount;
    }

	/**
	 * Obtain all of the vdisks (volumes) that belong to this IO group.
	 * 
	 * @return All of the SVCVDisk objects that belong to this I/O group.
	 */
	public Collection getVDisks()
	{
		// Returns the live list; lookups synchronize on it, so callers modifying it should hold
		// the same lock.
		return this.vdisks;
	}

	/**
	 * Obtain the data object with the matching name identifier.
	 * 
	 * @param name Name of the VDisk to find
	 * @return A SVCVDisk object with matching name or null if none
	 * can be found or name is null or empty.
	 */
	public SVCVDisk getVDiskByName( String name )
	{
		if( vdisks == null ){
			return null;
		}
		if( name == null || name.equals( "" ) ){
			return null;
		}
		
		// Locks the list during iteration; this only guards against writers that lock the same
		// object.
		synchronized( vdisks )
		{
			Iterator it = vdisks.iterator();
			while( it.hasNext() )
			{
				SVCVDisk vdisk = (SVCVDisk)it.next();
				// A vDisk with a null name makes this throw NullPointerException.
				if( vdisk.getName().equalsIgnoreCase( name ) )
				{
					return vdisk;
				}
			}
		}
		return null;
	}

	/**
	 * Obtain the data object with the matching ID.
	 * 
	 * @param id VDisk unique ID
	 * @return A SVCVDisk object with matching ID. null
	 * is returned if the id is less than 0 or the SVC VDisk ID cannot
	 * be matched.
	 */
	public SVCVDisk getVDiskByID( int id )
	{
		if( vdisks == null ){
			return null;
		}
		// Negative IDs never match, so the scan is skipped.
		if( id<0 ){
			return null;
		}
		synchronized( vdisks )
		{
			Iterator it = vdisks.iterator();
			while( it.hasNext() )
			{
				SVCVDisk vdisk = (SVCVDisk)it.next();
				if( vdisk.getID() == id )
				{
					return vdisk;
				}
			}
		}
		return null;
	}

	/**
	 * Check if a vdisk is contained in this IO Group by its ID.
	 * 
	 * @param vdisk the vdisk to check
	 * @return true The vdisk ID is found in the group.
	 */
	public boolean containsVDisk( SVCVDisk vdisk )
	{
		if( vdisk == null )
		{
			return false;
		}
		// Membership is by ID only; name and other fields are not compared.
		return( getVDiskByID( vdisk.getID() ) != null );
	}
	
	/**
	 * Override of Object.hashCode to be consistent with 
	 * the overriden equals in this class.
	 * 
	 * @see java.lang.Object equals
	 * @see #equals
	 */
	public int hashCode()
	{
		// Hashes the decimal text of the id, so it depends on id alone and stays consistent with
		// equals, which also requires equal ids.
		return Integer.toString( this.getID() ).hashCode();
	}

	/**
	 * Override of Object.equals to do a simple check for 
	 * equality.<br>
	 * <br>
	 * Object is not equal if:<br>
	 * obj is not a SVCIOGroup <br>
	 * id is different <br>
	 * name is different (ignoring case) <br> 
	 * 
	 * @see java.lang.Object hashCode
	 * @see #hashCode
	 */
	public boolean equals( Object obj )
	{
		if( !( obj instanceof SVCIOGroup ) )
		{
			return false;
		}
		SVCIOGroup that = (SVCIOGroup) obj;
		
		// Throws NullPointerException if this group's name is null.
		return this.getID() == that.getID()
			&& this.getName().equalsIgnoreCase( that.getName()) ;
	}
}
