package com.ibm.storage.ess.ni.option.config;

/**
 * Storage unit state: Resuming.
 */
public class NIESSStateResuming extends NIESSState {

    private static final long serialVersionUID = 1L;

    public static final NIESSStateResuming Option = new NIESSStateResuming();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIESSStateResuming() {
    }
}
