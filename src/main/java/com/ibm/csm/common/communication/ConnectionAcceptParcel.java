/*
 * Carries the integer client number the server assigns, as a BaseParcel, and renders it for
 * tracing.
 */
package com.ibm.csm.common.communication;

/**
 * Gets sent from the server when connection is accepted.
 */
public final class ConnectionAcceptParcel extends BaseParcel
{
	private final static long serialVersionUID = 19073676844550001L;

	private int clientNumber;

	public ConnectionAcceptParcel( int clientNumber )
	{
		this.clientNumber = clientNumber;
	}

	public int getClientNumber()
	{
		return clientNumber;
	}

	public String getTraceInfo()
	{
		// With client number 7, the trace text is "ConnectionAccept: 7".
		return new String(
					new StringBuffer()
						.append( "ConnectionAccept: " )
						.append( clientNumber )
							.toString() );
	}
}
