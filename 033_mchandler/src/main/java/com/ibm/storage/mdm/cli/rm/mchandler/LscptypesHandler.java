/*
 * Lists the copy types the server offers, for the CLI lscptypes command. lscptypes fetches the
 * available copy rules from the session manager proxy and drops those that fail an optional
 * devtype filter (filter, matchesFilter). It then orders the rest with CopyTypeSorter, maps each
 * internal short name to its CLI name, and builds one MetaInstance per rule with cptype, name and
 * devtype attributes. The devtype text is produced by convertSupportedHWToDevType,
 * DeviceTypeSorter and buildStringFromArray, in that order. Both sorters read rank tables that are
 * built once when the class loads.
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

/**
 * Handler for "lscptypes" command.
 */

public class LscptypesHandler extends RmMetaClassHandler {
	/*
	 * Internal short names of the copy types.
	 */
	private static final String fc = "FC";
	/**
	 * These are the short names getShortName returns; every comparison against them ignores case,
	 * either through equalsIgnoreCase or by upper-casing both sides.
	 */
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
	 * The CLI names of these multi-target types drop the mt_ prefix; for example MT_MM_GM is shown
	 * as mm_gm.
	 */
	private static final String mt_mm_mm = "MT_MM_MM";
	private static final String mt_mm_gm = "MT_MM_GM";
	private static final String mt_mm_gmp = "MT_MM_GMPractice";
	private static final String mt_mm_gm_s3gm = "MT_MM_GM_Site3GM";
	
	/**
	 * Ranks each copy type by its upper-cased short name, for CopyTypeSorter: FC is 0, SNAPSHOT 1,
	 * MMBASIC 2 and GM 10, so fc lists before snap and mmsd before gmfofb.
	 */
	private static final HashMap<String, Integer> sessionTypesToOrder = getSessionTypesToOrderTable();
	/**
	 * Ranks each device type, for DeviceTypeSorter, with case-sensitive keys: DS8000 0, DS6000 1,
	 * ESS 2, then each SVC device type constant in order, then XIV last. XIV's rank therefore
	 * depends on how many SVC constants there are.
	 */
	private static final HashMap<String, Integer> devTypesToOrder = getDeviceTypesToOrderTable();
	
	private static HashMap<String, Integer> getSessionTypesToOrderTable() {
		HashMap<String, Integer> table = new HashMap<String, Integer>();;
		// Ranks follow the order of the put calls, so inserting a type shifts the rank of every
		// type after it.
		int i = 0;
	
		/* Keys are upper case to match the upper-cased lookup in CopyTypeSorter */
		table.put(fc.toUpperCase(), i++);
		table.put(snap.toUpperCase(), i++);
		table.put(mmsd.toUpperCase(), i++);
		table.put(mmfofb.toUpperCase(), i++);
		table.put(mmfofbxiv.toUpperCase(), i++);
		table.put(pmm.toUpperCase(), i++);
		table.put(pmmsvc.toUpperCase(), i++);
		table.put(hs.toUpperCase(), i++);

		table.put(gmsd.toUpperCase(), i++);
		table.put(gmsdsvc.toUpperCase(), i++);
		table.put(gmfofb.toUpperCase(), i++);
		table.put(gmfofbsvc.toUpperCase(), i++);
		table.put(gmfofbxiv.toUpperCase(), i++);
		table.put(pgm.toUpperCase(), i++);
		table.put(pgmsvc.toUpperCase(), i++);
		table.put(pgm2s.toUpperCase(), i++);
		table.put(mgm.toUpperCase(), i++);
		table.put(pmgm.toUpperCase(), i++);

		table.put(mt_mm_mm.toUpperCase(), i++);
		table.put(mt_mm_gm.toUpperCase(), i++);
		table.put(mt_mm_gmp.toUpperCase(), i++);
		table.put(mt_mm_gm_s3gm.toUpperCase(), i++);
		
		return table;
	}
	
	private static HashMap<String, Integer> getDeviceTypesToOrderTable() {
		HashMap<String, Integer> table = new HashMap<String, Integer>();;
		int i = 0;
	
		table.put("DS8000", i++);
		table.put("DS6000", i++);
		table.put("ESS", i++);
		
		for (String s : SVCECConstants.deviceTypeConstants())
			table.put(s, i++);
		
		table.put("XIV", i++);
		
		return table;
	}
	
	/**
	 * Default constructor.
	 */

