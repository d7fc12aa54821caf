/*
 * Changes the stored address, port, credentials or enabled flag of an existing host connection
 * from CLI parameters. The connection is first looked up by the old IP and old port. The fetched
 * connection descriptor is then changed in place, and the change is sent back through the same
 * connection service proxy with update. Only ZOSIPConnectionDescriptor connections take a new user
 * name or password; for any other kind these values only produce an ignored-parameter message. The
 * method never returns normally: every outcome, including success, leaves as a
 * MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.GenericConnectionDescriptor;
import com.ibm.csm.common.connections.PasswordAuthentication;
import com.ibm.csm.common.connections.ZOSIPConnectionDescriptor;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;

/**
 * Class handler for the RM_Chhost CLI commands. Helps to manage arguments, 
 * logging, result processing.
 */
public class ChhostHandler extends RmMetaClassHandler {
    /** Change host CLI program class name */
    private static final String META_CLASS_NAME = "RM_Chhost";

    /**
     * Names of the meta-method parameters read through getParamByName; OLD_IP is the only one
     * whose absence is rejected outright.
     */
    private static final String OLD_IP = "IP_Address";
    private static final String OLD_PORT = "oldport";
    private static final String NEW_IP = "newip";
    private static final String NEW_PORT = "newport";
    private static final String NEW_USER = "newusername";
    private static final String NEW_PASSWORD = "newpassword";
    private static final String ENABLED = "enabled";

    /**
     * Constructor.
     */
    public ChhostHandler() {
        super(META_CLASS_NAME);
    }
    
