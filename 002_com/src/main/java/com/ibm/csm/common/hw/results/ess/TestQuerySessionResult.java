/*
 * Checks that getByteValue on a QuerySessionResult reads two 0xFF bytes from a bitmap stream as
 * the positive value 0xFFFF, not as a sign-extended negative int.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.util.ByteArrayConverter;

import org.junit.Assert;
import org.junit.Test;

public class TestQuerySessionResult {

    byte[] someData = {0x00, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, 0x00, 0x00};

    @Test
    public void TestQuerySessionResult_getByteValue(){
        QuerySessionResult result = new QuerySessionResult() {
            private static final long   serialVersionUID = 1L;

            @Override
            protected void buildBitmapResult(int[] inBytes)  {
            }
        };

        result.setBitmapStream(ByteArrayConverter.buildIntArrayFromByteArray(someData));
        // Offset 4 with length 2 covers the two 0xFF bytes of someData, so the expected result is
        // 0xFFFF, which is 65535.
        int success = result.getByteValue(4, 2);
        Assert.assertEquals(Integer.valueOf(0xFFFF), Integer.valueOf(success));
        // assert not equal sign extension occurred.
        Assert.assertNotSame(0xFFFFFFFF, success);
    }


}
