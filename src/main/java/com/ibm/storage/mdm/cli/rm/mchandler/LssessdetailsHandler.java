/*
 * Lists a copy services session's options for the command line, one name/value/description row per
 * displayed option. The handler checks the session name, then asks the session manager proxy for
 * the session's options and its session info. The session's copy-rule type and whether it uses GM
 * two-site practice rules decide which rows each option yields and which sequence suffix its key
 * gets. Each option is turned into rows by its concrete type. FlashCopy flag options are built in
 * two passes: defaults for every flag the user could set, then values for the flags actually set.
 * zOS association values are gathered during the loop and added as rows after it. The rows are
 * sorted by their localized labels and wrapped as MetaInstances. A CSMException is reported as a
 * CLI error, and an empty option list and an empty row list each get their own message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.BackupAllowManualExpiresOption;
import com.ibm.csm.common.options.BackupExpireOnAutoRollOption;
import com.ibm.csm.common.options.BackupFrequencyOption;
import com.ibm.csm.common.options.BackupMinimumNumRetainedOption;
import com.ibm.csm.common.options.BackupRecoveryOptions;
import com.ibm.csm.common.options.BackupRetentionOption;
import com.ibm.csm.common.options.CyclePeriodOption;
import com.ibm.csm.common.options.ESEMonitorQueryIntervalOption;
import com.ibm.csm.common.options.ESEMonitorResetIntervalOption;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.EnableAutoRestartOption;
import com.ibm.csm.common.options.EnableChangeVolumeOption;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperSwapPriorityOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.OpenSwapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.PreventReflashAfterFlashOrRecover;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.SVCBackupRecoveryOptions;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.options.SVCSnapshotPoolOptions;
import com.ibm.csm.common.options.ScheduleOption;
import com.ibm.csm.common.options.SnapshotRetentionOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.options.XIVHyperSwapOptions;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSHardwareReservesOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSBackupCmdFlagOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.rules.GMPracticeTwoSiteRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.MissingResourceException;

/**
 * Handler for the lssessdetails request. It relies on the inherited getProperty for every
 * localized label and value, and on createMetaInstance to build the returned instances.
 */
public class LssessdetailsHandler extends RmMetaClassHandler {
  /**
   * Row key for the HyperSwap-enabled value of an MM HyperSwap option. Like every row key, it is
   * shown through the label stored under OPTION_ plus its upper-cased form.
   */
  private static final String HSIB_ENABLED = "HSIB_ENABLED";
  private static final String HSIB_ENABLEDH1H2 = "HSIB_ENABLEDH1H2";
  private static final String HSIB_ENABLEDH1H3 = "HSIB_ENABLEDH1H3";
  private static final String HSIB_ENABLEDH2H3 = "HSIB_ENABLEDH2H3";

  private static final String LOAD_CONFIGURATION_POLICY = "LOAD_CONFIGURATION_POLICY";
  /**
   * Row keys for the planned and unplanned HyperSwap policy rows. Both are written only for the
   * first MM HyperSwap option.
   */
  private static final String PLANNED_POLICY = "PLANNED_POLICY";
  private static final String UNPLANNED_POLICY = "UNPLANNED_POLICY";

  /**
   * Property keys for the policy values. A policy that is on is shown with the PARTITION label and
   * one that is off with the DISABLED label.
   */
  private static final String PARTITION = "PARTITION";

  private static final String DISABLED = "DISABLED";

  /**
   * Row key for the reset-secondary-reserve value. The label lookup upper-cases it, so its label
   * is stored under OPTION_RMRESERVES.
   */
  private static final String RESET_SECONDARY_RESERVE = "rmreserves";

  /**
   * Row key for the freeze policy row, whose value is the HOLD or RELEASE label.
   */
  private static final String AFTER_SUSPEND = "aftersuspend";

  /**
   * Row key for the zOS hardware reserves row. Only the first option of that type writes it.
   */
  private static final String HARDWARE_RESERVES = "enableHardwareReserves";

  /**
   * Passes RM_Lssessdetails to the superclass. The same prefix starts the message keys thrown
   * below, such as RM_Lssessdetails.lssessdetails.1.
   */
  public LssessdetailsHandler() {
    super("RM_Lssessdetails");
  }

