package com.ibm.csm.migration.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * csmmigrate -t dscli: mirror pairs whose targets have a FlashCopy become Global Mirror copy sets,
 * the rest stay in the default Metro Mirror and FlashCopy sessions.
 */
public class DSCliConvertTest extends ConvertRun {

	@Test
	public void dsCommandsBecomeSessionScripts() throws Exception {
		String out = convert("dscli", "dscli.txt");
		assertTrue(out, out.contains("#mkpath -src DS8000:2107.12345:LSS:10.0005 -tgt DS8000:2107.67890:LSS:20.0085\n"));
		assertTrue(out, out.contains("mksess -cptype mmfofb -desc \"Migrated Metro Mirror Session\" defaultmm_dscli\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1010 -h2 DS8000:2107.67890:VOL:2010 defaultmm_dscli\n"
				+ "mksess"));
		assertTrue(out, out.contains("mkcpset -h1 DS8000:2107.12345:VOL:1020 -t1 DS8000:2107.12345:VOL:1120 defaultfc_dscli\n"));
		// mkgmir's -drain and -coordinate reach the session
		assertTrue(out, out.contains("mksess -cptype gmfofb -desc \"Migrated Global Mirror Session\" session_01\n"
				+ "chsess -maxdrain 30 -coordint 50 session_01\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1000 -h2 DS8000:2107.67890:VOL:2000 -j2 DS8000:2107.67890:VOL:2100 session_01\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1001 -h2 DS8000:2107.67890:VOL:2001 -j2 DS8000:2107.67890:VOL:2101 session_01\n"));
		assertEquals("chsession -dev IBM.2107-7512345 -lss 10 -action remove -volume 1000 01\n"
				+ "chsession -dev IBM.2107-7512345 -lss 10 -action remove -volume 1001 01\n"
				+ "rmsession -dev IBM.2107-7512345 -lss 10 01\n", output("dscli.out.session_01.dscli"));
	}
}
