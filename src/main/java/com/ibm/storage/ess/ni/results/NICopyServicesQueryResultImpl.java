/*
 * Holds a copy-services query outcome: the success flag and code go to NICSQueryResultImpl, and a
 * Vector of relationships is kept in the inherited list field. The shorter constructors chain down
 * to the three-argument one, so the no-argument and two-argument forms get an empty Vector.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyServicesQueryResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Vector;

public class NICopyServicesQueryResultImpl extends NICSQueryResultImpl implements NICopyServicesQueryResult, Serializable{
	private final static long serialVersionUID = 0x1L;
	private final static Logger logger =  NILoggerFactory.getLogger(NIAsyncPPRCMasterInfoImpl.class);

	/**
	 * Defaults to an unsuccessful result with code 255.
	 */
	public NICopyServicesQueryResultImpl() {
		this(false,255L);

	}

	public NICopyServicesQueryResultImpl(boolean successful, long code) {
		this(new Vector(), successful, code);

	}

	public NICopyServicesQueryResultImpl(Vector relationshipList, boolean successful, long code) {
		super(successful, code);
		this.list = relationshipList;
	}

	/**
	 * Casts the inherited list field back to Vector.
	 */
	public Vector getRelationshipList() {
		return (Vector) list;
	}

}
