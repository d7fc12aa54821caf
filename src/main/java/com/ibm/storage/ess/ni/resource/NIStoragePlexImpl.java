package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.resource.NIContactInformation;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIPortInetAddress;
import com.ibm.storage.ess.ni.application.resource.NISIMSettings;
import com.ibm.storage.ess.ni.application.resource.NISMTPSettings;
import com.ibm.storage.ess.ni.application.resource.NISNMPSettings;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

/** 
 * 	This class represents the Essni Storage Plex.
 *	<br><br>
 * 	
 *  A StoragePlex object represents a group of storage servers.
 *  It holds the naming, notification and call home settings of the plex.
 */
public class NIStoragePlexImpl extends NIResourceImpl implements NIOfflineStoragePlex {

  /**
   * Fixed serial version so serialized plex objects stay compatible while the field layout is
   * unchanged.
   */
  private static final long serialVersionUID = 1L;
  // StoragePlex fields
  protected NIContactInformation contactInfo;
  protected boolean allowRSSH;
  protected String userName;
  protected String userDescription;
  protected String account;
  protected boolean dialHomeEnabled;
  protected String[] dialHomeNumbers;
  protected boolean snmpEnabled;
  protected String[] snmpAddresses;
  protected boolean emailNotifyEnabled;
  protected String[] emailIPAddresses;
  protected boolean emailRelayEnabled;
  protected String[] emailRelayIPHostname;
  protected String[] emailRelayIPAddresses;
  protected NISMTPSettings smtpSettings;
  protected NISIMSettings simSettings;
  protected NISNMPSettings snmpSettings;
  //Offline fields
  protected NIStoragePlexID id;
  /**
   * Set only by the id-taking constructors; no setter changes it afterwards.
   */
  protected boolean online;
  //Online fields
  protected NIServicesInfo servicesInfo;
  /**
   * Not written by any constructor; only setCallHomeViaModemEnabled changes it, and setting it is
   * not recorded through addChangedMethod.
   */
  protected boolean callHomeViaModemEnabled = false;

  // ****** Private methods for constructing NIStoragePlex objects. ***********

  /** 
  *  Constructor simply sets information for the storage plex.
  *  Used internally by the other constructors.
  */
  private NIStoragePlexImpl(String userName, String userDescription,String account,
                        boolean snmpEnabled, String[] snmpAddresses)
  {
    // Shared by the public constructors; every other field keeps its Java default until the
    // calling constructor assigns it.
    this.userName = userName;
    this.userDescription = userDescription;
    this.account = account;
    this.snmpEnabled = snmpEnabled;
    this.snmpAddresses = snmpAddresses;
  }

  // ************* Public methods for creating NIStoragePlex ***************
  
  /**
  *  Constructor for creating a storage plex object with its SNMP and
  *  e-mail notification settings.
  */
  public NIStoragePlexImpl (String userName, String userDescription, 
						String account, 
						boolean snmpEnabled, String[] snmpAddresses,
						boolean emailNotifyEnabled, String[] emailIPAddresses,
						boolean emailRelayEnabled, String[] emailRelayIPHostname,
						String[] emailRelayIPAddresses, 
						NISMTPSettings smtpSettings)
  {
    // The delegated constructor fills the name, account and SNMP fields first, so the e-mail
    // fields below are the only ones left to assign.
    this(userName, userDescription, account, snmpEnabled, snmpAddresses);
    this.emailNotifyEnabled = emailNotifyEnabled;
    this.emailIPAddresses = emailIPAddresses;
    this.emailRelayEnabled = emailRelayEnabled;
    this.emailRelayIPHostname = emailRelayIPHostname;
    this.emailRelayIPAddresses = emailRelayIPAddresses;
    this.smtpSettings = smtpSettings;
  }

		
/**
 * Builds a plex with every notification setting off or null; only the id, online state, name and
 * description carry values.
 */
public NIStoragePlexImpl(
		NIStoragePlexID id, boolean online,
		String userName, String userDescription) {
  
  // Passes false for every flag and null for every array and settings object, so the getters
  // return null rather than empty arrays here.
  this(userName, userDescription, null, false, null, false, null, false, null,
        null, null);
  this.id = id;
  this.online = online;
}

