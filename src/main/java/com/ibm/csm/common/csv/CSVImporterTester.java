/*
 * Runs a copy-set import by hand from the command line: it connects a client, passes the file
 * named by the second argument to CSVCopySetImporter for the session named by the first, and
 * prints the combined result and then each matched copy set. Any client, file, CSM or I/O failure
 * is printed as a stack trace and ends the run.
 */
package com.ibm.csm.common.csv;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.results.query.CopySetMatches;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

//Manual Tester for CSVCopySetImporter class
public class CSVImporterTester {

	public static void main(String[] args){
		CSMClient csmClient = null;
		CopySetMatches csmCopysetMatches = null;
	
		// Exactly two arguments are expected, the session name first and the file path second.
		if (args.length != 2){
			System.out.println("Specify sessionname and filename");
			return;
		}
		
		try {
			csmClient =  new CSMClient("203.0.113.10", "testuser", "<password>");
			FileInputStream fis = new FileInputStream(args[1]);
			CSVCopySetImporter importer = new CSVCopySetImporter(csmClient,args[0], fis);
		
			csmCopysetMatches = importer.parseAndValidateCopySetsFromCSV();
			System.out.println(csmCopysetMatches);

			if (csmCopysetMatches != null){				
				CopySet[] copysets = csmCopysetMatches.getCopySets();
				for (int i=0; i< copysets.length; i++){
					System.out.println(copysets[i]);
				}
			}
				
		
		} catch (CSMClientException e) {
			e.printStackTrace();
		} catch (FileNotFoundException fe){
			fe.printStackTrace();
		}catch (CSMException ce) {
			ce.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

	}
}
