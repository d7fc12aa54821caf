package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIPortMask;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyFCArbitratedLoop;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyFicon;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcpFicon;

import java.lang.reflect.Field;

/**
 * Implementation of the NISCSIHostPort interface
 * 
 */
public class NISCSIHostPortImpl extends NIResourceImpl implements NISCSIHostPort
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Status of the resource
	 */
	protected int status;

	/**
	 * ID of this host port.
	 */
	protected NISCSIHostPortID iD;
	
	/**
	 * The user-defined name for this host connection.
	 */
	protected String userHostName;
	
	/**
	 * The user-defined description for this host connection.
	 */
	protected String userHostDesc;
	
	/**
	 * The World Wide Port Name (WWPN) for this host connection.
	 */
	protected long wwpn;
	
	/**
	 * The volume group associated with the host connection.  If null, there is no volume group associated.
	 */
	protected NIVolumeGroupID volumeGroup;
	
	/**
	 * The port profile for this host connection.
	 */
	protected String portProfile;
	
	/**
	 * The port topology of the host.
	 */
	protected NIFabricTopology attachingPortTopology;
	
	/**
	 * The port group of the host port.
	 */
	protected int portGroup;
	
	/**
	 * The port mask for the host port.
	 */
	protected NIPortMask portMask;
	
	/**
	 * The type of the host.
	 */
	protected String hostType;

	/**
	 * The logical block size for this host connection.
	 */
	protected int logicalBlockSize;
	
	/**
	 * The address discovery for this host connection.
	 */
	protected int addressDiscovery;
	
	/**
	 * Port speed of the host attached to the storage system.
	 */
	protected String portSpeedStr = "Unknown";


	/**
	 * Creates a new NISCSIHostPortImpl using parameter values.
	 * @param id
	 * @param wwpn
	 * @param volume
	 * @param portProfile
	 * @param host
	 * @param desc
	 * @param type
	 * @param blockSize
	 * @param discovery
	 * @param topology
	 * @param groupNumber
	 * @param mask
	 */
	public NISCSIHostPortImpl(NISCSIHostPortID id, long wwpn, NIVolumeGroupID volume, String portProfile,
			String host, String desc, String type, int blockSize, int discovery, NIFabricTopology topology,
			int groupNumber, NIPortMask mask)
	{
		// Null host name and description are stored as empty strings, while other object arguments
		// are stored as given, null included.
		this.wwpn = wwpn;
		this.volumeGroup = volume;
		this.portProfile = portProfile;
		if (host == null)
		{
			this.userHostName = "";
		} else
		{
			this.userHostName = host;
		}
		if (desc == null)
		{
			this.userHostDesc = "";
		} else
		{
			this.userHostDesc = desc;
		}
		this.hostType = type;
		this.logicalBlockSize = blockSize;
		this.addressDiscovery = discovery;
		this.iD = id;
		this.attachingPortTopology = topology;
		this.portGroup = groupNumber;
		this.portMask = mask;
		this.status = 0;
		this.portSpeedStr = "Unknown";
		
	}
	
	/**
	 * Creates a new NISCSIHostPortImpl using parameter values.
	 * @param id
	 * @param wwpn
	 * @param volume
	 * @param portProfile
	 * @param host
	 * @param desc
	 * @param type
	 * @param blockSize
	 * @param discovery
	 * @param topology
	 * @param groupNumber
	 * @param mask
	 * @param portSpeed
	 */
	
	public NISCSIHostPortImpl(NISCSIHostPortID id, long wwpn, NIVolumeGroupID volume, String portProfile,
			String host, String desc, String type, int blockSize, int discovery, 
			NIFabricTopology topology, int groupNumber, 
			NIPortMask mask, String portSpeed)
	{
		// Null or empty speed falls back to "Unknown", the same rule setPortSpeedString applies.
		this(id, wwpn, volume, portProfile, host, desc, type, blockSize, discovery, topology, groupNumber, mask);
		if (portSpeed != null && !portSpeed.equals(""))
			this.portSpeedStr = portSpeed;
		else
			this.portSpeedStr = "Unknown";	
	}
	/**
	 * Creates a NISCSIHostPort with attributes that can be set later via setter functions
	 *
	 */
	public NISCSIHostPortImpl()
	{
		
	}
	
	/**
	 * Returns the ID of the scsi host port
	 * @return id the ID
	 */
	public NIResourceID getID()
	{
		return this.iD;
	}
	
	/**
	 * Get the World Wide Port Name (WWPN) for this host connection.
	 */
	public long getWWPN()
	{
		return wwpn;
	}

	/**
	 * Gets the user-defined name for this host connection.
	 *
	 * @return String user host name
	 */
	public String getUserHostName()
	{
		return userHostName;
	}

	/**
	 * Gets the user-defined description for this host connection.
	 *
	 * @return String user description
	 */
	public String getUserHostDescription()
	{
		return userHostDesc;
	}

	/**
	 * Gets the type of the host.
	 *
	*/
	public String getHostType()
	{
		return hostType;
	}

	/**
	 * Gets the block size for this host connection.
	 * 
	 * @return the logicalBlockSize
	 */
	public int getLogicalBlockSize()
	{
		return logicalBlockSize;
	}

	/**
	 * Gets the address discovery mode for this host connection
	 * @return the address discovery mode.
	 */
	public int getAddressDiscovery()
	{
		return addressDiscovery;
	}

	/**
	 * Get the volume group associated with the host connection.
	 * @return NIVolumeGroupID volume group, could be null if not set 
	 */
	public NIVolumeGroupID getVolumeGroup()
	{
		return volumeGroup;
	}

	/**
	 * Get the port profile for this host connection.
	 * @return String port profile
	 */
	public String getPortProfile()
	{
		return portProfile;
	}
	
	/**
	 * Get the port topology of the host.
	 * @return NIFabricTopology attaching port topology
	 */
	public NIFabricTopology getAttachingPortTopology()
	{
		return attachingPortTopology;
	}
	
	/**
	 * Get the port group of the host port.
	 * @return int port group
	 */
	public int getPortGroup()
	{
		return portGroup;
	}

	/**
	 * Get the port mask for the host port.
	 * @return NIPortMask port mask
	 */
	public NIPortMask getPortMask()
	{
		return portMask;
	}

	/**
	 * Set the port mask on this host port.
	 * @param mask port mask
	 */
	public void setPortMask(NIPortMask mask)
	{
		// Unlike NISFPFRUImpl's setter, these setters do not call addChangedMethod, so validate()
		// sees no changes made through them.
		portMask = mask;
	}

	/**
	 * Set the volume group on this host port.
	 * @param volume volume group
	 */
	public void setVolumeGroup(NIVolumeGroupID volume)
	{
		volumeGroup = volume;
	}

	/**
	 * Set the port profile on this host port.
	 * @param profile port profile
	 */
	public void setPortProfile(String profile)
	{
		portProfile = profile;
	}

	/**
	 * Set the port group on this host port.
	 * @param group port group
	 */
	public void setPortGroup(int group)
	{
		portGroup = group;
	}
	
	/**
	 * Set the ID of the scsi host port
	 * 
	 * @param id
	 *            the ID
	*/
	public void setID(NIResourceID id)
	{
		this.iD = (NISCSIHostPortID) id;
	}
	
	/**
	 * Set the World Wide Port Name (WWPN) for this host connection.
	 */
	public void setWWPN(long wwpn)
	{
		this.wwpn = wwpn;
	}
	
	/**
	 * Set the attaching port topology of this host.
	 * @param t attaching port topology
	 */
	public void setAttachingPortTopology(NIFabricTopology t)
	{
		attachingPortTopology = t;
	}
	
	/**
	 * Set the user host name of this host.
	 * @param name user host name
	 */
	public void setUserHostName(String name)
	{
		userHostName = name;
	}
	
	/**
	 * Set the user host description of this host.
	 * @param desc user host description
	 */
	public void setUserHostDescription(String desc)
	{
		userHostDesc = desc;
	}
	
	/**
	 * Set the string of the host type of this host.
	 * @param type String host type string
	 */
	public void setHostType(String type)
	{
		hostType = type;
	}
	
	/**
	 * Set the block size of this host.
	 * @param blockSize block size int
	 */
	public void setLogicalBlockSize(int blockSize)
	{
		logicalBlockSize = blockSize;
	}
	
	/**
	 * Set the address discovery int of this host.
	 * @param discovery address discovery mode
	 */
	public void setAddressDiscovery(int discovery)
	{
		addressDiscovery = discovery;
	}
	
	/**
	 * Gets the port status of the host.
	 * @return int port status
	 */
	public int getStatus()
	{
		return status;
	}
	
	/**
	 * Sets the status of the host.
	 * @param status port status
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * Returns a String describing the port speed of the host
	 * @return String port speed string
	 */

	public String getPortSpeedString()
	{
		// Also turns a null or empty value into "Unknown" in place, so this getter can change the
		// field.
		if (portSpeedStr == null || portSpeedStr.equals(""))
			portSpeedStr = "Unknown";

		return this.portSpeedStr;
	}

	/**
	 * Sets a String describing the port speed of the host
	 * @param s port speed string
	 */
	public void setPortSpeedString(String s)
	{
		if (s != null && !s.equals(""))
			portSpeedStr = s;
		else
			portSpeedStr = "Unknown";
	}


	 /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("NISCSIHostPort: [");
		sb.append("status = " + status + ", ");
		sb.append("iD = " + iD + ", ");
		sb.append("userHostName = " + userHostName + ", ");
		sb.append("userHostDesc = " + userHostDesc + ", ");
		// Hex here is not zero padded; toXml pads the WWPN to 16 digits.
		sb.append("wwpn = 0x" + Long.toHexString(wwpn).toUpperCase() + ", ");
		sb.append("volumeGroup = " + volumeGroup + ", ");
		sb.append("portProfile = " + portProfile + ", ");
		sb.append("attachingPortTopology = " + attachingPortTopology + ", ");
		sb.append("portGroup = " + portGroup + ", ");
		sb.append("portMask = " + portMask + ", ");
		sb.append("hostType = " + hostType + ", ");
		sb.append("logicalBlockSize = " + logicalBlockSize + ", ");
		sb.append("addressDiscovery = " + addressDiscovery + ", ");
		sb.append("portSpeedStr = " + this.getPortSpeedString() + "]");
		return sb.toString();
	}
	 
	public String toXml() 
	{ 
	   	// Only fields declared in this class are written; inherited setMethods is not among them.
	   	Field[] fields = getClass().getDeclaredFields();
	   
	   	String id = "", xml = "<SCSIHostPort ";
	   	
	   	// Called before the loop so portSpeedStr is "Unknown" rather than null or empty when
	   	// written.
	   	getPortSpeedString();
	 
	   	for (int i = 0; i < fields.length; i++)
	      {
	         try 
	         {
	        	// The != compares references, not text; it excludes serialVersionUID only because
	        	// both names are interned literals. Array fields are skipped.
	        	if ((!fields[i].getType().isArray()) && (fields[i].isAccessible() || fields[i].getName() != "serialVersionUID"))
	            {
	               Object o = fields[i].get(this);
	               // The ID is written as the attribute "id" and the volume group as
	               // "volumeGroupNumber", not under their field names.
	               if ( o instanceof NISCSIHostPortID)
	               {
	            	   id = (((NISCSIHostPortID)o).getPortID())+ "";
	            	   xml += "id=" + "\"" + id + "\" ";
	               }
	               else
	            	   if ( o instanceof NIVolumeGroupID)
	            	   {
	            		   id = (((NIVolumeGroupID)o).getVolumeGroupNumber())+ "";
		            	   xml += "volumeGroupNumber=" + "\"" + id + "\" ";
	            	   }
	            	   else
	            		   if (o instanceof NIPortMask)
	            		   {
	            		   }
	                 	   else
	                 		   if (o instanceof NIFabricTopology)
	                 		   {
	                 			  String s = "";
	                 			   // Topology subclasses map to fixed names; any other subclass is
	                 			   // written as "Unknown".
	                 			   if (o instanceof NIFabricTopologyFCArbitratedLoop)
	                 				   s = "FCArbitratedLoop";
	                 			   else
	                 				   if (o instanceof NIFabricTopologyFicon)
	                 					   s = "Ficon";
	                 				   else
	                 					   if (o instanceof NIFabricTopologyScsiFcp)
	                 						   s = "ScsiFcp";
	                 					   else
	                 						   if (o instanceof NIFabricTopologyScsiFcpFicon)
	    			                 				   s = "ScsiFcpFicon";
	    			                 			   else
	    			                 				   s = "Unknown";
	                 			   xml += "attachingPortTopology=" + "\"" + s + "\" ";
	                 		   }
	                 		   else
	                 			  if (o != null)
            		            	  {
                 			   
	                 				      xml += fields[i].getName();
	                 				      // A value whose text is "-1" is written as an empty
	                 				      // attribute, for example addressDiscovery = -1 gives
	                 				      // addressDiscovery="".
	                 				      if (o.toString().equals("-1"))
	                 				    	  xml += "=\"\" ";
	                 				      else
	                 				    	if ( fields[i].getName().equals("wwpn")) {
	                 				    	  // WWPN is written as 16 hex digits, zero padded
	                 				    	  String temp = Long.toHexString(((Long)o).longValue()).toUpperCase();
	                 				    	  // Pads to 16 hex digits, for example 0x5005076
	                 				    	  // becomes "0000000005005076".
	                 				    	  while (temp.length() < 16)
	                 				    		  temp = "0" + temp;
	                 				    	  xml += "=" + "\"" + temp + "\" "; 
	                 				      } else {	
	                 				    	  // Free text such as host name and description is
	                 				    	  // escaped; numeric and ID values above are written
	                 				    	  // unescaped.
	                 				    	  xml += "=" + "\"" + xmlEncode(o.toString()) + "\" ";
	                 				      }
                 			   
	            		   }
	            }
	         } catch (NullPointerException e) {
	        	 // Any NullPointerException inside the loop writes the field as an empty
	        	 // attribute.
	        	 xml += fields[i].getName();
	             xml += "=" + "\"" + "\" ";
	         } catch (IllegalAccessException e) {
	        	 System.out.println(e.toString());
	         }
	      }
	   
	      // The element is left open, with no closing tag, so the caller must add children and the
	      // end tag.
	      return xml + ">";
	}
}
