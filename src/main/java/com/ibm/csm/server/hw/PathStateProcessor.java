/*
 * Abstract base for subclasses that read path states, keeping the hardware client passed to the
 * constructor, which getHardwareClient then returns.
 */
package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.PathIdentification;

public abstract class PathStateProcessor 
{
	private HardwareClient hardwareClient = null;
	
	public PathStateProcessor(HardwareClient hardwareClient) 
	{
		this.hardwareClient = hardwareClient;
	}
	
	public final HardwareClient getHardwareClient() 
	{
		return hardwareClient;
	}
	
	/**
	 * Subclasses supply both lookups, and either may throw HardwareException.
	 */
	public abstract PathIdentification getPathState(PathIdentification pathID) throws HardwareException;
	public abstract GenericPathIdentification[] queryAllGenericPaths() throws HardwareException;

}
