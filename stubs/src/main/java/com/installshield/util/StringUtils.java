/* Stand-in for the installer engine (com.installshield): string helpers. */
package com.installshield.util;

public class StringUtils {
    /** True when the string is null, empty or only white space. */
    public static boolean isWhitespace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
