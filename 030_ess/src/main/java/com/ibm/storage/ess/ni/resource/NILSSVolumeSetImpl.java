package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The volumes of one LSS, stored by the offline configuration as one object per LSS.
 *
 * Besides the stored volumes the set keeps, for the request being processed, the volumes added
 * to it with the index of each in the request ("new volumes"). That bookkeeping belongs to one
 * request only and is not stored with the set.
 */
public class NILSSVolumeSetImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /** NIVolumeID -> NIVolumeImpl, ordered by volume ID. */
    private Map volumes = new TreeMap();

    /** NIVolumeID -> Integer index in the request, in the order the volumes were added. */
    private transient Map newVolumes;

    private Map newVolumes() {
        if (newVolumes == null) {
            newVolumes = new LinkedHashMap();
        }
        return newVolumes;
    }

    /**
     * Adds a volume of the request at the given request index. A new volume is stored in the
     * set; an existing one (isNew false) stays as stored and is only marked for this request.
     */
    public void addVolume(NIVolumeImpl volume, int index, boolean isNew) {
        NIVolumeID id = (NIVolumeID) volume.getID();
        if (isNew || !volumes.containsKey(id)) {
            volumes.put(id, volume);
        }
        newVolumes().put(id, Integer.valueOf(index));
    }

    /** Drops the volume from the set and from the volumes of the request. */
    public void removeVolume(NIVolumeImpl volume) {
        NIVolumeID id = (NIVolumeID) volume.getID();
        volumes.remove(id);
        newVolumes().remove(id);
    }

    /** Stores the volume in place of the one with the same ID; its request index is kept. */
    public void replaceVolume(NIVolumeImpl volume) {
        volumes.put(volume.getID(), volume);
    }

    /** Request index given to addVolume for this volume, or -1 if it was not added. */
    public int getVolumeIndex(NIVolumeImpl volume) {
        Integer index = (Integer) newVolumes().get(volume.getID());
        return index == null ? -1 : index.intValue();
    }

    /**
     * Iterates the volumes added for the request that are still in the set. The iterator walks a
     * copy, so volumes may be removed from the set while it runs.
     */
    public Iterator getNewVolumesIterator() {
        List list = new ArrayList();
        for (Iterator it = newVolumes().keySet().iterator(); it.hasNext();) {
            Object volume = volumes.get(it.next());
            if (volume != null) {
                list.add(volume);
            }
        }
        return list.iterator();
    }

    public boolean containsVolume(NIVolumeID id) {
        return volumes.containsKey(id);
    }

    public NIVolumeImpl getVolume(NIVolumeID id) {
        return (NIVolumeImpl) volumes.get(id);
    }

    public Collection getVolumes() {
        return volumes.values();
    }

    /** The alias volumes whose base volume has the given volume number. */
    public Collection getVolumesByBase(int baseVolumeNumber) {
        List list = new ArrayList();
        for (Iterator it = volumes.values().iterator(); it.hasNext();) {
            NIVolumeImpl volume = (NIVolumeImpl) it.next();
            NIVolumeID base = volume.getOriginalBaseVolumeID();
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
