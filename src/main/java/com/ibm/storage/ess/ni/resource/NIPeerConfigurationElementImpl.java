/*
 * Pairs the addresses of a primary and a secondary node, which are set once at construction and
 * exposed only through getters, with no resource identifier of its own.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * The implementation of the NIPeerConfigurationElement interface.
 */
public class NIPeerConfigurationElementImpl implements NIPeerConfigurationElement, Serializable {

	public static final long serialVersionUID = 1L;

	private InetAddress primary;
	private InetAddress secondary;
	
	public NIPeerConfigurationElementImpl(InetAddress primary, InetAddress secondary)
	{
		super();
		this.primary = primary;
		this.secondary = secondary;
	}

	public InetAddress getPrimaryNodeIP() {
		return this.primary;
	}

	public InetAddress getSecondaryNodeIP() {
		return this.secondary;
	}

	/**
	 * Always null, because the element carries no resource identifier.
	 */
	public NIResourceID getID() {
		return null;
	}
	
	/**
	 * Builds "primaryIP=<a> secondaryIP=<b>" using InetAddress.toString for each address, and
	 * writes "null" for a missing one.
	 */
	public String toString()
	{
		String str = new String();
		str += "primaryIP=";
		str += (primary != null) ? primary.toString() : "null";
		str += " secondaryIP=";
		str += (secondary != null) ? secondary.toString() : "null";
		return str;
	}

}
