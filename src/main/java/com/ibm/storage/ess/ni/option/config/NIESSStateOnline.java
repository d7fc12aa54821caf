package com.ibm.storage.ess.ni.option.config;

/**
 * Storage unit state: Online.
 */
public class NIESSStateOnline extends NIESSState {

    private static final long serialVersionUID = 1L;

    public static final NIESSStateOnline Option = new NIESSStateOnline();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIESSStateOnline() {
    }
}
