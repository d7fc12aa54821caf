package com.ibm.svc.cli.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.net.ssh.PublicKeyFile;
import com.ibm.svc.cli.api.command.CreateFlashCopyCommand;
import com.ibm.svc.cli.api.command.result.BatchCommandResult;
import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.FlashCopyPairResult;
import com.ibm.svc.cli.api.config.FlashCopyRelationship;
import com.ibm.svc.cli.api.config.VDisk;
import com.ibm.svc.cli.api.query.FCMapQuery;
import com.ibm.svc.cli.api.query.VDiskQuery;
import com.ibm.svc.cli.api.query.result.FCMapQueryResult;
import com.ibm.svc.cli.api.query.result.VDiskQueryResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.cluster.ClusterStandIn;

/**
 * The cluster CLI API against the cluster stand-in on loopback: the key the stand-in lets in is the
 * public half that CLI.getPublicKey derives from the private key file, stored as TestCLI does.
 */
public class CLIClusterTest {

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    private static ClusterStandIn cluster;

    private static String writeKey(String name) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair kp = gen.generateKeyPair();
        File f = new File(dir.getRoot(), name);
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(kp.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n";
        Files.write(f.toPath(), pem.getBytes(StandardCharsets.US_ASCII));
        return f.getPath();
    }

    private static String key;

    @BeforeClass
    public static void startCluster() throws Exception {
        key = writeKey("svcapi.priv");
        String pub = new File(dir.getRoot(), "svcapi.pub").getPath();
        new PublicKeyFile(new CLI("127.0.0.1", key, null, "admin").getPublicKey()).store(pub);
        cluster = new ClusterStandIn(0, pub, new File(dir.getRoot(), "hostkey.ser").getPath());
        cluster.start();
    }

    @AfterClass
    public static void stopCluster() throws Exception {
        cluster.stop();
    }

    @Test
    public void queriesAndCommandsRunOnTheCluster() throws Exception {
        CLI cli = new CLI("127.0.0.1", key, null, "admin", cluster.getPort());
        final List<Integer> events = new ArrayList<Integer>();
        cli.addStatusListener(new CliStatusListener() {
            public void connectionStatusChanged(ConnectionStatus status) {
                events.add(status.getStatus());
            }
        });
        cli.connect();
        try {
            VDiskQueryResult disks = (VDiskQueryResult) cli.execute(new VDiskQuery("IO_group_name=io_grp0"));
            assertEquals(16, disks.getVDisks().size());
            VDisk first = (VDisk) disks.getVDisks().iterator().next();
            assertEquals("vdisk0", first.getName());
            assertEquals(1L << 30, first.getCapacity());

            // six pairs go out as two bash scriptlets (five commands each at most) and come back as
            // one result each, in order
            String[] sources = { "vdisk0", "vdisk1", "vdisk2", "vdisk3", "vdisk4", "vdisk5" };
            String[] targets = { "vdisk8", "vdisk9", "vdisk10", "vdisk11", "vdisk12", "vdisk13" };
            CliResult made = cli.execute(new CreateFlashCopyCommand(sources, targets));
            assertTrue(made.isSuccess());
            CommandResult[] pairs = ((BatchCommandResult) made).getCommandResults();
            assertEquals(6, pairs.length);
            assertEquals("5", ((FlashCopyPairResult) pairs[5]).getMapName());
            assertEquals("vdisk13", ((FlashCopyPairResult) pairs[5]).getTarget());
            FlashCopyRelationship[] maps = ((FCMapQueryResult) cli.execute(new FCMapQuery()))
                    .getFlashCopyRelationships();
            assertEquals(6, maps.length);
            assertEquals("vdisk5", maps[5].getSourceVDiskName());
            assertEquals("vdisk13", maps[5].getTargetVDiskName());

            CliResult failed = cli.execute(new CreateFlashCopyCommand(new String[] { "vdisk6" },
                    new String[] { "nosuchdisk" }));
            assertTrue(failed.isError());
            assertEquals("CMMVC5753E", failed.getErrorCode());
        } finally {
            cli.disconnect();
        }
        assertEquals(ConnectionStatus.STATUS_CONNECTED, (int) events.get(0));
        assertEquals(ConnectionStatus.STATUS_DISCONNECTED, (int) events.get(events.size() - 1));
    }

    @Test
    public void aKeyTheClusterDoesNotKnowIsRefused() throws Exception {
        CLI cli = new CLI("127.0.0.1", writeKey("other.priv"), null, "admin", cluster.getPort());
        try {
            cli.connect();
            fail("connected with an unknown key");
        } catch (ConnectionException e) {
            assertEquals(ConnectionException.AUTHENTICATION_FAILURE, e.getReasonCode());
        } finally {
            cli.disconnect();
        }
    }
}
