/*
 * Creates a copy-services session on the server, assigns locations to its sites, and then applies
 * options that depend on the session type. The constructor only stores its inputs. doWork creates
 * the session and continues only if that call returns an informational result. It then sends one
 * location call per well-formed site entry, calls setSessionOptions, and refreshes the locally
 * held session details. Every server result is recorded with addResult, and any exception is
 * recorded with addException instead of being thrown. setSessionOptions chooses which option
 * objects to build by the prefix of the resolved short name.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.system.SessionHandler;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Create a new session on a RM server.
 */
public class CreateSessionCommand extends Command {

    private String name = "";

    private String shortname = "";

    private String desc = "";

    private String[] sites;

    private Hashtable properties;

    /**
     * Create a new session with specific properties.
     * 
     * @param name
     *            - name of the session
     * @param shortname
     *            - short name of the session type
     * @param desc
     *            - description of the session
     * @param sites
     *            - map of the sites (a:b i.e. a = logical site, b = box)
     * @param properties
     *            - Map of properties {PROPERTY_NAME, VALUE}
     */
    public CreateSessionCommand(String name, String shortname, String desc,
        String[] sites, Hashtable properties) {
        this.name = name;
        // The given short name is used as a key into SESSION_SHORTNAMES_MAP. If it has no entry,
        // the given string is kept unchanged, so both mapped keys and already-resolved short names
        // are accepted.
        this.shortname = (String) SessionHandler.SESSION_SHORTNAMES_MAP.get(shortname);
        if (this.shortname == null) {
            this.shortname = shortname;
        }
        this.desc = desc;
        this.sites = sites;
        this.properties = properties;
    }

    /**
     * Create a new session, based on the name, type and description, set the
     * locations of its sites and apply the session options.
     */
    @Override
    public void doWork() {
        logger.entry("doWork#" + taskId, new Object[] { name, shortname, desc });

        try {
            // Convert the desc to unicode before sending
            logger.info("CreateSessionCmd - doWork#" + taskId,
                "Converting desc " + desc + " to unicode...");
            String localeName = EncodingUtils.asciiToUnicode(desc);
            logger.info("CreateSessionCmd - doWork#" + taskId,
                "Converted desc = " + localeName);
            // The description is converted by EncodingUtils before it is sent. The creation result
            // is recorded first, so it appears in the results even when the steps after it are
            // skipped.
            RMCmdResult r = getClient().getSessionMgr().createSession(name,
                shortname, localeName);
            logger.info("CreateSessionCmd - doWork#" + taskId,
                MessageProvider.getMessage(r.getMsgKey(), r.getInserts()));
            addResult(r);

            // Sites and options are applied only if the session was created with an informational
            // result. A warning or error result ends the work here, leaving the creation result as
            // the only record.
            if (r.getResultType() == CmdResult.INFO_RESULT) {
                for (int i = 0; i < sites.length; i++) {
                    // Parse the site info
                    String[] props = sites[i].split(":");
                    // Each entry is split on ':' and is used only if it has exactly two parts. For
                    // example, "H1" or "H1:a:b" is skipped silently and makes no server call.
                    if (props.length == 2) {
                        String logicalName = props[0];
                        String physicalName = props[1];
                        // A physical name of "Site " followed by zero or more digits is a
                        // placeholder and clears the locations by sending null. For example,
                        // "H1:Site 2" sends null, while "H2:box7" sends the single location
                        // {"box7"}.
                        if (physicalName.matches("^Site \\d*$")) {
                            r = getClient().getSessionMgr().setLocationsForSite(
                                name, logicalName, null);
                        } else {
                            String[] defaultLoc = { physicalName };
                            r = getClient().getSessionMgr().setLocationsForSite(
                                name, logicalName, defaultLoc);
                        }
                        addResult(r);
                    }
                }

                // Apply the options/properties if possible for the specific
                // session type.
                logger.info("CreateSessionCmd - doWork#" + taskId, "Props = "
                    + properties.toString());
                // Calling toString on the line above means properties must not be null here. A
                // null from setSessionOptions means no options were applied or the call failed, so
                // nothing is recorded for it.
                r = setSessionOptions(properties);
                if (r != null) {
                    addResult(r);
                }
                // The local session details are refreshed after all server updates, so the view
                // reflects the assigned sites and options.
                csmSystem.sessHandler.updateSessionDetails(name);
            } // Everything else is an error.
        } catch (CSMException e) {
            // Both handlers log the exception and record it through addException. The task
            // finishes normally, and any sites or options not yet reached stay unapplied.
            logger
                .error("doWork#" + taskId,
                    "Error occurred while attempting to create Session", e);
            addException(e);
        } catch (Exception e) {
            logger
                .error("doWork#" + taskId,
                    "Error occurred while attempting to create Session", e);
            addException(e);
        }
        logger.exit("doWork#" + taskId);

    }

