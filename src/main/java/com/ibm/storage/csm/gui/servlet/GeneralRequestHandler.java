package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.messages.MessageHandler;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.util.Hashtable;
import java.util.Map;

/**
 * Class GeneralRequestHandler extends the abstract AbstractRequestHandler to have general request handler methods.
 */
public class GeneralRequestHandler extends AbstractRequestHandler {

    /**
     * Function to create the heath overview page.
     *
     * @param args         HTTP arguments.
     * @param body         Body of the page
     * @param client       Corresponding client
     * @param replacements Replacement values
     * @return
     */
    public String getHealth(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        return xformat.getFormattedXML("HealthOverview.xml", replacements);
    }

    /**
     * Function to create a log package.
     *
     * @param args         HTTP arguments.
     * @param body         Body of the page.
     * @param client       Corresponding client.
     * @param replacements Replacement values
     * @return
     */
    public String createLog(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        // The "type" argument is read and its value discarded; no handler here depends on it.
        getArg(args, "type"); // deprecated

        log.info("createLog()", "Creating log package...");
        return system.makeLogPackage(client);
    }

    /**
     * Function to write the body to the GUI log.
     *
     * @param args         HTTP arguments.
     * @param body         Body of the page.
     * @param client       Corresponding client.
     * @param replacements Replacement values.
     * @return
     */
    public String log(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        // The raw request body is written to the GUI log without any filtering.
        guiLog.info("getPage()", body);
        // Ignore any return value and avoid triggering any piggy backs
        return "";
    }

    /**
     * Function to create a console page.
     *
     * @param args         HTTP arguments
     * @param body         Body of the page.
     * @param client       Corresponding client.
     * @param replacements Replacement values.
     * @return
     */
    public String Console(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        // asked for on each request, as the refresh requests do: it exists once the server is connected
        return MessageHandler.getInstance().getHTMLResponse(client);
    }

    /**
     * Function to return heart beat.
     *
     * @param args         HTTP arguments
     * @param body         Body of the function
     * @param client       Correspoding client
     * @param replacements Replacement values.
     * @return
     */
    public String getHeartbeat(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        GUIXMLResult result = system.getHeartbeat();
        replacements.put("${managementServers}", result.getXMLData());
        replacements.put("${message}", MessageProvider.getLongMessageAsXML(client, result));
        return xformat.getFormattedXML("ManagementServers.xml", replacements);
    }

    /**
     * Function to enable heart beat.
     *
     * @param args         HTTP arguments
     * @param body         Body of the function
     * @param client       Corresponding client
     * @param replacements Replacement values.
     * @return
     */
    public String setHeartbeat(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        getArg(args, "type"); // Deprecated
        // Boolean.valueOf is true only for "true" in any case; a missing or malformed argument
        // turns the heartbeat off.
        boolean enabled = Boolean.valueOf(getArg(args, "enabled")).booleanValue();
        log.info("setHeartbeat()", "Setting heartbeat to " + enabled);
        return system.setHeartbeat(client, enabled);
    }

    /**
     * Gets the CSM Host names
     */
    public String getCSMServerHostnames(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        String localName = system.getLocalCSMServerHostname();
        // Both names are put in the replacements unchanged, even when one is null.
        String altName = system.getRemoteCSMServerHostname();

        // Set the local server name in the template
        replacements.put("${serverName}", localName);

        // Set the alternateServer name in the template
        replacements.put("${alternateServerName}", altName);

        return xformat.getFormattedXML("LoginScreen.xml", replacements);
    }

