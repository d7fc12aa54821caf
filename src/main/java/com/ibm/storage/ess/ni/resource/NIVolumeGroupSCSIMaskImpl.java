package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupSCSIMask;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.util.Collections;
import java.util.Vector;

/**
 *
 * <p>Title: NIVolumeGroupSCSIMaskImpl</p>
 *
 * <p>Description: The implementation of the NIVolumeGroupSCSIMask.</p>
 *
 */
public class NIVolumeGroupSCSIMaskImpl
    extends NIVolumeGroupMaskImpl
    implements NIVolumeGroupSCSIMask
{
  private static final long serialVersionUID = -6567095121084338854L;

  /**
   * The base value for the volume group lun ID.
   */
  private int BASE_LUN_ID = 0x40004000;

  /**
   * The number of bit positions to shift the LSS number for this volume to align
   * it with the lun ID.  For example if the LSS number is '1' (0x01), it
   * becomes 0x10000 after the shift.
   */
  private int LSS_BITS_OFFSET = 16;

  /**
   * This is a constant used to mask out an LSS number from a given lun ID.
   * The number corresponds to byte 2 in the 4 byte lun ID field.  The effect
   * is to generate the number 0x01 if the LSS is 0x01.
   * For example... masking the value 0x40011014 with BYTE_2 would be:
   * <br/>&nbsp;...&nbsp;0x40011014
   * <br/>AND&nbsp;&nbsp;&nbsp;&nbsp;0x00FF0000
   * <br/>SHIFT (16)->&nbsp;...&nbsp;0x00000001 = LSS
   */
  private int BYTE_2 = 0x00FF0000;

  /**
   * This is used to mask out the volume number from a given lun ID.
   * For example... masking the value 0x40011014 with BYTE_0 would result in
   * ... 0x14 = volume number
   */
  private int BYTE_0 = 0x000000FF;

  /**
   * Constructor.  Establishes an empty mask.
   */
  public NIVolumeGroupSCSIMaskImpl()
  {
    super();
  }

  /**
   * This constructor creates a mask from a vector of volume IDs.  A max of
   * 255*256 volumes are allowed in the mask.
   *
   * @param volIDs a string of VolumeID objects in the proper order
   * @exception NIParameterInvalidServerException if the number of volumes is > 255*256
   * or if any of the volumes are duplicated in the array
   */
  public NIVolumeGroupSCSIMaskImpl(NIVolumeID[] volIDs)
      throws NIParameterInvalidServerException
  {
    super(volIDs);
  }

  /**
   * This method returns the lun ID for the specified volume.
   *
   * @param volID to look up
   * @return lunID of the volume or -1 if not in the mask or null was supplied
   */
  public synchronized int getLunID(NIVolumeID volID)
  {
    int lunID = -1;
    if((volID != null) && (this.contains(volID)))
    {
      //Verify the volume is in the map already
      lunID = this.convertVolIdToLunId(volID);
    }
    return lunID;
  }

  /**
   * Converts a NIVolumeID object to a lun ID.
   * @param volID volume information
   * @return integer of the volume
   */
  private int convertVolIdToLunId(NIVolumeID volID)
  {
    int lunID = this.BASE_LUN_ID;

    // or up LSS to lunID then the volume ID
    int lss = volID.getLSS().getLSSNumber();

    // Example: LSS 0x01 and volume 0x14 give 0x40004000 | 0x10000 | 0x14 = 0x40014014.
    lunID |= (lss << LSS_BITS_OFFSET);
    // The volume number is ORed in unmasked, so a value above 0xFF would change the bits above
    // byte 0.
    lunID |= volID.getVolNumber();
    return lunID;
  }

  /**
   * This method returns the NIVolumeID entry at the given location in the mask.
   * The input value is the lun ID.  This implementation performs a binary
   * search and requires the volume group to be sorted.
   *
   * @param lunID to look up
   * @return volid from lun ID value or null if illegal lun id
   */
  public synchronized NIVolumeID getVolume(int lunID)
  {
    NIVolumeID volID = null;
    //decipher the SCSI LUN ID...
    int lunLSS  = (lunID & BYTE_2) >>> LSS_BITS_OFFSET;  //lss
    int lunVol  = (lunID & BYTE_0);  //volid

    // Bytes 0 and 2 are cleared and the rest must equal the base, or no volume is looked up.
    if(((lunID & ~BYTE_0) & ~BYTE_2) == BASE_LUN_ID)
    {
      if(this.size() > 0)
      {
        //get ESS from the first member in mask since they all should have
        // the same ESS
        NILSSID lss =
            new NILSSID( ((NIVolumeID)this.volumeList.get(0)).getESS(),
                         lunLSS);
        NIVolumeID mask1 = new NIVolumeID(lss, lunVol);

        // The binary search is only correct while the list is kept in sorted order.
        int index = Collections.binarySearch(this.volumeList,mask1);
        if(index >= 0)
        {
          volID = (NIVolumeID)this.volumeList.get(index);
        }
      }
    }
    return volID;
  }

  /**
   * Returns a list of the lun IDs used by the volumes in the group.
   *
   * @return integers of used lun IDs in the map.
   */
  public synchronized int[] getLunIDsOfVolsInGroup()
  {
    int[] lunIDs = new int[this.size()];

    // The first size() entries are read by position, so this relies on the mask list holding no
    // null entries.
    for(int i=0; i<lunIDs.length; i++)
    {
      NIVolumeID volID = (NIVolumeID)this.volumeList.get(i);
      lunIDs[i] = this.convertVolIdToLunId(volID);
    }
    return lunIDs;
  }

  /**
   * Returns a list of the NIVolumeGroupLunIdAndVolume objects that comprise the mask.
   *
   * @return a vector of the NIVolumeGroupLunIdAndVolume objects that comprise the mask.
   */
  public synchronized Vector getVolsAndLunIDsInGroup()
  {
    int size = this.size();
    Vector volsLuns = new Vector(size);
    for(int i=0; i<size; i++)
    {
      NIVolumeID volID = (NIVolumeID)this.volumeList.get(i);
      int lunID = this.convertVolIdToLunId(volID);
      volsLuns.add(new NIVolumeGroupLunIdAndVolumeImpl(volID,lunID));
    }
    return volsLuns;
  }

  public String toString()
  {
    StringBuffer toReturn = new StringBuffer("NIVolumeGroupSCSIMaskImpl: [");
    toReturn.append(super.toString());
    toReturn.append("]");
    return toReturn.toString();
  }

}