  /**
   * Reads session_name from mm and returns one MetaInstance per option row, in label order. The
   * result is never empty, because zero rows raises an exception. A failed options query, no
   * options, no rows, or a CSMException each end in a MetaProcessException.
   */
  public MetaInstance[] lssessdetails(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash,
      String[] sessionNames) throws MetaProcessException {
    // The matching exit trace is written only on the normal return path. Every exception leaves
    // without it.
    CSMCLILog.log.entry(this, "lssessdetails");

    // check mandatory argument
    String sessionName = mm.getParamByName("session_name").getValue();
    // Runs before the session manager is contacted, so both server calls below use a name that has
    // already been through this check.
    RmGlobal.validateSessionName(mm, sessionName);

    // rval stays null until the sorted rows are turned into instances at the end of the try block.
    CmdResult cmdResult = null;
    MetaInstance[] rval = null;

    boolean isZOSFeatureEnabled = false;
    // These flags record that an association option was seen for no sequence, for H1-H2 or for
    // H3-H4. Each gates one zosAssociation row added after the options loop.
    boolean isZOSAssociationEnabled = false;
    boolean isZOSAssociationEnabledh1h2 = false;
    boolean isZOSAssociationEnabledh3h4 = false;

    // Each value holds the text of the last association option seen for its sequence, so a later
    // option with the same sequence replaces an earlier one.
    String zosAssociationValue = null;
    String zosAssociationValueh1h2 = null;
    String zosAssociationValueh3h4 = null;

    try {
      // A single proxy serves both the options query and the session info query.
      SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

      CSMCLILog.log.trace(this, "lssessdetails", "calling get options with session name = " + sessionName);
      // The result type is checked below. Only an INFO_RESULT, or a session whose message key is
      // IWNR1598E, goes on to be read as OptionsInfo.
      cmdResult = rmClient.getOptions(sessionName);
      // Besides the error check, the session info supplies the copy-rule type and the
      // practice-rules test that steer how each option is keyed.
      SessionInfo session = rmClient.getSessionInfo(sessionName);

      // Throw an exception if the command was not successful
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT && !(session.getMsgKey().equals("IWNR1598E"))) {
        CSMCLILog.log.trace(this, "lssessdetails", "get options call failed with result type = ",
            new String[] { String.valueOf(cmdResult.getResultType()) });
        // The error is built from the failed result itself, so its message comes from the server's
        // answer and not from a fixed key here.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
      }


      // The type string drives the per-sequence filters below. MGM and MT-MM-GM restrict which
      // sequences produce rows, and HSIB marks the zOS feature.
      String sessType = session.getCopyRules().getType();
      if (sessType.equals("HSIB")) {
        isZOSFeatureEnabled = true;
      }

      // For practice-rule sessions this flag turns on the first-occurrence guards for the three
      // FlashCopy flags. It also defaults missing sequences to H1-J2 in the RPO branch.
      boolean isGMTwoSitePracticeSess = false;
      if (session.getCopyRules() instanceof GMPracticeTwoSiteRules) {
        isGMTwoSitePracticeSess = true;
      }

      // Cast to OptionsInfo ...
      OptionsInfo optionsInfo = (OptionsInfo) cmdResult;

      // ...so we can get the options
      Options[] options = optionsInfo.getOptions();

      CSMCLILog.log.trace(this, "options", Integer.toString(options.length));

      // Only traces each option's name and sequence. It runs before the null check below, so a
      // null options array fails here with a NullPointerException rather than with the "no
      // options" message.
      for (Options option : options) {
        CSMCLILog.log.trace(this, "optionName=", option.getOptionsName());
        CSMCLILog.log.trace(this, "sequenceName=", option.getSequenceName());
        @SuppressWarnings("unused")
        String sequenceName = option.getSequenceName();
      }

      // If no options were returned ...
      if (options == null || options.length == 0) {

        // ...throw an exception
        CSMCLILog.log.trace(this, "lssessdetails", "no options were returned");
        // Message key .1 covers an empty option list. Key .2 further down covers options that were
        // returned but produced no rows.
        throw new MetaProcessException(mm, "RM_Lssessdetails.lssessdetails.1",
            new String[] { RmGlobal.getTimestamp(), sessionName });
      }

      // Otherwise make sure there are some options to show

      // This is an array of arrays of strings.
      // Each element of optionList is an array of 2 strings:
      // option_name (at [0]) and option_value (at [1]).
      // We go through the list and create a meta instance
      // for each element, containing all of the data.
      ArrayList<String[]> optionList = new ArrayList<String[]>();

      // Translate options to meta instances

      boolean hasAddedMMHSOptions = false;

      //cannot allow for more than one reserve or hardware-reserve

      boolean hasAddedResetPersistentReserves = false;

      boolean hasAddedHardwareReserves = false;

      // Once the first option of one of these types has added its row, any later option of the
      // same type is skipped whole, even if its value differs.
      boolean hasAddedFreezePolicyOption = false;
      boolean hasAddedFailIfTgtOnline = false;
      boolean hasAddedHFOption = false;

      // These guards are used only in practice sessions. The NoDup pair guards the default NO
      // writes in the first pass and the YesDup pair guards the YES writes in the second. Together
      // they write each of the three flags at most once per pass, even when a flag is listed
      // twice.
      boolean dsincYesDup = false;
      boolean dsincNoDup = false;
      boolean noOnlineTgtYesDup = false;
      boolean noOnlineTgtNoDup = false;
      boolean noResetTgtReserveYesDup = false;
      boolean noResetTgtReserveNoDup = false;

      // These three are shared by the ESSFCOptions and BackupRecoveryOptions branches. Each branch
      // reassigns them before use, so nothing carries over between options.
      CmdFlags cmdFlags = null;
      CmdFlagOption[] flagOptions = null;
      CmdFlagOption[] possibles = null;
      // Each option type maps to one or more name/value rows in optionList. Most types add rows
      // every time they appear. Only the MM HyperSwap, reserve, freeze policy,
      // fail-if-target-online and hardened freeze types are limited to their first occurrence,
      // through the hasAdded flags.
      for (int i = 0; i < options.length; i++) {
        if (options[i] instanceof ESSFCOptions) {
          ESSFCOptions opts = (ESSFCOptions) options[i];
          // The flags actually set on the session. The second pass uses them to overwrite the
          // defaults.
          cmdFlags = opts.getFlags();
          flagOptions = cmdFlags.getCmdOptions();
          // The flags an end user could set. The first pass uses them to decide which rows exist
          // and their default values.
          possibles = opts.getPossibleEndUserCmdOptions();

          // Builds the default display for every flag the user could set. Unset flags show "NO",
          // or "INHIBIT" for out-of-space. The three PMIR variants collapse into one "PMIR" row
          // shown as inactive. Flags actually set on the session overwrite these defaults in the
          // next loop.
          Hashtable<String, String> cmdList = new Hashtable<String, String>();
          for (int j = 0; j < possibles.length; j++) {
            // Out-of-space is matched by its literal name, not through the flag enum. Its default
            // is INHIBIT rather than NO, and it becomes FAIL when set.
            if (possibles[j].getOptionName().equalsIgnoreCase("FAIL_FC_SEFC_OUT_OF_SPACE")) {
              //Fail FC/SEFC on out of space : INHIBIT
              cmdList.put(possibles[j].getOptionName(), getProperty("INHIBIT"));
            } else if (possibles[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName())) {
              // ALLOW_PPRC_PRIMARY defaults to NO and becomes YES in the second pass if set.
              cmdList.put(possibles[j].getOptionName(), getProperty("NO"));
            } else if (possibles[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.PMIR_NO.getOptionName())) {
              // All three PMIR variants write to the one key PMIR. However many of them are
              // possible, at most one PMIR row appears.
              cmdList.put("PMIR", getProperty("PMIR_INACTIVE"));
            } else if (possibles[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName())) {
              cmdList.put("PMIR", getProperty("PMIR_INACTIVE"));
            } else if (possibles[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName())) {
              cmdList.put("PMIR", getProperty("PMIR_INACTIVE"));
            } else if (possibles[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.INCREMENTAL.getOptionName())) {
              // In a GM two-site practice session the same flag can appear more than once in
              // possibles. The NoDup flags keep only the first occurrence. These flags are
              // declared outside the options loop, so a second ESSFCOptions in the same call skips
              // this put.
              if (isGMTwoSitePracticeSess) {
                if (!dsincNoDup) {
                  dsincNoDup = true;
                  cmdList.put(possibles[j].getOptionName(), getProperty("NO"));
                }
              } else
                cmdList.put(possibles[j].getOptionName(), getProperty("YES"));
            } else if (possibles[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName())) {
              // Same first-occurrence guard as INCREMENTAL, here for NO_ONLINE_TARGET. Outside
              // practice sessions the default is NO as well, so the guard matters only for
              // duplicates.
              if (isGMTwoSitePracticeSess) {
                if (!noOnlineTgtNoDup) {
                  noOnlineTgtNoDup = true;
                  cmdList.put(possibles[j].getOptionName(), getProperty("NO"));
                }
              } else
                cmdList.put(possibles[j].getOptionName(), getProperty("NO"));
            } else if (possibles[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName())) {
              // Same guard for RESET_TARGET_RESERVE, whose default is NO in every session type.
              if (isGMTwoSitePracticeSess) {
                if (!noResetTgtReserveNoDup) {
                  noResetTgtReserveNoDup = true;
                  cmdList.put(possibles[j].getOptionName(), getProperty("NO"));
                }
              } else
                cmdList.put(possibles[j].getOptionName(), getProperty("NO"));
            } else
              cmdList.put(possibles[j].getOptionName(), getProperty("NO"));
          }
          CSMCLILog.log.trace(this, "lssessdetails", "flagOptions: " + Arrays.asList(flagOptions));

          // These record which of the three special flags were set in this ESSFCOptions. They are
          // declared inside the branch, so unlike the Dup guards they start false for each
          // ESSFCOptions.
          boolean dsincSetOnSession = false;
          boolean noOnlineTgtSetOnSess = false;
          boolean noResetTgtReserveOnSess = false;

          // Overwrites the defaults for each flag set on the session. A set flag that is not in
          // cmdList is only recognised if it is one of the PMIR variants. A set PMIR_PREFERRED,
          // for example, replaces "PMIR_INACTIVE" with the PMIR_PREFERRED label.
          for (int j = 0; flagOptions != null && j < flagOptions.length; j++) {
            // Null entries in the flag array are skipped and leave their defaults unchanged.
            if (flagOptions[j] != null) {
              //translate from CPS flag names to those displayed via rm
              if (cmdList.containsKey(flagOptions[j].getOptionName())) {
                cmdList.remove(flagOptions[j].getOptionName());
                // A set flag found in cmdList flips from its default to the set label.
                // Out-of-space becomes FAIL and every other flag becomes YES, and the three
                // special flags also record that they were set.
                if (flagOptions[j].getOptionName().equalsIgnoreCase("FAIL_FC_SEFC_OUT_OF_SPACE")) {
                  // Fail FC/SEFC on out of space FAIL
                  cmdList.put(flagOptions[j].getOptionName(), getProperty("FAIL"));
                } else if (flagOptions[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName())) {
                  cmdList.put(flagOptions[j].getOptionName(), getProperty("YES"));
                } else if (flagOptions[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.INCREMENTAL.getOptionName())) {
                  // Marks the flag as set on the session, so the forced "NO" after the loop does
                  // not overwrite the "YES" written here.
                  dsincSetOnSession = true;
                  // In a practice session only the first set INCREMENTAL writes YES. A repeat of
                  // it leaves that YES in place, because the key already holds it.
                  if (isGMTwoSitePracticeSess) {
                    if (!dsincYesDup) {
                      dsincYesDup = true;
                      cmdList.put(flagOptions[j].getOptionName(), getProperty("YES"));
                    }
                  } else
                    cmdList.put(flagOptions[j].getOptionName(), getProperty("YES"));
                } else if (flagOptions[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName())) {
                  // NO_ONLINE_TARGET is marked as set before the practice guard, so the forced NO
                  // after the loop skips it even when this put is skipped as a duplicate.
                  noOnlineTgtSetOnSess = true;
                  if (isGMTwoSitePracticeSess) {
                    if (!noOnlineTgtYesDup) {
                      noOnlineTgtYesDup = true;
                      cmdList.put(flagOptions[j].getOptionName(), getProperty("YES"));
                    }
                  } else
                    cmdList.put(flagOptions[j].getOptionName(), getProperty("YES"));
                } else if (flagOptions[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName())) {
                  // RESET_TARGET_RESERVE follows the same pattern: it is marked as set first, and
                  // in practice sessions the YES is guarded.
                  noResetTgtReserveOnSess = true;
                  if (isGMTwoSitePracticeSess) {
                    if (!noResetTgtReserveYesDup) {
                      noResetTgtReserveYesDup = true;
                      cmdList.put(flagOptions[j].getOptionName(), getProperty("YES"));
                    }
                  } else
                    cmdList.put(flagOptions[j].getOptionName(), getProperty("YES"));
                } else
                  cmdList.put(flagOptions[j].getOptionName(), getProperty("YES"));
              } else {
                // check for pmir flag set true
                if (flagOptions[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.PMIR_NO.getOptionName())) {
                  // A set PMIR variant writes the PMIR row even if no PMIR variant was among the
                  // possible flags, so the row can appear from the set flags alone.
                  cmdList.put("PMIR", getProperty("PMIR_NO"));
                } else if (flagOptions[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName())) {
                  cmdList.put("PMIR", getProperty("PMIR_PREFERRED"));
                } else if (flagOptions[j].getOptionName().equalsIgnoreCase(ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName())) {
                  cmdList.put("PMIR", getProperty("PMIR_REQUIRED"));
                }
              }
            }
          } //for loop

          //if GM 2 site keep the no values , else remove
          if (!dsincSetOnSession) {
            // Outside practice sessions INCREMENTAL defaults to YES in the first pass, and this
            // step turns it back to NO when the flag was not set. For example, possibles holds
            // INCREMENTAL and flagOptions does not: the YES from the first pass is replaced by NO.
            // This put also adds an INCREMENTAL row when the flag was never possible.
            if (!isGMTwoSitePracticeSess) {
              cmdList.remove(ESSFCFlashCmdOption.INCREMENTAL.getOptionName());
              cmdList.put(ESSFCFlashCmdOption.INCREMENTAL.getOptionName(), getProperty("NO"));
            }
          }
          //if GM 2 site keep the no values , else remove
          if (!noOnlineTgtSetOnSess) {
            // Outside practice sessions an unset NO_ONLINE_TARGET is always written as NO, so the
            // row exists even when the flag was not among the possibles.
            if (!isGMTwoSitePracticeSess) {
              cmdList.remove(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName());
              cmdList.put(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName(), getProperty("NO"));
            }
          }
          //if GM 2 site keep the no values , else remove
          if (!noResetTgtReserveOnSess) {
            if (!isGMTwoSitePracticeSess) {
              // Same for RESET_TARGET_RESERVE. In practice sessions an unset flag keeps the NO
              // written by its first occurrence in possibles, or has no row at all if it was never
              // possible.
              cmdList.remove(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName());
              cmdList.put(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName(), getProperty("NO"));
            }
          }
          CSMCLILog.log.trace(this, "lssessdetails", "cmdList: " + cmdList);
          // Hashtable key order is not defined, but optionList is sorted by label before output,
          // so this order does not matter.
          Enumeration<String> e = cmdList.keys();
          // Each cmdList entry becomes one row, so each flag name and the shared PMIR key appear
          // at most once for this ESSFCOptions.
          while(e.hasMoreElements()){
            String key = e.nextElement();
            String val = cmdList.get(key);
            optionList.add(new String[] {key, val});
          }
        } else if (options[i] instanceof MaxCGDrainTimeOption) {
          // Session types that are neither MGM, MT-MM-GM nor practice use the bare option name
          // with no sequence suffix. Several drain-time options there yield rows with the same
          // key.
          MaxCGDrainTimeOption opt = (MaxCGDrainTimeOption) options[i];
          // For MGM and MT-MM-GM sessions, only the five listed sequences produce a row. Any other
          // sequence, or a null sequence, is dropped. The sequence is appended to the name, giving
          // for example MAX_DRAIN + "H1-J3" as the key.
          if (sessType.equalsIgnoreCase("MGM") || sessType.equalsIgnoreCase("MT-MM-GM")) {
            // MT-MM-GM is filtered the same way as MGM here, unlike the RPO branches, which filter
            // only MGM.
            String seq = opt.getSequenceName();
            if (seq != null) {
              if (seq.equalsIgnoreCase("H1-J3"))
                optionList.add(new String[] { opt.getOptionsName() + seq, getMaxDrainTimeAsString(opt) });
              else
                if (seq.equalsIgnoreCase("H2-J3"))
                  optionList.add(new String[] { opt.getOptionsName() + seq, getMaxDrainTimeAsString(opt) });
                else
                  if (seq.equalsIgnoreCase("H3-J1"))
                    optionList.add(new String[] { opt.getOptionsName() + seq, getMaxDrainTimeAsString(opt) });
                  else
                    if (seq.equalsIgnoreCase("H3-J2"))
                      optionList.add(new String[] { opt.getOptionsName() + seq, getMaxDrainTimeAsString(opt) });
                    else
                      if (seq.equalsIgnoreCase("H4-J1"))
                        optionList.add(new String[] { opt.getOptionsName() + seq, getMaxDrainTimeAsString(opt) });
            }
          } else
            if (session.getCopyRules() instanceof GMPracticeTwoSiteRules) {
              // Practice sessions with no sequence are labelled as H1-J2, so the label lookup
              // always finds a sequence suffix.
              String seq = opt.getSequenceName();
              if (seq == null)
                seq = "H1-J2";
              optionList.add(new String[] { opt.getOptionsName() + seq, getMaxDrainTimeAsString(opt) });
            } else
              optionList.add(new String[] { opt.getOptionsName(), getMaxDrainTimeAsString(opt) });
        } else if (options[i] instanceof RPOOption) {
          // The RPO value is the option's desired RPO, turned into text with String.valueOf.
          RPOOption opt = (RPOOption) options[i];
          CSMCLILog.log.trace(this, "sessType=", sessType);
          // For MGM only the H1-J3 and H2-J3 sequences produce a row. MT-MM-GM is not matched
          // here, so it falls through to the other branches.
          if (sessType.equalsIgnoreCase("MGM")) {
            String seq = opt.getSequenceName();
            if (seq != null) {
              if (seq.equalsIgnoreCase("H1-J3"))
                optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getDesiredRPO()) });
              else
                if (seq.equalsIgnoreCase("H2-J3"))
                  optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getDesiredRPO()) });
            }
          } else
            if (session.getCopyRules() instanceof GMPracticeTwoSiteRules) {
              // Practice sessions default a missing sequence to H1-J2, the same as the drain-time
              // branch. The key then reads, for example, the option name followed by H1-J2.
              String seq = opt.getSequenceName();
              if (seq == null)
                seq = "H1-J2";
              optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getDesiredRPO()) });
            } else {
              CSMCLILog.log.trace(this, "seq=", opt.getSequenceName());
              CSMCLILog.log.trace(this, "optionName=", opt.getOptionsName() + ",value" + opt.getDesiredRPO());
              // A null sequence name is appended here as the text "null", because string
              // concatenation turns it into that word.
              optionList.add(new String[] { opt.getOptionsName() + opt.getSequenceName(), String.valueOf(opt.getDesiredRPO()) });
            }
        } else if (options[i] instanceof RPOWarningLevelThresholdOption) {

          RPOWarningLevelThresholdOption opt = (RPOWarningLevelThresholdOption) options[i];
          // MGM keeps only the H1-J3 and H2-J3 rows, as in the RPO branch. The value is the
          // warning threshold level.
          if (sessType.equalsIgnoreCase("MGM")) {
            String seq = opt.getSequenceName();
            if (seq != null) {
              if (seq.equalsIgnoreCase("H1-J3"))
                optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getThresholdLevel()) });
              else
                if (seq.equalsIgnoreCase("H2-J3"))
                  optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getThresholdLevel()) });
            }
          } else {
            // Unlike the RPO and drain-time branches, every non-MGM session type defaults a
            // missing sequence to H1-J2 here, not only practice sessions.
            String seq = opt.getSequenceName();
            if (seq == null)
              seq = "H1-J2";
            CSMCLILog.log.trace(this, "optionName=", opt.getOptionsName() + seq + ",value" + opt.getThresholdLevel());
            optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getThresholdLevel()) });
          }
        } else if (options[i] instanceof RPOSevereLevelThresholdOption) {
          // The severe threshold mirrors the warning threshold branch exactly: MGM keeps two
          // sequences, and every other type defaults a missing sequence to H1-J2.
          RPOSevereLevelThresholdOption opt = (RPOSevereLevelThresholdOption) options[i];
          if (sessType.equalsIgnoreCase("MGM")) {
            String seq = opt.getSequenceName();
            if (seq != null) {
              if (seq.equalsIgnoreCase("H1-J3"))
                optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getThresholdLevel()) });
              else
                if (seq.equalsIgnoreCase("H2-J3"))
                  optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getThresholdLevel()) });
            }
          } else {

            String seq = opt.getSequenceName();
            if (seq == null)
              seq = "H1-J2";
            CSMCLILog.log.trace(this, "optionName=", opt.getOptionsName() + seq + " ,value" + opt.getThresholdLevel());
            optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getThresholdLevel()) });
          }
        } else if (options[i] instanceof SVCFCOptions) {
          SVCFCOptions opt = (SVCFCOptions) options[i];
          String seq = opt.getSequenceName();

          // An empty or null sequence gives the plain BACKGROUND_COPY_RATE key. Any other sequence
          // gives a suffixed key such as BACKGROUND_COPY_RATE_ + seq. SVC_INCREMENTAL is added for
          // every sequence except B1-R1, so several such options produce duplicate SVC_INCREMENTAL
          // rows.
          if (seq == null || seq.equals(""))
            optionList.add(new String[] { "BACKGROUND_COPY_RATE", String.valueOf(opt.getBackgroundCopyRate()) });
          else
            optionList.add(new String[] { "BACKGROUND_COPY_RATE_" + seq, String.valueOf(opt.getBackgroundCopyRate()) });

          // The test is written as the constant's equals, so a null sequence is handled without a
          // null check. For example, a null sequence with a rate of 50 gives BACKGROUND_COPY_RATE
          // = 50 plus an SVC_INCREMENTAL row, while B1-R1 gives only BACKGROUND_COPY_RATE_B1-R1.
          if (!"B1-R1".equals(seq)) {
            optionList.add(new String[] { "SVC_INCREMENTAL", getYesOrNoString(opt.isIncremental()) });
          }

        } else if (options[i] instanceof XDCCoordinationIntervalOption) {
          // Same sequence filtering as the drain-time branch, but the value is the coordination
          // interval read from getChillin_timer.
          XDCCoordinationIntervalOption opt = (XDCCoordinationIntervalOption) options[i];
          if (sessType.equalsIgnoreCase("MGM") || sessType.equalsIgnoreCase("MT-MM-GM")) {
            String seq = opt.getSequenceName();
            if (seq != null) {
              if (seq.equalsIgnoreCase("H1-J3"))
                optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getChillin_timer()) });
              else
                if (seq.equalsIgnoreCase("H2-J3"))
                  optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getChillin_timer()) });
                else
                  if (seq.equalsIgnoreCase("H3-J1"))
                    optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getChillin_timer()) });
                  else
                    if (seq.equalsIgnoreCase("H3-J2"))
                      optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getChillin_timer()) });
                    else
                      if (seq.equalsIgnoreCase("H4-J1"))
                        optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getChillin_timer()) });
            }
          } else
            if (session.getCopyRules() instanceof GMPracticeTwoSiteRules) {
              // Practice sessions default a missing sequence to H1-J2. Any other session type uses
              // the bare option name.
              String seq = opt.getSequenceName();
              if (seq == null)
                seq = "H1-J2";

              optionList.add(new String[] { opt.getOptionsName() + seq, String.valueOf(opt.getChillin_timer()) });
            } else
              optionList.add(new String[] { opt.getOptionsName(), String.valueOf(opt.getChillin_timer()) });

        } else
          if (options[i] instanceof MMHyperswapOptions) {
            MMHyperswapOptions opt = (MMHyperswapOptions) options[i];
            if (!hasAddedMMHSOptions) {
              // The shown value is the negation of isHyperswapEnabled, so it reads "YES" when that
              // method returns false.
              optionList.add(new String[] { HSIB_ENABLED, getYesOrNoString(!opt.isHyperswapEnabled()) });
              // Both policies are shown as the PARTITION label when on and the DISABLED label when
              // off, looked up through getProperty.
              optionList.add(new String[] { PLANNED_POLICY, getProperty(opt.isPlannedSwap() ? PARTITION : DISABLED) });
              optionList.add(new String[] { UNPLANNED_POLICY, getProperty(opt.isUnplannedSwap() ? PARTITION : DISABLED) });
              hasAddedMMHSOptions = true;
            }
          } else
            if (options[i] instanceof ResetSecondaryReserveOption) {
              // Only the first reset-secondary-reserve option adds its row, so the session shows a
              // single rmreserves value.
              if (!hasAddedResetPersistentReserves) {
                ResetSecondaryReserveOption resetSecondaryOpt = (ResetSecondaryReserveOption) options[i];
                String resetOptionValueString = getYesOrNoString(resetSecondaryOpt.isSet());
                String resetSecondaryReserveLabel = RESET_SECONDARY_RESERVE;
                optionList.add(new String[] { RESET_SECONDARY_RESERVE, resetOptionValueString });
                hasAddedResetPersistentReserves = true;
              }
            } else
              if (options[i] instanceof ZOSHardwareReservesOption) {
                // Only the first hardware-reserves option is shown, matching the single-row rule
                // for reserves.
                if (!hasAddedHardwareReserves) {
                  ZOSHardwareReservesOption hardwareReservesOpt = (ZOSHardwareReservesOption) options[i];
                  String hardwareReservesOptionValueString = getYesOrNoString(hardwareReservesOpt.isSet());
                  String hardwareReservesLabel = HARDWARE_RESERVES;
                  optionList.add(new String[] { HARDWARE_RESERVES, hardwareReservesOptionValueString });
                  hasAddedHardwareReserves = true;
                }
              } else
                if (options[i] instanceof FreezePolicyOption) {
                  // A set freeze policy shows the HOLD label, and an unset one shows RELEASE.
                  if (!hasAddedFreezePolicyOption) {
                    FreezePolicyOption fpOpt = (FreezePolicyOption) options[i];
                    String freezePolicyValueString;
                    if (fpOpt.isSet()) {
                      freezePolicyValueString = getProperty("HOLD");
                    } else {
                      freezePolicyValueString = getProperty("RELEASE");
                    }
                    String freezePolicyLabel = AFTER_SUSPEND;
                    optionList.add(new String[] { AFTER_SUSPEND, freezePolicyValueString });
                    hasAddedFreezePolicyOption = true;
                  }
                  // fail if target online
                } else
                  if (options[i] instanceof MMFailIfTgtOnlineOption) {
                    // Only the first fail-if-target-online option adds the FAIL_IF_TGT_ONLINE row.
                    if (!hasAddedFailIfTgtOnline) {
                      MMFailIfTgtOnlineOption mmFailTgt = (MMFailIfTgtOnlineOption) options[i];
                      optionList.add(new String[] { "FAIL_IF_TGT_ONLINE", getYesOrNoString(mmFailTgt.isSet()) });
                      hasAddedFailIfTgtOnline = true;
                    }
                  } else
                    if (options[i] instanceof HyperswapOptions) {
                      HyperswapOptions hyperswapOptions = (HyperswapOptions) options[i];
                      if (hyperswapOptions.isSet()) {
                        isZOSFeatureEnabled = true;
                      }
                      // A null sequence is treated as H1-H2. Sequences other than the five named
                      // ones add no row.
                      if (hyperswapOptions.getSequenceName() == null
                          || (hyperswapOptions.getSequenceName() != null && hyperswapOptions.getSequenceName().equals("H1-H2"))) {
                        // The manageH1H2withHyperSwap key is shared with the XIV HyperSwap branch
                        // below, so both kinds of option write rows under the same label.
                        optionList
                            .add(new String[] { "manageH1H2withHyperSwap", getYesOrNoString(hyperswapOptions.isSet()) });
                      } else
                        if (hyperswapOptions.getSequenceName().equals("H1-H3"))
                          optionList.add(new String[] { "manageH1H3withHyperSwap", getYesOrNoString(hyperswapOptions.isSet()) });
                        else
                          if (hyperswapOptions.getSequenceName().equals("H2-H3"))
                            optionList.add(new String[] { "manageH2H3withHyperSwap", getYesOrNoString(hyperswapOptions.isSet()) });
                          else
                            if (hyperswapOptions.getSequenceName().equals("H3-H4"))
                              optionList.add(new String[] { "manageH3H4withHyperSwap", getYesOrNoString(hyperswapOptions
                                  .isSet()) });
                            else
                              if (hyperswapOptions.getSequenceName().equals("H1-H4"))

                                optionList.add(new String[] { "manageH1H4withHyperSwap", getYesOrNoString(hyperswapOptions
                                    .isSet()) });

                    } else
                      if (options[i] instanceof OpenSwapOptions) {
                        // Each open HyperSwap option adds two rows: whether it is managed with
                        // open HyperSwap, and whether open HyperSwap is disabled.
                        OpenSwapOptions openswapOptions = (OpenSwapOptions) options[i];
                        optionList
                            .add(new String[] { "manageH1H2withOpenHyperSwap", getYesOrNoString(openswapOptions.isSet()) });
                        optionList.add(new String[] { "disableOHS", getYesOrNoString(openswapOptions.isOpenswapDisabled()) });
                      } else
                        if (options[i] instanceof XIVHyperSwapOptions) {
                          XIVHyperSwapOptions xivswapOptions = (XIVHyperSwapOptions) options[i];
                          // Uses the same key as the H1-H2 HyperSwap row, with the option's set
                          // state as the value.
                          optionList.add(new String[] { "manageH1H2withHyperSwap", getYesOrNoString(xivswapOptions.isSet()) });
                          // schedule parameters
                        } else
                          if (options[i] instanceof ScheduleOption) {
                            ScheduleOption schedule = (ScheduleOption) options[i];
                            // A null sequence becomes the text "SCHEDULEnull".
                            optionList.add(new String[] { "SCHEDULE" + schedule.getSequenceName(), schedule
                                .getScheduleAsString() });


                          } else
                            if (options[i] instanceof FlashToJournalAfterRecoverOption) {
                              // The value is YES or NO from the option's set state, shown under
                              // the reflash key.
                              FlashToJournalAfterRecoverOption flashJournalAfterRecoverOpt = (FlashToJournalAfterRecoverOption) options[i];
                              optionList
                                  .add(new String[] { "reflash", getYesOrNoString(flashJournalAfterRecoverOpt.isSet()) });
                            } else
                              if (options[i] instanceof PreventReflashAfterFlashOrRecover) {
                                // Shown under preventreflash with YES or NO from the option's set
                                // state.
                                PreventReflashAfterFlashOrRecover preventReflashAfterflashOrRecoverOpt = (PreventReflashAfterFlashOrRecover) options[i];
                                optionList
                                    .add(new String[] { "preventreflash", getYesOrNoString(preventReflashAfterflashOrRecoverOpt
                                        .isSet()) });

                              } else
                                if (options[i] instanceof ZOSHardenedFreezeOption && !hasAddedHFOption) {
                                  // The first-occurrence test sits in the instanceof condition. A
                                  // second hardened-freeze option therefore falls through to the
                                  // later type tests instead of ending the chain.
                                  ZOSHardenedFreezeOption zosHFOpt = (ZOSHardenedFreezeOption) options[i];
                                  //set the zos feature flag if the option is set
                                  if (zosHFOpt.isSet()) {
                                    isZOSFeatureEnabled = true;
                                  }

                                  optionList
                                      .add(new String[] { "enableHardenedFreeze", getYesOrNoString(zosHFOpt.isSet()) });
                                  hasAddedHFOption = true;

                                } else
                                  if (options[i] instanceof CyclePeriodOption) {
                                    // The cycle period is shown as its numeric value.
                                    CyclePeriodOption ctOpt = (CyclePeriodOption) options[i];
                                    optionList.add(new String[] { "cycleperiod", String.valueOf(ctOpt.getCyclePeriod()) });

                                  } else
                                    if (options[i] instanceof EnableChangeVolumeOption) {
                                      // YES or NO from the option's set state, under
                                      // enableChangeVolumes.
                                      EnableChangeVolumeOption ecvOpt = (EnableChangeVolumeOption) options[i];
                                      optionList.add(new String[] { "enableChangeVolumes", getYesOrNoString(ecvOpt.isSet()) });

                                    } else
                                      if (options[i] instanceof EnableAutoRestartOption) {
                                        // Each auto-restart option adds two rows: whether restart
                                        // is enabled and the delay time as a number.
                                        EnableAutoRestartOption earOpt = (EnableAutoRestartOption) options[i];
                                        optionList.add(new String[] { "enableAutoRestart", getYesOrNoString(earOpt.isSet()) });
                                        optionList.add(new String[] { "autoRestartDelay",
                                            String.valueOf(earOpt.getDelayTime()) });

                                      } else
                                        if (options[i] instanceof ESEMonitorQueryIntervalOption) {
                                          // The monitor query interval and the reset interval
                                          // below each show their interval as a plain number.
                                          ESEMonitorQueryIntervalOption mqiOpt = (ESEMonitorQueryIntervalOption) options[i];
                                          optionList.add(new String[] { "queryinterval", String.valueOf(mqiOpt.getInterval()) });

                                        } else
                                          if (options[i] instanceof ESEMonitorResetIntervalOption) {
                                            ESEMonitorResetIntervalOption mriOpt = (ESEMonitorResetIntervalOption) options[i];
                                            optionList.add(new String[] { "resetinterval",
                                                String.valueOf(mriOpt.getInterval()) });

                                            // backup and recovery options
                                          } else
                                            if (options[i] instanceof BackupExpireOnAutoRollOption) {
                                              // The backup options below all use keys ending in
                                              // _h1 and add a row for every occurrence.
                                              BackupExpireOnAutoRollOption expOpt = (BackupExpireOnAutoRollOption) options[i];
                                              String val = getYesOrNoString(expOpt.isSet());
                                              optionList.add(new String[] { "expireautoroll_h1", val});

                                            } else
                                              if (options[i] instanceof BackupFrequencyOption) {
                                                // The backup frequency is shown as its numeric
                                                // value.
                                                BackupFrequencyOption bfOpt = (BackupFrequencyOption) options[i];
                                                optionList.add(new String[] { "backupfreq_h1", String.valueOf(bfOpt
                                                    .getFrequency()) });

                                              } else
                                                if (options[i] instanceof BackupAllowManualExpiresOption) {
                                                  // YES or NO from the option's set state, under
                                                  // allowexpire_h1.
                                                  BackupAllowManualExpiresOption expOpt = (BackupAllowManualExpiresOption) options[i];
                                                  optionList.add(new String[] { "allowexpire_h1", getYesOrNoString(expOpt.isSet()) });

                                                } else
                                                  if (options[i] instanceof BackupMinimumNumRetainedOption) {
                                                    // Shows the minimum number of backups to keep.
                                                    BackupMinimumNumRetainedOption bfOpt = (BackupMinimumNumRetainedOption) options[i];
                                                    optionList.add(new String[] { "minretention_h1", String.valueOf(bfOpt
                                                        .getMinNumBackupsToRetain()) });

                                                  } else
                                                    if (options[i] instanceof BackupRetentionOption) {
                                                      BackupRetentionOption brOpt = (BackupRetentionOption) options[i];
                                                      // The retention period is integer-divided by 60
                                                      // before display, so 150 becomes 2.
                                                      optionList.add(new String[] { "backupretention_h1", String
                                                          .valueOf(brOpt.getRetentionPeriod() / 60) });

                                                    } else
                                                      if (options[i] instanceof SnapshotRetentionOption) {
                                                        // Unlike the backup retention above, the snapshot
                                                        // retention period is shown as returned, without
                                                        // dividing by 60.
                                                        SnapshotRetentionOption brOpt = (SnapshotRetentionOption) options[i];
                                                        optionList.add(new String[] { "snapshotretention_h1", String
                                                            .valueOf(brOpt.getRetentionPeriod()) });

                                                        // backup and recovery options
                                                      } else
                                                        if (options[i] instanceof BackupRecoveryOptions) {
                                                          // The set flags are indexed by name, so only the
                                                          // presence of a name matters. A repeated name just
                                                          // replaces its map entry.
                                                          BackupRecoveryOptions brecovOpt = (BackupRecoveryOptions) options[i];
                                                          cmdFlags = brecovOpt.getFlags();
                                                          flagOptions = cmdFlags.getCmdOptions();
                                                          HashMap<String, CmdFlagOption> cfOptionMap = new HashMap<String, CmdFlagOption>();
                                                          for (CmdFlagOption opt : flagOptions) {
                                                            cfOptionMap.put(opt.getOptionName(), opt);
                                                          }
                                                          // The meaning is inverted: a set SGC_BACKGROUND_COPY
                                                          // flag shows recovernocopy as "No". These two values
                                                          // are literal strings, not localized properties.
                                                          if (cfOptionMap.containsKey(ESSBackupCmdFlagOption.SGC_BACKGROUND_COPY
                                                              .getOptionName())) {
                                                            optionList.add(new String[] { "recovernocopy_h1r1", "No" });
                                                          } else {
                                                            optionList.add(new String[] { "recovernocopy_h1r1", "Yes" });
                                                          }
                                                          // This row reads the flag directly, unlike
                                                          // recovernocopy: a present SGC_RECOVER_PERSISTENT
                                                          // shows Yes. Both values are fixed English text.
                                                          if (cfOptionMap
                                                              .containsKey(ESSBackupCmdFlagOption.SGC_RECOVER_PERSISTENT
                                                                  .getOptionName())) {
                                                            optionList.add(new String[] { "recoverpersistent_h1r1", "Yes" });
                                                          } else {
                                                            optionList.add(new String[] { "recoverpersistent_h1r1", "No" });
                                                          }

                                                          // zOS association option
                                                        } else
                                                          if (options[i] instanceof ZOSSysplexOrSystemName) {
                                                            ZOSSysplexOrSystemName zosAssociation = (ZOSSysplexOrSystemName) options[i];
                                                            String seqName = zosAssociation.getSequenceName();
                                                            // Each association slot starts as the "no
                                                            // association" label. It is replaced by the sysplex
                                                            // or system name followed by its suffix label. A
                                                            // later option with the same sequence overwrites an
                                                            // earlier one, and only the last one reaches the
                                                            // rows added after the loop. Sequences other than
                                                            // null, H1-H2 and H3-H4 are ignored.
                                                            if (seqName == null) {
                                                              zosAssociationValue = getProperty("ZOSNOASSOCIATION");
                                                              // isSysplex is tested before isSystem, so an option
                                                              // reporting both shows the sysplex name and the
                                                              // ZOSSYSPLEX label.
                                                              if (zosAssociation.isSysplex()) {
                                                                zosAssociationValue = zosAssociation.getSysplexName()
                                                                    + getProperty("ZOSSYSPLEX");
                                                              } else
                                                                if (zosAssociation.isSystem()) {
                                                                  zosAssociationValue = zosAssociation.getSystemName()
                                                                      + getProperty("ZOSSYSTEM");
                                                                }
                                                              // The flag is set even when neither name applies, so
                                                              // the row still appears, showing the
                                                              // ZOSNOASSOCIATION label.
                                                              isZOSAssociationEnabled = true;
                                                            } else
                                                              if (seqName.equals("H1-H2")) {
                                                                zosAssociationValueh1h2 = getProperty("ZOSNOASSOCIATION");
                                                                if (zosAssociation.isSysplex()) {
                                                                  zosAssociationValueh1h2 = zosAssociation.getSysplexName()
                                                                      + getProperty("ZOSSYSPLEX");
                                                                } else
                                                                  if (zosAssociation.isSystem()) {
                                                                    zosAssociationValueh1h2 = zosAssociation.getSystemName()
                                                                        + getProperty("ZOSSYSTEM");
                                                                  }
                                                                // Marks the H1-H2 slot as seen, which adds the
                                                                // zosAssociation_h1h2 row after the loop.
                                                                isZOSAssociationEnabledh1h2 = true;
                                                              } else
                                                                if (seqName.equals("H3-H4")) {
                                                                  zosAssociationValueh3h4 = getProperty("ZOSNOASSOCIATION");
                                                                  if (zosAssociation.isSysplex()) {
                                                                    zosAssociationValueh3h4 = zosAssociation.getSysplexName()
                                                                        + getProperty("ZOSSYSPLEX");
                                                                  } else
                                                                    if (zosAssociation.isSystem()) {
                                                                      zosAssociationValueh3h4 = zosAssociation.getSystemName()
                                                                          + getProperty("ZOSSYSTEM");
                                                                    }
                                                                  // Marks the H3-H4 slot as seen, which adds the
                                                                  // zosAssociation_h3h4 row after the loop.
                                                                  isZOSAssociationEnabledh3h4 = true;

                                                                }

                                                          } else
                                                            // Hyperswap Priority and Site Selection
                                                            if (options[i] instanceof HyperSwapPriorityOption) {
                                                              // Each priority option adds two rows: the site
                                                              // selection mode and the priority list of sites.
                                                              HyperSwapPriorityOption hyperSwapPriorityOption = (HyperSwapPriorityOption) options[i];
                                                              // The value is the AUTO label when the I/O system
                                                              // may pick the target site, and the PRIORITY label
                                                              // otherwise.
                                                              optionList.add(new String[] { "siteSelectionHS",
                                                                  getSiteSelectionString(hyperSwapPriorityOption) });
                                                              // The value is the comma-joined site list built by
                                                              // getPriorityString.
                                                              optionList.add(new String[] { "priorityHS",
                                                                  getPriorityString(hyperSwapPriorityOption) });


                                                            } else
                                                              // Recovery pool and snapshot pool
                                                              if (options[i] instanceof SVCBackupRecoveryOptions) {
                                                                // Any recovery pool name other than "-parent pool-"
                                                                // is shown as returned by the option.
                                                                SVCBackupRecoveryOptions recovOptions = (SVCBackupRecoveryOptions) options[i];
                                                                String pool = recovOptions.getRecoveryPoolName();
                                                                // The server values "-parent pool-" and "-1" are
                                                                // shown to the user as "Default".
                                                                if ("-parent pool-".equals(pool)) {
                                                                  pool = "Default";
                                                                }
                                                                optionList.add(new String[] { "recoverypool", pool });
                                                              } else
                                                                if (options[i] instanceof SVCSnapshotPoolOptions) {
                                                                  SVCSnapshotPoolOptions snapshotPool = (SVCSnapshotPoolOptions) options[i];
                                                                  // The snapshot pool is shown as returned, except
                                                                  // that "-1" becomes Default.
                                                                  String pool = snapshotPool.getSnapshotPool();
                                                                  if ("-1".equals(pool)) {
                                                                    pool = "Default";
                                                                  }
                                                                  optionList.add(new String[] { "snapshotpool", pool });
                                                                }
      }

      // If there was zOS association info then display it
      if (isZOSAssociationEnabled) {
        // These rows are added once after the loop, whatever the number of association options.
        // The sort that follows decides where they appear.
        optionList.add(new String[] { "zosAssociation", zosAssociationValue });
      }
      if (isZOSAssociationEnabledh1h2) {
        optionList.add(new String[] { "zosAssociation_h1h2", zosAssociationValueh1h2 });
      }
      if (isZOSAssociationEnabledh3h4) {
        optionList.add(new String[] { "zosAssociation_h3h4", zosAssociationValueh3h4 });
      }

      // Options can be present yet produce no rows, for example when all of them are MGM sequences
      // that are filtered out. That case is reported with a separate message.
      if (optionList.size() == 0) {
        // ...throw an exception
        CSMCLILog.log.trace(this, "lssessdetails", "no flags were set");
        // Same arguments as key .1: the timestamp and the session name.
        throw new MetaProcessException(mm, "RM_Lssessdetails.lssessdetails.2",
            new String[] { RmGlobal.getTimestamp(), sessionName });
      }

      // sort
      Collections.sort(optionList, new Comparator<String[]>() {
        // Rows are ordered by displayed label, ignoring case, rather than by raw key.
        // Collections.sort is stable, so rows with equal labels, such as repeated keys, keep the
        // order in which they were added.
        @Override
        public int compare(String[] object1, String[] object2) {
          // Every row built above has two elements, so these checks only guard the comparator's
          // own contract.
          if (object1 == null || object1.length < 1)
            throw new IllegalArgumentException("Expected an array with at least 1 element");
          if (object2 == null || object2.length < 1)
            throw new IllegalArgumentException("Expected an array with at least 1 element");

          // Each comparison does two resource lookups, because labels are not cached between
          // calls.
          final String str1 = lookupOptionName(object1[0]);
          final String str2 = lookupOptionName(object2[0]);
          return str1.compareToIgnoreCase(str2);
        }

        // Only MissingResourceException is caught here, so a key without a label sorts by its raw
        // key. Any other failure from getProperty ends the sort.
        private String lookupOptionName(String name) {
          // Look up the label under OPTION_ plus the upper-cased name
          String returnValue = name;
          try {
            returnValue = getProperty("OPTION_" + name.toUpperCase());
          } catch (MissingResourceException e) {
            // It's ok if there is no label for a name.
          }
          return returnValue;
        }
      });

      // Return the previously build list of options
      rval = new MetaInstance[optionList.size()];
      // rval[i] is built from the sorted optionList entry at the same index, so the returned order
      // is the label order.
      for (int i = 0; i < optionList.size(); i++) {
        String name;
        String desc;
        // The value at index 1 passes through unchanged, and only the name and description are
        // looked up. For example, an unlabelled rmreserves row is shown under the name rmreserves,
        // with its description looked up under RMRESERVES.
        String[] item = optionList.get(i);

        // If there is a property for this option, show the property
        // Otherwise show the option name
        try {
          CSMCLILog.log.trace(this, "OPTION_", item[0].toUpperCase());
          // The displayed name is the localized OPTION_ label. If no label exists, the raw key is
          // shown instead. The description is looked up using that displayed name in upper case,
          // and any failure there yields "NONE".
          name = getProperty("OPTION_" + item[0].toUpperCase());
          CSMCLILog.log.trace(this, "NAME", name);
        } catch (Exception e) {
          // Any exception from the label lookup falls back to the raw key, which is broader than
          // the sort's MissingResourceException catch.
          name = item[0];
        }
        // If there is a property label for this option name, show it as the description otherwise use NONE
        try {
          // The description key is the displayed name in upper case, not the OPTION_ key. A name
          // shown as its raw key is therefore upper-cased before the lookup.
          desc = getProperty(name.toUpperCase());
        } catch (Exception e) {
          desc = "NONE";
        }

        // Create instance and add it to done list
        rval[i] = createMetaInstance(mc, new String[] { "name", name, "value", item[1], "desc", desc });
      }//for
    }

    catch (CSMException e) {
      CSMCLILog.log.exception(this, "lssessdetails", e);
      // Only CSMException is turned into the common.csmexception error, with its message.
      // MetaProcessExceptions thrown inside the try leave unchanged.
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getMessage() });
    }

    // all done
    CSMCLILog.log.exit(this, "lssessdetails");
    // rval is not null here, since the try either finished building it from at least one row or
    // threw.
    return rval;
  }


  /**
   * Create the priority string to be displayed by RM for hyperswap site selection
   *
   * @param hyperSwapPriorityOption
   * @return comma separated sites, each without its first character
   */
  private String getPriorityString(HyperSwapPriorityOption hyperSwapPriorityOption) {

    // Walks the sites in priority order and drops the first character of each. For example, sites
    // "S1" and "S2" give "1,2", and an empty list gives an empty string.
    StringBuilder sb = new StringBuilder();
    boolean firstOne = true;
    // The comma is added before every site except the first, so there is no leading or trailing
    // separator.
    for (String site : hyperSwapPriorityOption.getSitesInPriorityOrder()) {
      if (firstOne) {
        firstOne = false;
      } else {
        sb.append(',');
      }
      sb.append(site.substring(1));
    }
    return sb.toString();

  }

  /**
   * Generate a site selection string to be displayed by RM for hyperswap site selection.
   *
   * @param hyperSwapPriorityOption
   * @return hyperswap site selection string
   */
  private String getSiteSelectionString(HyperSwapPriorityOption hyperSwapPriorityOption) {
    String toReturn;
    // Picks the AUTO label when the I/O system may choose the target site, otherwise the PRIORITY
    // label.
    if (hyperSwapPriorityOption.isAllowIOSToDetermineTargetSite()) {
      toReturn = getProperty("AUTO");
    } else {
      toReturn = getProperty("PRIORITY");
    }
    return toReturn;
  }

  /**
   * Looks up the keys "YES" and "NO" in the resource bundle, so the returned text is localized.
   */
  protected String getYesOrNoString(boolean isTrue) {
    // Upper-casing the literals gives the keys YES and NO, the same keys this handler passes to
    // getProperty directly, so both routes show the same text.
    if (isTrue) {
      return getProperty("Yes".toUpperCase());
    } else {
      return getProperty("No".toUpperCase());
    }
  }

  /**
   * Returns the maximum consistency group drain time of the option as a string.
   *
   * @param maxDrain
   * @return the drain time value
   */
  protected String getMaxDrainTimeAsString(MaxCGDrainTimeOption maxDrain) {
    // Every drain-time row takes its value from here, whatever its sequence suffix.
    return String.valueOf(maxDrain.getCroosin_timer());
  }
}
