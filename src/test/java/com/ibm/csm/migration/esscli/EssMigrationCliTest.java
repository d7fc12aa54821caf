package com.ibm.csm.migration.esscli;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ibm.csm.migration.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * essmigratecli replays the session removal script csmmigrate writes against the network-interface
 * server (simulation mode, in its own JVM inside a loopback-only network namespace, as in
 * NIESSNIServerJobTest). The server's default account has not changed its password yet, so it
 * refuses each command, and the tool reports each one as failed and goes on.
 */
public class EssMigrationCliTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String run(File dir, String... command) throws Exception {
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = p.getInputStream()) {
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        }
        assertTrue("timed out", p.waitFor(120, TimeUnit.SECONDS));
        return out.toString();
    }

    @Test
    public void scriptIsReplayedAgainstTheServer() throws Exception {
        File dir = tmp.getRoot();
        new File(dir, "db").mkdirs();
        assumeTrue(run(dir, "sh", "-c", "unshare -rn ip link set lo up && echo yes").trim().endsWith("yes"));
        File settings = new File(Utilities.getHomeDir(), "properties");
        settings.mkdirs();
        try (Writer w = new FileWriter(new File(settings, "essmigratecli.properties"))) {
            w.write("essni.address=127.0.0.1\nessni.username=admin\nessni.password=admin\n");
        }
        try (InputStream in = getClass().getResourceAsStream("/migration/essmigratecli.txt")) {
            Files.copy(in, new File(dir, "script.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String java = System.getProperty("java.home") + "/bin/java -cp '" + System.getProperty("java.class.path")
                + "' -Dcom.ibm.storage.ess.ni.agent.properties=/niAgent.properties"
                + " -DRoutingTableFileProperty=routingTable.txt -Ddb2j.system.home=db/"
                + " -Dcom.ibm.storage.ess.ni.communication.common.ConnectionType=NOSSL";
        String script = "ip link set lo up || exit 1\n"
                + java + " -Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties"
                + " com.ibm.storage.ess.ni.server.NIESSNIServer > server.out 2>&1 &\n"
                + "for i in $(seq 1 120); do grep -q 'Ready to receive' logs/niServer.log 2>/dev/null && break; sleep 0.5; done\n"
                + java + " -Dcom.ibm.storage.ess.ni.logging=niClientLogging.properties " + EssMigrationCli.class.getName()
                + " -script script.txt\n"
                + "kill $!\n";
        String out = run(dir, "unshare", "-rn", "sh", "-c", script);
        assertTrue(out, out.contains("Connected to primary NI server!"));
        assertTrue(out, out.contains("Command Failed: Could not remove volume 0 on LSS 16 from session 1"));
        assertTrue(out, out.contains("NISessionService.manageMemberSession(IBM.2105-Unknown12345/10"));
        assertTrue(out, out.contains("Command Failed: Could not close session 1 on LSS 16"));
        assertTrue(out, out.contains("NIAsyncPPRCService.terminateAsyncPPRC(NISessionID [type = 40, number = 1]"));
        assertTrue(out, out.contains("Skipping: mkpprc"));
    }
}
