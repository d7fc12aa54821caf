package com.ibm.csm.common.options;

import java.util.ArrayList;
import java.util.List;

/**
 * Which site a HyperSwap goes to: the sites (roles such as "H2") in the order they are preferred,
 * or, when allowed, the site the host's I/O supervisor chooses.
 */
public final class HyperSwapPriorityOption extends Options {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "HyperSwapPriority";

	private List<String> sitesInPriorityOrder = new ArrayList<String>();

	/**
	 * Defaults to false until it is set.
	 */
	private boolean allowIOSToDetermineTargetSite;

	public HyperSwapPriorityOption() {
		super(NAME);
	}

	/** The option for a session of the given number of sites. */
	public HyperSwapPriorityOption(int numberOfSites) {
		this();
		// numberOfSites only sizes the list. The list stays empty until setSitesInPriorityOrder is
		// called.
		this.sitesInPriorityOrder = new ArrayList<String>(numberOfSites);
	}

	public List<String> getSitesInPriorityOrder() {
		// Returns the live list, not a copy, so changes made through it change the option.
		return sitesInPriorityOrder;
	}

	public void setSitesInPriorityOrder(List<String> sites) {
		// Copies the list, so later changes by the caller do not reach the option.
		this.sitesInPriorityOrder = new ArrayList<String>(sites);
	}

	public boolean isAllowIOSToDetermineTargetSite() {
		return allowIOSToDetermineTargetSite;
	}

	public void setAllowIOSToDetermineTargetSite(boolean allow) {
		this.allowIOSToDetermineTargetSite = allow;
	}

	@Override
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}
}
