/*
 * Client side of the PST copier manager: enabling and disabling the copier, reading its status,
 * and adding or removing storage systems by box name. Each command is sent synchronously as a
 * CommandParcel naming PSTCopierMgrInterface through the shared CSMJavaClient. The reply is cast
 * to PSTCopierCmdResult or PSTCopierStatusResult. Status-change listeners are registered with the
 * client under PSTCopierStatusChangeEvent instead of being sent as commands.
 */
package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.PSTCopierStatusChangeEvent;
import com.ibm.csm.common.communication.PSTCopierStatusChangeListener;
import com.ibm.csm.common.iface.PSTCopierMgrInterface;
import com.ibm.csm.common.results.PSTCopierCmdResult;
import com.ibm.csm.common.results.PSTCopierStatusResult;

import java.util.Collection;

public class PSTCopierMgrClientImpl implements PSTCopierMgrInterface {

  /**
   * Single connection used for all commands and listener registrations of this instance.
   */
  private final CSMJavaClient rmconn;

  public PSTCopierMgrClientImpl(CSMJavaClient rmconn) {
    this.rmconn = rmconn;
  }

  @Override
  public PSTCopierCmdResult disablePSTCopier() throws CSMClientException {
    CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "disablePSTCopier");
    return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
  }
  
  @Override
  public PSTCopierCmdResult enablePSTCopier(long delayTime) throws CSMClientException {
    // Declared as primitive long.class, not Long, matching the primitive long parameter of
    // enablePSTCopier.
    CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "enablePSTCopier", new CommandParameter(long.class, delayTime));
    return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
  }

  @Override
  public PSTCopierStatusResult getPSTCopierStatus() throws CSMClientException {
    CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "getPSTCopierStatus");
    return (PSTCopierStatusResult) rmconn.syncCmd(cmd);
  }

  @Override
  public PSTCopierCmdResult addStorageSystems(Collection<String> boxNames) throws CSMClientException {
    // Sent as raw Collection.class; the String element type is erased and is not carried in the
    // parameter type.
    CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "addStorageSystems", new CommandParameter(Collection.class, boxNames));
    return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
  }

  @Override
  public PSTCopierCmdResult removeStorageSystems(Collection<String> boxNames) throws CSMClientException {
    // Mirrors addStorageSystems, with the same raw Collection parameter type and result cast.
    CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "removeStorageSystems", new CommandParameter(Collection.class, boxNames));
    return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
  }

  @Override
  public void addPSTCopierStatusChangeListener(PSTCopierStatusChangeListener newListener) throws CSMClientException {
    // Registers with the client under PSTCopierStatusChangeEvent; no parcel is built, so nothing
    // is sent to the server here.
    rmconn.addListener(PSTCopierStatusChangeEvent.class, null, newListener);
  }

  @Override
  public void removePSTCopierStatusChangeListener(PSTCopierStatusChangeListener existingListener) throws CSMClientException {
    rmconn.removeListener(PSTCopierStatusChangeEvent.class, null, existingListener);
  }
}
