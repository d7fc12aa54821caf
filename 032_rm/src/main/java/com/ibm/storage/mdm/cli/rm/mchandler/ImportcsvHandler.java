/*
 * Imports copy sets for a named session from a CSV file, either creating them or removing them
 * depending on the action parameter. importcsv checks the parameters and has a CSVCopySetImporter
 * parse and match the file. Unless in quiet mode, it prints each match result and asks for
 * confirmation. It then sends the selected copy sets to the session manager's createCopyset or
 * destroyCopyset. The importer comes from importCSVCopySetImporter, and validateAction limits the
 * action to the two accepted words. Every outcome, success included, leaves importcsv as a
 * MetaProcessException carrying a command result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.csv.CSVCopySetImporter;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handler built on the "RM_Importcsv" key given to the base class; its message keys all begin with
 * that same prefix.
 */
public class ImportcsvHandler extends RmMetaClassHandler 
{
	/**
	 * The two action words are compared exactly in validateAction, ignoring case when force and
	 * keeponhw are rejected, and as substrings when the parser is chosen.
	 */
	private static final CharSequence ADD_STRING ;
	private static final CharSequence REMOVE_STRING ;
	
	static {
		ADD_STRING = "add" ;
		REMOVE_STRING = "remove" ;
	}

	/**
	 * Constructor method
	 */
	public ImportcsvHandler()
	{
		super("RM_Importcsv");
	}


