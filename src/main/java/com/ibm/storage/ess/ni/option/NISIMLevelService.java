/*
 * Singleton NISIMLevel option that returns 0, the smallest level value. Its private constructor
 * makes Option the only instance.
 */
package com.ibm.storage.ess.ni.option;

public class NISIMLevelService extends NISIMLevel 
{
    public static final NISIMLevelService Option = new NISIMLevelService();
    static final int value = 0;
    private static final long serialVersionUID = 1;
    private NISIMLevelService(){}
    public int getValue() {
        return value;
    }

}
