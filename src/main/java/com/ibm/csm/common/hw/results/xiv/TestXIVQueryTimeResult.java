package com.ibm.csm.common.hw.results.xiv;

import org.junit.Assert;
import org.junit.Test;

public class TestXIVQueryTimeResult {

	/* ******************************************
	 *           XIVQueryTimeResult
	 * ****************************************** */
	@Test
	public void testConstructors() {
		// checks that the empty constructor create the expected values
		final XIVQueryTimeResult empty = new XIVQueryTimeResult();
		// The no-argument constructor must default to this success key and an empty inserts array.
		Assert.assertEquals("IWNH1000I", empty.getMsgKey());
		Assert.assertArrayEquals(new String[0], empty.getInserts());

		// checks that the constructor with just msgKey and inserts create the expected values
		final XIVQueryTimeResult qtr = new XIVQueryTimeResult("msgkey", new String[0]);
		Assert.assertEquals("msgkey", qtr.getMsgKey());
		Assert.assertArrayEquals(new String[0], qtr.getInserts());

		// checks that the constructor with all values create the expected values
		final XIVQueryTimeResult fullResult = new XIVQueryTimeResult("msgkey", new String[0], "date", true, "time", "timezone");
		// The full constructor has to keep each xiv value exactly as passed in.
		Assert.assertEquals("date", fullResult.getDate());
		Assert.assertEquals("time", fullResult.getTime());
		Assert.assertEquals(true, fullResult.getDst());
		Assert.assertEquals("timezone", fullResult.getTimezone());
	}

	@Test
	public void testBuilderSuccessful() {
		// Create the builder with values set
		final XIVQueryTimeResult result = XIVQueryTimeResult.XIVQueryTimeResultBuilder.successful()
				.date("date")
				.dst(true)
				.time("time")
				.timezone("timezone")
				.build();

		// Assert all values are the expected values assuming success
		Assert.assertEquals("IWNH1000I", result.getMsgKey());
		// successful() supplies an empty inserts array, never null.
		Assert.assertArrayEquals(new String[0], result.getInserts());
		Assert.assertEquals("date", result.getDate());
		Assert.assertEquals("time", result.getTime());
		Assert.assertEquals(true, result.getDst());
		Assert.assertEquals("timezone", result.getTimezone());
	}

	@Test
	public void testBuilderFailed() {
		// Create the builder with values set
		final XIVQueryTimeResult result = XIVQueryTimeResult.XIVQueryTimeResultBuilder.failed("ERROR_MESSAGE", new String[0])
				.date("date")
				.dst(true)
				.time("time")
				.timezone("timezone")
				.build();

		// Assert all values are the expected values assuming failed
		Assert.assertEquals("ERROR_MESSAGE", result.getMsgKey());
		// failed() keeps the caller's inserts array, here an empty one.
		Assert.assertArrayEquals(new String[0], result.getInserts());
		// The builder keeps the xiv values even on failure; failed() only alters the message key
		// and inserts.
		Assert.assertEquals("date", result.getDate());
		Assert.assertEquals("time", result.getTime());
		Assert.assertEquals(true, result.getDst());
		Assert.assertEquals("timezone", result.getTimezone());
	}
}
