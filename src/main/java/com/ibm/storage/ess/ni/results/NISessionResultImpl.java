package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NISessionResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * Implementation of the NISessionResult class.
 * NISessionResultImpl is a wrapper for the results of Session queries
 */


public class NISessionResultImpl extends NIResultImpl implements NISessionResult, Serializable  {

    private static final Logger logger = NILoggerFactory.getLogger(NISessionResultImpl.class);
    
	private static final long serialVersionUID = 1L;

    public NISessionResultImpl(boolean status, int message){
        // Adds no state; on success the stored code becomes 0 whatever message was passed.
        super(status, message);
    }
}
