/*
 * Tests CapacityTools conversions between bytes, megabytes and gigabytes, the unit boundaries and
 * decimal places used by Capacity.localizedString, and track counts for an element whose capacity
 * type is given as "3390". Each boundary test sits one byte either side of a power of 1024 to pin
 * where the displayed unit changes.
 */
package junit.ibm.csm.util;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;
import com.ibm.csm.util.CapacityTools;

import junit.framework.Assert;

import org.junit.Test;

public class TestCapacityTools {
  /**
   * Tolerance for every floating-point comparison in this class.
   */
  private static final double PRECISION = 0.01;

  @Test
  public void testFixedBlockInMegabytes() {
    long bytes = CapacityTools.convertGigabytesToBytes(3);

    // Checks that the direct byte-to-megabyte conversion agrees with getMegabytes on a byte-typed
    // Capacity.
    Assert.assertEquals(CapacityTools.convertBytesToMegabytes(bytes), CapacityTools
        .getMegabytes(new Capacity(CapacityType.BYTES, bytes)), PRECISION);
  }

  @Test
  public void testFixedBlockInGigabytes() {
    double gigabytes = 0.21;
    long bytes = CapacityTools.convertGigabytesToBytes(gigabytes);

    // Round trip: 0.21 GB goes to a whole number of bytes and back, which must come within 0.01 GB
    // of the start.
    Assert.assertEquals(gigabytes, CapacityTools.getGigabytes(new Capacity(CapacityType.BYTES, bytes)), PRECISION);
  }

  @Test
  public void testCapacityStringAtMinimumKB() {
    Assert.assertEquals("0.00 KB", new Capacity(CapacityType.BYTES, 0).localizedString(null));
  }

  @Test
  public void testCapacityStringAtMaximumKB() {
    // 1048575 is one byte below 2^20, so it stays in KB and rounds up to 1,024.00 with comma
    // grouping.
    Assert.assertEquals("1,024.00 KB", new Capacity(CapacityType.BYTES, 1048575L).localizedString(null));
  }

  @Test
  public void testCapacityStringAtMinimumMB() {
    Assert.assertEquals("1.00 MB", new Capacity(CapacityType.BYTES, 1048576L).localizedString(null));
  }

  @Test
  public void testCapacityStringAtMaximumMB() {
    Assert.assertEquals("1,024.00 MB", new Capacity(CapacityType.BYTES, 1073741823L).localizedString(null));
  }

  @Test
  public void testCapacityStringAtMinimumGB() {
    Assert.assertEquals("1.00 GB", new Capacity(CapacityType.BYTES, 1073741824L).localizedString(null));
  }

  @Test
  public void testCapacityStringAtMaximumGB() {
    Assert.assertEquals("1,024.00 GB", new Capacity(CapacityType.BYTES, 1099511627775L).localizedString(null));
  }

  @Test
  public void testCapacityStringAtMinimumTB() {
    // From TB upward three decimals are shown instead of two.
    Assert.assertEquals("1.000 TB", new Capacity(CapacityType.BYTES, 1099511627776L).localizedString(null));
  }

  @Test
  public void testCapacityStringAtAvgTB() {
    // 1633161314304 / 2^40 = 1.4853515625, which rounds to 1.485.
    Assert.assertEquals("1.485 TB", new Capacity(CapacityType.BYTES, 1633161314304L).localizedString(null));
  }

  @Test
  public void testFixedBlockInBytes() {
    long gigabytes = CapacityTools.convertGigabytesToBytes(3);

    Assert.assertEquals(gigabytes, CapacityTools.getBytes(new Capacity(CapacityType.BYTES, gigabytes)));
  }

  @Test
  public void testCylindersInMegabytes() {
    Element volume3390 = new Element("DS8000:2107.ABCDE:VOL:0000"); //$NON-NLS-1$
    volume3390.setCapacity(100);
    volume3390.setCapacityType("3390"); //$NON-NLS-1$

    Capacity capacity = Capacity.fromElement(volume3390);

    double actualMegabytes = CapacityTools.getMegabytes(capacity);
    // 100 units of this type give 1500 tracks, 15 per unit.
    Assert.assertEquals(1500, CapacityTools.getTracks(capacity));
    Assert.assertEquals(67.914, actualMegabytes, PRECISION);
  }

  @Test
  public void testGetTracksWithNullCapacity() {
    // A null capacity must give 0 tracks rather than throwing.
    Assert.assertEquals(0, CapacityTools.getTracks(null));
  }
}
