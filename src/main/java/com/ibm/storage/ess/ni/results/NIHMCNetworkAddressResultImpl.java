/*
 * Holds the network identity of one HMC: its number, host name and IP addresses, each changeable
 * after construction through a setter. combine gathers several such results into one array, and
 * toString renders the addresses in their textual form.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIHMCNetworkAddressResult;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.net.InetAddress;
import java.util.Vector;

public class NIHMCNetworkAddressResultImpl extends NIResultImpl
		implements NIHMCNetworkAddressResult {

	private static final long serialVersionUID = 1L;

	private int hmcNumber;

	private String hostName = null;
	
	private InetAddress ipAddresses[] = null;


	public NIHMCNetworkAddressResultImpl(boolean successful,
			long errorCode, int hmcNum, String hostName,
			InetAddress []ipAddresses) {
		
		super (successful, errorCode);
		this.hmcNumber = hmcNum;
		this.hostName = hostName;
		this.ipAddresses = ipAddresses;
	}


	/**
	 * Returns null because this result keeps no resource ID.
	 */
	public NIResourceID getID() {
		return null;
	}
	
	
	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public InetAddress[] getIPAddresses() {
		return this.ipAddresses;
	}

	public void setIpAddresses(InetAddress []ipAddresses) {
		this.ipAddresses = ipAddresses;
	}


	public int getHMCNumber() {
		return hmcNumber;
	}


	public void setHMCNumber(int hmcNumber) {
		this.hmcNumber = hmcNumber;
	}


	/**
	 * Ignores this object's own data and copies each non-null element of results, in order, into a
	 * NIHMCNetworkAddressResult array, so three inputs with one null give a two-element array; an
	 * element of another type fails the cast.
	 */
	public Object combine(Object[] results) {
		Vector lVec = new Vector();
		for (int i=0; i<results.length; i++) {
			NIHMCNetworkAddressResult curr = (NIHMCNetworkAddressResult)results[i];
			if (curr != null){
				lVec.add(curr);
			}
		}
		
		return (NIHMCNetworkAddressResult[])lVec.toArray(new NIHMCNetworkAddressResult[lVec.size()]);
	}

	public String toString() {
		String ips = "[";
		// A null array prints as "[]"; otherwise every entry must be non-null and is followed by a
		// comma, so two addresses a and b give "[a,b,]".
		if (this.ipAddresses != null) {
			for (int i = 0; i < ipAddresses.length; i++) {
				ips = ips + this.ipAddresses[i].getHostAddress() + ",";
			}
		}
		
		ips += "]";
		
		return "hmcNumber: " + this.hmcNumber+ 
					", hostName: " + this.hostName + 
					", ipAddresses: " + ips; 
	}
}
