package com.ibm.storage.ess.ni.option.config;

/**
 * CKD base control unit type: 3990Model3.
 */
public class NICKDBaseCUType3990Model3 extends NICKDBaseCUType {

    private static final long serialVersionUID = 1L;

    public static final NICKDBaseCUType3990Model3 Option = new NICKDBaseCUType3990Model3();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NICKDBaseCUType3990Model3() {
    }
}
