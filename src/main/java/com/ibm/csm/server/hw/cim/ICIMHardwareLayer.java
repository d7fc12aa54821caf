/*
 * Holds the counts and indexes of the CIM mapping parameters. The external set has three
 * parameters, or four when a site location is added at index 3. The internal set has a count of
 * six, with five named indexes from 1 to 5.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.hw.IHardwareLayer;

public interface ICIMHardwareLayer extends IHardwareLayer {
	
	static final int NUMBER_MAPPING_API_PARAMETERS = 3;
	static final int NUMBER_MAPPING_API_PARAMETERS_SITE_LOC = 4;
	static final int EXTERNAL_PARAM_USERNAME           = 1;
	static final int EXTERNAL_PARAM_PASSWORD           = 2;
	static final int EXTERNAL_PARAM_SITE_LOCATION      = 3; 

	/* Number of internal mapping parameters. */	
	static final int NUMBER_MAPPING_INTERNAL_PARAMETERS = 6; 
	/* Indexes of the internal mapping parameters */
	static final int MAPPING_PARAM_USERNAME           = 1;
	static final int MAPPING_PARAM_PASSWORD           = 2;
	static final int MAPPING_PARAM_UNIQUE_NAME        = 3;
	static final int MAPPING_PARAM_NOTIFICATION_PORT  = 4;
	static final int MAPPING_PARAM_SITE_LOCATION_ID	  = 5;
}
