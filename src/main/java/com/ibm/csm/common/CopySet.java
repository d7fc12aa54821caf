/*
 * Holds a copy set as a list of Elements, plus a validity flag and the CmdResult of the last
 * command. The ID and internal name both come from the first element, so order matters there,
 * while equals and hashCode ignore order and duplicates. The list starts null and getElements
 * returns it directly, not a copy.
 */
package com.ibm.csm.common;

import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CopySet implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String SEPARATOR = "::";

	/**
	 * Null until addElement runs or setElements copies at least one element, so callers of
	 * getElements must handle null.
	 */
	private List<Element> volumeList = null;
	private CmdResult lastResult = null;
	private boolean isValid = true;

	/**
	 * Null is rejected here, and the list is created on first use.
	 */
	public void addElement(Element newElement) {
		if (newElement == null)
			throw new IllegalArgumentException("newElement cannot be null");

		if (volumeList == null)
			volumeList = new ArrayList<Element>();

		volumeList.add(newElement);
	}

	public String getCopySetID() {
		return determineCopySetID();
	}

	public List<Element> getElements() {
		return volumeList;
	}

	public void setElements(List<Element> theVolumeList) {
		// Copies only non-null entries, and the field switches to the new list only after the
		// first one is copied; an empty or all-null input leaves the old list. For [null, a, null,
		// b] the result is [a, b].
		List<Element> newList = new ArrayList<Element>();
		Iterator<Element> iter = theVolumeList.iterator();
		while (iter.hasNext()) {
			try {
				Element vol = iter.next();
				if (vol == null)
					continue;
				newList.add(vol);
				volumeList = newList;
			} catch (Exception e) {
			}
		}
	}

	public void setLastResult(CmdResult result) {
		this.lastResult = result;
	}

	public CmdResult getLastResult() {
		return this.lastResult;
	}

	/**
	 * Null for a null or empty list, or for a null first element or one with an empty ID; for [x,
	 * y] where x's ID is "" the result is null whatever y holds.
	 */
	public String determineCopySetID() {
		if (volumeList == null) {
			return null;
		}
		if (volumeList.size() == 0) {
			return null;
		}
		Element e = volumeList.get(0);
		if ((e == null) || (e.getElementID().equals(""))) {
			return null;
		}
		return e.getElementID();
	}

	public boolean isValid() {
		return isValid;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	@Override
	public String toString() {
		StringBuffer returnValue = new StringBuffer("");
		try {
			returnValue.append("Copyset name is " + getCopySetID()
					+ System.getProperty("line.separator"));
			returnValue.append("\tisValid is " + isValid()
					+ System.getProperty("line.separator"));

			if (getLastResult() != null) { // last result exist: try to extract the message
				try {
					// The message text is looked up by the result's key, and the inserts go
					// through RMUtil.insertDate before MessageFormat fills them in.
					ResourceBundle rb = ResourceBundle
							.getBundle("RMMessages");
					if ((getLastResult() != null) &&
							(getLastResult().getMsgKey() != null)) {
						Object[] inserts = RMUtil.insertDate(getLastResult().getInserts(), null);
						returnValue.append("    \tLast Result = "
							+ MessageFormat.format(rb.getString(getLastResult()
									.getMsgKey()), inserts)
							+ System.getProperty("line.separator"));
					}
				} catch (MissingResourceException e) {
					// If the bundle or key is missing, the raw key and inserts are printed
					// instead.
					returnValue.append("\t\tError retrieving property files,  "
							+ "last result text not known: msgID = "
							+ getLastResult().getMsgKey() + 
							" inserts = " + ((getLastResult().getInserts() == null) ? "null" : Arrays.toString(getLastResult().getInserts())) +
							System.getProperty("line.separator"));
				}
			}

			List<Element> volumes = getElements();
			if (volumes != null) {
				Iterator<Element> volumeIter = volumes.iterator();
				if (volumeIter != null) {
					// i counts only non-null elements, so [a, null, b] prints Element 0 and
					// Element 1.
					int i = 0;
					while (volumeIter.hasNext()) {
						Element vol = volumeIter.next();
						if (vol != null) {
							returnValue.append("\t\tElement " + i + " is "
									+ vol.getElementID() + ", nickname is "
									+ vol.getNickname() + ", capacity = "
									+ vol.getCapacity() + System.getProperty("line.separator"));
							i++;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while building the text ends up in the returned string instead of
			// leaving toString as an exception.
			e.printStackTrace();
			return "There was an error while " + "creating Copyset String: "
					+ e.getMessage();
		}

		return returnValue.toString();
	}

	/**
	 * Returns the internal name of the first element, or null if there is
	 * no first element or its element ID is empty.
	 */
	public String getCopysetInternalName() {
		if (volumeList == null) {
			return null;
		}
		if (volumeList.size() == 0) {
			return null;
		}
		Element e = volumeList.get(0);
		if ((e == null) || (e.getElementID().equals(""))) {
			return null;
		}

		return e.getInternalName();
	}

	@Override
	public int hashCode() {
		// Hashes the distinct elements regardless of order, matching equals; a null list hashes as 0.
		if (volumeList == null)
			return 0;
		return new HashSet<Element>(volumeList).hashCode();
	}

	public boolean equals(Object o) {
		if (!(o instanceof CopySet))
			return false;

		CopySet pr = (CopySet) o;

		List<Element> thisVolList = this.getElements();
		List<Element> incomingVolList = pr.getElements();
		// The same list object, including both null, returns true before isValid is compared.
		if (thisVolList == incomingVolList)
			return true;

		if (thisVolList != null && incomingVolList == null
				|| thisVolList == null && incomingVolList != null)
			return false;

		// Two-way containsAll compares contents as sets: [a, a, b] equals [b, a], matching the
		// HashSet-based hashCode.
		if (!thisVolList.containsAll(incomingVolList))
			return false;
		if (!incomingVolList.containsAll(thisVolList))
			return false;
		if (this.isValid() != pr.isValid())
			return false;
		return true;
	}
}
