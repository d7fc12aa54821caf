/*
 * Holds one source port's number and status and the target ports its bitmap marked, as decoded by
 * the fibre port query result.
 */
package com.ibm.ess.api.query.result;

public class FibrePort
{
	private final int srcPort;
	private final int srcStatus;
	private final int[] tgtPorts;

	public FibrePort(int srcPort, int srcStatus, int[] tgtPorts)
	{
		this.srcPort = srcPort;
		this.srcStatus = srcStatus;
		this.tgtPorts = tgtPorts;
	}

	public int getSrcPort()
	{
		return srcPort;
	}

	public int getSrcStatus()
	{
		return srcStatus;
	}

	public int[] getTgtPorts()
	{
		return tgtPorts;
	}
}
