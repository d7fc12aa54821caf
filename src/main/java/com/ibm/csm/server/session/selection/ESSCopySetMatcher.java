/*
 * Pairs up elements from several lists into copy sets, matching them on the last two characters of
 * each element ID. The indexed createCopySet takes the element at startIdx in the first list as
 * the anchor. For every other list it moves a per-list cursor, kept in indices, forward until the
 * suffixes are equal. The cursors persist between calls, so repeated calls with rising startIdx
 * walk each list once. The first call, or any call with startIdx 0, sorts every list in place and
 * resets the cursors. Any failure returns an invalid CopySet with an error result.
 */
package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.log.ECLog;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

final class ESSCopySetMatcher extends CopySetMatcher {

	/**
	 * Per-list read positions. They live between createCopySet calls, and the slot for the first
	 * list is never used.
	 */
	private int[] indices = null;

    /**
     * An element ID of "ABC1234" gives "34". An ID shorter than two characters makes substring
     * throw StringIndexOutOfBoundsException.
     */
    protected String getVolumeID(Element e) {
		final int len  = e.getElementID().length();
		return e.getElementID().substring(len-2);	
    }

	
	public CopySet createCopySet(Object[] arrays, Hashtable configData, int startIdx) {
		final int arrayCount = arrays.length;
		final Element[] elements = new Element[arrayCount];
		ECLog.log.entry(this, "createCopySet", ""+startIdx);
		
		// Sorting needs Element to be Comparable, and it reorders the caller's vectors.
		if (indices == null || startIdx == 0) {
			indices = new int[arrayCount];
			for (int i=0; i<arrayCount; i++) {
				indices[i]=0;
				Collections.sort( (Vector)arrays[i]);
			}	
		}

		CopySet cs = new CopySet();
		cs.setIsValid(true);
		// Starts out as the informational result, which the failure paths below replace.
		cs.setLastResult(new CmdResult("IWNE9400I", new String[]{}));

		Vector vElements = new Vector();
		// Start with the first element
		if (startIdx >= ((Vector)arrays[0]).size()) {
			// we have got to the end of the list and have not fully populated the CopySet
			cs.setElements(vElements);
			
			ECLog.log.trace(this, "createCopySet", "unknown error");
			cs.setLastResult( new CmdResult("IWNE9405E", new String[]{}));
			cs.setIsValid(false);
			
			return cs;
		}

		elements[0] = (Element)((Vector)arrays[0]).get(startIdx);
	
		String matchStr = getVolumeID(elements[0]);

		// Find the element with the matching volume ID in each of the other lists
		for (int i=1; i<arrayCount; i++) {
			Vector tmpVec = (Vector)arrays[i];
			boolean found = true;
			while(found) {
				// This list ran out before any element matched the anchor's suffix.
				if (indices[i] >= tmpVec.size()) {
					// we have got to the end of the list and have not fully populated the CopySet
					ECLog.log.trace(this, "createCopySet", "not enough volumes");
					vElements.insertElementAt( elements[0], 0 );
					cs.setElements(vElements);
					cs.setLastResult(new CmdResult("IWNE9401E", new String[]{elements[0].getElementID()}));
					cs.setIsValid(false);
					return cs;
				}
				String elemID = getVolumeID((Element)tmpVec.get(indices[i]));
				// With matchStr "05": a candidate "03" gives res < 0, so the cursor advances. A
				// candidate "07" gives res > 0 and the call fails.
				int res = elemID.compareTo(matchStr);
				if (res == 0) {
					elements[i] = (Element)tmpVec.get(indices[i]);
					// The cursor moves past the matched element so a later anchor cannot reuse it.
					indices[i]++;
					found = false;
				} else if(res < 0) { // keep trying
					indices[i]++;
				} else { //elemID is greater than matchID
					ECLog.log.trace(this, "createCopySet", "elemID is greater than the matchStr");
					// The cursor is not advanced, so the larger element stays available for a
					// later anchor. The failed set carries only the anchor.
					vElements.insertElementAt( elements[0], 0 );
					cs.setElements(vElements);
					cs.setLastResult(new CmdResult("IWNE9401E", new String[]{elements[0].getElementID()}));
					cs.setIsValid(false);
					return cs;
				}
			}
		}

	    for (int i=0; i<arrayCount; i++) {
	       	vElements.add(elements[i]);
	    }

	    cs.setElements(vElements);
	    return cs;
	}
	
	
	/**
	 * Takes index 0 of each list without sorting. An empty list makes get(0) throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public CopySet createCopySet(Object[] arrays) {
		final int arrayCount = arrays.length;
		ECLog.log.entry(this, "createCopySet", "single copyset");
		
		CopySet cs = new CopySet();
		cs.setIsValid(true);
		cs.setLastResult(new CmdResult("IWNE9400I", new String[]{}));
		Vector vElements = new Vector();

		// Take the first element of each list
		for (int i=0; i<arrayCount; i++) {
	       	vElements.add( (Element)((Vector)arrays[i]).get(0) );
	    }

	    cs.setElements(vElements);
	    ECLog.log.exit(this, "createCopySet", cs.toString());
	    return cs;
	}

	
    /**
     * Only reports the first list's size, which bounds the startIdx values worth passing to
     * createCopySet. The other arguments are ignored.
     */
    public int prepareElementArrays(Collection[] elementArrays, Map metaData, String typeInfo) {
   		return ((Vector)elementArrays[0]).size();
   	}

}
