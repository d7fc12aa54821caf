/*
 * Singleton problem-log option whose getValue returns 1.
 */
package com.ibm.storage.ess.ni.option;

public class NIProblemLogClose extends NIProblemLogOption 
{
    public static final NIProblemLogClose Option = new NIProblemLogClose();
    /**
     * The byte cast is a constant expression: 0x01 fits in a byte, so value stays 1 after widening
     * back to int.
     */
    static final int value = (byte)0x01;
    private static final long serialVersionUID = 1;
    private NIProblemLogClose(){}
    public int getValue() {
        return value;
    }

}
