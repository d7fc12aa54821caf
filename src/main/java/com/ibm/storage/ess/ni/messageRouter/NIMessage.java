/*
 * Wraps a routing header and a payload into one Serializable unit, and derives a short identifier
 * string from the payload for logging.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.ni.agent.cache.NIAgentCacheHeartbeat;
import com.ibm.storage.ess.ni.command.extensions.NICommandTransporter;
import com.ibm.storage.ess.ni.event.NIEventImpl;

import java.io.Serializable;

public class NIMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private NIMessageHeader header = null;
	private Object message = null;
	
	
	public NIMessage(NIMessageHeader newHeader, Object newMessage) {
		header = newHeader; 
		message = newMessage;
	}

	public NIMessage() {
		
	}
	
	public NIMessageHeader getMessageHeader() {
		return header;
	}

	public void setMessageHeader(NIMessageHeader newHeader) {
		header = newHeader;
	}

	public Object getMessage() {
		return message;
	}

	public void setMessage(Serializable newMessage) {
		message = newMessage;
	}

	/**
	 * Both header and message must be non-null, or a NullPointerException is thrown.
	 */
	public String toString() {
		StringBuffer outString = new StringBuffer();
		outString.append("Message:  ");
		outString.append(header.toString());
		outString.append("  ");
		outString.append("Message Data:  ");
		outString.append(message.toString());
		return outString.toString();
	}
	
	/**
	 * Returns null for heartbeat commands, " cid: " plus the id for other command transporters, "
	 * eid: " plus the id for events, and "unknown" otherwise, including a null payload because
	 * instanceof is false for null. A NullPointerException while reading the id, such as from a
	 * null id, yields "NULL MESSAGE".
	 */
	public String getCommandID() {
		String cid;
		try {
		    if (getMessage() instanceof NICommandTransporter) {
				if (((NICommandTransporter) getMessage()).getCommand() instanceof NIAgentCacheHeartbeat)
					cid = null;
				else
					cid = " cid: " + ((NICommandTransporter)getMessage()).getID().toString();			
		    } else if (getMessage() instanceof NIEventImpl) {
				cid = " eid: " + ((NIEventImpl)getMessage()).getID().toString();
		    } else
		        cid = "unknown";			
		} catch (NullPointerException npe) {
			cid = "NULL MESSAGE";
		}
		return cid;
	}
}
