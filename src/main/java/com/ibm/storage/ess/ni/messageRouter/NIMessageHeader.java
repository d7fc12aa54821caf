/*
 * Carries the routing metadata for one message: type, id, length, a version fixed at 0, and the
 * source and destination addresses. The shorter constructors delegate to the five-argument one,
 * which boxes each int into an Integer field, and the getters unbox these fields. After
 * construction, the id can be changed through setMessageID and the destination node through
 * setDestinationAddress.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.Serializable;

public class NIMessageHeader extends NIMessageRouterMessageTypes implements Serializable {

	
	/*
	 * Define version number for the serializable class
	 */
	private static final long serialVersionUID = 1L;

	private Integer version;

	private Integer messageType;

	private Integer messageID;

	private Integer messageLength;

	private NIMessageRouterAddress source;

	private NIMessageRouterAddress destination;

    public static final int NO_RESPONSE = 0;

    public static final int RESPONSE = 1;
	
	protected NIMessageHeader(NIMessageRouterAddress aSrc, NIMessageRouterAddress aDst) {
		this(aSrc, aDst, NO_RESPONSE);
	}

	protected NIMessageHeader(NIMessageRouterAddress aSrc, NIMessageRouterAddress aDst, int msgType) {
		this(aSrc, aDst, msgType, 0, RESPONSE);
	}
	
	/**
	 * With no id given, the id defaults to 0 through the three-argument constructor.
	 */
	protected NIMessageHeader(NIMessageRouterAddress aSrc, NIMessageRouterAddress aDst, int msgType, int mid) {
		this(aSrc, aDst, msgType, mid, RESPONSE);
	}
	
	protected NIMessageHeader(NIMessageRouterAddress aSrc, NIMessageRouterAddress aDst, int msgType, int mid, int msgLength) {
		messageType = new Integer(msgType);
		messageID = new Integer(mid);
		messageLength = new Integer(msgLength);
		source = aSrc;
		destination = aDst;
		version = new Integer(0);
	}

	/**
	 * Every version is accepted; the stored version is always 0.
	 */
	public boolean validVersion() {
        return true;
	}

	public int getMessageType() {
		return messageType.intValue();
	}

	
	
	public int getMessageID() {
		return messageID.intValue();
	}

	protected void setMessageID(int mid) {
        messageID = new Integer(mid);
    }

    public int getMessageLength() {
        return messageLength.intValue();
    }


    public NIMessageRouterAddress getSourceAddress() {
		return source;
	}

	public NIMessageRouterAddress getDestinationAddress() {
		return destination;
	}

	private boolean validMessageType(int aType) {
		boolean valid = true;

		if (!((aType == NO_RESPONSE) || (aType == RESPONSE) || (aType == -1)))
			valid = false;

		return valid;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Message Header:  ");

		sb.append("  Version = ");
		sb.append(version.toString());
		sb.append("  ");
		sb.append("  Message Type = ");
		sb.append(messageType.toString());
		sb.append("  ");
        sb.append("  Message ID = ");
        sb.append(messageID.toString());
		sb.append("  ");
		sb.append("  Message Length = ");
		sb.append(messageLength.toString());
		sb.append("  ");
		sb.append("  Source Address:  ");
		// Source and destination must be non-null here, because toString is called on each without
		// a check.
		sb.append(source.toString());
		sb.append("  Destination Address:  ");
		sb.append(destination.toString());

		return sb.toString();
	}

    /**
     * Builds a new address that keeps the current destination's process channel id and replaces
     * the node name with the given one, so the destination must already be non-null.
     */
    public void setDestinationAddress(String stripeDestination) {
        destination = new NIMessageRouterAddress(getDestinationAddress()
                .getProcessChannelID(), stripeDestination);

    }
}
