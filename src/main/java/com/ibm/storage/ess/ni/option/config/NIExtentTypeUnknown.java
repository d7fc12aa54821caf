package com.ibm.storage.ess.ni.option.config;

/**
 * Extent type: Unknown.
 */
public class NIExtentTypeUnknown extends NIExtentType {

    private static final long serialVersionUID = 1L;

    public static final NIExtentTypeUnknown Option = new NIExtentTypeUnknown();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIExtentTypeUnknown() {
    }
}
