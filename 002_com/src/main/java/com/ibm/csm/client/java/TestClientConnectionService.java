/*
 * Unit tests checking that ClientConnectionService turns its add, get, getAll, remove and update
 * calls into syncCmdNoException calls on a mocked CSMJavaClient, with the expected return type and
 * command name. setUp builds a fresh mock, captors and service before every test. Each test stubs
 * the mock using the captors as matchers, calls one service method, and then check() reads what
 * was captured.
 */
package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.OpenSwapConnection;
import com.ibm.csm.common.results.ConnectionResult;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;

public class TestClientConnectionService {

    private CSMJavaClient client;
    private ArgumentCaptor<Class> returnTypeCaptor;
    private ArgumentCaptor<CommandParcel> parcelCaptor;
    private Class returnType;
    private CommandParcel parcel;
    private ClientConnectionService service;
    private InetSocketAddress addr;

    /**
     * Tests the ClientConnectionService Class
     */
    public TestClientConnectionService() {

    }

    /**
     * Runs before any tests
     * 
     * @throws Exception
     */
    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
    }

    /**
     * Runs after all tests have completed
     * 
     * @throws Exception
     */
    @AfterClass
    public static void tearDownAfterClass() throws Exception {
    }

    @Before
    public void setUp() throws Exception {
        // A new mock for each test keeps captured values from one test out of the next.
        client = (CSMJavaClient) Mockito.mock(CSMJavaClient.class);
        returnTypeCaptor = ArgumentCaptor.forClass(Class.class);
        // capture() returns a placeholder value and registers the captor as an argument matcher.
        // The placeholders stored in returnType and parcel are what the tests pass when stubbing
        // syncCmdNoException.
        returnType = returnTypeCaptor.capture();
        parcelCaptor = ArgumentCaptor.forClass(CommandParcel.class);
        parcel = parcelCaptor.capture();
        service = new ClientConnectionService(client);
        // An unresolved address avoids any name lookup, so building OpenSwapConnection descriptors
        // needs no network.
        addr = InetSocketAddress.createUnresolved("localhost", 1234);
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void test_Add() throws CSMClientException {
        Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(new ConnectionResult());
        // A mocked descriptor is enough here because the test checks only the command the service
        // sends, not the descriptor's content.
        ConnectionDescriptor descriptor = (ConnectionDescriptor) Mockito.mock(ConnectionDescriptor.class);
        service.add(descriptor);
        check(ConnectionResult.class, "add");
    }

    @Test
    public void test_Get() throws CSMClientException {
        ConnectionDescriptor descriptor = new OpenSwapConnection(addr);
        Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(
                        new ConnectionResult(descriptor));
        service.get(descriptor);
        check(ConnectionResult.class, "get");
    }

    @Test
    public void test_GetAll() throws CSMClientException {

        Collection<ConnectionDescriptor> descriptors = new ArrayList<ConnectionDescriptor>();

        // getAll is stubbed to return an empty collection rather than a ConnectionResult, and
        // check expects Collection.class as the requested return type.
        Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(descriptors);
        service.getAll(OpenSwapConnection.class);
        check(Collection.class, "getAll");

    }

    @Test
    public void test_Remove() throws CSMClientException {
        ConnectionDescriptor descriptor = new OpenSwapConnection(addr);
        Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(
                        new ConnectionResult());
        service.remove(descriptor);
        check(ConnectionResult.class, "remove");
    }

    @Test
    public void test_Update() throws CSMClientException {
        ConnectionDescriptor descriptor = new OpenSwapConnection(addr);
        Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(
                        new ConnectionResult());
        service.update(descriptor);
        check(ConnectionResult.class, "update");
    }

    private void check(Class returnType, String methodName) {
        // getValue returns the last captured argument, so if the service called the client more
        // than once, only the final call is checked.
        Class clazz = returnTypeCaptor.getValue();
        Assert.assertEquals(returnType, clazz);
        CommandParcel parcel = parcelCaptor.getValue();
        Assert.assertEquals(methodName, parcel.getCmd());
    }

}
