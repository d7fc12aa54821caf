/*
 * Holds the session overviews returned by a query, or a message when there are none, and renders
 * them as text. The result-type check in toString chooses between the parent's rendering and the
 * list rendering. The overviews array is set after construction through setOverviews and may stay
 * null.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class SessionList extends RMCmdResult {
	private static final long serialVersionUID = 17168131981100601L;
	/**
	 * Null until setOverviews is called, and toString then falls back to the message key.
	 */
	SessionOverview[] overviews = null;

	public SessionList() {
		super();
	}
	public SessionList(java.util.Date baseDate) {
		super(baseDate);
	}
	public SessionList(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
	public SessionList(String msgKey, String[] inserts, java.util.Date baseDate) {
		super(msgKey, inserts, baseDate);
	}	
	public SessionList(String msgKey, String[] inserts, CmdResult[] results) {
		super(msgKey, inserts, results);
	}
	public SessionList(String msgKey, String[] inserts, CmdResult[] results, java.util.Date baseDate) {
		super(msgKey, inserts, results, baseDate);
	}
	public SessionOverview[] getOverviews() {
		return overviews;
	}
	public void setOverviews(SessionOverview[] overviews) {
		this.overviews = overviews;
	}

	public String toString() {
		StringBuffer s = new StringBuffer("");

		// A positive result type hands all rendering to the parent. Zero or below prints the
		// overviews or the message.
		if (getResultType() > 0) {
			s.append(super.toString());
		} else {
			boolean foundBundle= false;
			ResourceBundle rb = null;
			try {
				rb = ResourceBundle.getBundle("RMMessages");	// get the message bundle
				foundBundle= true;
			} catch (MissingResourceException e) {
				// if missing ResourceBundle, can't get message texts
				// can just print out the message id and inserts
				s.append("Error accessing resource bundle: Message text cannot be printed");
				foundBundle= false;
			}
			// The missing-bundle note appended above stays in the output even when overviews are
			// printed next.
			try {
				if(overviews != null) {
					for(int i=0; i< overviews.length; i++) {
						// A null element throws here, and the catch below then discards all text
						// built so far and returns only an error line.
						s.append(overviews[i].toString());
					}
				} else
					if(getMsgKey() != null) {
						// Without the bundle, the raw key and inserts are printed in place of the
						// formatted text.
						if (foundBundle)
							s.append(MessageFormat.format(rb.getString(getMsgKey()), RMUtil.insertDate(getInserts(), getCommonDate()))
									+ System.getProperty("line.separator"));
						else 
							s.append("MsgKey = " + getMsgKey() + " Inserts = " + getInserts()
								+ System.getProperty("line.separator"));
					}
			} catch(Exception e)
			{	e.printStackTrace();
				return "There was an error while creating Session Overviews String: " + e.getMessage();
			}
		}
		return s.toString();
	}
}
