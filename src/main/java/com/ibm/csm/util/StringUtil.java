package com.ibm.csm.util;

/**
 * The StringUtil provides various easy of use operations for String
 * representations.
 */
public class StringUtil {

    /**
     * Interns the string.
     * @param string String to be interned, null ok and will return null.
     * @see {@link String#intern()}.
     * @return Interned string
     */
    public static String intern(final String string) {
        if (string == null)
            return null;
        else
            return string.intern();
    }

    /**
     * Trims the string, if not null.
     *
     * @param string String representation.
     * @return Trimmed string if not null.
     */
    public static String trim(String string) {
        if (string != null)
            string = string.trim();
        return string;
    }

    /**
     * Return true if the given string is null or empty (length 0).
     * @param str The handle.
     *
     * @return true if null or empty, false otherwise.
     */
    public static boolean isEmptyOrNull(final String str) {
        // Whitespace-only strings are not considered empty.
        return (str == null) || ("".equals(str));
    }

    /**
     * Return true if the given string is not null or empty (length 0).
     * @param str The handle.
     *
     * @return true if not null and not empty, false otherwise.
     */
    public static boolean isNotEmptyAndNotNull(final String str) {
        return (str != null) && (!"".equals(str));
    }

    /**
     * Safely trim a string, handling null strings.
     *
     * @param string String to be trimmed.
     * @return Trimmed string if not null, or null.
     */
    public static String safeTrim(final String string) {
        return null == string ? null : string.trim();
    }

    /**
     * Safely trim a string, handling null strings, and make it
     * lowercase.
     *
     * @param str String to be trimmed.
     * @return Trimmed string if not null, or null.
     */
    public static String safeTrimAndLowerCase(final String str) {
        String returnValue = str;
        if (str != null)
            returnValue = str.trim().toLowerCase();
        return returnValue;
    }

    /**
     * Hash code of the string that ignores case in the way String.equalsIgnoreCase compares,
     * one character at a time.
     * @param str The string, not null.
     * @return The same hash for strings that are equal ignoring case.
     */
    public static int hashCodeIgnoreCase(final String str) {
        int h = 0;
        for (int i = 0; i < str.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(str.charAt(i)));
        return h;
    }
}
