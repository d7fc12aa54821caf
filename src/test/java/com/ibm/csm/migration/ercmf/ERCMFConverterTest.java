package com.ibm.csm.migration.ercmf;

import static org.junit.Assert.assertTrue;

import com.ibm.csm.migration.core.ConvertRun;

import org.junit.Test;

/** csmmigrate -t ercmf on hand-edited files: site names spaced apart and lines of comment marks. */
public class ERCMFConverterTest extends ConvertRun {

	@Test
	public void spacedSiteNamesAndCommentLinesAreRead() throws Exception {
		for (String sample : new String[] { "ercmf.txt", "ercmfmm.dat", "ercmfgm.dat" }) {
			copySample(sample, dir.getRoot());
		}
		// Two spaces between the site names must still give two names, not an empty one.
		save("ercmf.txt", output("ercmf.txt").replace("SITES SITE1 SITE2", "SITES  SITE1  SITE2"));
		// A line made only of comment marks before the data is skipped, and the copy set below
		// still comes out.
		save("ercmfmm.dat", "#####\n" + output("ercmfmm.dat"));
		String out = run("ercmf", "ercmf.txt");
		assertTrue(out, out.contains("mkcpset -h1 ESS:2105.12345:VOL:1001 -h2 ESS:2105.67890:VOL:2001 ercmfmm\n"));
	}
}
