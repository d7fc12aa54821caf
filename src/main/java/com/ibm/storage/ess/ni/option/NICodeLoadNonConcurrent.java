/*
 * Singleton NICodeLoadOption with code 1 from a package-private getValue, the counterpart of
 * NICodeLoadConcurrent's 0.
 */
package com.ibm.storage.ess.ni.option;

public class NICodeLoadNonConcurrent extends NICodeLoadOption {

    /**
     * Private, so Option, built once at class load, is the only instance.
     */
    private NICodeLoadNonConcurrent() {
        // use Options
    }

    public static final NICodeLoadNonConcurrent Option = new NICodeLoadNonConcurrent();

    // -------------------------------------------------------------------------
    // our operations

    int getValue() {
        return value;
    }

    static final int value = 0x00000001;

    // -------------------------------------------------------------------------
    // Serializable
    private static final long serialVersionUID = 1L;

}
