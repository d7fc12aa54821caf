package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

//-----------------------------------------------------------------------------
//
// Source File: NIAsyncPPRCResultImpl.java
//
//-----------------------------------------------------------------------------

/**
 * This class represents the AsyncPPRC Result class.  It merely extends the
 * NIResultImpl class.
 *
 */
public class NIAsyncPPRCResultImpl 
	extends NIResultImpl 
	implements NIAsyncPPRCResult, Serializable
{
    /**
     * logging variable.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCResultImpl.class);

    /**
     * Fixed at 1 so existing serialized results stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Create an instance representing an AsyncPPRCResult Result.
     *
     * @param successful whether the operation was 
     *							successful or not
	 * @param returnCode the return code
     */
    public NIAsyncPPRCResultImpl(boolean successful, long returnCode)
    {
    	// Success is taken as given here, unlike the master classes, which derive it from a return
    	// code of 0.
    	super(successful, returnCode);
    }
}
