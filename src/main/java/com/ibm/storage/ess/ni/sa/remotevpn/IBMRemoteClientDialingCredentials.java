/*
 * Builds the modem dialing credentials (country, two address and port pairs, account, user ID and
 * password) and publishes them as one shared static instance. updateSystemDialingCredentials
 * reuses the properties file when its manualOverride key is true. Otherwise it calls
 * generateProperties, which matches the modem phone numbers against a phone list to pick a country
 * code, reads account and address data from two other list files, and writes the result back to
 * that properties file. Any key still missing falls back to a built-in default, and read or write
 * errors are only logged.
 */
package com.ibm.storage.ess.ni.sa.remotevpn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Credentials for dialing network for vpn remote connection
 */
public class IBMRemoteClientDialingCredentials 
{
	/**
	 * Read on every update, and rewritten by generateProperties whenever the override flag is not
	 * true.
	 */
	public final static String MODEM_PROPERTY_FILE_NAME = IBMRemoteUtilities.getEtcDirectoryName() + File.separator + "modem_credential.properties";
	
	/**
	 * Comma-separated lines that start with a country code; fields 1, 2 and 4 give account name,
	 * user ID and country name, and a line needs at least five fields to be used.
	 */
	static final String DASD_GROUP_LIST_FILE_NAME = IBMRemoteUtilities.getEtcDirectoryName() + File.separator + "DASDGRP.LIST";
	
	/**
	 * Comma-separated lines that start with a country code; fields 4 to 7 give the two addresses
	 * and ports, and a line needs at least ten fields to be used.
	 */
	static final String COUNTRY_LIST_FILE_NAME = IBMRemoteUtilities.getEtcDirectoryName() + File.separator + "CNTRY.LIST";
	
	/**
	 * Each line's first comma-separated field is a country code, and the line matches when it
	 * contains a modem phone number once dashes are removed from both.
	 */
	static final String PHONE_LIST_FILE_NAME = IBMRemoteUtilities.getEtcDirectoryName() + File.separator + "PHONE.LIST";
	
	/**
	 * Null until the first updateSystemDialingCredentials call, then replaced as a whole object on
	 * each later call.
	 */
	static IBMRemoteClientDialingCredentials SYSTEM_CREDENTIALS;
	
	private static final String MANUAL_OVERRIDE_KEY = "manualOverride";
	private static final String COUNTRY_CODE_KEY = "countryCode";
	private static final String COUNTRY_NAME_KEY = "countryName";
	private static final String IP_ADDRESS1_KEY = "ipAddress1";
	private static final String PORT1_KEY = "port1";
	private static final String IP_ADDRESS2_KEY = "ipAddress2";
	private static final String PORT2_KEY = "port2";
	private static final String ACCOUNT_NAME_KEY = "accountName";
	private static final String USER_ID_KEY = "userID";
	private static final String PASSWORD_KEY = "password";
	
	private static final String DEFAULT_COUNTRY_CODE = "US";
	private static final String DEFAULT_COUNTRY_NAME = "United States";
	private static final String DEFAULT_IP1 = "203.0.113.10";
	private static final String DEFAULT_PORT1 = "19285";
	private static final String DEFAULT_IP2 = "203.0.113.20";
	private static final String DEFAULT_PORT2 = "19285";
	private static final String DEFAULT_ACCOUNT = "acct01";
	private static final String DEFAULT_USER = "dialuser";
	private static final String DEFAULT_PASSWORD = "CHANGE_ME";

	
	/**
	 * Holds the string "true"; the file value is lowercased before the comparison, so "TRUE" or
	 * "True" also turn override on.
	 */
	private final static String  OVERRIDE_VALUE = Boolean.toString(true);
	/**
	 * If true, indicates that the credentials should be loaded from modem
	 * properties file which user can modify instead of built-in default			
	 */
	private boolean manualOverride;
	private String countryCode;
	private String countryName;
	private String ipAddress1;
	private String port1;
	private String ipAddress2;
	private String port2;
	private String accountName;
	private String userID;
	private String password;

	/**
	 * Returns whatever the last update published, without reading any file.
	 */
	public static IBMRemoteClientDialingCredentials getSystemDialingCredentials()
	{
		return SYSTEM_CREDENTIALS;
	}

