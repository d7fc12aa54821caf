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

import java.net.InetSocketAddress;
import java.text.MessageFormat;

/**
 * This class defines a handler for RM_Addhost
 * 
 */
public class AddhostHandler extends RmMetaClassHandler
{
    /**
     * Meta Class Name
     */
    private final static String META_CLASS_NAME = "RM_Addhost";

    /**
     * Ip Address Key
     */
    private final static String IP_ADDR = "IP_Address";

    /**
     * Port Number
     */
    private final static String PORT = "port";

    /**
     * System Type Indicator
     */
    private final static String TYPE = "type";

    /**
     * User Name
     */
    private final static String USERNAME = "username";

    /**
     * Password
     */
    private final static String PASSWORD = "password";

    /**
     * Value Indicating the ZOS_IP System Type
     */
    private final static String TYPE_ZOS_IP = "ZOS_IP";

    /**
     * Value Indicating the AIX System Type
     */
    private final static String TYPE_AIX = "AIX";

    /**
     * Constructor
     * 
     */
    public AddhostHandler()
    {
        super(META_CLASS_NAME);
    }

    /**
     * Handles the addhost command. Like the other handlers, it ends by throwing a
     * MetaProcessException that carries the connection service result, even on success.
     */
    public void addhost(MetaMethod mm, MetaClass mc) throws MetaProcessException
    {
        final String METHOD_NAME = "addhost";
        CSMCLILog.log.entry(this, METHOD_NAME);

        int port = -1;

        MetaParameter mpIpAddress = mm.getParamByName(IP_ADDR);

        // Ensure the value is valid.
        if (HostHelper.isIpInvalid(mpIpAddress))
        {
            CSMCLILog.log.error(this, METHOD_NAME,
                "IP is null or has null value of is empty String");
            throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[] {
                    RmGlobal.getTimestamp(), IP_ADDR});
        }

        String strIpAddress = mpIpAddress.getValue();

        MetaParameter mpType = mm.getParamByName(TYPE);

