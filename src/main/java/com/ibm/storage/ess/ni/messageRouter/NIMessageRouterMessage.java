package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.Serializable;
import java.util.Map;

/**
 * A message between the message routers themselves (routing table updates, node checks); its type
 * says what it asks or answers. It may carry routing table entries by server name, or an address.
 */
public class NIMessageRouterMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int messageType;

	/**
	 * Raw map of routing table entries keyed by server name. It is null unless the map constructor
	 * was used, and its contents must be serializable for the message to be sent.
	 */
	private Map tableEntries;

	/**
	 * Null unless the address constructor was used. No constructor sets both the entries and the
	 * address.
	 */
	private NIMessageRouterAddress address;

	public NIMessageRouterMessage(int messageType)
	{
		this.messageType = messageType;
	}

	public NIMessageRouterMessage(int messageType, Map tableEntries)
	{
		this(messageType);
		this.tableEntries = tableEntries;
	}

	public NIMessageRouterMessage(int messageType, NIMessageRouterAddress address)
	{
		this(messageType);
		this.address = address;
	}

	public int getMessageType()
	{
		return messageType;
	}

	public Map getTableEntries()
	{
		return tableEntries;
	}

	public NIMessageRouterAddress getAddress()
	{
		return address;
	}
}
