/*
 * Holds an array of session overviews as a command result and renders it as text. toString shows
 * only the parent's text when the result type exceeds INFO_RESULT; otherwise it prints each
 * overview, or, when no overviews are set, formats the message key from the "RMMessages" resource
 * bundle with inserts passed through RMUtil.insertDate and the common date. If the bundle cannot
 * be loaded, the key and inserts are printed raw instead.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * SessionList - the CmdResult object holding a list of session overviews.
 */
public class SessionList extends RMCmdResult
{
	private static final long serialVersionUID = 17168131981100601L;

	/**
	 * Null until setOverviews runs; package-private, so same-package code can also assign it
	 * directly.
	 */
	SessionOverview[] overviews = null;
	
	/**
	 * Constructor SessionList.
	 */
	public SessionList()
	{
		super();
	}
	
	/**
	 * Constructor SessionList.
	 * @param creationDate
	 */
	public SessionList(Date creationDate)
	{
		super(creationDate);
	}

	/**
	 * Constructor SessionList.
	 * @param location
	 * @param remoteResults
	 */
	public SessionList(String location, String[] remoteResults)
	{
		super(location, remoteResults);
	}
	
	/**
	 * Constructor SessionList.
	 * @param location
	 * @param remoteResults
	 * @param creationDate
	 */
	public SessionList(String location, String[] remoteResults, Date creationDate)
	{
		super(location, remoteResults, creationDate);
	}

	/**
	 * Constructor SessionList.
	 * @param location
	 * @param remoteResults
	 * @param results
	 */
	public SessionList(String location, String[] remoteResults, CmdResult[] results)
	{
		super(location, remoteResults, results);
	}
	
	/**
	 * Constructor SessionList.
	 * @param location
	 * @param remoteResults
	 * @param results
	 * @param creationDate
	 */
	public SessionList(String location, String[] remoteResults, CmdResult[] results, Date creationDate)
	{
		super(location, remoteResults, results, creationDate);
	}
	
	/**
	 * Method getOverviews.
	 * @return SessionOverview[]
	 */
	public SessionOverview[] getOverviews()
	{
		return overviews;
	}

	/**
	 * Method setOverviews.
	 * @param overviews
	 */
	public void setOverviews(SessionOverview[] overviews)
	{
		this.overviews = overviews;
	}
	
	/**
	 * Method toString.
	 * @return String
	 */
	@Override
	public String toString()
	{
		StringBuffer strBuffer = new StringBuffer("");	
		// Results with a type above INFO_RESULT are shown solely through the parent's text.
		if (getResultType() > INFO_RESULT)
		{
			strBuffer.append(super.toString());
		}
		else
		{
			boolean printMessage = false;
			ResourceBundle resources = null;
			try
			{		
				// printMessage becomes true only if the bundle loads, which gates the formatted
				// message path below.
				resources = ResourceBundle.getBundle("RMMessages");
				printMessage = true;
			}
			catch (MissingResourceException mre)
			{
				// The error note is appended but rendering continues, so overviews still print.
				strBuffer.append("Error accessing resource bundle: Message text cannot be printed");
			}
			try
			{
				// Overviews, even an empty array, take precedence over the message key; an empty
				// array prints nothing at all.
				if (overviews != null)
				{				
					for (int i = 0; i < overviews.length; i++)
					{
						strBuffer.append(overviews[i].toString());
					}
				}
				else if (this.getMsgKey() != null)
				{
					if (printMessage)
					{
						// The bundle's pattern for the key is filled with the inserts, after
						// RMUtil.insertDate combines them with the common date.
						strBuffer.append(MessageFormat.format(resources.getString(this.getMsgKey()), (Object[])RMUtil.insertDate(this.getInserts(),this.getCommonDate())) + System.getProperty("line.separator"));
					}
					else
					{
						strBuffer.append("MsgKey = " + this.getMsgKey() + " Inserts = " + Arrays.toString(this.getInserts()) + System.getProperty("line.separator"));					
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any exception discards the text built so far and returns only this error line.
				return "There was an error while creating Session Overviews String: " + e.getMessage();
			}
		}
		return strBuffer.toString();
	}
}
