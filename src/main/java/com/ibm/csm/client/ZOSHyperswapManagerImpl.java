/*
 * Implements the interface on the client by packing each call's method name and typed arguments
 * into a CommandParcel and handing it to the stored CSMClient's syncCmd.
 */
package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.iface.ZOSHyperswapManagerInterface;

public class ZOSHyperswapManagerImpl implements ZOSHyperswapManagerInterface 
{
 private CSMClient rmconn;
 
 public ZOSHyperswapManagerImpl(CSMClient rmconn) 
 {
  this.rmconn = rmconn;
 }
 
 @Override
 public void hyperswapEnablementEvent(String policyName, Boolean bitStatus) 
  throws CSMException
 {
  // Each argument carries its declared class, so the type stays known even when policyName or
  // bitStatus is null.
  CommandParcel cp = new CommandParcel(ZOSHyperswapManagerInterface.class, 
    "hyperswapEnablementEvent", 
     new CommandParameter[]{
       new CommandParameter(String.class, policyName),
       new CommandParameter(Boolean.class, bitStatus)
     });
  // A CSMException from syncCmd reaches the caller unchanged, since nothing here catches it.
  rmconn.syncCmd(cp);
 }
 
 @Override
 public void hyperswapPolicyBitsChange(String policyName) throws CSMException 
 {
  CommandParcel cp = new CommandParcel(ZOSHyperswapManagerInterface.class, 
    "hyperswapPolicyBitsChange", 
     new CommandParameter[]{
       new CommandParameter(String.class, policyName)
     });
  rmconn.syncCmd(cp);
 } 
}
