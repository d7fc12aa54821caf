package com.ibm.storage.ess.ni.security.common;

import java.io.Serializable;

/**
 * This class contains the information that is sent over to be authenticated.
 */

public class NIAuthenticationInfo implements Serializable {
	/**
	 * Serialized instances are checked against this value, so changing it makes previously written
	 * streams unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Create an NIAuthenticationInfo object
	 * 
	 * @param username
	 *            The user name to be authenticated.
	 * @param password
	 *            The password used for authentication.
	 */

	public NIAuthenticationInfo(String username, String password) {
		myUsername = username;
		myPassword = password;
	}

	/**
	 * Get the username.
	 * 
	 * @return The user name.
	 */

	public String getUsername() {
		return myUsername;
	}

	/**
	 * Get the password.
	 * 
	 * @return The password used for authentication.
	 */

	public String getPassword() {
		return myPassword;
	}

	/**
	 * Set the password used for authentication.
	 * 
	 * @param password
	 *            The password used for authentication.
	 */

	public void setPassword(String password) {
		// Only the password can change after construction, and changing it also changes equals
		// results for this instance.
		myPassword = password;
	}

	/**
	 * Compare this <b>NIAuthenticationInfo</b> with the specified object for equality.
	 * 
	 * @param o
	 *            The object to be compared.
	 * @return <b>true</b> if the object to be tested is logically equivalent to this <b>NIAuthenticationInfo</b> object
	 *         according to the following rules:
	 *         <ul>
	 *         <li>have the same user name</li>
	 *         <li>have the same password</li>
	 *         </ul>
	 *         <b>false</b> otherwise.
	 */

	public boolean equals(Object o) {
		boolean returnValue = false;
		if (o != null) {
			NIAuthenticationInfo otherNIAuthenticationInfo = (NIAuthenticationInfo) o;
			// The argument is cast directly, so it must be an NIAuthenticationInfo with non-null
			// user name and password. Both fields must match by String.equals.
			if (otherNIAuthenticationInfo.getUsername().equals(getUsername()) && otherNIAuthenticationInfo.getPassword().equals(getPassword()))
				returnValue = true;
		}
		return returnValue;
	}

	private String myUsername;
	private String myPassword;
}
