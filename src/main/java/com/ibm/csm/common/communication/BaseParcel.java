package com.ibm.csm.common.communication;

import java.io.Serializable;

/**
 * The base of every parcel sent between client and server over the object streams. The request
 * number pairs a response with the request it answers.
 */
public abstract class BaseParcel implements Serializable
{
	private final static long serialVersionUID = 1L;

	/**
	 * Stays 0 after the no-argument constructor until setRequestNumber is called, so set it before
	 * a response must be paired.
	 */
	private long requestNumber;

	public BaseParcel()
	{
	}

	public BaseParcel( long requestNumber )
	{
		this.requestNumber = requestNumber;
	}

	public long getRequestNumber()
	{
		return requestNumber;
	}

	public void setRequestNumber( long requestNumber )
	{
		this.requestNumber = requestNumber;
	}

	/**
	 * For debugging and logging purposes
	 */
	public abstract String getTraceInfo();
}
