/*
 * Defines the copy rules for a session spread over four sites, each holding one host role (H1 to
 * H4) and one journal role (J1 to J4), with 22 sequences named as role pairs such as "H1-H3". The
 * constructor hands the static role, site, command and starting-sequence tables to MT_MM_GMRules,
 * then fills the inherited options and operations maps. buildSequences gives each sequence its
 * copy type, order, related sequences and per-role copyset creation order. Operations find their
 * sequences through getSequenceByJob, which maps numeric job codes to names. The other lookups
 * return name lists, directions or partner sequences for a given production site and throw
 * IllegalArgumentException for inputs they do not map.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.hw.base.HardwareFeatureCodes;
import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;

/**
 * Extends MT_MM_GMRules with a fourth site: the H4 and J4 roles, the sequences that reach them,
 * and the start, stop, suspend, failover, recover, terminate and HyperSwap commands for those
 * legs. The static tables below are shared by every instance, and the constructor applies them to
 * each new instance.
 */
public class MT_4SiteEnhancedRules extends MT_MM_GMRules {

    private static final long serialVersionUID = 1L;

    /**
     * Display name and short name, passed to the superclass constructor as its first two
     * arguments, ahead of the type string "MT-MM-GM".
     */
    public static final String NAME = "4 Site Replication Enhanced";
    public static final String SHORT_NAME = "MT_4SiteEnhanced";

    /**
     * The Hardware Feature license is based around three site
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;
    
    /**
     * H1 to H2 data replication relationship name
     */
    public static final String SEQUENCEH1H2 = "H1-H2";

    /**
     * H1 to H3 data replication relationship name
     */
    public static final String SEQUENCEH1H3 = "H1-H3";

    /**
     * H1 to H4 data replication relationship name
     */
    public static final String SEQUENCEH1H4 = "H1-H4";
    
    /**
     * H1 to J2 data replication relationship name
     */
    public static final String SEQUENCEH1J2 = "H1-J2";

    /**
     * H1 to J3 data replication relationship name
     */
    public static final String SEQUENCEH1J3 = "H1-J3";

    /**
     * H1 to J4 data replication relationship name
     */
    public static final String SEQUENCEH1J4 = "H1-J4";

    /**
     * H1 to J1 data replication relationship name
     */
    public static final String SEQUENCEH1J1 = "H1-J1";

    /**
     * H2 to H3 data replication relationship name
     */
    public static final String SEQUENCEH2H3 = "H2-H3";
    
    /**
     * H2 to J1 data replication relationship name
     */
    public static final String SEQUENCEH2J1 = "H2-J1";
    
    /**
     * H2 to J2 data replication relationship name
     */
    public static final String SEQUENCEH2J2 = "H2-J2";

    /**
     * H2 to J3 data replication relationship name
     */
    public static final String SEQUENCEH2J3 = "H2-J3";

    /**
     * H2 to J4 data replication relationship name
     */
    public static final String SEQUENCEH2J4 = "H2-J4";

    /**
     * H2 to H4 data replication relationship name
     */
    public static final String SEQUENCEH2H4 = "H2-H4";
    
    /**
     * H3 to H4 data replication relationship name
     */
    public static final String SEQUENCEH3H4 = "H3-H4";
    
    /**
     * H3 to J1 data replication relationship name
     */
    public static final String SEQUENCEH3J1 = "H3-J1";
    
    /**
     * H3 to J2 data replication relationship name
     */
    public static final String SEQUENCEH3J2 = "H3-J2";

    /**
     * H3 to J4 data replication relationship name
     */
    public static final String SEQUENCEH3J4 = "H3-J4";

    /**
     * H3 to J3 data replication relationship name
     */
    public static final String SEQUENCEH3J3 = "H3-J3";

    /**
     * H4 to J1 data replication relationship name
     */
    public static final String SEQUENCEH4J1 = "H4-J1";
    
    /**
     * H4 to J2 data replication relationship name
     */
    public static final String SEQUENCEH4J2 = "H4-J2";
    
    /**
     * H4 to J3 data replication relationship name
     */
    public static final String SEQUENCEH4J3 = "H4-J3";

    /**
     * H4 to J4 data replication relationship name
     */
    public static final String SEQUENCEH4J4 = "H4-J4";

    /**
     * Starts empty: the trailing braces make an anonymous ArrayList subclass that adds no members
     * of its own. The field is public and not final, and the constructor passes this same static
     * list to setListOfPropertyEnabledOptions, so that call gets whatever the list holds when an
     * instance is built.
     */
    public static ArrayList<String> MT_MM_GM_SITE4_PROP_ENABLED_OPTIONS = new ArrayList<String>() {};

