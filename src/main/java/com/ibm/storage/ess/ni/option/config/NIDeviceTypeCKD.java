package com.ibm.storage.ess.ni.option.config;

/**
 * Device type: fixed block or count key data: CKD.
 */
public class NIDeviceTypeCKD extends NIDeviceType {

    private static final long serialVersionUID = 1L;

    public static final NIDeviceTypeCKD Option = new NIDeviceTypeCKD();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDeviceTypeCKD() {
    }
}
