package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLHAResult;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.SessionConstants;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

/**
 * Page and command handlers are public methods of subclasses with the signature (Map, String,
 * ClientProcessor, Hashtable). They are looked up by name through reflection.
 */
public abstract class AbstractRequestHandler implements PageCommands, SessionConstants {

    // Logger
    protected static Logger log = LoggerFactory.getLogger("ServletLogger", AbstractRequestHandler.class);
    protected static Logger guiLog = LoggerFactory.getLogger("GUILog", AbstractRequestHandler.class);
    protected static Logger xmlLog = LoggerFactory.getLogger("XMLOutputLogger", AbstractRequestHandler.class);

    // XML Formatter
    protected static XMLFormatter xformat = XMLFormatter.getInstance();

    // Reference to CSMSystem
    protected static CSMSystem system = CSMSystem.getInstance();

    // system health indicators
    protected static final int NORMAL = 0;
    /**
     * Indices into the array from getSessionCounts(), which must hold at least three entries.
     */
    protected static final int WARNING = 1;
    protected static final int ERROR = 2;

    /**
     * Processes the request by delegating to specific command handlers
     * @param args contains parameters about what to return.
     * @param additionalArgs any additional arguments to pass in, in the form: argName1=argValue1&argName2=argValue2...&argNameN=argValueN
     * @param user The client making the request
     * @return String containing XML data from CSM Server for the given page, as determined in args
     */
    public String getXML(Map args, String additionalArgs, ClientProcessor user) throws Exception {

        String output = "";

        // Set defaults
        Hashtable transformVariables = new Hashtable();

        // user must be non-null even on this path, because getErrorMessage reads its locale.
        if (args == null) {
            return getErrorMessage("IWNG5000E", null, user, "getXML");
        }

        // Extract command argument from args
        String cmd = getArg(args, "cmd");
        // If command was not specified - error
        if (cmd == null) {
            return getErrorMessage("IWNG5001E", null, user, "getXML");
        }

        log.info("getXML()", "page = " + cmd);

        // Add date to the header
        transformVariables.put("${timeStamp}", EncodingUtils.unicodeToAscii(MessageProvider.getFormattedDate(user.getLocale())));

        // Set relevant information used in the health overview bar
        getHealthOverviewInfo(transformVariables);

        // If cmd is command, then we are to run a command
        if (cmd.equals("command")) {
            // "command" is reserved. It routes to runCommand, which takes the method name from the
            // "type" argument instead.
            output += runCommand(args, additionalArgs, user, transformVariables);

            // otherwise we are generating a query on page id
        } else {
            // Any other cmd must name a public handler method. Otherwise getMethod throws
            // NoSuchMethodException, which propagates to the caller.
            output += runQuery(cmd, args, additionalArgs, user, transformVariables);
        }

        // Log XML before returning it
        xmlLog.info("getPage", "Requested Page: " + cmd + System.getProperty("line.separator") + output);

        log.exit("getPage()");
        return output;
    }


    protected static void getHealthOverviewInfo(Hashtable transformVariables) {

        int[] counts = system.getSessionCounts();
        GUIXMLHAResult haStatus = system.getHAStatus();
        String localConnStatus = system.getLocalServerConnections();

        transformVariables.put("${count.normal}", counts[NORMAL] + "");
        transformVariables.put("${count.warning}", counts[WARNING] + "");
        transformVariables.put("${count.error}", counts[ERROR] + "");
        transformVariables.put("${localConnStatus}", localConnStatus);
        // getHAStatus() must return non-null here, or this throws.
        transformVariables.put("${haStatus}", haStatus.getHAStatus());
    }

