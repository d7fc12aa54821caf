package com.ibm.storage.ess.ni.client.extensions.services.event;

import static org.junit.Assert.assertEquals;

import com.ibm.storage.ess.ni.application.event.extensions.NIManagementConsoleOfflineEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIManagementConsoleOnlineEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOfflineEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOnlineEventListener;
import com.ibm.storage.ess.ni.event.extensions.NIManagementConsoleOfflineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIManagementConsoleOnlineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageUnitOfflineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageUnitOnlineEventImpl;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class NIEventDistributorTest {

    /** A client's online and offline events of storage units and consoles reach the listeners of their own kind. */
    @Test
    public void onlineAndOfflineEventsReachTheirOwnListeners() throws Exception {
        NIEventDistributor distributor = new NIEventDistributor();
        // The test polls for delivery, so the list is a synchronized Vector that is safe to share
        // between the listener calls and the test thread.
        List<String> got = new Vector<String>();
        Class[] kinds = {NIStorageUnitOnlineEventListener.class, NIStorageUnitOfflineEventListener.class,
            NIManagementConsoleOnlineEventListener.class, NIManagementConsoleOfflineEventListener.class};
        for (Class kind : kinds) {
            // Each listener tags what it receives with its own kind, so an event sent to the wrong
            // listener shows up in the comparison.
            distributor.addListener(0, event -> got.add(kind.getSimpleName() + " got " + event.getClass().getSimpleName()), kind);
        }
        InetAddress ip = InetAddress.getLoopbackAddress();
        distributor.enqueue(new NIStorageUnitOnlineEventImpl(ip, null, 0));
        distributor.enqueue(new NIStorageUnitOfflineEventImpl(ip, null, 1));
        distributor.enqueue(new NIManagementConsoleOnlineEventImpl(ip));
        distributor.enqueue(new NIManagementConsoleOfflineEventImpl(ip));
        // Waits at most 100 × 50 ms = 5 s for all four events.
        for (int i = 0; i < 100 && got.size() < 4; i++) {
            Thread.sleep(50);
        }
        distributor.shutdown();
        // The expected order is the enqueue order.
        assertEquals(Arrays.asList("NIStorageUnitOnlineEventListener got NIStorageUnitOnlineEventImpl",
            "NIStorageUnitOfflineEventListener got NIStorageUnitOfflineEventImpl",
            "NIManagementConsoleOnlineEventListener got NIManagementConsoleOnlineEventImpl",
            "NIManagementConsoleOfflineEventListener got NIManagementConsoleOfflineEventImpl"), got);
    }
}
