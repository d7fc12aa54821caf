/*
 * Gathers diagnostic material into zip files in two ways. createAndCopy checks preconditions
 * through NISAUtilities.preCond. Then, for each of the two host addresses preCond returns, it asks
 * the trace service to build a package on that node, fetches the package files with an external
 * copy command, names the zip from a file inside the package, adds local log directories to the
 * first zip built, zips the working subdirectory and deletes it. collectSMCLogs instead copies
 * only local logs into a temporary directory and zips it under a name built from the customer
 * name, properties and the current time. The fields password, zipName and copyLogs carry values
 * between these steps, so the helpers rely on the call order used by createAndCopyOneKona.
 */
package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.NIKonaLeft;
import com.ibm.storage.ess.ni.option.NIKonaOption;
import com.ibm.storage.ess.ni.option.NIKonaRight;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;
import com.ibm.storage.ess.ni.services.NITraceService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Per-run state lives in fields rather than locals, so two overlapping calls on one instance would
 * share password, zipName and copyLogs.
 */
public class NISAPEpackage
{
    /**
     * Read once when the instance is built. buildZipName appends it after the name read from the
     * package file, so a changed property only affects new instances.
     */
    private final String zipNameSuffix = NISAUtilities.getProperty("PE_PACKAGE_ZIP_SUFFIX");
    /**
     * Remote source path placed after the host's ':/' in copyPEPackage; each file name is appended
     * directly to it with no separator in between.
     */
    private final String pePackageSrc = NISAUtilities.getProperty("PEPACKAGE_SRC");
    /**
     * Set by createAndCopyOneKona for the node being processed and read by copyPEPackage when it
     * builds the command arguments. It is overwritten for the second node, so each copy must
     * follow the matching getPassword call.
     */
    private String password = null;
    /**
     * Stays true until the local logs have been added to one package. createAndCopy resets it
     * before node 0 and createAndCopyOneKona clears it after the log step, so only the first node
     * whose package reaches that step gets the logs.
     */
    private boolean copyLogs = true;
    /**
     * Full path of the zip most recently named by buildZipName inside createAndCopyOneKona.
     * createAndCopy reads it after each node, saving node 0's value before clearing it for node 1.
     */
    private String zipName = null;
    /**
     * Name of the file fetched from the node alongside the archive. buildZipName reads its first
     * line as the zip's base name and then deletes it, so it is not zipped.
     */
    private String peName = "peName";


    public NISAPEpackage()
    {
        return;
    }

    /**
     * Resolves the default destination directory from NISAUtilities and delegates to the
     * three-argument createAndCopy. It returns the delegate's result unchanged and logs its code
     * in hexadecimal.
     */
    public NISAResult createAndCopy(NIServices niServices, NIESSID niEssId)
    {
        // A nonzero code from NISAUtilities' initialisation is returned as a failed result before
        // any logging or directory lookup.
        if ( 0 != NISAUtilities.getInitialError()) return new NISAResult(false, NISAUtilities.getInitialError());
        NISAUtilities.getLog().info("\n" + "createAndCopy() - Starat." 
                                    + " essId=" + niEssId + "\n");

        NISAResult result;

        // A null directory leaves nowhere to write the packages, so the call stops with the
        // invalid-directory reason code and never reaches preCond.
        File send2IBMDir = NISAUtilities.getSend2IBMDir();
        if (null == send2IBMDir)
        {
            NISAUtilities.getLog().warning("createAndCopy() - fail to getthe send2IBM dir ");
            result = new NISAResult(false, NISAResult.REASON_SEND2IBM_DIR_INVALID);
            return result;
        }

        result = createAndCopy(niServices, niEssId, send2IBMDir);
        NISAUtilities.getLog().info("\n" + "createAndCopy() - Finish, rc = " + Integer.toHexString(result.getCode()) + "\n");
        return result;

    } //createAndCopy()

    /**
     * Produces one zip per node in destinationDir, processing node 0 and node 1 in turn and
     * independently. Both succeeding gives a successful result listing both zips. One succeeding
     * gives that zip plus REASON_FAILURE_NODE_0_RECOVERABLE or REASON_FAILURE_NODE_1_RECOVERABLE
     * for the node that failed. Both failing gives a new failed result with
     * REASON_FAILURE_CREATE_PEPACKAGE.
     */
    public NISAResult createAndCopy(NIServices niServices, 
                                    NIESSID niEssId, 
                                    File destinationDir)
    {
        if ( 0 != NISAUtilities.getInitialError()) return new NISAResult(false, NISAUtilities.getInitialError());
        NISAUtilities.getLog().info("NISAPEpackage.createAndCopy() start: destinationDir = " +destinationDir);

        // precondition test
        NISAResult result;
        // On success preCond returns a result whose array holds the node host addresses. Index 0
        // is handled below as the left node and index 1 as the right node.
        result = NISAUtilities.preCond(niServices, niEssId, destinationDir);
        if ( false == result.isSuccessful())
        {
            NISAUtilities.getLog().warning("createAndCopy() - Fail preCond");
            return result;
        }

        // The first address is resolved and passed to NISAMonitor.pDate. An unresolvable name only
        // logs a warning, so package creation still goes ahead.
        NISAMonitor monitor = new NISAMonitor();
        String[] konaAddressesArray = result.getArray();
        try { InetAddress inetAddress = InetAddress.getByName(konaAddressesArray[0]);
             monitor.pDate(inetAddress);
           }
        catch (UnknownHostException e) {NISAUtilities.getLog().warning("createAndCopy() - can't get the reef date.\n the Exception is: \n" 
                                                                       + NISAUtilities.getExceptionStackTrace(e));}


        // Both nodes use this one trace service. Without it neither package can be requested, so
        // the method fails before any node is processed.
        NITraceService niTraceService = niServices.getTraceService();
        if (null == niTraceService)
        {
            NISAUtilities.getLog().warning("NISAPEpackage.createAndCopy() finish - Fail to get the raceServise(): in ESSNI command " 
                                      + "essniConnection.getTraceService()" );
            return new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_GET_TRACESERVICE);
        }
        NISAUtilities.getLog().info("NISAPEpackage.createAndCopy() finish getTraceService() - OK");

