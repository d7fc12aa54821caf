/*
 * Checks how SVCUtils treats the two SVC-family types, SVC and STORWIZE-V7000. It covers spotting
 * type names, element IDs, cluster IDs and StorageSystemType values, and deriving a type from an
 * element ID or a product ID. Input that cannot be matched falls back to the default "SVC" and
 * raises no error. Element IDs are colon-separated: a type, a kind such as CLUSTER, IOGROUP, VOL
 * or BOX, a name, then any further fields.
 */
package junit.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.replication.hw.StorageSystemType;

import org.junit.Assert;
import org.junit.Test;

public class TestSVCUtils
{


  @Test
  public void testIsSVCDeviceType()
  {
    Assert.assertTrue(SVCUtils.isSVCDeviceType("SVC"));
    Assert.assertTrue(SVCUtils.isSVCDeviceType("STORWIZE-V7000"));
    Assert.assertFalse(SVCUtils.isSVCDeviceType("DS6000"));
    Assert.assertFalse(SVCUtils.isSVCDeviceType("DS8000"));
    Assert.assertFalse(SVCUtils.isSVCDeviceType("ESS"));
    // Only whole names match: the prefix "SV" and the empty string are rejected.
    Assert.assertFalse(SVCUtils.isSVCDeviceType("SV"));
    Assert.assertFalse(SVCUtils.isSVCDeviceType(""));
  }

  @Test
  public void testGetSVCDeviceTypes()
  {
    // The types come back as a bracketed, comma-separated string with SVC first, not as a
    // collection.
    Assert.assertEquals("[SVC, STORWIZE-V7000]", SVCUtils.getSVCDeviceTypes());
  }

  @Test
  public void testIsSVCEntity()
  {
    // valid entities

    Assert.assertTrue(SVCUtils.isSVCEntity("STORWIZE-V7000:CLUSTER:RMSVC02"));

    Assert.assertTrue(SVCUtils.isSVCEntity("SVC:CLUSTER:NAME"));
    Assert.assertTrue(SVCUtils.isSVCEntity("STORWIZE-V7000:CLUSTER:NAME"));

    // IOGROUP and VOL IDs also count as entities, so the type prefix decides, not the kind.
    Assert.assertTrue(SVCUtils.isSVCEntity("SVC:IOGROUP:NAME:0"));
    Assert.assertTrue(SVCUtils.isSVCEntity("STORWIZE-V7000:IOGROUP:NAME:0"));

    Assert.assertTrue(SVCUtils.isSVCEntity("SVC:VOL:NAME:0:1"));
    Assert.assertTrue(SVCUtils.isSVCEntity("STORWIZE-V7000:VOL:NAME:0:1"));

    // invalid entities

    Assert.assertFalse(SVCUtils.isSVCEntity("DS8000:CLUSTER:NAME"));
    // A CLUSTER kind does not help when the type is outside the SVC family.
    Assert.assertFalse(SVCUtils.isSVCEntity("DS6000:CLUSTER:NAME"));
    Assert.assertFalse(SVCUtils.isSVCEntity("2105:CLUSTER:NAME"));
    Assert.assertFalse(SVCUtils.isSVCEntity("ESS:CLUSTER:NAME"));
  }

  @Test
  public void testIsSVCCluster()
  {
    // valid clusters

    Assert.assertTrue(SVCUtils.isSVCCluster("SVC:CLUSTER:NAME"));
    // The type must match in upper case; the mixed-case "Storwize-V7000" is rejected.
    Assert.assertTrue(SVCUtils.isSVCCluster("STORWIZE-V7000:CLUSTER:NAME"));

    // invalid clusters

    Assert.assertFalse(SVCUtils.isSVCCluster("Storwize-V7000:CLUSTER:NAME"));

    // An SVC-family type alone is not enough; the second field must be CLUSTER.
    Assert.assertFalse(SVCUtils.isSVCCluster("SVC:IOGROUP:NAME:0"));
    Assert.assertFalse(SVCUtils.isSVCCluster("STORWIZE-V7000:IGROUP:NAME:0"));

    Assert.assertFalse(SVCUtils.isSVCCluster("SVC:VOL:NAME:0:1"));
    Assert.assertFalse(SVCUtils.isSVCCluster("STORWIZE-V7000:VOL:NAME:0:1"));

    Assert.assertFalse(SVCUtils.isSVCCluster("DS8000:CLUSTER:NAME"));
    Assert.assertFalse(SVCUtils.isSVCCluster("DS6000:CLUSTER:NAME"));
    Assert.assertFalse(SVCUtils.isSVCCluster("2105:CLUSTER:NAME"));
    Assert.assertFalse(SVCUtils.isSVCCluster("ESS:CLUSTER:NAME"));
  }

