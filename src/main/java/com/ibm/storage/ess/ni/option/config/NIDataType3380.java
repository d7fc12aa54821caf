package com.ibm.storage.ess.ni.option.config;

/**
 * Volume data type: 3380.
 */
public class NIDataType3380 extends NIDataType {

    private static final long serialVersionUID = 1L;

    public static final NIDataType3380 Option = new NIDataType3380();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDataType3380() {
    }
}
