/*
 * Unit tests for QuerySessionResult byte decoding and for the async-PPRC-started flag of the two
 * XDC status results. Each test builds an int stream from a byte array with ByteArrayConverter and
 * then checks what the results decode from it.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.util.ByteArrayConverter;

import org.junit.Assert;
import org.junit.Test;

public class TestQuerySessionResult 
{
	byte[] someData = new byte[] { ( byte ) 0x00, ( byte ) 0x00, ( byte ) 0x00, ( byte ) 0x00, ( byte ) 0xff, ( byte ) 0xff, ( byte ) 0x00, ( byte ) 0x00, };

	@Test
	public void TestQuerySessionResult_getByteValue()
	{
		// The anonymous subclass supplies an empty buildBitmapResult, so the test reads the raw
		// stream only through getByteValue.
		QuerySessionResult testCodes = new QuerySessionResult() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void buildBitmapResult( int[] bitmapStream ) {}
		};
		
		int[] intData = ByteArrayConverter.buildIntArrayFromByteArray( someData );
		
		testCodes.setBitmapStream( intData );
		
		// The bytes at offsets 4 and 5 are both 0xff. Read unsigned as two bytes they give 65535;
		// sign extension would give -1, which the next assertion rules out.
		int codeValue = testCodes.getByteValue( 4, 2 );
		
		Assert.assertEquals( 65535, codeValue );	
		Assert.assertNotSame( -1, codeValue );
	}

	@Test
	public void TestQuerySessionResult_asyncPPRCStarted()
	{
		// Bit 5 of byte 0 set means async PPRC has not been started.
		int[] notStarted = ByteArrayConverter.buildIntArrayFromByteArray( new byte[] { ( byte ) 0x04, 0, 0, 0, 0, 0, 0, 0 } );
		// All eight bytes are zero, so the not-started flag is clear and both result types must
		// report started.
		int[] started = ByteArrayConverter.buildIntArrayFromByteArray( new byte[ 8 ] );

		Assert.assertFalse( new QueryXDCIncrementStatusResult( notStarted ).hasAsyncPPRCBeenStarted() );
		Assert.assertTrue( new QueryXDCIncrementStatusResult( started ).hasAsyncPPRCBeenStarted() );
		Assert.assertFalse( new QueryXDCOutOfSyncStatusResult( notStarted ).hasAsyncPPRCBeenStarted() );
		Assert.assertTrue( new QueryXDCOutOfSyncStatusResult( started ).hasAsyncPPRCBeenStarted() );
	}
	
}
