package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;

/**
 * Host port views hold both read-only server state, such as WWPN, ID and status, and settable
 * fields. The int constants below are the only values the block size, address discovery and status
 * fields are documented to take.
 */
public interface NISCSIHostPort extends NIHostPort
{
	/** Constant indicating a 512 logical block size. */
	public static final int BLOCK_SIZE_512 = 0;

	/** Constant indicating a 520 logical block size. */
	public static final int BLOCK_SIZE_520 = 1;

	/**
	 * Constant indicating the report luns SCSI command will be used to get the luns for the NISCSIHostPort.
	 */
	public static final int ADDRESS_DISCOVERY_REPORT_LUNS = 0;

	/**
	 * Constant indicating that the luns for the NISCSIHostPort will be discovered by luns polling.
	 */
	public static final int ADDRESS_DISCOVERY_LUN_POLLING = 1;

	/** Constant indicating that process of creating the new NISCSIHostPort is complete. */
	public static final int STATUS_COMPLETE = 0;

	/**
	 * Constant indicating that process of creating the new NISCSIHostPort is incomplete. For example, if some of
	 * the resources needed to create the NISCSIHostPort are busy.
	 */
	public static final int STATUS_INCOMPLETE = 1;

	/**
	 * This method returns the unique id for the resource.
	 * 
	 * @return The id for the resource.
	 */
	public NIResourceID getID();

	/**
	 * This method returns the name attributed to the NISCSIHostPort.
	 * 
	 * @return the name attributed to the NISCSIHostPort.
	 */
	public String getUserHostName();

	/**
	 * This method returns a description attributed to the NISCSIHostPort.
	 * 
	 * @return the description attributed to the NISCSIHostPort.
	 */
	public String getUserHostDescription();

	/**
	 * This method returns the hardware model type of the NISCSIHostPort.
	 * 
	 * @return the NI host adapter type.
	 */
	public String getHostType();

	/**
	 * This method specifies the logical block size of the NISCSIHostPort.
	 * 
	 * @return Logical Block Size.
	 */
	public int getLogicalBlockSize();

	/**
	 * This method specifies the method of the of the discovery luns method to be used for the NISCSIHostPort.
	 * 
	 * @return address type used to discover of the of the discovery luns method used
	 */
	public int getAddressDiscovery();

	/**
	 * This method returns the host adapter's ports SCSI protocol-specific transport identifier.
	 * 
	 * @return the host adapter's ports SCSI protocol-specific transport identifier
	 */
	public long getWWPN();

	/**
	 * This method specifies the volume groups of the NISCSIHostPort.
	 * 
	 * @return Units of volume groups.
	 */
	public NIVolumeGroupID getVolumeGroup();

	/**
	 * This method returns the Fibre Channel port profile (point to point, arbitrated loop, or fabric).
	 * 
	 * @return the host adapter's Fibre Channel port profile
	 */
	public String getPortProfile();

	/**
	 * This method attributes the NISCSIHostPort to a certain port group on the ESS.
	 * 
	 * @return port group.
	 */
	public int getPortGroup();

	/**
	 * This method returns a NIPortMask resource which allows the NISCSIHostPort to map its corresponding
	 * FCP port in the ESS to a particular host port.
	 * 
	 * @return the NIPortMask assigned to the NISCSIHostPort.
	 */
	public NIPortMask getPortMask();

	/**
	 * This method specifies if the state of all the volumes associated with the NISCSIHostPort is normal or
	 * something else.
	 * <p>
	 * Status can be one of the following:
	 * <ul>
	 * <li>STATUS_COMPLETE The process of creating the new NISCSIHostPort was completed.
	 * <li>STATUS_INCOMPLETE The process of creating the new NISCSIHostPort is incomplete. For example, if some
	 * of the resources needed to create a NISCSIHostPort are busy.
	 * </ul>
	 * 
	 * @return the status of NISCSIHostPort.
	 */
	public int getStatus();

	// -------------------------------------------------------------------
	// Set Methods
	// -------------------------------------------------------------------

	/**
	 * This method modifies the user-assigned name for a given NISCSIHostPort.
	 * 
	 * @param userHostName The name attributed to the NISCSIHostPort.
	 */
	public void setUserHostName(String userHostName);

	/**
	 * This method modifies the user-assigned description for a given NISCSIHostPort.
	 * 
	 * @param userHostDescription The description attributed to the NISCSIHostPort.
	 */
	public void setUserHostDescription(String userHostDescription);

	/**
	 * This method modifies the hardware model type of the NISCSIHostPort.
	 * 
	 * @param hostType The hardware model type of the NISCSIHostPort.
	 */
	public void setHostType(String hostType);

	/**
	 * This method modifies the logical block size of the NISCSIHostPort.
	 * 
	 * @param logicalBlockSize The logical block size of the NISCSIHostPort.
	 */
	public void setLogicalBlockSize(int logicalBlockSize);

	/**
	 * This method modifies the of the discovery luns method to be used for the NISCSIHostPort.
	 * 
	 * @param addressType The type of address used to discover ports in the SCSI fabric topology.
	 */
	public void setAddressDiscovery(int addressType);

	/**
	 * This method specifies the volume groups of the NISCSIHostPort.
	 * 
	 * @param volumeGroup The volume group of the NISCSIHostPort.
	 */
	public void setVolumeGroup(NIVolumeGroupID volumeGroup);

	/**
	 * This method specifies the Fibre Channel port profile.
	 * 
	 * @param portProfile The NISCSIHostPort's Fibre Channel port profile.
	 */
	public void setPortProfile(String portProfile);

	/**
	 * This method modifies the IO port group on the ESS to be accessible by the NISCSIHostPort.
	 * 
	 * @param portGroup The group ID of the ESS IO ports accessible by the NISCSIHostPort.
	 */
	public void setPortGroup(int portGroup);

	// -------------------------------------------------------------------
	// Attached Port Methods
	// -------------------------------------------------------------------

	/**
	 * This method indicates the configuration of the fabric to which the NISCSIHostPort is attached.
	 * 
	 * @return the NI fabric topology for the attached port
	 */
	public NIFabricTopology getAttachingPortTopology();

	/**
	 * This method sets the configuration of the fabric to which the NISCSIHostPort is attached.
	 * 
	 * @param attachingPortTopology the configuration of the fabric to which the NISCSIHostPort is attached
	 */
	public void setAttachingPortTopology(NIFabricTopology attachingPortTopology);

	// -------------------------------------------------------------------
	// Port Mask Methods
	// -------------------------------------------------------------------

	/**
	 * This method sets a NIPortMask resource which allows the NISCSIHostPort to map its corresponding FCP
	 * port in the ESS to a particular host port.
	 * 
	 * @param portMask The NIPortMask to be assigned to the NISCSIHostPort.
	 */
	public void setPortMask(NIPortMask portMask);

	/**
	 * This method returns the port speed SLP/SNMP string.
	 * 
	 * @return String port speed SLP/SNMP string.
	 */
	public String getPortSpeedString();

	/**
	 * This method modifies the port speed SLP/SNMP string.
	 * 
	 * @param portSpeedString the port speed SLP/SNMP string.
	 */
	public void setPortSpeedString(String portSpeedString);
}
