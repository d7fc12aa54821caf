/*
 * Stores a map from a fixed set of session attribute keys to wrapped values; each Value renders as
 * an Element's nickname, a String's own text, or an empty string for null and any other type.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.Element;

import java.io.Serializable;
import java.util.Hashtable;

public class SessionAttributes implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Attribute {
	   h1Pool,h1CG,h2Pool,h2CG,hwCG,volGroup,volGroupId,repPolicy,h1System,h2System
	}

	private Hashtable<Attribute, Value> attributes = new Hashtable<Attribute, Value>();

	/**
	 * Null values are dropped silently, leaving any earlier value for the key in place; Hashtable
	 * would reject a null value.
	 */
	public void put(Attribute key, Value value) {
		if (value == null) {
			return;
		}

		attributes.put(key, value);
	}

	public Value get(Attribute key) {
		return attributes.get(key);
	}

	// === inner class Value ===================================================
	public static class Value implements Serializable {
		private static final long serialVersionUID = 1L;

		private final Object theValue;

		public Value(Object value) {
			this.theValue = value;
		}

		public Object getValue() {
			return this.theValue;
		}

		public String toString() {
			if (this.theValue == null) {
				return "";
			}

			if (theValue instanceof Element) {
				return ((Element) theValue).getNickname();
			} else if (theValue instanceof String) {
				return (String) theValue;
			}

			return "";
		}
	}
}
