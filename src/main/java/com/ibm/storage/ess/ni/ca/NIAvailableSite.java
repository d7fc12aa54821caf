package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.resource.NIArraySiteImpl;

/**
 * Array site that additionally stores the effective capacity determined for
 * it by the configuration advisor.
 *
 */
public class NIAvailableSite extends NIArraySiteImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until setEffectiveCapacity is called; the constructor does not copy it from the
	 * given site.
	 */
	private int effectiveCapacity = 0;

	/**
	 * Constructor with initialization.
	 * 
	 * @param site
	 *            NIArraySite whose attributes are copied
	 */
	public NIAvailableSite(NIArraySite site) {
		// Every other attribute is taken from the given site; the ID cast fails if that site's ID
		// is not an NIArraySiteID.
		super((NIArraySiteID) site.getID(), site.getArrayID(), site.getDiskSerialNumbers(),
				site.getDeviceAdapterPair(), site.getDiskCapacity(), site.getDiskRPM(), site.getDiskInterfaceType(),
				site.getDiskInterfaceRate(), site.getDiskClass(), site.getRequiredSpares(), site.getArraySiteStatus(),
				site.getArrayPosition());
	}

	/**
	 * This method is used to find the Effective Capacity
	 * 
	 * @return int effectiveCapacity
	 */
	public int getEffectiveCapacity() {
		return effectiveCapacity;
	}

	/**
	 * This method is used to set the Effective Capacity
	 * 
	 * @param effectiveCapacity
	 *            Effective Capacity of Array Site
	 */
	public void setEffectiveCapacity(int effectiveCapacity) {
		this.effectiveCapacity = effectiveCapacity;
	}

}