	public LscptypesHandler() {
		super("RM_Lscptypes");
	}

	/**
	 * Handler for "lscptypes" command.
	 * 
	 * @param mm
	 *            MetaMethod info
	 * @param mc
	 *            MetaClass info
	 * @param paramHash
	 *            Hashtable of MetaParameter for the specified MetaClass
	 * @param sessionNames
	 *            session names given to the command
	 * @return an array of MetaInstance
	 * @throws MetaProcessException
	 *             when failed to process the command
	 */
	public MetaInstance[] lscptypes(MetaMethod mm, MetaClass mc,
			Hashtable<String, MetaParameter> paramHash, String[] sessionNames)
			throws MetaProcessException {
		final String COMMAND = "lscptypes";
		CSMCLILog.log.entry(this, COMMAND);

		MetaInstance rval[] = null;
		CmdResult cmdResult = null;

		// get the RMClientProxy
		try {	
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			
			/* call the get copy rules interface */
			CSMCLILog.log.trace(this, COMMAND, "calling get available copy rules");
			// Only result type 0 counts as success. Any other type is logged and turned into an
			// exception built from the result, so the cast to CopyRulesResult runs only on
			// success.
			cmdResult = rmClient.getAvailableCopyRules();
			
			/* check the return type */
			if (cmdResult.getResultType() != 0) {
				CSMCLILog.log.trace(this, COMMAND, "get copy rules call failed with result type = ",
						new String[] { String.valueOf(cmdResult.getResultType()) });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
			CopyRulesResult result = (CopyRulesResult) cmdResult;
			CopyRules rules[] = result.getRules();
			
			/* Filter as needed */
			rules = filter(mm, rules);
						
			// Reached both when the server offers no rules and when the devtype filter matches
			// none. Either way the command fails with message RM_Lscptypes.lscptypes.1 instead of
			// printing an empty list.
			if (rules.length == 0) {
				CSMCLILog.log.trace(this, COMMAND, "no rules returned");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lscptypes.lscptypes.1", 
						new String[] { RmGlobal.getTimestamp() });
			}
			
			/* Sort the rules for presentation to the user */
			Arrays.sort(rules, new CopyTypeSorter());

			/* Map the short names to the abbreviated names shown to the user */
			String[] hackNames = new String[rules.length];
			// hackNames runs parallel to rules, so this loop must come after the sort. A short
			// name not listed here is shown lower-cased, so NewType would appear as newtype.
			for (int i = 0; i < rules.length; i++) {
				String name = rules[i].getShortName();
				if (name.equalsIgnoreCase(fc)) {
					hackNames[i] = "fc";
				} else if (name.equalsIgnoreCase(snap)) {
					hackNames[i] = "snap";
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
				} else {
					hackNames[i] = name.toLowerCase();
				}
			}
			
			/* Create and return the meta instances */
			rval = new MetaInstance[rules.length];
			// Each rule's hardware list is expanded into device types, ordered by devTypesToOrder
			// and joined into the devtype attribute.
			for (int i = 0; i < rules.length; i++) {
				/* sort the array of supported device types */
				String[] devTypes = convertSupportedHWToDevType(rules[i].getSupportedHW());
				Arrays.sort(devTypes, new DeviceTypeSorter());
				String devTypeString = buildStringFromArray(devTypes);
				rval[i] = createMetaInstance(mc, new String[] { "cptype",
						hackNames[i], "name", rules[i].getName(), "devtype", devTypeString });
			}
		} catch (CSMException exception) {
			// Any CSMException from the proxy calls is rethrown as the common.csmexception
			// message, carrying a timestamp and the exception text.
			CSMCLILog.log.exception(this, "mksess", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(),
							exception.getMessage() });
		}
		
		CSMCLILog.log.exit(this, COMMAND);

