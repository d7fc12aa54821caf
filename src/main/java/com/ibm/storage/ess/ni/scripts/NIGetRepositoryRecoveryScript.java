/*
 * Prints, to standard output, commands and comment lines for rebuilding the space-efficient
 * storage (SESTG) of one extent pool, along with its volumes, alias volumes, volume-group
 * assignments and FlashCopy pairs. runScript checks the arguments, connects, finds the ESS and its
 * SESTG, then follows the SESTG's first auxiliary volume to a virtual rank. That rank's volume
 * list drives every later section. Runs of adjacent volumes are merged by getVolumeSet and
 * matchesSet, so each run becomes one create command. Return codes are 0 on success, 1 on
 * connection or lookup failures, and 2 on bad arguments or failed queries.
 */
package com.ibm.storage.ess.ni.scripts;

import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIVirtualRank;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NICopyServicesQueryResult;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.ca.sestg.NISefcStorage;
import com.ibm.storage.ess.ni.ca.sestg.NISefcStorageAdvisor;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Role: Get the commands needed to recreate hardware config for the given FLC pool.
 *
 * <B>Usage: NIGetRepositoryRecoveryScript |IP1|IP2|user|password|NIGetRepositoryRecoveryScript|DevID|Pool
 * e.g. NIGetRepositoryRecoveryScript 127.0.0.1 null "IBM.2107-7506581" "P0"</B>
 */
public class NIGetRepositoryRecoveryScript extends NIScript {

    /**
     * Resource pairs already emitted by flcRelationshipToCliCreateCommand. The list is created on
     * first use and kept for the life of the instance, so a pair that appears twice in the
     * relationship list is printed only once.
     */
    private List usedPairs;

