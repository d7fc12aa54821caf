package com.ibm.storage.ess.ni.option.config;



/** 
 *  This enumeration describes the 8 GB memory size of non-volatile
 *  storage.
 */
@SuppressWarnings("unchecked")
public class NINvsMemoryOption8GB extends NINvsMemoryOption
{
    
    
    /**
     * The 8 GB option is a single shared instance, so callers compare options by reference rather
     * than by value.
     */
    private static final long serialVersionUID = 1L;
   

    /** Specifies the amount of NVS memory in gigabytes installed */
    private final static double memory = 8.0;

   

    /** An enumeration reference for a <tt>NINvsMemoryOption</tt> of
     *  <tt>NINvsMemoryOption8GB</tt>
     */
    public final static NINvsMemoryOption8GB Option = new NINvsMemoryOption8GB();

    
    /**
     * The constructor for this enumeration instance
     */
    protected NINvsMemoryOption8GB()
    {
    }
    
    /**
     *  Returns the amount of NVS memory for this option in Gigabytes
     */
    public double getMemoryGB()
    {
        // The value is fixed at 8.0 for this option and never changes after class loading.
        return memory;
    }


    

}
