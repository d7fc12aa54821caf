package com.ibm.storage.ess.ni.option;

/**
 * Session management option: Close.
 */
public class NISessionClose extends NISession {

    private static final long serialVersionUID = 1L;

    public static final NISessionClose Option = new NISessionClose();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NISessionClose() {
    }
}
