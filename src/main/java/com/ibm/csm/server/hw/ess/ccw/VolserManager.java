package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.server.log.HWLog;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Collects the catalog elements of one box by LSS number and volume number, then runs a single
 * volser query for all of them. Each real volume whose serial comes back usable gets that serial
 * as its element nickname. All public methods synchronize on this manager.
 */
public final class VolserManager {
    private final ESSHardwareClient                    hwClient;
    private final String                               boxName;
    // Maps each LSS number to a map of volume number to VolserInfo.
    private final Map                                  lssMap;
    private final VolumeAliasNotifier                  volumeAliasNotifier;

    public VolserManager(ESSHardwareClient hwClient, String boxName,
                         VolumeAliasNotifier volumeAliasNotifier) {
        // The notifier is checked here because performVolserQuery calls it for every alias without
        // checking. The hardware client and box name are not checked.
        if (volumeAliasNotifier == null) {
            throw new NullPointerException("volumeAliasNotifier parameter is null");
        }
        this.hwClient = hwClient;
        // The sizes 32 and 256 are only starting capacities; both maps grow as needed.
        this.lssMap = new HashMap(32);
        this.boxName = boxName;
        this.volumeAliasNotifier = volumeAliasNotifier;
    }

    public synchronized boolean addVolume(int lssNumber, int volumeNumber,
                                          Element element) {
        Integer lss = new Integer(lssNumber);
        Map volumeMap;

        // Get the volume map for the LSS, creating it if needed
        if (!this.lssMap.containsKey(lss)) {
            volumeMap = new HashMap(256);
            this.lssMap.put(lss, volumeMap);
        } else {
            volumeMap = (Map) this.lssMap.get(lss);
        }

        Integer volume = new Integer(volumeNumber);

        // The first element added for an LSS and volume pair is kept. A repeat add returns false
        // and leaves the stored element unchanged.
        if (!volumeMap.containsKey(volume)) {
            volumeMap.put(volume, new VolserInfo(lssNumber,
                                                 volumeNumber, element));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends one query entry per LSS. Returns false if any real volume in the reply has no matching
     * LSS or volume in this manager. Aliases and volumes with a blank serial or the serial
     * "undefined" are skipped without failing.
     */
    public synchronized boolean performVolserQuery() {
        boolean success = true;

        // The three arrays run in parallel, so index k refers to the same LSS in each. They are
        // sized from the map before iterating, which is safe because the method holds the lock.
        int[] lssNumbers = new int[this.lssMap.size()];
        int[] deviceIds = new int[this.lssMap.size()];
        int[] qFlags = new int[this.lssMap.size()];

        Iterator lssIter = this.lssMap.keySet().iterator();
        for (int k = 0; lssIter.hasNext(); k++) {
            Integer lssId = (Integer) lssIter.next();

            lssNumbers[k] = lssId.intValue();
            // Query flags are always 0
            qFlags[k] = 0;

            // The device ID sent for an LSS is whichever volume the HashMap iterator returns
            // first. This is not necessarily the lowest volume number.
            Iterator volumeIter = ((Map) this.lssMap.get(lssId)).keySet().iterator();
            if (volumeIter.hasNext()) {
                Integer volumeId = (Integer) volumeIter.next();
                deviceIds[k] = volumeId.intValue();
            } else {
                HWLog.log.error(this, "performVolserQuery()",
                                new StringBuffer("(").append(this.hwClient.getHardwareLocation())
                                                     .append(") There are no volumes to query the volser information: boxName=")
                                                     .append(this.boxName)
                                                     .append(", lssNumber=")
                                                     .append(lssNumbers[k])
                                                     .toString());
                // An LSS with no volumes is still queried, using device 0, and the error is only
                // logged. This cannot happen through addVolume, which always stores a volume when
                // it creates an LSS map.
                deviceIds[k] = 0;
            }
        }

        ESSVolumeIdentification[][] volIds = this.hwClient.queryVolumeConfiguration(this.boxName,
                                                                                    lssNumbers,
                                                                                    deviceIds,
                                                                                    qFlags);

        // The reply is walked by its own lengths, so its outer size does not have to match the
        // number of LSSs sent.
        int volumesLength = volIds.length;
        for (int k = 0; k < volumesLength; k++) {
            int volumeLength = volIds[k].length;
            for (int j = 0; j < volumeLength; j++) {
                // Check to see if we have an alias or a real volume.
                if (volIds[k][j].isAlias()) { // Is this an alias volume?
                    // This is an alias volume, so note this as the volume is an
                    // alias.
                    HWLog.log.info(this, "performVolserQuery()",
                                   new StringBuffer("(").append(this.hwClient.getHardwareLocation())
                                                        .append(") Volume was found to be an alias: ")
                                                        .append(volIds[k][j].toString())
                                                        .toString()); // Log
                                                                      // the
                                                                      // volume
                                                                      // was
                                                                      // an
                                                                      // alias
                                                                      // volume.

                    // Now set this volume as being an alias so that the device
                    // box
                    // knows what to name these volumes. Bump all this into a
                    // try
                    // catch so that nothing can go wrong with the main mission
                    // of
                    // this method.
                    try {
                        // Any error from the notifier is caught so that one alias cannot stop the
                        // remaining volumes from being updated.
                        this.volumeAliasNotifier.setVolumeAsAlias(volIds[k][j]); // Set
                                                                                 // the
                                                                                 // volume
                                                                                 // as
                                                                                 // an
                                                                                 // alias
                                                                                 // volume.
                    } catch (Throwable t) {
                        HWLog.log.exception(this,
                                            "performVolserQuery():setVolumeAsAlias",
                                            t); // Log
                                                // that
                                                // there
                                                // was
                                                // a
                                                // problem
                                                // in
                                                // setting
                                                // the
                                                // volume
                                                // as
                                                // an
                                                // alias
                                                // volume.
                    }

                    // An alias volume is not a failure, so the success code
                    // stays as it is.
                    continue; // No need to do the rest of processing, so just
                              // move on to the next device.
                }

                // If the above didn't happen we have a real volume.

                String volumeSerial = volIds[k][j].getVolumeSerial();
                // The serial is trimmed before it is checked and before it is stored. For example,
                // " VOL001 " is stored as "VOL001".
                if (volumeSerial == null || volumeSerial.trim().length() <= 0
                    || volumeSerial.trim().equalsIgnoreCase("undefined")) {
                    continue;
                }

                // Reply entries are matched back by their own LSS and volume ID, not by their
                // position in the arrays.
                Map volumeMap = (Map) this.lssMap.get(new Integer(volIds[k][j].getLss()));
                if (volumeMap != null) {
                    VolserInfo volserInfo = (VolserInfo) volumeMap.get(new Integer(volIds[k][j].getVolumeID()));
                    if (volserInfo == null) {
                        success = false;
                        HWLog.log.error(this, "performVolserQuery()",
                                        new StringBuffer("(").append(this.hwClient.getHardwareLocation())
                                                             .append(") Volume not found in the volume container for ")
                                                             .append(volIds[k][j].toString())
                                                             .toString());
                    } else {
                        // The nickname is set directly on the Element that was passed to
                        // addVolume.
                        volserInfo.elem.setNickname(volumeSerial.trim());
                    }
                } else {
                    success = false;
                    HWLog.log.error(this, "performVolserQuery()",
                                    new StringBuffer("(").append(this.hwClient.getHardwareLocation())
                                                         .append(") LSS not found in the lss container for ")
                                                         .append(volIds[k][j].toString())
                                                         .toString());
                }
            }
        }

        return success;
    }

    /**
     * A value holder for one added volume. Its hashCode adds the LSS number and the volume number,
     * so pairs such as (1, 2) and (2, 1) share a hash. The equals method compares both numbers.
     */
    private final class VolserInfo {
        private final int     lssNumber;
        private final int     volumeNumber;
        private final Element elem;

        VolserInfo(int lssNumber, int volumeNumber, Element elem) {
            this.lssNumber = lssNumber;
            this.volumeNumber = volumeNumber;
            this.elem = elem;
        }

        public String hashKey() {
            // Both numbers are cast to a byte, so only their low 8 bits are kept. For example,
            // volume 256 gives the same byte as volume 0.
            return ByteArrayConverter.buildByteArrayString(new byte[] {
                (byte) this.lssNumber, (byte) this.volumeNumber
            });
        }

        public int hashCode() {
            return this.lssNumber + this.volumeNumber;
        }

        public boolean equals(Object o) {
            if (!(o instanceof VolserInfo)) {
                return false;
            }

            return ((VolserInfo) o).lssNumber == this.lssNumber
                   && ((VolserInfo) o).volumeNumber == this.volumeNumber;
        }
    }

    /**
     * Callback that performVolserQuery uses for each volume the query reports as an alias. Any
     * Throwable it raises is caught and logged by the caller.
     */
    public interface VolumeAliasNotifier {
        /**
         * Set a volume as being an alias. This allows the ESS Device Box to
         * know that this volume is an alias volume and set the indicator to for
         * the device showing that this volume is an alias device.
         * 
         * @param essVolume
         *        The volume that is to be set as an alias.
         */
        public void setVolumeAsAlias(ESSVolumeIdentification essVolume);
    }
}
