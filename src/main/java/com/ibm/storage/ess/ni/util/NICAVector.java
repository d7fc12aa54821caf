package com.ibm.storage.ess.ni.util;

import java.util.Collection;

/**
 * A Vector whose clone is deep. Every element must be NICADeepCloneable, or the clone throws
 * UnsupportedOperationException.
 */
public class NICAVector extends java.util.Vector 
  implements NICADeepCloneable
                
{

  private static final long serialVersionUID = 1L;

  public NICAVector()
  {
    // A capacity increment of 0 makes Vector double its capacity on growth.
    super(10, 0);
  }
  
  public NICAVector(int initialCapacity)
  {
    super(initialCapacity, 0);
  }

  public NICAVector(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
  }

  public NICAVector(Collection c)
  {
    super(c);
  }


    /**
    * Implements DEEP clone for this vector.  This clone method will ensure that
    * all objects in this vector are DeepCloneable themselves, or it
    * will throw an exception.  It is recommended that NICAVector be used
    * instead of a regular Vector for most use as a field, since cloning
    * will be simpler.
    */
    public synchronized Object clone()
    {
        NICAVector v = null;
        try
        {
            // Use super to clone me.
            v = (NICAVector)super.clone();
            // Deep clone the rest
            int len = this.size();
            // Each element is replaced in the shallow copy by its own clone, so the copy shares no
            // element objects with this vector.
            for (int cc = len - 1; cc >= 0; --cc)
            {
                Object element = this.elementAt(cc);
                if (element instanceof NICADeepCloneable)
                    v.setElementAt(((NICADeepCloneable)element).clone(), cc);
                else
                    throw new CloneNotSupportedException("Vector element at location " +
                                                         cc + " is not a DeepCloneable object.");
            }
        }
        catch (CloneNotSupportedException ex)
        {
            // A non-cloneable element fails the clone; no partly deep copy is returned.
            throw new UnsupportedOperationException(ex.getMessage(), ex);
        }
        return v;
    }
        
                                  
}
