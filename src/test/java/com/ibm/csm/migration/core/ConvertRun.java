package com.ibm.csm.migration.core;

import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
		// Only the first sample goes to -f. The others are copied so the conversion finds them in
		// the input directory.
		for (String sample : samples) {
			copySample(sample, dir.getRoot());
		}
		return run(type, samples[0]);
	}

	/** Converts the named files of the scratch directory, all given to -f. */
	protected String run(String type, String... files) throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList("-d", dir.getRoot().getPath(), "-f"));
		args.addAll(Arrays.asList(files));
		// Side outputs are named from this base, e.g. "dscli.out.session_01.dscli".
		args.addAll(Arrays.asList("-t", type, "-o", type + ".out"));
		CsmCliConvertor.main(args.toArray(new String[0]));
		return output(type + ".out");
	}

	protected void save(String name, String text) throws Exception {
		CSMTestServer.write(new File(dir.getRoot(), name), text);
	}

	protected String output(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir.getRoot(), name).toPath()), StandardCharsets.UTF_8);
	}

	protected static void copySample(String sample, File to) throws Exception {
		try (InputStream in = ConvertRun.class.getResourceAsStream("/migration/" + sample)) {
			// REPLACE_EXISTING lets a sample be copied again into a directory that already holds
			// it.
			Files.copy(in, new File(to, sample).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
