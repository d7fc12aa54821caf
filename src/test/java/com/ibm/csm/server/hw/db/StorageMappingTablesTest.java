package com.ibm.csm.server.hw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.EmbeddedTestDatabase;
import com.ibm.csm.server.hw.ess.db.AsyncMasterQuery;
import com.ibm.csm.server.hw.ess.db.ESSPathManagement;
import com.ibm.csm.server.hw.ess.db.ESSPathNotFoundException;
import com.ibm.csm.server.hw.ess.db.ESSServerMapping;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hardware layers keep each storage connection, the devices behind it and the async master
 * queries in the ESSHWL and SVCHWL tables; these run their SQL against the shipped DDL.
 */
public class StorageMappingTablesTest {

    @BeforeClass
    public static void database() throws Exception {
        assertTrue(EmbeddedTestDatabase.start());
    }

    @Test
    public void controllerConnectionKeepsItsDevicesUntilRemoved() throws Exception {
        com.ibm.csm.server.hw.ess.db.ServerLocationMapping hmc = new com.ibm.csm.server.hw.ess.db.ServerLocationMapping("hmc1.example");
        hmc.setNotificationPort(1750);
        hmc.setHostnameCluster0("c0.example");
        hmc.setUsernameCluster0("u0");
        hmc.setPasswordCluster0("p0");
        hmc.setHostnameCluster1("c1.example");
        hmc.setUsernameCluster1("u1");
        hmc.setPasswordCluster1("p1");
        DBCmdHandler db = new DBCmdHandler();
        assertTrue(com.ibm.csm.server.hw.ess.db.ServerMappingHelper.createServerLocation(db, hmc, true));
        db.close();

        // the location is matched without regard to case
        assertEquals("hmc1.example", com.ibm.csm.server.hw.ess.db.ServerMappingHelper.getServerLocation("HMC1.example").getServerLocation());
        assertEquals(1, com.ibm.csm.server.hw.ess.db.ServerMappingHelper.getServerLocWithNotificationPort(1750).size());

        assertTrue(com.ibm.csm.server.hw.ess.db.ServerMappingHelper.addESSToLocation("2107.ABC12", "hmc1.example", new String[] { "2107", "ABC12" }));
        List mappings = com.ibm.csm.server.hw.ess.db.ServerMappingHelper.getAllESSServerMappings("hmc1.example");
        assertEquals(1, mappings.size());
        assertEquals("ABC12", ((ESSServerMapping) mappings.get(0)).getEssInformation()[1]);
        assertEquals(1, com.ibm.csm.server.hw.ess.db.ServerMappingHelper.getLocationFromESSName("2107.ABC12").size());

        db = new DBCmdHandler();
        assertTrue(com.ibm.csm.server.hw.ess.db.ServerMappingHelper.removeServerLocation(db, "hmc1.example"));
        db.close();
        assertTrue(com.ibm.csm.server.hw.ess.db.ServerMappingHelper.removeAllESSServerMappings("hmc1.example"));
        assertNull(com.ibm.csm.server.hw.ess.db.ServerMappingHelper.getServerLocation("hmc1.example"));
        assertEquals(0, com.ibm.csm.server.hw.ess.db.ServerMappingHelper.getLocationFromESSName("2107.ABC12").size());
    }

    @Test
    public void asyncMasterQueriesAreListedByRunningState() {
        assertTrue(AsyncMasterQuery.addAsyncMonitor(7, "2107.ABC12", 16, 0x1234));
        QueryAsyncMasterStatusResult[] running = AsyncMasterQuery.getAllMasterQueriesWithIsRunning(true);
        assertEquals(1, running.length);
        assertEquals("2107.ABC12", running[0].getMasterEssName());
        assertEquals(16, running[0].getMasterLss());

        assertTrue(AsyncMasterQuery.updateAsyncMonitorStatus(7, "2107.ABC12", 16, false));
        assertEquals(0, AsyncMasterQuery.getAllMasterQueriesWithIsRunning(true).length);
        assertEquals(7, AsyncMasterQuery.getAllMasterQueriesWithIsRunning(false)[0].getSessionNumber());
        assertTrue(AsyncMasterQuery.removeAsyncMonitor(7, "2107.ABC12", 16));
        assertEquals(0, AsyncMasterQuery.getAllMasterQueriesWithIsRunning(false).length);
    }

