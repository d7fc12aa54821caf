package com.ibm.ess.api.client.zos;

/**
 * Exception class for when the CCW pipe returns an error
 *
 *
 **/
public class ZOSCCWPipeException extends Exception {
	private int mRc;
	public ZOSCCWPipeException(int aRc) {
		super("The CCW Pipe returned an error with return code = " + aRc);
		this.mRc = aRc;
	}
	public ZOSCCWPipeException(String aMessage) {
		super(aMessage);
		// A message-only exception carries return code -2, so callers reading getRc() can tell it
		// apart from a code returned by the pipe itself.
		this.mRc = -2;
	}
	public int getRc() {
		return this.mRc;
	}
}
