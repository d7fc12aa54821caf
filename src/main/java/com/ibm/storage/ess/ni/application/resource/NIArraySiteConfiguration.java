/*
 * Serializable value that holds the disk, parity, spare and Q counts for an array site layout.
 * Only the constructors set the counts, and the getters read them.
 */
package com.ibm.storage.ess.ni.application.resource;

import java.io.Serializable;

public class NIArraySiteConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;
	protected int numSpares;
	protected int numParity;
	protected int numDDMs;
	protected int numQs;

	/**
	 * numDDMs defaults to 8 here, and numQs stays 0 in this constructor and in the three-argument
	 * one.
	 */
	public NIArraySiteConfiguration(int numSpares, int numParity) {
		this.numSpares = numSpares;
		this.numParity = numParity;
		numDDMs = 8;
	}

	public NIArraySiteConfiguration(int numDDMs, int numSpares, int numParity) {
		this.numSpares = numSpares;
		this.numParity = numParity;
		this.numDDMs = numDDMs;
	}

	/**
	 * Chains to the three-argument constructor, then sets the Q count, which is the only count
	 * that constructor leaves out.
	 */
	public NIArraySiteConfiguration(int numDDMs, int numSpares, int numParity, int numQs) {
		this(numDDMs, numSpares, numParity);
		this.numQs = numQs;
	}

	public int getNumSpares() {
		return numSpares;
	}

	public int getNumParity() {
		return numParity;
	}

	public int getNumQs() {
		return numQs;
	}

	public int getNumDDMs() {
		return numDDMs;
	}

	/**
	 * Prints the counts in DDM, parity, spare, Q order; for example, 8 DDMs, 1 parity, 1 spare and
	 * no Qs give 8D1P1S0Q.
	 */
	public String toString() {
		return new StringBuffer().append(numDDMs).append("D").append(numParity).append("P").append(numSpares).append("S").append(numQs).append("Q").toString();
	}
}
