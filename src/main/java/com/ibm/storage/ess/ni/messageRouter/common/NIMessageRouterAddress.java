package com.ibm.storage.ess.ni.messageRouter.common;

import java.io.Serializable;

/**
 * Message Address that is made up of serverName and channelID so that Messages
 * and message Router can handle physical and logical segregation
 */
public class NIMessageRouterAddress implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer processChannelID;

	private String essServerName;

	/**
	 * Creates an address; a null server name is stored as an empty string.
	 */
	public NIMessageRouterAddress(int channelID, String essServerName)
	{
		this.processChannelID = new Integer(channelID);
		if (essServerName != null)
		{
			this.essServerName = essServerName;
		}
		else
		{
			this.essServerName = new String();
		}
	}

	public String getEssServerName()
	{
		return essServerName;
	}

	public int getProcessChannelID()
	{
		return processChannelID.intValue();
	}

	/**
	 * This is not an ordering: it yields -1 for any server name difference and 1 for a channel
	 * difference only, so it fits equality tests but not sorting.
	 */
	public int compareTo(NIMessageRouterAddress address)
	{
		// The server name is compared first, so a null name set through setServerName makes this
		// throw.
		if (this.getEssServerName().compareTo(address.getEssServerName()) != 0)
		{
			return -1; // serverNames are not the same
		}
		else if (this.getProcessChannelID() != address.getProcessChannelID())
		{
			return 1; // channelIDs are not the same
		}
		// return 0 if messageAddresses are equal
		return 0;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getEssServerName());
		buffer.append(", ");
		buffer.append(this.processChannelID.toString());
		return buffer.toString();
	}

	/**
	 * Checks to see if we have a valid address (that channelID is not negative
	 * and serverName is not null)
	 */
	public boolean isValid() throws NIInvalidMessageAddressException
	{
		// A negative channel such as CHANNEL_INVALID fails with an exception rather than a false
		// return.
		if (this.processChannelID.intValue() < 0)
		{
			throw new NIInvalidMessageAddressException("Invalid process channel ID");
		}
		// The constructor never stores null, but setServerName can, which this check catches.
		if (this.essServerName == null)
		{
			throw new NIInvalidMessageAddressException("Invalid destination server");
		}
		return true;
	}

	/**
	 * Unlike the constructor, null is stored as is here.
	 */
	public void setServerName(String serverName)
	{
		this.essServerName = serverName;
	}
}
