/*
 * Carries one relationship between two resources: the source and target ID pair and the attribute
 * object given to the constructor. Both are held as given and returned unchanged by the getters,
 * and toString prints the pair's source and target followed by the attributes.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAttribute;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIRelationshipImpl implements NIRelationship, Serializable {

    private static final Logger logger = NILoggerFactory.getLogger(NIRelationshipImpl.class);
    
	private static final long serialVersionUID = 1L;
	
	private NIResourceIDPair pair = null;
	private NIAttribute attributes = null;
	
	/**
	 * Constructor for NIRelationshipImpl.
	 */
	public NIRelationshipImpl(NIResourceIDPair idPair, NIAttribute attr ) 
	{
		this.pair = idPair;
		this.attributes = attr;
	}	


	/**
	 * Method getResourcePair.
	 * @return NIResourceIDPair
	 */
	public NIResourceIDPair getResourcePair() 
	{
		return this.pair;
	}

	/**
	 * Method getAttributes.
	 * @return NIAttribute
	 */
	public NIAttribute getAttributes() 
	{
		return this.attributes;
	}

	/**
	 * @return String representation of the object
	 */
	public String toString() 
	{
		StringBuffer sbBuffer = new StringBuffer("NIRelationshipImpl[");
		
		// The pair must be non-null here, because its source and target are read directly; a null
		// attribute object is simply printed as "null" by append.
		sbBuffer.append("Source=").append(this.pair.getSource()).append(", ");
		sbBuffer.append("Target=").append(this.pair.getTarget()).append(", ");
		sbBuffer.append("Attr = ").append(this.attributes).append("]");
		
		return sbBuffer.toString();
	}
}
