/*
 * Names the ESSHWL schema and its tables, so SQL built in this package refers to them by constant.
 */
package com.ibm.csm.server.hw.ess.db;

public interface DBConstants {
	// Schema names
	public static final String SCHEMA_ESS_HWL = "ESSHWL";
	
	// Table names
	public static final String TABLE_ESSSERVERMAPPING = "ESSSERVERMAPPING";
	public static final String TABLE_SERVERLOCATIONMAPPING = "SERVERLOCATIONMAPPING";
	public static final String TABLE_ESSPATH = "ESSPATH";
	public static final String TABLE_ASYNCMASTERQUERYMONITOR = "ASYNCMASTERQUERYMONITOR";
}
