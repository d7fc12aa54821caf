/*
 * Unit test that builds the service over Mockito mocks, so no live server is involved. Only the
 * XIV manager is stubbed, and the unstubbed ESS and SVC getters return null. testDeleteConnection
 * stubs XIV mapping removal and expects deleting an XIV direct connection to finish without an
 * exception.
 */
package com.ibm.replication.csm;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.replication.StorageSystemService;
import com.ibm.replication.hw.conn.XIVDirectConnection;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.Mockito;

public class TestStorageSystemServiceImpl {
    private ReplicationClientImpl clientImpl = null;
    private StorageSystemService service = null;
    private XIVMgrInterface xiv = null;
    
    /**
     * @throws java.lang.Exception
     */
    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
    }

    /**
     * @throws java.lang.Exception
     */
    @AfterClass
    public static void tearDownAfterClass() throws Exception {
    }

    /**
     * @throws java.lang.Exception
     */
    @Before
    public void setUp() 
        throws Exception 
    {
        this.clientImpl = Mockito.mock(ReplicationClientImpl.class);
        final CSMClient client = Mockito.mock(CSMClient.class);
        // Must come before the service is built, since setReplicationClient reads the managers
        // from csmclient only once.
        this.clientImpl.csmclient = client;
        
        this.xiv = Mockito.mock(XIVMgrInterface.class);
        Mockito.when(client.getXIVMgr()).thenReturn(this.xiv);
        
        this.service  = new StorageSystemServiceImpl(clientImpl);
    }

    /**
     * @throws java.lang.Exception
     */
    @After
    public void tearDown() 
        throws Exception 
    {
    }

    /**
     * Test method for {@link com.ibm.replication.csm.StorageSystemServiceImpl#deleteConnection(com.ibm.replication.hw.conn.Connection)}.
     */
    @Test
    public void testDeleteConnection() throws Exception {

        // The test relies on this result not being ERROR_RESULT; otherwise deleteConnection throws
        // ModifyConnectionException.
        final ServerMappingResult result = new ServerMappingResult("IWNH1614I", new String[]{});
        Mockito.when(this.xiv.removeHardwareMapping(Mockito.anyString())).thenReturn(result);
        
        // If this connection were routed to any manager other than the XIV one, that manager would
        // be null and the call would fail, so this also exercises the type routing.
        this.service.deleteConnection(new XIVDirectConnection(
                new InetSocketAddress(1234),
                new PasswordAuthentication("nothing", new char[]{})));
    }

}
