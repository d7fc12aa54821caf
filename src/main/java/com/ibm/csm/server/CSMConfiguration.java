package com.ibm.csm.server;

import com.ibm.csm.util.PropertyException;
import com.ibm.csm.util.PropertyReader;

/**
 * Static configuration for the CSM server component. Reads and encapsulates the configuration properties found in the
 * rmserver.properties file.
 * 
 */
public final class CSMConfiguration {
  //------------------------------------------- Communications properties ------------------------------------------//

  /**
   * The hostname or IP address to which the CSM server's internal JMS connection factory will be configured to listen
   * for connections.
   */
  public static final String COMMUNICATIONS_HOSTNAME = "communications.hostname";
  
  /**
   * The TCP port from which CSM external communications via the JMS connection will be generated.
   */
  public static final String COMMUNICATIONS_PORT = "communications.port";
  
  /**
   * The TCP port from which CSM internal communications via the JMS connection will be generated.
   */
  public static final String COMMUNICATIONS_HA_PORT = "communications.haPort";

  /**
   * The TCP port that the SNMP Trap Server should listen for communications from remote agents
   */
  public static final String SNMP_TRAP_PORT = "SnmpTrapPort";

  /**
   * The TCP port that the SNMP Trap Server will forward traps after receipt from SNMP agents
   */
  public static final String SNMP_FORWARD_PORT = "SnmpForwardingPort";
  
  //------------------------------------------ Session Controller properties ---------------------------------------//

  /**
   * If property <COPY, TGT, U> to the system with an existing TGT on the H2 site then the command should fail
   */
  public static final String FAIL_IF_TGT_ONLINE_PROP = "csm.server.fail_if_tgt_online";
  
  /**
   * If the session is in 2 site CG with Global Mirror going on, the GC pairs must be suspended when GM is paused
   */
  public static final String SUS_GC_PAIRS_ON_GM_PAUSE = "csm.server.sus_gc_pairs_on_gm_pause";

  
  // Configuration singleton. Null if the properties could not be read.
  private static final PropertyReader pReader;

  // Static initialization of the configuration data
  static {
    PropertyReader tempReader = null;
    try {
      tempReader = getUpdatedCSMProperties();
    } catch (Exception e) {
      // Exception caught, log it.
      e.printStackTrace();
    }
    pReader = tempReader;
  }
  
  /**
   * Tries the base name "rmserver" first, then retries with an explicit "properties" extension. An
   * exception from the retry propagates to the caller.
   */
  public static PropertyReader getUpdatedCSMProperties() throws PropertyException {
    PropertyReader localpReader = null;
    try {
      localpReader = new PropertyReader("rmserver");
    }
    catch (Exception e) {
      e.printStackTrace();
      localpReader = new PropertyReader("rmserver","properties");
    }
    return localpReader;
  }

  /** Returns the String property. Will return null if not found. */
  public static String get(String key) {
    if (pReader == null) 
      return null;

    return pReader.getPropertyValue(key);
  }

  /** Returns the String property, or "default" if not found. */
  public static String get(String key, String dflt) {
    if (pReader == null)
      return dflt;

    return pReader.getPropertyValue(key, dflt);
  }

  /** Returns the int property, or "default" if not found or not an int. */
  public static int get(String key, int dflt) {
    if (pReader == null)
      return dflt;

    String rval = pReader.getPropertyValue(key);

    try {
      if (rval != null)
        rval = rval.trim();

      return Integer.parseInt(rval);
    }
    catch (NumberFormatException e) {
      // ignore
    }

    return dflt;
  }
  /** Returns the boolean property, or "default" if not found. */
  public static boolean get(String key, boolean dflt) {
    if (pReader == null)
      return dflt;

    String rval = pReader.getPropertyValue(key);
    if (rval == null)
      return dflt;

    // Only "true", in any case, yields true. Any other present value yields false, not dflt.
    return (Boolean.valueOf(rval)).booleanValue();
  }


};
