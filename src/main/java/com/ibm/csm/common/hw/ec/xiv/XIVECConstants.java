/*
 * Static XIV constants. Both the device type and the specific type are "XIV". One product ID maps
 * to that device type.
 */
package com.ibm.csm.common.hw.ec.xiv;

import com.ibm.csm.common.hw.ec.ECConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class XIVECConstants extends ECConstants {

  private static final String DEVICE_TYPE_XIV = "XIV";

  private static final String PRODUCT_ID_XIV = "A14";

  private static final ArrayList<String> deviceTypes;

  private static final HashMap<String, String> productIDMap;

  static {
    // Both collections are filled once, at class load, with a single entry each.
    deviceTypes = new ArrayList<String>();
    deviceTypes.add(DEVICE_TYPE_XIV);

    productIDMap = new HashMap<String, String>();
    productIDMap.put(PRODUCT_ID_XIV, DEVICE_TYPE_XIV);
  }

  public static Collection<String> deviceTypeConstants() {
    // Returns the shared static list itself. A caller that changes it changes what every later
    // caller sees.
    return deviceTypes;
  }

  public static HashMap<String, String> getProductIDToDeviceTypeMap() {
    // Returns the shared static map, so changes by a caller are visible to all callers.
    return productIDMap;
  }

  public static String deviceSpecificTypeConstant() {
    return DEVICE_TYPE_XIV;
  }

  public static String deviceTypeConstant() {
    return DEVICE_TYPE_XIV;
  }

  public static String productIDConstant() {
    return PRODUCT_ID_XIV;
  }
}
