package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;

/**
 * Diagnostic operations on ESS servers. warmstart takes a single NIESSID, and callers must handle
 * all four declared exceptions. NIUnauthorizedServerException is declared even though the
 * description above does not explain it.
 */
public interface NIDiagnosticControlService {

  /**
   * Warmstart the ESS devices given by the storageFacilityID,
   * wait for it to complete all phases.
   * This may be synchronous or asynchronous.
   * The returned result should indicate that the server does not support
   * this function.
   *
   * The call may fail immediately or it may fail at some
   * point while waiting for the completion of the
   * request.
   *
   * It may be that it is known that multiple storage
   * facilities can be quiesced at the same time -
   * this method, therefore, can handle multiple storage
   * facilities.
   *
   * @param essID   the ESS Servers to warmstart
   *
   * @return        the final result from the warmstart
   *
   * @exception     NIUnavailableServerException
   *                   thrown when no warmstart can be done now
   *                   or at any time in the future.
   *                   This may indicate a more permanent issue
   *                   with the server's interface.
   * @exception     NIServerException
   *                   thrown when the ESS Server is known to have
   *                   some problem.  It does not indicate that the
   *                   ESS Server is not managed.  This indicates that
   *                   there's a problem when acting on this ESS
   *                   Server.
   * @exception     NIUnsupportedException
   *                   thrown when the ESS Type is not supported
   *                   by this particular NI Server. This indicates that
   *                   an NI Server having a more modern ESS HMC interface
   *                   is necessary to quiesce this ESS Server.
   */
  NIResult warmstart(NIESSID essID)
    throws NIUnavailableServerException, NIServerException,
           NIUnsupportedException, NIUnauthorizedServerException;

}
