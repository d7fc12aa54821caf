package com.ibm.storage.ess.ni.option.config;

/**
 * Extent type: CKD.
 */
public class NIExtentTypeCKD extends NIExtentType {

    private static final long serialVersionUID = 1L;

    public static final NIExtentTypeCKD Option = new NIExtentTypeCKD();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIExtentTypeCKD() {
    }
}
