/*
 * Shared numeric codes and one charset name for the HyperSwap packet classes: one group of int
 * codes prefixed HSRP_RESPONSE_CODE, one group prefixed ZOS, and the EBCDIC charset used when text
 * fields such as the HSRA eyecatcher are decoded.
 */
package com.ibm.ess.api.client.hyperswap;

public interface HSIBConstants {
	
	/**
	 * Values in this group are not in name order: DISABLE is 20 and ENABLE is 21, and no constant
	 * here takes the value 2.
	 */
	public static final int HSRP_RESPONSE_CODE_LOAD_STATUS = 1;
	public static final int HSRP_RESPONSE_CODE_SWAP_STATUS = 3;
	public static final int HSRP_RESPONSE_CODE_PURGE_STATUS = 4;
	public static final int HSRP_RESPONSE_CODE_ENABLE = 21;
	public static final int HSRP_RESPONSE_CODE_DISABLE = 20;
	public static final int HSRP_RESPONSE_CODE_PING = 22;
	public static final int HSRP_RESPONSE_CODE_LOAD = 23;
	public static final int HSRP_RESPONSE_CODE_PING_RESPONSE = 33;
	public static final int HSRP_RESPONSE_CODE_LOAD_TEST = 34;
	public static final int HSRP_RESPONSE_CODE_SUSPEND_STATUS = 35;

	public static final int ZOS_LOAD_CONFIGURATION_CODE = 100;
	public static final int ZOS_SWAP_CONFIGURATION_CODE = 110;
	public static final int ZOS_PURGE_CONFIGURATION_CODE = 120;
	public static final int ZOS_DISABLE_HYPERSWAP_IN_BASE_CODE = 130;
	public static final int ZOS_ENABLE_HYPERSWAP_IN_BASE_CODE = 140;
	public static final int ZOS_SUSPEND_HYPERSWAP_IN_BASE_CODE = 170;
	public static final int ZOS_PING_CODE = 150;
	public static final int ZOS_HSIB_GET_DIRECTION = 160;
	
	/**
	 * Java charset name Cp1047, an EBCDIC code page; HSRAHeader passes it when it decodes the
	 * eyecatcher bytes.
	 */
	public static final String EBCDIC_ENCODING = "Cp1047";
}
