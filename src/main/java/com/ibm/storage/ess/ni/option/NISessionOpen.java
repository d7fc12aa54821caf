package com.ibm.storage.ess.ni.option;

/**
 * Session management option: Open.
 */
public class NISessionOpen extends NISession {

    private static final long serialVersionUID = 1L;

    public static final NISessionOpen Option = new NISessionOpen();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NISessionOpen() {
    }
}
