/*
 * Anything that renders itself as CLI command text, possibly several lines.
 */
package com.ibm.csm.migration.core;

public interface CsmCliRender {

	public String getCliCommand();
	
}