    /**
     * Generates the error message as XML based on the input parameters, also logs message to server log
     * @param msgKey Message key that should be displayed to user
     * @param args arguments to substitute into msgKey's message
     * @param user user object to get locale info for
     * @param prefix method name prefix used for logging
     * @return XML representing the error message, also logs to server log using given prefix
     */
    public static String getErrorMessage(String msgKey, String[] args, ClientProcessor user, String prefix) {

        // log the error
        String msg = MessageProvider.getMessage(msgKey, args, user.getLocale());

        log.error(prefix, msg);
        xmlLog.error(prefix, msg);

        // Generate page
        String page = MessageProvider.getLongMessageAsXML(user, new GUIXMLResult(msgKey, args));

        // Create fail safe message
        String out = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" + "<page name=\"ErrorMessage\" version=\"1.00\"><data><command id=\"-1\" status=\"false\" /></data><messages>"
                + page + "</messages>" + "</page>";

        // Try to generate a more complete error message
        try {

            // Set defaults
            Hashtable transformVariables = new Hashtable();
            // Kept inside the try so a failure reading system health does not prevent an error
            // page.
            getHealthOverviewInfo(transformVariables);
            transformVariables.put("${message}", page);

            // Create error message page
            out = xformat.getFormattedXML("ErrorMessage.xml", transformVariables);

            // If we failed - than return crude, but complete XML message
        } catch (Exception e) {
            log.error("getErrorMsg()", "Hit exception while generating XML");
        }

        // Return the message
        return out;
    }

    /**
     * Convert the additionalArgs to objects accepted in the args Map
     * @param additionalArgs string of additionalArgs in the form: argName1=argValue1&argName2=argValue2...&argNameN=argValueN
     * @return Map of name/value pairs representing the additionalArgs in the form: argName1=[ argValue1 ] &argName2=[ argValue2 ]...&argNameN=[ argValueN ]
     */
    protected static Map convertAdditionalArgsToMap(String additionalArgs) {
        // Example: "a=1&b=&c=x=y" gives a=["1"] and c=["x"]. b is skipped because "b=".split("=")
        // has length 1, and c keeps only the text before its second "=". Values are wrapped in
        // one-element arrays to match the shape getArg reads. additionalArgs must be non-null.
        String[] pairs = additionalArgs.split("&");
        Hashtable convertedArgs = new Hashtable();
        for (int j = 0; j < pairs.length; j++) {
            String[] pair = pairs[j].split("=");
            if (pair != null && pair.length >= 2) {
                convertedArgs.put(pair[0], new String[] { pair[1] });
            }
        }
        return convertedArgs;
    }

    /**
     * Get argument from Map of arguments
     * @param args Map of arguments
     * @param name name of argument to return
     * @return value of argument if it exists, else null
     */
    public static String getArg(Map args, String name) {

        // Get args as a String array
        String[] arg = (String[]) args.get(name);
        // If no objects, return null
        if (arg == null) {
            return null;
        }

        // Trim each field to prevent white cases
        for (int i = 0; i < arg.length; i++) {
            // Trims in place, so the caller's map afterwards holds trimmed values. The array must
            // have at least one element.
            arg[i] = arg[i].trim();
        }

        // If it is empty (or just whitespace = return null)
        if (arg[0].equals("")) {
            return null;
        }

        // Return first object as string
        return arg[0];
    }

    /**
     * Get the filter arguments
     * @param transformVariables table receiving the filter values
     * @param commandInfo Map of request arguments
     * @return true if the session and role filters were present, false if not
     */
    protected static boolean getFilterArgs(Hashtable transformVariables, Map commandInfo) {

        // If it did not contain a session filter, return false
        String session = getArg(commandInfo, "session");
        // session and role are required. If role is missing, "session" has already been put, and
        // the method returns false without adding other filters.
        if (session == null) {
            return false;
        }
        // These keys are plain names, not the "${...}" tokens used elsewhere in
        // transformVariables.
        transformVariables.put("session", session);

        // If it did not contain a role filter, return false
        String role = getArg(commandInfo, "role");
        if (role == null) {
            return false;
        }
        transformVariables.put("role", role);

        String h1 = getArg(commandInfo, "H1");
        // H1 is always set, empty if not given
        if (h1 == null) {
            // H1 is always present, even as an empty string. The other filters are added only when
            // given.
            h1 = "";
        }
        transformVariables.put("H1", h1);
        String h2 = getArg(commandInfo, "H2");
        if (h2 != null) {
            transformVariables.put("H2", h2);
        }
        String h3 = getArg(commandInfo, "H3");
        if (h3 != null) {
            transformVariables.put("H3", h3);
        }

        String j1 = getArg(commandInfo, "J1");
        if (j1 != null) {
            transformVariables.put("J1", j1);
        }
        String j2 = getArg(commandInfo, "J2");
        if (j2 != null) {
            transformVariables.put("J2", j2);
        }
        String j3 = getArg(commandInfo, "J3");
        if (j3 != null) {
            transformVariables.put("J3", j3);
        }

        String t1 = getArg(commandInfo, "T1");
        if (t1 != null) {
            transformVariables.put("T1", t1);
        }
        String t2 = getArg(commandInfo, "T2");
        if (t2 != null) {
            transformVariables.put("T2", t2);
        }
        String t3 = getArg(commandInfo, "T3");
        if (t3 != null) {
            transformVariables.put("T3", t3);
        }

        String i1 = getArg(commandInfo, "I1");
        if (i1 != null) {
            transformVariables.put("I1", i1);
        }
        String i2 = getArg(commandInfo, "I2");
        if (i2 != null) {
            transformVariables.put("I2", i2);
        }
        String i3 = getArg(commandInfo, "I3");
        if (i3 != null) {
            transformVariables.put("I3", i3);
        }
        return true;
    }


