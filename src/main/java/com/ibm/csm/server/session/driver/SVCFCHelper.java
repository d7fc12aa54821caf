package com.ibm.csm.server.session.driver;

/**
 * SVCFCHelper
 * Builds driver names for SVC point in time (FlashCopy) driver items.
 * The driver name has the same format as produced by SVCHelper.
 */
public class SVCFCHelper 
  extends SVCHelper
{
  /**
   * Driver Name Computation
   * <p>
   * This takes the source and target volume and transforms them
   * into a token that is used as the unique Driver name in the RM persitence layer.
   * The copy type and flags do not take part in the name.
   * </p>
   */  
  public static String computeDriverName(Object source, 
      Object target, 
      String copyType, 
      String flags)
  {
    // The copy type and flags are dropped, so FlashCopy pairs that use the same two systems share
    // one driver name.
    return computeDriverName(source, target);
  }
}
