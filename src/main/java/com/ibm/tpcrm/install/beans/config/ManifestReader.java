package com.ibm.tpcrm.install.beans.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManifestReader {

    // TPCRM manifest build number regex.
    private static final Pattern TPCR_V3 = Pattern.compile("(\\D+)(\\d{3,})-(\\d{6})(\\D?)");
    
    // TPCR manifest build number regex (csmN.N.N.N).
    private static final Pattern TPCR_V2 = Pattern.compile("csm(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)(\\D?)");
    
    // this is the format base for comparison.  
    private static final long FORMAT_MULT = 1000000000000L; 
    
    // This multiplier accommodates up to 2 digits on the buildId
    private static final long BLD_MULT = 100;
    
	/**
	 * Compares the build numbers found in the manifests of two jars.
	 * 
	 * @return true if the build of buildFile is newer than the build of reqBuild
	 */
	public static final boolean isNewerBuild(String buildFile, String reqBuild) throws IOException{
		String buildNum1 = getBuildNumber(buildFile);
		String buildNum2 = getBuildNumber(reqBuild);
		return compareBuildNum(buildNum1, buildNum2);
	}

    
	
	/**
	 * Obtains the build version string from the manifest of a jar.
	 * 
	 * @param jar - Jar to analyze
	 * @return the build version, or null if the manifest has no known section
	 */
	public static final String getBuildNumber( String jar ) throws IOException {
		String jarUrlStr = "jar:"+new File(jar).toURI()+"!/META-INF/MANIFEST.MF";
		URL jarUrl = new URL(jarUrlStr);
		InputStream is = jarUrl.openStream();
		Manifest manifest = new Manifest(is);
		
		// Use the "csmclient" section, falling back to the "common" section.
		Attributes attrSection = manifest.getAttributes("csmclient");
		if ( attrSection != null )
		{
		    return attrSection.getValue("Build-Number");
		}
		else
		{
            attrSection = manifest.getAttributes("common");
            if ( attrSection != null )
            {
                return attrSection.getValue("Specification-Version");
            }
		}
		return null;
	}
	

	
	/**
	 * @param s1
	 * @param s2
	 * @return true if s1 is a newer build than s2
	 */
	public static final boolean compareBuildNum(String s1, String s2)  {
		// Null parses to -1 and unmatched text parses to 0, so any recognized build counts as
		// newer than a missing or unknown one.
		long num1 = parse(s1);
		long num2 = parse(s2);

		// Equal values return false, so "not newer" covers both equal and older builds.
		if ( num1 > num2 ) { 
			return true;
		}
		
		return false;
	} 
	
	/**
	 * Converts the string representation of the versioning 
	 * string into a comparable number.
	 * 
	 * @param s
	 * @return -1 for null, 0 if no known format matches
	 */
	public static final long parse(String s)  {
		
    	long value;
		
		if ( s == null ) {
    	    return -1;
    	}
    	
		// conver the string into a csq
    	CharSequence str = s.subSequence(0,s.length());
    	
		long fam = 0, prod = 0, maj = 0, minor = 0, fix = 0, bld = 0;
		
	    // The V3 pattern is tried first, so a string matching both styles is scored as V3.
	    Matcher m1 = TPCR_V3.matcher(str);
	    Matcher m2 = TPCR_V2.matcher( str );
	    
        // If the size of the pattern is > 0 then the
        // build file under consideration is for that
        // series 
	    if ( m1.find() ) { 
	       
	        // Base 36 reads the letters as digits 10..35, so "a" gives 1 and "c" gives 3. With
	        // more than one letter the values run together, and a non-alphanumeric character
	        // throws NumberFormatException.
	        fam = Integer.parseInt(m1.group(1), 36) - 9;
	        maj = Integer.parseInt(m1.group(2));
	        String bldLbl = m1.group(4);
            bld = 0;
            if ( ! bldLbl.equals("") ) {
                // Maps "a" to 1 and "b" to 2, and so on. Letter values go up to 26, which fits
                // inside the 100 set aside for BLD_MULT.
                bld = (long)(Character.getNumericValue(bldLbl.charAt(0)) - Character.getNumericValue('a') + 1);  // 1 based
            }
            // The 3e12 base puts every V3 build above every V2 build. For example, "c101-123456b"
            // gives 3e12 + 3*1e6 + 101*100 + 2. Group 3 is not used, and maj*100 above 1e6 would
            // overlap with the fam field.
            value = 3000000000000L + (fam*1000000) + maj*BLD_MULT + bld;
	    }
	    
	    else if ( m2.find() ) {    // build No. Format: csm2.2.9.0  
         
            maj = Integer.parseInt(m2.group(1));
            minor = Integer.parseInt(m2.group(2));
            prod = Integer.parseInt(m2.group(3));
            fix = Integer.parseInt(m2.group(4));
            String bldLbl = m2.group(5);
            bld = 0;
            long base = 10000000000L;  // exp +2
            if ( ! bldLbl.equals("") ) {
                bld = (long)(Character.getNumericValue(bldLbl.charAt(0)) - Character.getNumericValue('a') + 1);  // 1 based
            }
            
            value = 2000000000000L + (maj*base) + (minor*100000000L) + (prod*1000000) + fix*BLD_MULT + bld;
        }
	    else { // no match.  0 is below either of the other 2 styles.
	       value = 0;
	    }

	    return value;
    
	}


}
