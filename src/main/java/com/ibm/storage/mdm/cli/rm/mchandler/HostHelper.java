package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.connections.PasswordAuthentication;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;

/**
 * Static helper methods that are the same across all the host handlers.
 * 
 */

public class HostHelper {
  public static final String CLASS_NAME = "HostHelper";
  public static final int DEFAULT_AIX_PORT = 9930;
  public static final int DEFAULT_ZOS_PORT = 5858;

  /**
   * Returns the port parameter as an int in 1..65535. If defaultValue is -1 or more and the
   * parameter is absent or empty, defaultValue is returned unchecked, so -1 can stand for "not
   * given". A non-numeric or out-of-range value throws IllegalArgumentException carrying the raw
   * text. Example: "" with default 9930 gives 9930; "70000" throws.
   */
  protected static int getPort(MetaMethod mm, String param, int defaultValue) {
    String METHOD_NAME = "getPort";

    // Get port from metaMethod parameter
    int port;
    MetaParameter mpPort = mm.getParamByName(param);
    if (defaultValue >= -1) {
      int fallbackPort = defaultValue;

      // If port was not specified or port was null, return fallback port
      if (null == mpPort || null == mpPort.getValue() || mpPort.getValue().equals("")) {
        return fallbackPort;
      }
    } else {
      port = -1;
    }
    // Convert from String to int
    String strPort = mpPort.getValue();
    try {
      port = Integer.parseInt(strPort);
    } catch (NumberFormatException nfe) {
      CSMCLILog.log.debug(CLASS_NAME, METHOD_NAME, nfe.getMessage());
      throw new IllegalArgumentException(strPort);
    }

    // Clear out unusable values
    if (port < 1 || port > 65535) {
      CSMCLILog.log.debug(CLASS_NAME, METHOD_NAME, "port was invalid " + port);
      throw new IllegalArgumentException(strPort);
    }

    // Return the port
    return port;
  }

  /**
   * True only when the parameter exists and has a non-empty value. This is the same test getPort
   * uses to decide on the fallback.
   */
  protected static boolean isPortSpecified(MetaMethod mm, String param) {
    MetaParameter mpPort = mm.getParamByName(param);
    if (null != mpPort && null != mpPort.getValue() && !mpPort.getValue().equals("")) {
      return true;
    }
    return false;
  }

  /**
   * Invalid here means absent, null or empty. The address text itself is not checked.
   */
  protected static boolean isIpInvalid(MetaParameter mpIpAddress) {
    if (null == mpIpAddress || null == mpIpAddress.getValue() || mpIpAddress.getValue().equals("")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Invalid means absent, null or empty. The value is not compared against known types.
   */
  protected static boolean isTypeInvalid(MetaParameter mpType) {
    if (null == mpType || null == mpType.getValue() || mpType.getValue().equals("")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Take a user/password parameter pair and create a PasswordAuthentication object from them. A
   * missing user becomes null and a missing password becomes an empty password.
   */
  protected static PasswordAuthentication getAuth(MetaParameter mpUser, MetaParameter mpPass) {
    // Use the user only if it was given; otherwise null
    String user;
    // An empty user name is treated the same as a missing one and becomes null.
    if (mpUser != null && mpUser.getValue() != null && mpUser.getValue().length() != 0) {
      user = mpUser.getValue();
    } else {
      user = null;
    }

    // Use the password only if it was given; otherwise empty
    String password;
    if (mpPass != null && mpPass.getValue() != null && mpPass.getValue().length() != 0) {
      password = mpPass.getValue();
    } else {
      // An empty string rather than null, so toCharArray below always has a value.
      password = "";
    }

    return new PasswordAuthentication(user, password.toCharArray());
  }

  /**
   * When modifying a channel, some "enabled-ness" fields are optional. We don't want to set them to
   * some default value; only use them when they are specified during the config command. This
   * method detects when one of these values is specified.
   * 
   */
  protected static boolean isEnabledChanged(MetaParameter isEnabled) {
    // Any non-empty value counts as specified, whatever its content, so only options actually
    // given are applied.
    if (null != isEnabled
        && (null != isEnabled.getValue() && isEnabled.getValue().length() != 0)) {
      return true;
    } else {
      return false;
    }
  }
}
