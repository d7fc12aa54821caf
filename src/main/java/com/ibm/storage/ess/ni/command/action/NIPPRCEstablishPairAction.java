/*
 * Holds the volume pairs and establish options for a PPRC pair establish request. The constructor
 * keeps both arrays, getResults returns the current array of copy results, and getResources
 * answers null. toStringImpl renders volumes, options and results as three labelled sections, with
 * one element per line.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIPPRCEstablish;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCEstablishPairAction extends NIPPRCAction {
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCEstablishPairAction.class);
    /**
     * Both arrays are kept by reference and no length check ties them together, so nothing here
     * matches an option to a volume by index.
     */
    public NIPPRCEstablishPairAction(NIResourceIDPair[] volumes, NIPPRCEstablish[] options) {
        this.volumes = volumes;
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

    public NICopyResult[] getResults()
    {
        return results;
    }

    public String toStringImpl()
    {
        // Each section checks for null before looping, so a null array prints its label followed
        // by null; with one volume pair P, an empty options array and null results, the text is
        // "volumes: \nP\noptions: \nresults: null".
        StringBuffer buffer = new StringBuffer();
        buffer.append("volumes: ");
        if (volumes == null) {
            buffer.append(volumes);
        } else {
            for (int i = 0; i < volumes.length; i++) {
                buffer.append('\n').append(volumes[i]);
            }
        }
        buffer.append("\noptions: ");
        if (options == null) {
            buffer.append(options);
        } else {
            for (int i = 0; i < options.length; i++) {
                buffer.append('\n').append(options[i]);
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
    private NIResourceIDPair[] volumes;
    private NIPPRCEstablish[] options;
    private NICopyResult[] results;

    private static final long serialVersionUID = 1L;
}