    /**
     * Function to query.
     *
     * @param args         HTTP arguments
     * @param body         Body of the query
     * @param client       Corresponding client
     * @param replacements Replacement values.
     * @return
     */
    public String query(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {
        String id = getArg(args, "id");
        // A missing id returns error IWNG5005E instead of querying the task.
        if (id == null) {
            return getErrorMessage("IWNG5005E", null, client, "query()");
        }
        log.info("query()", "Querying task " + id);

        boolean completed = system.taskCompleted(id);
        String returnValue = "";
        String messages = "";
        String msgArgs = "";
        String msg = "";

        String output = system.getTaskOutput(id);
        String commandText = system.getTaskText(id);

        log.debug("query()", "commandText = " + commandText + ", encoded = "
                + EncodingUtils.toFormEncodedString(commandText));

        // replace the ID and status
        if (completed) {
            // Task results are fetched only once the task has completed; until then the message
            // field stays an empty string.
            messages = system.getTaskResult(client, id);
        }
        // The status becomes the text "true" or "false".
        returnValue += completed;

        // The empty-string prefix turns a null into the text "null" instead of storing a null
        // value.
        replacements.put("${command.id}", "" + id);
        replacements.put("${command.status}", "" + returnValue);
        replacements.put("${command.message}", "" + output);
        // The command text is XML-escaped because it is placed inside the XML template; the output
        // and messages are inserted as they are.
        replacements.put("${command.text}", "" + XMLUtils.escapeString(commandText));
        replacements.put("${message}", messages);

        return xformat.getFormattedXML("CommandResponse.xml", replacements);
    }

    // END query

    /**
     * Function to query all the commands and associate a replacements to it.
     *
     * @param args         HTTP arguments
     * @param body         Body of the query
     * @param client       Corresponding client
     * @param replacements Replacement values.
     * @return
     */
    public String queryAllCommands(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        replacements.put("${commands}", client.getTasksAsXML());
        return xformat.getFormattedXML("QueryAllCommands.xml", replacements);
    }

    // BEGIN refresh Console
    /**
     * Function to refresh the console
     *
     * @param args         HTTP arguments
     * @param body         Body of the query
     * @param client       Corresponding client
     * @param replacements Replacement values.
     * @return
     */
    public String refreshConsole(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        // lastMessageId tells the message handler which messages the client already has, so only
        // newer ones are returned.
        String lastMessageId = getArg(args, "lastMessageId");
        if (lastMessageId == null) {
            return getErrorMessage("IWNG5011E", null, client, "refreshConsole()");
        }

        replacements.put("${console.messages}", MessageHandler.getInstance().getNewMessages(lastMessageId, client));
        return XMLFormatter.getInstance().getFormattedXML("Console.xml", replacements);
    }

    // BEGIN refresh Session Console
    /**
     * Function to refresh the session console
     *
     * @param args         HTTP arguments
     * @param body         Body of the query
     * @param client       Corresponding client
     * @param replacements Replacement values.
     * @return
     */
    public String refreshSessionConsole(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        String lastMessageId = getArg(args, "lastMessageId");
        String session = getArg(args, "session");
        if (lastMessageId == null || session == null) {
            // Both missing values report the same error and method name as refreshConsole.
            return getErrorMessage("IWNG5011E", null, client, "refreshConsole()");
        }

        replacements.put("${console.messages}",
                MessageHandler.getInstance().getNewSessionMessages(session, lastMessageId, client));
        return XMLFormatter.getInstance().getFormattedXML("Console.xml", replacements);
    }

    // BEGIN get Administration Info
    /**
     * Function to return admin info.
     *
     * @param args         HTTP arguments
     * @param body         Body of the query
     * @param client       Corresponding client
     * @param replacements Replacement values.
     * @return
     */
    public String getAdministrationInfo(Map args, String body, ClientProcessor client, Hashtable replacements)
            throws Exception {
        replacements.put("${adminInfo}", system.getAdministrationInfo(client));
        return XMLFormatter.getInstance().getFormattedXML("Administration.xml", replacements);
    }

    // BEGIN update Key.
    /**
     * Function to update the key.
     */
    public String updateKey(Map args, String body, ClientProcessor client, Hashtable replacements) throws Exception {

        String key = getArg(args, "key");
        // The key value is written to the info log as received.
        log.info("updateKey()", "Updating Key to " + key);

        return system.updateLicenseKey(client, key);
    }
}
