package com.ibm.csm.common.hw.base.xiv;

/**
 * The error an XIV reports for a mirror; Unknown for a value it does not name.
 */
public enum XIVMirrorError {
	No_Error,
	Configuration_Error,
	Master_Pool_Exhausted,
	Secondary_Pool_Exhausted,
	No_Thin_Provisioning_Resources,
	Unknown
}