  /**
   *  No-argument constructor; leaves all fields at their defaults.
   */
  public NIStoragePlexImpl() {
	  // do nothing
  }
  
  /** Constructor that derives the SNMP addresses from the SNMP settings. */
	public NIStoragePlexImpl(String userName, String userDescription,
			String account,
			boolean snmpEnabled, boolean dialHomeEnabled,
			String[] dialHomeNumbers, NIContactInformation contactInfo,
			boolean allowRSSH, NISMTPSettings smtpSettings,
			NISIMSettings simSettings, NISNMPSettings snmpSettings) {
		
		// Passes null for the SNMP addresses because they are rebuilt below from snmpSettings.
		this(userName, userDescription, account, snmpEnabled, null);
		
		// save the settings and take advantage of the fact that it exists
		// to fill in some of our fields.
		this.snmpSettings = snmpSettings;
		// Collects host address strings, so the resulting array always holds Strings and never
		// null entries.
		Vector tempAddresses = new Vector();

		// write the addresses
		if (snmpSettings != null) {
			// Both the array and each of its entries may be null; each is checked before use.
			NIPortInetAddress[] snmpPortAddresses = snmpSettings
					.getSNMPPortIP();
			if (snmpPortAddresses != null) {
				// write out what addresses (strings) are valid
				for (int i = 0; i < snmpPortAddresses.length; i++) {
					// only write it out if it exists
					if (snmpPortAddresses[i] != null
							&& snmpPortAddresses[i].getIP() != null)
					{
						// Keeps the textual IP form from getHostAddress, so no name lookup is done
						// here.
						tempAddresses.add(snmpPortAddresses[i].getIP()
								.getHostAddress());
					}
				}
			}
		}
		// update the final array.
		if (tempAddresses.isEmpty() == true) {
			// With no settings or no usable addresses the field becomes an empty array, never
			// null, unlike the constructors that store the caller's array directly.
			this.snmpAddresses = new String[0];
		} else {
			// Example: three ports where one is null and one has no IP give a one-element array.
			this.snmpAddresses = (String[]) tempAddresses.toArray(new String[0]);
		}
		
		// copy all other fields
		this.dialHomeEnabled = dialHomeEnabled;
		this.contactInfo = contactInfo;
		this.allowRSSH = allowRSSH;
		this.dialHomeNumbers = dialHomeNumbers;
		this.smtpSettings = smtpSettings;
		this.simSettings = simSettings;
	}

	/**
	 * Constructor that derives the SNMP addresses from the SNMP settings
	 * and also sets the e-mail notification settings.
	 */
	public NIStoragePlexImpl(String userName, String userDescription,
			String account,
			boolean snmpEnabled, boolean dialHomeEnabled,
			String[] dialHomeNumbers, NIContactInformation contactInfo,
			boolean allowRSSH, NISMTPSettings smtpSettings,
			NISIMSettings simSettings, NISNMPSettings snmpSettings,
			boolean emailNotifyEnabled, String[] emailIPAddresses) {
		
		// Same derivation of SNMP addresses as the constructor without e-mail settings; the two
		// bodies must be kept in step if either changes.
		this(userName, userDescription, account, snmpEnabled, null);
		
		// save the settings and take advantage of the fact that it exists
		// to fill in some of our fields.
		this.snmpSettings = snmpSettings;

		// Collects only the addresses of entries that are non-null and have an IP.
		Vector tempAddresses = new Vector();

		// write the addresses
		if (snmpSettings != null) {
			NIPortInetAddress[] snmpPortAddresses = snmpSettings
					.getSNMPPortIP();
			if (snmpPortAddresses != null) {
				// write out what addresses (strings) are valid
				for (int i = 0; i < snmpPortAddresses.length; i++) {
					// only write it out if it exists
					if (snmpPortAddresses[i] != null
							&& snmpPortAddresses[i].getIP() != null)
					{
						tempAddresses.add(snmpPortAddresses[i].getIP()
								.getHostAddress());
					}
				}
			}
		}
		// update the final array.
		if (tempAddresses.isEmpty() == true) {
			// An empty array rather than null when nothing usable was found.
			this.snmpAddresses = new String[0];
		} else {
			this.snmpAddresses = (String[]) tempAddresses.toArray(new String[0]);
		}
		
		// copy all other fields
		this.dialHomeEnabled = dialHomeEnabled;
		this.contactInfo = contactInfo;
		this.allowRSSH = allowRSSH;
		this.dialHomeNumbers = dialHomeNumbers;
		this.smtpSettings = smtpSettings;
		this.simSettings = simSettings;
		this.emailNotifyEnabled = emailNotifyEnabled;
		// The relay fields are not set by this constructor and stay at their defaults.
		this.emailIPAddresses = emailIPAddresses;
	}
	
