package com.ibm.csm.migration.dscli;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Turns a port spec plus a fallback device and lss into the name "ess:<device>:lss:<lss>.<NNNN>".
 */
public class DSPort {
  private static Logger logger = Logger.getLogger(DSPort.class.getName());
  private String port = "";

  public DSPort(String inPort, String inDevice, String inLss) throws DSCreationException {
    // The spec must end in one to four word characters. Its first character is assumed to be the
    // "i" prefix and is dropped below.
    Pattern portPattern = Pattern.compile("(([0-9]{4}\\.\\w{5,7})/)?(\\w{1,4}$)");
    Matcher portMatcher = portPattern.matcher(inPort);
    Pattern devicePattern = Pattern.compile("([0-9]{4}\\.\\w{5,7})");
    Pattern lssPattern = Pattern.compile("(([0-9]{4}\\.\\w{5,7})/)?(\\w{1,2}$)");
    String lss = "";
    String device = "";
    String port = "";
    // peel device out of incoming port spec if present
    if (portMatcher.find()) {
      if (portMatcher.group(1) != null) {
        // we have the device
        device = portMatcher.group(2);
      }
      if (portMatcher.group(3) != null) {
        // we have the port part
        port = portMatcher.group(3);
      }
    }
    if (port.equals("")) {
      logger.debug("ctor(): port not specified");
      throw new DSCreationException("invalid port specification: volume is missing or invalid");
    }

    // strip off the leading i
    port = port.substring(1);
    // now pad out
    int fill = port.length();
    while (fill < 4) {
      port = "0" + port;
      fill++;
    }
    Matcher lssMatcher = lssPattern.matcher(inLss);

    // A device embedded in the lss argument overrides one taken from the port spec.
    if (lssMatcher.find()) {
      if (lssMatcher.group(1) != null) {
        // we have the device too
        device = lssMatcher.group(2);
      }
      if (lssMatcher.group(3) != null) {
        // we have the lss part, up to two places
        lss = lssMatcher.group(3);
      }
    }

    if (lss.equals("")) {
      logger.debug("ctor(): lss not specified");
      throw new DSCreationException("invalid lss specification: lss is missing or invalid");
    }
    // now pad lss out
    int fill2 = lss.length();
    while (fill2 < 2) {
      lss = "0" + lss;
      fill2++;
    }
    // if device not given with the port or lss, take it from the device argument

    if (device.equals("")) {
      Matcher deviceMatcher = devicePattern.matcher(inDevice);

      if (deviceMatcher.find()) {
        device = deviceMatcher.group(1);
      }
    }

    // device is never null at this point, since it starts as "" and finds only replace it. A
    // missing device therefore produces a name with an empty device rather than this exception.
    if (device == null) {
      logger.debug("ctor(): device not specified");
      throw new DSCreationException("invalid device specification: device is missing or invalid");
    }
    // convert device format
    device = device.replace('-', '.');
    // For example, port "i1a" with lss "5" and device "2107.75abc12" gives
    // "ess:2107.75abc12:lss:05.001a".
    port = "ess:" + device + ":lss:" + lss + "." + port;

    this.port = port;
  }

  /**
   * The result keeps the input length. Entries that fail to build stay null at their index and are
   * only logged.
   */
  public static DSPort[] makePorts(String[] list, String device, String lss) {
    logger.debug("makePorts(): entry");
    DSPort pairs[] = new DSPort[list.length];
    for (int i = 0; i < list.length; i++) {
      try {
        DSPort addr = new DSPort(list[i], device, lss);
        pairs[i] = addr;
      } catch (DSCreationException ex) {
        logger.debug(
            "makePorts(): port could not be created for "
                + list[i]
                + " device "
                + device
                + " lss "
                + lss);
      }
    }
    logger.debug("makePorts(): exit");
    logger.debug("makePorts(): returning " + pairs.length + " ports");
    return (pairs);
  }

  public String getName() {
    return port;
  }
}
