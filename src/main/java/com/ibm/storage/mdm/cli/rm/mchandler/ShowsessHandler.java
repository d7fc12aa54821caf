/*
 * Shows the details of one named session as a one-row horizontal table. showsess fetches the
 * session's SessionInfo from the session-manager proxy and requires copy rules and at least one
 * sequence. It then turns the fields into display strings: a numeric status, a total of
 * per-sequence exception counts, a comma-separated site list, and YES/NO properties for the flags.
 * These become attribute pairs for createMetaInstance. Every path out of showsess ends in a thrown
 * MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Displays the SessionInfo for the specified session.
 */
public class ShowsessHandler extends RmMetaClassHandler
{
    public ShowsessHandler()
    {
        super("RM_Showsess");
    }


    public void showsess(MetaMethod cmd, MetaClass mc) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "showsess()");

        MetaInstance instance;
        String sess_name = cmd.getParamByName(RmGlobal.SESSION_NAME_STRING).getValue();

        // Verify the format of the session name.
        RmGlobal.validateSessionName(cmd, sess_name);

        CmdResult cmdRes = null;

        // Get the session information
        try
        {
            SessionMgrInterface sess_mgr = getRmGlobal().getRMClientProxy();

            CSMCLILog.log.trace(this, "showsess",
                      new StringBuffer().append("calling get session info with session name = ")
                                        .append(sess_name).toString());

            cmdRes = sess_mgr.getSessionInfo(sess_name);

            // Only INFO_RESULT counts as success. Any other result type goes to the else branch
            // and is thrown from that result.
            if (cmdRes.getResultType() == CmdResult.INFO_RESULT) // success, we have SessionInfo
            {
                SessionInfo sessInfo = (SessionInfo)cmdRes;

                // Get the copy rules name
                CopyRules cpRules = sessInfo.getCopyRules();

                // A session without copy rules is rejected with message key .1, because the copy
                // type column needs the rules name.
                if (cpRules == null)
                {
                    CSMCLILog.log.trace(this, "showsess", "no copy rules were returned");
                    throw new MetaProcessException(cmd, "RM_Showsess.showsess.1",
                                                   new String[]{RmGlobal.getTimestamp()});
                }

                String cpRulesName = cpRules.getName();

                String sess_status; // the real status of the session

                // Codes 0, 1 and 2 map to normal, warning and severe. Every other value, including
                // negatives, maps to inactive.
                switch (sessInfo.getStatus())
                {
                    case 0 :
                        sess_status = RmGlobal.NORMAL_STRING;
                        break;

                    case 1 :
                        sess_status = RmGlobal.WARNING_STRING;
                        break;

                    case 2 :
                        sess_status = RmGlobal.SEVERE_STRING;
                        break;

                    default :
                        sess_status = RmGlobal.INACTIVE_STRING;
                        break;
                }

                // We have to get number of sequences to ensure we have some and then
                // sum up all exceptions for each sequence to get total for the session
                SequenceInfo[] seqInfoList = sessInfo.getSequences();

                // At least one sequence is required, or message key .2 is thrown. The sequences
                // are used only to total the error volume count.
                if ((seqInfoList == null) || (seqInfoList.length == 0))
                {
                    CSMCLILog.log.trace(this, "showsess", "no sequences were returned");
                    throw new MetaProcessException(cmd, "RM_Showsess.showsess.2",
                                                   new String[]{RmGlobal.getTimestamp()});
                }

                int exceptionSum = 0;

                // For example, sequences reporting 2 and 3 exceptions give an ERRVOLS value of
                // "5".
                for (int i = 0; i < seqInfoList.length; i++)
                {
                    exceptionSum = exceptionSum + seqInfoList[i].getExceptionNum();
                }

                // If the session has no sites, the location column stays an empty string.
                String sessionsiteLocation = "";

                // Handle site locations.
                if (sessInfo.getSites() != null)
                {
                    boolean first = true;
                    SessionSite[] sessionsites = sessInfo.getSites();

                    for (int k = 0; k < sessionsites.length; k++)
                    {
                        String tempsitename = "";
                        SessionSite tempsite = sessionsites[k];
                        Hashtable temploc = tempsite.locations;
                        // Only the last value this enumeration yields is kept for the site.
                        // Hashtable enumeration order is unspecified, and each value is cast to
                        // String.
                        Enumeration ele = temploc.elements();

                        while (ele.hasMoreElements())
                        {
                            tempsitename = (String)ele.nextElement();
                        }

                        // A ", " separator is added before every site except the first.
                        if (first == true)
                        {
                            first = false;
                        }
                        else
                        {
                            sessionsiteLocation = sessionsiteLocation + ", ";
                        }

                        // A site with no location name is labelled with the SITE property followed
                        // by its 1-based position. For example, the third site (k = 2) gets the
                        // SITE text followed by "3".
                        if ((tempsitename.length() == 0) || (tempsitename.equals("")))
                        {
                            tempsitename = RmGlobal.getProperty("SITE") + new Integer(k + 1).toString();
                        }

                        sessionsiteLocation = sessionsiteLocation + tempsitename;
                    }
                }

                String recoverable = ((sessInfo.isRecoverable()) ? RmGlobal.getProperty("YES")
                                                                 : RmGlobal.getProperty("NO"));

                // Calculate the number of copysets.
                String numOfCopysets = String.valueOf(sessInfo.getNumCopysets());

                // The array holds attribute-name/value pairs in alternation. Both state and status
                // go through translateSessionStatus.
                String[] attr_val = new String[] {
                    RmGlobal.SESSION_NAME_STRING, sessInfo.getSessionName(),
                    RmGlobal.CPTYPE_STRING, cpRulesName,
                    RmGlobal.STATE_STRING, RmGlobal.translateSessionStatus(sessInfo.getState()),
                    RmGlobal.STATUS_STRING, RmGlobal.translateSessionStatus(sess_status),
                    RmGlobal.LOCATION_STRING, sessionsiteLocation,
                    RmGlobal.COPYSETS_STRING, numOfCopysets,
                    RmGlobal.SHADOW_STRING, ((sessInfo.isShadowing()) ? RmGlobal.getProperty("YES")
                                                         : RmGlobal.getProperty("NO")),
                    RmGlobal.RECOV_STRING, recoverable,
                    RmGlobal.ERRVOLS_STRING, String.valueOf(exceptionSum),
                    RmGlobal.DESC_STRING, sessInfo.getDescription(),
                    RmGlobal.ACTIVE_HOST_STRING, sessInfo.getProductionRole(),
                    RmGlobal.TRANSITIONING, ((sessInfo.isTransitioning()) ? RmGlobal.getProperty("YES")
                                                        : RmGlobal.getProperty("NO"))
                };

                instance = createMetaInstance(cmd, mc, attr_val);

                // horizontal table output
                Table instanceTable = Formatter.buildHorizontalTable(
                    instance.getProperties(2));
                String output = instanceTable.toString();
                System.out.println(output);
            }
            else
            {
                throw getRmMetaProcessException(cmd, cmdRes);
            }
        }
        catch (CSMException csme)
        {
            // cmdRes is still null here if the proxy lookup or getSessionInfo threw.
            CSMCLILog.log.exception(this, "showsess", csme);
            throw getRmMetaProcessException(cmd, cmdRes);
        }

        CSMCLILog.log.exit(this, "showsess");

        // After printing, the method still ends by throwing, built from the INFO_RESULT.
        throw getRmMetaProcessException(cmd, cmdRes);
    }


}
