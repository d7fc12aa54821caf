package com.ibm.csm.util;

import java.lang.reflect.Array;
import java.util.Collection;

public class CollectionUtils {

	@SuppressWarnings("unchecked")
	public static <V> V[] toArray(Collection<V> collection) {
		
		if (collection == null || collection.isEmpty()) {
			return (V[]) new Object[0];
		}
		
		V obj = collection.iterator().next();
		V[] array = (V[]) Array.newInstance(obj.getClass(), collection.size());
		
		return collection.toArray(array);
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
