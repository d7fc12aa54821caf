package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIPRPCFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**Implementation of the NIPRPCFRU interface. 
 */

public class NIPRPCFRUImpl extends NIFRUImpl implements NIPRPCFRU {
	
	/**
	 * Unique ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Lic feature code on the LPAR
	 */
	protected String featureCode;
	
	/**
	 * Constructor
	 * @param id ID of the resource
	 * @param desc Description of the resource
	 * @param rackNum The rack number the resource is in
	 * @param use The state of the resource
	 * @param featureCode Licensed featurecode on the LPAR
	 */
	public NIPRPCFRUImpl(NIFRUID id, String desc, int rackNum, int use, String featureCode) {
		super(id, desc, rackNum, use);
		this.featureCode = featureCode;
		// Marks the given ID as a PRPC FRU; the ID is changed in place and must not be null.
		id.setType(NIPRPCFRU.class);
	}

	/**
	 * Default constructor
	 */
	public NIPRPCFRUImpl () {
		super();
		// The no-argument superclass constructor leaves id null; the type is only set when an id
		// is present.
		if (id != null)
			this.id.setType(NIPRPCFRU.class);
	}

	/**
	 * Returns the feature code for the resource
	 * @return The resource's feature code
	 */
	public String getFeatureCode() {
		return featureCode;
	}

	/**
	 * Sets the feature code for the resource
	 * @param featureCode Feature code on the LPAR
	 */
	public void setFeatureCode(String featureCode) {
		// The change is recorded even when the new feature code equals the old one.
		this.addChangedMethod("setFeatureCode");
		this.featureCode = featureCode;
	}

	/**
	 * Returns a textual representation of the class
	 * @return String representation of the class
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("NIPRPCFRU: [");
		
		// id, rackNumber and state are inherited from NIFRUImpl.
		buffer.append("id = "+id+", ");
		buffer.append("rackNumber = "+rackNumber+", ");
		buffer.append("state = "+state+", ");
		buffer.append("featureCode = "+featureCode+"]");
		
		return buffer.toString();
	}
}