    /**
     * Creates a new <code>NIGetRepositoryRecoveryScript</code> instance.
     *
     * @param hmc1name a <code>InetAddress</code> value
     * @param hmc2name a <code>InetAddress</code> value
     * @param user a <code>String</code> value
     * @param password a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public NIGetRepositoryRecoveryScript(InetAddress hmc1name, InetAddress hmc2name, String user, String password) throws Exception {
        // NIScript.main looks this constructor up by reflection with exactly the (InetAddress,
        // InetAddress, String, String) signature, so its parameter types and public access must
        // stay as they are.
        super(hmc1name, hmc2name, user, password);
    }

    /**
     * Method runScript
     *
     * @return an <code>int</code> value
     * @exception Exception if an error occurs
     */
    public int runScript() throws Exception {
        // The first argument only has to contain "IBM", and the second only has to contain a P in
        // either case. For example, "IBM.2107-7506581" with "p0" passes the check.
        if (scriptArgs.length < 2 || scriptArgs[0] == null || scriptArgs[1] == null ||
            scriptArgs[0].indexOf("IBM") == -1 || scriptArgs[1].toUpperCase().indexOf('P') == -1) {
            //Check args
            System.out.println("\nERROR: This script requires a dev ID and an extent pool ID as a parameter (i.e. \"IBM.2107-7506581 P0\")\n");
            // A missing or malformed argument returns 2 before any connection is opened.
            return 2;
        }

        try {
            // The connection must exist before any service query below. If runScript returns early
            // while still connected, NIScript.main disconnects in its finally block.
            services.connect();
        } catch (NIUnavailableServerException usex) {
            System.out.println("\nERROR: Server is unavailable at IP address: " + info + "\n");
            return 1;
        } catch (NIAuthenticationFailureException afex) {
            System.out.println("\nERROR: Unauthorized with given username and password.\n");
            return 1;
        }
        NIESSID essID = null;
        // Only connection type 3 is handled. Every other type falls to the else branch and returns
        // 1.
        if (services.getConnectionType() == 3) {
            NIConfigQueryResult ret;
            List essList = services.getDomainService().getESSs().getResourceList();
            // The ESS is matched by comparing the exact string form of its ID with the first
            // argument, and the first match wins.
            for (int i = 0; i < essList.size(); i++) {
                NIESS ess = (NIESS) essList.get(i);
                NIESSID currentID = (NIESSID) ess.getID();
                if (currentID.toString().equals(scriptArgs[0])) {
                    essID = currentID;
                    break;
                }
            }
            if (essID == null) {
                System.out.println("\nERROR: Could not find ESS given (" + scriptArgs[0] + ") in this Storage Plex.\n");
                return 1;
            }
            String poolName = scriptArgs[1];
            // Drops the first character and parses the rest as a decimal number, so "P0" gives
            // pool 0 and "P12" gives 12. A remainder that is not a number throws
            // NumberFormatException out of runScript.
            NIExtentPoolID extPoolID = new NIExtentPoolID(essID, Integer.parseInt(poolName.substring(1)));

            //Add SESTG sections
            System.out.println("##################################################");
            System.out.println("# Commands used to create repositories (ESS = " + essID + ")...");
            System.out.println("##################################################");
            List sestgVec = new NISefcStorageAdvisor(services).getSefcStorage(essID, true);
            NISefcStorage sestg = null;
            // Takes the first SESTG whose extent pool ID equals the requested one. If none
            // matches, the script returns 1 before printing any volume sections.
            for (int i = 0; i < sestgVec.size(); i++) {
                NISefcStorage testSestg = (NISefcStorage) sestgVec.get(i);
                if (testSestg.getExtentPoolId().equals(extPoolID)) {
                    sestg = testSestg;
                    break;
                }
            }
            if (sestg == null) {
                System.out.println("\nERROR: No SESTG defined for extpool: " + extPoolID + "\n");
                return 1;
            }
            // The mksestg line is printed first, so the repository exists before the volumes that
            // use it are created.
            System.out.println(sestgToCliCreateCommand(sestg));

            //Add VolumeSection
            List myVolumes = new ArrayList();
            System.out.println("##################################################");
            System.out.println("# Commands used to create volumes for repository for extpool " + extPoolID + " (ESS = " + essID + ")...");
            System.out.println("##################################################");
            ret = services.getLogicalConfigurationService().getVirtualRanks(essID);
            if (!ret.isSuccessful()) {
                System.out.println("\nERROR: Failed to query virtual ranks: " + ret.toString() + "\n");
                return 2;
            }
            //find vrankID
            NIAuxVolumeID vrav = (NIAuxVolumeID) sestg.getVravIds().get(0);
            NIVirtualRankID vrankID = null;
            for (int i = 0; i < ret.getResourceList().size(); i++) {
                NIVirtualRank vrank = (NIVirtualRank) ret.getResourceList().get(i);
                if (vrank.getAuxiliaryVolume().equals(vrav)) {
                    vrankID = (NIVirtualRankID) vrank.getID();
                    break;
                }
            }
            if (vrankID == null) {
                System.out.println("\nERROR: Could not find Virtual Rank for VRAV: " + vrav + ".\n");
                return 1;
            }
            // The order of this result matters, because printVolumeList merges only IDs that sit
            // next to each other in the list.
            ret = services.getLogicalConfigurationService().queryVolumes(vrankID);
            if (!ret.isSuccessful()) {
                System.out.println("\nERROR: Failed to query volumeIDs from VR: " + ret.toString() + "\n");
                return 2;
            }
            // myVolumes holds NIVolumeID objects, not NIVolume objects. The alias, volume-group
            // and FlashCopy sections all filter against this list.
            myVolumes.addAll(ret.getResourceList());
            if (myVolumes.size() == 0) {
                System.out.println("# No volumes found.");
            }

            // printVolumeList returns false only when a per-volume query fails. Any create
            // commands printed before the failure stay on the output.
            if (!printVolumeList(myVolumes)) {
                return 2;
            }
            //deal with alias volumes, if they exist.
            if (sestg.getExtentType() instanceof NIExtentTypeCKD) {
                //This is an ckd.  check for alias volumes.
                List lssList = getLssList(myVolumes);
                // Each distinct LSS of the repository volumes is queried once. An mkaliasvol line
                // is emitted only for an alias whose original base volume is in myVolumes, so
                // aliases of other bases in the same LSS are skipped.
                for (int i = 0; i < lssList.size(); i++) {
                    NILSSID lssIDi = (NILSSID) lssList.get(i);
                    ret = services.getLogicalConfigurationService().getVolumes(lssIDi);
                    if (!ret.isSuccessful() || ret.getResourceList() == null) {
                        System.out.println("\nERROR: Failed to query Volumes for LSS: " + lssIDi + "\n");
                        return 2;
                    }
                    for (Iterator iter = ret.getResourceList().iterator(); iter.hasNext(); ) {
                        NIVolume vol = (NIVolume) iter.next();
                        if (!vol.isAlias()) {
                            continue;
                        }
                        if (hasVolumeID(myVolumes, vol.getOriginalBaseVolumeID())) {
                            //this vol is needed.  make the command
                            String command = aliasVolToCliCreateCommand(vol.getOriginalBaseVolumeID(), (NIVolumeID) vol.getID());
                            System.out.println(command);
                        }
                    }
                }

            }

            //Add volume-to-volume group section
            System.out.println("##################################################");
            System.out.println("# Commands used to assign volumes to volume groups (ESS = " + essID + ")...");
            System.out.println("##################################################");
            // Stays false when no repository volume belongs to any group, which selects the
            // comment line after the loop.
            boolean found = false;
            for (Iterator iter = myVolumes.iterator(); iter.hasNext(); ) {
                NIVolumeID scriptsVolID = (NIVolumeID) iter.next();

                ret = services.getLogicalConfigurationService().getVolumeGroups(scriptsVolID);
                if (!ret.isSuccessful()) {
                    System.out.println("\nERROR: Failed to query volume groups: " + ret.toString() + "\n");
                    return 2;
                }
                if (ret.getResourceList() != null && ret.getResourceList().size() > 0) {
                    found = true;
                    // Uses print rather than println because each chvolgrp line already ends in a
                    // newline. If every group is filtered out, the string is empty and nothing
                    // appears, even though found is set.
                    System.out.print(assignVolToGrpsCommand(scriptsVolID, ret.getResourceList()));
                }
            }
            if (!found) {
                System.out.println("# No volumes in this repository assigned to volume groups.");
            }

            //Add FLC section
            System.out.println("##################################################");
            System.out.println("# FLC relationships needed to recreate FLC (ESS = " + essID + ")...");
            System.out.println("##################################################");
            // Queries relationships between the IDs built from "0000" and "FFFF" on this ESS. The
            // results are then filtered down to pairs that touch a repository volume.
            NICopyServicesQueryResult ret2 = services.getFlashCopyService().queryRelationship(new NIVolumeID(essID, "0000"), new NIVolumeID(essID, "FFFF"));
            if (!ret2.isSuccessful()) {
                System.out.println("\nERROR: Failed to query FLC Relationships: " + ret2.toString() + "\n");
                return 2;
            }
            if (ret2.getRelationshipList().size() == 0) {
                System.out.println("# No Flc relationships found.");
            }
            for (Iterator iter = ret2.getRelationshipList().iterator(); iter.hasNext(); ) {
                boolean inSestg = false;
                NIRelationship pair = (NIRelationship) iter.next();
                for (Iterator iter2 = myVolumes.iterator(); iter2.hasNext(); ) {
                    NIVolumeID scriptsVolID = (NIVolumeID) iter2.next();
                    // A pair is kept when either its source or its target equals one of the
                    // repository's volume IDs.
                    if (pair.getResourcePair().getSource().equals(scriptsVolID) || pair.getResourcePair().getTarget().equals(scriptsVolID)) {
                        inSestg = true;
                        break;
                    }
                }
                if (!inSestg) {
                    continue;
                }
                String command = flcRelationshipToCliCreateCommand(pair);
                if (command != null) {
                    System.out.println(command);
                }
            }
            // This explicit disconnect happens only on the success path. Error returns rely on
            // NIScript.main to disconnect.
            services.disconnect();
            return NIScript.SUCCESS;
        } else {
            //connection type not implemented
            System.out.println("\nERROR: Connection type of " + services.getConnectionType() + " not supported.\n");
            return 1;
        }
    }

