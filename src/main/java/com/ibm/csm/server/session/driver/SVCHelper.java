package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.util.StringTokenizer;

/**
 * SVCHelper 
 * Contains common utilty functions for constructing SVC Driver Names (aka: "driver tokens") and resolving information
 *   back out of a driver token.  This information is used to create the objects which control the actual driver operations.
 */
public class SVCHelper
{

  /*
   * Internal driver name field mapping.
   * Yes it is a bit lame, but it is simple.
   */
  public static int SOURCE_SYSTEM_NAME = 0;
  /**
   * These are the indexes into the array returned by parseName. Only slots 0 and 1 are filled even
   * though that array has four slots.
   */
  public static int TARGET_SYSTEM_NAME = 1;

  /**
   * Returns the device ID of the volume
   * @param volume_name String name to parse
   * @return int device ID value
   * @throws VolumeBuildException
   */
  public static int parseSVCDeviceID(String volume_name)
    throws VolumeBuildException
  {
    // The volume name is parsed by the SVCVolumeIdentification constructor, which throws
    // VolumeBuildException if the name is invalid.
    SVCVolumeIdentification volIdentification = new SVCVolumeIdentification(volume_name);
    return volIdentification.getDeviceID(); 
  }
  
  public static String parseSVCStoragePool(String volume_name)
  throws VolumeBuildException
{
  SVCVolumeIdentification volIdentification = new SVCVolumeIdentification(volume_name);
  // The value returned is the volume's I/O group, even though the method name refers to a storage
  // pool.
  return volIdentification.getIOGroup(); 
}

  /**
   * compuatedDriverName 
   * (Driver Name Computation) passes both source and target volume
   *           and filleds out the driver name need for SVC Copy Service Support
   * @param source the SVC source volume.
   * @param target the SVC target volume.
   * @return A string of the form <device_type>:<source_system_name>::<device_type>:<target_system_name>
   */ 
  public static String computeDriverName(Object source, Object target)
  {
    SVCVolumeIdentification source_vol_id = (SVCVolumeIdentification) source;

    SVCVolumeIdentification target_vol_id = (SVCVolumeIdentification) target;

    // Only the system names go into the name, for example "type:sysA::type:sysB". This gives four
    // tokens, because the double colon yields no empty token.
    StringBuffer sb = new StringBuffer().append(SVCECConstants.deviceTypeConstant());
    //  Source VOLUME definition
      sb.append(":"); 
      /*
      * Source Token Format is : <device_type>:<source_system_name>
      */
      sb.append(source_vol_id.getSystemName());
  
      sb.append("::");  
  
    //  The next part is the destination
    sb.append(computeTargetPortionOfDriverName(target_vol_id));
    return sb.toString();
  }
  public static String computeTargetPortionOfDriverName(SVCVolumeIdentification target_vol_id)
  {
    StringBuffer sb = new StringBuffer().append(SVCECConstants.deviceTypeConstant());
    /*
     * Target Token Format is : <device_type>:<target_system_name>
     */
    
    sb.append(":");

    sb.append(target_vol_id.getSystemName());     
    return sb.toString();
  }
  /**
   * parseName 
   * will parse the Driver Name into its individual pieces and then 
   * will place these pieces into an array of Objects which are returned to the 
   * calling method.  Returns null if the name does not have the expected format.
   * 
   *
   * The array is ordered as follows:
   * <ul>
   * <li> 0        -- equ SOURCE_SYSTEM_NAME; </li>
   * <li> 1        -- equ TARGET_SYSTEM_NAME;</li>
   * </ul>

   * 
   */
  public static Object[] parseName(String name)
  {
    // Only indexes 0 and 1 are ever set, so the remaining two slots are always null.
    Object[] volume_identifiers = new Object[4];

    StringTokenizer st = new StringTokenizer(name, ":");
    // Driver Name Format is <device_type>:<source_system_name>::<device_type>:<target_system_name>
    if (st.countTokens() == 4)
    {
      // The leading device type is skipped without being checked.
      st.nextToken();
      volume_identifiers[SOURCE_SYSTEM_NAME] = st.nextToken();            // name 1 is the source system name
      st.nextToken(); // target device type
      volume_identifiers[TARGET_SYSTEM_NAME] = st.nextToken();            // name 3 is target system name
    }
    else {
      // Unrecognized driver name format
      return null;
    }

    return volume_identifiers;
  }
}
