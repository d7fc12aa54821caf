/*
 * Holds the high availability status of the management servers as plain fields that callers fill
 * in through setters, and renders them two ways: getXMLData builds XML for the GUI, while toString
 * gives a readable field dump. Nothing is checked or derived on set; every value is emitted as
 * stored. In getXMLData a managementservers element wraps, in order, a status element, the local
 * server element, an optional remote server element and a commands element. The command list
 * starts empty and is replaced by setCommands.
 */
package com.ibm.storage.csm.gui.results;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.util.XMLUtils;

/**
 * <p>GUIXMLHAResult</p>
 *
 * The <tt>CmdResult</tt> holding the high availability status of the
 * management servers.
 *
 */
public class GUIXMLHAResult extends GUIXMLResult
{
    /**
     * Values meant for HAStatus; a new result reports Warning until setHAStatus is called.
     */
    public final static String HA_NORMAL_STR  = "Normal";
    public final static String HA_WARNING_STR = "Warning";
    public final static String HA_ERROR_STR   = "Error";

    /**
     * Element names written by getXMLData; data goes into attributes, so each element is opened
     * and closed with nothing inside.
     */
    private static final String XML_MGMT_SERVERS_TAG = "managementservers";
    private static final String XML_STATUS_TAG = "status";
    private static final String XML_SERVER_TAG = "server";
    private static final String XML_COMMANDS_TAG = "commands";
    private static final String XML_COMMAND_TAG = "command";    
    
    /**
     * The overall high availability status level.
     */
    private String HAStatus = HA_WARNING_STR;
    
    /**
     * Indicates if a standby server is defined or not.
     */    
    private boolean standbyDefined = false;
    
    /**
     * Status message. Provides explanation of the HA status results.
     */
    private String statusMessage = null;
    
    /**
     * The state enumeration string from HA.
     */
    private String statusLevel = null;
    
    /**
     * If this local server active.
     */
    private boolean localActive = false;
    
    /**
     * Local server name and role.
     */    
    private String localServer = null;
    /**
     * Written as the role attribute of the local server element, and also as the localServer
     * attribute of the status element.
     */
    private String localServerRole = null;
    
    /**
     * Remote server name and role.
     */    
    private String remoteServer = null;
    /**
     * Only reaches the XML when remoteServer is non-null.
     */
    private String remoteServerRole = null;  
    
    /**
     * List of commands that are currently available.
     */
    private String[] availableCommands = new String[0];
    
    /**
     * Constructor for GUIXMLHAResult.
     * 
     */
    public GUIXMLHAResult(String msgKey, String[] inserts)
    {
        // Every constructor passes its arguments straight to GUIXMLResult and leaves all HA fields
        // at their defaults.
        super(msgKey, inserts);
    }   
    
    public GUIXMLHAResult(CmdResult result)
    {
        super(result);
    }    
    
    /**
     * The XSL file name is kept by GUIXMLResult; this class does not read it.
     */
    public GUIXMLHAResult(CmdResult result, String xslFileName)
    {
        super(result, xslFileName);
    }
    
    public GUIXMLHAResult(String msgKey, String[] inserts, String xslFileName)
    {
        super(msgKey, inserts, xslFileName);
    }    
    
    public String getHAStatus()
    {
        return HAStatus;
    }
    
    /**
     * Any string is accepted, not only the three constants above.
     */
    public void setHAStatus(String status)
    {
        this.HAStatus = status;
    }  
    
    public boolean isStandbyDefined()
    {
        return standbyDefined;
    }
    
    public void setStandbyDefined(boolean standbyDefined)
    {
        this.standbyDefined = standbyDefined;
    }    

    public String getStatusLevel()
    {
        return statusLevel;
    }
    
    public void setStatusLevel(String statusLevel)
    {
        this.statusLevel = statusLevel;
    }    
    
    public String getStatusMessage()
    {
        return statusMessage;
    }
    
    public void setStatusMessage(String statusMessage)
    {
        this.statusMessage = statusMessage;
    }    
    
    public boolean isLocalActive()
    {
        return localActive;
    }
    
    public void setLocalActive(boolean localActive)
    {
        this.localActive = localActive;
    }       
    
    public String getLocalServer()
    {
        return localServer;
    }
    
    public void setLocalServer(String localServer)
    {
        this.localServer = localServer;
    }      
    
    public String getRemoteServer()
    {
        return remoteServer;
    }
    
    public void setRemoteServer(String remoteServer)
    {
        this.remoteServer = remoteServer;
    }     
    
    public String getRemoteServerRole()
    {
        return remoteServerRole;
    }
    
    public void setRemoteServerRole(String remoteServerRole)
    {
        this.remoteServerRole = remoteServerRole;
    }     
    
