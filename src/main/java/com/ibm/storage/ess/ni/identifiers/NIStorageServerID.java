/*
 * Identifies one server of an ESS by its server number. Ordering and hashing use the ESS first and
 * then the number, and every method except the getters needs a non-null ESS.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NIStorageServerID extends NIResourceID {
	private static final long serialVersionUID = 1L;
	
	private NIESSID ess;
	private int serverNumber;

	public NIStorageServerID(NIESSID ess, int sn) {
		super();
		this.ess = ess;
		this.serverNumber = sn;
	}
	/**
	 * @return Returns the essID.
	 */
	public NIESSID getESSID() {
		return this.ess; 
	}
	/**
	 * @return Returns the serverNumber.
	 */
	public int getServerNumber() {
		return this.serverNumber;
	}
	
	public String toString()
	{
		return new StringBuffer().append(this.ess.toString()).append("/").append(this.serverNumber).toString();
	}
	
	public int compareTo(Object o)
	{
		int result = -1;
		if ((o != null) && (getClass() == o.getClass())) {
			NIStorageServerID ssid = (NIStorageServerID) o;
			// The ESS decides first, and the server number only breaks ties: servers 0 and 1 of
			// the same ESS give -1.
			result = this.ess.compareTo(ssid.ess);

			if (result == 0)
				result = this.serverNumber - ssid.serverNumber;
		}

		return result;
	}

	public int hashCode()
	{
		// Throws NullPointerException when the ESS is null.
		return this.ess.hashCode() + this.serverNumber + this.getClass().hashCode();
	}
	
	public NIESSID getESS()
	{
		return this.ess;
	}
	
}
