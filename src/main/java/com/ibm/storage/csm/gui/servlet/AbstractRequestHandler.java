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
 * <p>AbstractRequestHandler</p>
 *
 * This class contains the logic necessary provide the user with all of the GUI
 * requested content
 * 
 *
 */
public abstract class AbstractRequestHandler implements PageCommands, SessionConstants
{
    protected static Logger log = LoggerFactory.getLogger("ServletLogger", AbstractRequestHandler.class);
    protected static Logger guiLog = LoggerFactory.getLogger("GUILog", AbstractRequestHandler.class);
    protected static Logger xmlLog = LoggerFactory.getLogger("XMLOutputLogger", AbstractRequestHandler.class);
    protected static XMLFormatter xformat = XMLFormatter.getInstance();
    protected static CSMSystem system = CSMSystem.getInstance();
    
    protected static final int NORMAL  = 0;
    protected static final int WARNING = 1;
    protected static final int ERROR   = 2;
    
    public AbstractRequestHandler()
    {
        super();
    }

    /**
     * Interprets the request sent from the client browser and return the
     * request response as a string. The response string is sent back to the
     * client where it is processed.
     * 
     * @param argMap Request arguments
     * @param rawQueryString Raw query string of the request
     * @param client Information about the client used to process the request.
     * @return Response string to send back to client in response to the request.
     * @throws Exception If the requested page or command cannot be run.

     */
    public String getXML(Map argMap, String rawQueryString, ClientProcessor client) throws Exception
    {
        String cmdResponse = "";
        Hashtable replacements = new Hashtable();
        String page;
        
        if(argMap == null) {
            return getErrorMessage("IWNG5000E", null, client, "getXML");
        }
                
        page = getArg(argMap, "cmd");               
        if(page == null) {
            return getErrorMessage("IWNG5001E", null, client, "getXML");
        }

        // output XML in string format.
        log.info("getXML()", "page = " + page);
        
        // this date is used so that the designer can refresh the html page header with 
        // something new.    
        replacements.put("${timeStamp}", EncodingUtils.unicodeToAscii(MessageProvider.getFormattedDate(client.getLocale())));
        
        // this call gets information need to show the health of the local and external servers
        getHealthOverviewInfo(replacements);                
        if(page.equals("command"))
        {
            // perform any status update requests before returning the requested 
            //  command client XML
            String commandXML = runCommand(argMap, rawQueryString, client, replacements);
            cmdResponse += commandXML;
        }
        else
        {
            // Return the additional information requested
            String pageXML = runQuery(page, argMap, rawQueryString, client, replacements);
            cmdResponse += pageXML;
        }

        xmlLog.info("getPage", "Requested Page: " + page + System.getProperty("line.separator") + cmdResponse);
        log.exit("getPage()");
        
        return cmdResponse;
    }
    
    /**
     * This method provides the system status information to the client
     * @param fmt
     */
    protected static void getHealthOverviewInfo(Hashtable fmt)
    {
        // init the data source to get the count information for sessions by role type        
        int[] sessionCounts = system.getSessionCounts();
        
        // high availability status of the system
        GUIXMLHAResult result = system.getHAStatus();        
        String localServerConnectionStatus = system.getLocalServerConnections();
        
        fmt.put("${count.normal}", sessionCounts[AbstractRequestHandler.NORMAL] + "");
        fmt.put("${count.warning}", sessionCounts[AbstractRequestHandler.WARNING] + "");
        fmt.put("${count.error}", sessionCounts[AbstractRequestHandler.ERROR] + "");
        fmt.put("${localConnStatus}", localServerConnectionStatus);
       
        fmt.put("${haStatus}", result.getHAStatus());
    }   

    /**
     * Retrieve an error message to display on the page.
     * 
     * @param msgKey Message key.
     * @param inserts Any inserts to format into the message.
     * @param client Client to process the XML output.
     * @param source The class or method that got the error.
     * @return XML for an error message.
     */
    public static String getErrorMessage(String msgKey, String[] inserts, ClientProcessor client, String source) 
    {
        String errorMsg = null;
        
        // get the message and log it. 
        errorMsg = MessageProvider.getMessage(msgKey, inserts, client.getLocale());
        
        log.error(source, errorMsg);
        xmlLog.error(source, errorMsg);
            
        // build the long message XML
        GUIXMLResult result = new GUIXMLResult(msgKey, inserts);
        String message = MessageProvider.getLongMessageAsXML(client, result);
                
        // default XML message in case formatting fails.
        String outputXML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" // Page tag    
                    + "<page name=\"ErrorMessage\" version=\"1.00\">"                   
                        + "<data>"                      
                            +"<command id=\"-1\" status=\"false\" />" // send a false back to the listener 
                        +"</data>"       
                        +"<messages>" + message + "</messages>"                                             
                    + "</page>";
        
        try
        {
            Hashtable table = new Hashtable();
            
            // get the health information
            getHealthOverviewInfo(table);
            // place message in page
            table.put("${message}", message);
            outputXML = xformat.getFormattedXML("ErrorMessage.xml", table);
        }
        catch(Exception e)
        {
            log.error("getErrorMsg()", "Hit exception while generating XML");
        }
        
        return outputXML;
    }
    
    /**
     * Any parameters that were appended to the page URL will be parsed
     * out and added to the arg map.
     * @param additionalArgs
     * @return Hashtable of any arguments in URL
     */
    protected static Map convertAdditionalArgsToMap(String additionalArgs)
    {
        String[] pairs = additionalArgs.split("&");
        Hashtable argMap = new Hashtable();
        
        // interpret KEY=VALUE pairs
        for(int i=0; i<pairs.length; i++)
        {
            String[] element = pairs[i].split("=");
            if(element != null && element.length >= 2)
            {
                String[] value = new String[] {element[1]};
                argMap.put(element[0], value);
            }          
        }
        return argMap;
    }
   
