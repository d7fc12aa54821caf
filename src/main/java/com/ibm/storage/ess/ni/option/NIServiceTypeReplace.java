/*
 * Singleton NIServiceType option that returns 1. Both its value field and its getValue have
 * package access.
 */
package com.ibm.storage.ess.ni.option;

public class NIServiceTypeReplace extends NIServiceType 
{
    public static final NIServiceTypeReplace Option = new NIServiceTypeReplace();
    static final int value = 1;
    private static final long serialVersionUID = 1;
    private NIServiceTypeReplace(){}
    int getValue() {
        return value;
    }

}
