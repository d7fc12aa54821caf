package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NINetworkPort;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.option.config.NIRequestedPortState;

import java.lang.reflect.Field;
import java.net.InetAddress;

/**Implementation of the NINetworkPort interface. 
 * This contains the configuration information for an Ethernet port.
 * The physical port this represents can be determined from the type and interface identifier.
 * 
 */

public class NINetworkPortImpl extends NIIOPortImpl implements NINetworkPort
{
	/**
	 * Unique ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The IP address of the port
	 */
	protected InetAddress ipAddress;

	/**
	 * The subnet mask of the port
	 */
	protected InetAddress netMask;

	/**
	 * The gateway address of the port
	 */
	protected InetAddress gateway;
	
	/**
	 * The list of DNS servers
	 */
	protected InetAddress[] dns;
	
	/**
	 * The DHCP host name
	 */
	protected String dhcpHostName;

	/**
	 * DHCP flag
	 */
	protected boolean dhcpFlag;

	/**
	 * MTU supported by the port
	 */
	protected int mtu;

	/**
	 * MAC Address of the port
	 */
	protected String macAddress;

	

	/**
	 * Constructor
	 * @param id The ID of the port
	 * @param nodeGUID The nodeGUID of the partition containing the port
	 * @param operationalState The state of the port
	 * @param enclosure The virtual partition enclosure number in which the port resides
	 * @param slot The virtual partition slot number in which the port resides
	 * @param ioPortType The IOPort type
	 * @param requestedPortState The requested port state (not stored)
	 * @param ipAddress The IP address of the port
	 * @param netMask The subnet mask of the port
	 * @param gateway The gateway address of the port
	 * @param dns The list of DNS servers
	 * @param dhcpHostName The DHCP host name
	 * @param dhcpFlag DHCP flag
	 * @param mtu MTU supported by the port
	 * @param macAddress MAC Address of the port
	 */
	public NINetworkPortImpl(NIIOPortID id, String nodeGUID, int operationalState, int enclosure, int slot,
			                int ioPortType, NIRequestedPortState requestedPortState, 
			                InetAddress ipAddress, InetAddress netMask, InetAddress gateway, 
			                InetAddress[] dns, String dhcpHostName, boolean dhcpFlag, 
			                int mtu, String macAddress)
	{
		// The requested port state is discarded, and 0 is passed for the superclass argument in
		// that position.
		super(id, nodeGUID, enclosure, slot, ioPortType, 0, operationalState);

		this.ipAddress = ipAddress;
		this.netMask = netMask;
		this.gateway = gateway;
		// The array is kept by reference, so later changes to the caller's array show through in
		// this port.
		this.dns = dns;
		this.dhcpHostName = dhcpHostName;
		this.dhcpFlag = dhcpFlag;
		this.mtu = mtu;
		this.macAddress = macAddress;
	}
	
	/**
	 * Constructor
	 */
	public NINetworkPortImpl() {
		super();
	}
    /**
     * Get the entire object in xml formated text.
     * Fields of this class and of its direct superclass are included.
     * @return NINetworkPort in XML string form.
     */	
	public String toXml () {
		Class c = this.getClass();
		Field fields[] = c.getDeclaredFields();
		String value = "";
		String str = "<IOPort ";
		// Two passes: the first covers this class's declared fields, the second covers its direct
		// superclass's; fields further up are never written.
		for (int level = 0; level < 2; level++) {
			for (int j = 0; j < fields.length; j++) {			
				try {
					// Array fields are skipped, so the DNS server list never appears in the XML.
					if (!fields[j].getType().isArray() && (fields[j].isAccessible() || fields[j].getName() != "serialVersionUID")) {
						Object o = fields[j].get(this);
	
						// Only the interface identifier of the port ID is written, as the id
						// attribute.
						if (o instanceof NIIOPortID) {
							int id = ((NIIOPortID)o).getInterfaceIdentifier();
							str += "id=\"" + id + "\" ";							
						}
						else
						if (!(o instanceof NIRequestedPortState) && o != null) {					
							value = fields[j].getName();
							str = str + value;
	
							// Text "-1" is written as an empty attribute, for example mtu="" when
							// the MTU is -1.
							if (o.toString().equals("-1")) {
								str = str + "=\"\" " ;
							} else {
								str = str + "=\"" + xmlEncode(o.toString()) + "\" " ;
							}
						}
					}
				} catch (NullPointerException e) {
					// A NullPointerException while reading a field writes it as an empty attribute
					// and moves on to the next field.
					value = fields[j].getName();
					str = str + value;
					str = str + "=\"\" " ;
				}	catch (java.lang.IllegalAccessException e) {
					System.out.println(e.toString());
				}
			}
			// The superclass is looked up after the last pass too; it is never read, but it must
			// not be null.
			c = c.getSuperclass();
			fields = c.getDeclaredFields();
		}
		str += "/>";
		return str;
	}