        // Ensure the type is valid.
        if (HostHelper.isTypeInvalid(mpType))
        {
            CSMCLILog.log.error(this, METHOD_NAME,
                "Type is null or has null value or is empty String");
            throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[] {
                    RmGlobal.getTimestamp(), TYPE});
        }

        String type = mpType.getValue();

        // get a connection descriptor from the information passed.
        ConnectionDescriptor cd = null;

        // Credentials are read for every host type. For AIX they are only used to warn that they
        // will be ignored.
        PasswordAuthentication pa = HostHelper.getAuth(mm.getParamByName(USERNAME),
                                                       mm.getParamByName(PASSWORD));

        // Check what type of connection we're dealing with.
        if (type.equalsIgnoreCase(TYPE_AIX))
        {
            try
            {
                // get port parameter or assign default value.
                port = HostHelper.getPort(mm, PORT, 9930);
            }
            catch (IllegalArgumentException iae)
            {
                throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidport", new String[] {
                        RmGlobal.getTimestamp(), iae.getMessage()});
            }

            // Check for invalid parms and show message
            if (pa.getUserName() != null)
            {
                showMessageForIgnoredHostParm(USERNAME);
            }
            // This assumes getAuth always returns a non-null password array, possibly of length
            // zero, since its length is read without a null check.
            if (pa.getPassword().length > 0)
            {
                showMessageForIgnoredHostParm(PASSWORD);
            }

            InetSocketAddress addr = InetSocketAddress.createUnresolved(strIpAddress, port);
            cd = new OpenSwapConnection(addr);
        }
        else if (type.equalsIgnoreCase(TYPE_ZOS_IP))
        {
            // ZOSIP is a different connection descriptor
            InetSocketAddress addr = null;

            try
            {
                // get port parameter or assign default value.
                port = HostHelper.getPort(mm, PORT, 5858);
                // -1 also falls back to 5858, so an explicit -1 cannot reach the descriptor for
                // z/OS.
                if (port == -1)
                {
                    port = 5858;
                }
            }
            catch (IllegalArgumentException iae)
            {
                throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidport", new String[] {
                        RmGlobal.getTimestamp(), iae.getMessage()});
            }

            addr = InetSocketAddress.createUnresolved(strIpAddress, port);

            // For ZOSIP, the username should always be passed.
            if (pa.getUserName() == null)
            {
                CSMCLILog.log.error(this, METHOD_NAME,
                                    "Username is null or has null value or is empty String");
                throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[] {
                        RmGlobal.getTimestamp(), USERNAME});
            }

            // Here the password is authentication information
            cd = new ZOSIPConnectionDescriptor(addr, pa);

            // If the password was empty,the user should be prompted for the
            // password
            if (pa.getPassword().length == 0)
            {
                ConnectionResult validateAuth;
                String passResponse;

                // The loop ends only when the service accepts the credentials; each rejection
                // prints the reason and asks for the password again, with no retry limit.
                while (true)
                {
                    passResponse = promptForHostPassword(pa.getUserName());

                    // A new PasswordAuthentication is built for each attempt and set on the
                    // descriptor, so the validation call sees the latest password.
                    pa = new PasswordAuthentication(pa.getUserName(), passResponse.toCharArray());
                    cd.setAuthentication(pa);

                    validateAuth = cd.validateAuthenticationInfo();
                    if (!validateAuth.isError())
                        break;

                    // write message
                    System.out.println(formatRmMessage(mm, validateAuth));
                }
            }
            else
            {
                // Validate the provided credentials.
                ConnectionResult validateAuth = cd.validateAuthenticationInfo();
                // Supplied credentials get a single check, with no prompt; a failure ends the
                // command.
                if (validateAuth.isError())
                {
                    throw getRmMetaProcessExceptionLocal(mm, validateAuth);
                }
            }// if isEmpty
        }
        else
        {
            CSMCLILog.log.error(this, METHOD_NAME, "Type is neither ZOS or AIX");
            // The reused setparameter message key reports an unsupported value of the type
            // parameter.
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Setparameter.setparameter.1", new String[] {
                    RmGlobal.getTimestamp(), TYPE});
        }

        // do the add.
        ConnectionResult result = null;
        try
        {
            result = getRmGlobal().getRMConnectionServiceProxy().add(cd);
        }
        catch (CSMException ce)
        {
            CSMCLILog.log.exception(this, METHOD_NAME, ce);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), ce.getMessage()});
        }

        CSMCLILog.log.exit(this, METHOD_NAME, result.getMsgKey());
        // The add outcome, success or failure, is delivered through the exception.
        throw getRmMetaProcessExceptionLocal(mm, result);
    }

    /**
     * Writes a message to System.out saying that the given parameter is
     * ignored.
     * 
     * @param parm -
     *        parameter to the method is to be ignored
     */
    public static void showMessageForIgnoredHostParm(String parm)
    {
        String message = s_cliMessages.getString("common.parameterIgnored");
        message = FixMessageFormat.fixPattern(message);
        // fixPattern is applied before MessageFormat so the message text is formatted safely; the
        // inserts are the timestamp followed by the parameter name.
        message = MessageFormat.format(message, (Object[]) new String[] {RmGlobal.getTimestamp(), parm});
        System.out.println(message);
    }
 
    /**
     * Prompts the user for the password of the given host user. Method Name:
     * promptForHostPassword
     * 
     * @return the password string entered by the user.
     */
    public static String promptForHostPassword(String username)
    {
        // The password prompt is delegated to ConfigHandler, which shows the host password prompt
        // with the username filled in.
        ConfigHandler configHandler = new ConfigHandler();
        String passResponse = null;
        // Get password property and fix format
        String pattern = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_HOST_PASSWORD"));
        passResponse = configHandler.promptPasswordWithText(pattern, username);
        return passResponse;
    }
}
