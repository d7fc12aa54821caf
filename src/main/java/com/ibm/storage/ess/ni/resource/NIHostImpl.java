/*
 * An empty host resource that adds no fields; getID always returns null rather than an identifier.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIHost;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public class NIHostImpl extends NIResourceImpl implements NIHost {

	private static final long serialVersionUID = 1L;

	public NIHostImpl() {
	}
	
	public NIResourceID getID() {
		return null;
	}

}
