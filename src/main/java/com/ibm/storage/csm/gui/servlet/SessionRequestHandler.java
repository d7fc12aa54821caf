package com.ibm.storage.csm.gui.servlet;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.table.AddCopySetTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.gui.servlet.table.RemoveCopySetsTable;

import java.util.Hashtable;
import java.util.Map;

public class SessionRequestHandler extends AbstractRequestHandler
{
    /**
     * These are the request parameter names read by pairInfo for paging and sorting.
     */
    public static final String START = "start";
    public static final String STOP = "stop";
    public static final String PRIM_SORT_COL = "primSortCol";
    public static final String SEC_SORT_COL = "secSortCol";
    public static final String SORT_DIR = "sortDir";

    /**
     * Sets the parameter replacement table values for sessions information.
     */
    public String getSessions(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // Return information about all sessions and count them by the value
        // of their status attribute
        String sessions = system.getAllSessionsXML(processor.getUsername()).getXMLData();
        int numSevere = 0;
        int numNormal = 0;
        int numWarning = 0;
        String match = "status=\"";
        // Sessions are counted by scanning the raw XML text for status="..." attribute values
        // rather than by parsing the XML. ix is the start of the next match and jx is the closing
        // quote of that value.
        int ix = sessions.indexOf(match);
        int jx = sessions.indexOf("\"", ix + match.length());
        // The loop ends when either the next status=" or its closing quote is not found. For
        // example, the text status="Normal" x status="Severe" gives one normal and one severe.
        while (ix != -1 && jx != -1) {
            String value = sessions.substring(ix + match.length(), jx);
            // Status values other than Severe, Normal and Warning are skipped and are not counted
            // in any total. The comparison is case-sensitive.
            if (value.equals("Severe"))
                numSevere++;
            else if (value.equals("Normal"))
                numNormal++;
            else if (value.equals("Warning"))
                numWarning++;
            // The next search starts at the closing quote of the previous value, so an attribute
            // that has already been counted is never matched again.
            ix = sessions.indexOf(match, jx);
            jx = sessions.indexOf("\"", ix + match.length());
        }
        // The raw session XML is passed on unchanged. Only the three counts are derived from it.
        ht.put("${sessions.info}", sessions);
        ht.put("${count.normal}", numNormal + "");
        ht.put("${count.warning}", numWarning + "");
        // The Severe count is published under the error key, not under a key named severe.
        ht.put("${count.error}", numSevere + "");
        return xformat.getFormattedXML("DataMirroring.xml", ht);
    }

    /**
     * Sets the parameter replacement table values for a session details.
     */
    public String SessionDetails(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // Returns XML information about a session
        // Parameters:
        // session Name of session.

        String sessionName = getArg(params, "session");

        // Validate parameters        
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "SessionDetails");
        else if (system.getSession(sessionName) == null)
            return getErrorMessage("IWNG3001E", new String[] { sessionName },processor, "SessionDetails");

        // Call server
        
