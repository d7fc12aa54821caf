/*
 * Wraps the message key and inserts handled by HWResult together with the element IDs a hardware
 * query returned, which callers such as StorageDevice read through getElementIDs.
 */
package com.ibm.storage.csm.gui.hw.results;

public class HWQueryResult extends HWResult {

	/**
	 * Starts empty so results from the two-argument constructor yield zero IDs; the three-argument
	 * constructor stores whatever array it gets, even null.
	 */
	protected String[] elementIDs = new String[0];
	
	
	public HWQueryResult(String key, String[] insert) {
		super(key, insert);
	}

	
	public HWQueryResult(String key, String[] insert, String[] returnedIDs) {
		super(key, insert);
		elementIDs = returnedIDs;
	}
	
	public String[] getElementIDs() {
		return elementIDs;
	}
	
	public String toString() {
		
		StringBuffer resultString = new StringBuffer (super.toString());
		
		resultString.append(System.getProperty("line.separator"));
		resultString.append("ELEMENTIDs: { ");
		for (int i = 0; elementIDs != null && i < elementIDs.length; i++) {
			resultString.append(i).append('=').append(elementIDs[i]).append(' ');
		}
		resultString.append('}');
		
		
		return resultString.toString();
	}
}
