package com.ibm.tpc.monitor.snmp;

import static org.junit.Assert.assertArrayEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.junit.Test;

/** The trap forwarder copies a trap sent to its trap port to a listener registered on its registration port. */
public class SocketManagerTest {

    private static int freePort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test(timeout = 20000)
    public void forwardsTrapToRegisteredListener() throws Exception {
        int trapPort = freePort();
        int registrationPort = freePort();
        SocketManager manager = new SocketManager(trapPort, registrationPort);
        manager.setDaemon(true);
        manager.start();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        byte[] trap = "trap-bytes-0123".getBytes("US-ASCII");
        try (DatagramSocket listener = new DatagramSocket(0, loopback);
             DatagramSocket sender = new DatagramSocket()) {
            listener.setSoTimeout(500);
            byte[] registration = ("1:" + listener.getLocalPort()).getBytes("US-ASCII");
            byte[] buffer = new byte[256];
            DatagramPacket received = new DatagramPacket(buffer, buffer.length);
            // the forwarder binds its ports on its own thread: register and send until the copy arrives
            for (int i = 0; ; i++) {
                sender.send(new DatagramPacket(registration, registration.length, loopback, registrationPort));
                sender.send(new DatagramPacket(trap, trap.length, loopback, trapPort));
                try {
                    listener.receive(received);
                    break;
                } catch (SocketTimeoutException e) {
                    if (i == 30) {
                        throw e;
                    }
                }
            }
            assertArrayEquals(trap, Arrays.copyOf(received.getData(), received.getLength()));
        } finally {
            manager.requestStop();
        }
    }
}
