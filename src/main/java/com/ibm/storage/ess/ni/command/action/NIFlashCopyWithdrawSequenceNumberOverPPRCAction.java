/*
 * Holds the parameters of a FlashCopy withdraw request that is tied to a sequence number and sent
 * through a conduit LSS. The constructor records the conduit, the volume pairs, the withdraw
 * options and the sequence number. toStringImpl turns these, along with the results field, into a
 * multi-line text dump. getResults hands back whatever the results field holds when it is called,
 * and getResources answers null.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIFlashCopyWithdraw;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIFlashCopyWithdrawSequenceNumberOverPPRCAction extends NIFlashCopyAction {
    private static final Logger logger = NILoggerFactory.getLogger(NIFlashCopyWithdrawSequenceNumberOverPPRCAction.class);
    /**
     * Stores the arrays by reference, without copying, so later changes the caller makes to them
     * show up in toStringImpl; null arrays are accepted and printed as null.
     */
    public NIFlashCopyWithdrawSequenceNumberOverPPRCAction(NILSSID conduitLSS, NIResourceIDPair[] volumes,
            NIFlashCopyWithdraw[] options, long sequenceNumber) {
        
        this.conduitLSS = conduitLSS;
        this.volumes = volumes;
        this.options = options;
        this.sequenceNumber = sequenceNumber;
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
        // Each section starts with a label and then lists one element per line, so two volume
        // pairs print as "volumes: " followed by two lines; an empty array leaves the label on its
        // own, and the next label still starts on a new line because it begins with a newline.
        StringBuffer buffer = new StringBuffer();
        buffer.append("conduit: ").append(conduitLSS).append('\n');
        buffer.append("volumes: ");
        // StringBuffer writes the text null for a null reference, so a missing array prints as
        // "volumes: null" instead of failing in the loop.
        if (volumes == null) {
            buffer.append(volumes);
        } else {
            for (int i = 0; i < volumes.length; i++) {
                buffer.append('\n').append(volumes[i]);
            }
        }
        buffer.append("\nsequenceNumber: ").append(sequenceNumber);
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
    private NILSSID conduitLSS;
    private NIResourceIDPair[] volumes;
    private NIFlashCopyWithdraw[] options;
    private NICopyResult[] results;
    private long sequenceNumber;

    private static final long serialVersionUID = 1L;
}