	/**
	 * Parameters are checked before the file is opened, so an invalid action or a misplaced flag
	 * fails without reading the CSV. Result type 0 means success, for the overall match as for
	 * each copy set and the server call.
	 */
	public void importcsv(MetaMethod mm, MetaClass mc) throws MetaProcessException
	{
		CSMCLILog.log.entry(this,"importcsv");
		
		boolean addAction = true ;
		
		String sessionName = mm.getParamByName("session_name").getValue();
		RmGlobal.validateSessionName(mm, sessionName);
	
		String filename = mm.getParamByName("file").getValue();
		// Only the text "true", in any case, turns quiet mode on; any other value, including an
		// empty one, keeps printing and prompting.
		boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");
		
		// The action parameter may be missing altogether; it is then handled like an empty value
		// and defaults to add below.
		String action = null == mm.getParamByName("action") ? null : mm.getParamByName("action").getValue();
		boolean force = false ;
		// The force and keeponhw flags are set by any non-empty value, so even "false" or "no"
		// turns them on.
		if ( ! mm.getParamByName("force").getValue().equals("")) {force = true ;} 
		boolean soft = false ;
		if ( ! mm.getParamByName("keeponhw").getValue().equals("")) {soft = true ;} 
				
		CopySetMatches matches = null ;

		CmdResult cmdResult = null;
		
		
		if (null == action || "".equals(action)) {
			action = ADD_STRING.toString() ;
		}
		else {
			// validateAction is case-sensitive, so "Add" or "REMOVE" is rejected here with message
			// 5.
			if ( ! validateAction(action)) {
				CSMCLILog.log.error(this,"importcsv", "No valid action entered. " + action) ;
				cmdResult = new CmdResult( "RM_Importcsv.importcsv.5", new String[] { action, sessionName });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
		}
		
		// Force and keeponhw apply only to removal; by this point action is exactly "add" or
		// "remove".
		if (action.equalsIgnoreCase(ADD_STRING.toString()) && (force || soft)) {
			CSMCLILog.log.error(this,"importcsv", "Force and keeponhw not valid for add action ") ;
			cmdResult = new CmdResult( "RM_Importcsv.importcsv.6", new String[] { });
			throw getRmMetaProcessExceptionLocal(mm, cmdResult);			
		}

		try
		{
			CSMCLILog.log.trace(this,"importcsv","instantiating CSVCopySetImporter: " + sessionName + " " + filename);
			
			CSVCopySetImporter importer = importCSVCopySetImporter(getRmGlobal().getCsmClient(), sessionName, filename);
			CSMCLILog.log.trace(this,"importcsv", "calling parse copysets from CSV. With action: " + action);
			
			// Because action is now either "add" or "remove", exactly one parser runs, and
			// addAction becomes false only for remove.
			if (action.contains(REMOVE_STRING)) {
				matches = importer.parseAndValidateRemoveCopySetsFromCSV();
				addAction = false ;
			}
			else if (action.contains(ADD_STRING)) {
				
				matches = importer.parseAndValidateCopySetsFromCSV();	
			}
			
		
			
			// A null result from either parser is reported with the same message (.1) used for a
			// file that could not be read.
			if (null == matches)
			{
					CSMCLILog.log.error(this,"importcsv", "Importer could not validate any matches from csv.");
					cmdResult = new CmdResult( "RM_Importcsv.importcsv.1", new String[] { filename, sessionName });
					throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}

			// copySetsList feeds createCopyset and copySetsDestroyList feeds destroyCopyset; the
			// prompted path fills both, but only the one matching the action is sent.
			ArrayList<CopySet> copySetsList = new ArrayList<CopySet>();
			ArrayList<String> copySetsDestroyList = new ArrayList<String>();
			
			CopySet[] copySetsToCreate = null ;		

			// In quiet mode nothing is printed and there is no prompt. Every returned copy set is
			// removed, even those matched with a warning or an error; a create skips those with an error.
			if (!quiet)
			{

				//get and process the non-matched and other copyset status
				String msg = formatRmMessage(mm, matches);
				System.out.println(msg);
				CmdResult[] msgs = matches.getOtherMessages();
				if (msgs != null)
				{
					for (int i=0; i < msgs.length; i++)
					{
						msg = formatRmMessage(mm, msgs[i]);
						System.out.println(msg);
					}
				} 
				

				//start with success
				// "matched with warning" = 1
				// "matched with error" = 2	

				CopySet[] matchedCopySets = matches.getCopySets();
				int resultType = 0;
				boolean issueWarningPrompt = false;

				// Warnings are printed, kept and switch to the warning prompt. Errors are printed,
				// logged and dropped. Successes are kept silently. For results 0, 1, 2 the first
				// two copy sets are kept and the warning prompt is chosen.
				for (int i=0; i < matchedCopySets.length; i++) 
				{
					CmdResult cpSetMatchResult = matchedCopySets[i].getLastResult();
					resultType = cpSetMatchResult.getResultType();
					if (cpSetMatchResult.getResultType() != 0) {
						String prompt = formatRmMessage(mm, cpSetMatchResult);	
						System.out.println(prompt);
					}

					if (resultType == 1)	{	
						issueWarningPrompt = true;		
						copySetsList.add(matchedCopySets[i]);		
						copySetsDestroyList.add(matchedCopySets[i].getCopySetID()) ;
					}
					else if (resultType == 2)
					{
						CSMCLILog.log.trace(this,"importcsv", "Matching error: " + matchedCopySets[i]);
					}
					else //matched and ok
					{
						copySetsList.add(matchedCopySets[i]);	
						copySetsDestroyList.add(matchedCopySets[i].getCopySetID()) ;
							
					}		
				}

				//prompt and possibly exit

				boolean result = true;

				String promptText = RmGlobal.getProperty("PROMPT_MKCPSET_IMPORT");

				if (issueWarningPrompt)
				{
					promptText = RmGlobal.getProperty("PROMPT_MKCPSET");
					if ( ! addAction ) {
						promptText = RmGlobal.getProperty("PROMPT_RMCPSET") ;
						}
					promptText = FixMessageFormat.fixPattern(promptText) ;
					promptText = MessageFormat.format(promptText, sessionName) ;
					result = RmGlobal.commandPrompt(promptText);
				}
				else
				{
					promptText = RmGlobal.getProperty("PROMPT_MKCPSET_IMPORT");
					if ( ! addAction ) {
						promptText = RmGlobal.getProperty("PROMPT_RMCPSET_IMPORT") ;
						}
					promptText = FixMessageFormat.fixPattern(promptText) ;
					promptText = MessageFormat.format(promptText, sessionName) ;
					result = RmGlobal.commandPrompt(promptText);
				}

				// Declining gives message .7 before anything is sent to the server.
				if (!result) //if answer to prompt is 'no', exit
				{
					CSMCLILog.log.trace(this,"Mkcpset","non-affirmative prompt answer, will not issue command ");
					cmdResult = new CmdResult( "RM_Importcsv.importcsv.7", new String[] { filename });
					throw getRmMetaProcessExceptionLocal(mm, cmdResult) ;
				}
			
				// On the remove path this array is built but not used, since removal goes by the
				// ID list.
				copySetsToCreate = copySetsList.toArray(new CopySet[copySetsList.size()]) ;
			}
			else {
				
				if ( ! addAction ) {
					
					//EXTRACT Ids into copySetsDestroyList
					for (CopySet copyset : matches.getCopySets()) {
						copySetsDestroyList.add(copyset.getCopySetID()) ;
					}
				}
				else {
					// skip errored copysets, as on the prompted path
					for (CopySet copyset : matches.getCopySets()) {
						if (copyset.getLastResult().getResultType() != 2) copySetsList.add(copyset) ;
					}
					copySetsToCreate = copySetsList.toArray(new CopySet[copySetsList.size()]) ;
				}
			}
			
		
			

			
			// The overall result is checked only after any prompt, so an overall error (2) ends
			// with message .4 even after a yes answer. An overall warning (1) is only traced, and
			// the import continues.
			if (matches.getResultType() == 2)
			{
				CSMCLILog.log.trace(this,"importcsv", "No copysets could be imported: ", new String[] { String.valueOf(matches.getResultType()) });
				cmdResult = new CmdResult( "RM_Importcsv.importcsv.4", new String[] { filename, sessionName });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			} 
			
			else if (matches.getResultType() != 0)
			{
				
				CSMCLILog.log.trace(this,"importcsv", "not all copysets could be imported: ", new String[] { String.valueOf(matches.getResultType()) });
			}

			CSMCLILog.log.trace(this,"importcsv", "calling create copyset with session name = " + sessionName +
					" and copy set list = " + Arrays.toString(copySetsToCreate));


			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			
			
			if ( ! addAction ) {
				// Removal goes by copy set ID, so only the IDs gathered above are sent, together
				// with the force and keeponhw flags.
				cmdResult = rmClient.destroyCopyset(sessionName, copySetsDestroyList.toArray(new String[copySetsDestroyList.size()]), force, soft, null);
			}
			else {
				cmdResult = rmClient.createCopyset(sessionName, copySetsToCreate);
			}

			// A non-zero server result becomes the exception itself, so the server's own message
			// reaches the user.
			if (cmdResult.getResultType() != 0)
			{
				CSMCLILog.log.trace(this,"importcsv", "create copyset call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
		}
		catch ( FileNotFoundException e )
		{
			// FileNotFoundException is caught before IOException, its superclass, so a missing
			// file gets message .2 rather than .1.
			CSMCLILog.log.exception(this,"importcsv", e);
			cmdResult = new CmdResult( "RM_Importcsv.importcsv.2", new String[] { filename, sessionName });
			throw getRmMetaProcessExceptionLocal(mm, cmdResult);
		}
		catch (CSMException e)
		{
			CSMCLILog.log.exception(this,"importcsv", e);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getMessage() });
		} catch (IOException e) {
			CSMCLILog.log.exception(this,"importcsv", e);
			cmdResult = new CmdResult( "RM_Importcsv.importcsv.1", new String[] { filename, sessionName });
			throw getRmMetaProcessExceptionLocal(mm, cmdResult);
		}
		CSMCLILog.log.exit(this,"importcsv");
		// the final command result is handed back through the exception
		throw getRmMetaProcessExceptionLocal(mm, cmdResult);
	}
	
	/**
	 * Protected, so a subclass can change how the importer is built; it opens the file directly,
	 * so a missing path surfaces here as FileNotFoundException.
	 */
	protected CSVCopySetImporter importCSVCopySetImporter(CSMClient csmClient, String sessionName, String file) throws FileNotFoundException {
		return new CSVCopySetImporter(csmClient, sessionName, new FileInputStream(file));
	}

	/**
	 * Returns true only for the exact, case-sensitive words add or remove; the equality holds
	 * because both constants hold String objects.
	 */
	protected boolean validateAction(String action) { 
		
		if (action.equals(ADD_STRING) || action.equals(REMOVE_STRING)) return true ;
		return false ;
	}


}