    @Test
    public void clusterConnectionAndItsClusters() throws Exception {
        com.ibm.csm.server.hw.svc.db.ServerLocationMapping svc = new com.ibm.csm.server.hw.svc.db.ServerLocationMapping("svc1.example");
        svc.setUsername("admin");
        svc.setPassword("secret");
        svc.setUniqueName("CL1");
        svc.setNotificationPort(5999);
        DBCmdHandler db = new DBCmdHandler();
        assertTrue(com.ibm.csm.server.hw.svc.db.ServerMappingHelper.createServerLocation(db, svc));
        db.close();
        assertEquals("CL1", com.ibm.csm.server.hw.svc.db.ServerMappingHelper.getServerLocation("SVC1.example").getUniqueName());
        assertTrue(com.ibm.csm.server.hw.svc.db.ServerMappingHelper.updateUniqueNameForLocation("svc1.example", "CL2"));
        assertEquals("CL2", com.ibm.csm.server.hw.svc.db.ServerMappingHelper.getServerLocation("svc1.example").getUniqueName());

        assertTrue(com.ibm.csm.server.hw.svc.db.ServerMappingHelper.addClusterToLocation("CL2", "svc1.example"));
        List locations = com.ibm.csm.server.hw.svc.db.ServerMappingHelper.getLocationFromClusterName("CL2");
        assertEquals("svc1.example", ((ClusterServerMapping) locations.get(0)).getServerLocation());
        assertTrue(com.ibm.csm.server.hw.svc.db.ServerMappingHelper.removeClusterFromLocation("CL2", "svc1.example"));
        assertEquals(0, com.ibm.csm.server.hw.svc.db.ServerMappingHelper.getClustersFromServerLocation("svc1.example").size());
        db = new DBCmdHandler();
        assertTrue(com.ibm.csm.server.hw.svc.db.ServerMappingHelper.removeServerLocation(db, "svc1.example"));
        db.close();
        assertNull(com.ibm.csm.server.hw.svc.db.ServerMappingHelper.getServerLocation("svc1.example"));
    }

    @Test
    public void logicalPathIsStoredWithItsPortsUntilTheLocationIsDropped() throws Exception {
        ESSPathIdentification path = new ESSPathIdentification("2107.ABC12", 0x10, "2107.DEF34", 0x20,
            new int[] { 0x0001, 0x0002 }, new int[] { 0x0101, 0x0102 });
        path.setPathType(ESSPathIdentification.PATH_TYPE_FIBER);
        path.setState(ESSPathIdentification.PATH_STATE_ESTABLISHED_FIBRE_CHANNEL);
        path.setSourceWWNN("5005076300C09621");
        path.setTargetWWNN("5005076300C09622");
        ESSPathManagement.updatePath(path, "hmc2.example", true);

        ESSPathIdentification read = ESSPathManagement.getPath(path.toString(), path.getPathType(), "hmc2.example");
        assertEquals("[1, 2]", java.util.Arrays.toString(read.getPathSourcePortsAsStrings()));
        assertEquals("5005076300C09622", read.getTargetWWNN());
        assertTrue(read.hasState(ESSPathIdentification.PATH_STATE_ESTABLISHED_FIBRE_CHANNEL));

        ESSPathManagement.destroyAllPaths("hmc2.example");
        try {
            ESSPathManagement.getPath(path.toString(), path.getPathType(), "hmc2.example");
            fail("the paths of a dropped location are gone");
        } catch (ESSPathNotFoundException expected) {
        }
    }
}
