package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.hw.ec.ECConstants;

import java.io.Serializable;

/**
 * Base class describing information necessary to identify an element on a storage subsystem.
 */
public abstract class StorageIdentification implements Serializable {

	/**
	 * The storage type to identify this {@link StorageIdentification} with (for example: DEVICE).
	 */
	private String storageType = "DEVICE";

	/**
	 * Separates attributes of a {@link StorageIdentification} in toString().
	 */
	public static final String SEPARATOR = ECConstants.stringSeparator();

	/**
	 * The wildcard string.
	 */
	public static final String WILDCARD = "%";

	/**
	 * 
	 * Creates a StorageIdentification with the given storageType (for example: VOLUME).
	 * 
	 * @param storageType The storage type to identify this {@link StorageIdentification} with (for example: VOLUME).
	 */
	public StorageIdentification(final String storageType) {
		// Replaces the "DEVICE" default set at the field; a null argument stays null and prints as
		// "null" in toString.
		this.storageType = storageType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Form is storage type, SEPARATOR, then deviceString; getElementKey and getElementID both
		// return this.
		return new StringBuffer(getStorageType()).append(SEPARATOR).append(deviceString()).toString();
	}

	/**
	 * Derive the device information associated with this {@link StorageIdentification}. This method is utilized by {@link #toString()}.
	 * 
	 * @return the device information associated with this {@link StorageIdentification}.
	 */
	protected abstract String deviceString();

	/**
	 * Get the unique ID for this {@link StorageIdentification} used to separate it from other StorageIdentifications of the same type (such as VolumeIdentification,
	 * CapacityPoolIdentification, etc).
	 * <p>
	 * This is the same as {@code StorageIdentification.toString()}.
	 * 
	 * @return the unique ID for this {@link StorageIdentification} used to separate it from other StorageIdentifications of the same type (such as VolumeIdentification,
	 *         CapacityPoolIdentification, etc).
	 * @see com.ibm.csm.common.hw.base.StorageIdentification#getElementID
	 */
	public String getElementKey() {
		return toString();
	}

	/**
	 * Get the unique ID for this {@link StorageIdentification} used in naming to identify this {@link StorageIdentification} to the user.
	 * <p>
	 * This is the same as {@code StorageIdentification.toString()} so that this may be used interchangeably with {@code StorageIdentification#getElementKey()}.
	 * 
	 * @return the unique ID for this {@link StorageIdentification} used in naming to identify this {@link StorageIdentification} to the user.
	 * @see com.ibm.csm.common.hw.base.StorageIdentification#getElementKey
	 */
	public String getElementID() {
		return toString();
	}

	/**
	 * Zero-fill the given string to the given width by prepending zeroes to it.
	 * 
	 * @param theStringToFill The string to zero-fill.
	 * @param theWidth The resulting field width.
	 * @return the newly zero-filled string.
	 */
	protected static String zeroFillString(final String theStringToFill, final int theWidth) {
		// Throws NullPointerException on null input; strings already at or above the width are
		// returned unchanged, not cut, so "42" at width 5 gives "00042".
		String widthString = theStringToFill;
		final int width = widthString.length();

		for (int i = width; i < theWidth; i++) {
			widthString = new StringBuffer("0").append(widthString).toString();
		}
		return widthString;
	}

	/**
	 * Determine if the given StorageIdentification matches this StorageIdentification.
	 * 
	 * @param obj the StorageIdentification to compare for equality.
	 * @return {@code true} if the given StorageIdentification's storageType and device information are equivalent to this StorageIdentification's storageType and device information,
	 *         {@code false} otherwise.
	 */
	@Override
	public abstract boolean equals(final Object obj);

	/**
	 * Provide a hashcode for this StorageIdentification.
	 * 
	 * @return the hashcode for this StorageIdentification.
	 */
	@Override
	public abstract int hashCode();

	/**
	 * Get the storage type to identify this {@link StorageIdentification} with (such as VOLUME).
	 * 
	 * @return the storage type to identify this {@link StorageIdentification} with (such as VOLUME).
	 */
	public String getStorageType() {
		return storageType;
	}

	/**
	 * Set the storage type to identify this {@link StorageIdentification} with (such as VOLUME).
	 * 
	 * @param storageType the storageType to set
	 */
	public final void setStorageType(final String storageType) {
		this.storageType = storageType;
	}

}
