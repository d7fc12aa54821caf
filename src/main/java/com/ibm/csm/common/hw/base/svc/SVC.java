/*
 * Extracts the box name from an SVC element ID. It matches the ID against a pattern that is built
 * once from the known device type strings.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVC {

	private static final Pattern VALID_SVC_ID_PATTERN;
	private static final int BOX_NAME_GROUP = 1;
	
	static {
		Iterator deviceTypesIterator = SVCECConstants.deviceTypeConstants().iterator();
		// The device types are joined with | into regex alternatives. This first next() call needs
		// at least one type to exist; an empty list makes class initialization fail.
		StringBuffer deviceTypes = new StringBuffer( (String)deviceTypesIterator.next() );
		while ( deviceTypesIterator.hasNext() ) {
			deviceTypes.append("|").append((String)deviceTypesIterator.next());
		}
		
		VALID_SVC_ID_PATTERN = Pattern.compile("^(?:" + deviceTypes + "):(?:BOX|CLUSTER):([-a-zA-Z0-9 _.]+)"); 
	}
	
	private String boxName;
	
	public SVC(String elementID) {
		parseElementID(elementID);
	}
	
	public SVC(Element element) {
		parseElementID(element.getElementID());
	}
	
	private void parseElementID(String elementID) {
		Matcher matchResults = VALID_SVC_ID_PATTERN.matcher(elementID);
		// matches requires the whole ID to fit the pattern, so any character outside the allowed
		// set fails. For example, TYPE:CLUSTER:my box.1 yields the box name "my box.1" when TYPE
		// is a listed device type.
		if ( !matchResults.matches() ) 
			throw new IllegalArgumentException("Element ID ("+elementID+") does not match expected pattern " + VALID_SVC_ID_PATTERN);
		boxName = matchResults.group(BOX_NAME_GROUP);
	}
	
	public String getBoxName() {
		return boxName;
	}

}
