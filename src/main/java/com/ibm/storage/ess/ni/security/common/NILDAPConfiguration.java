package com.ibm.storage.ess.ni.security.common;

import java.io.Serializable;

/**
 * This class holds the LDAP configuration.
 *
 */
public class NILDAPConfiguration implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	public NILDAPConfiguration(String url) {
		this.url=url;
	}

	public String getUrl() {
		return url;
	}
	
	private  String url;

	/**
	 * Returns a string representation of the object.
	 * 
	 * @return A string representation of the object.
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("NILDAPConfiguration: [");
			ret.append("url = " + getUrl() + "]");
		return ret.toString();
	}

	public Object clone() {
		// Copies by calling the constructor rather than super.clone, so any field added later must
		// also be passed here.
		return new NILDAPConfiguration(url);

	}




}