        GUIXMLResult result = system.getSessionXML(processor, sessionName);
        // Health overview values are added to the same replacement table, so SessionDetails.xml
        // can use them next to the session data.
        getHealthOverviewInfo(ht);
        ht.put("${session.info}", result.getXMLData());
        ht.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));
        return xformat.getFormattedXML("SessionDetails.xml", ht);
    }

    /**
     * Sets the parameter replacement table values for the errors of a session.
     */
    public String SessionErrors(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // Returns XML error information about a session
        // Parameters:
        // session Name of session.

        String sessionName = getArg(params, "session");

        // Validate parameters        
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor,
                    "SessionErrors");
        
        // Call server        
        GUIXMLResult result = system.getSessionErrorsXML(sessionName);
        ht.put("${error.info}", result.getXMLData());
        ht.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));
        return xformat.getFormattedXML("SessionErrors.xml", ht);
    }

    public String sessionProgress(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String sessionName = getArg(params, "session");

        // Validate parameters

        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "sessionProgress");
        else if (system.getSession(sessionName) == null)
            return getErrorMessage("IWNG3001E", new String[] { sessionName },processor, "sessionProgress");
        
        // Call server        
        GUIXMLResult result = system.getSessionProgressAsXML(sessionName);
        ht.put("${session.progress}", result.getXMLData());
        ht.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));
        return xformat.getFormattedXML("SessionProgress.xml", ht);
    }

    public String SessionMessages(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // Returns XML messages of a session
        // Parameters:
        // session Name of session.

        String sessionName = getArg(params, "session");

        // Validate parameters

        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor,"SessionMessages");
        else if (system.getSession(sessionName) == null)
            return getErrorMessage("IWNG3001E", new String[] { sessionName },processor, "SessionMessages");

        ht.put("${session.messages}", system.getSessionMessagesXML(sessionName).getXMLData());
        // An empty message is used here because getSessionMessagesXML has no result message to
        // show.
        ht.put("${message}", "");
        return xformat.getFormattedXML("SessionMessages.xml", ht);
    }

    public String getSessionTypes(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        ht.put("${session.types}", system.getAvailableSessionTypes());
        return xformat.getFormattedXML("SessionTypes.xml", ht);
    }

    /* Checks the enablement of a session command */
    public String checkSessionCommand(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // Parameters:
        // session Name of session
        // commandName One of the known session commands

        String sessionName = getArg(params, "session");
        // commandName is passed to the server as it is. Its value is not checked here.
        String sessionCommand = getArg(params, "commandName");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "checkSessionCommand()");
        else if (sessionCommand == null)
            return getErrorMessage("IWNG5011E", null, processor, "checkSessionCommand()");

        // Call server   
        GUIXMLResult result =system.checkSessionCommand(processor,sessionName, sessionCommand);
        ht.put("${session.check_command}", result.getXMLData());
        ht.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));
        return xformat.getFormattedXML("CheckSessionCommand.xml", ht);
    }
 
    /* Returns the session properties */
    public String getSessionOptions(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // Parameters:
        // session Name of session

        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "getSessionOptions");
        
        // Call server        
        GUIXMLResult result = system.getSessionOptionsXML(sessionName);
        ht.put("${session.options}", result.getXMLData());
        ht.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));
        return xformat.getFormattedXML("SessionProperties.xml", ht);
    }

    public String getRoleList(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "");
        
        // Call server        
        GUIXMLResult result =system.getRolesForSession(sessionName);
        ht.put("${RoleList}", result.getXMLData());
        ht.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));
        return xformat.getFormattedXML("RoleList.xml", ht);
    }

    public String dataExposure(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "dataExposure");
        
        
        GUIXMLResult result =system.getDataExposure(sessionName);
        ht.put("${session.dataexposure}", result.getXMLData());
        ht.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));
        return xformat.getFormattedXML("DataExposure.xml", ht);
    }

    /* Removes an existing session */
    public String removeSession(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // Parameters:
        // type Domain type
        // session Name of session

        String domainType = getArg(params, "type");
        String session = getArg(params, "session");

        // Validate parameters
        if (session == null)
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "removeSession()");
        
        
        // Call server
        log.info("removeSession()", "Removing session " + session);
        // The server's XML is returned directly, without a page template.
        return system.destroySession(processor, session).getXMLData();
    }

    /* Creates a new session */
    public String createSession(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String sessionName = getArg(params, "session");
        String sessionType = getArg(params, "sessionType");
        String description = getArg(params, "description");
        String siteList = getArg(params, "sites");

        // Grab the values for all the session creation options

        String consGroup = getArg(params, "consGroup");
        String consGroupH1J3 = getArg(params, "consGrouph1j3");
        String consGroupH2J3 = getArg(params, "consGrouph2j3");
        String incremental = getArg(params, "incremental");
        String persistent = getArg(params, "persistent");
        String nbgc = getArg(params, "nbgc");
        String failFC = getArg(params, "failFC");
        String hsibCapable = getArg(params, "hsibCapable");
        String hsibEnabled = getArg(params, "hsibEnabled");
        String confDataLoad = getArg(params, "confDataLoad");
        String plannedSwap = getArg(params, "plannedSwap");
        String unplannedSwap = getArg(params, "unplannedSwap");

        String freezeStop = getArg(params, "freezeStop");
        String svcfc = getArg(params, "SVCFC");
        String seqSvcfc = getArg(params, "seqSVCFC");

        String failTgtOnline = getArg(params, "failTgtOnline");

        // Add any options to the hash table
        Hashtable options = new Hashtable();
        if (consGroup != null)
            options.put("RPO", consGroup);
        if (consGroupH1J3 != null)
            options.put("RPO_h1j3", consGroupH1J3);
        if (consGroupH2J3 != null)
            options.put("RPO_h2j3", consGroupH2J3);
        // The FlashCopy options take their keys from ESSFCFlashCmdOption. INCREMENTAL, PERSISTENT
        // and NO_COPY use getText(), while the fail option uses getOptionName().
        if (incremental != null)
            options.put(ESSFCFlashCmdOption.INCREMENTAL.getText(),incremental);
        if (persistent != null)
            options.put(ESSFCFlashCmdOption.PERSISTENT.getText(),persistent);
        if (nbgc != null)
            options.put(ESSFCFlashCmdOption.NO_COPY.getText(), nbgc);
        if (failFC != null)
            options.put(ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE.getOptionName(), failFC);
        if (hsibCapable != null)
            options.put("HyperswapCapable", hsibCapable);
        if (hsibEnabled != null)
            options.put("HyperswapEnabled", hsibEnabled);
        if (confDataLoad != null)
            options.put("ConfigurationDataLoad",confDataLoad);
        if (plannedSwap != null)
            options.put("PlannedSwapRecovery", plannedSwap);
        if (unplannedSwap != null)
            options.put("UnplannedSwapRecovery",unplannedSwap);
        if (freezeStop != null)
            options.put("FREEZE_AND_STOP", freezeStop);
        if (svcfc != null)
            options.put("SVCFC", svcfc);
        if (seqSvcfc != null)
            options.put("seqSVCFC", seqSvcfc);
        if (failTgtOnline != null)
            options.put("FAIL_IF_TGT_ONLINE", failTgtOnline);

        // Split sites into a List
        String sites[] = siteList.split("#");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "createSession()");
        else if (sessionType == null)
            return getErrorMessage("IWNG5019E", new String[]{domainType}, processor, "createSession()");
        
        // An absent description is sent as an empty string, never as null.
        if (description == null)
            description = "";

        // Call server
        log.info("createSession()", "Creating session " + sessionName
                + " of type " + sessionType + " with site names = " + siteList);
        // The result of the server call is returned directly as the response.
        return system.createSession(processor, sessionName, sessionType,
                description, sites, options);
    }

    /*
     * Changes the location of a session and returns the command identifier.
     */
    public String changeSessionLocation(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String sessionName = getArg(params, "session");
        String siteList = getArg(params, "sites");

        // Sites use the same '#' separated format as in createSession.
        String sites[] = siteList.split("#");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "changeSessionLocati()");
        
        // Call server
        log.info("changeSessionLocation()", "changeSessionLocation "
                + sessionName + " with sites " + siteList);
        return system.changeSessionLocation(processor, sessionName, sites);
    }

    /*
     * Matches a list of volumes in the domain to the specified session and
     * returns a command identifier.
     */
    public String matchCopySets(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String h1 = getArg(params, "H1");
        String h2 = getArg(params, "H2");
        String h3 = getArg(params, "H3");
        String t1 = getArg(params, "T1");
        String t2 = getArg(params, "T2");
        String t3 = getArg(params, "T3");
        String j1 = getArg(params, "J1");
        String j2 = getArg(params, "J2");
        String j3 = getArg(params, "J3");
        String i1 = getArg(params, "I1");
        String i2 = getArg(params, "I2");
        String i3 = getArg(params, "I3");
        String port = getArg(params, "port");
        String tableKey = getArg(params, "tableKey");

        // Put volume lists into a String array
        String volumes[] = new String[12];
        volumes[0] = h1;
        volumes[1] = h2;
        volumes[2] = h3;
        volumes[3] = t1;
        volumes[4] = t2;
        volumes[5] = t3;
        volumes[6] = j1;
        volumes[7] = j2;
        volumes[8] = j3;
        volumes[9] = i1;
        volumes[10] = i2;
        volumes[11] = i3;

        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "matchCopySets()" );
        

        // Call server
        String cmdId = system.matchCopySets(processor, sessionName, volumes, tableKey).getXMLData();
        log.info("matchCopySets()", "Matching copy sets, command identifier is " + cmdId);

        return cmdId;
    }

    /*
     * Adds sets of volumes to the specified session and returns a command
     * identifier.
     */
    public String addCopySets(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "addCopySets()");

        
        // Need to retrieve table here
        String cachedTableRequestKey = getArg(params, "cachedTableRequest");
        // The copy sets to add are not sent with this request. They come from a table cached
        // earlier under this key.
        if (cachedTableRequestKey == null)
            return getErrorMessage("IWNG5018E", null, processor, "cachedTableRequest()");

        // Retrieve the cached table object
        CachedTable table = CachedTableManager.getInstance().getCachedTable(cachedTableRequestKey);

        // Initialize the return value
        String cmdId = "";

        // Retrieve the selected volumes table
        AddCopySetTable copySetTable;
        // When the key has no cached table, or that table is not an AddCopySetTable, nothing is
        // sent to the server and an empty command identifier is returned.
        if (table != null && table instanceof AddCopySetTable)
        {
            copySetTable = (AddCopySetTable) table;
            CopySet[] copySets = copySetTable.getSelectedCopySets();

            // We have the copy sets, call the backend to add them            
            // Call server
            log.info("addCopySets()", "Issuing add copy set command for session " + sessionName + " for " + copySets.length + " copy sets.");
            cmdId = system.addCopySets(processor, sessionName, copySets);
            log.info("addCopySets()", "Adding copy sets, command identifier is " + cmdId);
        }

        return cmdId;
    }

    /*
     * Removes sets of volumes from the specified session and returns a command
     * identifier.
     */
    public String removeCopySets(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "removeCopySets()");
            
        // force is required, but only the value "true" in any letter case turns forcing on. Any
        // other value removes the copy sets without forcing.
        String forceString = getArg(params, "force");
        if (forceString == null)
            return getErrorMessage("IWNG5022E", new String[]{domainType}, processor, "removeCopySets()");
            
        // Need to retrieve table here
        String cachedTableRequestKey = getArg(params, "cachedTableRequest");
        if (cachedTableRequestKey == null)
            return getErrorMessage("IWNG5018E", null, processor,"cachedTableRequest()");

        // Retrieve the cached table object
        CachedTable table = CachedTableManager.getInstance()
                .getCachedTable(cachedTableRequestKey);

        // Initialize the return value
        String cmdId = "";

        // Retrieve the selected volumes table
        RemoveCopySetsTable copySetTable;
        // When the cached table is missing or of another type, nothing is removed and an empty
        // command identifier is returned.
        if (table != null && table instanceof RemoveCopySetsTable)
        {
            String[] selectedCopySets;
            copySetTable = (RemoveCopySetsTable) table;
            selectedCopySets = copySetTable.getSelectedCopySetIds();

            // We have the copy set IDs, call the backend to remove them
            cmdId = system.removeCopySets(processor, sessionName,
                    selectedCopySets, "true".equalsIgnoreCase(forceString));
            log.info("removeCopySets()",
                    "Removing copy sets, command identifier is " + cmdId);
        }

        return cmdId;
    }

    /*
     * Executes a command against an existing session.
     */
    public String sessionAction(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String sessionName = getArg(params, "session");
        String action = getArg(params, "action");

        // The else branch covers only the log call. The server command below runs whenever the
        // session name is present. action is not checked here and may be null.
        if (sessionName == null)

            // Validate parameters
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "sessionAction()");
        else

            // Call server
            log.info("sessionAction()", "Running session action on " + sessionName);
        return system.runSessionCommand(processor, sessionName, action);
    }

    /**
     * Retrieves the list of copy sets of a session
     */
    public String getSessionCopySetsList(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String sessionName = getArg(params, "session");
        String filter = getArg(params, "filter");

        if (sessionName == null)

            // Validate parameters
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "getSessionCopySetsList()");
            
        // Both lookups require a filter, and an absent filter is reported with its own message.
        if (filter == null)
            return getErrorMessage("IWNG5023E", null, processor, "getSessionCopySetsList()");
            
        
        // Call server
        String cmdId = system.getCopySets(sessionName, filter).getXMLData();
        log.info("getSessionCopySetsList()", "Getting session copy set list for session" + sessionName + ", command identifier is " + cmdId);

        return cmdId;
    }

    /**
     * Retrieves the table of copy sets of a session
     */
    public String getSessionCopySetsListTable(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String sessionName = getArg(params, "session");
        String filter = getArg(params, "filter");
        String tableKey = getArg(params, "tableKey");

        if (sessionName == null)

            // Validate parameters
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor, "getSessionCopySetsListTable()");
            
        if (filter == null)
            return getErrorMessage("IWNG5023E", null, processor, "getSessionCopySetsListTable()");
            
        
        // Call server
        String cmdId = system.getCopySetsTable(sessionName, filter, processor, tableKey).getXMLData();
        log.info("getSessionCopySetsListTable()", "Getting session copy set list for session" + sessionName + ", command identifier is " + cmdId);

        return cmdId;
    }

    /* Modifies an existing session */
    public String modifySessionOptions(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String domainType = getArg(params, "type");
        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5012E", new String[]{domainType}, processor,"modifySessionOptions()");
        
        // Grab the values for all the session creation options
        String consGroup = getArg(params, "consGroup");
        String consGroupH1J3 = getArg(params, "consGrouph1j3");
        String consGroupH2J3 = getArg(params, "consGrouph2j3");
        String incremental = getArg(params, "incremental");
        String persistent = getArg(params, "persistent");
        String nbgc = getArg(params, "nbgc");
        String failFC = getArg(params, "failFC");
        String hsibCapable = getArg(params, "hsibCapable");
        String hsibEnabled = getArg(params, "hsibEnabled");
        String confDataLoad = getArg(params, "confDataLoad");
        String plannedSwap = getArg(params, "plannedSwap");
        String unplannedSwap = getArg(params, "unplannedSwap");
        String resetReserve = getArg(params, "resetReserve");
        String freezeStop = getArg(params, "freezeStop");
        String svcfc = getArg(params, "SVCFC");
        String seqSvcfc = getArg(params, "seqSVCFC");
        String failTgtOnline = getArg(params, "failTgtOnline");
        // the desc does not come with the params, but is in the post data.
        // some hoops to get it...
        String desc = postData;
        // The text is trimmed only when '=' appears after the first character. A body that starts
        // with '=' or contains no '=' is used whole as the description.
        if (desc.indexOf("=") > 0)
            desc = desc.substring(desc.indexOf('=') + 1);

        // Only the options that were actually sent are put into the table, so options that are
        // absent are left for the server to decide. Unlike createSession, this method also
        // forwards RESET_SECONDARY_RESERVE and the description.
        Hashtable options = new Hashtable();
        if (consGroup != null)
            options.put("RPO", consGroup);
        if (consGroupH1J3 != null)
            options.put("RPO_h1j3", consGroupH1J3);
        if (consGroupH2J3 != null)
            options.put("RPO_h2j3", consGroupH2J3);
        if (incremental != null)
            options.put(ESSFCFlashCmdOption.INCREMENTAL.getText(),incremental);
        if (persistent != null)
            options.put(ESSFCFlashCmdOption.PERSISTENT.getText(),persistent);
        if (nbgc != null)
            options.put(ESSFCFlashCmdOption.NO_COPY.getText(),nbgc);
        if (failFC != null)
            options.put(ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE.getOptionName(),failFC);
  
        if (failTgtOnline != null)
            options.put("FAIL_IF_TGT_ONLINE",failTgtOnline);


        // desc is a substring of postData, so this check only adds the description when postData
        // itself was present.
        if (desc != null)
            options.put("description", desc);
        if (hsibCapable != null)
            options.put("HyperswapCapable",hsibCapable);
        if (hsibEnabled != null)
            options.put("HyperswapEnabled",hsibEnabled);
        if (confDataLoad != null)
            options.put("ConfigurationDataLoad",confDataLoad);
        
        if (plannedSwap != null)
            options.put("PlannedSwapRecovery",plannedSwap);
        
        if (unplannedSwap != null)
            options.put("UnplannedSwapRecovery",unplannedSwap);
    
        if (resetReserve != null)
            options.put("RESET_SECONDARY_RESERVE",resetReserve);
  
        if (freezeStop != null)
            options.put("FREEZE_AND_STOP",freezeStop);
     
        if (svcfc != null)
            options.put("SVCFC",svcfc);
        
        if (seqSvcfc != null)
            options.put("seqSVCFC",seqSvcfc);

        log.info("modifySessionOptions()", "Modifying session properties for "
                + sessionName);
        return system.modifySessionProperties(processor, sessionName, options)
                .getXMLData();
    }

    /* This command retrieves pair information for the given session/role */
    public String pairInfo(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // Parameters:
        // session Name of session
        // role Session role
        // tableKey Optional. Key of the table.
        // start Optional. Start of range to return.
        // stop Optional. End of range to return.
        // primSortCol Optional. Primary column to sort on.
        // secSortCol Optional. Secondary column to sort on.
        // sortDir Optional. Sort direction.

        String sessionName = getArg(params, "session");
        String sessionRole = getArg(params, "role");
        String tableKey = getArg(params, "tableKey");
        String start = getArg(params, START);
        String stop = getArg(params, STOP);

        String primSortCol = getArg(params, PRIM_SORT_COL);
        String secSortCol = getArg(params, SEC_SORT_COL);
        String sortDir = getArg(params, SORT_DIR);

        
        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "pairInfo()");
        
        // The session is only looked up on the server after both the name and the role are
        // present.
        if (sessionRole == null)
            return getErrorMessage("IWNG5004E", null, processor, "pairInfo()");
        else if (system.getSession(sessionName) == null)
            return getErrorMessage("IWNG3001E", new String[] { sessionName },processor, "pairInfo()");

        // The paging and sort arguments may each be null, and they are passed through without any
        // checks.
        GUIXMLResult result = system.getPairInfo(processor, sessionName, sessionRole,tableKey, start, stop, primSortCol, secSortCol, sortDir);
        ht.put("${sessionRole.info}", result.getXMLData());
        ht.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));
        return xformat.getFormattedXML("SessionRoleView.xml", ht);
    }

    /* The role view page of a session (SESSION_ROLE_VIEW_PAGE): the pairs of one role, as pairInfo gives them */
    public String roleView(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        return pairInfo(params, postData, processor, ht);
    }

    /* This command returns number of sites in session */
    public String getNumSites(Map params, String postData, ClientProcessor processor, Hashtable ht) throws Exception
    {
    	// Parameters:
    	// session Name of session
    	String sessionName = getArg(params, "session");
    	// Validate parameters
    	if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "getNumSites)");
       
        ht.put("${sites}",system.getNumSites(sessionName));
        return xformat.getFormattedXML("GetNumSites.xml", ht);
    }
          
    

    /* This returns an image describing a session */
    public String getSessionImage(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {
        // session Name of session
        String sessionName = getArg(params, "session");
        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "getSessionImage()");
        
        // Get the image and return it formatted
        ht.put("${image}", system.getDynamicSessionImage(sessionName)
                .getXMLData());
        return xformat.getFormattedXML("SessionImage.xml", ht);
    }

    /* Requery pair states of a session */
    public String requeryPairStates(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "requeryPairStates()");
        
        // Call server
        return (system.requeryPairStates(processor, sessionName));
    }

    // Exports session CSV data
    public String exportCSV(Map params, String postData,
            ClientProcessor processor, Hashtable ht) throws Exception
    {

        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "exportCSV()");

        // Call server
        return (system.exportCSV(processor, sessionName));
    }

    // Imports posted CSV data into a session
    public String csvImport(Map params, String postData,
            ClientProcessor processor, Hashtable ht)
    {
        log.info("csvImport", "csv import called");

        String sessionName = getArg(params, "session");

        // Validate parameters
        if (sessionName == null)
            return getErrorMessage("IWNG5003E", null, processor, "getSessionImage()");

        // Grab the table key for the session view
        String tableKey = getArg(params, "tableKey");
        if (tableKey == null)
        {
            log.error("csvImport", "Table key is null: ");
            // A missing table key is logged and an empty string is returned, not an error message.
            return "";
        }

        // Get the posted data
        String postData2 = postData;
        // Only a bare "\n" ends the first line. With CRLF line endings the boundary keeps its
        // trailing "\r", which is why it is trimmed before use below.
        String lineSep = "\n";

        // First line is the delimiter
        // Each part of the post data begins with a delimiter bounded by double
        // dashes.
        // The delimiter is included in the data that follows, so you can't use
        // that delimiter

        // First, find the line separator
        int index = postData2.indexOf(lineSep);
        // Each format check below logs the problem and returns an empty string, so the caller
        // cannot tell which check failed.
        if (index < 0)
        {
            log.error("csvImport", "Improperly formatted post data (no first line): " + postData2);
            return "";
        }
        String firstLine = postData2.substring(0, index);

        // The data is everything after the first line
        String remainingData = postData2.substring(index + 1);

        // Now look for the second boundary
        index = remainingData.indexOf(firstLine.trim() + "--");
        if (index < 0)
        {
            log.error("csvImport", "Improperly formatted post data.  First Line :" + firstLine + ", postData: " + remainingData);
            return "";
        }

        // Now we have the whole post data for the part
        String partData = remainingData.substring(0, index);

        // Now get the actual data.  It follows "\r\n\r\n"  
        String doubleCrLf = "\r\n\r\n";
        // The part headers end at the first blank CRLF line. Everything after that line, up to the
        // closing marker, is treated as CSV data.
        index = partData.indexOf(doubleCrLf);
        if (index < 0)
        {
            log.error("csvImport", "Improperly formatted post data (no CRLFCRLF): " + partData);
            return "";
        }

        // move past the end of the double CR/LF
        String csvData = partData.substring(index + doubleCrLf.length());

        log.info("csvImport", "PostData = " + csvData);

        // Call server
        return (system.importCsv(csvData, tableKey, processor, sessionName));
    }
}
