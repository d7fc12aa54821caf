/*
 * Loads a code bundle onto the two konas of a Reef. setCodePackage extracts the descriptor class
 * and the bundle properties from a jar into the temp directory named by an environment variable.
 * copyCode then pushes the bundle tar and the properties file to both konas. activate starts the
 * load through the code load service and polls kona 0 until the load ends. Remote steps run as
 * external scripts in threads, and their return codes come back through
 * NISACopyCodeThread.getReturnCode or through the static per-kona slots in NISAUtilities. activate
 * records the percent, the progress and the last status line in fields that the protected getters
 * expose, and most failures come back as NISAResult codes.
 */
package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.results.NICodeLoadResult;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.option.NICodeLoadConcurrent;
import com.ibm.storage.ess.ni.option.NICodeLoadNonConcurrent;
import com.ibm.storage.ess.ni.option.NICodeLoadOption;
import com.ibm.storage.ess.ni.option.NIKonaOption;
import com.ibm.storage.ess.ni.services.NICodeLoadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Holds the state of one load session: the jar and properties from setCodePackage, the tar MD5
 * from copyCode, and the progress values written by activate. Several public entry points return a
 * failed result carrying NISAUtilities.getInitialError() when that value is nonzero.
 */
public class NISACodeLoad {
	/**
	 * cl_Type values. 0 and 1 choose the CCL or NCCL allow_copy report in getStatReport and the
	 * CCL or NCCL remote name in copyCodeToReef, and 3 asks getStatReport for the CL_STAT_REPORT
	 * line. getStatReport has no case for 2 and returns null for it, while copyCodeToReef maps any
	 * code other than 0 and -1 to the NCCL prefix.
	 */
	public static final int NISA_CCL = 0;
	public static final int NISA_NCCL = 1;
	public static final int NISA_ForceNCCL = 2;
	public static final int NISA_CLSTAT = 3;
	/**
	 * Source of the code load service, the kona IPs and the passwords; it is null when the object
	 * is built with the no-argument constructor.
	 */
	private NIServices services;

	/**
	 * Starts null; getBundleVersion fails with REASON_FAILURE_NULL_CLASS while it is null.
	 */
	private NISAReefCodeBundleDescriptor codePackage = null;
	/**
	 * Jar stored by setCodePackage; copyCode extracts the bundle tar from it, so setCodePackage
	 * has to run first.
	 */
	private JarFile codePackageFile = null;
	/**
	 * These values are read from NISAUtilities properties each time an instance is built.
	 * bundleClassName is looked up in the jar with a .class suffix. bundleTarName is both the
	 * suffix of the local tar and the remote file name that follows the CCL or NCCL prefix, and
	 * reefDesDir is the remote target directory.
	 */
	private final String bundleClassName = NISAUtilities
			.getProperty("REEF_BUNDLE_DESCRIPTOR");
	private final String bundleTarName = NISAUtilities
			.getProperty("BUNDLE_TAR_NAME");
	private final String reefDesDir = NISAUtilities
			.getProperty("REEF_DEST_DIR");
	/**
	 * Total time in milliseconds allowed for one copy cycle, which copyCodeToReef divides by its
	 * 10-second poll. Long.valueOf throws NumberFormatException during construction if the
	 * property is absent or is not a number.
	 */
	private final long copyTimeOut = Long.valueOf(NISAUtilities
			.getProperty("COPY_CODE_TIMEOUT"));
	/**
	 * Name of the environment variable whose value is the local temp directory used for extracted
	 * files, tar copies and report files.
	 */
	private final String reefTempDirEnvName = NISAUtilities
			.getProperty("REEF_TEMP_DIR_ENV_NAME");

	/**
	 * Prefixes put in front of bundleTarName to form the remote CCL and NCCL bundle names.
	 */
	private final String cclPrefix = NISAUtilities.getProperty("CCL_PREFIX");
	private final String ncclPrefix = NISAUtilities.getProperty("NCCL_PREFIX");

	/**
	 * Default report line when no line in the report file matches. It has no second
	 * whitespace-separated token, so isCopyAllowed reads it as allowed.
	 */
	private final String headerNotfound = "header_not_found";
	/**
	 * Load progress taken from the third token of the latest status line. activate sets it to 1 at
	 * the start, so before the first report it is neither 0 (success) nor negative
	 * (isCodeLoadFailed).
	 */
	private int clProgress = 0;
	/**
	 * Percent complete taken from the second token; after activate resets it to 1, it is only ever
	 * raised.
	 */
	private int clPercent = 0;
	/**
	 * Latest status line read from kona 0 by activate's polling loop, exposed by getClStatLine.
	 */
	private String clStatLine = null;
    /**
     * bundleProp holds the properties extracted by setCodePackage and is null if they are absent
     * or unreadable; loadedProp holds the copy fetched from kona 0 by getLoadedBundleVersions.
     */
    private Properties bundleProp = null;
    private Properties loadedProp = null;
    /**
     * MD5 taken from NISAUtilities.md5JarEntry right after the tar is extracted; copyCodeToReef
     * compares it with each kona's copy of the tar.
     */
    private String  bundleTarMd5Sum=null;
	/**
	 * Monitor for remote queries, used by copyCode, the copy checks and convert2saresult;
	 * activate's polling loop uses its own new NISAMonitor instead.
	 */
	private NISAMonitor monitor=new NISAMonitor();
    
	public NISACodeLoad(NIServices servicesNew) {
		this.services = servicesNew;
	}

	/**
	 * Leaves services null, so copyCode, activate and getLoadedBundleVersions, which all read
	 * services, need the other constructor.
	 */
	protected NISACodeLoad()
	{
	}
	/******************************************************************************
	 *set the code package and check its format:
	 *input: code package jar file
	 *1: the bundle descriptor class should be in the package
	 *2: extract the descriptor class and the bundle properties file
	 *   to the temp directory
	 *return: NISAResult - successful or the failure code
	 * ******************************************************************************/

	public NISAResult setCodePackage(JarFile codePackageNew) {
		if (NISAUtilities.getInitialError() != 0)
			return new NISAResult(false, NISAUtilities.getInitialError());

		NISAUtilities.getLog().info(
				"NISACodeLoad.setCodePackage() start " + " - the input jarfile is "
						+ (codePackageNew == null ? null : codePackageNew.getName()) + "\n");
		NISAResult result = new NISAResult();
		// A null jar is rejected with REASON_FAILURE_INVALID_BUNDLE, and codePackageFile keeps its
		// earlier value because the assignment comes after this check.
		if (codePackageNew == null) {
			NISAUtilities.getLog().warning(
					"NISACodeLoad.setCodePackage() finish " + " - the input jar file is "
							+ codePackageNew);
			result.setCode(NISAResult.REASON_FAILURE_INVALID_BUNDLE);
			return result;
		}

		// The jar is stored before the descriptor check, so a jar that fails the checks below
		// still replaces the previous one.
		this.codePackageFile = codePackageNew;
        // The descriptor must be an entry named after bundleClassName plus .class; for example, a
        // property value a/b/Desc needs the entry a/b/Desc.class.
        JarEntry sk = codePackageFile.getJarEntry(bundleClassName + ".class");
        if(sk == null)
        {
        	NISAUtilities.getLog().warning("NISACodeLoad.setCodePackage() - Fail to find the class " +bundleClassName + " in the bundle");
        	result.setCode(NISAResult.REASON_FAILURE_INVALID_BUNDLE);
        	return result;        	
        }
        NISAUtilities.getLog().info("NISACodeLoad.setCodePackage() - Success get the jarEntry " + sk.getName());

		// The temp directory is looked up from the environment on every call. A lookup exception
		// maps to REASON_FAILURE_VARIABLE_NOT_FOUND, and a path that is not a directory maps to
		// REASON_FAILURE_INVALID_FILE.
		String bundleDesPath = null;
		try {
			bundleDesPath = NISAUtilities.getEnvVariable(reefTempDirEnvName);
		} catch (Exception e1) {
			NISAUtilities.getLog().warning(
					"NISACodeLoad.setCodePackage() - Fail " + "The Exception is: \n"
							+ NISAUtilities.getExceptionStackTrace(e1));
			result.setCode(NISAResult.REASON_FAILURE_VARIABLE_NOT_FOUND);
			return result;
		}
		if (!NISAUtilities.isValidDir(bundleDesPath)) {
			NISAUtilities.getLog().warning(
					"NISACodeLoad.setCodePackage() finish - Fail - " + bundleDesPath
							+ " not valid directory");
			result.setCode(NISAResult.REASON_FAILURE_INVALID_FILE);
			return result;
		}

		// The destination keeps the entry's full name below the temp directory.
		String skDestPath = bundleDesPath + File.separator + sk.getName();
		if (!NISAUtilities.extractJarEntry(sk, codePackageFile, skDestPath)) {
			NISAUtilities.getLog().warning(
					"NISACodeLoad.setCodePackage() - Fail Extract  " + sk.getName());
			result.setCode(NISAResult.REASON_FAILURE_EXTRACT);
			return result;
		}

		NISAUtilities.getLog().info("NISACodeLoad.setCodePackage() - Finish extractJarEntry() OK");
		
		// The properties file is optional: a missing entry, a failed extraction or a load error is
		// only logged, bundleProp ends null, and the method still succeeds. The extracted file
		// stays in the temp directory, where copyCode later looks for it by the same path.
		String bundleProperties = NISAUtilities.getProperty("BUNDLE_PROPERTIES_NAME");
		JarEntry jarEntry = codePackageFile.getJarEntry(bundleProperties);
		if (jarEntry != null) {
			String bundleProPathName= bundleDesPath + File.separator + bundleProperties;
			if (NISAUtilities.extractJarEntry(jarEntry, codePackageFile,
					bundleProPathName)) {
				 bundleProp = new Properties();
									
				try {
					bundleProp.load(new FileInputStream(new File(bundleProPathName)));

				} catch (Exception e) {
					NISAUtilities.getLog().warning(
							"setCodePackage() - Failed to load " + bundleProperties);
					bundleProp = null;
				}
			} else {
				NISAUtilities.getLog().warning(
						"setCodePackage() - fail to extract " + bundleProperties);
			}
		} else {
			NISAUtilities.getLog().warning(
					"setCodePackage() - can't find " + bundleProperties);
		}
		
	

		NISAUtilities.getLog().info("NISACodeLoad.setCodePackage() finish " + " - OK ");

		result.setSuccessful(true);
		return result;
	}

