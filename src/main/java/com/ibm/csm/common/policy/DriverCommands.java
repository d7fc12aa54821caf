/*
 * Holds only string constants naming driver commands; callers compare them as exact,
 * case-sensitive strings such as "start" or "administerPath".
 */
package com.ibm.csm.common.policy;

public interface DriverCommands {
	public static final String START_HWCMD="start";
	public static final String FREEZE_HWCMD="freeze";
	public static final String STOP_HWCMD="stop";
	public static final String TERMINATE_HWCMD="terminate";
	public static final String THAW_HWCMD="thaw";
	public static final String RECOVER_HWCMD="recover";
	public static final String FAILOVER_HWCMD="failover";
	public static final String CHECK_CONSISTENCY="checkConsistency";
	public static final String PAUSE_HWCMD="pause";
	public static final String FLASH_HWCMD="flash";
	public static final String ADMIN_PATHS="administerPath";
}
