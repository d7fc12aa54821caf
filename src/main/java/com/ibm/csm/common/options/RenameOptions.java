package com.ibm.csm.common.options;

import com.ibm.csm.common.hw.base.xiv.XIVUtils;

/**
 * 
 * Specifies flags used for the Rename command
 */
public class RenameOptions extends CommandSnapGroupOptions
{
	
	private static final long serialVersionUID = 1L;
	private final String newName;

	
	/**
	 * @param name String of the new name for the SnapGroup - will be trimmed of leading and trailing spaces
	 */
	public RenameOptions(String name)
	{
		// The name is validated before trimming, and a null name may reach trim and throw a
		// NullPointerException.
		super();
		XIVUtils.validateName(name);
		// The stored name has no leading or trailing spaces.
		newName = name.trim();
	}

	/**
	 * Returns new Name to be used
	 * @return	String of the new name
	 */
	public String getNewName()
	{
		return newName;
	}
	
}
