package com.ibm.csm.server.license;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.log.RMLog;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Holds one shared instance, so the license directory is read from configuration once, when the
 * class loads.
 */
public class LicenseChecker
{

	private static LicenseChecker theChecker = new LicenseChecker();
	private static final String DEFAULT_LICENSE_PATH = "license/";
	private String licensePath = null;
	
	/**
	 * Checks the license on the FeatureLicense.
	 * 
	 * @param lic 	FeatureLicense to base the check on.
	 * @param feature	Minimum value the license file must carry for the feature.
	 * @return Boolean indicating if the license is valid.  true means the license is valid.
	 */
	static public boolean licenseCheck(FeatureLicense lic, int feature)
	{
		return theChecker.check(lic, feature);
	}
	
	private LicenseChecker()
	{
		licensePath = CSMConfiguration.get("license.dir", DEFAULT_LICENSE_PATH);
	}
	
	private boolean check(FeatureLicense lic, int feature)
	{
		if(lic == null)
		{
			throw new IllegalArgumentException("FeatureLicense cannot be null.");
		}
		if(licensePath == null)
		{
			RMLog.log.debug(this, "check", "The licensePath was null for some unexplained reason. Resetting.");
			licensePath = CSMConfiguration.get("license.dir", DEFAULT_LICENSE_PATH);
		}
	
		RMLog.log.debug(this, "check", "The licensePath is " + licensePath);
		
		File licenseDir = null;
		try
		{
			licenseDir = new File(licensePath);
		}
		catch(NullPointerException npe)
		{
			RMLog.log.exception(this, "check", npe);
			RMLog.log.trace(this, "check", "Exception creating the File object. Cannot find license files.");
			return false;
		}
		// A directory that is missing, or a path that points at an ordinary file, fails the check.
		// In the second case listFiles returns null.
		if(licenseDir == null || !licenseDir.exists())
		{
			RMLog.log.trace(this, "check", "Cannot find the license directory.");
			return false;
		}
		
		File fileList[] = null;
		fileList = licenseDir.listFiles(new LicenseFilter());
		if(fileList == null)
		{
			RMLog.log.trace(this, "check", "The list of Files is null. No License files found.");
			return false;
		}
		
		//iterate through the files looking for a match.
		for(int i = 0; i < fileList.length; i++)
		{
			String filename = fileList[i].getName();
			// Names accepted by the filter are "IWN", three word characters, six digits and
			// ".sys", so these fixed indexes always lie inside the name. Characters 3-4 are
			// compared with the feature code.
			String theFeature = filename.substring(3, 5);
			String expireYear = filename.substring(5);
			// Characters 6-7 are always digits, so parseInt cannot fail here. For example
			// "IWNAB0123456.sys" gives feature "AB" and value 12.
			String fvm = filename.substring(6, 8);
			String readByHour = filename.substring(8, 10);
			String readByMilli = filename.substring(10, 12);
			int expVer = (Integer.parseInt(fvm));
			// The first matching file wins. The value must be at least the requested minimum, so
			// an equal value passes.
			if(lic.featureCode.equals(theFeature) && (expVer >= feature))
				return true;
			
		}
		return false;
	}


	class LicenseFilter implements FilenameFilter
	{

		public boolean accept(File dir, String filename)
		{

			// Matches the whole name and is case sensitive, so "iwn..." or ".SYS" names are
			// ignored.
			return filename.matches("IWN\\w{3}\\d{6}\\.sys");
		}
		
	}
	
}//end class
