package com.ibm.csm.common.results;

import com.ibm.csm.common.RMUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A CmdResult object is the basic wrapper for messages that can be returned to
 * a caller. CmdResult objects can be collected and returned
 * through {@link RMCmdResult} objects. CmdResult consists of a message key and
 * an array of strings, the message's inserts.
 * <br>
 * <br>
 * CmdResult objects provide some additional information: The result type is
 * calculated from the message key by using a text convention for message keys.
 * A key ending in I is informational, a key ending in W is a warning and any
 * other key is treated as an error.
 * 
 */
public class CmdResult implements Serializable
{
	private static final long serialVersionUID = 2L;

	/** Severity code for informational message */
	public static final int INFO_RESULT = 0;
	/** Severity code for warning message */
	public static final int WARNING_RESULT = 1;
	/** Severity code for error message */
	public static final int ERROR_RESULT = 2;

	private String msgKey = "";
	/**
	 * The constructor may replace this with null, so it is always read through getInserts, which
	 * substitutes an empty array.
	 */
	private String[] inserts = new String[0];
	private int resultType = INFO_RESULT;

	/** base date for translation of time stamp */
	private Date baseDate = new Date();

	/**
	 * Default constructor.
	 */
	public CmdResult()
	{
	}

	/**
	 * Constructor with vararg param
	 * 
	 * @param sMsgKey
	 *            <b>String</b>: Message key of the associated message; related
	 *            to the message ID in a resource bundle.
	 * @param sInserts
	 *            <b>varargs String</b>: Message text inserts
	 */
	public CmdResult(String sMsgKey, String... sInserts)
	{
		super();
		this.setMsgKey(sMsgKey);
		this.setInserts(sInserts);
	}

	/**
	 * Constructor
	 * 
	 * @param sMsgKey
	 *            <b>String</b>: Message key of the associated message; related
	 *            to the message ID in a resource bundle.
	 * @param sInserts
	 *            <b>String[]</b>: An array of message inserts.
	 * @param baseDate
	 *            Base date for translating the insert dates
	 */
	public CmdResult(String sMsgKey, String sInserts[], Date baseDate)
	{
		super();
		this.setMsgKey(sMsgKey);
		if (baseDate != null)
		{
			// The date is copied defensively here, but setBaseDate stores the caller's Date
			// without copying it.
			this.baseDate = new Date(baseDate.getTime());
		}

		this.setInserts(sInserts);
	}

	/**
	 * Setter for the message key. Also calculates the result type based on the
	 * key.
	 */
	public final void setMsgKey(String msgKey)
	{
		this.msgKey = msgKey;
		// The severity is recomputed on every key change and overwrites any value earlier given to
		// setResultType(int).
		this.setResultType();
	}

	/**
	 * Getter for the message key.
	 * 
	 * @return The key string of this CmdResult.
	 */
	public final String getMsgKey()
	{
		return msgKey;
	}

	/**
	 * Setter method for the message inserts.
	 * 
	 * @param sInserts
	 *            String[] with the message inserts.
	 */
	public final void setInserts(String[] sInserts)
	{
		this.inserts = sInserts;
	}

	/**
	 * Getter method for the message inserts.
	 * 
	 * @return String[] with the message inserts.
	 */
	public final String[] getInserts()
	{
		return inserts == null ? new String[0] : inserts;
	}

	/**
	 * Setter for resultType. It scans the message key for patterns identifying
	 * the message severity: 'I' - informational message 'W' - warning message '
	 * <anything else>' - error message
	 */
	protected final void setResultType()
	{
		if (msgKey != null)
		{
			// The suffix match is case-sensitive: "X100I" is info, "X100W" a warning, "X100i" an
			// error, and so is the empty string.
			resultType = parseResultType(msgKey);
		} else
		{
			// A null key counts as informational, so isSuccessful is true.
			resultType = INFO_RESULT;
		}
	}

	/**
	 * Parses the severity code from the last character of the ID string
	 * 
	 * @param msgKey
	 *            the message key to parse
	 * @return an integer error severity code, currently one of INFO_RESULT,
	 *         WARNING_RESULT, or ERROR_RESULT
	 */
	public final static int parseResultType(String msgKey)
	{
		// The argument must not be null, because this throws NullPointerException on null.
		if (msgKey.endsWith("I"))
		{
			return INFO_RESULT;
		} else if (msgKey.endsWith("W"))
		{
			return WARNING_RESULT;
		} else
		{
			return ERROR_RESULT;
		}
	}

	/**
	 * Setter for resultType.
	 * 
	 * @param resultType
	 *            An Integer specifying the type of message. Should be one of
	 *            the defined constants INFO_RESULT, WARNING_RESULT,
	 *            ERROR_RESULT.
	 */
	public final void setResultType(int resultType)
	{
		this.resultType = resultType;
	}

	/**
	 * Getter for resultType.
	 * 
	 * @return int result type
	 */
	public final int getResultType()
	{
		return resultType;
	}

	/**
	 * Determines whether the result code indicates an informational completion.
	 * This is used so that commands result can easily be identified as
	 * successfully or unsuccessfully completed
	 */
	public boolean isSuccessful()
	{
		return getResultType() == INFO_RESULT;
	}

	/**
	 * Determines whether the result code indicates an error.
	 */
	public boolean isError()
	{
		return getResultType() == ERROR_RESULT;
	}

