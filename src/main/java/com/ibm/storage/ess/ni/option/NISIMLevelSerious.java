/*
 * Singleton NISIMLevel option that returns 2. getValue is public even though the value field it
 * reads has package access.
 */
package com.ibm.storage.ess.ni.option;

public class NISIMLevelSerious extends NISIMLevel 
{
    public static final NISIMLevelSerious Option = new NISIMLevelSerious();
    static final int value = 2;
    private static final long serialVersionUID = 1;
    private NISIMLevelSerious(){}
    public int getValue() {
        return value;
    }

}
