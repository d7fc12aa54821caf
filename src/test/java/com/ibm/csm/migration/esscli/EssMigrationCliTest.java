package com.ibm.csm.migration.esscli;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.migration.util.Utilities;
import com.ibm.csm.server.CSMTestServer;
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
import com.ibm.storage.ess.ni.server.NIESSNIServerJobTest;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    @Test
    public void scriptIsReplayedAgainstTheServer() throws Exception {
        File dir = tmp.getRoot();
        // The tool's settings point at the loopback server and use the password that Setup gives
        // the admin account. The two must match.
        CSMTestServer.write(new File(Utilities.getHomeDir(), "properties/essmigratecli.properties"),
                "essni.address=127.0.0.1\nessni.username=admin\nessni.password=passw0rdx\n");
        try (InputStream in = getClass().getResourceAsStream("/migration/essmigratecli.txt")) {
            Files.copy(in, new File(dir, "script.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The script is replayed twice. The second pass finds nothing left to act on and gives the
        // Command Failed lines checked below.
        String replay = NIESSNIServerJobTest.client(EssMigrationCli.class.getName() + " -script script.txt");
        // Setup runs first, in the same namespace. Its class name holds a $, hence the quotes.
        String out = NIESSNIServerJobTest.withServer(dir, NIESSNIServerJobTest.client("'" + Setup.class.getName() + "'")
                + replay + replay);
        assertTrue(out, out.contains("set up: true true true"));
        assertTrue(out, out.contains("Connected to primary NI server!"));
        // The script's LSS 10 is hex, so the tool reports LSS 16.
        assertTrue(out, out.contains("Successfully removed volume 0 on LSS 16 from session 1"));
        assertTrue(out, out.contains("Successfully closed session 1 on LSS 16"));
        assertTrue(out, out.contains("Terminating session 1"));
        // Commands the tool does not replay are reported as skipped, not as failed.
        assertTrue(out, out.contains("Skipping: mkpprc"));
        assertTrue(out, out.contains("Command Failed: Could not remove volume 0 on LSS 16 from session 1  Error code: "));
        assertTrue(out, out.contains("Command Failed: Could not close session 1 on LSS 16  Error code: "));
        assertTrue(out, out.contains("Command Failed: Could not terminate session 1  Error code: "));
    }

    /** A command with a non-hex LSS or a one-digit volume fails alone, before any server call. */
    @Test
    public void malformedCommandsFailAlone() {
        // No server or settings are needed: each of these commands must be rejected before any
        // call is made.
        EssMigrationCli cli = new EssMigrationCli(null, null);
        // The volume must be given with two digits, so 0 alone makes the command fail.
        assertFalse(cli.removeAsyncSessionMembers("chsession -dev IBM.2105-12345 -lss 10 -action remove -volume 0 01".split(" ")));
        assertFalse(cli.closeAsyncSession("rmsession -dev IBM.2105-12345 -lss 1g 01".split(" ")));
        assertFalse(cli.terminateAsyncPPRC("rmgmir -dev IBM.2105-12345 -lss 1g -session 01".split(" ")));
    }

    /** Run inside the namespace: the password change, then session 1 on LSS 10 with volume 00 and its mirror. */
    public static class Setup {
        public static void main(String[] args) throws Exception {
            NIServicesInfo server = new NIServicesInfo(InetAddress.getByName("127.0.0.1"));
            // The default password only allows the password change. The work below therefore uses
            // a second connection with the new password.
            NIServices services = new NIServices(server, new NIAuthenticationInfo("admin", "admin"));
            services.connect();
            services.getSecurityService().modifyUserAccountPassword("admin", "passw0rdx");
            services.disconnect();
            services = new NIServices(server, new NIAuthenticationInfo("admin", "passw0rdx"));
            services.connect();
            // LSS 0x10 on box 12345 is the one the script's commands name.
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
