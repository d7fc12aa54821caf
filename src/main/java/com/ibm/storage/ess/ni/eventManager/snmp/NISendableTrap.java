package com.ibm.storage.ess.ni.eventManager.snmp;

/**
 * A trap in the form the console's trap sender sends: its code and its text.
 */
public class NISendableTrap
{
	/**
	 * The trap is wrapped, not copied, so later changes to it show through every getter.
	 */
	private final NISnmpTrap trap;

	public NISendableTrap(NISnmpTrap trap)
	{
		this.trap = trap;
	}

	public short getTrapCode()
	{
		return trap.getTrapCode();
	}

	public String getTrapName()
	{
		return trap.getTrapName();
	}

	public String toString()
	{
		return trap.toString();
	}
}
