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
 * Provides base implementation for all content handlers.
 *
 */
public abstract class AbstractRequestHandler implements PageCommands, SessionConstants {

    /**
     * Subclasses expose public methods with the signature (Map, String, ClientProcessor,
     * Hashtable). getXML reaches them by name through reflection.
     */
    protected static Logger log = LoggerFactory.getLogger("ServletLogger", AbstractRequestHandler.class);
    protected static Logger guiLog = LoggerFactory.getLogger("GUILog", AbstractRequestHandler.class);
    protected static Logger xmlLog = LoggerFactory.getLogger("XMLOutputLogger", AbstractRequestHandler.class);
    protected static XMLFormatter xformat = XMLFormatter.getInstance();
    protected static CSMSystem system = CSMSystem.getInstance();

    /**
     * Indices into the array from getSessionCounts(), which must hold at least three entries.
     */
    protected static final int NORMAL = 0;
    protected static final int WARNING = 1;
    protected static final int ERROR = 2;

    /**
     * Main GUI API used by HttpHandlerServlet to handle all content requests.
     *
     * @param args  HashTable containing client args for the requested page
     * @param AUTH_KEY  unique session id associated with the connected client
     * @param cp  ClientProcessor object associated with the connected client
     * @return String containing XML used to display requested GUI wizard or window
     * @throws Exception
     */
    public String getXML(Map args, String AUTH_KEY, ClientProcessor cp)
            throws Exception {

        String xmlPage = "";
        Hashtable parms = new Hashtable();

        if (args == null) {
            return getErrorMessage("IWNG5000E", null, cp, "getXML");
        }

        // getArg returns null for a missing or blank "cmd", so both cases give IWNG5001E.
        String page = getArg(args, "cmd");

        if (page == null) {// then this isn't a valid call!
            return getErrorMessage("IWNG5001E", null, cp, "getXML");
        }

        log.info("getXML()", "page = " + page);

        parms.put("${timeStamp}", EncodingUtils.unicodeToAscii(MessageProvider.getFormattedDate(cp.getLocale())));
        getHealthOverviewInfo(parms);

        // Only the literal "command" goes to runCommand. Any other value is taken as a method name
        // in runQuery.
        if (page.equals("command"))
            xmlPage += runCommand(args, AUTH_KEY, cp, parms);
        else
            xmlPage += runQuery(page, args, AUTH_KEY, cp, parms);

        xmlLog.info("getPage", "Requested Page: " + page + System.getProperty("line.separator") + xmlPage);
        log.exit("getPage()");

        return xmlPage;
    }

    /**
     * Provides the Overall Status and HA Status information displayed on the
     * top-left frame of the GUI.
     * Used internally by getXML()
     *
     * @param parms  HashTable used to store values used for XML template processing
     */
    protected static void getHealthOverviewInfo(Hashtable parms) {

        int[] count = system.getSessionCounts();
        GUIXMLHAResult haStatus = system.getHAStatus();
        String localStatus = system.getLocalServerConnections();

        parms.put("${count.normal}", count[NORMAL] + "");
        parms.put("${count.warning}", count[WARNING] + "");
        parms.put("${count.error}", count[ERROR] + "");
        parms.put("${localConnStatus}", localStatus);
        parms.put("${haStatus}", haStatus.getHAStatus());
    }

    /**
     * Formats a Message or ErrorCode in an XML output page for the Message Queue window
     *
     * @param key  message key or error code for which we would like to display an error message
     * @param inserts  strings used to provide dynamic text within the error message
     * @param cp  ClientProcessor associated with the requesting client
     * @param methodName used to log the attempt - Used for debugging
     * @return String  in XML format used to format the error message in the GUI Message Queue window
     */
    public static String getErrorMessage(String key, String[] inserts, ClientProcessor cp, String methodName) {

        // cp must be non-null because its locale is read. inserts is passed through as given and
        // may be null.
        String errorMsg = MessageProvider.getMessage(key, inserts, cp.getLocale());

        log.error(methodName, errorMsg);
        xmlLog.error(methodName, errorMsg);

        GUIXMLResult myResult = new GUIXMLResult(key, inserts);

        errorMsg = MessageProvider.getLongMessageAsXML(cp, myResult);
        // This fallback page, without the health fields, is returned only if the ErrorMessage.xml
        // template throws.
        String ret = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><page name=\"ErrorMessage\" version=\"1.00\"><data><command id=\"-1\" " +
                "status=\"false\" /></data><messages>" + errorMsg + "</messages>" +
                "</page>";

        try {

            Hashtable parms = new Hashtable();
            getHealthOverviewInfo(parms);
            parms.put("${message}", errorMsg);
            ret = xformat.getFormattedXML("ErrorMessage.xml", parms);

        } catch (Exception e) {

            log.error("getErrorMsg()", "Hit exception while generating XML");
        }

        return ret;
    }

    /**
     * from the http page request, extract the arguments and put the extracted data into the Map
     *
     * @param args additional arguments from the http page request
     * @return  Map the extracted name/value pairs
     */
    protected static Map convertAdditionalArgsToMap(String args) {

        // No URL decoding is done. With "a=b=c" the value stored is "b". A piece like "a=" splits
        // to one element and is skipped. A later duplicate key overwrites an earlier one. A null
        // args string throws NullPointerException.
        String[] av = args.split("&");
        Hashtable argMap = new Hashtable();

        for (int i = 0; i < av.length; i++) {

            String[] pair = av[i].split("=");

            // Values are wrapped in one-element arrays so the map can be read with getArg.
            if ((pair != null) && (pair.length >= 2))
                argMap.put(pair[0], new String[]{pair[1]});
        }

        return argMap;
    }

