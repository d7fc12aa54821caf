/*
 * Singleton NICodeLoadOption that returns 0, against 1 for NISoftwareVersionMCP. Its getValue
 * keeps package access.
 */
package com.ibm.storage.ess.ni.option;

public class NISoftwareVersionLIC extends NICodeLoadOption
{
	public static final NISoftwareVersionLIC Option = new NISoftwareVersionLIC();
	static final int value = 0x00;
    private static final long serialVersionUID = 1;
	private NISoftwareVersionLIC() {}
	@Override
	int getValue()
	{
		return value;
	}
}
