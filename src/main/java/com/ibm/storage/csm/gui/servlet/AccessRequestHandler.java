package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.system.User;

import java.util.Hashtable;
import java.util.Map;

/**
 * Used to handle the following CSM Assign User Access service requests: getUserAccess, setUserAccessRights,
 * removeUserAccess, getDefinedUsers, getSessionsUserAccess, and setAccessRights
 *
 */
public class AccessRequestHandler extends AbstractRequestHandler {

    /**
     * Used to symbolically link the getUsersAndGroups request to CSM.
     *
     * @param args    Map containing data passed from client (filter and maximum count)
     * @param AUTH_KEY  unique Session Key associated with connected client
     * @param cp      ClientProcessor associated with client session
     * @param parms   HashTable used to store variables used for XML template processing
     * @return String containing the updated table contents used to populatethe display data for the
     * currently-active Manage Access window provided by the TablePanel
     * @throws java.lang.Exception
     */
    public String getUsersAndGroups(Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms)
            throws Exception {

        String xmlResponse = null;

        // These methods are looked up by name through reflection in AbstractRequestHandler, so
        // their names and their (Map, String, ClientProcessor, Hashtable) signature must stay as
        // they are.
        String filter = EncodingUtils.asciiToUnicode(getArg(args, "filter"));
        String maxS = getArg(args, "max");
        int maxAllowed = 0;

        // A missing "max" makes Integer.parseInt(null) throw NumberFormatException, so it is
        // reported as IWNG5030E, the same as text that is not a number. Because max is checked
        // first, a bad max hides a missing filter.
        try {
            maxAllowed = Integer.parseInt(maxS);
        } catch (NumberFormatException e) {

            return getErrorMessage("IWNG5030E", null, cp, "getUsersAndGroups");
        }

        if (maxAllowed < 0)
            return getErrorMessage("IWNG5030E", null, cp, "getUsersAndGroups");

        if (filter == null)
            return getErrorMessage("IWNG5023E", null, cp, "getUsersAndGroups");

        // Zero means "use the default": "max=0" asks for up to 50 entries.
        if (maxAllowed == 0) maxAllowed = 50;

        log.debug("getUsersAndGroups", "getting Users and groups with filter " + filter);

        GUIXMLResult result = system.getUsersAndGroups(cp, filter, maxAllowed);

        // Only this handler converts the user list to ASCII before it goes into the template.
        parms.put("${users}", EncodingUtils.unicodeToAscii(result.getXMLData()));
        parms.put("${message}", MessageProvider.getLongMessageAsXML(cp, result));
        xmlResponse = xformat.getFormattedXML("UsersAndGroups.xml", parms);

        return xmlResponse;
    }

    /**
     * Used to symbolically link the getSessionsUserAccess request to CSM.
     *
     * @param args    Map containing data passed from client (user name)
     * @param AUTH_KEY  unique Session Key associated with connected client
     * @param cp      ClientProcessor associated with client session
     * @param parms   HashTable used to store variables used for XML template processing
     * @return String containing the updated table contents used to populatethe display data for the
     * currently-active Manage Access window provided by the TablePanel
     * @throws java.lang.Exception
     */
    public String getSessionsUserAccess(Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms)
            throws Exception {

        String xmlResponse = null;
        GUIXMLResult result = null;
        String userName = EncodingUtils.asciiToUnicode(getArg(args, "userName"));
        String g = getArg(args, "group");
        // The group flag is required only when a user name is given. Without one, the query runs
        // for all sessions.
        if (userName != null) {
            log.debug("getSessionsUserAccess --> ", "User name = " + userName);
            if (g == null)
                return getErrorMessage("IWNG6008E", null, cp, "getSessionsUserAccess");
            // "yes" in any case maps to 1. Every other value, "no" included, maps to 0.
            boolean isGroup = g.equalsIgnoreCase("yes");
            result = system.getSessionsUserAccess(cp, userName, isGroup ? 1 : 0);
        } else {
            log.debug("getSessionsUserAccess --> ", "No User name");
            result = system.getSessionsUserAccess(cp);
        }

        parms.put("${sessions}", result.getXMLData());
        parms.put("${message}", MessageProvider.getLongMessageAsXML(cp, result));

        xmlResponse = xformat.getFormattedXML("SessionsForUsers.xml", parms);

        return xmlResponse;
    }

    /**
     * Used to symbolically link the setAccessRights request to CSM.
     *
     * @param args    Map containing data passed from client (access level)
     * @param AUTH_KEY  unique Session Key associated with connected client
     * @param cp      ClientProcessor associated with client session
     * @param parms   HashTable used to store variables used for XML template processing
     * @return String containing the unique command identifier
     * @throws java.lang.Exception
     */
    public String setAccessRights(Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms) throws Exception {

        String sessionTable = getArg(args, "sessionTable");
        String userTable = getArg(args, "userTable");
        String accessLevel = getArg(args, "accessLevel");

        // The checks run in this order, so when several arguments are missing, only the first one
        // is reported.
        if (sessionTable == null)
            return getErrorMessage("IWNG6009E", null, cp, "setAccessRights");

        if (userTable == null)
            return getErrorMessage("IWNG6010E", null, cp, "setAccessRights");

        if (accessLevel == null)
            return getErrorMessage("IWNG6011E", null, cp, "setAccessRights");

        GUIXMLResult result = system.setAccessRights(cp, accessLevel, userTable, sessionTable);
        // What is returned is the command identifier, not a page. runCommand puts it into
        // ${command.id} and treats "-1" as "no task".
        String formattedXML = result.getXMLData();
        log.info("setAccessRights()", "Setting Access Rights, command identifier is " + formattedXML);

        return formattedXML;
    }

