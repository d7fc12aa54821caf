/*
 * Adapts the MMRules policy into a Migration policy for ESS and DS8000 hardware under the free
 * license. The constructor lets the parent build its tables, then calls the four modification
 * hooks in order, records the property-enabled options and retypes the H1-H2 sequence to GC. Any
 * Throwable is printed and swallowed, so a failing step leaves the object with only the changes
 * made before it.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.State;

import java.util.ArrayList;
import java.util.List;

public class MigrationRules extends MMRules {
    private static final long serialVersionUID = 1L;
    public static final String NAME = "Migration";
    public static final String SHORT_NAME = "Migration";
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_FREE;

    /**
     * Option names passed to setListOfPropertyEnabledOptions; filled by a double-brace
     * initializer, which creates an anonymous ArrayList subclass.
     */
    public static ArrayList<String> PROP_ENABLED_OPTIONS;

    static{
        PROP_ENABLED_OPTIONS = new ArrayList<String>(){{
            add("Hardware Reserves");
            add("Hardened Freeze");
            add("OPENSWAP");
        }};
    }

    public static final String[] hwSupported = {"ESS", "DS8000"};

    public MigrationRules(String name, String shortName, String type, int numVolumes, String[] validCmds, String[] supportedHW,
                  SessionSiteRoleMap[] sessionSites, String[] roleNames, String category, List<String> defaultParticipatingSeqs) {
        super(name, shortName, type, numVolumes, validCmds, supportedHW, sessionSites, roleNames, category, defaultParticipatingSeqs);

        // modifyStates and the sequence lookup rely on the H1, H2 and H2*GC modes and the H1-H2
        // sequence already built by the parent constructor; a missing entry throws
        // NullPointerException, which the catch below prints.
        try {

            additionalOptions();

            modifyOperations();

            modifyStates();

            modifySequences();

            setListOfPropertyEnabledOptions(PROP_ENABLED_OPTIONS);
            Sequence h1h2 = sequences.get("H1-H2");
            // Keeps the name H1-H2 but sets both type strings to GC.
            h1h2.setNameAndSeqType("H1-H2", "GC", "GC", -1);

        } catch (Throwable T) {
            T.printStackTrace();
        }
    }

    /**
     * Uses the command list, sites, roles and default sequences inherited from MMRules, with GC as
     * the type.
     */
    public MigrationRules(){
        this(NAME, SHORT_NAME, "GC", 2, CSRCvalidCmds, hwSupported, sessionSites, roles, "Asynchronous", defpartSeqs);
    }

    @Override
    protected void buildLicense() {
        super.setLicense(LICENSE);
    }

    /**
     * Empty hook that subclasses can override; the constructor calls it before the other
     * modifications.
     */
    protected void additionalOptions(){

    }

    protected void modifySequences(){
        sequences.get("H1-H2").setGcModeOnly(true);
    }

    /**
     * Removes the enable-copy-to-site-1 command from Defined and from Target Available in both the
     * H2 and H2*GC modes, and drops Prepared's reaction to an unexpected suspend.
     */
    protected void modifyStates() {

        State stateDefined = states.get("H1").get("Defined");
        stateDefined.removeCommand(ENABLE_COPY_TO_SITE_1_USERCMD);

        State statetgtAvail_H2GC = states.get("H2*GC").get("Target Available");
        statetgtAvail_H2GC.removeCommand(ENABLE_COPY_TO_SITE_1_USERCMD);

        State statetgtAvail_H2 = states.get("H2").get("Target Available");
        statetgtAvail_H2.removeCommand(ENABLE_COPY_TO_SITE_1_USERCMD);

        State statePrepared = states.get("H1").get("Prepared");
        statePrepared.removeEvent("UNEXPECTED Suspend");
    }

    protected void modifyOperations() throws CopyRulesFormationException {

    }

}
