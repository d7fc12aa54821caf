package com.ibm.storage.ess.ni.option.config;

/**
 * Device type: fixed block or count key data: FBOddBlockSize.
 */
public class NIDeviceTypeFBOddBlockSize extends NIDeviceType {

    private static final long serialVersionUID = 1L;

    public static final NIDeviceTypeFBOddBlockSize Option = new NIDeviceTypeFBOddBlockSize();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDeviceTypeFBOddBlockSize() {
    }
}
