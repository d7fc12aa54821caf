package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.hw.base.PathIdentification;

import java.util.Comparator;

/**
 * PathIdentificationComparator 
 * Orders path identifications by descending number of paths.
 */
public class PathIdentificationComparator
    implements Comparator
{  

  public PathIdentificationComparator()
  {
    super();
  }
  
  /**
   * Returns a negative value when the first object has more paths than the second.
   */
   public  int compare(Object baseObj0, Object baseObj1)
  {
      PathIdentification path0 = (PathIdentification)baseObj0;
      PathIdentification path1 = (PathIdentification)baseObj1;
      // Comparing counts directly avoids the overflow that subtracting one count from the other
      // could cause. Equal counts return 0, so a stable sort keeps their original order.
      if (path0.getNumberOfPaths() > path1.getNumberOfPaths())
         return -1;
      else 
          if (path0.getNumberOfPaths() <  path1.getNumberOfPaths())
             return 1;
          else return 0;

  }
}
