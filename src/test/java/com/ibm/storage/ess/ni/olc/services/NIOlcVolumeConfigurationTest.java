package com.ibm.storage.ess.ni.olc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIOfflineESS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineLicensedFunction;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIIou;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseManager;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.resource.NIDDMPackImpl;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.resource.NIEnterpriseImpl;
import com.ibm.storage.ess.ni.resource.NISCSIHostPortImpl;
import com.ibm.storage.ess.ni.resource.NIStorageFacilityImpl;
import com.ibm.storage.ess.ni.resource.NIStoragePlexImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Offline configuration job: a storage facility built from DDM packs gets an array, rank and
 * extent pool, then FB volumes are created and deleted in it, the way the offline and simulation
 * agents serve these requests.
 */
public class NIOlcVolumeConfigurationTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static final NIOlcLogicalConfigurationService LCS = new NIOlcLogicalConfigurationService();
    private static NIExtentPoolID pool;
    private static NILSSID lss;
    private static NIOlcDatabaseManager manager;
    private static NIStoragePlexID plex;
    private static NIOlcOfflineDomainService domain;

    @BeforeClass
    public static void buildFacility() throws Exception {
        System.setProperty("db2j.system.home", home.getRoot().getPath() + File.separator);
        manager = new NIOlcDatabaseManager();
        manager.setDaemon(true);
        manager.start();
        manager.exportAllStoragePlexes();           // returns once the databases are ready

        NIOlcEnterpriseService enterprises = new NIOlcEnterpriseService();
        NIEnterpriseID eid = (NIEnterpriseID) ok(enterprises.createEnterprise(new NIEnterpriseImpl("ent", "user", false, false)));
        plex = (NIStoragePlexID) ok(enterprises.createStoragePlex(
            new NIStoragePlexImpl(new NIStoragePlexID(0, eid), false, "plex", "")));
        domain = new NIOlcOfflineDomainService();
        domain.setActiveStoragePlex(plex);
        NIESSImpl image = new NIESSImpl("921", new NIDDMPack[] { new NIDDMPackImpl(146000, 15000, 1, 1) },
            new NIIOPort[0], new NIOfflineLicensedFunction[0], null);
        ok(domain.createStorageFacility(new NIStorageFacilityImpl(new NIStorageFacilityID("2107", "75", "", 0L, plex),
            "921", "facility", "", new NIOfflineESS[] { image }, "2107")));
        NIESSID ess = (NIESSID) ((NIResource) domain.getESSs().getResourceList().get(0)).getID();

        NIArraySite site = (NIArraySite) LCS.getArraySites(ess).getResourceList().get(0);
        NIArrayID array = (NIArrayID) ok(LCS.createArray(NIResourceFactory.newArray((NIArraySiteID) site.getID(), NIRaidType5.Option)));
        NIRankID rank = (NIRankID) ok(LCS.createRank(NIResourceFactory.newRank(new NIArrayID[] { array }, NIExtentTypeFB.Option)));
        pool = (NIExtentPoolID) ok(LCS.createExtentPool(NIResourceFactory.newExtentPool(ess, 0, NIExtentTypeFB.Option, "pool")));
        NIExtentPool extentPool = (NIExtentPool) LCS.getExtentPools(new NIExtentPoolID[] { pool }).getResourceList().get(0);
        assertEquals(0, ((NIConfigResult[]) redeem(LCS.assignRanks(extentPool, new NIRankID[] { rank })))[0].getCode());
        lss = new NILSSID(ess, 0x10);
    }

    /** Each new volume takes its extents; an ID already in use, in the request or stored, is refused. */
    @Test
    public void volumesTakeExtentsAndEachIdOnce() throws Exception {
        long free = LCS.queryExtentAvailability(pool).getNumAvailableExtents();

        NIConfigCreatedResult[] created = create(new NIVolume[] { volume(0, 1), volume(1, 3), volume(0, 1) });
        assertEquals(0, created[0].getCode());
        assertEquals(0, created[1].getCode());
        assertEquals(-1102032636, created[2].getCode());
        assertEquals(free - 4, LCS.queryExtentAvailability(pool).getNumAvailableExtents());

        assertEquals(-1102032636, create(new NIVolume[] { volume(1, 1) })[0].getCode());
        assertEquals(2, LCS.getVolumes(lss).getResourceList().size());

        NIConfigResult[] deleted = (NIConfigResult[]) redeem(LCS.deleteVolumes(new NIVolumeID[] { new NIVolumeID(lss, 0) }));
        assertEquals(0, deleted[0].getCode());
        assertEquals(1, LCS.getVolumes(lss).getResourceList().size());
        assertEquals(free - 3, LCS.queryExtentAvailability(pool).getNumAvailableExtents());
    }

    /** Closing an enterprise drops its database only: the manager goes on checking the others. */
    @Test
    public void managerRunsOnAfterEnterpriseClosed() throws Exception {
        NIOlcEnterpriseService enterprises = new NIOlcEnterpriseService();
        NIEnterpriseID other = (NIEnterpriseID) ok(enterprises.createEnterprise(new NIEnterpriseImpl("other", "user", false, false)));
        assertTrue(enterprises.closeEnterprise(other).isSuccessful());
        manager.interrupt();                         // ends its sleep between checks
        manager.join(2000);
        assertTrue(manager.isAlive());
    }

    /** An enterprise whose database cannot be opened (a plain file stands in its place) is refused, not a crash. */
    @Test
    public void enterpriseWhoseDatabaseCannotOpenIsRefused() throws Exception {
        home.newFile("$blocked");
        NIConfigResult result = new NIOlcEnterpriseService().createEnterprise(new NIEnterpriseImpl("blocked", "user", false, false));
        assertEquals(1, result.getCode());
    }

    /** The storage plexes of an enterprise whose database cannot be opened are a failed query, not a crash. */
    @Test
    public void plexesOfDatabaseThatCannotOpenAreAFailedQuery() throws Exception {
        home.newFile("$unopened");
        assertEquals(1, new NIOlcEnterpriseService().getStoragePlexes(new NIEnterpriseID(9, "$unopened")).getCode());
    }

    /** A host port query by user host name answers the ports of the asked storage image only. */
    @Test
    public void hostPortsByUserHostNameStayInTheirImage() throws Exception {
        ok(domain.createStorageFacility(new NIStorageFacilityImpl(new NIStorageFacilityID("2107", "75", "", 0L, plex), "921", "facility2", "",
            new NIOfflineESS[] { new NIESSImpl("921", new NIDDMPack[0], new NIIOPort[0], new NIOfflineLicensedFunction[0], null) }, "2107")));
        NIOlcHostConfigurationService hosts = new NIOlcHostConfigurationService();
        for (Object image : domain.getESSs().getResourceList())
            ok(hosts.createHostPort(new NISCSIHostPortImpl(new NISCSIHostPortID((NIESSID) ((NIResource) image).getID(), 0),
                1L, null, "", "host1", "", "", 512, 0, null, 0, null)));
        assertEquals(1, hosts.queryHostPorts(lss.getESS(), "host1").getResourceList().size());
    }

    /** Deleting a volume group clears it from the stored host ports that were mapped to it. */
    @Test
    public void deletedVolumeGroupLeavesStoredHostPorts() throws Exception {
        NIVolumeGroupID group = (NIVolumeGroupID) ok(LCS.createVolumeGroup(
            NIResourceFactory.newVolumeGroup(lss.getESS(), "vg", NIVolumeGroupTypeSCSIMask.Option)));
        NIOlcHostConfigurationService hosts = new NIOlcHostConfigurationService();
        NISCSIHostPortID port = (NISCSIHostPortID) ok(hosts.createHostPort(new NISCSIHostPortImpl(
            new NISCSIHostPortID(lss.getESS(), 9), 9L, group, "", "host9", "", "", 512, 0, null, 0, null)));
        ok(LCS.deleteVolumeGroup(group));
        assertNull(((NISCSIHostPort) hosts.getSCSIHostPorts(new NISCSIHostPortID[] { port }).getResourceList().get(0)).getVolumeGroup());
    }

    /** A refused size change leaves the image's database free for the next request. */
    @Test(timeout = 20000)
    public void refusedSizeChangeFreesTheDatabase() throws Exception {
        NIVolumeImpl resized = (NIVolumeImpl) volume(5, 1);
        resized.setRequestedCapacity(2097152L * 2);
        try {
            LCS.modifyVolumes(new NIVolume[] { resized });
            fail("size change accepted");
        } catch (NIUnsupportedException expected) {
        }
        assertEquals(0, LCS.getVolumes(lss).getCode());
    }

    /** Each facility of a purchase order file gets the drives of one instance. */
    @Test
    public void importedFacilitiesEachGetTheirOwnDrives() throws Exception {
        File order = home.newFile("order.cfr");
        Files.write(order.toPath(), "082107 921    22016       1\n".getBytes());
        int before = domain.getESSs().getResourceList().size();
        ok(domain.importStorageFacility(plex, order.getPath()));
        List esss = domain.getESSs().getResourceList();
        assertEquals(before + 2, esss.size());
        assertEquals(sites(esss.get(before)), sites(esss.get(before + 1)));
    }

    private static int sites(Object ess) throws Exception {
        return LCS.getArraySites((NIESSID) ((NIResource) ess).getID()).getResourceList().size();
    }

    private static NIVolume volume(int number, int gib) {
        return NIResourceFactory.newVolume(lss, number, "v" + number, pool, NIDataTypeBlock512.Option,
            NIVolumeTypeFixedBlockBase.Option, 2097152L * gib, 1);
    }

    private static NIConfigCreatedResult[] create(NIVolume[] volumes) throws Exception {
        return (NIConfigCreatedResult[]) redeem(LCS.createVolumes(volumes));
    }

    /** The services answer an array request with one IOU holding the whole array. */
    private static Object redeem(Object[] iou) throws InterruptedException {
        return ((NIIou) iou[0]).redeem();
    }

    private static Object ok(NIConfigResult result) {
        assertEquals(0, result.getCode());
        return result.getResourceID();
    }
}
