package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.identifiers.NILSSID;

/**
 * An LSS address the configuration advisor offers for new open systems volumes: either an
 * existing LSS with room left, or a free address where a new LSS can be created.
 */
public class NIAvailableLSS {

	private int lssAddress;

	/**
	 * @param lss existing LSS that has room for more volumes
	 */
	public NIAvailableLSS(NILSS lss) {
		// Keeps only the LSS number; the ID must be an NILSSID or the cast throws
		// ClassCastException.
		this(((NILSSID) lss.getID()).getLSSNumber());
	}

	/**
	 * @param lssAddress address of an LSS that does not exist yet
	 */
	public NIAvailableLSS(int lssAddress) {
		// No range check is made; the address is stored as given.
		this.lssAddress = lssAddress;
	}

	public int getLssAddress() {
		return lssAddress;
	}
}
