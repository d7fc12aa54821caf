package com.ibm.storage.ess.ni.communication.extensions.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Comparator;

/**
 * This class defines a connection token that gets passed to the client and server to identify
 * the client uniquely.
 */
public class NIClientConnectionToken implements Serializable {
	
    private static final Logger logger = NILoggerFactory.getLogger(NIClientConnectionToken.class);
    /** this is to identify the serial version of this class */
    private static final long serialVersionUID = 1L;
	/**
	 * A null argument sorts before any token, and the same instance or two nulls compare as 0.
	 * Otherwise tokens order by id difference. A non-token argument throws ClassCastException.
	 */
	private static Comparator comparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			int res = 0;
			if (o1 != o2) {
				if (o1 == null) {
				    return -1;
				}
				else if (o2 == null) {
				    return 1;
				}
				else { // both are not null
					res = ((NIClientConnectionToken)o1).id - ((NIClientConnectionToken)o2).id;
				}
			}		
			return res;
		}
	};
	
	public static Comparator getComparator() {
		return comparator;
	}
	
	private int id;
	
	/**
	 * Construct an NIClientConnectionToken using the connection id
	 * @param id is the connection id
	 */
	public NIClientConnectionToken(int id) {
		this.id = id;
	}
	
	/**
	 * Get a int representation of this <code>NIClientConnectionToken</code>
	 * @return the value of the <code>int</code> value of this connection token
	 */
	public int toInteger() {
		return this.id;
	}
	
	/**
	 * Get a String representation of this <code>NIClientConnectionToken</code>
	 * @return the <code>String</code> representing this connection token
	 */
	public String toString() {
		// Hex form, e.g. id 255 gives "ff"; heartbeat log labels show this.
		return "" + Integer.toHexString(id);		
	}
	
	/**
	 * Test if this NIClientConnectionToken is equal to <code>Object</code> o
	 * @param o is the object to check for equality
	 * @return <code>true</code> if <code>o</code> equals this, else <code>false</code>
	 */
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null) {
			; // result is false
		}
		else {
			// Equality depends on id alone, matching hashCode, which returns the id. Null and
			// non-token objects are never equal.
			result = (0 == compareTo(o));
		}
		return result;
	}
	
	/**
	 * Compare this <code>NIClientConnectionToken</code> to <code>Object</code> o
	 * and return the difference between the 2 <code>int</code> represenations
	 * @param o to compare to this
	 * @return the difference between the 2 <code>int</code> representations, or -1 if the
	 * parameter <code>o</code> is not a <code>NIClientConnectionToken</code>
	 */
	public int compareTo(Object o) {
		// For a non-token object the result is -1 even for the reverse call, so this order is not
		// symmetric for mixed types.
		int result = -1;	// return -1 as object isn't an NIClientConnectionToken
		if (o instanceof NIClientConnectionToken) {
			result = this.id - ((NIClientConnectionToken)o).id;
		}
		return result;
	}
	
	/**
	 * Set the <code>NIClientConnectionToken</code> hashCode method
	 * @return equal to the <code>int</code> representation
	 */
	public int hashCode() {
		return this.id;
	}
}
