package com.ibm.storage.ess.ni.option.config;

/**
 * Volume data type: Block512.
 */
public class NIDataTypeBlock512 extends NIDataType {

    private static final long serialVersionUID = 1L;

    public static final NIDataTypeBlock512 Option = new NIDataTypeBlock512();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDataTypeBlock512() {
    }
}
