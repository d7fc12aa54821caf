package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class represents the NIPortMask that Shark understands.
 * 
 */
public class NIPortMask implements Serializable {
    /**
     * Serial form is versioned by hand, so serialVersionUID must change if the serialized fields
     * change incompatibly.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIPortMask.class);
    private static final long serialVersionUID = 1L;

    protected byte[] portMaskBytes;
    protected NIByteArray portMaskByteArray;
    protected int numberOfBytes;
    protected String machineType;

    /**
     * Mask sizes in bytes: 48 bytes hold 384 port bits and 4 bytes hold 32.
     */
    private static final int MASK_SIZE_2107 = 48;
    private static final int MASK_SIZE_1750 = 4;

    /**
     * Creates a new empty NIPortMask
     *
     * @param machineType
     *            machine type
     */
    public NIPortMask(String machineType) {
        this.machineType = machineType;
        // The size of a mask depends on the machine type.
        numberOfBytes = MASK_SIZE_2107;
        if (machineType.equals("1750")) {
            numberOfBytes = MASK_SIZE_1750;
        }
        // portMaskBytes and portMaskByteArray are built from the same array here. toString and
        // clear use the field directly, while the other methods go through the wrapper.
        portMaskBytes = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; ++i) {
            portMaskBytes[i] = (byte)0;
        }
        portMaskByteArray = new NIByteArray(portMaskBytes);
    }

    /**
     * Creates a new NIPortMask that already has ports in it. The bytes array passed in is used exactly as is in the mask.
     *
     * @param machineType
     *            machine type
     * @param portMaskBytes
     *            The port mask as a byte array
     */
    public NIPortMask(String machineType, byte[] portMaskBytes) {
        this.machineType = machineType;
        // The size follows the array passed in, not the machine type, so a caller can supply any
        // length. A zero-length array gives a mask with no ports.
        numberOfBytes = portMaskBytes.length;
        // The caller's array is stored without a copy.
        this.portMaskBytes = portMaskBytes;
        portMaskByteArray = new NIByteArray(portMaskBytes);
    }

    /**
     * Whether the mask indicates that all ports are enabled.
     *
     * @return True if the port mask allows all ports. False if there is at least one port that is not enabled.
     */
    public boolean isAllEnabled() {
        int i;
        // advance to the first byte that is not fully set
        for (i = 0; i < numberOfBytes && portMaskByteArray.getByteAsInt(i) >= 0xFF; ++i) {
        }
        // If the loop ran past the end, every byte was 0xFF. A zero-length mask therefore reports
        // all enabled.
        if (i >= numberOfBytes) {
            return true;
        }
        return false;
    }

    /**
     * Sets the mask to allow the use of all ports. By default the mask does not permit the use of any ports.
     *
     * @param allEnabled
     *            True to set the mask to allow all ports. False to clear the mask as it is by default.
     */
    public void setAllEnabled(boolean allEnabled) {
        // Every byte is written, so bits beyond the real port count are set too when allEnabled is
        // true.
        for (int i = 0; i < numberOfBytes; ++i) {
            int byteValue = 0;
            if (allEnabled) {
                byteValue = 0xFF;
            }
            portMaskByteArray.writeByte(i, (byte)byteValue);
        }
    }

    /**
     * Adds a port bit to the port mask
     *
     * @param bitIndex
     *            The bit index
     */
    public void add(int bitIndex) {
        // Bits are numbered from byte 0 upward. For example, bit index 13 is bit 5 of byte 1.
        final int byteIndex = bitIndex / 8;
        final int bitInByte = bitIndex % 8;
        portMaskByteArray.setBit(byteIndex, bitInByte);
    }

    /**
     * Adds a port to the port mask
     *
     * @param port
     *            The port to add.
     */
    public void add(NIIOPort port) {
        final int bitIndex = port.getPortMaskBitIndex();
        add(bitIndex);
    }

    /**
     * Removes a port bit from the mask
     *
     * @param bitIndex
     *            The bit index to remove from the mask
     */
    public void remove(int bitIndex) {
        final int byteIndex = bitIndex / 8;
        final int bitInByte = bitIndex % 8;
        portMaskByteArray.clearBit(byteIndex, bitInByte);
    }

    /**
     * Removes a port from the mask
     *
     * @param port
     *            The port to remove.
     */
    public void remove(NIIOPort port) {
        final int bitIndex = port.getPortMaskBitIndex();
        remove(bitIndex);
    }

    /**
     * Gets the interface identifiers all of the ports identified by the port mask. The array is ordered the same as the port
     * lists that are passed into ESS CONF (1st by bit position, nth by nth).
     *
     * @return An array of interface ids of the ports identified by the mask.
     */
    public int[] getInterfaceIDs() {
        // Sized for the worst case of every bit set, then trimmed to count below.
        final int[] interfaceIds = new int[portMaskByteArray.getByteArray().length * 8];
        int[] result = null;
        int count = 0;

        // loop over all bytes in port mask
        for (int byteIndex = 0; byteIndex < portMaskByteArray.getByteArray().length; byteIndex++) {
            // loop over all bits in byte (each bit represents 1 port)
            for (int bit = 0; bit < 8; bit++) {
                if (portMaskByteArray.bitIsSet(byteIndex, bit)) {
                    // Worked example: port index 37 gives multiplexer 2, raw host adapter 1 and
                    // port 1. The interface id is (2<<8)+(1<<4)+1 = 0x211.
                    final int portIndex = (byteIndex * 8) + bit;
                    // sixteen ports per multiplexer, four per host adapter
                    final int multiplexer = portIndex / 16;
                    final int rawHostAdapter = (portIndex - (multiplexer * 16)) / 4;
                    final int rawPort = (portIndex - (multiplexer * 16)) - (rawHostAdapter * 4);
                    // on a 2107, host adapter positions above 1 are shifted up by one
                    int hostAdapterID = rawHostAdapter;
                    if (machineType.equals("2107")) {
                        // For example, port index 9 gives raw host adapter 2, which becomes 3 on a
                        // 2107, so the id is 0x031.
                        hostAdapterID += rawHostAdapter > 1 ? 1 : 0;
                    }
                    final int portID = rawPort;

                    final int interfaceId =
                        (multiplexer << 8) + (hostAdapterID << 4) + portID;
                    interfaceIds[count++] = interfaceId;
                }
            }
            // The trimmed copy is rebuilt after each byte, so the last byte's copy is the one
            // returned. A zero-length mask returns null rather than an empty array.
            result = new int[count];
            System.arraycopy(interfaceIds, 0, result, 0, count);
        }
        return result;
    }

    /**
     * This method takes a List of fcPorts and returns the subset of those that are actually contained in the port mask.
     *
     * @param ports
     *            a list of fibre channel ports
     *
     * @return A list including only the fibre channel ports that are in the mask
     */
    @SuppressWarnings( {
                         "unchecked"
                       })
    public List getContainedPorts(List ports) {
        // A null list is treated as empty and yields an empty result.
        final int count = (ports == null ? 0 : ports.size());

        List containedPorts = new ArrayList();
        for (int index = 0; index < count; index++) {
            // Treat each element as a NIFibreChannelPort
            NIFibreChannelPort port = (NIFibreChannelPort)ports.get(index);
            if (this.contains(port)) {
                containedPorts.add(port);
            }
        }
        return containedPorts;
    }

    /**
     * Indicates if a port bit is in the port mask
     *
     * @param port
     *            The port to check.
     *
     * @return True if the port bit identified by <code>port</code> is set in the mask. False otherwise.
     */
    public boolean contains(NIIOPort port) {
        final int bitIndex = port.getPortMaskBitIndex();
        // This uses the same bit numbering as add and remove.
        final int byteIndex = bitIndex / 8;
        final int bitInByte = bitIndex % 8;
        return portMaskByteArray.bitIsSet(byteIndex, bitInByte);
    }

    /**
     * Returns the size of the port mask
     *
     * @return The size of the port mask.
     */
    public int size() {
        // This is a size in bytes, not a count of ports.
        return numberOfBytes;
    }

    /**
     * A String representation of the object
     */
    public String toString() {
        return NIByteArray.toHexString(portMaskBytes);
    }

    /**
     * Get the port mask as a byte array
     *
     * @return A byte array that make up the port mask.
     */
    public byte[] toArray() {
        return portMaskByteArray.getByteArray();
    }

    /**
     * Clears the ports out of the port mask.
     */
    public void clear() {
        // This zeroes the stored array in place and then rebinds the wrapper to it.
        Arrays.fill(portMaskBytes, (byte)0);
        portMaskByteArray.setByteArray(portMaskBytes);
    }
}
