package com.ibm.storage.ess.ni.messageRouter;

import java.io.Serializable;

/**
 * Base of the message header; builds the messages the routers exchange directly on a node
 * connection (version negotiation, transaction steps), which carry no routing addresses.
 */
public class NIMessageRouterMessageTypes
{
	public static NIMessage createMessage(int messageType, Serializable message)
	{
		// Both leading header arguments are null, which keeps the class rule that these messages
		// carry no routing addresses.
		return new NIMessage(new NIMessageHeader(null, null, messageType), message);
	}
}
