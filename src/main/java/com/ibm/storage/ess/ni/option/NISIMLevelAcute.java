/*
 * Singleton NISIMLevel option that returns 3. The five level options use the distinct values 0
 * through 4.
 */
package com.ibm.storage.ess.ni.option;

public class NISIMLevelAcute extends NISIMLevel 
{
    public static final NISIMLevelAcute Option = new NISIMLevelAcute();
    static final int value = 3;
    private static final long serialVersionUID = 1;
    private NISIMLevelAcute(){}
    public int getValue() {
        return value;
    }

}
