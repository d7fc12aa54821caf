package com.ibm.storage.ess.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PFTest {

    private ServerSocket echo;
    private PF pf;

    @Before
    public void startEcho() throws Exception {
        // Echo server on a free loopback port. It answers one line in upper case and then closes
        // the connection.
        echo = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread() {
            public void run() {
                try {
                    for (;;) {
                        Socket s = echo.accept();
                        int b;
                        InputStream in = s.getInputStream();
                        OutputStream out = s.getOutputStream();
                        // Reads until newline or end of stream, so "relay" comes back as "RELAY".
                        while ((b = in.read()) >= 0 && b != '\n') {
                            out.write(Character.toUpperCase(b));
                        }
                        out.write('\n');
                        out.flush();
                        s.close();
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        };
        // A daemon thread, so its blocked accept cannot keep the JVM alive. Closing echo in stop()
        // ends the loop through the exception.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stop() throws Exception {
        if (pf != null) pf.terminate();
        echo.close();
    }

    /**
     * The port is released before it is returned so the code under test can bind it. Another
     * process may take it in between.
     */
    private static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int p = s.getLocalPort();
        s.close();
        return p;
    }

    private static String talk(int port) throws Exception {
        Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
        // A forwarder that never answers raises a timeout after 5 s. This is not a
        // SocketException, so the test fails instead of hanging.
        s.setSoTimeout(5000);
        s.getOutputStream().write("relay\n".getBytes());
        StringBuffer sb = new StringBuffer();
        int b;
        try {
            while ((b = s.getInputStream().read()) >= 0 && b != '\n') sb.append((char) b);
        } catch (java.net.SocketException closedByForwarder) {
            // a refused connection is closed (or reset) without an answer
        }
        s.close();
        return sb.toString();
    }

    @Test
    public void relaysAConnectionToTheRemotePort() throws Exception {
        int port = freePort();
        pf = new PF(Integer.toString(port), "127.0.0.1", Integer.toString(echo.getLocalPort()), false, null);
        pf.start();
        assertEquals("RELAY", talk(port));
    }

    @Test
    public void refusesHostsOutsideTheAllowList() throws Exception {
        int port = freePort();
        pf = new PF(Integer.toString(port), "127.0.0.1", Integer.toString(echo.getLocalPort()), false,
                new String[] { "127.0.0.2" });
        pf.start();
        assertEquals("", talk(port));
    }

    @Test
    public void daemonForwardsAndStopsAfterAFailedRemoteConnect() throws Exception {
        // Set before the daemon starts; the daemon and sync() both read this static port.
        PFDaemon.PF_DAEMON_PORT = freePort();
        PFDaemon.main(new String[] { "run" });
        sync();
        int port = freePort();
        int down = freePort();
        // The remote port was freed, so nothing listens behind the forward on down.
        PFDaemon.main(new String[] { "forward", Integer.toString(down), "127.0.0.1", Integer.toString(freePort()) });
        PFDaemon.main(new String[] { "forward", Integer.toString(port), "127.0.0.1", Integer.toString(echo.getLocalPort()) });
        sync();
        assertEquals("", talk(down)); // its backend is down: the connection is closed
        assertEquals("RELAY", talk(port));
        PFDaemon.main(new String[] { "stop" });
        // After stop, each PF-named thread gets up to 5 s to end and must not be alive.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("PF")) t.join(5000);
            assertFalse(t.getName(), t.getName().startsWith("PF") && t.isAlive());
        }
    }

    /** Waits until the daemon listens and has handled every command sent before (it serves one at a time). */
    private static void sync() throws Exception {
        for (int i = 0; ; i++) {
            // Connects through getLocalHost, not loopback, so the daemon must be reachable on that
            // address.
            try (Socket s = new Socket(InetAddress.getLocalHost(), PFDaemon.PF_DAEMON_PORT)) {
                ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
                out.writeObject(new PFCommand(0, null, null, null, null));
                out.flush();
                // read returns once the daemon closes the connection, which happens after the
                // command is handled.
                s.getInputStream().read(); // closed once handled
                return;
            } catch (ConnectException notYet) {
                // Gives up after about 50 × 100 ms = 5 s of refused connections.
                if (i == 50) throw notYet;
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void rejectsABadPort() throws Exception {
        try {
            new PF("x", "127.0.0.1", "1", false, null);
            fail("bad local port accepted");
        } catch (PFException expected) {
        }
        int port = freePort();
        try {
            new PF(Integer.toString(port), "127.0.0.1", "y", false, null);
            fail("bad remote port accepted");
        } catch (PFException expected) {
        }
        // Succeeds only if the failed construction above released the local port. Assigned to pf
        // so @After terminates it.
        pf = new PF(Integer.toString(port), "127.0.0.1", "1", false, null); // the refused forward freed its port
    }
}
