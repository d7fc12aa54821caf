package com.ibm.replication.hw;

import com.ibm.csm.common.results.CmdResult;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Tests the Volume constructors for SVC, DS8000 and XIV storage systems.
 */
public class TestVolume {

    /**
     * The alias is the first argument and the cluster is the second.
     */
    private static final SANVolumeController SVC = 
        new SANVolumeController("00000123456", "test01");

    private static final String[] IO_GROUP = new String[] {
        "io_grp0",
        "io_grp1",
        "io_grp2",
        "io_grp3",
        "recovery_io_grp"
    };

    @Test
    public void testSVCVirtualDiskConstructor() {
        /**
         * TEST: 
         *    SANVolumeController must not be null 
         */
        CmdResult cr = new CmdResult("IWNR9999E");
        System.out.println(cr.toString());
        try {
            // These null checks expect a NullPointerException rather than
            // IllegalArgumentException.
            new Volume(null, IO_GROUP[0], "0");
            Assert.fail("1. Volume constructor allowed null SANVolumeController");
        } catch (NullPointerException ex) {
            // Ok, exception was thrown
        }
        /**
         * TEST: 
         *    IO Group must not be null 
         */
        try {
            new Volume(SVC, null, "0");
            Assert.fail("2. Volume constructor allowed null IO Group");
        } catch (NullPointerException ex) {
            // Ok, exception was thrown
        }
        /**
         * TEST: 
         *    Virtual Disk ID must not be null 
         */
        try {
            new Volume(SVC, IO_GROUP[0], null);
            Assert.fail("3. Volume constructor allowed null volume id");
        } catch (NullPointerException ex) {
            // Ok, exception was thrown
        }
        /**
         * TEST: 
         *    Valid hex volume ids are accepted.
         */
        new Volume(SVC, IO_GROUP[0], "01234");
        new Volume(SVC, IO_GROUP[0], "56789");
        new Volume(SVC, IO_GROUP[0], "ABCDEF");

        /**
         * TEST: 
         *    Fluffy is an invalid hex value.  The Volume constructor throws an
         *    exception
         */
        try {
            // The volume id is parsed as hex, so characters outside 0-9 and A-F give a
            // NumberFormatException.
            new Volume(SVC, IO_GROUP[0], "fluffy");
            Assert.fail("5. Fluffy is not a valid integer");
        } catch (NumberFormatException ex) {
            // Ok, exception was thrown
        }
    }

    @Test
    public void testSVCVirtualDiskIOGroupFormat() {
        /**
         * TEST: 
         *    Valid IO group names are io_grp0, io_grp1, etc...  Both
         *    upper and lower case are supported.  io_grp should not match
         */
        try {
            for (int i = 0; i < IO_GROUP.length; i++) {
                String ioGroup = IO_GROUP[i];
                new Volume(SVC, ioGroup, "00");
            }
        } catch (IOGroupNameFormatException ex) {
            Assert.fail("1. Unexpected IOGroupNameFormatException: " + ex.getMessage());
        }
        /**
         * TEST: 
         *    Invalid IO group name "recovery" should throw an exception
         */
        try {                   
            // Only the "io_grp<digits>" pattern, "recovery_io_grp" or a number are expected to
            // pass.
            new Volume(SVC, "recovery", "00");
            Assert.fail("2. recovery is not a valid io group name");
        } catch (IOGroupNameFormatException ex) {
            // Ok, exception is expected.
        }
        /**
         * TEST: 
         *    Invalid IO group name "The empty string" should throw an 
         *    exception
         */
        try {
            new Volume(SVC, "", "00");
            Assert.fail("3. The empty string is not a valid io group name");
        } catch (IOGroupNameFormatException ex) {
            // Ok, exception is expected.
        }
        /**
         * TEST: 
         *    Invalid IO group name "io_grp" should throw an 
         *    exception io_grp isn't a valid IO Group name pattern
         */
        try {
            new Volume(SVC, "io_grp", "00");
            Assert.fail("4. io_grp is not a valid io group name");
        } catch (IOGroupNameFormatException ex) {
            // Ok, exception is expected.
        }
        /**
         * TEST: 
         *    Invalid IO group name "io_grpA" should throw an 
         *    exception io_grpA isn't a valid IO Group name pattern             
         */
        try {
            new Volume(SVC, "io_grpA", "00");
            Assert.fail("5. io_grpA is not a valid io grp name");
        } catch (IOGroupNameFormatException ex) {
            // Ok, exception is expected.
        }
        /**
         * TEST: 
         *    Upper and lowercase pattern should be okay
         */
        new Volume(SVC, "Io_GrP0", "00");     
    }

    @Test
    public void testSVCVirtualDiskIOGroupIDFormat() {
        /**
         * TEST: 
         *    Numeric IO group IDs are accepted.
         */

        try {
            for (int i = 0; i < IO_GROUP.length; i++) {
                // Numeric IO group ids 0 to 4 are expected to be accepted instead of names.
                new Volume(SVC, Integer.toString(i), "00");
            }
        } catch (IOGroupNameFormatException ex) {
            Assert.fail("1. Unexpected IOGroupNameFormatException: " + ex.getMessage());
        }
    }
      
    @Test
    public void testDS8000Volume() {
        // This 7-character serial is reported as "BX451", because Shark drops the first two
        // characters.
        DS8000 ds = new DS8000("75BX451");
        
        // check that the volid appears in upper case in the identifier
        Assert.assertTrue("Volid is not specified correctly", 
            "DS8000:2107.BX451:VOL:0FFC".equals(new Volume(ds, null, "0ffc").getIdentifier()));
        // Leading zeros are kept and hex letters are upper-cased, so "00fc" becomes "00FC".
        Assert.assertTrue("Volid is not specified correctly", 
            "DS8000:2107.BX451:VOL:00FC".equals(new Volume(ds, null, "00fc").getIdentifier()));
    }   
  
    @Test(expected=IllegalArgumentException.class)
    public void testXIVVolumeBoxException() {
        new Volume((XIV)null, "12345");
    }
    
    @Test(expected=IllegalArgumentException.class)
    public void testXIVVolumeVolException() {
        XIV ds = new XIV("112233", "daXIV");
        new Volume(ds, null);
    }
    
    @Test 
    public void testXIVVolume() {
        XIV ds = new XIV("112233", "daXIV");
        // The XIV identifier has the form "XIV:VOL:<serial>:<volid>", which places the serial
        // after VOL, unlike the DS8000 form.
        Assert.assertTrue("Volid is not specified correctly", 
            "XIV:VOL:112233:12345".equals(new Volume(ds, "12345").getIdentifier()));    
    }    
}
