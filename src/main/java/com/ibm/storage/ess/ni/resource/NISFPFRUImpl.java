package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NISFPFRU;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * Implementation of the NISFPFRU interface
 * 
 */
public class NISFPFRUImpl extends NIFRUImpl implements NISFPFRU
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Logical name of the FRU.
	 */
	protected String logicalName;

	/**
	 * Enclosure number of the FRU.
	 */
	protected int enclosureNumber;

	/**
	 * Enclosure ID for the enclosure containing this FRU.
	 */
	protected NIEnclosureID enclosureID;

	/**
	 * Create a NISFPFRUImpl using parameter values.
	 * @param id
	 * @param state
	 * @param rackNumber
	 * @param status
	 * @param enclosureNumber
	 * @param logicalName
	 * @param enclosureID
	 */
	public NISFPFRUImpl(NIFRUID id, String state, int rackNumber, int status, 
			int enclosureNumber, String logicalName, NIEnclosureID enclosureID)
	{
		// The ID is passed on to the superclass before its type is set to NISFPFRU here, and a
		// null id throws.
		super(id, state, rackNumber, status);
		this.enclosureNumber = enclosureNumber;
		this.logicalName = logicalName;
		this.enclosureID = enclosureID;
		id.setType(NISFPFRU.class);
	}
	

	/**
	 * Get the logical name of the FRU (Field Replaceable Unit).
	 *
	 * @return String the logical name
	 */
	public String getLogicalName()
	{
		return logicalName;
	}
	
	/**
	 * Set the logical name of the FRU (Field Replaceable Unit).
	 * @param ln - logical name
	 */
	public void setLogicalName(String ln)
	{
		// Records the setter so validate() checks it against the methods supported for
		// NISFPFRUImpl.
		addChangedMethod("setLogicalName");
		logicalName = ln;
	}
	

	/**
	 * Get the enclosure number of the FRU (Field Replaceable Unit).
	 *
	 * @return int the enclosure number
	 */
	public int getEnclosureNumber()
	{
		return enclosureNumber;
	}

	/**
	 * Get the enclosure containing the FRU (Field Replaceable Unit).
	 *
	 * @return NIEnclosureID the enclosure containing the FRU
	 */
	public NIEnclosureID getEnclosureID()
	{
		return enclosureID;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Status is passed to the superclass but is not included in this text.
		StringBuffer sb = new StringBuffer("NISFPFRU: [");
		sb.append("id = " + id + ", ");
		sb.append("rackNumber = " + rackNumber + ", ");
		sb.append("state = " + state + ", ");
		sb.append("enclosureNumber = " + enclosureNumber + ", ");
		sb.append("logicalName = " + logicalName + ", ");
		sb.append("enclosureID = " + enclosureID + "]");
		return sb.toString();
	}
}
