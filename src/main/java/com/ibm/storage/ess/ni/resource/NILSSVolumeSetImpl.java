package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The volumes of one LSS, stored by the offline configuration as one object per LSS.
 *
 * Besides the stored volumes the set keeps, for the request being processed, the volume objects
 * added to it with the index of each in the request ("new volumes"); two objects of the request
 * may carry the same volume ID. That bookkeeping belongs to one request only and is not stored
 * with the set.
 */
public class NILSSVolumeSetImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /** NIVolumeID -> NIVolumeImpl, ordered by volume ID. */
    private Map volumes = new TreeMap();

    /** The volume objects added for the request, each with its request index, in the order added. */
    private transient List newVolumes;

    /** Volume objects of the request that addVolume stored as new volumes. */
    private transient Map addedAsNew;

    /**
     * The volume field is not final because replaceVolume swaps in the new object; the index
     * stays.
     */
    private static final class Entry {
        NIVolumeImpl volume;
        final int index;

        Entry(NIVolumeImpl volume, int index) {
            this.volume = volume;
            this.index = index;
        }
    }

    /**
     * Lazily creates both transient fields, which are null after deserialization; call it before
     * any use of addedAsNew.
     */
    private List newVolumes() {
        if (newVolumes == null) {
            newVolumes = new ArrayList();
            // Identity keys, since request objects carrying the same ID must be told apart.
            addedAsNew = new IdentityHashMap();
        }
        return newVolumes;
    }

    /**
     * Adds a volume object of the request at the given request index. A new volume is stored in
     * the set unless a volume with its ID is already there; an existing one (isNew false) stays
     * as stored and is only marked for this request.
     */
    public void addVolume(NIVolumeImpl volume, int index, boolean isNew) {
        // Recorded even when the ID is taken, so a duplicate keeps its request index. Of two new
        // objects with one ID, only the first is stored.
        newVolumes().add(new Entry(volume, index));
        NIVolumeID id = (NIVolumeID) volume.getID();
        if (isNew && !volumes.containsKey(id)) {
            volumes.put(id, volume);
            addedAsNew.put(volume, volume);
        }
    }

    /**
     * Drops this volume object from the volumes of the request, and from the set when it is the
     * object stored for its ID.
     */
    public void removeVolume(NIVolumeImpl volume) {
        // Drops every entry of this object, as it may have been added more than once.
        for (Iterator it = newVolumes().iterator(); it.hasNext();) {
            if (((Entry) it.next()).volume == volume) {
                it.remove();
            }
        }
        // The identity check keeps a duplicate-ID object from removing the volume stored for that
        // ID.
        if (volumes.get(volume.getID()) == volume) {
            volumes.remove(volume.getID());
        }
        addedAsNew.remove(volume);
    }

    /** Stores the volume in place of the one with the same ID, which also passes on its request index. */
    public void replaceVolume(NIVolumeImpl volume) {
        // If no volume had this ID, the volume is stored with no request index and counts as
        // stored before the request.
        Object old = volumes.put(volume.getID(), volume);
        for (Iterator it = newVolumes().iterator(); it.hasNext();) {
            Entry e = (Entry) it.next();
            if (e.volume == old) {
                e.volume = volume;
            }
        }
        if (addedAsNew.remove(old) != null) {
            addedAsNew.put(volume, volume);
        }
    }

    /** Request index given to addVolume for this volume object, or -1 if it was not added. */
    public int getVolumeIndex(NIVolumeImpl volume) {
        for (Iterator it = newVolumes().iterator(); it.hasNext();) {
            Entry e = (Entry) it.next();
            if (e.volume == volume) {
                return e.index;
            }
        }
        return -1;
    }

    /**
     * Iterates the volume objects added for the request, in the order added. The iterator walks a
     * copy, so volumes may be removed from the set while it runs.
     */
    public Iterator getNewVolumesIterator() {
        List list = new ArrayList();
        for (Iterator it = newVolumes().iterator(); it.hasNext();) {
            list.add(((Entry) it.next()).volume);
        }
        return list.iterator();
    }

    public boolean containsVolume(NIVolumeID id) {
        return volumes.containsKey(id);
    }

    public NIVolumeImpl getVolume(NIVolumeID id) {
        return (NIVolumeImpl) volumes.get(id);
    }

    /**
     * The volumes of the LSS. contains(volume) tells whether a volume with the same ID was in the
     * set before the current request added it, so a request can find the IDs already in use.
     */
    public Collection getVolumes() {
        // Makes sure addedAsNew exists for contains. The view is live: changing the set while
        // iterating makes the TreeMap iterator throw.
        newVolumes();
        return new AbstractCollection() {
            public Iterator iterator() {
                return volumes.values().iterator();
            }

            public int size() {
                return volumes.size();
            }

            public boolean contains(Object o) {
                if (!(o instanceof NIVolumeImpl)) {
                    return false;
                }
                // Looks at the stored object, so any object with that ID gets the same answer.
                Object stored = volumes.get(((NIVolumeImpl) o).getID());
                return stored != null && !addedAsNew.containsKey(stored);
            }
        };
    }

    /** The alias volumes whose base volume has the given volume number. */
    public Collection getVolumesByBase(int baseVolumeNumber) {
        List list = new ArrayList();
        for (Iterator it = volumes.values().iterator(); it.hasNext();) {
            NIVolumeImpl volume = (NIVolumeImpl) it.next();
            NIVolumeID base = volume.getOriginalBaseVolumeID();
            // Without an original base volume ID, the base number comes from the volume's own ID.
            int number = base != null ? base.getVolNumber() : ((NIVolumeID) volume.getID()).getBaseVolumeNum();
            if (number == baseVolumeNumber) {
                list.add(volume);
            }
        }
        return list;
    }

    public boolean isEmpty() {
        return volumes.isEmpty();
    }
}
