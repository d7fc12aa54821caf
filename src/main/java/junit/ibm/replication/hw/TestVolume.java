/*
 * Tests the Volume constructor for SAN Volume Controller and DS8000 systems. It checks null checks
 * on every argument, hexadecimal parsing of the volume id, IO group names and numeric IO group
 * ids, and the identifier a DS8000 volume builds. Rejections are asserted by catching the expected
 * exception and calling fail when the constructor returns.
 */
package junit.ibm.replication.hw;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.DS8000;
import com.ibm.replication.hw.IOGroupNameFormatException;
import com.ibm.replication.hw.SANVolumeController;
import com.ibm.replication.hw.Volume;

import junit.framework.Assert;

import org.junit.Test;

public class TestVolume {

	/**
	 * Shared by every test; Volume is only constructed against it, never altered.
	 */
	private static final SANVolumeController SVC = new SANVolumeController("00000123456", "test01");

	/**
	 * Every name here must be accepted, and their indexes 0 to 4 are reused as numeric IO group
	 * ids.
	 */
	private static final String[] IO_GROUP = { "io_grp0", "io_grp1",
			"io_grp2", "io_grp3", "recovery_io_grp" };

	@Test
	public void testSVCVirtualDiskConstructor() {
		// Building and printing a result with a null second argument checks that toString copes
		// with it.
		CmdResult result = new CmdResult("IWNR9999E", null);
		System.out.println(result.toString());
		try {
			// Each null argument must raise NullPointerException; the empty catch is the passing
			// path.
			new Volume(null, IO_GROUP[0], "0");
			Assert.fail("1. Volume constructor allowed null SANVolumeController");
		} catch (NullPointerException e) {
		}
		try {
			new Volume(SVC, null, "0");
			Assert.fail("2. Volume constructor allowed null IO Group");
		} catch (NullPointerException e) {
		}
		try {
			new Volume(SVC, IO_GROUP[0], null);
			Assert.fail("3. Volume constructor allowed null volume id");
		} catch (NullPointerException e) {
		}
		new Volume(SVC, IO_GROUP[0], "01234");
		new Volume(SVC, IO_GROUP[0], "56789");
		// "ABCDEF" being accepted shows the id is read as hexadecimal.
		new Volume(SVC, IO_GROUP[0], "ABCDEF");
		try {
			// "fluffy" contains non-hex letters, so parsing must throw NumberFormatException.
			new Volume(SVC, IO_GROUP[0], "fluffy");
			Assert.fail("5. Fluffy is not a valid integer");
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void testSVCVirtualDiskIOGroupFormat() {
		try {
			// should not throw IOGroupNameFormatException
			for (int i = 0; i < IO_GROUP.length; i++) {
				String s = IO_GROUP[i];
				new Volume(SVC, s, "00");
			}
		} catch (IOGroupNameFormatException e) {
			Assert.fail("1. Unexpected IOGroupNameFormatException: " + e.getMessage());
		}
		try {
			// A prefix alone, an empty name, a missing number and a letter instead of a digit must
			// all be rejected.
			new Volume(SVC, "recovery", "00");
			Assert.fail("2. recovery is not a valid io group name");
		} catch (IOGroupNameFormatException e) {
		}
		try {
			new Volume(SVC, "", "00");
			Assert.fail("3. The empty string is not a valid io group name");
		} catch (IOGroupNameFormatException e) {
		}
		try {
			new Volume(SVC, "io_grp", "00");
			Assert.fail("4. io_grp is not a valid io group name");
		} catch (IOGroupNameFormatException e) {
		}
		try {
			new Volume(SVC, "io_grpA", "00");
			Assert.fail("5. io_grpA is not a valid io grp name");
		} catch (IOGroupNameFormatException e) {
		}
		// Mixed case is accepted, so the name match ignores case.
		new Volume(SVC, "Io_GrP0", "00");
	}

	@Test
	public void testSVCVirtualDiskIOGroupIDFormat() {
		try {
			// should not throw IOGroupNameFormatException
			for (int i = 0; i < IO_GROUP.length; i++) {
				// Plain numbers 0 to 4 are accepted as IO group ids.
				new Volume(SVC, Integer.toString(i), "00");
			}
		} catch (IOGroupNameFormatException e) {
			Assert.fail("1. Unexpected IOGroupNameFormatException: " + e.getMessage());
		}
	}

	@Test
	public void testDS8000Volume() {
		DS8000 ds = new DS8000("75BX451");
		// A DS8000 volume accepts a null IO group. The identifier drops the leading "75" of the
		// serial and upper-cases the id: "0ffc" becomes 0FFC and "00fc" becomes 00FC.
		Assert.assertTrue("Volid is not specified correctly", "DS8000:2107.BX451:VOL:0FFC".equals(new Volume(ds,null,"0ffc").getIdentifier()));
		Assert.assertTrue("Volid is not specified correctly", "DS8000:2107.BX451:VOL:00FC".equals(new Volume(ds,null,"00fc").getIdentifier()));
	}
}
