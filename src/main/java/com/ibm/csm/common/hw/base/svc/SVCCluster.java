package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.util.StringUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Cluster descriptor; identity for equals and hashCode is the idAlias alone, compared without
 * case.
 */
public class SVCCluster implements Serializable
{
    private static final long serialVersionUID = 1;

	private String type = null;
	private String name = null;
	private String idAlias = null;
	private String id = null;
	private String codeLevel = null;
	private InetAddress address = null;
	private Collection<SVCIOGroup> ioGroups = new ArrayList<SVCIOGroup>();
	
	/**
	 * No-argument constructor leaves name, id and idAlias null, bypassing the setter checks.
	 */
	protected SVCCluster(){}

	public SVCCluster( String type, String name, String id, String idAlias )
	{
		this(type, name, id, idAlias, null);
	}
	
	public SVCCluster( String type, String name, String id, String idAlias, InetAddress addr )
	{
		// Setters run in order, so a null or empty name throws before id and idAlias are checked.
		setType( type );
		setName( name );
		setID( id );
		setIDAlias( idAlias );
		setAddress( addr );
	}
	
	public String getType() 
	{
		return type;
	}
	
	public void setType( String type )
	{
		this.type = type;
	}
	
	public String getName() 
	{
		return name;
	}
	
	public void setName( String name )
	{
		// name is later upper-cased in getAsElement, so it must be non-empty here.
		if( name == null || "".equals( name ) )
		{
			throw new IllegalArgumentException( "Cannot set name to null or empty string" );
		}
		
		this.name = name;
	}

	public String getID() 
	{
		return id;
	}

	public void setID( String id )
	{
		if( id == null || "".equals( id ) )
		{
			throw new IllegalArgumentException( "Cannot set id to null or empty string" );
		}
		this.id = id;
	}
	
	public String getIDAlias() 
	{
		return idAlias;
	}

	public void setIDAlias( String idAlias )
	{
		if( idAlias == null || "".equals( idAlias ) )
		{
			throw new IllegalArgumentException( "Cannot set idAlias to null or empty string" );
		}
		this.idAlias = idAlias;
	}
	
	public InetAddress getAddress() 
	{
		return address;
	}
	
	public void setAddress( InetAddress address )
	{
		this.address = address;		
	}
	
	/**
	 * Gets the code level for this SVC cluster.
	 * 
	 * @return The code level for this SVC cluster in the form
	 * A.B.C.D.
	 */
	public String getCodeLevel()
	{
		return this.codeLevel;
	}
	
	/**
	 * Set the code level for this SVC cluster.
	 * 
	 * @param codeLevel The code level for this SVC cluster in the form
	 * A.B.C.D.
	 */
	public void setCodeLevel( String codeLevel )
	{
		this.codeLevel = codeLevel;
	}
	
	/**
	 * Check to see if this cluster has IO Groups
	 * 
	 * @return true if IO Groups were retrieved for this cluster; false otherwise
	 */
	public boolean hasIOGroupInformation()
	{
		// Empty means no IO group information was loaded, not necessarily that the cluster has
		// none.
		return ( ! ioGroups.isEmpty() );
	}
	
	/**
	 * Gets the IO Groups for this SVC Cluster.
	 * 
	 * @see hasIOGroupInformation to ensure that information is available.
	 * 
	 * @return A collection of SVCIOGroup objects for this SVC Cluster
	 */
	public Collection<SVCIOGroup> getIOGroups()
	{
		return ioGroups;
	}
	
	/**
	 * Finds out if a IO Group exists in this Cluster.
	 * 
	 * @see hasIOGroupInformation to ensure that information is available.
	 * 
	 * @param ioGroup The IO Group that is being checked for
	 * @return true if an equal IO Group exists
	 */
	public boolean hasIOGroup( SVCIOGroup ioGroup )
	{
		for( SVCIOGroup ioGrp : ioGroups )
		{
			if( ioGrp.equals( ioGroup ) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets a specific IO Group.
	 * 
	 * @see hasIOGroupInformation to ensure that information is available.
	 * 
	 * @param name The name of the IO Group to get
	 * @return The SVCIOGroup associated with the given name. <b>null</b> is 
	 * returned if name is null or a IO Group by this name does not exist. 
	 */
	public SVCIOGroup getIOGroupByName( String name )
	{
		if( name == null )
		{
			return null;
		}
		for( SVCIOGroup ioGroup : ioGroups )
		{
			// Lookup ignores case, matching how SVCIOGroup.equals compares names.
			if( name.equalsIgnoreCase( ioGroup.getName() ) )
			{
				return ioGroup;
			}
		}
		return null;
	}
	
	/**
	 * Gets a specific IO Group.
	 * 
	 * @see hasIOGroupInformation to ensure that information is available.
	 * 
	 * @param id The id of the IO Group to get
	 * @return The SVCIOGroup associated with the given id. <b>null</b> is 
	 * returned if a IO Group by this id does not exist. 
	 */
	public SVCIOGroup getIOGroupByID( int id )
	{
		for( SVCIOGroup ioGroup : ioGroups )
		{
			if( id == ioGroup.getID() )
			{
				return ioGroup;
			}
		}
		return null;		
	}
	
	public void setIOGroups( Collection<SVCIOGroup> ioGroups )
	{
		// Copies into the owned list, so later changes to the caller's collection do not affect
		// this cluster; a null argument throws after the list is already cleared.
		this.ioGroups.clear();
		this.ioGroups.addAll( ioGroups );
	}
	
	public Element getAsElement()
	{
		Element element = new Element();
		
		// Prefix is "<svc type><SEPARATOR><cluster constant><SEPARATOR>", shared by internal name
		// and element ID.
		String prefix = new StringBuilder(SVCUtils.getSVCTypeFromProductID(getType()))
			.append( StorageIdentification.SEPARATOR )
			.append( SVCECConstants.clusterConstant())
			.append( StorageIdentification.SEPARATOR )
			.toString();
		// Internal name is keyed on idAlias while the element ID is keyed on the user-visible
		// name.
		String internalName = prefix + getIDAlias().toUpperCase();
		String elementID = prefix + getName().toUpperCase();
		element.setInternalName( internalName.toUpperCase() );
		element.setElementID( elementID.toUpperCase() );
		element.setNickname(getName());	
		element.setSpecificType(SVCECConstants.deviceSpecificTypeConstant());
		element.setBaseType(SVCECConstants.deviceBoxConstant());
		element.setIsAlive(true);
		element.setCapacity(-1L);
		element.setCapacityType(null);
		element.setParentID("");
		
		return element;
	}
	
	/**
	 * Primitive comparison. This method is for using these objects
	 * inside of Arrays. Comparison is only made by the idAlias
	 * which should be a unique identifier comparison
	 * for all SVC Clusters.
	 */
	public boolean equals( Object thatObj )
	{
		if( thatObj == null )
		{
			return false;
		}
		
		if( thatObj instanceof SVCCluster )
		{
			SVCCluster that = (SVCCluster) thatObj;
			
			// Two clusters with unset idAlias compare equal.
			if( this.getIDAlias() == null && that.getIDAlias() == null)
				return true;
			if(this.getIDAlias() != null && that.getIDAlias() != null)
				return this.getIDAlias().equalsIgnoreCase( that.getIDAlias() );
			else
				return false;
		}
		return false;
	}
	
	public int hashCode()
	{
		// Throws NullPointerException when idAlias is unset even though equals accepts that case;
		// hashing ignores case, matching equals.
		return StringUtil.hashCodeIgnoreCase( this.getIDAlias() );
	}
}
