package com.ibm.storage.ess.ni.eventManager.snmp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Collects a stream of Trap202 (one per suspended volume) into one trap per LSS: the first trap
 * of an LSS starts its stream, each further one adds its volume to the bitmap, and the sender
 * thread takes the accumulated trap once the stream has ended.
 */
public class NITrapAccumulationTable
{
	private final Map table = new HashMap();

	public synchronized void addTrapData(NISnmpTrap202 trap)
	{
		Integer lss = Integer.valueOf(trap.getLssNumber());
		NISnmpTrap202 accumulated = (NISnmpTrap202) table.get(lss);
		if (accumulated == null)
		{
			accumulated = trap.shallowClone();
			// A stream's start time is the arrival of its first trap; later traps of the LSS keep
			// it.
			accumulated.setStartTime(new Date());
			table.put(lss, accumulated);
		}
		accumulated.setVolumeBit(trap.getVolumeID());
		// Wakes a sender thread blocked in getActiveLssList.
		notifyAll();
	}

	/**
	 * The LSSs with an open stream; waits until there is one.
	 */
	public synchronized Vector getActiveLssList() throws InterruptedException
	{
		while (table.isEmpty())
		{
			wait();
		}
		return new Vector(table.keySet());
	}

	public synchronized Date getTrapStartTime(Integer lss)
	{
		NISnmpTrap202 accumulated = (NISnmpTrap202) table.get(lss);
		// An LSS with no open stream reports the current time.
		return accumulated == null ? new Date() : accumulated.getStartTime();
	}

	/**
	 * Takes the accumulated trap of the LSS out of the table.
	 */
	public synchronized NISnmpTrap202 returnTrap(Integer lss)
	{
		// Removal ends the stream. The next trap of this LSS starts a new one with a fresh start
		// time.
		return (NISnmpTrap202) table.remove(lss);
	}
}
