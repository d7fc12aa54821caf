package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMIndicationMonitor;
import com.ibm.csm.server.hw.cim.CIMStateMonitor;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.log.HWLog;

import org.sblim.wbem.client.indications.CIMEvent;

/**
 * The state monitor for SVC devices.
 */
public final class SVCStateMonitor extends CIMStateMonitor {

	private SVCMemoryMap memoryMap = null;
	private SVCIndicationMonitor indicationMonitor = null;
	private SVCIndicationHandler indicationHandler = null;
	
	public SVCStateMonitor(SVCHardwareClient client, int updateInterval) {
		// The populator passed to the superclass is a separate instance from the ones
		// createECPopulator returns.
		super(client, new SVCElementCatalogPopulator(client), updateInterval);
		memoryMap = new SVCMemoryMap();
		indicationHandler = new SVCIndicationHandler(this);
	}
	
	/**
	 * Creates the indication monitor to listen to for indications from the CIMOM.
	 * 
	 * @return CIMIndicationMonitor The CIM Indication monitor created. 
	 */
	protected CIMIndicationMonitor getIndicationMonitor() {
		// Created lazily on first request and reused afterwards.
		if(indicationMonitor == null) {
			indicationMonitor = new SVCIndicationMonitor(this, ((CIMHardwareClient)getHardwareClient()).getNotificationPort());
		}
		return indicationMonitor;
	}
	
	/**
	 * Create the EC Populator for a SVC.
	 * @return ElementCatalogPopulator the populator created
	 */
	protected ElementCatalogPopulator createECPopulator() {
		return new SVCElementCatalogPopulator((SVCHardwareClient)getHardwareClient());
	}
	
	/**
	 * Return the type of device this is. 
	 * @return String the device type
	 */
	public String getHardwareDeviceType() {
		return SVCECConstants.deviceTypeConstant();
	}
	
	/**
	 * Called when this state monitor is being shutdown.  Nothing special.
	 */
	protected void shutDownDeviceSpecific() {
	}
	
	/**
	 * Call to handle an indication
	 */
	public void indicationOccured(CIMEvent ev) {
		// Catches every Throwable so that a malformed indication is logged instead of escaping to
		// the caller that delivers indications.
		try {
			indicationHandler.handleIndication(ev);
		} catch(Throwable ex) {
			HWLog.log.exception(this, "indicationOccured(CIMEvent):Throwable", ex);
		}
	}
	
	/**
	 * Gets the memory map used by this state monitor.  
	 * @return the memory map created.
	 */
	public DeviceMemoryMap getMemoryMap() {
		return memoryMap;
	}
}
