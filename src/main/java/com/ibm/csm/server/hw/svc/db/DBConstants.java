package com.ibm.csm.server.hw.svc.db;

/**
 * Constants of database tables and schemas
 */

interface DBConstants
{
	
	//==========================================================================
	// Constants
	//==========================================================================
	
    //The schema where the tables are added
    String SCHEMA_SVC_HWL = "SVCHWL";

    //The default table name for the 'LSSERVERLOCATIONMAPPING' table
    String TABLE_SERVERLOCATIONMAPPING = "LSSERVERLOCATIONMAPPING";
    
	//The default table name for the 'CLUSTERSERVERMAPPING' table
    String TABLE_CLUSTERSERVERMAPPING = "CLUSTERSERVERMAPPING";
    
}
