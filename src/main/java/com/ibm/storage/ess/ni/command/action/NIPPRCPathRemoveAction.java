/*
 * Holds the source and target LSS and the remove options for a PPRC path remove request. The
 * constructor records them, getResults returns a single copy result, and getResources answers
 * null. toStringImpl prints source:target, then the options one per line, then the result.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIPPRCRemovePath;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCPathRemoveAction extends NIPPRCPathAction {
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCPathRemoveAction.class);
    /**
     * The options array is kept by reference and may be null, which toStringImpl prints as null.
     */
    public NIPPRCPathRemoveAction(NILSSID sourceLSS, NILSSID targetLSS, NIPPRCRemovePath[] options) {
        this.sourceLSS = sourceLSS;
        this.targetLSS = targetLSS;
        this.options = options;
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
        // With source S, target T, one option O and no result, the full text is "S:T\noptions:
        // \nO\nresults: null".
        buffer.append(sourceLSS).append(":").append(targetLSS);
        buffer.append("\noptions: ");
        if (options == null) {
            buffer.append(options);
        } else {
            for (int i = 0; i < options.length; i++) {
                buffer.append('\n').append(options[i]);
            }
        }
        // The single result is appended as one value rather than looped over.
        buffer.append("\nresults: ").append(results);
        return buffer.toString();
    }
    private NILSSID sourceLSS;
    private NILSSID targetLSS;
    private NIPPRCRemovePath[] options;
    private NICopyResult results;

    private static final long serialVersionUID = 1L;
}
