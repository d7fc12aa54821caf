/*
 * Singleton NIServiceType option that returns 0, against 1 for NIServiceTypeReplace.
 */
package com.ibm.storage.ess.ni.option;

public class NIServiceTypeRepair extends NIServiceType 
{
    public static final NIServiceTypeRepair Option = new NIServiceTypeRepair();
    static final int value = 0;
    private static final long serialVersionUID = 1;
    private NIServiceTypeRepair(){}
    /**
     * getValue has package access here, so code outside this package cannot call it on this type.
     */
    int getValue() {
        return value;
    }

}
