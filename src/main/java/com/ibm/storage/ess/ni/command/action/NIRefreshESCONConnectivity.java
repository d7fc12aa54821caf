package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * This class represents the refresh ESCON connectivity action.
 */
public class NIRefreshESCONConnectivity extends NIAction
{
    private static final Logger logger =
    NILoggerFactory.getLogger(NIRefreshESCONConnectivity.class);

    private static final long serialVersionUID = 1L;

    //---------------------------------------------------------------------------
    // attributes
    //---------------------------------------------------------------------------

    /**
     * The result of this action.
     */
    private NIResult results;

    //---------------------------------------------------------------------------
    // constructor
    //---------------------------------------------------------------------------

    /**
     * Constructs a new instance of the <code>NIRefreshESCONConnectivity</code>.
     */
    public NIRefreshESCONConnectivity()
    {
        // No arguments are taken; the result field stays null until assigned elsewhere.
        super();
    }

    public void execute(NIServer server, NIClientInterface nici)
    {
    }

    // -------------------------------------------------------------------------
    // common methods
    // -------------------------------------------------------------------------

    public NIResourceID[] getResources()
    {
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }

    /**
     * Gets the result of this action.
     * @return NIResult
     */
    public NIResult getResults()
    {
        // Stays null until something assigns the results field; nothing in this class sets it.
        return results;
    }

    /**
     * <code>toString</code> method.
     *
     * @return <code>String</code>
     */
    public String toStringImpl()
    {
        // Prints only the result, or the literal "null" when it is unset, because the action has
        // no inputs to show.
        return results == null ? "null" : results.toString();
    }
}
