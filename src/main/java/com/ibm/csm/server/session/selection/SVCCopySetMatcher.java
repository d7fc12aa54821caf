/*
 * Builds CopySet objects from per-site candidate lists, where entry i of the Object array is a
 * Vector of Elements for site i. One createCopySet takes the elements at a given position from
 * every site named by the Sequence objects in the table, and marks the set invalid when any of
 * those sites runs short. The other createCopySet simply takes each site's first element.
 * prepareElementArrays prunes the candidate collections by an ID lookup and reports how many
 * candidates remain for the first site.
 */
package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.log.ECLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

final class
SVCCopySetMatcher extends CopySetMatcher
{
	/**
	 * Site 0 is always included. Other slots are filled only for sites named as source or target
	 * by some Sequence, and the rest stay null in the returned element list.
	 */
	public CopySet
	createCopySet(Object[] elemReturnList, Hashtable seqHt, int position)
	{
	    int     seqCount = elemReturnList.length;
	    CopySet retv    = new CopySet();
       Vector  ni      = new Vector();

       int target;
       int currentPos;
       int source;

       Element[] siteElements = new Element[seqCount];

	    retv.setIsValid(true);

       retv.setLastResult(new CmdResult(new StringBuffer().append("IWNE940").append("0I").toString(), new String[]{}));  //$NON-NLS-1$

	    ECLog.log.entry(this, "createCopySet", new StringBuffer().append("").append(position).toString()); //$NON-NLS-1$

	    // A position past the end of site 0's list yields an invalid set with no elements.
	    if (position >= ((Vector)elemReturnList[0]).size())
	    {
			  retv.setElements(ni);

          retv.setLastResult(new CmdResult(new StringBuffer().append("IWNE940").append("5E").toString(), new String[]{}));  //$NON-NLS-1$

	       retv.setIsValid(false);

	       return retv;
	    }

     // Take the first site's element at this position
 	  siteElements[0] = (Element)((Vector)elemReturnList[0]).get(position);

     Enumeration en = seqHt.elements();

     while (en.hasMoreElements())
     {
	       Sequence s = (Sequence)en.nextElement();

		    source = s.getSource();
	       target = s.getTarget();

	       // Both sites must have an entry at this position. Sequence indexes must lie within the
	       // array, since they index elemReturnList and siteElements directly.
	       if (position < ((Vector)elemReturnList[source]).size() &&
             position < ((Vector)elemReturnList[target]).size())
        {
           siteElements[source] = (Element)((Vector)elemReturnList[source]).get(position);
           siteElements[target] = (Element)((Vector)elemReturnList[target]).get(position);
        }
	       else
          // create an invalid result holding only the first site's element
	       {
	           ni.insertElementAt(siteElements[0], 0);

              retv.setElements(ni);

              retv.setLastResult(new CmdResult(new StringBuffer().append("IWNE94").append("01E").toString(), new String[]{siteElements[0].getElementID()}));  //$NON-NLS-1$

              retv.setIsValid(false);

              return retv;
	       }
     }

     // Elements are added in site order, so the list index equals the site index, null slots
     // included.
     for (currentPos = 0; currentPos < seqCount; currentPos++)
    	  ni.add(siteElements[currentPos]);

     retv.setElements(ni);

     ECLog.log.exit(this, "createCopySet");

     return retv;
	}

	/**
	 * Takes the first element of every site's Vector in site order and always returns a valid set;
	 * an empty Vector makes get(0) throw.
	 */
	public CopySet
	createCopySet(Object[] ea)
   {
	   int seqCount = ea.length;
      int currentPos;

      ECLog.log.entry(this, "createCopySet", "single copyset");

      CopySet retv = new CopySet();

      retv.setIsValid(true);

      retv.setLastResult(new CmdResult(new StringBuffer().append("IWNE940").append("0I").toString(), new String[]{}));  //$NON-NLS-1$

      Vector ni = new Vector();

      for (currentPos = 0; currentPos < seqCount; currentPos++)
      {
	    	 Vector vi = (Vector) ea[currentPos];

		    ni.add((Element)vi.get(0));
      }

      retv.setElements(ni);

      ECLog.log.exit(this, "createCopySet", retv.toString());

      return retv;
   }

	/**
	 * Removes from each collection the elements whose id list in vids
	 * contains shortString.
	 *
	 * @param voluminousItems a array of the elements which comprise the ultimate volume id
	 * @return the number of elements left in the first collection
	 */
	public int
	prepareElementArrays(Collection[] voluminousItems, Map vids, String shortString)
	{
		// Removal goes through the iterator so the collection can change while it is walked. Every
		// element ID must have an entry in vids, or uids is null. For example, with vids mapping
		// v1 to [a, b] and shortString b, v1 is removed from its collection.
		ECLog.log.entry(this, "prepareElementArrays");

		for (int k = 0; k < voluminousItems.length; k++)
		{
			Collection items = voluminousItems[k];
			Iterator i   = items.iterator();
			while(i.hasNext())
			{
			  Element elem = (Element)i.next();

			  String elemID = elem.getElementID();

			  ArrayList uids = (ArrayList)vids.get(elemID);

			  for (int i1 = 0; i1 < uids.size(); i1++)
			  {
				  if (((String)uids.get(i1)).equals(shortString))
				  {
					   i.remove();
					   ECLog.log.debug(this, "prepareElementArrays", new StringBuffer().append(elemID).append(" removed").toString());  //$NON-NLS-1$

						 // Stops after the first match so remove is not called twice for one
						 // element.
						 break;
				  }
			  }
			}
		}

    	ECLog.log.exit(this, "prepareElementArrays");

	  	// The first collection must be a Vector for this cast.
	  	return ((Vector)voluminousItems[0]).size();
	}
}
