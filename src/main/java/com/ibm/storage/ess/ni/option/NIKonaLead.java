/*
 * Singleton NIKonaOption with code 2, read through a package-private getValue; Left is 0 and Right
 * is 1, so the three options use codes 0, 1 and 2.
 */
package com.ibm.storage.ess.ni.option;

public class NIKonaLead extends NIKonaOption {

    private NIKonaLead() {
        // Use Option
    }

    public static final NIKonaLead Option = new NIKonaLead();

    // -------------------------------------------------------------------------
    // Our operations

    int getValue() {
        return value;
    }

    static final int value = 0x2;

    // -------------------------------------------------------------------------
    // Serializable

    private static final long serialVersionUID = 1L;
}
