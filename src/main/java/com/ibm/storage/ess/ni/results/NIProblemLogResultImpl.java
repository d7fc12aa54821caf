/*
 * Wraps the outcome of a problem-log query. The success flag and return code go to the base
 * result, and the problem array is kept as given. Construction strips each problem's set-methods
 * array, which changes the caller's problem objects in place.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIProblem;
import com.ibm.storage.ess.ni.application.results.NIProblemLogResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIProblemImpl;

public class NIProblemLogResultImpl extends NIResultImpl implements NIProblemLogResult
{
  

    /*
    ==============================================================================
     Class attributes
    ==============================================================================
    */
    private static final Logger logger = NILoggerFactory.getLogger(NIProblemLogResultImpl.class);

    private static final long serialVersionUID = 1L;


    /*
    ==============================================================================
     Member Variables
    ==============================================================================
    */
    protected NIProblem[] problems;
    

    /*
    ==============================================================================
     Routines - Public & Private, Native & Non-Native, etc.
    ==============================================================================
    */

    /*
     * Constructor
     */
    public NIProblemLogResultImpl(NIProblem[] problems, boolean successful, int retCode)
    {
	super(successful, retCode);

	// store
	this.problems = problems;

	/*
	 * Try to clear the set methods of the problem -- changes the
	 * problem object so that it doesn't contain a set methods array.
	 */
	try
	{
	    // A null array is allowed: it is stored as is and nothing is cleared.
	    if (this.problems != null)
	    {
		for (int i = 0; i < problems.length; i++)
		{
		    // Null slots are skipped. Every other element must be an NIProblemImpl for the cast to
		    // work.
		    if (this.problems[i] != null)
		    {
			((NIProblemImpl) this.problems[i]).clearSetMethods(); 
		    }
		}
	    }
	}
	catch (Exception e)
	{
	    // Any failure, such as a ClassCastException from an element of another type, is logged and
	    // swallowed, so the constructor still completes. Elements after the failing one stay
	    // uncleared.
	    logger.throwable(e);
	}

    }


    public NIProblem[] getProblemLog()
    {	
	// Returns the same array the constructor received, not a copy.
	return problems;
    }


    public String toString()
    {
	// Appends the problem count. For example, three problems give "<base> [3 problems]", and a
	// null array gives "[0 problems]".
	return(super.toString() + " [" + (problems == null ?
	                                  0 : problems.length) + " problems]");
    }
}
