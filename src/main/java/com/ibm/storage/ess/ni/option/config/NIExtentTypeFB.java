package com.ibm.storage.ess.ni.option.config;

/**
 * Extent type: FB.
 */
public class NIExtentTypeFB extends NIExtentType {

    private static final long serialVersionUID = 1L;

    public static final NIExtentTypeFB Option = new NIExtentTypeFB();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIExtentTypeFB() {
    }
}