    /**
     * Executes the given query, and returns a String containing the resulting XML
     * @param cmd query to run
     * @param args query parameters/filters
     * @param additionalArgs any additional arguments to pass in, in the form: argName1=argValue1&argName2=argValue2...&argNameN=argValueN
     * @param user ClientProcessor object representing the user making the request
     * @param transformVariables contains the page specific tags/tokens and their values as Strings
     * @return String containing the XML returned from CSM Server, or an error message as XML will be returned
     * @throws Exception
     */
    protected String runQuery(String cmd, Map args, String additionalArgs, ClientProcessor user, Hashtable transformVariables) throws Exception {

        // Execute command and retrive output
        String output = "";

        // Add the commands element to the query results
        transformVariables.put("${commands}", user.getTasksAsXML());

        // Run the method associated with the page
        Method method = getClass().getMethod(
                cmd,
                new Class[] { Map.class, String.class, ClientProcessor.class, Hashtable.class });

        // Return output
        output += method.invoke(this, new Object[] { args, additionalArgs, user, transformVariables });
        return output;
    }

    /**
     * Runs the given command, and returns a String containing the resulting XML
     * @param args query parameters/filters
     * @param additionalArgs any additional arguments to pass in, in the form: argName1=argValue1&argName2=argValue2...&argNameN=argValueN
     * @param user ClientProcessor object representing the user making the request
     * @param transformVariables contains the page specific tags/tokens and their values as Strings
     * @return String containing the XML returned from CSM Server, or an error message as XML will be returned
     * @throws Exception
     */
    protected String runCommand(Map args, String additionalArgs, ClientProcessor user, Hashtable transformVariables) throws Exception {

        // Execute command and retrive output
        String output = "";

        // Extract command argument from args
        String cmd = getArg(args, "type");

        // Get command text
        String cmdText = getArg(args, "cmdText");

        // If command was not specified - error
        if (cmd == null) {
            return getErrorMessage("IWNG5011E", null, user, "runCommand()");
        }

        log.info("runCommand()", "Command is " + cmd);

        // Run the method associated with the page
        Method method = getClass().getMethod(
                cmd,
                new Class[] { Map.class, String.class, ClientProcessor.class, Hashtable.class });
        // The handler's return value is used as the command id.
        output += method.invoke(this, new Object[] { args, additionalArgs, user, transformVariables });

        // Add command ID
        transformVariables.put("${command.id}", output);

        // Add command text
        if (cmdText != null) {
            // Escaped because it is inserted into XML. The unescaped text is what setTaskText
            // receives.
            transformVariables.put("${command.text}", XMLUtils.escapeString(cmdText));
        }

        // Status is "false" and task text is recorded for every id except "-1". Only "-1" sets
        // status "true".
        if (!output.equals("-1")) {

            // Set task text for form information
            system.setTaskText(output, cmdText);

            transformVariables.put("${command.status}", "false");

        } else {
            transformVariables.put("${command.status}", "true");
        }

        // Output the commands
        transformVariables.put("${commands}", user.getTasksAsXML());

        // Generate XML and set return variable
        output = xformat.getFormattedXML("CommandResponse.xml", transformVariables);

        xmlLog.info("runCommand", "Output: " + output);
        return output;
    }
}
