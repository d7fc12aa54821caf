package com.ibm.csm.common.hw.base.xiv;

/**
 * The designation of a mirror peer; Unknown until the XIV reports one.
 */
public enum XIVDesignation {
	Primary,
	Secondary,
	Unknown
}
