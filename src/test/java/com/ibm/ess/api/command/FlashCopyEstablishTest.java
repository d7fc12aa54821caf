package com.ibm.ess.api.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/** Several FlashCopy pairs in one command: one CCW per pair, laid end to end, sharing the first one's flags. */
public class FlashCopyEstablishTest
{
	@Test
	public void pairsAreLaidEndToEndWithTheirOwnVolumes() throws Exception
	{
		// Two pairs, 0x10 to 0x11 and 0x20 to 0x21, give two CCWs of getCCWBufferTotalSize bytes
		// each.
		FlashCopyEstablish cmd = new FlashCopyEstablish(new int[] {26}, 3, new int[] {0x10, 0x20}, 4, new int[] {0x11, 0x21}, 2);
		int size = cmd.getCCWBufferTotalSize();
		byte[] buffer = cmd.getCCWCommandBuffer();
		assertEquals(2, cmd.getNumberCCWs());
		assertEquals(2 * size, buffer.length);
		byte[] first = Arrays.copyOfRange(buffer, 0, size);
		byte[] second = Arrays.copyOfRange(buffer, size, 2 * size);
		// Bytes 4 to 7 of each CCW hold the second argument (3), the pair's source volume, the
		// fourth argument (4) and its target volume.
		assertArrayEquals(new byte[] {3, 0x10, 4, 0x11}, Arrays.copyOfRange(first, 4, 8));
		assertArrayEquals(new byte[] {3, 0x20, 4, 0x21}, Arrays.copyOfRange(second, 4, 8));
		// With the first pair's volumes put back, the second CCW must match the first byte for
		// byte, because everything else is shared.
		second[5] = 0x10;
		second[7] = 0x11;
		assertArrayEquals(first, second);
	}

	@Test
	public void unequalOrEmptyPairListsAreRefused()
	{
		// The first case has lists of unequal length, {1, 2} against {3}; the second has both
		// lists empty.
		int[][][] bad = {{{1, 2}, {3}}, {{}, {}}};
		for (int[][] pair : bad)
		{
			try
			{
				new FlashCopyEstablish(new int[0], 0, pair[0], 0, pair[1], 1);
				fail("accepted " + Arrays.deepToString(pair));
			}
			catch (CommandCreationException expected)
			{
			}
		}
	}
}
