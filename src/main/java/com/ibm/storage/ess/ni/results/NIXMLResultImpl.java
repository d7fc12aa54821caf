/*
 * Result of a configuration request whose output is an XML file. It adds the file to the
 * enterprise, success flag and code held by NIConfigResultImpl, returns it from getXMLFile and
 * appends its path in toString.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIXMLResult;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;

import java.io.File;

public class NIXMLResultImpl extends NIConfigResultImpl implements NIXMLResult {

	private static final long serialVersionUID=1l;
	
	/** the XML result file object */
	private File xmlFile;
	
	/* Creates a new instance of NIXMLResult */
	public NIXMLResultImpl (NIEnterpriseID enterprise, File f, boolean success,
					 long code) {
		super (enterprise, success, code);
		this.xmlFile = f;
	}
	
	public File getXMLFile () {
		return(this.xmlFile);
	}
	
	public String toString () {
		return(super.toString () + "; XML file: " + this.xmlFile);
	}
	
}
