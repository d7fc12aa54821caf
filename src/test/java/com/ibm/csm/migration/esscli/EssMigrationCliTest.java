package com.ibm.csm.migration.esscli;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ibm.csm.migration.util.Utilities;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.option.NIAsyncPPRC;
import com.ibm.storage.ess.ni.option.NIAsyncPPRCMaster;
import com.ibm.storage.ess.ni.option.NISession;
import com.ibm.storage.ess.ni.option.NISessionMemberAdd;
import com.ibm.storage.ess.ni.option.NISessionOpen;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * essmigratecli replays the session removal script csmmigrate writes against the network-interface
 * server (simulation mode, in its own JVM inside a loopback-only network namespace, as in
 * NIESSNIServerJobTest). A client first changes the default account's password, which the server
 * asks before any other command, and opens the session with its member and global mirror on the
 * storage node stand-in; the replay removes the member, closes the session and terminates the
 * mirror. Replayed again, each command finds nothing to act on, and the tool reports each one as
 * failed and goes on.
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
            w.write("essni.address=127.0.0.1\nessni.username=admin\nessni.password=passw0rdx\n");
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
                + java + " -Dcom.ibm.storage.ess.ni.logging=niClientLogging.properties '" + Setup.class.getName() + "'\n"
                + java + " -Dcom.ibm.storage.ess.ni.logging=niClientLogging.properties " + EssMigrationCli.class.getName()
                + " -script script.txt\n"
                + java + " -Dcom.ibm.storage.ess.ni.logging=niClientLogging.properties " + EssMigrationCli.class.getName()
                + " -script script.txt\n"
                + "kill $!\n";
        String out = run(dir, "unshare", "-rn", "sh", "-c", script);
        assertTrue(out, out.contains("set up: true true true"));
        assertTrue(out, out.contains("Connected to primary NI server!"));
        assertTrue(out, out.contains("Successfully removed volume 0 on LSS 16 from session 1"));
        assertTrue(out, out.contains("Successfully closed session 1 on LSS 16"));
        assertTrue(out, out.contains("Terminating session 1"));
        assertTrue(out, out.contains("Skipping: mkpprc"));
        assertTrue(out, out.contains("Command Failed: Could not remove volume 0 on LSS 16 from session 1  Error code: "));
        assertTrue(out, out.contains("Command Failed: Could not close session 1 on LSS 16  Error code: "));
        assertTrue(out, out.contains("Command Failed: Could not terminate session 1  Error code: "));
    }

    /** Run inside the namespace: the password change, then session 1 on LSS 10 with volume 00 and its mirror. */
    public static class Setup {
        public static void main(String[] args) throws Exception {
            NIServicesInfo server = new NIServicesInfo(InetAddress.getByName("127.0.0.1"));
            NIServices services = new NIServices(server, new NIAuthenticationInfo("admin", "admin"));
            services.connect();
            services.getSecurityService().modifyUserAccountPassword("admin", "passw0rdx");
            services.disconnect();
            services = new NIServices(server, new NIAuthenticationInfo("admin", "passw0rdx"));
            services.connect();
            NILSSID lss = new NILSSID(new NIESSID("2105", "Unknown", "12345", 0L), 0x10, -1);
            NISessionID session = new NISessionID(64, 1);
            System.out.println("set up: "
                    + services.getSessionService().manageSession(lss, session, new NISession[] { NISessionOpen.Option }).isSuccessful() + " "
                    + services.getSessionService().manageMemberSession(lss, session, new int[] { 0 },
                            new NISession[] { NISessionMemberAdd.Option }).isSuccessful() + " "
                    + services.getAsyncPPRCService().startAsyncPPRC(session, 0, 0, 0, lss, null,
                            new NIAsyncPPRC[] { NIAsyncPPRCMaster.Option }).isSuccessful());
            services.disconnect();
            System.exit(0);
        }
    }
}
