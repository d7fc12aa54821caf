package com.ibm.storage.ess.ni.option.config;

/**
 * Storage unit state: Fenced.
 */
public class NIESSStateFenced extends NIESSState {

    private static final long serialVersionUID = 1L;

    public static final NIESSStateFenced Option = new NIESSStateFenced();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIESSStateFenced() {
    }
}
