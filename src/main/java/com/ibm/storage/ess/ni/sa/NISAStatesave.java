/*
 * Copies state-save dump files from the two nodes of a storage system, index 0 for the left kona
 * and 1 for the right, into a local directory by running an external scp command. The public
 * copyAll validates preconditions through NISAUtilities.preCond, whose array holds one IP per
 * kona, then calls copySsFromKona for each kona, which asks the trace service to build a list of
 * dumps and hands off to copySS to fetch, move, zip and mark each one. The trace service is kept
 * in the trServise field; copyAll sets it before any private copy method runs, so those methods
 * must only be reached through copyAll. getSSList and the protected copySSFile are separate entry
 * points, for listing dumps and for copying one named dump.
 */
package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.results.NIPEPackageResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.NIKonaLeft;
import com.ibm.storage.ess.ni.option.NIKonaOption;
import com.ibm.storage.ess.ni.option.NIKonaRight;
import com.ibm.storage.ess.ni.services.NITraceService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import com.ibm.storage.ess.ni.application.results.NIResult;

public class NISAStatesave {

    /**
     * Trace service obtained in copyAll and used by copySsFromKona and copySS; it stays on the
     * instance between calls and is replaced on every copyAll.
     */
    private NITraceService trServise; 
/**
 * 
 * @param services - NIServices
 * @param essid - NIESSID
 * @return NISAResult - that hold
 * 		boolean primitive  copy succeed or not
 * 		String[] copiedFiles list
 * 		int code 
 */
	public NISAResult copyAll(NIServices services, NIESSID essid) {
	
		// A nonzero utilities start-up error stops the call at once, and that error value becomes
		// the result code.
		if (0 != NISAUtilities.getInitialError()) {
			
			return new NISAResult(false, NISAUtilities.getInitialError());
		}
		NISAUtilities.getLog().info("copyAll() - Starat. essId="+essid);
		// The default destination comes from the utilities; null yields
		// REASON_SEND2IBM_DIR_INVALID without contacting the storage system.
		File destinationDir = NISAUtilities.getSend2IBMDir();
		if (null == destinationDir) {
			NISAUtilities.getLog().warning("copyAll() - fail to getthe send2IBM dir ");
			return (new NISAResult(false, NISAResult.REASON_SEND2IBM_DIR_INVALID));
		}
		NISAResult nisaResult = copyAll(services, essid, destinationDir);
		// Logs the result code, not the success flag.
		NISAUtilities.getLog().info("copyAll() - Finish, successful= "+nisaResult.getCode()+"\n");
		return nisaResult;		 
	}
/**
 * 
 * @param services  - NIServices
 * @param essid  - NIESSID
 * @param destinationDir  File
 * @return NISAResult - that hold
 * 		boolean primitive  copy succeed or not
 * 		String[] copiedFiles list
 * 		int code
 */
	public NISAResult copyAll(NIServices services, NIESSID essid,	File destinationDir) {

		if (0 != NISAUtilities.getInitialError()) {
			
			return new NISAResult(false, NISAUtilities.getInitialError());
		}
		NISAUtilities.getLog().info("NISAStatesave.copyAll()" +
				" Start: destinationDir = " + destinationDir );
		String[] ips;
		// On success the returned result carries the kona IP addresses in its array and is itself
		// reused as the final result, so its code and copied-files list are overwritten below.
		NISAResult nisaResult = NISAUtilities.preCond(services, essid,
				destinationDir);
		if (!nisaResult.isSuccessful()) {
			NISAUtilities.getLog().warning("copyAll() - Fail preCond");
			return nisaResult;	
		}
		ips = nisaResult.getArray();			
		// Reads the date from kona 0's address; a host that cannot be resolved is only logged and
		// copying still goes ahead.
		try {
			NISAMonitor syncReefDate = new NISAMonitor();
			syncReefDate.pDate(InetAddress.getByName(ips[0]));
		} catch (UnknownHostException e) {
			NISAUtilities.getLog().warning("copyAll() - can't get the reef date." +
			"\n the Exception is: \n"+NISAUtilities.getExceptionStackTrace(e));
		} 
		
		// Must be stored before the loop because copySsFromKona and copySS read the field rather
		// than taking a parameter.
		trServise = services.getTraceService();
		if (null == trServise){
			NISAUtilities.getLog().warning("NISAStatesave.copyAll() - Fail to get NITraceService from essni connection");
			nisaResult.setCode(NISAResult.REASON_FAILURE_ESSNI_GET_TRACESERVICE);
			return nisaResult;			
		}
		NISAUtilities.getLog().info("NISAStatesave.copyAll() - get TraceService - success");
		
		int konaInd;
		
		// Per-kona slots: index 0 is the left kona, index 1 the right; the file counts feed the
		// merge below.
		NISAResult[] copySSres = new NISAResult[2];
		String [][] konaCopiedFiles = new String[2][] ;
		int[] konaCopiedFilesLen = new int[2];
		int totalLen=0;
		// Each kona is handled independently, so an exception for kona 0 is logged and kona 1 is
		// still attempted.
		for(konaInd=0; konaInd < 2 ; konaInd++) { // Both Konas
			try {
				copySSres[konaInd] = copySsFromKona(konaInd, ips[konaInd], 
						destinationDir, essid, services);
				konaCopiedFiles[konaInd] = copySSres[konaInd].getCopiedFiles();
				// A null copied-files array counts as zero files, so the merge below never touches
				// it.
				konaCopiedFilesLen[konaInd] = (null == konaCopiedFiles[konaInd]) ? 0 : konaCopiedFiles[konaInd].length;
				totalLen+=konaCopiedFilesLen[konaInd];

			}catch (Exception e) {
				NISAUtilities.getLog().warning("copyAll() - Fail in kona " + konaInd + 
						" The Exception is: \n " + NISAUtilities.getExceptionStackTrace(e)+"\n");
				// When copySsFromKona throws, its result was never assigned, so a fresh failure
				// result is created; if the exception came later, only the code of the existing
				// result is replaced.
				if (null == copySSres[konaInd]) {
					copySSres[konaInd] = new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_EXCEPTION);
				} else {
					copySSres[konaInd].setCode(NISAResult.REASON_FAILURE_ESSNI_EXCEPTION);
				}
			 
			}
			
		}
		// if both kona failed
		if (!copySSres[0].isSuccessful() && 
				!copySSres[1].isSuccessful()) {
			// -1098383320: no new state save found
			if( (NISAResult.REASON_INFO_NO_STATESAVE ==
				copySSres[0].getCode() ) && 
				
				(NISAResult.REASON_INFO_NO_STATESAVE ==
					copySSres[1].getCode() )){
							
				// Only when both konas report no state save is the outcome informational; any
				// other pair of failures, for example kona 0 with no state save and kona 1 with an
				// scp failure, gives REASON_FAILURE_COPY_STATESAVE.
				NISAUtilities.getLog().warning("copyAll() - no SS in both konas ");
				return (new NISAResult(false, NISAResult.REASON_INFO_NO_STATESAVE));
								
			}else {
				NISAUtilities.getLog().warning("copyAll() - Fail in both konas - no StateSave! \n");
			
				return (new NISAResult(false, NISAResult.REASON_FAILURE_COPY_STATESAVE));
				
			}
				
			
		}else {    // if processing with the other kona finished successfully
			// Merges the two lists with kona 0's paths first; with 2 files from kona 0 and 3 from
			// kona 1, kona 1's files land at indices 2 to 4 of a 5-element array.
			String [] copiedabsoluteFiles = new String[totalLen] ;
			for(int i=0; i < konaCopiedFilesLen[0] ; i++)	{	
				copiedabsoluteFiles[i] =	konaCopiedFiles[0][i];		
							
			}
			for(int i=0; i < konaCopiedFilesLen[1] ; i++)	{		
				copiedabsoluteFiles[i+konaCopiedFilesLen[0]] =	konaCopiedFiles[1][i];
								
			}
			NISAUtilities.getLog().info("copyAll() finish - getCopiedFilesList - OK. " +
					"cl0-" + konaCopiedFilesLen[0] + " cl1-" + konaCopiedFilesLen[1]);
			nisaResult.setCopiedFiles(copiedabsoluteFiles);
		}
										
		
		// One kona succeeding while the other failed for a reason other than no state save sets a
		// recoverable code naming the failed node; only the code is set there. Both succeeding, or
		// one succeeding while the other simply had nothing, falls to the else and marks the
		// result successful.
		if ( (copySSres[0].isSuccessful() &&	
			  !copySSres[1].isSuccessful() ) &&
			  (NISAResult.REASON_INFO_NO_STATESAVE != copySSres[1].getCode()) ) {
			nisaResult.setCode(NISAResult.REASON_FAILURE_NODE_1_RECOVERABLE);
			
		}else if ( (!copySSres[0].isSuccessful() &&	
					copySSres[1].isSuccessful() ) &&
					(NISAResult.REASON_INFO_NO_STATESAVE != copySSres[0].getCode()) ) {
			
			nisaResult.setCode(NISAResult.REASON_FAILURE_NODE_0_RECOVERABLE);
		}else {
			
			nisaResult.setSuccessful(true);
		}			
		NISAUtilities.getLog().info("copyAll() - finish." +
				" RC0= " + copySSres[0].getCode() +
				" RC1= " + copySSres[1].getCode());
		
