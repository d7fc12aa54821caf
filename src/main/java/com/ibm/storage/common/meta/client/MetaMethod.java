package com.ibm.storage.common.meta.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A command of the meta data: its CLI name, the meta class it belongs to and its parameters. The
 * parameter values are those of the command being run.
 */
public class MetaMethod {
	private final String name;
	private final String cliName;
	private final MetaClass parent;
	private final LinkedHashMap<String, MetaParameter> parameters = new LinkedHashMap<String, MetaParameter>();
	private final List<String> namelessValues = new ArrayList<String>();

	public MetaMethod(String name, String cliName, MetaClass parent) {
		this.name = name;
		// Without a CLINAME in the meta data, the command is called by its meta name.
		this.cliName = (cliName == null) ? name : cliName;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public String getCLIName() {
		return cliName;
	}

	public MetaClass getParent() {
		return parent;
	}

	public void addParameter(MetaParameter parameter) {
		parameters.put(parameter.getName(), parameter);
	}

	public MetaParameter getParamByName(String paramName) {
		return parameters.get(paramName);
	}

	public MetaParameter[] getParameters() {
		return parameters.values().toArray(new MetaParameter[parameters.size()]);
	}

	/**
	 * Returns the first nameless parameter in declaration order, or null when the command has
	 * none.
	 */
	public MetaParameter getNamelessParameter() {
		for (MetaParameter p : parameters.values()) {
			if (p.isNameless()) {
				return p;
			}
		}
		return null;
	}

	/** Query commands (ls...) return instances that the framework lists. */
	public boolean isQuery() {
		// Whether a command is a query depends only on its CLI name prefix.
		return cliName.startsWith("ls");
	}

	public String[] getNamelessValues() {
		return namelessValues.toArray(new String[namelessValues.size()]);
	}

	/**
	 * Sets the parameter values of one call from the command words that follow the command name:
	 * "-name value" for a parameter, "-name" for a flag, anything else for the nameless
	 * parameter. A missing or unknown parameter throws the framework's error.
	 */
	public void parse(String[] words) throws MetaProcessException {
		// Clear the values of the previous call, so a parameter left out this time falls back to
		// its default.
		for (MetaParameter p : parameters.values()) {
			p.reset();
		}
		namelessValues.clear();
		for (int i = 0; i < words.length; i++) {
			String w = words[i];
			// Negative numbers such as "-5" or "-1.5", and a lone "-", are nameless values, not
			// parameter names.
			if (w.length() > 1 && w.startsWith("-") && !isNumber(w)) {
				MetaParameter p = parameters.get(w.substring(1));
				// A nameless parameter can't be given as "-name".
				if (p == null || p.isNameless()) {
					throw new MetaProcessException(this, "common.invalidParameter", new Object[] { w, cliName });
				}
				if (p.isFlag()) {
					p.setValue("true");
				} else if (i + 1 < words.length) {
					// The next word is taken as the value even if it starts with "-", so "-a -b"
					// sets a to "-b".
					p.setValue(words[++i]);
				} else {
					throw new MetaProcessException(this, "common.missingValue", new Object[] { w, cliName });
				}
			} else {
				namelessValues.add(w);
			}
		}
		// Nameless words are joined with commas, so "a b c" gives the nameless parameter "a,b,c".
		MetaParameter nameless = getNamelessParameter();
		if (!namelessValues.isEmpty()) {
			if (nameless == null) {
				throw new MetaProcessException(this, "common.invalidParameter", new Object[] { namelessValues.get(0), cliName });
			}
			StringBuilder sb = new StringBuilder();
			for (String v : namelessValues) {
				sb.append(sb.length() == 0 ? "" : ",").append(v);
			}
			nameless.setValue(sb.toString());
		}
		for (MetaParameter p : parameters.values()) {
			// A non-empty default counts as set. A required parameter with an empty default must
			// be given on the command line.
			if (p.isRequired() && p.getValue().length() == 0) {
				throw new MetaProcessException(this, "common.missingParameter",
						new Object[] { p.isNameless() ? p.getName() : "-" + p.getName(), cliName });
			}
		}
	}

	private static boolean isNumber(String w) {
		try {
			Double.parseDouble(w);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The syntax line of the command, built from its parameters. */
	public String getUsage() {
		StringBuilder sb = new StringBuilder(cliName);
		String nameless = null;
		for (MetaParameter p : parameters.values()) {
			if (p.isNameless()) {
				// The nameless parameter always goes last, e.g. "mkx -a value [-f] [name]".
				nameless = p.isRequired() ? p.getName() : "[" + p.getName() + "]";
				continue;
			}
			String text = "-" + p.getName() + (p.isFlag() ? "" : " " + p.getDisplayName());
			sb.append(' ').append(p.isRequired() ? text : "[" + text + "]");
		}
		if (nameless != null) {
			sb.append(' ').append(nameless);
		}
		return sb.toString();
	}
}