    /**
     * This map defines the roles belonging to each session site
     */
    public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
        new SessionSiteRoleMap("Site 1", new String[] {"H1", "J1"}),
        new SessionSiteRoleMap("Site 2", new String[] {"H2", "J2"}),
        new SessionSiteRoleMap("Site 3", new String[] {"H3", "J3"}),
        new SessionSiteRoleMap("Site 4", new String[] {"H4", "J4"})
    };

    /**
     * H1 | H2 | H3 | H4 
     */
    public static final String roles[] = {
        "H1", "J1",
        "H2", "J2",
        "H3", "J3", 
        "H4", "J4"
    };

    /**
     * Starting sequence set, passed as the last superclass constructor argument. It holds the same
     * seven names, in the same order, as the list getSequencesH1 builds, so a change to one should
     * be matched in the other.
     */
    private static final ArrayList<String> sequencesH1 = new ArrayList<String>();
    static {
        // Order here is the H1-H2 and H1-H3 legs, then H1-J3 and H3-J3, then H3-H4 followed by
        // H3-J4 and H4-J4 toward site 4.
        sequencesH1.add(SEQUENCEH1H2);
        sequencesH1.add(SEQUENCEH1H3);
        sequencesH1.add(SEQUENCEH1J3);
        sequencesH1.add(SEQUENCEH3J3);
        sequencesH1.add(SEQUENCEH3H4);
        sequencesH1.add(SEQUENCEH3J4);
        sequencesH1.add(SEQUENCEH4J4);
    }
    
    /**
     * Command names the session accepts, built once by the instance initializer of this anonymous
     * ArrayList subclass when the class is initialised.
     */
    public static final ArrayList<String> MT_MM_GM_4Site_CSRCvalidCmdsList = new ArrayList<String>() {
        private static final long serialVersionUID = 1L;
        {
            // Inherited commands are copied in first, so the four-site commands below come after
            // them in this list and in the array made from it.
            addAll(baseValidCmdsList);
            //Merge with the MTMM H1 based command list.
            add(ENABLE_COPY_FROM_SITE_4_USERCMD);       //enable_at_site4
            add(CONFIRM_PRODUCTION_AT_SITE_4_USERCMD);  //confirm_production_at_site4

            //Data recovery and sequence start commands
            add(STARTGCH1H4_USERCMD);
            add(STARTGMH1H4_USERCMD);

            // Start commands for legs whose first-named role is H3 or H4, including the cascaded
            // forms such as H3H4H3H1 that chain two legs in one command name.
            add(STARTGCH3H4_USERCMD);
            add(STARTMT_H3H4H3H1_USERCMD);
            add(STARTGCH3H4H3H1_USERCMD);

            add(STARTGCH3H1_USERCMD);
            add(STARTGMH3H1_USERCMD);

            add(STARTMMH3H4_USERCMD);
            add(STARTMMH4H3_USERCMD);

            add(STARTGCH4H3_USERCMD);

            add(STARTGCH4H1_USERCMD);
            add(STARTGMH4H1_USERCMD);

            add(STARTGCH4H3H4H1_USERCMD);
            add(STARTMT_H4H3H4H1_USERCMD);
            add(STARTMT_H1H2H1H4_USERCMD);
            add(STARTGCH1H2H1H4_USERCMD);

            //GM For H3
            add(STARTGMH3H4_USERCMD);
            add(STARTGMH4H3_USERCMD);

            //H2 capable of recovering GM sequences and deleting them
            add(STARTGCH2H3_USERCMD);
            // Start commands that bring H2 into the legs toward H3 and H4, matching the H2-H3,
            // H2-H4 and H3-J2/H4-J2 sequences built in buildSequences.
            add(STARTGCH4H2_USERCMD);
            add(STARTGMH4H2_USERCMD);
            add(STARTGMH3H2_USERCMD);
            add(STARTGCH3H2_USERCMD);
            add(STARTMT_H4H3H4H2_USERCMD);
            add(STARTGCH3H4H3H2_USERCMD);
            add(STARTGCH4H3H4H2_USERCMD);
            add(STARTMT_H3H4H3H2_USERCMD);

            //Starts involving H2 and H4
            add(STARTGCH2H4_USERCMD);
            add(STARTGMH2H4_USERCMD);
            add(STARTGCH2H1H2H4_USERCMD);
            add(STARTMT_H2H1H2H4_USERCMD);
            add(STARTGMH1H2_USERCMD);
            add(STARTGMH2H1_USERCMD);

            // Resume commands for the H3-H4 pair in both directions and for the fourth-site leg as
            // a whole.
            add(RESUMEGMH3H4_USERCMD);
            add(RESUMEGMH4H3_USERCMD);

            add(RESUMEGM4THSITE_USERCMD);

            // Stop commands cover seven role pairs, and the terminate commands further down cover
            // the same seven: H3H4, H3H1, H1H4, H4H3, H4H1, H2H4 and H4H2. Each pair involves H3
            // or H4.
            add(STOPH3H4_USERCMD); 
            add(STOPH3H1_USERCMD);
            add(STOPH1H4_USERCMD);
            add(STOPH4H3_USERCMD);
            add(STOPH4H1_USERCMD);
            add(STOPH2H4_USERCMD);
            add(STOPH4H2_USERCMD);
            
            // Suspend commands cover the seven stop pairs except H3H1 and H1H4 as single legs plus
            // H3H1, H1H4, H3H2 and the whole fourth site, nine entries in total.
            add(SUSPENDH3H4_USERCMD);
            add(SUSPENDH3H1_USERCMD);
            add(SUSPENDH4H3_USERCMD);
            add(SUSPENDH4H1_USERCMD);
            add(SUSPENDH1H4_USERCMD);
            add(SUSPEND4THSITE_USERCMD);
            add(SUSPENDH2H4_USERCMD);
            add(SUSPENDH4H2_USERCMD);
            add(SUSPENDH3H2_USERCMD);
            
            // Failover and recover commands are added for H4 only in this list.
            add(FAILOVERH4_USERCMD);
            add(RECOVERH4_USERCMD);

            add(TERMINATEH3H4_USERCMD);
            add(TERMINATEH3H1_USERCMD);
            add(TERMINATEH4H3_USERCMD);
            add(TERMINATEH4H1_USERCMD);
            add(TERMINATEH1H4_USERCMD);
            add(TERMINATEH2H4_USERCMD);
            add(TERMINATEH4H2_USERCMD);

            // HyperSwap commands naming H4 and H3; in buildSequences H3-H4 is, with H1-H2, one of
            // the two sequences marked hyperswapable.
            add(HYPERSWAP_H4_USERCMD);
            add(HYPERSWAP_H3_USERCMD);
        }
    };

    /**
     * Array form of the command list, passed to the superclass constructor. Static fields
     * initialise in textual order, so the list initializer above has already run. toArray returns
     * a new array, so later changes to the list do not reach this array.
     */
    public static final String[] MT_MM_GM_4Site_CSRCvalidCmds = MT_MM_GM_4Site_CSRCvalidCmdsList.toArray(new String[MT_MM_GM_4Site_CSRCvalidCmdsList.size()]);

    /**
     * This list contains the feature codes required for this mapping type.
     */
    public final static ArrayList<HardwareFeatureCodes> mt4sireRequiredFeatureCodes = new ArrayList<HardwareFeatureCodes>() {
        private static final long serialVersionUID = 1L;

        {
            // The one required feature code. getHWRequiredFeatureList returns this list object
            // itself rather than a new list.
            add(HardwareFeatureCodes.DS8000_CASCADED_INCREMENTAL_RESYNC);
        }
    };

    /**
     * Builds a new list on every call, so a caller may change the result without touching the
     * shared sequencesH1 field, which holds the same seven names in the same order.
     */
    @Override
    public ArrayList<String> getSequencesH1() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH1H3);
        sequences.add(SEQUENCEH1J3);
        sequences.add(SEQUENCEH3J3);
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH3J4);
        sequences.add(SEQUENCEH4J4);
        return sequences;
    }

    /**
     * Five names: the H1-H2 and H1-H3 legs, H3-J3, H3-H4 and H1-J1. None of them appears in the
     * list getSequencesH1_TargetAvailable returns, which is built from H1-H3, H2-H3 and their
     * journal sequences.
     */
    @Override
    public ArrayList<String> getDefaultSequencesH1_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<String>();
        defaultSequences.add(SEQUENCEH1H2);
        defaultSequences.add(SEQUENCEH1H3);
        defaultSequences.add(SEQUENCEH3J3);
        defaultSequences.add(SEQUENCEH3H4);
        defaultSequences.add(SEQUENCEH1J1);
        return defaultSequences;
    }

    /**
     * Returns the same nine names in the same order as getSequencesH2_TargetAvailable: the H1-H2,
     * H2-H3 and H2-H4 legs, H3-H4, and the journal sequences H3-J3, H3-J4, H4-J4, H4-J2 and H2-J2.
     */
    @Override
    public ArrayList<String> getDefaultSequencesH2_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<String>();
        defaultSequences.add(SEQUENCEH1H2);
        defaultSequences.add(SEQUENCEH2H3);
        defaultSequences.add(SEQUENCEH3J3);
        defaultSequences.add(SEQUENCEH3H4);
        defaultSequences.add(SEQUENCEH3J4);
        defaultSequences.add(SEQUENCEH4J4);
        defaultSequences.add(SEQUENCEH2H4);
        defaultSequences.add(SEQUENCEH4J2);
        defaultSequences.add(SEQUENCEH2J2);
        return defaultSequences;
    }

    /**
     * Six names built around H1: H1-H2, H1-H3, H1-J1, then the site 4 group H3-H4, H3-J4 and
     * H4-J4.
     */
    @Override
    public ArrayList<String> getDefaultSequencesH3_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<String>();
        defaultSequences.add(SEQUENCEH1H2);
        defaultSequences.add(SEQUENCEH1H3);
        defaultSequences.add(SEQUENCEH1J1);
        defaultSequences.add(SEQUENCEH3H4);
        defaultSequences.add(SEQUENCEH3J4);
        defaultSequences.add(SEQUENCEH4J4);
        return defaultSequences;
    }

    /**
     * Six names. Compared with getSequencesH4_TargetAvailable below, this holds H1-J1 instead of
     * H4-J1 and leaves out H2-H4, H2-J4 and H4-J4.
     */
    @Override
    public ArrayList<String> getDefaultSequencesH4_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<String>();
        defaultSequences.add(SEQUENCEH1H2);
        defaultSequences.add(SEQUENCEH1J2);
        defaultSequences.add(SEQUENCEH2J2);
        defaultSequences.add(SEQUENCEH1H4);
        defaultSequences.add(SEQUENCEH1J1);
        defaultSequences.add(SEQUENCEH3H4);
        return defaultSequences;
    }

    /**
     * Nine names: the six default H4 entries with H4-J1 in place of H1-J1, plus H2-H4, H2-J4 and
     * H4-J4.
     */
    @Override
    public ArrayList<String> getSequencesH4_TargetAvailable() {
        ArrayList<String> defaultSequences = new ArrayList<String>();
        defaultSequences.add(SEQUENCEH1H2);
        defaultSequences.add(SEQUENCEH1J2);
        defaultSequences.add(SEQUENCEH2J2);
        defaultSequences.add(SEQUENCEH1H4);
        defaultSequences.add(SEQUENCEH4J1);
        defaultSequences.add(SEQUENCEH3H4);
        defaultSequences.add(SEQUENCEH2H4);
        defaultSequences.add(SEQUENCEH2J4);
        defaultSequences.add(SEQUENCEH4J4);
        return defaultSequences;
    }

    /**
     * Same shape as getSequencesH1 with H2 in the place of H1 for the legs toward site 3: H1-H2,
     * H2-H3, H2-J3, H3-J3, then H3-H4, H3-J4 and H4-J4.
     */
    @Override
    public ArrayList<String> getSequencesH2() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH2H3);
        sequences.add(SEQUENCEH2J3);
        sequences.add(SEQUENCEH3J3);
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH3J4);
        sequences.add(SEQUENCEH4J4);
        return sequences;
    }

    /**
     * H2 with cascaded IR through H4
     */
    @Override
    public ArrayList<String> getSequencesH2_4SiteCIR() {
        // Seven names that route from H2 to site 4 first (H2-H4, H2-J4, H4-J4) and then on from H4
        // to site 3 through H3-H4, H4-J3 and H3-J3.
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH2H4);
        sequences.add(SEQUENCEH2J4);
        sequences.add(SEQUENCEH4J4);
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH4J3);
        sequences.add(SEQUENCEH3J3);
        return sequences;
    }
    
    /**
     * Nine names that match the default H2 target-available list entry for entry.
     */
    @Override
    public ArrayList<String> getSequencesH2_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH2H3);
        sequences.add(SEQUENCEH3J3);
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH3J4);
        sequences.add(SEQUENCEH4J4);
        sequences.add(SEQUENCEH2H4);
        sequences.add(SEQUENCEH4J2);
        sequences.add(SEQUENCEH2J2);
        return sequences;
    }

    /**
     * Seven names: the H1-H3 and H3-H4 legs, H3-J1 and H1-J1, and the H1-H2 leg with H1-J2 and
     * H2-J2. getSequencesH4 has the same shape with H1-H4 and H4-J1 in place of H1-H3 and H3-J1.
     */
    @Override
    public ArrayList<String> getSequencesH3() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H3);
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH3J1);
        sequences.add(SEQUENCEH1J1);
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH1J2);
        sequences.add(SEQUENCEH2J2);
        return sequences;
    }
    
    /**
     * Holds the same five names as getSequencesH3 once H1-J2 and H2-J2 are dropped, in a different
     * order.
     */
    @Override
    public ArrayList<String> getSequencesH3_cascaded_to_h1() {
        ArrayList<String> sequences = new ArrayList<String>();
        //H3 cascades to H1.
        sequences.add(SEQUENCEH1H3);
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH3J1);
        sequences.add(SEQUENCEH1J1);
        return sequences;
    }
    
    /**
     * Only two names, H2-H3 and H1-H2, with no journal sequences.
     */
    @Override
    public ArrayList<String> getSequencesH3_cascaded_to_h2() {
        ArrayList<String> sequences = new ArrayList<String>();
        //H3 cascades to H2.
        sequences.add(SEQUENCEH2H3);
        sequences.add(SEQUENCEH1H2);

        return sequences;
    }
    
    /**
     * Seven names covering both H1-H3 and H2-H3 toward site 3, their journal sequences H1-J3 and
     * H2-J3, H3-J3, and the H1-H2 and H3-H4 legs.
     */
    @Override
    public ArrayList<String> getSequencesH3_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H3);
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH1J3);
        sequences.add(SEQUENCEH2H3);
        sequences.add(SEQUENCEH2J3);
        sequences.add(SEQUENCEH3J3);
        sequences.add(SEQUENCEH3H4);
        return sequences;
    }
    
    /**
     * Returns the same five names in the same order as getSequencesH1_cascaded_to_h3.
     */
    @Override
    public ArrayList<String> getSequencesH3_cascadedToH3_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH2H3);
        sequences.add(SEQUENCEH2J3);
        sequences.add(SEQUENCEH3J3);
        sequences.add(SEQUENCEH3H4);
        return sequences;
    }

    /**
     * getSequencesH3_TargetAvailable without the H2-H3 and H2-J3 entries.
     */
    @Override
    public ArrayList<String> getSequencesH3_FromH4_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H3);
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH1J3);
        sequences.add(SEQUENCEH3J3);
        sequences.add(SEQUENCEH3H4);
        return sequences;
    }

    /**
     * Five names: both legs into H3 (from H1 and from H2), their journal sequences H1-J3 and
     * H2-J3, and H3-J3.
     */
    @Override
    public ArrayList<String> getSequencesH1_TargetAvailable() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H3);
        sequences.add(SEQUENCEH2H3);
        sequences.add(SEQUENCEH1J3);
        sequences.add(SEQUENCEH2J3);
        sequences.add(SEQUENCEH3J3);
        return sequences;
    }
    
    /**
     * Single-entry list holding H1-H2.
     */
    @Override
    public ArrayList<String> geth1h2OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H2);
        return sequences;
    }

    /**
     * Part of the list comes through getSequenceByJob, so those entries follow that method's job
     * table, and part comes straight from the constants.
     */
    @Override
    public ArrayList<String> geth1h3OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        // Jobs 2, 3, 9 and 14 resolve to H1-H3, H1-J3, H3-J3 and H3-H4.
        sequences.add(getSequenceByJob(2));     //H1-H3
        sequences.add(getSequenceByJob(3));     //H1-J3
        sequences.add(getSequenceByJob(9));     //H3-J3
        sequences.add(getSequenceByJob(14));    //H3-H4
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH3J4);
        sequences.add(SEQUENCEH4J4);
        return sequences;
    }

    /**
     * Built like geth1h3OnlySequences but around the H1-H4 leg and the site 3 journal.
     */
    @Override
    public ArrayList<String> geth1h4OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        // Jobs 19, 20, 29 and 26 resolve to H1-H4, H1-J4, H4-J4 and H3-H4; job 15 would give the
        // same H1-H4 name as job 19.
        sequences.add(getSequenceByJob(19));    //H1-H4
        sequences.add(getSequenceByJob(20));    //H1-J4
        sequences.add(getSequenceByJob(29));    //H4-J4
        sequences.add(getSequenceByJob(26));    //H3-H4
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH4J3);
        sequences.add(SEQUENCEH3J3);
        return sequences;
    }

    /**
     * Jobs 5, 6, 9 and 14 resolve to H2-H3, H2-J3, H3-J3 and H3-H4, the H2 counterpart of the
     * first four H1-H3 entries.
     */
    @Override
    public ArrayList<String> geth2h3OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(5));     //H2-H3
        sequences.add(getSequenceByJob(6));     //H2-J3
        sequences.add(getSequenceByJob(9));     //H3-J3
        sequences.add(getSequenceByJob(14));    //H3-H4
        return sequences;
    }

    /**
     * Job 8 resolves to H2-H3, the same name as job 5, so this list holds only that leg.
     */
    @Override
    public ArrayList<String> geth3h2OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(8));     //H2-H3
        return sequences;
    }

    /**
     * Jobs 7, 10, 12 and 1 resolve to H1-H3, H3-J1, H1-J1 and H1-H2.
     */
    @Override
    public ArrayList<String> geth3h1OnlySequences() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(7));     //H1-H3
        sequences.add(getSequenceByJob(10));    //H3-J1
        sequences.add(getSequenceByJob(12));    //H1-J1
        sequences.add(getSequenceByJob(1));     //H1-H2
        return sequences;
    }

    /**
     * Seven names: the H1-H4 and H3-H4 legs, the H1-H2 leg, and the journal sequences H1-J1,
     * H4-J1, H1-J2 and H2-J2.
     */
    @Override
    public ArrayList<String> getSequencesH4() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H4);
        sequences.add(SEQUENCEH3H4);
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH1J1);
        sequences.add(SEQUENCEH4J1);
        sequences.add(SEQUENCEH1J2);
        sequences.add(SEQUENCEH2J2);
        return sequences;
    }
    
    /**
     * Five names that reach site 3 through H2 (H1-H2, then H2-H3 and H2-J3) and end with H3-J3 and
     * H3-H4.
     */
    @Override
    public ArrayList<String> getSequencesH1_cascaded_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(SEQUENCEH1H2);
        sequences.add(SEQUENCEH2H3);
        sequences.add(SEQUENCEH2J3);
        sequences.add(SEQUENCEH3J3);
        sequences.add(SEQUENCEH3H4);
        return sequences;
    }

    /**
     * Jobs 2, 3 and 9 give H1-H3, H1-J3 and H3-J3. The list reaches site 3 directly from H1,
     * unlike getSequencesH1_cascaded_to_h3, which goes through H2.
     */
    @Override
    public ArrayList<String> getSequencesH1_cascaded_IR_to_h3() {
        ArrayList<String> sequences = new ArrayList<String>();
        sequences.add(getSequenceByJob(2));     //H1-H3
        sequences.add(getSequenceByJob(3));     //H1-J3
        sequences.add(getSequenceByJob(9));     //H3-J3
        sequences.add(SEQUENCEH3H4);
        return sequences;
    }

    //Default direction of a sequence for the given production role.
    @Override
    public Boolean defaultSequenceDirection(String sequence, String productionRole) {
        // Any role other than exactly "H1", "H2" or "H3" becomes 4. So "H4", a null role and
        // decorated strings such as "H3*H1-H3_ONLY" are all handled as production at site 4.
        // equals is called on the literal, so a null role does not throw here.
        int prodRole = 0;

        //Convert the production role to int for switch.
        if ("H1".equals(productionRole))
            prodRole = 1;
        else if ("H2".equals(productionRole))
            prodRole = 2;
        else if ("H3".equals(productionRole))
            prodRole = 3;
        else
            prodRole = 4;

        // Each block below returns for its own sequence and ends the search, and true is the
        // common answer. For H1-H2, only production at H2 gives false; H1, H3 or H4 give true.
        if (SEQUENCEH1H2.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;    //H1-H2 default direction host is A
                case 2:
                    return false;   //H2 is host and is on B side.
                case 3:
                    return true;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        // H1-H3, H2-H3 and H2-H4 give false for production at either H3 or H4. For example
        // ("H2-H4", "H3") returns false, while ("H2-H4", "H2") returns true.
        if (SEQUENCEH1H3.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                case 4:
                    return false;
                default:
                    return true;
            }
        }

        // Unlike H1-H3, only production at H4 gives false here, so ("H1-H4", "H3") returns true.
        if (SEQUENCEH1H4.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return true;
                case 4:
                    return false;
                default:
                    return true;
            }
        }

        if (SEQUENCEH2H3.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                case 4:
                    return false;
                default:
                    return true;
            }
        }

        if (SEQUENCEH2H4.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                case 4:
                    return false;
                default:
                    return true;
            }
        }

        // H3-H4 gives false only for production at H4, even though both H3 and H4 are members of
        // this pair.
        if (SEQUENCEH3H4.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return true;
                case 4:
                    return false;
                default:
                    return true;
            }
        }

        // The four host-to-own-journal sequences return true for every role, since each switch
        // holds only a default branch.
        if (SEQUENCEH1J1.equals(sequence)) {
            switch (prodRole) {
            default:
                return true;    //Let FC default direction from master stand for these.
            }
        }

        if (SEQUENCEH2J2.equals(sequence)) {
            switch (prodRole) {
            default:
                return true;    //Let FC default direction from master stand for these.
            }
        }

        if (SEQUENCEH3J3.equals(sequence)) {
            switch (prodRole) {
            default:
                return true;    //Let FC default direction from master stand for these.
            }
        }

        if (SEQUENCEH4J4.equals(sequence)) {
            switch (prodRole) {
            default:
                return true;    //Let FC default direction from master stand for these.
            }
        }

        // For the twelve host-to-journal sequences across sites, one production role per sequence
        // gives false: H2 for H1-J2, H3 for H1-J3 and H4 for H1-J4.
        if (SEQUENCEH1J2.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return false;
                case 3:
                    return true;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        if (SEQUENCEH1J3.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        if (SEQUENCEH1J4.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return true;
                case 4:
                    return false;
                default:
                    return true;
            }
        }

        // H2-J1 and H4-J1 give false for production at H1, the site of their journal.
        if (SEQUENCEH2J1.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return false;
                case 2:
                    return true;
                case 3:
                    return true;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        if (SEQUENCEH2J3.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        if (SEQUENCEH2J4.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return true;
                case 4:
                    return false;
                default:
                    return true;
            }
        }

        // H3-J1 gives false for production at H3. H3-J2 gives false for H2 and H3-J4 for H4.
        if (SEQUENCEH3J1.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        if (SEQUENCEH3J2.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return false;
                case 3:
                    return true;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        if (SEQUENCEH3J4.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return true;
                case 4:
                    return false;
                default:
                    return true;
            }
        }

        if (SEQUENCEH4J1.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return false;
                case 2:
                    return true;
                case 3:
                    return true;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        if (SEQUENCEH4J2.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return false;
                case 3:
                    return true;
                case 4:
                    return true;
                default:
                    return true;
            }
        }

        if (SEQUENCEH4J3.equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return false;
                case 4:
                    return true;
                default:
                    return true;
            }
        }


        // Reached only for a name outside the 22 sequence constants, null included; the message
        // carries both arguments.
        throw new IllegalArgumentException("Don't know "+productionRole + " "+sequence);
    }
    
    /**
     * The roles array passed in has 8 entries, the same as the 8 given as the fourth argument.
     * hwSupported comes from the superclass.
     */
    public MT_4SiteEnhancedRules() {
        super(NAME, SHORT_NAME, "MT-MM-GM", 8, MT_MM_GM_4Site_CSRCvalidCmds,  hwSupported, sessionSites, roles, "Four Site", sequencesH1);      


        // Any Throwable from the steps below, including CopyRulesFormationException from
        // modifyOperations, is printed and swallowed. The constructor then returns normally, even
        // if a later step such as setCheckCmdClass never ran.
        try {        
            /*
             * Update the parent definitions
             */  
            additionalOptions();
            // Runs after additionalOptions. It resolves sequence names through this class's own
            // getSequenceByJob.
            modifyOperations();
            modifyStates();
            // Receives the static MT_MM_GM_SITE4_PROP_ENABLED_OPTIONS list, which is empty unless
            // something has added to it.
            setListOfPropertyEnabledOptions(MT_MM_GM_SITE4_PROP_ENABLED_OPTIONS);

            // The checker is named by a string, so the compiler does not check that the class
            // exists or that the name is spelled right.
            setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_4SiteEnhanced_CmdChecker"); // Sets command checking class for this rule

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Hands the static LICENSE constant to the superclass, so every instance gets the same feature
     * license.
     */
    @Override
    protected void buildLicense() {
        super.setLicense(MT_4SiteEnhancedRules.LICENSE);
    }

    /**
     * Codes 1 to 29 are mapped except 4. Code 4, zero, negatives and anything above 29 return
     * null. Several codes share a name: 1 and 24 give H1-H2, 2 and 7 give H1-H3, 5 and 8 give
     * H2-H3, 14 and 26 give H3-H4, 15 and 19 give H1-H4, and 21 and 25 give H2-H4.
     */
    @Override
    public String getSequenceByJob(int uniqueJobDescriptor) {
        switch(uniqueJobDescriptor) {
            case 1:
                return SEQUENCEH1H2;
            case 2:
                return SEQUENCEH1H3;
            case 3:
                return SEQUENCEH1J3;
            case 5:
                return SEQUENCEH2H3;
            case 6:
                return SEQUENCEH2J3;
            case 7:
                return SEQUENCEH1H3;
            case 8:
                return SEQUENCEH2H3;
            case 9:
                return SEQUENCEH3J3;
            case 10:
                return SEQUENCEH3J1;
            case 11:
                return SEQUENCEH3J2;
            case 12:
                return SEQUENCEH1J1;
            case 13:
                return SEQUENCEH2J2;
            case 14:
                return SEQUENCEH3H4;
            case 15:
                return SEQUENCEH1H4;
            case 16:
                return SEQUENCEH4J1;
            case 17:
                return SEQUENCEH1J2;
            case 18:
                return SEQUENCEH2J1;
            case 19:
                return SEQUENCEH1H4;
            case 20:
                return SEQUENCEH1J4;
            case 21:
                return SEQUENCEH2H4;
            case 22:
                return SEQUENCEH2J4;
            case 23:
                return SEQUENCEH3J4;
            case 24:
                return SEQUENCEH1H2;
            case 25:
                return SEQUENCEH2H4;
            case 26:
                return SEQUENCEH3H4;
            case 27:
                return SEQUENCEH4J2;
            case 28:
                return SEQUENCEH4J3;
            case 29:
                return SEQUENCEH4J4;
            default:
                return null;
        }       
    }

    /**
     * Returns the inactive sequence proposed for the current production site and mode.
     */
    @Override
    public String getProposedInactiveSequence(String currentProductionSite, String prodRoleWithMode) {
        // The site must equal "H1" to "H4" exactly, or IllegalArgumentException is thrown. The
        // mode string is read only after the site matches, and it must then be non-null, since
        // contains is called on it. For example, ("H3", "H3*[4Site Cascaded IR]") returns H2-H4
        // and ("H3", "H3") returns H1-H4. The four possible results are the four inactive
        // sequences getAssociatedSequence accepts.
        if ("H1".equals(currentProductionSite)) {
            if (prodRoleWithMode.contains("[4Site Cascaded IR]")) {
                return SEQUENCEH2H4;
            } else {
                return SEQUENCEH2H3;
            }
        } else if ("H2".equals(currentProductionSite)) {
            if (prodRoleWithMode.contains("[4Site Cascaded IR]")) {
                return SEQUENCEH1H4;
            }else{
                return SEQUENCEH1H3;
            }
        } else if ("H3".equals(currentProductionSite)) {
            if (prodRoleWithMode.contains("[4Site Cascaded IR]")) {
                return SEQUENCEH2H4;
            } else {
                return SEQUENCEH1H4;
            }
        } else if("H4".equals(currentProductionSite)) {
            if (prodRoleWithMode.contains("[4Site Cascaded IR]")) {
                return SEQUENCEH2H3;
            } else {
                return SEQUENCEH1H3;
            }
        } else {
            throw new IllegalArgumentException("Unmapped host to sequence case: "+currentProductionSite);
        }
    }

    /**
     * Get the associated sequence based on the inactive sequence. 
     */
    @Override
    public String getAssociatedSequence(String inactiveSeq, boolean direction, String prodRole) {

        // prodRole is matched by prefix, so decorated roles such as "H1*..." count; a null
        // prodRole throws NullPointerException once inactiveSeq matches. With an H1 or H2 role,
        // true gives H1-H2, and false gives the leg from the other of H1/H2 to the same far site.
        // Any other prefix gives H3-H4 for false and, for true, the leg from the same near host to
        // the other of H3/H4. For example, ("H1-H3", true, "H3") returns H1-H4 and ("H1-H3",
        // false, "H2") returns H2-H3.
        if (SEQUENCEH1H3.equals(inactiveSeq)) {
            if (prodRole.startsWith("H1") || prodRole.startsWith("H2")) {
                if (direction)
                    return SEQUENCEH1H2;
                else
                    return SEQUENCEH2H3;
            } else {
                if (!direction)
                    return SEQUENCEH3H4;
                else
                    return SEQUENCEH1H4;
            }
        }

        if (SEQUENCEH2H3.equals(inactiveSeq)) {
            if (prodRole.startsWith("H1") || prodRole.startsWith("H2")) {
                if (direction)
                    return SEQUENCEH1H2;
                else
                    return SEQUENCEH1H3;
            } else {
                if (!direction)
                    return SEQUENCEH3H4;
                else
                    return SEQUENCEH2H4;
            }
        }

        if (SEQUENCEH1H4.equals(inactiveSeq)) {
            if (prodRole.startsWith("H1") || prodRole.startsWith("H2")) {
                if (direction)
                    return SEQUENCEH1H2;
                else
                    return SEQUENCEH2H4;
            } else {
                if (!direction)
                    return SEQUENCEH3H4;
                else
                    return SEQUENCEH1H3;
            }
        }

        if (SEQUENCEH2H4.equals(inactiveSeq)) {
            if (prodRole.startsWith("H1") || prodRole.startsWith("H2")) {
                if (direction)
                    return SEQUENCEH1H2;
                else
                    return SEQUENCEH1H4;
            } else {
                if (!direction)
                    return SEQUENCEH3H4;
                else
                    return SEQUENCEH2H3;
            }
        }

        // Any other inactiveSeq, null included, ends here.
        throw new IllegalArgumentException("Unable to handle the case.");
    }


    /**
     * Creates all 22 sequences and gives each a type, a creation order and a delete order. The 12
     * cross-site journal sequences are linked to their host leg and journal sequence. It then
     * registers a copyset creation order for each starting role H1 to H4. Each of those four lists
     * names all 22 sequences once: it opens with legs involving that role and ends with FlashCopy
     * sequences.
     */
    @Override
    protected void buildSequences() {
        /*
         * HyperSwap sequences
         */
        Sequence sequenceH1H2 = createSequence(SEQUENCEH1H2, Sequence.baseSeqTypes.ESSMMSEQ, "H1", "H2");
        // H1-H2 and H3-H4 are the only two sequences built as ESSMMSEQ and marked hyperswapable.
        // additionalOptions adds HyperSwap and system-name options for these two pairs.
        sequenceH1H2.setHyperswapable(true);
        // Creation orders run from 0 to 21 in the order the sequences are built here: host-to-host
        // legs take 0 to 5, own-journal sequences 6 to 9, and cross-site journal sequences 10 to
        // 21.
        sequenceH1H2.setSequenceOrder(0);
        // Attaches an option set keyed by the role H3, with four continuous-command flags and the
        // tag "GC". No other sequence in this method gets a per-role option.
        sequenceH1H2.addSequenceOption("H3", new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.NO_COPY, ContinuousCmdOption.PATHS_NO_CG, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.CASCADING), "GC"));

        Sequence sequenceH1H3 = createSequence(SEQUENCEH1H3, Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H3");  
        sequenceH1H3.setSequenceOrder(1);

        // H1-H3 is the only sequence given the multi-GM flag and the only one with a reverse
        // master entry. H1-J3 and H3-J1 both name H1-H3 back as their GM_XD_RELATIONSHIP.
        sequenceH1H3.setMultiGMSequece(true);
        sequenceH1H3.setSequenceJob("GM_XD_RELATIONSHIP");
        sequenceH1H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH1J3);
        sequenceH1H3.relatedSequences.put("GM_MASTER_REVERSE_RELATIONSHIP", SEQUENCEH3J1);

        /**
         * Session members are not added until the named sequence is active.
         */
        sequenceH1H3.doNotAddSessionMemberUntilFollowingSeqActive(SEQUENCEH3J3);

        Sequence sequenceH1H4 = createSequence(SEQUENCEH1H4, Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H4");
        sequenceH1H4.setSequenceOrder(2);

        sequenceH1H4.setSequenceJob("GM_XD_RELATIONSHIP");
        // H4-J1 is the master here, and it names H1-H4 back. Members of H1-H4 wait for H1-J1,
        // while H2-H4 and H3-H4 wait for H4-J4.
        sequenceH1H4.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH4J1);

        /**
         * Session members are not added until the named sequence is active.
         */
        sequenceH1H4.doNotAddSessionMemberUntilFollowingSeqActive(SEQUENCEH1J1);

        Sequence sequenceH2H3 = createSequence(SEQUENCEH2H3, Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H3");
        sequenceH2H3.setSequenceOrder(3);

        sequenceH2H3.setSequenceJob("GM_XD_RELATIONSHIP");
        // Mirrors the H1-H3 setup with H2 as the host: the master is H2-J3, and members wait for
        // H3-J3.
        sequenceH2H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH2J3);

        /**
         * Session members are not added until the named sequence is active.
         */
        sequenceH2H3.doNotAddSessionMemberUntilFollowingSeqActive(SEQUENCEH3J3);

        Sequence sequenceH2H4 = createSequence(SEQUENCEH2H4, Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H4");
        sequenceH2H4.setSequenceOrder(4);

        sequenceH2H4.setSequenceJob("GM_XD_RELATIONSHIP");
        // The master is H2-J4, and members wait for H4-J4, the site 4 journal sequence.
        sequenceH2H4.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH2J4);

        /**
         * Session members are not added until the named sequence is active.
         */
        sequenceH2H4.doNotAddSessionMemberUntilFollowingSeqActive(SEQUENCEH4J4);

        Sequence sequenceH3H4 = createSequence(SEQUENCEH3H4, Sequence.baseSeqTypes.ESSMMSEQ, "H3", "H4");
        sequenceH3H4.setHyperswapable(true);
        sequenceH3H4.setSequenceOrder(5);

        // H3-H4 gets a master entry, H3-J4, but no setSequenceJob call, unlike the four ESSGCSEQ
        // legs above.
        sequenceH3H4.relatedSequences.put("GM_MASTER_RELATIONSHIP", SEQUENCEH3J4);

        /**
         * Session members are not added until the named sequence is active.
         */
        sequenceH3H4.doNotAddSessionMemberUntilFollowingSeqActive(SEQUENCEH4J4);

        /**
         * FlashCopy sequences
         */
        Sequence sequenceH1J1 = createSequence(SEQUENCEH1J1, Sequence.baseSeqTypes.ESSFCSEQ, "H1", "J1");
        // The four own-journal sequences take creation orders 6 to 9 and share the job
        // GM_FC_RELATIONSHIP.
        sequenceH1J1.setSequenceOrder(6);

        sequenceH1J1.setSequenceJob("GM_FC_RELATIONSHIP");
        // setIgnoreOOS is applied to these four FlashCopy sequences and to no other sequence here.
        sequenceH1J1.setIgnoreOOS(true);

        Sequence sequenceH2J2 = createSequence(SEQUENCEH2J2, Sequence.baseSeqTypes.ESSFCSEQ, "H2", "J2");
        sequenceH2J2.setSequenceOrder(7);

        sequenceH2J2.setSequenceJob("GM_FC_RELATIONSHIP");
        sequenceH2J2.setIgnoreOOS(true);

        Sequence sequenceH3J3 = createSequence(SEQUENCEH3J3, Sequence.baseSeqTypes.ESSFCSEQ, "H3", "J3");
        sequenceH3J3.setSequenceOrder(8);

        sequenceH3J3.setSequenceJob("GM_FC_RELATIONSHIP");
        sequenceH3J3.setIgnoreOOS(true);

        Sequence sequenceH4J4 = createSequence(SEQUENCEH4J4, Sequence.baseSeqTypes.ESSFCSEQ, "H4", "J4");
        sequenceH4J4.setSequenceOrder(9);

        sequenceH4J4.setSequenceJob("GM_FC_RELATIONSHIP");
        sequenceH4J4.setIgnoreOOS(true);

        /**
         * Global Mirror (Global Copy + FlashCopy) 
         */
        Sequence sequenceH1J2 = createSequence(SEQUENCEH1J2, Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J2");
        // Each of the twelve ESSGMSEQ sequences from here on is set up the same way: master,
        // reversible, related to two sequences, and not started on add.
        sequenceH1J2.setSequenceOrder(10);

        sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH1J2.setMasterSequence(true);
        sequenceH1J2.setReversibleGM(true);

        // Rule kept by all twelve: a sequence Hx-Jy names the host leg between x and y as its
        // GM_XD_RELATIONSHIP and Hy-Jy as its GM_FC_RELATIONSHIP. So H1-J2 uses H1-H2 and H2-J2,
        // and H4-J3 uses H3-H4 and H3-J3.
        sequenceH1J2.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH1H2.getName());
        sequenceH1J2.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH2J2.getName());
        // Added sequences of this kind are not started automatically.
        sequenceH1J2.doNotStartOnAdd();

        Sequence sequenceH1J3 = createSequence(SEQUENCEH1J3, Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J3");
        sequenceH1J3.setSequenceOrder(11);

        sequenceH1J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH1J3.setMasterSequence(true);
        sequenceH1J3.setReversibleGM(true);

        sequenceH1J3.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH1H3.getName());
        sequenceH1J3.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH3J3.getName());
        sequenceH1J3.doNotStartOnAdd();

        Sequence sequenceH1J4 = createSequence(SEQUENCEH1J4, Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J4");
        sequenceH1J4.setSequenceOrder(12);

        sequenceH1J4.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH1J4.setMasterSequence(true);
        sequenceH1J4.setReversibleGM(true);

        sequenceH1J4.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH1H4.getName());
        sequenceH1J4.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH4J4.getName());
        sequenceH1J4.doNotStartOnAdd();

        /**
         * Global Mirror from H2, H3, H4 in that order.
         */
        Sequence sequenceH2J1 = createSequence(SEQUENCEH2J1, Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J1");
        // The H2, H3 and H4 sequences below follow the same rule and take creation orders 13 to
        // 21.
        sequenceH2J1.setSequenceOrder(13);

        sequenceH2J1.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH2J1.setMasterSequence(true);
        sequenceH2J1.setReversibleGM(true);

        sequenceH2J1.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH1H2.getName());
        sequenceH2J1.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH1J1.getName());
        sequenceH2J1.doNotStartOnAdd();

        Sequence sequenceH2J3 = createSequence(SEQUENCEH2J3, Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J3");
        sequenceH2J3.setSequenceOrder(14);

        sequenceH2J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH2J3.setMasterSequence(true);
        sequenceH2J3.setReversibleGM(true);

        sequenceH2J3.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH2H3.getName());
        sequenceH2J3.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH3J3.getName());
        sequenceH2J3.doNotStartOnAdd();

        Sequence sequenceH2J4 = createSequence(SEQUENCEH2J4, Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J4");
        sequenceH2J4.setSequenceOrder(15);

        sequenceH2J4.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH2J4.setMasterSequence(true);
        sequenceH2J4.setReversibleGM(true);

        sequenceH2J4.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH2H4.getName());
        sequenceH2J4.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH4J4.getName());
        sequenceH2J4.doNotStartOnAdd();

        // H3-J1 is the one journal sequence also recorded on a host leg as
        // GM_MASTER_REVERSE_RELATIONSHIP, on H1-H3.
        Sequence sequenceH3J1 = createSequence(SEQUENCEH3J1, Sequence.baseSeqTypes.ESSGMSEQ, "H3", "J1");
        sequenceH3J1.setSequenceOrder(16);

        sequenceH3J1.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH3J1.setMasterSequence(true);
        sequenceH3J1.setReversibleGM(true);

        sequenceH3J1.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH1H3.getName());
        sequenceH3J1.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH1J1.getName());
        sequenceH3J1.doNotStartOnAdd();

        Sequence sequenceH3J2 = createSequence(SEQUENCEH3J2, Sequence.baseSeqTypes.ESSGMSEQ, "H3", "J2");
        sequenceH3J2.setSequenceOrder(17);

        sequenceH3J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH3J2.setMasterSequence(true);
        sequenceH3J2.setReversibleGM(true);

        sequenceH3J2.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH2H3.getName());
        sequenceH3J2.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH2J2.getName());
        sequenceH3J2.doNotStartOnAdd();

        Sequence sequenceH3J4 = createSequence(SEQUENCEH3J4, Sequence.baseSeqTypes.ESSGMSEQ, "H3", "J4");
        sequenceH3J4.setSequenceOrder(18);

        sequenceH3J4.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH3J4.setMasterSequence(true);
        sequenceH3J4.setReversibleGM(true);

        sequenceH3J4.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH3H4.getName());
        sequenceH3J4.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH4J4.getName());
        sequenceH3J4.doNotStartOnAdd();

        Sequence sequenceH4J1 = createSequence(SEQUENCEH4J1, Sequence.baseSeqTypes.ESSGMSEQ, "H4", "J1");
        sequenceH4J1.setSequenceOrder(19);

        sequenceH4J1.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH4J1.setMasterSequence(true);
        sequenceH4J1.setReversibleGM(true);

        sequenceH4J1.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH1H4.getName());
        sequenceH4J1.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH1J1.getName());
        sequenceH4J1.doNotStartOnAdd();

        Sequence sequenceH4J2 = createSequence(SEQUENCEH4J2, Sequence.baseSeqTypes.ESSGMSEQ, "H4", "J2");
        sequenceH4J2.setSequenceOrder(20);

        sequenceH4J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH4J2.setMasterSequence(true);
        sequenceH4J2.setReversibleGM(true);

        sequenceH4J2.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH2H4.getName());
        sequenceH4J2.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH2J2.getName());
        sequenceH4J2.doNotStartOnAdd();

        Sequence sequenceH4J3 = createSequence(SEQUENCEH4J3, Sequence.baseSeqTypes.ESSGMSEQ, "H4", "J3");
        sequenceH4J3.setSequenceOrder(21);

        sequenceH4J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH4J3.setMasterSequence(true);
        sequenceH4J3.setReversibleGM(true);

        sequenceH4J3.relatedSequences.put("GM_XD_RELATIONSHIP", sequenceH3H4.getName());
        sequenceH4J3.relatedSequences.put("GM_FC_RELATIONSHIP", sequenceH3J3.getName());
        sequenceH4J3.doNotStartOnAdd();

        // The delete order differs from the creation order. The host-to-host legs take 0 to 5 in
        // the order H1-H2, H1-H3, H1-H4, H3-H4, H2-H3, H2-H4, so H3-H4 moves from 5 to 3. The
        // twelve cross-site journal sequences take 6 to 17.
        sequenceH1H2.setDeleteSequenceOrder(0);
        sequenceH1H3.setDeleteSequenceOrder(1);
        sequenceH1H4.setDeleteSequenceOrder(2);
        sequenceH3H4.setDeleteSequenceOrder(3);
        sequenceH2H3.setDeleteSequenceOrder(4);
        sequenceH2H4.setDeleteSequenceOrder(5);
        sequenceH1J2.setDeleteSequenceOrder(6);
        sequenceH1J3.setDeleteSequenceOrder(7);
        sequenceH1J4.setDeleteSequenceOrder(8);
        sequenceH2J1.setDeleteSequenceOrder(9);
        sequenceH2J3.setDeleteSequenceOrder(10);
        sequenceH2J4.setDeleteSequenceOrder(11);
        sequenceH3J1.setDeleteSequenceOrder(12);
        sequenceH3J2.setDeleteSequenceOrder(13);
        sequenceH3J4.setDeleteSequenceOrder(14);
        sequenceH4J1.setDeleteSequenceOrder(15);
        sequenceH4J2.setDeleteSequenceOrder(16);
        sequenceH4J3.setDeleteSequenceOrder(17);

        // The own-journal FlashCopy sequences are deleted last, at 18 to 21.
        sequenceH1J1.setDeleteSequenceOrder(18);
        sequenceH2J2.setDeleteSequenceOrder(19);
        sequenceH3J3.setDeleteSequenceOrder(20);
        sequenceH4J4.setDeleteSequenceOrder(21);


        /**
         * Order of the sequences for copyset creation with H1 as starting role.
         */
        addSeqOrderForCopysetCreation("H1", 
                sequenceH1H2,
                sequenceH1H3,
                sequenceH3J3,
                sequenceH1J3,
                sequenceH3H4,
                sequenceH3J4,
                sequenceH4J4,
                sequenceH1H4,
                sequenceH2H3,
                sequenceH2H4,
                sequenceH1J2,
                sequenceH1J4,

                sequenceH2J1,
                sequenceH2J3,
                sequenceH2J4,

                sequenceH3J1,
                sequenceH3J2,

                sequenceH4J1,
                sequenceH4J2,
                sequenceH4J3,

                sequenceH1J1,
                sequenceH2J2
                );

        /**
         * Order of the sequences for copyset creation with H2 as starting role.
         */
        addSeqOrderForCopysetCreation("H2",
                sequenceH1H2,
                sequenceH2H3,    
                sequenceH3J3,
                sequenceH2J3,
                sequenceH3H4,
                sequenceH3J4,
                sequenceH4J4,
                sequenceH1H4,
                sequenceH1H3,
                sequenceH2H4,
                sequenceH1J2,
                sequenceH1J3,
                sequenceH1J4,
                sequenceH2J1,
                sequenceH2J4,
                sequenceH3J1,
                sequenceH3J2,
                sequenceH4J1,
                sequenceH4J2,
                sequenceH4J3,
                sequenceH1J1,
                sequenceH2J2
                );

        /**
         * Order of the sequences for copyset creation with H3 as starting role.
         */
        addSeqOrderForCopysetCreation("H3",
                sequenceH1H3,
                sequenceH3H4,
                sequenceH1H2,
                sequenceH3J1,
                sequenceH1J2,
                sequenceH1J1,
                sequenceH2J2,
                sequenceH1H4,
                sequenceH2H3,
                sequenceH2H4,   
                sequenceH1J3,
                sequenceH1J4,
                sequenceH2J3,
                sequenceH2J1,
                sequenceH2J4,
                sequenceH3J2,
                sequenceH3J4,
                sequenceH4J1,
                sequenceH4J2,
                sequenceH4J3,
                sequenceH3J3,
                sequenceH4J4);

        /**
         * Order of the sequences for copyset creation with H4 as starting role.
         */
        addSeqOrderForCopysetCreation("H4",
                sequenceH3H4,
                sequenceH1H4,
                sequenceH1H2,
                sequenceH4J1,
                sequenceH1J2,
                sequenceH1J1,
                sequenceH2J2,
                sequenceH1H3,
                sequenceH2H3,
                sequenceH2H4,   
                sequenceH1J3,
                sequenceH1J4,
                sequenceH2J1,           
                sequenceH2J3,
                sequenceH2J4,
                sequenceH3J1,
                sequenceH3J2,
                sequenceH3J4,
                sequenceH4J2,
                sequenceH4J3,
                sequenceH3J3,
                sequenceH4J4);      
    }


    /**
     * This method adds options onto the rules
     */
    protected void additionalOptions()
    { 
        // Option keys are the option name followed by the sequence name, and each option is also
        // given that sequence name. Five options are added for each of ten cross-site journal
        // sequences: H3-J1, H4-J1, H1-J2, H1-J4, H2-J1, H2-J4, H3-J2, H3-J4, H4-J2 and H4-J3.
        options.put("RPOH3-J1", new RPOOption("H3-J1"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH3-J1", new RPOWarningLevelThresholdOption("H3-J1"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH3-J1", new RPOSevereLevelThresholdOption("H3-J1"));  
        options.put("MaxCGDrainTimeH3-J1", new MaxCGDrainTimeOption("H3-J1"));
        options.put("XDCCoordinationIntervalH3-J1", new XDCCoordinationIntervalOption("H3-J1")); 

        options.put("RPOH4-J1", new RPOOption("H4-J1"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH4-J1", new RPOWarningLevelThresholdOption("H4-J1"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH4-J1", new RPOSevereLevelThresholdOption("H4-J1"));  
        options.put("MaxCGDrainTimeH4-J1", new MaxCGDrainTimeOption("H4-J1"));
        options.put("XDCCoordinationIntervalH4-J1", new XDCCoordinationIntervalOption("H4-J1"));       

        options.put("RPOH1-J2", new RPOOption("H1-J2"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH1-J2", new RPOWarningLevelThresholdOption("H1-J2"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH1-J2", new RPOSevereLevelThresholdOption("H1-J2"));  
        options.put("MaxCGDrainTimeH1-J2", new MaxCGDrainTimeOption("H1-J2")); 
        options.put("XDCCoordinationIntervalH1-J2", new XDCCoordinationIntervalOption("H1-J2"));

        options.put("RPOH1-J4", new RPOOption("H1-J4"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH1-J4", new RPOWarningLevelThresholdOption("H1-J4"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH1-J4", new RPOSevereLevelThresholdOption("H1-J4"));  
        options.put("MaxCGDrainTimeH1-J4", new MaxCGDrainTimeOption("H1-J4")); 
        options.put("XDCCoordinationIntervalH1-J4", new XDCCoordinationIntervalOption("H1-J4"));

        options.put("RPOH2-J1", new RPOOption("H2-J1"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH2-J1", new RPOWarningLevelThresholdOption("H2-J1"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH2-J1", new RPOSevereLevelThresholdOption("H2-J1"));  
        options.put("MaxCGDrainTimeH2-J1", new MaxCGDrainTimeOption("H2-J1"));
        options.put("XDCCoordinationIntervalH2-J1", new XDCCoordinationIntervalOption("H2-J1"));

        options.put("RPOH2-J4", new RPOOption("H2-J4"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH2-J4", new RPOWarningLevelThresholdOption("H2-J4"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH2-J4", new RPOSevereLevelThresholdOption("H2-J4"));  
        options.put("MaxCGDrainTimeH2-J4", new MaxCGDrainTimeOption("H2-J4"));
        options.put("XDCCoordinationIntervalH2-J4", new XDCCoordinationIntervalOption("H2-J4"));

        options.put("RPOH3-J2", new RPOOption("H3-J2"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH3-J2", new RPOWarningLevelThresholdOption("H3-J2"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH3-J2", new RPOSevereLevelThresholdOption("H3-J2"));  
        options.put("MaxCGDrainTimeH3-J2", new MaxCGDrainTimeOption("H3-J2")); 
        options.put("XDCCoordinationIntervalH3-J2", new XDCCoordinationIntervalOption("H3-J2"));  

        options.put("RPOH3-J4", new RPOOption("H3-J4"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH3-J4", new RPOWarningLevelThresholdOption("H3-J4"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH3-J4", new RPOSevereLevelThresholdOption("H3-J4"));  
        options.put("MaxCGDrainTimeH3-J4", new MaxCGDrainTimeOption("H3-J4")); 
        options.put("XDCCoordinationIntervalH3-J4", new XDCCoordinationIntervalOption("H3-J4"));  

        options.put("RPOH4-J2", new RPOOption("H4-J2"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH4-J2", new RPOWarningLevelThresholdOption("H4-J2"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH4-J2", new RPOSevereLevelThresholdOption("H4-J2"));  
        options.put("MaxCGDrainTimeH4-J2", new MaxCGDrainTimeOption("H4-J2")); 
        options.put("XDCCoordinationIntervalH4-J2", new XDCCoordinationIntervalOption("H4-J2"));

        options.put("RPOH4-J3", new RPOOption("H4-J3"));         
        options.put("RPO_WARNING_LEVEL_THRESHOLDH4-J3", new RPOWarningLevelThresholdOption("H4-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH4-J3", new RPOSevereLevelThresholdOption("H4-J3"));  
        options.put("MaxCGDrainTimeH4-J3", new MaxCGDrainTimeOption("H4-J3")); 
        options.put("XDCCoordinationIntervalH4-J3", new XDCCoordinationIntervalOption("H4-J3"));  

        /*
         * HyperSwap options
         */
        options.put("HYPERSWAPH1-H2", new HyperswapOptions("H1-H2"));
        // The second HyperSwap entry is for H3-H4, the other sequence marked hyperswapable in
        // buildSequences.
        options.put("HYPERSWAPH3-H4", new HyperswapOptions("H3-H4"));

        /*
         * z/OS sysplex or system name options
         */
        options.put("ZOSSysplexOrSystemNameH1-H2", new ZOSSysplexOrSystemName("H1-H2"));
        // The z/OS system-name options are keyed the same way, for the same two pairs.
        options.put("ZOSSysplexOrSystemNameH3-H4", new ZOSSysplexOrSystemName("H3-H4"));
    }


    /**
     * This method modifies operations
     */
    protected void modifyOperations() throws CopyRulesFormationException {
        /*
         * All operations are added into the operations map.
         */
        operations.put("STARTGM_H3H1_PHASE2_OPH3", createStartGMOperationPhase2("STARTGM_H3H1_PHASE2_OPH3",
            getSequenceByJob(10), //H3-J1
            false,
            "Preparing"));

        // Each map key equals the operation name passed in. Job 11 resolves to H3-J2, so this is
        // the H3-J2 counterpart of the H3-J1 phase-2 entry above, with the same false flag and
        // "Preparing" text.
        operations.put("STARTGM_H3H2_PHASE2_OPH3", createStartGMOperationPhase2("STARTGM_H3H2_PHASE2_OPH3", getSequenceByJob(11), false, "Preparing"));

        // The three suspend operations differ in sequence and in mode string. This one uses
        // "H3*[4Site Cascaded IR]", the marker getProposedInactiveSequence checks. The next two
        // suspend H3-J1 with "H3" and "H3*H1-H3_ONLY".
        operations.put("SUSPEND_H3H2_SUS_OP", createPauseOperationWithModeChange("SUSPEND_H3H2_SUS_OP", getSequenceByJob(11), true, "Suspending", "H3*[4Site Cascaded IR]"));

        operations.put("SUSPEND_H3H1_SUS_OP", createPauseOperationWithModeChange("SUSPEND_H3H1_SUS_OP", getSequenceByJob(10), true, "Suspending", "H3"));

        operations.put("SUSPEND_H3H1_H3H1ONLY_SUS_OP", createPauseOperationWithModeChange("SUSPEND_H3H1_H3H1ONLY_SUS_OP", getSequenceByJob(10), true, "Suspending", "H3*H1-H3_ONLY"));

        // Jobs 1 and 15 resolve to H1-H2 and H1-H4.
        operations.put("SUSPEND_H1H2_H3_H3H1_ONLY_PHASE2_OP", createFreezeSite4ForConsistencyOp("SUSPEND_H1H2_H3_H3H1_ONLY_PHASE2_OP",
                getSequenceByJob(1), //H1-H2
                getSequenceByJob(15), //H1-H4
                "Suspended",
                "H3*H1-H3_ONLY"));

        // The three recover operations each take a journal sequence that ends at the recovered
        // role, then H3-H4 (via job 14 or job 26, the same name), then a host leg. Here the host
        // leg is H1-H4; the H2-from-H3 entry uses H1-H3, and the H2-from-H4 entry uses H1-H4
        // again.
        operations.put("RECOVERGM_H1_FROM_H3_OP", createRecoverGMOp("RECOVERGM_H1_FROM_H3_OP",
                getSequenceByJob(10), //H3-J1
                        getSequenceByJob(14), // H3-H4
                        getSequenceByJob(15), // H1-H4
                "H1"));

        operations.put("RECOVERGM_H2_FROM_H3_OP", createRecoverGMOp("RECOVERGM_H2_FROM_H3_OP",
                        getSequenceByJob(11),//H3-J2
                        getSequenceByJob(14), //H3-H4
                        getSequenceByJob(7), //H1-H3
                "H2"));

        operations.put("RECOVERGM_H2_FROM_H4_OP", createRecoverGMOp("RECOVERGM_H2_FROM_H4_OP",
                getSequenceByJob(27),//H4-J2
                        getSequenceByJob(26), //H3-H4
                        getSequenceByJob(15),//H1-H4
                "H2"));


        // Five sequence arguments resolve to H1-J1, H3-J1, H1-H3, H2-H3 and H1-H3, so H1-H3 is
        // passed twice, in the third and fifth positions.
        operations.put("FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP", createFlashAfterGMRecoverOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP",
            getSequenceByJob(12), //H1-J1
            getSequenceByJob(10), //H3-J1
            getSequenceByJob(7), //H1-H3
            getSequenceByJob(8), //H2-H3
            getSequenceByJob(7), //H1-H3
            "Target Available"));

        // Resolves to H2-J2, H3-J2, H2-H3, H2-H4 and H1-H3.
        operations.put("FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP", createFlashAfterGMRecoverOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP",
            getSequenceByJob(13), //H2-J2
            getSequenceByJob(11), //H3-J2
            getSequenceByJob(8), //H2-H3
            getSequenceByJob(21), //H2-H4
            getSequenceByJob(7), //H1-H3
            "Target Available"));

        // Resolves to H2-J2, H4-J2, H2-H4, H1-H4 and H2-H4, again with one name in the third and
        // fifth positions.
        operations.put("FLASH_AFTER_RECOVER_FROM_H4_AT_H2_OP", createFlashAfterGMRecoverOp("FLASH_AFTER_RECOVER_FROM_H4_AT_H2_OP",
            getSequenceByJob(13), //H2-J2
            getSequenceByJob(27), //H4-J2
            getSequenceByJob(25), //H2-H4
            getSequenceByJob(15), //H1-H4
            getSequenceByJob(25), //H2-H4
            "Target Available"));

        // Uses the same five sequences as FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP and differs only in
        // the final string, "Suspended".
        operations.put("FLASH_AFTER_FAILOVER_H3_OP", createFlashAfterGMRecoverOp("FLASH_AFTER_FAILOVER_H3_OP",
            getSequenceByJob(12), //H1-J1
            getSequenceByJob(10), //H3-J1
            getSequenceByJob(7), //H1-H3
            getSequenceByJob(8), //H2-H3
            getSequenceByJob(7), //H1-H3

                "Suspended"));

        // Built by this class's own fullTerminateOperation override below.
        operations.put("TERMINATE", fullTerminateOperation("TERMINATE"));

        // The cleanup operations each take four sequences and a null last argument. Here they
        // resolve to H3-J4, H3-H4, H4-J4 and H1-H4.
        operations.put("TERMINATE_H3H4_4TH_SITE_OP", createFullCleanupOfPotentialGMLegOP("TERMINATE_H3H4_4TH_SITE_OP",
                getSequenceByJob(23), //H3-J4
                getSequenceByJob(14), //H3-H4
                getSequenceByJob(29), //H4-J4
                getSequenceByJob(19), //H1-H4
                null));

        // Resolves to H1-J2, H1-H2, H2-J2 and H2-H3.
        operations.put("TERMINATE_H1H2_4TH_SITE_OP", createFullCleanupOfPotentialGMLegOP("TERMINATE_H1H2_4TH_SITE_OP",
                getSequenceByJob(17),//H1-J2
                getSequenceByJob(1),	//H1-H2
                getSequenceByJob(13),  //H2-J2
                getSequenceByJob(5),//H2-H3
                null));

        // Resolves to H4-J3, H3-H4, H3-J3 and H1-H3.
        operations.put("TERMINATE_H4H3_4TH_SITE_OP", createFullCleanupOfPotentialGMLegOP("TERMINATE_H4H3_4TH_SITE_OP",
            getSequenceByJob(28), // H4-J3
            getSequenceByJob(26), //H3-H4
            getSequenceByJob(9), // H3-J3
            getSequenceByJob(2), // H1-H3
            null));

        // Resolves to H2-J1, H1-H2, H1-J1 and H1-H4.
        operations.put("TERMINATE_H2H1_4TH_SITE_OP", createFullCleanupOfPotentialGMLegOP("TERMINATE_H2H1_4TH_SITE_OP",
            getSequenceByJob(18), //H2-J1
            getSequenceByJob(24), //H1-H2
            getSequenceByJob(12), //H1-J1
            getSequenceByJob(15), //H1-H4
            null));

        // Refers to the H1-J1 journal sequence through the constant rather than through a job
        // code.
        operations.put("FREE_JOURNAL_OPH1", createTerminateJournalSeqOp("FREE_JOURNAL_OPH1", SEQUENCEH1J1));

    }
    
    protected void modifyStates() {


    }


    /**
     * Builds the full terminate as an ordered list of steps. It first purges HyperSwap, then
     * re-establishes paths on the six host-to-host legs. It then terminates the twelve cross-site
     * journal sequences, the six host legs and the four own-journal sequences. Last, it runs the
     * terminate sub-operation and the start-enable operation for the session's start role.
     */
    @Override
     public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException {

        // success leading to Defined is the only state transition registered on this operation.
        Operation terminateOP = new Operation(opName);

        /*
         * Add the state transition to the Operation
         */
        terminateOP.addStateTransition ("success" , "Defined");  

        /*
         * Add the steps to the Operation
         */   

        /**
         * Purge HyperSwap on H1-H2 and H3-H4.
         */
        terminateOP.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(getSequenceByJob(1)),
            SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

        // A second step, also named "INIT", purges HyperSwap on job 14, H3-H4, the other
        // hyperswapable pair. Like the first, it carries the stop-on-error action.
        terminateOP.addStep(SessionSteps.multiActionStep("INIT", SessionSteps.runHyperswapAction("CRITICAL_PURGE").on(getSequenceByJob(14)),
                SessionSteps.stopRunningOpIfAnErrorHasOccurred()));

        // Jobs 1, 5, 7, 15, 14 and 21 resolve to H1-H2, H2-H3, H1-H3, H1-H4, H3-H4 and H2-H4, the
        // six host-to-host sequences. All six run inside one multi-action step.
        terminateOP.addStep(SessionSteps.multiActionStep("Establish Paths to undo soft fence", 
                SessionSteps.runCmdAction("administerPath", getSequenceByJob(1), new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)), 
                SessionSteps.runCmdAction("administerPath", getSequenceByJob(5), new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
                SessionSteps.runCmdAction("administerPath", getSequenceByJob(7), new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
                SessionSteps.runCmdAction("administerPath", getSequenceByJob(15), new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
                SessionSteps.runCmdAction("administerPath", getSequenceByJob(14), new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG)),
                SessionSteps.runCmdAction("administerPath", getSequenceByJob(21), new CmdFlags(ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.PATHS_NO_CG))
                ));

        // The twelve terminate steps below use jobs 17, 3, 20, 18, 6, 22, 10, 11, 23, 16, 27 and
        // 28. These resolve to the Hx-Jy names shown in each step label.
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J2", "terminate", getSequenceByJob(17), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J3", "terminate", getSequenceByJob(3), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J4", "terminate", getSequenceByJob(20), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J1", "terminate", getSequenceByJob(18), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J3", "terminate", getSequenceByJob(6), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J4", "terminate", getSequenceByJob(22), ContinuousCmdOption.getCmdFlagsWithNoOptions()));

        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3J1", "terminate", getSequenceByJob(10), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3J2", "terminate", getSequenceByJob(11), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3J4", "terminate", getSequenceByJob(23), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H4J1", "terminate", getSequenceByJob(16), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H4J2", "terminate", getSequenceByJob(27), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H4J3", "terminate", getSequenceByJob(28), ContinuousCmdOption.getCmdFlagsWithNoOptions()));

        //Global Mirror sequences are terminated before the Metro Mirror and Global Copy sequences
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", getSequenceByJob(1), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // Job 2 gives H1-H3, job 5 H2-H3 and job 21 H2-H4. H3-H4 and H1-H4 below are given as
        // constants, which name the same sequences as jobs 14 and 15.
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate", getSequenceByJob(2), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate", getSequenceByJob(5), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H4", "terminate",  getSequenceByJob(21), ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3H4", "terminate", SEQUENCEH3H4, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H4", "terminate", SEQUENCEH1H4, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

        //FlashCopy sequences last
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J1", "terminate", SEQUENCEH1J1, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        // The own-journal sequences are referenced by constant and terminated in site order 1 to
        // 4.
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J2", "terminate", SEQUENCEH2J2, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3J3", "terminate", SEQUENCEH3J3, ContinuousCmdOption.getCmdFlagsWithNoOptions()));
        terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H4J4", "terminate", SEQUENCEH4J4, ContinuousCmdOption.getCmdFlagsWithNoOptions()));

        /**
         * Run the terminate sub operation and enable start from the starting site.
         */
        terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site", SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
                SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3"),
                SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_4_OP", "INIT").ifStartRole("H4")
                ));

        // Returned after the last step. That step lists the stop-on-error action first, then runs
        // TERMINATE_SUB_OP. It then runs at most one ENABLE_START_FROM_SITE_n_OP, since each one
        // is guarded by a different ifStartRole value from H1 to H4.
        return terminateOP;
    }

    @Override
    public ArrayList<HardwareFeatureCodes> getHWRequiredFeatureList() {
        // Returns the shared static list itself. Unlike the sequence getters, which build a new
        // list per call, changes made through the result affect every instance.
        return mt4sireRequiredFeatureCodes;
    }

     /**
     * Creates a start GC leg to site 4, including the cascaded IR setup and GC only mode.
     * @param name operation name
     * @param gcSeqTo4thSite Global Copy sequence to the 4th site
     * @param site4direction direction of the sequence to the 4th site
     * @param cirSequence cascaded IR sequence
     * @param cirSeqDir direction of the cascaded IR sequence
     * @param gmSeqTo4thSite Global Mirror sequence to the 4th site that is put into GC only mode
     * @return the operation
     * @throws CopyRulesFormationException
     */
    @Override
    public Operation createStartGCSite4Leg(String name, String gcSeqTo4thSite, int site4direction, String cirSequence, int cirSeqDir, String gmSeqTo4thSite) throws CopyRulesFormationException {

        /*
         * Create the Operation
         */
        Operation startgc_op = new Operation(name);

        /*
         * Add the steps to the Operation.
         */
        startgc_op.addStep(SessionSteps.changeSeqDirStep("INIT", gcSeqTo4thSite, site4direction));        

        /*
         * Change the direction of the cascaded IR sequence.
         */
        startgc_op.addStep(SessionSteps.changeSeqDirStep("Change sequence direction for CIR role pair "+cirSequence, cirSequence, cirSeqDir));        

        /*
         * Issue start to the 4th site.
         */
        startgc_op.addStep(SessionSteps.multiActionStep("Issue Start to 4th site", 
            SessionSteps.runCmdAction("start", gcSeqTo4thSite, flagsCGStart())));

        /*
         * Terminate and fail over the cascaded IR sequence.
         */
        startgc_op.addStep(SessionSteps.multiActionStep("Setup Cascaded IR relationships",
            SessionSteps.runCmdActionIgnoreErrors("terminate", cirSequence, ContinuousCmdOption.getCmdFlagsWithNoOptions()),  
            SessionSteps.runCmdActionIgnoreErrors("failover", cirSequence, flagsForCascadedIRStart()),
            new ForceStateMgrUpdateAction()));

        /*
         * Enable GC only mode for the GC sequence to the 4th site.
         */
        startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode for "+gcSeqTo4thSite, gcSeqTo4thSite));        

        /*
         * Enable GC only mode for the GM sequence to the 4th site.
         */
        startgc_op.addStep(SessionSteps.enableSeqGCOnlyMode("Enable GC Only mode for "+gmSeqTo4thSite, gmSeqTo4thSite));        

        // The operation holds six steps in this order: the direction change on gcSeqTo4thSite and
        // then on cirSequence, the start on gcSeqTo4thSite with flagsCGStart, the
        // terminate-then-failover of cirSequence with errors ignored plus a forced state-manager
        // update, and GC-only mode for gcSeqTo4thSite and then for gmSeqTo4thSite. The two int
        // directions are passed through unchanged, and unlike fullTerminateOperation no state
        // transition is added.
        return startgc_op;
    }
}
