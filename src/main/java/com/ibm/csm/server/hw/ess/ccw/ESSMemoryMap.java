/*
 * Keeps the most recent ESSConfig and registers its ESS name as a device in the inherited device
 * map.
 */
package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.ess.api.config.ESSConfig;

/**
 * The memory map for ESS devices
 * 
 */
public final class ESSMemoryMap extends DeviceMemoryMap {
	
	private ESSConfig essBitmap = null;
	
	ESSMemoryMap() {
		super();
	}
	
	public ESSConfig getEssBitmap() {
		return essBitmap;
	}
	
	protected void setEssBitmap(ESSConfig essBitmap) {
		this.essBitmap = essBitmap;
		// The name is added only when it is absent, so setting the same config again adds no
		// duplicate device.
		if(!this.containsDevice(essBitmap.getEssName())) {
			addDevice(essBitmap.getEssName());
		}
	}

}
