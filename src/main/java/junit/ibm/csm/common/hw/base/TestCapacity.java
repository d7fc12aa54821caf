/*
 * Checks Capacity. Capacity.fromElement must keep an Element's cylinder count, and
 * CapacityTools.getBytes must turn cylinders into bytes at a rate chosen by the element type.
 * localizedString must format each CapacityType under the English locale. The setup and teardown
 * hooks are empty, so each test builds its own objects.
 */
package junit.ibm.csm.common.hw.base;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;
import com.ibm.csm.util.CapacityTools;

import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCapacity
{
  @BeforeClass
  public static void setUpBeforeClass() throws Exception
  {
  }

  @AfterClass
  public static void tearDownAfterClass() throws Exception
  {
  }

  @Before
  public void setUp() throws Exception
  {
  }

  @After
  public void tearDown() throws Exception
  {
  }

  @Test
  public void testCapacityFor3390Volumes()
  {
    Element el = new Element("DS8000:2107.LR001:VOL:0000");
    el.setCapacity(100);
    el.setCapacityType("Cyls");
    el.setElementType("3390");
    // 100 cylinders equal 84,996,000 bytes, so a 3390 cylinder counts as 849,960 bytes.
    long expected = 84996 * 1000L;

    Capacity cap = Capacity.fromElement(el);

    // test the numeric value
    Assert.assertEquals(100L, cap.getValue());

    // test the conversion to bytes
    long answer = CapacityTools.getBytes(cap);
    Assert.assertEquals(Long.valueOf(expected), Long.valueOf(answer));
  }

  @Test
  public void testCapacityFor3380Volumes()
  {
    Element el = new Element("DS8000:2107.LR001:VOL:0000");
    el.setCapacity(100);
    el.setCapacityType("Cyls");
    el.setElementType("3380");
    // For 3380, 71,214,000 bytes over 100 cylinders gives 712,140 bytes per cylinder, less than
    // 3390 for the same count.
    long expected = 71214 * 1000L;

    Capacity cap = Capacity.fromElement(el);

    // test the numeric value
    Assert.assertEquals(100L, cap.getValue());

    // test the conversion to bytes
    long answer = CapacityTools.getBytes(cap);
    Assert.assertEquals(Long.valueOf(expected), Long.valueOf(answer));
  }

  @Test
  public void testLocalizedStringCylinders() throws Exception
  {
    Capacity cap = new Capacity(CapacityType.CYLINDERS, 65536);
    // Cylinders stay a count with a thousands separator and the "Cyls" unit; they are not
    // converted to bytes.
    String expected = "65,536 Cyls";
    String actual = cap.localizedString(Locale.ENGLISH);
    Assert.assertEquals(expected, actual);
  }

  @Test
  public void testLocalizedStringTracks() throws Exception
  {
    Capacity cap = new Capacity(CapacityType.TRACKS, 65536);
    // Tracks are shown in bytes. 4.00 GB at 1024-based units is 4,294,967,296 bytes, which is
    // 65,536 bytes per track here.
    String expected = "4.00 GB";
    String actual = cap.localizedString(Locale.ENGLISH);
    Assert.assertEquals(expected, actual);
  }

  @Test
  public void testLocalizedStringBytes() throws Exception
  {
    Capacity cap = new Capacity(CapacityType.BYTES, 65536);
    // 65,536 bytes divided by 1024 gives 64.00 KB, so units step by 1024 with two decimals.
    String expected = "64.00 KB";
    String actual = cap.localizedString(Locale.ENGLISH);
    Assert.assertEquals(expected, actual);
  }

  @Test
  public void testLocalizedStringBytes2105() throws Exception
  {
    Capacity cap = new Capacity(CapacityType.BYTES_2105, 65536);
    // BYTES_2105 formats the same as BYTES for this value.
    String expected = "64.00 KB";
    String actual = cap.localizedString(Locale.ENGLISH);
    Assert.assertEquals(expected, actual);
  }
}
