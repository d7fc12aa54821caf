package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * Lists replication sessions as meta instances, one per session overview that survives the name,
 * copy type and status filters.
 */
public class LssessHandler extends RmMetaClassHandler
{

	public LssessHandler()
	{
		super("RM_Lssess");
	}

	/**
	 * Session names, copy type and status are combined filters; an empty filter matches
	 * everything. Throws when the server returns no sessions or when every session is filtered
	 * out.
	 */
	public MetaInstance[] lssess(MetaMethod mm, MetaClass mc, Hashtable<String,MetaParameter> paramHash, String[] sessionNames) throws MetaProcessException
	{
        CSMCLILog.log.entry(this, "lssess");

		// get the parameter values

		MetaParameter mp = mm.getParamByName("cptype");
		// Lowercased so the copy type lookup gets a uniform form; the comparison against each
		// session is case-insensitive anyway.
		String cptype = mp.getValue().toLowerCase();

		// if no filter was specified, then clear the variable
		
	    cptype = ((cptype.length() == 0) ? null : cptype);
	    
		mp = mm.getParamByName("status");
		String status = mp.getValue();

		// if no filter was specified, then clear the variable
		
		status = ((status.length() == 0) ? null : status);

		// if any session names were specified, then validate them
		
        if (sessionNames != null && sessionNames.length > 0)
        {
        	// Every name is validated before any server call, so one bad name fails the command
        	// without contacting the server.
        	for (int i=0; i<sessionNames.length; i++)
        	{
        		RmGlobal.validateSessionName(mm, sessionNames[i]);
        	}
        }
        
        // if no session names were specified, then clear the variable
        
        else
        {
            CSMCLILog.log.trace(this, "lssess", "no session names were specified");
            // An empty array is turned into null so the filter step below has a single test for
            // "no names given".
            sessionNames = null;
        }
		
        // prepare to get the session overviews
        
		CmdResult cmdResult = null;
		
		MetaInstance rval[] = null;

		try {

			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

			// call get session overviews

			CSMCLILog.log.trace(this, "lssess", "calling get session overviews");

			cmdResult = rmClient.getSessionOverviews();

			// if successful, then we have the list of our session overviews

			if (cmdResult.getResultType() == CmdResult.INFO_RESULT)
			{
				SessionList sessions = (SessionList)cmdResult;
				
				SessionOverview results[] = sessions.getOverviews();				

				// if nothing was returned, then we should throw an exception		
				
				if (results == null || results.length == 0)
				{
		            // throw an exception

		            CSMCLILog.log.trace(this, "lssess", "no results were returned");
					
					throw getRmCliMetaProcessExceptionLocal(mm,"RM_Lssess.lssess.1",
							new String[] {RmGlobal.getTimestamp()});
				}
				
				// else let's try to filter the list and create meta instances
				
				else
				{
					// if session names were specified, then we need to break them down
					// into a hash set before attempting to filter the list
					
					HashSet<String> names = null;
					
					if (sessionNames != null)
					{
						// A set gives constant-time lookups per session instead of scanning the
						// name array; duplicate names collapse into one entry.
						names = new HashSet<String>();
						
						for (int i=0; i<sessionNames.length; i++)
						{
							names.add(sessionNames[i]);
						}
					}
					
					// prepare to filter the list of session overviews, performing the most
					// rapid filter methods first
					// ------------------------------------------------------------------
					// (1) if any session names were specified, then we will skip sessions
					//     that don't match what was specified; note that if none were specified,
					//     then we will NOT skip any
					// ------------------------------------------------------------------
					
					SessionOverview temp[] = new SessionOverview[results.length];
					
					int index = 0;
	
					for (int i=0; i<results.length; i++)
					{					
						SessionOverview so = results[i];
						
						if (names == null || names.contains(so.getSessionName()))
						{
							boolean filtered = false;

							// ------------------------------------------------------------------
							// (2) if no copy type was specified, then we will NOT skip any, else
							//     we will skip sessions with a copy type that doesn't match what
							//     was specified
							// ------------------------------------------------------------------
							
							if (cptype != null)
							{
								CopyRules cr = so.getCopyRules();
								
				                // Resolved from the filter text on every matching session; an
				                // unknown copy type can therefore only fail here, after name
				                // filtering has let at least one session through.
				                CopyRules copyRule = getCopyRules(cptype, mm);
							
								if (copyRule.getName().equalsIgnoreCase(cr.getName()) == false)
								{
						            CSMCLILog.log.trace(this, "lssess", "no match, continue");
									
						            filtered = true;
								}
							}
							
							if (!filtered)
							{
								// ------------------------------------------------------------------
								// (3) if no status was specified, then we will NOT skip any, else
								//     we will skip sessions with a status that doesn't match what
								//     was specified
								// ------------------------------------------------------------------
								
								if (status == null || 
									status.equalsIgnoreCase(so.getStatusStr(so.getStatus())))
								{
							    	temp[index++] = results[i];
								}
							}
						}
					}
					
					// throw an exception if no session overviews were left in the array
					
					if (index == 0)
					{
			            // throw an exception

			            CSMCLILog.log.trace(this, "lssess", "all sessions were filtered out");
						
						throw getRmCliMetaProcessExceptionLocal(mm,"RM_Lssess.lssess.2",
								new String[] {RmGlobal.getTimestamp()});
					}
					
					// if there is a different number in the array, then we need to resize
										
					if (results.length != index)
					{					
						results = new SessionOverview[index];
						
						for (int i=0; i<index; i++)
						{
							results[i] = temp[i];
						}
					} 
										
					// so now process the filtered list of session overviews, creating a
					// meta instance for each one
					
					rval = new MetaInstance[results.length];

					for (int i=0; i<results.length; i++)
					{					
						SessionOverview so = results[i];
					
						// get the copy type

				    	CopyRules cr = so.getCopyRules();
						
				    	String cpType = cr.getName();				

				    	String sessStatus = null;
				    	
				        // Maps the numeric status to a key for translateSessionStatus: 2 is
				        // severe, 1 warning, 0 Normal, anything else Inactive.
				        switch (so.getStatus())
				        {
				           case 2:
				        	   sessStatus = "severe";
				        	   break;
				           
				           case 1:
				        	   sessStatus = "warning";
				        	   break;
				           
				           case 0:
				        	   sessStatus = "Normal";
				        	   break;
				           
				           default:
				        	   sessStatus = "Inactive";
				        	   break;
				        }
						
						rval[i] = createMetaInstance(mc,new String[] {"session_name", so.getSessionName(),
								"status", translateSessionStatus(sessStatus),
								"state", translateSessionState(so.getState()),
								"cptype", cpType,
								"recov", (so.isRecoverable() ? getProperty("YES") : getProperty("NO")),
								"shadow", (so.isShadowing() ? getProperty("YES") :  getProperty("NO")),
								"copysets", Integer.valueOf(so.getNumCopysets()).toString(),
								"err", (so.isExceptionFound() ? getProperty("YES") :  getProperty("NO"))});
					}
				}
			}
			else
			{
	            CSMCLILog.log.trace(this, "lssess", "get session call failed with result type = ",
	            		new String[] {String.valueOf(cmdResult.getResultType())});

	            // A non-zero result type becomes a MetaProcessException built from the result
	            // itself; it is not a CSMException, so the catch below does not wrap it again.
	            throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}

		} catch (CSMException exception) {
            // throw an exception

            CSMCLILog.log.exception(this, "lssess", exception);

			throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",
					new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}

        CSMCLILog.log.exit(this, "lssess");

		return rval;
	}
	
	protected String translateSessionStatus(String sessStatus)
	{
		return RmGlobal.translateSessionStatus(sessStatus);
	}
	
	protected String translateSessionState(String sessState)
	{
		return RmGlobal.translateSessionState(sessState);
	}

	@Override
	protected String getProperty(String property)
	{
		return RmGlobal.getProperty(property);
	}
	
}
