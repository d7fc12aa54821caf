package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;

/**
MkbackupHandler.java

@ingroup CSMCLI


Validate incoming parameters 

Call RMclient to issue a backup 
  If error, raise exception and return  
  
Return the result
**/

public class MkbackupHandler extends RmMetaClassHandler {
	
    /**
     * Results live in an instance field, so results from earlier calls on the same handler object
     * build up here.
     */
    ArrayList<CmdResult> results = new ArrayList<CmdResult>();

	public MkbackupHandler ()
	{
		// Specify which formatted message file we should use
		super ("RM_Mkbackup");
	}

	
	/** This routine implements the RM_Mkbackup Method for the RM_Mkbackup Meta-Class */
	public void mkbackup (MetaMethod mm, MetaClass mc) throws MetaProcessException
	{
		final String METHOD = "mkbackup";
        CSMCLILog.log.entry(this, METHOD);
        CmdResult cmdResult = null;
		String outputDirectory = mm.getParamByName("dir").getValue();
		// The directory is validated before any server call, so a bad path fails without starting
		// a backup.
		validateOutputDirectory(mm, outputDirectory);
		
		try
		{
			// Call RMClient to issue the command
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();  

			// dir was not specified, back up the database on the server
			if (outputDirectory.isEmpty()){
				cmdResult = rmClient.backupDatabase(); 

			}
			// dir was specified, write the returned backup file to the local directory
			else {
				FileDataCmdResult fcr = rmClient.backupDatabaseReturnFile();
				results.add(fcr); // add the output from backupDatabaseReturnFile to results
				// The returned file is checked through cmdResult only after the write. A failed
				// backupDatabaseReturnFile surfaces only through the write result or the added
				// fcr.
				cmdResult = writeToFileSystem(mm, fcr, outputDirectory, false); // attempt to write the output from backupDatabaseReturnFile to local filesystem
				results.add(cmdResult); // add the output from writeToFileSystem to results
			}
			
			// 0 == no error
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
		         CSMCLILog.log.trace(this, METHOD, "get make backup call failed with result type = ", 
						new String[] { String.valueOf(cmdResult.getResultType()) });					
				throw getRmMetaProcessException(mm, cmdResult);
			}
		}
		catch (CSMException exception)
		{
		         CSMCLILog.log.exception(this, METHOD, exception);
		         throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
       					 new String[] { RmGlobal.getTimestamp(), exception.getMessage() } );
		}
		CSMCLILog.log.exit(this, METHOD);
		throw getRmMetaProcessException(mm, cmdResult);
	}
	
}  // End of Class MkbackupHandler
