package junit.ibm.replication.hw;

import com.ibm.replication.hw.SANVolumeController;
import com.ibm.replication.hw.StorageSystemType;
import com.ibm.replication.hw.StorwizeV7000;
import com.ibm.replication.hw.conn.ConnectionType;

import org.junit.Assert;
import org.junit.Test;

public class TestEasyStorage {
  /**
   * The single connection type each storage class is expected to advertise; validateObject checks
   * that each class reports exactly this one.
   */
  protected ConnectionType svcConnTypes[] = new ConnectionType[] { ConnectionType.SVC };
  protected ConnectionType ezConnTypes[] = new ConnectionType[] { ConnectionType.STORWIZE_V7000_STORAGE };

  @Test
  public void test() throws Exception {
    //Create an instance of the SVC class
    SANVolumeController svc = new SANVolumeController("cluster1");
    // Both the one- and two-argument constructors must produce the same type, connection types and
    // string prefix.
    validateObject(svc);

    svc = new SANVolumeController("alias1", "cluster1");
    validateObject(svc);
    
    StorwizeV7000 ez = new StorwizeV7000("cluster1");
    validateObject(ez);

    ez = new StorwizeV7000("alias1", "cluster1");
    validateObject(ez);
  }
  

  private void validateObject(SANVolumeController svc) {
    // ensure the SVC storage system type is accurate
    Assert.assertEquals(StorageSystemType.SVC, svc.getStorageSystemType());

    // validate advertised connection types
    Assert.assertEquals(1, SANVolumeController.getAvailableConnectionTypes().length);
    // The connection types come from a static method, so this check does not depend on the
    // instance passed in.
    Assert.assertEquals(svcConnTypes[0], SANVolumeController.getAvailableConnectionTypes()[0]);

    // validate string - starts with "SAN Volume Controller"
    Assert.assertTrue(svc.toString().startsWith("SAN Volume Controller"));
  }
  
  private void validateObject(StorwizeV7000 ez) {
      // ensure the Storwize V7000 storage system type is accurate
      Assert.assertEquals(StorageSystemType.STORWIZE_V7000, ez.getStorageSystemType());

      // validate advertised connection types
      Assert.assertEquals(1, StorwizeV7000.getAvailableConnectionTypes().length);
      // Storwize must report its own connection type, not the one SVC reports.
      Assert.assertEquals(ezConnTypes[0], StorwizeV7000.getAvailableConnectionTypes()[0]);

      // validate string - starts with "STORWIZE-V7000"
      Assert.assertTrue(ez.toString().startsWith("STORWIZE-V7000"));
    }
}
