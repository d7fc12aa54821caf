package com.ibm.storage.ess.ni.option.config;

/**
 * Volume data type: 3390Extended.
 */
public class NIDataType3390Extended extends NIDataType {

    private static final long serialVersionUID = 1L;

    public static final NIDataType3390Extended Option = new NIDataType3390Extended();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIDataType3390Extended() {
    }
}