	/******************************************************************************
	 *return the code package descriptor
	 * ******************************************************************************/
	public NISAReefCodeBundleDescriptor getCodePackage() {
		return codePackage;
	}

	public JarFile getCodePackageFile() {
		return this.codePackageFile;
	}
	

	/******************************************************************************
	 *return the version of the code package descriptor
	 * ******************************************************************************/
	public NISAResult getBundleVersion() {
		if (NISAUtilities.getInitialError() != 0)
			return new NISAResult(false, NISAUtilities.getInitialError());

		NISAUtilities.getLog().info("NISACodeLoad.getPackageVersion() - start");

		// Fails with REASON_FAILURE_NULL_CLASS while codePackage is null and with
		// REASON_FAILURE_INVALID_BUNDLE when the descriptor gives no version; otherwise the
		// version travels in the result.
		NISAResult result = new NISAResult();
		if (codePackage == null) {
			NISAUtilities.getLog().warning(
					"NISACodeLoad.getPackageVersion() finish " + " - the codePackage class is null");
			result.setCode(NISAResult.REASON_FAILURE_NULL_CLASS);
			return result;
		}

		result.setBundleVersion(codePackage.getVersion());		
		if (result.getBundleVersion() == null) {
			NISAUtilities.getLog().warning("NISACodeLoad.getPackageVersion() finish "
							+ "- the version on the package is invalid");
			result.setCode(NISAResult.REASON_FAILURE_INVALID_BUNDLE);
			return result;
		}

		NISAUtilities.getLog().info("NISACodeLoad.getPackageVersion() sfinish "
		+ " - OK");
		result.setSuccessful(true);
		return result;
	}

	/******************************************************************************
	 *check if the package is compatible with the Reef.
	 *the check is skipped and success is always returned.
	 * ******************************************************************************/
	
	public NISAResult isCompatible(NIESSID essId, int cl_Type)
	{
		
		if(NISAUtilities.getInitialError() != 0)		
			return new NISAResult(false, NISAUtilities.getInitialError());
		// copyCode calls this first, so when the initialization error is zero this step never
		// stops a copy.
		NISAResult result=new NISAResult();
		
		NISAUtilities.getLog().info("NISACodeLoad.isCompatible() start");
		NISAUtilities.getLog().info("NISACodeLoad.isCompatible() - Finish - Skip the compatibility check and return Success ");
		
		NISAUtilities.getLog().info("NISACodeLoad.isCompatible() - OK");			
		result.setSuccessful(true);
		return result;
	}
	
	/******************************************************************************
	 *copy the code bundle tar to both konas of the Reef
	 *input:
	 * 		 1- essId of the cluster we want to get the reef IP addresses
	 * 		 2- cl_type- indicate if it is NCCL / CCL 
	 *return: NISAResult - successful or the failure code
	 * ******************************************************************************/
	
