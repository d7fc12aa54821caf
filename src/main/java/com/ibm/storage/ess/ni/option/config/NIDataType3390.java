package com.ibm.storage.ess.ni.option.config;

/**
 * Volume data type: 3390.
 */
public class NIDataType3390 extends NIDataType {

    private static final long serialVersionUID = 1L;

    public static final NIDataType3390 Option = new NIDataType3390();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDataType3390() {
    }
}
