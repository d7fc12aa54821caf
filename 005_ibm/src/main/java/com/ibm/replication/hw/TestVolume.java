/*
 * JUnit tests that build Volume objects for three storage system kinds and check how each
 * constructor reacts to its inputs. The SVC tests expect exceptions for null arguments, for volume
 * ids that fail to parse and for badly formed IO group names, and they expect valid names and
 * numeric group ids to pass. The DS8000 and XIV tests check the identifier string each volume
 * builds. The SVC tests share one SVC fixture and one list of IO group names.
 */
package com.ibm.replication.hw;

import com.ibm.csm.common.results.CmdResult;

import junit.framework.Assert;

import org.junit.Test;

public class TestVolume {

    /**
     * Shared SVC box used by every SVC test; only the Volume constructor's reaction to the other
     * arguments is checked against it.
     */
    private static final SANVolumeController SVC =
            new SANVolumeController("00000123456", "test01");
    /**
     * Five names the constructor must accept; the id test also uses their indexes 0 to 4 as
     * numeric group ids.
     */
    private static final String[] IO_GROUP = {"io_grp0", "io_grp1", "io_grp2", "io_grp3",
            "recovery_io_grp"};

    @Test
    public void testSVCVirtualDiskConstructor() {

        CmdResult cmd = new CmdResult("IWNR9999E");
        System.out.println(cmd.toString());
        // Each null argument must end in NullPointerException; the empty catch is the passing
        // path, and Assert.fail runs only if construction succeeds.
        try {
            new Volume(null, IO_GROUP[0], "0");
            Assert.fail("1. Volume constructor allowed null SANVolumeController");
        } catch (NullPointerException npe) {
        }
        try {
            new Volume(SVC, null, "0");
            Assert.fail("2. Volume constructor allowed null IO Group");
        } catch (NullPointerException npe) {
        }
        try {
            new Volume(SVC, IO_GROUP[0], null);
            Assert.fail("3. Volume constructor allowed null volume id");
        } catch (NullPointerException npe) {
        }

        // These ids must parse; letters such as ABCDEF are accepted, while "fluffy" below must
        // give NumberFormatException.
        new Volume(SVC, IO_GROUP[0], "01234");
        new Volume(SVC, IO_GROUP[0], "56789");
        new Volume(SVC, IO_GROUP[0], "ABCDEF");

        try {
            new Volume(SVC, IO_GROUP[0], "fluffy");
            Assert.fail("5. Fluffy is not a valid integer");
        } catch (NumberFormatException nfe) {
        }
    }

    @Test
    public void testSVCVirtualDiskIOGroupFormat() {

        try {
            // Any IOGroupNameFormatException from the five valid names fails the test.
            for (int i = 0; i < IO_GROUP.length; i++) {
                String ioGroup = IO_GROUP[i];
                new Volume(SVC, ioGroup, "00");
            }
        } catch (IOGroupNameFormatException iognfe) {
            Assert.fail("1. Unexpected IOGroupNameFormatException: " + iognfe.getMessage());
        }

        // Rejected names include a prefix of a valid name, the empty string, "io_grp" with no
        // digit and a letter where the digit should be.
        try {
            new Volume(SVC, "recovery", "00");
            Assert.fail("2. recovery is not a valid io group name");
        } catch (IOGroupNameFormatException iognfe) {
        }

        try {
            new Volume(SVC, "", "00");
            Assert.fail("3. The empty string is not a valid io group name");
        } catch (IOGroupNameFormatException iognfe) {
        }

        try {
            new Volume(SVC, "io_grp", "00");
            Assert.fail("4. io_grp is not a valid io group name");
        } catch (IOGroupNameFormatException iognfe) {
        }

        try {
            new Volume(SVC, "io_grpA", "00");
            Assert.fail("5. io_grpA is not a valid io grp name");
        } catch (IOGroupNameFormatException iognfe) {
        }

        // Mixed case must be accepted, so name matching in Volume is expected to ignore case.
        new Volume(SVC, "Io_GrP0", "00");
    }

    @Test
    public void testSVCVirtualDiskIOGroupIDFormat() {

        try {
            for (int i = 0; i < IO_GROUP.length; i++) {
                // Group ids "0" to "4" given as plain numbers must also pass the name format
                // check.
                new Volume(SVC, Integer.toString(i), "00");
            }
        } catch (IOGroupNameFormatException iognfe) {
            Assert.fail("1. Unexpected IOGroupNameFormatException: " + iognfe.getMessage());
        }
    }

    /**
     * The purpose of this test is to verify that volume id in ds8000 storage system can be given as
     * number and parsed correctly.
     */
    @Test
    public void testDS8000Volume() {
        DS8000 system = new DS8000("75BX451");
        // A null IO group is allowed here; serial "75BX451" becomes "2107.BX451" and "0ffc" is
        // upper-cased, giving "DS8000:2107.BX451:VOL:0FFC".
        Volume volume = new Volume(system, null, "0ffc");
        Assert.assertTrue("Volid is not specified correctly",
                "DS8000:2107.BX451:VOL:0FFC".equals(volume.getIdentifier()));

        volume = new Volume(system, null, "00fc");
        Assert.assertTrue("Volid is not specified correctly",
                "DS8000:2107.BX451:VOL:00FC".equals(volume.getIdentifier()));
    }

    /**
     * Testing volume constructor if null box is passed
     */
    @Test(expected = IllegalArgumentException.class)
    public void testXIVVolumeBoxException() {
        // The cast picks the two-argument XIV constructor, which must reject a null box with
        // IllegalArgumentException.
        new Volume((XIV) null, "12345");
    }

    /**
     * Testing volume constructor if null volume is passed
     */
    @Test(expected = IllegalArgumentException.class)
    public void testXIVVolumeVolException() {
        XIV system = new XIV("112233", "daXIV");
        new Volume(system, null);
    }

    /**
     * When correct values are passed, are they used properly
     */
    @Test
    public void testXIVVolume() {
        XIV system = new XIV("112233", "daXIV");
        // The expected id joins the serial and the volume id, "XIV:VOL:112233:12345"; the box name
        // "daXIV" does not appear in it.
        Volume volume = new Volume(system, "12345");
        Assert.assertTrue("Volid is not specified correctly",
                "XIV:VOL:112233:12345".equals(volume.getIdentifier()));
    }

}
