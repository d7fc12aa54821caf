package com.ibm.storage.common.cli;

import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProvider;
import com.ibm.storage.common.meta.client.MetaProviderClient;
import com.ibm.storage.mdm.cli.rm.CliPasswordPrompt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The command-line interpreter: reads the meta data, runs one command given on the command line
 * or an interactive shell, parses each command against its meta method and hands it to the
 * subclass. Built-in commands: help, setoutput, exit and quit.
 */
public abstract class CLIProviderClient extends MetaProviderClient {
	/**
	 * getMessage searches the bundles in this order, and the first bundle that holds the key wins.
	 */
	private static final String[] BUNDLES = { "deviceerrors", "custom" };

	private final CLIEnvironment env;
	private final MetaProvider provider;
	private final OutputFormats baseOutputFormats = new OutputFormats();
	private final Formatter formatter = new Formatter(baseOutputFormats);
	private final List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();
	private BufferedReader console;
	private boolean showSuccess = true;

	public CLIProviderClient(CLIEnvironment env) {
		this.env = env;
		// Loaded through the system class loader, so the meta path is relative to the class path
		// root.
		InputStream is = ClassLoader.getSystemResourceAsStream(env.getMetaFile());
		if (is == null) {
			throw new IllegalStateException("Meta data not found: " + env.getMetaFile());
		}
		try {
			provider = new MetaProvider(is);
			is.close();
		} catch (Exception e) {
			throw new IllegalStateException("Meta data not readable: " + env.getMetaFile(), e);
		}
		for (String name : BUNDLES) {
			try {
				bundles.add(ResourceBundle.getBundle(env.getBundleName(name)));
			} catch (MissingResourceException e) {
				// the messages of this bundle are shown by their keys
			}
		}
	}

	public MetaProvider getProvider() {
		return provider;
	}

	public CLIEnvironment getMetaEnv() {
		return env;
	}

	public Formatter getFormatter() {
		return formatter;
	}

	public OutputFormats getBaseOutputFormats() {
		return baseOutputFormats;
	}

	public void setShowSuccess(boolean showSuccess) {
		this.showSuccess = showSuccess;
	}

	public boolean isShowSuccess() {
		return showSuccess;
	}

	/** Tells that a list command found nothing to list. */
	public static void throwNoObjectMessage(MetaMethod mm) throws MetaProcessException {
		// Always throws. The message key is looked up in the bundles, with the command name as the
		// insert.
		throw new MetaProcessException(mm, "common.noObjectsFound", new Object[] { mm.getCLIName() });
	}

	/**
	 * Runs the command in args, or the interactive shell when args is empty.
	 */
	public void cliMain(String[] args) {
		if (args.length > 0) {
			runCommand(args);
		} else {
			// one line at a time, with no read-ahead: a prompt of the command reads the lines after it
			console = new BufferedReader(new InputStreamReader(System.in)) {
				@Override
				public String readLine() {
					// Every read goes through CliPasswordPrompt instead of the wrapped System.in,
					// including the pager wait in Formatter.flush.
					return CliPasswordPrompt.readLine();
				}
			};
			while (true) {
				// print adds no line end, so the prompt is flushed to make it show.
				Formatter.outputStream.print(env.getPrompt() + "> ");
				Formatter.outputStream.flush();
				String line;
				try {
					line = console.readLine();
				} catch (IOException e) {
					line = null;
				}
				// End of input ends the shell like exit does, and an IOException is treated the
				// same way.
				if (line == null) {
					break;
				}
				String[] words = split(line);
				// A blank line, or one of blanks only, gives no words and the prompt is shown
				// again.
				if (words.length == 0) {
					continue;
				}
				// exit and quit are recognized only here. For a single command, runCommand looks
				// them up in the meta data like any other name.
				if (words[0].equals("exit") || words[0].equals("quit")) {
					break;
				}
				runCommand(words);
			}
		}
		processCompleted();
	}

	/**
	 * Parses and runs one command; its messages and errors are printed. Returns false on an error.
	 */
	public boolean runCommand(String[] words) {
		// words must not be empty. cliMain guarantees this in the shell and by args.length > 0 for
		// a single command.
		String cmd = words[0];
		String[] rest = Arrays.copyOfRange(words, 1, words.length);
		// Reset for every command, so a command that turns success messages off affects only
		// itself.
		setShowSuccess(true);
		try {
			if (cmd.equals("help")) {
				help(rest);
				return true;
			}
			if (cmd.equals("setoutput")) {
				setOutput(rest);
				return true;
			}
			MetaMethod mm = provider.getMethodFromCLICmdName(cmd);
			if (mm == null) {
				throw new MetaProcessException(null, "common.unknownCommand", new Object[] { cmd });
			}
			// A help option counts only as the sole argument. Alongside other arguments it goes to
			// parse.
			if (rest.length == 1 && (rest[0].equals("-help") || rest[0].equals("-h") || rest[0].equals("-?"))) {
				Formatter.outputStream.println(mm.getUsage());
				return true;
			}
			mm.parse(rest);
			if (mm.isQuery()) {
				// Keyed by name. A later parameter with the same name replaces an earlier one.
				Hashtable<String, MetaParameter> params = new Hashtable<String, MetaParameter>();
				for (MetaParameter p : mm.getParameters()) {
					params.put(p.getName(), p);
				}
				Object[] result = buildQueryObject(mm, params, mm.getNamelessValues());
				// A null query object runs nothing, but anything already collected is still
				// flushed.
				if (result != null) {
					executeQueryCommand(result, mm.getParent());
				}
				// console is null for a single command, so the pager waits only in the shell.
				formatter.flush(console);
			} else {
				executeExtrinsicCommand(mm, mm.getParent());
			}
			return true;
		} catch (MetaProcessException e) {
			// Instances collected before the error are printed before its message.
			formatter.flush(console);
			Formatter.outputStream.println(getMessage(e));
			return false;
		}
	}

