package com.ibm.csm.server.email;

import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.EmailRecipientResult;
import com.ibm.csm.common.results.query.SMTPConfigResult;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.security.CSMAccessController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The e-mail alerts: the SMTP server that sends them, the sender and the recipients, kept in
 * the server's property table; a test alert is sent to the recipients over SMTP.
 */
public class EmailManager implements EmailManagerInterface {

	private static final String SMTP_HOST = "email.smtp.host";
	private static final String SMTP_PORT = "email.smtp.port";
	private static final String SENDER = "email.sender";
	private static final String RECIPIENTS = "email.recipients";

	private static String get(String name) {
		return SessionDBCmdHandler.findPropertySetting(name);
	}

	/** Stores the setting in the server's property table; a null value removes it. */
	private static void set(String name, String value) throws Exception {
		SessionDBCmdHandler.storePropertySetting(name, value);
	}

	public SMTPConfigResult setSMTPServer(String smtpHost, int port, String sender) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		// A port of 0 or above 65535 is refused before anything is stored. The host is stored
		// trimmed.
		if (smtpHost == null || smtpHost.trim().length() == 0 || port <= 0 || port > 65535) {
			return new SMTPConfigResult("IWNR1977E", new String[] {String.valueOf(smtpHost), Integer.toString(port)});
		}
		try {
			set(SMTP_HOST, smtpHost.trim());
			set(SMTP_PORT, Integer.toString(port));
			set(SENDER, sender);
		} catch (Exception e) {
			RMLog.log.exception(this, "setSMTPServer", e);
			return new SMTPConfigResult("IWNR1978E", new String[0]);
		}
		return new SMTPConfigResult("IWNR1979I", new String[] {smtpHost.trim(), Integer.toString(port)},
				InetSocketAddress.createUnresolved(smtpHost.trim(), port), sender);
	}

	public SMTPConfigResult setSMTPServer(String smtpHost, String port, String sender) {
		try {
			// A null or non-numeric port throws NullPointerException or NumberFormatException, and
			// both get the same invalid-input result as an out-of-range port.
			return setSMTPServer(smtpHost, Integer.parseInt(port.trim()), sender);
		} catch (RuntimeException e) {
			return new SMTPConfigResult("IWNR1977E", new String[] {String.valueOf(smtpHost), String.valueOf(port)});
		}
	}

	public SMTPConfigResult getSMTPServer() {
		String host = get(SMTP_HOST);
		if (host == null) {
			return new SMTPConfigResult("IWNR1980W", new String[0]);
		}
		int port = Integer.parseInt(get(SMTP_PORT));
		return new SMTPConfigResult("IWNR1979I", new String[] {host, Integer.toString(port)},
				InetSocketAddress.createUnresolved(host, port), get(SENDER));
	}

	public CmdResult removeSMTPServer() {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		try {
			set(SMTP_HOST, null);
			set(SMTP_PORT, null);
			set(SENDER, null);
		} catch (Exception e) {
			RMLog.log.exception(this, "removeSMTPServer", e);
			return new CmdResult("IWNR1978E");
		}
		return new CmdResult("IWNR1980W");
	}

	private static Set<String> recipients() {
		Set<String> all = new LinkedHashSet<String>();
		String stored = get(RECIPIENTS);
		if (stored != null && stored.length() > 0) {
			// LinkedHashSet keeps the stored order and drops duplicates. The length check matters
			// because "".split(",") gives one empty element, which would count as a recipient.
			all.addAll(Arrays.asList(stored.split(",")));
		}
		return all;
	}

	private EmailRecipientResult storeRecipients(Set<String> all) {
		try {
			set(RECIPIENTS, all.isEmpty() ? null : String.join(",", all));
		} catch (Exception e) {
			RMLog.log.exception(this, "storeRecipients", e);
			return new EmailRecipientResult("IWNR1978E", new String[0]);
		}
		return new EmailRecipientResult("IWNR1981I", new String[] {Integer.toString(all.size())}, new ArrayList<String>(all));
	}

	public EmailRecipientResult addEmailRecipient(String recipient) {
		return addEmailRecipients(Arrays.asList(recipient));
	}

	public EmailRecipientResult addEmailRecipients(Collection<String> list) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		Set<String> all = recipients();
		for (String r : list) {
			// The first invalid entry returns without storing anything, so valid entries before it
			// are not added either. Entries are checked untrimmed and stored trimmed.
			if (!isEmailAddress(r)) {
				return new EmailRecipientResult("IWNR1982E", new String[] {String.valueOf(r)});
			}
			all.add(r.trim());
		}
		return storeRecipients(all);
	}

	/** @return whether the text can be an e-mail address in the recipients' list */
	public static boolean isEmailAddress(String r) {
		// The comma is refused because the list is stored as one comma-joined setting, and CR or
		// LF because each address goes into one CRLF-ended SMTP command line. The only other
		// checks are that '@' is present and is not the first character.
		return r != null && r.indexOf('@') > 0 && r.indexOf(',') < 0 && r.indexOf('\r') < 0 && r.indexOf('\n') < 0;
	}

	public EmailRecipientResult getEmailRecipients() {
		Set<String> all = recipients();
		return new EmailRecipientResult("IWNR1981I", new String[] {Integer.toString(all.size())}, new ArrayList<String>(all));
	}

	public EmailRecipientResult removeEmailRecipient(String recipient) {
		return removeEmailRecipients(Arrays.asList(recipient));
	}

	public EmailRecipientResult removeEmailRecipients(Collection<String> list) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		Set<String> all = recipients();
		// Matching is exact against the stored, trimmed text. The given strings are neither
		// trimmed nor validated.
		all.removeAll(list);
		return storeRecipients(all);
	}

	/** Sends a test alert to every recipient through the SMTP server. */
	public RMCmdResult testEmailAlert() {
		String host = get(SMTP_HOST);
		Set<String> to = recipients();
		if (host == null || to.isEmpty()) {
			return new RMCmdResult("IWNR1980W", new String[0]);
		}
		String from = get(SENDER) == null ? "csm@localhost" : get(SENDER);
		try (Socket socket = new Socket(host, Integer.parseInt(get(SMTP_PORT)))) {
			// A read that waits longer than 30 s throws, and the test ends with the IWNR1983E
			// result.
			socket.setSoTimeout(30000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.US_ASCII);
			expect(in, "220");
			send(out, in, "HELO localhost", "250");
			send(out, in, "MAIL FROM:<" + from + ">", "250");
			for (String r : to) {
				// Every recipient must be accepted with 250; one refusal aborts the whole test.
				send(out, in, "RCPT TO:<" + r + ">", "250");
			}
			send(out, in, "DATA", "354");
			// The body ends with "\r\n." and send adds "\r\n", which gives the "\r\n.\r\n" line
			// that ends SMTP DATA.
			send(out, in, "From: " + from + "\r\nTo: " + String.join(", ", to)
					+ "\r\nSubject: Replication server test alert\r\n\r\nThis is a test alert from the replication server.\r\n.", "250");
			send(out, in, "QUIT", "221");
		} catch (Exception e) {
			RMLog.log.exception(this, "testEmailAlert", e);
			return new RMCmdResult("IWNR1983E", new String[] {host, String.valueOf(e.getMessage())});
		}
		return new RMCmdResult("IWNR1984I", new String[] {Integer.toString(to.size())});
	}

	private static void send(Writer out, BufferedReader in, String line, String code) throws Exception {
		out.write(line + "\r\n");
		out.flush();
		expect(in, code);
	}

	/** Reads a reply (with its continuation lines) and checks its code. */
	private static void expect(BufferedReader in, String code) throws Exception {
		String line;
		// In a multi-line reply every line but the last has '-' after the 3-digit code, e.g.
		// "250-SIZE". Only the last line, e.g. "250 OK", is checked against the code.
		do {
			line = in.readLine();
			if (line == null) {
				throw new java.io.EOFException("the SMTP server closed the connection");
			}
		} while (line.length() > 3 && line.charAt(3) == '-');
		if (!line.startsWith(code)) {
			throw new java.io.IOException(line);
		}
	}
}
