/*
 * Enclosure variant that adds firmware level, interface IDs and an enclosure state code.
 */
package com.ibm.storage.ess.ni.application.resource;

public abstract interface NIHMCEnclosure extends NIEnclosure {
	public abstract String getFirmwareLevel();

	public abstract int[] getInterfaceIDs();

	public abstract int getEnclosureState();
}
