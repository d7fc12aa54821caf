package com.ibm.ess.api.query.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The fibre port query's answer: the target ports, then for each source port its status and a bitmap of the targets it reaches. */
public class FibrePortQueryResultTest
{
	@Test
	public void fewerThanEightTargetsAreReadFromTheirBitmapByte()
	{
		byte[] response = new byte[42];
		response[7] = 2; // two target ports
		response[25] = 0x10;
		response[27] = 0x20;
		response[29] = 2; // two source ports
		// source port 1 reaches the first target, source port 2 the second; one bitmap byte each
		byte[] entries = {0, 1, 0, 0, (byte) 0x80, 0, 2, 0, 0, 0x40};
		// Each entry is five bytes from offset 32, with the source port at +1 and the bitmap byte
		// at +4. 0x80 marks the first target and 0x40 the second.
		System.arraycopy(entries, 0, response, 32, entries.length);
		FibrePort[] ports = new FibrePortQueryResult(0, response).getPorts();
		assertEquals(2, ports.length);
		assertEquals(1, ports[0].getSrcPort());
		assertArrayEquals(new int[] {0x10}, ports[0].getTgtPorts());
		assertEquals(2, ports[1].getSrcPort());
		assertArrayEquals(new int[] {0x20}, ports[1].getTgtPorts());
	}
}
