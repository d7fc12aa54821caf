package com.ibm.storage.ess.ni.option.config;

/**
 * Host port type: SCSIFcSf.
 */
public class NIHostPortTypeSCSIFcSf extends NIHostPortType {

    private static final long serialVersionUID = 1L;

    public static final NIHostPortTypeSCSIFcSf Option = new NIHostPortTypeSCSIFcSf();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIHostPortTypeSCSIFcSf() {
    }
}