    /**
     * Set the options/properties on the session, depending on the session
     * type.
     * 
     * @param properties
     *            map of option names to values (e.g. RPO etc)
     * @return r - the result of setting the options, or null if there were no
     *         options to set or the call failed
     */

    public RMCmdResult setSessionOptions(Hashtable properties) {
        logger
            .entry("CreateSessionCmd - setSessionOptions<" + name + ">");

        // Stays null unless the final setOptions call returns. A null return therefore covers both
        // the "no options for this type" case and the "server call threw" case.
        RMCmdResult r = null;
        ArrayList opts = new ArrayList();
        // The entries are copied into an array only to build the debug line below, in the form
        // "Options = { key=value, ... }".
        Object[] entrySet = properties.entrySet().toArray(
                new Object[properties.size()]);

        StringBuffer output = new StringBuffer();

        output.append("Options = { ");
        for (int i = 0; i < entrySet.length; i++) {
            if (i != 0) {
                output.append(", ");
            }
            output.append(entrySet[i]);
        }
        output.append(" }");

        logger.debug("CreateSessionCmd - setSessionOptions<" + name + ">",
            output.toString());

        new ArrayList();

        properties.keys();

        // The prefixes are tested in order, and the first match wins. "MMHyperswap" must be tested
        // before "MM", because every Hyperswap short name also starts with "MM" and would
        // otherwise take the Metro Mirror branch.
        if (shortname.startsWith("FC")) {
            ArrayList flags = new ArrayList();
            // new Boolean(String) is true only for "true", ignoring case, and is false for null or
            // any other text. A missing or misspelled key therefore just leaves the flag off.
            if (new Boolean((String) properties
                .get(ESSFCFlashCmdOption.INCREMENTAL.getText()))) {
                flags.add(ESSFCFlashCmdOption.INCREMENTAL);
            }
            if (new Boolean((String) properties
                .get(ESSFCFlashCmdOption.PERSISTENT.getText()))) {
                flags.add(ESSFCFlashCmdOption.PERSISTENT);
            }
            if (new Boolean((String) properties
                .get(ESSFCFlashCmdOption.NO_COPY.getText()))) {
                flags.add(ESSFCFlashCmdOption.NO_COPY);
            }
            if (new Boolean((String) properties
                .get(ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE.getOptionName()))) {
                flags.add(ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE);
            }
            // ENABLE_SEFC is added on every FlashCopy session, whatever the properties contain.
            flags.add(ESSFCFlashCmdOption.ENABLE_SEFC);

            CmdFlagOption[] options2 = (CmdFlagOption[]) flags
                .toArray(new CmdFlagOption[flags.size()]);

            StringBuffer optionsAllOutput = new StringBuffer();
            optionsAllOutput.append("Options { ");
            for (int i = 0; i < options2.length; i++) {
                if (i != 0) {
                    optionsAllOutput.append(", ");
                }
                optionsAllOutput.append(options2[i].getOptionName());
            }
            optionsAllOutput.append(" }");

            logger.debug("CreateSession - setSessionOptions<" + name + ">",
                optionsAllOutput.toString());
            // The chosen flags are wrapped in a CmdFlags and carried to the server inside a single
            // ESSFCOptions object.
            CmdFlags optionsAll = new CmdFlags(options2);

            ESSFCOptions fcopts = new ESSFCOptions();

            fcopts.setFlashFlags(optionsAll);

            opts.add(fcopts);

            // -1 means no copy rate. A missing "SVCFC" key makes parseInt receive null, which
            // throws NumberFormatException, so it is logged and no SVCFCOptions is added. A value
            // of "50" adds SVCFCOptions(50).
            int bgCopyRate = -1;
            try {
                bgCopyRate = Integer.parseInt((String) properties.get("SVCFC"));
            } catch (NumberFormatException e) {
                logger.error("setSessionOptions<" + name + ">",
                    "SVC FC BG Copy Rate " + properties.get("SVCFC")
                    + " is not an integer", e);
            }
            if (bgCopyRate != -1) {
                logger.debug("setSessionOptions<" + name + ">",
                    "Setting SVC FC BG Copy Rate " + bgCopyRate);
                opts.add(new SVCFCOptions(bgCopyRate));
            }
        } else if (shortname.startsWith("MMHyperswap")) {

            // Each of these four keys is expected to be present with a String value. A missing key
            // throws NullPointerException, which leaves setSessionOptions and is caught by
            // doWork's generic handler, so no options are set.
            boolean enabled = ((String) properties.get("HyperswapEnabled")).equals("true");
            boolean configDataLoad = ((String) properties.get("ConfigurationDataLoad")).equals("true");
            boolean plannedSwapRecovery = ((String) properties.get("PlannedSwapRecovery")).equals("true");
            boolean unplannedSwapRecovery = ((String) properties.get("UnplannedSwapRecovery")).equals("true");
            MMHyperswapOptions fcopts = new MMHyperswapOptions();

            fcopts.setHSIBOptions(enabled, configDataLoad, plannedSwapRecovery, unplannedSwapRecovery);

            opts.add(fcopts);
            
            // This key has three states: absent adds nothing, "true" (any case) adds the SET
            // option, and any other text adds NOT_SET.
            String optionFailIfTgtOnline = (String) properties.get("FAIL_IF_TGT_ONLINE");

            if (optionFailIfTgtOnline != null) {
                if (new Boolean(optionFailIfTgtOnline).booleanValue()) {
                    opts.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
                } else {
                    opts.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
                }
            }
        } else if (shortname.startsWith("MM")) {

            // The freeze policy is added only when the key is present. "true" chooses
            // freeze-and-stop, and any other value chooses freeze-and-go.
            String freezePolicy = (String) properties.get("FREEZE_AND_STOP");
            if (freezePolicy != null) {
                logger.debug(
                    "CreateSession - setSessionOptions<" + name + ">",
                    "Setting Freeze Stop Policy to " + freezePolicy);
                if (new Boolean(freezePolicy).booleanValue()) {
                    opts.add(FreezePolicyOption.FREEZE_AND_STOP_POLICY);
                } else {
                    opts.add(FreezePolicyOption.FREEZE_AND_GO_POLICY);
                }
            }
            String optionFailIfTgtOnline = (String) properties.get("FAIL_IF_TGT_ONLINE");

            if (optionFailIfTgtOnline != null) {
                if (new Boolean(optionFailIfTgtOnline).booleanValue()) {
                    opts.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
                } else {
                    opts.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
                }
            }

            int bgCopyRate = -1;
            try {
                bgCopyRate = Integer.parseInt((String) properties.get("SVCFC"));
            } catch (NumberFormatException e) {
                logger.error("setSessionOptions<" + name + ">",
                    "SVC FC BG Copy Rate " + properties.get("SVCFC")
                    + " is not an integer", e);
            }
            if (bgCopyRate != -1) {
                String sequenceVal = (String) properties.get("seqSVCFC");
                logger.debug("setSessionOptions<" + name + ">",
                    "Setting SVC FC BG Copy Rate " + bgCopyRate
                    + " for sequence " + sequenceVal);

                SVCFCOptions fcOptions = null;
                // With a non-empty "seqSVCFC" value, the copy rate is bound to that sequence.
                // Otherwise it applies without a sequence. For example, SVCFC="30" with
                // seqSVCFC="H1-H2" builds SVCFCOptions(30, "H1-H2").
                if (sequenceVal != null && !sequenceVal.isEmpty()) {
                    fcOptions = new SVCFCOptions(bgCopyRate, sequenceVal);
                } else {
                    fcOptions = new SVCFCOptions(bgCopyRate);
                }
                opts.add(fcOptions);
            }

        } else if (shortname.startsWith("GM")) {

            int optionRPO = -1;
            String valueRPO = (String) properties.get("RPO");
            // A null RPO is only logged here. parseInt(null) then throws NumberFormatException,
            // which is caught, so optionRPO stays -1 and no RPOOption is added.
            if (valueRPO == null) {
                logger.error("CreateSession - setSessionOptions<" + name
                    + ">", "RPO Value " + valueRPO + " is not an integer");
            }
            try {
                optionRPO = Integer.parseInt(valueRPO);
            } catch (NumberFormatException e) {
                logger.error(
                    "CreateSession - setSessionOptions<" + name + ">",
                    "RPO Value " + properties.get("RPO") + " is not an integer",
                    e);
            }
            if (optionRPO != -1) {
                logger
                    .debug("CreateSession - setSessionOptions<" + name + ">",
                        "Setting RPO Value to " + optionRPO);
                opts.add(new RPOOption(optionRPO));
            }

            // If a sequence value is provided, the copy rate applies to that
            // sequence only
            int bgCopyRate = -1;
            try {
                bgCopyRate = Integer.parseInt((String) properties.get("SVCFC"));
            } catch (NumberFormatException e) {
                logger.error("setSessionOptions<" + name + ">",
                    "SVC FC BG Copy Rate " + properties.get("SVCFC")
                    + " is not an integer", e);
            }
            if (bgCopyRate != -1) {
                String sequenceVal = (String) properties.get("seqSVCFC");
                logger.debug("setSessionOptions<" + name + ">",
                    "Setting SVC FC BG Copy Rate " + bgCopyRate
                    + " for sequence " + sequenceVal);

                SVCFCOptions fcOptions = null;
                if (sequenceVal != null && !sequenceVal.isEmpty()) {
                    fcOptions = new SVCFCOptions(bgCopyRate, sequenceVal);
                } else {
                    fcOptions = new SVCFCOptions(bgCopyRate);
                }
                opts.add(fcOptions);
            }

            String optionFailIfTgtOnline = (String) properties.get("FAIL_IF_TGT_ONLINE");

            if (optionFailIfTgtOnline != null) {
                if (new Boolean(optionFailIfTgtOnline).booleanValue()) {
                    opts.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
                } else {
                    opts.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
                }
            }

        } else if (shortname.startsWith("MGM")) {

            // H1-J3
            int optionRPO_H1J3 = -1;

            // H2-J3
            int optionRPO_H2J3 = -1;

            // Both values are parsed in one try block. If "RPO_h1j3" fails to parse, "RPO_h2j3" is
            // never read, and both stay -1.
            try {
                optionRPO_H1J3 = Integer.parseInt((String) properties
                    .get("RPO_h1j3"));
                optionRPO_H2J3 = Integer.parseInt((String) properties
                    .get("RPO_h2j3"));
            } catch (NumberFormatException e) {
                logger.error("CreateSession - setSessionOptions<" + name + ">",
                    "RPO Value " + properties.get("RPO") + " is not an integer",
                    e);
            }

            logger.debug("CreateSession - setSessionOptions<" + name + ">",
                "Setting H1J3 RPO to " + optionRPO_H1J3);
            logger.debug("CreateSession - setSessionOptions<" + name + ">",
                "Setting H2J3 RPO to " + optionRPO_H2J3);

            // Unlike the GM branch, both labelled RPO options are built and added even when a
            // value is still -1.
            RPOOption fcOptions1_H1_J3 = new RPOOption(optionRPO_H1J3, "H1-J3");
            RPOOption fcOptions2_H2_J3 = new RPOOption(optionRPO_H2J3, "H2-J3");

            // Freeze-and-go is the default when "FREEZE_AND_STOP" is absent. This branch always
            // adds a freeze policy, unlike the MM branch, which adds one only when the key is set.
            FreezePolicyOption option = FreezePolicyOption.FREEZE_AND_GO_POLICY;

            String freezePolicy = (String) properties.get("FREEZE_AND_STOP");
            if (freezePolicy != null) {
                logger.debug(
                    "CreateSession - setSessionOptions<" + name + ">",
                    "Setting Freeze Stop Policy to " + freezePolicy);
                if (new Boolean(freezePolicy).booleanValue()) {
                    option = FreezePolicyOption.FREEZE_AND_STOP_POLICY;
                } else {
                    option = FreezePolicyOption.FREEZE_AND_GO_POLICY;
                }
            }

            String optionFailIfTgtOnline = (String) properties.get("FAIL_IF_TGT_ONLINE");

            if (optionFailIfTgtOnline != null) {
                if (new Boolean(optionFailIfTgtOnline).booleanValue()) {
                    opts.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
                } else {
                    opts.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
                }
            }


            opts.add(fcOptions1_H1_J3);
            opts.add(fcOptions2_H2_J3);
            opts.add(option);
        } else {

            // Other session types take no options. The method returns before any server call, and
            // doWork records nothing for this step.
            logger
                .exit("CreateSession - setSessionOptions<" + name + ">",
                    "No options to set for session type " + shortname, null);
            return null;
        }

        try {
            // All collected options are sent in one call. An exception is only logged here, so the
            // caller sees null and doWork records no result.
            r = getClient().getSessionMgr().setOptions(name,
                (Options[]) opts.toArray(new Options[0]));
        } catch (Exception e) {
            logger.error("CreateSession - setSessionOptions<" + name + ">", e
                .getMessage(), e);
        }
        logger.exit("CreateSession - setSessionOptions<" + name + ">");
        return r;
    }

}
