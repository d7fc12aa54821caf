package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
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
import com.ibm.csm.common.options.ZOSSysplexOrSystemName;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * This class represents the Three Site, Metro Mirror - Global Mirror configuration.
 */
public class MT_MM_GMRules extends CopyRules {

    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;

    /**
     * Options of this configuration that are enabled through properties.
     */
    public static ArrayList<String> MT_MM_GM_PROP_ENABLED_OPTIONS = new ArrayList<String>() {
    };

    public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
            new SessionSiteRoleMap("Site 1", new String[] {"H1"}),
            new SessionSiteRoleMap("Site 2", new String[] {"H2"}),
            new SessionSiteRoleMap("Site 3", new String[] {"H3", "J3"}) };

    public static final String[] roles = new String[] {"H1", "H2", "H3", "J3"};
    public static final String[] hwSupported = new String[] {"DS8000"};

    private static final ArrayList<String> sequencesH1 = new ArrayList<>();

    /**
     * Returns the default direction of the given sequence for the given production role.
     * Unknown production roles are treated as H3.
     */
    @Override
    public Boolean defaultSequenceDirection(String sequence, String productionRole) {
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
            }
            return true;
        } else if ("H1-H3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return false;
            }
            return true;
        } else if ("H1-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return false;
            }
            return true;
        } else if ("H2-H3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return false;
            }
            return true;
        } else if ("H2-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return false;
            }
            return true;
        } else if ("H3-J3".equals(sequence)) {
            switch (prodRole) {
                case 1:
                    return true;

                case 2:
                    return true;

                case 3:
                    return true;
            }
            return true;
        } else {
            throw new IllegalArgumentException("Don't know " + productionRole + " " + sequence);
        }
    }

    /**
     * Constructs an instance of this Metro Mirror - Global Mirror (MT-MM-GM) configuration.
     */
    public MT_MM_GMRules() {
        this("Metro Mirror - Global Mirror",
                "MT_MM_GM",
                "MT-MM-GM",
                4,
                CSRCvalidCmds,
                hwSupported, sessionSites,
                roles,
                "Three Site", sequencesH1);
    }

    /**
     * Constructs an instance of this configuration given the associated parameters.
     * @param name the name of this configuration
     * @param shortName the short name of this configuration
     * @param type MT-MM-GM
     * @param numVolumes the number of volumes, for MT-MM-GM, this value is 4
     * @param validCmds the list of valid commands for this configuration
     * @param supportedHW supported hardware for this configuration, DS8000
     * @param sessionSites the sites of the session and their roles
     * @param roleNames list of host role names (H1, H2, H3, J3)
     * @param category Three Site
     * @param defaultParticipatingSeqs default participating sequences
     */
    public MT_MM_GMRules(String name,
            String shortName,
            String type,
            int numVolumes,
            String[] validCmds,
            String[] supportedHW,
            SessionSiteRoleMap[] sessionSites,
            String[] roleNames,
            String category,
            List<String> defaultParticipatingSeqs) {
        super(name, shortName, type, numVolumes, validCmds, supportedHW, sessionSites, roleNames, category, defaultParticipatingSeqs);

        setAllowfreeze(true);
        requiredFeatureVersion = 3;
        setCheckCmdClass("com.ibm.csm.server.checkcmd.MT_MM_GM_CmdChecker");
        setStartingProductionRole("H1");
        setListOfPropertyEnabledOptions(MT_MM_GM_PROP_ENABLED_OPTIONS);
    }

    /**
     * Sets the license for the three site Metro Mirror - Global Mirror configuration.
     */
    @Override
    protected void buildLicense() {
        super.setLicense(LICENSE);
    }

    /**
     * Assign valid commands for Metro Mirror - Global Mirror configuration processed by CSRC.
     */
    @Override
    protected void buildValidCommands() {
        super.setValidCmds(CSRCvalidCmds);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.common.policy.rules.CopyRules#buildOptions()
     */
    @Override
    protected void buildOptions() {
        Hashtable<String, Options> options = new Hashtable<String, Options>();

        options.put("Hardened Freeze", new ZOSHardenedFreezeOption(false));
        options.put("RESET_SECONDARY_RESERVE", ResetSecondaryReserveOption.DISABLED);
        options.put("FREEZE_POLICY", FreezePolicyOption.FREEZE_AND_GO_POLICY);
        options.put("FAIL_IF_TGT_ONLINE", MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
        options.put("HYPERSWAP", new HyperswapOptions());
        options.put("MMHYPER", new MMHyperswapOptions());
        options.put("ZOSSysplexOrSystemName", ZOSSysplexOrSystemName.NONE);

        options.put("RPOH2-J3", new RPOOption("H2-J3"));
        options.put("RPO_WARNING_LEVEL_THRESHOLDH2-J3", new RPOWarningLevelThresholdOption("H2-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH2-J3", new RPOSevereLevelThresholdOption("H2-J3"));
        options.put("MaxCGDrainTimeH2-J3", new MaxCGDrainTimeOption("H2-J3"));
        options.put("XDCCoordinationIntervalH2-J3", new XDCCoordinationIntervalOption("H2-J3"));

        options.put("RPOH1-J3", new RPOOption("H1-J3"));
        options.put("RPO_WARNING_LEVEL_THRESHOLDH1-J3", new RPOWarningLevelThresholdOption("H1-J3"));
        options.put("RPO_SEVERE_LEVEL_THRESHOLDH1-J3", new RPOSevereLevelThresholdOption("H1-J3"));
        options.put("MaxCGDrainTimeH1-J3", new MaxCGDrainTimeOption("H1-J3"));
        options.put("XDCCoordinationIntervalH1-J3", new XDCCoordinationIntervalOption("H1-J3"));
        setOptions(options);
    }

    /**
     * Returns the name of a sequence given a job descriptor.
     * @param uniqueJobDescriptor the job descriptor
     * @return the name of the sequence, or null if the descriptor is unknown
     */
    @Override
    public String getSequenceByJob(int uniqueJobDescriptor) {
        switch (uniqueJobDescriptor) {
            case 1:
                return "H1-H2";
            case 2:
                return "H1-H3";
            case 3:
                return "H1-J3";

            case 5:
                return "H2-H3";
            case 6:
                return "H2-J3";
            case 7:
                return "H1-H3";
            case 8:
                return "H2-H3";
            case 9:
                return "H3-J3";
        }
        return null;
    }

    /**
     * Returns the proposed inactive sequence given the production site.
     */
    @Override
    public String getProposedInactiveSequence(String productionSite) {
        if ("H1".equals(productionSite)) {
            return "H2-H3";
        } else if ("H2".equals(productionSite)) {
            return "H1-H3";
        } else if ("H3".equals(productionSite)) {
            return "H1-H2";
        } else {
            throw new IllegalArgumentException("Unmapped host to sequence case: " + productionSite);
        }
    }

    /**
     * Gets the corresponding sequence.
     * @param inactiveSeq the inactive sequence
     * @param failoverToSite1 the direction
     * @return the sequence associated with the inactive sequence in the given direction
     */
    @Override
    public String getAssociatedSequence(String inactiveSeq, boolean failoverToSite1) {
        if ("H1-H2".equals(inactiveSeq)) {
            if (failoverToSite1) {
                return "H1-H3";
            } else {
                return "H2-H3";
            }
        } else if ("H1-H3".equals(inactiveSeq)) {
            if (failoverToSite1) {
                return "H1-H2";
            } else {
                return "H2-H3";
            }

        } else if ("H2-H3".equals(inactiveSeq)) {
            if (failoverToSite1) {
                return "H1-H2";
            } else {
                return "H1-H3";
            }
        } else {
            throw new IllegalArgumentException("Unable to handle the case.");
        }
    }

    /**
     * This method defines the sequences to be built and relates them.
     */
    @Override
    protected void buildSequences() {
        Sequence sequenceH1H2 = createSequence("H1-H2", Sequence.baseSeqTypes.ESSMMSEQ, "H1", "H2");
        sequenceH1H2.setHyperswapable(true);
        sequenceH1H2.setSequenceOrder(0);
        SequenceOptions sequence1Options = new SequenceOptions(true, new CmdFlags(ContinuousCmdOption.NO_COPY,
                ContinuousCmdOption.PATHS_NO_CG,
                ContinuousCmdOption.EXTENDED_DISTANCE,
                ContinuousCmdOption.CASCADING), "GC");
        sequenceH1H2.addSequenceOption("H3", sequence1Options);

        Sequence sequenceH1H3 = createSequence("H1-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H3");
        sequenceH1H3.setSequenceOrder(1);
        sequenceH1H3.setSequenceJob("GM_XD_RELATIONSHIP");
        sequenceH1H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J3");
        sequenceH1H3.doNotAddSessionMemberUntilFollowingSeqActive("H3-J3");

        Sequence sequenceH2H3 = createSequence("H2-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H3");
        sequenceH2H3.setSequenceOrder(3);
        sequenceH2H3.setSequenceJob("GM_XD_RELATIONSHIP");
        sequenceH2H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H2-J3");
        sequenceH2H3.doNotAddSessionMemberUntilFollowingSeqActive("H3-J3");

        Sequence sequenceH3J3 = createSequence("H3-J3", Sequence.baseSeqTypes.ESSFCSEQ, "H3", "J3");
        sequenceH3J3.setSequenceOrder(5);
        sequenceH3J3.setSequenceJob("GM_FC_RELATIONSHIP");
        sequenceH3J3.setIgnoreOOS(true);

        Sequence sequenceH1J3 = createSequence("H1-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J3");
        sequenceH1J3.setSequenceOrder(2);
        sequenceH1J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH1J3.setMasterSequence(true);

        sequenceH1J3.relatedSequences.put(sequenceH1H3.getSequenceJob(), sequenceH1H3.getName());
        sequenceH1J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());


        sequenceH1J3.doNotStartOnAdd();

        Sequence sequenceH2J3 = createSequence("H2-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J3");
        sequenceH2J3.setSequenceOrder(4);
        sequenceH2J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
        sequenceH2J3.setMasterSequence(true);

        sequenceH2J3.relatedSequences.put(sequenceH2H3.getSequenceJob(), sequenceH2H3.getName());
        sequenceH2J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());
        sequenceH2J3.doNotStartOnAdd();

        sequenceH1H2.setDeleteSequenceOrder(0);
        sequenceH1H3.setDeleteSequenceOrder(1);
        sequenceH2H3.setDeleteSequenceOrder(2);
        sequenceH1J3.setDeleteSequenceOrder(3);
        sequenceH2J3.setDeleteSequenceOrder(4);
        sequenceH3J3.setDeleteSequenceOrder(5);

        addSeqOrderForCopysetCreation("H1", sequenceH1H2, sequenceH1H3, sequenceH3J3, sequenceH1J3, sequenceH2H3, sequenceH2J3);
        addSeqOrderForCopysetCreation("H2", sequenceH1H2, sequenceH2H3, sequenceH3J3, sequenceH2J3, sequenceH1H3, sequenceH1J3);
        addSeqOrderForCopysetCreation("H3", sequenceH1H3, sequenceH2H3, sequenceH3J3, sequenceH1J3, sequenceH1H2, sequenceH2J3);
    }

}
