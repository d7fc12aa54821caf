/*
 * Connects over TCP to a server given as a host or as host:port, with port 9999 when none is
 * given. It sends one command object built from the command line and prints the message from the
 * reply object. main parses the arguments, the constructor opens the socket and object streams,
 * runCommand does one write and one blocking read, and quit closes the socket.
 */
package com.ibm.storage.csm.system;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;

public class ConfiguratorCLI {

	private static final int DEFAULT_SERVER_PORT = 9999;

	private Socket socket = null;

	private ObjectOutputStream commandWriter = null;

	private ObjectInputStream responseReader = null;

	private String serverName = null;

	/**
	 * Splits at the first colon, so "host:1234" connects to host on port 1234, while "host:abc"
	 * ends the process with status 2. If connecting fails, the stack trace is printed and the
	 * streams stay null, which runCommand then reports.
	 */
	public ConfiguratorCLI(String serverName) {
		int port = DEFAULT_SERVER_PORT;
		this.serverName = serverName;
		int pos = serverName.indexOf(":");

		if (pos >= 0) {
			try {
				this.serverName = serverName.substring(0, pos);
				port = Integer.parseInt(serverName.substring(pos + 1));
			} catch (NumberFormatException e) {
				System.err
						.println("Error: unknown port number in hostname "
								+ serverName);
				System.exit(2);
			}
		}

		try {
			InetAddress server = InetAddress.getByName(this.serverName);
			socket = new Socket(server, port);
			// ObjectInputStream's constructor blocks until it reads the peer's stream header, so
			// the output stream, whose constructor writes this side's header, is created first.
			commandWriter = new ObjectOutputStream(socket.getOutputStream());
			responseReader = new ObjectInputStream(socket.getInputStream());
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Each call writes one command and then blocks until one reply object arrives. Any failure,
	 * including a reply of another type, is printed and not rethrown.
	 */
	public void runCommand(CGCmd cmd) {
		if (commandWriter == null) {
			System.out.println("unable to send command to '" + serverName + "'");
			System.out.println("\tCmd = " + cmd.toString());
		} else {
			System.out.println("Sending command '" + cmd.toString() + "' to "
					+ serverName);
			try {
				commandWriter.writeObject(cmd);
				CGCmdResult result = (CGCmdResult) responseReader.readObject();
				System.out.println(result.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void quit() {
		// The connection may have failed in the constructor
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static final String SERVER_CLI_SWITCH = "-server", COMMAND_CLI_SWITCH = "-command";

	public static final void usage() {
		System.err
				.println("usage: ConfiguratorCLI -server <servername> [cmd ...]");
	}

	public static void main(String[] args) {

		Properties props = new Properties();

		// Arguments are read as -server host command, followed by key value pairs.
		if (args.length < 2 || !args[0].equalsIgnoreCase(SERVER_CLI_SWITCH)) {
			usage();
			System.exit(1);
		}

		String server = args[1];
		String cmdStr = null;
		if (args.length > 2) {
			cmdStr = args[2];
			int i = 3;

			// Pairs are read two at a time and keys are lowercased. For "-server h start A 1 B",
			// a=1 is stored and the unpaired B is dropped, because 5 < 5 is false.
			while (i < (args.length - 1)) {
				System.out.println("Adding command line arg: " + args[i]
						.toLowerCase() + "=" + args[i + 1]);
				props.setProperty(args[i].toLowerCase(), args[i + 1]);
				i = i + 2;
			}
		}

		boolean isCommandSpecified = cmdStr != null;

		ConfiguratorCLI cliClient = new ConfiguratorCLI(server);

		if (isCommandSpecified) {
			cliClient.runCommand(new CGCmd(cmdStr, props));
			cliClient.quit();
		} else {
			System.err.println("Interactive mode not currently supported.");
		}
	}
}
