package com.ibm.csm.server.checkcmd;

import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.SiteLocation;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This is the base CmdChecker class.
 */
public abstract class CmdChecker {

  /**
   * Joins site names in buildLocationString, so {"A","B","C"} becomes "A-B-C"; a name that itself
   * contains "-" cannot be told apart after joining.
   */
  public static final String LOCATION_DELIMITER = "-";


  /**
   * This must be overridden by derived class
   */
  public abstract void checkCmd(String sessionName, String cmdname, CheckCmdResult result);


  /**
   * Create the CmdChecker named by the copy rules of the session.
   * 
   * @param sessionName The name of the session
   * @return The CmdChecker, or null if none could be created
   */
  public static CmdChecker retrieveCmdChecker(String sessionName) {
    // Any failure (missing session manager, unknown class name, no public no-arg constructor,
    // class not a CmdChecker) is logged and turns into a null return, so callers must check for
    // null.
    RMLog.log.entry("CmdChecker", "retrieveCmdChecker", sessionName);
    CmdChecker cmdChecker = null;
    try {
      // Build a CmdChecker object based on the copy rules
      StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
      if (mgr != null) {
        // The copy rules name the checker class, so that class must be on the classpath and have a
        // public constructor taking no arguments.
        String copyRulesName = mgr.getCopyRules().getCheckCmdClass();
        Object[] initargs = null;
        RMLog.log.trace("CmdChecker", "retrieveCmdChecker", "className = " + copyRulesName);

        Class[] argsSig = new Class[] {};
        Class classRules = Class.forName(copyRulesName);
        java.lang.reflect.Constructor cons =
            classRules.getConstructor(argsSig);
        // A null argument array is accepted for a no-arg constructor; a class that is not a
        // CmdChecker fails the cast and is caught below.
        cmdChecker = (CmdChecker)cons.newInstance(initargs);
      }
    } catch (Exception DBe) {
      RMLog.log.exception("CmdChecker", "retrieveCmdChecker", DBe);
    }

    RMLog.log.exit("CmdChecker", "retrieveCmdChecker");
    return cmdChecker;
  }


  /**
   * Build a String containing all locations
   * 
   * @param names The list of Site names to concatenate.
   */
  public static String buildLocationString(String[] names) {
    RMLog.log.entry("CmdChecker", "buildLocationString(String[])");
    // A null array gives null, while an empty array gives the empty string.
    if (names != null) {
      StringBuffer text = new StringBuffer();
      for (int siteloop = 0; siteloop < names.length; siteloop++) {
        // The delimiter goes only between names, never before the first or after the last.
        if (siteloop > 0) {
          text.append(LOCATION_DELIMITER);
        }
        text.append(names[siteloop]);
      }
      RMLog.log.exit("CmdChecker", "buildLocationString(String[])");
      return text.toString();
    }
    RMLog.log.exit("CmdChecker", "buildLocationString(String[])");
    return null;
  }


  /**
   * Build a String containing all locations
   * 
   * @param ids The list of site location ids
   */
  public static String buildLocationString(Enumeration ids) {
    RMLog.log.entry("CmdChecker", "buildLocationString(Enumeration)");
    if (ids != null) {
      StringBuffer text = new StringBuffer();
      ArrayList names = new ArrayList();
      // Each id is looked up with its own handler, opened and closed per element, so n ids cost n
      // separate database handles.
      for (; ids.hasMoreElements();) {
        Integer id = (Integer)ids.nextElement();

        DBCmdHandler cmdHandler = null;
        try {
          cmdHandler = new DBCmdHandler();
          try {
            // Dirty reads are allowed here; if the isolation level cannot be changed the lookup
            // still runs at the handler's default level.
            cmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
          } catch (CSMDBException e) {
            // Log the error and continue
            RMLog.log.exception("CmdChecker", "buildLocationString - error changing isolation level", e);
          }
          // retrieve the site object associated with the site id
          SiteLocation site = ECDBCmdHandler.findSiteLocationByID(cmdHandler, id);
          // A site id with no matching row would fail here on a null site, and that exception is
          // not caught in this method.
          RMLog.log.trace("CmdChecker", "buildLocationString(Enumeration", "site Name = " + site.getSiteName()
              + ", id = " + site.getSitelocationID());
          names.add(site.getSiteName());

        } finally {
          // The handler is closed even when the lookup throws; a close failure is only logged so
          // it cannot hide the original exception.
          if (cmdHandler != null) {
            try {
              cmdHandler.close();
            } catch (CSMDBException DBe) {
              RMLog.log.exception("CmdChecker", "buildLocationString", DBe);
            }
          }
        }

      }

      RMLog.log.exit("CmdChecker", "buildLocationString(Enumeration)");
      // Names keep the enumeration order, so ids 3 then 1 yield "name3-name1".
      return buildLocationString((String[])names.toArray(new String[names.size()]));
    }
    RMLog.log.exit("CmdChecker", "buildLocationString(Enumeration)");
    return null;
  }

  /**
   * Add a prompt for a Reset Reserve query if the cmd is a start and the RESET_SECONDARY_RESERVE
   * option is set on in CopyRules.
   * 
   * @param sessionName The name of the session
   * @param cmdname The command name
   * @param result The result supplying the base date
   * @param prompts The list the prompt is added to
   */
  public static void addPersistentReservePrompt(String sessionName, String cmdname,
      CheckCmdResult result, List prompts) {
    // Matches every command whose name begins with "Start", including "Start H1->H2" and "Start
    // H2->H1".
    if ((cmdname != null) && cmdname.startsWith("Start")) {
      StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
      if (mgr != null) {
        Hashtable opts = mgr.getCopyRules().getOptions();
        if (opts != null) {
          // The option table must map this key to a ResetSecondaryReserveOption, otherwise the
          // cast throws.
          ResetSecondaryReserveOption prOpt = (ResetSecondaryReserveOption)opts
              .get("RESET_SECONDARY_RESERVE");
          if ((prOpt != null) && prOpt.isSet()) {
            // The prompt is added to the caller's list, after any prompts the caller already
            // built, so it shows last.
            CmdPrompt prompt =
                new CmdPrompt("IWNR1903W", new String[] { sessionName }, result.getBaseDate(),
                    0);
            prompts.add(prompt);
          }
        }
      }
    }
  }

}
