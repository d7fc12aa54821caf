package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.net.InetAddress;
import java.util.Hashtable;

/**
 * The RM lshaservers command meta class handler that lists all of
 * the HA servers configuration
 * 
 */
public class LshaserversHandler extends RmMetaClassHandler {

    /**
     * The constructor of the lshaservers meta class handler
     * 
     */
    public LshaserversHandler() {
        super("RM_Lshaservers");
    }

    /**
     * This method is called by the meta method lshaservers from the CSM CLI infrastructure.
     * 
     * @param mm
     *            is the meta method encapsulating the lshaservers command
     * @param mc
     *            is the meta class lshaservers command
     * @param paramHash
     *            contains the optional parameters used when invoking the lshaservers command
     * @param objects
     *            is the required parameters, if any, using the lshaservers command
     * @return a MetaInstance[] containing the server configuration information for lshaservers
     * @exception MetaProcessException
     *                is raised if the lshaservers command fails
     */
    public MetaInstance[] lshaservers(final MetaMethod mm, final MetaClass mc,
                               final Hashtable<String, MetaParameter> paramHash, final String[] objects)
            throws MetaProcessException {
        CSMCLILog.log.entry((Object)this, "lshaservers");
        MetaInstance[] rval = null;

        CmdResult cmdResult = null;
        try {

            // call get ha status to retrieve information about the health
            // of the ha servers
            HAMgrInterface manager = getRmGlobal().getHAClientProxy();
            CSMCLILog.log.trace((Object)this, "lshaservers",
                             "calling get ha status");

            cmdResult = manager.getHAStatus();
            // Any result type other than zero is treated as failure and turned into the command's
            // error before the result is cast.
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
                CSMCLILog.log
                    .trace((Object)this, "lshaservers",
                           "get ha status call failed with result type = ",
                           new String[] {String.valueOf(cmdResult.getResultType())});
                throw getRmMetaProcessException(mm, cmdResult);
            }

            // The number of rows to be returned in the MetaInstance is
            // 1 more than the server info count, so the first element in
            // MetaInstance can be the host name of the local server
            HAStatusResult result = (HAStatusResult)cmdResult;
            int haPort = result.getLocalHAPort();
            HAServerInfo[] servers = result.getServerInfo();
            // A null server list is treated as empty so the length arithmetic below and the loop
            // need no special case.
            if (servers == null) {
                servers = new HAServerInfo[0];
            }
            // The array holds one row per server returned plus one leading row for the local
            // server, so with no servers it still has length 1 and the local row is always filled.
            rval = new MetaInstance[servers.length + 1];

            // Get the local hostname through an exception handler
            // since the name lookup can throw an exception
            String localCSMServerName = "localhost";
            // Name lookup failures are printed and swallowed so the command still answers; the
            // local row then shows the last name reached, or "localhost" if the first lookup
            // failed.
            try {
            	InetAddress serverName = InetAddress.getByName(getRmGlobal().getCoserverName());
            	localCSMServerName = serverName.getCanonicalHostName();
            	InetAddress localServerInetAddr = InetAddress.getByName(localCSMServerName);
            	// A loopback or link-local result says nothing useful to a remote reader, so the
            	// name of the local host is used instead.
            	if (localServerInetAddr.isLoopbackAddress() || localServerInetAddr.isLinkLocalAddress()){
            		localServerInetAddr = InetAddress.getLocalHost();
            		localCSMServerName = localServerInetAddr.getCanonicalHostName();
            	}
            	CSMCLILog.log.debug("LshaserversHandler", "lshaservers", "local server name is: " + localCSMServerName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String role;
            if (result.isLocalActive())
                role = "ACTIVE";
            else
                role = "STANDBY";
            
            String haStatus = "";
            for (int i = 0; i < servers.length; i++) {
                rval[i + 1] = createMetaInstance(mc, new String[] { "server",
                                                             servers[i].getServerHostName(), "role",
                                                             servers[i].getServerRole(), "status",
                                                             servers[i].getHaStatus(), "port",
                                                             Integer.valueOf(servers[i].getServerPort()).toString() });
                // Only the status of the last server in the list survives the loop and is reused
                // for the local row.
                haStatus = servers[i].getHaStatus();
            }

            // An empty status means no server rows were seen, so the local row reports the
            // configured no-standby text instead of a blank.
            if(haStatus.equals("")){
                haStatus = RmGlobal.getProperty("NO_STANDBY");
            }

            // Insert the host name of the local server as the first row
            rval[0] = createMetaInstance(mc, new String[] { "server",
                                                       localCSMServerName, "role",
            										   role, "status",
                                                       haStatus, "port",
            										   Integer.valueOf(haPort).toString() });

        }

        catch (CSMException exception) {
            CSMCLILog.log.exception((Object)this, "lshaservers", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
                                        new String[] {
                                            RmGlobal.getTimestamp(),
                                            exception.getMessage()});
        }
        CSMCLILog.log.exit((Object)this, "lshaservers");
        return rval;
    }

}
