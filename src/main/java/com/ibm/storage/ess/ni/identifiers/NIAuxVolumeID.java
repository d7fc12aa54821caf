package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * An NIAuxVolumeID is used to identify unique auxiliary volumes.
 */
public class NIAuxVolumeID extends NIResourceID {

  /** The logger for this class. */
  private static final Logger logger = NILoggerFactory
      .getLogger(NIAuxVolumeID.class);

  /** Minimum valid volume number value for an auxiliary volume. */
  public static final int MIN_VOL_NUMBER = 0;

  /** Maximum valid volume number value for an auxiliary volume. */
  public static final int MAX_VOL_NUMBER = 65535;

  /** serializable UID. */
  private static final long serialVersionUID = 1;

  /** The ESS. */
  private NIESSID ess;

  /** The volume number. */
  private int volumeNumber;

  /**
   * Creates a new NIAuxVolumeID object given the ESS and volume number.
   * @param ess the ESS.
   * @param volNumber The volume number.
   */
  public NIAuxVolumeID(NIESSID ess, int volNumber) {
    this.ess = ess;
    volumeNumber = volNumber;
  }

  /**
   * Returns the volume number.
   * @return the volume number.
   */
  public int getVolNumber() {
    return volumeNumber;
  }

  /**
   * Returns the ESS ID.
   * @return the ESS ID.
   */
  public NIESSID getESS() {
    return ess;
  }

  /**
   * {@inheritDoc}
   */
  public int compareTo(final Object object) {
    int result = -1;

    // Null or a different class leaves the result at -1, so such objects always sort after this
    // one.
    if (object == null || getClass() != object.getClass()) {
      // Objects cannot be equal
    } else {
      final NIAuxVolumeID volume = (NIAuxVolumeID) object;
      result = ess.compareTo(volume.ess);

      if (result == 0) {
        // Within one ESS, volumes order by ascending number; numbers in the valid range 0 to 65535
        // cannot overflow the subtraction.
        result = volumeNumber - volume.volumeNumber;
      }
    }

    return result;
  }

  /**
   * {@inheritDoc}
   */
  public int hashCode() {
    // Every instance hashes alike; this stays consistent with any equality but puts all aux
    // volumes in one bucket.
    return this.getClass().hashCode();
  }

  /**
   * Verifies whether this auxiliary volume ID contains valid values.
   * @return true if valid, otherwise false.
   */
  public boolean isValid() {
    // Range check only; the ESS reference is not inspected.
    return (volumeNumber >= MIN_VOL_NUMBER && volumeNumber <= MAX_VOL_NUMBER);
  }

  /**
   * {@inheritDoc}
   */
  public String toString() {
    // Pads the hex number to four digits, e.g. 26 gives "1a" and becomes "001a"; numbers above
    // 0xFFFF print with more digits and are not trimmed.
    final String hexVolNum = Integer.toHexString(volumeNumber);
    final StringBuffer hexVolNumBuf = new StringBuffer(hexVolNum);
    final int numZeroes = 4 - hexVolNum.length();
    for (int i = 0; i < numZeroes; i++) {
      hexVolNumBuf.insert(0, '0');
    }
    return new StringBuffer().append(ess.toString()).append("/X").append(
        hexVolNumBuf.toString()).toString();
  }

}
