package com.ibm.storage.csm.system;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A command name paired with a Properties of its parameters, serializable so it can be passed
 * between tiers.
 */
public class CGCmd implements Serializable
{
    // Command name
    private String m_CommandName = "";

    // Command Parameters:  Depends on command being run.
    private Properties m_CommandParameters = null;

    /**
     * Constructor, which populates member variables
     * @param commandName Name of Command to be run
     * @param commandParms Parameters used for running command
     */
    public CGCmd(String commandName, Properties commandParms)
    {
        m_CommandName = commandName;
        // The Properties is stored as given, not copied, so later changes by the caller show
        // through here.
        m_CommandParameters = commandParms;
    }
    
    /**
     * Obtain the Command Name
     * @return Command name
     */
    public String getCommandName()
    {
        return m_CommandName;
    }

    /**
     * Obtain the Command Parameters 
     * @return Command Parameters
     */
    public Properties getCommandParameters()
    {
        return m_CommandParameters;
    }

    
    /**
     * Obtain the Command Parameter
     * @param name - Parameter name to use to obtain the value
     * @return Parameter value
     */
    public String getCommandParameter(String name)
    {
        // A null parameter table or a null name yields null rather than an exception.
        if ( (m_CommandParameters != null) &&
            (name != null))
        {
            return m_CommandParameters.getProperty(name);           
        }

        return null;
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        
        result.append("Command: ");
        result.append(m_CommandName);
        result.append(", Parameters: ");
        
        if (m_CommandParameters != null)
        {
            // loop thru properties hashtable
            Enumeration enum1 = m_CommandParameters.keys();
            while (enum1.hasMoreElements()) 
            {
                // The cast assumes every key is a String; a non-String key put in through the
                // Hashtable methods would throw ClassCastException here.
                String key = (String) enum1.nextElement();
                
                result.append(key);
                result.append(" ");
                result.append(m_CommandParameters.getProperty(key));
                // Each pair is followed by ", ", so the text always ends with a trailing
                // separator, and key order follows the hashtable, not insertion.
                result.append(", ");
            }
            
        }
        
        return result.toString();
    }
   
 
} // end of CGCmd Class
