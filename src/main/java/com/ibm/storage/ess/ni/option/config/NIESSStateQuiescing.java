package com.ibm.storage.ess.ni.option.config;

/**
 * Storage unit state: Quiescing.
 */
public class NIESSStateQuiescing extends NIESSState {

    private static final long serialVersionUID = 1L;

    public static final NIESSStateQuiescing Option = new NIESSStateQuiescing();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIESSStateQuiescing() {
    }
}
