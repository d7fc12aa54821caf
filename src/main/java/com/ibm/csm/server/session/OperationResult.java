/*
 * Holds the outcome of an operation: a vector of results, an error flag, and optionally the names
 * of the sessions involved, which getSessionNamesString joins into one readable string.
 */
package com.ibm.csm.server.session;

import java.util.Vector;

/*
 * Metadata for storing the results of an operation, a vector holding "Result" 
 * objects and a boolean for determining whether the operation was successful
 *
 */


public class OperationResult {
	
	Vector allResults;
	boolean isError;
	
	/**
	 * Stays null unless set through the constructor, the setter or direct access, since the field
	 * is public.
	 */
	public String[] sessionNamesArray=null;
	
	public OperationResult() {}
	
	public OperationResult(Vector results, boolean isError, String[] sessionNamesArray) {
		this.setAllResults(results);
		this.setIsError(isError);
		this.setSessionNamesArray(sessionNamesArray);
	}
	
	public Vector getAllResults() {
		return allResults;
	}
	
	public boolean isError() {
		return isError;
	}
	
	public void setAllResults(Vector results) {
		this.allResults = results;
	}
	
	public void setIsError(boolean isError) {
		this.isError = isError;
	}
	
	public String[] getSessionNamesArray() {
		return sessionNamesArray;
	}

	public void setSessionNamesArray(String[] sessionNamesArray) {
		this.sessionNamesArray = sessionNamesArray;
	}
	
	/**
	 * Returns null when no names are set, an empty string for an empty array, and for {"A","B"}
	 * returns "A, B", with the separator added only before the second and later names.
	 */
	public String getSessionNamesString() {
		String retStr=null;
		if(sessionNamesArray!=null){
			StringBuffer buf = new StringBuffer();
			if (sessionNamesArray!=null){
				for (int i=0;i<sessionNamesArray.length;i++){
					if (i>0) {
						buf.append(", ");
					}
					buf.append(sessionNamesArray[i]);
				}
			}
			retStr=buf.toString();
		}
		return retStr;
	}
	
}
