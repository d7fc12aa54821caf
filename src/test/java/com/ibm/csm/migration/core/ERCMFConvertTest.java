package com.ibm.csm.migration.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** csmmigrate -t ercmf: the configuration file and its volume set files become session scripts. */
public class ERCMFConvertTest extends ConvertRun {

	@Test
	public void volumeSetsBecomeSessions() throws Exception {
		// Only ercmf.txt is passed to -f. The .dat volume set files are read from the input
		// directory, and the sessions take their names.
		String out = convert("ercmf", "ercmf.txt", "ercmfmm.dat", "ercmfgm.dat");
		assertTrue(out, out.contains("#mkpath -src ESS:2105.12345:LSS:10.0004 -tgt ESS:2105.67890:LSS:20.0084\n"));
		// the BEGIN_MASTER intervals reach the Global Mirror session
		assertTrue(out, out.contains("mksess -cptype gmfofb -desc \"Migrated Global Mirror Session\" ercmfgm\n"
				+ "chsess -maxdrain 30 -coordint 50 -rpo 5 ercmfgm\n"
				+ "mkcpset -h1 ESS:2105.12345:VOL:1010 -h2 ESS:2105.67890:VOL:2010 -j2 ESS:2105.67890:VOL:2110 ercmfgm\n"));
		// Freeze&Stop holds the Metro Mirror session after a suspend
		assertTrue(out, out.contains("mksess -cptype mmfofb -desc \"Migrated Metro Mirror Session\" ercmfmm\n"
				+ "chsess -quiet -aftersuspend hold ercmfmm\n"
				+ "mkcpset -h1 ESS:2105.12345:VOL:1000 -h2 ESS:2105.67890:VOL:2000 ercmfmm\n"
				+ "mkcpset -h1 ESS:2105.12345:VOL:1001 -h2 ESS:2105.67890:VOL:2001 ercmfmm\n"));
		// The SNMP server is the last line of the main script.
		assertTrue(out, out.endsWith("mksnmp -server snmphost\n"));
		// The device's addresses are joined by ';' in one adddevice line, in its own output file.
		assertTrue(output("ercmf.out.adddevice").contains("adddevice -devtype ess -ip 192.0.2.20;192.0.2.21"));
		// the master, given with its 7-character serial, is found among the devices
		assertEquals("rmgmir -dev IBM.2105-12345 -lss 10 -session 01 \n", output("ercmf.out.ercmfgm.dscli.rmgmir"));
	}
}
