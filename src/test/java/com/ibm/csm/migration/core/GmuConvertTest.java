package com.ibm.csm.migration.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.xml.sax.SAXException;

/** csmmigrate -t gmu: a Global Mirror utility XML file becomes device, path and session scripts. */
public class GmuConvertTest extends ConvertRun {

	@Test
	public void sessionBoxesPathsAndVolumeRangesBecomeScripts() throws Exception {
		String out = convert("gmu", "gmu.xml");
		assertTrue(out, out.contains("#mkpath -src ESS:2105.12345:LSS:10.0004 -tgt ESS:2105.67890:LSS:20.0084\n"));
		assertTrue(out, out.contains("mksess -cptype gmfofb -desc \"Migrated Global Mirror Session\" session_01\n"
				+ "chsess -maxdrain 30 -coordint 50 -rpo 0 session_01\n"));
		// the range 00-02 gives three copy sets, the single volume 10 one more
		for (String vol : new String[] { "00", "01", "02", "10" }) {
			// Each volume id is its LSS followed by the volume: volume 01 gives 1001 on h1, 2001
			// on h2 and 2101 on j2.
			assertTrue(out, out.contains("mkcpset -h1 ESS:2105.12345:VOL:10" + vol + " -h2 ESS:2105.67890:VOL:20" + vol
					+ " -j2 ESS:2105.67890:VOL:21" + vol + " session_01\n"));
		}
		String devices = output("gmu.out.adddevice");
		// Both addresses of a box go into one -ip value, separated by a semicolon.
		assertTrue(devices, devices.contains("adddevice -devtype ess -ip 192.0.2.10;192.0.2.11 -username XXXXX"));
		assertTrue(devices, devices.contains("adddevice -devtype ess -ip 192.0.2.20;192.0.2.21 -username XXXXX"));
		String termination = output("gmu.out.session_01.dscli");
		// Volume 02 of the range on LSS 10 becomes volume id 1002 in the removal script. rmsession
		// comes last, after every member has been removed.
		assertTrue(termination, termination.contains("chsession -dev IBM.2105-12345 -lss 10 -action remove -volume 1002 01\n"));
		assertTrue(termination, termination.endsWith("rmsession -dev IBM.2105-12345 -lss 10 01\n"));
		assertTrue(output("gmu.out.session_01.dscli.rmgmir").startsWith("rmgmir -dev IBM.2105-12345 -lss 10 -session 01"));
	}

	@Test
	public void eachInputFileKeepsItsSession() throws Exception {
		copySample("gmu.xml", dir.getRoot());
		// The second file differs only in session id 02 and box serial 22222, so each copy set
		// shows which input it came from.
		save("siteB.xml", output("gmu.xml").replace("id=\"01\"", "id=\"02\"").replace("12345", "22222"));
		String out = run("gmu", "gmu.xml", "siteB.xml");
		assertTrue(out, out.contains("mkcpset -h1 ESS:2105.12345:VOL:1010 -h2 ESS:2105.67890:VOL:2010 -j2 ESS:2105.67890:VOL:2110 session_01\n"));
		assertTrue(out, out.contains("mkcpset -h1 ESS:2105.22222:VOL:1010 -h2 ESS:2105.67890:VOL:2010 -j2 ESS:2105.67890:VOL:2110 session_02\n"));
		// The second input must not take over the first session's termination file.
		assertTrue(output("gmu.out.session_01.dscli.rmgmir").startsWith("rmgmir -dev IBM.2105-12345 -lss 10 -session 01"));
	}

	@Test(expected = SAXException.class)
	public void malformedXmlStopsTheRun() throws Exception {
		convert("gmu", "gmu-malformed.xml");
	}
}
