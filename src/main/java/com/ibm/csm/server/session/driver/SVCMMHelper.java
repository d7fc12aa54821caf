package com.ibm.csm.server.session.driver;

/**
 * SVCMMHelper is a wrapper for SVCHelper so as to contain all responsiblities
 * necessary for driver creation for SVC Metro Mirror.
 */
public class SVCMMHelper
  extends SVCHelper
{
  /**
   * Driver Name Computation <p> This takes the source and target volume
   * and transforms them into a token that is used as the
   * unique Driver name in the RM persitence layer. The consistency group
   * names do not take part in the name. </p>
   */
  public static String computeDriverName(  Object source,
                                           Object target,
                                           String sourceCG,
                                           String targetCG )
  {
    // The consistency group names are ignored, so the result depends only on the source and target
    // systems.
    return computeDriverName(source, target);
  }

}
