package com.ibm.storage.csm.gui.log;

import com.ibm.log.StreamHandler;
import com.ibm.storage.csm.gui.util.ConfigurationManager;

import java.io.Serializable;

public class SharedLogger extends Logger implements Serializable
{
    /**
     * The logger, handler and filter are shared with base, so every owner writes through one
     * handler. Only the name, the owner's class name, differs.
     */
    public SharedLogger(Logger base, Class owner)
    {
        this.owner = owner;
        
        this.name = getClassName(this.owner);
        
        this.logger = base.logger;
        this.handler = base.handler;
        this.filter = base.filter;
    }
    
    protected Class getOwner()
    { return(owner); }

    /** Inhibit setup of the handler since its made by the base class. */
    public StreamHandler setupHandler(ConfigurationManager manager)
    {
        // Builds no handler of its own; the one copied from base is used.
        return(null); 
    }
    
    private String getClassName(Class owner)
    {
        String fullName = owner.getName();
        // For example, com.ibm.storage.csm.gui.log.LoggerTest becomes LoggerTest, and a nested
        // class keeps its "$" part, as in LoggerTest$AnotherTest.
        int location = fullName.lastIndexOf(".");
        if (location>=0) {
            // Only the class name is wanted, not the package name.
            fullName = fullName.substring(location+1);
        }
        
        return(fullName);
    }
}