	public NISAResult copyCode(NIESSID essId, int cl_Type)
	{
		if(NISAUtilities.getInitialError() != 0)
			return new NISAResult(false, NISAUtilities.getInitialError());
		
		// Order matters below. The load service and kona IPs are checked before anything is
		// extracted, both konas are asked for permission before the tar is written locally, and
		// the old remote bundles are overwritten before the free-space check.
		NISAUtilities.getLog().info("NISACodeLoad.copyCode() - start \n");
		NISAResult result=new NISAResult();
		String password[] = new String[2];
		
		if(services.getCodeLoadService() == null)
		{
			result.setCode(NISAResult.REASON_FAILURE_CONNECT_ESS);
			NISAUtilities.getLog().warning("finish copyCode() - Fail - codeLoadService = null");
			return result;
		}
			
    	
		// From here on, failures set their code on the result returned by isCompatible rather than
		// on result.
		NISAResult tempRes=isCompatible(essId, cl_Type);
		if (!tempRes.isSuccessful()) {
			NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - Failed - the package is incompatible to Reef");
			return tempRes;
		}

		// Indexes 0 and 1 of this array are used as the two konas throughout; isCopyAllowed checks
		// that there are exactly two.
		String[] konaIPs = NISAUtilities.getKonasIP(essId, services);
		if(konaIPs == null)
		{
			NISAUtilities.getLog().warning("NISACopyCode.copyCode() " +
			        "Fail to get konasIP in method NISAUtilities.getKonasIP()" +
                    ": in ESSNI command getNetworkPorts ");

			tempRes.setCode(NISAResult.REASON_FAILURE_ESSNI_GET_NET_PORTS);
			return tempRes;
		}
		
		// An unresolvable kona 0 address at this step is logged and does not stop the copy, and
		// the return value of pDate is not kept.
		try{
		new NISAMonitor().pDate(InetAddress.getByName(konaIPs[0]));
		}
		catch(UnknownHostException hostE)
		{
			NISAUtilities.getLog().warning("copyCode() - can't get the reef date.\n the Exception is: \n" + 
					NISAUtilities.getExceptionStackTrace(hostE));
		}
		// 0 and 1 let the copy go ahead. -1 maps to the network-ports failure, and -2 and -3 map
		// to the copy-in-progress and load-in-progress refusals. Any other value returns raw code
		// 1.
		int ret=isCopyAllowed(konaIPs, cl_Type);
		switch(ret)
		{
			case 0:
			{
				NISAUtilities.getLog().info("NISACodeLoad.copyCode() - got the copy permission \n");
				break;
			}

			case 1:
			{
				NISAUtilities.getLog().warning("NISACodeLoad.copyCode() -  header not found - act like allowed copy \n");
				break;
			}
			case -1:
			{

				NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - fail isCopyAllowed() miss IP of reef. RC = "
						+ "" + ret + "\n");
				tempRes.setCode(NISAResult.REASON_FAILURE_ESSNI_GET_NET_PORTS);
				return tempRes;
			}
			
			case -2:
			{
				NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - fail Not allowed to copy - copy in progress. "
						+ "isCopyAllowed() RC = " + ret + "\n");
				tempRes.setCode(NISAResult.REASON_CODECOPY_NOTALLOWED_COPY_INPROGRESS);
				return tempRes;
				
			}
			case -3:
			{
				NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - fail Not allowed to copy - cl in progress. "
						+ "isCopyAllowed() RC = " + ret );
				tempRes.setCode(NISAResult.REASON_CODECOPY_NOTALLOWED_CL_INPROGRESS);
				return tempRes;				
			}


			default:
			{
				NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - fail to run isCopyAllowed() unknowen error. " 
						+ "RC = " + ret);
				tempRes.setCode(1);
				return tempRes;
			}
		}
				
		String bundleDesPath = null;
		try {
			bundleDesPath = NISAUtilities.getEnvVariable(reefTempDirEnvName);
		} catch (Exception e1) {
			NISAUtilities.getLog().warning(
					"NISACodeLoad.copyCode() - Fail " + "The Exception is: \n"
							+ NISAUtilities.getExceptionStackTrace(e1));
			tempRes.setCode(NISAResult.REASON_FAILURE_VARIABLE_NOT_FOUND);
			return tempRes;
		}
		if (!NISAUtilities.isValidDir(bundleDesPath)) {
			NISAUtilities.getLog().warning(
					"NISACodeLoad.copyCode() finish " + " - " + bundleDesPath
							+ "not valid directory");
			tempRes.setCode(NISAResult.REASON_FAILURE_INVALID_FILE);
			return tempRes;
		}
		
		
		// The local tar name is the current time in milliseconds followed by bundleTarName, for
		// example 123456 followed by that name, so it still ends with bundleTarName;
		// copyCodeToReef relies on that suffix to decide whether to verify the MD5.
		String desPath = bundleDesPath + File.separator 
		+ Long.toString(Calendar.getInstance().getTimeInMillis()) + bundleTarName;

		File tarFile = NISAUtilities.getBundleTar(codePackageFile, bundleTarName, desPath);
		if(tarFile == null)
		{
        	NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - Failed - the tar file = " + bundleTarName
        			+ "not found");
        	tempRes.setCode(NISAResult.REASON_FAILURE_FILE_NOT_FOUND);
        	return tempRes;

		}
		bundleTarMd5Sum=NISAUtilities.md5JarEntry;
		// Each kona has its own password, indexed 0 and 1 in the same way as konaIPs, and the copy
		// stops if either one is missing.
		password[0]=NISAUtilities.getPassword(essId, services,0);
		password[1]=NISAUtilities.getPassword(essId, services,1);
		if(password[0] == null || password[1] == null )
		{
        	NISAUtilities.getLog().warning("NISACodeLoad.copyCode() " + 
        			"finish " + " - Failed in NISAUtilities.getPassword()" +
        			" pswd 0 = " + ((password[0] == null)? "null " : "OK " ) +
        			" pswd 1 = " + ((password[1] == null)? "null " : "OK " ) );
        	tempRes.setCode(NISAResult.REASON_FAILURE_ESSNI_GET_PASSWORD);
        	return tempRes;
		}
		NISAUtilities.getLog().info("NISACodeLoad.copyCode() - finish to get the password - OK");
		// Runs before the space check, and its copy results are not checked, so a failure there
		// does not stop the copy.
		clearOldBundles(desPath, password, essId, konaIPs);
		
    	int isEnoughSpace = 1;
		// Sizes are compared in kilobytes using integer division: a 2,000,000-byte tar is 1953, so
		// a kona whose dfPersist value is 1500 blocks the copy. A value of 0 or below skips the
		// comparison for that kona, and so does an unresolvable address.
		long tarFileSizeKB = tarFile.length() / 1024;
		NISAUtilities.getLog().info("copyCode(): tar bundle size = " + tarFileSizeKB);
		long konaFreeSpReef[] = { 0, 0 };
		for (int i = 0; i < konaFreeSpReef.length; i++) {
			try {
				konaFreeSpReef[i] = monitor.dfPersist(
						InetAddress.getByName(konaIPs[i]));
				if ( konaFreeSpReef[i] > 0
						&& tarFileSizeKB > konaFreeSpReef[i] ) {
					NISAUtilities.getLog().warning(
							"copyCode(): no free space. IP="
									+ konaIPs[i]
									+ " free_space="
									+ konaFreeSpReef[i]);
					isEnoughSpace = 0;
				}
			} catch (UnknownHostException hostE) {
				NISAUtilities.getLog().warning(
						"copyCode(): can't check free space. Exception:\n"
								+ NISAUtilities.getExceptionStackTrace(hostE));
			}
		}

		if (isEnoughSpace == 0) {
			NISAUtilities.getLog().warning(
					"copyCode(): no free space for bundle. RC=-1098383292");
			tempRes.setCode(NISAResult.REASON_BUNDLE_FREE_SPACE);
			return tempRes;
		}

		
		// Same path that setCodePackage extracted the properties file to; when the file is not
		// there, copyBundleProp only logs and the bundle copy continues.
		File bundlePropFile=new File(bundleDesPath + File.separator + NISAUtilities.getProperty("BUNDLE_PROPERTIES_NAME"));

		copyBundleProp(bundlePropFile, password, essId,konaIPs);
		// cl_Type picks the remote name: NISA_CCL gives cclPrefix plus bundleTarName, and any
		// other value gives ncclPrefix plus it.
		tempRes=copyCodeToReef(essId,konaIPs,password,tarFile.getAbsolutePath(),cl_Type);

		// The local tar is deleted whatever the copy result.
		if(tarFile.delete())
		{
			NISAUtilities.getLog().info("NISACodeLoad.copyCode() - deleted the copied tar file "
					+ tarFile.getAbsolutePath());
		}
		else
		{
			NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - fail to delete the copied tar file "
					+ tarFile.getAbsolutePath());
		}

		// Any copy failure, including a timeout or an unknown OS inside copyCodeToReef, is
		// reported here as REASON_FAILURE_COPY_CODE.
		if (!tempRes.isSuccessful()) {
			tempRes.setCode(NISAResult.REASON_FAILURE_COPY_CODE);

			NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - Failed - copyCodeToReef");
		}
		else {			
			NISAUtilities.getLog().info("NISACodeLoad.copyCode() - finish - OK");
			tempRes.setSuccessful(true);	

		}		
		return tempRes;
	}
	
    /**
     * Sends the extracted properties file with code type -1, so it lands in reefDesDir under its
     * own name; getLoadedBundleVersions later reads that remote copy back. The local file is
     * deleted only after a successful copy, and a failed copy is logged without being reported to
     * the caller.
     */
    private void copyBundleProp(File bundlePropFile, String[] password, NIESSID essId, String[] konaIPs)
    {
        if(bundlePropFile.isFile())
        {
            NISAUtilities.getLog().info("bundleProp exist, send it to reef");
            NISAResult propCopyRes=copyCodeToReef(essId,konaIPs,password,bundlePropFile.getAbsolutePath(),-1);
            if(propCopyRes.isSuccessful())
            {
                    NISAUtilities.getLog().info("bundle properties has copied");
                    if(!bundlePropFile.delete())
                    {
                         NISAUtilities.getLog().warning("failed to del bundlePropFile");
                    }

            }
            else
            {
                 NISAUtilities.getLog().warning("failed copy bundle properties. conmtinue.");
            }


        }
        else
        {
            NISAUtilities.getLog().warning("bundle properties not exist. continue.");
        }
    }

    /*
     * Overwrites the CCL and NCCL bundles on the Reef with an empty file
     */
    private void clearOldBundles(String desPath, String[] password, NIESSID essId, String[] konaIPs) {
		// The empty file's name is the tar path plus .empty, so it does not end with bundleTarName
		// and copyCodeToReef skips the MD5 check for it. It holds the single character 0 and is
		// copied once as code type 0 and once as code type 1, taking the CCL and NCCL remote
		// names.
		File emptyTar = new File(desPath + ".empty");
    	try {
    		NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - Copying over empty files");
    		emptyTar.createNewFile();
    		PrintWriter emptyTarFile = new PrintWriter(new FileOutputStream(emptyTar));
    		emptyTarFile.print(0);
    		emptyTarFile.flush();
    		emptyTarFile.close();
    		copyCodeToReef(essId,konaIPs,password,emptyTar.getAbsolutePath(),0);
    		copyCodeToReef(essId,konaIPs,password,emptyTar.getAbsolutePath(),1);
    	} catch(IOException sevExc) {
    		NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - Empty file creation failed, continue on");
    	} finally {
    		if(!emptyTar.delete()) {
		     NISAUtilities.getLog().warning("NISACodeLoad.copyCode() - fail to delete the empty file "
		    		 + emptyTar.getAbsolutePath());
    		}
    	}
	}

	/******************************************************************************
	 *check on both konas if copying the bundle is allowed.
	 *a kona whose report can't be read counts as allowed.
	 * input: konaIPs- the konas IP addresses
	 *		cl_Type - CCL / NCCL
	 * return:
	 * 0- copy allowed
	 * -1- not exactly 2 IPs
	 * -2- copy not allowed in at least one kona
	 * ******************************************************************************/
	protected int isCopyAllowed(String konaIPs[], int cl_Type)
	{

		int isAllowed = -1;
		if(konaIPs.length != 2)
		{
						NISAUtilities.getLog().warning("isCopyAllowed() - fail doesn't have 2 IPs. "
												 + "IP length = " + konaIPs.length+"\n");
			return -1;	
		}
		
		NISAUtilities.getLog().info("isCopyAllowed() - start for IP " + konaIPs[0] + " " + konaIPs[1]
		                                              	+ " type " + cl_Type + "\n");
		
		
		String reports[] = new String[2] ;
		boolean copyAllowed[] = new boolean[2]; 
		// The two reports are fetched one after the other; each getStatReport call uses the same
		// kona-0 return-code slot in NISAUtilities, and the sequential order keeps their codes
		// apart.
		reports[0] = getStatReport(konaIPs[0],cl_Type);
		reports[1] = getStatReport(konaIPs[1],cl_Type);
		NISAUtilities.getLog().info("isCopyAllowed() - got the reports: kona0 " + reports[0]
									+ " kona1 " + reports[1]);
		
		// Each line is split on whitespace, and its second token is read as a number, where 0
		// means allowed. For example, 'ALLOW_COPY 0' allows and 'ALLOW_COPY 1' blocks, while a
		// null report or a one-token line such as the header_not_found default also allows. Both
		// konas must allow for the result to be 0; otherwise it is -2.
		for(int i = 0;i< reports.length ;i++)
		{
			if(reports[i] == null)
			{
				copyAllowed[i] = true;
				NISAUtilities.getLog().warning("isCopyAllowed() - fail to get the report for kona "
												+ i );
			}
			else
			{
				String[] tokens = reports[i].split("\\s");
				copyAllowed[i] = ((tokens.length<2)?0:Integer.valueOf(tokens[1])) == 0; 
				NISAUtilities.getLog().info("isCopyAllowed() - report for kona " + i +" = "
												+ copyAllowed[i]);
			}	
		}
		
		if((copyAllowed[0]) && (copyAllowed[1]))
		{
			NISAUtilities.getLog().info("isCopyAllowed() - OK. Allowed cl_0=" 
					+ copyAllowed[0] + " cl_1=" + copyAllowed[1]);
			isAllowed = 0;
		}
		else
		{
			NISAUtilities.getLog().warning("isCopyAllowed() - fail. NOT ALLOWED at least in "
					+ "one kona. \n cl0 " + copyAllowed[0] 
					+ " cl1 " + copyAllowed[1]);	
			
			isAllowed = -2;
		} 

		return isAllowed;
	}
	/******************************************************************************
	 * copy a file to both konas of the Reef in up to two cycles.
	 * codeType -1 copies it into the destination directory under its own name.
	 * ******************************************************************************/
	private NISAResult copyCodeToReef(NIESSID essID, String[]konaIP, String[]password, String filePath, int codeType)
	{
		
		NISAUtilities.getLog().info("copyCodeToReef() - start ESSID=" + essID + " bundleTarName="
				+ bundleTarName + "\n");
		
		NISAResult result = new NISAResult();
		String remoteName; 
		String userName = NISAUtilities.getProperty("MN_USER_NAME");
		int []rc = new int[2];
		NISACopyCodeThread []threads = new  NISACopyCodeThread[2];
		
		// Code type -1 leaves remoteName empty, so the target is reefDesDir itself and the copy
		// keeps the local file name. 0 gives cclPrefix plus bundleTarName, and any other value
		// gives ncclPrefix plus it.
		if(codeType == -1)
		{
			remoteName = "";
		}
		else
		{
			String prefix = (codeType==NISA_CCL)?cclPrefix:ncclPrefix;
			remoteName = prefix + bundleTarName;
		}
				
		int nKonaCopy = 2;
		int idKona[] = {0,1};
			
		String parameters[] = new String[2];
		String scriptName;
		// On Linux the password is the first word and the target is user@ip:/ followed by the
		// directory. On Windows the arguments carry -pw and a quoted local path, and the target
		// has no leading slash. Any other OS returns REASON_FAILURE_UNKNOWN_OS before a thread
		// starts.
		if(NISAUtilities.linuxOs())
		{
			parameters[0]= password[0] +" " +  filePath  + " " + userName + "@" +
						konaIP[0] +":/" + reefDesDir + remoteName;
			parameters[1]= password[1] +" " +  filePath + " " + userName + "@" +
						konaIP[1] +":/" + reefDesDir + remoteName;
			scriptName=NISAUtilities.getProperty("COPY_TO_REEF_LNX_CMD");
			
		}
		else if (NISAUtilities.winOs())
		{
			
			parameters[0]="-pw " + password[0] +" \"" +  filePath  + "\" " + userName + "@" +
				konaIP[0] +":" +  reefDesDir + remoteName;
			parameters[1]="-pw " + password[1] +" \"" +  filePath + "\" " + userName + "@" +
				konaIP[1] +":" + reefDesDir + remoteName;
			scriptName=NISAUtilities.getProperty("COPY_TO_REEF_WIN_CMD");
		}
		else // fail
		{
			System.err.println("can not recognized the Operation System type");
			NISAUtilities.getLog().warning("copyCodeToReef() - finish, can not recognized the " +
					"Operation System");
			result.setCode(NISAResult.REASON_FAILURE_UNKNOWN_OS);
			return  result;
		}

		{
		
			
		long currentFileSize[] = {0,0}; // last known file size on each kona
		int i;
		// non zero - the kona still needs a copy
		for( i= 0;i<nKonaCopy;i++)
			 rc[i] = 1;
		i=0;
		int chkFisSizeCounterLim = 12; // check the copy progress every 12 sleeps
		
		// At most two cycles run. The first copies to both konas, and a second runs only if a
		// kona's return code was nonzero, restarting the copy just for those konas.
		while(i<2)
		{
			NISAUtilities.getLog().info("copyCodeToReef() - Start copy cycle # "
						+ i + "\n");
			for(int j=0;j<nKonaCopy;j++)
			{
				// A kona whose copy already succeeded keeps its finished first-cycle thread, which
				// is not alive, so the wait loop below only tracks the restarted copy.
				if(rc[j]!=0)
				{
					threads[j] = new NISACopyCodeThread(scriptName, parameters[j],
							(idKona[j]));
					threads[j].start();
					
					NISAUtilities.getLog().info("copyCodeToReef() - start thread " + j +
							" parms= -pw *** " + filePath + " " + userName + "@" + konaIP[j]
							+ ":" + reefDesDir + remoteName);
				}
						
		    }

			
			// Polls every 10 seconds until copyTimeOut is used up. A copyTimeOut of 600000 gives
			// timeLim 60, and with chkFisSizeCounterLim 12 the remote size is checked on polls 12,
			// 24, 36, 48 and 60, once every two minutes. The loop ends early once neither thread
			// is alive.
			long sleepTime = 10000;
			// max time for file copy;
			int timeLim = (int) (copyTimeOut / sleepTime);
			
			for(int counter=1;counter<=timeLim;counter++)
			{					
					try
					{
						Thread.sleep(sleepTime);
						if((threads[0].isAlive()) || (threads[1].isAlive()))
						{
							if(0 == counter%chkFisSizeCounterLim )
							{
		    					// testCopyProgress interrupts a thread whose remote file has not
		    					// grown since the last check, and its return value becomes the new
		    					// baseline for that kona.
		    					for(int cntr=0;cntr< threads.length;cntr++)
	    						{
										// check if copy stuck
										currentFileSize[cntr] = testCopyProgress(threads[cntr], 
												konaIP[cntr],reefDesDir + remoteName, currentFileSize[cntr]);																									
	    						}
							}
						}
						else
						{
							NISAUtilities.getLog().info("copyCodeToReef(): no thread alive. break");
							break;	
						}
					}
					catch (Exception e)
					{
						// An exception during a poll is logged, and the wait goes on with the next
						// poll.
						NISAUtilities.getLog().warning("copyCodeToReef(): Exception in monitor copy process -> continue \n"
								+ NISAUtilities.getExceptionStackTrace(e));
					}

			}
			
			{
				int rcSum = 0;
				
				// After the wait, a thread that is still alive is interrupted and the result gets
				// REASON_FAILURE_TIMEOUT; its return code is then read at once.
				for(int cntr=0;cntr< threads.length;cntr++)
				{
						if(threads[cntr].isAlive())
						{
							NISAUtilities.getLog().warning("copyCodeToReef(): timeout on thread="+cntr);
							threads[cntr].interrupt();
							
							result.setCode(NISAResult.REASON_FAILURE_TIMEOUT);
						}
						rc[cntr] = threads[cntr].getReturnCode();

					 // Only the bundle tar is MD5-checked, recognized by a name that ends in
					 // BUNDLE_TAR_NAME. A zero return code becomes 1 when testMd5Sum reports a
					 // mismatch, which makes that kona retry in the next cycle.
					 if (filePath.endsWith(NISAUtilities.getProperty("BUNDLE_TAR_NAME")))
					 {
						 rc[cntr] = ((rc[cntr] == 0) && (!testMd5Sum(bundleTarMd5Sum, konaIP[cntr], reefDesDir + remoteName)))? 1 : rc[cntr]; 						 
					 }

					NISAUtilities.getLog().info("copyCodeToReef(): finish kona" + cntr + " RC=" 
	        				+ rc[cntr] );
					rcSum = rcSum + rc[cntr];
				}
				
				// Success needs the return codes to sum to 0. Otherwise the cycle's code becomes
				// REASON_FAILURE_COPY_CODE unless a timeout code was already set, and the next
				// cycle starts.
				if(rcSum == 0)
				{
					result.setSuccessful(true);
					break;
				}
				else
				{
					result.setCode((result.getCode()==0)?NISAResult.REASON_FAILURE_COPY_CODE:result.getCode());
					NISAUtilities.getLog().info("copyCodeToReef(): finish copy cycle #" + i + " RC=" +
							Integer.toHexString(result.getCode()));

					i++;
				}
			}
			
		}

		NISAUtilities.getLog().info("copyCodeToReef(): finish. RC="+Integer.toHexString(result.getCode()));
		return result;
		}

	}
	private long testCopyProgress(NISACopyCodeThread thread, String konaIP,
			String reefpath, long chkFisSizeLast)
	{
			NISAUtilities.getLog().info("testCopyProgress(): start Ip=" + konaIP + " fileName="+reefpath
														+ " lastSize="+chkFisSizeLast );
		if(!thread.isAlive())
		{
			NISAUtilities.getLog().warning("testCopyProgress(): thread dead. IP=" + konaIP
					+ " RC=" + chkFisSizeLast);
					return chkFisSizeLast;
		}
		try
		{
			long currentFileSize;
			// The size is the text after the first colon of the fileStat reply, up to the next
			// space; for example, a reply 'size:5120 blocks' gives 5120.
			currentFileSize = Long.parseLong(monitor.fileStat(reefpath,InetAddress.getByName(konaIP))
										.split(":")[1].split(" ")[0]);
					
					// A size that has not grown since the previous check counts as stuck, for
					// example last 4096 and current 4096; the thread is interrupted and -1 is
					// returned. An exception, or a thread that has already ended, returns the
					// previous size unchanged.
					if(currentFileSize <= chkFisSizeLast)
					{
						NISAUtilities.getLog().warning("testCopyProgress(): finish IP=" +
						 konaIP +" copy stuck, kill process RC=-1. IP=" + konaIP);
						thread.interrupt();
						return -1;
					}
			
			
				NISAUtilities.getLog().info("testCopyProgress(): IP=" + konaIP +
				" finish. lastSize=" + chkFisSizeLast + " RC=currentSize=" + currentFileSize);
				return currentFileSize;
			


		}
		catch (Exception localException)
		{
						NISAUtilities.getLog().warning("testCopyProgress(): finish IP=" +
					    konaIP + " Exception, RC=" + chkFisSizeLast + "\n"
								+ NISAUtilities.getExceptionStackTrace(localException));
		}
		return chkFisSizeLast;
	}
	private boolean testMd5Sum(String md5LocalPar,String konaIP,String fileName)
	{
		NISAUtilities.getLog().info("testMd5Sum(): start localMd5=" + md5LocalPar + " IP=" + konaIP
										+ " file=" + fileName);

		try
		{
            
			String md5Reef=monitor.md5sum(fileName, InetAddress.getByName(konaIP));
		    NISAUtilities.getLog().info("testMd5Sum(): md5sum result: "
					 + "\nlocal =" + md5LocalPar + "\nremote=" + md5Reef + " IP=" + konaIP);

			// Only a mismatch between two non-null sums returns false. A null on either side, or
			// any exception, is logged and counts as a match, so such a copy is not retried.
			if((md5LocalPar == null) || (md5Reef == null))
			{
					NISAUtilities.getLog().warning("testMd5Sum(): can't check md5sum, at least one "
													+ "null IP=" + konaIP);
			}
			else
			{
				if(0!= md5LocalPar.compareTo(md5Reef))
				{
						NISAUtilities.getLog().warning("testMd5Sum(): Ip=" + konaIP
							+  " md5sum not correct RC=false");
						return false;
					
				}
			}
		}
		catch (Exception localException1)
		{
					
					NISAUtilities.getLog().warning("testMd5Sum(): Exception:"
							+ NISAUtilities.getExceptionStackTrace(localException1));
		}
		NISAUtilities.getLog().info("testMd5Sum(): finish RC=true IP="+konaIP);
		return true;
	}

	/**
	 * Runs one script through NISAUtilities.ourExec with its output sent to reDirectFileName, then
	 * posts the return code into the static NISAUtilities slot for kona 0 or kona 1, because run
	 * cannot return a value. Callers read that slot after join.
	 */
	private class RunScriptThread extends Thread
	{
		private String scriptName; 
		private String cmdParams;
		private int konaId;
		private String reDirectFileName;
		volatile boolean stop = false;
		
		
		private RunScriptThread(String scriptNamePar, 
									String cmdParamsPar,
									int konaIdPar,
									String reDirectFileNamePar)
		{
			this.scriptName =scriptNamePar;
			this.cmdParams = cmdParamsPar;
			this.konaId = konaIdPar;
			this.reDirectFileName = reDirectFileNamePar;
		}
		
		public void run()
		{    
			int rc = 0;
			NISAUtilities.getLog().info("RunScriptThread.run() - Start running "
					+ scriptName +" to " +reDirectFileName);

			// SCP_RESPONSE is passed to ourExec with the command; getStatReport later strips one
			// leading character from a report line that starts with the same text.
			String SCP_RESPONSE = NISAUtilities.getProperty("SCP_RESPONSE");

			try {
				rc = NISAUtilities.ourExec(scriptName, cmdParams, SCP_RESPONSE,
						reDirectFileName);
			} catch (FileNotFoundException e1) {
				// A FileNotFoundException becomes return code 1, so callers see a failure rather
				// than the initial 0.
				rc=1;

    			NISAUtilities.getLog().warning("NISACopyCodeThread.run() Fail - execption:"
    					+ NISAUtilities.getExceptionStackTrace(e1));
			}
			
			// A konaId other than 0 or 1 leaves both slots untouched, so a caller reading a slot
			// gets whatever an earlier run stored there.
			if(konaId == 0)
			{
				NISAUtilities.setCopyToKona0RetCode(rc);
			}
			else if(konaId == 1)
			{
				NISAUtilities.setCopyToKona1RetCode(rc);
			}
			else
			{
				NISAUtilities.getLog().warning("RunScriptThread.run()" + 
												" - no common return value is set ");
			}						
			
			NISAUtilities.getLog().info("RunScriptThread.run() finish " 
										+ "the return code is "+ rc);

		}
	}
	
	/******************************************************************************
	 * activate the code load through the code load service and monitor its
	 * state on the first kona until it finishes, fails or times out.
	 * input:
	 *		1- essId of the cluster
	 *		2- CL_Type- NCCL or CCL
	 *		3- kona option
	 *return: NISAResult - successful or the failure code
	 * ******************************************************************************/
	public NISAResult activate(NIESSID essId, NICodeLoadOption CL_Type,NIKonaOption konaOption)
	{
		if(NISAUtilities.getInitialError() != 0)
			return new NISAResult(false, NISAUtilities.getInitialError());	
	
		
		NISAUtilities.getLog().info("activate() - Start for essId= " + essId 
				+ " Type= " + CL_Type + " kona=" + konaOption +"\n");
		   		   
    	NISAResult result=new NISAResult();
    	// Both values are reset for each run before any remote call, so a status read during setup
    	// shows an unfinished load that has not failed.
    	clProgress = 1;
    	clPercent = 1;
		String[] konaIPs = NISAUtilities.getKonasIP(essId, services);
		
		// At least two addresses are required, although the monitoring below only queries index 0.
		String logText = (konaIPs == null) ?  "activate() essid="+essId +" - Fail to get reefIPs = null":
    		 (konaIPs.length < 2)?
    				"activate() essid="+essId +" - Fail to get reefIPs - get only "
    				+ konaIPs.length + "IPs from the 2 konas":
    					"activate() essid="+essId +" - finish OK to get reef IPs cl_0 = "
    					+ konaIPs[0] + " cl_1 = " + konaIPs[1];
		
		if((null == konaIPs) || (konaIPs.length < 2))
		{
			NISAUtilities.getLog().warning(logText);
			result.setCode(NISAResult.REASON_FAILURE_ESSNI_GET_NET_PORTS);
			return result;
				
		}
    	NISAUtilities.getLog().info(logText);		
		

		 // Baseline status line from before activation: up to 3 reads of kona 0, with a 30-second
		 // sleep after each null reply. If all three fail, the placeholder noPreCl stays, and
		 // later comparisons against it match only a reply that is exactly that text.
		 String preCl=null;
    	 int ATTEMPS = 3;
          String clLine = null; 
          int ATTEMPS_COUNT = 0;
          preCl = "noPreCl";
          ATTEMPS_COUNT = 0;
          
          while(ATTEMPS_COUNT < ATTEMPS)
          { 
        	  try{
                  clLine = this.monitor.clState(InetAddress.getByName(konaIPs[0]));
        	  }
        	  catch(UnknownHostException hostE)
        	  {
        		  NISAUtilities.getLog().warning("activate(): wrong reef IP. Exception:"
  						+ NISAUtilities.getExceptionStackTrace(hostE));
        	  }
              NISAUtilities.getLog().info("activate() essid="+essId +" : in try #" + ATTEMPS_COUNT + ": " +
                          "preCl=" + clLine);
              if (null == clLine)
              {
            	  try
            	  {
            		  Thread.sleep(30000);
            	  }
            	  catch (InterruptedException e)
            	  {
            		  NISAUtilities.getLog().warning("activate() essid="+essId +" - failed sleep...");
            	  }
              }
              else
              {
            	  preCl = clLine.trim();
            	  break;
              }
              
              ATTEMPS_COUNT ++;
          }
          NISAUtilities.getLog().info("activate(): essid="+essId + " preCl line= " 
        		              + preCl);
          	
          int sleepTime = NISAUtilities.getIntProperty("ACTIVATE_STATUS_SLEEP_TIME");
          
          // All limits are counted in polling cycles of sleepTime milliseconds. The overall limit
          // depends on NCCL versus CCL, and separate limits cap consecutive unanswered polls and
          // consecutive unchanged lines.
          int maxNumberOfCl_STAT_ASK = (CL_Type instanceof NICodeLoadNonConcurrent)?
        				              NISAUtilities.getIntProperty("NCCL_ACTIVATE_TIME_OUT"):
        				              NISAUtilities.getIntProperty("CCL_ACTIVATE_TIME_OUT");
    	  int maxNoResponseClSTAT = NISAUtilities.getIntProperty("CL_NORESPONSE_TIME_OUT"); 
          int maxNoChangeClSTAT = NISAUtilities.getIntProperty("CL_NOCHANGE_TIME_OUT");
                                                               
          int noResponseClSTAT = 0;
          int noChangeClSTAT = 0;
          int cyclesCount = 0;
          int numberOfFieldsInLine = 3;
          

        // Comparing against the pre-activation line makes a status that never moves from it count
        // as unchanged.
        String clStatLineLast = preCl;
        NICodeLoadService codeLoadService = services.getCodeLoadService();

        try
        {
    		NISAUtilities.getLog().info("activate(): essid="+essId +
    				" send activat cmd to reef ");


        	  // A failed activation call goes to convert2saresult with a 'coming_from rc=' line,
        	  // which selects its table of script return codes. An exception from the call returns
        	  // REASON_FAILURE_ESSNI_EXCEPTION, and both cases return before any polling.
        	  NICodeLoadResult codeLoadResult=codeLoadService.activateCodeLoad(essId, CL_Type, konaOption);
            if (!codeLoadResult.isSuccessful())
            {
            	int rc = codeLoadResult.getCode(); 

            	NISAUtilities.getLog().warning("activate(): essid="+essId +
						" - Fail to execute cl script. RC= " + rc);
				return convert2saresult("coming_from rc="+rc,rc,konaIPs[0],CL_Type);

            }

		}catch (Exception localException)
        {
        	NISAUtilities.getLog().warning("activate(): essid="+essId +
        	" - Fail to execute the cl script \n the Exception is: " 
        	+ NISAUtilities.getExceptionStackTrace(localException));
        	
        	result.setCode(NISAResult.REASON_FAILURE_ESSNI_EXCEPTION);
			return result;     	

        }

		NISAUtilities.getLog().info("\nactivate(): essid="+essId +" - code load script started "+"\n");

		try{
			new NISAMonitor().pDate(InetAddress.getByName(konaIPs[0]));
		}
		catch(UnknownHostException hostE)
		{
            NISAUtilities.getLog().warning("activate(): essid="+essId +
    				" - can't get the reef date.\n the Exception is: \n" 
    		+ NISAUtilities.getExceptionStackTrace(hostE));
		}
		
		

		 // This local monitor shadows the field for the rest of the method.
		 NISAMonitor monitor = new NISAMonitor();
   
        // The loop ends on success, on a negative progress value, or when the cycle limit or the
        // no-response limit is reached. It also ends when the line stays unchanged past its limit
        // and isCodeLoadActive does not answer yes.
        while ((cyclesCount < maxNumberOfCl_STAT_ASK) && (noResponseClSTAT < maxNoResponseClSTAT))
        {
			cyclesCount++;
        	try {
        		Thread.sleep(sleepTime);
             	// The reply goes into the clStatLine field. If the sleep or the query throws, the
             	// field keeps its previous value, which then compares as unchanged.
             	clStatLine = monitor.clState(InetAddress.getByName(konaIPs[0]));
			}
        	catch(Exception e1)
        	{
	        		NISAUtilities.getLog().warning("activate(): essid="+essId + " cycle - "
	        				+ cyclesCount +" Exception while sleep & getCl report: \n" +
	        				NISAUtilities.getExceptionStackTrace(e1));
			}
           
           	// A null reply counts against both the no-response and the no-change limits; the next
           	// non-null reply resets only the no-response count.
           	if(clStatLine == null)
           	{
           		noResponseClSTAT++;
           		noChangeClSTAT++;
           		NISAUtilities.getLog().warning("activaate(): essid="+essId
           				+ "clStat - no response \n"
           				+ " noRespCount=" + noResponseClSTAT
           				+" noChangeCount="+noChangeClSTAT
        								+ " totCycle="+cyclesCount
        								+" maxAsk4Stat="
        								+maxNumberOfCl_STAT_ASK
           						+"");
           		continue;
           	}
 

           	try
           	{
                noResponseClSTAT = 0;
           		if(0 == clStatLine.compareTo(clStatLineLast))
           		{
           			noChangeClSTAT++;
                    
           			NISAUtilities.getLog().warning("activate(): essid="+essId
           					+ "clStat - no change noChangeReport="
        								+noChangeClSTAT + " maxNoChange="+maxNoChangeClSTAT
	    								+ " totCycle="+cyclesCount+" maxAsk4Stat="
	    								+maxNumberOfCl_STAT_ASK+"");
           			
           			// After maxNoChangeClSTAT unchanged cycles, kona 0 is asked whether a load is
           			// active. An answer of yes, in any case, keeps polling, and because the count
           			// is not reset the question is asked again on every further unchanged cycle.
           			// Any other answer, including null, breaks out with no code, and the break is
           			// later classified as a no-change timeout.
           			if(noChangeClSTAT >= maxNoChangeClSTAT)
           			{

           				NISAUtilities.getLog().info("activate(): essid="+essId + " reached maxNoChange -> check if cl active");
           				String clActive = monitor.isCodeLoadActive(InetAddress.getByName(konaIPs[0]));
           				if((clActive != null) && 
           						(0==clActive.compareToIgnoreCase("yes")))
           				{
               				NISAUtilities.getLog().info("activate(): essid="+essId + " clActive=" + clActive + " -> continue monitor");
           					continue; 
           				}
           				NISAUtilities.getLog().info("activate(): essid="+essId + " clActive=" + clActive + " --> exit");
           				
           				break;

           				
           			}
           			continue;  
           			
           		}
           		// A changed line resets the no-change count and becomes the new comparison base
           		// before it is parsed, so a malformed line still counts as a change.
           		noChangeClSTAT = 0;
           		clStatLineLast = clStatLine;	
        		String[]tokens = clStatLine.split("\\s");
        		                                        
        		// Lines with fewer than three whitespace-separated tokens are skipped; otherwise
        		// token 1 is the percent and token 2 is the progress code.
        		if(numberOfFieldsInLine > tokens.length)
        		{
            		NISAUtilities.getLog().warning("activate(): essid="+essId
        									+" - missing required values clStatLine="+clStatLine);
            		continue;
    			}
            	else
            	{
            		// the percent only moves forward
            		if(clPercent < Integer.valueOf(tokens[1]))
            		{
            			clPercent = Integer.valueOf(tokens[1]);
            		}
            		
            		clProgress = Integer.valueOf(tokens[2]);
            		
        			String clCode="statetimeout=";
        			String tempStringStateTimeout;

        			int cStateTimeOutIndex;
        			// A statetimeout= field overrides the no-change limit by turning seconds into
        			// cycles: statetimeout=600 with a sleepTime of 10000 ms gives 600 / 10 = 60
        			// cycles. Without the field the configured default comes back, so an override
        			// lasts only while lines keep carrying it.
        			if ((cStateTimeOutIndex = clStatLine.indexOf(clCode)) >= 0)
        			{
        				tempStringStateTimeout = clStatLine.substring(cStateTimeOutIndex+clCode.length());
        				maxNoChangeClSTAT = Integer.valueOf((tempStringStateTimeout.split("\\s"))[0])
        					/(sleepTime/1000);
            			NISAUtilities.getLog().info("activate(): essid="+essId
            					+ " - maxNoChange = "+maxNoChangeClSTAT);

        			}
        			else
        			{
            			maxNoChangeClSTAT = NISAUtilities.getIntProperty("CL_NOCHANGE_TIME_OUT");
	    				NISAUtilities.getLog().warning("activate(): essid="+essId 
	    						+ " - state time out field is missing");
        			}
        			NISAUtilities.getLog().info("activate(): essid="+essId +
        					" - finish get the State for cycle " + cyclesCount + " percent=" + 
        					clPercent + " progress="+clProgress + "\n");
           		}
           	}
            catch(Exception e2)
            {
            	
            	// A parse error is logged and the cycle is skipped; the line has already been
            	// stored as the comparison base.
            	NISAUtilities.getLog().warning("activate(): essid="+essId +" - Exception in cycle "
            			+ cyclesCount + " from " + maxNumberOfCl_STAT_ASK +
            						"\n the Exception is \n " +
            						NISAUtilities.getExceptionStackTrace(e2));
            	continue;
            }
           	
           	// Negative progress ends the run as a failure mapped by convert2saresult, and 0 ends
           	// it as a success. Both happen only if the line differs from the pre-activation
           	// baseline; a line equal to it is taken as left over from before the load, and polling
           	// continues.
           	if(clProgress < 0)
           	{
   				if ((null != preCl) && (0 == (clStatLine.compareTo(preCl))))
   				{
   	            	NISAUtilities.getLog().warning("activate(): essid="+essId +
   		    		" the clStatLine is the same as the one before start cl - continue");						
   				}
   				else
   				{
   	            	NISAUtilities.getLog().warning("activate(): essid="+essId +
   	        				" finish Fail the clProgress=" + clProgress + "\n");
   	            	result = convert2saresult(clStatLine,clProgress,konaIPs[0],CL_Type);
   	            	break;					
   				}
           	}
           	if(clProgress == 0)
           	{
   				if ((null != preCl) && (0 == (clStatLine.compareTo(preCl))))
   				{
   	            	NISAUtilities.getLog().warning("activate(): essid="+essId + " the " +
   	            			"clStatLine is the same as the one before start cl - continue");					
   				}
   				else
   				{
   	            	NISAUtilities.getLog().info("activate(): essid="+essId +" - finish " +
							"Success \n");
   	            	result.setSuccessful(true);
   	            	break;		
   				}
           	}

        }

		NISAUtilities.getLog().info("activate(): essid="+essId 
                    + " - finish :\n"
        					+ " maxNoRespond=" + maxNoResponseClSTAT+", noRespCount= " +
        					noResponseClSTAT + "\n "
        					+ "maxNoChange=" + maxNoChangeClSTAT+", noChangeCount="+
        					noChangeClSTAT + "\n "
        					+ "maxAsk4Stat=" + maxNumberOfCl_STAT_ASK+", cyclesCount="+
        					cyclesCount);

		if(!result.isSuccessful())
		{
			// A code already set by convert2saresult is kept. Otherwise the cause is picked in
			// this order: no response, no change, then the overall cycle limit. For example, with
			// maxNumberOfCl_STAT_ASK 5 and five answered, unchanged polls below the no-change
			// limit, the run ends with REASON_FAILURE_TIMEOUT.
			if(0 == result.getCode())
			{
				if(noResponseClSTAT >= maxNoResponseClSTAT)
				{
					result.setCode(NISAResult.REASON_FAILURE_CL_NORESPONSE_TIMEOUT);
				}
				else if(noChangeClSTAT >= maxNoChangeClSTAT)
				{
					result.setCode(NISAResult.REASON_FAILURE_CL_NOCHANGE_TIMEOUT);
				}
				else if(cyclesCount >= maxNumberOfCl_STAT_ASK)
				{
					result.setCode(NISAResult.REASON_FAILURE_TIMEOUT);
				}
			}
			NISAUtilities.getLog().warning("activate(): essid="+essId
					+ " - Failure. RC=" + Integer.toHexString(result.getCode()));
		}
		else
		{
			NISAUtilities.getLog().info("activate(): essid="+essId
					+ " - finish Successful ");
		}

		return result;		
	}
	
	protected NISAResult convert2saresult(String clStatLine, int clRc, String konaIP, NICodeLoadOption clType)
	{
		NISAUtilities.getLog().info("convert2saresult() - start clRc="
				+ clRc + "\nclStatLine=" + clStatLine + "");
		int rcResult = 0;
		int absClRc;
		boolean convertFailed = true;
		String[] messageTextArr = null;
		int[] smsanityErrorMatrix = null;
		

		// Works on the absolute value, so -42 and 42 map the same way.
		absClRc = (clRc < 0)? -clRc : clRc ; 

		// Lines starting with coming_from come from activate's failed activation call and are
		// mapped by return code: 2 and 28 to a bundle error, 42 to REASON_CL_GT2CF_TIMEOUT, and 82
		// to a lock.
		if (clStatLine.matches("coming_from.*"))
		{
			NISAUtilities.getLog().info("convert2saresult() - coming_from err No."+clRc);
			switch (absClRc)
			{
			case 2:
			case 28:
				rcResult = NISAResult.REASON_CL_BUNDLE_ERROR;
				convertFailed = false;
				break;
			case 42:
				rcResult = NISAResult.REASON_CL_GT2CF_TIMEOUT;
				convertFailed = false;
				break;
			case 82:
				rcResult = NISAResult.REASON_CL_LOCK;
				convertFailed = false;
				break;
			default:	
				break;
			}
		}
		else
		{
			// Otherwise the code is the number between error4sa= and the next '-', so '...
			// error4sa=12-...' gives 12, a hardware problem. When the tag is absent, indexOf
			// returns -1 and start becomes 8, one less than the tag's length of 9, so this block
			// is skipped. A value that is not numeric leaves the absolute clRc in place.
			String errorCode = "error4sa=";
			int start;
			if ((start = clStatLine.indexOf(errorCode)+errorCode.length()) >= errorCode.length())
			{
				String intValueStr = clStatLine.substring(start, clStatLine.indexOf('-', start));
				try
				{
					absClRc = Integer.valueOf(intValueStr);
				}
				catch(NumberFormatException nfe)
				{
					NISAUtilities.getLog().warning("convert2saresult() - can't convert intVal " + intValueStr);
				}
				
				NISAUtilities.getLog().info("convert2saresult() - going_to error4sa No."+absClRc);					
				
	            switch (absClRc)
	            {
	            case 13:
	                rcResult = NISAResult.REASON_CL_SW_PROBLEM;
	                convertFailed = false;
	                break;
	            case 12:
	                rcResult = NISAResult.REASON_CL_HW_PROBLEM;
	                convertFailed = false;
	                break;
	            case 2:
	            {
	                rcResult = NISAResult.REASON_FAILURE_SMSANITY_CHECKS;
	                convertFailed = false;
	                try
	                {

	                	String type = (clType instanceof NICodeLoadConcurrent)?"ccl":"nccl";
	                    // Code 2 also fetches the smsanity error matrix from the given kona, using
	                    // ccl for a concurrent load and nccl for anything else. If that fetch
	                    // fails, the sanity-check code stays and the matrix is null.
	                    smsanityErrorMatrix = monitor.smsanityRes(type,InetAddress.getByName(konaIP));
	                }
	                catch(Exception e1)
	                {
	                    NISAUtilities.getLog().warning("convert2saresult():"
	                   + " can't get the smsanity errors:" + NISAUtilities.getExceptionStackTrace(e1));
	                }

	                break;
	            }
	            case 11:
	                rcResult = NISAResult.REASON_CL_LCPSS_STATE_ERROR;
	                convertFailed = false;
	                break;
	            case 32:
	                rcResult = NISAResult.REASON_CL_BUNDLE_ERROR;
	                convertFailed = false;
	                break;
	            default:
	            	break;
	            }
			}
		}
		
		// A code that is in neither table falls back to the CCL or NCCL general error and keeps
		// the raw status line as the message text. The result counts as successful only when the
		// final code is 0.
		rcResult = convertFailed?
				((NICodeLoadConcurrent.class.isInstance(clType))?
						NISAResult.REASON_CCL_GENERAL_ERROR:
						NISAResult.REASON_NCCL_GENERAL_ERROR): 
						rcResult;
		
		messageTextArr = convertFailed? new String[]{clStatLine} : null;
		
		NISAUtilities.getLog().info("convert2saresult() - finish"
				+" sa rc="+Integer.toHexString(rcResult));

		 return (new NISAResult(((0 == rcResult)?true:false), rcResult,
				messageTextArr, smsanityErrorMatrix));
	}

	/******************************************************************************
	 * run the report command on the kona and return the report line,
	 * or null on failure
	 * ******************************************************************************/
	protected String getStatReport(String ip,int cl_Type)
	{
		
		NISAUtilities.getLog().info("getStatReport(): ip= " + ip + " - Start for " +
				"IP- " + ip + " and mode " + cl_Type + "\n");
	
		int rc = -2;
		String clReportName = null;
		String command = null;
  		String userName = "cl@";		
		String reportTypeStr="CL_STAT_REPORT";
		String cmdAndReportType = "ALLOW_COPY";
		String scriptName;
		String clStatCommand;
		String nccl_all_conditional;
		String ccl_all_conditional;
		// The script thread is given at most 10 * 60 * 1000 = 600000 ms.
		int timeOut=10*60*1000; //  10 minutes

		// Each OS branch builds two allow_copy commands, one for the NCCL tar path and one for the
		// CCL tar path on the kona, plus a plain status command; cl_Type then picks one command
		// and the report tag to search for.
		if(NISAUtilities.winOs())
		{
			scriptName = NISAUtilities.getProperty("SSH_TO_REEF_WIN_CMD");
			clStatCommand = userName + ip + " "+
			"-pw cl";
			
			nccl_all_conditional = userName + ip +" "
							 +"-pw cl "
							 +"allow_copy /persist/scratch/Nccl.SEA.tar";
			
			ccl_all_conditional=	  userName + ip +" "
					 +"-pw cl "
					 +"allow_copy /persist/scratch/Ccl.SEA.tar";
		}
		else if (NISAUtilities.linuxOs())
		{
			scriptName = NISAUtilities.getProperty("SSH_TO_REEF_LNX_CMD");
			clStatCommand =  "cl " + userName + ip;
			
			nccl_all_conditional = clStatCommand+" allow_copy /persist/scratch/Nccl.SEA.tar";
			
			ccl_all_conditional=	  clStatCommand+" allow_copy /persist/scratch/Ccl.SEA.tar";
		}
		else // the OS is not supported
		{
			NISAUtilities.getLog().warning("getStatReport(): ip= " + ip
							+ " fail - unknown Operation System");
			return null;
		}

		// NISA_CCL and NISA_NCCL search for the ALLOW_COPY line and NISA_CLSTAT for
		// CL_STAT_REPORT, while NISA_ForceNCCL and any other value return null.
		switch(cl_Type)
		{
		case NISA_CCL:
			command = ccl_all_conditional;
			reportTypeStr = cmdAndReportType;
			break;
		case NISA_NCCL:
			command = nccl_all_conditional;
			reportTypeStr = cmdAndReportType;
			break;
		case NISA_CLSTAT:
			reportTypeStr="CL_STAT_REPORT";
			command = clStatCommand;
			break;
		default:
			NISAUtilities.getLog().warning("getStatReport(): ip= " + ip + " - fail not" +
							" available mode = "+cl_Type);
			return null;			
		}
		
		try {
			// Script output goes to clReport plus the IP in the temp directory, so the reports for
			// the two konas use different files.
			clReportName = NISAUtilities.getEnvVariable(reefTempDirEnvName) 
			+ File.separator + "clReport."+ip ;
		} catch (Exception e1) {
			
        	NISAUtilities.getLog().warning("getStatReport(): ip= " + ip 
        			+ " - Fail " + "The Exception is: \n"+
        			NISAUtilities.getExceptionStackTrace(e1));
			return null;
		}

		
		// konaId 0 makes the thread store its return code in the kona-0 slot, which is read back
		// below after the join.
		RunScriptThread thread = new RunScriptThread(scriptName, command, 0,
				clReportName);
		
		thread.start();
		

		try {
			thread.join(timeOut);
		} catch (InterruptedException e) {
        	NISAUtilities.getLog().warning("getStatReport(): ip= " + ip 
        			+ " - fail " + "- scriptThread interupted. The Exception is \n"
        						+ NISAUtilities.getExceptionStackTrace(e));
			return null;
		}
			
		// If the thread is still alive when join returns, the 10-minute limit has passed, so the
		// thread is interrupted and no report is returned.
		if(thread.isAlive())
		{
			NISAUtilities.getLog().warning("getStatReport(): ip= " + ip + "Failed to "
					+ "run the scriptThread" + " - Time out ");
			thread.interrupt();
			return null;
		}

		
		rc=NISAUtilities.getCopyToKona0RetCode();
		if (rc != 0)
		{
			NISAUtilities.getLog().warning("getStatReport(): ip= " + ip 
					+ " - Fail " + "in excute the plink command. the return value = " + rc);
			return null;
		}

		NISAUtilities.getLog().info("getStatReport(): ip= " + ip + " - finish "
									+ "get the clState file ");
		
		File clReportFile = new File(clReportName);

				// Only the first line containing the tag is used. If no line contains it, the
				// header_not_found default is returned rather than null. The report file is
				// deleted after reading.
				String returnLine = headerNotfound;
		try
		{
			BufferedReader clStatReport=new BufferedReader(new FileReader(clReportFile));
			String readLine;
			
			while((readLine = clStatReport.readLine()) != null )
			{
				if(readLine.trim().matches(".*"+reportTypeStr+".*"))
				{
					NISAUtilities.getLog().info("getStatReport(): ip= " + ip
						+ " - find the report line = "+readLine);
					returnLine = readLine;
					break;
				}

			}
			clStatReport.close();

            if(clReportFile.delete())
            {
                NISAUtilities.getLog().info("getStatReport(): ip= " + ip
                		+ " - delete the report file " + clReportFile);
            }
            else
            {
                NISAUtilities.getLog().warning("getStatReport(): ip= " + ip
                		+ " - fail to delete the report file " + clReportFile);
            }

		}
		catch( Exception e2)
		{
        	NISAUtilities.getLog().warning("getStatReport(): ip= " + ip 
        			+ " - Fail to find the report line in file "
        			+ clReportName + "\nthe Exception is \n"
        			+ NISAUtilities.getExceptionStackTrace(e2));
			return null;
		}
		
		// A line that starts with the SCP_RESPONSE text loses exactly one leading character.
		if(returnLine.startsWith(NISAUtilities.getProperty("SCP_RESPONSE")))
			returnLine= returnLine.substring(1);				
		
		NISAUtilities.getLog().info("getStatReport(): ip= " + ip 
				+ " - finish the return line is " + returnLine);

		return returnLine;
		
		
	}

	protected int getPercentComplete()
	{
		return clPercent;
	}
	
	/**
	 * Progress below 0 from the last parsed status line means the load failed, and the reset to 1
	 * at the start of activate clears it.
	 */
	protected boolean isCodeLoadFailed()
	{
		return ((clProgress < 0)?true:false);
	}

	/**
	 * Each call builds a new status object around this instance.
	 */
	public NISACodeLoadStatus getCodeloadStatus()
	{
		NISACodeLoadStatus codeLoadStatus = new  NISACodeLoadStatus(this); 
		return codeLoadStatus;
	}

    public NISAResult getLoadedBundleVersions(NIESSID essID)
    {
		if(NISAUtilities.getInitialError() != 0)
		{
			return new NISAResult(false, NISAUtilities.getInitialError());
		}

		NISAUtilities.getLog().info("getLoadedBundleVersions() - start");
        String tmpDir = null;
    	String destFileName= null;
    	String userName = NISAUtilities.getProperty("MN_USER_NAME");
    	// Reads back the properties file that copyBundleProp sent to reefDesDir. It is fetched
    	// from kona 0 only, with kona 0's password, into the temp directory under
    	// LOADED_BUNDLE_PROPERTIES_NAME.
    	String remoteName= NISAUtilities.getProperty("REEF_DEST_DIR") + NISAUtilities.getProperty("BUNDLE_PROPERTIES_NAME");

    	try {
						tmpDir = NISAUtilities.getEnvVariable(reefTempDirEnvName);
					} catch (IOException e2) {

		NISAUtilities.getLog().warning("getLoadedBundleVersions() - "
				+ "failed get tmpDir"  +  		         	
			"exception: " + NISAUtilities.getExceptionStackTrace(e2));
			return new NISAResult(false, NISAResult.REASON_FAILURE_VARIABLE_NOT_FOUND);
                    }
		String password = NISAUtilities.getPassword(essID, services, 0);

		String[] konaIPs = NISAUtilities.getKonasIP(essID, services);
		
		if ((null == konaIPs)  || (null == password))
		{
			NISAUtilities.getLog().warning("getLoadedBundleVersions() - fail "
					+ "Ips or pswd is null ");
			return new NISAResult(false, NISAResult.REASON_FAILURE_ESSNI_EXCEPTION);
		}
		destFileName= tmpDir + File.separator 
				+ NISAUtilities.getProperty("LOADED_BUNDLE_PROPERTIES_NAME");

		// A nonzero scp return code becomes the result code unchanged.
		int rc= NISAUtilities.scpFile(konaIPs[0],userName,
										password, destFileName,
											remoteName); 
        if(rc!=0)
        {
			NISAUtilities.getLog().warning("getLoadedBundleVersions() - fail to copy the file");
            return new NISAResult(false, rc);
            
        }
        // A load failure leaves loadedProp null, which getBundleVersions reports as
        // REASON_FAILURE_INVALID_BUNDLE.
        loadedProp = new Properties();

		try {
			loadedProp.load(new FileInputStream(new File(destFileName)));

		} catch (Exception e) {
			NISAUtilities.getLog().warning("getLoadedBundleVersions() - Failed to load " + destFileName);
			loadedProp = null;
		}
        NISAUtilities.getLog().info("getLoadedBundleVersions() - put versions on result");
        return getBundleVersions(loadedProp);
        
        
    }
    public NISAResult getLocalBundleVersions()
    {
		if(NISAUtilities.getInitialError() != 0)
		{
			return new NISAResult(false, NISAUtilities.getInitialError());
		}

    	// Uses the properties extracted by setCodePackage; before that call, or if they could not
    	// be read, the result carries REASON_FAILURE_INVALID_BUNDLE.
    	return  getBundleVersions(bundleProp);
    }
    /**
     * The parameter shadows the field of the same name. The method starts from a successful result
     * and fills in BUNDLE_LIC_VERSION, BUNDLE_MCP_VERSION and BUNDLE_IDENTIFICATION_NUMBER in that
     * order; an exception part-way keeps the versions already set and adds the invalid-bundle
     * code.
     */
    private  NISAResult getBundleVersions(Properties bundleProp)
    {
        NISAUtilities.getLog().info("getBundleVersions() - start");
        NISAResult result = new NISAResult(true, 0);
        String versionString = null;
    	try {
        versionString = bundleProp.getProperty("BUNDLE_LIC_VERSION");
		result.setLicVersion(new NISAVersion(versionString));
		versionString = bundleProp.getProperty("BUNDLE_MCP_VERSION");
		result.setMcpVersion(new NISAVersion(versionString));
		versionString = bundleProp.getProperty("BUNDLE_IDENTIFICATION_NUMBER");
		result.setBundleVersion(new NISAVersion(versionString));
        //Exception will be generated here when the bundleProp is null
		} catch (Exception e) {
        result.setCode(NISAResult.REASON_FAILURE_INVALID_BUNDLE);
            NISAUtilities.getLog().warning("getBundleVersions(): failed - " +
			"bundleProperties not loaded or corrupted");
	}
        NISAUtilities.getLog().info("getBundleVersions()" +
        		" - finish. rc="+ Integer.toHexString(result.getCode()));
        return result;
    }
    
	/**
	 * Exposes the status line and progress from the most recent activate run; both are fields, so
	 * they stay readable after activate returns.
	 */
	protected String getClStatLine()
	{
		return clStatLine;
	}

	protected int getClProgress()
	{
		return clProgress;
	}

}
