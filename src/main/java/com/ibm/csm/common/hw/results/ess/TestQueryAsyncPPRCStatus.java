/*
 * Tests QueryAsyncPPRCStatusResult by handing it int arrays, either written out literally or
 * packed by ByteArrayConverter from mostly zero byte buffers. Each test then checks the parsed
 * master entries, their slave counts, the slave association entries and the total data length.
 * Size checks compare the reported length with calculateExpectedSize, which rebuilds it from the
 * parsed counts as 7 bytes plus 135 per master, 16 per slave slot and 12 per association entry, or
 * just 5 when there are no masters. Every test builds its own result, so no state is shared
 * between tests.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.util.ByteArrayConverter;

import junit.framework.Assert;

import org.junit.Test;

public class TestQueryAsyncPPRCStatus {

    /**
     * The first element, 186, is the same value testBasicSuccess expects from
     * getTotalDataLengthInBytes.
     */
    private static final int[] queryResult51WithSubordinates = {
            186, 16793602, 17563648, 3276830, 0, 1256682036, 0, 1256682036, 0, 1677721600,
            1462, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            -252579593, -170535438, -101646080, 68864,
            -252579593, -170535438, -101646080, 69376,
            -252579593, -170535438, -101646080, -62208,
            -252579593, -170535438, -101645818, 0, 0, 0, 0, 16777218,
            -252579593, -170535438, -101646336, 16777216, 0, 0, 0
    };

    /**
     * This array matches queryResultsRecoverInProgress except for its third element, and that one
     * difference is what separates the expected state 0x05 here from 0x06 there.
     */
    private static final int[] queryResultsWrongCluster = {
            170, 16777218, 83890193, 320083222, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            -252579593, -170535438, -101646080, 0, 0, 0, 0, 0
    };

    private static final int[] queryResultsRecoverInProgress = {
            170, 16777218, 100667409, 320083222, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            -252579593, -170535438, -101646080, 0, 0, 0, 0, 0
    };

    @Test
    public void testBasicSuccess() {
        QueryAsyncPPRCStatusResult status = new QueryAsyncPPRCStatusResult(queryResult51WithSubordinates);
        Assert.assertNotNull(status.getMasterInformation());
        Assert.assertTrue(status.getMasterInformation().length > 0);
        Assert.assertEquals(1, status.getMasterInformation().length);

        //verify calculation of total size is correct
        Assert.assertEquals(186, status.getTotalDataLengthInBytes());

        for(QueryAsyncPPRCStatusResult.AsyncMasterInformation mic: status.getMasterInformation()) {
            // Here the master is expected to report all data as available, unlike in the two state
            // tests that follow.
            Assert.assertTrue(mic.isAllDataAvailable());
            Assert.assertEquals(2, mic.getSessionID());
            Assert.assertEquals(2, mic.getSlaveAssociationCount());
            // 167 = 2 slaves * 16 + 135, the per-master size rule that the next assertion states
            // in general form.
            Assert.assertEquals(167,
                mic.getTotalNumberOfBytes());
            Assert.assertEquals(mic.getTotalNumberOfBytes(),
                                mic.getSlaveAssociationCount() * 16 + 135);
        }
        Assert.assertEquals(1, status.getNumberOfAsyncMasterSlaveAssociations());
        // Rebuilds the total by hand: 5 + 167 for the one master + 2 + 1 association * 12 = 186,
        // the same 7 fixed bytes that calculateExpectedSize starts from, split as 5 and 2.
        int total=5;
        for(QueryAsyncPPRCStatusResult.AsyncMasterInformation mic: status.getMasterInformation()) {
            total+=mic.getTotalNumberOfBytes();
        }

        total+=0x2;
        total+=(status.getNumberOfAsyncMasterSlaveAssociations()*12);
        Assert.assertEquals(status.getTotalDataLengthInBytes(), total);
    }

    @Test
    public void testWrongCluster() {
        // A different cluster was reported in master information
        QueryAsyncPPRCStatusResult status = new QueryAsyncPPRCStatusResult(queryResultsWrongCluster);
        QueryAsyncPPRCStatusResult.AsyncMasterInformation mic = status.getMasterInformation()[0];
        // The master is expected to report incomplete data, yet every field checked below must
        // still be non-zero, so the test requires those fields to be filled even in this state.
        Assert.assertFalse(mic.isAllDataAvailable());
        Assert.assertEquals(0x05, mic.getAsyncPeerToPeerRemoteCopyState());
        Assert.assertTrue(mic.getSessionID() != 0);
        Assert.assertTrue(mic.getTheConsistencyGroupIntervalTime() != 0);
        Assert.assertTrue(mic.getTheXDConsistencyMaximumCoordinationInterval() != 0);
        Assert.assertTrue(mic.getTheMaximumConsistencyGroupDrainTime() != 0);
        Assert.assertTrue(mic.getMasterCUSequenceNumber() != 0);
        Assert.assertTrue(mic.getSlaveAssociationCount() != 0);
    }

    @Test
    public void testRecoverInProgress() {
        QueryAsyncPPRCStatusResult status = new QueryAsyncPPRCStatusResult(queryResultsRecoverInProgress);
        QueryAsyncPPRCStatusResult.AsyncMasterInformation mic = status.getMasterInformation()[0];
        Assert.assertFalse(mic.isAllDataAvailable());
        // Only the state differs from testWrongCluster: 0x06 instead of 0x05, with the same
        // non-zero field checks.
        Assert.assertEquals(0x06, mic.getAsyncPeerToPeerRemoteCopyState());
        Assert.assertTrue(mic.getSessionID() != 0);
        Assert.assertTrue(mic.getTheConsistencyGroupIntervalTime() != 0);
        Assert.assertTrue(mic.getTheXDConsistencyMaximumCoordinationInterval() != 0);
        Assert.assertTrue(mic.getTheMaximumConsistencyGroupDrainTime() != 0);
        Assert.assertTrue(mic.getMasterCUSequenceNumber() != 0);
        Assert.assertTrue(mic.getSlaveAssociationCount() != 0);
    }


    /*
     * Do some sanity checks on whether or not the correct sizes of the individual mms/association are being read
     */

    @Test
    public void testCountOfAsyncMasterToSlaveAssociations(){
        //testZeroAsyncMasterToSlaveAssociations
        byte[] sameWayAsController = new byte[8];
        // Only byte 3 is set, to 5; the test expects a total length of 5 and no masters, the case
        // calculateExpectedSize returns as 5 directly.
        sameWayAsController[3] = 5;
        int[] newWay = ByteArrayConverter.buildIntArrayFromByteArray(sameWayAsController);
        QueryAsyncPPRCStatusResult test = new QueryAsyncPPRCStatusResult(newWay);
        Assert.assertEquals(5, test.getTotalDataLengthInBytes());
        Assert.assertEquals(0, test.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
        //testOneAsyncMasterToSlaveAssociation
        sameWayAsController = new byte[12+16+144];
        // 0xaa = 170, the total length this case expects from both the result and
        // calculateExpectedSize.
        sameWayAsController[3] = (byte) 0xaa;
        // Byte 4 matches the number of masters asserted below: 1 here and 2 in the later
        // two-master cases.
        sameWayAsController[4] = (byte) 0x01;
        // Byte 156 is the only other non-zero byte; with it set, the result is expected to hold
        // one association.
        sameWayAsController[156] = (byte) 0x01;
        newWay = ByteArrayConverter.buildIntArrayFromByteArray(sameWayAsController);
        test = new QueryAsyncPPRCStatusResult(newWay);
        Assert.assertEquals(1, test.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
        Assert.assertEquals(1, test.getNumberOfAsyncMasterSlaveAssociations());
        Assert.assertEquals(calculateExpectedSize(test), test.getTotalDataLengthInBytes());
        // 7 + 135 + max(1, slaves) * 16 + max(1, 1) * 12 = 170, whether the master has zero slaves
        // or one.
        Assert.assertEquals(calculateExpectedSize(test), 170);

        //testServerFoundOneAsyncMasterToSlaveAssociation
        sameWayAsController = new byte[12+16+144];
        sameWayAsController[3] = (byte) 0xaa;
        sameWayAsController[4] = (byte) 0x01;
        // Byte 138 matches the first master's asserted slave count: 1 here, and 2 in the next case
        // and in the last two-master case.
        sameWayAsController[138] = 0x01;
        sameWayAsController[156] = 0x01;
        newWay = ByteArrayConverter.buildIntArrayFromByteArray(sameWayAsController);
        test = new QueryAsyncPPRCStatusResult(newWay);
        Assert.assertEquals(1, test.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
        // Slave count and association count are separate values; both are 1 here, but in the next
        // case they are 2 and 1.
        Assert.assertEquals(1, test.getMasterInformation()[0].getSlaveAssociationCount());
        Assert.assertEquals(1, test.getNumberOfAsyncMasterSlaveAssociations());
        Assert.assertEquals(calculateExpectedSize(test), test.getTotalDataLengthInBytes());
        // Same 170 as before, since one slave gives max(1, 1) * 16, exactly what zero slaves gave.
        Assert.assertEquals(calculateExpectedSize(test), 170);

        //testServerFoundTwoAsyncMasterToSlaveAssociation
        sameWayAsController = new byte[12+16+144+16];
        // 0xba = 186; the buffer and the expected length both grow by 16 for the second slave.
        sameWayAsController[3] = (byte) 0xba;
        sameWayAsController[4] = (byte) 0x01;
        sameWayAsController[138] = 0x02;
        // This byte sits 16 bytes after byte 156 of the previous cases, matching the 16 extra
        // bytes of this buffer, and the case still expects one association.
        sameWayAsController[172] = 0x01;
        newWay = ByteArrayConverter.buildIntArrayFromByteArray(sameWayAsController);
        test = new QueryAsyncPPRCStatusResult(newWay);
        Assert.assertEquals(1, test.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
        Assert.assertEquals(2, test.getMasterInformation()[0].getSlaveAssociationCount());
        Assert.assertEquals(1, test.getNumberOfAsyncMasterSlaveAssociations());
        Assert.assertEquals(calculateExpectedSize(test),
                            test.getTotalDataLengthInBytes());
        // 186 = 7 + 135 + 2 * 16 + 1 * 12.
        Assert.assertEquals(calculateExpectedSize(test), 186);

        //testServerFoundTwoAsyncMasters
        sameWayAsController = new byte[338];
        // Bytes 2 and 3 together read 0x014D = 333, the expected length of this case.
        sameWayAsController[2] = (byte) 0x01;
        sameWayAsController[3] = (byte) 0x4d;
        sameWayAsController[4] = (byte) 0x02;
        // Byte 307, set to 2, matches the two associations asserted below.
        sameWayAsController[307] = 0x02;
        newWay = ByteArrayConverter.buildIntArrayFromByteArray(sameWayAsController);
        test = new QueryAsyncPPRCStatusResult(newWay);
        Assert.assertEquals(2, test.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
        Assert.assertEquals(0, test.getMasterInformation()[0].getSlaveAssociationCount());
        Assert.assertEquals(0, test.getMasterInformation()[1].getSlaveAssociationCount());
        // Two associations even though both masters have no slaves, so the association count does
        // not follow from the slave counts.
        Assert.assertEquals(2, test.getNumberOfAsyncMasterSlaveAssociations());
        Assert.assertEquals(calculateExpectedSize(test), test.getTotalDataLengthInBytes());
        // 333 = 7 + 2 * 135 + 2 * max(1, 0) * 16 + 2 * 12, so each master without slaves still
        // adds 16 bytes.
        Assert.assertEquals(calculateExpectedSize(test), 333);

        //testServerFoundTwoAsyncMasters
        sameWayAsController = new byte[364];
        sameWayAsController[2] = (byte) 0x01;
        // Bytes 2 and 3 together read 0x0169 = 361.
        sameWayAsController[3] = (byte) 0x69;
        sameWayAsController[4] = (byte) 0x02;
        sameWayAsController[138] = 0x02;
        sameWayAsController[305] = 0x01;
        sameWayAsController[323] = 0x03;
        newWay = ByteArrayConverter.buildIntArrayFromByteArray(sameWayAsController);
        test = new QueryAsyncPPRCStatusResult(newWay);
        Assert.assertEquals(2, test.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
        Assert.assertEquals(2, test.getMasterInformation()[0].getSlaveAssociationCount());
        Assert.assertEquals(1, test.getMasterInformation()[1].getSlaveAssociationCount());
        Assert.assertEquals(3, test.getNumberOfAsyncMasterSlaveAssociations());
        Assert.assertEquals(calculateExpectedSize(test), test.getTotalDataLengthInBytes());
        // 361 = 7 + 2 * 135 + (2 + 1) * 16 + 3 * 12, with three association entries.
        Assert.assertEquals(calculateExpectedSize(test), 361);
    }

    @Test
    public void testSlaveAssociationInformation(){
        // Same buffer as the last case of the previous test, plus bytes whose values come back as
        // session IDs of the association entries.
        byte[] sameWayAsController = new byte[364];
        sameWayAsController[2] = (byte) 0x01;
        sameWayAsController[3] = (byte) 0x69;
        sameWayAsController[4] = (byte) 0x02;
        sameWayAsController[138] = 0x02;
        sameWayAsController[305] = 0x01;
        sameWayAsController[323] = 0x03;

        // Twelve bytes from offset 325 onward are filled; of these, the test checks only that the
        // first association's session ID reads as 0xF6.
        sameWayAsController[325] = (byte)0xF5;
        sameWayAsController[326] = (byte)0xF6;
        sameWayAsController[327] = (byte)0xF7;
        sameWayAsController[328] = (byte)0xF8;
        sameWayAsController[329] = (byte)0xF9;
        sameWayAsController[330] = (byte)0xF0;
        sameWayAsController[331] = (byte)0xF1;
        sameWayAsController[332] = (byte)0xF2;
        sameWayAsController[333] = (byte)0xF3;
        sameWayAsController[334] = (byte)0xF4;
        sameWayAsController[335] = (byte)0xF5;
        sameWayAsController[336] = (byte)0xF6;

        // 0x04 and 0x05 sit 12 bytes apart, the size calculateExpectedSize gives each association
        // entry, and come back as the session IDs of the second and third entries.
        sameWayAsController[338] = (byte)0x04;

        sameWayAsController[350] = (byte)0x05;

        int[] newWay = ByteArrayConverter.buildIntArrayFromByteArray(sameWayAsController);
        QueryAsyncPPRCStatusResult test = new QueryAsyncPPRCStatusResult(newWay);

        Assert.assertEquals(2 , test .getNumberOfAsyncPeerToPeerRemoteCopyMasters());
        Assert.assertEquals(2, test.getMasterInformation()[0].getSlaveAssociationCount());
        Assert.assertEquals(1, test.getMasterInformation()[1].getSlaveAssociationCount());
        Assert.assertEquals(3, test.getNumberOfAsyncMasterSlaveAssociations());
        Assert.assertEquals(calculateExpectedSize(test), test.getTotalDataLengthInBytes());
        Assert.assertEquals(calculateExpectedSize(test), 361);

        //each slave association should contain some information as well... lets get it and make sure its somein byte stream
        Assert.assertEquals(0x00F6, test.getSlaveAssociationInformation()[0].getSessionID());
        Assert.assertEquals(0x0004, test.getSlaveAssociationInformation()[1].getSessionID());
        Assert.assertEquals(0x0005, test.getSlaveAssociationInformation()[2].getSessionID());
    }

    /**
     * Rebuilds the expected total length from what the result parsed: 7 fixed bytes, 135 per
     * master, 16 per slave but at least 16 per master, and 12 per association entry but at least
     * 12 in all. With no masters it returns 5 without looking at associations, and the zero-master
     * tests further down do not call it. A negative count or a null association array fails the
     * calling test.
     */
    private int calculateExpectedSize(QueryAsyncPPRCStatusResult status) {
        int sessionNumber =2;
        int total =7;
        if (status.getNumberOfAsyncPeerToPeerRemoteCopyMasters() == 0) {
            return 5;
        } else if (status.getNumberOfAsyncPeerToPeerRemoteCopyMasters() < 0) {
            Assert.fail("Negative # of masters");
        }

        total+=status.getNumberOfAsyncPeerToPeerRemoteCopyMasters()*(135);
        for(QueryAsyncPPRCStatusResult.AsyncMasterInformation mic:status.getMasterInformation()) {
            if (mic.getSlaveAssociationCount() < 0) {
                Assert.fail("Negative # of slaves");
            }
            // max keeps a master with no slaves at one 16-byte slot; a count of 0 adds 16, and 2
            // adds 32.
            sessionNumber = Math.max(1, mic.getSlaveAssociationCount());
            total += sessionNumber*16;
        }
        if (status.getSlaveAssociationInformation() == null) {
            Assert.fail("null slaves");
        }

        // Zero association entries still add 12, so two masters with no slaves and no entries give
        // 7 + 270 + 32 + 12 = 321.
        sessionNumber = Math.max(1, status.getSlaveAssociationInformation().length);
        total +=  (sessionNumber * 12);
        return total;
    }



    @Test
    public void testFailingErrorReason(){
        int[] foo =
            {   321, 33570820, 16777216, 3276830, 0, 1259130003, 0, 1259130003, 0, 1677721600,
                4028, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                -252579593, -170408715, -252641166,
                0, 0, 0, 0, 4195077, 0,
                838868480, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 240,
                -235866123, -674957840, -251628288,
                0, 0, 0, 0, 0, 0, 0
        };

        QueryAsyncPPRCStatusResult fubar = new QueryAsyncPPRCStatusResult(foo);

        // No associations, although the result has two masters.
        Assert.assertEquals(fubar.getNumberOfAsyncMasterSlaveAssociations(), 0);
        Assert.assertEquals(321, fubar.getTotalDataLengthInBytes());
        Assert.assertEquals(321, calculateExpectedSize(fubar));
        Assert.assertEquals(0x02, fubar.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
        // getMasterInformation(4) must equal the first array element, even though 4 is past the
        // end of this two-element array.
        Assert.assertEquals(fubar.getMasterInformation()[0], fubar.getMasterInformation(4));

        QueryAsyncPPRCStatusResult.AsyncMasterInformation mic = fubar.getMasterInformation(4);
        Assert.assertEquals(0x0, mic.getMostRecentConsistencyGroupFailure().getFailingErrorReason());
        // 0x97 = 151 = 135 + 16, one master with a single 16-byte slave slot.
        Assert.assertEquals(0x97, mic.getTotalNumberOfBytes());


        // The master found with 3 is also expected to be 0x97 bytes long, with a failing error
        // reason of 0.
        mic = fubar.getMasterInformation(3);
        QueryAsyncPPRCStatusResult.ConsistencyGroupFailure lastFailure = mic.getMostRecentConsistencyGroupFailure();
        Assert.assertEquals(0x97, mic.getTotalNumberOfBytes());
        Assert.assertEquals(0x0, lastFailure.getFailingErrorReason());
    }


    @Test
    public void testActualResultsThreeSessions() {
        int[] tres = {472, 50348036, 16777216, 3276830, 0, 1259666412, 0, 1259666412, 0,
                      1660944384, 1284, 1, 0, 0, 0, 0, 0, 0,
                      0, 0, -252579593, -170408715, -252615680, 265028608,
                      0, 0, 0, 0,
                      -252579593, -170408715, -252615680, 265028608,
                      -252579593, -170408715, -252641180,
                      0, 0, 0, 0, 4195585, 0, 838868480,
                      75, 352054272, 75, 352054272, 100, 0, 43008,
                      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                      240, -235866123, -674957840, -251629056,
                      0, 0, 0, 0,
                      1073939712, 50, 1966080,
                      0, 0, 0, 0, 0, 0, 0, 0, 0,
                      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                      0, 0, 0, 0, 0, 0, 0, 0,
                      61681, -252185129, -990514959, 6488064,
                      0, 0, 0, 0, 0, 0, 0};

        QueryAsyncPPRCStatusResult test = new QueryAsyncPPRCStatusResult(tres);
        // Three masters, none with associations; the one found with 5 is checked field by field.
        QueryAsyncPPRCStatusResult.AsyncMasterInformation mic = test.getMasterInformation(5);
        Assert.assertEquals(3, test.getMasterInformation().length);
        Assert.assertEquals(0, test.getNumberOfAsyncMasterSlaveAssociations());
        Assert.assertEquals(0, mic.getSlaveAssociationCount());
        Assert.assertEquals(1, mic.getAsyncPeerToPeerRemoteCopyState());

        Assert.assertEquals(0x0, mic.getTheFatalReasonCode());
        Assert.assertEquals(0, mic.getTheConsistencyGroupIntervalTime());


        // 0x32 = 50 and 0x1E = 30 are the expected coordination interval and drain time, and
        // 0x00A8 = 168 is the expected count of successful consistency groups.
        Assert.assertEquals(0x32, mic.getTheXDConsistencyMaximumCoordinationInterval());
        Assert.assertEquals(0x1E, mic.getTheMaximumConsistencyGroupDrainTime());
        Assert.assertEquals(0x00A8, mic.getTotalNumberOfSuccessfulConsistencyGroups());
    }


    @Test
    public void testActualResults_ZeroMastersOneSubordinate() throws Exception{
        // Zero masters but one association entry: the master array must be empty rather than null,
        // and the entry must still be parsed, with session ID 3.
        int[] tres = new int[]{170, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                               0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                               0, 0, 0, 0, 0, 0, 0,
                               16793603, -252645136, -135137035, -101318656,
                               0, 0, 0, 0, 0, 0, 0, 0, 0};

        QueryAsyncPPRCStatusResult qar = new QueryAsyncPPRCStatusResult(tres);
        Assert.assertEquals(0, qar.getMasterInformation().length);
        Assert.assertNotNull(qar.getSlaveAssociationInformation());
        Assert.assertEquals(1, qar.getSlaveAssociationInformation().length);
        Assert.assertEquals(3, qar.getSlaveAssociationInformation()[0].getSessionID());
    }

    @Test
    public void testPseudoResults_ZeroMastersMultipleSubordinate() throws Exception{
        // Same as the previous case with a second association entry; entries are expected in
        // order, with session IDs 3 then 4.
        int[] tres = new int[]{182, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                               0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                               0, 0, 0, 0, 0, 0, 0,
                               33570819, -252645136, -135137035, -101302268,
                               -252645136, -135137035, -101318656,
                               0, 0, 0, 0, 0, 0};

        QueryAsyncPPRCStatusResult qar = new QueryAsyncPPRCStatusResult(tres);
        Assert.assertEquals(0, qar.getMasterInformation().length);
        Assert.assertNotNull(qar.getSlaveAssociationInformation());
        Assert.assertEquals(2, qar.getSlaveAssociationInformation().length);
        Assert.assertEquals(3, qar.getSlaveAssociationInformation()[0].getSessionID());
        Assert.assertEquals(4, qar.getSlaveAssociationInformation()[1].getSessionID());
    }

}