  @Test
  public void testGetSVCTypeForObjects()
  {
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromElementID("SVC:CLUSTER:NAME"));
    Assert.assertEquals("STORWIZE-V7000", SVCUtils.getSVCTypeFromElementID("STORWIZE-V7000:CLUSTER:NAME"));

    // The type prefix is returned whatever the kind and the number of fields.
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromElementID("SVC:IOGROUP:NAME:0"));
    Assert.assertEquals("STORWIZE-V7000", SVCUtils.getSVCTypeFromElementID("STORWIZE-V7000:CLUSTER:NAME"));

    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromElementID("SVC:VOL:NAME:0:1"));
    Assert.assertEquals("STORWIZE-V7000", SVCUtils.getSVCTypeFromElementID("STORWIZE-V7000:CLUSTER:NAME"));

    // Non-SVC types and the empty ID get the default "SVC" and are not rejected.
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromElementID("DS8000:CLUSTER:NAME"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromElementID("DS6000:CLUSTER:NAME"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromElementID("2105:CLUSTER:NAME"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromElementID("ESS:CLUSTER:NAME"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromElementID(""));
  }

  @Test
  public void testGetSVCTypeFromProductID()
  {
    // Only product IDs 2076 and 2145 map to a specific type; any other string, even a type name,
    // gets the default "SVC".
    Assert.assertEquals("STORWIZE-V7000", SVCUtils.getSVCTypeFromProductID("2076"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromProductID("2145"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromProductID("SVC"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromProductID("STORWIZE-V7000"));

    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromProductID("DS8000"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromProductID("DS6000"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromProductID("2105"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromProductID("ESS"));
    Assert.assertEquals("SVC", SVCUtils.getSVCTypeFromProductID(""));
  }

  @Test
  public void testGetDefaultSVCType()
  {
    // This is the same value that the type lookups above fall back to.
    Assert.assertEquals("SVC", SVCUtils.getDefaultSVCType());
  }

  @Test
  public void testIsSVCDeviceFormattedProperly()
  {
    // Only the CLUSTER kind counts as well formed; BOX and VOL IDs fail even with an SVC-family
    // type.
    Assert.assertTrue(SVCUtils.isSVCDeviceFormattedProperly("SVC:CLUSTER:NAME"));
    Assert.assertTrue(SVCUtils.isSVCDeviceFormattedProperly("STORWIZE-V7000:CLUSTER:NAME"));

    Assert.assertFalse(SVCUtils.isSVCDeviceFormattedProperly("SVC:BOX:NAME"));
    Assert.assertFalse(SVCUtils.isSVCDeviceFormattedProperly("STORWIZE-V7000:BOX:NAME"));
    Assert.assertFalse(SVCUtils.isSVCDeviceFormattedProperly("DS8000:BOX:NAME"));
    Assert.assertFalse(SVCUtils.isSVCDeviceFormattedProperly("SVC:VOL:NAME:0:1"));
    Assert.assertFalse(SVCUtils.isSVCDeviceFormattedProperly("STORWIZE-V7000:VOL:NAME:0:1"));
  }

  @Test
  public void testGetClusterName()
  {
    Assert.assertEquals("NAME1", SVCUtils.getClusterName("SVC:CLUSTER:NAME1"));
    Assert.assertEquals("NAME2", SVCUtils.getClusterName("STORWIZE-V7000:CLUSTER:NAME2"));
    // getClusterName takes the third field whatever the kind, so BOX IDs give a name here although
    // isSVCDeviceFormattedProperly rejects them.
    Assert.assertEquals("NAME3", SVCUtils.getClusterName("SVC:BOX:NAME3"));
    Assert.assertEquals("NAME4", SVCUtils.getClusterName("STORWIZE-V7000:BOX:NAME4"));
  }

  @Test
  public void testIsSVCStorageSystemType()
  {
    Assert.assertTrue(SVCUtils.isSVCStorageSystemType(StorageSystemType.SVC));
    Assert.assertTrue(SVCUtils.isSVCStorageSystemType(StorageSystemType.STORWIZE_V7000));

    Assert.assertFalse(SVCUtils.isSVCStorageSystemType(StorageSystemType.DS6000));
    Assert.assertFalse(SVCUtils.isSVCStorageSystemType(StorageSystemType.DS8000));
    Assert.assertFalse(SVCUtils.isSVCStorageSystemType(StorageSystemType.ESS800));
    // A null type returns false and throws no exception.
    Assert.assertFalse(SVCUtils.isSVCStorageSystemType(null));

  }
}
