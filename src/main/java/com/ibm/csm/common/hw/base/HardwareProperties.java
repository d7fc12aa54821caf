/*
 * Reads connection settings for a hardware device from the HardwareLayer property resource and
 * checks them once, in the constructor. It reads host name, port, user name and password in that
 * order, and any missing one raises PropertyException. A host name that isValidHostName rejects is
 * replaced by the local host's address. The password is run through a Schryption built from the
 * supplied key before it is kept.
 */
package com.ibm.csm.common.hw.base;

import com.ibm.csm.util.PropertyException;
import com.ibm.csm.util.PropertyReader;
import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionCreateException;
import com.ibm.schryption.SchryptionException;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class represents the properties used to connect to a hardware
 * device.
 * 
 */
public final class HardwareProperties extends PropertyReader {

  private static final String HW_RESOURCE_NAME = "HardwareLayer";

  public static final String PROP_USERNAME = "username";

  public static final String PROP_PASSWORD = "password";

  public static final String PROP_HOSTNAME = "hostname";

  public static final String PROP_PORTNUM = "portnumber";

  private String hostName = null;

  private int portNumber = -1;

  private String username = null;

  private String password = null;

  public HardwareProperties(byte[] key) throws PropertyException {
    super(HardwareProperties.HW_RESOURCE_NAME);

    Schryption schryption = null;
    try {
      // Built first, so a bad key fails before any property is read; the key bytes become a String
      // using the platform default charset.
      schryption = new Schryption(new String(key));
    } catch (SchryptionCreateException e) {
      throw new PropertyException("Error creating Schryption: " + e.getMessage());
    }

    hostName = getPropertyValue(PROP_HOSTNAME);
    if (hostName == null) {
      throw new PropertyException("There is a missing property value for hostname in the property file " + HW_RESOURCE_NAME + ".properties");
    }

    if (!isValidHostName(hostName)) {
      hostName = "localhost";
      try {
        hostName = InetAddress.getLocalHost().getHostAddress().toString();
      } catch (Exception te) {
        // Do nothing here, the host name stays "localhost"
      }
    }

    try {
      // A missing value reaches parseInt as null and, like non-numeric text, throws
      // NumberFormatException; the empty catch leaves portNumber at -1, which the next check
      // reports as missing.
      portNumber = Integer.parseInt(getPropertyValue(PROP_PORTNUM));
    } catch (NumberFormatException e) {
    }
    if (portNumber == -1) {
      throw new PropertyException("There is a missing property value for portnumber in the property file " + HW_RESOURCE_NAME + ".properties");
    }

    username = getPropertyValue(PROP_USERNAME);
    if (username == null) {
      throw new PropertyException("There is a missing property value for username in the property file " + HW_RESOURCE_NAME + ".properties");
    }

    password = getPropertyValue(PROP_PASSWORD);
    if (password == null) {
      throw new PropertyException("There is a missing property value for password in the property file " + HW_RESOURCE_NAME + ".properties");
    }

    try {
      password = schryption.deschrypt(password);
    } catch (SchryptionException e) {
      throw new PropertyException("Error deschrypting password: " + e.getMessage());
    }

  }

  public static boolean isValidHostName(String hostname) {
    // Make sure the host is valid
    boolean valid = false;
    InetAddress inet = null;
    if (hostname == null) {
      return valid;
    }
    try {
      inet = InetAddress.getByName(hostname);
    } catch (UnknownHostException uhe) {
      return valid;
    }
    if (hostname.equals(inet.getHostAddress())) {
      valid = true;
    }
    return valid;
  }

  public String getHostName() {
    return this.hostName;
  }

  public int getPortNumber() {
    return this.portNumber;
  }

  public String getUsername() {
    return this.username;
  }

  public String getPassword() {
    return this.password;
  }
}
