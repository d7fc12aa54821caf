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
 * This class is the meta class handler for Remote Mirror importcsv command.  
 * This class will take a file name, read the file and validate the copy sets
 * described in the file. It will call create copy set for the list of copy
 * sets.
 * 
 */

public class ImportcsvHandler extends RmMetaClassHandler {

    /**
     * Default constructor.
     */
    public ImportcsvHandler() {
        super("RM_Importcsv");
    }
    
    /**
     * This method will import the copy sets described in the file and
     * attempt to create the copy sets.
     * 
     * @param mm A reference to the <code>MetaMethod</code>.
     * @param mc A reference to the <code>MetaClass</code>.
     * @throws MetaProcessException If an error occurs.
     */    
    public void importcsv(MetaMethod mm, MetaClass mc) 
        throws MetaProcessException {
        
        CSMCLILog.log.entry(this, "importcsv");
        
        // Get the input parameters.
        String sessionName = mm.getParamByName("session_name").getValue();
        RmGlobal.validateSessionName(mm, sessionName);
        String filename = mm.getParamByName("file").getValue();
        // Quiet mode is on only when the value is "true" in any letter case; any other value
        // leaves prompting on.
        boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");
        
        CopySetMatches matches = null;
        
        CmdResult lastResult = null;
        
        try {
            // create the csv copy set importer
            CSMCLILog.log.trace(this, "importcsv", "instantiating CSVCopySetImporter: " + sessionName + " " + filename);
            CSVCopySetImporter importer = importCSVCopySetImporter(getRmGlobal().getCsmClient(), 
                        sessionName,
                        filename);
            
            // parse the copysets from the csv file
            CSMCLILog.log.trace(this, "importcsv", "calling parse copysets from CSV");
            // Validation runs before anything is created, so a file that fails to open or parse
            // never reaches the create call.
            matches = importer.parseAndValidateCopySetsFromCSV();
            ArrayList<CopySet> copySetsList = new ArrayList<CopySet>();
            CopySet[] copySetsToCreate = null;
            
            if (!quiet) {
                // Non-quiet mode
                
                // Print the overall match result.
                String msg = formatRmMessage(mm, matches);
                System.out.println(msg);
                
                // print any messages recorded by the CopySetMatches object
                CmdResult[] msgs = matches.getOtherMessages();
                if(msgs != null){
                    for(int i = 0; i < msgs.length; i++){
                        msg = formatRmMessage(mm, msgs[i]);
                        System.out.println(msg);
                    }
                }
                

                // result types: 0 = successful, 1 = prompt, 2 = error
                int resultType = CmdResult.INFO_RESULT;

                // Add the valid, uncreated, copysets to the list. Prompt
                // as directed.
                CopySet[] matchedCopySets = matches.getCopySets();
                // Each copy set carries its own match result; the overall result in matches is
                // checked separately after this loop.
                for (int i = 0; i < matchedCopySets.length; i++)
                {
                    CmdResult cpSetMatchResult = matchedCopySets[i].getLastResult();
                    resultType = cpSetMatchResult.getResultType();
                    
                    if(cpSetMatchResult.getResultType() != CmdResult.INFO_RESULT){
                        String prompt = formatRmMessage(mm, cpSetMatchResult);
                        System.out.println(prompt);
                    }
                    
                    // A prompt result adds the copy set only on an affirmative answer, so
                    // declining one skips it without stopping the rest.
                    if (resultType == CmdResult.WARNING_RESULT) {
                        String promptText = RmGlobal.getProperty("PROMPT_MKCPSET");
                        promptText = FixMessageFormat.fixPattern(promptText);
                        promptText = MessageFormat.format(promptText, sessionName);
                        boolean result = RmGlobal.commandPrompt(promptText);
                        if (!result)
                        {
                            CSMCLILog.log.trace(this, "Mkcpset", "non-affirmative prompt answer, skipping " + matchedCopySets[i]);
                        }
                        else
                        {
                            copySetsList.add(matchedCopySets[i]);
                        }
                    }
                    // skip errored copysets
                    else if (resultType == CmdResult.ERROR_RESULT)
                    {
                        CSMCLILog.log.trace(this, "importcsv", "Matching error: " + matchedCopySets[i]);
                    }
                    else
                    {
                        // Result type 0 lands here, as does any value other than 1 or 2, so
                        // unexpected result types are still created.
                        copySetsList.add(matchedCopySets[i]);
                    }
                }
                
                // Holds only the copy sets that passed or were confirmed; it may be empty if every
                // one was skipped or errored.
                copySetsToCreate = copySetsList.toArray(new CopySet[copySetsList.size()]);
            } else {
                // Quiet mode
                
                // skip errored copysets
                CopySet[] matchedCopySets = matches.getCopySets();
                for (int i = 0; i < matchedCopySets.length; i++)
                {
                    if (matchedCopySets[i].getLastResult().getResultType() == CmdResult.ERROR_RESULT) {
                        CSMCLILog.log.trace(this, "importcsv", "Matching error: " + matchedCopySets[i]);
                    } else {
                        copySetsList.add(matchedCopySets[i]);
                    }
                }
                copySetsToCreate = copySetsList.toArray(new CopySet[copySetsList.size()]);
            }
            
            // An overall result of 2 stops the command before the create call, even if some copy
            // sets were added to the list.
            if(matches.getResultType() == CmdResult.ERROR_RESULT){
                CSMCLILog.log.trace(this, "importcsv", "No copysets could be imported: ", new String[]{String.valueOf(matches.getResultType())});
                lastResult = new CmdResult("RM_Importcsv.importcsv.4", 
                        new String[]{filename, sessionName});
                throw getRmMetaProcessExceptionLocal(mm, lastResult);
            }
            else if(matches.getResultType() != CmdResult.INFO_RESULT){
                CSMCLILog.log.trace(this, "importcsv", "not all copysets could be imported: ", new String[]{String.valueOf(matches.getResultType())});
            }
            
                
            // call the create copyset API
            CSMCLILog.log.trace(this, "importcsv", "calling create copyset with session name = " +
                       sessionName + " and copy set list = " + Arrays.toString(copySetsToCreate));
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            lastResult = rmClient.createCopyset(sessionName, copySetsToCreate);
            if (lastResult.getResultType() != CmdResult.INFO_RESULT) {
                CSMCLILog.log.trace(this, "importcsv", "create copyset call failed with result type = ", 
                        new String[]{ String.valueOf( lastResult.getResultType())});
                // A failed create is thrown here with its own result; a successful one falls
                // through to the final throw below.
                throw getRmMetaProcessExceptionLocal(mm, lastResult);
            } 
        }
        catch (FileNotFoundException e) {
            CSMCLILog.log.exception(this, "importcsv", e);
            // Calling a different routine that will format the error message 
            // with the CmdResult.
            lastResult = new CmdResult("RM_Importcsv.importcsv.2", 
                    new String[]{filename, sessionName});
            throw getRmMetaProcessExceptionLocal(mm, lastResult);
        }
        catch (CSMException e) {
            CSMCLILog.log.exception(this, "importcsv", e);
            // Calling a different routine that will format the error message 
            // with a CSMException.
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                    new String[] {RmGlobal.getTimestamp(), e.getMessage()});
        }
        catch (IOException e) {
            CSMCLILog.log.exception(this, "importcsv", e);
            lastResult = new CmdResult("RM_Importcsv.importcsv.1", 
                    new String[]{filename, sessionName});
            throw getRmMetaProcessExceptionLocal(mm, lastResult);
        }
        
        CSMCLILog.log.exit(this, "importcsv");
        
        // report the result of the create copyset call
        throw getRmMetaProcessExceptionLocal(mm, lastResult);
    }
    
    /**
     * This method instantiates the CSVCopySetImporter.
     */
    protected CSVCopySetImporter importCSVCopySetImporter(CSMClient csmClient, 
                                                          String sessionName, 
                                                          String file)
                    throws FileNotFoundException {
        return new CSVCopySetImporter(csmClient, 
                                      sessionName, 
                                      new FileInputStream(file));
    }
}
