/*
 * Carries out the change-session command. Every non-empty command parameter is first recorded in a
 * Hashtable of pending keys. The session and its current options are then fetched from the
 * session-manager proxy, and each option is rebuilt from its current value plus whatever the user
 * gave. A key is removed from the table when some step applies it, so anything still pending at
 * the end belongs to no option of this session and fails the command before the options are sent.
 * Group and site locations go out as separate calls ahead of the single options-and-description
 * call, so they stay applied if a later step fails. The private validators check HyperSwap and
 * Open HyperSwap combinations, priority lists, site names and ZOS associations; chsess never
 * returns normally, and success is also reported by throwing with the collected results.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.connections.ZOSIdentifier;
import com.ibm.csm.common.connections.ZOSSysplex;
import com.ibm.csm.common.connections.ZOSSystem;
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
import com.ibm.csm.common.options.ESSFCPersistentOptions;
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
import com.ibm.csm.common.options.RPOXIVOption;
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
import com.ibm.csm.common.policy.rules.GMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.GMPracticeTwoSiteRules;
import com.ibm.csm.common.policy.rules.MMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.MT_MM_GMPracticeRules;
import com.ibm.csm.common.policy.rules.MT_MM_MMRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Command handler registered under "RM_Chsess" through the superclass constructor, which is also
 * the prefix of most message keys used below, such as RM_Chsess.chsess.2. It declares only static
 * constant parameter names and no instance fields, so all per-command state lives in local
 * variables of chsess. The other methods are validators and small helpers called from chsess.
 */
public class ChsessHandler extends RmMetaClassHandler
{

  /**
   * Parameter name of the general HyperSwap disable flag. Giving it makes the MMHyperswapOptions
   * branch rebuild the HyperSwap flags, and it is the first name getFirstHSOptionSpecified tests
   * through MANAGE_HS_OPTIONS.
   */
  private static final String DISABLE_HSIB="disableHS";

  /**
   * Per-pair disable flags. They are removed from parms only in the MT_MM_MMRules path of the
   * MMHyperswapOptions branch. For any other session a given value stays in parms and ends in the
   * leftover-parameter error RM_Chsess.chsess.2.
   */
  private static final String DISABLE_HSIBH1H2 = "disableHSH1H2";
  private static final String DISABLE_HSIBH1H3 = "disableHSH1H3";
  private static final String DISABLE_HSIBH2H3 = "disableHSH2H3";
  /**
   * HyperSwap policy parameters. Their values are compared case-sensitively with DISABLE and
   * PARTITION, so a value such as "Disable" matches neither. Its key then stays in parms and the
   * command fails on it.
   */
  private static final String CONFIGURATION_LOAD_POLICY="onConfigErrorHS";
  private static final String PLANNED_POLICY="onPlannedErrorHS";
  private static final String UNPLANNED_POLICY="onUnplannedErrorHS";
  /**
   * The only two policy values the MMHyperswapOptions branch accepts: PARTITION turns the matching
   * policy flag on and DISABLE turns it off.
   */
  private static final String PARTITION="partition";
  private static final String DISABLE="disable";

  /**
   * Key under which the rmreserves parameter value is stored in parms. The parameter name and the
   * key differ, so the ResetSecondaryReserveOption branch looks for this key, never for
   * rmreserves.
   */
  private static final String RESET_PERSISTENT_RESERVE="resetPersistentReserve";
  /**
   * Parameter name only. Its value is stored in parms under the key FAIL_IF_TGT_ONLINE, which the
   * MMFailIfTgtOnlineOption branch removes.
   */
  private static final String FAIL_IF_TGT_ONLINE_CONSTANT="failIfTgtOnline";

  /**
   * FlashCopy target flag parameters. Each is stored in parms with the key as its own value. That
   * is what lets the Hashtable.contains value tests in the ESSFCOptions branch find and remove
   * them.
   */
  private static final String FAIL_IF_TGT_ONLINE_FC="failIfTgtOnline_fc";
  private static final String RESET_TGT_RESERVE_FC="reset_tgt_reserve_fc";
  private static final String INHIBIT_TGT_WRITES_FC="inhibit_tgt_writes_fc";

  /**
   * Shared by the HyperswapOptions branch (for an unnamed or H1-H2 sequence), the
   * XIVHyperSwapOptions branch and both HyperSwap validators. Whichever option branch meets it
   * first removes it from parms, so a later branch keeps its current value.
   */
  private static final String MANAGE_H1H2_WITH_HYPERSWAP = "manageH1H2withHyperSwap";
  private static final String MANAGE_H1H3_WITH_HYPERSWAP = "manageH1H3withHyperSwap";
  private static final String MANAGE_H2H3_WITH_HYPERSWAP = "manageH2H3withHyperSwap"; 
  /**
   * For the H3-H4 and H1-H4 sequences, a resulting HyperswapOptions that is set also raises the
   * H1-H2 association requirement in the option loop.
   */
  private static final String MANAGE_H3H4_WITH_HYPERSWAP = "manageH3H4withHyperSwap"; 
  private static final String MANAGE_H1H4_WITH_HYPERSWAP = "manageH1H4withHyperSwap"; 
  /**
   * Open HyperSwap manage and disable parameters. Both are consumed only by the OpenSwapOptions
   * branch and are checked against each other and against HyperSwap in
   * validateHyperSwapOpenSwapOptions.
   */
  private static final String MANAGE_H1H2_WITH_OPENSWAP = "manageH1H2withOpenHyperSwap";
  private static final String DISABLE_OPEN_SWAP = "disableOHS";
  /**
   * Consumed only by the ZOSHardwareReservesOption branch. A session without that option leaves
   * the key in parms, and the command fails on it.
   */
  private static final String HARDWARE_RESERVES = "enableHardwareReserves";
  /**
   * General hardened-freeze parameter. For MT_MM sessions that already report a
   * ZOSHardenedFreezeOption, it is copied to the three pair keys below and removed. Otherwise the
   * ZOSHardenedFreezeOption branch reads it for unnamed or unrecognised sequences; it is also the
   * only hardened-freeze parameter validateHyperSwapHardenedFreezeOptions reads.
   */
  private static final String HARDENED_FREEZE = "enableHardenedFreeze";
  private static final String HARDENED_FREEZEH1H2 = "enableH1H2HardenedFreeze";
  private static final String HARDENED_FREEZEH1H3 = "enableH1H3HardenedFreeze";
  private static final String HARDENED_FREEZEH2H3 = "enableH2H3HardenedFreeze";

  /**
   * Matched ignoring case in validateZosAssociation for either a system or a sysplex. It yields a
   * ZOSSysplexOrSystemName built from only the sequence name, instead of one holding a looked-up
   * system or sysplex.
   */
  private static final String NO_ZOS_ASSOCIATION = "NO_ASSOCIATION";
  /**
   * Order matters: getFirstHSOptionSpecified returns the first name in this array whose parameter
   * is non-empty, and that name appears in the unmanaged-HyperSwap error. For example, with
   * disableHSH1H3 and onPlannedErrorHS both given, disableHSH1H3 is reported.
   */
  private static final String[] MANAGE_HS_OPTIONS = 
  { DISABLE_HSIB, DISABLE_HSIBH1H2, DISABLE_HSIBH1H3, DISABLE_HSIBH2H3, CONFIGURATION_LOAD_POLICY, PLANNED_POLICY, UNPLANNED_POLICY };

  /**
   * Association parameter names, also used unchanged as parms keys. The h1h2 and h3h4 pairs are
   * removed only by association options with those sequence names; the unsuffixed pair is removed
   * by an association option with any other sequence or none. A pair that no option consumes fails
   * the command.
   */
  private static final String ZOS_SYSTEM_ASSOC = "zosSystem";
  private static final String ZOS_SYSPLEX_ASSOC = "zosSysplex";
  private static final String ZOS_SYSTEM_ASSOC_H1H2 = "zosSystemh1h2";
  private static final String ZOS_SYSPLEX_ASSOC_H1H2 = "zosSysplexh1h2";
  private static final String ZOS_SYSTEM_ASSOC_H3H4 = "zosSystemh3h4";
  private static final String ZOS_SYSPLEX_ASSOC_H3H4 = "zosSysplexh3h4";

  /**
   * Pool parameter names. The default flags replace the pool value with a fixed marker and still
   * record the pool key in parms, so the pool counts as given.
   */
  private static final String SVC_RECOVERY_POOL = "recoverypool";
  private static final String SVC_DEFAULT_RECOVERY_POOL = "defaultrecoverypool";
  private static final String SVC_SNAPSHOT_POOL = "snapshotpool";
  private static final String SVC_DEFAULT_SNAPSHOT_POOL = "defaultsnapshotpool";
  
  public ChsessHandler() {
    super("RM_Chsess");
  }

