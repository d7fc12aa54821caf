package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SystemMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The class is handler for chsystem command.
 */
public class ChsystemHandler extends RmMetaClassHandler
{
	/**
     * The field holding file keys and the corresponding file names.
     */
    Map<String, String> fileMap = new HashMap<String, String>();
    
    /**
     * Instantiates a new chsystem handler.
     */
    public ChsystemHandler()
	{
	    super("RM_Chsystem");
	    // initialize the map
	    fileMap.put("server", "rmserver.properties");
	    fileMap.put("zosclient", "zosclient.properties");
	    fileMap.put("bootstrap", "bootstrap.properties");
	    fileMap.put("essclient", "essclient.properties");
	}

    /**
     * Changes the setting of the specified file configuration and overwriting the previous value with the specified one.
     * 
     * @param mm
     *            the MetaMethod parameters for the request
     * @param mc
     *            the Meta Class
     * @return never returns normally
     * @throws MetaProcessException
     *             the meta process exception, which also carries the command result
     */
    public MetaInstance[] chsystem(final MetaMethod mm, final MetaClass mc) throws MetaProcessException
	{
		final String COMMAND = "chsystem";
        CSMCLILog.log.entry(this, COMMAND);
		
		CmdResult result = null;		
		String fileKey = mm.getParamByName("f").getValue(); // file Key
		String property = mm.getParamByName("p").getValue(); // property name
		// Only the value is trimmed; the file key and property name are used exactly as given.
		String value = mm.getParamByName("v").getValue().trim(); // property value
	    
		// The lookup is case-sensitive, so "Server" is rejected while "server" is accepted.
		String file = fileMap.get(fileKey);
		if (file == null)
			// file key is invalid
		{
			CSMCLILog.log.trace(this, COMMAND, "The file key provided "
					+ fileKey + " is not supported by this command");
	    	throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsystem.chsystem.1", new String[] {
		    RmGlobal.getTimestamp(), fileKey });
		}
		
		try
		{
		    SystemMgrInterface systemMgr = getRmGlobal().getSystemMgrProxy();
		    result = systemMgr.setServerProperty(property, value, file);
		}
		catch (CSMException exception)
	    {
		    CSMCLILog.log.exception(this, COMMAND, exception);
		    throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
			    new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}
        CSMCLILog.log.exit(this, COMMAND);
        // The setServerProperty result is thrown as-is without checking its type, so both success
        // and failure reach the caller the same way.
        throw getRmMetaProcessException(mm, result);
	}

}
