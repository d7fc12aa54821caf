/*
 * Implements the mkldapcfg command, which replaces the server's directory authentication settings
 * with a plain LDAP configuration built from the command parameters. mkldapcfg prompts for a
 * password when none was given and, if a key file path is supplied, reads that file's bytes as a
 * certificate. Supplying a certificate switches the configuration to SSL and changes the default
 * port for servers listed without one. It then parses the semicolon-separated server list, asks
 * for confirmation before overwriting an existing configuration, tests the new one with the
 * certificate, and stores it only on a successful test. Every outcome, success included, leaves as
 * a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.ldap.LDAPConfiguration;
import com.ibm.csm.common.ldap.LDAPConfigurationResult;
import com.ibm.csm.common.net.HostPort;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class handles the mkldapcfg command.
 *
 */
public class MkldapcfgHandler extends RmMetaClassHandler {
    /**
     * Constructor for MkldapcfgHandler.
     */
    public MkldapcfgHandler() {
        super("RM_Mkldapcfg");
    }
    
    /**
     * Configures LDAP authentication from the command parameters.
     */
    public MetaInstance[] mkldapcfg(MetaMethod metaMethod, MetaClass metaClass) throws MetaProcessException {
        final String COMMAND = "mkldapcfg";
        CSMCLILog.log.entry(this, COMMAND);
        
        // 389 is the default port without a key file and 636 the default with one; a port written
        // in a server token overrides either.
        int DEFAULTPORT = 389;
        int SSLPORT = 636;        
        
        CmdResult cmdResult = null;
        UserMgrInterface userMgr = null;
        
        String serverParm = metaMethod.getParamByName("server").getValue();
        String bindDN = metaMethod.getParamByName("bindDN").getValue();
        String baseDN = metaMethod.getParamByName("baseDN").getValue();
        String password = metaMethod.getParamByName("password").getValue().trim();
        String keyFilePath = metaMethod.getParamByName("keyfilepath").getValue().trim();
        
        // Parse Server list
        Map<String, Integer> servers = new LinkedHashMap<String, Integer>();

        // Stays null unless a key file is given; null means no SSL and no certificate is sent to
        // the test or store calls.
        byte[] cert = null;

        // Check whether password was given
        // If not, prompt for it
        if (password == null || password.trim().equals("")) {
            // Reached only when the password parameter is blank; a blank answer to the prompt ends
            // the command with an error naming LDAP.
            ConfigHandler configHandler = new ConfigHandler();
            String prompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_GENERIC_PASSWORD"));
            password = configHandler.promptPassword(prompt);
            if (password == null || password.trim().equals("")) {
                CSMCLILog.log.trace(this, COMMAND, "Null password not allowed");
                throw getRmCliMetaProcessException(metaMethod, "RM_Mkldapcfg.mkldapcfg.1", new String[]{RmGlobal.getTimestamp(), "LDAP"});
            }
        }
        
        if (keyFilePath != null && !keyFilePath.equals("")) {
            try {
                CSMCLILog.log.trace(this, COMMAND, "key file path = " + keyFilePath);
                Path path = Paths.get(keyFilePath);
                // A missing file is reported under its own message key before any read is
                // attempted.
                if (!Files.exists(path)) {
                    CSMCLILog.log.trace(this, COMMAND, "Key file does not exist");
                    throw getRmCliMetaProcessException(metaMethod, "RM_Mkldapcfg.mkldapcfg.3", new String[]{RmGlobal.getTimestamp(), keyFilePath});
                }
                // The whole file is read into memory as the certificate bytes.
                cert = Files.readAllBytes(path);
            } catch (MetaProcessException mpe) {
                // Rethrown as is so the missing-file error above is not rewrapped by the generic
                // catch below into the read-failure message.
                throw mpe;
            } catch (Exception ex) {
                // Any other failure, such as an unreadable path or an I/O error, is logged and
                // reported under the read-failure key with the path.
                CSMCLILog.log.trace(this, COMMAND, ex.getMessage());
                CSMCLILog.log.exception(this, COMMAND, ex);
                throw getRmCliMetaProcessExceptionLocal(metaMethod, "RM_Mkldapcfg.mkldapcfg.4", new String[] {
                        RmGlobal.getTimestamp(), keyFilePath});
            }            
        }
        
        String server;
        String port;
        String message;

        // Each trimmed token becomes one host entry; "ldap1:1389;ldap2" with a key file gives
        // ldap1 on 1389 and ldap2 on 636, provided HostPort splits host and port at the colon.
        StringTokenizer st = new StringTokenizer(serverParm, ";");
        int numTokens = st.countTokens();
        for (int i = 0; i < numTokens; i++) {
            server = st.nextToken().trim();
            CSMCLILog.log.trace(this, COMMAND, "server = " + server);

            int port_val = (cert != null) ? SSLPORT : DEFAULTPORT;
            // When HostPort yields no host, the whole token is the host name and keeps the default
            // port chosen above.
            String serverName = HostPort.getHostFromString(server);
            if (serverName != null) {
                port = HostPort.getPortFromString(server);
                if (port != null && !port.equals("")) {
                    try {
                        port_val = Integer.parseInt(port);
                    }
                    catch(NumberFormatException nfe) {
                        CSMCLILog.log.trace(this, COMMAND, "port was invalid: " + nfe.getMessage());
                        throw getRmCliMetaProcessExceptionLocal(metaMethod, "RM_Mkldapcfg.mkldapcfg.2", new String[] {
                                                                               RmGlobal.getTimestamp(), port});
                    }
                    // Numeric ports outside 1 to 65535 are rejected with the same message key as
                    // non-numeric ones.
                    if (port_val < 1 || port_val > 65535) {
                        CSMCLILog.log.trace(this, COMMAND, "port number was invalid " + port_val);
                        throw getRmCliMetaProcessException(metaMethod, "RM_Mkldapcfg.mkldapcfg.2", new String[] {
                                                                               RmGlobal.getTimestamp(), port});
                    }
                }
            } else {
                serverName = server;
            }
            
            // A repeated host keeps its first position in the map but takes the port from its last
            // occurrence.
            servers.put(serverName, port_val);
        }
        
        try {
            // Get existing configuration, and prompt before overwriting
            userMgr = getRmGlobal().getUserManagementProxy();
            LDAPConfigurationResult oldConfigResult =  userMgr.getLDAPConfiguration();
            LDAPConfiguration oldConfig = oldConfigResult.getConfiguration();
            // Any existing configuration triggers a confirmation naming its kind in the {$type}
            // placeholder; declining aborts with a refusal message.
            if (oldConfig != null) {
                message=null;
                message = s_cliMessages.getString("RM_Mkldapcfg.mkldapcfg.confirm");
                if (oldConfig.isActiveDirectory()) {
                    message = message.replaceFirst("\\{\\$type\\}", "Active Directory");
                }
                else {
                    message = message.replaceFirst("\\{\\$type\\}", "LDAP");
                }
                if (!RmGlobal.commandPrompt(message)) {
                    Object[] msgArgs = new Object[] {new Date(), COMMAND};
                    throw getRmCliMetaProcessExceptionLocal(metaMethod, "RM_Mkldapcfg.mkldapcfg.refusal", msgArgs);
                }
            }
            
            LDAPConfiguration ldap = new LDAPConfiguration();
            ldap.setLdap();
            ldap.setBaseDN(baseDN);
            ldap.setBindDN(bindDN);
            ldap.setPassword(password);
            // SSL is enabled only when certificate bytes were read; without a key file the flag is
            // left as the new configuration sets it.
            if (cert != null) {
                ldap.setSsl(true);
            }
            
            for (Map.Entry<String, Integer> entry : servers.entrySet()) {
                server = entry.getKey();
                Integer portI = entry.getValue();
                ldap.addHost(server, portI);
            }

            // The certificate goes to both the test and the store call; a failed test throws
            // before anything is stored.
            cmdResult = userMgr.testLDAPConfiguration(ldap, cert);
            if (!cmdResult.isSuccessful()) {
                CSMCLILog.log.trace(this, COMMAND, "LDAP configuration is invalid");
                throw getRmCliMetaProcessException(metaMethod, "RM_Mkldapcfg.mkldapcfg.5", new String[]{RmGlobal.getTimestamp(), "LDAP"});
            }

            // The store result is kept regardless of success and is handed to
            // getRmMetaProcessException below.
            cmdResult = userMgr.setLDAPConfiguration(ldap, cert, true);
        } catch (CSMException exception) {
            CSMCLILog.log.exception(this, COMMAND, exception);
            // Only CSMExceptions from the proxy calls are wrapped here, logged and rethrown under
            // the common.csmexception key with their message.
            throw getRmCliMetaProcessExceptionLocal(metaMethod, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), exception.getMessage()});
        }
        
        // Exit is logged only when every step above completed without throwing.
        CSMCLILog.log.exit(this, COMMAND);
        
        // The command result is reported to the caller as an exception
        throw getRmMetaProcessException(metaMethod, cmdResult);        
    }

}
