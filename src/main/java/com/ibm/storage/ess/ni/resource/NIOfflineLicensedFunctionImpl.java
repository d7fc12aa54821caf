package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIOfflineLicensedFunction;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NILICFeature;
import com.ibm.storage.ess.ni.option.config.NILICFeatureStorage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**Implementation of the NIOfflineLicensedFunction interface.
 */

public class NIOfflineLicensedFunctionImpl extends NIResourceImpl implements NIOfflineLicensedFunction, Serializable
{
	/**
	 * Declared final so that stored objects stay compatible with readObject's version handling.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The type of Licensed Function
	 */
	protected NILICFeature type;

	/**
	 *  The scope of the Licensed Function
	 */
	protected NILICFeatureStorage storageType;
	
	/**
	 *  The capacity limit for a Licensed Function with a capacity limit. Defined in TB.
	 */
	protected long capacityLimitTB;
	/**
	 * The capacity limit as a double. Defined in TB.
	 */
	protected double capacityLimitTBasDouble;

	/**
	 * Version of serialized objects that carry no version field (deserialized as 0)
	 */
	private static final int VERSION_ORIGINAL = 0;
	
	/**
	 * Version in which the capacity can be expressed as a double
	 */
	private static final int VERSION_CAPACITY_AS_DOUBLE = 1;
	
	/**
	 * The default version.
	 */
	protected int version = VERSION_CAPACITY_AS_DOUBLE;
		
	
	/**
	 * Constructor
	 * @param type The type of Licensed Function
	 * @param storageType The scope of the Licensed Function
	 * @param capacityLimitTB The capacity limit of a scale type Licensed Function. Defined in TB.
	 */
	public NIOfflineLicensedFunctionImpl(NILICFeature type, NILICFeatureStorage storageType, double capacityLimitTB)
	{
		super();
		this.type = type;
		this.storageType = storageType;
		// The double keeps fractional terabytes; the long holds the same value for the older
		// getter.
		this.capacityLimitTBasDouble = capacityLimitTB;
		// The cast truncates toward zero, so 2.9 TB stores 2 in capacityLimitTB and 2.9 in
		// capacityLimitTBasDouble.
		this.capacityLimitTB = (long)capacityLimitTB;		
	}

	/**
	 * Returns the identifier of the Licensed Function
	 * @return null since the LicensedFunction is not referenced by id
	 */
	public NIResourceID getID()
	{
		// Always null; callers must not key these objects by ID.
		return null;
	}

	/**
	 * Returns the capacity limit of a scale type Licensed Function
	 * @return The capacity limit in TB
	 */
	public long getCapacity()
	{
		return capacityLimitTB;
	}
	
	
	/**
	 * Returns the capacity limit of a scale type Licensed Function as a double
	 * @return The capacity limit in TB as a double
	 */
	public double getCapacityAsDouble()
	{
		return capacityLimitTBasDouble;
	}

	/**
	 * Returns the type of Licensed Function
	 * @return The type of Licensed Function
	 */
	public NILICFeature getLICFeatureCapacityType() {
		return type;
	}

	/**
	 * Returns the scope of the Licensed Function
	 * @return The scope of the Licensed Function
	 */
	public NILICFeatureStorage getLICFeatureStorageType()
	{
		return storageType;
	}

	/**
	 * Custom deserialization: objects serialized in the original version
	 * get the double capacity filled in from the long capacity.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		// Default field reading must come first so that version and capacityLimitTB are filled in
		// before they are checked.
		stream.defaultReadObject();
		
		if (this.version == VERSION_ORIGINAL) {
			// Streams of the original version have no double field, so it is filled from the
			// whole-TB long; a stored 5 gives 5.0.
			this.capacityLimitTBasDouble= this.capacityLimitTB;
		}
	}

}
