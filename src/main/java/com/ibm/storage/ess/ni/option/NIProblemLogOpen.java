/*
 * Singleton NIProblemLogOption that returns 0, beside Close at 1 and All at 65535.
 */
package com.ibm.storage.ess.ni.option;

public class NIProblemLogOpen extends NIProblemLogOption {

	 public static final NIProblemLogOpen  Option = new NIProblemLogOpen();
	 static final int value = 0x0000;
	 private static final long serialVersionUID = 1;
	 private NIProblemLogOpen (){}
	public int getValue() {
		return value;
	}
	
	
}
