package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.SiteLocation;

/**
 * Abstract definition of a {@link ServerConfig} that holds the attributes
 * required for communicating with a CIM server running managed storage
 * products.
 */
public abstract class CIMServerConfig extends ServerConfig {

  private static final long serialVersionUID = 171863527892400001L;

  /**
   * The default port for CIMOM communication.
   */
  public static final int DEFAULT_CIMOM_PORT = 5989;

  /**
   * The default constructor.
   * 
   * @param hostname
   *          The hostname/ip of the CIMOM
   * @param username
   *          The username of the CIMOM
   * @param portnumber
   *          The portnumber of the CIMOM
   * @param siteLocation
   *          The site location of the devices to be managed
   */
  public CIMServerConfig(String hostname, String username, int portnumber,
      SiteLocation siteLocation) {
    // The port is passed through unchanged. DEFAULT_CIMOM_PORT is never applied here, so a caller
    // that wants 5989 must pass it explicitly.
    super(hostname, username, portnumber, siteLocation);
  }

}