	/**
	 * Constructor for creating a plex object from its id and online state only.
	 */
	public NIStoragePlexImpl(NIStoragePlexID id, boolean online) {
		// Leaves every setting at its default; getters return null or false until setters are
		// called.
		this.id = id;
		this.online = online;
	}

  // ******** Basic accessor methods. *********

  /**
  * Method to return the name that is associated with this storage plex.
  *
  * @return user-defined name for this storage plex
  */
  public String getUserName() {
    return this.userName;
  }

  /**
  * Method to return the description that is associated with this storage plex.
  *
  * @return user-defined description for this storage plex
  */
  public String getUserDescription() {
    return this.userDescription;
  }

  /**
  * Method to return the account that is associated with this storage plex.
  *
  * @return user-defined account string for this storage plex
  */
  public String getAccount() {
    return this.account;
  }

  /** 
  * Method to set the account string of this storage plex.
  *
  * @param account user-defined account identifying string
  */
  public void setAccount(String account) {
    // Unlike the other setters, this one does not record the change through addChangedMethod.
    this.account = account;
  }

  /** 
  *  Method to determine whether dial home is enabled.
  *
  *  @return true if this is enabled, false otherwise
  */
  public boolean isDialHomeEnabled() {
    return dialHomeEnabled;
  }

  /** 
  *  Method to determine whether SNMP traps are enabled.
  *
  *  @return true if SNMP traps are enabled, false otherwise
  */
  public boolean isSNMPEnabled() {
      return snmpEnabled;
  }

  /** 
  *  Method to return the addresses to which SNMP traps are sent.
  *
  *  @return An array of Strings containing the hostnames or
  *          IP addresses to which SNMP traps are sent.
  */
  public String[] getSNMPAddresses() {
      return this.snmpAddresses;
  }
  
  /** 
  * Method to return addresses to which unsolicited e-mail
  * messages are sent.
  *
  * @return An array of Strings containing the IP addresses
  * or hostnames to which unsolicited e-mail
  * messages are sent.
  */
  public String[] getEmailAddresses() {
    return this.emailIPAddresses;
  }
  
  // *********** Basic setter methods. ********************
                    
  /** 
  * Method to set the name associated with a storage plex.
  * 
  * @param userName friendly name to associate with the storage plex
  */
  public void setUserName(String userName) {
    // Records the setter name before storing the value so the change is tracked for this resource.
    addChangedMethod("setUserName");
    this.userName = userName;
  }

  /** 
  *	Method to set the description that is to be associated 
  *  with the storage plex.
  *
  * @param userDescription user-defined description for the storage plex
  */
  public void setUserDescription(String userDescription) {
    addChangedMethod("setUserDescription");
    this.userDescription = userDescription;
  }
 
  /** 
  *  Method to set whether dial home is enabled for the storage plex.
  *
  *  @param dialHomeEnabled true to enable dial home
  */
  public void setDialHomeEnabled(boolean dialHomeEnabled) {
    addChangedMethod("setDialHomeEnabled");
    this.dialHomeEnabled = dialHomeEnabled;
  }

  /**
  * Method to set those addresses to which unsolicited e-mail is to be sent.
  *
  * @param emailIPAddresses An array of Strings containing the IP
  * addresses or hostnames to which unsolicited e-mail
  * messages will be sent.
  */
  public void setEmailAddresses(String[] emailIPAddresses) {
    addChangedMethod("setEmailAddresses");
    this.emailIPAddresses = emailIPAddresses;
  }
  
  /** 
  *  Method to set whether SNMP traps are enabled.
  *
  *  @param snmpEnabled True if SNMP traps are to be sent
  *  to the addresses configured for SNMP.
  */
  public void setSNMPEnabled(boolean snmpEnabled) {
    addChangedMethod("setSNMPEnabled");
    this.snmpEnabled = snmpEnabled;
  }
  
