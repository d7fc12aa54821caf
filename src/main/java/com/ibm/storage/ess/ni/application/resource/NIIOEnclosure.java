/*
 * Enclosure variant that adds enclosure number, processor complex, interface IDs, slot count and a
 * state code.
 */
package com.ibm.storage.ess.ni.application.resource;

public abstract interface NIIOEnclosure extends NIEnclosure {
	public abstract int getEnclosureNumber();

	public abstract int getProcessorComplexID();

	public abstract int[] getInterfaceIDs();

	public abstract int getNumberOfEnclosureSlots();

	public abstract int getEnclosureState();
}