    /**
     * Retrieve a string array from the arg map and return the first element
     * of the array.
     * @param map
     * @param key
     * @return argument
     */
    public static String getArg(Map map, String key) 
    {
        String[] values = (String[])map.get(key);
        if(values == null)
            return null;

        // trim each one
        for(int i=0; i<values.length; i++)
            values[i] = values[i].trim();  

        // check and return
        if(values[0].equals(""))
            values = null;
        
        return (values == null) ? null : values[0];
    }
    
    
    /**
     * Method used to return the user selected session role filter into the
     * table which will be used to pass into the XML processor.
     * @param fmt table used to pass the template variable into the
     * XML module
     * @param argMap passed in argument map
     * @return true if both the session and role filters were found
     */
    protected static boolean getFilterArgs(Hashtable fmt, Map argMap)
    {
        // check for session filter of any kind
        String filterArg = getArg(argMap, "session");
        if(filterArg == null)
            return false;
        fmt.put("session", filterArg);
        
        filterArg = getArg(argMap, "role");
        if(filterArg == null)
            return false;   
        fmt.put("role", filterArg);
               
        // now check the text match filter values
        filterArg = getArg(argMap, "H1");
        if(filterArg == null)
            filterArg = "";
        fmt.put("H1", filterArg);
        
        filterArg = getArg(argMap, "H2");
        if(filterArg != null)
            fmt.put("H2", filterArg);
        
        filterArg = getArg(argMap, "H3");
        if(filterArg != null)
            fmt.put("H3", filterArg);   
        
        filterArg = getArg(argMap, "J1");
        if(filterArg != null)
            fmt.put("J1", filterArg);  
        
        filterArg = getArg(argMap, "J2");
        if(filterArg != null)
            fmt.put("J2", filterArg);                      
        
        filterArg = getArg(argMap, "J3");
        if(filterArg != null)
            fmt.put("J3", filterArg);                              
        
        filterArg = getArg(argMap, "T1");
        if(filterArg != null)
            fmt.put("T1", filterArg); 
        
        filterArg = getArg(argMap, "T2");
        if(filterArg != null)
            fmt.put("T2", filterArg);
        
        filterArg = getArg(argMap, "T3");
        if(filterArg != null)
            fmt.put("T3", filterArg);
        
        // insert table row filter requests
        filterArg = getArg(argMap, "I1");
        if(filterArg != null)
            fmt.put("I1", filterArg); 
        
        filterArg = getArg(argMap, "I2");
        if(filterArg != null)
            fmt.put("I2", filterArg);
        
        filterArg = getArg(argMap, "I3");
        if(filterArg != null)
            fmt.put("I3", filterArg);            
        
        return true;
    }
    
    /**
     * Handles the selection of pages to display to the user prior to command
     * execution. 
     * @param pageName
     * @param argMap
     * @param rawQueryString
     * @param client
     * @param replacements
     * @return XML of the requested page
     */
    protected String runQuery(String pageName, Map argMap, String rawQueryString, 
            ClientProcessor client, Hashtable replacements) throws Exception
    {
        String cmdResponse = "";
        replacements.put("${commands}", client.getTasksAsXML());
        
        Method method = getClass().getMethod(pageName, 
                new Class[] { Map.class, String.class, ClientProcessor.class, Hashtable.class });

        cmdResponse += method.invoke(this, new Object[] { argMap, rawQueryString, client, replacements });

        return cmdResponse;
    }  
   
    /**
     * Runs the command specified by the user's request.
     * 
     * @param argMap Argument map
     * @param rawQueryString Raw query string of the request
     * @param client Client requesting the information
     * @param replacements Template replacements
     * @return XML string to return to the client as a response
     * @throws Exception
     */
    protected String runCommand(Map argMap, String rawQueryString, ClientProcessor client, Hashtable replacements)
            throws Exception
    {
        String cmdResponse = "";
        
        // Determine if this is valid.
        String xmlMethod = getArg(argMap, "type");
        String commandText = getArg(argMap, "cmdText");
        if(xmlMethod == null) {
            return getErrorMessage("IWNG5011E", null, client, "runCommand()");
        }
        
        log.info("runCommand()", "Command is " + xmlMethod);
        
        String commandId = "";
        Method method = getClass().getMethod(xmlMethod, 
                         new Class[] { Map.class, String.class, ClientProcessor.class, Hashtable.class });            

        commandId += method.invoke(this, new Object[] { argMap, rawQueryString, client, replacements });
        // a handler that refuses its arguments answers with the error page itself, not an id
        if(commandId.startsWith("<?xml"))
            return commandId;
        replacements.put("${command.id}", commandId);
        
        replacements.put("${command.text}", XMLUtils.escapeString(commandText));
        
        // check to see if the command was added to the client's queue.
        // If a -1 was send, then the command was rejected
        if(!"-1".equals(commandId))
        {
            // need to set the command text so that the client can view what is running.
            system.setTaskText(commandId, commandText);            
            replacements.put("${command.status}", "false");
        }          
        else
        {
            replacements.put("${command.status}", "true");
        }       
        
        replacements.put("${commands}", client.getTasksAsXML());        
        // the command was only queued: its output and messages come with the "query" of its id
        replacements.put("${command.message}", "");
        replacements.put("${message}", "");
        cmdResponse = xformat.getFormattedXML("CommandResponse.xml", replacements);
        
        xmlLog.info("runCommand", "Output: " + cmdResponse);

        return cmdResponse;
    }

}
