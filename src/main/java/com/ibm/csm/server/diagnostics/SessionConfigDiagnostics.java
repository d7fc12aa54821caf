/*
 * Builds a plain-text report of every session and saves it through the inherited writeToFile.
 * After a timestamp banner, each session overview from the session manager adds its name and
 * production role. Next comes the full SessionInfo text, then for each of its sequences the pairs
 * fetched by session and sequence name. Unlike the hardware collector, there is no per-section try
 * block. Only ConfigurationDiagnosticsException is caught, so any other exception from the
 * session-manager calls leaves the method before anything is written.
 */
package com.ibm.csm.server.diagnostics;

import com.ibm.csm.common.Pair;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SessionConfigDiagnostics extends ConfigurationDiagnostics
{
    /**
     * Relative path used by the no-argument constructor.
     */
    public final static String SESS_CONFIG_FILE =
            "logs/CSM/session-config.log";

    //----------------------------------------
    /**
     *   SessionConfigDiagnostics ctor
     */
    public SessionConfigDiagnostics()
        throws ConfigurationDiagnosticsException
    {
        super(SESS_CONFIG_FILE);
    }



    //---------------------------------------
    /**
     *  SessionConfigDiagnostics ctor
     */
    public SessionConfigDiagnostics(String file) throws ConfigurationDiagnosticsException
    {
        super(file);
    }



    //---------------------------------------
    /**
     *  collectSessionConfigInfo - collects session configuration info, writes
     *  it to file and returns it as a string. The flag is only logged.
     */
    public String collectSessionConfigInfo(boolean writeToFile)
        throws ConfigurationDiagnosticsException
    {
        StringBuffer buf = new StringBuffer();

        RMLog.log.entry(this,"collectSessionConfigInfo", "writeToFile: " + writeToFile);

        try
        {
                // Get the configuration details
                buf = new StringBuffer();
                Calendar cal = new GregorianCalendar();
                // Same unpadded timestamp layout as the hardware report: month index 0 prints as
                // 1, and second 5 prints as "5".
                String time = ""  + cal.get(Calendar.YEAR) + '-' + (cal.get(Calendar.MONTH)+1) + '-' +
                cal.get(Calendar.DATE) +
                '_' + cal.get(Calendar.HOUR_OF_DAY) + '-' + cal.get(Calendar.MINUTE) + '-' + cal.get(Calendar.SECOND);
                buf.append("********************************************************"
                    ).append(LINE_SEPARATOR);
                buf.append("Configuration collected at: "
                    ).append(time).append(LINE_SEPARATOR).append(LINE_SEPARATOR);
                buf.append("********************************************************"
                    ).append(LINE_SEPARATOR);

                // A null array skips the session loop, so only the header banner is written.
                SessionOverview[] sessOverviews = CSM.getSessionMgr().getSessionOverviews().getOverviews();



                if(null != sessOverviews)
                {
                    for(int i = 0; i < sessOverviews.length; i++)
                    {
                        SessionOverview sess = sessOverviews[i];

                        buf.append("=========================================================="
                              ).append(LINE_SEPARATOR);
                        buf.append("SESSION NAME ===> " + sess.getSessionName()
                             ).append(LINE_SEPARATOR);
                        buf.append(" \tPRODUCTION ROLE: " + sess.getProductionRoleWithMode()
                             ).append(LINE_SEPARATOR).append(LINE_SEPARATOR);

                            // A second lookup by name fetches the detailed info, because the
                            // overview does not carry the sequences.
                            SessionInfo sessInfo = CSM.getSessionMgr().getSessionInfo(sess.getSessionName());
                            buf.append(sessInfo.toString()).append(LINE_SEPARATOR).append(LINE_SEPARATOR);

                            buf.append("PAIR INFO FOR SESSION " + sess.getSessionName()).append(LINE_SEPARATOR);
                            SequenceInfo[] seqArray = sessInfo.getSequences();

                            for(int k = 0; k < seqArray.length; k++)
                            {
                                SequenceInfo seqInfo = seqArray[k];
                                String seqName = seqInfo.getSequenceName();
                                // A true direction flag prints "==>", a false one "<==".
                                String dir = seqInfo.getSeqDirection() ? "==>" : "<==";
                                buf.append("***********************"
                                    ).append(LINE_SEPARATOR);
                                buf.append("Pair info for sequence " + seqName + "   Direction is " + dir
                                    ).append(LINE_SEPARATOR);
                                // Pairs are fetched separately for each sequence, keyed by session
                                // name and sequence name.
                                Pair[] pairs = CSM.getSessionMgr().getPairInfo(sess.getSessionName(), seqName).getPairs();

                                for(int m = 0; m < pairs.length; m++)
                                {
                                    Pair pair = pairs[m];
                                    // Builds one line per pair. It expects getLastResult() to be
                                    // non-null, because a NullPointerException here is not handled
                                    // by the catch below.
                                    buf.append("   ").append(pair.getState()
                                        ).append(" |  SOURCE ID: " + pair.getSourceID()
                                        ).append(" |  SOURCE NICKNAME: " + pair.getSourceNickname()
                                        ).append(" |  TARGET ID: " + pair.getTargetID()
                                        ).append(" |  TARGET NICKNAME: " + pair.getTargetNickname()
                                        ).append(" |  RECOVERABLE: " + pair.isRecoverable()
                                        ).append(" |  SHADOWING: " + pair.isShadowing()
                                        ).append(" |  LAST RESULT MSG ID: " + pair.getLastResult().getMsgKey()
                                        ).append(LINE_SEPARATOR);

                                }

                            }

                        buf.append("=========================================================="
                            ).append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(LINE_SEPARATOR);

                    }
                }

            // Written regardless of the writeToFile argument.
            writeToFile(buf);

        }
        catch( ConfigurationDiagnosticsException e)
        {
                // After this is logged, the text gathered so far is still returned.
                RMLog.log.exception("SessionConfigDiagnostics", "exception occurred getting session configuration", e);
        }

        RMLog.log.exit(this,"SessionConfigDiagnostics");
        // Returns the report text, including when saving the file failed.
        return buf.toString();
    }
}
