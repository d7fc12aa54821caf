package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CSVExportCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * ExportgmdataHandler is the handler for the Exportgmdata command. It handles exportinggm data.
 */
public class ExportgmdataHandler extends RmMetaClassHandler {

  /** The metaclass that this handler deals with */
  private static final String META_CLASS_NAME = "RM_exportgmdata";

  /**
   * Create a new Exportgmdatahandler for a command line request that will use the given " input
   * command" to determine the metaclass
   */
  public ExportgmdataHandler() {
    super(META_CLASS_NAME);
  }

  /**
   * Exportgmdata
   * 
   * Given a valid method (substituting the class name for the method name) and meta class this
   * method retrieves RPO History and/or LSSOOS details for a specified role. RPO History
   * information or the Link Status, or both, can be retrieved at the same time, by specifying the
   * appropriate command option. This method calls exportRPOHistory and/or exportLSSOOSHistory on
   * the RM client proxy.
   */
  public void exportgmdata(MetaMethod mm, MetaClass mc) throws MetaProcessException {
    // The method always ends by throwing: a validation error, a server error, or the export result
    // wrapped as a MetaProcessException.
    final String METHOD = "exportgmdata";
    boolean rpoHistory = false;
    boolean lssoos = false;
    String rpoStart = null;
    String rpoEnd = null;
    String lssoosStart = null;
    String lssoosEnd = null;
    String sessionName = null;
    String rolePair = null;
    CSVExportCmdResult result = null;

    // Check which exports are requested
    rpoHistory =
        mm.getParamByName("rpohistory").getValue()
            .equalsIgnoreCase("true");
    lssoos =
        mm.getParamByName("lssoos").getValue()
            .equalsIgnoreCase("true");

    // At least one export must be requested. Otherwise nothing would run, so the command is
    // rejected before any other parameter is read.
    if (!rpoHistory && !lssoos) {
      CSMCLILog.log.trace(this, METHOD, "rpohistory and lssoos are null");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Exportgmdata.nullparameter.2", new String[] {
          com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), "-rpohistory", "-lssoos"});
    }

    // Range bounds are read only for a requested export, so the pair for an unrequested export may
    // be left blank.
    if (rpoHistory) {
      rpoStart = mm.getParamByName("rpo_start").getValue();
      rpoEnd = mm.getParamByName("rpo_end").getValue();
      // Both bounds are required. An empty start or end fails, and the message names both options
      // of the pair.
      if (rpoStart.equals("") || rpoEnd.equals("")) {
        CSMCLILog.log.trace(this, METHOD, "rpostart and/or rpoend is null");
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Exportgmdata.nullparameter.2",
            new String[] {com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), "-rpo_start",
                "-rpo_end"});
      }
    }

    if (lssoos) {
      lssoosStart = mm.getParamByName("lssoos_start").getValue();
      lssoosEnd = mm.getParamByName("lssoos_end").getValue();

      if (lssoosStart.equals("") || lssoosEnd.equals("")) {
        CSMCLILog.log.trace(this, METHOD, "lssoosstart and/or lssoosend is null");
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Exportgmdata.nullparameter.2",
            new String[] {com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), "-lssoos_start",
                "-lssoos_end"});
      }
    }

    // Validate session name

    sessionName = mm.getParamByName("session_name").getValue();
    // The session name is checked before any server call, so a bad name fails without contacting
    // the server.
    validateSessionName(mm, sessionName);

    // GET ROLE NAME
    rolePair = mm.getParamByName("rolepair").getValue()
        .toUpperCase();
    // The role pair was upper-cased above, so this empty check and the server calls see the
    // upper-case form.
    if (rolePair.equals("")) {
      CSMCLILog.log.trace(this, METHOD, "rolepair is null");
      throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[] {
          com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), "rolepair"});
    }

    // RPO history is exported first. Its result stays in result unless a link-status export
    // follows.
    if (rpoHistory) {
      try {
        result =
            getRmGlobal().getRMClientProxy().exportRPOHistory(sessionName, rolePair, rpoStart,
                rpoEnd);
      } catch (CSMException ce) {
        throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
            com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), ce.getMessage()});
      }
    }

    if (lssoos) {
      // When both exports run, result still holds the RPO outcome, and the next call would
      // overwrite it. So it is printed here first.
      if (null != result) {

        // If both options specified, format current message for display.
        System.out.println(formatRmMessageLocal(mm, result));
      }
      try {
        result =
            getRmGlobal().getRMClientProxy().exportLSSOOSHistory(sessionName, rolePair, lssoosStart,
                lssoosEnd);
      } catch (CSMException ce) {
        throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
            com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), ce.getMessage()});
      }
    }
    CSMCLILog.log.exit(this, METHOD);
    // This is the normal exit. The result goes back to the caller as an exception, and carries the
    // last export run: link status when both were requested.
    throw getRmMetaProcessExceptionLocal(mm, result);
  }

  /**
   * Validate a session name; throws a MetaProcessException if it is not valid.
   */
  protected void validateSessionName(MetaMethod mm, String sessionName)
      throws MetaProcessException {
    // Delegates to the shared RmGlobal check, which throws when the name is not accepted.
    RmGlobal.validateSessionName(mm, sessionName);
  }
}
