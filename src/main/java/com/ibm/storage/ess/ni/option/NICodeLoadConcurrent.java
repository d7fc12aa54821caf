/*
 * Singleton NICodeLoadOption whose package-private getValue returns code 0, paired with
 * NICodeLoadNonConcurrent's 1; only classes in this package can read the value through getValue.
 */
package com.ibm.storage.ess.ni.option;

public class NICodeLoadConcurrent extends NICodeLoadOption {

    private NICodeLoadConcurrent() {
        // see Option
    }

    public static final NICodeLoadConcurrent Option = new NICodeLoadConcurrent();

    // -------------------------------------------------------------------------
    // our operations

    int getValue() {
        return value;
    }

    static final int value = 0x00000000;

    // -------------------------------------------------------------------------
    // Serializable
    private static final long serialVersionUID = 1L;

}
