/*
 * Bundles a results vector with an error flag, both set by the constructor through its setters and
 * replaceable afterwards; the vector is stored as given, not copied.
 */
package com.ibm.csm.server.session;

import java.util.Vector;

public class AddResults {

	Vector allResults = new Vector();
	boolean isError = false;
	
	public AddResults(Vector results, boolean error) {
		setAllResults(results);
		setError(error);
	}
	public Vector getAllResults() {
		return allResults;
	}
	public boolean isError() {
		return isError;
	}
	public void setAllResults(Vector vector) {
		allResults = vector;
	}

	public void setError(boolean b) {
		isError = b;
	}


}
