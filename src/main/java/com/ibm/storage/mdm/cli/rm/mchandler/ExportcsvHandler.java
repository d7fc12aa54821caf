/*
 * Exports one session's copy sets as CSV, either to a named file or to standard output. exportcsv
 * reads the session name and optional file name, and asks before overwriting an existing file. It
 * checks the session's info and writes the CSV through the protected wrapper methods, which a
 * subclass can override to swap out file, console and exporter access. Every path that gets past
 * the start ends by throwing a MetaProcessException built from the final CmdResult, so success and
 * failure both reach the caller that way.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.csv.CSVConstants;
import com.ibm.csm.common.csv.CSVCopySetExporter;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;

//
//                User Exit Handler for metaclass: Exportcsv
//                ------------------------------------------
public class ExportcsvHandler extends RmMetaClassHandler
{
   public ExportcsvHandler()
   {
      // Passes this handler's metaclass name to the shared handler base.
      super("RM_Exportcsv");
   }


   // Handler for method exportcsv
   public void exportcsv(MetaMethod mm, MetaClass mc)
                 throws MetaProcessException
   {
       CSMCLILog.log.entry(this, "exportcsv");
       CmdResult cmdResult = null;
       String sessionName;
       sessionName = mm.getParamByName("session_name").getValue();
       // The session name is validated before any file work, so a bad name fails before the
       // overwrite prompt appears.
       RmGlobal.validateSessionName(mm, sessionName);
       String fileName;
       fileName = mm.getParamByName("file").getValue();  
       try
       {
          // A null or empty file name skips the file checks and streams the CSV to standard output
          // instead.
          if (fileName != null && !fileName.equals("")) {	   
       	   	// Get the filename.
       	  	// If it exists, verify that overwrite is desired
    	    File filePath = createNewFile(fileName);
    	    // Confirmation is asked only when the path already exists; a new path is written
    	    // without a prompt.
    	    if(filePath.exists())
    	    {
    	    	// prompt user
    	    	CmdResult result = new CmdResult("RM_Exportcsv.exportcsv.4", 
								new String[]{ fileName});
    	    	String prompt = formatRmMessageLocal(mm, result);
    	    	System.out.println( prompt );
				
				// Get answer from stdin
				// y or Y response to overwrite
                BufferedReader console = getInput();
				String yes = getProperty("PROMPT_Y");
				// An empty PROMPT_Y property falls back to "y", so there is always a word that
				// confirms the overwrite.
				if (yes.equalsIgnoreCase("") || yes.length()==0)
				   yes = "y";
				String answer = "n";
                try
                {
                   answer = console.readLine();                   
                } catch (IOException exception2)
                {
				   CSMCLILog.log.exception(this, "exportcsv", exception2);   
                   // A read failure counts as a refusal, so the file is not overwritten.
                   answer = "n";
                }
			
				// A null answer, as at end of input, is also a refusal; only the yes word in any
				// case lets the export go on.
				if (null==answer || !answer.equalsIgnoreCase(yes))
				{				
			        CSMCLILog.log.trace(this, "exportcsv", "non-affirmative prompt answer");
					throw getRmCliMetaProcessExceptionLocal(mm, 
									"RM_Exportcsv.exportcsv.5",
									new String[]{RmGlobal.getTimestamp()});
				}
    	    }
    	    CSMClient client = getRmGlobal().getCsmClient();
    	    SessionInfo sessionInfo;
    		sessionInfo = client.getSessionMgr().getSessionInfo(sessionName);
    		// Any non-info session result stops the export at once, except a result carrying
    		// message key IWNR1598E, which goes on to the copy-set count.
    		if( (sessionInfo.getResultType() != CmdResult.INFO_RESULT) 
    					&& !sessionInfo.getMsgKey().equals("IWNR1598E"))
    		{
    			// throw exception immediately
   		        CSMCLILog.log.trace(this, "exportcsv", "non-info result getting session info");
       	    	cmdResult = sessionInfo;
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
              }	    
    		// The output stream is opened only in this branch, so an existing file is left
    		// untouched when the session has zero copy sets.
    		if(sessionInfo.getNumCopysets() != 0)
    		{
    			// File name is provided,  make it an OutputStream.   			
    			OutputStream output = createNewFileOutputStream(fileName);
    			System.out.println(getProperty("EXPORTING"));
    			cmdResult = exportCSVToStream( client, sessionName, output, CSVConstants.NEWLINE, Locale.getDefault());
    			// An info result from the exporter is replaced by a message naming the session and
    			// the absolute path, so "out.csv" is reported with its full directory; any other
    			// result passes through unchanged.
    			if(cmdResult.getResultType() == CmdResult.INFO_RESULT)
    			{
    				cmdResult = new CmdResult("RM_Exportcsv.exportcsv.6", new String[]{sessionName, 
    						filePath.getAbsolutePath()});
    			}
    				
    		}
    		else
    		{
    			CSMCLILog.log.trace(this, "exportcsv", "Session has no copysets" );
    			cmdResult = new CmdResult("RM_Exportcsv.exportcsv.7", 
    						new String[]{sessionName});
    		}
	      } else {
	       	 CSMCLILog.log.trace(this, "exportcsv", "filename not specified; use output stream");
	    			// no file name specified - use System.out
	    		System.out.println(getProperty("EXPORTING"));   		
                CSMClient client = getRmGlobal().getCsmClient();
                // In this branch no session-info check is done here; the result comes straight
                // from the stdout exporter.
                cmdResult = outputCSVToStream(client, sessionName, Locale.getDefault());
	       }
       }
       catch (CSMException exception)
       {
          CSMCLILog.log.exception(this, "exportcsv", exception);
          throw getRmCliMetaProcessExceptionLocal(mm,
                   "common.csmexception",
                   new String[]{RmGlobal.getTimestamp(), exception.getMessage()});
       }
       catch (FileNotFoundException exception)
       {
          // FileNotFoundException must be caught before IOException, its superclass, or the
          // IOException clause would shadow it and the code would not compile.
          CSMCLILog.log.exception(this, "exportcsv", exception);
    	cmdResult = new CmdResult("RM_Exportcsv.exportcsv.2", 
					new String[]{sessionName, fileName});
          throw getRmMetaProcessExceptionLocal(mm, cmdResult);
       }
       catch (IOException exception)
       {
          CSMCLILog.log.exception(this, "exportcsv", exception);
    	cmdResult = new CmdResult("RM_Exportcsv.exportcsv.1", 
					new String[]{sessionName, fileName});
          throw getRmMetaProcessExceptionLocal(mm, cmdResult);
       }

       
       CSMCLILog.log.exit(this, "exportcsv");
       

       // This throw is reached on success too; it carries the info or error result in cmdResult
       // back to the command framework.
       throw getRmMetaProcessExceptionLocal(mm, cmdResult);
   }
 
	/**
	 * Output a Session in CSV format to the standard output
	 * @param client The client used to query the session
	 * @param sessionName The name of the Session to output
	 * @param locale The locale used for the output
	 * @throws IOException
	 * @throws CSMException
	 */
   protected CmdResult outputCSVToStream(CSMClient client, String sessionName, Locale locale)
		throws CSMException, IOException
	{
		// Wraps the static exporter call in an instance method so a subclass can override it.
		return CSVCopySetExporter.outputCSVToStream(client, sessionName, locale);
	}
   
   protected CmdResult exportCSVToStream(CSMClient client, String sessionName, OutputStream output, String newLine, Locale locale)
	 throws CSMException, IOException
   {
	   return CSVCopySetExporter.exportCSVToStream(client, sessionName, output, newLine, locale);
   }

   /**
	* Wrapper around new File to allow for mocking
	* @param fileName
	*/
protected File createNewFile(String fileName) {
   		return new File(fileName); 		
   	}

   	protected BufferedReader getInput() {
   		// Each call wraps System.in in a new reader; exportcsv never closes it, so standard input
   		// stays open.
   		return new BufferedReader(new InputStreamReader(System.in));
   	}
  
   /**
	* Wrapper around new FileOutputStream to allow for mocking
	* @param fileName
	*/
	protected FileOutputStream createNewFileOutputStream(String fileName) throws FileNotFoundException {
		// FileOutputStream truncates an existing file, which is why overwrite is confirmed first.
		return new FileOutputStream(fileName);
	}

  	
}
