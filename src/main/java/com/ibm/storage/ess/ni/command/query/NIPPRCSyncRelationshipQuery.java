/*
 * Holds an array of PPRC volume pairs for a relationship query whose results come from
 * NIRelationshipQuery. Its fields and printing match NIPPRCRelationshipQuery line for line.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCSyncRelationshipQuery extends NIRelationshipQuery
{
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCRelationshipQuery.class);
    private static final long serialVersionUID = 1L;

    private NIResourceIDPair volumes[];

    /**
     * Stores the array as given, without checks; null is accepted and later printed as "null".
     */
    public NIPPRCSyncRelationshipQuery(NIResourceIDPair volumes[])
    {
        this.volumes = volumes;
    }

    public void execute(NIServer server, NIClientInterface client)
    {
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return the string representation of this object.
     */
    public String toStringImpl()
    {
        // Output is "pairs: " followed by each pair on a new line indented three spaces, then a
        // newline and the parent's "results: " section. An empty array leaves "pairs: " directly
        // followed by that newline.
        StringBuffer buf = new StringBuffer();
        buf.append("pairs: ");
        if (volumes == null)
            buf.append(volumes);
        else
        {
            for (int i = 0; i < volumes.length; i++)
            {
                buf.append("\n   ").append(volumes[i]);
            }
        }
        buf.append('\n').append(super.toStringImpl());
        return buf.toString();
    }
}
