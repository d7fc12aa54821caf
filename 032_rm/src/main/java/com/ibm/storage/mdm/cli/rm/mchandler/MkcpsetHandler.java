package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
MkcpsetHandler.java

@ingroup CSMCLI


Validate incoming parameters 

Call getSessionOverviews to obtain the name of the existing session
  If error, raise exception and return  
  
Based on the list of volume roles, insert volumes from the command into copyset

Call getCopysetMatches to locate exisiting Copysets for any of the command's volumes
  If error, raise exception and return
  If warning and not quiet, prompt user

Call createCopySet to perform copy operation
  
Return the result
**/

public class MkcpsetHandler extends RmMetaClassHandler {
	public MkcpsetHandler ()
	{
		// Specify which formatted message file we should use
		super ("RM_Mkcpset");
	}
	
	/**
	 * List allowed roles for the copyset, used by all session types.
	 */
	private final String[] possibleRoles = 
		{ "h1", "h2", "h3", "h4", "j1", "j2", "j3", "t1", "i1", "i2", "i3", "c1", "c2", "r1" };
	

	/** This routine implements the RM_Mkcpset Method for the RM_Mkcpset Meta-Class */
	public void mkcpset (MetaMethod mm, MetaClass mc) throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "mkcpset");

		// Get command's parameters
		String sessionName = mm.getParamByName("session_name").getValue();
		RmGlobal.validateSessionName(mm, sessionName);
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		for (String role : possibleRoles ) {
			String vol = mm.getParamByName(role).getValue();
			vol = RmGlobal.convertOldSVCVolID(vol);
			// Keys are upper-cased because the roles returned by the copy rules, for example "H1",
			// are looked up in upper case.
			map.put(role.toUpperCase(), vol);
		}
		
		boolean quiet = 
			mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");
		// Call RMCClient to obtain session overview
		CmdResult cmdResult = null;
		try 
		{
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			
			CSMCLILog.log.trace(this, "mkcpset", "calling get session overviews");
			cmdResult = rmClient.getSessionOverviews();
			// 0 == no error
			if (cmdResult.getResultType() != 0){
		         CSMCLILog.log.trace(this, "mkcpset", "get session overviews call failed with result type = ", 
						new String[] { String.valueOf(cmdResult.getResultType()) });
		            
		         // if we get NONE_FOUND error msg, put the correct device type into the message
		         if (cmdResult.getMsgKey().equals("IWNR1902E") && (cmdResult.getInserts().length == 1))
		             cmdResult.getInserts()[0] = mc.getDisplayName();
		           
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
			
			SessionList sessionList = (SessionList) cmdResult;
			SessionOverview sessions[] = sessionList.getOverviews();
			
			if (sessions == null || sessions.length == 0) {
				CSMCLILog.log.trace(this, "mkcpset", "no sessions were returned");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.1", 
						new String[] { RmGlobal.getTimestamp() });
			}
			//find the session
			SessionOverview sess = null;
			// Session names are matched exactly and with case; the first match wins.
			for (int i=0; i<sessions.length; i++) {
				String name = sessions[i].getSessionName();
				if(name.equals(sessionName)) {
					sess = sessions[i];	
					break;
				}
			}
			if (sess == null) {
				CSMCLILog.log.trace(this, "mkcpset", "session " + sessionName + " was not found");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.2", 
						new String[] { RmGlobal.getTimestamp(), sessionName });
			}

			// check if this is snapshot or svc backup session - if so its not handled here
			CopyRules rules = sess.getCopyRules();
			if (rules == null) {
				CSMCLILog.log.trace(this, "mkcpset", "no rules were returned");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.3", 
						new String[] { RmGlobal.getTimestamp(), sessionName });
			}
			String shortName = rules.getShortName();
			if ((shortName.equals("SGCSVC")) || (shortName.equals("SnapshotSVC"))){
				CSMCLILog.log.trace(this, "mkcpset", "This command does not apply to a svc backup or snapshot session.");
				// This reuses the rmcpset message key, so the same text is shown for both
				// commands.
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmcpset.rmcpset.1", new String[] {
						RmGlobal.getTimestamp(), sessionName });
			}

			String[] roles = rules.getRoles();
			if (roles == null || roles.length == 0) {
				CSMCLILog.log.trace(this, "mkcpset", "no volume roles were returned");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.4",
						new String[] {RmGlobal.getTimestamp(), sessionName });
			}
			CopySet copySet = new CopySet();
			String volIDs[] = new String[roles.length];
			
			for (int i=0; i<roles.length; i++) {
				// A role not in possibleRoles gives null here, and the check below then throws
				// NullPointerException.
				String volume = map.get(roles[i]);
				//we need to save the volume id's for getCopySetMatches()
				volIDs[i] = map.get(roles[i]);
				
				if (volume.equals("")) {
					CSMCLILog.log.trace(this, "mkcpset", "volume for role -" + roles[i] 
				           + " was not specified");
					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.5",
							new String[] { RmGlobal.getTimestamp(), roles[i] });
				}
				
			    // The volume is passed on as the user specified it; this call only validates it.
				RmGlobal.validateVolume(mm, volume);
		        Element element = new Element(volume);  
				copySet.addElement(element);
                // Each consumed role is removed, so the map ends up holding only roles this
                // session does not use.
                map.remove(roles[i]);
			}
			if(map.size()>0) {
	            Set<Map.Entry<String,String>> set = map.entrySet();
	            Iterator<Map.Entry<String,String>> it = set.iterator();
	            boolean firstPass = true;
	            StringBuilder volRoleSB = new StringBuilder();
	            while(it.hasNext()){
	            	Map.Entry<String,String> entry = it.next();
	            	String role = entry.getKey();
	            	String vol = entry.getValue();
	            	// Leftover roles with an empty value were simply not given and are ignored.
	            	// Those with a value are listed, for example "T1, C2", and cause the request
	            	// to be rejected.
	            	if(!vol.equals("")) {
	        			if (firstPass) {
	        				firstPass = false;
	        			} else {
		    				volRoleSB.append(", ");
	        			}
	        			volRoleSB.append(role);
	            	}
	            }
	            String volRole = volRoleSB.toString();
	            if (!volRole.equals("")) {
	        			CSMCLILog.log.trace(this, "mkcpset", "volume for role -" + volRole
	        					+ " was incorrectly specified");				
	        			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.6",
		    			  new String[] { RmGlobal.getTimestamp(), volRole });
	            }
            
			}
			// Call ECCLient to verify that this copyset is viable
			CopySetMatches matches = getRmGlobal().getECClientProxy().
				getCopySetMatches(sessionName, volIDs);
			
			// 2 == error
			if (matches.getResultType() == 2) {
				CSMCLILog.log.trace(this, "Mkcpset", "getCopySetMatches() "
						+ "returned an error: " + matches.getMsgKey());
				throw getRmMetaProcessExceptionLocal(mm, matches);
			}
			
			if (!quiet) {
				// Determine if prompting is necessary
				CopySet[] copySets = matches.getCopySets();
				int resultType = 0;

				// The last non-zero result type wins, except that an error is never replaced
				// by a later result.
				for (int i = 0; i < copySets.length; i++) {
					CmdResult cpSetMatchResult = copySets[i].getLastResult();

					if (cpSetMatchResult.getResultType() != 0) {
						if (resultType != 2) {
							resultType = cpSetMatchResult.getResultType();
						}
						String prompt = formatRmMessageLocal(mm,
								cpSetMatchResult);
						System.out.println(prompt);
					}
				}
				// 1 == warning
				if (resultType == 1) {
					String promptText = getProperty("PROMPT_MKCPSET");
					promptText = FixMessageFormat.fixPattern(promptText);
					promptText = MessageFormat.format(promptText,
							new Object[] { sessionName });
					boolean result = commandPrompt(promptText);

					if (!result) {
						CSMCLILog.log.trace(this, "Mkcpset", "non-affirmative prompt answer");
						throw getRmCliMetaProcessExceptionLocal(mm,
								"RM_Mkcpset.mkcpset.9",
								new String[] {RmGlobal.getTimestamp() });
					}
				} else if (resultType == 2) {
					// an error occurred during matching
					CSMCLILog.log.trace(this, "Mkcpset", "Matching error. Aborting.");
					throw getRmCliMetaProcessExceptionLocal(mm,
							"RM_Mkcpset.mkcpset.10",
							new String[] { RmGlobal.getTimestamp() });
				}
			}
			// The copy sets sent to createCopyset are the ones returned by the matching call, not
			// the locally built copySet.
			CopySet[] copySetList = matches.getCopySets();
			CSMCLILog.log.trace(this, "mkcpset", 
					"calling create copyset with session name = " +
					sessionName + " and copy set list = " + 
					Arrays.toString(copySetList));
			cmdResult = rmClient.createCopyset(sessionName, copySetList);
			
			if (cmdResult.getMsgKey().equals("IWNR1001E") || 
					cmdResult.getMsgKey().equals("IWNR1314W")) {
				CSMCLILog.log.trace(this, "mkcpset", "create copyset call failed with result type = ",
						new String[] { String.valueOf(cmdResult.getResultType()) });
				
				// This assumes any result with key IWNR1001E or IWNR1314W is an RMCmdResult. The
				// first sub-result becomes the top-level message, and the rest become its
				// children.
				RMCmdResult res = (RMCmdResult)cmdResult; 
				if (res.getResults() != null && res.getResults().length > 0) {
					CmdResult[] subResults = new CmdResult[res.getResults().length-1];
			        for ( int i = 0; i < subResults.length; i++) subResults[i] = res.getResults()[i+1] ; 
				    throw getRmMetaProcessExceptionLocal(mm, new RMCmdResult(res.getResults()[0].getMsgKey(),
							res.getResults()[0].getInserts(), 
							subResults)  );
				}
			}
		    if (cmdResult.getResultType() != 0) {
			    CSMCLILog.log.trace(this, "mkcpset", "create copyset call failed with result type = ",
					   new String[] { String.valueOf(cmdResult.getResultType()) }); 
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
		}
		catch (CSMException exception) {
			CSMCLILog.log.exception(this, "mkcpset", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
				new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}
		CSMCLILog.log.exit(this, "mkcpset");
		throw getRmMetaProcessExceptionLocal(mm, cmdResult);
	}
	
	// overridable wrapper around the confirmation prompt
	protected boolean commandPrompt(String promptText) {
    	return RmGlobal.commandPrompt(promptText); 	
    }

}	  // End of Class MkcpsetHandler
