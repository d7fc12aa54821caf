/*
 * Lists the existing paths for the lspath command. PathBase's getExistingPathsAsMetaInstance
 * builds the meta instances. The handler fails with RM_Lspath.lspath.2 when that list is empty,
 * copies the list into an array in the same order, and rewraps any CSMException as
 * common.csmexception.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.ArrayList;
import java.util.Hashtable;

public class LspathHandler extends PathBase
{
	public LspathHandler()
	{
		super("RM_Lspath");
	}

	public MetaInstance[] lspath (MetaMethod mm, MetaClass mc, 
								  Hashtable<String, MetaParameter> paramHash, 
								  String[] objects) throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "lspath");
		
		MetaInstance[] rval = null;
		
		try
		{
			// The list is used exactly as the inherited method returns it; nothing is filtered or
			// sorted here.
			ArrayList<MetaInstance> pathList = getExistingPathsAsMetaInstance(mm, mc);
			if (pathList.size() == 0)
			{				
				CSMCLILog.log.trace(this, "lspath", "path list size is zero; all paths were filtered out");
				throw getRmCliMetaProcessException(mm, "RM_Lspath.lspath.2", new String[] {RmGlobal.getTimestamp()});
			}
			
			CSMCLILog.log.trace(this, "lspath", "adding " + pathList.size() + " metainstances");
			// The copy keeps the list's order, so rows appear as the inherited method produced
			// them.
			rval = new MetaInstance[pathList.size()];
			
			for (int i = 0; i < pathList.size(); i++)
			{
				rval[i] = pathList.get(i);
			}
				
		}
		catch(CSMException exception)
		{
			CSMCLILog.log.exception(this, "lspath", exception);			
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}
		
		CSMCLILog.log.exit(this, "lspath");
			
		return (rval);
	}	
}
