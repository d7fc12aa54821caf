package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.options.ZOSHardenedFreezeOption;
import com.ibm.csm.common.options.ZOSHardwareReservesOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MT_MM_GMRules extends CopyRules {

    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;

    public static ArrayList<String> MT_MM_GM_PROP_ENABLED_OPTIONS = new ArrayList<String>() {
    };

    public static final String[] CSRCvalidCmds = MT_MM_GM_CSRCvalidCmdsList.toArray(new String[MT_MM_GM_CSRCvalidCmdsList.size()]);

    public static final SessionSiteRoleMap[] sessionSites = {
            new SessionSiteRoleMap("Site 1", new String[]{"H1"}),
            new SessionSiteRoleMap("Site 2", new String[]{"H2"}),
            new SessionSiteRoleMap("Site 3", new String[]{"H3", "J3"})
    };

    public final static String roles[] = {"H1", "H2", "H3", "J3"};

    public static final String[] hwSupported = {
            "DS8000"
    };

    public final static String INITIATE_BGCOPY_OP = "INITIATE_BGCOPY_OP";
    public final static String ALLOW_FLASH_OP = "ALLOW_FLASH_OP";
    public final static String INIT_STEP = "INIT";

    private final static CmdFlags defaultCreateFlags = new CmdFlags(ContinuousCmdOption.FULL_COPY,
            ContinuousCmdOption.SYNCHRONOUS, ContinuousCmdOption.REESTABLISH_ALL_PATHS);

    private static final ArrayList<String> sequencesH1 = new ArrayList<>();


    public MT_MM_GMRules() {
        this("Metro Mirror - Global Mirror", "MT_MM_GM", "MT-MM-GM", 4, CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", sequencesH1);
    }

    public MT_MM_GMRules(final String name,
                         final String shortName,
                         final String type,
                         final int numVolumes,
                         final String[] validCmds,
                         final String[] hwSupported,
                         final SessionSiteRoleMap[] sessionSites,
                         final String[] roles,
                         final String category,
                         final List<String> defaultParticipatingSeq) {

        super(name, shortName, type, numVolumes, validCmds, hwSupported, sessionSites, roles, category, defaultParticipatingSeq, RMPermission.ActionCategory.CATEGORY_RC);
        setAllowfreeze(true);
        requiredFeatureVersion = 3;
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_MM_GM_CmdChecker");
        /*************************************************
         * set the starting production role to H1
         **************************************************/
        setStartingProductionRole("H1");
        setListOfPropertyEnabledOptions(MT_MM_GM_PROP_ENABLED_OPTIONS);
    }


    /**************************************************
     * return the valid sequences.
     **************************************************/
    public ArrayList<String> getSequencesH1() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add("H1-H2");
        sequences.add("H1-H3");
        sequences.add("H1-J3");
        sequences.add("H3-J3");
        if(getShortName().equals("MT_MM_GM_4Site"))
       		 sequences.add(getSequenceByJob(MMGC_S3_S4));
        return sequences;
    }

    public ArrayList<String> getSequencesH1_4siteCIR() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S1_S4));
        sequences.add(getSequenceByJob(GM_S1_S4));
        sequences.add("H4-J4");
        sequences.add(getSequenceByJob(MMGC_S4_S3));
        sequences.add(getSequenceByJob(GM_S4_S3));
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getSequencesH2_4siteCIR() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S2_S1));
        sequences.add(getSequenceByJob(MMGC_S2_S4));
        sequences.add(getSequenceByJob(GM_S2_S4));
        sequences.add("H4-J4");
        sequences.add(getSequenceByJob(MMGC_S4_S3));
        sequences.add(getSequenceByJob(GM_S4_S3));
        sequences.add("H3-J3");
        return sequences;
    }
    
    public ArrayList<String> getSequencesH3_4siteCIR() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S3_S4));
        sequences.add(getSequenceByJob(MMGC_S3_S2));
        sequences.add(getSequenceByJob(GM_S3_S2));
        sequences.add("H1-J1");
        sequences.add(getSequenceByJob(MMGC_S2_S1));
        sequences.add(getSequenceByJob(GM_S2_S1));
        sequences.add("H2-J2");
        return sequences;
    }
  
    public ArrayList<String> getSequencesH4_4siteCIR() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S4_S3));
        sequences.add(getSequenceByJob(MMGC_S4_S2));
        sequences.add(getSequenceByJob(GM_S4_S2));
        sequences.add("H2-J2");
        sequences.add(getSequenceByJob(MMGC_S2_S1));
        sequences.add(getSequenceByJob(GM_S2_S1));
        sequences.add("H1-J1");
        return sequences;
    }

    public ArrayList<String> getDefaultSequencesH1_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<>();
        defaultSequences.add("H1-H2");
        defaultSequences.add("H1-H3");
        defaultSequences.add("H1-J3");
        defaultSequences.add("H3-J3");
        return defaultSequences;
    }

    public ArrayList<String> getDefaultSequencesH2_TargetAvailable() {
           ArrayList<String> defaultSequences = new ArrayList<>();
           defaultSequences.add("H1-H2");
           defaultSequences.add("H2-H3");
           defaultSequences.add("H3-J3");
           defaultSequences.add("H2-J3");
           return defaultSequences;
    }

    public ArrayList<String> getDefaultSequencesH3_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<>();
        defaultSequences.add("H1-H2");
        defaultSequences.add("H1-H3");
        return defaultSequences;
    }

    public ArrayList<String> getDefaultSequencesH4_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<>();
        defaultSequences.add("H1-H2");
        defaultSequences.add("H1-H3");
        return defaultSequences;
    }

    public ArrayList<String> getConditionalSequencesH1Cascaded_TargetAvailable() {
        return getDefaultSequencesH1_TargetAvailable();
    }


    public ArrayList<String> getSequencesH2() {

        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add("H1-H2");
        sequences.add("H2-H3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }



    public ArrayList<String> getSequencesH2_4SiteCIR() {

        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add("H1-H2");
        sequences.add("H2-H3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getSequencesH2_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H2");
        sequences.add("H2-H3");
        sequences.add("H3-J3");
        return sequences;
    }


    public ArrayList<String> getSequencesH1_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H2");
        sequences.add("H1-H3");
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getConditionalSequencesH2Cascaded_TargetAvailable() {
           return getSequencesH2_TargetAvailable();
    }

    public ArrayList<String> getSequencesH3() {

        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add("H1-H3");
        sequences.add("H3-J2");
        sequences.add("H2-J2");
        sequences.add("H2-H3");
        sequences.add("H3-J1");
        sequences.add("H1-J1");
        return sequences;
    }

    public ArrayList<String> getSequencesH3_cascaded_to_h1(){
    	ArrayList<String> sequences = new ArrayList<String>();
    	
    	sequences.add("H1-H3");
    	sequences.add("H1-H2");
    	
    	return sequences;
    }
    
    public ArrayList<String> getSequencesH3_cascaded_to_h2(){
    	 ArrayList<String> sequences = new ArrayList<String>();
    	 
    	sequences.add("H2-H3");
     	 sequences.add("H1-H2");
     	 
     	 return sequences;
    }
    
    //TargetAvail
    public ArrayList<String> getSequencesH3_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H3");
        sequences.add("H2-H3");
        sequences.add("H1-J3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getSequencesH3_cascadedToH3_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H3");
        sequences.add("H2-H3");
        sequences.add("H1-J3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }

    public ArrayList<String> getSequencesH3_FromH4_TargetAvailable() {
           return getSequencesH3_TargetAvailable();
    }

    public ArrayList<String> getSequencesH4_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H3");
        sequences.add("H2-H3");
        sequences.add("H1-J3");
        sequences.add("H2-J3");
        sequences.add("H3-J3");
        return sequences;
    }
    
    public ArrayList<String> getSequencesH4() {

        ArrayList<String> sequences = new ArrayList<String>();
       
        sequences.add("H1-H3");
        sequences.add("H1-H2");
        return sequences;
    }

    public ArrayList<String> geth1h2OnlySequences() {

        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H2");
        return sequences;
    }

    public ArrayList<String> geth2h1OnlySequences() {

        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H1-H2");
        return sequences;
    }

    public ArrayList<String> geth3h4OnlySequences() {

        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add("H3-H4");
        return sequences;
    }


    public ArrayList<String> geth1h3OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(GM_S1_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        if(this.getShortName().equals("MT_MM_GM_4Site"))
        		sequences.add(getSequenceByJob(MMGC_S3_S4));  
        return sequences;
    }
    
    public ArrayList<String> geth1h4OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S1_S4));
        sequences.add(getSequenceByJob(GM_S1_S4));
        sequences.add(getSequenceByJob(GM_JOURNAL_S4));
        sequences.add(getSequenceByJob(MMGC_S3_S4));
        return sequences;
    }
    
    public ArrayList<String> geth2h4OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S2_S4));
        sequences.add(getSequenceByJob(GM_S2_S4));
        sequences.add(getSequenceByJob(GM_JOURNAL_S4));
        sequences.add(getSequenceByJob(MMGC_S3_S4));
        return sequences;       
    }
    
    public ArrayList<String> geth3h2Only4SiteCIRSequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S3_S2));
        sequences.add(getSequenceByJob(GM_S3_S2));
        sequences.add(getSequenceByJob(GM_JOURNAL_S2));
        sequences.add(getSequenceByJob(MMGC_S3_S4));
        return sequences;
    }

    public ArrayList<String> geth4h2Only4sitecirSequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        
        sequences.add(getSequenceByJob(MMGC_S4_S2));
        sequences.add(getSequenceByJob(GM_S4_S2));
        sequences.add(getSequenceByJob(GM_JOURNAL_S2));
        sequences.add(getSequenceByJob(MMGC_S4_S3));
        return sequences;
    }

    public ArrayList<String> geth2h3OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(GM_S2_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        return sequences;
    }

    public ArrayList<String> geth3h2OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S3_S2));
        return sequences;
    }
    
    public ArrayList<String> geth3h1OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S3_S1));
        return sequences;
    }

    public ArrayList<String> geth4h1OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S4_S1));
        sequences.add(getSequenceByJob(GM_S4_S1));
        sequences.add(getSequenceByJob(GM_JOURNAL_S1));
        sequences.add(getSequenceByJob(MMGC_S1_S2));
        return sequences;
    }

    public ArrayList<String> getSequencesH1_cascaded_to_h3() {

        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(GM_S2_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        return sequences;
    }

    public ArrayList<String> getSequencesH1_returningfrom_cascadedIR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(GM_S1_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        return sequences;

    }

    public ArrayList<String> getSequencesH1_cascaded_IR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(GM_S1_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));
        return sequences;
    }

    public ArrayList<String> getSequencesH2_cascaded_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(GM_S1_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));

        return sequences;
    }

    public ArrayList<String> getSequencesH2_returningfrom_cascadedIR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S1_S2));
        sequences.add(getSequenceByJob(MMGC_S1_S3));
        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(GM_S2_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));

        return sequences;

    }

    public ArrayList<String> getSequencesH2_cascaded_IR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();

        sequences.add(getSequenceByJob(MMGC_S2_S3));
        sequences.add(getSequenceByJob(GM_S2_S3));
        sequences.add(getSequenceByJob(GM_JOURNAL_S3));

        return sequences;
    }
    
    @Override
    public Boolean defaultSequenceDirection(final String sequence, final String productionRole) {

        int prodRole = 0;
        if ("H1".equals(productionRole)) {
            prodRole = 1;
        } else if ("H2".equals(productionRole)) {
            prodRole = 2;
        } else {
            prodRole = 3;
        }
        if ("H1-H2".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return false;
                case 3:
                    return true;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H1-H3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H1-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H2-H3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H2-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                default: // unknown state--shouldn't happen
                    return true;
            }
        } else if ("H3-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return true;
                default: // unknown state--shouldn't happen
                    return true;
            }
        }
        throw new IllegalArgumentException("Don't know " + productionRole + " " + sequence);
    }
 
    public static final int MMGC_S1_S2 = 1;
    public static final int MMGC_S1_S3 = 2;
    public static final int GM_S1_S3 = 3;
    public static final int PRACTICE_FC_S3 = 4;
    public static final int MMGC_S2_S3 = 5;
    public static final int GM_S2_S3 = 6;
    public static final int MMGC_S3_S1 = 7;
    public static final int MMGC_S3_S2 = 8;
    public static final int GM_JOURNAL_S3 = 9;
    public static final int GM_S3_S1 = 10;
    public static final int GM_S3_S2 = 11;
    public static final int GM_JOURNAL_S1 = 12;
    public static final int GM_JOURNAL_S2= 13;
    public static final int MMGC_S3_S4 = 14;
    public static final int MMGC_S4_S1 = 15;
    public static final int GM_S4_S1 = 16;
    public static final int GM_S1_S2= 17;
    public static final int GM_S2_S1= 18;
    public static final int MMGC_S1_S4= 19;
    public static final int GM_S1_S4= 20;
    public static final int MMGC_S2_S4= 21;
    public static final int GM_S2_S4= 22;
    public static final int GM_S3_S4= 23;
    public static final int MMGC_S2_S1= 24;
    public static final int MMGC_S4_S2= 25;
    public static final int MMGC_S4_S3= 26;
    public static final int GM_S4_S2= 27;
    public static final int GM_S4_S3= 28;
    public static final int GM_JOURNAL_S4= 29;

    @Override
    protected void buildLicense() {
        super.setLicense(LICENSE);
    }

    @Override
    protected void buildValidCommands() {
        super.setValidCmds(CSRCvalidCmds);
    }

    @Override
    protected void buildOptions() {
        Hashtable<String, Options> options = new Hashtable<>();
        if (!(this instanceof MT_MM_GM_4SiteRules) && !(this instanceof MT_GM_GMRules) && !(this instanceof MT_4SiteEnhancedRules)) {
            options.put("HYPERSWAP", new HyperswapOptions());
            //ZOS: option for specifying SYSPLEX_NAME or SYSTEM_NAME
            options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);
        }
        if (!(this instanceof MT_GM_GMRules)) {
            options.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
            options.put("MMHYPER", new MMHyperswapOptions());

            //zos secondary reserve is disabled by default
            options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
            options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
            options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
            options.put("Hardware Reserves", new ZOSHardwareReservesOption(false));
        }
        //add option key/value pair for H2-J3
        options.put("RPOH2-J3", new RPOOption("H2-J3"));
        options.put("RPO_WARNING_LEVEL_THRESHOLDH2-J3",
                new RPOWarningLevelThresholdOption("H2-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH2-J3",
                new RPOSevereLevelThresholdOption("H2-J3"));
        options.put("MaxCGDrainTimeH2-J3",
                new MaxCGDrainTimeOption("H2-J3"));
        //Add coordination interval for H2-J3
        options.put("XDCCoordinationIntervalH2-J3", new XDCCoordinationIntervalOption("H2-J3"));
        //add option key/value pair for H1-J3
        options.put("RPOH1-J3", new RPOOption("H1-J3"));
        options.put("RPO_WARNING_LEVEL_THRESHOLDH1-J3",
                new RPOWarningLevelThresholdOption("H1-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH1-J3",
                new RPOSevereLevelThresholdOption("H1-J3"));
        options.put("MaxCGDrainTimeH1-J3",
                new MaxCGDrainTimeOption("H1-J3"));
        //Add coordination interval for H1-J3
        options.put("XDCCoordinationIntervalH1-J3", new XDCCoordinationIntervalOption("H1-J3"));
        options.put("Re-flash journal after recover", new FlashToJournalAfterRecoverOption(true)); //default is true
        setOptions(options);
    }
}
