/*
 * Implements the lsemailserver command. It asks the email manager proxy from RmGlobal for the SMTP
 * configuration and turns a failed result into a MetaProcessException. Otherwise it returns one
 * MetaInstance holding the server, port and reply-to values. A CSMException is logged and rethrown
 * as a localized CLI error that carries a timestamp.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.results.query.SMTPConfigResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

public class LsemailserverHandler
    extends RmMetaClassHandler
{
    /**
     * Attribute names for the returned instance; each is paired with its value in the
     * createMetaInstance call below.
     */
    private static final String SERVER = "server";
    private static final String PORT = "port";
    private static final String REPLY_TO = "replyto";

    public LsemailserverHandler() {
        super( "RM_Lsemailserver");
    }

    /**
     * On success the result holds exactly one instance, because every failure path ends in a
     * thrown exception instead.
     */
    public MetaInstance[] lsemailserver( MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] dummys)
        throws MetaProcessException
    {
        final String COMMAND = "lsemailserver";
        CSMCLILog.log.entry(this, COMMAND);
        String server = null;
        String portStr = null;
        String replyto = null;

        Collection<MetaInstance> returnValues = new ArrayList<MetaInstance>();
        SMTPConfigResult result = null;

        try {
            /* get the email manager interface */
            EmailManagerInterface manager = getRmGlobal().getEmailManagerProxy();

            /* get the SMTP server configuration */
            CSMCLILog.log.trace( this, COMMAND, "getting smtp server configuration");
            result = manager.getSMTPServer();
            // The result is checked before any of its fields are read, so an unsuccessful query
            // never produces an instance.
            if ( result.isSuccessful() == false)
            {
                CSMCLILog.log.trace( this, COMMAND, "set smtp server call failed with result type = ",
                    new String[] { String.valueOf(result.getResultType())});
                throw getRmMetaProcessException( mm, result);
            }

            // With no SMTP server set, server and port stay null, but the instance still gets all
            // three names; reply-to is read independently.
            if ( result.getSMTPServer() != null)
            {
                server = result.getSMTPServer().getHostString();
                // The numeric port becomes text, for example 25 becomes "25".
                portStr = Integer.toString(result.getSMTPServer().getPort());
            }
            replyto = result.getReplyto();

            MetaInstance mi = createMetaInstance( mc,
                new String []
                {
                    SERVER, server,
                    PORT, portStr,
                    REPLY_TO, replyto
                });
            returnValues.add( mi);
        }
        catch ( CSMException exception)
        {
            CSMCLILog.log.exception(this, COMMAND, exception);
            // The exception message is shown next to the current timestamp.
            throw getRmCliMetaProcessExceptionLocal( mm, "common.csmexception",
                new String[] { RmGlobal.getTimestamp(), exception.getMessage()});
        }

        MetaInstance[] rval = returnValues.toArray(new MetaInstance[returnValues.size()]);

        CSMCLILog.log.exit(this, COMMAND, Arrays.toString(rval));
        return rval;
    }
}
