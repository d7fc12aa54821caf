package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLHAResult;
import com.ibm.storage.csm.gui.results.GUIXMLResult;

import java.util.Hashtable;
import java.util.Map;

/**
 * Class HARequestHandler extends the abstract AbstractRequestHandler to have HA request handler methods.
 */
public class HARequestHandler extends AbstractRequestHandler {

    /**
     * Function to return the HA status.
     *
     * @param args         HTTP arguments
     * @param body         Body of the function
     * @param client       Corresponding client
     * @param replacements Replacement values.
     * @return
     */
    public String managementServers(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        // One HA status result supplies the server list, the status and the long message, so all
        // three describe the same snapshot.
        GUIXMLHAResult result = system.getHAStatus();
        replacements.put("${managementServers}", result.getXMLData());
        replacements.put("${haStatus}", result.getHAStatus());
        // The long message is wrapped in a haMessage element because the HA template expects it in
        // that element.
        replacements.put("${message}",
                "<haMessage>" + MessageProvider.getLongMessageAsXML(client, result) + "</haMessage>");
        return xformat.getFormattedXML("ManagementServers.xml", replacements);
    }

    // END managementServers

    // BEGIN haReconnect
    /**
     * Function to reconnect the HA servers.
     */
    public String haReconnect(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        getArg(args, "type"); // Deprecated
        log.info("haReconnect()", " Running HA Reconnect");
        return system.ha_ReconnectServers(client);
    }

    // END haReconnect

    // BEGIN haSetStandBy
    /**
     * Function to set a server as the HA stand by server.
     */
    public String haSetStandBy(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        getArg(args, "type"); // Deprecated
        // The standby server address comes from the "serverAd" argument.
        String serverName = getArg(args, "serverAd");

        // A missing server address returns error IWNG5029E before any HA action is run.
        if (serverName == null) {
            return getErrorMessage("IWNG5029E", null, client, "haSetStandBy()");
        }
        log.info("haSetStandBy()", "HA Set Standby");
        return system.ha_SetServerAsStandby(client, serverName);
    }

    // END haSetStandBy

    // BEGIN haTakeOver
    /**
     * Function to take over.
     */
    public String haTakeOver(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        getArg(args, "type"); // Deprecated
        log.info("haTakeOver()", "Running HA Takeover");
        return system.ha_Takeover(client);
    }

    // END haTakeover

    // BEGIN haDefineStandBy
    /**
     * Function to define the HA stand by server.
     */
    public String haDefineStandBy(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        getArg(args, "type"); // Deprecated
        String serverName = getArg(args, "serverAd");
        String userName = getArg(args, "userName");
        String password = getArg(args, "password");

        // All three values are required; any missing one returns the same IWNG5029E error.
        if (serverName == null || userName == null || password == null) {
            return getErrorMessage("IWNG5029E", null, client, "haDefineStandBy()");
        }

        log.info("haDefineStandBy()", "Defining HA Standby Server");
        return system.ha_DefineStandbyServer(client, serverName, userName, password);
    }

    // END haDefineStandBy

    // BEGIN haRemoveServer
    /**
     * Function to remove the HA stand by server.
     */
    public String haRemoveServer(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        getArg(args, "type"); // Deprecated
        log.info("haRemoveServer()", "HA Remove Server");
        return system.ha_RemoveServer(client);
    }

    // END haRemoveServer

    // BEGIN checkHACommand
    /**
     * Function to check an HA command.
     */
    public String checkHACommand(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        // A missing command name is logged and passed on as null; it is not checked here.
        String command = getArg(args, "commandName");
        log.info("checkHACommand()", command);
        GUIXMLResult xmlResult = system.haCheckCommand(client, command);
        replacements.put("${session.check_command}", xmlResult.getXMLData());
        replacements.put("${message}", MessageProvider.getLongMessageAsXML(client, xmlResult));
        return xformat.getFormattedXML("CheckSessionCommand.xml", replacements);
    }

    // END checkHACommand

    // BEGIN haRemoveActiveServer
    /**
     * Function to remove the HA active server.
     */
    public String haRemoveActiveServer(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {

        // This handler takes no arguments and logs nothing before acting.
        return system.ha_RemoveActiveServer(client);
    }

    // END haRemoveActiveServer

}
