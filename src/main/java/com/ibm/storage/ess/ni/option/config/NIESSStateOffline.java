package com.ibm.storage.ess.ni.option.config;

/**
 * Storage unit state: Offline.
 */
public class NIESSStateOffline extends NIESSState {

    private static final long serialVersionUID = 1L;

    public static final NIESSStateOffline Option = new NIESSStateOffline();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIESSStateOffline() {
    }
}
