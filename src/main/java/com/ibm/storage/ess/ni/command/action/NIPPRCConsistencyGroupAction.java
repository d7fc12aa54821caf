/*
 * Carries an array of LSS pairs for a PPRC consistency group request. The constructor stores the
 * pairs, getResults returns the current results array, and getResources answers null. toStringImpl
 * lists the pairs and then the results, one per line, under the labels sourceLSS and results.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCConsistencyGroupAction extends NIPPRCAction {
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCConsistencyGroupAction.class);
    /**
     * Keeps the caller's array reference as it is; a null array is allowed and shows as null in
     * toStringImpl.
     */
    public NIPPRCConsistencyGroupAction(NIResourceIDPair[] lss) {
        this.lss = lss;
    }

    /**
     * Execution entry point for this action.
     * 
     * @param server
     *            Server instance
     * @param client
     *            ClientInterface instance associated with the client that
     *            initiated this action.
     */
    public void execute(NIServer server, NIClientInterface client)
    {
    }

    public NIResourceID[] getResources()
    {
        return null;
    }

    public NICopyResult[] getResults()
    {
        return results;
    }

    public String toStringImpl()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("sourceLSS: ");
        // StringBuffer writes null for a null reference, so a missing array reads "sourceLSS:
        // null"; an empty array leaves only the label before the results section.
        if (lss == null) {
            buffer.append(lss);
        } else {
            for (int i = 0; i < lss.length; i++) {
                buffer.append('\n').append(lss[i]);
            }
        }
        buffer.append("\nresults: ");
        if (results == null) {
            buffer.append(results);
        } else {
            for (int i = 0; i < results.length; i++) {
                buffer.append('\n').append(results[i]);
            }
        }
        return buffer.toString();
    }
    private NIResourceIDPair[] lss;
    private NICopyResult[] results;

    private static final long serialVersionUID = 1L;
}
