/*
 * Unit tests for ClientConnectionService that replace CSMClient with a Mockito mock and check how
 * each service operation calls it. Each test stubs syncCmdNoException with argument captors,
 * invokes one operation (add, get, getAll, remove or update), and then check() asserts the result
 * class the service requested and the command name in the CommandParcel it built. Fresh mocks and
 * captors are made before every test, so no captured value carries over between tests.
 */
package com.ibm.csm.client;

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

public class TestClientConnectionService
{
   /**
    * Expected command names, compared with CommandParcel.getCmd() in check().
    */
   private static final String COMMAND_ADD = "add";
   private static final String COMMAND_GET = "get";
   private static final String COMMAND_GET_ALL = "getAll";
   private static final String COMMAND_REMOVE = "remove";
   private static final String COMMAND_UPDATE = "update";

   private CSMClient client;

   private ArgumentCaptor<Class> returnTypeCaptor;
   private ArgumentCaptor<CommandParcel> parcelCaptor;

   private Class returnType;
   private CommandParcel parcel;

   private ClientConnectionService service;

   private InetSocketAddress addr;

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
      client = Mockito.mock(CSMClient.class);

      returnTypeCaptor = ArgumentCaptor.forClass(Class.class);
      // capture() registers the captor as an argument matcher and returns a placeholder; the
      // placeholder is stored so each test can pass it to syncCmdNoException when stubbing,
      // letting the stub match any class and record the one actually passed.
      returnType = returnTypeCaptor.capture();

      parcelCaptor = ArgumentCaptor.forClass(CommandParcel.class);
      parcel = parcelCaptor.capture();

      service = new ClientConnectionService(client);

      // createUnresolved builds the address without a name lookup, so the tests do not depend on
      // the host's resolver.
      addr = InetSocketAddress.createUnresolved("localhost", 1234);
   }

   @After
   public void tearDown() throws Exception
   {
   }

   @Test
   public void test_Add() throws CSMClientException
   {
      Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(new ConnectionResult());
      ConnectionDescriptor descriptor = Mockito.mock(ConnectionDescriptor.class);
      service.add(descriptor);
      check(ConnectionResult.class, COMMAND_ADD);

   }

   @Test
   public void test_Get() throws CSMClientException
   {
      OpenSwapConnection conn = new OpenSwapConnection(addr);
      Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(new ConnectionResult(conn));
      service.get(conn);
      check(ConnectionResult.class, COMMAND_GET);
   }

   @Test
   public void test_GetAll() throws CSMClientException
   {
      ArrayList<ConnectionDescriptor> descriptors = new ArrayList<ConnectionDescriptor>();

      // getAll is stubbed with an empty list instead of a ConnectionResult, and the check expects
      // the service to ask for a Collection.
      Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(descriptors);
      service.getAll(OpenSwapConnection.class);
      check(Collection.class, COMMAND_GET_ALL);
   }

   @Test
   public void test_Remove() throws CSMClientException
   {
      OpenSwapConnection conn = new OpenSwapConnection(addr);
      Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(new ConnectionResult());
      service.remove(conn);
      check(ConnectionResult.class, COMMAND_REMOVE);
   }

   @Test
   public void test_Update() throws CSMClientException
   {
      OpenSwapConnection conn = new OpenSwapConnection(addr);
      Mockito.when(client.syncCmdNoException(returnType, parcel)).thenReturn(new ConnectionResult());
      service.update(conn);
      check(ConnectionResult.class, COMMAND_UPDATE);
   }

   private void check(Class<?> type, String cmd)
   {
      // getValue() returns the last value captured, so each assertion reflects the single call the
      // test just made.
      Assert.assertEquals(type, returnTypeCaptor.getValue());
      Assert.assertEquals(cmd, parcelCaptor.getValue().getCmd());
   }

}
