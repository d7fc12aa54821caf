package com.ibm.storage.ess.ni.option.config;

/**
 * Device type: fixed block or count key data: FB.
 */
public class NIDeviceTypeFB extends NIDeviceType {

    private static final long serialVersionUID = 1L;

    public static final NIDeviceTypeFB Option = new NIDeviceTypeFB();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDeviceTypeFB() {
    }
}
