/*
 * Gives callers the interface for adding, updating and removing hardware mappings.
 */
package com.ibm.csm.server.hw;

public interface IHardwareManager 
{
	IHardwareMapping getHwMappingInterface();
}