    /**
     * Builds the distinct LSS IDs in the order they are first seen. Duplicates are detected by
     * contains, so the result depends on NILSSID equality.
     */
    private List getLssList(List myVolumes) {
        List ret = new ArrayList();
        for (Iterator i = myVolumes.iterator(); i.hasNext(); ) {
            NIVolumeID id = (NIVolumeID) i.next();
            NILSSID lssID = id.getLSS();
            if (!ret.contains(lssID)) {
                ret.add(lssID);
            }
        }
        return ret;
    }

    /**
     * Linear search that relies on NIVolumeID.equals.
     */
    private boolean hasVolumeID(List myVolumes, NIVolumeID lookForVol) {
        for (Iterator iter = myVolumes.iterator(); iter.hasNext(); ) {
            NIVolumeID id = (NIVolumeID) iter.next();
            if (lookForVol.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, volumes 0100, 0101 and 0102 with equal capacity and data type, followed by
     * 0200, yield two commands: one for the range "0100-0102" and one for "0200". pos advances by
     * the set size, which is at least 1 on success, so the loop always makes progress.
     */
    private boolean printVolumeList(List myVolumes) throws Exception {

        //1. pick a start vol
        //2. collect the following vols that belong to the same volset.
        //3. print this creation commmand.
        //4. add to pos, and goto 1
        //5. fail on first error.
        int pos = 0;
        while (pos < myVolumes.size()) {
            List volSet = getVolumeSet(myVolumes, pos);
            if (volSet == null) {
                return false;
            }
            pos += volSet.size();
            String createCommand = volSetToCliCreateCommand(volSet);
            System.out.println(createCommand);
        }
        return true;
    }

    private List getVolumeSet(List myVolumes, int start) throws Exception {
        // Walks the IDs from start to the end of the list, in forward order.
        List reverse = myVolumes.subList(start, myVolumes.size());
        List vols = new ArrayList();
        for (Iterator iter = reverse.iterator(); iter.hasNext(); ) {
            NIVolumeID nid = (NIVolumeID) iter.next();
            // Each volume is queried separately to get its capacity, type and pool, and the first
            // result is taken. Volumes read after the set ends are queried again by the next call.
            NIConfigQueryResult ret = services.getLogicalConfigurationService().getVolumes(new NIVolumeID[] {nid});
            if (!ret.isSuccessful()) {
                System.out.println("\nERROR: Failed to query volumes: " + ret.toString() + "\n");
                return null;
            }
            NIVolume currVol = (NIVolume) ret.getResourceList().get(0);

            // The first volume always opens a set. Each later volume joins only if it continues
            // the last volume added, and the first one that does not ends the set.
            if (vols.size() == 0 || matchesSet(currVol, vols)) {
                //it's a set!
                vols.add(currVol);
            } else {
                //that's the end of the set
                break;
            }
        }
        return vols;
    }

    /**
     * A volume joins the set when it has the same ESS, the same LSS number, equal capacity and an
     * equal data type, and its volume number is exactly one more than the set's last member. For
     * example, after 12:05, volume 12:06 joins but 12:07 does not, and 12:FF is not followed by
     * 13:00 because the LSS differs.
     */
    private boolean matchesSet(NIVolume currVol, List set) {
        NIVolume oneInSet = (NIVolume) set.get(set.size() - 1);
        NIVolumeID oneInSetID = (NIVolumeID) oneInSet.getID();
        NIVolumeID currVolID = (NIVolumeID) currVol.getID();
        if (currVolID.getVolNumber() == oneInSetID.getVolNumber() + 1 &&
            currVolID.getESS().equals(oneInSetID.getESS()) &&
            currVolID.getLSS().getLSSNumber() == oneInSetID.getLSS().getLSSNumber() &&
            currVol.getCapacity() == oneInSet.getCapacity() &&
            currVol.getDataType().equals(oneInSet.getDataType())) {
            return true;
        }
        return false;
    }

    /**
     * Produces "mkaliasvol -dev <ESS> -base <base> <alias>", for example "-base 1200 12FF", with
     * both IDs formatted by fromVolumeID.
     */
    private String aliasVolToCliCreateCommand(NIVolumeID origVolID, NIVolumeID aliasVolID) {
        String createCommand = "mkaliasvol";
        String dev = " -dev " + origVolID.getESS().toString();
        String base = " -base " + fromVolumeID(origVolID);
        String alias = " " + fromVolumeID(aliasVolID);
        createCommand += dev + base + alias;
        return createCommand;
    }

    private String volSetToCliCreateCommand(List currVols) {
        // Device, pool, name and capacity all come from the last volume in the set. matchesSet
        // guarantees that capacity and data type are shared, but only the last volume's user name
        // is used for the whole range.
        NIVolume someVolInTheSet = (NIVolume) currVols.get(currVols.size() - 1);

        // CKD is the default, and the command is switched to mkfbvol below for fixed-block volume
        // types.
        String createCommand = "mkckdvol";
        String dev = " -dev " + someVolInTheSet.getID().getESS().toString();
        String pool = " -extpool P" + someVolInTheSet.getExtentPool().getExtentPoolNumber();
        String model = " -sam tse";
        String name = "";
        if (someVolInTheSet.getUserName() != null && someVolInTheSet.getUserName().length() > 0) {
            name = " -name " + someVolInTheSet.getUserName();
        }
        String size = " -cap " + someVolInTheSet.getCapacity();
        String type = "";

        //get volsets
        NIVolumeID firstID = (NIVolumeID) ((NIVolume) currVols.get(0)).getID();
        NIVolumeID lastID = (NIVolumeID) someVolInTheSet.getID();
        String vols = "";
        String volumeFirst = fromVolumeID(firstID);
        String volumeLast = fromVolumeID(lastID);
        // A single-volume set prints one ID. A larger set prints a range such as "1200-1203".
        if (volumeFirst.equals(volumeLast)) {
            vols = " " + volumeFirst;
        } else {
            vols = " " + volumeFirst + "-" + volumeLast;
        }

        String extentType = "";
        // Fixed-block base and map volume types become mkfbvol with "-type blocks" and no CKD
        // data-type option.
        if (someVolInTheSet.getVolumeType() instanceof NIVolumeTypeFixedBlockBase ||
            someVolInTheSet.getVolumeType() instanceof NIVolumeTypeFixedBlockMap) {
            //changing from default
            createCommand = "mkfbvol";
            type = " -type blocks";

            if (someVolInTheSet.getDataType() instanceof NIDataTypeBlock520Protected ||
                someVolInTheSet.getDataType() instanceof NIDataTypeBlock520Unprotected) {
                // Volumes with 520-byte block data types get a comment line instead of a command,
                // and that line is printed as if it were a command.
                return "# - Volume" + vols + " is an iSeries volume.  Please check your config manually to determine how it will need to be recreated.";
            }
        } else {
            //ckd
            if (someVolInTheSet.getDataType() instanceof NIDataType3380) {
                extentType = " -3380";
            } else if (someVolInTheSet.getDataType() instanceof NIDataType3390Extended) {
                extentType = " -datatype 3390-A";
            }
        }

        //create command with all options and volumes IDs
        createCommand += dev + name + extentType + pool + model + type + size + vols;

        return createCommand;
    }

    /**
     * Builds the LSS number followed by the volume number, each in uppercase hex and padded to two
     * digits when below 16. For example, LSS 5 with volume 10 gives "050A", and LSS 0x12 with
     * volume 0x34 gives "1234".
     */
    private String fromVolumeID(NIVolumeID volID) {
        //ret string will display VOLUME.
        StringBuffer ret = new StringBuffer();
        if (volID.getLSS().getLSSNumber() < 16) {
            ret.append("0");
        }
        ret.append(Integer.toHexString(volID.getLSS().getLSSNumber()).toUpperCase());
        if (volID.getVolNumber() < 16) {
            ret.append("0");
        }
        ret.append(Integer.toHexString(volID.getVolNumber()).toUpperCase());
        return ret.toString().toUpperCase();
    }

    /**
     * The capacity type is cylinders unless the extent type is FB, in which case it is blocks. The
     * capacities and threshold are printed exactly as the SESTG reports them.
     */
    private String sestgToCliCreateCommand(NISefcStorage sestg) {
        String dev = " -dev " + sestg.getExtentPoolId().getESS().toString();
        String pool = " -extpool P" + sestg.getExtentPoolId().getExtentPoolNumber();
        String captype = " -captype cyl";
        if (sestg.getExtentType() instanceof NIExtentTypeFB) {
            captype = " -captype blocks";
        }

        String repcap = " -repcap " + sestg.getRepositoryCapacity();
        String vircap = " -vircap " + sestg.getVirtualCapacity();
        String repthreshold = " -repcapthreshold " + sestg.getRepositoryThreshold();

        String createCommand = "mksestg";
        createCommand += dev + pool + captype + repcap + vircap + repthreshold;
        return createCommand;
    }

    /**
     * Produces one "chvolgrp -dev <ESS> -action add -volume <ID> V<n>" line for each group, with
     * the group number in decimal (group 7 becomes "V7"). Groups numbered 10, 20 and 30 are left
     * out.
     */
    private Object assignVolToGrpsCommand(NIVolumeID scriptsVolID, List grpIDs) {
        String volume = " -volume " + fromVolumeID(scriptsVolID);
        String dev = " -dev " + scriptsVolID.getESS().toString();

        String retValue = "";
        if (grpIDs != null && grpIDs.size() > 0) {
            for (Iterator iter = grpIDs.iterator(); iter.hasNext(); ) {
                NIVolumeGroup group = (NIVolumeGroup) iter.next();
                int grpNum = ((NIVolumeGroupID) group.getID()).getVolumeGroupNumber();

                if (grpNum != 10 && grpNum != 20 && grpNum != 30) {
                    String uid = " V" + grpNum;
                    String command = "chvolgrp" + dev + " -action add" + volume + uid + "\n";
                    retValue += command;
                }
            }
        }
        return retValue;
    }

    /**
     * Returns null for a pair already seen, and runScript skips null. Duplicates are found through
     * the resource pair's equals. The result is only a comment line describing the pair, not a
     * command.
     */
    private String flcRelationshipToCliCreateCommand(NIRelationship pair) {
        //each pair is reported only once, as a comment line.
        if (usedPairs == null) {
            usedPairs = new ArrayList();
        }
        if (usedPairs.contains(pair.getResourcePair())) {
            return null;
        }
        usedPairs.add(pair.getResourcePair());

        return "# Flash Copy Pair: " + pair.getResourcePair().toString();
    }
}
