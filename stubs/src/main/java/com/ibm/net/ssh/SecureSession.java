/* Stand-in for the SSH client library (com.ibm.net.ssh): an SSH session with public-key login and exec channels,
 * on Apache sshd-core. connect returns 1 when logged in, 2 when the peer is no SSH server, 3 when the versions do
 * not match, 4 when the connection fails, 5 when the login is refused; getConnectionStatus is 1 while logged in,
 * else 0. The server's host key is taken as offered; its fingerprint is reported by getFingerprint. */
package com.ibm.net.ssh;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.PublicKey;
import java.time.Duration;
import java.util.Locale;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.core.CoreModuleProperties;

public class SecureSession {
    public static final int CONNECTED = 1;
    public static final int NO_SSH_SERVER = 2;
    public static final int UNSUPPORTED_VERSION = 3;
    public static final int CONNECTION_FAILURE = 4;
    public static final int AUTHENTICATION_FAILURE = 5;

    private final SshClient client = SshClient.setUpDefaultClient();
    private ClientSession session;
    private long timeoutMs = 30000;
    private String fingerprint;

    public SecureSession() {
        client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
    }

    /** Seconds between keep-alive messages; 0 turns them off. */
    public void setKeepAliveInterval(int seconds) {
        CoreModuleProperties.HEARTBEAT_INTERVAL.set(client, Duration.ofSeconds(Math.max(0, seconds)));
    }

    public synchronized int connect(InetSocketAddress address, int timeoutMs, AuthPublicKey key, Locale locale) {
        disconnect();
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : 30000;
        if (!client.isStarted()) {
            client.start();
        }
        ClientSession s;
        try {
            s = client.connect(key.getUser(), address).verify(this.timeoutMs).getSession();
        } catch (IOException e) {
            return CONNECTION_FAILURE;
        }
        try {
            s.addPublicKeyIdentity(key.getKeyPair());
            s.auth().verify(this.timeoutMs);
        } catch (IOException e) {
            PublicKey serverKey = s.getServerKey();
            fingerprint = serverKey == null ? null : KeyUtils.getFingerPrint(serverKey);
            int reason = reason(s, e);
            closeQuietly(s);
            return reason;
        }
        PublicKey serverKey = s.getServerKey();
        fingerprint = serverKey == null ? null : KeyUtils.getFingerPrint(serverKey);
        session = s;
        return CONNECTED;
    }

    private static int reason(ClientSession s, IOException e) {
        if (s.getServerVersion() == null) {
            return causedByNetwork(e) ? CONNECTION_FAILURE : NO_SSH_SERVER;
        }
        if (!s.getServerVersion().startsWith("SSH-2.0") && !s.getServerVersion().startsWith("SSH-1.99")) {
            return UNSUPPORTED_VERSION;
        }
        if (s.getServerKey() == null) {
            return causedByNetwork(e) ? CONNECTION_FAILURE : UNSUPPORTED_VERSION;
        }
        return causedByNetwork(e) ? CONNECTION_FAILURE : AUTHENTICATION_FAILURE;
    }

    private static boolean causedByNetwork(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ConnectException || t instanceof NoRouteToHostException
                    || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                return true;
            }
        }
        return false;
    }

    public synchronized int getConnectionStatus() {
        return session != null && session.isOpen() && session.isAuthenticated() ? CONNECTED : 0;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    /**
     * Runs a command on a new exec channel, with a pseudo terminal when a terminal type is given; null when the
     * session is not open or the channel can't be opened.
     */
    public synchronized SecureProcess executeCommand(String command, String terminal, int rows, int cols,
            String[] environment, int flags) {
        if (getConnectionStatus() != CONNECTED) {
            return null;
        }
        try {
            ChannelExec channel = session.createExecChannel(command);
            if (terminal != null) {
                channel.setUsePty(true);
                channel.setPtyType(terminal);
                channel.setPtyLines(rows);
                channel.setPtyColumns(cols);
            }
            if (environment != null) {
                for (String e : environment) {
                    int eq = e.indexOf('=');
                    if (eq > 0) {
                        channel.setEnv(e.substring(0, eq), e.substring(eq + 1));
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            channel.setOut(out);
            channel.setErr(err);
            channel.open().verify(timeoutMs);
            return new SecureProcess(channel, out, err);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void disconnect() {
        if (session != null) {
            closeQuietly(session);
            session = null;
        }
    }

    private static void closeQuietly(ClientSession s) {
        try {
            s.close();
        } catch (IOException e) {
            // closed anyway
        }
    }
}