  /** 
  * Method to set the addresses to which SNMP traps are to be sent.
  * 
  * @param snmpAddrs A String array containing the IP
  * addresses or hostnames to which SNMP traps are to be sent.
  */
  public void setSNMPAddresses(String[] snmpAddrs) {
    addChangedMethod("setSNMPAddresses");
    // Stores the given array as is; it is not rebuilt from the SNMP settings, so the two can
    // differ.
    this.snmpAddresses = snmpAddrs;
  }
  
  /**
  * Return the id for the storage plex.
  *
  * @return id the resource identification for the storage plex
  */
  public NIResourceID getID() {
    return id;
  }

  /**
  * Sets the id for the storage plex; the id must be an NIStoragePlexID.
  */
  public void setID(NIResourceID newId) {
	  // Throws ClassCastException when the id is not an NIStoragePlexID.
	  this.id = (NIStoragePlexID) newId;
  }
  
  /**
  * This method will return <code>true</code> if the storage plex instance object is
  * online and <code>false</code> if it is offline.
  *
  * @return true if online and false if not
  */
  public boolean isOnline() {
    return online;
  }

  /**
  * Returns the services information of the storage plex.
  *
  * @return the services information
  */
  public NIServicesInfo getServicesInfo() {
    return servicesInfo;
  }

  /**
  * This will set the server services info.
  *
  * @param value the services information associated with the storage plex.
  */
  public void setServicesInfo(NIServicesInfo value) {
    addChangedMethod("setServicesInfo");
    this.servicesInfo = value;
  }

	/**
	 * Return the current contact information that describes the contact point
	 * for the current user of the storage plex.
	 * 
	 * @return contact information for the administrator of the storage plex
	 */

  public NIContactInformation getContactInformation() {
    return contactInfo;
  }

  /**
  *  Set contact information that describes the contact point for the current 
  *  user of the storage plex.
  *
  * @param contact contact information for the person calling the service.
  */
  public void setContactInformation(NIContactInformation contact) {
    addChangedMethod("setContactInformation");
    contactInfo = contact;
  }

	/**
	 * Sets whether RSSH access to the storage plex is allowed.
	 *
	 * @param flag true to allow RSSH access
	 */
  public void setAllowRSSH(boolean flag) {
    addChangedMethod("setAllowRSSH");
    allowRSSH = flag;
  }

  /**
  * @return true if RSSH access is allowed to the storage plex.
  */
  public boolean getAllowRSSH () {
    return allowRSSH;
  }
  
  /**
  * @return true if email relaying is enabled, false otherwise
  */
  public boolean isEmailRelayEnabled() {
    return this.emailRelayEnabled;
  }
  
  /**
  * @return the relay IP addresses
  */
  public String[] getEmailRelayIPAddresses () {
    return this.emailRelayIPAddresses;
  }
  
  /**
  * @return the relay IP hostnames
  */
  public String[] getEmailRelayIPHostname () {
    return this.emailRelayIPHostname;
  }
  
  /**
  * Whether to enable email relaying.
  *
  * @param toSet boolean to enable / disable email notification relaying
  */
  public void setEmailRelayEnabled(boolean toSet) {
    addChangedMethod("setEmailRelayEnabled");
    this.emailRelayEnabled = toSet;
  }
  
  /**
  * @param emailRelayIPAddresses a String array of IP addresses for email relay servers
  */
  public void setEmailRelayIPAddresses(String[] emailRelayIPAddresses) {
    addChangedMethod("setEmailRelayIPAddresses");
    this.emailRelayIPAddresses = emailRelayIPAddresses;
  }
  
  /**
  * @param emailRelayIPHostname a String array of IP host names for email relay servers
  */
  public void setEmailRelayIPHostname(String[] emailRelayIPHostname) {
    addChangedMethod("setEmailRelayIPHostname");
    this.emailRelayIPHostname = emailRelayIPHostname;
  }
  
  /** @return an array of phone numbers used for dialing home
  */
  public String[] getDialHomeNumbers() {
      return dialHomeNumbers;
  }
  
  /** 
  *  Method to determine whether e-mail notification is enabled.
  *
  *  @return true if e-mail notification is enabled, false otherwise
  */
  public boolean isEmailNotifyEnabled() {
      return emailNotifyEnabled;
  }

