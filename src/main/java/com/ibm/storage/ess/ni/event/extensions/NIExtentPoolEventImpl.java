/*
 * Base class for extent pool events, supplying the listener-type chain that subclasses extend and
 * the decoder that turns a fixed-layout byte record into an NIExtentPoolImpl. Subclasses decode
 * the event header themselves and call extractNIExtentPool with the offset of the variable data.
 * getListenerTypes caches in a static field an array starting with the extent pool listener
 * interface, followed by the listener types from NIEventImpl.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolEvent;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

public class NIExtentPoolEventImpl extends NIEventImpl implements
		NIExtentPoolEvent, NIEventExtractionConstants {

	private static final long serialVersionUID = 1L;

	public NIExtentPoolEventImpl() {
		super();
	}

	/**
	 * Static and private, so this cache is separate from the ones with the same name in
	 * subclasses.
	 */
	private static Class[] listenerTypes = null;

	public Class[] getListenerTypes() {
		if (listenerTypes == null)
			buildListenerTypes();

		return listenerTypes;
	}

	private void buildListenerTypes() {
		Class[] superListeners = super.getListenerTypes();
		listenerTypes = new Class[superListeners.length + 1]; // +1 for one new
																// type
		listenerTypes[0] = 
					(extentPoolEventListenerClass != null) ? extentPoolEventListenerClass
					: (extentPoolEventListenerClass = 
						classForName("com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolEventListener"));
		
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}
	static Class extentPoolEventListenerClass;

	/**
	 * Reads the fields strictly in sequence, advancing currentOffset by each field's width, so
	 * inserting or removing any read shifts every later field. Starting at offset 20, the pool
	 * number is read at 38, the name at 42, capacity at 75 and allocatedCapacity at 176, ending at
	 * 180.
	 */
	protected NIExtentPool extractNIExtentPool(NIByteArray byteArray,
			int actualOffset, boolean packedMetaData) {
		NIExtentPool nIExtentPool = null;

		int currentOffset = actualOffset;

		// The ESS ID field occupies 18 bytes of the record.
		String extractedESSID = byteArray.extractString(currentOffset, 9 * 2);
		currentOffset += 9 * 2;
		NIESSID essID = new NIESSID(extractedESSID);

		int extentPoolNumber = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		NIExtentPoolID nIExtentPoolID = new NIExtentPoolID(essID, extentPoolNumber);

		// The pool name field is 33 bytes wide, which leaves later integer fields at odd offsets
		// such as capacity at 75.
		String extentPoolName = byteArray
				.extractString(currentOffset, 16 * 2 + 1);
		currentOffset += 16 * 2 + 1;

		int capacity = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		int capacityAvailable = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		int extentSize = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		int configurationState = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		int extentType = byteArray.extractInt(currentOffset);
		currentOffset += 4;
		// The raw integer is mapped to the extent type option here; the raw value itself is not
		// kept.
		NIExtentType nIExtentType = NIOptionConverter
				.toNIExtentType(extentType);

		int timeOutSeconds = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		// skipped fields
		currentOffset += 4;
		currentOffset += 4;

		// Read with the zero-is-false convention, unlike the header flags which use zero-is-true.
		boolean capacitySufficient = byteArray
				.extractBooleanZeroFalse(currentOffset);
		currentOffset += 4;

		int capacityThresholdPercent = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		int dynamicExtentRelocationPercent = byteArray
				.extractInt(currentOffset);
		currentOffset += 4;

		// skipped field
		currentOffset += 4;

		int stgSubsystemID = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		int allocatedExtents = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		// skipped fields
		currentOffset += 4;
		currentOffset += 4;
		currentOffset += 4;

		boolean hasFullCapacity = byteArray
				.extractBooleanZeroFalse(currentOffset);
		currentOffset += 4;

		int secondaryThresholdPercent = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		int secondaryRelocationPercent = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		int secondaryStgSubsystemID = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		// skipped fields
		currentOffset += 4;
		// This 9-byte gap is the only non-4-byte skip; dropping it would misplace
		// allocatedCapacity.
		currentOffset += 9;
		currentOffset += 4;

		int allocatedCapacity = byteArray.extractInt(currentOffset);
		currentOffset += 4;

		nIExtentPool = new NIExtentPoolImpl(nIExtentPoolID,
				capacity, nIExtentType,
				extentPoolName, capacityAvailable, extentSize,
				configurationState, allocatedCapacity, timeOutSeconds,
				allocatedExtents, capacitySufficient, hasFullCapacity,
				(float) ((float) capacityThresholdPercent / 100.0), (float) ((float) secondaryThresholdPercent / 100.0),
				(long) dynamicExtentRelocationPercent, (long) secondaryRelocationPercent, stgSubsystemID,
				secondaryStgSubsystemID);
		return nIExtentPool;
	}

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
