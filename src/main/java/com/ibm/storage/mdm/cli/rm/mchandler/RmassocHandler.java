/*
 * Runs the remove-association command: it checks the session and IP parameters, works out the
 * port, wraps the address in an OpenSwapConnection and asks the connection service proxy to remove
 * the session. Every path ends in a thrown MetaProcessException. Bad input or a CSMException
 * becomes a message-keyed error; otherwise the exception carries the service's command result back
 * to the CLI.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.OpenSwapConnection;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.net.InetSocketAddress;

/**
 * Handler class for command on the RM_Rmassoc MetaClass
 * 
 */
public class RmassocHandler extends RmMetaClassHandler
{
    private static final String META_CLASS_NAME = "RM_Rmassoc"; 
    
    /**
     * These names are used to look up the parameters, and also as the parameter name filled into
     * the "common.nullparameter" message.
     */
    private static final String SESSION = "session_name";
    private static final String IP = "IP_Address";
    private static final String PORT = "port";
    
    public RmassocHandler()
    {
        super(META_CLASS_NAME);
    }
	
    public void rmassoc(MetaMethod mm, MetaClass mc) throws MetaProcessException 
	{
        final String METHOD_NAME = "rmassoc";
        CSMCLILog.log.entry(this, METHOD_NAME);
        
        // Retrieve the input parameters
        MetaParameter mpSession = mm.getParamByName(SESSION);
        
        // Validate the input parameters
        if (isSessionNameInvalid(mpSession))
        {
            CSMCLILog.log.error(this, METHOD_NAME, "Session is null or empty string");
            // The session is checked before the IP parameter is read, so a command missing both
            // reports only the session.
            throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", 
                    new String [] { RmGlobal.getTimestamp(), SESSION }); 
        }
                        
        MetaParameter mpIp = mm.getParamByName(IP);
        
        if (HostHelper.isIpInvalid(mpIp))
        {
            CSMCLILog.log.error(this, METHOD_NAME, "IP is null  or empty string");
            throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", 
                    new String [] {RmGlobal.getTimestamp(), IP}); 
        }

        String ip = mpIp.getValue();
        String sessionName = mpSession.getValue();
        
        // Determine the port        
        int port;
        try
        {
            // 9930 is passed as the default port; a rejected value arrives as
            // IllegalArgumentException and is reported under "common.invalidport" with its
            // message.
            port = HostHelper.getPort(mm, PORT, 9930);
        }
        catch(IllegalArgumentException iae)
        {
            throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidport", 
                    new String[] {RmGlobal.getTimestamp(), iae.getMessage()});
        }
        
        // Form any needed input data objects
        InetSocketAddress addr = InetSocketAddress.createUnresolved(ip, port);
        // createUnresolved does no name lookup here, so a bad or unknown host is not detected at
        // this point.
        ConnectionDescriptor conn = new OpenSwapConnection(addr) ;
         
        // Call the RM method
        CmdResult result;
        try
        {
            result = getRmGlobal().getRMConnectionServiceProxy().removeSession(conn, sessionName);
        } 
        catch (CSMException e)
        {
            CSMCLILog.log.exception(this, METHOD_NAME, e);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                    new String[] {RmGlobal.getTimestamp(), e.getMessage()});
        }
        
        CSMCLILog.log.exit(this, METHOD_NAME, result.getMsgKey());

        // The result is always sent back by throwing; the method never returns normally.
        throw getRmMetaProcessExceptionLocal(mm, result);        
	}
    
    private boolean isSessionNameInvalid(MetaParameter mpSession)
    {
        // A missing parameter, a null value and an empty string all count as invalid, but a
        // whitespace-only value such as " " passes.
        return (mpSession == null || mpSession.getValue() == null || mpSession.getValue().equals(""));
    }
}