  /** 
   * Method to set the phone numbers used for dialing home.
   *
   *	@param dialHomeNumbers the phone numbers that are to be used.
   */
  public void setDialHomeNumbers(String[] dialHomeNumbers) {
    addChangedMethod("setDialHomeNumbers");
    this.dialHomeNumbers = dialHomeNumbers;
  }

  /** 
  * Sets whether notifications are sent to the e-mail addresses
  * returned by getEmailAddresses().
  *
  *  @param state true to enable e-mail notification
  *  @see #setEmailAddresses(String[])
  */
  public void setEmailNotifyEnabled(boolean state) {
    addChangedMethod("setEmailNotifyEnabled");
    emailNotifyEnabled = state;
  }

  /**
  * Return the SIM settings for this storage plex.
  *
  * @return NISIMSettings the SIM settings for this storage plex
  */
  public NISIMSettings getSIMSettings() {
    return simSettings;
  }
  
  /**
  * Return the SNMP settings for this storage plex.
  *
  * @return NISNMPSettings the SNMP settings for this storage plex
  */
  public NISNMPSettings getSNMPSettings() {
    return snmpSettings;
  }

  /**
  * Return the SMTP settings for this storage plex.
  *
  * @return NISMTPSettings the SMTP settings for this storage plex
  */
  public NISMTPSettings getSMTPSettings() {
    return smtpSettings;
  }
  
  /**
  * Sets the SIM Settings.
  */
  public void setSIMSettings(NISIMSettings simSettings) {
	  addChangedMethod("setSIMSettings");
	  this.simSettings = simSettings;
  }
  
  /**
  * Sets the SNMP Settings.
  */
  public void setSNMPSettings(NISNMPSettings snmpSettings) {
	  addChangedMethod("setSNMPSettings");
	  this.snmpSettings = snmpSettings;
  }
  