	/** The text of the message a MetaProcessException carries. */
	public String getMessage(MetaProcessException e) {
		for (ResourceBundle b : bundles) {
			try {
				// A lone apostrophe is doubled and a doubled pair is kept, so every quote in the
				// bundle text is printed and no {n} is quoted out. Example: can't becomes can''t,
				// which prints as can't.
				String pattern = b.getString(e.getKey()).replaceAll("''|'", "''");
				return MessageFormat.format(pattern, e.getInserts());
			} catch (MissingResourceException mre) {
				// try the next bundle
			}
		}
		// When no bundle holds the key, the key and inserts are shown raw, e.g.
		// common.unknownCommand [foo].
		return e.getKey() + " " + Arrays.toString(e.getInserts());
	}

	private void help(String[] rest) throws MetaProcessException {
		if (rest.length > 0) {
			MetaMethod mm = provider.getMethodFromCLICmdName(rest[0]);
			if (mm == null) {
				throw new MetaProcessException(null, "common.unknownCommand", new Object[] { rest[0] });
			}
			Formatter.outputStream.println(mm.getUsage());
			return;
		}
		// The built-in commands are listed with the meta methods, sorted, four names per row.
		List<String> names = new ArrayList<String>(Arrays.asList("exit", "help", "quit", "setoutput"));
		for (MetaMethod mm : provider.getMethods()) {
			names.add(mm.getCLIName());
		}
		names.sort(null);
		// With no header, Table takes the column count from the first row. That row is always the
		// widest here, since only the last row can be short.
		Table t = new Table(null, new OutputFormats());
		for (int i = 0; i < names.size(); i += 4) {
			t.addRow(names.subList(i, Math.min(i + 4, names.size())).toArray(new String[0]));
		}
		Formatter.outputStream.println(t.toString());
	}

	/** setoutput [-fmt default|delim|stanza] [-delim c] [-hdr on|off] [-p on|off] [-r rows] */
	private void setOutput(String[] rest) throws MetaProcessException {
		// Changes the shared formats in place, so the settings last for the rest of the session.
		OutputFormats f = baseOutputFormats;
		for (int i = 0; i < rest.length; i++) {
			String opt = rest[i];
			// Every option needs a value. A last word left without one is reported as a missing
			// value.
			if (i + 1 >= rest.length) {
				throw new MetaProcessException(null, "common.missingValue", new Object[] { opt, "setoutput" });
			}
			// Options are applied in order, so a bad option leaves the earlier ones already set.
			String v = rest[++i];
			// An unknown format value falls through to the error below and is not stored.
			if (opt.equals("-fmt") && Arrays.asList(OutputFormats.FMT_DEFAULT, OutputFormats.FMT_DELIM, OutputFormats.FMT_STANZA).contains(v)) {
				f.setFormat(v);
			} else if (opt.equals("-delim")) {
				// Any text is accepted as the delimiter, including several characters.
				f.setDelimiter(v);
			} else if (opt.equals("-hdr") && (v.equals("on") || v.equals("off"))) {
				f.setHeader(v.equals("on"));
			} else if (opt.equals("-p") && (v.equals("on") || v.equals("off"))) {
				f.setPager(v.equals("on"));
			} else if (opt.equals("-r") && v.matches("[1-9][0-9]*")) {
				// Only a positive number without a leading zero gets here, so the pager's modulo
				// never divides by zero. A value past int range makes parseInt throw
				// NumberFormatException.
				f.setPagerRows(Integer.parseInt(v));
			} else {
				throw new MetaProcessException(null, "common.invalidParameter", new Object[] { opt + " " + v, "setoutput" });
			}
		}
		Formatter.outputStream.println("fmt=" + f.getFormat() + " delim=" + f.getDelimiter() + " hdr=" + (f.isHeader() ? "on" : "off")
				+ " p=" + (f.isPager() ? "on" : "off") + " r=" + f.getPagerRows());
	}

	/** Splits a command line into words; double quotes keep blanks inside a word. */
	public static String[] split(String line) {
		// A double quote toggles quoting and is dropped, but it opens a word, so "" gives an empty
		// word. An unclosed quote runs to the end of the line. Example: a "b c"d gives [a, b cd].
		List<String> words = new ArrayList<String>();
		StringBuilder sb = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (sb == null) {
					sb = new StringBuilder();
				}
			} else if (Character.isWhitespace(c) && !quoted) {
				if (sb != null) {
					words.add(sb.toString());
					sb = null;
				}
			} else {
				if (sb == null) {
					sb = new StringBuilder();
				}
				sb.append(c);
			}
		}
		if (sb != null) {
			words.add(sb.toString());
		}
		return words.toArray(new String[words.size()]);
	}
}
