/*
 * Carries the name of the snap group to restore from, checked by XIVUtils.validateName and stored
 * trimmed. Validation of the options object itself uses the base class's result, which is always
 * valid.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.hw.base.xiv.XIVUtils;

public class RestoreOptions extends CommandSnapGroupOptions
{
	
	private static final long serialVersionUID = 1L;
	private final String restoreFromSnapGroupName;

	
	/**
	 * @param snapName String of the name (must be used)
	 */
	public RestoreOptions(String snapName)
	{
		super();
		XIVUtils.validateName(snapName);
		// Trimming happens after validation, so the stored name has no leading or trailing
		// whitespace, and snapName must be non-null for trim to succeed.
		restoreFromSnapGroupName = snapName.trim();
	}

	public String getRestoreFromSnapGroupName()
	{
		return restoreFromSnapGroupName;
	}
	
}
