/*
 * Singleton NIArraySize option whose getSize returns 4.
 */
package com.ibm.storage.ess.ni.option.config;

public class NIArraySize4DDM extends NIArraySize {
    
    private static final long serialVersionUID = 1;
    
    private NIArraySize4DDM() {
        super();
    }   
    
    public static final NIArraySize4DDM Option = new NIArraySize4DDM();

    /**
     * size is a compile-time constant, so getSize returns 4 even though Option is built earlier in
     * declaration order.
     */
    private static final int size = 4;
    
    @Override
    public int getSize() {
        return size;
    }
}
