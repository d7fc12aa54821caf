package com.ibm.storage.ess.ni.option.config;

/**
 * Volume data type: Block520Unprotected.
 */
public class NIDataTypeBlock520Unprotected extends NIDataType {

    private static final long serialVersionUID = 1L;

    public static final NIDataTypeBlock520Unprotected Option = new NIDataTypeBlock520Unprotected();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDataTypeBlock520Unprotected() {
    }
}
