/*
 * Three-step migration contract, which the driver calls in the order init, parse, migrate.
 */
package com.ibm.csm.migration.core;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface CsmCliMigration { 
	
	public void init();
	
	public void parse() throws Exception;
	
	public void migrate() throws FileNotFoundException, IOException;

}
