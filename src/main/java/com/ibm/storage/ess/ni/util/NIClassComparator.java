package com.ibm.storage.ess.ni.util;

import java.util.Comparator;

/**
 * Compare two Class objects, ordering them in the natural 
 * lexicographic order by their names.
 */
public class NIClassComparator implements Comparator
{

  /**
   * Both arguments must be Class objects or a ClassCastException follows; null is not handled.
   */
  public int compare(Object o1, Object o2)
  {
    Class c1 = (Class)o1;
    Class c2 = (Class)o2;
    
    return c1.getName().compareTo(c2.getName());
  }

}
