/*
 * Wraps an int array of version parts and prints it with brackets and comma separators: {1, 2, 3}
 * gives "[1, 2, 3]", and null or empty gives "[]". The array is stored and returned as given, not
 * copied.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVersion;

import java.io.Serializable;

public class NIVersionImpl implements NIVersion, Serializable {
	private static final long serialVersionUID = 1L;
	private int[] version;

	public NIVersionImpl(int[] version) {
		this.version = version;
	}

	public int[] getVersion() {
		return version;
	}

	public String toString() {
		String retVal = "[";
		for (int i = 0; version != null && i < version.length; i++) {
			retVal += version[i] + ((i != (version.length - 1)) ? ", " : "");
		}
		retVal += "]";

		return retVal;
	}
}
