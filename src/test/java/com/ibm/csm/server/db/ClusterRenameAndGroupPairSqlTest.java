package com.ibm.csm.server.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.PointLocal;
import com.ibm.csm.server.hw.svc.SVCElementCreator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SQL the server runs when a virtualization cluster is renamed and when the pairs of a
 * consistency group change, against the embedded database DBService builds from the shipped DDL.
 */
public class ClusterRenameAndGroupPairSqlTest {

    @BeforeClass
    public static void embeddedDatabaseFromTheShippedDDL() throws Exception {
        assertTrue("database made from the DDL", EmbeddedTestDatabase.start());

        Timestamp now = new Timestamp(System.currentTimeMillis());
        DBCmdHandler db = new DBCmdHandler();
        db.update("INSERT INTO REPMGR.COPYSET (COPYSETID, SESSIONNAME) VALUES (?, ?)", new Object[] { "SVC:VOL:OLDC:1", "s1" });
        db.update("INSERT INTO REPMGR.POINT (POINTID, POINTNUMBER, SESSIONID, COPYSETID) VALUES (?, ?, ?, ?)",
            new Object[] { "SVC:VOL:OLDC:1", Integer.valueOf(1), "s1", "SVC:VOL:OLDC:1" });
        // CGINFO holds a serialized null control object
        db.update("INSERT INTO REPMGR.DRIVER (DRIVERID, SESSIONNAME, SEQUENCENAME, HWCONSISTENCYGROUPNAME, CGINFO)"
            + " VALUES (?, ?, ?, ?, CAST(X'ACED000570' AS BLOB))",
            new Object[] { "OLDC-OTHER", "s1", "H1-H2", "OLDC:cg1" });
        String pairSql = "INSERT INTO REPMGR.PAIR (SOURCEID, TARGETID, STATE1, DRIVERID, SESSIONNAME, SEQUENCENAME, ISNEW, ISSHADOWING,"
            + " ISCONSISTENT, LASTRESULTTYPE, LASTRESULTMSGKEY, LASTRESULTINSERTS, LASTRESULTTIME, ISINHWCONSISTENCYGROUP, DIRECTION,"
            + " COPYSETID) VALUES (?, ?, ?, ?, ?, ?, 0, 1, 1, 0, 'IWNR1000I', ?, ?, ?, 1, ?)";
        String[] none = new String[0];
        db.update(pairSql, new Object[] { "SVC:VOL:OLDC:1", "SVC:VOL:OTHER:1", "Prepared", "OLDC-OTHER", "s1", "H1-H2", none, now, Integer.valueOf(1), "SVC:VOL:OLDC:1" });
        // a group driver with two pairs in the group and one outside it
        db.update(pairSql, new Object[] { "SVC:VOL:A:1", "SVC:VOL:B:1", "Prepared", "A-B", "s2", "H1-H2", none, now, Integer.valueOf(1), "SVC:VOL:A:1" });
        db.update(pairSql, new Object[] { "SVC:VOL:A:2", "SVC:VOL:B:2", "Prepared", "A-B", "s2", "H1-H2", none, now, Integer.valueOf(1), "SVC:VOL:A:2" });
        db.update(pairSql, new Object[] { "SVC:VOL:A:3", "SVC:VOL:B:3", "Prepared", "A-B", "s2", "H1-H2", none, now, Integer.valueOf(0), "SVC:VOL:A:3" });
        new ECDBCmdHandler().insertElement("SVC:VOL:OLDC:1", "SVC:VOL:OLDC:1", "volume", "SVC:IOGROUP:OLDC:0", "SVC:CLUSTER:OLDC",
            "vol1", "VOL", "SVC", "1024", "bytes", true, 0, false);
        db.close();
    }

