/*
 * Singleton NIArraySize option whose getSize returns 8, twice the 4 of NIArraySize4DDM.
 */
package com.ibm.storage.ess.ni.option.config;

public class NIArraySize8DDM extends NIArraySize {
    
    private static final long serialVersionUID = 1;
    
    private NIArraySize8DDM() {
        super();
    }
    
    /**
     * The constructor is private, so this field holds the only instance the class creates.
     */
    public static final NIArraySize8DDM Option = new NIArraySize8DDM();

    private static final int size = 8;
    
    public int getSize() {
        return size;
    }

}
