package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.hw.ec.ECConstants;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Base class describing information necessary to identify a volume on a storage subsystem. (Extension created to indicate that this abstraction represents a volume in all storage
 * systems)
 */
public abstract class VolumeIdentification extends StorageIdentification {

	/**
	 * The volume type to identity this {@link StorageIdentification} with, VOLUME.
	 */
	public static final String VOLUME_STRING = ECConstants.volumeConstant();

	/**
	 * The capacity of this volume.
	 */
	private long capacity = -1;

	/**
	 * It gives the capacity unit rather than converting to bytes.
	 */
	private String capacityUnit = null;

	/**
	 * The subsystem type representing the type of storage subsystem where this volume exists.
	 */
	private int subsystemType = -1;

	/**
	 * The type of volume this {@link StorageIdentification} represents (i.e. source, target, etc).
	 */
	private int volumeType = -1;

	/**
	 * The volume relationships associated with this volume.
	 */
	private List relationships = null;

	/**
	 * 
	 * Creates VolumeIdentification.
	 * 
	 * @param storageType The storage type to identify this {@link StorageIdentification} with (for example: VOLUME).
	 */
	public VolumeIdentification(final String storageType) {
		super(storageType);

		// Created here so the relationship methods never hit a null list; the raw Vector accepts
		// any object.
		this.relationships = new Vector();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String deviceString() {
		// Final so every volume key contains VOLUME_STRING; "X" from specificVolumeString gives
		// VOLUME_STRING + SEPARATOR + "X".
		return VOLUME_STRING + SEPARATOR + specificVolumeString();
	}

	/**
	 * Derive the specific volume information associated with this StorageIdentification. This is concatenated into {@link #deviceString()} after {@link #VOLUME_STRING} and
	 * {@link #SEPARATOR}.
	 * 
	 * @return the specific volume information associated with this StorageIdentification.
	 * @see com.ibm.csm.common.hw.base.StorageIdentification#deviceString
	 */
	protected abstract String specificVolumeString();

	/**
	 * Provides the unique name of the system/box. It associates the volume with specific box. This function can be used to differentiate volumes for systems which have same volumename
	 * but located on different boxes
	 * 
	 * 
	 * @return the unique name of the system
	 */
	public abstract String getBoxName();

	/**
	 * Get the capacity (in block size).
	 * 
	 * @return the capacity (in bytes).
	 */
	public final long getCapacity() {
		// -1 means capacity was never set.
		return this.capacity;
	}

	/**
	 * Set the capacity (in block size).
	 * 
	 * @param theCapacity the capacity to set (in bytes).
	 */
	public final void setCapacity(final long theCapacity) {
		this.capacity = theCapacity;
	}

	/**
	 * Get capacity with unit
	 * 
	 * @return
	 */
	public String getCapacityUnit() {
		return this.capacityUnit;
	}

	/**
	 * Set capacity with unit
	 * 
	 * @param theCapacity
	 */
	public void setCapacityUnit(final String theCapacity) {
		this.capacityUnit = theCapacity;
	}

	/**
	 * Get the relationships associated with this volume. (initially empty).
	 * 
	 * @return The Relationships associated with this StorageIdentification.
	 */
	public final List getRelationships() {
		// Returns the live list; callers' changes alter this volume's relationships.
		return this.relationships;
	}

	/**
	 * Add the given Vector of Relationships to the list of Relationships associated with this volume.
	 * 
	 * @param aVector The Relationships to associate with this StorageIdentification.
	 * @see com.ibm.csm.common.hw.base.VolumeIdentification#addRelationship
	 */
	public final void addRelationships(final Vector aVector) {
		if (null == aVector) {
			return;
		}
		this.relationships.addAll(aVector);
	}

	/**
	 * Add the given Relationship to the list of Relationships associated with this volume.
	 * 
	 * @param theRelationships The Relationships to associate with this StorageIdentification.
	 * @see com.ibm.csm.common.hw.base.VolumeIdentification#addRelationship
	 */
	public final void addRelationships(final Relationship[] theRelationships) {
		// Null or empty arrays are ignored; duplicates are not filtered.
		if ((null == theRelationships) || (0 == theRelationships.length)) {
			return;
		}
		this.relationships.addAll(Arrays.asList(theRelationships));
	}

	/**
	 * Add the given Relationship to the list of Relationships associated with this volume.
	 * 
	 * @param r
	 * @see com.ibm.csm.common.hw.base.VolumeIdentification#addRelationship
	 */
	public final void addRelationship(final Relationship r) {
		// Null is accepted and added as an element.
		this.relationships.add(r);
	}

	/**
	 * Remove all Relationships currently associated with this volume.
	 */
	public final void removeAllRelationships() {
		this.relationships.clear();
	}

	/**
	 * Get the type of storage subsystem where this volume exists. (corresponds to the types indicated in ECConstants).
	 * <p>
	 * 
	 * @return the type of storage subsystem where this volume exists.
	 */
	public final int getSubsystemType() {
		return this.subsystemType;
	}

	/**
	 * Set the type of storage subsystem where this volume exists. (corresponds to the types indicated in ECConstants).
	 * 
	 * @param theSubsystemType the type of subsystem where this volume resides.
	 */
	public final void setSubsystemType(final int theSubsystemType) {
		this.subsystemType = theSubsystemType;
	}

	/**
	 * Get the type of volume associated with this StorageIdentification (As determined by subclasses).
	 * 
	 * @return the type of volume associated with this StorageIdentification.
	 * @see #setVolumeType
	 */
	public final int getVolumeType() {
		return this.volumeType;
	}

	/**
	 * Set the type of volume associated with this StorageIdentification (As determined by subclasses).
	 * 
	 * @param theVolType The type of volume associated with this StorageIdentification.
	 * @see #getVolumeType
	 */
	public final void setVolumeType(final int theVolType) {
		this.volumeType = theVolType;
	}
}