  /**
   * parms keys are the contract between the phases. A key is added when its parameter is
   * non-empty, and it must be removed by whichever step applies it. Most stored values are the
   * parameter name and are never read. The option loop reads values back for the HyperSwap, Open
   * HyperSwap, reflash, hardware reserve, hardened freeze, change-volume, auto-restart, priority
   * and association keys.
   */
  public void chsess(final MetaMethod mm, final MetaClass mc) throws MetaProcessException {
    final String METHOD = "chsess";
    CSMCLILog.log.entry(this, METHOD);
    // Hashtable, so neither keys nor values may be null. Every value put below is either a literal
    // or a string already checked to be non-empty. A key's presence means the parameter was given
    // and not yet applied.
    final Hashtable<String, String> parms = new Hashtable<String, String>();
    // Guards the MT_MM_MMRules path, so the three pair HyperSwap options are built and added only
    // once, even when the server returns several MMHyperswapOptions.
    boolean hasSetMMHyperswapOptions = false;

    String sessionName = mm.getParamByName("session_name").getValue();
    // Validated before anything else, so a bad current name fails before any prompt or server
    // call.
    RmGlobal.validateSessionName(mm, sessionName);
    
    // The Required flags are raised during the option loop and the Set flags by the
    // ZOSSysplexOrSystemName branch. They are compared only just before the options call, so the
    // order in which the server lists options does not affect the outcome.
    boolean isZOSAssociationRequired = false;
    boolean isZOSAssociationRequiredh1h2 = false;
    boolean isZOSAssociationRequiredh3h4 = false;
    boolean isZOSAssociationSet = false;
    boolean isZOSAssociationSeth1h2 = false;
    boolean isZOSAssociationSeth3h4 = false;
    boolean renameSession = false;

    // Filled by validateZosAssociation only when the user gave a system or sysplex for that
    // sequence. null means no change; a non-null value is placed into theOptions after the loop.
    ZOSSysplexOrSystemName zosAssocOption = null;
    ZOSSysplexOrSystemName zosAssocOptionh1h2 = null;
    ZOSSysplexOrSystemName zosAssocOptionh3h4 = null;

    boolean quiet = false;
    // quiet stays false when the parameter is missing or has no value. Confirmation prompts
    // therefore appear unless quiet is given a value isYesValue accepts.
    MetaParameter mp = mm.getParamByName("quiet");
    if (mp != null)
    {
      if (mp.getValue() != null) {
      quiet = isYesValue(mp.getValue());
      }
    }

    // Trimmed, so a name made only of blanks counts as no rename. A non-empty name sets
    // renameSession, which later must be the only change in the command.
    String newSessionName = mm.getParamByName("name").getValue().trim();
    if (!newSessionName.equalsIgnoreCase("")) {
      renameSession = true;
    }

    // desc is recorded in parms so that a description-only command passes the no-parameters check.
    // The key is removed again near the end, and the text is sent together with the options.
    String desc = mm.getParamByName("desc").getValue();
    if (!desc.equalsIgnoreCase("")) {
      parms.put("desc", "desc");
    }

    // group is null when no group change is wanted. An empty groupname is turned into null here,
    // so the empty string can only come from rmgroup below.
    String group = mm.getParamByName("groupname").getValue();

    if (!group.equalsIgnoreCase("")) {
      parms.put("group", "groupname");
    } else {
      group = null;
    }

    MetaParameter rmgroup = mm.getParamByName("rmgroup");

    // rmgroup with a yes value overrides any groupname. group becomes "" and the stored value for
    // key group changes to rmgroup, which is never read; setSessionGroup is later called with the
    // empty group.
    if ((rmgroup != null) && (rmgroup.getValue() != null)) {
      boolean useDefaultGroup = isYesValue(rmgroup.getValue());
      if (useDefaultGroup) {
        group = "";
        parms.put("group", "rmgroup");
      }
    }

    // schedule is also the second message argument of the no-parameters and rename errors. In the
    // no-parameters case it is always empty, since a schedule would have filled parms.
    String schedule = mm.getParamByName("schedule").getValue();

    if (!schedule.equalsIgnoreCase("")) {
      parms.put("schedule", "schedule");
    }

    // Pair schedules keep their own parms keys and are later built as ScheduleOption objects with
    // the sequence names H1-H3 and H2-H3.
    String schedule_h1h3 = mm.getParamByName("schedule_h1h3").getValue();
    
    if (!schedule_h1h3.equalsIgnoreCase("")) {
        parms.put("schedule_h1h3", "schedule_h1h3");
    }
    
    String schedule_h2h3 = mm.getParamByName("schedule_h2h3").getValue();
    
    if (!schedule_h2h3.equalsIgnoreCase("")) {
        parms.put("schedule_h2h3", "schedule_h2h3");
    }
    
    String maxdrain = mm.getParamByName("maxdrain").getValue();

    if (!maxdrain.equalsIgnoreCase("")) {
      parms.put("maxdrain", "maxdrain");
    }

    // A maxdrain_h1j2 value replaces maxdrain and shares its key, so both become one unnamed
    // MaxCGDrainTimeOption. Example: maxdrain 30 and maxdrain_h1j2 60 give a single option with
    // timer 60.
    String maxdrain_h1j2 = mm.getParamByName("maxdrain_h1j2").getValue();
    if (!maxdrain_h1j2.equalsIgnoreCase("")) {
      maxdrain = maxdrain_h1j2;
      parms.put("maxdrain", "maxdrain");
    }

    // Each remaining drain-time pair keeps its own key. The key is matched by hand to a sequence
    // name when the options are built after the loop, for example maxdrain_h1j3 to H1-J3.
    String maxdrain_h1j3 = mm.getParamByName("maxdrain_h1j3").getValue();
    
    if (!maxdrain_h1j3.equalsIgnoreCase("")) {
        parms.put("maxdrain_h1j3", "maxdrain_h1j3");
    }
    
    String maxdrain_h2j3 = mm.getParamByName("maxdrain_h2j3").getValue();
    
    if (!maxdrain_h2j3.equalsIgnoreCase("")) {
        parms.put("maxdrain_h2j3", "maxdrain_h2j3");
    }
       
    String maxdrain_h2j1 = mm.getParamByName("maxdrain_h2j1").getValue();
    
    if (!maxdrain_h2j1.equalsIgnoreCase("")) {
        parms.put("maxdrain_h2j1", "maxdrain_h2j1");
    }
        
    String maxdrain_h3j1 = mm.getParamByName("maxdrain_h3j1").getValue();
    
    if (!maxdrain_h3j1.equalsIgnoreCase("")) {
        parms.put("maxdrain_h3j1", "maxdrain_h3j1");
    }
    
    String maxdrain_h3j2 = mm.getParamByName("maxdrain_h3j2").getValue();
    
    if (!maxdrain_h3j2.equalsIgnoreCase("")) {
        parms.put("maxdrain_h3j2", "maxdrain_h3j2");
    }
    
    String maxdrain_h4j1 = mm.getParamByName("maxdrain_h4j1").getValue();
    if (!maxdrain_h4j1.equalsIgnoreCase("")) {
        parms.put("maxdrain_h4j1", "maxdrain_h4j1");
    }
    
    String maxdrain_h1j4 = mm.getParamByName("maxdrain_h1j4").getValue();
    if (!maxdrain_h1j4.equalsIgnoreCase("")) {
        parms.put("maxdrain_h1j4", "maxdrain_h1j4");
    }
    
    String maxdrain_h2j4 = mm.getParamByName("maxdrain_h2j4").getValue();
    if (!maxdrain_h2j4.equalsIgnoreCase("")) {
        parms.put("maxdrain_h2j4", "maxdrain_h2j4");
    }
    
    String maxdrain_h3j4 = mm.getParamByName("maxdrain_h3j4").getValue();
    if (!maxdrain_h3j4.equalsIgnoreCase("")) {
        parms.put("maxdrain_h3j4", "maxdrain_h3j4");
    }
    
    String maxdrain_h4j2 = mm.getParamByName("maxdrain_h4j2").getValue();
    if (!maxdrain_h4j2.equalsIgnoreCase("")) {
        parms.put("maxdrain_h4j2", "maxdrain_h4j2");
    }
    
    String maxdrain_h4j3 = mm.getParamByName("maxdrain_h4j3").getValue();
    if (!maxdrain_h4j3.equalsIgnoreCase("")) {
        parms.put("maxdrain_h4j3", "maxdrain_h4j3");
    }
    
    String coordint = mm.getParamByName("coordint").getValue();

    if (!coordint.equalsIgnoreCase("")) {
      parms.put("coordint", "coordint");
    }

    // Same merge as for maxdrain: coordint_h1j2 overrides coordint under the key coordint and
    // becomes one unnamed XDCCoordinationIntervalOption.
    String coordint_h1j2 = mm.getParamByName("coordint_h1j2").getValue();
    if (!coordint_h1j2.equalsIgnoreCase("")) {
      coordint = coordint_h1j2;
      parms.put("coordint", "coordint");
    }

    String coordint_h1j3 = mm.getParamByName("coordint_h1j3").getValue();
    
    if (!coordint_h1j3.equalsIgnoreCase("")) {
        parms.put("coordint_h1j3", "coordint_h1j3");
    }
    
    String coordint_h2j3 = mm.getParamByName("coordint_h2j3").getValue();
    
    if (!coordint_h2j3.equalsIgnoreCase("")) {
        parms.put("coordint_h2j3", "coordint_h2j3");
    }

    String coordint_h2j1 = mm.getParamByName("coordint_h2j1").getValue();
    
    if (!coordint_h2j1.equalsIgnoreCase("")) {
        parms.put("coordint_h2j1", "coordint_h2j1");
    }
    
    String coordint_h3j1 = mm.getParamByName("coordint_h3j1").getValue();
    
    if (!coordint_h3j1.equalsIgnoreCase("")) {
        parms.put("coordint_h3j1", "coordint_h3j1");
    }
    
    String coordint_h3j2 = mm.getParamByName("coordint_h3j2").getValue();
    
    if (!coordint_h3j2.equalsIgnoreCase("")) {
        parms.put("coordint_h3j2", "coordint_h3j2");
    }
    
    String coordint_h4j1 = mm.getParamByName("coordint_h4j1").getValue();
    if (!coordint_h4j1.equalsIgnoreCase("")) {
        parms.put("coordint_h4j1", "coordint_h4j1");
    }
    
    String coordint_h1j4 = mm.getParamByName("coordint_h1j4").getValue();
    if (!coordint_h1j4.equalsIgnoreCase("")) {
        parms.put("coordint_h1j4", "coordint_h1j4");
    }
    
    String coordint_h2j4 = mm.getParamByName("coordint_h2j4").getValue();
    if (!coordint_h2j4.equalsIgnoreCase("")) {
        parms.put("coordint_h2j4", "coordint_h2j4");
    }
    
    String coordint_h3j4 = mm.getParamByName("coordint_h3j4").getValue();
    if (!coordint_h3j4.equalsIgnoreCase("")) {
        parms.put("coordint_h3j4", "coordint_h3j4");
    }
    
    String coordint_h4j2 = mm.getParamByName("coordint_h4j2").getValue();
    if (!coordint_h4j2.equalsIgnoreCase("")) {
        parms.put("coordint_h4j2", "coordint_h4j2");
    }
    
    String coordint_h4j3 = mm.getParamByName("coordint_h4j3").getValue();
    if (!coordint_h4j3.equalsIgnoreCase("")) {
        parms.put("coordint_h4j3", "coordint_h4j3");
    }
    
    String rpo = mm.getParamByName("rpo").getValue();

    if (!rpo.equalsIgnoreCase("")) {
      parms.put("rpo", "rpo");
    }

    // The stored value rpo2 is never read. Only the key rpo_h1j2 matters, and it is removed when
    // an H1-J2 RPOOption is accepted.
    String rpo_h1j2 = mm.getParamByName("rpo_h1j2").getValue();

    if (!rpo_h1j2.equalsIgnoreCase("")) {
      parms.put("rpo_h1j2", "rpo2");
    }

    String rpo_h1j3 = mm.getParamByName("rpo_h1j3").getValue();
    
    
    if (!rpo_h1j3.equalsIgnoreCase("")) {
        parms.put("rpo_h1j3", "rpo_h1j3");
    }
    
    String rpo_h2j3 = mm.getParamByName("rpo_h2j3").getValue();
    
    if (!rpo_h2j3.equalsIgnoreCase("")) {
        parms.put("rpo_h2j3", "rpo_h2j3");
    }

    String rpo_h2j1 = mm.getParamByName("rpo_h2j1").getValue();
    
    if (!rpo_h2j1.equalsIgnoreCase("")) {
        parms.put("rpo_h2j1", "rpo_h2j1");
    }
    
    String rpo_h3j1 = mm.getParamByName("rpo_h3j1").getValue();
    
    if (!rpo_h3j1.equalsIgnoreCase("")) {
        parms.put("rpo_h3j1", "rpo_h3j1");
    }
    
    String rpo_h3j2 = mm.getParamByName("rpo_h3j2").getValue();
    
    if (!rpo_h3j2.equalsIgnoreCase("")) {
        parms.put("rpo_h3j2", "rpo_h3j2");
    }
    
    String rpo_h4j1 = mm.getParamByName("rpo_h4j1").getValue();
    if (!rpo_h4j1.equalsIgnoreCase("")) {
        parms.put("rpo_h4j1", "rpo_h4j1");
    }
    
    String rpo_h1j4 = mm.getParamByName("rpo_h1j4").getValue();
    if (!rpo_h1j4.equalsIgnoreCase("")) {
        parms.put("rpo_h1j4", "rpo_h1j4");
    }
    
    String rpo_h2j4 = mm.getParamByName("rpo_h2j4").getValue();
    if (!rpo_h2j4.equalsIgnoreCase("")) {
        parms.put("rpo_h2j4", "rpo_h2j4");
    }
    
    String rpo_h3j4 = mm.getParamByName("rpo_h3j4").getValue();
    if (!rpo_h3j4.equalsIgnoreCase("")) {
        parms.put("rpo_h3j4", "rpo_h3j4");
    }
    
    String rpo_h4j2 = mm.getParamByName("rpo_h4j2").getValue();
    if (!rpo_h4j2.equalsIgnoreCase("")) {
        parms.put("rpo_h4j2", "rpo_h4j2");
    }
    
    String rpo_h4j3 = mm.getParamByName("rpo_h4j3").getValue();
    if (!rpo_h4j3.equalsIgnoreCase("")) {
        parms.put("rpo_h4j3", "rpo_h4j3");
    }

    String rpo_h1h3 = mm.getParamByName("rpo_h1h3").getValue();
    if (!rpo_h1h3.equalsIgnoreCase("")) {
        parms.put("rpo_h1h3", "rpo_h1h3");
    }
    
    String rpo_h2h3 = mm.getParamByName("rpo_h2h3").getValue();
    if (!rpo_h2h3.equalsIgnoreCase("")) {
        parms.put("rpo_h2h3", "rpo_h2h3");
    }
    
    // cycleperiod and the backup and monitor values below are added after the loop without any
    // comparison against the server's options. So only an empty value keeps them out of the
    // options call.
    String cycleperiod = mm.getParamByName("cycleperiod").getValue();

    if (!cycleperiod.equalsIgnoreCase("")) {
      parms.put("cycleperiod", "cycleperiod");
    }

    // The warning and severe thresholds are accepted only when the server reports a threshold
    // option with the same sequence. Otherwise their key stays in parms and fails the command.
    String dsRPOwarning_h1j2 = mm.getParamByName("dsRPOwarning_h1j2").getValue();
    if (!dsRPOwarning_h1j2.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h1j2", "dsRPOwarning_h1j2");
    }

    String dsRPOwarning_h1j3 = mm.getParamByName("dsRPOwarning_h1j3").getValue();
    
    if (!dsRPOwarning_h1j3.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h1j3", "dsRPOwarning_h1j3");
    }
        
    String dsRPOwarning_h2j1 = mm.getParamByName("dsRPOwarning_h2j1").getValue();
    
    if (!dsRPOwarning_h2j1.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h2j1", "dsRPOwarning_h2j1");
    }
            
    String dsRPOwarning_h2j3 = mm.getParamByName("dsRPOwarning_h2j3").getValue();
    
    if (!dsRPOwarning_h2j3.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h2j3", "dsRPOwarning_h2j3");
    }
    
    String dsRPOwarning_h3j1 = mm.getParamByName("dsRPOwarning_h3j1").getValue();
    
    if (!dsRPOwarning_h3j1.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h3j1", "dsRPOwarning_h3j1");
    }
    
    String dsRPOwarning_h3j2 = mm.getParamByName("dsRPOwarning_h3j2").getValue();
    
    if (!dsRPOwarning_h3j2.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h3j2", "dsRPOwarning_h3j2");
    }
    
    String dsRPOwarning_h4j1 = mm.getParamByName("dsRPOwarning_h4j1").getValue();
    if (!dsRPOwarning_h4j1.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h4j1", "dsRPOwarning_h4j1");
    }
    
    String dsRPOwarning_h1j4 = mm.getParamByName("dsRPOwarning_h1j4").getValue();
    if (!dsRPOwarning_h1j4.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h1j4", "dsRPOwarning_h1j4");
    }
    
    String dsRPOwarning_h2j4 = mm.getParamByName("dsRPOwarning_h2j4").getValue();
    if (!dsRPOwarning_h2j4.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h2j4", "dsRPOwarning_h2j4");
    }
    
    String dsRPOwarning_h3j4 = mm.getParamByName("dsRPOwarning_h3j4").getValue();
    if (!dsRPOwarning_h3j4.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h3j4", "dsRPOwarning_h3j4");
    }
    
    String dsRPOwarning_h4j2 = mm.getParamByName("dsRPOwarning_h4j2").getValue();
    if (!dsRPOwarning_h4j2.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h4j2", "dsRPOwarning_h4j2");
    }
    
    String dsRPOwarning_h4j3 = mm.getParamByName("dsRPOwarning_h4j3").getValue();
    if (!dsRPOwarning_h4j3.equalsIgnoreCase("")) {
        parms.put("dsRPOwarning_h4j3", "dsRPOwarning_h4j3");
    }


    // Built later with the sequence name H1-H2, unlike the J-pair thresholds above.
    String svcRPOwarning_h1h2 = mm.getParamByName("svcRPOwarning_h1h2").getValue();
    if (!svcRPOwarning_h1h2.equalsIgnoreCase("")) {
        parms.put("svcRPOwarning_h1h2", "svcRPOwarning_h1h2");
    }
    
    String dsRPOsevere_h1j2 = mm.getParamByName("dsRPOsevere_h1j2").getValue();
    if (!dsRPOsevere_h1j2.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h1j2", "dsRPOsevere_h1j2");
    }

    String dsRPOsevere_h1j3 = mm.getParamByName("dsRPOsevere_h1j3").getValue();
    
    if (!dsRPOsevere_h1j3.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h1j3", "dsRPOsevere_h1j3");
    }
        
    String dsRPOsevere_h2j1 = mm.getParamByName("dsRPOsevere_h2j1").getValue();
    
    if (!dsRPOsevere_h2j1.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h2j1", "dsRPOsevere_h2j1");
    }
            
    String dsRPOsevere_h2j3 = mm.getParamByName("dsRPOsevere_h2j3").getValue();
    
    if (!dsRPOsevere_h2j3.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h2j3", "dsRPOsevere_h2j3");
    }
    
    String dsRPOsevere_h3j1 = mm.getParamByName("dsRPOsevere_h3j1").getValue();
    
    if (!dsRPOsevere_h3j1.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h3j1", "dsRPOsevere_h3j1");
    }
    
    String dsRPOsevere_h3j2 = mm.getParamByName("dsRPOsevere_h3j2").getValue();
    
    if (!dsRPOsevere_h3j2.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h3j2", "dsRPOsevere_h3j2");
    }
    
    String dsRPOsevere_h4j1 = mm.getParamByName("dsRPOsevere_h4j1").getValue();
    if (!dsRPOsevere_h4j1.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h4j1", "dsRPOsevere_h4j1");
    }
    
    String dsRPOsevere_h1j4 = mm.getParamByName("dsRPOsevere_h1j4").getValue();
    if (!dsRPOsevere_h1j4.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h1j4", "dsRPOsevere_h1j4");
    }
    
    String dsRPOsevere_h2j4 = mm.getParamByName("dsRPOsevere_h2j4").getValue();
    if (!dsRPOsevere_h2j4.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h2j4", "dsRPOsevere_h2j4");
    }
    
    String dsRPOsevere_h3j4 = mm.getParamByName("dsRPOsevere_h3j4").getValue();
    if (!dsRPOsevere_h3j4.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h3j4", "dsRPOsevere_h3j4");
    }
    
    String dsRPOsevere_h4j2 = mm.getParamByName("dsRPOsevere_h4j2").getValue();
    if (!dsRPOsevere_h4j2.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h4j2", "dsRPOsevere_h4j2");
    }
    
    String dsRPOsevere_h4j3 = mm.getParamByName("dsRPOsevere_h4j3").getValue();
    if (!dsRPOsevere_h4j3.equalsIgnoreCase("")) {
        parms.put("dsRPOsevere_h4j3", "dsRPOsevere_h4j3");
    }
    
    String svcRPOsevere_h1h2 = mm.getParamByName("svcRPOsevere_h1h2").getValue();
    if (!svcRPOsevere_h1h2.equalsIgnoreCase("")) {
        parms.put("svcRPOsevere_h1h2", "svcRPOsevere_h1h2");
    }

    
    // These five FlashCopy flag parameters are consumed only inside the ESSFCOptions branch. If
    // the session reports no ESSFCOptions, they remain in parms and the command fails with
    // RM_Chsess.chsess.2.
    String dspmir = mm.getParamByName("dspmir").getValue();

    if (!dspmir.equalsIgnoreCase("")) {
      parms.put("dspmir", "dspmir");
    }

    String dstgtpprc = mm.getParamByName("dstgtpprc").getValue();

    if (!dstgtpprc.equalsIgnoreCase("")) {
      parms.put("dstgtpprc", "dstgtpprc");
    }

    String dsinc = mm.getParamByName("dsinc").getValue();

    if (!dsinc.equalsIgnoreCase("")) {
      parms.put("dsinc", "dsinc");
    }

    String dspers = mm.getParamByName("dspers").getValue();

    if (!dspers.equalsIgnoreCase("")) {
      parms.put("dspers", "dspers");
    }

    String dsnocpy = mm.getParamByName("dsnocpy").getValue();

    if (!dsnocpy.equalsIgnoreCase("")) {
      parms.put("dsnocpy", "dsnocpy");
    }

    String queryInterval = mm.getParamByName("queryinterval").getValue();

    if (!queryInterval.equalsIgnoreCase("")) {
      parms.put("queryinterval", "queryinterval");
    }

    String resetInterval = mm.getParamByName("resetinterval").getValue();

    if (!resetInterval.equalsIgnoreCase("")) {
      parms.put("resetinterval", "resetinterval");
    }

    // Backup settings for the H1 role. They are added after the loop without checking that the
    // session reports a matching option.
    String backupfreq_h1 = mm.getParamByName("backupfreq_h1").getValue();

    if (!backupfreq_h1.equalsIgnoreCase("")) {
      parms.put("backupfreq_h1", "backupfreq_h1");
    }

    String min_retention_h1 = mm.getParamByName("minretention_h1").getValue();

    if (!min_retention_h1.equalsIgnoreCase("")) {
      parms.put("minretention_h1", "minretention_h1");
    }
    
    String backupretention_h1 = mm.getParamByName("backupretention_h1").getValue();

    if (!backupretention_h1.equalsIgnoreCase("")) {
      parms.put("backupretention_h1", "backupretention_h1");
    }

    String snapshotretention_h1 = mm.getParamByName("snapshotretention_h1").getValue();

    if (!snapshotretention_h1.equalsIgnoreCase("")) {
      parms.put("snapshotretention_h1", "snapshotretention_h1");
    }

    // The recover flags are consumed only by the BackupRecoveryOptions branch. That branch removes
    // both keys whether or not their values changed a flag.
    String recovernocopy_h1r1 = mm.getParamByName("recovernocopy_h1r1").getValue();
    
    if (!recovernocopy_h1r1.equalsIgnoreCase("")) {
      parms.put("recovernocopy_h1r1", "recovernocopy_h1r1");
    }

    String recoverpersistent_h1r1 = mm.getParamByName("recoverpersistent_h1r1").getValue();
    
    if (!recoverpersistent_h1r1.equalsIgnoreCase("")) {
      parms.put("recoverpersistent_h1r1", "recoverpersistent_h1r1");
    }

    String expireautoroll_h1 = mm.getParamByName("expireautoroll_h1").getValue();
    
    if (!expireautoroll_h1.equalsIgnoreCase("")) {
      parms.put("expireautoroll_h1", "expireautoroll_h1");
    }

    String allowexpire_h1 = mm.getParamByName("allowexpire_h1").getValue();
    
    if (!allowexpire_h1.equalsIgnoreCase("")) {
      parms.put("allowexpire_h1", "allowexpire_h1");
    }

    // svccopyrate is applied only to SVCFCOptions whose sequence is unnamed, H1-T1 or B1-R1. If
    // the session has none of those, the key is never removed and the command fails on it.
    String svccopyrate = mm.getParamByName("svccopyrate").getValue();

    if (!svccopyrate.equalsIgnoreCase("")) {
      parms.put("svccopyrate", "svccopyrate");
    }

    // Applied only to an SVCFCOptions whose sequence is H2-I2.
    String svccopyrate_h2i2 = mm.getParamByName("svccopyrate_h2i2").getValue();
    
    if (!svccopyrate_h2i2.equalsIgnoreCase("")) {
      parms.put("svccopyrate_h2i2", "svccopyrate_h2i2");
    }
    
    // svcinc is applied to every SVCFCOptions the session returns, whatever its sequence.
    String svcinc = mm.getParamByName("svcinc").getValue();

    if (!svcinc.equalsIgnoreCase("")) {
      parms.put("svcinc", "svcinc");
    }

    // The pool text is passed as given to the SVCBackupRecoveryOptions constructor in the option
    // loop.
    String svcpool = mm.getParamByName(SVC_RECOVERY_POOL).getValue();

    if (!svcpool.equalsIgnoreCase("")) {
      parms.put("recoverypool", "recoverypool");
    }

    // defaultrecoverypool with a yes value overrides any recoverypool value with the marker
    // "-parent pool-" and records the key.
    MetaParameter defaultpool = mm.getParamByName(SVC_DEFAULT_RECOVERY_POOL);
    if ((defaultpool != null) && (defaultpool.getValue() != null)) {
      boolean useDefaultPool = isYesValue(defaultpool.getValue());
      if (useDefaultPool) {
      svcpool = "-parent pool-";
      parms.put("recoverypool", "recoverypool");
      }
    }

    String snapshotpool = mm.getParamByName(SVC_SNAPSHOT_POOL).getValue();

    if (!snapshotpool.equalsIgnoreCase("")) {
      parms.put("snapshotpool", "snapshotpool");
    }

    // defaultsnapshotpool with a yes value overrides any snapshotpool value with "-1" and records
    // the key.
    MetaParameter defaultsnappool = mm.getParamByName(SVC_DEFAULT_SNAPSHOT_POOL);
    if ((defaultsnappool != null) && (defaultsnappool.getValue() != null)) {
      boolean useDefaultSnapPool = isYesValue(defaultsnappool.getValue());
      if (useDefaultSnapPool) {
      snapshotpool = "-1";
      parms.put("snapshotpool", "snapshotpool");
      }
    }

    // Association values are stored as given, not as parameter names. The ZOSSysplexOrSystemName
    // branch reads them back with parms.remove and passes them to validateZosAssociation.
    if ( !"".equals(mm.getParamByName(ZOS_SYSTEM_ASSOC).getValue()) ) {
      parms.put("zosSystem" , mm.getParamByName(ZOS_SYSTEM_ASSOC).getValue());
    }
    if ( !"".equals(mm.getParamByName(ZOS_SYSPLEX_ASSOC).getValue()) ) {
      parms.put("zosSysplex" , mm.getParamByName(ZOS_SYSPLEX_ASSOC).getValue());
    }
    if ( !"".equals(mm.getParamByName(ZOS_SYSTEM_ASSOC_H1H2).getValue()) ) {
      parms.put("zosSystemh1h2" , mm.getParamByName(ZOS_SYSTEM_ASSOC_H1H2).getValue());
    }
    if ( !"".equals(mm.getParamByName(ZOS_SYSPLEX_ASSOC_H1H2).getValue()) ) {
      parms.put("zosSysplexh1h2" , mm.getParamByName(ZOS_SYSPLEX_ASSOC_H1H2).getValue());
    }
    if ( !"".equals(mm.getParamByName(ZOS_SYSTEM_ASSOC_H3H4).getValue()) ) {
      parms.put("zosSystemh3h4" , mm.getParamByName(ZOS_SYSTEM_ASSOC_H3H4).getValue());
    }
    if ( !"".equals(mm.getParamByName(ZOS_SYSPLEX_ASSOC_H3H4).getValue()) ) {
      parms.put("zosSysplexh3h4" , mm.getParamByName(ZOS_SYSPLEX_ASSOC_H3H4).getValue());
    }

    // Site locations are stored raw under siteNlocation keys. The later site calls use the local
    // variables and only remove these keys.
    String site1 = mm.getParamByName("site1loc").getValue();

    if (!site1.equalsIgnoreCase("")) {
      parms.put("site1location", site1);
    }

    String site2 = mm.getParamByName("site2loc").getValue();

    if (!site2.equalsIgnoreCase("")) {
      parms.put("site2location", site2);
    }

    String site3 = mm.getParamByName("site3loc").getValue();

    if (!site3.equalsIgnoreCase("")) {
      parms.put("site3location", site3);
    }

    String site4 = mm.getParamByName("site4loc").getValue();

    if (!site4.equalsIgnoreCase("")) {
      parms.put("site4location", site4);
    }

    // disableHSIB stays "" when the command defines no such parameter, so the non-empty test
    // treats it as not given. The same pattern guards the other optional parameters below.
    String disableHSIB = "";
    MetaParameter disableHSIBParam = mm.getParamByName(DISABLE_HSIB);
    if (disableHSIBParam != null) {
      disableHSIB = disableHSIBParam.getValue();
    }
    if (!disableHSIB.equalsIgnoreCase("")) {
      parms.put(DISABLE_HSIB, disableHSIB);
    }

    String disableHSIBH1H2 = "";
    MetaParameter disableHSIBH1H2Param = mm.getParamByName(DISABLE_HSIBH1H2);
    if (disableHSIBH1H2Param != null) {
      disableHSIBH1H2 = disableHSIBH1H2Param.getValue();
    }
    if (!disableHSIBH1H2.equalsIgnoreCase("")) {
      parms.put(DISABLE_HSIBH1H2, disableHSIBH1H2);
    }

    String disableHSIBH1H3 = "";
    MetaParameter disableHSIBH1H3Param = mm.getParamByName(DISABLE_HSIBH1H3);
    if (disableHSIBH1H3Param != null) {
      disableHSIBH1H3 = disableHSIBH1H3Param.getValue();
    }
    if (!disableHSIBH1H3.equalsIgnoreCase("")) {
      parms.put(DISABLE_HSIBH1H3, disableHSIBH1H3);
    }

    String disableHSIBH2H3 = "";
    MetaParameter disableHSIBH2H3Param = mm.getParamByName(DISABLE_HSIBH2H3);
    if (disableHSIBH2H3Param != null) {
      disableHSIBH2H3 = disableHSIBH2H3Param.getValue();
    }
    if (!disableHSIBH2H3.equalsIgnoreCase("")) {
      parms.put(DISABLE_HSIBH2H3, disableHSIBH2H3);
    }
    
    String configurationLoadPolicy = "";
    MetaParameter configurationLoadPolicyParam = mm.getParamByName(CONFIGURATION_LOAD_POLICY);
    if ( configurationLoadPolicyParam != null ) {
       configurationLoadPolicy = configurationLoadPolicyParam.getValue();
    }
    if (!configurationLoadPolicy.equalsIgnoreCase("")) {
      parms.put(CONFIGURATION_LOAD_POLICY, configurationLoadPolicy);
    }
    
    String plannedPolicy = "";
    MetaParameter plannedPolicyParam = mm.getParamByName(PLANNED_POLICY);
    if ( plannedPolicyParam != null ) {
       plannedPolicy = plannedPolicyParam.getValue();
    }
    if (!plannedPolicy.equalsIgnoreCase("")) {
      parms.put(PLANNED_POLICY, plannedPolicy);
    }
    
    String unplannedPolicy = "";
    MetaParameter unplannedPolicyParam = mm.getParamByName(UNPLANNED_POLICY);
    if ( unplannedPolicyParam != null ) {
       unplannedPolicy = unplannedPolicyParam.getValue();
    }
    if (!unplannedPolicy.equalsIgnoreCase("")) {
      parms.put(UNPLANNED_POLICY, unplannedPolicy);
    }
    
    // Stored under RESET_PERSISTENT_RESERVE. The local string is what the
    // ResetSecondaryReserveOption branch later tests with isYesValue.
    String strResetSecondaryReserves = "";
    MetaParameter resetSecondaryReservesParam = mm.getParamByName("rmreserves");
    if ( resetSecondaryReservesParam != null ) {
      strResetSecondaryReserves = resetSecondaryReservesParam.getValue();
    }
    if (!strResetSecondaryReserves.equalsIgnoreCase("")) {
      parms.put(RESET_PERSISTENT_RESERVE, strResetSecondaryReserves);
    }

    // The raw value is kept under the key FAIL_IF_TGT_ONLINE, which differs from the parameter
    // name, and is also traced.
    String failTgtOnline = mm.getParamByName(FAIL_IF_TGT_ONLINE_CONSTANT).getValue();
    if (!failTgtOnline.equalsIgnoreCase("")) {
      CSMCLILog.log.trace(this, METHOD, "Fail MM is set to "+failTgtOnline);
      parms.put("FAIL_IF_TGT_ONLINE", failTgtOnline);
    }

    // Only the key is stored here. The ESSFCOptions branch reads the local string for its yes or
    // no decision.
    String failIfTgtOnlineFC = mm.getParamByName(FAIL_IF_TGT_ONLINE_FC).getValue();
    if (!failIfTgtOnlineFC.equalsIgnoreCase("")) {
    	parms.put(FAIL_IF_TGT_ONLINE_FC, FAIL_IF_TGT_ONLINE_FC);
    }
    
    String resetTgtReserveFC = mm.getParamByName(RESET_TGT_RESERVE_FC).getValue();
    if (!resetTgtReserveFC.equalsIgnoreCase("")) {
    	parms.put(RESET_TGT_RESERVE_FC, RESET_TGT_RESERVE_FC);
    }
    
    String inhibitTgtWritesFC = mm.getParamByName(INHIBIT_TGT_WRITES_FC).getValue();
    if (!inhibitTgtWritesFC.equalsIgnoreCase("")) {
    	parms.put(INHIBIT_TGT_WRITES_FC, INHIBIT_TGT_WRITES_FC);
    }

    // aftersuspend keeps the raw value. After the loop only release and hold, ignoring case,
    // become a FreezePolicyOption.
    String freezeString = "";
    MetaParameter afterSuspendParam = mm.getParamByName("aftersuspend");
    if (afterSuspendParam != null) 
    {
      freezeString = afterSuspendParam.getValue();
    }

    if (!freezeString.equalsIgnoreCase("")) 
    {
      parms.put("aftersuspend", freezeString);
    }
    
    // manageHSParam is reused for each swap parameter below. Each non-empty value is stored raw
    // because the option branches read it back with isYesValue.
    MetaParameter manageHSParam = mm.getParamByName(MANAGE_H1H2_WITH_HYPERSWAP);
    if (manageHSParam != null) 
    {
      String manageHsValue = manageHSParam.getValue();
      if (!manageHsValue.equalsIgnoreCase("")) 
      {
        parms.put(MANAGE_H1H2_WITH_HYPERSWAP, manageHsValue);
      }
    }

    manageHSParam = mm.getParamByName(MANAGE_H1H3_WITH_HYPERSWAP);
    if (manageHSParam != null) 
    {
      String manageHsValue = manageHSParam.getValue();
      if (!manageHsValue.equalsIgnoreCase("")) 
      {
        parms.put(MANAGE_H1H3_WITH_HYPERSWAP, manageHsValue);
      }
    }
    
    manageHSParam = mm.getParamByName(MANAGE_H2H3_WITH_HYPERSWAP );
    if (manageHSParam != null) 
    {
      String manageHsValue = manageHSParam.getValue();
      if (!manageHsValue.equalsIgnoreCase("")) 
      {
        parms.put(MANAGE_H2H3_WITH_HYPERSWAP, manageHsValue);
      }
    }
    
    manageHSParam = mm.getParamByName(MANAGE_H3H4_WITH_HYPERSWAP);
    if (manageHSParam != null) 
    {
      String manageHsValue = manageHSParam.getValue();
      if (!manageHsValue.equalsIgnoreCase("")) 
      {
        parms.put(MANAGE_H3H4_WITH_HYPERSWAP, manageHsValue);
      }
    }
    
    manageHSParam = mm.getParamByName(MANAGE_H1H4_WITH_HYPERSWAP);
    if (manageHSParam != null) 
    {
      String manageHsValue = manageHSParam.getValue();
      if (!manageHsValue.equalsIgnoreCase("")) 
      {
        parms.put(MANAGE_H1H4_WITH_HYPERSWAP, manageHsValue);
      }
    }
    
    manageHSParam = mm.getParamByName( MANAGE_H1H2_WITH_OPENSWAP );
    if (manageHSParam != null) 
    {
      String manageOSValue = manageHSParam.getValue();
      if (!manageOSValue.equalsIgnoreCase("")) 
      {
        parms.put(MANAGE_H1H2_WITH_OPENSWAP, manageOSValue);
      } 
    }
    
    manageHSParam = mm.getParamByName(DISABLE_OPEN_SWAP);
    if (manageHSParam != null) 
    {
      String disableOSValue = manageHSParam.getValue();
      if (!disableOSValue.equalsIgnoreCase("")) 
      {
        parms.put(DISABLE_OPEN_SWAP, disableOSValue);
      } 
    }

    // reflash and preventreflash are read back with parms.get in their option branches and removed
    // through addOption.
    MetaParameter reflashParam = mm.getParamByName("reflash");
    if (reflashParam != null) {
      String reflashValue = reflashParam.getValue();
      if (!reflashValue.equalsIgnoreCase("")) {
        parms.put("reflash", reflashValue);
      } 
    }
    MetaParameter preventreflashParam = mm.getParamByName("preventreflash");
    if (preventreflashParam != null) {
      String reflashValue = preventreflashParam.getValue();
      if (!reflashValue.equalsIgnoreCase("")) {
        parms.put("preventreflash", reflashValue);
      } 
    }
    
    // Hardware reserve and hardened-freeze values are stored raw. Their branches take them out
    // with parms.remove, which returns null when the parameter was not given.
    MetaParameter hardwareReservesParam = mm.getParamByName(HARDWARE_RESERVES);
    if (hardwareReservesParam != null) {
      String hardwareReservesStr = hardwareReservesParam.getValue();
      if (!hardwareReservesStr.equalsIgnoreCase("")) {
        parms.put(HARDWARE_RESERVES, hardwareReservesStr);
      }     
    }
        
    MetaParameter hardenedFreezeParam = mm.getParamByName(HARDENED_FREEZE);
    if (hardenedFreezeParam != null) {
      String hardenedFreezeStr = hardenedFreezeParam.getValue();
      if (!hardenedFreezeStr.equalsIgnoreCase("")) {
        parms.put(HARDENED_FREEZE, hardenedFreezeStr);
      }     
    }
    
    hardenedFreezeParam = mm.getParamByName(HARDENED_FREEZEH1H2);
    if (hardenedFreezeParam != null) {
      String hardenedFreezeStr = hardenedFreezeParam.getValue();
      if (!hardenedFreezeStr.equalsIgnoreCase("")) {
        parms.put(HARDENED_FREEZEH1H2, hardenedFreezeStr);
      }     
    }
    
    hardenedFreezeParam = mm.getParamByName(HARDENED_FREEZEH1H3);
    if (hardenedFreezeParam != null) {
      String hardenedFreezeStr = hardenedFreezeParam.getValue();
      if (!hardenedFreezeStr.equalsIgnoreCase("")) {
        parms.put(HARDENED_FREEZEH1H3, hardenedFreezeStr);
      }     
    }
    
    hardenedFreezeParam = mm.getParamByName(HARDENED_FREEZEH2H3);
    if (hardenedFreezeParam != null) {
      String hardenedFreezeStr = hardenedFreezeParam.getValue();
      if (!hardenedFreezeStr.equalsIgnoreCase("")) {
        parms.put(HARDENED_FREEZEH2H3, hardenedFreezeStr);
      }     
    }
    
    // Change-volume, auto-restart, and HyperSwap priority and site-selection values follow the
    // same raw-value pattern and are consumed in their option branches.
    MetaParameter enableChangeVolumesParam = mm.getParamByName("enableChangeVolumes");
    if (enableChangeVolumesParam != null) {
        String enableChangeVolumesStr = enableChangeVolumesParam.getValue();
        if (!enableChangeVolumesStr.equalsIgnoreCase("")) {
          parms.put("enableChangeVolumes", enableChangeVolumesStr);
        }
    }
    
    MetaParameter enableAutoRestartParam = mm.getParamByName("enableAutoRestart");
    if (enableAutoRestartParam != null) {
        String enableAutoRestartStr = enableAutoRestartParam.getValue();
        if (!enableAutoRestartStr.equalsIgnoreCase("")) {
          parms.put("enableAutoRestart", enableAutoRestartStr);
        }
    }
    
    MetaParameter autoRestartDelayParam = mm.getParamByName("autoRestartDelay");
    if (autoRestartDelayParam != null) {
        String autoRestartDelayStr = autoRestartDelayParam.getValue();
        if (!autoRestartDelayStr.equalsIgnoreCase("")) {
          parms.put("autoRestartDelay", autoRestartDelayStr);
        }
    }

    // priorityHS is validated only inside the HyperSwapPriorityOption branch, against the role
    // count of the session's copy rules.
    MetaParameter hsPriorityParam = mm.getParamByName("priorityHS");
    if (hsPriorityParam != null) {
        String hsPriorityStr = hsPriorityParam.getValue();
        if (!hsPriorityStr.equalsIgnoreCase("")) {
          parms.put("priorityHS", hsPriorityStr);
        }
    }

    MetaParameter hsSiteSelectionParam = mm.getParamByName("siteSelectionHS");
    if (hsSiteSelectionParam != null) {
        String hsSiteSelectionStr = hsSiteSelectionParam.getValue();
        if (!hsSiteSelectionStr.equalsIgnoreCase("")) {
          parms.put("siteSelectionHS", hsSiteSelectionStr);
        }
    }
    
    // A rename must stand alone: with no other parameter and no new name the command fails, and
    // any collected parameter plus a new name is rejected as mutually exclusive.
    if (parms.isEmpty()) {
      if (!renameSession) {
      throw getRmCliMetaProcessExceptionLocal( mm, "RM_Chsess.chsess.noparameters", new String[] { RmGlobal.getTimestamp(), schedule });
      }
      }
    else 
      if (renameSession) {
        throw getRmCliMetaProcessExceptionLocal( mm, "RM_Chsess.chsess.renameMutuallyExclusive", new String[] { RmGlobal.getTimestamp(), schedule });
        }

    if (!quiet) {
      // The prompt text comes from the message catalog. replaceFirst puts the session name in
      // place of the first {$session_name} placeholder; the braces and dollar sign are escaped
      // because the pattern is a regular expression.
      String message = s_cliMessages.getString("RM_Chsess.chsess.confirm");
      message = message.replaceFirst("\\{\\$session_name\\}", sessionName);

      // Declining stops the command with RM_Chsess.chsess.4 before any server call, so nothing has
      // been changed.
      if (!RmGlobal.commandPrompt(message)) {
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.4", new Object[] { new Date(), sessionName });
      }

    }

    // Collects the CmdResult of each server change in the order made: group, sites, then options.
    // It travels in the final exception, or in the exception of the first failing call.
    final ArrayList results = new ArrayList();
    CmdResult cmdResult = null;
    // Raised in the option loop when any server option is an RPOXIVOption. It then decides whether
    // the unnamed, H1-H3 and H2-H3 RPO values are built as RPOXIVOption.
    boolean useXIVRPOOption = false;
    try
    {
      // Options to send. Mostly built in the loop and then extended with the fixed-name options;
      // association options may be inserted at index 0.
      List<Options> theOptions = new ArrayList();
         
      // The same proxy serves every server call of this command.
      final SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
      // Fetched before the rename check, so a failed lookup also stops a rename. Its copy rules
      // drive the type, rule-set and association choices later.
      SessionInfo session = rmClient.getSessionInfo(sessionName);
      // The session lookup is allowed to report IWNR1598E and still continue; every other failure
      // stops the command before any change is made.
      if ((!session.isSuccessful()) && (!"IWNR1598E".equals(session.getMsgKey()))) {
        CSMCLILog.log.trace(this, METHOD, "get session call failed with result type = ", new String[] { String.valueOf(session.getResultType()) });

        throw getRmMetaProcessExceptionLocal(mm, session);
      }

      if (renameSession) {
        // The new name is validated only here, after the current session has been found.
        RmGlobal.validateSessionName(mm, newSessionName);
        cmdResult = rmClient.changeSessionName(sessionName, newSessionName);
        CSMCLILog.log.exit(this, METHOD);
        // The rename result is reported through the exception path, which ends the command here;
        // no option is changed in the same call.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
      }

      CSMCLILog.log.trace(this, METHOD, "calling get options with session name = " + sessionName);

      // The current options are the base for the rebuild. Any result type other than INFO_RESULT
      // stops the command, which also makes the cast to OptionsInfo below valid.
      cmdResult = rmClient.getOptions(sessionName);
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
        CSMCLILog.log.trace(this, METHOD, "get options call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });

        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
      }

      OptionsInfo optionsInfo = (OptionsInfo)cmdResult;
      Options[] options = optionsInfo.getOptions();


      // A session of type HSIB needs an association whether or not any option in this command
      // touches HyperSwap.
      String sessType = session.getCopyRules().getType();
      if (sessType.equals("HSIB")) {
        isZOSAssociationRequired = true;
      }

      // Runs before anything is rebuilt. It combines the server's current HyperSwap and Open
      // HyperSwap state with the raw parameters, so an invalid combination fails before any
      // change.
      validateHyperSwapOpenSwapOptions(mm, options, session );
      // for Metro Mirror - Metro Mirror, a general hardened freeze value applies to every pair
      if ( "Metro Mirror - Metro Mirror".equals(session.getCopyRules().getName()) ) {
        // The general hardened-freeze value is fanned out to the three pair keys only when the
        // session already reports a hardened-freeze option; otherwise the general key stays and
        // the option loop looks it up for options without a sequence name.
        if ( parms.containsKey("enableHardenedFreeze") && sessHasHFOption( options ) ){
          String hfValue = parms.remove( "enableHardenedFreeze" );
          parms.put( "enableH1H2HardenedFreeze", hfValue );
          parms.put( "enableH2H3HardenedFreeze", hfValue );
          parms.put( "enableH1H3HardenedFreeze", hfValue );
        }
      }

      CmdFlags cmdFlags = null;
      CmdFlagOption[] flagOptions = null;
      // These sets hold the RPO, warning and severe options the server reports. After the loop
      // each user value is accepted only if one of these has the same sequence.
      Set<RPOOption> rpoOptionsFromServer = new HashSet<RPOOption>();
      Set<RPOWarningLevelThresholdOption> rpoWarningOptionsFromServer = new HashSet<RPOWarningLevelThresholdOption>();
      Set<RPOSevereLevelThresholdOption> rpoSevereOptionsFromServer = new HashSet<RPOSevereLevelThresholdOption>();
      
      // Each server option is replaced or left out according to the user's values. Options that
      // are not re-added here are not part of the list sent to the server.
      for (int i = 0; i < options.length; i++) {
    // get options to grab rpo flags
        if (options[i] instanceof RPOXIVOption ) {
          // Tested first so the flag is raised; the option still joins the same RPOOption set as
          // the plain kind.
          useXIVRPOOption=true;
          rpoOptionsFromServer.add((RPOOption)options[i]);
        } else if (options[i] instanceof RPOOption ) {
          rpoOptionsFromServer.add((RPOOption)options[i]);
        }
        if (options[i] instanceof RPOWarningLevelThresholdOption ) {
          rpoWarningOptionsFromServer.add((RPOWarningLevelThresholdOption)options[i]);
        }
        
        if (options[i] instanceof RPOSevereLevelThresholdOption ) {
          rpoSevereOptionsFromServer.add((RPOSevereLevelThresholdOption)options[i]);
        }
        // The FlashCopy flag set is rebuilt as a whole: the flags the session has now are the
        // base, and each yes or no from the command adds or removes one.
        if ((options[i] instanceof ESSFCOptions)) {
          // The server's FlashCopy options object; its current flags seed cmdList.
          ESSFCOptions opts = (ESSFCOptions)options[i];
          cmdFlags = opts.getFlags();
          // Worked example: the session has INCREMENTAL and NO_COPY, dsinc is no and dsnocpy is
          // empty. INCREMENTAL is removed and NO_COPY stays, with FULL_COPY dropped, giving the
          // single flag NO_COPY.
          flagOptions = cmdFlags.getCmdOptions();
          // we have to replace all options
          Hashtable cmdList = new Hashtable();
          // cmdList maps each flag name to itself, so containsKey and remove work on names. null
          // slots in the server's flag array are skipped.
          for (int j = 0; j < flagOptions.length; j++) {
            CSMCLILog.log.trace(this, METHOD, "flagOptions[" + j + "] = " + flagOptions[j]);

            if (flagOptions[j] != null) {
              cmdList.put(flagOptions[j].getOptionName(), flagOptions[j].getOptionName());
            }
    
          }
        
          // For each flag, "no" removes it, "yes" adds it, and an empty value keeps whatever the
          // session already had.
          if (isNoValue(dsinc)) {
            cmdList.remove("INCREMENTAL");
          } else if ((isYesValue(dsinc)) || (cmdList.containsKey("INCREMENTAL"))) {
            cmdList.put("INCREMENTAL", "INCREMENTAL");
        }
    
          if (isNoValue(dspers)) {
            cmdList.remove("PERSISTENT");
          } else if ((isYesValue(dspers)) || (cmdList.containsKey("PERSISTENT"))) {
            cmdList.put("PERSISTENT", "PERSISTENT");
        }
    
          // NO_COPY and FULL_COPY are kept mutually exclusive: setting one always drops the other.
          if (isNoValue(dsnocpy)) {
            cmdList.remove("NO_COPY");
            cmdList.put("FULL_COPY", "FULL_COPY");
          } else if ((isYesValue(dsnocpy)) || (cmdList.containsKey("NO_COPY"))) {
            cmdList.remove("FULL_COPY"); 
            cmdList.put("NO_COPY", "NO_COPY");
          }
    
          // Only one PMIR flag may be present, so choosing one removes the other two. Any other
          // non-empty value changes nothing here but still fails the dstgtpprc check below.
          if (dspmir.equalsIgnoreCase("no")) {
            // dspmir is compared ignoring case, so "Preferred" and "preferred" behave the same.
            cmdList.put("PMIR_NO", "PMIR_NO");
            cmdList.remove(ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName());
            cmdList.remove(ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName());
          } else if (dspmir.equalsIgnoreCase("preferred")) {
            cmdList.put("PMIR_PREFERRED", "PMIR_PREFERRED");
            cmdList.remove(ESSFCFlashCmdOption.PMIR_NO.getOptionName());
            cmdList.remove(ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName());
          } else if (dspmir.equalsIgnoreCase("required")) {
            cmdList.put("PMIR_REQUIRED", "PMIR_REQUIRED");
            cmdList.remove(ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName());
            cmdList.remove(ESSFCFlashCmdOption.PMIR_NO.getOptionName());
          }

          // These three use ESSFCFlashCmdOption names rather than string literals, so the keys
          // match the names that the server's flags produced in cmdList.
          if (isNoValue(failIfTgtOnlineFC)) {
        	  cmdList.remove(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName());
          } else if ((isYesValue(failIfTgtOnlineFC)) || (cmdList.containsKey(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName()))) {
        	  cmdList.put(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName(), ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName());          
          }
              
          if (isNoValue(resetTgtReserveFC)) {
        	  cmdList.remove(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName());
          } else if ((isYesValue(resetTgtReserveFC)) || (cmdList.containsKey(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName()))) {
        	  cmdList.put(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName(), ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName());     
          }
          
          if (isNoValue(inhibitTgtWritesFC)) {
        	  cmdList.remove(ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName());
          } else if ((isYesValue(inhibitTgtWritesFC)) || (cmdList.containsKey(ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName()))) {
        	  cmdList.put(ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName(), ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName());     
          }
      
          // Allowing a PPRC primary target needs a second confirmation unless the command is
          // quiet, and it defaults to PMIR_NO when no PMIR flag is set. Turning it off also
          // removes every PMIR flag, because those flags depend on it.
          if (parms.containsKey("dstgtpprc")) {
            // Only a yes value enables. Any other non-empty dstgtpprc, not just no, takes the else
            // branch and strips ALLOW_PPRC_PRIMARY and all PMIR flags.
            if (isYesValue(dstgtpprc)) {
              cmdList.put(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName(), ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName());
              if (!quiet) {
                String tgtPprcCMessage = s_cliMessages.getString("RM_Chsess.chsess.5");
                // Refusing this second prompt stops with RM_Chsess.chsess.4. Nothing has been sent
                // to the server yet.
                if (!RmGlobal.commandPrompt(tgtPprcCMessage)) {
                  throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.4", new Object[] { new Date(), sessionName });
                }
              }
            
              if ((!cmdList.containsKey("PMIR_NO")) && (!cmdList.containsKey("PMIR_PREFERRED")) && (!cmdList.containsKey("PMIR_REQUIRED"))) {
                cmdList.put("PMIR_NO", "PMIR_NO");
              }   
            } else {
              cmdList.remove(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName());
              cmdList.remove(ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName());
              cmdList.remove(ESSFCFlashCmdOption.PMIR_NO.getOptionName());
              cmdList.remove(ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName());
            }
          }

          CSMCLILog.log.trace(this, METHOD, "size of cmdList= " + cmdList.size());
          CSMCLILog.log.trace(this, METHOD, "dstgtpprc: " + dstgtpprc);

          
          // A PMIR value is accepted only when the ALLOW_PPRC_PRIMARY flag ends up set, whether
          // from this command or from the session already.
          if ((!dspmir.equalsIgnoreCase("")) && (!cmdList.containsKey(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName()))) {
            // Example: dspmir preferred with dstgtpprc no. ALLOW_PPRC_PRIMARY was removed above,
            // so this check fails with RM_Chsess.chsess.3 naming both parameters.
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.3", new Object[] { new Date(), "dspmir", "dstgtpprc" });
          }

    
          // The array is sized to the number of keys, but names with no match leave their slots
          // null and only log the name.
          CmdFlagOption[] cfOptions = new CmdFlagOption[cmdList.size()];
          int index = 0;
          // Hashtable enumeration order is not insertion order, so the order of flags in cfOptions
          // follows the table's internal layout.
          for (Enumeration e = cmdList.keys(); e.hasMoreElements(); ) {
            String opt = (String)e.nextElement();
    
            if (opt.equalsIgnoreCase("INCREMENTAL")) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.INCREMENTAL;
            } else if (opt.equalsIgnoreCase("PERSISTENT")) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.PERSISTENT;
            } else if (opt.equalsIgnoreCase("NO_COPY")) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.NO_COPY;
            } else if (opt.equalsIgnoreCase("FULL_COPY")) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.FULL_COPY;
            } else if (opt.equalsIgnoreCase("FAIL_FC_SEFC_OUT_OF_SPACE")) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE;
            } else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.ENABLE_SEFC.getOptionName())) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.ENABLE_SEFC;
            } else if (opt.equalsIgnoreCase("PMIR_NO")) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.PMIR_NO;
            } else if (opt.equalsIgnoreCase("PMIR_PREFERRED")) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.PMIR_PREFERRED;
            } else if (opt.equalsIgnoreCase("PMIR_REQUIRED")) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.PMIR_REQUIRED;
            } else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName())) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY;
            } else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName())) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.NO_ONLINE_TARGET;
            } else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName())) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.RESET_TARGET_RESERVE;
            } else if (opt.equalsIgnoreCase(ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName())) {
              cfOptions[(index++)] = ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET;
            } else {
              CSMCLILog.log.trace(this, METHOD, "invalid option: " + opt);
            }
          }
    
          // Hashtable.contains tests values, not keys. These FlashCopy keys map to themselves, so
          // the test matches the key; keys that were never added are skipped.
          if (parms.contains("dsinc")) {
            parms.remove("dsinc");
          }
          if (parms.contains("dspers")) {
            parms.remove("dspers");
          }
          if (parms.contains("dsnocpy")) {
            parms.remove("dsnocpy");
          }
          if (parms.contains("dspmir")) {
            parms.remove("dspmir");
          }
          if (parms.contains("dstgtpprc")) {
            parms.remove("dstgtpprc");
          }
          if (parms.contains("seoption")) {
            parms.remove("seoption");
          }
          if (parms.contains(FAIL_IF_TGT_ONLINE_FC)) {
            parms.remove(FAIL_IF_TGT_ONLINE_FC);
          }
          if (parms.contains(RESET_TGT_RESERVE_FC)) {
            parms.remove(RESET_TGT_RESERVE_FC);
          }
          if (parms.contains(INHIBIT_TGT_WRITES_FC)) {
            parms.remove(INHIBIT_TGT_WRITES_FC);
          }
    
          // The server's flag object is replaced by a new one that holds exactly cfOptions.
          cmdFlags = new CmdFlags();
          cmdFlags.setCmdOptions(cfOptions);
    
          ESSFCOptions o = new ESSFCOptions();
          // Fetched again for each ESSFCOptions. Unlike the first lookup, any unsuccessful result
          // here stops the command, including IWNR1598E.
          SessionInfo si = rmClient.getSessionInfo(sessionName);
    
          if(!si.isSuccessful()){
            CSMCLILog.log.error(this, METHOD, si.toString());
            throw getRmMetaProcessExceptionLocal(mm, si);
          }
    
          // The replacement options object follows the session's copy rules: a persistent sequence
          // keeps its sequence name, and each practice rule set gets its own list of allowed flags
          // before the flags chosen above are applied.
          if (opts instanceof ESSFCPersistentOptions) {
            // For persistent options the replacement keeps the class and the sequence name. A
            // matching practice rule set below overrides it with a plain ESSFCOptions.
            o = new ESSFCPersistentOptions(opts.getSequenceName());
          }
          // The rule tests are exclusive and run in this order. With no match, o stays the empty
          // ESSFCOptions or the persistent one from above.
          if ((si.getCopyRules() instanceof GMPracticeOneSiteRules)) {
            ESSFCFlashCmdOption[] cmdFlagOptions = { 
              ESSFCFlashCmdOption.NO_COPY,
              ESSFCFlashCmdOption.PERSISTENT,            
              ESSFCFlashCmdOption.INCREMENTAL,
              ESSFCFlashCmdOption.NO_ONLINE_TARGET,
              ESSFCFlashCmdOption.RESET_TARGET_RESERVE
            };
            o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
          } 
          else if ((si.getCopyRules() instanceof GMPracticeTwoSiteRules)) {
            ESSFCFlashCmdOption[] cmdFlagOptions = { 
              ESSFCFlashCmdOption.INCREMENTAL,
              ESSFCFlashCmdOption.NO_ONLINE_TARGET,
              ESSFCFlashCmdOption.RESET_TARGET_RESERVE
            };
            o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
          }
          else if (si.getCopyRules() != null && "MGMPracticeOneSiteRules".equals(si.getCopyRules().getClass().getSimpleName())) {
            // This rule set is recognised by its simple class name text rather than by instanceof.
            ESSFCFlashCmdOption[] cmdFlagOptions = { 
              ESSFCFlashCmdOption.NO_COPY,           
              ESSFCFlashCmdOption.INCREMENTAL,
              ESSFCFlashCmdOption.NO_ONLINE_TARGET,
              ESSFCFlashCmdOption.RESET_TARGET_RESERVE
            };
            o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
          } 
          else if ((si.getCopyRules() instanceof MT_MM_GMPracticeRules)) {
            ESSFCFlashCmdOption[] cmdFlagOptions = { 
              ESSFCFlashCmdOption.NO_COPY,         
              ESSFCFlashCmdOption.INCREMENTAL,
              ESSFCFlashCmdOption.NO_ONLINE_TARGET,
              ESSFCFlashCmdOption.RESET_TARGET_RESERVE
            };
            o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
          }
          else if ((si.getCopyRules() instanceof MMPracticeOneSiteRules)) {
            ESSFCFlashCmdOption[] cmdFlagOptions = { 
              ESSFCFlashCmdOption.PERSISTENT,            
              ESSFCFlashCmdOption.INCREMENTAL,
              ESSFCFlashCmdOption.NO_ONLINE_TARGET,
              ESSFCFlashCmdOption.RESET_TARGET_RESERVE
            };
            o = new ESSFCOptions(opts.getSequenceName(), cmdFlagOptions);
        }
    
          StringBuffer buf = new StringBuffer( "\nFCOPTIONS: \n" );
          for ( int zz = 0; zz < cfOptions.length; zz++ ) {
            if ( zz != 0 ) buf.append("\n");
            buf.append("\t").append(cfOptions[zz]);
          }
          // The flags chosen above are set on the replacement object, which is added in place of
          // the server's FlashCopy options.
          o.setFlashFlags(cmdFlags);
          theOptions.add(o);
        }
        // end flashcopy options
        else if ((options[i] instanceof SVCFCOptions)) {
          // The server's SVCFCOptions object is changed in place and always re-added, even when no
          // parameter applied to it.
          SVCFCOptions option = (SVCFCOptions)options[i];
    
          // A copy rate with no pair name applies to the unnamed, H1-T1 and B1-R1 sequences;
          // svccopyrate_h2i2 applies only to H2-I2. Integer.parseInt throws on text that is not a
          // number.
          if ((svccopyrate.length() > 0) && 
            ((option.getSequenceName() == null) ||
             (option.getSequenceName().equals("H1-T1")) || 
             (option.getSequenceName().equals("B1-R1")))) {
        
            option.setBackgroundCopyRate(Integer.parseInt(svccopyrate));
        
            CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName + " and svccopyrate = " + svccopyrate);

            // Removed only after a matching sequence has used it. Several matching options all
            // take the same value, because the local string is read each time.
            parms.remove("svccopyrate");
          } 
          else if ((svccopyrate_h2i2.length() > 0) && 
                    ( option.getSequenceName() != null &&
                        option.getSequenceName().equals( "H2-I2" ))) {
              option.setBackgroundCopyRate(Integer.parseInt(svccopyrate_h2i2));
              
              CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName + " and svccopyrate = " + svccopyrate_h2i2);

              parms.remove("svccopyrate_h2i2");
            }
    
          if (svcinc.length() > 0) {
            // Example: svcinc yes sets incremental on every SVCFCOptions; any value isYesValue
            // rejects sets it off.
            boolean isSvcInc = isYesValue(svcinc);
        
            option.setIncremental(isSvcInc);
        
            CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName + " and svcinc = " + isSvcInc);

            parms.remove("svcinc");
          }
          theOptions.add(option);
        }
        else if ((options[i] instanceof SVCBackupRecoveryOptions)) {
          CSMCLILog.log.trace(this, METHOD, "found SVC Backup Recovery Options");
          // The recovery pool is sent only when it was given. With defaultrecoverypool it is
          // "-parent pool-".
          if (parms.containsKey("recoverypool")) {
          // A new recovery-options object replaces the server's. When no pool was given, no
          // recovery option is sent at all.
          SVCBackupRecoveryOptions option = new SVCBackupRecoveryOptions(svcpool);
          theOptions.add(option);
            parms.remove("recoverypool");
        }
      }
        else if ((options[i] instanceof SVCSnapshotPoolOptions)) {
          CSMCLILog.log.trace(this, METHOD, "found SVC Snapshot Pool Options");
          // With defaultsnapshotpool the snapshot pool is sent as "-1".
          if (parms.containsKey("snapshotpool")) {
            // As for the recovery pool: sent only when given, as a new object built from the local
            // pool text.
            SVCSnapshotPoolOptions snapshotoption = new SVCSnapshotPoolOptions(snapshotpool);
            theOptions.add(snapshotoption);
            parms.remove("snapshotpool");
          }
    }
    // BRO - BACKUP RECOVERY OPTIONS
        else if ((options[i] instanceof BackupRecoveryOptions)) {
          CSMCLILog.log.trace(this, METHOD, "found Backup Recovery Options");
          // Flags are keyed by option name in a HashMap, so duplicates in the server array
          // collapse to one and the final order follows the map.
          BackupRecoveryOptions opts = (BackupRecoveryOptions)options[i];
          cmdFlags = opts.getFlags();
          flagOptions = cmdFlags.getCmdOptions();
          HashMap cfOptionMap = new HashMap();
          for (CmdFlagOption opt : flagOptions) {
            cfOptionMap.put(opt.getOptionName(), opt);
    }
        
          // Recover no-copy is the inverse of the background-copy flag: "yes" removes
          // SGC_BACKGROUND_COPY and "no" adds it.
          if (isYesValue(recovernocopy_h1r1)) {
            cfOptionMap.remove(ESSBackupCmdFlagOption.SGC_BACKGROUND_COPY.getOptionName());
          } else if (isNoValue(recovernocopy_h1r1)) {
            cfOptionMap.put(ESSBackupCmdFlagOption.SGC_BACKGROUND_COPY.getOptionName(), ESSBackupCmdFlagOption.SGC_BACKGROUND_COPY);
    }
          // Removed whether or not the value was yes or no.
          parms.remove("recovernocopy_h1r1");
          
          if (isYesValue(recoverpersistent_h1r1)) {
            cfOptionMap.put(ESSBackupCmdFlagOption.SGC_RECOVER_PERSISTENT.getOptionName(), 
                ESSBackupCmdFlagOption.SGC_RECOVER_PERSISTENT);
          } else if (isNoValue(recoverpersistent_h1r1)) {
            cfOptionMap.remove(ESSBackupCmdFlagOption.SGC_RECOVER_PERSISTENT.getOptionName()); 
    }
          parms.remove("recoverpersistent_h1r1");
        
          cmdFlags = new CmdFlags();
          // A new BackupRecoveryOptions holding the edited flag set is always added, even when
          // neither recover parameter was given.
          cmdFlags.setCmdOptions( (CmdFlagOption[])cfOptionMap.values().toArray( new CmdFlagOption[cfOptionMap.size()]) );
        
          BackupRecoveryOptions recovOptions = new BackupRecoveryOptions();
          recovOptions.setRecoverFlags( cmdFlags );
          theOptions.add(recovOptions);
    }
        
        else if ((options[i] instanceof MMHyperswapOptions)) { 
          // The HyperSwap flags are rebuilt only when at least one HyperSwap policy parameter was
          // given. Each flag keeps its current value unless the policy is exactly "disable" or
          // "partition"; any other value is left in parms and causes the leftover-parameter error.
          if (parms.containsKey(DISABLE_HSIB) || parms.containsKey(CONFIGURATION_LOAD_POLICY) || parms.containsKey(PLANNED_POLICY) || parms.containsKey(UNPLANNED_POLICY) ||
                  parms.containsKey(DISABLE_HSIBH1H2) || parms.containsKey(DISABLE_HSIBH1H3) || parms.containsKey(DISABLE_HSIBH2H3) ) {
            // The server's current flags are the defaults. Each given parameter overrides only its
            // own flag.
            MMHyperswapOptions hsibOptions = (MMHyperswapOptions)options[i];
            boolean enableValue = hsibOptions.isHyperswapEnabled();
            if (parms.containsKey(DISABLE_HSIB) ) {
          
              // Example: disableHS yes makes enableValue false; disableHS no makes it true.
              enableValue = !isYesValue(disableHSIB);
              parms.remove(DISABLE_HSIB);
            }
            boolean configurationLoadValue = hsibOptions.isConfigurationDataLoad();
            
            if ( parms.containsKey(CONFIGURATION_LOAD_POLICY) && (configurationLoadPolicy.equals(DISABLE))) {
              configurationLoadValue = false;
              parms.remove(CONFIGURATION_LOAD_POLICY); 
            } else if ( parms.containsKey(CONFIGURATION_LOAD_POLICY) && (configurationLoadPolicy.equals(PARTITION)) ) {
              configurationLoadValue = true;
              parms.remove(CONFIGURATION_LOAD_POLICY); 
            }
            boolean plannedValue = hsibOptions.isPlannedSwap();
            if ( parms.containsKey(PLANNED_POLICY) && (plannedPolicy.equals(DISABLE)) ) {
          
              plannedValue = false; 
              parms.remove(PLANNED_POLICY);
            } else if ( parms.containsKey(PLANNED_POLICY) && (plannedPolicy.equals(PARTITION)) ) {
              plannedValue = true; 
              parms.remove(PLANNED_POLICY);
            }
            boolean unplannedValue = hsibOptions.isUnplannedSwap();
            if ( parms.containsKey(UNPLANNED_POLICY) && (unplannedPolicy.equals(DISABLE)) ) {
              unplannedValue = false; 
              parms.remove(UNPLANNED_POLICY);
            } else if ( parms.containsKey(UNPLANNED_POLICY) && (unplannedPolicy.equals(PARTITION)) ) {
              unplannedValue = true; 
              parms.remove(UNPLANNED_POLICY);
            }
            
            // For Metro Mirror - Metro Mirror, the same values go to all three pair options read
            // from the session's copy rules, except that a pair's own disable value, when given,
            // replaces the general one for that pair. The flag makes sure this happens only once,
            // even if several MMHyperswapOptions are returned.
            if ( session.getCopyRules() instanceof MT_MM_MMRules ) {
              MMHyperswapOptions oldOptH1H2 = (MMHyperswapOptions) session.getCopyRules().getOptions().get("MMHYPERH1-H2");
              MMHyperswapOptions oldOptH1H3 = (MMHyperswapOptions) session.getCopyRules().getOptions().get("MMHYPERH1-H3"); 
              MMHyperswapOptions oldOptH2H3 = (MMHyperswapOptions) session.getCopyRules().getOptions().get("MMHYPERH2-H3");
              if ( !hasSetMMHyperswapOptions ){
                hasSetMMHyperswapOptions = true;
                // Example: disableHS yes and disableHSH1H3 no give H1-H2 false, H1-H3 true and
                // H2-H3 false. The three pair keys are then removed, given or not.
                boolean enableH1H2 = parms.containsKey(DISABLE_HSIBH1H2) ? !isYesValue(disableHSIBH1H2) : enableValue;
                boolean enableH1H3 = parms.containsKey(DISABLE_HSIBH1H3) ? !isYesValue(disableHSIBH1H3) : enableValue;
                boolean enableH2H3 = parms.containsKey(DISABLE_HSIBH2H3) ? !isYesValue(disableHSIBH2H3) : enableValue;
                parms.remove(DISABLE_HSIBH1H2);
                parms.remove(DISABLE_HSIBH1H3);
                parms.remove(DISABLE_HSIBH2H3);
                // Each pair keeps its own reset-in-use and unbox settings; only the enable and
                // three policy values come from this command.
                oldOptH1H2.setHSIBOptions(enableH1H2, configurationLoadValue, plannedValue, unplannedValue, 
                    oldOptH1H2.isResetInUseSecondaries(), oldOptH1H2.isUnboxSecondaries() );
                theOptions.add(oldOptH1H2);
                oldOptH1H3.setHSIBOptions(enableH1H3, configurationLoadValue, plannedValue, unplannedValue, 
                    oldOptH1H3.isResetInUseSecondaries(), oldOptH1H3.isUnboxSecondaries() );
                theOptions.add(oldOptH1H3);
                oldOptH2H3.setHSIBOptions(enableH2H3, configurationLoadValue, plannedValue, unplannedValue, 
                    oldOptH2H3.isResetInUseSecondaries(), oldOptH2H3.isUnboxSecondaries() );
                theOptions.add(oldOptH2H3);
              }
            } else {
              // Outside MT_MM_MMRules the pair disable keys are not removed, so giving one there
              // ends in the leftover-parameter error.
              hsibOptions.setHSIBOptions(enableValue, configurationLoadValue, plannedValue, unplannedValue, 
                  hsibOptions.isResetInUseSecondaries(), hsibOptions.isUnboxSecondaries() );
              theOptions.add(hsibOptions);
            }
          }
        } 
        else if ((options[i] instanceof HyperswapOptions)) {
          HyperswapOptions hsOptions = (HyperswapOptions)options[i];
          String sequenceName = hsOptions.getSequenceName();
          // A HyperSwap option with no sequence name is treated as H1-H2. When H1-H2, H3-H4 or
          // H1-H4 is managed, the H1-H2 association check is switched on.
          if (sequenceName == null || "H1-H2".equals(sequenceName)) {
            if (parms.containsKey(MANAGE_H1H2_WITH_HYPERSWAP)) {
              String value = parms.remove(MANAGE_H1H2_WITH_HYPERSWAP);
              boolean blnValue = isYesValue(value);
              // A new HyperswapOptions replaces the server object only when the parameter was
              // given. Otherwise the server object is re-added unchanged.
              hsOptions = new HyperswapOptions(sequenceName, blnValue);
            }
            if (hsOptions.isSet() ) {
              isZOSAssociationRequiredh1h2 = true;
            }
          } else if ("H1-H3".equals(sequenceName)) {
            if (parms.containsKey(MANAGE_H1H3_WITH_HYPERSWAP)) {
              String value = parms.remove(MANAGE_H1H3_WITH_HYPERSWAP);
              boolean blnValue = isYesValue(value);
              hsOptions = new HyperswapOptions(sequenceName, blnValue);
            }
          } else if ("H2-H3".equals(sequenceName)) {
            if (parms.containsKey(MANAGE_H2H3_WITH_HYPERSWAP)) {
              String value = parms.remove(MANAGE_H2H3_WITH_HYPERSWAP);
              boolean blnValue = isYesValue(value);
              hsOptions = new HyperswapOptions(sequenceName, blnValue);
            }
          } else if ("H3-H4".equals(sequenceName)) {
            if (parms.containsKey(MANAGE_H3H4_WITH_HYPERSWAP)) {
              String value = parms.remove(MANAGE_H3H4_WITH_HYPERSWAP);
              boolean blnValue = isYesValue(value);
              hsOptions = new HyperswapOptions(sequenceName, blnValue);
            }
            if (hsOptions.isSet() ) {
              isZOSAssociationRequiredh1h2 = true;
            }
          } else if ("H1-H4".equals(sequenceName)) {
            if (parms.containsKey(MANAGE_H1H4_WITH_HYPERSWAP)) {
              String value = parms.remove(MANAGE_H1H4_WITH_HYPERSWAP);
              boolean blnValue = isYesValue(value);
              hsOptions = new HyperswapOptions(sequenceName, blnValue);
            }
            if (hsOptions.isSet() ) {
              isZOSAssociationRequiredh1h2 = true;
            }
          }
          // Any managed HyperSwap pair also switches on the general z/OS association check.
          if ( hsOptions.isSet() ) {
            isZOSAssociationRequired = true;
          }
          theOptions.add(hsOptions);
    }
        else if ((options[i] instanceof ResetSecondaryReserveOption)) {
          
          // Stays true when reset is being disabled, since only enabling asks for confirmation.
          boolean areYouSure = true;
          if (parms.containsKey(ChsessHandler.RESET_PERSISTENT_RESERVE))
          {
            // Any value isYesValue rejects disables the option.
            boolean resetSecondaryReserves = isYesValue(strResetSecondaryReserves);
            parms.remove(ChsessHandler.RESET_PERSISTENT_RESERVE);
          
            ResetSecondaryReserveOption option;
            if (resetSecondaryReserves) {
              // Enabling reset of secondary reserves shows its own warnings. If the user refuses,
              // the option is left out, but its parameter has already been removed, so the command
              // does not fail because of it.
              areYouSure = RmGlobal.showCommandPrompt(mm, ResetSecondaryReserveOption.ENABLED.getWarnings());
              CSMCLILog.log.trace(this, METHOD, "Enabling ResetSecondaryReserveOption for session " + sessionName);

              option = ResetSecondaryReserveOption.ENABLED;
            } else {
              CSMCLILog.log.trace(this, METHOD, "Disabling ResetSecondaryReserveOption for session " + sessionName);
            
              option = ResetSecondaryReserveOption.DISABLED;
            }
            if (areYouSure) {
              theOptions.add(option);
            }
          }
        }
            
        else if ((options[i] instanceof MMFailIfTgtOnlineOption)) {
          if (parms.containsKey("FAIL_IF_TGT_ONLINE")) {
            // Any value isYesValue rejects selects FAIL_IF_TGT_ONLINE_NOT_SET. The option is sent
            // only when the parameter was given.
            final boolean failTarget = isYesValue(failTgtOnline);
            parms.remove("FAIL_IF_TGT_ONLINE");
            
            MMFailIfTgtOnlineOption option;
            if(failTarget) {
              option = MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET;
              CSMCLILog.log.trace(this, METHOD, "Set to fail the MM/GC if target online for " + sessionName);
              
            } 
            else{
              option = MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET;
              CSMCLILog.log.trace(this, METHOD, "Set to NOT fail the MM/GC if target online for " + sessionName);
            }
            
            theOptions.add(option);
          }
        }
        
        else if ((options[i] instanceof OpenSwapOptions)) {
          // Open HyperSwap Options
          OpenSwapOptions osOptions = (OpenSwapOptions) options[i];
          // The current manage and disable states are the defaults. The option is rebuilt and
          // always added, whether or not a parameter changed it.
          boolean manageOS = osOptions.isSet();
          boolean disableOS = osOptions.isOpenswapDisabled();
          if (parms.containsKey(MANAGE_H1H2_WITH_OPENSWAP)) {
            manageOS = isYesValue(parms.get(MANAGE_H1H2_WITH_OPENSWAP));
            parms.remove(MANAGE_H1H2_WITH_OPENSWAP);
          }
          if (parms.containsKey(DISABLE_OPEN_SWAP)) {
            disableOS = isYesValue(parms.get(DISABLE_OPEN_SWAP));
            parms.remove(DISABLE_OPEN_SWAP);
          }
          osOptions = new OpenSwapOptions(manageOS,disableOS);
          theOptions.add(osOptions);
        } else if ((options[i] instanceof XIVHyperSwapOptions)) {
          // XIV HyperSwap Enablement Option
          XIVHyperSwapOptions xivSwapOptions = (XIVHyperSwapOptions) options[i];
          // Same pattern for XIVHyperSwapOptions. If a HyperswapOptions branch already removed the
          // shared parameter, this option keeps its current value.
          boolean manageHS = xivSwapOptions.isSet();
          // XIV HyperSwap uses the same manageH1H2withHyperSwap parameter as the regular HyperSwap
          // option.
          if (parms.containsKey(MANAGE_H1H2_WITH_HYPERSWAP)) {
            manageHS = isYesValue(parms.get(MANAGE_H1H2_WITH_HYPERSWAP));
            parms.remove(MANAGE_H1H2_WITH_HYPERSWAP);
          }
          xivSwapOptions = new XIVHyperSwapOptions(manageHS);
          theOptions.add(xivSwapOptions);
        }
        else if (options[i] instanceof FlashToJournalAfterRecoverOption) {
          if (parms.containsKey("reflash")) {
            // The value is read with get; addOption then removes the key and adds the option.
            boolean value = isYesValue(parms.get("reflash"));
            FlashToJournalAfterRecoverOption option = new FlashToJournalAfterRecoverOption(value);
            addOption("reflash", parms, option, theOptions);
          }
        }
        else if (options[i] instanceof PreventReflashAfterFlashOrRecover) {
          if (parms.containsKey("preventreflash")) {
            boolean value = isYesValue(parms.get("preventreflash"));
            PreventReflashAfterFlashOrRecover option = new PreventReflashAfterFlashOrRecover(value);
            addOption("preventreflash", parms, option, theOptions);
          }
        }
        else if ((options[i] instanceof ZOSHardwareReservesOption)) {
          // ZOS Hardware Reserves
          String hardwareReserves = parms.remove(HARDWARE_RESERVES);
          if (hardwareReserves != null) {
            ZOSHardwareReservesOption zhro = new ZOSHardwareReservesOption(isYesValue(hardwareReserves));
             theOptions.add(zhro);
          }
        } 
        else if ((options[i] instanceof ZOSHardenedFreezeOption)) {
          // ZOS Hardened Freeze
          String sequenceName = options[i].getSequenceName();
          String hardenedFreeze;
          // A hardened-freeze option with no sequence name, or a pair other than the three named
          // ones, takes the general enableHardenedFreeze value.
          if (sequenceName == null) {
            hardenedFreeze = parms.remove(HARDENED_FREEZE);
          }
          else if (sequenceName.equals("H1-H2")) {
            hardenedFreeze = parms.remove(HARDENED_FREEZEH1H2);
          } 
          else if (sequenceName.equals("H1-H3")) {
            hardenedFreeze = parms.remove(HARDENED_FREEZEH1H3);
          } 
          else if (sequenceName.equals("H2-H3")) {
            hardenedFreeze = parms.remove(HARDENED_FREEZEH2H3);
          }
          else {
            hardenedFreeze = parms.remove(HARDENED_FREEZE);
          }
          
          // A hardened freeze that is enabled, whether newly set or already on the session, makes
          // a z/OS association required.
          if (hardenedFreeze != null) {
            // Example: enableH1H2HardenedFreeze yes on an H1-H2 option builds a set option and
            // makes an association required.
            ZOSHardenedFreezeOption zosHFOpt = new ZOSHardenedFreezeOption(sequenceName, isYesValue(hardenedFreeze));
            if (zosHFOpt.isSet()) {
              isZOSAssociationRequired = true;
            }
             theOptions.add(zosHFOpt);
          }
          else {
            ZOSHardenedFreezeOption existingOption = (ZOSHardenedFreezeOption)options[i];
            if (existingOption.isSet()) {
              isZOSAssociationRequired = true;
          }
        }
      }
        else if ((options[i] instanceof EnableChangeVolumeOption)) {
          // add ECV to options
          String enableChangeVolumes = parms.remove("enableChangeVolumes");
          // Sent only when given; otherwise the server's change-volume option is not re-sent.
          if (enableChangeVolumes != null) {
            EnableChangeVolumeOption ecvOpt = new EnableChangeVolumeOption(isYesValue(enableChangeVolumes));
            theOptions.add(ecvOpt);
        }
      }
        else if ((options[i] instanceof EnableAutoRestartOption)) {
          // add EAR to options
          String enableAutoRestart = parms.remove("enableAutoRestart");
          String delayTimeString = parms.remove("autoRestartDelay");
          // Example: the session has auto-restart on with delay 30, and only autoRestartDelay 60
          // is given. The option is re-sent as enabled with delay 60.
          int delayTime = ((EnableAutoRestartOption)options[i]).getDelayTime();
          boolean isSet = ((EnableAutoRestartOption)options[i]).isSet();
          boolean updateEAR = false;
          
          // Auto-restart is re-sent when either the enable flag or the delay is given. The part
          // that is not given keeps the value the session has now.
          if (enableAutoRestart != null) {
            isSet = isYesValue(enableAutoRestart);
            updateEAR = true;
        }
          if ((delayTimeString != null)) {
            delayTime = Integer.parseInt(delayTimeString);
            updateEAR = true;
          }
          if (updateEAR) {
            EnableAutoRestartOption earOpt = new EnableAutoRestartOption(isSet, delayTime);
            theOptions.add(earOpt);
          }
      }
        else if ((options[i] instanceof ZOSSysplexOrSystemName)) {
          // ADD ZOS ASSOC TO OPTIONS
          ZOSSysplexOrSystemName existingZOSSystemOrSysplex = (ZOSSysplexOrSystemName)options[i];
          // The sequence name picks which parameter pair this association option consumes.
          String seqName = ((ZOSSysplexOrSystemName)options[i]).getSequenceName();
          CSMCLILog.log.info(this, METHOD, "ZOSSysplexOrSystemName seqName: " + seqName);
          // Each association pair reads its own parameters. When none is given, the association
          // the session already has still counts as set for the final check.
          if (seqName != null && seqName.equals("H1-H2")) {
            // Both parameters are removed even if only one was given; validateZosAssociation
            // rejects the two together.
            String zosSystem = parms.remove(ZOS_SYSTEM_ASSOC_H1H2);
            String zosSysplex = parms.remove(ZOS_SYSPLEX_ASSOC_H1H2);
            if (zosSystem == null && zosSysplex == null) {
              if(existingZOSSystemOrSysplex.isSysplex() || existingZOSSystemOrSysplex.isSystem()) {
              isZOSAssociationSet = true;
              isZOSAssociationSeth1h2 = true;
            }
            }
            else {
              //No validation required if not setting zos association...
              zosAssocOptionh1h2 = validateZosAssociation(mm, zosSystem, zosSysplex, session, seqName);
              // Only a result that names a system or sysplex marks the association as set. A
              // NO_ASSOCIATION result is built from only the sequence name.
              if (zosAssocOptionh1h2 != null && (zosAssocOptionh1h2.isSysplex()
                  || zosAssocOptionh1h2.isSystem())) {
              isZOSAssociationSet = true;
              isZOSAssociationSeth1h2 = true;
            }
          }
      }
          else if (seqName != null && seqName.equals("H3-H4")) {
            String zosSystem = parms.remove(ZOS_SYSTEM_ASSOC_H3H4);
            String zosSysplex = parms.remove(ZOS_SYSPLEX_ASSOC_H3H4);
            if (zosSystem == null && zosSysplex == null) {
              if(existingZOSSystemOrSysplex.isSysplex() || existingZOSSystemOrSysplex.isSystem()) {
              isZOSAssociationSet = true;
              isZOSAssociationSeth3h4 = true;
            }
            }
            else {
              //No validation required if not setting zos association...
              zosAssocOptionh3h4 = validateZosAssociation(mm, zosSystem, zosSysplex, session, seqName);
              if (zosAssocOptionh3h4 != null && (zosAssocOptionh3h4.isSysplex()
                  || zosAssocOptionh3h4.isSystem())) {
                isZOSAssociationSet = true;
                isZOSAssociationSeth3h4 = true;
      }
      }
      } 
          else {
            // Any sequence other than H1-H2 or H3-H4, including none, uses the unsuffixed
            // zosSystem and zosSysplex parameters.
            String zosSystem = parms.remove(ZOS_SYSTEM_ASSOC);
            String zosSysplex = parms.remove(ZOS_SYSPLEX_ASSOC);
            if (zosSystem == null && zosSysplex == null) {
              if(existingZOSSystemOrSysplex.isSysplex() || existingZOSSystemOrSysplex.isSystem()) {
              isZOSAssociationSet = true;
              }
            } 
            else {
              //No validation required if not setting zos association...
              zosAssocOption = validateZosAssociation(mm, zosSystem, zosSysplex, session, seqName);
              if (zosAssocOption != null && (zosAssocOption.isSysplex()
                  || zosAssocOption.isSystem())) {
              isZOSAssociationSet = true;
            }
          }
          }
          CSMCLILog.log.info(this, METHOD, "zosAssocOption: " + zosAssocOption + 
              " zosAssocOptionh3h4: " + zosAssocOptionh3h4 + 
              " zosAssocOptionh1h2: " + zosAssocOptionh1h2);
          CSMCLILog.log.info(this, METHOD, "isZOSAssociationSet: " + isZOSAssociationSet +
              " isZOSAssociationSeth1h2: " + isZOSAssociationSeth1h2 + 
              " isZOSAssociationSeth3h4: " + isZOSAssociationSeth3h4);
      }
        else if ( options[i] instanceof HyperSwapPriorityOption) {
          HyperSwapPriorityOption existingOption = (HyperSwapPriorityOption)options[i];
          // Both keys are removed at once, so they never reach the leftover check when the session
          // reports this option.
          String hsPriority = parms.remove("priorityHS");
          String hsSiteSelection = parms.remove("siteSelectionHS");
          boolean changeMade = false;
          if (hsSiteSelection != null) {
            CSMCLILog.log.info(this, METHOD,  "hsSiteSelection=" + hsSiteSelection);
            // AUTO and PRIORITY are matched ignoring case.
            if (hsSiteSelection.equalsIgnoreCase("AUTO")) {
              existingOption.setAllowIOSToDetermineTargetSite(true);
          }
            if (hsSiteSelection.equalsIgnoreCase("PRIORITY")) {
              existingOption.setAllowIOSToDetermineTargetSite(false);
        }
            changeMade = true;
      }
        // ADD HS PRIORITY TO OPTIONS
          if (hsPriority != null) {
            // Validated before splitting, so the split below only sees lists with one single-digit
            // entry per role.
            validateHsPriority(mm, hsPriority, session);
            // The priority string, such as "2,1", is already validated, so each digit becomes a
            // role name: "2,1" gives H2 then H1.
            String [] sites = hsPriority.split("[,;]");
            List<String> siteList = new ArrayList<String>(sites.length);
            for (String site : sites) {
              siteList.add("H" + site);
          }
            // The server's option object is edited in place and re-added only when a change was
            // made.
            existingOption.setSitesInPriorityOrder(siteList);
            changeMade = true;
        }
          // add the option
          if (changeMade) {
            theOptions.add(existingOption);
      }
      }
    } 
      // A required association is inserted at the head of the list so it is applied before the
      // options that depend on it; otherwise it is appended. Each insert at index 0 pushes the
      // earlier one back, so the H3-H4 association ends up first.
      if ( isZOSAssociationRequired && (zosAssocOption != null) ) {
        theOptions.add(0, zosAssocOption);
      }
      else if (zosAssocOption != null ) {
        theOptions.add(zosAssocOption);
      }
      if ( isZOSAssociationRequired && (zosAssocOptionh1h2 != null)) {
        theOptions.add(0, zosAssocOptionh1h2);
      }
      else if (zosAssocOptionh1h2 != null) {
        theOptions.add(zosAssocOptionh1h2);
      }
      if ( isZOSAssociationRequired && (zosAssocOptionh3h4 != null)) {
        theOptions.add(0, zosAssocOptionh3h4);
      }
      else if (zosAssocOptionh3h4 != null) {
        theOptions.add(zosAssocOptionh3h4);
      }
    
      // The group is applied at once, ahead of the options call, so it is not undone if a later
      // step fails. An empty group comes from rmgroup.
      if (group != null) {
        CSMCLILog.log.trace(this, METHOD, "calling modify session group for session name = " + sessionName
                                           + " and group = " + group);

        final ArrayList l = new ArrayList();
        l.add(sessionName);
        // The session is passed as a one-element list to setSessionGroup.
        cmdResult = rmClient.setSessionGroup(l, group);
        results.add(cmdResult);
        if (cmdResult.isSuccessful() == false) {
          CSMCLILog.log.trace(this, METHOD, "set session group call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });

          throw getRmMetaProcessExceptionLocal(mm, results);
        }

        // The group key is removed only after success. A failure throws with the results gathered
        // so far.
        parms.remove("group");
      }

      // maxdrain also holds maxdrain_h1j2 when that is given, so both go out as the same unnamed
      // drain-time option.
      if (maxdrain.length() > 0) {
        // One unnamed drain-time option, parsed from maxdrain, which may hold the maxdrain_h1j2
        // value.
        MaxCGDrainTimeOption option = new MaxCGDrainTimeOption();
        option.setCroosin_timer(Integer.parseInt(maxdrain));
        addOption("maxdrain", parms, option, theOptions);
    }

      if (maxdrain_h1j3.length() > 0) {
        // Each pair builds a MaxCGDrainTimeOption named after the suffix of its parameter; for
        // example maxdrain_h2j4 becomes H2-J4. These are added without comparing against the
        // server's options.
        MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H1-J3");
        option.setCroosin_timer(Integer.parseInt(maxdrain_h1j3));
        addOption("maxdrain_h1j3", parms, option, theOptions);
    }
    
      if (maxdrain_h2j3.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H2-J3");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h2j3));
          addOption("maxdrain_h2j3", parms, option, theOptions);
      }
      
      if (maxdrain_h2j1.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H2-J1");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h2j1));
          addOption("maxdrain_h2j1", parms, option, theOptions);
      }
      
      if (maxdrain_h3j1.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H3-J1");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h3j1));
          addOption("maxdrain_h3j1", parms, option, theOptions);
      }
      
      if (maxdrain_h3j2.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H3-J2");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h3j2));
          addOption("maxdrain_h3j2", parms, option, theOptions);
      }
      
      if (maxdrain_h4j1.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H4-J1");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h4j1));
          addOption("maxdrain_h4j1", parms, option, theOptions);
      }
      
      if (maxdrain_h1j4.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H1-J4");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h1j4));
          addOption("maxdrain_h1j4", parms, option, theOptions);
      }
      
      if (maxdrain_h2j4.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H2-J4");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h2j4));
          addOption("maxdrain_h2j4", parms, option, theOptions);
      }
      
      if (maxdrain_h3j4.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H3-J4");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h3j4));
          addOption("maxdrain_h3j4", parms, option, theOptions);
      }
      
      if (maxdrain_h4j2.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H4-J2");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h4j2));
          addOption("maxdrain_h4j2", parms, option, theOptions);
      }
      
      if (maxdrain_h4j3.length() > 0) {
          MaxCGDrainTimeOption option = new MaxCGDrainTimeOption("H4-J3");
          option.setCroosin_timer(Integer.parseInt(maxdrain_h4j3));
          addOption("maxdrain_h4j3", parms, option, theOptions);
      }

      // Coordination intervals follow the drain-time pattern: unnamed for coordint (which may hold
      // coordint_h1j2), named by suffix for the rest, set through setChillin_timer.
      if (coordint.length() > 0) {
        XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption();
        option.setChillin_timer(Integer.parseInt(coordint));
        addOption("coordint", parms, option, theOptions);
    }

      if (coordint_h1j3.length() > 0) {
        XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H1-J3");
        option.setChillin_timer(Integer.parseInt(coordint_h1j3));
        addOption("coordint_h1j3", parms, option, theOptions);
    }
    
      if (coordint_h2j3.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H2-J3");
          option.setChillin_timer(Integer.parseInt(coordint_h2j3));
          addOption("coordint_h2j3", parms, option, theOptions);
      }
      
      if (coordint_h2j1.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H2-J1");
          option.setChillin_timer(Integer.parseInt(coordint_h2j1));
          addOption("coordint_h2j1", parms, option, theOptions);
      }
      
      if (coordint_h3j1.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H3-J1");
          option.setChillin_timer(Integer.parseInt(coordint_h3j1));
          addOption("coordint_h3j1", parms, option, theOptions);
     }
      
      if (coordint_h3j2.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H3-J2");
          option.setChillin_timer(Integer.parseInt(coordint_h3j2));
          addOption("coordint_h3j2", parms, option, theOptions);
      }

      if (coordint_h4j1.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H4-J1");
          option.setChillin_timer(Integer.parseInt(coordint_h4j1));
          addOption("coordint_h4j1", parms, option, theOptions);
     }
      
      if (coordint_h1j4.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H1-J4");
          option.setChillin_timer(Integer.parseInt(coordint_h1j4));
          addOption("coordint_h1j4", parms, option, theOptions);
     }
      
      if (coordint_h2j4.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H2-J4");
          option.setChillin_timer(Integer.parseInt(coordint_h2j4));
          addOption("coordint_h2j4", parms, option, theOptions);
     }
      
      if (coordint_h3j4.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H3-J4");
          option.setChillin_timer(Integer.parseInt(coordint_h3j4));
          addOption("coordint_h3j4", parms, option, theOptions);
     }
      
      if (coordint_h4j2.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H4-J2");
          option.setChillin_timer(Integer.parseInt(coordint_h4j2));
          addOption("coordint_h4j2", parms, option, theOptions);
     }
      
      if (coordint_h4j3.length() > 0) {
          XDCCoordinationIntervalOption option = new XDCCoordinationIntervalOption("H4-J3");
          option.setChillin_timer(Integer.parseInt(coordint_h4j3));
          addOption("coordint_h4j3", parms, option, theOptions);
     }

      if (rpo.length() > 0) {
        Object o;
        // If the session has an XIV RPO option, the values are built as XIV RPO options; H1-H3 and
        // H2-H3 carry pair names only in that case.
        if (useXIVRPOOption) {
          // Example: the session reports an RPOXIVOption and rpo is 300. An RPOXIVOption with 300
          // is built and accepted only if containsRPOType finds a server option with the same
          // sequence.
          o = new RPOXIVOption(Integer.parseInt(rpo));
        }
        else {
          o = new RPOOption(Integer.parseInt(rpo));
        }
        // An RPO option is added only if the session already reports an RPO option for the same
        // sequence. If it does not, the parameter stays in parms and the leftover check rejects
        // it.
        if (containsRPOType(rpoOptionsFromServer, (RPOOption)o)) {
          addOption("rpo", parms, (Options)o, theOptions);
        }
    }
    
      if (rpo_h1h3.length() > 0) {
          Object o;
          if (useXIVRPOOption) {
            o = new RPOXIVOption(Integer.parseInt(rpo_h1h3), "H1-H3");
          }
          else {
            o = new RPOOption(Integer.parseInt(rpo_h1h3));
          }
          if (containsRPOType(rpoOptionsFromServer, (RPOOption)o)) {
            addOption("rpo_h1h3", parms, (Options)o, theOptions);
          }
      }
    
      if (rpo_h2h3.length() > 0) {
          Object o;
          if (useXIVRPOOption) {
            o = new RPOXIVOption(Integer.parseInt(rpo_h2h3), "H2-H3");
          }
          else {
            o = new RPOOption(Integer.parseInt(rpo_h2h3));
      }
      if (containsRPOType(rpoOptionsFromServer, (RPOOption)o)) {
        addOption("rpo_h2h3", parms, (Options)o, theOptions);
      }
      }
    
      if (schedule.length() > 0) {
        ScheduleOption option = new ScheduleOption();
        // ScheduleOption signals a bad schedule with IllegalArgumentException, which becomes a CLI
        // error here.
        try {
        // setSchedule is inside the try, so a rejected schedule becomes
        // RM_Chsess.chsess.invalidSchedule with the given text.
        option.setSchedule(schedule);
        addOption("schedule", parms, option, theOptions);
        } 
        catch (IllegalArgumentException iae) {
          throw getRmCliMetaProcessExceptionLocal( mm, "RM_Chsess.chsess.invalidSchedule", new String[] { RmGlobal.getTimestamp(), schedule });
      }
      }

      if (schedule_h1h3.length() > 0) {
          ScheduleOption option = new ScheduleOption("H1-H3");
          try {
            option.setSchedule(schedule_h1h3);
            addOption("schedule_h1h3", parms, option, theOptions);
          } 
          catch (IllegalArgumentException iae) {
            throw getRmCliMetaProcessExceptionLocal( mm, "RM_Chsess.chsess.invalidSchedule", new String[] { RmGlobal.getTimestamp(), schedule_h1h3 });
          }
      }
      
      if (schedule_h2h3.length() > 0) {
          ScheduleOption option = new ScheduleOption("H2-H3");
          try {
            option.setSchedule(schedule_h2h3);
            addOption("schedule_h2h3", parms, option, theOptions);
          } 
          catch (IllegalArgumentException iae) {
            throw getRmCliMetaProcessExceptionLocal( mm, "RM_Chsess.chsess.invalidSchedule", new String[] { RmGlobal.getTimestamp(), schedule_h2h3 });
          }
      }

      if ((rpo_h1j2.length() > 0)) {
      // J-pair RPO values are always plain RPOOption objects named after the pair, whatever
      // useXIVRPOOption says.
      RPOOption option = new RPOOption(Integer.parseInt(rpo_h1j2), "H1-J2");
      if (containsRPOType(rpoOptionsFromServer, option)) {
      addOption("rpo_h1j2", parms, option, theOptions);
      }
      }
    
      if ((rpo_h1j3.length() > 0)) {
    RPOOption option = new RPOOption(Integer.parseInt(rpo_h1j3), "H1-J3");
    if (containsRPOType(rpoOptionsFromServer, option)) {
      addOption("rpo_h1j3", parms, option, theOptions);
    }
      }
    
      if ((rpo_h2j3.length() > 0)) {
        RPOOption option = new RPOOption(Integer.parseInt(rpo_h2j3), "H2-J3");
        if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h2j3", parms, option, theOptions);
          }
      }
      
      if ((rpo_h2j1.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h2j1), "H2-J1");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h2j1", parms, option, theOptions);
          }
      }
      
      if ((rpo_h3j1.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h3j1), "H3-J1");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h3j1", parms, option, theOptions);
          }
      }
      
      if ((rpo_h3j2.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h3j2), "H3-J2");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h3j2", parms, option, theOptions);
          }
      }
      
      if ((rpo_h4j1.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h4j1), "H4-J1");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h4j1", parms, option, theOptions);
          }
      }
      
      if ((rpo_h1j4.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h1j4), "H1-J4");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h1j4", parms, option, theOptions);
          }
      }
      
      if ((rpo_h2j4.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h2j4), "H2-J4");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h2j4", parms, option, theOptions);
          }
      }
      
      if ((rpo_h3j4.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h3j4), "H3-J4");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h3j4", parms, option, theOptions);
          }
      }
      
      if ((rpo_h4j2.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h4j2), "H4-J2");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h4j2", parms, option, theOptions);
          }
      }
      
      if ((rpo_h4j3.length() > 0)) {
          RPOOption option = new RPOOption(Integer.parseInt(rpo_h4j3), "H4-J3");
          if (containsRPOType(rpoOptionsFromServer, option)) {
            addOption("rpo_h4j3", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h1j2.length() > 0)) {
        // No sequence name, so this is matched against the server's unnamed warning option, while
        // the other pairs are matched by name.
        RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption(Integer.parseInt(dsRPOwarning_h1j2));
        if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h1j2", parms, option, theOptions);
        }
    }
    
      if ((dsRPOwarning_h1j3.length() > 0)) {
    RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H1-J3", 
        Integer.parseInt(dsRPOwarning_h1j3));
    if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
      addOption("dsRPOwarning_h1j3", parms, option, theOptions);
    }
      }
    
      if ((dsRPOwarning_h2j1.length() > 0)) {
        RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H2-J1", 
            Integer.parseInt(dsRPOwarning_h2j1));
        if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h2j1", parms, option, theOptions);
        }
    }
    
      if ((dsRPOwarning_h2j3.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H2-J3", 
              Integer.parseInt(dsRPOwarning_h2j3));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h2j3", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h3j1.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H3-J1", 
              Integer.parseInt(dsRPOwarning_h3j1));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h3j1", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h3j2.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H3-J2", 
              Integer.parseInt(dsRPOwarning_h3j2));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h3j2", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h4j1.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H4-J1", 
              Integer.parseInt(dsRPOwarning_h4j1));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h4j1", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h1j4.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H1-J4", 
              Integer.parseInt(dsRPOwarning_h1j4));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h1j4", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h2j4.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H2-J4", 
              Integer.parseInt(dsRPOwarning_h2j4));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h2j4", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h3j4.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H3-J4", 
              Integer.parseInt(dsRPOwarning_h3j4));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h3j4", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h4j2.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H4-J2", 
              Integer.parseInt(dsRPOwarning_h4j2));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h4j2", parms, option, theOptions);
          }
      }
      
      if ((dsRPOwarning_h4j3.length() > 0)) {
          RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H4-J3", 
              Integer.parseInt(dsRPOwarning_h4j3));
          if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
            addOption("dsRPOwarning_h4j3", parms, option, theOptions);
          }
      }
    
      if ((svcRPOwarning_h1h2.length() > 0)) {
        RPOWarningLevelThresholdOption option = new RPOWarningLevelThresholdOption("H1-H2", 
            Integer.parseInt(svcRPOwarning_h1h2));
        // The SVC H1-H2 warning and severe thresholds raise the allowed maximum to 172800 before
        // use.
        option.setMax(172800);
        if (containsRPOWarningType(rpoWarningOptionsFromServer, option)) {
          addOption("svcRPOwarning_h1h2", parms, option, theOptions);
        }
      }
    
      if ((dsRPOsevere_h1j2.length() > 0)) {
        // Like the H1-J2 warning, the H1-J2 severe threshold is built without a sequence name.
        RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption(Integer.parseInt(dsRPOsevere_h1j2));
        if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
          addOption("dsRPOsevere_h1j2", parms, option, theOptions);
        }
      }
    
      if ((dsRPOsevere_h1j3.length() > 0)) {
    RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H1-J3", 
        Integer.parseInt(dsRPOsevere_h1j3));
    if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
      addOption("dsRPOsevere_h1j3", parms, option, theOptions);
    }
      }
    
      if ((dsRPOsevere_h2j1.length() > 0)) {
        RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H2-J1", 
            Integer.parseInt(dsRPOsevere_h2j1));
        if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h2j1", parms, option, theOptions);
        }
    }
    
      if ((dsRPOsevere_h2j3.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H2-J3", 
              Integer.parseInt(dsRPOsevere_h2j3));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h2j3", parms, option, theOptions);
          }
      }
      
      if ((dsRPOsevere_h3j1.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H3-J1", 
              Integer.parseInt(dsRPOsevere_h3j1));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h3j1", parms, option, theOptions);
          }
      }
      
      if ((dsRPOsevere_h3j2.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H3-J2", 
              Integer.parseInt(dsRPOsevere_h3j2));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h3j2", parms, option, theOptions);
          }
      }
      
      if ((dsRPOsevere_h4j1.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H4-J1", 
              Integer.parseInt(dsRPOsevere_h4j1));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h4j1", parms, option, theOptions);
          }
      }
      
      if ((dsRPOsevere_h1j4.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H1-J4", 
              Integer.parseInt(dsRPOsevere_h1j4));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h1j4", parms, option, theOptions);
          }
      }
      
      if ((dsRPOsevere_h2j4.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H2-J4", 
              Integer.parseInt(dsRPOsevere_h2j4));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h2j4", parms, option, theOptions);
          }
      }
      
      if ((dsRPOsevere_h3j4.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H3-J4", 
              Integer.parseInt(dsRPOsevere_h3j4));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h3j4", parms, option, theOptions);
          }
      }
      
      if ((dsRPOsevere_h4j2.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H4-J2", 
              Integer.parseInt(dsRPOsevere_h4j2));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h4j2", parms, option, theOptions);
          }
      }
      
      if ((dsRPOsevere_h4j3.length() > 0)) {
          RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H4-J3", 
              Integer.parseInt(dsRPOsevere_h4j3));
          if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
            addOption("dsRPOsevere_h4j3", parms, option, theOptions);
          }
      }
    
      if ((svcRPOsevere_h1h2.length() > 0)) {
        RPOSevereLevelThresholdOption option = new RPOSevereLevelThresholdOption("H1-H2", 
            Integer.parseInt(svcRPOsevere_h1h2));
        option.setMax(172800);
        if (containsRPOSevereType(rpoSevereOptionsFromServer, option)) {
          addOption("svcRPOsevere_h1h2", parms, option, theOptions);
        }
      }

      // Each site call is its own server change, made after the group change and before the
      // options call. A failure here leaves the group and earlier sites already changed.
      if (site1.length() > 0) {
        String[] sites = null;
    
        // The value "none" sends a null location list for the site.
        if (!site1.equalsIgnoreCase("none")) {
          // Example: site1loc "none" sends null; any other value, such as "A", sends a one-element
          // array.
          sites = new String[] { site1 };
        }
        String siteName = "Site 1";
        // Fetches the session again and checks that Site 1 is within the session's site count.
        validateSiteName(mm, rmClient, sessionName, siteName);
        CSMCLILog.log.trace(this, METHOD, "calling set locations for site1 with location = " + site1);

        cmdResult = rmClient.setLocationsForSite(sessionName, siteName, sites);
        results.add(cmdResult);
        // Site 1's result is tested with isSuccessful; the later sites compare the result type
        // with INFO_RESULT.
        if (cmdResult.isSuccessful() == false) {
          CSMCLILog.log.trace(this, METHOD, "set location site1 call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });

          throw getRmMetaProcessExceptionLocal(mm, results);
        }

        parms.remove("site1location");
      }

      if (site2.length() > 0) {
        String[] sites = null;
    
        if (!site2.equalsIgnoreCase("none")) {
          sites = new String[] { site2 };
        }
        String siteName = "Site 2";
        validateSiteName(mm, rmClient, sessionName, siteName);
        CSMCLILog.log.trace(this, METHOD, "calling set locations for site2 with location = " + site2);

        cmdResult = rmClient.setLocationsForSite(sessionName, siteName, sites);
        results.add(cmdResult);
        if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
          CSMCLILog.log.trace(this, METHOD, "set location site2 call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });

          throw getRmMetaProcessExceptionLocal(mm, results);
        }

        parms.remove("site2location");
      }

      if (site3.length() > 0) {
        String[] sites = null;
    
        if (!site3.equalsIgnoreCase("none")) {
          sites = new String[] { site3 };
        }
        String siteName = "Site 3";
        validateSiteName(mm, rmClient, sessionName, siteName);
        CSMCLILog.log.trace(this, METHOD, "calling set locations for site3 with location = " + site3);

        cmdResult = rmClient.setLocationsForSite(sessionName, siteName, sites);
        results.add(cmdResult);
        if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
          CSMCLILog.log.trace(this, METHOD, "set location site3 call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });

          throw getRmMetaProcessExceptionLocal(mm, results);
        }

        parms.remove("site3location");
      }

      if (site4.length() > 0) {
        String[] sites = null;
    
        if (!site4.equalsIgnoreCase("none")) {
          sites = new String[] { site4 };
        }
        String siteName = "Site 4";
        validateSiteName(mm, rmClient, sessionName, siteName);
        CSMCLILog.log.trace(this, METHOD, "calling set locations for site4 with location = " + site4);
    
        cmdResult = rmClient.setLocationsForSite(sessionName, siteName, sites);
        results.add(cmdResult);
        if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
          CSMCLILog.log.trace(this, METHOD, "set location site4 call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });

          throw getRmMetaProcessExceptionLocal(mm, results);
        }

        parms.remove("site4location");
      }

      if (freezeString.length() > 0) {
        FreezePolicyOption option = null;
        // Only "release" and "hold" map to freeze policies. Any other value is left in parms and
        // causes the leftover-parameter error.
        if (freezeString.equalsIgnoreCase("release")) {
          option = FreezePolicyOption.FREEZE_AND_GO_POLICY;
        }
        else if (freezeString.equalsIgnoreCase("hold")) {
          option = FreezePolicyOption.FREEZE_AND_STOP_POLICY;
        }
        // A freeze value other than release or hold leaves option null, so nothing is added.
        if (option != null) {
          CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName + " and FreezePolicy = " + option);
          
          addOption("aftersuspend", parms, option, theOptions);
        }
      }

      if (!cycleperiod.isEmpty()) {
          CyclePeriodOption option = new CyclePeriodOption(Integer.parseInt(cycleperiod));
          addOption("cycleperiod", parms, option, theOptions);
      }

      if (!backupfreq_h1.isEmpty()) {
          Options option = new BackupFrequencyOption(Integer.parseInt(backupfreq_h1));
          addOption("backupfreq_h1", parms, option, theOptions);
      }

      if (!min_retention_h1.isEmpty()) {
          BackupMinimumNumRetainedOption option = new BackupMinimumNumRetainedOption(Integer.parseInt(min_retention_h1));
          addOption("minretention_h1", parms, option, theOptions);
      }

      if (!backupretention_h1.isEmpty()) {
          // The retention value is multiplied by 60 before it is stored: 2 becomes 120.
          Options option = new BackupRetentionOption(Integer.parseInt(backupretention_h1)*60);
          addOption("backupretention_h1", parms, option, theOptions);
      }

      if (!snapshotretention_h1.isEmpty()) {
          Options option = new SnapshotRetentionOption(Integer.parseInt(snapshotretention_h1));
          addOption("snapshotretention_h1", parms, option, theOptions);
      }

      if (!expireautoroll_h1.isEmpty()) {
          // Any value isYesValue rejects sends the flag as false.
          boolean enabled = isYesValue(expireautoroll_h1);
          Options expireOpt = new BackupExpireOnAutoRollOption(enabled);
          addOption("expireautoroll_h1", parms, expireOpt, theOptions);
      }

      if (!allowexpire_h1.isEmpty()) {
          boolean enabled = isYesValue(allowexpire_h1);
          Options expireOpt = new BackupAllowManualExpiresOption(enabled);
          addOption("allowexpire_h1", parms, expireOpt, theOptions);
      }

      if (!queryInterval.isEmpty()) {
        // Monitor intervals are added without checking the server's options, like the backup
        // values above.
        ESEMonitorQueryIntervalOption option = new ESEMonitorQueryIntervalOption(Integer.parseInt(queryInterval));
        addOption("queryinterval", parms, option, theOptions);
      }
    
      if (!resetInterval.isEmpty()) {
        ESEMonitorResetIntervalOption option = new ESEMonitorResetIntervalOption(Integer.parseInt(resetInterval));
        addOption("resetinterval", parms, option, theOptions);
      }
      
      boolean modifiedDescription = false;
      // A description counts as modified only when non-empty. Its key leaves parms here, before
      // the leftover check.
      if (desc.length() > 0) {
        modifiedDescription = true;
        parms.remove("desc");
      } else {
        desc = null;
      }

      // Every handled parameter is removed from parms as it is turned into an option, so whatever
      // is left here was given but does not apply to this session's option set; the keys are
      // listed in the error and nothing is sent.
      if (parms.size() > 0) {
        StringBuilder opts = new StringBuilder();
        boolean firsttime = true;
        // Keys come out in Hashtable enumeration order, joined by ", ". For example, leftover
        // svccopyrate and zosSystem give a list such as "zosSystem, svccopyrate".
        for (Enumeration e = parms.keys(); e.hasMoreElements();) {
          if (firsttime) {
            firsttime = false;
          }
          else {
            opts.append(", ");
          }
          opts.append((String) e.nextElement());
    }
        
        CSMCLILog.log.trace(this, METHOD, "invalid options specified " + opts);

        // Raised after any group and site changes, but before the options and description are
        // sent.
        throw getRmCliMetaProcessExceptionLocal( mm, "RM_Chsess.chsess.2", new Object[] { RmGlobal.getTimestamp(), sessionName, opts.toString() });
      }

      // When only the description changes, a null options array is sent. An empty desc is passed
      // as null, so the description is left as it is.
      if ( theOptions.isEmpty() && modifiedDescription ) {
        cmdResult = setOptionsAndDescription(rmClient, mm, sessionName, desc, null);
        results.add(cmdResult);
      } else if (!theOptions.isEmpty()) { 
        CSMCLILog.log.info(this, METHOD, "isZOSAssociationRequired: " + isZOSAssociationRequired +
            " isZOSAssociationRequiredh1h2: " + isZOSAssociationRequiredh1h2 +
            " isZOSAssociationRequiredh3h4: " + isZOSAssociationRequiredh3h4);
        CSMCLILog.log.info(this, METHOD, "isZOSAssociationSet: " + isZOSAssociationSet +
            " isZOSAssociationSeth1h2: " + isZOSAssociationSeth1h2 +
            " isZOSAssociationSeth3h4: " + isZOSAssociationSeth3h4);
        // These checks run only when options are being sent. The general requirement needs some
        // association on the session; the H1-H2 one accepts either its own or any association; the
        // H3-H4 one needs its own.
        if (isZOSAssociationRequired && !isZOSAssociationSet) {
          // Example: an HSIB session with no association on the server and none given fails here
          // with zosAssociationRequired, after any group and site changes were already made.
          results.add(new CmdResult("RM_Chsess.chsess.zosAssociationRequired", new String[0]));
          throw getRmMetaProcessExceptionLocal(mm, results);
        } else if ( isZOSAssociationRequiredh1h2 && !isZOSAssociationSeth1h2 && !isZOSAssociationSet ) {
          results.add(new CmdResult("RM_Chsess.chsess.zosAssociationRequired", new String[0]));
          throw getRmMetaProcessExceptionLocal(mm, results);
        } else if ( isZOSAssociationRequiredh3h4 && !isZOSAssociationSeth3h4 ) {
          results.add(new CmdResult("RM_Chsess.chsess.zosAssociationRequired", new String[0]));
          throw getRmMetaProcessExceptionLocal(mm, results);
        }
        // The single options call sends the description and every rebuilt option together.
        cmdResult = setOptionsAndDescription(rmClient, mm, sessionName, desc, theOptions);
        results.add(cmdResult);
      }
    } catch (CSMException exception) {
      CSMCLILog.log.exception(this, METHOD, exception);

      // A CSMException from any server call inside the try becomes common.csmexception, carrying
      // the exception message.
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }

    CSMCLILog.log.exit(this, METHOD);
    
    // The normal outcome is also returned by throwing, with the collected results.
    throw getRmMetaProcessExceptionLocal(mm, results);
  }
  
  /**
   * Checks an HS priority list such as "1;3;2". It must have one number per copy-rule role, with
   * no empty entries; each entry is a single digit from 1 to the number of roles, and no number
   * may repeat.
   */
  private void validateHsPriority(MetaMethod mm, String hsPriority, SessionInfo sessInfo)
      throws MetaProcessException {
    final String METHOD = "validateHsPriority";
    // check for correct number of separators
    int numSeparators = 0;
    // Example with three roles: "1,3,2" has two separators, splits into three one-digit entries in
    // 1..3 with no repeat, and passes. "1,,2" passes the count but fails on the empty entry, and
    // "1,1,3" fails as a duplicate.
    for( int i = 0; i < hsPriority.length(); i++ ) {
      char c = hsPriority.charAt(i);
      if ( c == ',' || c == ';' ) {
        numSeparators++;
      }
    }
    // Counting the separators first catches trailing separators, which split() would quietly drop:
    // "1,2," has two separators for two values.
    if ( numSeparators != (sessInfo.getCopyRules().getRoles().length - 1)) {
      CSMCLILog.log.error(this, METHOD, "Wrong # of separators:" + numSeparators + 1);
      throw getRmCliMetaProcessExceptionLocal(mm, 
          "RM_Chsess.chsess.wrongNumberOfSites",
          new Object[] { RmGlobal.getTimestamp(),
                              Integer.toString(sessInfo.getCopyRules().getRoles().length),
                              Integer.toString(numSeparators+1)});
      
    }
    // check for empty sites
    String[] sites = hsPriority.split("[,;]");
    // Needed after the separator check: with three roles, "1,2," has the right separator count but
    // splits into two entries, so it fails here with 2.
    if ( sites.length != sessInfo.getCopyRules().getRoles().length ) {
      CSMCLILog.log.error(this, METHOD, "Wrong # of sites:" + sites.length);
      throw getRmCliMetaProcessExceptionLocal(mm, 
          "RM_Chsess.chsess.wrongNumberOfSites",
          new Object[] { RmGlobal.getTimestamp(),
                              Integer.toString(sessInfo.getCopyRules().getRoles().length),
                              Integer.toString(sites.length)});
    }
    // check for duplicates and site # valid
    Set<Integer> uniqueValues = new HashSet<Integer>();
    for( String site: sites ) {
      // Entries must be single characters, so at most nine roles can be expressed; "10" fails
      // here.
      if ( site.length() != 1 ) {
        CSMCLILog.log.error(this, METHOD, "Site too long:" + site);
        throw new MetaProcessException(mm,
                                       "RM_Chsess.chsess.6",
                                      new String[] { RmGlobal.getTimestamp(), site, sessInfo.getSessionName() });
      }
      // make sure it's an int, and in the correct range
      try {
        int value = Integer.parseInt(site);
        // The range is 1 to the entry count, which the checks above made equal to the role count.
        if ( (value < 1) || (value > sites.length ) ) {
          CSMCLILog.log.error(this, METHOD, "Site # out of range: " + site);
          throw new MetaProcessException(mm,
              "RM_Chsess.chsess.6",
              new String[] { RmGlobal.getTimestamp(), site, sessInfo.getSessionName() });
        } else {
          // make sure not duplicate
          if ( uniqueValues.contains(value) ) {
            CSMCLILog.log.error(this, METHOD, "Duplicate site" + value);
            throw new MetaProcessException(mm,
                                "RM_Chsess.chsess.duplicateSite",
                             new String[] { RmGlobal.getTimestamp(), site, sessInfo.getSessionName() });
          }
          uniqueValues.add(value);
        }
      } catch( NumberFormatException nfe ) {
        // A single non-digit such as "x" lands here with RM_Chsess.chsess.6.
        CSMCLILog.log.error(this, METHOD, "Site # invalid: " + site);
        throw new MetaProcessException(mm,
            "RM_Chsess.chsess.6",
            new String[] { RmGlobal.getTimestamp(), site, sessInfo.getSessionName() });
      }
      
    }
    
  }


  /**
   * Accepts only "Site N" where N is from 1 to the session's site count. Any other name, or a
   * number out of range, raises RM_Chsess.chsess.6.
   */
  protected void validateSiteName(MetaMethod mm, com.ibm.csm.common.iface.SessionMgrInterface rmClient, String sessionName, String siteName)
    throws com.ibm.storage.common.meta.client.MetaProcessException
  {
    final String METHOD_NAME = "validateSiteName";

    SessionInfo sessInfo = null;
    try
    {
      // Each call re-fetches the session to read its current site count.
      sessInfo = rmClient.getSessionInfo(sessionName);
    }
    catch (CSMException e)
    {
      CSMCLILog.log.exception(this, "validateSiteName", e);
      throw new MetaProcessException(mm, "common.99", new String[0]);
    }
    // IWNR1598E is tolerated here as in chsess; any other result that is not INFO_RESULT is
    // reported.
    if ((sessInfo.getResultType()!= CmdResult.INFO_RESULT) && (!sessInfo.getMsgKey().equals( "IWNR1598E" ))) {
      throw getRmMetaProcessExceptionLocal(mm, sessInfo);
    }
    final int expectedSites = sessInfo.getCopyRules().getSessionSites().length;
    // matches() requires the whole name to fit, so "Site 2" passes the pattern while "site 2" or
    // "Site 2a" go to the final throw.
    Pattern p = Pattern.compile("Site ([0-9]+)");
    Matcher m = p.matcher(siteName);
    if (m.matches() && m.groupCount() > 0)
    {
      int siteNumber = Integer.parseInt(m.group(1));
      // Example: a session with two sites accepts Site 1 and Site 2; Site 3 fails here with 3 in
      // the message.
      if( siteNumber > 0 && siteNumber <= expectedSites ) {
        return;
      }
      else{
        CSMCLILog.log.info(this, METHOD_NAME, "Max site # = " + expectedSites);
        CSMCLILog.log.info(this, METHOD_NAME, "Actual Site # = " + siteNumber);
        CSMCLILog.log.exit( this, METHOD_NAME, "IWNC1206E" );
        throw new MetaProcessException(mm,
            "RM_Chsess.chsess.6",
            new String[] { RmGlobal.getTimestamp(), Integer.toString(siteNumber), sessionName});
      }
    }
    CSMCLILog.log.exit( this, METHOD_NAME, "IWNC1206E" );
    throw new MetaProcessException(mm,
        "RM_Chsess.chsess.6",
        new String[] { RmGlobal.getTimestamp(), siteName, sessionName});
  }

  /**
   * Rejects having both HyperSwap and Open HyperSwap managed, and rejects changing disableOHS or
   * the HS policies unless the matching swap is managed after this command's values are applied.
   */
  protected void validateHyperSwapOpenSwapOptions(MetaMethod mm, Options[] options, SessionInfo session) throws MetaProcessException {
    // Starts from the session's current managed state and lets each non-empty parameter replace
    // it, so the checks use the state as it will be after this command.
    boolean hsManaged = false;
    boolean osManaged = false;
    boolean osEnablementSpecified = false;
    boolean hasHSOption = false;
    boolean hasMMHSOption = false;
    
    for (Options option : options) {
      if (option instanceof HyperswapOptions) {
        HyperswapOptions hsOption = (HyperswapOptions)option;
        if (hsOption.isSet()) {
          hsManaged = true;
        }
        hasHSOption = true;
      } else if (option instanceof OpenSwapOptions) {
        OpenSwapOptions osOption = (OpenSwapOptions)option;
        if (osOption.isSet()) {
          osManaged = true;
        }
      } else if (option instanceof MMHyperswapOptions) {
      	// Recorded separately because MMHyperswapOptions alone, with no plain HyperswapOptions,
      	// counts as HyperSwap managed below.
      	hasMMHSOption = true;
      }
    }
    
    MetaParameter hsOptions = mm.getParamByName(MANAGE_H1H2_WITH_HYPERSWAP);
    MetaParameter osOptions = mm.getParamByName(MANAGE_H1H2_WITH_OPENSWAP);
    MetaParameter osDisableOptions = mm.getParamByName(DISABLE_OPEN_SWAP);
    
    if (hsOptions != null) {
      String hsValue = hsOptions.getValue();
      if (hsValue != null && !hsValue.equals("")) {
        // Example: HyperSwap is managed now and manageH1H2withHyperSwap is no. hsManaged becomes
        // false, so any HyperSwap policy parameter fails below.
        hsManaged = isYesValue(hsValue);
      }
    }
    
    if (osOptions != null) {
      String osValue = osOptions.getValue();
      if (osValue != null && !osValue.equals("")) {
        osManaged = isYesValue(osValue);
      }
    }
    
    if (osDisableOptions != null) {
      String osValue = osDisableOptions.getValue();
      if (osValue != null && !osValue.equals("")) {
        osEnablementSpecified = true;
      }
    }
    
    // MM HyperSwap options without plain HyperSwap options count as HyperSwap managed
    if(!hasHSOption && hasMMHSOption){
    	hsManaged = true;
    }
    
    // Example: Open HyperSwap is managed on the server and manageH1H2withHyperSwap is yes. Both
    // end up managed, and the command fails with invalidCombinationOsHs.
    if (hsManaged && osManaged) {
      CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", "Options specify both HS & OS Managed");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.invalidCombinationOsHs", new Object[]{new Date()});
    }
    
    if (osEnablementSpecified && (! osManaged)) {
      // if openswap disabled is set, openswap must already be managed
      CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", "disableOHS specified while not openswap Managed");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.noChangeWhileUnmanagedOs", new Object[]{new Date()});      
    }
    
    // The first non-empty HyperSwap policy parameter name in MANAGE_HS_OPTIONS order, or null when
    // none was given.
    String firstOption = getFirstHSOptionSpecified(mm);
    // Both checks raise the same condition; the first uses a different message key for sessions
    // that are not Metro Mirror - Metro Mirror.
    if (( ! hsManaged) && firstOption != null && !(session.getCopyRules() instanceof MT_MM_MMRules)){
      // if any option specified, hyperswap must already be managed
      CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", firstOption + " specified while not hyperswap Managed");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.noChangeWhileUnmanagedHs", new Object[]{new Date(), firstOption});            
    }
    // Reached only for MT_MM_MMRules sessions, since the previous check already threw for every
    // other session in this state.
    if (( ! hsManaged) && firstOption != null ) {
      // if any option specified, hyperswap must already be managed
      CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", firstOption + " specified while not hyperswap Managed");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.noChangeWhileUnmanagedHs123", new Object[]{new Date(), firstOption});            
    }
  }
  
  /**
   * Rejects HyperSwap management and hardened freeze together. Each pair parameter given here
   * replaces hsManaged, so the last one given decides the result.
   */
  protected void validateHyperSwapHardenedFreezeOptions(MetaMethod mm, Options[] options) throws MetaProcessException {
    boolean hsManaged = false;
    boolean hfEnabled = false;
      
    // The server's current state seeds both flags: any set HyperswapOptions or set
    // ZOSHardenedFreezeOption counts.
    for (Options option : options) {
      if (option instanceof HyperswapOptions) {
        HyperswapOptions hsOption = (HyperswapOptions)option;
        if (hsOption.isSet()) {
          hsManaged = true;
        }
      }
      if (option instanceof ZOSHardenedFreezeOption) {
        ZOSHardenedFreezeOption hfOption = (ZOSHardenedFreezeOption)option;
        if (hfOption.isSet()) {
          hfEnabled = true;
        }
      }
    }
    
    MetaParameter hsH1H2Options = mm.getParamByName(MANAGE_H1H2_WITH_HYPERSWAP);
    MetaParameter hsH2H3Options = mm.getParamByName(MANAGE_H2H3_WITH_HYPERSWAP);
    MetaParameter hsH1H3Options = mm.getParamByName(MANAGE_H1H3_WITH_HYPERSWAP);
    
    MetaParameter hsH3H4Options = mm.getParamByName(MANAGE_H3H4_WITH_HYPERSWAP);
    MetaParameter hsH1H4Options = mm.getParamByName(MANAGE_H1H4_WITH_HYPERSWAP);
    MetaParameter hfOption = mm.getParamByName(HARDENED_FREEZE);
    
    
    // Example: manageH1H2withHyperSwap yes and manageH1H4withHyperSwap no leave hsManaged false,
    // because H1-H4 is read last.
    if (hsH1H2Options != null) {
      String hsValue = hsH1H2Options.getValue();
      if (hsValue != null && !hsValue.equals("")) {
        hsManaged = isYesValue(hsValue);
      }
    }
    
    if (hsH2H3Options != null) {
      String hsValue = hsH2H3Options.getValue();
      if (hsValue != null && !hsValue.equals("")) {
        hsManaged = isYesValue(hsValue);
      }
    }
    if (hsH1H3Options != null) {
      String hsValue = hsH1H3Options.getValue();
      if (hsValue != null && !hsValue.equals("")) {
        hsManaged = isYesValue(hsValue);
      }
    }
    
    if (hsH3H4Options != null) {
      String hsValue = hsH3H4Options.getValue();
      if (hsValue != null && !hsValue.equals("")) {
        hsManaged = isYesValue(hsValue);
      }
    }
    if (hsH1H4Options != null) {
      String hsValue = hsH1H4Options.getValue();
      if (hsValue != null && !hsValue.equals("")) {
        hsManaged = isYesValue(hsValue);
      }
    }
    
    // Only the general enableHardenedFreeze parameter is read here; the pair hardened-freeze
    // parameters are not.
    if (hfOption != null) {
      String osValue = hfOption.getValue();
      if (osValue != null && !osValue.equals("")) {
        hfEnabled = isYesValue(osValue);
      }
    }
    
    if (hsManaged && hfEnabled) {
      CSMCLILog.log.warning(this, "validateHyperSwapOpenSwapOptions", "Options specify both HS & OS Managed");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.invalidCombinationHsHf", new Object[]{new Date()});
    }
  }
  /**
   * Get first HS option specified.
   * @param mm our method
   * @return null or hs options string
   */
  private String getFirstHSOptionSpecified(MetaMethod mm) {
    // Returns at the first parameter with a non-empty value; missing parameters and null values
    // are skipped.
    for (String hsOption : MANAGE_HS_OPTIONS) {
      MetaParameter option = mm.getParamByName(hsOption);
      if (option != null) {
        String hsValue = option.getValue();
        if (hsValue != null && !hsValue.equals("")) {
          return hsOption;
        }
      }
    }
    
    return null;
  }
  
  /**
   * Set the session options and or description in one command.
   * 
   * @param rmClient
   * @param mm
   * @param sessionName
   * @param description null, or "" or description
   * @param options list may be null or empty
   * @return the command result
   * @throws CSMException
   * @throws MetaProcessException
   */
  private CmdResult setOptionsAndDescription(final SessionMgrInterface rmClient, final MetaMethod mm,
                                             String sessionName, String description,
                                             List<Options> options)
    throws CSMException, MetaProcessException {
    
    final String METHOD = "setOptionsAndDescription";
    
    // A null list becomes a null array, which is how chsess sends a description-only change.
    Options[] opts = null;
    if (options != null) {
      opts = options.toArray(new Options[options.size()]);
    }

    CSMCLILog.log.trace(this, METHOD, "calling set options with session name = " + sessionName
        + " description= " + description);
        
    // Description and options go to the server in one call; the description may be null.
    return rmClient.setOptionsAndDescription(sessionName, description, opts);
  }
  
  /**
   * Removing the parameter marks it as handled so that the leftover check does not report it.
   */
  private void addOption(String parameterName, Hashtable<String, String> parms, Options option, List<Options> options) {
    parms.remove(parameterName);
    options.add(option);
  }
  
  private boolean containsRPOType ( Set<RPOOption> optionsFromServer,  RPOOption option ) {
    // True as soon as one server option reports isSameSequence with the user's option. An empty
    // set gives false, which leaves the parameter in parms.
    for ( RPOOption opt : optionsFromServer) {
      if ( opt.isSameSequence(option) ) {
        return true;
      }
    }
    return false;
  }
  
  private boolean containsRPOWarningType ( Set<RPOWarningLevelThresholdOption> optionsFromServer, RPOWarningLevelThresholdOption option ) {
    // Same sequence test as containsRPOType, for warning thresholds.
    for ( RPOWarningLevelThresholdOption opt : optionsFromServer) {
      if ( opt.isSameSequence(option) ) {
        return true;
      }
    }
    return false;
  }
  
  private boolean containsRPOSevereType ( Set<RPOSevereLevelThresholdOption> optionsFromServer,  RPOSevereLevelThresholdOption option ) {
    // Same sequence test as containsRPOType, for severe thresholds.
    for ( RPOSevereLevelThresholdOption opt : optionsFromServer) {
      if ( opt.isSameSequence(option) ) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns null when neither a system nor a sysplex is given, and rejects both being given
   * together. NO_ASSOCIATION, in any case, clears the association. Names must match a z/OS
   * identifier the connection service knows.
   */
  private ZOSSysplexOrSystemName validateZosAssociation(MetaMethod mm, String system, String sysplex, SessionInfo session, String sequenceName)
      throws MetaProcessException {
    
    CSMCLILog.log.info(this, "validateZosAssociation", "system: " 
        + system + " sysplex: " + sysplex + " session: " + session
        + " sequenceName: " + sequenceName);
    if (system == null && sysplex == null) {
      // we didn't set anything, so no chance of an issue...
              return null;
            }
    if (system != null && sysplex != null) {
        // system and sysplex are mutually exclusive
      CSMCLILog.log.error(this, "validateZosAssociation", "Both are not null");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.zosInvalidAssociation",
            new Object[] { new Date() });
      }

    // State, production role and copy-rule type together decide whether the session must be
    // inactive for the change.
    String state = session.getState();
    String currProdRole = session.getProductionRole();
    String sessType = session.getCopyRules().getType();
    boolean checkSessState = true;
    // The session state is checked only when the pair is not on the current production side and
    // the session type is not FC or Backup; in all other cases the association can be changed
    // while active.
    if (("H1".equals(currProdRole) || "H2".equals(currProdRole)) && "H3-H4".equals(sequenceName)
        || ("H3".equals(currProdRole) || "H4".equals(currProdRole)) && "H1-H2".equals(sequenceName)) {
      // Example: production is on H1 and the H3-H4 association is being changed, so the state is
      // not checked.
      checkSessState = false;
    } else {
      if(sessType.equals("FC") || sessType.equals("Backup")) {
        checkSessState = false;
      }
    }
    CSMCLILog.log.info(this, "validateZosAssociation", "prodRole: " + currProdRole 
        + " sequenceName: " + sequenceName
        + " checkSessState: " + checkSessState);
    
    // Example: a session whose type is neither FC nor Backup, in state Prepared, changing the
    // unsuffixed association fails here with sessionIsActive.
    if (checkSessState && !isSessionInactive(state)) {
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.sessionIsActive",
          new Object[] { new Date(), sysplex != null ? ZOS_SYSPLEX_ASSOC : ZOS_SYSTEM_ASSOC,
                              session.getSessionName() });
    }
    
    ConnectionResult result;
    try {
      // All known identifiers are fetched on each call; a CSMException becomes
      // common.csmexception.
      result = getRmGlobal().getRMConnectionServiceProxy().getAllZosIdentifiers();
    } catch (CSMException exception) {
      CSMCLILog.log.exception(this, "validateZosAssociation", exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
          new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }
    HashMap<ZOSIdentifier, HashSet<ZOSSystem>> identifierMap = result.getZosIdentifierMap();
    if (system != null) {
      if (system.equalsIgnoreCase(NO_ZOS_ASSOCIATION)) {
        return new ZOSSysplexOrSystemName(sequenceName);
      } else {
        // check the known systems
        if (identifierMap.containsKey(new ZOSSystem(system))) {
          return ZOSSysplexOrSystemName.ZOSSystemName(system, sequenceName);
        } else {
          throw getRmCliMetaProcessExceptionLocal(mm,
              "RM_Chsess.chsess.zosInvalidSystemOrSysplex", new Object[] { new Date() });
    }
      }
    } else if (sysplex != null) {
      if (sysplex.equalsIgnoreCase(NO_ZOS_ASSOCIATION)) {
        return new ZOSSysplexOrSystemName(sequenceName);
      }

      // check the known sysplexes
      if (identifierMap.containsKey(new ZOSSysplex(sysplex))) {
        return ZOSSysplexOrSystemName.ZOSSysplexName(sysplex, sequenceName);
      } else {
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chsess.chsess.zosInvalidSystemOrSysplex",
            new Object[] { new Date() });
      }
    }
    // should never get here
          return null;
        }
        
  private boolean isSessionInactive(String state) {
    // Only these three exact, case-sensitive state names count as inactive.
    return ("Defined".equals(state) || "Suspended".equals(state) || "Target Available".equals(state));
        }

  private boolean sessHasHFOption(Options[] options) {
    // Any ZOSHardenedFreezeOption counts, whether or not it is set and whatever its sequence name.
    for( Options o: options ) {
      if(o instanceof ZOSHardenedFreezeOption){
        return true;
      }
    }
    return false;
  }
  
}
