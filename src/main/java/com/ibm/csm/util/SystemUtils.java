package com.ibm.csm.util;

/**
 * Misc system checks.
 */
public class SystemUtils {

    // Value of the "os.name" system property on z/OS
    public static final String SYSTEM_Z_OS_NAME = "z/OS";
    
    /**
     * Return true if on Z/OS.
     */
    public static boolean isZOS() {
        String systemName = System.getProperty("os.name");
        // An exact, case-sensitive match; a missing property gives false.
        return SYSTEM_Z_OS_NAME.equals(systemName);
    }

    /**
     * The character set text files are written in on this platform.
     */
    public static java.nio.charset.Charset getPlatformCharset() {
        return java.nio.charset.Charset.defaultCharset();
    }

}
