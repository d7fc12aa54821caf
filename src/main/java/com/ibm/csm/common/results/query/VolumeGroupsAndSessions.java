/*
 * Carries a query result that maps each volume group element to the list of session overviews
 * using it, on top of the message key, inserts and nested results of RMCmdResult. The map is set
 * whole through setHashMap and may stay null; isEmpty and getHashMap treat null as an empty map.
 * toString defers to the parent for types above INFO_RESULT, and otherwise prints the map or falls
 * back to the message text when the map is empty.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class VolumeGroupsAndSessions extends RMCmdResult {
	private static final long serialVersionUID = 17168131981100601L;
	HashMap<Element, ArrayList<SessionOverview>> volGroupsAndSessions = null;

	public VolumeGroupsAndSessions() {
		super();
	}

	public VolumeGroupsAndSessions(String msgKey, String[] inserts, Date date) {
		super(msgKey, inserts, date);
	}

	public VolumeGroupsAndSessions(String msgKey, String[] inserts, CmdResult[] results) {
		super(msgKey, inserts, results);
	}

	public VolumeGroupsAndSessions(String msgKey, String[] inserts, CmdResult[] results, Date date) {
		super(msgKey, inserts, results, date);
	}

	public boolean isEmpty() {
		if (null == volGroupsAndSessions) {
			return true;
		}
		return volGroupsAndSessions.isEmpty();
	}

	public HashMap<Element, ArrayList<SessionOverview>> getHashMap() {
		if (null == volGroupsAndSessions) {
			// The empty map is new on each call and is not stored, so entries added to it do not
			// reach this result until it is passed to setHashMap.
			return new HashMap<Element, ArrayList<SessionOverview>>();
		}
		return volGroupsAndSessions;
	}

	public void setHashMap(HashMap<Element, ArrayList<SessionOverview>> volGroupsAndSessions) {
		this.volGroupsAndSessions = volGroupsAndSessions;
	}

	public String toString() {
		StringBuffer text = new StringBuffer("");

		if (getResultType() > INFO_RESULT) {
			text.append(super.toString());
		} else {
			boolean haveBundle = false;
			ResourceBundle resBndl = null;

			try {
				resBndl = ResourceBundle.getBundle("RMMessages");
				haveBundle = true;
			} catch(MissingResourceException mre) {
				text.append("Error accessing resource bundle: Message text cannot be printed");
			}

			try {
				if (!isEmpty()) {
					// HashMap iteration order is unspecified, so the order of volume group lines
					// can vary between calls.
					for (Map.Entry<Element, ArrayList<SessionOverview>> entry : volGroupsAndSessions.entrySet()) {
					    Element key = entry.getKey();
					    ArrayList<SessionOverview> value = entry.getValue();

							text.append("volumeGroup: " + key.getElementID() + " Sessions: " + value.toString() + "\n");
						}
				} else if (getMsgKey() != null) {
					if (haveBundle) {
						text.append(MessageFormat.format(resBndl.getString(getMsgKey()),
								(Object[]) RMUtil.insertDate(getInserts(), getCommonDate()))
								+ System.getProperty("line.separator"));
					} else {
						text.append("MsgKey = " + getMsgKey() + " Inserts = " +
								Arrays.toString(getInserts()) + System.getProperty("line.separator"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "There was an error while creating Session Overviews String: " + e.getMessage();
			}
		}

		return text.toString();
	}
}
