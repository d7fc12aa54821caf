/*
 * Builds site-to-site LSS mapping data and checks what SiteToSiteMappingInfo.containsLSSMappings
 * reports for known, unknown and null site names. setUp runs initializeSiteMapping before each
 * test; it writes into the static siteMapping, which each test then wraps in a new
 * SiteToSiteMappingInfo. Because the map is static, it keeps its entries between runs, and each
 * run puts the same keys again.
 */
package com.ibm.csm.common.topology;

import com.ibm.csm.common.hw.base.VolumeBuildException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestSiteToSiteLSSMapping {

	/**
	 * @return the targetsites
	 */
	public static String[] getTargetsites() {
		// Returns the static array itself, so a caller's changes carry into every later setUp.
		return targetsites;
	}
	/**
	 * @param targetsites the targetsites to set
	 */
	public static void setTargetsites(String[] targetsites) {
		TestSiteToSiteLSSMapping.targetsites = targetsites;
	}
	/**
	 * @return the primarysites
	 */
	public static String[] getPrimarysites() {
		return primarysites;
	}
	/**
	 * The outer key is a primary site name and the inner key a target site name.
	 */
	static HashMap <String, HashMap <String, List <LSSMappingInfo>>> siteMapping = new HashMap <String, HashMap <String, List <LSSMappingInfo>>>();
	static String[] primarysites = {"New York", "Los Angeles", "Phoenix"};
	static String[] targetsites = {"Denver", "Boston", "Detroit"};
	static String primarySiteBox1 = "PNAB51";
	static String primarySiteBox2 = "PLAB61";
	static String primarySiteBox3 = "PPAB61";
	static String secmarySiteBox1 = "SDEN71";
	static String secmarySiteBox2 = "SBOS81";
	static String secmarySiteBox3 = "SDET81";
	static String termarySiteBox1 = "TDEN91";
	static String termarySiteBox2 = "TBOTA1";
	static String termarySiteBox3 = "TDETA1";
	
	/**
	 * @return the siteBoxes
	 */
	public static String[] getSiteBoxes() {
		return siteBoxes;
	}
	/**
	 * Three primary, three secondary and three tertiary boxes in that order, so index+3 in
	 * initializeSiteMapping picks the box three places further on.
	 */
	static String[] siteBoxes = {primarySiteBox1, primarySiteBox2, primarySiteBox3, secmarySiteBox1,
					secmarySiteBox2, secmarySiteBox3, termarySiteBox1, termarySiteBox2, termarySiteBox3 };
	static String primarySitelss1 = "51";
	String primarySitelss2 = "61";
	static String secmarySitelss1 = "71";
	static String secmarySitelss2 = "81";
	static String termarySitelss1 = "91";
	static String termarySitelss2 = "A1";
	/**
	 * Five entries, so the innermost loop in initializeSiteMapping runs five times for each site
	 * pair.
	 */
	static String[] siteLsses = {primarySitelss1, secmarySitelss1, secmarySitelss2, termarySitelss1, termarySitelss2};

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	    initializeSiteMapping();
	}

	@After
	public void tearDown() throws Exception {
	}
	
	@Test
	public void testGetLSSMappingsNotInMap() {
	    SiteToSiteMappingInfo siteToSiteMapping = new SiteToSiteMappingInfo(siteMapping);
		// "Boulder" is not among the target sites, so the test expects no match.
		Assert.assertFalse(siteToSiteMapping.containsLSSMappings("Denver", "Boulder"));
	}
	@Test
	public void testGetLSSMappingsInMap() {
	    SiteToSiteMappingInfo siteToSiteMapping = new SiteToSiteMappingInfo(siteMapping);
		Assert.assertTrue(siteToSiteMapping.containsLSSMappings(primarysites[0], targetsites[0]));
	}
	
	@Test
	public void testGetSrcOnlyLSSMappingsInMap() {
	    SiteToSiteMappingInfo siteToSiteMapping = new SiteToSiteMappingInfo(siteMapping);
		// The test expects true when the primary site is present and the target site is null.
		Assert.assertTrue(siteToSiteMapping.containsLSSMappings(primarysites[0], null));
	}

	@Test
	public void testGetnullSourceLSSMappingsInMap() {
	    SiteToSiteMappingInfo siteToSiteMapping = new SiteToSiteMappingInfo(siteMapping);
		Assert.assertTrue(siteToSiteMapping.containsLSSMappings(null, targetsites[0]));
	}

	/**
	 * Fills the site mapping with LSS mappings from each primary site to each target site.
	 * @return the list of all LSS mappings created
	 */
	public static List <LSSMappingInfo> initializeSiteMapping() {

		List <LSSMappingInfo> LSSMappingInfoList = new ArrayList<LSSMappingInfo>();
		// The list and the inner map are created once per call and shared by every key, so each
		// target key holds the same list, which ends with 45 entries (3 primary sites × 3 target
		// sites × 5 LSSes).
		HashMap<String, List<LSSMappingInfo>> siteMappingtoAdd = new HashMap<String, List<LSSMappingInfo>>(100);
		
		for (String prisite : primarysites) {
			int primarySiteNum=0;
			int index = 0;
			for (String secsite : targetsites) {
				int secondarySiteNum = 0;
				index = 0;
				String roleSec = "H2";
				// Detroit targets get role H3 and every other target gets H2.
				if (secsite.contains("Detroit")) {
				    roleSec = "H3";
				}
				for (String siteLSS : siteLsses){
					// At index 0 this pairs PNAB51 with SDEN71 on volume 5100; at index 4 it pairs
					// SBOS81 with siteBoxes[7], TBOTA1, on volume A100.
					String srcBox = "DS8000:2107."+siteBoxes[index]+":VOL:" + siteLsses[index] +"00";
					String tgtBox = "DS8000:2107."+siteBoxes[index+3]+":VOL:" + siteLsses[index] +"00";
					
					LSSMappingInfo lssMapping = null;
					
					try {
						// The two unused ESSVolumeIdentification arguments are null; this
						// constructor sets copy type "MM", and the null path count becomes
						// PATHCOUNT_UNKNOWN.
						lssMapping = new LSSMappingInfo("H1", null, srcBox, null, roleSec, tgtBox, true, prisite +" to "+ secsite + " sess", null);
  
					} catch (VolumeBuildException e) {
						// If the build fails, lssMapping stays null and that null is still added
						// to the list.
						e.printStackTrace();
					}
					
					LSSMappingInfoList.add(lssMapping);
					index++;
					
				}
				// at the lowest level we map LSSMappingInfoList to a map
				siteMappingtoAdd.put(secsite, LSSMappingInfoList);
			}
			// At the outer level, the lower map is associated with the primary site key
			siteMapping.put(prisite, siteMappingtoAdd);

		}
		
		return LSSMappingInfoList;
	}
	
	void printSiteMapping() {
        // The lambdas can only read i because it is effectively final, so every line prints index
        // 0.
        int i=0;
        
        siteMapping.forEach((K,V)->{
            System.out.println("map 1 key " + i + ": " + K );
            
            V.forEach((X,Y)->{
                System.out.println("\t map 2 key " + i + ": " + X +" \n " + Y);
                
            });
            
        });
	}
}