    private static List<String> sources(Collection pairs) {
        List<String> ids = new ArrayList<String>();
        for (Object p : pairs) {
            ids.add(((PairLocal) p).getSourceID() + "=" + ((PairLocal) p).getState());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void clusterRenameRewritesEveryReferenceInOneTransaction() throws Exception {
        Element element = ECDBCmdHandler.findElementByElementID("SVC:VOL:OLDC:1");
        assertNotNull(element);

        // a rolled back rename leaves every table as it was
        DBCmdHandler handler = new DBCmdHandler();
        handler.setAutoCommit(false);
        SessionDBCmdHandler.changeVolumes(handler, "SVC:VOL:OLDC:1", "SVC:VOL:NEWC:1");
        handler.rollback();
        handler.close();
        assertEquals(1, SessionDBCmdHandler.findPointsUsingWildcard("%OLDC%").size());
        assertEquals(0, SessionDBCmdHandler.findPairsUsingWildcard("%NEWC%").size());

        handler = new DBCmdHandler();
        handler.setAutoCommit(false);
        element.setElementID("SVC:VOL:NEWC:1");
        ECDBCmdHandler.changeElement(handler, "SVC:VOL:OLDC:1", element);
        SessionDBCmdHandler.changeVolumes(handler, "SVC:VOL:OLDC:1", "SVC:VOL:NEWC:1");
        SessionDBCmdHandler.changeDriver(handler, "OLDC-OTHER", "NEWC-OTHER", "cg1", null, "s1", "H1-H2");
        handler.commit();
        handler.close();

        assertNull(ECDBCmdHandler.findElementByElementID("SVC:VOL:OLDC:1"));
        assertEquals("vol1", ECDBCmdHandler.findElementByElementID("SVC:VOL:NEWC:1").getNickname());
        assertEquals(0, SessionDBCmdHandler.findCopysetsUsingWildcard("%OLDC%").size());
        assertEquals(1, SessionDBCmdHandler.findCopysetsUsingWildcard("%NEWC%").size());
        PointLocal point = SessionDBCmdHandler.findPointsUsingWildcard("%NEWC%").iterator().next();
        assertEquals("SVC:VOL:NEWC:1", point.getCopysetID());
        // the pair is found by its source and keeps its target and its (renamed) driver
        PairLocal pair = SessionDBCmdHandler.findPairsUsingWildcard("%NEWC%").iterator().next();
        assertEquals("SVC:VOL:OTHER:1", pair.getTargetID());
        assertEquals("SVC:VOL:NEWC:1", pair.getCopysetID());
        assertEquals("NEWC-OTHER", pair.getDriverID());
        assertEquals(1, SessionDBCmdHandler.findPairsUsingWildcard("%OTHER:1").size());
        DriverLocal driver = (DriverLocal) SessionDBCmdHandler.findAllDrivers("NEWC%").iterator().next();
        assertEquals("cg1", driver.getHwConsistencyGroupName());
        assertEquals(0, SessionDBCmdHandler.findAllDrivers("OLDC%").size());
    }

    @Test
    public void clusterRenameLeavesAClusterWhoseNameHoldsTheOldName() throws Exception {
        ECDBCmdHandler db = new ECDBCmdHandler();
        for (String cluster : new String[] { "ESC", "ESC2" }) {
            db.insertElement("SVC:VOL:" + cluster + ":0:1", "SVC:VOL:" + cluster + ":0:1", "volume", "SVC:IOGROUP:" + cluster + ":0",
                "SVC:CLUSTER:" + cluster, "vol1", "VOL", "SVC", "1024", "bytes", true, 0, false);
            db.update("INSERT INTO REPMGR.COPYSET (COPYSETID, SESSIONNAME) VALUES (?, ?)", new Object[] { "SVC:VOL:" + cluster + ":0:1", "s3" });
        }
        db.close();

        SVCElementCreator.getDefault().changeClusterName("ESC", "ecs");

        assertEquals("SVC:IOGROUP:ECS:0", ECDBCmdHandler.findElementByElementID("SVC:VOL:ECS:0:1").getParentID());
        assertEquals(1, SessionDBCmdHandler.findCopysetsUsingWildcard("SVC:VOL:ECS:0:1").size());
        Element other = ECDBCmdHandler.findElementByElementID("SVC:VOL:ESC2:0:1");
        assertNotNull(other);
        assertEquals("SVC:IOGROUP:ESC2:0", other.getParentID());
        assertEquals(1, SessionDBCmdHandler.findCopysetsUsingWildcard("SVC:VOL:ESC2:0:1").size());
    }

    @Test
    public void groupUpdatesTouchOnlyThePairsOnTheirSideOfTheGroup() throws Exception {
        assertEquals("[SVC:VOL:A:1=Prepared, SVC:VOL:A:2=Prepared]",
            sources(SessionDBCmdHandler.findPairsByDriverByInCG("A-B", "s2", "H1-H2", true)).toString());
        assertEquals("[SVC:VOL:A:3=Prepared]",
            sources(SessionDBCmdHandler.findPairsByDriverByInCG("A-B", "s2", "H1-H2", false)).toString());

        SessionDBCmdHandler db = new SessionDBCmdHandler();
        db.updatePairInfoByDriverIfInCG("s2", "A-B", "Target Available", false, true,
            new CmdResult("IWNR2026I", new String[0], new Date()), "H1-H2");
        assertEquals(2, SessionDBCmdHandler.findNumPairsInDriverByState("s2", "A-B", "H1-H2", "Target Available", true));
        assertEquals(0, SessionDBCmdHandler.findNumPairsInDriverByState("s2", "A-B", "H1-H2", "Target Available", false));
        for (Object p : SessionDBCmdHandler.findPairsByDriverByInCG("A-B", "s2", "H1-H2", true)) {
            assertEquals(false, ((PairLocal) p).getIsConsistent());
            assertEquals("IWNR2026I", ((PairLocal) p).getLastResult().getMsgKey());
        }

        db.updatePairInfoByDriver("s2", "A-B", "Suspended", new CmdResult("IWNR2061E", new String[0]), "H1-H2", false, false);
        assertEquals("[SVC:VOL:A:1=Target Available, SVC:VOL:A:2=Target Available, SVC:VOL:A:3=Suspended]",
            sources(SessionDBCmdHandler.findPairsByDriver("A-B", "s2", "H1-H2")).toString());

        db.updatePairLastResultsByDriver("A-B", "s2", new CmdResult("IWNR2111E", new String[] { "A", "B" }), "H1-H2");
        for (Object p : SessionDBCmdHandler.findPairsByDriver("A-B", "s2", "H1-H2")) {
            CmdResult last = ((PairLocal) p).getLastResult();
            assertEquals("IWNR2111E", last.getMsgKey());
            assertEquals("B", last.getInserts()[1]);
        }
        db.close();
    }
}
