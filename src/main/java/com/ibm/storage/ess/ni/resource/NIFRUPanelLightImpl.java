/*
 * Read-only view of six FRU panel light values, each held as an int. No constructor or setter
 * assigns them, so they stay 0 unless code in this package or a subclass writes the protected
 * fields. Unlike the FRU classes, it does not extend NIResourceImpl.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIFRUPanelLight;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * The LEDs located on the FRU panel.  There are six.
 * 
 */
public class NIFRUPanelLightImpl
    implements NIFRUPanelLight
{
	protected int identifyLight;
	protected int powerLight;
	protected int attentionLight;
	protected int faultReverseSideLight;
	protected int cacheOnBatteryLight;
	protected int faultOnExtEnclLight;
	
	public int getIdentifyLight()
	{
		return identifyLight;
	}

	public int getPowerLight()
	{
		return powerLight;
	}

	public int getAttentionLight()
	{
		return attentionLight;
	}

	public int getFaultReverseSideLight()
	{
		return faultReverseSideLight;
	}

	public int getCacheOnBatteryLight()
	{
		return cacheOnBatteryLight;
	}

	public int getFaultOnExtendedEnclosureLight()
	{
		return faultOnExtEnclLight;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer("NIFRUPanelLight: [");
		sb.append("identifyLight = "+ identifyLight + ", ");
		sb.append("powerLight = "+ powerLight + ", ");
		sb.append("attentionLight = "+ attentionLight + ", ");
		sb.append("faultReverseSideLight = "+ faultReverseSideLight + ", ");
		sb.append("cacheOnBatteryLight = "+ cacheOnBatteryLight + ", ");
		sb.append("faultOnExtEnclLight = "+ faultOnExtEnclLight + "]");
		return sb.toString();
	}

	/**
	 * Always returns null, so callers cannot use an id to tell two panel light objects apart.
	 */
	@Override
	public NIResourceID getID() {
		return null;
	}

}