	/**
	 * Returns a textual representation of the class
	 * @return String representation of the class
	 */
	public String toString() {
		// A null dns array prints as null, not as [].
		String dnsStr = null;
		if (dns != null)
		{
			dnsStr = "[";

			// Every address but the last is followed by a separator, so the list does not end with
			// a comma.
			for (int i = 0; i < dns.length -1; i++)
			{
				dnsStr += dns[i] + ", ";
			}

			// Guards the last-element access for an empty array, which prints as "[]".
			if (dns.length != 0)
			{
				dnsStr += dns[dns.length -1];
			}
			
			dnsStr += "]";
		}
		StringBuffer buffer = new StringBuffer("NINetworkPort: [");
		
		buffer.append(super.toString());
		buffer.append("ipAddress = "+ipAddress+", ");
		buffer.append("netMask = "+netMask+", ");
		buffer.append("gateway = "+gateway+", ");
		buffer.append("dns = "+dnsStr+", ");
		buffer.append("dhcpHostName = "+dhcpHostName+", ");
		buffer.append("MACAddress = "+macAddress+", ");
		buffer.append("MTU = "+mtu+", ");
		buffer.append("dhcpFlag = "+dhcpFlag+"]");
		
		return buffer.toString();
	}
	/**
	 * Returns the DHCP host name
	 * @return The DHCP host name
	 */
	public String getDHCPHostName() {
		return dhcpHostName;
	}

	/**
	 * Returns the list of DNS servers
	 * @return The list of DNS servers
	 */
	public InetAddress[] getDNSServers() {
		return dns;
	}

	/**
	 * Returns the gateway
	 * @return The gateway
	 */
	public InetAddress getGateway() {
		return gateway;
	}

	/**
	 * Returns the IP address of the port
	 * @return The IP address of the port
	 */
	public InetAddress getIPAddress() {
		return ipAddress;
	}

	/**
	 * Returns the MAC Address of the port
	 * @return The MAC Address of the port
	 */
	public String getMACAddress() {
		return macAddress;
	}

	/**
	 * Returns the MTU supported by the port
	 * @return The MTU supported by the port
	 */
	public int getMTU() {
		return mtu;
	}

	/**
	 * Returns the subnet mask
	 * @return The subnet mask
	 */
	public InetAddress getNetMask() {
		return netMask;
	}

	/**
	 * Returns true if the port is using DHCP
	 * @return True if using DHCP false if not.
	 */
	public boolean isDHCPEnabled() {
		return dhcpFlag;
	}

	/**
	 * Enables or disables DHCP for the port
	 * @param dhcpFlag DHCP flag
	 */
	public void setDHCPEnabled(boolean dhcpFlag) {
		this.addChangedMethod("setDHCPEnabled");
		this.dhcpFlag = dhcpFlag;
	}

	/**
	 * Sets the DHCP hostname.
	 * @param dhcpHostName The DHCP hostname
	 */
	public void setDHCPHostName(String dhcpHostName) {
		this.addChangedMethod("setDHCPHostName");
		this.dhcpHostName = dhcpHostName;
	}

	/**
	 * Sets the list of DNS servers
	 * @param dns The list of DNS servers
	 */
	public void setDNSServers(InetAddress[] dns) {
		this.addChangedMethod("setDNSServers");
		this.dns = dns;
	}

	/**
	 * Sets the gateway
	 * @param gateway The gateway
	 */
	public void setGateway(InetAddress gateway) {
		this.addChangedMethod("setGateway");
		this.gateway = gateway;
	}

	/**
	 * Sets the IP address of the port
	 * @param ipAddress The IP address of the port
	 */
	public void setIPAddress(InetAddress ipAddress) {
		this.addChangedMethod("setIPAddress");
		this.ipAddress = ipAddress;
	}

	/**
	 * MTU supported by the port
	 * @param mtu supported by the port
	 */
	public void setMTU(int mtu) {
		this.addChangedMethod("setMTU");
		this.mtu = mtu;
	}

	/**
	 * Sets the subnet mask
	 * @param subnetMask The subnet mask
	 */
	public void setNetMask(InetAddress subnetMask) {
		this.addChangedMethod("setNetMask");
		this.netMask = subnetMask;
	}
	
}
