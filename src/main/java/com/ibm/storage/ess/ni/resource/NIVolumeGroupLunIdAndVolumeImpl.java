package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupLunIdAndVolume;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

/**
 *
 * <p>Title: NIVolumeGroupLunIdAndVolumeImpl</p>
 *
 * <p>Description: An implementation of NIVolumeGroupLunIdAndVolume.</p>
 *
 */
public class NIVolumeGroupLunIdAndVolumeImpl
    implements NIVolumeGroupLunIdAndVolume
{

  private static final long serialVersionUID = 540977057692441971L;

  private NIVolumeID volume;
  private int lunID;

  /**
   * Constructs an <code>NIVolumeGroupLunIdAndVolume</code> object.
   *
   * @param volume the volume.
   * @param lunID the lun ID.
   */
  public NIVolumeGroupLunIdAndVolumeImpl(NIVolumeID volume, int lunID)
  {
    // The volume and lun ID are stored as given and never checked.
    this.volume = volume;
    this.lunID = lunID;
  }

  /**
   * Gets the volume ID.
   *
   * @return the volume ID.
   */
  public NIVolumeID getVolumeID()
  {
    return this.volume;
  }


  /**
   * Gets the lun ID.
   *
   * @return the lun ID.
   */
  public int getLunID()
  {
    return this.lunID;
  }

}
