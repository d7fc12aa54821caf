package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts and capacities of the volumes in copy relationships: production volumes of remote copy,
 * point-in-time copy and safeguarded copy, target volumes, and all production volumes.
 */
public class VolumeRelationshipSummary extends CmdResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Insertion order is kept, so the JSON map lists the values in the order they were first set.
	 * Setting a key again replaces its value and keeps its place.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public VolumeRelationshipSummary(String msgKey, String... inserts) {
		super(msgKey, inserts);
	}

	/** Sets the count of a kind of volume (rcprodvols, fcprodvols, sgcprodvols, tgtvols). */
	public void setCount(String key, int count) {
		values.put(key, Integer.valueOf(count));
	}

	/** Sets a capacity as text (rcprodcapacity, fcprodcapacity, sgcprodcapacity, tgtcapacity, prodcapacity). */
	public void setCapacity(String key, String capacity) {
		values.put(key, capacity);
	}

	public Map<String, Object> buildJSONMap() {
		// This is a copy, so a caller that changes the returned map does not change this summary.
		return new LinkedHashMap<String, Object>(values);
	}

	public String toString() {
		return super.toString() + " " + values;
	}
}