        // Reset on every call so a new run adds the local logs again, even if an earlier run on
        // this instance cleared the flag.
        copyLogs = true;
        String zipName0 = null;
        NISAResult result0 = null;
        try
        {    
            // Any exception from the node 0 work becomes a failed result, so node 1 is still
            // attempted.
            result0 = createAndCopyOneKona(0, niServices, niEssId, destinationDir, konaAddressesArray[0], niTraceService);
        }
        catch ( Exception e)
        {
                    NISAUtilities.getLog().warning("NISAPEpackage.createAndCopy() -" 
                                                    + " Fail in createAndCopyOneKona for kona 0."
                                                    + " the Exception is: \n" + NISAUtilities.getExceptionStackTrace(e) );
                    result0 = new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_EXCEPTION);
        }
        if ( false ==  result0.isSuccessful())
        {
            NISAUtilities.getLog().warning("NISAPEpackage.createAndCopy() createAndCopyOneKona()" 
                                             + " - Fail for kona 0 - continue to kona 1 \nThere will be no PE_Package from kona 0.");       
        }
        else
        {
            NISAUtilities.getLog().info("NISAPEpackage.createAndCopy() createAndCopyOneKona()" + " - OK for kona 0");
            // The node 1 run overwrites zipName, so node 0's name is captured here while it is
            // still current.
            zipName0 = zipName;
        }

        NISAResult result1 = null;
        // Cleared so a stale node 0 name cannot be reported for node 1 if node 1 fails before
        // buildZipName runs.
        zipName = null;
        try
        {    
            result1 = createAndCopyOneKona(1, niServices, niEssId, destinationDir, konaAddressesArray[1], niTraceService);
        }
        catch ( Exception e)
        {
                    NISAUtilities.getLog().warning("NISAPEpackage.createAndCopy() -" 
                                                    + " Fail in createAndCopyOneKona for kona 1."
                                                    + " the Exception is: \n" + NISAUtilities.getExceptionStackTrace(e) );
                    result1 = new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_EXCEPTION);
        }

        // The combined outcome reuses the preCond result, which is already marked successful. Only
        // the code and file list change in the partial cases, so a one-node success still reports
        // isSuccessful true. Example: node 0 fails and node 1 succeeds, giving files [node 1 zip]
        // and code REASON_FAILURE_NODE_0_RECOVERABLE.
        if (false ==  result0.isSuccessful() && true == result1.isSuccessful())
        { 
            NISAUtilities.getLog().warning("createAndCopy() - success kona 1 only");
            result.setCopiedFiles(new String[]{zipName});
            result.setCode(NISAResult.REASON_FAILURE_NODE_0_RECOVERABLE);
        }
        else if (true ==  result0.isSuccessful() && false == result1.isSuccessful())
        { 
            NISAUtilities.getLog().warning("createAndCopy() - success kona 0 only");
            result.setCopiedFiles(new String[]{zipName0});
            result.setCode(NISAResult.REASON_FAILURE_NODE_1_RECOVERABLE);
        }
        else if (false ==  result0.isSuccessful() && false == result1.isSuccessful())
        { 
            NISAUtilities.getLog().warning("createAndCopy() - Fail both konas");
            // When both nodes fail, a new failed result replaces the preCond result instead of
            // being merged into it.
            result = new NISAResult(false, NISAResult.REASON_FAILURE_CREATE_PEPACKAGE);
        }
        else
        {    
            // Both zips are listed with node 0 first, the order in which the nodes were processed.
            result.setCopiedFiles(new String[]{zipName0, zipName});
            NISAUtilities.getLog().info("createAndCopy() finish - OK successful");
            result.setSuccessful(true);
        }

        return result;
        
    } //createAndCopy

    /**
     * Builds and fetches one node's package into a fresh subdirectory of destinationDir, names the
     * zip, adds local logs while copyLogs is true, zips the subdirectory and deletes it. konaNum 0
     * selects NIKonaLeft and subDir_0; any other value selects NIKonaRight and subDir_1. It
     * returns a successful result with code 0, or a failed result with the reason of the first
     * failing step. The declared exceptions come from the trace service call, and createAndCopy
     * catches them.
     */
    private NISAResult createAndCopyOneKona(int konaNum, NIServices niServices, 
                                            NIESSID niEssId,
                                            File destinationDir,
                                            String konaHostName, 
                                            NITraceService niTraceService)
        throws NIUnavailableServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIServerException
    {
        NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() Start - " + "OK" + " for kona " + konaNum + 
                                 " the kona hostName = " + konaHostName);

         // A missing address from preCond is reported with the network-ports reason code before
         // any password lookup or directory creation.
         if ( null == konaHostName)
        {
             NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() - " +
                                             "Fail" + " - The paramter kona_hostName = " + konaHostName);

            return new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_GET_NET_PORTS);
        }

        NIKonaOption konaOption; 
        String pePackageSubDirName;
        if (0 == konaNum)
        {
            konaOption = NIKonaLeft.Option;
            pePackageSubDirName = "subDir_0";
        }
        else
        {
            konaOption = NIKonaRight.Option;
            pePackageSubDirName = "subDir_1";
        }
    
        // get the password

        password = NISAUtilities.getPassword(niEssId, niServices, konaNum);
        // The password goes into the field rather than a local because copyPEPackage reads it from
        // there when building the copy command.
        if (null == password)
        {
            NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() Fail to get password for kona " + konaNum);
            return new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_GET_PASSWORD);
        }

        NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() finish get password - OK");

        // creat subDir

        File localDestinationDir = getSubDir(destinationDir, pePackageSubDirName);

        // getSubDir deletes any existing subDir_N first, so leftovers from an earlier run never
        // end up in this package.
        if (null == localDestinationDir)
        {
            NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() finish - Fail" + " in getSubDir() for kona " + konaNum);
            return new NISAResult(false, NISAResult.REASON_FAILURE_INVALID_FILE);
        }

        NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish getSubDir - OK ");

    
        // create the PE_Package
        int waitingToComplition = 0;
        // createPEPackage runs on the node. A false result ends this node with
        // REASON_FAILURE_CREATE_PEPACKAGE. A timeout is not treated as a failure but as a package
        // that may still be in progress, which switches the copy step below to polling.
        try {
        
            if (!niTraceService.createPEPackage(niEssId, konaOption).isSuccessful())
            {
                NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() finish - Fail" 
                                            + " in ESSNI NITraceService.createPEPackage() for kona " + konaNum);

                return new NISAResult(false, NISAResult.REASON_FAILURE_CREATE_PEPACKAGE);
            }

            NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish createPEPackage - Ok for kona " + konaNum);
        }
        catch (NITimeoutServerException e)
        {
            NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - waiting " +
                                        " createPEPackage caught NITimeoutServerException for kona " + konaNum);

            waitingToComplition = 1;
        }

        // Default of one copy attempt with no delay, used when createPEPackage returned in time.
        int copyPEPackageMaxTries = 1;
        int copyPEPackageSleepTime = 0;
        if (1 == waitingToComplition)
        {
            copyPEPackageMaxTries = NISAUtilities.getIntProperty("COPY_PEPACKAGE_MAX_TRIES");
            copyPEPackageSleepTime = NISAUtilities.getIntProperty("COPY_PEPACKAGE_SLEEP_TIME");
            NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - " +
                                        "Start polling on kona " + konaNum + 
                                        " with " + copyPEPackageSleepTime + 
                                        " millis intervals for " + copyPEPackageMaxTries + 
                                        " maximum tries");                        

            // A configured try count below 1 is raised to 1, so the loop runs at least once and
            // result is never left unset. Example: COPY_PEPACKAGE_MAX_TRIES of 0 still gives one
            // attempt, made after one sleep of COPY_PEPACKAGE_SLEEP_TIME milliseconds.
            if ( copyPEPackageMaxTries < 1) copyPEPackageMaxTries = 1;
        }
      
        NISAResult result = null;
        for (int i = 0; i < copyPEPackageMaxTries; ++i)
        {
            // The sleep comes before each attempt, so in polling mode even the first copy waits
            // one interval. An interrupt only cuts that wait short, and the attempt still runs.
            try { Thread.sleep(copyPEPackageSleepTime); }
            catch (InterruptedException e){;}
        
            // Each attempt refetches all package files, and the loop stops at the first success.
            // Example: with 5 tries, failures on tries 1 and 2 and success on try 3 leave the
            // result of try 3.
            result = copyPEPackage(konaNum, konaHostName, localDestinationDir);
            if (result.isSuccessful()) break;
        }

        if (result.isSuccessful())
        {

            NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish copyPEPackage for kona " 
                                             + konaNum + " - OK ");
        
            // The zip name comes from a file fetched above, so this must follow a successful copy.
            // The call also deletes that file so it is left out of the zip.
            zipName = buildZipName(localDestinationDir);  
            if (null == zipName)
            {
                NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() -" +
                                                " Failed in buildZipName for kona " + konaNum +
                                                " the zipName = " + zipName );
                return new NISAResult(false, NISAResult.REASON_FAILURE_COPY_PEPACKAGE);
            } //if (null == zipName) ...
        
            NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish buildZipName - OK, the zipName =  " + zipName);
        
            // add logs from the different components...
            if (true == copyLogs) // a new zip file
            {
                // The four collectors are independent of each other. A nonzero return only logs a
                // warning, and the package is still zipped without those logs.
                if (0 != copyGUILogs(localDestinationDir)) 
                {
                    NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() - " +
                                                   "Fail to copyGUILogs - there will be no logs from the GUI in the pePackage zip file");
                }
                else NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish copyGUILogs - OK - the logs are in the package of kona " + konaNum);

                if (0 != copyEssniLogs(localDestinationDir))
                {
                    NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() -" + 
                                              " Fail  to copyEssniLogs - there will be no logs from the Essni in the pePackage zip file");
                } else NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish copyEssniLogs - OK -  the logs are in the package of kona " + konaNum);

                if (0 != copyDsCliLogs(localDestinationDir))
                {
                    NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() -" +
                                                   " Fail to copyDsCliLogs - there will be no logs from the DsCli in the pePackage zip file");
                }
                else NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish copyDsCliLogs - OK - the logs are in the package of kona " + konaNum);

                if (0 != copySMLogs(localDestinationDir))
                {
                    NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() -" + 
                                              " Fail to copySMLogs - there will be no logs from the SM in the pePackage zip file");
                }
                else NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish copySMLogs - OK - the logs are in the package of kona " + konaNum); 

                // Cleared only after the log step has run, so if node 0 failed earlier, node 1's
                // package receives the logs instead.
                copyLogs = false;
            }

        
            // The zip path from buildZipName lies in the parent of the subdirectory, so deleting
            // the subdirectory afterwards leaves the zip in place.
            try { NISAUtilities.createZip(zipName , localDestinationDir); }
            catch (IOException e)
            {
                NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() - " 
                                                + "Fail in NISAUtilities.createZip method for kona " + konaNum
                                                + " the Exception is : \n" 
                                                + NISAUtilities.getExceptionStackTrace(e) );

                return new NISAResult(false, NISAResult.REASON_FAILURE_ZIP_ALL_PEPACKAGE);
            } // catch()

            NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - " + "finish createZip - OK ");

            // A failed delete only logs a warning; the node still counts as successful because the
            // zip already exists.
            if (!NISAUtilities.delDir(localDestinationDir))
                    NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() - Fail to delDir for directory = " +  localDestinationDir.getAbsolutePath());
            else NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - finish createZip - OK"  
                                             + " to delDir for directory = " + localDestinationDir.getAbsolutePath());        

            NISAUtilities.getLog().info("NISAPEpackage.createAndCopyOneKona() - " +
                                        "finish" + " OK for kona " + konaNum);
        
            return new NISAResult(true,0);
        }
        else
        {
            // After a timeout, running out of polls is reported as a package-creation failure
            // rather than a copy failure, since the package may never have been finished on the
            // node.
            if (1 == waitingToComplition)
            {
                NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() finish - Fail" 
                                            + " in ESSNI NITraceService.createPEPackage() for kona " + konaNum);

                return new NISAResult(false, NISAResult.REASON_FAILURE_CREATE_PEPACKAGE);    
            }
        
            NISAUtilities.getLog().warning("NISAPEpackage.createAndCopyOneKona() - Failed in copyPEPackage for kona " + konaNum);
            // Without a timeout, the copy result itself is returned with its specific reason, such
            // as REASON_FAILURE_UNKNOWN_OS or REASON_FAILURE_COPY_PEPACKAGE.
            return result;
        } //if() ... else
       
    }  

    /**
     * Returns subDirName under destinationDir as a newly created directory, or null when an
     * existing entry cannot be deleted or mkdir fails. mkdir creates only the last level, so
     * destinationDir must already exist. Callers treat null as an instruction to use the parent
     * directory instead.
     */
    private File getSubDir(File destinationDir, String subDirName)
    {
        NISAUtilities.getLog().info("NISAPEpackage.getSubDir() Start. subDir name = " + subDirName);
        
        File localDestinationDir;
        localDestinationDir = new File(destinationDir, subDirName);
        // An existing entry of the same name is removed with NISAUtilities.delDir, so the returned
        // directory starts empty on each run.
        if ( localDestinationDir.exists()) // a dir with this name already exists - delete it
        {
            
            NISAUtilities.getLog().info(".getSubDir() the dir exist - try to delete it" );
            if (!NISAUtilities.delDir(localDestinationDir))
            {
                NISAUtilities.getLog().warning("getSubDir() - Fail to delete the exist subdir " + localDestinationDir.getAbsolutePath());
                return null;
            }
            else NISAUtilities.getLog().info(".getSubDir() finish delete exists_dir - OK");
        } // if (localDestinationDir.exists() ...
        if (!localDestinationDir.mkdir())
        {
            NISAUtilities.getLog().warning(".getSubDir() - Fail to mkdir for " + destinationDir.getAbsolutePath() + "/" + subDirName);
            return null;
        } // if (!localDestinationDir.mkdir()  ...
        NISAUtilities.getLog().info(".getSubDir() finish  - OK " + localDestinationDir.getAbsolutePath() + " created");
        return localDestinationDir;        
    }

    /**
     * Returns true only for an existing directory and logs both outcomes. Callers use it to skip
     * an absent source rather than fail.
     */
    private boolean isValidDir(File dir)
    {
        if (!dir.isDirectory())
        {
            NISAUtilities.getLog().warning("isValidDir() - Not valid dir "+ dir);
            return false;
        }
        else NISAUtilities.getLog().info("isValidDir() - is a valid dir "+ dir);
        return true;
    }  
   
    /**
     * Fetches the three package files from konaHostName into localDestinationDir, running one
     * external command per file chosen by OS from a property. It stops at the first command that
     * returns nonzero. Results: success with code 0; REASON_FAILURE_UNKNOWN_OS when neither OS
     * test passes; REASON_FAILURE_COPY_PEPACKAGE on a failed command; code 2 when anything is
     * thrown.
     */
    private NISAResult copyPEPackage(int konaNum, String konaHostName, File localDestinationDir) 
    {
        NISAUtilities.getLog().info("NISAPEpackage.copyPEPackage() - " + 
                                    "start copy the pePackage for kona " + konaNum);
        
        String copyPEPackageCommand = null;
        String copyPEPackageResponse = null;
        String windowsArg;
        String linuxArg;
        String windowsDestination;
        String linuxDestination;
        // Windows argument form: the password follows a -pw flag, then user@host:/ and the remote
        // path, and the file name is appended later. Example: host h, user u, path p and file
        // header give '-pw <password> u@h:/pheader'.
        windowsArg = "-pw " + password + " "
                     + NISAUtilities.getProperty("MN_USER_NAME") + "@" 
                     + konaHostName + ":/"
                     + pePackageSrc;
        // The Windows destination is quoted so a path with spaces stays a single argument; the
        // Linux form below leaves it unquoted.
        windowsDestination =   " \"" + localDestinationDir.
                                getAbsolutePath() + "\"" ;
        // Linux argument form: the password is the bare first argument, with no flag, ahead of the
        // remote source.
        linuxArg = password + " " + 
                   NISAUtilities.getProperty("MN_USER_NAME") + "@" 
                   + konaHostName + ":/"
                   + pePackageSrc ;
        
        linuxDestination =  " " +localDestinationDir.
                                getAbsolutePath() ;
         
        // copy the PE Package files from the kona
        try
        {
        // The archive, the name file later read by buildZipName, and a header file are fetched in
        // this order, and a failure on any of them aborts the rest.
        String []   fileNames = {"pepackage.tar.gz", peName , "header"};
            for (int index = 0; index < fileNames.length ; index++)
            {
                String commandArgs;
                if (NISAUtilities.linuxOs() )
                {
                    copyPEPackageCommand = NISAUtilities.getProperty("COPY_PEPACKAGE_LNX");              
                    commandArgs =   linuxArg + fileNames[index] + linuxDestination;
                    copyPEPackageResponse = null;
                }
                else if (NISAUtilities.winOs() )
                {
                    copyPEPackageCommand = NISAUtilities.getProperty("COPY_PEPACKAGE_WIN");              
                    commandArgs =   windowsArg + fileNames[index] + windowsDestination;
                    // Only the Windows command gets an expected response string, taken from
                    // SCP_RESPONSE; the Linux branch passes null.
                    copyPEPackageResponse = NISAUtilities.getProperty("SCP_RESPONSE");
                }
                else
                {
                    System.err.println("can not recognized the Operation System type");
                    NISAUtilities.getLog().warning("NISAPEpackage.copyPEPackage() - Fail - can not recognized the Operation System");
                    return new NISAResult(false, NISAResult.REASON_FAILURE_UNKNOWN_OS);
                }
            
                // ourExec receives the command, its argument string, the expected response and a
                // null output file. Any nonzero return fails the whole package.
                if ( 0 != NISAUtilities.ourExec(copyPEPackageCommand, commandArgs, copyPEPackageResponse, null))
                {
                        NISAUtilities.getLog().warning("NISAPEpackage.copyPEPackage() - Fail to copy " + fileNames[index]);
                        return new NISAResult(false, NISAResult.REASON_FAILURE_COPY_PEPACKAGE);                
                }
            } 
        }  // try ...
        catch(Throwable e) 
        {
            NISAUtilities.getLog().warning("NISAPEpackage.copyPEPackage() - Fail - " +
                                      "for kona " + konaNum + " the exception is \n "
                                       + NISAUtilities.getExceptionStackTrace((Exception)e)  );
            // Any Throwable, errors included, ends the copy with code 2 rather than a named reason
            // constant.
            return new NISAResult(false, 2);
        } // catch (Thrwble e)
        NISAUtilities.getLog().info("NISAPEpackage.copyPEPackage() - finish copy the pePackage - OK - for kona " + konaNum
                                 + " command name " +  copyPEPackageCommand );
        return new NISAResult(true, 0);
    }   

    /**
     * Copies into destSubDir each regular file of sourceDir whose whole name matches the regex
     * matchString and not the lock-file pattern, and returns how many were copied. Matching
     * subdirectories are only logged, not copied. A single file's failure is logged and counted
     * but never stops the loop. Example: 3 matching files with one copyFile failure log a warning
     * of 3 found and 2 copied, and return 2.
     */
    private int copyLogs(File destSubDir, File sourceDir, String matchString)
    {
        NISAUtilities.getLog().info("NISAPEpackage.copyLogs() Start. destDir name = " + destSubDir
                                 + " srcDir  name = " + sourceDir
                                 + " match = " + matchString);

        // Entries come from File.listFiles, whose order is unspecified, so the copy order can
        // differ between runs.
        File[] filesList = sourceDir.listFiles();
        int copiedFiles = 0;

         int actualFound = 0;
            for (int j = 0; j < filesList.length; j++)
            {
                // String.matches requires the whole name to match, so matchString is a full-name
                // pattern, not a substring. Example: '.*.log' accepts 'server.log', but the
                // pattern 'server' rejects it.
                boolean cond = (!filesList[j].getName().matches(".*.lck") && filesList[j].getName().matches(matchString));
                                                    
                if (cond )
                {
                    NISAUtilities.getLog().info("getLogs() - found file " + filesList[j].getName());
                    if (filesList[j].isDirectory())
                    {
                        NISAUtilities.getLog().info(filesList[j].getName() + " is directory");
                        // TODO: recursive copy all the dir tree
                    } //if (filesList[j].isDirectory()) ...
                    else // copy the file!
                    {
                        // actualFound counts only matching regular files, so directories never
                        // make the found-versus-copied check report a shortfall.
                        actualFound++;
                        // The destination keeps the source's simple name, so a same-named file
                        // already in destSubDir is overwritten.
                        File dFile = new File(destSubDir.getAbsoluteFile() + File.separator + filesList[j].getName());
                        int rc = copyFile(filesList[j], dFile);
                        if ( 0 != rc)
                        {
                            NISAUtilities.getLog().warning("getLogs() - Fail copy " + filesList[j].getName() + " to " + destSubDir.getName() + " RC= " +rc );
                        }
                        else 
                        {
                            NISAUtilities.getLog().info("copyLogs() - OK - copied  " + filesList[j].getName() + " to " + destSubDir.getName());
                            copiedFiles++;
                        }
                    } // else() ...
                } //if ( filesList[j].getName()...
            } // for(...
            if (actualFound > copiedFiles)
            {
                NISAUtilities.getLog().warning("copyLogs() - Fail to copy all the log files." +
                                               " found logs = "+ actualFound + 
                                               " successfully copied = " + copiedFiles);
            }
            NISAUtilities.getLog().info("NISAPEpackage.copyLogs() Finish ");
            return copiedFiles;
    } //copyLogs()

    /**
     * Collects files into a subdirectory named by ESSNI_DIR. It copies routing information from
     * the etc directory, javacore files from bin, and the server and offline log directories, and
     * writes a readme and a netstat file built from command outputs. Every source path starts from
     * the home directory in the environment variable named by ESSNI_HOME_ENV_NAME. It returns
     * REASON_FAILURE_INVALID_FILE only when the file-collection block throws; missing source
     * directories are skipped and 0 is still returned.
     */
    private int copyEssniLogs(File localDestinationDir)
    {
        NISAUtilities.getLog().info("NISAPEpackage.copyEssniLogs() - Start, the dest dir = " +
                                    localDestinationDir.getAbsolutePath());

        String essniHomeEnv = null;

        String essniClniName = NISAUtilities.getProperty("ESSNI_DIR");
        String essniLogsServerDirName = NISAUtilities.getProperty("ESSNI_LOGS_SERVER_DIR");

        String essniLogsBinDirName;

        File destEssniSubDirDirectory = null;
        File destEssniSubDirServer = null;
        File destEssniSubDirOff = null;
        File sourceDir = null;

        NISAUtilities.getLog().info("----------ESSNI---------------\n");
        
        //  the ESSni sub dir
        
        destEssniSubDirDirectory = getSubDir(localDestinationDir, essniClniName);

        // This fallback is shared by all collectors: without the subdirectory, files go straight
        // into the node or temporary directory rather than being dropped.
        if (null == destEssniSubDirDirectory)
        {
            NISAUtilities.getLog().warning(".copyEssniLogs() - Failed" + " - The ESSNI dir wasn't created - use " +  localDestinationDir );
            destEssniSubDirDirectory = localDestinationDir;
        } // if (null == destEssniSubDirDirectory)


        try
        {
            // get the ESSNI home directory name

            essniHomeEnv = NISAUtilities.getEnvVariable(NISAUtilities.getProperty("ESSNI_HOME_ENV_NAME"));

            // get the directory etc of ESSNI
            sourceDir = new File(essniHomeEnv + File.separator + NISAUtilities.getProperty("ESSNI_ETC_DIR"));
            // The etc directory is searched with the MessageRouter property as pattern, and a
            // count of exactly one is logged as the file having been copied.
            if (isValidDir(sourceDir))
            {
                int num = copyLogs(destEssniSubDirDirectory, sourceDir, NISAUtilities.getProperty("MessageRouter"));
                if ( num == 1) NISAUtilities.getLog().info("MessageRouterRoutingInformation.txt" +
                                                           "was found and copied successfully");
                else NISAUtilities.getLog().info("MessageRouterRoutingInformation.txt" +"wasnt copied");
            } // if (isValidDir(sourceDir)) ...


            // copy the javacore files from the ESSNI bin dir

            sourceDir = new File(essniHomeEnv + File.separator + NISAUtilities.getProperty("ESSNI_BIN_DIR"));
            // Every file matching JAVACORE_FILES in the bin directory is copied; the count is only
            // logged.
            if (isValidDir(sourceDir))
            {
            String  matchJavacore = NISAUtilities.getProperty("JAVACORE_FILES");
                int num = copyLogs(destEssniSubDirDirectory, sourceDir, matchJavacore);
                NISAUtilities.getLog().info("were found " + num + " javacore* files ");
            } // if (isValidDir(sourceDir)) ...
            

            // get the directory is-logs of ESSNI

            sourceDir = new File(essniHomeEnv + File.separator + NISAUtilities.getProperty("ESSNI_LOGS_DIR"));
            // The server and offline subdirectories are handled only when the logs directory
            // itself exists.
            if (isValidDir(sourceDir))
            {
                String matchString ;

                // to the server sub dir

                destEssniSubDirServer = getSubDir(destEssniSubDirDirectory, essniLogsServerDirName);
                if (null == destEssniSubDirServer)
                {
                    NISAUtilities.getLog().warning(".copyEssniLogs() - Failed" + " - The SERVER sub dir wasnt created - use " 
                                                   +  destEssniSubDirDirectory );
                    destEssniSubDirServer = destEssniSubDirDirectory;
                } // if (null == destEssniSubDirServer ...

                // sourceDir now names the server logs directory, and the offline path below
                // returns through getParent, so the two are siblings. Example: logs directory L
                // gives L/<server> here and L/<offline> next.
                sourceDir = new File(sourceDir + File.separator + NISAUtilities.getProperty("ESSNI_LOGS_SERVER_DIR"));
                if (isValidDir(sourceDir))
                {
                    matchString = NISAUtilities.getProperty("ALL_FILES");
                    copyLogs(destEssniSubDirServer, sourceDir, matchString);
                } // if (isValidDir(sourceDir)) ...

                // to off-line directory

                essniLogsBinDirName = NISAUtilities.getProperty("ESSNI_LOGS_OFFLINE_DIR");
                // Offline logs get their own destination subdirectory beside the server one, named
                // by ESSNI_LOGS_OFFLINE_DIR.
                destEssniSubDirOff = getSubDir(destEssniSubDirDirectory, essniLogsBinDirName);
                if (null == destEssniSubDirOff)
                {
                    NISAUtilities.getLog().warning(".copyEssniLogs() - Failed" + " - The SERVER sub dir wasnt created - use " 
                                                   +  destEssniSubDirDirectory );
                    destEssniSubDirOff = destEssniSubDirDirectory;
                } // if (null == destEssniSubDirOff ...
                
                sourceDir = new File(sourceDir.getParent() + File.separator + NISAUtilities.getProperty("ESSNI_LOGS_OFFLINE_DIR"));
                if (isValidDir(sourceDir))
                {
                    matchString = NISAUtilities.getProperty("ALL_FILES");
                    copyLogs(destEssniSubDirOff, sourceDir, matchString);
                } // if (isValidDir(sourceDir)) ...

                // TODO copy other logs
                
            } // if (isValidDir(sourceDir))
        }
        catch (Exception e)
        {
            NISAUtilities.getLog().warning(".copyEssniLogs() - Fail - can't get the essniHomeDir = " + essniHomeEnv 
                                         + NISAUtilities.getExceptionStackTrace(e));
            // An exception here, such as from getEnvVariable, also skips the command-output part
            // below.
            return NISAResult.REASON_FAILURE_INVALID_FILE;    
        }
        

        // get the server jar

        String essniSrvJarName = NISAUtilities.getProperty("ESSNI_SRV_JAR");
        File libDir = new File(essniHomeEnv + File.separator + NISAUtilities.getProperty("ESSNI_LIB_DIR")) ;

        
        // check that exist the JAVA dir

        File javaDir = new File(essniHomeEnv + File.separator + NISAUtilities.getProperty("ESSNI_JAVA_DIR"));
        // The readme and netstat files are built only when the java, jre and jre bin directories
        // under the home directory all exist.
        if (isValidDir(javaDir))
        {
            File javaJreDir = new File(javaDir + File.separator + NISAUtilities.getProperty("ESSNI_JAVA_JRE_DIR"));
            if (isValidDir(javaJreDir)
                && isValidDir(new File(javaJreDir + File.separator + NISAUtilities.getProperty("ESSNI_JAVA_JRE_BIN_DIR"))))
            {
                // date, time, command and javaJarCmd are scratch files that each hold one
                // command's output. They are merged into netstat.log and readme.txt and then
                // deleted, while essniClientVersion stays in the package.
                File command = new File(destEssniSubDirDirectory, "javaJarCmd");   
                File essniClientVersion = new File(destEssniSubDirDirectory, "essniClientVersion");
                File readme = new File(destEssniSubDirDirectory, "readme.txt");

                File netstat = new File(destEssniSubDirDirectory, "netstat.log");
                File date = new File(destEssniSubDirDirectory, "date");
                File time = new File(destEssniSubDirDirectory, "time"); 
                File ipconf = new File(destEssniSubDirDirectory, "command");   
                // Both merges share toConcat: the first two slots stay date and time, and only the
                // third changes from the netstat output to the javaJarCmd output.
                File[] toConcat = new File[3];
                toConcat[0] = date;
                toConcat[1] = time;
                toConcat[2] = ipconf;


                try
                {
                    // On Windows, date and time come from 'cmd /c date /t' and 'cmd /c time /t'.
                    // On Linux only 'date' runs and the time file is not written. Each failure
                    // only logs a warning.
                    if(NISAUtilities.winOs())
                    {

                        if ( 0 != NISAUtilities.ourExec("cmd /c date", "/t", null, date.getAbsolutePath()))
                        {
                            NISAUtilities.getLog().warning("Failed to exec cmd /c date");
                        }

                        if ( 0 != NISAUtilities.ourExec("cmd /c time", "/t", null, time.getAbsolutePath()))
                        {
                            NISAUtilities.getLog().warning("Failed to exec cmd /c time");
                        }
                    }
                    else if (NISAUtilities.linuxOs())
                    {
                        if ( 0 != NISAUtilities.ourExec("date", "", null, date.getAbsolutePath()))
                        {
                            NISAUtilities.getLog().warning("Failed to exec cmd date");
                        }
                    }

                    // netstat -n output goes to the file named 'command' held in ipconf, which
                    // becomes the third part of netstat.log.
                    if ( 0 != NISAUtilities.ourExec("netstat", "-n", null, ipconf.getAbsolutePath()))
                    {
                        NISAUtilities.getLog().warning("Failed to exec command: netstat -n");
                    }      
                
                    // get the version of the server and client jars
                
                    if (isValidDir(libDir))
                    {
                        // The java executable comes from the directory in the environment variable
                        // named by REEF_JAVA_DIR_ENV_NAME, not from the java directory checked
                        // above.
                        String essni_java_home = NISAUtilities.getEnvVariable(NISAUtilities.getProperty("REEF_JAVA_DIR_ENV_NAME")) + File.separator + "bin" + File.separator + "java";

                        File jarFile = new File(libDir + File.separator + essniSrvJarName);
                        String args;
                        // On Windows the jar path is quoted, so a path with spaces reaches java as
                        // one argument.
                        if(NISAUtilities.winOs()) 
                            args = "\"" + jarFile.getAbsolutePath() + "\"";
                        else
                            args =jarFile.getAbsolutePath();
                        // The server jar output goes to javaJarCmd, which becomes part of
                        // readme.txt; the client jar output is kept on its own as
                        // essniClientVersion.
                        if (0 != NISAUtilities.ourExec(essni_java_home, args, null, command.getAbsolutePath()))
                        {
                            NISAUtilities.getLog().warning("Failed to exec command: java -jar ESSNIServer.jar");
                        } // if (0 != NISAUtilities.ourExec(essni_java_home ...
                        

                        //get the ESSNIClient.jar version
                    
                        String essniJarName = NISAUtilities.getProperty("ESSNI_CLNT_JAR");
                        jarFile = new File(libDir + File.separator + essniJarName);
                        if(NISAUtilities.winOs()) 
                            args = "\"" + jarFile.getAbsolutePath() + "\"";
                        else
                            args =jarFile.getAbsolutePath();
                        if (0 != NISAUtilities.ourExec(essni_java_home, args, null, essniClientVersion.getAbsolutePath()))
                        {
                            NISAUtilities.getLog().warning("Failed to exec command: java -jar ESSNIClient.jar");
                        } // if (0 != NISAUtilities.ourExec(essni_java_home ...
                    
                    } // if (isValidDir(libDir)) ....

                    // concatFiles merges the parts in array order, so netstat.log holds date, then
                    // time, then the netstat output.
                    NISAUtilities.concatFiles(netstat, toConcat);

                    // readme.txt gets date, time and then the server jar output, so netstat.log
                    // must be written before this slot is reused.
                    toConcat[2] = command;
                    NISAUtilities.concatFiles(readme, toConcat);

                    // The scratch files are removed so only the merged files stay in the package;
                    // a failed delete only logs a warning.
                    if(!date.delete() || !time.delete() || !ipconf.delete() ||!command.delete())
                    {
                        NISAUtilities.getLog().warning("Fail to delete file one or more files: date, time, command, javaJarCmd");
                    }

                }    // try()...
                catch(Exception e)
                {
                    NISAUtilities.getLog().warning(".copyEssniLogs() - Fail to get netstat or ESSNIServer." +
                                                    " The exception is : \n" + NISAUtilities.getExceptionStackTrace(e));
                }
            }
        }


        NISAUtilities.getLog().info("NISAPEpackage.copyEssniLogs() - Finish OK ");
        // Also reached when command steps failed, because those failures are caught and logged, so
        // callers still see 0.
        return 0;

    } // copyEssniLogs

    /**
     * Collects GUI-side logs under a subdirectory named by GUI_DIR, locating every source from the
     * directory in the environment variable named by REEF_JAVA_DIR_ENV_NAME. Sources are the GUI
     * logs directory with its DS6000 and srv1 copies, the application log directory, a five-level
     * configuration path under that directory's parent, and a logs directory one level higher. It
     * returns REASON_FAILURE_FILE_NOT_FOUND only when the environment lookup throws; each missing
     * source is skipped.
     */
    private int copyGUILogs(File localDestinationDir)
    {
        NISAUtilities.getLog().info("NISAPEpackage.copyGUILogs() - Start, the dest dir = " 
                                    + localDestinationDir.getAbsolutePath());

        String guiLogDirName = NISAUtilities.getProperty("GUI_LOG_NAME");

        String guiLogsDirName ="";
        File destGUISubDir = null;
        File destGUISubDirAppLog = null;
        File destGUISubDirSMlogs = null;
        File destGUISubDirDS6000 = null;
        File destGUISubDirSrv1 = null;

        NISAUtilities.getLog().info("------------GUI---------------\n");

        destGUISubDir = getSubDir(localDestinationDir, NISAUtilities.getProperty("GUI_DIR"));
        if (null == destGUISubDir)
        {
            NISAUtilities.getLog().warning("copyGUILogs() - Failed" + " - to create GUI sub dir - use "
                                           +  localDestinationDir);
            destGUISubDir = localDestinationDir;
        } // if (null == destGUISubDir)

       // get the home directory.

        File guiDir = null;
        String essni_java_home;
        try
        {
            // This environment value anchors every GUI source path, so failing to read it ends the
            // method before any copying.
            essni_java_home = NISAUtilities.getEnvVariable(NISAUtilities.getProperty("REEF_JAVA_DIR_ENV_NAME"));
        }
        catch (IOException e) 
        {   
            NISAUtilities.getLog().warning("copyGUILogs() - Fail - can not build the GUI" +
                                            "logs dir. the Exception is: \n" 
                                            + NISAUtilities.getExceptionStackTrace(e));            
            return NISAResult.REASON_FAILURE_FILE_NOT_FOUND;
        }
        guiDir = new File(essni_java_home);

        String match;

        // get the directory ds6000 log

        String guiDS6000Dir = "";
        guiDS6000Dir = NISAUtilities.getProperty("DS6000_LOG_DIR");
        
        guiLogsDirName = NISAUtilities.getProperty("GUI_LOGS_NAME");
        // Example: if the variable holds /a/b/java, the GUI logs are looked up in /a/b joined with
        // the GUI_LOGS_NAME value.
        File sourceDir = new File(guiDir.getParent() + File.separator + guiLogsDirName);
        if (isValidDir(sourceDir))
        {
            // DS6000 sub dir

            destGUISubDirDS6000 = getSubDir(destGUISubDir, guiDS6000Dir);
            if (null == destGUISubDirDS6000)
            {
                NISAUtilities.getLog().warning("copyGUILogs() - Failed" 
                                            + " - to create destGUISubDirDS6000 - use " + destGUISubDir );
                destGUISubDirDS6000 = destGUISubDir;
            } // if (null == destGUISubDirDS6000)

           match = NISAUtilities.getProperty("ALL_FILES");
           // All files of the GUI logs directory go into the DS6000 subdirectory. copyLogs does
           // not descend into subdirectories, which is why srv1 is copied separately below.
           copyLogs(destGUISubDirDS6000, sourceDir, match);

           // srv1 sub dir
           String logsSrV1Dir = NISAUtilities.getProperty("LOGS_SRV1_NAME");
           // srv1 lies inside the GUI logs directory but is copied to a sibling of the DS6000
           // copy, directly under the GUI subdirectory.
           File sourceDirSrv1 = new File(sourceDir.getPath() + File.separator + NISAUtilities.getProperty("LOGS_SRV1_NAME"));
           if(isValidDir(sourceDirSrv1))
           {
                destGUISubDirSrv1 = getSubDir(destGUISubDir, logsSrV1Dir);
                if (null == destGUISubDirSrv1)
                {
                    NISAUtilities.getLog().warning("copyGUILogs() - Failed" 
                                                 + " - to create destGUISubDirSrv1 - use " + destGUISubDir );
                    destGUISubDirSrv1 = destGUISubDir;
                } // if (null == destGUISubDirSrv1 ...

                match = NISAUtilities.getProperty("ALL_FILES");
                copyLogs(destGUISubDirSrv1, sourceDirSrv1, match);
            } // if(isValidDir(sourceDirSrv1)) 
        } // if (isValidDir(sourceDir)) ...
        

        // get the directory appLogs
        String appSrvLogDirName = NISAUtilities.getProperty("APP_SRV_LOG");
        // guiLogDirName still holds the GUI_LOG_NAME value here; it is reassigned to SM_SRV_LOG
        // further down.
        File appLogDirFile = new File(guiDir.getParent() +File.separator +guiLogDirName);
        if (isValidDir(appLogDirFile))
        {
            // APP_SRV sub dir

            destGUISubDirAppLog = getSubDir(destGUISubDir, appSrvLogDirName);
            if (null == destGUISubDirAppLog)
            {
                NISAUtilities.getLog().warning("copyGUILogs() - Failed" 
                                            + " - to create destGUISubDirAppLog - use " + destGUISubDir);
                destGUISubDirAppLog = destGUISubDir;
            } // if (null == destGUISubDirAppLog)

            match = NISAUtilities.getProperty("ALL_FILES");
            copyLogs(destGUISubDirAppLog, appLogDirFile, match);
            
        } // if (isValidDir(appLogDirFile)) ...
        
        // get the parent directory of appLogs
        
        File guiLogDirApp= new File(appLogDirFile.getParent());
        
        
        // The five property values name nested directories. The same chain is rebuilt on the
        // destination side, so the configuration files keep their relative location.
        String smCnfgDirName = NISAUtilities.getProperty("SMSRV_APPL_CNFG");
        String subl1 = NISAUtilities.getProperty("SMSRV_APPL_CNFG_CELLS");
        String subl2 = NISAUtilities.getProperty("SMSRV_APPL_CNFG_CELLS_DN");
        String subl3 = NISAUtilities.getProperty("SMSRV_APPL_CNFG_CELLS_DN_NODES");
        String subl4 = NISAUtilities.getProperty("SMSRV_APPL_CNFG_CELLS_DN_NODES_DN");
        // subSM starts with a separator so it can be appended directly to an absolute path.
        // Example: names c, l1, l2, l3 and l4 give /c/l1/l2/l3/l4 on Linux.
        String subSM = File.separator + smCnfgDirName + File.separator + subl1 + File.separator + subl2 
              + File.separator + subl3 + File.separator + subl4 ;

        // get the directory SMS
        File guiLogDirSM= new File(guiLogDirApp.getAbsolutePath() + subSM);
        if (isValidDir(guiLogDirSM))
        {
            // SMSrv_ApplsConfg sub dir

            File dirSM = getSubDir(getSubDir(getSubDir(getSubDir(getSubDir(destGUISubDir, smCnfgDirName), subl1), subl2),
                                   subl3), subl4);
            // Each nested getSubDir creates one level under the previous one. This check tests the
            // outermost result, and null sends the files into the GUI subdirectory itself.
            if (null == dirSM)
            {
                NISAUtilities.getLog().warning("copyGUILogs() - Failed" +
                                            " to create subDir " + subSM + "\n" +
                                            "  - use " + destGUISubDir );
                dirSM = destGUISubDir;
            }
            match = NISAUtilities.getProperty("ALL_FILES");
            copyLogs(dirSM, guiLogDirSM, match);   
        } // if (isValidDir(guiLogDirSM)) ...
        
        //get directory SM

        guiLogDirName = NISAUtilities.getProperty("SM_SRV_LOG");
        // This directory is found one level above the application log parent using the
        // GUI_LOGS_NAME value. Its copy goes into a subdirectory named by the SM_SRV_LOG value.
        File smLogDirFile = new File(guiLogDirApp.getParent() + File.separator + guiLogsDirName);
        if (isValidDir(smLogDirFile))
        {
            // SM logs sub dir

            destGUISubDirSMlogs = getSubDir(destGUISubDir, guiLogDirName);
            if (null == destGUISubDirSMlogs)
            {
                NISAUtilities.getLog().warning("copyGUILogs() - Failed" 
                                            + " - to create destGUISubDirSMlogs - use " +  destGUISubDir);
                destGUISubDirSMlogs = destGUISubDir;
            }
            match = NISAUtilities.getProperty("ALL_FILES");
            copyLogs(destGUISubDirSMlogs, smLogDirFile , match);
        } // if (isValidDir(smLogDirFile)) ...
                    
        // TODO copy other logs

        NISAUtilities.getLog().info("NISAPEpackage.copyGUILogs() - Finish OK ");
        return 0;
    }

    /**
     * Copies the files matching '.*.log' from dscli/log in the user's home directory into a
     * subdirectory named by CLI_DIR. It returns REASON_FAILURE_FILE_NOT_FOUND when reading the
     * Windows home variable throws and REASON_FAILURE_INVALID_FILE when the log directory is
     * missing. Otherwise it returns 0, however many files were copied.
     */
    private int copyDsCliLogs(File destinationDir2DsCliLogs)
    {
        NISAUtilities.getLog().info("NISAPEpackage.copyDsCliLogs() - Start, the destDir = " +
                                destinationDir2DsCliLogs.getAbsolutePath());

        String matchString = ".*.log";
        String cliDir = "dscli" + File.separator + "log";
        String logsDirName = "";
        String cliDirName = "";
        File destCliSubDir = null;
        

        cliDirName = NISAUtilities.getProperty("CLI_DIR");
        NISAUtilities.getLog().info("----------CLI-----------------\n");

    
        destCliSubDir = getSubDir(destinationDir2DsCliLogs, cliDirName);
        if (null == destCliSubDir)
        {
            NISAUtilities.getLog().warning(".copyDsCliLogs() - Failed" + " - The CLI sub dir wasnt created - use " +  destinationDir2DsCliLogs );
            destCliSubDir = destinationDir2DsCliLogs;
        }
    
        String home;
        try
        {
            // The home directory comes from USERPROFILE on Windows and from the user.home system
            // property on Linux. Example: a Linux home of /home/u gives /home/u/dscli/log.
            if(NISAUtilities.winOs()) home = NISAUtilities.getEnvVariable("USERPROFILE");
            else if (NISAUtilities.linuxOs()) 
                home = System.getProperty("user.home");
            else home = null;
            logsDirName = home + File.separator + cliDir;
        } 
        catch(IOException e) 
        {   
            NISAUtilities.getLog().warning("copyDsCliLogs() - fail to get the dscli log directory. " +
                                                "The Exception is: \n" +NISAUtilities.getExceptionStackTrace(e));
            return NISAResult.REASON_FAILURE_FILE_NOT_FOUND;
        }
        if (null == logsDirName)
        {
            NISAUtilities.getLog().warning(".copyDsCliLogs() - fail to get the logs dest dir = null");
            return NISAResult.REASON_FAILURE_FILE_NOT_FOUND;
        }

        NISAUtilities.getLog().info(".copyDsCliLogs() - the logs dir = " +logsDirName);
        File sourceDir = new File(logsDirName);       
        // A missing log directory ends the method with a nonzero code, even though the CLI
        // subdirectory has already been created.
        if (!isValidDir(sourceDir)) return NISAResult.REASON_FAILURE_INVALID_FILE;

        copyLogs(destCliSubDir, sourceDir, matchString);

        NISAUtilities.getLog().info("NISAPEpackage.copyDsCliLogs() - Finish OK ");
        return 0;
    } //copyDsCliLogs()

    /**
     * Copies three groups from the logs directory found under the environment variable named by
     * REEF_HOME_DIR_ENV_NAME. Files starting with the SA_LOG_NAME value go to SA_DIR, files
     * matching the remote, modem and TCP patterns go to REMOTE_DIR, and install logs go to
     * INSTALL_DIR. It returns REASON_FAILURE_FILE_NOT_FOUND if the lookup throws and
     * REASON_FAILURE_INVALID_FILE if the logs or install directory is missing; in the install case
     * the earlier groups stay copied.
     */
    private int copySMLogs(File localDestinationDir)
    {
        NISAUtilities.getLog().info("copySMLogs() - start, the dest dir = " +localDestinationDir.getAbsolutePath());

        String matchString;
        String logNameTCP = NISAUtilities.getProperty("SA_LOG_NAME");

        String saLogsDirName = "";

        String saDirName = NISAUtilities.getProperty("SA_DIR");
        File destSASubDir = null;
        File destRemoteSubDir = null;
        File destInstallSubDir = null;

        File sourceDir;
        
        NISAUtilities.getLog().info("-----------SA-----------------\n");

       
        destSASubDir = getSubDir (localDestinationDir, saDirName);
        if (null == destSASubDir)
        {
            NISAUtilities.getLog().warning("copySMLogs() - Failed" + " - The SA sub dir wasnt created - use "
                                            +  localDestinationDir );
            destSASubDir = localDestinationDir;
        } // if (null == destSASubDir ...

        try { saLogsDirName = NISAUtilities.getEnvVariable(NISAUtilities.getProperty("REEF_HOME_DIR_ENV_NAME")) +
                                     File.separator + NISAUtilities.getProperty("SA_LOGS_DIR");
          }

        catch(IOException e) 
        {
            NISAUtilities.getLog().warning("copySMLogs() - Fail - can not build the SAlogs dir. the Exception is: \n"
                                                 + NISAUtilities.getExceptionStackTrace(e));

            return NISAResult.REASON_FAILURE_FILE_NOT_FOUND;
        }
        
        NISAUtilities.getLog().info("copySMLogs() -  the logsDir name =  " + saLogsDirName);
        sourceDir = new File(saLogsDirName);    
        if (!isValidDir(sourceDir)) return NISAResult.REASON_FAILURE_INVALID_FILE;

        // This is a prefix match: the property value followed by '.*', so a value x picks up x,
        // x.1 and x_old. The value itself is read as a regex.
        matchString = logNameTCP + ".*";
        copyLogs(destSASubDir, sourceDir, matchString);     

        // to the remote dir 

        String remoteDirName = NISAUtilities.getProperty("REMOTE_DIR");
        NISAUtilities.getLog().info("---------Remote-----------------\n");

        destRemoteSubDir = getSubDir (localDestinationDir, remoteDirName);
        if (null == destRemoteSubDir)
        {
            NISAUtilities.getLog().warning("copySMLogs() - Failed" + " - The Remote sub dir wasnt created - use "
                                            +  localDestinationDir );
            destRemoteSubDir = localDestinationDir;
        } // if (null == destRemoteSubDir...


        // All three patterns read the same source and write to the same destination. A file
        // matching several of them is copied again over its earlier copy.
        matchString = NISAUtilities.getProperty("REMOTE_LOG_NAME");
        copyLogs(destRemoteSubDir, sourceDir, matchString);

        matchString = NISAUtilities.getProperty("MODEM_LOG_NAME");
        copyLogs(destRemoteSubDir, sourceDir, matchString);

        matchString = NISAUtilities.getProperty("TCP_PMH_LOG_NAME");
        copyLogs(destRemoteSubDir, sourceDir, matchString);     


        // to the install dir

        String installDirName = NISAUtilities.getProperty("INSTALL_DIR");
        NISAUtilities.getLog().info("---------Install-----------------\n");

        File parentDirFile = null;
        String subDirName = NISAUtilities.getProperty("INSTALL_LOG_DIR");
        // The install log directory is found two levels above the logs directory. Example: a logs
        // directory of /h/a/b gives /h joined with the INSTALL_LOG_DIR value.
        parentDirFile = sourceDir.getParentFile();  
        parentDirFile = new File (parentDirFile.getParent()+File.separator+subDirName);
        if(!isValidDir (parentDirFile)) return NISAResult.REASON_FAILURE_INVALID_FILE;

        destInstallSubDir = getSubDir (localDestinationDir, installDirName);
        if (null == destInstallSubDir)
        {
            NISAUtilities.getLog().warning("copySMLogs() - Failed" + " - The Install sub dir wasnt created - use "
                                                 +  localDestinationDir );
            destInstallSubDir=localDestinationDir;
        } // if (null == destInstallSubDir...

        matchString = NISAUtilities.getProperty("INSTALL_LOG_NAME");            
        copyLogs(destInstallSubDir, parentDirFile, matchString);

        // TODO: copy other logs

        NISAUtilities.getLog().info("copySMLogs() - Finish OK ");
        return 0;
    } // copySMLogs()

    /**
     * Copies source to destination line by line through BufferedReader and PrintWriter, so every
     * line, the last included, ends with the platform line separator. It returns 0 on success and
     * REASON_FAILURE_COPY_FILES if opening or reading throws. If closing throws,
     * REASON_FAILURE_CLOSE_FILE is returned instead of either.
     */
    private int copyFile(File source, File destination)
    {
        BufferedReader reader = null;
        PrintWriter writer = null;
        String line = null;

        try
        {
            reader = new BufferedReader(new FileReader(source));
            writer = new PrintWriter(new BufferedWriter( new FileWriter(destination)));
        
            while (null != ( line = reader.readLine()))
            {
                writer.println(line);
            } // while() ...
            
        }
        catch(Throwable e)
        {
            NISAUtilities.getLog().warning("NISAPEpackage.copyFile() - Failed - when try to copy file - " + source.getName() + 
                                            " - Exception is :\n "
                                            + NISAUtilities.getExceptionStackTrace((Exception)e));
            return NISAResult.REASON_FAILURE_COPY_FILES;
        } 

        finally
        {
            // The writer is closed first, which flushes its buffered content to the destination
            // before the reader is released. A return from this block takes the place of any
            // earlier return value.
            try
            {
                if (null != writer) writer.close();
                if (null != reader) reader.close();
            }
            catch (IOException e)
            {
                NISAUtilities.getLog().warning("copyFile() - fail to close file. The Exception is: \n" 
                                             + NISAUtilities.getExceptionStackTrace(e));
                return NISAResult.REASON_FAILURE_CLOSE_FILE;
            }
        
        } // finally() 

        NISAUtilities.getLog().info("NISAPEpackage.copyFile() - Copy file " + source.getName() + " - OK");
        return 0;
    } // copyFile() 

    /**
     * Derives one node's zip path from the parent of localDestinationDir, a separator, the first
     * line of the peName file fetched from the node, and zipNameSuffix. It returns null when the
     * file cannot be read, is empty, or the path resolves outside that parent. On success it
     * deletes the peName file so it does not go into the zip.
     */
    private String buildZipName(File localDestinationDir)
    {
        NISAUtilities.getLog().info("buildZipName() Start - destDir = " + localDestinationDir.getAbsolutePath());
    
        // The zip goes beside the subDir_N directory rather than inside it, so zipping and then
        // deleting the subdirectory leaves the zip in place.
        String nameStart = localDestinationDir.getParent();
        String conventionName = null;
        String zipName = null;
        // This system property holds the platform name separator, the same value as
        // File.separator.
        String menologoDirName = System.getProperty("file.separator"); 

        File menologoFile = null;
        menologoFile = new File(localDestinationDir.getAbsoluteFile() + File.separator + peName);

        BufferedReader reader = null;

        try 
        {
            reader = new BufferedReader(new FileReader(menologoFile));
            // Only the first line is used, and any further lines in the file are ignored.
            conventionName = reader.readLine();
        }
        catch(Exception e)
        {
            NISAUtilities.getLog().warning("NISAPEpackage.buildZipName() - Fail to get the" 
                                            + " convention name from file " + peName );
            return null;
        }
        
        try 
        {
            
            reader.close();
        }
        catch (IOException e)
        {
            NISAUtilities.getLog().warning("buildZipName() - fail to close the file. the Exception is :\n" 
                                             + NISAUtilities.getExceptionStackTrace(e));
        }
    
        if (null == conventionName)
        {
             NISAUtilities.getLog().warning("buildZipName() - Fail to get the zip name from " 
                                            + peName);
            return null;
        }
        zipName = nameStart + menologoDirName + conventionName + zipNameSuffix;
        try
        {
            String basePath = new File(nameStart).getCanonicalPath();
            String zipPath = new File(zipName).getCanonicalPath();
            // Both paths are made canonical so '..' and links are resolved before the prefix test.
            // The base gets a trailing separator so a sibling such as /x/out2 does not pass as
            // inside /x/out. Example: base /x/out with name line '../n' gives /x/n plus the
            // suffix, which fails the test and returns null.
            if (!zipPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator))
            {
                NISAUtilities.getLog().warning("buildZipName() - the zip name from " + peName
                                               + " is outside the directory " + nameStart);
                return null;
            }
        }
        catch (IOException e)
        {
            NISAUtilities.getLog().warning("buildZipName() - fail to resolve the zip name. the Exception is :\n"
                                             + NISAUtilities.getExceptionStackTrace(e));
            return null;
        }
        // The name file is removed only after the name is accepted. A failed delete leaves it in
        // the package and only logs a warning.
        if (!menologoFile.delete())
        {
            NISAUtilities.getLog().warning("buildZipName() - Fail to delete the file " + peName + " the proccess continue");     
        }
        NISAUtilities.getLog().info("buildZipName() Finish OK the zip name = " + zipName);
        return zipName;
    } // buildZipName()
    
    /**
     * Command-line entry point: when the second argument is 'collectSMClogs', the third is passed
     * as the customer name to collectSMCLogs and the result code is printed.
     */
    public static void main(String[] args)
    {
        System.out.println("collectSMClogs.java - main - Start \n");
        NISAPEpackage smApalogs = new NISAPEpackage();
        if ("collectSMClogs".equals(args[1]))
        {
            NISAResult result;
            String customerName = args[2];

            result = smApalogs.collectSMCLogs(customerName);
            System.out.println("RC=" + result.getCode());
           
        }
        
    }// main()
    
    /** Collects the Service Management logs from the customer site into a zip file.
        <pre>
        The result zip file name consists of following parts:

        first part: the default machine type and model and the default serial number, followed by '.'

        second part: the customer name, up to 15 characters.
                     Any character that is not a letter or a digit is converted to "_".
                     The name is left justified and filled to the right with "_".

        third part: the problem number and PMH part.

        forth part: date and time of the creation of the zip file (yyMMddHHmmss).

        fifth part: the extension.

        When the serial number of the ESS is found, it replaces the default serial number in the file name.
        </pre>

        @return NISAResult.

     */
    public NISAResult collectSMCLogs(NIServices niServices, 
                                        NIESSID niEssId, String customerName)

    {
        NISAUtilities.getLog().info("collectSMCLogs(): Start essid=" + niEssId 
                                 + " compName=" +customerName);
        String defSerNum = NISAUtilities.getProperty("DEF_SERIAL_NUM");
        // findSerNumCompName puts the looked-up or default serial string at index 0 and the name
        // at index 1. When customerName is non-empty, index 1 is that same name.
        String[] sn_cn = findSerNumCompName(niServices, niEssId,customerName);
        // Only a missing customer name is replaced, by the looked-up or default company name cut
        // to 15 characters, because the one-argument overload rejects longer names.
        if (null == customerName || 0 == customerName.length())
        {
            if (null == sn_cn[1]) sn_cn[1] = NISAUtilities.getProperty("DEF_COMPANY_NAME");
            if (15 < sn_cn[1].length()) sn_cn[1] = sn_cn[1].substring(0, 15);
        }
        // A caller-supplied name is passed on unchanged, so one longer than 15 characters makes
        // the collection fail with REASON_FAILURE_BAD_CUSTOMER_NAME.
        NISAResult result = collectSMCLogs( sn_cn[1]);
        // The serial is substituted only after a successful zip and only when the looked-up serial
        // differs from the default. Example: a file name containing the default serial D, with
        // lookup result S, is renamed so that its first D becomes S.
        if (result.isSuccessful())// update name with serial number
        if (0 != sn_cn[0].compareTo(defSerNum))
        {  String fn0 = result.getCopiedFiles()[0];
           // replaceFirst changes only the first occurrence in the whole path and reads defSerNum
           // as a regex.
           String fn1 = fn0.replaceFirst(defSerNum, sn_cn[0]);
           File f0 = new File(fn0);
           File f1 = new File(fn1);
           // If the rename fails, the result keeps the original name, which still carries the
           // default serial, and stays successful.
           if(f0.renameTo(f1))
           {result.setCopiedFiles(new String[]{fn1}); }
           else
           { NISAUtilities.getLog().warning("collectSMCLogs(): failed to update smc logs file with serial num -> stay with default");}
       }
        
        
         return result;
    }
    /**
     * Collects all four local log groups into a temporary directory beside the final zip and zips
     * them. customerName must not be null, since its length is read first, and a name longer than
     * 15 characters is rejected before any file work.
     */
    public NISAResult collectSMCLogs(String customerName)
    {
        if ( 0 != NISAUtilities.getInitialError()) return new NISAResult(false, NISAUtilities.getInitialError());
        NISAUtilities.getLog().info("\n" + "collectSMCLogs() - Start" +" customer_name12=" + customerName + "\n");
        String zipName = null;
        NISAResult result;

        if (15 < customerName.length())
        {
            NISAUtilities.getLog().warning("collectSMCLogs() - Fail - bad customer name \n" + "rc = " 
                                           + Integer.toHexString(NISAResult.REASON_FAILURE_BAD_CUSTOMER_NAME));
            return new NISAResult(false, NISAResult.REASON_FAILURE_BAD_CUSTOMER_NAME);
        }

        StringBuffer ch;
        ch = new StringBuffer();
        
        // set the characters of the customer name

        char oneChar;
        // Example: 'Ab-c 1' becomes 'Ab_c_1'. Letters and digits of any script are kept, as
        // decided by Character.isLetterOrDigit.
        for (int i = 0; i < customerName.length(); ++i)
        {
            oneChar = customerName.charAt(i);
            if (!Character.isLetterOrDigit(oneChar))
            {
                oneChar = '_';    // make character to underscore
            }
            ch.append(oneChar);
        } //for()

        // fill to the right with '_' up to 15 characters

        int i;
        // Underscores are added until the length is 15. Each insert index equals the buffer's
        // current length, so insert acts as an append. Example: 'Ab_c_1' of length 6 gets 9
        // underscores, giving 'Ab_c_1_________'.
        if (customerName.length() < 15)
        {
            for (i = 0; i < (15 - customerName.length()); ++i)
            {
                char u = '_';
                ch.insert( customerName.length() + i, u);
            }
        } // if (customerName.length() < 15)...

        customerName = ch.toString();

        // The first part joins the DEF_MTM and DEF_SERIAL_NUM values and ends with a dot. The
        // three-argument overload may later replace that serial in the finished file name.
        String mtm = NISAUtilities.getProperty("DEF_MTM") + NISAUtilities.getProperty("DEF_SERIAL_NUM") + ".";
        String pr_pm = NISAUtilities.getProperty("PROBLEM_NUM_AND_PMH");
        String extention = NISAUtilities.getProperty("CLUSTER_TYPE_EXTENTION");
        Date date = new Date();
        SimpleDateFormat formatDate = new SimpleDateFormat ("yyMMddHHmmss");          
        // yyMMddHHmmss gives twelve digits in the default time zone: two-digit year, month, day,
        // 24-hour hour, minute and second. The file name concatenates mtm, the padded name, the
        // PROBLEM_NUM_AND_PMH value, this stamp and CLUSTER_TYPE_EXTENTION with no separators.
        String buildDate =   formatDate.format(date);

        // builds the name...

        String zipName1 = mtm + customerName + pr_pm + buildDate + extention;

        // creat a temp directory for logs...

        File destinationDir;
        File send2IBM = NISAUtilities.getSend2IBMDir();
        if (null == send2IBM)
        {
            NISAUtilities.getLog().warning("collectSMCLogs() - Fail - send2IBMDir wasnt created \n" + "rc = " 
                                          + Integer.toHexString(NISAResult.REASON_FAILURE_CREATE_DIRECTORY));
            return new NISAResult(false, NISAResult.REASON_FAILURE_CREATE_DIRECTORY);
        }
        String tempDirName = "tempName";
        // Because the directory name tempName is fixed, getSubDir deletes any leftover from an
        // earlier run before collection starts.
        destinationDir = getSubDir(send2IBM, tempDirName);    
        if (null == destinationDir)
        {
            NISAUtilities.getLog().warning("collectSMCLogs() - Fail - tempDir wasnt created \n" + "rc = " 
                                          + Integer.toHexString(NISAResult.REASON_FAILURE_CREATE_DIRECTORY));
            return new NISAResult(false, NISAResult.REASON_FAILURE_CREATE_DIRECTORY);
        }
        // The zip is placed in the send directory itself, beside the temporary directory, so
        // deleting the temporary directory afterwards leaves the zip.
        zipName = destinationDir.getParent() + File.separator + zipName1;
        
        
        NISAUtilities.getLog().info("collectSMCLogs() - zipFileName=" + zipName);

        // count tallies the collectors that returned 0. Each failure only logs, and the final log
        // line reports count out of 4.
        int count = 0;
        
        int ret = copyGUILogs(destinationDir);
        if (0 != ret )
        {
            NISAUtilities.getLog().warning("collectSMCLogs() - Fail to collect GUI logs");
        }
        else 
        {
            count++;
            NISAUtilities.getLog().info("collectSMCLogs() - collected GUI logs successfully");
        }
        
        ret = copyEssniLogs(destinationDir);
        if (0 != ret )
        {
            NISAUtilities.getLog().warning("collectSMCLogs() - Fail to collect ESSNI logs");
        }
        else 
        {
            count++;
            NISAUtilities.getLog().info("collectSMCLogs() - collected ESSNI logs successfully");
        }

        ret = copyDsCliLogs(destinationDir);
        if (0 != ret )
        {
            NISAUtilities.getLog().warning("collectSMCLogs() - Fail to collect DsCli logs");
        }
        else 
        {
            count++;
            NISAUtilities.getLog().info("collectSMCLogs() - collected DsCli logs successfully");

        }

        ret = copySMLogs(destinationDir);
        if (0 != ret )
        {
            NISAUtilities.getLog().warning("collectSMCLogs() - Fail to collect SM logs");
        }
        else 
        {
            count++;
            NISAUtilities.getLog().info("collectSMCLogs() - collected SM logs successfully");

        }
        // No zip is attempted only when all four collectors fail. A collector can return 0 without
        // copying any file, so a zip may still hold few logs.
        if (0 == count)
        {
            NISAUtilities.getLog().warning("collectSMCLogs() - Fail - no logs \n" + "rc = " 
                                           + Integer.toHexString(NISAResult.REASON_FAILURE_COPY_FILES));
            return new NISAResult(false, NISAResult.REASON_FAILURE_COPY_FILES);
        }
        
        result = new NISAResult();
        
        try
        {
            // A nonzero createZip return and an IOException both give
            // REASON_FAILURE_ZIP_ALL_SMC_LOGS, and both leave the temporary directory in place.
            if(0 != NISAUtilities.createZip(zipName, destinationDir))
            {
                NISAUtilities.getLog().warning("collectSMCLogs() - Fail - zip file creation \n" + "rc = " 
                                           + Integer.toHexString(NISAResult.REASON_FAILURE_ZIP_ALL_SMC_LOGS));
                result.setCode(NISAResult.REASON_FAILURE_ZIP_ALL_SMC_LOGS);
                return result;
            } 
            
            
            result.setCopiedFiles(new String[]{ zipName });
            NISAUtilities.getLog().info("collectSMCLogs() - " + zipName + "was created");
        }

        catch (IOException e)
        {
            NISAUtilities.getLog().warning("\n collectSMCLogs() - Fail, the exception is: \n" 
                                         + NISAUtilities.getExceptionStackTrace(e)
                                         + "\n rc = " + Integer.toHexString(NISAResult.REASON_FAILURE_ZIP_ALL_SMC_LOGS));
            result.setCode(NISAResult.REASON_FAILURE_ZIP_ALL_SMC_LOGS);
            return result;
        } // catch()
        
        if (!NISAUtilities.delDir(destinationDir)) NISAUtilities.getLog().warning("Failed to delete tempDir");

        NISAUtilities.getLog().info("Collected successfully " + count + " out of 4 logs types" + "\n collectSMCLogs() - Finished \n");
        // The success flag is set explicitly after the file list and cleanup; a failed
        // temporary-directory delete does not change it.
        result.setSuccessful(true);
        return result;
    } //collectSMCLogs()

    /**
     * Returns a two-element array. Index 0 holds the storage system's manufacture plant joined
     * with its sequence, or the DEF_SERIAL_NUM value. Index 1 holds compName when it is non-empty,
     * otherwise a company name read from a reachable storage system, or the DEF_COMPANY_NAME
     * value. Every service failure is logged and replaced by a default instead of propagating.
     */
    private String[] findSerNumCompName(NIServices niServices, 
                                        NIESSID niEssId, String compName)
    {
        NISAUtilities.getLog().info("findSerNum_compName(): Start essid=" + niEssId 
                                    + " compName=" + compName);
        String[] sn_cn = {"serNum","compName"};
        String at = NISAUtilities.getProperty("DEF_SERIAL_NUM");

        
        List initialESSsList = new ArrayList();
        // An exception here leaves the list empty, so the search loop finds nothing and, without
        // an id, the serial lookup below keeps the default.
        try{ initialESSsList = niServices.getInitialConfigurationService().getESSs().getResourceList();
        } catch (Exception e)
            { NISAUtilities.getLog().warning("findSerNumCompName():" 
                                              + " Exception while try to get list of essids \n"
                                              + NISAUtilities.getExceptionStackTrace(e) );
            }
        String company_name=compName;
        // An empty or null compName starts the lookup. The default is set first, so every failure
        // path below still leaves a name.
        if ((null == company_name || 0 == company_name.compareTo("")))
        {    company_name = NISAUtilities.getProperty("DEF_COMPANY_NAME");
             NISAUtilities.getLog().info("findSerNum_compName(): no compName -> search by using essid");
             // Without an id, the list is scanned in order, and the first entry that passes
             // testConnection and yields a storage plex supplies the company name.
             if(null  == niEssId)
             { NISAUtilities.getLog().info("findSerNum_compName(): get essids from server");
               for (Iterator i = initialESSsList.iterator(); i.hasNext();)
               {  try { niEssId = ((NIESSDomainElement)i.next()).getESS();
                        NISAUtilities.getLog().info("findSerNumCompName(): find essid=" + niEssId);
                        NIESSDomainElementImpl essDomainElement = new NIESSDomainElementImpl(niEssId);
                        // Unreachable entries are skipped. niEssId keeps the last id the loop
                        // assigned, so the serial below comes from the matched entry, or from the
                        // last one tried if none matched.
                        if(!niServices.getInitialConfigurationService().testConnection(essDomainElement).isSuccessful())
                        { NISAUtilities.getLog().warning("findSerNumCompName(): no connection to essid=" + niEssId);
                          continue;
                        }
                        // The company name comes from the first storage plex in the id's resource
                        // list. An exception anywhere in this chain moves on to the next entry.
                        company_name = ((NIStoragePlex)niServices.getDomainService().getStoragePlex(niEssId)
                                        .getResourceList().get(0)).getContactInformation().getCompanyName();
                        NISAUtilities.getLog().info("findSerNumCompName(): find compName=" + company_name );
                        break;
                    }catch (Exception e)
                        { NISAUtilities.getLog().warning("findSerNum_compName(): Exception in get compName -> continue to next\n" 
                                                          + NISAUtilities.getExceptionStackTrace(e) );
                        }
                }
            } else
                {try { NIESSDomainElementImpl essDomainElement = new NIESSDomainElementImpl(niEssId);
                          
                       // With an id given, only that id is tried. An unreachable id or an
                       // exception keeps the DEF_COMPANY_NAME value.
                       if(niServices.getInitialConfigurationService().testConnection(essDomainElement).isSuccessful())
                       { company_name = ((NIStoragePlex)niServices.getDomainService().getStoragePlex(niEssId)
                                         .getResourceList().get(0)).getContactInformation().getCompanyName();
                        }else NISAUtilities.getLog().warning("findSerNumCompName(): no connection to essid=" +niEssId+" use default compName");
                    } catch (Exception e)
                        { NISAUtilities.getLog().warning("findSerNum_compName(): Exception in get compName -> use default \n" 
                                                         + NISAUtilities.getExceptionStackTrace(e) );
                        }
                }
        }
       // The serial is looked up even when compName was supplied. Without an id the first list
       // entry is used, and an empty list or any exception keeps the default.
       try 
       {   if (null ==  niEssId)
           {  niEssId = ((NIESSDomainElement)initialESSsList.get(0)).getESS();
               
           }
           at = niEssId.getManufacturePlant() + niEssId.getSequence();
       } catch(Exception e)
            { NISAUtilities.getLog().warning("findSerNumCompName():" +" Exception - find serNul -> use default \n"
                                             + NISAUtilities.getExceptionStackTrace(e) );
            }
            NISAUtilities.getLog().info("findSerNumCompName(): finish serNum=" + at 
                                     + " compName=" + company_name );
        
        sn_cn[0] =  at;
        sn_cn[1] =  company_name;
        return  sn_cn;

    }
} // class
