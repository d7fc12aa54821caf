package com.ibm.storage.ess.ni.option.config;

/**
 * Volume data type: Unknown.
 */
public class NIDataTypeUnknown extends NIDataType {

    private static final long serialVersionUID = 1L;

    public static final NIDataTypeUnknown Option = new NIDataTypeUnknown();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDataTypeUnknown() {
    }
}
