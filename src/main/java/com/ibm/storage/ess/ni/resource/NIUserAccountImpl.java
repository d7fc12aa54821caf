/*
 * Keeps a user account's credentials, group memberships, lock and expiry flags, and login
 * bookkeeping. The password history holds at most four entries, oldest first. Those entries are
 * plain strings until hashPassword runs and encoded byte arrays afterwards. setPassword,
 * checkPassword, isPasswordNew and clone all branch on whether hashedPassword is set. Setters that
 * change stored state call addChangedMethod with their own name first. The group list keeps at
 * least one entry, falling back to "Default".
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.security.common.NISecurityEncoder;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class NIUserAccountImpl extends NIResourceImpl implements
		NIUserAccount, Comparable {
	private static final long serialVersionUID = 1L;
	private String name;

	private String password;

	/**
	 * Entries are String before hashPassword and byte[] after it, so readers must cast according
	 * to whether hashedPassword is null.
	 */
	private java.util.Vector previousPwds; // Last 4 passwords

	private boolean passwordExpired;

	private int failedLogins;

	private java.util.Date lastAuthentication;

	private java.util.Date lastPasswordChange;

	private java.util.Vector userGroups;

	private boolean accountLocked;

	/**
	 * Null until hashPassword runs; once set, the plain password field is blank and all checks use
	 * encoded bytes.
	 */
	private byte[] hashedPassword;

	public NIUserAccountImpl(String name, String password) {
		this(name, password, null);
	}

	/**
	 * previousPwds must exist before setPassword, because setPassword appends to it. setPassword
	 * also clears passwordExpired, so the flag is set back to true afterwards and a new account
	 * starts expired. hashedPassword is still null at that point, so the first password is stored
	 * in plain form.
	 */
	public NIUserAccountImpl(String name, String password, String[] userGroups) {
		this.name = name;
		this.password = password;
		failedLogins = 0;
		setUserGroups(userGroups);
		lastAuthentication = new Date();
		previousPwds = new Vector<Object>(4); // Initial capacity = 4
		setPassword(password); // Adds this password to above list
		hashedPassword = null;
		accountLocked = false;
		passwordExpired = true;
	}

	public Date getLastAuthenticatedDate() {
		// Returns a copy so callers cannot move the stored date; the setter copies on the way in
		// for the same reason.
		return (Date) lastAuthentication.clone();
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public byte[] getHashedPassword() {
		return hashedPassword;
	}

	public int getNumFailedLogins() {
		return failedLogins;
	}

	public Date getPasswordChangedDate() {
		return (Date) lastPasswordChange.clone();
	}

	public String[] getUserGroups() {
		// Copies into a new array, so callers cannot change the internal Vector through the
		// result.
		String[] retVal = new String[userGroups.size()];
		userGroups.toArray(retVal);
		return retVal;
	}

	public boolean isAccountLocked() {
		return accountLocked;
	}

	public boolean isNewAccount() {
		// True only while the history holds just the password from construction; after one more
		// setPassword the size is 2 and this returns false.
		return (previousPwds.size() == 1);
	}

	public void setAccountLocked(boolean locked) {
		addChangedMethod("setAccountLocked");
		accountLocked = locked;
	}

	public void setName(String name) {
		addChangedMethod("setName");
		this.name = name;
	}

	public void setLastAuthenticatedDate(Date date) {
		addChangedMethod("setLastAuthenticatedDate");
		lastAuthentication = (Date) date.clone();
	}

	public void setNumFailedLogins(int failedLogins) {
		addChangedMethod("setNumFailedLogins");
		this.failedLogins = failedLogins;
	}

	public void setPassword(String password) {
		addChangedMethod("setPassword");
		// Dropping index 0 before adding keeps the history at four: with A, B, C, D stored,
		// setting E leaves B, C, D, E.
		if (previousPwds.size() == 4) {
			// Remove the oldest password
			previousPwds.removeElementAt(0);
		}

		// In hashed mode the new password is kept only as bytes, and the plain field stays blank
		// as hashPassword left it.
		if (hashedPassword != null) {
			// Convert the password to byte array
			hashedPassword = NISecurityEncoder.getSecurityEncoder().encode(
					password);
			// Add the password to previous list of pwds
			previousPwds.add(hashedPassword);
		} else {
			this.password = password;
			previousPwds.add(this.password);
		}

		// Since, the password just changed, change the date.
		lastPasswordChange = new java.util.Date();

		// We are setting a new password.
		passwordExpired = false;
	}

	/**
	 * Encodes the current password, blanks the plain field and replaces each history entry in
	 * place with its encoding. Each entry is cast to String, so this expects the history to still
	 * be in plain form.
	 */
	public void hashPassword() {
        hashedPassword = NISecurityEncoder.getSecurityEncoder().encode(password);
        password = "";
        for(int i = 0; i < previousPwds.size(); i++) {
            String pwd = (String) previousPwds.get(i);
            previousPwds.set(i, NISecurityEncoder.getSecurityEncoder().encode(pwd));
        }
	}

	public boolean isPasswordNew(String password) {
		// Starts true and is ANDed with each comparison, so a match against any of the up to four
		// history entries makes the result false.
		boolean retVal = true;

		// The candidate is encoded up front even in plain mode, where the loop compares the string
		// itself instead.
		byte[] newPwd = NISecurityEncoder.getSecurityEncoder().encode(password);

		for (int i = 0; i < previousPwds.size(); i++) {
			if (hashedPassword != null) {
				retVal &= !NISecurityEncoder.isEqual(newPwd,
						(byte[]) previousPwds.elementAt(i));
			} else {
				retVal &= !(password.equals((String) previousPwds.elementAt(i)));
			}
		}

		return retVal;
	}

	public boolean isPasswordExpired() {
		return passwordExpired;
	}

	public boolean checkPassword(String proposedPwd) {
        boolean result = false;
        // In hashed mode the candidate is encoded and compared byte by byte with the stored
        // encoding; otherwise it is compared to the plain password with equals.
        if(hashedPassword != null) {
            byte[] encodedPwd = NISecurityEncoder.getSecurityEncoder().encode(proposedPwd);
            result = NISecurityEncoder.isEqual(encodedPwd, hashedPassword);
        } else {
            result = password.equals(proposedPwd);
        }

        return result;
	}

	public void setPasswordExpired() {
		addChangedMethod("setPasswordExpired");
		passwordExpired = true;
	}

	public void setPasswordExpired(boolean expired) {
		addChangedMethod("setPasswordExpired");
		passwordExpired = expired;
	}

	public void setUserGroups(String[] groupNames) {
		addChangedMethod("setUserGroups");
		// Starts from an empty list and adds names through addUserGroup, which skips duplicates.
		// Null input leaves just "Default".
		userGroups = new java.util.Vector();

		if (groupNames != null) {
			for (int i = 0; i < groupNames.length; i++) {
				addUserGroup(groupNames[i]);
			}
		} else {
			addUserGroup("Default");
		}
	}

	/**
	 * Returns false when the name is already present. A second distinct group displaces "Default":
	 * adding "admin" to ["Default"] leaves ["admin"].
	 */
	public boolean addUserGroup(String groupName) {
		boolean retVal = false;
		if (!(userGroups.contains(groupName))) {
			retVal = true;
			userGroups.add(groupName);
			if (userGroups.size() > 1) {
				userGroups.remove("Default");
			}
		}

		return retVal;
	}

	public boolean removeUserGroup(String groupName) {
		// The result reflects only the removal. If the last group goes, "Default" is added back,
		// so the list never stays empty.
		boolean retVal = userGroups.remove(groupName);
		if (userGroups.size() == 0) {
			addUserGroup("Default");
		}
		return retVal;
	}

	/**
	 * Orders accounts by name. A null argument, or one that is not an instance of this class,
	 * compares as less with -1.
	 */
	public int compareTo(Object obj) {
		if ((obj == null) || !getClass().isInstance(obj)) {
			// obj is not a valid Object of this class.
			return -1;
		}

		return name.compareTo(((NIUserAccount) obj).getName());
	}

	public String toString() {
		StringBuffer retVal = new StringBuffer("NIUserAccount: [");

		retVal.append("name = " + name + ", ");
		// Password and history are masked with asterisks rather than printed.
		retVal.append("password = ******, ");
		retVal.append("previousPwds = ******, ");
		retVal.append("passwordExpired = " + passwordExpired + ", ");
		retVal.append("failedLogins = " + failedLogins + ", ");
		retVal.append("lastAuthentication = " + lastAuthentication + ", ");
		retVal.append("lastPasswordChange = " + lastPasswordChange + ", ");
		retVal.append("userGroups = " + userGroups + ", ");
		retVal.append("accountLocked = " + accountLocked + "]");

		return retVal.toString();
	}

	public Object clone() {
		  // The copy is built through the two-argument constructor, and then every field is
		  // overwritten.
		  NIUserAccountImpl toReturn = new NIUserAccountImpl(name, password);
	        toReturn.name = name;
	        toReturn.password = password;
	        if (previousPwds != null) {
	            // Encoded history entries are cloned array by array so the copy owns its bytes.
	            // Plain history is copied with a shallow Vector clone, which shares its String
	            // entries.
	            if (hashedPassword != null) {
	                toReturn.previousPwds = new Vector(4);
	                for (Iterator iterator = previousPwds.iterator(); iterator
	                        .hasNext();)
	                    toReturn.previousPwds.add(((byte[]) iterator.next())
	                            .clone());

	            } else
	                toReturn.previousPwds = (Vector) previousPwds.clone();
	        } else {
	            toReturn.previousPwds = null;
	        }
	        toReturn.passwordExpired = passwordExpired;
	        toReturn.failedLogins = failedLogins;
	        toReturn.lastAuthentication = lastAuthentication != null ? (Date) lastAuthentication
	                .clone()
	                : null;
	        toReturn.lastPasswordChange = lastAuthentication != null ? (Date) lastPasswordChange
	                .clone()
	                : null;
	        toReturn.userGroups = userGroups != null ? (Vector) userGroups
	                .clone() : null;
	        toReturn.accountLocked = accountLocked;
	        toReturn.hashedPassword = hashedPassword != null ? hashedPassword
	                .clone()
	                : null;
	        return toReturn;
	}
}
