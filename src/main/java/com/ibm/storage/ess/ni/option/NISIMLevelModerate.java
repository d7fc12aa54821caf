/*
 * Singleton NISIMLevel option that returns 1. Its value field has package access, so only this
 * package reads it directly.
 */
package com.ibm.storage.ess.ni.option;

public class NISIMLevelModerate extends NISIMLevel 
{
    public static final NISIMLevelModerate Option = new NISIMLevelModerate();
    static final int value = 1;
    private static final long serialVersionUID = 1;
    private NISIMLevelModerate(){}
    public int getValue() {
        return value;
    }
}
