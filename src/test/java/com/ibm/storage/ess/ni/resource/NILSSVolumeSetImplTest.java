package com.ibm.storage.ess.ni.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The offline configuration pairs each volume of a request with its result slot through the
 * volume set: the index given to addVolume must come back from getVolumeIndex while volumes are
 * dropped from the set during the pass, and must not outlive the request.
 */
public class NILSSVolumeSetImplTest {

    /**
     * Every volume in these tests shares this LSS, so volume IDs differ only by their number.
     */
    private static final NILSSID LSS = new NILSSID(new NIESSID("2107", "75", "ABC01", 0L), 0x10);

    /**
     * A volume with only its ID set. Two calls with the same number give distinct objects with
     * equal IDs, which the create pass relies on.
     */
    private static NIVolumeImpl volume(int number) {
        NIVolumeImpl v = new NIVolumeImpl();
        v.setID(new NIVolumeID(LSS, number));
        return v;
    }

    /** Delete pass: stored volumes are marked with their request index, failures are dropped. */
    @Test
    public void requestIndexFollowsEachVolumeThroughThePass() {
        NILSSVolumeSetImpl set = new NILSSVolumeSetImpl();
        NIVolumeImpl v1 = volume(1), v2 = volume(2), v3 = volume(3);
        set.addVolume(v1, 0, true);
        set.addVolume(v2, 0, true);
        set.addVolume(v3, 0, true);
        // Serializing and reading back is the state the set is in at the start of a request. It
        // keeps the stored volumes and drops the request marks (see the modify pass).
        set = roundTrip(set);                       // as read back from the database

        // request: delete 3 (slot 0) and 1 (slot 1)
        set.addVolume(set.getVolume(new NIVolumeID(LSS, 3)), 0, false);
        set.addVolume(set.getVolume(new NIVolumeID(LSS, 1)), 1, false);

        List seen = new ArrayList();
        // Only the volumes marked in this request are iterated, in the order they were marked: 3
        // (slot 0), then 1 (slot 1).
        for (Iterator it = set.getNewVolumesIterator(); it.hasNext();) {
            NIVolumeImpl v = (NIVolumeImpl) it.next();
            seen.add(Integer.valueOf(set.getVolumeIndex(v)));
            // Removing inside the loop must not break the iteration, or the pass would stop after
            // the first volume.
            set.removeVolume(v);                    // removing while iterating is allowed
        }
        assertEquals(2, seen.size());
        assertEquals(Integer.valueOf(0), seen.get(0));
        assertEquals(Integer.valueOf(1), seen.get(1));
        assertFalse(set.containsVolume(new NIVolumeID(LSS, 1)));
        assertTrue(set.containsVolume(new NIVolumeID(LSS, 2)));
        assertFalse(set.isEmpty());
        // A volume no longer in the set reports index -1.
        assertEquals(-1, set.getVolumeIndex(v1));
    }

    /**
     * Create pass: an ID already stored is found, a second object with the ID of a volume new in
     * the same request is not (the service rejects it later), and rejecting an object never drops
     * the volume stored under its ID.
     */
    @Test
    public void createPassTellsStoredIdsFromNewOnes() {
        NILSSVolumeSetImpl set = new NILSSVolumeSetImpl();
        set.addVolume(volume(1), 0, true);
        set = roundTrip(set);

        NIVolumeImpl a = volume(2), b = volume(1), c = volume(2);
        NIVolumeImpl[] request = { a, b, c };
        boolean[] inUse = new boolean[request.length];
        for (int i = 0; i < request.length; i++) {
            // The check must come before addVolume, or every volume would find itself. b is found
            // although it is a different object from the stored volume 1.
            inUse[i] = set.getVolumes().contains(request[i]);
            set.addVolume(request[i], i, true);
        }
        assertFalse(inUse[0]);
        assertTrue(inUse[1]);
        assertFalse(inUse[2]);
        // c gets its own slot 2, although a with the same ID was added first.
        assertEquals(2, set.getVolumeIndex(c));

        // Removing a rejected object must leave both the stored volume 1 and a, the volume under
        // ID 2, in place.
        set.removeVolume(b);                        // rejected: volume 1 exists
        set.removeVolume(c);                        // rejected: duplicate of a
        assertTrue(set.containsVolume(new NIVolumeID(LSS, 1)));
        assertSame(a, set.getVolume(new NIVolumeID(LSS, 2)));
        Iterator it = set.getNewVolumesIterator();
        assertSame(a, it.next());
        assertFalse(it.hasNext());
    }

    /** Modify pass: the requested object replaces the stored one and keeps its slot. */
    @Test
    public void replacedVolumeKeepsItsSlotAndMarksEndWithTheRequest() {
        NILSSVolumeSetImpl set = new NILSSVolumeSetImpl();
        set.addVolume(volume(7), 0, true);
        set = roundTrip(set);

        NIVolumeImpl stored = set.getVolume(new NIVolumeID(LSS, 7));
        // The slot is given to the stored object first; replaceVolume must hand it to the object
        // that replaces it.
        set.addVolume(stored, 4, false);
        NIVolumeImpl requested = volume(7);
        set.replaceVolume(requested);
        assertSame(requested, set.getVolume(new NIVolumeID(LSS, 7)));
        assertEquals(4, set.getVolumeIndex(requested));

        // After a round trip no volume is marked, but the stored volume remains.
        NILSSVolumeSetImpl next = roundTrip(set);   // the next request starts clean
        assertFalse(next.getNewVolumesIterator().hasNext());
        assertEquals(1, next.getVolumes().size());
    }

    /**
     * A copy through Java serialization. Any failure becomes an AssertionError, so callers need
     * not declare exceptions.
     */
    private static NILSSVolumeSetImpl roundTrip(NILSSVolumeSetImpl set) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(set);
            out.close();
            return (NILSSVolumeSetImpl) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
