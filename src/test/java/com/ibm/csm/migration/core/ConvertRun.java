package com.ibm.csm.migration.core;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs csmmigrate on sample inputs from src/test/resources/migration, copied into a scratch input
 * directory, the way a user calls it. The converters keep their sessions in static tables, so the
 * build runs each test class in its own JVM.
 */
public abstract class ConvertRun {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Copies the samples, converts the first one and returns the main output script. */
	protected String convert(String type, String... samples) throws Exception {
		for (String sample : samples) {
			copySample(sample, dir.getRoot());
		}
		CsmCliConvertor.main(new String[] { "-d", dir.getRoot().getPath(), "-f", samples[0], "-t", type,
				"-o", type + ".out" });
		return output(type + ".out");
	}

	protected String output(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir.getRoot(), name).toPath()), StandardCharsets.UTF_8);
	}

	protected static void copySample(String sample, File to) throws Exception {
		try (InputStream in = ConvertRun.class.getResourceAsStream("/migration/" + sample)) {
			Files.copy(in, new File(to, sample).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
