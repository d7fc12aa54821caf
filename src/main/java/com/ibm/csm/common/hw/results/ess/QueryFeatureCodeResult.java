package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.ess.api.query.result.ReadFeatureCodesQueryResult;

import java.io.Serializable;

/**
 * Holds the raw feature code query result, or only a message when the query failed.
 */
public class QueryFeatureCodeResult extends CmdResult implements Serializable 
{
	/** Class Version */
	private static final long serialVersionUID = -3443359504394385569L;
	/** The actual result of the query feature code API call to ESS */
	private ReadFeatureCodesQueryResult result = null;
	
	public QueryFeatureCodeResult( String messageId, String[] params )
	{
		super( messageId, params );
	}
	/**
	 * The superclass is given no message; result may be null, and both query methods then answer
	 * false.
	 */
	public QueryFeatureCodeResult( ReadFeatureCodesQueryResult result )
	{
		super();
		this.result = result;
	}
	/**
	 * Determines if Multiple GM is supported on the given ESS subsystem
	 * @return true if (GM Phase 1 supported) for either CKD or Fixed Block.
	 */
	public boolean isMultipleGMSupported()
	{
		if ( null != result )
		{
			// True if either the CKD or the Fixed Block flag is set.
			return result.isMultipleGMPhaseOneSupportedCKD() || result.isMultipleGMPhaseOneSupportedFB();
		}
		return false;
	}
	/**
	 * Determines if GM Pause With Consistency can be supported by the given ESS system.
	 * @return true if (GM Pause With Consistency is Supported) or false if not.
	 */
	public boolean isGMPauseWithConsistencySupported()
	{
		if ( result != null )
		{
			return result.isGMPauseWithConsistencySupported();
		}
		return false;
	}
	/**
	 * @return the readCodesQueryResult
	 */
	public ReadFeatureCodesQueryResult getReadFeatureCodesQueryResult()
	{
		return result;
	}

}
