package com.ibm.storage.ess.ni.option.config;

/**
 * Host port type: SCSIFcAl.
 */
public class NIHostPortTypeSCSIFcAl extends NIHostPortType {

    private static final long serialVersionUID = 1L;

    public static final NIHostPortTypeSCSIFcAl Option = new NIHostPortTypeSCSIFcAl();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIHostPortTypeSCSIFcAl() {
    }
}
