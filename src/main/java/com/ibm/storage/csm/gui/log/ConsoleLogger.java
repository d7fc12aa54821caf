/*
 * Supplies a logger whose handler writes trace records to the console through the trace formatter.
 * Before building the handler, it prints the level key it derives from the logger name to standard
 * output.
 */
package com.ibm.storage.csm.gui.log;

import com.ibm.log.ConsoleHandler;
import com.ibm.log.Level;
import com.ibm.log.StreamHandler;
import com.ibm.storage.csm.gui.util.ConfigurationManager;

public class ConsoleLogger extends Logger
{
    public ConsoleLogger(String name, String msgFile)
    {
        super(name, msgFile);
    }
    
    protected StreamHandler setupHandler(ConfigurationManager config)
    {
        String logKey = name + ".level";
        
        Level level = Level.ALL;
        // The printed value comes from the one-argument lookup, so it shows the raw property
        // without the ALL default applied below.
        System.out.println("levelkey = " + logKey + ", value = " + config.getPropertyValue(logKey));
        try{
          level = Level.getLevel(config.getPropertyValue(logKey,"ALL"));          
        }catch(RuntimeException e){
            level = Level.ALL;
        }
        
        // The handler is returned unattached; Logger.initializeLogger adds it as a listener of the
        // level filter.
        ConsoleHandler retVal = new ConsoleHandler();
        retVal.setFormatter(new TraceFormatter());
        
        return(retVal);
    }
}
