/*
 * Turns raw numeric codes, and in two cases name strings, from the storage configuration layer
 * into typed option objects. Each public method picks an option class with a switch or an
 * if-chain, then asks NIConfigOptionFactory.getOptionFactory().getOption(...) for the instance of
 * that class. Every option class gets its own static Class field. The field is null until the
 * first request that needs it; loadClass then resolves the class by its fully qualified name and
 * stores it, so later calls reuse it without another lookup. Every code that no branch matches
 * falls through to an Unknown option class.
 */
package com.ibm.storage.ess.ni.converters;

import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NIConfigOptionFactory;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIESSState;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIRequestedPortState;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;

/**
 * Every member is static, and all the conversion methods read and fill the shared Class cache
 * fields declared next to them.
 */
public class NIOptionConverter implements NIConversionConstants {

	/**
	 * The constructor is private, so the class cannot be instantiated and is used only through its
	 * static methods.
	 */
	private NIOptionConverter() {
	}

	/**
	 * These fields stay null until toNIExtentType first needs each class. They are package-visible
	 * statics, so code in the same package can read or preset them.
	 */
	static Class nIExtentTypeFBClass;
	static Class nIExtentTypeCKDClass;
	static Class nIExtentTypeUnknownClass;

	/** Convert integer to NIExtentType singleton
	 * @param val integer value
	 * @return NIExtentType
	 */
	public static NIExtentType toNIExtentType(int val) {
		// Code 4 maps to the FB extent option and 132 to the CKD one. Any other value, for example
		// 0 or 5, takes the default branch and yields the Unknown extent option.
		switch (val) {

		case 4 :
			// The conditional expression is the lazy cache. On the first call the field is null,
			// so loadClass runs and the assignment both stores the Class and passes it to
			// getOption. Later calls see a non-null field and skip loadClass.
			return (NIExtentType) NIConfigOptionFactory.getOptionFactory().getOption(nIExtentTypeFBClass != null ? nIExtentTypeFBClass : (nIExtentTypeFBClass = loadClass("com.ibm.storage.ess.ni.option.config.NIExtentTypeFB")));

		case 132 :
			return (NIExtentType) NIConfigOptionFactory.getOptionFactory().getOption(nIExtentTypeCKDClass != null ? nIExtentTypeCKDClass : (nIExtentTypeCKDClass = loadClass("com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD")));

		default :
			// The default branch also catches negative codes and any code that is not listed, so
			// the method never falls out of the switch without returning.
			return (NIExtentType) NIConfigOptionFactory.getOptionFactory().getOption(nIExtentTypeUnknownClass != null ? nIExtentTypeUnknownClass : (nIExtentTypeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIExtentTypeUnknown")));
		}

	}
	/**
	 * These fields cache one Class per volume group option, each filled on first use by
	 * toNIVolumeGroupType.
	 */
	static Class nIVolumeGroupTypeFiconEsconAllClass;
	static Class nIVolumeGroupTypeFiconEsconMaskClass;
	static Class nIVolumeGroupTypeFiconEsconMixedMaskClass;
	static Class nIVolumeGroupTypeSCSIAllClass;
	static Class nIVolumeGroupTypeSCSIMaskClass;
	static Class nIVolumeGroupTypeSCSIMap256Class;
	static Class nIVolumeGroupTypeSCSIMixedMaskClass;
	static Class nIVolumeGroupTypeSCSI520AllClass;
	static Class nIVolumeGroupTypeSCSI520MaskClass;
	static Class nIVolumeGroupTypeSCSI520Map256Class;
	static Class nIVolumeGroupTypeCopyServicesClass;
	static Class nIVolumeGroupTypeUnknownClass;

	/** Convert integer to NIVolumeGroupType singleton
	 * @param val integer value
	 * @return NIVolumeGroupType
	 */
	public static NIVolumeGroupType toNIVolumeGroupType(int val) {
		Class tmpl = null;

		// The codes are grouped by tens: 10 to 12 are FICON/ESCON, 20 to 23 are SCSI, 30 to 32 are
		// SCSI 520, and 80 is copy services. Gaps inside or between the groups, for example 13, 24
		// or 33, fall to the Unknown branch.
		switch (val) {

		//  FICON ESCON volume group: any
		case 10 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeFiconEsconAllClass != null ? nIVolumeGroupTypeFiconEsconAllClass : (nIVolumeGroupTypeFiconEsconAllClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll")));

		//  FICON ESCON volume group: mask
		case 11 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeFiconEsconMaskClass != null ? nIVolumeGroupTypeFiconEsconMaskClass : (nIVolumeGroupTypeFiconEsconMaskClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMask")));

		//  FICON ESCON volume group: mixed mask
		case 12 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeFiconEsconMixedMaskClass != null ? nIVolumeGroupTypeFiconEsconMixedMaskClass : (nIVolumeGroupTypeFiconEsconMixedMaskClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMixedMask")));

		//  SCSI volume group: any
		case 20 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeSCSIAllClass != null ? nIVolumeGroupTypeSCSIAllClass : (nIVolumeGroupTypeSCSIAllClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll")));

		//  SCSI volume group: mask
		case 21 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeSCSIMaskClass != null ? nIVolumeGroupTypeSCSIMaskClass : (nIVolumeGroupTypeSCSIMaskClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask")));

		//  SCSI volume group: map 256
		case 22 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeSCSIMap256Class != null ? nIVolumeGroupTypeSCSIMap256Class : (nIVolumeGroupTypeSCSIMap256Class = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256")));

		//  SCSI volume group: mixed mask
		case 23 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeSCSIMixedMaskClass != null ? nIVolumeGroupTypeSCSIMixedMaskClass : (nIVolumeGroupTypeSCSIMixedMaskClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMixedMask")));

		//  SCSI  520 volume group: any
		case 30 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeSCSI520AllClass != null ? nIVolumeGroupTypeSCSI520AllClass : (nIVolumeGroupTypeSCSI520AllClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All")));

		//  SCSI  520 volume group: mask
		case 31 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeSCSI520MaskClass != null ? nIVolumeGroupTypeSCSI520MaskClass : (nIVolumeGroupTypeSCSI520MaskClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask")));

		//  SCSI  520 volume group: map 256
		case 32 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeSCSI520Map256Class != null ? nIVolumeGroupTypeSCSI520Map256Class : (nIVolumeGroupTypeSCSI520Map256Class = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256")));

		//  Copy services volume group
		case 80 :
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeCopyServicesClass != null ? nIVolumeGroupTypeCopyServicesClass : (nIVolumeGroupTypeCopyServicesClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeCopyServices")));

		//  Unknown Volume Group Type
		default :
			// Any value outside the listed codes resolves here, including 0 and negative numbers.
			return (NIVolumeGroupType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeGroupTypeUnknownClass != null ? nIVolumeGroupTypeUnknownClass : (nIVolumeGroupTypeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeUnknown")));
		}

	}
	/**
	 * These fields cache one Class per power control mode option and are filled lazily by
	 * toNISFPowerControlMode.
	 */
	static Class nISFPowerControlModeIndeterminedClass;
	static Class nISFPowerControlModeLocalClass;
	static Class nISFPowerControlModeRemoteHMCAutoClass;
	static Class nISFPowerControlModeRemoteHMCManualClass;
	static Class nISFPowerControlModeRemoteHMCScheduledClass;
	static Class nISFPowerControlModeRemoteHMCScheduledAutoClass;
	static Class nISFPowerControlModeRemoteS390PowerControlClass;
	static Class nISFPowerControlModeUnknownClass;

	/**
	 * 
	 * @param val integer value
	 * @return power control
	 */
	public static NISFPowerControlMode toNISFPowerControlMode(int val) {
		// The order of case labels does not affect dispatch. Code 2 is listed before 1 but is
		// still matched only by the value 2.
		switch (val) {

		//  Power Control mode is indetermined (i.e., unable to determine)
		case -1 :
			// Minus one is an explicit code with its own Indetermined option, kept apart from the
			// Unknown option that the default returns for codes such as -2 or 6.
			return (NISFPowerControlMode) NIConfigOptionFactory.getOptionFactory().getOption(nISFPowerControlModeIndeterminedClass != null ? nISFPowerControlModeIndeterminedClass : (nISFPowerControlModeIndeterminedClass = loadClass("com.ibm.storage.ess.ni.option.config.NISFPowerControlModeIndetermined")));

		//  Power Control mode is Power Enclosure Front Panel
		case 0 :
			return (NISFPowerControlMode) NIConfigOptionFactory.getOptionFactory().getOption(nISFPowerControlModeLocalClass != null ? nISFPowerControlModeLocalClass : (nISFPowerControlModeLocalClass = loadClass("com.ibm.storage.ess.ni.option.config.NISFPowerControlModeLocal")));

		//  Power Control mode is IBM HMC Automatic Mode
		case 2 :
			return (NISFPowerControlMode) NIConfigOptionFactory.getOptionFactory().getOption(nISFPowerControlModeRemoteHMCAutoClass != null ? nISFPowerControlModeRemoteHMCAutoClass : (nISFPowerControlModeRemoteHMCAutoClass = loadClass("com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteHMCAuto")));

		//  Power Control mode is IBM HMC Manual Mode
		case 1 :
			// Code 1 selects the manual HMC mode even though it appears after code 2 in the
			// source.
			return (NISFPowerControlMode) NIConfigOptionFactory.getOptionFactory().getOption(nISFPowerControlModeRemoteHMCManualClass != null ? nISFPowerControlModeRemoteHMCManualClass : (nISFPowerControlModeRemoteHMCManualClass = loadClass("com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteHMCManual")));

		//  Power Control mode is IBM HMC Scheduled Mode
		case 3 :
			return (NISFPowerControlMode) NIConfigOptionFactory.getOptionFactory().getOption(nISFPowerControlModeRemoteHMCScheduledClass != null ? nISFPowerControlModeRemoteHMCScheduledClass : (nISFPowerControlModeRemoteHMCScheduledClass = loadClass("com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteHMCScheduled")));

		//  Power Control mode is IBM HMC Scheduled Automatic Mode
		case 4 :
			return (NISFPowerControlMode) NIConfigOptionFactory.getOptionFactory().getOption(nISFPowerControlModeRemoteHMCScheduledAutoClass != null ? nISFPowerControlModeRemoteHMCScheduledAutoClass : (nISFPowerControlModeRemoteHMCScheduledAutoClass = loadClass("com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteHMCScheduledAuto")));

		//  Power Control mode is S/390 Power Control
		case 5 :
			return (NISFPowerControlMode) NIConfigOptionFactory.getOptionFactory().getOption(nISFPowerControlModeRemoteS390PowerControlClass != null ? nISFPowerControlModeRemoteS390PowerControlClass : (nISFPowerControlModeRemoteS390PowerControlClass = loadClass("com.ibm.storage.ess.ni.option.config.NISFPowerControlModeRemoteS390PowerControl")));

		//  Uknown Power Control Mode
		default :
			// Values below minus one or above 5 end here.
			return (NISFPowerControlMode) NIConfigOptionFactory.getOptionFactory().getOption(nISFPowerControlModeUnknownClass != null ? nISFPowerControlModeUnknownClass : (nISFPowerControlModeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NISFPowerControlModeUnknown")));
		}

	}
	/**
	 * These fields cache one Class per ESS state option for toNIESSState.
	 */
	static Class nIESSStateOnlineClass;
	static Class nIESSStateOfflineClass;
	static Class nIESSStateResumingClass;
	static Class nIESSStateQuiescingClass;
	static Class nIESSStateQuiescingExceptionClass;
	static Class nIESSStateForcedQuiescingClass;
	static Class nIESSStateUnknownClass;

	/**
	 * 
	 * @param val integer value
	 * @return ESS State
	 */
	public static NIESSState toNIESSState(int val) {
		// Codes 0 to 6 have explicit cases. Any other value, for example 7 or -1, returns the
		// Unknown state option.
		switch (val) {

		//  ESS State is Online
		case 0 :
			return (NIESSState) NIConfigOptionFactory.getOptionFactory().getOption(nIESSStateOnlineClass != null ? nIESSStateOnlineClass : (nIESSStateOnlineClass = loadClass("com.ibm.storage.ess.ni.option.config.NIESSStateOnline")));

		//  ESS State is Offline
		case 1 :
			return (NIESSState) NIConfigOptionFactory.getOptionFactory().getOption(nIESSStateOfflineClass != null ? nIESSStateOfflineClass : (nIESSStateOfflineClass = loadClass("com.ibm.storage.ess.ni.option.config.NIESSStateOffline")));

		//  ESS State is Resuming
		case 2 :
			return (NIESSState) NIConfigOptionFactory.getOptionFactory().getOption(nIESSStateResumingClass != null ? nIESSStateResumingClass : (nIESSStateResumingClass = loadClass("com.ibm.storage.ess.ni.option.config.NIESSStateResuming")));

		//  ESS State is Quiesceing
		case 3 :
			return (NIESSState) NIConfigOptionFactory.getOptionFactory().getOption(nIESSStateQuiescingClass != null ? nIESSStateQuiescingClass : (nIESSStateQuiescingClass = loadClass("com.ibm.storage.ess.ni.option.config.NIESSStateQuiescing")));

		//  ESS State is Offline with quiescing exceptions
		case 4 :
			return (NIESSState) NIConfigOptionFactory.getOptionFactory().getOption(nIESSStateQuiescingExceptionClass != null ? nIESSStateQuiescingExceptionClass : (nIESSStateQuiescingExceptionClass = loadClass("com.ibm.storage.ess.ni.option.config.NIESSStateQuiescingException")));

		//  ESS State is Forced Quiesceing
		case 5 :
			return (NIESSState) NIConfigOptionFactory.getOptionFactory().getOption(nIESSStateForcedQuiescingClass != null ? nIESSStateForcedQuiescingClass : (nIESSStateForcedQuiescingClass = loadClass("com.ibm.storage.ess.ni.option.config.NIESSStateForcedQuiescing")));

		//  ESS State is Quiesced
		case 6 :
			return (NIESSState) NIConfigOptionFactory.getOptionFactory().getOption(nIESSStateForcedQuiescingClass != null ? nIESSStateForcedQuiescingClass : (nIESSStateForcedQuiescingClass = loadClass("com.ibm.storage.ess.ni.option.config.NIESSStateForcedQuiescing")));

		//  ESS is unknown
		default :
			// The default branch is reached only for values outside 0 to 6.
			return (NIESSState) NIConfigOptionFactory.getOptionFactory().getOption(nIESSStateUnknownClass != null ? nIESSStateUnknownClass : (nIESSStateUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIESSStateUnknown")));
		}

	}
	/**
	 * These fields cache one Class per requested port state option for toNIRequestedPortState.
	 */
	static Class nIRequestedPortStateFencedClass;
	static Class nIRequestedPortStateOnlineClass;
	static Class nIRequestedPortStateOfflineClass;
	static Class nIRequestedPortStateUnknownClass;

	/**
	 * 
	 * @param val integer value
	 * @return port state
	 */
	public static NIRequestedPortState toNIRequestedPortState(int val) {
		// Only 0 (offline), 1 (online) and 4 (fenced) are recognised. Codes 2 and 3 are not
		// listed, so they resolve to the Unknown port state.
		switch (val) {

		//  Port is Fenced
		case 4 :
			return (NIRequestedPortState) NIConfigOptionFactory.getOptionFactory().getOption(nIRequestedPortStateFencedClass != null ? nIRequestedPortStateFencedClass : (nIRequestedPortStateFencedClass = loadClass("com.ibm.storage.ess.ni.option.config.NIRequestedPortStateFenced")));

		//  Port is Online
		case 1 :
			return (NIRequestedPortState) NIConfigOptionFactory.getOptionFactory().getOption(nIRequestedPortStateOnlineClass != null ? nIRequestedPortStateOnlineClass : (nIRequestedPortStateOnlineClass = loadClass("com.ibm.storage.ess.ni.option.config.NIRequestedPortStateOnline")));

		//  Port is Offline
		case 0 :
			return (NIRequestedPortState) NIConfigOptionFactory.getOptionFactory().getOption(nIRequestedPortStateOfflineClass != null ? nIRequestedPortStateOfflineClass : (nIRequestedPortStateOfflineClass = loadClass("com.ibm.storage.ess.ni.option.config.NIRequestedPortStateOffline")));

		//  Unknown port state
		default :
			// Every code other than 0, 1 and 4 lands here.
			return (NIRequestedPortState) NIConfigOptionFactory.getOptionFactory().getOption(nIRequestedPortStateUnknownClass != null ? nIRequestedPortStateUnknownClass : (nIRequestedPortStateUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIRequestedPortStateUnknown")));
		}

	}
	/**
	 * These fields cache one Class per device type option for toNIDeviceType.
	 */
	static Class nIDeviceTypeFBClass;
	static Class nIDeviceTypeCKDClass;
	static Class nIDeviceTypeUnknownClass;

	/**
	 * 
	 * @param val device type name
	 * @return device type
	 */
	public static NIDeviceType toNIDeviceType(String val) {
		// The comparison calls equals on the argument, so val must not be null, or a
		// NullPointerException is thrown before any option is chosen. Matching is exact and
		// case-sensitive: "fb" or " FB" resolves to the Unknown device type.
		if (val.equals("FB")) {
			//  fixed block (open systems)
			return (NIDeviceType) NIConfigOptionFactory.getOptionFactory().getOption(nIDeviceTypeFBClass != null ? nIDeviceTypeFBClass : (nIDeviceTypeFBClass = loadClass("com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB")));
		}
		else if (val.equals("CKD")) {
			//  Count Key Data (z)
			return (NIDeviceType) NIConfigOptionFactory.getOptionFactory().getOption(nIDeviceTypeCKDClass != null ? nIDeviceTypeCKDClass : (nIDeviceTypeCKDClass = loadClass("com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD")));
		}
		else {
			//  unknown
			return (NIDeviceType) NIConfigOptionFactory.getOptionFactory().getOption(nIDeviceTypeUnknownClass != null ? nIDeviceTypeUnknownClass : (nIDeviceTypeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIDeviceTypeUnknown")));
		}

	}
	/**
	 * These fields cache one Class per CKD base control unit type option for toNICKDBaseCUType.
	 */
	static Class nICKDBaseCUType3990Model3Class;
	static Class nICKDBaseCUType3990Model3TPFClass;
	static Class nICKDBaseCUType3990Model6Class;
	static Class nICKDBaseCUTypeBS2000Class;
	static Class nICKDBaseCUTypeUnknownClass;

	/**
	 * 
	 * @param val integer value
	 * @return base CU type
	 */
	public static NICKDBaseCUType toNICKDBaseCUType(int val) {
		// Codes 0 to 3 each select one control unit type. Code 4 or any negative value goes to the
		// default.
		switch (val) {

		//  3990/Model3
		case 0 :
			return (NICKDBaseCUType) NIConfigOptionFactory.getOptionFactory().getOption(nICKDBaseCUType3990Model3Class != null ? nICKDBaseCUType3990Model3Class : (nICKDBaseCUType3990Model3Class = loadClass("com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3")));

		//  3990/zTPF
		case 1 :
			return (NICKDBaseCUType) NIConfigOptionFactory.getOptionFactory().getOption(nICKDBaseCUType3990Model3TPFClass != null ? nICKDBaseCUType3990Model3TPFClass : (nICKDBaseCUType3990Model3TPFClass = loadClass("com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3TPF")));

		//  3990/Model6
		case 2 :
			return (NICKDBaseCUType) NIConfigOptionFactory.getOptionFactory().getOption(nICKDBaseCUType3990Model6Class != null ? nICKDBaseCUType3990Model6Class : (nICKDBaseCUType3990Model6Class = loadClass("com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model6")));

		//  BS2000
		case 3 :
			return (NICKDBaseCUType) NIConfigOptionFactory.getOptionFactory().getOption(nICKDBaseCUTypeBS2000Class != null ? nICKDBaseCUTypeBS2000Class : (nICKDBaseCUTypeBS2000Class = loadClass("com.ibm.storage.ess.ni.option.config.NICKDBaseCUTypeBS2000")));

		// The default branch returns the Unknown control unit type for every code not handled
		// above.
		default :
			return (NICKDBaseCUType) NIConfigOptionFactory.getOptionFactory().getOption(nICKDBaseCUTypeUnknownClass != null ? nICKDBaseCUTypeUnknownClass : (nICKDBaseCUTypeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NICKDBaseCUTypeUnknown")));
		}

	}
	/**
	 * These fields cache one Class per volume type option. The CKDCrossCUAlias field is shared by
	 * two codes in toNIVolumeType.
	 */
	static Class nIVolumeTypeCKDBaseClass;
	static Class nIVolumeTypeCKDSingleCuAliasClass;
	static Class nIVolumeTypeCKDCrossCUAliasClass;
	static Class nIVolumeTypeFixedBlockBaseClass;
	static Class nIVolumeTypeFixedBlockMapClass;
	static Class nIVolumeTypeUnknownClass;

	/**
	 * 
	 * @param val integer value
	 * @return volume type
	 */
	public static NIVolumeType toNIVolumeType(int val) {
		// Codes 10 to 13 are CKD kinds and 20 to 21 are fixed block kinds. Codes 12 and 13 both
		// yield the cross control unit alias option.
		switch (val) {

		//  CKD base volume
		case 10 :
			return (NIVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeTypeCKDBaseClass != null ? nIVolumeTypeCKDBaseClass : (nIVolumeTypeCKDBaseClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDBase")));

		//  CKD alias within CU
		case 11 :
			return (NIVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeTypeCKDSingleCuAliasClass != null ? nIVolumeTypeCKDSingleCuAliasClass : (nIVolumeTypeCKDSingleCuAliasClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias")));

		//  CKD alias outside CU
		case 12 :
			return (NIVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeTypeCKDCrossCUAliasClass != null ? nIVolumeTypeCKDCrossCUAliasClass : (nIVolumeTypeCKDCrossCUAliasClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias")));

		//  CKD alias outside CU
		case 13 :
			// This case reuses the same cache field as code 12, so whichever of the two codes is
			// seen first loads the class for both.
			return (NIVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeTypeCKDCrossCUAliasClass != null ? nIVolumeTypeCKDCrossCUAliasClass : (nIVolumeTypeCKDCrossCUAliasClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias")));

		//  Fixed Block volume
		case 20 :
			return (NIVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeTypeFixedBlockBaseClass != null ? nIVolumeTypeFixedBlockBaseClass : (nIVolumeTypeFixedBlockBaseClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase")));

		//  Fixed Block volume in Map mode
		case 21 :
			return (NIVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeTypeFixedBlockMapClass != null ? nIVolumeTypeFixedBlockMapClass : (nIVolumeTypeFixedBlockMapClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap")));

		//  Unknown volume type
		default :
			// Unmatched codes, for example 14 or 22, give the Unknown volume type.
			return (NIVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIVolumeTypeUnknownClass != null ? nIVolumeTypeUnknownClass : (nIVolumeTypeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIVolumeTypeUnknown")));
		}

	}
	/**
	 * These fields cache one Class per auxiliary volume type option. Their declaration order
	 * differs from the switch order, which has no effect.
	 */
	static Class nIAuxVolumeTypeCKDReposClass;
	static Class nIAuxVolumeTypeCKDVRClass;
	static Class nIAuxVolumeTypeFBReposClass;
	static Class nIAuxVolumeTypeFBVRClass;
	static Class nIAuxVolumeTypeUnknownClass;

	/**
	 * 
	 * @param val integer value
	 * @return volume type
	 */
	public static NIAuxVolumeType toAuxVolumeType(int val) {
		// CKD auxiliary volumes use codes 40 and 41, and fixed block ones use 80 and 81. Each
		// method has its own code space, so 80 here means FB virtual repository, unrelated to the
		// 80 handled in toNIVolumeGroupType.
		switch (val) {

		//  CKD Virtual Repository
		case 40 :
			return (NIAuxVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIAuxVolumeTypeCKDVRClass != null ? nIAuxVolumeTypeCKDVRClass : (nIAuxVolumeTypeCKDVRClass = loadClass("com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDVR")));

		//  CKD Respository Volume
		case 41 :
			return (NIAuxVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIAuxVolumeTypeCKDReposClass != null ? nIAuxVolumeTypeCKDReposClass : (nIAuxVolumeTypeCKDReposClass = loadClass("com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDRepos")));

		//  FB Virtual Repository
		case 80 :
			return (NIAuxVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIAuxVolumeTypeFBVRClass != null ? nIAuxVolumeTypeFBVRClass : (nIAuxVolumeTypeFBVRClass = loadClass("com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBVR")));

		//  FB Respository Volume
		case 81 :
			return (NIAuxVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIAuxVolumeTypeFBReposClass != null ? nIAuxVolumeTypeFBReposClass : (nIAuxVolumeTypeFBReposClass = loadClass("com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBRepos")));

		//  Unknown volume type
		default :
			// Any code other than 40, 41, 80 and 81 returns the Unknown auxiliary type.
			return (NIAuxVolumeType) NIConfigOptionFactory.getOptionFactory().getOption(nIAuxVolumeTypeUnknownClass != null ? nIAuxVolumeTypeUnknownClass : (nIAuxVolumeTypeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeUnknown")));
		}

	}
	/**
	 * These fields cache one Class per data type option for toNIDataType.
	 */
	static Class nIDataTypeBlock512Class;
	static Class nIDataTypeBlock520ProtectedClass;
	static Class nIDataTypeBlock520UnprotectedClass;
	static Class nIDataType3380Class;
	static Class nIDataType3390Class;
	static Class nIDataType3390ExtendedClass;
	static Class nIDataTypeUnknownClass;

	/**
	 * 
	 * @param val integer value
	 * @return data type
	 */
	public static NIDataType toNIDataType(int val) {
		// Codes 0 to 2 are fixed block formats and 10 to 12 are CKD formats. A value between the
		// two ranges, such as 3 or 9, reaches the default.
		switch (val) {

		case 0 : //  FB 512
			return (NIDataType) NIConfigOptionFactory.getOptionFactory().getOption(nIDataTypeBlock512Class != null ? nIDataTypeBlock512Class : (nIDataTypeBlock512Class = loadClass("com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512")));

		case 1 : //  FB 520P
			return (NIDataType) NIConfigOptionFactory.getOptionFactory().getOption(nIDataTypeBlock520ProtectedClass != null ? nIDataTypeBlock520ProtectedClass : (nIDataTypeBlock520ProtectedClass = loadClass("com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected")));

		case 2 : //  FB 520U
			return (NIDataType) NIConfigOptionFactory.getOptionFactory().getOption(nIDataTypeBlock520UnprotectedClass != null ? nIDataTypeBlock520UnprotectedClass : (nIDataTypeBlock520UnprotectedClass = loadClass("com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected")));

		case 10 : //  CKD 3380
			return (NIDataType) NIConfigOptionFactory.getOptionFactory().getOption(nIDataType3380Class != null ? nIDataType3380Class : (nIDataType3380Class = loadClass("com.ibm.storage.ess.ni.option.config.NIDataType3380")));

		case 11 : //  CKD 3390
			return (NIDataType) NIConfigOptionFactory.getOptionFactory().getOption(nIDataType3390Class != null ? nIDataType3390Class : (nIDataType3390Class = loadClass("com.ibm.storage.ess.ni.option.config.NIDataType3390")));

		case 12 : //  CKD 3390X
			return (NIDataType) NIConfigOptionFactory.getOptionFactory().getOption(nIDataType3390ExtendedClass != null ? nIDataType3390ExtendedClass : (nIDataType3390ExtendedClass = loadClass("com.ibm.storage.ess.ni.option.config.NIDataType3390Extended")));

		default :
			// The default branch returns the Unknown data type for every code outside 0 to 2 and
			// 10 to 12.
			return (NIDataType) NIConfigOptionFactory.getOptionFactory().getOption(nIDataTypeUnknownClass != null ? nIDataTypeUnknownClass : (nIDataTypeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIDataTypeUnknown")));

		}
	}

	/**
	 * These fields cache one Class per RAID type option for toNIRaidType.
	 */
	static Class nIRaidType10Class;
	static Class nIRaidType6Class;
	static Class nIRaidType5Class;
	static Class nIRaidTypeUnknownClass;

	/**
	 * 
	 * @param val raid type name
	 * @return raid type
	 */
	public static NIRaidType toNIRaidType(String val) {
		// The literal is the receiver of equals, so a null val matches none of the names and
		// returns the Unknown RAID type instead of throwing. Matching is case-sensitive and
		// whole-string: "raid5" or "RAID-5" is unknown.
		if ("RAID10".equals(val)) {
			return (NIRaidType) NIConfigOptionFactory.getOptionFactory().getOption(nIRaidType10Class != null ? nIRaidType10Class : (nIRaidType10Class = loadClass("com.ibm.storage.ess.ni.option.config.NIRaidType10")));
		}
		else if ("RAID6".equals(val)) {
			return (NIRaidType) NIConfigOptionFactory.getOptionFactory().getOption(nIRaidType6Class != null ? nIRaidType6Class : (nIRaidType6Class = loadClass("com.ibm.storage.ess.ni.option.config.NIRaidType6")));
		}
		else if ("RAID5".equals(val)) {
			return (NIRaidType) NIConfigOptionFactory.getOptionFactory().getOption(nIRaidType5Class != null ? nIRaidType5Class : (nIRaidType5Class = loadClass("com.ibm.storage.ess.ni.option.config.NIRaidType5")));
		}
		else {
			// Any unrecognised or null name resolves to the Unknown RAID option.
			return (NIRaidType) NIConfigOptionFactory.getOptionFactory().getOption(nIRaidTypeUnknownClass != null ? nIRaidTypeUnknownClass : (nIRaidTypeUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIRaidTypeUnknown")));
		}

	}
	/**
	 * These fields cache one Class per fabric topology option. The Unknown field serves both code
	 * 0 and the default branch.
	 */
	static Class nIFabricTopologyUnknownClass;
	static Class nIFabricTopologyFiconClass;
	static Class nIFabricTopologyFCArbitratedLoopClass;
	static Class nIFabricTopologyScsiFcpFiconClass;
	static Class nIFabricTopologyScsiFcpClass;

	/**
	 * 
	 * @param val integer value
	 * @return fabric topology
	 */
	public static NIFabricTopology toNIFabricTopology(int val) {
		// Code 0 and every unlisted value both give Unknown. Only 1 to 4 select a concrete
		// topology, for example 2 gives FC arbitrated loop.
		switch (val) {

		// Zero maps explicitly to the Unknown topology through the same cache field as the
		// default, so both paths return the same option.
		case 0 :
			return (NIFabricTopology) NIConfigOptionFactory.getOptionFactory().getOption(nIFabricTopologyUnknownClass != null ? nIFabricTopologyUnknownClass : (nIFabricTopologyUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIFabricTopologyUnknown")));

		case 1 :
			return (NIFabricTopology) NIConfigOptionFactory.getOptionFactory().getOption(nIFabricTopologyScsiFcpClass != null ? nIFabricTopologyScsiFcpClass : (nIFabricTopologyScsiFcpClass = loadClass("com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp")));

		case 2 :
			return (NIFabricTopology) NIConfigOptionFactory.getOptionFactory().getOption(nIFabricTopologyFCArbitratedLoopClass != null ? nIFabricTopologyFCArbitratedLoopClass : (nIFabricTopologyFCArbitratedLoopClass = loadClass("com.ibm.storage.ess.ni.option.config.NIFabricTopologyFCArbitratedLoop")));

		case 3 :
			return (NIFabricTopology) NIConfigOptionFactory.getOptionFactory().getOption(nIFabricTopologyFiconClass != null ? nIFabricTopologyFiconClass : (nIFabricTopologyFiconClass = loadClass("com.ibm.storage.ess.ni.option.config.NIFabricTopologyFicon")));

		case 4 :
			return (NIFabricTopology) NIConfigOptionFactory.getOptionFactory().getOption(nIFabricTopologyScsiFcpFiconClass != null ? nIFabricTopologyScsiFcpFiconClass : (nIFabricTopologyScsiFcpFiconClass = loadClass("com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcpFicon")));

		default :
			return (NIFabricTopology) NIConfigOptionFactory.getOptionFactory().getOption(nIFabricTopologyUnknownClass != null ? nIFabricTopologyUnknownClass : (nIFabricTopologyUnknownClass = loadClass("com.ibm.storage.ess.ni.option.config.NIFabricTopologyUnknown")));
		}

	}
	/**
	 * Resolves an option class by its fully qualified name for the lazy cache fields, and every
	 * failure is rethrown unchecked, so the public converters declare no checked exceptions.
	 */
	private static Class loadClass(String name) {
		try {
			try {
				// Class.forName uses the class loader of this converter and initialises the class
				// if it has not been initialised yet.
				return Class.forName(name);
			}
			catch (ClassNotFoundException ex) {
				// A missing class is wrapped as a NoClassDefFoundError with the original exception
				// as its cause. initCause returns Throwable, which is why the cast is needed
				// before throwing.
				throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
			}

		}
		catch (Throwable ex) {
			sneakyThrow(ex);
			// sneakyThrow always throws, so this return is never reached. It is there only because
			// the compiler requires a value on this path.
			return null;
		}

	}
	/**
	 * Rethrows any Throwable without the caller having to declare or wrap it.
	 */
	private static void sneakyThrow(Throwable t) {
		// The explicit RuntimeException type argument makes the compiler treat the throw as
		// unchecked, so neither this method nor loadClass needs a throws clause.
		NIOptionConverter.<RuntimeException> sneakyThrowInternal(t);
	}
	/**
	 * The cast to T is erased at run time, so the original throwable is thrown as is. Checked
	 * exceptions pass through without being converted or wrapped.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrowInternal(Throwable t) throws T {
		throw (T) t;
	}

}
