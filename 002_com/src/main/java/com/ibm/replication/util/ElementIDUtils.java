/*
 * Turns storage identifiers into strings. It maps a control-unit type code to a four-digit type
 * string and renders SSIDs and LSS numbers as zero-padded hex through the shared zeroFillString
 * helper. It also joins a device type, box name, LSS marker and upper-case LSS hex into an element
 * ID using StorageIdentification.SEPARATOR.
 */
package com.ibm.replication.util;

import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;

public class ElementIDUtils {
  public static final String CU_SEQUENCE_SEPARATOR = ".";
  
  public static String getCUTypeAsString(int cuType)
  {
    String str;
    // Code 1 gives "2107" and 2 gives "1750"; 3 and every other value fall through to "2105".
    switch (cuType) { case 1:
      str = "2107"; break;
    case 2: 
      str = "1750"; break;
    case 3: 
    default: 
      str = "2105";
    }
    return str;
  }
  
  public static String getSSIDAsString(int ssid)
  {
    // Integer.toHexString yields lowercase digits, e.g. 255 becomes "ff" and then "00ff".
    String str = Integer.toHexString(ssid);
    str = zeroFillString(str, 4);
    return str;
  }
  
  public static final String toLssHexString(int i)
  {
    String k = Integer.toHexString(i);
    k = zeroFillString(k, 2);
    
    return k;
  }
  
  public static final String zeroFillString(String sValue, int iLength)
  {
    int iLen = sValue.length();
    // Pads only while shorter than iLength; longer input comes back unchanged, e.g. "1a" to 4
    // gives "001a".
    for (int i = iLen; i < iLength; i++)
      sValue = new StringBuffer("0").append(sValue).toString();
    return sValue;
  }
  
  public static String buildLSSElementId(String ess, int lss)
  {
    String meachineType = ESSVolumeIdentification.getESSMachineType(ess);
    String devicetype = ESSECConstants.deviceTypeConstant(meachineType);
    
    String elementName = new StringBuffer(devicetype)
      .append(StorageIdentification.SEPARATOR)
      .append(ess)
      .append(StorageIdentification.SEPARATOR)
      .append(ESSECConstants.lssConstant())
      .append(StorageIdentification.SEPARATOR)
      .append(toLssHexString(lss).toUpperCase()).toString();
    
    return elementName;
  }
  

  public static String buildESSName(String ess, String esscu)
  {
    // Joins with a literal "." that matches CU_SEQUENCE_SEPARATOR.
    return ess + "." + esscu;
  }
}
