package com.ibm.storage.ess.ni.option.config;



/** 
 *  This enumeration describes the 4 GB memory size of non-volatile
 *  storage.
 */
@SuppressWarnings("unchecked")
public class NINvsMemoryOption4GB extends NINvsMemoryOption
{
    
    
    /**
     * The 4 GB option is a single shared instance, so callers compare options by reference rather
     * than by value.
     */
    private static final long serialVersionUID = 1L;
   

    /** Specifies the amount of NVS memory in gigabytes installed */
    private final static double memory = 4.0;

   

    /** An enumeration reference for a <tt>NINvsMemoryOption</tt> of
     *  <tt>NINvsMemoryOption4GB</tt>
     */
    public final static NINvsMemoryOption4GB Option = new NINvsMemoryOption4GB();

    
    /**
     * The constructor for this enumeration instance
     */
    protected NINvsMemoryOption4GB()
    {
    }
    
    /**
     *  Returns the amount of NVS memory for this option in Gigabytes
     */
    public double getMemoryGB()
    {
        // The value is fixed at 4.0 for this option and never changes after class loading.
        return memory;
    }


    

}
