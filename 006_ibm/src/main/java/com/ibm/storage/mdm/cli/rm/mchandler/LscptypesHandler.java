/*
 * Builds one CLI result instance for each copy rule the session manager reports, optionally
 * narrowed to a device type given by the "devtype" parameter. lscptypes fetches the rules through
 * the client proxy and filters them with filter and matchesFilter. It sorts them with
 * CopyTypeSorter, maps each short name to a lower-case cptype value, and turns each rule's
 * supported hardware into a sorted, comma-joined device type string. Two static rank tables, built
 * once when the class loads, drive the two comparators. Any name missing from a table sorts after
 * every ranked name.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;

public class LscptypesHandler extends RmMetaClassHandler {
	private static final String fc = "FC";
	private static final String mmsd = "mmbasic";
	private static final String gmsd = "gmbasic";
	private static final String gmsdsvc = "gmbasicsvc";
	private static final String mmfofb = "mm";
	private static final String gmfofb = "gm";
	private static final String gmfofbsvc = "GMSVC";
	private static final String mgm = "MGM";
	private static final String hs = "MMHyperswap";
	private static final String pmm = "MMPracticeOneSite";
	private static final String pmmsvc = "MMPracticeOneSiteSVC";
	private static final String pgm = "GMPracticeOneSite";
	private static final String pgmsvc = "GMPracticeOneSiteSVC";
	private static final String pgm2s = "GMPracticeTwoSite";
	private static final String pmgm = "MGMPracticeOneSite";
	private static final String snap = "Snapshot";
	private static final String gmfofbxiv = "GMXIV";
	private static final String mmfofbxiv = "MMXIV";

	private static final String mt_mm_mm = "MT_MM_MM";
	private static final String mt_mm_gm = "MT_MM_GM";
	private static final String mt_mm_gmp = "MT_MM_GMPractice";
	private static final String mt_mm_gm_s3gm = "MT_MM_GM_Site3GM";
	private static final String mt_mm_gm_4s = "MT_MM_GM_4Site";
	private static final String mt_mm_mm_4s = "MT_MM_MM_4Site";

	/**
	 * Keys are upper-cased short names, so CopyTypeSorter can look up whatever case the server
	 * reports by upper-casing it first.
	 */
	private static final HashMap<String, Integer> sessionTypesToOrder = getSessionTypesToOrderTable();
	/**
	 * Ranks DS8000=0, DS6000=1, ESS=2, then each SVC device type constant in iteration order, then
	 * XIV last. Keys are stored as given, so lookups are case-sensitive.
	 */
	private static final HashMap<String, Integer> devTypesToOrder = getDeviceTypesToOrderTable();
	
	private static HashMap<String, Integer> getSessionTypesToOrderTable ()
	{
		HashMap<String, Integer> table = new HashMap<String,Integer>();
		// Ranks run 0 to 23, from FC first through the multi-target types last; this order is the
		// display order of the listing.
		table.put( fc.toUpperCase(), 0 );
		table.put( snap.toUpperCase(), 1 );
		table.put( mmsd.toUpperCase(), 2 );
		table.put( mmfofb.toUpperCase(), 3 );
		table.put( mmfofbxiv.toUpperCase(), 4 );
		table.put( pmm.toUpperCase(), 5 );
		table.put( pmmsvc.toUpperCase(), 6 );
		table.put( hs.toUpperCase(), 7 );
		table.put( gmsd.toUpperCase(), 8 );
		table.put( gmsdsvc.toUpperCase(), 9 );
		table.put( gmfofb.toUpperCase(), 10 );
		table.put( gmfofbsvc.toUpperCase(), 11 );
		table.put( gmfofbxiv.toUpperCase(), 12 );
		table.put( pgm.toUpperCase(), 13 );
		table.put( pgmsvc.toUpperCase(), 14 );
		table.put( pgm2s.toUpperCase(), 15 );
		table.put( mgm.toUpperCase(), 16 );
		table.put( pmgm.toUpperCase(), 17 );
		table.put( mt_mm_mm.toUpperCase(), 18 );
		table.put( mt_mm_gm.toUpperCase(), 19 );
		table.put( mt_mm_gmp.toUpperCase(), 20 );
		table.put( mt_mm_gm_s3gm.toUpperCase(), 21 );
		table.put( mt_mm_gm_4s.toUpperCase(), 22 );
		table.put( mt_mm_mm_4s.toUpperCase(), 23 );
		return table;
	}
	
	private static HashMap<String, Integer> getDeviceTypesToOrderTable()
	{
		HashMap<String, Integer> table = new HashMap<String,Integer>();
		// The post-increment gives consecutive ranks. If a name were put twice, HashMap keeps the
		// later, higher rank.
		int i = 0;
		table.put( "DS8000", i++ );
		table.put( "DS6000", i++ );
		table.put( "ESS", i++ );
		for (String s: SVCECConstants.deviceTypeConstants())
			table.put( s, i++ );
		table.put( "XIV", i++ );
		return table;
	}
	
	public LscptypesHandler() {
		super("RM_Lscptypes");
	}

	/**
	 * Returns one instance per remaining rule, in sorted order. Throws MetaProcessException when
	 * the server call reports a nonzero result type, when no rules are left after filtering, or,
	 * after conversion, when a CSMException occurs.
	 */
	public MetaInstance[] lscptypes( MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] sessionNames ) throws MetaProcessException
	{
		CSMCLILog.log.entry( this, "lscptypes");
		MetaInstance[] rval = null;
		CmdResult cmdResult = null;

		try {

			// get the rm client
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			CSMCLILog.log.trace( this, "lscptypes", "calling get available copy rules" );
			cmdResult = rmClient.getAvailableCopyRules(); 

			// Only result type 0 counts as success. The cast to CopyRulesResult below relies on
			// this check having passed.
			if ( cmdResult.getResultType() != 0)
			{
				CSMCLILog.log.trace( this, "lscptypes", "get copy rules call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessExceptionLocal( mm, cmdResult );
			}

			CopyRulesResult result = (CopyRulesResult)cmdResult;
			CopyRules rules[] = result.getRules();

			rules = filter(mm, rules);
			// An empty array here means either the server returned no rules or none matched the
			// devtype filter. Both cases give the same message, stamped with the current time.
			if ( rules.length == 0 ) {
				CSMCLILog.log.trace( this, "lscptypes", "no rules returned" );
				throw getRmCliMetaProcessExceptionLocal( mm, "RM_Lscptypes.lscptypes.1", new String[]{ RmGlobal.getTimestamp()});
			}

			// Sorting must happen before hackNames is built, because hackNames[i] and rules[i] are
			// read in parallel later. Arrays.sort on objects is stable, so unranked rules keep
			// their server order among themselves.
			Arrays.sort(rules, new CopyTypeSorter() );

			// Holds the cptype value shown for each rule. Matching is case-insensitive; for
			// example "MMHyperswap" becomes "hs" and "MT_MM_GM" becomes "mm_gm". "SnapshotSVC" and
			// "MT_MM_GM_XIV" are mapped here but are absent from the rank table, so they sort
			// after ranked types.
			String hackNames[] = new String[rules.length];
			
			for (int i=0; i<rules.length; i++) {
				String name = rules[i].getShortName();

				if (name.equalsIgnoreCase(fc)) {
					hackNames[i] = "fc";
				} else if (name.equalsIgnoreCase(snap)) {
					hackNames[i] = "snap";
				} else if (name.equalsIgnoreCase("SnapshotSVC")) {
					hackNames[i] = "snapsvc";
				} else if (name.equalsIgnoreCase(mmsd)) { 
					hackNames[i] = "mmsd";
				} else if (name.equalsIgnoreCase(gmsd)) { 
					hackNames[i] = "gmsd";
				} else if (name.equalsIgnoreCase(gmsdsvc)) { 
					hackNames[i] = "gmsdsvc";
				} else if (name.equalsIgnoreCase(gmfofbxiv)) { 
					hackNames[i] = "gmfofbxiv";
				} else if (name.equalsIgnoreCase(mmfofb)) { 
					hackNames[i] = "mmfofb";
				} else if (name.equalsIgnoreCase(mmfofbxiv)) { 
					hackNames[i] = "mmfofbxiv";
				} else if (name.equalsIgnoreCase(gmfofb)) { 
					hackNames[i] = "gmfofb";
				} else if (name.equalsIgnoreCase(gmfofbsvc)) { 
					hackNames[i] = "gmfofbsvc";
				} else if (name.equalsIgnoreCase(mgm)) { 
					hackNames[i] = "mgm";
				} else if (name.equalsIgnoreCase(hs)) { 
					hackNames[i] = "hs";
				} else if (name.equalsIgnoreCase(pmm)) { 
					hackNames[i] = "pmm";
				} else if (name.equalsIgnoreCase(pmmsvc)) { 
					hackNames[i] = "pmmsvc";
				} else if (name.equalsIgnoreCase(pgm)) { 
					hackNames[i] = "pgm";
				} else if (name.equalsIgnoreCase(pgmsvc)) { 
					hackNames[i] = "pgmsvc";
				} else if (name.equalsIgnoreCase(pgm2s)) { 
					hackNames[i] = "pgm2s";
				} else if (name.equalsIgnoreCase(pmgm)) { 
					hackNames[i] = "pmgm";
				} else if (name.equalsIgnoreCase(mt_mm_mm)) { 
					hackNames[i] = "mm_mm";
				} else if (name.equalsIgnoreCase(mt_mm_gm)) { 
					hackNames[i] = "mm_gm";
				} else if (name.equalsIgnoreCase(mt_mm_gmp)) { 
					hackNames[i] = "mm_gmp";
				} else if (name.equalsIgnoreCase(mt_mm_gm_s3gm)) { 
					hackNames[i] = "mm_gm_s3gm";
				} else if (name.equalsIgnoreCase(mt_mm_gm_4s)) { 
					hackNames[i] = "mm_gm_4s";
				} else if (name.equalsIgnoreCase(mt_mm_mm_4s)) { 
					hackNames[i] = "mm_mm_4s";
				} else if (name.equalsIgnoreCase("MT_MM_GM_XIV")) { 
					hackNames[i] = "mm_gm_xiv";
				} else {
					// Any unlisted short name falls back to its lower-case form; for example
					// "NewType" becomes "newtype".
					hackNames[i] = name.toLowerCase();
				}
			}

			rval = new MetaInstance[rules.length];
			for ( int i = 0; i < rules.length; i++)
			{
				// For example, supported hardware {"XIV", "ESS800"} becomes {"XIV", "ESS"}. After
				// sorting it is {"ESS", "XIV"}, which joins to "ESS, XIV".
				String[] devTypes = convertSupportedHWToDevType(rules[i].getSupportedHW());
				Arrays.sort(devTypes, new DeviceTypeSorter());
				String devTypeString = buildStringFromArray(devTypes);
				// The array alternates attribute names and values: cptype, the full rule name, and
				// the device type string.
				rval[i] = createMetaInstance( mc, new String[]{
							"cptype", hackNames[i],
							"name", rules[i].getName(),
							"devtype", devTypeString});
			}
		} catch (CSMException exception) {
			CSMCLILog.log.exception( this, "mksess", exception );
			// The CSMException's message is passed to the common message together with a
			// timestamp.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[]{ RmGlobal.getTimestamp(), exception.getMessage()});
		}

		CSMCLILog.log.exit( this, "lscptypes" );
		return rval;
	}

	/**
	 * Joins with ", " and adds no trailing separator. {"DS8000", "XIV"} gives "DS8000, XIV", and
	 * an empty array gives an empty string.
	 */
	private static String buildStringFromArray(String[] strings)
	{
		StringBuilder sb = new StringBuilder();
		for (int i=0; i < strings.length; i++)
		{
			sb.append(strings[i]);
			if (i != strings.length - 1)
				sb.append(", ");
		}
		return sb.toString();
	}
	/** Converts the hardware types supported by a copy rule to device types.
	 * Hardware types starting with "ESS" are returned as just "ESS".
	 * Generic SVC support is returned as all SVC device types.
	 *   @param supportedHW - String array of the supported hardware types
	 *     by the copy rule  
	 *   @return - A String array of the supported device types
	 */
	private static String[] convertSupportedHWToDevType(String[] supportedHW)
	{
		ArrayList<String> devTypes = new ArrayList<String>();
		for (int i=0; i<supportedHW.length; i++)
		{
			String hwType = supportedHW[i];
			// The prefix test is case-sensitive, so "ESS800" collapses to "ESS" but "ess800" is
			// kept as it is.
			if (hwType.startsWith("ESS"))
			{
				hwType = "ESS";
			}
			// Either the default or the specific SVC hardware name expands into every SVC device
			// type constant. A rule that lists both adds that set twice.
			if (hwType.equalsIgnoreCase(SVCUtils.getDefaultSVCType()) || 
				hwType.equalsIgnoreCase(SVCUtils.getSVCSpecificType()))
			{
				// Get all SVC device types
				devTypes.addAll(SVCECConstants.deviceTypeConstants());
			} else {
				devTypes.add(hwType);
			}
		}

		return devTypes.toArray( new String[devTypes.size()] );
	}

	private static CopyRules[] filter(MetaMethod mm, CopyRules[] rules)
	{
		// With no devtype parameter, or an empty value, the same array is returned unchanged.
		MetaParameter mp = mm.getParamByName("devtype");
		if(mp != null) {
			String devType = mp.getValue();
			if(devType != null && !devType.equals("")) {
				ArrayList<CopyRules> filteredRules = new ArrayList<CopyRules>();

				for(CopyRules copyRules : rules) {
					// The filter value is upper-cased once, and filteredRules keeps the server
					// order of the rules that match.
					if(matchesFilter(copyRules, devType.toUpperCase())) {
						filteredRules.add(copyRules);
					}
				}
				return filteredRules.toArray(new CopyRules[filteredRules.size()]);
			}
		}
		return rules;
	}

	/**
	 * devType arrives upper-cased, but hardware names are compared exactly, so only upper-case
	 * hardware names can match. A rule with no supported hardware never matches.
	 */
	private static boolean matchesFilter(CopyRules copyRules, String devType)
	{
		boolean isSVCType = SVCUtils.isSVCDeviceType(devType);
		// "DS" acts as a group name. For example, a filter of "ds" becomes "DS", which matches a
		// rule listing DS8000 or DS6000.
		boolean isDSType = devType.equals("DS");
		boolean isESSType = devType.equals("ESS");
		String[] supportedHW = copyRules.getSupportedHW();
		for(String hwType : supportedHW){
			if(devType.equals(hwType)){
				return true;
			}
			//supports all SVC types
			if(isSVCType && hwType.equals("SVC")) {
				return true;
			}
			//supports both DS8000 & DS6000
			if(isDSType && hwType.equals("DS8000")) {
				return true;
			}
			if(isDSType && hwType.equals("DS6000")) {
				return true;
			}
			//supports all ESS types
			if(isESSType && hwType.startsWith("ESS")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Orders device type names by devTypesToOrder. Names missing from the table sort after all
	 * ranked ones, and two such names compare equal.
	 */
	private static class DeviceTypeSorter implements Comparator<String>, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public int compare(String devType1, String devType2) {
			// The lookup uses the exact string, unlike CopyTypeSorter, which upper-cases before
			// looking up.
			Integer i1 = devTypesToOrder.get(devType1);
			Integer i2 = devTypesToOrder.get(devType2);
			if ( i1 != null && i2 != null)
			{
				return i1.compareTo(i2);
			}
			// Exactly one name is ranked here, and the ranked one goes first. For example,
			// "DS8000" (rank 0) sorts before an unknown "ABC".
			if ( i1 != null)
				return -1;
			if ( i2 != null)
				return 1;
			return 0;
		}
	}

	/**
	 * Orders rules by the rank of their upper-cased short name in sessionTypesToOrder. For
	 * example, "fc" (rank 0) sorts before "Snapshot" (rank 1). Unranked rules go last and compare
	 * equal to each other.
	 */
	private static class CopyTypeSorter implements Comparator<CopyRules>, Serializable {

		private static final long serialVersionUID = -8800470246511870327L;

		@Override
		public int compare(CopyRules cr1, CopyRules cr2) {
			Integer i1 = sessionTypesToOrder.get(cr1.getShortName().toUpperCase());
			Integer i2 = sessionTypesToOrder.get(cr2.getShortName().toUpperCase());
			if ( i1 != null && i2 != null)
			{
				return i1.compareTo(i2);
			}
			if ( i1 != null)
				return -1;
			if ( i2 != null)
				return 1;
			return 0;
		}
	}

}
