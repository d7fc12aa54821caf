/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * naming a copy set by the IDs of its volumes, in role order, with the result the server last gave it.
 * mock2real() gives the client's CopySet.
 */
package com.ibm.replication.rest.results;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;

import java.util.ArrayList;
import java.util.List;

public class Copyset {
	public List<String> elementIDs = new ArrayList<String>();
	public Result lastResult;

	public CopySet mock2real() {
		CopySet real = new CopySet();
		for (String id : elementIDs) {
			real.addElement(new Element(id));
		}
		if (lastResult != null) {
			real.setLastResult(lastResult.toCmdResult());
		}
		return real;
	}
}
