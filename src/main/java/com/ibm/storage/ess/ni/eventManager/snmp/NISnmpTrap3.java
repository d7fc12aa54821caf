package com.ibm.storage.ess.ni.eventManager.snmp;

public class NISnmpTrap3 extends NISnmpTrap
{

	// Define trap code and trap name
	private static short CODE = 3;

	private static String TRAP_NAME = "Trap3";

	// The event descriptor

	private String eventDescr = null;

	private static final long serialVersionUID = 1L;

	public NISnmpTrap3()
	{
	}

	// There is only one trap code supported by this trap
	// class.
	public String getTrapName()
	{
		return TRAP_NAME;
	}

	public short getTrapCode()
	{
		return CODE;
	}

	/**
	 * Nothing in this class assigns eventDescr, so this returns null.
	 */
	public String toString()
	{
		return eventDescr;
	}

}
