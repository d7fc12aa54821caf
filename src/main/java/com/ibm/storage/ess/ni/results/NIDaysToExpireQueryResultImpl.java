/*
 * Carries the outcome of a days-to-expire query: the success flag and code handled by
 * NIResultImpl, plus a count of days.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NIDaysToExpireQueryResult;

public class NIDaysToExpireQueryResultImpl extends NIResultImpl implements NIDaysToExpireQueryResult
{
	private final static long serialVersionUID = 0x1L;

	private int daysToExpire;
	
	public NIDaysToExpireQueryResultImpl (boolean successful, int code, int daysToExpire)
	{
		super(successful, code);
		this.daysToExpire = daysToExpire;
	}

	public int getDaysToExpire()
	{
		return daysToExpire;
	}

	/**
	 * The text depends on isSuccessful: success prints the day count in decimal, while failure
	 * prints the code in hex, so code 255 appears as ff.
	 */
	public String toString()
	{
		StringBuffer sb;
		if (isSuccessful())
		{
			sb = new StringBuffer("Query successful and daysToExpire is: " + daysToExpire);
		}
		else
		{
			sb = new StringBuffer("Query for daysToExpire not successful and code is: " +
								   Integer.toHexString(getCode()));
		}
		return sb.toString();
	}
}
