package com.ibm.storage.ess.ni.option.config;

/**
 * Storage unit state: QuiescingException.
 */
public class NIESSStateQuiescingException extends NIESSState {

    private static final long serialVersionUID = 1L;

    public static final NIESSStateQuiescingException Option = new NIESSStateQuiescingException();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIESSStateQuiescingException() {
    }
}
