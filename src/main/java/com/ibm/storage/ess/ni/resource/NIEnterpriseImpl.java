package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIEnterprise;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

/**
 *
 * Title: Core Library
 * <p>
 * Description: An enterprise contains other resources and is one of the two
 * top level resources, the other being ESSNetApp.
 */

public class NIEnterpriseImpl extends NIResourceImpl implements
	NIEnterprise {
	private static final long serialVersionUID = 1L;
	protected NIEnterpriseID id;
	protected String userID;
	protected String userName;
	protected boolean zPrivate;
	protected Vector vecStoragePlexes;
	protected boolean changesPending;
	protected String dateCreated;
	protected String versionCreated;
	protected String dateLastModified;
	protected String versionLastModified;
	protected String olcVersion;
	protected String userDescription;

	/**
	 * An enterprise contains other resources and is one of the two top level
	 * resources, the other being ESSNetApp.
	 */
	public NIEnterpriseImpl(
		String userName,
		String userID,
		boolean zPrivate,
		boolean changesPending) {
		this.userName = userName;
		this.userID = userID;
		this.zPrivate = zPrivate;
		this.id = null;
		// The constructor starts with an empty list, but the no-argument constructor leaves it
		// null. In that case the storage-plex methods throw NullPointerException until
		// setStoragePlexes is called.
		this.vecStoragePlexes = new Vector();
		this.changesPending = changesPending;
		// create date format string - YYYY/MM/DD HH:MM:SS
		Calendar rightNow = Calendar.getInstance();
		// The timestamp is taken once, at construction, in the default time zone. Its format sorts
		// correctly as text, for example 2000/01/02 03:04:05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		this.dateCreated = sdf.format(rightNow.getTime());
		this.versionCreated = "";
		// A new enterprise starts at OLC version "1.0". Both the created-version and last-modified
		// fields start as empty strings, not null.
		this.olcVersion = "1.0";
		this.dateLastModified = "";
		this.versionLastModified = "";

	}

	public NIEnterpriseImpl() {
	}

	public NIResourceID getID() {
		return this.id;
	}

	public void setID(NIResourceID id) {
		this.id = (NIEnterpriseID) id;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.addChangedMethod("setUserName");
		this.userName = userName;
	}

	public String getUserID() {
		return this.userID;
	}

	public NIStoragePlexID[] getStoragePlexes() {
		// Passing a typed zero-length array makes toArray return NIStoragePlexID[]; an empty list
		// gives an empty array, not null.
		return (NIStoragePlexID[]) this.vecStoragePlexes.toArray(new NIStoragePlexID[0]);
	}

	public void setStoragePlexes(NIStoragePlexID[] storagePlexes) {
		this.addChangedMethod("setStoragePlexes");
		// The list is copied into a new Vector, so later changes to the caller's array do not
		// affect it. A null array throws NullPointerException.
		this.vecStoragePlexes = new Vector(Arrays.asList(storagePlexes));
	}

	public void addStoragePlex(NIStoragePlexID storagePlexID) {
		// Duplicates are ignored; equality is decided by the ID's equals. Adding or removing a
		// storage plex is not recorded as a change, unlike setStoragePlexes.
		if (!this.vecStoragePlexes.contains(storagePlexID)) {
			this.vecStoragePlexes.add(storagePlexID);
		}
	}

	public void removeStoragePlex(NIStoragePlexID storagePlexID) {
		// Only the first matching entry is removed. Removing an ID that is not present does
		// nothing.
		this.vecStoragePlexes.remove(storagePlexID);
	}

	public boolean isPrivate() {
		return this.zPrivate;
	}

	public void setPrivate(boolean isPrivate) {
		this.addChangedMethod("setPrivate");
		this.zPrivate = isPrivate;
	}

	public boolean areChangesPending() {
		return this.changesPending;
	}

	public void setChangesPending(boolean changesPending) {
		this.addChangedMethod("setChangesPending");
		this.changesPending = changesPending;
	}

	public void setUserID(String userID) {
		this.addChangedMethod("setUserID");
		this.userID = userID;
	}

	/**
	 * Date objects when created of course change time with each second,
	 * so this is stored as a string. Format of string is YYYY/MM/DD HH:MM:SS
	 */
	public String getDateCreated() {
		return this.dateCreated;
	}

	public String getDateLastModified() {
		return this.dateLastModified;
	}

	/**
	 * OLC spec version
	 */
	public String getOlcVersion() {
		return this.olcVersion;
	}

	public String getVersionCreated() {
		return this.versionCreated;
	}

	public String getDescription() {
		return this.userDescription;
	}

	public String getVersionLastModified() {
		return this.versionLastModified;
	}

	/**
	 * Date objects when created of course change time with each second,
	 * so this is stored as a string. Format of string is YYYY/MM/DD HH:MM:SS
	 */
	public void setDateCreated(String dateCreated) {
		this.addChangedMethod("setDateCreated");
		this.dateCreated = dateCreated;
	}

	public void setDescription(String description) {
		this.addChangedMethod("setDescription");
		this.userDescription = description;
	}

	public void setDateLastModified(String dateLastModified) {
		this.addChangedMethod("setDateLastModified");
		this.dateLastModified = dateLastModified;
	}

	public void setOlcVersion(String olcVersion) {
		this.addChangedMethod("setOlcVersion");
		this.olcVersion = olcVersion;
	}

	public void setVersionCreated(String versionCreated) {
		this.addChangedMethod("setVersionCreated");
		this.versionCreated = versionCreated;
	}

	public void setVersionLastModified(String versionLastModified) {
		this.addChangedMethod("setVersionLastModified");
		this.versionLastModified = versionLastModified;
	}

	public String toString() {
		StringBuffer rc = new StringBuffer("NIEnterprise: [");
		rc.append("id = " + this.id + ", ");
		rc.append("userID = " + this.userID + ", ");
		rc.append("userName = " + this.userName + ", ");
		rc.append("zPrivate = " + this.zPrivate + ", ");
		rc.append("vecStoragePlexes = " + this.vecStoragePlexes + ", ");
		rc.append("changesPending = " + this.changesPending + ", ");
		rc.append("dateCreated = " + this.dateCreated + ", ");
		rc.append("versionCreated = " + this.versionCreated + ", ");
		rc.append("dateLastModified = " + this.dateLastModified + ", ");
		rc.append("versionLastModified = " + this.versionLastModified + ", ");
		rc.append("olcVersion = " + this.olcVersion + "]");
		return rc.toString();
	}


	/**
	 * toXml. This class is used to convert an Enterprise to XML.
	 * This method is used by the config application.
	 *
	 * @return java.lang.String
	 */
	public String toXml() {
		// Only fields declared by the runtime class are read, in no fixed order.
		Field fieldlist[] = this.getClass().getDeclaredFields();

		String tab = "";
		String xml = tab + "<Enterprise ";

		for (int i = 0; i < fieldlist.length; i++) {

			try {
				// We wont deal with direct Arrays
				if (!fieldlist[i].getType().isArray() && (fieldlist[i].isAccessible() || fieldlist[i]
					.getName() != "serialVersionUID")) {

					Object value = fieldlist[i].get(this);

					// The enterprise ID is left out of the XML entirely, unlike the ESS, which
					// writes its image number.
					if (value instanceof NIEnterpriseID) {}
					// The remaining Classes that I dont want are the storageplexes
					// vector
					else
						if (value instanceof Vector) {}
						else
							if (value != null) {

								xml = xml + fieldlist[i].getName();

								// The value is not null.
								// Null values are left out of the XML passed in.
								if (value.toString().equals("-1")) {
									xml = xml + "=\"\" ";
								} else {
									xml = xml + "=\"" + xmlEncode(value.toString()) + "\" ";
								}

							}// end of else value is not null

				} // end of is not array

			} // end of try
			catch (NullPointerException e) {
				// This is caused because the field has not been set.
				xml = xml + fieldlist[i].getName();
				xml = xml + "=\"\" ";
			}

			catch (IllegalAccessException e) { // The field should be able to be
				// read from
				// we just do the inner class security
				System.out.println(e.toString());
			}

		} // end of for each field.

		// The element is left open, so the caller must supply the children and the closing tag.
		xml = xml + ">";
		return xml;

	}//end of toXml

}
