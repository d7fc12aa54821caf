/*
 * Implements the mkadcfg command, which replaces the server's directory authentication settings
 * with an Active Directory configuration built from the command parameters. mkadcfg reads the
 * parameters, prompts for a password when none was given, and parses the semicolon-separated
 * server list into an ordered host-to-port map. It then fetches the current configuration through
 * the user management proxy and asks for confirmation before overwriting one. It tests the new
 * configuration and stores it only if the test succeeds. Every outcome, success included, leaves
 * the method as a MetaProcessException.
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

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class handles the mkadcfg command.
 *
 */
public class MkadcfgHandler extends RmMetaClassHandler {
    /**
     * Constructor for MkadcfgHandler.
     */
    public MkadcfgHandler() {
        super("RM_Mkadcfg");
    }
    
    /**
     * Configures Active Directory authentication from the command parameters.
     */
    public MetaInstance[] mkadcfg(MetaMethod metaMethod, MetaClass metaClass) throws MetaProcessException {
        final String COMMAND = "mkadcfg";
        CSMCLILog.log.entry(this, COMMAND);
        
        // Port assigned to any server whose token carries no port of its own.
        int DEFAULTPORT = 389;
        
        CmdResult cmdResult = null;
        UserMgrInterface userMgr = null;
        
        String serverParm = metaMethod.getParamByName("server").getValue();
        String name = metaMethod.getParamByName("username").getValue();
        String password = metaMethod.getParamByName("password").getValue().trim();
        String domain = metaMethod.getParamByName("domain").getValue().trim();
        String basedn = metaMethod.getParamByName("baseDN").getValue().trim();

        // An empty domain falls back to the baseDN parameter; the resulting domain value, not
        // basedn itself, is what later becomes the configuration's base DN.
        domain = (domain.isEmpty()) ? basedn : domain;

        // Parse Server list
        Map<String, Integer> servers = new LinkedHashMap<String, Integer>();

        // Check whether password was given
        // If not, prompt for it
        if (password == null || password.trim().equals("")) {
            // Reached only when the password parameter is blank; the interactive prompt gives one
            // more chance, and a blank answer ends the command with an error.
            ConfigHandler configHandler = new ConfigHandler();
            String prompt = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_GENERIC_PASSWORD"));
            password = configHandler.promptPassword(prompt);
            if (password == null || password.trim().equals("")) {
                CSMCLILog.log.trace(this, COMMAND, "Null password not allowed");
                throw getRmCliMetaProcessException(metaMethod, "RM_Mkldapcfg.mkldapcfg.1", new String[]{RmGlobal.getTimestamp(), "Active Directory"});
            }
        }
        
        String server;
        String port;
        String message;

        // Each semicolon-separated token is trimmed and handled on its own, so "ad1 ; ad2" yields
        // ad1 and ad2; an empty server parameter yields no tokens and so no hosts.
        StringTokenizer st = new StringTokenizer(serverParm, ";");
        int numTokens = st.countTokens();
        for (int i = 0; i < numTokens; i++) {
            server = st.nextToken().trim();
            CSMCLILog.log.trace(this, COMMAND, "server = " + server);

            int port_val = DEFAULTPORT;
            // When HostPort yields no host for the token, the whole token becomes the host name
            // with the default port; otherwise a non-blank port from the token overrides the
            // default.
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
                    // Numeric ports outside 1 to 65535, such as 0 or 70000, are rejected under the
                    // same message key as non-numeric ones.
                    if (port_val < 1 || port_val > 65535) {
                        CSMCLILog.log.trace(this, COMMAND, "port number was invalid " + port_val);
                        throw getRmCliMetaProcessException(metaMethod, "RM_Mkldapcfg.mkldapcfg.2", new String[] {
                                                                               RmGlobal.getTimestamp(), port});
                    }
                }
            } else {
                serverName = server;
            }
            // The map keeps hosts in first-insertion order; a host listed twice keeps its first
            // position but takes the port of its last occurrence.
            servers.put(serverName, port_val);
        }
        
        try {
            // Get existing configuration, and prompt before overwriting
            userMgr = getRmGlobal().getUserManagementProxy();
            LDAPConfigurationResult oldConfigResult =  userMgr.getLDAPConfiguration();
            LDAPConfiguration oldConfig = oldConfigResult.getConfiguration();
            // Any existing configuration, LDAP or Active Directory, triggers a confirmation prompt
            // whose {$type} placeholder names the kind being replaced; declining aborts with a
            // refusal message.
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
            ldap.setActiveDirectory();
            // The domain value is stored as base DN and the username as bind DN; hosts are added
            // in the order they appeared in the server parameter.
            ldap.setBaseDN(domain);
            ldap.setBindDN(name);
            ldap.setPassword(password);
            
            for (Map.Entry<String, Integer> entry : servers.entrySet()) {
                server = entry.getKey();
                Integer portI = entry.getValue();
                ldap.addHost(server, portI);
            }

            // The configuration is validated first, with no certificate; a failed test throws
            // before setLDAPConfiguration runs, so the stored configuration is left unchanged.
            cmdResult = userMgr.testLDAPConfiguration(ldap, null);
            if (!cmdResult.isSuccessful()) {
                CSMCLILog.log.trace(this, COMMAND, "Active Directory configuration is invalid");
                throw getRmCliMetaProcessException(metaMethod, "RM_Mkldapcfg.mkldapcfg.5", new String[]{RmGlobal.getTimestamp(), "Active Directory"});
            }

            // The store result is kept whether or not it succeeded and is handed to
            // getRmMetaProcessException below.
            cmdResult = userMgr.setLDAPConfiguration(ldap, null, true);
        } catch (CSMException exception) {
            // Only CSMExceptions from the proxy calls are caught here; they are logged and
            // rethrown with their message under the common.csmexception key.
            CSMCLILog.log.exception(this, COMMAND, exception);
            throw getRmCliMetaProcessExceptionLocal(metaMethod, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), exception.getMessage()});
        }
        
        // Exit is logged only on this path; every earlier error leaves through a throw without it.
        CSMCLILog.log.exit(this, COMMAND);
        
        // The command result is reported to the caller as an exception
        throw getRmMetaProcessException(metaMethod, cmdResult);        
    }

}
