/*
 * Pairs the message key and inserts from HWResult with the raw Element objects a hardware query
 * returned; StorageDevice calls getElements only when the result type is INFO_RESULT and then
 * builds Volume objects from them.
 */
package com.ibm.storage.csm.gui.hw.results;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.results.CmdResult;

public class HWRawQueryResult extends HWResult {

	/**
	 * Left null by the message-only and CmdResult-only constructors, so getElements may return
	 * null.
	 */
	private Element[] elements = null;
	
	public HWRawQueryResult(String messageKey, String[] messageInserts) {
		super(messageKey, messageInserts);
	}

	/**
	 * Use to construct a result without any elements.
	 * @param result
	 */
	public HWRawQueryResult(CmdResult result) {
		super(result);
	}
	
	public HWRawQueryResult (CmdResult result, Entity[] returnedEntities) {
		
		// Takes the message key and inserts from the CmdResult and hands off to the Entity[]
		// constructor.
		this(result.getMsgKey(), result.getInserts(), returnedEntities);
				
	}
	
	public HWRawQueryResult(String key, String[] insert, Element[] e) {
		super(key, insert);
		elements = e;
	}
	
	public HWRawQueryResult(String key, String[] insert, Entity[] e) {
		super(key, insert);
		
		elements = new Element[e.length];
		
		for (int i = 0; i < e.length; i++) {
			
			// Each entity must be an Element or this cast throws ClassCastException; a null array
			// fails earlier, at e.length.
			elements[i] = (Element)e[i];
		}
	}
	
	public Element[] getElements() {
		return elements;
	}
	
	public String toString() {
		
		StringBuffer resultString = new StringBuffer (super.toString());
		
		resultString.append(System.getProperty("line.separator"));
		resultString.append("ELEMENTIDs: { ");
		for (int i = 0; elements != null && i < elements.length; i++) {
			resultString.append(i).append('=').append((elements[i]).getElementID()).append(' ');
		}
		resultString.append('}');
		
		
		return resultString.toString();
	}

}
