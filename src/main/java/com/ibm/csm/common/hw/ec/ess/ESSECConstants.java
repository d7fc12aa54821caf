/*
 * Device-type and key constants for ESS-family boxes, with a lookup that turns a machine type into
 * a device-type name.
 */
package com.ibm.csm.common.hw.ec.ess;

import com.ibm.csm.common.hw.ec.ECConstants;

public final class ESSECConstants
  extends ECConstants
{
  // machine types
  public static final String ESS_MACHINETYPE = "2105";
  public static final String DS6000_MACHINETYPE = "1750";
  public static final String DS8000_MACHINETYPE = "2107";
  
  public static final String DEVICE_TYPE_ESS = "ESS";
  public static final String DEVICE_TYPE_DS6000 = "DS6000";
  public static final String DEVICE_TYPE_DS8000 = "DS8000";
  public static final String DEVICE_TYPE_HMC = "HMC";
  
  public static final String CONNECTION_TYPE_ZOS = "ZOS";
  public static final String CONNECTION_TYPE_ZTPF = "ZTPF";

  /**
   * Private, so callers read it through lssConstant.
   */
  private static final String TYPE_LSS = "LSS";

  /**
   * Two pairs of file key and timestamp key: one pair for the pokeable file and one for the ics
   * file.
   */
  public static final String POKEABLE_FILE_KEY = "pokeable";
  public static final String POKEABLE_TIMESTAMP_KEY = "pokeable-timestamp";

  public static final String ICS_FILE_KEY = "ics";
  public static final String ICS_TIMESTAMP_KEY = "ics-timestamp";

  public static String deviceTypeConstant() {
    return(DEVICE_TYPE_ESS);
  }

  /**
   * Uses an exact string match. "2107" gives DS8000, "1750" gives DS6000 and "2105" gives ESS; any
   * other value, null included, goes to the inherited deviceBoxConstant.
   */
  public static String deviceTypeConstant(String machineType) {
    if(DS6000_MACHINETYPE.equals(machineType)) {
      return DEVICE_TYPE_DS6000;
    } else if(DS8000_MACHINETYPE.equals(machineType)) {
      return DEVICE_TYPE_DS8000;
    } else if(ESS_MACHINETYPE.equals(machineType)) {
      return DEVICE_TYPE_ESS;
    } else {
      // unknown machine type: fall back to the generic device box type
      return deviceBoxConstant();
    }
  }

  public static String lssConstant() {
    return(TYPE_LSS);
  }
}