  /**
  * Sets the SMTP Settings.
  */
  public void setSMTPSettings(NISMTPSettings smtpSettings) {
	  addChangedMethod("setSMTPSettings");
	  this.smtpSettings = smtpSettings;
  }
  
  
/** 
 *  Returns a formatted String representation of this object.
 *
 *  @return a String which is the description of this object.
 */
public String toString() {
    // Lists the fields in a fixed order; id, online state and services information are not
    // included.
    StringBuffer stringBuff = new StringBuffer("NIStoragePlex: [");

	stringBuff.append("userName = " + userName + ", ");
	stringBuff.append("userDescription = " + userDescription + ", ");
	stringBuff.append("account = " + account + ", ");
	stringBuff.append("dialHomeEnabled = " + dialHomeEnabled + ", ");
	stringBuff.append("snmpEnabled = " + snmpEnabled + ", ");
	stringBuff.append("snmpAddresses[]: " + getArrayString("snmpAddresses", snmpAddresses) + ", ");
	stringBuff.append("emailNotifyEnabled = " + emailNotifyEnabled + ", ");
	stringBuff.append("emailIPAddresses[]: " + getArrayString("emailIPAddresses", emailIPAddresses) + ", ");
	stringBuff.append("emailRelayEnabled = " + emailRelayEnabled + ", ");
	stringBuff.append("emailRelayIPHostname[]: " + getArrayString("emailRelayIPHostname", emailRelayIPHostname) + ", ");
	// The label passed here ends with a colon, so each element prints as "dialHomeNumbers:[i]".
	stringBuff.append("dialHomeNumbers[]: " + getArrayString("dialHomeNumbers:", dialHomeNumbers) + ", ");
	stringBuff.append("contactInfo = " + contactInfo + ", ");
	stringBuff.append("allowRSSH = " + allowRSSH + ", ");
	stringBuff.append("simSettings = " + simSettings + ", ");
	stringBuff.append("snmpSettings = " + snmpSettings + ", ");
	stringBuff.append("smtpSettings = " + smtpSettings + ", ");
    
	return stringBuff.toString();
}

/**
 * Formats an array as "[name[0] = a, name[1] = b], ", "[]" when empty, or "null"; the last element
 * closes the bracket.
 */
private String getArrayString (String arrayDescription, Object[] array) {
	StringBuffer stringBuff = new StringBuffer();
	if (array != null) {
		stringBuff.append("[");
		if (array.length != 0) {
			int lcv;
			// Stops one short of the end so the last element can be written with the closing
			// bracket.
			for (lcv = 0; lcv < array.length - 1; lcv++) {
				stringBuff.append(arrayDescription + "[" + lcv + "] = " + array[lcv] + ", ");
			}
			// append the last element and close the list.
			stringBuff.append(arrayDescription + "[" + lcv + "] = " + array[lcv] + "], ");
		}
		else {
			//empty array
			stringBuff.append("]");
		}
	}
	else {
		stringBuff.append("null");
	}
	return stringBuff.toString();
}

/** 
* Returns an XML start tag describing the storage plex.
* 
* @return a String which is the XML representation of the object.
*/
public String toXml() {

	// Fields come from reflection over the runtime class, so a subclass contributes only its own
	// declared fields.
	Field[] locFields;
	String tempString, xmlString;

	// getDeclaredFields excludes inherited fields and gives no guaranteed order, so the attribute
	// order in the output is not fixed.
	locFields = getClass().getDeclaredFields();

	// Write the attributes of the non-array fields of this object.
	xmlString = "<StoragePlex ";
	for (int i = 0; i < locFields.length; i++) {
		try {
			// Array fields are skipped entirely; none of the address or phone lists appear in the
			// XML.
			if (locFields[i].getType().isArray() == false) {
			
				if (locFields[i].isAccessible() || locFields[i].getName() != "serialVersionUID") {
					// First obtain the value of the locFields[i] Field of this object.
					Object temp = locFields[i].get(this);
					// The id is written as its integer primary key rather than through toString.
					if (temp instanceof NIStoragePlexID) {
						int id = ((NIStoragePlexID) temp).getPrimaryKey();
						xmlString += "id=" + '"' + id + '"' + " ";
					}
					else if (temp instanceof NIServicesInfo) {
						// Expects two server addresses at indexes 0 and 1; a null address throws
						// NullPointerException here, which is handled by the catch below.
						InetAddress address1 = ((NIServicesInfo)temp).getAddress(0);
						InetAddress address2 = ((NIServicesInfo)temp).getAddress(1);
						
						String serverAddress1String = address1.getHostName();
						String serverAddress2String = address2.getHostName();
						
						xmlString += "serverAddress1=" + '"' + serverAddress1String + '"' + " ";
						xmlString += "serverAddress2=" + '"' + serverAddress2String + '"' + " ";
					}
					// contact information and dates are not written
					else if (temp instanceof NIContactInformation || temp instanceof Date) {
						// Skips the field without writing any attribute for it.
						continue;
					}
					else if (locFields[i].getName().equals("userName")
						|| locFields[i].getName().equals("userDescription")
						|| locFields[i].getName().equals("online"))
					{

						// Among the remaining fields, only userName, userDescription and online
						// are written; null values are omitted.
						if (temp != null) {	
							// Append to xmlString attribute value within quotes
							xmlString += locFields[i].getName();

							// A value of "-1" is written as an empty attribute, for example
							// userName="".
							if( temp.toString().equals("-1")) {
								 xmlString += "=" + '"' + '"' + " ";
							}
							else {
								 // The value is passed through xmlEncode before it is placed
								 // between the quotes.
								 xmlString += "=" + '"' + xmlEncode(temp.toString()) + '"' + " ";
							}
						}	
					}
				}
			}
		}
		catch(NullPointerException e) {
			// a field whose value cannot be written is written as an empty attribute
			tempString = xmlString;
			// Writes the field name followed by an empty value, for example servicesInfo="" when a
			// server address is null.
			tempString += locFields[i].getName();
			xmlString = tempString;
			tempString += "=" + '"' + '"' + " ";
			xmlString = tempString;

		}
		catch (IllegalAccessException e) {
			// An access failure is printed and the field is left out; building the tag continues
			// with the next field.
			System.out.println(e.toString());

		}
	}
	// Close the storage plex start tag
	xmlString += ">";

	// Returns only the opening tag; no closing element is added.
	return xmlString;

}

/**
 * Not recorded through addChangedMethod, unlike the other setters.
 */
public void setCallHomeViaModemEnabled(boolean setting) {
	this.callHomeViaModemEnabled = setting;
}

public boolean isCallHomeViaModemEnable() {
	return this.callHomeViaModemEnabled;
}	
}
