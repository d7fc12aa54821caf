package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.server.hw.cim.CIMIndicationMonitor;

/**
 * Indication subscription monitor for SVC devices
 * 
 */
public final class SVCIndicationMonitor extends CIMIndicationMonitor
{
  /**
   * Create a new SVC indication monitor
   * 
   * @param stateMonitor The state monitor to notify of indications
   * @param interval The interval handed to the base indication monitor
   */
  public SVCIndicationMonitor(SVCStateMonitor stateMonitor, int interval)
  {
    super(stateMonitor, interval);
  }
  
  /**
   * Indications are always enabled for SVC devices
   */
  protected boolean areIndicationsEnabled()
  {
    return true;
  }
  
  /**
   * Get the class name to use for registering the handler
   */
  protected String getIndicationHandlerClassName()
  {
    return "CIM_IndicationHandlerCIMXML";
  }
  
  /**
   * Get the class name to use for registering the filter
   */
  protected String getIndicationFilterClassName()
  {
    return "CIM_IndicationFilter";
  }
  
  /**
   * Get the class name to use for registering the subscription
   */
  protected String getIndicationSubscriptionClassName()
  {
    return "CIM_IndicationSubscription";
  }
}
