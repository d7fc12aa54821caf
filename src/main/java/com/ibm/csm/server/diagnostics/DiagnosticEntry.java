/*
 * Holds one named piece of diagnostic text: the file name a provider wants written and the text to
 * put in it. The setters accept null and only trace it. The constructor starts the text as an
 * empty string, so a new entry yields an empty file unless text is set. A static rectangle-overlap
 * helper sits alongside and does not touch the entry state.
 */
package com.ibm.csm.server.diagnostics;

import com.ibm.csm.server.log.RMLog;

public class DiagnosticEntry {

	//*********************************************************************************
	//*** 	Allow fileName/diagnosticText to be accessed via Get/Set functions.
	//*********************************************************************************
	protected String fileName;
	protected String diagnosticText;

	public DiagnosticEntry(String _fileName) {
		setFileName(_fileName);
		setDiagnosticText("");
	}
	//*********************************************************************************
	//*** 	function to set parameters
	//*********************************************************************************
	public void setDiagnosticText(String _diagnosticText) {
		diagnosticText = _diagnosticText;
		// A null text is still stored, so a later caller that asks for its length (as
		// DiagnosticsPackager.writeDiagnosticsFiles does) gets a NullPointerException.
		if (diagnosticText == null) {
			RMLog.log.trace(this, "setDiagnosticText(String _diagnosticText)",
					"null diagnosticText provided.");
		}
	}
	//*********************************************************************************
	//*** 	function to get parameters
	//*********************************************************************************
	public String getDiagnosticText() {
		return diagnosticText;
	}
	//*********************************************************************************
	//*** 	function to get parameters
	//*********************************************************************************
	public String getFileName() {
		return fileName;
	}
	//*********************************************************************************
	//*** 	function to set parameters
	//*********************************************************************************
	public void setFileName(String _fileName) {
		fileName = _fileName;
		if (fileName == null) {
			RMLog.log.trace(this, "setFileName(String _fileName)",
					"null filename provided.");
		}
	}

    public static boolean rectOverlap(float ax, float ay, float aw, float ah,
	    							  float bx, float by, float bw, float bh)
    {
    	// Returns true unless one box lies wholly past the other on some axis; touching edges
    	// count as overlap, e.g. a=(0,0,10,10) and b=(10,0,5,5) gives ax+aw=10, not less than
    	// bx=10, so the result is true.
    	return !( ax + aw < bx || ay + ah < by || ax > bx + bw || ay > by + bh );
    }
}
