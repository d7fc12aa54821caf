/*
 * Converts between a port mask (cage in bits 8-12, slot in bits 4-7, port in bits 0-3) and a dense
 * index of 16 per cage and 4 per slot, in both directions.
 */
package com.ibm.storage.ess.ni.util;

/**
 * Convert a port mask to bit index
 */
public class NIPortMaskBitIndexConverter
{
  public static int getPortMaskBitIndex(final String prodString, final int portMask)
  {
    int cage     = (portMask >>> 8) & 0x1F;
    int slotNum  = (portMask >>> 4) & 0x0F;
    int port     = (portMask & 0x0F);

    // only for 2107 - skip slot 2 in each cage
    if (prodString.equals("2107"))
    {
      // For 2107, mask 0x131 (cage 1, slot 3, port 1) gives 4*2 + 16 + 1 = 25, and getInterfaceID
      // turns 25 back into 0x131.
      if (slotNum > 2)
      {
        slotNum--;
      }
    }

    return  4*slotNum + 16*cage + port;
  }

  public static int getInterfaceID(final String prodString, int interfaceId)
  {
    int cage = interfaceId / 16;
    int slot = (interfaceId % 16) / 4;
    int port = (interfaceId % 16) % 4;

    if (prodString.equals("2107"))
    {
      if (slot > 1)
      {
        slot++;
      }
    }

    return port + 16 * slot + 256 * cage;
  }
}
