/*
 * Builds a host connection descriptor from the addhost parameters and adds it through the RM
 * connection service proxy. IP address and type are required. AIX builds an OpenSwapConnection
 * with a default port of 9930 and prints a notice when a username or password is given. ZOS_IP
 * needs a username, defaults the port to 5858, prompts for a password if none is given, and
 * URL-encodes the password before attaching it. Any other type, a bad port or a CSMException
 * raises a MetaProcessException, and success also ends by throwing one built from the
 * ConnectionResult.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.OpenSwapConnection;
import com.ibm.csm.common.connections.PasswordAuthentication;
import com.ibm.csm.common.connections.ZOSIPConnectionDescriptor;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class AddhostHandler extends RmMetaClassHandler {
    /**
     * The names from here to PASSWORD are the parameter names looked up on the MetaMethod.
     */
    private final static String META_CLASS_NAME = "RM_Addhost";
    private final static String IP_ADDR = "IP_Address";
    private final static String PORT = "port";
    private final static String TYPE = "type";
    private final static String USERNAME = "username";
    private final static String PASSWORD = "password";

    /**
     * Type values are compared ignoring case, so "aix" and "zos_ip" are also accepted.
     */
    private final static String TYPE_ZOS_IP = "ZOS_IP";
    private final static String TYPE_AIX = "AIX";

    public AddhostHandler() {
        super(META_CLASS_NAME);
    }



    public void addhost(MetaMethod mm, MetaClass mc)
    throws MetaProcessException {
        final String METHOD_NAME = "addhost";
        CSMCLILog.log.entry(this, METHOD_NAME);
        // Starts at -1. In the ZOS_IP branch a -1 from getPort is replaced with 5858.
        int port = -1;

        /*
         * Harvest IP address param
         */
        String strIpAddress;
        MetaParameter mpIpAddress = mm.getParamByName(IP_ADDR);
        // The IP parameter is rejected with common.nullparameter whenever HostHelper reports it
        // invalid.
        if (HostHelper.isIpInvalid(mpIpAddress)) {
            CSMCLILog.log.error(this, METHOD_NAME, "IP is null or has null value of is empty String");
            throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[] {RmGlobal.getTimestamp(), IP_ADDR});
        }else{
            strIpAddress = mpIpAddress.getValue();
        }

        /*
         * Harvest Type
         */
        MetaParameter mpType = mm.getParamByName(TYPE);
        if (HostHelper.isTypeInvalid(mpType)) {
            CSMCLILog.log.error(this, METHOD_NAME, "Type is null or has null value or is empty String");
            throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[] {RmGlobal.getTimestamp(), TYPE});
        }
        // The type value is read only after the validity check above.
        String type = mpType.getValue();

        /*
         * Harvest Auth
         */
        PasswordAuthentication pa = HostHelper.getAuth(mm.getParamByName(USERNAME),
                mm.getParamByName(PASSWORD));
        
        /*
         * Check port validity with type
         */
        //TO USE ZOS_IP a username and password is needed
        ConnectionDescriptor conn;

        if(type.equalsIgnoreCase(TYPE_AIX)) {
            //check for a known port number

            try { port = HostHelper.getPort(mm, PORT, 9930);
            }catch(IllegalArgumentException iae) {
                // The message of getPort's IllegalArgumentException is passed as the detail of
                // common.invalidport.
                throw getRmCliMetaProcessExceptionLocal(mm,
                        "common.invalidport",
                        new String[]{RmGlobal.getTimestamp(), iae.getMessage()});
            }

            // For AIX the credentials are not used; a non-null username or a non-empty password
            // only prints the ignored-parameter notice.
            if(pa.getUserName() != null) {
                AddhostHandler.showMessageForIgnoredHostParm(USERNAME);
            }

            if(pa.getPassword().length > 0) {
                AddhostHandler.showMessageForIgnoredHostParm(PASSWORD);
            }
            // createUnresolved does no DNS lookup here, so the host string is passed on as given.
            InetSocketAddress addr = InetSocketAddress.createUnresolved(strIpAddress, port);
            conn = new OpenSwapConnection(addr);
        }else if(type.equalsIgnoreCase(TYPE_ZOS_IP)){
            //check for a known port number
            int i;
            try {
                port = HostHelper.getPort(mm, PORT, 5858);
                // For example, if getPort returns -1, port 5858 is used; if it returns 2000, port
                // 2000 is used.
                i = (port == -1) ? 5858 : port;
            } catch(IllegalArgumentException iae) {
                throw getRmCliMetaProcessExceptionLocal(mm,
                        "common.invalidport",
                        new String[]{RmGlobal.getTimestamp(), iae.getMessage()});
            }

            InetSocketAddress addr = InetSocketAddress.createUnresolved(strIpAddress, i);
            // For ZOS_IP a username is mandatory; a null one raises common.nullparameter naming
            // the username parameter.
            if(pa.getUserName() == null) {
                CSMCLILog.log.error(this, METHOD_NAME, "Username is null or has null value or is empty String");
                throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[] {RmGlobal.getTimestamp(), USERNAME});
            }else{
                try {
                    // The descriptor is created with the raw authentication first, and then
                    // setAuthentication replaces it with the encoded one.
                    conn = new ZOSIPConnectionDescriptor(addr, pa);
                    
                    // If we have a null password we prompt for one.
                    if (pa.getPassword().length == 0) {
                        String passResponse = promptForHostPassword(pa.getUserName());
                        // URL encoding with UTF-8 turns "p@ss w" into "p%40ss+w".
                        String encodedPW = URLEncoder.encode(passResponse, "UTF-8");
                        pa = new PasswordAuthentication(pa.getUserName(), encodedPW.toCharArray());
                        conn.setAuthentication(pa);
                    } else {
                        // We want to encode the entire string of characters once.
                        String encodedPW = URLEncoder.encode(new String(pa.getPassword()), "UTF-8");
                        pa = new PasswordAuthentication(pa.getUserName(), encodedPW.toCharArray());
                        conn.setAuthentication(pa);
                    
                    }
                } catch(UnsupportedEncodingException e) {
                    CSMCLILog.log.error(this, METHOD_NAME, "Username or password encoding error");
                    throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]{RmGlobal.getTimestamp(), e.getCause().getMessage()});
                }
            }
        }else {
            // Any type other than AIX or ZOS_IP raises RM_Setparameter.setparameter.1 naming the
            // type parameter.
            CSMCLILog.log.error(this, METHOD_NAME, "Type is neither ZOS or AIX");
            throw getRmCliMetaProcessExceptionLocal(mm, 
                    "RM_Setparameter.setparameter.1", new String[] {RmGlobal.getTimestamp(), TYPE} );
        }
        
        /*
         * INVOKE
         */
        ConnectionResult result;		
        try {
            // Only a CSMException from the add call is converted here; its message becomes the
            // detail of common.csmexception.
            result = this.getRmGlobal().getRMConnectionServiceProxy().add(conn);
        }catch(CSMException ce) {
            CSMCLILog.log.exception(this,  METHOD_NAME, ce);
            throw this.getRmCliMetaProcessExceptionLocal(mm,
                    "common.csmexception",
                    new String[]{RmGlobal.getTimestamp(), ce.getMessage()});
        }

        // The exit trace records the result's message key before the result is thrown.
        CSMCLILog.log.exit(this, METHOD_NAME, result.getMsgKey());


        throw this.getRmMetaProcessExceptionLocal(mm, result);
    }

    /**
     * Prints a message that the given host parameter is ignored.
     * @param parm the name of the ignored parameter.
     */
    public static void showMessageForIgnoredHostParm(final String parm)
    {
	
		// The text comes from the common.parameterIgnored key of the CLI message bundle and is
		// passed through fixPattern before it is formatted.
		String message = s_cliMessages.getString("common.parameterIgnored");

	    message = FixMessageFormat.fixPattern(message);
	    
	    // The cast makes the String array the argument array itself. Its arguments are the
	    // timestamp and the parameter name, in that order.
	    message = MessageFormat.format(message, (Object[])new String[]{RmGlobal.getTimestamp(),parm});
	    System.out.println(message);
    }
    
    /**
     * Prompt the user for the password
     * @param username The username we are prompting for.
     * @return A string representation of the password given.
     */
    public static String promptForHostPassword(final String username)
    {
      // A new ConfigHandler is created on each call and does the actual password prompt.
      final ConfigHandler configHandler = new ConfigHandler();
  	{
    	String passResponse = null;

		// The prompt text comes from the PROMPT_HOST_PASSWORD property, passed through fixPattern,
		// and is filled with the username.
		String pattern = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_HOST_PASSWORD"));
		passResponse = configHandler.promptPasswordWithText(pattern, username);
		
		return passResponse;
  	}
    }
}
