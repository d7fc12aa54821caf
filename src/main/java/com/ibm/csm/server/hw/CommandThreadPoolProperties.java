/*
 * Reads integer thread pool settings from the "HardwareLayer" resource bundle and checks how a
 * pool grows. The string constants are the keys callers pass to getPropertyValue, in groups of
 * initial size, increase and maximum size per pool kind. The bundle is loaded lazily on the first
 * lookup and kept in a static field. Any failure returns the caller's default instead of throwing.
 */
package com.ibm.csm.server.hw;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * CommandThreadPoolProperties creates thread pool properties from a bundle resource.
 *
 */
public final class CommandThreadPoolProperties {

	public static final String VOLUME_STATE_THREAD_POOL_INITIAL_SIZE       = "VOLUME_STATE_THREAD_POOL_INITIAL_SIZE";
	public static final String VOLUME_STATE_THREAD_POOL_INCREASE           = "VOLUME_STATE_THREAD_POOL_INCREASE";
	public static final String VOLUME_STATE_THREAD_POOL_MAX_SIZE           = "VOLUME_STATE_THREAD_POOL_MAX_SIZE";
	
	public static final String RELATIONSHIP_THREAD_POOL_INITIAL_SIZE       = "RELATIONSHIP_THREAD_POOL_INITIAL_SIZE";
	public static final String RELATIONSHIP_THREAD_POOL_INCREASE           = "RELATIONSHIP_THREAD_POOL_INCREASE";
	public static final String RELATIONSHIP_THREAD_POOL_MAX_SIZE           = "RELATIONSHIP_THREAD_POOL_MAX_SIZE";
	
	public static final String PATH_STATE_THREAD_POOL_INITIAL_SIZE         = "PATH_STATE_THREAD_POOL_INITIAL_SIZE";
	public static final String PATH_STATE_THREAD_POOL_INCREASE             = "PATH_STATE_THREAD_POOL_INCREASE";
	public static final String PATH_STATE_THREAD_POOL_MAX_SIZE             = "PATH_STATE_THREAD_POOL_MAX_SIZE"; 

	public static final String COMMAND_THREAD_POOL_INITIAL_SIZE            = "COMMAND_THREAD_POOL_INITIAL_SIZE";
	public static final String COMMAND_THREAD_POOL_INCREASE                = "COMMAND_THREAD_POOL_INCREASE";
	public static final String COMMAND_THREAD_POOL_MAX_SIZE                = "COMMAND_THREAD_POOL_MAX_SIZE";
	
	public static final String SYNC_FC_QUERY_RELATIONSHIP_THREAD_POOL_INITIAL_SIZE   = "SYNC_FC_QUERY_RELATIONSHIP_THREAD_POOL_INITIAL_SIZE";
	public static final String SYNC_FC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE       = "SYNC_FC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE";
	public static final String SYNC_FC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE       = "SYNC_FC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE"; 
	
	public static final String SYNC_PPRC_QUERY_RELATIONSHIP_THREAD_POOL_INITIAL_SIZE   = "SYNC_PPRC_QUERY_RELATIONSHIP_THREAD_POOL_INITIAL_SIZE";
	public static final String SYNC_PPRC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE       = "SYNC_PPRC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE";
	public static final String SYNC_PPRC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE       = "SYNC_PPRC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE";
	
	public static final String QUERY_FC_OUT_OF_SYNC_THREAD_POOL_INITIAL_SIZE = "QUERY_FC_OUT_OF_SYNC_THREAD_POOL_INITIAL_SIZE";
	public static final String QUERY_FC_OUT_OF_SYNC_THREAD_POOL_INCREASE     = "QUERY_FC_OUT_OF_SYNC_THREAD_POOL_INCREASE";
	public static final String QUERY_FC_OUT_OF_SYNC_THREAD_POOL_MAX_SIZE     = "QUERY_FC_OUT_OF_SYNC_THREAD_POOL_MAX_SIZE";
	
	public static final String QUERY_PPRC_OUT_OF_SYNC_THREAD_POOL_INITIAL_SIZE = "QUERY_PPRC_OUT_OF_SYNC_THREAD_POOL_INITIAL_SIZE";
	public static final String QUERY_PPRC_OUT_OF_SYNC_THREAD_POOL_INCREASE     = "QUERY_PPRC_OUT_OF_SYNC_THREAD_POOL_INCREASE";
	public static final String QUERY_PPRC_OUT_OF_SYNC_THREAD_POOL_MAX_SIZE     = "QUERY_PPRC_OUT_OF_SYNC_THREAD_POOL_MAX_SIZE";

	// resource bundle that holds the threading properties
	private static ResourceBundle rb = null;
	
	/**
	 * Sets up the reference to the resource bundle.
	 */
	private static void setupResourceBundle() {
		// The bundle is looked up only while rb is still null, so after a successful load every
		// later call reuses it.
		if (rb == null) {
			try {
				rb = ResourceBundle.getBundle("HardwareLayer");
			} catch (MissingResourceException e) {
				// A missing bundle leaves rb null, so the caller falls back to its default and the
				// next call tries the lookup again.
				return;
			}
		}
	}
	
	/**
	 * Gets the property value.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return int
	 */
	public static int getPropertyValue(String key, int defaultValue) {
		int propValue;
		
		setupResourceBundle();
		
		if (rb != null) {
			try {
				// A key that is present but holds a non-integer value makes parseInt throw
				// NumberFormatException, which the Throwable branch below turns into the default.
				propValue = Integer.parseInt(rb.getString(key));
			} catch (MissingResourceException e) {
				propValue = defaultValue;
			} catch (Throwable e) {
				propValue = defaultValue;
			}
		} else {
			propValue = defaultValue;
		}
		
		return propValue;
	}
	
	/**
	 * Validates the different property values.
	 * 
	 * @param startSize
	 * @param increaseBy
	 * @param maxSize
	 * @return int
	 */
	public static int validateThreadPoolParameters(int startSize, int increaseBy, int maxSize) {
		// Example: startSize 5 and maxSize 15 give a difference of 10. With increaseBy 4 the
		// remainder is 2, so increaseBy becomes 10 and the pool grows straight to the maximum in
		// one step. With increaseBy 5 the remainder is 0 and 5 is kept.
		int difference = maxSize - startSize;

		// When maxSize is not above startSize, increaseBy is returned unchanged. An increaseBy of
		// 0 with a positive difference throws ArithmeticException on the modulo.
		if (difference > 0 && difference % increaseBy > 0) {
			increaseBy = difference;
		}
		return increaseBy;
	}
}
