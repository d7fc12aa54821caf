/*
 * Singleton NIKonaOption reporting code 1 through a package-private getValue, between NIKonaLeft's
 * 0 and NIKonaLead's 2; only classes in this package can call getValue.
 */
package com.ibm.storage.ess.ni.option;

public class NIKonaRight extends NIKonaOption {

    private NIKonaRight() {
        // use Option
    }

    public static final NIKonaRight Option = new NIKonaRight();

    // -------------------------------------------------------------------------
    // Our operations

    int getValue() {
        return value;
    }

    static final int value = 0x1;

    // -------------------------------------------------------------------------
    // Serialiable

    private static final long serialVersionUID = 1L;
}
