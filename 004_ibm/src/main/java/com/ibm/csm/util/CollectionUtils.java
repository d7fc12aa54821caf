package com.ibm.csm.util;

import java.util.Arrays;
import java.util.Collection;

public class CollectionUtils {

	@SafeVarargs
	public static <V> V[] toArray(Collection<V> collection, V... type) {
		
		// The compiler passes an empty array of the caller's element type, so the result is typed by it.
		if (collection == null) {
			return Arrays.copyOf(type, 0);
		}
		
		return collection.toArray(Arrays.copyOf(type, 0));
	}
	
	public static <E extends Enum<E>> E parseEnum(Class<E> enumClass, String value) {
		return parseEnum(enumClass, value, null);
	}
	
	/**
	 * The first constant whose name matches case-insensitively, or whose ordinal equals the value
	 * parsed as an int, wins. The name is checked first, so a non-numeric value can still match by
	 * name before parseInt throws. Passing a null default makes a miss throw
	 * IllegalArgumentException.
	 */
	public static <E extends Enum<E>> E parseEnum(Class<E> enumClass, String value, E defaultValue) {
		
		E[] constants = enumClass.getEnumConstants();
		
		for (E constant : constants) {
			
			try {
				// A NumberFormatException here only skips this constant; the loop goes on to the
				// next one.
				if (constant.name().equalsIgnoreCase(value) || constant.ordinal() == Integer.parseInt(value)) {
					return constant;
				}
			} 
			catch (NumberFormatException nfe) {
				// Ignore exception here...
			}
		}
		
		if (defaultValue == null) {
			throw new IllegalArgumentException("Could not find enum for '" + value + "' in class " + enumClass.getCanonicalName());
		} 
		else {
			return defaultValue;
		}
	}
	
	/**
	 * Returns a string representation of the generic collection.
	 * <p>
	 * @param collection The collection to print.
	 * 
	 * @return A string representation of the collection, or "(null)"
	 * if the collection is null.
	 */
	public static <T> String toString(Collection<T> collection) {
		if (collection == null) {
			return "(null)";
		}
		else {
			return collection.toString();
		}
	}
}
