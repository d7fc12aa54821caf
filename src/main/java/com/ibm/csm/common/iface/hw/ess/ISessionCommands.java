/*
 * Declares two session operations that name a session by number and a location by storage system
 * id, LSS and volume, and that return a CommandResult or throw CSMException.
 */
package com.ibm.csm.common.iface.hw.ess;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ManageSessionFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionMemberFlags;
import com.ibm.csm.common.hw.results.CommandResult;

public interface ISessionCommands {
  public CommandResult manageSession(ManageSessionFlags flag,
                                     int sessionId,
                                     String storageSystemId,
                                     int lss,
                                     int volume) throws CSMException;

  /**
   * Differs from manageSession only in its flag type and the trailing members array.
   */
  public CommandResult manageSessionMember(ManageSessionMemberFlags flag,
                                           int sessionId,
                                           String storageSystemId,
                                           int lss,
                                           int volume,
                                           int[] members) throws CSMException;
}
