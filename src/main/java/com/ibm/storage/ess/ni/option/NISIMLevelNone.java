/*
 * Singleton NISIMLevel option that returns 4, the largest of the five level values; Service has
 * the smallest at 0.
 */
package com.ibm.storage.ess.ni.option;

public class NISIMLevelNone extends NISIMLevel 
{
    public static final NISIMLevelNone Option = new NISIMLevelNone();
    static final int value = 4;
    private static final long serialVersionUID = 1;
    private NISIMLevelNone(){}
    public int getValue() {
        return value;
    }

}
