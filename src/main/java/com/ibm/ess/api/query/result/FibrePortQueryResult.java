package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

import java.util.Vector;

public class FibrePortQueryResult extends ReadSubSystemDataResult
{




	// ---------------------------------------------------------------------
	// [[ Constants, all offsets are from the beginning of a returned array.
	// ----------------------------------------------------------------------


	public static final int CHECK_SUCCESSFUL_POSSIBLE_CONNECTIONS_EXIST = 0;
	public static final int CHECK_SUCCESSFUL_NO_POSSIBLE_CONNECTIONS_EXIST = 1;
	public static final int PRIMARY_ADAPTER_OFFLINE = 2;
	public static final int PRIMARY_ADAPTER_DETECTED_LINK_FAILURE = 3;
	public static final int PRIMARY_ADAPTER_TOPOLOGY_IS_INVALID_FOR_PPRC = 4;
	public static final int PRIMARY_ADAPTER_DETECTED_ERRORS = 5;
	public static final int SECONDARY_WWNN_INVALID = 6;
	public static final int PRIMARY_ADAPTER_CHECK_TIMEOUT = 7;

	// 0
	private final static int INFO_LENGTH_LOCATION = 0;
	private final static int INFO_LENGTH_NUM_BYTES = 4;

	// 6
	private final static int MAX_ADAPTERS_LOCATION = 6;
	private final static int MAX_ADAPTERS_NUM_BYTES = 2;

	// 8
	private final static int SRC_WWNN_LOCATION = 8;
	private final static int SRC_WWNN_NUM_BYTES = 8;

	// 16
	private final static int TGT_WWNN_LOCATION = 16;
	private final static int TGT_WWNN_NUM_BYTES = 8;

	// 24
	private final static int TGT_PORTS_LOCATION = 24;

	// offset for information
	private final static int PORT_LENGTH = 2;
	private final static int AVAIL_PORT_INFO_LENGTH = 6;

	// ]] ---------------------------------------------------------------------


	public FibrePortQueryResult(int returnCode, byte[] responseData)
	{
		super(returnCode, responseData);

		if (responseData.length > 0) ;

	}

	public int getInfoLength(){
  	byte[] buf = new byte[INFO_LENGTH_NUM_BYTES];
  	System.arraycopy(getResponseData(), INFO_LENGTH_LOCATION, buf, 0, INFO_LENGTH_NUM_BYTES);
  	// The four bytes make up exactly one int, so only element 0 of the converted array is used.
  	int[] resp = ByteArrayConverter.buildIntArrayFromByteArray(buf);
  	return resp[0];
  }

	public int getMaxTgtAdapters()
	{
		byte[] buf = new byte[MAX_ADAPTERS_NUM_BYTES];
		System.arraycopy(getResponseData(), MAX_ADAPTERS_LOCATION, buf, 0, MAX_ADAPTERS_NUM_BYTES);
		return ByteArrayConverter.buildIntFromTwoBytes(buf);
	}

	public long getSourceWWNN()
	{
		byte[] responseData = getResponseData();
		byte[] buf = new byte[SRC_WWNN_NUM_BYTES];
		System.arraycopy(getResponseData(), SRC_WWNN_LOCATION, buf, 0, SRC_WWNN_NUM_BYTES);
		return ByteArrayConverter.getLongFromByteArray(buf);
	}

	public long getTargetWWNN()
	{
		byte[] buf = new byte[TGT_WWNN_NUM_BYTES];
		System.arraycopy(getResponseData(), TGT_WWNN_LOCATION, buf, 0, TGT_WWNN_NUM_BYTES);
		return ByteArrayConverter.getLongFromByteArray(buf);
	}

