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
		// Copied directly instead of through convert(), because both files go to -f in one run.
		copySample("dscli.txt", dir.getRoot());
		// a second file with a second Global Mirror session; one of its volumes leaves it again
		save("site2.txt", "mkpprc -dev ibm.2107-7512345 -remotedev ibm.2107-7567890 -type gcp 1100-1102:2200-2202\n"
				+ "mkflash -dev ibm.2107-7567890 2200:2300 2201:2301 2202:2302\n"
				+ "mksession -dev ibm.2107-7512345 -lss 11 -volume 1100-1102 02\n"
				+ "chsession -dev ibm.2107-7512345 -lss 11 -action remove -volume 1102 02\n"
				+ "mkgmir -dev ibm.2107-7512345 -lss 11 -session 02 -cginterval 0 -coordinate 40 -drain 20\n");
		// Each Global Mirror session keeps its own number: 01 from dscli.txt and 02 from
		// site2.txt.
		String out = run("dscli", "dscli.txt", "site2.txt");
		// Path commands are written commented out with '#'.
		assertTrue(out, out.contains("#mkpath -src DS8000:2107.12345:LSS:10.0005 -tgt DS8000:2107.67890:LSS:20.0085\n"));
		// Volume 1102 was removed from session 02 by chsession, so its pair falls back to the
		// default Metro Mirror session.
		assertTrue(out, out.contains("mksess -cptype mmfofb -desc \"Migrated Metro Mirror Session\" defaultmm_dscli\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1010 -h2 DS8000:2107.67890:VOL:2010 defaultmm_dscli\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1102 -h2 DS8000:2107.67890:VOL:2202 defaultmm_dscli\n"
				+ "mksess"));
		assertTrue(out, out.contains("mkcpset -h1 DS8000:2107.12345:VOL:1020 -t1 DS8000:2107.12345:VOL:1120 defaultfc_dscli\n"));
		// mkgmir's -drain, -coordinate and -cginterval reach the session; each session takes its own volumes
		assertTrue(out, out.contains("mksess -cptype gmfofb -desc \"Migrated Global Mirror Session\" session_01\n"
				+ "chsess -maxdrain 30 -coordint 50 -rpo 0 session_01\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1000 -h2 DS8000:2107.67890:VOL:2000 -j2 DS8000:2107.67890:VOL:2100 session_01\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1001 -h2 DS8000:2107.67890:VOL:2001 -j2 DS8000:2107.67890:VOL:2101 session_01\n"
				+ "mksess -cptype gmfofb -desc \"Migrated Global Mirror Session\" session_02\n"
				+ "chsess -maxdrain 20 -coordint 40 -rpo 0 session_02\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1100 -h2 DS8000:2107.67890:VOL:2200 -j2 DS8000:2107.67890:VOL:2300 session_02\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1101 -h2 DS8000:2107.67890:VOL:2201 -j2 DS8000:2107.67890:VOL:2301 session_02\n"));
		// Each Global Mirror session gets a dscli script that removes its volumes and session. The
		// device is written as IBM.
		assertEquals("chsession -dev IBM.2107-7512345 -lss 10 -action remove -volume 1000 01\n"
				+ "chsession -dev IBM.2107-7512345 -lss 10 -action remove -volume 1001 01\n"
				+ "rmsession -dev IBM.2107-7512345 -lss 10 01\n", output("dscli.out.session_01.dscli"));
		// The space before the newline is part of the expected output.
		assertEquals("rmgmir -dev IBM.2107-7512345 -lss 11 -session 02 \n", output("dscli.out.session_02.dscli.rmgmir"));
	}

	@Test
	public void volumesGivenWithTheirDevices() throws Exception {
		// a pair with no options before it, a range whose target alone names its device, and a
		// last line with no newline
		save("qualified.txt", "mkflash ibm.2107-7512345/1020:ibm.2107-7512345/1120\n"
				+ "mkpprc -dev ibm.2107-7512345 -type mmir 1000-1001:ibm.2107-7567890/2000-2001");
		String out = run("dscli", "qualified.txt");
		// Device-qualified volumes convert as if given with -dev. Default session names take the
		// file's base name, here "qualified".
		assertTrue(out, out.contains("mkcpset -h1 DS8000:2107.12345:VOL:1020 -t1 DS8000:2107.12345:VOL:1120 defaultfc_qualified\n"));
		assertTrue(out, out.contains("mkcpset -h1 DS8000:2107.12345:VOL:1000 -h2 DS8000:2107.67890:VOL:2000 defaultmm_qualified\n"
				+ "mkcpset -h1 DS8000:2107.12345:VOL:1001 -h2 DS8000:2107.67890:VOL:2001 defaultmm_qualified\n"));
	}
}
