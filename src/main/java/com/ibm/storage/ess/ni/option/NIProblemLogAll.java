/*
 * Singleton NIProblemLogOption that returns 0xFFFF, which is 65535 with the low sixteen bits all
 * set. Its value field has package access.
 */
package com.ibm.storage.ess.ni.option;

public class NIProblemLogAll extends NIProblemLogOption 
{
    public static final NIProblemLogAll Option = new NIProblemLogAll();
    static final int value = 0xFFFF;
    private static final long serialVersionUID = 1;
    private NIProblemLogAll(){}
    public int getValue() {
        return value;
    }

}
