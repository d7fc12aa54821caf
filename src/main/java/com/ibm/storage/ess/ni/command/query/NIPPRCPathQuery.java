/*
 * Carries an array of local host port ids for a logical PPRC path query, along with an array of
 * NILogicalPPRCPath results returned by getResults. toStringImpl renders the ports and then the
 * results, each entry on its own line indented by three spaces.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPath;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCPathQuery extends NIQuery
{
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCPathQuery.class);
    private static final long serialVersionUID = 1L;

    private NIHostPortID localPort[];
    private NILogicalPPRCPath results[];

    /**
     * The array is kept by reference, so later changes the caller makes to it appear in this query
     * and in its string form.
     */
    public NIPPRCPathQuery(NIHostPortID hpID[])
    {
        localPort = hpID;
    }

    public void execute(NIServer server, NIClientInterface client)
    {
    }

    public NILogicalPPRCPath[] getResults()
    {
        return results;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return the string representation of this object.
     */
    public String toStringImpl()
    {
        StringBuffer s = new StringBuffer();
        s.append("ports: ");
        // A null array prints "ports: null", while an empty array leaves "ports: " with nothing
        // after it.
        if (localPort == null)
        {
            s.append(localPort);
        }
        else
        {
            for (int i = 0; i < localPort.length; i++)
                s.append("\n   ").append(localPort[i]);
        }
        s.append("\nresults: ");
        // Same rule as for ports. Two results R1 and R2 give "\nresults: \n   R1\n   R2".
        if (results == null)
        {
            s.append(results);
        }
        else
        {
            for (int i = 0; i < results.length; i++)
                s.append("\n   ").append(results[i]);
        }
        return s.toString();
    }
}
