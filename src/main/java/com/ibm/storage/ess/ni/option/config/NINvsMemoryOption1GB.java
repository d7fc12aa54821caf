/*
 * NINvsMemoryOption whose getMemoryGB returns 1.0.
 */
package com.ibm.storage.ess.ni.option.config;

public class NINvsMemoryOption1GB extends NINvsMemoryOption {
    
    private static final long serialVersionUID = 1;
    
    /**
     * A protected constructor lets subclasses and same-package code create further instances, so
     * Option need not be the only one.
     */
    protected NINvsMemoryOption1GB() {
        super();
    }
    
    public static final NINvsMemoryOption1GB Option = new NINvsMemoryOption1GB();

    private static final double memory = 1.0;
    
    public double getMemoryGB() {
        return memory;
    }
   
}
