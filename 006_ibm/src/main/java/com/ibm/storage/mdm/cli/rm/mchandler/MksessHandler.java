/*
 * Creates a copy session from the mksess command and then optionally assigns locations to up to
 * three sites. mksess picks the session-name length limit from the copy type, fetches the
 * available copy rules, and resolves the copy type to a rule through getCopyRules. It then creates
 * the session and calls checkSite for each non-empty site, in order from site 1 to site 3. Each
 * intermediate result is printed only when a later call follows. The last result is reported by
 * throwing the exception built from it, so mksess never returns normally.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class MksessHandler extends RmMetaClassHandler {

    /**
     * The 58-character limit applies only to the three copy types that isXIVCopyType matches;
     * every other type gets MAX_LENGTH_SESSION.
     */
    private static final int MAX_LENGTH_XIV_SESSION = 58;
    private static final int MAX_LENGTH_SESSION = 250;
    private static final String CPTYPE_SNAP = "snap";
    private static final String CPTYPE_MMFOFBXIV = "mmfofbxiv";
    private static final String CPTYPE_GMFOFBXIV = "gmfofbxiv";

    /**
     * <p>MksessHandler - default constructor</p>
     */
    public MksessHandler() {
        //RM_Mksess handles the /directed/ mksess CLI command
        super("RM_Mksess");
    }

    public void mksess(MetaMethod mm, MetaClass mc)
            throws MetaProcessException {

        final String d = "mksess";

        CSMCLILog.log.entry(this, d);

        // Read parms

        String sessionName = mm.getParamByName("session_name").getValue();
        // Trimming comes before validation, so surrounding spaces neither count toward the length
        // limit nor reach createSession.
        sessionName = sessionName.trim();

        // The value is lowercased once, so both the limit choice and getCopyRules see one form;
        // for example "SNAP" becomes "snap" and selects the 58-character limit.
        String cpType = mm.getParamByName("cptype").getValue().toLowerCase();

        // validate session name based on copy rule type
        int sessMaxLength = (isXIVCopyType(cpType) ? MAX_LENGTH_XIV_SESSION : MAX_LENGTH_SESSION);
        RmGlobal.validateSessionName(mm, sessionName, sessMaxLength);

        String desc = mm.getParamByName("desc").getValue();

        String site1 = mm.getParamByName("site1loc").getValue();
        String site2 = mm.getParamByName("site2loc").getValue();
        String site3 = mm.getParamByName("site3loc").getValue();

        CmdResult cmdResult = null;
        try {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

            CSMCLILog.log.trace(this, d, "calling get available copy rules");
            cmdResult = rmClient.getAvailableCopyRules();
            // A result type of 0 means success; any other type is turned into the thrown
            // exception, so the server's own message reaches the user.
            if (cmdResult.getResultType() != 0) {
                CSMCLILog.log.trace(this, d, "get copy rules call failed with result type = ",
                        new String[]{String.valueOf(cmdResult.getResultType())});
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }

            CopyRulesResult result = (CopyRulesResult) cmdResult;
            CopyRules[] rules = result.getRules();
            // An empty rule list is reported with the lscptypes message before the requested copy
            // type is checked at all.
            if (rules.length == 0) {
                CSMCLILog.log.trace(this, d, "no rules returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lscptypes.lscptypes.1",
                        new String[]{RmGlobal.getTimestamp()});
            }

            // validate copy rule type
            CopyRules copyRule = getCopyRules(cpType, mm);

            CSMCLILog.log.trace(this, d, "calling create session with session name = " + sessionName + ", copy type = " + cpType
                    + ", and desc = " + desc);
            // The session is created with the rule's short name, not with the cptype string that
            // was typed.
            cmdResult = rmClient.createSession(sessionName, copyRule.getShortName(), desc);
            if (cmdResult.getResultType() != 0) {
                CSMCLILog.log.trace(this, d, "create session call failed with result type = ",
                        new String[]{String.valueOf(cmdResult.getResultType())});
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }

            String prompt = null;
            // check if we have to print status
            if (site1.length() > 0 || site2.length() > 0 || site3.length() > 0) {
                prompt = getFormatRmMessage(mm, cmdResult);
                System.out.println(prompt);
            }

            // now call set locations - if we have one
            if (site1.length() > 0) {
                // Each site's result is printed only if a later site is still pending. For
                // example, with site1 and site3 set and site2 empty, the creation and site 1
                // results are printed, and the site 3 result becomes the final output.
                cmdResult = checkSite(site1, rmClient, sessionName, "Site 1", mm);
                // if we are not done check if we have to print out
                if ((site2.length() > 0) || (site3.length() > 0)) {
                    prompt = getFormatRmMessage(mm, cmdResult);
                    System.out.println(prompt);
                }
            }
            // see if we have a site2
            if (site2.length() > 0) {
                cmdResult = checkSite(site2, rmClient, sessionName, "Site 2", mm);
                // if we are not done check if we have to print out
                if (site3.length() > 0) {
                    prompt = getFormatRmMessage(mm, cmdResult);
                    System.out.println(prompt);
                }
            }
            // see if we have a site3
            if (site3.length() > 0) {
                cmdResult = checkSite(site3, rmClient, sessionName, "Site 3", mm);
            }
        } catch (CSMException e) {
            CSMCLILog.log.exception(this, d, e);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
                    new String[]{RmGlobal.getTimestamp(), e.getMessage()});
        }

        CSMCLILog.log.exit(this, d);
        // cmdResult holds the last successful call, which is either the creation or the last site
        // set.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
    }

    private boolean isXIVCopyType(String cpType) {

        if (CPTYPE_SNAP.equalsIgnoreCase(cpType)) {
            return true;
        }

        if (CPTYPE_MMFOFBXIV.equalsIgnoreCase(cpType)) {
            return true;
        }

        if (CPTYPE_GMFOFBXIV.equalsIgnoreCase(cpType)) {
            return true;
        }

        return false;

    }

    private CmdResult checkSite(String site, SessionMgrInterface rmClient, String sessionName, String siteName, MetaMethod mm)
            throws MetaProcessException, CSMException {
        String[] sites = null;
        // The value "none" in any case sends a null locations array instead of a one-element array
        // holding the site text.
        if (!site.equalsIgnoreCase("none")) {
            sites = new String[]{site};
        }
        CmdResult cmdResult = null;
        CSMCLILog.log.trace(this, "mksess", "calling set locations for " + siteName + " with location = " + site);
        cmdResult = rmClient.setLocationsForSite(sessionName, siteName, sites);
        // A failed call throws, so the caller only ever receives a successful result.
        if (cmdResult.getResultType() != 0) {
            CSMCLILog.log.trace(this, "mksess", "set location " + siteName + " call failed with result type = ",
                    new String[]{String.valueOf(cmdResult.getResultType())});
            throw getRmMetaProcessExceptionLocal(mm, cmdResult);
        }
        return cmdResult;
    }

    /**
     * This protected hook only delegates to the static formatter, so a subclass can override it.
     */
    protected String getFormatRmMessage(MetaMethod mm, CmdResult cmdResult) throws MetaProcessException {
        return RmMetaClassHandler.formatRmMessage(mm, cmdResult);
    }
}
