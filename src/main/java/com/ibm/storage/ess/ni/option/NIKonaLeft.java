/*
 * Singleton NIKonaOption whose package-private getValue returns 0; the private constructor keeps
 * Option as the only instance.
 */
package com.ibm.storage.ess.ni.option;

public class NIKonaLeft extends NIKonaOption {

    /**
     * Private, so code outside the class gets the option only through Option.
     */
    private NIKonaLeft() {
        // use Option
    }

    public static final NIKonaLeft Option = new NIKonaLeft();

    // -------------------------------------------------------------------------
    // Our operations

    int getValue() {
        return value;
    }

    static final int value = 0x0;

    // -------------------------------------------------------------------------
    // Serialiable

    private static final long serialVersionUID = 1L;
}
