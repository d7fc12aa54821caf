package com.ibm.csm.common.results.query;

import com.ibm.csm.common.Element;

import java.io.Serializable;
import java.util.Hashtable;

/**
 *Holds SVC individual commands session attributes 
 */
public class SessionAttributes implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Keys for the pool and consistency group of each host side.
	 */
	public enum Attribute {
		h1Pool,
		h1CG,
		h2Pool,
		h2CG
	}

	public static class Value implements Serializable {
		private static final long serialVersionUID = 1L;
		private final Object theValue;
		
		public Value(Object value){
			theValue=value;
		}
		public Object getValue() {
			return theValue;
		}
		/**
		 * Returns the Element's nickname or the String itself; any other type, and null, gives
		 * null.
		 */
		public String toString(){
			if (theValue==null){
				return null;
			}
			if (theValue instanceof Element ){
				return ((Element)theValue).getNickname();
			} else if (theValue instanceof String){
				return (String)theValue;
			}
			return null;
		}
	}
	private Hashtable<Attribute,Value> attributes =new Hashtable<Attribute,Value>();

	/**
	 * Adds the attribute to this session attributes.
	 * @param attr - the attribute
	 * @param value - the attribute value
	 */
	public void put(Attribute attr,Value value){
		// A null value is ignored rather than stored, since Hashtable rejects null values; an
		// existing entry for the key stays.
		if (value==null){
			return ;
		}
		attributes.put(attr, value);
	}

	/**
	 * Gets the attribute value 
	 * @param attr - the attribute
	 * @return the attribute value or null if missing
	 */
	public Value get(Attribute attr ){
		return attributes.get(attr);
	}
}
