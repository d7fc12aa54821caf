package com.ibm.storage.common.cli;

/**
 * Where a command-line client finds its resources: the base path (help files), the meta data
 * directory (meta.xml and the message bundles), its protocol name and its prompt.
 */
public class CLIEnvironment {
	private final String basePath;
	private final String metaPath;
	private final String protocolName;
	private final String prompt;

	public CLIEnvironment(String basePath, String metaPath, String protocolName, String prompt) {
		this.basePath = basePath;
		this.metaPath = metaPath;
		this.protocolName = protocolName;
		this.prompt = prompt;
	}

	public String getMetaFile() {
		// metaPath is a class path resource path separated by slashes, not a file system path.
		return metaPath + "/meta.xml";
	}

	/** Bundle base name of a message bundle in the meta data directory. */
	public String getBundleName(String name) {
		// Example: metaPath "a/b" and name "custom" give "a.b.custom", the form
		// ResourceBundle.getBundle takes.
		return metaPath.replace('/', '.') + "." + name;
	}

	public String getBaseHelpLocale() {
		return basePath + "/help";
	}

	public String getProtocolName() {
		return protocolName;
	}

	public String getPrompt() {
		return prompt;
	}
}