		return nisaResult;
		
	}
	
	
	//==============================================
	private NISAResult copySsFromKona(int konaInd,
				String konaIp, File destinationDir, NIESSID essId, NIServices services)
				throws NIUnavailableServerException,
					NIUnsupportedException, NIUnauthorizedServerException, 
					NIServerException{
		
		// Fetches the state saves of one kona, looking first on the DA part (option 0) and falling
		// back to the CF (option 2 to create CFSS4Copy, then option 1 to list). Trace-service
		// exceptions are not caught here; they reach copyAll's handler.
		NISAUtilities.getLog().info("\nNISAStatesave.copySsFromKona() - Start \n for kona-"+konaInd+
				" konaIP="+ konaIp + " destDir="+ destinationDir );
		NISAResult copySSres = new NISAResult();
		
		// The password is fetched per kona; without it no copy can run, so the kona fails with
		// REASON_FAILURE_ESSNI_GET_PASSWORD.
		String passClear = NISAUtilities.getPassword(essId, services, konaInd);
		if (null == passClear) {
			
			NISAUtilities.getLog().warning("copySsFromKona Fail to get password");
			return (new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_GET_PASSWORD));
		}
		NISAUtilities.getLog().info("copySsFromKona finish get password - OK");		
		
		// Index 0 maps to the left option and any other index to the right one.
		NIKonaOption konaOpt = (0 == konaInd) ? NIKonaLeft.Option : NIKonaRight.Option;
		
		NIPEPackageResult updSsListRes = null;
		// option 0: list the state saves on the DA part
		int rc = trServise.updateSSlist(essId, konaOpt,0).getCode();
		switch (rc){
		case 0: // success
			// DA mode (last argument 0) copies straight from the DA source directory; no header or
			// level_cpss file is added.
			copySSres = copySS(essId, konaOpt, konaIp, NISAUtilities.getProperty("DA_SRC_SS_DIR"), passClear, destinationDir, 0 );			
			break;
					
		// An empty DA list ends this kona with no state save; the CF is not tried in that case.
		case NIResult.REASON_RESOURCE_NOT_FOUND: // no new state save found
			NISAUtilities.getLog().info("No new SS on DApart.");
			return (new NISAResult(false, NISAResult.REASON_INFO_NO_STATESAVE));			
			
		default:
			// For the log text only: rc 2 is reported as the DA part not being mounted, and
			// invalid parameters as a missing script.
			NISAUtilities.getLog().warning("Fail to updateDAsslist. " +
				((2 == rc) ?
					"DApart not mounted" : (NIResult.REASON_INVALID_PARAMETERS == rc) ?
						"script not found" : "unknows Error"));
			
			//create CFSS4Copy
			if(!trServise.updateSSlist(essId, konaOpt, 
					2).isSuccessful()){
				NISAUtilities.getLog().warning("copySsFromKona() - Fail to create CFSS4Copy");
				return new NISAResult(false, NISAResult.REASON_FAILURE_CREATE_CFSS4COPY);
			}
			// option 1: list the state saves on the CF
			updSsListRes = trServise.updateSSlist(essId, konaOpt,
					1);
			
			if(updSsListRes.isSuccessful()) {
				copySSres = copySS(essId, konaOpt, konaIp, 
						NISAUtilities.getProperty("CF_SRC_SS_DIR"), 
						passClear, destinationDir, 1 );
				
			}else if (NIResult.REASON_RESOURCE_NOT_FOUND == updSsListRes.getCode()){
				NISAUtilities.getLog().warning("No new SS on the CF");
				// Both CF outcomes below only set a code on the default result created at the
				// start; no files are copied in these cases.
				copySSres.setCode(NISAResult.REASON_INFO_NO_STATESAVE);
			} else {
				NISAUtilities.getLog().warning("Fail to update the sslist on CF");
				copySSres.setCode(NISAResult.REASON_FAILURE_SS_FILELIST_NOT_FOUND);
				
			}
		} 
			
	 	return copySSres;
	}// end copySsFromKona
	
	//-----------------------------------------------------
		private NISAResult copySS(NIESSID essId, NIKonaOption konaOpt, 
					String konaIp, String srcDirStr,
				 	String PassClear , File destinationDir, int updateSsListOpt) {
			
			// Copies all listed dumps of one kona. Mode 1 (CF) also bundles each dump with the
			// header and level_cpss files into a zip. Up to three list-and-copy cycles run, and
			// the result is successful whenever the method gets past the cycles, even with an
			// empty list.
			NISAUtilities.getLog().info("\ncopySS() - Start. essid="+essId+" konaOpt="+
					konaOpt + " srcDir="+srcDirStr+" mode="+updateSsListOpt);
			
			int loopCount = 0;
			String[] copiedAbsoluteFilesList;
			NISAResult copySSres;
			
			ArrayList<String> copiedFilesList = new ArrayList<String>();
			
			String userName = NISAUtilities.getProperty("MN_USER_NAME");
			File srcDir = null;
			String listFileName = NISAUtilities.getProperty("STATESAVE_LIST_FILE_NAME");
			File headerFile =null;
			String headerSuffix = NISAUtilities.getProperty("HEADER_SUFFIX");
			String levelCpssFileName =NISAUtilities.getProperty("LEVEL_CPSS_FILE_NAME");
			File levelCpssFile =null;
			// Slot 0 holds the header, slot 1 the current dump, slot 2 the level_cpss file; a file
			// that could not be copied leaves its slot null, and the array is passed to zipFiles
			// as it is.
			File[] SShFileArray = new File[3]; //header_file, SS_file, levelcpss_file
			
			NIPEPackageResult pepr;			
						
			// The header and level_cpss files are copied once per call, before the cycles, and
			// reused for every zip made in this call.
			if (updateSsListOpt == 1) {
				// copy header
				headerFile = copySSFile(PassClear, userName, konaIp, srcDirStr, destinationDir, headerSuffix );
			
				if (null == headerFile) {
					NISAUtilities.getLog().warning("copySS() - can't get header");
				}else {
					SShFileArray[0] = headerFile;
				}
								
				//copy level_cpss file
				levelCpssFile = copySSFile(PassClear, userName, konaIp, srcDirStr, destinationDir, levelCpssFileName);
				
				if (null == levelCpssFile) {
					NISAUtilities.getLog().warning("copySS() - can't get level_cpss file");
				}else {
					SShFileArray[2] = levelCpssFile;
				}			
			}//if CF mode
			
			
			// Each cycle asks the trace service for a fresh list with the same option; the loop
			// ends early when the list is not successful (no dumps or an error) or the request
			// throws, and after the third cycle any remaining dumps are left on the kona.
			for(loopCount=0; loopCount < 3 ; loopCount++){				
				
				try {		    		
								
					// In DA mode copySsFromKona has already called updateSSlist with option 0
					// once; this call runs it again as the start of each cycle.
					pepr = trServise.updateSSlist(essId, konaOpt, updateSsListOpt);
					NISAUtilities.getLog().info("\ncopySS() - update sslist cycle " + loopCount +
							" results- " + ((pepr.isSuccessful()) ? "dumps exist" :
							((pepr.getCode() == NIResult.REASON_RESOURCE_NOT_FOUND) ? 
							"no Dumps" : "Error RC= " + String.valueOf(pepr.getCode()))));
				} catch (Exception e) {
		    		NISAUtilities.getLog().warning("copySS() - fail update sslist cycle-" + loopCount
			 				+ " The Exception is \n"
							+ NISAUtilities.getExceptionStackTrace(e));
		    		break;
				}
				if (!pepr.isSuccessful()) {
					break;
				}// if unsuccessful
										
				// now copy the sslist file
				
				File sslistFile = copySSFile(PassClear, userName, konaIp, srcDirStr, destinationDir, listFileName);					
				if (null == sslistFile) {
					NISAUtilities.getLog().warning("copySS() - fail to copy the sslist. kona " + konaOpt);
					 
					return(new NISAResult(false, NISAResult.REASON_FAILURE_SS_FILELIST_NOT_FOUND));
				}
			
				BufferedReader input = null;
				try {
					input = new BufferedReader(new FileReader(sslistFile));
			    } catch (FileNotFoundException e) {
			    	NISAUtilities.getLog().warning("copySS() - sslist not found. kona "+konaOpt+
			    			". the Exception is: \n" +
			    			NISAUtilities.getExceptionStackTrace(e));
			    	// A list file that cannot be opened also ends the call, with
			    	// REASON_FAILURE_FILE_NOT_FOUND.
			    	return(new NISAResult(false, NISAResult.REASON_FAILURE_FILE_NOT_FOUND));
			    	
			    } // end catch		    
			    
				if (null == input) {
					NISAUtilities.getLog().warning("copySS() - can't open sslist" +
							listFileName + " kona " + konaOpt);
					return (new NISAResult(false, NISAResult.REASON_FAILURE_INVALID_FILE));
															
				}
		
				try {   
					  							 
					String dumpsFileName = null;
					
					
					// Each line of the list file is taken as one dump file name on the kona.
					while((dumpsFileName = input.readLine()) != null) {
					
						NISAUtilities.getLog().info("copySS() - read line- " + dumpsFileName);
				   		    		    	
					        // The local copy-from directory depends on the kona: the left kona
					        // uses getCopyFrom0Dir, any other the getCopyFrom1Dir.
					        if (NIKonaLeft.Option == konaOpt)
								srcDir = NISAUtilities.getCopyFrom0Dir();
							else srcDir = NISAUtilities.getCopyFrom1Dir();
				    	
				    	// checking dir  that contains SS_file - we can't scp 
					    String [] copyFromList=srcDir.list();
					    // A name already present in the copy-from directory only produces a
					    // warning; the scp below still runs.
					    for ( int i=0; i < copyFromList.length; i++){
				    		if (copyFromList[i].equals(dumpsFileName))
				    			NISAUtilities.getLog().warning(
				    					dumpsFileName + " is in " + srcDir + "cant scp the file now," +
								" it maybe used by another process");
				    	}							    		
				    	
				    	// scp SS File
				    	File copiedSSfile = copySSFile(PassClear, userName, konaIp, srcDirStr, srcDir, dumpsFileName );	
				    	
				    	// A dump that fails to copy or to move is skipped with continue, so the
				    	// other names in the list are still processed.
				    	if (null == copiedSSfile) {
				    		NISAUtilities.getLog().warning("Failed to scp "+ copiedSSfile);
				    		continue;					    		 
				    	}					    	
				    		    	
				    	// now move statsave from the special dir to customer work dir	
				    	try{
				    		// The moved file keeps the dump's name, so a file of the same name
				    		// already in the destination can make renameTo fail and the dump is
				    		// skipped.
				    		File newFile = new File(destinationDir, dumpsFileName);
				    		if(copiedSSfile.renameTo(newFile)){
				    			copiedSSfile = newFile;					    			
				    			
				    		}else {
				    			NISAUtilities.getLog().warning( "failed to move " + copiedSSfile +
				    					"\n to " + newFile);
				    			continue;
				    			
				    		}					    		
				   		}catch (Exception e) {
				   			NISAUtilities.getLog().warning("failed to move " + copiedSSfile +
				   					"\n under " + destinationDir + 
				   					"\n the Exception is:\n" + NISAUtilities.getExceptionStackTrace(e));
				   			continue;
					    	
				    	}
				    		    	
				    	//zip CF files 
				    	if (updateSsListOpt == 1) {
				    		// In CF mode the moved dump fills slot 1 and the zip is named after
				    		// it; for a dump named d1 the file added to the list is d1.zip in the
				    		// destination directory.
				    		SShFileArray[1] = copiedSSfile;
				    		String zipFileName = dumpsFileName + ".zip"; 
				    		
				    		File zippedFile = NISAUtilities.zipFiles(destinationDir, 
				    				zipFileName, SShFileArray);
				    		if (null == zippedFile) {
								NISAUtilities.getLog().warning(
										"copySS() - Fail to zip "+ dumpsFileName);
								continue;
							}
							// After zipping, only the unzipped dump is deleted; the header and
							// level_cpss files stay until all cycles are done, because every zip
							// in this call reuses them.
							if (SShFileArray[1].delete()) {
								NISAUtilities.getLog().info(
										"copySS() - delete "+ SShFileArray[1].getName());
							} else {
								NISAUtilities.getLog().warning(
										"copySS() -  fail to del " + SShFileArray[1].getName());
							}								
						copiedSSfile = zippedFile;							
				    	}
				    	
				    	
				    	// Absolute paths are collected in processing order across all cycles.
				    	if(copiedFilesList.add(copiedSSfile.getAbsolutePath())){
				    		NISAUtilities.getLog().info("copySS() - "+copiedSSfile.getName()+" added to copiedFileList");
				    	}else{
				    		NISAUtilities.getLog().warning("copySS() - fail to add "
									+ copiedSSfile.getName()
									+ " to copiedFileList");
				    	}
				    	
				    	// marking SS file in database as copied to MN
				    	pepr =  trServise.markStateSaveCopied(essId, konaOpt, dumpsFileName, updateSsListOpt);
				    	if (pepr.isSuccessful()) {
				    		NISAUtilities.getLog().info(
									"copySS() - marked as copied file "
											+ dumpsFileName);
				    		
				    	}else {
				    		NISAUtilities.getLog().warning(
									"copySS() - fail to marked as copied file "
											+ dumpsFileName);
				    	
				    	}					    	
				    		    	
					} //end while						
						    					
				}catch  (Exception e) {
					
					// A read error stops reading the rest of this list, but the cycle still goes
					// on to close and delete the list file and start the next cycle.
					NISAUtilities.getLog().warning("copySS() - fail read sslist. exception is: \n" +
				 				NISAUtilities.getExceptionStackTrace(e));						
				  	
				}
				
				NISAUtilities.getLog().info(
						"copySS() - finish reading " + listFileName);
				try {
		   			// A failing close ends all cycles; the list file is then not deleted.
		   			input.close();//close() may throw IOException if fails
		   			
				} catch (IOException e) {
					NISAUtilities.getLog().warning("copySS() - fail close sslist cycle-" + loopCount
			 				+ " The Exception is \n"
							+ NISAUtilities.getExceptionStackTrace(e));
			    	break;
				}
				
				// The local list file is deleted every cycle so the next cycle's copy writes a
				// fresh one.
				if(sslistFile.delete()) {
					NISAUtilities.getLog().info("copySS() - sslist deleted "+konaOpt);
					
				}else{
					 NISAUtilities.getLog().warning("copySS() - sslist NOT deleted "+konaOpt);
				}					
		}
		
		
		// remove Header only for CF
		if( (updateSsListOpt==1) ) {
			if(null != headerFile ) {
				if(headerFile.delete()){
					NISAUtilities.getLog().info("copySS() - header deleted");
			
				}else {
					NISAUtilities.getLog().warning("copySS() - fail to delete header");
				}
			}
			if(null != levelCpssFile ) {
				if(levelCpssFile.delete()) {
					NISAUtilities.getLog().info("copySS() - level_cpss file deleted");
				
				}else {
					NISAUtilities.getLog().warning("copySS() - fail to delete level_cpss file");
				}			
			}
		}
		
		//copiedFilesList now holds the absolute ss(*.zip) files
		copiedAbsoluteFilesList = copiedFilesList2Array(copiedFilesList);
		
		// Code 0 with the success flag set, even when no dump was copied.
		copySSres = new NISAResult(true, 0);
		copySSres.setCopiedFiles(copiedAbsoluteFilesList);
		
		return copySSres;
					    				
	}// end copySS()
	
		
	//--------------------------------------------------------
		// return only files absolute names
	private String[] copiedFilesList2Array(ArrayList<String> copiedFilesList) {
		// Copies the collected paths into an array in the same order; an empty list gives a
		// zero-length array.
		NISAUtilities.getLog().info("NISAStatesave.copiedFilesList2Array() - start");
		
		
		int len = copiedFilesList.size();
		NISAUtilities.getLog().info("NISAStatesave.copiedFilesList2Array() - copiedFilesList size = " + 
				len);		
		
		String[] copiedFileArray = new String[len];
		
		int i=0;
		for (Iterator iter = copiedFilesList.iterator(); iter.hasNext(); ++i) { 
			
			copiedFileArray[i] = (String) iter.next();
			
		}	
		return copiedFileArray;
	}
			
	//---------------------------------------------------------------------------------
	private File copySSFile(String PassClear, String userName, String konaIp,
			String srcDirStr, File destinationDir, String fileName) {
		// Copies one file from the kona with the external copy command and returns the local file,
		// or null when the OS is unknown, the command exits nonzero or the expected file is
		// absent.
		NISAUtilities.getLog().info(
				"\nNISAStatesave.copySSFile() - start with: **** " + konaIp
						+ " " + srcDirStr + " " + destinationDir.getAbsolutePath()
						+ " " + fileName );
		
		String scpResponse = null;
		
	    try {
			    	
	    	String exeCmd ;
	    	String cmdParms;
			if(NISAUtilities.linuxOs()){
				exeCmd = NISAUtilities.getProperty("COPY_STATESAVE_LNX");
				// The source is built by plain concatenation, so srcDirStr must end with a
				// separator: with srcDirStr dir/ and fileName x the source part is
				// user@host:/dir/x.
				cmdParms = PassClear + " " + userName + "@" + konaIp + ":/" + 
				srcDirStr + fileName + " " + destinationDir.getAbsolutePath();
				
			} else if (NISAUtilities.winOs()){
				// On Windows the password goes after -pw, the destination is quoted so paths with
				// spaces stay one argument, and the SCP_RESPONSE property is handed to ourExec; on
				// Linux scpResponse stays null.
				exeCmd = NISAUtilities.getProperty("COPY_STATESAVE_WIN");
				scpResponse =  NISAUtilities.getProperty("SCP_RESPONSE");
				cmdParms = "-pw "  + PassClear + " " + userName + "@" + konaIp + ":/" 
				+ srcDirStr + fileName + " \"" + destinationDir.getAbsolutePath() + "\"";
				
			} else {
			  	System.err.println("can not recognized the Operation System type");
			  	NISAUtilities.getLog().warning("NISAStatesave.copySSFile() - " +
			  			" Fail - can't recognized the Operation System");
			  	return null;
			};    	  	
					    	
			// the password is masked before logging
			NISAUtilities.getLog().info("copySSFile() - cmdParms= "
					+ ((13 < cmdParms.length()) ? cmdParms.replace(PassClear, "****") : " Error cmdParms")); 
			
			//run  the Copy_SS_Script
			int exitVal =  NISAUtilities.ourExec(exeCmd, cmdParms, scpResponse, null);
			// Any nonzero exit status is treated as a failed copy.
			if (0 != exitVal) {
				NISAUtilities.getLog().warning(
						"NISAStatesave.copySSFile() - fail to run the scp - rc = " +
						exitVal);
			 
				return null;
			}    	
			    	     	    	
	    } catch (FileNotFoundException e) { 	    	
         	NISAUtilities.getLog().warning("NISAStatesave.copySSFile() - fail the Exception is : \n" +
         			NISAUtilities.getExceptionStackTrace(e));
         	
         	return null;
        }
         	
	    NISAUtilities.getLog().info("NISAStatesave.copySSFile() - finish copy file "+ fileName + " check it ..." );   			
	    // Success is judged by the file existing as a regular file under the destination with the
	    // same name, not by the exit status alone.
	    File copiedSSfile = new File(destinationDir, fileName );
	    if ((copiedSSfile.isFile())){
		   	 NISAUtilities.getLog().info("NISAStatesave.copySSFile() - file " +
		   			 copiedSSfile.getAbsolutePath() + " copied correctly");	    		   	 
		}else{
			NISAUtilities.getLog().warning("NISAStatesave.copySSFile() - fail the copied file is not a file");
				    		
			return null;
		}	
		
		return copiedSSfile;		
	}
	
	//_________________________________________________________________________
	private String[] getCopiedFilesList(File destinationDir, String listFileName){							

		// Reads file names from a list file in the destination directory, deletes the list file,
		// and returns the names only if every named file exists in that directory; otherwise it
		// returns null.
		NISAUtilities.getLog().info("NISAStatesave.getCopiedFilesList()" +
				" Start  dir = " + destinationDir.getAbsolutePath() +
				", filesList = " + listFileName );
		
		String listFilePathName = new StringBuilder(destinationDir.getAbsolutePath(
				)).append(File.separator).append(listFileName).toString(); 
		ArrayList copiedFilesList =	new ArrayList();
		File inputFile;
		BufferedReader in;
		
		
		try {
									
			inputFile = new File(listFilePathName);
			in = new BufferedReader(new FileReader(inputFile));
			
			if (null == in) {
				NISAUtilities.getLog().warning("NISAStatesave.getCopiedFilesList()" +
						" - finish - Fail to open the file " + listFileName );
				 return null;
				
			}						
			String str;
			while( (str=in.readLine()) != null) {
				
				copiedFilesList.add(str);				
				
			}			
			in.close();
			
			// The list file is deleted after a complete read; a failed delete is only logged.
			if (inputFile.delete()){
				NISAUtilities.getLog().info("NISAStatesave.getCopiedFilesList() - delte the file list -  "+ inputFile.getName());
			}else{
				NISAUtilities.getLog().warning("NISAStatesave.getCopiedFilesList() - Fail to delete file list -  "+ inputFile.getName());
			}
		
		} catch (IOException e) {
			NISAUtilities.getLog().warning("NISAStatesave.getCopiedFilesList() " +
					"Filed IOException Exception for file " + listFileName
					+ " the Exception" + " details - \n "+ NISAUtilities.getExceptionStackTrace(e) );	 
			return  null;
			    					  	
		}// end catch
		
			String[] copiedFiles = new String[copiedFilesList.size()];
			String fileSeperator = System.getProperty("file.separator");
			int i=0;
			for (Iterator iter = copiedFilesList.iterator(); iter.hasNext();i++) { 
				
				copiedFiles[i] = (String) iter.next();
				File copiedFile = new File(
						new StringBuilder((destinationDir.getAbsoluteFile()).
								toString()).append(fileSeperator).append(
								copiedFiles[i]).toString());
				// The first listed name missing from the destination makes the whole result null.
				if (! copiedFile.exists()) {
					NISAUtilities.getLog().warning(
							"NISAStatesave.getCopiedFilesList() "
									+ "Filed the file " + copiedFiles[i]
									+ "doesn't copied");
				
					return null;
				}							
			}			
			
		NISAUtilities.getLog().info("NISAStatesave.getCopiedFilesList() - Finish - OK");
		return copiedFiles;

	}	
	
	//-------------------------------------------------------------------			
	protected NISAResult getSSList(NIServices services, NIESSID essId,
			NIKonaOption konaOpt) {
		
		String[] ips;
		
		// Returns the names of the dumps waiting on one kona without copying them. The DA-then-CF
		// choice follows copySsFromKona, but the CF steps here require return code 0 rather than a
		// success flag.
		NISAUtilities.getLog().info("getSSList() - for kona " + konaOpt);
		File destinationDir = NISAUtilities.getSend2IBMDir();
		if (null == destinationDir) {
			return (new NISAResult(false, NISAResult.REASON_SEND2IBM_DIR_INVALID));
		}
		NISAResult nisaResult = NISAUtilities.preCond(services, essId, destinationDir); 
		if (!nisaResult.isSuccessful()) {
			NISAUtilities.getLog().warning("getSSList() - no preConditions ");
			return nisaResult;
		}
			ips = nisaResult.getArray();
		String userName = NISAUtilities.getProperty("MN_USER_NAME");
		String srcDirStr = null;
		String listFileName = NISAUtilities.getProperty("STATESAVE_LIST_FILE_NAME");
		String PassClear;
		
		// Any option that is not an NIKonaLeft instance is treated as the right kona, index 1.
		int konaInd = (konaOpt instanceof NIKonaLeft) ? 0
				: 1;
		PassClear = NISAUtilities.getPassword(essId, services, konaInd);
		if (null == PassClear) {
			return new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_GET_PASSWORD);
		}
		
		int rc = -1;
		File sslistFile = null;
				
		NITraceService traceServise = services.getTraceService();
	
		try{
						
			// Option 0 lists dumps on the DA part; a code of 0 selects the DA source directory for
			// the list copy below.
			rc = traceServise.updateSSlist(essId, konaOpt, 
					0).getCode();
					
			switch (rc){
				case 0: // success
					NISAUtilities.getLog().info("getSSList() - dump exist under DApart");
					srcDirStr = NISAUtilities.getProperty("DA_SRC_SS_DIR") ;
					break;				
					
				case NIResult.REASON_RESOURCE_NOT_FOUND: // no new state save found
					NISAUtilities.getLog().info("getSSList() - No SS in DApart");
					return new NISAResult(false, NISAResult.REASON_INFO_NO_STATESAVE);			
					
				default:
					NISAUtilities.getLog().warning("getSSList() - Fail updateDAsslist. " +
						((2 == rc) ?
							"DApart not mounted" : (NIResult.REASON_INVALID_PARAMETERS == rc) ?
								"script not found" : "unknows Error"));				
					//create CFSS4Copy
					int rc1 = traceServise.updateSSlist(essId, konaOpt, 
							2).getCode();
					// Option 2 must return 0 before the CF list (option 1) is requested; either
					// step failing ends the call with its own reason.
					if(0 != rc1){
						NISAUtilities.getLog().warning("getSSList() - Fail to create CFSS4Copy. RC=" + rc1);
						return new NISAResult(false, NISAResult.REASON_FAILURE_CREATE_CFSS4COPY);
					}
					NISAUtilities.getLog().info("getSSList() - CFSS4Copy created OK");
					// create the sslist on the CF
					rc1 = traceServise.updateSSlist(essId, konaOpt,
							1).getCode();
										
					if(0 == rc1) {
						srcDirStr = NISAUtilities.getProperty("CF_SRC_SS_DIR") ;					
					}else{					
						NISAUtilities.getLog().warning("getSSList() - Fail update CF sslist. RC=" + rc1);
						return new NISAResult(false, NISAResult.REASON_FAILURE_SS_FILELIST_NOT_FOUND);					
					}					
			} // end switch (rc)
		} catch (Exception e) {
			NISAUtilities.getLog().warning("getSSList() - fail updateSSlist." +
				"the Exception is:\n " + NISAUtilities.getExceptionStackTrace(e));
			return new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_EXCEPTION);
		}					
		//---------------------------------------------------------------
	   								
		sslistFile = copySSFile(PassClear, userName, ips[konaInd], srcDirStr, destinationDir, listFileName); 	
		if (null == sslistFile) {
			NISAUtilities.getLog().warning("getSSList() - Fail to copy the sslist");
			return (new NISAResult(false, NISAResult.REASON_FAILURE_COPY_FILES));					
		}		
			
		String[] SSarray;
		// convert file to array
		SSarray = NISAUtilities.fileList2array(sslistFile);
		if (null == SSarray){
			NISAUtilities.getLog().warning("getSSList() - Fail converet sslist to array");			
			return (new NISAResult(false, 1));			
		}
		sslistFile.delete();
		
		// The names go into the precondition result, which is returned as the answer.
		nisaResult.setArray(SSarray);
		NISAUtilities.getLog().info("getSSList() - Finish. listZize=" + SSarray.length );		
		
		return nisaResult;
		
	}	
	
	protected NISAResult copySSFile(NIServices services, NIESSID essId, 
			String SSfileName, NIKonaOption konaOpt){
		
		// Copies one named dump from one kona into the default destination directory. A CF dump is
		// zipped together with its header, and the returned list holds just the file name, not an
		// absolute path.
		NISAUtilities.getLog().info("copySSFile() - Start. essid-"+essId+" ssFile-"+SSfileName+
				" kona-"+konaOpt);		
		
		String srcDirStr;
		//get the ips to scp			
		NISAResult nisaResult;
		String[] ips;
		
		// state save files of this type are on the DA part, others on the CF
		boolean isDAFile = SSfileName.matches(".*"+NISAUtilities.getProperty("STATESAVE_FILES_TYPE"));
		
		if (isDAFile) { // DA		
			srcDirStr = NISAUtilities.getProperty("DA_SRC_SS_DIR");						 
		} else{					
			srcDirStr = NISAUtilities.getProperty("CF_SRC_SS_DIR");					
		}			
		File destinationDir = NISAUtilities.getSend2IBMDir();
		if (null == destinationDir) {
			// An unavailable destination directory here reports REASON_FTP_SENTDIR_INVALID.
			return (new NISAResult(false, NISAResult.REASON_FTP_SENTDIR_INVALID));
		}
		nisaResult = NISAUtilities.preCond(services, essId, destinationDir); 
		if (!nisaResult.isSuccessful()) {
			return nisaResult;
		}
		ips = nisaResult.getArray();
		
		String userName = NISAUtilities.getProperty("MN_USER_NAME");
		String[] copiedFilesList;
		String PassClear;
		
		File copiedSSfile = null;
		
		int konaInd = (konaOpt instanceof NIKonaLeft) ? 0
				: 1;
		PassClear = NISAUtilities.getPassword(essId, services, konaInd);
		if (null == PassClear) {
			return new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_GET_PASSWORD);
		
		}   		
		
		// The copy goes straight into the destination directory; no copy-from directory or rename
		// is involved here.
		copiedSSfile = copySSFile(PassClear, userName, ips[konaInd], srcDirStr, destinationDir, SSfileName);
		if (null == copiedSSfile){
			return new NISAResult(false, NISAResult.REASON_FAILURE_COPY_STATESAVE);
		}
			
	
	if  (! isDAFile) {
		
		// A header that fails to copy gives a null entry in the array handed to zipFiles; only a
		// null zip result stops the call.
		File headerFile = copySSFile(PassClear, userName, ips[konaInd], srcDirStr, 
					destinationDir,NISAUtilities.getProperty("HEADER_SUFFIX"));
		
		File[] SShFileArray = {headerFile, copiedSSfile  };	
		File zippedFile = NISAUtilities.zipFiles(destinationDir, 
					SSfileName+".zip", SShFileArray);
		if (null == zippedFile){
			NISAUtilities.getLog().warning("copySSFile() - fail - zip SS & header");
			return new NISAResult(false, NISAResult.REASON_FAILURE_COPY_STATESAVE);
		}
		if (null != headerFile) {
			headerFile.delete();
		}
		
		// Once the zip exists, the unzipped dump is deleted and the reported name becomes the
		// zip's name, so a CF dump named d1 is reported as d1.zip.
		copiedSSfile.delete();				
		copiedSSfile = zippedFile;
		SSfileName = copiedSSfile.getName();	 
	}	

	// The copied list always holds exactly one file name.
	copiedFilesList = new String[] {SSfileName};
	
	nisaResult.setCopiedFiles(copiedFilesList);
	
	return nisaResult;		
	}
	
}
