/*
 * Byte payload paired with a return code, where zero means success.
 */
package com.ibm.storage.ess.ni.fastccw;

public interface NIFastCCWData {

    public static final int RC_SUCCESS = 0;
    
    public byte[] getData();
    
    public void setData(byte[] data);
    
    public int getReturnCode();
    
}
