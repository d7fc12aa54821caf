/*
 * Sends an event's SNMP traps through the MM SNMP manager, then hands the event to the distributer
 * for the given clients and bumps its processed count. processEvent returns the clients the
 * distributer reports back, or null when no clients are given; updateSNMPManager points the SNMP
 * manager at a domain service and repopulates its settings.
 */
package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.snmp.NISNMPManager;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.util.Enumeration;
import java.util.Vector;

public class NIMegaMouthEventSenderImpl implements NIEventSender
{
	private NISNMPManager snmpManager;
	private NIDistributer eventDistributer;

	public NIMegaMouthEventSenderImpl(NIDistributer eventDistributer)
	{
		super();
		snmpManager = NISNMPManager.getMMSNMPManager();
		this.eventDistributer = eventDistributer;
	}
 
	public NIClientList processEvent(NIEventImpl event, NIClientList clients)
	{
		NIClientList failedList = null;
		//first, send any SNMPs
		Vector trapVector = event.getSnmpTraps();
		if(trapVector != null)
		{
			Enumeration trapEnum = trapVector.elements();
			while(trapEnum.hasMoreElements())
			{
				NISnmpTrap trap = (NISnmpTrap)trapEnum.nextElement();
				snmpManager.sendNISnmpTrap(trap);
			}
			//the traps are cleared once sent
			trapVector.clear();
  		}
		//Then send any client events
		if(clients != null)
		{
			failedList = eventDistributer.sendEvent(event, clients);
		}
		//increase the processed times
		event.increaseProcessedTimes();
		// Null whenever clients was null; the process thread merges this list into the event's
		// client list before forwarding it to the other HMC.
		return failedList;
	}
	public void updateSNMPManager(NIDomainService ds)
	{
		snmpManager.setDomainService(ds);
		snmpManager.populateSNMPsettings();		
	}

}
