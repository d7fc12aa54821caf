/*
 * Holds the source LSS identifiers for a logical PPRC path query, plus an array of
 * NILogicalPPRCPath results that getResults returns. toStringImpl lists the source LSSs, then
 * prints the results inside a parenthesised block, one entry per line.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPath;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCPathOnLSSQuery extends NIQuery
{
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCPathOnLSSQuery.class);
    private static final long serialVersionUID = 1L;

    private NILSSID sourceLSS[];
    private NILogicalPPRCPath results[];

    /**
     * Constructor
     * 
     * @param srcLSS The sourceLSS to find PPRC paths on.
     */
    public NIPPRCPathOnLSSQuery(NILSSID srcLSS[])
    {
        this.sourceLSS = srcLSS;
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
    protected String toStringImpl()
    {
        // With two source LSSs whose string forms are A and B, and a null results array, the text
        // is "SourceLSSs:\n A\n B\nResults: ( null\n )".
        StringBuffer buf = new StringBuffer();
        buf.append("SourceLSSs:\n");
        if (sourceLSS == null)
        {
            // A null array is indented by three spaces while array entries get one, so a null
            // prints as "   null".
            buf.append("   ").append(sourceLSS).append("\n");
        }
        else
        {
            for (int i = 0; i < sourceLSS.length; i++)
            {
                buf.append(" ").append(sourceLSS[i]).append("\n");
            }
        }
        buf.append("Results: (");
        if (results == null)
        {
            buf.append(" ").append(results).append("\n");
        }
        else
        {
            for (int i = 0; i < results.length; i++)
                buf.append(" ").append(results[i]).append("\n");
        }
        // Closes the parenthesis opened by the "Results: (" label in every case. An empty results
        // array therefore prints "Results: ( )".
        buf.append(" )");
        return buf.toString();
    }
}