    /**
     * Used to symbolically link the setUserAccessRights request to CSM.
     *
     * @param args    Map containing data passed from client (access level)
     * @param AUTH_KEY  unique Session Key associated with connected client
     * @param cp      ClientProcessor associated with client session
     * @param parms   HashTable used to store variables used for XML template processing
     * @return String containing the unique command identifier
     * @throws java.lang.Exception
     */
    public String setUserAccessRights(Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms) throws Exception {

        String sessionTable = getArg(args, "sessionTable");
        String userName = EncodingUtils.asciiToUnicode(getArg(args, "userName"));
        String accessLevel = getArg(args, "accessLevel");
        String g = getArg(args, "group");

        if (userName == null)
            return getErrorMessage("IWNG6007E", null, cp, "setUserAccessRights");

        if (g == null)
            return getErrorMessage("IWNG6008E", null, cp, "setUserAccessRights");

        if (sessionTable == null)
            return getErrorMessage("IWNG6009E", null, cp, "setUserAccessRights");

        if (accessLevel == null)
            return getErrorMessage("IWNG6011E", null, cp, "setUserAccessRights");

        User user;
        boolean isGroup = g.equalsIgnoreCase("yes");

        // The same mapping as elsewhere: 1 for a group, 0 for a single user.
        if (isGroup)
            user = new User(userName, 1);
        else
            user = new User(userName, 0);


        GUIXMLResult result = system.setUserAccessRights(cp, accessLevel, user, sessionTable);
        String formattedXML = result.getXMLData();
        log.info("setUserAccessRights()", "Setting User Access Rights, command identifier is " + formattedXML);

        return formattedXML;
    }

    /**
     * Used to symbolically link the getUserAccess request to CSM.
     *
     * @param args    Map containing data passed from client (user name)
     * @param AUTH_KEY  unique Session Key associated with connected client
     * @param cp      ClientProcessor associated with client session
     * @param parms   HashTable used to store variables used for XML template processing
     * @return String containing the updated table contents used to populatethe display data for the
     * currently-active Manage Access window provided by the TablePanel
     * @throws java.lang.Exception
     */
    public String getUserAccess(Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms) throws Exception {

        String xmlResponse = null;
        String userName = EncodingUtils.asciiToUnicode(getArg(args, "userName"));
        String g = getArg(args, "group");

        if (userName == null)
            return getErrorMessage("IWNG6007E", null, cp, "getUserAccess");

        if (g == null)
            return getErrorMessage("IWNG6008E", null, cp, "getUserAccess");

        boolean isGroup = g.equalsIgnoreCase("yes");

        // Unlike the other queries here, this call is not given the ClientProcessor.
        GUIXMLResult result = system.getUserAccess(userName, isGroup ? 1 : 0);

        parms.put("${user}", result.getXMLData());
        parms.put("${message}", MessageProvider.getLongMessageAsXML(cp, result));
        xmlResponse = xformat.getFormattedXML("UserAccess.xml", parms);

        return xmlResponse;
    }

    /**
     * Used to symbolically link the getDefinedUsers request to CSM.
     *
     * @param args    Map containing data passed from client
     * @param AUTH_KEY  unique Session Key associated with connected client
     * @param cp      ClientProcessor associated with client session
     * @param parms   HashTable used to store variables used for XML template processing
     * @return String containing the updated table contents used to populatethe display data for the
     * currently-active Manage Access window provided by the TablePanel
     * @throws java.lang.Exception
     */
    public String getDefinedUsers(Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms) throws Exception {

        // No arguments are read; the result depends only on cp.
        String xmlResponse = null;

        GUIXMLResult result = system.getDefinedUsers(cp);

        parms.put("${users}", result.getXMLData());
        parms.put("${message}", MessageProvider.getLongMessageAsXML(cp, result));
        xmlResponse = xformat.getFormattedXML("DefinedUsers.xml", parms);

        return xmlResponse;
    }

    /**
     * Used to symbolically link the removeUserAccess request to CSM.
     *
     * @param args    Map containing data passed from client (user name)
     * @param AUTH_KEY  unique Session Key associated with connected client
     * @param cp      ClientProcessor associated with client session
     * @param parms   HashTable used to store variables used for XML template processing
     * @return String containing the unique command identifier
     * @throws java.lang.Exception
     */
    public String removeUserAccess(Map args, String AUTH_KEY, ClientProcessor cp, Hashtable parms) throws Exception {

        String xmlResponse = null;

        String userName = EncodingUtils.asciiToUnicode(getArg(args, "userName"));
        String g = getArg(args, "group");

        if (userName == null)
            return getErrorMessage("IWNG6007E", null, cp, "removeUserAccess");

        if (g == null)
            return getErrorMessage("IWNG6008E", null, cp, "removeUserAccess");

        // The group value is passed on as received, not mapped to 1 or 0 as the other methods do.
        GUIXMLResult result = system.removeUserAccess(cp, userName, g);
        xmlResponse = result.getXMLData();
        log.info("removeUserAccess()", "Removing User Access Rights, command identifier is " + xmlResponse);

        return xmlResponse;
    }

}
