package com.ibm.svc.cli.api;

import static org.junit.Assert.assertEquals;

import com.ibm.svc.cli.api.query.ClusterQuery;
import com.ibm.svc.cli.api.query.result.ClusterQueryResult;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyPairResourceWriter;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cluster CLI over SSH: CLI logs in with the private key file and runs lscluster on an SSH server on loopback
 * that answers as a cluster would; the query result carries the local and the partner cluster.
 */
public class ClusterQueryOverSshTest {
    private static final String LSCLUSTER = "svcinfo lscluster -bytes -delim '|'";
    private static final String TABLE = "id|name|location|partnership|bandwidth|id_alias\n"
            + "0000020060C14FA2|clusterA|local|||0000020060C14FA2\n"
            + "0000020060A0B1C2|clusterB|remote|fully_configured|50|0000020060A0B1C2\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SshServer server;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair user = gen.generateKeyPair();
        File keyFile = tmp.newFile("svc_key");
        try (OutputStream out = new FileOutputStream(keyFile)) {
            OpenSSHKeyPairResourceWriter.INSTANCE.writePrivateKey(user, "test", null, out);
        }
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPublickeyAuthenticator((name, key, session) ->
                "admin".equals(name) && KeyUtils.compareKeys(key, user.getPublic()));
        server.setCommandFactory((channel, command) -> new Reply(command));
        server.start();
        keyPath = keyFile.getPath();
    }

    private String keyPath;

    @After
    public void tearDown() throws Exception {
        server.stop(true);
    }

    @Test
    public void lsclusterRunsOverSsh() throws Exception {
        CLI cli = new CLI("127.0.0.1", keyPath, null, "admin", server.getPort());
        try {
            cli.connect();
            ClusterQueryResult result = (ClusterQueryResult) cli.execute(new ClusterQuery());
            assertEquals("clusterA", result.getLocalCluster().getName());
            assertEquals("clusterB", result.getRemoteCluster().getName());
            assertEquals(50, result.getBandwidth());
            assertEquals(LSCLUSTER, commands.get(0));
        } finally {
            cli.disconnect();
        }
    }

    /** Answers lscluster with the cluster table; other commands (the connection probe's echo) echo their text. */
    private class Reply implements Command {
        private final String command;
        private OutputStream out;
        private ExitCallback exit;

        Reply(String command) {
            this.command = command;
        }

        public void setInputStream(InputStream in) {
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        public void setErrorStream(OutputStream err) {
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment env) {
            commands.add(command);
            String text = command.equals(LSCLUSTER) ? TABLE
                    : command.startsWith("echo ") ? command.substring(5) + "\n" : "";
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                exit.onExit(0);
            } catch (java.io.IOException e) {
                exit.onExit(1, e.getMessage());
            }
        }

        public void destroy(ChannelSession channel) {
        }
    }
}
