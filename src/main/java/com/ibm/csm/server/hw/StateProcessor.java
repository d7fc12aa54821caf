/*
 * Abstract base for subclasses that answer relationship queries about volumes, keeping the
 * hardware client passed to the constructor.
 */
package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeIdentification;

public abstract class StateProcessor 
{
	private HardwareClient hardwareClient = null;
	
	public StateProcessor(HardwareClient hardwareClient) 
	{
		this.hardwareClient = hardwareClient;
	}
	
	public final HardwareClient getHardwareClient() 
	{
		return hardwareClient;
	}
	
	/**
	 * The array form looks up the relationships of one volume, and the single form looks up one
	 * relationship between two volumes.
	 */
	public abstract Relationship[]  getRelationships(VolumeIdentification volumeID) throws HardwareException;
	public abstract Relationship getRelationship(VolumeIdentification volumeID1, VolumeIdentification volumeID2) throws HardwareException;

}