	/**
	 * Determines whether this CmdResult is specific message
	 * 
	 * @param sMsgID
	 *            a String with a message ID
	 * @return a boolean value representing whether or not the supplied message
	 *         ID equals the ID of this CmdResult
	 */
	public boolean isMessage(String sMsgID)
	{
		boolean isMessage = false;
		try
		{
			// A null own key throws here, and the catch turns that into false.
			isMessage = this.getMsgKey().equals(sMsgID);
		} catch (Throwable e)
		{
			isMessage = false;
		}

		return isMessage;
	}

	/**
	 * Translates the CmdResult to a String. Only this method takes care of the
	 * platforms' locale. Translates the MessageKey using the resource bundle of
	 * the current locale. Inserts times with translation to client's system
	 * time.
	 * 
	 * @param bundlePath
	 * @return A translated string representation of this CmdResult.
	 */
	public final String toString(String bundlePath)
	{
		StringBuffer sBuf = new StringBuffer("");
		boolean bHasBundle = false;
		ResourceBundle rbundleMsg = null;
		// retrieve the translation resource bundle
		if (!bundlePath.equals(""))
		{
			try
			{
				rbundleMsg = ResourceBundle.getBundle(bundlePath);
				bHasBundle = true;
			} catch (MissingResourceException ex)
			{
				sBuf.append("Error accessing resource bundle: Message text cannot be printed");
			}
		}

		if (getMsgKey() != null)
		{
			if (bHasBundle == true)
			{
				try
				{
					// create report in translation
					sBuf.append(
							MessageFormat.format(rbundleMsg.getString(getMsgKey()),
							RMUtil.insertDate(getInserts(), getBaseDate())));
				} catch (MissingResourceException e)
				{
					// This covers a bundle that exists but lacks this key, and it falls back to
					// the raw key and inserts.
					sBuf.append(getMissingBundleString());
				}
			} else
			{
				sBuf.append(getMissingBundleString());
			}
		}

		return sBuf.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return this.toString("RMMessages");
	}

	/**
	 * Builds the JSON form of this result: the message key, the severity and the message text.
	 */
	public Map<String, Object> buildJSONMap()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msg", getMsgKey());
		map.put("resultType", getResultType());
		map.put("timestamp", getBaseDate().getTime());
		map.put("resultText", toString());
		return map;
	}

	/**
	 * As buildJSONMap, with the message inserts under "inserts".
	 */
	public Map<String, Object> buildJSONMapWithInserts()
	{
		Map<String, Object> map = buildJSONMap();
		map.put("inserts", Arrays.asList(getInserts()));
		return map;
	}

	/**
	 * Returns the String for the Array of inserts.
	 * 
	 * @return The String for the Array of inserts
	 */
	protected String getInsertString()
	{
		return Arrays.toString(this.getInserts());
	}

	/**
	 * Returns the String that should be used in place of the bundle string if
	 * one is not available.
	 * 
	 * @return the String that should be used in place of the bundle string if
	 *         one is not available.
	 */
	protected String getMissingBundleString()
	{
		return "MsgKey = " + getMsgKey() + " Inserts = " + getInsertString();
	}

	/**
	 * Returns the base date for the command result.
	 * 
	 * @return Date the date to use as a base for date inserts
	 */
	public final Date getBaseDate()
	{
		return baseDate;
	}

	/**
	 * Sets the base date for the command result.
	 * 
	 */
	public final void setBaseDate(Date base)
	{
		if (base != null)
		{
			// Null is ignored, so the base date is never null unless deserialization leaves it so.
			this.baseDate = base;
		}
	}

	/**
	 * Default equals practice.
	 * 
	 * @param o
	 * @return boolean true if equal
	 */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof CmdResult))
		{
			return false;
		}
		CmdResult that = (CmdResult) o;

		String thatMsgKey = that.getMsgKey();
		String thisMsgKey = this.getMsgKey();
		// When the other key is null the keys are not compared, so equals is not symmetric for
		// null keys.
		if (thatMsgKey != null && !thatMsgKey.equals(thisMsgKey))
		{
			return false;
		}

		if (that.getInserts().length != this.getInserts().length)
		{
			return false;
		}

		for (int i = 0; i < that.getInserts().length; i++)
		{
			// A null insert on the other side throws NullPointerException here.
			if (!that.getInserts()[i].equals(this.getInserts()[i]))
			{
				return false;
			}
		}

		// Base dates must match exactly, so two results with the same key and inserts built at
		// different times are unequal.
		if (!that.getBaseDate().equals(this.getBaseDate()))
		{
			return false;
		}

		return true;
	}

	/**
	 * Default hashCode
	 */
	@Override
	public int hashCode()
	{
		int ret = 0;
		String mk = this.getMsgKey();
		if (mk != null)
		{
			// The hash is a plain sum, so equal results hash alike and insert order does not
			// affect it.
			ret += mk.hashCode();
		}
		for (int i = 0; i < this.getInserts().length; i++)
		{
			// A null insert throws NullPointerException here.
			ret += this.getInserts()[i].hashCode();
		}

		if (this.getBaseDate() != null)
		{
			ret += this.getBaseDate().hashCode();
		}
		return ret;
	}

} // End of CmdResult.