	/**
	 * Generates the properties that contains the IBM dialing credentials and
	 * load that to Sytem credentials
	 */
	public static IBMRemoteClientDialingCredentials updateSystemDialingCredentials()
	{
		IBMRemoteUtilities.getLog().info(" updateSystemDialingCredentials - ENTRY");
		IBMRemoteClientDialingCredentials newcreds = new IBMRemoteClientDialingCredentials();
		/**
		 * If modem credentials have already been created then just reuse those.
		 */
		boolean done = false;
		// Values loaded into this object are used only when override is on; otherwise the object
		// is replaced by the generated set.
		Properties properties = new Properties();
		File modemCreds = new File (MODEM_PROPERTY_FILE_NAME);
		if (modemCreds.exists())
		{
			try {
				properties.load(new FileInputStream(MODEM_PROPERTY_FILE_NAME));
				/**
				 * If user has chosen to manually override the credentials, do not
				 * change, else go and load the default values from built-in source
				 */
				String manualOverride = properties.getProperty(MANUAL_OVERRIDE_KEY);
				// A missing key or any value other than true leads to regeneration, which
				// overwrites the user's file.
				if (manualOverride != null && manualOverride.toLowerCase().equals(OVERRIDE_VALUE))
				{
					IBMRemoteUtilities.getLog().info("updateSystemDialingCredentials - Manual Override set, using exising configuration");
					newcreds.manualOverride = true;
					done = true;
				}
				
			} catch (IOException e) {

				// A failed load leaves done false, so the properties are regenerated and the file
				// is rewritten.
				IBMRemoteUtilities.getLog().log(Level.WARNING, "updateSystemDialingCredentials - Error to load the existing file, Exception", e);
			}
		}
		
		if (!done)
		{
			properties = generateProperties();
			
		}
		// Each default covers a key missing from whichever set was chosen; for example, if no
		// country list line matches, ipAddress1 and port1 keep DEFAULT_IP1 and DEFAULT_PORT1.
		// generateProperties never sets the password key, so only an overridden file can supply a
		// password other than DEFAULT_PASSWORD.
		newcreds.countryCode = properties.getProperty(COUNTRY_CODE_KEY, DEFAULT_COUNTRY_CODE);
		newcreds.countryName = properties.getProperty(COUNTRY_NAME_KEY, DEFAULT_COUNTRY_NAME);
		newcreds.ipAddress1 = properties.getProperty(IP_ADDRESS1_KEY, DEFAULT_IP1);
		newcreds.port1 = properties.getProperty(PORT1_KEY, DEFAULT_PORT1);
		newcreds.ipAddress2 = properties.getProperty(IP_ADDRESS2_KEY, DEFAULT_IP2);
		newcreds.port2 = properties.getProperty(PORT2_KEY, DEFAULT_PORT2);
		newcreds.accountName = properties.getProperty(ACCOUNT_NAME_KEY, DEFAULT_ACCOUNT);
		newcreds.userID = properties.getProperty(USER_ID_KEY, DEFAULT_USER);
		newcreds.password = properties.getProperty(PASSWORD_KEY, DEFAULT_PASSWORD);
		// toString masks the password, so this log line does not expose it.
		IBMRemoteUtilities.getLog().info("updateSystemDialingCredentials - EXIT, returning "+ newcreds);
		// The shared instance is swapped only after every field is filled, so readers never see a
		// partly built object.
		SYSTEM_CREDENTIALS = newcreds;
		return newcreds;
	}

