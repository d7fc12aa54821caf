package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIStatusResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIStatusResultImpl extends NIResultImpl
		implements NIStatusResult
{
    private static final Logger logger = NILoggerFactory.getLogger(NIStatusResultImpl.class);
	
	private static final long serialVersionUID = 1L;

	/**
	 * The two-argument constructor leaves this at 0.0.
	 */
	private float status = 0.0F;
	
	/**
	 * Constructor for NIStatusResultImpl.
	 * @param status
	 * @param message
	 */
	public NIStatusResultImpl( boolean     status,
				           int         message )
	{
		super(status, message);
	}

	/**
	 * Constructor for NIStatusResultImpl.
	 * @param status
	 * @param message
	 * @param st Status value
	 */
	public NIStatusResultImpl( boolean status,
							   int message,
							   float st )
	{
		super(status, message);
		this.status = st;
	}

	/**
	 * getPercentComplete
	 * @return completeness of the task 
	 */
	public float getPercentComplete()
	{
		// The value is returned as stored; this class imposes no range.
		return status;
	}


	/**
	 * Method toString.
	 * @return String
	 */
	public String toString()
	{
		// Only the float is printed; success and code are left out.
		return "Status-" + this.status;
	}
}
