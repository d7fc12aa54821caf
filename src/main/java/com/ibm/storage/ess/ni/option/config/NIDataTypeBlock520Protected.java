package com.ibm.storage.ess.ni.option.config;

/**
 * Volume data type: Block520Protected.
 */
public class NIDataTypeBlock520Protected extends NIDataType {

    private static final long serialVersionUID = 1L;

    public static final NIDataTypeBlock520Protected Option = new NIDataTypeBlock520Protected();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDataTypeBlock520Protected() {
    }
}
