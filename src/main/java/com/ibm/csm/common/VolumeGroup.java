package com.ibm.csm.common;

import com.ibm.csm.common.hw.base.svc.SVCReplicationPolicy;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.base.svc.SVCVolumeGroupReplication;
import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Wraps a volume group element together with its member volume elements, replication policy and
 * state, and the result of the last command run against it.
 */
public class VolumeGroup implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	private Element volumeGroup = null;
	private Element repPolicyElement = null;
	private List<Element> volumeElements  = null;
	private SVCReplicationPolicy replicationPolicy;
	private SVCVolumeGroupReplication volGrpReplication;
	private CmdResult lastResult = null;
	private boolean isValid = true;


	public VolumeGroup(Element volumeGroup) {
		super();
		this.volumeGroup = volumeGroup;
	}

	public void addVolume(Element newElement) {

		if (newElement == null) throw new IllegalArgumentException("newElement cannot be null");

		// The list is created lazily, so getVolumeElements returns null until the first volume is
		// added or a list is set.
		if (volumeElements == null) volumeElements = new ArrayList<Element>();

		volumeElements.add(newElement);
	}

	public Element getVolumeGroup() {
		return volumeGroup;
	}

	public void setVolumeGroup(Element volumeGroup) {
		this.volumeGroup = volumeGroup;
	}


	/**
	 * @return the element ID of the volume group or null if volume group is not set or its ID is blank.
	 */
	public String getVolGroupElementID() {

		// Don't set it up if the volume group element isn't set up
		if (volumeGroup == null) {
			return null;
		}

		// If the element ID is blank return null
		if (volumeGroup.getElementID().equals("")) {
			return null;
		}

		return volumeGroup.getElementID();

	}

	/**
	 * @return the name of the volume group derived from its element ID.
	 */
	public String getVolumeGroupName() {

		// Returns whatever SVCUtils derives from the element ID, which is null when the volume
		// group is unset or its ID is blank.
		return SVCUtils.getVolumeGroup(getVolGroupElementID());

	}

	/**
	 * @return the name of the system owning the volume group, derived from its element ID.
	 */
	public String getVolumeGroupSystemName() {

		return SVCUtils.getClusterNameFromChild(getVolGroupElementID());

	}

	public List<Element> getVolumeElements() {
		return volumeElements;
	}

	/**
	 * Copies the given list and drops null entries, so later changes to the caller's list do not
	 * reach this group; passing null clears the volumes.
	 */
	public void setVolumeElements(List<Element> elements) {
		if (elements == null) {
			volumeElements = null;
			return;
		}

		List<Element> newElements = new ArrayList<Element>();
		volumeElements = newElements;

		Iterator<Element> elemIterator = elements.iterator();

		// iterate through the elements and add the non-null ones to the new list
		while (elemIterator.hasNext()) {

			// Any exception thrown while reading an entry skips that entry, and the copy keeps
			// whatever was gathered up to that point.
			try {
				Element element = elemIterator.next();

				if (element == null) {
					continue;
				}

				newElements.add(element);
				volumeElements = newElements;
			} catch (Exception e) {
				continue;
			}
		}

	}

	public Element getRepPolicyElement() {
		return repPolicyElement;
	}

	public void setRepPolicyElement(Element replicationPolicy) {
		this.repPolicyElement = replicationPolicy;
	}

	public void setLastResult(CmdResult lastResult) {
		this.lastResult = lastResult;
	}

	public CmdResult getLastResult() {
		return lastResult;
	}

	public boolean isValid() {		
		return isValid;
	}

	public void setIsValid(boolean isValid) {		
		this.isValid = isValid;
	}

	@Override
	public String toString() {

		StringBuffer text = new StringBuffer("");

		try {

			text.append("Copyset name is " + this.getVolGroupElementID() + System.getProperty("line.separator"));

			text.append("\tisValid is " + isValid() + System.getProperty("line.separator"));

			if (getLastResult() != null) {
				try {
					// The message text is looked up in the RMMessages bundle; if the bundle or the
					// key cannot be found, the raw message key and inserts are printed in its
					// place.
					ResourceBundle resBndl = ResourceBundle.getBundle("RMMessages");

					if (getLastResult() != null && getLastResult().getMsgKey() != null) {

						text.append("    \tLast Result = " + 

								MessageFormat.format(resBndl.getString(getLastResult().getMsgKey()), 
										(Object[]) RMUtil.insertDate(getLastResult().getInserts(), null))

										+ System.getProperty("line.separator"));

					}
				} catch (MissingResourceException mre) {
					text.append("\t\tError retrieving property files,  last result text not known: msgID = " + 
							getLastResult().getMsgKey() + " inserts = " + 
							(getLastResult().getInserts() == null ? "null" : Arrays.toString(getLastResult().getInserts()))
							+ System.getProperty("line.separator"));


				} 
			}

			List<Element> elementsVector = this.getVolumeElements();

			if (elementsVector != null) {
				Iterator<Element> elements = elementsVector.iterator();
				if (elements != null) {

					// iterate through the volume elements
					int j = 0;
					while (elements.hasNext()) {

						Element element = elements.next();
						if (element != null) {

							text.append("\t\tElement " + j + " is " + element.getElementID() + 
									", nickname is " + element.getNickname() + 
									", capacity = " + element.getCapacity() +
									System.getProperty("line.separator"));
							j++;
						}
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
			return "There was an error while creating Copyset String: " + e.getMessage();
		}

		return text.toString();
	}


	/************************************************************************/
	/* Returns the internal name of the volume group element, or null if	*/
	/* the element is not set or its ID is blank							*/
	/************************************************************************/
	public String getInternalName() {
		if ((volumeGroup != null) && 
				(!volumeGroup.getElementID().equals(""))) {
			return volumeGroup.getInternalName();
		}

		return null;
	}

	@Override
	public int hashCode() {

		// Uses only the element ID, with a null ID hashing as the text "null", so groups that are
		// equal under equals always hash the same.
		return 31 * ("" + getVolGroupElementID()).hashCode();
	}

	/**
	 * Two groups are equal when they share the same element instance, or when both elements are
	 * non-null and the element IDs and isValid flags match; volumes are not compared.
	 */
	@Override
	public boolean equals(Object o) {

		if (!(o instanceof VolumeGroup)) return false;

		VolumeGroup that = (VolumeGroup) o;

		Element thisElement = this.getVolumeGroup();
		Element thatElement = that.getVolumeGroup();

		if (thisElement == thatElement) return true;
		if (thisElement == null) return false;
		if (thatElement == null) return false;

		String thisID = this.getVolGroupElementID();
		String thatID = that.getVolGroupElementID();
		if (thisID == null ? thatID != null : !thisID.equals(thatID)) return false;

		if (this.isValid() != that.isValid()) return false;

		return true;
	}

	/**
	 * Builds the JSON form of the group; the lastresult key is present only when a last result has
	 * been set.
	 */
	public Map<String, Object> buildJSONMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("volgroup", this.getVolGroupElementID());
		map.put("volgroupinternalname", this.getInternalName());
		map.put("isvalid", this.isValid);
		if (this.lastResult != null) {
			map.put("lastresult", lastResult.buildJSONMap());
		}
		map.put("volumelist", this.buildVolumeList());
		return map;
	}
	
	private List<Object> buildVolumeList() {

		List<Object> list = new ArrayList<Object>();

		// Every entry must be non-null here; setVolumeElements and addVolume guarantee this, but a
		// list handed back by getVolumeElements could still be changed by a caller.
		if (volumeElements != null) {
			for (Element e : volumeElements) {
				list.add(e.buildJSONMap());
			}
		}

		return list;
	}

	public SVCReplicationPolicy getReplicationPolicy() {
		return replicationPolicy;
	}

	public void setReplicationPolicy(SVCReplicationPolicy replicationPolicy) {
		this.replicationPolicy = replicationPolicy;
	}

	public SVCVolumeGroupReplication getVolGrpReplication() {
		return volGrpReplication;
	}

	public void setVolGrpReplication(SVCVolumeGroupReplication volGrpReplication) {
		this.volGrpReplication = volGrpReplication;
	}

}
