/*
 * Wraps an out-of-sync track query for an array of PPRC volume pairs, keeping the pairs given at
 * construction and a long array of results. getResults hands back that array. toStringImpl lists
 * the pairs and then the results, each on its own indented line.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCOutOfSyncTrackQuery extends NIOutOfSyncTrackQuery
{
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCOutOfSyncTrackQuery.class);
    private static final long serialVersionUID = 1L;

    /**
     * Assigned from the constructor argument, so the caller's array is shared rather than copied.
     */
    private NIResourceIDPair volumes[];
    private long results[];

    public NIPPRCOutOfSyncTrackQuery(NIResourceIDPair volumes[])
    {
        this.volumes = volumes;
    }

    public void execute(NIServer server, NIClientInterface client)
    {
    }

    /**
     * Retrieve the results of the query.
     */
    public long[] getResults()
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
        s.append("volumes: ");
        // A null array prints the word "null" after the label, while an empty array prints the
        // label alone, so the two cases can be told apart in the output.
        if (volumes == null)
        {
            s.append(volumes);
        }
        else
        {
            for (int i = 0; i < volumes.length; i++)
            {
                s.append("\n   ").append(volumes[i]);
            }
        }
        s.append("\nresults: ");
        // Same null-versus-empty rule as for volumes. With counts 5 and 0 the section reads
        // "\nresults: \n   5\n   0".
        if (results == null)
        {
            s.append(results);
        }
        else
        {
            for (int i = 0; i < results.length; i++)
            {
                s.append("\n   ").append(results[i]);
            }
        }
        return s.toString();
    }
}
