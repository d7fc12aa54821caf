/*
 * Extends CopyTypeFlags with session options, a session type and an optional specific session ID
 * that callers set or clear after construction. All three constructors set the same defaults, so
 * every instance reports SESSION_TYPE_XDC and no specific ID until setSpecificSessionId is called.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

public class SessionFlags extends CopyTypeFlags 
{

	private static final long serialVersionUID = 1832465762300001L;
	
	/**
	 * Each type is "0x" followed by lowercase hex digits, so 0x40 yields the string "0x40".
	 */
	public static final String SESSION_TYPE_XDC = "0x"+Integer.toHexString(0x40);
	public static final String SESSION_TYPE_FLASH_COPY = "0x"+Integer.toHexString(0x30);
	public static final String SESSION_TYPE_PPRC = "0x"+Integer.toHexString(0x20);
	public static final String SESSION_TYPE_XRC = "0x"+Integer.toHexString(0x10);
	public static final int COMMAND_UNKNOWN = -1;
	
	public static final int OPTION_BOX_WIDE_QUERY = 1;
	public static final int OPTION_XDCIS_RETURN_OOS_BITMAP_DRAIN_INFO = 2;
	public static final int OPTION_XDCIS_RETURN_CG_FLAGS = 3;
	public static final int OPTION_XDCIS_RETURN_FC_SEQ_NUM = 4;
	

	private String sessionType;
	private boolean isSpecificSessionId;
	private int specificSessionId;
	
	/**
	 * Constructor
	 */
	public SessionFlags() 
	{
		// COMMAND_UNKNOWN (-1) is the command for flags built with no arguments.
		super(COMMAND_UNKNOWN);
		sessionType = SESSION_TYPE_XDC;
		isSpecificSessionId = false;
		specificSessionId = 0;
	}

	/**
	 * @param command - See CopyTypeFlags for available constants
	 */
	public SessionFlags(int command) 
	{
		super(command);
		sessionType = SESSION_TYPE_XDC;
		isSpecificSessionId = false;
		specificSessionId = 0;
	}

	/**
	 * @param command - See CopyTypeFlags for available constants
	 * @param options - See CopyTypeFlags for available constants
	 */
	public SessionFlags(int command, int[] options) 
	{
		super(command, options);
		sessionType = SESSION_TYPE_XDC;
		isSpecificSessionId = false;
		specificSessionId = 0;
	}

	public final String getSessionType() 
	{
		return sessionType;
	}
	
	/**
	 * The boolean is set along with the ID because 0 can be passed here and is also the cleared
	 * value, so callers should test isSpecificSessionId before they trust getSpecificSessionId.
	 */
	public void setSpecificSessionId(int sessionId)
	{
		isSpecificSessionId = true;
		specificSessionId = sessionId;
	}
	
	public void clearSpecificSessionId()
	{
		isSpecificSessionId = false;
		specificSessionId = 0;
	}

	public boolean isSpecificSessionId() 
	{
		return isSpecificSessionId;
	}

	public int getSpecificSessionId() 
	{
		return specificSessionId;
	}
}