    /**
     * Routine to chhost command.
     * 
     * @param mm MetaMethod chhost.
     * @param mc MetaClass chhost.
     *
     * @throws MetaProcessException  
     */
    public void chhost(MetaMethod mm, MetaClass mc)
    	throws MetaProcessException {

    	String METHOD_NAME = "chhost";
    	CSMCLILog.log.entry(this, METHOD_NAME);
        MetaParameter mpOldIp = mm.getParamByName(OLD_IP);
        MetaParameter mpNewIp = mm.getParamByName(NEW_IP);
    	String oldIp = null;
    	String newIp = null;
    	InetSocketAddress oldAddr = null;
    	InetSocketAddress newAddr = null;
    	String newEnabledString = null;

        // A missing old IP is the one fatal parameter gap, because without it there is no key to
        // find the connection by.
        if (HostHelper.isIpInvalid(mpOldIp)) {
            CSMCLILog.log.error(this, METHOD_NAME, "Old IP is null");
            throw getRmCliMetaProcessExceptionLocal(mm, 
                  "common.nullparameter",
                   new String[] { RmGlobal.getTimestamp(), OLD_IP });
        }

        oldIp = mpOldIp.getValue();
        // A new IP that is absent or invalid means the host keeps its address, so only the port,
        // credentials or enabled flag may change.
        newIp = oldIp;
        if (!HostHelper.isIpInvalid(mpNewIp)) {
            newIp = mpNewIp.getValue();
        }
        int oldPort;
        try
        {
            // The third argument is the value used when no old port is given; a malformed port
            // surfaces as IllegalArgumentException and is turned into the common.invalidport
            // message.
            oldPort = HostHelper.getPort(mm, OLD_PORT, 0);
        } catch (IllegalArgumentException iae)
        {
        	throw getRmCliMetaProcessExceptionLocal(mm, 
                   "common.invalidport",
                   new String[] { RmGlobal.getTimestamp(), iae.getMessage() });   
        }
        // The old port defaults to 0 (no port) when not given; createUnresolved does no DNS lookup, so the
        // lookup key is the text exactly as typed.
        oldAddr = InetSocketAddress.createUnresolved(oldIp, oldPort);

        // enabled flag stays null when not changed
        if (HostHelper.isEnabledChanged(mm.getParamByName(ENABLED))) {
           newEnabledString = mm.getParamByName(ENABLED).getValue();
        }

        // The lookup descriptor carries only the address; the service answers with the full stored
        // connection, which replaces conn below.
        ConnectionDescriptor conn = new GenericConnectionDescriptor(oldAddr);
        ConnectionResult result = null;

        try {
            result = getRmGlobal().getRMConnectionServiceProxy().get(conn);
            // An unsuccessful result and a successful result with no connection are reported the
            // same way, as conn_not_found naming the old IP.
            if (!result.isSuccessful()) {
                CSMCLILog.log.info(this, METHOD_NAME, "No Connection Found:" + result);
                throw getRmCliMetaProcessExceptionLocal(mm, 
                   "RM_Chhost.conn_not_found", new String[] { RmGlobal.getTimestamp(), oldIp });
            }

            conn = result.getConnection();
            if (conn == null) {
                CSMCLILog.log.info(this, METHOD_NAME, "No Connection Found");
                throw getRmCliMetaProcessExceptionLocal(mm, 
                   "RM_Chhost.conn_not_found", new String[] { RmGlobal.getTimestamp(), oldIp });
            }

            // Re-reading the port from the stored connection makes an omitted new port keep the
            // real port, not the 0 used for the lookup; for example, stored port 5000 and no
            // newport gives newAddr oldIp:5000.
            oldPort = conn.getSocketAddress().getPort();
            int newPort = HostHelper.getPort(mm, NEW_PORT, oldPort);
            newAddr = InetSocketAddress.createUnresolved(newIp, newPort);
            // The stored descriptor is changed in place, so the same object carries the new
            // address into update().
            conn.setSocketAddress(newAddr);
            
            MetaParameter mpUser = mm.getParamByName(NEW_USER);
            MetaParameter mpPass = mm.getParamByName(NEW_PASSWORD);
            PasswordAuthentication pa = HostHelper.getAuth(mpUser, mpPass);

            // The outer test guarantees that at least one of user name or password was given, so
            // the three inner branches cover every remaining case; passwords are URL-encoded as
            // UTF-8 before being stored.
            if (conn instanceof ZOSIPConnectionDescriptor && 
          		(pa.getUserName() != null || pa.getPassword().length > 0) ) {
      		    try {
         		    if (pa.getUserName() != null && pa.getPassword().length > 0) {
                        String encodedPW = URLEncoder.encode(new String(pa.getPassword()), "UTF-8");
                        pa = new PasswordAuthentication(pa.getUserName(), encodedPW.toCharArray());
         	 		    conn.setAuthentication(pa);
         		    }
         		    else if (pa.getUserName() == null && pa.getPassword().length > 0) {
                        String encodedPW = URLEncoder.encode(new String(pa.getPassword()), "UTF-8");
         			    conn.setAuthentication(new PasswordAuthentication(
        				    conn.getAuthentication().getUserName(), encodedPW.toCharArray()));
         		    }
         		    else if (pa.getUserName() != null && pa.getPassword().length == 0) {
                        // With only a user name, the password is prompted for interactively rather
                        // than left empty.
                        String newPw = AddhostHandler.promptForHostPassword(pa.getUserName());
                        String encodedPW = URLEncoder.encode(newPw, "UTF-8");
         		    	conn.setAuthentication(new PasswordAuthentication(pa.getUserName(), encodedPW.toCharArray()));         		    	
         		    }
         		} catch (UnsupportedEncodingException e) {
           			CSMCLILog.log.error(this, METHOD_NAME, "Username or password encoding error");
           	        throw getRmCliMetaProcessExceptionLocal(mm, 
           	           "common.csmexception",
                       new String[] { RmGlobal.getTimestamp(), e.getCause().getMessage()});
          		}
            }
            else { // OK to specify *USER or *PASSWORD for any connection, but ignore it with message
         		// Any other connection kind accepts these parameters without error but only
         		// reports that each given one was ignored.
         		if (pa.getUserName() != null) {
                    AddhostHandler.showMessageForIgnoredHostParm(NEW_USER);         		   
         		}
         		if (pa.getPassword().length > 0) {
                    AddhostHandler.showMessageForIgnoredHostParm(NEW_PASSWORD);         		   
         		}
            }
            
            if (newEnabledString != null) {
                // parseBoolean yields true only for "true" in any letter case; any other text
                // disables the connection.
                boolean newEnabledSetting = Boolean.parseBoolean(newEnabledString);
                conn.setEnabled(newEnabledSetting);
            }
            result = getRmGlobal().getRMConnectionServiceProxy().update(conn);  
		} catch (CSMException e) {
			CSMCLILog.log.exception(this, METHOD_NAME, e);
		    throw getRmCliMetaProcessExceptionLocal(mm, 
               "common.csmexception",
		       new String[] { RmGlobal.getTimestamp(), e.getMessage()});
		} catch (IllegalArgumentException iae) {
        	throw getRmCliMetaProcessExceptionLocal(mm, 
                   "common.invalidport",
                   new String[] { RmGlobal.getTimestamp(), iae.getMessage() });   
        }

		CSMCLILog.log.exit(this, METHOD_NAME, result.getMsgKey());

        // The update result is always delivered by throwing, so callers see success and failure
        // through the same exception path.
        throw getRmMetaProcessExceptionLocal(mm, result);
    }

} //End of program
