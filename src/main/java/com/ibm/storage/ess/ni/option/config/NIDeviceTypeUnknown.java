package com.ibm.storage.ess.ni.option.config;

/**
 * Device type: fixed block or count key data: Unknown.
 */
public class NIDeviceTypeUnknown extends NIDeviceType {

    private static final long serialVersionUID = 1L;

    public static final NIDeviceTypeUnknown Option = new NIDeviceTypeUnknown();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDeviceTypeUnknown() {
    }
}