    public String getLocalServerRole()
    {
        return localServerRole;
    }    
    
    public void setLocalServerRole(String localServerRole)
    {
        this.localServerRole = localServerRole;
    }    
    
    /**
     * Return this object in XML format. Sub elements are not indented so that
     * it is possible to include multiple results in one big result set.
     */
    public String getXMLData()
    {
        // The platform line separator, so the XML line breaks differ between operating systems.
        String lineSep = System.getProperty("line.separator");
        // Each child element is appended in a fixed order after this opening tag, and the root is
        // closed at the end.
        StringBuffer buffer = new StringBuffer(XMLUtils.createOpenTag(XML_MGMT_SERVERS_TAG));
        buffer.append(lineSep);
        
        // Server information.
        buffer.append(XMLUtils.createOpenTag(XML_STATUS_TAG, new String[] { 
    			"standbyDefined", Boolean.toString(isStandbyDefined()),
    			"statusMessage", getStatusMessage(), 
          		"statusLevel", getStatusLevel(),  
          		"localServer", getLocalServerRole() }));  
        // The status element is closed at once, so the standby, message, level and role data
        // travel only as attributes.
        buffer.append(XMLUtils.createCloseTag(XML_STATUS_TAG)).append(lineSep);

        // The local server element is always written, even when its location and role were never
        // set.
        buffer.append(XMLUtils.createOpenTag(XML_SERVER_TAG, new String[] { 
    			"location", getLocalServer(), 
          		"role", getLocalServerRole() }));
        buffer.append(XMLUtils.createCloseTag(XML_SERVER_TAG)).append(lineSep);
        
        // A null remote server means no remote element at all; with one set, the output holds two
        // server elements.
        if (getRemoteServer() != null){
           buffer.append(XMLUtils.createOpenTag(XML_SERVER_TAG, new String[] { 
    			"location", getRemoteServer(), 
	      	"role", getRemoteServerRole() }));
	   buffer.append(XMLUtils.createCloseTag(XML_SERVER_TAG)).append(lineSep);	       
        }
                     
        // command information
        buffer.append(XMLUtils.createOpenTag(XML_COMMANDS_TAG, new String[0]));
        // Each entry gives one command element whose name and action attributes are the same
        // string; for example {"start", "stop"} yields two elements, start/start and stop/stop.
        for(int i=0; i<availableCommands.length; i++)
        {
    	    buffer.append(XMLUtils.createOpenTag(XML_COMMAND_TAG, 
    	    			new String[] { "name", availableCommands[i], "action", availableCommands[i] }));
    	    buffer.append(XMLUtils.createCloseTag(XML_COMMAND_TAG)).append(lineSep);
        }
        buffer.append(XMLUtils.createCloseTag(XML_COMMANDS_TAG)).append(lineSep);
        // No separator follows the root close tag, so a caller joining several results must add
        // its own.
        buffer.append(XMLUtils.createCloseTag(XML_MGMT_SERVERS_TAG));        
    
        return buffer.toString();
    }
       
    
    /**
     * Return this object in string format.
     * 
     */
    public String toString()
    {
    	// Lists fields rather than message text; HAStatus and the command list are not included.
    	String lineSep = System.getProperty("line.separator");
        StringBuffer buffer = new StringBuffer("HA Result:");
        buffer.append(lineSep);    	
        buffer.append("\tStandby Defined: ").append(isStandbyDefined()).append(lineSep);
        // StringBuffer writes an unset string field as the text "null".
        buffer.append("\tStatus Message: ").append(getStatusMessage()).append(lineSep);
        buffer.append("\tStatus Level: ").append(getStatusLevel()).append(lineSep);
        buffer.append("\tActive: ").append(isLocalActive()).append(lineSep);
        buffer.append("\tLocal Server: ").append(getLocalServer()).append(lineSep);
        buffer.append("\tLocal Server Role: ").append(getLocalServerRole()).append(lineSep);
        buffer.append("\tRemote Server: ").append(getRemoteServer()).append(lineSep);
        buffer.append("\tRemote Server Role: ").append(getRemoteServerRole()).append(lineSep);
    	return buffer.toString();
    }
    
    /**
     * Set the list of commands that are currently available.
     * @param availableCommands
     */
    public void setCommands(String[] availableCommands)
    {
    	// The array reference is stored as given, not copied, and getXMLData reads its length, so
    	// it should not be null.
    	this.availableCommands = availableCommands;
    }
    
    /**
     * Return the list of commands that are available for the user.
     * @param currentUsersPrivileges
     * @return the available commands
     */
    public String[] getCommands(String[] currentUsersPrivileges)
    {
    	// TODO: add code to actually check each command's privileges
    	return availableCommands;
    }     
}
