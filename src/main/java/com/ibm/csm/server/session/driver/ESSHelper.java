package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;

import java.util.StringTokenizer;

/**
 * ESSHelper 
 * Contains needed information to build the necessary tokens used to create sessions for an ESS mirror type.  This specific driver name is described below in more detail.
 * Driver Name is used as the unique identifier for Metro Mirror and Global Mirror Session driver items.
 * Driver Name Syntax Description is found below. Each element of the driver name is separated by a ":". 
 *   Each side of the driver name starts with the volume type, followed by the box name, the ssid and the lss.
 *   
 *   Source Token Format is :
 *     <ul>
 *     <li> boxname : ssid : lss</li>
 *     </ul>
 *   Target Token Format is :
 *     <ul>
 *     <li > boxname : ssid : lss </li>
 *     </ul>
 * </p>  
 * 
 * Example source:  ESS:0111410077P42ESS1:34:51::ESS:0111410072P42ESS1:34:51
 * 
 * Parse: 
 *   Source Box = 0111410077P42ESS1 SourceSSID = 34 SourceLSS = 51   target_BOX = 0111410072P42ESS1 target_SSID = 34 target_LSS = 51 
 * </p>
 *
 */
public class ESSHelper
{
  // The next 6 define elements in the "array of objects" required to make up an name 
  public static int SOURCE_BOX  = 0;
  /**
   * Each constant is an index into the six-element array returned by parseName, so the values must
   * stay 0 to 5 and in the order the driver name is parsed.
   */
  public static int SOURCE_SSID = 1;
  public static int SOURCE_LSS  = 2;
  public static int TARGET_BOX  = 3;
  public static int TARGET_SSID = 4;
  public static int TARGET_LSS  = 5;
  
  /**
   * General method to be able to access the logical Volume ID of an ESS volume object.
   * This ID is resolved from the CCA value of the Volume Object.
   * The value is returned as a Java int value.
   */
  public static int parseCCA(String cca)
    throws VolumeBuildException
  {
	 // Any format check on the CCA string is done by the constructor, which may throw
	 // VolumeBuildException before a volume ID is read.
	 ESSVolumeIdentification volIdentification = new ESSVolumeIdentification(cca);
	 return volIdentification.getVolumeID(); 
  }  

  /**
   * Driver Name Computation 
   * This takes the source and target volume name and transforms it
   * into a token that is used as the unique Driver name in the
   * RM persitence layer
   */ 
  public static String computeDriverName(Object source, Object target)
  {
	  // Both arguments must be ESSVolumeIdentification instances; any other type fails here with a
	  // ClassCastException.
	  ESSVolumeIdentification source_vol_id=(ESSVolumeIdentification)source;
	  ESSVolumeIdentification target_vol_id=(ESSVolumeIdentification)target;
	  
	  // The name begins with the volume type, so it splits into eight colon-separated fields, the
	  // count parseName requires.
	  StringBuffer sb = new StringBuffer(ESSVolumeIdentification.VOLUMETYPE);
	  sb.append(":");
	  
	  sb.append(source_vol_id.getBoxName());
	  sb.append(":");	
	  sb.append(Integer.toString(source_vol_id.getSsid()));
	  sb.append(":");
	  sb.append(Integer.toString(source_vol_id.getLss()));
	  
	  // The double colon separates source from target. StringTokenizer treats the two colons as
	  // one delimiter, so no empty field is created between the halves.
	  sb.append("::");  
	
	  sb.append(computeTargetPortionOfDriverName(target_vol_id));
	  return sb.toString();
  }
  
  /**
   * Builds the "type:box:ssid:lss" target half. It is public so a caller can build just this half,
   * and it must keep the same field order as the source half.
   */
  public static String computeTargetPortionOfDriverName(ESSVolumeIdentification target_vol_id)
  {
	  StringBuffer sb = new StringBuffer(ESSVolumeIdentification.VOLUMETYPE);
	  sb.append(":");
	  
	  
	  sb.append(target_vol_id.getBoxName());
	  sb.append(":");	
	  sb.append(Integer.toString(target_vol_id.getSsid()));   
	  sb.append(":");
	  sb.append(Integer.toString(target_vol_id.getLss()));  
	  return sb.toString();
  }
  /**
   * ParseName will parse the Driver Name into its individual pieces and then 
   * will place these pieces into an array of Objects which are returned to the 
   * calling method. 
   * ******************************
   * The array is ordered as follows:
   *	<p>
   * 	Array Index	-> Name Element
   * 	******************************
   * 	0        		-> Source LOG Device Box 
   * 	1        		-> Source SSID 
   * 	2        		-> Source LSS  
   * 	3        		-> Target LOG Device Box 
   * 	4        		-> Target SSID 
   * 	5        		-> Target LSS  
   *	</p>	
   * 
   */
  public static Object[] parseName(String name) 
  {
    // The array is sized to hold exactly the six index constants declared above.
    Object[] volume_identifiers = new Object[6]; 
    
    StringTokenizer st = new StringTokenizer(name, ":");
    // Exactly eight fields are required: a type followed by three values for each side. Any other
    // count is rejected, including a box name that itself contains a colon.
    if(st.countTokens() == 8)
    {
      /*
       * Expected device type == ESS
       */
      st.nextToken();
      
      /*
       * Source Token Format is : boxname : ssid : lss
       */
      volume_identifiers[SOURCE_BOX] = st.nextToken();            // name 1 is the box name
      // SSID and LSS are stored as Integer objects. A non-numeric field throws
      // NumberFormatException rather than the IllegalArgumentException below.
      volume_identifiers[SOURCE_SSID] = new Integer(st.nextToken());       // name 2 is SSID
      volume_identifiers[SOURCE_LSS] = new Integer(st.nextToken());       // name 3 is LSS
      
      // The target type field is read only to skip it, so its value is never compared with the
      // source type.
      st.nextToken(); // target device type
      
      /*
       * Target Token Format is : boxname : ssid : lss
       */
      volume_identifiers[TARGET_BOX] = st.nextToken();            // name 5 is target boxname
      volume_identifiers[TARGET_SSID] = new Integer(st.nextToken());       // name 6 is target SSID
      volume_identifiers[TARGET_LSS] = new Integer(st.nextToken());       // name 7 is target LSS
    }
    else
    {
      // A malformed name throws here, while SVCHelper.parseName returns null in the same
      // situation.
      throw new IllegalArgumentException("Driver name is of an incorrect format.");
    }
    
    return volume_identifiers;
  }
}
