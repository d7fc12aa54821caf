package com.ibm.csm.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * The CollectionUtils provides various operations that make working
 * with collections easier.
 */
public class CollectionUtils {

    /**
     * Convert a {@link Collection} to an array of objects.
     *
     * @param collection Collection
     * @param type       left out by callers: the compiler passes an empty array of the element type
     * @return an array of the element type, empty if collection was null or had no entries
     */
    @SafeVarargs
    public static <V> V[] toArray(final Collection<V> collection, final V... type) {
        if( collection == null ) return Arrays.copyOf(type, 0);
        return collection.toArray(Arrays.copyOf(type, 0));
    }

    /**
     * Parse a String into an enum based on the string matching the case-insensitive name
     * of the field, or the ordinal value. If the str is null or an exact name (after
     * uppercase comparison) or the ordinal does not exist, then an exception is thrown.
     *
     * @param enumType Enum of <E> enumeration.
     * @param str      String handle for the operation, null ok.
     *
     * @return <E> Enumeration value if found.
     * @throws IllegalArgumentException enum does not exist or invalid argument.
     */
    public static <E extends Enum<E>> E parseEnum(final Class<E> enumType, final String str) {
        return parseEnum(enumType, str, null);
    }

    /**
     * Parse a String into an enum based on the string matching the case-insensitive name
     * of the field, or the ordinal value as an int. If no match is found and no default ({@code dflt}) value
     * was provided, then an IllegalArgumentException is thrown. If the str is null
     * or an exact name (after uppercase comparison) or the ordinal does not exist,
     * then if the {@code dflt} value was provided, {@code dflt} is returned.
     *
     * @param enumType Enum of <E> enumeration.
     * @param str      String handle for the operation, null ok.
     * @param dflt     Default value, null if none.
     *
     * @return {@code dflt} value specified unless an exact name match or ordinal match was made, and
     *         then the <E> enumeration value is returned.
     * @throws IllegalArgumentException enum does not exist or invalid argument.
     */
    public static <E extends Enum<E>> E parseEnum(final Class<E> enumType, final String str, final E dflt) {

        // Search for a matching ordinal or name.
        for (E enumValue : enumType.getEnumConstants()) {
            try {
                // The name is compared first; a non-numeric str makes parseInt throw, and that
                // constant is skipped. A null str also throws NumberFormatException, so it can
                // only return the default.
                if (enumValue.name().equalsIgnoreCase(str) || enumValue.ordinal() == Integer.parseInt(str)) {
                    return enumValue;
                }
            } catch (NumberFormatException nfe) {
                // Ignore
            }
        }

        // No match: fail if there is no default,
        if( dflt == null ) {
            // Thrown only when no default is given, so parseEnum with two arguments always throws
            // for unmatched input.
            throw new IllegalArgumentException("Could not find enum for '" + str + "' in class " + enumType.getCanonicalName());
        }

        // otherwise return the default value.
        return dflt;
    }

    /**
     * Convenience method for nulls in collection.  If the {@code collection} is null, then
     * return the string "(null)".
     *
     * @param collection Collection value to be printed.
     * @return "(null)" or {@code collection.toString()} result.
     */
    public static <T> String toString(final Collection<T> collection) {
        if (collection == null)
            return "(null)";

        return collection.toString();
    }

}
