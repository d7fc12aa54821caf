/*
 * NINvsMemoryOption whose getMemoryGB returns 2.0, twice the 1GB option.
 */
package com.ibm.storage.ess.ni.option.config;

public class NINvsMemoryOption2GB extends NINvsMemoryOption {

    private static final long serialVersionUID = 1;
    
    /**
     * Protected access allows more instances than Option, so comparing options by identity with
     * Option can fail.
     */
    protected NINvsMemoryOption2GB() {
        super();
    }
    
    public static final NINvsMemoryOption2GB Option = new NINvsMemoryOption2GB();
    
    private static final double memory = 2.0;
    
    public double getMemoryGB() {
        return memory;
    }
   
}
