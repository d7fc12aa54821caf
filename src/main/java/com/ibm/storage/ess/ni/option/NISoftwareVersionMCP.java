/*
 * Singleton NICodeLoadOption that returns 1. The @Override written after the constructor applies
 * to getValue on the next line, not to the constructor.
 */
package com.ibm.storage.ess.ni.option;

public class NISoftwareVersionMCP extends NICodeLoadOption
{
	public static final NISoftwareVersionMCP Option = new NISoftwareVersionMCP();
	static final int value = 0x01;
    private static final long serialVersionUID = 1;
	private NISoftwareVersionMCP() {}	@Override
	int getValue()
	{
		return value;
	}

}