    /**
     * Provides convenient method to extract and return an arg from the client Map
     *
     * @param args  Map containing client-specific data passed with the step page request
     * @param arg   key for the requested arg
     * @return value for the key, null if the specified key is not found
     */
    public static String getArg(Map args, String arg) {

        // The caller's array is trimmed in place and only the first element is returned. If that
        // element is blank, the result is null. An empty array throws
        // ArrayIndexOutOfBoundsException.
        String[] av = (String[]) args.get(arg);

        if (av == null)
            return null;

        for (int i = 0; i < av.length; i++)
            av[i] = av[i].trim();

        if (av[0].equals(""))
            return null;
        else
            return av[0];
    }

    /**
     * Places the filter parameters from the submitted form into
     * a Hashtable that can be inserted into the XML filter template.
     *
     * @param parms  Hashtable into which the filter data will be stored
     * @param args  Map containing client-specific data passed with the step page request
     * @return  boolean value of 'true' if the filter template has been successfully
     *          filled in, false otherwise
     */
    protected static boolean getFilterArgs(Hashtable parms, Map args) {

        String filterData;

        // session and role are required. When role is missing, false is returned but "session" has
        // already been put into parms.
        filterData = getArg(args, "session");
        if (filterData == null)
            return false;
        parms.put("session", filterData);

        filterData = getArg(args, "role");
        if (filterData == null)
            return false;
        parms.put("role", filterData);

        //Filter Conditions
        filterData = getArg(args, "H1");
        // H1 always gets a key, defaulting to "". The remaining conditions are added only when
        // present.
        if (filterData == null)
            filterData = "";
        parms.put("H1", filterData);

        filterData = getArg(args, "H2");
        if (filterData != null)
            parms.put("H2", filterData);

        filterData = getArg(args, "H3");
        if (filterData != null)
            parms.put("H3", filterData);

        filterData = getArg(args, "J1");
        if (filterData != null)
            parms.put("J1", filterData);

        filterData = getArg(args, "J2");
        if (filterData != null)
            parms.put("J2", filterData);

        filterData = getArg(args, "J3");
        if (filterData != null)
            parms.put("J3", filterData);

        filterData = getArg(args, "T1");
        if (filterData != null)
            parms.put("T1", filterData);

        filterData = getArg(args, "T2");
        if (filterData != null)
            parms.put("T2", filterData);

        filterData = getArg(args, "T3");
        if (filterData != null)
            parms.put("T3", filterData);

        filterData = getArg(args, "I1");
        if (filterData != null)
            parms.put("I1", filterData);

        filterData = getArg(args, "I2");
        if (filterData != null)
            parms.put("I2", filterData);

        filterData = getArg(args, "I3");
        if (filterData != null)
            parms.put("I3", filterData);

        return true;
    }

    /**
     * Called to query CSM for data used to fill in a GUI window
     * Must have accompanying method in subclass
     *
     * @param page  command key of the query
     * @param args  Map containing client-specific data passed with the step page request
     * @param AUTH_KEY  unique session id associated with the connected client
     * @param cp  ClientProcessor object associated with the connected client
     * @param parms  HashTable containing any previous values used for populating
     *               the GUI window requested by the client
     * @return  String object containing XML used to populate or update a GUI TablePanel display
     * @throws Exception
     */
    protected String runQuery(String page, Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms)
            throws Exception {

        String filterXMLDoc = "";

        parms.put("${commands}", cp.getTasksAsXML());

        // Needs a public method of the runtime class with exactly this signature. Otherwise
        // NoSuchMethodException reaches the caller. A null return is appended as "null".
        Method m = this.getClass().getMethod(page, new Class[]{Map.class, String.class, ClientProcessor.class, Hashtable.class});
        filterXMLDoc += m.invoke(this, new Object[]{args, AUTH_KEY, cp, parms});

        return filterXMLDoc;
    }

    /**
     * Called to execute requested command by the client
     * Must have accompanying method in subclass
     *
     * @param args  Map containing client-specific data passed with the step page request
     * @param AUTH_KEY  unique session id associated with the connected client
     * @param cp  ClientProcessor object associated with the connected client
     * @param parms  HashTable containing client arguments parsed as string name/value pairs
     * @return String containing XML used to display requested GUI wizard
     * @throws Exception
     */
    protected String runCommand(Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms)
            throws Exception {

        String formattedXML = "";
        String command = getArg(args, "type");
        // cmdText is optional. When it is absent, ${command.text} is not set.
        String commandString = getArg(args, "cmdText");

        if (command == null)
            return getErrorMessage("IWNG5011E", null, cp, "runCommand()");

        log.info("runCommand()", "Command is " + command);

        @SuppressWarnings("rawtypes")
        Method m = this.getClass().getMethod(command, new Class[]{Map.class, String.class, ClientProcessor.class, Hashtable.class});

        // Concatenating with "" turns a null return into "null", so the "-1" check below never
        // sees null.
        String commandIdentifier = m.invoke(this, new Object[]{args, AUTH_KEY, cp, parms}) + "";

        parms.put("${command.id}", commandIdentifier);

        if (commandString != null) {

            // The command text comes from the client and is XML-escaped before it is inserted into
            // the template.
            parms.put("${command.text}",
                    XMLUtils.escapeString(commandString));
        }

        // "-1" means no task was created. Otherwise the text is stored against the returned
        // identifier.
        if (!commandIdentifier.equals("-1")) {
            system.setTaskText(commandIdentifier, commandString);
            parms.put("${command.status}", "false");

        } else {

            parms.put("${command.status}", "true");
        }

        // The task list is read again after the command method has run.
        parms.put("${commands}", cp.getTasksAsXML());
        formattedXML = xformat.getFormattedXML("CommandResponse.xml", parms);
        xmlLog.info("runCommand", "Output: " + formattedXML);

        return formattedXML;
    }

}
