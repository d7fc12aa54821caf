package com.ibm.csm.common.hw.ec;

import com.ibm.csm.util.PropertyException;
import com.ibm.csm.util.PropertyReader;
import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionCreateException;
import com.ibm.schryption.SchryptionException;

/**
 * <code>ECInformation</code> defines and supplies constants used by the HW Layer and EC
 * communication.
 * 
 */
public final class ECInformation extends PropertyReader {

	/**
	 * The resource name for EC information
	 */
	public static final String EC_RESOURCE_NAME	= "ElementCatalog";
	
	/**
	 * The service type used in registering the HW layer with the EC.
	 */
	public static final String HW_SERVICE_TYPE	= "HWLayer";
	
	/**
	 * The separator for service type and name.
	 */
	public static final String HW_SERVICE_NAME_SEPARATOR = ":";

	/**
	 * The property that contains the ec username
	 */
	public static final String PROP_USERNAME	= "username";
	
	/**
	 * The property that contains the ec password
	 */
	public static final String PROP_PASSWORD	= "password";
	
	/**
	 * The property that contains the ec host name
	 */
	public static final String PROP_HOSTNAME	= "hostname";
	
	/**
	 * The property that contains the ec port number
	 */
	public static final String PROP_PORTNUM		= "portnumber";

	private String hostName 	= null;
	/**
	 * -1 means no port was read or the value could not be parsed.
	 */
	private int portNumber		= -1;
	private String username		= null;
	private String password		= null;
	
	/**
	 * This constructor creates the EC information from the stored properties file.
	 * @param key The <code>byte[]</code> containing the encryption key for the EC
	 * password.
	 * @throws PropertyException 
	 */
	public ECInformation(byte[] key) throws PropertyException {
		super(EC_RESOURCE_NAME);
		
		Schryption schryption = null;
		try {
			// The key bytes are turned into a String with the platform default charset, so
			// non-ASCII key bytes can give different keys on different platforms.
			schryption = new Schryption(new String(key));
		} catch (SchryptionCreateException e) {
			throw new PropertyException("Error creating Schryption: " + e.getMessage());
		}
		
		// read the available properties
		this.hostName 	= getPropertyValue(PROP_HOSTNAME);
		// A missing or non-numeric port number leaves portNumber at -1 instead of failing
		// construction.
		try {
			this.portNumber	= Integer.parseInt(getPropertyValue(PROP_PORTNUM));
		} catch (NumberFormatException e) {
			// ignore exceptions
		}
		// Username and password may be null when the properties are absent.
		this.username 	= getPropertyValue(PROP_USERNAME);
		this.password 	= getPropertyValue(PROP_PASSWORD);
		// try to deschrypt the password
		if (this.password != null) {
			try {
				// After this line the field holds plain text, and getPassword() returns it as is.
				this.password = schryption.deschrypt(this.password);
			} catch (SchryptionException e) {
				throw new PropertyException("Error deschrypting password: " + e.getMessage());
			}
		}
	}

	/**
	 * @return the hostName
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @return the portNumber
	 */
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
}
