package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.application.resource.NIVersion;

/**
 * Describes the code bundle of a storage node that a code load activates: its version.
 */
public class NISAReefCodeBundleDescriptor {

	/**
	 * Set once in the constructor and never changed; a null version is stored and returned as is.
	 */
	private final NIVersion version;

	public NISAReefCodeBundleDescriptor(NIVersion version) {
		this.version = version;
	}

	public NIVersion getVersion() {
		return version;
	}
}
