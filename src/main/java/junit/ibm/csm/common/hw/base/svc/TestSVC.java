/*
 * Checks that SVC accepts IDs of the form type:CLUSTER:name for both SVC and STORWIZE-V7000. The
 * box name must be the third field unchanged, including spaces, dots, underscores and hyphens.
 * Other device types, non-cluster kinds, extra fields and a type like "SVCDS" must throw
 * IllegalArgumentException.
 */
package junit.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.svc.SVC;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestSVC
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
  public void testSVCString()
  {
    Assert.assertEquals("RMS1", new SVC("SVC:CLUSTER:RMS1").getBoxName());
    Assert.assertEquals("RMS2", new SVC("STORWIZE-V7000:CLUSTER:RMS2").getBoxName());
    Assert.assertEquals("RMd  S2", new SVC("SVC:CLUSTER:RMd  S2").getBoxName());
    Assert.assertEquals("RM_S2-a 2.2", new SVC("STORWIZE-V7000:CLUSTER:RM_S2-a 2.2").getBoxName());

    String invalid[] = { "DS8000:BOX:asdf", "DS6000:BOX:asdf", "ESS:BOX:asdf", "SVC:IOGROUP:RMS:0",
        "STORWIZE-V7000:IOGROU:RMS:0", "SVC:VOL:RMS:0:1", "STORWIZE-V7000:VOL:RMS:0:1", "DS8000:VOL:ABCDE:0:1",
        "SVCDS:CLUSTER:RMS" };
    for (int i = 0; i < invalid.length; i++)
    {
      try
      {
        new SVC(invalid[i]);
        // Reaching this line means an invalid ID was accepted; the empty catch below is the
        // expected path.
        Assert.assertTrue("Failure on " + invalid[i], false);
      }
      catch (IllegalArgumentException e)
      {
      }
    }
  }
}
