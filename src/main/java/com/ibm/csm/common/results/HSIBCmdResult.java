/*
 * Holds message keys for one command family, plus a result whose severity comes from the caller
 * rather than from the key's last letter, because the constructor replaces the type that CmdResult
 * derives from the key.
 */
package com.ibm.csm.common.results;

public class HSIBCmdResult extends CmdResult
{

	public static final String HSIB_CMD_MESSAGE_NO_SOURCE_NED = "IWNR5400E";
	public static final String HSIB_CMD_MESSAGE_NO_TARGET_NED = "IWNR5401E";
	public static final String HSIB_CMD_MESSAGE_NO_NEDS = "IWNR5402E";
	public static final String HSIB_CMD_MESSAGE_GOT_NEDS = "IWNR5403I";
	public static final String HSIB_CMD_FAILED = "IWNR5425E";
	public static final String HSIB_SWAP_PERFORMED_SUCESSFULLY = "IWNR5404I";
	public static final String HSIB_SWAP_FAILED = "IWNR5405E";
	public static final String HSIB_ENABLED = "IWNR5410I";
	public static final String HSIB_DISABLED_BY_OPERATOR = "IWNR5411E";
	public static final String HSIB_DISABLED_BY_NO_CONFIG = "IWNR5412E";
	public static final String HSIB_DISABLED_BY_POLICY_FAILED_CONFIG = "IWNR5413E";
	public static final String HSIB_DISABLED_NO_API = "IWNR5414E";
	public static final String HSIB_DISABLED_NEW_MEMBER = "IWNR5415E";
	public static final String HSIB_DISABLED_TAKEOVER_IN_PROGRESS = "IWNR5416E";
	public static final String HSIB_DISABLED_LOAD_IN_PROGRESS = "IWNR5417E";
	public static final String HSIB_DISABLED_SWAP_IN_PORGRESS = "IWNR5418E";
	public static final String HSIB_DISABLED_SESSION_SUSPENDED = "IWNR5419E";
	public static final String HSIB_DISABLED_SESSION = "IWNR5422E";
	public static final String HSIB_DISABLED_PAIR = "IWNR5423E";
	public static final String HSIB_DISABLED_CMD_FAILED = "IWNR5424E";
	public static final String HSIB_ONE_OR_MORE_NEDS_NOT_FOUND = "IWNR5426E";
	public static final String HSIB_ONE_OR_MORE_TGTS_ONLINE = "IWNR5427E";
	public static final String HSIB_NO_SRCS_ONLINE = "IWNR5428E";
	public static final String HSIB_DISABLED = "IWNR5433E";

	public static final String HSIB_DEVICE_FLAG_BOX_NO_ACCESS = "IWNR5420E";
	public static final String HSIB_DEVICE_FLAG_IS_BOXED = "IWNR5421E";

	/**
	 * The type should be INFO_RESULT, WARNING_RESULT or ERROR_RESULT from CmdResult, but nothing
	 * here checks it.
	 */
	public HSIBCmdResult(String key, String[] messageInserts, int type)
	{
		super(key, messageInserts);
		// Must run after super, which has already set the type from the key; key "IWNR5403I" with
		// type 2 ends as ERROR_RESULT, so isSuccessful returns false.
		this.setResultType(type);
	}
}
