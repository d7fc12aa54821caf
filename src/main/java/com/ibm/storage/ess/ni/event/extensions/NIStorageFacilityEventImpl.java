/*
 * Provides the listener list and the byte-record decoder shared by storage-facility events.
 * getListenerTypes builds its array on first call by putting its own listener class ahead of the
 * list from NIEventImpl, then caches it in a static field. extractNIStorageFacility starts at a
 * caller-given offset and moves a running offset i across fixed-width fields, reading some and
 * skipping others. It builds an NIStorageFacilityImpl from the values it reads. The reduce flag
 * drops two 2-byte fields and repeats the first power-control pool name instead of reading the
 * other six.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityEvent;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import com.ibm.storage.ess.ni.resource.NIStorageFacilityImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;
import com.ibm.storage.ess.ni.util.NIMtmsParser;

/**
 * Interface implementation for distribution of
 * NIStorageFacilityEvents.
 * 
 * 
 */
public class NIStorageFacilityEventImpl extends NIEventImpl
											implements NIStorageFacilityEvent, NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;

	/**
	 * @see com.ibm.storage.ess.ni.event.NIEvent
	 * #getListenerTypes()
	 */
	private static Class[] listenerTypes = null;
	/**
	 * The cached array is static and private, so every instance of this class shares one list, and
	 * each subclass keeps its own.
	 */
	public Class[] getListenerTypes() {
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}
	
	private void buildListenerTypes() {
		// Each level adds one class to the list. If the superclass returns two entries, the result
		// has three, with this class's listener at index 0.
		Class[] supers = super.getListenerTypes();
		
		/* Allocate for concat. */
		listenerTypes = new Class[supers.length+1];
		
		/* Own listener first, supers' after it. */
		
		listenerTypes[0] = (nIStorageFacilityEventListenerClass == null) ? 
				nIStorageFacilityEventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityEventListener") :
					nIStorageFacilityEventListenerClass;

		System.arraycopy(supers, 0, listenerTypes, 1, supers.length);
	}
	/**
	 * Filled by loadClass the first time any list is built, then reused.
	 */
	static Class nIStorageFacilityEventListenerClass;

	/* Resolves a listener class by name. */
	static Class loadClass(String className) {
		try {
			// A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException
			// as its cause, so callers never see a checked exception.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}



	/**
	 * Offsets are index plus i, where i is relative to the record start. Unreduced trace: name at
	 * 0, group at 54, description at 87, hex ID at 344, feature at 361, number at 378, active
	 * pools from 392, alternate pools from 455, primary flag at 520, modes at 524 and 528, era
	 * count at 532.
	 */
	protected NIStorageFacility extractNIStorageFacility(NIByteArray bytes, int index, boolean reduce)
	{
		NIStorageFacility result = null;

		int i=0;
		
		String name = bytes.extractString(i+index, 18);
		i+=18;

		// Two 18-byte fields follow the name and are not read.
		i+=18;
		i+=18;

		String group = bytes.extractString(i+index, 33);
		i+=33;

		String description = bytes.extractString(i+index, 257);
		i+=257;
		
		// The 17-byte text is parsed as base 16, so "1A" gives 26; text that is not hex throws
		// NumberFormatException.
		long storageFacilityID = Long.parseLong(bytes.extractString(i+index, 17),16);
		i+=17;

		String feature = bytes.extractString(i+index, 17);
		i+=17;
		
		int storageFacilityNumber = bytes.extractInt(i+index);
		i+=4;
		// Two more 4-byte fields are skipped.
		i+=4;
		i+=4;
		
		// not present in reduced data
		if(!reduce)
			i+=2;

		// i still advances 9 bytes per slot when the slot is copied. Both pool arrays therefore
		// take 63 bytes each in either layout. In reduced data the primary flag lands at 516
		// instead of 520.
		int maxEraCount = 7;
		String powerControlActiveEraSpacePool[] = new String[maxEraCount];
		String powerControlAlternateEraSpacePool[] = new String[maxEraCount];
		
		for(int k=0; k< maxEraCount; k++)
		{
			if (reduce && k>0) // reduced power control data
			{
				powerControlActiveEraSpacePool[k] = powerControlActiveEraSpacePool[0];
			}
			else
			{
				powerControlActiveEraSpacePool[k] = bytes.extractString(i+index, 9);
			}
			i+=9;
		}

		for(int k=0; k< maxEraCount; k++)
		{
			if (reduce && k>0) // reduced power control data
			{
				powerControlAlternateEraSpacePool[k] = powerControlAlternateEraSpacePool[0];
			}
			else
			{
				powerControlAlternateEraSpacePool[k] = bytes.extractString(i+index, 9);
			}
			i+=9;
		}

		// not present in reduced data
		if(!reduce)
			i+=2;

		// Reads a 4-byte flag; NIByteArray maps a zero value to false.
		boolean isPrimaryDatacenter = bytes.extractBooleanZeroFalse(i+index);
		i+=4;
		NISFPowerControlMode activeMode = NIOptionConverter.toNISFPowerControlMode(bytes.extractInt(i+index));
		i+=4;
		NISFPowerControlMode alternateMode = NIOptionConverter.toNISFPowerControlMode(bytes.extractInt(i+index));
		i+=4;
		int activeEraCount = bytes.extractInt(i+index);
		i+=4;
		// i is not read after these advances, so they do not change the result.
		i+=4;
		i+=4;
		i+=4;
		i+=4;
		i+=11;
        
        // The model comes from parsing the name, not from a separate field.
        String model = (new NIMtmsParser( name )).getModel();   

		result = new NIStorageFacilityImpl(new NIStorageFacilityID(name, storageFacilityID), model, group, description, storageFacilityNumber, 
						   				   activeMode,
						   				   alternateMode,
						   				   activeEraCount, 
										   powerControlActiveEraSpacePool,
										   powerControlAlternateEraSpacePool,
										   isPrimaryDatacenter,
										   feature,0,"");


		return result;

	}


}
