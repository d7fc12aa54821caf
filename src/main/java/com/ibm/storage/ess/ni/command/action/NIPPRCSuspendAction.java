/*
 * Holds the volume pairs and suspend options for a PPRC suspend request. The constructor keeps
 * both arrays, getResults returns the results array as it stands, and getResources answers null.
 * toStringImpl prints volumes, options and results as labelled sections, with one element per
 * line.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIPPRCSuspend;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCSuspendAction extends NIPPRCAction {

    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCSuspendAction.class);
    /**
     * The arrays are stored by reference with no length or null checks, so later changes the
     * caller makes show up in toStringImpl.
     */
    public NIPPRCSuspendAction(NIResourceIDPair[] volumes, NIPPRCSuspend[] options) {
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
        StringBuffer buffer = new StringBuffer();
        buffer.append("volumes: ");
        // A null volumes array prints as "volumes: null" because StringBuffer writes null for a
        // null reference, which keeps the loop from throwing a NullPointerException.
        if (volumes == null) {
            buffer.append(volumes);
        } else {
            for (int i = 0; i < volumes.length; i++) {
                buffer.append('\n').append(volumes[i]);
            }
        }
        // Every later label starts with a newline, so it never shares a line with the last element
        // printed above it.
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
    private NIPPRCSuspend[] options;
    private NICopyResult[] results;

    private static final long serialVersionUID = 1L;
}