	/**
	 * Looks at various files and based on the modem phone numbers, the settings for modem
	 * are generated. If the properties file can not be written for any reason, that shall
	 * not impact the functionality. An error shall be logged.
	 * @return the generated properties
	 */
	private static Properties  generateProperties() {
		IBMRemoteUtilities.getLog().info("generateProperties - ENTRY");
		final Properties  newProperties = new Properties();
		
		final File dasdGroupFile = new File(DASD_GROUP_LIST_FILE_NAME);
		final File countryFile = new File(COUNTRY_LIST_FILE_NAME);
		final File phoneFile = new File(PHONE_LIST_FILE_NAME);
		

		//Default is to generate the property file
		newProperties.setProperty(MANUAL_OVERRIDE_KEY, Boolean.toString(false));
		
		//Find the country based on the phone number
		String countryCode = null;
		try 
		{
			// The four numbers are tried in order, and the loop condition stops at the first one
			// that yields a country code.
			Properties modemProperties = IBMRemoteClientFactory.getInstance().getModemProperties();
			String[] phones = new String[4];
			phones[0] = modemProperties.getProperty("PROPERTY_PHONE_NUMBER_1");
			phones[1] = modemProperties.getProperty("PROPERTY_PHONE_NUMBER_2");
			phones[2] = modemProperties.getProperty("PROPERTY_PHONE_NUMBER_3");
			phones[3] = modemProperties.getProperty("PROPERTY_PHONE_NUMBER_4");
			
			for (int count = 0; count < phones.length && (countryCode == null); count++)
			{
				String phoneNumber = phones[count]; 
				// Empty numbers are skipped and the next number is tried.
				if(phoneNumber.length() > 0)
				{
				  // For example, "555-0100" becomes "5550100", which is found in the list line
				  // "US,555-0100" once that line's dashes are removed, giving the country code
				  // "US".
				  phoneNumber = phoneNumber.replaceAll("-", ""); // remove seperators
				  BufferedReader reader = new BufferedReader(new FileReader(phoneFile));
				  String line = null;
				  while ((line = reader.readLine()) != null)
				  {
					line = line.replaceAll("-", ""); // remove seperators
					// This is a substring test, so the number may appear anywhere in the line, not
					// only in a particular field.
					if (line.indexOf(phoneNumber) >= 0)
					{
						IBMRemoteUtilities.getLog().info("generateProperties - found country for given number - " + line);
						String[] fields = line.split(",");
						if(fields.length >= 1)
						{
							countryCode = fields[0].trim();
							// The break ends the scan of the phone list only; the outer loop then
							// ends because countryCode is no longer null.
							break;
						}
					}
				  }
				}
			}
		}
		catch (FileNotFoundException e) 
		{

			// Any exception ends the search for all remaining numbers, but a code already found is
			// kept.
			IBMRemoteUtilities.getLog().log(Level.SEVERE, "generateProperties - Phone File Not Found, attempting to read - " + phoneFile, e);

		} 
		catch (IOException e) 
		{

			IBMRemoteUtilities.getLog().log(Level.SEVERE, "generateProperties - Phone File read error - " + phoneFile, e);

		} 
		catch (IBMRemoteException e1) 
		{

			IBMRemoteUtilities.getLog().log(Level.SEVERE, "generateProperties - Error retrieving phone number ", e1);

		}
		
		if (countryCode == null)
		{
			IBMRemoteUtilities.getLog().info("generateProperties - Could not match phone numbers to locale, using system settings ");
			// Uses the user.country system property, or the default locale's country when that
			// property is unset; for example, "US".
			countryCode = System.getProperty("user.country", Locale.getDefault().getCountry());
		}		
		// add to the properties set
		newProperties.setProperty(COUNTRY_CODE_KEY, countryCode);
		IBMRemoteUtilities.getLog().info("generateProperties - User Country is set to countryCode " + countryCode);
		
		//Find the account name, userid and country descrtiption
		try {
			BufferedReader reader = new BufferedReader(new FileReader(dasdGroupFile));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				// The line is uppercased before the prefix test, so a line starting "us," matches
				// the code "US".
				if (line.toUpperCase().startsWith(countryCode))
				{
					IBMRemoteUtilities.getLog().info("generateProperties - found account for given country - " + line);
					String[] fields = line.split(",");
					// A matching line with fewer than five fields is skipped, and the scan goes on
					// to the next line.
					if(fields.length >= 5)
					{
						newProperties.setProperty(ACCOUNT_NAME_KEY, fields[1].trim());
						newProperties.setProperty(USER_ID_KEY, fields[2].trim());
						newProperties.setProperty(COUNTRY_NAME_KEY, fields[4].trim());
						break;
					}
				}
			}

		} catch (FileNotFoundException e) 
		{

			IBMRemoteUtilities.getLog().log(Level.SEVERE, "generateProperties - Group File Not Found, attempting to read - " + dasdGroupFile, e);

		} 
		catch (IOException e) 
		{

			IBMRemoteUtilities.getLog().log(Level.SEVERE, "generateProperties - Group File read error - " + dasdGroupFile, e);

		}
		
		
		
