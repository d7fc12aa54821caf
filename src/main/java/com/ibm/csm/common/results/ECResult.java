package com.ibm.csm.common.results;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.RMUtil;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Results from executing a command on the Element Catalog
 */
public final class ECResult extends CmdResult {

	private static final long serialVersionUID = 354895478281100551L;
	public static final String EXCEPTION = "EXCEPTION";

	// The default constructor is needed to be able to create code
	public ECResult() {
	}

	// This constructor is needed for result messages with no inserts
	public ECResult(String msgKey) {
		// Each message constructor sets the key and inserts before calling setResultType, so the
		// result type is derived from a fully populated result.
		super();
		this.setMsgKey(msgKey);
		setResultType();
	}

	// This constructor is needed for result messages with just one insert
	public ECResult(String insert, String msgKey) {
		super();
		// Trim the String for white spaces
		if (insert != null) {
			// Only the single insert is trimmed, and a null insert still becomes a one-element
			// array holding null.
			insert = insert.trim();
		}
		this.setMsgKey(msgKey);
		this.setInserts(new String[] { insert });
		setResultType();
	}

	// This constructor is needed for result messages with multiple inserts
	public ECResult(String[] inserts, String msgKey) {
		super();
		// Trim the String for whitespace
		if (inserts != null) {
			for (int i = 0; i < inserts.length; i++) {
				if (inserts[i] != null) {
					// Trims the caller's array in place, so the caller sees the trimmed values
					// too.
					inserts[i] = inserts[i].trim();
				}
			}
		}
		this.setMsgKey(msgKey);
		this.setInserts(inserts);
		setResultType();
	}

	/**
	 * Returns the message text (without the prefix) for EC commands
	 */
	public String toString() {
		String messageFormat, message = null;
		try {
			ResourceBundle ecBundle = ResourceBundle.getBundle("ECMessage");
			messageFormat = ecBundle.getString(getMsgKey());
			// Dates in the inserts are resolved against the base date before MessageFormat fills
			// the numbered placeholders.
			message = MessageFormat.format(messageFormat, RMUtil.insertDate(getInserts(), getBaseDate()));
		} catch (MissingResourceException mre) {
			// Without the bundle or key, the raw key is shown instead, and the array prints as its
			// identity string rather than its contents.
			message = "MsgKey = " + getMsgKey() + " Inserts = " + getInserts();
		} catch (Exception e) {
			// Any other failure is logged and the method returns null, which makes equals and
			// hashCode throw.
			CLog.exception(this, "toString()", e);
		}
		return message;
	}

	public boolean equals(Object obj) {
		if (obj == null) return false;
		
		// Equality is decided by the formatted text, so two results with different keys but
		// identical rendered messages are equal.
		return (toString().equals(obj.toString()));
	}
	
	public int hashCode() {
		// Kept consistent with equals by hashing the same rendered text.
		return toString().hashCode();
	}
}
