/*
 * Holds the source and target LSS, the path establish options and the candidate connections for a
 * PPRC path establish request. The constructor records all four, getResults returns a single copy
 * result, and getResources answers null. toStringImpl writes the two LSS values on one line joined
 * by a colon, followed by the labelled option and connection lists and then the result.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.application.results.NIPPRCCandidateConnection;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIPPRCEstablishPath;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCPathEstablishAction extends NIPPRCPathAction {
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCPathEstablishAction.class);
    /**
     * Both arrays are stored by reference; either may be null and is then printed as null.
     */
    public NIPPRCPathEstablishAction(NILSSID sourceLSS, NILSSID targetLSS, NIPPRCEstablishPath[] options,
            NIPPRCCandidateConnection[] connections) {    
        this.sourceLSS = sourceLSS;
        this.targetLSS = targetLSS;
        this.options = options;
        this.connections = connections;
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

    public NICopyResult getResults()
    {
        return results;
    }

    public String toStringImpl()
    {
        StringBuffer buffer = new StringBuffer();
        // The LSS pair has no label, so the text starts directly with source:target.
        buffer.append(sourceLSS).append(":").append(targetLSS);
        buffer.append("\noptions: ");
        if (options == null) {
            buffer.append(options);
        } else {
            for (int i = 0; i < options.length; i++) {
                buffer.append('\n').append(options[i]);
            }
        }
        buffer.append("\nconnections: ");
        // An empty connections array leaves the label with nothing after it, and the results line
        // follows directly.
        if (connections == null) {
            buffer.append(connections);
        } else {
            for (int i = 0; i < connections.length; i++) {
                buffer.append('\n').append(connections[i]);
            }
        }
        // Unlike the arrays above, the single result is appended directly and shows as null when
        // none is set.
        buffer.append("\nresults: ").append(results);
        return buffer.toString();
    }
    private NILSSID sourceLSS;
    private NILSSID targetLSS;
    private NIPPRCEstablishPath[] options;
    private NIPPRCCandidateConnection[] connections;
    private NICopyResult results;

    private static final long serialVersionUID = 1L;
}
