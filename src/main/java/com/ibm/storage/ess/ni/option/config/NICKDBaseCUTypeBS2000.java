package com.ibm.storage.ess.ni.option.config;

/**
 * CKD base control unit type: BS2000.
 */
public class NICKDBaseCUTypeBS2000 extends NICKDBaseCUType {

    private static final long serialVersionUID = 1L;

    public static final NICKDBaseCUTypeBS2000 Option = new NICKDBaseCUTypeBS2000();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NICKDBaseCUTypeBS2000() {
    }
}