		return rval;
	}

	/**
	 * Joins with ", " and leaves no trailing separator: {DS8000, XIV} gives "DS8000, XIV", and an
	 * empty array gives an empty string.
	 */
	private static String buildStringFromArray(String[] strings) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strings.length; i++) {
			sb.append(strings[i]);
			if (i != (strings.length - 1))
				sb.append(", ");
		}
		
		return sb.toString();
	}
	
	/**
	 * Duplicates are kept, so two hardware names that both start with ESS yield ESS twice in the
	 * output.
	 */
	private static String[] convertSupportedHWToDevType(String supportedHW[]) {
		ArrayList<String> devTypes = new ArrayList<String>();
		
		for (int i = 0; i < supportedHW.length; i++) {
			String hwType = supportedHW[i];
			
			// Any name beginning with ESS collapses to plain ESS so that it hits the ESS rank in
			// devTypesToOrder.
			if (hwType.startsWith("ESS"))
				hwType = "ESS";
			
			// The default SVC type, matched ignoring case, expands into the full list of SVC
			// device type constants. Any other name is kept as given.
			if (hwType.equalsIgnoreCase(SVCUtils.getDefaultSVCType()))
				devTypes.addAll(SVCECConstants.deviceTypeConstants());
			else
				devTypes.add(hwType);
		}
		
		return devTypes.toArray(new String[devTypes.size()]);
	}
	
	/* There is only one parameter, "devtype" */
	private static CopyRules[] filter(MetaMethod mm, CopyRules[] rules) {
		// With no devtype parameter, or with a null or empty value, the input array itself is
		// returned. Otherwise the value is upper-cased and the matching rules are kept in their
		// original order, which may leave an empty array.
		MetaParameter mp = mm.getParamByName("devtype");
		
		/* no parameter was provided */
		if (null == mp)
			return rules;
		
		String devType = mp.getValue();	
		
		if (null == devType || devType.equals(""))
			return rules;
		
		/* if there is a filter, apply the filter to build a list of matched rules */
		ArrayList<CopyRules> filteredRules = new ArrayList<CopyRules>();	
		for (CopyRules copyRules : rules) {
			/* if the rule matches the filter then add it to the filtered rules */
			if (LscptypesHandler.matchesFilter(copyRules, devType.toUpperCase()))
				filteredRules.add(copyRules);
		}

		return filteredRules.toArray(new CopyRules[filteredRules.size()]);
	}

	/**
	 * devType arrives upper-cased, but hardware names are compared case-sensitively. A rule
	 * matches in any of four cases: a hardware name equals the filter; the filter is an SVC type
	 * and the rule lists SVC; the filter is DS and the rule lists DS8000 or DS6000; or the filter
	 * is ESS and a name starts with ESS. For example, devtype ds keeps a rule that lists only
	 * DS6000.
	 */
	private static boolean matchesFilter(CopyRules copyRules, String devType) {
		boolean isSVCType = SVCUtils.isSVCDeviceType(devType);
		boolean isDSType = devType.equals("DS");
		boolean isESSType = devType.equals("ESS");

		for (String hwType : copyRules.getSupportedHW()) {
			/*
			 * if the device type matches the filter or if the filter is a valid
			 * SVC, DS or ESS device type and the hardware is so then return true
			 */
			if (devType.equals(hwType) 
					|| (isSVCType && hwType.equals("SVC"))
					|| (isDSType && hwType.equals("DS8000"))
					|| (isDSType && hwType.equals("DS6000"))
					|| (isESSType && hwType.startsWith("ESS"))) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Known types sort before unknown ones, and two unknown types compare equal. Because
	 * Arrays.sort on objects is stable, unknown types keep the server's order at the end of the
	 * list.
	 */
	private static class CopyTypeSorter implements Comparator<CopyRules>, Serializable {
		private static final long serialVersionUID = -8800470246511870327L;

		public int compare(CopyRules cr1, CopyRules cr2) {
			Integer i1 = sessionTypesToOrder.get(cr1.getShortName().toUpperCase());
			Integer i2 = sessionTypesToOrder.get(cr2.getShortName().toUpperCase());
			
			if (i1 != null && i2 != null)
				return i1.compareTo(i2);
			
			if (i1 != null) // only the first type is known
				return -1;
			else if (i2 != null) // only the second type is known
				return 1;
			
			return 0;
		}
	}
	
	/**
	 * Follows the same rule as CopyTypeSorter, but the lookup uses the name exactly as given, so
	 * xiv in lower case would count as unknown and sort last.
	 */
	private static class DeviceTypeSorter implements Comparator<String>, Serializable {
		private static final long serialVersionUID = 1L;

		public int compare(String devType1, String devType2) {
			Integer i1 = devTypesToOrder.get(devType1);
			Integer i2 = devTypesToOrder.get(devType2);
			
			if (i1 != null && i2 != null)
				return i1.compareTo(i2);
			
			if (i1 != null) // only the first type is known
				return -1;
			else if (i2 != null) // only the second type is known
				return 1;
			
			return 0;
		}
	}
}