	public int[] getTgtPorts()
	{
		byte[] responseData = getResponseData();
		// The target port list starts at byte 24, right after the target WWNN, with two bytes for
		// each port.
		int offset = TGT_PORTS_LOCATION;

		int maxTgtAdapters = getMaxTgtAdapters();

		// The array length comes from the max-adapters field at bytes 6 and 7, so a response
		// shorter than 24 + 2 * max throws.
		int[] tgtPorts = new int[maxTgtAdapters];
		for (int idx = 0; idx < maxTgtAdapters; idx++) {
			byte[] buf = new byte[PORT_LENGTH];
			System.arraycopy(responseData, offset, buf, 0, PORT_LENGTH);
			tgtPorts[idx] = ByteArrayConverter.buildIntFromTwoBytes(buf);
			offset += PORT_LENGTH;
		}

		return tgtPorts;
	}

	public FibrePort[] getPorts()
	{
		byte[] responseData = getResponseData();

		// getPorts walks forward from the target port list, so it depends on getTgtPorts using the
		// same start offset and port width.
		int offset = TGT_PORTS_LOCATION;

		int[] tgtPorts = getTgtPorts();

		int tgtCount = tgtPorts.length;

		if (tgtCount == 0)
			return new FibrePort[0];

		// Skips past the target port list; with 4 targets the offset moves from 24 to 32, where
		// the two-byte source port count sits.
		offset += tgtCount * PORT_LENGTH;

		byte[] buf = new byte[PORT_LENGTH];
		System.arraycopy(responseData, offset, buf, 0, PORT_LENGTH);

		int portCount = ByteArrayConverter.buildIntFromTwoBytes(buf);

		offset += PORT_LENGTH;

		FibrePort[] ports = new FibrePort[portCount];

		// This second step skips two more bytes after the count, so the first source entry begins
		// four bytes after the end of the target list.
		offset += PORT_LENGTH;

		for (int p = 0; p < portCount; p++) {
			byte[] srcPortBytes = new byte[PORT_LENGTH];
			System.arraycopy(responseData, offset, srcPortBytes, 0, PORT_LENGTH);
			int srcPort = ByteArrayConverter.buildIntFromTwoBytes(srcPortBytes);
			offset += PORT_LENGTH;

			byte[] statusBytes = new byte[PORT_LENGTH];
			System.arraycopy(responseData, offset, statusBytes, 0, PORT_LENGTH);
			int srcStatus = ByteArrayConverter.buildIntFromTwoBytes(statusBytes);
			offset += PORT_LENGTH;

			Vector targets = new Vector();

			// The bitmap buffer is tgtCount bytes long, but only tgtCount / 8 bytes, rounded up, are
			// copied into it; the remaining bytes stay zero and never set a bit.
			byte[] bitmap = new byte[tgtCount];

			// With 16 targets this copies 2 bytes, one bit for each target; a target count that is
			// not a multiple of 8 takes one more byte for the leftover bits.
			int bitmapLength = (tgtCount + 7) / 8;
			System.arraycopy(responseData, offset, bitmap, 0, bitmapLength);

			int tgtIndex = 0;

			// This loops over the whole buffer; bits at or beyond tgtCount are not mapped to a
			// target.
			for (int byteIdx = 0, bitmapSize = bitmap.length; byteIdx < bitmapSize; byteIdx++) {

				// each byte is 8 bits long
				for (int bit = 0; bit < 8; bit++) {
					if (tgtIndex < tgtCount && ByteFunctions.checkBitValue(bitmap[byteIdx], bit)) {
						targets.add(new Integer(tgtPorts[tgtIndex]));
					}

					// tgtIndex moves forward on every bit, set or not, so bit positions line up
					// with tgtPorts order.
					tgtIndex++;
				}
			}

			ports[p] = new FibrePort(srcPort, srcStatus, convertToIntArray(targets));

			// Each entry takes 4 + (tgtCount + 7) / 8 bytes: a source port, a status, then its bitmap.
			offset += bitmapLength;
		}

		return ports;
	}

	/**
	 * Unboxes each element of the Vector; throws ClassCastException if an element is not an
	 * Integer.
	 */
	public int[] convertToIntArray(Vector v)
	{
		int[] a = new int[v.size()];

		for (int idx = 0; idx < v.size(); idx++)
			a[idx] = ((Integer) v.get(idx)).intValue();

		return a;
	}


}
