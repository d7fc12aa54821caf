/*
 * Mutable, serializable holder of a byte payload and a return code. The byte-array constructor
 * chains to the code constructor with RC_SUCCESS. SUCCESS is a shared instance with the success
 * code and no data.
 */
package com.ibm.storage.ess.ni.fastccw;

import java.io.Serializable;

public class NIFastCCWDataImpl implements NIFastCCWData, Serializable {
    private static final long serialVersionUID = 0x01;
    public static final NIFastCCWData SUCCESS = new NIFastCCWDataImpl(RC_SUCCESS);

    private byte[] data;
    private int rc;

    public NIFastCCWDataImpl(byte[] data) {
	this(RC_SUCCESS);
	this.data = data;
    }

    public NIFastCCWDataImpl(int rc) {
	this.rc = rc;
    }
    
    public byte[] getData() {
	return data;
    }

    public void setData(byte[] data) {
	this.data = data;
    }

    public int getReturnCode() {
	return rc;
    }

    public String toString() {
	// A null payload prints as "data size: null", and a 4-byte success as "RC: 0 data size: 4".
	return "RC: " + rc + " data size: " + (data == null ? null : "" + data.length);
    }
    
    

}
