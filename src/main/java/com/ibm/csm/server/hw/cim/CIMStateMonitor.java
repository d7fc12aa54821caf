/*
 * Base for state monitors that watch CIM hardware through an indication monitor. The subclass
 * supplies that monitor, and the constructor starts it. A client refresh is passed first to the
 * indication monitor and then to the element catalog populator. Shutdown stops the monitor, runs
 * device cleanup, and then issues one more refresh.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.log.HWLog;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.client.indications.CIMEvent;

public abstract class CIMStateMonitor extends StateMonitor implements ICIMClientRefreshListener {
	
	private CIMIndicationMonitor indicationMonitor = null;
	
	public CIMStateMonitor(CIMHardwareClient aCIMHardwareClient, CIMElementCatalogPopulator aCIMECPopulator, int monitorType) {
		super(aCIMHardwareClient, aCIMECPopulator);
		// Calls the subclass's getIndicationMonitor while this constructor is still running, then
		// starts the monitor at once, so indications can arrive before construction finishes.
		indicationMonitor = getIndicationMonitor();
		indicationMonitor.start();
	}
	
	protected abstract CIMIndicationMonitor getIndicationMonitor();
	
	public abstract String getHardwareDeviceType();
	
	public abstract void indicationOccured(CIMEvent aCimEvent);
	
	public final void cimClientRefresh() {
		HWLog.log.trace(this, "cimClientRefresh()", 
					"CIMClient has been refreshed for the location " + getHardwareClient().getHardwareLocation());
		indicationMonitor.cimClientRefresh();
		CIMElementCatalogPopulator ecPopulator = (CIMElementCatalogPopulator)getECPopulator();
		// A missing populator only gets a trace entry; the indication monitor has already been
		// refreshed either way.
		if( ecPopulator != null ) {
			ecPopulator.cimClientRefresh();
		}else{
			HWLog.log.trace(this, "cimClientRefresh()", 
					"Element Catalog Populator is null for the location " + getHardwareClient().getHardwareLocation()
					+ ", will not be notified of CIMClient change");	
		}
	}
	
	protected final void shutDownSpecific() {
		indicationMonitor.stopThread();
		shutDownDeviceSpecific();
		// Ends with a refresh so the populator's refresh cache is signalled, letting a populator
		// waiting in its connect loop re-check isRunning.
		cimClientRefresh();
	}
	
	protected abstract void shutDownDeviceSpecific();
	
	/**
	 * Formats the value as a lower-case hex string, zero filled to 4 characters.
	 */
	public static final String toVolumeHexString(int value) {
		// For example, 255 becomes "ff" before filling. Integer.toString keeps the sign, so -1
		// gives "-1", not a two's-complement form.
		return zeroFillString(Integer.toString(value, 16), 4);
	}

	public CIMInstance getObjectInstance(CIMObjectPath cop) throws CIMHardwareException {
		// Overwrites the namespace on the caller's own path object before the lookup.
		cop.setNameSpace(((CIMHardwareClient)getHardwareClient()).getNameSpace());
		CIMInstance anInstance = null;

		try {
			anInstance = ((CIMHardwareClient)getHardwareClient()).getInstance(cop, false);
		} catch (CIMHardwareException e) {
			HWLog.log.exception(this, "getObjectInstance(CIMObjectPath)", e);
			// Rethrows the same exception after fillInStackTrace, which replaces its recorded
			// stack with the current one.
			throw (CIMHardwareException)e.fillInStackTrace();
		}
		return anInstance;
	}	
}
