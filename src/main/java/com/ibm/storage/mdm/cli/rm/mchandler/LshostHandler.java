package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.ConnectionStatus;
import com.ibm.csm.common.connections.PasswordAuthentication;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

/**
 * The RM lshost command handler.
 * 
 */
public class LshostHandler extends RmMetaClassHandler {

    private static final String HOSTNAME = "IP_Address";

    private static final String PORT = "port";

    private static final String TYPE = "type";

    private static final String STATUS = "status";

    private static final String CONNMESSAGE = "connMessage";

    private static final String REMOTE_STATUS = "remoteStatus";

    private static final String SESSION = "session";

    private static final String USERNAME = "Username";

    private static final String META_CLASS_NAME = "RM_Lshost";

    /**
     * The constructor of the lshost meta class handler.
     * 
     */
    public LshostHandler() {
        super(META_CLASS_NAME);
    }

    /**
     * This method is called by the CSM CLI infrastructure to implement the lshost command.
     * 
     * @param mm
     *            is the meta method containing the meta instance for the lshost command
     * @param mc
     *            is the meta class containing the meta instance for the lshost command
     * @param paramHash
     *            contains the optional parameters used when invoking the lshost command
     * @param hostIds
     *            is the optional list of host IP address
     * @return a MetaInstance[] containing information about the lshost command if the execution is successful
     * @exception MetaProcessException
     *                is raised if the execution fails
     */
    public MetaInstance[] lshost(final MetaMethod mm, final MetaClass mc,
                          final Hashtable<String, MetaParameter> paramHash, final String[] hostIds)
            throws MetaProcessException {
        final String METHOD_NAME = "lshost";
        CSMCLILog.log.entry((Object)this, "lshost");
        // List of all the hostIds to return
        Collection<MetaInstance> returnValues = new ArrayList<MetaInstance>();

        // The list view is backed by hostIds, so a null hostIds fails here, before any call to the
        // server.
        final Collection<String> hostIdsList = Arrays.asList(hostIds);

        try {
            boolean isHA = determineIfIsHA(mm);
            Collection<ConnectionResult> results = getRmGlobal().getRMConnectionServiceProxy()
                    .getAll();

            for (ConnectionResult result : results) {
                try {
                    if (! result.isSuccessful()) {
                        CSMCLILog.log.warning((Object)this, METHOD_NAME, "Failed Result: "
                                              + result.toString());
                        continue;
                    }
                    ConnectionDescriptor connection = result.getConnection();

                    // If a list of host ids is specified explicitly
                    // then it needs to be matched to the connection
                    if (hostIds.length != 0
                        && ! hostIdsList.contains(getHostname(connection)))
                    {
                        continue;
                    }

                    Collection<String> sessions = result.getAssociatedSessions();

                    MetaInstance mi = buildMetaInstance(mm,
                                                        mc,
                                                        connection,
                                                        sessions,
                                                        isHA);
                    returnValues.add(mi);
                } catch (IllegalArgumentException iae) {
                    /*
                     * Results without an address are reported and skipped
                     */
                    CSMCLILog.log.exception((Object)this, METHOD_NAME, iae);
                    CmdResult res = new CmdResult("RM_Lshost.hostnoaddress", new String[0]);
                    String message = formatRmMessageLocal(mm, res);
                    System.out.println (message);
                }
            }
        }

        catch (CSMException ce) {
            CSMCLILog.log.exception((Object)this, "lshost", ce);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
                                        new String[] {
                                            RmGlobal.getTimestamp(),
                                            ce.getMessage() });
        }

