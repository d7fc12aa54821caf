package com.ibm.storage.csm.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * ConfiguratorCLI sends its command with the key/value pairs of its arguments and prints the
 * answer's message; the listener here plays the configured server's part.
 */
public class ConfiguratorCLITest {

	@Test
	public void sendsTheCommandAndPrintsTheAnswer() throws Exception {
		AtomicReference<CGCmd> received = new AtomicReference<CGCmd>();
		// Port 0 lets the system pick a free port, and the loopback address keeps the listener
		// local.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread server = new Thread(() -> {
				// The output stream is created before the input stream because the
				// ObjectInputStream constructor waits for the peer's stream header.
				try (Socket s = listener.accept();
						ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
						ObjectInputStream in = new ObjectInputStream(s.getInputStream())) {
					CGCmd cmd = (CGCmd) in.readObject();
					received.set(cmd);
					out.writeObject(new CGCmdResult(cmd, 0));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			server.start();
			PrintStream saved = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// The CLI prints its answer to System.out. The finally block restores it even if main
			// throws.
			System.setOut(new PrintStream(printed, true));
			try {
				ConfiguratorCLI.main(new String[] { "-server", "127.0.0.1:" + listener.getLocalPort(), "setlevel",
						"Component", "gui", "Level", "debug" });
			} finally {
				System.setOut(saved);
			}
			// Waits at most 10 s before the received command is read.
			server.join(10000);
			assertEquals("setlevel", received.get().getCommandName());
			// The arguments "Component" and "Level" are looked up as lower-case parameter names.
			assertEquals("gui", received.get().getCommandParameter("component"));
			assertEquals("debug", received.get().getCommandParameter("level"));
			assertTrue(printed.toString(), printed.toString().contains("setlevel:Successfully completed."));
		}
	}
}
