package com.ibm.storage.ess.ni.option.config;

/**
 * CKD base control unit type: Unknown.
 */
public class NICKDBaseCUTypeUnknown extends NICKDBaseCUType {

    private static final long serialVersionUID = 1L;

    public static final NICKDBaseCUTypeUnknown Option = new NICKDBaseCUTypeUnknown();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NICKDBaseCUTypeUnknown() {
    }
}
