package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.results.HWCmdResult;

/**
 * Holder for information about a query for SVC paths.
 */
public final class SVCPathQueryResult extends HWCmdResult {

	/**
	 * Serialization version of this class.
	 */
	private static final long serialVersionUID = 17085786565360001L;

	/** list of paths which were queried */
	private SVCPathIdentification[] thePaths = null;

	/** list of results for each path */
	private SVCPathQueryResult[] theResults = null;

	/**
	 * Constructor
	 */
	public SVCPathQueryResult() {
		// Both arrays start null, not empty, so callers must handle null from either getter.
		super("IWNH1000I", new String[0]);
	}

	/**
	 * Constructor including message id and parameters
	 * 
	 * @param theMessageId	the message identifier
	 * @param theMessageParams	the message parameters
	 */
	public SVCPathQueryResult(String theMessageId, String[] theMessageParams) {
		super(theMessageId, theMessageParams);
	}

	/**
	 * Constructor including the queries paths and the messages applicable to the query action
	 * 
	 * @param theQueryPaths	the paths in the query
	 * @param theMessageId	the message identifier
	 * @param theMessageParams	the message parameters
	 */
	public SVCPathQueryResult(SVCPathIdentification[] theQueryPaths, String theMessageId, String[] theMessageParams) {
		super(theMessageId, theMessageParams);
		// The array reference is kept, not copied, so later changes by the caller show through.
		thePaths = theQueryPaths;
	}

	/**
	 * Constructor including the paths which were queried
	 * 
	 * @param theQueryPaths	the paths in the query
	 */
	public SVCPathQueryResult(SVCPathIdentification[] theQueryPaths) {
		// Paths without explicit message data get the default message id.
		super("IWNH1000I", new String[0]);
		thePaths = theQueryPaths;
	}

	/**
	 * Access method to retrieve the paths.
	 * 
	 * @return	the paths
	 */
	public SVCPathIdentification[] getThePaths() {
		return thePaths;
	}

	/**
	 * Access method to retrieve the path query results.
	 * 
	 * @return	the full results for the paths
	 */
	public SVCPathQueryResult[] getTheResults() {
		// Each element is itself an SVCPathQueryResult, so results can nest one level per path.
		return theResults;
	}

	/**
	 * Sets the paths which were part of the query
	 * 
	 * @param thePairs	the query paths
	 */
	public void setThePaths(SVCPathIdentification[] thePairs) {
		// The parameter name differs but this replaces the same paths array.
		thePaths = thePairs;
	}

	/**
	 * Sets the results of the query for each path
	 * 
	 * @param theResultSet	the results of each path query
	 */
	public void setTheResults(SVCPathQueryResult[] theResultSet) {
		// Callers pair entries with getThePaths by index; nothing here checks that the lengths
		// match.
		theResults = theResultSet;
	}

}
