/*
 * Identifies a session by a type code and a session number, and can pack an ESS ID and a session
 * number into one int. The constructor accepts only the XDC type and stores the number without a
 * range check. The static validate method checks the 1..255 range on its own, so callers that need
 * that check must call it themselves. compareTo orders sessions by number and then by type, and
 * getESS always returns null.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NISessionID extends NIResourceID {
	/**
	 * The Class is looked up by name on first use and cached in sessionIdClass; a missing class
	 * surfaces as NoClassDefFoundError.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NISessionID.sessionIdClass==null ?  (NISessionID.sessionIdClass = loadClass("com.ibm.storage.ess.ni.identifiers.NISessionID")) : NISessionID.sessionIdClass);
	private static final long serialVersionUID = 1L;

	private static final int MIN_SESSION_NUM = 0x01;
	private static final int MAX_SESSION_NUM = 0xFF;
	
	public static final int XDC_SESSION = 0x40; private int sessionType;
	public static final int XRC_SESSION = 0x10;
	public static final int PPRC_SESSION = 0x20;
	public static final int FLC_SESSION = 0x30;

		
	
	private int sessionNum;


	public NISessionID(int sessionType, int number)
		throws NIParameterInvalidServerException
	{
		// Any type other than XDC_SESSION (0x40) fails here, even the XRC, PPRC and FLC constants,
		// and the exception carries code 2 and the rejected type.
		if (!this.isValid(sessionType))
			throw new NIParameterInvalidServerException(2, 
					new Integer(sessionType));

		this.sessionType = sessionType;
		this.sessionNum = number;
	}

	/** Only XDC sessions are accepted. */
	private boolean isValid(int sessionType) {
		boolean result = false;
		if ( sessionType == XDC_SESSION )
			result = true;
		return  result;
	}

	public int getSessionType()
	{
		return this.sessionType;
	}

	public int getSessionNumber()
	{
		return this.sessionNum;
	}

	/**
	 * Returns -1 for null or for an object of a different runtime class. Otherwise the difference
	 * in session number decides, and type breaks ties: numbers 5 and 3 give 2.
	 */
	public int compareTo(Object o)
	{
		int result = -1;
		if((o != null) && (this.getClass() == o.getClass()))
		{
			NISessionID c = (NISessionID) o;
			result = this.sessionNum - c.sessionNum;

			if (result == 0)
				result = this.sessionType - c.sessionType;
		}

		return result;
	}

	public int hashCode()
	{
		return this.sessionNum + this.sessionType + this.getClass().hashCode();
	}

	/**
	 * ESS ID 0x12 and session 0x34 give 0x1234; only the low 8 bits hold the session, so numbers
	 * inside validate's range keep the two parts apart.
	 */
	public static int getESSSessionID(int essID, int sessionNum)
	{
		return (essID << 8) | sessionNum;
	}


	/**
	 * Both bounds are inclusive: 1 and 255 pass, while 0 and 256 fail.
	 */
	public static boolean validate(int num) {
		return ((num>=MIN_SESSION_NUM) && (num<=MAX_SESSION_NUM));
	}

	public NIESSID getESS()
	{
		return null;
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer("NISessionID [");
		// Both fields print in hex without padding, so type 0x40 and number 10 give "NISessionID
		// [type = 40, number = a]".
		result.append("type = " + Integer.toHexString(sessionType) + ", ");
		result.append("number = " + Integer.toHexString(sessionNum) + "]");
		return result.toString();
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	static Class sessionIdClass;
}
