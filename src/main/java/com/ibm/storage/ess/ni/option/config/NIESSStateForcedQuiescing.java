package com.ibm.storage.ess.ni.option.config;

/**
 * Storage unit state: ForcedQuiescing.
 */
public class NIESSStateForcedQuiescing extends NIESSState {

    private static final long serialVersionUID = 1L;

    public static final NIESSStateForcedQuiescing Option = new NIESSStateForcedQuiescing();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIESSStateForcedQuiescing() {
    }
}
