/*
 * Identifies a logical subsystem by box name and LSS number, either given directly or parsed from
 * an element ID. Both paths use the same setters, which reject a null box name or a negative
 * number with IllegalArgumentException.
 */
package com.ibm.csm.common.hw.base.ess;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents an LSS on an ESS.
 */
public class LSS 
{
	/**
	 * The whole string must match, so "DS8000:2107.ABCDE:LSS:1F" gives box name "2107.ABCDE" and
	 * LSS digits "1F", while lowercase hex or trailing text fails.
	 */
	private static final Pattern VALID_LSS_ID_PATTERN = Pattern.compile("^(?:ESS|DS6000|DS8000):(\\d{4}?\\.\\p{Alnum}{5}?):LSS:([0-9A-F]{2}?)");
	private static final int BOX_NAME_GROUP = 1;
	private static final int LSS_NUM_GROUP = 2;
	
	private String boxName;
	private int lssNum;
	
	/**
	 * Creates an lss from an element ID 
	 * @param elementID
	 */
	public LSS(String elementID) throws IllegalArgumentException
	{
		parseElementID(elementID);
	}
	
	public LSS(String boxName, int lssNum)
	{
		setBoxName(boxName);
		setLSSNum(lssNum);
	}
	
	private void parseElementID(String elementID)
	{
		Matcher m = VALID_LSS_ID_PATTERN.matcher(elementID);
		if ( ! m.matches() )
		{
			throw new IllegalArgumentException("Element ID specified is of the wrong format: "+elementID);
		}
		String boxName = m.group(BOX_NAME_GROUP);
		// Two hex digits give 0 to 255 (for example "1F" becomes 31), so the negative check only
		// applies to the two-argument constructor.
		int lssNum = Integer.parseInt(m.group(LSS_NUM_GROUP), 16);
		setBoxName(boxName);
		setLSSNum(lssNum);
	}
	
	private void setBoxName(String boxName)
	{
		if ( boxName == null ) throw new IllegalArgumentException("BoxName cant be null");
		this.boxName = boxName;
	}
	
	public String getBoxName()
	{
		return boxName;
	}
	
	/**
	 * 
	 * @param lssNum must not be negative 
	 */
	private void setLSSNum(int lssNum)
	{
		if ( lssNum < 0 ) throw new IllegalArgumentException("LSS Num specified ("+lssNum+") can't be less than 0");
		this.lssNum = lssNum;
	}

	public int getLSSNum()
	{
		return lssNum;
	}
}
