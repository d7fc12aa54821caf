package com.ibm.csm.server.session.driver;

/**
 * ESSMMHelper
 * Contains needed information to build the necessary tokens used to create Metro Mirror sessions.  This specific driver name is described below in more detail.
 * Driver Name is used as the unique identifier for Metro Mirror.
 * Driver Name Syntax Description is found below. Each element of the driver name is separated by a ":". 
*   Source Token Format is :
*     <ul>
*     <li> boxname : ssid : lss</li>
*     </ul>
*   Target Token Format is :
*     <ul>
*     <li > boxname : ssid : lss </li>
*     </ul>
*  </p>
*
 * Consult ESSHelper with regard to Driver and parsing CCA data
 * For Metro Mirror no additional information is required.
 */
public class ESSMMHelper extends ESSHelper
{
	  
	 /**
	  * Refer to ESSHelper
	  */  
	  public static String computeDriverName(
			  		Object sourceIdentifier, 
			  		Object targetIdentifier, 
			  			String copyType, 
			  			String flags)
	  {
	    // The copy type and flags are ignored, so two Metro Mirror pairs with the same volumes get
	    // the same driver name whatever their flags.
	    return ESSHelper.computeDriverName(sourceIdentifier, targetIdentifier);
	  }
}
