package com.ibm.csm.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;

public class CollectionUtils {
	@SafeVarargs
	@SuppressWarnings("unchecked")
	public static <V> V[] toArray(Collection<V> collection, V... empty) {
		if (collection == null || collection.isEmpty()) {
			// The compiler passes an empty array of the caller's element type, so this one is typed too.
			return Arrays.copyOf(empty, 0);
		} else {
			// The array type is the most specific class shared by all non-null elements, or the
			// caller's element type where that class is not one of its subtypes.
			Class<?> type = null;
			for (V element : collection) {
				if (element != null) {
					if (type == null) {
						type = element.getClass();
					}
					while (!type.isInstance(element)) {
						type = type.getSuperclass();
					}
				}
			}
			if (type == null || !empty.getClass().getComponentType().isAssignableFrom(type)) {
				type = empty.getClass().getComponentType();
			}
			return collection.toArray((V[]) Array.newInstance(type, collection.size()));
		}
	}
	
	public static <E extends Enum<E>> E parseEnum(Class<E> clazz, String value) {
		return parseEnum(clazz, value, null);
	}
	
	public static <E extends Enum<E>> E parseEnum(Class<E> clazz, String value, E defaultValue) {
		for (E candidate : clazz.getEnumConstants()) {
			try {
				// Matches a name ignoring case, or an ordinal given as a number; text that is not
				// a number simply fails the ordinal test.
				if (candidate.name().equalsIgnoreCase(value) || candidate.ordinal() == Integer.parseInt(value)) {
					return candidate;
				}
			} catch(NumberFormatException e) {
				// We can safely ignore this
			}
		}
		
		// Without a default, an unmatched value throws instead of returning null.
		if (defaultValue != null) {
			return defaultValue;
		} else {
			throw new IllegalArgumentException("Could not find enum for '" + value + "' in class " + clazz.getCanonicalName());
		}
	}
}
