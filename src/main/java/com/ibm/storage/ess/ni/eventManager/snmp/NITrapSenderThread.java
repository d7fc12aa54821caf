/*
 * Runs on its own thread and forwards accumulated trap 202 records from an accumulation table to
 * the SNMP manager. Every 500 ms it reads the active LSS list, and for each LSS whose stream
 * started more than five seconds ago it removes the trap, stamps its end time, marks it
 * accumulated and sends it.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import java.util.Date;
import java.util.Vector;

public class NITrapSenderThread extends Thread
	{
		public static final long WAIT_INTERVAL = 500L; // thread sleep interval
		// to check accumulation table
		
		private NITrapAccumulationTable trap202Table;

		private NISNMPManager snmpManager;

		private boolean running;

		public NITrapSenderThread(
				NITrapAccumulationTable t,
				NISNMPManager manage)
		{
			trap202Table = t;
			snmpManager = manage;

			running = true;
		}

		public void run()
		{
			Vector activeLSSList = null;

			while (running)
			{
				try
				{
					// If this call is interrupted, the list from the previous pass is kept and
					// scanned again.
					activeLSSList = trap202Table.getActiveLssList();
				} catch (InterruptedException ie)
				{
				}
				for (int i = 0; (activeLSSList != null) && (i < activeLSSList.size()); i++)
				{
					Integer lss = (Integer) activeLSSList.get(i);
					Date streamStart = trap202Table.getTrapStartTime(lss);
					long now = System.currentTimeMillis();
					// only if stream has ended, log / send it
					if ((now - streamStart.getTime()) > 5000L)
					{
						// send the accumulated trap 202
						NISnmpTrap202 trap202Send = trap202Table
								.returnTrap(lss);
						if (trap202Send != null)
						{
							trap202Send.setEndTime(new Date(now));
							trap202Send.setAccumulated();
							snmpManager.sendNISnmpTrap(trap202Send);
						}
					}
				}
				try
				{
					sleep(WAIT_INTERVAL);
				} catch (InterruptedException ie)
				{
				}
			}
		}

		public void shutDown()
		{
			running = false;
			// The interrupt wakes a sleeping or waiting loop, so it sees running is false without
			// waiting out the interval.
			interrupt();
		}
	}