		//Find the ip addresses based on the country code
		try {
			BufferedReader reader = new BufferedReader(new FileReader(countryFile));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				// Unlike the group list, this line is not uppercased, so its prefix must match the
				// code's case exactly.
				if (line.startsWith(countryCode))
				{
					IBMRemoteUtilities.getLog().info("generateProperties - found addresses for given country - " + line);
					String[] fields = line.split(",");
					// Ten fields are required although only indexes 4 to 7 are read.
					if(fields.length >= 10)
					{
						newProperties.setProperty(IP_ADDRESS1_KEY, fields[4].trim());
						newProperties.setProperty(PORT1_KEY, fields[5].trim());
						newProperties.setProperty(IP_ADDRESS2_KEY, fields[6].trim());
						newProperties.setProperty(PORT2_KEY, fields[7].trim());
						break;
					}
				}
			}

		} catch (FileNotFoundException e) 
		{

			IBMRemoteUtilities.getLog().log(Level.SEVERE, "generateProperties - Country File Not Found, attempting to read - " + countryFile, e);

		} 
		catch (IOException e) 
		{

			IBMRemoteUtilities.getLog().log(Level.SEVERE, "generateProperties - Country File read error - " + countryFile, e);

		}
		
		// save the generated proeprty file
		try 
		{
			File f1 = new File(MODEM_PROPERTY_FILE_NAME);
			FileOutputStream fout = new FileOutputStream(f1);
		    // The header comment written into the file tells the user which key and value keep
		    // their own settings.
		    newProperties.store(fout, "***** To Provide Custom IBM Dialing Configuration, set " +
		            MANUAL_OVERRIDE_KEY + "=" + OVERRIDE_VALUE + " *****");
		    fout.close();
		} 
		catch (IOException e)
		{

			// A failed save is only logged; the generated properties are still returned and used
			// for this update.
			IBMRemoteUtilities.getLog().log(Level.SEVERE, "generateProperties - Error in saving configuration file - " + MODEM_PROPERTY_FILE_NAME, e);

		}
		
		// Besides manualOverride and countryCode, the returned set holds only the keys whose
		// lookups succeeded.
		return newProperties;
		
	}
	
	public String getAccountName() {
		return accountName;
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getIpAddress1() {
		return ipAddress1;
	}
	
	public void setIpAddress1(String ipAddress1) {
		this.ipAddress1 = ipAddress1;
	}
	
	public String getIpAddress2() {
		return ipAddress2;
	}
	
	public void setIpAddress2(String ipAddress2) {
		this.ipAddress2 = ipAddress2;
	}
	
	/**
	 * True only when the values came from a file with override on; the setters change this
	 * instance alone and write nothing to the file.
	 */
	public boolean isManualOverride() {
		return manualOverride;
	}
	
	public void setManualOverride(boolean manualOverride) {
		this.manualOverride = manualOverride;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPort1() {
		return port1;
	}
	
	public void setPort1(String port1) {
		this.port1 = port1;
	}
	
	public String getPort2() {
		return port2;
	}
	
	public void setPort2(String port2) {
		this.port2 = port2;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Each field is shown as key=value, using the same key names as the properties file, in a
	 * fixed order.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("IBMRemoteDialingCredentials {");
		sb.append(MANUAL_OVERRIDE_KEY).append("=").append(manualOverride);
		sb.append(", ");
		sb.append(COUNTRY_CODE_KEY).append("=").append(countryCode);
		sb.append(", ");
		sb.append(COUNTRY_NAME_KEY).append("=").append(countryName);
		sb.append(", ");
		sb.append(ACCOUNT_NAME_KEY).append("=").append(accountName);
		sb.append(", ");
		sb.append(USER_ID_KEY).append("=").append(userID);
		sb.append(", ");
		// the password is masked so it does not end up in logs
		sb.append(PASSWORD_KEY).append("=").append("****");
		sb.append(", ");
		sb.append(IP_ADDRESS1_KEY).append("=").append(ipAddress1);
		sb.append(", ");
		sb.append(PORT1_KEY).append("=").append(port1);
		sb.append(", ");
		sb.append(IP_ADDRESS2_KEY).append("=").append(ipAddress2);
		sb.append(", ");
		sb.append(PORT2_KEY).append("=").append(port2);
		sb.append(", ");
		return sb.toString();
	}
	
	
}