        MetaInstance[] rval = returnValues.toArray(new MetaInstance[returnValues.size()]);
        // Returning no rows is an error, whether nothing was configured, every result failed, or
        // no requested id matched.
        if (rval.length == 0) {
            CSMCLILog.log.trace((Object)this, "lshost", "no hosts were found");
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lshost.no_hosts_found",
                                        new String[] { RmGlobal.getTimestamp(), });
        }
        CSMCLILog.log.exit((Object)this, "lshost", Arrays.toString(rval));
        return rval;
    }

    /**
     * @param mm
     *            The MetaMethod for this query.
     * @return True if High Availability is enabled.
     * @throws CSMException
     * @throws MetaProcessException
     */
    protected boolean determineIfIsHA(final MetaMethod mm) throws CSMException,
                                                          MetaProcessException {
        HAStatusResult res = getRmGlobal().getHAClientProxy().getHAStatus();
        if (!res.isSuccessful()) {
            CSMCLILog.log.trace((Object)this, "determineIfIsHA",
                             "get ha status call failed with result ",
                             new String[] {res.toString()});
            // This one message key is read as HA not being available, so lshost carries on as a
            // non-HA listing instead of failing.
            if ("IWNR3070E".equals(res.getMsgKey())) {
                //Capture this case so we don't fail trying to run lshost
                return false;
            } else {
                throw getRmMetaProcessExceptionLocal(mm, res);
            }
        } 
        HAServerInfo[] serverInfo = res.getServerInfo();
        // An HA partner is assumed only when the status lists at least one other server.
        if(null == serverInfo || serverInfo.length == 0) {
            //It's a single CSM 
            return false;
        } else {
            return true;
        }
    }

    /**
     * Translate the ProxyResponse, create a MetaInstance and give the MetaInstance the data
     * 
     * @param mm
     *            The current MetaMethod
     * @param mc
     *            The current MetaClass
     * @param connection
     *            The result to translate
     * @param sessions
     *            The list of sessions associated with this Host connection
     * @param isHA
     *            is RM deployed in a High availability environment?
     * @return a new MetaInstance with the data from a lshost call
     * @throws MetaProcessException
     */
    protected MetaInstance buildMetaInstance(final MetaMethod mm, final MetaClass mc,
                                      final ConnectionDescriptor connection,
                                      final Collection<String> sessions, final boolean isHA)
            throws MetaProcessException {

        // Create a MetaInstance named by the hostname
        String hostname = getHostname(connection);
        String type = findConnectionType(connection);

        String status = translateStatus(connection.getConnectionStatus());
        String connMessage = getConnectionMessage(mm, connection);

        String strSessions = buildSessions(sessions);
        String username = getUsername(connection);

        // Remote status is only meaningful with an HA partner; null is passed to the row
        // otherwise.
        String remoteStatus;
        if (isHA) {
            remoteStatus = translateStatus(connection.getRemoteConnectionStatus());
        } else {
            // Not applicable
            remoteStatus = null;
        }

        int portAsInt = getPort(connection);
        String port;

        // Ports below 1 are shown as an empty field rather than as a number.
        if (portAsInt < 1) {
            port = "";
        } else {
            port = Integer.toString(portAsInt);
        }

        //@formatter:off
        MetaInstance mi = createMetaInstance(mc, 
                                             new String[] 
                                                            {
                                                             HOSTNAME, hostname,
                                                             PORT, port,
                                                             USERNAME, username,
                                                             TYPE, type,
                                                             STATUS, status,
                                                             REMOTE_STATUS, remoteStatus,
                                                             SESSION, strSessions,
                                                             CONNMESSAGE, connMessage
                                                            }
                                             );
        //@formatter:on
        return mi;
    }

    /**
     * Joins the session names with ", ", for example ["A","B"] gives "A, B"; a null or empty
     * collection gives the empty string.
     */
    protected static String buildSessions(final Collection<String> sessions) {
        StringBuilder strSessions = new StringBuilder();
        if (sessions != null) {
            boolean firstSession = true;
            for (String sessionName : sessions) {
                if (firstSession) {
                    firstSession = false;
                } else {
                    strSessions.append(", ");
                }
                strSessions.append(sessionName);
            }
        }
        return strSessions.toString();
    }

    protected static String getHostname(final ConnectionDescriptor connection) {
        InetSocketAddress addr = connection.getSocketAddress();
        if (null == addr) {
            throw new IllegalArgumentException("Address is null");
        }

        // getHostName may start a reverse lookup when the address was built from a literal IP.
        String hostname = addr.getHostName();
        return hostname;
    }

    protected static int getPort(final ConnectionDescriptor connection) {
        InetSocketAddress addr = connection.getSocketAddress();
        if (null == addr) {
            throw new IllegalArgumentException("Address is null");
        }

        int port = addr.getPort();
        return port;
    }

    protected String translateStatus(final ConnectionStatus connectionStatus) {
        return getRmGlobal().translateStateString(connectionStatus);

    }

    protected String findConnectionType(final ConnectionDescriptor connection) {
        return connection.getTypeName();
    }

    /**
     * @return the username for this connection, or the empty string if null or not specified
     */
    protected String getUsername(final ConnectionDescriptor connection) {
        PasswordAuthentication pa = connection.getAuthentication();
        String username = "";
        if (pa != null) {
            username = pa.getUserName();
        }
        // A null user name from the authentication is normalised to the empty string so the row
        // never carries null.
        if (username == null || username.length() == 0) {
            username = "";
        }
        return username;
    }

    /**
     * @param connection
     *            the connection descriptor with the error message
     * @return The message, or the empty string if no message present
     */
    protected String getConnectionMessage(final MetaMethod mm,
                                        final ConnectionDescriptor connection) {
        // getLastReason is assumed non-null here; an empty key means there is no message to show.
        String msgKey = connection.getLastReason().getMsgKey();
        if (msgKey == null || msgKey.length() < 1) {
            return "";
        }

        try {
            return RmMetaClassHandler.formatRmMessage(mm, connection.getLastReason());
        } catch (MetaProcessException e) {
            return "";
        }
    }

}
