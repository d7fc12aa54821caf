/*
 * Submits a set of copy sets to a named session through the client's session manager and turns the
 * outcome into XML output for the browser. The session manager gets this object as its status
 * listener, so commandStatusEvent can overwrite the output with a progress element while the work
 * runs. When the call returns, doWork clears the session's cached copy-set entries, records the
 * result, and replaces the output with a completed progress element and a summary of the
 * sub-results. If anything throws, the exception is only logged and the output is not replaced.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.util.XMLUtils;
import com.ibm.storage.csm.system.CacheManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class AddCopySetsCommand extends Command implements
        CommandStatusListener {
    /**
     * doWork and commandStatusEvent share this pattern, where {0} is done and {1} is total; with 3
     * copy sets doWork writes done="3" total="3".
     */
    private MessageFormat format = new MessageFormat(
            "<progress done=\"{0}\" total=\"{1}\"></progress>");

    private String session = null;
    private CopySet[] copysets = null;
    private static final String NEW_LINE = System.getProperty("line.separator");

    public AddCopySetsCommand(String sessionName, CopySet[] cs) {
        copysets = cs;
        session = sessionName;
    }

    /**
     * Each comma-separated token is split on "-", and its second part is the element ID looked up
     * in the catalog; "a-17,b-42" adds elements 17 and 42. A token with no "-" makes nextToken
     * throw, and a lookup with no match fails on the [0] index.
     */
    private CopySet createCopySetFromString(String copyset) {
        CopySet c = new CopySet();

        StringTokenizer st = new StringTokenizer(copyset, ",");

        while (st.hasMoreElements()) {
            String element = st.nextToken();
            // parse out the element
            StringTokenizer st2 = new StringTokenizer(element, "-");
            st2.nextToken(); // skip the first entry
            Hashtable<String, String> query = new Hashtable<String, String>();
            query.put("elementID", st2.nextToken()); // then second entry
                                                     // is the element
                                                     // id
            Element e = StorageDeviceHandler.rawQueryElementCatalog(query)
                    .getElements()[0];
            logger.debug("createCopySetFromString", "adding " + e.getElementID());
            c.addElement(e);
        }
        logger.debug("createCopySetFromString", "created copy set with "
                + c.getElements().size() + " elements");
        return c;
    }

    @Override
    public void doWork() {
        logger.entry("doWork#" + taskId);

        try {
            // Passing this as the listener lets the session manager report progress through
            // commandStatusEvent.
            RMCmdResult result = getClient().getSessionMgr().createCopyset
            (session, copysets, this);

            String key = "MODIFYCS:ADD:" + session;
            // The cache entries are removed only after the create call returns, so later reads of
            // this session's copy sets and of the add flag fetch new values.
            CacheManager.removeAll("COPYSET:" + session + ".*", CopySet.class);
            CacheManager.removeAll(key, Boolean.class);

            // Command.addResult ignores a null result.
            this.addResult(result);

            StringBuffer xml = new StringBuffer();
            // Both done and total are the copy set count because the call has already finished.
            xml.append(format
                    .format(new String[] { copysets.length + "",
                            copysets.length + "" }));

            // sort result by type
            ArrayList<CmdResult> info = new ArrayList<CmdResult>();
            ArrayList<CmdResult> warn = new ArrayList<CmdResult>();
            ArrayList<CmdResult> error = new ArrayList<CmdResult>();

            CmdResult[] rs = result.getResults();

            logger.debug("doWork#" + taskId, "subResults = " + rs);
            // The rs null check allows a result with no sub-results, which gives an all-zero
            // summary; types other than the three listed are not counted.
            for (int i = 0; rs != null && i < rs.length; i++) {
                // result types: 0 = info, 1 = warning, 2 = error
                switch (rs[i].getResultType()) {
                case CmdResult.INFO_RESULT:
                    info.add(rs[i]);
                    break;
                case CmdResult.WARNING_RESULT:
                    warn.add(rs[i]);
                    break;
                case CmdResult.ERROR_RESULT:
                    error.add(rs[i]);
                    break;
                }
            }

            xml.append(NEW_LINE);
            // Attributes are given as name/value pairs; info is counted here, but only errors and
            // warnings get message elements below.
            xml.append(XMLUtils.createOpenTag("summary", new String[] { "info",
                    info.size() + "", "warn", warn.size() + "", "error",
                    error.size() + "" }))
                    .append(NEW_LINE);

            // Errors are written before warnings, and each message uses the current user's locale.
            for (CmdResult r : error) {
                xml.append(
                        MessageProvider.getMessageAsXML(r, getUser()
                                .getLocale())).append(NEW_LINE);
            }

            for (CmdResult r : warn) {
                xml.append(
                        MessageProvider.getMessageAsXML(r, getUser()
                                .getLocale())).append(NEW_LINE);
            }

            xml.append(XMLUtils.createCloseTag("summary"));
            // This overwrites any progress output set by commandStatusEvent.
            this.setOutput(xml.toString());

        } catch (Exception e) {
            logger.error("doWork#" + taskId,
                    "Exception occurred while working with task.", e);
        }

        logger.exit("doWork#" + taskId);
    }

    /**
     * Each event replaces the output with the current completed and total work units, so only the
     * latest progress is kept.
     */
    public void commandStatusEvent(CommandStatusEvent evt) {
        this.setOutput(format.format(new String[] {
                evt.getCompletedWorkUnits() + "", evt.getTotalWorkUnits() + "" }));
        logger.debug("commandStatusEvent", this.getOutput());
    }
}
