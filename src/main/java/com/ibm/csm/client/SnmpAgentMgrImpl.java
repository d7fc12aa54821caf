/*
 * Client-side proxy for SNMP manager administration: each method packs the interface method name
 * and its typed arguments into a CommandParcel, sends it through the shared CSMClient with
 * syncCmd, and casts the reply to the declared result type. No state is kept beyond the
 * connection, so calls do not depend on one another and can be made in any order. Both delete
 * overloads send the same method name and differ only in the parameters the parcel carries.
 */
package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.SNMPManagersResult;

final class SnmpAgentMgrImpl implements SnmpAgentMgrInterface
{
   /**
    * Connection set once by the constructor; every method sends its parcel through it, so a null
    * connection makes each call fail with a NullPointerException.
    */
   private final CSMClient rmconn;

   protected SnmpAgentMgrImpl(CSMClient connection)
   {
      rmconn = connection;
   }

   /**
    * @see com.ibm.csm.common.iface.SnmpAgentMgrInterface#getSNMPManagers()
    */
   @Override
   public SNMPManagersResult getSNMPManagers() throws CSMException
   {
      // Make the command parcel
      CommandParcel cmd = new CommandParcel(SnmpAgentMgrInterface.class, "getSNMPManagers");

      // Send the command and return the result
      return (SNMPManagersResult) rmconn.syncCmd(cmd);
   }

   /**
    * @see com.ibm.csm.common.iface.SnmpAgentMgrInterface#addSNMPManager(java.lang.String,
    *      int)
    */
   @Override
   public RMCmdResult addSNMPManager(String address, int port) throws CSMException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SnmpAgentMgrInterface.class,
                           "addSNMPManager",
                           new CommandParameter(String.class, address),
                           new CommandParameter(int.class, new Integer(port))
                           );

      // Send the command and return the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * @see com.ibm.csm.common.iface.SnmpAgentMgrInterface#deleteSNMPManager(java.lang.String)
    */
   @Override
   public RMCmdResult deleteSNMPManager(String name) throws CSMException
   {
      // Make the command parcel
      CommandParcel cmd =
         new CommandParcel(
                           SnmpAgentMgrInterface.class,
                           "deleteSNMPManager",
                           new CommandParameter(String.class, name)
                           );

      // Send the command and return the result
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

   /**
    * Port-qualified form of the delete: the parcel names the same deleteSNMPManager method as the
    * one-argument form but carries the port as a second, int-typed parameter.
    */
   @Override
   public RMCmdResult deleteSNMPManager(String name, int port) throws CSMException
   {
      CommandParcel cmd =
         new CommandParcel(
                           SnmpAgentMgrInterface.class,
                           "deleteSNMPManager",
                           new CommandParameter(String.class, name),
                           new CommandParameter(int.class, port)
                           );
      // The cast assumes the reply is an RMCmdResult; any other result type raises a
      // ClassCastException here rather than being returned.
      return (RMCmdResult) rmconn.syncCmd(cmd);
   }

}
