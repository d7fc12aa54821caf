/*
 * Backs the lscptypes CLI command, which lists the copy types the server offers. It asks the
 * session manager proxy for the available copy rules, keeps only those that match the optional
 * devtype parameter, and sorts them by a fixed session-type rank. It then maps each rule's short
 * name to the cptype name the CLI shows and emits one MetaInstance per rule with cptype, name and
 * a comma-separated, sorted device-type list. Two static rank tables, built at class load, drive
 * the two comparators, and names missing from a table sort after every ranked one. A failed proxy
 * call or an empty rule list is turned into a MetaProcessException.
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

	/**
	 * These constants hold rule short names as the copy rules report them; the name mapping
	 * compares them ignoring case, and the session rank table stores them upper-cased.
	 */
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
	
    /**
     * Short names of the MT_ rule types; like the names above, they serve both as rank table keys
     * and in the name mapping.
     */
    private static final String mt_mm_mm = "MT_MM_MM";
    private static final String mt_mm_gm = "MT_MM_GM";
    private static final String mt_mm_gmp = "MT_MM_GMPractice";
    private static final String mt_mm_gm_s3gm = "MT_MM_GM_Site3GM";
    private static final String mt_mm_gm_4s = "MT_MM_GM_4Site";
    private static final String mt_mm_mm_4s = "MT_MM_MM_4Site";
	
	/**
	 * Keys are upper-cased short names, so CopyTypeSorter can look up any rule whatever the case
	 * of its short name.
	 */
	private static final HashMap<String, Integer> sessionTypesToOrder = getSessionTypesToOrderTable();
	
	/**
	 * Keys are device strings as produced by convertSupportedHWToDevType, and lookups are
	 * case-sensitive.
	 */
	private static final HashMap<String, Integer> devTypesToOrder = getDeviceTypesToOrderTable();
	
	
	/**
	 * Gives each known short name a rank from 0 to 23, and a lower rank sorts first. "SnapshotSVC"
	 * and "MT_MM_GM_XIV" are mapped to CLI names but have no rank, so they sort after every ranked
	 * type.
	 */
	private static HashMap<String, Integer> getSessionTypesToOrderTable() {
		HashMap<String, Integer> table = new HashMap<String, Integer>();
		
		table.put(fc.toUpperCase(), 0);
		table.put(snap.toUpperCase(), 1);
		table.put(mmsd.toUpperCase(), 2);
		table.put(mmfofb.toUpperCase(), 3);
		table.put(mmfofbxiv.toUpperCase(), 4);
		table.put(pmm.toUpperCase(), 5);
		table.put(pmmsvc.toUpperCase(), 6);
        table.put(hs.toUpperCase(), 7);
		table.put(gmsd.toUpperCase(), 8);
		table.put(gmsdsvc.toUpperCase(), 9);
		table.put(gmfofb.toUpperCase(), 10);
		table.put(gmfofbsvc.toUpperCase(), 11);
		table.put(gmfofbxiv.toUpperCase(), 12);
		table.put(pgm.toUpperCase(), 13);
		table.put(pgmsvc.toUpperCase(), 14);
		table.put(pgm2s.toUpperCase(), 15);
		table.put(mgm.toUpperCase(), 16);
		table.put(pmgm.toUpperCase(), 17);
		table.put(mt_mm_mm.toUpperCase(), 18);
		table.put(mt_mm_gm.toUpperCase(), 19);
        table.put(mt_mm_gmp.toUpperCase(), 20);
		table.put(mt_mm_gm_s3gm.toUpperCase(), 21);
		table.put(mt_mm_gm_4s.toUpperCase(), 22);
		table.put(mt_mm_mm_4s.toUpperCase(), 23);
		return table;
	}
	
	
	/**
	 * Ranks DS8000 as 0, DS6000 as 1 and ESS as 2, then the SVC family constants in the order
	 * deviceTypeConstants returns them, then XIV last. For example, with three SVC constants they
	 * get 3, 4 and 5, and XIV gets 6.
	 */
	private static HashMap<String, Integer> getDeviceTypesToOrderTable() {
		HashMap<String, Integer> table = new HashMap<String, Integer>();
		int i = 0;
		table.put("DS8000", i++);
		table.put("DS6000", i++);
		table.put("ESS", i++);
		for (String s : SVCECConstants.deviceTypeConstants()) {
			table.put(s, i++);
		}
		table.put("XIV", i++);
		return table;
	}
	

	public LscptypesHandler() {
		super("RM_Lscptypes");
	}


	/**
	 * Lists information about Copy Services rules that are installed on the storage unit.
	 * You can list the available rules that can be used to create a Copy Services session.
	 */
	public MetaInstance[] lscptypes(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] sessionNames)
		throws MetaProcessException {

		CSMCLILog.log.entry(this, "lscptypes");

		MetaInstance[] rval = null;
		CmdResult cmdResult = null;
		
		try {
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			CSMCLILog.log.trace(this, "lscptypes", "calling get available copy rules");
			cmdResult = rmClient.getAvailableCopyRules();
		
			// Any result type other than INFO_RESULT counts as a failure and goes through the
			// shared exception helper, so the cast below runs only on INFO results.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lscptypes", "get copy rules call failed with result type = ", new String[] {String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
			
			CopyRulesResult result = (CopyRulesResult)cmdResult;
			CopyRules[] rules = result.getRules();
			// Filtering runs before the empty check, so a devtype that matches nothing gets the
			// same "no rules" error as an empty list from the server.
			rules = filter(mm, rules);
			if (rules.length == 0) {
				CSMCLILog.log.trace(this, "lscptypes", "no rules returned");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lscptypes.lscptypes.1", new String[] {RmGlobal.getTimestamp()});
			}

			// Sort the cptypes in a consistent way
			Arrays.sort(rules, new CopyTypeSorter());
			// Filled by index after sorting, so hackNames[i] pairs with rules[i] in the second
			// loop.
			String[] hackNames = new String[rules.length];
			// Map the rule short names to the cptype names shown by the CLI
			for(int i = 0; i < rules.length; ++i) {

                String name = rules[i].getShortName();

				// Short names are compared ignoring case, and the first matching branch wins. A
				// name listed in no branch falls through to its lower-cased form, e.g. "NewType"
				// becomes "newtype".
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
					hackNames[i] = name.toLowerCase();
				}
			}
			rval = new MetaInstance[rules.length];

			for (int i = 0; i < rules.length; i++) {

				// Each rule's hardware list is expanded (one SVC entry becomes the whole SVC
				// family), ranked by DeviceTypeSorter and joined. For example, {"XIV", "DS8000"}
				// becomes "DS8000, XIV".
				String[] devTypes = convertSupportedHWToDevType(rules[i].getSupportedHW());
				// Sort the compatible devices in a consistent way
				Arrays.sort(devTypes, new DeviceTypeSorter());
				String devTypeString = buildStringFromArray(devTypes);

				rval[i] =
                    createMetaInstance(
                            mc,
                            new String[] {
                                "cptype",
                                hackNames[i],
                                "name",
                                rules[i].getName(),
                                "devtype",
                                devTypeString });
			}
		} catch (CSMException exception) {
			// CSMExceptions from the proxy call are logged and rethrown as the common CLI error,
			// carrying the exception's message.
			CSMCLILog.log.exception(this, "lscptypes", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}
		
		CSMCLILog.log.exit(this, "lscptypes");
		
		// Every path that would leave rval null has thrown before this point.
		return rval;
	}
	
	
	/**
	 * Joins the given strings into one string, separated by ", ".
	 * @param strings strings to join
	 * @return the joined string
	 */
	private static String buildStringFromArray(String[] strings) {
		
		// The separator follows every element except the last, so an empty array gives "" and a
		// single element gives that element alone.
		StringBuilder sb = new StringBuilder();
		for (int iLoop=0; iLoop < strings.length; iLoop++) {
			sb.append(strings[iLoop]);
			if (iLoop != strings.length - 1)	{
				sb.append(", ");
			}
				
		} // end of for()
		
		return sb.toString();
	}	

	
	/**
	 * Converts the types returned by copy rules to the types that may be returned
	 * by lsdev (for the lscptypes -filter functionality).
	 * @param supportedHW device types as returned by getSupportedHW()
	 * @return String list of device types
	 */
	private static String[] convertSupportedHWToDevType(String[] supportedHW) {

		// Output order follows the input, with SVC entries expanded in place, so the caller must
		// sort the result.
		ArrayList<String> devTypes = new ArrayList<String>();
		
		for (int i = 0; i < supportedHW.length; i++) {

			String hwType = supportedHW[i];
			// Any hardware name that starts with "ESS" collapses to plain "ESS", so it matches the
			// ESS rank in devTypesToOrder.
			if (hwType.startsWith("ESS")) {
				hwType = "ESS";
			}
			// A supported HW entry that equals either SVC type, ignoring case, is replaced by all
			// SVC family constants. If both SVC types appear, the family is added twice.
			if (hwType.equalsIgnoreCase(SVCUtils.getDefaultSVCType()) ||
                hwType.equalsIgnoreCase(SVCUtils.getSVCSpecificType())) {
				devTypes.addAll(SVCECConstants.deviceTypeConstants());
			} else {
				devTypes.add(hwType);
			}
		}
		
		return devTypes.toArray(new String[devTypes.size()]);
	}
	
	
	/**
	 * Reads the devtype parameter. If the parameter is null or its value is null or empty, the
	 * same input array is returned. Otherwise a new array is returned holding, in input order, the
	 * rules that match the upper-cased value, and it can be empty.
	 */
	private static CopyRules[] filter(MetaMethod mm, CopyRules[] rules) {

		MetaParameter mp = mm.getParamByName("devtype");
		if(null != mp) {
			String devType = mp.getValue();
			if(null != devType && !devType.equals("")) {
				ArrayList<CopyRules> filteredRules = new ArrayList<CopyRules>();
				for(CopyRules copyRules : rules) {
					
					// Match against the upper-cased filter value
                    if (matchesFilter(copyRules, devType.toUpperCase())) {
                        filteredRules.add(copyRules);
                    }
				}
				return filteredRules.toArray(new CopyRules[filteredRules.size()]);
			}

			// No filtering. Return all the rules
			return rules;
		}

		// No filtering. Return all the rules
		return rules;
	}
	
	
	/**
	 * Determine if a copy rule matches the filter criteria
	 * @param copyRules rule to check
	 * @param devType filter criteria
	 * @return true if the copy rule applies to the given device type
	 */
	private static boolean matchesFilter(CopyRules copyRules, String devType) {
	
		// A rule matches when any supported HW entry equals the filter exactly, when the filter is
		// an SVC device type and the entry is "SVC", when the filter is "DS" and the entry is
		// DS8000 or DS6000, or when the filter is "ESS" and the entry starts with "ESS". For
		// example, filter "DS" with {"DS6000"} returns true. All these comparisons are
		// case-sensitive, and the caller upper-cases the filter.
		boolean isSVCType = SVCUtils.isSVCDeviceType(devType);
		boolean isDSType = devType.equals("DS");
		boolean isESSType = devType.equals("ESS");
		
		for (String hwType : copyRules.getSupportedHW()) {
			if (devType.equals(hwType)) {
				return true;
			} else {
				if (isSVCType && hwType.equals("SVC")) {
					return true;
				}
				if (isDSType && (hwType.equals("DS8000"))) {
						return true;
				}
				if (isDSType && (hwType.equals("DS6000"))) {
					return true;
				}
				if (isESSType && hwType.startsWith("ESS")) {
					return true;	
				}
			}
		}
		
		// Reached when the rule lists no hardware or no entry matched.
		return false;
	}
	
	
	/**
	 * Orders device strings by their rank in devTypesToOrder, with known strings before unknown
	 * ones. Two unknown strings compare equal, and since Arrays.sort on objects is stable they
	 * keep their input order.
	 */
	private static class DeviceTypeSorter implements Comparator<String>, Serializable {

		private static final long serialVersionUID = 1L;


		@Override
		public int compare(String devType1, String devType2) {

			Integer i1 = devTypesToOrder.get(devType1);
			Integer i2 = devTypesToOrder.get(devType2);
			
			if (i1 != null && i2 != null) {
				
				return i1.compareTo(i2);
				
			} else if (i1 != null) {
				
				return -1;
				
			} else if (i2 != null) {
				
				return 1;
			}
			
			// Both not known, so consider them equal
			return 0;
		}
	}
	
	
	/**
	 * Orders rules by the rank of their upper-cased short name, with ranked rules first. Unranked
	 * rules compare equal and keep the order the server returned them in.
	 */
	private static class CopyTypeSorter implements Comparator<CopyRules>, Serializable {

		private static final long serialVersionUID = -8800470246511870327L;


		@Override
		public int compare(CopyRules cr1, CopyRules cr2) {
			Integer i1 = sessionTypesToOrder.get(cr1.getShortName().toUpperCase());
			Integer i2 = sessionTypesToOrder.get(cr2.getShortName().toUpperCase());
			
			if (i1 != null && i2 != null) {
				
				return i1.compareTo(i2);
				
			} else if (i1 != null) {
				
				return -1;
				
			} else if (i2 != null) {
				
				return 1;
			}
			
			// Both not known, so consider them equal
			return 0;
		}
		
	}
	
}
