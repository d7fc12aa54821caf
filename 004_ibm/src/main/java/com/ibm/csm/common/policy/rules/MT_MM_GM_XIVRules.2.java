package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOXIVOption;
import com.ibm.csm.common.options.ScheduleOption;
import com.ibm.csm.common.options.XIVHyperSwapOptions;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Copy rules for a three-site XIV session: H1-H2 runs Metro Mirror and H1-H3 and H2-H3 run Global
 * Mirror, one site per role.
 */
public class MT_MM_GM_XIVRules extends CopyRules {
  private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_PROTOTYPE;
  public static final SessionSiteRoleMap[] sessionSites =
    {
      new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
      new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
      new SessionSiteRoleMap("Site 3", new String[] { "H3" }), 
    };
  public static final String[] roles = { "H1", "H2", "H3" };
  public static final String[] hwSupported = { "XIV" };
  /**
   * Default participating sequences are H1-H2 and H1-H3, so the H2-H3 pair is created but is not
   * in the default list.
   */
  private static final ArrayList<String> defpartSeqs = new ArrayList();
  private static final CmdFlags defaultCreateFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();
  /**
   * Public and mutable; the constructor hands this same list to setListOfPropertyEnabledOptions,
   * so later changes to it reach every instance.
   */
  public static ArrayList<String> XIVMMGM_PROP_ENABLED_OPTIONS = new ArrayList<String>();
  
  static {
    defpartSeqs.add("H1-H2");
    defpartSeqs.add("H1-H3");
    XIVMMGM_PROP_ENABLED_OPTIONS.add("XIVHYPERSWAP");
  }
  
  public MT_MM_GM_XIVRules() {
    // The 3 matches the three entries in sessionSites and roles.
    super("Metro Mirror - Global Mirror", "MT_MM_GM_XIV", "MT-MM-GM", 3,
      VALID_USER_COMMANDS, hwSupported, sessionSites, roles, "Three Site", defpartSeqs, RMPermission.ActionCategory.CATEGORY_RC);

    this.setAllowfreeze(false);
    this.requiredFeatureVersion = 3;
    this.setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_MM_GM_CmdChecker");
    this.setStartingProductionRole("H1");
    this.setListOfPropertyEnabledOptions(XIVMMGM_PROP_ENABLED_OPTIONS);
  }
  
  protected void buildLicense() {
    super.setLicense(LICENSE);
  }
  
  protected void buildValidCommands() {
    super.setValidCmds(VALID_USER_COMMANDS);
  }
  
  protected void buildOptions() {
    Hashtable<String, Options> options = new Hashtable();
    
    // HyperSwap is attached to H1-H2 only, the one sequence marked hyperswapable below.
    options.put("XIVHYPERSWAP", new XIVHyperSwapOptions("H1-H2", true));
    // Each Global Mirror leg gets its own RPO and schedule option; the map keys append the
    // sequence name, as in "RPOH1-H3".
    RPOOption rpoh1h3 = new RPOXIVOption("H1-H3");
    options.put("RPOH1-H3", rpoh1h3);
    RPOOption rpoh2h3 = new RPOXIVOption("H2-H3");
    options.put("RPOH2-H3", rpoh2h3);
    ScheduleOption soh1h3 = new ScheduleOption("H1-H3");
    options.put("SCHEDULE_TYPEH1-H3", soh1h3);
    ScheduleOption soh2h3 = new ScheduleOption("H2-H3");
    options.put("SCHEDULE_TYPEH2-H3", soh2h3);
    
    setOptions(options);
  }
  
  protected void buildSequences() {
    // The indices 0 and 1 and the getRoles() positions must stay in the order of roles, H1, H2,
    // H3.
    Sequence sequenceAB = new Sequence("H1-H2", "MM", "MM", 0, 1, getRoles()[0], getRoles()[1]);
    sequenceAB.setHyperswapable(true);
    sequenceAB.setSequenceOrder(0);
    sequenceAB.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES, 
      SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("MM"));
    sequenceAB.setSequenceJob("MM_RELATIONSHIP");
    // The relatedSequences keys name jobs and the values name sequences, so renaming a sequence
    // means updating both maps here.
    sequenceAB.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-H3");
    sequenceAB.relatedSequences.put("GM_MASTER_REVERSE_RELATIONSHIP", "H2-H3");
    this.sequences.put("H1-H2", sequenceAB);
    Sequence sequenceAC = new Sequence("H1-H3", "GM", "GMXIV", 0, 2, getRoles()[0], getRoles()[2]);
    sequenceAC.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES,
      SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("GM"));
    sequenceAC.setSequenceOrder(1);
    sequenceAC.setSequenceJob("GM_MASTER_RELATIONSHIP");
    sequenceAC.relatedSequences.put("GM_MASTER_IR_RELATIONSHIP", "H2-H3");
    sequenceAC.relatedSequences.put("MM_RELATIONSHIP", "H1-H2");
    this.sequences.put("H1-H3", sequenceAC);
    Sequence sequenceBC = new Sequence("H2-H3", "GM", "GMXIV", 1, 2, getRoles()[1], getRoles()[2]);
    sequenceBC.addOptionWhileInMode(SequenceOptions.ALL_NON_SPECIFIED_MODES,
      SequenceOptions.startPairsWithOptions(ContinuousCmdOption.getCmdFlagsWithDefaultOptions()).andShowAsType("GM"));
    sequenceBC.setSequenceOrder(2);
    sequenceBC.setSequenceJob("GM_MASTER_RELATIONSHIP");
    sequenceBC.relatedSequences.put("GM_MASTER_IR_RELATIONSHIP", "H1-H3");
    sequenceBC.relatedSequences.put("MM_RELATIONSHIP", "H1-H2");
    this.sequences.put("H2-H3", sequenceBC);
    // Delete order follows creation order: H1-H2 first, then H1-H3, then H2-H3.
    sequenceAB.setDeleteSequenceOrder(0);
    sequenceAC.setDeleteSequenceOrder(1);
    sequenceBC.setDeleteSequenceOrder(2);
    // Copyset creation order depends on the starting role, so the legs that touch the production
    // site come first. From H3, for example, H1-H3 comes first and H1-H2 last.
    addSeqOrderForCopysetCreation("H1", new Sequence[]{
      sequenceAB, sequenceAC, sequenceBC }); 
    addSeqOrderForCopysetCreation("H2", new Sequence[]{
      sequenceAB, sequenceBC, sequenceAC }); 
    addSeqOrderForCopysetCreation("H3", new Sequence[]{
      sequenceAC, sequenceBC, sequenceAB });
  }

}
