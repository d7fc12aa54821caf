package com.ibm.storage.ess.ni.option.config;

/**
 * Storage unit state: Unknown.
 */
public class NIESSStateUnknown extends NIESSState {

    private static final long serialVersionUID = 1L;

    public static final NIESSStateUnknown Option = new NIESSStateUnknown();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIESSStateUnknown() {
    }
}
